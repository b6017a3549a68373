/*
 * Builds an Android screen where an employee prepares a holiday-balance adjustment request and
 * posts it to a web service. On creation, HolidayDetails fetches the document number, the document
 * date and four lookup lists, and fills the spinners with them. Choosing a vacation type runs
 * HolidayBalances, which fills the balance fields. Choosing a process type sets value3, and typing
 * a period then recomputes the new value through spinner(). Save checks the form and runs
 * InsertHolidayAdjustmentData, which sends one JSON record. All three tasks share the activity
 * fields, including ErrNo and ErrMsg, so each result is read from those fields in onPostExecute.
 */
package com.jaldeto.oess.employeeservice;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks itself so that the two date fields can open their pickers through one onClick
 * method.
 */
public class HolidayAdjRequest_Activity extends BaseActivity implements View.OnClickListener{
    /**
     * type_no, adj_no, p_type and v_type are hidden in onCreate, so only the spinners in their
     * rows are used for those choices.
     */
    EditText docNo, docDate, empno, empName, vacBal, balance, prdByDay, newVal, fromDate, toDate,desp,type_no,adj_no,p_type,v_type;
    /**
     * Mirror strings that the tasks and spinner listeners fill and
     * InsertHolidayAdjustmentData.onPreExecute later reads; each stays "" until the matching task
     * or selection has run.
     */
    String docNO = "", DocDate = "", typeName = "", typeNo = "", adjTypeName = "", typeno ="",
            adjTypeNo = "", prcsTypeName = "", prcsTypeNo = "",hldyTypeName="",hldyTypeNo="",holidayNo="",
            holidayNoName = "", holidayDesvBal = "", fromdate = "", todate = "";
    GlobalVar globalVar;
    /**
     * Each spinner is bound to its adapter and listener only after HolidayDetails succeeds; before
     * that they are empty.
     */
    Spinner TypNo, PrcssType, VacnType,AdjType;
    int mYear, mMonth, mDay;
    LinearLayout li_holAdj,ll_hldyadj_typno,ll_hldyadj_adjtype,ll_hldyadj_ptype,ll_hldyadj_vtype,ll_ptype;
    String language;String DefaultLang;String LngReturned;
    String dayVal, monthVal;
    static final int DATE_DIALOG_ID = 0;
    private DatePickerDialog fromDatePickerDialog;private DatePickerDialog toDatePickerDialog;
    private SimpleDateFormat dateFormatter;
    /**
     * Shared by all three AsyncTasks: each background step writes the code and onPostExecute picks
     * a message from it, so overlapping tasks can see each other's value.
     */
    int ErrNo; String ErrMsg ;
    /**
     * The names and nos lists run in pairs: position i of a spinner shows names.get(i), and the
     * listener reads nos.get(i) at the same index, so both lists must always be filled together.
     */
    ArrayList<String> hldyBalTypeNos = new ArrayList<String>();
    ArrayList<String> hldyBalNos = new ArrayList<String>();
    /**
     * Starts as "3", which matches neither branch in spinner(), so no new value is computed until
     * a process type sets it to "1" or "2".
     */
    String value3 ="3";
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before any resources load, so the whole screen uses the locale
        // that LocaleHelper picks.
        super.attachBaseContext(LocaleHelper.setLocale(newBase));
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be created before the layout code below, which reads the language, employee number
        // and user name from it.
        globalVar = new GlobalVar(this);
        setContentView(R.layout.activity_holdyadj_req);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.title_hol_adj);
        li_holAdj = (LinearLayout) findViewById(R.id.li_holAdj);
        // setLayoutDirection exists only from API 17; on older devices the direction comes from
        // the layout. Any language other than "ar" or "en" keeps the default.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (globalVar.getlangValue("").equals("ar"))
                li_holAdj.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            else if (globalVar.getlangValue("").equals("en"))
                li_holAdj.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        docNo = (EditText) findViewById(R.id.ed_hldadj_docno);
        docDate = (EditText) findViewById(R.id.ed_hldyadj_docdate);
        empno = (EditText) findViewById(R.id.ed_hldyadj_empno);
        empName = (EditText) findViewById(R.id.ed_hldyadj_empnm);
        vacBal = (EditText) findViewById(R.id.ed_hldyadj_vacnbal);
        balance = (EditText) findViewById(R.id.ed_hldyadj_bal);
        prdByDay = (EditText) findViewById(R.id.ed_hldyadj_prdbyday);
        newVal = (EditText) findViewById(R.id.ed_hldyadj_newvalue);
        fromDate = (EditText) findViewById(R.id.ed_hldyadj_frmcompdate);
        toDate = (EditText) findViewById(R.id.ed_hldyadj_tocompdate);
        desp=(EditText) findViewById(R.id.ed_holadj_desp);
        type_no=(EditText) findViewById(R.id.ed_hldyadj_typno);
        adj_no=(EditText) findViewById(R.id.ed_hldyadj_adjno);
        p_type=(EditText) findViewById(R.id.ed_hldyadj_ptype);
        v_type=(EditText) findViewById(R.id.ed_hldyadj_vtype);
        ll_hldyadj_typno=(LinearLayout) findViewById(R.id.ll_hldyadj_typno);
        ll_hldyadj_adjtype=(LinearLayout) findViewById(R.id.ll_hldyadj_adjtype);
        ll_hldyadj_ptype=(LinearLayout) findViewById(R.id.ll_hldyadj_ptype);
        ll_hldyadj_vtype=(LinearLayout) findViewById(R.id.ll_hldyadj_vtype);
        /*------- spinners ---------*/
        TypNo = (Spinner) findViewById(R.id.sp_hldyadj_typno);
        AdjType = (Spinner) findViewById(R.id.sp_hldyadj_adjtyp);
        PrcssType = (Spinner) findViewById(R.id.sp_hldyadj_prcsstyp);
        VacnType = (Spinner) findViewById(R.id.sp_hldyadj_vacntyp);
        // Dates picked here are shown and later sent as month/day/year text, for example month 3,
        // day 7 of a year Y becomes "03/07/Y".
        dateFormatter = new SimpleDateFormat("MM/dd/yyyy");
        // The employee number and name come from the stored session, not from the server response.
        empno.setText(globalVar.getEmpno(""));
        empName.setText(globalVar.getUserName(""));
        // All four spinner rows are visible, while their text counterparts below are hidden.
        ll_hldyadj_typno.setVisibility(View.VISIBLE);
        ll_hldyadj_adjtype.setVisibility(View.VISIBLE);
        ll_hldyadj_ptype.setVisibility(View.VISIBLE);
        ll_hldyadj_vtype.setVisibility(View.VISIBLE);
        type_no.setVisibility(View.GONE);
        adj_no.setVisibility(View.GONE);
        p_type.setVisibility(View.GONE);
        v_type.setVisibility(View.GONE);


        // The first fetch starts here; the spinners, document number and date stay empty until it
        // returns with ErrNo 0.
        new HolidayAdjRequest_Activity.HolidayDetails().execute();

        // Must run after fromDate and toDate are bound, because it registers this activity as
        // their click listener.
        setDateTimeField();

        // Recomputes the new value on every change of the period text, using the whole current
        // text each time; typing "1" then "2" calculates with 1 and then with 12.
        prdByDay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field skips the recalculation, so newVal keeps its last result.
                if(s.toString().length()>0)
                {
                    spinner(value3);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Changes the locale of the current Resources only; views that are already shown are not
     * reloaded by this method.
     */
    public void setLocale(String lang) {

        Resources res = getResources();
        // Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);




    }
    /**
     * Both pickers open on today's date; each one writes its result back through dateFormatter.
     */
    private void setDateTimeField() {
        fromDate.setOnClickListener(this);
        toDate.setOnClickListener(this);
        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is zero-based, as Calendar.set expects, so it is passed on without
                // change.
                newDate.set(year, monthOfYear, dayOfMonth);
                fromDate.setText(dateFormatter.format(newDate.getTime()));
            }
        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        toDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                toDate.setText(dateFormatter.format(newDate.getTime()));
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

    }
    @Override
    public void onClick(View v) {
        // Compares view identity, so only the exact fromDate and toDate instances open a picker;
        // opening one also clears any error left by save validation.
        if(v == fromDate) {
            fromDate.setError(null);
            fromDatePickerDialog.show();
        }
        else if(v == toDate) {
            toDate.setError(null);
            toDatePickerDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        Utilities.onBackPressed(HolidayAdjRequest_Activity.this);
    }

    /**
     * Computes newVal from the vacation balance and the period. val "1" adds and "2" subtracts;
     * any other value, such as the starting "3", leaves newVal as it is. For example, balance
     * "10", period "3": "1" gives "13.0" and "2" gives "7.0", because String.valueOf of a float
     * always keeps a decimal part.
     */
    public void spinner(String val)
    {
        String value1;
        String value2;
        value1 =vacBal.getText().toString();
        value2 =prdByDay.getText().toString();

        // Text that Float.parseFloat refuses, such as an empty period or vacBal before
        // HolidayBalances filled it, leaves newVal as it is.
        float val1, val2;
        try {
            val1 = Float.parseFloat(value1);
            val2 = Float.parseFloat(value2);
        } catch (NumberFormatException e) {
            return;
        }

       if(val.equals("1")){
           newVal.setText(String.valueOf(val1+val2));
       }
       else if(val.equals("2"))
       {
            newVal.setText(String.valueOf(val1-val2));
       }
    }

    public void showMessage(String Massges) {
        Toast.makeText(getApplicationContext(), Massges, Toast.LENGTH_LONG).show();
    }

    /*Options Menu*/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The optionsave menu supplies the refresh and save items handled below.
        inflater.inflate(R.menu.optionsave, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch falls through to the superclass after the switch, so the item is also
        // passed on there.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.refresh:
                // Refresh runs the whole details fetch again: it rebuilds the lists, resets the
                // adapters and reloads the document number and date.
                new HolidayAdjRequest_Activity.HolidayDetails().execute();
                break;
            case R.id.save:
                Log.d("InsertHoldy", "hol");
                // A date range is needed only when one end is filled: with both dates empty the
                // request can still be saved, but a single date is rejected with an error on the
                // empty one.
                if(fromDate.getText().toString().trim().length()==0&&toDate.getText().toString().trim().length()!=0) {
                    fromDate.setCursorVisible(false);
                    fromDate.setFocusableInTouchMode(true);
                    fromDate.setFocusable(true);
                    fromDate.requestFocus();
                    globalVar.hideKeyboard(HolidayAdjRequest_Activity.this);
                    // TYPE_NULL with the keyboard hidden keeps the field from being typed into; it
                    // can only be filled through its picker.
                    fromDate.setInputType(InputType.TYPE_NULL);
                    fromDate.setError(getString(R.string.msg_fromdate));
                }
              else if(toDate.getText().toString().trim().length()==0&&fromDate.getText().toString().trim().length()!=0) {
                    toDate.setCursorVisible(false);
                    toDate.setFocusableInTouchMode(true);
                    toDate.setFocusable(true);
                    toDate.requestFocus();
                    globalVar.hideKeyboard(HolidayAdjRequest_Activity.this);
                    toDate.setInputType(InputType.TYPE_NULL);
                    toDate.setError(getString(R.string.msg_todate));
                }

              else if (desp.getText().toString().trim().length() == 0) {
                    desp.requestFocus();
                    desp.setError(getResources().getString(R.string.msg_Enter_Desc));
                }
               else if (prdByDay.getText().toString().trim().length() == 0) {
                    prdByDay.requestFocus();
                    prdByDay.setError(getResources().getString(R.string.msg_Enter_PerdByDay));
                }
               else if (DocDate.trim().length() == 0) {
                    showMessage(getString(R.string.msg_err_nodocno));
                }

                else {
                    // The insert reads its values in onPreExecute, so changes made while the
                    // progress dialog is shown are not sent.
                    HolidayAdjRequest_Activity.InsertHolidayAdjustmentData insertHolidayData = new HolidayAdjRequest_Activity.InsertHolidayAdjustmentData();
                    insertHolidayData.execute();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts one adjustment record. onPreExecute copies the form and the shared fields on the UI
     * thread, doInBackground builds and sends the JSON, and onPostExecute turns ErrNo into a
     * message, or on success closes the screen.
     */
    class InsertHolidayAdjustmentData extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        String idocno = "", itypno = "", ihldytypename = "", inewval = "", iprcsstypname = "", iadjtypno = "", itypname = "", iempname = ""
                , idocsrl = "", iempNo = "", idocDate = "", iempno = "", iReason = "", fromTime = "", toTime = "", durHours = "", ibrusr = "",ibrno = "",currDate="",
                iyear = "", iprdbyday = "", iholno = "", iprcssno = "", iholdsv = "", ibal = "", ifromdate = "", itodate = "";
        /**
         * Period and year numbers sent as PRD_NO_HRS and YR_NO_HRS, both taken from the server's
         * document date.
         */
        int iprd_no_HRS = 0, iyr_no_HRS = 0;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(HolidayAdjRequest_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            // Splits the document date from HolidayDetails on "-": part 0 becomes the year number
            // and part 1 the period number. This needs DocDate to have been loaded with at least
            // two dash-separated numeric parts.
            String[] newVall = DocDate.split("-");
            idocno = docNO;
            itypno = typeNo;
            // The document date sent is the device date from GlobalVar, not the DocDate shown on
            // screen.
            idocDate = globalVar.getDate();
            Log.d("iDocdate",idocDate);
            iempno = globalVar.getEmpno("");
            iempname = globalVar.getUserName("");
            iadjtypno = adjTypeNo;
            iprd_no_HRS = Integer.parseInt(newVall[1]);
            iyr_no_HRS = Integer.parseInt(newVall[0]);
            inewval = newVal.getText().toString();
            iprdbyday = prdByDay.getText().toString();
            iholno = hldyTypeNo;
            iprcssno = prcsTypeNo;
            // holidayDesvBal and holidayNoName hold the deserved and current balances from the
            // last HolidayBalances success; they stay "" if no vacation type has been loaded.
            iholdsv = holidayDesvBal;
            ibal = holidayNoName;
            iReason = desp.getText().toString();
            ifromdate = fromDate.getText().toString();
            itodate = toDate.getText().toString();
            ibrusr = globalVar.getAccountantUnit("");
            ibrno = globalVar.getBrnach("");
            iyear = globalVar.getYear("");
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // A JSON failure maps to 10, which the result step shows as a server error; any other
            // exception keeps its message under 1001 so that it is shown to the user as is.
            try {
                insertHolidayData();
            } catch (JSONException je) {
                ErrNo = 10;
                ErrMsg = je.getMessage();
            } catch (Exception e) {
                ErrNo = 1001;
                ErrMsg = e.getMessage();
            }
            return null;
        }

        private void insertHolidayData() throws JSONException, Exception {
            // Starts from 1001 with an empty message, so any path that never reads err_no ends as
            // a 1001 error with a blank toast.
            ErrNo = 1001;
            ErrMsg = "";

            WsPublicVar wsPublicVar = new WsPublicVar(HolidayAdjRequest_Activity.this);
            JSONObject insertJson = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject connectionPara = new JSONObject();


            /*json object*/
            insertJson.put("TYP_NO", itypno);
            insertJson.put("DOC_DATE", idocDate);
            insertJson.put("PRD_NO_HRS", iprd_no_HRS);
            insertJson.put("YR_NO_HRS",iyr_no_HRS);
            insertJson.put("DOC_DSC", iReason);
            insertJson.put("ADJST_TYP", adjTypeNo);
            insertJson.put("EMP_NO", iempno);
            insertJson.put("HLDY_NO", iholno);
            insertJson.put("HLDY_BLNC", holidayNoName);
            insertJson.put("ADJST_HLDY_BLNC", inewval);
            insertJson.put("F_DATE", ifromdate);
            insertJson.put("T_DATE", itodate);
            insertJson.put("DUR_DAY", iprdbyday);
            // These three values are fixed in every request sent from this screen.
            insertJson.put("HLDY_NO_ADJST", 1);
            insertJson.put("HLDY_BLNC_ADJST", 1);
            insertJson.put("PRCSSD_FLG", 0);
            insertJson.put("ADJST_IN_OUT", iprcssno);
            insertJson.put("AD_U_ID", globalVar.getUserId(""));
            insertJson.put("BRN_NO", ibrno);
            insertJson.put("BRN_YEAR", iyear);
            insertJson.put("BRN_USR", ibrusr);
            insertJson.put("HLDY_BLNC_DSRV_NOW",iholdsv);

            jsonArray.put(insertJson);

            Log.d("HolidayAdjpayload", jsonArray.toString());

            // The service receives an object whose "hldyAdj_Dtls" array holds exactly one record.
            connectionPara.put("hldyAdj_Dtls", jsonArray);
            Log.d("postPaylload", connectionPara.toString());
            String MethodsUrl = wsPublicVar.insertHolAdj();
            Log.d("HolidayAdjustment", MethodsUrl);
            ServiceHandler sh = new ServiceHandler(HolidayAdjRequest_Activity.this);
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionPara.toString());
            Log.d("jsonStr", String.valueOf(jsonStr));
            // A null reply and the "NoConnect" marker both end as 1002, the connection error; any
            // other reply must hold Result.err_no, and a reply without it raises JSONException and
            // becomes 10.
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject resultJsonObject =new JSONObject(jsonStr).getJSONObject("Result");
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
                Log.d("Number", "" + ErrNo);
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
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            // Only err_no 0 counts as success. It sets the "update" flag in the UpdateMyRequest
            // preferences so that other screens reading it can tell a new request exists, and then
            // closes this screen.
            if (ErrNo == 0) {
                SharedPreferences UpdateMyRequest = getSharedPreferences("UpdateMyRequest", MODE_PRIVATE);
                SharedPreferences.Editor editorUpdateMyRequest = UpdateMyRequest.edit();
                editorUpdateMyRequest.putBoolean("update", true);
                editorUpdateMyRequest.commit();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_inserted_successfully), Toast.LENGTH_SHORT).show();
                finish();
            }
            else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if ((ErrNo == 50) || (ErrNo == 100)|| (ErrNo == 10)) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Fetches the deserved and current balance for the selected vacation type. It runs each time
     * VacnType reports a selection, including the first automatic one after its adapter is set.
     */
    class HolidayBalances extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        String eholNo = "", eHolBal = "";
        /**
         * Each value defaults to "" when its key is absent from the reply, because optString
         * returns "" for a missing key.
         */
        String eHoldsv = " ";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(HolidayAdjRequest_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                getHolidayBalance();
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
         * Always reads hldyTypeNo at call time, so it must run after the vacation-type listener
         * has set it.
         */
        private void getHolidayBalance() throws JSONException {
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(HolidayAdjRequest_Activity.this);
            hldyBalTypeNos = new ArrayList<>();
            hldyBalNos = new ArrayList<>();

            // The URL is built from the logged-in employee number and the chosen vacation type.
            String MethodsUrl = wsPublicVar.GetHolidayBalances(globalVar.getEmpno(""), hldyTypeNo);
            ServiceHandler sh = new ServiceHandler(HolidayAdjRequest_Activity.this);
            Log.d("MethodsUrl", MethodsUrl);
            String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // Holiday_No and Result must both be present; a missing key raises JSONException,
                // which becomes ErrNo 10.
                JSONObject jsonObject = jsonObj.getJSONObject("Holiday_No");

                eHoldsv = jsonObject.optString("V_HLDY_BLNC");
                eHolBal = jsonObject.optString("HLDY_BLNC");
                eholNo = jsonObject.optString("HLDY_NO");

                JSONObject resultJsonObject =jsonObj.getJSONObject("Result");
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
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            // On success, each value is both shown and kept in its field: V_HLDY_BLNC fills
            // balance and holidayDesvBal, and HLDY_BLNC fills vacBal and holidayNoName for the
            // insert.
            if (ErrNo ==0) {
                balance.setText(eHoldsv);
                holidayDesvBal=eHoldsv;
                vacBal.setText(eHolBal);
                holidayNoName =eHolBal;
                // The new value follows the balance of the type just picked.
                spinner(value3);
            }
           else if (ErrNo == 1) {
                showMessage(getResources().getString(R.string.msg_err_nodocno));
            } else if (ErrNo == 2) {
                showMessage(getResources().getString(R.string.msg_err_notypes));
            } else if (ErrNo == 3) {
                showMessage(getResources().getString(R.string.msg_err_nosysdate));
            } else if (ErrNo == 4) {
                showMessage(getResources().getString(R.string.msg_err_nocurrency));
            } else if (ErrNo == 5) {
                showMessage(getResources().getString(R.string.msg_err_noempdtls));
            } else if (ErrNo == 6) {
                showMessage(getResources().getString(R.string.msg_err_noArticle));
            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if ((ErrNo == 50) || (ErrNo == 100)|| (ErrNo == 10)) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(aVoid);
        }
    }
    /**
     * Loads everything the form needs before the user can choose: the new document number and date
     * plus the four lookup lists, then binds each list to its spinner and listener.
     */
    class HolidayDetails extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        String edocno = "", edocdate = "";
        /**
         * Each load has lists of its own, which only its spinners and listeners read, so a failed
         * reload leaves the spinners shown with the lists they were built from.
         */
        ArrayList<String> typenames = new ArrayList<String>();
        ArrayList<String> typenos = new ArrayList<String>();
        ArrayList<String> adjTypenames = new ArrayList<String>();
        ArrayList<String> adjTypenos = new ArrayList<String>();
        ArrayList<String> prcsTypenames = new ArrayList<String>();
        ArrayList<String> prcsTypenos = new ArrayList<String>();
        ArrayList<String> hldyTypenames = new ArrayList<String>();
        ArrayList<String> hldyTypenos = new ArrayList<String>();

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(HolidayAdjRequest_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();

        }


        @Override
        protected Void doInBackground(Void... voids) {
            try {
                getHolidayDetails();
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
         * The lists are replaced with new objects before the request, so a failed fetch leaves
         * them empty rather than holding old entries.
         */
        private void getHolidayDetails() throws JSONException {
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(HolidayAdjRequest_Activity.this);
            typenames = new ArrayList<>();
            typenos = new ArrayList<>();
            adjTypenames = new ArrayList<>();
            adjTypenos = new ArrayList<>();
            prcsTypenames = new ArrayList<>();
            prcsTypenos = new ArrayList<>();
            hldyTypenames = new ArrayList<>();
            hldyTypenos = new ArrayList<>();

            // The request carries the employee, year, branch and language flag, so the names
            // returned match the app language.
            String MethodsUrl = wsPublicVar.GetHolidayAdjDetails(globalVar.getEmpno(""), globalVar.getYear(""), globalVar.getBrnach(""), globalVar.getLangFlag(""));
            ServiceHandler sh = new ServiceHandler(HolidayAdjRequest_Activity.this);
            Log.d("MethodsUrl", MethodsUrl);
            String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
            // All four arrays are required; if any is missing the parse stops there and the lists
            // stay partly filled while ErrNo becomes 10.
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONObject jsonObject = jsonObj.getJSONObject("Holiday_Details");
                JSONArray typeNoJsonArray = jsonObject.getJSONArray("CODE_TYP");
                JSONArray adjTypeNoJsonArray = jsonObject.getJSONArray("ADJ_TYP");
                JSONArray processTypeNoJsonArray = jsonObject.getJSONArray("ProcessType");
                JSONArray holidayTypeNoJsonArray = jsonObject.getJSONArray("HolidayType");
                edocno = jsonObject.optString("DOC_NO");
                edocdate = jsonObject.optString("DOC_DATE");
                typenames.clear(); typenos.clear();
                /* Type No all data */
                for (int i = 0; i < typeNoJsonArray.length(); i++) {
                    JSONObject jsonobject = typeNoJsonArray.getJSONObject(i);
                    typenames.add(jsonobject.getString("CODE_NM"));
                    typenos.add(jsonobject.getString("CODE_NO"));
                }
                adjTypenames.clear();adjTypenos.clear();
                /* Adjustment Type No all data */
                for (int i = 0; i < adjTypeNoJsonArray.length(); i++) {
                    JSONObject adjJson = adjTypeNoJsonArray.getJSONObject(i);
                    adjTypenames.add(adjJson.getString("ADJ_TYP"));
                    adjTypenos.add(adjJson.getString("FLG_SR"));
                }
                prcsTypenames.clear();prcsTypenos.clear();
                /* Process Type No all data */
                for (int i = 0; i < processTypeNoJsonArray.length(); i++) {
                    JSONObject prcssJson = processTypeNoJsonArray.getJSONObject(i);
                    prcsTypenames.add(prcssJson.getString("PRS_TYP"));
                    prcsTypenos.add(prcssJson.getString("FLG_SR"));
                }
                hldyTypenames.clear();hldyTypenos.clear();
                /* Holiday Type No all data */
                for (int i = 0; i < holidayTypeNoJsonArray.length(); i++) {
                    JSONObject prcssJson = holidayTypeNoJsonArray.getJSONObject(i);
                    hldyTypenames.add(prcssJson.getString("HLDY_NM"));
                    hldyTypenos.add(prcssJson.getString("HLDY_NO"));
                }
                JSONObject resultJsonObject =jsonObj.getJSONObject("Result");
                // err_no is read last, so a reply whose lists parse but whose err_no is not 0
                // still leaves the filled lists but shows no spinners.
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
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            if (ErrNo == 0) {
                docNo.setText(edocno);
                docNO =edocno;
                docDate.setText(edocdate);
                DocDate=edocdate;
                // Each adapter is built from the names list, and the listener reads the codes list
                // at the same index; the two lists were filled in the same loop.
                ArrayAdapter city_spinner = new ArrayAdapter(HolidayAdjRequest_Activity.this, R.layout.spinner_item, typenames);
                city_spinner.setDropDownViewResource(R.layout.spinner_dropdownitem);
                TypNo.setAdapter(city_spinner);
                TypNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        typeNo = typenos.get(i);
                        Log.d("typeno", typeNo);
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
                ArrayAdapter articleArray = new ArrayAdapter(HolidayAdjRequest_Activity.this, R.layout.spinner_item, adjTypenames);
                articleArray.setDropDownViewResource(R.layout.spinner_dropdownitem);
                AdjType.setAdapter(articleArray);
                AdjType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Disables the process-type spinner only when the displayed text is
                        // exactly "4 - Deserved Holiday Balance Pay", ignoring case; the text
                        // depends on the server names and the language.
                        adjTypeNo = adjTypenos.get(i);
                        String selectedItemText = adapterView.getItemAtPosition(i).toString();
                        Log.d("Itemssss",selectedItemText);
                        if(selectedItemText.equalsIgnoreCase("4 - Deserved Holiday Balance Pay"))
                        {
                            PrcssType.setEnabled(false);
                        }
                        else
                        {
                            PrcssType.setEnabled(true);
                        }
                        Log.d("clause", adjTypeNo);
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
                ArrayAdapter processArray = new ArrayAdapter(HolidayAdjRequest_Activity.this, R.layout.spinner_item, prcsTypenames);
                processArray.setDropDownViewResource(R.layout.spinner_dropdownitem);
                PrcssType.setAdapter(processArray);
                PrcssType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        prcsTypeNo = prcsTypenos.get(i);
                        String selectedItemText = adapterView.getItemAtPosition(i).toString();
                        Log.d("Itemssss",selectedItemText);
                        // Position 0 makes spinner() add the period and position 1 makes it
                        // subtract; other positions keep the last value. The new value is
                        // computed again at once, so it never shows the other sign's result.
                        if(i==0)
                        {
                            value3 ="1";
                        }
                        else  if(i==1)
                        {
                            value3 ="2";
                        }
                        spinner(value3);
                        Log.d("clause", prcsTypeNo);
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
                ArrayAdapter holTypeArray = new ArrayAdapter(HolidayAdjRequest_Activity.this, R.layout.spinner_item, hldyTypenames);
                holTypeArray.setDropDownViewResource(R.layout.spinner_dropdownitem);
                VacnType.setAdapter(holTypeArray);
                VacnType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Each selection, including the automatic first one, starts a new balance
                        // fetch for that type.
                        hldyTypeNo = hldyTypenos.get(i);
                        Log.d("HolidayTypeNo",hldyTypeNo);
                        new HolidayAdjRequest_Activity.HolidayBalances().execute();

                        Log.d("clause", hldyTypeNo);
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

            } else if (ErrNo == 1) {
                showMessage(getResources().getString(R.string.msg_err_nodocno));
            } else if (ErrNo == 2) {
                showMessage(getResources().getString(R.string.msg_err_notypes));
            } else if (ErrNo == 3) {
                showMessage(getResources().getString(R.string.msg_err_nosysdate));
            } else if (ErrNo == 4) {
                showMessage(getResources().getString(R.string.msg_err_nocurrency));
            } else if (ErrNo == 5) {
                showMessage(getResources().getString(R.string.msg_err_noempdtls));
            } else if (ErrNo == 6) {
                showMessage(getResources().getString(R.string.msg_err_noArticle));
            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if ((ErrNo == 50) || (ErrNo == 100)|| (ErrNo == 10)) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(aVoid);
        }
    }
}
