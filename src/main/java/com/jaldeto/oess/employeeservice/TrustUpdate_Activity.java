/*
 * Shows one finance trust request, chosen by the serial passed in the launching intent, and lets
 * the user edit its type, currency, amount and reason, then update or delete it through the web
 * service. Three AsyncTasks share the activity's fields. GetTrustDetails fills docno, docdate,
 * typeno, currency, docseq and the spinner lists. The spinner listeners then overwrite typeno and
 * currency. UpdateFinanceData reads all of these, so an update depends on a successful details
 * load first. Every task reports through ErrNo and ErrMsg, which are written on the background
 * thread and read in onPostExecute. ApprvEmpFlg decides whether the fields are editable and which
 * menu appears.
 */
package com.jaldeto.oess.employeeservice;

import android.app.ProgressDialog;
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

public class TrustUpdate_Activity extends BaseActivity {
    /**
     * Shared status for all three tasks. 0 is success, 10 means JSON parsing failed, 1001 means
     * any other exception (also preset before each call), 1002 means no usable response, and any
     * other value is the server's err_no.
     */
    String ErrMsg;
    int ErrNo;
    EditText ed_type, ed_docno, ed_docdate, ed_empno, ed_empname, ed_amount, ed_currency, ed_exrate, ed_reason;
    GlobalVar globalVar;
    Spinner sp_type, sp_clause, sp_currency;
    LinearLayout ll_type, ll_clause, ll_currency;

