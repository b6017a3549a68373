/*
 * Loads one stored permission request, identified by the serial passed in the launching intent,
 * and lets the user edit or delete it when the approval flag is "0", or only view and refresh it
 * otherwise. onCreate wires the views and starts permissionUpdate, which fetches the record and
 * three option lists on a background thread, then fills the fields and binds three spinners.
 * Picking a permission code starts GetPermValidations, which loads the hour limits and then chains
 * GetTimings for the chosen work period's start and end. These two keep their own ErrNo and
 * ErrMsg; the other tasks report through the shared fields, and each onPostExecute maps them to a
 * toast. Update and delete both POST a one-element PRMSN_DTLS array and, on success, set the
 * "update" flag in the UpdateMyRequest preferences before finishing.
 */
package com.jaldeto.oess.employeeservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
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
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form activity for a single permission document; all network work runs in inner AsyncTask classes
 * that read and write this activity's fields directly.
 */
public class PermissionUpdate_Activity extends BaseActivity {
    LinearLayout ll_type, ll_perwork, ll_pertype;
    Spinner sp_type, sp_perwork, sp_pertype;
    TextInputLayout til_type, empPermissionPrd, wrk_prdno;
    /**
     * et_type, et_perworkno and et_pertype are hidden in onCreate; their spinners take their
     * place, so only the remaining fields carry data.
     */
    EditText et_type, et_docno, et_docdate, et_empno, et_empname, et_perworkno, et_perperiod, et_pertype, et_perdate,
            et_fromtime, et_totime, et_perhrs, et_reason ;
    GlobalVar globalVar;
    /**
     * The six lists form three parallel pairs: index i of a name list and index i of its number
     * list describe the same option, so spinners show the names while listeners read the number at
     * the same position. They are cleared and refilled on every fetch.
     */
    List<String> workPeriodNameList = new ArrayList<String>();
    List<String> workPeriodNoList = new ArrayList<String>();
    List<String> codeNameList = new ArrayList<String>();
    List<String> codeNoList = new ArrayList<String>();
    List<String> typeNameList = new ArrayList<String>();
    List<String> typeNoList = new ArrayList<String>();
    List<String> fetchedTypeNames = new ArrayList<String>(), fetchedTypeNos = new ArrayList<String>(),
            fetchedCodeNames = new ArrayList<String>(), fetchedCodeNos = new ArrayList<String>(),
            fetchedPeriodNames = new ArrayList<String>(), fetchedPeriodNos = new ArrayList<String>();
    /**
     * Status of the load, update and delete tasks: 0 is success, 1001 is the preset value and the
     * generic-exception code (ErrMsg is then shown), 1002 is no connection, 10 is a JSON parse
     * failure, and 50 or 100 share the server-error message. Any other value, such as an unlisted
     * err_no from the server, shows nothing and leaves the screen as it is.
     */
    int ErrNo;
    String ErrMsg;
    /**
     * maxhrsDay and maxhrsPrd start at "120" so the time pickers have a limit before
     * GetPermValidations returns; maxhrsDay goes through Long.parseLong on every picker click, so
     * it must stay numeric. periodFTime and periodTTime stay empty until GetTimings succeeds.
     */
    String docNo = "", periodFTime = "",periodTTime = "", maxhrsDay = "120",
            maxhrsPrd = "120", docDate = "", fTime = "", tTime = "", durTime = "", reason = "", getUid = "", docSeq = "";
    /**
     * typeno, codeNo and workPeriodNo hold the current selections; the spinner listeners overwrite
     * them and UpdatePermissionData sends them as TYP_NO, PRMSN_TYPE_NO and WPRD_NO.
     */
    String typeName = "", workPeriodNo = "", typeno = "", codeNo = "",
            updatecount = "",codeName ="",permName ="",permNo ="", workPeriodName ="";
    TextView titlePermissionNo;
    /**
     * workPeriodflag turns true only after GetPermValidations finishes with a non-blank
     * workPeriodNo; until then the work-period listener does not fetch timings.
     */
    Boolean workPeriodflag=false,permissionflag = false;

