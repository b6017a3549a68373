/*
 * Shows the signed-in employee's leave balances in two stacked grids: a header row of six labels
 * and a data grid below it. Both grids get the same column widths and row heights, worked out from
 * the screen size in onCreate. onCreate builds the labels and widths, attaches the adapters, then
 * starts GetHolidayBalances. That task fetches and parses JSON in the background and records an
 * outcome code in ErrNo. onPostExecute then either fills columnData and refreshes the data grid,
 * or shows a toast picked by ErrNo. The refresh menu item runs the same task again.
 */
package com.jaldeto.oess.employeeservice;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.grid.CustomGridData;
import com.jaldeto.oess.grid.CustomGridHeader;
import com.jaldeto.oess.model.Payroll_EmpHldyBalancesItems;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Payroll_EmployeeHolidayBlnces_Activity extends BaseActivity {
    LinearLayout llforempbal;
    /**
     * Holds a single row: the six header labels built in onCreate.
     */
    ArrayList<List<String>> headerColumns = new ArrayList<List<String>>();
    ArrayList<List<String>> columnData = new ArrayList<List<String>>();
    /**
     * Filled by prepareGridColumnsWidth with each column's own position, passed to both adapters
     * alongside the widths.
     */
    int[] headerCellsIndex;
    /**
     * Sizes both width and index arrays, so it must match the six labels and the six
     * prepareGridColumnsWidth calls.
     */
    int gridColumnCount = 6;
    GridView header;
    GridView data;
    int[] headerCellsWidth;
    /**
     * Both heights are defaults that onCreate overwrites with 10% of the screen height.
     */
    int col_HeightHeader = 80;
    int col_HeightData = 80;
    /**
     * Running total of all column widths, added to by prepareGridColumnsWidth and applied to both
     * grids.
     */
    int gridColumnWidth = 0;

    CustomGridData customGridData;
    GlobalVar globalVar;
    String jsonReportsString;

    String Defaultlang = "";
    ProgressDialog progressDialog;
    /**
     * Set in onPostExecute to the list the task returns; read on the UI thread.
     */
    ArrayList<Payroll_EmpHldyBalancesItems> mItemses = new ArrayList<Payroll_EmpHldyBalancesItems>();
    /**
     * Outcome of the last load: 0 success, 1001 local or parse error with ErrMsg, 1002 no
     * connection, and 10, 50 or 100 as server error codes.
     */
    int ErrNo;

    String ErrMsg = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalVar = new GlobalVar(Payroll_EmployeeHolidayBlnces_Activity.this);
        Defaultlang = Locale.getDefault().getLanguage();
        globalVar.getlangValue(Defaultlang);
        setContentView(R.layout.activity_payroll_emphldybalances);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.mnu_Emp_Leav_Blncs);

        llforempbal = (LinearLayout) findViewById(R.id.llforempbal);
        // setLayoutDirection needs API 17, hence the check; "ar" gives right-to-left, "en"
        // left-to-right, and any other value leaves the layout's own direction.
        if (Build.VERSION.SDK_INT > 16) {
            if (globalVar.getlangValue("").equals("ar")) {
                llforempbal.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else if (globalVar.getlangValue("").equals("en")) {
                llforempbal.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
        // The arrays must exist before prepareGridColumnsWidth writes into them, or it fails with
        // a NullPointerException.
        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];
        // Label order must match the order in which onPostExecute adds each row's values.
        List<String> listColumns = new ArrayList<>();
        listColumns.add(getString(R.string.C_EmpNo));
        listColumns.add(getString(R.string.C_EmpName));
        listColumns.add(getString(R.string.C_VacationNo));
        listColumns.add(getString(R.string.vacation));
        listColumns.add(getString(R.string.title_VacationBalance));
        listColumns.add(getString(R.string.gd_empbaldsrvd));
        headerColumns.add(listColumns);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        // Rows are 10% of screen height, e.g. 192 px on a 1920 px tall display.
        col_HeightData = height * 10 / 100;
        col_HeightHeader = height * 10 / 100;
        // On a 1080 px wide screen this gives 0, 486, 0, 486, 486 and 518 px (integer division
        // drops the .4), a total of 1976 px, so the grid is wider than the screen; columns 0 and 2
        // get zero width.
        prepareGridColumnsWidth(0, width * 0 / 100);
        prepareGridColumnsWidth(1, width * 45 / 100);
        prepareGridColumnsWidth(2, width * 0 / 100);
        prepareGridColumnsWidth(3, width * 45 / 100);
        prepareGridColumnsWidth(4, width * 45 / 100);
        prepareGridColumnsWidth(5, width * 48 / 100);
        header = (GridView) findViewById(R.id.gdempbalheader);
        data = (GridView) findViewById(R.id.gdempbaldata);
        // Header and data share one total width so their columns line up.
        header.setColumnWidth(gridColumnWidth);
        header.setAdapter(new CustomGridHeader(Payroll_EmployeeHolidayBlnces_Activity.this, headerColumns, headerCellsWidth, headerCellsIndex, col_HeightHeader));
        data.setColumnWidth(gridColumnWidth);
        data.setAdapter(new CustomGridData(Payroll_EmployeeHolidayBlnces_Activity.this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData));
        // This adapter replaces the one set just above, and it is the one notified after each
        // load, so it must stay the adapter attached to the data grid.
        customGridData = new CustomGridData(Payroll_EmployeeHolidayBlnces_Activity.this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
        data.setAdapter(customGridData);

        progressDialog = new ProgressDialog(Payroll_EmployeeHolidayBlnces_Activity.this);
        // Not cancelable, so the user cannot dismiss the spinner while a load runs.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.msg_please_wait));
        GetHolidayBalances _GetHolidayBalances = new GetHolidayBalances();
        _GetHolidayBalances.execute();
    }



    @Override
    protected void onPause() {
        super.onPause();
        // A task still running will call dismiss again in onPostExecute; dismissing a dialog that
        // is not showing does nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.refresh_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The action bar's home button behaves like back.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.refresh:
                // Each tap starts a new task; its onPreExecute clears both lists before the fetch.
                GetHolidayBalances _GetHolidayBalances = new GetHolidayBalances();
                _GetHolidayBalances.execute();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Sets the locale on the app resources so later string lookups use lang; views already
     * inflated keep their text.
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
     * Stores the width, sets the index to the column itself, and adds to gridColumnWidth, so
     * calling it twice for one column counts that width twice.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth += ColWidth;
    }

    /**
     * Fetches the balances in the background, keeps results in mItemses and the outcome in ErrNo
     * and ErrMsg, and fills the grid on the UI thread.
     */
    public class GetHolidayBalances extends
            AsyncTask<Void, Void, ArrayList<Payroll_EmpHldyBalancesItems>> {
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so old rows are gone before the new
            // fetch starts.
            progressDialog.show();
            mItemses.clear();
            columnData.clear();
            customGridData.notifyDataSetChanged();
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Payroll_EmpHldyBalancesItems> doInBackground(
                Void... arg0) {
            // Starts at 1001 so any exception that skips a later assignment still reports a local
            // error.
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(Payroll_EmployeeHolidayBlnces_Activity.this);
            String MethodsUrl;
            String jsonStr = "";
            // Fills a list of its own; onPostExecute stores the returned value in the field.
            ArrayList<Payroll_EmpHldyBalancesItems> items = new ArrayList<>();
            try {

                // get Payroll Employee Holiday Balances from Web Service.
                MethodsUrl = wsPublicVar.GetEmpBal(globalVar.getEmpno(""),globalVar.getLangFlag(""));
                Log.d("MethodsUrl", MethodsUrl);
                ServiceHandler sh = new ServiceHandler(Payroll_EmployeeHolidayBlnces_Activity.this);
                jsonStr = sh.makeServiceCall(MethodsUrl, 1);
                // ServiceHandler's literal "NoConnect" counts as a connection failure, and so does
                // a null response.
                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // A response without this array throws JSONException, handled below.
                    JSONArray jsonArray = jsonObj.getJSONArray("Payroll_empHldy_balances");
                    items.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject;
                        jsonObject = jsonArray.getJSONObject(i);
                        // The setters fill this object, but the list receives the separate
                        // instance built with the constructor at the loop's end.
                        Payroll_EmpHldyBalancesItems ReportItems = new Payroll_EmpHldyBalancesItems();


                        String empNo;
                        // isNull is true both for JSON null and for a missing key, so every absent
                        // field becomes "-".
                        if (jsonObject.isNull("EMP_NO")) {
                            empNo = "-";
                        } else {
                            empNo = jsonObject.getString("EMP_NO");
                        }
                        ReportItems.setEmpnum(empNo);

                        String empname;
                        if (jsonObject.isNull("EMP_NM")) {
                            empname = "-";
                        } else {
                            empname = jsonObject.getString("EMP_NM");
                        }
                        ReportItems.setEmpName(empname);

                        String holNo;
                        if (jsonObject.isNull("HLDY_NO")) {
                            holNo = "-";
                        } else {
                            holNo = jsonObject.getString("HLDY_NO");
                        }
                        ReportItems.setHolNo(holNo);

                        String holname;
                        if (jsonObject.isNull("HLDY_NM")) {
                            holname = "-";
                        } else {
                            holname = jsonObject.getString("HLDY_NM");
                        }
                        ReportItems.setHolName(holname);

                        String holbal;
                        if (jsonObject.isNull("HLDY_BLNC")) {
                            holbal = "-";
                        } else {
                            holbal = jsonObject.getString("HLDY_BLNC");
                        }
                        ReportItems.setHolbal(holbal);

                        String holdsvbal;
                        if (jsonObject.isNull("HLDY_BLNC_DSRVD")) {
                            holdsvbal = "-";
                        } else {
                            holdsvbal = jsonObject.getString("HLDY_BLNC_DSRVD");
                        }
                        ReportItems.setHolbaldsrv(holdsvbal);


                        items.add(new Payroll_EmpHldyBalancesItems(empNo,empname, holNo,
                                holname, holbal, holdsvbal));
                    }
                    // Only an err_no of "0" leads to the grid being filled; a non-numeric value
                    // throws NumberFormatException, caught by the general handler.
                    JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                    ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
                } else if ("NoConnect".equals(jsonStr)) {
                    ErrNo = 1002;
                } else {
                    ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "JSONException\n" + e.getMessage();
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject Obj = new JSONObject(jsonObj.getString("Result"));
                    ErrNo = Obj.getInt("err_no");
                    ErrMsg = Obj.getString("err_msg");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception\n" + e.getMessage();
            }
            // On failure this may hold rows parsed before the error, but they are shown only when
            // ErrNo is 0.
            return items;
        }

        @Override
        protected void onPostExecute(ArrayList<Payroll_EmpHldyBalancesItems> Reports) {
            progressDialog.dismiss();
            mItemses = Reports;
            // Only success rebuilds the rows; other codes leave columnData as onPreExecute cleared
            // it.
            if (ErrNo == 0) {
                columnData.clear();
                for (int i = 0; i < mItemses.size(); i++) {
                    ArrayList<String> vales = new ArrayList<String>();
                    vales.add(mItemses.get(i).getEmpnum());
                    // Shows "number - name", e.g. "15 - Ali".
                    vales.add(mItemses.get(i).getEmpnum()+ " - " + mItemses.get(i).getEmpName());
                    vales.add(mItemses.get(i).getHolNo());
                    vales.add(mItemses.get(i).getHolNo()+" - "+mItemses.get(i).getHolName());

                    String holidayBalance = mItemses.get(i).getHolbal();
                    // Cuts the balance to two decimals without rounding: "12.34567" has fraction
                    // ".34567" (length 6 > 3) and becomes "12.34"; "12.5" and "-" pass through
                    // unchanged.
                    if(holidayBalance.contains(".")){
                        if(holidayBalance.substring(holidayBalance.indexOf("."),holidayBalance.length()).length()>3){
                            vales.add(holidayBalance.substring(0, holidayBalance.indexOf("."))+holidayBalance.substring(holidayBalance.indexOf("."), holidayBalance.indexOf(".")+3));
                        }
                        else {
                            vales.add(mItemses.get(i).getHolbal());
                        }
                    }
                    else {
                        vales.add(mItemses.get(i).getHolbal());
                    }

                    String balanceDeserved = mItemses.get(i).getHolbaldsrv();
                    // Same two-decimal truncation for the deserved balance.
                    if(balanceDeserved.contains(".")){
                        if(balanceDeserved.substring(balanceDeserved.indexOf("."),balanceDeserved.length()).length()>3){
                            vales.add(balanceDeserved.substring(0, balanceDeserved.indexOf("."))+balanceDeserved.substring(balanceDeserved.indexOf("."), balanceDeserved.indexOf(".")+3));
                        }
                        else {
                            vales.add(mItemses.get(i).getHolbaldsrv());
                        }
                    }
                    else {
                        vales.add(mItemses.get(i).getHolbaldsrv());
                    }


                    // Values follow the header order: number, number-name, leave number,
                    // number-name, balance, deserved balance.
                    columnData.add(vales);
                }

                // Tells the grid that columnData has changed so it redraws.
                customGridData.notifyDataSetChanged();
            }
            else if (ErrNo == 1001) {
                // Shows the exception text or the err_msg recovered from Result.
                showMessage(ErrMsg);
            }
            else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            }
            else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }

            super.onPostExecute(mItemses);
        }
    }

    /**
     * Uses the application context and a long toast, so the message does not depend on this
     * activity's window.
     */
    public void showMessage(String message){
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

}
