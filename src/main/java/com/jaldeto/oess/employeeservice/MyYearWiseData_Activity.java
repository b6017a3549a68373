/*
 * Shows an employee's yearly summary as charts. On creation the screen binds five pie charts, a
 * line chart, a horizontal bar chart and their captions, then starts a background task that builds
 * a request string, calls the web service and parses the JSON reply into per-category lists and
 * totals. The task stores an error code and message in fields shared with the screen. When it
 * finishes on the UI thread, it either fills and shows the charts or shows a toast chosen by that
 * code. Each pie shows each item's share of its category total and is hidden with its caption when
 * that total is zero; the bar chart holds one fixed entry.
 */
package com.jaldeto.oess.employeeservice;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.model.HolidayBalance;
import com.jaldeto.oess.model.HolidayRequest;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyYearWiseData_Activity extends BaseActivity {
    /**
     * Created in onCreate; supplies the employee number and language flag sent in the request.
     */
    GlobalVar globalVar;
    MyYearData mYearDataTask;
    /**
     * Chart views bound in onCreate and filled only in onPostExecute, and only when the reply's
     * error code is 0.
     */
    PieChart HolidayRequest;
    PieChart PermissionRequest;
    PieChart HolidayAdjustement;
    PieChart LoanRequest;
    PieChart EmployeeUpdateDataRequest;
    LineChart HolidayBalance;
    HorizontalBarChart VactionBalance;
    /**
     * Parsed rows, one list per JSON array. Each list is created fresh in getMyYearDataDetails and
     * read in onPostExecute, so it stays null until a reply is parsed. The permission, adjustment,
     * loan and update-data rows reuse the HolidayRequest label/value pair.
     */
    ArrayList<HolidayRequest> mHolidayRequests;
    ArrayList<HolidayRequest> mPermissionRequests;
    ArrayList<HolidayRequest> mHolidayAdjustment;
    ArrayList<HolidayRequest> mLoanRequests;
    ArrayList<HolidayRequest> mEmpUpdateData;
    /**
     * Rows from the holidaybalance array; only their label and value reach the line chart.
     */
    ArrayList<HolidayBalance> mHolidayBalances;
    /**
     * Bar chart objects, rebuilt on every successful draw; BARENTRY and BarEntryLabels must exist
     * before AddValuesToBARENTRY and AddValuesToBarEntryLabels run.
     */
    BarData BARDATA;
    BarDataSet Bardataset ;
    ArrayList<BarEntry> BARENTRY ;
    ArrayList<String> BarEntryLabels ;
    /**
     * Outcome code written by the background task and read on the UI thread. 0 draws the charts,
     * 1001 toasts ErrMsg, 10 and 50 toast the server-error string, and 1002 toasts the
     * connection-error string; any other code leaves the screen unchanged and shows nothing.
     */
    int ErrNo = 0;
    int mValuePaint = 0;
    /**
     * Text shown for code 1001: the server's err_msg, or "Exception" plus the exception message
     * when parsing failed.
     */
    String ErrMsg = "";
    /**
     * Captions above the charts. Each pie caption is hidden or shown together with its chart;
     * l_grep and b_vacbal are only bound here.
     */
    TextView p_hldyreq,p_prmreq,p_hldyadj, p_loanreq, p_empupreq, l_grep, b_vacbal;

    /**
     * Inflates the layout, sets up the action bar with an up button that onOptionsItemSelected
     * handles, and binds every chart and caption. It starts MyYearData only after that, because
     * onPostExecute writes to these views.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myyearwisedata);

        globalVar = new GlobalVar(this);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.myyearwisedata);

        HolidayRequest = (PieChart) findViewById(R.id.hldypiechart);
        PermissionRequest = (PieChart) findViewById(R.id.permissionpiechart);
        HolidayAdjustement = (PieChart) findViewById(R.id.hldyadjpiechart);
        LoanRequest = (PieChart) findViewById(R.id.loanpiechart);
        EmployeeUpdateDataRequest = (PieChart) findViewById(R.id.empuppiechart);
        HolidayBalance = (LineChart) findViewById(R.id.holidaylinechart);
        VactionBalance = (HorizontalBarChart) findViewById(R.id.barchart);
        p_hldyreq =(TextView)findViewById(R.id.p_hldyreq);
        p_prmreq =(TextView)findViewById(R.id.p_prmreq);
        p_hldyadj =(TextView)findViewById(R.id.p_hldyadj);
        p_loanreq =(TextView)findViewById(R.id.p_loanreq);
        p_empupreq =(TextView)findViewById(R.id.p_empupreq);
        l_grep =(TextView)findViewById(R.id.l_grep);
        b_vacbal =(TextView)findViewById(R.id.b_vacbal);

        // A new task instance is needed on every start, since an AsyncTask can execute only once;
        // its per-category totals therefore start at zero each run.
        mYearDataTask = new MyYearData();
        mYearDataTask.execute();

    }

    /**
     * Replaces the locale in the shared Resources configuration and applies it with the current
     * display metrics, so resources looked up afterwards use that language.
     */
    public void setLocale(String lang){
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf,dm);
    }
    /**
     * The home (up) item behaves like the back key. The superclass handler is still called
     * afterwards and its result returned, so the item is not reported as consumed here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Uses the application context and a long duration, so the toast does not depend on this
     * activity staying alive.
     */
    public void showMessage(String mMessage){
        Toast toast = Toast.makeText(getApplicationContext(), mMessage, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Delegates unchanged to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (mYearDataTask != null) {
            mYearDataTask.cancel(true);
            if (mYearDataTask.progressDialog != null && mYearDataTask.progressDialog.isShowing()) {
                mYearDataTask.progressDialog.dismiss();
            }
        }
        super.onDestroy();
    }

    /**
     * Runs the fetch off the UI thread. onPreExecute shows a blocking spinner, doInBackground
     * fills the activity's lists and this task's totals, and onPostExecute turns them into chart
     * data. The String result is always null; all results travel through fields, which AsyncTask
     * makes visible to onPostExecute.
     */
    class MyYearData extends AsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;
        ArrayList<String> hierarchyList = new ArrayList<String>();
        /**
         * Per-run sums of each pie category's integer values, used as the denominators for slice
         * percentages.
         */
        int HolidayTotal = 0;
        int PermissionTotal = 0;
        int HolidayAdjTotal = 0;
        int LoanTotal = 0;
        int EmpDataTotal = 0;
        int holidayBalanceTotal = 0;

        /**
         * The dialog cannot be cancelled by the user, so the screen stays blocked until
         * onPostExecute dismisses it on every outcome.
         */
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(MyYearWiseData_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        /**
         * Turns any failure into an error code instead of letting it escape. A JSONException, such
         * as a missing key, becomes 10 (server-error toast). Anything else, for example a
         * NumberFormatException from a value like "2.5", becomes 1001 and shows its message.
         */
        @Override
        protected String doInBackground(Void... params) {
            try {
                getMyYearDataDetails();
            } catch (JSONException e) {
                e.printStackTrace();
                ErrNo=10;
                ErrMsg = "Exception\n"+e.getMessage();
            }catch (Exception e) {
                e.printStackTrace();
                ErrNo=1001;
                ErrMsg = "Exception\n"+e.getMessage();
            }
            return null;
        }

        /**
         * ErrNo starts at 1001 with an empty message. A parsed reply then overwrites both with the
         * server's err_no and err_msg, and a missing reply sets 1002; an exception is recoded by
         * doInBackground.
         */
        private void getMyYearDataDetails() throws JSONException, Exception {
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(MyYearWiseData_Activity.this);
            // Builds the request from the employee number and language flag, logs it, and passes
            // it to ServiceHandler.makeServiceCall, which returns the raw JSON text, null, or the
            // NoConnect marker.
            String dashbrdYearDataDetails = wsPublicVar.YearWiseData(globalVar.getEmpno(""), globalVar.getLangFlag("1"));

            Log.d("dashbrdYearDataDetails", dashbrdYearDataDetails);
            ServiceHandler sh = new ServiceHandler(MyYearWiseData_Activity.this);
            String jsonStr = sh.makeServiceCall(dashbrdYearDataDetails, 1);

            // Only a non-null reply that is not the NoConnect marker is parsed; both other cases
            // end in the connection-error code.
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                // err_no is read as text and parsed as an int; a non-numeric value throws
                // NumberFormatException and ends as 1001. Parsing continues even when err_no is
                // nonzero, so a nonzero code whose reply lacks the arrays is replaced by 10 when
                // getJSONArray throws.
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
                ErrMsg = resultJsonObject.getString("err_msg");
                // The arrays are read in fixed order, and the first missing key stops parsing,
                // leaving the later lists unassigned. Each row's value is kept as text for the
                // chart and also added to the total; values "3" and "1" give HolidayTotal 4.
                JSONArray holidayReqjsonArray = jsonObj.getJSONArray("HolidayReq");
                mHolidayRequests = new ArrayList<>();

                for (int i = 0; i < holidayReqjsonArray.length(); i++) {
                    JSONObject jsonObject = holidayReqjsonArray.getJSONObject(i);
                    mHolidayRequests.add(
                            new HolidayRequest(
                                    jsonObject.getString("label"),
                                    jsonObject.getString("value")
                            )
                    );
                    // parseInt accepts only whole numbers, so a fractional value aborts the whole
                    // parse with code 1001.
                    HolidayTotal  = HolidayTotal + Integer.parseInt(jsonObject.getString("value"));
                }

                JSONArray permissionReqjsonArray = jsonObj.getJSONArray("permissionReq");
                mPermissionRequests = new ArrayList<>();

                for (int i = 0; i < permissionReqjsonArray.length(); i++) {
                    JSONObject jsonObject = permissionReqjsonArray.getJSONObject(i);
                    mPermissionRequests.add(
                            new HolidayRequest(
                                    jsonObject.getString("label"),
                                    jsonObject.getString("value")
                            )
                    );
                    // Same accumulation as for holiday requests, feeding PermissionTotal.
                    PermissionTotal  = PermissionTotal + Integer.parseInt(jsonObject.getString("value"));
                }

                // The key is matched exactly as written; the reply must use the same spelling or
                // parsing stops here with code 10.
                JSONArray holidayAdjjsonArray = jsonObj.getJSONArray("holifayAdjustReq");
                mHolidayAdjustment = new ArrayList<>();

                for (int i = 0; i < holidayAdjjsonArray.length(); i++) {
                    JSONObject jsonObject = holidayAdjjsonArray.getJSONObject(i);
                    mHolidayAdjustment.add(
                            new HolidayRequest(
                                    jsonObject.getString("label"),
                                    jsonObject.getString("value")
                            )
                    );
                    // Sum feeding the holiday-adjustment percentages.
                    HolidayAdjTotal  = HolidayAdjTotal + Integer.parseInt(jsonObject.getString("value"));
                }

                JSONArray loanjsonArray = jsonObj.getJSONArray("loanRequests");
                mLoanRequests = new ArrayList<>();

                for (int i = 0; i < loanjsonArray.length(); i++) {
                    JSONObject jsonObject = loanjsonArray.getJSONObject(i);
                    mLoanRequests.add(
                            new HolidayRequest(
                                    jsonObject.getString("label"),
                                    jsonObject.getString("value")
                            )
                    );
                    // Sum feeding the loan percentages.
                    LoanTotal  = LoanTotal + Integer.parseInt(jsonObject.getString("value"));
                }
                JSONArray updateDataRequestsjsonArray = jsonObj.getJSONArray("updateDataRequests");
                mEmpUpdateData = new ArrayList<>();

                for (int i = 0; i < updateDataRequestsjsonArray.length(); i++) {
                    JSONObject jsonObject = updateDataRequestsjsonArray.getJSONObject(i);
                    mEmpUpdateData.add(
                            new HolidayRequest(
                                    jsonObject.getString("label"),
                                    jsonObject.getString("value")
                            )
                    );
                    // Sum feeding the update-data percentages.
                    EmpDataTotal  = EmpDataTotal + Integer.parseInt(jsonObject.getString("value"));
                }

                // Balance rows carry five fields and produce no total, because the line chart
                // plots their values directly rather than as shares.
                JSONArray holidayBalanceJsonArray = jsonObj.getJSONArray("holidaybalance");
                mHolidayBalances = new ArrayList<>();

                for (int i = 0; i < holidayBalanceJsonArray.length(); i++) {
                    JSONObject jsonObject = holidayBalanceJsonArray.getJSONObject(i);
                    mHolidayBalances.add(
                            new HolidayBalance(
                                    jsonObject.getString("HLDY_NO"),
                                    jsonObject.getString("LABEL"),
                                    jsonObject.getString("VAL"),
                                    jsonObject.getString("SERIES"),
                                    jsonObject.getString("COLOR")
                            )
                    );
                }

            } else if ("NoConnect".equals(jsonStr)) {
                // The NoConnect marker and a null reply both map to 1002 and the connection-error
                // toast; only the null case is logged.
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        }

        /**
         * Dismisses the spinner first, so it closes whatever the outcome.
         */
        @Override
        protected void onPostExecute(String params) {
            progressDialog.dismiss();
            // Charts are built only for code 0. They rely on every list having been parsed, which
            // a 0 code with a complete reply guarantees.
            if (ErrNo == 0) {
                DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
                float fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, metrics);

                ArrayList<Entry> entries = new ArrayList<>();
                ArrayList<String> entriesLabels = new ArrayList<>();
                ArrayList<Entry> entries1 = new ArrayList<>();
                ArrayList<String> entries1Labels = new ArrayList<>();
                ArrayList<Entry> entries2 = new ArrayList<>();
                ArrayList<String> entries2Labels = new ArrayList<>();
                ArrayList<Entry> entries3 = new ArrayList<>();
                ArrayList<String> entries3Labels = new ArrayList<>();
                ArrayList<Entry> entries4 = new ArrayList<>();
                ArrayList<String> entries4Labels = new ArrayList<>();
                ArrayList<Entry> entries5 = new ArrayList<>();
                ArrayList<String> entries5Labels = new ArrayList<>();


                ArrayList<Entry> HolidayPiePrent = new ArrayList<>();
                // Holiday Request Start
                for (int i = 0; i < mHolidayRequests.size(); i++) {
                    // The share is taken as a float and scaled to a percentage. With values 3 and
                    // 1 of a total of 4, the entries are 75 and 25 at x-indexes 0 and 1, and index
                    // i ties each entry to the label at the same position in entriesLabels. A zero
                    // total gives NaN instead of an exception, since this is float division, and
                    // the chart is then hidden below.
                    float percentage = Float.parseFloat(mHolidayRequests.get(i).getValue()) / HolidayTotal;
                    Entry entrys = new Entry(percentage*100, i);
                    HolidayPiePrent.add(entrys);
                    entriesLabels.add(mHolidayRequests.get(i).getLabel());
                }
                // Percent display, a hole of radius 50, an empty description and no rotation; the
                // same settings repeat for every pie.
                HolidayRequest.setUsePercentValues(true);
                HolidayRequest.setDescription("");
                HolidayRequest.setDrawHoleEnabled(true);
                HolidayRequest.setHoleRadius(50);
                HolidayRequest.setTransparentCircleRadius(10);
                HolidayRequest.setRotationEnabled(false);
                HolidayRequest.invalidate();
                // The data set has an empty label, and slice colours cycle through COLORFUL_COLORS
                // in entry order.
                PieDataSet dataSet = new PieDataSet(HolidayPiePrent, "");
                dataSet.setSliceSpace(3);
                dataSet.setSelectionShift(2);
                dataSet.setColors(ColorTemplate.COLORFUL_COLORS);
                // The legend is turned off; slice names come only from the label list given to
                // PieData.
                Legend l = HolidayRequest.getLegend();
                l.setEnabled(false);
                PieData data = new PieData(entriesLabels, dataSet);
                data.setValueTextSize(18);
                HolidayRequest.setData(data);
                // Visibility is set in both branches, so a chart and its caption always reflect
                // the current total. A category with no rows or only zero values disappears.
                if (HolidayTotal==0){
                    HolidayRequest.setVisibility(View.GONE);
                    p_hldyreq.setVisibility(View.GONE);
                }else {
                    HolidayRequest.setVisibility(View.VISIBLE);
                    p_hldyreq.setVisibility(View.VISIBLE);
                }
                //Holiday Request End

                ArrayList<Entry> PermissionPiePrent = new ArrayList<>();
                // Permission Request Start
                for (int i = 0; i < mPermissionRequests.size(); i++) {
                    // Same percentage scheme, over PermissionTotal.
                    float percentage = Float.parseFloat(mPermissionRequests.get(i).getValue()) / PermissionTotal;
                    Entry entrys = new Entry(percentage*100, i);
                    PermissionPiePrent.add(entrys);
                    entries1Labels.add(mPermissionRequests.get(i).getLabel());
                }
                PermissionRequest.setUsePercentValues(true);
                PermissionRequest.setDescription("");
                PermissionRequest.setDrawHoleEnabled(true);
                PermissionRequest.setHoleRadius(50);
                PermissionRequest.setTransparentCircleRadius(10);
                PermissionRequest.invalidate();
                PermissionRequest.setRotationEnabled(false);
                PieDataSet dataSet1 = new PieDataSet(PermissionPiePrent, "");
                dataSet1.setSliceSpace(3);
                dataSet1.setSelectionShift(2);
                dataSet1.setColors(ColorTemplate.COLORFUL_COLORS);
                Legend l1 = PermissionRequest.getLegend();
                l1.setEnabled(false);
                PieData data1 = new PieData(entries1Labels, dataSet1);
                data1.setValueTextSize(18);
                PermissionRequest.setData(data1);
                // The caption and the chart are hidden or shown together, depending on whether any
                // permission value is nonzero.
                if (PermissionTotal==0){
                    p_prmreq.setVisibility(View.GONE);
                    PermissionRequest.setVisibility(View.GONE);
                }else {
                    p_prmreq.setVisibility(View.VISIBLE);
                    PermissionRequest.setVisibility(View.VISIBLE);
                }
                //Permission Request End

                ArrayList<Entry> HolidayAdjPiePrent = new ArrayList<>();
                // Holiday Adjustement Request Start
                for (int i = 0; i < mHolidayAdjustment.size(); i++) {
                    // Same percentage scheme, over HolidayAdjTotal.
                    float percentage = Float.parseFloat(mHolidayAdjustment.get(i).getValue()) / HolidayAdjTotal;
                    Entry entrys = new Entry(percentage*100, i);
                    HolidayAdjPiePrent.add(entrys);
                    entries3Labels.add(mHolidayAdjustment.get(i).getLabel());
                }
                HolidayAdjustement.setUsePercentValues(true);
                HolidayAdjustement.setDescription("");
                HolidayAdjustement.setDrawHoleEnabled(true);
                HolidayAdjustement.setHoleRadius(50);
                HolidayAdjustement.setTransparentCircleRadius(10);
                HolidayAdjustement.invalidate();
                HolidayAdjustement.setRotationEnabled(false);
                PieDataSet dataSet3 = new PieDataSet(HolidayAdjPiePrent, "");
                dataSet3.setSliceSpace(3);
                dataSet3.setSelectionShift(2);
                dataSet3.setColors(ColorTemplate.COLORFUL_COLORS);
                Legend l3 = HolidayAdjustement.getLegend();
                l3.setEnabled(false);
                PieData data3 = new PieData(entries3Labels, dataSet3);
                data3.setValueTextSize(18);
                HolidayAdjustement.setData(data3);
                // The caption and the chart are hidden when every adjustment value is zero.
                if (HolidayAdjTotal==0){
                    p_hldyadj.setVisibility(View.GONE);
                    HolidayAdjustement.setVisibility(View.GONE);
                }else {
                    p_hldyadj.setVisibility(View.VISIBLE);
                    HolidayAdjustement.setVisibility(View.VISIBLE);
                }
                //Holiday Adjustement Request End

                ArrayList<Entry> LoanPiePrent = new ArrayList<>();
                // Loan Request Start
                for (int i = 0; i < mLoanRequests.size(); i++) {
                    // Same percentage scheme, over LoanTotal.
                    float percentage = Float.parseFloat(mLoanRequests.get(i).getValue()) / LoanTotal;
                    Entry entrys = new Entry(percentage*100, i);
                    LoanPiePrent.add(entrys);
                    entries2Labels.add(mLoanRequests.get(i).getLabel());
                }
                LoanRequest.setUsePercentValues(true);
                LoanRequest.setDescription("");
                LoanRequest.setDrawHoleEnabled(true);
                LoanRequest.setHoleRadius(50);
                LoanRequest.setTransparentCircleRadius(10);
                LoanRequest.invalidate();
                LoanRequest.setRotationEnabled(false);
                PieDataSet dataSet2 = new PieDataSet(LoanPiePrent, "");
                dataSet2.setSliceSpace(3);
                dataSet2.setSelectionShift(2);
                dataSet2.setColors(ColorTemplate.COLORFUL_COLORS);
                Legend l2 = LoanRequest.getLegend();
                l2.setEnabled(false);
                PieData data2 = new PieData(entries2Labels, dataSet2);
                data2.setValueTextSize(18);
                LoanRequest.setData(data2);
                // The loan caption and chart are hidden when LoanTotal is zero.
                if (LoanTotal==0){
                    p_loanreq.setVisibility(View.GONE);
                    LoanRequest.setVisibility(View.GONE);
                }else {
                    p_loanreq.setVisibility(View.VISIBLE);
                    LoanRequest.setVisibility(View.VISIBLE);
                }
                //Loan Request End

                ArrayList<Entry> EmployeePiePrent = new ArrayList<>();
                // Employee Data Request Start
                for (int i = 0; i < mEmpUpdateData.size(); i++) {
                    // Same percentage scheme, over EmpDataTotal.
                    float percentage = Float.parseFloat(mEmpUpdateData.get(i).getValue()) / EmpDataTotal;
                    Entry entrys = new Entry(percentage*100, i);
                    EmployeePiePrent.add(entrys);
                    entries4Labels.add(mEmpUpdateData.get(i).getLabel());
                }
                EmployeeUpdateDataRequest.setUsePercentValues(true);
                EmployeeUpdateDataRequest.setDescription("");
                EmployeeUpdateDataRequest.setDrawHoleEnabled(true);
                EmployeeUpdateDataRequest.setHoleRadius(50);
                EmployeeUpdateDataRequest.setTransparentCircleRadius(10);
                EmployeeUpdateDataRequest.invalidate();
                EmployeeUpdateDataRequest.setRotationEnabled(false);
                PieDataSet dataSet4 = new PieDataSet(EmployeePiePrent, "");
                dataSet4.setSliceSpace(3);
                dataSet4.setSelectionShift(2);
                dataSet4.setColors(ColorTemplate.COLORFUL_COLORS);
                // This pie keeps its default legend, since getLegend is not disabled for it.
                PieData data4 = new PieData(entries4Labels, dataSet4);
                data4.setValueTextSize(18);
                EmployeeUpdateDataRequest.setData(data4);
                // The caption and the chart are hidden when EmpDataTotal is zero.
                if (EmpDataTotal==0){
                    p_empupreq.setVisibility(View.GONE);
                    EmployeeUpdateDataRequest.setVisibility(View.GONE);
                }else {
                    p_empupreq.setVisibility(View.VISIBLE);
                    EmployeeUpdateDataRequest.setVisibility(View.VISIBLE);
                }
                //Employee Data Request End

                // Holiday Balance Data Start
                for (int i = 0; i < mHolidayBalances.size(); i++) {
                    // Balance values are plotted as given, with VAL parsed as a float and x-index
                    // i matching the LABEL at the same position; they are not converted to
                    // percentages.
                    float percentage = Float.parseFloat(mHolidayBalances.get(i).getValue());
                    Entry entrys = new Entry(percentage, i);
                    entries5.add(entrys);
                    entries5Labels.add(mHolidayBalances.get(i).getLabel());
                }
                // One filled line series with an empty label, coloured from COLORFUL_COLORS.
                LineDataSet dataset5 = new LineDataSet(entries5, "");
                LineData data5 = new LineData(entries5Labels, dataset5);
                dataset5.setColors(ColorTemplate.COLORFUL_COLORS);
                dataset5.setDrawFilled(true);
                HolidayBalance.setData(data5);
                // invalidate redraws the chart with the new data.
                HolidayBalance.invalidate();
                // Holiday Balance Data End

                // set Vacation Balance Details Start
                BARENTRY = new ArrayList<>();
                // Both lists are recreated before the helper methods add to them, so repeated
                // draws never stack extra bars.
                BarEntryLabels = new ArrayList<>();

                // Order matters: the entry and its label share position 0, which is how the bar
                // gets its name.
                AddValuesToBARENTRY();
                AddValuesToBarEntryLabels();
                // A single series named after its only label.
                Bardataset = new BarDataSet(BARENTRY, "Annual Leaves");
                BARDATA = new BarData(BarEntryLabels, Bardataset);
                Bardataset.setColors(ColorTemplate.COLORFUL_COLORS);

                VactionBalance.setData(BARDATA);
                // invalidate redraws the bar chart with the data just set.
                VactionBalance.invalidate();
                // set Vacation Balance Details End

            } else if (ErrNo == 1001) {
                // Shows ErrMsg: the text of a caught exception, or the server's own message when
                // it returned 1001.
                showMessage(ErrMsg);
            } else if(ErrNo==50){
                // A server code of 50 shows the generic server-error text, not err_msg.
                showMessage(getResources().getString(R.string.msg_Error_Server));
            }else if(ErrNo==10){
                // Code 10 comes from a JSONException in doInBackground and shares the server-error
                // text.
                showMessage(getResources().getString(R.string.msg_Error_Server));
            }else if(ErrNo == 1002) {
                // Code 1002 means no usable reply was received.
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }

            // Called last, after the views are updated or the toast is shown.
            super.onPostExecute(params);
        }

    }
    // set Vacation Balance Details
    public void AddValuesToBARENTRY(){
        // Adds one bar with value 10 at x-index 0. The value is fixed here and does not come from
        // the reply.
        BARENTRY.add(new BarEntry(10, 0));
    }
    public void AddValuesToBarEntryLabels(){
        // The label at position 0 names the single bar added by AddValuesToBARENTRY.
        BarEntryLabels.add("Annual Leaves");
    }
}
