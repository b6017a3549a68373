/*
 * Shows the current employee's extra-assignment attendance records in an 11-column grid, built
 * from a fixed header row and rows fetched from a web service. onCreate sizes the columns,
 * attaches header and data adapters to the two grids, then starts GetAttendanceExtraAssainment;
 * the refresh menu item starts it again. The task clears the shared lists on the UI thread, then
 * downloads and parses the JSON in the background into attendanceItemses, setting ErrNo and
 * ErrMsg. onPostExecute reads those fields and either refills columnData and notifies
 * customGridData, or shows an error toast. The progress dialog, the lists and the error fields are
 * activity fields shared by every run of the task.
 */
package com.jaldeto.oess.employeeservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jaldeto.oess.Main.Application.LocaleHelper;
import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.grid.CustomGridData;
import com.jaldeto.oess.grid.CustomGridHeader;
import com.jaldeto.oess.model.LeaveReportsItem;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceExtraAssainmentActivity extends BaseActivity {
    GlobalVar globalVar;
    GridView gridviewheader, gridviewAttendancedata;
    LinearLayout gridForAttendance;
    ProgressDialog progressDialog;
    /**
     * Status of the last fetch. 0 means success, 1001 a parsing or other exception, and 1002 no
     * connection or no reply; any other value is the server's err_no.
     */
    int ErrNo;
    /**
     * Holds a single header row: one list of 11 labels.
     */
    ArrayList<List<String>> headerColumns = new ArrayList<List<String>>();
    /**
     * Row data for the grid. The same list object is given to customGridData; it is cleared before
     * each fetch and refilled after a successful one.
     */
    ArrayList<List<String>> columnData = new ArrayList<List<String>>();
    int[] headerCellsWidth;
    int[] headerCellsIndex;
    /**
     * Sizes the width and index arrays. It must match the 11 header labels and the 11 values added
     * for each row in onPostExecute.
     */
    int gridColumnCount = 11;
    int col_HeightHeader = 80, col_HeightData = 80;
    int gridColumnWidth = 0;
    String Defaultlang = "";
    /**
     * Records parsed by the latest fetch. It is filled on the background thread and returned as
     * the task's result.
     */
    ArrayList<LeaveReportsItem> attendanceItemses = new ArrayList<>();
    String ErrMsg = "";
    /**
     * The adapter left attached to the data grid, and the one notified after each successful
     * fetch.
     */
    CustomGridData customGridData;
    GetAttendanceExtraAssainment fetchTask;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the locale from LocaleHelper before any resources are read,
        // so the getString calls in onCreate return localized labels.
        super.attachBaseContext(LocaleHelper.setLocale(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalVar = new GlobalVar(this);
        setContentView(R.layout.activity_premission);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.mnu_Extra_Assgn);
        gridForAttendance = (LinearLayout) findViewById(R.id.gridforpermission);
        // Layout direction can be set only from API 17. ar makes the grid right-to-left, en makes
        // it left-to-right, and any other value keeps the default.
        if (Build.VERSION.SDK_INT > 16) {
            if (globalVar.getlangValue("").equals("ar")) {
                gridForAttendance.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else if (globalVar.getlangValue("").equals("en")) {
                gridForAttendance.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }

        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];


        // The order of these labels fixes the column order. onPostExecute adds each row's values
        // in the same order.
        List<String> listColumns = new ArrayList<>();
        listColumns.add(getString(R.string.C_EmpNo)); //0
        listColumns.add(getString(R.string.C_EmpName)); //1
        listColumns.add(getString(R.string.C_DocNO)); //2
        listColumns.add(getString(R.string.C_DocDate));
        listColumns.add(getString(R.string.C_Frm_Date));
        listColumns.add(getString(R.string.C_To_Date));
        listColumns.add(getString(R.string.C_NoOfDays));
        listColumns.add(getString(R.string.C_DecisionIssueSide));
        listColumns.add(getString(R.string.C_Assainmenttype));
        listColumns.add(getString(R.string.docdesc));
        listColumns.add(getString(R.string.tv_branchno));


        headerColumns.add(listColumns);

        // Both row heights are 10% of the display height, for example 192 pixels on a
        // 1920-pixel-high display.
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth(); // deprecated
        int height = display.getHeight();
        col_HeightHeader = 10 * height / 100;
        col_HeightData = 10 * height / 100;

        // Every column is 45% of the display width. On a 1080-pixel-wide display each column is
        // 486 pixels and gridColumnWidth sums to 5346, about five screens wide. These calls must
        // run before setColumnWidth below, which reads the finished sum.
        prepareGridColumnsWidth(0, 45 * width / 100);
        prepareGridColumnsWidth(1, 45 * width / 100);
        prepareGridColumnsWidth(2, 45 * width / 100);
        prepareGridColumnsWidth(3, 45 * width / 100);
        prepareGridColumnsWidth(4, 45 * width / 100);
        prepareGridColumnsWidth(5, 45 * width / 100);
        prepareGridColumnsWidth(6, 45 * width / 100);
        prepareGridColumnsWidth(7, 45 * width / 100);
        prepareGridColumnsWidth(8, 45 * width / 100);
        prepareGridColumnsWidth(9, 45 * width / 100);
        prepareGridColumnsWidth(10, 45 * width / 100);

        gridviewheader = (GridView) findViewById(R.id.gridviewpermissionheader);
        gridviewAttendancedata = (GridView) findViewById(R.id.gridviewpermissiondata);

        gridviewheader.setColumnWidth(gridColumnWidth);
        gridviewheader.setAdapter(new CustomGridHeader(this, headerColumns, headerCellsWidth, headerCellsIndex, col_HeightHeader));

        gridviewAttendancedata.setColumnWidth(gridColumnWidth);
        // This first data adapter is replaced a few lines below by customGridData, which is the
        // one notified after a fetch.
        gridviewAttendancedata.setAdapter(new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData));

        customGridData = new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
        gridviewAttendancedata.setAdapter(customGridData);


        // The user cannot dismiss the dialog. It is closed in onPostExecute or onPause.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.msg_please_wait));

        // The first fetch starts once the grids and dialog exist. The task's onPreExecute shows
        // progressDialog, so the dialog must be created before this call.
        fetchTask = new GetAttendanceExtraAssainment();
        fetchTask.execute();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refresh_menu, menu);
        return true;
    }

    /**
     * Stores one column's width and index and adds the width to gridColumnWidth. Col must be below
     * gridColumnCount.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth = gridColumnWidth + ColWidth;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home returns to the previous screen. Refresh starts a new fetch task, which clears the
        // lists and shows the dialog again; while a fetch is still running it only shows the
        // dialog again. Both cases then fall through to the superclass
        // handler.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.refresh:
                if (fetchTask == null || fetchTask.getStatus() == AsyncTask.Status.FINISHED) {
                    fetchTask = new GetAttendanceExtraAssainment();
                    fetchTask.execute();
                } else {
                    progressDialog.show();
                }
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches and parses the records off the UI thread and applies them on it. It reads and writes
     * the activity's fields and keeps no state of its own.
     */
    public class GetAttendanceExtraAssainment extends AsyncTask<Void, Void, ArrayList<LeaveReportsItem>> {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread. The lists are emptied before the background work starts, so
            // rows from an earlier fetch are not mixed into the new result.
            progressDialog.show();
            attendanceItemses.clear();
            columnData.clear();
            customGridData.notifyDataSetChanged();
            super.onPreExecute();
        }

        @Override
        protected ArrayList<LeaveReportsItem> doInBackground(Void... params) {
            // Starts at 1001, so any path that leaves it unchanged is reported as a local error.
            // ErrMsg is reset so an earlier message is not shown again.
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar WsClass = new WsPublicVar(AttendanceExtraAssainmentActivity.this);
            String jsonStr = "";
            try {
                // The request URL is built from the stored employee number and language flag.
                String MethodsUrl = WsClass.getAttendenceExtraAssainment(globalVar.getEmpno(""), globalVar.getLangFlag(""));
                Log.d("MethodsUrl", MethodsUrl);
                ServiceHandler sh = new ServiceHandler(AttendanceExtraAssainmentActivity.this);
                jsonStr = sh.makeServiceCall(MethodsUrl, 1);
                // A reply of NoConnect or null skips parsing and is handled by the two branches at
                // the end of this chain.
                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    attendanceItemses.clear();
                    JSONArray array = null;
                    JSONObject Obj;
                    // getJSONArray throws JSONException when Attendence_List is missing. That
                    // sends control to the catch below, which reads the Result error object
                    // instead.
                    array = jsonObj.getJSONArray("Attendence_List");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject Obj2 = array.getJSONObject(i);
                        LeaveReportsItem leaveReportsItem = new LeaveReportsItem();
                        // optString yields an empty string for a missing key. Every empty field is
                        // stored as a dash, so no grid cell is left blank.
                        String value = Obj2.optString("EMP_NO");
                        if (Obj2.optString("EMP_NO").isEmpty()){
                            value = "-";
                        }
                        else {
                            value = Obj2.optString("EMP_NO");

                        }
                        leaveReportsItem.setEmpNo(value);
                        value = Obj2.optString("EMP_NAME");
                        if (Obj2.optString("EMP_NAME").isEmpty()){
                            value = "-";
                        }
                        else {
                            value = Obj2.optString("EMP_NAME");
                        }
                        leaveReportsItem.setName(value);
                        String docNo = Obj2.optString("DOC_NO");
                        if (Obj2.optString("DOC_NO").isEmpty()){
                            docNo = "-";
                        }
                        else {
                            docNo = Obj2.optString("DOC_NO");
                        }
                        leaveReportsItem.setDocNo(docNo);
                        String docDate = Obj2.optString("DOC_DATE");
                        if (Obj2.optString("DOC_DATE").isEmpty()){
                            docDate = "-";
                        }
                        else {
                            docDate = Obj2.optString("DOC_DATE");
                            // Only non-empty dates go through changeFormat; the dash placeholder
                            // is stored as it is.
                            docDate = globalVar.changeFormat(docDate);
                        }
                        leaveReportsItem.setDocDate(docDate);

                        String fromdate = Obj2.optString("F_DATE");
                        if (Obj2.optString("F_DATE").isEmpty()){
                            fromdate = "-";
                        }
                        else {
                            fromdate = Obj2.optString("F_DATE");
                            fromdate = globalVar.changeFormat(fromdate);
                        }
                        leaveReportsItem.setFromDate(fromdate);
                        String toDate = Obj2.optString("T_DATE");
                        if (Obj2.optString("T_DATE").isEmpty()){
                            toDate = "-";
                        }
                        else {
                            toDate = Obj2.optString("T_DATE");
                            toDate = globalVar.changeFormat(toDate);
                        }
                        leaveReportsItem.setToDate(toDate);
                        String durDay = Obj2.optString("DUR_DAY");
                        if (Obj2.optString("DUR_DAY").isEmpty()){
                            durDay = "-";
                        }
                        else {
                            durDay = Obj2.optString("DUR_DAY");
                        }
                        leaveReportsItem.setNoOfDays(durDay);

                        String fromtime;

                        // Times are converted with changeTimFormat. Like the hour duration, they
                        // are stored on the item, but onPostExecute does not put them in the grid.
                        if (Obj2.optString("F_TIME").isEmpty()) {
                            fromtime = "-";
                            leaveReportsItem.setFromTime(fromtime);
                        }
                        else {
                            fromtime = Obj2.optString("F_TIME");

                            leaveReportsItem.setFromTime(globalVar.changeTimFormat(fromtime));
                        }

                        String totime;
                        if (Obj2.optString("T_TIME").isEmpty()){
                            totime = "-";
                            leaveReportsItem.setToTime(totime);
                        }
                        else {
                            totime = Obj2.optString("T_TIME");
                            leaveReportsItem.setToTime(globalVar.changeTimFormat(totime));
                        }

                        String durTime = Obj2.optString("DUR_TIME");
                        if (Obj2.optString("DUR_TIME").isEmpty()){
                            durTime = "-";
                        }
                        else {
                            durTime = Obj2.optString("DUR_TIME");

                        }
                        leaveReportsItem.setNoOfHrs(durTime);
                        String DCSNSIDE = Obj2.optString("DCSN_SIDE");
                        if (Obj2.optString("DCSN_SIDE").isEmpty()){
                            DCSNSIDE = "-";
                        }
                        else {
                            DCSNSIDE = Obj2.optString("DCSN_SIDE");

                        }
                        leaveReportsItem.setDecisionIssueside(DCSNSIDE);

                        String assaimentTypt = Obj2.optString("ASGN_TYP");
                        if (Obj2.optString("ASGN_TYP").isEmpty()){
                            assaimentTypt = "-";
                        }
                        else {
                            assaimentTypt  = Obj2.optString("ASGN_TYP");
                        }
                        leaveReportsItem.setAssaimentType(assaimentTypt);

                        String description = Obj2.optString("DOC_DSC");
                        if (Obj2.optString("DOC_DSC").isEmpty()){
                            description = "-";
                        }
                        else {
                            description = Obj2.optString("DOC_DSC");
                        }
                        leaveReportsItem.setDescription(description);

                        String branchNo = Obj2.optString("Brn_no");
                        if (Obj2.optString("Brn_no").isEmpty()){
                            branchNo = "-";
                        }
                        else {
                            branchNo = Obj2.optString("Brn_no");
                        }
                        leaveReportsItem.setBranchNo(branchNo);
                        attendanceItemses.add(leaveReportsItem);
                    }

                    // The server's status is read after the list. A Result without err_no ends in
                    // the JSON catch, and a non-numeric value ends in the general catch with ErrNo
                    // 1001.
                    Obj = jsonObj.getJSONObject("Result");
                    ErrNo = Integer.parseInt(Obj.getString("err_no").toString());
                } else if ("NoConnect".equals(jsonStr)) {
                    ErrNo = 1002;

                } else {
                    ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            }catch (JSONException e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "JSONException\n" + e.getMessage();
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject Obj = new JSONObject(jsonObj.getString("Result"));
                    ErrNo = Obj.getInt("err_no");
                    ErrMsg = Obj.getString("err_msg");
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception\n" + e.getMessage();

            }
            // The field itself is returned, so items parsed before a failure are still in it.
            // onPostExecute uses them only when ErrNo is 0.
            return attendanceItemses;
        }

        @Override
        protected void onPostExecute(ArrayList<LeaveReportsItem> leaveReportsItems) {
            progressDialog.dismiss();
            // ErrNo 0 rebuilds the rows in header order and notifies customGridData. 1001 shows
            // the local or server message, 50, 100 and 10 show the generic server error, and 1002
            // shows the connection error. Any other code shows nothing and leaves columnData
            // empty, since onPreExecute already cleared it.
            if (ErrNo == 0) {
                columnData.clear();
                for (int i = 0; i < leaveReportsItems.size(); i++) {
                    List<String> listColumns = new ArrayList<>();
                    listColumns.add(leaveReportsItems.get(i).getEmpNo()); //0
                    listColumns.add(leaveReportsItems.get(i).getName()); //1
                    listColumns.add(leaveReportsItems.get(i).getDocNo());
                    listColumns.add(leaveReportsItems.get(i).getDocDate());
                    listColumns.add(leaveReportsItems.get(i).getFromDate());
                    listColumns.add(leaveReportsItems.get(i).getToDate());
                    listColumns.add(leaveReportsItems.get(i).getNoOfDays());
                    listColumns.add(leaveReportsItems.get(i).getDecisionIssueside());
                    listColumns.add(leaveReportsItems.get(i).getAssaimentType());
                    listColumns.add(leaveReportsItems.get(i).getDescription());
                    listColumns.add(leaveReportsItems.get(i).getBranchNo());
                    columnData.add(listColumns);
                }
                customGridData.notifyDataSetChanged();
            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            }  else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }

            super.onPostExecute(attendanceItemses);
        }
    }


    public void showMessage(String message) {
        // Shows the message as a long toast, using the application context.
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Changes the locale of this activity's resources in place. It is separate from the
     * LocaleHelper wrapping in attachBaseContext, and it affects only strings loaded afterwards.
     */
    public void setLocale(String lang) {
        Resources res = getResources();
        // Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }
}
