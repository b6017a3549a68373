/*
 * Loads one miscellaneous request by the serial passed in the "DocSrl" extra, shows it in a form,
 * and lets the user update, delete or reload it through the options menu. onCreate wires the date
 * and time pickers and starts GetMiscellaneousDetails, which fills the form and the type spinner
 * and sets typeno and docSeq; UpdateMiscellaneousData later reads those back into its payload. All
 * three AsyncTasks share the activity fields ErrNo and ErrMsg: the background step sets them, and
 * onPostExecute reads them to choose a toast. The "approved" extra decides which menu appears and
 * whether the fields are locked.
 */
package com.jaldeto.oess.employeeservice;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.widget.Toast;

import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.gen.Utilities;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiscellaneousUpdate_Activity extends BaseActivity
{
    /**
     * Status code shared by all three tasks: 0 means success, 10 a JSON failure, 1001 any other
     * exception, 1002 no response, and other values come from the server's err_no.
     */
    GlobalVar globalVar;
    int ErrNo;
    /**
     * approvedflag starts as "0" but onCreate replaces it with the "approved" extra; "0" means
     * editable, while "1" or "2" means read-only with a refresh menu.
     */
    String ErrMsg, approvedflag = "0";
    LinearLayout ll_date, ll_dur_days, ll_dur_hrs, ll_empname, ll_empno, ll_type;
    TextInputLayout til_type;
    EditText ed_type, ed_docno, ed_docdate, ed_empno, ed_fromdate, ed_todate, ed_duration, ed_fromtime, ed_totime, ed_hrs, ed_reason, ed_empName;
    Spinner sp_empno, sp_type;
    ArrayList<String> typeNames = new ArrayList<>(), typenos = new ArrayList<>();
    /**
     * typeno is first set from the loaded details and then by the spinner listener; docSeq is set
     * only by the details load; docSrl comes from the intent. All three are sent back by the
     * update task.
     */
    String typeno = "", docSeq = "", docSrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miscellaneousapproveform);
        docSrl = getIntent().getStringExtra("DocSrl");
        approvedflag = getIntent().getStringExtra("approved");
        Log.d("docSrl", docSrl);
        globalVar = new GlobalVar(this);

        ed_type = (EditText) findViewById(R.id.maf_ed_type);
        ed_docno = (EditText) findViewById(R.id.maf_ed_docNo);
        ed_docdate = (EditText) findViewById(R.id.maf_ed_docdate);
        ed_empno = (EditText) findViewById(R.id.maf_ed_empno);
        ed_fromdate = (EditText) findViewById(R.id.maf_ed_fromdate);
        ed_todate = (EditText) findViewById(R.id.maf_ed_todate);
        ed_duration = (EditText) findViewById(R.id.maf_ed_duration);
        ed_fromtime = (EditText) findViewById(R.id.maf_ed_ftime);
        ed_totime = (EditText) findViewById(R.id.maf_ed_ttime);
        ed_hrs = (EditText) findViewById(R.id.maf_ed_durhours);
        ed_reason = (EditText) findViewById(R.id.maf_ed_reason);
        ed_empName = (EditText) findViewById(R.id.maf_ed_name);
        til_type = (TextInputLayout) findViewById(R.id.type);

        sp_type = (Spinner) findViewById(R.id.sp_maf_type);
        ll_type = (LinearLayout) findViewById(R.id.ll_maf_type);
        ll_empname = (LinearLayout) findViewById(R.id.ll_maf_name);
        ll_date = (LinearLayout) findViewById(R.id.ll_maf_date);

        // The spinner row replaces the plain type text field, so the spinner is shown and til_type
        // and ed_type are hidden.
        ll_type.setVisibility(View.VISIBLE);
        ll_date.setVisibility(View.VISIBLE);
        til_type.setVisibility(View.GONE);
        ed_empno.setVisibility(View.VISIBLE);
        ed_type.setVisibility(View.GONE);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.title_miss_update);
        // This replaces the title set just above, so only the approved flag decides which title is
        // finally shown.
        if (approvedflag.equals("0"))
        {
            getSupportActionBar().setTitle(R.string.title_miss_update);
        } else
        {
            getSupportActionBar().setTitle(R.string.mnu_miscellaneous);
        }
        // These are placeholders shown until the details arrive; on success the document date is
        // replaced by the server's date, while the employee number and name stay as they are.
        ed_docdate.setText(globalVar.getCurrentDate());
        ed_empno.setText(globalVar.getEmpno(""));
        ed_empName.setText(globalVar.getUserName(""));
        ed_fromdate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The same GlobalVar call serves both date fields; it receives the from, to and
                // duration fields, and its last argument is 0 here and 1 in the to-date listener.
                globalVar.setdate(MiscellaneousUpdate_Activity.this, ed_fromdate, ed_todate, ed_duration, 0);
            }
        });
        ed_todate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A to-date can be picked only after a from-date exists; otherwise a toast asks
                // for the from-date first.
                if (ed_fromdate.getText().toString().length() == 0)
                    Toast.makeText(getApplicationContext(), R.string.msg_alert_fromdate, Toast.LENGTH_SHORT).show();
                else
                    globalVar.setdate(MiscellaneousUpdate_Activity.this, ed_fromdate, ed_todate, ed_duration, 1);
            }
        });
        ed_fromtime.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The time fields work like the date fields: they share one GlobalVar call, which
                // receives the hours field, and the last argument is 0 here and 1 for the to-time.
                globalVar.setTime(MiscellaneousUpdate_Activity.this, ed_fromtime, ed_totime, ed_hrs, 0);
            }
        });
        ed_totime.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (ed_fromtime.getText().toString().length() == 0)
                    Toast.makeText(getApplicationContext(), R.string.msg_alert_fromtime, Toast.LENGTH_SHORT).show();
                else
                    globalVar.setTime(MiscellaneousUpdate_Activity.this, ed_fromtime, ed_totime, ed_hrs, 1);
            }
        });

        // The details load runs on every creation, so the form and spinner are always filled from
        // the server, never from saved state.
        GetMiscellaneousDetails getMiscellaneousDetails = new GetMiscellaneousDetails();
        getMiscellaneousDetails.execute();
    }

    /**
     * Replaces the locale on the shared Resources configuration, so later resource lookups on this
     * activity use strings for lang.
     */
    public void setLocale(String lang)
    {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }


    /**
     * Returning false shows no menu. "0" inflates updatemenu, which carries the update and delete
     * items; "1" and "2" inflate only refresh. Any other flag shows nothing.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        boolean show = false;
        if (approvedflag.equals("0"))
        {
            getMenuInflater().inflate(R.menu.updatemenu, menu);
            show = true;
            Log.d("hided", "show options Menu");
        } else if (approvedflag.equals("1") || approvedflag.equals("2"))
        {
            getMenuInflater().inflate(R.menu.refresh_menu, menu);
            show = true;
        } else
            show = false;
        return show;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.update:
                // The checks run in order and the first failure shows one error and stops, so the
                // update is sent only when every check passes. For example, from-date empty and
                // to-date "x" flags the from-date; with both dates empty, the first three checks
                // pass and the reason check runs next.
                if (ed_fromdate.getText().toString().trim().length() == 0 && ed_todate.getText().toString().trim().length() != 0)
                {
                    ed_fromdate.setCursorVisible(false);
                    ed_fromdate.setFocusableInTouchMode(true);
                    ed_fromdate.setFocusable(true);
                    ed_fromdate.requestFocus();
                    globalVar.hideKeyboard(this);
                    // TYPE_NULL keeps the soft keyboard from opening, so the field can still be
                    // focused to show its error but can be filled only by the picker.
                    ed_fromdate.setInputType(InputType.TYPE_NULL);
                    ed_fromdate.setError(getResources().getString(R.string.msg_alert_fromdate));
                } else if (ed_todate.getText().toString().trim().length() == 0 && ed_fromdate.getText().toString().trim().length() != 0)
                {
                    ed_todate.setCursorVisible(false);
                    ed_todate.setFocusableInTouchMode(true);
                    ed_todate.setFocusable(true);
                    ed_todate.requestFocus();
                    globalVar.hideKeyboard(this);
                    ed_todate.setInputType(InputType.TYPE_NULL);
                    ed_todate.setError(getResources().getString(R.string.msg_alert_todate));
                } else if (ed_duration.getText().toString().trim().length() == 0 && ed_fromdate.getText().toString().trim().length() != 0 && ed_todate.getText().toString().trim().length() != 0)
                {
                    ed_duration.setFocusable(true);
                    ed_duration.setError(getResources().getString(R.string.msg_alert_checkDate));
                } else if (ed_reason.getText().toString().trim().length() == 0)
                {
                    ed_reason.setError(getResources().getString(R.string.msg_Enter_Desc));
                } else if (ed_fromtime.getText().toString().trim().length() != 0 && ed_totime.getText().toString().trim().length() == 0)
                {
                    ed_totime.setCursorVisible(false);
                    ed_totime.setFocusableInTouchMode(true);
                    ed_totime.setFocusable(true);
                    ed_totime.requestFocus();
                    globalVar.hideKeyboard(this);
                    ed_totime.setInputType(InputType.TYPE_NULL);
                    ed_totime.setError(getResources().getString(R.string.msg_alert_totime));
                } else if (ed_fromtime.getText().toString().trim().length() != 0 && ed_hrs.getText().toString().trim().length() == 0)
                {
                    ed_hrs.setError(getResources().getString(R.string.msg_alert_checkTime));
                } else
                {
                    UpdateMiscellaneousData updateMiscellaneousData = new UpdateMiscellaneousData();
                    updateMiscellaneousData.execute();
                }
                break;
            // Reloading resets the type lists and refills every field from the server, replacing
            // unsaved edits.
            case R.id.refresh:
                GetMiscellaneousDetails getMiscellaneousDetails = new GetMiscellaneousDetails();
                getMiscellaneousDetails.execute();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            // Delete only asks for confirmation; DeleteMiscellaneousData starts only on the
            // positive button, and the negative button just closes the dialog.
            case R.id.delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.msg_deleted));
                builder.setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        DeleteMiscellaneousData deleteMiscellaneousData = new DeleteMiscellaneousData();
                        deleteMiscellaneousData.execute();
                    }
                });

                builder.setNegativeButton(getString(R.string.btn_no), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
        }
        // Each case breaks out and still falls through to the superclass, whatever the item was.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        Utilities.onBackPressed(this);
    }

    /**
     * Reads the form into local strings in onPreExecute, which runs on the UI thread where views
     * may be read, then posts them from doInBackground and reports the result in onPostExecute.
     */
    class UpdateMiscellaneousData extends AsyncTask<Void, Void, Void>
    {
        ProgressDialog progressDialog;
        /**
         * These starting values are all replaced in onPreExecute before doInBackground reads them.
         */
        String itypno = " ", idocno = " ", idocDate = "", iempno = "", ifdate = "", itdate = "", iftime = "", ittime = "",
                idocdsc = "", iuserid = "", iappdate = "", ibrno = "", iyear = " ", ibrusr = "", idurdays = " ", idurtime = "", Yr_No = "", Prd_No = "";

        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(MiscellaneousUpdate_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            // typeno holds the loaded type code, or the spinner choice if the user changed it.
            itypno = typeno;
            idocno = ed_docno.getText().toString();
            // DOC_DATE is sent as today's date, not the date shown in ed_docdate from the loaded
            // record.
            idocDate = globalVar.getCurrentDate();
            iempno = globalVar.getEmpno("");
            ifdate = ed_fromdate.getText().toString();
            itdate = ed_todate.getText().toString();
            iftime = ed_fromtime.getText().toString();
            ittime = ed_totime.getText().toString();
            idocdsc = ed_reason.getText().toString();
            iuserid = globalVar.getUserId("");
            iappdate = globalVar.getCurrentDateTime();
            ibrno = globalVar.getBrnach("");
            iyear = globalVar.getYear("");
            ibrusr = globalVar.getAccountantUnit("");
            idurdays = ed_duration.getText().toString();
            // Durations are sent with a dot instead of a colon, so an hours field of "02:30" is
            // sent as "02.30"; an empty field sends an empty string.
            if (ed_hrs.getText().length() == 0)
                idurtime = "";
            else
                idurtime = ed_hrs.getText().toString().replace(":", ".");
            // The first two '-'-separated parts of iappdate become YR_NO and PRD_NO. This needs at
            // least two parts; a value with no '-' would throw here on the UI thread, before the
            // task runs.
            String[] newVal = iappdate.split("-");
            Yr_No = newVal[0];
            Prd_No = newVal[1];
            Log.d("valuestoinsert", ifdate + " " + itdate + " " + idurdays);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0)
        {
            // A JSONException, such as a missing "Result" key, maps to 10 and the server-error
            // toast. Any other exception, including a non-numeric err_no, maps to 1001, which
            // shows its raw message.
            try
            {
                updateMiscleniousData();
            } catch (final JSONException je)
            {
                ErrNo = 10;
                ErrMsg = je.getMessage();
            } catch (final Exception e)
            {
                ErrNo = 1001;
                ErrMsg = e.getMessage();
            }
            return null;
        }

        private void updateMiscleniousData() throws JSONException, Exception
        {
            // ErrNo and ErrMsg are shared with the other tasks, so they are reset before this run
            // overwrites them.
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(MiscellaneousUpdate_Activity.this);
            JSONObject insertJson = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject connectionPara = new JSONObject();

            // The key names and string values are what the update service receives; every value is
            // sent as a string, including the durations.
            insertJson.put("TYPE_NO", itypno);
            insertJson.put("DOC_NO", idocno);
            insertJson.put("DOC_DATE", idocDate);
            insertJson.put("EMP_NO", iempno);
            insertJson.put("FROM_DATE", ifdate);
            insertJson.put("TO_DATE", itdate);
            insertJson.put("FROM_TIME", iftime);
            insertJson.put("TO_TIME", ittime);
            insertJson.put("DOC_DESCRIPTION", idocdsc);
            insertJson.put("AD_UID", iuserid);
            insertJson.put("AD_DATE", iappdate);
            insertJson.put("YEAR", iyear);
            insertJson.put("BR_NO", ibrno);
            insertJson.put("BR_USR", ibrusr);
            insertJson.put("DUR_DAYS", idurdays);
            insertJson.put("DUR_HRS", idurtime);
            insertJson.put("PRD_NO", Prd_No);
            insertJson.put("YR_NO", Yr_No);
            insertJson.put("DOC_SRL", docSrl);
            insertJson.put("DOC_SQ", docSeq);

            // The single record is wrapped in an array under "Miscelleneous_Dtls", which is the
            // same envelope the delete task uses.
            jsonArray.put(insertJson);
            connectionPara.put("Miscelleneous_Dtls", jsonArray);
            Log.d("postPaylload", connectionPara.toString());
            String MethodsUrl = wsPublicVar.updateMiscellanousData();
            Log.d("MethodUrl", MethodsUrl);
            ServiceHandler sh = new ServiceHandler(MiscellaneousUpdate_Activity.this);
            Log.d("postData", connectionPara.toString());
            // The handler's reply is one of three things: null, the literal "NoConnect", or a JSON
            // body; only a JSON body is parsed.
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionPara.toString());
            Log.d("jsonStr", String.valueOf(jsonStr));

            if (jsonStr != null && !jsonStr.equals("NoConnect"))
            {
                JSONObject jsonObj = new JSONObject(jsonStr);

                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                // err_no is read as a string and then parsed, so a value like "0" works, while a
                // non-numeric one throws NumberFormatException and ends as 1001.
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
                Log.d("Number", "" + ErrNo);
            } else
            {
                // Both no-response cases give 1002; only the null case also writes an error log.
                if ("NoConnect".equals(jsonStr))
                    ErrNo = 1002;
                else
                {
                    ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            }
        }

        @Override
        protected void onPostExecute(Void result)
        {
            // The dialog is dismissed before the result is checked. Codes not listed here, such as
            // 101 or 102, show nothing, and the activity stays open.
            progressDialog.dismiss();
            if (ErrNo == 0)
            {
                // On success a true "update" flag is written to the "UpdateMyRequest" preferences
                // before finishing. commit writes synchronously, so the value is stored before
                // finish runs.
                SharedPreferences.Editor editor = getSharedPreferences("UpdateMyRequest", MODE_PRIVATE).edit();
                editor.putBoolean("update", true);
                editor.commit();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_updated_successfully), Toast.LENGTH_SHORT).show();
                finish();
            } else if (ErrNo == 1001)
                showMessage(ErrMsg);
            else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10)
                showMessage(getResources().getString(R.string.msg_Error_Server));
            else if (ErrNo == 1002)
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            super.onPostExecute(result);

        }
    }

    /**
     * Fetches the record for docSrl along with the list of types, then fills the form, locks it
     * when the request is not editable, and builds the type spinner.
     */
    class GetMiscellaneousDetails extends AsyncTask<Void, Void, Void>
    {
        ProgressDialog progressDialog;
        /**
         * These hold parsed values between the background step and onPostExecute, so no view is
         * touched off the UI thread.
         */
        String edocno = "", edocDate = "", fDate = "", toDate = "", fTime = "", tTime = "", docDesc = "", durDays = "", durTime = "";

        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(MiscellaneousUpdate_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            try
            {
                getMisclleniusDetails();
            } catch (final JSONException je)
            {
                je.printStackTrace();
                ErrNo = 10;
                ErrMsg = "Exception\n" + je.getMessage();
            } catch (final Exception e)
            {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception\n" + e.getMessage();
            }
            return null;
        }

        private void getMisclleniusDetails() throws JSONException, Exception
        {
            ErrNo = 1001;
            ErrMsg = "";
            // New lists are assigned on the background thread; the spinner adapter is built from
            // them only in onPostExecute.
            typeNames = new ArrayList<>();
            typenos = new ArrayList<>();
            WsPublicVar wsPublicVar = new WsPublicVar(MiscellaneousUpdate_Activity.this);
            // The language flag, defaulting to "1", and docSrl are both passed to the URL builder.
            String MethodsUrl = wsPublicVar.miscellanousDetailsBydocSrl(globalVar.getLangFlag("1"), docSrl);
            Log.d("MethodsUrl", MethodsUrl);
            ServiceHandler sh = new ServiceHandler(MiscellaneousUpdate_Activity.this);
            String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
            if (jsonStr != null && !jsonStr.equals("NoConnect"))
            {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONObject detailJsonObject = jsonObj.getJSONObject("DetilsBySrl");
                // optString gives "" for a missing key, so most fields are optional. DOC_DATE uses
                // getString, though, so a record without it throws and ends as code 10.
                typeno = detailJsonObject.optString("TYP_NO");
                edocno = detailJsonObject.optString("DOC_NO");
                edocDate = detailJsonObject.getString("DOC_DATE");
                docSeq = detailJsonObject.optString("DOC_SQ");
                fDate = detailJsonObject.optString("F_DATE");
                toDate = detailJsonObject.optString("T_DATE");
                fTime = detailJsonObject.optString("F_TIME");
                tTime = detailJsonObject.optString("T_TIME");
                docDesc = detailJsonObject.optString("DOC_DSC");
                durDays = detailJsonObject.optString("DUR_DAY");
                durTime = detailJsonObject.optString("DUR_TIME");

                // The type list is required; a missing "MiscelleneousType_Dtls" throws, while an
                // empty array just leaves the spinner with no items.
                JSONArray jsonArray = jsonObj.getJSONArray("MiscelleneousType_Dtls");
                typeNames.clear();
                typenos.clear();
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    typeNames.add(jsonObject.getString("CODE_NM"));
                    typenos.add(jsonObject.getString("CODE_NO"));
                }
                // err_no is read last, so if an earlier required key is missing, the exception
                // decides ErrNo instead of the server's code.
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
            } else
            {
                if ("NoConnect".equals(jsonStr))
                    ErrNo = 1002;
                else
                {
                    ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            }
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            progressDialog.dismiss();
            if (ErrNo == 0)
            {
                ed_docno.setText(edocno);
                ed_docdate.setText(globalVar.changeFormatDate(edocDate));
                // Empty values are skipped, so a field keeps whatever it already shows; for
                // example, a record with no times leaves both time fields as they are.
                if (fDate.trim().length() != 0)
                    ed_fromdate.setText(globalVar.changeFormatDate(fDate));
                if (toDate.trim().length() != 0)
                    ed_todate.setText(globalVar.changeFormatDate(toDate));
                if (fTime.trim().length() != 0)
                    ed_fromtime.setText(globalVar.changeTimeFormat(fTime));
                if (tTime.trim().length() != 0)
                    ed_totime.setText(globalVar.changeTimeFormat(tTime));
                ed_reason.setText(docDesc);
                ed_duration.setText(durDays);
                ed_hrs.setText(durTime);

                // When the request is not editable, the spinner, pickers and reason field are
                // disabled; ed_duration and ed_hrs are left unchanged.
                if (!approvedflag.equals("0"))
                {
                    sp_type.setEnabled(false);
                    ed_fromdate.setClickable(false);
                    ed_todate.setClickable(false);
                    ed_fromtime.setClickable(false);
                    ed_totime.setClickable(false);
                    ed_reason.setClickable(false);
                    ed_reason.setFocusable(false);
                    ed_reason.setCursorVisible(false);
                    ed_reason.setKeyListener(null);
                }

                ArrayAdapter arrayAdapter = new ArrayAdapter(MiscellaneousUpdate_Activity.this, R.layout.spinner_item, typeNames);
                arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                sp_type.setAdapter(arrayAdapter);

                // Finds the spinner index of the loaded type code; the last match wins, and no
                // match leaves 0. For example, typenos ["3","7"] with typeno "7" gives index 1.
                int typ_no = 0;
                for (int i = 0; i < typenos.size(); i++)
                {
                    if (typenos.get(i).equals(typeno))
                        typ_no = i;
                }
                // setSelection is skipped when the list is empty, so no index is selected in an
                // adapter with no items.
                if (typenos.size() > 0)
                    sp_type.setSelection(typ_no);

                // The listener is attached after the selection is set, and it keeps typeno in step
                // with the spinner. If the initial selection is reported too, an unmatched typeno
                // becomes the first code in the list.
                sp_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                    {
                        typeno = typenos.get(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent)
                    {

                    }
                });

            } else if (ErrNo == 1001)
                showMessage(ErrMsg);
            else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10)
                showMessage(getResources().getString(R.string.msg_Error_Server));
            else if (ErrNo == 1002)
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            else if (ErrNo == 101)
                showMessage(getResources().getString(R.string.msg_err_nodocno));
            else if (ErrNo == 102)
                showMessage(getResources().getString(R.string.msg_err_notypes));
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Posts only the document serial, in the same "Miscelleneous_Dtls" array envelope that the
     * update task uses, and reports the result the same way.
     */
    class DeleteMiscellaneousData extends AsyncTask<Void, Void, Void>
    {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(MiscellaneousUpdate_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0)
        {
            try
            {
                deleteMiscellaneousData();


            } catch (final JSONException je)
            {
                ErrNo = 10;
                ErrMsg = je.getMessage();
            } catch (final Exception e)
            {
                ErrNo = 1001;
                ErrMsg = e.getMessage();
            }
            return null;
        }

        private void deleteMiscellaneousData() throws JSONException, Exception
        {
            // The shared error fields are reset so that values from an earlier task are not
            // reused.
            ErrNo = 1001;
            ErrMsg = "";

            WsPublicVar wsPublicVar = new WsPublicVar(MiscellaneousUpdate_Activity.this);
            JSONObject insertJson = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject connectionPara = new JSONObject();

            insertJson.put("DOC_SRL", docSrl);
            jsonArray.put(insertJson);
            Log.d("Permissionpayload", jsonArray.toString());
            connectionPara.put("Miscelleneous_Dtls", jsonArray);
            Log.d("postPaylload", connectionPara.toString());

            String MethodsUrl = wsPublicVar.deleteMiscellanousData();
            ServiceHandler sh = new ServiceHandler(MiscellaneousUpdate_Activity.this);
            // As with the update, the reply is null, "NoConnect" or a JSON body, and only the body
            // is parsed for "Result".
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionPara.toString());
            Log.d("jsonStr", String.valueOf(jsonStr));

            if (jsonStr != null && !jsonStr.equals("NoConnect"))
            {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
                Log.d("Number", "" + ErrNo);
            } else
            {
                if ("NoConnect".equals(jsonStr))
                    ErrNo = 1002;
                else
                {
                    ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            }
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            progressDialog.dismiss();
            // Success writes the same "UpdateMyRequest" flag as the update and then closes the
            // screen; codes not listed here show no message.
            if (ErrNo == 0)
            {
                SharedPreferences.Editor editor = getSharedPreferences("UpdateMyRequest", MODE_PRIVATE).edit();
                editor.putBoolean("update", true);
                editor.commit();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_deleted_successfully), Toast.LENGTH_SHORT).show();
                finish();
            } else if (ErrNo == 1001)
                showMessage(ErrMsg);
            else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10)
                showMessage(getResources().getString(R.string.msg_Error_Server));
            else if (ErrNo == 1002)
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Every error message, from the server, the connection or an exception, goes through this long
     * toast.
     */
    public void showMessage(String s)
    {
        Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
    }
}
