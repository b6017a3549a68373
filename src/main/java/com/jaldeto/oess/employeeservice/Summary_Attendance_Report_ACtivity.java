/*
 * Shows the attendance records of the employee number held by GlobalVar in two horizontally
 * scrollable grids: a 21-column detail grid and a 13-column summary grid. onCreate builds both
 * grids' header titles, pixel column widths and adapters, then a spinner picks which grid is
 * visible and starts the AsyncTask that fetches that grid's rows. Each task builds a request URL
 * through WsPublicVar, fetches JSON through ServiceHandler on a background thread, and maps every
 * record into a model list with "-" for null fields. The tasks report through the shared ErrNo and
 * ErrMsg fields. The UI-thread onPostExecute copies the model lists into the grids' row lists and
 * notifies the adapters, or shows a toast chosen by ErrNo.
 */
package com.jaldeto.oess.employeeservice;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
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
import android.widget.HorizontalScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.grid.CustomGridData;
import com.jaldeto.oess.grid.CustomGridHeader;
import com.jaldeto.oess.model.AttendanceDetailsItems;
import com.jaldeto.oess.model.SummaryAttendanceDetailsItems;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All views, headers and adapters are created once in onCreate; rows only arrive later, when a
 * spinner selection or the refresh menu item starts one of the two inner tasks.
 */
public class Summary_Attendance_Report_ACtivity extends BaseActivity {

    /**
     * Wrappers around the detail and summary grids; the spinner listener makes one VISIBLE and
     * sets the other to GONE, so only one grid is on screen at a time.
     */
    HorizontalScrollView detailsScrollView, summaryScrollView;
    /**
     * Holds a single list, the 21 detail header titles, which CustomGridHeader draws as the header
     * row.
     */
    ArrayList<List<String>> headerColumns = new ArrayList<>();
    /**
     * One List<String> per detail row, each with 21 values in the same order as the header titles;
     * cleared before each fetch and refilled in GetAttendanceByDetails.onPostExecute.
     */
    ArrayList<List<String>> columnData = new ArrayList<>();
    GridView gddetailsheader;
    GridView gddetailsdata;
    /**
     * Must equal the number of detail titles and of prepareGridColumnsWidth calls (indices 0 to
     * 20); it sizes the width and index arrays, so a call with index 21 would throw
     * ArrayIndexOutOfBoundsException.
     */
    int gridColumnCount = 21;
    /**
     * The default of 80 is only a starting value; onCreate replaces both heights with 10% of the
     * screen height before any adapter is built.
     */
    int col_HeightHeader = 80;
    int col_HeightData = 80;
    /**
     * Running total of every detail column width; prepareGridColumnsWidth only adds to it, so it
     * is correct only when counting starts from zero.
     */
    int gridColumnWidth = 0;
    /**
     * Pixel width of each detail column, filled by prepareGridColumnsWidth; headerCellsIndex[i] is
     * set to i by the same call.
     */
    int[] headerCellsWidth;
    int[] headerCellsIndex;


    /**
     * Summary-grid counterparts of the fields above, used by GetSummaryByDetails and sized for 13
     * columns.
     */
    ArrayList<List<String>> headerColumnsnew = new ArrayList<>();
    ArrayList<List<String>> columnDatanew = new ArrayList<>();
    GridView gdsummaryheader;
    GridView gdsummarydata;
    /**
     * Must match the 13 summary titles and the prepareGridColumnsWidthnew calls, indices 0 to 12.
     */
    int gridColumnCountnew = 13;
    int col_HeightHeadernew = 80;
    int col_HeightDatanew = 80;
    /**
     * Running total for the summary grid; GetSummaryByDetails.onPostExecute resets it to 0 before
     * it adds the widths again.
     */
    int gridColumnWidthnew = 0;
    int[] headerCellsWidthnew;
    int[] headerCellsIndexnew;

    /**
     * Source of the language flag and employee number that both requests send.
     */
    GlobalVar globalVar;
    String Defaultlang = "";
    /**
     * Model rows for the 21-column detail grid, filled by GetAttendanceByDetails.
     */
    ArrayList<SummaryAttendanceDetailsItems> mSummaryAttendanceDetailsItemses = new ArrayList<>();
    /**
     * Model rows for the 13-column summary grid, filled by GetSummaryByDetails.
     */
    ArrayList<AttendanceDetailsItems> mDetailsItemses = new ArrayList<>();
    /**
     * Shared by both tasks: doInBackground writes ErrNo and ErrMsg, and onPostExecute reads them
     * afterwards. 0 means rows are shown; 1001 shows ErrMsg; 1002 shows the connection message.
     */
    int ErrNo;
    String ErrMsg = "";

    /**
     * Kept as fields so onPostExecute can call notifyDataSetChanged on the same adapter instance
     * that is bound to the grid after it adds rows.
     */
    CustomGridData customGridData, customGridDatanew;
    Spinner sp_summary_type;
    ProgressDialog shownProgressDialog;

