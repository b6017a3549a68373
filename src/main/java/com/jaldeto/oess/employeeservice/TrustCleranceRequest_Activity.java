/*
 * Files a new trust clearance request, the insert twin of TrustClearanceUpdate_Activity: a
 * two-tab pager with the clearance details on tab 0 and its record lines on tab 1. TrustDetails
 * fetches the next document number and date with the types, currencies, references to clear and
 * payment account codes, then binds the details fragment's views on the UI thread. Lines are added
 * and edited in TrustAddActivity / TrustRecordUpdate_Activity through the shared
 * GlobalVar.trustValues list and removed locally from the context menu. Save checks the amount,
 * the description, the chosen reference and the lines, then InsertTrustDetails posts every line.
 * Both tasks report through the shared ErrNo and ErrMsg fields.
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

public class TrustCleranceRequest_Activity extends BaseActivity {

    /**
     * Shared result code: 0 success, 1001 shows ErrMsg, 10, 50 and 100 show the server error
     * text, 1002 the connection error text.
     */
    int ErrNo = 1;
    /**
     * Both are preset by each task before its request, so these initial values only matter before
     * any load.
     */
    String ErrMsg = "no data";

    CustomGridData customGridData;
    GlobalVar globalVar;
    /**
     * Views of the details fragment; null until the first fetch reaches onPostExecute.
     */
    EditText ed_docno, ed_docDate, ed_empno, ed_empname, ed_curRate, ed_refno,
            ed_docamount, ed_docdesc, ed_dmydocamtrem, sp_dmydocamt, sp_docnoref;
    /**
     * Like the EditTexts, these stay null until the first successful load binds them.
     */
    Spinner sp_type, sp_cur_code;
    CheckBox chk_trstdtl;

    /**
     * Parallel name / number lists: a spinner position indexes both.
     */
    ArrayList<String> typeNames = new ArrayList<>();
    ArrayList<String> typeNos = new ArrayList<>();
    ArrayList<String> currencyNames = new ArrayList<>();
    ArrayList<String> currencyCodes = new ArrayList<>();

    /**
     * Payment types with their account codes, passed unchanged to the add and record update
     * screens.
     */
    ArrayList<String> accodeTypeNames = new ArrayList<>();
    ArrayList<String> accodeTypeNos = new ArrayList<>();
    ArrayList<String> accodes = new ArrayList<>();

    /**
     * The trusts this request can clear; refPostion is the one picked in the grid dialog, -1
     * while none is picked.
     */
    ArrayList<TrustDocReference> docReferences = new ArrayList<>();
    int refPostion = -1;

    /**
     * Values of the new document from MASTER. docDate stays in the server's yyyy-MM-dd form and is
     * split when saving.
     */
    String docNO = "", docDate = "", currencyRate = "";
    /**
     * These start as the server's default type and currency and then follow the spinner
     * selections.
     */
    String typeno = "", currencyCode = "";
    /**
     * Close-trust flag sent as CLS_TRUST_FLG: 1 when the checkbox is checked.
     */
    int checkedFlag = 0;
    /**
     * Cost centre, project and activity numbers from the fetch; 0 is sent as an empty string.
     */
    int cc_code = 0, pj_no = 0, active_no = 0;

    /**
     * gridBill_Main and gridBill_MainHeader belong to the reference picker dialog. gridView is the
     * records fragment's grid.
     */
    GridView gridBill_Main, gridBill_MainHeader, gridView;
    LinearLayout gridForMain;
    /**
     * Start at 80 and are recomputed as 10% of the screen height each time the picker opens.
     */
    int col_HeightHeader = 80;
    int col_HeightData = 80;
    /**
     * Per-column widths and an identity index (column i at position i), handed to the grid
     * adapters.
     */
    int[] headerCellsWidth, headerCellsIndex;
    /**
     * Column positions of the reference picker grid.
     */
    int c_docno = 0, c_docdate = 1, c_empno = 2, c_empname = 3,
            c_docamt = 4, c_docamtpaid = 5, c_docdesc = 6, c_docsrl = 7;
    /**
     * Must match the eight column constants and the eight values added to each row.
     */
    int gridColumnCount = 8;
    /**
     * The total of all column widths. It is reset each time the picker opens, before the widths
     * are added again.
     */
    int gridColumnWidth = 0;
    ArrayList<List<String>> columnHeader = new ArrayList<>();
    ArrayList<List<String>> columnData = new ArrayList<>();

    /**
     * Position of the last long-pressed record row, used by the context menu actions.
     */
    int rowId = 0;
    TabLayout trustClrncTabLayout;
    ViewPager trustClrncPager;
    TrustClearanceAdapter trustClearanceAdapter;
    String Defaultlang = "";
    /**
     * Set by TrustRecordsFrament when it attaches; a confirmed row delete is passed to it.
     */
    public FragmentCommunicator fragmentCommunicator;
    /**
     * Taken from the fragment manager after the first successful load; the views are read through
     * them.
     */
    Fragment trustRecordsFrament, trustDetailsFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        globalVar = new GlobalVar(TrustCleranceRequest_Activity.this);
        Defaultlang = Locale.getDefault().getLanguage();
        globalVar.getlangValue(Defaultlang);
        // Applies the current default locale's language to this activity's resources before the
        // layout is inflated, so the tab titles and layout read the strings in that language.
        setLocale(Locale.getDefault().getLanguage());
        // The layout is shared with the leave request screen, hence the leave_tab and leavePager
        // ids.
        setContentView(R.layout.activity_leaverequest);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.trust_clearence_request);

        // Details first and records second, the order of the pager adapter's pages.
        trustClrncTabLayout = (TabLayout) findViewById(R.id.leave_tab);
        trustClrncTabLayout.addTab(trustClrncTabLayout.newTab().setText(getResources().getString(R.string.title_trustsclearance)));
        trustClrncTabLayout.addTab(trustClrncTabLayout.newTab().setText(getResources().getString(R.string.title_trustsRecords)));
        trustClrncTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        trustClrncPager = (ViewPager) findViewById(R.id.leavePager);
        trustClearanceAdapter = new TrustClearanceAdapter(getSupportFragmentManager());
        trustClrncPager.setAdapter(trustClearanceAdapter);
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

        // Its onPostExecute binds the fragment views, so the pager must have created both
        // fragments by then.
        TrustDetails trustDetails = new TrustDetails();
        trustDetails.execute();
    }

    /**
     * Changes the locale of this activity's Resources in place. Strings read after the call use
     * lang.
     */
    public void setLocale(String lang) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    /**
     * Add, refresh and save.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_menu, menu);
        // Both menu files are inflated into the same menu, so add, refresh and save show together.
        getMenuInflater().inflate(R.menu.optionsave, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            // A line needs the header amount (its limit) and a description first.
            case R.id.add:
                // Before the first successful load the fields are not bound, so add does nothing.
                if (ed_docamount == null) {
                    break;
                }
                if (ed_docamount.getText().toString().trim().length() == 0) {
                    ed_docamount.setError(getResources().getString(R.string.msg_Enter_Value));
                } else if (ed_docdesc.getText().toString().trim().length() == 0) {
                    ed_docdesc.setError(getResources().getString(R.string.msg_Enter_Desc));
                } else {
                    Intent addIntent = new Intent(TrustCleranceRequest_Activity.this, TrustAddActivity.class);
                    addIntent.putStringArrayListExtra("codesNamesList", accodeTypeNames);
                    addIntent.putStringArrayListExtra("codesNosList", accodeTypeNos);
                    addIntent.putStringArrayListExtra("codesList", accodes);
                    // The document amount goes as text and serves as the limit for the new line.
                    addIntent.putExtra("amount", ed_docamount.getText().toString());
                    startActivity(addIntent);
                }
                break;

            case R.id.refresh:
                // Reloading resets the reference fields and refPostion, but the record lines in
                // GlobalVar.trustValues are kept.
                TrustDetails trustDetails = new TrustDetails();
                trustDetails.execute();
                break;

            // Checks in order: amount, description, a reference picked, at least one line.
            case R.id.save:
                if (ed_docamount == null) {
                    break;
                }
                if (ed_docamount.getText().toString().trim().length() == 0) {
                    ed_docamount.setError(getResources().getString(R.string.msg_Enter_Value));
                    // Each failing check switches to the tab that holds the field to correct.
                    trustClrncPager.setCurrentItem(0);
                } else if (ed_docdesc.getText().toString().trim().length() == 0) {
                    ed_docdesc.setError(getResources().getString(R.string.msg_Enter_Desc));
                    trustClrncPager.setCurrentItem(0);
                } else if (refPostion < 0) {
                    showMessage(getString(R.string.msg_select_refno));
                    trustClrncPager.setCurrentItem(0);
                } else if (GlobalVar.trustValues.size() == 0) {
                    showMessage(getResources().getString(R.string.msg_noValues));
                    trustClrncPager.setCurrentItem(1);
                } else {
                    // Reached only with an amount, a description, refPostion of 0 or more and at
                    // least one line.
                    InsertTrustDetails insertTrustDetails = new InsertTrustDetails();
                    insertTrustDetails.execute();
                }
                break;
        }
        // The super result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Utilities.onBackPressed(this);
    }

    public void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Lists the references in a dialog, one row each; tapping a row picks it and copies its number
     * and amount into the reference fields.
     */
    public void showGridDialog() {

        // A new dialog for each open. It is final so that the row click can dismiss it.
        final Dialog dialog = new Dialog(TrustCleranceRequest_Activity.this);
        dialog.setContentView(R.layout.leaverecords_fragment);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        dialog.setTitle(getString(R.string.tv_refno));

        // Reset before prepareGridToColumnHeader adds up the column widths again; otherwise the
        // total would grow with each open.
        gridColumnWidth = 0;

        gridBill_Main = (GridView) dialog.findViewById(R.id.leavedata);
        gridBill_MainHeader = (GridView) dialog.findViewById(R.id.leaveheader);
        gridForMain = (LinearLayout) dialog.findViewById(R.id.gridForLeaveForm);
        // JELLY_BEAN is API 16, so this is API 17 and up, where setLayoutDirection exists. Any
        // other saved language keeps the layout's own direction.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (globalVar.getlangValue("").equals("ar")) {
                gridForMain.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else if (globalVar.getlangValue("").equals("en")) {
                gridForMain.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
        // The arrays must exist before prepareGridToColumnHeader writes into them, and the grid
        // views must be found first.
        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];
        columnHeader = new ArrayList<List<String>>();
        columnData = new ArrayList<List<String>>();
        prepareGridToColumnHeader();

        // One row per reference, with the cells in the order of the column constants.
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

        customGridData = new CustomGridData(TrustCleranceRequest_Activity.this, columnData, headerCellsWidth, headerCellsIndex,
                col_HeightData);
        gridBill_Main.setAdapter(customGridData);

        // Rows were added in list order, so a grid position is also the index into docReferences.
        gridBill_Main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ed_refno.setText(docReferences.get(position).getDocNO());
                // The reference number is shown both in ed_refno and in the field that opens the
                // picker. Its amount goes into sp_dmydocamt.
                sp_docnoref.setText(docReferences.get(position).getDocNO());
                sp_dmydocamt.setText(docReferences.get(position).getDocAmt());
                refPostion = position;
                // The remaining amount is recomputed for the newly picked reference.
                updateRemainingAmount();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds the single header row in column order and sizes each column as a share of the screen
     * width. On a 1080-pixel-wide screen, five columns at 30% are 324 each, 35% is 378, 20% is 216
     * and 25% is 270, so the total is 2484 and the grid is wider than the screen.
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

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // For example, a height of 1920 gives rows of 192 pixels.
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

        // The header and the data grid get the same total width, so their columns line up.
        gridBill_MainHeader.setColumnWidth(gridColumnWidth);
        gridBill_Main.setColumnWidth(gridColumnWidth);
        gridBill_MainHeader.setAdapter(new CustomGridHeader(TrustCleranceRequest_Activity.this, columnHeader, headerCellsWidth,
                headerCellsIndex, col_HeightHeader));
    }

    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        // Records the column's width, makes its index point at itself and adds the width to the
        // running total.
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth = gridColumnWidth + ColWidth;
    }

    /**
     * Sets the remaining amount as the reference amount minus the document amount. With no
     * document amount, the reference amount is copied as it is. With no reference picked and an
     * amount present, the field is left unchanged.
     */
    private void updateRemainingAmount() {
        String amount = ed_docamount.getText().toString().trim();
        String refAmount = sp_dmydocamt.getText().toString().trim();
        if (amount.length() == 0) {
            ed_dmydocamtrem.setText(sp_dmydocamt.getText().toString());
        } else if (refAmount.length() != 0) {
            try {
                // BigDecimal keeps the decimals exact. For example, a reference of 500.00 and an
                // amount of 120.5 give 379.50, and an amount above the reference gives a negative
                // value.
                ed_dmydocamtrem.setText(new BigDecimal(refAmount).subtract(new BigDecimal(amount)).toPlainString());
            } catch (NumberFormatException e) {
                // Text that is not a number in either field clears the remaining amount.
                ed_dmydocamtrem.setText("");
            }
        }
    }

    /**
     * The record lines are shared and static, so they are dropped with this screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also cleared after a successful save. Clearing here drops unsaved lines when the screen
        // closes any other way.
        GlobalVar.trustValues.clear();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(getResources().getString(R.string.context_menu));
        // Item ids 0 and 1 are the ones onContextItemSelected tests.
        menu.add(0, 0, 0, getString(R.string.mnu_delete));
        menu.add(0, 1, 0, getString(R.string.mnu_updateData));
    }

    /**
     * Item 0 deletes the long-pressed line (nothing is saved yet, so only the local list changes);
     * item 1 opens it in the record editor.
     */
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(TrustCleranceRequest_Activity.this);
            builder.setMessage(getString(R.string.msg_deleted));
            builder.setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The row index goes as text to the records fragment, which does the removal.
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
            Intent updateRecord = new Intent(TrustCleranceRequest_Activity.this, TrustRecordUpdate_Activity.class);
            updateRecord.putStringArrayListExtra("codesNamesList", accodeTypeNames);
            updateRecord.putStringArrayListExtra("codesNosList", accodeTypeNos);
            updateRecord.putStringArrayListExtra("codesList", accodes);
            // The line index and the status new tell the record editor which entry of the shared
            // list to edit. The amount gives the limit again.
            updateRecord.putExtra("RecordVAlue", rowId);
            updateRecord.putExtra("status", "new");
            updateRecord.putExtra("amount", ed_docamount.getText().toString());
            startActivity(updateRecord);
        }
        return true;
    }

    /**
     * Loads the new document's data, then binds the details fragment's views and the records
     * grid's long press.
     */
    class TrustDetails extends AsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(TrustCleranceRequest_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // Exceptions become codes: JSONException gives 10 and any other exception gives
                // 1001 with its message.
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
                // The details fragment is the manager's first fragment and the records fragment
                // its second, both with views by now.
                trustRecordsFrament = getSupportFragmentManager().getFragments().get(1);
                trustDetailsFragment = getSupportFragmentManager().getFragments().get(0);

                // getView is non-null only once the pager has created the fragment's view.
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

                // The checkbox shows CLS_TRUST_FLG from the load before the listener below is
                // attached. The listener then keeps checkedFlag in step with it.
                chk_trstdtl.setChecked(checkedFlag == 1);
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

                // Remaining amount = the picked reference's amount minus the document amount.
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

                // The header values come from the load. The employee number and name come from
                // GlobalVar.
                ed_docno.setText(docNO);
                ed_empno.setText(globalVar.getEmpno(""));
                ed_empname.setText(globalVar.getUserName(""));
                ed_docDate.setText(docDate);
                ed_curRate.setText(currencyRate);
                // A (re)load starts with no reference picked.
                ed_refno.setText("");
                sp_docnoref.setText("");
                sp_dmydocamt.setText("");

                // With no references the message is shown now, and the picker refuses to open.
                if (docReferences.size() == 0) {
                    showMessage(getString(R.string.no_ref_no));
                }

                // Both reference fields open the picker.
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

                ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(TrustCleranceRequest_Activity.this,
                        R.layout.spinner_item, typeNames);
                typeAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                sp_type.setAdapter(typeAdapter);
                // Preselects the server's default type; 0 when none matches.
                int dmytypNO = 0;
                // The last match wins and no match keeps 0. For example, typeNos of 1, 2, 3 and a
                // typeno of 2 select position 1.
                for (int i = 0; i < typeNos.size(); i++) {
                    if (typeNos.get(i).equals(typeno)) {
                        dmytypNO = i;
                    }
                }
                // setSelection is skipped on an empty list, where position 0 does not exist.
                if (typeNos.size() > 0) {
                    sp_type.setSelection(dmytypNO);
                }
                sp_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // typeno follows the spinner, so the saved type is whatever is shown.
                        typeno = typeNos.get(i);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                ArrayAdapter<String> currencyAdapter = new ArrayAdapter<String>(TrustCleranceRequest_Activity.this,
                        R.layout.spinner_item, currencyNames);
                currencyAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                sp_cur_code.setAdapter(currencyAdapter);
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
                        // currencyCode follows the spinner in the same way as the type.
                        currencyCode = currencyCodes.get(i);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                // Long presses on the records grid open this activity's context menu, with rowId
                // stored first.
                gridView = (GridView) trustRecordsFrament.getView().findViewById(R.id.leavedata);
                // The grid belongs to the fragment, but its context menu is built and handled by
                // this activity.
                registerForContextMenu(gridView);
                gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        rowId = position;
                        // Returning false leaves the long press unconsumed, so the grid goes on to
                        // open the context menu after rowId is stored.
                        return false;
                    }
                });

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
     * Runs on the background thread. The reply has the shape of the document-by-serial reply:
     * MASTER (the new DOC_NO, DOC_DATE yyyy-MM-dd, default TYP_NO, CUR_CODE, CUR_RATE),
     * TypeJSOnArray, currencyJSONArray, docNoRefARRAY, acCodeArray, CC_CODE, PJ_NO, ACTIVE_NO and
     * Result; only Result can set success.
     */
    private void trustDetails() throws JSONException {
        ErrNo = 1001;
        ErrMsg = "";
        WsPublicVar wsPublicVar = new WsPublicVar(TrustCleranceRequest_Activity.this);
        // The URL carries the employee, year, branch and language flag from GlobalVar.
        String MethodsUrl = wsPublicVar.GetTrustClearDetails(globalVar.getEmpno(""), globalVar.getYear(""), globalVar.getBrnach(""), globalVar.getLangFlag(""));
        ServiceHandler sh = new ServiceHandler(TrustCleranceRequest_Activity.this);
        String jsonStr = sh.makeServiceCall(MethodsUrl, 1);

        // The type lists are emptied before the reply is checked, so a failed load leaves them
        // empty.
        typeNames = new ArrayList<String>();
        typeNos = new ArrayList<String>();
        if ((jsonStr != null) && (!jsonStr.equals("NoConnect"))) {

            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONObject jsonObject = jsonObj.getJSONObject("MASTER");
            // optString gives an empty string for a missing key, so a missing default matches no
            // spinner entry and position 0 is used.
            typeno = jsonObject.optString("TYP_NO");
            docNO = jsonObject.optString("DOC_NO");
            docDate = jsonObject.optString("DOC_DATE");
            currencyCode = jsonObject.optString("CUR_CODE");
            currencyRate = jsonObject.optString("CUR_RATE");
            // A missing flag reads as 0, so the checkbox starts unchecked.
            checkedFlag = jsonObject.optInt("CLS_TRUST_FLG");

            JSONArray typesJsonArray = jsonObj.getJSONArray("TypeJSOnArray");
            for (int i = 0; i < typesJsonArray.length(); i++) {
                typeNames.add(typesJsonArray.getJSONObject(i).optString("TYP_NM"));
                typeNos.add(typesJsonArray.getJSONObject(i).optString("CODE_NO"));
            }

            JSONArray currencyJsonArray = jsonObj.getJSONArray("currencyJSONArray");
            currencyNames = new ArrayList<String>();
            currencyCodes = new ArrayList<String>();
            for (int i = 0; i < currencyJsonArray.length(); i++) {
                // One entry per currency name, keeping the two lists aligned.
                if (!currencyNames.contains(currencyJsonArray.getJSONObject(i).getString("CUR_NAME"))) {
                    currencyNames.add(currencyJsonArray.getJSONObject(i).getString("CUR_NAME"));
                    // For example, two entries named with the same CUR_NAME keep the first entry's
                    // CUR_CODE only.
                    currencyCodes.add(currencyJsonArray.getJSONObject(i).getString("CUR_CODE"));
                }
            }

            JSONArray docRefJsonArray = jsonObj.getJSONArray("docNoRefARRAY");
            docReferences = new ArrayList<TrustDocReference>();
            // The list is new, so any earlier pick no longer points into it.
            refPostion = -1;
            for (int i = 0; i < docRefJsonArray.length(); i++) {
                JSONObject refJson = docRefJsonArray.getJSONObject(i);
                TrustDocReference trustDocReference = new TrustDocReference();
                trustDocReference.setDocNO(refJson.getString("DOC_NO"));
                trustDocReference.setDocDate(refJson.getString("DOC_DATE"));
                trustDocReference.setEmpNo(refJson.getString("EMP_NO"));
                trustDocReference.setEmpName(refJson.getString("EMP_NM"));
                trustDocReference.setDocAmt(refJson.getString("DOC_AMT"));
                trustDocReference.setDocAmtPaid(refJson.getString("DOC_AMT_PAID"));
                // DOC_DSC is optional. Every other key of a reference is read with getString, so a
                // missing key throws and the load reports code 10.
                if (refJson.has("DOC_DSC")) {
                    trustDocReference.setDocDesc(refJson.getString("DOC_DSC"));
                }
                trustDocReference.setDocSrl(refJson.getString("DOC_SRL_REF"));
                docReferences.add(trustDocReference);
            }

            JSONArray typecodeArray = jsonObj.getJSONArray("acCodeArray");
            // The lists are cleared and refilled in place, so the same objects are passed to the
            // add and editor screens.
            accodeTypeNames.clear();
            accodeTypeNos.clear();
            accodes.clear();
            for (int i = 0; i < typecodeArray.length(); i++) {
                accodeTypeNames.add(typecodeArray.getJSONObject(i).getString("TYP_NM"));
                accodeTypeNos.add(typecodeArray.getJSONObject(i).getString("TYP_NO"));
                accodes.add(typecodeArray.getJSONObject(i).getString("AC_CODE"));
            }

            // optInt gives 0 when a key is missing, and 0 is later sent as an empty string.
            cc_code = jsonObj.optInt("CC_CODE");
            pj_no = jsonObj.optInt("PJ_NO");
            active_no = jsonObj.optInt("ACTIVE_NO");

            JSONObject resultObject = jsonObj.getJSONObject("Result");
            // Only here can ErrNo become 0. A missing err_no also reads as 0.
            ErrNo = resultObject.optInt("err_no");
            ErrMsg = resultObject.optString("err_msg");

        } else {
            // Reached when the reply is null or the string NoConnect.
            ErrNo = 1002;
        }
    }

    /**
     * Reads the form on the UI thread, posts every line with a copy of the header values, and
     * closes the screen on success.
     */
    class InsertTrustDetails extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        /**
         * The form values, copied on the UI thread because the background step cannot read views.
         */
        String idocno = "", idocDate = "", yr_no = "", prd_no = "", docamt = "";
        String description = "";
        String docremAmount = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(TrustCleranceRequest_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            idocno = ed_docno.getText().toString();
            // yyyy-MM-dd from the server is sent as MM/dd/yyyy; year and period come from its
            // parts.
            idocDate = globalVar.changeFormat(ed_docDate.getText().toString());
            // The split uses the fetched docDate, not the edited field. It needs the year and the
            // month separated by dashes.
            String[] newVal = docDate.split("-");
            yr_no = newVal[0];
            prd_no = newVal[1];
            // These header values are repeated on every posted line.
            docamt = ed_docamount.getText().toString();
            docremAmount = ed_dmydocamtrem.getText().toString();
            description = ed_docdesc.getText().toString();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                insertTrustData();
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
         * {"TRUST_CLERANCE_DETAILS":[ one object per line ]}, keys as the update screen sends
         * them, with an empty DOC_SRL and DOC_SEQ for the new document and lines.
         */
        private void insertTrustData() throws JSONException, Exception {
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(TrustCleranceRequest_Activity.this);
            JSONArray jsonArray = new JSONArray();
            JSONObject connectionPara = new JSONObject();

            // One JSON object per record line, in the order of the shared list.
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
                // The save checks guarantee that refPostion is 0 or more here.
                insertJson.put("DOC_NO_REF", docReferences.get(refPostion).getDocNO());
                insertJson.put("DOC_SRL_REF", docReferences.get(refPostion).getDocSrl());
                // DMY_DOC_AMT is the line's own amount; DOC_AMT is the header amount.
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
                insertJson.put("DOC_SRL", "");
                insertJson.put("DOC_SEQ", "");
                insertJson.put("AC_CODE_NAME", insertTrustRecord.getAcName());
                // For example, a cc_code of 12 is sent as "12" and 0 is sent as "".
                insertJson.put("CC_CODE", cc_code == 0 ? "" : "" + cc_code);
                insertJson.put("PJ_NO", pj_no == 0 ? "" : "" + pj_no);
                insertJson.put("ACTIVE_NO", active_no == 0 ? "" : "" + active_no);
                jsonArray.put(insertJson);
            }

            connectionPara.put("TRUST_CLERANCE_DETAILS", jsonArray);
            Log.d("postPaylload", connectionPara.toString());
            String MethodsUrl = wsPublicVar.InsertTrustClearance();
            ServiceHandler sh = new ServiceHandler(TrustCleranceRequest_Activity.this);
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionPara.toString());
            Log.d("jsonStr", String.valueOf(jsonStr));

            if ((jsonStr != null) && (!jsonStr.equals("NoConnect"))) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                // A missing err_no throws JSONException (code 10). A value that is not a number
                // throws NumberFormatException (code 1001).
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
            } else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            if (ErrNo == 0) {
                // On success the flag update=true is stored in the UpdateMyRequest preferences.
                final SharedPreferences.Editor editor1 = getSharedPreferences("UpdateMyRequest", 0).edit();
                editor1.putBoolean("update", true);
                editor1.commit();
                // The lines are cleared before finish, so the next request starts with an empty
                // list.
                GlobalVar.trustValues.clear();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_inserted_successfully), Toast.LENGTH_SHORT).show();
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
}
