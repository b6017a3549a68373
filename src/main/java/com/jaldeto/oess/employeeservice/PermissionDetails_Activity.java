/*
 * Shows a table of permission requests as two grids: one holds a single row of seven column
 * titles, the other holds the fetched rows, and both share the same width and index arrays.
 * onCreate builds the header, sizes the cells from the display and wires the adapters. onResume
 * starts GetPermissionRequests every time the screen comes back to the front. That task clears the
 * shared lists on the UI thread, parses the JSON response in the background, then either fills
 * GlobalVar.permissionItem and columnData and refreshes the grid, or shows a toast chosen by
 * ErrNo. A row tap reads GlobalVar.permissionItem at the tapped position, so that list and the
 * grid rows must stay in the same order.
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
import com.jaldeto.oess.model.PermissionItems;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PermissionDetails_Activity extends BaseActivity {
    GridView gridviewheader;
    GridView gridviewpermissiondata;
    LinearLayout gridForpermission;
    CustomGridData customGridData;

    /**
     * headerColumns only ever holds one list, the title row. columnData gets one list per
     * permission item and is filled only in onPostExecute.
     */
    ArrayList<List<String>> headerColumns = new ArrayList<List<String>>();
    ArrayList<List<String>> columnData = new ArrayList<List<String>>();

    //grid
    int gridColumnCount = 7;

    /**
     * These are parallel arrays indexed by column: the width in pixels and the column's own
     * position, both set by prepareGridColumnsWidth.
     */
    int[] headerCellsWidth;
    int[] headerCellsIndex;
    int col_HeightHeader = 80;
    int col_HeightData = 80;
    /**
     * This is the running sum of every column width, added to once per column in onCreate.
     */
    int gridColumnWidth = 0;
    GlobalVar globalVar;
    ProgressDialog progressDialog;
    String Defaultlang = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalVar = new GlobalVar(this);
        Defaultlang = Locale.getDefault().getLanguage();
        globalVar.getlangValue(Defaultlang);
        setContentView(R.layout.activity_premission);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.title_per_details);
        gridForpermission = (LinearLayout) findViewById(R.id.gridforpermission);

        // setLayoutDirection exists only above JELLY_BEAN, hence the version check. For a language
        // other than ar or en the direction is left as it is.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (globalVar.getlangValue("").equals("ar"))
                gridForpermission.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            else if (globalVar.getlangValue("").equals("en"))
                gridForpermission.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }


        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];

        List<String> listColumns = new ArrayList<>();


        listColumns.add(getString(R.string.C_DocNO));
        listColumns.add(getString(R.string.C_EmpNo));
        listColumns.add(getString(R.string.C_EmpName));
        listColumns.add(getString(R.string.C_DocDate));
        listColumns.add(getString(R.string.C_Reason));
        listColumns.add(getString(R.string.C_PermsnName));
        listColumns.add(getString(R.string.C_DurationHours));
        headerColumns.add(listColumns);

        int width;
        int height;
        Display display = getWindowManager().getDefaultDisplay();

        width = display.getWidth();
        height = display.getHeight();

        // Header and data rows are each a tenth of the display height; for example, a height of
        // 1920 gives 192 px rows.
        col_HeightData = (height * 10) / 100;
        col_HeightHeader = (height * 10) / 100;


        int i = 0;
        // i++ assigns columns 0 to 6 in order. The second column gets 60% of the width and the
        // rest 45%, so a 1080 px display gives 648 and six times 486. The sum, 3564, is wider than
        // the screen.
        prepareGridColumnsWidth(i++, (width * 45) / 100);
        prepareGridColumnsWidth(i++, (width * 60) / 100);
        prepareGridColumnsWidth(i++, (width * 45) / 100);
        prepareGridColumnsWidth(i++, (width * 45) / 100);
        prepareGridColumnsWidth(i++, (width * 45) / 100);
        prepareGridColumnsWidth(i++, (width * 45) / 100);
        prepareGridColumnsWidth(i++, (width * 45) / 100);


        gridviewheader = (GridView) findViewById(R.id.gridviewpermissionheader);
        gridviewpermissiondata = (GridView) findViewById(R.id.gridviewpermissiondata);

        // Both grids get the total width as their column width, so each shows one wide cell per
        // row and lines up with the other.
        gridviewheader.setColumnWidth(gridColumnWidth);
        gridviewheader.setAdapter(new CustomGridHeader(this, headerColumns, headerCellsWidth, headerCellsIndex, col_HeightHeader));
        gridviewpermissiondata.setColumnWidth(gridColumnWidth);
        gridviewpermissiondata.setAdapter(new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData));
        // The adapter kept in customGridData is the one installed last, so notifyDataSetChanged in
        // onPostExecute reaches the grid on screen.
        customGridData = new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
        gridviewpermissiondata.setAdapter(customGridData);// add listener

        gridviewpermissiondata.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent permissionSendIntent = new Intent(PermissionDetails_Activity.this, PermissionApproval_Activity.class);
                // The grid position is used directly as an index into GlobalVar.permissionItem,
                // which onPostExecute fills in the same order as columnData.
                permissionSendIntent.putExtra("DocSer", GlobalVar.permissionItem.get(position).getSerial());
                permissionSendIntent.putExtra("Docempno", GlobalVar.permissionItem.get(position).getEmpNo());
                permissionSendIntent.putExtra("flag", "0");
                startActivity(permissionSendIntent);

            }
        });
        // The dialog cannot be cancelled by the user. It is shown in onPreExecute and dismissed in
        // onPostExecute or onPause.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.msg_please_wait));
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing on pause keeps the dialog from outliving the visible activity while the task
        // may still be running.
        if (progressDialog != null)
            progressDialog.dismiss();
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
    @Override
    protected void onResume() {
        // this is the main method to load all the web service connections
           /*execute Web service*/
        new GetPermissionRequests().execute();

        // Because a new task starts on every resume, coming back from the approval screen reloads
        // the list.
        super.onResume();
    }
    /**
     * This changes the locale of the shared resource configuration only. Views already inflated
     * keep their text until they are loaded again.
     */
    public void setLocale(String lang) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);

        res.updateConfiguration(conf, dm);
    }
    /**
     * Col must be below gridColumnCount, or the array write throws.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth += ColWidth;
    }
    public void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
    @Override
    public void onBackPressed() {
        Utilities.onBackPressed(this);
    }
    /**
     * One run clears, fetches, parses and publishes the list; the results reach the UI only if
     * ErrNo ends at 0.
     */
    public class GetPermissionRequests extends AsyncTask<Void, Void, ArrayList<PermissionItems>> {
        // Each run keeps its own list and result code, so an earlier run still in progress does
        // not share them.
        ArrayList<PermissionItems> PermissionItems = new ArrayList<>();
        int ErrNo;
        String ErrMsg = "";
        @Override
        protected void onPreExecute() {
            progressDialog.show();
            // The shared lists are cleared on the UI thread before the background work starts, and
            // the grid is notified of the now empty list.
            GlobalVar.permissionItem.clear();
            PermissionItems.clear();
            columnData.clear();
            customGridData.notifyDataSetChanged();
            super.onPreExecute();
        }
        @Override
        protected ArrayList<PermissionItems> doInBackground(Void... params) {
            // ErrNo starts at 1001, and every branch below overwrites it with the server's code or
            // a local one.
            ErrNo = 1001;
            ErrMsg = "";

            // Creating service handler class instance
            WsPublicVar wsPublicVar = new WsPublicVar(PermissionDetails_Activity.this);
            String jsonStr = "";
            try {
                // The request URL is built from the employee number and the language flag held in
                // GlobalVar.
                String MethodsUrl = wsPublicVar.permissionRequests(globalVar.getEmpno(""), globalVar.getLangFlag("1"));
                Log.d("MethodsUrl", MethodsUrl);
                ServiceHandler sh = new ServiceHandler(PermissionDetails_Activity.this);
                // Making a request to url and getting response
                jsonStr = sh.makeServiceCall(MethodsUrl, 1);

                // A null response or the "NoConnect" marker both end as 1002, the connection-error
                // toast.
                if (jsonStr != null && !jsonStr.equals("NoConnect")) {


                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Getting JSON Array node
                    JSONArray jsonArray = jsonObj.getJSONArray("Permission_Dtls");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // getString throws JSONException when a key is missing, which drops into
                        // the catch below. EMP_NM and PRMSN_NM use optString, so a missing value
                        // becomes an empty string.
                        PermissionItems.add(new PermissionItems(jsonObject.getString("DOC_SRL"),
                                jsonObject.getString("DOC_NO"),
                                jsonObject.getString("DOC_DATE"),
                                jsonObject.getString("EMP_NO"),
                                jsonObject.optString("EMP_NM"),
                                jsonObject.optString("PRMSN_NM"),
                                jsonObject.getString("F_TIME"),
                                jsonObject.getString("T_TIME"),
                                jsonObject.getString("PRMSN_RSON"),
                                jsonObject.getString("DUR_TIME"),
                                jsonObject.getString("E_MAIL")
                        ));

                    }

                    // The Result block is read after the array. A missing array therefore skips
                    // it, and the catch below recovers the server's code instead.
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
                // This is a fallback that re-parses the response to take err_no and err_msg from
                // Result. If that also fails, ErrNo stays 1001 with the exception text, and the
                // toast shows it.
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
            // The field list itself is returned, so onPostExecute's parameter and PermissionItems
            // are the same object.
            return PermissionItems;
        }

        @Override
        protected void onPostExecute(ArrayList<PermissionItems> permissionItems) {
            progressDialog.dismiss();
            // Rows are published only on code 0. Items parsed before a failure stay in
            // PermissionItems but never reach the grid, and the next run clears them.
            if (ErrNo == 0) {
                GlobalVar.permissionItem.clear();
                columnData.clear();
                GlobalVar.permissionItem.addAll(PermissionItems);
                // Each row gets seven values in this order: document number, employee number, name
                // (kept in approve), date, reason, permission type and duration.
                for (int i = 0; i < permissionItems.size(); i++) {
                    ArrayList<String> vales = new ArrayList<String>();
                    vales.add(permissionItems.get(i).getDocNo());
                    vales.add(permissionItems.get(i).getEmpNo());
                    vales.add(permissionItems.get(i).getApprove());
                    vales.add(permissionItems.get(i).getDocDate());
                    vales.add(permissionItems.get(i).getReason());
                    vales.add(permissionItems.get(i).getPermissionType());
                    vales.add(permissionItems.get(i).getDurTime());
                    columnData.add(vales);
                }
                customGridData.notifyDataSetChanged();

            } else if (ErrNo == 1001) {
                // ErrMsg holds the exception message
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                // Error from server
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(PermissionItems);
        }
    }

}
