/*
 * Shows an employee's articles as a header grid plus a data grid with shared column widths. The
 * rows are read from the static EmployeeDetails_Activity.articleList. On attach the fragment
 * registers itself as the activity's updateArticleData, so the activity can call
 * passDataToFragment to rebuild the rows after the list changes. onCreateView must run first,
 * because it sets up the grids, the width arrays and the header that passDataToFragment relies on.
 */
package com.jaldeto.oess.employeeservice;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.EmployeeDetailsCommunicator;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.grid.CustomGridData;
import com.jaldeto.oess.grid.CustomGridHeader;
import com.jaldeto.oess.model.Article;

import java.util.ArrayList;
import java.util.List;

public class ArticlesDataFragment extends Fragment implements EmployeeDetailsCommunicator {
    GlobalVar globalVar;
    GridView gridBill_Main, gridBill_MainHeader;
    LinearLayout ll_grid;
    int col_HeightHeader=80,col_HeightData=80;
    int gridColumnWidth=0;
    int[] headerCellsWidth, headerCellsIndex;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host is not an EmployeeDetails_Activity, the ClassCastException is caught and
        // printed; the fragment still displays, but the activity holds no reference for later
        // updates.
        try{
            ((EmployeeDetails_Activity)context).updateArticleData=this;
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Eight columns, which must equal the number of titles and of values per row built below.
        int gridColumnCount=8;

        globalVar=new GlobalVar(getActivity());
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment, container, false);
        gridBill_Main = (GridView) view.findViewById(R.id.gridBill_FragMain);
        gridBill_MainHeader = (GridView) view.findViewById(R.id.gridBill_FragMainHeader);
        ll_grid= (LinearLayout) view.findViewById(R.id.ll_grid);

        // setLayoutDirection exists only from API 17; languages other than "ar" or "en" keep the
        // default direction.
        if (Build.VERSION.SDK_INT > 16) {
            if (globalVar.getlangValue("").equals("ar"))
                ll_grid.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

            else if (globalVar.getlangValue("").equals("en"))
                ll_grid.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        }

        headerCellsWidth=new int[gridColumnCount];
        headerCellsIndex=new int[gridColumnCount];
        gridColumnWidth=0;

        prepareGridToColumnHeader();

        return view;
    }

    private void prepareGridToColumnHeader() {
        // These indexes fix the column order; titles, widths and row values must all follow it.
        int c_articleno = 0;
        int c_articlename = 1;
        int c_articletype = 2;
        int c_valuetype = 3;
        int c_currencycode = 4;
        int c_articlevalue = 5;
        int c_amount = 6;
        int c_inactive = 7;
        List<String> columnList = new ArrayList<String>();
        ArrayList<List<String>> columnHeader = new ArrayList<List<String>>();
        /*
        **********************************************************
                To Initialize Column Titles list
        **********************************************************
         */
        columnList.add(getString(R.string.C_ArticleNo));
        columnList.add(getString(R.string.C_ArticleName));
        columnList.add(getString(R.string.C_ArticleType));
        columnList.add(getString(R.string.C_ValueType));
        columnList.add(getString(R.string.C_CurrenyCode));
        columnList.add(getString(R.string.C_ArticleValue));
        columnList.add(getString(R.string.tv_amount));
        columnList.add(getString(R.string.C_Inactive));

        columnHeader.add(columnList);
        /*
        **********************************************************
        Initialize grid columns width with a percentage of the window width
        **********************************************************
         */
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        /*
        **********************************************************
                To Initialize grid columns height with a percentage of the window height
        **********************************************************
         */
        col_HeightData=(height*10)/100;
        col_HeightHeader=(height*10)/100;
        // Column 0 gets a width of 0, so the article number slot stays in place but is not
        // visible, while the name column shows "number - name". On a 1080-pixel-wide screen the
        // widths are 0, 378, 324, 324, 378, 378, 270 and 270, for a total of 2322.
        prepareGridColumnsWidth(c_articleno, (width * 0) / 100);
        prepareGridColumnsWidth(c_articlename, (width * 35) / 100);
        prepareGridColumnsWidth(c_articletype, (width * 30) / 100);
        prepareGridColumnsWidth(c_valuetype, (width * 30) / 100);
        prepareGridColumnsWidth(c_currencycode, (width * 35) / 100);
        prepareGridColumnsWidth(c_articlevalue, (width * 35) / 100);
        prepareGridColumnsWidth(c_amount, (width * 25) / 100);
        prepareGridColumnsWidth(c_inactive, (width * 25) / 100);

        // Both grids use the same total width so that header cells sit above their data cells.
        gridBill_MainHeader.setColumnWidth(gridColumnWidth);
        gridBill_Main.setColumnWidth(gridColumnWidth);

        gridBill_MainHeader.setAdapter(new CustomGridHeader(getActivity(),
                columnHeader,headerCellsWidth,headerCellsIndex,col_HeightHeader));

        /*
        **********************************************************
                To build the grid rows from the article list
        **********************************************************
        */
        ArrayList<List<String>> columnData = new ArrayList<List<String>>();
        ArrayList<String> strings;
        Article article;
        // The rows reflect the static list as it is when the view is created; later changes appear
        // only through passDataToFragment.
        for (int i=0;i<EmployeeDetails_Activity.articleList.size();++i) {
            article = EmployeeDetails_Activity.articleList.get(i);
            strings = new ArrayList<>();
            strings.add(article.getArticleno());
            strings.add(article.getArticleno()+" - "+article.getArticlename());
            strings.add(article.getArticletypeName());
            strings.add(article.getArticleValueType());
            strings.add(article.getCurCode());
            strings.add(article.getArticleValue());
            strings.add(article.getArticleAmount());
            strings.add(article.getInactive());
            columnData.add(strings);
        }
        // Passes col_HeightHeader as the row height; it holds the same 10% value as
        // col_HeightData.
        gridBill_Main.setAdapter(new CustomGridData(getActivity(),columnData,
                headerCellsWidth,headerCellsIndex,col_HeightHeader));
    }

    @Override
    public void passDataToFragment(Object someValue) {
        ArrayList<List<String>> columnData = new ArrayList<>();
        ArrayList<String> strings;
        Article article;
        for (int i=0;i<EmployeeDetails_Activity.articleList.size();++i) {
            article = EmployeeDetails_Activity.articleList.get(i);
            strings = new ArrayList<>();
            strings.add(article.getArticleno());
            strings.add(article.getArticleno()+" - "+article.getArticlename());
            strings.add(article.getArticletypeName());
            strings.add(article.getArticleValueType());
            strings.add(article.getCurCode());
            strings.add(article.getArticleValue());
            strings.add(article.getArticleAmount());
            strings.add(article.getInactive());
            columnData.add(strings);
        }
        gridBill_Main.setAdapter(new CustomGridData(getActivity(),columnData,
                headerCellsWidth,headerCellsIndex,col_HeightHeader));
    }
    /**
     * Adds each width to gridColumnWidth, which onCreateView resets to 0 before the widths are
     * added, so the total covers one set of columns per created view.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        headerCellsWidth[Col]=ColWidth;
        headerCellsIndex[Col]=Col;
        gridColumnWidth=gridColumnWidth+ColWidth;
    }
}
