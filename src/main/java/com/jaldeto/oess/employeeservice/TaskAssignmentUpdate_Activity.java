/*
 * Shows one task-assignment request, identified by the "DocSrl" intent extra, and lets the user
 * edit and resubmit it or delete it through a web service. onCreate wires the views and starts
 * TaskAssignmentDetails. That task fetches the request and its option lists in the background,
 * then fills the form and binds the spinners on the UI thread. Spinner listeners write the chosen
 * codes back into activity fields (plcyNo, typeNo, wprdNo, asynType, taskAsynType), and
 * UpdateTaskAssignmentUpdateData reads those fields to build its payload. All three background
 * tasks report through the shared ErrNo and ErrMsg fields. When the approve flag is "0" the form
 * is editable and offers update and delete; any other flag makes it read-only.
 */
package com.jaldeto.oess.employeeservice;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.jaldeto.oess.Main.Application.LocaleHelper;
import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.gen.Utilities;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the two date fields, and onClick routes each one to its
 * picker.
 */
public class TaskAssignmentUpdate_Activity extends BaseActivity implements View.OnClickListener {
    /**
     * onCreate hides all of these wrapper layouts, and nothing in this class makes them visible
     * again.
     */
    TextInputLayout type, policyNo, typenopayment, descision_issue_slide, period_wrk_no, assignmentType;
    Spinner spDocType, spPolNo, spTypeNo, spDecIssueSlide, spperiodworkno, spassignmentType;
    EditText edFromDate, edToDate, edDocDate, edNoOfDayAlert, edEmpName, edEmpNo, edFromTime, edToTime, edDurHours, edTimeStartIn, edTimeEndIn, ed_desc, edDocNo;
    DatePickerDialog fromDatePickerDialog;
    DatePickerDialog toDatePickerDialog;
    /**
     * Writes picked dates into the date fields and parses them back in both text watchers. A field
     * that does not match MM/dd/yyyy simply fails to parse, and the watchers ignore it.
     */
    SimpleDateFormat dateFormatter = new SimpleDateFormat("MM/dd/yyyy");
    /**
     * docSrl comes from the intent and is the key the load, update and delete requests send for
     * this request.
     */
    String docSrl = "", typeno = "", docSeq = "";
    GlobalVar globalVar;
    /**
     * Status passed from the background threads to onPostExecute. 0 means success. 1001 is the
     * starting value and the code for a generic exception. 10 means a JSON failure, and 1002 means
     * no connection. The update and delete tasks show 50, 100 and 10 as a server error.
     */
    int ErrNo;
    String ErrMsg;
    LinearLayout ll_assignmentType;
    /**
     * Code of the selected task type, set only by the document-type spinner. A value of "1" hides
     * the assignment-type row. It stays empty until that spinner reports a selection.
     */
    String taskAsynType = "";
    String wprdNo = "";
    /**
     * Shared between the load task, the spinner listeners and the update task. Inside
     * TaskAssignmentDetails the name empNo refers to that task's own field, so the loaded EMP_NO
     * never reaches this one.
     */
    String plcyNo = "", asynType = "", typeNo = "", idocNo = "", brNo = "", empNo = "", empName = "", brYear = "", brUnit = "",docSeqn ="";
    /**
     * Replaced in onCreate by the "Approve_Emp_Flag" extra. "0" means editable with the update
     * menu. "1" or "2" means read-only with a refresh menu. Any other value means read-only with
     * no menu.
     */
    String approvedflag = "0";
    /**
     * The name and code lists come in parallel pairs. Each name list backs a spinner adapter, and
     * the code at the same index is what gets stored or sent. Every load clears both lists of a
     * pair and refills them together, which keeps the indexes aligned.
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

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with LocaleHelper before anything is inflated, so every resource
        // this activity looks up resolves in the app's chosen language.
        super.attachBaseContext(LocaleHelper.setLocale(newBase));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_assign);
        // The load, update and delete requests all use docSrl. The approve flag decides the title,
        // the read-only state and the menu.
        docSrl = getIntent().getStringExtra("DocSrl");
        approvedflag = getIntent().getStringExtra("Approve_Emp_Flag");
        globalVar = new GlobalVar(this);
        // Every TextInputLayout found here is hidden at once. The spinners and edit texts below
        // are only looked up.
        type = (TextInputLayout) this.findViewById(R.id.type);
        type.setVisibility(View.GONE);
        policyNo = (TextInputLayout) this.findViewById(R.id.policyNo);
        policyNo.setVisibility(View.GONE);
        typenopayment = (TextInputLayout) this.findViewById(R.id.typenopayment);
        typenopayment.setVisibility(View.GONE);
        descision_issue_slide = (TextInputLayout) this.findViewById(R.id.descision_issue_slide);
        descision_issue_slide.setVisibility(View.GONE);
        period_wrk_no = (TextInputLayout) this.findViewById(R.id.period_wrk_no);
        period_wrk_no.setVisibility(View.GONE);
        assignmentType = (TextInputLayout) this.findViewById(R.id.assignmentType);
        assignmentType.setVisibility(View.GONE);
        spDocType = (Spinner) this.findViewById(R.id.spdoctype);
        ll_assignmentType = (LinearLayout) this.findViewById(R.id.ll_assignmentType);
        spPolNo = (Spinner) this.findViewById(R.id.sppolicyno);
        spTypeNo = (Spinner) this.findViewById(R.id.sptypeno);
        spDecIssueSlide = (Spinner) this.findViewById(R.id.spdecisionissueslide);
        spassignmentType = (Spinner) this.findViewById(R.id.spassignmentType);
        edFromDate = (EditText) this.findViewById(R.id.ed_fromDate);
        edToDate = (EditText) this.findViewById(R.id.ed_toDate);
        edDocDate = (EditText) this.findViewById(R.id.ed_docDate);
        edNoOfDayAlert = (EditText) this.findViewById(R.id.ed_noOfDayAlert);
        edEmpName = (EditText) this.findViewById(R.id.ed_empName);
        edEmpNo = (EditText) this.findViewById(R.id.ed_empno);
        edFromTime = (EditText) this.findViewById(R.id.ed_fromTime);
        edToTime = (EditText) this.findViewById(R.id.ed_toTime);
        spperiodworkno = (Spinner) this.findViewById(R.id.spperiodworkno);
        edDurHours = (EditText) this.findViewById(R.id.ed_durHours);
        edTimeStartIn = (EditText) this.findViewById(R.id.ed_timeStartIn);
        edTimeEndIn = (EditText) this.findViewById(R.id.ed_timeEndIn);
        ed_desc = (EditText) this.findViewById(R.id.ed_desc);
        edDocNo = (EditText) this.findViewById(R.id.ed_docno);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // This title is set unconditionally, then replaced just below based on the approve flag.
        getSupportActionBar().setTitle( R.string.C_TaskAssinUpdate);

        if (approvedflag.equals("0"))
            getSupportActionBar().setTitle(R.string.C_TaskAssinUpdate);
        else
            getSupportActionBar().setTitle(R.string.btn_taskAssign);

        // Anything other than "0" opens the request read-only
        if (!approvedflag.equals("0")) {
            // The text fields lose focus, cursor, key input and clickability. Disabling them is
            // what keeps the pickers closed, because the click listeners attached later make the
            // views clickable again. ed_desc is only made non-editable, not disabled.
            spDocType.setEnabled(false);
            spPolNo.setEnabled(false);
            spTypeNo.setEnabled(false);
            spperiodworkno.setEnabled(false);
            spDecIssueSlide.setEnabled(false);
            edFromDate.setFocusable(false);
            edFromDate.setEnabled(false);
            edFromDate.setCursorVisible(false);
            edFromDate.setKeyListener(null);
            edFromDate.setClickable(false);
            edToDate.setFocusable(false);
            edToDate.setCursorVisible(false);
            edToDate.setKeyListener(null);
            edToDate.setClickable(false);
            edToDate.setEnabled(false);
            edFromTime.setFocusable(false);
            edFromTime.setCursorVisible(false);
            edFromTime.setKeyListener(null);
            edFromTime.setClickable(false);
            edFromTime.setEnabled(false);
            edToTime.setFocusable(false);
            edToTime.setCursorVisible(false);
            edToTime.setKeyListener(null);
            edToTime.setClickable(false);
            edToTime.setEnabled(false);
            ed_desc.setFocusable(false);
            ed_desc.setCursorVisible(false);
            ed_desc.setKeyListener(null);
        }
        // The load starts before setDate and the watchers are attached. Its onPostExecute runs
        // later on the UI thread, so the watchers already exist when the loaded dates are written.
        new TaskAssignmentDetails().execute();
        setDate();

        edFromDate.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                Date fromDate;
                try {
                    // Both fields are re-parsed on every change. If either is empty or malformed,
                    // the ParseException is swallowed and the count stays as it was. The count is
                    // inclusive: the millisecond difference is rounded to whole days, then one
                    // is added. For example, the 10th to the 12th gives 2 days, which is shown as
                    // "3". Here a zero difference is accepted, so equal dates show "1".
                    fromDate = dateFormatter.parse(edFromDate.getText().toString());
                    Date toDate = dateFormatter.parse(edToDate.getText().toString());
                    long diff = toDate.getTime() - fromDate.getTime();
                    Log.d("diff", "" + diff);
                    if (diff >= 0) {
                        edNoOfDayAlert.setText((Math.round((double) diff / TimeUnit.DAYS.toMillis(1)) + 1) + "");
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.msg_alert_fromdate, Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        edToDate.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                Date fromDate;
                try {
                    fromDate = dateFormatter.parse(edFromDate.getText().toString());
                    Date toDate = dateFormatter.parse(edToDate.getText().toString());
                    long diff = toDate.getTime() - fromDate.getTime();
                    Log.d("diff", "" + diff);
                    // A zero difference is accepted and shows "1" for a single-day task. A
                    // negative difference shows the to-date toast and clears the count.
                    if (diff > 0 || diff == 0) {
                        edNoOfDayAlert.setText((Math.round((double) diff / TimeUnit.DAYS.toMillis(1)) + 1) + "");
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.msg_tdate_alert, Toast.LENGTH_SHORT).show();
                        edNoOfDayAlert.setText("");
                    }
                } catch (ParseException e) {

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        edFromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the from, to and duration fields to globalVar.setTimeTask in mode 0,
                // together with the fixed bounds "09:00" and "18:00" and the value 540. Any errors
                // left on the from-time and duration fields are then cleared.
                globalVar.setTimeTask(TaskAssignmentUpdate_Activity.this, edFromTime, edToTime, edDurHours, 0, Long.parseLong("540"), "09:00", "18:00");
                edFromTime.setError(null);
                edDurHours.setError(null);
            }
        });
        edToTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A to-time can only be picked once a from-time exists. Otherwise focus moves to
                // the from-time field, the keyboard is hidden, the input type is set to 0 so
                // typing cannot reopen it, and an error is shown there. If a from-time exists,
                // setTimeTask runs in mode 1.
                if (edFromTime.getText().toString().length() == 0) {
                    edFromTime.setCursorVisible(false);
                    edFromTime.setFocusableInTouchMode(true);
                    edFromTime.setFocusable(true);
                    edFromTime.requestFocus();
                    GlobalVar.hideKeyboard(TaskAssignmentUpdate_Activity.this);
                    edFromTime.setInputType(0);
                    edFromTime.setError(getResources().getString(R.string.msg_alert_fromtime));
                } else {
                    globalVar.setTimeTask(TaskAssignmentUpdate_Activity.this, edFromTime, edToTime, edDurHours, 1, Long.parseLong("540"), "09:00", "18:00");
                }
                // These errors are cleared on both paths, so only the from-time error set above
                // stays visible.
                edToTime.setError(null);
                edDurHours.setError(null);
            }
        });
    }

    /**
     * Replaces the locale in this activity's Resources configuration. Only resources looked up
     * afterwards are affected; views already inflated keep their text.
     */
    public void setLocale(String lang) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    /**
     * Builds two pickers, both opening on the date captured when setDate runs. A picked date is
     * written through dateFormatter, and that text change fires the matching watcher to recompute
     * the day count.
     */
    private void setDate() {
        edFromDate.setOnClickListener(this);
        edToDate.setOnClickListener(this);

        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                edFromDate.setError(null);
                Calendar newDate = Calendar.getInstance();
                // The picker's monthOfYear is zero-based, as Calendar.set expects. The current
                // time of day stays in the Calendar, but formatting drops it.
                newDate.set(year, monthOfYear, dayOfMonth);
                edFromDate.setText(dateFormatter.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        toDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                edToDate.setError(null);
                Calendar toDate = Calendar.getInstance();
                toDate.set(year, monthOfYear, dayOfMonth);
                edToDate.setText(dateFormatter.format(toDate.getTime()));

            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onClick(View v) {
        // Compares by reference, which works because setDate registered these exact view objects.
        if (v == edFromDate) {
            fromDatePickerDialog.show();
        } else if (v == edToDate) {
            toDatePickerDialog.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes back. Refresh reruns the load, which clears and refills every list. Update
        // posts the current form. Delete only runs after the user answers yes in the dialog. Every
        // item is still passed on to super.
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
            }
            break;

            case R.id.refresh: {
                new TaskAssignmentDetails().execute();
            }
            break;
            case R.id.update: {
                new UpdateTaskAssignmentUpdateData().execute();
            }
            break;
            case R.id.delete: {
                // The delete request is only sent from the positive button. Answering no just
                // dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.msg_deleted));
                builder.setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        new DeleteTaskAssignData().execute();
                    }
                });
                builder.setNegativeButton(getString(R.string.btn_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false when the flag is neither "0", "1" nor "2" means no options menu is
        // displayed at all.
        boolean b = false;
        if (approvedflag.equals("0")) {
            getMenuInflater().inflate(R.menu.updatemenu, menu);
            Log.d("hided", "show options Menu");
            b = true;
        } else if (approvedflag.equals("1") || approvedflag.equals("2")) {
            getMenuInflater().inflate(R.menu.refresh_menu, menu);
            b = true;
        }
        return b;
    }

    public void showMessage(String message) {
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    public void onBackPressed() {
        // Both the back key and the action-bar home item go through Utilities.onBackPressed.
        Utilities.onBackPressed(this);
    }

    /**
     * Shows a blocking dialog and fetches the request and its option lists in the background. The
     * form and spinners are filled only on the UI thread in onPostExecute. The fields below hold
     * raw values from Task_Details until then.
     */
    class TaskAssignmentDetails extends AsyncTask<String, Void, Void> {
        ProgressDialog progressDialog;
        String docType = "", docNo = "", docDate = "", docDesc = "", empNo = "";
        String fromDate = "";
        String toDate = "";
        String durDay = "";
        String decisionSide = "", docSeq = "", enterWebSys = "";
        String fTime = "", tTime = "", durTime = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(TaskAssignmentUpdate_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }


        @Override
        protected Void doInBackground(String... params) {
            try {
                // A JSONException sets ErrNo to 10 and any other exception sets 1001. This task's
                // onPostExecute acts only on 0, so a failed load just dismisses the dialog and
                // leaves the form as it was.
                getTaskAssignmentDetails();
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

        private void getTaskAssignmentDetails() throws JSONException {

            // Starts at a failure code, so any path that never reaches the Result object still
            // counts as failed.
            ErrNo = 1001;
            ErrMsg = "";

            WsPublicVar wsPublicVar = new WsPublicVar(TaskAssignmentUpdate_Activity.this);
            // The URL is built from docSrl, the signed-in employee number and the language flag.
            String MethodsUrl = wsPublicVar.taskDetailsBydocSrl(docSrl, globalVar.getEmpno(""), globalVar.getLangFlag(""));
            ServiceHandler sh = new ServiceHandler(TaskAssignmentUpdate_Activity.this);

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
            // ServiceHandler returns the string "NoConnect" when there is no connection. That
            // case, like an empty result, ends as ErrNo 1002.
            if (jsonStr != null && !(jsonStr.equals("NoConnect"))) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // getString throws JSONException when a key is missing, so every key below must be
                // present or the whole load fails with ErrNo 10. typeNo, asynType, wprdNo, plcyNo,
                // docSeqn and empName are written to activity fields that the update reads later.
                JSONObject newJSON = jsonObj.getJSONObject("Task_Details");
                docType = newJSON.getString("TSK_ASGN_TYP");
                typeNo = newJSON.getString("TYP_NO");
                docNo = newJSON.getString("DOC_NO");
                asynType = newJSON.getString("ASGN_TYP");
                docDate = newJSON.getString("DOC_DATE");
                docDesc = newJSON.getString("DOC_DSC");
                empNo = newJSON.getString("EMP_NO");
                wprdNo = newJSON.getString("WPRD_NO");
                plcyNo = newJSON.getString("PLCY_NO");
                fromDate = newJSON.getString("F_DATE");
                toDate = newJSON.getString("T_DATE");
                durDay = newJSON.getString("DUR_DAY");
                decisionSide = newJSON.getString("DCSN_SIDE");
                docSeqn = newJSON.getString("DOC_SQ");
                enterWebSys = newJSON.getString("ENTR_WEB_SYS");
                fTime = newJSON.getString("F_TIME");
                tTime = newJSON.getString("T_TIME");
                durTime = newJSON.getString("DUR_TIME");
                empName = newJSON.getString("EMP_NM");

                // All five arrays are required, and getJSONArray throws if any of them is absent.
                JSONArray typeJSONArray = jsonObj.getJSONArray("Type_Details");
                JSONArray assignJSONArray = jsonObj.getJSONArray("Assign_Details");
                JSONArray workPeriodJSONArray = jsonObj.getJSONArray("Work_Period_Details");
                JSONArray policyJsonArray = jsonObj.getJSONArray("Policy_Details");
                JSONArray taskJSONARRAY = jsonObj.getJSONArray("TaskJSONARRAY");


                // Each pair is cleared before filling, so a refresh replaces the entries instead
                // of appending to them. Both lists gain exactly one entry per element, which keeps
                // their indexes matched.
                typeNameList.clear();
                typeNoList.clear();
                for (int i = 0; i < typeJSONArray.length(); i++) {
                    JSONObject jsonObject = typeJSONArray.getJSONObject(i);
                    // For types, the shown text comes from TYP_NO and the stored code from
                    // CODE_NO.
                    typeNameList.add(jsonObject.getString("TYP_NO"));
                    typeNoList.add(jsonObject.getString("CODE_NO"));

                }
                assignNoList.clear();
                assignNameList.clear();
                for (int i = 0; i < assignJSONArray.length(); i++) {

                    JSONObject jsonObject = assignJSONArray.getJSONObject(i);
                    assignNoList.add(jsonObject.getString("FLG_SR"));
                    assignNameList.add(jsonObject.getString("ASSIGN_TYPE"));

                }
                workPeriodNameList.clear();
                workPeriodNoList.clear();
                for (int i = 0; i < workPeriodJSONArray.length(); i++) {

                    JSONObject jsonObject = workPeriodJSONArray.getJSONObject(i);
                    workPeriodNameList.add(jsonObject.getString("WRKPRD_NM"));
                    workPeriodNoList.add(jsonObject.getString("WPRD_NO"));

                }
                policyNameList.clear();
                policyNoList.clear();
                for (int i = 0; i < policyJsonArray.length(); i++) {

                    JSONObject jsonObject = policyJsonArray.getJSONObject(i);
                    policyNameList.add(jsonObject.getString("PLCY_NM"));
                    policyNoList.add(jsonObject.getString("PLCY_NO"));

                }
                taskNameList.clear();
                taskNoList.clear();
                for (int i = 0; i < taskJSONARRAY.length(); i++) {

                    JSONObject jsonObject = taskJSONARRAY.getJSONObject(i);
                    taskNameList.add(jsonObject.getString("TASK_NM"));
                    taskNoList.add(jsonObject.getString("TASK_NO"));

                }

                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                // err_no is read only after every list has parsed. A non-numeric value throws
                // NumberFormatException, which the catch in doInBackground turns into ErrNo 1001.
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
            } else {
                // Both branches set 1002. Only the non-"NoConnect" case writes a log entry.
                if (jsonStr.equals("NoConnect")) {
                    ErrNo = 1002;
                } else {
                    ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            }


        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            // The form is filled only when the server reported err_no 0.
            if (ErrNo == 0) {
                // taskAsynType is empty on the first load, so the assignment-type row starts out
                // visible.
                if (taskAsynType.equals("1"))
                    ll_assignmentType.setVisibility(View.GONE);
                else
                    ll_assignmentType.setVisibility(View.VISIBLE);
                edDocNo.setText(docNo);
                ed_desc.setText(docDesc);
                // Writing these dates fires both watchers. Because edNoOfDayAlert is set from
                // DUR_DAY afterwards, the server's day count replaces whatever the watchers
                // computed.
                edFromDate.setText(globalVar.changeFormatDateHa(fromDate));
                edToDate.setText(globalVar.changeFormatDateHa(toDate));
                edDocDate.setText(docDate);
                edNoOfDayAlert.setText(durDay);
                edEmpNo.setText(empNo);
                edEmpName.setText(empName);
                // The displayed working-hour bounds are fixed text. They match the bounds passed
                // to setTimeTask.
                edTimeStartIn.setText("09:00");
                edTimeEndIn.setText("18:00");
                edFromTime.setText(fTime);
                edToTime.setText(tTime);
                edDurHours.setText(durTime);
                // Binding period no
                ArrayAdapter<String> workPeriodAdapter = new ArrayAdapter<String>(TaskAssignmentUpdate_Activity.this, R.layout.spinner_item, workPeriodNameList);
                workPeriodAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                spperiodworkno.setAdapter(workPeriodAdapter);
                // A linear scan keeps the last index whose code matches the loaded wprdNo, falling
                // back to 0 when nothing matches. For example, codes ["3","7","9"] with wprdNo "7"
                // select index 1. An empty list skips setSelection.
                int wprdNO = 0;
                for (int i = 0; i < workPeriodNoList.size(); i++) {
                    if (workPeriodNoList.get(i).equals(wprdNo)) {
                        wprdNO = i;
                    }
                }
                if (workPeriodNoList.size() > 0)
                    spperiodworkno.setSelection(wprdNO);

                spperiodworkno.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Android also calls this for the initial selection. If the loaded code
                        // was not in the list, wprdNo is replaced by the first entry's code.
                        wprdNo = workPeriodNoList.get(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });


                // Binding policyNo
                ArrayAdapter<String> pNoAdapter = new ArrayAdapter<String>(TaskAssignmentUpdate_Activity.this, R.layout.spinner_item, policyNameList);
                pNoAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                spPolNo.setAdapter(pNoAdapter);
                //Select Default PolicyNO
                int policyNO = 0;
                // The same last-match lookup as the work period, here matching plcyNo against
                // policy codes.
                for (int i = 0; i < policyNoList.size(); i++) {
                    if (policyNoList.get(i).equals(plcyNo)) {
                        policyNO = i;
                    }
                }
                if (policyNoList.size() > 0)
                    spPolNo.setSelection(policyNO);

                spPolNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The update sends this value as POLICYNO.
                        plcyNo = policyNoList.get(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

                // Binding doctype
                ArrayAdapter<String> docAdapter = new ArrayAdapter<String>(TaskAssignmentUpdate_Activity.this, R.layout.spinner_item, taskNameList);
                docAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                spDocType.setAdapter(docAdapter);
                //Get docType For Selection
                int taskNO = 0;
                // The loaded docType is matched against the task codes. docType itself is never
                // written to taskAsynType; only the listener below sets it.
                for (int i = 0; i < taskNoList.size(); i++) {
                    if (taskNoList.get(i).equals(docType)) {
                        taskNO = i;
                    }
                }
                if (taskNoList.size() > 0)
                    spDocType.setSelection(taskNO);

                spDocType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Runs for the initial selection as well as for user changes. It keeps the
                        // assignment-type row in step with the chosen task code.
                        taskAsynType = taskNoList.get(position);
                        if (taskAsynType.equals("1"))
                            ll_assignmentType.setVisibility(View.GONE);
                        else
                            ll_assignmentType.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                //Binding Type No
                ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(TaskAssignmentUpdate_Activity.this, R.layout.spinner_item, typeNameList);
                typeAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                spTypeNo.setAdapter(typeAdapter);
                //Get TypeNo For Selection
                int typeNO = 0;
                // Matches the loaded TYP_NO value against the CODE_NO-based code list.
                for (int i = 0; i < typeNoList.size(); i++) {
                    if (typeNoList.get(i).equals(typeNo)) {
                        typeNO = i;
                    }
                }
                if (typeNoList.size() > 0)
                    spTypeNo.setSelection(typeNO);

                spTypeNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The update sends this value as TYPE_NO.
                        typeNo = typeNoList.get(position);
                        Log.d("typeNoooos", typeNo);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                // Binding Assignment
                if (!taskAsynType.equals("0")) {
                    ArrayAdapter<String> assignAdapter = new ArrayAdapter<String>(TaskAssignmentUpdate_Activity.this, R.layout.spinner_item, assignNameList);
                    assignAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                    spassignmentType.setAdapter(assignAdapter);
                    //Get AssignNo For Selection
                    int asignNO = 0;
                    for (int i = 0; i < assignNoList.size(); i++) {
                        if (assignNoList.get(i).equals(asynType)) {
                            asignNO = i;
                        }
                    }
                    if (assignNoList.size() > 0)
                        spassignmentType.setSelection(asignNO);

                    spassignmentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // The update sends this value as ASSGN_TYP.
                            asynType = assignNoList.get(position);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                }
                edDocNo.setText(docNo);
            }
            super.onPostExecute(result);
        }
    }


    /**
     * Deletes the request by posting only its docSrl. On success it marks a preference flag and
     * closes the activity.
     */
    class DeleteTaskAssignData extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(TaskAssignmentUpdate_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }


        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                deleteTaskAssignData();
            } catch (JSONException je) {
                // A JSON failure is shown as a server error. Any other exception shows its own
                // message through the 1001 branch.
                ErrNo = 10;
                ErrMsg = je.getMessage();
            } catch (Exception e) {
                ErrNo = 1001;
                ErrMsg = e.getMessage();
            }
            return null;
        }

        private void deleteTaskAssignData() throws JSONException, Exception {

            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(TaskAssignmentUpdate_Activity.this);
            JSONObject insertJson = new JSONObject();
            // The payload has the shape {"Task_DTLS":[{"DOC_SRL":docSrl}]}.
            insertJson.put("DOC_SRL", docSrl);
            JSONArray jsonArray = new JSONArray();
            JSONObject connectionPara = new JSONObject();
            jsonArray.put(insertJson);
            Log.d("taskpayload", jsonArray.toString());
            connectionPara.put("Task_DTLS", jsonArray);
            Log.d("postPaylload", connectionPara.toString());
            String MethodsUrl = wsPublicVar.deleteTaskAssignData();
            Log.d("Sam", MethodsUrl);
            ServiceHandler sh = new ServiceHandler(TaskAssignmentUpdate_Activity.this);
            // makeServicePostCall is called with 2, the same value the update post uses.
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionPara.toString());
            Log.d("jsonStr", jsonStr);
            if (jsonStr != null && !(jsonStr.equals("NoConnect"))) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
                Log.d("Number", ErrNo + "");
            } else if (jsonStr.equals("NoConnect")) {
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");

            }
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            // Sets "update" to true in the private "UpdateMyRequest" preferences before finishing,
            // just as a successful update does. commit writes synchronously, so the flag is stored
            // before finish runs.
            if (ErrNo == 0) {
                SharedPreferences.Editor myPrefs = getSharedPreferences("UpdateMyRequest", MODE_PRIVATE).edit();
                myPrefs.putBoolean("update", true);
                myPrefs.commit();
                Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_deleted_successfully), Toast.LENGTH_SHORT);
                toast.show();
                finish();
            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Posts the edited request. It gathers user and branch values on the UI thread first, then
     * builds and sends the JSON in the background.
     */
    class UpdateTaskAssignmentUpdateData extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        String itypno = " ", idocDate = "", icluseno = "", icurrencycode = "", iamount = "", inoofInstallments = "", idescription = "", igarunteer1 = "", igarunteer2 = "", igarunteer3 = "", iuserid = "";
        int iprdno = 0;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(TaskAssignmentUpdate_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            // idocNo, empNo, brNo, brYear and brUnit are activity fields that this step sets for
            // the payload. empNo becomes the signed-in employee, not the EMP_NO that was loaded.
            itypno = typeno;
            idocDate = edDocDate.getText().toString();
            idescription = ed_desc.getText().toString();
            idocNo = edDocNo.getText().toString();
            empNo = globalVar.getEmpno("");
            iuserid = globalVar.getUserId("");
            brNo = globalVar.getBrnach("");
            brYear = globalVar.getYear("");
            brUnit = globalVar.getAccountantUnit("");
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                updateTaskAssignmentData();
            } catch (JSONException je) {
                ErrNo = 10;
                ErrMsg = je.getMessage();
            } catch (Exception e) {
                ErrNo = 1001;
                ErrMsg = e.getMessage();
            }
            return null;
        }