    /**
     * The steps run in a fixed order: content view, both grids' columns and adapters, and then the
     * spinner, whose listener triggers the first fetch.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalVar = new GlobalVar(this);
        // The device's ISO language code, such as "en", is handed to globalVar before any strings
        // are looked up.
        Defaultlang = Locale.getDefault().getLanguage();
        globalVar.getlangValue(Defaultlang);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.activity_summary_attendance);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Enabling the up affordance makes the home icon arrive in onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.sum_attendance);

        detailsScrollView = (HorizontalScrollView) findViewById(R.id.detailsScrollview);
        summaryScrollView = (HorizontalScrollView) findViewById(R.id.summaryScrollview);

        // Both arrays must exist before the prepareGridColumnsWidth calls, which write into them
        // by index.
        headerCellsWidth = new int[gridColumnCount];

        headerCellsIndex = new int[gridColumnCount];

        List<String> listColumns = new ArrayList<>();

        // The order of these titles fixes the column order; GetAttendanceByDetails.onPostExecute
        // adds each row's values in exactly this order.
        listColumns.add(getString(R.string.tv_branchno));
        listColumns.add(getString(R.string.C_EmpNo));
        listColumns.add(getString(R.string.C_EmpName));
        listColumns.add(getString(R.string.gd_header_hechyNo));
        listColumns.add(getString(R.string.gd_hdr_wrpdno));
        listColumns.add(getString(R.string.period_no));
        listColumns.add(getString(R.string.C_Frm_Date));
        listColumns.add(getString(R.string.C_To_Date));
        listColumns.add(getString(R.string.gd_hdr_symbol));
        listColumns.add(getString(R.string.tv_desc));
        listColumns.add(getString(R.string.gd_hdr_timein));
        listColumns.add(getString(R.string.gd_hdr_timeout));
        listColumns.add(getString(R.string.gd_hdr_stdhrs));
        listColumns.add(getString(R.string.gd_hdr_stddayhrs));
        listColumns.add(getString(R.string.gd_hdr_artclclassnm));
        listColumns.add(getString(R.string.C_ArticleName));
        listColumns.add(getString(R.string.gd_hdr_artcl_val_typ));
        listColumns.add(getString(R.string.C_ArticleValTypeName));
        listColumns.add(getString(R.string.gd_hdr_total_day));
        listColumns.add(getString(R.string.gd_hdr_totalhr));
        listColumns.add(getString(R.string.gd_hdr_totalmin));

        // The header data is a single row holding all 21 titles.
        headerColumns.add(listColumns);

        // Pixel size of the default display; column widths and row heights are taken as
        // percentages of it.
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        // For example, a 1920-pixel-high screen gives 1920 * 10 / 100 = 192 pixels for both header
        // and data rows.
        col_HeightHeader = height * 10 / 100;
        col_HeightData = height * 10 / 100;

        // Each column gets a share of the screen width. On a 1080-pixel-wide screen, 45% gives
        // 486, 60% gives 648 and 65% gives 702. Fourteen 45% columns, two 60% columns and five 65%
        // columns add up to 1075% of the width, so gridColumnWidth ends at 11610 pixels and the
        // grid has to scroll horizontally.
        prepareGridColumnsWidth(0, width * 45 / 100);
        prepareGridColumnsWidth(1, width * 45 / 100);
        prepareGridColumnsWidth(2, width * 45 / 100);
        prepareGridColumnsWidth(3, width * 45 / 100);
        prepareGridColumnsWidth(4, width * 45 / 100);
        prepareGridColumnsWidth(5, width * 45 / 100);
        prepareGridColumnsWidth(6, width * 45 / 100);
        prepareGridColumnsWidth(7, width * 60 / 100);
        prepareGridColumnsWidth(8, width * 60 / 100);
        prepareGridColumnsWidth(9, width * 45 / 100);
        prepareGridColumnsWidth(10, width * 45 / 100);
        prepareGridColumnsWidth(11, width * 45 / 100);
        prepareGridColumnsWidth(12, width * 65 / 100);
        prepareGridColumnsWidth(13, width * 65 / 100);
        prepareGridColumnsWidth(14, width * 65 / 100);
        prepareGridColumnsWidth(15, width * 45 / 100);
        prepareGridColumnsWidth(16, width * 65 / 100);
        prepareGridColumnsWidth(17, width * 65 / 100);
        prepareGridColumnsWidth(18, width * 45 / 100);
        prepareGridColumnsWidth(19, width * 45 / 100);
        prepareGridColumnsWidth(20, width * 45 / 100);

        // Header and data are separate GridViews that share the same width and index arrays, so
        // their columns line up.
        gddetailsheader = (GridView) findViewById(R.id.gddetailsheader);
        gddetailsdata = (GridView) findViewById(R.id.gddetailsdata);

        // Receives the summed width from the prepare calls above, so those calls must run first.
        gddetailsheader.setColumnWidth(gridColumnWidth);
        gddetailsheader.setAdapter(new CustomGridHeader(this, headerColumns, headerCellsWidth, headerCellsIndex, col_HeightHeader));

        gddetailsdata.setColumnWidth(gridColumnWidth);
        gddetailsdata.setAdapter(new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData));

        // This adapter replaces the one set just above and is the instance GetAttendanceByDetails
        // notifies after it fills columnData.
        customGridData = new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
        gddetailsdata.setAdapter(customGridData);

        // The summary grid repeats the same setup with its own 13-column arrays, title list and
        // accumulator.
        headerCellsWidthnew = new int[gridColumnCountnew];

        headerCellsIndexnew = new int[gridColumnCountnew];

        List<String> listColumns2 = new ArrayList<>();

        // This order must match the order in which GetSummaryByDetails.onPostExecute adds values
        // to each row.
        listColumns2.add(getString(R.string.tv_branchno));
        listColumns2.add(getString(R.string.C_EmpNo));
        listColumns2.add(getString(R.string.C_EmpName));
        listColumns2.add(getString(R.string.gd_header_hechyNo));
        listColumns2.add(getString(R.string.gd_hdr_wrpdno));
        listColumns2.add(getString(R.string.period_no));
        listColumns2.add(getString(R.string.gd_hdr_artclclassnm));
        listColumns2.add(getString(R.string.C_ArticleName));
        listColumns2.add(getString(R.string.gd_hdr_artcl_val_typ));
        listColumns2.add(getString(R.string.C_ArticleValTypeName));
        listColumns2.add(getString(R.string.gd_hdr_total_day));
        listColumns2.add(getString(R.string.gd_hdr_totalhr));
        listColumns2.add(getString(R.string.gd_hdr_totalmin));

        headerColumnsnew.add(listColumns2);

        Display display2 = getWindowManager().getDefaultDisplay();
        int width2 = display2.getWidth();
        int height2 = display2.getHeight();

        // Same 10% rule as the detail grid, for example 192 pixels on a 1920-pixel-high screen.
        col_HeightHeadernew = height2 * 10 / 100;
        col_HeightDatanew = height2 * 10 / 100;

        // These percentages add up to 645% of the width: on a 1080-pixel screen, eight columns of
        // 486, two of 540, two of 648 and one of 702 give 6966 pixels.
        // GetSummaryByDetails.onPostExecute later rebuilds these widths with its own percentages.
        prepareGridColumnsWidthnew(0, width2 * 45 / 100);
        prepareGridColumnsWidthnew(1, width2 * 45 / 100);
        prepareGridColumnsWidthnew(2, width2 * 45 / 100);
        prepareGridColumnsWidthnew(3, width2 * 45 / 100);
        prepareGridColumnsWidthnew(4, width2 * 50 / 100);
        prepareGridColumnsWidthnew(5, width2 * 45 / 100);
        prepareGridColumnsWidthnew(6, width2 * 60 / 100);
        prepareGridColumnsWidthnew(7, width2 * 50 / 100);
        prepareGridColumnsWidthnew(8, width2 * 60 / 100);
        prepareGridColumnsWidthnew(9, width2 * 65 / 100);
        prepareGridColumnsWidthnew(10, width2 * 45 / 100);
        prepareGridColumnsWidthnew(11, width2 * 45 / 100);
        prepareGridColumnsWidthnew(12, width2 * 45 / 100);

        gdsummaryheader = (GridView) findViewById(R.id.gdsummaryheader);
        gdsummarydata = (GridView) findViewById(R.id.gdsummarydata);

        // The summed summary width must already be computed here.
        gdsummaryheader.setColumnWidth(gridColumnWidthnew);
        gdsummaryheader.setAdapter(new CustomGridHeader(this, headerColumnsnew, headerCellsWidthnew, headerCellsIndexnew, col_HeightHeadernew));

        gdsummarydata.setColumnWidth(gridColumnWidthnew);
        gdsummarydata.setAdapter(new CustomGridData(this, columnDatanew, headerCellsWidthnew, headerCellsIndexnew, col_HeightDatanew));

        // Replaces the adapter set just above; GetSummaryByDetails builds a fresh one again when
        // it finishes.
        customGridDatanew = new CustomGridData(this, columnDatanew, headerCellsWidthnew, headerCellsIndexnew, col_HeightDatanew);
        gdsummarydata.setAdapter(customGridDatanew);

        sp_summary_type = (Spinner) findViewById(R.id.sp_summary_type);

        // Position 0 selects the detail grid and position 1 the summary grid; the listener below
        // depends on this order.
        final String[] spinnerArray = {getString(R.string.summary_details), getString(R.string.summary)};

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, spinnerArray);

        // Separate layouts style the closed spinner and its drop-down rows.
        adapter.setDropDownViewResource(R.layout.spinner_dropdownitem);

        sp_summary_type.setAdapter(adapter);
        // A Spinner reports its initial selection once its adapter is shown, so opening the screen
        // triggers position 0 and loads the detail grid without any user action.
        sp_summary_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Read from the spinner itself; it equals the position argument.
                int sid = sp_summary_type.getSelectedItemPosition();
                Log.d("language", spinnerArray[sid]);

                if (sid == 0) {
                    // The detail grid is shown before its data arrives; its rows appear when the
                    // task's onPostExecute notifies customGridData.
                    detailsScrollView.setVisibility(View.VISIBLE);
                    summaryScrollView.setVisibility(View.GONE);

                    // A new task object is created on every selection, because an AsyncTask
                    // instance can run execute only once.
                    GetAttendanceByDetails _GetAttendanceByDetails = new GetAttendanceByDetails();
                    _GetAttendanceByDetails.execute();

                } else if (sid == 1) {
                    // The summary grid is shown and the detail grid hidden, then the summary rows
                    // are fetched.
                    summaryScrollView.setVisibility(View.VISIBLE);
                    detailsScrollView.setVisibility(View.GONE);

                    GetSummaryByDetails _GetSummaryByDetails = new GetSummaryByDetails();
                    _GetSummaryByDetails.execute();
                }

            }

            // Nothing to do, because a Spinner with a fixed two-item array always has a selection.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        if (shownProgressDialog != null && shownProgressDialog.isShowing()) {
            shownProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Inflates the menu that holds the refresh item handled below.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refresh_menu, menu);
        return true;
    }

    /**
     * Home acts like the back key. Refresh starts a new fetch of the grid the summary-type spinner
     * shows. Both cases then fall through to the superclass call.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.refresh:
                // Refills the grid that is shown, chosen as the spinner's own handler chooses it.
                int sid = sp_summary_type.getSelectedItemPosition();
                if (sid == 0) {
                    GetAttendanceByDetails _GetAttendanceByDetails = new GetAttendanceByDetails();
                    _GetAttendanceByDetails.execute();
                } else if (sid == 1) {
                    GetSummaryByDetails _GetSummaryByDetails = new GetSummaryByDetails();
                    _GetSummaryByDetails.execute();
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Writes the given language into the shared Resources configuration, so later getString
     * lookups resolve against that locale; views already built keep their text.
     */
    public void setLocale(String lang) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    /**
     * Records one detail column's width, stores its own index in headerCellsIndex, and adds the
     * width to the running total that becomes the grid's column width.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;

        // Because this only adds, calling it twice for the same column counts that width twice.
        gridColumnWidth = gridColumnWidth + ColWidth;
    }

    /**
     * Summary-grid twin of prepareGridColumnsWidth that writes the "new" arrays and accumulator.
     */
    private void prepareGridColumnsWidthnew(int Col, int ColWidth) {
        headerCellsWidthnew[Col] = ColWidth;
        headerCellsIndexnew[Col] = Col;

        gridColumnWidthnew = gridColumnWidthnew + ColWidth;
    }

