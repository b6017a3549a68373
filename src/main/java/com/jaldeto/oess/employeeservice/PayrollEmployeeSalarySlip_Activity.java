/*
 * Shows the signed-in employee's salary slip: it builds a seven-column header grid and sizes the
 * columns from the screen, then fetches the slip in the background. GetPayroleDetails posts a
 * period payload to the salary-slip service and parses each salary row into a LeaveReportsItem.
 * onPostExecute fills the employee text fields from the first row and rebuilds the data grid. The
 * background and UI threads share payRoleItems, ErrNo and ErrMsg, and ErrNo decides which outcome
 * is shown. The refresh menu item runs the same fetch again.
 */
package com.jaldeto.oess.employeeservice;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.EditText;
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

public class PayrollEmployeeSalarySlip_Activity extends BaseActivity {

    /**
     * Read-only header fields, filled from the first salary row after a successful fetch.
     */
    EditText ed_employeeName, ed_jobName, ed_hierarchyname, ed_appointmentDate;
    GlobalVar globalVar;
    /**
     * Holds exactly one inner list, which is the single header row given to CustomGridHeader.
     */
    ArrayList<List<String>> headerColumns = new ArrayList<List<String>>();
    /**
     * One inner list per salary row, with seven strings in header order. It is cleared and
     * refilled on every successful fetch.
     */
    ArrayList<List<String>> columnData = new ArrayList<List<String>>();
    /**
     * Sizes the width and index arrays. It must match the seven header captions and the seven
     * strings added per row.
     */
    int gridColumnCount = 7;
    int[] headerCellsWidth;
    int[] headerCellsIndex;
    /**
     * Replaced in onCreate by 10% of the screen height. The value 80 is only the initial value.
     */
    int col_HeightHeader = 80;
    int col_HeightData = 80;
    /**
     * Running total of the column widths added by prepareGridColumnsWidth. Both grids use it as
     * their column width.
     */
    int gridColumnWidth = 0;
    String Defaultlang = "";
    /**
     * Sent in the request body under Period_Dtls. Nothing shown here assigns it after
     * construction.
     */
    String periodNo = "";
    String articleNo = "";

