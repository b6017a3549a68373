/*
 * Shows one employee trust clearance document for viewing or editing, loaded by serial number,
 * across two tabs: the clearance header and its detail records. TrustDetailsbySerial fetches the
 * document and fills the activity's fields and lists, then binds them to views taken from the
 * pager's two fragments. The detail records live in the static GlobalVar.trustValues list, which
 * add, update and delete flows and the records fragment all read. UpdateTrustDetails,
 * DeleteTrustData and DeleteTrustByseqId send changes back, and all tasks report through the
 * shared ErrNo and ErrMsg fields. The "approved" extra decides whether the document can be
 * changed.
 */
package com.jaldeto.oess.employeeservice;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.FragmentCommunicator;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.gen.TrustClearanceAdapter;
import com.jaldeto.oess.gen.Utilities;
import com.jaldeto.oess.grid.CustomGridData;
import com.jaldeto.oess.grid.CustomGridHeader;
import com.jaldeto.oess.model.InsertTrustRecord;
import com.jaldeto.oess.model.TrustDocReference;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits are allowed only when the "approved" extra is "0"; for other values, fields are disabled
 * and only refresh is offered.
 */
public class TrustClearanceUpdate_Activity extends BaseActivity {

    /**
     * Shared result code written by every background task and read in its onPostExecute. 0 means
     * success, 1001 shows ErrMsg, 10, 50 and 100 show the server error text, and 1002 shows the
     * connection error text.
     */
    int ErrNo = 1;
    String ErrMsg = "no data";

    /**
     * Adapter for whichever grid was filled last, either the reference picker or the records grid.
     */
    CustomGridData customGridData;
    GlobalVar globalVar;
    /**
     * These views belong to the details fragment and stay null until the first fetch reaches
     * onPostExecute, so menu actions that read them need that fetch to have finished.
     */
    EditText ed_docno, ed_docDate, ed_empno, ed_empname, ed_curRate, ed_refno,
            ed_docamount, ed_docdesc, ed_dmydocamtrem, sp_dmydocamt, sp_docnoref;
    /**
     * Document serial taken from the "DocSrl" extra; it is the key for the fetch and for both
     * delete calls.
     */
    String SerialNo;
    Spinner sp_type, sp_cur_code;

    /**
     * typeNames and typeNos are parallel lists, so index i of one matches index i of the other;
     * the type spinner shows the names and stores the matching number in typeno.
     */
    ArrayList<String> typeNames = new ArrayList<>();
    ArrayList<String> typeNos = new ArrayList<>();

    /**
     * Parallel currency lists with one entry per distinct currency name, built in trustDetails.
     */
    ArrayList<String> currencyNames = new ArrayList<>();
    ArrayList<String> currencyCodes = new ArrayList<>();

    /**
     * Three parallel lists from the server's account code array, passed unchanged to the add and
     * record update screens.
     */
    ArrayList<String> accodeTypeNames = new ArrayList<>();
    ArrayList<String> accodeTypeNos = new ArrayList<>();
    ArrayList<String> accodes = new ArrayList<>();


    /**
     * Candidate reference documents for this clearance; refPostion indexes into this list.
     */
    ArrayList<TrustDocReference> docReferences = new ArrayList<>();
    String docNO = "", docDate = "", currencyRate = "";
    /**
     * typeno and currencyCode start as the server's values and then follow the user's spinner
     * choices, which is what the update sends.
     */
    String typeno = "", currencyCode = "", doctypeRef = "", docnoreftype = "";
    String doc_amount = "", doc_desc = "";
    /**
     * Index of the chosen reference. trustDetails sets it to the server's current reference, and a
     * tap in the picker grid replaces it.
     */
    int refPostion = -1;
    CheckBox chk_trstdtl;
    /**
     * Close-trust flag, 1 when the checkbox is checked and 0 otherwise, sent as CLS_TRUST_FLG.
     */
    int checkedFlag = 0;

    GridView gridBill_Main, gridBill_MainHeader, gridView;
    LinearLayout gridForMain;
    int col_HeightHeader = 80;
    int col_HeightData = 80;
    /**
     * Column positions for the detail records grid, six columns in the order the rows are built in
     * onPostExecute.
     */
    int c_rec_no = 0, c_typeno_payment = 1, c_amount = 2, c_description = 3, c_acCode = 4, c_acName = 5;

    /**
     * Per-column pixel widths and indexes given to the grid adapters, filled by
     * prepareGridColumnsWidth.
     */
    int[] headerCellsWidth, headerCellsIndex;

    /**
     * Column positions for the reference picker grid, eight columns matching the order in
     * showGridDialog.
     */
    int c_docno = 0, c_docdate = 1, c_empno = 2, c_empname = 3,
            c_docamt = 4, c_docamtpaid = 5, c_docdesc = 6, c_docsrl = 7;

    /**
     * Starts at 6 for the records grid; showGridDialog sets it to 8 before sizing the header
     * arrays.
     */
    int gridColumnCount = 6;
    int gridColumnWidth = 0;

    /**
     * Each entry of columnHeader and columnData is one list of cell strings handed to the custom
     * grid adapters.
     */
    ArrayList<List<String>> columnHeader = new ArrayList<>();
    ArrayList<List<String>> columnData = new ArrayList<>();
    /**
     * Position of the last long-pressed detail row, used by the context menu actions that follow.
     */
    int rowId = 0;
    TabLayout trustClrncTabLayout;
    ViewPager trustClrncPager;
    TrustClearanceAdapter trustClearanceAdapter;
    String Defaultlang = "";
    String approvedflag = "";
    public FragmentCommunicator fragmentCommunicator;
    /**
     * Fragments looked up by position in the fragment manager after the fetch finishes.
     */
    Fragment trustRecordsFrament, trustDetailsFragment;
    /**
     * Cost centre, project and activity numbers from the fetch; 0 means the server gave none, and
     * the update then sends an empty string.
     */
    int cc_code = 0, pj_no = 0, active_no = 0;


