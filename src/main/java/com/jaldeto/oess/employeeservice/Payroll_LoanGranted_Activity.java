/*
 * Shows an employee's loan installments in a two-part grid: a fixed header grid and a data grid
 * whose rows come from a web-service call. onCreate builds the eight column titles, sizes each
 * column from the screen width, and sets up a spinner whose selected index becomes the filter sent
 * to the service. Each spinner selection and each refresh menu press starts GetLoanGranted. That
 * task fetches and parses JSON on a background thread into mItemses and records an outcome in
 * ErrNo and ErrMsg. Back on the UI thread it either copies the items into columnData and notifies
 * the data adapter, or shows a toast for the error.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.grid.CustomGridData;
import com.jaldeto.oess.grid.CustomGridHeader;
import com.jaldeto.oess.model.Payroll_LoanGrantedItems;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Payroll_LoanGranted_Activity extends BaseActivity {
    LinearLayout llforloan;

    GlobalVar globalVar;
    /**
     * Pixel width of each column, filled by prepareGridColumnsWidth; both arrays are sized
     * gridColumnCount in onCreate and the same arrays are handed to the header and data adapters.
     */
    int[] headerCellsWidth;
    int[] headerCellsIndex;
    /**
     * Holds a single row: the eight column titles.
     */
    ArrayList<List<String>> headerColumns = new ArrayList<List<String>>();
    /**
     * One list of eight strings per installment, in header order; the data adapter is built over
     * this same list object, so it is refilled in place and then notifyDataSetChanged is called.
     */
    ArrayList<List<String>> columnData = new ArrayList<List<String>>();
    GridView header,data;
    CustomGridData customGridData;
    /**
     * Must equal the number of titles and the number of values per row, which are both eight.
     */
    int gridColumnCount = 8;
    /**
     * These defaults are overwritten in onCreate with 10% of the screen height.
     */
    int col_HeightHeader = 80;
    int col_HeightData = 80;
    /**
     * Running total of all column widths; it must start at zero because prepareGridColumnsWidth
     * only adds to it.
     */
    int gridColumnWidth = 0;
    String Defaultlang = "";
    /**
     * Installments parsed by the last fetch, read by onPostExecute to build the grid rows.
     */
    ArrayList<Payroll_LoanGrantedItems> mItemses = new ArrayList<Payroll_LoanGrantedItems>();

    String ErrMsg = "";

    /**
     * Outcome of the last fetch: 0 lets onPostExecute fill the grid, other values select which
     * toast is shown.
     */
    int ErrNo;
    ProgressDialog progressDialog;

    /**
     * Spinner position as a string, "0" for the first option and "1" for the second, passed to the
     * service URL builder.
     */
    String advanceValue = "0" ;





    String jsonReportsString;

    ArrayList<String> options;

    Spinner sp_advance;




    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        globalVar = new GlobalVar(Payroll_LoanGranted_Activity.this);
        Defaultlang = Locale.getDefault().getLanguage();
        globalVar.getlangValue(Defaultlang);

        setContentView(R.layout.activity_payroll_loangranted);


        //Action Bar
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.mnu_Loan_Granted));
        llforloan = (LinearLayout) findViewById(R.id.llforloan);

        // setLayoutDirection needs API 17, hence the version check; languages other than ar and en
        // keep the layout's default direction.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (globalVar.getlangValue("").equals("ar")) {
                llforloan.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

            } else if (globalVar.getlangValue("").equals("en")) {
                llforloan.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];

        // The title order here must match the order of values added per row in onPostExecute, or
        // cells land under the wrong heading.
        List<String> listColumns = new ArrayList<>();
        listColumns.add(getString(R.string.login_yr));
        listColumns.add(getString(R.string.period_no));
        listColumns.add(getString(R.string.gd_payrolhldybal_instlno));
        listColumns.add(getString(R.string.gd_payrolhldy_bal_instldate));
        listColumns.add(getString(R.string.C_CurrenyCode));
        listColumns.add(getString(R.string.gd_payrolhldybal_instlamt));
        listColumns.add(getString(R.string.gd_payrolhldybal_paidamt));
        listColumns.add(getString(R.string.gd_payrolhldybal_remamt));
        headerColumns.add(listColumns);

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        // Row heights are 10% of the screen height, e.g. 1920 px gives 192 px.
        col_HeightData = height * 10 / 100;
        col_HeightHeader = height * 10 / 100;

        // The percentages add up to 277% of the screen width, so the grid is wider than the
        // screen; e.g. width 1000 gives 200, 200, 350, 350, 350, 370, 250, 400 and gridColumnWidth
        // 2470.
        prepareGridColumnsWidth(0, width * 20 / 100);
        prepareGridColumnsWidth(1, width * 20 / 100);
        prepareGridColumnsWidth(2, width * 35 / 100);
        prepareGridColumnsWidth(3, width * 35 / 100);
        prepareGridColumnsWidth(4, width * 35 / 100);
        prepareGridColumnsWidth(5, width * 37 / 100);
        prepareGridColumnsWidth(6, width * 25 / 100);
        prepareGridColumnsWidth(7, width * 40 / 100);
        header= (GridView)findViewById(R.id.gdloanheader);
        data = (GridView)findViewById(R.id.gdloandata);
        // Both grids get the same total width and the same width and index arrays so their columns
        // line up.
        header.setColumnWidth(gridColumnWidth);
        header.setAdapter(new CustomGridHeader(this, headerColumns, headerCellsWidth, headerCellsIndex, col_HeightHeader));
        data.setColumnWidth(gridColumnWidth);
        data.setAdapter(new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData));
        // The adapter is kept in a field so onPostExecute can notify it after refilling
        // columnData.
        customGridData=new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
        data.setAdapter(customGridData);

        options = new ArrayList<String>();
        options.add( getString(R.string.all));
        options.add(getString(R.string.unpaid));

        sp_advance = (Spinner) findViewById(R.id.sp_advance);
        ArrayAdapter<String> periodAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, options) ;
        periodAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
        sp_advance.setAdapter(periodAdapter);


        // A Spinner reports its initial selection once laid out, so this listener also triggers
        // the first load; each call creates a fresh dialog before starting the task.
        sp_advance.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected( AdapterView<?> parent, View view, int position, long id) {
                advanceValue = position + "";
                progressDialog = new ProgressDialog(Payroll_LoanGranted_Activity.this);
                progressDialog.setCancelable(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(getString(R.string.msg_please_wait));

                Payroll_LoanGranted_Activity.GetLoanGranted _GetLoanGranted = new Payroll_LoanGranted_Activity.GetLoanGranted();
                _GetLoanGranted.execute();
            }

            @Override
            public void onNothingSelected( AdapterView<?> parent) {

            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here keeps the dialog from outliving the activity's window when it leaves the
        // foreground.
        if (progressDialog != null)
            progressDialog.dismiss();


    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu) {
        getMenuInflater().inflate(R.menu.refresh_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.refresh:

                // The task's onPreExecute shows progressDialog, which is only created by a spinner
                // selection, so this path depends on one having happened already.
                Payroll_LoanGranted_Activity.GetLoanGranted _GetLoanGranted = new Payroll_LoanGranted_Activity.GetLoanGranted();
                _GetLoanGranted.execute();
                break;
        }

        // Falls through to the superclass after handling, so its return value decides whether the
        // event counts as consumed.
        return super.onOptionsItemSelected(item);
    }

    public void setLocale( String lang) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);

    }


    /**
     * Stores the width and an identity index for column Col and adds the width to gridColumnWidth;
     * calling it twice for one column would count that width twice.
     */
    private void prepareGridColumnsWidth( int Col, int ColWidth) {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth += ColWidth;
    }

    public void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

    }

    /**
     * Fetches the installments for the current employee and filter, runs the service call in
     * doInBackground and updates the grid or reports an error in onPostExecute.
     */
    public class GetLoanGranted extends AsyncTask<Void, Void, ArrayList<Payroll_LoanGrantedItems>> {


        @Override
        protected void onPreExecute() {
            // Previous results are cleared before the request so a new fetch never appends to old
            // rows.
            progressDialog.show();
            mItemses.clear();
            columnData.clear();
            customGridData.notifyDataSetChanged();
            super.onPreExecute();
        }



        @Override
        protected ArrayList<Payroll_LoanGrantedItems> doInBackground(Void... params) {


            // ErrNo starts at 1001 so any path that does not set it is reported with the ErrMsg
            // toast.
            ErrNo = 1001;
            ErrMsg = "";

            WsPublicVar wsPublicVar = new WsPublicVar(Payroll_LoanGranted_Activity.this);
            String jsonStr = "";
            columnData.clear();
            mItemses = new ArrayList<>();


            try {



                // The request URL is built from the stored employee number and the spinner filter.
                String MethodsUrl = wsPublicVar.GetLoanGranted(globalVar.getEmpno(""),advanceValue);

                Log.d("MethodsUrl", MethodsUrl);
                ServiceHandler sh = new ServiceHandler(Payroll_LoanGranted_Activity.this);
                // Making a request to url and getting response
                jsonStr = sh.makeServiceCall(MethodsUrl, 1);

                // A null response and the "NoConnect" marker both lead to ErrNo 1002, which shows
                // the connection error message.
                if (jsonStr != null  &&  ! jsonStr.equals("NoConnect")  ) {

                    JSONObject jsonObj = new JSONObject(jsonStr);


                    // Getting JSON Array node
                    JSONArray jsonArray = jsonObj.getJSONArray("Payroll_loanGranted");

                    String yrNo, prdno , instno,instldate , curcode ,instlamt , paidamt,remamt ;
                    mItemses.clear();
                    // looping through all loan installments
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);


                        Payroll_LoanGrantedItems ReportItems = new Payroll_LoanGrantedItems();

                        // Each null JSON field becomes "-", so every cell has text.
                        yrNo =  jsonObject.isNull("YR_NO_HRS") ? "-" : jsonObject.getString("YR_NO_HRS");
                        ReportItems.setYrNo(yrNo);

                        prdno = jsonObject.isNull("PRD_NO_HRS") ? "-" : jsonObject.getString("PRD_NO_HRS");
                        ReportItems.setPrdNo(prdno);

                        instno = jsonObject.isNull("INSTLMNT_NO") ? "-" : jsonObject.getString("INSTLMNT_NO");
                        ReportItems.setInstlNo(instno);

                        instldate = jsonObject.isNull("INSTLMNT_DATE") ? "-" : jsonObject.getString("INSTLMNT_DATE");
                        ReportItems.setInstlDate(instldate);

                        curcode= jsonObject.isNull("CUR_CODE") ? "-" : jsonObject.getString("CUR_CODE");
                        ReportItems.setCurCode(curcode);

                        instlamt= jsonObject.isNull("INSTLMNT_AMT") ? "-" : jsonObject.getString("INSTLMNT_AMT");
                        ReportItems.setInstlAmt(instlamt);

                        paidamt= jsonObject.isNull("PAID_AMT") ? "-" : jsonObject.getString("PAID_AMT");
                        ReportItems.setPaidAmt(paidamt);

                        remamt= jsonObject.isNull("REM_AMT") ? "-" : jsonObject.getString("REM_AMT");
                        ReportItems.setRemAmt(remamt);

                        // The item added to the list is a new one built from the same eight
                        // values.
                        mItemses.add( new Payroll_LoanGrantedItems(yrNo,prdno,instno ,
                                instldate ,curcode  ,instlamt ,paidamt ,remamt ));
                    }

                    JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                    // Success is decided by err_no in the Result object, read only after the whole
                    // array is parsed; a missing or malformed array throws before ErrNo changes.
                    ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
                } else {
                    if("NoConnect".equals(jsonStr)){
                        ErrNo = 1002;
                    } else {
                        ErrNo = 1002;
                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg ="JSONException\n"+e.getMessage();
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject Obj = new JSONObject(jsonObj.getString("Result"));
                    ErrNo = Obj.getInt("err_no");
                    ErrMsg = Obj.getString("err_msg");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }catch (Exception exp){
                exp.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception\n"+exp.getMessage();
            }

            return mItemses;
        }

        @Override
        protected void onPostExecute(ArrayList<Payroll_LoanGrantedItems> Reports) {
            // The dialog is dismissed first so it closes whatever the outcome.
            progressDialog.dismiss();

            // Only ErrNo 0 rebuilds the rows; on any other code the grid stays empty, as
            // onPreExecute cleared it, and codes not listed below show no message.
            if (ErrNo == 0){
                columnData.clear();
                for (int i = 0 ; i < mItemses.size() ; i++){
                    ArrayList<String> vales = new ArrayList<>();

                    vales.add(mItemses.get(i).getYrNo());
                    vales.add(mItemses.get(i).getPrdNo());
                    vales.add(mItemses.get(i).getInstlNo());
                    vales.add(mItemses.get(i).getInstlDate());
                    vales.add(mItemses.get(i).getCurCode());
                    vales.add(mItemses.get(i).getInstlAmt());
                    vales.add(mItemses.get(i).getPaidAmt());
                    vales.add(mItemses.get(i).getRemAmt());
                    columnData.add(vales);
                    Log.d("length", columnData.size() + "" + mItemses.size() );

                }
                customGridData.notifyDataSetChanged();
            }else if (ErrNo == 1001){
                showMessage(ErrMsg);
            }else if (ErrNo == 50 || ErrNo == 100  || ErrNo == 10){
                showMessage(getResources().getString(R.string.msg_Error_Server));
            }else if (ErrNo == 1002){
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(mItemses);

        }
    }


}
