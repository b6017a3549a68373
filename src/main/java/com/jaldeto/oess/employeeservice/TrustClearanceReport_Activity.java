/*
 * Shows the current employee's trust clearance documents in two grids, a one-row header grid above
 * a data grid, and opens an update screen for the row the user taps. onCreate builds the twelve
 * header labels and the pixel width of each column, wires both grids to adapters that share the
 * same width and index arrays, then starts GetTrustClearanceReport. That task fetches JSON on a
 * background thread into a list of its own and sets ErrNo and ErrMsg. On the UI thread,
 * onPostExecute then copies that list into trustClearanceList and turns it into string rows in
 * columnData, which the data adapter reads, or shows a toast chosen by ErrNo. The refresh menu
 * item reruns the same task, and so does onResume when the "update" preference is set.
 */
package com.jaldeto.oess.employeeservice;

import android.app.ProgressDialog;
import android.content.Context;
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

import com.jaldeto.oess.Main.Application.LocaleHelper;
import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.grid.CustomGridData;
import com.jaldeto.oess.grid.CustomGridHeader;
import com.jaldeto.oess.model.TrustClearanceItems;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrustClearanceReport_Activity extends BaseActivity {

    /**
     * Number of columns. It sizes headerCellsWidth and headerCellsIndex, and must match the twelve
     * labels built in onCreate and the twelve values per row built in onPostExecute.
     */
    int gridColumnCount= 12;
    GridView  gridviewheader, gridviewTrustClerancedata;
    /**
     * Row heights in pixels. onCreate overwrites these defaults with 12% of the display height.
     */
    int col_HeightHeader=80,col_HeightData=80;
    /**
     * Sum of all column widths, added up by prepareGridColumnsWidth. It starts at 0, so each
     * column must be added exactly once.
     */
    int gridColumnWidth=0;
    /**
     * Width in pixels and position of each column. prepareGridColumnsWidth fills them, and both
     * grid adapters receive the same arrays.
     */
    int[] headerCellsWidth, headerCellsIndex;
    String Defaultlang ="";
    ArrayList<List<String>> headerColumns= new ArrayList<List<String>>();
    /**
     * Display rows, one list of twelve strings per document. customGridData holds this same list,
     * so it is cleared and refilled in place rather than replaced.
     */
    ArrayList<List<String>> columnData= new ArrayList<List<String>>();
    CustomGridData customGridData;
    /**
     * Parsed documents, kept in the same order as the rows of columnData, so one grid position
     * indexes both. The click handler depends on this.
     */
    ArrayList<TrustClearanceItems> trustClearanceList = new ArrayList<TrustClearanceItems>();
    ProgressDialog progressDialog;
    LinearLayout gridForTrustClearance;
    GlobalVar globalVar;
    /**
     * Result of the last fetch: 0 success, 1001 exception with its text in ErrMsg, 1002 no usable
     * response, 10 JSON error. 50 and 100 can only come from the server's err_no.
     */
    int ErrNo;
    String ErrMsg;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the locale from LocaleHelper before any resources load, so
        // the getString calls in onCreate return labels in that language.
        super.attachBaseContext(LocaleHelper.setLocale(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalVar=new GlobalVar(this);
        // The ids gridforpermission, gridviewpermissionheader and gridviewpermissiondata used
        // below belong to this layout.
        setContentView(R.layout.activity_premission);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.mnu_Trst_Clr);

        gridForTrustClearance = (LinearLayout) findViewById(R.id.gridforpermission);

        // setLayoutDirection needs API 17, hence the version check. A language value other than
        // "ar" or "en" leaves the layout's own direction in place.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN){
            if(globalVar.getlangValue("").equals("ar")){
                gridForTrustClearance.setLayoutDirection( View.LAYOUT_DIRECTION_RTL);}
            else if(globalVar.getlangValue("").equals("en")){
                gridForTrustClearance.setLayoutDirection( View.LAYOUT_DIRECTION_LTR);}
        }

        headerCellsWidth=new int[gridColumnCount];
        headerCellsIndex=new int[gridColumnCount];
        // Header labels in column order. Label i must describe value i of each row built in
        // onPostExecute.
        List<String> listColumns = new ArrayList<String>();
        listColumns.add(getString(R.string.C_ApprvOfHRSDept));
        listColumns.add(getString(R.string.C_ApprvOfDrctManagr));
        listColumns.add(getString(R.string.tv_type));
        listColumns.add(getString(R.string.C_DocNO));
        listColumns.add(getString(R.string.C_DocDate));
        listColumns.add(getString(R.string.tv_desc));
        listColumns.add(getString(R.string.C_EmpNo));
        listColumns.add(getString(R.string.tv_processed));
        listColumns.add(getString(R.string.approve_emp_no));
        listColumns.add(getString(R.string.tv_trustAmt));
        listColumns.add(getString(R.string.tv_payTrustAmt));
        listColumns.add(getString(R.string.tv_trustFlag));
        headerColumns.add(listColumns);

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // Example: on a display 1280 pixels high, each header and data row is 1280*12/100 = 153
        // pixels, using integer division.
        col_HeightHeader= height*12/100;
        col_HeightData= height*12/100;
        // Example: on a 720-pixel-wide display, column 0 gets 720*45/100 = 324 pixels. The twelve
        // percentages sum to 520, so gridColumnWidth ends at 3744 pixels, more than five screen
        // widths.
        prepareGridColumnsWidth(0,width*45/100);
        prepareGridColumnsWidth(1,width*55/100);
        prepareGridColumnsWidth(2,width*30/100);
        prepareGridColumnsWidth(3,width*35/100);
        prepareGridColumnsWidth(4,width*45/100);
        prepareGridColumnsWidth(5,width*50/100);
        prepareGridColumnsWidth(6,width*45/100);
        prepareGridColumnsWidth(7,width*35/100);
        prepareGridColumnsWidth(8,width*55/100);
        prepareGridColumnsWidth(9,width*45/100);
        prepareGridColumnsWidth(10,width*45/100);
        prepareGridColumnsWidth(11,width*35/100);

        gridviewheader = (GridView) findViewById(R.id.gridviewpermissionheader);
        gridviewTrustClerancedata = (GridView) findViewById(R.id.gridviewpermissiondata);

        // Both grids get the same total width and the same width arrays, so header cells line up
        // over data cells.
        gridviewheader.setColumnWidth(gridColumnWidth);
        gridviewheader.setAdapter(new CustomGridHeader(this, headerColumns, headerCellsWidth, headerCellsIndex, col_HeightHeader));
        gridviewTrustClerancedata.setColumnWidth(gridColumnWidth);
        gridviewTrustClerancedata.setAdapter(new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData));

        // This adapter replaces the one set just above. It is kept in a field because
        // onPostExecute calls notifyDataSetChanged on it after refilling columnData.
        customGridData = new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
        gridviewTrustClerancedata.setAdapter(customGridData);

        gridviewTrustClerancedata.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent trustClearanceUpdate_activity = new Intent(TrustClearanceReport_Activity.this,TrustClearanceUpdate_Activity.class);
                // position indexes trustClearanceList directly. This works because columnData rows
                // are built from that list in the same order.
                trustClearanceUpdate_activity.putExtra("DocSrl", trustClearanceList.get(position).getDocSrl());
                trustClearanceUpdate_activity.putExtra("DocNo", trustClearanceList.get(position).getDocNo());
                // The update screen gets "0" only when both the approving-employee flag and the
                // approval status are "0"; any other pair sends "1". Example: APPROVED "0" with
                // APRVD_EMP_FLG "1" sends "1".
                if(trustClearanceList.get(position).getApprEmpFlag().equals("0") && trustClearanceList.get(position).getApproved().equals("0")){
                    trustClearanceUpdate_activity.putExtra("approved", "0");}else{
                    trustClearanceUpdate_activity.putExtra("approved", "1");}
                startActivity(trustClearanceUpdate_activity);
            }
        });
        // Non-cancelable spinner. The task shows it in onPreExecute and dismisses it in
        // onPostExecute.
        progressDialog =new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.msg_please_wait));

        // The first load runs after the adapters exist, because onPostExecute notifies
        // customGridData.
        new GetTrustClearanceReport().execute();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the dialog whenever the activity leaves the foreground, for example when the
        // update screen opens.
        if (progressDialog!=null) progressDialog.dismiss();
    }

    /**
     * Stores one column's width and index and adds the width to gridColumnWidth. Calling it twice
     * for the same column would count that width twice in the total.
     */
    private void prepareGridColumnsWidth(int Col,int ColWidth) {
        headerCellsWidth[Col]=ColWidth;
        headerCellsIndex[Col]=Col;
        gridColumnWidth+=ColWidth;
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
            case R.id.refresh:
                // On success the task clears both lists before refilling them, so repeated
                // refreshes do not pile up rows.
                new GetTrustClearanceReport().execute();
                break;
            default:
                break;
        }
        // Home and refresh still fall through to the superclass after being handled.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Changes the locale in the activity's resource configuration in place. Nothing in this class
     * calls it.
     */
    public void setLocale(String lang) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when the "update" flag in the "UpdateMyRequest" preferences is true. This
        // activity reads the flag but never writes it.
        boolean mrequestUpdated =this.getSharedPreferences("UpdateMyRequest", Context.MODE_PRIVATE).getBoolean("update", false);
        if(mrequestUpdated){
            new GetTrustClearanceReport().execute();
        }
    }

    public void showMessage(String message){
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * doInBackground fills the task's own items and ErrNo off the UI thread. onPostExecute reads
     * them on the UI thread and copies items into trustClearanceList, so the two steps never
     * overlap within one run.
     */
    class GetTrustClearanceReport extends AsyncTask<Void,Void,String> {

        ArrayList<TrustClearanceItems> items = new ArrayList<TrustClearanceItems>();

        String typeNo="",docNo="",docSrl="",docDate="",desc="",typeNoPayment="",docAmt="",
                prcsdFlag="",apprEmpFlag="",apprvEmpNo="",approved="",trustAmt="";

        @Override
        protected void onPreExecute() {progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Exceptions become error codes instead of crashing the task: JSON failures become 10,
            // shown as a server error, and anything else becomes 1001 with its message. The return
            // value is always null.
            try {
                trustCleranceDetails();//call the method to get data from web service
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

        private void trustCleranceDetails() throws JSONException {
            // Reset before each call so that values from an earlier run do not carry into this
            // one.
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(TrustClearanceReport_Activity.this);
            // The request URL is built from the stored employee number and language flag.
            String MethodsUrl = wsPublicVar.trustClearanceReport(globalVar.getEmpno(""),
                    globalVar.getLangFlag(""));
            Log.d("TrustClearanceReports", MethodsUrl);
            ServiceHandler sh = new ServiceHandler(TrustClearanceReport_Activity.this);
            // A null result or the "NoConnect" marker means there is no usable response.
            String jsonStr = sh.makeServiceCall(MethodsUrl, 1);

            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                //Get Values
                items.clear();//Clear the List items
                // Throws JSONException if the key is missing, which doInBackground maps to ErrNo
                // 10.
                JSONArray trustClearJSONrray = jsonObj.getJSONArray("Clear_Trust_Detail");
                // Each element becomes one TrustClearanceItems, in response order. If any listed
                // key is missing, getString throws and the remaining elements are skipped.
                for (int i = 0; i < trustClearJSONrray.length(); i++) {
                    JSONObject jsonObject = trustClearJSONrray.getJSONObject(i);
                    items.add(new TrustClearanceItems(
                            jsonObject.getString("APPROVED"),      //0
                            jsonObject.getString("APRVD_EMP_FLG"), //1
                            jsonObject.getString("TYP_NO"),        //2
                            jsonObject.getString("DOC_NO"),        //3
                            jsonObject.getString("DOC_DATE"),      //4
                            jsonObject.getString("DOC_DSC_DTL"),   //5
                            jsonObject.getString("EMP_NO"),        //6
                            jsonObject.getString("PRCSSD_FLG"),    //7
                            jsonObject.getString("APRV_EMP_NO"),   //8
                            jsonObject.getString("TRUST_AMT"),     //9
                            jsonObject.getString("PAY_TRUST_AMT"), //10
                            jsonObject.getString("CLS_TRUST_FLG"),  //11
                            jsonObject.getString("DOC_SRL")         //12
                    ));
                }
                // The server's status. err_no is parsed as an integer into ErrNo, so a non-numeric
                // value throws NumberFormatException, which doInBackground maps to 1001.
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());

            } else {
                // A null response and "NoConnect" both end as 1002, which onPostExecute reports as
                // a connection error.
                if ("NoConnect".equals(jsonStr)) {
                    ErrNo = 1002;
                } else {
                    ErrNo = 1002;
                }
            }
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            // Rows are rebuilt only on success. On any error the grid keeps the rows it already
            // had.
            if(ErrNo==0){
                trustClearanceList.clear();
                trustClearanceList.addAll(items);
                columnData.clear();
                for(int i = 0; i < trustClearanceList.size(); i++){
                    ArrayList<String> vales = new ArrayList<>();
                    String approved=trustClearanceList.get(i).getApproved();
                    // Known status codes get a localized label appended; for example "1" becomes
                    // "1 -" plus the approved text. Values other than 0, 1 or 2 are shown exactly
                    // as received.
                    if(approved.equals("0")){approved="0 -"+getResources().getString(R.string.tv_notapproved);}
                    else if(approved.equals("1")){approved="1 -"+getResources().getString(R.string.tv_approved);}
                    else if(approved.equals("2")){approved="2 -"+getResources().getString(R.string.tv_rejected);}

                    String approveFlag=trustClearanceList.get(i).getApprEmpFlag();
                    // Same mapping for the approving-employee flag, except that "0" is labelled as
                    // a new record and there is no space before the dash.
                    if(approveFlag.equals("0")){approveFlag="0-"+getResources().getString(R.string.newrecord);}
                    else if(approveFlag.equals("1")){approveFlag="1-"+getResources().getString(R.string.tv_approved);}
                    else if(approveFlag.equals("2")){approveFlag="2-"+getResources().getString(R.string.tv_rejected);}

                    // Twelve values in header order, one per column.
                    vales.add(approved);     //0
                    vales.add(approveFlag);  //1
                    vales.add(trustClearanceList.get(i).getTypeNo());  //2
                    vales.add(trustClearanceList.get(i).getDocNo());  //3
                    vales.add(trustClearanceList.get(i).getDocDate());//4
                    vales.add(trustClearanceList.get(i).getDesc());   //5
                    vales.add(trustClearanceList.get(i).getEmpNo());  //6
                    vales.add(trustClearanceList.get(i).getPrcsdFlag());//7
                    vales.add(trustClearanceList.get(i).getApprvEmpNo());//8
                    vales.add(trustClearanceList.get(i).getTrustAmt());   //9
                    vales.add(trustClearanceList.get(i).getPayTrustAmt()); //10
                    vales.add(trustClearanceList.get(i).getTrustFlag()); //11
                    columnData.add(vales);
                }
                // columnData was changed in place, so notifying the adapter that holds it redraws
                // the grid.
                customGridData.notifyDataSetChanged();
            }else if(ErrNo==1001) {
                showMessage(ErrMsg);
            }else if(ErrNo==50 || ErrNo==100 || ErrNo==10){
                // Codes 10, 50 and 100 share the generic server error text. Any code not checked
                // here shows no message at all.
                showMessage(getResources().getString(R.string.msg_Error_Server));
            }else if(ErrNo==1002){
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }

            super.onPostExecute(s);
        }
    }

}
