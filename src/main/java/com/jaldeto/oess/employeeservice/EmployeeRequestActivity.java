/*
 * Shows the signed-in employee's requests of one document type, filtered by an approval status
 * chosen in a spinner. The type comes from the launching intent. Choosing a status, pressing
 * refresh, or resuming with the stored update flag set starts GetAllTransactions, which calls
 * getAllTransactios on a background thread to fetch the JSON list and filter it into
 * getAllTransactionList. onPostExecute then turns that list into rows for gridBill_Main, using the
 * column widths and heights that prepareGridToColumnHeader computed once in onCreate. A long press
 * on a row opens the approval screen for that row's type, passing its serial, its employee number
 * and the current status.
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
import com.jaldeto.oess.model.AllTransactions;
import com.jaldeto.oess.model.MainRequestAdapter;
import com.jaldeto.oess.model.MainRequestItem;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Some fields are shared between the UI thread and the background fetch: getAllTransactionList and
 * the error fields are written in doInBackground and read later in onPostExecute and in the
 * long-click handler.
 */
public class EmployeeRequestActivity extends BaseActivity {
    GridView request_grid;
    CustomGridData customGridData;
    GridView gridBill_Main;
    GridView gridBill_MainHeader;
    LinearLayout gridForMain;
    GlobalVar globalVar;
    String DefaultLang;
    String language;
    Spinner sp_approve;
    /**
     * These starting values are placeholders, because prepareGridToColumnHeader overwrites both
     * heights with a tenth of the screen height before any grid adapter is built.
     */
    int col_HeightHeader = 80;
    int col_HeightData = 80;
    /**
     * These column indexes are used with headerCellsWidth and headerCellsIndex, so they must stay
     * below gridColumnCount, which sizes those arrays.
     */
    int c_emp_name = 0;
    int c_req_no = 1;
    int c_req_date = 2;
    int c_req_type = 3;
    int gridColumnCount = 4;
    /**
     * Running sum of all column widths, built up by prepareGridColumnsWidth and applied to both
     * the header grid and the data grid so their columns line up.
     */
    int gridColumnWidth = 0;
    /**
     * The header holds a single row of four titles, while the data is replaced by a fresh list of
     * four-cell rows on every fetch.
     */
    ArrayList<List<String>> columnHeader = new ArrayList<List<String>>();
    ArrayList<List<String>> columnData = new ArrayList<List<String>>();
    List<String> ListColumnData;
    /**
     * The list is replaced, not cleared, at the start of each fetch, so a fetch that fails before
     * parsing leaves it empty and onPostExecute shows an empty grid.
     */
    ArrayList<AllTransactions> getAllTransactionList = new ArrayList<>();
    int headerCellsWidth[];
    int headerCellsIndex[];
    int ErrNo;
    String ErrMsg;
    String RequestType = "";
    String title = "";
    ArrayList<String> approve_types;
    /**
     * Spinner item id of the chosen status; with an ArrayAdapter this equals the position, so 0, 1
     * and 2 follow the order of approve_types. It is sent to the service as the flag and passed on
     * to the approval screens.
     */
    long selected_position = 0;
    boolean first = true;
    ArrayList<ProgressDialog> openDialogs = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before any resources load, so every getString in this activity
        // resolves through the context that LocaleHelper returns.
        super.attachBaseContext(LocaleHelper.setLocale(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Concatenating with an empty string turns any extra type into text, and a missing
        // RequestType key gives the text null. getAllTransactios compares this text with each
        // docType.
        RequestType = "" + getIntent().getExtras().get("RequestType");
        title = (String) getIntent().getExtras().get("title");
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(title);
        globalVar = new GlobalVar(getApplicationContext());
        DefaultLang = Locale.getDefault().getLanguage();
        globalVar = new GlobalVar(this);
        // language is read once here and later decides whether onPostExecute prefers the last name
        // or the first name.
        language = globalVar.getlangValue(DefaultLang);
        setContentView(R.layout.employee_request_fragment);
        approve_types = new ArrayList<String>();
        // after add it in ArrayList u can add it in Spinner
        approve_types.add(getString(R.string.trst_rep_0_not_apprd));
        // The three labels must stay in this order, because the selected position becomes
        // selected_position and is sent to the service as the status flag.
        approve_types.add(getString(R.string.trst_rep_1_apprvd));
        approve_types.add(getString(R.string.trst_rep_rejtd));
        sp_approve = (Spinner) findViewById(R.id.sp_approve_type);
        request_grid = (GridView) findViewById(R.id.request_grid);
        gridBill_Main = (GridView) findViewById(R.id.gridBill_FragMain);
        gridBill_MainHeader = (GridView) findViewById(R.id.gridBill_FragMainHeader);
        gridForMain = (LinearLayout) findViewById(R.id.gridForFragMain);

        // setLayoutDirection exists only from API 17, hence the version check. A language other
        // than ar or en keeps the layout's own direction.
        if (Build.VERSION.SDK_INT > 16) {
            if (globalVar.getlangValue("").equals("ar"))
                gridForMain.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            else if (globalVar.getlangValue("").equals("en"))
                gridForMain.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        // Both arrays must exist before prepareGridToColumnHeader runs, because it writes one
        // entry per column into them.
        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];
        prepareGridToColumnHeader();
        final ArrayAdapter<String> approveAdapter = new ArrayAdapter<String>(EmployeeRequestActivity.this, R.layout.spinner_item, approve_types);
        // You can create custom layouts for the following
        approveAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
        //  now attach it with your Spinner
        sp_approve.setAdapter(approveAdapter);
        // A Spinner reports its initial selection once it is laid out, so this listener also
        // performs the first load; onCreate starts no other fetch.
        sp_approve.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selected_position = id;
                // A new task is created each time because an AsyncTask instance can execute only
                // once.
                new GetAllTransactions().execute(selected_position);
                first = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag lives in a private preferences file and is not reset here, so every resume
        // refetches for as long as it stays true.
        SharedPreferences prefs = getSharedPreferences("UpdateEmployeeRequest", Context.MODE_PRIVATE);
        boolean update = prefs.getBoolean("update", false);
        if (update) {
            // The reload keeps the status that was last chosen in the spinner.
            new GetAllTransactions().execute(selected_position);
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
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refresh_menu, menu);
        return true;
    }

    /**
     * Home goes back through onBackPressed, and refresh refetches with the current status; both
     * cases still fall through to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                /* Called when Home (Up) button is pressed */
                break;
            case R.id.refresh:
                // A fresh task is needed for the same reason as in the spinner listener.
                new GetAllTransactions().execute(selected_position);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * This must run only once, because it appends to columnHeader and adds to gridColumnWidth; a
     * second call would add a second header row and double the total width.
     */
    private void prepareGridToColumnHeader() {
        List<String> columnList = new ArrayList<String>();
        columnList.add(getString(R.string.C_EmpName));
        columnList.add(getString(R.string.C_DocNO));
        columnList.add(getString(R.string.C_DocDate));
        columnList.add(getString(R.string.C_ReqType));
        columnHeader.add(columnList);
        //---------------------------------------------------------------
        //-- Get Screen Height & Width----------------------------------
        Display display = getWindowManager().getDefaultDisplay();
        // The display size in pixels drives every size computed below.
        int width = display.getWidth();
        int height = display.getHeight();
        //---------------------------------------------------------------
        //-- Set Row Height
        col_HeightData = height * 10 / 100;
        // Both row kinds get a tenth of the display height; for example, a height of 1920 gives
        // 192 pixels each.
        col_HeightHeader = height * 10 / 100;
        //---------------------------------------------------------------
//-- Populate headerCellsWidth And headerCellsIndex--------------
        prepareGridColumnsWidth(c_emp_name, width * 45 / 100);
        // Column widths are shares of the display width that add up to 150 percent, so the grid is
        // wider than the screen. With a width of 1080, integer division gives 486, 324, 378 and
        // 432, for a total of 1620.
        prepareGridColumnsWidth(c_req_no, width * 30 / 100);
        prepareGridColumnsWidth(c_req_date, width * 35 / 100);
        prepareGridColumnsWidth(c_req_type, width * 40 / 100);
//-------------------------------------------------------------
//-- Prepare Columns Set
        gridBill_MainHeader.setColumnWidth(gridColumnWidth);
        // The header grid and the data grid share the same total width and the same per-column
        // arrays, so their cells line up vertically.
        gridBill_Main.setColumnWidth(gridColumnWidth);
        gridBill_MainHeader.setAdapter(new CustomGridHeader(this, columnHeader, headerCellsWidth, headerCellsIndex, col_HeightHeader));
        // request_grid gets nine fixed entries whose labels are the same strings used for the
        // request-type column in onPostExecute.
        ArrayList<MainRequestItem> mainRequestItems = new ArrayList<>();
        mainRequestItems.add(new MainRequestItem(R.mipmap.ic_launcher, 1, R.mipmap.ic_launcher, getString(R.string.btn_vacation)));
        mainRequestItems.add(new MainRequestItem(R.mipmap.ic_launcher, 1, R.mipmap.ic_launcher, getString(R.string.mnu_loan)));
        mainRequestItems.add(new MainRequestItem(R.mipmap.ic_launcher, 1, R.mipmap.ic_launcher, getString(R.string.mnu_permission)));
        mainRequestItems.add(new MainRequestItem(R.mipmap.ic_launcher, 1, R.mipmap.ic_launcher, getString(R.string.btn_finance)));
        mainRequestItems.add(new MainRequestItem(R.mipmap.ic_launcher, 1, R.mipmap.ic_launcher, getString(R.string.btn_holiday)));
        mainRequestItems.add(new MainRequestItem(R.mipmap.ic_launcher, 1, R.mipmap.ic_launcher, getString(R.string.mnu_miscellaneous)));
        mainRequestItems.add(new MainRequestItem(R.mipmap.ic_launcher, 1, R.mipmap.ic_launcher, getString(R.string.btn_empData)));
        mainRequestItems.add(new MainRequestItem(R.mipmap.ic_launcher, 1, R.mipmap.ic_launcher, getString(R.string.btn_taskAssign)));
        mainRequestItems.add(new MainRequestItem(R.mipmap.ic_launcher, 1, R.mipmap.ic_launcher, getString(R.string.mnu_Trst_Clr)));
        request_grid.setAdapter(new MainRequestAdapter(mainRequestItems, this));
    }

    /**
     * Records one column's width and index and adds the width to the running total. Nothing resets
     * gridColumnWidth, so each column should be added only once.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth = gridColumnWidth + ColWidth;
    }

    /**
     * Runs the fetch off the UI thread behind a blocking progress dialog. The Long parameter is
     * only logged; the status actually used comes from selected_position at the time
     * getAllTransactios runs.
     */
    class GetAllTransactions extends AsyncTask<Long, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // The dialog is not cancelable, so the user cannot act until onPostExecute dismisses
            // it.
            progressDialog = new ProgressDialog(EmployeeRequestActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            openDialogs.add(progressDialog);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Long... params) {
            // Errors are caught here rather than rethrown: JSON failures set ErrNo to 10, any
            // other exception sets 1001, and each keeps its message in ErrMsg.
            try {
                // This logs the field beside the passed value; every caller in this class passes
                // selected_position, so the two normally match.
                Log.d("selected", selected_position + " " + params[0]);
                getAllTransactios();
            } catch (JSONException e) {
                e.printStackTrace();
                ErrNo = 10;
                ErrMsg = "Exception" + "\n" + e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception" + "\n" + e.getMessage();
            }
            // The result is always null, so onPostExecute does not depend on its argument.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the UI thread after every fetch, whether it succeeded or not, and rebuilds
            // all rows from getAllTransactionList.
            openDialogs.remove(progressDialog);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (ErrNo == 1001) {
                Toast.makeText(getApplicationContext(), ErrMsg, Toast.LENGTH_LONG).show();
            } else if (ErrNo == 10 || ErrNo == 50 || ErrNo == 100) {
                Toast.makeText(getApplicationContext(), getString(R.string.msg_Error_Server), Toast.LENGTH_LONG).show();
            } else if (ErrNo == 1002) {
                Toast.makeText(getApplicationContext(), getString(R.string.msg_Error_Connection), Toast.LENGTH_LONG).show();
            }
            columnData = new ArrayList<List<String>>();
            for (int i = 0; i < getAllTransactionList.size(); i++) {
                ListColumnData = new ArrayList();
                // For ar the last name is shown unless it is blank, in which case the first name
                // is used. Other languages prefer the first name with the same fallback, so a
                // blank empFName shows empLName.
                if (language.equals("ar")) {
                    if (getAllTransactionList.get(i).getEmpLName().trim().length() == 0) {
                        ListColumnData.add(getAllTransactionList.get(i).getEmpFName());
                    } else {
                        ListColumnData.add(getAllTransactionList.get(i).getEmpLName());
                    }
                } else {
                    if (getAllTransactionList.get(i).getEmpFName().trim().length() == 0) {
                        ListColumnData.add(getAllTransactionList.get(i).getEmpLName());
                    } else {
                        ListColumnData.add(getAllTransactionList.get(i).getEmpFName());
                    }
                }
                ListColumnData.add(getAllTransactionList.get(i).getReqNo());
                ListColumnData.add(getAllTransactionList.get(i).getReqDate());
                // Each known docType code maps to the same label as its request_grid entry. Any
                // other code shows a dash so that the row still has four cells.
                if (getAllTransactionList.get(i).getReqType().equals("712")) {
                    ListColumnData.add(getString(R.string.btn_vacation));
                } else if (getAllTransactionList.get(i).getReqType().equals("720")) {
                    ListColumnData.add(getString(R.string.mnu_loan));
                } else if (getAllTransactionList.get(i).getReqType().equals("710")) {
                    ListColumnData.add(getString(R.string.mnu_permission));
                } else if (getAllTransactionList.get(i).getReqType().equals("715")) {
                    ListColumnData.add(getString(R.string.btn_finance));
                } else if (getAllTransactionList.get(i).getReqType().equals("718")) {
                    ListColumnData.add(getString(R.string.btn_holiday));
                } else if (getAllTransactionList.get(i).getReqType().equals("728")) {
                    ListColumnData.add(getString(R.string.mnu_miscellaneous));
                } else if (getAllTransactionList.get(i).getReqType().equals("727")) {
                    ListColumnData.add(getString(R.string.btn_empData));
                } else if (getAllTransactionList.get(i).getReqType().equals("729")) {
                    ListColumnData.add(getString(R.string.btn_taskAssign));
                } else if (getAllTransactionList.get(i).getReqType().equals("739")) {
                    ListColumnData.add(getString(R.string.mnu_Trst_Clr));
                } else {
                    ListColumnData.add("-");
                }
                columnData.add(ListColumnData);
            }

            // A new adapter is built on each fetch, so the widths and heights stay as computed in
            // onCreate while only the rows change.
            customGridData = new CustomGridData(EmployeeRequestActivity.this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
            gridBill_Main.setAdapter(customGridData);
            customGridData.notifyDataSetChanged();
            // The listener is set again after each fetch and reads getAllTransactionList when the
            // press happens, so it uses whatever list is current at that moment.
            gridBill_Main.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent update;
                    // The id is used as the index into getAllTransactionList, and the type text is
                    // parsed as an integer. Each listed code opens its own approval screen with
                    // the same three extras, and a code not listed opens nothing.
                    if (Integer.parseInt(getAllTransactionList.get((int) id).getReqType()) == 712) {
                        update = new Intent(EmployeeRequestActivity.this, LeaveApproval_Activity.class);
                        update.putExtra("DocSer", getAllTransactionList.get((int) id).getDocSer());
                        update.putExtra("Docempno", getAllTransactionList.get((int) id).getEmpno());
                        update.putExtra("flag", "" + selected_position);
                        startActivity(update);
                    } else if (Integer.parseInt(getAllTransactionList.get((int) id).getReqType()) == 710) {
                        update = new Intent(EmployeeRequestActivity.this, PermissionApproval_Activity.class);
                        update.putExtra("DocSer", getAllTransactionList.get((int) id).getDocSer());
                        update.putExtra("Docempno", getAllTransactionList.get((int) id).getEmpno());
                        update.putExtra("flag", "" + selected_position);
                        startActivity(update);
                    } else if (Integer.parseInt(getAllTransactionList.get((int) id).getReqType()) == 718) {
                        update = new Intent(EmployeeRequestActivity.this, HolidayAdjustmentApprove_Activity.class);
                        update.putExtra("DocSer", getAllTransactionList.get((int) id).getDocSer());
                        update.putExtra("Docempno", getAllTransactionList.get((int) id).getEmpno());
                        update.putExtra("flag", "" + selected_position);
                        startActivity(update);
                    } else if (Integer.parseInt(getAllTransactionList.get((int) id).getReqType()) == 720) {
                        update = new Intent(EmployeeRequestActivity.this, LoanApproval_Activity.class);
                        update.putExtra("DocSer", getAllTransactionList.get((int) id).getDocSer());
                        update.putExtra("Docempno", getAllTransactionList.get((int) id).getEmpno());
                        update.putExtra("flag", "" + selected_position);
                        startActivity(update);
                    } else if (Integer.parseInt(getAllTransactionList.get((int) id).getReqType()) == 715) {
                        update = new Intent(EmployeeRequestActivity.this, TrustApproval_Activity.class);
                        update.putExtra("DocSer", getAllTransactionList.get((int) id).getDocSer());
                        update.putExtra("Docempno", getAllTransactionList.get((int) id).getEmpno());
                        update.putExtra("flag", "" + selected_position);
                        startActivity(update);
                    } else if (Integer.parseInt(getAllTransactionList.get((int) id).getReqType()) == 728) {
                        update = new Intent(EmployeeRequestActivity.this, MiscellaneousApproval_Activity.class);
                        update.putExtra("DocSer", getAllTransactionList.get((int) id).getDocSer());
                        update.putExtra("Docempno", getAllTransactionList.get((int) id).getEmpno());
                        update.putExtra("flag", "" + selected_position);
                        startActivity(update);
                    } else if (Integer.parseInt(getAllTransactionList.get((int) id).getReqType()) == 729) {
                        update = new Intent(EmployeeRequestActivity.this, TaskAssaignmentApprove_Activity.class);
                        update.putExtra("DocSer", getAllTransactionList.get((int) id).getDocSer());
                        update.putExtra("Docempno", getAllTransactionList.get((int) id).getEmpno());
                        update.putExtra("flag", "" + selected_position);
                        startActivity(update);
                    } else if (Integer.parseInt(getAllTransactionList.get((int) id).getReqType()) == 727) {
                        update = new Intent(EmployeeRequestActivity.this, EmployeeUpdateDataApproval_Activity.class);
                        update.putExtra("DocSer", getAllTransactionList.get((int) id).getDocSer());
                        update.putExtra("Docempno", getAllTransactionList.get((int) id).getEmpno());
                        update.putExtra("flag", "" + selected_position);
                        startActivity(update);
                    } else if (Integer.parseInt(getAllTransactionList.get((int) id).getReqType()) == 739) {
                        update = new Intent(EmployeeRequestActivity.this, TrustClearanceApproveActivity.class);
                        update.putExtra("DocSer", getAllTransactionList.get((int) id).getDocSer());
                        update.putExtra("Docempno", getAllTransactionList.get((int) id).getEmpno());
                        update.putExtra("flag", "" + selected_position);
                        startActivity(update);
                    }
                    return false;
                }
            });
            super.onPostExecute(s);
        }
    }

    /**
     * Runs on the background thread. It builds the service URL from the employee number and
     * selected_position, calls the service, and keeps only entries whose docType equals
     * RequestType.
     */
    private void getAllTransactios() throws JSONException, Exception {
        // ErrNo starts at 1001 and becomes 0 only after the whole array is parsed; if an exception
        // is thrown, doInBackground overwrites it.
        ErrNo = 1001;
        ErrMsg = "";
        WsPublicVar wsPublicVar = new WsPublicVar(this);
        // The list is replaced before the network call, so rows from the previous status never mix
        // with the new result.
        getAllTransactionList = new ArrayList<AllTransactions>();
        // The status flag is passed as text, for example 1 when the second spinner entry is
        // selected.
        String MethodsUrl = wsPublicVar.GetAllTransactionsflag(globalVar.getEmpno(""), "" + selected_position);
        Log.d("methodUrl", MethodsUrl);
        String jsonStr;
        ServiceHandler sh = new ServiceHandler(this);
        jsonStr = sh.makeServiceCall(MethodsUrl, 1);
        //-- Parsing Data
        Log.d("JonValues", "" + jsonStr);
        // The NoConnect text is treated as a failure instead of being parsed as JSON, and both
        // failure branches set ErrNo to 1002.
        if (jsonStr != null && !jsonStr.equals("NoConnect")) {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONArray jsonArray = jsonObj.getJSONArray("TRANSCOUNT");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Filtering uses an exact text match, so a RequestType of 712 keeps only entries
                // whose docType is exactly 712.
                if (jsonObject.getString("docType").equals(RequestType)) {
                    // empFName may be absent and then defaults to empty. The other six keys are
                    // required: getString throws if one is missing, which stops the rest of the
                    // array and leaves only the rows added so far.
                    String forigenName = "";
                    if (jsonObject.has("empFName")) {
                        forigenName = jsonObject.getString("empFName");
                    }
                    getAllTransactionList.add(new AllTransactions(
                            jsonObject.getString("empLName"),
                            forigenName,
                            jsonObject.getString("docNo"),
                            jsonObject.getString("docDate"),
                            jsonObject.getString("docType"),
                            jsonObject.getString("docSer"),
                            jsonObject.getString("empNo")
                    ));
                }
            }
            // Reaching this point means every entry in TRANSCOUNT was read without an exception.
            ErrNo = 0;
        } else if ("NoConnect".equals(jsonStr))
            ErrNo = 1002;
        else
            ErrNo = 1002;
    }

    /**
     * Replaces the locale in the resources' configuration object and pushes the change back, so
     * later lookups through these resources use the new language.
     */
    public void setLocale(String lang) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }
}
