/*
 * Shows a grid of payroll variable-article rows for one employee, period and article, with
 * spinners to choose each filter and an article-type filter. onCreate builds the ten header
 * labels, sizes the columns from the screen, attaches the grid adapters and starts
 * GetPayroleDetails. That task fetches the employee, period and article lists plus the first rows
 * for the logged-in employee, fills the spinners and grid, and then chains
 * GetPayroleDetailsEmploye. Later spinner picks rerun GetPayroleDetailsEmploye, and the
 * article-type spinner reruns GetArticeDetails to reload the article list. All three tasks share
 * the ErrNo/ErrMsg status fields, the selected-number fields and the columnData list read by the
 * grid adapter.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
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

public class PayrollVariableArticle_Activity extends BaseActivity {
    /**
     * Status code shared by all three tasks. Each background call first sets it to 1001, then to
     * the server's err_no once parsing succeeds, to 10 on a JSON failure, or to 1002 with no
     * connection. onPostExecute branches on it: 0 fills the UI, 1001 toasts the raw ErrMsg,
     * 10/50/100 toast the server-error text, and 1002 toasts the connection-error text. Any other
     * value shows nothing.
     */
    int ErrNo;
    /*****************************************
     * for locale language ************
     *********************************/
    String Defaultlang = "";
    /**
     * Source of the language value and flag and of the logged-in employee number; every call here
     * passes "" as the argument.
     */
    GlobalVar globalVar;
    Spinner sp_article, sp_period, sp_employee, sp_article_type;
    GridView gridviewheader, gridviewpayroledata;
    /*List of Column Headers*/
    ArrayList<List<String>> headerColumns = new ArrayList<List<String>>();
    /*Grid row data*/
    ArrayList<List<String>> columnData = new ArrayList<List<String>>();
    /*Width of Header Cells*/
    int headerCellsWidth[];
    /*Index of Header Cells*/
    int headerCellsIndex[];
    CustomGridData customGridData;
    /**
     * Sizes headerCellsWidth and headerCellsIndex. It must equal both the ten header labels and
     * the ten cells added per row in onPostExecute.
     */
    int gridColumnCount = 10;
    /**
     * Both heights are replaced in onCreate by 10% of the display height, e.g. 1920 px gives 192
     * px rows.
     */
    int col_HeightHeader = 80;
    int col_HeightData = 80;
    /**
     * Running sum of every column width, added to by prepareGridColumnsWidth and then applied to
     * both grids. Calling it twice for the same column would count that column twice.
     */
    int gridColumnWidth = 0;
    /**
     * These hold the identifiers sent with each request. The parse loops in GetPayroleDetails also
     * overwrite them; a successful load then sets them to the first entry of each list, as the
     * spinners show, until a spinner callback stores the selected one.
     */
    String periodNo = "";
    String articleNo = "";
    String periodName = "";
    String articleName = "";
    String employeeNo = "";
    String employeeName = "";
    /**
     * Article-type code for getVariableArticles: "0" for all, "2" for variable, chosen by the
     * article-type spinner position.
     */
    String articleTypeno = "0";
    /**
     * The flags skip the first onItemSelected call after a spinner gets a new adapter, so
     * attaching a list does not start a request by itself. GetPayroleDetails resets all three to
     * false on every successful load.
     */
    boolean periodSelection = false;
    boolean articleSelection = false;
    boolean employeeSelection = false;
    /**
     * Parallel lists: position i of a names list, shown in a spinner, matches position i of the
     * numbers list used for requests. Spinner positions are used directly as indexes into the
     * numbers lists.
     */
    ArrayList<String> periosNos, articleNos, employeeNos;
    ArrayList<String> periodNames, articleTypes, articleNames, employeeNames;
    LinearLayout gridForPayrole, ll_article_var, ll_article_var1;
    /**
     * Shared dialog shown by GetPayroleDetails; the other two tasks each create and dismiss their
     * own.
     */
    ProgressDialog progressDialog;
    /**
     * Dialogs of GetArticeDetails and GetPayroleDetailsEmploye that are still showing.
     */
    ArrayList<ProgressDialog> taskDialogs = new ArrayList<ProgressDialog>();
    boolean variableNumber = false;
    /**
     * Replaced with a new list by each background parse and read on the UI thread in onPostExecute
     * to build the grid rows.
     */
    ArrayList<LeaveReportsItem> payRoleItems = new ArrayList<LeaveReportsItem>();
    String ErrMsg = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the locale chosen by LocaleHelper, so the getString calls in
        // onCreate resolve in that language.
        super.attachBaseContext(LocaleHelper.setLocale(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        globalVar = new GlobalVar(this);
        setContentView(R.layout.activity_payroll_varable_article);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.mnu_Variable_Art);
        gridForPayrole = (LinearLayout) findViewById(R.id.gridforpermission);
        ll_article_var = (LinearLayout) findViewById(R.id.ll_article_var);
        ll_article_var1 = (LinearLayout) findViewById(R.id.ll_article_var1);
        ll_article_var.setVisibility(View.VISIBLE);
        ll_article_var1.setVisibility(View.VISIBLE);
        // setLayoutDirection exists only from API 17, hence the check. "ar" gives right-to-left
        // and "en" left-to-right; any other value keeps the layout's default direction.
        if (Build.VERSION.SDK_INT > 16)
        {
            if (globalVar.getlangValue("").equals("ar")) {
                gridForPayrole.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else if (globalVar.getlangValue("").equals("en")) {
                gridForPayrole.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
        // Filled column by column through the prepareGridColumnsWidth calls below, which must come
        // before the adapters receive these arrays.
        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];
        /******************Columns************************/
        List<String> listColumns = new ArrayList<String>();
        // Label order defines column positions and must match the order of values added to each
        // row in both onPostExecute row loops.
        listColumns.add(getString(R.string.C_EmpNo));
        listColumns.add(getString(R.string.C_EmpName));
        listColumns.add(getString(R.string.article));
        listColumns.add(getString(R.string.C_ArticleTypeName));
        listColumns.add(getString(R.string.C_ArticleValTypeName));
        listColumns.add(getString(R.string.C_ArticleValue));
        listColumns.add(getString(R.string.C_CurrenyCode));
        listColumns.add(getString(R.string.tv_amount));
        listColumns.add(getString(R.string.month));
        listColumns.add(getString(R.string.login_yr));

        // headerColumns holds a single row, the header, which the header grid renders.
        headerColumns.add(listColumns);
        /******************Columns************************/

        //Get Screen Width
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();  // deprecated
        int height = display.getHeight();  // deprecated
        // 10% of the display height in pixels is used for both header and data rows.
        col_HeightHeader = ((height * 10) / 100);
        col_HeightData = ((height * 10) / 100);
        sp_article = (Spinner) findViewById(R.id.sp_article);
        sp_period = (Spinner) findViewById(R.id.sp_period);
        sp_employee = (Spinner) findViewById(R.id.sp_employee);
        sp_article_type = (Spinner) findViewById(R.id.sp_article_type);
        //Set Grid Column Width

        prepareGridColumnsWidth(0, ((width * 0) / 100));
        // Each width is a percentage of the screen width. Columns 0 and 3 get zero width because
        // their values already appear combined in columns 1 and 2. For a 1080 px screen the widths
        // are 0, 486, 486, 0, 486, 324, 324, 270, 216 and 216, totalling 2808 px.
        prepareGridColumnsWidth(1, ((width * 45) / 100));
        prepareGridColumnsWidth(2, ((width * 45) / 100));
        prepareGridColumnsWidth(3, ((width * 0) / 100));
        prepareGridColumnsWidth(4, ((width * 45) / 100));
        prepareGridColumnsWidth(5, ((width * 30) / 100));
        prepareGridColumnsWidth(6, ((width * 30) / 100));
        prepareGridColumnsWidth(7, ((width * 25) / 100));
        prepareGridColumnsWidth(8, ((width * 20) / 100));
        prepareGridColumnsWidth(9, ((width * 20) / 100));

        gridviewheader = (GridView) findViewById(R.id.gridviewpermissionheader);
        gridviewpayroledata = (GridView) findViewById(R.id.gridviewpermissiondata);
        // Both grids use the summed width so header cells and data cells line up.
        gridviewheader.setColumnWidth(gridColumnWidth);
        //Set Adapter
        gridviewheader.setAdapter(new CustomGridHeader(this, headerColumns, headerCellsWidth, headerCellsIndex, col_HeightHeader));

        gridviewpayroledata.setColumnWidth(gridColumnWidth);
        //Set Adapter
        gridviewpayroledata.setAdapter(new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData));

        // Kept in a field so tasks can call notifyDataSetChanged. columnData is always cleared and
        // refilled in place, never reassigned, so the instance passed here stays the one the tasks
        // update.
        customGridData = new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
        gridviewpayroledata.setAdapter(customGridData);
        articleTypes = new ArrayList<String>();
        // Each entry pairs a code prefix with a localized label. Position 0 maps to code "0" and
        // position 1 to code "2" in the listener below.
        articleTypes.add("0" + "-" + getString(R.string.all));
        articleTypes.add("2" + "-" + getString(R.string.variable));
        ArrayAdapter<String> employeeAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, articleTypes);
        employeeAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
        sp_article_type.setAdapter(employeeAdapter);
        sp_article_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Any position other than 1 falls back to "0". The article list reloads only once
                // articleSelection is true, so the callback that arrives while the screen first
                // loads sends no request.
                if (i == 1) articleTypeno = "2";
                else articleTypeno = "0";
                if (articleSelection)
                    new GetArticeDetails().execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        /*progress dialog for loading payroll details */
        progressDialog = new ProgressDialog(this);
        // Created before the first execute because GetPayroleDetails.onPreExecute calls show on
        // this field. It cannot be cancelled, so it blocks input until the task dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.msg_please_wait));
        // Initial full load for the logged-in employee; the refresh menu item repeats it.
        new GetPayroleDetails().execute();
    }

    /**
     * Stores one column's width and its own index, and adds the width to gridColumnWidth. For
     * example, column 5 on a 1080 px screen stores 324 at slot 5, stores index 5, and raises the
     * total by 324.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth += ColWidth;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the shared dialog is dismissed here; dialogs owned by GetArticeDetails or
        // GetPayroleDetailsEmploye are closed by their own onPostExecute or in onDestroy.
        if (progressDialog != null) progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        for (ProgressDialog dialog : taskDialogs) dialog.dismiss();
        taskDialogs.clear();
        super.onDestroy();
    }

     /*get menu in action bar*/

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refresh_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes back. Refresh reruns the full load, which rebinds all spinners and resets the
        // selection flags. Both cases then fall through to super.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.refresh:
                new GetPayroleDetails().execute();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    public void showMessage(String msgCode) {
        // Uses the application context and a long duration; callers pass either a resource string
        // or the raw exception message.
        Toast.makeText(getApplicationContext(), msgCode, Toast.LENGTH_LONG).show();
    }

    public void setLocale(String lang) {
        Resources res = getResources();
// Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    /**
     * Reloads only the article spinner for the current articleTypeno using a GET request. It shows
     * its own dialog while running.
     */
    class GetArticeDetails extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        ArrayList<String> loadedArticleNos, loadedArticleNames;

        @Override
        protected void onPreExecute() {
            /*Circle for Progress Bar*/
            progressDialog = new ProgressDialog(PayrollVariableArticle_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            taskDialogs.add(progressDialog);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Maps failures to status codes for onPostExecute: JSON parsing errors become 10,
            // anything else becomes 1001 with its message kept in ErrMsg.
            try {
                getArticleDetails();
            } catch (JSONException je) {
                ErrNo = 10;
                ErrMsg = je.getMessage();
            } catch (Exception e) {
                ErrNo = 1001;
                ErrMsg = e.getMessage();
            }
            return null;
        }

        private void getArticleDetails() throws JSONException, Exception {
            // Reset before the request so a message from an earlier run is not shown again.
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(PayrollVariableArticle_Activity.this);
            /*Passing Language to the web service*/
            String MethodsUrl = wsPublicVar.getVariableArticles(globalVar.getLangFlag(""), articleTypeno);
            Log.d("Zafir", MethodsUrl);
            ServiceHandler sh = new ServiceHandler(PayrollVariableArticle_Activity.this);

            // ServiceHandler returns the text "NoConnect" when it cannot connect; that text and
            // any other failure both map to ErrNo 1002.
            String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
            Log.d("jsonStr", jsonStr);
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // Keeps only the first number seen for each article name, so names and numbers
                // stay aligned by index. For example, entries A/1, B/2, A/3 give names [A, B] and
                // numbers [1, 2].
                JSONArray variableJsonArray = jsonObj.getJSONArray("Article_No");
                loadedArticleNos = new ArrayList<String>();
                loadedArticleNames = new ArrayList<String>();
                for (int i = 0; i < variableJsonArray.length(); i++) {
                    JSONObject payrollObject = variableJsonArray.getJSONObject(i);
                    articleName = payrollObject.getString("ARTCL_NM");
                    articleNo = payrollObject.getString("ARTCL_NO");
                    if (!loadedArticleNames.contains(articleName)) {
                        loadedArticleNames.add(articleName);
                        loadedArticleNos.add(articleNo);
                    }
                }
                // err_no is read only after the array parses. A missing Result object or key
                // throws JSONException, which becomes ErrNo 10.
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
                Log.d("Number", "" + ErrNo);

            } else {
                if (jsonStr.equals("NoConnect")) ErrNo = 1002;
                else {
                    ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            taskDialogs.remove(progressDialog);
            if (ErrNo == 0) {
                articleNos = loadedArticleNos;
                articleNames = loadedArticleNames;
                // Rebinds the article spinner with the reloaded names. articleSelection is already
                // true whenever this task runs, so the first callback from the new adapter also
                // starts GetPayroleDetailsEmploye with that article's number.
                ArrayAdapter<String> articleAdapter = new ArrayAdapter<String>(PayrollVariableArticle_Activity.this, R.layout.spinner_item, articleNames);
                articleAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                sp_article.setAdapter(articleAdapter);
                sp_article.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        articleNo = articleNos.get(i);
                        if (articleSelection)
                            new GetPayroleDetailsEmploye().execute();
                        articleSelection = true;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Refreshes only the grid rows for the employee, period and article currently stored in the
     * fields. It runs on every spinner pick after the first callback and once after each full
     * load.
     */
    class GetPayroleDetailsEmploye extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            /*Circle for Progress Bar*/
            progressDialog = new ProgressDialog(PayrollVariableArticle_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            taskDialogs.add(progressDialog);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                getPayroleDetails();
            } catch (JSONException je) {
                ErrNo = 10;
                ErrMsg = je.getMessage();
            } catch (Exception e) {
                ErrNo = 1001;
                ErrMsg = e.getMessage();
            }
            return null;
        }

        private void getPayroleDetails() throws JSONException, Exception {
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(PayrollVariableArticle_Activity.this);
            // Builds the body {"Period_Dtls": {"periodNo": …, "articleNo": …}} from the current
            // field values.
            JSONObject postJson = new JSONObject();
            JSONObject connectionPara = new JSONObject();
            postJson.put("periodNo", periodNo);
            postJson.put("articleNo", articleNo);
            connectionPara.put("Period_Dtls", postJson);
            Log.d("postPaylload", connectionPara.toString());
            /*Passing Language to the web service*/
            String MethodsUrl = wsPublicVar.getVariableArticle(employeeNo, globalVar.getLangFlag(""));
            Log.d("Zafir", MethodsUrl);
            ServiceHandler sh = new ServiceHandler(PayrollVariableArticle_Activity.this);

            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionPara.toString());
            Log.d("jsonStr", jsonStr);
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // Only Variable_Dtls is read here. optString returns "" for a missing key, so both
                // absent and empty fields become "-".
                JSONArray variableJsonArray = jsonObj.getJSONArray("Variable_Dtls");
                payRoleItems = new ArrayList<LeaveReportsItem>();
                for (int i = 0; i < variableJsonArray.length(); i++) {
                    JSONObject payrollObject = variableJsonArray.getJSONObject(i);
                    LeaveReportsItem leaveReportsItem = new LeaveReportsItem();
                    String empNO = "-";
                    if (payrollObject.optString("EMP_NO").isEmpty())
                        empNO = "-";
                    else
                        empNO = payrollObject.optString("EMP_NO");
                    leaveReportsItem.setEmpNo(empNO);
                    String empName = "-";
                    if (payrollObject.optString("EMP_NM").isEmpty())
                        empName = "-";
                    else
                        empName = payrollObject.optString("EMP_NM");
                    leaveReportsItem.setName(empName);
                    String articleName = "-";
                    if (payrollObject.optString("ARTCL_NM").isEmpty())
                        articleName = "-";
                    else
                        articleName = payrollObject.optString("ARTCL_NM");
                    leaveReportsItem.setArticleName(articleName);
                    String articleTypName = "-";
                    if (payrollObject.optString("ARTCL_TYP_NM").isEmpty())
                        articleTypName = "-";
                    else
                        articleTypName = payrollObject.optString("ARTCL_TYP_NM");
                    leaveReportsItem.setArticleTypeName(articleTypName);
                    String articleValTypName = "-";
                    if (payrollObject.optString("ARTCL_VAL_TYP_NM").isEmpty())
                        articleValTypName = "-";
                    else
                        articleValTypName = payrollObject.optString("ARTCL_VAL_TYP_NM");
                    leaveReportsItem.setArticleValTypName(articleValTypName);
                    String articleVal = "-";
                    if (payrollObject.optString("ARTCL_VAL").isEmpty())
                        articleVal = "-";
                    else
                        articleVal = payrollObject.optString("ARTCL_VAL");
                    leaveReportsItem.setArticleVal(articleVal);
                    String curCode = "-";
                    if (payrollObject.optString("CUR_CODE").isEmpty())
                        curCode = "-";
                    else
                        curCode = payrollObject.optString("CUR_CODE");
                    leaveReportsItem.setCurrencyCode(curCode);
                    String amount = "-";
                    if (payrollObject.optString("AMT").isEmpty())
                        amount = "-";
                    else
                        amount = payrollObject.optString("AMT");
                    leaveReportsItem.setAmount(amount);
                    String prdNoHrs = "-";
                    if (payrollObject.optString("PRD_NO_HRS").isEmpty())
                        prdNoHrs = "-";
                    else
                        prdNoHrs = payrollObject.optString("PRD_NO_HRS");
                    leaveReportsItem.setPrdHrNO(prdNoHrs);
                    String yrNoHrs = "-";
                    if (payrollObject.optString("YR_NO_HRS").isEmpty())
                        yrNoHrs = "-";
                    else
                        yrNoHrs = payrollObject.optString("YR_NO_HRS");
                    leaveReportsItem.setYrNOHrs(yrNoHrs);
                    payRoleItems.add(leaveReportsItem);
                }
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
                Log.d("Number", "" + ErrNo);

            } else {
                if (jsonStr.equals("NoConnect")) ErrNo = 1002;
                else {
                    ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            taskDialogs.remove(progressDialog);
            if (ErrNo == 0) {
                /*Fill grid rows*/
                columnData.clear();
                for (int c = 0; c < payRoleItems.size(); c++) {
                    ArrayList<String> srtArrayList = new ArrayList<String>();
                    srtArrayList.add(payRoleItems.get(c).getEmpNo());
                    srtArrayList.add(payRoleItems.get(c).getEmpNo() + " - " + payRoleItems.get(c).getName());
                    srtArrayList.add(payRoleItems.get(c).getArticleName() + " - " + payRoleItems.get(c).getArticleTypeName());
                    srtArrayList.add(payRoleItems.get(c).getArticleTypeName());
                    srtArrayList.add(payRoleItems.get(c).getArticleValTypName());
                    srtArrayList.add(payRoleItems.get(c).getArticleVal());
                    srtArrayList.add(payRoleItems.get(c).getCurrencyCode());
                    srtArrayList.add(payRoleItems.get(c).getAmount());
                    srtArrayList.add(payRoleItems.get(c).getPrdHrNO());
                    srtArrayList.add(payRoleItems.get(c).getYrNOHrs());
                    columnData.add(srtArrayList);
                }
                // Redraws the grid from the refilled columnData; if the server returned no rows,
                // the grid is left empty.
                customGridData.notifyDataSetChanged();

            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Full load for the logged-in employee. It fills the employee, period and article spinners and
     * the first grid rows in one response, then resets the selection flags.
     */
    class GetPayroleDetails extends AsyncTask<Void, Void, Void> {
        ArrayList<String> loadedEmployeeNos, loadedEmployeeNames, loadedPeriosNos, loadedPeriodNames, loadedArticleNos, loadedArticleNames;

        @Override
        protected void onPreExecute() {
            /*Circle for Progress Bar*/
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                getPayroleDetails();
            } catch (JSONException je) {
                ErrNo = 10;
                ErrMsg = je.getMessage();
            } catch (Exception e) {
                ErrNo = 1001;
                ErrMsg = e.getMessage();
            }
            return null;
        }

        /**
         * Sends the current periodNo and articleNo; both are "" on the first run, before any list
         * has been loaded.
         */
        private void getPayroleDetails() throws JSONException, Exception {
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(PayrollVariableArticle_Activity.this);
            JSONObject postJson = new JSONObject();
            JSONObject connectionPara = new JSONObject();
            postJson.put("periodNo", periodNo);
            postJson.put("articleNo", articleNo);
            connectionPara.put("Period_Dtls", postJson);
            Log.d("postPaylload", connectionPara.toString());
            /*Passing Language to the web service*/
            String MethodsUrl = wsPublicVar.getVariableArticle(globalVar.getEmpno(""), globalVar.getLangFlag(""));
            Log.d("Zafir", MethodsUrl);
            ServiceHandler sh = new ServiceHandler(PayrollVariableArticle_Activity.this);

            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionPara.toString());
            Log.d("jsonStr", jsonStr);
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // All four arrays are required; a missing one throws JSONException, which becomes
                // ErrNo 10 and leaves the spinners unchanged.
                JSONArray periodJsonArray = jsonObj.getJSONArray("Period_Dtls");
                JSONArray articleJsonArray = jsonObj.getJSONArray("Article_Dtls");
                JSONArray employeeJsonArray = jsonObj.getJSONArray("Employee_Details");
                JSONArray variableJsonArray = jsonObj.getJSONArray("Variable_Dtls");
                Log.d("JsonArrayVAlues", periodJsonArray.length() + " " + articleJsonArray.length() + " " + employeeJsonArray.length() + " " + variableJsonArray.length());

                loadedEmployeeNos = new ArrayList<String>();
                loadedEmployeeNames = new ArrayList<String>();
                // Employees are deduplicated by name like articles, but employeeNo takes every
                // entry's number. It ends as the last array element's EMP_NO even when that name
                // was already listed.
                for (int i = 0; i < employeeJsonArray.length(); i++) {
                    JSONObject json = employeeJsonArray.getJSONObject(i);
                    employeeName = json.getString("EMP_NM");
                    employeeNo = json.getString("EMP_NO");
                    if (!loadedEmployeeNames.contains(employeeName)) {
                        loadedEmployeeNames.add(employeeName);
                        loadedEmployeeNos.add(employeeNo);
                    }
                }
                loadedPeriosNos = new ArrayList<String>();
                loadedPeriodNames = new ArrayList<String>();
                // Periods are not deduplicated, and periodNo ends the loop as the last entry's
                // RETURN value.
                for (int i = 0; i < periodJsonArray.length(); i++) {
                    JSONObject json = periodJsonArray.getJSONObject(i);
                    periodName = json.getString("DISPLAY");
                    periodNo = json.getString("RETURN");
                    loadedPeriodNames.add(periodName);
                    loadedPeriosNos.add(periodNo);
                }
                loadedArticleNos = new ArrayList<String>();
                loadedArticleNames = new ArrayList<String>();
                for (int i = 0; i < articleJsonArray.length(); i++) {
                    JSONObject json = articleJsonArray.getJSONObject(i);
                    articleName = json.getString("ARTCL_NM");
                    articleNo = json.getString("ARTCL_NO");
                    if (!loadedArticleNames.contains(articleName)) {
                        loadedArticleNames.add(articleName);
                        loadedArticleNos.add(articleNo);
                    }
                }
                payRoleItems = new ArrayList<LeaveReportsItem>();
                for (int i = 0; i < variableJsonArray.length(); i++) {
                    JSONObject payrollObject = variableJsonArray.getJSONObject(i);
                    LeaveReportsItem leaveReportsItem = new LeaveReportsItem();
                    String empNO = "-";
                    if (payrollObject.optString("EMP_NO").isEmpty())
                        empNO = "-";
                    else
                        empNO = payrollObject.optString("EMP_NO");
                    leaveReportsItem.setEmpNo(empNO);
                    String empName = "-";
                    if (payrollObject.optString("EMP_NM").isEmpty())
                        empName = "-";
                    else
                        empName = payrollObject.optString("EMP_NM");
                    leaveReportsItem.setName(empName);
                    String articleName = "-";
                    if (payrollObject.optString("ARTCL_NM").isEmpty())
                        articleName = "-";
                    else
                        articleName = payrollObject.optString("ARTCL_NM");
                    leaveReportsItem.setArticleName(articleName);
                    String articleTypName = "-";
                    if (payrollObject.optString("ARTCL_TYP_NM").isEmpty())
                        articleTypName = "-";
                    else
                        articleTypName = payrollObject.optString("ARTCL_TYP_NM");
                    leaveReportsItem.setArticleTypeName(articleTypName);
                    String articleValTypName = "-";
                    if (payrollObject.optString("ARTCL_VAL_TYP_NM").isEmpty())
                        articleValTypName = "-";
                    else
                        articleValTypName = payrollObject.optString("ARTCL_VAL_TYP_NM");
                    leaveReportsItem.setArticleValTypName(articleValTypName);
                    String articleVal = "-";
                    if (payrollObject.optString("ARTCL_VAL").isEmpty())
                        articleVal = "-";
                    else
                        articleVal = payrollObject.optString("ARTCL_VAL");
                    leaveReportsItem.setArticleVal(articleVal);
                    String curCode = "-";
                    if (payrollObject.optString("CUR_CODE").isEmpty())
                        curCode = "-";
                    else
                        curCode = payrollObject.optString("CUR_CODE");
                    leaveReportsItem.setCurrencyCode(curCode);
                    String amount = "-";
                    if (payrollObject.optString("AMT").isEmpty())
                        amount = "-";
                    else
                        amount = payrollObject.optString("AMT");
                    leaveReportsItem.setAmount(amount);
                    String prdNoHrs = "-";
                    if (payrollObject.optString("PRD_NO_HRS").isEmpty())
                        prdNoHrs = "-";
                    else
                        prdNoHrs = payrollObject.optString("PRD_NO_HRS");
                    leaveReportsItem.setPrdHrNO(prdNoHrs);
                    String yrNoHrs = "-";
                    if (payrollObject.optString("YR_NO_HRS").isEmpty())
                        yrNoHrs = "-";
                    else
                        yrNoHrs = payrollObject.optString("YR_NO_HRS");
                    leaveReportsItem.setYrNOHrs(yrNoHrs);
                    payRoleItems.add(leaveReportsItem);
                }
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
                Log.d("Number", "" + ErrNo);

            } else {
                if (jsonStr.equals("NoConnect")) ErrNo = 1002;
                else {
                    ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            if (ErrNo == 0) {
                employeeNos = loadedEmployeeNos;
                employeeNames = loadedEmployeeNames;
                periosNos = loadedPeriosNos;
                periodNames = loadedPeriodNames;
                articleNos = loadedArticleNos;
                articleNames = loadedArticleNames;
                // Flags are cleared before the adapters are attached, so each spinner's first
                // callback only stores the selected number and does not start a request.
                employeeSelection = false;
                periodSelection = false;
                articleSelection = false;
                ArrayAdapter<String> employeeAdapter = new ArrayAdapter<String>(PayrollVariableArticle_Activity.this, R.layout.spinner_item, employeeNames);
                employeeAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                sp_employee.setAdapter(employeeAdapter);
                sp_employee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Stores the employee for later requests; from the second callback onward
                        // each pick reloads the grid.
                        employeeNo = employeeNos.get(i);
                        if (employeeSelection)
                            new GetPayroleDetailsEmploye().execute();
                        employeeSelection = true;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                ArrayAdapter<String> periodAdapter = new ArrayAdapter<String>(PayrollVariableArticle_Activity.this, R.layout.spinner_item, periodNames);
                periodAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                sp_period.setAdapter(periodAdapter);
                sp_period.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Stores the period; later picks reload the grid for the chosen employee
                        // and article.
                        periodNo = periosNos.get(i);
                        if (periodSelection)
                            new GetPayroleDetailsEmploye().execute();
                        periodSelection = true;

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                ArrayAdapter<String> articleAdapter = new ArrayAdapter<String>(PayrollVariableArticle_Activity.this, R.layout.spinner_item, articleNames);
                articleAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                sp_article.setAdapter(articleAdapter);
                sp_article.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Stores the article; after the first callback, articleSelection is true,
                        // which also lets the article-type spinner start GetArticeDetails.
                        articleNo = articleNos.get(i);
                        if (articleSelection)
                            new GetPayroleDetailsEmploye().execute();
                        articleSelection = true;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                /*Fill grid rows*/
                columnData.clear();
                // Same ten-cell row layout as GetPayroleDetailsEmploye, built from the rows
                // returned by the full load.
                for (int c = 0; c < payRoleItems.size(); c++) {
                    ArrayList<String> srtArrayList = new ArrayList<String>();
                    srtArrayList.add(payRoleItems.get(c).getEmpNo());
                    srtArrayList.add(payRoleItems.get(c).getEmpNo() + " - " + payRoleItems.get(c).getName());
                    srtArrayList.add(payRoleItems.get(c).getArticleName() + " - " + payRoleItems.get(c).getArticleTypeName());
                    srtArrayList.add(payRoleItems.get(c).getArticleTypeName());
                    srtArrayList.add(payRoleItems.get(c).getArticleValTypName());
                    srtArrayList.add(payRoleItems.get(c).getArticleVal());
                    srtArrayList.add(payRoleItems.get(c).getCurrencyCode());
                    srtArrayList.add(payRoleItems.get(c).getAmount());
                    srtArrayList.add(payRoleItems.get(c).getPrdHrNO());
                    srtArrayList.add(payRoleItems.get(c).getYrNOHrs());
                    columnData.add(srtArrayList);
                }
                customGridData.notifyDataSetChanged();
                // Runs when the employee list was non-empty or an earlier pick set employeeNo. The
                // first entry of each non-empty list is stored first, matching the spinners.
                if (!employeeNos.isEmpty()) employeeNo = employeeNos.get(0);
                if (!periosNos.isEmpty()) periodNo = periosNos.get(0);
                if (!articleNos.isEmpty()) articleNo = articleNos.get(0);
                if (employeeNo.length() != 0)
                    new GetPayroleDetailsEmploye().execute();

            } else if (ErrNo == 1001) {
                // ErrMsg here is the exception message caught in doInBackground.
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(aVoid);
        }
    }
}
