/*
 * Runs the password-change screen: it fills the user name from GlobalVar, checks the three
 * password fields locally, then sends the old and new password to the web service on a background
 * thread and reports the outcome. The update button's listener starts a ChangePassword task only
 * after every field is filled and the two new entries match. The task reads the fields on the UI
 * thread, posts the JSON in doInBackground, and leaves an error code in the activity fields ErrNo
 * and ErrMsg. onPostExecute turns that code into a toast, or closes the screen on success.
 */
package com.jaldeto.oess.employeeservice;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.gen.Utilities;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordChangeActivity extends BaseActivity {

    EditText et_name, et_oldPassword, et_newPassword, et_ConformPassword;
    TextInputLayout til_oldpass;
    Button btn_update, btn_cancel;

    GlobalVar globalVar;
    String Defaultlang = "";
    String ErrMsg = "";
    /**
     * ErrNo and ErrMsg are written by ChangePassword on its worker thread and read back in
     * onPostExecute, so they carry the whole result of one request.
     */
    int ErrNo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalVar = new GlobalVar(PasswordChangeActivity.this);
        Defaultlang = Locale.getDefault().getLanguage();
        globalVar.getlangValue(Defaultlang);
        setContentView(R.layout.activity_password_change);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setTitle(R.string.mnu_Psswrd_Chang);

        et_name = (EditText) findViewById(R.id.ed_name);
        et_oldPassword = (EditText) findViewById(R.id.ed_oldpassword);
        et_newPassword = (EditText) findViewById(R.id.ed_newPassword);
        et_ConformPassword = (EditText) findViewById(R.id.ed_ConformPassword);
        til_oldpass = (TextInputLayout) findViewById(R.id.tll_olspassword);
        btn_update = (Button) findViewById(R.id.btn_update);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);


        et_name.setText(globalVar.getUserName(""));
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first empty field gets an error, checked in the order old, new,
                // confirm; with the old password filled and both new fields empty, only the
                // new-password field is marked.
                if (et_oldPassword.getText().toString().length()==0 || et_newPassword.getText().toString().length() == 0 || et_ConformPassword.getText().toString().length()==0){
                    if (et_oldPassword.getText().toString().length()==0){
                        et_oldPassword.setError(getResources().getString(R.string.msg_pwd_old_empty));
                    } else if(et_newPassword.getText().toString().length() == 0){
                        et_newPassword.setError(getResources().getString(R.string.msg_enterNewPassword));
                    } else if (et_ConformPassword.getText().toString().length()==0) {
                        et_ConformPassword.setError(getResources().getString(R.string.msg_enterConformPassword));
                    }
                } else {
                    // The match check happens here on the device, which is why the request body
                    // carries only the old and new password.
                    if (et_newPassword.getText().toString().equals(et_ConformPassword.getText().toString())){
                        // An AsyncTask instance can run only once, so every tap builds a new
                        // ChangePassword.
                        new ChangePassword().execute();
                    } else {
                        et_ConformPassword.setError(getResources().getString(R.string.msg_pwd_didnotmatch));
                    }
                }
            }
        });
    }

    public void setLocale(String lang) {
        Resources res = getResources();
        // Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    /**
     * Shows a long toast on the application context, used for every error outcome of the request.
     */
    public void showMessage(String message) {
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The home arrow goes through the same path as the hardware back key, then falls
                // through to the superclass handler.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back navigation is handed to Utilities.onBackPressed rather than the default finish
        // behaviour.
        Utilities.onBackPressed(PasswordChangeActivity.this);
    }


    /**
     * Background request that changes the password; it has no result value and reports only
     * through ErrNo and ErrMsg.
     */
    class ChangePassword extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        String oldPassword = "";
        String newPassword = "";
        String conformPassword = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(PasswordChangeActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();

            // The field texts are copied here because onPreExecute runs on the UI thread, while
            // doInBackground must not touch the views.
            oldPassword = et_oldPassword.getText().toString();
            newPassword = et_newPassword.getText().toString();
            conformPassword = et_ConformPassword.getText().toString();

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                changePassword();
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

        private void changePassword() throws JSONException, Exception {
            // Presetting 1001 with an empty message means that if nothing later sets a code,
            // onPostExecute shows an empty toast.
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(PasswordChangeActivity.this);
            JSONObject passwordJson = new JSONObject();
            JSONObject connectionPara = new JSONObject();
            passwordJson.put("oldPassword", oldPassword);
            passwordJson.put("newPassword", newPassword);
            // The body sent is {"Password_Dtls":{"oldPassword":...,"newPassword":...}}.
            connectionPara.put("Password_Dtls", passwordJson);

            // The target URL is built from the stored employee number and language flag.
            String MethodsUrl = wsPublicVar.setNewPassword(globalVar.getEmpno(""), globalVar.getLangFlag(""));
            ServiceHandler sh = new ServiceHandler(PasswordChangeActivity.this);
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionPara.toString());

            Log.d("jsonStr", String.valueOf(jsonStr));
            // A null reply and the literal "NoConnect" both end as 1002, the connection-error
            // message.
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONObject resultJsonObject = jsonObject.getJSONObject("Result");
                // A non-numeric err_no makes parseInt throw NumberFormatException, which lands in
                // the generic catch as 1001.
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());

                Log.d("Number","" + ErrNo );
            } else {
                if ("NoConnect".equals(jsonStr)) {
                    ErrNo = 1002; // Connection Error
                } else {
                    ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            // Only 0 closes the screen; 1001, 10/50/100, 1002 and 101 to 104 each show a message,
            // and any other code leaves the screen open with no message.
            if (ErrNo == 0) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_passwordChanegd), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                if (ErrNo == 1001) {
                    showMessage(ErrMsg);
                } else if ( ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                    showMessage(getResources().getString(R.string.msg_Error_Server));
                } else if (ErrNo == 1002) {
                    showMessage(getResources().getString(R.string.msg_Error_Connection));
                } else if (ErrNo == 101) {
                    showMessage(getResources().getString(R.string.msg_nopassword));
                } else if (ErrNo == 102) { // No types
                    showMessage(getResources().getString(R.string.msg_err_notypes));
                } else if (ErrNo == 103){ // old password does not match
                    showMessage(getResources().getString(R.string.msg_pwd_old_didnotmatch));
                } else if (ErrNo == 104){ // oldPassword is empty
                    showMessage(getResources().getString(R.string.msg_pwd_old_empty));
                }
            }
            super.onPostExecute(aVoid);
        }
    }
}
