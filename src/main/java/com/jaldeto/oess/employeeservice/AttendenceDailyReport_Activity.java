/*
 * Shows a six-column daily attendance table (employee number, name, finger number, day, date, sign
 * time) as two grid views: a header grid and a data grid that share column widths. onCreate builds
 * the header labels, sizes the columns from the screen, attaches adapters over the shared width,
 * index and row structures, and starts GetAttendenceDetails; the refresh menu item starts it
 * again unless a load is still running. The task posts a JSON body off the UI thread, parses the
 * reply into attendenceItems and records an outcome code in ErrNo. onPostExecute, on the UI
 * thread, then either copies the items into columnData and notifies the adapter, or shows a toast
 * chosen by ErrNo.
 */
package com.jaldeto.oess.employeeservice;

import android.app.ProgressDialog;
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

public class AttendenceDailyReport_Activity extends BaseActivity {

    LinearLayout gridForPayrole;

    /**
     * One slot per column, filled by prepareGridColumnsWidth before any adapter is built, and
     * passed by reference to both adapters.
     */
    int headerCellsIndex[];
    int headerCellsWidth[];
    /**
     * Holds exactly one row: the header labels added in onCreate.
     */
    ArrayList<List<String>> headerColumns = new ArrayList<List<String>>();
    /**
     * The same list object is wrapped by customGridData, so its rows must only be replaced on the
     * UI thread and followed by notifyDataSetChanged.
     */
    ArrayList<List<String>> columnData = new ArrayList<List<String>>();
    GridView gridviewheader;
    GridView gridviewpayroledata;
    /**
     * The default heights are overwritten in onCreate; gridColumnWidth starts at 0 and accumulates
     * every column width.
     */
    int gridColumnCount=6,col_HeightHeader=80,col_HeightData=80,gridColumnWidth=0;
    CustomGridData customGridData;
    GetAttendenceDetails fetchTask;
    GlobalVar globalVar;
    String Defaultlang="";

    /**
     * Each run replaces this list on the background thread, and onPostExecute reads it afterwards.
     */
    ArrayList<LeaveReportsItem> attendenceItems=new ArrayList<>();
    ProgressDialog progressDialog;
    /**
     * Outcome codes: 0 success, 10 JSON failure, 1001 other exception (with ErrMsg), 1002 no
     * connection or null reply; other values come from the server's err_no.
     */
    int ErrNo;
    String ErrMsg="";
    String fromDate="",todate="",selectType="2";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first because the layout-direction check below reads the language from it.
        globalVar=new GlobalVar(this);

        setContentView(R.layout.activity_payroll_varable_article);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setTitle(R.string.mnu_Daily_Report_Attndnc);
        gridForPayrole=(LinearLayout)findViewById(R.id.gridforpermission);