    /**
     * Requires the starting intent to carry DocSrl, DocNo and approved extras. The locale is
     * applied before setContentView so the layout and titles inflate in that language. The load
     * task starts only after the tabs and pager are wired.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getExtras() is called without a check, so the intent must include extras.
        SerialNo = getIntent().getExtras().getString("DocSrl");
        docNO = getIntent().getExtras().getString("DocNo");
        approvedflag = getIntent().getExtras().getString("approved");

        globalVar = new GlobalVar(TrustClearanceUpdate_Activity.this);
        Defaultlang = Locale.getDefault().getLanguage();
        globalVar.getlangValue(Defaultlang);
        setLocale(Locale.getDefault().getLanguage());
        setContentView(R.layout.activity_leaverequest);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        // The title differs between the editable state ("0") and every other state.
        if (approvedflag.equals("0")) {
            getSupportActionBar().setTitle(R.string.title_trustclearanceUpdate);
        } else {
            getSupportActionBar().setTitle(R.string.mnu_Trst_Clr);
        }
        globalVar = new GlobalVar(this);

        // Two tabs, clearance details first and records second; their order must match the pager
        // adapter's pages.
        trustClrncTabLayout = (TabLayout) findViewById(R.id.leave_tab);
        trustClrncTabLayout.addTab(trustClrncTabLayout.newTab().setText(getResources().getString(R.string.title_trustsclearance)));
        trustClrncTabLayout.addTab(trustClrncTabLayout.newTab().setText(getResources().getString(R.string.title_trustsRecords)));

        trustClrncTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        trustClrncPager = (ViewPager) findViewById(R.id.leavePager);
        trustClearanceAdapter = new TrustClearanceAdapter(getSupportFragmentManager());
        trustClrncPager.setAdapter(trustClearanceAdapter);
        // The pager reports swipes to the tabs, and the tab listener below sends taps to the
        // pager, so the two stay in step both ways.
        trustClrncPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(trustClrncTabLayout));

        trustClrncTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                trustClrncPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // Runs the first load. Its onPostExecute binds the fragment views, so it depends on the
        // pager having created both fragments by then.
        TrustDetailsbySerial trustDetailsbySerial = new TrustDetailsbySerial();
        trustDetailsbySerial.execute();
    }

    /**
     * Replaces the locale in the shared Resources configuration, which affects strings resolved
     * afterwards through these resources.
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
     * Returning false for an unknown approved value means no options menu is shown.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean retValue = true;

        if (approvedflag.equals("0")) {
            getMenuInflater().inflate(R.menu.add_menu, menu);
            getMenuInflater().inflate(R.menu.updatemenu, menu);
            retValue = true;
        } else if (approvedflag.equals("1") || approvedflag.equals("2")) {
            getMenuInflater().inflate(R.menu.refresh_menu, menu);
            retValue = true;
        } else {
            retValue = false;
        }
        return retValue;
    }


    /**
     * Home and every other item still reach super after the switch.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            // Add needs both a document amount and a description; the first empty one gets an
            // error marker and the next screen is not opened.
            case R.id.add:
                if (ed_docamount == null) {
                    break;
                }
                if (ed_docamount.getText().toString().trim().length() == 0) {
                    ed_docamount.setError(getResources().getString(R.string.msg_Enter_Value));
                } else if (ed_docdesc.getText().toString().trim().length() == 0) {
                    ed_docdesc.setError(getResources().getString(R.string.msg_Enter_Desc));
                } else {

                    // The next screen receives the account code lists and the current amount; the
                    // new record is expected in GlobalVar.trustValues, which the records grid is
                    // built from.
                    Intent addIntent = new Intent(TrustClearanceUpdate_Activity.this, TrustAddActivity.class);
                    addIntent.putStringArrayListExtra("codesNamesList", accodeTypeNames);
                    addIntent.putStringArrayListExtra("codesNosList", accodeTypeNos);
                    addIntent.putStringArrayListExtra("codesList", accodes);
                    addIntent.putExtra("amount", ed_docamount.getText().toString());
                    startActivity(addIntent);
                }
                break;

            // Deleting from the menu removes the whole document by serial after the user confirms.
            case R.id.delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(TrustClearanceUpdate_Activity.this);
                builder.setMessage(getString(R.string.msg_deleted));
                builder.setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        DeleteTrustData deleteTrustData = new DeleteTrustData();
                        deleteTrustData.execute();
                    }
                });
                builder.setNegativeButton(getString(R.string.btn_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;

            // Same checks as add, then the whole document with all its detail records is sent.
            case R.id.update:
                if (ed_docamount == null) {
                    break;
                }
                if (ed_docamount.getText().toString().trim().length() == 0) {
                    ed_docamount.setError(getResources().getString(R.string.msg_Enter_Value));
                } else if (ed_docdesc.getText().toString().trim().length() == 0) {
                    ed_docdesc.setError(getResources().getString(R.string.msg_Enter_Desc));
                } else if (refPostion < 0) {
                    showMessage(getString(R.string.msg_select_refno));
                } else if (GlobalVar.trustValues.size() == 0) {
                    showMessage(getResources().getString(R.string.msg_noValues));
                    trustClrncPager.setCurrentItem(1);
                } else {
                    UpdateTrustDetails updateTrustDetails = new UpdateTrustDetails();
                    updateTrustDetails.execute();
                }
                break;

            // Reloads the document, and its onPostExecute rebinds every view and listener.
            case R.id.refresh:
                TrustDetailsbySerial trustDetailsbySerial = new TrustDetailsbySerial();
                trustDetailsbySerial.execute();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back handling is left to Utilities, which is given this activity.
     */
    @Override
    public void onBackPressed() {
        Utilities.onBackPressed(this);
    }

