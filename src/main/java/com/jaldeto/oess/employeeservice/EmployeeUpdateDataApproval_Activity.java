/*
 * Shows one employee data-change request and lets the approver post a decision on it. onCreate
 * reads the document serial, employee number and flag from the intent extras, then runs
 * EmployeeApprovalData, which GETs the request, stores SerialNo and Mailid on the activity and
 * fills read-only fields. The approve menu item opens a decision dialog whose buttons start
 * PostEmpDecision with a decision code; that task posts the code together with the SerialNo from
 * the earlier load. Both tasks write the shared ErrNo/ErrMsg fields on the background thread, and
 * their onPostExecute methods turn them into a screen update, a toast or a finish.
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
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeUpdateDataApproval_Activity extends BaseActivity {

    /**
     * Status shared by both tasks: 0 success, 10 JSON parse failure, 1001 any other exception
     * (text in ErrMsg), 1002 no connection or empty response; 50 and 100 from the server are shown
     * as server errors, and any other code shows nothing.
     */
    int ErrNo;
    /**
     * DocSrl and Docempno come from the intent and choose which request is loaded; they are never
     * changed afterwards.
     */
    String Defaultlang = "", ErrMsg,DocSrl,Docempno;
    /**
     * Set only when a loaded record carries E_MAIL; while it stays null, a successful decision
     * sends no mail.
     */
    String Mailid;
    /**
     * DOC_SRL of the last loaded record; PostEmpDecision sends this value, so a decision posted
     * before any load has finished sends null.
     */
    String SerialNo;
    /**
     * Only "1" and "2" change the decision dialog; makedecision calls flag.equals, so the "flag"
     * extra must be present.
     */
    String flag;
    EditText ed_docno,ed_docdate,ed_empno,ed_empname,ed_typeno,ed_currentdata,ed_newvalue,ed_desp,ed_dlg_des,ed_doctype;
    TextView tv_datatype;
    /**
     * Kept as a field so PostEmpDecision.onPostExecute can close the dialog after posting.
     */
    Dialog dialog;
    GlobalVar globalVar;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DocSrl = getIntent().getExtras().getString("DocSer");
        Docempno = getIntent().getExtras().getString("Docempno");
        flag=getIntent().getExtras().getString("flag");
        globalVar= new GlobalVar(this);
        Defaultlang = Locale.getDefault().getLanguage();
        globalVar.getlangValue(Defaultlang);
        setContentView(R.layout.activity_employee_dataedit_approve);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.title_emp_up_approval);
        ed_docno=(EditText)findViewById(R.id.ed_docno);
        ed_docdate=(EditText)findViewById(R.id.ed_docdate);
        ed_empno=(EditText)findViewById(R.id.ed_empno);
        ed_empname=(EditText)findViewById(R.id.ed_empname);
        ed_typeno=(EditText)findViewById(R.id.ed_typeno);
        ed_currentdata=(EditText)findViewById(R.id.ed_currentData);
        ed_newvalue=(EditText)findViewById(R.id.ed_newvalue);
        ed_desp=(EditText)findViewById(R.id.ed_desp);
        tv_datatype=(TextView)findViewById(R.id.tv_datatype);
        // The type, new-value and description fields are made read-only by removing focus, cursor
        // and key listener, so the approver can read the request but not alter it.
        tv_datatype.setVisibility(View.GONE);
        ed_desp.setFocusable(false);
        ed_desp.setCursorVisible(false);
        ed_desp.setKeyListener(null);
        ed_newvalue.setFocusable(false);
        ed_newvalue.setCursorVisible(false);
        ed_newvalue.setKeyListener(null);
        ed_typeno.setFocusable(false);
        ed_typeno.setCursorVisible(false);
        ed_typeno.setKeyListener(null);
        // Started only after every view is bound, because onPostExecute writes the loaded values
        // into these fields.
        EmployeeApprovalData employeeApprovalData = new EmployeeApprovalData();
        employeeApprovalData.execute();

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }
    /**
     * Replaces the locale in the shared resource configuration; only resources looked up
     * afterwards use the new language.
     */
    public void setLocale(String lang) {
        Resources res = getResources();
// Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                break;
            case R.id.approve:
                makedecision();
                break;
            // Reloading reassigns SerialNo, and Mailid too when E_MAIL is present, so a later
            // decision uses the refreshed record.
            case R.id.refresh:
                EmployeeApprovalData employeeApprovalData = new EmployeeApprovalData();
                employeeApprovalData.execute();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Builds a new dialog on every call, replacing both the dialog and ed_dlg_des fields; the
     * buttons post codes "1" (approve), "0" (not approved) and "2" (reject).
     */
    public void makedecision(){
         dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setTitle(getString(R.string.msg_Make_Decision));
        dialog.setContentView(R.layout.desiciondlg);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ed_dlg_des=(EditText)dialog.findViewById(R.id.ddlg_et_description);
        Button btn_approve=(Button)dialog.findViewById(R.id.dd_btnapprove);
        Button btn_reject=(Button)dialog.findViewById(R.id.dd_btnreject);
        Button btn_cancel=(Button)dialog.findViewById(R.id.dd_btncancel);
        Button btn_notapproved=(Button)dialog.findViewById(R.id.dd_btnnotapprvd);
        // Flag "1" swaps approve for not-approved, flag "2" swaps reject for not-approved; any
        // other flag keeps the layout's default visibility.
        if (flag.equals("1")){
            btn_approve.setVisibility(View.GONE);
            btn_notapproved.setVisibility(View.VISIBLE);
        }else if (flag.equals("2")){
            btn_reject.setVisibility(View.GONE);
            btn_notapproved.setVisibility(View.VISIBLE);
        }

        btn_approve.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View v){
                // An empty description blocks the post and shows an inline error on the field
                // instead.
                if (ed_dlg_des.getText().length() == 0) {
                    ed_dlg_des.setError(getString(R.string.msg_Enter_Desc));
                } else {
                    PostEmpDecision _PostEmpDecision = new PostEmpDecision();
                    _PostEmpDecision.execute(new String[]{"1"});
                }
            }
        });
        btn_notapproved.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View v){
                if (ed_dlg_des.getText().length() == 0) {
                    ed_dlg_des.setError(getResources().getString(R.string.msg_Enter_Desc));
                } else {
                    PostEmpDecision _PostEmpDecision = new PostEmpDecision();
                    _PostEmpDecision.execute(new String[]{"0"});
                }
            }
        });
        btn_reject.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View v){
                if (ed_dlg_des.getText().length() == 0) {
                    ed_dlg_des.setError(getString(R.string.msg_Enter_Desc));
                } else {
                    PostEmpDecision _PostEmpDecision = new PostEmpDecision();
                    _PostEmpDecision.execute(new String[]{"2"});
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View v){
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.approvalmenu, menu);
        return true;
    }

    /**
     * Runs with one argument, the decision code, and returns that same code so onPostExecute can
     * choose the mail text.
     */
    class PostEmpDecision extends AsyncTask<String,Void,String>{
        ProgressDialog progressDialog;
        String des;
        @Override
        protected void onPreExecute() {
            progressDialog=new ProgressDialog(EmployeeUpdateDataApproval_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            // The description is read here on the UI thread, before doInBackground runs, so the
            // background code never touches the view.
            des=ed_dlg_des.getText().toString();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                aprvEmpUpdtData(params[0]);
            } catch (JSONException je) {
                ErrNo = 10;
                ErrMsg = je.getMessage();
            } catch (Exception e) {
                ErrNo = 1001;
                ErrMsg = e.getMessage();
            }
            // The code is returned even after a failure; whether the post worked is decided only
            // by ErrNo.
            return params[0];
        }

        private void aprvEmpUpdtData(String param) throws JSONException, Exception {
            // Clears status left by an earlier run, since both tasks share these fields.
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar=new WsPublicVar(EmployeeUpdateDataApproval_Activity.this);
            JSONObject connectionParaJson = new JSONObject();
            JSONArray jsonArray=new JSONArray();
            JSONObject connectionPara = new JSONObject();
            // Builds a body with one record inside an array, e.g.
            // {"EmployeeDtls":[{"EMP_NO":…,"APRVD_EMP_FLG":"2","DOC_DSC":"text","DOC_SRL":…}]}.
            connectionParaJson.put("EMP_NO", globalVar.getEmpno(""));
            connectionParaJson.put("APRVD_EMP_FLG",param);
            connectionParaJson.put("DOC_DSC",des);
            connectionParaJson.put("DOC_SRL",SerialNo);
            jsonArray.put(connectionParaJson);
            connectionPara.put("EmployeeDtls", jsonArray);
            Log.d("postPaylload", connectionPara.toString());
            String MethodsUrl = wsPublicVar.employeeDecisions();
            ServiceHandler sh = new ServiceHandler(EmployeeUpdateDataApproval_Activity.this);
            // 2 = POST request
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionPara.toString());
            Log.d("jsonStr", String.valueOf(jsonStr));
            // Only a real body is parsed; ErrNo becomes Result.err_no, and a non-numeric err_no
            // throws NumberFormatException, which doInBackground turns into 1001.
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
                Log.d("Number", "" + ErrNo);
            } else if ("NoConnect".equals(jsonStr)) {
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // Both dialogs close before the result is checked, so after a failure the approver
            // must reopen the decision dialog and type the description again.
            progressDialog.dismiss();
            dialog.dismiss();
            if (ErrNo == 0) {
                // On success, "update" is set true in the "UpdateEmployeeRequest" preferences and
                // commit writes it at once, before finish closes the screen.
                SharedPreferences.Editor editor = getSharedPreferences("UpdateEmployeeRequest", MODE_PRIVATE).edit();
                editor.putBoolean("update", true);
                editor.commit();
                if (Mailid!=null){
                    SendMail sendMail = new SendMail(EmployeeUpdateDataApproval_Activity.this);
                    // Only codes "1" and "2" send mail, with the body "<button label> :-
                    // <description>"; code "0" sends none.
                    if (s.equals("1")){
                        sendMail.sendMail(Mailid,getResources().getString(R.string.mail_Empdata_sub),getResources().getString(R.string.btn_approve)+" :- "+ed_dlg_des.getText().toString());
                    }else if (s.equals("2")) {
                        sendMail.sendMail(Mailid, getResources().getString(R.string.mail_Empdata_sub), getResources().getString(R.string.btn_reject) + " :- " + ed_dlg_des.getText().toString());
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
    public void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
    @Override
    public void onBackPressed() {
        Utilities.onBackPressed(this);
    }
    /**
     * Fetches one request on the background thread into the task's own fields and copies them into
     * the views only when ErrNo is 0.
     */
    class EmployeeApprovalData extends AsyncTask<Void,Void,Void>{
        ProgressDialog progressDialog;
        /**
         * Start as empty strings, so when the response has no records the views are cleared
         * instead of showing stale text.
         */
        String edocno="",empno="",datatype="",empname="",docdate="",currentdata="",description="",newvalue="";
        @Override
        protected void onPreExecute() {
            progressDialog=new ProgressDialog(EmployeeUpdateDataApproval_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... params) {
            try{
                EmployeeUpdateApprovalData();
            }catch (JSONException e){
                e.printStackTrace();
                ErrNo=10;
                ErrMsg="Exception"+"\n"+e.getMessage();
            }catch (Exception e){
                e.printStackTrace();
                ErrNo=1001;
                ErrMsg="Exception"+"\n"+e.getMessage();
            }
            return null;
        }
        private void EmployeeUpdateApprovalData() throws JSONException,Exception{
            ErrNo=1001;
            ErrMsg="";
            WsPublicVar wsPublicVar=new WsPublicVar(EmployeeUpdateDataApproval_Activity.this);
            // The URL is built from the document serial, the employee number and the language flag
            // from GlobalVar.
            String MethodsUrl=wsPublicVar.employeeDetails(DocSrl, Docempno, globalVar.getLangFlag("1"));
            Log.d("MethodsUrl",MethodsUrl);
            ServiceHandler sh=new ServiceHandler(EmployeeUpdateDataApproval_Activity.this);
            // 1 = GET request
            String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
            // The same rule as the post: null or "NoConnect" gives 1002, and any other body is
            // parsed as JSON.
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONArray jsonArray = jsonObj.getJSONArray("Employee_Dtls");
                // Each record overwrites the previous values, so with several records the last one
                // is shown; with none, SerialNo keeps its earlier value.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // E_MAIL is optional
                    try{
                        Mailid=jsonObject.getString("E_MAIL");
                    }catch (JSONException e){
                    }
                    // The other keys are required: a missing one aborts the loop with
                    // JSONException, which gives ErrNo 10 and the server-error message.
                    SerialNo=jsonObject.getString("DOC_SRL");
                    edocno=jsonObject.getString("DOC_NO");
                    empno=jsonObject.getString("EMP_NO");
                    datatype=jsonObject.getString("EMP_DATA_TYP");
                    empname=jsonObject.getString("EMP_NM");
                    docdate=jsonObject.getString("DOC_DATE");
                    currentdata=jsonObject.getString("CRNT_DATA");
                    description=jsonObject.getString("DOC_DSC");
                    newvalue=jsonObject.getString("NEW_DATA");
                }
                // Result is read only after the whole array is parsed, so a failure in any record
                // leaves ErrNo at its preset 1001 until the catch sets 10.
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
            // The spinner is closed before the result is checked, so it never stays on screen
            // after an error.
            progressDialog.dismiss();
            if (ErrNo==0){
                ed_docno.setText(edocno);
                ed_docdate.setText(docdate);
                ed_empno.setText(empno);
                ed_empname.setText(empname);
                ed_typeno.setText(datatype);
                ed_newvalue.setText(newvalue);
                ed_desp.setText(description);
                    // A JSON null comes back from getString as the text "null"; that case, like a
                    // real null, leaves the current-data field empty.
                    if (!(currentdata == null || currentdata.equals("null"))) {
                        ed_currentdata.setText(currentdata);
                    }else {
                        ed_currentdata.setText("");
                    }
            }else if (ErrNo==1001){
                showMessage(ErrMsg);
            }else if (ErrNo==50||ErrNo==100||ErrNo==10){
                showMessage(getResources().getString(R.string.msg_Error_Server));
            }else if (ErrNo==1002){
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(aVoid);
        }
    }
}
