/*
 * Lists employee data-change documents for one approval status, fetched from a web service and
 * shown as a header grid above a data grid. onCreate builds the header titles, sizes the columns
 * from the display, wires both grid adapters and a three-entry status spinner. Picking a status or
 * tapping refresh starts GetEmpUpdateApprovals with the spinner's id. The task clears the shared
 * lists on the UI thread, fills transactionItems and the ErrNo/ErrMsg fields in the background,
 * then onPostExecute turns each item into an eight-cell row in columnData and either refreshes the
 * data grid or shows a toast chosen by the error code.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.jaldeto.oess.Main.Application.LocaleHelper;
import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.grid.CustomGridData;
import com.jaldeto.oess.grid.CustomGridHeader;
import com.jaldeto.oess.model.LeaveReportsItem;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransEmpUpDataApprovals_Activity extends BaseActivity {

    ProgressDialog progressDialog;
    GridView gridviewheader, gridviewTransactionsdata;
    /**
     * Holds a single row of column titles; the header adapter reads it as its only row.
     */
    ArrayList<List<String>> headerColumns = new ArrayList<List<String>>();
    /**
     * Backing list of the data adapter. The task clears and refills this same instance, so
     * replacing it with a new list would leave the adapter showing stale rows.
     */
    ArrayList<List<String>> columnData = new ArrayList<List<String>>();

    /**
     * Sizes the width and index arrays; prepareGridColumnsWidth may only be called with column
     * numbers 0 to 7.
     */
    int gridColumnCount = 8;
    int[] headerCellsWidth;
    int[] headerCellsIndex;
    /**
     * Starting values only; onCreate replaces both with 10% of the display height.
     */
    int col_HeightHeader = 80;
    int col_HeightData = 80;
    /**
     * Running total of every column width, built up by prepareGridColumnsWidth from 0 and then
     * used as the column width of both grids.
     */
    int gridColumnWidth = 0;
    CustomGridData customGridData;
    LinearLayout gridForAttendance, liner_layout;
    String  Defaultlang="";

    GlobalVar globalVar;
    /**
     * Filled by doInBackground and handed to onPostExecute as the task result.
     */
    ArrayList<LeaveReportsItem> transactionItems = new ArrayList<>();
    Spinner  sp_approve_type;
    ArrayList<String> approve_types;

    /**
     * Result code shared by the task's phases: 0 means success, 1001 a parse or other exception
     * (shown with ErrMsg), 1002 no connection, and 10, 50 or 100 a server error.
     */
    int ErrNo;
    String ErrMsg = "";

    /**
     * Status code sent to the service; with an ArrayAdapter the item id equals the position, so 0,
     * 1 and 2 match the three spinner entries in order.
     */
    long selected_position = 0;
    boolean first = true;
    /*******************************************************************************/

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the context here makes every getString call in onCreate resolve in the locale
        // LocaleHelper picks.
        super.attachBaseContext(LocaleHelper.setLocale(newBase));
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

         globalVar = new GlobalVar(this);
         setContentView(R.layout.activity_premission);

         getSupportActionBar().setHomeButtonEnabled(true);
         getSupportActionBar().setDisplayHomeAsUpEnabled(true);
         getSupportActionBar().setDisplayUseLogoEnabled(true);
         getSupportActionBar().setDisplayShowTitleEnabled(true);
         getSupportActionBar().setDisplayShowHomeEnabled(true);
         getSupportActionBar().setTitle(R.string.mnu_employeeData);

         liner_layout = findViewById(R.id.liner_layout);
         liner_layout.setVisibility(View.VISIBLE);

         sp_approve_type = findViewById(R.id.sp_approve_type);

         // The order of these three entries decides which status code each one sends, since the
         // spinner id is its position.
         approve_types = new ArrayList<>();
         approve_types.add(getString(R.string.trst_rep_0_not_apprd));
         approve_types.add(getString(R.string.trst_rep_1_apprvd));
         approve_types.add(getString(R.string.trst_rep_rejtd));


         gridForAttendance = (LinearLayout) findViewById(R.id.gridforpermission);
         // setLayoutDirection exists from API 17, so older devices keep their default direction.
         // Only "ar" and "en" change it; any other language value leaves the layout as is.
         if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
             // Do something for API 17+ devices.
             if (globalVar.getlangValue("").equals("ar"))
                 gridForAttendance.setLayoutDirection(android.util.LayoutDirection.RTL);
             else if (globalVar.getlangValue("").equals("en"))
                 gridForAttendance.setLayoutDirection(android.util.LayoutDirection.LTR);
         }
         headerCellsWidth = new int[gridColumnCount];
         headerCellsIndex = new int[gridColumnCount];
         // Grid header titles
         List<String> listColumns = new ArrayList<String>();
         listColumns.add(getString(R.string.C_DocNO));
         listColumns.add(getString(R.string.C_DocDate));
         listColumns.add(getString(R.string.tv_desc));
         listColumns.add( getString(R.string.C_EmpNo));
         listColumns.add(getString(R.string.C_EmpName));
         listColumns.add(getString(R.string.tv_Datatype));
         listColumns.add(getString(R.string.tv_currentdate));
         listColumns.add(getString(R.string.C_NewData));
         listColumns.add(getString(R.string.tv_branchno));
         headerColumns.add(listColumns);

         Display display = getWindowManager().getDefaultDisplay();
         int Width = display.getWidth();
         int hight = display.getHeight();

         // Example: a display 1920 pixels high gives header and data rows 192 pixels tall, by
         // integer division.
         col_HeightHeader = ((hight*10))/100;
         col_HeightData = ((hight*10))/100;
         // Column widths as a share of the screen width

         prepareGridColumnsWidth(0, (Width * 30) / 100);
         // Example for a 1080-pixel-wide display: widths are 324, 378, 486, 0, 486, 324, 324 and
         // 324, adding up to a gridColumnWidth of 2646, so the grid is more than twice the screen
         // width.
         prepareGridColumnsWidth(1, (Width * 35) / 100);
         prepareGridColumnsWidth(2, (Width * 45) / 100);
         // Width 0 keeps the employee number column out of view while its cell still takes a slot
         // in each row.
         prepareGridColumnsWidth(3, (Width * 0) / 100);//ID 3
         prepareGridColumnsWidth(4, (Width * 45) / 100);//name 4
         prepareGridColumnsWidth(5, (Width * 30) / 100);
         prepareGridColumnsWidth(6, (Width * 30) / 100);
         prepareGridColumnsWidth(7, (Width * 30) / 100);

        gridviewheader = (GridView) findViewById(R.id.gridviewpermissionheader);
        gridviewTransactionsdata = (GridView) findViewById(R.id.gridviewpermissiondata);

        // Both grids get the same total width so header cells line up over data cells.
        gridviewheader.setColumnWidth(gridColumnWidth);
        gridviewheader.setAdapter(new CustomGridHeader(this, headerColumns, headerCellsWidth, headerCellsIndex, col_HeightHeader));

        gridviewTransactionsdata.setColumnWidth(gridColumnWidth);
        gridviewTransactionsdata.setAdapter(new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData));
        customGridData = new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
        // This adapter replaces the one set just above, and customGridData is the instance
        // onPostExecute notifies after refilling columnData.
        gridviewTransactionsdata.setAdapter(customGridData);

        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the spinner stays up until onPostExecute or onPause dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.msg_please_wait));

        //sp_approve_type
        ArrayAdapter<String> approveAdapter = new ArrayAdapter<>(this,R.layout.spinner_item,approve_types);
        approveAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
        sp_approve_type.setAdapter(approveAdapter);
        sp_approve_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Android also calls this once when the spinner is first laid out, which starts
                // the first load for the status at position 0 with no user action.
                selected_position = id;
                new GetEmpUpdateApprovals().execute(selected_position + "");
                first=false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here keeps the dialog from staying attached to a window the activity is
        // leaving; onPostExecute dismisses it again later, which does no harm.
        if (progressDialog != null)
            progressDialog.dismiss();
    }
    /*******************************************************************************/

    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        // Stores the width and sets the index to the column itself, so cells draw in declared
        // order; each column must be set once, since gridColumnWidth only grows.
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth = gridColumnWidth + ColWidth;
    }

    /*******OPTIONS MENU****/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.refresh_menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.refresh:
                // Reloads the status already shown, reusing the last spinner id.
                new  GetEmpUpdateApprovals().execute(selected_position + "");
                break;

        }
        // Home and refresh still pass on to the base class after being handled.
        return super.onOptionsItemSelected(item);
    }

    public void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    public void setLocale(String lang) {
        Resources res = getResources();
        // Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    /**
     * Runs one fetch of the document list. It shares transactionItems, columnData, ErrNo and
     * ErrMsg with the activity, so overlapping runs, for example a refresh during a spinner
     * change, would write the same lists.
     */
    public class GetEmpUpdateApprovals extends AsyncTask<String, Void, ArrayList<LeaveReportsItem>> {
        @Override
        protected void onPreExecute() {
            progressDialog.show();
            // Clearing on the UI thread before the background work starts means each run shows
            // only its own results.
            transactionItems.clear();
            columnData.clear();
            customGridData.notifyDataSetChanged();
            super.onPreExecute();
        }

        @Override
        protected ArrayList<LeaveReportsItem> doInBackground(String... params) {
            // Starts as 1001 so that leaving early through an exception still lands on the message
            // branch in onPostExecute.
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(TransEmpUpDataApprovals_Activity.this);

            String jsonStr = "";
            try {
                // The request carries the employee number from GlobalVar, the status code from the
                // spinner and the language flag.
                String MethodsUrl = wsPublicVar.getEmpupdateApprovals(globalVar.getEmpno(""), params[0],globalVar.getLangFlag(""));
                Log.d("MethodsUrl", MethodsUrl);
                ServiceHandler sh = new ServiceHandler(TransEmpUpDataApprovals_Activity.this);
                // Making a request to url and getting response
                jsonStr = sh.makeServiceCall(MethodsUrl, 1);

                // "NoConnect" is the marker this code checks for a failed connection, and it maps
                // to 1002 below.
                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Getting JSON Array node
                    JSONArray jsonArray = jsonObj.getJSONArray("EmployeeDoc_List");

                    // looping through all documents
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        LeaveReportsItem leaveReportsItem = new LeaveReportsItem();

                        String DocSrl;
                        // optString gives an empty string for a missing key, so an absent or empty
                        // field becomes "-" here and in every block below.
                        if (jsonObject.optString("DOC_SRL").isEmpty())
                            DocSrl = "-";
                        else
                            DocSrl = jsonObject.optString("DOC_SRL");
                        leaveReportsItem.setDocSrl(DocSrl);

                        String DocNo;
                        if (jsonObject.optString("DOC_NO").isEmpty())
                            DocNo = "-";
                        else
                            DocNo = jsonObject.optString("DOC_NO");
                        leaveReportsItem.setDocNo(DocNo);

                        String DocDate;
                        if (jsonObject.optString("DOC_DATE").isEmpty())
                            DocDate = "-";
                        else {
                            DocDate = jsonObject.optString("DOC_DATE");
                            // Only a non-empty date goes through changeFormat; an empty one stays
                            // "-".
                            DocDate = globalVar.changeFormat(DocDate);
                        }
                        leaveReportsItem.setDocDate(DocDate);

                        String Description;
                        if (jsonObject.optString("DOC_DSC").isEmpty())
                            Description = "-";
                        else
                            Description = jsonObject.optString("DOC_DSC");
                        leaveReportsItem.setDescription(Description);

                        String EmpNo;
                        if (jsonObject.optString("EMP_NO").isEmpty())
                            EmpNo = "-";
                        else
                            EmpNo = jsonObject.optString("EMP_NO");
                        leaveReportsItem.setEmpNo(EmpNo);
                        leaveReportsItem.setName(jsonObject.optString("EMP_NM"));

                        String NewDataType;
                        if (jsonObject.optString("EMP_DATA_TYP").isEmpty())
                            NewDataType = "-";
                        else
                            NewDataType = jsonObject.optString("EMP_DATA_TYP");
                        leaveReportsItem.setNewDataType(NewDataType);

                        String EmpCurrentData;
                        if (jsonObject.optString("CRNT_DATA").isEmpty())
                            EmpCurrentData = "-";
                        else
                            EmpCurrentData = jsonObject.optString("CRNT_DATA");
                        leaveReportsItem.setEmpCurrentData(EmpCurrentData);

                        String EmpNewData;
                        if (jsonObject.optString("NEW_DATA").isEmpty())
                            EmpNewData = "-";
                        else
                            EmpNewData = jsonObject.optString("NEW_DATA");
                        leaveReportsItem.setEmpNewData(EmpNewData);

                        // adding document to the list
                        transactionItems.add(leaveReportsItem);
                    }
                    JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                    // ErrNo is taken from Result.err_no only after every document is read, so a
                    // success code needs both the list and the Result object to parse.
                    ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
                } else if (jsonStr.equals("NoConnect")) {
                    ErrNo = 1002;
                } else {
                    ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Parsing failed, for example because EmployeeDoc_List is absent. The inner
                // attempt reads Result from the same response so a server-sent err_no and err_msg
                // replace this generic message; if that fails too, 1001 and the exception text
                // remain.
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

            // Items added before a failure stay in the list, but onPostExecute only draws them
            // when ErrNo is 0.
            return transactionItems;
        }

        @Override
        protected void onPostExecute(ArrayList<LeaveReportsItem> leaveReportsItems) {
            progressDialog.dismiss();
            // Each item becomes one row of eight cells, in the same order as the column widths 0
            // to 7.
            if (ErrNo == 0) {
                for (int i = 0; i < leaveReportsItems.size(); i++) {
                    ArrayList<String> strings = new ArrayList<String>();
                    strings.add(leaveReportsItems.get(i).getDocNo());
                    strings.add(leaveReportsItems.get(i).getDocDate());
                    strings.add(leaveReportsItems.get(i).getDescription());
                    strings.add(leaveReportsItems.get(i).getEmpNo());
                    // This cell joins the employee number and the name with " - ".
                    strings.add(leaveReportsItems.get(i).getEmpNo() + " - " + leaveReportsItems.get(i).getName());
                    strings.add(leaveReportsItems.get(i).getNewDataType());
                    strings.add(leaveReportsItems.get(i).getEmpCurrentData());
                    strings.add(leaveReportsItems.get(i).getEmpNewData());
                    columnData.add(strings);
                }
                // Tells the grid columnData changed; without it the new rows would not appear.
                customGridData.notifyDataSetChanged();
            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(transactionItems);
        }
    }

}
