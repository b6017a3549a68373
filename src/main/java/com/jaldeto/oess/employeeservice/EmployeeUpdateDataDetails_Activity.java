/*
 * Shows a two-grid table of employee data-update documents: a header grid with five labels and a
 * data grid whose rows come from a web service. Each time the activity resumes and no load is still
 * running, a background task clears the shared lists and fetches JSON for the employee and language flag held by globalVar.
 * On success it fills both globalVar.employeeDetailsItemses and the row list that the data adapter
 * reads. Tapping a row opens the approval screen with that row's document serial and employee, looked
 * up by position, so the grid rows and the globalVar list must keep the same order. The worker thread
 * sets ErrNo and ErrMsg, and onPostExecute reads them to choose between showing rows and showing
 * an error toast.
 */
package com.jaldeto.oess.employeeservice;

import android.app.ProgressDialog;
import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.gen.Utilities;
import com.jaldeto.oess.grid.CustomGridData;
import com.jaldeto.oess.grid.CustomGridHeader;
import com.jaldeto.oess.model.EmployeeDetailsItems;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeUpdateDataDetails_Activity extends BaseActivity {

    GlobalVar globalVar;
    GridView gridviewheader, gridviewemployeedata;
    LinearLayout gridForEmployeeData;
    /**
     * Holds a single row of five header labels, which CustomGridHeader renders.
     */
    ArrayList<List<String>> headerColumns = new ArrayList<>();
    // grid data rows
    ArrayList<List<String>> columnData = new ArrayList<>();
    /**
     * Buffer the background task fills; onPreExecute clears it before each load.
     */
    ArrayList<EmployeeDetailsItems> employeeDetailsItemses=new ArrayList<>();
    /**
     * The adapter keeps a reference to columnData, so rows are appended to that same list and then
     * notifyDataSetChanged is called; reassigning columnData would leave the adapter showing the
     * old list.
     */
    CustomGridData customGridData;
    /**
     * Sizes the width and index arrays, so it must match the five header labels and the five
     * prepareGridColumnsWidth calls.
     */
    int gridColumnCount = 5;
    int[] headerCellsWidth;
    int[] headerCellsIndex;

    int col_HeightHeader = 80;
    int col_HeightData = 80;
    /**
     * Running total of all column widths, built up by prepareGridColumnsWidth.
     */
    int gridColumnWidth = 0;

    String Defaultlang = "";
    GetEmployeeDataRequests _GetEmployeeDataRequests;
    /**
     * Values seen here: 0 means the server reported success, 1001 an exception with a message,
     * 1002 no connection or no response, and 10 a JSON error; 50 and 100 are also treated as
     * server errors.
     */
    int ErrNo;
    String ErrMsg;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalVar=new GlobalVar(this);
        Defaultlang = Locale.getDefault().getLanguage();
        globalVar.getlangValue(Defaultlang);
        setContentView(R.layout.activity_employeeupdate);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setTitle(R.string.title_emp_up_details);
        gridForEmployeeData=(LinearLayout)findViewById(R.id.gridforemployee);
        int sdk = Build.VERSION.SDK_INT;
        // setLayoutDirection needs API 17 or higher; only "ar" and "en" force a direction, and any
        // other value keeps the layout default.
        if(sdk > 16) {
            if (globalVar.getlangValue("").equals("ar")) {
                gridForEmployeeData.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else if (globalVar.getlangValue("").equals("en")) {
                gridForEmployeeData.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];
        List<String> listColumns = new ArrayList<>();

        listColumns.add(getString(R.string.C_DocNO));
        listColumns.add(getString(R.string.C_EmpNo));
        listColumns.add(getString(R.string.C_EmpName));
        listColumns.add(getString(R.string.C_DocDate));
        listColumns.add(getString(R.string.C_Reason));
        headerColumns.add(listColumns);


        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // Each row is 10% of the screen height, for example 192 px on a 1920 px tall display.
        col_HeightHeader = height*10/100;
        col_HeightData = height*10/100;
        // Every column is 45% of the screen width, so five columns total 225%; for example, a 1080
        // px width gives 486 px per column and a gridColumnWidth of 2430.
        prepareGridColumnsWidth(0, width*45/100);
        prepareGridColumnsWidth(1, width*45/100);
        prepareGridColumnsWidth(2, width*45/100);
        prepareGridColumnsWidth(3, width*45/100);
        prepareGridColumnsWidth(4, width*45/100);

        gridviewheader = (GridView) findViewById(R.id.gridviewemployeeheader);
        gridviewemployeedata = (GridView) findViewById(R.id.gridviewemployeedata);

        // Both grids get the same total width and the same width and index arrays, which keeps
        // header cells aligned over data cells.
        gridviewheader.setColumnWidth(gridColumnWidth);
        gridviewheader.setAdapter(new CustomGridHeader(this, headerColumns, headerCellsWidth, headerCellsIndex, col_HeightHeader));

        customGridData = new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
        gridviewemployeedata.setColumnWidth(gridColumnWidth);
        gridviewemployeedata.setAdapter(customGridData);
        gridviewemployeedata.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intentEmployeeDetailsActivity = new Intent(EmployeeUpdateDataDetails_Activity.this, EmployeeUpdateDataApproval_Activity.class);
                // The position indexes globalVar.employeeDetailsItemses, which is only valid
                // because onPostExecute adds to it and to columnData in the same order.
                intentEmployeeDetailsActivity.putExtra("DocSer", globalVar.employeeDetailsItemses.get(position).getDocSrl());
                intentEmployeeDetailsActivity.putExtra("Docempno", globalVar.employeeDetailsItemses.get(position).getEmpNo());
                intentEmployeeDetailsActivity.putExtra("flag", "0");
                startActivity(intentEmployeeDetailsActivity);
            }
        });


    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;

        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);

    }
    /**
     * Replaces the locale in the resource configuration so later resource lookups use the given
     * language; views already inflated keep their current text.
     */
    public void setLocale(String lang) {

        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    /**
     * Stores the width and an identity index for the column and adds the width to the total, so
     * calling it twice for one column counts that width twice.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex [Col] = Col;
        gridColumnWidth += ColWidth;
    }

    public void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onResume() {
        // A fresh task is created on resume when no load is running, because an AsyncTask instance
        // can run only once; this also reloads the list after returning from the approval screen.
        if (_GetEmployeeDataRequests == null || _GetEmployeeDataRequests.getStatus() == AsyncTask.Status.FINISHED) {
            _GetEmployeeDataRequests=new GetEmployeeDataRequests();
            _GetEmployeeDataRequests.execute();
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        Utilities.onBackPressed(this);
    }


    public class GetEmployeeDataRequests extends AsyncTask<Void, Void, ArrayList<EmployeeDetailsItems>> {
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(EmployeeUpdateDataDetails_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            // Clearing all three lists on the UI thread before the fetch keeps a reload from
            // stacking new rows onto old ones.
            globalVar.employeeDetailsItemses.clear();
            employeeDetailsItemses.clear();
            columnData.clear();
            customGridData.notifyDataSetChanged();

            super.onPreExecute();
        }

        @Override
        protected ArrayList<EmployeeDetailsItems> doInBackground(Void... params) {
            try {
                getEmpDataRequests(employeeDetailsItemses);

            } catch (JSONException e) {
                e.printStackTrace();
                // JSON errors map to code 10, which onPostExecute reports as a generic server
                // error.
                ErrNo = 10;
                ErrMsg = "Exception\n" + e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception\n" + e.getMessage();
            }

            return employeeDetailsItemses;
        }

        private ArrayList<EmployeeDetailsItems> getEmpDataRequests(ArrayList<EmployeeDetailsItems> employeeDetailsItemses) throws JSONException,Exception{
            ErrNo=1001;
            ErrMsg="";

            WsPublicVar wsPublicVar = new WsPublicVar(EmployeeUpdateDataDetails_Activity.this);
            String MethodsUrl = wsPublicVar.employeeDetails(globalVar.getEmpno(""),globalVar.getLangFlag("1"));

            Log.d("MethodsUrl", MethodsUrl);
            ServiceHandler sh = new ServiceHandler(EmployeeUpdateDataDetails_Activity.this);
            String jsonStr = sh.makeServiceCall(MethodsUrl, 1);

            // ServiceHandler returns the "NoConnect" sentinel or null on failure, and both paths
            // set ErrNo to 1002.
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // A missing "Employee_Dtls" key throws JSONException, which ends the parse and
                // sets ErrNo to 10.
                JSONArray jsonArray = jsonObj.getJSONArray("Employee_Dtls");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // getString throws if any of these keys is missing, so one malformed record
                    // aborts the whole load instead of being skipped.
                    employeeDetailsItemses.add(new EmployeeDetailsItems(
                            jsonObject.getString("DOC_SRL")                 ,
                            jsonObject.getString("DOC_NO")                  ,
                            jsonObject.getString("DOC_DATE")                ,
                            jsonObject.getString("EMP_NO")                  ,
                            jsonObject.getString("EMP_NM")                  ,
                            jsonObject.getString("DOC_DSC")                 ,
                            jsonObject.getString("EMP_DATA_TYP")   +""        ,
                            jsonObject.getString("NEW_DATA")                ,
                            jsonObject.getString("E_MAIL")
                    ));
                }
                // The server's result code is read only after the rows are parsed; if it is
                // nonzero, the parsed rows stay in the list but onPostExecute does not display
                // them. A non-numeric err_no makes parseInt throw, which ends up as code 1001.
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                ErrNo=Integer.parseInt(resultJsonObject.getString("err_no").toString());

            } else if ("NoConnect".equals(jsonStr)) {
                ErrNo = 1002;
            } else {
                ErrNo=1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }


            return employeeDetailsItemses;
        }

        @Override
        protected void onPostExecute(ArrayList<EmployeeDetailsItems> employeeDetailsItemses) {
            // The dialog is not cancelable, so it is dismissed here on both the success and the
            // error paths.
            progressDialog.dismiss();

            // Only code 0 fills the grid; any other code leaves the freshly cleared lists empty.
            if (ErrNo == 0) {
                globalVar.employeeDetailsItemses.addAll(employeeDetailsItemses);
                for (int i = 0; i < employeeDetailsItemses.size(); i++) {
                    // Each row carries five strings in header order: document number, employee
                    // number, name, date, and description.
                    ArrayList<String> vales=new ArrayList<>();
                    vales.add(employeeDetailsItemses.get(i).getDocNo());
                    vales.add(employeeDetailsItemses.get(i).getEmpNo());
                    vales.add(employeeDetailsItemses.get(i).getEmpName());
                    vales.add(employeeDetailsItemses.get(i).getDocDate());
                    vales.add(employeeDetailsItemses.get(i).getDocDescrip());

                    columnData.add(vales);
                }
                customGridData.notifyDataSetChanged();
            } else {
                // Codes not listed here, such as a nonzero server code other than 10, 50 or 100,
                // clear the grid without showing any message.
                if(ErrNo==1001){
                    showMessage(ErrMsg);
                }else if (ErrNo == 50 || ErrNo == 100 ||ErrNo == 10) {
                    showMessage(getResources().getString(R.string.msg_Error_Server));
                } else if (ErrNo == 1002) {
                    showMessage(getResources().getString(R.string.msg_Error_Connection));
                }
            }
            super.onPostExecute(employeeDetailsItemses);
        }
    }
}
