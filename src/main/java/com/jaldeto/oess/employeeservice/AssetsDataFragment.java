/*
 * Shows an employee's assets in two grid views: a one-row header grid and a data grid whose rows
 * come from the static EmployeeDetails_Activity.assetList. On attach, the fragment registers
 * itself with the host activity as its updateAssetData communicator. The activity can then call
 * passDataToFragment to rebuild the data grid from the same list. onCreateView must run before any
 * such call, because it finds the grids, sizes the width arrays and builds both adapters that
 * passDataToFragment reuses.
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
import com.jaldeto.oess.model.Asset;

import java.util.ArrayList;
import java.util.List;

public class AssetsDataFragment extends Fragment implements EmployeeDetailsCommunicator {
    GridView gridBill_MainHeader , gridBill_Main;
    /**
     * Row heights in pixels. Both 80 defaults are replaced by 10% of the display height before any
     * adapter is built.
     */
    int col_HeightHeader = 80 , col_HeightData = 80 ;
    /**
     * Running sum of all column widths. prepareGridColumnsWidth adds to it, and the total is then
     * applied as the column width of both grids.
     */
    int gridColumnWidth = 0;
    /**
     * Per-column pixel widths and column indices, indexed by column position. Both adapters
     * receive the same arrays, so header and data cells share their sizes.
     */
    int [] headerCellsWidth ;
    int [] headerCellsIndex  ;
    GlobalVar globalVar;
    LinearLayout ll_grid;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws when the host is a different activity. The exception is caught and
        // printed, so the fragment still attaches but is never registered for updates.
        try {
            ((EmployeeDetails_Activity) context).updateAssetData = this;
        }

        catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        globalVar = new GlobalVar(getActivity());
        View view = inflater.inflate(R.layout.fragment, container, false);


        gridBill_Main =  (GridView) view.findViewById(R.id.gridBill_FragMain);
        gridBill_MainHeader =  (GridView) view.findViewById(R.id.gridBill_FragMainHeader);
        ll_grid = (LinearLayout) view.findViewById(R.id.ll_grid);

        // setLayoutDirection exists only from API 17. On older versions, and for any language
        // other than ar or en, the grid keeps its default direction.
        if (Build.VERSION.SDK_INT > 16) {
            if (globalVar.getlangValue("").equals("ar")) {
                ll_grid.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else if (globalVar.getlangValue("").equals("en")) {
                ll_grid.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }

        }

        // Five slots, one for each header column indexed 0 to 4 in prepareGridToColumnHeader.
        headerCellsWidth = new int[5];
        headerCellsIndex = new int[5];
        gridColumnWidth = 0;

        prepareGridToColumnHeader();

        return view;

    }

    private void prepareGridToColumnHeader() {
        int
                c_assetno = 0,
                c_name = 1,
                c_foreign_name = 2,
                c_asset_quantity = 3,
                c_asset_status = 4;

        List<String> columnList = new ArrayList<String>();
        ArrayList<List<String>> columnHeader = new ArrayList<List<String>>();

        columnList.add(getString(R.string.C_AssetNo));
        columnList.add(getString(R.string.tv_localname));
        columnList.add(getString(R.string.tv_foreignname));
        columnList.add(getString(R.string.C_AssetQuantity));
        columnList.add(getString(R.string.C_AssetStatus));


        columnHeader.add(columnList);


        // Sizes come from the raw display size. With a height of 1920, every header and data row
        // is 192 pixels tall.
        Display display = getActivity().getWindowManager().getDefaultDisplay();

        int width = display.getWidth(); // deprecated
        int height = display.getHeight();
        col_HeightData = 10 * height / 100;
        col_HeightHeader = 10 * height / 100;

        // Each width is a percentage of the display width, computed with integer division per
        // column. For a width of 1080 that gives 324 and then four times 378, so gridColumnWidth
        // becomes 1836, wider than the screen.
        prepareGridColumnsWidth(c_assetno, 30 * width / 100);
        prepareGridColumnsWidth(c_name, 35 * width / 100);
        prepareGridColumnsWidth(c_foreign_name, 35 * width / 100);

        prepareGridColumnsWidth(c_asset_quantity, 35 * width / 100);


        prepareGridColumnsWidth(c_asset_status, 35 * width / 100);





        gridBill_MainHeader.setColumnWidth(gridColumnWidth);
        gridBill_Main.setColumnWidth(gridColumnWidth);

        gridBill_MainHeader.setAdapter(new CustomGridHeader(getActivity(), columnHeader, headerCellsWidth, headerCellsIndex, col_HeightHeader));

        ArrayList<List<String>> columnData = new ArrayList<List<String>>();


        // Each row takes, in order, the asset code, Arabic name, English name, balance quantity and
        // status. An empty assetList yields an empty data grid under the
        // header.
        for (int i = 0; i < EmployeeDetails_Activity.assetList.size(); i++) {
            Asset obj_Assset = EmployeeDetails_Activity.assetList.get(i);

            List<String> columnList2 = new ArrayList<String>();

            columnList2.add(obj_Assset.getAssetCode());
            columnList2.add(obj_Assset.getAssetArabicName());
            columnList2.add(obj_Assset.getAssetEnglishName());
            columnList2.add(obj_Assset.getBalanceQuantity());
            columnList2.add(obj_Assset.getAssetStatus());

            columnData.add(columnList2);
        }


        // The data grid gets col_HeightHeader as its row height. Both heights hold the same 10%
        // value here.
        gridBill_Main.setAdapter(new CustomGridData(getActivity(), columnData, headerCellsWidth, headerCellsIndex, col_HeightHeader));




    }

    @Override
    public void passDataToFragment(Object someValue) {
        ArrayList<List<String>> columnData = new ArrayList<List<String>>();


        for (int i = 0; i < EmployeeDetails_Activity.assetList.size(); i++) {
            Asset obj_Assset = EmployeeDetails_Activity.assetList.get(i);

            List<String> columnList2 = new ArrayList<String>();

            columnList2.add(obj_Assset.getAssetCode());
            columnList2.add(obj_Assset.getAssetArabicName());
            columnList2.add(obj_Assset.getAssetEnglishName());
            columnList2.add(obj_Assset.getBalanceQuantity());
            columnList2.add(obj_Assset.getAssetStatus());

            columnData.add(columnList2);
        }


        gridBill_Main.setAdapter(new CustomGridData(getActivity(), columnData, headerCellsWidth, headerCellsIndex, col_HeightHeader));
    }


    /**
     * Records one column's width and index and adds the width to gridColumnWidth. Col must be
     * below the arrays' length of five.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth = gridColumnWidth + ColWidth;
    }

}