    /**
     * SerialNo comes from the "DocSrl" extra and keys the fetch, the update payload (DOC_SRL) and
     * the delete payload.
     */
    String SerialNo="";
    /**
     * approvedflag comes from the "Appr_Emp_Flg" extra: "0" gives an editable form with the update
     * menu, "1" or "2" a read-only form with the refresh menu, and any other value no menu.
     */
    String approvedflag = "";

    /**
     * Expects the intent extras to hold both string keys; they are read with no null checks before
     * approvedflag is compared.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissionform);
        SerialNo = getIntent().getExtras().getString("DocSrl");
        approvedflag = getIntent().getExtras().getString("Appr_Emp_Flg");
        Log.d("update",SerialNo);

        globalVar = new GlobalVar(this);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // This first title is replaced straight away by one of the two branches below, which
        // choose on approvedflag.
        getSupportActionBar().setTitle(getResources().getString(R.string.title_updatePermission));

        if(approvedflag.equals("0")){
            getSupportActionBar().setTitle(R.string.title_updatePermission);

        }else {
            getSupportActionBar().setTitle(R.string.mnu_permission);
        }

        et_type = (EditText) findViewById(R.id.paf_et_type);
        et_docno = (EditText) findViewById(R.id.paf_et_docno);
        et_docdate = (EditText) findViewById(R.id.paf_et_docdate);
        et_empno = (EditText) findViewById(R.id.paf_et_empno);
        et_empname = (EditText) findViewById(R.id.paf_et_empname);
        et_perworkno = (EditText) findViewById(R.id.paf_et_perworkno);
        et_perperiod = (EditText) findViewById(R.id.paf_et_emp_per_per);
        et_pertype = (EditText) findViewById(R.id.paf_et_pertypeno);
        et_perdate = (EditText) findViewById(R.id.paf_et_permissiondate);
        et_fromtime = (EditText) findViewById(R.id.paf_et_ftime);
        et_totime = (EditText) findViewById(R.id.paf_et_ttime);
        et_perhrs = (EditText) findViewById(R.id.paf_et_durhours);
        et_reason = (EditText) findViewById(R.id.paf_et_reason);

        sp_type = (Spinner) findViewById(R.id.sp_per_type);
        sp_perwork = (Spinner) findViewById(R.id.sp_per_periodworkno);
        sp_pertype = (Spinner) findViewById(R.id.sp_per_pertypeno);
        ll_type = (LinearLayout) findViewById(R.id.ll_apf_type);
        // Shows the spinner rows and hides the plain text inputs and the period field, so the form
        // presents choices from server lists instead of typed codes.
        ll_type.setVisibility(View.VISIBLE);
        ll_perwork = (LinearLayout) findViewById(R.id.ll_apf_periodwork);
        ll_pertype = (LinearLayout) findViewById(R.id.ll_apf_pertypeno);
        til_type = (TextInputLayout) findViewById(R.id.til_type);
        empPermissionPrd = (TextInputLayout) findViewById(R.id.apf_empPermission);
        titlePermissionNo = (TextView) findViewById(R.id.titlePermissionNo);
        til_type.setVisibility(View.GONE);
        titlePermissionNo.setVisibility(View.VISIBLE);
        empPermissionPrd.setVisibility(View.GONE);
        ll_pertype.setVisibility(View.VISIBLE);
        et_type.setVisibility(View.GONE);
        sp_type.setVisibility(View.VISIBLE);
        et_perworkno.setVisibility(View.GONE);
        sp_perwork.setVisibility(View.VISIBLE);
        et_pertype.setVisibility(View.GONE);
        sp_pertype.setVisibility(View.VISIBLE);
        ll_perwork.setVisibility(View.VISIBLE);
        // Passes the from, to and duration fields, the daily limit and the work-period bounds to
        // GlobalVar.setTimeP with mode 0 (the to-time listener passes 1), then clears stale errors
        // left by the update validation.
        et_fromtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                globalVar.setTimeP(PermissionUpdate_Activity.this, et_fromtime, et_totime, et_perhrs, 0, Long.parseLong(maxhrsDay),periodFTime,periodTTime);
                et_fromtime.setError(null);
                et_perhrs.setError(null);
            }
        });
        // A to-time can be picked only after a from-time exists; otherwise a toast asks for it,
        // and the errors are still cleared.
        et_totime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_fromtime.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), R.string.msg_alert_fromtime, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    globalVar.setTimeP(PermissionUpdate_Activity.this, et_fromtime, et_totime, et_perhrs, 1, Long.parseLong(maxhrsDay),periodFTime,periodTTime);
                }
                et_totime.setError(null);
                et_perhrs.setError(null);

            }
        });

        // The period field keeps "0" while its TextInputLayout is hidden.
        et_perperiod.setText("0");

        // For any flag other than "0" every input is locked: spinners disabled, key listeners
        // removed so nothing can be typed, and the time fields made non-clickable so the picker
        // listeners cannot fire.
        if (!approvedflag.equals("0")) {
            sp_type.setEnabled(false);
            sp_perwork.setEnabled(false);
            et_fromtime.setFocusable(false);
            et_fromtime.setCursorVisible(false);
            et_fromtime.setKeyListener(null);
            et_fromtime.setClickable(false);
            et_totime.setClickable(false);
            et_totime.setEnabled(false);
            et_fromtime.setEnabled(false);
            et_totime.setFocusable(false);
            et_totime.setCursorVisible(false);
            et_totime.setKeyListener(null);
            sp_pertype.setEnabled(false);
            et_reason.setFocusable(false);
            et_reason.setCursorVisible(false);
            et_reason.setKeyListener(null);

            sp_type.setClickable(false);
            sp_perwork.setClickable(false);
            sp_pertype.setClickable(false);
        }
        // Starts the first load; fields and spinners stay empty until its onPostExecute runs.
        permissionUpdate ob = new permissionUpdate();
        ob.execute();
    }
    /**
     * Sets the locale on this activity's Resources configuration through the deprecated
     * updateConfiguration; text already shown is not reloaded by this call.
     */
    @SuppressWarnings("deprecation")
    public void setLocale(String lang) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics ();
        Configuration conf = res.getConfiguration ();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }
    /**
     * Returning false for an unrecognised approval flag means no options menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        if (approvedflag.equals("0")) {


           getMenuInflater().inflate(R.menu.updatemenu, menu);
            return true;
        } else if (approvedflag.equals("1") || approvedflag.equals("2")) {

            getMenuInflater().inflate(R.menu.refresh_menu, menu);
            return true;
        }
        return false;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Each case triggers its own background task; every path still falls through to the
        // superclass result.
        switch (item.getItemId()) {
            case R.id.update:

                // Checks from-time, to-time, duration and reason in that order and marks only the
                // first empty one; UpdatePermissionData starts only when all four have text. The
                // time fields get InputType NULL and the keyboard is hidden so focusing them shows
                // the error without opening a keyboard.
                if (et_fromtime.getText().toString().trim().length() == 0) {
                    et_fromtime.setCursorVisible(false);
                    et_fromtime.setFocusableInTouchMode(true);
                    et_fromtime.setFocusable(true);
                    et_fromtime.requestFocus();
                    globalVar.hideKeyboard(this);
                    et_fromtime.setInputType(InputType.TYPE_NULL);
                    et_fromtime.setError(getResources().getString(R.string.msg_alert_fromtime));
                } else if (et_totime.getText().toString().trim().length() == 0) {
                    et_totime.setCursorVisible(false);
                    et_totime.setFocusableInTouchMode(true);
                    et_totime.setFocusable(true);
                    et_totime.requestFocus();
                    globalVar.hideKeyboard(this);
                    et_totime.setInputType(InputType.TYPE_NULL);
                    et_totime.setError(getResources().getString(R.string.msg_alert_totime));
                } else if (et_perhrs.getText().toString().trim().length() == 0) {
                    et_perhrs.setCursorVisible(false);
                    et_perhrs.setFocusable(true);
                    et_perhrs.setFocusableInTouchMode(true);
                    et_perhrs.setError(getResources().getString(R.string.msg_alert_checkDate));
                } else if (et_reason.getText().toString().trim().length() == 0) {
                    et_reason.setError(getResources().getString(R.string.msg_Enter_Desc));

                } else {
                    UpdatePermissionData ob = new UpdatePermissionData();
                    ob.execute();
                }

                break;
            case R.id.delete:

                // Deletion needs confirmation; only the positive button starts
                // DeletePermissionData, and the negative one just dismisses.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.msg_deleted));
                builder.setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        DeletePermissionData ob = new DeletePermissionData();
                        ob.execute();

                    }
                });

                builder.setNegativeButton(getString(R.string.btn_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
            case R.id.refresh:
                // Reloads the record; the option lists are cleared before refilling, so a refresh
                // does not duplicate spinner entries.
                permissionUpdate ob = new permissionUpdate();
                ob.execute();
                break;
            case android.R.id.home:
                onBackPressed();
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
     * Runs on the background thread: GETs the record for the signed-in employee, SerialNo and
     * language flag, then fills the record fields and the three option lists that onPostExecute
     * binds on the UI thread. Any missing key read with getString throws JSONException, which the
     * caller turns into ErrNo 10.
     */
    private void updatePermission() throws JSONException {

        ErrNo = 1001;
        ErrMsg = "";
        WsPublicVar wsPublicVar = new WsPublicVar(this);
        String MethodsUrl = wsPublicVar.GetPermissionData(globalVar.getEmpno(""), SerialNo, globalVar.getLangFlag(""));
        ServiceHandler sh = new ServiceHandler(this);
        String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
        if (jsonStr != null && !jsonStr.equals("NoConnect")) {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONObject jsonObject = jsonObj.getJSONObject("Permission_Dtls");
            typeno = jsonObject.getString("TYP_NO");
            codeNo = jsonObject.getString("PRMSN_NM");
            docNo = jsonObject.getString("DOC_NO");
            docDate = jsonObject.getString("DOC_DATE");
            fTime = jsonObject.getString("F_TIME");
            tTime = jsonObject.getString("T_TIME");
            durTime = jsonObject.getString("DUR_TIME");
            reason = jsonObject.getString("PRMSN_RSON");
            workPeriodNo = jsonObject.getString("WPRD_NO");
            updatecount = jsonObject.getString("UP_CNT");
            // DOC_SQ is read with optString, so a missing value becomes an empty string instead of
            // an exception; it is sent back unchanged on update.
            docSeq = jsonObject.optString("DOC_SQ");


            JSONArray typeNoJsonArray = jsonObj.getJSONArray("Type_No");

            fetchedTypeNames.clear();
            fetchedTypeNos.clear();
            // typeno keeps the record's TYP_NO, which the spinner match in onPostExecute uses.
            for (int i = 0; i < typeNoJsonArray.length(); i++) {
                JSONObject json = typeNoJsonArray.getJSONObject(i);
                typeName = json.getString("CODE_NM");
                fetchedTypeNames.add(typeName);
                fetchedTypeNos.add(json.getString("CODE_NO"));
            }
            JSONArray permArray = jsonObj.getJSONArray("Perm_Type_No");

            fetchedCodeNames.clear();
            fetchedCodeNos.clear();
            for (int i = 0; i < permArray.length(); i++) {
                JSONObject permJson = permArray.getJSONObject(i);
                permName = permJson.getString("PRMSN_NM");
                permNo = permJson.getString("PRMSN_NO");

                Log.d("Halden",permName);
                fetchedCodeNames.add(permName);
                fetchedCodeNos.add(permNo);
            }

            JSONArray workPeriodNameArray = jsonObj.getJSONArray("Work_Period");

            fetchedPeriodNames.clear();
            fetchedPeriodNos.clear();
            // workPeriodNo keeps the record's WPRD_NO.
            for (int i = 0; i < workPeriodNameArray.length(); i++) {
                JSONObject jsonWorkper = workPeriodNameArray.getJSONObject(i);
                workPeriodName = jsonWorkper.getString("WPRD_NM");
                Log.d("periodName", workPeriodName);

                fetchedPeriodNames.add(workPeriodName);
                fetchedPeriodNos.add(jsonWorkper.getString("WPRD_NO"));
            }
            // A work period of "0" becomes blank, and a blank workPeriodNo stops
            // GetPermValidations from chaining GetTimings.
            if (workPeriodNo.equals("0")){
                workPeriodNo ="";
            }
            // ErrNo becomes 0 only after every key and array has parsed, so any JSON failure
            // leaves the form unfilled.
            ErrNo = 0;
        } else if (jsonStr.equals("NoConnect")) {
            ErrNo = 1002;
        } else {
            ErrNo = 1002;
        }

    }

    /**
     * Long toast used by every task for error text.
     */
    public void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
    /**
     * Background fetch of the hour limits for the current codeNo. Only the first PRMSN_DTLS entry
     * is read; an empty array throws JSONException, which the caller maps to ErrNo 10 while the
     * previous limits remain. A limit must be numeric text, since maxhrsDay is later parsed with
     * Long.parseLong.
     */
    private void getpermissionValidations() throws JSONException {

        ErrNo = 1001;
        ErrMsg = "";
        WsPublicVar wsPublicVar = new WsPublicVar(this);
        String MethodsUrl = wsPublicVar.GetPermValidations(codeNo);
        ServiceHandler sh = new ServiceHandler(this);
        String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
        if (jsonStr != null && !jsonStr.equals("NoConnect")) {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONArray jsonArray = jsonObj.getJSONArray("PRMSN_DTLS");
            JSONObject jsonObject = jsonArray.getJSONObject(0);

            // fall back to 120 when the server sends no limit
            maxhrsPrd = jsonObject.optString("MAX_LMT_PRD");
            if (maxhrsPrd.length()==0){
                maxhrsPrd ="120";
            }
            // The daily limit gets the same "120" fallback as the period limit above.
            maxhrsDay = jsonObject.optString("MAX_LMT_DAY");
            if (maxhrsDay.length()==0){
                maxhrsDay ="120";
            }
            ErrNo = 0;
        } else if (jsonStr.equals("NoConnect")) {
            ErrNo = 1002;
        } else {
            ErrNo = 1002;
        }

    }


    /**
     * Started by every permission-type selection, including the first selection reported after the
     * spinner is bound, so limits are loaded without the user touching the spinner.
     */
    class GetPermValidations extends AsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;
        // This task's own copy of the result, read by onPostExecute.
        String ErrMsg;
        int ErrNo;
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(PermissionUpdate_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                getpermissionValidations();
                ErrNo = PermissionUpdate_Activity.this.ErrNo;
                ErrMsg = PermissionUpdate_Activity.this.ErrMsg;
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
            if (ErrNo == 0) {

                Log.d("maxhrsPrd", maxhrsPrd  + " " + maxhrsDay);

            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) { //Webservice Exception
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            // Runs whatever the outcome above, even after an error: a non-blank workPeriodNo
            // chains GetTimings and sets workPeriodflag, so from then on work-period changes fetch
            // timings by themselves.
            if (workPeriodNo.trim().length() != 0) {
                GetTimings getTimings = new GetTimings();
                getTimings.execute();
                workPeriodflag = true;
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Fetches the chosen work period's start and end for the signed-in employee; both are later
     * handed to setTimeP by the time-field listeners.
     */
    class GetTimings extends AsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;
        // This task's own result, set by getTimings below and read by onPostExecute.
        String ErrMsg;
        int ErrNo;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(PermissionUpdate_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                getTimings();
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

        /**
         * Reads F_TIME and T_TIME from the first PRMSN_DTLS entry with optString, so missing keys
         * leave empty strings rather than failing; an empty array throws and gives ErrNo 10.
         */
        private void getTimings() throws JSONException {

            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(PermissionUpdate_Activity.this);
            String MethodsUrl = wsPublicVar.GetTimings(globalVar.getEmpno(""), workPeriodNo);
            ServiceHandler sh = new ServiceHandler(PermissionUpdate_Activity.this);
            String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONArray jsonArray = jsonObj.getJSONArray("PRMSN_DTLS");
                JSONObject jsonObject = jsonArray.getJSONObject(0);

                periodFTime = jsonObject.optString("F_TIME");
                periodTTime = jsonObject.optString("T_TIME");
                ErrNo = 0;
            } else if (jsonStr.equals("NoConnect")) {
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
            }
        }

        /**
         * The period times are only logged; fields and pickers are not changed here.
         */
        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            if (ErrNo == 0) {

                Log.d("timindas", periodFTime + " " + periodTTime);
                try {
                    // Parsing with the "MM-dd-yyyy HH:mm:ss" pattern only checks and logs the
                    // strings; on ParseException the trace is printed and the raw strings stay in
                    // periodFTime and periodTTime, unchanged.
                    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");

                    Date fromTime = sdf.parse(periodFTime);
                    Date toTime = sdf.parse(periodTTime);
                    Log.d("fromTime", fromTime.getTime()+" " +toTime.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) { //Webservice Exception
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }

            super.onPostExecute(s);
        }
    }
    /**
     * Loads the record and its option lists, then fills every field and binds the three spinners
     * with their listeners.
     */
    class permissionUpdate extends AsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(PermissionUpdate_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                updatePermission();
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
            // On success the text fields are filled first, then each spinner gets its adapter, its
            // starting position and its listener.
            super.onPostExecute(s);
            progressDialog.dismiss();
            if (ErrNo == 0) {

                typeNameList.clear();
                typeNameList.addAll(fetchedTypeNames);
                typeNoList.clear();
                typeNoList.addAll(fetchedTypeNos);
                codeNameList.clear();
                codeNameList.addAll(fetchedCodeNames);
                codeNoList.clear();
                codeNoList.addAll(fetchedCodeNos);
                workPeriodNameList.clear();
                workPeriodNameList.addAll(fetchedPeriodNames);
                workPeriodNoList.clear();
                workPeriodNoList.addAll(fetchedPeriodNos);

                et_perdate.setText(docDate);
                // Employee number and name come from the stored session in GlobalVar, not from the
                // server response.
                et_empno.setText(globalVar.getEmpno(""));
                et_empname.setText(globalVar.getUserName(""));
                et_docno.setText(docNo);
                et_docdate.setText(docDate);

                // An 8-character time such as "08:30:00" is cut to "08:30" for display; any other
                // length is shown unchanged.
                if (fTime.length() == 8) {
                    et_fromtime.setText(fTime.substring(0, 5));
                } else {
                    et_fromtime.setText(fTime);
                }
                if (tTime.length() == 8) {
                    et_totime.setText(tTime.substring(0, 5));
                } else {
                    et_totime.setText(tTime);
                }
                et_perhrs.setText(durTime);

                et_reason.setText(reason);


                //PermType dropdowns
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(PermissionUpdate_Activity.this, R.layout.spinner_item, typeNameList);
                arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                sp_type.setAdapter(arrayAdapter);
                // The start index is 3 and is replaced by the last position whose number equals
                // typeno; setSelection runs only when the list is non-empty.
                int typeNo = 3;
                for (int i = 0; i < typeNoList.size(); i++) {
                    if (typeNoList.get(i).equals(typeno)){
                        typeNo= i;
                    }
                } if (typeNoList.size() > 0) {
                    sp_type.setSelection(typeNo);

                    Log.d("called","typeno"+typeNo);
                }
                sp_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Keeps typeno in step with the user's choice so the update payload sends
                        // the picked type number.
                        typeno = typeNoList.get(position);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                //perType Code

                ArrayAdapter<String> arrayAdapters = new ArrayAdapter<>(PermissionUpdate_Activity.this, R.layout.spinner_item, codeNameList);
                arrayAdapters.setDropDownViewResource(R.layout.spinner_dropdownitem);
                sp_pertype.setAdapter(arrayAdapters);
                // Same matching as for the type spinner, against codeNo, with the same start index
                // of 3 when nothing matches.
                int codNO = 3;
                for (int i = 0; i < codeNoList.size(); i++) {
                    if (codeNoList.get(i).equals(codeNo)){
                        codNO= i;
                    }
                }
                if (codeNoList.size() > 0) {
                    sp_pertype.setSelection(codNO);

                    Log.d("called","codeNO"+codNO);
                }
                sp_pertype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Each permission-type change stores the new code and reloads its limits
                        // through GetPermValidations, which can in turn chain GetTimings.
                        codeNo = codeNoList.get(position);

                        GetPermValidations ob = new GetPermValidations();
                        ob.execute();

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                //Permission Work period

                ArrayAdapter<String> arrayAdapterss = new ArrayAdapter<>(PermissionUpdate_Activity.this, R.layout.spinner_item, workPeriodNameList);
                arrayAdapterss.setDropDownViewResource(R.layout.spinner_dropdownitem);
                sp_perwork.setAdapter(arrayAdapterss);

               // Defaults to the first period when no number in workPeriodNoList equals
               // workPeriodNo.
               int workPrdNo = 0;

               for (int i = 0; i < workPeriodNoList.size(); i++) {
                   if (workPeriodNoList.get(i).equals(workPeriodNo)){
                       workPrdNo = i;
                   }
               }

                if (workPeriodNoList.size() > 0) {

                    sp_perwork.setSelection(workPrdNo);
                    Log.d("called","codeNO"+workPrdNo);
                }
                sp_perwork.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The work period is always stored, but timings are fetched only once
                        // workPeriodflag is set and the number is non-blank, so the first
                        // selection after binding does not start a second GetTimings beside the
                        // one GetPermValidations chains.
                        workPeriodNo = workPeriodNoList.get(position);
                        if (workPeriodflag) {
                            if (workPeriodNo.trim().length() != 0) {
                                GetTimings getTimings = new GetTimings();
                                getTimings.execute();
                            }
                        }
                        else
                        {
                            Log.d("noworkperiod","value");
                        }


                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) { //Webservice Exception
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
        }
    }

    /**
     * Sends the edited record. onPreExecute copies every view value on the UI thread because
     * doInBackground must not touch views; the copied values live in this task's fields.
     */
    class UpdatePermissionData extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;

        String idocno= "", idocDate = "", iempno = "", iReason = "", fromTime = "", toTime = "",
                durHours = "", ibrusr = "",ibrno = "",currDate = "";
        String  iyear = "", pr_no ="", yr_no ="";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(PermissionUpdate_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            idocno = et_docno.getText().toString();
            // Date used for DOC_DATE, and split below to give PR_NO and YR_NO.
            idocDate = globalVar.getCurrentDateTime();
            currDate = globalVar.getDate();
            Log.d("iDocdate",idocDate);

            // Split on "-"; the first two pieces become PR_NO and YR_NO, so the GlobalVar
            // date-time string must contain at least one "-" or the index read below throws.
            String[] newVal = idocDate.split("-");


            iempno = globalVar.getEmpno("");
            // Colons become dots for the server, for example "1:30" is sent as "1.30".
            durHours = et_perhrs.getText().toString().replace(":",".");
            iReason = et_reason.getText().toString();

            // Times are prefixed with today's date from GlobalVar and a space, for example "08:30"
            // becomes the date, a space and "08:30"; a blank field leaves an empty string in the
            // payload.
            if (et_fromtime.getText().toString().trim().length() != 0) {
                fromTime = currDate + " " + et_fromtime.getText().toString();
            }

            if (et_totime.getText().toString().trim().length() != 0) {
                toTime = currDate + " " + et_totime.getText().toString();
            }
            ibrusr = globalVar.getAccountantUnit("");
            ibrno = globalVar.getBrnach("");


            iyear = globalVar.getYear("");
            pr_no = newVal[0];
            yr_no = newVal[1];

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                updatePermissionsData();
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
         * Builds one record object, wraps it in a one-element PRMSN_DTLS array and POSTs it with
         * mode 2. The reply's Result.err_no becomes ErrNo directly, so the server's code decides
         * the message shown; a non-numeric err_no throws NumberFormatException, which is caught as
         * a generic Exception and gives ErrNo 1001.
         */
        private void updatePermissionsData() throws JSONException, Exception {

            ErrNo = 1001;
            ErrMsg = "";

            WsPublicVar wsPublicVar = new WsPublicVar(PermissionUpdate_Activity.this);

            JSONObject insertJson = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject connectionPara = new JSONObject();

            insertJson.put("TO_TIME",toTime);
            // REASON and DOC_DSC both carry the typed reason.
            insertJson.put("REASON",iReason);
            insertJson.put("DUR_HOURS",durHours.replaceAll(":","."));
            insertJson.put("DOC_DSC",iReason);
            insertJson.put("BR_YEAR",iyear);
            insertJson.put("PRMSN_TYPE_NO",codeNo);
            insertJson.put("TYP_NO",typeno);
            insertJson.put("FROM_TIME",fromTime);
            insertJson.put("EMP_NO",iempno);
            insertJson.put("DOC_NO",idocno);
            insertJson.put("DOC_DATE",idocDate);
            insertJson.put("WPRD_NO",workPeriodNo);
            insertJson.put("BR_NO",ibrno);
            insertJson.put("DOC_SRL",SerialNo);
            insertJson.put("DOC_SQ",docSeq);
            // UID, UP_UID and BR_USER all carry the signed-in user id.
            insertJson.put("UID",globalVar.getUserId(""));
            insertJson.put("UP_UID",globalVar.getUserId(""));
            insertJson.put("BR_USER",globalVar.getUserId(""));
            insertJson.put("PR_NO",pr_no );
            insertJson.put("YR_NO",yr_no );

            jsonArray.put(insertJson);
            Log.d("Permissionpayload",jsonArray.toString());

            connectionPara.put("PRMSN_DTLS",jsonArray);
            Log.d("postPaylload",connectionPara.toString());


            String MethodsUrl = wsPublicVar.updatePermissionsData();
            Log.d("Halden",MethodsUrl);
            ServiceHandler sh = new ServiceHandler(PermissionUpdate_Activity.this);

            String  jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionPara.toString());
            Log.d("jsonStr",jsonStr);

            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
                Log.d("Number", ErrNo+"");
            } else if (jsonStr.equals("NoConnect")) {
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }

        }

        /**
         * Only ErrNo 0 sets the "update" preference flag, shows the success toast and closes the
         * screen; any other value keeps the form open so the user can retry.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            if (ErrNo == 0) {

                SharedPreferences.Editor editor = getSharedPreferences("UpdateMyRequest", Activity.MODE_PRIVATE).edit(); // 0 - for private mode
                editor.putBoolean("update", true); // Storing boolean - true/false
                editor.commit();

                Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_updated_successfully), Toast.LENGTH_SHORT).show();
                finish();
            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) { //Webservice Exception
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Deletes the record through the same POST shape as the update, with only DOC_SRL in the
     * single PRMSN_DTLS entry.
     */
    class DeletePermissionData extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(PermissionUpdate_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                deletePermissionsData();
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
         * The err_no from Result is handled exactly as in the update, including the
         * NumberFormatException path to ErrNo 1001.
         */
        private void deletePermissionsData() throws JSONException, Exception {

            ErrNo = 1001;
            ErrMsg = "";

            WsPublicVar wsPublicVar = new WsPublicVar(PermissionUpdate_Activity.this);

            JSONObject insertJson = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject connectionPara = new JSONObject();

            insertJson.put("DOC_SRL",SerialNo);


            jsonArray.put(insertJson);
            Log.d("Permissionpayload",jsonArray.toString());

            connectionPara.put("PRMSN_DTLS",jsonArray);
            Log.d("postPaylload",connectionPara.toString());


            String MethodsUrl = wsPublicVar.deletePermissionsData();
            Log.d("Halden",MethodsUrl);
            ServiceHandler sh = new ServiceHandler(PermissionUpdate_Activity.this);

            String  jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionPara.toString());
            Log.d("jsonStr",jsonStr);

            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
                Log.d("Number", ErrNo+"");
            } else if (jsonStr.equals("NoConnect")) {
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            // On success the same "update" flag as after an edit is set before finishing, so both
            // actions leave the same signal in UpdateMyRequest.
            if (ErrNo == 0) {

                SharedPreferences.Editor editor = getSharedPreferences("UpdateMyRequest", Activity.MODE_PRIVATE).edit(); // 0 - for private mode
                editor.putBoolean("update", true); // Storing boolean - true/false
                editor.commit();

                Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_deleted_successfully), Toast.LENGTH_SHORT).show();
                finish();
            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) { //Webservice Exception
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(aVoid);
        }
    }
    /**
     * Back navigation, from the hardware key or the home button in onOptionsItemSelected, is
     * handed to Utilities.onBackPressed instead of the default behaviour.
     */
    @Override
    public void onBackPressed() {
        Utilities.onBackPressed(this);
    }
}
