/*
 * Shows and submits an employee permission request form. onCreate binds the views, fills in the
 * employee, sets up the time pickers and starts PermissionDetails, which loads the document
 * number, date and three code lists into spinners. Picking a permission type runs
 * GetPermValidations, which loads the daily and period limits and converts them to hours. That
 * task then starts GetTimings, which loads the chosen work period's start and end times that the
 * time pickers receive. Save checks the fields in order and runs InsertPermissionData to post the
 * request. All four background tasks report through the shared ErrNo and ErrMsg fields, which each
 * onPostExecute maps to a message.
 */
package com.jaldeto.oess.employeeservice;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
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
 * Holds the form's views and the values the background tasks write and later tasks or the save
 * payload read. The save payload reads workPeriodNo, typeno, codeNo, hrsinday and hrsinPrd as
 * fields.
 */
public class PermissionRequest_Activity extends BaseActivity {

    /**
     * et_docno, et_docdate and et_perdate are filled from the server after PermissionDetails
     * succeeds. et_fromtime, et_totime and et_perhrs are filled through globalVar.setTimeP.
     */
    EditText et_type, et_docno, et_docdate, et_empno, et_empname,
            et_perworkno, et_perperiod, et_pertype, et_perdate, et_fromtime,
            et_totime, et_perhrs, et_reason;

    Spinner sp_type, sp_perwork, sp_pertype;

    /**
     * These text input layouts are hidden in onCreate, so their spinner counterparts take their
     * place.
     */
    TextInputLayout til_type, wrk_prdno, empPermissionPrd;
    TextView titlePermissionNo;
    LinearLayout ll_type, ll_perwork,  ll_pertype;
    GlobalVar globalVar;
    /**
     * ErrMsg and ErrNo are shared by every AsyncTask here. Each background method first sets ErrNo
     * to 1001, so a call that stops before reaching a result counts as a generic error.
     * onPostExecute then reads the value on the UI thread; GetPermValidations and GetTimings read
     * their own copies, taken when their background step ends.
     */
    String ErrMsg;
    int ErrNo;
    /**
     * Filled in onCreate with the device's language code, which is passed to
     * globalVar.getlangValue.
     */
    String Defaultlang = "";

    /**
     * The name and number lists come in parallel pairs: entry i of a name list belongs to entry i
     * of its number list. Each spinner shows the names, and its listener reads the number at the
     * same position.
     */
    List<String> workPeriodNameList = new ArrayList<String>();
    List<String> workPeriodNoList = new ArrayList<String>();
    List<String> codeNameList = new ArrayList<String>();
    List<String> codeNoList = new ArrayList<String>();
    List<String> typeNameList = new ArrayList<String>();
    List<String> typeNoList = new ArrayList<String>();

    /**
     * maxhrsDay and maxhrsPrd hold limits in minutes, as shown by GetPermValidations dividing them
     * by 60. They default to "120" until the server answers or when it sends nothing. periodFTime
     * and periodTTime are filled by getTimings and handed to the time pickers.
     */
    String docNo = "", periodFTime = "", periodTTime = "", maxhrsDay = "120", maxhrsPrd = "120";
    /**
     * Whole-hour versions of the two limits, sent in the save payload as HRS_IN_DAY and
     * HRS_IN_PRD. They stay "0" until GetPermValidations succeeds.
     */
    String hrsinday = "0", hrsinPrd = "0";
    /**
     * typeno and workPeriodNo are first overwritten by the parse loops in permissionDetails,
     * ending on the last entry. They then take the value of whichever spinner item is selected.
     */
    String workPeriodNo = "", typeno = "", typeName = "", codeNo = "", codeName = "", permName = "", permNo = "";
    String workPeriodName = "";
    String docDate = "";
    /**
     * Split out of docDate when the request is saved. They are sent as Prd_No and Yr_No.
     */
    String Prd_No = "", Yr_No = "";

