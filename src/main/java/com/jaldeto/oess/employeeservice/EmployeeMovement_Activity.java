/*
 * Lists the logged-in employee's movement records in a header grid and a data grid. onCreate
 * builds the header labels and screen-based column widths, installs a data adapter over the shared
 * columnData list and starts the EmployeeMovement task, and the refresh menu item starts the same
 * task again. The task fetches JSON on a background thread into employeeMovemntList and sets
 * ErrNo. On the UI thread it then either refills columnData and notifies the adapter or shows a
 * toast chosen by ErrNo. ErrNo and ErrMsg are activity fields written in doInBackground and read
 * in onPostExecute, which AsyncTask runs only after doInBackground returns.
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
import android.view.MenuInflater;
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
import com.jaldeto.oess.model.EmployeeMovementItems;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeMovement_Activity extends BaseActivity {

    GridView gridviewEmployeeMovementdata, gridviewheader;
    LinearLayout gridForTrustClearance;

    /**
     * Nine columns: the header labels, the prepareGridColumnsWidth calls and the values per row in
     * onPostExecute each supply exactly this many.
     */
    int gridColumnCount = 9;
    int col_HeightHeader = 80,col_HeightData = 80;
    int[] headerCellsWidth, headerCellsIndex;
    int gridColumnWidth = 0;
    CustomGridData customGridData;
    GlobalVar globalVar;

    /**
     * ErrNo codes: 0 success, 10 a JSON parse failure, 1001 any other exception or the starting
     * value, 1002 no usable response, and any other value comes from the server's err_no.
     */
    String ErrMsg,Defaultlang="";
    int ErrNo;

    ArrayList<List<String>> headerColumns = new ArrayList<List<String>>();
    /**
     * This is the list the data adapter displays; onPostExecute clears and refills this same list
     * so that notifyDataSetChanged can show the new rows.
     */
    ArrayList<List<String>> columnData = new ArrayList<List<String>>();
    ArrayList<EmployeeMovementItems> employeeMovemntList = new ArrayList<EmployeeMovementItems>();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Routes the base context through LocaleHelper before the activity uses it, so resources
        // load in the chosen locale.
        super.attachBaseContext(LocaleHelper.setLocale(newBase));
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalVar = new GlobalVar(EmployeeMovement_Activity.this);
        setContentView(R.layout.activity_premission);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.mnu_Emp_Mov);
        gridForTrustClearance = (LinearLayout) findViewById(R.id.gridforpermission);


        // setLayoutDirection exists only from API 17; "ar" gives right-to-left, "en"
        // left-to-right, and any other value keeps the inherited direction.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            String Defaultlang = globalVar.getlangValue("");
            if (Defaultlang.equals("ar")) {
                gridForTrustClearance.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else if (Defaultlang.equals("en")) {
                gridForTrustClearance.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }

        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];

        List<String> listColumns = new ArrayList<String>();

        listColumns.add(getString(R.string.C_DocNO));
        listColumns.add(getString(R.string.tv_doctype));
        listColumns.add(getString(R.string.C_DocDate));
        listColumns.add(getString(R.string.tv_amount));
        listColumns.add(getString(R.string.tv_durhours));
        listColumns.add(getString(R.string.tv_period_wrk_no));
        listColumns.add(getString(R.string.login_yr));
        listColumns.add(getString(R.string.tv_branchno));
        listColumns.add(getString(R.string.gd_header_branch));
        headerColumns.add(listColumns);

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // A tenth of the screen height, so a 1920-pixel screen gives rows of 192.
        col_HeightHeader = height * 10 / 100;
        col_HeightData = height * 10 / 100;
        // Percentages add up to 259% of the screen width. On a 1000-pixel screen the widths are
        // 350, 450, 350, 250, 220, 320, 200, 0 and 450, so gridColumnWidth becomes 2590; column 7
        // gets width 0 but still keeps its index.
        prepareGridColumnsWidth(0, width * 35 / 100);
        prepareGridColumnsWidth(1, width * 45 / 100);
        prepareGridColumnsWidth(2, width * 35 / 100);
        prepareGridColumnsWidth(3, width * 25 / 100);
        prepareGridColumnsWidth(4, width * 22 / 100);
        prepareGridColumnsWidth(5, width * 32 / 100);
            prepareGridColumnsWidth(6, width * 20 / 100);
        prepareGridColumnsWidth(7, width * 0/ 100);
        prepareGridColumnsWidth(8, width * 45 / 100);


        gridviewheader = (GridView) findViewById(R.id.gridviewpermissionheader);
        gridviewEmployeeMovementdata = (GridView) findViewById(R.id.gridviewpermissiondata);

        // Both grids get the same total width so header and data columns line up.
        gridviewheader.setColumnWidth(gridColumnWidth);
        gridviewheader.setAdapter(new CustomGridHeader(EmployeeMovement_Activity.this, headerColumns, headerCellsWidth, headerCellsIndex, col_HeightHeader));

        gridviewEmployeeMovementdata.setColumnWidth(gridColumnWidth);
        gridviewEmployeeMovementdata.setAdapter(new CustomGridData(EmployeeMovement_Activity.this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData));

        // This second adapter replaces the one just set, and keeping it in customGridData lets
        // onPostExecute notify the adapter actually attached to the grid.
        customGridData = new CustomGridData(EmployeeMovement_Activity.this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
        gridviewEmployeeMovementdata.setAdapter(customGridData);

// The first load starts only after customGridData exists, because onPostExecute calls
// notifyDataSetChanged on it.
new EmployeeMovement().execute();
    }
    /**
     * Stores one column's width and index and adds the width to the running total used for both
     * grids.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth = gridColumnWidth + ColWidth;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.refresh_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.refresh:
                new EmployeeMovement().execute();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the locale in the resources' configuration, so strings looked up after the call use
     * lang.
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



    /**
     * An AsyncTask instance can execute only once, which is why onCreate and the refresh item each
     * construct a new one.
     */
    class EmployeeMovement extends AsyncTask<Void, Void, String> {

        ProgressDialog progressDialog;

        String typeNo = "",docNo = "",docSrl ="",docDate = "",desc = "",typeNoPayment = "";

        String docAmt = "",prcsdFlag = "", apprEmpFlag = "", apprvEmpNo = "", approved = "", trustAmt = "";

        protected void onPreExecute() {
            // The spinner cannot be cancelled, so the user waits until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(EmployeeMovement_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                employeeMovementDetails();
            } catch (JSONException ex) {
                ex.printStackTrace();
                    {
                    ErrNo = 10;
                    ErrMsg = "Exception\n" + ex.getMessage();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception\n" + ex.getMessage();
            }
            return null;
        }

        private void employeeMovementDetails() throws JSONException {
            // Each run starts at 1001 with an empty message, and a successful parse replaces ErrNo
            // with the server's err_no.
            ErrNo = 1001;
            ErrMsg = "";

            WsPublicVar wsPublicVar = new WsPublicVar(EmployeeMovement_Activity.this);
            String MethodsUrl = wsPublicVar.employeeMovement(globalVar.getEmpno(""), globalVar.getLangFlag(""));

            ServiceHandler sh = new ServiceHandler(EmployeeMovement_Activity.this);
            // A null response and the "NoConnect" marker both end as 1002, the connection error.
            String jsonStr = sh.makeServiceCall(MethodsUrl, 1);

            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);

                JSONArray empMovJsonArray = jsonObj.getJSONArray("Employee_Movement_Detail");
                // Cleared only after a response has been parsed, so a failed call leaves the
                // previous records in the list.
                employeeMovemntList.clear();
                for (int i = 0; i < empMovJsonArray.length(); i++) {
                    JSONObject jsonObject = empMovJsonArray.getJSONObject(i);
                    employeeMovemntList.add(new EmployeeMovementItems(
                            jsonObject.getString("DOC_NO"),
                            jsonObject.getString("DOC_TYP_NM"),
                            jsonObject.getString("DOC_DATE"),
                            jsonObject.getString("DOC_AMT"),
                            jsonObject.getString("DUR_DAY"),
                            jsonObject.getString("PRD_NO_HRS"),
                            jsonObject.getString("YR_NO_HRS"),
                            jsonObject.getString("BRN_NO"),
                            jsonObject.getString("BRN_NAME")));
                }


                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                // err_no arrives as a string and is parsed here. 0 means success, and a value not
                // handled in onPostExecute shows no message at all.
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
            } else if ("NoConnect".equals(jsonStr)) {
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
            }
        }

        protected void onPostExecute(String result) {

            // Dismissed before any branch, so every outcome, failures included, releases the
            // spinner.
            progressDialog.dismiss();

            // Rows are rebuilt only on success, and on any error columnData keeps the rows from
            // the previous load.
            if (ErrNo == 0) {
                columnData.clear();
                for (int i = 0; i < employeeMovemntList.size(); i++) {
                    ArrayList<String> vales = new ArrayList<>();

                    vales.add(employeeMovemntList.get(i).getDocNo());
                    vales.add(employeeMovemntList.get(i).getDocTypeName());
                    vales.add(employeeMovemntList.get(i).getDocDate());
                    vales.add(employeeMovemntList.get(i).getDocAmount());
                    vales.add(employeeMovemntList.get(i).getDurDay());
                    vales.add(employeeMovemntList.get(i).getPrdNohrs());
                    vales.add(employeeMovemntList.get(i).getYrNo());
                    vales.add(employeeMovemntList.get(i).getBrnNo());
                    // The last column joins branch number and name, so "12" and "North" display as
                    // "12 - North"; the number also appears alone in the column before it.
                    vales.add(employeeMovemntList.get(i).getBrnNo() + " - " + employeeMovemntList.get(i).getBrnName());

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
            super.onPostExecute(result);
        }
    }
}
