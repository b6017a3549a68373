/*
 * Shows the employee's data-update requests as a table built from two GridViews, one for the
 * localized column titles and one for the rows. onCreate builds the titles, sizes the eleven
 * columns from the screen width and starts GetEmployeeUpdateDataReports, which the refresh item
 * and onResume also run. The task parses the service JSON into its own list on a worker thread,
 * then on the UI thread copies it into leaveItemses and turns each item into an eleven-string row
 * in columnData. ErrNo and ErrMsg
 * carry the outcome between those threads, and a row tap reads leaveItemses at the same position
 * to open the update screen.
 */
package com.jaldeto.oess.employeeservice;

import android.app.ProgressDialog;
import android.content.Context;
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

public class EmployeeUpdateReport_Activity extends BaseActivity{

    /**
     * headerColumns holds one list of the eleven column titles; columnData holds one eleven-string
     * list per report row, in the same order as leaveItemses, so a grid position maps straight to
     * its item.
     */
    ArrayList<List<String>> headerColumns = new ArrayList<List<String>>();
    ArrayList<List<String>> columnData = new ArrayList<List<String>>();
    /**
     * Header Cells Index
     **/
    int headerCellsIndex[];
    /**
     * Header Cells Width
     **/
    int headerCellsWidth[];
    /**
     * gridviewheader shows only the title row and gridviewpermissiondata the report rows; both get
     * the same summed column width and the same cell width and index arrays, so their columns line
     * up.
     */
    GridView gridviewheader, gridviewpermissiondata;
    /**
     * Number of all Columns
     **/
    int gridColumnCount = 11;
    /**
     * Column height For Grid Header
     **/
    int col_HeightHeader = 80;
    /**
     * Column height For Grid Data
     **/
    int col_HeightData = 80;
    /**
     * Total Column Width
     **/
    int gridColumnWidth = 0;
    LinearLayout gridForpermission;
    /**
     * Use to load the data to grid view
     **/
    CustomGridData customGridData;
    String Defaultlang = "";
    GlobalVar globalVar;
    ProgressDialog progressDialog;
    /**
     * Filled on the UI thread from the task's result and read by the click listener by grid
     * position; it is cleared before each load.
     */
    ArrayList<LeaveReportsItem> leaveItemses = new ArrayList<>();

