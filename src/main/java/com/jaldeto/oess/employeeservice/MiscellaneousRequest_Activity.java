/*
 * A screen for filing a miscellaneous request: it loads request types and a document number from a
 * web service, lets the user pick dates, times and a reason, checks the input, and posts the
 * request back. onCreate fills in the employee fields and starts GetMiscellaneousDetails, which
 * fills the parallel lists typeNames and typenos and binds them to the type spinner. The Save menu
 * item runs the checks and then starts UpdateMiscellaneousData. Both background tasks report
 * through the shared ErrNo and ErrMsg fields, which are written in doInBackground and read in
 * onPostExecute.
 */
package com.jaldeto.oess.employeeservice;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.InputType;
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

public class MiscellaneousRequest_Activity extends BaseActivity {
    /**
     * Kept parallel with typenos: index i in both lists comes from the same server entry, so a
     * spinner position can be mapped to its code.
     */
    ArrayList<String> typeNames = new ArrayList<>();

    ArrayList<String> typenos = new ArrayList<>();

    /**
     * The code of the selected type. It stays empty until the spinner listener reports a
     * selection, and is what gets submitted as TYPE_NO.
     */
    String typeno ="";
    /**
     * Shared by both AsyncTasks: each background step writes these, and the matching onPostExecute
     * on the UI thread reads them to choose a message.
     */
    String ErrMsg;
    int ErrNo;
    EditText ed_type,ed_docno,ed_docdate,ed_empno,ed_empName,ed_fromdate,ed_todate,ed_duration
            ,ed_fromtime,ed_totime,ed_hrs,ed_reason;
    Spinner sp_type,sp_empno;
    LinearLayout ll_type,ll_empno,ll_empname,ll_date,ll_dur_days,ll_dur_hrs;
    TextInputLayout tilmaf_ed_type;
    GlobalVar globalVar;

