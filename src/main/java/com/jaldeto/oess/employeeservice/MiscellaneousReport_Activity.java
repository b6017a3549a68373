/*
 * Shows the signed-in employee's miscellaneous requests as a scrollable two-grid table and opens
 * one request for editing when a row is tapped. onCreate builds a fixed 13-column header, sizes
 * the columns from the screen, attaches the header and data adapters, then starts
 * GetMiscellaneousReports. That task clears the shared lists, fetches and parses the records off
 * the UI thread into a list of its own, and on the UI thread copies them into leaveItemses and
 * columnData, the list the data adapter reads. The refresh menu item and onResume (when the
 * "update" preference is set) start the same task again. Errors travel from the background step to
 * onPostExecute through ErrNo and ErrMsg.
 */
package com.jaldeto.oess.employeeservice;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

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

public class MiscellaneousReport_Activity extends BaseActivity {

    GlobalVar globalVar;

    GridView gridviewheader, gridviewpermissiondata;

    /**
     * Holds a single row: the 13 header labels built in onCreate.
     */
    ArrayList<List<String>> headerColumns = new ArrayList<>();
    /**
     * Display rows for the data grid; the same list instance is handed to the adapter, so it is
     * filled in place and followed by notifyDataSetChanged rather than being replaced.
     */
    ArrayList<List<String>> columnData = new ArrayList<>();

    int gridColumnCount = 13;
    int col_HeightHeader = 80, col_HeightData = 80;
    int gridColumnWidth = 0;
    String Defaultlang = "";
    LinearLayout gridForpermission;
    ProgressDialog progressDialog;

    CustomGridData customGridData;

    /**
     * Parsed records, kept in the same order as the rows of columnData so that a clicked grid
     * position indexes the matching record.
     */
    ArrayList<LeaveReportsItem> leaveItemses = new ArrayList<>();

    /**
     * Result code read by onPostExecute: 0 means success, 1001 a local or parse error with ErrMsg,
     * 1002 no connection, and 10, 50 or 100 a server error; any other value shows nothing.
     */
    int ErrNo;
    String ErrMsg = "";

    int[] headerCellsWidth;
    int[] headerCellsIndex;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalVar = new GlobalVar(this);
        Defaultlang = Locale.getDefault().getLanguage();
        globalVar.getlangValue(Defaultlang);

        setContentView(R.layout.activity_premission);

        getSupportActionBar().setHomeButtonEnabled(true); // Enable Back Button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.mnu_Misc_Req_Req_Report);

        gridForpermission = (LinearLayout) findViewById(R.id.gridforpermission);
        // setLayoutDirection exists only from API 17; 1 is right-to-left for Arabic and 0 is
        // left-to-right for English.
        if (Build.VERSION.SDK_INT > 16) {
            if (globalVar.getlangValue("").equals("ar")) {
            gridForpermission.setLayoutDirection(1);
            } else if (globalVar.getlangValue("").equals("en")) {
                gridForpermission.setLayoutDirection(0);
            }
        }