    public void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Opens a dialog with a header grid and a data grid listing the reference documents. Tapping a
     * row copies its number and amount into the two reference fields and records the row in
     * refPostion. Header arrays and grid data are rebuilt on every call, so repeated opens start
     * fresh.
     */
    public void showGridDialog() {

        final Dialog dialog = new Dialog(TrustClearanceUpdate_Activity.this);
        dialog.setContentView(R.layout.leaverecords_fragment);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        dialog.setTitle(getString(R.string.tv_refno));

        col_HeightHeader = 80;
        col_HeightData = 80;
        gridColumnCount = 8;
        // Reset because prepareGridColumnsWidth adds each column's width to this total.
        gridColumnWidth = 0;

        gridBill_Main = (GridView) dialog.findViewById(R.id.leavedata);
        gridBill_Main.setOnCreateContextMenuListener(this);
        gridBill_MainHeader = (GridView) dialog.findViewById(R.id.leaveheader);
        gridForMain = (LinearLayout) dialog.findViewById(R.id.gridForLeaveForm);
        // Layout direction is set only on API levels above Jelly Bean; the language comes from
        // GlobalVar ("ar" gives right to left, "en" left to right, others leave it as it is).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (globalVar.getlangValue("").equals("ar")) {
                gridForMain.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else if (globalVar.getlangValue("").equals("en")) {
                gridForMain.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];
        columnHeader = new ArrayList<List<String>>();
        columnData = new ArrayList<List<String>>();
        prepareGridToColumnHeader();

        for (int i = 0; i < docReferences.size(); i++) {
            List<String> ListColumnData = new ArrayList<String>();
            ListColumnData.add(docReferences.get(i).getDocNO());
            ListColumnData.add(docReferences.get(i).getDocDate());
            ListColumnData.add(docReferences.get(i).getEmpNo());
            ListColumnData.add(docReferences.get(i).getEmpName());
            ListColumnData.add(docReferences.get(i).getDocAmt());
            ListColumnData.add(docReferences.get(i).getDocAmtPaid());
            ListColumnData.add(docReferences.get(i).getDocDesc());
            ListColumnData.add(docReferences.get(i).getDocSrl());
            columnData.add(ListColumnData);
        }

        customGridData = new CustomGridData(TrustClearanceUpdate_Activity.this, columnData, headerCellsWidth, headerCellsIndex,
                col_HeightData);
        gridBill_Main.setAdapter(customGridData);

        // The tapped position indexes docReferences directly, so the adapter's positions must map
        // one to one to references.
        gridBill_Main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sp_docnoref.setText(docReferences.get(position).getDocNO());
                sp_dmydocamt.setText(docReferences.get(position).getDocAmt());
                refPostion = position;
                updateRemainingAmount();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds the eight header captions, sets row heights to 10 percent of the screen height, and
     * sizes each column as a percentage of screen width. For a 1080-pixel-wide screen the
     * percentages add to 230, so the total is 2484 pixels, wider than the screen. That total
     * becomes the column width of both the header and data grids.
     */
    private void prepareGridToColumnHeader() {

        List<String> columnList = new ArrayList<String>();
        columnList.add(getString(R.string.C_DocNO));
        columnList.add(getString(R.string.C_DocDate));
        columnList.add(getString(R.string.C_EmpNo));
        columnList.add(getString(R.string.C_EmpName));
        columnList.add(getString(R.string.tv_amount));
        columnList.add(getString(R.string.gd_payrolhldybal_paidamt));
        columnList.add(getString(R.string.tv_desc));
        columnList.add(getString(R.string.C_Serial));
        columnHeader.add(columnList);

        // Display.getWidth and getHeight give the raw display size in pixels.
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // For a 1920-pixel-tall screen, rows are 192 pixels high.
        col_HeightData = (height * 10) / 100;
        col_HeightHeader = (height * 10) / 100;
        prepareGridColumnsWidth(c_docno, (width * 30) / 100);
        prepareGridColumnsWidth(c_docdate, (width * 30) / 100);
        prepareGridColumnsWidth(c_empno, (width * 30) / 100);
        prepareGridColumnsWidth(c_empname, (width * 35) / 100);
        prepareGridColumnsWidth(c_docamt, (width * 20) / 100);
        prepareGridColumnsWidth(c_docamtpaid, (width * 30) / 100);
        prepareGridColumnsWidth(c_docdesc, (width * 25) / 100);
        prepareGridColumnsWidth(c_docsrl, (width * 30) / 100);

        gridBill_MainHeader.setColumnWidth(gridColumnWidth);
        gridBill_Main.setColumnWidth(gridColumnWidth);
        gridBill_MainHeader.setAdapter(new CustomGridHeader(TrustClearanceUpdate_Activity.this, columnHeader, headerCellsWidth,
                headerCellsIndex, col_HeightHeader));

    }

    /**
     * Records the width and identity index of column Col and adds its width to gridColumnWidth.
     * Col must be below the arrays' length, which is set from gridColumnCount.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth = gridColumnWidth + ColWidth;
    }

    private void updateRemainingAmount() {
        String amount = ed_docamount.getText().toString().trim();
        String refAmount = sp_dmydocamt.getText().toString().trim();
        if (amount.length() == 0) {
            ed_dmydocamtrem.setText(sp_dmydocamt.getText().toString());
        } else if (refAmount.length() != 0) {
            try {
                ed_dmydocamtrem.setText(new BigDecimal(refAmount).subtract(new BigDecimal(amount)).toPlainString());
            } catch (NumberFormatException e) {
                ed_dmydocamtrem.setText("");
            }
        }
    }


    /**
     * The shared record list is emptied when this screen is destroyed, so the next document opened
     * does not see these rows.
     */
    @Override

    protected void onDestroy() {
        super.onDestroy();
        GlobalVar.trustValues.clear();
    }


    /**
     * Offers delete and edit for a row only while the document is editable; for other states the
     * menu stays empty.
     */
    @Override

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        if (approvedflag.equals("0")) {
            menu.setHeaderTitle(getResources().getString(R.string.context_menu));
            menu.add(0, 0, 0, getString(R.string.mnu_delete));
            menu.add(0, 1, 0, getString(R.string.mnu_updateData));

        }
    }


