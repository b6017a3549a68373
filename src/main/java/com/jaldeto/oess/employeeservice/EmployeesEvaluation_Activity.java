/*
 * Shows an employee evaluation screen: three small menus of three choices each that open a
 * full-screen dialog holding a table and a bar chart for one of nine statistic lists. When the
 * activity is created it starts GetEmployeeEvaluationData, which calls the web service on a worker
 * thread, parses one JSON response into the nine list fields and records an error code and message
 * that onPostExecute turns into a toast. A tap on a menu item passes header labels, one list and a
 * title to showGridDialog, which rebuilds the shared column-width arrays and row lists before
 * filling the grid adapters and the chart. The lists stay empty until the fetch has parsed them,
 * so a tap before then opens a dialog with no rows.
 */
package com.jaldeto.oess.employeeservice;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.grid.CustomGridData;
import com.jaldeto.oess.grid.CustomGridHeader;
import com.jaldeto.oess.model.EvaluationAdapter;
import com.jaldeto.oess.model.EvaluationItem;
import com.jaldeto.oess.model.StatisticData;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The statistic list fields are reassigned wholesale by the background fetch and only read later
 * when a menu item is tapped, so each dialog shows whatever lists were present at tap time.
 */
public class EmployeesEvaluation_Activity extends BaseActivity {


    /**
     * Gives both the display language used for grid direction and the language flag sent with the
     * service request.
     */
    GlobalVar globalVar;
    String DefaultLang;
    String language;

    //grid in main dialog
    GridView gridBill_MainHeader, gridBill_Main;
    /**
     * Container of the dialog's grid; its layout direction is set from the current language in
     * showGridDialog.
     */
    LinearLayout gridForMain;
    /**
     * Row heights in pixels; showGridDialog resets both to 80, but prepareGridToColumnHeader then
     * replaces them with 10% of the screen height.
     */
    int col_HeightHeader = 80;
    int col_HeightData = 80;


    /**
     * Column slots 0, 1 and 2 in headerCellsWidth and headerCellsIndex, matching the first, second
     * and third value of each StatisticData row.
     */
    int c_docno = 0;
    int c_docdate = 1;
    int c_empno = 2;


    /**
     * Sizes the width and index arrays; showGridDialog sets it to 3 before allocating them.
     */
    int gridColumnCount = 8;
    /**
     * Running sum of column widths, built up by prepareGridColumnsWidth; showGridDialog resets it
     * to 0 first so the total does not keep growing from one dialog to the next.
     */
    int gridColumnWidth = 0;

    /**
     * Per-column pixel widths and column indexes, shared by the header adapter and the data
     * adapter so both grids line up.
     */
    int[] headerCellsWidth;
    int[] headerCellsIndex;


    /**
     * Holds a single row of header labels; the grid rows get one three-string list per
     * StatisticData.
     */
    ArrayList<List<String>> columnHeader = new ArrayList<>();

    ArrayList<List<String>> columnData = new ArrayList<>();

    CustomGridData customGridData;


    /**
     * Non-cancelable spinner shown for the whole fetch.
     */
    ProgressDialog progressDialog;
    /**
     * Written by getEmployeesEvaluationData on the worker thread and read in onPostExecute to
     * choose which message, if any, to show.
     */
    int ErrNo = 1;
    String ErrMsg = "no data";


    /**
     * The three menu grids, each with branch, period and hierarchy choices.
     */
    GridView staffTurnOverGrid, absenceOfStaffGrid, averageAdvanceGrid;

    EvaluationAdapter staffTurnOverAdapter, absenceOfStaffAdapter, averageAdvanceAdapter;

    ArrayList<EvaluationItem> staffTurnOverItems, absenceOfStaffItems, averageAdvanceItems;