    GridView gridviewheader, gridviewpayroledata;
    LinearLayout gridForPayrole;
    /**
     * Rebuilt by the background task on each fetch and read by onPostExecute on the UI thread.
     */
    ArrayList<LeaveReportsItem> payRoleItems = new ArrayList<LeaveReportsItem>();
    ProgressDialog progressDialog;
    /**
     * Outcome code shared between doInBackground and onPostExecute. 0 means show data, 10/50/100
     * mean a server error, 1001 means show ErrMsg, and 1002 means a connection error.
     */
    int ErrNo = 0;
    String ErrMsg = "";
    CustomGridData customGridData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Created before any view setup because the language check and the request URL both read
        // from it.
        globalVar = new GlobalVar(this);
        setContentView(R.layout.activity_employeesalaryslip);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.mnu_Quot_Sal);
        ed_employeeName = (EditText) findViewById(R.id.ed_empName);
        ed_jobName = findViewById(R.id.ed_job_name);
        ed_hierarchyname = findViewById(R.id.ed_hrchy_name);
        ed_appointmentDate = findViewById(R.id.ed_apt_date);
        gridForPayrole = (LinearLayout) findViewById(R.id.gridforpermission);


        // API 17 and above, where setLayoutDirection exists. A language value other than "ar" or
        // "en" leaves the direction unchanged.
        if (Build.VERSION.SDK_INT > 16) {
            if (globalVar.getlangValue("").equals("ar")) {
                gridForPayrole.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

            } else if (globalVar.getlangValue("").equals("en")) {
                gridForPayrole.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }

        // Both arrays are sized before prepareGridColumnsWidth writes into them by column index.
        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];

        //column header data

        List<String> listColumns = new ArrayList<>();
        listColumns.add(getString(R.string.C_Article));
        listColumns.add(getString(R.string.tv_duestatus));
        listColumns.add(getString(R.string.tv_deduction));
        listColumns.add(getString(R.string.C_CurrenyCode));
        listColumns.add(getString(R.string.login_yr));
        listColumns.add(getString(R.string.tv_period));
        listColumns.add(getString(R.string.C_ArticleType));

        headerColumns.add(listColumns);

        // Raw pixel size of the default display. The header and data heights and the column widths
        // are percentages of it.
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();  // deprecated
        int height = display.getHeight();  // deprecated


        // Example: a 1920 px tall screen gives 192 px rows for both the header and the data.
        col_HeightHeader = (height * 10) / 100;
        col_HeightData = (height * 10) / 100;
        // Column 0 gets 45% and the following calls 30% each. On a 1080 px wide screen that is 486
        // + 6 × 324, so gridColumnWidth becomes 2430, wider than the screen.
        prepareGridColumnsWidth(0, ((width * 45) / 100));
        prepareGridColumnsWidth(1, ((width * 30) / 100));
        prepareGridColumnsWidth(2, ((width * 30) / 100));
        prepareGridColumnsWidth(3, ((width * 30) / 100));
        prepareGridColumnsWidth(4, ((width * 30) / 100));
        prepareGridColumnsWidth(5, ((width * 30) / 100));
        prepareGridColumnsWidth(6, ((width * 30) / 100));


        gridviewheader = (GridView) findViewById(R.id.gridviewpermissionheader);
        gridviewpayroledata = (GridView) findViewById(R.id.gridviewpermissiondata);

        // Both grids take the same total width and share the same width and index arrays, so
        // header and data cells line up.
        gridviewheader.setColumnWidth(gridColumnWidth);
        gridviewheader.setAdapter(new CustomGridHeader(this, headerColumns, headerCellsWidth, headerCellsIndex, col_HeightHeader));
        gridviewpayroledata.setColumnWidth(gridColumnWidth);
        gridviewpayroledata.setAdapter(new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData));

        // This adapter wraps the same columnData list that onPostExecute later refills.
        customGridData = new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
        gridviewpayroledata.setAdapter(customGridData);

        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss the spinner while the request runs.
        // onPostExecute and onPause close it.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.msg_please_wait));

        // Starts the first fetch once the grids and the dialog exist, because onPreExecute shows
        // the dialog.
        new GetPayroleDetails().execute();


    }

    /**
     * Stores the pixel width and the identity index for one column and adds the width to the
     * running total. Calling it twice for the same column would count that width twice in
     * gridColumnWidth.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth += ColWidth;
    }

    //****************** on pause called to dismiss progress bar when screen pause
    @Override
    protected void onPause() {
        super.onPause();
        // Closes the spinner when the screen pauses. The background task keeps running and
        // dismisses the dialog again when it finishes.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }
    //****************** End Pause

    //****************** refresh menu to prepare to refresh data
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the refresh item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.refresh_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The action-bar home arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.refresh:
                // Each tap creates a new task, because an AsyncTask instance can be executed only
                // once.
                new GetPayroleDetails().execute();
                break;

        }
        // Both handled items still fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }
    //****************** refresh menu to prepare to refresh sent data


    public void showMessage(String message) {

        // Uses the application context, so the toast does not hold a reference to this activity.
        Toast T = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
        T.show();
    }

    //1# attach base context
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before any resource is loaded, so strings and layouts resolve in
        // the chosen locale from onCreate on.
        super.attachBaseContext(LocaleHelper.setLocale(newBase));
    }

    //2# set local
    public void setLocale(String lang) {

        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }
    //2# set local end

    class GetPayroleDetails extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the spinner is visible for the whole
            // request.
            progressDialog.show();
            super.onPreExecute();
        }


        @Override
        protected Void doInBackground(Void... voids) {


            // Maps failures to codes. A JSONException (malformed body or a missing required key)
            // gives 10, which shows the generic server message. Any other exception, including a
            // non-numeric err_no, gives 1001, which shows the raw exception message.
            try {
                getPayroleDetails();
            } catch (JSONException je) {
                ErrNo = 10;
                ErrMsg = je.getMessage();
            } catch (Exception ex) {
                ErrNo = 1001;
                ErrMsg = ex.getMessage();
            }
            return null;
        }

        private void getPayroleDetails() throws JSONException, Exception {
            // Pre-set so that an exception escaping before err_no is read never leaves an earlier
            // 0 in place. The catch blocks then overwrite it.
            ErrNo = 1001;
            ErrMsg = "";

            WsPublicVar wsPublicVar = new WsPublicVar(PayrollEmployeeSalarySlip_Activity.this);
            JSONObject postJson = new JSONObject();
            JSONObject connectionPara = new JSONObject();


            postJson.put("periodNo", periodNo);


            // The body is an object holding Period_Dtls, which in turn holds periodNo.
            connectionPara.put("Period_Dtls", postJson);

            Log.d("postPaylload", connectionPara.toString());

            // The employee number and the language flag go into the URL, not the body.
            String MethodsUrl = wsPublicVar.getEmployeeSalarySlip(globalVar.getEmpno(""),globalVar.getLangFlag(""));
            Log.d("SalarySlipUrl",MethodsUrl);


            ServiceHandler sh = new ServiceHandler(PayrollEmployeeSalarySlip_Activity.this);
            // Making a request to url and getting response

            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionPara.toString());
            Log.d("jsonStr", "" + jsonStr);

            // "NoConnect" is the text ServiceHandler's result is compared against to mean the
            // service could not be reached.
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {

                JSONObject jsonObj = new JSONObject(jsonStr);

                // throws when the period details are missing from the response
                JSONArray periodJsonArray = jsonObj.getJSONArray("Period_Dtls");
                // Salary_Dtls must also exist or the parse throws. periodJsonArray is only logged
                // and never used for the slip.
                JSONArray salaryJsonArray = jsonObj.getJSONArray("Salary_Dtls");
                Log.d("periodJsonArray", periodJsonArray.toString());
                Log.d("salaryJsonArray", salaryJsonArray.toString());
                Log.d("JsonArrayVAlues", periodJsonArray.length() + " " + salaryJsonArray.length());
                // Replaced rather than cleared, so each fetch starts from an empty list.
                payRoleItems = new ArrayList<LeaveReportsItem>();


                for (int i = 0; i < salaryJsonArray.length(); i++) {
                    JSONObject payrollObject = salaryJsonArray.getJSONObject(i);
                    LeaveReportsItem leaveReportsItem = new LeaveReportsItem();


                    String articleNO;
                    // Every field follows the same rule: a missing key or an empty string becomes
                    // "-", so the grid never shows a blank cell. For example, a row without
                    // CUR_CODE shows "-" in the currency column.
                    if (payrollObject.optString("ARTCL_NO").isEmpty())
                        articleNO = "-";
                    else
                        articleNO = payrollObject.optString("ARTCL_NO");

                    leaveReportsItem.setArticleNO(articleNO);

                    String articleName;
                    if (payrollObject.optString("ARTICLE_NM").isEmpty())
                        articleName = "-";
                    else
                        articleName = payrollObject.optString("ARTICLE_NM");

                    leaveReportsItem.setArticleName(articleName);

                    String yrNoHrs;
                    if (payrollObject.optString("YR_NO_HRS").isEmpty())
                        yrNoHrs = "-";
                    else
                        yrNoHrs = payrollObject.optString("YR_NO_HRS");

                    leaveReportsItem.setYrNOHrs(yrNoHrs);

                    String articleTypName;
                    if (payrollObject.optString("ARTCL_TYP_NM").isEmpty())

                        articleTypName = "-";
                    else
                        articleTypName = payrollObject.optString("ARTCL_TYP_NM");
                    leaveReportsItem.setArticleTypeName(articleTypName);

                    String prdNoHrs;
                    if (payrollObject.optString("PRD_NO_HRS").isEmpty())

                        prdNoHrs = "-";
                    else
                        prdNoHrs = payrollObject.optString("PRD_NO_HRS");
                    leaveReportsItem.setPrdHrNO(prdNoHrs);

                    String curCode;
                    if (payrollObject.optString("CUR_CODE").isEmpty())
                        curCode = "-";
                    else
                        curCode = payrollObject.optString("CUR_CODE");
                    leaveReportsItem.setCurrencyCode(curCode);

                    String articleValPay;
                    if (payrollObject.optString("art_val_pay").isEmpty())

                        articleValPay = "-";

                    else
                        articleValPay = payrollObject.optString("art_val_pay");

                    leaveReportsItem.setArtcleValPay(articleValPay);

                    String articleValDed;
                    if (payrollObject.optString("art_val_ded").isEmpty())

                        articleValDed = "-";
                    else
                        articleValDed = payrollObject.optString("art_val_ded");
                    leaveReportsItem.setArticleValDed(articleValDed);

                    String brNo;
                    if (payrollObject.optString("brn_no").isEmpty())

                        brNo = "-";
                    else
                        brNo = payrollObject.optString("brn_no");
                    leaveReportsItem.setBranchNo(brNo);

                    String hrchy_no;
                    if (payrollObject.optString("hrchy_no").isEmpty())
                        hrchy_no = "-";
                    else
                        hrchy_no = payrollObject.optString("hrchy_no");
                    leaveReportsItem.setHierarchyNo(hrchy_no);

                    String Hrchy_Nm;
                    if (payrollObject.optString("Hrchy_Nm").isEmpty())

                        Hrchy_Nm = "-";
                    else
                        Hrchy_Nm = payrollObject.optString("Hrchy_Nm");
                    leaveReportsItem.setHierarchyName(Hrchy_Nm);

                    String empNO;
                    if (payrollObject.optString("emp_no").isEmpty())
                        empNO = "-";
                    else
                        empNO = payrollObject.optString("emp_no");
                    leaveReportsItem.setEmpNo(empNO);

                    String empName;
                    if (payrollObject.optString("emp_nm").isEmpty())

                        empName = "-";
                    else
                        empName = payrollObject.optString("emp_nm");
                    leaveReportsItem.setName(empName);

                    String empJobNo;
                    if (payrollObject.optString("emp_job_no").isEmpty())
                        empJobNo = "-";
                    else
                        empJobNo = payrollObject.optString("emp_job_no");
                    leaveReportsItem.setEmpJobNo(empJobNo);

                    String empJobName;
                    if (payrollObject.optString("job_nm").isEmpty())

                        empJobName = "-";
                    else
                        empJobName = payrollObject.optString("job_nm");
                    leaveReportsItem.setEmpjobName(empJobName);


                    String empstartworkDate;
                    if (payrollObject.optString("strt_wrk_date").isEmpty())

                        empstartworkDate = "-";
                    else
                        empstartworkDate = payrollObject.optString("strt_wrk_date");
                    leaveReportsItem.setStrt_wrk_date(empstartworkDate);

                    // Rows keep the server's order, and that order becomes the grid's row order.
                    payRoleItems.add(leaveReportsItem);
                }

                // Read after the rows, so a missing Result still throws and gives code 10 even
                // though payRoleItems is already filled. onPostExecute ignores the list unless the
                // code is 0.
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                // The server's err_no becomes the final code. Example: err_no "0" shows the data,
                // and "50" shows the server error message.
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
                Log.d("Number", "" + ErrNo);


            } else if ("NoConnect".equals(jsonStr)) {
                // The no-connection result and the other failed result both end as 1002, which
                // shows the connection error toast.
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }


        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the UI thread after doInBackground, so views can be updated here.
            progressDialog.dismiss();
            if (ErrNo == 0) {
                // Cleared before refilling so rows from an earlier fetch do not remain. With an
                // empty result the employee fields keep their previous text.
                columnData.clear();
                if (payRoleItems.size() > 0) {

                    // Employee details come from the first row only. Example: emp_no "15" and
                    // emp_nm "Ali" give "15 - Ali".
                    ed_employeeName.setText(payRoleItems.get(0).getEmpNo() + " - " + payRoleItems.get(0).getName());
                    ed_jobName.setText(payRoleItems.get(0).getEmpjobName());
                    ed_hierarchyname.setText(payRoleItems.get(0).getHierarchyName());
                    ed_appointmentDate.setText(payRoleItems.get(0).getStrt_wrk_date());


                    for (int i = 0; i < payRoleItems.size(); i++) {
                        List<String> strings = new ArrayList<>();
                        // Column 0 joins article number and name with " - ", for example "101 -
                        // Basic". A missing part shows as "-", as in "- - Basic".
                        strings.add(payRoleItems.get(i).getArticleNO() + " - " + payRoleItems.get(i).getArticleName());
                        strings.add(payRoleItems.get(i).getArtcleValPay());
                        strings.add(payRoleItems.get(i).getArticleValDed());
                        strings.add(payRoleItems.get(i).getCurrencyCode());
                        strings.add(payRoleItems.get(i).getYrNOHrs());
                        strings.add(payRoleItems.get(i).getPrdHrNO());
                        strings.add(payRoleItems.get(i).getArticleTypeName());

                        columnData.add(strings);
                    }

                    // A new adapter is built over the refilled list and set again, which makes the
                    // grid redraw with the new rows.
                    customGridData = new CustomGridData(PayrollEmployeeSalarySlip_Activity.this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
                    gridviewpayroledata.setColumnWidth(gridColumnWidth);
                    gridviewpayroledata.setAdapter(customGridData);


                } else {
                    gridviewpayroledata.setAdapter(customGridData);
                }


            } else if (ErrNo == 1001) {
                // Shows the exception message captured in doInBackground.
                showMessage(ErrMsg);
            } else if ((ErrNo == 50) || (ErrNo == 100) || (ErrNo == 10)) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }

            super.onPostExecute(aVoid);
        }
    }

}