    /**
     * Item 0 is delete and item 1 is edit, matching the ids given in onCreateContextMenu. Both act
     * on rowId, which the long-click listener sets before the menu opens.
     */
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {

            AlertDialog.Builder builder = new AlertDialog.Builder(TrustClearanceUpdate_Activity.this);
            builder.setMessage(getString(R.string.msg_deleted));
            builder.setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // When only one record is left, removing it deletes the whole document by
                    // serial. Otherwise a record with a server sequence is deleted on the server.
                    // A record without one exists only locally, so the fragment is just told to
                    // drop that row.
                    if (GlobalVar.trustValues.size() == 1) {
                        DeleteTrustData deleteTrustData = new DeleteTrustData();
                        deleteTrustData.execute();
                    } else if (GlobalVar.trustValues.get(rowId).getDocsq() != null) {
                        DeleteTrustByseqId deleteTrustByseqId = new DeleteTrustByseqId();
                        deleteTrustByseqId.execute();
                    } else
                        fragmentCommunicator.passDataToFragment("" + rowId);


                }
            });
            builder.setNegativeButton(getString(R.string.btn_no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();

        } else if (item.getItemId() == 1) {
            // Opens the record editor with the account code lists, the row index in the shared
            // record list, a "new" status and the current document amount.
            Intent updateRecord = new Intent(TrustClearanceUpdate_Activity.this, TrustRecordUpdate_Activity.class);
            updateRecord.putStringArrayListExtra("codesNamesList", accodeTypeNames);
            updateRecord.putStringArrayListExtra("codesNosList", accodeTypeNos);
            updateRecord.putStringArrayListExtra("codesList", accodes);
            updateRecord.putExtra("RecordVAlue", rowId);
            updateRecord.putExtra("status", "new");
            updateRecord.putExtra("amount", ed_docamount.getText().toString());
            startActivity(updateRecord);
        }


        return true;
    }

    /**
     * Loads the document and then binds all UI. The background step only parses into fields and
     * lists, and onPostExecute touches views on the main thread, so the two must not be reordered.
     */
    class TrustDetailsbySerial extends AsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(TrustClearanceUpdate_Activity.this);
            // The dialog cannot be cancelled, so the user waits for the result.
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {


            try {
                trustDetails();

            } catch (final JSONException e) {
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

                // Marks the UpdateMyRequest preferences with update=true whenever a load succeeds.
                final SharedPreferences.Editor editor1 = getSharedPreferences("UpdateMyRequest", 0).edit();
                editor1.putBoolean("update", true);
                editor1.commit();

                // Assumes the fragment manager lists the details fragment at index 0 and the
                // records fragment at index 1, both with views already created.
                trustRecordsFrament = getSupportFragmentManager().getFragments().get(1);
                trustDetailsFragment = getSupportFragmentManager().getFragments().get(0);

                ed_docno = (EditText) trustDetailsFragment.getView().findViewById(R.id.ed_docno);
                ed_empno = (EditText) trustDetailsFragment.getView().findViewById(R.id.ed_empno);
                ed_empname = (EditText) trustDetailsFragment.getView().findViewById(R.id.ed_empname);
                ed_docDate = (EditText) trustDetailsFragment.getView().findViewById(R.id.ed_docdate);
                ed_curRate = (EditText) trustDetailsFragment.getView().findViewById(R.id.ed_currate);
                ed_refno = (EditText) trustDetailsFragment.getView().findViewById(R.id.ed_refno);
                ed_docamount = (EditText) trustDetailsFragment.getView().findViewById(R.id.ed_docamount);
                ed_dmydocamtrem = (EditText) trustDetailsFragment.getView().findViewById(R.id.ed_dmydocamtrem);

                ed_docdesc = (EditText) trustDetailsFragment.getView().findViewById(R.id.ed_docdesc);
                sp_type = (Spinner) trustDetailsFragment.getView().findViewById(R.id.sp_type);
                sp_cur_code = (Spinner) trustDetailsFragment.getView().findViewById(R.id.sp_cur_code);
                sp_dmydocamt = (EditText) trustDetailsFragment.getView().findViewById(R.id.sp_dmydocamt);
                sp_docnoref = (EditText) trustDetailsFragment.getView().findViewById(R.id.sp_docnoref);
                chk_trstdtl = (CheckBox) trustDetailsFragment.getView().findViewById(R.id.chk_trstdtl);

                // Other checkedFlag values from the server leave the checkbox at its layout
                // default.
                if (checkedFlag == 0) {
                    chk_trstdtl.setChecked(false);
                } else if (checkedFlag == 1) {
                    chk_trstdtl.setChecked(true);
                }
                chk_trstdtl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {
                            checkedFlag = 1;
                        } else {
                            checkedFlag = 0;
                        }
                    }
                });

                // Keeps the remaining amount equal to the reference amount minus the document
                // amount. For example, a reference of 500 and an entry of 120 shows 380. Clearing
                // the amount shows the full reference amount again. Text that is not a number
                // leaves it empty.
                ed_docamount.addTextChangedListener(new TextWatcher() {
                    @Override

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        updateRemainingAmount();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

                // Employee number and name come from the stored login in GlobalVar, not from the
                // fetched document.
                ed_docno.setText(docNO);
                ed_empno.setText(globalVar.getEmpno(""));
                ed_empname.setText(globalVar.getUserName(""));
                ed_docDate.setText(docDate);
                ed_curRate.setText(currencyRate);

                // refPostion is the reference matching the document's own; when none of the
                // references matches, the reference fields stay empty until one is picked.
                if (refPostion >= 0) {
                    ed_refno.setText(docReferences.get(refPostion).getDocNO());
                    sp_docnoref.setText(docReferences.get(refPostion).getDocNO());
                    sp_dmydocamt.setText(docReferences.get(refPostion).getDocAmt());
                } else if (docReferences.size() == 0) {
                    showMessage(getString(R.string.no_ref_no));
                }
                // Setting the amount after the reference fields triggers the watcher above, which
                // fills the remaining amount from these values.
                ed_docamount.setText(doc_amount);
                ed_docdesc.setText(doc_desc);

                if (!approvedflag.equals("0")) {
                    ed_curRate.setEnabled(false);
                    ed_refno.setEnabled(false);
                    sp_docnoref.setEnabled(false);
                    sp_dmydocamt.setEnabled(false);
                    ed_docamount.setEnabled(false);
                    ed_docdesc.setEnabled(false);
                    sp_docnoref.setEnabled(false);
                    sp_type.setEnabled(false);
                    sp_cur_code.setEnabled(false);
                    chk_trstdtl.setEnabled(false);
                }
                // Both reference fields open the same picker.
                sp_docnoref.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (docReferences.size() != 0) {
                            showGridDialog();
                        } else {
                            showMessage(getString(R.string.no_ref_no));
                        }
                    }
                });

                sp_dmydocamt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (docReferences.size() != 0) {
                            showGridDialog();

                        } else {
                            showMessage(getString(R.string.no_ref_no));
                        }
                    }
                });

                ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(TrustClearanceUpdate_Activity.this,
                        R.layout.spinner_item, typeNames);
                typeAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                sp_type.setAdapter(typeAdapter);

                // Picks the spinner position whose number equals the server's typeno, with the
                // last match winning and 0 used when none match. For example, typeNos ["3","5"]
                // and typeno "5" select position 1.
                int dmytypNO = 0;
                for (int i = 0; i < typeNos.size(); i++) {
                    if (typeNos.get(i).equals(typeno)) {
                        dmytypNO = i;
                    }
                }
                if (typeNos.size() > 0) {
                    sp_type.setSelection(dmytypNO);
                }

                sp_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        // Each user choice overwrites typeno, which the update sends.
                        typeno = typeNos.get(i);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                ArrayAdapter<String> currencyAdapter = new ArrayAdapter<String>(TrustClearanceUpdate_Activity.this,
                        R.layout.spinner_item, currencyNames);
                currencyAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                sp_cur_code.setAdapter(currencyAdapter);

                // Same matching as the type spinner, on currency codes.
                int curCodeNO = 0;
                for (int i = 0; i < currencyCodes.size(); i++) {
                    if (currencyCodes.get(i).equals(currencyCode)) {
                        curCodeNO = i;
                    }
                }
                if (currencyCodes.size() > 0) {
                    sp_cur_code.setSelection(curCodeNO);
                }

                sp_cur_code.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        currencyCode = currencyCodes.get(i);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                gridView = (GridView) trustRecordsFrament.getView().findViewById(R.id.leavedata);
                // Long presses on the records grid open this activity's context menu.
                registerForContextMenu(gridView);

                gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                        // Returns false so the long press is not consumed and the context menu
                        // still opens, with rowId already set.
                        rowId = position;
                        return false;
                    }
                });
                // One row per shared record, with cells in the order of the c_rec_no to c_acName
                // constants.
                columnData = new ArrayList<List<String>>();
                for (int i = 0; i < GlobalVar.trustValues.size(); i++) {
                    ArrayList<String> ListColumnData = new ArrayList<String>();
                    InsertTrustRecord insertTrustRecord = GlobalVar.trustValues.get(i);
                    ListColumnData.add("" + insertTrustRecord.getRecNo());

                    // Show the payment type's name when known, otherwise its number
                    String typeName = insertTrustRecord.getTypeNoPayment();
                    // Lookup in the parallel account code lists; the last matching number wins.
                    for (int j = 0; j < accodeTypeNos.size(); j++) {
                        if (insertTrustRecord.getTypeNoPayment().equals(accodeTypeNos.get(j))) {
                            typeName = accodeTypeNames.get(j);
                        }
                    }
                    ListColumnData.add(typeName);
                    ListColumnData.add(insertTrustRecord.getAmount());
                    ListColumnData.add(insertTrustRecord.getDescription());
                    ListColumnData.add(insertTrustRecord.getAcCode());
                    ListColumnData.add(insertTrustRecord.getAcName());
                    columnData.add(ListColumnData);
                }

                // The arrays are sized by gridColumnCount, which is 6 or 8 depending on whether
                // the picker has been opened; only the first six slots are filled.
                headerCellsWidth = new int[gridColumnCount];
                headerCellsIndex = new int[gridColumnCount];
                Display display = getWindowManager().getDefaultDisplay();
                int width = display.getWidth();
                int height = display.getHeight();
                col_HeightData = (height * 10) / 100;
                col_HeightHeader = (height * 10) / 100;
                // Records grid widths as percentages of screen width. For a 1080-pixel screen:
                // 324, 378, 324, 486, 378 and 378 pixels.
                prepareGridColumnsWidth(c_rec_no, (width * 30) / 100);
                prepareGridColumnsWidth(c_typeno_payment, (width * 35) / 100);
                prepareGridColumnsWidth(c_amount, (width * 30) / 100);
                prepareGridColumnsWidth(c_description, (width * 45) / 100);
                prepareGridColumnsWidth(c_acCode, (width * 35) / 100);
                prepareGridColumnsWidth(c_acName, (width * 35) / 100);

                customGridData = new CustomGridData(TrustClearanceUpdate_Activity.this, columnData, headerCellsWidth, headerCellsIndex,
                        col_HeightData);
                gridView.setAdapter(customGridData);

                // Read-only documents also make the spinners non-clickable, in addition to the
                // disabled state set above.
                if (!approvedflag.equals("0")) {
                    sp_type.setClickable(false);
                    sp_cur_code.setClickable(false);
                }

            } else if (ErrNo == 1001)
                showMessage(ErrMsg);
            else if ((ErrNo == 50) || (ErrNo == 100) || (ErrNo == 10))
                showMessage(getResources().getString(R.string.msg_Error_Server));
            else if (ErrNo == 1002)
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            super.onPostExecute(s);
        }
    }

    /**
     * Runs on the background thread. ErrNo is set to 1001 first, so any exception or missing piece
     * leaves an error code; only the server's Result object can set success. Each server array
     * refills its list (type, currency, reference, account code), and the DETAIL rows are added to
     * the shared GlobalVar.trustValues list.
     */
    private void trustDetails() throws JSONException {
        ErrNo = 1001;
        ErrMsg = "";
        WsPublicVar wsPublicVar = new WsPublicVar(TrustClearanceUpdate_Activity.this);
        String MethodsUrl = wsPublicVar.GetTrustClearDetailsbySerail(globalVar.getEmpno(""), SerialNo, globalVar.getBrnach(""), globalVar.getLangFlag(""));
        ServiceHandler sh = new ServiceHandler(TrustClearanceUpdate_Activity.this);
        // A "NoConnect" string from the service handler means no connection was made, which
        // becomes error 1002.
        String jsonStr = sh.makeServiceCall(MethodsUrl, 1);

        // New list objects replace the old ones; the spinner adapter built later is given these
        // new objects.
        typeNames = new ArrayList<String>();
        typeNos = new ArrayList<String>();
        if ((jsonStr != null) && (!jsonStr.equals("NoConnect"))) {

            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONObject jsonObject = jsonObj.getJSONObject("MASTER");
            typeno = jsonObject.optString("TYP_NO");
            docNO = jsonObject.optString("DOC_NO");
            docDate = jsonObject.optString("DOC_DATE");
            doctypeRef = jsonObject.optString("DOC_TYP_REF");
            docnoreftype = jsonObject.optString("DOC_NO_REF");
            currencyCode = jsonObject.optString("CUR_CODE");
            currencyRate = jsonObject.optString("CUR_RATE");
            doc_amount = jsonObject.optString("DOC_AMT");
            doc_desc = jsonObject.optString("DOC_DSC");
            // optInt yields 0 when CLS_TRUST_FLG is missing, which leaves the close-trust checkbox
            // unchecked.
            checkedFlag = jsonObject.optInt("CLS_TRUST_FLG");

            JSONArray typesJsonArray = jsonObj.getJSONArray("TypeJSOnArray");
            typeNames.clear();
            typeNos.clear();
            for (int i = 0; i < typesJsonArray.length(); i++) {
                typeNames.add(typesJsonArray.getJSONObject(i).optString("TYP_NM"));
                typeNos.add(typesJsonArray.getJSONObject(i).optString("CODE_NO"));
            }

            JSONArray currencyJsonArray = jsonObj.getJSONArray("currencyJSONArray");
            currencyNames = new ArrayList<String>();
            currencyCodes = new ArrayList<String>();
            for (int i = 0; i < currencyJsonArray.length(); i++) {
                // Currencies are kept unique by name; a repeated name is skipped together with its
                // code, so the parallel lists stay aligned.
                if (currencyNames.contains(currencyJsonArray.getJSONObject(i).getString("CUR_NAME"))) {
                } else {
                    currencyNames.add(currencyJsonArray.getJSONObject(i).getString("CUR_NAME"));
                    currencyCodes.add(currencyJsonArray.getJSONObject(i).getString("CUR_CODE"));
                }
            }
            JSONArray docRefJsonArray = jsonObj.getJSONArray("docNoRefARRAY");
            docReferences = new ArrayList<TrustDocReference>();
            refPostion = -1;
            for (int i = 0; i < docRefJsonArray.length(); i++) {
                TrustDocReference trustDocReference = new TrustDocReference();
                trustDocReference.setDocNO(docRefJsonArray.getJSONObject(i).getString("DOC_NO"));
                // The reference whose DOC_NO equals the document's DOC_NO_REF becomes the selected
                // one; for example, DOC_NO_REF "12" and references ["10","12"] give refPostion 1.
                if (docnoreftype.trim().equals(docRefJsonArray.getJSONObject(i).getString("DOC_NO"))) {
                    refPostion = i;
                }
                trustDocReference.setDocDate(docRefJsonArray.getJSONObject(i).getString("DOC_DATE"));
                trustDocReference.setEmpNo(docRefJsonArray.getJSONObject(i).getString("EMP_NO"));
                trustDocReference.setEmpName(docRefJsonArray.getJSONObject(i).getString("EMP_NM"));
                trustDocReference.setDocAmt(docRefJsonArray.getJSONObject(i).getString("DOC_AMT"));
                trustDocReference.setDocAmtPaid(docRefJsonArray.getJSONObject(i).getString("DOC_AMT_PAID"));
                JSONObject jsonObject1 = docRefJsonArray.getJSONObject(i);
                // DOC_DSC is optional on a reference and is only set when present; the other
                // fields use getString, which throws JSONException when missing.
                if (jsonObject1.has("DOC_DSC")) {
                    trustDocReference.setDocDesc(docRefJsonArray.getJSONObject(i).getString("DOC_DSC"));
                }
                trustDocReference.setDocSrl(docRefJsonArray.getJSONObject(i).getString("DOC_SRL_REF"));
                docReferences.add(trustDocReference);
            }
            JSONArray typecodeArray = jsonObj.getJSONArray("acCodeArray");
            accodeTypeNames.clear();
            accodeTypeNos.clear();
            accodes.clear();
            for (int i = 0; i < typecodeArray.length(); i++) {
                accodeTypeNames.add(typecodeArray.getJSONObject(i).getString("TYP_NM"));
                accodeTypeNos.add(typecodeArray.getJSONObject(i).getString("TYP_NO"));
                accodes.add(typecodeArray.getJSONObject(i).getString("AC_CODE"));
            }
            JSONArray detailJsonArray = jsonObj.getJSONArray("DETAIL");

            Log.d("jsaondetail", "" + detailJsonArray.length());

            // Each detail row becomes a shared InsertTrustRecord that keeps its DOC_SQ, and that
            // sequence is what lets a single row be deleted on the server.
            GlobalVar.trustValues.clear();
            for (int i = 0; i < detailJsonArray.length(); i++) {
                JSONObject detailJsonObject = detailJsonArray.getJSONObject(i);
                GlobalVar.trustValues.add(new InsertTrustRecord(detailJsonObject.optString("RCRD_NO"),
                        detailJsonObject.optString("TYP_NO_PYMNT"), detailJsonObject.optString("TYP_NO_PYMNT"),
                        detailJsonObject.optString("DOC_AMT"), detailJsonObject.optString("DOC_DSC_DTL"),
                        detailJsonObject.optString("AC_CODE"), "AcName", detailJsonObject.getString("DOC_SQ")));

                Log.d("Globaldoxsq", detailJsonObject.optString("DOC_SQ"));
            }
            // CC_CODE uses optInt and defaults to 0, while PJ_NO and ACTIVE_NO use getInt and
            // throw JSONException when absent.
            cc_code = jsonObj.optInt("CC_CODE");
            pj_no = jsonObj.getInt("PJ_NO");
            active_no = jsonObj.getInt("ACTIVE_NO");

            // The server's err_no becomes the task result, so 0 here is what enables the binding
            // in onPostExecute.
            JSONObject resultObject = jsonObj.getJSONObject("Result");
            ErrNo = resultObject.optInt("err_no");
            ErrMsg = resultObject.optString("err_msg");


        } else if (jsonStr.equals("NoConnect")) {
            ErrNo = 1002;
        } else {
            ErrNo = 1002;
        }
    }

    /**
     * Collects the edited values on the main thread in onPreExecute, sends them in doInBackground,
     * and finishes the activity on success. Every detail record is sent together with a copy of
     * the header values.
     */
    class UpdateTrustDetails extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        String itypeno = "", idocno = "", idocDate = "", iempno = "", ibrusr = "", ibrno = "", iyear = "", yr_no = "", prd_no = "", docamt = "";
        String description;
        String docremAmount = "";

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(TrustClearanceUpdate_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            itypeno = typeno;
            idocno = ed_docno.getText().toString();
            // The date is reformatted by GlobalVar before sending.
            idocDate = globalVar.changeFormat(ed_docDate.getText().toString());
            // Year and period come from the fetched docDate split on "-". A value shaped like
            // YYYY-MM-DD gives yr_no YYYY and prd_no MM. With fewer than two parts, newVal[1]
            // throws.
            String[] newVal = docDate.split("-");
            yr_no = newVal[0];
            prd_no = newVal[1];
            docamt = ed_docamount.getText().toString();
            docremAmount = ed_dmydocamtrem.getText().toString();
            description = ed_docdesc.getText().toString();
            ibrusr = globalVar.getAccountantUnit("");
            ibrno = globalVar.getBrnach("");
            iyear = globalVar.getYear("");

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {


            try {
                updateTrustData();

            } catch (final JSONException je) {
                ErrNo = 10;
                ErrMsg = je.getMessage();

            } catch (Exception e) {
                ErrNo = 1001;
                ErrMsg = e.getMessage();
            }

            return null;
        }

        /**
         * Builds one JSON object per shared record, combining header fields with that record's own
         * number, payment type, amount, description, account and sequence, and posts them as an
         * array under TRUST_CLERANCE_DETAILS. With no records the array is empty.
         */
        private void updateTrustData() throws JSONException, Exception {
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(TrustClearanceUpdate_Activity.this);
            JSONObject jsonObject = new JSONObject();

            JSONArray jsonArray = new JSONArray();
            JSONObject connectionPara = new JSONObject();

            for (int i = 0; i < GlobalVar.trustValues.size(); i++) {
                InsertTrustRecord insertTrustRecord = GlobalVar.trustValues.get(i);
                JSONObject insertJson = new JSONObject();
                insertJson.put("BRN_NO", globalVar.getBrnach(""));
                insertJson.put("TYP_NO", typeno);
                insertJson.put("DOC_NO", idocno);
                insertJson.put("DOC_DATE", idocDate);
                insertJson.put("PRD_NO_HRS", prd_no);
                insertJson.put("YR_NO_HRS", yr_no);
                insertJson.put("DOC_TYP_REF", "716");
                // Reference number and serial come from docReferences at refPostion, so a
                // reference must be selected.
                insertJson.put("DOC_NO_REF", docReferences.get(refPostion).getDocNO());
                insertJson.put("DOC_SRL_REF", docReferences.get(refPostion).getDocSrl());
                // DMY_DOC_AMT carries the record's own amount, while DOC_AMT carries the header
                // amount typed by the user.
                insertJson.put("DMY_DOC_AMT", insertTrustRecord.getAmount());
                insertJson.put("EMP_NO", globalVar.getEmpno(""));
                insertJson.put("EMP_NAME", globalVar.getUserName(""));
                insertJson.put("CUR_CODE", currencyCode);
                insertJson.put("CUR_RATE", currencyRate);
                insertJson.put("DOC_AMT", docamt);
                insertJson.put("DMY_DOC_AMT_REM", docremAmount);
                insertJson.put("DOC_DSC", description);
                insertJson.put("CLS_TRUST_FLG", checkedFlag);
                insertJson.put("CMP_NO", globalVar.getBrnach(""));
                insertJson.put("BRN_YEAR", globalVar.getYear(""));
                insertJson.put("BRN_USR", globalVar.getBrnach(""));
                insertJson.put("AD_U_ID", globalVar.getUserId(""));
                insertJson.put("RECORD_NO", insertTrustRecord.getRecNo());
                insertJson.put("PAYMNT_TYP", insertTrustRecord.getTypeNO());
                insertJson.put("DOC_DSC_DTL", insertTrustRecord.getDescription());
                insertJson.put("AC_CODE", insertTrustRecord.getAcCode());
                insertJson.put("AC_DETAIl_TYPE", "");
                insertJson.put("DOC_SRL", SerialNo);
                insertJson.put("DOC_SEQ", insertTrustRecord.getDocsq());
                insertJson.put("AC_CODE_NAME", insertTrustRecord.getAcName());

                // Zero means no value and is sent as an empty string; for example, cc_code 12 is
                // sent as "12" and 0 as "".
                if (cc_code == 0) {
                    insertJson.put("CC_CODE", "");
                } else {
                    insertJson.put("CC_CODE", "" + cc_code);
                }
                if (pj_no == 0) {
                    insertJson.put("PJ_NO", "");
                } else {
                    insertJson.put("PJ_NO", "" + pj_no);
                }
                if (active_no == 0) {
                    insertJson.put("ACTIVE_NO", "");
                } else {
                    insertJson.put("ACTIVE_NO", "" + active_no);
                }

                jsonArray.put(insertJson);
            }

            connectionPara.put("TRUST_CLERANCE_DETAILS", jsonArray);
            Log.d("postPaylload", connectionPara.toString());
            String MethodsUrl = wsPublicVar.UpdateTrustClearance();
            Log.d("trustclearenceData", MethodsUrl);
            ServiceHandler sh = new ServiceHandler(TrustClearanceUpdate_Activity.this);
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionPara.toString());
            Log.d("jsonStr", jsonStr);

            if ((jsonStr != null) && (!jsonStr.equals("NoConnect"))) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                // err_no is read as a string and parsed, so a non-numeric value throws and becomes
                // code 1001 via the outer catch.
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());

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

            // On success the shared records are cleared before finish, so the next screen starts
            // with none.
            if (ErrNo == 0) {

                final SharedPreferences.Editor editor1 = getSharedPreferences("UpdateMyRequest", 0).edit();
                editor1.putBoolean("update", true);
                editor1.commit();
                GlobalVar.trustValues.clear();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_updated_successfully), Toast.LENGTH_SHORT).show();
                finish();
            } else if (ErrNo == 1001)
                showMessage(ErrMsg);
            else if ((ErrNo == 50) || (ErrNo == 100) || (ErrNo == 10))
                showMessage(getResources().getString(R.string.msg_Error_Server));
            else if (ErrNo == 1002)
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            super.onPostExecute(aVoid);
        }
    }


    /**
     * Deletes the whole document by its serial after confirmation, then flags the UpdateMyRequest
     * preferences and closes the screen on success.
     */
    class DeleteTrustData extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;


        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(TrustClearanceUpdate_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                deleteTrustData();
            } catch (final JSONException je) {
                ErrNo = 10;
                ErrMsg = je.getMessage();

            } catch (Exception e) {
                ErrNo = 1001;
                ErrMsg = e.getMessage();
            }

            return null;
        }

        /**
         * Posts only DOC_SRL; the server's Result err_no decides success, and "NoConnect" maps to
         * 1002.
         */
        private void deleteTrustData() throws JSONException, Exception {
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(TrustClearanceUpdate_Activity.this);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("DOC_SRL", SerialNo);

            Log.d("postPaylload", jsonObject.toString());
            String MethodsUrl = wsPublicVar.deleteTrustDataSerial();
            Log.d("Farid", MethodsUrl);
            ServiceHandler sh = new ServiceHandler(TrustClearanceUpdate_Activity.this);
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, jsonObject.toString());
            Log.d("jsonStr", jsonStr);

            if ((jsonStr != null) && (!jsonStr.equals("NoConnect"))) {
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

                final SharedPreferences.Editor editor1 = getSharedPreferences("UpdateMyRequest", 0).edit();
                editor1.putBoolean("update", true);
                editor1.commit();

                Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_deleted_successfully), Toast.LENGTH_SHORT).show();
                finish();
            } else if (ErrNo == 1001)
                showMessage(ErrMsg);
            else if ((ErrNo == 50) || (ErrNo == 100) || (ErrNo == 10))
                showMessage(getResources().getString(R.string.msg_Error_Server));
            else if (ErrNo == 1002)
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            super.onPostExecute(aVoid);
        }

    }


    /**
     * Deletes one detail record on the server by document serial and the record's DOC_SQ, then
     * asks the records fragment to remove the same row.
     */
    class DeleteTrustByseqId extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;


        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(TrustClearanceUpdate_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                deleteTrustDatasequence();
            } catch (final JSONException je) {
                ErrNo = 10;
                ErrMsg = je.getMessage();

            } catch (Exception e) {
                ErrNo = 1001;
                ErrMsg = e.getMessage();
            }

            return null;
        }

        /**
         * rowId must still point to the row chosen in the context menu when this runs, because the
         * sequence is read from the shared list here.
         */
        private void deleteTrustDatasequence() throws JSONException, Exception {
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(TrustClearanceUpdate_Activity.this);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("DOC_SRL", SerialNo);
            jsonObject.put("DOC_SQ", GlobalVar.trustValues.get(rowId).getDocsq());

            Log.d("postPaylload", jsonObject.toString());
            String MethodsUrl = wsPublicVar.deleteTrustDataSequence();
            Log.d("Farid", MethodsUrl);
            ServiceHandler sh = new ServiceHandler(TrustClearanceUpdate_Activity.this);
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, jsonObject.toString());
            Log.d("jsonStr", jsonStr);

            if ((jsonStr != null) && (!jsonStr.equals("NoConnect"))) {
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

                // The fragment receives the row index as text and removes the row locally only
                // after the server confirms the delete.
                fragmentCommunicator.passDataToFragment("" + rowId);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_deleted_successfully), Toast.LENGTH_SHORT).show();

            } else if (ErrNo == 1001)
                showMessage(ErrMsg);
            else if ((ErrNo == 50) || (ErrNo == 100) || (ErrNo == 10))
                showMessage(getResources().getString(R.string.msg_Error_Server));
            else if (ErrNo == 1002)
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            super.onPostExecute(aVoid);

        }
    }
}