    /**
     * Binds the form's views, fills in the document date and the employee number and name from
     * GlobalVar, wires the date and time pickers, and then starts the first load of types and the
     * document number.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miscellaneousapproveform);
        globalVar=new GlobalVar(this);

        ed_type=(EditText)findViewById(R.id.maf_ed_type);
        ed_docno=(EditText)findViewById(R.id.maf_ed_docNo);
        ed_docdate=(EditText)findViewById(R.id.maf_ed_docdate);
        ed_empno=(EditText)findViewById(R.id.maf_ed_empno);
        ed_empName=(EditText)findViewById(R.id.maf_ed_name);
        ed_fromdate=(EditText)findViewById(R.id.maf_ed_fromdate);
        ed_todate=(EditText)findViewById(R.id.maf_ed_todate);
        ed_duration=(EditText)findViewById(R.id.maf_ed_duration);
        ed_fromtime=(EditText)findViewById(R.id.maf_ed_ftime);
        ed_totime=(EditText)findViewById(R.id.maf_ed_ttime);
        ed_hrs=(EditText)findViewById(R.id.maf_ed_durhours);
        ed_reason=(EditText)findViewById(R.id.maf_ed_reason);

        sp_type =(Spinner)findViewById(R.id.sp_maf_type);

        ll_type = (LinearLayout) findViewById(R.id.ll_maf_type);
        ll_empname = (LinearLayout) findViewById(R.id.ll_maf_name);
        ll_date =(LinearLayout)findViewById(R.id.ll_maf_date);


        // The type spinner is shown in place of the plain type text field.
        ll_type.setVisibility(View.VISIBLE);
        ll_date.setVisibility(View.VISIBLE);
        ed_empno.setVisibility(View.VISIBLE);
        ed_type.setVisibility(View.GONE);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.mnu_Mscl_Req);

        ed_docdate.setText(globalVar.getCurrentDate());
        ed_empno.setText(globalVar.getEmpno(""));
        ed_empName.setText(globalVar.getUserName(""));

        // Flag 0 passes the from-date field to GlobalVar.setdate along with the to-date and
        // duration fields. The to-date listener passes the same fields with flag 1.
        ed_fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_fromdate.setError(null);
                globalVar.setdate(MiscellaneousRequest_Activity.this,ed_fromdate,ed_todate,ed_duration,0);
            }
        });
        // Picking a to-date needs a from-date first; without one, only a toast is shown.
        ed_todate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_todate.setError(null);

                if (ed_fromdate.getText().toString().length()==0)
                {
                    Toast.makeText(getApplicationContext(),R.string.msg_alert_fromdate, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    globalVar.setdate(MiscellaneousRequest_Activity.this,ed_fromdate,ed_todate,ed_duration,1);
                }
            }
        });
        // Same pattern as the dates: the times and the hours field go to GlobalVar.setTime with
        // flag 0 for the start time and flag 1 for the end time.
        ed_fromtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                globalVar.setTime(MiscellaneousRequest_Activity.this,ed_fromtime,ed_totime,ed_hrs,0);
            }
        });
        // The end time can only be picked after a start time exists.
        ed_totime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ed_fromtime.getText().toString().length()==0)
                {
                    Toast.makeText(getApplicationContext(),R.string.msg_alert_fromtime, Toast.LENGTH_SHORT).show();

                }
                else
                {

                    globalVar.setTime(MiscellaneousRequest_Activity.this,ed_fromtime,ed_totime,ed_hrs,1);
                }            }
        });
        // Runs asynchronously; the spinner and document number stay empty until its onPostExecute
        // succeeds.
        GetMiscellaneousDetails getMiscellaneousDetails=new GetMiscellaneousDetails();
        getMiscellaneousDetails.execute();

    }
    /**
     * Replaces the locale on the shared Resources configuration. Only resources loaded after this
     * call use it; views already shown are not reloaded.
     */
    public void setLocale(String lang) {
        Resources res =getResources();

        DisplayMetrics dm = res.getDisplayMetrics();

        Configuration conf = res.getConfiguration();

        conf.locale = new Locale(lang);

        res.updateConfiguration(conf, dm);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.optionsave, menu);
        return true;
    }
    /**
     * Save checks the form in a fixed order, and the first failing check marks its field and
     * stops. Dates are optional only as a pair: both empty passes, but one without the other
     * fails. A reason is always required. Only when every check passes does the submit task start.
     * All branches then fall through to the superclass call.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        UpdateMiscellaneousData updateMiscellaneousData;
        switch (item.getItemId()) {
            case R.id.save:
                // TYPE_NULL keeps the soft keyboard from typing into a field that is filled only
                // by the picker, and hiding the keyboard keeps it from covering the error.
                if (ed_fromdate.getText().toString().trim().length() == 0 && ed_todate.getText().toString().trim().length() != 0  ){
                    ed_fromdate.setCursorVisible(false) ;
                    ed_fromdate.setFocusableInTouchMode(true) ;
                    ed_fromdate.setFocusable(true) ;
                    ed_fromdate.requestFocus();
                    globalVar.hideKeyboard(this);
                    ed_fromdate.setInputType(InputType.TYPE_NULL);
                    ed_fromdate.setError(getResources().getString(R.string.msg_alert_fromdate));

                }else if (ed_todate.getText().toString().trim().length() == 0 && ed_fromdate.getText().toString().trim().length() != 0  ){
                    ed_todate.setCursorVisible(false) ;
                    ed_todate.setFocusableInTouchMode(true) ;
                    ed_todate.setFocusable(true) ;
                    ed_todate.requestFocus();
                    globalVar.hideKeyboard(this);
                    ed_todate.setInputType(InputType.TYPE_NULL);
                    ed_todate.setError(getResources().getString(R.string.msg_alert_todate));

                } else if (ed_duration.getText().toString().trim().length() == 0 && ed_fromdate.getText().toString().trim().length() != 0 && ed_todate.getText().toString().trim().length() != 0){
                    ed_duration.setFocusable(true) ;
                    ed_duration.setError(getResources().getString(R.string.msg_alert_checkDate));
                } else if (ed_reason.getText().toString().trim().length() == 0){
                    ed_reason.requestFocus();
                    ed_reason.setError(getResources().getString(R.string.msg_Enter_Desc));
                }
                else if (ed_fromtime.getText().toString().trim().length() != 0 && ed_totime.getText().toString().trim().length() == 0 ){
                    ed_totime.setCursorVisible(false) ;
                    ed_totime.setFocusableInTouchMode(true) ;
                    ed_totime.setFocusable(true) ;
                    ed_totime.requestFocus();
                    globalVar.hideKeyboard(this);
                    ed_totime.setInputType(InputType.TYPE_NULL);
                    ed_totime.setError(getResources().getString(R.string.msg_alert_totime));
                }
                else if (ed_totime.getText().toString().trim().length() != 0 && ed_fromtime.getText().toString().trim().length() == 0 ){
                    ed_totime.setCursorVisible(false) ;
                    ed_totime.setFocusableInTouchMode(true) ;
                    ed_totime.setFocusable(true) ;
                    ed_totime.requestFocus();
                    globalVar.hideKeyboard(this);
                    ed_totime.setInputType(InputType.TYPE_NULL);
                    ed_totime.setError(getResources().getString(R.string.msg_alert_totime));
                }
                else if (ed_fromtime.getText().toString().trim().length() != 0  && ed_hrs.getText().toString().trim().length() == 0) {
                    ed_hrs.setError(getResources().getString(R.string.msg_alert_checkTime));
                }
                else{
                    updateMiscellaneousData = new UpdateMiscellaneousData();
                    updateMiscellaneousData.execute();
                }
                break;
            // Respond to a click on the "Home" menu option
            case android.R.id.home :
                onBackPressed();
                break;
            // Reloads the types and the document number. A new adapter replaces the old one only
            // when the load succeeds.
            case R.id.refresh: {
                GetMiscellaneousDetails getMiscellaneousDetails=new GetMiscellaneousDetails();
                getMiscellaneousDetails.execute();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Leaving the screen, by back or by the Home item, always goes through the shared Utilities
     * handler.
     */
    @Override
    public void onBackPressed() {
        Utilities.onBackPressed(this);
    }

    public void showMessage(String ex){
        Toast.makeText(getApplicationContext(), ex, Toast.LENGTH_LONG).show();
    }

    /**
     * Loads the type list and the next document number while a modal spinner dialog blocks the
     * screen. Set-up runs on the UI thread, and parsing runs on the worker thread.
     */
    class GetMiscellaneousDetails extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        /**
         * The document number read from the response. It is held here until onPostExecute can put
         * it into the view on the UI thread.
         */
        String edocno;
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(MiscellaneousRequest_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();

            super.onPreExecute();
        }

        /**
         * A JSONException maps to code 10, which shows the generic server error. Any other
         * exception maps to 1001, which shows its own message.
         */
        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                getMisclleniusDetails();
            } catch (JSONException je) {
                je.printStackTrace();
                ErrNo = 10;
                ErrMsg = "Exception\n"+je.getMessage();

            } catch (Exception e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg ="Exception\n"+ e.getMessage();
            }
            return null;
        }

        /**
         * Calls the details endpoint with the language flag and parses the reply. It sets ErrNo to
         * the server's err_no, or to 1002 when there is no reply or the reply is the "NoConnect"
         * marker.
         */
        private void getMisclleniusDetails() throws JSONException, Exception {

            ErrNo = 1001;
            ErrMsg = "";
            // New list objects are created, so an adapter from an earlier load keeps its own lists
            // while this one is being filled.
            typeNames = new ArrayList<>();
            typenos= new ArrayList<>();
            WsPublicVar wsPublicVar = new WsPublicVar(MiscellaneousRequest_Activity.this);
            String MethodsUrl = wsPublicVar.miscellanousDetails(globalVar.getLangFlag("1"));

            Log.d("MethodsUrl",MethodsUrl);
            String jsonStr = new ServiceHandler(MiscellaneousRequest_Activity.this).makeServiceCall(MethodsUrl,1);

            if (jsonStr!=null && ! jsonStr.equals("NoConnect")) {

                JSONObject jsonObj = new JSONObject(jsonStr);
                // optString gives an empty string if DocNo is missing. A missing type array or
                // Result object instead throws a JSONException, which becomes code 10.
                edocno=jsonObj.optString("DocNo");
                JSONArray jsonArray = jsonObj.getJSONArray("MiscelleneousType_Dtls");
                typeNames.clear();
                typenos.clear();
                // looping through all types
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    typeNames.add(jsonObject.getString("CODE_NM"));
                    typenos.add(jsonObject.getString("CODE_NO"));
                }

                // err_no is sent as a string and parsed, so a value that is not a number ends in
                // the generic exception branch with code 1001.
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());

            } else if("NoConnect".equals(jsonStr)){
                ErrNo = 1002;
            }else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        }



        /**
         * Only code 0 binds the spinner and the document number. Codes 101 and 102 have their own
         * messages here, and any code not listed shows nothing.
         */
        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();

            if (ErrNo == 0) {
                Log.d("docnomiscellanus",""+edocno);
                ed_docno.setText(edocno);
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(MiscellaneousRequest_Activity.this, R.layout.spinner_item, typeNames);
                arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                sp_type.setAdapter(arrayAdapter);
                final ArrayList<String> adapterTypenos = typenos;

                sp_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Maps the chosen position back to its code through the parallel list. For
                        // example, position 2 gives typenos.get(2).
                        typeno = adapterTypenos.get(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

            } else if (ErrNo == 1001) {
                // Code 1001 shows the exception text that was saved, prefixed with "Exception" and
                // a newline.
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }else if (ErrNo == 101) {
                showMessage(getResources().getString(R.string.msg_err_nodocno));
            }else if (ErrNo == 102) {
                showMessage(getResources().getString(R.string.msg_err_notypes));
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Submits one request. Every input is read from the views in onPreExecute on the UI thread, so
     * doInBackground uses only these fields and never touches views.
     */
    class UpdateMiscellaneousData extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        /**
         * The blank defaults are sent as they are whenever the matching input is never read.
         */
        String itypno=" " ,idocno=" " ,idocDate="",iempno ="" ,ifdate=""
                ,itdate="",iftime="",ittime="",idocdsc="",iuserid="",iappdate ="",ibrno ="",iyear=" ",ibrusr ="";
        String idurdays =" ",idurtime ="";
        String Yr_No ="";
        String Prd_No ="";
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(MiscellaneousRequest_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();

            // The type code from the last spinner selection. It is empty if no selection event has
            // happened.
            itypno =typeno;

            idocno =ed_docno.getText().toString();

            idocDate = globalVar.getCurrentDate();

            iempno = globalVar.getEmpno("");

            // Dates are converted with GlobalVar.changeToFormat only when they are present;
            // otherwise they are sent as empty strings.
            if(ed_fromdate.getText().toString().length()!=0)
            {
                ifdate =globalVar.changeToFormat(ed_fromdate.getText().toString());
            }
            if(ed_todate.getText().toString().length()!=0)
            {
                itdate =globalVar.changeToFormat(ed_todate.getText().toString());
            }
            // The times are sent as date-time strings. The date part is the from-date, or today's
            // document date when there is no from-date. Both times use that same date, so a start
            // of 08:00 and an end of 10:00 become "D 08:00" and "D 10:00" for the same date D.
            if(ed_fromtime.getText().toString().length()!=0)
            {
                if(ifdate.trim().length()==0) {
                    iftime = idocDate + " " + ed_fromtime.getText().toString();
                }
                else
                    {
                    iftime = ifdate + " " + ed_fromtime.getText().toString();
                    }
                if(ifdate.trim().length()==0) {
                    ittime = idocDate + " " + ed_totime.getText().toString();
                }
                else
                {
                    ittime = ifdate + " " + ed_totime.getText().toString();
                }
            }

            idocdsc =ed_reason.getText().toString();

            iuserid =globalVar.getUserId("");

            iappdate =globalVar.getCurrentDateTime();

            ibrno = globalVar.getBrnach("");

            iyear = globalVar.getYear("");

            ibrusr =globalVar.getAccountantUnit("");
            // Empty durations are sent as "0" rather than as empty strings.
            if(ed_duration.getText().toString().trim().length()==0)
            {
                idurdays ="0";
            }
            else
            {
                idurdays =ed_duration.getText().toString();
            }
            if(ed_hrs.getText().length()==0)
            {
                idurtime ="0";
            }
            else
            {
                // Hours are sent with a dot as the separator, so "1:30" becomes "1.30".
                idurtime =ed_hrs.getText().toString().replace(":",".");
            }

            // The year and the period are the first two hyphen-separated pieces of the current
            // date-time. A value shaped A-B-C gives Yr_No A and Prd_No B, so the value must
            // contain at least one hyphen.
            String[] newVal = iappdate.split("-");

            Yr_No = newVal[0];
            Prd_No = newVal[1];

            super.onPreExecute();
        }

        /**
         * Unlike the details task, exception messages here are stored without a prefix. A
         * JSONException still maps to code 10 and anything else to 1001.
         */
        @Override
        protected Void doInBackground(Void... arg0) {
            try {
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

        /**
         * Builds the payload as a single record wrapped in a Miscelleneous_Dtls array and posts
         * it. ErrNo then takes the server's err_no, or 1002 when there is no reply.
         */
        private void insertMiscleniousData() throws JSONException, Exception {

            ErrNo = 1001;
            ErrMsg = "";

            WsPublicVar wsPublicVar = new WsPublicVar(MiscellaneousRequest_Activity.this);

            JSONObject insertJson = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject connectionPara = new JSONObject();

            insertJson.put("TYPE_NO", itypno);
            insertJson.put("DOC_NO", idocno);
            insertJson.put("DOC_DATE", idocDate);
            insertJson.put("EMP_NO", iempno);
            insertJson.put("FROM_DATE", ifdate);
            insertJson.put("TO_DATE", itdate);
            insertJson.put("FROM_TIME", iftime);
            insertJson.put("TO_TIME", ittime);
            insertJson.put("DOC_DESCRIPTION", idocdsc);
            insertJson.put("AD_UID", iuserid);
            insertJson.put("AD_DATE", iappdate);
            insertJson.put("YEAR", iyear);
            insertJson.put("BR_NO", ibrno);
            insertJson.put("BR_USR", ibrusr);
            insertJson.put("DUR_DAYS", idurdays);
            insertJson.put("DUR_HRS", idurtime);
            insertJson.put("PRD_NO", Prd_No);
            insertJson.put("YR_NO",Yr_No);

            // The server takes an array even though only one request is ever added.
            jsonArray.put(insertJson);
            connectionPara.put("Miscelleneous_Dtls", jsonArray);
            Log.d("postPaylload",connectionPara.toString());
            String MethodsUrl = wsPublicVar.insertMiscellanousData();
            Log.d("MethodUrl",MethodsUrl);

            ServiceHandler sh = new ServiceHandler(MiscellaneousRequest_Activity.this);
            Log.d("postData",connectionPara.toString());
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionPara.toString());
            Log.d("jsonStr",""+jsonStr);

            // An empty reply and the "NoConnect" marker both map to 1002, which shows the
            // connection error.
            if (jsonStr!=null && ! jsonStr.equals("NoConnect")) {

                JSONObject jsonObj = new JSONObject(jsonStr);

                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
                Log.d("Number",""+ErrNo );
            } else if("NoConnect".equals(jsonStr)){
                ErrNo = 1002;
            }else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();

            // On success a true "update" flag is committed to the UpdateMyRequest preferences, a
            // toast confirms the insert, and the screen closes. commit writes synchronously,
            // before finish.
            if (ErrNo == 0){ /*Success*/
                SharedPreferences sharedPreferences = getSharedPreferences("UpdateMyRequest", 0);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("update",true);
                editor.commit();
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.msg_inserted_successfully),Toast.LENGTH_SHORT).show();
                finish();
            } else if (ErrNo == 1001) {
                // Any server code not handled by these branches, such as 101, shows no message and
                // leaves the form open.
                showMessage(ErrMsg);

            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(result);
        }
    }
}
