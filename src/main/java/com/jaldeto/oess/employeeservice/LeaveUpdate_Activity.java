/*
 * Shows one saved leave request for viewing, editing or deletion, loading it from the web service
 * in two chained steps and writing changes back. onCreate reads the document serial, number and
 * approval flag from the intent, builds a two-tab pager and starts GetLeaveDetailsBySerial, which
 * fills header fields and refills the static GlobalVar.leaveValues list with the detail rows. On
 * success that task starts LeaveDetails, which loads lookup lists, names the rows, binds the
 * fragments' widgets and fills the grid. Update and both kinds of delete each run in their own
 * AsyncTask, report through the shared ErrNo and ErrMsg fields and close the screen on success.
 */
package com.jaldeto.oess.employeeservice;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.Toast;

import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.FragmentCommunicator;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.gen.LeavePagerAdapter;
import com.jaldeto.oess.gen.Utilities;
import com.jaldeto.oess.grid.CustomGridData;
import com.jaldeto.oess.model.InsertLeaveItem;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all screen state; the nested AsyncTasks read and write these fields directly, so the
 * fields carry results from background work to the UI thread.
 */
public class LeaveUpdate_Activity extends BaseActivity {
    GlobalVar globalVar;
    TabLayout leaveTabLayout;
    ViewPager leavePager;
    LeavePagerAdapter leavePagerAdapter;
    /**
     * Receives the deleted row position after a single-row delete; it is public and gets no value
     * in this class, so it must be set from outside before DeleteLeaveByseqId succeeds.
     */
    public FragmentCommunicator fragmentCommunicator;
    Fragment leaveDetailsFragment;
    Fragment leaveRecordsFragment;
    /**
     * Document serial from the DocSrl extra; it keys the detail load and is sent as DOC_SRL in
     * every update and delete payload.
     */
    String SerialNo;
    EditText ed_docNo, ed_docDate, ed_description;
    GridView gridView;
    Spinner sp_type, sp_altemp1, sp_altemp2, sp_altemp3;
    /**
     * Status shared by every task: 0 is success, 1001 shows ErrMsg, 10, 50 and 100 show the server
     * error text, 1002 shows the connection error text, and any other value shows nothing. Each
     * service method first sets 1001, so a failure before its last step leaves a non-zero status.
     */
    int ErrNo = 0;
    String ErrMsg = "no data";
    /**
     * Values of the open document; typeno and the altempno fields are also rewritten by the
     * spinner listeners, so at update time they hold the user's current choices.
     */
    String docNO = "", typeName = "", typeno = "", altempName1 = "", altempno1 = "", altempName2 = "", altempno2 = "", altempName3 = "", altempno3 = "",
            docDate = "", empno = "", docDesc = "";

    /**
     * Parallel lists: the names feed a spinner and the same index in the matching id list gives
     * the code that is stored. The second and third pairs are rebuilt from the first by the
     * cascade listeners.
     */
    ArrayList<String> typenames = new ArrayList<>();
    ArrayList<String> typenos = new ArrayList<>();
    ArrayList<String> altempnames = new ArrayList<>();
    ArrayList<String> altempids = new ArrayList<>();
    ArrayList<String> altempnames2 = new ArrayList<>();
    ArrayList<String> altempids2 = new ArrayList<>();
    ArrayList<String> altempnames3 = new ArrayList<>();
    ArrayList<String> altempids3 = new ArrayList<>();
    /**
     * Lists parsed by LeaveDetails in the background; onPostExecute copies them into the lists
     * above on the UI thread.
     */
    ArrayList<String> loadedTypenames = new ArrayList<>(), loadedTypenos = new ArrayList<>(),
            loadedAltempnames = new ArrayList<>(), loadedAltempids = new ArrayList<>();
    /**
     * Approval state from the approved extra: "0" allows editing, "1" and "2" give a read-only
     * view with refresh, and any other value shows no options menu.
     */
    String approvedflag = "";


    /**
     * Grid rows, one list of six strings per leave item in column order.
     */
    ArrayList<List<String>> columnData = new ArrayList<>();
    List<String> ListColumnData = new ArrayList<>();
    /**
     * Row heights in pixels; LeaveDetails replaces the defaults with a tenth of the screen height.
     */
    int col_HeightHeader = 80;
    int col_HeightData = 80;
    int gridColumnCount = 6;
    /**
     * Allocated in LeaveDetails.onPostExecute with gridColumnCount entries;
     * prepareGridColumnsWidth needs them allocated first.
     */
    int[] headerCellsWidth;
    int[] headerCellsIndex;
    int gridColumnWidth = 0;
    /**
     * Column positions inside each row list and inside headerCellsWidth; they must match the order
     * in which LeaveDetails fills each row.
     */
    int c_vac_name = 0;
    int c_fromdate = 1;
    int c_to_Date = 2;
    int c_noofDays = 3;
    int c_deserved_bal = 4;
    int c_desc = 5;
    CustomGridData customGridData;

