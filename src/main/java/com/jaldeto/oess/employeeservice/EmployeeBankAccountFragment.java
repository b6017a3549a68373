/*
 * Shows an employee's bank accounts as a four-column grid, with a header GridView and a data
 * GridView, inside EmployeeDetails_Activity. On attach it registers itself as that activity's
 * updateBankData communicator. The rows always come from the activity's static bankList: once when
 * the view is built and again whenever passDataToFragment is called. Both grids share the column
 * widths and indexes built by prepareGridColumnsWidth.
 */
package com.jaldeto.oess.employeeservice;

import android.content.Context;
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
import com.jaldeto.oess.model.Bank;

import java.util.ArrayList;
import java.util.List;

public class EmployeeBankAccountFragment extends Fragment implements EmployeeDetailsCommunicator {

    GridView gridBill_Main,gridBill_MainHeader;
    GlobalVar globalVar;
    LinearLayout ll_grid;
    /**
     * The heights are replaced by 10% of the display height in prepareGridToColumnHeader;
     * gridColumnWidth sums the column widths.
     */
    int col_HeightHeader = 80,col_HeightData = 80 , gridColumnWidth = 0;
    int[]    headerCellsWidth, headerCellsIndex;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try
        {
            // Works only when the host is EmployeeDetails_Activity. With any other host the cast
            // throws, the trace is printed and the fragment is never registered, so it gets no
            // updates.
            EmployeeDetails_Activity payBusDet = (EmployeeDetails_Activity) context;
            payBusDet.updateBankData = this;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int gridColumnCount = 4;
        globalVar = new GlobalVar(getActivity());
        View view = inflater.inflate(R.layout.fragment, container, false);
        gridBill_Main = ((GridView) view.findViewById(R.id.gridBill_FragMain));
        gridBill_MainHeader = ((GridView) view.findViewById(R.id.gridBill_FragMainHeader));
        ll_grid = (LinearLayout) view.findViewById(R.id.ll_grid);

        // setLayoutDirection needs API 17, hence the version check; languages other than "ar" and
        // "en" keep the default direction.
        if (android.os.Build.VERSION.SDK_INT > 16)
        {
            if(globalVar.getlangValue("").equals("ar"))
                ll_grid.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
            else if(globalVar.getlangValue("").equals("en"))
                ll_grid.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
        }

        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];
        gridColumnWidth = 0;

        // The width arrays must exist before this call, because it fills them through
        // prepareGridColumnsWidth.
        prepareGridToColumnHeader();
        return view;
    }

    private void prepareGridToColumnHeader() {
        int c_bankno = 0 , c_bankname = 1 , c_accounttype = 2 , c_inactive = 3;
        List<String> columnList = new ArrayList<String>();
        ArrayList<List<String>> columnHeader = new ArrayList<List<String>>();
        columnList.add(getString(R.string.C_BankNo));
        columnList.add(getString(R.string.C_BankName));
        columnList.add(getString(R.string.C_AccountType));
        columnList.add(getString(R.string.C_Inactive));
        columnHeader.add(columnList);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        // set height to each Row in grid
        col_HeightData = height*10/100;
        col_HeightHeader = height*10/100;

        //set width to each Column in grid
        prepareGridColumnsWidth(c_bankno, width*00/100);
        // Column 0, the bank number, gets zero width. The percentages total 105, so with a
        // 1000-pixel display the widths are 0, 350, 500 and 200, and both grids get 1050.
        prepareGridColumnsWidth(c_bankname, width*35/100);
        prepareGridColumnsWidth(c_accounttype, width*50/100);
        prepareGridColumnsWidth(c_inactive, width*20/100);
        gridBill_MainHeader.setColumnWidth(gridColumnWidth);
        gridBill_Main.setColumnWidth(gridColumnWidth);
        gridBill_MainHeader.setAdapter(new CustomGridHeader(getActivity(), columnHeader,headerCellsWidth, headerCellsIndex,col_HeightHeader));

        ArrayList<List<String>> columnData = new ArrayList<List<String>>();
        // Initial rows from the static bankList, with the bank name shown alone. The data grid is
        // given the header row height.
        for (int i=0;i< EmployeeDetails_Activity.bankList.size();i++)
        {
            Bank bank = EmployeeDetails_Activity.bankList.get(i);
            ArrayList<String> strings = new ArrayList<>();
            strings.add(bank.getBankNo());
            strings.add(bank.getBankName());
            strings.add(bank.getAccountNo());
            strings.add(bank.getInactive());
            columnData.add(strings);
        }
        gridBill_Main.setAdapter(new CustomGridData(getActivity(), columnData,headerCellsWidth, headerCellsIndex,col_HeightHeader));
    }

    @Override
    public void passDataToFragment(Object someValue) {
        // Rebuilds the rows from the static bankList and ignores someValue. Unlike the first
        // build, column 1 reads "number - name".
        ArrayList<List<String>> columnData = new ArrayList<List<String>>();
        for (int i=0;i< EmployeeDetails_Activity.bankList.size();i++)
        {
            Bank bank = EmployeeDetails_Activity.bankList.get(i);
            ArrayList<String> strings = new ArrayList<>();
            strings.add(bank.getBankNo());
            strings.add(bank.getBankNo()+" - "+bank.getBankName());
            strings.add(bank.getAccountNo());
            strings.add(bank.getInactive());
            columnData.add(strings);
        }
        gridBill_Main.setAdapter(new CustomGridData(getActivity(), columnData,headerCellsWidth, headerCellsIndex,col_HeightHeader));
    }

    /**
     * Stores a column's width and index and adds the width to gridColumnWidth. It must be called
     * once per column before the grids read the total.
     */
    private void prepareGridColumnsWidth(int Col , int ColWidth) {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth += ColWidth;
    }
}
