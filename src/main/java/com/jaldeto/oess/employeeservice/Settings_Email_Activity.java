/*
 * Shows a form for emailing a colleague chosen from a list fetched from the web service. onCreate
 * wires the views and starts ToEmployeeName, which runs getEmpName off the UI thread to fill three
 * parallel lists, then binds them to the TO, CC and BCC spinners or shows a toast chosen by ErrNo.
 * Spinner selections store the chosen address in mail, emailCC or emailBcc. The Send button checks
 * the subject, the body and the TO address, then passes mail, emailCC, emailBcc, subject and body
 * to SendMail.
 */
package com.jaldeto.oess.employeeservice;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.gen.SendMail;
import com.jaldeto.oess.gen.Utilities;
import com.jaldeto.oess.grid.CustomGridData;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Settings_Email_Activity extends BaseActivity {
Dialog dialog;

    Spinner TO,CC,BCC;
    EditText subject,compose;
    Button send,cancel;
    LinearLayout llmail;
    CustomGridData customGridData;

    /**
     * mail holds the TO selection's address; it starts empty, so Send is refused with a toast
     * until a TO entry with an address of at least 3 characters is selected.
     */
    String Defaultlang="",mail="",emailCC="",emailBcc="";
    GlobalVar globalVar;
    String ErrMsg="";
    /**
     * ErrNo is written on the background thread and read in onPostExecute; 0 means the list
     * loaded. empNo is overwritten by whichever of the three spinners last picked a colleague.
     */
    int ErrNo,empNo=0,empNo1=0,empNo2=0;
    /** The list load; onDestroy releases its dialog. */
    ToEmployeeName _ToEmployeeName;

    /**
     * Parallel lists: index i in each one describes the same employee, and the TO spinner's
     * positions index them directly (CC's and BCC's one further on, after their blank entry), so
     * all three must keep the same length and order.
     */
    ArrayList<String> empNameList = new ArrayList<String>();
    ArrayList<String> empNos = new ArrayList<String>();
    ArrayList<String> mailid = new ArrayList<String>();
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalVar= new GlobalVar(this);
        Defaultlang= Locale.getDefault().getLanguage();
        globalVar.getlangValue(Defaultlang);
        setContentView(R.layout.activity_settings_mail);

        // Show the back button in the action bar.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.title_email);

        TO = (Spinner) findViewById(R.id.sp_toemp);
        CC = (Spinner) findViewById(R.id.sp_ccemp);
        BCC = (Spinner) findViewById(R.id.sp_bccemp);

        subject= (EditText) findViewById(R.id.ed_msgsub);
        compose= (EditText) findViewById(R.id.ed_compmsg);
        send= (Button) findViewById(R.id.btn_send);
        cancel= (Button) findViewById(R.id.btn_cancel);
        llmail= (LinearLayout) findViewById(R.id.llmail);

        // setLayoutDirection needs API 17, hence the check; language values other than "ar" and
        // "en" keep the layout's default direction.
        if(Build.VERSION.SDK_INT > 16) {
            if (globalVar.getlangValue("").equals("ar")) {
                llmail.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
            } else if (globalVar.getlangValue("").equals("en")) {
                llmail.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
            }
        }

        // The spinners have no adapter until this task's onPostExecute runs, so until then mail
        // stays empty and Send is refused.
        _ToEmployeeName = new ToEmployeeName();
        _ToEmployeeName.execute();

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and only the first failure is shown; with both fields
                // blank, only the subject gets an error.
                if (subject.getText().toString().trim().length() == 0)
                    subject.setError(getString(R.string.msg_enterSubject));
                else if (compose.getText().toString().trim().length() == 0)
                    compose.setError(getString(R.string.msg_enterMessage));

                    else if (mail.trim().length()< 3)
                        Toast.makeText(getApplicationContext(),R.string.tst_nomail,Toast.LENGTH_LONG).show();

                    else {

                        // The confirmation toast is shown directly after the sendMail call.
                        SendMail  sendMail=new SendMail(Settings_Email_Activity.this);
                            sendMail.sendMail(mail,emailCC,emailBcc,subject.getText().toString(),compose.getText().toString());
                        Toast.makeText(getApplicationContext(), R.string.tst_mailsent,Toast.LENGTH_LONG).show();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (_ToEmployeeName.progressDialog != null && _ToEmployeeName.progressDialog.isShowing()) {
            _ToEmployeeName.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The action bar's up arrow is routed to onBackPressed, so it leaves the screen the same way
     * the Cancel button does.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Runs on the AsyncTask's background thread. It presets ErrNo to 1001 so that a throw before
     * Result is read counts as a failure, and it replaces the lists before parsing. It throws
     * JSONException when the reply is not JSON or lacks MessageDtls or Result.
     */
    private void getEmpName() throws JSONException {
        ErrNo = 1001;
        ErrMsg = "";
        WsPublicVar wsPublicVar = new WsPublicVar(this);
        String MethodsUrl = wsPublicVar.getEmployeeName(globalVar.getLangFlag("2"));
        ServiceHandler sh = new ServiceHandler(this);
        String jsonStr = sh.makeServiceCall(MethodsUrl, 1);

        empNameList = new ArrayList<String>();
        empNos = new ArrayList<String>();
        mailid = new ArrayList<String>();
        JSONObject jsonObj = new JSONObject(jsonStr);
        JSONArray contacts = jsonObj.getJSONArray("MessageDtls");
        for (int i = 0; i < contacts.length(); i++) {
            JSONObject c = contacts.getJSONObject(i);
            // The spinner label joins number and name, so EMP_NO "12" shows as "12 - " followed by
            // the name, while empNos keeps just "12".
            empNameList.add(c.getString("EMP_NO") + " - " + c.getString("EMP_NM"));
            empNos.add(c.getString("EMP_NO"));

            // A null E_MAIL still adds an entry, which keeps mailid aligned with the other two
            // lists.
            if (c.isNull("E_MAIL")) {
                mailid.add("-");
            } else {
                mailid.add(c.getString("E_MAIL"));
            }
        }

        JSONObject Result = jsonObj.getJSONObject("Result");
        // optInt returns 0 when err_no is missing or not a number, and 0 is treated as success in
        // onPostExecute.
        ErrNo = Result.optInt("err_no");
    }

    /**
     * onPreExecute shows a non-cancelable spinner dialog, doInBackground fills the lists through
     * getEmpName, and onPostExecute dismisses the dialog and either binds the spinners or reports
     * the error.
     */
    class ToEmployeeName extends AsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Settings_Email_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                getEmpName();
            } catch (JSONException e) {
                e.printStackTrace();
                // JSON failures map to 10, which onPostExecute reports as a server error. Any
                // other exception maps to 1001, which shows ErrMsg with the raw exception message.
                ErrNo = 10;
                ErrMsg = "Exception" + "\n" + e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception" + "\n" + e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();

            // 0 binds the spinners, 1001 shows ErrMsg, 50, 100 and 10 show the server error, and
            // 1002 shows the connection error. Any other code leaves the spinners empty with no
            // message.
            if (ErrNo == 0) {

                // Each spinner gets its own adapter over empNameList, the TO spinner directly and
                // CC and BCC with a blank entry in front.
                ArrayAdapter<String> adptemp = new ArrayAdapter<String>(Settings_Email_Activity.this, R.layout.spinner_item, empNameList);
                adptemp.setDropDownViewResource(R.layout.spinner_dropdownitem);
                TO.setAdapter(adptemp);
                TO.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Integer.parseInt throws NumberFormatException on the UI thread if an
                        // EMP_NO is not a plain integer.
                        empNo = Integer.parseInt(empNos.get(position));
                         mail = mailid.get(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                // CC and BCC start with a blank entry, so a mail goes without copies until a
                // colleague is picked there; position p > 0 is the colleague at p - 1.
                ArrayList<String> copyNames = new ArrayList<String>(empNameList);
                copyNames.add(0, "");
                ArrayAdapter<String> adptemp1 = new ArrayAdapter<String>(Settings_Email_Activity.this, R.layout.spinner_item, copyNames);
                adptemp1.setDropDownViewResource(R.layout.spinner_dropdownitem);
                CC.setAdapter(adptemp1);
                CC.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Only the address is kept for CC; empNo is overwritten here as well, so
                        // it reflects the last spinner that picked a colleague, not the TO choice.
                        if (position > 0) {
                            empNo = Integer.parseInt(empNos.get(position - 1));
                        }
                        emailCC = position > 0 ? mailid.get(position - 1) : "";
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                ArrayAdapter<String> adptemp2 = new ArrayAdapter<String>(Settings_Email_Activity.this, R.layout.spinner_item, copyNames);
                adptemp2.setDropDownViewResource(R.layout.spinner_dropdownitem);
                BCC.setAdapter(adptemp2);
                BCC.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (position > 0) {
                            empNo = Integer.parseInt(empNos.get(position - 1));
                        }
                        emailBcc = position > 0 ? mailid.get(position - 1) : "";
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Replaces the locale in the app's resource configuration; only resources looked up after the
     * call use the new language.
     */
    public void setLocale(String lang) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    public void showMessage(String message) {
        // Uses the application context, so the toast does not depend on this activity's window.
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        Utilities.onBackPressed(this);
    }
}
