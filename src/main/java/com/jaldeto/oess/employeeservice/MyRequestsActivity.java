/*
 * Shows the requests of one document type for the employee number held by GlobalVar, in two grids:
 * a fixed header grid and a data grid that share the same column widths. onCreate reads the
 * RequestType and title extras, sizes the columns from the screen, fills the header and starts the
 * MyRequest task. That task runs getALLRequests off the UI thread to fetch and filter the list,
 * and its onPostExecute turns the list into row strings for CustomGridData. The list reloads from
 * the refresh menu item, and on resume when a shared-preference flag asks for it; a long press on
 * a row opens the update screen that matches the row's document type.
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
import com.jaldeto.oess.model.MyRequests;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRequestsActivity extends BaseActivity {
    //region Variables  ==================================================================
    GlobalVar globalVar;
    String DefaultLang;
    String language;
    /**
     * ErrNo keeps the status of the last load: 1001 while loading or after a general exception, 0
     * on success, 1002 for "NoConnect" or no response, and 10 for a JSON error. Both row heights
     * start at 80, but prepareGridToColumnHeader replaces them with 10% of the display height.
     */
    int ErrNo,col_HeightHeader = 80,col_HeightData = 80;
    String ErrMsg;
    GridView gridBill_Main,gridBill_MainHeader;
    CustomGridData customGridData;
    List<String> ListColumnData;
    int[] headerCellsIndex;
    int[] headerCellsWidth;
    /**
     * Column positions 0 to 3 index headerCellsWidth and headerCellsIndex, so each must stay below
     * gridColumnCount and match the order of the header strings and of every data row.
     */
    int c_req_no = 0;
    int c_req_date = 1;
    int c_req_type = 2;
    int c_reason = 3;
    int gridColumnCount = 4 ;
    /**
     * Running total that prepareGridColumnsWidth adds to. It starts at 0, so the header setup must
     * run only once or the total doubles.
     */
    int gridColumnWidth = 0;
    ArrayList<List<String>> columnHeader = new ArrayList<>();
    ArrayList<List<String>> columnData = new ArrayList<>();
    /**
     * A new list is assigned on each load. Its order is both the grid row order and the order the
     * long-press handler looks rows up in.
     */
    ArrayList<MyRequests> getAllTransactionList = new ArrayList<MyRequests>();
    ArrayList<ProgressDialog> openDialogs = new ArrayList<>();
    LinearLayout gridForMain;
    /**
     * Only response entries whose docType string equals this value exactly are kept.
     */
    String RequestType = "0";
    String title = "";
    //endregion ==================================================================

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // String concatenation turns whatever type the extra holds, for example an Integer 710,
        // into the string "710" that getALLRequests compares with docType.
        RequestType = "" + getIntent().getExtras().get("RequestType");
        title = (String) getIntent().getExtras().get("title");

        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(title);
         DefaultLang = Locale.getDefault().getLanguage();
         globalVar = new GlobalVar(this);
         language = globalVar.getlangValue(DefaultLang);
        // setContentView must run before the findViewById calls below, or they find no views.
        setContentView(R.layout.fragment);
        gridBill_Main = (GridView) findViewById(R.id.gridBill_FragMain);
        gridBill_MainHeader = (GridView) findViewById(R.id.gridBill_FragMainHeader);
        gridForMain = (LinearLayout) findViewById(R.id.gridForFragMain);
        // setLayoutDirection needs API 17, which SDK_INT > JELLY_BEAN (16) ensures. A language
        // value other than "ar" or "en" keeps the layout's own direction.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (globalVar.getlangValue("").equals("ar")) {
                gridForMain.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else if (globalVar.getlangValue("").equals("en")) {
                gridForMain.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
        // The arrays are sized here, before prepareGridToColumnHeader writes into them by column
        // index.
        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];
        prepareGridToColumnHeader();
        new MyRequest().execute();

    }

    /**
     * Builds the single header row, derives row heights and column widths from the display, and
     * binds the header adapter. Both grids take their widths from here, so it must run before any
     * data adapter is built.
     */
    private void prepareGridToColumnHeader() {
        List<String> columnList = new ArrayList<>();
        //region addColumn To List
        columnList.add(getString(R.string.C_DocNO));
        columnList.add(getString(R.string.C_DocDate));
        columnList.add(getString(R.string.C_ReqType));
        columnList.add(getString(R.string.C_Reason));

        columnHeader.add(columnList);
        //endregion Add Colum To List

        //region Set Width toColumn to Grid
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // Integer percent of the height: a 1920 px display gives 192 px rows, and the header row
        // gets the same.
        col_HeightData = (height * 10) / 100;

        col_HeightHeader = (height * 10) / 100;
        //endregion

        //region Set Index To Grid Column
        prepareGridColumnsWidth(c_req_no, (width * 30) / 100);
        prepareGridColumnsWidth(c_req_date, (width * 35) / 100);
        prepareGridColumnsWidth(c_req_type, (width * 40) / 100);
        prepareGridColumnsWidth(c_reason, (width * 45) / 100);
        //endregion

        //region Set Column Width To Grids
        gridBill_MainHeader.setColumnWidth(gridColumnWidth);
        gridBill_Main.setColumnWidth(gridColumnWidth);
        //endregion
        gridBill_MainHeader.setAdapter(new CustomGridHeader(this, columnHeader, headerCellsWidth, headerCellsIndex, col_HeightHeader));
    }
    /**
     * Stores the width and the position of one column and adds the width to gridColumnWidth. Col
     * must be below gridColumnCount or the array write throws.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth += ColWidth;
    }
    /**
     * Replaces the locale in the app resources' configuration and pushes it back with
     * updateConfiguration. Views that are already inflated keep the strings they had.
     */
    public void setLocale(String lang) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the "update" boolean in the "UpdateMyRequest" preferences is true. The
        // default of false means a resume with no flag set starts no second load after the one in
        // onCreate.
        SharedPreferences prefs = getSharedPreferences("UpdateMyRequest", Context.MODE_PRIVATE);
        boolean UpdateOrNot = prefs.getBoolean("update", false);
        if (UpdateOrNot) {
            new MyRequest().execute();
        }
    }
    @Override
    protected void onDestroy() {
        for (ProgressDialog dialog : openDialogs) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        openDialogs.clear();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
            getMenuInflater().inflate(R.menu.refresh_menu, menu);
        return true;

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home behaves like back. Refresh starts a fresh task, and each task shows its own
        // progress dialog.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                break;
            case R.id.refresh:
                new MyRequest().execute();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Runs on the background thread. It builds the request URL from the employee number, calls the
     * service and fills getAllTransactionList with the entries of the current RequestType, setting
     * ErrNo as it goes.
     */
    private void getALLRequests() throws JSONException, Exception {
        ErrNo = 1001 ;
        ErrMsg = "";
        WsPublicVar wsPublicVar = new WsPublicVar(this);

        // The list is replaced before the call, so rows from an earlier load never mix with this
        // one. If parsing throws partway, the list keeps only the entries read before the error.
        getAllTransactionList= new ArrayList<MyRequests>();
        String MethodsUrl = wsPublicVar.GetMyRequest(globalVar.getEmpno(""));
        Log.d("url",MethodsUrl);
        ServiceHandler sh = new ServiceHandler(this);
        String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
        Log.d("respnse", String.valueOf(jsonStr));
        // The "NoConnect" reply is treated as a connection failure (ErrNo 1002), and so is any
        // other non-success path.
        if (jsonStr != null && !jsonStr.equals("NoConnect")) {
            JSONObject response  = new JSONObject(jsonStr);
            // Expects an object holding a "TRANSCOUNT" array. A missing key or field makes
            // getJSONArray or getString throw JSONException, which doInBackground turns into ErrNo
            // 10.
            JSONArray getRequestData = response.getJSONArray("TRANSCOUNT");
            for (int i = 0; i < getRequestData.length();i++){
                JSONObject jsonObject = getRequestData.getJSONObject(i);
               if(jsonObject.getString("docType").equals(RequestType)){
                    // Arguments go in the order reason, docNo, docDate, docType, docSer, which the
                    // MyRequests constructor must match.
                    getAllTransactionList.add(new MyRequests(
                            jsonObject.getString("reason"),
                            jsonObject.getString("docNo"),
                            jsonObject.getString("docDate"),
                            jsonObject.getString("docType"),
                            jsonObject.getString("docSer")
                    ));
               }
            }
            ErrNo = 0;

        } else if ("NoConnect".equals(jsonStr)) {

            ErrNo = 1002;

        } else {
            ErrNo = 1002;
        }

    }



    /**
     * Wraps one load. onPreExecute and onPostExecute run on the UI thread, and doInBackground runs
     * getALLRequests away from it. Each refresh needs a new instance, because an AsyncTask
     * executes only once.
     */
    class MyRequest extends AsyncTask<Void, Void, String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(MyRequestsActivity.this);
            // A non-cancelable spinner keeps the user from acting on the grid until onPostExecute
            // dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            openDialogs.add(progressDialog);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {

            // Every exception is caught here, and the result is always null, so the outcome
            // travels only through ErrNo, ErrMsg and the list.
            try {
                getALLRequests();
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



        @Override
        protected void onPostExecute(String s) {

            // The dialog is closed first, so it goes away even when the list is empty.
            openDialogs.remove(progressDialog);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (ErrNo != 0) {
                getAllTransactionList = new ArrayList<MyRequests>();
                if (ErrNo == 1001) {
                    Toast.makeText(MyRequestsActivity.this, ErrMsg, Toast.LENGTH_LONG).show();
                } else if (ErrNo == 1002) {
                    Toast.makeText(MyRequestsActivity.this, getString(R.string.msg_Error_Connection), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(MyRequestsActivity.this, getString(R.string.msg_Error_Server), Toast.LENGTH_LONG).show();
                }
            }

            // Rows are rebuilt from scratch. Each one holds docNo, docDate, a type label and
            // reason, in the same order as the header strings.
            columnData = new ArrayList<>();

            for (int i = 0; i < getAllTransactionList.size(); i++) {
                ListColumnData = new ArrayList<>();

                ListColumnData.add(getAllTransactionList.get(i).getDocNo());
                ListColumnData.add(getAllTransactionList.get(i).getDocDate());
                // Each known docType code maps to a localized label; for example "710" gets
                // mnu_permission. Any code not listed shows "-".
                if (getAllTransactionList.get(i).getDocType().equals("712")){
                    ListColumnData.add(getString(R.string.btn_vacation));
                }else if (getAllTransactionList.get(i).getDocType().equals("710")){
                    ListColumnData.add(getString(R.string.mnu_permission));
                }else if (getAllTransactionList.get(i).getDocType().equals("720")){
                    ListColumnData.add(getString(R.string.mnu_loan));
                }else if (getAllTransactionList.get(i).getDocType().equals("715")){
                    ListColumnData.add(getString(R.string.btn_finance));
                }else if (getAllTransactionList.get(i).getDocType().equals("718")){
                    ListColumnData.add(getString(R.string.btn_holiday));
                }else if (getAllTransactionList.get(i).getDocType().equals("728")){
                    ListColumnData.add(getString(R.string.mnu_miscellaneous));
                }else if (getAllTransactionList.get(i).getDocType().equals("729")){
                    ListColumnData.add(getString(R.string.btn_taskAssign));
                }else if (getAllTransactionList.get(i).getDocType().equals("727")){
                    ListColumnData.add(getString(R.string.btn_empData));
                }else if (getAllTransactionList.get(i).getDocType().equals("739")){
                    ListColumnData.add(getString(R.string.mnu_Trst_Clr));
                }else{
                    ListColumnData.add("-");
                }
                ListColumnData.add(getAllTransactionList.get(i).getReason());

                //add to columnData
                columnData.add(ListColumnData);
            }

            // A new adapter replaces the previous one on every load, sized with the same widths
            // and height as the header.
            customGridData = new CustomGridData(MyRequestsActivity.this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
            gridBill_Main.setAdapter(customGridData);
            customGridData.notifyDataSetChanged();


            // The listener is set again on each load. The row id is cast to int and used as the
            // index into getAllTransactionList, whose order matches the rows built above.
            gridBill_Main.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                     int idi = (int) id;
                    // The codes match the label chain above. Every target gets "DocSrl"; 712 also
                    // gets "DocNo". The flag extra's name depends on the target ("approved",
                    // "Appr_Emp_Flg" or "Approve_Emp_Flag"), and its value is always "0". A type
                    // with no branch opens nothing.
                    if(Integer.parseInt(getAllTransactionList.get(idi).getDocType()) == 712){
                        Intent update = new Intent(MyRequestsActivity.this,LeaveUpdate_Activity.class);
                        update.putExtra("DocSrl",getAllTransactionList.get(idi).getDocSrl());
                        update.putExtra("DocNo",getAllTransactionList.get(idi).getDocNo());
                        update.putExtra("approved","0");
                        startActivity(update);
                    }else if(Integer.parseInt(getAllTransactionList.get(idi).getDocType()) == 710){
                        Intent update = new Intent(MyRequestsActivity.this,PermissionUpdate_Activity.class);
                        update.putExtra("DocSrl",getAllTransactionList.get(idi).getDocSrl());
                        update.putExtra("Appr_Emp_Flg","0");
                        startActivity(update);
                    }else if(Integer.parseInt(getAllTransactionList.get(idi).getDocType()) == 720) {
                        Intent update = new Intent(MyRequestsActivity.this,LoanUpdate_Activity.class);
                        update.putExtra("DocSrl",getAllTransactionList.get(idi).getDocSrl());
                        update.putExtra("approved","0");
                        startActivity(update);
                    }else if(Integer.parseInt(getAllTransactionList.get(idi).getDocType()) == 715) {
                        Intent update = new Intent(MyRequestsActivity.this,TrustUpdate_Activity.class);
                        update.putExtra("DocSrl",getAllTransactionList.get(idi).getDocSrl());
                        update.putExtra("Approve_Emp_Flag","0");
                        startActivity(update);
                    }else if(Integer.parseInt(getAllTransactionList.get(idi).getDocType()) == 739) {
                            Intent update = new Intent(MyRequestsActivity.this,TrustClearanceUpdate_Activity.class);
                            update.putExtra("DocSrl",getAllTransactionList.get(idi).getDocSrl());
                            update.putExtra("approved","0");
                            startActivity(update);
                    }else if(Integer.parseInt(getAllTransactionList.get(idi).getDocType()) == 728) {
                        Intent update = new Intent(MyRequestsActivity.this,MiscellaneousUpdate_Activity.class);
                        update.putExtra("DocSrl",getAllTransactionList.get(idi).getDocSrl());
                        update.putExtra("approved","0");
                        startActivity(update);
                    }else if(Integer.parseInt(getAllTransactionList.get(idi).getDocType()) == 729) {
                        Intent update = new Intent(MyRequestsActivity.this,TaskAssignmentUpdate_Activity.class);
                        update.putExtra("DocSrl",getAllTransactionList.get(idi).getDocSrl());
                        update.putExtra("Approve_Emp_Flag","0");
                        startActivity(update);
                    }else if(Integer.parseInt(getAllTransactionList.get(idi).getDocType()) == 727) {
                        Intent update = new Intent(MyRequestsActivity.this,EmployeeUpdateDataUpdate_Activity.class);
                        update.putExtra("DocSrl",getAllTransactionList.get(idi).getDocSrl());
                        update.putExtra("approved","0");
                        startActivity(update);
                    }else if(Integer.parseInt(getAllTransactionList.get(idi).getDocType()) == 718) {
                        Intent update = new Intent(MyRequestsActivity.this,HolidayAdjustmentUpdate_Activity.class);
                        update.putExtra("DocSrl",getAllTransactionList.get(idi).getDocSrl());
                        update.putExtra("approved","0");
                        startActivity(update);
                    }
                    // Returning false leaves the long press unconsumed under the AdapterView
                    // contract.
                    return false;
                }
            });
            super.onPostExecute(s);
        }
    }
}