    // open message toast
    public void showMessage(String message) {
        // The application context keeps the toast from depending on this activity's window;
        // callers are the onPostExecute methods on the UI thread.
        Toast.makeText(getApplicationContext(), message,
                Toast.LENGTH_LONG).show();
    }

    // Get Report from ws
    public class GetSummaryByDetails extends AsyncTask<Void, Void, ArrayList<AttendanceDetailsItems>> {

        /**
         * Loads the 13-column summary data from GetSummaryAttendance and rebuilds the summary
         * grid. The dialog is created in onPreExecute and dismissed in onPostExecute, and because
         * doInBackground catches every exception, every run reaches the dismiss.
         */
        ProgressDialog progressDialog;

        /**
         * Runs on the UI thread before doInBackground; the non-cancelable spinner dialog blocks
         * input while the request is in flight.
         */
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Summary_Attendance_Report_ACtivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            shownProgressDialog = progressDialog;
            // Old rows are dropped before the new fetch, so a failed request leaves the summary
            // grid empty rather than stale.
            mDetailsItemses.clear();
            columnDatanew.clear();
            customGridDatanew.notifyDataSetChanged();
            super.onPreExecute();
        }

        /**
         * Runs off the UI thread and communicates through ErrNo, ErrMsg and mDetailsItemses rather
         * than through the return value alone.
         */
        @Override
        protected ArrayList<AttendanceDetailsItems> doInBackground(Void... params) {
            // Starts at 1001 with an empty message, so any path that does not set a code ends in
            // the ErrMsg toast.
            ErrNo = 1001;
            ErrMsg = "";

            WsPublicVar wsPublicVar = new WsPublicVar(Summary_Attendance_Report_ACtivity.this);
            String jsonStr = "";
            String MethodsUrl;
            columnDatanew.clear();
            mDetailsItemses.clear();
            // A new list replaces the old one; onPostExecute reads the field, so it sees this
            // list.
            mDetailsItemses = new ArrayList<>();

            try {
                // The URL combines globalVar's language flag and employee number; WsPublicVar
                // decides its form.
                MethodsUrl = wsPublicVar.GetSummaryAttendance(globalVar.getLangFlag(""), globalVar.getEmpno(""));
                Log.d("MethodsUrl", MethodsUrl);
                ServiceHandler sh = new ServiceHandler(Summary_Attendance_Report_ACtivity.this);
                // The returned text is either JSON, the sentinel "NoConnect", or null; the
                // branches below handle each case.
                jsonStr = sh.makeServiceCall(MethodsUrl, 1);


                // Only a non-null, non-sentinel response is parsed. Both other cases set 1002 and
                // end in the connection-error toast.
                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // getJSONArray throws JSONException when the key is missing or not an array,
                    // which moves control to the JSONException handler with no rows added.
                    JSONArray jsonArray = jsonObj.getJSONArray("Details_Summary");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        AttendanceDetailsItems ReportItems = new AttendanceDetailsItems();

                        String brno;
                        // isNull is true both for a missing key and for JSON null, so every absent
                        // field is shown as "-". The same rule applies to every field below.
                        if (jsonObject.isNull("BRN_NO")) {
                            brno = "-";
                        } else {
                            brno = jsonObject.getString("BRN_NO");
                        }
                        ReportItems.setBranchno(brno);

                        String empNo;
                        if (jsonObject.isNull("EMP_NO")) {
                            empNo = "-";
                        } else {
                            empNo = jsonObject.getString("EMP_NO");
                        }
                        ReportItems.setEmpployeeno(empNo);

                        String empname;
                        if (jsonObject.isNull("EMP_NM")) {
                            empname = "-";
                        } else {
                            empname = jsonObject.getString("EMP_NM");
                        }
                        ReportItems.setEmployeename(empname);

                        String hrchyno;
                        if (jsonObject.isNull("HRCHY_NO")) {
                            hrchyno = "-";
                        } else {
                            hrchyno = jsonObject.getString("HRCHY_NO");
                        }
                        ReportItems.setHierarchyno(hrchyno);

                        String wpdno;
                        if (jsonObject.isNull("WPRD_NO")) {
                            wpdno = "-";
                        } else {
                            wpdno = jsonObject.getString("WPRD_NO");
                        }
                        ReportItems.setWorkprdno(wpdno);

                        String prdno;
                        if (jsonObject.isNull("PRD_NO")) {
                            prdno = "-";
                        } else {
                            prdno = jsonObject.getString("PRD_NO");
                        }
                        ReportItems.setPeriodno(prdno);

                        String artlclssnm;
                        if (jsonObject.isNull("ARTCL_CLSS_NM")) {
                            artlclssnm = "-";
                        } else {
                            artlclssnm = jsonObject.getString("ARTCL_CLSS_NM");
                        }
                        ReportItems.setArticleclassname(artlclssnm);

                        String artlnm;
                        if (jsonObject.isNull("ARTCL_NM")) {
                            artlnm = "-";
                        } else {
                            artlnm = jsonObject.getString("ARTCL_NM");
                        }
                        ReportItems.setArticlename(artlnm);

                        String artlvaltyp;
                        if (jsonObject.isNull("ARTCL_VAL_TYP")) {
                            artlvaltyp = "-";
                        } else {
                            artlvaltyp = jsonObject.getString("ARTCL_VAL_TYP");
                        }
                        ReportItems.setArticlevaltype(artlvaltyp);

                        String valnm;
                        if (jsonObject.isNull("ARTCL_VAL_TYP_NM")) {
                            valnm = "-";
                        } else {
                            valnm = jsonObject.getString("ARTCL_VAL_TYP_NM");
                        }
                        ReportItems.setArticlevaltypename(valnm);

                        String daycal;
                        if (jsonObject.isNull("DAY_CLC_VAL")) {
                            daycal = "-";
                        } else {
                            daycal = jsonObject.getString("DAY_CLC_VAL");
                        }
                        ReportItems.setDaycalc(daycal);

                        String hrcal;
                        if (jsonObject.isNull("HOUR_CLC_VAL")) {
                            hrcal = "-";
                        } else {
                            hrcal = jsonObject.getString("HOUR_CLC_VAL");
                        }
                        ReportItems.setHourcalc(hrcal);

                        String mincal;
                        if (jsonObject.isNull("MIN_CLC_VAL")) {
                            mincal = "-";
                        } else {
                            mincal = jsonObject.getString("MIN_CLC_VAL");
                        }
                        ReportItems.setMincalc(mincal);

                        // keep at most two decimals for display
                        if (daycal.length() > 0) {
                            if (daycal.contains(".")) {
                                // Cuts the text two characters after the dot without rounding:
                                // "12.3456" has its dot at index 2, so substring(0, 2) gives "12"
                                // and substring(2, min(5, 7)) gives ".34", which makes "12.34";
                                // "7.5" keeps its length because min(4, 3) = 3. A value of "-" has
                                // no dot and is left unchanged.
                                daycal = daycal.substring(0, daycal.indexOf(".")) + daycal.substring(daycal.indexOf("."), Math.min(daycal.indexOf(".") + 3, daycal.length()));
                                Log.d("value", daycal);
                            }
                        }

                        if (hrcal.length() > 0) {
                            if (hrcal.contains(".")) {
                                hrcal = hrcal.substring(0, hrcal.indexOf(".")) + hrcal.substring(hrcal.indexOf("."), Math.min(hrcal.indexOf(".") + 3, hrcal.length()));
                            }
                        }

                        // The row is built from the local variables, so the day and hour values
                        // are the truncated ones; the minute value is kept exactly as received.
                        mDetailsItemses.add(new AttendanceDetailsItems(brno, empNo, empname, hrchyno, wpdno, prdno, artlclssnm, artlnm, artlvaltyp, valnm, daycal, hrcal, mincal));
                    }

                    // The result code is read only after every record has been parsed. A
                    // non-numeric err_no makes parseInt throw NumberFormatException, which the
                    // generic handler turns into 1001.
                    JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                    ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());

                } else if ("NoConnect".equals(jsonStr)) {
                    // The service handler's no-connection sentinel is mapped to the
                    // connection-error code.
                    ErrNo = 1002;

                } else {
                    ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }

            } catch (JSONException e) {
                // On a JSONException, the message defaults to "JSONException" plus the parser's
                // text. The response is then parsed again to see whether the server sent its own
                // result block.
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "JSONException\n" + e.getMessage();
                try {
                    // Reading Result with getString and parsing it again accepts Result both as a
                    // nested object and as JSON text. If Result carries err_no and err_msg, those
                    // replace the defaults and decide which toast appears.
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject Obj = new JSONObject(jsonObj.getString("Result"));
                    ErrNo = Obj.getInt("err_no");
                    ErrMsg = Obj.getString("err_msg");
                } catch (JSONException jx) {
                    // If the text is not JSON or has no Result, ErrNo stays 1001 and the
                    // JSONException message is shown.
                    jx.printStackTrace();
                }
            } catch (Exception e) {
                // Catches everything else, for example NumberFormatException from parseInt, and
                // shows the exception text through the 1001 toast.
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception\n" + e.getMessage();
            }

            // The grid is filled from the field in onPostExecute, not from this returned value.
            return mDetailsItemses;
        }

        /**
         * Runs on the UI thread. It rebuilds the whole summary grid before filling it: fresh
         * arrays, a single header row, a zeroed width total, new header and data adapters, and
         * then rows only if ErrNo is 0.
         */
        @Override
        protected void onPostExecute(ArrayList<AttendanceDetailsItems> Reports) {
            // Dismiss the progress dialog
            progressDialog.dismiss();

            // New arrays are allocated so no earlier width or index values carry over.
            headerCellsWidthnew = new int[gridColumnCountnew];

            headerCellsIndexnew = new int[gridColumnCountnew];

            // Both lists are cleared so the header keeps exactly one title row and the data starts
            // empty.
            headerColumnsnew.clear();
            columnDatanew.clear();

            // Must be zeroed before the prepare calls below, which only add; otherwise the grid
            // width would grow on every refresh.
            gridColumnWidthnew = 0;

            List<String> listColumns2 = new ArrayList<>();

            listColumns2.add(getString(R.string.tv_branchno));
            listColumns2.add(getString(R.string.C_EmpNo));
            listColumns2.add(getString(R.string.C_EmpName));
            listColumns2.add(getString(R.string.gd_header_hechyNo));
            listColumns2.add(getString(R.string.gd_hdr_wrpdno));
            listColumns2.add(getString(R.string.period_no));
            listColumns2.add(getString(R.string.gd_hdr_artclclassnm));
            listColumns2.add(getString(R.string.C_ArticleName));
            listColumns2.add(getString(R.string.gd_hdr_artcl_val_typ));
            listColumns2.add(getString(R.string.C_ArticleValTypeName));
            listColumns2.add(getString(R.string.gd_hdr_total_day));
            listColumns2.add(getString(R.string.gd_hdr_totalhr));
            listColumns2.add(getString(R.string.gd_hdr_totalmin));

            headerColumnsnew.add(listColumns2);

            Display display1 = getWindowManager().getDefaultDisplay();
            int width1 = display1.getWidth();
            int height1 = display1.getHeight();

            // Row heights are computed again from the current display, for example 192 pixels on a
            // 1920-pixel-high screen.
            col_HeightHeadernew = height1 * 10 / 100;
            col_HeightDatanew = height1 * 10 / 100;

            // These percentages add up to 635% of the width: on a 1080-pixel screen, nine columns
            // of 486, one of 540 and three of 648 give 6858 pixels.
            prepareGridColumnsWidthnew(0, width1 * 45 / 100);
            prepareGridColumnsWidthnew(1, width1 * 45 / 100);
            prepareGridColumnsWidthnew(2, width1 * 45 / 100);
            prepareGridColumnsWidthnew(3, width1 * 45 / 100);
            prepareGridColumnsWidthnew(4, width1 * 50 / 100);
            prepareGridColumnsWidthnew(5, width1 * 45 / 100);
            prepareGridColumnsWidthnew(6, width1 * 60 / 100);
            prepareGridColumnsWidthnew(7, width1 * 45 / 100);
            prepareGridColumnsWidthnew(8, width1 * 60 / 100);
            prepareGridColumnsWidthnew(9, width1 * 60 / 100);
            prepareGridColumnsWidthnew(10, width1 * 45 / 100);
            prepareGridColumnsWidthnew(11, width1 * 45 / 100);
            prepareGridColumnsWidthnew(12, width1 * 45 / 100);

            gdsummaryheader = (GridView) findViewById(R.id.gdsummaryheader);
            gdsummarydata = (GridView) findViewById(R.id.gdsummarydata);

            // setColumnWidth uses the freshly summed total, so it has to follow the prepare calls
            // above.
            gdsummaryheader.setColumnWidth(gridColumnWidthnew);
            gdsummaryheader.setAdapter(new CustomGridHeader(Summary_Attendance_Report_ACtivity.this, headerColumnsnew, headerCellsWidthnew, headerCellsIndexnew, col_HeightHeadernew));

            gdsummarydata.setColumnWidth(gridColumnWidthnew);

            // The field is reassigned so the notifyDataSetChanged call below reaches the adapter
            // that is actually bound to gdsummarydata.
            customGridDatanew = new CustomGridData(Summary_Attendance_Report_ACtivity.this, columnDatanew, headerCellsWidthnew, headerCellsIndexnew, col_HeightDatanew);
            gdsummarydata.setAdapter(customGridDatanew);

            // Rows are added only when the server code is 0. Codes 1001, 1002 and 50, 100 or 10
            // each show a toast. Any other code leaves the grid empty with no message.
            if (ErrNo == 0) {
                for (int i = 0; i < mDetailsItemses.size(); i++) {
                    ArrayList<String> vales = new ArrayList<>();

                    // Thirteen values per row, in the same order as listColumns2, so each value
                    // falls under its own header.
                    vales.add(mDetailsItemses.get(i).getBranchno());
                    vales.add(mDetailsItemses.get(i).getEmpployeeno());
                    vales.add(mDetailsItemses.get(i).getEmployeename());
                    vales.add(mDetailsItemses.get(i).getHierarchyno());
                    vales.add(mDetailsItemses.get(i).getWorkprdno());
                    vales.add(mDetailsItemses.get(i).getPeriodno());
                    vales.add(mDetailsItemses.get(i).getArticleclassname());
                    vales.add(mDetailsItemses.get(i).getArticlename());
                    vales.add(mDetailsItemses.get(i).getArticlevaltype());
                    vales.add(mDetailsItemses.get(i).getArticlevaltypename());
                    vales.add(mDetailsItemses.get(i).getDaycalc());
                    vales.add(mDetailsItemses.get(i).getHourcalc());
                    vales.add(mDetailsItemses.get(i).getMincalc());

                    columnDatanew.add(vales);
                    Log.d("length", columnDatanew.size() + "" + mDetailsItemses.size());
                }
                // One notification after the loop redraws the grid with all the rows just added to
                // columnDatanew.
                customGridDatanew.notifyDataSetChanged();
            } else if (ErrNo == 1001) {
                //check Response from ws and other Exceptions
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                // These three server codes share the generic server-error message.
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                // Shown for a null response or the "NoConnect" sentinel.
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            // Called after all UI work; it passes the field list, not the Reports parameter, which
            // refers to the same list here.
            super.onPostExecute(mDetailsItemses);
        }
    }

    //Get Summary Details
    public class GetAttendanceByDetails extends AsyncTask<Void, Void, ArrayList<SummaryAttendanceDetailsItems>> {

        /**
         * Loads the 21-column detail data from GetSummaryDetails into the detail grid that
         * onCreate built. The dialog and error handling follow the same pattern as
         * GetSummaryByDetails.
         */
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Summary_Attendance_Report_ACtivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            shownProgressDialog = progressDialog;
            // The previous detail rows are cleared, so a failed fetch leaves the grid empty.
            mSummaryAttendanceDetailsItemses.clear();
            columnData.clear();
            customGridData.notifyDataSetChanged();
            super.onPreExecute();
        }

        /**
         * Same flow as the summary task: preset ErrNo 1001, fetch, map each record with "-" for
         * null fields, and then read Result.err_no.
         */
        @Override
        protected ArrayList<SummaryAttendanceDetailsItems> doInBackground(Void... params) {
            ErrNo = 1001;
            ErrMsg = "";

            WsPublicVar wsPublicVar = new WsPublicVar(Summary_Attendance_Report_ACtivity.this);
            String jsonStr = "";
            String MethodsUrl;
            columnData.clear();
            mSummaryAttendanceDetailsItemses.clear();
            // A new list replaces the old one; onPostExecute reads the field, so it sees this
            // list.
            mSummaryAttendanceDetailsItemses = new ArrayList<>();

            try {
                // Uses the same language flag and employee number, sent through a different
                // WsPublicVar request.
                MethodsUrl = wsPublicVar.GetSummaryDetails(globalVar.getLangFlag(""), globalVar.getEmpno(""));
                Log.d("MethodsUrl", MethodsUrl);
                ServiceHandler sh = new ServiceHandler(Summary_Attendance_Report_ACtivity.this);
                jsonStr = sh.makeServiceCall(MethodsUrl, 1);


                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Records are read from "Attendance_Details"; if that key is missing, the
                    // JSONException handler runs and no rows are kept.
                    JSONArray jsonArray = jsonObj.getJSONArray("Attendance_Details");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        SummaryAttendanceDetailsItems ReportItems = new SummaryAttendanceDetailsItems();

                        String brno;
                        if (jsonObject.isNull("BRN_NO")) {
                            brno = "-";
                        } else {
                            brno = jsonObject.getString("BRN_NO");
                        }
                        ReportItems.setBrnno(brno);

                        String empNo;
                        if (jsonObject.isNull("EMP_NO")) {
                            empNo = "-";
                        } else {
                            empNo = jsonObject.getString("EMP_NO");
                        }
                        ReportItems.setEmpno(empNo);

                        String empname;
                        if (jsonObject.isNull("EMP_NM")) {
                            empname = "-";
                        } else {
                            empname = jsonObject.getString("EMP_NM");
                        }
                        ReportItems.setEmpname(empname);

                        String hrchyno;
                        if (jsonObject.isNull("HRCHY_NO")) {
                            hrchyno = "-";
                        } else {
                            hrchyno = jsonObject.getString("HRCHY_NO");
                        }
                        ReportItems.setHrchy_no(hrchyno);

                        String wpdno;
                        if (jsonObject.isNull("WPRD_NO")) {
                            wpdno = "-";
                        } else {
                            wpdno = jsonObject.getString("WPRD_NO");
                        }
                        ReportItems.setWprd_no(wpdno);

                        String prdno;
                        if (jsonObject.isNull("PRD_NO")) {
                            prdno = "-";
                        } else {
                            prdno = jsonObject.getString("PRD_NO");
                        }
                        ReportItems.setPrd_no(prdno);

                        // The date, time and hour fields are kept as the server's strings, with no
                        // parsing or formatting.
                        String fdate;
                        if (jsonObject.isNull("F_DATE")) {
                            fdate = "-";
                        } else {
                            fdate = jsonObject.getString("F_DATE");
                        }
                        ReportItems.setF_date(fdate);

                        String tdate;
                        if (jsonObject.isNull("T_DATE")) {
                            tdate = "-";
                        } else {
                            tdate = jsonObject.getString("T_DATE");
                        }
                        ReportItems.setT_date(tdate);

                        String symbol;
                        if (jsonObject.isNull("CLC_SYMBOL")) {
                            symbol = "-";
                        } else {
                            symbol = jsonObject.getString("CLC_SYMBOL");
                        }
                        ReportItems.setClc_symbol(symbol);

                        String desp;
                        if (jsonObject.isNull("CLC_DESC")) {
                            desp = "-";
                        } else {
                            desp = jsonObject.getString("CLC_DESC");
                        }
                        ReportItems.setClc_desc(desp);

                        String timein;
                        if (jsonObject.isNull("A_TIME_IN")) {
                            timein = "-";
                        } else {
                            timein = jsonObject.getString("A_TIME_IN");
                        }
                        ReportItems.setTime_in(timein);

                        String timeout;
                        if (jsonObject.isNull("A_TIME_OUT")) {
                            timeout = "-";
                        } else {
                            timeout = jsonObject.getString("A_TIME_OUT");
                        }
                        ReportItems.setTime_out(timeout);

                        String std;
                        if (jsonObject.isNull("STNDR_DAY_HOURS")) {
                            std = "-";
                        } else {
                            std = jsonObject.getString("STNDR_DAY_HOURS");
                        }
                        ReportItems.setStd_hrs(std);

                        String dayhrs;
                        if (jsonObject.isNull("A_DAY_HOURS")) {
                            dayhrs = "-";
                        } else {
                            dayhrs = jsonObject.getString("A_DAY_HOURS");
                        }
                        ReportItems.setDay_hrs(dayhrs);

                        String artlclssnm;
                        if (jsonObject.isNull("ARTCL_CLSS_NM")) {
                            artlclssnm = "-";
                        } else {
                            artlclssnm = jsonObject.getString("ARTCL_CLSS_NM");
                        }
                        ReportItems.setArtcl_clss_nm(artlclssnm);

                        String artlnm;
                        if (jsonObject.isNull("ARTCL_NM")) {
                            artlnm = "-";
                        } else {
                            artlnm = jsonObject.getString("ARTCL_NM");
                        }
                        ReportItems.setArtl_nm(artlnm);

                        String artlvaltyp;
                        if (jsonObject.isNull("ARTCL_VAL_TYP")) {
                            artlvaltyp = "-";
                        } else {
                            artlvaltyp = jsonObject.getString("ARTCL_VAL_TYP");
                        }
                        ReportItems.setArtl_val_typ(artlvaltyp);

                        String valnm;
                        if (jsonObject.isNull("ARTCL_VAL_TYP_NM")) {
                            valnm = "-";
                        } else {
                            valnm = jsonObject.getString("ARTCL_VAL_TYP_NM");
                        }
                        ReportItems.setArtl_val_typ_nm(valnm);

                        String daycal;
                        if (jsonObject.isNull("DAY_CLC")) {
                            daycal = "-";
                        } else {
                            daycal = jsonObject.getString("DAY_CLC");
                        }
                        ReportItems.setDay_clc(daycal);

                        String hrcal;
                        if (jsonObject.isNull("HOUR_CLC")) {
                            hrcal = "-";
                        } else {
                            hrcal = jsonObject.getString("HOUR_CLC");
                        }
                        ReportItems.setHour_clc(hrcal);

                        String mincal;
                        if (jsonObject.isNull("MIN_CLC")) {
                            mincal = "-";
                        } else {
                            mincal = jsonObject.getString("MIN_CLC");
                        }
                        ReportItems.setMin_clc(mincal);

                        // keep at most two decimals for display
                        if (daycal.length() > 0) {
                            if (daycal.contains(".")) {
                                // The same two-decimal cut without rounding: "8.005" has its dot
                                // at index 1, substring(1, min(4, 5)) gives ".00", and the result
                                // is "8.00".
                                daycal = daycal.substring(0, daycal.indexOf(".")) + daycal.substring(daycal.indexOf("."), Math.min(daycal.indexOf(".") + 3, daycal.length()));
                                Log.d("value", daycal);
                            }
                        }

                        if (hrcal.length() > 0) {
                            if (hrcal.contains(".")) {
                                hrcal = hrcal.substring(0, hrcal.indexOf(".")) + hrcal.substring(hrcal.indexOf("."), Math.min(hrcal.indexOf(".") + 3, hrcal.length()));
                            }
                        }

                        // The constructor takes 21 values in header order, with the day and hour
                        // values truncated and the minute value unchanged.
                        mSummaryAttendanceDetailsItemses.add(new SummaryAttendanceDetailsItems(brno, empNo, empname, hrchyno, wpdno, prdno, fdate, tdate, symbol, desp, timein, timeout, std, dayhrs, artlclssnm, artlnm, artlvaltyp, valnm, daycal, hrcal, mincal));
                    }

                    // The result code is read after the loop; a missing Result object raises
                    // JSONException and goes through the fallback parse.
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
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject Obj = new JSONObject(jsonObj.getString("Result"));
                    ErrNo = Obj.getInt("err_no");
                    ErrMsg = Obj.getString("err_msg");
                } catch (JSONException jx) {
                    jx.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception\n" + e.getMessage();
            }

            return mSummaryAttendanceDetailsItemses;
        }

        /**
         * Unlike the summary task, this does not rebuild headers or adapters; it fills columnData,
         * which was passed to customGridData in onCreate.
         */
        @Override
        protected void onPostExecute(ArrayList<SummaryAttendanceDetailsItems> Reports) {
            // Dismiss the progress dialog
            progressDialog.dismiss();
            // Only code 0 fills rows; the other handled codes show a toast and leave the grid
            // empty.
            if (ErrNo == 0) {
                for (int i = 0; i < mSummaryAttendanceDetailsItemses.size(); i++) {
                    ArrayList<String> vales = new ArrayList<>();

                    // Twenty-one values per row, in the same order as the detail titles in
                    // onCreate.
                    vales.add(mSummaryAttendanceDetailsItemses.get(i).getBrnno());
                    vales.add(mSummaryAttendanceDetailsItemses.get(i).getEmpno());
                    vales.add(mSummaryAttendanceDetailsItemses.get(i).getEmpname());
                    vales.add(mSummaryAttendanceDetailsItemses.get(i).getHrchy_no());
                    vales.add(mSummaryAttendanceDetailsItemses.get(i).getWprd_no());
                    vales.add(mSummaryAttendanceDetailsItemses.get(i).getPrd_no());
                    vales.add(mSummaryAttendanceDetailsItemses.get(i).getF_date());
                    vales.add(mSummaryAttendanceDetailsItemses.get(i).getT_date());
                    vales.add(mSummaryAttendanceDetailsItemses.get(i).getClc_symbol());
                    vales.add(mSummaryAttendanceDetailsItemses.get(i).getClc_desc());
                    vales.add(mSummaryAttendanceDetailsItemses.get(i).getTime_in());
                    vales.add(mSummaryAttendanceDetailsItemses.get(i).getTime_out());
                    vales.add(mSummaryAttendanceDetailsItemses.get(i).getStd_hrs());
                    vales.add(mSummaryAttendanceDetailsItemses.get(i).getDay_hrs());
                    vales.add(mSummaryAttendanceDetailsItemses.get(i).getArtcl_clss_nm());
                    vales.add(mSummaryAttendanceDetailsItemses.get(i).getArtl_nm());
                    vales.add(mSummaryAttendanceDetailsItemses.get(i).getArtl_val_typ());
                    vales.add(mSummaryAttendanceDetailsItemses.get(i).getArtl_val_typ_nm());
                    vales.add(mSummaryAttendanceDetailsItemses.get(i).getDay_clc());
                    vales.add(mSummaryAttendanceDetailsItemses.get(i).getHour_clc());
                    vales.add(mSummaryAttendanceDetailsItemses.get(i).getMin_clc());

                    columnData.add(vales);
                    Log.d("length", columnData.size() + "" + mSummaryAttendanceDetailsItemses.size());
                }
                // Notifies the adapter instance kept in onCreate so the grid redraws with the new
                // rows.
                customGridData.notifyDataSetChanged();
            } else if (ErrNo == 1001) {
                //check Response from ws and other Exceptions
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                // Shown when the response was null or the "NoConnect" sentinel.
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(mSummaryAttendanceDetailsItemses);
        }
    }
}
