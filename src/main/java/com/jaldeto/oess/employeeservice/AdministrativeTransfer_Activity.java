/*
 * Shows the signed-in employee's administrative transfer records in a scrollable two-part grid: a
 * fixed header row and a data grid whose column widths come from the same arrays, so the two stay
 * aligned. onCreate builds the header labels, sizes each column and each row height as a share of
 * the screen, wires both adapters, and starts a background fetch. The inner task calls the web
 * service, turns each JSON record into an item, and records a numeric status in shared fields. The
 * UI-thread callback then either fills the data grid's row list or shows a message chosen by that
 * status. The refresh menu item repeats the fetch.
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
import android.util.Log;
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
import com.jaldeto.oess.model.AdminTransferItems;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdministrativeTransfer_Activity extends BaseActivity {
    /**
     * Holds a single row of header labels. CustomGridHeader receives this outer list, so the
     * labels must be added as one inner list and not one by one.
     */
    ArrayList<List<String>> headerColumns = new ArrayList<>();
    /**
     * Backing list for the data grid. The same list object is handed to customGridData, so
     * clearing or refilling it here and then calling notifyDataSetChanged is how new rows reach
     * the screen.
     */
    ArrayList<List<String>> columnData = new ArrayList<>();
    GridView adminHeader, adminDetails;
    /**
     * Per-column pixel widths and column positions, both sized to gridColumnCount and shared by
     * the header and data adapters so their cells line up.
     */
    int[] headerCellsWidth, headerCellsIndex;
    /**
     * The two heights are placeholders; onCreate replaces them with a tenth of the screen height
     * before any adapter is built.
     */
    int gridColumnCount = 18, col_HeightHeader = 80, col_HeightData = 80;
    /**
     * gridColumnWidth is a running total that prepareGridColumnsWidth adds to, so it must start at
     * 0. ErrNo is the status the background task leaves for onPostExecute: 0 shows rows, 1001
     * shows ErrMsg, 1002 shows the connection message.
     */
    int gridColumnWidth = 0, ErrNo;
    String Defaultlang = "";
    LinearLayout gridforadmintranser;
    CustomGridData customGridData;
    GlobalVar globalVar;
    /**
     * This field has the same name as the AdminTransferItems class. In expressions the name refers
     * to this list, while after new or in a type position it still refers to the class.
     */
    ArrayList<AdminTransferItems> AdminTransferItems = new ArrayList<>();
    String ErrMsg = "";
    ProgressDialog progressDialog;
    String jsonReportsString;
    @Override
    protected void attachBaseContext(Context newBase) {
        // The incoming context is passed through LocaleHelper.setLocale before the framework
        // attaches it, so resources loaded by this activity come from the context that helper
        // returns.
        super.attachBaseContext(LocaleHelper.setLocale(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the layout is set, because the language check just below reads from it.
        globalVar=new GlobalVar(this);
        setContentView(R.layout.activity_admin_transfer);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.mnu_Trns_Mov);
        gridforadmintranser=(LinearLayout)findViewById(R.id.gridforadmintranser);
        // setLayoutDirection exists only from API 17, hence the version check. A language other
        // than "ar" or "en" keeps the layout's own direction.
        if (Build.VERSION.SDK_INT > 16){
            if (globalVar.getlangValue("").equals("ar")) {
                gridforadmintranser.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
            else if(globalVar.getlangValue("").equals("en")){
                gridforadmintranser.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }

        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];

        // Labels are added in display order and their positions match the indexes 0 to 17 given to
        // prepareGridColumnsWidth below, so inserting a label means shifting every later width
        // call as well.
        List<String> listColumns = new ArrayList<>();
        listColumns.add(getString(R.string.C_EmpNo));
        listColumns.add(getString(R.string.C_EmpName));
        listColumns.add(getString(R.string.at_transmissiondate));
        listColumns.add(getString(R.string.at_jobdsc));
        listColumns.add(getString(R.string.at_jd_date));
        listColumns.add(getString(R.string.at_curbrnch));
        listColumns.add(getString(R.string.branch_name));
        listColumns.add(getString(R.string.tv_branchno));
        listColumns.add(getString(R.string.branch_name));
        listColumns.add(getString(R.string.at_curhrchy));
        listColumns.add(getString(R.string.tv_hierarchyname));
        listColumns.add(getString(R.string.at_nwhrchy));
        listColumns.add(getString(R.string.tv_hierarchyname));
        listColumns.add(getString(R.string.tv_hierarchyname));
        listColumns.add(getString(R.string.at_costcenter));
        listColumns.add(getString(R.string.at_newcostcenter));
        listColumns.add(getString(R.string.at_costcenter));
        listColumns.add(getString(R.string.at_decsionissued));
        // Added once here, so the header is built only once per activity instance; a refresh never
        // touches it.
        headerColumns.add(listColumns);

        Display display = getWindowManager().getDefaultDisplay();
        // Display.getWidth and getHeight give the raw display size in pixels, and every column
        // width and row height below is a share of it.
        int width = display.getWidth();
        int height = display.getHeight();

        // Integer arithmetic: on a 1920-pixel-tall display, 1920 * 10 / 100 gives 192 pixels for
        // both header and data rows.
        col_HeightHeader = (height * 10 / 100);
        col_HeightData = (height * 10 / 100);

        prepareGridColumnsWidth(0, (width * 00 / 100));
        // Each width is a percentage of the screen width, so the grid is wider than the screen and
        // scrolls. For example, on a 1080-pixel-wide display column 1 gets 1080 * 50 / 100 = 540
        // pixels, and that amount is added to gridColumnWidth.
        prepareGridColumnsWidth(1, (width * 50 / 100));
        prepareGridColumnsWidth(2, (width * 55 / 100));
        prepareGridColumnsWidth(3, (width * 65 / 100));
        prepareGridColumnsWidth(4, (width * 65 / 100));
        prepareGridColumnsWidth(5, (width * 45 / 100));
        prepareGridColumnsWidth(6, (width * 45 / 100));
        prepareGridColumnsWidth(7, (width * 45 / 100));
        prepareGridColumnsWidth(8, (width * 45 / 100));
        prepareGridColumnsWidth(9, (width * 55 / 100));
        prepareGridColumnsWidth(10, (width * 50 / 100));
        prepareGridColumnsWidth(11, (width * 50 / 100));
        prepareGridColumnsWidth(12, (width * 50 / 100));
        prepareGridColumnsWidth(13, (width * 50 / 100));
        prepareGridColumnsWidth(14, (width * 50 / 100));
        prepareGridColumnsWidth(15, (width * 50 / 100));
        prepareGridColumnsWidth(16, (width * 50 / 100));
        prepareGridColumnsWidth(17, (width * 50 / 100));

        adminHeader = (GridView) findViewById(R.id.gdadmintransferheader);
        adminDetails = (GridView) findViewById(R.id.gdadmintransferdetails);

        // Both grids get the same column width and the same width and index arrays, which keeps
        // each header cell above its data cells.
        adminHeader.setColumnWidth(gridColumnWidth);
        adminHeader.setAdapter(new CustomGridHeader(this, headerColumns, headerCellsWidth, headerCellsIndex, col_HeightHeader));

        adminDetails.setColumnWidth(gridColumnWidth);
        adminDetails.setAdapter(new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData));

        // Kept in a field so onPostExecute can call notifyDataSetChanged on the adapter the data
        // grid actually holds.
        customGridData = new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
        adminDetails.setAdapter(customGridData);
        // Not cancelable, so the user cannot dismiss the spinner while a fetch is running. onPause
        // dismisses it and onPostExecute hides it again.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.msg_please_wait));

        // The first fetch starts as soon as the views and adapters exist, so the task can safely
        // touch columnData and customGridData.
        GetAdminTransferReports reportsTask = new GetAdminTransferReports();
        reportsTask.execute();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the refresh item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.refresh_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                break;
            // An AsyncTask instance can run only once, so every refresh builds a new task. Its
            // onPreExecute empties both lists before the new results arrive.
            case R.id.refresh:
                GetAdminTransferReports reportsTask = new GetAdminTransferReports();
                reportsTask.execute();
                break;
        }
        // Reached for every item, including the two handled above, so the base class also sees the
        // selection.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the locale on the shared Resources configuration and pushes it back with the
     * current display metrics, so later string lookups through these resources use that language.
     */
    public void setLocale(String lang) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }
    /**
     * Called once per column, only from onCreate. It records the width, maps the column to its own
     * position, and adds the width to the grid total. Calling it twice for one column would count
     * that width twice in gridColumnWidth.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth += ColWidth;

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the spinner when the activity leaves the foreground, so the dialog does not stay
        // attached to a window that is going away.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * Uses the application context so the toast does not hold a reference to this activity.
     */
    public void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
    /**
     * Reads and writes the outer activity's fields directly: the item list, columnData, ErrNo and
     * ErrMsg. The result type exists only to satisfy AsyncTask, since onPostExecute reads the
     * field list instead of its parameter.
     */
    public class GetAdminTransferReports extends AsyncTask<Void, Void, ArrayList<AdminTransferItems>> {
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground. It clears the old rows so a refresh
            // never appends to earlier results.
            progressDialog.show();
            AdminTransferItems.clear();
            columnData.clear();
            customGridData.notifyDataSetChanged();
            super.onPreExecute();
        }

        @Override
        protected ArrayList<AdminTransferItems> doInBackground(Void... params) {
            // Starts as 1001, the generic-failure status, so any path that does not reach the
            // err_no lookup or a connection branch reports as a failure. ErrMsg is reset so an old
            // message is not shown again.
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(AdministrativeTransfer_Activity.this);
            String jsonStr = "";
            try {
                String MethodsUrl = wsPublicVar.GetAdminTransfer(globalVar.getEmpno(""),globalVar.getLangFlag(""));
                Log.d("MethodsUrl", MethodsUrl);
                ServiceHandler sh = new ServiceHandler(AdministrativeTransfer_Activity.this);

                // Making a request to url and getting response
                jsonStr = sh.makeServiceCall(MethodsUrl, 1);

                // ServiceHandler's result is treated as a connection failure when it is null or
                // the text "NoConnect". Anything else is parsed as a JSON object.
                if (jsonStr != null && (!jsonStr.equals("NoConnect"))) {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Getting data in JSON
                    JSONArray jsonArray = jsonObj.getJSONArray("Administrative_Details");
                    AdminTransferItems.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        AdminTransferItems adminTransferItems = new AdminTransferItems();
                        String empno,empnm,trnsdate,jobdecno,jobdecdate,curbrnno,curbrnnm,newbrnnm,newbrnno,curhrchyno,curhrchynm,nwhrchyno,newhrcynm,hrchynm,cc,nwccnm,nwcc,decision;
                        // Each field follows the same pattern: JSON null or an absent key becomes
                        // "-", so the grid never shows an empty or "null" cell. Only the keys are
                        // checked; values are read as strings whatever their JSON type.
                        if (jsonObject.isNull("EMP_NO"))
                            empno = "-";
                        else
                            empno = jsonObject.getString("EMP_NO");
                        adminTransferItems.setEmpNo(empno);

                        if (jsonObject.isNull("EMP_NM"))
                            empnm = "-";
                        else
                            empnm = jsonObject.getString("EMP_NM");
                        adminTransferItems.setEmpName(empnm);

                        if (jsonObject.isNull("TRNSMSN_DATE"))
                            trnsdate = "-";
                        else
                            trnsdate = jsonObject.getString("TRNSMSN_DATE");
                        adminTransferItems.setTransmissionDate(trnsdate);

                        if (jsonObject.isNull("DCSN_NO"))
                            jobdecno = "-";
                        else
                            jobdecno = jsonObject.getString("DCSN_NO");
                        adminTransferItems.setJobDecNo(jobdecno);

                        if (jsonObject.isNull("DCSN_DATE"))
                            jobdecdate = "-";
                        else
                            jobdecdate = jsonObject.getString("DCSN_DATE");
                        adminTransferItems.setJobDecDate(jobdecdate);

                        if (jsonObject.isNull("CRNT_BRN_NO"))
                            curbrnno = "-";
                        else
                            curbrnno = jsonObject.getString("CRNT_BRN_NO");
                        adminTransferItems.setCurBranchNo(curbrnno);

                        if (jsonObject.isNull("CRNT_BRN_NM"))
                            curbrnnm = "-";
                        else
                            curbrnnm = jsonObject.getString("CRNT_BRN_NM");
                        adminTransferItems.setCurBranchNm(curbrnnm);

                        if (jsonObject.isNull("NEW_BRN_NO"))
                            newbrnno = "-";
                        else
                            newbrnno = jsonObject.getString("NEW_BRN_NO");
                        adminTransferItems.setNewBranchNo(newbrnno);

                        if (jsonObject.isNull("NEW_BRN_NM"))
                            newbrnnm = "-";
                        else
                            newbrnnm = jsonObject.getString("NEW_BRN_NM");
                        adminTransferItems.setNewBranchNm(newbrnnm);

                        if (jsonObject.isNull("CRNT_HRCHY_NO"))
                            curhrchyno = "-";
                        else
                            curhrchyno = jsonObject.getString("CRNT_HRCHY_NO");
                        adminTransferItems.setCurHierarchyNo(curhrchyno);

                        if (jsonObject.isNull("CRNT_HRCHY_NM"))
                            curhrchynm = "-";
                        else
                            curhrchynm = jsonObject.getString("CRNT_HRCHY_NM");
                        adminTransferItems.setCurHierarchyNm(curhrchynm);

                        if (jsonObject.isNull("NEW_HRCHY_NO"))
                            nwhrchyno = "-";
                        else
                            nwhrchyno = jsonObject.getString("NEW_HRCHY_NO");
                        adminTransferItems.setNewHierarchyNo(nwhrchyno);

                        if (jsonObject.isNull("NEW_HRCHY_NM"))
                            newhrcynm = "-";
                        else
                            newhrcynm = jsonObject.getString("NEW_HRCHY_NM");
                        adminTransferItems.setNewHierarchyNm(newhrcynm);

                        if (jsonObject.isNull("NEW_HRCHY_NM"))
                            hrchynm = "-";
                        else
                            hrchynm = jsonObject.getString("NEW_HRCHY_NM");
                        adminTransferItems.setHierarchyNm(hrchynm);

                        if (jsonObject.isNull("CRNT_CC_NM"))
                            cc = "-";
                        else
                            cc = jsonObject.getString("CRNT_CC_NM");
                        adminTransferItems.setCostCenterNm(cc);

                        if (jsonObject.isNull("NEW_CC_NM"))
                            nwcc = "-";
                        else
                            nwcc = jsonObject.getString("NEW_CC_NM");
                        adminTransferItems.setNewCostCenter(nwcc);

                        if (jsonObject.isNull("NEW_CC_NM"))
                            nwccnm = "-";
                        else
                            nwccnm = jsonObject.getString("NEW_CC_NM");
                        adminTransferItems.setNewCostCenterNm(nwccnm);

                        if (jsonObject.isNull("DCSN_ISSUE_SIDE_NM"))
                            decision = "-";
                        else
                            decision = jsonObject.getString("DCSN_ISSUE_SIDE_NM");
                        adminTransferItems.setDecision(decision);

                        AdminTransferItems.add(new AdminTransferItems(empno,empnm,trnsdate,jobdecno,jobdecdate,curbrnno,curbrnnm,newbrnno,newbrnnm,curhrchyno,curhrchynm,nwhrchyno,newhrcynm,hrchynm,cc,nwcc,nwccnm,decision));
                    }

                    // Read only after all rows are parsed. A missing Result object raises
                    // JSONException, which the handler below retries.
                    JSONObject resultJsonObject = jsonObj.getJSONObject("Result");

                    // The status comes from Result.err_no as text and is parsed to an int. Text
                    // that is not a number throws NumberFormatException, which falls to the
                    // general catch and yields 1001.
                    ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());

                } else if (jsonStr.equals("NoConnect")) {
                    ErrNo = 1002;
                } else {
                    ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }

            } catch (JSONException e) {
                // Handles replies that are valid JSON but lack the expected keys. For example, an
                // error reply with only a Result object fails at Administrative_Details, and this
                // block then takes err_no and err_msg from that Result. If that also fails, the
                // status stays 1001 with the JSONException text.
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "JSONException\n" + e.getMessage();
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Result is read as a string and parsed again, which handles it whether the
                    // server sends it as a nested object or as a JSON string.
                    JSONObject Obj = new JSONObject(jsonObj.getString("Result"));
                    ErrNo = Obj.getInt("err_no");
                    ErrMsg = Obj.getString("err_msg");
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception\n" + e.getMessage();
            }
            // Returns the shared field list itself, so onPostExecute sees exactly what was parsed,
            // including a partial list when parsing stopped part-way.
            return AdminTransferItems;
        }

        @Override
        protected void onPostExecute(ArrayList<AdminTransferItems> tranferReports) {
            // Runs on the UI thread after the fetch, so the adapter's list may be changed here.
            progressDialog.dismiss();

            // Rows are shown only for status 0. The other codes pick a message, and any other
            // value shows nothing and leaves the grid empty after onPreExecute cleared it.
            if (ErrNo == 0) {
                columnData.clear();
                for (int i = 0; i < AdminTransferItems.size(); i++) {
                    ArrayList<String> Vales = new ArrayList<String>();
                    // The first cell is the number alone (its column is hidden); the second joins
                    // number and name, for example "123 - Ali".
                    Vales.add(AdminTransferItems.get(i).getEmpNo());
                    Vales.add(AdminTransferItems.get(i).getEmpNo()+ " - "+AdminTransferItems.get(i).getEmpName());
                    Vales.add(AdminTransferItems.get(i).getTransmissionDate());
                    Vales.add(AdminTransferItems.get(i).getJobDecNo());
                    Vales.add(AdminTransferItems.get(i).getJobDecDate());
                    Vales.add(AdminTransferItems.get(i).getCurBranchNo());
                    Vales.add(AdminTransferItems.get(i).getCurBranchNm());
                    Vales.add(AdminTransferItems.get(i).getNewBranchNo());
                    Vales.add(AdminTransferItems.get(i).getNewBranchNm());
                    Vales.add(AdminTransferItems.get(i).getCurHierarchyNo());
                    Vales.add(AdminTransferItems.get(i).getCurHierarchyNm());
                    Vales.add(AdminTransferItems.get(i).getNewHierarchyNo());
                    Vales.add(AdminTransferItems.get(i).getNewHierarchyNm());
                    Vales.add(AdminTransferItems.get(i).getHierarchyNm());
                    Vales.add(AdminTransferItems.get(i).getCostCenterNm());
                    Vales.add(AdminTransferItems.get(i).getNewCostCenter());
                    Vales.add(AdminTransferItems.get(i).getNewCostCenterNm());
                    Vales.add(AdminTransferItems.get(i).getDecision());
                    columnData.add(Vales);
                    Log.d("length",""+columnData.size()+AdminTransferItems.size());
                }
                // The adapter holds columnData itself, so it only needs to be told that the list
                // changed in order to redraw.
                customGridData.notifyDataSetChanged();
            }
            else if (ErrNo == 1001)
                showMessage(ErrMsg);
            else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10)
                showMessage(getResources().getString(R.string.msg_Error_Server));
            else if (ErrNo == 1002)
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            // Passes the field list rather than the parameter. Both refer to the same list,
            // because doInBackground returns that field.
            super.onPostExecute(AdminTransferItems);
        }
    }
}
