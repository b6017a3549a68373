/*
 * Shows the loan requests that await the current employee's approval, or that were approved or
 * rejected, as a scrollable two-part grid with a fixed header row and a data area. onCreate builds
 * the 14 column titles, sizes each column from the screen width, and attaches header and data
 * adapters that share the columnData rows. Picking a status in the spinner, or tapping refresh,
 * starts a LoanApprovals task. The task fetches that status's list from the web service, parses it
 * into LoanItem objects, and rebuilds columnData in header order. Errors travel from the
 * background thread to the UI thread through the shared ErrNo and ErrMsg fields.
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
import com.jaldeto.oess.model.LoanItem;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Approvals_Loan_Activity extends BaseActivity {
    /**
     * The adapter actually attached to the data grid; onPostExecute notifies only this instance
     * after refilling columnData.
     */
    CustomGridData customGridData;
    GlobalVar globalVar;

    LinearLayout llformiscll;
    ProgressDialog progressDialog;
    GridView header;
    GridView data;

    /**
     * Holds exactly one row, the 14 column titles, which the header grid draws.
     */
    ArrayList<List<String>> headerColumns = new ArrayList<List<String>>();
    /**
     * One inner list per loan, 14 strings in the same order as the titles; it is cleared before
     * each fetch and refilled when the fetch succeeds.
     */
    ArrayList<List<String>> columnData = new ArrayList<List<String>>();
    Spinner sp_approve_type;
    ArrayList<String> approve_types;


    /**
     * Both arrays are allocated with gridColumnCount entries, so every column index passed to
     * prepareGridColumnsWidth must stay below 14.
     */
    int[] headerCellsWidth;
    int[] headerCellsIndex;

    /**
     * Must equal the number of titles added in onCreate and the number of values added per row in
     * onPostExecute.
     */
    int gridColumnCount = 14;
    /**
     * Placeholder heights; onCreate replaces both with 10% of the display height, e.g. 192 px on a
     * 1920 px screen.
     */
    int col_HeightHeader = 80;
    int col_HeightData = 80;
    /**
     * Running sum of all column widths, built up by prepareGridColumnsWidth and then used as the
     * single column width of both grids.
     */
    int gridColumnWidth = 0;
    String Defaultlang = "";


    /**
     * Filled on the background thread by loanRequests and returned from doInBackground, so it is
     * cleared in onPreExecute to avoid keeping rows from an earlier fetch.
     */
    ArrayList<LoanItem> mItemses = new ArrayList<>();
    String jsonReportsString;

    /**
     * Result code shared by the task's phases: 0 means success; 10 is a JSON error, 1001 another
     * exception, 1002 no response; any other value is the server's err_no.
     */
    int ErrNo;
    String ErrMsg = "";

    /**
     * The spinner item id, sent as the status parameter; refresh reuses it so it reloads the
     * status now shown.
     */
    long selected_position =0;
    boolean first = true;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the locale chosen by LocaleHelper, so every resource string
        // loaded in this activity uses that language.
        super.attachBaseContext(LocaleHelper.setLocale(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        globalVar = new GlobalVar(this);
        setContentView(R.layout.activity_approvals_miscellaneous);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.C_Loean_Req);


        // The three labels are added in the order not approved, approved, rejected. An
        // ArrayAdapter reports each item's position as its id, so these become the status values
        // 0, 1 and 2.
        sp_approve_type = (Spinner) findViewById(R.id.sp_approve_type);
        approve_types = new ArrayList<>();
        approve_types.add(getString(R.string.trst_rep_0_not_apprd));
        approve_types.add(getString(R.string.trst_rep_1_apprvd));
        approve_types.add(getString(R.string.trst_rep_rejtd));


        llformiscll = (LinearLayout) findViewById(R.id.llformiscll);
        // setLayoutDirection exists only from API 17 on, hence the version check. Any language
        // other than ar or en leaves the layout direction unchanged.
        if (Build.VERSION.SDK_INT > 16) {
            if (globalVar.getlangValue("").equals("ar")) {
                llformiscll.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else if (globalVar.getlangValue("").equals("en")) {
                llformiscll.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];
        // define header columns header
        List<String> listColumns = new ArrayList<String>();

        // The order of these titles fixes the column order that onPostExecute must follow when it
        // builds each data row.
        listColumns.add(getString(R.string.C_DocNO));
        listColumns.add(getString(R.string.C_EmpNo));
        listColumns.add(getString(R.string.C_EmpName));
        listColumns.add(getString(R.string.gd_hdr_finrep_typ_No));
        listColumns.add(getString(R.string.C_ArticleNo));
        listColumns.add(getString(R.string.C_DocDate));
        listColumns.add(getString(R.string.tv_desc));
        listColumns.add(getString(R.string.tv_acccCode));
        listColumns.add(getString(R.string.tv_amount));
        listColumns.add(getString(R.string.C_CurrenyCode));
        listColumns.add(getString(R.string.tv_noofinstallments));
        listColumns.add(getString(R.string.tv_guarantorempno1));
        listColumns.add(getString(R.string.tv_guarantorempno2));
        listColumns.add(getString(R.string.tv_guarantorempno3));
        headerColumns.add(listColumns);

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // Integer math: on a 1080x1920 display each header and data row gets 1920 * 10 / 100 = 192
        // px.
        col_HeightHeader = height * 10 / 100;
        col_HeightData = height * 10 / 100;

        // Widths are percentages of the screen width and add up to 470%, so the grid is wider than
        // the screen. On a 1080 px screen: 30% gives 324, 45% gives 486, 20% gives 216, 35% gives
        // 378 and 40% gives 432, for a total gridColumnWidth of 5076. Column 1 gets width 0.
        prepareGridColumnsWidth(0, (width * 30 / 100));
        prepareGridColumnsWidth(1, (width * 0 / 100));
        prepareGridColumnsWidth(2, (width * 45 / 100));
        prepareGridColumnsWidth(3, (width * 30 / 100));
        prepareGridColumnsWidth(4, (width * 30 / 100));
        prepareGridColumnsWidth(5, (width * 30 / 100));
        prepareGridColumnsWidth(6, (width * 45 / 100));
        prepareGridColumnsWidth(7, (width * 30 / 100));
        prepareGridColumnsWidth(8, (width * 20 / 100));
        prepareGridColumnsWidth(9, (width * 35 / 100));
        prepareGridColumnsWidth(10, (width * 40 / 100));
        prepareGridColumnsWidth(11, (width * 45 / 100));
        prepareGridColumnsWidth(12, (width * 45 / 100));
        prepareGridColumnsWidth(13, (width * 45 / 100));

        header = (GridView) findViewById(R.id.gdmiscllheader);
        data = (GridView) findViewById(R.id.gdmisclldata);
        // Runs after all prepareGridColumnsWidth calls, because gridColumnWidth is only complete
        // at that point.
        header.setColumnWidth(gridColumnWidth);
        header.setAdapter(new CustomGridHeader(this, headerColumns, headerCellsWidth, headerCellsIndex, col_HeightHeader));
        data.setColumnWidth(gridColumnWidth);
        // This adapter is replaced two lines below. Only customGridData ends up attached, and it
        // is the one whose notifyDataSetChanged refreshes the grid.
        data.setAdapter(new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData));

        customGridData = new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
        data.setAdapter(customGridData);


        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss the spinner while a request is in flight;
        // onPostExecute and onPause are the code paths that hide it.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.msg_please_wait));


        ArrayAdapter<String> approveAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, approve_types);
        approveAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
        sp_approve_type.setAdapter(approveAdapter);


        // Android normally calls onItemSelected once for the initial selection after layout, so
        // the first load of "not approved" requests goes through this listener. Each later change
        // starts a new fetch.
        sp_approve_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selected_position = id;
                new LoanApprovals().execute( "" +selected_position);
                first = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the dialog when the activity leaves the foreground, so it is not left showing over
        // a window that is going away.
        if (progressDialog != null)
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

    // ***********get menu selection************//
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow behaves like the back button. Refresh re-runs the fetch with the status
        // currently held in selected_position.
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.refresh:

                new LoanApprovals().execute( "" +selected_position);

                break;
        }
        // Calling super after handling the item keeps default menu handling for any other id.
        return super.onOptionsItemSelected(item);
    }

    public void showMessage(String message) {
        // Uses the application context, so the toast does not hold a reference to this activity.
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    public void setLocale(String lang) {
        // Changes the locale in the resources' shared configuration directly; strings already set
        // on views are not reloaded by this call.
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        // Stores the width and an identity index (column n maps to n) for the grid adapters, and
        // adds the width to the running total.
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth = gridColumnWidth + ColWidth;
    }


    /**
     * Runs one fetch: onPreExecute clears the old data on the UI thread, doInBackground calls the
     * service off the UI thread, and onPostExecute turns the results into grid rows and reports
     * errors.
     */
    class LoanApprovals extends AsyncTask<String, Void, ArrayList<LoanItem>> {
        @Override
        protected void onPreExecute() {
            // Shows the spinner and empties both lists before the background work starts.
            progressDialog.show();
            super.onPreExecute();
            mItemses.clear();
            columnData.clear();
            customGridData.notifyDataSetChanged();
            super.onPreExecute();

        }

        @Override
        protected ArrayList<LoanItem> doInBackground(String... params) {
            try {
                // params[0] is the status string built from selected_position, e.g. "1" for
                // approved.
                loanRequests(params[0]);

            } catch (JSONException e) {
                e.printStackTrace();
                // JSON errors and other exceptions both overwrite whatever ErrNo loanRequests had
                // set. They become code 10 (a generic server message) and code 1001 (the raw
                // exception text shown to the user).
                ErrNo = 10;
                ErrMsg = "Exception\n" + e.getMessage();

            } catch (Exception e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception\n" + e.getMessage();

            }
            // The same list object that onPreExecute cleared. It may already hold some items when
            // an exception stopped parsing partway, but onPostExecute shows them only when ErrNo
            // is 0.
            return mItemses;
        }

        private void loanRequests(String status) throws JSONException, Exception {
            // Defaults to the generic failure code, so the fetch counts as successful only once
            // the server's own err_no has been read.
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(Approvals_Loan_Activity.this);
            String MethodsUrl = wsPublicVar.LoanApprovalRequests(globalVar.getEmpno(""), status,
                    globalVar.getLangFlag("1"));
            Log.d("MethodsUrl", MethodsUrl);
            // Making a request to url and getting response
            ServiceHandler sh = new ServiceHandler(Approvals_Loan_Activity.this);
            // The service handler returns null or the marker string "NoConnect" when it gets no
            // usable response; both go to the else branch below.
            String jsonStr = sh.makeServiceCall(MethodsUrl, 1);

            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                // Get parent node
                JSONObject jsonObj = new JSONObject(jsonStr);
                // Get the LoanDtls array
                JSONArray jsonArray = jsonObj.getJSONArray("LoanDtls");
                // Each entry of LoanDtls becomes one LoanItem. Any field that is missing or JSON
                // null becomes "-", so every cell has text. getString also turns numeric values
                // into their string form.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    LoanItem loanItem = new LoanItem();

                    String docser, empno, empname, docno, docdate, reason;
                    String currencycode, amount;
                    String count, accountcode, articlename, typeno;
                    String gaurentee1, gaurentee2, gaurentee3;


                    if (jsonObject.isNull("DOC_SRL"))
                        docser = "-";
                    else
                        docser = (jsonObject.getString("DOC_SRL"));
                    loanItem.setDocser(docser);

                    if (jsonObject.isNull("DOC_NO"))
                        docno = "-";
                    else
                        docno = (jsonObject.getString("DOC_NO"));
                    loanItem.setDocno(docno);

                    if (jsonObject.isNull("DOC_DATE"))
                        docdate = "-";
                    else
                        docdate = (jsonObject.getString("DOC_DATE"));
                    loanItem.setDocdate(docdate);

                    if (jsonObject.isNull("EMP_NO"))
                        empno = "-";
                    else
                        empno = (jsonObject.getString("EMP_NO"));
                    loanItem.setEmpno(empno);

                    if (jsonObject.isNull("EMP_F_NM"))
                        empname = "-";
                    else
                        empname = (jsonObject.getString("EMP_F_NM"));
                    loanItem.setEmpname(empname);

                    if (jsonObject.isNull("ARTCL_NO"))
                        articlename = "-";
                    else
                        articlename = (jsonObject.getString("ARTCL_NO"));
                    loanItem.setArticlename(articlename);

                    if (jsonObject.isNull("CUR_CODE"))
                        currencycode = "-";
                    else
                        currencycode = (jsonObject.getString("CUR_CODE"));
                    loanItem.setCurrencycode(currencycode);

                    if (jsonObject.isNull("DOC_AMT"))
                        amount = "-";
                    else
                        amount = (jsonObject.getString("DOC_AMT"));
                    loanItem.setAmount(amount);

                    if (jsonObject.isNull("DOC_DSC"))
                        reason = "-";
                    else
                        reason = (jsonObject.getString("DOC_DSC"));
                    loanItem.setReason(reason);


                    if (jsonObject.isNull("INSTLMNT_CNT"))
                        count = "-";
                    else
                        count = (jsonObject.getString("INSTLMNT_CNT"));
                    loanItem.setCount(count);


                    if (jsonObject.isNull("TYP_NO"))
                        typeno = "-";
                    else
                        typeno = (jsonObject.getString("TYP_NO"));
                    loanItem.setTypeNo(typeno);

                    if (jsonObject.isNull("AC_CODE"))
                        accountcode = "-";
                    else
                        accountcode = (jsonObject.getString("AC_CODE"));
                    loanItem.setAccountCode(accountcode);

                    if (jsonObject.isNull("EMP_NO_GRNTR1_NM"))
                        gaurentee1 = "-";
                    else
                        gaurentee1 = (jsonObject.getString("EMP_NO_GRNTR1_NM"));
                    loanItem.setGaranteer1(gaurentee1);

                    if (jsonObject.isNull("EMP_NO_GRNTR2_NM"))
                        gaurentee2 = "-";
                    else
                        gaurentee2 = (jsonObject.getString("EMP_NO_GRNTR2_NM"));
                    loanItem.setGranteer2(gaurentee2);

                    if (jsonObject.isNull("EMP_NO_GRNTR3_NM"))
                        gaurentee3 = "-";
                    else
                        gaurentee3 = (jsonObject.getString("EMP_NO_GRNTR3_NM"));
                    loanItem.setGaranteer3(gaurentee3);

                    // Items are only appended here; emptying the list is left to onPreExecute.
                    mItemses.add(loanItem);
                }
                // Items are parsed before the Result object is read. If Result or err_no is
                // missing, a JSONException gives code 10 even though items were already collected.
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
            } else {
                // Both branches give the same connection-error code 1002; only the empty-response
                // case is logged.
                if ("NoConnect".equals(jsonStr)) {
                    ErrNo = 1002;
                } else {
                    ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            }
        }

        @Override
        protected void onPostExecute(ArrayList<LoanItem> loanItemses) {
            progressDialog.dismiss();
            // On success each LoanItem becomes a row of 14 strings in header order. Column 2 joins
            // number and name, e.g. "105 - Ali".
            if (ErrNo == 0) {
                Log.d("listsize", "" + loanItemses.size());
                for (int i = 0; i < loanItemses.size(); i++) {
                    ArrayList<String> vales = new ArrayList<>();
                    vales.add(loanItemses.get(i).getDocno());
                    vales.add(loanItemses.get(i).getEmpno());
                    vales.add(loanItemses.get(i).getEmpno()+" - "+loanItemses.get(i).getEmpname());
                    vales.add(loanItemses.get(i).getTypeNo());
                    vales.add(loanItemses.get(i).getArticlename());
                    vales.add(loanItemses.get(i).getDocdate());
                    vales.add(loanItemses.get(i).getReason());
                    vales.add(loanItemses.get(i).getAccountCode());
                    vales.add(loanItemses.get(i).getAmount());
                    vales.add(loanItemses.get(i).getCurrencycode());
                    vales.add(loanItemses.get(i).getCount());
                    vales.add(loanItemses.get(i).getGaranteer1());
                    vales.add(loanItemses.get(i).getGranteer2());
                    vales.add(loanItemses.get(i).getGaranteer3());

                    columnData.add(vales);
                }
                Log.d("columnSize", "" + columnData.size());
                // Tells the attached grid adapter that columnData changed, so the new rows are
                // drawn.
                customGridData.notifyDataSetChanged();

            } else {
                // Codes 50, 100 and 10 show a generic server message, 1002 a connection message,
                // and 1001 the exception text. Any other nonzero code from the server shows
                // nothing.
                if (ErrNo == 1001)
                    showMessage(ErrMsg);
                else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                    showMessage(getResources().getString(R.string.msg_Error_Server));
                } else if (ErrNo == 1002) {
                    showMessage(getResources().getString(R.string.msg_Error_Connection));
                }
            }
            super.onPostExecute(loanItemses);
        }
    }


}
