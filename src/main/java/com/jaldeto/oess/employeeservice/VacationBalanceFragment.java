/*
 * Shows vacation balances as a seven-column table made of two GridViews: a header grid with one
 * label row and a data grid with one row per entry in EmployeeDetails_Activity.vacationList.
 * onAttach registers the fragment in the host activity's updateVacationData field so the activity
 * can later call passDataToFragment. onCreateView allocates the width and index arrays, then
 * prepareGridToColumnHeader sizes the columns from the screen, builds both adapters and fills the
 * first rows. passDataToFragment rebuilds the rows from the same static list, so it needs
 * onCreateView to have run first.
 */
package com.jaldeto.oess.employeeservice;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.EmployeeDetailsCommunicator;
import com.jaldeto.oess.grid.CustomGridData;
import com.jaldeto.oess.grid.CustomGridHeader;
import com.jaldeto.oess.model.Vacations;

import java.util.ArrayList;
import java.util.List;

public class VacationBalanceFragment extends Fragment
        implements EmployeeDetailsCommunicator
{
    GridView gridBill_Main;
    CustomGridData customGridData;
    /**
     * Both start at 80 but are replaced with 10% of the display height in
     * prepareGridToColumnHeader; both adapters are given col_HeightHeader.
     */
    int col_HeightHeader =80,col_HeightData =80;

    /**
     * Parallel arrays indexed by column: a pixel width and an identity index, both filled by
     * prepareGridColumnsWidth.
     */
    int[] headerCellsWidth;
    int[] headerCellsIndex;
    /**
     * Sum of all column widths, used as the column width of both grids.
     */
    int gridColumnWidth = 0;



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host is not an EmployeeDetails_Activity, the cast throws, the exception is only
        // printed, and the fragment never receives refreshes.
        try {
            ((EmployeeDetails_Activity) context).updateVacationData = this;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }





    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Must match the seven header labels, the seven fields per row and the column indices 0 to
        // 6.
        int gridColumnCount = 7;
        View view = inflater.inflate(R.layout.fragment, container,false);

         gridBill_Main = (GridView) view.findViewById(R.id.gridBill_FragMain);
        GridView gridBill_MainHeader = (GridView) view.findViewById(R.id.gridBill_FragMainHeader);
         headerCellsWidth = new int[gridColumnCount];
         headerCellsIndex = new int[gridColumnCount];
         // Reset because onCreateView can run again when the view is recreated, and
         // prepareGridColumnsWidth adds to this total.
         gridColumnWidth = 0;
        prepareGridToColumnHeader(gridBill_Main, gridBill_MainHeader);
        return view;
        }


    
    @Override
    public void passDataToFragment(Object someValue) {
        // someValue is ignored; every row comes from the activity's static vacationList.
        ArrayList<List<String>> columnData = new ArrayList<>();

        Log.d("HolidayListSize",""+EmployeeDetails_Activity.vacationList.size());
        for(int i =0;i<EmployeeDetails_Activity.vacationList.size();i++) {
            Vacations vacation = EmployeeDetails_Activity.vacationList.get(i);
            List<String> dataList = new ArrayList<>();
            dataList.add(vacation.getHolidayNo());
            // Unlike the first build, this column holds only the name, without the "number - name"
            // prefix.
            dataList.add(vacation.getHolidayName());
            dataList.add(vacation.getHolidayBalance());
            dataList.add(vacation.getOpenHolidayBalance());
            dataList.add(vacation.getHolidayBalanceRenewal());

            dataList.add(vacation.getHolidayBalanceNow());
            dataList.add(vacation.getConsumed());


            columnData.add(dataList);


        }
        // Replaces the previous adapter outright rather than updating it.
        customGridData = new CustomGridData(getActivity(),columnData,headerCellsWidth, headerCellsIndex,col_HeightHeader);

        gridBill_Main.setAdapter(customGridData);

    }

    private void prepareGridToColumnHeader(GridView gridBill_Main, GridView gridBill_MainHeader) {

        // Column positions into headerCellsWidth and headerCellsIndex.
        int c_vac_no =0,c_vac_name=1,c_vac_bal=2,c_open_bal=3,c_balance_first_year=4,c_holiday_Balance_until_now=5,c_leave_taken = 6;
        List<String> column_1Header = new ArrayList<>();

        ArrayList<List<String>> columnHeader = new ArrayList<>();

        column_1Header.add(getString(R.string.C_VacationNo));
        column_1Header.add(getString(R.string.C_VacationName));
        column_1Header.add(getString(R.string.gd_empbaldsrvd));
        column_1Header.add(getString(R.string.C_OpeningBalance));
        column_1Header.add(getString(R.string.C_BalanceFirstYear));

        column_1Header.add(getString(R.string.C_Holiday_balance));
        column_1Header.add(getString(R.string.C_LeaveTaken));


        // A single header row that holds all seven labels.
        columnHeader.add(column_1Header);


        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();


        // For example, a display height of 1920 gives 192 pixels per row.
        col_HeightData = (height * 10) / 100;
        col_HeightHeader = (height * 10) / 100;


        // With a 1080-pixel width, the columns are 0, 378, 378, 378, 378, 399 and 324, for a total
        // of 2235, about twice the screen width. The number column gets zero width.
        prepareGridColumnsWidth(c_vac_no, (width * 00) / 100);
        prepareGridColumnsWidth(c_vac_name , (width * 35) / 100);
        prepareGridColumnsWidth(c_vac_bal , (width * 35) / 100);
        prepareGridColumnsWidth(c_open_bal , (width * 35) / 100);
        prepareGridColumnsWidth(c_balance_first_year , (width * 35) / 100);
        prepareGridColumnsWidth(c_holiday_Balance_until_now , (width * 37) / 100);
        prepareGridColumnsWidth(c_leave_taken, (width * 30) / 100);



        // Both grids get the same total width so header cells line up with the data cells.
        gridBill_MainHeader.setColumnWidth(gridColumnWidth);
        gridBill_Main.setColumnWidth(gridColumnWidth);


        gridBill_MainHeader.setAdapter(new CustomGridHeader(getActivity(), columnHeader,headerCellsWidth, headerCellsIndex,col_HeightHeader));




        ArrayList<List<String>> columnData = new ArrayList<>();

        Log.d("HolidayListSize",""+EmployeeDetails_Activity.vacationList.size());
        for(int i =0;i<EmployeeDetails_Activity.vacationList.size();i++) {
            Vacations vacation = EmployeeDetails_Activity.vacationList.get(i);
            List<String> dataList = new ArrayList<>();
            dataList.add(vacation.getHolidayNo());
            // The name column shows the number and the name joined by " - ".
            dataList.add(vacation.getHolidayNo()+" - "+vacation.getHolidayName());
            dataList.add(vacation.getHolidayBalance());
            dataList.add(vacation.getOpenHolidayBalance());
            dataList.add(vacation.getHolidayBalanceRenewal());

            dataList.add(vacation.getHolidayBalanceNow());
            dataList.add(vacation.getConsumed());


            columnData.add(dataList);


        }
        customGridData = new CustomGridData(getActivity(),columnData,headerCellsWidth, headerCellsIndex,col_HeightHeader);

        gridBill_Main.setAdapter(customGridData);

    }


    /**
     * column must be between 0 and 6, or the array writes throw.
     */
    private void prepareGridColumnsWidth(int column,int columnWidth)
    {
        headerCellsWidth[column] = columnWidth;
        headerCellsIndex[column] = column;
        gridColumnWidth +=columnWidth;
    }

}