    /**
     * workPeriodflag stays false until GetPermValidations has started GetTimings once. Until then,
     * work-period spinner selections do not fetch timings by themselves. permissionflag is set
     * once the lists from PermissionDetails are bound.
     */
    Boolean workPeriodflag = false, permissionflag = false;


    @Override

    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalVar = new GlobalVar(this);



        globalVar = new GlobalVar(this);
        // The device's language code is passed to globalVar.getlangValue before the layout is
        // inflated.
        Defaultlang = Locale.getDefault().getLanguage();
        globalVar.getlangValue(Defaultlang);
        Log.d("LocalLang", Locale.getDefault().getLanguage());
        setContentView(R.layout.activity_permissionform);


        // The up button sends android.R.id.home, which onOptionsItemSelected routes to
        // onBackPressed.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.C_Prmsn_Req));

        til_type = (TextInputLayout) findViewById(R.id.til_type);
        wrk_prdno = (TextInputLayout) findViewById(R.id.wrk_prdno);
        empPermissionPrd = (TextInputLayout) findViewById(R.id.apf_empPermission);

        titlePermissionNo = (TextView) findViewById(R.id.titlePermissionNo);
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
        ll_type.setVisibility(View.VISIBLE);

        ll_perwork = (LinearLayout) findViewById(R.id.ll_apf_periodwork);
        ll_pertype = (LinearLayout) findViewById(R.id.ll_apf_pertypeno);
        ll_pertype.setVisibility(View.VISIBLE);


        // The plain-text versions of the type and permission-type fields are hidden, and the
        // spinners are shown in their place.
        et_type.setVisibility(View.GONE);
        til_type.setVisibility(View.GONE);

        wrk_prdno.setVisibility(View.GONE);
        empPermissionPrd.setVisibility(View.GONE);

        sp_type.setVisibility(View.VISIBLE);

        et_perworkno.setVisibility(View.VISIBLE);
        sp_perwork.setVisibility(View.VISIBLE);

        et_pertype.setVisibility(View.GONE);
        sp_pertype.setVisibility(View.VISIBLE);
        ll_perwork.setVisibility(View.VISIBLE);


        titlePermissionNo.setVisibility(View.VISIBLE);

        // Employee number and name come from globalVar, not from the server.
        et_empno.setText(globalVar.getEmpno(""));
        et_empname.setText(globalVar.getUserName(""));


        // Opens the from-time picker through setTimeP in mode 0. It passes the daily limit as a
        // long and the work period's start and end times. If maxhrsDay is not numeric,
        // Long.parseLong throws. The catch prints the exception and skips clearing the errors.
        et_fromtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    globalVar.setTimeP(PermissionRequest_Activity.this, et_fromtime, et_totime, et_perhrs, 0, Long.parseLong(maxhrsDay), periodFTime, periodTTime);
                    et_fromtime.setError(null);
                    et_perhrs.setError(null);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        et_totime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A to-time can only be picked after a from-time. Otherwise focus moves to the
                // from-time field and it shows an error. Input type is set to TYPE_NULL and the
                // keyboard is hidden, so no soft keyboard opens for a field that is filled by a
                // picker.
                if (et_fromtime.getText().toString().length() == 0) {

                    et_fromtime.setCursorVisible(false);
                    et_fromtime.setFocusableInTouchMode(true);
                    et_fromtime.setFocusable(true);
                    et_fromtime.requestFocus();
                    globalVar.hideKeyboard(PermissionRequest_Activity.this);
                    et_fromtime.setInputType(InputType.TYPE_NULL);
                    et_fromtime.setError(getResources().getString(R.string.msg_alert_fromtime));
                } else {

                    // Mode 1 of setTimeP handles the to-time, with the same limit and period
                    // bounds as the from-time click.
                    globalVar.setTimeP(PermissionRequest_Activity.this, et_fromtime, et_totime, et_perhrs, 1, Long.parseLong(maxhrsDay), periodFTime, periodTTime);
                }