        // Both arrays are sized to gridColumnCount, which must equal the 13 header labels and the
        // 13 strings added per row in onPostExecute.
        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];

        List<String> listColumns;

        listColumns = new ArrayList<>();
        listColumns.add(getString(R.string.C_ApprvOfHRSDept));
        listColumns.add(getString(R.string.direct_manager_approve));
        listColumns.add(getString(R.string.tv_type));
        listColumns.add(getString(R.string.C_DocNO));
        listColumns.add(getString(R.string.C_DocDate));
        listColumns.add(getString(R.string.tv_desc));
        listColumns.add(getString(R.string.C_EmpNo));
        listColumns.add(getString(R.string.C_Frm_Date));
        listColumns.add(getString(R.string.C_To_Date));
        listColumns.add(getString(R.string.C_Frm_Time));
        listColumns.add(getString(R.string.C_To_Time));
        listColumns.add(getString(R.string.approvedDate));
        listColumns.add(getString(R.string.approvedDesc));
        headerColumns.add(listColumns);

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // Each row is 10% of the screen height, e.g. 192 px on a 1920 px tall display.
        col_HeightHeader = height * 10 / 100;
        col_HeightData = height * 10 / 100;
        // Each column is a share of the screen width, and the shares add up to 540%, so the table
        // is about 5.4 screens wide; on a 1000 px wide screen column 0 is 500 px and
        // gridColumnWidth ends at 5400.
        prepareGridColumnsWidth(0, width * 50 / 100);
        prepareGridColumnsWidth(1, width * 60 / 100);
        prepareGridColumnsWidth(2, width * 45 / 100);
        prepareGridColumnsWidth(3, width * 35 / 100);
        prepareGridColumnsWidth(4, width * 35 / 100);
        prepareGridColumnsWidth(5, width * 50 / 100);
        prepareGridColumnsWidth(6, width * 45 / 100);
        prepareGridColumnsWidth(7, width * 35 / 100);
        prepareGridColumnsWidth(8, width * 35 / 100);
        prepareGridColumnsWidth(9, width * 30 / 100);
        prepareGridColumnsWidth(10, width * 30 / 100);
        prepareGridColumnsWidth(11, width * 45 / 100);
        prepareGridColumnsWidth(12, width * 45 / 100);

        gridviewheader = (GridView) findViewById(R.id.gridviewpermissionheader);
        gridviewpermissiondata = (GridView) findViewById(R.id.gridviewpermissiondata);

        // Both grids get the same total width and share the width and index arrays, which keeps
        // header cells aligned with data cells.
        gridviewheader.setColumnWidth(gridColumnWidth);
        gridviewheader.setAdapter(new CustomGridHeader(this, headerColumns, headerCellsWidth, headerCellsIndex, col_HeightHeader));
        gridviewpermissiondata.setColumnWidth(gridColumnWidth);
        gridviewpermissiondata.setAdapter(new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData));
        // customGridData is the adapter that onPostExecute notifies, so it must be the one
        // attached last; it replaces the adapter set just above.
        customGridData = new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
        gridviewpermissiondata.setAdapter(customGridData);

        gridviewpermissiondata.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes leaveItemses directly, which relies on columnData having been
                // built from that list in the same order.
                Log.d("values", leaveItemses.get(position).getDocSrl() + " " + leaveItemses.get(position).getDocNo());
                Intent userDetails = new Intent(MiscellaneousReport_Activity.this, MiscellaneousUpdate_Activity.class);
                userDetails.putExtra("DocSrl", leaveItemses.get(position).getDocSrl());
                // The HRS value holds a code with a label suffix such as "0-…", so contains("0")
                // is used there, while the direct-manager value holds the raw code; "approved" is
                // "0" only when both read as not approved, e.g. manager "0" and HRS "0-…", and "1"
                // otherwise.
                if (leaveItemses.get(position).getApproveDirectManager().equals("0") && leaveItemses.get(position).getApproveHrsDept().contains("0"))
                    userDetails.putExtra("approved", "0");
                else
                    userDetails.putExtra("approved", "1");
                startActivity(userDetails);
            }
        });

        // Not cancelable, so the user cannot dismiss the spinner while a load is running; the task
        // shows it in onPreExecute and dismisses it in onPostExecute.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.msg_please_wait));

        new GetMiscellaneousReports().execute();
    }

    /**
     * Records a column's width, maps the column to itself in the index array and adds the width to
     * the grid total; it must be called once per column, because a repeated call would count that
     * column in gridColumnWidth twice.
     */
    private void prepareGridColumnsWidth(int col, int colWidth) {
        headerCellsWidth[col] = colWidth;
        headerCellsIndex[col] = col;
        gridColumnWidth += colWidth;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.refresh_menu, menu);
        // Returning true makes the inflated refresh menu visible.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the spinner when the activity leaves the foreground so its window is not left
        // attached to a paused activity.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sp = getSharedPreferences("UpdateMyRequest", MODE_PRIVATE);

        // Reloads the list when the "update" flag in the "UpdateMyRequest" preferences is true, so
        // that changes made on the update screen appear on return.
        if (sp.getBoolean("update", false)) {
            new GetMiscellaneousReports().execute();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.refresh:
                // Starts a fresh load; onPreExecute empties both lists before the new results
                // arrive.
                new GetMiscellaneousReports().execute();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    public void showMessage(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Replaces the locale in the app's resource configuration, so strings resolved afterwards use
     * the given language code.
     */
    public void setLocale(String lang) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }


    /**
     * Each instance runs once; callers always create a new one, as AsyncTask does not allow a
     * second execute on the same instance.
     */
    public class GetMiscellaneousReports extends AsyncTask<Void, Void, ArrayList<LeaveReportsItem>> {
        @Override
        protected void onPreExecute() {
            progressDialog.show();
            // Empties both lists before the background step, so a failed load leaves an empty
            // record list instead of stale rows.
            leaveItemses.clear();
            columnData.clear();
            customGridData.notifyDataSetChanged();
            super.onPreExecute();
        }

        @Override
        protected ArrayList<LeaveReportsItem> doInBackground(Void... arg0) {
            // Starts pessimistic: ErrNo stays 1001 unless the service reply supplies a code or the
            // connection check sets 1002.
            ErrNo = 1001;
            ErrMsg = "";
            String jsonStr = "";
            WsPublicVar wsPublicVar = new WsPublicVar(MiscellaneousReport_Activity.this);
            ArrayList<LeaveReportsItem> items = new ArrayList<>();
            try {
                // The request URL is built from the stored employee number and language flag.
                String MethodsUrl = wsPublicVar.MiscellaniousRecords(globalVar.getEmpno(""), globalVar.getLangFlag(""));
                Log.d("MethodsUrl", MethodsUrl);
                ServiceHandler sh = new ServiceHandler(MiscellaneousReport_Activity.this);
                jsonStr = sh.makeServiceCall(MethodsUrl, 1);
                // A null reply or the "NoConnect" marker skips parsing and both set ErrNo to 1002,
                // which onPostExecute reports as a connection error.
                if (jsonStr != null && !jsonStr.equals("NoConnect")) {

                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONArray jsonArray = jsonObj.getJSONArray("Miscelleneous_Dtls");
                    Log.d("LeaveReports", jsonArray.length() + " ");
                    items.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        LeaveReportsItem leaveReportsItem = new LeaveReportsItem();
                        String val;

                        // optString returns an empty string for a missing key, so missing and
                        // empty fields both become "-"; the same pattern repeats for every field
                        // below.
                        if (jsonObject.optString("APPROVED").isEmpty()) {
                            val = "-";
                        } else {
                            val = jsonObject.optString("APPROVED");
                        }

                        // Known approval codes are stored with a label, e.g. "1" becomes "1-"
                        // followed by the approved text; other values, including "-", are stored
                        // as they are.
                        if (val.equals("0")) {
                            leaveReportsItem.setApproveHrsDept(val + "-" + getResources().getString(R.string.tv_notapproved));
                        } else if (val.equals("1")) {

                            leaveReportsItem.setApproveHrsDept(val + "-" + getResources().getString(R.string.tv_approved));
                        } else if (val.equals("2")) {
                            leaveReportsItem.setApproveHrsDept(val + "-" + getResources().getString(R.string.tv_rejected));
                        } else {
                            leaveReportsItem.setApproveHrsDept(val);
                        }
                        if (jsonObject.optString("APRVD_EMP_FLG").isEmpty()) {
                            val = "-";
                        } else {
                            val = jsonObject.optString("APRVD_EMP_FLG");
                        }
                        leaveReportsItem.setApproveDirectManager(val);
                        if (jsonObject.optString("TYP_NO").isEmpty()) {
                            val = "-";
                        } else {
                            val = jsonObject.optString("TYP_NO");
                        }
                        leaveReportsItem.setTypeNo(val);

                        if (jsonObject.optString("DOC_NO").isEmpty()) {
                            val = "-";
                        } else {
                            val = jsonObject.optString("DOC_NO");
                        }
                        leaveReportsItem.setDocNo(val);

                        if (jsonObject.optString("DOC_DATE").isEmpty()) {
                            val = "-";
                        } else {
                            val = jsonObject.optString("DOC_DATE");
                            // Only non-empty dates go through changeFormat, so "-" is kept
                            // unchanged.
                            val = globalVar.changeFormat(val);
                        }
                        leaveReportsItem.setDocDate(val);

                        if (jsonObject.optString("DOC_SRL").isEmpty()) {
                            val = "-";
                        } else {
                            val = jsonObject.optString("DOC_SRL");
                        }
                        leaveReportsItem.setDocSrl(val);

                        if (jsonObject.optString("EMP_NO").isEmpty()) {
                            val = "-";
                        } else {
                            val = jsonObject.optString("EMP_NO");
                        }
                        leaveReportsItem.setEmpNo(val);

                        if (jsonObject.optString("F_DATE").isEmpty()) {
                            val = "-";
                        } else {
                            val = jsonObject.optString("F_DATE");
                            val = globalVar.changeFormat(val);
                        }
                        leaveReportsItem.setFromDate(val);

                        if (jsonObject.optString("T_DATE").isEmpty()) {
                            val = "-";
                        } else {
                            val = jsonObject.optString("T_DATE");
                            val = globalVar.changeFormat(val);
                        }
                        leaveReportsItem.setToDate(val);

                        if (jsonObject.optString("F_TIME").isEmpty()) {
                            val = "-";
                            leaveReportsItem.setFromTime(val);
                        } else {
                            val = jsonObject.optString("F_TIME");
                            // Times are reformatted with changeTimFormat only when present.
                            val = globalVar.changeTimFormat(val);
                            leaveReportsItem.setFromTime(val);
                        }
                        if (jsonObject.optString("T_TIME").isEmpty()) {
                            val = "-";
                            leaveReportsItem.setToTime(val);
                        } else {
                            val = jsonObject.optString("T_TIME");
                            val = globalVar.changeTimFormat(val);
                            leaveReportsItem.setToTime(val);
                        }

                        if (jsonObject.optString("PRMSN_RSON").isEmpty()) {
                            val = "-";
                        } else {
                            val = jsonObject.optString("PRMSN_RSON");
                        }
                        leaveReportsItem.setDescription(val);

                        if (jsonObject.optString("APRV_EMP_DATE").isEmpty()) {
                            val = "-";
                        } else {
                            val = jsonObject.optString("APRV_EMP_DATE");
                            val = globalVar.changeOnlyDate(val);
                        }
                        leaveReportsItem.setApprovedDate(val);
                        if (jsonObject.optString("APRV_EMP_DSC").isEmpty()) {
                            val = "-";
                            Log.d("called", "description null");
                        } else {
                            val = jsonObject.optString("APRV_EMP_DSC");
                            Log.d("called", "description emplty");
                        }
                        leaveReportsItem.setApprovedDesc(val);
                        items.add(leaveReportsItem);
                    }
                    // Result is read after the array, so a reply that lacks it throws here and is
                    // handled by the JSONException branch below.
                    JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                    ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());

                } else {

                    if ("NoConnect".equals(jsonStr))
                        ErrNo = 1002;
                    else {
                        ErrNo = 1002;
                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "JSONException\n" + e.getMessage();
                // A second parse tries to take err_no and err_msg from the server's Result object,
                // e.g. when the details array is missing; if that also fails, ErrNo stays 1001
                // with the exception text as ErrMsg.
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject Obj = new JSONObject(jsonObj.getString("Result"));
                    ErrNo = Obj.getInt("err_no");
                    ErrMsg = Obj.getString("err_msg");
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception\n" + ex.getMessage();
            }
            // Returns this task's own list; onPostExecute copies it into the list the click handler
            // uses.
            return items;
        }

        @Override
        protected void onPostExecute(ArrayList<LeaveReportsItem> result) {

            // Runs on the UI thread, so columnData and the adapter are changed only here and never
            // from doInBackground.
            progressDialog.dismiss();
            if (ErrNo != 0)
                leaveItemses.clear();
            if (ErrNo == 0) {
                leaveItemses.clear();
                leaveItemses.addAll(result);
                columnData.clear();
                for (int i = 0; i < result.size(); i++) {
                    ArrayList<String> strings = new ArrayList<>();
                    // The HRS value is stored as code plus label, or as the raw value or "-", and
                    // in those cases it is shown as stored by the final branch.
                    if (result.get(i).getApproveHrsDept().equals("0"))
                        strings.add(getString(R.string.trst_rep_0_not_apprd));
                    else if (result.get(i).getApproveHrsDept().equals("1"))
                        strings.add(getString(R.string.trst_rep_1_apprvd));
                    else if (result.get(i).getApproveHrsDept().equals("2"))
                        strings.add(getString(R.string.trst_rep_rejtd));
                    else
                        strings.add(result.get(i).getApproveHrsDept());

                    // The direct-manager value is stored raw, so codes 0, 1 and 2 become
                    // code-prefixed labels here, e.g. "2" becomes "2-" followed by the rejected
                    // text.
                    if (result.get(i).getApproveDirectManager().equals("0"))
                        strings.add("0-" + getResources().getString(R.string.newrecord));
                    else if (result.get(i).getApproveDirectManager().equals("1"))
                        strings.add("1-" + getResources().getString(R.string.tv_approved));
                    else if (result.get(i).getApproveDirectManager().equals("2"))
                        strings.add("2-" + getResources().getString(R.string.tv_rejected));
                    else
                        strings.add(result.get(i).getApproveDirectManager());
                    // The remaining values are added in the same order as the header labels, so
                    // that each lines up under its column.
                    strings.add(result.get(i).getTypeNo());
                    strings.add(result.get(i).getDocNo());
                    strings.add(result.get(i).getDocDate());
                    strings.add(result.get(i).getDescription());
                    strings.add(result.get(i).getEmpNo());
                    strings.add(result.get(i).getFromDate());
                    strings.add(result.get(i).getToDate());
                    strings.add(result.get(i).getFromTime());
                    strings.add(result.get(i).getToTime());
                    strings.add(result.get(i).getApprovedDate());
                    strings.add(result.get(i).getApprovedDesc());
                    columnData.add(strings);
                }
                // Notifies the adapter that shares columnData so the grid redraws with the new
                // rows.
                customGridData.notifyDataSetChanged();
            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }

            super.onPostExecute(leaveItemses);
        }
    }
}
