/*
 * Shows counts of pending, approved, rejected and in-process requests for a chosen year and month,
 * fetched from a web service, and opens the matching request list from each count button. onCreate
 * fills the month names, wires the two spinners and five buttons, then seeds year and month and
 * starts GetRequestCount. That task shows a blocking progress dialog and calls the counts service
 * off the UI thread. It stores the four counts plus an error code and message in activity fields,
 * which onPostExecute reads back on the UI thread to label the buttons or show a toast. The count
 * buttons read the same fields and pass the current year and month on.
 */
package com.jaldeto.oess.employeeservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.jaldeto.oess.Main.Application.LocaleHelper;
import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dashboard_Activity extends BaseActivity {

    Spinner sp_year, sp_month;
    Button btn_rejected, btn_approved, btn_pending, btn_processed, btn_mybranch, btn_year_wise_data;
    GlobalVar globalVar;
    /**
     * Status shared between the background step and onPostExecute: 0 means success, 10 a JSON
     * parse failure, 1001 any other exception (ErrMsg then carries its text), 1002 no usable
     * response; other values come from the server's err_no.
     */
    int ErrNo;
    String ErrMsg;

    /**
     * Each flag lets its spinner ignore its first onItemSelected, which a Spinner fires for its
     * initial item once laid out, so only the explicit request at the end of onCreate loads the
     * first counts.
     */
    boolean yearflag = false, monthflag = false;
    /**
     * Counts survive between requests: a label missing from a later response leaves its old value.
     * A button whose count is 0 ignores clicks.
     */
    int pendingCount = 0, approvedCount = 0, rejectedCount = 0, processedCount = 0;
    /**
     * Query parameters sent to the counts service and forwarded to the request list screen; month
     * is a two-character string such as "01".
     */
    String year = "",month="";
    String[] years = new String[]{"2016"};
    /**
     * Filled in onCreate from string resources, index 0 holding the January label, and shown in
     * sp_month in that order.
     */
    String[] months = new String[12];
    /**
     * The last task started; onDestroy cancels it and dismisses its dialog.
     */
    GetRequestCount requestCountTask;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before any resource lookup, so every getString here uses the
        // locale LocaleHelper picks.
        super.attachBaseContext(LocaleHelper.setLocale(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.mnu_Dshbrd);
        globalVar = new GlobalVar(Dashboard_Activity.this);
        months[0] = getString(R.string.jan);
        months[1] = getString(R.string.feb);
        months[2] = getString(R.string.mar);
        months[3] = getString(R.string.apr);
        months[4] = getString(R.string.may);
        months[5] = getString(R.string.jun);
        months[6] = getString(R.string.jul);
        months[7] = getString(R.string.aug);
        months[8] = getString(R.string.sep);
        months[9] = getString(R.string.oct);
        months[10] = getString(R.string.nov);
        months[11] = getString(R.string.dec);

        btn_mybranch = (Button) findViewById(R.id.btn_mybranch);
        btn_pending = (Button) findViewById(R.id.btn_pending);
        btn_approved = (Button) findViewById(R.id.btn_approved);
        btn_rejected = (Button) findViewById(R.id.btn_rejected);
        btn_processed = (Button) findViewById(R.id.btn_processed);
        btn_year_wise_data = (Button) findViewById(R.id.btn_year_wise_data);

        sp_year = (Spinner) findViewById(R.id.sp_year);
        sp_month = (Spinner) findViewById(R.id.sp_month);

        ArrayAdapter<String> yearsAdapter = new ArrayAdapter<String>(Dashboard_Activity.this, R.layout.spinner_item, years);
        yearsAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
        sp_year.setAdapter(yearsAdapter);
        sp_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Later selections start a fresh count request as long as year holds a value,
                // which the seeding in onCreate guarantees.
                if (yearflag) {
                    year = years[position];
                    if (year.length() != 0)
                        new GetRequestCount().execute();
                } else {
                    yearflag = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        ArrayAdapter<String> monthAdapter = new ArrayAdapter<String>(Dashboard_Activity.this, R.layout.spinner_item, months);
        monthAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
        sp_month.setAdapter(monthAdapter);
        sp_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (monthflag){
                    // Only the first two characters of the selected month label become the month
                    // parameter. A label shorter than two characters would throw
                    // StringIndexOutOfBoundsException here.
                    month = months[position].substring(0, 2);
                    if (month.length() != 0)
                        new GetRequestCount().execute();
                }else{
                    monthflag = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btn_mybranch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Dashboard_Activity.this, MyBranch_Activity.class);
                startActivity(intent);
            }
        });

        btn_year_wise_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Dashboard_Activity.this, MyYearWiseData_Activity.class);
                startActivity(intent);
            }
        });

        btn_processed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the list only when the last successful fetch reported at least one
                // request; the extras carry the current year and month.
                if (processedCount != 0) {
                    Intent intent = new Intent(Dashboard_Activity.this, ProcessedViewRequests_Activity.class);
                    intent.putExtra("year", year);
                    intent.putExtra("month", month);
                    // The four buttons differ only in the process and processmethod codes and
                    // title: pending sends 0/0, approved 1/0, rejected 2/0, and processed 0/1.
                    intent.putExtra("process", "0");
                    intent.putExtra("processmethod", "1");
                    intent.putExtra("Title", getString(R.string.tv_processed));
                    startActivity(intent);
                }
            }
        });

        btn_pending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (pendingCount != 0) {
                    Intent intent = new Intent(Dashboard_Activity.this, ProcessedViewRequests_Activity.class);
                    intent.putExtra("year", year);
                    intent.putExtra("month", month);
                    intent.putExtra("process", "0");
                    intent.putExtra("processmethod", "0");
                    intent.putExtra("Title", getString(R.string.tv_pending));
                    startActivity(intent);
                }
            }
        });

        btn_approved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (approvedCount != 0) {
                    Intent intent = new Intent(Dashboard_Activity.this, ProcessedViewRequests_Activity.class);
                    intent.putExtra("year", year);
                    intent.putExtra("month", month);
                    intent.putExtra("process", "1");
                    intent.putExtra("processmethod", "0");
                    intent.putExtra("Title", getString(R.string.tv_approved));
                    startActivity(intent);
                }
            }
        });

        btn_rejected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (rejectedCount != 0) {
                    Intent intent = new Intent(Dashboard_Activity.this, ProcessedViewRequests_Activity.class);
                    intent.putExtra("year", year);
                    intent.putExtra("month", month);
                    intent.putExtra("process", "2");
                    intent.putExtra("processmethod", "0");
                    intent.putExtra("Title", getString(R.string.tv_rejected));
                    startActivity(intent);
                }
            }
        });

        // Seeds the parameters before the first fetch, because both spinner listeners skip their
        // first event. "01" matches the first month item, and years[0] the only year item.
        year = years[0];
        month = "01";
        new GetRequestCount().execute();
    }


    /**
     * Replaces the locale in the shared Resources configuration, so resources loaded afterwards
     * through getResources use the given language code.
     */
    public void setLocale(String lang) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();

        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    public void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home arrow behaves like the back key; the item still passes to the
        // superclass afterwards.
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (requestCountTask != null) {
            requestCountTask.cancel(true);
            if (requestCountTask.progressDialog != null && requestCountTask.progressDialog.isShowing()) {
                requestCountTask.progressDialog.dismiss();
            }
        }
        super.onDestroy();
    }


    class GetRequestCount extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            requestCountTask = this;
            progressDialog = new ProgressDialog(Dashboard_Activity.this);
            // Not cancelable, so the screen stays blocked until onPostExecute dismisses the
            // dialog, whatever the outcome.
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Exceptions are turned into ErrNo values rather than rethrown. For example, a
                // non-numeric err_no makes Integer.parseInt throw NumberFormatException, which
                // lands in the generic catch as 1001 and is later shown as a toast with its
                // message.
                getRequests();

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

        private void getRequests() throws JSONException {
            // Resets the status at the start of every run, so a previous request's code or message
            // is never reused.
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(Dashboard_Activity.this);
            String MethodsUrl = wsPublicVar.RequestsCount(year, month);
            String jsonStr = new ServiceHandler(Dashboard_Activity.this).makeServiceCall(MethodsUrl, 1);
            // Both a null reply and the "NoConnect" reply from ServiceHandler end as 1002, the
            // connection error.
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONArray jsonArray = (JSONArray) jsonObj.getJSONArray("BadgeRequest");
                // Entries are matched by their label field; unknown labels are ignored, and a
                // missing value reads as 0 through optInt.
                for (int i = 0; i < jsonArray.length(); i++) {
                    final JSONObject jsonObject = (JSONObject) jsonArray.getJSONObject(i);
                    if (jsonObject.optString("label").equals("PENDNG_REQ")) {
                        pendingCount = jsonObject.optInt("value");
                    } else if (jsonObject.optString("label").equals("APPRV_REQ")) {
                        approvedCount = jsonObject.optInt("value");

                    } else if (jsonObject.optString("label").equals("REJECTED_REQ")) {
                        rejectedCount = jsonObject.optInt("value");

                    } else if (jsonObject.optString("label").equals("REQUEST_IN_PRCSS")) {
                        processedCount = jsonObject.optInt("value");

                    }
                }
                // Getting Result with getJSONObject throws JSONException when it is absent, giving
                // ErrNo 10 even though the counts above were already updated.
                JSONObject resultJsonObject = (JSONObject) jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
                ErrMsg = resultJsonObject.optString("err_msg").toString();

            } else if ("NoConnect".equals(jsonStr)) {
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
            }
        }


        @Override
        protected void onPostExecute(Void s) {
            progressDialog.dismiss();
            // Only these codes produce visible feedback; any other server err_no closes the dialog
            // silently and leaves the button texts unchanged.
            if (ErrNo == 0) {
                // Labels are built from the count plus fixed English text, e.g. a count of 3 shows
                // "3 Pending".
                btn_rejected.setText(rejectedCount + "  Rejected");
                btn_approved.setText(approvedCount + " Approved");
                btn_pending.setText(pendingCount + " Pending");
                btn_processed.setText(processedCount + " Processed");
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
