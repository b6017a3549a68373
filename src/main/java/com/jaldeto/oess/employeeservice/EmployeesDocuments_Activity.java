/*
 * Shows a two-row grid of employee documents: a fixed header row and data rows filled from a web
 * service. onCreate builds the header labels and per-column pixel widths, attaches adapters that
 * share the columnData list, and starts a first fetch with flag "2". Each GetEmployeeDocuments run
 * clears the shared lists, fetches and parses JSON off the UI thread, records an error code in
 * ErrNo/ErrMsg, then either refills columnData and notifies the adapter or shows a toast. The
 * radio buttons and the refresh menu item change flag and start new fetches.
 */
package com.jaldeto.oess.employeeservice;

import android.app.ProgressDialog;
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
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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

public class EmployeesDocuments_Activity extends BaseActivity {
    ProgressDialog progressDialog;
    GlobalVar globalVar;
    LinearLayout gridForemployeeDocumets;
    GridView gridviewheader;
    GridView empDocumentdata;
    /**
     * Holds exactly one inner list, the header labels, which CustomGridHeader draws as the single
     * header row.
     */
    ArrayList<List<String>> headerColumns = new ArrayList<List<String>>();
    /**
     * Shared by reference with customGridData, so rows added here appear only after
     * notifyDataSetChanged.
     */
    ArrayList<List<String>> columnData = new ArrayList<List<String>>();
    CustomGridData customGridData;
    /**
     * Sets the length of headerCellsWidth and headerCellsIndex, so it must match the number of
     * prepareGridColumnsWidth calls.
     */
    int gridColumnCount = 11;
    int[] headerCellsWidth;
    int[] headerCellsIndex;
    int col_HeightHeader = 80;
    int col_HeightData = 80;
    /**
     * Running total of all column widths, built up by prepareGridColumnsWidth and then used as the
     * GridView column width.
     */
    int gridColumnWidth = 0;
    String Defaultlang="";
    /**
     * Filter code sent to the service: "0" near expiry, "1" expired, "2" all, going by which radio
     * button sets it.
     */
    String flag ="2";
    RadioButton rb_near_expire , rb_expired , rb_All;
    /**
     * Result code written by doInBackground and read in onPostExecute: 0 means success, 1001 a
     * local or parse error, 1002 no data or no connection, and other values come from the server's
     * err_no.
     */
    int ErrNo;
    String ErrMsg = "";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalVar = new GlobalVar(EmployeesDocuments_Activity.this);
        Defaultlang = Locale.getDefault().getLanguage();
        globalVar.getlangValue(Defaultlang);
        setContentView(R.layout.employee_documents);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.mnu_EMp_Doc);
        gridForemployeeDocumets =  (LinearLayout)findViewById(R.id.gridforpermission);
        rb_near_expire = (RadioButton)findViewById(R.id.rb_near_expire);
        rb_expired = (RadioButton)findViewById(R.id.rb_expired);
        rb_All = (RadioButton)findViewById(R.id.rb_All);
        // Checked before any listener is attached, so this does not start a fetch; the first load
        // comes from the execute call at the end of onCreate, with flag still "2".
        rb_All.setChecked(true);
        rb_near_expire.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // flag is written and a fetch starts only for the button that becomes checked, so
                // unchecking the previous button leaves the new filter in place.
                if (isChecked) {
                    flag = "0";
                    new GetEmployeeDocuments().execute();
                }
            }
        });
        rb_expired.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    flag = "1";
                    new GetEmployeeDocuments().execute();
                }
            }
        });
        rb_All.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    flag = "2";
                    new GetEmployeeDocuments().execute();
                }
            }
        });
        // setLayoutDirection exists only from API 17, hence the version check; languages other
        // than "ar" and "en" keep the default direction.
        if (Build.VERSION.SDK_INT > 16)
        {
            if (globalVar.getlangValue("").equals("ar"))
                gridForemployeeDocumets.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            else if (globalVar.getlangValue("").equals("en"))
                gridForemployeeDocumets.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];
        List<String> listColumns = new ArrayList<String>();
        listColumns.add(getString(R.string.C_EmpNo));
        listColumns.add(getString(R.string.C_EmpName));
        listColumns.add(getString(R.string.C_DocumentName));
        listColumns.add(getString(R.string.C_DocNO));
        listColumns.add(getString(R.string.C_IssueDate));
        listColumns.add(getString(R.string.C_ExpiryDate));
        listColumns.add(getString(R.string.C_Qualification_place));
        listColumns.add(getString(R.string.C_DurationAlaram));
        listColumns.add(getString(R.string.C_EqualIssueDate));
        listColumns.add(getString(R.string.C_EqualExpiryDate));
        listColumns.add(getString(R.string.C_EqualRenewalDate));
        headerColumns.add(listColumns);
        // Row heights are 10% of screen height and column widths are percentages of screen width,
        // so on a 1080x1920 screen rows are 192 px tall and columns 1 to 5 are 486 px wide.
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        col_HeightHeader = (height*10)/100;
        col_HeightData = (height*10)/100;
        // A width of 0 gives the employee-number column no horizontal space, though its index is
        // still recorded.
        prepareGridColumnsWidth(0, (width*0)/100);  // EMP No
        prepareGridColumnsWidth(1, (width*45)/100); // EMp Name
        prepareGridColumnsWidth(2, (width*45)/100); // Document Name
        prepareGridColumnsWidth(3, (width*45)/100); // DOC NO
        prepareGridColumnsWidth(4, (width*45)/100); // issue DATE
        prepareGridColumnsWidth(5, (width*45)/100); // DOC_END_Date
        prepareGridColumnsWidth(6, (width*50)/100); // ISSUE PLACE
        prepareGridColumnsWidth(7, (width*50)/100); // DUR ALRM
        prepareGridColumnsWidth(8, (width*50)/100); // EQUIL ISSUE DATE
        prepareGridColumnsWidth(9, (width*50)/100); // EQUIL DOC_END_Date
        // With width 1080 the total becomes 5*486 + 5*540 = 5130 px, which is the value passed to
        // setColumnWidth below.
        prepareGridColumnsWidth(10, (width*50)/100); // EQUIL Renewal Date
        gridviewheader = (GridView)findViewById(R.id.gridviewpermissionheader);
        empDocumentdata = (GridView)findViewById(R.id.gridviewpermissiondata);
        gridviewheader.setColumnWidth(gridColumnWidth);
        gridviewheader.setAdapter(new CustomGridHeader(this , headerColumns ,headerCellsWidth,headerCellsIndex,col_HeightHeader));
        empDocumentdata.setColumnWidth(gridColumnWidth);
        empDocumentdata.setAdapter(new CustomGridData(this , columnData ,headerCellsWidth,headerCellsIndex,col_HeightData));
        // This instance replaces the adapter set just above, and it is the one kept in
        // customGridData, so notifyDataSetChanged in onPostExecute reaches the grid that is
        // actually shown.
        customGridData = new CustomGridData(this , columnData ,headerCellsWidth,headerCellsIndex,col_HeightData);
        empDocumentdata.setAdapter(customGridData);
        progressDialog = new ProgressDialog(EmployeesDocuments_Activity.this);
        // Not cancelable, so the spinner stays up until onPostExecute or onPause dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.msg_please_wait));
        new GetEmployeeDocuments().execute();
    }
    /**
     * Call once per column, because gridColumnWidth only grows; a repeated call for the same
     * column would count its width twice. The index array maps each column to itself.
     */
    private void prepareGridColumnsWidth(int Col , int ColWidth)
    {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth = gridColumnWidth+ColWidth;
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Dismissed here so the dialog does not outlive the visible activity while a fetch is
        // still running.
        if (progressDialog !=null)
            progressDialog.dismiss();
    }



    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.refresh_menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.refresh:
                // Re-fetches with whatever flag the last radio change left.
                new GetEmployeeDocuments().execute();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Each run fills its own item list but reuses the activity's columnData, ErrNo and ErrMsg
     * rather than keeping its own state.
     */
    public class GetEmployeeDocuments extends AsyncTask<Void, Void, ArrayList<LeaveReportsItem>> {

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            // The rows are emptied before the background work starts, so the grid shows no stale
            // rows if this run ends in an error.
            columnData.clear();
            customGridData.notifyDataSetChanged();
            super.onPreExecute();
        }

        @Override
        protected ArrayList<LeaveReportsItem> doInBackground(Void... submanagerItemses) {
            // A list of this run only, so the UI thread never clears it while it is being filled.
            ArrayList<LeaveReportsItem> employeeDocumentsItems = new ArrayList<>();
            // Starts pessimistic: ErrNo only becomes 0 when the server's Result object says so.
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(EmployeesDocuments_Activity.this);
            String jsonStr = "";
            try {
                String MethodsUrl = wsPublicVar.getEmployeeDocuments(globalVar.getEmpno(""),globalVar.getLangFlag(""),flag);
                Log.d("MethodsUrl" , MethodsUrl);
                ServiceHandler sh = new ServiceHandler(EmployeesDocuments_Activity.this);
                jsonStr = sh.makeServiceCall(MethodsUrl, 1);

                // "NoConnect" is the marker returned for a failed connection; a null response also
                // leads to 1002.
                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONArray jsonArray = jsonObj.getJSONArray("EmployeeDoc_List");
                    employeeDocumentsItems.clear();
                    for(int i =0; i<jsonArray.length(); i++)
                    {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        LeaveReportsItem leaveReportsItem = new LeaveReportsItem();
                        // optString returns an empty string for a missing key, so absent or empty
                        // fields are stored as "-" and never as blank cells.
                        leaveReportsItem.setCodeno(jsonObject.optString("SUB_CODE_NO").isEmpty()?"-":jsonObject.optString("SUB_CODE_NO"));
                        leaveReportsItem.setCodename(jsonObject.optString("SUB_CODE_NM").isEmpty()?"-":jsonObject.optString("SUB_CODE_NM"));
                        leaveReportsItem.setDocNo(jsonObject.optString("DOC_NO").isEmpty()?"-":jsonObject.optString("DOC_NO"));
                        leaveReportsItem.setEmpNo(jsonObject.optString("EMP_NO").isEmpty()?"-":jsonObject.optString("EMP_NO"));
                        leaveReportsItem.setName(jsonObject.optString("EMP_NM").isEmpty()?"-":jsonObject.optString("EMP_NM"));
                        leaveReportsItem.setIssueDate(jsonObject.optString("ISSUE_DATE").isEmpty()?"-":jsonObject.optString("ISSUE_DATE"));
                        leaveReportsItem.setDocendDate(jsonObject.optString("DOC_END_DATE").isEmpty()?"-":jsonObject.optString("DOC_END_DATE"));
                        leaveReportsItem.setDocRenewalDate(jsonObject.optString("DOC_RNWL_DATE").isEmpty()?"-":jsonObject.optString("DOC_RNWL_DATE"));
                        leaveReportsItem.setIssuePlace(jsonObject.optString("ISSUE_PLACE").isEmpty()?"-":jsonObject.optString("ISSUE_PLACE"));
                        leaveReportsItem.setDurationAlaram(jsonObject.optString("DUR_ALRM").isEmpty()?"-":jsonObject.optString("DUR_ALRM"));
                        leaveReportsItem.setIssuedateEqual(jsonObject.optString("ISSUE_DATE_EQL").isEmpty()?"-":jsonObject.optString("ISSUE_DATE_EQL"));
                        leaveReportsItem.setExpireDateEqual(jsonObject.optString("DOC_END_DATE_EQL").isEmpty()?"-":jsonObject.optString("DOC_END_DATE_EQL"));
                        leaveReportsItem.setDocRnwlDateEqual(jsonObject.optString("DOC_RNWL_DATE_EQL").isEmpty()?"-":jsonObject.optString("DOC_RNWL_DATE_EQL"));
                        employeeDocumentsItems.add(leaveReportsItem);
                    }
                    // Read after the list is filled, so a missing Result object throws
                    // JSONException even though items were already parsed.
                    JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                    ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
                }  else {
                    if ("NoConnect".equals(jsonStr)) {ErrNo = 1002;} else {ErrNo = 1002;
                        Log.e("ServiceHandler", "Couldn't get any data from the url");}}
            } catch (final JSONException e) {
                e.printStackTrace();
                ErrNo = 1001;ErrMsg = "JSONException\n" + e.getMessage();
                // Second attempt for a reply that does not match the expected list format: if it
                // still carries Result, its err_no and err_msg replace the generic JSONException
                // text; otherwise 1001 with the exception message stays.
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject Obj = new JSONObject(jsonObj.getString("Result"));
                    ErrNo = Obj.getInt("err_no");
                    ErrMsg = Obj.getString("err_msg");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }catch (Exception e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception\n" + e.getMessage();
            }
            // This run's own list is returned whatever the outcome; onPostExecute uses ErrNo, not
            // the list's contents, to decide what to show.
            return employeeDocumentsItems;
        }

        @Override
        protected void onPostExecute(ArrayList<LeaveReportsItem> leaveReportsItems) {
            progressDialog.dismiss();
            // Only a zero code turns items into rows; each item becomes one list of strings
            // appended to columnData, with employee number and name joined by " - ".
            if (ErrNo == 0) {
                columnData.clear();
                for (int i = 0; i < leaveReportsItems.size(); i++) {
                    ArrayList<String> strings = new ArrayList<>();
                    strings.add(leaveReportsItems.get(i).getEmpNo());
                    strings.add(leaveReportsItems.get(i).getEmpNo()+ " - "+leaveReportsItems.get(i).getName());
                    strings.add(leaveReportsItems.get(i).getCodename());
                    strings.add(leaveReportsItems.get(i).getDocNo());
                    strings.add(leaveReportsItems.get(i).getIssueDate());
                    strings.add(leaveReportsItems.get(i).getDocendDate());
                    strings.add(leaveReportsItems.get(i).getIssuePlace());
                    strings.add(leaveReportsItems.get(i).getDurationAlaram());
                    strings.add(leaveReportsItems.get(i).getIssuedateEqual());
                    strings.add(leaveReportsItems.get(i).getExpireDateEqual());
                    strings.add(leaveReportsItems.get(i).getDocRnwlDateEqual());
                    columnData.add(strings);
                }
                customGridData.notifyDataSetChanged();
            } else {
                // Codes 50, 100 and 10 map to the generic server message; any other non-zero code
                // that is not 1001 or 1002 shows nothing.
                if (ErrNo == 1001)
                    showMessage(ErrMsg);
                else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10)
                    showMessage(getResources().getString(R.string.msg_Error_Server));
                else if (ErrNo == 1002)
                    showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(leaveReportsItems);
        }
    }
    public void showMessage(String message) {
        Toast.makeText(
                getApplicationContext(),
                message, Toast.LENGTH_LONG).show();
    }

    /**
     * Changes the locale of this activity's Resources configuration; views already inflated keep
     * their text until they are reloaded.
     */
    public void setLocale(String lang) {

        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }
}
