/*
 * Screen for approving a single trust clearance: it looks up the document header fields and a
 * detail grid, and opens an approve/reject dialog from the menu. onCreate finds the views,
 * allocates the width and index arrays, and builds a six-column header whose widths depend on
 * screen size. It then attaches a CustomGridData adapter over columnData that shares those arrays.
 * The menu's approve item opens a decision dialog, in which approve and reject only check that a
 * description was entered and cancel closes the dialog.
 */
package com.jaldeto.oess.employeeservice;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.grid.CustomGridData;
import com.jaldeto.oess.grid.CustomGridHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TrustClearanceApprove extends BaseActivity {

    private EditText ed_tc_typno, ed_tc_docno, ed_tc_docdate, ed_tc_empno, ed_tc_empname,
            ed_tc_curcode, ed_tc_currate, ed_tc_dmydocamtrem, ed_tc_docdesc, ed_tc_docnoref,
            ed_tc_docamount, ed_tc_dmydocamt;
    private CheckBox chk_trstdtl;
    private GridView approveheader, approvedata;
    private EditText et_description;
    private LinearLayout ll_main;

    CustomGridData customGridData;
    int[] headerCellsWidth;
    int[] headerCellsIndex;
    Dialog dialog;
    GlobalVar globalVar;
    ProgressDialog progressDialog;
    String approvedflag = "";
    String docNO = "";
    String SerialNo;
    ArrayList<String> typenames = new ArrayList<String>();
    ArrayList<String> typenos = new ArrayList<String>();
    ArrayList<String> curcodename = new ArrayList<String>();
    ArrayList<String> curcodeno = new ArrayList<String>();
    ArrayList<List<String>> columnData = new ArrayList<>();
    ArrayList<List<String>> columnHeader = new ArrayList<>();
    int col_HeightHeader = 80;
    int col_HeightData = 80;
    /**
     * Column indices used to place each width and index; they must stay within 0 to 5, below
     * gridColumnCount, and follow the header label order.
     */
    int c_rec_no = 0;
    int c_typeno_payment = 1;
    int c_amount = 2;
    int c_description = 3;
    int c_acCode = 4;
    int c_acName = 5;
    int gridColumnCount = 6;
    int gridColumnWidth = 0;


    String Defaultlang = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        globalVar = new GlobalVar(this);
        setContentView(R.layout.activity_trustclearanceapprove);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Trust Clearance Approve");
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        ed_tc_typno = (EditText) findViewById(R.id.ed_tc_typno);
        ed_tc_docno = (EditText) findViewById(R.id.ed_tc_docno);
        ed_tc_docdate = (EditText) findViewById(R.id.ed_tc_docdate);
        ed_tc_empno = (EditText) findViewById(R.id.ed_tc_empno);
        ed_tc_empname = (EditText) findViewById(R.id.ed_tc_empname);
        ed_tc_curcode = (EditText) findViewById(R.id.ed_tc_curcode);
        ed_tc_currate = (EditText) findViewById(R.id.ed_tc_currate);
        ed_tc_dmydocamtrem = (EditText) findViewById(R.id.ed_tc_dmydocamtrem);
        ed_tc_docdesc = (EditText) findViewById(R.id.ed_tc_docdesc);
        chk_trstdtl = (CheckBox) findViewById(R.id.chk_trstdtl);
        ed_tc_docnoref = (EditText) findViewById(R.id.ed_tc_docnoref);
        ed_tc_docamount = (EditText) findViewById(R.id.ed_tc_docamount);
        ed_tc_dmydocamt = (EditText) findViewById(R.id.ed_tc_dmydocamt);

        approveheader = (GridView) findViewById(R.id.approveheader);
        approvedata = (GridView) findViewById(R.id.approvedata);

        globalVar = new GlobalVar(this);
        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];

        // Must run after the grids are found and the arrays allocated, because it writes into both
        // and sets the grids' widths.
        prepareGridToColumnHeader();

        // Created after prepareGridToColumnHeader, so the data rows use the computed row height
        // rather than the default 80.
        customGridData = new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
        approvedata.setAdapter(customGridData);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers the case where no progress dialog was ever created.
        if (progressDialog != null) progressDialog.dismiss();
    }

    /**
     * Builds the single header row, then sets cell heights to 10% of screen height and widths as
     * percentages of screen width adding up to 210%; for example, a width of 1080 gives 324, 378,
     * 324, 486, 378 and 378, for 2268 px in total.
     */
    private void prepareGridToColumnHeader() {
        List<String> columnList = new ArrayList<>();
        columnList.add(getResources().getString(R.string.tv_rcrdno));
        columnList.add(getResources().getString(R.string.tv_typenopayment));
        columnList.add(getResources().getString(R.string.tv_amount));
        columnList.add(getResources().getString(R.string.tv_desc));
        columnList.add(getResources().getString(R.string.tv_acccCode));
        columnList.add(getResources().getString(R.string.tv_acccName));
        columnHeader.add(columnList);

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();  // deprecated
        int height = display.getHeight();  // deprecated
        col_HeightData = height * 10 / 100;
        col_HeightHeader = height * 10 / 100;

        prepareGridColumnsWidth(c_rec_no, width * 30 / 100);
        prepareGridColumnsWidth(c_typeno_payment, width * 35 / 100);
        prepareGridColumnsWidth(c_amount, width * 30 / 100);
        prepareGridColumnsWidth(c_description, width * 45 / 100);
        prepareGridColumnsWidth(c_acCode, width * 35 / 100);
        prepareGridColumnsWidth(c_acName, width * 35 / 100);
        // Both grids get the same total width, so header cells line up with the data cells.
        approveheader.setColumnWidth(gridColumnWidth);
        approvedata.setColumnWidth(gridColumnWidth);
        approveheader.setAdapter(new CustomGridHeader(this, columnHeader, headerCellsWidth, headerCellsIndex, col_HeightHeader));

    }

    /**
     * Records the width and identity index for column Col and adds to gridColumnWidth; calling it
     * twice for one column would make the total too large.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth += ColWidth;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            // R.id.approve comes from the approvalmenu resource inflated in onCreateOptionsMenu.
            case R.id.approve:
                makedecision();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Builds a new dialog on every call and points et_description at this dialog's field, so the
     * click handlers always read the dialog that is currently open.
     */
    public void makedecision() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setTitle(getString(R.string.makedecisionTitle));
        dialog.setContentView(R.layout.desiciondlg);
        // Stretches the dialog to full width; the height wraps its content.
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        et_description = (EditText) dialog.findViewById(R.id.ddlg_et_description);
        Button btn_approve = (Button) dialog.findViewById(R.id.dd_btnapprove);
        Button btn_reject = (Button) dialog.findViewById(R.id.dd_btnreject);
        Button btn_cancel = (Button) dialog.findViewById(R.id.dd_btncancel);
        btn_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty description shows an inline error on the field and leaves the dialog
                // open.
                if (et_description.getText().length() == 0) {
                    et_description.setError(getString(R.string.msg_Enter_Desc));
                }
            }
        });
        btn_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same check as approve; the reject button also needs a description.
                if (et_description.getText().length() == 0) {
                    et_description.setError(getString(R.string.msg_Enter_Desc));
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; nothing is sent.
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Returning true makes the inflated approval menu visible in the action bar.
        inflater.inflate(R.menu.approvalmenu, menu);
        return true;
    }

    /**
     * Changes the locale in the shared Resources configuration; text that is already shown updates
     * only after the views are recreated.
     */
    public void setLocale(String lang) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

}
