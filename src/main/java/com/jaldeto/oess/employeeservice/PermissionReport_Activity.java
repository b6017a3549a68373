/*
 * Shows the permission requests for the employee number held in GlobalVar as a scrollable table,
 * and opens PermissionUpdate_Activity for a tapped row. The table is two GridViews: a header built
 * from fixed labels and a body built from columnData, and both share the same column widths.
 * onCreate sets up the grids and a spinner dialog, then starts GetPermissionRequests. The refresh
 * menu item starts it again, and so does onResume when a stored flag is set. The task loads the
 * items off the UI thread and records an outcome in ErrNo/ErrMsg. onPostExecute then
 * turns each item into a row of strings and redraws the grid, or shows a toast chosen by ErrNo.
 */
package com.jaldeto.oess.employeeservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class PermissionReport_Activity extends BaseActivity {
    /**
     * Holds a single list, the header labels, which CustomGridHeader renders as one header row.
     */
    ArrayList<List<String>> headerColumns = new ArrayList<>();
    /**
     * One list of strings per row. The same instance is handed to customGridData, so it is edited
     * in place and the adapter is only notified.
     */
    ArrayList<List<String>> columnData = new ArrayList<>();
    /**
     * Column i's width and index, both filled by prepareGridColumnsWidth and shared by the header
     * and body adapters.
     */
    int[] headerCellsWidth;
    int[] headerCellsIndex;
    GridView gridviewheader, gridviewpermissiondata;
    CustomGridData customGridData;
    /**
     * Sizes the width and index arrays, so it must equal the number of header labels.
     */
    int gridColumnCount = 10;
    /**
     * These defaults are overwritten in onCreate with 10% of the display height.
     */
    int col_HeightHeader = 80, col_HeightData = 80;
    /**
     * Running total of all column widths. It starts at 0 because prepareGridColumnsWidth adds to
     * it.
     */
    int gridColumnWidth = 0;

    GlobalVar globalVar;
    String Defaultlang = "";
    LinearLayout gridForpermission;
    ProgressDialog progressDialog;
    /**
     * Refilled on the UI thread after a successful load. The click handler uses a grid position as
     * an index into it.
     */
    ArrayList<PermissionItems> PermissionItemsList = new ArrayList<>();

    /**
     * Outcome of a load: 0 success, 1001 exception (text in ErrMsg), 1002 no response, any other
     * value is the server's err_no.
     */
    int ErrNo;
    String ErrMsg = "";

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
        getSupportActionBar().setTitle(R.string.mnu_Prmsn_Clndr);

        gridForpermission = (LinearLayout) findViewById(R.id.gridforpermission);
        // setLayoutDirection exists only from API 17, hence the check. Language values other than
        // "ar" and "en" leave the direction unchanged.
        if (Build.VERSION.SDK_INT > 16) {
            if (globalVar.getlangValue("").equals("ar")) {
                gridForpermission.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else if (globalVar.getlangValue("").equals("en")) {
                gridForpermission.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }

        // Must be allocated before the prepareGridColumnsWidth calls below, which write into them.
        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];


        // The order of these labels fixes which header cell sits above each data column index.
        List<String> listColumns = new ArrayList<String>();
        listColumns.add(getString(R.string.C_ApprvOfHRSDept));
        listColumns.add(getString(R.string.C_ApprvOfDrctManagr));
        listColumns.add(getString(R.string.C_DocNO));
        listColumns.add(getString(R.string.C_DocDate));
        listColumns.add(getString(R.string.C_Name));
        listColumns.add(getString(R.string.C_PermTypeNo));
        listColumns.add(getString(R.string.C_Frm_Time));
        listColumns.add(getString(R.string.C_To_Time));
        listColumns.add(getString(R.string.C_Reason));
        listColumns.add(getString(R.string.C_DurationHours));

        headerColumns.add(listColumns);


        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        // Multiplying before dividing keeps integer precision. A 1920 px tall display gives 192 px
        // header and data rows.
        col_HeightData = height * 10 / 100;
        col_HeightHeader = height * 10 / 100;


        // Widths are percentages of screen width that add up to 415%. On a 1080 px screen
        // gridColumnWidth ends at 4482, so the grid is wider than the screen.
        prepareGridColumnsWidth(0, width * 50 / 100);

        prepareGridColumnsWidth(1, width * 55 / 100);
        prepareGridColumnsWidth(2, width * 35 / 100);

        prepareGridColumnsWidth(3, width * 35 / 100);
        prepareGridColumnsWidth(4, width * 45 / 100);
        prepareGridColumnsWidth(5, width * 45 / 100);
        prepareGridColumnsWidth(6, width * 35 / 100);
        prepareGridColumnsWidth(7, width * 35 / 100);
        prepareGridColumnsWidth(8, width * 45 / 100);
        prepareGridColumnsWidth(9, width * 35 / 100);


        gridviewheader = (GridView) findViewById(R.id.gridviewpermissionheader);
        gridviewpermissiondata = (GridView) findViewById(R.id.gridviewpermissiondata);

        // Both grids get the same total width, so header cells line up with body cells.
        gridviewheader.setColumnWidth(gridColumnWidth);
        //Create Header
        gridviewheader.setAdapter(new CustomGridHeader(this, headerColumns, headerCellsWidth, headerCellsIndex, col_HeightHeader));


        gridviewpermissiondata.setColumnWidth(gridColumnWidth);
//Create Body

        gridviewpermissiondata.setAdapter(new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData));
        // Kept in a field so onPostExecute can call notifyDataSetChanged on the adapter the grid
        // is actually using.
        customGridData = new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
        gridviewpermissiondata.setAdapter(customGridData);


        // Not cancelable, so the spinner stays until onPostExecute or onPause dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.msg_please_wait));


        new GetPermissionRequests().execute();


        gridviewpermissiondata.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PermissionReport_Activity.this, PermissionUpdate_Activity.class);
                intent.putExtra("DocSrl", PermissionItemsList.get(position).getSerial());
                // "0" is passed only when both the approval flag and APPROVED_EMP_FLG are "0". For
                // example, an item with flags "0" and "1" sends "1".
                if (PermissionItemsList.get(position).getAppEmpFlg().equals("0")
                        && PermissionItemsList.get(position).getApprove().equals("0")) {
                    intent.putExtra("Appr_Emp_Flg", "0");
                } else {
                    intent.putExtra("Appr_Emp_Flg", "1");
                }
                startActivity(intent);
            }
        });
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
    protected void onPause() {
        super.onPause();
        // Dismissed here so the dialog is not left attached when the activity pauses mid-load.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.refresh:     //The itemID must refer to the value in menu
                // Reloads the list. The switch then still falls through to the super call.
                new GetPermissionRequests().execute();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences updateRequests = getSharedPreferences("UpdateMyRequest", Context.MODE_PRIVATE);
        // Reloads only when the "update" entry in the "UpdateMyRequest" preferences is true; it
        // defaults to false.
        if (updateRequests.getBoolean("update", false)) {
            new GetPermissionRequests().execute();
        }
    }

    /**
     * Replaces the resources' configuration locale, which affects later resource lookups in this
     * process.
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
     * Col must be below gridColumnCount, or the array writes throw. Each column's index is simply
     * its own position.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth += ColWidth;
    }

    public void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    public class GetPermissionRequests extends AsyncTask<Void, Void, String> {
        ArrayList<PermissionItems> loadedItems = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the spinner shows.
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Starts as 1001 so an early failure is reported as an error.
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(PermissionReport_Activity.this);
            String jsonStr = "";
            try {
                String MethodsUrl = wsPublicVar.permissionRequests(globalVar.getEmpno(""), globalVar.getLangFlag("1"));
                Log.d("MethodsUrl", MethodsUrl);


                ServiceHandler sh = new ServiceHandler(PermissionReport_Activity.this);
                jsonStr = sh.makeServiceCall(MethodsUrl, 1);
                // ServiceHandler's "NoConnect" result and a null result both end as 1002.
                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Throws JSONException if the key is missing. The handler below then tries to
                    // read the server's error block instead.
                    JSONArray jsonArray = jsonObj.getJSONArray("Permission_Dtls");

                    // Cleared again so a reload never appends to earlier results.
                    loadedItems.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // getString throws on any missing key and aborts the loop. APPROVED and
                        // PRMSN_NM use optString, which yields "" when absent.
                        loadedItems.add(new PermissionItems(jsonObject.getString("DOC_SRL"), jsonObject.getString("DOC_NO"),
                                jsonObject.getString("DOC_DATE"), jsonObject.getString("EMP_NO"),
                                jsonObject.optString("APPROVED"), jsonObject.optString("PRMSN_NM"), jsonObject.getString("F_TIME"),
                                jsonObject.getString("T_TIME"), jsonObject.getString("DUR_TIME"),
                                jsonObject.getString("PRMSN_RSON"), jsonObject.getString("APPROVED_EMP_FLG")));
                    }

                    JSONObject result_Object = jsonObj.getJSONObject("Result");
                    // Read only after every item has parsed. Only a value of 0 leads to rows being
                    // shown.
                    ErrNo = Integer.parseInt(result_Object.getString("err_no").toString());

                } else if ("NoConnect".equals(jsonStr)) {
                    ErrNo = 1002;
                } else {
                    ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            } catch (JSONException e) {

                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "JSONException" + "\n" + e.getMessage();

                // Second attempt to read Result.err_no and err_msg from the same response. If
                // jsonStr is not JSON, this throws and ErrNo stays 1001 with the first exception's
                // text.
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject Obj = new JSONObject(jsonObj.getString("Result"));

                    ErrNo = Obj.getInt("err_no");
                    ErrMsg = Obj.getString("err_msg");
                } catch (JSONException e1) {

                    e1.printStackTrace();
                }


            } catch (Exception ex) {
                ex.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception" + "\n" + ex.getMessage();
            }
            // The result value is unused; outcomes travel through ErrNo, ErrMsg and
            // loadedItems.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();

            if (ErrNo == 0) {
                // Rows are rebuilt only on success. On error the grid keeps its previous rows.
                PermissionItemsList.clear();
                PermissionItemsList.addAll(loadedItems);
                columnData.clear();

                for (int i = 0; i < PermissionItemsList.size(); i++) {
                    ArrayList<String> vales = new ArrayList<>();
                    // The first cell joins the code and a translated label. For example, "1"
                    // becomes "1- - " plus the approved text, and any other value is shown as is.
                    if (PermissionItemsList.get(i).getApprove().equals("0")) {
                        vales.add("0" + "-" + getResources().getString(R.string.tv_notapproved));
                    } else if (PermissionItemsList.get(i).getApprove().equals("1")) {
                        vales.add("1" + "- - " + getResources().getString(R.string.tv_approved));
                    } else if (PermissionItemsList.get(i).getApprove().equals("2")) {
                        vales.add("2" + "- - " + getResources().getString(R.string.tv_rejected));
                    } else {
                        vales.add(PermissionItemsList.get(i).getApprove());
                    }

                    if (PermissionItemsList.get(i).getAppEmpFlg().equals("0")) {
                        vales.add("0" + "-" + getResources().getString(R.string.newrecord));
                    } else if (PermissionItemsList.get(i).getAppEmpFlg().equals("1")) {
                        vales.add("1" + "-" + getResources().getString(R.string.tv_approved));
                    } else if (PermissionItemsList.get(i).getAppEmpFlg().equals("2")) {
                        vales.add("2" + "-" + getResources().getString(R.string.tv_rejected));
                    } else {
                        vales.add(PermissionItemsList.get(i).getAppEmpFlg());
                    }


                    vales.add(PermissionItemsList.get(i).getDocNo());
                    vales.add(PermissionItemsList.get(i).getDocDate());
                    vales.add(PermissionItemsList.get(i).getEmpNo());
                    vales.add(PermissionItemsList.get(i).getPermissionType());
                    vales.add(PermissionItemsList.get(i).getFtime());
                    vales.add(PermissionItemsList.get(i).getTtime());
                    vales.add(PermissionItemsList.get(i).getDurTime());
                    vales.add(PermissionItemsList.get(i).getReason());

                    columnData.add(vales);
                }
                // Tells the body grid that columnData changed so it redraws.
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
}
