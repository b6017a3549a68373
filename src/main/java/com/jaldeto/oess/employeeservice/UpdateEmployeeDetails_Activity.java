/*
 * Shows an employee's record in a form and sends the editable personal and contact fields back to
 * a web service. onCreate binds the fields and starts EmployeeUpdateDetails. That task fetches the
 * record for the employee number and language flag held in GlobalVar, then fills every field whose
 * value is neither blank nor the text "null". Choosing the update menu item runs
 * UpdateEmployeeData, which reads the form into a JSON body, posts it, and closes the screen when
 * the service answers err_no 0. Both tasks write the activity-wide ErrNo and ErrMsg on the
 * background thread and read them back in onPostExecute to pick a message, so each task resets
 * ErrNo when its work starts.
 */
package com.jaldeto.oess.employeeservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.jaldeto.oess.Main.Application.LocaleHelper;
import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.gen.Utilities;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for the employee-data update; its EditText fields are both where the fetch task writes
 * and what the post task reads.
 */
public class UpdateEmployeeDetails_Activity extends BaseActivity {

    /**
     * Built in onCreate from this activity and read by the fetch task for the employee number and
     * language flag, so it must exist before that task runs.
     */
    GlobalVar globalVar;
    /**
     * Result code shared by both tasks: 0 success, 10 JSON failure, 1001 default or other
     * exception, 1002 no usable reply. The post task can also take any err_no the service returns;
     * of those, only 50 and 100 get their own message.
     */
    int ErrNo;
    /**
     * Text shown for code 1001: "Exception" plus the exception message when a task throws,
     * otherwise left empty.
     */
    String ErrMsg;

    EditText EmpNo, EmpLName, EmpForName, HierarchName, Nationality, Manager, StartWorkDate, Branch, Curency, BirthPlace, Lang;
    EditText  Email, MobileNo, PostCode, TelephoneNo, Adress, Website, BirthDate, BloodType;

    /**
     * Written by the fetch task from the service record, not held in task-local fields, and
     * compared with "null" or "0" in the fetch task's onPostExecute to decide whether the matching
     * field can be edited; they start as empty strings.
     */
    String birthDate = "";
    String birthPlace = "";
    String langNo = "";
    String bloodType = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the incoming context with LocaleHelper.setLocale before the base activity sees it,
        // so resources load in that locale from the first lookup.
        super.attachBaseContext(LocaleHelper.setLocale(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the fetch task starts, because that task reads the employee number and
        // language flag from it.
        globalVar = new GlobalVar(this);

        setContentView(R.layout.activity_updateemployeedetails);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.mail_Empdata_sub);

        // All fields are bound before the fetch task is started, since its onPostExecute writes to
        // them.
        EmpNo = (EditText) findViewById(R.id.ed_upEmpNo);
        EmpLName = (EditText) findViewById(R.id.ed_upEmpLName);
        EmpForName = (EditText) findViewById(R.id.up_empForName);
        HierarchName = (EditText) findViewById(R.id.up_empHierarName);
        Nationality = (EditText) findViewById(R.id.up_empNatName);
        Branch = (EditText) findViewById(R.id.up_empbranch);
        Manager = (EditText) findViewById(R.id.up_empManager);
        StartWorkDate = (EditText) findViewById(R.id.up_empstartWrDate);
        Curency = (EditText) findViewById(R.id.up_empcurrency);
        BirthDate = (EditText) findViewById(R.id.up_empbirthdate);
        BirthPlace = (EditText) findViewById(R.id.up_empBirthPlace);
        BloodType = (EditText) findViewById(R.id.up_empbloodType);
        Lang = (EditText) findViewById(R.id.up_empLang);
        Website = (EditText) findViewById(R.id.up_empWebsite);
        Email = (EditText) findViewById(R.id.up_empEmail);
        MobileNo = (EditText) findViewById(R.id.up_empMobileNo);
        PostCode = (EditText) findViewById(R.id.up_empPostCode);
        TelephoneNo = (EditText) findViewById(R.id.up_empTelNo);
        Adress = (EditText) findViewById(R.id.up_empAddress);
        // Starts the fetch that fills the form; its result arrives later through onPostExecute on
        // the UI thread.
        new EmployeeUpdateDetails().execute();

    }
    /**
     * Replaces the locale in this activity's resource configuration with one built from the given
     * language code and applies it with the current display metrics, changing the shared Resources
     * object rather than making a new context.
     */
    public void setLocale(String lang) {

        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar menu items

        int id = item.getItemId();
        switch (id) {
            // Posts the current form contents; the progress dialog it shows cannot be cancelled,
            // so the user waits for the service reply.
            case R.id.update:
                new UpdateEmployeeData().execute();
                break;
            // Up navigation goes through the overridden onBackPressed and so through
            // Utilities.onBackPressed.
            case android.R.id.home:
                onBackPressed();
            break;

        }
        // The superclass is still called after handling, so its result is returned rather than a
        // fixed true.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Back is handed entirely to Utilities.onBackPressed; the framework's default handling is
        // not called here.
        Utilities.onBackPressed(UpdateEmployeeDetails_Activity.this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.updatemenu, menu);
        // The shared update menu also holds a delete item, which this screen hides, leaving update
        // and home.
        MenuItem item = menu.findItem(R.id.delete);
        item.setVisible(false);
        return true;
    }

