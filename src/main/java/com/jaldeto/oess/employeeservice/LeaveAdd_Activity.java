/*
 * Lets the user build one leave request: pick a leave type, pick from and to dates, see the
 * remaining balance for that type, enter a description and save. Leave types come from two
 * parallel static lists in GlobalVar. Each spinner selection starts GetHolidayBalance, which posts
 * the employee, today's date and the type number to a web service and stores the returned balance
 * in holidayBalance. The date pickers use that balance as their day limit. Saving checks the
 * fields in order, then appends an InsertLeaveItem to the shared GlobalVar.leaveValues list and
 * closes. The background task and the UI share vacationNo, holidayBalance, ErrNo and ErrMsg.
 */
package com.jaldeto.oess.employeeservice;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class LeaveAdd_Activity extends BaseActivity {
    Spinner sp_vacation;
    /**
     * Display names for the spinner; index i here always pairs with index i in vacationNos.
     */
    ArrayList<String> vacationNames;
    ArrayList<String> vacationNos;

    EditText ed_fromDate, ed_toDate, ed_noOfDays, ed_holidayBalance, ed_description;

    GlobalVar globalVar;
    String Defaultlang = "";

    /**
     * Status of the last balance request, written by GetHolidayBalance and read in its
     * onPostExecute: 0 for success, 10 for a JSON error, 1001 for any other exception, 1002 for no
     * connection, otherwise the server's err_no.
     */
    int ErrNo = 0;
    String ErrMsg = "";
    /**
     * Kept as the raw text of the server's HLDY field; it starts at "0", so the date pickers get a
     * limit of 0 until the first fetch succeeds.
     */
    String holidayBalance="0";
    String holidayDays="0";
    /**
     * Both are set together from the selected spinner position, then read by the balance request
     * and by save.
     */
    String vacationNo,vacationName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        globalVar = new GlobalVar(LeaveAdd_Activity.this);
        Defaultlang = Locale.getDefault().getLanguage();
        // Passes the device's language code, such as "en", to GlobalVar.
        globalVar.getlangValue(Defaultlang);

        setContentView(R.layout.activity_addleave);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.tv_addLeave);

        vacationNames = new ArrayList<>();
        vacationNos = new ArrayList<>();
        // The adapter works on these copies; both copies keep the order of the static lists, so a
        // spinner position maps to the matching number.
        vacationNames.addAll(GlobalVar.holidayNames);
        vacationNos.addAll(GlobalVar.holidayNos);

        sp_vacation = (Spinner) findViewById(R.id.sp_vac_type);
        ed_fromDate = (EditText) findViewById(R.id.aal_et_fDate);
        ed_toDate = (EditText) findViewById(R.id.aal_et_tDate);
        ed_noOfDays = (EditText) findViewById(R.id.aal_noofdays);
        ed_holidayBalance = (EditText) findViewById(R.id.aal_holiday_balance);
        ed_description = (EditText) findViewById(R.id.aal_description);
        ArrayAdapter<String> vacationAdapter = new ArrayAdapter<String>(LeaveAdd_Activity.this,
                R.layout.spinner_item, vacationNames);
        vacationAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);

        sp_vacation.setAdapter(vacationAdapter);
        // Runs for every selection, including the spinner's first one, so a balance is fetched for
        // whichever type is shown.
        sp_vacation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                vacationNo=vacationNos.get(position);
                vacationName=vacationNames.get(position);
                holidayBalance="0";
                ed_holidayBalance.setText(holidayBalance);

                // A new task is created each time because an AsyncTask instance can be executed
                // only once.
                GetHolidayBalance getHolidayBalance=new GetHolidayBalance();
                getHolidayBalance.execute();


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        ed_fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any earlier missing-date error before the picker opens.
                ed_fromDate.setError(null);
                // The current balance text becomes the picker's day limit, so a balance of "12"
                // gives 12; the from field passes 0 and the to field passes 1 as the fifth
                // argument.
                int maxholidays=Integer.parseInt(holidayBalance);
                globalVar.setdateforLeave(LeaveAdd_Activity.this, ed_fromDate, ed_toDate, ed_noOfDays, 0,maxholidays);
            }
        });
        ed_toDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_toDate.setError(null);
                // The to-date picker needs a from-date, so an empty from-date shows a toast
                // instead.
                if (ed_fromDate.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), R.string.msg_alert_fromdate, Toast.LENGTH_SHORT).show();
                } else {
                    int maxholidays = Integer.parseInt(holidayBalance);
                    globalVar.setdateforLeave(LeaveAdd_Activity.this, ed_fromDate, ed_toDate, ed_noOfDays, 1, maxholidays);
                }
            }
        });
    }


    /**
     * Replaces the resources' configuration locale with the given language code, so resources read
     * afterwards use that language.
     */
    public void setLocale(String lang) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf,dm);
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
            case R.id.save:
                // Checks run in this order and stop at the first failure: from-date, to-date, day
                // count, description, then balance. Each failure marks its own field with an error
                // and leaves the screen open.
                if (ed_fromDate.getText().toString().trim().length() == 0) {
                    // date fields are filled by a picker, so keep the soft keyboard away
                    ed_fromDate.setCursorVisible(false);
                    ed_fromDate.setFocusableInTouchMode(true);
                    ed_fromDate.setFocusable(true);
                    ed_fromDate.requestFocus();
                    globalVar.hideKeyboard(LeaveAdd_Activity.this);
                    ed_fromDate.setInputType(InputType.TYPE_NULL);
                    ed_fromDate.setError(getResources().getString(R.string.msg_alert_fromdate));
                    break;
                } else if (ed_toDate.getText().toString().trim().length() == 0) {
                    ed_toDate.setCursorVisible(false);
                    ed_toDate.setFocusableInTouchMode(true);
                    ed_toDate.setFocusable(true);
                    ed_toDate.requestFocus();
                    globalVar.hideKeyboard(LeaveAdd_Activity.this);
                    ed_toDate.setInputType(InputType.TYPE_NULL);
                    ed_toDate.setError(getResources().getString(R.string.msg_alert_todate));
                    break;
                } else if (ed_noOfDays.getText().toString().trim().length() == 0) {
                    ed_noOfDays.requestFocus();
                    ed_noOfDays.setError(getResources().getString(R.string.msg_alert_checkDate));
                    break;

                } else if (ed_description.getText().toString().trim().length() == 0) {
                    ed_description.requestFocus();
                    ed_description.setError(getResources().getString(R.string.msg_Enter_Desc));
                    break;

                } else if (Integer.parseInt(ed_noOfDays.getText().toString().trim()) > Integer.parseInt(ed_holidayBalance.getText().toString().trim())) {
                    ed_holidayBalance.setFocusable(true);
                    ed_holidayBalance.setError(getResources().getString(R.string.msg_less_holiday));
                    break;
                } else {
                    // The three trailing empty strings fill the remaining InsertLeaveItem values,
                    // and holidayBalance is stored exactly as the server returned it.
                    GlobalVar.leaveValues.add(new InsertLeaveItem(
                            vacationName,
                            vacationNo,
                            ed_fromDate.getText().toString(),
                            ed_toDate.getText().toString(),
                            ed_noOfDays.getText().toString(),
                            holidayBalance,
                            ed_description.getText().toString(),
                            "",
                            "",
                            ""));

                    // After finish, control falls through to default and then reaches the super
                    // call below.
                    finish();
                }
            default:
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back handling goes to Utilities, both for the back key and for the home button above.
        Utilities.onBackPressed(this);
    }


    public void showMessage(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Fetches the balance off the main thread and shows a progress dialog from onPreExecute until
     * onPostExecute dismisses it.
     */
    class GetHolidayBalance extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {



            progressDialog = new ProgressDialog(LeaveAdd_Activity.this);

            // The dialog can't be cancelled, so back cannot dismiss it before onPostExecute does.
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                // An exception here overrides ErrNo: 10 for a JSONException, or 1001 with the
                // exception's message for anything else.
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

        private void getholidayBalance(String hId) throws org.json.JSONException, Exception
        {

            // Resets the status for this request; every path below either overwrites ErrNo or
            // throws.
            ErrNo = 1001;
            ErrMsg = "";


            WsPublicVar wsPublicVar = new WsPublicVar(LeaveAdd_Activity.this);
            JSONObject connectionParaJson = new JSONObject();

            JSONArray jsonArray = new JSONArray();

            // Builds {"Holiday_Dtls":[{"EMP_NO":…, "DOC_DATE":…, "HLDY_NO":…}]}, a single object
            // inside an array under Holiday_Dtls.
            JSONObject connectionPara = new JSONObject();
            connectionParaJson.put("EMP_NO",globalVar.getEmpno(""));
            connectionParaJson.put("DOC_DATE", globalVar.getCurrentDate());
            connectionParaJson.put("HLDY_NO", vacationNo);
            jsonArray.put(connectionParaJson);

            connectionPara.put("Holiday_Dtls", jsonArray);
            Log.d("postPaylload", connectionPara.toString());
            String MethodsUrl = wsPublicVar.GetHolidayBalance();
            ServiceHandler sh = new ServiceHandler(LeaveAdd_Activity.this);
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionPara.toString());
            Log.d("jsonStr", String.valueOf(jsonStr));

            // A "NoConnect" reply maps to 1002, and so does any other reply outside this branch.
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);

                // HLDY is kept only when the server reports success and the field is present.
                JSONObject resultJsonObject = jsonObj
                        .getJSONObject("Result");
                // err_no arrives as text inside the Result object and becomes ErrNo, so a server
                // value of 0 counts as success.
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
                if (ErrNo == 0 && jsonObj.has("HLDY")) {
                    holidayBalance = jsonObj.getString("HLDY");
                }
            } else if ("NoConnect".equals(jsonStr)) {
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            // The balance is shown only on success. A balance of exactly "0", after trimming, puts
            // an error on the field and shows a toast.
            if (ErrNo == 0) {
                ed_holidayBalance.setText(holidayBalance);
                ed_holidayBalance.setFocusable(true);
                if (holidayBalance.trim().equals("0")) {


                    ed_holidayBalance.setClickable(true);
                    ed_holidayBalance.setEnabled(true);
                    ed_holidayBalance.setFocusable(true);
                    ed_holidayBalance.setError(getResources().getString(R.string.msg_less_holiday));
                    // The field is disabled after the error is set on it.
                    ed_holidayBalance.setEnabled(false);
                    Toast.makeText(LeaveAdd_Activity.this, getResources().getString(R.string.msg_less_holiday), Toast.LENGTH_SHORT).show();
                }else{

                    // A nonzero balance clears any error left from an earlier type.
                    ed_holidayBalance.setError(null);
                }

            } else if (ErrNo == 1001) {


                // For exceptions other than JSON errors, the user sees the exception's own
                // message.
                showMessage(ErrMsg);
            } else {
                // Codes 50 and 100 only come from the server's err_no. Any code not listed here
                // shows nothing.
                if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {


                    showMessage(getResources().getString(R.string.msg_Error_Server));
                } else if (ErrNo == 1002) {


                    showMessage(getResources().getString(R.string.msg_Error_Connection));
                }
            }

            // Runs on every outcome, after the dialog is gone.
            super.onPostExecute(aVoid);
        }
    }
}
