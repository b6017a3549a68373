/*
 * Shows one miscellaneous request to an approver and sends the approver's decision back to the web
 * service. onCreate reads the document serial, employee number and flag from the intent, makes the
 * form read-only and starts GetMiscellaneousApproveRequests, which fetches the request in the
 * background and fills the fields on the UI thread. The approve menu item opens a decision dialog
 * whose buttons start PostDecision with a decision code. Both tasks report their result only
 * through the shared ErrNo and ErrMsg fields, which their onPostExecute reads to pick what to
 * show.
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
import com.jaldeto.oess.model.MiscellaneousItems;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *This Activity for manage miscellaneous approve requests.
 */
public class MiscellaneousApproval_Activity extends BaseActivity {

    /**
     * DocSrl is sent with both the fetch and the decision post. ErrNo is written in the background
     * and read in onPostExecute: 0 is success, 10 a JSON parse error, 1001 the default or an
     * unexpected exception (ErrMsg is then shown), 1002 no connection; 50 and 100 from the server
     * get the generic server message.
     */
    String DocSrl, ErrMsg;
    int ErrNo;
    EditText ed_type, ed_docno, ed_docdate, ed_empno, ed_empname, ed_duratinday, ed_fromDate, ed_todate, ed_durtime, et_description, ed_ftime, ed_ttime, ed_reason;
    TextView tv_type;
    GlobalVar globalVar;
    String Defaultlang = "";
    MiscellaneousItems item = new MiscellaneousItems();
    String Docempno;
    /**
     * Read from the "flag" extra; makedecision uses it to pick the dialog buttons: "1" hides
     * approve and "2" hides reject, and either one shows not-approved.
     */
    String flag;
    /**
     * Created by makedecision and dismissed by PostDecision.onPostExecute, so a decision can only
     * be posted after makedecision has built this dialog.
     */
    Dialog dialog;
    /**
     * PostDecision sends a notification mail only when this holds a value.
     */
    String Mailid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry DocSer, Docempno and flag as extras; getExtras() returns
        // null when an intent has none.
        DocSrl = getIntent().getExtras().getString("DocSer");
        Docempno = getIntent().getExtras().getString("Docempno");
        flag = getIntent().getExtras().getString("flag");
        globalVar = new GlobalVar(this);
        Defaultlang = Locale.getDefault().getLanguage();
        globalVar.getlangValue(Defaultlang);
        this.setContentView(R.layout.activity_miscellaneousapproveform);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.title_miss_approve);

        ed_type = (EditText) findViewById(R.id.maf_ed_type);
        ed_docno = (EditText) findViewById(R.id.maf_ed_docNo);
        ed_docdate = (EditText) findViewById(R.id.maf_ed_docdate);
        ed_empno = (EditText) findViewById(R.id.maf_ed_empno);
        ed_empname = (EditText) findViewById(R.id.maf_ed_name);
        ed_duratinday = (EditText) findViewById(R.id.maf_ed_duration);
        ed_ftime = (EditText) findViewById(R.id.maf_ed_ftime);
        ed_ttime = (EditText) findViewById(R.id.maf_ed_ttime);
        ed_durtime = (EditText) findViewById(R.id.maf_ed_durhours);
        ed_reason = (EditText) findViewById(R.id.maf_ed_reason);
        ed_fromDate = (EditText) findViewById(R.id.maf_ed_fromdate);
        ed_todate = (EditText) findViewById(R.id.maf_ed_todate);
        tv_type = (TextView) findViewById(R.id.apf_type);
        tv_type.setVisibility(View.GONE);

        // A null key listener, no focus and no cursor make the reason and type fields
        // display-only, so the approver cannot edit what the requester wrote.
        ed_reason.setFocusable(false);
        ed_reason.setCursorVisible(false);
        ed_reason.setKeyListener(null);
        ed_type.setFocusable(false);
        ed_type.setCursorVisible(false);
        ed_type.setKeyListener(null);
        // Clears any compound drawables on the date and time fields, so they show only the fetched
        // text.
        ed_fromDate.setCompoundDrawables(null, null, null, null);
        ed_todate.setCompoundDrawables(null, null, null, null);
        ed_ftime.setCompoundDrawables(null, null, null, null);
        ed_ttime.setCompoundDrawables(null, null, null, null);

        // The request loads as soon as the screen opens; the refresh menu item runs a fresh task
        // the same way.
        GetMiscellaneousApproveRequests getRequestsTask = new GetMiscellaneousApproveRequests();
        getRequestsTask.execute();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes through onBackPressed and therefore Utilities.onBackPressed; every case still
        // falls through to the superclass call.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                break;
            case R.id.approve:
                makedecision();
                break;
            case R.id.refresh:
                GetMiscellaneousApproveRequests getRequestsTask = new GetMiscellaneousApproveRequests();
                getRequestsTask.execute();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Builds a new decision dialog on each call and keeps it in the dialog field. The buttons post
     * code "1" for approve, "0" for not approved and "2" for reject, and each one needs a
     * non-empty description first.
     */
    public void makedecision() {
        dialog = new Dialog(this);
        dialog.setTitle(getString(R.string.makedecisionTitle));
        // requestWindowFeature has to run before setContentView, which is the order kept here.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.desiciondlg);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        et_description = (EditText) dialog.findViewById(R.id.ddlg_et_description);
        Button btn_approve = (Button) dialog.findViewById(R.id.dd_btnapprove);
        Button btn_reject = (Button) dialog.findViewById(R.id.dd_btnreject);
        Button btn_cancel = (Button) dialog.findViewById(R.id.dd_btncancel);
        Button btn_notapproved = (Button) dialog.findViewById(R.id.dd_btnnotapprvd);

        // Any other flag value leaves the buttons as the layout defines them.
        if (flag.equals("1")) {
            btn_approve.setVisibility(View.GONE);
            btn_notapproved.setVisibility(View.VISIBLE);
        } else if (flag.equals("2")) {
            btn_reject.setVisibility(View.GONE);
            btn_notapproved.setVisibility(View.VISIBLE);
        }

        // Example: approving with the description "OK" starts PostDecision with "1". An empty
        // description only sets an error on the field and posts nothing.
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
     * Replaces the locale in the resources' configuration, so strings looked up after the call
     * resolve in lang.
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
        // Inflates the menu whose approve and refresh item ids onOptionsItemSelected handles;
        // returning true makes the menu show.
        getMenuInflater().inflate(R.menu.approvalmenu, menu);
        return true;
    }

    //Show message to user
    public void showMessage(String message) {
        // Show Toastbar
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    public void onBackPressed() {
        // Back delegates to Utilities.onBackPressed, the same path the action bar's home button
        // takes.
        Utilities.onBackPressed(this);
    }

    /**
     * Fetches the request named by DocSrl and Docempno. The row's values are held in this task's
     * fields between doInBackground and onPostExecute, which copies them into the form.
     */
    public class GetMiscellaneousApproveRequests extends AsyncTask<Void, Void, Void> {

        /**
         * The date and time fields stay null when the JSON value is null; setText(null) on an
         * EditText shows empty text.
         */
        String docNo, empNo, empName, docDate, fromDate, toDate, durationDay, fromTime, toTime, durationTime, reqTyp, Email, docDesp, docSrl;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(MiscellaneousApproval_Activity.this);
            // Not cancelable, so the user waits for the load before using the form.
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("" + getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // A JSONException maps to ErrNo 10, which shows the generic server message. Any other
            // exception maps to 1001, which shows ErrMsg with the exception text.
            try {
                getMiscellaneousApproval();
            } catch (JSONException je) {
                je.printStackTrace();
                ErrNo = 10;
                ErrMsg = "Exception\n" + je.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception\n" + e.getMessage();
            }
            return null;
        }

        private void getMiscellaneousApproval() throws JSONException, Exception {
            // Preset to 1001 so that a path which never sets ErrNo is still reported as a failure
            // and not as success.
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(MiscellaneousApproval_Activity.this);
            // The URL is built from the requester's number, GlobalVar's language flag and the
            // document serial.
            String MethodsUrl = wsPublicVar.miscellaneousRequests(Docempno, globalVar.getLangFlag("1"), DocSrl);
            Log.d("MethodsUrl", MethodsUrl);
            ServiceHandler sh = new ServiceHandler(MiscellaneousApproval_Activity.this);
            String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
            // "NoConnect" is the value ServiceHandler returns for no connection; it maps to ErrNo
            // 1002.
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);

                JSONArray jsonArray = jsonObj.getJSONArray("MiscelleneousReq_Dtls");
                // Each row overwrites the task fields, so with several rows only the last one is
                // shown. An empty array leaves them null, and ErrNo still comes from Result.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    docNo = jsonObject.getString("DOC_NO");
                    empNo = jsonObject.getString("EMP_NO");
                    empName = jsonObject.getString("EMP_NM");
                    reqTyp = jsonObject.getString("TYP_NO");
                    docDate = jsonObject.getString("DOC_DATE");
                    durationDay = jsonObject.getString("DUR_DAY");

                    // isNull is true for a missing key or a JSON null; in both cases the field
                    // keeps its previous value, which is null on the first load.
                    if (!jsonObject.isNull("F_DATE")) {
                        fromDate = "" + jsonObject.getString("F_DATE");
                    }
                    if (!jsonObject.isNull("T_DATE")) {
                        toDate = "" + jsonObject.getString("T_DATE");
                    }
                    if (!jsonObject.isNull("F_TIME")) {
                        fromTime = "" + jsonObject.getString("F_TIME");
                    }
                    if (!jsonObject.isNull("T_TIME")) {
                        toTime = "" + jsonObject.getString("T_TIME");
                    }
                    durationTime = jsonObject.getString("DUR_TIME");
                    docDesp = jsonObject.getString("PRMSN_RSON");
                    docSrl = jsonObject.getString("DOC_SRL");
                    // E_MAIL is optional: when the key is missing, getString throws a
                    // JSONException that is caught here so the rest of the load still counts.
                    try {
                        Email = jsonObject.getString("E_MAIL");
                    } catch (JSONException je) {
                        //not exist
                    }
                }
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                // err_no from the Result object decides success; a non-numeric value throws
                // NumberFormatException, which is caught as a general Exception and gives 1001.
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
            // Fields are filled only on ErrNo 0. Codes other than 0, 10, 50, 100, 1001 and 1002
            // show nothing at all.
            if (ErrNo == 0) {
                Mailid = Email;
                // Example: TYP_NO "1" shows "1- " followed by the mnu_general label, while "3"
                // shows just "3".
                if ("1".equals(reqTyp)) {
                    ed_type.setText(reqTyp + "- " + getResources().getString(R.string.mnu_general));
                } else {
                    ed_type.setText(reqTyp);
                }
                ed_docno.setText(docNo);
                ed_docdate.setText(docDate);
                ed_empno.setText(empNo);
                ed_duratinday.setText(durationDay);
                ed_empname.setText(empName);
                ed_ftime.setText(fromTime);
                ed_ttime.setText(toTime);
                ed_reason.setText(docDesp);
                ed_fromDate.setText(fromDate);
                ed_todate.setText(toDate);
                ed_durtime.setText(durationTime);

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
     * Posts one decision for DocSrl. The decision code passes through doInBackground unchanged as
     * the result, so onPostExecute knows which mail text to send.
     */
    class PostDecision extends AsyncTask<String, Void, String> {

        ProgressDialog progressDialog;
        String description = null;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(MiscellaneousApproval_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("" + getString(R.string.msg_please_wait));
            progressDialog.show();
            // The description is copied on the UI thread before the background step, which only
            // uses this copy.
            description = et_description.getText().toString();
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                postMiscellaneous(params[0]);

            } catch (JSONException je) {
                je.printStackTrace();
                ErrNo = 10;
                ErrMsg = "Exception\n" + je.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception\n" + e.getMessage();
            }
            // The code is returned even when the post failed; onPostExecute checks ErrNo before
            // using it.
            return params[0];
        }

        private void postMiscellaneous(String param) throws JSONException, Exception {
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(MiscellaneousApproval_Activity.this);
            // The payload has the shape {"Miscelleneous_Dtls":[{APRV_EMP_NO, APRVD_EMP_FLG,
            // APRV_EMP_DSC, DOC_SRL}]} with exactly one element; for example, a reject sends
            // APRVD_EMP_FLG "2".
            JSONObject connectionParaJson = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject connectionPara = new JSONObject();
            // The approver's number comes from GlobalVar. Docempno, the requester's number, is
            // used only when fetching.
            connectionParaJson.put("APRV_EMP_NO", globalVar.getEmpno(""));
            connectionParaJson.put("APRVD_EMP_FLG", param);
            connectionParaJson.put("APRV_EMP_DSC", description);
            connectionParaJson.put("DOC_SRL", DocSrl);


            jsonArray.put(connectionParaJson);
            connectionPara.put("Miscelleneous_Dtls", jsonArray);
            Log.d("postPaylload", connectionPara.toString());
            String MethodsUrl = wsPublicVar.miscellaneousDecisions();
            ServiceHandler sh = new ServiceHandler(MiscellaneousApproval_Activity.this);
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionPara.toString());
            Log.d("jsonStr", "" + jsonStr);

            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                // ErrMsg is replaced with the server's err_msg, so a server-side 1001 shows the
                // server's own text.
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
                ErrMsg = resultJsonObject.getString("err_msg").toString();

            } else if ("NoConnect".equals(jsonStr)) {
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }

        }

        @Override
        protected void onPostExecute(String s) {
            // The decision dialog closes whatever the outcome; after a failure the approver has to
            // open it again from the menu.
            dialog.dismiss();
            progressDialog.dismiss();
            if (ErrNo == 0) {
                // On success, update=true is stored under "UpdateEmployeeRequest". commit() writes
                // synchronously, so the value is saved before finish() closes the screen.
                SharedPreferences sp = getSharedPreferences("UpdateEmployeeRequest", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("update", true);
                editor.commit();
                if (Mailid != null) {
                    SendMail sendMail = new SendMail(MiscellaneousApproval_Activity.this);
                    // Mail is sent only for approve ("1") and reject ("2"); not approved ("0")
                    // sends none. The body is the button label, then " :-", then the description.
                    if (s.equals("1")) {
                        sendMail.sendMail(Mailid, getResources().getString(R.string.mail_miscllenious_sub), getResources().getString(R.string.btn_approve) + " :-" + et_description.getText().toString());
                    } else if (s.equals("2")) {
                        sendMail.sendMail(Mailid, getResources().getString(R.string.mail_miscllenious_sub), getResources().getString(R.string.btn_reject) + " :-" + et_description.getText().toString());
                    }
                }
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


}
