/*
 * Shows one trust clearance document to a reviewer and sends the reviewer's decision. onCreate
 * reads the "DocSer", "Docempno" and "flag" extras, binds the form views, builds a five-column
 * header grid sized from the screen width, and starts TrustApprovalDetails. That task downloads
 * the master record and detail rows on a background thread and copies them into the read-only
 * fields and the data grid. The approve menu item opens a decision dialog, and each of its buttons
 * runs PostDecision with a code ("1", "0" or "2") that is posted to the service. Both tasks share
 * ErrNo and ErrMsg: the background step sets them and onPostExecute reads them, where 0 means
 * success, 1001 shows ErrMsg, 10, 50 or 100 show a server error, and 1002 shows a connection
 * error.
 */
package com.jaldeto.oess.employeeservice;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.gen.SendMail;
import com.jaldeto.oess.grid.CustomGridData;
import com.jaldeto.oess.grid.CustomGridHeader;
import com.jaldeto.oess.model.TrustClearanceItems;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrustClearanceApproveActivity extends BaseActivity {
    /**
     * Status code shared by both AsyncTasks. Each background run resets it to 1001 before
     * overwriting it, so a 0 left by an earlier run cannot carry over.
     */
    int ErrNo = 0;
    /**
     * Shown to the user only when ErrNo ends as 1001, which is the exception path.
     */
    String ErrMsg = "no data";
    CustomGridData customGridData;
    ArrayList<List<String>> headerColumns;
    ArrayList<List<String>> columnData;
    Dialog dialog;
    /**
     * Parallel arrays of length gridColumnCount, filled by prepareGridColumnsWidth. Both the
     * header adapter and the data adapter receive them, which keeps their columns lined up.
     */
    int[] headerCellsIndex;
    int[] headerCellsWidth;
    String Defaultlang;
    /**
     * Master values parsed on the background thread and copied into the views in onPostExecute.
     * empno starts as the "Docempno" extra and is later replaced by the server's EMP_NO.
     */
    String empno,typeValue="",docNo="",docDate="",empName="",currency="",currencyRate="",
            dmyDocAmount="",docamount="",docRef="",dmyDocAmtRem="",docDes="",clear_trust="";
    /**
     * Must match the five header labels and the five values added to each data row, because the
     * width and index arrays are sized from it.
     */
    int gridColumnCount = 5;
    /**
     * Both row heights are replaced in onCreate with 10% of the display height.
     */
    int col_HeightHeader = 80;
    int col_HeightData = 80;
    /**
     * Running total of all column widths, built up by prepareGridColumnsWidth and applied to both
     * GridViews.
     */
    int gridColumnWidth = 0;
    /**
     * SerialNo comes from the "DocSer" extra and is used both in the details URL and as DOC_SRL in
     * the decision payload. flag chooses which decision buttons appear.
     */
    String SerialNo,flag,DocSrl,Docempno,Mailid;
    EditText type_value,ed_docno,ed_docdate,ed_empno,ed_empname,et_currency, et_curRate, et_dmyDocAmt,
            ed_docamount,et_docRef, et_dmyremAmt,ed_reason,et_description;
    CheckBox trustFlag;
    LinearLayout gridForTrustForm,trust_chack_ll;
    GlobalVar globalVar;
    ProgressDialog progressDialog;
    ArrayList<TrustClearanceItems> itemses;
    GridView gridviewheader,gridviewtrustdata;
    /**
     * The lists are created here so they exist before onCreate and the tasks touch them.
     */
    public TrustClearanceApproveActivity() {
        headerColumns=new ArrayList<>();
        columnData=new ArrayList<>();
        itemses=new ArrayList<>();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalVar=new GlobalVar(this);
        // Assumes the launching intent carries extras; these three keys are the inputs of the
        // screen.
        SerialNo=getIntent().getExtras().getString("DocSer");
        empno=getIntent().getExtras().getString("Docempno");
        flag=getIntent().getExtras().getString("flag");

        Defaultlang= Locale.getDefault().getLanguage();
        globalVar.getlangValue(Defaultlang);
        setContentView(R.layout.activity_trustapproval);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.title_trust_approve);
        type_value=(EditText)findViewById(R.id.et_type);
        ed_docno=(EditText)findViewById(R.id.ed_docno);
        ed_docdate=(EditText)findViewById(R.id.ed_docdate);
        ed_empno=(EditText)findViewById(R.id.ed_empno);
        ed_empname=(EditText)findViewById(R.id.ed_empname);
        et_currency=(EditText)findViewById(R.id.et_currency);
        et_curRate=(EditText)findViewById(R.id.ed_currate);
        et_dmyDocAmt=(EditText)findViewById(R.id.sp_dmydocamt);
        ed_docamount=(EditText)findViewById(R.id.ed_docamount);
        et_docRef=(EditText)findViewById(R.id.sp_docnoref);
        et_dmyremAmt=(EditText)findViewById(R.id.ed_dmydocamtrem);
        trustFlag=(CheckBox)findViewById(R.id.chk_trstdtl);
        ed_reason=(EditText)findViewById(R.id.ed_docdesc);
        gridForTrustForm=(LinearLayout)findViewById(R.id.gridForTrustForm);
        trust_chack_ll=(LinearLayout)findViewById(R.id.trust_chack_ll);

        // setLayoutDirection exists only from API 17, hence the version check. Only "ar" and "en"
        // change the direction; any other language keeps the layout default.
        if (android.os.Build.VERSION.SDK_INT > 16) {
            if (globalVar.getlangValue("").equals("ar")) {

                gridForTrustForm.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

            } else if (globalVar.getlangValue("").equals("en")) {
                gridForTrustForm.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

            }
        }

        // The arrays must exist before the prepareGridColumnsWidth calls below write indices 0 to
        // 4.
        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];
        List<String> listColumns=new ArrayList<>();

        listColumns.add(getString(R.string.tv_rcrdno));
        listColumns.add(getString(R.string.gd_hdr_finrep_typ_No));
        listColumns.add(getString(R.string.tv_amount));
        listColumns.add(getString(R.string.tv_accode));
        listColumns.add(getString(R.string.tv_desc));
        // headerColumns holds a single row, the header labels.
        headerColumns.add(listColumns);

        // Each row lists five values in the same order as the header labels.
        for (int i=0;i<itemses.size();i++)
        {
            List<String> stringList=new ArrayList<>();
            TrustClearanceItems trustClearanceItems=itemses.get(i);
            stringList.add(trustClearanceItems.getTypeNoPayment());
            stringList.add(trustClearanceItems.getTypeNo());
            stringList.add(trustClearanceItems.getDocAmt());
            stringList.add(trustClearanceItems.getPrcsdFlag());
            stringList.add(trustClearanceItems.getApproved());
            columnData.add(stringList);
        }

        Display display = getWindowManager().getDefaultDisplay();
        // Raw pixel size of the default display, which drives both the row heights and the column
        // widths.
        int width = display.getWidth();
        int height = display.getHeight();
        // Integer percentage; for example, a height of 1920 gives rows of 192 pixels.
        col_HeightData = height * 10 / 100;
        col_HeightHeader = height * 10 / 100;

        // Prepare Grid defining columns number, width, and its index.
        prepareGridColumnsWidth(0, (width * 25 / 100));
        // The percentages 25+22+22+22+30 add up to 121% of the width. For a width of 1080 the
        // integer math gives 270, 237, 237, 237 and 324, so gridColumnWidth is 1305.
        prepareGridColumnsWidth(1, (width * 22 / 100));
        prepareGridColumnsWidth(2, (width * 22 / 100));
        prepareGridColumnsWidth(3, (width * 22 / 100));
        prepareGridColumnsWidth(4, (width * 30 / 100));


        gridviewheader = (GridView) findViewById(R.id.trustheader);
        gridviewtrustdata = (GridView) findViewById(R.id.trustdata);
        // The same total width is set on both grids so the header cells sit over the data cells.
        gridviewheader.setColumnWidth(gridColumnWidth);
        gridviewheader.setAdapter(new CustomGridHeader(this, headerColumns, headerCellsWidth, headerCellsIndex, col_HeightHeader));

        customGridData = new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
        gridviewtrustdata.setColumnWidth(gridColumnWidth);
        gridviewtrustdata.setAdapter(customGridData);
        // Activity-level spinner used by TrustApprovalDetails. PostDecision creates its own.
        progressDialog = new ProgressDialog(TrustClearanceApproveActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.msg_please_wait));

        // First load. The grid shows no data rows until this task's onPostExecute rebuilds
        // columnData.
        new TrustApprovalDetails().execute();
    }
    /**
     * Stores one column's width and index and adds the width to the total. Col must be below
     * gridColumnCount or the array write throws. Calling it twice for the same column adds that
     * width to the total twice.
     */
    private void prepareGridColumnsWidth(int Col,int ColWidth)
    {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth=gridColumnWidth+ColWidth;

    }

    /**
     * Dismisses the shared spinner when the screen is paused. PostDecision's own spinner is a
     * separate object and is not affected.
     */
    protected void onPause() {
        super.onPause();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.approvalmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every case breaks and then falls through to the super call, so this method always
        // returns the superclass result.
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.approve:
                makedecision();
            break;
            case R.id.refresh:
                // Each refresh needs a new instance because an AsyncTask can run only once. Its
                // onPreExecute clears the old grid rows.
                new TrustApprovalDetails().execute();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Replaces the locale in the Resources configuration. Only strings loaded after this call are
     * affected; text already shown in views stays as it is.
     */
    public void setLocale(String lang) {

        Resources res = getResources();
        // Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    public void makedecision()
    {
        // A new dialog is built on every approve selection. PostDecision.onPostExecute dismisses
        // it through this field.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setTitle(getString(R.string.makedecisionTitle));
        dialog.setContentView(R.layout.desiciondlg);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Kept in a field because PostDecision reads the text both before posting and again when
        // composing the mail.
        et_description = (EditText) dialog.findViewById(R.id.ddlg_et_description);
        Button btn_approve = (Button) dialog.findViewById(R.id.dd_btnapprove);
        Button btn_reject = (Button) dialog.findViewById(R.id.dd_btnreject);
        Button btn_cancel = (Button) dialog.findViewById(R.id.dd_btncancel);
        Button btn_notapproved = (Button) dialog.findViewById(R.id.dd_btnnotapprvd);
        // With flag "1" approve is replaced by not-approved, and with "2" reject is replaced by
        // not-approved. Any other value keeps the layout's default visibility.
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
        btn_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty description blocks the post and shows an inline error, and the dialog
                // stays open.
                if (et_description.getText().length() == 0) {
                    et_description.setError(getString(R.string.msg_Enter_Desc));
                } else {
                    PostDecision postDecision = new PostDecision();
                    // "1" is sent as APRVD_EMP_FLG and also comes back from doInBackground to
                    // choose the mail text.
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
                    // "0" is posted like the others, but onPostExecute sends mail only for "1" and
                    // "2".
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
                    // "2" selects the reject wording when the mail is sent.
                    postDecision.execute("2");
                }
            }

        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; nothing is posted.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    public void showMessage(String message) {

        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * The input is the decision code. The same code is returned unchanged and the real outcome
     * travels through ErrNo.
     */
    class PostDecision extends AsyncTask<String, Void, String> {
        /**
         * Shadows the activity's spinner, so this task shows and dismisses its own dialog.
         */
        ProgressDialog progressDialog;

        String description;

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(TrustClearanceApproveActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            // The description is read here on the UI thread so the background step never touches
            // the view.
            description=et_description.getText().toString();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // A JSONException maps to 10 (server error message). Any other exception, including a
            // bad err_no number, maps to 1001 and its message is shown.
            try {
                PostLeave(params[0]);

            } catch (JSONException e) {
                e.printStackTrace();
                ErrNo = 10;
                ErrMsg = "Exception\n" + e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception\n" + e.getMessage();
            }

            // The code is returned whatever the outcome; onPostExecute checks ErrNo before using
            // it.
            return params[0];
        }

        /**
         * Posts {"Trust_Dtls":[{EMP_NO, APRVD_EMP_FLG, EMP_DSC, DOC_SRL}]}, a one-element array,
         * and takes ErrNo from the reply's Result.err_no.
         */
        private void PostLeave(String param) throws JSONException, Exception {
            ErrNo = 1001;
            ErrMsg = "";

            WsPublicVar wsPublicVar = new WsPublicVar(TrustClearanceApproveActivity.this);

            JSONObject connectionParaJson = new JSONObject();
            JSONArray jsonArray=new JSONArray();
            JSONObject connectionPara = new JSONObject();

            // EMP_NO is taken from globalVar, not from the document's empno field.
            connectionParaJson.put("EMP_NO", globalVar.getEmpno(""));
            connectionParaJson.put("APRVD_EMP_FLG", param);
            connectionParaJson.put("EMP_DSC", description);
            connectionParaJson.put("DOC_SRL", SerialNo);
            jsonArray.put(connectionParaJson);
            connectionPara.put("Trust_Dtls", jsonArray);
            Log.d("postPaylload",connectionPara.toString());

            String MethodsUrl = wsPublicVar.trustDecisions();
            ServiceHandler sh = new ServiceHandler(TrustClearanceApproveActivity.this);
            // ServiceHandler returns the string "NoConnect" when it cannot reach the server, and
            // the reply is checked against that value below.
            String jsonStr = sh.makeServicePostCall(MethodsUrl,2,connectionPara.toString());
            Log.d("jsonStr",jsonStr);
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {

                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                // The err_no string is parsed as an int. A non-numeric value throws
                // NumberFormatException, which doInBackground turns into 1001.
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());

            } else if (jsonStr.equals("NoConnect"))
                ErrNo = 1002;
            else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }

        }

        @Override
        protected void onPostExecute(String s) {
            // Both the decision dialog and this task's spinner close whatever the result.
            dialog.dismiss();
            progressDialog.dismiss();
            if (ErrNo == 0) {
                // Writes update=true to the "UpdateEmployeeRequest" preferences. commit writes
                // synchronously on the UI thread.
                SharedPreferences.Editor editor=getSharedPreferences("UpdateEmployeeRequest",MODE_PRIVATE).edit();
                editor.putBoolean("update",true);
                editor.commit();


                // Mail goes out only when Mailid is set and the decision was "1" or "2". The body
                // is the button label followed by the current description text.
                if(Mailid!=null)
                {
                    SendMail sendMail=new SendMail(TrustClearanceApproveActivity.this);
                    if(s.equals("1"))
                    {
                        sendMail.sendMail(Mailid,getResources().getString(R.string.mail_Leave_sub)
                                ,getResources().getString(R.string.btn_approve)+" :- "+et_description.getText().toString());
                    }
                    else if(s.equals("2"))
                    {
                        sendMail.sendMail(Mailid,getResources().getString(R.string.mail_Leave_sub)
                                ,getResources().getString(R.string.btn_reject)+" :- "+et_description.getText().toString());
                    }
                }
                // The screen closes only on success. On an error the user stays here and can open
                // the dialog again.
                finish();

            } else if (ErrNo == 1001) {
                // Error codes map to messages the same way as in TrustApprovalDetails.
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
     * Loads the master record, the lookup arrays and the detail rows. The result list is the
     * shared itemses field itself.
     */
    public class TrustApprovalDetails extends AsyncTask <Void,Void, ArrayList<TrustClearanceItems>>
    {

        @Override
        protected void onPreExecute() {
            // Clearing columnData on the UI thread before loading means a refresh rebuilds the
            // grid rows from nothing instead of appending to them.
            progressDialog.show();
            columnData.clear();
            customGridData.notifyDataSetChanged();
            super.onPreExecute();
        }

        @Override
        protected ArrayList<TrustClearanceItems> doInBackground(Void... params) {
            try {

                trustApprovalDetails();
            } catch (JSONException e) {
                e.printStackTrace();
                ErrNo = 10;
                ErrMsg = "Exception\n" + e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception\n" + e.getMessage();
            }

            // Returns the field, so onPostExecute and the activity see the same list.
            return itemses;
        }
        private void trustApprovalDetails() throws JSONException, Exception {
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(TrustClearanceApproveActivity.this);

            // The URL uses the current empno. Because the line below assigning EMP_NO overwrites
            // empno, a refresh uses the server's value.
            String MethodsUrl = wsPublicVar.GetTrustClearDetailsbySerail(empno,SerialNo,globalVar.getBrnach(""),globalVar.getLangFlag(""));

            Log.d("MethodsUrl",MethodsUrl);
            ServiceHandler sh = new ServiceHandler(TrustClearanceApproveActivity.this);
            String jsonStr = sh.makeServiceCall(MethodsUrl,1);

            if (jsonStr != null && !jsonStr.equals("NoConnect")) {

                JSONObject jsonObj = new JSONObject(jsonStr);
                //Getting master data
                JSONObject jsonObjectMaster=jsonObj.getJSONObject("MASTER");
                // The type name is the TYP_NM of the entry whose CODE_NO equals the master TYP_NO.
                // If several entries match, the last one wins; if none match, typeValue keeps its
                // previous value, which starts as "".
                JSONArray jsonTypeArray = jsonObj.getJSONArray("TypeJSOnArray");


                    for (int i = 0; i < jsonTypeArray.length(); i++) {
                        JSONObject jsonObject = jsonTypeArray.getJSONObject(i);
                            if(jsonObjectMaster.getString("TYP_NO").equals(jsonObject.getString("CODE_NO"))){
                            typeValue= jsonObject.getString("TYP_NM");
                        }
                    }


                docNo=jsonObjectMaster.getString("DOC_NO");
                docDate=jsonObjectMaster.getString("DOC_DATE");
                empno=jsonObjectMaster.getString("EMP_NO");
                empName=jsonObjectMaster.getString("EMP_NM");
                currency=jsonObjectMaster.getString("CUR_CODE");
                currencyRate=jsonObjectMaster.getString("CUR_RATE");
                JSONArray dmyDocRefArray=jsonObj.getJSONArray("docNoRefARRAY");
                // Same lookup style: the DOC_AMT of the entry whose DOC_NO equals the master
                // DOC_NO_REF becomes dmyDocAmount. If none match, the old value stays.
                for(int i = 0; i < dmyDocRefArray.length(); i++) {
                    JSONObject jsonObject = dmyDocRefArray.getJSONObject(i);
                    if (jsonObjectMaster.getString("DOC_NO_REF").equals(jsonObject.getString("DOC_NO"))) {
                        dmyDocAmount = jsonObject.getString("DOC_AMT");
                    }
                }
                docamount=jsonObjectMaster.getString("DOC_AMT");

                docRef=jsonObjectMaster.getString("DOC_NO_REF");
                clear_trust=jsonObjectMaster.getString("CLS_TRUST_FLG");
                docDes=jsonObjectMaster.getString("DOC_DSC");

                // Getting Detail array
                JSONObject jsonDetail=null;
                // Cleared before filling so a refresh does not duplicate rows.
                itemses.clear();
                JSONArray jsonDetailArray = jsonObj.getJSONArray("DETAIL");
                for (int i = 0; i < jsonDetailArray.length(); i++)
                {
                    jsonDetail=jsonDetailArray.getJSONObject(i);
                    TrustClearanceItems trustClearanceItems=new TrustClearanceItems();
                    // Setter names do not match the data: RCRD_NO goes into TypeNoPayment, AC_CODE
                    // into PrcsdFlag and DOC_DSC_DTL into Approved. Together with TYP_NO_PYMNT and
                    // DOC_AMT, this follows the header order record, type, amount, account,
                    // description.
                    trustClearanceItems.setTypeNoPayment(jsonDetail.getString("RCRD_NO"));
                    trustClearanceItems.setTypeNo(jsonDetail.getString("TYP_NO_PYMNT"));
                    trustClearanceItems.setDocAmt(jsonDetail.getString("DOC_AMT"));
                    trustClearanceItems.setPrcsdFlag(jsonDetail.getString("AC_CODE"));
                    trustClearanceItems.setApproved(jsonDetail.getString("DOC_DSC_DTL"));
                    itemses.add(trustClearanceItems);
                }

                // Read after parsing, so a reply without Result, or with any missing key above,
                // throws JSONException and ends with ErrNo 10.
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
            } else if (jsonStr.equals("NoConnect"))
                ErrNo = 1002;
            else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        }

        @Override
        protected void onPostExecute(ArrayList<TrustClearanceItems> leaveItemses) {
            // The fields are filled only when ErrNo is 0. On an error the earlier field values
            // stay and only a message is shown.
            progressDialog.dismiss();
            if (ErrNo == 0) {

                type_value.setText(typeValue);
                ed_docno.setText(docNo);
                ed_docdate.setText(docDate);
                ed_empno.setText(empno);
                ed_empname.setText(empName);
                et_currency.setText(currency);
                et_curRate.setText(currencyRate);
                et_dmyDocAmt.setText(dmyDocAmount);
                ed_docamount.setText(docamount);
                et_docRef.setText(docRef);
                // Removing focus, the cursor and the key listener makes these fields display-only.
                ed_docamount.setFocusable(false);
                ed_docamount.setCursorVisible(false);
                ed_docamount.setKeyListener(null);
                type_value.setFocusable(false);
                type_value.setCursorVisible(false);
                type_value.setKeyListener(null);
                // The remaining amount is dmyDocAmount minus docamount, computed only when both
                // are non-blank integers. For example, 5000 and 1200 give 3800. A decimal such as
                // "1200.5" throws NumberFormatException, which is caught, so the field keeps its
                // previous text.
                if (!dmyDocAmount.trim().equals("") && !docamount.trim().equals(""))
                {
                    try {
                        et_dmyremAmt.setText(""+(Integer.parseInt(dmyDocAmount) - Integer.parseInt(docamount)));
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }



                ed_reason.setText(docDes);
                ed_reason.setFocusable(false);
                ed_reason.setCursorVisible(false);
                ed_reason.setKeyListener(null);

                // CLS_TRUST_FLG "1" ticks the box. Any other value unticks it and hides its row.
                if (clear_trust.equals("1"))
                {
                    trustFlag.setChecked(true);

                } else {
                    trust_chack_ll.setVisibility(View.GONE);
                    trustFlag.setChecked(false);

                }
                trustFlag.setFocusable(false);
                trustFlag.setCursorVisible(false);
                trustFlag.setKeyListener(null);

                Log.d("DetailsList", itemses.size() + " ");

                // Rebuilds the grid rows from itemses; the row order follows the header order.
                for (int i = 0; i < itemses.size(); i++) {

                    List<String> stringList=new ArrayList<>();
                    TrustClearanceItems trustClearanceItems=itemses.get(i);
                    stringList.add(trustClearanceItems.getTypeNoPayment());
                    stringList.add(trustClearanceItems.getTypeNo());
                    stringList.add(trustClearanceItems.getDocAmt());
                    stringList.add(trustClearanceItems.getPrcsdFlag());
                    stringList.add(trustClearanceItems.getApproved());
                    columnData.add(stringList);
                }
                Log.d("DetailsList", columnData.size() + " ");

                // A fresh adapter over the refilled columnData, using the same widths and indices
                // as the header grid.
                customGridData = new CustomGridData(TrustClearanceApproveActivity.this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
                gridviewtrustdata.setColumnWidth(gridColumnWidth);
                gridviewtrustdata.setAdapter(customGridData);
                customGridData.notifyDataSetChanged();

            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(leaveItemses);
        }
    }

}
