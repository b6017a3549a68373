/*
 * Edits one leave entry that is already held in the shared GlobalVar.leaveValues list, found by
 * the index passed in the "RecordVAlue" extra. The form is filled from that entry, and the
 * vacation spinner is built from GlobalVar.holidayNames and holidayNos. Picking a different
 * vacation type starts GetHolidayBalance, which posts to a web service and writes the returned
 * balance back into the form. Save checks the fields and replaces the entry at the same index.
 * Delete removes the entry. Both then finish the activity. Results and errors pass from the
 * background task to the UI thread through the shared holidayBalance, ErrNo and ErrMsg fields.
 */
package com.jaldeto.oess.employeeservice;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.gen.Utilities;
import com.jaldeto.oess.model.InsertLeaveItem;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveRecordUpdate_Activity extends BaseActivity
{
    EditText ed_fromDate,ed_toDate,ed_noOfDays,ed_description,ed_holidayBalance;
    GlobalVar globalVar;
    /**
     * ErrNo and ErrMsg are written by GetHolidayBalance on its background thread and read in
     * onPostExecute: 0 means success, 10 a JSON failure, 1001 a general failure with a message,
     * 1002 no connection, and 50 or 100 come from the server's err_no.
     */
    int ErrNo= 0;
    String ErrMsg = "";
    /**
     * Starts with the entry's stored balance, is reset to "0" when another type is picked and is
     * overwritten by each successful service lookup; the date listeners parse it with
     * Integer.parseInt, so it must hold digits when a date field is tapped.
     */
    String holidayBalance="0";
    /**
     * Index into GlobalVar.leaveValues; the same index is used to read the entry, to replace it on
     * save and to remove it on delete.
     */
    int value=0;
    Spinner sp_vacation;
    ArrayList<String> vacationNames;
    ArrayList<String> vacationNos;
    String vacationNo;
    String vacationName;
    TextView updateLeave;
    String status="";
    /**
     * Stays false until the first onItemSelected call, which fires when the spinner shows its
     * preselected item, so opening the screen does not start a balance lookup.
     */
    Boolean vacationFlag=false;
    /**
     * sqno and docNo are copied from the entry and handed back unchanged when it is saved.
     */
    String Defaultlang ="",sqno="",docNo="";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addleave);
        updateLeave = (TextView)findViewById(R.id.addleave_title);
        updateLeave.setText(getString(R.string.tv_UpdateLeave));
        // Both extras are read without a null check, so the starting intent must carry them.
        value= this.getIntent().getExtras().getInt("RecordVAlue");
        status = this.getIntent().getExtras().getString("status");
        Log.d("RecordVAlue",value +" ");
        /// to get locale values
        globalVar = new GlobalVar(LeaveRecordUpdate_Activity.this);
        Defaultlang = Locale.getDefault().getLanguage();
        globalVar.getlangValue(Defaultlang);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.tv_UpdateLeave);

         vacationNames = new ArrayList<>();
         vacationNos = new ArrayList<>();
         vacationNames.addAll(GlobalVar.holidayNames);
         vacationNos.addAll(GlobalVar.holidayNos);
        sp_vacation = (Spinner)findViewById(R.id.sp_vac_type);
        ed_fromDate = (EditText) findViewById(R.id.aal_et_fDate);
        ed_toDate = (EditText) findViewById(R.id.aal_et_tDate);
        ed_noOfDays = (EditText) findViewById(R.id.aal_noofdays);
        ed_holidayBalance = (EditText)findViewById(R.id.aal_holiday_balance);
        ed_description = (EditText) findViewById(R.id.aal_description);
        // The index must exist in GlobalVar.leaveValues; otherwise get throws and the screen
        // cannot open.
        final InsertLeaveItem insertLeaveItem = GlobalVar.leaveValues.get(value);
        Log.d("insertLeaveItem",insertLeaveItem.getFromDate() +" "+insertLeaveItem.getVacno()+" "+insertLeaveItem.getReason()+" "+insertLeaveItem.getToDate()+" "+ insertLeaveItem.getNoOfDays());
        ed_fromDate.setText(insertLeaveItem.getFromDate());
        ed_toDate.setText(insertLeaveItem.getToDate());
        ed_noOfDays.setText(insertLeaveItem.getNoOfDays());
        ed_holidayBalance.setText(insertLeaveItem.getHolidayBalance());
        ed_description.setText(insertLeaveItem.getReason());
        holidayBalance = insertLeaveItem.getHolidayBalance();
        sqno = insertLeaveItem.getDocsequence();
        docNo = insertLeaveItem.getDocNo();
        ArrayAdapter<String> vacationAdapter = new ArrayAdapter<String>(this,R.layout.spinner_item,vacationNames);
        vacationAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
        sp_vacation.setAdapter(vacationAdapter);
        int vacNo=0;
        // Finds the spinner position whose number equals the entry's vacno; the last match wins,
        // and with no match the position stays 0, so the first type is shown.
        for(int i=0;i<vacationNos.size();i++)
        {
            if(vacationNos.get(i).equals(insertLeaveItem.getVacno()))
            {
                vacNo = i;
            }
        }
        if(vacationNos.size()>0)
            sp_vacation.setSelection(vacNo);
        sp_vacation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // These run on every call, including the skipped first one, so vacationNo and
                // vacationName already hold the preselected type when Save builds the new entry.
                vacationNo = vacationNos.get(position);
                vacationName = vacationNames.get(position);
                if(vacationFlag)
                {
                    holidayBalance = "0";
                    ed_holidayBalance.setText(holidayBalance);
                    GetHolidayBalance getHolidayBalance = new GetHolidayBalance();
                    getHolidayBalance.execute();
                }
                vacationFlag = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ed_fromDate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Mode 0 picks the from date; the current balance is passed as the largest number
                // of days allowed.
                int maxholidays = Integer.parseInt(holidayBalance);
                // @Parm 0 from date  1 todate
                globalVar.setdateforLeave(LeaveRecordUpdate_Activity.this,ed_fromDate,ed_toDate,ed_noOfDays,0,maxholidays);
            }
        });
        ed_toDate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // The to date (mode 1) can only be picked after a from date exists, since the day
                // count depends on both.
                if(ed_fromDate.getText().toString().length() ==0){
                    Toast.makeText(getApplicationContext(), R.string.msg_alert_fromdate, Toast.LENGTH_SHORT).show();
                }else{
                    int maxholidays = Integer.parseInt(holidayBalance);
                    globalVar.setdateforLeave(LeaveRecordUpdate_Activity.this,ed_fromDate,ed_toDate,ed_noOfDays,1,maxholidays);
                }
            }
        });
    }
    public void setLocale(String lang)
    {
        Resources res = getResources();
        // Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.save_menu, menu);
        // The delete item is added only for entries whose status is "new"; other entries can only
        // be saved.
        if(status.equals("new"))
        {
            getMenuInflater().inflate(R.menu.delete_menu, menu);
        }
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.msg_deleted));
                builder.setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removing by index moves every later entry down by one position.
                        GlobalVar.leaveValues.remove(value);
                        finish();
                    }
                });

                builder.setNegativeButton(getString(R.string.btn_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });

                builder.show();
                break;

            case R.id.save:
                // Checks run in this order and stop at the first empty or invalid field, so only
                // that field shows an error.
                if (ed_fromDate.getText().toString().trim().length() == 0)
                {
                    ed_fromDate.setCursorVisible(false);
                    ed_fromDate.setFocusableInTouchMode(true);
                    ed_fromDate.setFocusable(true);
                    ed_fromDate.requestFocus();
                    GlobalVar.hideKeyboard(LeaveRecordUpdate_Activity.this);
                    // TYPE_NULL stops the soft keyboard from opening on a field that is meant to
                    // be filled through the date picker.
                    ed_fromDate.setInputType(InputType.TYPE_NULL);
                    ed_fromDate.setError(getResources().getString(R.string.msg_alert_fromdate));
                } else if (ed_toDate.getText().toString().trim().length() == 0) {
                    ed_toDate.setCursorVisible(false);
                    ed_toDate.setFocusableInTouchMode(true);
                    ed_toDate.setFocusable(true);
                    ed_toDate.requestFocus();
                    GlobalVar.hideKeyboard(LeaveRecordUpdate_Activity.this);
                    ed_toDate.setInputType(InputType.TYPE_NULL);
                    ed_toDate.setError(getResources().getString(R.string.msg_alert_todate));
                } else if (ed_noOfDays.getText().toString().trim().length() == 0) {
                    ed_noOfDays.requestFocus();
                    ed_noOfDays.setError(getResources().getString(R.string.msg_alert_checkDate));
                } else if (ed_description.getText().toString().trim().length() == 0) {
                    ed_description.requestFocus();
                    ed_description.setError(getResources().getString(R.string.msg_Enter_Desc));
                }else if(Integer.parseInt(ed_noOfDays.getText().toString().trim())> Integer.parseInt(ed_holidayBalance.getText().toString().trim()))
                {
                    ed_holidayBalance.setFocusable(true);
                    ed_holidayBalance.setError(getResources().getString(R.string.msg_less_holiday));
                }else
                {
                    // set keeps the entry at its original position instead of adding a copy;
                    // holidayBalance is taken from the field, which may have been updated by the
                    // last lookup.
                    GlobalVar.leaveValues.set(value,new InsertLeaveItem(vacationName,vacationNo,ed_fromDate.getText().toString(),ed_toDate.getText().toString(),ed_noOfDays.getText().toString()
                            ,holidayBalance,ed_description.getText().toString(),sqno,"",docNo));
                    finish();
                }
                break;
            default:
                break;
        }
        // The super call still runs after the cases above have done their work.
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed()
    {
        Utilities.onBackPressed(this);
    }
    public void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /////////////////////////////////// class to Get Holiday Balance //////////////////////////////////////////////////////////////////////
    class GetHolidayBalance extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        public GetHolidayBalance() {
        }
        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so the form is blocked until onPostExecute dismisses
            // it.
            progressDialog = new ProgressDialog(LeaveRecordUpdate_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... params) {
            // A JSONException maps to error 10 (server error message); any other exception maps to
            // 1001, and its message is shown as is.
            try {
                // getting holiday balance
                getholidayBalance(vacationNo);
            } catch (JSONException je) {
                ErrNo = 10;
                ErrMsg = je.getMessage();
            } catch (Exception e) {
                ErrNo = 1001;
                ErrMsg = e.getMessage();
            }
            return null;
        }
        private void getholidayBalance(String param) throws JSONException,Exception
        {
            // Clears the error state left by an earlier lookup before the new request starts.
            ErrNo = 1001;
            ErrMsg = "";

            WsPublicVar wsPublicVar = new WsPublicVar(LeaveRecordUpdate_Activity.this);
            JSONObject connectionParaJson = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject connectionPara = new JSONObject();
            // Body sent: {"Holiday_Dtls":[{"EMP_NO":…, "DOC_DATE": current date, "HLDY_NO":
            // selected vacation number}]}.
            connectionParaJson.put("EMP_NO", globalVar.getEmpno(""));
            connectionParaJson.put("DOC_DATE",globalVar.getCurrentDate());
            connectionParaJson.put("HLDY_NO", vacationNo);
            jsonArray.put(connectionParaJson);
            connectionPara.put("Holiday_Dtls",jsonArray);

            Log.d("postPaylload", connectionPara.toString());

            String MethodsUrl = wsPublicVar.GetHolidayBalance();
            ServiceHandler sh = new ServiceHandler(LeaveRecordUpdate_Activity.this);
            // The text "NoConnect" is the handler's reply when no connection could be made; both
            // it and a null reply become error 1002.
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionPara.toString());

            Log.d("jsonStr", jsonStr);

            if (jsonStr != null && !jsonStr.equals("NoConnect")) {

                JSONObject jsonObj = new JSONObject(jsonStr);
                // HLDY is kept only when the server reports success and the field is present.
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                // err_no from the "Result" object becomes ErrNo directly, so 0 means success.
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
                if (ErrNo == 0 && jsonObj.has("HLDY")) {
                    holidayBalance = jsonObj.getString("HLDY");
                }

            }else if (jsonStr.equals("NoConnect"))
            {
                ErrNo = 1002;
            }
            else
            {
                ErrNo = 1002;
            }
        }
        @Override
        protected void onPostExecute(Void aVoid) {

            progressDialog.dismiss();

            // Only the listed codes produce feedback; any other non-zero err_no leaves the screen
            // unchanged after the dialog closes.
            if (ErrNo == 0) {

                ed_holidayBalance.setText(holidayBalance);

            }
            else if (ErrNo == 1001)
            {
                showMessage(ErrMsg);
            }
            else if(ErrNo == 50 || ErrNo ==100 || ErrNo ==10)
            {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            }
            else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(aVoid);
        }
    }
}
