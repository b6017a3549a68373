/*
 * Shows one trust finance request for an approver to decide on, then posts the decision to the web
 * service. onCreate reads the document serial, document employee number and flag from the
 * launching intent and starts GetTrustFinanceRequests, which fetches the request and fills the
 * read-only form. The approve menu item opens a decision dialog whose buttons start PostDecision
 * with a decision code ("1" approve, "0" not approved, "2" reject). Both background tasks report
 * through the shared ErrNo and ErrMsg fields, which their onPostExecute methods turn into form
 * updates, toasts or closing the screen.
 */
package com.jaldeto.oess.employeeservice;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.gen.SendMail;
import com.jaldeto.oess.gen.Utilities;
import com.jaldeto.oess.model.FinanceItems;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrustApproval_Activity extends BaseActivity {

    /**
     * DocSrl, Docempno and flag come from the intent extras "DocSer", "Docempno" and "flag";
     * DocSrl and Docempno go into the fetch URL, DocSrl and flag are used again when deciding.
     */
    String DocSrl,Docempno,flag,Mailid;
    TextView tv_type,textView3;
    EditText ed_docno,ed_docdate,ed_empname,ed_currency,ed_amount,ed_reason,ed_exRate,ed_empno,ed_reqType;
    EditText et_description;
    FinanceItems item = new FinanceItems();
    String ErrMsg;
    /**
     * Result code written by both background tasks and read on the UI thread: 0 success, 10 JSON
     * parse failure, 1001 other exception (ErrMsg holds the text), 1002 no response or
     * "NoConnect", 50 and 100 map to the server-error message.
     */
    int ErrNo;
    Dialog dialog;
    /**
     * Device language, captured before the layout is set and passed to globalVar.getlangValue.
     */
    String Defaultlang="";
    GlobalVar globalVar;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() is dereferenced directly, so this screen must be started with an intent
        // carrying extras.
        DocSrl = getIntent().getExtras().getString("DocSer");
        Docempno = getIntent().getExtras().getString("Docempno");
        flag = getIntent().getExtras().getString("flag");
        globalVar = new GlobalVar(this);

        Defaultlang = Locale.getDefault().getLanguage();
        globalVar.getlangValue(Defaultlang);
        setContentView(R.layout.activity_trustinfinapprovalform);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.title_trust_approve);
        ed_reqType = (EditText) findViewById(R.id.ed_tfa_type);
        ed_docno = (EditText) findViewById(R.id.ataf_docno);
        ed_docdate = (EditText) findViewById(R.id.ataf_docdate);
        ed_empno = (EditText) findViewById(R.id.ataf_empno);
        ed_empname = (EditText) findViewById(R.id.ataf_empname);
        ed_currency = (EditText) findViewById(R.id.ataf_currnecy);
        ed_amount = (EditText) findViewById(R.id.ataf_amount);
        ed_reason = (EditText) findViewById(R.id.ataf_reason);
        ed_exRate = (EditText) findViewById(R.id.ed_tfa_exrate);
        textView3 = (TextView) findViewById(R.id.textView3);
        // The two labels are hidden before any data loads, so they never show on this screen.
        textView3. setVisibility(View.GONE);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_type. setVisibility(View.GONE);

        // Setting the key listener to null, along with removing focus and the cursor, keeps the
        // reason field display-only.
        ed_reason.setFocusable(false);
        ed_reason.setCursorVisible(false);
        ed_reason.setKeyListener(null);

        ed_reqType.setFocusable(false);
        ed_reqType.setCursorVisible(false);
        ed_reqType.setKeyListener(null);

        // The first load runs here; the refresh menu item repeats the same fetch with a new task
        // instance, since an AsyncTask can run only once.
        GetTrustFinanceRequests getTrustFinanceRequests = new GetTrustFinanceRequests();
        getTrustFinanceRequests.execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {


            case android.R.id.home:
                onBackPressed();

                break;


            case R.id.approve:
                makedecision();
                break;


            case R.id.refresh:


                GetTrustFinanceRequests getTrustFinanceRequests = new GetTrustFinanceRequests();
                getTrustFinanceRequests.execute();
                break;

            default:
                break;
        }

        // Handled items still fall through to the superclass, so its return value decides whether
        // the selection counts as consumed.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);

    }

    /**
     * Builds a fresh dialog on each call and replaces the dialog and et_description fields, which
     * PostDecision later reads.
     */
    public void makedecision() {
        dialog = new Dialog(this);
        dialog.setTitle(getString(R.string.msg_Make_Decision));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.desiciondlg);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        et_description = (EditText) dialog.findViewById(R.id.ddlg_et_description);

        Button btn_approve = (Button) dialog.findViewById(R.id.dd_btnapprove);
        Button btn_reject = (Button) dialog.findViewById(R.id.dd_btnreject);
        Button btn_cancel = (Button) dialog.findViewById(R.id.dd_btncancel);
        Button btn_notapproved = (Button) dialog.findViewById(R.id.dd_btnnotapprvd);


        // Flag "1" swaps approve for not-approved and flag "2" swaps reject for not-approved; any
        // other flag leaves the visibilities set by the layout.
        if (flag.equals("1")) {
            btn_approve.setVisibility(View.GONE);
            btn_notapproved.setVisibility(View.VISIBLE);
        } else if (flag.equals("2")) {
            btn_reject.setVisibility(View.GONE);
            btn_notapproved.setVisibility(View.VISIBLE);
        }


        btn_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty description blocks every decision button: the error shows on the field
                // and no request is sent.
                if (et_description.getText().length() == 0) {
                    et_description.setError(getString(R.string.msg_Enter_Desc));


                } else {
                    PostDecision postDecision = new PostDecision();
                    postDecision.execute("1");
                }
            }
        });

        btn_notapproved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_description.getText().length() == 0) {
                    et_description.setError(getResources().getString(R.string.msg_Enter_Desc));


                } else {
                    PostDecision postDecision = new PostDecision();
                    postDecision.execute("0");
                }
            }
        });


        btn_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_description.getText().length() == 0) {
                    et_description.setError(getString(R.string.msg_Enter_Desc));


                } else {
                    PostDecision postDecision = new PostDecision();
                    postDecision.execute("2");
                }

            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Sends one decision; the String parameter is the decision code, which is also returned so
     * onPostExecute knows which mail to send.
     */
    class PostDecision extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;
        String description = null;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(TrustApproval_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            // The description is read here on the UI thread, before doInBackground runs, so later
            // edits in the dialog do not change what is posted.
            description = et_description.getText().toString();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Any exception from building the payload, the call or the parse is turned into an
                // error code here rather than escaping the task.
                postTrustApproval(params[0]);
            } catch (JSONException e) {
                e.printStackTrace();
                ErrNo = 10;
                ErrMsg = "Exception\n" + e.getMessage();

            } catch (Exception e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception\n" + e.getMessage();

            }
            return params[0];

        }


        private void postTrustApproval(String param) throws JSONException, Exception {
            // ErrNo starts at 1001 with an empty ErrMsg, so a path that never reaches err_no still
            // reports as a local failure.
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(TrustApproval_Activity.this);

            JSONObject connectionParaJson = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject connectionPara = new JSONObject();

            // The payload is {"FinanceDtls":[{EMP_NO, APRVD_EMP_FLG, EMP_DSC, DOC_SRL}]}, a
            // one-item array holding the approver's number, the decision code, the description and
            // the document serial.
            connectionParaJson.put("EMP_NO", globalVar.getEmpno(""));
            connectionParaJson.put("APRVD_EMP_FLG", param);
            connectionParaJson.put("EMP_DSC", description);
            connectionParaJson.put("DOC_SRL", DocSrl);

            jsonArray.put(connectionParaJson);
            connectionPara.put("FinanceDtls", jsonArray);

            // The logged payload includes the approver's free-text description.
            Log.d("postPaylload", connectionPara.toString());


            String MethodsUrl = wsPublicVar.financeDecisions();

            ServiceHandler sh = new ServiceHandler(TrustApproval_Activity.this);

            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionPara.toString());

            Log.d("jsonStr", String.valueOf(jsonStr));
            // Only a real response body is parsed; its "Result.err_no" becomes ErrNo, and a
            // missing key or non-numeric value raises an exception that doInBackground maps to 10
            // or 1001.
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {

                JSONObject resultJsonObject = new JSONObject(jsonStr).getJSONObject("Result");
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());

            } else if ("NoConnect".equals(jsonStr)) {
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }


        }

        @Override
        protected void onPostExecute(String s) {
            // The decision dialog closes even on failure, so a retry means opening it again from
            // the menu.
            dialog.dismiss();
            progressDialog.dismiss();
            if (ErrNo == 0) {
                // On success a boolean "update" is stored in the "UpdateEmployeeRequest"
                // preferences before the screen finishes.
                SharedPreferences.Editor editor = getSharedPreferences("UpdateEmployeeRequest", MODE_PRIVATE).edit();
                editor.putBoolean("update", true);
                editor.commit();


                // Mail is sent only when Mailid is set, and only for approve ("1") or reject
                // ("2"); a not-approved ("0") decision sends none.
                if (Mailid != null) {
                    SendMail sendMail = new SendMail(TrustApproval_Activity.this);
                    if (s.equals("1")) {

                        sendMail.sendMail(Mailid, getResources().getString(R.string.mail_Trust_sub),
                                getResources().getString(R.string.btn_approve) + " :- " + et_description.getText().toString());
                    } else if (s.equals("2")) {

                        sendMail.sendMail(Mailid, getResources().getString(R.string.mail_Trust_sub),
                                getResources().getString(R.string.btn_reject) + " :- " + et_description.getText().toString());
                    }

                }
                // The screen closes only on ErrNo 0; error codes leave it open with a toast.
                finish();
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


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.approvalmenu, menu);
        return true;
    }

    /**
     * Loads one request by employee number, language flag and document serial; the parsed values
     * stay in this task's fields until onPostExecute copies them into the form.
     */
    public class GetTrustFinanceRequests extends AsyncTask<Void, Void, Void> {

        String finEmail, docNo, empNo, reqTyp, docDate,
                empName, finAmt, finCur, exRate, finReason;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(TrustApproval_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                getTrustFinRequests();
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

        private void getTrustFinRequests() throws JSONException, Exception {
            ErrNo = 1001;
            ErrMsg = "";

            WsPublicVar wsPublicVar = new WsPublicVar(TrustApproval_Activity.this);
            // The URL carries Docempno, the value of globalVar.getLangFlag("1") and DocSrl.
            String MethodsUrl = wsPublicVar.trstFinanceRequests(Docempno,globalVar.getLangFlag("1"),DocSrl);

            Log.d("MethodsUrl", MethodsUrl);

            ServiceHandler sh = new ServiceHandler(TrustApproval_Activity.this);
            // The GET response is expected to hold a "TrstFinanceDtls" array and a "Result" object
            // with "err_no".
            String jsonStr = sh.makeServiceCall(MethodsUrl, 1);



            if (jsonStr != null && !jsonStr.equals("NoConnect")) {

                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONArray jsonArray = jsonObj.getJSONArray("TrstFinanceDtls"); // JSON Array


                // the last request in the list fills the form
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);


                    docNo = jsonObject.getString("DOC_NO");
                    empNo = jsonObject.getString("EMP_NO");
                    empName = jsonObject.getString("EMP_NM");
                    reqTyp = jsonObject.getString("TYP_NO");
                    docDate = jsonObject.getString("DOC_DATE");
                    finAmt = jsonObject.getString("DOC_AMT");
                    finCur = jsonObject.getString("CUR_CODE");
                    exRate = jsonObject.getString("CUR_RATE");
                    finReason = jsonObject.getString("DOC_DSC");
                    // E_MAIL is optional in each item: a missing key is ignored and finEmail keeps
                    // its previous value.
                    try {
                        finEmail = jsonObject.getString("E_MAIL");
                    } catch (JSONException e) {
                    }
                }
                // err_no is read after the loop, so a missing "Result" raises a JSONException and
                // ErrNo becomes 10 even though the array parsed.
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
            progressDialog.dismiss();
            // The form is filled only when the server reported 0; on any error the fields keep
            // their earlier text.
            if (ErrNo == 0) {
                Mailid = finEmail;
                ed_docno.setText(docNo);
                ed_empno.setText(empNo);

                // Type "1" (after trimming) gets a label appended, so " 1" is shown as " 1- "
                // followed by the general-type label; any other type shows the raw value.
                if (reqTyp.trim().equals("1")) {
                    ed_reqType.setText(reqTyp + "- " + getResources().getString(R.string.mnu_general));
                } else {
                    ed_reqType.setText(reqTyp);
                }

                ed_docdate.setText(docDate);
                ed_empname.setText(empName);
                ed_currency.setText(finCur);
                ed_amount.setText(finAmt);
                ed_reason.setText(finReason);
                ed_exRate.setText(exRate);
                // Removing focus from the amount field after loading keeps the loaded amount from
                // being edited.
                ed_amount.setFocusable(false);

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
     * Replaces the locale in the shared resource configuration, which affects strings read
     * afterwards through these resources.
     */
    public void setLocale(String lang) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    /**
     * Uses the application context and a long duration, so the toast stays up after finish()
     * closes the activity.
     */
    public void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // Back presses, including the action-bar home button routed through onOptionsItemSelected,
        // are handed to Utilities.onBackPressed instead of the default behaviour.
        Utilities.onBackPressed(this);

    }
}