        //Adding Layout Direction Here
        if (Build.VERSION.SDK_INT > 16) {
            // Only "ar" and "en" set a direction; any other value keeps the layout default.
            if(globalVar.getlangValue("").equals("ar"))
                gridForPayrole.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            else if(globalVar.getlangValue("").equals("en"))
                gridForPayrole.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        // Both arrays are sized by gridColumnCount, which must match the six labels and six width
        // calls below or an index goes out of bounds.
        headerCellsWidth=new int[gridColumnCount];
        headerCellsIndex=new int[gridColumnCount];
        List<String> listColumns = new ArrayList<String>();
        listColumns.add(getString(R.string.C_EmpNo));
        listColumns.add(getString(R.string.C_EmpName));
        listColumns.add(getString(R.string.C_Finger));
        listColumns.add(getString(R.string.C_Day));
        listColumns.add(getString(R.string.C_Date));
        listColumns.add(getString(R.string.C_Sgn_time));
        headerColumns.add(listColumns);

        //Getting Dynamic Display Width
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();  // deprecated
        int height = display.getHeight();  // deprecated
        // Each row is a tenth of the screen height, e.g. 1920 px high gives 192 px rows.
        col_HeightHeader=height*10/100;
        col_HeightData=height*10/100;
        // Every column gets 45% of the width, so six columns total 270%; e.g. width 1080 gives 486
        // per column and a gridColumnWidth of 2916.
        prepareGridColumnsWidth(0,width*45/100);
        prepareGridColumnsWidth(1,width*45/100);
        prepareGridColumnsWidth(2,width*45/100);
        prepareGridColumnsWidth(3,width*45/100);
        prepareGridColumnsWidth(4,width*45/100);
        prepareGridColumnsWidth(5,width*45/100);

        gridviewheader=(GridView)findViewById(R.id.gridviewpermissionheader);
        gridviewpayroledata=(GridView)findViewById(R.id.gridviewpermissiondata);
        // Both grids get the same total width so the header cells stay aligned with the data
        // cells.
        gridviewheader.setColumnWidth(gridColumnWidth);
        gridviewheader.setAdapter(new CustomGridHeader(this, headerColumns, headerCellsWidth, headerCellsIndex,col_HeightHeader));
        gridviewpayroledata.setColumnWidth(gridColumnWidth);
        gridviewpayroledata.setAdapter(new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex,col_HeightData));
        // Kept in a field so onPostExecute can notify the adapter that actually wraps columnData.
        customGridData = new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex,col_HeightData);
        gridviewpayroledata.setAdapter(customGridData);

        // Not cancelable, so the user cannot dismiss it while loading; it is dismissed in
        // onPostExecute and in onPause.
        progressDialog=new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.msg_please_wait));
        // The first load starts immediately, with the empty fromDate and todate values.
        fetchTask = new AttendenceDailyReport_Activity.GetAttendenceDetails();
        fetchTask.execute();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here keeps the dialog from staying attached to a window the activity is
        // leaving.
        if (progressDialog != null)
            progressDialog.dismiss();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refresh_menu, menu);
        return true;
    }

    /**
     * Stores the width, sets the column's index to its own position, and adds the width to the
     * running total used for setColumnWidth.
     */
    private void prepareGridColumnsWidth(int Col,int ColWidth){
        headerCellsWidth[Col]=ColWidth;
        headerCellsIndex[Col]=Col;
        gridColumnWidth+=ColWidth;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.refresh:
                // A new task instance is needed each time because an AsyncTask can execute only
                // once; while a fetch is still running it only shows the dialog again.
                if (fetchTask == null || fetchTask.getStatus() == AsyncTask.Status.FINISHED) {
                    fetchTask = new GetAttendenceDetails();
                    fetchTask.execute();
                } else {
                    progressDialog.show();
                }
                break;

            default:
                break;
        }

        // Both handled items still fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }


    public void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG)
                .show();
    }


    /**
     * Replaces the locale on the app Resources configuration, which affects later resource
     * lookups.
     */
    public void setLocale(String lang) {
        Resources res = getResources();
        // Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    /*
    GET ATTENDENCE DETAILS
     */
    class GetAttendenceDetails extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the spinner is visible for the whole
            // request.
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Maps failures to codes: a JSONException becomes 10 (generic server message), and any
            // other exception becomes 1001, whose message is shown as is.
            try {
                getattendenceDetails();
            } catch (JSONException je) {
                ErrNo = 10;
                ErrMsg = je.getMessage();
            } catch (Exception e) {
                ErrNo = 1001;
                ErrMsg = e.getMessage();
            }
            return null;
        }

        private void getattendenceDetails() throws JSONException,
                Exception {

            // Reset on every run so an ErrMsg left over from an earlier run is never shown.
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(AttendenceDailyReport_Activity.this);
            JSONObject postJson = new JSONObject();
            JSONObject connectionPara = new JSONObject();

            // The body sent has the shape {"Attendence_Dtls":{"fromDate":...,"toDate":...}}.
            postJson.put("fromDate",fromDate);
            postJson.put("toDate",todate);

            connectionPara.put("Attendence_Dtls", postJson);
            Log.d("postPaylload",connectionPara.toString());
            // The employee number, language flag and selectType go into the URL rather than the
            // body.
            String MethodsUrl = wsPublicVar.getAttendenceDailyReport(globalVar.getEmpno(""),globalVar.getLangFlag(""),selectType);
            Log.d("dev_user", MethodsUrl);
            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler(AttendenceDailyReport_Activity.this);

            // Making a request to url and getting response
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2,connectionPara.toString());

            Log.d("jsonStr", String.valueOf(jsonStr));

            // There are three outcomes: a JSON reply, the "NoConnect" marker (1002), or null (also
            // 1002).
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {

                JSONObject jsonObj = new JSONObject(jsonStr);

                JSONArray attendeceJsonArray = jsonObj.getJSONArray("Attendence_ReportList");
                Log.d("JsonArrayVAlues",attendeceJsonArray.length()+" ");

                // The field is replaced before it is filled, so rows from an earlier run never mix
                // with new ones.
                attendenceItems = new ArrayList<LeaveReportsItem>();
                for (int i = 0; i < attendeceJsonArray.length(); i++) {
                    JSONObject attendenceObject = attendeceJsonArray.getJSONObject(i);

                    LeaveReportsItem  leaveReportsItem = new LeaveReportsItem();
                    // An empty or missing value becomes "-", so every cell has text; e.g.
                    // "EMP_NO":"" gives "-".
                    String empNO = attendenceObject.optString("EMP_NO").isEmpty() ? "-" :attendenceObject.optString("EMP_NO");
                    leaveReportsItem.setEmpNo(empNO);
                    String empName = attendenceObject.optString("EMP_NM").isEmpty() ? "-" :attendenceObject.optString("EMP_NM");
                    leaveReportsItem.setName(empName);
                    String fingerNo = attendenceObject.optString("EMP_NO_MCHN").isEmpty() ? "-" :attendenceObject.optString("EMP_NO_MCHN");
                    leaveReportsItem.setFingerNo(fingerNo);
                    String day = attendenceObject.optString("NameOfDay").isEmpty() ? "-" :attendenceObject.optString("NameOfDay");
                    leaveReportsItem.setDay(day);
                    String date = attendenceObject.optString("SGN_DATE").isEmpty() ? "-" :attendenceObject.optString("SGN_DATE");
                    leaveReportsItem.setDate(date);
                    String time = attendenceObject.optString("SGN_TIME").isEmpty() ? "-" :attendenceObject.optString("SGN_TIME");
                    leaveReportsItem.setSignTime(time);



                    attendenceItems.add(leaveReportsItem);

                }

                // The rows are parsed before this line, so a missing "Result" throws after
                // attendenceItems is already replaced and yields 10. A non-numeric err_no throws
                // NumberFormatException and yields 1001.
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                ErrNo =AttendenceDailyReport_Activity.this.ErrNo = Integer.parseInt(resultJsonObject.getString("err_no")
                        .toString());

                Log.d("Number",""+ErrNo);

            } else if ("NoConnect".equals(jsonStr)) {
                ErrNo = 1002;

            } else {

                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();

            // On success, the rows are rebuilt in the same column order as the header labels, so
            // cell i lines up with label i.
            if (ErrNo == 0) {

                columnData.clear();
                for (int i = 0; i < attendenceItems.size(); i++) {

                    ArrayList<String> ShowColumn = new ArrayList<>();

                    ShowColumn.add(attendenceItems.get(i).getEmpNo());
                    ShowColumn.add(attendenceItems.get(i).getName());
                    ShowColumn.add(attendenceItems.get(i).getFingerNo());
                    ShowColumn.add(attendenceItems.get(i).getDay());
                    ShowColumn.add(attendenceItems.get(i).getDate());
                    ShowColumn.add(attendenceItems.get(i).getSignTime());

                    columnData.add(ShowColumn);
                }
                // Without this call the data grid keeps drawing the old rows.
                customGridData.notifyDataSetChanged();

            } else if (ErrNo == 1001) {
                // ErrMsg is the exception message and may be empty or null.
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                // The codes 10, 50 and 100 share one generic server message.
                showMessage(getResources().getString(
                        R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(
                        R.string.msg_Error_Connection));
            } else if (ErrNo == 101) {
                // The codes 101 and 102 show the same message; any unlisted code shows nothing and
                // leaves the grid unchanged.
                showMessage(getResources().getString(
                        R.string.C_fetch_records));
            } else if (ErrNo == 102) {
                showMessage(getResources().getString(
                        R.string.C_fetch_records));
            }
            super.onPostExecute(aVoid);
        }
    }


}
