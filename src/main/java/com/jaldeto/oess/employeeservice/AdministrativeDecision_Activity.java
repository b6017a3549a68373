/*
 * Shows the signed-in employee's administrative decisions in two GridViews: a header with eight
 * fixed titles and a data grid filled from a web service. onCreate builds the header, sizes the
 * columns from the screen size and starts the AdministrativeDecision task. The task fetches and
 * parses the JSON in the background into administrativeDecisionsList and records the outcome in
 * ErrNo and ErrMsg. onPostExecute, on the UI thread, turns that list into columnData rows and
 * refreshes the adapter, or shows a toast chosen by ErrNo. The refresh menu item runs the same
 * task again.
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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jaldeto.oess.Main.Application.LocaleHelper;
import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.grid.CustomGridData;
import com.jaldeto.oess.grid.CustomGridHeader;
import com.jaldeto.oess.model.AdministravtiveDecisionItems;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdministrativeDecision_Activity extends BaseActivity {

    /**
     * Must equal the number of header titles, the number of prepareGridColumnsWidth calls and the
     * number of values in each data row.
     */
    int gridColumnCount = 8;
    /**
     * These starting heights are replaced in onCreate with 10% of the screen height.
     */
    int col_HeightHeader = 80;
    int col_HeightData = 80;

    GridView gridviewheader, gridviewAdministrativeDecisions;
    LinearLayout gridForAdministrativeDecision;
    /**
     * Total width of all columns, summed by prepareGridColumnsWidth.
     */
    int gridColumnWidth = 0;
    String Defaultlang = "";
    CustomGridData customGridData;
    ProgressDialog progressDialog;
    /**
     * Written by the background task and read in onPostExecute. 0 means success, 10 a JSON error,
     * 1001 any other exception, 1002 a missing connection, and other values come from the server's
     * err_no.
     */
    int ErrNo;
    String ErrMsg;
    int[] headerCellsWidth;
    int[] headerCellsIndex;
    ArrayList<List<String>> headerColumns = new ArrayList<List<String>>();
    /**
     * The same list object is held by customGridData, so clearing and refilling it and then
     * notifying the adapter updates the grid.
     */
    ArrayList<List<String>> columnData = new ArrayList<List<String>>();
    ArrayList<AdministravtiveDecisionItems> administrativeDecisionsList = new ArrayList<>();
    GlobalVar globalVar;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context returned by LocaleHelper becomes the base, so resources are resolved through
        // it.
        super.attachBaseContext(LocaleHelper.setLocale(newBase));

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before the language and employee values are read below and in the task.
        globalVar = new GlobalVar(this);
        setContentView(R.layout.activity_premission);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        //Use It For Set Title
        getSupportActionBar().setTitle(R.string.mnu_Dcsn_Mng);
        //Get Reference Of Grid
        gridForAdministrativeDecision = (LinearLayout) findViewById(R.id.gridforpermission);
        // setLayoutDirection needs API 17 or later. "ar" gives right-to-left and "en" gives
        // left-to-right; any other value keeps the default.
        if (Build.VERSION.SDK_INT > 16) {
            if (globalVar.getlangValue("").equals("ar")) {
                gridForAdministrativeDecision.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
            } else if (globalVar.getlangValue("").equals("en")) {
                gridForAdministrativeDecision.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
            }
        }
        //Prepare Header
        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];
        List<String> ListColumns = new ArrayList<>();
        ListColumns.add(getString(R.string.tv_descision_issue_slide));
        ListColumns.add(getString(R.string.C_DocDate));
        ListColumns.add(getString(R.string.C_DecisionTxt));
        ListColumns.add(getString(R.string.C_DecisionSurc));
        ListColumns.add(getString(R.string.C_DecisionJobSurc));
        ListColumns.add(getString(R.string.C_DecisionClass));
        ListColumns.add(getString(R.string.C_EmpName));
        ListColumns.add(getString(R.string.branch_name));

        // The title order must match the value order in onPostExecute, or columns show under the
        // wrong headers.
        headerColumns.add(ListColumns);
        //Get Width and Height Of Screen
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        // Example: a screen height of 1920 px gives rows 192 px tall.
        col_HeightHeader = height * 10 / 100;
        col_HeightData = height * 10 / 100;
        // Widths are integer percentages of the screen width. With width 1080, column 0 gets 648
        // and column 1 gets 540. Columns 0 and 4 take 60% and the other six take 50%, so
        // gridColumnWidth ends at 420% of the width, which is 4536.
        prepareGridColumnsWidth(0, (int)(width * 60 / 100));
        prepareGridColumnsWidth(1, (int)(width * 50 / 100));
        prepareGridColumnsWidth(2, (int)(width * 50 / 100));
        prepareGridColumnsWidth(3, (int)(width * 50 / 100));
        prepareGridColumnsWidth(4, (int)(width * 60 / 100));
        prepareGridColumnsWidth(5, (int)(width * 50 / 100));
        prepareGridColumnsWidth(6, (int)(width * 50 / 100));
        prepareGridColumnsWidth(7, (int)(width * 50 / 100));
        gridviewheader = (GridView) findViewById(R.id.gridviewpermissionheader);
        gridviewAdministrativeDecisions = (GridView) findViewById(R.id.gridviewpermissiondata);
        //Set Grid Header
        gridviewheader.setColumnWidth(gridColumnWidth);
        gridviewheader.setAdapter(new CustomGridHeader(this, headerColumns, headerCellsWidth, headerCellsIndex, col_HeightHeader));
        //Set Value Grid Data
        gridviewAdministrativeDecisions.setColumnWidth(gridColumnWidth);
        gridviewAdministrativeDecisions.setAdapter(new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData));
        // customGridData is the adapter left on the data grid, so its notifyDataSetChanged
        // refreshes what is shown.
        customGridData = new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
        gridviewAdministrativeDecisions.setAdapter(customGridData);
        progressDialog = new ProgressDialog(this);
        // The spinner cannot be dismissed by the user. It stays up until onPostExecute or onPause
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.msg_please_wait));
        //Call Method
        AdministrativeDecision administrativeDecision = new AdministrativeDecision();
        administrativeDecision.execute();
    }

    /**
     * Always returns null. The result reaches onPostExecute only through the outer ErrNo, ErrMsg
     * and administrativeDecisionsList.
     */
    class AdministrativeDecision extends AsyncTask<Void, Void, String> {

        String typeNo = "";
        String DocNo = "";
        String DocSrl = "";
        String DocDate = "";
        String DESC = "";
        String typeNoPayment = "";
        String DocAmt = "";
        String PrcsdFlag = "";
        String AprEmpFlag = "";
        String AprvEmpNo = "";
        String Approved = "";
        String TrstAmt = "";

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // A JSONException sets ErrNo 10, which shows the generic server message. Any other
                // exception sets 1001, which shows its own text.
                administrativrDecisionDetails();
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
         * Administrative Decisions List
         */
        private void administrativrDecisionDetails() throws JSONException {
            // Starts from failure, so the grid is filled only when the server's err_no later
            // overwrites this with 0.
            ErrNo = 1001;
            ErrMsg = "";
            //Setup JSON
            String jsonStr = "";
            WsPublicVar wsPublicVar = new WsPublicVar(AdministrativeDecision_Activity.this);
            // The URL is built from the employee number, branch and language flag stored in
            // globalVar.
            String MethodsUrl = wsPublicVar.administrativeDecisions(globalVar.getEmpno(""), globalVar.getBrnach(""), globalVar.getLangFlag(""));
            ServiceHandler sh = new ServiceHandler(AdministrativeDecision_Activity.this);
            //Make a Json Call
            jsonStr = sh.makeServiceCall(MethodsUrl, 1);
            //Check getting the Data
            if (jsonStr != null && jsonStr.equals("NoConnect") == false) {

                JSONObject jsonObj = new JSONObject(jsonStr);
                //Get From Json
                JSONArray empMovJsonArray = jsonObj.getJSONArray("AdministrativeDecision");

                // Cleared first so that repeated refreshes do not duplicate rows.
                administrativeDecisionsList.clear();

                for (int i = 0; i <= empMovJsonArray.length() - 1; i++) {
                    JSONObject jsonObject = empMovJsonArray.getJSONObject(i);
                    // A missing key throws JSONException and stops parsing part way. The partial
                    // list is not shown, because ErrNo then is not 0.
                    administrativeDecisionsList.add(new AdministravtiveDecisionItems(
                            jsonObject.getString("DCSN_CODE"),
                            jsonObject.getString("DOC_DATE"),
                            jsonObject.getString("DCSN_TXT"),
                            jsonObject.getString("DCSN_SURC"),
                            jsonObject.getString("DCSN_JOB_SURC"),
                            jsonObject.getString("DCSN_CLSS"),
                            jsonObject.getString("EMP_NO"),
                            jsonObject.getString("EMP_NAME"),
                            jsonObject.getString("BRN_NO"),
                            jsonObject.getString("BRN_NAME")
                            ));
                }


                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                // err_no is read after the list is parsed. If it is not a number,
                // NumberFormatException falls to the generic catch, which sets 1001.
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
            // Codes not listed here show no message at all.
            if (ErrNo == 0) {

                //Fill the grid rows
                columnData.clear();
                // Each row follows the header order. The employee and branch cells join number and
                // name, for example "15 - Ali".
                for (int i = 0; i < administrativeDecisionsList.size(); i++) {
                    ArrayList<String> vales = new ArrayList<String>();
                    vales.add(administrativeDecisionsList.get(i).getDecisionCode());
                    vales.add(administrativeDecisionsList.get(i).getDocDate());
                    vales.add(administrativeDecisionsList.get(i).getDecisionText());
                    vales.add(administrativeDecisionsList.get(i).getDecisionSurc());
                    vales.add(administrativeDecisionsList.get(i).getDecisionJobSurc());
                    vales.add(administrativeDecisionsList.get(i).getDecisionClass());
                    vales.add(administrativeDecisionsList.get(i).getEmpNo()+" - "+administrativeDecisionsList.get(i).getEmpName());
                    vales.add(administrativeDecisionsList.get(i).getBrnNo()+" - "+administrativeDecisionsList.get(i).getBrnName());
                    columnData.add(vales);
                }
                customGridData.notifyDataSetChanged();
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
     * Records the width and an identity index for column Col and adds the width to the total.
     * onCreate calls it once per column, so the total is not counted twice.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth += ColWidth;

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refresh_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            // Each refresh builds a new task, because an AsyncTask instance can run only once.
            case R.id.refresh:
                //Call Method
                AdministrativeDecision administrativeDecision = new AdministrativeDecision();
                administrativeDecision.execute();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the locale in the shared Resources configuration. Views already inflated keep their
     * current text.
     */
    public void setLocale(String lang) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here keeps the dialog from staying attached to a window that is going away.
        // onPostExecute later calls dismiss again.
        if (progressDialog != null)
            progressDialog.dismiss();

    }

    public void showMessage(String msg) {
        // Uses the application context, so the toast does not depend on this activity staying
        // alive.
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }
}
