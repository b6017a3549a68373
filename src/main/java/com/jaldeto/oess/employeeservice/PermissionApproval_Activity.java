/*
 * Shows one permission request for an approver and posts their decision on it. The document
 * serial, employee number and flag come from the launching intent. GetAllPermissions fetches the
 * request as JSON on a background thread and fills the form. The approve menu item opens a
 * decision dialog, and its buttons run PostDecision with a code of 0, 1 or 2. Both tasks report
 * through the activity's shared ErrNo and ErrMsg fields: the worker thread sets them and
 * onPostExecute turns them into either an update of the screen or a toast.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldeto.oess.Main.Application.LocaleHelper;
import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.gen.SendMail;
import com.jaldeto.oess.gen.Utilities;
import com.jaldeto.oess.model.PermissionItems;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PermissionApproval_Activity extends BaseActivity {
    TextView apf_periodworkNumber,apf_type;
    EditText ed_pername,ed_durhours,ed_ftime,ed_ttime,ed_reason,ed_perm_type_no,ed_type_no,ed_docno,ed_docdate,ed_empno,ed_empname,et_description,ed_perm_date;
    TextInputLayout wrk_prdno,apf_empPermission;
    LinearLayout ll_type;
    ArrayList<PermissionItems> item=new ArrayList<>();
    GlobalVar globalVar;
    String DocSer;
    String Docempno;
    String SerialNo;
    /**
     * These fields are filled by GetAllPermissions on its worker thread and read by onPostExecute
     * on the UI thread. Email also decides whether PostDecision sends a mail.
     */
    String EmpName,WprdNo,PermName,UpCnt,PermReason,DurTIme,FTime,TTime,Email;
    /**
     * DocNo, EmpNo and TypNo are read with getInt and shown as text. TypNo 1 gets the general
     * label added to it.
     */
    int DocNo,EmpNo,TypNo;
    /**
     * flag comes from the intent and sets which buttons the decision dialog shows. It is compared
     * with equals, so it must be present.
     */
    String flag,DocDate;

    String Defaultlang = "";
    /**
     * Shared status code for both tasks. 0 means success, 10 a JSON parse failure, 1001 any other
     * exception (also preset before each call) and 1002 no connection. 50 and 100 come from the
     * server and are shown as a server error. Any other value shows nothing.
     */
    int ErrNo;
    String ErrMsg;
    String Mailid;
    Dialog dialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The superclass receives the context that LocaleHelper.setLocale returns, so this
        // activity's resources are resolved through it from the first lookup.
        super.attachBaseContext(LocaleHelper.setLocale(newBase));

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras returns null when the intent carries no extras, so callers must always supply
        // DocSer, Docempno and flag, or these reads throw.
        DocSer=getIntent().getExtras().getString("DocSer");
        Docempno=getIntent().getExtras().getString("Docempno");
        flag=getIntent().getExtras().getString("flag");
        globalVar=new GlobalVar(PermissionApproval_Activity.this);
        setContentView(R.layout.activity_permissionform);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.title_per_approve);

        ll_type=(LinearLayout)findViewById(R.id.ll_apf_type);
        // Editing-only widgets (type row, work period, permission pickers) are hidden because this
        // screen only displays an existing request.
        ll_type.setVisibility(View.GONE);

        ed_perm_type_no=(EditText)findViewById(R.id.paf_et_pertypeno);
        ed_type_no=(EditText)findViewById(R.id.paf_et_type);
        ed_docno=(EditText)findViewById(R.id.paf_et_docno);
        ed_docdate=(EditText)findViewById(R.id.paf_et_docdate);
        ed_empno=(EditText)findViewById(R.id.paf_et_empno);
        ed_empname=(EditText)findViewById(R.id.paf_et_empname);
        ed_pername=(EditText)findViewById(R.id.paf_et_perworkno);
        ed_durhours=(EditText)findViewById(R.id.paf_et_durhours);
        ed_ftime=(EditText)findViewById(R.id.paf_et_ftime);
        ed_ttime=(EditText)findViewById(R.id.paf_et_ttime);
        ed_reason=(EditText)findViewById(R.id.paf_et_reason);
        ed_perm_date=(EditText)findViewById(R.id.paf_et_permissiondate);


        apf_type=(TextView)findViewById(R.id.apf_type);
        apf_periodworkNumber=(TextView)findViewById(R.id.apf_periodworkNumber);

        apf_type.setVisibility(View.GONE);
        apf_periodworkNumber.setVisibility(View.GONE);
        wrk_prdno=(TextInputLayout)findViewById(R.id.wrk_prdno);
        apf_empPermission=(TextInputLayout)findViewById(R.id.apf_empPermission);
        wrk_prdno.setVisibility(View.GONE);
        apf_empPermission.setVisibility(View.GONE);

        // Clears any drawables the layout puts on the time fields, leaving plain text boxes.
        ed_ftime.setCompoundDrawables(null,null,null,null);
        ed_ttime.setCompoundDrawables(null,null,null,null);
        // make the reason field read-only
        ed_reason.setFocusable(false);
        ed_reason.setCursorVisible(false);
        ed_reason.setKeyListener(null);
        // The first load starts here, after every view is bound, because onPostExecute writes into
        // these EditTexts.
        GetAllPermissions go=new GetAllPermissions();
        go.execute();
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }
    public void setLocale(String lang) {
        Resources res = getResources();
        // Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();
        // Changes the locale on the activity's own Resources configuration and applies it with
        // updateConfiguration. Text already shown keeps its old strings until the views are loaded
        // again.
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId())
        {
            // Up and the hardware back key both end in Utilities.onBackPressed. Refresh starts a
            // new load task each time, and the result always falls through to super.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.approve:
                makedecision();
                break;
            case R.id.refresh:
                GetAllPermissions go=new GetAllPermissions();
                go.execute();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }
    public void makedecision()
    {
        // A new dialog is built on every call and kept in the field, so PostDecision.onPostExecute
        // can dismiss the one currently shown.
        dialog = new Dialog(PermissionApproval_Activity.this);
        dialog.setTitle(getString(R.string.msg_Make_Decision));
        // requestWindowFeature must run before setContentView, which this order keeps. Without a
        // title bar the setTitle text is not displayed.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.desiciondlg);
        // setLayout is called after the content is set so the dialog spans the screen width and
        // wraps its height.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        et_description=(EditText)dialog.findViewById(R.id.ddlg_et_description);
        Button btn_approve=(Button)dialog.findViewById(R.id.dd_btnapprove);
        Button btn_reject=(Button)dialog.findViewById(R.id.dd_btnreject);
        Button btn_cancel=(Button)dialog.findViewById(R.id.dd_btncancel);
        Button btn_notapproved=(Button)dialog.findViewById(R.id.dd_btnnotapprvd);
        // flag "1" swaps approve for not-approved, and flag "2" swaps reject for not-approved. Any
        // other flag keeps the layout's default visibility.
        if(flag.equals("1"))
        {
            btn_approve.setVisibility(View.GONE);
            btn_notapproved.setVisibility(View.VISIBLE);
        }
        else if(flag.equals("2"))
        {
            btn_reject.setVisibility(View.GONE);
            btn_notapproved.setVisibility(View.VISIBLE);
        }

        btn_notapproved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every decision button requires a non-empty description and only shows an error
                // otherwise. Not-approved posts code "0", approve "1" and reject "2".
                if(et_description.getText().length()==0) {
                    et_description.setError(getResources().getString(R.string.msg_Enter_Desc));
                }
                else
                {
                    PostDecision ob=new PostDecision();
                    ob.execute("0");
                }
            }
        });
        btn_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(et_description.getText().length()==0) {
                    et_description.setError(getResources().getString(R.string.msg_Enter_Desc));
                }
                else {
                    PostDecision ob = new PostDecision();
                    ob.execute("1");
                }
            }
        });

        btn_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(et_description.getText().length()==0) {
                    et_description.setError(getResources().getString(R.string.msg_Enter_Desc));
                }
                else {
                    PostDecision ob = new PostDecision();
                    ob.execute("2");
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
    class GetAllPermissions extends AsyncTask<Void, Void, String>
    {
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(PermissionApproval_Activity.this);
            // The spinner cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(Void... params) {
            // Exceptions are turned into ErrNo and ErrMsg instead of being thrown, because the
            // result travels to the UI thread only through those fields. The returned String is
            // always null and is not used.
            try {
                getAllPermissions();
            } catch (JSONException e) {
                e.printStackTrace();
                PermissionApproval_Activity.this.ErrNo=10;
                PermissionApproval_Activity.this.ErrMsg="Exception"+"\n"+e.getMessage();

            }
            catch (Exception e) {
                e.printStackTrace();
                PermissionApproval_Activity.this.ErrNo=1001;
                PermissionApproval_Activity.this.ErrMsg="Exception"+"\n"+e.getMessage();

            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // On success each value is copied into its field. For example, TypNo 1 becomes "1- "
            // plus the general label, and DocNo 12 becomes "12 " with a trailing space.
            if (PermissionApproval_Activity.this.ErrNo == 0) {
                ed_docno.setText(DocNo + " ");
                if (TypNo == 1) {
                    ed_type_no.setText(TypNo + "- " + getResources().getString(R.string.mnu_general));
                } else
                    ed_type_no.setText(TypNo + "");
                ed_perm_date.setText("" + DocDate);
                ed_docdate.setText("" + DocDate);
                ed_empno.setText("" + EmpNo);
                ed_empname.setText(EmpName);

                // A name containing "null" has "-null" removed, so "5-null" becomes "5". Any other
                // text containing "null" is shown unchanged.
                if (!PermName.contains("null"))
                    ed_perm_type_no.setText(PermName);
                else ed_perm_type_no.setText(PermName.replace("-null", ""));
                ed_durhours.setText(DurTIme);
                ed_ftime.setText(FTime);
                ed_ttime.setText(TTime);
                ed_reason.setText(PermReason);

            } else if (PermissionApproval_Activity.this.ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if (PermissionApproval_Activity.this.ErrNo == 50 || PermissionApproval_Activity.this.ErrNo == 100 || PermissionApproval_Activity.this.ErrNo == 10) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (PermissionApproval_Activity.this.ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(result);
        }


        private void getAllPermissions() throws JSONException, Exception
        {
            // The preset clears a status left by an earlier run. Until the Result block is parsed,
            // the status is 1001 rather than a stale 0.
            PermissionApproval_Activity.this.ErrNo=1001;
            PermissionApproval_Activity.this.ErrMsg="";
            WsPublicVar wsPublicVar=new WsPublicVar(PermissionApproval_Activity.this);
            // The request URL is built from the intent's serial and employee number plus the
            // language flag from GlobalVar, so the server can return names in the current
            // language.
            String url=wsPublicVar.permission(DocSer,Docempno,globalVar.getLangFlag(""));
            ServiceHandler sh = new ServiceHandler(PermissionApproval_Activity.this);
            String jsonStr = sh.makeServiceCall(url, 1);
            Log.d("ReturnValue", jsonStr);
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);

               JSONObject Permission_Dtls1 = jsonObj.getJSONObject("Permission_Dtls");
                // getInt and getString throw JSONException when a key is missing, so each of these
                // keys is required and a gap makes the load end with ErrNo 10.
                TypNo=Permission_Dtls1.getInt("TYP_NO");
                DocNo=Permission_Dtls1.getInt("DOC_NO");
                DocDate=Permission_Dtls1.getString("DOC_DATE");
                EmpNo=Permission_Dtls1.getInt("EMP_NO");
                EmpName=Permission_Dtls1.getString("EMP_NM");
                PermName=Permission_Dtls1.getString("PRMSN_NM");
                FTime=Permission_Dtls1.getString("F_TIME");
                TTime=Permission_Dtls1.getString("T_TIME");
                DurTIme=Permission_Dtls1.getString("DUR_TIME");
                // The reason and e-mail are optional. A missing key is ignored and the field keeps
                // whatever value it already had.
                try {
                    PermReason=Permission_Dtls1.getString("PRMSN_RSON");
                }
                catch (JSONException e){}
                try {
                    Email=Permission_Dtls1.getString("E_MAIL");
                }
                catch (JSONException e){}

                WprdNo=Permission_Dtls1.getString("WPRD_NO");
                UpCnt=Permission_Dtls1.getString("UP_CNT");



                //Work_Period
                JSONArray Work_Period = jsonObj.getJSONArray("Work_Period");
                // Values in these arrays are fetched and then discarded, yet each getString still
                // throws when WPRD_NM or WPRD_NO is missing. Every entry must carry both keys or
                // the whole load fails with ErrNo 10.
                for (int i = 0; i < Work_Period.length(); i++) {
                    JSONObject c = Work_Period.getJSONObject(i);
                    c.getString("WPRD_NM");
                    c.getString("WPRD_NO");
                }
                //Type_No
                JSONArray Type_No = jsonObj.getJSONArray("Type_No");
                for (int i = 0; i < Type_No.length(); i++) {
                    JSONObject c = Type_No.getJSONObject(i);
                    c.getString("CODE_NM");
                    c.getString("CODE_NO");
                }
                //Perm_Type_No
                JSONArray Perm_Type_No = jsonObj.getJSONArray("Perm_Type_No");
                for (int i = 0; i < Perm_Type_No.length(); i++) {
                    JSONObject c = Perm_Type_No.getJSONObject(i);
                    c.getString("PRMSN_NM");
                    c.getString("PRMSN_NO");
                }
                JSONObject resultObj = jsonObj.getJSONObject("Result");
                // err_no is read as a string and parsed. A non-numeric value raises
                // NumberFormatException, which doInBackground turns into ErrNo 1001.
                PermissionApproval_Activity.this.ErrNo=Integer.parseInt(resultObj.getString("err_no").toString());
                PermissionApproval_Activity.this.ErrMsg=resultObj.getString("err_msg");

            } else {
                // The "NoConnect" sentinel from ServiceHandler and an empty reply both map to
                // 1002, the connection error.
                if (jsonStr.equals("NoConnect")) {
                    PermissionApproval_Activity.this.ErrNo=1002;
                }
                else
                {
                    PermissionApproval_Activity.this.ErrNo=1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");

                }
            }
        }
    }
    class PostDecision extends AsyncTask<String,Void, String> {
        ProgressDialog progressDialog;
        String description;
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(PermissionApproval_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();

            // The description is read here on the UI thread because doInBackground must not touch
            // views. The payload uses this snapshot.
            description=et_description.getText().toString();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                postPermissionApproval(params[0]);

            } catch (JSONException e) {
                e.printStackTrace();
                PermissionApproval_Activity.this.ErrNo=10;
                PermissionApproval_Activity.this.ErrMsg="Exception"+"\n"+e.getMessage();
            }
            catch (Exception e) {
                e.printStackTrace();
                PermissionApproval_Activity.this.ErrNo=1001;
                PermissionApproval_Activity.this.ErrMsg="Exception"+"\n"+e.getMessage();

            }
            // The decision code is returned so onPostExecute can choose the mail text. For
            // example, "2" sends the reject wording.
            return params[0];
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // The decision dialog is closed even on failure, so the approver must open it again to
            // retry.
            PermissionApproval_Activity.this.dialog.dismiss();
            if (PermissionApproval_Activity.this.ErrNo == 0) {

                // set true to update employee requests
                SharedPreferences sharedPreferences=getSharedPreferences("UpdateEmployeeRequest",MODE_PRIVATE);
                SharedPreferences.Editor editor=sharedPreferences.edit();
                editor.putBoolean("update",true);
                editor.commit();



                // Mail goes only to a requester whose E_MAIL was loaded, and only for approve or
                // reject. Not-approved ("0") sends nothing. The body is the button label plus the
                // description text.
                if (Email!=null){
                    SendMail sendMail=new SendMail(PermissionApproval_Activity.this);
                    if (result.equals("1")){
                        sendMail.sendMail(Email,getResources().getString(R.string.C_Prmsn_Req),getResources().getString(R.string.btn_approve) + " :- "+ et_description.getText().toString());
                    }
                    else if (result.equals("2")){
                        sendMail.sendMail(Email,getResources().getString(R.string.C_Prmsn_Req),getResources().getString(R.string.btn_reject) + " :- "+ et_description.getText().toString());
                    }
                }


                // The activity closes only after a successful post. On error it stays open with
                // the loaded data.
                finish();

            } else if (PermissionApproval_Activity.this.ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if (PermissionApproval_Activity.this.ErrNo == 50 || PermissionApproval_Activity.this.ErrNo == 100 || PermissionApproval_Activity.this.ErrNo == 10) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (PermissionApproval_Activity.this.ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(result);
        }

        private void postPermissionApproval (String value)throws JSONException, Exception
        {
            // The same preset as in the load: until err_no is parsed, the status counts as a
            // generic failure.
            PermissionApproval_Activity.this.ErrNo=1001;
            PermissionApproval_Activity.this.ErrMsg="";
            WsPublicVar wsPublicVar=new WsPublicVar(PermissionApproval_Activity.this);
            JSONObject connectionPara = new JSONObject();
            JSONArray dtls = new JSONArray();
            JSONObject dtls1 = new JSONObject();

            // The payload is {"Permission_Dtls":[{APRV_EMP_NO, APRVD_EMP_FLG, APRV_EMP_DSC,
            // DOC_SRL}]}. It carries the approver from GlobalVar, the decision code, the
            // description snapshot and the document serial from the intent.
            dtls1.put("APRV_EMP_NO", globalVar.getEmpno(""));
            dtls1.put("APRVD_EMP_FLG",value);
            dtls1.put("APRV_EMP_DSC",description);
            dtls1.put("DOC_SRL",DocSer );

            dtls.put(dtls1);
            connectionPara.put("Permission_Dtls",dtls);
            Log.d("postPaylload",connectionPara.toString());

            String MethodsUrl=wsPublicVar.approvePermission();
            ServiceHandler sh = new ServiceHandler(PermissionApproval_Activity.this);
            String jsonStr =sh.makeServicePostCall(MethodsUrl, 2,connectionPara.toString());
            Log.d("jsonStr", jsonStr);
            if (jsonStr != null&& !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONObject resultObj = jsonObj.getJSONObject("Result");
                // Only err_no is taken from the reply, so ErrMsg stays empty after a server
                // answer.
                PermissionApproval_Activity.this.ErrNo=Integer.parseInt(resultObj.getString("err_no").toString());
            }
            else {
                if (jsonStr.equals("NoConnect")) {
                    PermissionApproval_Activity.this.ErrNo=1002;
                }
                else {
                    PermissionApproval_Activity.this.ErrNo=1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");

                }
            }
        }

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The approval menu supplies the approve and refresh items handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.approvalmenu, menu);
        return true;
    }
    public void showMessage(String Message) {
        // The toast uses the application context and a long duration, so it can still appear after
        // the activity has finished.
        Toast toast = Toast.makeText(getApplicationContext(), Message, Toast.LENGTH_LONG);
        toast.show();
    }
    @Override
    public void onBackPressed(){
        // Back handling is delegated entirely to Utilities, and the default super behaviour is not
        // called here.
        Utilities.onBackPressed(this);
    }

}
