/*
 * Shows the signed-in employee's finance documents in a seven-column grid loaded from the web
 * service. onCreate builds the header labels, sizes each column as a share of screen width,
 * attaches the header and data adapters, and starts a Finances_Activity task; the refresh menu
 * item starts another. The task fetches and parses rows into financeList on a worker thread, then
 * onPostExecute copies them into columnData, the list the data adapter was built on, and notifies
 * it. Errors travel through the shared ErrNo and ErrMsg fields and are shown as toasts.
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
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.grid.CustomGridData;
import com.jaldeto.oess.grid.CustomGridHeader;
import com.jaldeto.oess.model.Finances;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayrolFinance_Activity extends BaseActivity {

    int ErrNo;
    String ErrMsg;
    GridView gridviewheader, gridviewFinancedata;
    /**
     * Must equal the number of header labels and prepareGridColumnsWidth calls in onCreate, since
     * it sizes the width and index arrays.
     */
    int gridColumnCount = 7;
    /**
     * These starting values are replaced in onCreate by screen-based sizes; gridColumnWidth must
     * start at 0 because column widths are added onto it.
     */
    int col_HeightHeader = 80, col_HeightData = 80, gridColumnWidth = 0;
    String Defaultlang = "";
    /**
     * Per-column pixel widths and column positions handed to both grid adapters; the index array
     * maps each column to itself.
     */
    int[] headerCellsWidth, headerCellsIndex;
    LinearLayout gridForTrustClearance;
    CustomGridData customGridData;
    ProgressDialog progressDialog;
    GlobalVar globalVar;

    ArrayList<List<String>> headerColumns = new ArrayList<>();
    /**
     * Each inner list is one grid row; the data adapter holds this same list, so it is refilled in
     * place rather than replaced.
     */
    ArrayList<List<String>> columnData = new ArrayList<>();
    /**
     * Parsed rows from the last successful request, cleared before each refill.
     */
    ArrayList<Finances> financeList = new ArrayList<Finances>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalVar = new GlobalVar(PayrolFinance_Activity.this);
        Defaultlang = Locale.getDefault().getLanguage();
        globalVar.getlangValue(Defaultlang);
        setContentView(R.layout.activity_premission);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.title_trst_fin_request);


        gridForTrustClearance = (LinearLayout) findViewById(R.id.gridforpermission);

        // setLayoutDirection only exists from API 17, hence the SDK check; a language other than
        // "ar" or "en" leaves the direction unchanged.
        if (Build.VERSION.SDK_INT > 16) {
            if (globalVar.getlangValue("").equals("ar")) {
                gridForTrustClearance.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else if (globalVar.getlangValue("").equals("en")) {
                gridForTrustClearance.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }

        // calculating width and cells correspond to it
        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];


        // creating header information
        List<String> listColumns = new ArrayList<String>();
        // Label order fixes column order and must match the order values are added per row in
        // onPostExecute.
        listColumns.add(getString(R.string.C_DocNO));  // Document No
        listColumns.add(getString(R.string.tv_period_wrk_no));  // Period
        listColumns.add(getString(R.string.C_DocDate));  // Document Date
        listColumns.add(getString(R.string.login_yr));  // Year
        listColumns.add(getString(R.string.tv_currency));  // Currency
        listColumns.add(getString(R.string.tv_amount));  // Amount
        listColumns.add(getString(R.string.tv_desc));  // Description
        headerColumns.add(listColumns);

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        // Rows and header are each a tenth of the screen height; on a 1920-pixel-high display both
        // are 192.
        col_HeightData = height * 10 / 100;
        col_HeightHeader = height * 10 / 100;

        // Shares add to 215% of the width, so the grid is wider than the screen; at 1080 pixels
        // the columns are 378, 378, 378, 216, 270, 216 and 486, totalling 2322.
        prepareGridColumnsWidth(0, width * 35 / 100);
        prepareGridColumnsWidth(1, width * 35 / 100);
        prepareGridColumnsWidth(2, width * 35 / 100);
        prepareGridColumnsWidth(3, width * 20 / 100);
        prepareGridColumnsWidth(4, width * 25 / 100);
        prepareGridColumnsWidth(5, width * 20 / 100);
        prepareGridColumnsWidth(6, width * 45 / 100);

        // DYNAMICALLY PREPARE LAYOUT
        gridviewheader = (GridView) findViewById(R.id.gridviewpermissionheader);
        gridviewFinancedata = (GridView) findViewById(R.id.gridviewpermissiondata);

        // PREPARE HEADER COLUMNS
        gridviewheader.setColumnWidth(gridColumnWidth);
        gridviewheader.setAdapter(new CustomGridHeader(PayrolFinance_Activity.this, headerColumns, headerCellsWidth, headerCellsIndex, col_HeightHeader));

        gridviewFinancedata.setColumnWidth(gridColumnWidth);
        gridviewFinancedata.setAdapter(new CustomGridData(PayrolFinance_Activity.this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData));

        // This adapter is kept in a field so onPostExecute can notify it after columnData changes.
        customGridData = new CustomGridData(PayrolFinance_Activity.this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
        gridviewFinancedata.setAdapter(customGridData);

        // The dialog is built once here and shown by every task run, including refreshes.
        progressDialog = new ProgressDialog(PayrolFinance_Activity.this);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.msg_please_wait));

        Finances_Activity task = new Finances_Activity();
        task.execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismiss the progress dialog
        if (progressDialog != null) {
            // Dismissing when the activity pauses keeps the dialog from outliving its window.
            progressDialog.dismiss();
        }
    }

    /**
     * Stores one column's width and index and adds its width to the running total, so calling it
     * twice for a column counts that width twice.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth = gridColumnWidth + ColWidth;
    }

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
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.refresh:
                // Refresh runs a new task, since an AsyncTask instance can only execute once.
                Finances_Activity task = new Finances_Activity();
                task.execute();
                break;
        }

        return super.onOptionsItemSelected(item);
    }



    public void setLocale(String lang) {
        Resources res = getResources();
        // Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    public void showMessage(String message) {
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Background load of the finance rows; its String result is always null and the outcome
     * travels in ErrNo and ErrMsg.
     */
    class Finances_Activity extends AsyncTask<Void, Void, String> {

        String typeNo = "", docNo  = "", docSrl = "", docDate = "";
        String desc = "", typeNoPayment = "", docAmt = "", prcsdFlag = "";
        String apprEmpFlag = "", apprvEmpNo = "";
        String approved = "", trustAmt = "";

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                financeDetails();
            } catch (JSONException e) {
                e.printStackTrace();
                ErrNo = 10;
                ErrMsg = "Exception\n" + e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception\n" + e.getMessage();
            }
            return null;
        }

        private void financeDetails() throws JSONException {
            // Starts at 1001 with an empty message, so a run that never reaches a code shows an
            // empty toast.
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(PayrolFinance_Activity.this);
            String MethodsUrl = wsPublicVar.financesReport(globalVar.getEmpno(""));
            ServiceHandler sh = new ServiceHandler(PayrolFinance_Activity.this);
            // A GET-style call to the finances report URL for the stored employee number.
            String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONArray empMovJsonArray = jsonObj.getJSONArray("FinanceTrust_Detail");
                String docdes;
                // Clearing first keeps a refresh from appending the same documents again.
                financeList.clear();
                for(int i = 0;  i < empMovJsonArray.length(); i++) {
                    JSONObject jsonObject = empMovJsonArray.getJSONObject(i);

                    // A null or blank description becomes "-", so a value of "   " trims to length
                    // 0 and shows as "-".
                    if (!jsonObject.isNull("DOC_DSC")){
                        if (jsonObject.getString("DOC_DSC").trim().length()==0){
                            docdes= "-";
                        } else {
                            docdes= jsonObject.getString("DOC_DSC");
                        }
                    } else {
                        docdes= "-";
                    }

                    // getString throws JSONException when a field is missing, which aborts parsing
                    // and yields code 10, the server-error message.
                    financeList.add(new Finances(jsonObject.getString("DOC_NO"),
                            jsonObject.getString("PRD_NO_HRS"),
                            jsonObject.getString("DOC_DATE"),
                            jsonObject.getString("YR_NO_HRS"),
                            jsonObject.getString("CUR_CODE"),
                            jsonObject.getString("DOC_AMT_PAID"),
                            docdes));
                }
                // Result status of the request
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");

                // The Result object is read after the rows, so rows already parsed stay in
                // financeList even if Result is missing.
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
            } else {
                if ("NoConnect".equals(jsonStr)) {
                    ErrNo = 1002; // Connection Error
                } else {
                    ErrNo = 1002;
                }
            }
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            // On success financeList is copied row by row into columnData in header order, then
            // the adapter redraws; on failure the grid keeps its previous rows.
            if (ErrNo == 0) {
                List<String> vales;
                columnData.clear();
                for (int i = 0; i < financeList.size(); i++) {
                    vales = new ArrayList<String>();
                    vales.add(financeList.get(i).getDocNo());
                    vales.add(financeList.get(i).getPrdNoHrs());
                    vales.add(financeList.get(i).getDocDate());
                    vales.add(financeList.get(i).getYrNoHrs());
                    vales.add(financeList.get(i).getCurCode());
                    vales.add(financeList.get(i).getDocAmtPaid());
                    vales.add(financeList.get(i).getDocDesc());

                    columnData.add(vales);
                }
                customGridData.notifyDataSetChanged();
            } else {
                // Unlike the password screen, only 1001, 10/50/100 and 1002 produce a message
                // here; other non-zero codes show nothing.
                if (ErrNo == 1001) {
                    showMessage(ErrMsg);
                } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                    showMessage(getResources().getString(R.string.msg_Error_Server));
                } else if (ErrNo == 1002) {
                    showMessage(getResources().getString(R.string.msg_Error_Connection));
                }
            }
            super.onPostExecute(s);
        }
    }
}
