/*
 * Shows a form where an employee requests a task assignment. The form's choice lists and defaults
 * come from a web service, the user picks dates and times, and the filled form is posted back.
 * onCreate binds the views and date pickers, then starts TaskAssignmentDetails. Its background
 * call fills parallel name and code lists plus the document number and work-hour bounds, and its
 * post-execute step binds the spinners so each selection copies its code into a field. Saving
 * checks the fields in order, then runs InsertTaskAssignmentData, which packs the selected codes
 * and field texts into one JSON record. Both tasks report through the shared ErrNo and ErrMsg
 * fields, where 0 means success.
 */
package com.jaldeto.oess.employeeservice;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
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
 * Acts as its own click listener so that tapping either date field opens the matching date picker.
 */
public class TaskAssignmentRequest_Activity extends BaseActivity implements View.OnClickListener {
    DatePickerDialog fromDatePickerDialog;
    DatePickerDialog toDatePickerDialog;
    /**
     * Shared by the pickers, which write dates with it, and by the text watchers, which parse them
     * back; both must use the same pattern or the day count breaks.
     */
    private SimpleDateFormat dateFormatter;
    Spinner spDocType;
    EditText edDocNo, edFromDate, edToDate, edDocDate, edNoOfDayAlert, edEmpName, edFromTime, edToTime, edDurHours, edTimeStartIn, edTimeEndIn, ed_desc;
    TextInputLayout type, policyNoLayout, typenopayment, descision_issue_slide, period_wrk_no, assignmentType;
    Spinner spPolNo, spTypeNo, spDecIssueSlide, spassignmentType, spperiodworkno;
    /**
     * Each holds the code of the item now selected in its spinner, copied from the matching code
     * list. assignNo starts empty, and the others stay null until their spinner reports a
     * selection.
     */
    String taskNo, policyNo, typeNo, assignNo = "", workPeriodNo;
    LinearLayout ll_assignmentType;
    /**
     * Set by whichever background task ran last and read in its onPostExecute: 0 is success, 1001
     * is a local exception, 1002 is no connection, and 10 is a JSON error.
     */
    int ErrNo;
    String ErrMsg;

    GlobalVar globalvar;

    /**
     * Name and code lists come in index-aligned pairs: the name list feeds a spinner and the code
     * at the same position is the value sent to the server.
     */
    List<String> taskNameList = new ArrayList<String>();
    List<String> taskNoList = new ArrayList<String>();
    List<String> policyNoList = new ArrayList<String>();
    List<String> policyNameList = new ArrayList<String>();
    List<String> typeNoList = new ArrayList<String>();
    List<String> typeNameList = new ArrayList<String>();
    List<String> assignNoList = new ArrayList<String>();
    List<String> assignNameList = new ArrayList<String>();
    List<String> workPeriodNoList = new ArrayList<String>();
    List<String> workPeriodNameList = new ArrayList<String>();

