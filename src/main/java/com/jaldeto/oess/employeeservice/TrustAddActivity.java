/*
 * Lets the user add one trust record to the shared in-memory list GlobalVar.trustValues. onCreate
 * reads three parallel code lists and a maximum amount from the intent, subtracts the amounts
 * already in the list to get the remaining limit, and fills a spinner from the names list.
 * Choosing a spinner entry stores the matching name, number and code and starts GetAcName, which
 * fetches the account name in the background and shows it. Saving checks amount, limit,
 * description and code in turn, then appends a record numbered one past the list size and closes
 * the screen.
 */
package com.jaldeto.oess.employeeservice;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.gen.Utilities;
import com.jaldeto.oess.model.InsertTrustRecord;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * this class to save the trust records
 */
public class TrustAddActivity extends BaseActivity {
    EditText ed_docamount, ed_desc, ed_rcrdno, ed_accode, ed_acname;
    Spinner sp_typepayment;
    String Defaultlang = "";
    GlobalVar globalVar;
    String paymentType, paymentTypeNo;
    /**
     * Written by the background task and read in onPostExecute: 0 means success, 1001 an
     * exception, 1002 no connection, 10 a JSON error, and other values come from the server's
     * err_no.
     */
    int ErrNo = 0;
    String ErrMsg = "no data";
    String acCode, ac_name;
    /**
     * The three lists are parallel and indexed by spinner position, so they must have the same
     * length or onItemSelected goes out of bounds.
     */
    ArrayList<String> codesList = new ArrayList<>();
    ArrayList<String> codesNamesList = new ArrayList<>();
    ArrayList<String> codesNosList = new ArrayList<>();

    /**
     * limit is maxAmount minus totalAmout, the sum of amounts already saved in
     * GlobalVar.trustValues.
     */
    int maxAmount = 0;
    int totalAmout = 0;
    int limit = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Spinner's data
        codesList.addAll(getIntent().getStringArrayListExtra("codesList"));
        // The caller must pass all three list extras; a missing one comes back null and addAll
        // then throws.
        codesNamesList.addAll(getIntent().getStringArrayListExtra("codesNamesList"));
        codesNosList.addAll(getIntent().getStringArrayListExtra("codesNosList"));

        // The amount extra must be a whole-number string, or parseInt throws and the screen never
        // opens.
        maxAmount = Integer.parseInt(getIntent().getStringExtra("amount"));

        globalVar = new GlobalVar(TrustAddActivity.this);
        Defaultlang = Locale.getDefault().getLanguage();
        globalVar.getlangValue(Defaultlang);

        setContentView(R.layout.activity_addtrust);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setTitle(R.string.title_trust_clr_add);

        ed_rcrdno = (EditText) findViewById(R.id.ed_rcrdno);
        ed_docamount = (EditText) findViewById(R.id.ed_docamount);
        ed_desc = (EditText) findViewById(R.id.ed_desc);
        ed_accode = (EditText) findViewById(R.id.ed_accode);
        ed_acname = (EditText) findViewById(R.id.ed_acno);


        //This loops to get limit of amount
        for (int i = 0; i < GlobalVar.trustValues.size(); i++) {
            // Example: maxAmount 1000 with saved amounts "300" and "200" gives totalAmout 500 and
            // limit 500.
            totalAmout += Integer.parseInt(GlobalVar.trustValues.get(i).getAmount());

        }

        limit = maxAmount - totalAmout;
        Log.d("Limit", limit + " ");

