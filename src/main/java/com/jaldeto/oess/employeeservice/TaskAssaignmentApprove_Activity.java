/*
 * Shows one task-assignment request, read-only, to an approver and posts the approver's decision
 * on it. onCreate reads the document serial, employee number and flag from the launching intent,
 * hides the optional input layouts and starts TaskAssignmentDetails. That task fetches the request
 * and its lookup lists off the UI thread, then fills the text fields and locked spinners. The
 * approve menu item opens the makedecision dialog, and each decision button runs PostDecision with
 * a code of "0", "1" or "2"; the code is sent to the server and handed back to onPostExecute. Both
 * tasks report through the shared ErrNo and ErrMsg fields, so each onPostExecute reads what its
 * own background step last wrote.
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
import android.support.design.widget.TextInputLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskAssaignmentApprove_Activity extends BaseActivity {

    EditText ed_desc,edDocNo;
    EditText edFromDate, edToDate,edDocDate,edNoOfDayAlert,edEmpNo,edEmpName,edFromTime,edToTime,edDurHours,edTimeStartIn,edTimeEndIn;

    GlobalVar globalVar;
    /**
     * DocSrl and Docempno identify the request for both the fetch and the decision post, flag
     * picks which buttons the decision dialog shows, and ErrMsg carries the exception text that is
     * shown when ErrNo ends at 1001.
     */
    String DocSrl,Docempno,flag,ErrMsg, E_Mail, Defaultlang = "",approvedflag = "0";
    Spinner spDocType, spPolNo,spassignmentType, spTypeNo, spDecIssueSlide,spperiodworkno;
    LinearLayout ll_assignmentType;
    /**
     * Result code shared by both tasks: 0 for success, 1002 for a "NoConnect" or null response, 10
     * for a JSON parse failure, 1001 for any other exception, or else the server's own err_no.
     */
    int ErrNo;
    EditText et_description;
    /**
     * Kept as a field so PostDecision.onPostExecute can dismiss the decision dialog once the post
     * finishes.
     */
    Dialog dialog;
    String typeno = "",docSeq = "";
    TextInputLayout type, policyNoLayout, descision_issue_slide,period_wrk_no,
            assignmentType, typenopayment;

    /**
     * Each name list feeds a spinner's display, and the list that pairs with it holds the code at
     * the same index; both lists are filled in the same loop pass, so they always stay the same
     * length.
     */
    List<String> taskNameList = new ArrayList<>();
    List<String> taskNoList = new ArrayList<>();
    List<String> policyNoList = new ArrayList<>();
    List<String> policyNameList = new ArrayList<>();
    List<String> typeNoList = new ArrayList<>();
    List<String> typeNameList = new ArrayList<>();
    List<String> assignNoList = new ArrayList<>();
    List<String> assignNameList = new ArrayList<>();
    List<String> workPeriodNoList = new ArrayList<>();
    List<String> workPeriodNameList = new ArrayList<>();
    ArrayList<String> docTypeList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the activity to be started with extras; getExtras() returns null when the
        // intent has none, and this call would then throw.
        DocSrl = getIntent().getExtras().getString("DocSer");
        Docempno = getIntent().getExtras().getString("Docempno");
        flag=getIntent().getExtras().getString("flag");

        globalVar = new GlobalVar(this);
        Defaultlang = Locale.getDefault().getLanguage();
        globalVar.getlangValue(Defaultlang);

        // The layout must be set before the findViewById calls below, which return null until
        // then.
        setContentView(R.layout.activity_task_assign);

        spDocType = (Spinner) findViewById(R.id.spdoctype);
        ll_assignmentType = (LinearLayout) findViewById(R.id.ll_assignmentType);
        spPolNo = (Spinner) findViewById(R.id.sppolicyno);
        spTypeNo = (Spinner) findViewById(R.id.sptypeno);
        spDecIssueSlide = (Spinner) findViewById(R.id.spdecisionissueslide);
        spassignmentType = (Spinner) findViewById(R.id.spassignmentType);
        edFromDate = (EditText) findViewById(R.id.ed_fromDate);
        edToDate = (EditText) findViewById(R.id.ed_toDate);
        edDocDate = (EditText) findViewById(R.id.ed_docDate);
        edNoOfDayAlert = (EditText) findViewById(R.id.ed_noOfDayAlert);
        edEmpNo = (EditText) findViewById(R.id.ed_empno);
        edEmpName = (EditText) findViewById(R.id.ed_empName);
        edFromTime = (EditText) findViewById(R.id.ed_fromTime);
        edToTime = (EditText) findViewById(R.id.ed_toTime);
        spperiodworkno = (Spinner) findViewById(R.id.spperiodworkno);
        edDurHours = (EditText) findViewById(R.id.ed_durHours);
        edTimeStartIn = (EditText) findViewById(R.id.ed_timeStartIn);
        edTimeEndIn = (EditText) findViewById(R.id.ed_timeEndIn);
        ed_desc = (EditText) findViewById(R.id.ed_desc);
        edDocNo = (EditText) findViewById(R.id.ed_docno);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.mnu_Tsk_Assgn_Req);

        // Removes any compound drawables the layout gives these date and time fields, because this
        // screen only displays their values.
        edFromDate.setCompoundDrawables(null, null, null, null);
        edToDate.setCompoundDrawables(null, null, null, null);
        edFromTime.setCompoundDrawables(null, null, null, null);
        edToTime.setCompoundDrawables(null, null, null, null);

        type = (TextInputLayout) findViewById(R.id.type);
        policyNoLayout = (TextInputLayout) findViewById(R.id.policyNo);
        typenopayment = (TextInputLayout) findViewById(R.id.typenopayment);
        descision_issue_slide = (TextInputLayout) findViewById(R.id.descision_issue_slide);
        period_wrk_no = (TextInputLayout) findViewById(R.id.period_wrk_no);
        assignmentType = (TextInputLayout) findViewById(R.id.assignmentType);

        // None of these layouts is made visible again anywhere in this class; only
        // ll_assignmentType is shown later, for assignment type "2".
        type.setVisibility(View.GONE);
        policyNoLayout.setVisibility(View.GONE);
        typenopayment.setVisibility(View.GONE);
        descision_issue_slide.setVisibility(View.GONE);
        period_wrk_no.setVisibility(View.GONE);
        assignmentType.setVisibility(View.GONE);

        // An AsyncTask instance can run only once, so each load, including a refresh from the
        // menu, creates a new one.
        TaskAssignmentDetails taskAssignmentDetails = new TaskAssignmentDetails();
        taskAssignmentDetails.execute();

    }


    /**
     * Replaces the locale in the shared resource configuration, so strings looked up afterwards
     * use the given language; views already on screen keep their text.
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
        // The approve and refresh items in this menu are the ones handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.approvalmenu, menu);
        return true;
    }

    public void makedecision() {
        dialog = new Dialog(this);
        dialog.setTitle(getString(R.string.makedecisionTitle));
        // requestWindowFeature has to come before setContentView or Android throws; with no title
        // feature, the text set just above never appears.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.desiciondlg);
        // Stretches the dialog to screen width while its height follows its content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        et_description = (EditText) dialog.findViewById(R.id.ddlg_et_description);

        Button btn_approve = (Button) dialog.findViewById(R.id.dd_btnapprove);
        Button btn_reject = (Button) dialog.findViewById(R.id.dd_btnreject);
        Button btn_cancel = (Button) dialog.findViewById(R.id.dd_btncancel);
        Button btn_notapproved = (Button) dialog.findViewById(R.id.dd_btnnotapprvd);

        // Flag "1" swaps Approve for Not Approved, and flag "2" swaps Reject for Not Approved; any
        // other flag leaves the buttons as the layout defines them.
        if (flag.equals("1")) {
            btn_approve.setVisibility(View.GONE);
            btn_notapproved.setVisibility(View.VISIBLE);
        } else if (flag.equals("2")) {
            btn_reject.setVisibility(View.GONE);
            btn_notapproved.setVisibility(View.VISIBLE);
        }

        // Not Approved posts decision code "0", but only after a description has been entered; an
        // empty field just shows an error and nothing is sent.
        btn_notapproved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (et_description.getText().length() == 0) {
                    et_description.setError(getResources().getString(R.string.msg_Enter_Desc));
                } else {

                    PostDecision postDecision = new PostDecision();
                    postDecision.execute("0");
                }
            }
        });


        // Approve posts code "1" under the same non-empty description rule.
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

        // Reject posts code "2" under the same non-empty description rule.
        btn_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (et_description.getText().length() == 0) {
                    et_description.setError(getResources().getString(R.string.msg_Enter_Desc));
                } else {
                    PostDecision postDecision = new PostDecision();
                    postDecision.execute("2");

                }
            }
        });

        // Closes the dialog without posting anything.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every handled case breaks to the super call, so the base activity still sees each item.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.approve:
                makedecision();
                break;
            case R.id.refresh:
                // Fetches the request again; the lists are cleared before refilling, so repeated
                // refreshes don't duplicate spinner entries.
                TaskAssignmentDetails taskAssignmentDetails = new TaskAssignmentDetails();
                taskAssignmentDetails.execute();
                break;


        }
        return super.onOptionsItemSelected(item);
    }

    public void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }


    /**
     * Loads the request and its lookup lists. Its string fields are written in doInBackground and
     * read in onPostExecute, which AsyncTask always runs after the background step has finished.
     */
    class TaskAssignmentDetails extends AsyncTask<String,Void,Void>{

        ProgressDialog progressDialog;
        String docType = "",typeNo = "",docNo = "",asynType = "",docDate = "",docDesc = "",empNo = "",wprdNo = "",
                plcyNo = "",fromDate = "",toDate = "",durDay = "",decisionSide = "",docSeq = "",
                enterWebSys = "",taskAsynType = "",empName = "",fTime = "",tTime = "",durTime = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(TaskAssaignmentApprove_Activity.this);
            // Not cancelable, so the screen is blocked until onPostExecute dismisses the dialog.
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... strings) {

            // JSON failures map to ErrNo 10 and all other exceptions to 1001, with the message
            // kept in ErrMsg.
            try {
                getTaskAssignmentDetails();
            }catch (JSONException e){

                e.printStackTrace();
                ErrNo=10;
                ErrMsg="Exception\n" + e.getMessage();
            }catch (Exception e){
                e.printStackTrace();
                ErrNo=1001;
                ErrMsg="Exception\n" + e.getMessage();
            }
            return null;
        }

        private void getTaskAssignmentDetails() throws JSONException{
            // Reset at the start so values from an earlier run of either task do not carry over;
            // every branch below overwrites ErrNo, and the catch blocks cover the exception paths.
            ErrNo = 1001;
            ErrMsg = "";

            WsPublicVar wsPublicVar = new WsPublicVar(TaskAssaignmentApprove_Activity.this);
            String MethodsUrl = wsPublicVar.taskDetailsBydocSrl(DocSrl, Docempno, globalVar.getLangFlag(""));

            ServiceHandler sh = new ServiceHandler(TaskAssaignmentApprove_Activity.this);
            // The handler returns the body text, "NoConnect", or null, and the three branches
            // below handle each case.
            String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
            if (jsonStr != null && (!jsonStr.equals("NoConnect"))) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // getString and getJSONObject throw JSONException when a key is missing, and
                // doInBackground turns that into ErrNo 10.
                JSONObject newJSON = jsonObj.getJSONObject("Task_Details");

                // docTypeList ends with "Tasks" for TSK_ASGN_TYP "1", "Extra Assignment" for "2",
                // and stays empty for any other value.
                docTypeList.clear();

                docType = newJSON.getString("TSK_ASGN_TYP");
                if (docType.equalsIgnoreCase("1")){
                    docTypeList.add("Tasks");
                }else if (docType.equalsIgnoreCase("2")){
                    docTypeList.add("Extra Assignment");
                }


                typeNo = newJSON.getString("TYP_NO");
                docNo = newJSON.getString("DOC_NO");
                // asynType holds the same TSK_ASGN_TYP value as docType; it is later matched
                // against taskNoList and tested for "2".
                asynType = newJSON.getString("TSK_ASGN_TYP");
                docDate = newJSON.getString("DOC_DATE");
                docDesc = newJSON.getString("DOC_DSC");
                empNo = newJSON.getString("EMP_NO");
                empName = newJSON.getString("EMP_NM");
                wprdNo = newJSON.getString("WPRD_NO");
                plcyNo = newJSON.getString("PLCY_NO");
                fromDate = newJSON.getString("F_DATE");
                toDate = newJSON.getString("T_DATE");
                durDay = newJSON.getString("DUR_DAY");
                decisionSide = newJSON.getString("DCSN_SIDE");
                docSeq = newJSON.getString("DOC_SQ");
                enterWebSys = newJSON.getString("ENTR_WEB_SYS");
                taskAsynType = newJSON.getString("ASGN_TYP");
                fTime = newJSON.getString("F_TIME");
                tTime = newJSON.getString("T_TIME");
                durTime = newJSON.getString("DUR_TIME");

                // All five arrays are read before any list is cleared, so a missing array throws
                // and leaves the previous spinner lists untouched.
                JSONArray typeJSONArray = jsonObj.getJSONArray("Type_Details");
                JSONArray assignJSONArray = jsonObj.getJSONArray("Assign_Details");
                JSONArray workPeriodJSONArray = jsonObj.getJSONArray("Work_Period_Details");
                JSONArray policyJsonArray = jsonObj.getJSONArray("Policy_Details");
                JSONArray taskJSONARRAY = jsonObj.getJSONArray("TaskJSONARRAY");


                typeNameList.clear();
                typeNoList.clear();
                // typeNameList receives each entry's TYP_NO and typeNoList its CODE_NO, and the
                // spinner selection later searches typeNoList.
                for (int i = 0 ; i <typeJSONArray.length();i++){
                    JSONObject jsonObject = typeJSONArray.getJSONObject(i);

                    typeNameList.add(jsonObject.getString("TYP_NO"));
                    typeNoList.add(jsonObject.getString("CODE_NO"));

                }

                assignNoList.clear();
                assignNameList.clear();
                for (int i = 0 ; i <assignJSONArray.length();i++){
                    JSONObject jsonObject = assignJSONArray.getJSONObject(i);

                    assignNoList.add(jsonObject.getString("FLG_SR"));
                    assignNameList.add(jsonObject.getString("ASSIGN_TYPE"));
                }


                workPeriodNameList.clear();
                workPeriodNoList.clear();
                for (int i = 0 ; i <workPeriodJSONArray.length();i++){
                    JSONObject jsonObject = workPeriodJSONArray.getJSONObject(i);

                    workPeriodNameList.add(jsonObject.getString("WRKPRD_NM"));
                    workPeriodNoList.add(jsonObject.getString("WPRD_NO"));

                }
                policyNameList.clear();
                policyNoList.clear();
                for (int i = 0 ; i <policyJsonArray.length();i++){
                    JSONObject jsonObject = policyJsonArray.getJSONObject(i);

                    policyNameList.add(jsonObject.getString("PLCY_NM"));
                    policyNoList.add(jsonObject.getString("PLCY_NO"));
                }

                taskNameList.clear();
                taskNoList.clear();
                for (int i = 0 ; i <taskJSONARRAY.length();i++){
                    JSONObject jsonObject = taskJSONARRAY.getJSONObject(i);

                    taskNameList.add(jsonObject.getString("TASK_NM"));
                    taskNoList.add(jsonObject.getString("TASK_NO"));
                }


                // Result is read after all the lists are refilled, so a non-zero err_no still
                // leaves the lists updated. A non-numeric err_no makes Integer.parseInt throw
                // NumberFormatException, which the generic catch turns into 1001.
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");

                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());


            } else if ("NoConnect".equals(jsonStr)) {
                // A "NoConnect" reply and a null reply both end as 1002, which the UI treats as a
                // connection error.
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Dismissed before any other step so the screen unblocks on both success and failure.
            progressDialog.dismiss();

            // Fields are filled only on ErrNo 0; on any other code the views keep their earlier
            // contents and an error message is shown.
            if (ErrNo == 0){

                // Fill Data to View

                edDocNo.setText(docNo);
                ed_desc.setText(docDesc);
                edFromDate.setText(fromDate);
                edToDate.setText(toDate);
                edDocDate.setText(docDate);
                edNoOfDayAlert.setText(durDay);
                edEmpNo.setText(empNo);
                edEmpName.setText(empName);
                // The work-day bounds are fixed values; the times and the duration come from the
                // response.
                edTimeStartIn.setText("09:00");
                edTimeEndIn.setText("18:00");
                edFromTime.setText(fTime);
                edToTime.setText(tTime);
                edDurHours.setText(durTime);

                // Only assignment type "2" reveals the assignment-type row, and the matching
                // spinner is filled further down under the same test.
                if (asynType.equals("2")){
                    ll_assignmentType.setVisibility(View.VISIBLE);

                }

                // Makes the description read-only: it can't take focus, it shows no cursor, and
                // with no key listener typing has no effect.
                ed_desc.setFocusable(false);
                ed_desc.setCursorVisible(false);
                ed_desc.setKeyListener(null);


                // Set Data To Spinner

                ArrayAdapter workperiodAdapter = new ArrayAdapter(TaskAssaignmentApprove_Activity.this, R.layout.spinner_item, workPeriodNameList);
                workperiodAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                spperiodworkno.setAdapter(workperiodAdapter);

                // Finds the index whose code equals the request's value; the last match wins and
                // no match leaves 0. For example, codes ["3","5","7"] with wprdNo "5" give index
                // 1.
                int wprdNO = 0;
                for (int i =0 ;i< workPeriodNoList.size();i++){
                    if (workPeriodNoList.get(i).equals(wprdNo)){
                        wprdNO= i;
                    }
                }
                // Skipped for an empty list, where there is no position to select.
                if (workPeriodNoList.size() > 0) {
                    spperiodworkno.setSelection(wprdNO);
                }
                // Writes the selected code back to wprdNo; the spinner is disabled just below, so
                // only the initial selection reaches this listener and the user cannot change it.
                spperiodworkno.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        wprdNo = workPeriodNoList.get(i);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                spperiodworkno.setEnabled(false);



                // Same fill, select and lock sequence as the work-period spinner, matching plcyNo
                // against policyNoList.
                ArrayAdapter policyAdapter = new ArrayAdapter(TaskAssaignmentApprove_Activity.this, R.layout.spinner_item, policyNameList);
                policyAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                spPolNo.setAdapter(policyAdapter);

                int policyNO = 0;
                for (int i =0 ;i< policyNoList.size();i++){
                    if (policyNoList.get(i).equals(plcyNo)){
                        policyNO= i;
                    }
                }
                if (policyNoList.size() > 0) {
                    spPolNo.setSelection(policyNO);
                }
                spPolNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        plcyNo = policyNoList.get(i);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                spPolNo.setEnabled(false);



                // The task spinner shows taskNameList and is positioned by matching the request's
                // TSK_ASGN_TYP (asynType) against taskNoList.
                ArrayAdapter docAdapter = new ArrayAdapter(TaskAssaignmentApprove_Activity.this, R.layout.spinner_item, taskNameList);
                docAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                spDocType.setAdapter(docAdapter);

                int taskNO = 0;
                for (int i =0 ;i< taskNoList.size();i++){
                    if (taskNoList.get(i).equals(asynType)){
                        taskNO= i;
                    }
                }
                if (taskNoList.size() > 0) {
                    spDocType.setSelection(taskNO);
                }

                spDocType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        // Overwrites asynType with the code at the reported position; if no code
                        // matched, that is the code at index 0.
                        asynType = taskNoList.get(i);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                spDocType.setEnabled(false);



                ArrayAdapter typeAdapter = new ArrayAdapter(TaskAssaignmentApprove_Activity.this, R.layout.spinner_item, typeNameList);
                typeAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                spTypeNo.setAdapter(typeAdapter);

                // The request's TYP_NO value is searched for among the CODE_NO values held in
                // typeNoList.
                int typeNO = 0;
                for (int i =0 ;i< typeNoList.size();i++){
                    if (typeNoList.get(i).equals(typeNo)){
                        typeNO= i;
                    }
                }
                if (typeNoList.size() > 0) {
                    spTypeNo.setSelection(typeNO);
                }
                spTypeNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


                        typeNo = typeNoList.get(i);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                spTypeNo.setEnabled(false);

                // Built only for assignment type "2", choosing the position whose code equals
                // ASGN_TYP (taskAsynType).
                if (asynType.equals("2")){

                    ArrayAdapter assignAdapter = new ArrayAdapter(TaskAssaignmentApprove_Activity.this, R.layout.spinner_item, assignNameList);
                    assignAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                    spassignmentType.setAdapter(assignAdapter);

                    int assignNO = 0;
                    for (int i =0 ;i< assignNoList.size();i++){
                        if (assignNoList.get(i).equals(taskAsynType)){
                            assignNO= i;
                        }
                    }
                    if (assignNoList.size() > 0) {
                        spassignmentType.setSelection(assignNO);
                    }
                    spassignmentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {



                            taskAsynType = assignNoList.get(i);


                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                    spassignmentType.setEnabled(false);

                }

                edDocNo.setText(docNo);


            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            }
            super.onPostExecute(aVoid);
        }
    }

    @Override
    public void onBackPressed() {

        // Back handling, including the action-bar home button, is delegated to
        // Utilities.onBackPressed.
        Utilities.onBackPressed(this);
    }


    /**
     * Sends one decision; the String parameter is the decision code "0", "1" or "2", and the same
     * code is returned to onPostExecute.
     */
    class PostDecision extends AsyncTask <String,Void,String>{

        ProgressDialog progressDialog;

        String description = null,date = null;

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(TaskAssaignmentApprove_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            // Description and date are read here on the UI thread, before doInBackground starts,
            // so the background step never touches views.
            description = et_description.getText().toString();
            // The approval date sent is whatever edDocDate shows, which is the DOC_DATE loaded by
            // TaskAssignmentDetails.
            date = edDocDate.getText().toString();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                // The decision code passes straight through as APRVD_EMP_FLG.
                postLoanApproval(strings[0]);
            } catch (JSONException e) {

                e.printStackTrace();
                ErrNo=10;
                ErrMsg="Exception\n" + e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                ErrNo=1001;
                ErrMsg="Exception\n" + e.getMessage();
            }

            // The code is returned even when the post failed, so onPostExecute always knows which
            // decision was attempted.
            return strings[0];
        }

        /**
         * Builds a payload of the form {"TaskAssignDtls":[{...one decision...}]}, posts it, and
         * sets ErrNo using the same three-way rule as the fetch.
         */
        private void postLoanApproval(String param) throws JSONException, Exception {
            ErrNo = 1001;
            ErrMsg = "";

            WsPublicVar wsPublicVar = new WsPublicVar(TaskAssaignmentApprove_Activity.this);


            JSONObject connectionParaJson = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject connectionPara = new JSONObject();


            // The approver is the employee number held in globalVar, and DOC_SRL ties the decision
            // to the request that was loaded.
            connectionParaJson.put("APRV_EMP_NO",globalVar.getEmpno(""));
            connectionParaJson.put("APRVD_EMP_FLG",param);
            connectionParaJson.put("APRV_EMP_DATE",date);
            connectionParaJson.put("APRV_EMP_DSC",description);
            connectionParaJson.put("DOC_SRL",DocSrl);


            jsonArray.put(connectionParaJson);
            connectionPara.put("TaskAssignDtls", jsonArray);
            Log.d("postPaylload", connectionPara.toString());

            String MethodsUrl = wsPublicVar.taskAssignmentDecisions();

            ServiceHandler sh = new ServiceHandler(TaskAssaignmentApprove_Activity.this);
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionPara.toString());

            Log.d("jsonStr", String.valueOf(jsonStr));
            // An absent Result object or err_no key throws JSONException and ends as ErrNo 10.
            if (jsonStr != null && (!jsonStr.equals("NoConnect"))) {
                JSONObject jsonObj = new JSONObject(jsonStr);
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
        protected void onPostExecute(String s) {

            // The decision dialog closes whatever the outcome, so after a failure the user has to
            // reopen it from the menu to try again.
            dialog.dismiss();
            progressDialog.dismiss();
            if (ErrNo == 0) {

                // Mode 0 is MODE_PRIVATE. The "update" flag records that a decision was posted,
                // for any code that reads this preference, and commit writes it before returning.
                SharedPreferences preferences =getSharedPreferences("UpdateEmployeeRequest", 0);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("update",true);
                editor.commit();
                // Mail goes out only when E_Mail is non-null, and only for codes "1" and "2"; code
                // "0" never sends mail.
                if (E_Mail!=null){

                    SendMail sendMail = new SendMail(TaskAssaignmentApprove_Activity.this);
                    if (s.equals("1")){

                        sendMail.sendMail(E_Mail,getResources().getString(R.string.C_Loean_Req),
                                 getResources().getString(R.string.btn_approve)+" :- " +et_description.getText().toString());
                    }else if (s.equals("2")){
                        sendMail.sendMail(E_Mail,getResources().getString(R.string.C_Loean_Req),
                                 getResources().getString(R.string.btn_reject)+" :- " +et_description.getText().toString());
                    }
                }

                // The screen closes only after a successful post.
                finish();


            } else if (ErrNo!=1001){
                // Codes 50, 100 and 10 show the server-error message and 1002 shows the connection
                // message; any other code except 1001 shows nothing.
                if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                    showMessage(getResources().getString(R.string.msg_Error_Server));
                } else if (ErrNo == 1002) {
                    showMessage(getResources().getString(R.string.msg_Error_Connection));
                }
            }
            else {
                // Reached only for 1001, which means an exception other than a JSON parse failure;
                // its text is shown from ErrMsg.
                showMessage(ErrMsg);
            }



            super.onPostExecute(s);
        }
    }
}
