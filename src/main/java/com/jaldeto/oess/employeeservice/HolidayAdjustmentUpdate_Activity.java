/*
 * Loads one saved holiday-adjustment document, chosen by the DocSrl intent extra, from the web
 * service, fills the form and four code spinners, and lets the user edit and post it back or
 * delete it. HolidayUpdateDetails starts from onCreate and fills the activity's shared String
 * fields and parallel name/code lists. Spinner listeners then overwrite those fields as the user
 * picks, and HolidayUpdateBalances refreshes balances when the holiday type changes.
 * UpdateHolidayAdjustmentData reads the fields and widgets in onPreExecute to build its POST body.
 * Every task reports through the shared ErrNo and ErrMsg fields, and the "approved" extra switches
 * between an editable mode ("0") and a read-only mode.
 */
package com.jaldeto.oess.employeeservice;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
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

import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for a single existing holiday-adjustment document; all four AsyncTask inner classes write
 * into this activity's fields, so they share ErrNo, ErrMsg and the loaded values rather than
 * passing results back.
 */
public class HolidayAdjustmentUpdate_Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Plain text versions of the four code fields; onCreate always hides them and shows the
     * spinners instead.
     */
    EditText p_type,v_type,adj_no,type_no;
    EditText docNo, docDate, empno, empName, vacBal, balance, prdByDay, newVal, fromDate, toDate, desp;
    GlobalVar globalVar;
    LinearLayout li_holAdj;
    /**
     * Spinners for type, adjustment type, process type and holiday type; each position indexes the
     * matching name/code list pair filled by HolidayUpdateDetails.
     */
    Spinner TypNo, AdjType, PrcssType, VacnType;
    private DatePickerDialog fromDatePickerDialog;
    private SimpleDateFormat dateFormatter;
    /**
     * Result code shared by every task: each background method sets it to 1001 first, then to the
     * server's err_no, or to 1002 when the call returns null or "NoConnect"; onPostExecute
     * branches on it.
     */
    int ErrNo;
    /**
     * Stays false until the holiday-type spinner reports its first selection, so that first
     * selection does not trigger a balance reload; it is never set back to false.
     */
    boolean vacatintypFlag = false;
    String ErrMsg, language, DefaultLang;
    /**
     * Values of the loaded document. HolidayUpdateDetails fills them from the server, spinner
     * listeners replace the code fields on each pick, and the update task reads them when it
     * builds the request.
     */
    String docNO = "", DocDate = "",typeName ="",typeNo="",adjTypeName = "", typeno ="",
            adjTypeNo = "", prcsTypeName = "",prcsTypeNo = "", dsc = "",
            adjBal = "", durDay = "", adjinout = "",hldyTypeName = "",hldyTypeNo="",
            holidayNo = "", holidayNoName = "", holidayDesvBal= "",fromdate="",todate="",
            holBal = "";
    LinearLayout ll_ptype, ll_hldyadj_typno,ll_hldyadj_adjtype,ll_hldyadj_ptype,ll_hldyadj_vtype;
    /**
     * Names and codes are kept as parallel lists: index i of a name list matches index i of its
     * code list, and the spinner position selects both.
     */
    ArrayList<String> typenames = new ArrayList<>();
    ArrayList<String> typenos = new ArrayList<>();
    ArrayList<String> adjTypenames = new ArrayList<>();
    ArrayList<String> adjTypenos = new ArrayList<>();
    ArrayList<String> prcsTypenames = new ArrayList<>();
    ArrayList<String> prcsTypenos = new ArrayList<>();
    ArrayList<String> hldyTypenames = new ArrayList<>();
    ArrayList<String> hldyTypenos = new ArrayList<>();
    /**
     * Re-created empty on each balance fetch.
     */
    ArrayList<String> hldyBalTypeNos = new ArrayList<>();
    ArrayList<String> hldyBalNos = new ArrayList<>();
    private DatePickerDialog toDatePickerDialog;
    /**
     * value3 picks the arithmetic in spinner(): "1" adds, "2" subtracts, and the initial "3"
     * changes nothing until the process-type spinner sets it. appempflag holds the "approved"
     * extra and docsrl holds the document key sent to every service call.
     */
    String value3 = "3",appempflag ="",docsrl = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // GlobalVar holds the session values (employee, branch, year, user, language) that the
        // requests read later.
        globalVar = new GlobalVar(this);
        DefaultLang = Locale.getDefault().getLanguage();
        globalVar.getlangValue(DefaultLang);


        setContentView(R.layout.activity_holdyadj_req);

        // Both extras must be present: getStringExtra(...).toString() and appempflag.equals(...)
        // below dereference them directly.
        docsrl = getIntent().getStringExtra("DocSrl").toString();
        Bundle extra = getIntent().getExtras();
        appempflag = extra.getString("approved");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.hldy_adj_update);

        li_holAdj = (LinearLayout) findViewById(R.id.li_holAdj);
        // setLayoutDirection exists only from API 17, hence the version check; the direction
        // follows the app language value stored in GlobalVar, not the device locale read above.
        if (Build.VERSION.SDK_INT > 16) {
            if (globalVar.getlangValue("").equals("ar")) {
                li_holAdj.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else if (globalVar.getlangValue("").equals("en")) {
                li_holAdj.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }

        // Mode "0" is the editable update screen; any other value shows the approval title and,
        // further down, locks the inputs.
        if(appempflag.equals("0")) {
            getSupportActionBar().setTitle(R.string.hldy_adj_update);
        }else{
            getSupportActionBar().setTitle(R.string.title_hol_adj);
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
        desp = (EditText) findViewById(R.id.ed_holadj_desp);
        type_no = (EditText) findViewById(R.id.ed_hldyadj_typno);
        adj_no = (EditText) findViewById(R.id.ed_hldyadj_adjno);
        p_type = (EditText) findViewById(R.id.ed_hldyadj_ptype);
        v_type = (EditText) findViewById(R.id.ed_hldyadj_vtype);

        ll_hldyadj_typno = (LinearLayout) findViewById(R.id.ll_hldyadj_typno);
        ll_hldyadj_adjtype = (LinearLayout) findViewById(R.id.ll_hldyadj_adjtype);
        ll_hldyadj_ptype= (LinearLayout) findViewById(R.id.ll_hldyadj_ptype);
        ll_hldyadj_vtype = (LinearLayout) findViewById(R.id.ll_hldyadj_vtype);

        TypNo = (Spinner) findViewById(R.id.sp_hldyadj_typno);
        AdjType = (Spinner) findViewById(R.id.sp_hldyadj_adjtyp);
        PrcssType = (Spinner) findViewById(R.id.sp_hldyadj_prcsstyp);
        VacnType = (Spinner) findViewById(R.id.sp_hldyadj_vacntyp);

        // Same MM/dd/yyyy pattern the update branch uses to parse the date fields, so picked dates
        // round-trip through parsing.
        dateFormatter = new SimpleDateFormat("MM/dd/yyyy");
        // The details load runs asynchronously; the fields and spinners stay empty until its
        // onPostExecute runs on the UI thread.
        new HolidayUpdateDetails().execute();
        setDateTimeField();

        ll_hldyadj_typno.setVisibility(View.VISIBLE);
        ll_hldyadj_adjtype.setVisibility(View.VISIBLE);
        ll_hldyadj_ptype.setVisibility(View.VISIBLE);
        ll_hldyadj_vtype.setVisibility(View.VISIBLE);
        type_no.setVisibility(View.GONE);
        adj_no.setVisibility(View.GONE);
        p_type.setVisibility(View.GONE);
        v_type.setVisibility(View.GONE);

        // Read-only mode: spinners disabled, date fields no longer open pickers, and removing the
        // key listener plus focus stops typing in the day count and description.
        if(!appempflag.equals("0")){
            TypNo.setEnabled(false);
            AdjType.setEnabled(false);
            PrcssType.setEnabled(false);
            VacnType.setEnabled(false);
            fromDate.setClickable(false);
            toDate.setClickable(false);
            prdByDay.setFocusable(false);
            prdByDay.setCursorVisible(false);
            prdByDay.setKeyListener(null);
            desp.setFocusable(false);
            desp.setCursorVisible(false);
            desp.setKeyListener(null);
        }
        // Recomputes the new balance whenever the day count becomes non-empty. When the loaded
        // durDay is set into this field, value3 is still "3" (the process spinner listener is
        // attached later), so newVal keeps the server value set right after.
        prdByDay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank text is skipped, so clearing the field does not call Float.parseFloat on
                // an empty string.
                if(s.toString().trim().length()>0){
                    spinner(value3);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Both pickers open on today's date; the chosen day is written to its field as MM/dd/yyyy
     * text, which is the form the update branch parses.
     */
    private void setDateTimeField() {
        fromDate.setOnClickListener(this);
        toDate.setOnClickListener(this);

        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // Only the date is replaced; the time of day from getInstance stays, which the
                // day-only formatter ignores.
                newDate.set(year, monthOfYear, dayOfMonth);
                fromDate.setText(dateFormatter.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        toDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                toDate.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }


    @Override
    public void onClick(View v) {
        // The date fields are compared by reference to route the shared click listener to the
        // matching picker.
        if (v == fromDate) {
            fromDatePickerDialog.show();
        } else if (v == toDate) {
            toDatePickerDialog.show();
        }
    }

    /**
     * Replaces the locale in the current resource configuration so that later resource lookups
     * resolve in the given language.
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
     * Recomputes the new balance from the vacation balance and the day count; text that is not a
     * number in either field leaves newVal unchanged. Example: vacBal "10",
     * prdByDay "3" and val "2" write "7.0"; val "1" would write "13.0"; any other val leaves
     * newVal unchanged.
     */
    public void spinner(String val) {

        String value1 = vacBal.getText().toString();
        String value2 = prdByDay.getText().toString();
        float val1, val2;
        try {
            val1 = Float.parseFloat(value1);
            val2 = Float.parseFloat(value2);
        } catch (NumberFormatException e) {
            return;
        }
        if (val.equals("1")) {
            newVal.setText(String.valueOf(val1 + val2));
        } else if (val.equals("2")) {
            newVal.setText(String.valueOf(val1 - val2));
        }
    }
    public void showMessage(String message)
    {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Mode "0" gets the update menu and modes "1" or "2" get the refresh menu; any other mode
     * returns false, so no options menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean x = true;
        if(appempflag.equals("0")) {
            MenuInflater menuInflater = getMenuInflater();
            menuInflater.inflate(R.menu.updatemenu, menu);
        }
        else if((appempflag.equals("1"))||(appempflag.equals("2"))){
            MenuInflater menuInflater = getMenuInflater();
            menuInflater.inflate(R.menu.refresh_menu, menu);
        }
        else{
          x = false;
        }
        return x;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
            // Refresh runs the details load again, which rebuilds the lists and the spinner
            // adapters from the server.
            case R.id.refresh:
                new HolidayUpdateDetails().execute();
                break;
            case R.id.update:
                SimpleDateFormat myFormat = new SimpleDateFormat("MM/dd/yyyy");
                long diff;
                try {
                    // Parse failures are only printed; the description check and the update
                    // request below still run.
                    Date date1 = myFormat.parse(fromDate.getText().toString());
                    Date date2 = myFormat.parse(toDate.getText().toString());
                    diff = date2.getTime() - date1.getTime();
                    // The conversion truncates to whole days, and adding one counts both end days:
                    // from the 1st to the 3rd of a month gives 2 plus 1 = 3.
                    long days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                    days = days+1;
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // A description and a day count are required, as in HolidayAdjRequest_Activity: a
                // blank one puts an error on its field and sends nothing, as does a document whose
                // date never loaded; otherwise a new update task starts.
                if(desp.getText().toString().trim().length()==0){
                    desp.setError(getResources().getString(R.string.msg_Enter_Desc));
                }else if (prdByDay.getText().toString().trim().length() == 0) {
                    prdByDay.requestFocus();
                    prdByDay.setError(getResources().getString(R.string.msg_Enter_PerdByDay));
                }else if (DocDate.trim().length() == 0) {
                    showMessage(getString(R.string.msg_err_nodocno));
                }else {
                    UpdateHolidayAdjustmentData updateHolidayAdjustmentData = new UpdateHolidayAdjustmentData();
                    updateHolidayAdjustmentData.execute();
                }
                break;
            // Deletion needs confirmation: only the Yes button starts the delete task, and No just
            // closes the dialog.
            case R.id.delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.msg_deleted));
                builder.setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DeleteHolidayAdjustment _DeleteHolidayAdjustment = new DeleteHolidayAdjustment();
                        _DeleteHolidayAdjustment.execute();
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
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the edited document. onPreExecute runs on the UI thread, so it copies widget text and
     * activity fields into the task's own fields before the network call runs in the background.
     */
    class UpdateHolidayAdjustmentData extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;

        String idocno = "";
        String itypno = "";
        String ihldytypename = "";
        String iprcsstypname = "";
        String iadjtypno = "";
        String itypname = "";
        String iempname = "";
        String idocsrl = "";
        String iempNo = "";
        String idocDate = "";
        String iempno = "";
        String iReason = "";
        String fromTime = "";
        String toTime = "";
        String durHours = "";
        String ibrusr = "";
        String ibrno = "";
        String currDate = "";
        String iyear = "";
        String iholno = "";
        String iprcssno = "";
        String ifromdate = "";
        String itodate = "";
        String iuid = "";
        String ibal = "";
        int iprd_no_HRS = 0;
        int iyr_no_HRS = 0;
        float iholdsv = 0.0f;
        float iprdbyday = 0.0f;
        float inewval = 0.0f;
        float ibal2 = 0.0f;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(HolidayAdjustmentUpdate_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            // DocDate is split on "-": part 0 becomes YR_NO_HRS and part 1 PRD_NO_HRS, so a value
            // shaped like yyyy-MM-dd yields the year and month numbers.
            String newVall [] = DocDate.split("-");

            idocno = docNO;
            itypno = typeNo;
            idocDate = globalVar.getDate();
            Log.d("iDocdate",idocDate);
            iempno = globalVar.getEmpno("");
            iempname = globalVar.getUserName("");
            iadjtypno = adjTypeNo;
            iprd_no_HRS = Integer.parseInt(newVall[1]);
            iyr_no_HRS = Integer.parseInt(newVall[0]);
            // These parses require numeric text in the new-value and period fields,
            // holidayDesvBal and the vacation-balance field.
            inewval = Float.parseFloat(newVal.getText().toString());
            iprdbyday = Float.parseFloat(prdByDay.getText().toString());
            iholno = hldyTypeNo;
            iprcssno = prcsTypeNo;
            iholdsv = Float.parseFloat(holidayDesvBal);
            // The balance sent as HLDY_BLNC is whatever the vacation-balance field shows now,
            // which HolidayUpdateBalances may have replaced after a holiday-type change.
            ibal = vacBal.getText().toString();
            ibal2 = Float.parseFloat(ibal);
            iReason = desp.getText().toString();
            ifromdate = fromDate.getText().toString();
            itodate = toDate.getText().toString();
            ibrusr = globalVar.getAccountantUnit("");
            ibrno = globalVar.getBrnach("");
            iyear = globalVar.getYear("");
            idocsrl = docsrl;

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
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

        /**
         * Builds one JSON record, wraps it in an array under "hldyAdj_Update_Dtls" and posts it.
         * ErrNo is preset to 1001, so an exception before a reply leaves it at 1001 with the
         * exception text in ErrMsg.
         */
        private void insertHolidayData() throws JSONException, Exception {
            ErrNo = 1001;
            ErrMsg = "";
            String MethodsUrl = "";
            WsPublicVar wsPublicVar = new WsPublicVar(HolidayAdjustmentUpdate_Activity.this);
            JSONObject insertJson = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject connectionPara = new JSONObject();

            insertJson.put("TYP_NO", itypno);
            insertJson.put("DOC_DATE", idocDate);
            insertJson.put("PRD_NO_HRS", iprd_no_HRS);
            insertJson.put("YR_NO_HRS", iyr_no_HRS);
            insertJson.put("DOC_DSC", iReason);
            // Sends the adjTypeNo field directly, so an adjustment-type pick made after
            // onPreExecute would still show up here.
            insertJson.put("ADJST_TYP", adjTypeNo);
            insertJson.put("EMP_NO", iempno);
            insertJson.put("HLDY_NO", iholno);
            insertJson.put("HLDY_BLNC", ibal2);
            insertJson.put("ADJST_HLDY_BLNC", inewval);
            insertJson.put("F_DATE", ifromdate);
            insertJson.put("T_DATE", itodate);
            insertJson.put("DUR_DAY", iprdbyday);
            insertJson.put("HLDY_NO_ADJST", 1);
            insertJson.put("HLDY_BLNC_ADJST", 1);
            insertJson.put("PRCSSD_FLG", 0);
            insertJson.put("ADJST_IN_OUT", iprcssno);
            insertJson.put("UP_U_ID", globalVar.getUserId(""));
            insertJson.put("BRN_NO", ibrno);
            insertJson.put("BRN_YEAR", iyear);
            insertJson.put("BRN_USR", ibrusr);
            insertJson.put("HLDY_BLNC_DSRV_NOW", iholdsv);
            // DOC_SRL names the stored document to update, taken from the intent extra.
            insertJson.put("DOC_SRL",docsrl);

            jsonArray.put(insertJson);
            Log.d("HolidayAdjUpdatepayload", jsonArray.toString());
            connectionPara.put("hldyAdj_Update_Dtls", jsonArray);
            Log.d("postPaylload", connectionPara.toString());

            MethodsUrl = wsPublicVar.updateAdj();
            Log.d("HolidayAdjustment", MethodsUrl);
            ServiceHandler sh = new ServiceHandler(HolidayAdjustmentUpdate_Activity.this);

            // Success is decided only by err_no in the reply's "Result" object.
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionPara.toString());
            Log.d("jsonStr", jsonStr);

            // Both a null reply and the "NoConnect" marker become 1002, which onPostExecute shows
            // as a connection error.
            if (jsonStr != null) {
                if (!jsonStr.equals("NoConnect")) {
                    JSONObject result = new JSONObject(jsonStr);
                    result = result.getJSONObject("Result");
                    ErrNo = Integer.parseInt(result.getString("err_no").toString());
                    Log.d("Number", "" + ErrNo);

                } else {
                    ErrNo = 1002;
                }
            } else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }

        }

        /**
         * On success it sets "update" to true in the "UpdateMyRequest" preferences, shows a toast
         * and closes the screen. Codes 1001, 10, 50, 100 and 1002 show a message; any other code
         * leaves the screen open with no message.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            if (ErrNo == 0) {
                // commit() writes synchronously before finish(), so the flag is stored by the time
                // this screen closes.
                SharedPreferences settings =
                        getSharedPreferences("UpdateMyRequest", 0);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("update", true);
                editor.commit();

                Toast.makeText(getApplicationContext(),getResources().getString(R.string.msg_updated_successfully), Toast.LENGTH_SHORT).show();
                finish();
            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if ((ErrNo == 50) || (ErrNo == 100) || (ErrNo == 10)) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(aVoid);
        }

    }

    /**
     * Fetches the balances for the holiday type now selected (hldyTypeNo) and shows them in the
     * balance fields.
     */
    class HolidayUpdateBalances extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        String eholNo = "";
        String eHolBal = "";
        String eHoldsv = " ";
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(HolidayAdjustmentUpdate_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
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
         * Reads V_HLDY_BLNC, HLDY_BLNC and HLDY_NO from the "Holiday_No" object; a missing object
         * or "Result" throws JSONException, which doInBackground turns into ErrNo 10.
         */
        private void getHolidayBalance() throws JSONException {
            ErrNo = 1001;
            ErrMsg = "";
            String MethodsUrl = "";
            WsPublicVar wsPublicVar = new WsPublicVar(HolidayAdjustmentUpdate_Activity.this);
            hldyBalTypeNos =new ArrayList<>();
            hldyBalNos = new ArrayList<>();

            // Sends the session employee number and the selected holiday type code.
            MethodsUrl = wsPublicVar.GetHolidayBalances(globalVar.getEmpno(""),hldyTypeNo);
            ServiceHandler sh = new ServiceHandler(HolidayAdjustmentUpdate_Activity.this);

            Log.d("MethodsUrl", MethodsUrl);
            String jsonStr = sh.makeServiceCall(MethodsUrl, 1);

            if (jsonStr != null) {
                if (!jsonStr.equals("NoConnect")) {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject jsonobject2 = jsonObj.getJSONObject("Holiday_No");
                    eHoldsv = jsonobject2.optString("V_HLDY_BLNC");
                    eHolBal = jsonobject2.optString("HLDY_BLNC");
                    eholNo = jsonobject2.optString("HLDY_NO");
                    JSONObject result = jsonObj.getJSONObject("Result");
                    ErrNo = Integer.parseInt(result.getString("err_no").toString());
                } else {
                    ErrNo = 1002;
                }
            } else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            if (ErrNo == 0) {

                // holidayDesvBal is updated along with the field, so a later update posts the new
                // value as HLDY_BLNC_DSRV_NOW.
                balance.setText(eHoldsv);
                holidayDesvBal = eHoldsv;

                vacBal.setText(eHolBal);
                holidayNoName = eHolBal;


            } else if (ErrNo == 1) {
                showMessage(getResources().getString(R.string.msg_err_nodocno));
            }else if (ErrNo == 2) {
                showMessage(getResources().getString(R.string.msg_err_notypes));
            }else if (ErrNo == 3) {
                showMessage(getResources().getString(R.string.msg_err_nosysdate));
            }else if (ErrNo == 4) {
                showMessage(getResources().getString(R.string.msg_err_nocurrency));
            }else if (ErrNo == 5) {
                showMessage(getResources().getString(R.string.msg_err_noempdtls));
            }else if (ErrNo == 6) {
                showMessage(getResources().getString(R.string.msg_err_noArticle));
            }else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            }else if ((ErrNo == 50) || (ErrNo == 100) || (ErrNo == 10)) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(aVoid);
        }

    }

    /**
     * Loads the document by DocSrl together with the four code lists, then fills the form, selects
     * each spinner's stored code and attaches the listeners that write picks back into the
     * activity fields.
     */
    class HolidayUpdateDetails extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        String edocno = "";
        String edocdate = "";
        String adocno = "";
        String adocdate = "";
        String atypno = "";
        String afmdate = "";
        String atodate = "";
        String aadjtyp = "";
        String avactyp = "";
        String adocdsc = "";
        String aholno = "";
        String aadjbal = "";
        String aholbal = "";
        String adurday = "";
        String aadjinout = "";
        String aholdsvbal = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(HolidayAdjustmentUpdate_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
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

        private void getHolidayDetails() throws JSONException {
            ErrNo = 1001;
            ErrMsg = "";
            String MethodsUrl = "";
            WsPublicVar wsPublicVar = new WsPublicVar(HolidayAdjustmentUpdate_Activity.this);
            // New lists on every run keep a refresh from appending to the earlier entries;
            // onPostExecute then builds new adapters on these lists.
            typenames = new ArrayList<>();
            typenos = new ArrayList<>();
            adjTypenames = new ArrayList<>();
            adjTypenos = new ArrayList<>();
            prcsTypenames = new ArrayList<>();
            prcsTypenos = new ArrayList<>();
            hldyTypenames = new ArrayList<>();
            hldyTypenos = new ArrayList<>();

            // The language flag is sent as well, which decides the language of the names the
            // service returns for the lists.
            MethodsUrl = wsPublicVar.GetDetlsForUpdate(docsrl,globalVar.getEmpno(""),globalVar.getLangFlag(""));
            ServiceHandler sh = new ServiceHandler(HolidayAdjustmentUpdate_Activity.this);

            Log.d("MethodsUrl", MethodsUrl);
            String jsonStr = sh.makeServiceCall(MethodsUrl, 1);

            if (jsonStr != null) {
                if (!jsonStr.equals("NoConnect")) {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject jsonobject = jsonObj.getJSONObject("Holiday_Details");
                    JSONArray paymentTypeNos = jsonobject.getJSONArray("CODE_TYP");
                    JSONArray adjTypeNoArray = jsonobject.getJSONArray("ADJ_TYP");
                    JSONArray processTypeArray = jsonobject.getJSONArray("ProcessType");
                    JSONArray holidaynoarray = jsonobject.getJSONArray("HolidayType");
                    JSONArray jsonArray = jsonobject.getJSONArray("Holdy_ByDocSrl");
                    // Only element 0 of "Holdy_ByDocSrl" is read; an empty array makes
                    // getJSONObject throw, which ends as ErrNo 10 and the server-error message.
                    docNO = jsonArray.getJSONObject(0).optString("DOC_NO");
                    typeNo = jsonArray.getJSONObject(0).optString("TYP_NO");
                    DocDate = jsonArray.getJSONObject(0).optString("DOC_DATE");
                    dsc = jsonArray.getJSONObject(0).optString("DOC_DSC");
                    adjTypeNo = jsonArray.getJSONObject(0).optString("ADJST_TYP");
                    holidayNo = jsonArray.getJSONObject(0).optString("HLDY_NO");
                    adjBal = jsonArray.getJSONObject(0).optString("ADJST_HLDY_BLNC");
                    holBal = jsonArray.getJSONObject(0).optString("HLDY_BLNC");
                    // The date keys here are "F_Date" and "T_Date" in mixed case; optString
                    // returns "" when a key is absent, and that empty string is checked before the
                    // fields are set.
                    fromdate = jsonArray.getJSONObject(0).optString("F_Date");
                    todate = jsonArray.getJSONObject(0).optString("T_Date");
                    durDay = jsonArray.getJSONObject(0).optString("DUR_DAY");
                    adjinout = jsonArray.getJSONObject(0).optString("ADJST_IN_OUT");
                    holidayDesvBal = jsonArray.getJSONObject(0).optString("HLDY_BLNC_DSRV_NOW");

                    typenames.clear();
                    typenos.clear();
                    // getString here throws if any entry lacks its name or code, so one bad entry
                    // fails the whole load instead of being skipped.
                    for (int i = 0; i < paymentTypeNos.length(); i++) {
                        JSONObject jsonobject2 = paymentTypeNos.getJSONObject(i);
                        typenames.add(jsonobject2.getString("CODE_NM"));
                        typenos.add(jsonobject2.getString("CODE_NO"));
                    }
                    adjTypenames.clear();
                    adjTypenos.clear();
                    for (int i = 0; i < adjTypeNoArray.length(); i++) {
                        JSONObject jsonobject2 = adjTypeNoArray.getJSONObject(i);
                        adjTypenames.add(jsonobject2.getString("ADJ_TYP"));
                        // Adjustment and process types both use FLG_SR as their code.
                        adjTypenos.add(jsonobject2.getString("FLG_SR"));
                    }
                    prcsTypenames.clear();
                    prcsTypenos.clear();
                    for (int i = 0; i < processTypeArray.length(); i++) {
                        JSONObject jsonobject2 = processTypeArray.getJSONObject(i);
                        prcsTypenames.add(jsonobject2.getString("PRS_TYP"));
                        prcsTypenos.add(jsonobject2.getString("FLG_SR"));
                    }
                    hldyTypenames.clear();
                    hldyTypenos.clear();
                    for (int i = 0; i < holidaynoarray.length(); i++) {
                        JSONObject jsonobject2 = holidaynoarray.getJSONObject(i);
                        hldyTypenames.add(jsonobject2.getString("HLDY_NM"));
                        hldyTypenos.add(jsonobject2.getString("HLDY_NO"));
                    }

                    JSONObject result = jsonObj.getJSONObject("Result");
                    // err_no is read last, so with a non-zero code the fields above may already
                    // hold the server's values even though the form is not filled.
                    ErrNo = Integer.parseInt(result.getString("err_no").toString());
                } else {
                    ErrNo = 1002;
                }
            } else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            if (ErrNo == 0) {
                // Employee number and name come from the session in GlobalVar, not from the loaded
                // document.
                empno.setText(globalVar.getEmpno(""));
                empName.setText(globalVar.getUserName(""));
                docNo.setText(docNO);
                docDate.setText(globalVar.changeFormatDate(DocDate));
                vacBal.setText(holBal);
                balance.setText(holidayDesvBal);
                // Setting the day count fires the text watcher, but value3 is still "3" here on
                // the first load, so the line after sets newVal to the stored adjusted balance.
                prdByDay.setText(durDay);
                newVal.setText(adjBal);
                // Empty dates leave the field as it was, so the date picker's text or the earlier
                // text stays.
                if (fromdate.length() !=0) {
                    fromDate.setText(globalVar.changeFormatDateHa(fromdate));
                }
                if(todate.length() !=0) {
                    toDate.setText(globalVar.changeFormatDateHa(todate));
                }
                desp.setText(dsc);

                ArrayAdapter<String> ptertypeArray = new ArrayAdapter<>(HolidayAdjustmentUpdate_Activity.this, R.layout.spinner_item, typenames);
                ptertypeArray.setDropDownViewResource(R.layout.spinner_dropdownitem);
                TypNo.setAdapter(ptertypeArray);
                // Finds the position of the stored type code; if several match, the last one wins,
                // and with no match the initial 0 is kept.
                int typeNodummy = 0;
                for(int i=0;i<typenos.size();i++){
                    if ((typenos.get(i)).equals(typeNo)){
                        typeNodummy = i;
                    }
                }
                if (typenos.size() > 0) {
                    TypNo.setSelection(typeNodummy);
                    Log.d("called", "typeno"+typeNodummy);
                }
                // A Spinner reports its current selection once after layout, so this also runs
                // right after loading and writes the loaded code back into typeNo.
                TypNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        typeNo = typenos.get(position);
                        Log.d("typeno", typeNo);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                ArrayAdapter<String> articleArray = new ArrayAdapter<>(HolidayAdjustmentUpdate_Activity.this, R.layout.spinner_item, adjTypenames);
                articleArray.setDropDownViewResource(R.layout.spinner_dropdownitem);
                AdjType.setAdapter(articleArray);
                // Same search for the stored adjustment type; with no match the initial index 1 is
                // used, or 0 for a one-element list.
                int adjTypeNodummy = adjTypenos.size() > 1 ? 1 : 0;
                for(int i=0;i<adjTypenos.size();i++){
                    if ((adjTypenos.get(i)).equals(adjTypeNo)){
                        adjTypeNodummy = i;
                    }
                }
                if (adjTypenos.size() > 0) {
                    AdjType.setSelection(adjTypeNodummy);
                    Log.d("called", "typeno"+adjTypeNodummy);
                }
                AdjType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        adjTypeNo = adjTypenos.get(position);
                        String item = parent.getItemAtPosition(position).toString();
                        Log.d("Itemssss",item);
                        // Exact label match, ignoring case only: this adjustment type locks the
                        // process-type spinner; read-only mode always locks it; otherwise it is
                        // enabled again.
                        if(item.equalsIgnoreCase("4 - Deserved Holiday Balance Pay")){
                            PrcssType.setEnabled(false);
                        }
                        else if(!appempflag.equals("0")){
                            PrcssType.setEnabled(false);
                        }
                        else{
                            PrcssType.setEnabled(true);
                        }
                        Log.d("clause",adjTypeNo);
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                ArrayAdapter<String> processArray = new ArrayAdapter<String>(HolidayAdjustmentUpdate_Activity.this, R.layout.spinner_item, prcsTypenames);
                processArray.setDropDownViewResource(R.layout.spinner_dropdownitem);
                PrcssType.setAdapter(processArray);
                // Process type is matched against adjinout, the document's ADJST_IN_OUT value, not
                // against prcsTypeNo.
                int prcsTypeNodummy = 0;
                for(int i=0;i<prcsTypenos.size();i++){
                    if ((prcsTypenos.get(i)).equals(adjinout)){
                        prcsTypeNodummy = i;
                    }
                }
                if (prcsTypenos.size() > 0) {
                    PrcssType.setSelection(prcsTypeNodummy);
                    Log.d("called", "typeno"+prcsTypeNodummy);
                }
                PrcssType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        prcsTypeNo = prcsTypenos.get(position);
                        String items = parent.getItemAtPosition(position).toString();
                        Log.d("Itemssss",items);

                        // Position 0 makes later day-count edits add to the vacation balance and
                        // position 1 makes them subtract; other positions keep the previous
                        // value3.
                        if(position ==0){
                            value3 = "1";
                        }
                        else if(position ==1){
                            value3 = "2";
                        }
                        Log.d("clause",prcsTypeNo);
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

                ArrayAdapter<String> holTypeArray = new ArrayAdapter<>(HolidayAdjustmentUpdate_Activity.this, R.layout.spinner_item, hldyTypenames);
                holTypeArray.setDropDownViewResource(R.layout.spinner_dropdownitem);
                VacnType.setAdapter(holTypeArray);
                // Same search for the stored holiday type; with no match the initial index 3 is
                // used, or 0 for a shorter list.
                int vacTypeNodummy = hldyTypenos.size() > 3 ? 3 : 0;
                for(int i=0;i<hldyTypenos.size();i++){
                    if ((hldyTypenos.get(i)).equals(holidayNo)){
                        vacTypeNodummy = i;
                    }
                }
                if (hldyTypenos.size() > 0) {
                    VacnType.setSelection(vacTypeNodummy);
                    Log.d("called", "typeno"+vacTypeNodummy);
                }
                VacnType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        hldyTypeNo = hldyTypenos.get(position);

                        Log.d("HolidayTypeNo",hldyTypeNo);

                        // The first selection comes from loading the saved document; only later changes reload balances
                        if(vacatintypFlag) {
                            // A new task is created each time because an AsyncTask instance can
                            // execute only once. After a refresh the flag is already true, so the
                            // selection from the reloaded list also fetches balances.
                            HolidayUpdateBalances holidayUpdateBalances = new HolidayUpdateBalances();
                            holidayUpdateBalances.execute();
                        }
                        else{
                            vacatintypFlag=true;
                        }
                        Log.d("clause",hldyTypeNo);
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            } else if (ErrNo == 1) {
                showMessage(getResources().getString(R.string.msg_err_nodocno));
            }else if (ErrNo == 2) {
                showMessage(getResources().getString(R.string.msg_err_notypes));
            }else if (ErrNo == 3) {
                showMessage(getResources().getString(R.string.msg_err_nosysdate));
            }else if (ErrNo == 4) {
                showMessage(getResources().getString(R.string.msg_err_nocurrency));
            }else if (ErrNo == 5) {
                showMessage(getResources().getString(R.string.msg_err_noempdtls));
            }else if (ErrNo == 6) {
                showMessage(getResources().getString(R.string.msg_err_noArticle));
            }else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            }
            else if ((ErrNo == 50) || (ErrNo == 100) || (ErrNo == 10)) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(aVoid);
        }

    }

    /**
     * Deletes the document by posting only its DOC_SRL, then closes the screen on success with the
     * same preference flag as an update.
     */
    class DeleteHolidayAdjustment extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(HolidayAdjustmentUpdate_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                deleteHolidayAdjustment();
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
         * The key "HldAdj_Delete" wraps a one-element array; ErrNo starts at 1001 so that an
         * exception before the reply shows the exception text.
         */
        private void deleteHolidayAdjustment() throws JSONException, Exception {
            ErrNo = 1001;
            ErrMsg = "";
            String MethodsUrl = "";
            WsPublicVar wsPublicVar = new WsPublicVar(HolidayAdjustmentUpdate_Activity.this);
            JSONObject insertJson = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject connectionPara = new JSONObject();

            insertJson.put("DOC_SRL", docsrl);
            jsonArray.put(insertJson);
            Log.d("DeleteHldyAdj", jsonArray.toString());
            connectionPara.put("HldAdj_Delete", jsonArray);
            Log.d("postPaylload", connectionPara.toString());
            MethodsUrl = wsPublicVar.deleteHolidayAdjustment();
            Log.d("delete", MethodsUrl);
            ServiceHandler sh = new ServiceHandler(HolidayAdjustmentUpdate_Activity.this);

            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionPara.toString());
            Log.d("jsonStr", jsonStr);

            if (jsonStr != null) {
                if (!jsonStr.equals("NoConnect")) {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject result = jsonObj.getJSONObject("Result");
                    // The server's err_no is the only success check; 0 means deleted.
                    ErrNo = Integer.parseInt(result.getString("err_no").toString());
                    Log.d("Number", "" + ErrNo);
                } else {
                    ErrNo = 1002;
                }
            } else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            // Success marks "update" in "UpdateMyRequest" just as the update task does, then shows
            // the deleted toast and finishes.
            if (ErrNo == 0) {
                SharedPreferences settings =
                        getSharedPreferences("UpdateMyRequest", 0);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("update", true);
                editor.commit();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_deleted_successfully), Toast.LENGTH_SHORT).show();
                finish();

            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if ((ErrNo == 50) || (ErrNo == 100) || (ErrNo == 10)) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(aVoid);
        }
    }
}