    /**
     * Each list starts empty and is replaced by a new list when the response is parsed; every item
     * carries at least three display strings used as table columns and chart values.
     */
    ArrayList<StatisticData> staffByPeriodicData = new ArrayList<>();
    ArrayList<StatisticData> staffByBranchData = new ArrayList<>();
    ArrayList<StatisticData> staffbyHierarchyData = new ArrayList<>();
    ArrayList<StatisticData> absenceByBranchData = new ArrayList<>();
    ArrayList<StatisticData> absenceByHierarchyData = new ArrayList<>();
    ArrayList<StatisticData> absenceByPeriodData = new ArrayList<>();
    ArrayList<StatisticData> avgadvByBranchData = new ArrayList<>();
    ArrayList<StatisticData> avgadvByBranchCountData = new ArrayList<>();
    ArrayList<StatisticData> loanOnEmpData = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employeeevaluation);

        // Enables the up arrow in the action bar; onOptionsItemSelected maps it to a back press.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.mnu_EmployeeEvalution);


        globalVar = new GlobalVar(this);
        DefaultLang = Locale.getDefault().getLanguage();
        globalVar = new GlobalVar(this);
        // Resolves the app language from the device default language via GlobalVar.
        language = globalVar.getlangValue(DefaultLang);

        staffTurnOverGrid = (GridView) findViewById(R.id.evaluationGrid);
        absenceOfStaffGrid = (GridView) findViewById(R.id.evaluationGrid1);
        averageAdvanceGrid = (GridView) findViewById(R.id.evaluationGrid2);


        // Item order matters: the click listeners below branch on positions 0, 1 and 2, so
        // reordering these items changes which list each choice opens.
        staffTurnOverItems = new ArrayList<>();
        staffTurnOverItems.add(new EvaluationItem(getResources().getString(R.string.by_branch), R.drawable.branch));
        staffTurnOverItems.add(new EvaluationItem(getResources().getString(R.string.by_period), R.drawable.calender));
        staffTurnOverItems.add(new EvaluationItem(getResources().getString(R.string.by_hierarchy), R.drawable.hierarchy));

        staffTurnOverAdapter = new EvaluationAdapter(staffTurnOverItems, EmployeesEvaluation_Activity.this);
        staffTurnOverGrid.setAdapter(staffTurnOverAdapter);


        absenceOfStaffItems = new ArrayList<>();
        absenceOfStaffItems.add(new EvaluationItem(getResources().getString(R.string.by_branch), R.drawable.branch));
        absenceOfStaffItems.add(new EvaluationItem(getResources().getString(R.string.by_period), R.drawable.calender));
        absenceOfStaffItems.add(new EvaluationItem(getResources().getString(R.string.by_hierarchy), R.drawable.hierarchy));


        absenceOfStaffAdapter = new EvaluationAdapter(absenceOfStaffItems, EmployeesEvaluation_Activity.this);
        absenceOfStaffGrid.setAdapter(absenceOfStaffAdapter);


        averageAdvanceItems = new ArrayList<>();
        averageAdvanceItems.add(new EvaluationItem(getResources().getString(R.string.by_branch), R.drawable.branch));
        averageAdvanceItems.add(new EvaluationItem(getResources().getString(R.string.by_period), R.drawable.calender));
        averageAdvanceItems.add(new EvaluationItem(getResources().getString(R.string.by_hierarchy), R.drawable.hierarchy));


        averageAdvanceAdapter = new EvaluationAdapter(averageAdvanceItems, EmployeesEvaluation_Activity.this);
        averageAdvanceGrid.setAdapter(averageAdvanceAdapter);


        // Each position builds three header labels to match the three values of its list's rows,
        // then opens the dialog with that list and a title.
        staffTurnOverGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 1) {
                    List<String> headerList = new ArrayList<>();


                    headerList.add(getResources().getString(R.string.period_no));
                    headerList.add(getResources().getString(R.string.period_name));
                    headerList.add(getResources().getString(R.string.percentage));


                    showGridDialog(headerList, staffByPeriodicData, getResources().getString(R.string.by_period));
                } else if (position == 0) {

                    List<String> headerList = new ArrayList<>();
                    headerList.add(getResources().getString(R.string.tv_branchno));
                    headerList.add(getResources().getString(R.string.branch_name));
                    headerList.add(getResources().getString(R.string.percentage));


                    showGridDialog(headerList, staffByBranchData, getResources().getString(R.string.by_branch));
                } else if (position == 2) {


                    List<String> headerList = new ArrayList<>();
                    headerList.add(getResources().getString(R.string.gd_header_hechyNo));
                    headerList.add(getResources().getString(R.string.tv_hierarchyname));
                    headerList.add(getResources().getString(R.string.percentage));

                    showGridDialog(headerList, staffbyHierarchyData, getResources().getString(R.string.by_hierarchy));
                }
            }
        });


        // Same three-position scheme as the staff grid, but over the three absence lists.
        absenceOfStaffGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 1) {
                    List<String> headerList = new ArrayList<>();
                    headerList.add(getResources().getString(R.string.period_no));
                    headerList.add(getResources().getString(R.string.period_name));
                    headerList.add(getResources().getString(R.string.percentage));

                    showGridDialog(headerList, absenceByPeriodData, getResources().getString(R.string.by_period));
                } else if (position == 0) {
                    List<String> headerList = new ArrayList<>();
                    headerList.add(getResources().getString(R.string.tv_branchno));
                    headerList.add(getResources().getString(R.string.branch_name));
                    headerList.add(getResources().getString(R.string.percentage));

                    showGridDialog(headerList, absenceByBranchData, getResources().getString(R.string.by_branch));
                } else if (position == 2) {
                    List<String> headerList = new ArrayList<>();
                    headerList.add(getResources().getString(R.string.gd_header_hechyNo));
                    headerList.add(getResources().getString(R.string.tv_hierarchyname));
                    headerList.add(getResources().getString(R.string.percentage));

                    showGridDialog(headerList, absenceByHierarchyData, getResources().getString(R.string.by_hierarchy));
                }
            }
        });

        // Here the third column is an amount, a count or a balance rather than a percentage; the
        // chart plots whichever third value the list holds.
        averageAdvanceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (position == 0) {

                    List<String> headerList = new ArrayList<>();
                    headerList.add(getResources().getString(R.string.tv_branchno));
                    headerList.add(getResources().getString(R.string.branch_name));
                    headerList.add(getResources().getString(R.string.tv_amount));


                    showGridDialog(headerList, avgadvByBranchData, getResources().getString(R.string.by_branch));
                } else if (position == 1) {


                    List<String> headerList = new ArrayList<>();
                    headerList.add(getResources().getString(R.string.tv_branchno));
                    headerList.add(getResources().getString(R.string.branch_name));
                    headerList.add(getResources().getString(R.string.count));


                    showGridDialog(headerList, avgadvByBranchCountData, getResources().getString(R.string.by_period));
                } else if (position == 2) {
                    List<String> headerList = new ArrayList<>();
                    headerList.add(getResources().getString(R.string.C_EmpNo));
                    headerList.add(getResources().getString(R.string.branch_name));
                    headerList.add(getResources().getString(R.string.balance));


                    showGridDialog(headerList, loanOnEmpData, getResources().getString(R.string.by_hierarchy));
                }
            }
        });


        // Built before the task starts because onPreExecute shows it at once.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.msg_please_wait));

        //getData
        new GetEmployeeEvaluationData().execute();
    }

    /**
     * Dismisses the spinner when the activity leaves the foreground so it is not left attached to
     * a window that is going away mid-fetch.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Replaces the locale on the resources' configuration and pushes it back with the current
     * display metrics so later resource lookups use that language.
     */
    public void setLocale(String lang) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }


    /**
     * Builds and shows a full-screen dialog for one list: a three-column table and a bar chart
     * whose heights come from each row's third value and labels from its second. The grid views
     * found here are stored in the shared fields because prepareGridToColumnHeader reads them, so
     * they must be assigned before that call.
     */
    public void showGridDialog(List<String> headerList, ArrayList<StatisticData> dataArrayList, String title) {

        final Dialog dialog = new Dialog(EmployeesEvaluation_Activity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_evaluation);
        // Both arguments equal MATCH_PARENT, so the dialog fills the screen.
        dialog.getWindow().setLayout(-1, -1);


        final HorizontalScrollView data_layout = (HorizontalScrollView) dialog.findViewById(R.id.data_Layout);
        final ImageView back_img = (ImageView) dialog.findViewById(R.id.back_image);
        final ImageView data_img = (ImageView) dialog.findViewById(R.id.image_data);
        final ImageView bar_img = (ImageView) dialog.findViewById(R.id.image_graph);

        final TextView graphTitle = (TextView) dialog.findViewById(R.id.dlg_title);
        graphTitle.setText(title);


        dialog.setTitle(title);


        // Resets the row heights and column totals left over from a previous dialog before they
        // are recomputed.
        col_HeightHeader = 80;
        col_HeightData = 80;


        gridColumnCount = 3;
        gridColumnWidth = 0;

        final BarChart stat_barchart = (BarChart) dialog.findViewById(R.id.stat_barchart);
        // The chart is made visible first; the two image buttons below then toggle between table
        // and chart.
        stat_barchart.setVisibility(View.VISIBLE);

        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        data_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                data_layout.setVisibility(View.VISIBLE);
                stat_barchart.setVisibility(View.GONE);
            }
        });

        bar_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                data_layout.setVisibility(View.GONE);
                stat_barchart.setVisibility(View.VISIBLE);
            }
        });


        gridBill_Main = (GridView) dialog.findViewById(R.id.leavedata);
        gridBill_MainHeader = (GridView) dialog.findViewById(R.id.leaveheader);
        gridForMain = (LinearLayout) dialog.findViewById(R.id.gridForLeaveForm);


        // setLayoutDirection exists from API 17 on, hence the version check; "ar" gives
        // right-to-left, "en" left-to-right, and any other value keeps the layout's own direction.
        if (Build.VERSION.SDK_INT > 16) {
            if (globalVar.getlangValue("").equals("ar")) {
                gridForMain.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else if (globalVar.getlangValue("").equals("en")) {
                gridForMain.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }


        // Allocated after gridColumnCount is set and before prepareGridToColumnHeader writes slots
        // 0 to 2 into them.
        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];


        // Recreated on every dialog so the header row and data rows from an earlier dialog do not
        // pile up.
        columnHeader = new ArrayList<List<String>>();
        prepareGridToColumnHeader(headerList);
        columnData = new ArrayList<List<String>>();

        // One row per StatisticData, in list order, taking its first, second and third values as
        // the three columns.
        for (int i = 0; i < dataArrayList.size(); i++) {

            List<String> strings = new ArrayList<String>();

            strings.add(dataArrayList.get(i).getDataOne());
            strings.add(dataArrayList.get(i).getDataTwo());
            strings.add(dataArrayList.get(i).getDataThree());

            columnData.add(strings);
        }


        //chart implement
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        ArrayList<String> strings = new ArrayList<>();


        for (int i = 0; i < dataArrayList.size(); i++) {
            // The third value is parsed as a float, e.g. "12.5" gives a bar of height 12.5 at x
            // index i; an empty or non-numeric value gets no bar, though its label is kept.
            try {
                BarEntry barEntry = new BarEntry(Float.parseFloat(dataArrayList.get(i).getDataThree()), i);
                barEntries.add(barEntry);
            } catch (NumberFormatException e) {
                Log.d("EmployeeValues", "no numeric value at " + i);
            }
            // Bar labels use the second value, so label i and bar i refer to the same row.
            strings.add(dataArrayList.get(i).getDataTwo());
        }

        BarDataSet barDataSet = new BarDataSet(barEntries, "");
        // Labels and entries are paired by index, which is why both loops walk the list in the
        // same order.
        BarData barData = new BarData(strings, barDataSet);

        stat_barchart.setData(barData);
        // An empty description keeps the chart from drawing its default description text.
        stat_barchart.setDescription("");
        stat_barchart.invalidate(); // refresh

        // Receives the same width and index arrays as the header adapter so each data cell matches
        // its header cell.
        customGridData = new CustomGridData(EmployeesEvaluation_Activity.this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
        gridBill_Main.setAdapter(customGridData);

        dialog.show();
    }


    /**
     * Adds the single header row, sizes rows and columns from the screen and installs the header
     * adapter. With a 1080 x 1920 screen, rows become 1920 * 10 / 100 = 192 px and each column
     * 1080 * 30 / 100 = 324 px, so gridColumnWidth totals 972 px.
     */
    private void prepareGridToColumnHeader(List<String> headerList) {
        columnHeader.add(headerList);

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        col_HeightData = (height * 10) / 100;
        col_HeightHeader = (height * 10) / 100;

        prepareGridColumnsWidth(c_docno, (width * 30) / 100);
        prepareGridColumnsWidth(c_docdate, (width * 30) / 100);
        prepareGridColumnsWidth(c_empno, (width * 30) / 100);

        // Both grids get the same total width so the header and the data scroll and line up
        // together.
        gridBill_MainHeader.setColumnWidth(gridColumnWidth);
        gridBill_Main.setColumnWidth(gridColumnWidth);
        gridBill_MainHeader.setAdapter(new CustomGridHeader(this, columnHeader, headerCellsWidth, headerCellsIndex, col_HeightHeader));


    }

    /**
     * Records one column's width and index and adds the width to the running total; Col must be
     * below gridColumnCount or the array write throws.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth += ColWidth;
    }

    /**
     * Runs on the worker thread: calls the service, replaces the nine list fields from the
     * response and sets ErrNo and ErrMsg; returns the raw response text, or an empty string if the
     * call threw.
     */
    private String getEmployeesEvaluationData() {

        // Preset so that any path that does not reach the Result object leaves a non-zero code
        // behind.
        ErrNo = 1001;
        ErrMsg = "";
        WsPublicVar wsPublicVar = new WsPublicVar(EmployeesEvaluation_Activity.this);
        String ServerURL = "";
        try {
            String MethodsUrl = wsPublicVar.EmployeeEvaluationData(globalVar.getLangFlag("2"));
            ServiceHandler sh = new ServiceHandler(EmployeesEvaluation_Activity.this);
            ServerURL = sh.makeServiceCall(MethodsUrl, 1);
            Log.d("getAllEmpDataDetails", MethodsUrl);
            JSONObject jsonObj;
            // "NoConnect" is the text this code treats as a connection failure; any other non-null
            // text is parsed as JSON.
            if (ServerURL != null && !ServerURL.equals("NoConnect")) {
                jsonObj = new JSONObject(ServerURL);

                // All nine arrays are fetched before any list is replaced, so if one key is
                // missing getJSONArray throws and every list keeps its old contents.
                JSONArray staffbyperiodicJsonArray = jsonObj.getJSONArray("staffbyperiodic");
                JSONArray staffbybranchJsonArray = jsonObj.getJSONArray("staffbybranch");
                JSONArray staffbyhierarchyJsonArray = jsonObj.getJSONArray("staffbyhierarchy");
                JSONArray avgadvByBranchJsonArray = jsonObj.getJSONArray("avgadvbybranch");
                JSONArray avgadvByBranchCountJsonArray = jsonObj.getJSONArray("avgadvbybranchcount");
                JSONArray loanOnEmpJsonArray = jsonObj.getJSONArray("loanonemp");
                JSONArray absenceByBranchJsonArray = jsonObj.getJSONArray("absencebybranch");
                JSONArray absenceByHierarchyJsonArray = jsonObj.getJSONArray("absencebyhierarchy");
                JSONArray absenceByPeriodJsonArray = jsonObj.getJSONArray("absencebyperiod");




                /*staffOnPeriodic*/
                staffByPeriodicData = new ArrayList<>();
                // optString yields an empty string for a missing field, so a row with gaps is
                // still added, though an empty third value gets no bar in the chart.
                for (int i = 0; i < staffbyperiodicJsonArray.length(); i++) {

                    staffByPeriodicData.add(new StatisticData(staffbyperiodicJsonArray.getJSONObject(i).optString("PRD_NO"), staffbyperiodicJsonArray.getJSONObject(i).optString("PRD_NM"), staffbyperiodicJsonArray.getJSONObject(i).optString("PRCNT")));


                }


                /*staffOnbranch*/
                staffByBranchData = new ArrayList<>();
                for (int i = 0; i < staffbybranchJsonArray.length(); i++) {

                    // Unlike the other fields, BRN_NO is read with getString, so a row without it
                    // throws and stops parsing, leaving this and all later lists unreplaced.
                    staffByBranchData.add(new StatisticData(staffbybranchJsonArray.getJSONObject(i).getString("BRN_NO"), staffbybranchJsonArray.getJSONObject(i).optString("BR_NM"), staffbybranchJsonArray.getJSONObject(i).optString("PRCNT")));


                }



                /*staffOnHierarchy*/
                staffbyHierarchyData = new ArrayList<>();
                for (int i = 0; i < staffbyhierarchyJsonArray.length(); i++) {

                    // HRCHY_NO is read with getString too, with the same effect if a row lacks it.
                    staffbyHierarchyData.add(new StatisticData(staffbyhierarchyJsonArray.getJSONObject(i).getString("HRCHY_NO"), staffbyhierarchyJsonArray.getJSONObject(i).optString("HRCHY_NM"), staffbyhierarchyJsonArray.getJSONObject(i).optString("PRCNT")));


                }


                /*avgadvByBranch*/
                avgadvByBranchData = new ArrayList<>();
                for (int i = 0; i < avgadvByBranchJsonArray.length(); i++) {

                    avgadvByBranchData.add(new StatisticData(avgadvByBranchJsonArray.getJSONObject(i).optString("BRN_NO"), avgadvByBranchJsonArray.getJSONObject(i).optString("BR_NM"), avgadvByBranchJsonArray.getJSONObject(i).optString("AMT")));


                }

                /*avgadvByBranchCount*/
                avgadvByBranchCountData = new ArrayList<>();
                for (int i = 0; i < avgadvByBranchCountJsonArray.length(); i++) {

                    avgadvByBranchCountData.add(new StatisticData(avgadvByBranchCountJsonArray.getJSONObject(i).optString("BRN_NO"), avgadvByBranchCountJsonArray.getJSONObject(i).optString("BR_NM"), avgadvByBranchCountJsonArray.getJSONObject(i).optString("CNT")));


                }


                /*loanOnEmp*/
                loanOnEmpData = new ArrayList<>();
                for (int i = 0; i < loanOnEmpJsonArray.length(); i++) {

                    loanOnEmpData.add(new StatisticData(loanOnEmpJsonArray.getJSONObject(i).optString("EMP_NO"), loanOnEmpJsonArray.getJSONObject(i).optString("EMP_NM"), loanOnEmpJsonArray.getJSONObject(i).optString("REM_BAL")));


                }


                /*absenceByBranch*/
                absenceByBranchData = new ArrayList<>();
                for (int i = 0; i < absenceByBranchJsonArray.length(); i++) {


                    absenceByBranchData.add(new StatisticData(absenceByBranchJsonArray.getJSONObject(i).optString("BRN_NO"), absenceByBranchJsonArray.getJSONObject(i).optString("BR_NM"), absenceByBranchJsonArray.getJSONObject(i).optString("PRCNT")));


                }


                /*absenceByHierarchy*/

                absenceByHierarchyData = new ArrayList<>();
                for (int i = 0; i < absenceByHierarchyJsonArray.length(); i++) {

                    absenceByHierarchyData.add(new StatisticData(absenceByHierarchyJsonArray.getJSONObject(i).optString("HRCHY_NO"), absenceByHierarchyJsonArray.getJSONObject(i).optString("HRCHY_NM"), absenceByHierarchyJsonArray.getJSONObject(i).optString("PRCNT")));


                }

                /*absenceByPeriod*/
                absenceByPeriodData = new ArrayList<>();
                for (int i = 0; i < absenceByPeriodJsonArray.length(); i++) {

                    // These rows use the five-value StatisticData constructor, carrying absent-day
                    // and employee counts besides the percentage.
                    absenceByPeriodData.add(new StatisticData(absenceByPeriodJsonArray.getJSONObject(i).optString("PRD_NO"), absenceByPeriodJsonArray.getJSONObject(i).optString("PRD_NM"), absenceByPeriodJsonArray.getJSONObject(i).optString("PRCNT"), absenceByPeriodJsonArray.getJSONObject(i).optString("ABSNT_DAY_CNT"), absenceByPeriodJsonArray.getJSONObject(i).optString("EMP_CNT")));

                }




                Log.d("EmployeeValues", absenceByPeriodData.size() + "" + " " + absenceByHierarchyData.size() + "" + " " + loanOnEmpData.size() + "");


                // Read only after all lists are replaced, so a missing Result object still leaves
                // the new lists in place while ErrNo ends as 1001.
                JSONObject ResultJsonObject = jsonObj.getJSONObject("Result");
                // A non-numeric err_no throws NumberFormatException, which the general catch turns
                // into code 1001 with an "Exception" message.
                ErrNo = Integer.parseInt(ResultJsonObject.getString("err_no").toString());
                ErrMsg = ResultJsonObject.optString("err_msg").toString();

            } else if ("NoConnect".equals(ServerURL)) {
                ErrNo = 1002; // can not Connect with Server
            } else {
                // A null response is also reported with code 1002.
                ErrNo = 1002;
            }

        } catch (JSONException e) {
            // First records the parse error text, then tries to read the response as an error
            // envelope whose "message" field itself holds JSON with ErrorNo and Message; if that
            // fails, the "JSONException" text stays.
            e.printStackTrace();
            ErrNo = 1001;
            ErrMsg = "JSONException\n" + e.getMessage();

            try {

                JSONObject jsonObj = new JSONObject(ServerURL);
                ErrMsg = jsonObj.getString("message");

                JSONObject jsonObj1 = new JSONObject(ErrMsg);
                ErrNo = jsonObj1.getInt("ErrorNo");
                ErrMsg = jsonObj1.getString("Message");

            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        } catch (Exception e) {
            // Any other failure, including an error thrown by the service call, also maps to code
            // 1001 with its message.
            e.printStackTrace();
            ErrNo = 1001;
            ErrMsg = "Exception\n" + e.getMessage();
        }

        // The caller does not parse this value; results reach the UI through the list fields and
        // ErrNo and ErrMsg.
        return ServerURL;
    }

    /**
     * Runs the fetch off the UI thread; the spinner is shown before it starts and dismissed when
     * it ends.
     */
    class GetEmployeeEvaluationData extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Only this call runs on the worker thread; onPreExecute and onPostExecute run on the
            // UI thread.
            String json = getEmployeesEvaluationData();
            return json;
        }

        @Override
        protected void onPostExecute(String s) {
            // Codes 0 and 100 show nothing; 1001 shows ErrMsg as is; 50 and 10 show the server
            // error string; 1002 shows the connection error string; any other code is silent.
            progressDialog.dismiss();

            String AlertMsg = "";
            if (ErrNo == 0 || ErrNo == 100) {
            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                AlertMsg = getResources().getString(R.string.msg_Error_Server);
                showMessage(AlertMsg);
            } else if (ErrNo == 1002) {
                AlertMsg = getResources().getString(R.string.msg_Error_Connection);
                showMessage(AlertMsg);
            }
            progressDialog.dismiss();
            super.onPostExecute(s);
        }

    }

    /**
     * Uses the application context, so the long toast does not depend on this activity's window.
     */
    public void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled here; every item still reaches the superclass handler.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
