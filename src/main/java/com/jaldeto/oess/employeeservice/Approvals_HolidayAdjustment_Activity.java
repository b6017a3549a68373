/*
 * Shows holiday-adjustment approval records in two aligned grids, one for the header and one for
 * the data, filtered by the approval state picked in a spinner. onCreate builds the column titles
 * and column widths, wires the grids to adapters that share the headerColumns and columnData
 * lists, and sets up the spinner. Picking a spinner entry or tapping refresh starts
 * GetApprovalsHolidayAdjustment. That task fetches JSON from the web service on a background
 * thread and parses it into a list of its own, which onPostExecute stores in mItemses. It records
 * the outcome in ErrNo and ErrMsg, which onPostExecute reads on the UI thread to fill columnData
 * and refresh the grid, or to show an error toast.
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
import com.jaldeto.oess.model.Approvals_HolidayAdjustmentItems;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Approvals_HolidayAdjustment_Activity extends BaseActivity {

    /**
     * Holds exactly one list, the header row of 14 titles; CustomGridHeader receives this same
     * list object.
     */
    ArrayList<List<String>> headerColumns = new ArrayList<List<String>>();
    /**
     * One list of cell strings per record. CustomGridData receives this same list, so clearing or
     * adding rows here changes what the grid shows once notifyDataSetChanged is called.
     */
    ArrayList<List<String>> columnData = new ArrayList<List<String>>();

    /**
     * Must match the number of titles added in onCreate and the number of cells each row gets in
     * onPostExecute; both width arrays are sized by it.
     */
    int gridColumnCount = 14;
    /**
     * Pixel width of each column, indexed by column number and filled by prepareGridColumnsWidth.
     */
    int headerCellsWidth[];
    int headerCellsIndex[];

    /**
     * Placeholder heights; onCreate replaces both with 10% of the display height.
     */
    int col_HeightHeader = 80;
    int col_HeightData = 80;
    /**
     * Running sum of all column widths. Both grids use it as their column width so header and data
     * cells line up. For a 1080 px wide display the sum is 540 + 648 + 12 × 486 = 7020.
     */
    int gridColumnWidth = 0;

    GlobalVar globalVar;
    ArrayList<Approvals_HolidayAdjustmentItems> mItemses = new ArrayList<Approvals_HolidayAdjustmentItems>();

    ProgressDialog progressDialog;
    /**
     * Result code written on the background thread and read in onPostExecute. 0 is success from
     * the server's err_no, 1001 is a local failure whose text is in ErrMsg, 1002 is no connection,
     * and 10, 50 or 100 is a server error.
     */
    int ErrNo;
    String ErrMsg = "";
    String jsonReportsString;
    GridView header, data;
    CustomGridData customGridData;

    LinearLayout llforhlladj;
    Spinner sp_approve_type;
    ArrayList<String> approve_types;
    /**
     * The spinner item id. With an ArrayAdapter this equals the position, so 0, 1 or 2 in the
     * order of approve_types; it is sent to the service as text.
     */
    long selected_position = 0;
    boolean first = true;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through LocaleHelper before onCreate runs, so every getString
        // call below resolves in the chosen language.
        super.attachBaseContext(LocaleHelper.setLocale(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalVar = new GlobalVar(Approvals_HolidayAdjustment_Activity.this);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.activity_approvals_holidayadjustment);
        //init toolbar
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.mnu_Hldy_Adjs);
        sp_approve_type = (Spinner) findViewById(R.id.sp_approve_type);
        // The entry order fixes the ids 0, 1 and 2 that become the service's filter value. It
        // mirrors the APPROVED codes 0, 1 and 2 mapped to the same strings in onPostExecute.
        approve_types = new ArrayList<>();
        approve_types.add(getString(R.string.trst_rep_0_not_apprd));
        approve_types.add(getString(R.string.trst_rep_1_apprvd));
        approve_types.add(getString(R.string.trst_rep_rejtd));

        llforhlladj = (LinearLayout) findViewById(R.id.llforhlladj);
        // setLayoutDirection exists only from API 17, hence the check. A language value other than
        // ar or en leaves the direction unchanged.
        if (Build.VERSION.SDK_INT > 16) {
            if (globalVar.getlangValue("").equals("ar")) {
                llforhlladj.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else if (globalVar.getlangValue("").equals("en")) {
                llforhlladj.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
        // Both arrays must exist before the prepareGridColumnsWidth calls below, which write into
        // them.
        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];

        // The order of titles defines the column order; onPostExecute must add each row's values
        // in this same order.
        List<String> listColumns = new ArrayList<String>();
        listColumns.add(getString(R.string.C_ApprvOfHRSDept));
        listColumns.add(getString(R.string.C_ApprvOfDrctManagr));
        listColumns.add(getString(R.string.gd_hdr_finrep_typ_No));
        listColumns.add(getString(R.string.C_DocNO));
        listColumns.add(getString(R.string.C_DocDate));
        listColumns.add(getString(R.string.tv_desc));
        listColumns.add(getString(R.string.actvty_hldyadj_adjtyp));
        listColumns.add(getString(R.string.C_EmpNo));
        listColumns.add(getString(R.string.C_VacationNo));
        listColumns.add(getString(R.string.gd_hldyadj_vac_bal));
        listColumns.add(getString(R.string.gd_hldyadj_rem_bal));
        listColumns.add(getString(R.string.gd_hldyadj_dur_day));
        listColumns.add(getString(R.string.actvty_hldyadj_tv_prcsstyp));
        listColumns.add(getString(R.string.gd_hldyadj_new_bal));
        headerColumns.add(listColumns);

        // getWidth and getHeight give the default display size in pixels. For a 1920 px tall
        // screen both row heights become 192.
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        col_HeightHeader = height * 10 / 100;
        col_HeightData = height * 10 / 100;
        //prepare columns width
        prepareGridColumnsWidth(0, width * 50 / 100);
        prepareGridColumnsWidth(1, width * 60 / 100);
        prepareGridColumnsWidth(2, width * 45 / 100);
        prepareGridColumnsWidth(3, width * 45 / 100);
        prepareGridColumnsWidth(4, width * 45 / 100);
        prepareGridColumnsWidth(5, width * 45 / 100);
        prepareGridColumnsWidth(6, width * 45 / 100);
        prepareGridColumnsWidth(7, width * 45 / 100);
        prepareGridColumnsWidth(8, width * 45 / 100);
        prepareGridColumnsWidth(9, width * 45 / 100);
        prepareGridColumnsWidth(10, width * 45 / 100);
        prepareGridColumnsWidth(11, width * 45 / 100);
        prepareGridColumnsWidth(12, width * 45 / 100);
        prepareGridColumnsWidth(13, width * 45 / 100);

        //reference gridviews
        header = (GridView) findViewById(R.id.gdhlladjheader);
        data = (GridView) findViewById(R.id.gdhlladjdata);
        // The header and the data grid get the same total width so the cells stay in line.
        header.setColumnWidth(gridColumnWidth);
        header.setAdapter(new CustomGridHeader(this, headerColumns, headerCellsWidth, headerCellsIndex, col_HeightHeader));
        data.setColumnWidth(gridColumnWidth);
        data.setAdapter(new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData));
        // The adapter set just above is replaced here. This is the one instance kept in a field,
        // so onPostExecute can call notifyDataSetChanged on the adapter the grid actually uses.
        customGridData = new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
        data.setAdapter(customGridData);

        // Not cancelable, so the user cannot dismiss it while a fetch runs. onPreExecute shows it;
        // onPostExecute and onPause dismiss it.
        progressDialog = new ProgressDialog(Approvals_HolidayAdjustment_Activity.this);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.msg_please_wait));
        ArrayAdapter approve_type = new ArrayAdapter(this,
                R.layout.spinner_item, approve_types);
        approve_type.setDropDownViewResource(R.layout.spinner_dropdownitem);
        sp_approve_type.setAdapter(approve_type);
        // Spinner normally reports an initial selection of item 0 once laid out, so the first load
        // happens without user action. Every later change starts another fetch.
        sp_approve_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selected_position = id;
                GetApprovalsHolidayAdjustment _GetApprovalsHolidayAdjustment = new GetApprovalsHolidayAdjustment();
                // Each AsyncTask instance can be executed only once, so a new one is built per
                // request.
                _GetApprovalsHolidayAdjustment.execute(selected_position + "");
                first = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflating refresh_menu supplies the refresh item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.refresh_menu, menu);
        return true;
    }

    //handle menu items on click
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            // Re-runs the query with the filter currently chosen in the spinner.
            case R.id.refresh:
                GetApprovalsHolidayAdjustment _GetApprovalsHolidayAdjustment = new GetApprovalsHolidayAdjustment();
                _GetApprovalsHolidayAdjustment.execute(selected_position + "");
                break;
        }
        // Both handled cases still fall through to the superclass, whose return value is passed
        // back.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Changes the locale in the resource configuration in place, so later resource lookups use
     * lang.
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
     * Stores the width, gives the column its own index, and adds the width to the grid total.
     * Calling it twice for the same column would count that column twice in gridColumnWidth.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth += ColWidth;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here stops the dialog from outliving the visible activity when it pauses
        // during a fetch.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    public void showMessage(String message) {
        Toast.makeText(getApplicationContext(),
                message, Toast.LENGTH_LONG).show();
    }

    /**
     * The single parameter is the approval-state filter as text. The result is the parsed list,
     * which onPostExecute stores in the mItemses field.
     */
    public class GetApprovalsHolidayAdjustment extends AsyncTask<String, Void, ArrayList<Approvals_HolidayAdjustmentItems>> {

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            // Both lists are emptied on the UI thread before the request, so old rows never mix
            // with new ones.
            mItemses.clear();
            columnData.clear();
            customGridData.notifyDataSetChanged();
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Approvals_HolidayAdjustmentItems> doInBackground(String... params) {
            // Starts as a failure, so any path that never sets ErrNo is reported with ErrMsg
            // rather than treated as success.
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(Approvals_HolidayAdjustment_Activity.this);
            String MethodsUrl;
            String jsonStr = "";
            // A list of this task's own; it is returned and stored in the field in onPostExecute.
            final ArrayList<Approvals_HolidayAdjustmentItems> mItemses = new ArrayList<>();
            try {
                // The request URL combines the stored employee number, the filter from params[0]
                // and the language flag.
                MethodsUrl = wsPublicVar.GetHolidayAdjustmentApproval(globalVar.getEmpno(""), params[0], globalVar.getLangFlag(""));
                Log.d("MethodsUrl", MethodsUrl);
                ServiceHandler sh = new ServiceHandler(Approvals_HolidayAdjustment_Activity.this);
                jsonStr = sh.makeServiceCall(MethodsUrl, 1);
                // A null reply or the "NoConnect" reply both end as ErrNo 1002 with no rows
                // parsed.
                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // A reply without this array throws JSONException, so control jumps to the
                    // handler below, which looks for a server error in Result.
                    JSONArray jsonArray = jsonObj.getJSONArray("Apprls_HolidayAdjustment");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Approvals_HolidayAdjustmentItems ReportItems = new Approvals_HolidayAdjustmentItems();
                        String typNo;
                        // isNull is true for both a missing key and a JSON null. Every field below
                        // follows the same pattern, using "-" so no getter returns null and the
                        // equals checks in onPostExecute cannot throw.
                        if (jsonObject.isNull("TYP_NO")) {
                            typNo = "-";
                            ReportItems.setTYP_NO(typNo);
                        } else {
                            typNo = jsonObject.getString("TYP_NO");
                            ReportItems.setTYP_NO(typNo);
                        }

                        String docNo;
                        if (jsonObject.isNull("DOC_NO")) {
                            docNo = "-";
                            ReportItems.setDOC_NO(docNo);
                        } else {
                            docNo = jsonObject.getString("DOC_NO");
                            ReportItems.setDOC_NO(docNo);
                        }

                        String docDate;
                        if (jsonObject.isNull("DOC_DATE")) {
                            docDate = "-";
                            ReportItems.setDOC_DATE(docDate);
                        } else {
                            docDate = jsonObject.getString("DOC_DATE");
                            ReportItems.setDOC_DATE(docDate);
                        }

                        String docDsc;
                        if (jsonObject.isNull("DOC_DSC")) {
                            docDsc = "-";
                            ReportItems.setDOC_DSC(docDsc);
                        } else {
                            docDsc = jsonObject.getString("DOC_DSC");
                            ReportItems.setDOC_DSC(docDsc);
                        }

                        String adjTyp;
                        if (jsonObject.isNull("ADJST_TYP")) {
                            adjTyp = "-";
                            ReportItems.setADJST_TYP(adjTyp);
                        } else {
                            adjTyp = jsonObject.getString("ADJST_TYP");
                            ReportItems.setADJST_TYP(adjTyp);
                        }

                        String empNo;
                        if (jsonObject.isNull("EMP_NO")) {
                            empNo = "-";
                            ReportItems.setEMP_NO(empNo);
                        } else {
                            empNo = jsonObject.getString("EMP_NO");
                            ReportItems.setEMP_NO(empNo);
                        }

                        String hldyNo;
                        if (jsonObject.isNull("HLDY_NO")) {
                            hldyNo = "-";
                            ReportItems.setHLDY_NO(hldyNo);
                        } else {
                            hldyNo = jsonObject.getString("HLDY_NO");
                            ReportItems.setHLDY_NO(hldyNo);
                        }

                        String HolBal;
                        if (jsonObject.isNull("HLDY_BLNC")) {
                            HolBal = "-";
                            ReportItems.setHLDY_BLNC(HolBal);
                        } else {
                            HolBal = jsonObject.getString("HLDY_BLNC");
                            ReportItems.setHLDY_BLNC(HolBal);
                        }

                        String adjHolBal;
                        if (jsonObject.isNull("ADJST_HLDY_BLNC")) {
                            adjHolBal = "-";
                            ReportItems.setADJST_HLDY_BLNC(adjHolBal);
                        } else {
                            adjHolBal = jsonObject.getString("ADJST_HLDY_BLNC");
                            ReportItems.setADJST_HLDY_BLNC(adjHolBal);
                        }

                        String durDay;
                        if (jsonObject.isNull("DUR_DAY")) {
                            durDay = "-";
                            ReportItems.setDUR_DAY(durDay);
                        } else {
                            durDay = jsonObject.getString("DUR_DAY");
                            ReportItems.setDUR_DAY(durDay);
                        }

                        String adjInOut;
                        if (jsonObject.isNull("ADJST_IN_OUT")) {
                            adjInOut = "-";
                            ReportItems.setADJST_IN_OUT(adjInOut);
                        } else {
                            adjInOut = jsonObject.getString("ADJST_IN_OUT");
                            ReportItems.setADJST_IN_OUT(adjInOut);
                        }

                        String aprvd;
                        if (jsonObject.isNull("APPROVED")) {
                            aprvd = "-";
                            ReportItems.setAPPROVED(aprvd);
                        } else {
                            aprvd = jsonObject.getString("APPROVED");
                            ReportItems.setAPPROVED(aprvd);
                        }

                        String apvdEmpFlag;
                        if (jsonObject.isNull("APRVD_EMP_FLG")) {
                            apvdEmpFlag = "-";
                            ReportItems.setAPRVD_EMP_FLG(apvdEmpFlag);
                        } else {
                            apvdEmpFlag = jsonObject.getString("APRVD_EMP_FLG");
                            ReportItems.setAPRVD_EMP_FLG(apvdEmpFlag);
                        }

                        String hldydsrvbal;
                        if (jsonObject.isNull("HLDY_BLNC_DSRV_NOW")) {
                            hldydsrvbal = "-";
                            ReportItems.setHLDY_BLNC_DSRV_NOW(hldydsrvbal);
                        } else {
                            hldydsrvbal = jsonObject.getString("HLDY_BLNC_DSRV_NOW");
                            ReportItems.setHLDY_BLNC_DSRV_NOW(hldydsrvbal);
                        }

                        // Argument order must match the Approvals_HolidayAdjustmentItems
                        // constructor. Each record is added as it is parsed, so a failure midway
                        // keeps the records already parsed.
                        mItemses.add(new Approvals_HolidayAdjustmentItems(typNo, docNo, docDate, docDsc, adjTyp, empNo, hldyNo, HolBal, adjHolBal, durDay, adjInOut, aprvd, apvdEmpFlag, hldydsrvbal));
                    }
                    // Success is decided by the server. err_no must be 0 for rows to be shown, and
                    // a non-numeric value throws NumberFormatException, which the generic handler
                    // turns into 1001.
                    JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                    ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
                } else if("NoConnect".equals(jsonStr)){
                    ErrNo = 1002;
                }else {
                    ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                //Result
                ErrNo = 1001;
                ErrMsg = "JSONException" + "\n" + e.getMessage();
                // A second parse tries to recover the server's own code and message from Result.
                // If that also fails, ErrNo stays 1001 with the JSONException text as the message.
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // getString returns the nested object's JSON text, which is parsed again into
                    // an object.
                    JSONObject Obj = new JSONObject(jsonObj.getString("Result"));
                    ErrNo = Obj.getInt("err_no");
                    ErrMsg = Obj.getString("err_msg");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } catch (final Exception e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception" + "\n" + e.getMessage();
            }
            return mItemses;
        }

        @Override
        protected void onPostExecute(ArrayList<Approvals_HolidayAdjustmentItems> Reports) {
            progressDialog.dismiss();
            mItemses = Reports;

            // Rows are built only for code 0. Any code not tested below shows no message and
            // leaves the grid unchanged.
            if (ErrNo == 0) {
                columnData.clear();
    //Load itemArray
                for (int i = 0; i < mItemses.size(); i++) {
                    ArrayList<String> vales = new ArrayList<>();
                    // The status codes 0, 1 and 2 become text. Any other value, including the "-"
                    // placeholder, adds a "-" cell, so that row still holds 14 values.
                    if (mItemses.get(i).getAPPROVED().equals("0")) {
                        vales.add(getString(R.string.trst_rep_0_not_apprd));
                    } else if (mItemses.get(i).getAPPROVED().equals("1")) {
                        vales.add(getString(R.string.trst_rep_1_apprvd));
                    } else if (mItemses.get(i).getAPPROVED().equals("2")) {
                        vales.add(getString(R.string.trst_rep_rejtd));
                    } else {
                        vales.add("-");
                    }
                    // The same 0, 1, 2 mapping, using different strings for the direct manager
                    // column. Other values again add a "-" cell.
                    if (mItemses.get(i).getAPRVD_EMP_FLG().equals("0")) {
                vales.add(getString(R.string.newrecord));
                    } else if (mItemses.get(i).getAPRVD_EMP_FLG().equals("1")) {
                vales.add(getString(R.string.tv_approved));
                    } else if (mItemses.get(i).getAPRVD_EMP_FLG().equals("2")) {
                vales.add(getString(R.string.tv_rejected));
                    } else {
                vales.add("-");
                    }
                    // The remaining twelve values follow the header order. Columns 9 to 13 take
                    // HLDY_BLNC, HLDY_BLNC_DSRV_NOW, DUR_DAY, ADJST_IN_OUT and ADJST_HLDY_BLNC in
                    // turn.
                    vales.add(mItemses.get(i).getTYP_NO());
                    vales.add(mItemses.get(i).getDOC_NO());
                    vales.add(mItemses.get(i).getDOC_DATE());
                    vales.add(mItemses.get(i).getDOC_DSC());
                    vales.add(mItemses.get(i).getADJST_TYP());
                    vales.add(mItemses.get(i).getEMP_NO());
                    vales.add(mItemses.get(i).getHLDY_NO());
                    vales.add(mItemses.get(i).getHLDY_BLNC());
                    vales.add(mItemses.get(i).getHLDY_BLNC_DSRV_NOW());
                    vales.add(mItemses.get(i).getDUR_DAY());
                    vales.add(mItemses.get(i).getADJST_IN_OUT());
                    vales.add(mItemses.get(i).getADJST_HLDY_BLNC());
                    columnData.add(vales);
                    Log.d("length", columnData.size() + "" + mItemses.size());

                }
                // The rows were added to the list the adapter shares, so this call alone redraws
                // the grid.
                customGridData.notifyDataSetChanged();
            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                // Covers both a null reply and the "NoConnect" reply set in doInBackground.
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(mItemses);
        }
    }

}
