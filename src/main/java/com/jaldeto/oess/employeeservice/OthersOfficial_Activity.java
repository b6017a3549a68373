/*
 * Shows a table of official holidays for the user's branch. onCreate builds a six-column header
 * and an empty data grid sized from the screen, then starts the OfficialHoliday task. The task
 * shows a blocking spinner and calls the holidays web method with the stored branch and language
 * flag. It parses Other_List into officialHolidaysList and records the server's err_no in the
 * shared ErrNo field. Back on the UI thread, onPostExecute either turns the list into string rows
 * in columnData and refreshes the grid adapter, or shows a toast chosen by ErrNo; the refresh menu
 * item reruns the same task.
 */
package com.jaldeto.oess.employeeservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jaldeto.oess.Main.Application.LocaleHelper;
import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.grid.CustomGridData;
import com.jaldeto.oess.grid.CustomGridHeader;
import com.jaldeto.oess.model.OfficialHolidayItems;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OthersOfficial_Activity extends  BaseActivity{

    /**
     * This is the adapter left on the data grid. onPostExecute refills columnData and then calls
     * notifyDataSetChanged on this instance, so it must be the one last passed to setAdapter.
     */
    CustomGridData customGridData;
    GlobalVar globalVar;
    GridView gridviewheader;
    GridView gridviewOfficialHolidays;
    LinearLayout gridForOthersOfficialHolidays;
    /**
     * Must match the number of header labels, row values and prepareGridColumnsWidth calls; the
     * width and index arrays are sized from it, so a column index of 6 or more throws.
     */
    int gridColumnCount=6;
    int[] headerCellsWidth;
    int[] headerCellsIndex;
    int col_HeightHeader = 80;
    int col_HeightData = 80;
    int ErrNo;
    /**
     * Running total built by prepareGridColumnsWidth; it starts at zero and is only correct when
     * each column is added once.
     */
    int gridColumnWidth=0;
    String ErrMsg,Defaultlang="";
    /**
     * Holds a single row: the list of header labels.
     */
    ArrayList<List<String>> headerColumns = new ArrayList<List<String>>();
    /**
     * One inner list per holiday, with six strings in header order.
     */
    ArrayList<List<String>> columnData   = new ArrayList<List<String>>();
    /**
     * Filled on the background thread in officialHolidaysDetails and read on the UI thread in
     * onPostExecute.
     */
    ArrayList<OfficialHolidayItems> officialHolidaysList = new ArrayList<OfficialHolidayItems>();

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped by LocaleHelper before the activity loads any resources, so
        // strings come out in the chosen language.
        super.attachBaseContext(LocaleHelper.setLocale(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        globalVar = new GlobalVar(this);
        this.setContentView(R.layout.activity_premission);


        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setTitle(R.string.mnu_OfficialHolidays);
        gridForOthersOfficialHolidays = (LinearLayout) findViewById(R.id.gridforpermission);
        // setLayoutDirection exists from API 17, hence the check; a language other than ar or en
        // keeps the layout's own direction.
        if (Build.VERSION.SDK_INT > 16) {
            if (globalVar.getlangValue("").equals("ar")) {
                gridForOthersOfficialHolidays.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
            else if (globalVar.getlangValue("").equals("en")) {
                gridForOthersOfficialHolidays.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }

        headerCellsWidth=new int[gridColumnCount];
        headerCellsIndex=new int[gridColumnCount];
        List<String> listColumns;
        listColumns = new ArrayList<String>();
            listColumns.add(getString(R.string.tv_branchno));
            listColumns.add(getString(R.string.tv_period_wrk_no));
            listColumns.add(getString(R.string.tv_per_date));
            listColumns.add(getString(R.string.tv_dayName));
            listColumns.add(getString(R.string.login_yr));
            listColumns.add(getString(R.string.tv_desc));
        headerColumns.add(listColumns);

        Display display = getWindowManager().getDefaultDisplay();
        int width  = display.getWidth();
        int height = display.getHeight();

        // Header and data rows are 10% of screen height, e.g. 192 px on a 1920 px tall display.
        col_HeightHeader = height * 10 / 100;
        col_HeightData = height * 10 / 100;
        // Prepare Grid Table
        prepareGridColumnsWidth(0,width*45/100);
        // Columns 1 and 2 take 60% of the width and the rest take 45%, so a row is wider than the
        // screen: at 1080 px wide that is 486*4 + 648*2 = 3240 px.
        prepareGridColumnsWidth(1,width*60/100);
        prepareGridColumnsWidth(2,width*60/100);
        prepareGridColumnsWidth(3,width*45/100);
        prepareGridColumnsWidth(4,width*45/100);
        prepareGridColumnsWidth(5,width*45/100);

        gridviewheader      = (GridView) findViewById(R.id.gridviewpermissionheader);
        gridviewOfficialHolidays = (GridView) findViewById(R.id.gridviewpermissiondata);
        // The GridView column width is set to the whole row width, so one grid column spans all
        // six cells.
        gridviewheader.setColumnWidth(gridColumnWidth);
        gridviewheader.setAdapter(new CustomGridHeader(this,headerColumns,headerCellsWidth,headerCellsIndex,col_HeightHeader));
        gridviewOfficialHolidays.setColumnWidth(gridColumnWidth);
        gridviewOfficialHolidays.setAdapter(new CustomGridData(this,columnData,headerCellsWidth,headerCellsIndex,col_HeightData));
        customGridData = new CustomGridData(this, columnData,headerCellsWidth,headerCellsIndex,col_HeightData);
        gridviewOfficialHolidays.setAdapter(customGridData);
        // Started only after the adapters are bound, because onPostExecute notifies
        // customGridData.
        new OfficialHoliday().execute();
    }

    /*!-----------------------------------------------------------------------------------------------
     * METHOD : prepareGridColumnsWidth
     *------------------------------------------------------------------------------------------------
     */
    private void prepareGridColumnsWidth(int Col,int ColWidth){
        // Stores the cell width and its position, then adds the width to gridColumnWidth; calling
        // it twice for the same column counts that width twice.
        headerCellsWidth[Col]=ColWidth;
        headerCellsIndex[Col]=Col;
        gridColumnWidth=gridColumnWidth+ColWidth;
    }

    /*  ----------------------------------------------------------------------------------------------
     *  METHOD : onPrepareOptionsMenu
     *  DETAILS: called before the menu is shown every time it is about to be shown.
     *  ____________________________________________________________________________________________
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.refresh_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // home behaves like back; refresh reloads the list from the server.
        switch(item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.refresh:
                // An AsyncTask instance can run only once, so each refresh creates a new task.
                new OfficialHoliday().execute();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setLocale(String lang) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Replaces the language on the resources' configuration and applies it, so later resource
        // lookups resolve in lang.
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    /****************************************************************************************
     * Extending AsyncTask for Official Holidays                                             *
     ****************************************************************************************/
    class OfficialHoliday extends AsyncTask < Void, Void, String > {

        ProgressDialog progressDialog;

        String typeNo="";
        String docNo="";
        String docSrl="";
        String docDate="";
        String desc="";
        String typeNoPayment="";
        String docAmt="";
        String prcsdFlag="";
        String apprEmpFlag="";
        String apprvEmpNo="";
        String approved="";
        String trustAmt="";

        @Override
        protected void onPreExecute() {
            // Non-cancelable, so it stays up until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(OthersOfficial_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(Void...voids) {
            // JSON errors set ErrNo 10, and anything else sets 1001 with the exception text in
            // ErrMsg; the result string is always null and ignored.
            try {
                officialHolidaysDetails();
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

        // method to get Official Holidays Details
        private void officialHolidaysDetails() throws JSONException {

            // Default error code in case the method throws before the server's code is read.
            ErrNo = 1001;
            ErrMsg = "";

            WsPublicVar wsPublicVar = new WsPublicVar(OthersOfficial_Activity.this);
            String MethodsUrl = wsPublicVar.officialHolidays(globalVar.getBrnach(""), globalVar.getLangFlag(""));
            ServiceHandler sh = new ServiceHandler(OthersOfficial_Activity.this);
            String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
            // A null reply and the NoConnect marker both end as 1002, the connection error.
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // Get Other_List
                JSONArray empMovJsonArray = jsonObj.getJSONArray("Other_List");
                // Cleared before refilling so that a refresh does not append duplicate rows.
                officialHolidaysList.clear();
                for (int i = 0; i < empMovJsonArray.length(); i++) {
                    JSONObject jsonObject = empMovJsonArray.getJSONObject(i);

                    officialHolidaysList.add(new OfficialHolidayItems(
                                jsonObject.getString("BRN_NO"),
                                jsonObject.getString("PRD_NO"),
                                jsonObject.getString("PRD_DATE"),
                                jsonObject.getString("DAY_NM"),
                                jsonObject.getString("YR_NO"),
                                jsonObject.getString("HLDY_DSC")));
                }

                // Get Result from json object
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                // ErrNo becomes 0, and the rows are shown, only when the server reports err_no 0;
                // a missing Result throws JSONException (10), and a non-numeric value throws
                // NumberFormatException, caught as 1001.
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
            } else if ("NoConnect".equals(jsonStr)) {
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            // On any error columnData is not rebuilt, so the grid keeps the rows from the last
            // successful load.
            if (ErrNo == 0){
                columnData.clear();
                int i=0;
                // Each row follows the header order: branch, period, date, day name, year,
                // description.
                for (i=0; i<officialHolidaysList.size();i++){
                    ArrayList<String> vales=new ArrayList<String>();
                    vales.add(officialHolidaysList.get(i).getBrnNo());
                    vales.add(officialHolidaysList.get(i).getPrdNo());
                    vales.add(officialHolidaysList.get(i).getPrdDate());
                    vales.add(officialHolidaysList.get(i).getDayNm());
                    vales.add(officialHolidaysList.get(i).getYrNo());
                    vales.add(officialHolidaysList.get(i).getHldyDesc());
                    columnData.add(vales);
                }
                customGridData.notifyDataSetChanged();
            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo== 100 || ErrNo == 10){
                showMessage(getResources().getString(R.string.msg_Error_Server));
                // error from server
            } else if (ErrNo == 1002){
                showMessage(getResources().getString(R.string.msg_Error_Connection));
                // no internet connection
            }

            super.onPostExecute(s);
        }
    }

    // Method to show Message (Toast)
    public void showMessage(String message) {
        Toast.makeText(this.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

}
