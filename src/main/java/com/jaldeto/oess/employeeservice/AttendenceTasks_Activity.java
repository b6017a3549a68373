/*
 * Shows the signed-in employee's attendance tasks in a two-part grid: a fixed header row and a
 * data grid that share one set of column widths and indexes. onCreate builds the 13 header
 * captions, sizes rows and columns from the screen, wires both adapters, then starts a
 * GetAttendanceTasks background task; the refresh menu item starts another. The task fetches JSON
 * from the web service and turns each record into a LeaveReportsItem. It reports its outcome
 * through the shared ErrNo and ErrMsg fields, which onPostExecute reads on the UI thread to either
 * fill columnData and refresh the grid or show a toast.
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
import android.view.MenuInflater;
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

public class AttendenceTasks_Activity extends BaseActivity {
    /**
     * Holds a single row, the captions, and is handed to the header adapter.
     */
    ArrayList<List<String>> headerColumns = new ArrayList<>();
    /**
     * Backing list of the data adapter: one inner list of 13 strings per record, in caption order.
     * It is refilled only in onPostExecute, which then notifies the adapter.
     */
    ArrayList<List<String>> columnData = new ArrayList<>();
    LinearLayout gridForAttendance;
    CustomGridData customGridData;
    GlobalVar globalVar;
    GridView gridviewheader, gridviewAttendancedata;
    /**
     * Must equal the number of captions and of values per row; the width and index arrays are
     * sized from it.
     */
    int gridColumnCount = 13;
    /**
     * Starting heights only; onCreate replaces both with 10% of the display height.
     */
    int col_HeightHeader = 80;
    int col_HeightData = 80;
    /**
     * Running sum of all column widths, built by prepareGridColumnsWidth and then applied as the
     * column width of both GridViews.
     */
    int gridColumnWidth = 0;
    ProgressDialog progressDialog;
    String Defaultlang = "";
    /**
     * headerCellsWidth[i] is the pixel width of column i, and headerCellsIndex[i] is set to i;
     * both arrays go to both adapters.
     */
    int[] headerCellsWidth;
    int[] headerCellsIndex;
    /**
     * Set by the task. 0 fills the grid, 1001 is the default and local-failure code with ErrMsg
     * holding the text, and 1002 means no usable response; other values come from the server's
     * err_no.
     */
    String ErrMsg = "";
    int ErrNo;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so every getString call in this activity reads from the context
        // that LocaleHelper.setLocale returns.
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
        getSupportActionBar().setTitle(R.string.mnu_Tsks);

        gridForAttendance = (LinearLayout) findViewById(R.id.gridforpermission);

        // setLayoutDirection exists only from API 17; older devices keep the default direction, as
        // do language values other than "ar" or "en".
        if (Build.VERSION.SDK_INT > 16) {
            if (globalVar.getlangValue("").equals("ar")) {
                gridForAttendance.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else if (globalVar.getlangValue("").equals("en")) {
                gridForAttendance.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];
        // Caption order fixes column order: onPostExecute adds item values in exactly this order,
        // and positions 0–12 line up with the prepareGridColumnsWidth calls below.
        List<String> listColumns = new ArrayList<>();
        listColumns.add(getString(R.string.C_EmpNo));
        listColumns.add(getString(R.string.C_EmpName));
        listColumns.add(getString(R.string.C_DocNO));
        listColumns.add(getString(R.string.C_DocDate));
        listColumns.add(getString(R.string.C_Frm_Date));
        listColumns.add(getString(R.string.C_To_Date));
        listColumns.add(getString(R.string.C_NoOfDays));
        listColumns.add(getString(R.string.C_Frm_Time));
        listColumns.add(getString(R.string.C_To_Time));
        listColumns.add(getString(R.string.C_DurationHours));
        listColumns.add(getString(R.string.C_DecisionIssueSide));
        listColumns.add(getString(R.string.tv_desc));
        listColumns.add(getString(R.string.tv_branchno));
        headerColumns.add(listColumns);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        // Integer division truncates; a 1920-pixel-tall display gives 192-pixel header and data
        // rows.
        col_HeightHeader = ((height * 10) / 100);
        col_HeightData = ((height * 10) / 100);

        // Widths are percentages of screen width, so the row is wider than the screen. On a
        // 1080-pixel-wide display the ten 45% columns get 486 each, column 6 gets 216, and columns
        // 7 and 8 get 237 (23760/100 truncated). gridColumnWidth therefore ends at 4860 + 216 +
        // 474 = 5550.
        prepareGridColumnsWidth(0, ((width * 45) / 100));
        prepareGridColumnsWidth(1, ((width * 45) / 100));
        prepareGridColumnsWidth(2, ((width * 45) / 100));
        prepareGridColumnsWidth(3, ((width * 45) / 100));
        prepareGridColumnsWidth(4, ((width * 45) / 100));
        prepareGridColumnsWidth(5, ((width * 45) / 100));
        prepareGridColumnsWidth(6, ((width * 20) / 100));
        prepareGridColumnsWidth(7, ((width * 22) / 100));
        prepareGridColumnsWidth(8, ((width * 22) / 100));
        prepareGridColumnsWidth(9, ((width * 45) / 100));
        prepareGridColumnsWidth(10, ((width * 45) / 100));
        prepareGridColumnsWidth(11, ((width * 45) / 100));
        prepareGridColumnsWidth(12, ((width * 45) / 100));

        gridviewheader = (GridView) findViewById(R.id.gridviewpermissionheader);
        gridviewAttendancedata = (GridView) findViewById(R.id.gridviewpermissiondata);
        // Both grids get the same total width and the same width and index arrays, which keeps
        // each caption aligned over its data cells.
        gridviewheader.setColumnWidth(gridColumnWidth);
        gridviewheader.setAdapter(new CustomGridHeader(this, headerColumns, headerCellsWidth, headerCellsIndex, col_HeightHeader));
        gridviewAttendancedata.setColumnWidth(gridColumnWidth);
        gridviewAttendancedata.setAdapter(new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData));
        // This is the adapter left on the data grid; onPostExecute calls notifyDataSetChanged on
        // it after refilling columnData, so it must be the instance set on the view.
        customGridData = new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
        gridviewAttendancedata.setAdapter(customGridData);
        progressDialog = new ProgressDialog(this);
        // Non-cancelable, so the spinner stays up during the request until onPostExecute or
        // onPause dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.msg_please_wait));
        // The task's onPreExecute shows progressDialog, so the dialog has to be built before this
        // first load starts.
        new GetAttendanceTasks().execute();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.refresh_menu, menu);
        return true;
    }

    /**
     * Records one column's width, sets its index to its own position, and adds the width to
     * gridColumnWidth. Col must be below gridColumnCount or the array write throws
     * ArrayIndexOutOfBoundsException. Calling it twice for the same column counts that width twice
     * in the total.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth = gridColumnWidth + ColWidth;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes back; refresh starts a new task that clears and reloads the data. In every
        // case, including unknown items, the superclass result is what gets returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.refresh:
                new GetAttendanceTasks().execute();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Changes the locale on the activity's current Resources configuration; only strings loaded
     * after the call use it, and text already on screen is not reloaded here.
     */
    public void setLocale(String lang) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the dialog from outliving a paused activity; a task still running calls dismiss
        // again in onPostExecute.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * doInBackground runs off the UI thread, parses into a list of its own, which it returns, and
     * writes the activity's ErrNo and ErrMsg, which onPostExecute reads.
     */
    public class GetAttendanceTasks extends AsyncTask<Void, Void, ArrayList<LeaveReportsItem>> {
        @Override
        protected void onPreExecute() {
            progressDialog.show();
            columnData.clear();
            customGridData.notifyDataSetChanged();
            super.onPreExecute();
        }

        @Override
        protected ArrayList<LeaveReportsItem> doInBackground(Void... voids) {
            ArrayList<LeaveReportsItem> attendanceItemses = new ArrayList<>();
            // Starting at 1001 means any path that never reaches err_no ends as a local error
            // whose ErrMsg is shown.
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(AttendenceTasks_Activity.this);
            String jsonStr = "";
            try {

                // The URL is built by WsPublicVar from the stored employee number and language
                // flag.
                String MethodsUrl = wsPublicVar.getAttendenceTasks(globalVar.getEmpno(""), globalVar.getLangFlag(""));
                Log.d("MethodsUrl", MethodsUrl);
                ServiceHandler sh = new ServiceHandler(AttendenceTasks_Activity.this);
                jsonStr = sh.makeServiceCall(MethodsUrl, 1);
                // A null response and the literal "NoConnect" both end as 1002, which
                // onPostExecute shows as the connection error message.
                if (jsonStr == null || jsonStr.equals("NoConnect")) {
                    if ("NoConnect".equals(jsonStr)) {
                        ErrNo = 1002;
                    } else {
                        ErrNo = 1002;
                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                    }
                } else {
                    try {
                        JSONObject jsonObj;
                        jsonObj = new JSONObject(jsonStr);
                        attendanceItemses.clear();
                        // Expected shape: an object with an "Attendence_List" array of records and
                        // a "Result" object holding "err_no". A missing array or a non-object
                        // entry throws JSONException and jumps to the handler below.
                        JSONArray jsonArray = jsonObj.getJSONArray("Attendence_List");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            LeaveReportsItem leaveReportsItem = new LeaveReportsItem();
                            // optString returns "" for a missing key, so absent and empty fields
                            // alike become "-". Dates pass through changeFormat and the two times
                            // through changeTimFormat only when present.
                            String empNo = jsonObject.optString("EMP_NO").isEmpty() ? "-" : jsonObject.optString("EMP_NO");
                            leaveReportsItem.setEmpNo(empNo);
                            String empName = jsonObject.optString("EMP_NAME").isEmpty() ? "-" : jsonObject.optString("EMP_NAME");
                            leaveReportsItem.setName(empName);
                            String docNo = jsonObject.optString("DOC_NO").isEmpty() ? "-" : jsonObject.optString("DOC_NO");
                            leaveReportsItem.setDocNo(docNo);
                            String docDate = jsonObject.optString("DOC_DATE").isEmpty() ? "-" : globalVar.changeFormat(jsonObject.optString("DOC_DATE"));
                            leaveReportsItem.setDocDate(docDate);
                            String fromDate = jsonObject.optString("F_DATE").isEmpty() ? "-" : globalVar.changeFormat(jsonObject.optString("F_DATE"));
                            leaveReportsItem.setFromDate(fromDate);
                            String toDate = jsonObject.optString("T_DATE").isEmpty() ? "-" : globalVar.changeFormat(jsonObject.optString("T_DATE"));
                            leaveReportsItem.setToDate(toDate);
                            String durDay = jsonObject.optString("DUR_DAY").isEmpty() ? "-" : jsonObject.optString("DUR_DAY");
                            leaveReportsItem.setNoOfDays(durDay);
                            if (jsonObject.optString("F_TIME").isEmpty()) {
                                String fromtime = ("-");
                                leaveReportsItem.setFromTime(fromtime);
                            } else {
                                String fromtime = jsonObject.optString("F_TIME");
                                leaveReportsItem.setFromTime(globalVar.changeTimFormat(fromtime));
                            }
                            if (jsonObject.optString("T_TIME").isEmpty()) {
                                String toTime = ("-");
                                leaveReportsItem.setToTime(toTime);
                            } else {
                                String toTime = jsonObject.optString("T_TIME");
                                leaveReportsItem.setToTime(globalVar.changeTimFormat(toTime));
                            }
                            String durTime = jsonObject.optString("DUR_TIME").isEmpty() ? "-" : jsonObject.optString("DUR_TIME");
                            leaveReportsItem.setNoOfHrs(durTime);
                            String descSide = jsonObject.optString("DCSN_SIDE").isEmpty() ? "-" : jsonObject.optString("DCSN_SIDE");
                            leaveReportsItem.setDecisionIssueside(descSide);
                            String description = jsonObject.optString("DOC_DSC").isEmpty() ? "-" : jsonObject.optString("DOC_DSC");
                            leaveReportsItem.setDescription(description);
                            String branchNo = jsonObject.optString("Brn_no").isEmpty() ? "-" : jsonObject.optString("Brn_no");
                            leaveReportsItem.setBranchNo(branchNo);
                            attendanceItemses.add(leaveReportsItem);
                        }
                        // err_no is read after the whole list is parsed, and only a value of 0
                        // lets onPostExecute display the rows. A non-numeric err_no throws
                        // NumberFormatException, which the outer handler turns into 1001.
                        JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                        ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ErrNo = 1001;
                        ErrMsg = "JSONException" + "\n" + e.getMessage();

                        try {
                            JSONObject jsonObj = new JSONObject(jsonStr);
                            JSONObject Obj = new JSONObject(jsonObj.getString("Result"));
                            ErrNo = Obj.getInt("err_no");
                            ErrMsg = Obj.getString("err_msg");
                        } catch (JSONException y) {
                            y.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception" + "\n" + e.getMessage();
            }
            return attendanceItemses;
        }

        @Override
        protected void onPostExecute(ArrayList<LeaveReportsItem> leaveReportsItems) {
            progressDialog.dismiss();
            // Only 0 fills the grid. 1001 shows ErrMsg itself, while 50, 100 and 10 share the
            // generic server message and 1002 gets the connection message. Any other code just
            // closes the dialog and shows nothing.
            if (ErrNo == 0) {
                columnData.clear();
                // Each row's 13 values follow the caption order built in onCreate, so the two
                // lists must change together.
                for (int i = 0; i < leaveReportsItems.size(); i++) {
                    ArrayList<String> strings = new ArrayList<>();
                    strings.add(leaveReportsItems.get(i).getEmpNo());
                    strings.add(leaveReportsItems.get(i).getName());
                    strings.add(leaveReportsItems.get(i).getDocNo());
                    strings.add(leaveReportsItems.get(i).getDocDate());
                    strings.add(leaveReportsItems.get(i).getFromDate());
                    strings.add(leaveReportsItems.get(i).getToDate());
                    strings.add(leaveReportsItems.get(i).getNoOfDays());
                    strings.add(leaveReportsItems.get(i).getFromTime());
                    strings.add(leaveReportsItems.get(i).getToTime());
                    strings.add(leaveReportsItems.get(i).getNoOfHrs());
                    strings.add(leaveReportsItems.get(i).getDecisionIssueside());
                    strings.add(leaveReportsItems.get(i).getDescription());
                    strings.add(leaveReportsItems.get(i).getBranchNo());
                    columnData.add(strings);
                }
                customGridData.notifyDataSetChanged();
            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(leaveReportsItems);
        }
    }
}
