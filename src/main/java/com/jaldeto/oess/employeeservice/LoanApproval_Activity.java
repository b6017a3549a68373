/*
 * Shows one loan request to an approver and posts the approver's decision to the web service.
 * onCreate reads the document serial, employee number and flag from the launching intent, locks
 * most fields, and starts LoanApprovalData, which fetches the loan details in the background and
 * fills the form. The approve menu item opens a dialog whose buttons start PostDecision with a
 * decision code of "0", "1" or "2", sent together with the typed description and the document
 * serial. Both tasks share the ErrNo and ErrMsg fields, and each onPostExecute picks its message
 * or action from ErrNo. PostDecision depends on values the details load fills: the date shown in
 * the form, DocSrl and E_Mail.
 */
package com.jaldeto.oess.employeeservice;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.gen.SendMail;
import com.jaldeto.oess.gen.Utilities;
import com.jaldeto.oess.model.LoanItems;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanApproval_Activity extends BaseActivity {

    EditText ala_ed_doctype, ed_docno, ed_docdate, ed_empno, ed_empname, ed_articlename,
            ed_currency, ed_amount, ed_count, ed_reason, et_ala_granul1, et_ala_granul2, et_ala_granul3;

    LinearLayout ll_caluse;
    TextView tv_type, tv_guarantorempno1, tv_guarantorempno2, tv_guarantorempno3;


    /**
     * Values parsed from the LoanDtls response. The strings read from optional keys keep their
     * previous value, null at first, when a key is missing, and onPostExecute checks Artcl_nm for
     * null to decide what to show.
     */
    String Docempno, DocSrl, DocDate, CurCode, DocDsc, Artcl_nm, EmpName, GrtrName1, GrtrName2, GrtrName3,
            InstlCntT_CNT, E_Mail;
    /**
     * A guarantor number of 0 is shown as an empty guarantor box rather than as "0-name".
     */
    int DocAmt, Grtr1, Grtr2, Grtr3, TypNo, ArtclNo, EmpNo, DocNo;


    /**
     * Comes from the intent. "1" hides the approve button and "2" hides the reject button; both
     * also show the not-approved button, and any other value leaves the buttons as the layout
     * defines them.
     */
    String flag;

    String Defaultlang = "";

    /**
     * Shared by both tasks. 0 is success, 10 a JSON failure, 1001 any other exception (shown with
     * ErrMsg), and 1002 no response or "NoConnect". 10, 50 and 100 all show the server-error
     * message.
     */
    int ErrNo;
    String ErrMsg;


    EditText et_description;
    /**
     * Kept in a field so PostDecision.onPostExecute can dismiss the dialog that started it.
     */
    Dialog dialog;

    TextInputLayout type;

    GlobalVar globalVar;
    LoanItems item = new LoanItems();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // DocSrl starts as the intent value and is replaced later by the DOC_SRL the server
        // returns.
        DocSrl = getIntent().getExtras().getString("DocSer");
        Docempno = getIntent().getExtras().getString("Docempno");
        flag = getIntent().getExtras().getString("flag");


        globalVar = new GlobalVar(LoanApproval_Activity.this);
        Defaultlang = Locale.getDefault().getLanguage();
        // globalVar gets the device language before the details request, which asks globalVar for
        // a language flag to put in the URL.
        globalVar.getlangValue(Defaultlang);


        setContentView(R.layout.activity_loan_approve);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.title_ln_approve);


        ll_caluse = (LinearLayout) findViewById(R.id.ll_caluse);


        ed_docno = (EditText) findViewById(R.id.ala_ed_docNo);
        ed_docdate = (EditText) findViewById(R.id.ala_ed_docdate);
        ed_empno = (EditText) findViewById(R.id.ala_ed_empno);
        ed_empname = (EditText) findViewById(R.id.ala_ed_name);
        ed_articlename = (EditText) findViewById(R.id.ala_ed_articleno);
        ed_currency = (EditText) findViewById(R.id.ala_ed_currency);
        ed_amount = (EditText) findViewById(R.id.ala_ed_amount);
        ed_count = (EditText) findViewById(R.id.ala_ed_noofInstallments);
        ed_reason = (EditText) findViewById(R.id.ala_ed_reason);

        et_ala_granul1 = (EditText) findViewById(R.id.et_ala_granul1);
        et_ala_granul2 = (EditText) findViewById(R.id.et_ala_granul2);
        et_ala_granul3 = (EditText) findViewById(R.id.et_ala_granul3);


        ala_ed_doctype = (EditText) findViewById(R.id.ala_ed_doctype);

        type = (TextInputLayout) findViewById(R.id.type);
        type.setVisibility(View.VISIBLE);


        // Removing focus, cursor and key listener makes the box read-only for the user while
        // setText from code still works.
        ala_ed_doctype.setFocusable(false);
        ala_ed_doctype.setCursorVisible(false);
        ala_ed_doctype.setKeyListener(null);

        et_ala_granul1.setFocusable(false);
        et_ala_granul1.setCursorVisible(false);
        et_ala_granul1.setKeyListener(null);

        et_ala_granul2.setFocusable(false);
        et_ala_granul2.setCursorVisible(false);
        et_ala_granul2.setKeyListener(null);

        et_ala_granul3.setFocusable(false);
        et_ala_granul3.setCursorVisible(false);
        et_ala_granul3.setKeyListener(null);


        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_guarantorempno1 = (TextView) findViewById(R.id.tv_guarantorempno1);
        tv_guarantorempno2 = (TextView) findViewById(R.id.tv_guarantorempno2);
        tv_guarantorempno3 = (TextView) findViewById(R.id.tv_guarantorempno3);

        // The guarantor labels and ll_caluse are hidden here and nothing in this class shows them
        // again.
        tv_type.setVisibility(View.GONE);
        tv_guarantorempno1.setVisibility(View.GONE);
        tv_guarantorempno2.setVisibility(View.GONE);
        tv_guarantorempno3.setVisibility(View.GONE);


        ll_caluse.setVisibility(View.GONE);


        // The first load starts at once. The refresh menu item starts another task, which
        // overwrites the same fields.
        LoanApprovalData loanApprovalData = new LoanApprovalData();
        loanApprovalData.execute();


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // home, approve and refresh are handled here, and super is still called afterwards for
        // every item.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.approve:
                makedecision();
                break;
            case R.id.refresh:
                LoanApprovalData loanApprovalData = new LoanApprovalData();
                loanApprovalData.execute();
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
     * Builds a new dialog on every call and replaces the dialog and et_description fields, so
     * PostDecision always reads and dismisses the latest one.
     */
    public void makedecision() {

        dialog = new Dialog(LoanApproval_Activity.this);

        dialog.setTitle(getString(R.string.makedecisionTitle));
        // requestWindowFeature has to come before setContentView. With no title feature, the title
        // set above is not displayed.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.desiciondlg);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        et_description = (EditText) dialog.findViewById(R.id.ddlg_et_description);
        Button btn_approve = (Button) dialog.findViewById(R.id.dd_btnapprove);
        Button btn_reject = (Button) dialog.findViewById(R.id.dd_btnreject);
        Button btn_cancel = (Button) dialog.findViewById(R.id.dd_btncancel);
        Button btn_notapproved = (Button) dialog.findViewById(R.id.dd_btnnotapprvd);


        // Example: with flag "2" the dialog shows approve, not-approved and cancel.
        if (flag.equals("1")) {
            btn_approve.setVisibility(View.GONE);
            btn_notapproved.setVisibility(View.VISIBLE);
        } else if (flag.equals("2")) {
            btn_reject.setVisibility(View.GONE);
            btn_notapproved.setVisibility(View.VISIBLE);
        }


        // Every decision button needs a non-empty description. An empty box only gets an error
        // hint and nothing is posted. The codes are not-approved "0", approve "1" and reject "2".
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

        btn_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (et_description.getText().length() == 0) {
                    et_description.setError(getResources().getString(R.string.msg_Enter_Desc));

                } else {


                    PostDecision postDecision = new PostDecision();
                    postDecision.execute("1");

                }

            }
        });


        btn_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (et_description.getText().length() == 0) {
                    et_description.setError(getResources().getString(R.string.msg_Enter_Desc));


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
     * Replaces the locale in the shared Resources configuration so later string lookups use lang.
     * Views that are already inflated keep their text.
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
        // The inflated menu supplies the approve and refresh items handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.approvalmenu, menu);
        return true;
    }

    public void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message,
                Toast.LENGTH_LONG)
                .show();
    }


    class LoanApprovalData extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;

        /**
         * The spinner cannot be cancelled, so input is blocked until onPostExecute dismisses it.
         */
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(LoanApproval_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();


            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Exceptions become error codes here instead of propagating, because onPostExecute
            // looks only at ErrNo and ErrMsg.
            try {

                loanApprovalData();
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


        private void loanApprovalData() throws JSONException, Exception {
            // Resets the shared error state left by an earlier run. Every path below sets ErrNo
            // again.
            ErrNo = 1001;
            ErrMsg = "";


            WsPublicVar wsPublicVar = new WsPublicVar(LoanApproval_Activity.this);

            String MethodsUrl = wsPublicVar.loanDetails(DocSrl, Docempno, globalVar.getLangFlag("1"));
            Log.d("MethodsUrl", MethodsUrl);
            ServiceHandler sh = new ServiceHandler(LoanApproval_Activity.this);
            // The reply may be null or the literal "NoConnect"; both cases are checked before
            // parsing.
            String jsonStr = sh.makeServiceCall(MethodsUrl, 1);


            if (jsonStr != null && !jsonStr.equals("NoConnect")) {

                JSONObject jsonObj = new JSONObject(jsonStr);

                JSONArray jsonArray = jsonObj.getJSONArray("LoanDtls");
                // Every entry overwrites the same fields, so with several entries the last one
                // wins. With an empty array the fields keep their old values and err_no alone
                // decides the outcome.
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    TypNo = jsonObject.getInt("TYP_NO");
                    ArtclNo = jsonObject.getInt("ARTCL_NO");


                    // ARTCL_NM may be absent. The failure is swallowed so the remaining keys are
                    // still read.
                    try {
                        Artcl_nm = jsonObject.getString("ARTCL_NM");
                    } catch (Exception ex) {
                    }


                    // Overwrites the intent serial, so PostDecision posts the serial the server
                    // returned.
                    DocSrl = jsonObject.getString("DOC_SRL");
                    DocNo = jsonObject.getInt("DOC_NO");
                    DocDate = jsonObject.getString("DOC_DATE");
                    EmpNo = jsonObject.getInt("EMP_NO");
                    EmpName = jsonObject.getString("EMP_NM");
                    CurCode = jsonObject.getString("CUR_CODE");
                    DocAmt = jsonObject.getInt("DOC_AMT");
                    DocDsc = jsonObject.getString("DOC_DSC");
                    // getInt throws when a key is missing or not numeric. That throw aborts the
                    // whole load with ErrNo 10.
                    Grtr1 = jsonObject.getInt("EMP_NO_GRNTR1");
                    Grtr2 = jsonObject.getInt("EMP_NO_GRNTR2");
                    Grtr3 = jsonObject.getInt("EMP_NO_GRNTR3");


                    try {
                        GrtrName1 = jsonObject.getString("EMP_NO_GRNTR1_NM");

                    } catch (Exception e) {
                    }


                    try {
                        GrtrName2 = jsonObject.getString("EMP_NO_GRNTR2_NM");

                    } catch (JSONException e) {
                    }


                    try {
                        GrtrName3 = jsonObject.getString("EMP_NO_GRNTR3_NM");

                    } catch (Exception e) {
                    }

                    // Kept as a string and shown exactly as received.
                    InstlCntT_CNT = jsonObject.getString("INSTLMNT_CNT");


                    try {
                        // A missing E_MAIL leaves E_Mail unset, and no mail is sent after a
                        // decision.
                        E_Mail = jsonObject.getString("E_MAIL");

                    } catch (JSONException e) {
                    }

                }




                // err_no is read as a string and parsed. A value such as "x" raises
                // NumberFormatException, which is not a JSONException, so the outer catch sets
                // ErrNo 1001 and shows its message.
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());

            } else {
                // Both branches give 1002; only the null reply is also logged.
                if ("NoConnect".equals(jsonStr)) {
                    ErrNo = 1002;
                } else {
                    ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");

                }

            }


        }


        @Override
        protected void onPostExecute(Void aVoid) {


            progressDialog.dismiss();

            // A code not matched below, such as err_no 7, leaves the form unchanged and shows no
            // message.
            if (ErrNo == 0) {


                ed_docno.setText(DocNo + "");
                // Example: TypNo 1 shows "1- " followed by the general label; TypNo 3 shows just
                // "3".
                if (TypNo == 1) {
                    ala_ed_doctype.setText(TypNo + "- " + getResources().getString(R.string.mnu_general));

                } else {
                    ala_ed_doctype.setText(TypNo + "");
                }
                ed_docdate.setText(DocDate + "");
                ed_empno.setText(EmpNo + "");
                ed_empname.setText(EmpName + "");


                // Example: ArtclNo 5 with name "Car" shows "5-Car"; with no name it shows "5".
                if (Artcl_nm != null) {
                    ed_articlename.setText(ArtclNo + "-" + Artcl_nm);
                } else {
                    ed_articlename.setText(ArtclNo + "");
                }

                ed_currency.setText(CurCode + "");
                ed_amount.setText(DocAmt + "");
                ed_count.setText(InstlCntT_CNT);
                ed_reason.setText(DocDsc + "");


                // Reason, amount and currency become read-only only after a successful load.
                ed_reason.setFocusable(false);
                ed_reason.setCursorVisible(false);
                ed_reason.setKeyListener(null);

                ed_amount.setFocusable(false);
                ed_amount.setCursorVisible(false);
                ed_amount.setKeyListener(null);

                ed_currency.setFocusable(false);
                ed_currency.setCursorVisible(false);
                ed_currency.setKeyListener(null);

                // Example: Grtr1 1234 with GrtrName1 "Ali" shows "1234-Ali".
                if (Grtr1 == 0) {
                    et_ala_granul1.setText("");
                } else {
                    et_ala_granul1.setText(Grtr1 + "-" + GrtrName1);
                }


                if (Grtr2 == 0) {
                    et_ala_granul2.setText("");
                } else {
                    et_ala_granul2.setText(Grtr2 + "-" + GrtrName2);
                }


                if (Grtr3 == 0) {
                    et_ala_granul3.setText("");
                } else {
                    et_ala_granul3.setText(Grtr3 + "-" + GrtrName3);
                }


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
     * Posts one decision. The decision code passed to execute is returned from doInBackground so
     * onPostExecute can choose the mail text.
     */
    class PostDecision extends AsyncTask<String, Void, String> {

        ProgressDialog progressDialog;
        String description = null;

        String date = null;


        protected void onPreExecute() {


            progressDialog = new ProgressDialog(LoanApproval_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();

            // The description and date are read here on the UI thread, because doInBackground runs
            // off it and must not touch views.
            description = et_description.getText().toString();

            date = ed_docdate.getText().toString();


            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... params) {

            try {

                postLoanApproval(params[0]);
            } catch (JSONException e) {
                e.printStackTrace();
                ErrNo = 10;
                ErrMsg = "Exception\n" + e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception\n" + e.getMessage();
            }
            // Returns the decision code even after a failure; onPostExecute uses it only when
            // ErrNo is 0.
            return params[0];
        }

        private void postLoanApproval(String param) throws JSONException, Exception {
            ErrNo = 1001;
            ErrMsg = "";

            WsPublicVar wsPublicVar = new WsPublicVar(LoanApproval_Activity.this);


            // The payload is {"LoanDtls":[{APRV_EMP_NO, APRVD_EMP_FLG, APRV_EMP_DATE,
            // APRV_EMP_DSC, DOC_SRL}]}, with one entry per post.
            JSONObject connectionParaJson = new JSONObject();


            JSONArray jsonArray = new JSONArray();

            JSONObject connectionPara = new JSONObject();


            connectionParaJson.put("APRV_EMP_NO", globalVar.getEmpno(""));
            connectionParaJson.put("APRVD_EMP_FLG", param);
            // The date sent is the loan's document date taken from the form, not the current date,
            // so it is empty if the details never loaded.
            connectionParaJson.put("APRV_EMP_DATE", date);


            connectionParaJson.put("APRV_EMP_DSC", description);
            connectionParaJson.put("DOC_SRL", DocSrl);

            jsonArray.put(connectionParaJson);


            connectionPara.put("LoanDtls", jsonArray);
            Log.d("postPaylload", connectionPara.toString());


            String MethodsUrl = wsPublicVar.loanDecisions();

            ServiceHandler sh = new ServiceHandler(LoanApproval_Activity.this);
            // Sent as a POST with the JSON text as the body. The reply is handled like the details
            // reply, except that only Result.err_no is read.
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionPara.toString());
            Log.d("jsonStr", String.valueOf(jsonStr));


            if (jsonStr != null && !jsonStr.equals("NoConnect")) {

                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());

            } else {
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

            // Both windows close whatever the outcome, so after a failure the user reopens the
            // dialog from the approve item and types the description again.
            dialog.dismiss();
            progressDialog.dismiss();


            if (ErrNo == 0) {

                // Stores update=true in the UpdateEmployeeRequest preferences. commit writes it
                // before finish runs.
                SharedPreferences sharedPref = getSharedPreferences("UpdateEmployeeRequest", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean("update", true);
                editor.commit();



                // Mail goes out only when an address was loaded and the code is "1" or "2"; a
                // not-approved decision ("0") sends none.
                if (E_Mail != null) {
                    SendMail sendMail = new SendMail(LoanApproval_Activity.this);
                    if (s.equals("1")) {

                        sendMail.sendMail(E_Mail, getResources().getString(R.string.C_Loean_Req), LoanApproval_Activity.this.getResources().getString(R.string.btn_approve) + " :- " + et_description.getText().toString());

                    } else if (s.equals("2")) {
                        sendMail.sendMail(E_Mail, getResources().getString(R.string.C_Loean_Req), LoanApproval_Activity.this.getResources().getString(R.string.btn_reject) + " :- " + et_description.getText().toString());
                    }
                }

                // The screen closes only on success; on failure it stays open with a toast.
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
    public void onBackPressed() {

        // Back, and the home item that calls onBackPressed, are routed through
        // Utilities.onBackPressed instead of the default behaviour.
        Utilities.onBackPressed(LoanApproval_Activity.this);

    }


}
