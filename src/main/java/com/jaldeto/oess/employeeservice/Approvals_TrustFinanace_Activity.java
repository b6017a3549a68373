/*
 * Loads and shows finance trust approval records for the signed-in employee in a scrolling table
 * built from two GridViews: one for the header and one for the data rows, both using the same
 * column widths. A spinner of three status choices, and the refresh menu item, start a
 * GetApprovalsTrustFinance task. The task calls the web service with the employee number, the
 * chosen position and a language flag, then parses the "Apprls_Finance" array into a list of its
 * own. On the UI thread it stores that list in mItemses, copies each item into a row of columnData
 * and notifies customGridData. The task and the activity share mItemses, columnData, ErrNo and
 * ErrMsg as fields.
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
import com.jaldeto.oess.model.Approvals_TrustFinanceItems;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Approvals_TrustFinanace_Activity extends BaseActivity {
    LinearLayout llfortrust;
    GlobalVar globalVar;
    CustomGridData customGridData;
    /**
     * Holds exactly one entry: the list of nine column titles that CustomGridHeader draws as the
     * header row.
     */
    ArrayList<List<String>> headerColumns = new ArrayList<List<String>>();     // Grid columns
    /**
     * This list is shared with the customGridData adapter, so clearing and refilling it and then
     * notifying the adapter is how the data grid is refreshed.
     */
    ArrayList<List<String>> columnData = new ArrayList<>();     // Grid rows data
    /**
     * Pixel width and column index per column, filled by prepareGridColumnsWidth and passed to
     * both grid adapters so header cells and data cells line up.
     */
    int[] headerCellsWidth, headerCellsIndex;
    GridView header,data;
    /**
     * Must match the number of header titles and the number of values added to each row in
     * onPostExecute, because the width and index arrays are sized from it.
     */
    int gridColumnCount=9;
    int col_HeightHeader=80,col_HeightData=80;
    /**
     * Running sum of all column widths, used as the column width of both GridViews so that a whole
     * row is laid out as one wide cell.
     */
    int gridColumnWidth=0;
    ProgressDialog progressDialog;
    String Defaultlang = "";
    ArrayList<Approvals_TrustFinanceItems> mItemses=new ArrayList<>();
    String ErrMsg="";
    /**
     * Result code read by onPostExecute: 0 fills the grid, 1001 shows ErrMsg, 1002 shows the
     * connection message, 10, 50 and 100 show the server message, and any other value shows
     * nothing.
     */
    int ErrNo;
    String jsonReportsString;
    Spinner sp_approve_type;
    ArrayList<String> approve_types;
    /**
     * Holds the spinner item id, which for an ArrayAdapter equals the position (0, 1 or 2). It is
     * sent to the service as text and reused by the refresh item.
     */
    long selected_position=0;
    boolean first = true;
    @Override
   protected void attachBaseContext(Context newBase) {
        // Wraps the base context through LocaleHelper before any resources are read, so the
        // getString calls in onCreate resolve against the returned context.
        super.attachBaseContext(LocaleHelper.setLocale(newBase));
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalVar=new GlobalVar(Approvals_TrustFinanace_Activity.this);
        setContentView(R.layout.activity_approvals_trustfinance);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setTitle(R.string.Heading_Fin_trst_Req);

        sp_approve_type=(Spinner)findViewById(R.id.sp_approve_type);

        approve_types = new ArrayList<String>();

        // The order of these three entries sets the position sent to the service: 0 for the first,
        // 1 for the second, 2 for the third.
        approve_types.add(getString(R.string.trst_rep_0_not_apprd));
        approve_types.add(getString(R.string.trst_rep_1_apprvd));
        approve_types.add(getString(R.string.trst_rep_rejtd));

        llfortrust = (LinearLayout) findViewById(R.id.llfortrust);

        // setLayoutDirection exists only from API 17, hence the check; any language other than
        // "ar" or "en" keeps the layout's default direction.
        if (Build.VERSION.SDK_INT > 16) {
            if (globalVar.getlangValue("").equals("ar"))
                llfortrust.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

            else if (globalVar.getlangValue("").equals("en"))
                llfortrust.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        }
        headerCellsWidth=new int[gridColumnCount];
        headerCellsIndex=new int[gridColumnCount];
        /*
        **********************************************************
                To Initialize the header arrayList
        **********************************************************
         */
        List<String> listColumns = new ArrayList<String>();
        listColumns.add(getString(R.string.C_DocNO));
        listColumns.add(getString(R.string.gd_hdr_finrep_typ_No));
        listColumns.add(getString(R.string.C_DocDate));
        listColumns.add(getString(R.string.tv_desc));
        listColumns.add(getString(R.string.C_EmpNo));
        listColumns.add(getString(R.string.C_CurrenyCode));
        listColumns.add(getString(R.string.C_CurrencyRate));
        listColumns.add(getString(R.string.tv_amount));
        listColumns.add(getString(R.string.tv_approved));
        headerColumns.add(listColumns);
        // Sizes are in pixels. Each row is 10% of the screen height, so a 1920-pixel-high screen
        // gives rows 192 pixels tall.
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        col_HeightHeader=(height*10)/100;
        col_HeightData=(height*10)/100;
        // Widths are percentages of the screen width and add up to 320%, so the table is wider
        // than the screen; on a 1080-pixel-wide screen the columns are 378, 324, 324, 486, 486,
        // 324, 324, 324 and 486, which sums to 3456.
        prepareGridColumnsWidth(0,(width*35)/100);
        prepareGridColumnsWidth(1,(width*30)/100);
        prepareGridColumnsWidth(2,(width*30)/100);
        prepareGridColumnsWidth(3,(width*45)/100);
        prepareGridColumnsWidth(4,(width*45)/100);
        prepareGridColumnsWidth(5,(width*30)/100);
        prepareGridColumnsWidth(6,(width*30)/100);
        prepareGridColumnsWidth(7,(width*30)/100);
        prepareGridColumnsWidth(8,(width*45)/100);

        header=(GridView)findViewById(R.id.gdtrustheader);
        data=(GridView)findViewById(R.id.gdtrustdata);

        header.setColumnWidth(gridColumnWidth);
        header.setAdapter(new CustomGridHeader(this,headerColumns,headerCellsWidth,headerCellsIndex,col_HeightHeader));

        data.setColumnWidth(gridColumnWidth);
        data.setAdapter(new CustomGridData(this,columnData,headerCellsWidth,headerCellsIndex,col_HeightData));

        // This is the adapter instance kept in a field. It is built over the same columnData list,
        // so notifyDataSetChanged in onPostExecute redraws the grid from the refilled list.
        customGridData=new CustomGridData(this,columnData,headerCellsWidth,headerCellsIndex,col_HeightData);
        data.setAdapter(customGridData);

        progressDialog=new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss the dialog while a request is running; it is
        // closed in onPostExecute or onPause.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.msg_please_wait));

        ArrayAdapter <String> approveAdapter = new ArrayAdapter<String>(
                this, R.layout.spinner_item, approve_types);

        approveAdapter.setDropDownViewResource(
                R.layout.spinner_dropdownitem);

        sp_approve_type.setAdapter(approveAdapter);

        // A Spinner also reports its first selection when it is first laid out, so this listener
        // runs the initial load with position 0 without any tap.
        sp_approve_type.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView,
                                               View selectedItemView, int position, long id) {
                        selected_position = id;
                        GetApprovalsTrustFinance _GetApprovalsTrustFinance=new GetApprovalsTrustFinance();
                        // Each selection starts a new task instance, since an AsyncTask can be
                        // executed only once.
                        _GetApprovalsTrustFinance.execute(new String[]{""+selected_position});
                        first =false;

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }

                });
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Closes the dialog when the activity leaves the foreground so it is not left showing over
        // a window that is going away.
        if (progressDialog!=null)
            progressDialog.dismiss();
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
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home: {

                // After the break, the call still falls through to super.onOptionsItemSelected.
                onBackPressed();
            }
            break;
            case R.id.refresh: {
                // Reloads using the last status chosen in the spinner.
                GetApprovalsTrustFinance _GetApprovalsTrustFinance=new GetApprovalsTrustFinance();
                _GetApprovalsTrustFinance.execute(new String[]{""+selected_position});
            }
            break;
        }
        return super.onOptionsItemSelected(item);

    }
    /**
     * Changes the locale on the app's shared Resources configuration. Text already shown keeps its
     * language until the views are built again.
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
     * Runs one request. onPreExecute and onPostExecute run on the UI thread and doInBackground
     * runs off it. The error fields are shared with the activity; the rows come back as the task
     * result.
     */
    public class GetApprovalsTrustFinance extends
            AsyncTask<String, Void, ArrayList<Approvals_TrustFinanceItems>> {

        @Override
        protected void onPreExecute() {

            // Showing progress dialog before loading.
            progressDialog.show();
            // Clears the lists from any earlier run so the new results are not added after the old
            // rows.
            mItemses.clear();
            columnData.clear();
            customGridData.notifyDataSetChanged();
            super.onPreExecute();

        }

        @Override
        protected ArrayList<Approvals_TrustFinanceItems> doInBackground(
                String... params) {

            // Each path below overwrites this value. Success takes err_no from the response, a
            // null or "NoConnect" reply gives 1002, and any exception gives 1001.
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(Approvals_TrustFinanace_Activity.this);
            String jsonStr = "";
            // A list of this task's own; it is returned and stored in the field in onPostExecute.
            final ArrayList<Approvals_TrustFinanceItems> mItemses =new ArrayList<>();
            try {

                String MethodsUrl = wsPublicVar.GetFinanceApprvl(globalVar.getEmpno(""),params[0]
                        ,globalVar.getLangFlag(""));
                Log.d("MethodsUrl", MethodsUrl);

                ServiceHandler sh = new ServiceHandler(Approvals_TrustFinanace_Activity.this);

                // Making a request to url and getting response
                jsonStr = sh.makeServiceCall(MethodsUrl, 1);
                // A null reply and a "NoConnect" reply both end as ErrNo 1002 in the else branch.
                if (jsonStr !=null && !jsonStr.equals("NoConnect")) {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // getJSONArray throws JSONException if the key is absent or is not an array,
                    // which sends control to the JSON catch below.
                    JSONArray jsonArray = jsonObj.getJSONArray("Apprls_Finance");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Approvals_TrustFinanceItems ReportItems=new Approvals_TrustFinanceItems();

                        // isNull is true both for a JSON null and for a missing key, and each such
                        // field becomes "-" so its grid cell shows a dash instead of being empty.
                        // getString returns numbers in their text form.
                        String DOC_NO=null;
                        if ( jsonObject.isNull("DOC_NO")){
                            DOC_NO="-";
                        } else DOC_NO = jsonObject.getString("DOC_NO");
                        ReportItems.setDocNo(DOC_NO);

                        String TYP_NO=null;
                        if ( jsonObject.isNull("TYP_NO")){
                            TYP_NO="-";
                        } else TYP_NO = jsonObject.getString("TYP_NO");
                        ReportItems.setTypno(TYP_NO);

                        String DOC_DATE=null;
                        if ( jsonObject.isNull("DOC_DATE")){
                            DOC_DATE="-";
                        } else DOC_DATE = jsonObject.getString("DOC_DATE");
                        ReportItems.setDocDate(DOC_DATE);

                        String DOC_DSC=null;
                        if ( jsonObject.isNull("DOC_DSC")){
                            DOC_DSC="-";
                        } else DOC_DSC = jsonObject.getString("DOC_DSC");
                        ReportItems.setDocdsc(DOC_DSC);

                        String EMP_NO=null;
                        if ( jsonObject.isNull("EMP_NO")){
                            EMP_NO="-";
                        } else EMP_NO = jsonObject.getString("EMP_NO");
                        ReportItems.setEmpNo(EMP_NO);

                        String CUR_CODE=null;
                        if ( jsonObject.isNull("CUR_CODE")){
                            CUR_CODE="-";
                        } else CUR_CODE = jsonObject.getString("CUR_CODE");
                        ReportItems.setCurcode(CUR_CODE);

                        String CUR_RATE=null;
                        if ( jsonObject.isNull("CUR_RATE")){
                            CUR_RATE="-";
                        } else CUR_RATE = jsonObject.getString("CUR_RATE");
                        ReportItems.setCurrate(CUR_RATE);

                        String DOC_AMT=null;
                        if ( jsonObject.isNull("DOC_AMT")){
                            DOC_AMT="-";
                        } else DOC_AMT = jsonObject.getString("DOC_AMT");
                        ReportItems.setDocamt(DOC_AMT);

                        String APRVD_EMP_FLG=null;
                        if ( jsonObject.isNull("APRVD_EMP_FLG")){
                            APRVD_EMP_FLG="-";
                        } else APRVD_EMP_FLG = jsonObject.getString("APRVD_EMP_FLG");
                        ReportItems.setApvdflag(APRVD_EMP_FLG);

                        // The nine values go into the constructor in the same order as the header
                        // columns.
                        mItemses.add(
                                new Approvals_TrustFinanceItems(DOC_NO,TYP_NO,DOC_DATE
                                        ,DOC_DSC,EMP_NO,CUR_CODE,CUR_RATE,DOC_AMT,APRVD_EMP_FLG));



                    }

                    // Result is read only after the whole array parsed. A non-numeric err_no
                    // throws NumberFormatException, which the general catch turns into 1001.
                    JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                    ErrNo = Integer.parseInt(resultJsonObject.getString(
                            "err_no").toString());


                } else {
                    if ("NoConnect".equals(jsonStr))
                        ErrNo = 1002;
                    else {
                        ErrNo = 1002;
                        Log.e("ServiceHandler",
                                "Couldn't get any data from the url");
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "JSONException\n" + e.getMessage();
                // Tries to read Result from the same reply so that a server-reported err_no and
                // err_msg replace the generic 1001 message; for example, a reply without
                // Apprls_Finance but with Result err_no 100 ends up showing the server error text.
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject Obj = new JSONObject(
                            jsonObj.getString("Result"));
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

            return mItemses;
        }

        // onPostExecute method responsible for update UI to show result
        // to user
        @Override
        protected void onPostExecute(ArrayList<Approvals_TrustFinanceItems> Reports)
        {
            progressDialog.dismiss();
            mItemses = Reports;

            // Rows are built only when ErrNo is 0. The getter order here must match the header
            // titles in onCreate, or values land under the wrong columns.
            if (ErrNo == 0) {
                columnData.clear();
                for (int i=0;i<mItemses.size();i++){
                    ArrayList<String> vales=new ArrayList<>();

                    vales.add(mItemses.get(i).getDocNo());
                    vales.add(mItemses.get(i).getTypno());
                    vales.add(mItemses.get(i).getDocDate());
                    vales.add(mItemses.get(i).getDocdsc());
                    vales.add(mItemses.get(i).getEmpNo());
                    vales.add(mItemses.get(i).getCurcode());
                    vales.add(mItemses.get(i).getCurrate());
                    vales.add(mItemses.get(i).getDocamt());
                    vales.add(mItemses.get(i).getApvdflag());

                    columnData.add(vales);
                    Log.d("length",""+columnData.size()+mItemses.size());

                }
                // Needed because the adapter keeps reading columnData; without it the grid keeps
                // its old row count.
                customGridData.notifyDataSetChanged();
            } else if (ErrNo == 1001)
                showMessage(ErrMsg);
            else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10)
                showMessage(getResources().getString(
                        R.string.msg_Error_Server));
            else if (ErrNo == 1002)
                showMessage(getResources().getString(
                        R.string.msg_Error_Connection));

            super.onPostExecute(mItemses);
        }
    }
    /**
     * Stores a column's width, gives it its own index, and adds the width to gridColumnWidth. It
     * is called once per column, because the total is never reset.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        headerCellsWidth[Col]=ColWidth;
        headerCellsIndex[Col]=Col;
        gridColumnWidth=gridColumnWidth+ColWidth;
    }
    /**
     * Uses the application context, so the toast does not depend on this activity still being
     * shown.
     */
    public void showMessage(String message) {

        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG)
                .show();
    }
}
