/*
 * Shows an employee's documents as a two-part grid, a fixed header row above a data grid, both
 * sized from the screen dimensions. onAttach registers the fragment with its host activity so the
 * activity can later push a refresh through passDataToFragment. onCreateView inflates the layout,
 * sets text direction from the stored language and calls prepareGridToColumnHeader, which fills
 * the width arrays and installs the header adapter and the first data adapter. Both the first
 * build and every refresh read rows from the static EmployeeDetails_Activity.documentsList, and
 * both grids share headerCellsWidth and headerCellsIndex so their columns line up.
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
import com.jaldeto.oess.model.DocumentDetails;

import java.util.ArrayList;
import java.util.List;

public class EmployeeDocumentsFragment extends Fragment implements EmployeeDetailsCommunicator {
    GridView gridBill_Main,gridBill_MainHeader;
    int col_HeightHeader = 80,col_HeightData = 80;
    /**
     * Per-column pixel widths and column indexes, filled by prepareGridColumnsWidth and handed to
     * both adapters; they are allocated in onCreateView before any width is written.
     */
    int[] headerCellsWidth, headerCellsIndex;
    /**
     * Running sum of all column widths, used as the column width of both GridViews; it is reset to
     * 0 in onCreateView before the widths are added.
     */
    int gridColumnWidth = 0;
    GlobalVar globalVar;
    LinearLayout ll_grid;


    public EmployeeDocumentsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        // Casting the host to EmployeeDetails_Activity lets it hold this fragment as
        // updateDocumentData and call passDataToFragment later. Under any other host the
        // ClassCastException is caught and printed, and the fragment then never receives
        // refreshes.
        super.onAttach(context);
        try {
            ((EmployeeDetails_Activity)context).updateDocumentData=this;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        globalVar=new GlobalVar(getActivity());
        // Must match the number of header labels and prepareGridColumnsWidth calls; an index at or
        // above it throws ArrayIndexOutOfBoundsException.
        int gridColumnCount =10;
        View view = inflater.inflate(R.layout.fragment, container, false);
        gridBill_Main = (GridView) view.findViewById(R.id.gridBill_FragMain);
        gridBill_MainHeader = (GridView) view.findViewById(R.id.gridBill_FragMainHeader);
        ll_grid = (LinearLayout) view.findViewById(R.id.ll_grid);

        // setLayoutDirection exists only from API 17, hence the check; "ar" gives right-to-left,
        // "en" left-to-right, and any other value keeps the inherited direction.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            String Defaultlang = globalVar.getlangValue("");
            if (Defaultlang.equals("ar")) {
                ll_grid.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else if (Defaultlang.equals("en")) {
                ll_grid.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }

        // The arrays must exist before prepareGridToColumnHeader writes into them.
        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];
        gridColumnWidth = 0;
        prepareGridToColumnHeader();
        return view;
    }

    /**
     * Builds everything in one pass: header labels, then sizes taken from the display, then the
     * header adapter and a data adapter filled from documentsList. It needs the views found in
     * onCreateView and an attached activity, since getActivity() supplies both the display and the
     * adapters' context.
     */
    private void prepareGridToColumnHeader() {

        List<String> listColumns;
        ArrayList<List<String>> columnHeader = new ArrayList<>();
        // Each constant is both the label's position in listColumns and the slot it fills in the
        // width and index arrays.
        int c_docno =0,c_documentname=1,c_issuedate=2,c_expirydate=3,c_renewdate=4,c_issueplace=5,c_durationalaram=6,c_equalissuedate=7,c_equalexpirydate=8,c_equalrenewaldate=9;
        listColumns = new ArrayList<>();
        listColumns.add(getString(R.string.C_DocNO));
        listColumns.add(getString(R.string.C_DocumentName));
        listColumns.add(getString(R.string.C_IssueDate));
        listColumns.add(getString(R.string.C_ExpiryDate));
        listColumns.add(getString(R.string.C_RenewalDate));
        listColumns.add(getString(R.string.C_IssuePlace));
        listColumns.add(getString(R.string.C_DurationAlaram));
        listColumns.add(getString(R.string.C_EqualIssueDate));
        listColumns.add(getString(R.string.C_EqualExpiryDate));
        listColumns.add(getString(R.string.C_EqualRenewalDate));
        // The header adapter receives a list holding a single row, the list of labels.
        columnHeader.add(listColumns);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // Row heights are a tenth of the screen height; a 1920-pixel screen gives 192 for both
        // header and data.
        col_HeightData = height * 10 / 100;
        col_HeightHeader = height * 10 / 100;
        // Widths are percentages of screen width using integer division, together 338% of the
        // screen. On a 1080-pixel screen the ten columns are 324, 432, 324, 324, 324, 378, 378,
        // 378, 378 and 410, so gridColumnWidth ends at 3650.
        prepareGridColumnsWidth(c_docno, width * 30 / 100);
        prepareGridColumnsWidth(c_documentname, width * 40 / 100);
        prepareGridColumnsWidth(c_issuedate, width * 30 / 100);
        prepareGridColumnsWidth(c_expirydate, width * 30 / 100);
        prepareGridColumnsWidth(c_renewdate, width * 30 / 100);
        prepareGridColumnsWidth(c_issueplace, width * 35 / 100);
        prepareGridColumnsWidth(c_durationalaram, width * 35 / 100);
        prepareGridColumnsWidth(c_equalissuedate, width * 35 / 100);
        prepareGridColumnsWidth(c_equalexpirydate, width * 35 / 100);
        prepareGridColumnsWidth(c_equalrenewaldate, width * 38 / 100);



        // Set only after every width has been summed, so both grids receive the same total.
        gridBill_MainHeader.setColumnWidth(gridColumnWidth);
        gridBill_Main.setColumnWidth(gridColumnWidth);
        gridBill_MainHeader.setAdapter(new CustomGridHeader(getActivity(), columnHeader, headerCellsWidth, headerCellsIndex, col_HeightHeader));



        ArrayList<List<String>> columnData = new ArrayList<>();

            // An empty documentsList yields an empty data grid; each document becomes one row of
            // strings in the order of the header labels.
            for (int i = 0; i < EmployeeDetails_Activity.documentsList.size(); i++) {
                DocumentDetails documnent =EmployeeDetails_Activity.documentsList.get(i);
                ArrayList<String> strings=new ArrayList<>();
                strings.add(documnent.getDocNo());
                strings.add(documnent.getSubCodeName());
                strings.add(documnent.getIssueDate());
                strings.add(documnent.getDocEndDate());
                strings.add(documnent.getDocRenewalDate());
                strings.add(documnent.getIssuePlace());
                strings.add(documnent.getDurAlaram());
                strings.add(documnent.getIssueDateEql());
                strings.add(documnent.getDocEndDateEql());
                strings.add(documnent.getDocRnwlDateEql());
                columnData.add(strings);
            }


        // The data adapter is given col_HeightHeader as its row height; both heights hold the same
        // value here.
        gridBill_Main.setAdapter(new CustomGridData(getActivity(), columnData, headerCellsWidth, headerCellsIndex, col_HeightHeader));



    }
    @Override
    public void passDataToFragment(Object someValue)  {
        ArrayList<List<String>> columnData = new ArrayList<>();

            for (int i = 0; i < EmployeeDetails_Activity.documentsList.size(); i++) {
                DocumentDetails documnent =EmployeeDetails_Activity.documentsList.get(i);
                ArrayList<String> strings=new ArrayList<>();
                strings.add(documnent.getDocNo());
                strings.add(documnent.getSubCodeName());
                strings.add(documnent.getIssueDate());
                strings.add(documnent.getDocEndDate());
                strings.add(documnent.getDocRenewalDate());
                strings.add(documnent.getIssuePlace());
                strings.add(documnent.getDurAlaram());
                strings.add(documnent.getIssueDateEql());
                strings.add(documnent.getDocEndDateEql());
                strings.add(documnent.getDocRnwlDateEql());
                columnData.add(strings);
            }


        gridBill_Main.setAdapter(new CustomGridData(getActivity(), columnData, headerCellsWidth, headerCellsIndex, col_HeightHeader));

    }
    /**
     * Records one column's width and index and adds the width to gridColumnWidth; calling it twice
     * for the same column would count that width twice in the total.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth = gridColumnWidth + ColWidth;
    }
}
