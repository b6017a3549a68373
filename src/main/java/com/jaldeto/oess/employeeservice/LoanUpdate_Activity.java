/*
 * Shows one employee loan request, fetched by its serial, and lets the user change or delete it
 * while it is editable, or only view and refresh it otherwise. onCreate reads the serial and an
 * approval flag from the intent, shapes the form and starts GetLoanDetails. That task fetches the
 * request together with the lists of loan types, articles, currencies and guarantors, then fills
 * the fields and spinners. Spinner listeners write the chosen codes into shared activity fields,
 * and UpdateLoanData later copies those fields into its JSON body, while DeleteLoanData sends only
 * the serial. All three tasks report through the shared ErrNo and ErrMsg fields, which are set in
 * the background and read in onPostExecute; on success, update and delete set a preference flag
 * and close the screen.
 */
package com.jaldeto.oess.employeeservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.jaldeto.oess.Main.Application.LocaleHelper;
import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.gen.Utilities;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edit screen for a single loan request. approvedflag "0" means the request can be changed or
 * deleted; any other value leaves the form read-only with only a refresh action.
 */
public class LoanUpdate_Activity extends BaseActivity {

    String Defaultlang = "";
    EditText et_type,et_docno,et_docdate,et_empno,et_empname,et_currency,et_amount,et_granual1,et_granual2,et_granual3,et_noofinstallments,et_articleno,et_reason;
    GlobalVar globalVar;
    TextInputLayout type,garanteer1,garanteer2,garanteer3,clause;
    /**
     * Values from the last successful fetch. typeno, clauseno, currency and garunteer1..3 are then
     * overwritten by spinner selections or by GetLoanDetails itself, and UpdateLoanData sends
     * whatever they hold when it starts.
     */
    String docno = "";
    String docdate = "";
    String typeno = "";
    String clauseno = "";
    String currency = "";
    String garunteer1 = "";
    String garunteer2 = "";
    String garunteer3 = "";
    String amount = "";
    String installments = "";
    String docSeq = "";
    String docDescription = "";
    /**
     * Parallel lists: a spinner shows the name at index i and stores the code at the same index,
     * so each name list and its code list must keep the same order. Each GetLoanDetails run fills
     * its own type, article and first-guarantor lists; the second and third guarantor lists
     * are rebuilt from them in place.
     */
    ArrayList<String> garunteer2Names = new ArrayList<>();
    ArrayList<String> garunteer2Nos = new ArrayList<>();
    ArrayList<String> garunteer3Names = new ArrayList<>();
    ArrayList<String> garunteer3Nos = new ArrayList<>();
    Spinner sp_type,sp_currency,sp_granul1,sp_granul2,sp_granul3,sp_clause;
    LinearLayout ll_type,ll_currency,ll_granul1,ll_granul2,ll_granul3,ll_clause,ll_ala_articleno;
    /**
     * Shared result code. 0 is success, 1002 is no connection, 1001 is a local exception shown
     * through ErrMsg, and 10 is a JSON error; any other value is the server's err_no.
     */
    int ErrNo;
    String ErrMsg;
    /**
     * Request serial from the "DocSrl" extra. It keys the fetch URL, goes out as DOC_SRL on update
     * and is the only value sent on delete.
     */
    String docSerial = "";
    String approvedflag = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through LocaleHelper before any resources are resolved, so the
        // layout and strings below load with the context it returns.
        super.attachBaseContext(LocaleHelper.setLocale(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The starting intent must carry both the "DocSrl" and "approved" extras, because
        // approvedflag is compared with equals below without a null check.
        docSerial = getIntent().getExtras().getString("DocSrl");
        approvedflag = getIntent().getExtras().getString("approved");
        Log.d("update",docSerial);

        globalVar = new GlobalVar(this);
        setContentView(R.layout.activity_loan_approve);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The title set here is replaced right after: "0" sets C_LoanUpdate and any other flag
        // sets mnu_trustfinance.
        getSupportActionBar().setTitle(getString(R.string.C_LoanUpdate));
        if(approvedflag.equals("0")){
            getSupportActionBar().setTitle(R.string.C_LoanUpdate);
        }else {
            getSupportActionBar().setTitle(R.string.mnu_trustfinance);
        }

        et_type = (EditText)findViewById(R.id.ala_ed_doctype);
        type = (TextInputLayout) findViewById(R.id.type);
        garanteer1 = (TextInputLayout) findViewById(R.id.garanteer1);
        garanteer2 = (TextInputLayout) findViewById(R.id.garanteer2);
        garanteer3 = (TextInputLayout) findViewById(R.id.garanteer3);
        et_docno = (EditText)findViewById(R.id.ala_ed_docNo);
        et_docdate = (EditText)findViewById(R.id.ala_ed_docdate);
        et_empno = (EditText)findViewById(R.id.ala_ed_empno);
        et_empname = (EditText)findViewById(R.id.ala_ed_name);
        et_currency = (EditText)findViewById(R.id.ala_ed_currency);
        et_amount = (EditText)findViewById(R.id.ala_ed_amount);
        et_articleno = (EditText)findViewById(R.id.ala_ed_articleno);
        et_noofinstallments = (EditText)findViewById(R.id.ala_ed_noofInstallments);
        et_granual1 = (EditText)findViewById(R.id.et_ala_granul1);
        et_granual2 = (EditText)findViewById(R.id.et_ala_granul2);
        et_granual3 = (EditText)findViewById(R.id.et_ala_granul3);
        et_reason = (EditText)findViewById(R.id.ala_ed_reason);
        clause = (TextInputLayout) findViewById(R.id.clause);
        clause.setVisibility(View.GONE);
        sp_type = (Spinner)findViewById(R.id.sp_loan_type);
        sp_clause = (Spinner)findViewById(R.id.sp_pla_clause);
        sp_currency = (Spinner)findViewById(R.id.sp_ala_currency);
        sp_granul1 = (Spinner)findViewById(R.id.sp_ala_granulatiry1);
        sp_granul2 = (Spinner)findViewById(R.id.sp_ala_granulatiry2);
        sp_granul3 = (Spinner)findViewById(R.id.sp_ala_granulatiry3);
        ll_type = (LinearLayout) findViewById(R.id.ll_ala_type);
        ll_clause = (LinearLayout) findViewById(R.id.ll_ala_clause);
        ll_currency = (LinearLayout) findViewById(R.id.ll_ala_currency);
        ll_granul1 = (LinearLayout) findViewById(R.id.ll_ala_granularity1);
        ll_granul2 = (LinearLayout) findViewById(R.id.ll_ala_granularity2);
        ll_granul3 = (LinearLayout) findViewById(R.id.ll_ala_granularity3);
        ll_ala_articleno = (LinearLayout) findViewById(R.id.ll_ala_articleno);


        // Puts the layout in edit shape. Loan type, article and the three guarantor choices appear
        // as spinners, and their text-field variants, the currency spinner row and the article
        // number row are hidden. Currency is shown only as read-only text.
        et_type.setVisibility(View.GONE);
        type.setVisibility(View.GONE);
        sp_type.setVisibility(View.VISIBLE);
        ll_clause.setVisibility(View.VISIBLE);
        ll_ala_articleno.setVisibility(View.GONE);
        et_currency.setVisibility(View.VISIBLE);
        et_granual1.setVisibility(View.GONE);
        et_granual2.setVisibility(View.GONE);
        et_granual3.setVisibility(View.GONE);
        ll_granul1.setVisibility(View.VISIBLE);
        ll_granul2.setVisibility(View.VISIBLE);
        ll_granul3.setVisibility(View.VISIBLE);
        ll_currency.setVisibility(View.GONE);
        ll_type.setVisibility(View.VISIBLE);
        garanteer1.setVisibility(View.GONE);
        garanteer2.setVisibility(View.GONE);
        garanteer3.setVisibility(View.GONE);

        // Employee number and name come from the locally stored GlobalVar values, not from the
        // fetched request.
        et_empno.setText(globalVar.getEmpno(""));
        et_empname.setText(globalVar.getUserName(""));

        // Any flag other than "0" makes the form read-only. Spinners are disabled, and the text
        // fields lose focus, cursor and key listener so typing has no effect. GetLoanDetails
        // disables the spinners again after filling them.
        if (!approvedflag.equals("0")){
            sp_type.setEnabled(false);
            sp_clause.setEnabled(false);
            sp_currency.setEnabled(false);
            sp_granul1.setEnabled(false);
            sp_granul2.setEnabled(false);
            sp_granul3.setEnabled(false);
            et_amount.setFocusable(false);
            et_amount.setCursorVisible(false);
            et_amount.setKeyListener(null);
            et_reason.setFocusable(false);
            et_reason.setCursorVisible(false);
            et_reason.setKeyListener(null);
            et_noofinstallments.setFocusable(false);
            et_noofinstallments.setCursorVisible(false);
            et_noofinstallments.setKeyListener(null);

        }
        // Loading starts here. UpdateLoanData depends on this fetch, because docdate stays empty
        // until GetLoanDetails succeeds.
        new GetLoanDetails().execute();
    }

    /**
     * Replaces the locale in the current resources configuration and applies it in place. Views
     * that are already inflated keep their current text until they are loaded again.
     */
    public void setLocale(String lang) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean returnVal;
        if (approvedflag.equals("0")) {
            getMenuInflater().inflate(R.menu.updatemenu, menu);
            returnVal = true;
        } else if (approvedflag.equals("1") || approvedflag.equals("2")) {
            getMenuInflater().inflate(R.menu.refresh_menu, menu);
            returnVal = true;
        } else {
            returnVal = false;
        }

        return returnVal;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home goes back through Utilities, delete asks for confirmation first, refresh runs the
        // fetch again, and update sends the current form straight away.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.delete:
                // The delete only runs from the positive button; the negative button just
                // dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.msg_deleted));
                builder.setPositiveButton(getString(R.string.btn_yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                DeleteLoanData deleteLoanData = new DeleteLoanData();
                                deleteLoanData.execute();
                            }

                        });
                builder.setNegativeButton(getString(R.string.btn_no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                builder.show();
                break;
            case R.id.refresh:
                // A fresh GetLoanDetails is created, because an AsyncTask instance can only be
                // executed once.
                new GetLoanDetails().execute();
                break;
            case R.id.update:
                // The amount, the number of installments and the reason are required, as in
                // LoanRequest_Activity, so an update can't blank them.
                if (et_amount.getText().toString().trim().length() == 0) {
                    et_amount.requestFocus();
                    et_amount.setError(getString(R.string.err_valid_amount));
                } else if (et_noofinstallments.getText().toString().trim().length() == 0) {
                    et_noofinstallments.requestFocus();
                    et_noofinstallments.setError(getString(R.string.err_no_of_installments));
                } else if (et_reason.getText().toString().trim().length() == 0) {
                    et_reason.requestFocus();
                    et_reason.setError(getResources().getString(R.string.msg_Enter_Desc));
                } else {
                    UpdateLoanData updateLoanData = new UpdateLoanData();
                    updateLoanData.execute();
                }
                break;
            default:
                break;
        }
        // super is still called for every item, including those already handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Both the up arrow and the hardware back key go through Utilities.onBackPressed.
        Utilities.onBackPressed(this);
    }