    TextInputLayout currencyTxtInputLayout;
    String Defaultlang = "";
    String docSerial = "";
    ArrayList<String> types = new ArrayList<>();
    ArrayList<String> typeNos = new ArrayList<>();
    ArrayList<String> articleNames = new ArrayList<>();
    ArrayList<String> articlenos = new ArrayList<>();
    ArrayList<String> currencyNames = new ArrayList<>();
    ArrayList<String> currencyCodes = new ArrayList<>();
    /**
     * Filled from the Finance_Master object of the details response; typeno and currency are later
     * replaced by whatever the spinners select, and docdate must contain '-' separated year and
     * month parts because UpdateFinanceData splits it.
     */
    String docno = "", docdate = "", typeno = "", currency = "", docdescription = "", amount = "", docseq="";
    /**
     * "0" gives the editable view with update and delete actions; "1" or "2" gives a read-only
     * view with only refresh; any other value shows no menu at all.
     */
    String ApprvEmpFlg = "0";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The DocSrl extra is required, since every service call (load, update, delete) is keyed
        // by this serial.
        docSerial = getIntent().getExtras().getString("DocSrl");
        ApprvEmpFlg = getIntent().getExtras().getString("Approve_Emp_Flag");
        Log.d("update", docSerial);
        globalVar = new GlobalVar(this);
        Defaultlang = Locale.getDefault().getLanguage();
        globalVar.getlangValue(Defaultlang);
        setContentView(R.layout.activity_trustinfinapprovalform);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The title is set here and then chosen again below by the flag, so the flag's branch
        // decides what is finally shown.
        getSupportActionBar().setTitle(R.string.title_trst_fin_update);
        if (ApprvEmpFlg.equals("0")) {
            getSupportActionBar().setTitle(R.string.title_trst_fin_update);
        } else {
            getSupportActionBar().setTitle(R.string.mnu_trustfinance);
        }
        // Asks the system to rebuild the options menu so onCreateOptionsMenu runs with the flag
        // value read above.
        invalidateOptionsMenu();
        ed_type = (EditText) findViewById(R.id.ed_tfa_type);
        ed_docno = (EditText) findViewById(R.id.ataf_docno);
        ed_docdate = (EditText) findViewById(R.id.ataf_docdate);
        ed_empno = (EditText) findViewById(R.id.ataf_empno);
        ed_empname = (EditText) findViewById(R.id.ataf_empname);
        ed_amount = (EditText) findViewById(R.id.ataf_amount);
        ed_currency = (EditText) findViewById(R.id.ataf_currnecy);
        ed_exrate = (EditText) findViewById(R.id.ed_tfa_exrate);
        ed_reason = (EditText) findViewById(R.id.ataf_reason);
        currencyTxtInputLayout = (TextInputLayout) findViewById(R.id.currencyTxtInputLayout);
        sp_type = (Spinner) findViewById(R.id.sp_tfa_type);
        sp_clause = (Spinner) findViewById(R.id.sp_tfa_clause);
        sp_currency = (Spinner) findViewById(R.id.sp_tfa_currency);
        ll_type = (LinearLayout) findViewById(R.id.ll_tfa_type);
        ll_clause = (LinearLayout) findViewById(R.id.ll_tfa_clause);
        ll_currency = (LinearLayout) findViewById(R.id.ll_tfa_currency);
        // The clause row is always hidden and type and currency are edited through spinners, so
        // the plain type and currency text fields are hidden too.
        ll_type.setVisibility(View.VISIBLE);
        ll_clause.setVisibility(View.GONE);
        ll_currency.setVisibility(View.VISIBLE);
        ed_type.setVisibility(View.GONE);
        ed_currency.setVisibility(View.GONE);
        currencyTxtInputLayout.setVisibility(View.GONE);
        // Employee number and name come from GlobalVar, not from the fetched request, so they
        // always show the signed-in user.
        ed_empno.setText(globalVar.getEmpno(""));
        ed_empname.setText(globalVar.getUserName(""));
        //To make fields appeared disable for approve flag!
        if (!ApprvEmpFlg.equals("0")) {
            sp_type.setEnabled(false);
            sp_clause.setEnabled(false);
            ed_reason.setFocusable(false);
            ed_reason.setCursorVisible(false);
            // Removing the key listener blocks typing while the loaded text stays visible;
            // clearing focusability and the cursor makes the field look read-only.
            ed_reason.setKeyListener(null);

            ed_amount.setFocusable(false);
            ed_amount.setCursorVisible(false);
            ed_amount.setKeyListener(null);
            sp_currency.setEnabled(false);
        }
        //Get Trust Details from the webservice!
        GetTrustDetails getTrustDetails = new GetTrustDetails();
        // Starts loading right after the views are bound; the fields and spinners stay empty until
        // onPostExecute of this task succeeds.
        getTrustDetails.execute();
    }

    /**
     * Replaces the locale in the app Resources configuration and applies it with
     * updateConfiguration, so later resource lookups use the new language; views that already
     * exist keep their current text.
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
        // Returning true shows the inflated menu; false, for unknown flag values, shows no menu.
        boolean actionvisible = false;
        if (ApprvEmpFlg.equals("0")) {
            getMenuInflater().inflate(R.menu.updatemenu, menu);
            actionvisible = true;
        }else if (ApprvEmpFlg.equals("1") || ApprvEmpFlg.equals("2")){
            getMenuInflater().inflate(R.menu.refresh_menu,menu);
            actionvisible = true;
        }else{
            actionvisible = false;
        }
        return actionvisible;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every case falls through to the superclass call after its own action.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            // Delete asks for confirmation first; the delete task starts only when the positive
            // button is pressed.
            case R.id.delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.msg_deleted));
                builder.setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        DeleteTrustData deleteLoanData = new DeleteTrustData();
                        deleteLoanData.execute();
                    }
                });
                builder.setNegativeButton(getString(R.string.btn_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
            // Update sends the current field and spinner values straight away, with no
            // confirmation.
            case R.id.update:
                if (docdate.split("-").length < 2) {
                    showMessage(getResources().getString(R.string.msg_err_nodocno));
                    break;
                }
                UpdateFinanceData updateFinanceData = new UpdateFinanceData();
                updateFinanceData.execute();
                break;
            // Refresh re-runs the full load, which rebuilds the lists and re-binds both spinner
            // adapters.
            case R.id.refresh:
                GetTrustDetails getTrustDetails1 = new GetTrustDetails();
                getTrustDetails1.execute();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Both the hardware back key and the home arrow (which calls onBackPressed above) are
        // handled by Utilities.onBackPressed.
        Utilities.onBackPressed(TrustUpdate_Activity.this);
    }

    public void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Sends a delete for docSerial and, on success, flags the request list as changed and closes
     * the activity.
     */
    class DeleteTrustData extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(TrustUpdate_Activity.this);
            // The dialog cannot be cancelled, so it blocks the screen until onPostExecute
            // dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Exceptions are turned into ErrNo codes rather than being propagated, so
                // onPostExecute always runs with a code: 10 for JSON errors, 1001 with the message
                // otherwise.
                deleteTrustData();
            } catch (JSONException je) {
                ErrNo = 10;
                ErrMsg = je.getMessage();
            } catch (Exception e) {
                ErrNo = 1001;
                ErrMsg = e.getMessage();
            }
            return null;
        }

        private void deleteTrustData() throws JSONException, Exception {
            // Presetting 1001 means that if anything fails before the response is parsed, ErrNo
            // stays 1001 and the stored exception message is what gets shown.
            ErrNo = 1001;
            ErrMsg = "";

            WsPublicVar wsPublicVar = new WsPublicVar(TrustUpdate_Activity.this);

            JSONObject deleteJson = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject connectionPara = new JSONObject();
            // The request body has the shape {"FINANCE_DTLS":[{"DOC_SRL":serial}]}, that is, an
            // array with a single entry.
            deleteJson.put("DOC_SRL", docSerial);

            jsonArray.put(deleteJson);
            Log.d("Permissionpayload", jsonArray.toString());
            connectionPara.put("FINANCE_DTLS", jsonArray);
            Log.d("postPaylload", connectionPara.toString());

            String MethodsUrl = wsPublicVar.deleteFinanceData();
            Log.d("DevLog", MethodsUrl);

            ServiceHandler sh = new ServiceHandler(TrustUpdate_Activity.this);
            // 2 = POST request
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionPara.toString());
            Log.d("jsonStr", jsonStr);
            // There are three outcomes: a real body is parsed for Result.err_no, while the
            // "NoConnect" marker and any other result both map to 1002.
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONObject Result = jsonObj.getJSONObject("Result");
                // err_no is read as a string and parsed; a non-numeric value throws
                // NumberFormatException, which the catch above turns into 1001.
                ErrNo = Integer.parseInt(Result.getString("err_no").toString());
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

            // Maps the outcome to the UI. 0 saves the change flag and closes the activity; 1001
            // shows the exception text; 1002 shows the connection message; 10, 50 and 100 show the
            // generic server message; any other code shows nothing.
            if (ErrNo == 0) {

                // Sets the "update" boolean in the "UpdateMyRequest" preferences to record that a
                // request changed; commit writes it synchronously before the activity finishes.
                SharedPreferences updatemyrequests = getSharedPreferences("UpdateMyRequest", MODE_PRIVATE);
                SharedPreferences.Editor updateditor = updatemyrequests.edit();
                updateditor.putBoolean("update", true);
                updateditor.commit();

                Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_deleted_successfully), Toast.LENGTH_SHORT).show();
                TrustUpdate_Activity.this.finish();
            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if (ErrNo != 50 && ErrNo != 100 && ErrNo != 10) {
                if (ErrNo == 1002) {
                    showMessage(getResources().getString(R.string.msg_Error_Connection));
                }
            } else {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            }

            super.onPostExecute(aVoid);
        }
    }

    /**
     * Posts the edited request. Field values are captured on the UI thread in onPreExecute, so
     * doInBackground never touches views.
     */
    class UpdateFinanceData extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        int iprd_mon,iprd_yr;
        String iamount="",idescription="",iuserid="";
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(TrustUpdate_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            // Requires docdate from a successful load, with at least two numeric parts separated
            // by '-'. The first part becomes the year and the second the month, so a month part of
            // "07" parses to 7.
            String[] newVal = docdate.split("-");
            iamount = ed_amount.getText().toString();
            idescription = ed_reason.getText().toString();
            iuserid = globalVar.getUserId("");

            iprd_mon = Integer.parseInt(newVal[1]);
            iprd_yr = Integer.parseInt(newVal[0]);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                updateTrustData();
            } catch (JSONException je) {
                ErrNo = 10;
                ErrMsg = je.getMessage();
            } catch (Exception e) {
                ErrNo = 1001;
                ErrMsg = e.getMessage();
            }
            return null;
        }

        private void updateTrustData() throws JSONException, Exception {
            ErrNo = 1001;
            ErrMsg = "";

            WsPublicVar wsPublicVar = new WsPublicVar(TrustUpdate_Activity.this);

            JSONObject updateJson = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject connectionPara = new JSONObject();
            // typeno and currency hold the spinner selections if the user changed them, otherwise
            // the values that were loaded.
            updateJson.put("TYPE_NO", typeno); //ID of Drop_Down
            updateJson.put("DOC_DATE", docdate);
            updateJson.put("DOC_SRL", docSerial);
            updateJson.put("Currency_CODE", currency);
            updateJson.put("AMOUNT", iamount);
            updateJson.put("DOC_DESCRIPTION", idescription);
            updateJson.put("UP_UID", iuserid);
            updateJson.put("DOC_SQ", docseq);
            updateJson.put("BR_YEAR",globalVar.getYear(""));
            updateJson.put("BR_NO",globalVar.getBrnach(""));
            updateJson.put("DOC_NO",docno);
            updateJson.put("BR_USER",iuserid);
            updateJson.put("EMP_NO",globalVar.getEmpno(""));
            // The article number is always sent as 0.
            updateJson.put("ARTICLE_NO",0);
            // The period month and year are taken from the document's own date, not from the
            // current date.
            updateJson.put("PRD_NO",iprd_mon);
            updateJson.put("PRD_YR",iprd_yr);


            jsonArray.put(updateJson);
            // The array sits under "Finance_Details" for this update call, while the delete call
            // uses "FINANCE_DTLS".
            connectionPara.put("Finance_Details", jsonArray);
            Log.d("postPaylload", connectionPara.toString());

            String MethodsUrl = wsPublicVar.updateFinanceData();
            Log.d("MethodUrl", MethodsUrl);

            ServiceHandler sh = new ServiceHandler(TrustUpdate_Activity.this);
            // 2 = POST request
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionPara.toString());
            Log.d("jsonStr", jsonStr);
            // Uses the same three-way handling as the delete task: a body is parsed for
            // Result.err_no, and anything else becomes 1002.
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONObject Result = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(Result.getString("err_no").toString());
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

            // Handles codes exactly as the delete task does; only the success toast text differs.
            if (ErrNo == 0) {

                SharedPreferences updatemyrequests = getSharedPreferences("UpdateMyRequest", MODE_PRIVATE);
                SharedPreferences.Editor updateditor = updatemyrequests.edit();
                updateditor.putBoolean("update", true);
                updateditor.commit();

                Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_updated_successfully), Toast.LENGTH_SHORT).show();
                TrustUpdate_Activity.this.finish();

            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if (ErrNo != 50 && ErrNo != 100 && ErrNo != 10) {
                if (ErrNo == 1002) {
                    showMessage(getResources().getString(R.string.msg_Error_Connection));
                }
            } else {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            }
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Loads the request master, the type list and the currency list in one GET, then fills the
     * fields and binds the spinners on the UI thread.
     */
    class GetTrustDetails extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        ArrayList<String> loadedTypes = new ArrayList<>(), loadedTypeNos = new ArrayList<>();
        ArrayList<String> loadedCurrencyCodes = new ArrayList<>();
        ArrayList<String> loadedCurrencyNames = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(TrustUpdate_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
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

        private void getTrustDetails() throws JSONException, Exception {
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(TrustUpdate_Activity.this);
            // The article lists are replaced with new instances on every run; the type and currency
            // lists are built separately further down and swapped in on success.
            articlenos = new ArrayList<>();
            articleNames = new ArrayList<>();

            // The URL is built from the document serial and the current language flag, so type and
            // currency names come back in that language.
            String MethodsUrl = wsPublicVar.financeRequestsBySerial(docSerial, globalVar.getLangFlag(""));
            Log.d("MethodsUrl", MethodsUrl);
            ServiceHandler sh = new ServiceHandler(TrustUpdate_Activity.this);
            // 1 = GET request
            String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // The response must contain Finance_Details with a Finance_Master object and the
                // Type_NO and Currency arrays; if any of these is missing, getJSONObject or
                // getJSONArray throws and ErrNo becomes 10.
                JSONObject Details = jsonObj.getJSONObject("Finance_Details");
                JSONObject Master = Details.getJSONObject("Finance_Master");
                JSONArray jsontypeArray = Details.getJSONArray("Type_NO");
                JSONArray jsonArrayCurrency = Details.getJSONArray("Currency");

                // optString returns an empty string for a missing master key, so absent fields
                // load as "" instead of failing; the list loops below use getString and do throw
                // on missing keys.
                typeno = Master.optString("TYP_NO").toString();
                docdate = Master.optString("DOC_DATE").toString();
                docdescription = Master.optString("DOC_DSC").toString();
                amount = Master.optString("DOC_AMT").toString();
                currency = Master.optString("CUR_CODE").toString();
                docno = Master.optString("DOC_NO").toString();
                docseq = Master.optString("DOC_SQ").toString();
                // types and typeNos are filled in parallel, so the same index gives a type's
                // display name and its number.
                for (int i = 0; i < jsontypeArray.length(); i++) {
                    JSONObject object = jsontypeArray.getJSONObject(i);
                    loadedTypes.add(object.getString("TYP_NM"));
                    loadedTypeNos.add(object.getString("TYP_NO"));
                }
                //Currency below as a Spinner:

                loadedCurrencyCodes = new ArrayList<>();
                loadedCurrencyNames = new ArrayList<>();
                // currencyNames (what the spinner shows) and currencyCodes (what is sent) share
                // indexes in the same way.
                for (int i = 0; i < jsonArrayCurrency.length(); i++) {
                    JSONObject cur = jsonArrayCurrency.getJSONObject(i);
                    loadedCurrencyCodes.add(cur.getString("CUR_CODE"));
                    loadedCurrencyNames.add(cur.getString("CUR_NM"));
                }

                //Errmsg Object
                JSONObject Result = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(Result.getString("err_no").toString());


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

                ed_docno.setText(docno);
                ed_docdate.setText(docdate);
                ed_amount.setText(amount);
                ed_reason.setText(docdescription);

                //type spinner
                types = loadedTypes;
                typeNos = loadedTypeNos;
                ArrayAdapter<String> typeadapter = new ArrayAdapter<>(TrustUpdate_Activity.this, R.layout.spinner_item, types);
                typeadapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                sp_type.setAdapter(typeadapter);

                // Finds the position of the loaded type number, keeping the last match; if nothing
                // matches, it stays 0. For example, typeNos ["3","7","9"] with typeno "7" selects
                // index 1.
                int typeno1 = 0;
                for (int i = 0; i < typeNos.size(); i++) {
                    if (typeNos.get(i).equals(typeno)) {
                        typeno1 = i;
                    }
                }
                // Selection is applied only when the list is non-empty.
                if (typeNos.size() > 0) {
                    sp_type.setSelection(typeno1);
                    Log.d("called", "typeno" + typeno1);
                }
                // The listener is attached after setSelection. The spinner still reports its
                // initial selection once laid out, which sets typeno to the shown item, so an
                // unmatched original typeno becomes the first type's number.
                sp_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // position indexes typeNos, which is the same list the adapter was built
                        // from.
                        typeno = typeNos.get(position);
                        Log.d("typeno", typeno);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                //Currency as a spinner
                currencyCodes = loadedCurrencyCodes;
                currencyNames = loadedCurrencyNames;
                ArrayAdapter<String> adapter = new ArrayAdapter<>(TrustUpdate_Activity.this, R.layout.spinner_item, currencyNames);
                adapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                sp_currency.setAdapter(adapter);
                // Same index search as for types, but against currency codes; with no match, the
                // first currency is shown and later becomes the selected code.
                int currcode = 0;
                for (int i = 0; i < currencyCodes.size(); i++) {
                    if (currencyCodes.get(i).equals(currency)) {
                        currcode = i;
                    }
                }
                if (currencyCodes.size() > 0) {
                    sp_currency.setSelection(currcode);
                    Log.d("called", "typeno" + currcode);
                }
                sp_currency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The selected code is written back to currency, which UpdateFinanceData
                        // sends as Currency_CODE.
                        currency = currencyCodes.get(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                Log.d("returnedValues","success");

            }else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if (ErrNo != 50 && ErrNo != 100 && ErrNo != 10) {
                if (ErrNo == 1002) {
                    showMessage(getResources().getString(R.string.msg_Error_Connection));
                }
            } else {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            }
            super.onPostExecute(aVoid);
        }
    }

}
