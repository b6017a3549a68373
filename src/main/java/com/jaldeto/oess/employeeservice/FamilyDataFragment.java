/*
 * Shows an employee's family members as a grid: a header GridView holding one row of eleven
 * localized column titles, and a data GridView with one row per Family in the activity's static
 * familyList. onAttach registers the fragment with the host activity so it can push refreshes
 * through passDataToFragment. onCreateView inflates the layout, sets layout direction from the
 * stored language, then prepareGridToColumnHeader sizes columns from the screen and fills both
 * grids. Header and data adapters share the two eleven-slot arrays, so those arrays must be filled
 * before any adapter is built.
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
import com.jaldeto.oess.model.Family;

import java.util.ArrayList;
import java.util.List;

public class FamilyDataFragment extends Fragment implements EmployeeDetailsCommunicator {

    /**
     * Both heights start at 80 but are overwritten with 10% of the display height once
     * prepareGridToColumnHeader runs.
     */
    int col_HeightHeader=80;
    int col_HeightData=80;
    /**
     * Running sum of all column widths in pixels, used as the column width of both GridViews.
     */
    int gridColumnWidth=0;
    GridView gridBill_Main;
    GridView gridBill_MainHeader;
    /**
     * Indexed by column position 0 to 10, in the same order as the row values and header titles.
     */
    int[] headerCellsWidth;
    int[] headerCellsIndex;

    GlobalVar globalVar;

    LinearLayout ll_grid;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host is not EmployeeDetails_Activity, the cast throws and is only printed, so the
        // fragment attaches but never gets registered for updates.
        try{
            ((EmployeeDetails_Activity) context).updateFamilyData = this;
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        globalVar = new GlobalVar(getActivity());
        View view = inflater.inflate(R.layout.fragment, container, false);

        gridBill_Main =     (GridView)view.findViewById(R.id.gridBill_FragMain);
        gridBill_MainHeader = (GridView)view.findViewById(R.id.gridBill_FragMainHeader);
        ll_grid = (LinearLayout)view.findViewById(R.id.ll_grid);
        // setLayoutDirection needs API 17, hence the check for above 16; any language other than
        // "ar" or "en" leaves the direction unchanged.
        if (Build.VERSION.SDK_INT > 16) {
            if (globalVar.getlangValue("").equals("ar")) {
                ll_grid.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else if (globalVar.getlangValue("").equals("en")) {
                ll_grid.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
        // one cell per family column
        headerCellsWidth = new int[11];
        // These arrays must exist before prepareGridToColumnHeader, which writes every slot
        // through prepareGridColumnsWidth.
        headerCellsIndex = new int[11];
        prepareGridToColumnHeader();
        return view;
    }

    @Override
    public void passDataToFragment(Object someValue) {
        // The argument is ignored; rows are rebuilt from the static familyList, and gridBill_Main
        // is only set in onCreateView, so this must run after the view exists.
        ArrayList<List<String>> gridArray_main = new ArrayList<List<String>>();
        Family item_row;
        for(int i = 0 ; i<EmployeeDetails_Activity.familyList.size();i++){
            item_row = EmployeeDetails_Activity.familyList.get(i);
            List<String> rowData = new ArrayList<String>();
            // Field order here must match the header title order and the width slots, or values
            // land under the wrong heading.
            rowData.add(item_row.getPersonLocalName());                  //0
            rowData.add(item_row.getPersonParentLocalName());            //1
            rowData.add(item_row.getPersonGrandLocalName());             //2
            rowData.add(item_row.getPersonFamilyLocalName());            //3
            rowData.add(item_row.getNationalityNo());                    //4
            rowData.add(item_row.getReligionNo());                       //5
            rowData.add(item_row.getBirthPlace());                       //6
            rowData.add(item_row.getBirthDate());                        //7
            rowData.add(item_row.getRelationshipNo());                   //8
            rowData.add(item_row.getGender());                           //9
            rowData.add(item_row.getMedicalFlag());                      //10

            gridArray_main.add(rowData);
        }
        // The widths and indexes computed at view creation are reused, so a refresh keeps the same
        // column layout.
        gridBill_Main.setAdapter(new CustomGridData(getActivity(), gridArray_main,headerCellsWidth,headerCellsIndex,col_HeightHeader));

    }

    private void prepareGridToColumnHeader() {
        int c_first = 0;
        int c_second = 1;
        int c_third = 2;
        int c_family = 3;
        int c_nationality = 4;
        int c_religion = 5;
        int c_birthplace = 6;
        int c_birthdate = 7;
        int c_relationno = 8;
        int c_sex = 9;
        int c_medicineflag = 10;

        List<String> rowData = new ArrayList<String>();
        // The header grid gets a list holding this single title row.
        ArrayList<List<String>> gridArray_main = new ArrayList<List<String>>();
        rowData.add(getString(R.string.C_First));
        rowData.add(getString(R.string.C_Second));
        rowData.add(getString(R.string.C_Third));
        rowData.add(getString(R.string.C_Family));
        rowData.add(getString(R.string.C_Nationality));
        rowData.add(getString(R.string.C_Religion));
        rowData.add(getString(R.string.C_BirthPlace));
        rowData.add(getString(R.string.tv_birthdate));
        rowData.add(getString(R.string.C_RelationNo));
        rowData.add(getString(R.string.C_Sex));
        rowData.add(getString(R.string.C_MedicineFlag));

        gridArray_main.add(rowData);

        // Sizes are in pixels. For a 1080 by 1920 display, headers get 192, the 30% columns 324
        // each, family 421, nationality 486, religion and relation 378, sex 270.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        col_HeightHeader = (height * 10)/100;
        col_HeightData = (height * 10)/100;
        // Reset before summing so a recreated view does not add onto the previous total; the
        // example above sums to 3877 pixels, several screen widths.
        gridColumnWidth = 0;
        prepareGridColumnsWidth(c_first, (width * 30) / 100);
        prepareGridColumnsWidth(c_birthplace, (width * 30) / 100);
        prepareGridColumnsWidth(c_birthdate, (width * 30) / 100);
        prepareGridColumnsWidth(c_medicineflag, (width * 30) / 100);
        prepareGridColumnsWidth(c_second, (width * 30) / 100);
        prepareGridColumnsWidth(c_third, (width * 30) / 100);
        prepareGridColumnsWidth(c_family, (width * 39) / 100);
        prepareGridColumnsWidth(c_nationality, (width * 45) / 100);
        prepareGridColumnsWidth(c_religion, (width * 35) / 100);
        prepareGridColumnsWidth(c_relationno, (width * 35) / 100);
        prepareGridColumnsWidth(c_sex, (width * 25) / 100);


        // Giving both grids the same total width keeps header cells aligned over their data
        // columns.
        gridBill_MainHeader.setColumnWidth(gridColumnWidth);
        gridBill_Main.setColumnWidth(gridColumnWidth);

//          Create the Column Header One Time Only
        CustomGridHeader gridHeader = new CustomGridHeader(getActivity(), gridArray_main,headerCellsWidth,headerCellsIndex,col_HeightHeader);
        gridBill_MainHeader.setAdapter(gridHeader);

        ArrayList<List<String>> gridArray_data = new ArrayList<List<String>>();
        Family item_row;
        // The same row-building steps as passDataToFragment, so the grid shows data on first
        // display without waiting for a push; an empty familyList gives a header with no rows.
        for(int i = 0 ; i<EmployeeDetails_Activity.familyList.size();i++){
            item_row = EmployeeDetails_Activity.familyList.get(i);
            List<String> rowDataa = new ArrayList<String>();
            rowDataa.add(item_row.getPersonLocalName());                  //0
            rowDataa.add(item_row.getPersonParentLocalName());            //1
            rowDataa.add(item_row.getPersonGrandLocalName());             //2
            rowDataa.add(item_row.getPersonFamilyLocalName());            //3
            rowDataa.add(item_row.getNationalityNo());                    //4
            rowDataa.add(item_row.getReligionNo());                       //5
            rowDataa.add(item_row.getBirthPlace());                       //6
            rowDataa.add(item_row.getBirthDate());                        //7
            rowDataa.add(item_row.getRelationshipNo());                   //8
            rowDataa.add(item_row.getGender());                           //9
            rowDataa.add(item_row.getMedicalFlag());                      //10

            gridArray_data.add(rowDataa);
        }
        // Passes the same width and index arrays as the header so each cell matches its heading's
        // width.
        gridBill_Main.setAdapter(new CustomGridData(getActivity(), gridArray_data,headerCellsWidth,headerCellsIndex,col_HeightHeader));

    }

    /**
     * Stores a column's pixel width at its slot and adds it to gridColumnWidth. Col must be 0 to
     * 10, or the 11-slot arrays throw. prepareGridToColumnHeader resets the total to 0 before the
     * eleven calls.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col ;
        gridColumnWidth = gridColumnWidth + ColWidth;
    }
}