        private void updateTaskAssignmentData() throws JSONException, Exception {

            // Starts at failure, so only a parsed err_no can report success.
            ErrNo = 1001;
            ErrMsg = "";

            WsPublicVar wsPublicVar = new WsPublicVar(TaskAssignmentUpdate_Activity.this);

            JSONObject insertJson = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject connectionPara = new JSONObject();
            // Document date is expected as year-period-...
            String[] newVall = edDocDate.getText().toString().split("-");
            insertJson.put("TASK_ASSGN_TYP", taskAsynType);
            insertJson.put("ASSGN_TYP", asynType);
            insertJson.put("DOC_DATE", edDocDate.getText().toString());
            // Dates are sent exactly as displayed. After a pick that is MM/dd/yyyy; after a load
            // it is whatever changeFormatDateHa returned.
            insertJson.put("FROM_DATE", edFromDate.getText().toString());
            insertJson.put("TO_DATE", edToDate.getText().toString());
            insertJson.put("DOC_DESCRIPTION", ed_desc.getText().toString());
            insertJson.put("DUR_DAY", edNoOfDayAlert.getText().toString());
            insertJson.put("PRD_NO", Integer.parseInt(newVall[1]));
            insertJson.put("YR_NO", Integer.parseInt(newVall[0]));
            insertJson.put("DOC_DESC", ed_desc.getText().toString());
            insertJson.put("DOC_SER", docSrl);
            // docSeqn is the DOC_SQ value from the last load.
            insertJson.put("DOC_SEQ", docSeqn);
            insertJson.put("UP_UID", globalVar.getUserId(""));
            // The time fields are prefixed with globalVar.getDate() and their colons become dots.
            // For example, "09:30" is sent as that date followed by "09.30", and a duration of
            // "02:15" as "02.15".
            insertJson.put("FROM_TIME", globalVar.getDate() + " " + edFromTime.getText().toString().replaceAll(":", "."));
            insertJson.put("TO_TIME", globalVar.getDate() + " " + edToTime.getText().toString().replaceAll(":", "."));
            insertJson.put("DUR_TIME", edDurHours.getText().toString().replaceAll(":", "."));
            insertJson.put("POLICYNO", plcyNo);
            // DECISION_NO and WPRD_NO both carry the selected work-period code.
            insertJson.put("DECISION_NO", wprdNo);
            insertJson.put("WPRD_NO", wprdNo);
            insertJson.put("TYPE_NO", typeNo);
            insertJson.put("DOC_NO", idocNo);
            insertJson.put("BR_NO", brNo);
            insertJson.put("EMP_NO", empNo);
            insertJson.put("BR_YR", brYear);
            insertJson.put("BR_UNIT", brUnit);
            insertJson.put("BR_USR", globalVar.getUserId(""));

            jsonArray.put(insertJson);
            // The array is sent under the key "Task_Dtls", which is spelled differently from the
            // delete request's "Task_DTLS".
            connectionPara.put("Task_Dtls", jsonArray);
            Log.d("postPaylload", connectionPara.toString());
            String MethodsUrl = wsPublicVar.updateTaskAssignmentData();
            Log.d("MethodUrl", MethodsUrl);
            ServiceHandler sh = new ServiceHandler(TaskAssignmentUpdate_Activity.this);
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionPara.toString());
            Log.d("jsonStr", jsonStr);
            if (jsonStr != null && !(jsonStr.equals("NoConnect"))) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
                Log.d("Number", ErrNo + "");
            } else if (jsonStr.equals("NoConnect")) {
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");

            }
        }


        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            // Success sets the same preference flag as delete, shows the updated message and
            // closes the screen.
            if (ErrNo == 0) {
                SharedPreferences.Editor myPrefs = getSharedPreferences("UpdateMyRequest", MODE_PRIVATE).edit();
                myPrefs.putBoolean("update", true);
                myPrefs.commit();
                Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_updated_successfully), Toast.LENGTH_SHORT);
                toast.show();
                finish();
            } else if (ErrNo == 1001) {
                // A 1001 result shows the raw exception message, which can be empty when the
                // failure came from the server's own err_no.
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(result);
        }
    }


}