    /**
     * Deletes this request on the server by its serial. On success it records the update flag and
     * finishes the activity.
     */
    class DeleteLoanData extends AsyncTask<Void,Void,Void>
    {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, which blocks the screen until onPostExecute
            // dismisses it.
            progressDialog = new ProgressDialog(LoanUpdate_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // A JSONException becomes code 10 and shows the generic server message. Any other
            // exception becomes 1001 and shows its own message.
            try {
                deleteLoanData();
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
         * Posts {"LOAN_DTLS":[{"DOC_SRL":docSerial}]} and sets ErrNo from the reply.
         */
        private void deleteLoanData() throws JSONException, Exception {
            // ErrNo starts at 1001, so any path that leaves it unassigned shows ErrMsg.
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(LoanUpdate_Activity.this);
            JSONObject insertJson = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject connectionPara = new JSONObject();
            insertJson.put("DOC_SRL", docSerial);
            jsonArray.put(insertJson);
            Log.d("Permissionpayload",jsonArray.toString());
            connectionPara.put("LOAN_DTLS", jsonArray);
            Log.d("postPaylload",connectionPara.toString());
            String MethodsUrl = wsPublicVar.deleteLoanData();
            Log.d("Tarlen",MethodsUrl);
            ServiceHandler sh = new ServiceHandler(LoanUpdate_Activity.this);
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionPara.toString());
            Log.d("jsonStr", jsonStr);
            // A reply other than "NoConnect" is parsed, and its Result.err_no becomes ErrNo. A
            // missing Result throws JSONException (code 10), and a non-numeric err_no throws
            // NumberFormatException (code 1001). "NoConnect" maps to 1002.
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
                Log.d("Number",ErrNo+"");
            } else if (jsonStr.equals("NoConnect")) {
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Codes not listed below dismiss the dialog and show nothing.
            progressDialog.dismiss();
            if (ErrNo == 0) {
                // A true "update" flag is written to the "UpdateMyRequest" preferences before
                // finishing. commit writes it synchronously.
                SharedPreferences preferences = getSharedPreferences("UpdateMyRequest", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("update",true);
                editor.commit();
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.msg_deleted_successfully), Toast.LENGTH_SHORT).show();
                LoanUpdate_Activity.this.finish();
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
     * Sends the edited request. onPreExecute copies every view value into fields on the UI thread,
     * so doInBackground builds the body without touching views.
     */
    class UpdateLoanData extends AsyncTask<Void,Void,Void>
    {
        ProgressDialog progressDialog;
        /**
         * Snapshot of the form at the moment the task starts. Later spinner changes do not reach a
         * task that is already running.
         */
        String itypno=" ";
        String idocDate ="";
        String icluseno = "";
        String icurrencycode = "";
        String iamount = "";
        String inoofInstallments = "";
        String idescription = "";
        String igarunteer1 = "";
        String igarunteer2 = "";
        String igarunteer3 = "";
        String iuserid = "";
        int iprdno=0;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(LoanUpdate_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();

            itypno = typeno;
            idocDate = docdate;
            icluseno = clauseno;
            icurrencycode = currency;
            iamount = et_amount.getText().toString();
            inoofInstallments = et_noofinstallments.getText().toString();
            idescription = et_reason.getText().toString();
            igarunteer1 = garunteer1;
            igarunteer2 = garunteer2;
            igarunteer3 = garunteer3;
            iuserid = globalVar.getUserId("");

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Uses the same mapping as the delete task: JSON errors become 10 and anything else
            // becomes 1001 with the exception message.
            try {
                updateLoanData();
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
         * Builds {"Loan_Dtls":[{...}]} with one object that mixes the snapshot fields, the fetched
         * identifiers and branch values from GlobalVar, then posts it.
         */
        private void updateLoanData() throws JSONException, Exception {
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(LoanUpdate_Activity.this);
            JSONObject insertJson = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject connectionPara = new JSONObject();
            insertJson.put("TYPE_NO", itypno);
            insertJson.put("DOC_DATE", idocDate);
            // DOC_NO, DOC_SRL and DOC_SEQ come from the intent and the last fetch and are never
            // edited on this screen.
            insertJson.put("DOC_NO", docno);
            insertJson.put("DOC_SRL", docSerial);
            insertJson.put("DOC_DESCRIPTION", idescription);
            insertJson.put("AMOUNT", iamount);
            // Currency_CODE is the value GetLoanDetails left in currency, the request's own code.
            insertJson.put("Currency_CODE", icurrencycode);
            // ARTICLE_NO carries clauseno, the article code chosen in sp_clause.
            insertJson.put("ARTICLE_NO", icluseno);
            insertJson.put("INSTALLMENT", inoofInstallments);
            // An empty string here means the placeholder entry was chosen or no guarantor was
            // loaded.
            insertJson.put("GARUNTEER1", igarunteer1);
            insertJson.put("GARUNTEER2", igarunteer2);
            insertJson.put("GARUNTEER3", igarunteer3);
            insertJson.put("UP_UID", iuserid);
            insertJson.put("DOC_SEQ", docSeq);
            // BRN_YEAR, BRN_USER, BRN_NO and EMP_NO are read from GlobalVar on the background
            // thread at send time.
            insertJson.put("BRN_YEAR",globalVar.getYear(""));
            insertJson.put("BRN_USER",globalVar.getAccountantUnit(""));
            insertJson.put("BRN_NO",globalVar.getBrnach(""));

            // Needs the date to have at least two dash-separated parts with a number in the second.
            // That depends on the DOC_DATE string set by GetLoanDetails; otherwise the exception
            // ends as code 1001.
            // The period number is the second part of the date. For parts x, 07 and y, newVal[1]
            // is "07" and iprdno is 7.
            String[] newVal =  idocDate.split("-");
            iprdno = Integer.parseInt(newVal[1]);
            insertJson.put("PRD_NO", iprdno);
            insertJson.put("EMP_NO",globalVar.getEmpno(""));
            jsonArray.put(insertJson);
            connectionPara.put("Loan_Dtls", jsonArray);
            Log.d("postPaylload",connectionPara.toString());
            String MethodsUrl = wsPublicVar.updateLoanData();
            Log.d("MethodUrl",MethodsUrl);
            ServiceHandler sh = new ServiceHandler(LoanUpdate_Activity.this);
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionPara.toString());
            Log.d("jsonStr", jsonStr);
            // Same reply handling as delete: a parsed err_no, or 1002 when there is no connection.
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
                Log.d("Number",ErrNo+"");
            } else if (jsonStr.equals("NoConnect")) {
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            // On 0 the success toast is shown and the activity closes. Codes 50, 100 and 10 share
            // the server message, and other codes show nothing.
            if (ErrNo == 0) {
                SharedPreferences preferences = getSharedPreferences("UpdateMyRequest", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("update",true);
                editor.commit();
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.msg_updated_successfully), Toast.LENGTH_SHORT).show();
                LoanUpdate_Activity.this.finish();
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
     * Fetches the request and its lookup lists, then fills the form and wires the spinner
     * listeners. It runs from onCreate and again on every refresh.
     */
    class GetLoanDetails extends AsyncTask<Void,Void,Void>{
        ProgressDialog progressDialog;
        String edocdate ="";
        /**
         * ecurrencyCode starts as a single space and keeps that value if the Curr_Code array is
         * empty.
         */
        String edcurrency=" ";
        String ecurrencyCode=" ";
        /**
         * This load's own lists, so the adapters and listeners of an earlier load keep theirs.
         */
        ArrayList<String> loantypes, loantypeNos, articlenos, articleNames, garunteer1Names, garunteer1Nos;
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(LoanUpdate_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Unlike the other tasks, the message shown for code 1001 is prefixed with
                // "Exception" and a line break.
                getLoanDetails();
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

        private void getLoanDetails() throws JSONException, Exception {
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(LoanUpdate_Activity.this);
            // Fresh lists on every run, so a refresh does not append duplicates to the previous
            // entries.
            loantypes = new ArrayList<>();
            loantypeNos = new ArrayList<>();
            articlenos = new ArrayList<>();
            articleNames = new ArrayList<>();
            garunteer1Names = new ArrayList<>();
            garunteer1Nos = new ArrayList<>();
            // Index 0 is a placeholder with an empty code, meaning no first guarantor. The
            // guarantor listener treats an empty code as "do nothing".
            garunteer1Names.add("Select Garunteer1");
            garunteer1Nos.add("");
            // The URL is built from the serial and the stored language flag, and is fetched with
            // makeServiceCall.
            String MethodsUrl = wsPublicVar.loanRequestsBySerial(docSerial, globalVar.getLangFlag(""));
            Log.d("MethodsUrl",MethodsUrl);
            ServiceHandler sh = new ServiceHandler(LoanUpdate_Activity.this);
            String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // The reply must contain Loan_Details with a Loan_Master object and the Curr_Code,
                // Type_No, Guranteer and Article_NO arrays. Any missing key throws JSONException
                // and ends as code 10.
                JSONObject loanDetailsObj = jsonObj.getJSONObject("Loan_Details");
                JSONObject loanMaster = loanDetailsObj.getJSONObject("Loan_Master");
                Log.d("LoanREQ",loanMaster.getString("DOC_NO")+" "+loanMaster.getString("DOC_NO")+" "+loanMaster.getString("TYP_NO"));
                JSONArray jsonArrayCurrency = loanDetailsObj.getJSONArray("Curr_Code");
                JSONArray jsontypeArray = loanDetailsObj.getJSONArray("Type_No");
                JSONArray jsonArrayEmployee = loanDetailsObj.getJSONArray("Guranteer");
                JSONArray jsonArticlesArray = loanDetailsObj.getJSONArray("Article_NO");
                // opt returns null for a missing key, so toString then throws a
                // NullPointerException. That surfaces as code 1001 for these required master
                // fields.
                docno = loanMaster.opt("DOC_NO").toString();
                edocdate = loanMaster.opt("DOC_DATE").toString();
                typeno = loanMaster.opt("TYP_NO").toString();
                clauseno = loanMaster.opt("ARTCL_NO").toString();
                currency = loanMaster.opt("CUR_CODE").toString();
                amount = loanMaster.opt("DOC_AMT").toString();
                installments = loanMaster.opt("INSTLMNT_CNT").toString();
                docDescription = loanMaster.opt("DOC_DSC").toString();
                docSeq = loanMaster.opt("DOC_SQ").toString();

                // Guarantor keys may be absent. The caught NullPointerException leaves the field
                // at its previous value, which is "" on the first fetch.
                try {
                    garunteer1 = loanMaster.opt("EMP_NO_GRNTR1").toString();
                }catch (NullPointerException npe) {}

                try {
                    garunteer2 = loanMaster.opt("EMP_NO_GRNTR2").toString();
                }catch (NullPointerException npe) {}

                try {
                    garunteer3 = loanMaster.opt("EMP_NO_GRNTR3").toString();
                }catch (NullPointerException npe) {}

                for (int i = 0; i < jsontypeArray.length(); i++) {
                    JSONObject jsonObject = jsontypeArray.getJSONObject(i);
                    loantypes.add(jsonObject.getString("CODE_NM"));
                    loantypeNos.add(jsonObject.getString("CODE_NO"));
                }
                // Only the last currency entry is kept. For a Curr_Code array with codes A then B,
                // ecurrencyCode ends as B.
                for (int i = 0; i < jsonArrayCurrency.length(); i++) {
                    JSONObject jsonObject = jsonArrayCurrency.getJSONObject(i);
                    ecurrencyCode = jsonObject.getString("CUR_CODE");
                    edcurrency = jsonObject.getString("CUR_NM");
                }
                for (int i = 0; i < jsonArticlesArray.length(); i++) {
                    JSONObject jsonObject = jsonArticlesArray.getJSONObject(i);
                    // An article without ARTCL_NM gets an empty name and still adds its number,
                    // so articleNames keeps the same length and order as articlenos.
                    try {
                        articleNames.add(jsonObject.getString("ARTCL_NM"));
                    }catch (Exception e){ articleNames.add(""); }
                    articlenos.add(jsonObject.getString("ARTCL_NO"));
                }
                // Guarantors are appended after the placeholder, so guarantor k sits at index k+1
                // in both lists.
                for (int i = 0; i < jsonArrayEmployee.length(); i++) {
                    JSONObject jsonObject = jsonArrayEmployee.getJSONObject(i);
                    garunteer1Names.add(jsonObject.getString("EMP_NM"));
                    garunteer1Nos.add(jsonObject.getString("EMP_NO"));
                }
                // Result is read only after everything above parsed. A reply that reports an error
                // must still carry those keys, or it ends as code 10 instead.
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
            }
            else if ("NoConnect".equals(jsonStr)) {
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            if (ErrNo == 0) {
                // docdate is only assigned here, on success, which is what UpdateLoanData later
                // splits.
                et_docno.setText(docno);
                et_docdate.setText(edocdate);
                docdate=edocdate;
                et_amount.setText(amount);
                et_noofinstallments.setText(installments);
                et_reason.setText(docDescription);
                ArrayAdapter arrayAdapter = new ArrayAdapter(LoanUpdate_Activity.this, R.layout.spinner_item, loantypes);
                arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                sp_type.setAdapter(arrayAdapter);
                // Picks the last index whose code equals typeno, or 0 if none match. For codes
                // ["3","5","7"] and typeno "5", the spinner is set to 1.
                int typeNo = 0;
                for (int i = 0; i < loantypeNos.size(); i++) {
                    if (loantypeNos.get(i).equals(typeno))
                        typeNo = i;
                }
                if (loantypeNos.size() > 0) {
                    sp_type.setSelection(typeNo);
                    Log.d("called","typeno"+typeNo);
                }
                // The listener is attached after the initial selection. When the spinner reports a
                // position, typeno becomes the code at that index, keeping it in step with what is
                // displayed.
                sp_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        typeno = loantypeNos.get(i);
                        Log.d("typeno",typeno);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                // The text field shows the request's own CUR_CODE, and that is what an update
                // sends; the last Curr_Code entry stands in only for a request without one.
                et_currency.setText(currency);
                et_currency.setFocusable(false);
                et_currency.setCursorVisible(false);
                et_currency.setKeyListener(null);
                if (currency.trim().length() == 0) currency = ecurrencyCode;

                // Positions in sp_clause index into articlenos. Every article has an entry in both
                // lists, so the pairing holds.
                ArrayAdapter articleArray = new ArrayAdapter(LoanUpdate_Activity.this, R.layout.spinner_item, articleNames);
                articleArray.setDropDownViewResource(R.layout.spinner_dropdownitem);
                sp_clause.setAdapter(articleArray);
                int clauseNO =0;
                for (int i = 0; i< articlenos.size(); i++){
                    if (articlenos.get(i).equals(clauseno))
                        clauseNO = i;
                }
                if (articlenos.size()>0) {
                    sp_clause.setSelection(clauseNO);
                }
                sp_clause.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // clauseno follows the displayed article and becomes ARTICLE_NO on update.
                        clauseno = articlenos.get(i);
                        Log.d("clause",clauseno);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                Log.d("Garunteers",garunteer1+" "+garunteer2+" "+garunteer3);
                ArrayAdapter garubteer1Adapter = new ArrayAdapter(LoanUpdate_Activity.this, R.layout.spinner_item, garunteer1Names);
                garubteer1Adapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                sp_granul1.setAdapter(garubteer1Adapter);
                // Preselects the stored first guarantor. If that code is not in the list, index 0,
                // the placeholder, is shown.
                int garuntee1 = 0;
                for (int i = 0; i< garunteer1Nos.size(); i++){
                    if (garunteer1Nos.get(i).equals(garunteer1))
                        garuntee1 = i;
                }
                if (garunteer1Nos.size()>0)
                    sp_granul1.setSelection(garuntee1);

                // The spinners are disabled again after their adapters are set, so a read-only
                // request stays read-only after a refresh.
                if (!approvedflag.equals("0")){
                    sp_type.setEnabled(false);
                    sp_clause.setEnabled(false);
                    sp_currency.setEnabled(false);
                    sp_granul1.setEnabled(false);
                    sp_granul2.setEnabled(false);
                    sp_granul3.setEnabled(false);

                }

                // Choosing a real first guarantor rebuilds the second list without that person and
                // empties the third, so one employee cannot be picked twice.
                sp_granul1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        garunteer1 = garunteer1Nos.get(i);
                        Log.d("Garunteer1",garunteer1);
                        // Example: names ["Select Garunteer1","N1","N2"] with codes
                        // ["","E1","E2"]; choosing index 1 gives second-guarantor names ["Select
                        // Garunteer2","N2"] and codes ["","E2"]. The placeholder at 0 skips this
                        // block, leaving the earlier lists in place.
                        if (garunteer1.trim().length() != 0){
                            garunteer2Names.clear();
                            garunteer2Names.addAll(garunteer1Names);
                            garunteer2Names.set(0,"Select Garunteer2");
                            // The name is removed at the selected index. The code is removed with
                            // remove(Object), which drops the first equal entry.
                            garunteer2Names.remove(i);
                            garunteer2Nos.clear();
                            garunteer2Nos.addAll(garunteer1Nos);
                            garunteer2Nos.set(0,"");
                            garunteer2Nos.remove(garunteer1);
                            // The third list stays empty until a second guarantor is chosen.
                            // loadGarunteer3 then shows an empty spinner and skips setSelection
                            // because the size is 0.
                            garunteer3Names.clear();
                            garunteer3Nos.clear();
                            loadGarunteer2();
                            loadGarunteer3();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
            else if (ErrNo == 1) {
                // Codes 1 to 5 are server err_no values, each mapped to its own missing-data
                // message: values, types, currency, employee details and article.
                showMessage(getResources().getString(R.string.msg_err_noValues));
            } else if (ErrNo == 2) {
                showMessage(getResources().getString(R.string.msg_err_notypes));
            } else if (ErrNo == 3) {
                showMessage(getResources().getString(R.string.msg_err_nocurrency));
            } else if (ErrNo == 4) {
                showMessage(getResources().getString(R.string.msg_err_noempdtls));
            } else if (ErrNo == 5) {
                showMessage(getResources().getString(R.string.msg_err_noArticle));
            }else if (ErrNo == 1001) {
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
     * Fills sp_granul2 from the lists built by the first-guarantor listener and preselects the
     * stored garunteer2 code, or the placeholder when it is not present.
     */
    public void loadGarunteer2(){
        ArrayAdapter arrayAdapter = new ArrayAdapter(LoanUpdate_Activity.this, R.layout.spinner_item, garunteer2Names);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
        sp_granul2.setAdapter(arrayAdapter);
        int garuntee2 = 0;
        for (int i = 0; i< garunteer2Nos.size(); i++){
            if (garunteer2Nos.get(i).equals(garunteer2))
                garuntee2 = i;
        }
        if (garunteer2Nos.size()>0)
            sp_granul2.setSelection(garuntee2);

        // A real second guarantor builds the third list from the second one without the chosen
        // person. This excludes both earlier picks, because the second list already lacks the
        // first.
        sp_granul2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                garunteer2 = garunteer2Nos.get(i);
                Log.d("Garunteer1",garunteer2);
                // The placeholder keeps garunteer2 as "" and empties the third list and choice, so
                // no third guarantor is sent that the screen doesn't show.
                if (garunteer2.trim().length() != 0){
                    garunteer3Names.clear();
                    garunteer3Names.addAll(garunteer2Names);
                    garunteer3Names.set(0,"Select Garunteer3");
                    garunteer3Names.remove(i);
                    garunteer3Nos.clear();
                    garunteer3Nos.addAll(garunteer2Nos);
                    garunteer3Nos.set(0,"");
                    garunteer3Nos.remove(garunteer2);
                    loadGarunteer3();
                } else {
                    garunteer3Names.clear();
                    garunteer3Nos.clear();
                    garunteer3 = "";
                    loadGarunteer3();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }
    /**
     * Fills sp_granul3 from garunteer3Names and Nos and preselects the stored garunteer3 code when
     * it is present.
     */
    public void loadGarunteer3(){
        ArrayAdapter arrayAdapter = new ArrayAdapter(LoanUpdate_Activity.this, R.layout.spinner_item, garunteer3Names);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
        sp_granul3.setAdapter(arrayAdapter);
        int garuntee3 = 0;
        for (int i = 0; i< garunteer3Nos.size(); i++){
            if (garunteer3Nos.get(i).equals(garunteer3))
                garuntee3 = i;
        }
        if (garunteer3Nos.size()>0)
            sp_granul3.setSelection(garuntee3);
        sp_granul3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // garunteer3 follows the displayed entry; the placeholder sets it to "".
                garunteer3 = garunteer3Nos.get(i);
                Log.d("Garunteer3",garunteer3);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }
    /**
     * Uses the application context, so a message shown just before or after finish still appears.
     */
    public void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
}
