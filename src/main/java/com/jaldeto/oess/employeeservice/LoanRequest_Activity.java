/*
 * Lets an employee fill in and submit a loan request. On start it fetches the document number,
 * date, loan types, currency, articles and guarantor candidates from the web service, fills the
 * form, and later posts the entry back as JSON. Four AsyncTasks share the activity's fields: each
 * resets ErrNo and ErrMsg, makes its network call off the UI thread, and in onPostExecute either
 * binds spinners or turns ErrNo into a toast. Spinner listeners store the chosen codes in typeno,
 * clauseno and garunteer1 to garunteer3, and picking guarantor 1 rebuilds the guarantor 2 list
 * without that person, which in turn feeds guarantor 3. InsertLoanData reads docno, docdate and
 * these selections, so GetLoanDetails must have succeeded before a save.
 */
package com.jaldeto.oess.employeeservice;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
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
 * Holds the form views, the codes chosen so far and a pair of name and number lists for each
 * spinner. Every inner task and listener reads and writes these fields directly rather than
 * passing values around.
 */
public class LoanRequest_Activity extends BaseActivity {
    GlobalVar globalVar;
    /**
     * Device language code, read once in onCreate and handed to globalVar.getlangValue.
     */
    String Defaultlang ="";
    EditText et_type,et_articleno,et_docno,et_empno,et_empname,et_currency,et_amount,et_noofinstallments,et_reason,et_docdate,et_granual1,et_granual2,et_granual3;
    Spinner sp_type,sp_clause,sp_currency,sp_granul1,sp_granul2, sp_granul3;
    LinearLayout ll_type,ll_ala_articleno,ll_clause,ll_currency,ll_granul1,ll_granul2,ll_granul3;
    TextInputLayout type,clause,garanteer1,garanteer2,garanteer3;
    /**
     * Codes sent with the request. docno and docdate come from GetLoanDetails, typeno, clauseno
     * and garunteer1 to garunteer3 come from spinner listeners, and currency holds the currency
     * code rather than the shown name. An empty string means nothing has been chosen yet.
     */
    String ErrMsg,docno = "", docdate= "", typeno= "" ,clauseno= "",currency = "",garunteer1="",garunteer2="" , garunteer3="";
    /**
     * Status shared by every task. Each task sets it to 1001 before its call, then replaces it
     * with the server's err_no or a local code: 10 for a JSON error, 1001 for any other exception,
     * 1002 for no connection. onPostExecute reads it, and 0 means success.
     */
    int ErrNo;
    /**
     * Lists come in name and number pairs with matching indexes. A spinner shows the names list,
     * and its listener reads the numbers list at the selected position, so both lists must be
     * filled and shrunk in step. The type, article and guarantor 1 lists belong to each
     * GetLoanDetails run. The guarantor 2 and 3 lists are either fetched by GetGrarunteer2 and
     * GetGrarunteer3 or derived from the previous guarantor's lists by copying them and removing
     * the chosen person.
     */
    ArrayList<String>    garunteer2Names= new ArrayList<String>();
    ArrayList<String>    garunteer2Nos = new ArrayList<String>();
    ArrayList<String>    garunteer3Names= new ArrayList<String>();
    ArrayList<String>    garunteer3Nos = new ArrayList<String>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalVar= new GlobalVar(LoanRequest_Activity.this);
        globalVar = new GlobalVar(this);
        Defaultlang = Locale.getDefault().getLanguage();
        globalVar.getlangValue(Defaultlang);
        // Reuses the loan approval layout. The visibility calls below switch it to request mode.
        setContentView(R.layout.activity_loan_approve);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.C_Loean_Req));
        et_type =(EditText) findViewById(R.id.ala_ed_doctype);
        type = (TextInputLayout) findViewById(R.id.type);
        et_docno =(EditText) findViewById(R.id.ala_ed_docNo);
        et_docdate =(EditText) findViewById(R.id.ala_ed_docdate);
        et_empno =(EditText) findViewById(R.id.ala_ed_empno);
        et_empname =(EditText) findViewById(R.id.ala_ed_name);
        et_currency =(EditText) findViewById(R.id.ala_ed_currency);
        et_amount =(EditText) findViewById(R.id.ala_ed_amount);
        clause=(TextInputLayout) findViewById(R.id.clause);
        et_articleno =(EditText) findViewById(R.id.ala_ed_articleno);
        et_noofinstallments =(EditText) findViewById(R.id.ala_ed_noofInstallments);
        et_granual1 =(EditText) findViewById(R.id.et_ala_granul1);
        et_granual2 =(EditText) findViewById(R.id.et_ala_granul2);
        et_granual3 =(EditText) findViewById(R.id.et_ala_granul3);
        et_reason =(EditText) findViewById(R.id.ala_ed_reason);
        sp_type= (Spinner) findViewById(R.id.sp_loan_type);
        sp_clause= (Spinner) findViewById(R.id.sp_pla_clause);
        sp_currency= (Spinner) findViewById(R.id.sp_ala_currency);
        sp_granul1= (Spinner) findViewById(R.id.sp_ala_granulatiry1);
        sp_granul2= (Spinner) findViewById(R.id.sp_ala_granulatiry2);
        sp_granul3= (Spinner) findViewById(R.id.sp_ala_granulatiry3);
        ll_type = (LinearLayout) findViewById(R.id.ll_ala_type);
        ll_clause = (LinearLayout) findViewById(R.id.ll_ala_clause);
        ll_currency = (LinearLayout) findViewById(R.id.ll_ala_currency);
        ll_granul1 = (LinearLayout) findViewById(R.id.ll_ala_granularity1);
        garanteer1 = (TextInputLayout) findViewById(R.id.garanteer1);
        ll_granul2 = (LinearLayout) findViewById(R.id.ll_ala_granularity2);
        garanteer2 = (TextInputLayout) findViewById(R.id.garanteer2);
        ll_granul3 = (LinearLayout) findViewById(R.id.ll_ala_granularity3);
        garanteer3 = (TextInputLayout) findViewById(R.id.garanteer3);
        ll_ala_articleno =(LinearLayout) findViewById(R.id.ll_ala_articleno);
        // Hides the text versions of type, article number and the three guarantors and shows their
        // spinners instead. The currency spinner row is hidden because currency arrives as one
        // value and is shown in et_currency.
        et_type.setVisibility(View.GONE);
        type.setVisibility(View.GONE);
        sp_type.setVisibility(View.VISIBLE);
        ll_clause.setVisibility(View.VISIBLE);
        clause.setVisibility(View.GONE);
        ll_ala_articleno.setVisibility(View.GONE);
        et_currency.setVisibility(View.VISIBLE);
        et_granual1.setVisibility(View.GONE);
        garanteer1.setVisibility(View.GONE);
        et_granual2.setVisibility(View.GONE);
        garanteer2.setVisibility(View.GONE);
        et_granual3.setVisibility(View.GONE);
        garanteer3.setVisibility(View.GONE);
        ll_granul1.setVisibility(View.VISIBLE);
        ll_granul2.setVisibility(View.VISIBLE);
        ll_granul3.setVisibility(View.VISIBLE);
        ll_currency.setVisibility(View.GONE);
        ll_type.setVisibility(View.VISIBLE);
        et_currency.setFocusable(false);
        // Employee number and name are shown only. InsertLoanData reads them again from GlobalVar,
        // not from these fields.
        et_empno.setText(globalVar.getEmpno(""));
        et_empname.setText(globalVar.getUserName(""));
        // Loads all lookup data. Until this succeeds, docno and docdate stay empty and the
        // spinners have no adapters.
        new GetLoanDetails().execute();
    }
    
    /**
     * Writes the new locale into the resources' Configuration and applies it with the current
     * display metrics. Strings looked up afterwards use lang, but views already inflated keep
     * their old text.
     */
    public void setLocale(String lang){
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf,dm);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        // The optionsave menu supplies the save and refresh items handled below.
        inflater.inflate(R.menu.optionsave, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Checks amount, then number of installments, then reason. The first empty field gets
            // focus and an error, and the save stops there. Fields are trimmed first, so "   "
            // counts as empty. Contents are not checked to be numeric here; they are sent as
            // typed.
            case R.id.save:
                String iamount =  et_amount.getText().toString();
                String inoofInstallments = et_noofinstallments.getText().toString();
                String idescription = et_reason.getText().toString();
                 if (iamount.trim().length() == 0) {
                     et_amount.requestFocus();
                     et_amount.setError(getString(R.string.err_valid_amount));
                    break;
                } else if (inoofInstallments.trim().length() == 0) {
                    et_noofinstallments.requestFocus();
                     et_noofinstallments.setError(getString(R.string.err_no_of_installments));
                    break;
                } else if (idescription.trim().length() == 0) {
                    et_reason.requestFocus();
                    et_reason.setError(getResources().getString(R.string.msg_Enter_Desc));
                    break;
                } else if (docdate.trim().length() == 0) {
                    showMessage(getResources().getString(R.string.msg_err_nodocno));
                    break;
                } else {
                    // Reached only when all three fields hold non-blank text. The task then reads
                    // the spinner selections that are current at this moment.
                    new InsertLoanData().execute();
                }
                break;
            case R.id.refresh:
                // Fetches the lookup data again, which replaces the lists and rebinds every
                // spinner adapter.
                new GetLoanDetails().execute();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        // Every branch, including home, ends by passing the item to the superclass.
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // Back navigation goes through the Utilities helper instead of the default finish.
        Utilities.onBackPressed(LoanRequest_Activity.this);
    }
    /**
     * Binds sp_granul2 to the current garunteer2Names list. Choosing a real guarantor 2 builds the
     * guarantor 3 list locally, without a service call.
     */
    public void loadGarunteer2(){
        ArrayAdapter<String> garubteer2Adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, garunteer2Names);
        garubteer2Adapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
        sp_granul2.setAdapter(garubteer2Adapter);
        sp_granul2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                // The number at the same position as the shown name identifies the guarantor.
                garunteer2 =  garunteer2Nos.get(position);
                Log.d("Garunteer1", garunteer2);
                // The prompt entry carries an empty number, so selecting it leaves the guarantor 3
                // lists untouched. This also stops the spinner's initial selection of position 0
                // from cascading.
                if (garunteer2.trim().length() != 0) {
                    // Example: names ["Select Garunteer2", B, C] with numbers ["", 2, 3]. Choosing
                    // C at position 2 gives names ["Select Garunteer3", B] and numbers ["", 2], so
                    // the guarantor 3 list cannot offer C again.
                    garunteer3Names.clear();
                    garunteer3Names.addAll(garunteer2Names);
                    garunteer3Names.set(0,"Select Garunteer3");
                    garunteer3Names.remove(position);

                    // The numbers list is rebuilt in the same steps as the names list so the
                    // indexes stay paired.
                    garunteer3Nos.clear();
                    garunteer3Nos.addAll(garunteer2Nos);
                    garunteer3Nos.set(0,"");
                    garunteer3Nos.remove(position);
                    // A new adapter is bound each time, so sp_granul3 always shows the freshly
                    // narrowed list.
                    loadGarunteer3();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    /**
     * Binds sp_granul3 to garunteer3Names. A selection here only records garunteer3; nothing
     * further depends on it.
     */
    public void loadGarunteer3(){
        ArrayAdapter<String> garubteer3Adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, garunteer3Names);
        garubteer3Adapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
        sp_granul3.setAdapter(garubteer3Adapter);
        sp_granul3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                garunteer3 =  garunteer3Nos.get(position);
                Log.d("Garunteer3", garunteer3);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Uses the application context and a long toast, so the message outlives the activity if it
     * finishes.
     */
    public void showMessage(String message){
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
    /**
     * Fetches guarantor 3 candidates from the service, excluding nothing locally. On success it
     * rebinds sp_granul3 with a prompt at index 0.
     */
    class GetGrarunteer3 extends AsyncTask<Void, Void, Void>{
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so the screen is blocked until onPostExecute
            // dismisses it.
            progressDialog = new ProgressDialog(LoanRequest_Activity.this);
            progressDialog.setCancelable(false); // set cancelable to false
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait)); // set message
            progressDialog.show();
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // JSON parse failures become ErrNo 10, which shows the server error text. Any
                // other exception becomes 1001, which shows the exception message.
                getGarunteer3();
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
        private void getGarunteer3() throws JSONException, Exception {
            // Resets the shared status first so a code left by another task is not reported for
            // this call.
            ErrNo = 1001;
            ErrMsg = "";
            // New lists start with a prompt and an empty number, so service rows begin at position
            // 1 with names and numbers aligned.
            garunteer3Names = new ArrayList<String>();
            garunteer3Nos = new ArrayList<String>();
            garunteer3Names.add("Select Garunteer3");
            garunteer3Nos.add("");
            WsPublicVar wsPublicVar = new WsPublicVar(LoanRequest_Activity.this);
            // Sends the language flag, the employee's own number and both chosen guarantors.
            String MethodsUrl = wsPublicVar.loangetgarunteeer(globalVar.getLangFlag(""),globalVar.getEmpno(""),garunteer1, garunteer2);
            Log.d("MethodsUrl", MethodsUrl);
            ServiceHandler sh = new ServiceHandler(LoanRequest_Activity.this);
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
            // "NoConnect" is the marker ServiceHandler returns for no connection. It maps to 1002
            // and the connection error toast.
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONArray jsonArray = jsonObj.getJSONArray("Loan_Dtls");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    garunteer3Names.add(jsonObject.getString("EMP_NM"));
                    garunteer3Nos.add(jsonObject.getString("EMP_NO"));
                }
                // err_no arrives as a string and is parsed as an int. A non-numeric value throws
                // NumberFormatException, which is caught as a general exception and gives 1001.
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
            } else if ("NoConnect".equals(jsonStr)) {
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            // Dismiss the progress dialog
            progressDialog.dismiss();
            // Only ErrNo 0 rebinds the spinner. A code not listed in these branches shows nothing.
            if (ErrNo == 0) {
                ArrayAdapter<String> garubteer3Adapter = new ArrayAdapter<String>(LoanRequest_Activity.this, R.layout.spinner_item, garunteer3Names);
                garubteer3Adapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                sp_granul3.setAdapter(garubteer3Adapter);
                // This listener behaves like the one in loadGarunteer3: it only records
                // garunteer3.
                sp_granul3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                        garunteer3 =  garunteer3Nos.get(position);
                        Log.d("Garunteer3", garunteer3);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            } else if (ErrNo == 1001) {
                 showMessage( ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo ==10) {
                 showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                 showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(aVoid);
        }
    }
    /**
     * Fetches guarantor 2 candidates for the chosen guarantor 1 from the service. Choosing a real
     * entry then starts GetGrarunteer3, so the third list comes from the service rather than being
     * derived locally.
     */
    class GetGrarunteer2 extends AsyncTask<Void, Void, Void>{
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(LoanRequest_Activity.this);
            progressDialog.setCancelable(false); // set cancelable to false
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait)); // set message
            progressDialog.show();
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... params) {
            try {
                getGarunteer2();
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
        private void getGarunteer2() throws JSONException, Exception {
            // Resets the shared status before the call, as in the other tasks.
            ErrNo = 1001;
            ErrMsg = "";
            // A prompt row at index 0 with an empty number keeps the listener's position lookup
            // aligned with the service rows.
            garunteer2Names = new ArrayList<String>();
            garunteer2Nos = new ArrayList<String>();
            garunteer2Names.add("Select Garunteer2");
            garunteer2Nos.add("");
            WsPublicVar wsPublicVar = new WsPublicVar(LoanRequest_Activity.this);
            // Same endpoint as the guarantor 3 fetch, but with only guarantor 1 passed.
            String MethodsUrl = wsPublicVar.loangetgarunteeer(globalVar.getLangFlag(""),globalVar.getEmpno(""),garunteer1);
            Log.d("MethodsUrl", MethodsUrl);
            ServiceHandler sh = new ServiceHandler(LoanRequest_Activity.this);
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONArray jsonArray = jsonObj.getJSONArray("Loan_Dtls");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    garunteer2Names.add(jsonObject.getString("EMP_NM"));
                    garunteer2Nos.add(jsonObject.getString("EMP_NO"));
                }
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
            } else if (jsonStr.equals("NoConnect")) {
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            // Dismiss the progress dialog
            progressDialog.dismiss();
            if (ErrNo == 0) {
                ArrayAdapter<String> garubteer2Adapter = new ArrayAdapter<String>(LoanRequest_Activity.this, R.layout.spinner_item, garunteer2Names);
                garubteer2Adapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                sp_granul2.setAdapter(garubteer2Adapter);
                sp_granul2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                        garunteer2 =  garunteer2Nos.get(position);
                        Log.d("Garunteer1", garunteer2);
                        // The empty number of the prompt row skips the fetch. Only a real choice
                        // starts GetGrarunteer3, which replaces the guarantor 3 lists.
                        if (garunteer2.trim().length() != 0) {
                            new GetGrarunteer3().execute();
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            } else if (ErrNo == 1001) {
                showMessage( ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo ==10) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(aVoid);
        }
    }
    /**
     * Loads everything the form needs in one service call. On success it fills the document fields
     * and binds the type, article and guarantor 1 spinners.
     */
    class GetLoanDetails extends AsyncTask<Void, Void, Void>{
        /**
         * Currency name and code default to a single space, and they keep that value if the
         * CurrCode array is empty.
         */
        String edocno = "",edocdate = "", edcurrency = " " ,ecurrencyCode = " ";
        /**
         * This load's own lists, so the adapters and listeners of an earlier load keep theirs.
         */
        ArrayList<String> loantypes, loantypeNos, articlenos, articleNames, garunteer1Names, garunteer1Nos;
        ProgressDialog progressDialog ;
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(LoanRequest_Activity.this);
            progressDialog.setCancelable(false); // set cancelable to false
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait)); // set message
            progressDialog.show();
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... params) {
            try {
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
            WsPublicVar wsPublicVar = new WsPublicVar(LoanRequest_Activity.this);
            // Replaces the list fields with new objects. Adapters built earlier keep the old lists
            // until onPostExecute builds new ones.
            loantypes = new ArrayList<String>();
            loantypeNos = new ArrayList<String>();
            articlenos = new ArrayList<String>();
            articleNames = new ArrayList<String>();
            garunteer1Names = new ArrayList<String>();
            garunteer1Nos = new ArrayList<String>();
            // This prompt row, with an empty number, stays first; the employees from EmpDetails
            // follow it.
            garunteer1Names.add("Select Garunteer1");
            garunteer1Nos.add("");
            // Lookup data is keyed by financial year, branch and language flag from GlobalVar.
            String MethodsUrl = wsPublicVar.loanRequests(globalVar.getYear(""),globalVar.getBrnach(""),globalVar.getLangFlag(""));
            Log.d("MethodsUrl" , MethodsUrl  );
            ServiceHandler sh = new ServiceHandler(LoanRequest_Activity.this);
            String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // getJSONArray throws if any of the four arrays is missing. That becomes ErrNo 10
                // and the server error toast.
                JSONArray jsontypeArray = jsonObj.getJSONArray("CodeDetails");
                JSONArray jsonArrayCurrency = jsonObj.getJSONArray("CurrCode");
                JSONArray jsonArrayEmployee = jsonObj.getJSONArray("EmpDetails");
                JSONArray jsonArticlesArray = jsonObj.getJSONArray("ArticleDetails");
                // opt returns null for a missing key, so calling toString on it throws
                // NullPointerException. That is reported as 1001 with the exception text.
                edocno = jsonObj.opt("DocNo").toString();
                edocdate = jsonObj.opt("DocDate").toString();
                Log.d("DocNO",jsonObj.opt("DocNo").toString() +" "+ jsontypeArray.length() +" "+ jsonArrayCurrency.toString() +" "+  jsonArrayEmployee.toString() );
                Log.d("DocDate",jsonObj.opt("DocDate").toString());
                loantypes.clear();
                loantypeNos.clear();
                for (int i = 0; i < jsontypeArray.length(); i++) {
                    JSONObject jsonObject = jsontypeArray.getJSONObject(i);
                    loantypes.add(jsonObject.getString("CODE_NM"));
                    loantypeNos.add(jsonObject.getString("CODE_NO"));
                }
                // Each row overwrites the previous one, so only the last entry in CurrCode is
                // kept. With rows A then B, B's code and name are used.
                for (int i = 0; i < jsonArrayCurrency.length(); i++) {
                    JSONObject jsonObject = jsonArrayCurrency.getJSONObject(i);
                    ecurrencyCode = jsonObject.getString("CUR_CODE");
                    edcurrency= jsonObject.getString("CUR_NM");

                }
                articleNames.clear();
                articlenos.clear();
                for (int i = 0; i < jsonArticlesArray.length(); i++) {
                    JSONObject jsonObject = jsonArticlesArray.getJSONObject(i);
                    try {
                        articleNames.add(jsonObject.optString("ARTCL_NM"));
                    }catch (Exception ex){}
                    // ARTCL_NO is read with getString, so a row without it throws and the whole
                    // load fails with ErrNo 10.
                    articlenos.add(jsonObject.getString("ARTCL_NO"));
                }
                for (int i = 0; i < jsonArrayEmployee.length(); i++) {
                    JSONObject jsonObject = jsonArrayEmployee.getJSONObject(i);
                    garunteer1Names.add(jsonObject.getString("EMP_NM"));
                    garunteer1Nos.add(jsonObject.getString("EMP_NO"));
                }
                // The server's err_no decides whether any of the parsed data is shown. Codes 1 to
                // 6 each have their own message below.
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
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
            // On success the shown document number and date are also copied into docno and
            // docdate, which InsertLoanData reads.
            if (ErrNo == 0) {
                et_docno.setText(edocno);
                docno = edocno;
                et_docdate.setText(edocdate);
                docdate = edocdate;
                ArrayAdapter<String> typeadapter = new ArrayAdapter<String>(LoanRequest_Activity.this, R.layout.spinner_item, loantypes);
                typeadapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                sp_type.setAdapter(typeadapter);
                // The type list has no prompt row, so the spinner's initial selection sets typeno
                // to the first type without any user action.
                sp_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                        typeno = loantypeNos.get(position);
                        Log.d("typeno",typeno);
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                // The currency name is shown but cannot be edited. The code is stored separately
                // in currency and is the value sent.
                et_currency.setText(edcurrency);
                et_currency.setFocusable(false);
                et_currency.setCursorVisible(false);
                et_currency.setKeyListener(null);
                currency = ecurrencyCode;
                ArrayAdapter<String> articleArray = new ArrayAdapter<String>(LoanRequest_Activity.this,R.layout.spinner_item, articleNames);
                articleArray.setDropDownViewResource(R.layout.spinner_dropdownitem);
                sp_clause.setAdapter(articleArray);
                // Like the type spinner, the article list has no prompt row, so clauseno starts as
                // the first article's number.
                sp_clause.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                        clauseno = articlenos.get(position);
                        Log.d("clause",clauseno);
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                ArrayAdapter<String> garubteer1Adapter = new ArrayAdapter<String>(LoanRequest_Activity.this, R.layout.spinner_item, garunteer1Names);
                garubteer1Adapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                sp_granul1.setAdapter(garubteer1Adapter);
                // Choosing a guarantor 1 rebuilds the guarantor 2 lists from the guarantor 1 lists
                // and clears the guarantor 3 lists. The chain then starts over from guarantor 1.
                sp_granul1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                        garunteer1 =  garunteer1Nos.get(position);
                        Log.d("Garunteer1", garunteer1);
                        if (garunteer1.trim().length() != 0) {
                            // Copies the guarantor 1 lists, writes the prompt text and an empty
                            // number into slot 0, and removes the chosen person at its position. Names
                            // and numbers go through the same steps so their indexes stay paired.
                            garunteer2Names.clear();
                            garunteer2Names.addAll(garunteer1Names);
                            garunteer2Names.set(0,"Select Garunteer2");
                            garunteer2Names.remove(position);
                            garunteer2Nos.clear();
                            garunteer2Nos.addAll(garunteer1Nos);
                            garunteer2Nos.set(0,"");
                            garunteer2Nos.remove(position);
                            // Any earlier guarantor 2 and 3 choices are dropped, because they may
                            // no longer appear in the rebuilt lists.
                            garunteer2 = "";
                            garunteer3Names.clear();
                            garunteer3Nos.clear();
                            garunteer3="";
                            // Guarantor 3 is bound to an empty list until a guarantor 2 is chosen
                            // through loadGarunteer2's listener.
                            loadGarunteer2();
                            loadGarunteer3();
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }else if(ErrNo == 1){
                showMessage( getResources().getString(R.string.msg_err_nodocno));
            } else if(ErrNo == 2){
                showMessage(getResources().getString(R.string.msg_err_notypes));
            } else if(ErrNo == 3){
                showMessage(getResources().getString(R.string.msg_err_nosysdate));
            }else if(ErrNo == 4){
                showMessage(getResources().getString(R.string.msg_err_nocurrency));
            }else if(ErrNo == 5){
                showMessage(getResources().getString(R.string.msg_err_noempdtls));
            }else if(ErrNo == 6){
                showMessage(getResources().getString(R.string.msg_err_noArticle));
            }else if(ErrNo == 1001){
               showMessage( ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo ==10) {
                showMessage( getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(aVoid);
        }
    }
    /**
     * Posts the filled-in request to the service. On success it sets a shared-preferences flag and
     * closes the activity.
     */
    class InsertLoanData extends AsyncTask<Void, Void, Void>{
        ProgressDialog progressDialog;
        String itypno = " ",idocno =" ", idocDate = "" , iempno ="", iempname = "", icluseno = "", icurrencycode = "",iamount ="",
                inoofInstallments = "", idescription = "", igarunteer1 = "", igarunteer2 = "", igarunteer3 = "", ibrno = "",
                iyear =  " ", ibrusr ="",idurtime = "", iyr_no_HRS = "", iuserid ="", idatetime="";
        int iprd_no_HRS = 0;
        @Override
        protected void onPreExecute() {
            // The dialog is shown before the date is split below, so an exception there leaves it
            // on screen.
            progressDialog = new ProgressDialog(LoanRequest_Activity.this);
            progressDialog.setCancelable(false); // set cancelable to false
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait)); // set message
            progressDialog.show();
            // Requires docdate to contain a "-" followed by an integer. Before a successful
            // GetLoanDetails, docdate is "", and the save handler does not start this task then.
            String newVal[] = docdate.split("-");
            // Every value is copied on the UI thread before doInBackground runs, so later edits to
            // the form do not change the request being sent.
            idocno = docno;
            itypno = typeno;
            idocDate = docdate;
            iempno = globalVar.getEmpno("");
            iempname = globalVar.getUserName("");
            icluseno = clauseno;
            icurrencycode = currency;
            iamount = et_amount.getText().toString();
            inoofInstallments = et_noofinstallments.getText().toString();
            idescription =  et_reason.getText().toString();
            igarunteer1 =  garunteer1;
            igarunteer2 = garunteer2;
            igarunteer3 = garunteer3;
            // Example: a docdate of "X-7-Y" gives PRD_NO 7 as an int and YR_NO "X" as a string.
            iprd_no_HRS = Integer.parseInt(newVal[1]);
            iyr_no_HRS = newVal[0];
            iuserid = globalVar.getUserId("");
            idatetime = globalVar.getCurrentDateTime();
            ibrusr = globalVar.getAccountantUnit("");
            iyear = globalVar.getYear("");
            ibrno = globalVar.getBrnach("");
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Unlike the other tasks, ErrMsg here is the bare exception message, without the
                // "Exception" prefix.
                insertMiscleniousData();
            } catch (JSONException je) {
                ErrNo = 10;
                ErrMsg = je.getMessage();
            } catch (Exception e) {
                ErrNo = 1001;
                ErrMsg = e.getMessage();
            }
            return null;
        }
        private void insertMiscleniousData() throws JSONException, Exception {
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(LoanRequest_Activity.this);
            // The body is a single request object wrapped in a one-element array under Loan_Dtls.
            // Amount and installments are sent as the strings typed.
            JSONObject insertJson = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject connectionPara = new JSONObject();
            insertJson.put("TYPE_NO", itypno);
            insertJson.put("DOC_NO",idocno) ;
            insertJson.put("DOC_DATE",idocDate );
            insertJson.put("YEAR", iyear);
            insertJson.put("BR_NO",ibrno);
            insertJson.put("PRD_NO", iprd_no_HRS);
            insertJson.put("YR_NO", iyr_no_HRS);
            insertJson.put("EMP_NO", iempno);
            insertJson.put("DOC_DESCRIPTION", idescription);
            insertJson.put("AMOUNT", iamount);
            insertJson.put("Currency_CODE", icurrencycode);
            insertJson.put("ARTICLE_NO", icluseno);
            insertJson.put("INSTALLMENT", inoofInstallments);
            insertJson.put("GARUNTEER1", igarunteer1);
            insertJson.put("GARUNTEER2", igarunteer2);
            insertJson.put("GARUNTEER3", igarunteer3);
            insertJson.put("AD_UID", iuserid);
            insertJson.put("AD_DATE", idatetime);
            insertJson.put("BR_USR", ibrusr);
            jsonArray.put(insertJson);
            connectionPara.put("Loan_Dtls", jsonArray);
            Log.d("postPaylload", connectionPara.toString());
            String MethodsUrl = wsPublicVar.insertLoanData();
            Log.d("MethodUrl", MethodsUrl);
            ServiceHandler sh = new ServiceHandler(LoanRequest_Activity.this);
            // Sent as a POST with the JSON text as the body. The reply is expected to hold
            // Result.err_no.
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionPara.toString());
            Log.d("jsonStr" , jsonStr);
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONObject jsonObjects = jsonObj.getJSONObject("Result");
                // Parsing err_no follows the same rules as in the fetch tasks: 0 is success, and a
                // non-numeric value becomes 1001.
                ErrNo = Integer.parseInt(jsonObjects.getString("err_no").toString());
                Log.d("Number", ErrNo + "");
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
            if (ErrNo == 0) {
                // Stores update = true in the UpdateMyRequest preferences file only after the
                // server reports success.
                SharedPreferences sh_nts = getSharedPreferences("UpdateMyRequest", MODE_PRIVATE);
                SharedPreferences.Editor editor = sh_nts.edit();
                editor.putBoolean("update", true);
                // commit writes synchronously, so the flag is saved before finish closes the
                // activity.
                editor.commit();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_inserted_successfully), Toast.LENGTH_SHORT).show();
                // Closes the form after a successful save. On any error the activity stays open so
                // the user can retry.
                finish();
            } else if (ErrNo == 1001) {
                showMessage( ErrMsg);
            } else if (ErrNo == 50 ||  ErrNo == 100 || ErrNo ==10) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage( getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(aVoid);
        }
    }
}
