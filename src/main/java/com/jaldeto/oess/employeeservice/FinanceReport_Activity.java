/*
 * Loads the employee's finance report from a web service and shows it in two GridViews: one row of
 * twelve column titles and a data grid beneath it. onCreate builds the titles, sizes each column
 * as a percentage of screen width, attaches the adapters and starts GetFinanceReports. That task
 * clears the shared item list, calls the service off the UI thread, parses each "Finance_Reports"
 * entry into a FinanceReportItems object and records an outcome code in ErrNo. onPostExecute reads
 * ErrNo and either rebuilds columnData and refreshes the grid or shows a toast. The same task runs
 * again from the refresh menu item and from onResume when a stored flag is set, and tapping a row
 * opens TrustUpdate_Activity for that document.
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
import android.view.MenuInflater;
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
import com.jaldeto.oess.model.FinanceReportItems;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FinanceReport_Activity extends BaseActivity{
    GridView gridviewfinanceheader, gridviewfinancedata;
    /**
     * Holds a single row of twelve column titles, which the header adapter renders.
     */
    ArrayList<List<String>> headerColumns = new ArrayList<List<String>>();
    /**
     * One list of cell strings per report row, in header column order. customGridData was built
     * with this exact list, so it is cleared and refilled in place rather than replaced.
     */
    ArrayList<List<String>> columnData = new ArrayList<List<String>>();
    /**
     * Pixel width of each column, filled by prepareGridColumnsWidth. Both adapters receive this
     * array, which keeps header and data cells aligned.
     */
    int[] headerCellsWidth;
    /**
     * Maps each column position to itself; prepareGridColumnsWidth sets entry n to n.
     */
    int[] headerCellsIndex;
    /**
     * Sizes both column arrays, so it must equal the number of titles added and the highest column
     * index passed to prepareGridColumnsWidth plus one.
     */
    int gridColumnCount = 12;
    /**
     * These 80-pixel defaults are overwritten in onCreate with 10% of the screen height.
     */
    int col_HeightHeader = 80;
    int col_HeightData = 80;
    /**
     * Running total of all column widths. It starts at 0 and each prepareGridColumnsWidth call
     * adds to it.
     */
    int gridColumnWidth = 0;
    ProgressDialog progressDialog;
    CustomGridData customGridData;
    LinearLayout gridforfinancereport;
    GlobalVar globalVar;
    String Defaultlang = "";
    /**
     * Outcome code written by doInBackground and read by onPostExecute: 0 is success as reported
     * by the server, 1001 is a request or parse error with ErrMsg, 1002 means no connection or no
     * data, and 10, 50 and 100 are server errors.
     */
    int ErrNo;
    /**
     * Parsed rows, with the same name as their class. Index i matches row i of columnData and grid
     * position i, which is what the click handler relies on.
     */
    ArrayList<FinanceReportItems> FinanceReportItems = new ArrayList<FinanceReportItems>();
    String ErrMsg = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalVar = new GlobalVar(this);
        Defaultlang = java.util.Locale.getDefault().getLanguage();
        globalVar.getlangValue(Defaultlang);
        setContentView(R.layout.activity_financereport);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.Heading_Fin_trst_Req);
        gridforfinancereport = (LinearLayout) findViewById(R.id.gridforfinancereport);
        // setLayoutDirection exists only from API 17, hence the check for a version above 16.
        // Arabic gets right-to-left and English left-to-right; any other value leaves the layout
        // default.
        if (Build.VERSION.SDK_INT > 16) {
            if (globalVar.getlangValue("").equals("ar")) {
                gridforfinancereport.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else if (globalVar.getlangValue("").equals("en")) {
                gridforfinancereport.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
        // The arrays must exist before the prepareGridColumnsWidth calls below write into them.
        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];
        // Header Columns
        List<String> listColumns = new ArrayList<String>();
        // The order of these titles defines column order, and onPostExecute adds cell values in
        // this same order.
        listColumns.add(getString(R.string.C_ApprvOfHRSDept));
        listColumns.add(getString(R.string.C_ApprvOfDrctManagr));
        listColumns.add(getString(R.string.gd_hdr_finrep_typ_No));
        listColumns.add(getString(R.string.C_DocNO));
        listColumns.add(getString(R.string.C_DocDate));
        listColumns.add(getString(R.string.tv_desc));
        listColumns.add(getString(R.string.C_EmpNo));
        listColumns.add(getString(R.string.C_CurrenyCode));
        listColumns.add(getString(R.string.tv_excahngerate));
        listColumns.add(getString(R.string.tv_amount));
        listColumns.add(getString(R.string.gd_hdr_finrep_appr_date));
        listColumns.add(getString(R.string.gd_hdr_finrep_appr_dsc));
        headerColumns.add(listColumns);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // Rows are 10% of screen height; for example, 1920 pixels gives 192-pixel header and data
        // rows.
        col_HeightHeader = (height * 10) / 100;
        col_HeightData = (height * 10) / 100;
        // Column widths as a percentage of the screen width
        prepareGridColumnsWidth(0, (width * 50) / 100);
        prepareGridColumnsWidth(1, (width * 55) / 100);
        prepareGridColumnsWidth(2, (width * 30) / 100);
        prepareGridColumnsWidth(3, (width * 35) / 100);
        prepareGridColumnsWidth(4, (width * 40) / 100);
        prepareGridColumnsWidth(5, (width * 45) / 100);
        prepareGridColumnsWidth(6, (width * 35) / 100);
        prepareGridColumnsWidth(7, (width * 35) / 100);
        prepareGridColumnsWidth(8, (width * 35) / 100);
        prepareGridColumnsWidth(9, (width * 45) / 100);
        prepareGridColumnsWidth(10, (width * 40) / 100);
        prepareGridColumnsWidth(11, (width * 45) / 100);
        gridviewfinanceheader = (GridView) findViewById(R.id.gdfinreportheader);    // Header
        gridviewfinancedata = (GridView) findViewById(R.id.gdfinrepdata);       // Data
        // Both grids get the same total width from gridColumnWidth, so their columns line up.
        gridviewfinanceheader.setColumnWidth(gridColumnWidth);
        gridviewfinanceheader.setAdapter(
                new CustomGridHeader(this, headerColumns, headerCellsWidth, headerCellsIndex, col_HeightHeader));

        gridviewfinancedata.setColumnWidth(gridColumnWidth);
        gridviewfinancedata.setAdapter(
                new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData));

        // This adapter replaces the one set just above, and keeping it in a field lets
        // onPostExecute call notifyDataSetChanged on the attached instance.
        customGridData = new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
        gridviewfinancedata.setAdapter(customGridData);

        // Popup window that appears immediately
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so it stays up until onPostExecute or onPause dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.msg_please_wait));

        // First load; the grids stay empty until the task finishes.
        GetFinanceReports _GetFinanceReports = new GetFinanceReports();
        _GetFinanceReports.execute();

        gridviewfinancedata.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes FinanceReportItems directly, because onPostExecute builds one
                // columnData row per item in the same order.
                Intent intent = new Intent(FinanceReport_Activity.this, TrustUpdate_Activity.class);
                intent.putExtra("DocSrl", FinanceReportItems.get(position).getDoc_srl());
                // Sends "0" only when both the approver flag and the approval status are "0"; for
                // example, flag "0" with status "1" sends "1".
                if (FinanceReportItems.get(position).getApprv_emp_flag().equals("0")
                        && FinanceReportItems.get(position).getApproved().equals("0"))
                    intent.putExtra("Approve_Emp_Flag", "0");
                else
                    intent.putExtra("Approve_Emp_Flag", "1");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here keeps the dialog from staying attached after the activity leaves the
        // foreground.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // This menu supplies the R.id.refresh item handled in onOptionsItemSelected.
        inflater.inflate(R.menu.refresh_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            // Starts a fresh task each time; every run clears FinanceReportItems in onPreExecute
            // first.
            case R.id.refresh:
                GetFinanceReports _GetFinanceReports = new GetFinanceReports();
                _GetFinanceReports.execute();
                break;
        }
        // Every item, including the two handled above, still passes to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean getupdaterequest = false;
        // Reading the "update" flag does not change it, so while it stays true every resume
        // reloads the report.
        SharedPreferences sharedPre = getSharedPreferences("UpdateMyRequest", Context.MODE_PRIVATE);
        getupdaterequest = sharedPre.getBoolean("update", false);
        if (getupdaterequest == true) {
            GetFinanceReports _GetFinanceReports = new GetFinanceReports();
            _GetFinanceReports.execute();
        }
    }

    /**
     * Replaces the locale in the resource configuration and applies it, which affects later
     * getString lookups through these resources.
     */
    public void setLocale(String lang) {

        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    /**
     * Its String result is always null; results reach the UI thread through the task's own row
     * list, ErrNo and ErrMsg.
     */
    public class GetFinanceReports extends AsyncTask<Void, Void, String> {
        private final ArrayList<FinanceReportItems> reportItems = new ArrayList<FinanceReportItems>();

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the request, so old rows are dropped before new ones
            // arrive.
            FinanceReportItems.clear();
            columnData.clear();
            customGridData.notifyDataSetChanged();
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Presetting 1001 means any path that never sets ErrNo reports a generic error.
            // Clearing ErrMsg prevents an earlier run's message from showing.
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(FinanceReport_Activity.this);
            String jsonStr = "";
            JSONObject Obj, jsonObj;
            try {
                // The request URL is built from the year, employee number and language flag held
                // by GlobalVar.
                String MethodsUrl = wsPublicVar.FinanceReports(
                        globalVar.getYear(""),
                        globalVar.getEmpno(""),
                        globalVar.getLangFlag(""));
                Log.d("MethodsUrl", MethodsUrl);
                ServiceHandler sh = new ServiceHandler(FinanceReport_Activity.this);
                jsonStr = sh.makeServiceCall(MethodsUrl, 1);
                // A null result, the "NoConnect" marker and real content are handled separately;
                // only content is parsed.
                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                    jsonObj = new JSONObject(jsonStr);
                    reportItems.clear();
                    // Throws JSONException when the key is missing, which sends control to the
                    // fallback that reads "Result".
                    JSONArray jsonArray = jsonObj.getJSONArray("Finance_Reports");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String doctyp, typNo, docNo, docSrl, docDate,
                                docDsc, empNo, curCod, docAmt, curRate,
                                prcssdFlag, apvdEmpFlag, apprEmpNo, apprvd,
                                apprvdEmpDate, apprvEmpDsc;

                        FinanceReportItems financeReportItems = new FinanceReportItems();

                        // Each field turns a missing or JSON-null value into "-". This way the
                        // grid shows a placeholder and later equals calls on these strings never
                        // see null.
                        if (jsonObject.isNull("DOC_TYP")) {
                            doctyp = "-";
                        } else {
                            doctyp = jsonObject.getString("DOC_TYP");
                        }
                        financeReportItems.setDoc_type(doctyp);

                        if (jsonObject.isNull("TYP_NO")) {
                            typNo = "-";
                        } else {
                            typNo = jsonObject.getString("TYP_NO");
                        }
                        financeReportItems.setTyp_no(typNo);

                        if (jsonObject.isNull("DOC_NO")) {
                            docNo = "-";
                        } else {
                            docNo = jsonObject.getString("DOC_NO");
                        }
                        financeReportItems.setDoc_no(docNo);

                        if (jsonObject.isNull("DOC_SRL")) {
                            docSrl = "-";
                        } else {
                            docSrl = jsonObject.getString("DOC_SRL");
                        }
                        financeReportItems.setDoc_srl(docSrl);

                        if (jsonObject.isNull("DOC_DATE")) {
                            docDate = "-";
                        } else {
                            docDate = jsonObject.getString("DOC_DATE");
                        }
                        financeReportItems.setDoc_date(docDate);

                        if (jsonObject.isNull("DOC_DSC")) {
                            docDsc = "-";
                        } else {
                            docDsc = jsonObject.getString("DOC_DSC");
                        }
                        financeReportItems.setDoc_dsc(docDsc);

                        if (jsonObject.isNull("EMP_NO")) {
                            empNo = "-";
                        } else {
                            empNo = jsonObject.getString("EMP_NO");
                        }
                        financeReportItems.setEmp_no(empNo);

                        if (jsonObject.isNull("CUR_CODE")) {
                            curCod = "-";
                        } else {
                            curCod = jsonObject.getString("CUR_CODE");
                        }
                        financeReportItems.setCur_cod(curCod);

                        if (jsonObject.isNull("DOC_AMT")) {
                            docAmt = "-";
                        } else {
                            docAmt = jsonObject.getString("DOC_AMT");
                        }
                        financeReportItems.setDoc_amt(docAmt);

                        if (jsonObject.isNull("CUR_RATE")) {
                            curRate = "-";
                        } else {
                            curRate = jsonObject.getString("CUR_RATE");
                        }
                        financeReportItems.setCur_rate(curRate);

                        if (jsonObject.isNull("PRCSSD_FLG")) {
                            prcssdFlag = "-";
                        } else {
                            prcssdFlag = jsonObject.getString("PRCSSD_FLG");
                        }
                        financeReportItems.setPrcssd_flag(prcssdFlag);

                        if (jsonObject.isNull("APRVD_EMP_FLG")) {
                            apvdEmpFlag = "-";
                        } else {
                            apvdEmpFlag = jsonObject.getString("APRVD_EMP_FLG");
                        }
                        financeReportItems.setApprv_emp_flag(apvdEmpFlag);

                        if (jsonObject.isNull("APRV_EMP_NO")) {
                            apprEmpNo = "-";
                        } else {
                            apprEmpNo = jsonObject.getString("APRV_EMP_NO");
                        }
                        financeReportItems.setApprv_emp_no(apprEmpNo);

                        if (jsonObject.isNull("APPROVED")) {
                            apprvd = "-";
                        } else {
                            apprvd = jsonObject.getString("APPROVED");
                        }
                        financeReportItems.setApproved(apprvd);

                        if (jsonObject.isNull("APRV_EMP_DATE")) {
                            apprvdEmpDate = "-";
                        } else {
                            apprvdEmpDate = jsonObject.getString("APRV_EMP_DATE");
                        }
                        financeReportItems.setApprv_date(apprvdEmpDate);

                        if (jsonObject.isNull("APRV_EMP_DSC")) {
                            apprvEmpDsc = "-";
                        } else {
                            apprvEmpDsc = jsonObject.getString("APRV_EMP_DSC");
                        }
                        financeReportItems.setApprv_dsc(apprvEmpDsc);


                        // The arguments follow the order in which the sixteen fields were read
                        // above.
                        reportItems.add(new FinanceReportItems
                                (doctyp, typNo, docNo, docSrl, docDate, docDsc,
                                        empNo, curCod, docAmt, curRate, prcssdFlag,
                                        apvdEmpFlag, apprEmpNo, apprvd, apprvdEmpDate,
                                        apprvEmpDsc));
                    }

                    // The status is read only after every row parsed. A non-numeric err_no throws
                    // NumberFormatException, which the generic catch turns into 1001; for example,
                    // "0" gives success.
                    JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                    ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());

                    // Success returns here; the other branches fall through to the final return.
                    return null;
                } else if ("NoConnect".equals(jsonStr)) { // No Connection to internet
                    // Both failure branches give 1002, so onPostExecute shows the connection
                    // message for either; only the second logs.
                    ErrNo = 1002; // no internet connection
                } else {
                    ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }


            } catch (JSONException e) {
                // Fallback: if the text still parses and carries a "Result" object, the server's
                // own code and message replace 1001. For example, a reply without
                // "Finance_Reports" but with err_no 50 shows the server-error toast. If the text
                // does not parse, 1001 and the exception text remain.
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "JSONException\n" + e.getMessage();
                try {
                    jsonObj = new JSONObject(jsonStr);
                    Obj = new JSONObject(jsonObj.getString("Result"));
                    ErrNo = Obj.getInt("err_no");
                    ErrMsg = Obj.getString("err_msg");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            } catch (Exception e) {
                // Catches anything else, such as a NumberFormatException from err_no or a failure
                // inside ServiceHandler, and reports 1001.
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception\n" + e.getMessage();
            }
            return null;
        }

        /**
         * Runs on the UI thread, so the grid adapter can be updated here.
         */
        protected void onPostExecute(String finReports) {
            progressDialog.dismiss();
            // Only code 0 rebuilds the grid; the other codes show a message, and the grid stays
            // empty, as onPreExecute cleared it.
            if (ErrNo == 0) {

                // Cleared first so rows from an earlier load are not kept.
                FinanceReportItems.clear();
                FinanceReportItems.addAll(reportItems);
                columnData.clear();
                for (int i = 0; i < FinanceReportItems.size(); i++) {
                    ArrayList<String> vales = new ArrayList<String>();

                    // Status codes "0", "1" and "2" map to text; any other value, such as the "-"
                    // placeholder, is shown as it is.
                    if (FinanceReportItems.get(i).getApproved().equals("0"))
                        vales.add(getString(R.string.trst_rep_0_not_apprd));

                    else if (FinanceReportItems.get(i).getApproved().equals("1"))
                        vales.add(getString(R.string.trst_rep_1_apprvd));

                    else if (FinanceReportItems.get(i).getApproved().equals("2"))
                        vales.add(getString(R.string.trst_rep_rejtd));
                    else
                        vales.add(FinanceReportItems.get(i).getApproved());


                    // The approver flag is shown as its code plus a label; for example, "1"
                    // becomes "1-" followed by the approved text.
                    if (FinanceReportItems.get(i).getApprv_emp_flag().equals("0"))
                        vales.add("0-" + getString(R.string.newrecord));
                    else if (FinanceReportItems.get(i).getApprv_emp_flag().equals("1"))
                        vales.add("1-" + getString(R.string.tv_approved));
                    else if (FinanceReportItems.get(i).getApprv_emp_flag().equals("2"))
                        vales.add("2-" + getString(R.string.tv_rejected));
                    else
                        vales.add(FinanceReportItems.get(i).getApprv_emp_flag());


                    // The remaining ten values follow header columns 2 to 11, with exchange rate
                    // before amount to match the titles.
                    vales.add(FinanceReportItems.get(i).getTyp_no());
                    vales.add(FinanceReportItems.get(i).getDoc_no());
                    vales.add(FinanceReportItems.get(i).getDoc_date());
                    vales.add(FinanceReportItems.get(i).getDoc_dsc());
                    vales.add(FinanceReportItems.get(i).getEmp_no());
                    vales.add(FinanceReportItems.get(i).getCur_cod());
                    vales.add(FinanceReportItems.get(i).getCur_rate());
                    vales.add(FinanceReportItems.get(i).getDoc_amt());
                    vales.add(FinanceReportItems.get(i).getApprv_date());
                    vales.add(FinanceReportItems.get(i).getApprv_dsc());

                    columnData.add(vales);
                    Log.d("length", "" + columnData.size() + FinanceReportItems.size());
                }
                // Notifies the adapter attached in onCreate, which reads the same columnData list.
                customGridData.notifyDataSetChanged();
            } else if (ErrNo == 1001) { // request or parse error
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) { // error from api
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) { // no internet connection
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(finReports);
        }
    }

    /**
     * Col must be between 0 and gridColumnCount minus 1 or the array writes throw. Calling it
     * twice for the same column adds that width to gridColumnWidth twice.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth += ColWidth;
    }

    /**
     * Uses the application context and a long toast, so the message is shown through the
     * application context rather than this activity.
     */
    public void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
}
