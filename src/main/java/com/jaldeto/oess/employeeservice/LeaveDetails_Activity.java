/*
 * Lists the signed-in employee's leave requests in a header grid over a data grid, and opens the
 * approval screen for a tapped row. onCreate builds seven header titles, sizes every column from
 * the screen and attaches adapters that start empty. Each onResume starts GetLeaveRequests, or
 * shows the progress dialog again while one still runs. The task
 * clears the shared lists, fetches JSON on a background thread, and on success fills both
 * columnData and GlobalVar's leaveItemses. ErrNo and ErrMsg carry the outcome from the background
 * step to onPostExecute.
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
import com.jaldeto.oess.gen.Utilities;
import com.jaldeto.oess.grid.CustomGridData;
import com.jaldeto.oess.grid.CustomGridHeader;
import com.jaldeto.oess.model.LeaveItems;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveDetails_Activity extends BaseActivity {

    ProgressDialog progressDialog;
    GridView gridviewheader, gridviewleavedata;
    LinearLayout gridForLeave;
    /**
     * One entry per column, filled by prepareGridColumnsWidth; the length comes from
     * gridColumnCount, so it must match the seven headers and the seven values in each row.
     */
    int[] headerCellsWidth;
    int[] headerCellsIndex;
    ArrayList<List<String>> headerColumns = new ArrayList<>();
    /**
     * One inner list per grid row, with seven strings in header order; the data adapter holds this
     * list, so it is cleared and refilled in place rather than replaced.
     */
    ArrayList<List<String>> columnData = new ArrayList<>();
    int gridColumnCount = 7;
    int col_HeightHeader = 80, col_HeightData = 80;
    int gridColumnWidth = 0;
    CustomGridData customGridData;
    GetLeaveRequests getleaveRequests;
    String Defaultlang = "";
    ArrayList<LeaveItems> leaveItemses = new ArrayList<LeaveItems>();
    /**
     * Outcome of the last fetch: 0 success, 10 a JSONException, 1001 any other exception, 1002 no
     * usable response, or whatever number the server returns in err_no.
     */
    int ErrNo;
    String ErrMsg;
    GlobalVar globalVar;
    @Override
    protected void attachBaseContext(Context newBase) {
        // The activity is built on the context that LocaleHelper.setLocale returns, so the header
        // strings read in onCreate are looked up through it.
        super.attachBaseContext(LocaleHelper.setLocale(newBase));
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalVar = new GlobalVar(this);
        setContentView(R.layout.activity_leaveapprove);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.title_leave_details);
        // The container's layout direction is set below only on API 17 and later, where
        // setLayoutDirection exists, and only for the values ar and en; any other language keeps
        // the default direction.
        gridForLeave = (LinearLayout) findViewById(R.id.gridforleave);
        //use the app language for the layout direction
        if (Build.VERSION.SDK_INT > 16) //Check version gt Android 4.2 JELLY_BEAN_MR1 support layount direction right to left
        {
            //arabic is the language activated
            if (globalVar.getlangValue("").equals("ar"))
                gridForLeave.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                //english is the lenguage activated
            else if (globalVar.getlangValue("").equals("en"))
                gridForLeave.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];

        //Headers
        List<String> listColumns = new ArrayList<String>();
        //add Headers
        listColumns.add(getString(R.string.C_DocNO));
        listColumns.add(getString(R.string.C_EmpNo));
        listColumns.add(getString(R.string.C_EmpName));
        listColumns.add(getString(R.string.C_DocDate));
        listColumns.add(getString(R.string.C_Reason));
        listColumns.add(getString(R.string.C_VacNo));
        listColumns.add(getString(R.string.C_NoOfDays));

        //Add Headers to main list
        headerColumns.add(listColumns);
        final Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        // Both row heights are 10% of the screen height; for a height of 1920 pixels each header
        // and data row is 192 pixels tall.
        col_HeightHeader = col_HeightData = screenHeight * 10 / 100;

        //Define Columns
        this.prepareGridColumnsWidth(0, screenWidth * 45 / 100);  //45 %
        // Every column gets 45% of the screen width; with a width of 1080 each column is 486
        // pixels and gridColumnWidth ends at 7 × 486 = 3402.
        this.prepareGridColumnsWidth(1, screenWidth * 45 / 100);  //45 %
        this.prepareGridColumnsWidth(2, screenWidth * 45 / 100);  //45 %
        this.prepareGridColumnsWidth(3, screenWidth * 45 / 100);  //45 %
        this.prepareGridColumnsWidth(4, screenWidth * 45 / 100);  //45 %
        this.prepareGridColumnsWidth(5, screenWidth * 45 / 100);  //45 %
        this.prepareGridColumnsWidth(6, screenWidth * 45 / 100);  //45 %
        gridviewheader = (GridView) findViewById(R.id.gridviewleaveheader);
        gridviewleavedata = (GridView) findViewById(R.id.gridviewleavedata);
        gridviewheader.setColumnWidth(gridColumnWidth);
        gridviewheader.setAdapter(new CustomGridHeader(this, headerColumns, headerCellsWidth, headerCellsIndex, col_HeightHeader));
        gridviewleavedata.setColumnWidth(gridColumnWidth);
        //Progress Dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.msg_please_wait));

        //Add list to main gird adapter
        customGridData = new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
        // columnData is still empty here; rows appear when GetLeaveRequests fills it and calls
        // notifyDataSetChanged.
        gridviewleavedata.setAdapter(customGridData);

        //Open the approval screen for the selected request
        gridviewleavedata.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LeaveDetails_Activity.this, LeaveApproval_Activity.class);
                // position indexes GlobalVar's leaveItemses, which onPostExecute fills in the same
                // order as columnData, so the tapped row's serial and employee are passed on, as
                // a request still to decide (flag 0).
                intent.putExtra("DocSer", globalVar.leaveItemses.get(position).getSerial());
                intent.putExtra("Docempno", globalVar.leaveItemses.get(position).getEmpNo());
                intent.putExtra("flag", "0");
                startActivity(intent);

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
    protected void onPause() {
        super.onPause();

        // The dialog is not cancelable, so it is closed here if the activity pauses while a fetch
        // is still running.
        if (progressDialog != null)
            progressDialog.dismiss();

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {

        // A new task runs on every resume when no earlier one is still running, including the
        // first one after onCreate and each return from the approval screen; an AsyncTask
        // instance can execute only once.
        if (getleaveRequests == null || getleaveRequests.getStatus() == AsyncTask.Status.FINISHED) {
            getleaveRequests = new GetLeaveRequests();
            getleaveRequests.execute();
        } else
            progressDialog.show();
        super.onResume();

    }

    //Change Language
    public void setLocale(String lang) {

        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);

    }

    //Store a column's width and index and add it to the total grid width
    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        // Col must lie in 0..gridColumnCount-1, or the array write throws; each call adds to
        // gridColumnWidth, so calling it twice for one column counts that width twice.
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth = gridColumnWidth + ColWidth;
    }

    //Toast Message
    public void showMessage(String message) {
        Toast.makeText(this.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    public class GetLeaveRequests extends AsyncTask<Void, Void, ArrayList<LeaveItems>> {
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the fetch; all three lists are emptied so that each
            // reload starts fresh instead of appending to the previous result.
            progressDialog.show();
            globalVar.leaveItemses.clear();
            leaveItemses.clear();
            columnData.clear();
            customGridData.notifyDataSetChanged();
            super.onPreExecute();
        }

        @Override
        protected ArrayList<LeaveItems> doInBackground(Void... params) {

            // Exceptions become codes instead of propagating. The list is returned either way,
            // possibly partly filled, but onPostExecute shows it only when ErrNo is 0.
            try {

                getLeaveRequests();

            } catch (JSONException e) {
                e.printStackTrace();
                ErrNo = 10;
                ErrMsg = "Exception" + "\n" + e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception" + "\n" + e.getMessage();}
            return leaveItemses;

        }

        private void getLeaveRequests() throws JSONException, Exception {

            ErrNo = 1001;
            ErrMsg = "";

            WsPublicVar wspublicvar = new WsPublicVar(LeaveDetails_Activity.this);
            String MethodsUrl = wspublicvar.leaveRequests(globalVar.getEmpno(""), globalVar.getLangFlag("1"));
            Log.d("MethodsUrl", MethodsUrl);
            ServiceHandler sh = new ServiceHandler(LeaveDetails_Activity.this);
            String jsonStr = null;
            // The call may return null or the string NoConnect, and both are mapped to 1002 below.
            jsonStr = sh.makeServiceCall(MethodsUrl, 1);

            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // A missing Holiday_Dtls array or any missing field throws JSONException, which
                // ends the loop with ErrNo 10 even though earlier items remain in the list.
                JSONArray jsonArray = jsonObj.getJSONArray("Holiday_Dtls");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    leaveItemses.add(new LeaveItems(jsonObject.getString("DOC_SRL"),
                            jsonObject.getString("DOC_NO"),
                            jsonObject.getString("DOC_DATE"),
                            jsonObject.getString("EMP_NO"),
                            jsonObject.getString("EMP_NM"),
                            jsonObject.getString("HLDY_NM"),
                            jsonObject.getString("F_DATE"),
                            jsonObject.getString("T_DATE"),
                            jsonObject.getString("HLDY_RSON"),
                            jsonObject.getString("E_MAIL"),
                            jsonObject.getString("DUR_DAY"),
                            jsonObject.getString("HLDY_BLNC"),
                            jsonObject.getString("DOC_DSC_DTL")));
                }
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                // The server's own err_no decides success, so a reply that has items but a nonzero
                // code shows no rows; a non-numeric value throws NumberFormatException and ends as
                // 1001.
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no"));
            } else if ("NoConnect".equals(jsonStr))
                ErrNo = 1002;
            else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        }


        @Override
        protected void onPostExecute(ArrayList<LeaveItems> leaveItemses) {

            progressDialog.dismiss();
            // On 0 the items go into GlobalVar's list for the click handler, and each item becomes
            // a row of seven strings in header order. 1001 shows the exception text, 10, 50 and
            // 100 show a server error, and 1002 shows a connection error. Any other code shows no
            // message.
            if (ErrNo == 0) {
                globalVar.leaveItemses.addAll(leaveItemses);
                for (int i = 0; i < leaveItemses.size(); i++) {
                    ArrayList<String> vales = new ArrayList<>();
                    vales.add(leaveItemses.get(i).getDocNo());
                    vales.add(leaveItemses.get(i).getEmpNo());
                    vales.add(leaveItemses.get(i).getEmpName());
                    vales.add(leaveItemses.get(i).getDocDate());
                    vales.add(leaveItemses.get(i).getReason());
                    vales.add(leaveItemses.get(i).getLeavetype());
                    vales.add(leaveItemses.get(i).getDurdays());
                    columnData.add(vales);
                }
                customGridData.notifyDataSetChanged();
            } else if (ErrNo == 1001)
                showMessage(ErrMsg);
            else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10)
                showMessage(getResources().getString(R.string.msg_Error_Server));
            else if (ErrNo == 1002)
                showMessage(getResources().getString(R.string.msg_Error_Connection));

            super.onPostExecute(leaveItemses);
        }
    }
    @Override
    public void onBackPressed() {
        // Back navigation, including the home button routed through onOptionsItemSelected, goes to
        // Utilities.onBackPressed instead of the default behaviour.
        Utilities.onBackPressed(this);
    }
}
