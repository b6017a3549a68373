/*
 * Lists leave documents filtered by the approval status picked in a spinner and shows them in a
 * two-part grid: a fixed header row plus scrolling data rows. Choosing a status or tapping refresh
 * starts GetLeaveApprovals, which builds a web-service URL from the employee number, status index
 * and language flag, parses the JSON reply into LeaveReportsItem objects off the UI thread, then
 * flattens each item into a row of 14 strings. The rows go into columnData, the same list the data
 * adapter reads, and the adapter is then notified. The task and the activity share the result list
 * and the ErrNo and ErrMsg fields, which the background step writes and onPostExecute reads.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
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

public class TransLeaveApprovals_Activity extends BaseActivity {

    LinearLayout liner_layout;
    Spinner sp_approve_type;
    ArrayList<String> approve_types;
    ProgressDialog progressDialog;
    GlobalVar globalVar;

    GridView gridviewheader, gridviewTransactionsdata;
    /**
     * Holds exactly one row, the 14 header labels, and is given to the header grid adapter.
     */
    ArrayList<List<String>> headerColumns = new ArrayList<List<String>>();
    /**
     * Each entry is one data row of 14 strings in header order. The same list instance is held by
     * customGridData, so it is cleared and refilled in place, never replaced.
     */
    ArrayList<List<String>> columnData = new ArrayList<List<String>>();
    LinearLayout gridForAttendance;
    /**
     * Sizes the width and index arrays; it must equal the number of header labels, the number of
     * strings added per row, and the prepareGridColumnsWidth calls for indexes 0 to 13.
     */
    int gridColumnCount = 14;

    /**
     * Both heights are overwritten in onCreate with 10% of the display height before any adapter
     * is built.
     */
    int col_HeightHeader = 80; // default size of the cell
    int col_HeightData = 80;
    /**
     * Running total of all column widths added by prepareGridColumnsWidth; it relies on starting
     * at 0 and on each column being added once.
     */
    int gridColumnWidth = 0;
    int[] headerCellsWidth, headerCellsIndex;

    CustomGridData customGridData;
    String Defaultlang = "";
    ArrayList<LeaveReportsItem> transactionItems = new ArrayList<>();
    /**
     * ErrNo 0 means the server reported success; the code itself sets 1001 for parse or other
     * failures and 1002 when no response came back.
     */
    String ErrMsg = "";
    int ErrNo;

    /**
     * Spinner item id, which for an ArrayAdapter equals the position, so 0, 1 or 2 in the order
     * approve_types is filled; sent to the service as the status filter.
     */
    long selected_position = 0;
    boolean first = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalVar = new GlobalVar(TransLeaveApprovals_Activity.this);
        Defaultlang = Locale.getDefault().getLanguage();
        globalVar.getlangValue(Defaultlang);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_premission);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.C_Hldy_Req);

        liner_layout = (LinearLayout) findViewById(R.id.liner_layout);
        liner_layout.setVisibility(View.VISIBLE);

        sp_approve_type = (Spinner) findViewById(R.id.sp_approve_type);
        approve_types = new ArrayList<>();
        // The position of each label here is the status value sent to the service, so reordering
        // these lines changes what each choice requests.
        approve_types.add(getString(R.string.trst_rep_0_not_apprd));
        approve_types.add(getString(R.string.trst_rep_1_apprvd));
        approve_types.add(getString(R.string.trst_rep_rejtd));

        gridForAttendance = (LinearLayout) findViewById(R.id.gridforpermission);
        // setLayoutDirection exists only from API 17, hence the check; languages other than ar and
        // en keep the layout's default direction.
        if (Build.VERSION.SDK_INT > 16) {
            if (globalVar.getlangValue("").equals("ar")) {
                gridForAttendance.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else if (globalVar.getlangValue("").equals("en")) {
                gridForAttendance.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }

        // The arrays must exist before prepareGridColumnsWidth writes into them.
        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];
        // Label order must match the order in which onPostExecute adds a row's strings, or values
        // land under the wrong heading.
        List<String> listColumns = new ArrayList<>();
        listColumns.add(getString(R.string.C_DocNO));
        listColumns.add(getString(R.string.C_EmpNo));
        listColumns.add(getString(R.string.C_EmpName));
        listColumns.add(getString(R.string.C_DocDate));
        listColumns.add(getString(R.string.C_Reason));
        listColumns.add(getString(R.string.tv_alteremp1));
        listColumns.add(getString(R.string.tv_alteremp2));
        listColumns.add(getString(R.string.tv_alteremp3));
        listColumns.add(getString(R.string.C_VacationNo));
        listColumns.add(getString(R.string.C_Frm_Date));
        listColumns.add(getString(R.string.C_To_Date));
        listColumns.add(getString(R.string.C_NoOfDays));
        listColumns.add(getString(R.string.balance));
        listColumns.add(getString(R.string.tv_desc));
        headerColumns.add(listColumns);

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // For example, a 1920 px tall display gives 192 px per header and data row.
        col_HeightHeader = height * 10 / 100;
        col_HeightData = height * 10 / 100;

        // Widths are shares of the screen width and together total 479%, so the grid is wider than
        // the screen. On a 1080 px screen the integer math gives 324, 0, 486, 378, 486, 464, 464,
        // 464, 324, 324, 324, 324, 324 and 486, a total gridColumnWidth of 5172. Column 1 gets
        // width 0, while column 2 shows the employee number together with the name.
        prepareGridColumnsWidth(0, width * 30 / 100);
        prepareGridColumnsWidth(1, width * 0 / 100);
        prepareGridColumnsWidth(2, width * 45 / 100);
        prepareGridColumnsWidth(3, width * 35 / 100);
        prepareGridColumnsWidth(4, width * 45 / 100);
        prepareGridColumnsWidth(5, width * 43 / 100);
        prepareGridColumnsWidth(6, width * 43 / 100);
        prepareGridColumnsWidth(7, width * 43 / 100);
        prepareGridColumnsWidth(8, width * 30 / 100);
        prepareGridColumnsWidth(9, width * 30 / 100);
        prepareGridColumnsWidth(10, width * 30 / 100);
        prepareGridColumnsWidth(11, width * 30 / 100);
        prepareGridColumnsWidth(12, width * 30 / 100);
        prepareGridColumnsWidth(13, width * 45 / 100);


        gridviewheader = (GridView) findViewById(R.id.gridviewpermissionheader);
        gridviewTransactionsdata = (GridView) findViewById(R.id.gridviewpermissiondata);

        // Both grids get the same column width and the same width and index arrays so header cells
        // line up over data cells.
        gridviewheader.setColumnWidth(gridColumnWidth);
        gridviewheader.setAdapter(new CustomGridHeader(TransLeaveApprovals_Activity.this, headerColumns, headerCellsWidth, headerCellsIndex, col_HeightHeader));

        gridviewTransactionsdata.setColumnWidth(gridColumnWidth);
        gridviewTransactionsdata.setAdapter(new CustomGridData(TransLeaveApprovals_Activity.this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData));

        // This is the instance whose notifyDataSetChanged is called after loading, so it must be
        // the adapter left attached to the data grid.
        customGridData = new CustomGridData(TransLeaveApprovals_Activity.this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
        gridviewTransactionsdata.setAdapter(customGridData);

        // One dialog is shared by every task run; it is not cancelable, so it stays up until
        // onPostExecute or onPause dismisses it.
        progressDialog = new ProgressDialog(TransLeaveApprovals_Activity.this);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.msg_please_wait));

        // approve
        ArrayAdapter<String> approveAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, approve_types);

        approveAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
        sp_approve_type.setAdapter(approveAdapter);

        // The spinner also reports its initial selection, so the first load is started from here
        // once the adapter is set.
        sp_approve_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position
                    , long id) {
                selected_position = id;

                // The id is sent as text, e.g. "2" for the third status; each selection starts a
                // fresh task.
                new GetLeaveApprovals().execute(selected_position + "");
                first = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here keeps the dialog from outliving the paused screen; onPostExecute
        // dismisses it again when a running task ends.
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    /**
     * Records the column's own position as its index and adds its width to gridColumnWidth, so
     * each column must be prepared exactly once.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth += ColWidth;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.refresh_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home acts like Back; refresh reloads using the last selected status. Both still fall
        // through to the superclass call.
        switch (item.getItemId()) {
            case android.R.id.home:
                // This ID represents the Home or Up button.
                onBackPressed();
                break;

            case R.id.refresh:
                new GetLeaveApprovals().execute(selected_position + "");
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showMessage(String message) {
        // Uses the application context and a long toast, so it can be called from onPostExecute
        // without a view reference.
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Replaces the locale in the resources configuration, so only strings loaded after this call
     * use the new language.
     */
    public void setLocale(String lang) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    /**
     * Non-static inner task that reads and writes the activity's fields directly; the list it
     * returns is the shared transactionItems instance.
     */
    public class GetLeaveApprovals extends AsyncTask<String, Void, ArrayList<LeaveReportsItem>> {

        @Override
        protected void onPreExecute() {
            progressDialog.show();

            // Both lists are cleared on the UI thread before the background step starts, so a new
            // run never appends to an older one.
            transactionItems.clear();
            columnData.clear();
            customGridData.notifyDataSetChanged();

            super.onPreExecute();
        }

        @Override
        protected ArrayList<LeaveReportsItem> doInBackground(String... params) {
            // Starting at 1001 means any path that never reaches the server's Result block reports
            // failure; ErrMsg is reset so an older message is not shown again.
            ErrNo = 1001;
            ErrMsg = "";
            String jsonStr = "";
            String MethodsUrl;
            WsPublicVar wsPublicVar = new WsPublicVar(TransLeaveApprovals_Activity.this);

            try {
                // URL inputs: the employee number from globalVar, the status index from params[0],
                // and the language flag.
                MethodsUrl = wsPublicVar.getLeaveApprovals(globalVar.getEmpno(""), params[0]
                        , globalVar.getLangFlag(""));
                Log.d("MethodsUrl", MethodsUrl);

                ServiceHandler sh = new ServiceHandler(TransLeaveApprovals_Activity.this);
                // Making a request to url and getting response
                jsonStr = sh.makeServiceCall(MethodsUrl, 1);


                // A null reply and the "NoConnect" marker both end as ErrNo 1002 and the
                // connection-error message.
                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    JSONArray jsonArray = jsonObj.getJSONArray("EmployeeDoc_List");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        LeaveReportsItem leaveReportsItem = new LeaveReportsItem();

                        String docSrl;
                        // optString gives "" for a missing key, and every field turns empty into
                        // "-", so the grid never shows a blank cell.
                        if (jsonObject.optString("DOC_SRL").isEmpty()) {
                            docSrl = "-";
                        } else {
                            docSrl = jsonObject.optString("DOC_SRL");
                        }
                        leaveReportsItem.setDocSrl(docSrl);

                        String docNo;
                        if (jsonObject.optString("DOC_NO").isEmpty()) {
                            docNo = "-";
                        } else {
                            docNo = jsonObject.optString("DOC_NO");
                        }
                        leaveReportsItem.setDocNo(docNo);

                        String empNo;
                        if (jsonObject.optString("EMP_NO").isEmpty()) {
                            empNo = "-";
                        } else {
                            empNo = jsonObject.optString("EMP_NO");
                        }
                        leaveReportsItem.setEmpNo(empNo);

                        String empName;
                        if (jsonObject.optString("EMP_NAME").isEmpty()) {
                            empName = "-";
                        } else {
                            empName = jsonObject.optString("EMP_NAME");
                        }
                        leaveReportsItem.setName(empName);

                        String docDate;
                        if (jsonObject.optString("DOC_DATE").isEmpty()) {
                            docDate = "-";
                        } else {
                            docDate = jsonObject.optString("DOC_DATE");
                            // Dates are reformatted only when present, so "-" never goes through
                            // changeFormat.
                            docDate = globalVar.changeFormat(docDate);
                        }
                        leaveReportsItem.setDocDate(docDate);

                        String description;
                        // DOC_DSC is stored as description and DOC_DSC_DTL as reason;
                        // onPostExecute puts description in the fifth column and reason in the
                        // last.
                        if (jsonObject.optString("DOC_DSC").isEmpty()) {
                            description = "-";
                        } else {
                            description = jsonObject.optString("DOC_DSC");
                        }
                        leaveReportsItem.setDescription(description);

                        String altemp1;
                        if (jsonObject.optString("EMP_NO_ALTRV1").isEmpty()) {
                            altemp1 = "-";
                        } else {
                            altemp1 = jsonObject.optString("EMP_NO_ALTRV1");
                        }
                        leaveReportsItem.setAltemp1(altemp1);

                        String altemp2;
                        if (jsonObject.optString("EMP_NO_ALTRV2").isEmpty()) {
                            altemp2 = "-";
                        } else {
                            altemp2 = jsonObject.optString("EMP_NO_ALTRV2");
                        }
                        leaveReportsItem.setAleEmp2(altemp2);

                        String altemp3;
                        if (jsonObject.optString("EMP_NO_ALTRV3").isEmpty()) {
                            altemp3 = "-";
                        } else {
                            altemp3 = jsonObject.optString("EMP_NO_ALTRV3");
                        }
                        leaveReportsItem.setAltEmp3(altemp3);

                        String vacationNo;
                        if (jsonObject.optString("HLDY_NO").isEmpty()) {
                            vacationNo = "-";
                        } else {
                            vacationNo = jsonObject.optString("HLDY_NO");
                        }
                        leaveReportsItem.setVacationNo(vacationNo);

                        String fromDate;
                        if (jsonObject.optString("F_DATE").isEmpty()) {
                            fromDate = "-";
                        } else {
                            fromDate = jsonObject.optString("F_DATE");
                            fromDate = globalVar.changeFormat(fromDate);
                        }
                        leaveReportsItem.setFromDate(fromDate);

                        String toDate;
                        if (jsonObject.optString("T_DATE").isEmpty()) {
                            toDate = "-";
                        } else {
                            toDate = jsonObject.optString("T_DATE");
                            toDate = globalVar.changeFormat(toDate);
                        }
                        leaveReportsItem.setToDate(toDate);

                        String durDay;
                        if (jsonObject.optString("DUR_DAY").isEmpty()) {
                            durDay = "-";
                        } else {
                            durDay = jsonObject.optString("DUR_DAY");
                        }
                        leaveReportsItem.setNoOfDays(durDay);

                        String balance;
                        if (jsonObject.optString("HLDY_BLNC_DSRV_NOW").isEmpty()) {
                            balance = "-";
                        } else {
                            balance = jsonObject.optString("HLDY_BLNC_DSRV_NOW");
                        }
                        leaveReportsItem.setBalance(balance);

                        String reason;
                        if (jsonObject.optString("DOC_DSC_DTL").isEmpty()) {
                            reason = "-";
                        } else {
                            reason = jsonObject.optString("DOC_DSC_DTL");
                        }
                        leaveReportsItem.setReason(reason);

                        // Items are added as they are parsed, so if a later step throws, the items
                        // parsed so far remain in transactionItems.
                        transactionItems.add(leaveReportsItem);
                    }

                    // The server's err_no under Result decides success; it is read only after the
                    // list, so a reply lacking EmployeeDoc_List goes straight to the JSONException
                    // branch.
                    JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                    // A non-numeric err_no throws NumberFormatException, which the general catch
                    // turns into 1001.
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
                ErrMsg = "JSONException" + "\n" + e.getMessage();
                // Re-parses the reply to pick up the server's own err_no and err_msg, e.g. when
                // EmployeeDoc_List is missing but Result carries an error; if that also fails,
                // 1001 and the JSONException text stand.
                try {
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
                ErrMsg = "Exception" + "\n" + e.getMessage();
            }
            // The shared list is returned whatever happened; onPostExecute uses ErrNo, not the
            // list size, to decide whether to show it.
            return transactionItems;
        }

        @Override
        protected void onPostExecute(ArrayList<LeaveReportsItem> leaveReportsItems) {
            progressDialog.dismiss();
            // Rows are built only on success; an empty list with ErrNo 0 just leaves the grid
            // empty. Codes not listed below show no message.
            if (ErrNo == 0) {

                for(int i = 0 ; i < leaveReportsItems.size() ; i++) {

                    ArrayList<String> strings = new ArrayList<>();
                    strings.add(leaveReportsItems.get(i).getDocNo());
                    strings.add(leaveReportsItems.get(i).getEmpNo());
                    // Third column joins number and name, e.g. empNo "123" gives "123 - " followed
                    // by the name.
                    strings.add(leaveReportsItems.get(i).getEmpNo()+" - "+leaveReportsItems.get(i).getName());
                    strings.add(leaveReportsItems.get(i).getDocDate());
                    strings.add(leaveReportsItems.get(i).getDescription());
                    strings.add(leaveReportsItems.get(i).getAltemp1());
                    strings.add(leaveReportsItems.get(i).getAleEmp2());
                    strings.add(leaveReportsItems.get(i).getAltEmp3());
                    strings.add(leaveReportsItems.get(i).getVacationNo());
                    strings.add(leaveReportsItems.get(i).getFromDate());
                    strings.add(leaveReportsItems.get(i).getToDate());
                    strings.add(leaveReportsItems.get(i).getNoOfDays());
                    strings.add(leaveReportsItems.get(i).getBalance());
                    strings.add(leaveReportsItems.get(i).getReason());

                    // The 14 strings above follow header order, so any change to one list must be
                    // mirrored in the other.
                    columnData.add(strings);
                }
                // columnData is the adapter's own list, so this notification is all the grid needs
                // to redraw.
                customGridData.notifyDataSetChanged();


            }
            else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }

            // transactionItems is the same list passed in as leaveReportsItems.
            super.onPostExecute(transactionItems);
        }

    }

}
