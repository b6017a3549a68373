/*
 * Fetches the signed-in employee's holiday adjustment records from a web service and shows them as
 * a 15-column table, with one fixed header grid above a scrolling data grid. onCreate builds the
 * header labels and column widths, attaches both grids, then starts GetHolidayReports; the refresh
 * menu and onResume (when the "update" preference is set) start it again. The task parses the JSON
 * into a list of its own in the background and sets ErrNo; onPostExecute takes that list as
 * mAdjReports and, on success, converts each record into a row of display strings in columnData.
 * The grid adapter then redraws from that list. Tapping a
 * row opens the update screen for the record at the same position, so both lists must keep the
 * same order.
 */
package com.jaldeto.oess.employeeservice;

import android.app.ProgressDialog;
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
import com.jaldeto.oess.model.HldyAdjReport;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HolidayAdjReport_Activity extends BaseActivity {
    /**
     * header shows the single label row and data shows the records; both get the same total column
     * width so their cells line up.
     */
    GridView data, header;
    /**
     * Per-column pixel widths and column positions, filled by prepareGridColumnsWidth and passed
     * to both grid adapters; both arrays are sized by gridColumnCount.
     */
    int[] headerCellsIndex, headerCellsWidth;
    ProgressDialog progressDialog;
    String jsonReportsString;
    LinearLayout linearlayoutforholdyadj;
    /**
     * Holds one list of 15 labels; its order must match the order of values added per row in
     * onPostExecute.
     */
    ArrayList<List<String>> headerColumns = new ArrayList<List<String>>();
    /**
     * Display rows, one list of strings per record, in the same order as mAdjReports so a grid
     * position can index either list.
     */
    ArrayList<List<String>> columnData = new ArrayList<List<String>>();
    /**
     * gridColumnCount must equal the number of header labels added in onCreate; the 80-pixel
     * heights are replaced in onCreate by 10% of the screen height.
     */
    int gridColumnCount = 15, col_HeightHeader = 80;
    int col_HeightData = 80;
    GlobalVar globalVar;
    /**
     * Running total of all column widths, grown by prepareGridColumnsWidth, so it must start at 0
     * before the widths are set.
     */
    int gridColumnWidth = 0;
    String Defaultlang = "";
    ArrayList<HldyAdjReport> mAdjReports = new ArrayList<HldyAdjReport>();
    /**
     * Result code shared between the background task and the UI thread: 0 means success, 1001 a
     * local parse or runtime failure described by ErrMsg, 1002 no connection or no data, and other
     * values come from the server's err_no.
     */
    int ErrNo = 1;
    String ErrMsg = "";
    /**
     * Kept as a field so onPostExecute can call notifyDataSetChanged on the adapter that is
     * actually attached to the data grid.
     */
    CustomGridData customGridData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalVar = new GlobalVar(this);
        Defaultlang = Locale.getDefault().getLanguage();
        globalVar.getlangValue(Defaultlang);
        setContentView(R.layout.activity_hldyadj_report);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.mnu_Hldy_Adjs_Report);

        linearlayoutforholdyadj = (LinearLayout) findViewById(R.id.llforhldyadjreport);
        // setLayoutDirection exists only from API 17, so older devices keep the layout's default
        // direction.
        if (Build.VERSION.SDK_INT > 16) {
            // Only "ar" and "en" change the direction; any other language value leaves the layout
            // unchanged.
            if (globalVar.getlangValue("").equals("ar")) {
                linearlayoutforholdyadj.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else if (globalVar.getlangValue("").equals("en")) {
                linearlayoutforholdyadj.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];


        // Header labels in display order; the two approval-status columns come first, matching the
        // first two cells that onPostExecute builds for each row.
        List<String> list1 = new ArrayList<>();
        list1.add(getString(R.string.C_ApprvOfHRSDept));
        list1.add(getString(R.string.C_ApprvOfDrctManagr));
        list1.add(getString(R.string.gd_hdr_finrep_typ_No));
        list1.add(getString(R.string.C_DocNO));
        list1.add(getString(R.string.C_DocDate));
        list1.add(getString(R.string.tv_desc));
        list1.add(getString(R.string.C_EmpNo));
        list1.add(getString(R.string.actvty_hldyadj_adjtyp));
        list1.add(getString(R.string.C_VacationNo));
        list1.add(getString(R.string.gd_hldyadj_vac_bal));
        list1.add(getString(R.string.gd_hldyadj_rem_bal));
        list1.add(getString(R.string.gd_hldyadj_dur_day));
        list1.add(getString(R.string.gd_hldyadj_new_bal));
        list1.add(getString(R.string.gd_hdr_finrep_appr_date));
        list1.add(getString(R.string.gd_hdr_finrep_appr_dsc));

        headerColumns.add(list1);

        // Column widths are percentages of the screen width, and rows are 10% of the screen
        // height; for example, a 1920-pixel-tall screen gives 192-pixel rows.
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        col_HeightHeader = height * 10 / 100;
        col_HeightData = height * 10 / 100;
        // The percentages add up to 620%, so the table is about 6.2 screens wide. On a
        // 1080-pixel-wide screen, column 0 is 1080*50/100 = 540 pixels and the total is 6696
        // pixels. Integer division rounds each column down.
        prepareGridColumnsWidth(0, width * 50 / 100);
        prepareGridColumnsWidth(1, width * 55 / 100);
        prepareGridColumnsWidth(2, width * 45 / 100);
        prepareGridColumnsWidth(3, width * 35 / 100);
        prepareGridColumnsWidth(4, width * 35 / 100);
        prepareGridColumnsWidth(5, width * 45 / 100);
        prepareGridColumnsWidth(6, width * 35 / 100);
        prepareGridColumnsWidth(7, width * 35 / 100);
        prepareGridColumnsWidth(8, width * 35 / 100);
        prepareGridColumnsWidth(9, width * 40 / 100);
        prepareGridColumnsWidth(10, width * 40 / 100);
        prepareGridColumnsWidth(11, width * 35 / 100);
        prepareGridColumnsWidth(12, width * 40 / 100);
        prepareGridColumnsWidth(13, width * 35 / 100);
        prepareGridColumnsWidth(14, width * 60 / 100);
        header = (GridView) findViewById(R.id.gdhldyadjreportheader);
        data = (GridView) findViewById(R.id.gdhldyadjrepdata);
        // Both grids must get the same total width and the same width arrays, or header cells and
        // data cells drift out of alignment.
        header.setColumnWidth(gridColumnWidth);
        header.setAdapter(new CustomGridHeader(this, headerColumns, headerCellsWidth, headerCellsIndex, col_HeightHeader));
        data.setColumnWidth(gridColumnWidth);
        data.setAdapter(new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData));
        // This adapter wraps the columnData list itself, so rows added to that list later show up
        // after notifyDataSetChanged.
        customGridData = new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
        data.setAdapter(customGridData);

        progressDialog = new ProgressDialog(this);
        // The dialog cannot be cancelled, so the user waits until onPostExecute or onPause
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.msg_please_wait));
        // The first load starts only after the adapters and the dialog exist, because onPreExecute
        // shows the dialog and clears the lists that the adapter reads.
        GetHolidayReports _GetHolidayReports = new GetHolidayReports();
        _GetHolidayReports.execute();

        data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(HolidayAdjReport_Activity.this, HolidayAdjustmentUpdate_Activity.class);
                // Grid positions index mAdjReports directly; this works because onPostExecute adds
                // one row per record in list order. The update screen receives the record's
                // document serial, which can be "-" if the server sent null.
                intent.putExtra("DocSrl", mAdjReports.get(position).getDocserial());
                // Only records not yet approved at either level stay editable
                if (mAdjReports.get(position).getAprvd().equals("0") && mAdjReports.get(position).getAprvdempflag().equals("0")) {
                    intent.putExtra("approved", "0");
                } else {
                    // Any other combination, including a rejection ("2") or a missing flag stored
                    // as "-", is passed on as approved.
                    intent.putExtra("approved", "1");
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
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes back, and refresh reloads the whole report; both cases still fall through to
        // the superclass, whose result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.refresh:
                // Each refresh needs a new task object, because an AsyncTask instance can only be
                // executed once.
                GetHolidayReports _GetHolidayReports = new GetHolidayReports();
                _GetHolidayReports.execute();
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The "update" flag is read with a default of false, so the list reloads on resume only
        // when that preference has been set to true. The shown code never clears it.
        SharedPreferences preferences = getSharedPreferences("UpdateMyRequest", MODE_PRIVATE);
        Boolean value = preferences.getBoolean("update", false);
        if (value) {
            GetHolidayReports _GetHolidayReports = new GetHolidayReports();
            _GetHolidayReports.execute();
        }
    }

    /**
     * Replaces the locale on the shared resource configuration, so later string lookups through
     * these resources use the given language; views already drawn keep their text.
     */
    public void setLocale(String lang) {
        Resources res = getResources();
        // Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    /**
     * Records one column's width and position and adds the width to gridColumnWidth, so each
     * column must be set exactly once to keep the total correct.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth = gridColumnWidth + ColWidth;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here stops the dialog from staying attached to a window that is leaving the
        // foreground while a load is still running.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    public void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }


    /**
     * Runs one load of the report: onPreExecute clears state on the UI thread, doInBackground
     * calls the service and parses the reply, and onPostExecute fills the grid or shows an error
     * based on ErrNo.
     */
    public class GetHolidayReports extends AsyncTask<Void, Void, ArrayList<HldyAdjReport>> {

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            // Clearing both lists before each run stops a refresh from appending a second copy of
            // every row.
            mAdjReports.clear();
            columnData.clear();
            customGridData.notifyDataSetChanged();
            super.onPreExecute();
        }

        @Override
        protected ArrayList<HldyAdjReport> doInBackground(Void... Values) {
            // ErrNo starts at 1001, so any path that neither reads the server's err_no nor sets
            // 1002 ends as a local failure.
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(HolidayAdjReport_Activity.this);
            String MethodsUrl;
            String jsonStr = "";
            ArrayList<HldyAdjReport> reports = new ArrayList<HldyAdjReport>();
            try {
                // The request covers the year, employee number and language flag held in
                // GlobalVar.
                MethodsUrl = wsPublicVar.GetHolAdjRep(globalVar.getYear(""), globalVar.getEmpno(""), globalVar.getLangFlag(""));
                Log.d("MethodsUrl", MethodsUrl);
                ServiceHandler sh = new ServiceHandler(HolidayAdjReport_Activity.this);
                jsonStr = sh.makeServiceCall(MethodsUrl, 1);
                // A null reply and the "NoConnect" marker both skip parsing and end with ErrNo
                // 1002.
                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONArray jsonArray = jsonObj.getJSONArray("Hldy_Adj_Reports");
                    // An empty array adds no records; if the server's err_no is 0, the grid is
                    // simply left empty.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        HldyAdjReport ReportItems = new HldyAdjReport();
                        String doctyp;
                        String typNo;
                        String docNo;
                        String docSrl;
                        // Each field follows the same rule: a JSON null or missing key becomes
                        // "-", and any other value is read as text, so numbers and dates arrive as
                        // strings.
                        if (jsonObject.isNull("DOC_TYP")) {
                            doctyp = "-";
                        } else {
                            doctyp = jsonObject.getString("DOC_TYP");
                        }
                        ReportItems.setDoctype(doctyp);

                        if (jsonObject.isNull("TYP_NO")) {
                            typNo = "-";
                        } else {
                            typNo = jsonObject.getString("TYP_NO");
                        }
                        ReportItems.setTypno(typNo);
                        if (jsonObject.isNull("DOC_NO")) {
                            docNo = "-";
                        } else {
                            docNo = jsonObject.getString("DOC_NO");
                        }
                        ReportItems.setDocnum(docNo);

                        if (jsonObject.isNull("DOC_SRL")) {
                            docSrl = "-";
                        } else {
                            docSrl = jsonObject.getString("DOC_SRL");
                        }
                        ReportItems.setDocserial(docSrl);
                        String docDate;
                        if (jsonObject.isNull("DOC_DATE")) {
                            docDate = "-";
                        } else {
                            docDate = jsonObject.getString("DOC_DATE");
                        }
                        ReportItems.setDocdate(docDate);
                        String docDsc;
                        if (jsonObject.isNull("DOC_DSC")) {
                            docDsc = "-";
                        } else {
                            docDsc = jsonObject.getString("DOC_DSC");
                        }
                        ReportItems.setDocdsc(docDsc);
                        String empNo;
                        if (jsonObject.isNull("EMP_NO")) {
                            empNo = "-";
                        } else {
                            empNo = jsonObject.getString("EMP_NO");
                        }
                        ReportItems.setEmpnum(empNo);
                        String prcssdFlag;
                        if (jsonObject.isNull("PRCSSD_FLG")) {
                            prcssdFlag = "-";
                        } else {
                            prcssdFlag = jsonObject.getString("PRCSSD_FLG");
                        }
                        ReportItems.setPrcssedflag(prcssdFlag);
                        String adjTyp;
                        if (jsonObject.isNull("ADJST_TYP")) {
                            adjTyp = "-";
                        } else {
                            adjTyp = jsonObject.getString("ADJST_TYP");
                        }
                        ReportItems.setAdjtyp(adjTyp);
                        String hldyNo;
                        if (jsonObject.isNull("HLDY_NO")) {
                            hldyNo = "-";
                        } else {
                            hldyNo = jsonObject.getString("HLDY_NO");
                        }
                        ReportItems.setHolno(hldyNo);
                        String adjHolBal;
                        if (jsonObject.isNull("ADJST_HLDY_BLNC")) {
                            adjHolBal = "-";
                        } else {
                            adjHolBal = jsonObject.getString("ADJST_HLDY_BLNC");
                        }
                        ReportItems.setAdjholbal(adjHolBal);
                        String HolBal;
                        if (jsonObject.isNull("HLDY_BLNC")) {
                            HolBal = "-";
                        } else {
                            HolBal = jsonObject.getString("HLDY_BLNC");
                        }
                        ReportItems.setHldybal(HolBal);
                        String durDay;
                        if (jsonObject.isNull("DUR_DAY")) {
                            durDay = "-";
                        } else {
                            durDay = jsonObject.getString("DUR_DAY");
                        }
                        ReportItems.setDurday(durDay);
                        String adjInOut;
                        if (jsonObject.isNull("ADJST_IN_OUT")) {
                            adjInOut = "-";
                        } else {
                            adjInOut = jsonObject.getString("ADJST_IN_OUT");
                        }
                        ReportItems.setAdjinout(adjInOut);
                        String hldydsrvbal;
                        if (jsonObject.isNull("HLDY_BLNC_DSRV_NOW")) {
                            hldydsrvbal = "-";
                        } else {
                            hldydsrvbal = jsonObject.getString("HLDY_BLNC_DSRV_NOW");
                        }
                        ReportItems.setHldybaldsrvnow(hldydsrvbal);
                        String aprvempno;
                        if (jsonObject.isNull("APRV_EMP_NO")) {
                            aprvempno = "-";
                        } else {
                            aprvempno = jsonObject.getString("APRV_EMP_NO");
                        }
                        ReportItems.setArrpvempno(aprvempno);
                        String aprvd;
                        if (jsonObject.isNull("APPROVED")) {
                            aprvd = "-";
                        } else {
                            aprvd = jsonObject.getString("APPROVED");
                        }
                        ReportItems.setAprvd(aprvd);
                        String apvdEmpFlag;
                        if (jsonObject.isNull("APRVD_EMP_FLG")) {
                            apvdEmpFlag = "-";
                        } else {
                            apvdEmpFlag = jsonObject.getString("APRVD_EMP_FLG");
                        }
                        ReportItems.setAprvdempflag(apvdEmpFlag);
                        String apprEmpDate;
                        if (jsonObject.isNull("APRV_EMP_DATE")) {
                            apprEmpDate = "-";
                        } else {
                            apprEmpDate = jsonObject.getString("APRV_EMP_DATE");
                        }
                        ReportItems.setAprvdempdate(apprEmpDate);
                        String apprvEmpDsc;
                        if (jsonObject.isNull("APRV_EMP_DSC")) {
                            apprvEmpDsc = "-";
                        } else {
                            apprvEmpDsc = jsonObject.getString("APRV_EMP_DSC");
                        }
                        ReportItems.setAprvdempdsc(apprvEmpDsc);
                        // The list receives a record built from the same twenty parsed values, in
                        // the order their keys were read above.
                        reports.add(new HldyAdjReport(doctyp, typNo, docNo, docSrl, docDate, docDsc, empNo, prcssdFlag, adjTyp, hldyNo, adjHolBal, HolBal, durDay, adjInOut, hldydsrvbal, aprvempno, aprvd, apvdEmpFlag, apprEmpDate, apprvEmpDsc));

                    }
                    // Result is read only after every row has parsed. If it is missing, a
                    // JSONException is thrown and ErrNo is not 0, so the rows already collected
                    // are never shown.
                    JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                    // err_no is read as a string and then parsed; a non-numeric value throws
                    // NumberFormatException, which the generic catch turns into 1001.
                    ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
                } else {
                    if ("NoConnect".equals(jsonStr)) {
                        ErrNo = 1002;
                    } else {
                        ErrNo = 1002;
                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();

                ErrNo = 1001;
                ErrMsg = "JSONException\n" + e.getMessage();
                // Second attempt after a parse failure: if the reply still holds a Result string
                // with err_no and err_msg, the server's own code and message replace the local
                // JSONException text.
                try {
                    // When jsonStr is still empty or not JSON, this throws again and ErrNo stays
                    // 1001 with the JSONException message.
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
            // The records are returned even on failure; onPostExecute decides from ErrNo alone
            // whether to display them.
            return reports;
        }

        @Override
        protected void onPostExecute(ArrayList<HldyAdjReport> Reports) {
            progressDialog.dismiss();
            mAdjReports = Reports;
            // Rows are built only when the server reported err_no 0; partial data from a failed
            // run is never shown.
            if (ErrNo == 0) {
                columnData.clear();
                for (int i = 0; i < mAdjReports.size(); i++) {
                    // Each row gets 15 cells in header order: two approval-status texts, then the
                    // document and balance fields.
                    ArrayList<String> vales = new ArrayList<String>();
                    // APPROVED "0", "1" and "2" map to not approved, approved and rejected. Any
                    // other value, including "-" for a null field, is shown as it is.
                    if (mAdjReports.get(i).getAprvd().equals("0")) {
                        vales.add(HolidayAdjReport_Activity.this.getString(R.string.trst_rep_0_not_apprd));
                    } else if (mAdjReports.get(i).getAprvd().equals("1")) {
                        vales.add(HolidayAdjReport_Activity.this.getString(R.string.trst_rep_1_apprvd));
                    } else if (mAdjReports.get(i).getAprvd().equals("2")) {
                        vales.add(HolidayAdjReport_Activity.this.getString(R.string.trst_rep_rejtd));
                    } else {
                        vales.add(mAdjReports.get(i).getAprvd());
                    }
                    // The employee-approval flag is shown with its code as a prefix. For example,
                    // "1" displays as "1-" followed by the approved label.
                    if (mAdjReports.get(i).getAprvdempflag().equals("0")) {
                        vales.add("0-" + HolidayAdjReport_Activity.this.getString(R.string.newrecord));
                    } else if (mAdjReports.get(i).getAprvdempflag().equals("1")) {
                        vales.add("1-" + HolidayAdjReport_Activity.this.getString(R.string.tv_approved));
                    } else if (mAdjReports.get(i).getAprvdempflag().equals("2")) {
                        vales.add("2-" + HolidayAdjReport_Activity.this.getString(R.string.tv_rejected));
                    } else {
                        vales.add(mAdjReports.get(i).getAprvdempflag());
                    }
                    vales.add(mAdjReports.get(i).getTypno());
                    vales.add(mAdjReports.get(i).getDocnum());
                    vales.add(mAdjReports.get(i).getDocdate());
                    vales.add(mAdjReports.get(i).getDocdsc());
                    vales.add(mAdjReports.get(i).getEmpnum());
                    vales.add(mAdjReports.get(i).getAdjtyp());
                    vales.add(mAdjReports.get(i).getHolno());
                    // The four balance columns, from left to right, are the holiday balance, the
                    // balance earned now, the duration in days and the adjusted balance, matching
                    // header positions 9 to 12.
                    vales.add(mAdjReports.get(i).getHldybal());
                    vales.add(mAdjReports.get(i).getHldybaldsrvnow());
                    vales.add(mAdjReports.get(i).getDurday());
                    vales.add(mAdjReports.get(i).getAdjholbal());
                    vales.add(mAdjReports.get(i).getAprvdempdate());
                    vales.add(mAdjReports.get(i).getAprvdempdsc());
                    columnData.add(vales);
                    Log.d("length", "" + columnData.size() + mAdjReports.size());
                }
                // One notify call after the loop redraws the grid with every new row at once.
                customGridData.notifyDataSetChanged();
            } else {
                // 1001 shows the local or server message held in ErrMsg, and server codes 50, 100
                // and 10 show a generic server error. 1002 shows the connection error; any other
                // non-zero code shows nothing.
                if (ErrNo == 1001) {
                    showMessage(ErrMsg);
                } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                    showMessage(getResources().getString(R.string.msg_Error_Server));
                } else if (ErrNo == 1002) {
                    showMessage(getResources().getString(R.string.msg_Error_Connection));
                }
            }

            super.onPostExecute(mAdjReports);

        }
    }
}
