/*
 * Shows an account statement: it loads the lists of accounts and currencies, fills three filter
 * spinners, then requests the statement rows for the chosen filters and shows them in an
 * eight-column grid under a separate header grid. Two AsyncTasks do the network work:
 * GetAccountStatementDetails loads the filter lists, and GetAccountStatementDataDetails loads only
 * rows and rebuilds the list the grid adapter reads. Both tasks share the filter fields, the
 * parsed row list accountItems and the status pair ErrNo/ErrMsg, which each background step writes
 * and each onPostExecute reads to choose what to show. The filter lists must arrive first, because
 * binding the account spinner is what sets the filter codes and starts the first row request. An
 * EventBus "Update" event or a user change of a filter also triggers a row reload.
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
import android.widget.EditText;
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
import com.jaldeto.oess.model.EventModel;
import com.jaldeto.oess.model.LeaveReportsItem;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountStatement_Activity extends BaseActivity {
    EditText et_fromDate,et_toDate;
    LinearLayout gridForAccount;
    GridView gridviewheader,gridviewaccountdata;
    ProgressDialog progressDialog;
    ArrayList<ProgressDialog> rowDialogs=new ArrayList<ProgressDialog>();
    /**
     * headerColumns holds a single row of the eight column titles; columnData holds one list of
     * eight display strings per statement row and is the same list object handed to
     * customGridData, so it is refilled in place rather than replaced.
     */
    ArrayList<List<String>> headerColumns = new ArrayList<List<String>>();
    ArrayList<List<String>> columnData = new ArrayList<List<String>>();
    /**
     * Sizes the width and index arrays below; it must equal both the number of header titles and
     * the number of values added per data row, eight in each case.
     */
    int gridColumnCount=8;
    int col_HeightHeader=80;
    int col_HeightData=80;
    /**
     * Running total of all column widths, built up by prepareGridColumnsWidth from zero; each
     * column must be registered exactly once or the total grows too large.
     */
    int  gridColumnWidth=0;
    int [] headerCellsWidth;
    int [] headerCellsIndex;
    GlobalVar globalVar;
    CustomGridData customGridData;
    /**
     * Status code shared by both tasks: 0 means success, 10 a JSON parse failure, 1001 any other
     * exception, 1002 no connection, and other values come from the server's err_no.
     */
    int ErrNo;
    String Defaultlang="";
    /**
     * The five filter values below are posted with every request; they start empty, so the first
     * list request sends empty strings for all of them.
     */
    String from_date="";
    String to_date="";
    String account_Code="";
    String currency_Code="";
    String post_flg="";
    ArrayList<LeaveReportsItem> accountItems=new ArrayList<LeaveReportsItem>();
    ArrayList<String> accountNames,accountNos,currencyNames,currencyCodes,postNames,postNos;
    String ErrMsg="";
    Spinner sp_AccountCode,sp_currency,sp_postflag;
    /**
     * Each flag lets its spinner skip the first onItemSelected callback that follows setAdapter,
     * so only later user choices start a row reload.
     */
    boolean accountSelection=false;
    boolean currencySelection=false;
    boolean postSelection=false;
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the saved locale before any resources are read, so strings
        // and layouts load in that language.
        super.attachBaseContext(LocaleHelper.setLocale(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalVar = new GlobalVar(this);
        setContentView(R.layout.account_statement);

        getSupportActionBar().setHomeButtonEnabled(true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.mnu_Account_Statement);

        et_fromDate=(EditText) findViewById(R.id.ed_fromDate);
        et_toDate=(EditText) findViewById(R.id.ed_toDate);
        accountNames=new ArrayList<String>();
        accountNos=new ArrayList<String>();
        currencyNames=new ArrayList<String>();
        currencyCodes=new ArrayList<String>();
        postNames=new ArrayList<String>();
        postNos=new ArrayList<String>();
        // The post flag spinner has one fixed entry whose value is "1"; it is not filled from the
        // server.
        postNames.add("1 - posted");
        postNos.add("1");
        sp_AccountCode=(Spinner)findViewById(R.id.sp_acc_code);
        sp_currency=(Spinner)findViewById(R.id.sp_cur_code);
        sp_postflag=(Spinner)findViewById(R.id.sp_post_flag);
        gridForAccount=(LinearLayout)findViewById(R.id.gridforaccount);

        // setLayoutDirection needs API level 17 or higher; for a language other than "ar" or "en"
        // the grid keeps its default direction.
        if (Build.VERSION.SDK_INT > 16) {
            if(globalVar.getlangValue("").equals("ar")) //arabic
            {
                gridForAccount.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

            }
            else if(globalVar.getlangValue("").equals("en")) //english
            {
                gridForAccount.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }

        // Both arrays are indexed by column number; the index array just maps each column to
        // itself.
        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex=new int[gridColumnCount];
        List<String> listColumns = new ArrayList<String>() ;
        listColumns.add(getString(R.string.C_DocNO));
        listColumns.add(getString(R.string.C_DocDate));
        listColumns.add(getString(R.string.tv_doctype));
        listColumns.add(getString(R.string.tv_desc));
        listColumns.add(getString(R.string.C_CurrenyCode));
        listColumns.add(getString(R.string.C_Debit));
        listColumns.add(getString(R.string.C_Credit));
        listColumns.add(getString(R.string.tv_branchno));
        headerColumns.add(listColumns);

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // Header and data rows are each a tenth of the screen height; a 1920-pixel-high display
        // gives 192-pixel rows.
        col_HeightHeader=height * 10/100;
        col_HeightData=height * 10/100;
        // The first five columns get 45% of the screen width and the last three 40%; on a
        // 1080-pixel-wide display that is 486 and 432 pixels, adding up to a total of 3726.
        prepareGridColumnsWidth(0, width * 45/100);
        prepareGridColumnsWidth(1, width * 45/100);
        prepareGridColumnsWidth(2, width * 45/100);
        prepareGridColumnsWidth(3, width * 45/100);
        prepareGridColumnsWidth(4, width * 45/100);
        prepareGridColumnsWidth(5, width * 40/100);
        prepareGridColumnsWidth(6, width * 40/100);
        prepareGridColumnsWidth(7, width * 40/100);
        gridviewheader=(GridView)findViewById(R.id.gridviewaccountheader);
        gridviewaccountdata=(GridView)findViewById(R.id.gridviewaccountdata);
        // Both grids get the same total column width so header cells stay aligned with the data
        // cells below them.
        gridviewheader.setColumnWidth(gridColumnWidth);
        gridviewheader.setAdapter(new CustomGridHeader(this, headerColumns,headerCellsWidth, headerCellsIndex,col_HeightHeader));

        gridviewaccountdata.setColumnWidth(gridColumnWidth);
        gridviewaccountdata.setAdapter(new CustomGridData(this,columnData,headerCellsWidth, headerCellsIndex,col_HeightData));

        // This adapter instance is the one the row task notifies later; it wraps the same
        // columnData list that task refills.
        customGridData=new CustomGridData(this,columnData,headerCellsWidth, headerCellsIndex,col_HeightData);
        gridviewaccountdata.setAdapter(customGridData);
        gridviewaccountdata.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // Both date fields are passed so the picker can fill either one; the last argument is 0
        // when the from field is tapped and 1 for the to field.
        et_fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                globalVar.setdate(AccountStatement_Activity.this,et_fromDate,et_toDate,0);
            }
        });
        et_toDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                globalVar.setdate(AccountStatement_Activity.this,et_fromDate,et_toDate,1);
            }
        });
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.msg_please_wait));
        // Registration here is paired with the unregister in onDestroy, so events reach this
        // activity only while it exists.
        EventBus.getDefault().register(this);
        // The first request runs with all filter values empty and returns the account and currency
        // lists used to build the spinners.
        new GetAccountStatementDetails().execute();
    }
    @Subscribe
    public void onEvent(EventModel event) {
        // Only an event whose text is exactly "Update" reloads the rows, using the current filter
        // values; any other event is ignored.
        if(event.getEvent().equals("Update")) {
            new GetAccountStatementDataDetails().execute();
        }
    }

    @Override
    protected void onDestroy() {
        for (ProgressDialog rowDialog : rowDialogs) {
            rowDialog.dismiss();
        }
        rowDialogs.clear();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Records one column's width, maps the column to its own index and adds the width to
     * gridColumnWidth.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth ) {
        headerCellsWidth[Col]=ColWidth;
        headerCellsIndex[Col]=Col;
        gridColumnWidth=gridColumnWidth+ColWidth;
    }
    /**
     * Changes the locale in the current resources configuration in place; text already shown in
     * views stays as it is until the views are set again.
     */
    public void setLocale(String lang) {
        Resources res =getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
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
    }    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.refresh:
                // The flags are cleared when the reloaded lists are rebound, so the rebound spinners
                // again skip their first automatic selection instead of each firing a row request.
                new GetAccountStatementDetails().execute();
                break;

            default:
                break;
        }

        // Every item, handled or not, is still passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }
    public void showMessage(String message){
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Closes the shared list-loading dialog when the activity leaves the foreground; the row
        // task's own dialog is a separate object and is not touched here.
        if (progressDialog!=null){
            progressDialog.dismiss();
        }
    }
    class GetAccountStatementDetails extends AsyncTask<Void, Void, Void> {
        ArrayList<String> loadedAccountNames,loadedAccountNos,loadedCurrencyNames,loadedCurrencyCodes;
        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background step, so the dialog is showing while
            // the request is in flight.
            progressDialog.show();
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            // Failures map to status codes: a JSON parse error becomes 10, shown as the generic
            // server message, and any other exception becomes 1001, whose raw message is shown.
            try {
                getAccountDetails();
            } catch (JSONException je) {
                ErrNo=10;
                ErrMsg=je.getMessage();
            } catch (Exception e) {
                ErrNo=1001;
                ErrMsg=e.getMessage();
            }
            return null;
        }
        private void getAccountDetails() throws JSONException, Exception {
            // The status is preset to 1001 and the message cleared, so a value left over from an
            // earlier request is never read as this one's result.
            ErrNo=1001;
            ErrMsg="";
            WsPublicVar wsPublicVar = new WsPublicVar(AccountStatement_Activity.this);
            JSONObject postJson = new JSONObject();
            JSONObject connectionPara = new JSONObject();
            // The body posted is {"Account_Dtls":{accountCode, currencyCode, fromDate, toDate,
            // post_flag}} with the current filter values.
            postJson.put("accountCode",account_Code);
            postJson.put("currencyCode",currency_Code);
            postJson.put("fromDate",from_date);
            postJson.put("toDate",to_date);
            postJson.put("post_flag",post_flg);
            connectionPara.put("Account_Dtls",postJson);
            Log.d("postPaylload",connectionPara.toString());
            // The endpoint address is built from the employee number and language flag held in
            // GlobalVar.
            String MethodsUrl = wsPublicVar.getAccountStatement(globalVar.getEmpno(""), globalVar.getLangFlag(""));
            Log.d("DevTrace",MethodsUrl);
            ServiceHandler sh = new ServiceHandler(AccountStatement_Activity.this);
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionPara.toString());
            Log.d("jsonStr",String.valueOf(jsonStr));
            // A null response and the "NoConnect" marker both end as status 1002, which shows the
            // connection error message.
            if(jsonStr!=null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // getJSONArray throws if the key is missing, so a response without any one of the
                // three lists ends as status 10.
                JSONArray accountJsonArray=jsonObj.getJSONArray("Account_List");
                JSONObject accountJson;
                // The lists are built fresh rather than appended to, so a refresh does not duplicate
                // entries; the spinners keep using the old lists until they are rebound in
                // onPostExecute.
                loadedAccountNames=new ArrayList<String>();
                loadedAccountNos=new ArrayList<String>();
                for(int i=0;i<accountJsonArray.length();i++)
                {
                    accountJson=accountJsonArray.getJSONObject(i);
                    loadedAccountNames.add(accountJson.getString("CODE_NM"));
                    loadedAccountNos.add(accountJson.getString("CODE"));
                }
                JSONArray currencyJsonArray=jsonObj.getJSONArray("Currency_List");
                JSONObject currencyjson;
                loadedCurrencyNames=new ArrayList<String>();loadedCurrencyCodes=new ArrayList<String>();
                for(int i=0;i<currencyJsonArray.length();i++)
                {
                    currencyjson=currencyJsonArray.getJSONObject(i);
                    loadedCurrencyNames.add(currencyjson.getString("NAME"));
                    loadedCurrencyCodes.add(currencyjson.getString("CODE"));
                }
                JSONArray documentJsonArray=jsonObj.getJSONArray("EmployeeDoc_List");
                JSONObject accountJsonObject;
                Log.d("JsonArrayVAlues"," "+documentJsonArray.length());
                // Rows are parsed here too, but this task's onPostExecute only rebinds the
                // spinners and leaves the grid alone.
                accountItems=new ArrayList<LeaveReportsItem>();
                for(int i =0;i<documentJsonArray.length();i++)
                {
                    accountJsonObject=documentJsonArray.getJSONObject(i);
                    LeaveReportsItem leaveReportsItem=new LeaveReportsItem();
                    String docNo,docDate,refNO,docDesc,curCode,dr,cr,brnNo,acctDetlCode,actDetlTyp,srlNo;
                    // optString returns an empty string for a missing key, so a field that is
                    // absent or empty is stored as "-".
                    if(accountJsonObject.optString("DOC_NO").isEmpty())
                        docNo="-";
                    else
                        docNo=accountJsonObject.optString("DOC_NO");
                    leaveReportsItem.setDocNo(docNo);
                    if(accountJsonObject.optString("DOC_DATE").isEmpty())
                        docDate="-";
                    else
                        docDate=accountJsonObject.optString("DOC_DATE");
                    leaveReportsItem.setDocDate(docDate);
                    if(accountJsonObject.optString("REF_NO").isEmpty())
                        refNO="-";
                    else
                        refNO=accountJsonObject.optString("REF_NO");
                    leaveReportsItem.setReferenceNo(refNO);
                    if(accountJsonObject.optString("DOC_DESC").isEmpty())
                        docDesc="-";
                    else
                        docDesc=accountJsonObject.optString("DOC_DESC");
                    leaveReportsItem.setDescription(docDesc);
                    if(accountJsonObject.optString("CUR_CODE").isEmpty())
                        curCode="-";
                    else
                        curCode=accountJsonObject.optString("CUR_CODE");
                    leaveReportsItem.setCurrencyCode(curCode);
                    if(accountJsonObject.optString("DR_AMT").isEmpty())
                        dr="-";
                    else
                        dr=accountJsonObject.optString("DR_AMT");
                    leaveReportsItem.setDebit(dr);
                    if(accountJsonObject.optString("CR_AMT").isEmpty())
                        cr="-";
                    else
                        cr=accountJsonObject.optString("CR_AMT");
                    leaveReportsItem.setCredit(cr);
                    if(accountJsonObject.optString("BRN_NO").isEmpty())
                        brnNo="-";
                    else
                        brnNo=accountJsonObject.optString("BRN_NO");
                    leaveReportsItem.setBranchNo(brnNo);
                    if(accountJsonObject.optString("AC_CODE_DTL").isEmpty())
                        acctDetlCode="-";
                    else
                        acctDetlCode=accountJsonObject.optString("AC_CODE_DTL");
                    leaveReportsItem.setAccount_detail(acctDetlCode);
                    if(accountJsonObject.optString("AC_DTL_TYP").isEmpty())
                        actDetlTyp="-";
                    else
                        actDetlTyp=accountJsonObject.optString("AC_DTL_TYP");
                    leaveReportsItem.setAccount_dtl_type(actDetlTyp);
                    if(accountJsonObject.optString("DOC_SER").isEmpty())
                        srlNo="-";
                    else
                        srlNo=accountJsonObject.optString("DOC_SER");
                    leaveReportsItem.setDocSrl(srlNo);
                    accountItems.add(leaveReportsItem);
                }
                // The server's err_no becomes the status; a value that is not a whole number
                // throws NumberFormatException and ends as 1001. Rows parsed above stay in
                // accountItems whatever the status.
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                ErrNo=Integer.parseInt(resultJsonObject.getString("err_no").toString());
            }
            else if ("NoConnect".equals(jsonStr))
                ErrNo=1002;
            else {
                ErrNo=1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        }
        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            // Spinners are rebound only on success; on any error the previous lists and listeners
            // stay in place.
            if (ErrNo == 0) {
                accountNames=loadedAccountNames;
                accountNos=loadedAccountNos;
                currencyNames=loadedCurrencyNames;
                currencyCodes=loadedCurrencyCodes;
                postSelection=false;
                accountSelection=false;
                currencySelection=false;
                ArrayAdapter<String> postAdapter = new ArrayAdapter<String>(AccountStatement_Activity.this, R.layout.spinner_item, postNames);
                postAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                sp_postflag.setAdapter(postAdapter);
                sp_postflag.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The selected position indexes postNos, which stays parallel to
                        // postNames, so position 0 gives "1".
                        post_flg = postNos.get(position);
                        // The first callback after setAdapter only records the value; a later user
                        // choice sets post_flg and reloads rows.
                        if (postSelection)
                            new GetAccountStatementDataDetails().execute();
                        postSelection=true;

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                ArrayAdapter<String> currencyAdapter = new ArrayAdapter<String>(AccountStatement_Activity.this, R.layout.spinner_item, currencyNames);
                currencyAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                sp_currency.setAdapter(currencyAdapter);
                sp_currency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        // Same skip-first pattern as the post spinner: currency_Code is set at
                        // once, but the reload starts only from the second selection onward.
                        currency_Code = currencyCodes.get(position);
                        if (currencySelection)
                            new GetAccountStatementDataDetails().execute();
                        currencySelection=true;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                ArrayAdapter<String> employeeAdapter = new ArrayAdapter<String>(AccountStatement_Activity.this, R.layout.spinner_item, accountNames);
                employeeAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                sp_AccountCode.setAdapter(employeeAdapter);
                sp_AccountCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // This listener has no skip flag, so the automatic first selection of
                        // position 0 sets account_Code and starts the first row load; with an
                        // empty account list nothing is selected and no rows are requested.
                        account_Code = accountNos.get(position);
                        new GetAccountStatementDataDetails().execute();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
            else if (ErrNo == 1001) {
                // Shows the exception text as is, which may be empty.
                showMessage(ErrMsg);
            } else
            if (ErrNo == 50 || ErrNo == 100 ||ErrNo ==10) {
                //====Generic server error message======
                showMessage(getResources().getString(R.string.msg_Error_Server));
            }
            else
            if (ErrNo == 1002) {
                //====Custome message for connection error======
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }

            else if (ErrNo == 101) {
                showMessage(getResources().getString(R.string.msg_no_accountDetails));
            }
            else if (ErrNo == 102) {
                showMessage(getResources().getString(R.string.msg_no_currencyDetails));
            }else if (ErrNo == 103) {
                showMessage(getResources().getString(R.string.msg_no_openBalance));
            }  else if (ErrNo == 104) {
                showMessage(getResources().getString(R.string.msg_no_closedBalance));
            }   else if (ErrNo == 105) {
                showMessage(getResources().getString(R.string.msg_no_accountStatement));
            }
            super.onPostExecute(result);
        }
    }
    class GetAccountStatementDataDetails extends AsyncTask<Void, Void, Void> {
        /**
         * Each row request creates and shows its own dialog, separate from the activity's shared
         * one.
         */
        ProgressDialog progressDialog;
        int resultErrNo;
        String resultErrMsg;
        ArrayList<LeaveReportsItem> resultItems;
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AccountStatement_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            rowDialogs.add(progressDialog);
            // The dates are read from the text fields on the main thread before the background
            // step, and post_flg is reset to "1", the only value the post spinner offers.
            from_date = et_fromDate.getText().toString().trim();
            to_date = et_toDate.getText().toString().trim();
            post_flg = "1";
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                getAccountDetails();
            } catch (JSONException je) {
                ErrNo=10;
                ErrMsg=je.getMessage();
            } catch (Exception e) {
                ErrNo=1001;
                ErrMsg=e.getMessage();
            }
            resultErrNo=ErrNo;
            resultErrMsg=ErrMsg;
            resultItems=accountItems;
            return null;
        }
        private void getAccountDetails() throws JSONException, Exception {
            ErrNo=1001;
            ErrMsg="";
            WsPublicVar wsPublicVar = new WsPublicVar(AccountStatement_Activity.this);
            JSONObject postJson = new JSONObject();
            JSONObject connectionPara = new JSONObject();
            postJson.put("accountCode",account_Code);
            postJson.put("currencyCode",currency_Code);
            postJson.put("fromDate",from_date);
            postJson.put("toDate",to_date);
            postJson.put("post_flag",post_flg);
            connectionPara.put("Account_Dtls",postJson);
            Log.d("postPaylload",connectionPara.toString());
            // Uses a different endpoint from the list request but posts the same payload shape.
            String MethodsUrl = wsPublicVar.getAccountStatementData(globalVar.getEmpno(""), globalVar.getLangFlag(""));
            Log.d("DevTrace",MethodsUrl);
            ServiceHandler sh = new ServiceHandler(AccountStatement_Activity.this);
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionPara.toString());
            Log.d("jsonStr",String.valueOf(jsonStr));
            if(jsonStr!=null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // Only EmployeeDoc_List and Result are required here; a missing key ends as status
                // 10.
                JSONArray documentJsonArray=jsonObj.getJSONArray("EmployeeDoc_List");
                JSONObject accountJsonObject;
                Log.d("JsonArrayVAlues"," "+documentJsonArray.length());
                // Replaced wholesale, so the rows from an earlier request are dropped even when
                // this response has none.
                accountItems=new ArrayList<LeaveReportsItem>();
                for(int i =0;i<documentJsonArray.length();i++)
                {
                    accountJsonObject=documentJsonArray.getJSONObject(i);
                    LeaveReportsItem leaveReportsItem=new LeaveReportsItem();
                    String docNo,docDate,refNO,docDesc,curCode,dr,cr,brnNo,acctDetlCode,actDetlTyp,srlNo;
                    // Missing or empty fields become "-", exactly as in the list request's
                    // parsing.
                    if(accountJsonObject.optString("DOC_NO").isEmpty())
                        docNo="-";
                    else
                        docNo=accountJsonObject.optString("DOC_NO");
                    leaveReportsItem.setDocNo(docNo);
                    if(accountJsonObject.optString("DOC_DATE").isEmpty())
                        docDate="-";
                    else
                        docDate=accountJsonObject.optString("DOC_DATE");
                    leaveReportsItem.setDocDate(docDate);
                    if(accountJsonObject.optString("REF_NO").isEmpty())
                        refNO="-";
                    else
                        refNO=accountJsonObject.optString("REF_NO");
                    leaveReportsItem.setReferenceNo(refNO);
                    if(accountJsonObject.optString("DOC_DESC").isEmpty())
                        docDesc="-";
                    else
                        docDesc=accountJsonObject.optString("DOC_DESC");
                    leaveReportsItem.setDescription(docDesc);
                    if(accountJsonObject.optString("CUR_CODE").isEmpty())
                        curCode="-";
                    else
                        curCode=accountJsonObject.optString("CUR_CODE");
                    leaveReportsItem.setCurrencyCode(curCode);
                    if(accountJsonObject.optString("DR_AMT").isEmpty())
                        dr="-";
                    else
                        dr=accountJsonObject.optString("DR_AMT");
                    leaveReportsItem.setDebit(dr);
                    if(accountJsonObject.optString("CR_AMT").isEmpty())
                        cr="-";
                    else
                        cr=accountJsonObject.optString("CR_AMT");
                    leaveReportsItem.setCredit(cr);
                    if(accountJsonObject.optString("BRN_NO").isEmpty())
                        brnNo="-";
                    else
                        brnNo=accountJsonObject.optString("BRN_NO");
                    leaveReportsItem.setBranchNo(brnNo);
                    if(accountJsonObject.optString("AC_CODE_DTL").isEmpty())
                        acctDetlCode="-";
                    else
                        acctDetlCode=accountJsonObject.optString("AC_CODE_DTL");
                    leaveReportsItem.setAccount_detail(acctDetlCode);
                    if(accountJsonObject.optString("AC_DTL_TYP").isEmpty())
                        actDetlTyp="-";
                    else
                        actDetlTyp=accountJsonObject.optString("AC_DTL_TYP");
                    leaveReportsItem.setAccount_dtl_type(actDetlTyp);
                    if(accountJsonObject.optString("DOC_SER").isEmpty())
                        srlNo="-";
                    else
                        srlNo=accountJsonObject.optString("DOC_SER");
                    leaveReportsItem.setDocSrl(srlNo);
                    accountItems.add(leaveReportsItem);
                }
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                // A non-zero err_no other than 105 (no statement, which empties the grid) leaves
                // the grid unchanged, because onPostExecute rebuilds it only when the status is 0.
                ErrNo=Integer.parseInt(resultJsonObject.getString("err_no").toString());
            }
            else if ("NoConnect".equals(jsonStr))
                ErrNo=1002;
            else {
                ErrNo=1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        }
        @Override
        protected void onPostExecute(Void result) {
            // Reads this request's own status and rows, which a later request cannot overwrite.
            int ErrNo=resultErrNo;
            String ErrMsg=resultErrMsg;
            ArrayList<LeaveReportsItem> accountItems=resultItems;
            rowDialogs.remove(progressDialog);
            progressDialog.dismiss();
            if (ErrNo == 0) {
                // Cleared and refilled in place because customGridData holds a reference to this
                // very list; assigning a new list would leave the adapter drawing the old rows.
                columnData.clear();
                for (int i = 0; i < accountItems.size(); i++) {
                    // Values are added in the same order as the header titles: document number,
                    // date, type, description, currency, debit, credit and branch.
                    ArrayList<String> strings = new ArrayList<String>();
                    strings.add(accountItems.get(i).getDocNo());
                    strings.add(accountItems.get(i).getDocDate());
                    strings.add(accountItems.get(i).getAccount_dtl_type());
                    strings.add(accountItems.get(i).getDescription());
                    strings.add(accountItems.get(i).getCurrencyCode());
                    strings.add(accountItems.get(i).getDebit());
                    strings.add(accountItems.get(i).getCredit());
                    strings.add(accountItems.get(i).getBranchNo());
                    columnData.add(strings);
                }
                // Makes the grid redraw from the refilled columnData; an empty result therefore
                // shows an empty grid.
                customGridData.notifyDataSetChanged();
            }  else
            if (ErrNo == 1001) {
                // On any error but 105 the grid keeps whatever rows it showed before; only a
                // message is shown.
                showMessage(ErrMsg);
            } else
            if (ErrNo == 50 || ErrNo == 100||ErrNo ==10) {
                //====Generic server error message======
                showMessage(getResources().getString(R.string.msg_Error_Server));
            }
            else
            if (ErrNo == 1002) {
                //====Custome message for connection error======
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            else if (ErrNo == 101) {
                showMessage(getResources().getString(R.string.msg_no_accountDetails));
            }
            else if (ErrNo == 102) {
                showMessage(getResources().getString(R.string.msg_no_currencyDetails));
            } else if (ErrNo == 103) {
                showMessage(getResources().getString(R.string.msg_no_openBalance));
            } else if (ErrNo == 104) {
                showMessage(getResources().getString(R.string.msg_no_closedBalance));
            } else if (ErrNo == 105) {
                columnData.clear();
                customGridData.notifyDataSetChanged();
                showMessage(getResources().getString(R.string.msg_no_accountStatement));
            }
            super.onPostExecute(result);
        }
    }
}