    List<String> desicionList = new ArrayList<String>();
    /**
     * Filled from the details response; timeIN and timeOUT are later passed to the time pickers as
     * the employee's working bounds.
     */
    String docNo = "", timeIN="", timeOUT="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalvar = new GlobalVar(this);
        setContentView(R.layout.activity_task_assign);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.mnu_Tsk_Assgn_Req);

        type = (TextInputLayout) findViewById(R.id.type);
        policyNoLayout = (TextInputLayout) findViewById(R.id.policyNo);
        typenopayment = (TextInputLayout) findViewById(R.id.typenopayment);
        descision_issue_slide = (TextInputLayout) findViewById(R.id.descision_issue_slide);
        period_wrk_no = (TextInputLayout) findViewById(R.id.period_wrk_no);
        assignmentType = (TextInputLayout) findViewById(R.id.assignmentType);

        // Starts with these input layouts hidden; nothing shown here makes them visible again.
        type.setVisibility(View.GONE);
        policyNoLayout.setVisibility(View.GONE);
        typenopayment.setVisibility(View.GONE);
        descision_issue_slide.setVisibility(View.GONE);
        period_wrk_no.setVisibility(View.GONE);
        assignmentType.setVisibility(View.GONE);

        spDocType = (Spinner) findViewById(R.id.spdoctype);
        ll_assignmentType = (LinearLayout) findViewById(R.id.ll_assignmentType);
        spPolNo = (Spinner) findViewById(R.id.sppolicyno);
        spTypeNo = (Spinner) findViewById(R.id.sptypeno);
        spDecIssueSlide = (Spinner) findViewById(R.id.spdecisionissueslide);
        spassignmentType = (Spinner) findViewById(R.id.spassignmentType);

        edDocNo = (EditText) findViewById(R.id.ed_docno);
        edFromDate = (EditText) findViewById(R.id.ed_fromDate);
        edToDate = (EditText) findViewById(R.id.ed_toDate);
        edDocDate = (EditText) findViewById(R.id.ed_docDate);
        edNoOfDayAlert = (EditText) findViewById(R.id.ed_noOfDayAlert);
        edEmpName = (EditText) findViewById(R.id.ed_empName);

        edFromTime = (EditText) findViewById(R.id.ed_fromTime);
        edToTime = (EditText) findViewById(R.id.ed_toTime);
        spperiodworkno = (Spinner) findViewById(R.id.spperiodworkno);
        edDurHours = (EditText) findViewById(R.id.ed_durHours);
        edTimeStartIn = (EditText) findViewById(R.id.ed_timeStartIn);
        edTimeEndIn = (EditText) findViewById(R.id.ed_timeEndIn);
        ed_desc = (EditText) findViewById(R.id.ed_desc);

        dateFormatter = new SimpleDateFormat("MM/dd/yyyy");
        setDate();

        // Prefills the employee name from the stored user name; the request itself identifies the
        // employee by number.
        edEmpName.setText(globalvar.getUserName(""));

        edFromDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputes the day count whenever the from date changes. While either field is
                // empty or half typed, parsing throws and the exception is ignored, so nothing
                // changes.
                Date dateStr = null;
                try {
                    dateStr = dateFormatter.parse(edFromDate.getText().toString());
                    Date dateStr1 = dateFormatter.parse(edToDate.getText().toString());
                    long diff = dateStr1.getTime() - dateStr.getTime();

                    Log.d("diff", "" + diff);
                    // A to date on or after the from date fills the count; an earlier one falls to
                    // the toast branch.
                    if (diff >= 0) {
                        // Counts both ends, so the count is inclusive. A to date two days after
                        // the from date gives diff 172800000 ms, which converts to 2 days and is
                        // shown as 3.
                        edNoOfDayAlert.setText("" + (Math.round(diff / (double) TimeUnit.DAYS.toMillis(1)) + 1));
                    } else {

                        Toast.makeText(getApplicationContext(), R.string.msg_alert_fromdate, Toast.LENGTH_SHORT).show();
                        edNoOfDayAlert.setText("");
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Date dateStr = null;
                try {
                    dateStr = dateFormatter.parse(edFromDate.getText().toString());
                    Date dateStr1 = dateFormatter.parse(edToDate.getText().toString());
                    long diff = dateStr1.getTime() - dateStr.getTime();

                    Log.d("diff", "" + diff);
                    // Like the from-date watcher, this one accepts the same day, so equal dates
                    // give a count of 1.
                    if (diff > 0 || diff == 0) {
                        edNoOfDayAlert.setText("" + (Math.round(diff / (double) TimeUnit.DAYS.toMillis(1)) + 1));
                    } else {

                        Toast.makeText(getApplicationContext(), R.string.msg_tdate_alert, Toast.LENGTH_SHORT).show();
                        // Clears the count so the save check on the day-count field stops the
                        // request while the range is reversed.
                        edNoOfDayAlert.setText("");
                    }
                } catch (ParseException e) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Loads the lists and defaults as soon as the form is built; the spinners stay empty until
        // this finishes successfully.
        new TaskAssignmentDetails().execute();

    }

    /**
     * Both pickers open on today's date, read once when the activity is created. Each writes its
     * choice through dateFormatter, which triggers the text watchers that recompute the day count.
     */
    private void setDate() {
        edFromDate.setOnClickListener(this);
        edToDate.setOnClickListener(this);
        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                edFromDate.setError(null);
                Calendar newDate = Calendar.getInstance();
                // Calendar months are zero-based, matching what DatePicker passes in, so the value
                // can be set without adjustment.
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
        // Compares view identity, because the activity is registered as the click listener only on
        // these two fields.
        if (v == edFromDate) {
            fromDatePickerDialog.show();
        } else if (v == edToDate) {
            toDatePickerDialog.show();
        }

    }

    /**
     * Changes the locale of this activity's resources in place; strings loaded after the call use
     * the new language.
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
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            // Refresh reruns the whole details load; the code and name lists are cleared before
            // refilling, so entries are not doubled.
            case R.id.refresh:
                new TaskAssignmentDetails().execute();
                break;

            case R.id.save:

                // Checks the fields in a fixed order and flags only the first empty one with an
                // error; the request is posted only when every check passes.
                if (edFromDate.getText().toString().trim().length() == 0) {
                    edFromDate.setCursorVisible(false);
                    edFromDate.setFocusableInTouchMode(true);
                    edFromDate.setFocusable(true);
                    edFromDate.requestFocus();
                    GlobalVar.hideKeyboard(this);
                    // An input type of 0 keeps the soft keyboard from opening, because these
                    // fields are filled by pickers rather than typing.
                    edFromDate.setInputType(0);
                    edFromDate.setError(getResources().getString(R.string.msg_alert_fromdate));
                } else if (edToDate.getText().toString().trim().length() == 0) {
                    edToDate.setCursorVisible(false);
                    edToDate.setFocusableInTouchMode(true);
                    edToDate.setFocusable(true);
                    edToDate.requestFocus();
                    GlobalVar.hideKeyboard(this);
                    edToDate.setInputType(0);
                    edToDate.setError(getResources().getString(R.string.msg_alert_todate));
                } else if (edNoOfDayAlert.getText().toString().trim().length() == 0) {
                    edNoOfDayAlert.setCursorVisible(false);
                    edNoOfDayAlert.setFocusable(true);
                    edNoOfDayAlert.setFocusableInTouchMode(true);
                    GlobalVar.hideKeyboard(this);
                    edNoOfDayAlert.setInputType(0);
                    edNoOfDayAlert.setError(getResources().getString(R.string.msg_alert_checkDate));
                } else if (edFromTime.getText().toString().trim().length() == 0) {
                    edFromTime.setCursorVisible(false);
                    edFromTime.setFocusableInTouchMode(true);
                    edFromTime.setFocusable(true);
                    edFromTime.requestFocus();
                    GlobalVar.hideKeyboard(this);
                    edFromTime.setInputType(0);
                    edFromTime.setError(getResources().getString(R.string.msg_alert_fromtime));
                } else if (edToTime.getText().toString().trim().length() == 0) {
                    edToTime.setCursorVisible(false);
                    edToTime.setFocusableInTouchMode(true);
                    edToTime.setFocusable(true);
                    edToTime.requestFocus();
                    GlobalVar.hideKeyboard(this);
                    edToTime.setInputType(0);
                    edToTime.setError(getResources().getString(R.string.msg_alert_totime));
                } else if (edDurHours.getText().toString().trim().length() == 0) {
                    edDurHours.setCursorVisible(false);
                    edDurHours.setFocusable(true);
                    edDurHours.setFocusableInTouchMode(true);
                    GlobalVar.hideKeyboard(this);
                    edDurHours.setInputType(0);
                    edDurHours.setError(getResources().getString(R.string.msg_alert_checkDate));
                } else if (ed_desc.getText().toString().trim().length() == 0) {
                    ed_desc.requestFocus();
                    ed_desc.setError(getResources().getString(R.string.msg_Enter_Desc));
                } else {

                    // Runs in the background; the form stays open until the insert task reports
                    // success.
                    new InsertTaskAssignmentData().execute();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Utilities.onBackPressed(TaskAssignmentRequest_Activity.this);
    }

    /**
     * Fetches everything the form needs in one service call and binds it to the spinners on the UI
     * thread.
     */
    class TaskAssignmentDetails extends AsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(TaskAssignmentRequest_Activity.this);
            // Not cancelable, so the user cannot act on the form while the lists are still empty.
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                // Any failure inside, including a missing JSON key, is turned into an ErrNo and
                // ErrMsg instead of crashing the background thread.
                getTasksRequests();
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

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            // Spinners and time pickers are wired only on success; on any error the dialog closes
            // and an error message is shown.
            if (ErrNo == 0) {

                //task Spinner
                ArrayAdapter<String> taskAdapter = new ArrayAdapter<String>(TaskAssignmentRequest_Activity.this, R.layout.spinner_item, taskNameList);
                taskAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                spDocType.setAdapter(taskAdapter);
                // Android reports the first item as selected once the adapter is set, so taskNo
                // gets its first value without user action.
                spDocType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        taskNo = taskNoList.get(position);
                        // Only the task whose code is "2" shows the assignment-type row; for other
                        // tasks the row hides, but assignNo keeps its last value.
                        if (taskNo.equalsIgnoreCase("2")) {
                            ll_assignmentType.setVisibility(View.VISIBLE);
                        } else {
                            ll_assignmentType.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                //policyNo Spinner
                ArrayAdapter<String> policyAdapter = new ArrayAdapter<String>(TaskAssignmentRequest_Activity.this, R.layout.spinner_item, policyNameList);
                policyAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                spPolNo.setAdapter(policyAdapter);
                spPolNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        policyNo = policyNoList.get(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                //desicion Spinner
                desicionList.clear();
                desicionList.add("");
                // The decision spinner gets a single blank entry and no listener, so nothing is
                // read from it.
                ArrayAdapter<String> desitionSlideAdapter = new ArrayAdapter<String>(TaskAssignmentRequest_Activity.this, R.layout.spinner_item, desicionList);
                spDecIssueSlide.setAdapter(desitionSlideAdapter);

                //typeNo Spinner
                ArrayAdapter<String> typeNoAdapter = new ArrayAdapter<String>(TaskAssignmentRequest_Activity.this, R.layout.spinner_item, typeNameList);
                typeNoAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                spTypeNo.setAdapter(typeNoAdapter);
                spTypeNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        typeNo = typeNoList.get(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                //assign Spinner
                ArrayAdapter<String> assignAdapter = new ArrayAdapter<String>(TaskAssignmentRequest_Activity.this, R.layout.spinner_item, assignNameList);
                assignAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                spassignmentType.setAdapter(assignAdapter);
                // Position 0 is the blank entry added in getTasksRequests, so leaving it selected
                // sends code "0".
                spassignmentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        assignNo = assignNoList.get(position);
                        Log.d("Assigno", assignNo);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                //work Period Spinner
                ArrayAdapter<String> workAdapter = new ArrayAdapter<String>(TaskAssignmentRequest_Activity.this, R.layout.spinner_item, workPeriodNameList);
                workAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                spperiodworkno.setAdapter(workAdapter);
                spperiodworkno.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        workPeriodNo = workPeriodNoList.get(position);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                // Shows the document number and work times from the response; the document date is
                // the current date from GlobalVar.
                edDocNo.setText(docNo);
                edDocDate.setText(globalvar.getCurrentDate());
                edTimeEndIn.setText(timeOUT);
                edTimeStartIn.setText(timeIN);

                edFromTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flag 0 makes GlobalVar set the from time, with the working bounds from
                        // the response passed along; the picker writes to the time and duration
                        // fields passed in.
                        globalvar.setTimeTask(TaskAssignmentRequest_Activity.this, edFromTime,edToTime,edDurHours, 0, Long.parseLong("540"), timeIN,timeOUT);
                        edFromTime.setError(null);
                        edDurHours.setError(null);
                    }
                });

                edToTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The to time can only be picked after a from time exists; otherwise the
                        // from field is flagged instead.
                        if (edFromTime.getText().toString().length() == 0) {
                            edFromTime.setCursorVisible(false);
                            edFromTime.setFocusableInTouchMode(true);
                            edFromTime.setFocusable(true);
                            edFromTime.requestFocus();
                            GlobalVar.hideKeyboard(TaskAssignmentRequest_Activity.this);
                            edFromTime.setInputType(0);
                            edFromTime.setError(getResources().getString(R.string.msg_alert_fromtime));

                        } else {
                            // Same call as for the from time, but with flag 1 for the to time.
                            globalvar.setTimeTask(TaskAssignmentRequest_Activity.this, edFromTime,edToTime,edDurHours, 1, Long.parseLong("540"), timeIN, timeOUT);
                        }

                        edToTime.setError(null);
                        edDurHours.setError(null);
                    }
                });
            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            } else {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            }
            super.onPostExecute(s);
        }

        /**
         * Starts ErrNo at 1001 and replaces it with the server's err_no only after every array has
         * parsed, so a partial response never reads as success.
         */
        private void getTasksRequests() throws JSONException {
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(TaskAssignmentRequest_Activity.this);
            String MethodsUrl = wsPublicVar.TaskDetails(globalvar.getEmpno(""),
                    globalvar.getYear(""), globalvar.getBrnach(""),globalvar.getLangFlag(""));
            ServiceHandler sh1 = new ServiceHandler(TaskAssignmentRequest_Activity.this);
            // Makes the service call with method code 1; the handler returns the text "NoConnect"
            // when it cannot reach the server.
            String jsonStr = sh1.makeServiceCall(MethodsUrl, 1);
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                docNo = jsonObj.getString("docNo");
                timeIN = jsonObj.getString("timeIn");
                timeOUT = jsonObj.getString("timeOut");

                JSONArray taskJsonArray = jsonObj.getJSONArray("TaskJsonArray");
                // Every list is cleared before it is refilled, so a refresh replaces the previous
                // entries.
                taskNameList.clear();
                taskNoList.clear();
                for (int i = 0; i < taskJsonArray.length(); i++) {
                    JSONObject json = taskJsonArray.getJSONObject(i);
                    taskNameList.add(json.getString("TASK_Name"));
                    taskNoList.add(json.getString("TASK_No"));
                }

                policyNameList.clear();
                policyNoList.clear();
                JSONArray policyArray = jsonObj.getJSONArray("policyArray");
                for (int i = 0; i < policyArray.length(); i++) {
                    JSONObject json = policyArray.getJSONObject(i);
                    policyNameList.add(json.getString("PLCY_NM"));
                    policyNoList.add(json.getString("PLCY_NO"));
                }

                typeNoList.clear();
                typeNameList.clear();
                JSONArray typeArray = jsonObj.getJSONArray("typeJsonArray");
                for (int i = 0; i < typeArray.length(); i++) {
                    JSONObject json = typeArray.getJSONObject(i);
                    typeNoList.add(json.getString("CODE_NO"));
                    typeNameList.add(json.getString("TYP_NO"));
                }

                assignNoList.clear();
                assignNameList.clear();
                // Puts a blank entry with code "0" first, so the assignment-type spinner opens on
                // no type.
                assignNoList.add("0");
                assignNameList.add("");

                JSONArray AssignJSONArray = jsonObj.getJSONArray("AssignJSONArray");
                for (int i = 0; i < AssignJSONArray.length(); i++) {
                    JSONObject json = AssignJSONArray.getJSONObject(i);
                    assignNoList.add(json.getString("FLG_SR"));
                    assignNameList.add(json.getString("ASSIGN_TYPE"));
                }

                workPeriodNoList.clear();
                workPeriodNameList.clear();
                JSONArray workPeriodJSONArray = jsonObj.getJSONArray("WorkPeriodJsonArray");
                for (int i = 0; i < workPeriodJSONArray.length(); i++) {
                    JSONObject json = workPeriodJSONArray.getJSONObject(i);
                    workPeriodNoList.add(json.getString("WPRD_NO"));
                    workPeriodNameList.add(json.getString("WRKPRD_NM"));
                }


                // The outcome sits in a nested Result object; err_msg is optional and becomes
                // empty when absent.
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
                ErrMsg = resultJsonObject.optString("err_msg").toString();
            } else {
                if (jsonStr.equals("NoConnect")) {
                    ErrNo = 1002;
                } else {
                    ErrNo = 1002;
                }
            }
        }
    }

    /**
     * Builds the request record from the current form state and posts it. On success it flags that
     * requests changed and closes the screen.
     */
    class InsertTaskAssignmentData extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        int iprd_no_HRS = 0;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(TaskAssignmentRequest_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                insertTaskData();
            } catch (JSONException je) {
                ErrNo = 10;
                ErrMsg = je.getMessage();
            } catch (Exception e) {
                ErrNo = 1001;
                ErrMsg = e.getMessage();
            }
            return null;
        }

        /**
         * Reads the view texts and the selected codes directly, so it relies on the save checks
         * having run first.
         */
        private void insertTaskData() throws JSONException, Exception {
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(TaskAssignmentRequest_Activity.this);
            JSONObject insertJson = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject connectionPara = new JSONObject();

            // Splits the document date (dd/MM/yyyy) on "/" and sends its month and year parts as
            // integers in PRD_NO and YR_NO.
            String[] newVall = edDocDate.getText().toString().split("/");

            insertJson.put("TASK_ASSGN_TYP", taskNo);
            insertJson.put("ASSGN_TYP", assignNo);
            insertJson.put("DOC_DATE", edDocDate.getText().toString());
            // TYPE_NO, POLICYNO, DECISION_NO and WPRD_NO send the whole selected code, as the
            // update does.
            insertJson.put("TYPE_NO", typeNo);
            insertJson.put("FROM_DATE", edFromDate.getText().toString());
            insertJson.put("TO_DATE", edToDate.getText().toString());
            // Prefixes each time with GlobalVar's date and swaps colons for dots, so a from time
            // of "08:30" becomes "<date> 08.30".
            insertJson.put("FROM_TIME", globalvar.getDate() + " " + edFromTime.getText().toString().replaceAll(":", "."));
            insertJson.put("TO_TIME", globalvar.getDate() + " " + edToTime.getText().toString().replaceAll(":", "."));
            insertJson.put("DUR_TIME", edDurHours.getText().toString().replaceAll(":", "."));
            insertJson.put("DOC_DESCRIPTION", ed_desc.getText().toString());
            insertJson.put("AD_UID", globalvar.getUserId(""));
            insertJson.put("AD_DATE", globalvar.getCurrentDate());
            insertJson.put("YEAR", globalvar.getYear(""));
            insertJson.put("BR_NO", globalvar.getBrnach(""));
            insertJson.put("BR_USR", globalvar.getBrnach(""));
            insertJson.put("DUR_DAY", edNoOfDayAlert.getText().toString());
            insertJson.put("EMP_NO", globalvar.getEmpno(""));
            insertJson.put("PRD_NO", Integer.parseInt(newVall[1]));
            insertJson.put("YR_NO", Integer.parseInt(newVall[2]));
            insertJson.put("DOC_DESC", ed_desc.getText().toString());
            insertJson.put("POLICYNO", policyNo);

            // DECISION_NO is taken from the work-period code, not from the decision spinner.
            insertJson.put("DECISION_NO", workPeriodNo);
            insertJson.put("WPRD_NO", workPeriodNo);

            // The server expects an array of records under Task_Dtls, even though only one record
            // is sent.
            jsonArray.put(insertJson);

            connectionPara.put("Task_Dtls", jsonArray);
            Log.d("postPaylload Taskss", connectionPara.toString());
            String MethodsUrl = wsPublicVar.insertTaskData();
            Log.d("MethodUrl", MethodsUrl);
            ServiceHandler sh = new ServiceHandler(TaskAssignmentRequest_Activity.this);
            // Posts the JSON body with method code 2; the reply is read only for Result.err_no.
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionPara.toString());
            Log.d("jsonStr", jsonStr);
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject resultJsonObject = new JSONObject(jsonStr).getJSONObject("Result");
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
                Log.d("Number", "" + ErrNo);
            } else {
                if (jsonStr.equals("NoConnect")) {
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
            // A true "update" flag is written to the UpdateMyRequest preferences file with
            // commit(), which writes at once, before the activity finishes.
            if (ErrNo == 0) {
                SharedPreferences sharedPreferences = getSharedPreferences("UpdateMyRequest", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("update", true);
                editor.commit();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_inserted_successfully), Toast.LENGTH_SHORT).show();
                finish();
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
     * Uses the application context and a long toast, so the message stays up even after the
     * activity finishes.
     */
    public void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
}
