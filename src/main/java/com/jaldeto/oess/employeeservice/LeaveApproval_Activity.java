/*
 * Shows one leave request for approval and posts the approver's decision to the web service.
 * onCreate reads the document serial, employee number and mode flag from the launching intent,
 * sets up a fixed six-column header grid and an empty data grid, then starts LeaveApprovalDetails.
 * That task fetches the request's rows into itemses, fills the read-only form fields from the
 * first row and rebuilds the data grid. The approve menu item opens a dialog whose buttons start
 * PostDecision with a decision code. Both tasks report through the shared ErrNo and ErrMsg fields,
 * which their onPostExecute methods map to a toast or, on success, to the next step.
 */
package com.jaldeto.oess.employeeservice;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.gen.SendMail;
import com.jaldeto.oess.gen.Utilities;
import com.jaldeto.oess.grid.CustomGridData;
import com.jaldeto.oess.grid.CustomGridHeader;
import com.jaldeto.oess.model.LeaveItems;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveApproval_Activity extends BaseActivity {
    /**
     * Identify the request to load; both are passed unchanged to WsPublicVar.leaveDetails on every
     * fetch, including refreshes.
     */
    String DocSrl, Docempno;
    /**
     * Mode from the intent: "1" or "2" changes which buttons the decision dialog shows, and any
     * other value leaves the layout's own visibility.
     */
    String flag;
    ArrayList<List<String>> headerColumns = new ArrayList<List<String>>();
    ArrayList<List<String>> columnData = new ArrayList<List<String>>();
    /**
     * Per-column pixel widths and column indexes, filled by prepareGridColumnsWidth and shared by
     * the header and data adapters so their cells line up.
     */
    int[] headerCellsWidth;
    int[] headerCellsIndex;
    CustomGridData customGridData;
    /**
     * Must match the six header labels and the six values built per row, since the width and index
     * arrays are sized from it.
     */
    int gridColumnCount = 6;
    int col_HeightHeader = 80;
    int col_HeightData = 80;
    /**
     * Sum of all column widths, used as the GridView column width so that a whole row is laid out
     * as one wide column.
     */
    int gridColumnWidth = 0;
    String Defaultlang = "";
    GlobalVar globalVar;
    GridView gridviewheader;
    GridView gridviewleavedata;
    ArrayList<LeaveItems> itemses = new ArrayList<LeaveItems>();
    /**
     * Result code shared by both tasks: 0 means success, 1001 a general failure or exception
     * (shown with ErrMsg), 10 a JSON error, 1002 no response, and 50 or 100 come from the server's
     * err_no. Any other value shows no message.
     */
    int ErrNo;
    /**
     * SerialNo and Mailid are taken from the first loaded row; PostDecision sends SerialNo and
     * mails Mailid, so they are null until a fetch has succeeded.
     */
    String ErrMsg, SerialNo, Mailid;
    ProgressDialog progressDialog;
    CardView altCardView;
    EditText et_description;
    Dialog dialog;
    EditText ed_docno, ed_docdate, ed_empno, ed_empname, ed_reason;
    LinearLayout gridForLeaveForm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launching intent must carry these extras; getExtras() returning null would throw
        // here.
        DocSrl = getIntent().getExtras().getString("DocSer");
        Docempno = getIntent().getExtras().getString("Docempno");
        flag = getIntent().getExtras().getString("flag");
        globalVar = new GlobalVar(this);
        Defaultlang = Locale.getDefault().getLanguage();
        globalVar.getlangValue(Defaultlang);
        setContentView(R.layout.activity_leaveapprovalform);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);        //show logo instead of icon
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);  //set true to can touch the item home
        getSupportActionBar().setTitle(R.string.title_leave_approve);


        gridForLeaveForm = (LinearLayout) findViewById(R.id.gridForLeaveForm);
        // setLayoutDirection exists only from API 17, hence the SDK check; a language other than
        // "ar" or "en" keeps the layout's default direction.
        if (Build.VERSION.SDK_INT > 16) {
            if (globalVar.getlangValue("").equals("ar")) {
                gridForLeaveForm.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else if (globalVar.getlangValue("").equals("en")) {
                gridForLeaveForm.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
        altCardView = (CardView) findViewById(R.id.altemp_card);
        altCardView.setVisibility(View.GONE);

        ed_docno = (EditText) findViewById(R.id.laf_et_docno);
        ed_docdate = (EditText) findViewById(R.id.laf_et_docdate);
        ed_empno = (EditText) findViewById(R.id.laf_et_empno);
        ed_empname = (EditText) findViewById(R.id.laf_et_empname);
        ed_reason = (EditText) findViewById(R.id.laf_et_reason);
        // The reason field is display-only: no focus, no cursor and no key listener, so it cannot
        // be edited.
        ed_reason.setFocusable(false);
        ed_reason.setCursorVisible(false);
        ed_reason.setKeyListener(null);
        // Arrays sized by gridColumnCount; prepareGridColumnsWidth indexes them from 0 to 5.
        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];

        List<String> listColumns = new ArrayList<String>();
        listColumns.add(getString(R.string.C_VacationNo));
        listColumns.add(getString(R.string.C_Frm_Date));
        listColumns.add(getString(R.string.C_To_Date));
        listColumns.add(getString(R.string.C_NoOfDays));
        listColumns.add(getString(R.string.C_Holiday_balance));
        listColumns.add(getString(R.string.tv_desc));
        // headerColumns holds a single row of labels, in the same order as the values each data
        // row is built with in LeaveApprovalDetails.onPostExecute.
        headerColumns.add(listColumns);

        for (int i = 0; i < itemses.size(); i++) {
            List<String> stringList = new ArrayList<String>();
            LeaveItems leaveItems = itemses.get(i);
            stringList.add(leaveItems.getLeavetype());
            stringList.add(leaveItems.getFdate());
            stringList.add(leaveItems.getTdate());
            stringList.add(leaveItems.getDurdays());
            stringList.add(leaveItems.getHolidays());
            stringList.add(leaveItems.getReason());
            columnData.add(stringList);
        }

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        // Row heights are a tenth of the screen height, for example 192 px on a 1920 px tall
        // display.
        col_HeightData = (height * 10) / 100;
        col_HeightHeader = (height * 10) / 100;

        // Five columns get 45% of the screen width and the fifth (index 4) gets 55%; on a 1080 px
        // wide screen that is 486 px each and 594 px, so gridColumnWidth ends at 5 × 486 + 594 =
        // 3024 px. It accumulates, so these calls run once per activity instance.
        prepareGridColumnsWidth(0, (width * 45) / 100);
        prepareGridColumnsWidth(1, (width * 45) / 100);
        prepareGridColumnsWidth(2, (width * 45) / 100);
        prepareGridColumnsWidth(3, (width * 45) / 100);
        prepareGridColumnsWidth(4, (width * 55) / 100);
        prepareGridColumnsWidth(5, (width * 45) / 100);

        gridviewheader = (GridView) findViewById(R.id.leaveheader);
        gridviewleavedata = (GridView) findViewById(R.id.leavedata);


        // The data grid starts with the empty columnData list; it gets a new adapter after the
        // details task succeeds.
        gridviewheader.setColumnWidth(gridColumnWidth);
        gridviewheader.setAdapter(new CustomGridHeader(this, headerColumns, headerCellsWidth, headerCellsIndex, col_HeightHeader));

        customGridData = new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
        gridviewleavedata.setColumnWidth(gridColumnWidth);
        gridviewleavedata.setAdapter(customGridData);

        // Single spinner shared by every LeaveApprovalDetails run; onPause dismisses it so it does
        // not outlive the screen.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.msg_please_wait));

        // The first fetch starts only after the grids, form fields and progress dialog exist,
        // since the task's callbacks touch all of them.
        LeaveApprovalDetails leaveApprovalDetails = new LeaveApprovalDetails();
        leaveApprovalDetails.execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void setLocale(String lang) {
        Resources res = getResources();
// Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    /**
     * Records one column's width, maps the column to its own index, and adds the width to the
     * running total used as the grid's column width.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth += ColWidth;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.approve:
                makedecision();
                break;
            case R.id.refresh:
                // An AsyncTask instance can execute only once, so each refresh creates a new
                // LeaveApprovalDetails, which clears and reloads the rows.
                LeaveApprovalDetails leaveApprovalDetails = new LeaveApprovalDetails();
                leaveApprovalDetails.execute();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Builds a new decision dialog on every call and keeps it in the dialog field, because
     * PostDecision.onPostExecute dismisses it from there.
     */
    public void makedecision() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setTitle(getString(R.string.makedecisionTitle));
        dialog.setContentView(R.layout.desiciondlg);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        et_description = (EditText) dialog.findViewById(R.id.ddlg_et_description);
        Button btn_approve = (Button) dialog.findViewById(R.id.dd_btnapprove);
        Button btn_reject = (Button) dialog.findViewById(R.id.dd_btnreject);
        Button btn_cancel = (Button) dialog.findViewById(R.id.dd_btncancel);
        Button btn_notapproved = (Button) dialog.findViewById(R.id.dd_btnnotapprvd);
        // With flag "1" the approve button is replaced by the not-approved button; with "2" the
        // reject button is. flag must be non-null here.
        if (flag.equals("1")) {
            btn_approve.setVisibility(View.GONE);
            btn_notapproved.setVisibility(View.VISIBLE);
        } else if (flag.equals("2")) {
            btn_reject.setVisibility(View.GONE);
            btn_notapproved.setVisibility(View.VISIBLE);
        }

        btn_notapproved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A description is required before any decision is posted; an empty field only
                // shows an error on the field. This button posts decision code "0".
                if (et_description.getText().length() == 0) {
                    et_description.setError(getResources().getString(R.string.msg_Enter_Desc));
                } else {
                    PostDecision postDecision = new PostDecision();
                    postDecision.execute("0");
                }
            }
        });

        // Posts decision code "1", which PostDecision.onPostExecute also treats as an approval
        // when choosing the mail text.
        btn_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_description.getText().length() == 0) {
                    et_description.setError(getString(R.string.msg_Enter_Desc));
                } else {
                    PostDecision postDecision = new PostDecision();
                    postDecision.execute("1");

                }
            }
        });
        // Posts decision code "2", which PostDecision.onPostExecute mails as a rejection.
        btn_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_description.getText().length() == 0) {
                    et_description.setError(getString(R.string.msg_Enter_Desc));
                } else {
                    PostDecision postDecision = new PostDecision();
                    postDecision.execute("2");

                }
            }
        });
        // Cancel only closes the dialog; nothing is posted.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.approvalmenu, menu);
        return true;
    }

    public void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        //using utilities in all app
        Utilities.onBackPressed(this);
    }

    /**
     * Loads the request's rows on a background thread and shows them in the form and grid on the
     * UI thread.
     */
    public class LeaveApprovalDetails extends AsyncTask<Void, Void, ArrayList<LeaveItems>> {
        /**
         * Clearing the global list before each fetch, and the grid rows once it succeeds, keeps a
         * refresh from appending duplicate rows.
         */
        protected void onPreExecute() {
            progressDialog.show();
            globalVar.leaveItemses.clear();
            super.onPreExecute();
        }

        /**
         * Exceptions are turned into ErrNo and ErrMsg here so that onPostExecute always runs and
         * reports: 10 for JSON errors and 1001 for anything else, such as a non-numeric err_no.
         */
        protected ArrayList<LeaveItems> doInBackground(Void... arg0) {
            try {
                leaveApprovalDetails();
            } catch (JSONException e) {
                e.printStackTrace();
                ErrNo = 10;
                ErrMsg = "Exception\n" + e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception\n" + e.getMessage();
            }
            return itemses;
        }

        /**
         * Fetches the details with GET-style parameters and parses the "Holiday_Dtls" array into
         * itemses, then takes ErrNo from the response's "Result.err_no".
         */
        private void leaveApprovalDetails() throws JSONException, Exception {

            // ErrNo starts at 1001 so that it is never left at 0 from an earlier call if this
            // method exits early.
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(LeaveApproval_Activity.this);
            String MethodsUrl = wsPublicVar.leaveDetails(DocSrl, Docempno, globalVar.getLangFlag("1"));
            Log.d("MethodsUrl", MethodsUrl);
            ServiceHandler sh = new ServiceHandler(LeaveApproval_Activity.this);
            String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
            // ServiceHandler signals no connection with the string "NoConnect"; both that and a
            // null response become ErrNo 1002.
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONArray jsonArray = jsonObj.getJSONArray("Holiday_Dtls");

                // itemses is cleared only once a response has arrived, so a failed fetch keeps the
                // previous rows in itemses.
                itemses.clear();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String docSrl, docNo, docdate, empno, empName, holidayname, fdate, tdate, holdyrsn,
                            email = "", durdays, holybal, holydtl = "";
                    LeaveItems leaveItems = new LeaveItems();

                    // These keys are required, and a missing one throws JSONException, which
                    // doInBackground turns into ErrNo 10 and a server-error toast.
                    docSrl = jsonObject.getString("DOC_SRL");
                    docNo = jsonObject.getString("DOC_NO");
                    docdate = jsonObject.getString("DOC_DATE");
                    empno = jsonObject.getString("EMP_NO");
                    empName = jsonObject.getString("EMP_NM");
                    holidayname = jsonObject.getString("HLDY_NM");
                    fdate = jsonObject.getString("F_DATE");
                    tdate = jsonObject.getString("T_DATE");
                    holdyrsn = jsonObject.getString("HLDY_RSON");
                    // E_MAIL and DOC_DSC_DTL are optional: when either is missing, its value stays
                    // the empty string.
                    try {
                        email = jsonObject.getString("E_MAIL");
                    } catch (Exception e) {
                    }
                    durdays = jsonObject.getString("DUR_DAY");
                    holybal = jsonObject.getString("HLDY_BLNC");
                    try {
                        holydtl = jsonObject.getString("DOC_DSC_DTL");
                    } catch (Exception e) {
                    }

                    leaveItems.setSerial(docSrl);
                    leaveItems.setDocNo(docNo);
                    leaveItems.setDocDate(docdate);
                    leaveItems.setEmpNo(empno);
                    leaveItems.setEmpName(empName);
                    leaveItems.setLeavetype(holidayname);
                    leaveItems.setFdate(fdate);
                    leaveItems.setTdate(tdate);
                    leaveItems.setReason(holdyrsn);
                    leaveItems.setMailid(email);
                    leaveItems.setDurdays(durdays);
                    leaveItems.setHolidays(holybal);
                    leaveItems.setDescription(holydtl);
                    itemses.add(leaveItems);
                }
                // err_no is read after the rows are parsed, so a failure parsing a row prevents it
                // from being read.
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
            } else if ("NoConnect".equals(jsonStr)) {
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        }

        /**
         * Runs on the UI thread. Only ErrNo 0 updates the screen; every other code shows a toast
         * and leaves the grid as it was.
         */
        protected void onPostExecute(ArrayList<LeaveItems> leaveItemses) {
            progressDialog.dismiss();
            if (ErrNo == 0) {
                columnData.clear();
                if (leaveItemses.size() > 0) {
                    globalVar.leaveItemses.addAll(leaveItemses);
                    // The form fields, SerialNo and Mailid all come from the first row; the later
                    // rows only add lines to the grid.
                    ed_docno.setText(itemses.get(0).getDocNo());
                    ed_docdate.setText(itemses.get(0).getDocDate());
                    ed_empno.setText(itemses.get(0).getEmpNo());
                    ed_empname.setText(itemses.get(0).getEmpName());
                    ed_reason.setText(itemses.get(0).getReason());
                    SerialNo = itemses.get(0).getSerial();
                    Mailid = itemses.get(0).getMailid();
                    // Each row's six values follow the header order; the last column shows
                    // DOC_DSC_DTL rather than the reason shown in the form.
                    for (int i = 0; i < leaveItemses.size(); i++) {
                        List<String> vales = new ArrayList<String>();
                        vales.add(leaveItemses.get(i).getLeavetype());
                        vales.add(leaveItemses.get(i).getFdate());
                        vales.add(leaveItemses.get(i).getTdate());
                        vales.add(leaveItemses.get(i).getDurdays());
                        vales.add(leaveItemses.get(i).getHolidays());
                        vales.add(leaveItemses.get(i).getDescription());
                        columnData.add(vales);
                    }
                    Log.d("ColumnData", "Size " + columnData.size());
                    // A new adapter is created over columnData so that the grid picks up the rows
                    // that were cleared and refilled.
                    customGridData = new CustomGridData(LeaveApproval_Activity.this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
                    gridviewleavedata.setColumnWidth(gridColumnWidth);
                    gridviewleavedata.setAdapter(customGridData);
                } else {
                    // A successful response with no rows only shows a message.
                    showMessage(getString(R.string.C_fetch_records));
                }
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

    /**
     * Sends the approver's decision for SerialNo, then on success marks the request list for
     * refresh, optionally mails the requester, and closes the screen.
     */
    class PostDecision extends AsyncTask<String, Void, String> {

        /**
         * A separate spinner from the activity's field, created per decision, so onPause does not
         * dismiss it.
         */
        ProgressDialog progressDialog;
        String description;

        protected void onPreExecute() {
            progressDialog = new ProgressDialog(LeaveApproval_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            // The description is read here on the UI thread, so the background step never touches
            // the EditText.
            description = et_description.getText().toString();
            super.onPreExecute();
        }

        /**
         * Returns the decision code unchanged so that onPostExecute can pick the mail text;
         * failures are recorded in ErrNo and ErrMsg as in the details task.
         */
        protected String doInBackground(String... arg) {
            try {
                PostLeave(arg[0]);
            } catch (JSONException e) {
                e.printStackTrace();
                ErrNo = 10;
                ErrMsg = "Exception\n" + e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception\n" + e.getMessage();
            }
            return arg[0];
        }

        /**
         * Builds the body {"Holiday_Dtls":[{EMP_NO, APRVD_EMP_FLG, EMP_DSC, DOC_SRL}]} with x as
         * the decision code, posts it, and takes ErrNo from "Result.err_no".
         */
        private void PostLeave(String x) throws JSONException, Exception {
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(LeaveApproval_Activity.this);
            JSONObject connectionParaJson = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject connectionPara = new JSONObject();
            // EMP_NO is the number GlobalVar returns, not the Docempno of the request being
            // decided.
            connectionParaJson.put("EMP_NO", globalVar.getEmpno(""));
            connectionParaJson.put("APRVD_EMP_FLG", x);
            connectionParaJson.put("EMP_DSC", description);
            connectionParaJson.put("DOC_SRL", SerialNo);
            jsonArray.put(connectionParaJson);
            connectionPara.put("Holiday_Dtls", jsonArray);

            Log.d("postPaylload", connectionPara.toString());
            String MethodsUrl = wsPublicVar.leaveDecisions();
            ServiceHandler sh = new ServiceHandler(LeaveApproval_Activity.this);
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionPara.toString());
            Log.d("jsonStr", String.valueOf(jsonStr));
            // The same no-connection handling as the details fetch: "NoConnect" or null gives
            // ErrNo 1002.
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

        /**
         * The decision dialog is always closed, even when posting failed, so a retry reopens it
         * through the approve menu item.
         */
        protected void onPostExecute(String s) {
            dialog.dismiss();
            progressDialog.dismiss();
            if (ErrNo == 0) {
                // flag the employee request list for refresh
                SharedPreferences.Editor editor = getSharedPreferences("UpdateEmployeeRequest", MODE_PRIVATE).edit();
                editor.putBoolean("update", true);
                editor.commit();
                // A mail is sent only when an address was loaded and the decision was "1" or "2";
                // code "0" sends none. The body is the button label, " :- " and the typed
                // description.
                if (Mailid != null && Mailid.length() > 0) {
                    SendMail sendMail = new SendMail(LeaveApproval_Activity.this);
                    if (s.equals("1"))
                        sendMail.sendMail(Mailid, getResources().getString(R.string.mail_Leave_sub), getResources().getString(R.string.btn_approve) + " :- " + et_description.getText().toString());
                    else if (s.equals("2"))
                        sendMail.sendMail(Mailid, getResources().getString(R.string.mail_Leave_sub), getResources().getString(R.string.btn_reject) + " :- " + et_description.getText().toString());
                }
                // Closes the screen only after a successful post; on error the user stays here and
                // sees the toast.
                LeaveApproval_Activity.this.finish();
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