        //To compare entered amount with method limit
        ed_docamount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Runs on every edit and only marks the field; nothing is blocked here, so the
                // save handler repeats the limit check. With limit 500, typing "600" shows
                // msg_limit.
                if (charSequence.toString().trim().length() != 0 && charSequence.toString() != null
                        && Integer.parseInt(charSequence.toString()) > limit) {
                    ed_docamount.setError(getResources().getString(R.string.msg_limit));
                }
            }

            @Override
            public void afterTextChanged(Editable charSequence) {
            }
        });

        // Shows the number the record will get on save, which is the list size plus one.
        ed_rcrdno.setText("" + (GlobalVar.trustValues.size() + 1));

        sp_typepayment = (Spinner) findViewById(R.id.sp_typepayment);
        ArrayAdapter<String> vcNameAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, codesNamesList);
        vcNameAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
        sp_typepayment.setAdapter(vcNameAdapter);

        //Selected payment type data
        sp_typepayment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // One position picks the matching entry from all three lists.
                paymentType = codesNamesList.get(position);
                paymentTypeNo = codesNosList.get(position);
                acCode = codesList.get(position);
                ac_name = null;
                // A new task runs for each selection, and Android usually reports the first item
                // as selected once the adapter is set, so a lookup also runs when the screen
                // opens.
                GetAcName getAcName = new GetAcName();
                getAcName.execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void setLocale(String lang) {
        // Sets lang as the configuration locale and pushes it to the resources, so later string
        // lookups use that language.
        Resources res = getResources();
// Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.save_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.save:
                // Checks run in order and only the first failure marks its field; the record is
                // added only when all pass.
                if (ed_docamount.getText().toString().trim().length() == 0) {
                    ed_docamount.setError(getResources().getString(R.string.msg_Enter_Value));
                } else if (Integer.parseInt(ed_docamount.getText().toString()) > limit) {
                    ed_docamount.setError(getResources().getString(R.string.msg_limit));
                } else if (ed_desc.getText().toString().trim().length() == 0) {
                    ed_desc.setError(getResources().getString(R.string.msg_Enter_Desc));
                } else if (acCode == null || acCode.length() == 0) {
                    ed_accode.setError(getResources().getString(R.string.msg_noValue));
                } else {
                    // The number is computed before add, so it matches the one shown in ed_rcrdno.
                    // ac_name keeps whatever the last lookup stored, which can be null if no
                    // lookup succeeded.
                    GlobalVar.trustValues.add(new InsertTrustRecord((GlobalVar.trustValues.size() + 1) + "", paymentType, paymentTypeNo, ed_docamount.getText().toString(), ed_desc.getText().toString(), acCode, ac_name, ""));
                    finish();
                }
                break;

        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onBackPressed() {
        Utilities.onBackPressed(TrustAddActivity.this);
    }

    public void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Async task class to get the account name of the selected account code by making HTTP call
     */
    class GetAcName extends AsyncTask<Void, Void, Void> {
        /**
         * Not cancelable, so it blocks the screen from onPreExecute until onPostExecute dismisses
         * it.
         */
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // Showing progress dialog
            progressDialog = new ProgressDialog(TrustAddActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Any failure is turned into ErrNo and ErrMsg for onPostExecute instead of
                // reaching the UI thread.
                getAcName(acCode);
            } catch (JSONException je) {
                ErrNo = 10;
                ErrMsg = je.getMessage();
            } catch (Exception e) {
                ErrNo = 1001;
                ErrMsg = e.getMessage();
            }

            return null;
        }

        private void getAcName(String param) throws JSONException, Exception {
            // ErrNo is preset to 1001 and replaced by the server's err_no only once the response
            // has been parsed.
            ErrNo = 1001;
            ErrMsg = "";

            //Get url for making call
            WsPublicVar wsPublicVar = new WsPublicVar(TrustAddActivity.this);
            String MethodsUrl = wsPublicVar.GetAcName(param, globalVar.getLangFlag(""));

            // Making a request to url and getting response as json
            ServiceHandler sh = new ServiceHandler(TrustAddActivity.this);
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 1, null);

            // Check internet connectivity
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                // Parsing json retrieved string
                JSONObject jsonObj = new JSONObject(jsonStr);
                // optString gives an empty string when AC_NAME is absent, so a missing name does
                // not throw.
                ac_name = jsonObj.optString("AC_NAME");

                // Parsing json ErrNo/ ErrMsg
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                // A missing Result object or err_no field throws JSONException, which
                // doInBackground maps to ErrNo 10.
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
            } else if ("NoConnect".equals(jsonStr)) {
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            progressDialog.dismiss();

            // Only a zero code fills the account fields; codes not listed below show no message at
            // all.
            if (ErrNo == 0) {
                ed_accode.setText(acCode);
                ed_acname.setText(ac_name);
            } else if (ErrNo == 1001) {
                //Some exception raised
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                // Server codes 50 and 100 and JSON errors (10) all show the same generic server
                // message.
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                //No connection
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }

            super.onPostExecute(aVoid);
        }
    }
}
