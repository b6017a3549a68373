/*
 * Lets an employee raise a trust-type finance request. On open, a background task fetches the next
 * document number and date, the request types and the currencies, then fills two spinners. Picking
 * a spinner item stores the matching code in an activity field. On Save, the amount and reason are
 * checked, and a second background task posts one request record built from those fields and the
 * shared employee and branch data. Both tasks report through the shared ErrNo and ErrMsg fields,
 * which their onPostExecute methods turn into a toast.
 */
package com.jaldeto.oess.employeeservice;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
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
 * Screen state lives in activity fields, so the two AsyncTask inner classes can read and write it
 * directly: GetTrustDetails fills the lists and document fields, and InsertTrustData reads them
 * when a save starts.
 */
public class TrustRequest_Activity extends BaseActivity {
    LinearLayout ll_type, ll_clause, ll_currency;
    Spinner sp_type, sp_clause, sp_currency;
    EditText ed_tfa_type, ataf_docno, ataf_docdate, ataf_empno, ataf_empname, ataf_amount, ed_tfa_exrate, ataf_currnecy, ataf_reason;
    String Defaultlang = "";
    GlobalVar globalVar;
    /**
     * Result code shared by both tasks. 0 means the server reported success; 1001 is the starting
     * value and the code for unexpected exceptions; 1002 means no connection or no response; 10
     * means a JSON parse failure; 50 and 100 come from the server's err_no. Any other value shows
     * no message.
     */
    int ErrNo;
    String ErrMsg;
    TextInputLayout type, currencyTxtInputLayout;
    /**
     * Each name list is parallel to its code list: index i of a spinner's names matches index i of
     * its codes, which is how a spinner position is turned into a code.
     */
    ArrayList<String> types = new ArrayList<>();
    ArrayList<String> typeNos = new ArrayList<>();
    ArrayList<String> articleNames = new ArrayList<>();
    ArrayList<String> articlenos = new ArrayList<>();
    ArrayList<String> currencyNames = new ArrayList<String>();
    ArrayList<String> currencyCodes = new ArrayList<String>();
    /**
     * Filled from the details response (docno, docdate) or from spinner selection (typeno,
     * currency). InsertTrustData copies them when a save starts, so they must be set before Save
     * is pressed.
     */
    String docno = "", docdate = "", typeno = "", currency = "";

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalVar = new GlobalVar(TrustRequest_Activity.this);
        Defaultlang = Locale.getDefault().getLanguage();
        globalVar.getlangValue(Defaultlang);
        setContentView(R.layout.activity_trustinfinapprovalform);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.title_trst_fin_request);

        // The free-text type and currency inputs are hidden because the spinners below take their
        // place.
        type = (TextInputLayout) findViewById(R.id.type);
        type.setVisibility(View.GONE);
        currencyTxtInputLayout = (TextInputLayout) findViewById(R.id.currencyTxtInputLayout);
        currencyTxtInputLayout.setVisibility(View.GONE);
        ed_tfa_type = (EditText) findViewById(R.id.ed_tfa_type);
        ataf_docno = (EditText) findViewById(R.id.ataf_docno);
        ataf_docdate = (EditText) findViewById(R.id.ataf_docdate);
        ataf_empno = (EditText) findViewById(R.id.ataf_empno);
        ataf_empname = (EditText) findViewById(R.id.ataf_empname);
        ataf_amount = (EditText) findViewById(R.id.ataf_amount);
        ataf_currnecy = (EditText) findViewById(R.id.ataf_currnecy);
        ed_tfa_exrate = (EditText) findViewById(R.id.ed_tfa_exrate);
        ataf_reason = (EditText) findViewById(R.id.ataf_reason);
        sp_type = (Spinner) findViewById(R.id.sp_tfa_type);
        sp_clause = (Spinner) findViewById(R.id.sp_tfa_clause);
        sp_currency = (Spinner) findViewById(R.id.sp_tfa_currency);
        ll_type = (LinearLayout) findViewById(R.id.ll_tfa_type);
        ll_clause = (LinearLayout) findViewById(R.id.ll_tfa_clause);
        ll_currency = (LinearLayout) findViewById(R.id.ll_tfa_currency);
        // The type and currency spinner rows are shown and the clause row stays hidden, so the
        // payload always sends ARTICLE_NO as 0.
        ll_type.setVisibility(View.VISIBLE);
        ll_clause.setVisibility(View.GONE);
        ll_currency.setVisibility(View.VISIBLE);
        ed_tfa_type.setVisibility(View.GONE);
        ataf_currnecy.setVisibility(View.GONE);
        // Employee number and name come from GlobalVar and are shown only; the insert payload
        // reads them from GlobalVar again, not from these fields.
        ataf_empno.setText(globalVar.getEmpno(""));
        ataf_empname.setText(globalVar.getUserName(""));
        // The first load runs as soon as the views are bound, so the spinners stay empty until the
        // response arrives and ErrNo is 0.
        new GetTrustDetails().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.optionsave, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch falls through to the superclass call after the switch, whether or not it
        // acted.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            // Refresh reruns the full load, which rebuilds the lists, resets both spinners'
            // adapters and re-reads the document number and date.
            case R.id.refresh:
                new GetTrustDetails().execute();
                break;
            case R.id.save:
                // Validation order matters: an empty amount stops the save before the reason is
                // checked. Each failed check uses break to leave the switch, so the insert task
                // never starts. Whitespace-only text counts as empty because of trim().
                if (ataf_amount.getText().toString().trim().length() == 0) {
                    ataf_amount.setCursorVisible(false);
                    ataf_amount.setFocusableInTouchMode(true);
                    ataf_amount.setFocusable(true);
                    ataf_amount.requestFocus();
                    ataf_amount.setError(getResources().getString(R.string.msg_Enter_Value));
                    break;
                }
                if (ataf_reason.getText().toString().trim().length() == 0) {
                    ataf_reason.requestFocus();
                    ataf_reason.setError(getResources().getString(R.string.msg_Enter_Desc));
                    break;
                }
                if (docdate.split("-").length < 2) {
                    showMessage(getResources().getString(R.string.msg_err_nodocno));
                    break;
                }
                // The amount is not parsed here; it is sent later as the raw text typed by the
                // user.
                TrustRequest_Activity.InsertTrustData insertTrustData = new TrustRequest_Activity.InsertTrustData();
                insertTrustData.execute();
                break;

        }
        // Returns the superclass result even when an item was handled above, not true.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the app resources' configuration to the given language code through the older
     * updateConfiguration API. Views that are already inflated keep their text until they are
     * recreated.
     */
    public void setLocale(String lang) {

        Resources res = getResources();
        // Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    @Override
    public void onBackPressed() {
        // Back handling, including the action-bar home button, is passed to the shared Utilities
        // helper instead of the default finish.
        Utilities.onBackPressed(this);
    }

    /**
     * Loads the lookup data and shows a blocking, non-cancelable spinner dialog while it runs.
     * Results are staged in this task's fields and lists, which replace the activity lists on
     * success, and the views are touched only in onPostExecute on the UI thread.
     */
    class GetTrustDetails extends AsyncTask<Void, Void, Void> {
        /**
         * These hold the response's document number and date until onPostExecute copies them into
         * the views and into docno and docdate.
         */
        String edocno = "", edocdate = "";
        ArrayList<String> etypes = new ArrayList<>(), etypeNos = new ArrayList<>(), ecurrencyNames = new ArrayList<>(), ecurrencyCodes = new ArrayList<>();
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(TrustRequest_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        /**
         * A JSONException maps to 10, shown as a server error. Any other exception maps to 1001,
         * so its message is shown as-is.
         */
        protected Void doInBackground(Void... arg0) {
            try {

                getTrustDetails();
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
        /**
         * ErrNo starts at 1001 so a path that never reaches err_no does not leave an old 0 from an
         * earlier run.
         */
        private void getTrustDetails() throws JSONException, Exception {
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(TrustRequest_Activity.this);
            // The task's own lists are filled here; the activity lists behind the adapters are
            // swapped only in onPostExecute on success.
            etypes = new ArrayList<>();
            etypeNos = new ArrayList<>();
            articlenos = new ArrayList<>();
            articleNames = new ArrayList<>();
            // The request URL is built from the year, branch and language flag held in GlobalVar.
            String MethodsUrl = wsPublicVar.financeRequests(globalVar.getYear(""), globalVar.getBrnach(""), globalVar.getLangFlag(""));
            Log.d("MethodsUrl", MethodsUrl);
            ServiceHandler sh = new ServiceHandler(TrustRequest_Activity.this);
            // ServiceHandler returns the body text, or the "NoConnect" marker when no connection
            // can be made.
            String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // Getting JSON Array node
                JSONArray jsontypeArray = jsonObj.getJSONArray("Fin_Type");
                JSONArray jsonArrayCurrency = jsonObj.getJSONArray("Currency");
                // opt returns null for a missing key, so a response without DOC_NO or Doc_Date
                // throws here and ends as ErrNo 1001.
                edocno = jsonObj.opt("DOC_NO").toString();
                edocdate = jsonObj.opt("Doc_Date").toString();
                etypes.clear();
                etypeNos.clear();
                // Names and codes are added at the same step, which keeps the two type lists the
                // same length and index-aligned.
                for (int i = 0; i < jsontypeArray.length(); i++) {
                    JSONObject jsonObject = jsontypeArray.getJSONObject(i);
                    etypes.add(jsonObject.getString("TYP_NM"));
                    etypeNos.add(jsonObject.getString("TYP_NO"));
                }
                ecurrencyCodes.clear();
                ecurrencyNames.clear();
                for (int i = 0; i < jsonArrayCurrency.length(); i++) {
                    JSONObject jsonObject = jsonArrayCurrency.getJSONObject(i);
                    ecurrencyCodes.add(jsonObject.getString("CUR_CODE"));
                    ecurrencyNames.add(jsonObject.getString("CUR_NM"));
                }
                //Update ErrNo
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                // Success depends only on the server's err_no; the lists are already filled even
                // when it is nonzero, but they reach the spinners only when it is 0.
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());

            } else if ("NoConnect".equals(jsonStr)) {
                // Both non-success branches give 1002, which onPostExecute shows as a connection
                // error.
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            // The dialog is dismissed before the result is checked, so it closes on every outcome.
            progressDialog.dismiss();
            if (ErrNo == 0) {

                ataf_docno.setText(edocno);
                docno = edocno;
                ataf_docdate.setText(edocdate);
                docdate = edocdate;
                types = etypes;
                typeNos = etypeNos;
                currencyNames = ecurrencyNames;
                currencyCodes = ecurrencyCodes;
                // The adapters wrap the current list objects, so a later refresh that replaces the
                // type lists needs these new adapters to show the new data.
                ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(TrustRequest_Activity.this, R.layout.spinner_item, types);
                typeAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                sp_type.setAdapter(typeAdapter);
                sp_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Turns the spinner position into a type code through the parallel list;
                        // for example, position 2 stores typeNos.get(2).
                        typeno = typeNos.get(i);
                        Log.d("typeno", typeno);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                ArrayAdapter<String> currencyAdapter = new ArrayAdapter<String>(TrustRequest_Activity.this, R.layout.spinner_item, currencyNames);
                currencyAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                sp_currency.setAdapter(currencyAdapter);
                sp_currency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Same position-to-code mapping as the type spinner, using currencyCodes.
                        currency = currencyCodes.get(i);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            } else if (ErrNo == 1001) {
                // 1001 carries its own text, either the exception message or empty when the server
                // never set err_no.
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Sends one request record. Activity state is copied into this task's fields in onPreExecute
     * on the UI thread, so doInBackground builds the payload without reading views.
     */
    class InsertTrustData extends AsyncTask<Void, Void, Void> {
        String itypno = " ", idocno = " ", idocDate = "", iempno = "", iempname = "", icurrencycode = "", iamount = "", idescription = "", ibrno = "", iyear = " ", ibrusr = "", iuserid = "", idatetime = "";
        int iyr_no_HRS = 0, iprd_no_HRS = 0;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(TrustRequest_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            // docdate must have at least two parts split by "-": the first is parsed as the year
            // number and the second as the period number. For example, a value of the form Y-M-D
            // gives iyr_no_HRS = Y and iprd_no_HRS = M. Save refuses a shorter value; a non-numeric
            // part still throws here on the UI thread.
            String[] newVal = docdate.split("-");
            idocno = docno;
            itypno = typeno;
            idocDate = docdate;
            iempno = globalVar.getEmpno("");
            iempname = globalVar.getUserName("");
            icurrencycode = currency;
            iamount = ataf_amount.getText().toString();
            idescription = ataf_reason.getText().toString();
            iprd_no_HRS = Integer.parseInt(newVal[1]);
            iyr_no_HRS = Integer.parseInt(newVal[0]);
            iuserid = globalVar.getUserId("");
            idatetime = globalVar.getCurrentDateTime();
            ibrusr = globalVar.getAccountantUnit("");
            iyear = globalVar.getYear("");
            ibrno = globalVar.getBrnach("");
            super.onPreExecute();
        }

        /**
         * Unlike the details task, the stack trace is not printed, and ErrMsg holds only the
         * exception message.
         */
        protected Void doInBackground(Void... arg0) {
            try {

                insertTrustData();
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
         * Builds a body of {"Loan_Dtls":[record]}, posts it, and reads err_no from its Result
         * object.
         */
        private void insertTrustData() throws JSONException, Exception {
            // Resetting to 1001 keeps a result from a previous run from leaking into this one.
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(TrustRequest_Activity.this);
            JSONObject insertJson = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject connectionPara = new JSONObject();

            insertJson.put("TYPE_NO", itypno);
            insertJson.put("DOC_NO", idocno);
            insertJson.put("DOC_DATE", idocDate);
            insertJson.put("BR_YEAR", iyear);
            insertJson.put("BR_NO", ibrno);
            insertJson.put("EMP_NO", iempno);
            // PRD_NO_HOUR is sent as a JSON number, while PRD_NO_YEAR is turned into a string with
            // + "", so the two period fields have different JSON types.
            insertJson.put("PRD_NO_HOUR", iprd_no_HRS);
            insertJson.put("PRD_NO_YEAR", iyr_no_HRS + "");
            insertJson.put("DOC_DESCRIPTION", idescription);
            insertJson.put("AMOUNT", iamount);
            insertJson.put("Currency_CODE", icurrencycode);
            insertJson.put("AD_UID", iuserid);
            insertJson.put("BR_USR", ibrusr);
            insertJson.put("ARTICLE_NO", 0);

            // The record is wrapped in a one-element array, since the server reads the array under
            // "Loan_Dtls".
            jsonArray.put(insertJson);
            connectionPara.put("Loan_Dtls", jsonArray);
            Log.d("postPaylload", connectionPara.toString());
            //Get Url
            String MethodsUrl = wsPublicVar.insertFinancesData();
            Log.d("MethodUrl", MethodsUrl);

            ServiceHandler sh = new ServiceHandler(TrustRequest_Activity.this);
            // Uses the POST form of ServiceHandler with the serialized body; the result is logged
            // before the null check.
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionPara.toString());
            Log.d("jsonStr", String.valueOf(jsonStr));
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // Getting JSON Object
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                // err_no arrives as a string and is parsed to an int; a non-numeric value throws
                // NumberFormatException, which is caught as 1001.
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
                Log.d("Number", "" + ErrNo);
            } else if ("NoConnect".equals(jsonStr)) {
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }

        }

        @Override
        protected void onPostExecute(Void result) {
            // The dialog closes first, so it is gone on every outcome, including errors that show
            // no message.
            progressDialog.dismiss();
            if (ErrNo == 0) {
                // On success, the "update" flag in the private "UpdateMyRequest" preferences is
                // set to true. commit() writes it at once, before the screen finishes.
                SharedPreferences sharedPreferences2 = getSharedPreferences("UpdateMyRequest", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences2.edit();
                editor.putBoolean("update", true);
                editor.commit();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_inserted_successfully), Toast.LENGTH_SHORT).show();
                // The screen closes only on success; on failure it stays open so the user keeps
                // the entered amount and reason.
                TrustRequest_Activity.this.finish();
            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Long toast on the application context, used for every error path of both tasks.
     */
    public void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

    }
}
