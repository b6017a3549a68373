/*
 * Edits one trust record held in the shared GlobalVar.trustValues list, at the index passed in as
 * RecordVAlue. onCreate reads the caller's code lists and ceiling amount, and works out how much
 * of that ceiling is left for this record. It then fills the form from the stored record and wires
 * up the amount check and the payment-type spinner. Choosing a different type after the form opens
 * runs GetAcName, which asks the web service for an account name on a background thread and
 * reports back through the shared ErrNo and ErrMsg fields. Saving replaces the list entry in place
 * and deleting removes it; both then close the screen.
 */
package com.jaldeto.oess.employeeservice;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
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

public class TrustRecordUpdate_Activity extends BaseActivity {

    EditText ed_rcrdno,ed_docamount,ed_desc;
    EditText ed_accode,ed_acno;
    Spinner sp_typepayment;
    /**
     * Values of the selected spinner row. acCode is also the code sent to the account-name lookup,
     * and it must be non-empty before a save is accepted.
     */
    String paymentType,paymentTypeNo,acCode,ac_name,doc_sq;
    GlobalVar globalVar;
    String Defaultlang="";
    /**
     * Result code written by GetAcName in the background and read in onPostExecute: 0 is success,
     * 1001 is a local failure shown with ErrMsg, 1002 is no connection and 10 is a JSON error. Any
     * other server err_no except 50 or 100 shows nothing.
     */
    int ErrNo=0;
    String ErrMsg="no data";
    int value=0;
    String status="";
    /**
     * Stays false until the spinner's first onItemSelected call, so the selection made while the
     * form is being filled does not start a network lookup.
     */
    boolean paymentFalg=false;
    /**
     * Parallel lists copied from the intent: the same index gives one row's code, display name and
     * number, so all three must have the same length and order.
     */
    ArrayList<String> codesList = new ArrayList<String>();
    ArrayList<String> codesNamesList = new ArrayList<String>();
    ArrayList<String>codesNosList= new ArrayList<String>() ;
    /**
     * limit is maxAmount minus the amounts of every other record, which is the largest amount this
     * record may take.
     */
    int maxAmount=0,totalAmout=0,limit=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        // All three lists and the amount extra must be present, because addAll of a null list and
        // parseInt of a null or non-numeric string both throw.
        ArrayList<String> codes= getIntent().getStringArrayListExtra("codesList");
        ArrayList<String>  codesNames= getIntent().getStringArrayListExtra("codesNamesList");
        ArrayList<String>  codesNos= getIntent().getStringArrayListExtra("codesNosList");
        // value is the index of the record in GlobalVar.trustValues that this screen edits, saves
        // back into and deletes.
        value= getIntent().getExtras().getInt("RecordVAlue");
        status= getIntent().getExtras().getString("status");
        maxAmount=Integer.parseInt(getIntent().getStringExtra("amount"));
        codesList.addAll(codes);
        codesNamesList.addAll(codesNames);
        codesNosList.addAll(codesNos);

        globalVar = new GlobalVar(this);
        Defaultlang=Locale.getDefault().getLanguage();
        globalVar.getlangValue(Defaultlang);

