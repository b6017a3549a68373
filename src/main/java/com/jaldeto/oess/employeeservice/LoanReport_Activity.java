/*
 * Shows the signed-in employee's loan requests in a scrollable two-part grid: a fixed header row
 * of eleven titles above a data grid filled from a web service. onCreate sizes each column as a
 * share of the screen width, wires both grids to adapters that share the width and index arrays,
 * and starts GetLoanRequests. That task fetches and parses the JSON into its own list on a
 * worker thread, and records the outcome in ErrNo and ErrMsg. onPostExecute reads those on the UI
 * thread and either copies the loans into LoanItemsList and rebuilds columnData or shows a toast.
 * Tapping a row opens LoanUpdate_Activity
 * for the matching LoanItem, and the refresh menu item and a saved "update" preference run the
 * task again.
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
import com.jaldeto.oess.model.LoanItem;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanReport_Activity extends BaseActivity{

    GlobalVar globalVar;

    LinearLayout gridForloan;
    /**
     * Holds a single row: the eleven localized column titles, in the same order as the cells built
     * for each data row.
     */
    ArrayList<List<String>> headerColumns = new ArrayList<List<String>>();
    /**
     * One list of eleven cell strings per loan, rebuilt in onPostExecute; the data adapter is
     * built with this list and notified after it is refilled.
     */
    ArrayList<List<String>> columnData = new ArrayList<List<String>>();
    /**
     * Pixel width per column, filled by prepareGridColumnsWidth and shared by the header and data
     * adapters so their columns line up.
     */
    int[] headerCellsWidth;
    int[] headerCellsIndex;
    GridView gridviewheader;
    GridView gridviewLoandata;
    /**
     * Sizes the width and index arrays; it must match the number of titles added to listColumns
     * and the number of cells added per row.
     */
    int gridColumnCount = 11 ;
    ProgressDialog progressDialog;
    int col_HeightHeader = 80;
    int col_HeightData = 80;
    /**
     * Running sum of all column widths, used as the GridView column width; it must be zero before
     * the eleven prepareGridColumnsWidth calls.
     */
    int gridColumnWidth = 0 ;
    String Defaultlang = "";
    /**
     * Parsed loans in server order; the clicked row position in the data grid is used as an index
     * into this list.
     */
    ArrayList<LoanItem> LoanItemsList = new ArrayList<LoanItem>();
    /**
     * Outcome code written by the background task and read by onPostExecute: 0 shows the rows,
     * 1001 shows ErrMsg, 1002 shows the connection message, and 10, 50 or 100 show the server
     * message.
     */
    int ErrNo ;
    String  ErrMsg ="" ;
    CustomGridData customGridData ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalVar = new GlobalVar(this);

        Defaultlang = Locale.getDefault().getLanguage();
        globalVar.getlangValue(Defaultlang);

        setContentView(R.layout.activity_premission);

        // to Enbale Home Button.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.title_loan_report);


        gridForloan = (LinearLayout) findViewById(R.id.gridforpermission);

        // setLayoutDirection exists from API 17, one level above JELLY_BEAN; languages other than
        // ar and en keep the layout's default direction.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (globalVar.getlangValue("").equals("ar")) {
                gridForloan.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else if (globalVar.getlangValue("").equals("en")) {
                gridForloan.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }

        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];
        List<String> listColumns = new ArrayList<String>();
        listColumns.add(getString(R.string.C_ApprvOfHRSDept));
        listColumns.add(getString(R.string.C_ApprvOfDrctManagr));
        listColumns.add(getString(R.string.tv_type));
        listColumns.add(getString(R.string.C_EmpNo));
        listColumns.add(getString(R.string.C_ArticleNo));
        listColumns.add(getString(R.string.C_DocNO));
        listColumns.add(getString(R.string.C_DocDate));
        listColumns.add(getString(R.string.C_Reason));
        listColumns.add(getString(R.string.tv_amount));
        listColumns.add(getString(R.string.C_CurrenyCode));
        listColumns.add(getString(R.string.tv_noofinstallments));
        headerColumns.add(listColumns);

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        // Each row takes 11% of the screen height, e.g. a 1920-pixel display gives 1920*11/100 =
        // 211 pixels.
        col_HeightHeader = (height * 11) / 100;
        col_HeightData   = (height * 11) / 100;

        // Widths are percentages of the screen width that add up to 435%, so the grid is about
        // 4.35 screens wide and scrolls; on a 1000-pixel display the columns are 450, 550, 300,
        // 450, 300, 300, 350, 450, 450, 350 and 400, summing to 4350.
        prepareGridColumnsWidth(0, width * 45 / 100);
        prepareGridColumnsWidth(1, width * 55 / 100);
        prepareGridColumnsWidth(2, width * 30 / 100);
        prepareGridColumnsWidth(3, width * 45 / 100);
        prepareGridColumnsWidth(4, width * 30 / 100);
        prepareGridColumnsWidth(5, width * 30 / 100);
        prepareGridColumnsWidth(6, width * 35 / 100);
        prepareGridColumnsWidth(7, width * 45 / 100);
        prepareGridColumnsWidth(8, width * 45 / 100);
        prepareGridColumnsWidth(9, width * 35 / 100);
        prepareGridColumnsWidth(10, width * 40 / 100);

        gridviewheader = (GridView) findViewById(R.id.gridviewpermissionheader);
        gridviewLoandata = (GridView) findViewById(R.id.gridviewpermissiondata);

        // Both grids get the same total width so the header stays aligned with the data below it.
        gridviewheader.setColumnWidth(gridColumnWidth);
        gridviewheader.setAdapter(new CustomGridHeader(this, headerColumns, headerCellsWidth, headerCellsIndex, col_HeightHeader));
        gridviewLoandata.setColumnWidth(gridColumnWidth);

        gridviewLoandata.setAdapter(new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData));

        // This adapter is kept in a field because onPostExecute calls notifyDataSetChanged on it
        // after refilling columnData.
        customGridData = new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
        gridviewLoandata.setAdapter(customGridData);



        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.msg_please_wait));

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.msg_please_wait));

		// First load; the dialog must exist before this because onPreExecute shows it.
		new GetLoanRequests().execute();

        gridviewLoandata.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LoanReport_Activity.this, LoanUpdate_Activity.class);
                // The clicked position indexes LoanItemsList, which holds the loans in the same
                // order as the rows built into columnData.
                intent.putExtra("DocSrl", LoanItemsList.get(position).getDocser());

                //to show edit Form Update or not

                if(LoanItemsList.get(position).getAppempFlag().equals("0") &&
                        LoanItemsList.get(position).getApproved().equals("0")){
                    // "0" is sent only when both the employee-approval flag and the approved
                    // status are still "0"; any other combination sends "1".
                    intent.putExtra("approved", "0");
                }else
                    intent.putExtra("approved","1");

                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onPrepareOptionsMenu(android.view.Menu menu) {
        return super.onPrepareOptionsMenu(menu);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.refresh_menu, (Menu) menu);
        // Returning true makes the refresh menu visible.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.refresh:
                // A new task object is needed on every refresh because an AsyncTask instance can
                // execute only once.
                new GetLoanRequests().execute();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When the "update" flag in this preference file is true, the list is fetched again every
        // time the activity resumes; this class reads the flag but never writes it.
        SharedPreferences LoanPreference = getSharedPreferences("UpdateMyRequest",MODE_PRIVATE);
        boolean UpdateRefresh =LoanPreference.getBoolean("update", false);

        if(UpdateRefresh){
            new GetLoanRequests().execute();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Dismissing here keeps the dialog from outliving the visible activity; the task's own
        // onPostExecute also dismisses it.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * Swaps the locale in the app's resource configuration so later string lookups use lang; views
     * already inflated keep their current text.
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
     * Stores the width of column Col, records Col as its own index, and adds the width to
     * gridColumnWidth; Col must be below gridColumnCount or the array write throws.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth += ColWidth;
    }

    public void showMessage(String message) {
        Toast.makeText(
                getApplicationContext(),
                message,
                Toast.LENGTH_LONG).show();
    }

    /**
     * Loads the loan list from the web service: onPreExecute and onPostExecute run on the UI
     * thread, doInBackground on a worker thread, and results pass between them through
     * loadedItems, ErrNo and ErrMsg rather than the return value; LoanItemsList is replaced only
     * in onPostExecute on success.
     */
    public class GetLoanRequests extends AsyncTask<Void, Void, String> {

        private final ArrayList<LoanItem> loadedItems = new ArrayList<LoanItem>();

        @Override
        protected void onPreExecute() {

            // Clearing here empties this task's list before the background fetch fills it;
            // LoanItemsList keeps the shown loans until a successful load replaces them.
            progressDialog.show();
            loadedItems.clear();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Starts from 1001 so that a path which sets no other code is reported through ErrMsg.
            ErrNo = 1001;
            ErrMsg = "";

            WsPublicVar wsPublicVar = new WsPublicVar(LoanReport_Activity.this);
            String jsonStr = "";
            try {
                // The URL is built from the stored employee number and language flag.
                String MethodsUrl = wsPublicVar.LoanReports(globalVar.getEmpno(""), globalVar.getLangFlag(""));
                Log.d("MethodsUrl", MethodsUrl);

                ServiceHandler sh = new ServiceHandler(LoanReport_Activity.this);
                // The reply is checked below for null and for the text "NoConnect" before it is
                // parsed as JSON.
                jsonStr = sh.makeServiceCall(MethodsUrl,
                        1);

                loadedItems.clear();
                if (jsonStr != null && !jsonStr.equals("NoConnect")) {

                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // A missing LoanDtls array or any missing field read with getString throws
                    // JSONException and ends parsing; DOC_NO and DOC_DATE use optString, so their
                    // absence yields an empty string instead.
                    JSONArray jsonArray = jsonObj.getJSONArray("LoanDtls");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        loadedItems.add(new LoanItem(
                                jsonObject.getString("DOC_SRL")
                                ,jsonObject.getString("APPROVED")
                                ,jsonObject.getString("APRVD_EMP_FLG")
                                ,jsonObject.getString("TYP_NO")
                                ,jsonObject.optString("DOC_NO")
                                ,jsonObject.optString("DOC_DATE")
                                ,jsonObject.getString("EMP_NO")
                                ,jsonObject.getString("EMP_NM")
                                ,jsonObject.getString("ARTCL_NO")
                                ,jsonObject.getString("CUR_CODE")
                                ,jsonObject.getString("DOC_AMT")
                                ,jsonObject.getString("DOC_DSC")
                                ,jsonObject.getString("INSTLMNT_CNT")
                                ,jsonObject.getString("EMP_NO_GRNTR1")
                                ,jsonObject.getString("EMP_NO_GRNTR2")
                                ,jsonObject.getString("EMP_NO_GRNTR3")
                                )
                        );
                    }

                    // The server's own err_no decides the outcome; only 0 leads to the grid being
                    // rebuilt, even when loans were parsed.
                    JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                    ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());

                } else if ("NoConnect".equals(jsonStr)) {
                    // Both the "NoConnect" reply and a null reply end as 1002, the connection
                    // error; only the null case is logged.
                    ErrNo = 1002;
                } else {
                    ErrNo = 1002;
                    Log.e("ServiceHandler",
                            "Couldn't get any data from the url");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure first records the exception text, then tries to read err_no and
                // err_msg from the Result object, so a reply that lacks LoanDtls but carries a
                // server error reports that error instead.
                ErrNo = 1001;
                ErrMsg = "JSONException\n" + e.getMessage();

                try{
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Reading Result with getString and parsing it again accepts it whether it
                    // arrives as a nested object or as a JSON string.
                    JSONObject Obj = new JSONObject(jsonObj.getString("Result"));
                    int srvErrNo = Obj.getInt("err_no");
                    if (srvErrNo != 0 || jsonObj.optJSONArray("LoanDtls") == null) {
                        ErrNo = srvErrNo;
                        ErrMsg = Obj.getString("err_msg");
                    }
                }catch(JSONException e1){
                    e1.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any other failure, such as a non-numeric err_no in parseInt, is reported as 1001
                // with the exception message.
                ErrNo = 1001;
                ErrMsg = ("Exception\n" + e.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(String permissionItems) {

            progressDialog.dismiss();

            // columnData is rebuilt only on success; on any error the grid keeps the rows from the
            // previous load.
            if (ErrNo == 0) {
                LoanItemsList.clear();
                LoanItemsList.addAll(loadedItems);
                columnData.clear();
                for(int i=0; i<  LoanItemsList.size() ;i++){
                    ArrayList<String> vales = new ArrayList<String>();

                    // Status cells show the raw code and its label, e.g. "1-" followed by the
                    // approved text; a code other than 0, 1 or 2 is shown as it is, so the row
                    // keeps eleven values.
                    if(LoanItemsList.get(i).getApproved().equals("0")){
                        vales.add(LoanItemsList.get(i).getApproved()+"-"+getResources().getString(R.string.tv_notapproved));
                    }else if(LoanItemsList.get(i).getApproved().equals("1")){
                        vales.add(LoanItemsList.get(i).getApproved()+"-"+getResources().getString(R.string.tv_approved));
                    }else if(LoanItemsList.get(i).getApproved().equals("2")){
                        vales.add(LoanItemsList.get(i).getApproved()+"-"+getResources().getString(R.string.tv_rejected));
                    }else{
                        vales.add(LoanItemsList.get(i).getApproved());
                    }


                    if(LoanItemsList.get(i).getAppempFlag().equals("0")){
                        vales.add(LoanItemsList.get(i).getAppempFlag()+"-"+getResources().getString(R.string.newrecord));
                    }else if(LoanItemsList.get(i).getAppempFlag().equals("1")){
                        vales.add(LoanItemsList.get(i).getAppempFlag()+"-"+getResources().getString(R.string.tv_approved));
                    }else if(LoanItemsList.get(i).getAppempFlag().equals("2")){
                        vales.add(LoanItemsList.get(i).getAppempFlag()+"-"+getResources().getString(R.string.tv_rejected));
                    }else{
                        vales.add(LoanItemsList.get(i).getAppempFlag());
                    }


                    vales.add(LoanItemsList.get(i).getTypeNo());

                    // Employee number and name share one cell, joined with a hyphen.
                    vales.add(LoanItemsList.get(i).getEmpno()+"-"+
                             LoanItemsList.get(i).getEmpname());

                    vales.add(LoanItemsList.get(i).getArticlename());
                    vales.add(LoanItemsList.get(i).getDocno());
                    vales.add(LoanItemsList.get(i).getDocdate());
                    vales.add(LoanItemsList.get(i).getReason());
                    vales.add(LoanItemsList.get(i).getAmount());
                    vales.add(LoanItemsList.get(i).getCurrencycode());
                    vales.add(LoanItemsList.get(i).getCount());

                    columnData.add(vales);
                }
                // Tells the kept adapter that columnData changed so the grid redraws the new rows.
                customGridData.notifyDataSetChanged();

            } else if (ErrNo == 1001) {
                // ErrMsg holds either the exception text or the server's err_msg set in
                // doInBackground.
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }

            super.onPostExecute(permissionItems);
        }
    }

}