    /**
     * Outcome code read by onPostExecute: 0 is success as reported by the service, 1001 a parse or
     * unexpected error with ErrMsg holding the text, 1002 no connection or no response, and 10, 50
     * or 100 a server error; any other value shows nothing.
     */
    int ErrNo;
    String ErrMsg = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalVar = new GlobalVar(this);
        Defaultlang = Locale.getDefault().getLanguage();
        globalVar.getlangValue(Defaultlang);
        /**change the locale**/
        setLocale(Locale.getDefault().getLanguage());
        setContentView(R.layout.activity_premission);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.title_emp_up_report);

        gridForpermission = (LinearLayout) findViewById(R.id.gridforpermission);
        // setLayoutDirection exists only from API 17, hence the SDK check; a language value other
        // than "ar" or "en" leaves the direction as the layout declares it.
        if (Build.VERSION.SDK_INT > 16) {
            if (globalVar.getlangValue("").equals("ar")) {
                gridForpermission.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else if (globalVar.getlangValue("").equals("en")) {
                gridForpermission.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }

        // Both arrays are sized by gridColumnCount, which must match the eleven titles below, the
        // eleven prepareGridColumnsWidth calls and the eleven values each row gets in
        // onPostExecute.
        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];

        // Titles appear in the same order as the values added per row in onPostExecute; changing
        // one order without the other mislabels columns.
        List<String> listColumns = new ArrayList<String>();
        listColumns.add(getString(R.string.C_ApprvOfHRSDept));
        listColumns.add(getString(R.string.direct_manager_approve));
        listColumns.add(getString(R.string.C_DocNO));
        listColumns.add(getString(R.string.C_DocDate));
        listColumns.add(getString(R.string.tv_type));
        listColumns.add(getString(R.string.C_EmpNo));
        listColumns.add(getString(R.string.tv_desc));
        listColumns.add(getString(R.string.tv_currentData));
        listColumns.add(getString(R.string.tv_newvalue));
        listColumns.add(getString(R.string.approvedDate));
        listColumns.add(getString(R.string.approvedDesc));

        headerColumns.add(listColumns);


        /**
         * Get Screen Size or Device Screen Width
         * **/
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // Each header and data cell is a tenth of the screen height, e.g. a height of 1920 pixels
        // gives 192.
        col_HeightHeader = (height * 10) / 100;
        col_HeightData = (height * 10) / 100;

        // Column widths are fractions of the screen width, so the whole table is several screens
        // wide; for a 1000-pixel width the columns get 500, 530, 350, 350 and seven times 450, and
        // gridColumnWidth sums to 4880.
        prepareGridColumnsWidth(0, (width * 50) / 100);
        prepareGridColumnsWidth(1, (width * 53) / 100);
        prepareGridColumnsWidth(2, (width * 35) / 100);
        prepareGridColumnsWidth(3, (width * 35) / 100);
        prepareGridColumnsWidth(4, (width * 45) / 100);
        prepareGridColumnsWidth(5, (width * 45) / 100);
        prepareGridColumnsWidth(6, (width * 45) / 100);
        prepareGridColumnsWidth(7, (width * 45) / 100);
        prepareGridColumnsWidth(8, (width * 45) / 100);
        prepareGridColumnsWidth(9, (width * 45) / 100);
        prepareGridColumnsWidth(10, (width * 45) / 100);
        gridviewheader = (GridView) findViewById(R.id.gridviewpermissionheader);
        gridviewpermissiondata = (GridView) findViewById(R.id.gridviewpermissiondata);

        // Both grids use the same summed width, keeping the header row aligned with the data rows.
        gridviewheader.setColumnWidth(gridColumnWidth);
        gridviewheader.setAdapter(new CustomGridHeader(this, headerColumns, headerCellsWidth,
                headerCellsIndex, col_HeightHeader));

        gridviewpermissiondata.setColumnWidth(gridColumnWidth);
        gridviewpermissiondata.setAdapter(new CustomGridData(this, columnData, headerCellsWidth,
                headerCellsIndex, col_HeightData));

        // The adapter set just above is replaced here; keeping this instance in customGridData
        // lets onPostExecute call notifyDataSetChanged on the adapter the grid actually uses, and
        // it reads the same columnData list that the task rebuilds.
        customGridData = new CustomGridData(this, columnData, headerCellsWidth,
                headerCellsIndex, col_HeightData);
        gridviewpermissiondata.setAdapter(customGridData);

        // The position indexes leaveItemses directly, which works because onPostExecute builds
        // columnData rows in the same order.
        gridviewpermissiondata.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("values", leaveItemses.get(position).getDocSrl() + " " + leaveItemses.get(position).getDocNo());
                Intent intent = new Intent(EmployeeUpdateReport_Activity.this, EmployeeUpdateDataUpdate_Activity.class);
                intent.putExtra("DocSrl", leaveItemses.get(position).getDocSrl());
                // "approved" is "0" only when both the direct-manager and HR values contain the
                // character 0; for example a manager value "0" with an HR value of "0-" plus the
                // not-approved text sends "0", while a manager value "1" sends "1".
                if (leaveItemses.get(position).getApproveDirectManager().contains("0") &&
                        leaveItemses.get(position).getApproveHrsDept().contains("0")) {
                    intent.putExtra("approved", "0");
                } else {
                    intent.putExtra("approved", "1");
                }
                startActivity(intent);
            }
        });
        /*prepare the progress dialog and load the reports*/
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the spinner stays until onPostExecute or onPause dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.msg_please_wait));

        new GetEmployeeUpdateDataReports().execute();

    }

    /**
     * Dismisses the spinner when the activity leaves the foreground, so a load still running does
     * not keep it shown over another screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (progressDialog != null)
            progressDialog.dismiss();
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Adds the refresh item that onOptionsItemSelected turns into a new load.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refresh_menu, menu);
        return true;
    }

    /**
     * Reloads only when the "update" flag in the "UpdateMyRequest" preferences is true; this
     * activity reads the flag but never resets it, so every resume reloads while it stays set, and
     * at launch a set flag starts a second load beside the one onCreate started.
     */
    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences preferences = getSharedPreferences("UpdateMyRequest", Context.MODE_PRIVATE);
        boolean update = preferences.getBoolean("update", false);
        if (update) {
            new GetEmployeeUpdateDataReports().execute();
        }
    }

    /**
     * Home acts as back and refresh starts a new load; both cases still fall through to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.refresh:
                new GetEmployeeUpdateDataReports().execute();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    //used to set Grid columns width
    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        // Each column must be prepared once: the index array records the column's own position and
        // gridColumnWidth only grows, so a second call for the same column would count its width
        // twice.
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth = gridColumnWidth + ColWidth;
    }


    /**
     * Long toast through the application context, used for the load's error messages.
     */
    public void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

    }

    /**
     * Replaces the locale in the shared resource configuration; onCreate calls it with the device
     * default language before inflating the layout.
     */
    public void setLocale(String lang) {
        Resources res = getResources();
        // Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    /**
     * Loads the report in three steps: onPreExecute clears both lists on the UI thread,
     * doInBackground fetches and parses into its own list, and onPostExecute converts items to
     * grid rows only when ErrNo is 0. Each run needs a new instance, as every caller here creates.
     */
    public class GetEmployeeUpdateDataReports extends AsyncTask<Void, Void, ArrayList<LeaveReportsItem>> {

        @Override
        protected void onPreExecute() {
            // Both lists are emptied before the fetch so a refresh replaces rows instead of
            // appending to them.
            progressDialog.show();
            leaveItemses.clear();
            columnData.clear();
            customGridData.notifyDataSetChanged();
            super.onPreExecute();
        }

        @Override
        protected ArrayList<LeaveReportsItem> doInBackground(Void... params) {
            // ErrNo starts at 1001 so any path that never sets it reports as a parse error.
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar Ws = new WsPublicVar(EmployeeUpdateReport_Activity.this);
            String jsonStr = "";
            ArrayList<LeaveReportsItem> parsedItems = new ArrayList<>();
            try {

                // The request URL is built from the employee number and language flag held in
                // globalVar.
                String MethodsUrl = Ws.EmployeeUpdateDataRecords(globalVar.getEmpno(""), globalVar.getLangFlag(""));
                Log.d("MethodsUrl", MethodsUrl);
                ServiceHandler sh = new ServiceHandler(EmployeeUpdateReport_Activity.this);
                // Making a request to url and getting response
                jsonStr = sh.makeServiceCall(MethodsUrl, 1);

                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Getting JSON Array node
                    parsedItems.clear();

                    JSONArray jsonArray;
                    // A reply without "Employee_Dtls" throws JSONException, handled in the catch
                    // below.
                    jsonArray = jsonObj.getJSONArray("Employee_Dtls");
                    Log.d("LeaveReports", jsonArray.length() + " ");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        LeaveReportsItem leaveReportsItem = new LeaveReportsItem();

                        // optString gives an empty string for a missing key, and each field here
                        // turns empty into "-" so no grid cell is blank.
                        String ApprovedHrs = "";
                        if (jsonObject.optString("APPROVED").isEmpty()) {
                            ApprovedHrs = "-";
                        } else {
                            ApprovedHrs = jsonObject.optString("APPROVED");
                        }

                        // HR status codes get their label appended: APPROVED "2" is stored as "2-"
                        // followed by the rejected text; other values, including "-", are stored
                        // unchanged.
                        if (ApprovedHrs.equals("0")) {
                            leaveReportsItem.setApproveHrsDept(ApprovedHrs + "-" + getResources().getString(R.string.tv_notapproved));
                        } else if (ApprovedHrs.equals("1")) {
                            leaveReportsItem.setApproveHrsDept(ApprovedHrs + "-" + getResources().getString(R.string.tv_approved));
                        } else if (ApprovedHrs.equals("2")) {
                            leaveReportsItem.setApproveHrsDept(ApprovedHrs + "-" + getResources().getString(R.string.tv_rejected));
                        } else {
                            leaveReportsItem.setApproveHrsDept(ApprovedHrs);
                        }

                        String ApproveFlag = "";
                        if (jsonObject.optString("APRVD_EMP_FLG").isEmpty()) {
                            ApproveFlag = "-";
                        } else {
                            ApproveFlag = jsonObject.optString("APRVD_EMP_FLG");
                        }
                        // The direct-manager flag is stored raw; onPostExecute turns 0, 1 and 2
                        // into labelled text.
                        leaveReportsItem.setApproveDirectManager(ApproveFlag);

                        //Set Doc No
                        String docNo = "";
                        if (jsonObject.optString("DOC_NO").isEmpty()) {
                            docNo = "-";
                        } else {
                            docNo = jsonObject.optString("DOC_NO");
                        }
                        leaveReportsItem.setDocNo(docNo);

                        //Set Doc Date
                        String docDate = "";
                        if (jsonObject.optString("DOC_DATE").isEmpty()) {
                            docDate = "-";
                        } else {
                            docDate = jsonObject.optString("DOC_DATE");
                            // Only non-empty dates go through changeFormat; "-" is kept as it is.
                            docDate = globalVar.changeFormat(docDate);
                        }
                        leaveReportsItem.setDocDate(docDate);

                        //Set Data Type
                        String typeNo;
                        if (jsonObject.optString("EMP_DATA_TYP").isEmpty())
                            typeNo = "-";
                        else {
                            typeNo = jsonObject.optString("EMP_DATA_TYP");
                        }
                        leaveReportsItem.setTypeNo(typeNo);

                        //Set Emp No
                        String empNo;
                        if (jsonObject.optString("EMP_NO").isEmpty())
                            empNo = "-";
                        else {
                            empNo = jsonObject.optString("EMP_NO");
                        }
                        leaveReportsItem.setEmpNo(empNo);

                        //Set Description
                        String description;
                        if (jsonObject.optString("DOC_DSC").isEmpty())
                            description = "-";
                        else {
                            description = jsonObject.optString("DOC_DSC");
                        }
                        leaveReportsItem.setDescription(description);

                        //Set Doc Srl
                        String docSrl;
                        if (jsonObject.optString("DOC_SRL").isEmpty())
                            docSrl = "-";
                        else {
                            docSrl = jsonObject.optString("DOC_SRL");
                        }
                        leaveReportsItem.setDocSrl(docSrl);

                        //Set EMP CRNT_DATA
                        String CRNT_DATA;
                        if (jsonObject.optString("CRNT_DATA").isEmpty()) {
                            CRNT_DATA = "-";
                            Log.d("called", "description null");
                        } else {
                            CRNT_DATA = jsonObject.optString("CRNT_DATA");
                            Log.d("called", "description emplty");
                        }

                        leaveReportsItem.setEmpCurrentData(CRNT_DATA);
                        //Set EMP NEW_DATA
                        String NEW_DATA;
                        if (jsonObject.optString("NEW_DATA").isEmpty()) {
                            NEW_DATA = "-";
                            Log.d("called", "description null");
                        } else {
                            NEW_DATA = jsonObject.optString("NEW_DATA");
                            Log.d("called", "description emplty");
                        }

                        leaveReportsItem.setEmpNewData(NEW_DATA);
                        //APRV_DATE
                        String APRV_DATE;
                        if (jsonObject.optString("APRV_DATE").isEmpty()) {
                            APRV_DATE = "-";
                        } else {
                            APRV_DATE = jsonObject.optString("APRV_DATE");
                        }

                        leaveReportsItem.setApprovedDate(APRV_DATE);
                        //APRV_DSC
                        String APRV_DSC;
                        if (jsonObject.optString("APRV_DSC").isEmpty()) {
                            APRV_DSC = "-";
                            Log.d("called", "description null");
                        } else {
                            APRV_DSC = jsonObject.optString("APRV_DSC");
                            Log.d("called", "description emplty");
                        }
                        leaveReportsItem.setApprovedDesc(APRV_DSC);
                        parsedItems.add(leaveReportsItem);
                    }
                    // Success is decided by the service's own err_no, not by parsing the rows; a
                    // non-numeric err_no throws NumberFormatException, caught by the generic
                    // handler as 1001 with an "Exception" message.
                    JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                    ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
                } else if ("NoConnect".equals(jsonStr)) {
                    ErrNo = 1002;
                } else {
                    ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "JSONException\n" + e.getMessage();
                // If the reply is still valid JSON with a "Result" object, its err_no and err_msg
                // replace the generic parse message, so a service error sent without
                // "Employee_Dtls" reaches the matching branch in onPostExecute; otherwise the 1001
                // text stays.
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject Obj = new JSONObject(jsonObj.getString("Result"));
                    ErrNo = Obj.getInt("err_no");
                    ErrMsg = Obj.getString("err_msg");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception\n" + e.getMessage();
            }

            // The parsed list comes back even after an error and may hold items parsed before the
            // failure; onPostExecute ignores them unless ErrNo is 0.
            return parsedItems;
        }

        @Override
        protected void onPostExecute(ArrayList<LeaveReportsItem> leaveReportsItems) {
            progressDialog.dismiss();
            // Each item becomes one row of eleven strings in header order; the HR and manager
            // statuses are mapped to text and the rest are copied.
            if (ErrNo == 0) {
                columnData.clear();
                leaveItemses.clear();
                leaveItemses.addAll(leaveReportsItems);
                for (int i = 0; i < leaveReportsItems.size(); i++) {
                    List<String> strings = new ArrayList<>();
                    if (leaveReportsItems.get(i).getApproveHrsDept().equals("0"))
                        strings.add(getString(R.string.trst_rep_0_not_apprd));
                    else if (leaveReportsItems.get(i).getApproveHrsDept().equals("1"))
                        strings.add(getString(R.string.trst_rep_1_apprvd));
                    else if (leaveReportsItems.get(i).getApproveHrsDept().equals("2"))
                        strings.add(getString(R.string.trst_rep_rejtd));
                    else
                        strings.add(leaveReportsItems.get(i).getApproveHrsDept());

                    // Manager value 0 is shown as "0-" plus the new-record text, 1 and 2 as
                    // approved and rejected; any other value, such as "-", is shown raw.
                    if (leaveReportsItems.get(i).getApproveDirectManager().equals("0"))
                        strings.add("0" + "-" + getResources().getString(R.string.newrecord));
                    else if (leaveReportsItems.get(i).getApproveDirectManager().equals("1"))
                        strings.add("1" + "-" + getResources().getString(R.string.tv_approved));
                    else if (leaveReportsItems.get(i).getApproveDirectManager().equals("2"))
                        strings.add("2" + "-" + getResources().getString(R.string.tv_rejected));
                    else
                        strings.add(leaveReportsItems.get(i).getApproveDirectManager());

                    strings.add(leaveReportsItems.get(i).getDocNo());
                    strings.add(leaveReportsItems.get(i).getDocDate());
                    strings.add(leaveReportsItems.get(i).getTypeNo());
                    strings.add(leaveReportsItems.get(i).getEmpNo());
                    strings.add(leaveReportsItems.get(i).getDescription());
                    strings.add(leaveReportsItems.get(i).getEmpCurrentData());
                    strings.add(leaveReportsItems.get(i).getEmpNewData());
                    strings.add(leaveReportsItems.get(i).getApprovedDate());
                    strings.add(leaveReportsItems.get(i).getApprovedDesc());
                    columnData.add(strings);
                }
                // Notifying customGridData redraws the data grid from the rebuilt columnData.
                customGridData.notifyDataSetChanged();
            } else if (ErrNo == 1001) {//JSONException
                showMessage(ErrMsg);

            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {//Web services error
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {//No internet Connection
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(leaveReportsItems);
        }
    }
}
