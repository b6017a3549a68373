/*
 * Loads a year/month list of employee requests from a web service and shows it both as a
 * seven-column grid and as a bar chart. onCreate reads the intent extras, builds the header row,
 * sizes the columns, attaches an empty data adapter and starts GetProcessedRequests. The task's
 * getDetails runs in the background; it fills requestsModels and the two bar chart lists and sets
 * ErrNo/ErrMsg. onPostExecute reads those fields on the UI thread and either builds grid rows and
 * chart entries or shows a toast. The options menu switches between the grid and the chart.
 */
package com.jaldeto.oess.employeeservice;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.grid.CustomGridData;
import com.jaldeto.oess.grid.CustomGridHeader;
import com.jaldeto.oess.model.RequestsModel;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Processed View Request class
 * get processed requests data and show it with grid view and bar chart
 */
public class ProcessedViewRequests_Activity extends BaseActivity {
    //internal vars
    String DefaultLang;
    GlobalVar globalVar;
    String language;
    /**
     * Placeholder only: prepareGridToColumnHeader overwrites both heights with 10% of the display
     * height before any adapter uses them.
     */
    int col_HeightHeader = 80;
    int col_HeightData = 80;
    /**
     * Column positions used as indexes into headerCellsWidth/headerCellsIndex; they must match the
     * order of the header labels in prepareGridToColumnHeader and of the values added per row in
     * onPostExecute.
     */
    int c_doc_type = 0;
    int c_doc_no = 1;
    int c_doc_date = 2;
    int c_branch_no = 3;
    int c_emp_no = 4;
    int c_approve_hrs_department = 5;
    int c_approve_of_direct_manager = 6;
    /**
     * Sizes headerCellsWidth and headerCellsIndex, so it must equal the number of c_ column
     * positions (0..6).
     */
    int gridColumnCount = 7;
    /**
     * Running sum of all column widths, grown by prepareGridColumnsWidth; it must start at 0 so
     * the total is counted once.
     */
    int gridColumnWidth = 0;