    /**
     * Position of the grid row last long-pressed; set before the context menu opens and read by
     * the row delete and row update actions.
     */
    int rowId = 0;

    String Defaultlang = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() must be non-null here; the three extras give the serial used for loading,
        // the document number shown and the approval flag.
        SerialNo = getIntent().getExtras().getString("DocSrl");
        docNO = getIntent().getExtras().getString("DocNo");
        approvedflag = getIntent().getExtras().getString("approved");
        Log.d("approvedflag", approvedflag);
        globalVar = new GlobalVar(this);
        Defaultlang = Locale.getDefault().getLanguage();
        globalVar.getlangValue(Defaultlang);

        setContentView(R.layout.activity_leaverequest);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.title_leave_update);
        // This replaces the title set just above, so only the approval flag decides which title
        // shows.
        if (approvedflag.equals("0")) {
            getSupportActionBar().setTitle(R.string.title_leave_update);
        } else {
            getSupportActionBar().setTitle(R.string.mnu_leave);
        }


        leaveTabLayout = (TabLayout) findViewById(R.id.leave_tab);
        // Tab 0 is details and tab 1 is records; the update check and LeaveDetails both rely on
        // this order.
        leaveTabLayout.addTab(leaveTabLayout.newTab().setText(getResources().getString(R.string.title_leave_details)));
        leaveTabLayout.addTab(leaveTabLayout.newTab().setText(getResources().getString(R.string.title_leaveRecords)));
        leaveTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        leavePager = (ViewPager) findViewById(R.id.leavePager);
        leavePagerAdapter = new LeavePagerAdapter(getSupportFragmentManager());
        leavePager.setAdapter(leavePagerAdapter);
        // The two listeners keep tab and page in step both ways: swiping moves the tab, tapping a
        // tab moves the page.
        leavePager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(leaveTabLayout));
        leaveTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                leavePager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // Starts the load chain; LeaveDetails runs only if this first request ends with status 0.
        GetLeaveDetailsBySerial getLeaveDetailsBySerial = new GetLeaveDetailsBySerial();
        getLeaveDetailsBySerial.execute();


    }

    /**
     * Replaces the locale on the current Resources configuration and reapplies it with the same
     * display metrics, so later resource lookups use lang.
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
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = false;
        // Flag "0" inflates the add and update menus, "1" or "2" only the refresh menu; returning
        // false for any other value hides the options menu.
        if (approvedflag.equals("0")) {
            Log.d("hided", "show options Menu");
            getMenuInflater().inflate(R.menu.add_menu, menu);
            getMenuInflater().inflate(R.menu.updatemenu, menu);
            result = true;
        } else if (approvedflag.equals("1") || approvedflag.equals("2")) {
            getMenuInflater().inflate(R.menu.refresh_menu, menu);
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            // Refresh reruns the same two-step load that onCreate starts.
            case R.id.refresh:
                GetLeaveDetailsBySerial getLeaveDetailsBySerial = new GetLeaveDetailsBySerial();
                getLeaveDetailsBySerial.execute();
                break;
            case R.id.add: {
                Intent addIntent = new Intent(this, LeaveAdd_Activity.class);
                startActivity(addIntent);
                break;
            }
            // Deletes the whole document by serial, but only from the positive button of the
            // confirmation dialog.
            case R.id.delete: {
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.msg_deleted));
                builder.setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DeleteLeaveData deleteLeaveData = new DeleteLeaveData();
                        deleteLeaveData.execute();
                    }
                });
                builder.setNegativeButton(getString(R.string.btn_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
            }
            case R.id.update:
                // Needs ed_description, which is bound only after LeaveDetails succeeds. A blank
                // description marks the field with an error; an empty leave list shows a toast and
                // turns the pager to the records tab; only when both pass is the update sent.
                if (ed_description == null) {
                    break;
                }
                if (ed_description.getText().toString().trim().length() == 0) {
                    ed_description.setError(getResources().getString(R.string.msg_Enter_Desc));
                } else if (GlobalVar.leaveValues.size() == 0) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_noValues), Toast.LENGTH_LONG).show();
                    leavePager.setCurrentItem(1);
                } else {
                    UpdateLeaveDetails updateLeaveDetails = new UpdateLeaveDetails();
                    updateLeaveDetails.execute();
                }
                break;
        }
        // Every branch falls through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on the background thread. Fetches the document by serial, copies header values into
     * fields and refills GlobalVar.leaveValues with one InsertLeaveItem per row, with dates passed
     * through globalVar.changeFormat. ErrNo becomes 0 only after every row is added; a missing
     * required key throws JSONException, which the caller turns into status 10.
     */
    private void leaveDetailsBySerial() throws JSONException {
        ErrNo = 1001;
        ErrMsg = "";
        WsPublicVar wsPublicVar = new WsPublicVar(this);
        String MethodsUrl = wsPublicVar.getLeavedetailsBySerial(SerialNo);
        Log.d("GetLeave", MethodsUrl);
        ServiceHandler sh = new ServiceHandler(this);
        // Making a request to url and getting response
        String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
        // The NoConnect marker ends in status 1002; any other body is parsed as JSON.
        if (jsonStr != null && !jsonStr.equals("NoConnect")) {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONObject jsonObject = jsonObj.getJSONObject("Vacations_Details");


            JSONObject vacationMaster = jsonObject.getJSONObject("Vacation_Master");
            typeno = vacationMaster.getString("TYP_NO");
            docDate = vacationMaster.getString("DOC_DATE");
            empno = vacationMaster.getString("EMP_NO");
            // optString gives an empty string when the reason is missing, so a missing or empty
            // reason shows as a dash.
            if (vacationMaster.optString("HLDY_RSON").isEmpty()) {
                docDesc = "-";
            } else {
                docDesc = vacationMaster.getString("HLDY_RSON");
            }
            // Each alternate is optional: when its key is missing the exception is swallowed and
            // the field keeps its previous value, which starts as an empty string.
            try {
                altempno1 = vacationMaster.getString("EMP_NO_ALTRV1");

            } catch (Exception e) {

            }
            try {
                altempno2 = vacationMaster.getString("EMP_NO_ALTRV2");

            } catch (Exception e) {

            }
            try {
                altempno3 = vacationMaster.getString("EMP_NO_ALTRV3");
            } catch (Exception e) {

            }


            // Here HOLIDAY_Details holds the document's own leave rows, unlike the same key in
            // leaveDetails, which lists holiday types.
            JSONArray holidayJsonArray = jsonObject.getJSONArray("HOLIDAY_Details");
            GlobalVar.leaveValues.clear();
            for (int i = 0; i < holidayJsonArray.length(); i++) {
                JSONObject holidayJson = holidayJsonArray.getJSONObject(i);
                String noofDays = holidayJson.getString("DUR_DAY");
                String holidayBal = holidayJson.getString("HLDY_BLNC_DSRV_NOW");

                String reason = holidayJson.getString("DOC_DSC_DTL");
                String docnum = holidayJson.getString("DOC_NO");
                String vacno = holidayJson.getString("HLDY_NO");
                String fromDate = holidayJson.getString("F_DATE");
                String toDate = holidayJson.getString("T_DATE");
                String dosequence = holidayJson.getString("DOC_SEQ");
                // leaveDetails later sets each item's name through setVacname by matching
                // getVacno, so that load has to follow this one.
                GlobalVar.leaveValues.add(new InsertLeaveItem("", vacno, globalVar.changeFormat(fromDate), globalVar.changeFormat(toDate), noofDays, holidayBal, reason, dosequence, "", docnum));
            }
            ErrNo = 0;
        } else if (jsonStr.equals("NoConnect")) {
            ErrNo = 1002;
        } else {
            ErrNo = 1002;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Items are added only for flag "0", so other states get an empty menu. The item ids 0 and
        // 1 are what onContextItemSelected tests.
        if (approvedflag.equals("0")) {
            menu.setHeaderTitle(getResources().getString(R.string.context_menu));
            menu.add(0, 0, 0, getString(R.string.mnu_delete));
            menu.add(0, 1, 0, getString(R.string.mnu_updateData));
        }

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // Delete from the row menu: when the document has a single row the whole document is
        // deleted by serial, otherwise only the row at rowId is deleted by its sequence.
        if (item.getItemId() == 0) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.msg_deleted));
            builder.setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The row count is read when the user confirms, not when the menu opened.
                    if (GlobalVar.leaveValues.size() == 1) {
                        DeleteLeaveData deleteLeaveData = new DeleteLeaveData();
                        deleteLeaveData.execute();
                        Log.d("Deleted", "Single" + GlobalVar.leaveValues.get(rowId).getDocsequence());
                    } else {

                        DeleteLeaveByseqId deleteLeaveByseqId = new DeleteLeaveByseqId();
                        deleteLeaveByseqId.execute();
                        Log.d("Delete", "Multiple");
                    }


                }
            });
            builder.setNegativeButton(getString(R.string.btn_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } else if (item.getItemId() == 1) {
            // Opens LeaveRecordUpdate_Activity with the row position as RecordVAlue and status
            // update.
            Intent recordUpdate = new Intent(this, LeaveRecordUpdate_Activity.class);
            recordUpdate.putExtra("RecordVAlue", rowId);
            recordUpdate.putExtra("status", "update");
            startActivity(recordUpdate);
        }
        // Returns true for every item, marking the selection handled.
        return true;
    }

    /**
     * Stores one column's pixel width, records the column's own index at the same slot and adds
     * the width to the running total; both arrays must already be allocated.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth += ColWidth;

    }

    /**
     * Binds the second alternate spinner to altempnames2, preselects the entry matching altempno2
     * and wires the cascade to the third spinner. The preselection takes the last matching index
     * and stays at 0 when nothing matches; an empty list skips setSelection.
     */
    public void altemp2() {

        final ArrayAdapter<String> altempAdapter2 = new ArrayAdapter<String>(this, R.layout.spinner_item, altempnames2);
        altempAdapter2.setDropDownViewResource(R.layout.spinner_dropdownitem);
        sp_altemp2.setAdapter(altempAdapter2);
        int altempd2 = 0;
        for (int i = 0; i < altempids2.size(); i++) {
            if (altempids2.get(i).equals(altempno2)) {
                altempd2 = i;
            }
        }

        if (altempids2.size() > 0) {
            sp_altemp2.setSelection(altempd2);
        }
        sp_altemp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                altempno2 = altempids2.get(i);
                // A blank id means the placeholder at index 0 was chosen, so the third list is
                // left unchanged.
                if (altempno2.trim().length() != 0) {
                    // Builds the third list as the second minus the chosen person, with a new
                    // placeholder label at index 0. Example: ids ["", A, C] with A chosen at index
                    // 1 give ["", C]. Names and ids are removed at the chosen index, so they
                    // stay paired even with two equal names.
                    altempnames3.clear();
                    altempnames3.addAll(altempnames2);
                    altempnames3.set(0, getResources().getString(R.string.tv_alteremp3));
                    altempnames3.remove(i);
                    altempids3.clear();
                    altempids3.addAll(altempids2);
                    altempids3.set(0, "");
                    altempids3.remove(i);
                    altemp3();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Binds the third spinner to altempnames3 and preselects the last entry whose id equals
     * altempno3, or 0 when none does; a choice here only updates altempno3, since no further
     * spinner depends on it.
     */
    public void altemp3() {
        final ArrayAdapter<String> altempAdapter3 = new ArrayAdapter<String>(this, R.layout.spinner_item, altempnames3);
        altempAdapter3.setDropDownViewResource(R.layout.spinner_dropdownitem);
        sp_altemp3.setAdapter(altempAdapter3);
        int altempd3 = 0;
        for (int i = 0; i < altempids3.size(); i++) {
            if (altempids3.get(i).equals(altempno3)) {
                altempd3 = i;
            }
        }
        if (altempids3.size() > 0) {
            sp_altemp3.setSelection(altempd3);
        }
        sp_altemp3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                altempno3 = altempids3.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }


    /**
     * Runs on the background thread after leaveDetailsBySerial has filled GlobalVar.leaveValues.
     * Loads leave types, alternate employees and holiday types for the employee, year, branch and
     * language flag held by globalVar, then names each leave row by its holiday number.
     */
    private void leaveDetails() throws JSONException {
        ErrNo = 1001;
        ErrMsg = "";
        WsPublicVar wsPublicVar = new WsPublicVar(this);
        String MethodsUrl = wsPublicVar.GetLeaveDetails(globalVar.getEmpno(""), globalVar.getYear(""), globalVar.getBrnach(""), globalVar.getLangFlag(""));
        Log.d("GetLeave", MethodsUrl);
        ServiceHandler sh = new ServiceHandler(this);
        // Making a request to url and getting response
        String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
        if (jsonStr != null && !jsonStr.equals("NoConnect")) {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONObject jsonObject = jsonObj.getJSONObject("Vacations_Details");

            //To fetch CODE_Details array From JSON
            JSONArray typeNoJsonArray = jsonObject.getJSONArray("CODE_Details");
            // Both lists start fresh together so their indexes stay paired.
            loadedTypenames = new ArrayList<>();
            loadedTypenos = new ArrayList<>();

            for (int i = 0; i < typeNoJsonArray.length(); i++) {
                JSONObject json = typeNoJsonArray.getJSONObject(i);
                typeName = json.getString("CODE_NM");
                loadedTypenames.add(typeName);
                loadedTypenos.add(json.getString("CODE_NO"));

            }

            //To fetch ALT_EMP_Details array From JSON
            JSONArray alt_emp_details = jsonObject.getJSONArray("ALT_EMP_Details");
            loadedAltempnames = new ArrayList<>();
            loadedAltempids = new ArrayList<>();
            // Index 0 is a placeholder with a blank id; the spinner listeners treat a blank id as
            // no alternate chosen.
            loadedAltempnames.add("Alternative Emp1");
            loadedAltempids.add("");
            for (int i = 0; i < alt_emp_details.length(); i++) {

                JSONObject jsonObject1 = alt_emp_details.getJSONObject(i);
                String entityName = jsonObject1.getString("EMP_NM");
                String entityNO = jsonObject1.getString("EMP_NO");
                loadedAltempnames.add(entityName);
                loadedAltempids.add(entityNO);

            }
            //To fetch HOLIDAY_Details array from json
            JSONArray holidaytypesArray = jsonObject.getJSONArray("HOLIDAY_Details");
            GlobalVar.holidayNames.clear();
            GlobalVar.holidayNos.clear();
            for (int i = 0; i < holidaytypesArray.length(); i++) {
                JSONObject holidayJSon = holidaytypesArray.getJSONObject(i);
                String holidayName = "";
                // A missing name is logged and stored as an empty string so holidayNames stays
                // aligned with holidayNos.
                try {
                    holidayName = holidayJSon.getString("HLDY_NM");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String holidayNo = holidayJSon.getString("HLDY_NO");
                GlobalVar.holidayNames.add(holidayName);
                GlobalVar.holidayNos.add(holidayNo);

            }
            //To Set vacation_NM Using Vacation_No


            for (int i = 0; i < GlobalVar.holidayNos.size(); i++) {
                for (int j = 0; j < GlobalVar.leaveValues.size(); j++) {
                    if (GlobalVar.leaveValues.get(j).getVacno().trim().equals(GlobalVar.holidayNos.get(i).trim())) {
                        GlobalVar.leaveValues.get(j).setVacname(GlobalVar.holidayNames.get(i));

                    }

                }

            }
            ErrNo = 0;
        } else if (jsonStr.equals("NoConnect")) {
            ErrNo = 1002;
        } else {
            ErrNo = 1002;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The leave rows and holiday lists live in static GlobalVar fields that outlive this
        // activity, so they are cleared here to keep this document's rows from reaching the next
        // screen.
        GlobalVar.leaveValues.clear();
        GlobalVar.holidayNames.clear();
        GlobalVar.holidayNos.clear();
    }

    /**
     * Second load step: shows a blocking spinner, runs leaveDetails in the background, then binds
     * the fragment widgets and fills the grid, text fields and spinners on the UI thread.
     */
    class LeaveDetails extends AsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(LeaveUpdate_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                leaveDetails();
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
            progressDialog.dismiss();
            if (ErrNo == 0) {
                // Relies on the fragment manager listing the details fragment at 0 and the records
                // fragment at 1, both with views already created.
                leaveRecordsFragment = getSupportFragmentManager().getFragments().get(1);
                leaveDetailsFragment = getSupportFragmentManager().getFragments().get(0);
                typenames.clear();
                typenames.addAll(loadedTypenames);
                typenos.clear();
                typenos.addAll(loadedTypenos);
                altempnames.clear();
                altempnames.addAll(loadedAltempnames);
                altempids.clear();
                altempids.addAll(loadedAltempids);

                ed_docNo = (EditText) leaveDetailsFragment.getView().findViewById(R.id.laf_et_docno);
                ed_docDate = (EditText) leaveDetailsFragment.getView().findViewById(R.id.laf_et_docdate);
                ed_description = (EditText) leaveDetailsFragment.getView().findViewById(R.id.laf_et_reason);
                sp_type = (Spinner) leaveDetailsFragment.getView().findViewById(R.id.sp_laf_type);
                sp_altemp1 = (Spinner) leaveDetailsFragment.getView().findViewById(R.id.sp_laf_alteremp1);
                sp_altemp2 = (Spinner) leaveDetailsFragment.getView().findViewById(R.id.sp_laf_alteremp2);
                sp_altemp3 = (Spinner) leaveDetailsFragment.getView().findViewById(R.id.sp_laf_alteremp3);

                gridView = (GridView) leaveRecordsFragment.getView().findViewById(R.id.leavedata);
                // Registering the grid makes a long press open the menu built in
                // onCreateContextMenu.
                registerForContextMenu(gridView);
                gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        rowId = position;
                        // Returning false leaves the long press unconsumed so the context menu
                        // still opens, with rowId already set.
                        return false;
                    }
                });
                // Builds one six-string row per leave item in the order of the c_ column indexes;
                // the first column shows the vacation name from getVacname.
                columnData.clear();
                for (int i = 0; i < GlobalVar.leaveValues.size(); i++) {
                    ListColumnData = new ArrayList<String>();
                    InsertLeaveItem insertLeaveItem = GlobalVar.leaveValues.get(i);
                    ListColumnData.add(insertLeaveItem.getVacname());
                    ListColumnData.add(insertLeaveItem.getFromDate());
                    ListColumnData.add(insertLeaveItem.getToDate());
                    ListColumnData.add(insertLeaveItem.getNoOfDays());
                    ListColumnData.add(insertLeaveItem.getHolidayBalance());
                    ListColumnData.add(insertLeaveItem.getReason());
                    columnData.add(ListColumnData);

                }


                //*** Set Dynamic Column Width
                headerCellsWidth = new int[gridColumnCount];
                headerCellsIndex = new int[gridColumnCount];

                // Sizes come from the screen's pixel dimensions with integer division. Rows get a
                // tenth of the height: 1920 gives 192. Column shares add up to 202 percent of the
                // width, so the grid is about twice the screen wide: a width of 1080 gives 378,
                // 324, 324, 324, 345 and 486, 2181 in total.
                Display display = getWindowManager().getDefaultDisplay();
                int width = display.getWidth();  // deprecated
                int height = display.getHeight();
                col_HeightData = (height * 10) / 100;
                col_HeightHeader = (height * 10) / 100;
                prepareGridColumnsWidth(c_vac_name, (width * 35) / 100);
                prepareGridColumnsWidth(c_fromdate, (width * 30) / 100);
                prepareGridColumnsWidth(c_to_Date, (width * 30) / 100);
                prepareGridColumnsWidth(c_noofDays, (width * 30) / 100);
                prepareGridColumnsWidth(c_deserved_bal, (width * 32) / 100);
                prepareGridColumnsWidth(c_desc, (width * 45) / 100);


                // CustomGridData draws the rows using the per-column widths and indexes and the
                // data row height.
                customGridData = new CustomGridData(LeaveUpdate_Activity.this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
                gridView.setAdapter(customGridData);

                ed_docNo.setText(docNO);
                ed_docDate.setText(docDate);
                ed_description.setText(docDesc);

                // The type spinner preselects the last index whose code equals typeno, staying at
                // 0 when none match; later choices write the chosen code back to typeno, which the
                // update sends.
                ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(LeaveUpdate_Activity.this, R.layout.spinner_item, typenames);
                typeAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                sp_type.setAdapter(typeAdapter);
                int typeNo = 0;
                for (int i = 0; i < typenos.size(); i++) {
                    if (typenos.get(i).equals(typeno)) {
                        typeNo = i;
                    }
                }
                if (typenos.size() > 0) {
                    sp_type.setSelection(typeNo);
                }
                sp_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        typeno = typenos.get(i);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });


                // The first alternate spinner drives the cascade: picking a real person rebuilds
                // the second list without that person, clears the third list and its name, and
                // rebinds both spinners.
                final ArrayAdapter<String> altempAdapter1 = new ArrayAdapter<String>(LeaveUpdate_Activity.this, R.layout.spinner_item, altempnames);
                altempAdapter1.setDropDownViewResource(R.layout.spinner_dropdownitem);

                sp_altemp1.setAdapter(altempAdapter1);
                int altempd1 = 0;
                for (int i = 0; i < altempids.size(); i++) {
                    if (altempids.get(i).equals(altempno1)) {
                        altempd1 = i;
                    }
                }
                if (altempids.size() > 0) {
                    sp_altemp1.setSelection(altempd1);
                }
                sp_altemp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        altempno1 = altempids.get(i);

                        if (altempno1.trim().length() != 0) {

                            // Example: ids ["", A, B, C] with B chosen at index 2 give a second
                            // list ["", A, C], with the placeholder label replaced by the
                            // tv_alteremp2 string.
                            altempnames2.clear();
                            altempnames2.addAll(altempnames);
                            altempnames2.set(0, getResources().getString(R.string.tv_alteremp2));
                            altempnames2.remove(i);
                            altempids2.clear();
                            altempids2.addAll(altempids);
                            altempids2.set(0, "");
                            altempids2.remove(i);
                            altempName2 = "";
                            altempnames3.clear();
                            altempids3.clear();
                            altempName3 = "";
                            // altemp3 is rebound here with the cleared lists, so the third spinner
                            // stays empty until the second spinner's listener fills it.
                            altemp2();
                            altemp3();

                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                // Any flag other than "0" leaves the loaded values visible but locks every
                // editable field.
                if (!approvedflag.equals("0")) {
                    ed_docNo.setEnabled(false);
                    sp_type.setEnabled(false);
                    sp_altemp1.setEnabled(false);
                    sp_altemp2.setEnabled(false);
                    sp_altemp3.setEnabled(false);
                    ed_description.setEnabled(false);
                }


            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                //Server error or Exception error
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(s);
        }
    }


    /**
     * Sends every row in GlobalVar.leaveValues back to the service together with the current
     * header choices.
     */
    class UpdateLeaveDetails extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        String itypeno = "", idocno = "", idocDate = "", iReason = "", iempno = "", iholidayRsn = "", iuid = "", altemp1 = "", altemp2 = "", altemp3 = "",
                iholidayno = "", ibalDeservednow = "", fromdate = "", todate = "", durdays = "", ibrusr = "", ibrno = "", currDate = "", iyear = "", Yr_No = "", Prd_No = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(LeaveUpdate_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            // Header values are read in onPreExecute on the UI thread, because Android widgets
            // must not be touched from doInBackground.
            itypeno = typeno;
            idocno = ed_docNo.getText().toString();
            // The document date sent comes from globalVar.getDate(), while the loaded docDate only
            // supplies the year and period.
            idocDate = globalVar.getDate();
            iReason = ed_description.getText().toString();
            iempno = globalVar.getEmpno("");
            iuid = globalVar.getUserId("");
            altemp1 = altempno1;
            altemp2 = altempno2;
            altemp3 = altempno3;
            ibrusr = globalVar.getAccountantUnit("");
            ibrno = globalVar.getBrnach("");
            iyear = globalVar.getYear("");
            // docDate must contain at least one hyphen: a value A-B-C gives Yr_No A and Prd_No B,
            // and a value with none throws on newVal[1].
            String[] newVal = docDate.split("-");
            Yr_No = newVal[0];
            Prd_No = newVal[1];
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... strings) {
            try {
                updateLeaveData();
            } catch (JSONException je) {
                ErrNo = 10;
                ErrMsg = je.getMessage();
            } catch (Exception e) {
                ErrNo = 1001;
                ErrMsg = e.getMessage();
            }
            return null;
        }

        /**
         * Builds one JSON object per row that repeats the header values, wraps them as
         * VACATION_DTLS and posts them; ErrNo then comes from the integer err_no inside the Result
         * object of the reply.
         */
        private void updateLeaveData() throws JSONException, Exception {
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(LeaveUpdate_Activity.this);
            JSONObject object = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject connectionPara = new JSONObject();
            for (int i = 0; i < GlobalVar.leaveValues.size(); i++) {
                InsertLeaveItem insertLeaveItem = GlobalVar.leaveValues.get(i);
                JSONObject insertJson = new JSONObject();
                insertJson.put("TYP_NO", typeno);
                // Hyphens in the date become slashes before sending.
                insertJson.put("DOC_DATE", idocDate.replaceAll("-", "/"));
                insertJson.put("DOC_DSC", iReason);
                insertJson.put("EMP_NO", iempno);
                insertJson.put("HLDY_RSON", insertLeaveItem.getReason());
                insertJson.put("AUID", globalVar.getUserId(""));
                insertJson.put("USERID", ibrusr);
                insertJson.put("BR_NO", ibrno);
                insertJson.put("BR_YEAR", iyear);
                insertJson.put("EMP_NO_ALTRV1", altemp1);
                insertJson.put("EMP_NO_ALTRV2", altemp2);
                insertJson.put("EMP_NO_ALTRV3", altemp3);
                insertJson.put("HLDY_NO", insertLeaveItem.getVacno());
                // The same balance value is sent under both balance keys.
                insertJson.put("HLDY_BLNC_DSRV_NOW", insertLeaveItem.getHolidayBalance());
                insertJson.put("HLDY_BLNC", insertLeaveItem.getHolidayBalance());
                insertJson.put("F_DATE", insertLeaveItem.getFromDate());
                insertJson.put("T_DATE", insertLeaveItem.getToDate());
                insertJson.put("DUR_DAY", insertLeaveItem.getNoOfDays());
                // Rows without their own document number fall back to the document number from the
                // intent.
                if (insertLeaveItem.getDocNo().trim().length() == 0) {
                    insertJson.put("DOC_NO", docNO);

                } else {
                    insertJson.put("DOC_NO", insertLeaveItem.getDocNo());

                }
                insertJson.put("DOC_SRL", SerialNo);
                insertJson.put("DOC_SEQ", insertLeaveItem.getDocsequence());
                insertJson.put("MONTH", Prd_No);
                insertJson.put("YEAR", Yr_No);
                jsonArray.put(insertJson);

            }

            connectionPara.put("VACATION_DTLS", jsonArray);
            Log.d("postPaylload", connectionPara.toString());
            String MethodsUrl = wsPublicVar.updateLeaveData();
            Log.d("Maqsood", MethodsUrl);
            ServiceHandler sh = new ServiceHandler(LeaveUpdate_Activity.this);
            // Making a request to url and getting response
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionPara.toString());
            Log.d("jsonStr", jsonStr);
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                // A non-numeric err_no throws NumberFormatException, which doInBackground maps to
                // 1001.
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());

                Log.d("Number", "" + ErrNo);

            } else if (jsonStr.equals("NoConnect")) {
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            // On success the UpdateMyRequest flag is committed synchronously and the shared rows
            // cleared before the screen closes.
            if (ErrNo == 0) {
                SharedPreferences sharedPreferences = LeaveUpdate_Activity.this.getSharedPreferences("UpdateMyRequest", LeaveUpdate_Activity.this.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("update", true);
                editor.commit();
                GlobalVar.leaveValues.clear();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_updated_successfully), Toast.LENGTH_SHORT).show();
                LeaveUpdate_Activity.this.finish();

            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                //Server error or Exception error
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }

            super.onPostExecute(aVoid);
        }
    }


    /**
     * First load step; on success it starts LeaveDetails, which must come second because naming
     * the rows needs GlobalVar.leaveValues already filled.
     */
    class GetLeaveDetailsBySerial extends AsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(LeaveUpdate_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(Void... voids) {
            try {
                leaveDetailsBySerial();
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
            progressDialog.dismiss();
            if (ErrNo == 0) {
                LeaveDetails leaveDetails = new LeaveDetails();
                leaveDetails.execute();
            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                //Server error or Exception error
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(s);
        }
    }


    /**
     * Deletes one row, identified by the document serial and the DOC_SEQ of the row at rowId, then
     * on success passes rowId to fragmentCommunicator and closes the screen.
     */
    class DeleteLeaveByseqId extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(LeaveUpdate_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                deleteLeaveDatasequence();
            } catch (JSONException je) {
                ErrNo = 10;
                ErrMsg = je.getMessage();
            } catch (Exception e) {
                ErrNo = 1001;
                ErrMsg = e.getMessage();
            }
            return null;
        }

        private void deleteLeaveDatasequence() throws JSONException, Exception {
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(LeaveUpdate_Activity.this);
            JSONObject insertJson = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject connectionPara = new JSONObject();
            insertJson.put("DOC_SRL", SerialNo);
            // rowId must still point at the row chosen in the context menu; it indexes
            // GlobalVar.leaveValues directly.
            insertJson.put("DOC_SEQ", GlobalVar.leaveValues.get(rowId).getDocsequence());
            jsonArray.put(insertJson);
            Log.d("Permissionpayload", jsonArray.toString());
            connectionPara.put("VACATION_DTLS", jsonArray);
            Log.d("postPaylload", connectionPara.toString());
            String MethodsUrl = wsPublicVar.deleteLeaveDataSequence();
            Log.d("Maqsood", MethodsUrl);
            ServiceHandler sh = new ServiceHandler(LeaveUpdate_Activity.this);
            // Making a request to url and getting response
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionPara.toString());
            Log.d("jsonStr", jsonStr);
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
                Log.d("Number", "" + ErrNo);
            } else if (jsonStr.equals("NoConnect")) {
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            if (ErrNo == 0) {
                // fragmentCommunicator is called before the toast and finish, so it must be set
                // for this path to complete.
                fragmentCommunicator.passDataToFragment(rowId + "");
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_deleted_successfully), Toast.LENGTH_SHORT).show();
                LeaveUpdate_Activity.this.finish();

            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                //Server error or Exception error
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }

            super.onPostExecute(aVoid);
        }

    }

    /**
     * Deletes the whole document by posting only its serial; used by the options menu and by the
     * row menu when one row remains.
     */
    class DeleteLeaveData extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(LeaveUpdate_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                deleteLeaveData();
            } catch (JSONException je) {
                ErrNo = 10;
                ErrMsg = je.getMessage();
            } catch (Exception e) {
                ErrNo = 1001;
                ErrMsg = e.getMessage();
            }
            return null;
        }

        private void deleteLeaveData() throws JSONException, Exception {
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(LeaveUpdate_Activity.this);
            JSONObject insertJson = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject connectionPara = new JSONObject();
            insertJson.put("DOC_SRL", SerialNo);
            jsonArray.put(insertJson);
            Log.d("Permissionpayload", jsonArray.toString());
            connectionPara.put("VACATION_DTLS", jsonArray);
            Log.d("postPaylload", connectionPara.toString());
            String MethodsUrl = wsPublicVar.deleteLeaveData();
            Log.d("Maqsood", MethodsUrl);
            ServiceHandler sh = new ServiceHandler(LeaveUpdate_Activity.this);
            // Making a request to url and getting response
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionPara.toString());
            Log.d("jsonStr", jsonStr);
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
                Log.d("Number", "" + ErrNo);
            } else if (jsonStr.equals("NoConnect")) {
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            // Success sets the same UpdateMyRequest flag as an update does, then closes the
            // screen.
            if (ErrNo == 0) {
                SharedPreferences sharedPreferences = LeaveUpdate_Activity.this.getSharedPreferences("UpdateMyRequest", LeaveUpdate_Activity.this.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("update", true);
                editor.commit();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_deleted_successfully), Toast.LENGTH_SHORT).show();
                LeaveUpdate_Activity.this.finish();

            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                //Server error or Exception error
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(aVoid);
        }

    }

    @Override
    public void onBackPressed() {
        // Back handling, including the home button, is delegated to Utilities.onBackPressed.
        Utilities.onBackPressed(this);
    }
}