    /**
     * Long toast on the application context, used for error text from the tasks.
     */
    public void showMessage(String message){
        Toast.makeText(getApplicationContext(),message,Toast.LENGTH_LONG).show();
    }

    /**
     * Posts the form to the update service and, on err_no 0, reports success and finishes the
     * activity; every other outcome leaves the screen open with the entered values intact.
     */
    class UpdateEmployeeData extends AsyncTask<Void,Void,String> {

        ProgressDialog progressDialog;

        /**
         * A new dialog is made for each run and dismissed in onPostExecute, which is reached on
         * every path because doInBackground catches all exceptions.
         */
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(UpdateEmployeeDetails_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();

            super.onPreExecute();
        }

        /**
         * Always returns null; the outcome travels through ErrNo and ErrMsg instead. A
         * JSONException maps to 10 and shows the server-error message, and any other exception
         * maps to 1001 and shows its own text.
         */
        @Override
        protected String doInBackground(Void... params) {
            try {
                upDateEmployeeData();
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
        private void upDateEmployeeData() throws JSONException {
            // Starts at 1001 so that a failure before the reply is parsed is reported through
            // ErrMsg rather than as success.
            ErrNo = 1001;
            ErrMsg = "";

            WsPublicVar wsPublicVar = new WsPublicVar(UpdateEmployeeDetails_Activity.this);
            String MethodsUrl = wsPublicVar.updateEmployeeData();
            Log.d("GetEmployee", MethodsUrl);

            JSONObject jsonObjectPre = new JSONObject();
            JSONObject jsonObjected = new JSONObject();

            // Only the editable fields plus EMP_NO go into the body; read-only fields such as
            // name, branch and manager are not sent. Each value is the raw field text, so an empty
            // field posts an empty string.
            JSONObject Employee_Details = new JSONObject();
            Employee_Details.put("BIRTH_DATE",BirthDate.getText().toString());
            Employee_Details.put("BIRTH_PLACE",BirthPlace.getText().toString());
            Employee_Details.put("LANG", Lang.getText().toString());
            Employee_Details.put("BLOOD_TYPE", BloodType.getText().toString());
            Employee_Details.put("WEB_SITE",Website.getText().toString());
            Employee_Details.put("E_MAIL",Email.getText().toString());
            Employee_Details.put("MOBILE_NO",MobileNo.getText().toString());
            Employee_Details.put("POST_CODE",PostCode.getText().toString());
            Employee_Details.put("TEL_NO",TelephoneNo.getText().toString());
            Employee_Details.put("ADDRESS",Adress.getText().toString());
            Employee_Details.put("EMP_NO",EmpNo.getText().toString());
            // The body sent is {"EmployeeDetails": {...}}, with the fields nested one level down.
            jsonObjected.put("EmployeeDetails", Employee_Details);

            Log.d("postPaylload", jsonObjected.toString());

            ServiceHandler sh = new ServiceHandler(UpdateEmployeeDetails_Activity.this);
            // The request body is the JSON text; a null reply or the text "NoConnect" means there
            // is no usable reply.
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, jsonObjected.toString());
            Log.d("jsonStr", "" + jsonStr);
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObjectData;

                // Expects a reply like {"Result": {"err_no": "0"}}. A missing key or non-JSON body
                // throws JSONException (code 10), and a non-numeric err_no throws
                // NumberFormatException, caught as 1001. For example, err_no "0" leads to success
                // and finish, and "50" leads to the server-error toast.
                jsonObjectData = new JSONObject(jsonStr);
                JSONObject JsonObjectDetails = jsonObjectData.getJSONObject("Result");

                ErrNo =Integer.parseInt(JsonObjectDetails.getString("err_no").toString());
                Log.d("Number", "" + ErrNo);
            } else {
                // Both branches set 1002, so null and "NoConnect" end in the same connection-error
                // message; only the log line differs.
                if ("NoConnect".equals(jsonStr)) {
                    ErrNo = 1002;
                } else {
                    ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            }
        }
        @Override
        protected void onPostExecute(String s) {

            // The dialog is dismissed before the outcome is examined, whatever that outcome is.
            progressDialog.dismiss();

            // An ErrNo outside 0, 10, 50, 100, 1001 and 1002 matches no branch, so no message
            // appears and the screen stays open.
            if(ErrNo == 0){
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_updated_successfully), Toast.LENGTH_SHORT).show();
                finish();
            }else if(ErrNo == 1001){
                showMessage(ErrMsg);
            }else if(ErrNo == 50 || ErrNo == 100 || ErrNo == 10){
                showMessage(getResources().getString(R.string.msg_Error_Server));
            }else if(ErrNo == 1002){
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }

            super.onPostExecute(s);
        }
    }

    /**
     * Fetches the logged-in employee's record and copies each usable value into its form field.
     * Values are held in task fields between doInBackground and onPostExecute, since the views are
     * written only on the UI thread.
     */
    class EmployeeUpdateDetails extends AsyncTask<Void,Void,String>{

        ProgressDialog progressDialog;

        /**
         * Defaults are empty strings, so a key missing from the reply, or an empty array, leaves
         * the matching view untouched.
         */
        String empNo = "";
        String empLName = "";
        String empFName = "";
        String hrchyName = "";
        String nationality= "";
        String branch= "";
        String empManagerName= "";
        String startWorkDate= "";
        String curCode= "";
        String website= "";
        String email= "";
        String mobileNo= "";
        String poboxNo= "";
        String telNo= "";
        String address= "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(UpdateEmployeeDetails_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                updateEmployeeDetails();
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

        private void updateEmployeeDetails () throws JSONException{
            ErrNo = 1001;
            ErrMsg = "";
            JSONArray jsonArrayData;
            JSONObject jsonObjectData;

            WsPublicVar wsPublicVar = new WsPublicVar(UpdateEmployeeDetails_Activity.this);
            // The URL carries the employee number and language flag read from GlobalVar, with
            // empty-string defaults.
            String MethodsUrl = wsPublicVar.GetUpdateEmployeeDetails(globalVar.getEmpno(""), globalVar.getLangFlag(""));
            Log.d("GetEmployee", MethodsUrl);

            ServiceHandler sh = new ServiceHandler(UpdateEmployeeDetails_Activity.this);
            String jsonStr = sh.makeServiceCall(MethodsUrl, 1);

            // Any reply other than null or "NoConnect" must parse as an object with an
            // EmpUpDetails array, otherwise JSONException gives code 10.
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                jsonObjectData = new JSONObject(jsonStr);
                jsonArrayData = jsonObjectData.getJSONArray("EmpUpDetails");

                // Each element overwrites the same fields, so with several records only the last
                // reaches the form. An empty array still ends with ErrNo 0 and nothing displayed.
                for (int i = 0; i < jsonArrayData.length(); i++) {
                    // get JSONObject from JSONArray
                    JSONObject obj = jsonArrayData.getJSONObject(i);

                    // optString returns an empty string for a missing key instead of throwing.
                    // Birth date, birth place, language number and blood type go to the activity
                    // fields, and the rest go to this task's own fields.
                    empNo = obj.optString("EMP_NO");
                    empLName = obj.optString("EMP_L_NM");
                    empFName = obj.optString("EMP_F_NM");
                    hrchyName = obj.optString("HRCHY_NM");
                    nationality = obj.optString("nationality");
                    branch = obj.optString("branch");
                    empManagerName = obj.optString("EMP_NO_MNGR_Nm");
                    startWorkDate = obj.optString("STRT_WRK_DATE");
                    curCode = obj.optString("CUR_CODE");
                    birthDate = obj.optString("BRTH_AD_DATE");
                    birthPlace = obj.optString("BRTH_PLC");
                    langNo = obj.optString("EMP_LANG_NO");
                    bloodType = obj.optString("blood_type");
                    website = obj.optString("WEB_SITE");
                    email = obj.optString("E_MAIL");
                    mobileNo = obj.optString("MOBILE_NO");
                    poboxNo = obj.optString("PO_BOX_NO");
                    telNo = obj.optString("TEL_NO");
                    address = obj.optString("ADDRS");

                }
                // Success is set only after the whole array is read; a throw inside the loop
                // leaves 1001 or becomes 10.
                ErrNo = 0;

            } else {
                if("NoConnect".equals(jsonStr)){
                    ErrNo = 1002;
                }else{
                    ErrNo = 1002;
                }
            }

        }
        @Override
        protected void onPostExecute(String s) {

            progressDialog.dismiss();

            // On any nonzero code the form stays as laid out and, unlike the post task, no message
            // is shown.
            if (ErrNo == 0) {

                // A value is shown only when it is not blank and not the literal text "null"; for
                // example, a MOBILE_NO of "null" leaves MobileNo unchanged, while "777" is
                // written.
                if (empNo.trim().length() > 0 && !empNo.equals("null")) {
                    EmpNo.setText(empNo);
                }
                if (empLName.trim().length() > 0 && !empLName.equals("null")) {
                    EmpLName.setText(empLName);
                }
                if (empFName.trim().length() > 0 && !empFName.equals("null")) {
                    EmpForName.setText(empFName);
                }
                if (hrchyName.trim().length() > 0 && !hrchyName.equals("null")) {
                    HierarchName.setText(hrchyName);
                }
                if (nationality.trim().length() > 0 && !nationality.equals("null")) {
                    Nationality.setText(nationality);
                }
                if (branch.trim().length() > 0 && !branch.equals("null")) {
                    Branch.setText(branch);
                }
                if (startWorkDate.trim().length() > 0 && !startWorkDate.equals("null")) {
                    StartWorkDate.setText(startWorkDate);
                }
                if (empManagerName.trim().length() > 0 && !empManagerName.equals("null")) {
                    Manager.setText(empManagerName);
                }
                if (curCode.trim().length() > 0 && !curCode.equals("null")) {
                    Curency.setText(curCode);
                }
                if (birthDate.trim().length() > 0 && !birthDate.equals("null")) {
                    BirthDate.setText(birthDate);
                }
                if (birthPlace.trim().length() > 0 && !birthPlace.equals("null")) {
                    BirthPlace.setText(birthPlace);
                }
                // The language field shows the number from EMP_LANG_NO, not a language name.
                if (langNo.trim().length() > 0 && !langNo.equals("null")) {
                    Lang.setText(langNo);
                }

                if (bloodType.trim().length() > 0 && !bloodType.equals("null")) {
                    BloodType.setText(bloodType);
                }
                if (website.trim().length() > 0 && !website.equals("null")) {
                    Website.setText(website);
                }
                if (email.trim().length() > 0 && !email.equals("null")) {
                    Email.setText(email);
                }
                if (mobileNo.trim().length() > 0 && !mobileNo.equals("null")) {
                    MobileNo.setText(mobileNo);
                }
                // PO_BOX_NO from the reply is shown in the PostCode field, which the post task
                // sends back as POST_CODE.
                if (poboxNo.trim().length() > 0 && !poboxNo.equals("null")) {
                    PostCode.setText(poboxNo);
                }
                if (telNo.trim().length() > 0 && !telNo.equals("null")) {
                    TelephoneNo.setText(telNo);
                }
                if (address.trim().length() > 0 && !address.equals("null")) {
                    Adress.setText(address);
                }


            }

            if(birthDate.trim().equals("null")){
                BirthDate.setEnabled(true);
                BirthDate.setFocusable(true);
                BirthDate.setClickable(true);
                BirthDate.setLongClickable(true);
            }else{
                BirthDate.setEnabled(false);
                BirthDate.setFocusable(false);
                BirthDate.setClickable(false);
                BirthDate.setLongClickable(false);
            }

            if(birthPlace.trim().equals("null")){
                BirthPlace.setFocusable(true);
                BirthPlace.setLongClickable(true);
                BirthPlace.setClickable(true);
                BirthPlace.setEnabled(true);
            }

            if(langNo.equals("0")){
                Lang.setEnabled(true);
                Lang.setFocusable(true);
                Lang.setClickable(true);
            }

            if(bloodType.equals("null")){
                BloodType.setEnabled(true);
                BloodType.setFocusable(true);
                BloodType.setClickable(true);
            }
            super.onPostExecute(s);
        }
    }
}