    /**
     * Written by getDetails on the background thread and read in onPostExecute: 0 means success,
     * 1001 a parse or other exception, 1002 no usable response; 10, 50 and 100 from the server get
     * a generic server-error message.
     */
    int ErrNo;
    String ErrMsg;
    //array contains column
    ArrayList<List<String>> columnHeader = new ArrayList<List<String>>();
    /**
     * Grid rows, one list of seven strings per request; onPostExecute appends to it and
     * CustomGridData is handed this same list.
     */
    ArrayList<List<String>> columnData = new ArrayList<List<String>>();
    //array columns width dynamic
    int[] headerCellsWidth;
    int[] headerCellsIndex;
    //list of grid views
    CustomGridData customGridData;
    List<String> ListColumnData;
    // array which contains all data received from web service
    ArrayList<RequestsModel> requestsModels = new ArrayList<>();
    //bar chart values and labels
    ArrayList<String> barchartValues = new ArrayList<>();
    ArrayList<String> barchartLables = new ArrayList<>();
    // defentions for views
    HorizontalScrollView horizontalView;
    GridView dashboardDataHeader;
    GridView dashboardData;
    LinearLayout dashboardLinerLayout;
    TextView textView;
    BarChart barChart;
    String processFlag = "";
    String processMethod = "";
    String year = "";
    String month = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //get value sent from previous activity
        year = getIntent().getExtras().getString("year");
        month = getIntent().getExtras().getString("month");
        processFlag = getIntent().getExtras().getString("process");
        processMethod = getIntent().getExtras().getString("processmethod");
        setContentView(R.layout.activity_processedview);
        //support action bar setting
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        //set title of screen which receive from previous activity
        getSupportActionBar().setTitle(getIntent().getExtras().getString("Title"));
        //for language
        DefaultLang = Locale.getDefault().getLanguage();
        globalVar = new GlobalVar(this);
        language = globalVar.getlangValue(DefaultLang);
        //find view by id
        textView = (TextView) findViewById(R.id.tv_noresults);
        dashboardLinerLayout = (LinearLayout) findViewById(R.id.dashboardLinerLayout);
        horizontalView = (HorizontalScrollView) findViewById(R.id.horizontalView);
        dashboardDataHeader = (GridView) findViewById(R.id.dashboardDataHeader);
        dashboardData = (GridView) findViewById(R.id.dashboardData);
        barChart = (BarChart) findViewById(R.id.processBarChart);
        // Both callbacks are empty, so tapping a bar has no effect beyond the chart's own
        // highlighting.
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
            }

            @Override
            public void onNothingSelected() {

            }
        });
        //for directon right to left and vice versa
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (globalVar.getlangValue("").equals("ar")) {
                dashboardLinerLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

            } else if (globalVar.getlangValue("").equals("en")) {
                dashboardLinerLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

            }
        }
        // The arrays must exist before prepareGridToColumnHeader, which writes into them through
        // prepareGridColumnsWidth.
        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];
        //set column header of grid view
        prepareGridToColumnHeader();
        //list for column data
        ListColumnData = new ArrayList<>();
        //set value to custom grid data
        customGridData = new CustomGridData(ProcessedViewRequests_Activity.this, columnData, headerCellsWidth, headerCellsIndex
                , col_HeightData);
        //set custom gridview
        dashboardData.setAdapter(customGridData);
        //call asyntask to connect with web service to get data
        new GetProcessedRequests().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.processed_menu, menu);
        // Returning true makes the data/graph menu visible.
        return true;
    }

    /////////// function put column header and columns grid width ///////////
    private void prepareGridToColumnHeader() {
        List<String> columnList = new ArrayList<>();
        // column headers
        columnList.add(getString(R.string.tv_doctype));
        columnList.add(getString(R.string.C_DocNO));
        columnList.add(getString(R.string.C_DocDate));
        columnList.add(getString(R.string.tv_branchno));
        columnList.add(getString(R.string.C_EmpNo));
        columnList.add(getString(R.string.C_ApprvOfHRSDept));
        columnList.add(getString(R.string.direct_manager_approve));
        // The header grid gets a single row holding the seven labels.
        columnHeader.add(columnList);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // Rows are a tenth of the screen height; for example, a 1920 px tall display gives 192 px
        // rows. Integer math drops any fraction.
        col_HeightData = height * 10 / 100;
        col_HeightHeader = height * 10 / 100;
        // get columns width
        prepareGridColumnsWidth(c_doc_type, width * 45 / 100);
        prepareGridColumnsWidth(c_doc_no, width * 30 / 100);
        prepareGridColumnsWidth(c_doc_date, width * 35 / 100);
        prepareGridColumnsWidth(c_branch_no, width * 30 / 100);
        prepareGridColumnsWidth(c_emp_no, width * 30 / 100);
        prepareGridColumnsWidth(c_approve_hrs_department, width * 45 / 100);
        prepareGridColumnsWidth(c_approve_of_direct_manager, width * 50 / 100);
        // Both grids get the summed width of all seven columns, so header and data rows line up.
        dashboardDataHeader.setColumnWidth(gridColumnWidth);
        dashboardData.setColumnWidth(gridColumnWidth);
        // The header adapter is created only after every width is known, because it receives the
        // filled arrays.
        dashboardDataHeader.setAdapter(new CustomGridHeader(this, this.columnHeader, headerCellsWidth, headerCellsIndex, col_HeightHeader));
    }

    /**
     * Records one column's width and index and adds the width to gridColumnWidth; calling it twice
     * for the same column would count that width twice in the total.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth += ColWidth;
    }
    ////////////////end of function contain columns///////////////

    //function which called for set language
    public void setLocale(String lang) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Changes the locale of this activity's Resources; only strings and layouts loaded after
        // the call pick up the new language.
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    //function set message befour send it in toast
    public void showMessage(String message) {
        // Uses the application context, so the toast does not depend on this activity's window.
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    //function which connect with web service to get data
    private String getDetails() {
        // Starts from the failure code so that any exit before the "Result" object is parsed
        // reports an error.
        ErrNo = 1001;
        ErrMsg = "";
        WsPublicVar wsPublicVar = new WsPublicVar(this);
        String jsonStr = "";
        requestsModels = new ArrayList<>();
        try {
            String MethodsUrl;
            //which url will call by which process
            if (processMethod.equals("1"))
                MethodsUrl = wsPublicVar.RequestInProcessBadge(processFlag, year, month);
            else MethodsUrl = wsPublicVar.RequestOnBadge(processFlag, year, month);
            ServiceHandler sh = new ServiceHandler(ProcessedViewRequests_Activity.this);
            jsonStr = sh.makeServiceCall(MethodsUrl, 1);
            Log.d("getAllEmpDataDetails", MethodsUrl);
            //read data from web service and put it in model class
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // A missing "GridView" array throws JSONException and sends control to the
                // fallback error parsing below.
                JSONArray jsonArray = jsonObj.getJSONArray("GridView");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String docType;
                    String docno;
                    String docDate;
                    String brno;
                    String empno;
                    String process_flg;
                    String approved_flag;
                    // Each null field becomes "-" so that the grid shows a dash rather than the
                    // text "null".
                    if (jsonObject.isNull("DOC_TYP")) docType = "-";
                    else docType = jsonObject.getString("DOC_TYP");
                    if (jsonObject.isNull("DOC_NO")) docno = "-";
                    else docno = jsonObject.getString("DOC_NO");
                    if (jsonObject.isNull("DOC_DATE")) docDate = "-";
                    else docDate = jsonObject.getString("DOC_DATE");
                    if (jsonObject.isNull("BRN_NO")) brno = "-";
                    else brno = jsonObject.getString("BRN_NO");
                    if (jsonObject.isNull("EMP_NO")) empno = "-";
                    else empno = jsonObject.getString("EMP_NO");
                    if (jsonObject.isNull("PRCSSD_FLG")) process_flg = "-";
                    else process_flg = jsonObject.getString("PRCSSD_FLG");
                    if (jsonObject.isNull("APRVD_EMP_FLG")) approved_flag = "-";
                    else approved_flag = jsonObject.getString("APRVD_EMP_FLG");
                    requestsModels.add(new RequestsModel(docType, docno, docDate, brno, empno, process_flg, approved_flag));
                }
                //put json array of chart data in ArrayList
                JSONArray barValues = jsonObj.getJSONArray("BarChartView");
                for (int i = 0; i < barValues.length(); i++) {
                    JSONObject jsonObject = barValues.getJSONObject(i);
                    barchartLables.add(jsonObject.optString("TYPE"));
                    barchartValues.add(jsonObject.optString("VALUE"));
                }
                //get json object whice contain err no nad err message
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                // Only after both arrays parse does ErrNo take the server's err_no. A non-numeric
                // err_no throws NumberFormatException, which the general catch turns into 1001.
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
                ErrMsg = resultJsonObject.optString("err_msg").toString();
            } else {
                // Both branches set 1002, so a null response and "NoConnect" are treated the same.
                if ("NoConnect".equals(jsonStr)) ErrNo = 1002;
                else ErrNo = 1002;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ErrNo = 1001;
            ErrMsg = "JSONException\n" + e.getMessage();
            try {
                // Tries to read a server error body whose "message" field is itself a JSON string
                // holding ErrorNo and Message. If the outer parse succeeds but the inner one
                // fails, ErrMsg keeps the raw message text and ErrNo stays 1001.
                JSONObject jsonObj = new JSONObject(jsonStr);
                ErrMsg = jsonObj.getString("message");
                jsonObj = new JSONObject(ErrMsg);
                ErrNo = jsonObj.getInt("ErrorNo");
                ErrMsg = jsonObj.getString("Message");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrNo = 1001;
            ErrMsg = "Exception\n" + e.getMessage();
        }
        // The raw response is returned, but onPostExecute relies only on the fields set above.
        return jsonStr;
    }

    ///asyntask which connect with ws in background
    class GetProcessedRequests extends AsyncTask<Void, Void, String> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute.
         */
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(ProcessedViewRequests_Activity.this);
            // Not cancelable, so the user cannot dismiss the spinner while the request is running.
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Runs off the UI thread, so getDetails must not touch any views; it only fills fields
            // that onPostExecute reads later.
            String JsonStr = getDetails();
            return JsonStr;
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            // Rows and chart are built only on success; a nonzero code not listed in the branches
            // below shows nothing.
            if (ErrNo == 0) {
                int i;
                // Each request becomes one row with values in
                // c_doc_type..c_approve_of_direct_manager order.
                for (i = 0; i < requestsModels.size(); i++) {
                    ArrayList<String> vales = new ArrayList<>();
                    // Known document type codes map to localized label resources; any other code,
                    // including the "-" placeholder, shows "-".
                    if (requestsModels.get(i).getDocType().equals("712"))
                        vales.add(getString(R.string.btn_vacation));
                    else if (requestsModels.get(i).getDocType().equals("710"))
                        vales.add(getString(R.string.mnu_permission));
                    else if (requestsModels.get(i).getDocType().equals("720"))
                        vales.add(getString(R.string.mnu_loan));
                    else if (requestsModels.get(i).getDocType().equals("715"))
                        vales.add(getString(R.string.btn_finance));
                    else if (requestsModels.get(i).getDocType().equals("718"))
                        vales.add(getString(R.string.btn_holiday));
                    else if (requestsModels.get(i).getDocType().equals("728"))
                        vales.add(getString(R.string.mnu_Mscl_Req));
                    else if (requestsModels.get(i).getDocType().equals("729"))
                        vales.add(getString(R.string.btn_taskAssign));
                    else if (requestsModels.get(i).getDocType().equals("727"))
                        vales.add(getString(R.string.btn_empData));
                    else if (requestsModels.get(i).getDocType().equals("739"))
                        vales.add(getString(R.string.title_trustclearanceUpdate));
                    else vales.add("-");
                    vales.add(requestsModels.get(i).getDocno());
                    vales.add(requestsModels.get(i).getDocDate());
                    vales.add(requestsModels.get(i).getBranchNo());
                    vales.add(requestsModels.get(i).getEmpno());
                    // Flags "0", "1" and "2" map to not approved, approved and rejected. Any other
                    // value shows "-", so every row holds seven values.
                    if (requestsModels.get(i).getHrsApproval().equals("0"))
                        vales.add(getString(R.string.tv_notapproved));
                    else if (requestsModels.get(i).getHrsApproval().equals("1"))
                        vales.add(getString(R.string.tv_approved));
                    else if (requestsModels.get(i).getHrsApproval().equals("2"))
                        vales.add(getString(R.string.tv_rejected));
                    else vales.add("-");
                    if (requestsModels.get(i).getManagerApproval().equals("0"))
                        vales.add(getString(R.string.tv_notapproved));
                    else if (requestsModels.get(i).getManagerApproval().equals("1"))
                        vales.add(getString(R.string.tv_approved));
                    else if (requestsModels.get(i).getManagerApproval().equals("2"))
                        vales.add(getString(R.string.tv_rejected));
                    else vales.add("-");
                    // Rows accumulate in columnData, which is not cleared before this loop.
                    columnData.add(vales);
                 }
                // A new adapter is built over the filled list and replaces the empty one set in
                // onCreate.
                customGridData = new CustomGridData(ProcessedViewRequests_Activity.this, columnData, headerCellsWidth, headerCellsIndex
                        , col_HeightData);
                dashboardData.setAdapter(customGridData);
                customGridData.notifyDataSetChanged();
                ArrayList<BarEntry> barEntries = new ArrayList<>();
                for (i = 0; i < barchartValues.size(); i++) {
                    // Each value string is parsed as an int, with the loop index as the x
                    // position, so bar i lines up with barchartLables.get(i).
                    BarEntry barEntry = new BarEntry(Integer.parseInt(barchartValues.get(i)), i);
                    barEntries.add(barEntry);
                }
                // The empty label keeps the data set from showing a legend name.
                BarDataSet barDataSet = new BarDataSet(barEntries, "");
                BarData barData = new BarData(barchartLables, barDataSet);
                barChart.setData(barData);
                barChart.setDescription("");
                barChart.invalidate();
                // With no requests, the grid and chart are hidden and the no-results text is shown
                // instead; the chart still holds the data that was just set.
                if (requestsModels.size() == 0) {
                    dashboardLinerLayout.setVisibility(View.GONE);
                    barChart.setVisibility(View.GONE);
                    textView.setVisibility(View.VISIBLE);

                }

            } else if (ErrNo == 1001) showMessage(ErrMsg);
            else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));

            }
            progressDialog.dismiss();
            super.onPostExecute(s);
        }
    }

    ///////menu item fuction/////
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The data and graph items swap which view is visible: horizontalView wraps the grid, and
        // barChart is the chart.
        switch (item.getItemId()) {
            case R.id.data:
                horizontalView.setVisibility(View.VISIBLE);
                barChart.setVisibility(View.GONE);
                break;
            case R.id.graph:
                horizontalView.setVisibility(View.GONE);
                barChart.setVisibility(View.VISIBLE);
                break;
            // The action bar home arrow acts like the back button and leaves this screen.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        // Returns the superclass result for every item, including the ones handled here.
        return super.onOptionsItemSelected(item);
    }

}
