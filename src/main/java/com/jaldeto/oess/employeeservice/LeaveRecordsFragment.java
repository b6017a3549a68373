/*
 * Shows the shared GlobalVar.leaveValues entries as a six-column table built from two grids: a
 * fixed header grid and a data grid, both sized from the screen. It rebuilds its rows on every
 * resume, so changes made on the edit screen appear when the user returns. It registers itself as
 * the host activity's FragmentCommunicator. A string index sent through passDataToFragment deletes
 * that entry and redraws the table.
 */
package com.jaldeto.oess.employeeservice;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.FragmentCommunicator;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.grid.CustomGridData;
import com.jaldeto.oess.grid.CustomGridHeader;
import com.jaldeto.oess.model.InsertLeaveItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LeaveRecordsFragment extends Fragment implements FragmentCommunicator {
    GridView gridBill_Main,gridBill_MainHeader;
    LinearLayout gridForMain;
    /**
     * These defaults are replaced by 10% of the screen height in prepareGridToColumnHeader, before
     * any adapter is created.
     */
    int col_HeightHeader = 80,col_HeightData = 80;
    String language;
    String DefaultLang;
    GlobalVar globalVar;


    /**
     * The leading zeros make these octal literals; for 0 to 5 the values are the same as in
     * decimal, and they index headerCellsWidth and headerCellsIndex.
     */
    int c_vac_name = 00;
    int c_fromdate = 01;
    int c_to_Date = 02;
    int c_noofDays = 03;
    int c_deserved_bal = 04;
    int c_desc = 05;

    /**
     * Must equal the number of header labels and of cells added per row, and it sets the size of
     * both width arrays.
     */
    int gridColumnCount = 6;
    int gridColumnWidth = 0;

    int[] headerCellsWidth;
    int[] headerCellsIndex;

    ArrayList<List<String>> columnHeader = new ArrayList<>();
    ArrayList<List<String>> columnData = new ArrayList<>();
    List<String> ListColumnData;
    CustomGridData customGridData;

    String ErrMsg;
    int ErrNo;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        // Only one of the two host types will match; the failed cast throws ClassCastException,
        // which is caught and printed, so either host gets this fragment.
        try {
            LeaveRequest_Activity _Activity = (LeaveRequest_Activity) activity;
            _Activity.fragmentCommunicator = this;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            LeaveUpdate_Activity _Activity = (LeaveUpdate_Activity) activity;
            _Activity.fragmentCommunicator = this;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void passDataToFragment(String someValue) {
        // do something with passed data
        Log.d("values","PassVAlue"+someValue);
        // The value must be a decimal index into GlobalVar.leaveValues; anything else makes
        // parseInt throw.
        deleteItem(Integer.parseInt(someValue));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.leaverecords_fragment, container, false);

        DefaultLang = Locale.getDefault().getLanguage();
        globalVar = new GlobalVar(getActivity());
        language  =globalVar.getlangValue(DefaultLang);
        setLocale(language);


        gridBill_Main=(GridView)view.findViewById(R.id.leavedata);
        gridBill_Main.setOnCreateContextMenuListener(getActivity());
        gridBill_MainHeader=(GridView)view.findViewById(R.id.leaveheader);
        gridForMain = (LinearLayout)view.findViewById(R.id.gridForLeaveForm);


        // setLayoutDirection needs API 17 or above; for a language other than "ar" or "en", the
        // layout keeps its default direction.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
        {
            if(globalVar.getlangValue("").equals("ar"))
                gridForMain.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            else if(globalVar.getlangValue("").equals("en"))
                gridForMain.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }



        // The arrays must exist before prepareGridToColumnHeader, which writes each column's width
        // and index into them.
        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];

        prepareGridToColumnHeader();
        ListColumnData = new ArrayList<>();


        // The data grid starts with one empty row, which is replaced by the real rows when
        // onResume rebuilds the table.
        columnData.add(ListColumnData);

        customGridData = new CustomGridData(getActivity(), columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
        gridBill_Main.setAdapter(customGridData);



        return view;
    }

    public void deleteItem(int postion)
    {
        Log.d("Called","delete");

        // The entry is removed from the shared list first, and the rows are then rebuilt from the
        // list, so the grid matches the shortened list.
        GlobalVar.leaveValues.remove(postion);
        columnData = new ArrayList<>();

        for (int i=0;i<GlobalVar.leaveValues.size();i++)
        {
            ListColumnData = new ArrayList<>();
            InsertLeaveItem insertLeaveItem = GlobalVar.leaveValues.get(i);
            ListColumnData.add(insertLeaveItem.getVacname());
            ListColumnData.add(insertLeaveItem.getFromDate());
            ListColumnData.add(insertLeaveItem.getToDate());
            ListColumnData.add(insertLeaveItem.getNoOfDays());
            ListColumnData.add(insertLeaveItem.getHolidayBalance());
            ListColumnData.add(insertLeaveItem.getReason());
            columnData.add(ListColumnData);
        }

        // A new adapter is set rather than the old one being changed, because columnData now
        // points to a new list.
        customGridData = new CustomGridData(getActivity(), columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
        gridBill_Main.setAdapter(customGridData);
        customGridData.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.d("FragmentVAlues", "called");
        // Each entry becomes one row in header order: vacation name, from date, to date, number of
        // days, holiday balance, reason.
        columnData = new ArrayList<>();

        for (int i=0;i<GlobalVar.leaveValues.size();i++)
        {
            ListColumnData = new ArrayList<>();
            InsertLeaveItem insertLeaveItem = GlobalVar.leaveValues.get(i);
            ListColumnData.add(insertLeaveItem.getVacname());
            ListColumnData.add(insertLeaveItem.getFromDate());
            ListColumnData.add(insertLeaveItem.getToDate());
            ListColumnData.add(insertLeaveItem.getNoOfDays());
            ListColumnData.add(insertLeaveItem.getHolidayBalance());
            ListColumnData.add(insertLeaveItem.getReason());
            columnData.add(ListColumnData);
        }

        customGridData = new CustomGridData(getActivity(), columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
        gridBill_Main.setAdapter(customGridData);
        customGridData.notifyDataSetChanged();
    }


    private void prepareGridToColumnHeader()
    {
        List<String> columnList = new ArrayList<>();

        columnList.add(getString(R.string.tv_vactype));
        columnList.add(getString(R.string.C_Frm_Date));
        columnList.add(getString(R.string.C_To_Date));
        columnList.add(getString(R.string.C_NoOfDays));
        columnList.add(getString(R.string.tv_holiday_balance));
        columnList.add(getString(R.string.tv_desc));

        columnHeader.clear();
        columnHeader.add(columnList);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        // Header and data rows are both 10% of the screen height; for a height of 1920 that is 192
        // pixels.
        col_HeightData = (height * 10) /100;
        col_HeightHeader = (height * 10) /100;

        // The shares add up to 202% of the screen width, so the table is about twice as wide as
        // the screen; for a width of 1080 they are 378, 324, 324, 324, 345 and 486 pixels, 2181 in
        // all, after integer division.
        gridColumnWidth = 0;
        prepareGridColumnsWidth(c_vac_name, (width * 35) /100);
        prepareGridColumnsWidth(c_fromdate, (width * 30) /100);
        prepareGridColumnsWidth(c_to_Date, (width * 30 ) /100);
        prepareGridColumnsWidth(c_noofDays, (width * 30) /100);
        prepareGridColumnsWidth(c_deserved_bal, (width * 32) /100);
        prepareGridColumnsWidth(c_desc, (width * 45) /100);

        // Both grids get the same total width so that header cells line up over the data cells.
        gridBill_MainHeader.setColumnWidth(gridColumnWidth);
        gridBill_Main.setColumnWidth(gridColumnWidth);

        gridBill_MainHeader.setAdapter(new CustomGridHeader(getActivity(), columnHeader,headerCellsWidth, headerCellsIndex, col_HeightHeader));
    }

    private void prepareGridColumnsWidth(int Col, int ColWidth){

        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        // gridColumnWidth is the running sum of all column widths set so far.
        gridColumnWidth = gridColumnWidth + ColWidth;
    }

    public void setLocale(String lang)
    {
        // Changes the locale in the shared Resources configuration, so strings loaded later, such
        // as the header labels, use that language.
        Resources res = getResources();
        // Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

}