        setContentView(R.layout.activity_addtrust);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.tv_updateTrust);



        ed_rcrdno=(EditText)findViewById(R.id.ed_rcrdno);
        ed_docamount=(EditText)findViewById(R.id.ed_docamount);
        ed_desc=(EditText)findViewById(R.id.ed_desc);
        ed_accode=(EditText)findViewById(R.id.ed_accode);
        ed_acno=(EditText)findViewById(R.id.ed_acno);

        // Sum of all other records' amounts, to get the remaining limit for this one
        for (int i=0;i<GlobalVar.trustValues.size();i++){
            if (value!=i){
                totalAmout=totalAmout+Integer.parseInt(GlobalVar.trustValues.get(i).getAmount());
            }

        }
        // Example: maxAmount 1000 and two other records of 300 and 200 give totalAmout 500 and
        // limit 500. The record's own current amount is left out because index value is skipped,
        // and every stored amount must parse as an integer.
        limit=maxAmount-totalAmout ;
        Log.d("Limit",limit+" ");
        ed_docamount.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) { }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            // Flags the field as soon as the typed whole number is over limit, for example typing
            // 600 against a limit of 500. It only warns; saving is blocked separately in
            // onOptionsItemSelected.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (s.toString().trim().length()!=0 && s.toString()!= null
                        && Integer.parseInt(s.toString())>limit) {
                    ed_docamount.setError(getResources().getString(R.string.msg_limit));
                }

            }});

        // Reads the record at the same index. The watcher above is already attached, so putting
        // the stored amount into the field on the next lines runs the limit check on it too.
        InsertTrustRecord insertTrustRecord = GlobalVar.trustValues.get(value);

        ed_rcrdno.setText(insertTrustRecord.getRecNo());
        ed_docamount.setText(insertTrustRecord.getAmount());
        ed_desc.setText(insertTrustRecord.getDescription());
        ed_accode.setText(insertTrustRecord.getAcCode());
        ed_acno.setText(insertTrustRecord.getAcName());
        // doc_sq is not shown in the form; it is kept so it can be carried into the replacement
        // record on save.
        doc_sq=insertTrustRecord.getDocsq();

        sp_typepayment = (Spinner) findViewById(R.id.sp_typepayment);

        ArrayAdapter<String> vcNameAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item, codesNamesList);
        vcNameAdapter
                .setDropDownViewResource(R.layout.spinner_dropdownitem);

        sp_typepayment.setAdapter(vcNameAdapter);

        // Finds the spinner row whose code equals the record's stored account code. If several
        // rows match, the last one wins; with no match, row 0 is kept.
        int codePosition=0;
        for (int i=0;i<codesList.size();i++){
            if (codesList.get(i).equals(insertTrustRecord.getAcCode())){
                codePosition=i;
            }

        }


        if(codesList.size()>0){
            sp_typepayment.setSelection(codePosition);
        }

        sp_typepayment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // The position indexes all three parallel lists, so they must match the adapter's
                // name list in length.
                paymentType = codesNamesList.get(position);
                paymentTypeNo = codesNosList.get(position);
                acCode = codesList.get(position);
                // The first (initial) selection does not trigger a lookup
                if (paymentFalg){
                    GetAcName getAcName = new GetAcName();
                    getAcName.execute();
                }
                paymentFalg=true;

            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }
    /**
     * Puts lang into the resource configuration, so resource lookups made afterwards use that
     * language.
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

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.save_menu, menu);

        // The delete item is added only when the caller passed status "new"; the save item is
        // always added.
        if(status.equals("new")){
            inflater = getMenuInflater();
            inflater.inflate(R.menu.delete_menu, menu);
            return true;
        }

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.save:
                // Checks run in a fixed order and only the first one that fails sets an error:
                // over the limit, empty amount, empty description, then no account code. The
                // record is saved only when all of them pass.
                if (ed_docamount.getText().toString().trim().length()!=0
                        && Integer.parseInt(ed_docamount.getText().toString())>limit){
                    ed_docamount.setError(getResources().getString(R.string.msg_limit));
                }
                else{
                    if (ed_docamount.getText().toString().trim().length()==0) {
                        ed_docamount.setError(getResources().getString(R.string.msg_Enter_Value));
                    }
                    else if (ed_desc.getText().toString().trim().length()==0) {
                        ed_desc.setError(getResources().getString(R.string.msg_Enter_Desc));
                    }
                    else if (acCode.length()==0) {
                        ed_accode.setError(getResources().getString(R.string.msg_noValue));
                    }
                    else{
                        // Replaces the entry at index value with one built from the form fields
                        // and the current spinner selection, so the list order and the positions
                        // of other records stay the same.
                        GlobalVar.trustValues.set(value,new InsertTrustRecord(ed_rcrdno.getText().toString(),paymentType,paymentTypeNo,
                                ed_docamount.getText().toString(),ed_desc.getText().toString(),acCode,ed_acno.getText().toString(),doc_sq));
                        finish();
                    }
                }

                break;
            case R.id.delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.msg_deleted));
                builder.setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Removing by index shifts every later record down by one. The screen
                        // closes right after, so value is not used again.
                        GlobalVar.trustValues.remove(value);
                        finish();
                    }
                });
                builder.setNegativeButton(getString(R.string.btn_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.show();
        }
        // Every branch reaches the superclass call, so the return value does not depend on which
        // item was handled.
        return super.onOptionsItemSelected(item);
    }
    public void showMessage(String Msg){
        Toast.makeText(getApplicationContext(),Msg, Toast.LENGTH_LONG).show();

    }

    @Override
    public void onBackPressed() {

        Utilities.onBackPressed(this);
    }
    /**
     * Background lookup of the account name for acCode. It writes into the activity's ac_name,
     * ErrNo and ErrMsg fields instead of returning a result.
     */
    class GetAcName extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            progressDialog=new ProgressDialog(TrustRecordUpdate_Activity.this);
            // Not cancelable, so the user cannot act on the form until onPostExecute dismisses the
            // dialog.
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            // Exceptions are turned into codes here because the UI can only be updated later, in
            // onPostExecute. A JSONException becomes 10, which shows the server error message;
            // anything else becomes 1001, which shows its own message.
            try {
                getAcName(acCode);
            } catch (JSONException je) {
                ErrNo=10;
                ErrMsg=je.getMessage();
            } catch (Exception e) {
                ErrNo=1001;
                ErrMsg=e.getMessage();
            }
            return null;
        }

        private void getAcName(String code) throws JSONException, Exception {
            // Starts at 1001 with an empty message, so any exit before err_no is parsed reports
            // failure rather than a success left over from an earlier run.
            ErrNo=1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(TrustRecordUpdate_Activity.this);

            String MethodsUrl = wsPublicVar.GetAcName(code, globalVar.getLangFlag(""));

            ServiceHandler sh = new ServiceHandler(TrustRecordUpdate_Activity.this);

            String jsonStr = sh.makeServicePostCall(MethodsUrl, 1,null);

            if (jsonStr != null) {

                // A null reply and the string "NoConnect" both become 1002, the connection error;
                // any other reply is parsed as JSON.
                if (!jsonStr.equals("NoConnect")) {

                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // optString leaves ac_name empty when AC_NAME is absent. A missing Result
                    // object or err_no throws JSONException and ends up as code 10, and a
                    // non-numeric err_no ends up as 1001.
                    ac_name = jsonObj.optString("AC_NAME");
                    JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                    ErrNo=Integer.parseInt(resultJsonObject.getString("err_no").toString());

                } else {
                    if (jsonStr.equals("NoConnect")){
                        ErrNo=1002;
                    }else{
                        ErrNo = 1002;
                    }
                }

            } else {
                ErrNo = 1002;
            }
        }
        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            // A failed lookup leaves no name for the picked code, so the previous account's name
            // is cleared.
            if (ErrNo != 0) {
                ed_accode.setText(acCode);
                ed_acno.setText("");
            }
            // On success the picked code goes into ed_accode and the fetched name into ed_acno,
            // which Save keeps as the line's account name.
            if (ErrNo == 0) {
                ed_accode.setText(acCode);
                ed_acno.setText(ac_name);

            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if (ErrNo==50||ErrNo==100||ErrNo==10){
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(result);
        }
    }
}