                // These errors are cleared in both branches, including when the from-time error
                // has just been set.
                et_totime.setError(null);
                et_perhrs.setError(null);

            }
        });
        et_perperiod.setText("0");

        /*Get values from the globalvariable*/

        globalVar.getAccountantUnit("");
        globalVar.getYear("");
        globalVar.getEmpno("");
        globalVar.getBrnach("");
        globalVar.getUserId("");


        globalVar.getActive("");

        // The first load of the document data and lists. The refresh menu item runs it again.
        PermissionDetails permissionDetails = new PermissionDetails();
        permissionDetails.execute();

    }

    /**
     * Sets a new locale on the app resources' configuration. Strings looked up afterward use that
     * language, but views that are already inflated keep their text.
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
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The save and refresh items in this menu are handled in onOptionsItemSelected.
        MenuInflater inflater2 = getMenuInflater();
        inflater2.inflate(R.menu.optionsave, menu);
        return true;
    }

    @Override
    public void onBackPressed() {

        // Back navigation, including the up button, goes through Utilities.onBackPressed rather
        // than the default finish.
        Utilities.onBackPressed(PermissionRequest_Activity.this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            // Refresh reruns the details request. This replaces the lists and sets new adapters on
            // all three spinners.
            case R.id.refresh:
                PermissionDetails permissionDetails = new PermissionDetails();
                permissionDetails.execute();
                break;


            case R.id.save:

                // Fields are checked in a fixed order: from-time, to-time, duration, then reason.
                // The first empty one gets an error and focus, and only a fully filled form starts
                // the insert. trim makes a whitespace-only value count as empty.
                if (et_fromtime.getText().toString().trim().length() == 0) {
                    et_fromtime.setCursorVisible(false);
                    et_fromtime.setFocusableInTouchMode(true);
                    et_fromtime.setFocusable(true);
                    et_fromtime.requestFocus();
                    globalVar.hideKeyboard(PermissionRequest_Activity.this);
                    et_fromtime.setInputType(InputType.TYPE_NULL);
                    et_fromtime.setError(getResources().getString(R.string.msg_alert_fromtime));
                } else if (et_totime.getText().toString().trim().length() == 0) {

                    et_totime.setCursorVisible(false);
                    et_totime.setFocusableInTouchMode(true);
                    et_totime.setFocusable(true);
                    et_totime.requestFocus();
                    globalVar.hideKeyboard(PermissionRequest_Activity.this);
                    et_totime.setInputType(InputType.TYPE_NULL);
                    et_totime.setError(getResources().getString(R.string.msg_alert_totime));

                } else if (et_perhrs.getText().toString().trim().length() == 0) {
                    // For an empty duration, the error is shown on et_perhrs. Focus is requested
                    // on the to-time field last, so it ends up there.
                    et_perhrs.setCursorVisible(false);
                    et_perhrs.setFocusable(true);
                    et_perhrs.setFocusableInTouchMode(true);
                    globalVar.hideKeyboard(PermissionRequest_Activity.this);
                    et_totime.setInputType(InputType.TYPE_NULL);
                    et_perhrs.setError(getResources().getString(R.string.msg_alert_checkTime));
                    et_perhrs.requestFocus();
                    et_totime.requestFocus();


                } else if (et_reason.getText().toString().trim().length() == 0) {
                    et_reason.requestFocus();
                    et_reason.setError(getResources().getString(R.string.msg_Enter_Desc));

                } else {
                    // The insert runs only when all four fields pass.
                    InsertPermissionData insertMiscellaneousData = new InsertPermissionData();
                    insertMiscellaneousData.execute();


                }

                break;
        }
        // super is still called after the switch, and its result is returned for every item,
        // including the ones handled here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the form's data on a worker thread, then binds it to the views and spinners on the UI
     * thread.
     */
    class PermissionDetails extends AsyncTask<Void, Void, String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, which blocks the screen until onPostExecute
            // dismisses it.
            progressDialog = new ProgressDialog(PermissionRequest_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {


            // A JSONException maps to ErrNo 10, which is shown as a server error. Any other
            // exception maps to 1001, and its message is shown.
            try {
                permissionDetails();
            } catch (JSONException je) {
                je.printStackTrace();
                ErrNo = 10;
                ErrMsg = "Exception\n" + je.getMessage();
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

            // ErrNo 0 comes from the server's err_no. Only then are the fields and spinners
            // filled.
            if (ErrNo == 0) {


                et_docno.setText(docNo);
                et_perdate.setText(docDate);
                et_docdate.setText(docDate);


                ArrayAdapter<String> arrayAdapterperiod = new ArrayAdapter<String>(PermissionRequest_Activity.this, R.layout.spinner_item, codeNameList);
                arrayAdapterperiod.setDropDownViewResource(R.layout.spinner_dropdownitem);
                // A Spinner reports its initial selection once it has an adapter and is laid out.
                // A non-empty permission-type list therefore starts GetPermValidations for its
                // first entry without the user touching it.
                sp_pertype.setAdapter(arrayAdapterperiod);
                sp_pertype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Position i indexes the number list that was filled together with
                        // codeNameList.
                        codeNo = codeNoList.get(i);
                        GetPermValidations getPermValidations = new GetPermValidations();
                        getPermValidations.execute();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                ArrayAdapter<String> arrayAdapters = new ArrayAdapter<String>(PermissionRequest_Activity.this, R.layout.spinner_item, typeNameList);
                arrayAdapters.setDropDownViewResource(R.layout.spinner_dropdownitem);
                sp_type.setAdapter(arrayAdapters);
                sp_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Only the number is kept, and it is sent later as TYP_NO.
                        typeno = typeNoList.get(i);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                ArrayAdapter<String> workPeriodArray = new ArrayAdapter<String>(PermissionRequest_Activity.this, R.layout.spinner_item, workPeriodNameList);
                workPeriodArray.setDropDownViewResource(R.layout.spinner_dropdownitem);
                sp_perwork.setAdapter(workPeriodArray);
                sp_perwork.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // A selection always updates workPeriodNo. It fetches timings only after
                        // workPeriodflag is set and only for a non-empty number; the first fetch
                        // is started from GetPermValidations instead.
                        workPeriodNo = workPeriodNoList.get(i);
                        if (workPeriodflag) {
                            if (workPeriodNo.trim().length() != 0) {
                                GetTimings getTimings = new GetTimings();
                                getTimings.execute();

                            }
                        } else {
                            Log.d("noworkperiod","value");
                        }


                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                permissionflag = true;

            } else if (ErrNo == 1) {
                showMessage(getResources().getString(R.string.msg_err_nodocno));
            } else if (ErrNo == 2) {
                showMessage(getResources().getString(R.string.err_workperiod));
            } else if (ErrNo == 3) {
                showMessage(getResources().getString(R.string.err_permission_type));
            } else if (ErrNo == 4) {
                showMessage(getResources().getString(R.string.err_permission_types));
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

    /**
     * Runs on the worker thread. It builds the URL from the employee number and language flag,
     * then parses the Permission_Details object. A missing required key throws JSONException,
     * which the caller maps to ErrNo 10.
     */
    private void permissionDetails() throws JSONException {
        ErrNo = 1001;
        ErrMsg = "";
        WsPublicVar wsPublicVar = new WsPublicVar(this);
        String MethodsUrl = wsPublicVar.GetPermissionDetails(globalVar.getEmpno(""), globalVar.getLangFlag(""));
        Log.d("GetPermissions", MethodsUrl);
        ServiceHandler sh = new ServiceHandler(this);
        String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
        // The string "NoConnect" from makeServiceCall marks a failed connection and maps to ErrNo
        // 1002.
        if (jsonStr != null && !jsonStr.equals("NoConnect")) {

            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONObject jsonObject = jsonObj.getJSONObject("Permission_Details");
            docNo = jsonObject.optString("DocNo");
            docDate = jsonObject.optString("DocDate");

            JSONArray typeNoJsonArray = jsonObject.getJSONArray("Type_NO");
            // Each pair of lists is replaced with new lists before the loop, so a refresh replaces
            // the entries instead of appending to them.
            typeNameList = new ArrayList<String>();
            typeNoList = new ArrayList<String>();
            for (int i = 0; i < typeNoJsonArray.length(); i++) {
                JSONObject json = typeNoJsonArray.getJSONObject(i);
                typeName = json.getString("CODE_NM");
                typeno = json.getString("CODE_NO");
                typeNameList.add(typeName);
                typeNoList.add(typeno);

            }

            JSONArray permArray = jsonObject.getJSONArray("PermissionType_NO");
            codeNameList = new ArrayList<String>();
            codeNoList = new ArrayList<String>();
            for (int i = 0; i < permArray.length(); i++) {
                JSONObject permJson = permArray.getJSONObject(i);
                permName = permJson.getString("PRMSN_NM");
                permNo = permJson.getString("PRMSN_NO");
                Log.d("Jorvan", permName);
                codeNameList.add(permName);
                codeNoList.add(permNo);
            }


            JSONArray workPeriodNameArray = jsonObject.getJSONArray("workPerod_no");
            workPeriodNameList = new ArrayList<String>();
            workPeriodNoList = new ArrayList<String>();
            for (int i = 0; i < workPeriodNameArray.length(); i++) {
                JSONObject jsonWorkper = workPeriodNameArray.getJSONObject(i);
                workPeriodName = jsonWorkper.getString("WPRD_NM");
                workPeriodNo = jsonWorkper.getString("WPRD_NO");
                Log.d("periodName", workPeriodName);
                workPeriodNameList.add(workPeriodName);
                workPeriodNoList.add(workPeriodNo);
            }


            // ErrNo is set from the server's err_no only after all three arrays parse. A
            // non-numeric err_no throws NumberFormatException, which becomes ErrNo 1001.
            ErrNo = Integer.parseInt(jsonObj.getJSONObject("Result").getString("err_no").toString());
        } else if ("NoConnect".equals(jsonStr)) {
            ErrNo = 1002;
        } else {
            ErrNo = 1002;
        }
    }

    /**
     * Loads the selected permission type's limits. It then starts the first timing fetch for the
     * current work period.
     */
    class GetPermValidations extends AsyncTask<Void, Void, String> {

        ProgressDialog progressDialog;
        // This task's own copy of the result, read by onPostExecute.
        String ErrMsg;
        int ErrNo;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(PermissionRequest_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {


            try {
                getpermissionValidations();
                ErrNo = PermissionRequest_Activity.this.ErrNo;
                ErrMsg = PermissionRequest_Activity.this.ErrMsg;
            } catch (JSONException je) {
                je.printStackTrace();
                ErrNo = 10;
                ErrMsg = "Exception\n" + je.getMessage();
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

            // Integer division by 60 turns minutes into whole hours and drops the remainder. For
            // example, MAX_LMT_DAY "150" gives 150 / 60 = 2, so hrsinday is "2". The default "120"
            // gives "2" as well.
            if (ErrNo == 0) {

                if (maxhrsDay.trim().length() != 0) {
                    hrsinday = "" + Long.parseLong(maxhrsDay) / 60;
                }

                if (maxhrsPrd.trim().length() != 0) {
                    hrsinPrd = "" + Long.parseLong(maxhrsPrd) / 60;
                }
                Log.d("maxhrsPrd", maxhrsPrd + " " + maxhrsDay + " " + hrsinPrd + " " + hrsinday);

            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }


            // This runs whatever ErrNo was. workPeriodNo here is either the selected period or the
            // last one parsed. Setting workPeriodflag lets later work-period selections fetch
            // timings on their own.
            if (workPeriodNo.trim().length() != 0) {
                GetTimings getTimings = new GetTimings();
                getTimings.execute();
                workPeriodflag = true;
            }
            super.onPostExecute(s);
        }


    }

    /**
     * Only the first element of PRMSN_DTLS is read. An empty array throws JSONException in
     * getJSONObject(0). optString returns "" for a missing key, and that case falls back to "120"
     * minutes for each limit.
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
            maxhrsPrd = jsonObject.optString("MAX_LMT_PRD");
            if (maxhrsPrd.length() == 0) {
                maxhrsPrd = "120";
            }

            maxhrsDay = jsonObject.optString("MAX_LMT_DAY");

            if (maxhrsDay.length() == 0) {
                maxhrsDay = "120";
            }


            ErrNo = 0;
        } else if ("NoConnect".equals(jsonStr)) {
            ErrNo = 1002;
        } else {
            ErrNo = 1002;
        }
    }

    /**
     * Loads the start and end times of the selected work period.
     */
    class GetTimings extends AsyncTask<Void, Void, String> {

        ProgressDialog progressDialog;
        // This task's own copy of the result, read by onPostExecute.
        String ErrMsg;
        int ErrNo;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(PermissionRequest_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {


            try {
                getTimings();
                ErrNo = PermissionRequest_Activity.this.ErrNo;
                ErrMsg = PermissionRequest_Activity.this.ErrMsg;
            } catch (JSONException je) {
                je.printStackTrace();
                ErrNo = 10;
                ErrMsg = "Exception\n" + je.getMessage();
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

                Log.d("timindas", periodFTime + " " + periodTTime);
                // The times are parsed with the MM-dd-yyyy HH:mm:ss pattern only so they can be
                // logged. A ParseException, such as for an empty time, is printed, and the stored
                // strings stay as the server sent them.
                SimpleDateFormat sdf=new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
                try {
                    Date dt1=sdf.parse(periodFTime);
                    Date dt2=sdf.parse(periodTTime);
                    Log.d("fromTime",dt1.getTime()+" "+dt2.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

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

    /**
     * The URL is built from the employee number and workPeriodNo. Only the first element of
     * PRMSN_DTLS is read, and a missing F_TIME or T_TIME becomes "". Both strings are passed to
     * setTimeP on the next picker click.
     */
    private void getTimings() throws JSONException {
        ErrNo = 1001;
        ErrMsg = "";
        WsPublicVar wsPublicVar = new WsPublicVar(this);
        String MethodsUrl = wsPublicVar.GetTimings(globalVar.getEmpno(""), workPeriodNo);
        ServiceHandler sh = new ServiceHandler(this);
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
     * Reads the form values on the UI thread in onPreExecute. It then posts them as one request
     * and closes the screen on success.
     */
    class InsertPermissionData extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        String idocno = "";
        String idocDate = "";
        String iempno = "";
        String iReason = "";
        String fromTime = "";
        String toTime = "";
        String durHours = "";
        String ibrusr = "";
        String ibrno = "";
        String currDate = "", iyear = "";


        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(PermissionRequest_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();

            // The document number comes from the field, but DOC_DATE is the device's current
            // date-time from globalVar, not the server's docDate.
            idocno = et_docno.getText().toString();
            idocDate = globalVar.getCurrentDateTime();
            currDate = globalVar.getDate();
            Log.d("iDocdate", idocDate);
            iempno = globalVar.getEmpno("");


            // The document date carries the year first and the period second
            String[] newVal = docDate.split("-");
            if (newVal.length > 1) {
                Yr_No = newVal[0];
                Prd_No = newVal[1];
            }


            // A colon becomes a dot, so "01:30" is sent as "01.30". This is the same digits with a
            // new separator, not decimal hours.
            durHours = et_perhrs.getText().toString().replace(":", ".");
            iReason = et_reason.getText().toString();

            // Each time is prefixed with globalVar.getDate() and a space to form a date-time. An
            // empty field leaves the value as "", though save validation already requires both
            // times.
            if (et_fromtime.getText().toString().trim().length() != 0) {
                fromTime = currDate + " " + et_fromtime.getText().toString();
            }

            if (et_totime.getText().toString().trim().length() != 0) {
                toTime = currDate + " " + et_totime.getText().toString();
            }

            ibrusr = globalVar.getAccountantUnit("");
            ibrno = globalVar.getBrnach("");

            iyear = globalVar.getYear("");
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                // Unlike the other tasks, ErrMsg here is the bare exception message with no
                // "Exception" prefix, and no stack trace is printed.
                insertPermissionsData();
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
         * Builds a one-element JSON array under PRMSN_DTLS and posts it with makeServicePostCall.
         * The reason text goes in both DOC_DSC and REASON. AUID takes the user id and USERID takes
         * the accountant unit.
         */
        private void insertPermissionsData() throws JSONException, Exception {

            ErrNo = 1001;
            ErrMsg = "";

            WsPublicVar wsPublicVar = new WsPublicVar(PermissionRequest_Activity.this);
            JSONObject insertJson = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject connectionPara = new JSONObject();

            insertJson.put("WPRD_NO", workPeriodNo);
            insertJson.put("TYP_NO", typeno);
            insertJson.put("DOC_NO", idocno);
            insertJson.put("DOC_DATE", idocDate);
            insertJson.put("DOC_DSC", iReason);
            insertJson.put("PRMSN_TYPE_NO", codeNo);
            insertJson.put("EMP_NO", iempno);
            insertJson.put("FROM_TIME", fromTime);
            insertJson.put("TO_TIME", toTime);
            insertJson.put("DUR_HOURS", durHours.replaceAll(":", "."));
            insertJson.put("REASON", iReason);
            insertJson.put("AUID", globalVar.getUserId(""));
            insertJson.put("USERID", ibrusr);
            insertJson.put("BR_NO", ibrno);
            insertJson.put("BR_YEAR", iyear);
            insertJson.put("HRS_IN_DAY", hrsinday);
            insertJson.put("HRS_IN_PRD", hrsinPrd);
            insertJson.put("Prd_No", Prd_No);
            insertJson.put("Yr_No", Yr_No);
            jsonArray.put(insertJson);

            Log.d("Permissionpayload", jsonArray.toString());
            connectionPara.put("PRMSN_DTLS", jsonArray);
            Log.d("postPaylload", connectionPara.toString());

            String MethodsUrl = wsPublicVar.insertPermissionsData();
            Log.d("Jorvan", MethodsUrl);
            ServiceHandler sh = new ServiceHandler(PermissionRequest_Activity.this);
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionPara.toString());
            Log.d("jsonStr", "" + jsonStr);
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONObject resultJsonObject = jsonObject.getJSONObject("Result");
                // The server's Result.err_no becomes ErrNo, and onPostExecute maps it to success
                // or a message.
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
        protected void onPostExecute(Void aVoid) {

            progressDialog.dismiss();

            if (ErrNo == 0) {
                // On success, "update" is set to true in the UpdateMyRequest preferences. commit
                // writes it synchronously before the toast and finish close the form.
                SharedPreferences.Editor editor = getSharedPreferences(
                        "UpdateMyRequest", MODE_PRIVATE).edit();

                editor.putBoolean("update", true);
                editor.commit();
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.msg_inserted_successfully), Toast.LENGTH_SHORT).show();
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
     * Uses the application context and a long toast, so the message stays on screen after finish
     * closes the activity.
     */
    public void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

    }
}
