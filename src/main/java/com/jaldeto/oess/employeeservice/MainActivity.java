/*
 * Drives the employee app's home screen. It has a navigation drawer whose items form a tree of
 * screens, a tab pager of request lists and an action-bar menu with drawer, refresh and language
 * options. onCreate builds the full tree and styles every drawer title. Each onResume then starts
 * a chain of AsyncTasks: TreeValues, then EmailSettings, then EmployeeName. Together they fetch
 * the screen numbers the user may open, the company mail settings and the user's name, and end by
 * registering a receiver and starting BackService. Every task writes the shared ErrNo and ErrMsg
 * fields in the background, then branches on them in onPostExecute.
 */
package com.jaldeto.oess.employeeservice;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldeto.oess.Main.Application.LocaleHelper;
import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.gen.TabPagerAdapter;
import com.jaldeto.oess.gen.Utilities;
import com.jaldeto.oess.grid.CustomGridData;
import com.jaldeto.oess.grid.CustomGridHeader;
import com.jaldeto.oess.model.AllTransactions;
import com.jaldeto.oess.model.Treevalues;
import com.jaldeto.oess.service.BackService;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the drawer listener itself, and onCreate registers this instance, so drawer taps
 * arrive at onNavigationItemSelected. The screen logic relies on the shared fields below, which
 * the AsyncTask inner classes read and write in turn.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Created first thing in onCreate, before any other use. The handlers and tasks read the
     * language flag, manager value and employee number through it, and EmailSettings and
     * getEmployeeName write mail settings and the user name back through it.
     */
    GlobalVar globalVar;
    GridView gridBill_Main, gridBill_MainHeader;
    /**
     * Per-column pixel width and column position. Both arrays are sized to gridColumnCount in
     * onCreate and filled by prepareGridColumnsWidth. The same arrays go to the header adapter and
     * the data adapter, so header and data cells get matching widths.
     */
    int[] headerCellsWidth, headerCellsIndex;
    /**
     * Pending-request counts, kept as the strings the server sends. They stay "0" until
     * Notifications parses them, and showDialog hides a row whenever its string equals "0". No
     * task in this class assigns collection, so its row depends on that initial value.
     */
    String vacation = "0", loan = "0", financeTrust = "0", collection = "0", empdata = "0", task = "0",
            holiday = "0", permission = "0", miscellaneous = "0";
    Menu menu;
    /**
     * The four mail values are filled by EmailSettings.getEmail and copied into globalVar only
     * when that task ends with ErrNo 0.
     */
    String managermailid = "", managerport = "", managerhost = "", managerpassword = "", DefaultLang;
    /**
     * Shared by every task here. Each fetch method first sets ErrNo to 1001, then sets 0 or the
     * server's err_no on a parsed reply, or 1002 on a "NoConnect" reply. The catch blocks set 10
     * for JSON errors and 1001 otherwise, and each onPostExecute picks its message from the value.
     */
    int ErrNo;
    String ErrMsg;
    /**
     * Screen numbers the server allows for this employee. TreeValues clears the list in
     * onPreExecute and fills it in the background, then onPostExecute tests each tree entry's
     * screen number against it.
     */
    ArrayList<String> screenNos = new ArrayList<>();
    DrawerLayout drawerLayout;
    NavigationView nvDrawer;
    /**
     * Static, so both lists are shared across instances and outlive a recreate. treeAllvalues
     * holds the complete fixed tree built in onCreate. treevalues holds the same entries in the
     * same order with visibility set by TreeValues, so one position names the same screen in both
     * lists.
     */
    public static ArrayList<Treevalues> treevalues = new ArrayList<>();
    public static ArrayList<Treevalues> treeAllvalues = new ArrayList<>();
    // Main Menu Items......
    boolean empvisible = true, tranVisible = true, reqVisible = true, aprovalVisible = true, reportVisible = true,
            repRequestsVisible = true, payroleVisible = true, attendenceVisible = true, hrVisible = true,
            dashboardVisible = true, settingsVisible = true, treeValuesflag = true, othersVisible = true;
    /**
     * Grid rows held as lists of cell strings. prepareGridToColumnHeader appends a single header
     * row to columnHeader. GetAllTransactions replaces columnData with one row per fetched
     * transaction.
     */
    ArrayList<List<String>> columnHeader = new ArrayList<>(), columnData = new ArrayList<>();
    CustomGridData customGridData;
    ArrayList<AllTransactions> getAllTransactionList = new ArrayList<>();
    /**
     * Row heights in pixels. Both are 80 until prepareGridToColumnHeader sets each to 5% of the
     * display height, for example 96 on a display 1920 pixels tall.
     */
    int col_HeightHeader = 80, col_HeightData = 80;
    List<String> ListColumnData;
    String language;
    /**
     * Column positions used as indices into headerCellsWidth and headerCellsIndex. They must stay
     * below gridColumnCount, which sizes both arrays, or the stores in prepareGridColumnsWidth
     * throw.
     */
    int c_emp_name = 0, c_req_no = 1, c_req_date = 2, c_req_type = 3;
    /**
     * gridColumnWidth starts at 0 and only grows: each prepareGridColumnsWidth call adds its
     * column's width. The total is then set as the column width of both grids.
     */
    int gridColumnCount = 4, gridColumnWidth = 0;
    LinearLayout gridForMain;
    MyReceiver myReceiver;
    String employeeName = "";
    /**
     * onOptionsItemSelected replaces this array with a trimmed one that holds only the language
     * offered. The dialog's click handler reads the array by the clicked index, so the list and
     * the handler must use the same array.
     */
    CharSequence[] LanguagesList = new CharSequence[3];

    /**
     * Wraps the base context through LocaleHelper before any resource is read, so every getString
     * in onCreate, including the drawer titles, uses the chosen locale. recreate() after a
     * language change passes through here again.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Update Language
        super.attachBaseContext(LocaleHelper.setLocale(newBase));
    }

    /**
     * Sets up the action bar, drawer, tree and tabs in a fixed order. The menu must be inflated
     * before findItem is used, and the tree must be complete before the styling loop reads it by
     * index.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalVar = new GlobalVar(this);
        setContentView(R.layout.activity_main);
        // getSupportActionBar() returns null when the theme supplies no action bar, and these
        // calls would then throw. The home icon set here is the item handled as android.R.id.home
        // in onOptionsItemSelected.
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.ic_home_new);
        getSupportActionBar().setTitle(R.string.title_home_screen);
        // Sized from gridColumnCount (4), so the column constants 0 to 3 are the only valid
        // indices.
        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        nvDrawer = (NavigationView) findViewById(R.id.nvView);
        // Setup drawer view....
        nvDrawer.inflateMenu(R.menu.navmenu);
        // A null tint list stops NavigationView from tinting the icons, so each drawable keeps its
        // own colours.
        nvDrawer.setItemIconTintList(null);
        menu = nvDrawer.getMenu();
        // Making item invisible..
        menu.findItem(R.id.empdata1).setVisible(false);
        menu.findItem(R.id.updatedata).setVisible(false);
        menu.findItem(R.id.msgscreen).setVisible(false);
        menu.findItem(R.id.usernotes).setVisible(false);
        menu.findItem(R.id.requests).setVisible(false);
        menu.findItem(R.id.permission_request).setVisible(false);
        menu.findItem(R.id.leave_request).setVisible(false);
        menu.findItem(R.id.holiday_request).setVisible(false);
        menu.findItem(R.id.task_request).setVisible(false);
        menu.findItem(R.id.loan_request).setVisible(false);
        menu.findItem(R.id.finance_trust_request).setVisible(false);
        menu.findItem(R.id.trust_request).setVisible(false);
        menu.findItem(R.id.misclenious_request).setVisible(false);
        menu.findItem(R.id.empupdate_request).setVisible(false);
        menu.findItem(R.id.approval).setVisible(false);
        menu.findItem(R.id.permission_approval).setVisible(false);
        menu.findItem(R.id.leave_aproval).setVisible(false);
        menu.findItem(R.id.holiday_approval).setVisible(false);
        menu.findItem(R.id.task_approval).setVisible(false);
        menu.findItem(R.id.loan_approval).setVisible(false);
        menu.findItem(R.id.trust_approval).setVisible(false);
        menu.findItem(R.id.trust_clearence).setVisible(false);
        menu.findItem(R.id.misclenious_approval).setVisible(false);
        menu.findItem(R.id.empupdate_approval).setVisible(false);
        menu.findItem(R.id.reprequests).setVisible(false);
        menu.findItem(R.id.permissionCalender).setVisible(false);
        menu.findItem(R.id.leavereport).setVisible(false);
        menu.findItem(R.id.holidayreport).setVisible(false);
        menu.findItem(R.id.taskReport).setVisible(false);
        menu.findItem(R.id.trust_report).setVisible(false);
        menu.findItem(R.id.trust_clrreport).setVisible(false);
        menu.findItem(R.id.advance_report).setVisible(false);
        menu.findItem(R.id.trust_clrreport).setVisible(false);
        menu.findItem(R.id.advance_report).setVisible(false);
        menu.findItem(R.id.misclenious_report).setVisible(false);
        menu.findItem(R.id.empupdate_report).setVisible(false);
        menu.findItem(R.id.payrole).setVisible(false);
        menu.findItem(R.id.varable).setVisible(false);
        menu.findItem(R.id.quate_sal).setVisible(false);
        menu.findItem(R.id.emp_mov).setVisible(false);
        menu.findItem(R.id.fin_trust).setVisible(false);
        menu.findItem(R.id.loanGrant).setVisible(false);
        menu.findItem(R.id.leave_balance).setVisible(false);
        menu.findItem(R.id.attadance_sys).setVisible(false);
        menu.findItem(R.id.tasks).setVisible(false);
        menu.findItem(R.id.Extra_Assainment).setVisible(false);
        menu.findItem(R.id.daily_rep_atandeance).setVisible(false);
        menu.findItem(R.id.emp_attendence).setVisible(false);
        menu.findItem(R.id.human_resource).setVisible(false);
        menu.findItem(R.id.emp_doc).setVisible(false);
        menu.findItem(R.id.document_managent).setVisible(false);
        menu.findItem(R.id.transactionMoment).setVisible(false);
        menu.findItem(R.id.others).setVisible(false);
        menu.findItem(R.id.officialHolidays).setVisible(false);
        menu.findItem(R.id.accountStatement).setVisible(false);
        menu.findItem(R.id.jobVacancySubmission).setVisible(false);
        menu.findItem(R.id.statastics).setVisible(false);
        menu.findItem(R.id.emp_avala).setVisible(false);
        menu.findItem(R.id.emp_eval).setVisible(false);
        menu.findItem(R.id.feedback).setVisible(false);
        menu.findItem(R.id.password).setVisible(false);
        menu.findItem(R.id.usrlogin).setVisible(false);
        menu.findItem(R.id.email).setVisible(false);
        menu.findItem(R.id.news).setVisible(false);
        menu.findItem(R.id.fav_scr).setVisible(false);
        menu.findItem(R.id.theme).setVisible(false);
        nvDrawer.setNavigationItemSelectedListener(this);

        // Adding Treevalues in create...
        treevalues = new ArrayList<>();
        treeAllvalues.clear();
        // Each entry is (title, screen number, parent screen number, icon, visible, drawer id),
        // and a parent of "0" marks a top-level group. All entries start visible. Positions are
        // fixed: the styling loop below and onNavigationItemSelected read entries by index, so
        // inserting or reordering an entry shifts every later index.
        treevalues.add(new Treevalues(getString(R.string.mnu_Main_Data), "2", "0", R.drawable.main_data, true, R.id.maindata));
        treevalues.add(new Treevalues(getString(R.string.mnu_Emp_Data), "5", "0", R.drawable.employee_details, true, R.id.empdata));
        treevalues.add(new Treevalues(getString(R.string.mnu_Emp_Data), "6", "5", R.drawable.employee_details, true, R.id.empdata1));
        treevalues.add(new Treevalues(getString(R.string.mnu_Upd_data), "7", "5", R.drawable.update_data, true, R.id.updatedata));
        treevalues.add(new Treevalues(getString(R.string.mnu_Msg_Scr), "10", "5", R.drawable.message_screen, true, R.id.msgscreen));
        treevalues.add(new Treevalues(getString(R.string.mnu_Usr_Notes), "11", "5", R.drawable.user_notes, true, R.id.usernotes));
        treevalues.add(new Treevalues(getString(R.string.mnu_transaction), "50", "0", R.drawable.transactions, true, R.id.transactions));
        treevalues.add(new Treevalues(getString(R.string.mnu_Request), "51", "50", R.drawable.request, true, R.id.requests));
        treevalues.add(new Treevalues(getString(R.string.C_Prmsn_Req), "70", "51", R.drawable.permission_request, true, R.id.permission_request));
        treevalues.add(new Treevalues(getString(R.string.C_Hldy_Req), "71", "51", R.drawable.holiday_adjustment, true, R.id.leave_request));
        treevalues.add(new Treevalues(getString(R.string.mnu_Hldy_Adjs), "72", "51", R.drawable.holiday_adjustment, true, R.id.holiday_request));
        treevalues.add(new Treevalues(getString(R.string.mnu_Tsk_Assgn_Req), "73", "51", R.drawable.task_assignment, true, R.id.task_request));
        treevalues.add(new Treevalues(getString(R.string.C_Loean_Req), "74", "51", R.drawable.loan_request, true, R.id.loan_request));
        treevalues.add(new Treevalues(getString(R.string.mnu_Fncl_Req), "75", "51", R.drawable.financial_trust_request, true, R.id.finance_trust_request));
        treevalues.add(new Treevalues(getString(R.string.mnu_Trst_Clr), "76", "51", R.drawable.trust_clearence, true, R.id.trust_request));
        treevalues.add(new Treevalues(getString(R.string.mnu_Mscl_Req), "77", "51", R.drawable.miscellaneous_request, true, R.id.misclenious_request));
        treevalues.add(new Treevalues(getString(R.string.mnu_Updt_Emp_Dt_req), "78", "51", R.drawable.employee_update, true, R.id.empupdate_request));
        // Approval is entry 17. Its nine children fill indices 18 to 26, and the approval branch
        // of onNavigationItemSelected reads exactly those positions.
        treevalues.add(new Treevalues(getString(R.string.mnu_Req_Apprvl), "100", "50", R.drawable.approval, true, R.id.approval));
        treevalues.add(new Treevalues(getString(R.string.C_Prmsn_Req), "101", "100", R.drawable.permission_request, true, R.id.permission_approval));
        treevalues.add(new Treevalues(getString(R.string.C_Hldy_Req), "102", "100", R.drawable.holiday_adjustment, true, R.id.leave_aproval));
        treevalues.add(new Treevalues(getString(R.string.mnu_Hldy_Adjs), "103", "100", R.drawable.holiday_adjustment, true, R.id.holiday_approval));
        treevalues.add(new Treevalues(getString(R.string.mnu_Tsk_Assgn_Req), "104", "100", R.drawable.task_assignment, true, R.id.task_approval));
        // Entries need not follow screen-number order: loan approval (107) sits at index 22,
        // before 105 and 106. The handlers use the index, not the number.
        treevalues.add(new Treevalues(getString(R.string.C_Loean_Req), "107", "100", R.drawable.loan_request, true, R.id.loan_approval));
        treevalues.add(new Treevalues(getString(R.string.mnu_Fncl_Req), "105", "100", R.drawable.financial_trust_request, true, R.id.trust_approval));
        treevalues.add(new Treevalues(getString(R.string.mnu_Trst_Clr), "106", "100", R.drawable.trust_clearence, true, R.id.trust_clearence));
        treevalues.add(new Treevalues(getString(R.string.mnu_Mscl_Req), "108", "100", R.drawable.miscellaneous_request, true, R.id.misclenious_approval));
        treevalues.add(new Treevalues(getString(R.string.mnu_Updt_Emp_Dt_req), "109", "100", R.drawable.employee_update_data_report, true, R.id.empupdate_approval));
        treevalues.add(new Treevalues(getString(R.string.mnu_Report), "300", "0", R.drawable.reports, true, R.id.reports));
        treevalues.add(new Treevalues(getString(R.string.mnu_Req), "301", "300", R.drawable.request, true, R.id.reprequests));
        treevalues.add(new Treevalues(getString(R.string.mnu_Prmsn_Clndr), "302", "301", R.drawable.permission_request_reports, true, R.id.permissionCalender));
        treevalues.add(new Treevalues(getString(R.string.mnu_Leav_Req_Report), "303", "301", R.drawable.leave_request_report, true, R.id.leavereport));
        treevalues.add(new Treevalues(getString(R.string.mnu_Hldy_Adjs_Report), "304", "301", R.drawable.holiday_adjustment_report, true, R.id.holidayreport));
        treevalues.add(new Treevalues(getString(R.string.mnu_Tsk_Assgn_Report), "305", "301", R.drawable.task_assignment_report, true, R.id.taskReport));
        treevalues.add(new Treevalues(getString(R.string.mnu_Trst_Fnc_Req_Report), "306", "301", R.drawable.finance_request_report, true, R.id.trust_report));
        treevalues.add(new Treevalues(getString(R.string.mnu_Trst_Clr), "307", "301", R.drawable.trust_clearence, true, R.id.trust_clrreport));
        treevalues.add(new Treevalues(getString(R.string.mnu_Advnc_Req_Report), "308", "301", R.drawable.advance_request_report, true, R.id.advance_report));
        treevalues.add(new Treevalues(getString(R.string.mnu_Misc_Req_Req_Report), "309", "301", R.drawable.miscellaneous_request_report, true, R.id.misclenious_report));
        treevalues.add(new Treevalues(getString(R.string.mnu_Updt_Dt_Req_Report), "310", "301", R.drawable.employee_update_data_report, true, R.id.empupdate_report));
        treevalues.add(new Treevalues(getString(R.string.mnu_Payroal), "350", "300", R.drawable.payroll, true, R.id.payrole));
        treevalues.add(new Treevalues(getString(R.string.mnu_Variable_Art), "351", "350", R.drawable.variable_article, true, R.id.varable));
        treevalues.add(new Treevalues(getString(R.string.mnu_Quot_Sal), "352", "350", R.drawable.employee_salary_slip, true, R.id.quate_sal));
        treevalues.add(new Treevalues(getString(R.string.mnu_Emp_Mov), "353", "350", R.drawable.employee_movement, true, R.id.emp_mov));
        treevalues.add(new Treevalues(getString(R.string.title_trst_fin_request), "354", "350", R.drawable.finance_request_report, true, R.id.fin_trust));
        treevalues.add(new Treevalues(getString(R.string.mnu_Loan_Granted), "355", "350", R.drawable.loan_granted, true, R.id.loanGrant));
        treevalues.add(new Treevalues(getString(R.string.mnu_Emp_Leav_Blncs), "356", "350", R.drawable.employee_holyday_balance, true, R.id.leave_balance));
        treevalues.add(new Treevalues(getString(R.string.mnu_Attndnc_Sys), "400", "300", R.drawable.attendance, true, R.id.attadance_sys));
        treevalues.add(new Treevalues(getString(R.string.mnu_Tsks), "401", "400", R.drawable.tasks, true, R.id.tasks));
        treevalues.add(new Treevalues(getString(R.string.mnu_Extra_Assgn), "402", "400", R.drawable.extra_assignment, true, R.id.Extra_Assainment));
        treevalues.add(new Treevalues(getString(R.string.mnu_Daily_Report_Attndnc), "403", "400", R.drawable.daily_attendance_report, true, R.id.daily_rep_atandeance));
        treevalues.add(new Treevalues(getString(R.string.mnu_Emp_Attndnc), "404", "400", R.drawable.summary_attendance, true, R.id.emp_attendence));
        treevalues.add(new Treevalues(getString(R.string.mnu_Human_Resource), "450", "300", R.drawable.human_resource, true, R.id.human_resource));
        treevalues.add(new Treevalues(getString(R.string.mnu_EMp_Doc), "451", "450", R.drawable.employee_document, true, R.id.emp_doc));
        treevalues.add(new Treevalues(getString(R.string.mnu_Dcsn_Mng), "452", "450", R.drawable.admministrative_desicion, true, R.id.document_managent));
        treevalues.add(new Treevalues(getString(R.string.mnu_Trns_Mov), "453", "450", R.drawable.administrative_transfer, true, R.id.transactionMoment));
        treevalues.add(new Treevalues(getString(R.string.mnu_Others), "500", "300", R.drawable.dashboard, true, R.id.others));
        treevalues.add(new Treevalues(getString(R.string.mnu_OfficialHolidays), "501", "500", R.drawable.dashboard, true, R.id.officialHolidays));
        treevalues.add(new Treevalues(getString(R.string.mnu_Account_Statement), "502", "500", R.drawable.dashboard, true, R.id.accountStatement));
        treevalues.add(new Treevalues(getString(R.string.mnu_JobVacancySubmission), "503", "500", R.drawable.dashboard, true, R.id.jobVacancySubmission));
        treevalues.add(new Treevalues(getString(R.string.mnu_Dshbrd), "600", "0", R.drawable.dashboard, true, R.id.dashboard));
        treevalues.add(new Treevalues(getString(R.string.mnu_Statistics), "601", "600", R.drawable.statistics, true, R.id.statastics));
        treevalues.add(new Treevalues(getString(R.string.mnu_Emp_Avail), "602", "600", R.drawable.employee_availability, true, R.id.emp_avala));
        // Screen 604 is added before 603, so index 61 is employee evaluation and index 62 is
        // feedback. The dashboard branch of onNavigationItemSelected depends on that order.
        treevalues.add(new Treevalues(getString(R.string.mnu_EmployeeEvalution), "604", "600", R.drawable.employee_availability, true, R.id.emp_eval));
        treevalues.add(new Treevalues(getString(R.string.mnu_FeedBack), "603", "600", R.drawable.feedback, true, R.id.feedback));
        treevalues.add(new Treevalues(getString(R.string.mnu_Settings), "900", "0", R.drawable.settings, true, R.id.settings));
        treevalues.add(new Treevalues(getString(R.string.mnu_Psswrd_Chang), "901", "900", R.drawable.password_change, true, R.id.password));
        treevalues.add(new Treevalues(getString(R.string.mnu_Usr_Lgn), "902", "900", R.drawable.user_login_details, true, R.id.usrlogin));
        treevalues.add(new Treevalues(getString(R.string.mnu_E_Mail), "903", "900", R.drawable.email, true, R.id.email));
        treevalues.add(new Treevalues(getString(R.string.mnu_News), "904", "900", R.drawable.news, true, R.id.news));
        treevalues.add(new Treevalues(getString(R.string.mnu_Fov_Scr), "905", "900", R.drawable.favorite_screen, true, R.id.fav_scr));
        treevalues.add(new Treevalues(getString(R.string.mnu_Theme), "906", "900", R.drawable.theme, true, R.id.theme));
        // Copies the full tree once. TreeValues then uses treeAllvalues as the fixed template from
        // which it rebuilds treevalues on each resume.
        treeAllvalues.addAll(treevalues);
        // updating navigation Items....
        for (int i = 0; i < treevalues.size(); i++) {
            Treevalues treevalues1 = treevalues.get(i);
            // Indices 0, 1, 6, 27, 58 and 63 are the six entries with parent "0": main data,
            // employee data, transactions, reports, dashboard and settings. Their title is
            // enlarged 1.3 times and made bold, and the icon goes through setIcon instead of an
            // image span.
            if (i == 0 || i == 1 || i == 6 || i == 27 || i == 58 || i == 63) {
                SpannableString spanString = new SpannableString(treevalues1.getName());
                int end = spanString.length();
                spanString.setSpan(new RelativeSizeSpan(1.3f), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // ss2 is built from spanString, so the size span carries over and the bold span is
                // layered on top.
                SpannableString ss2 = new SpannableString(spanString);
                ss2.setSpan(new StyleSpan(Typeface.BOLD), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                menu.findItem(treevalues1.getMenuid()).setTitle(ss2);
                menu.findItem(treevalues1.getMenuid()).setIcon(treevalues1.getResource());
            } else if (i == 2 || i == 3 || i == 4 || i == 5 || i == 7 || i == 17 || i == 28 || i == 38 || i == 45 || i == 50 || i == 59 ||
                    i == 60 || i == 61 || i == 69 || i == 64 || i == 54 || i == 65 || i == 66 || i == 67 || i == 68) {
                // This set holds the sub-group headers: requests 7, approval 17, report requests
                // 28, payroll 38, attendance 45, human resources 50 and others 54. It also holds
                // employee-data children 2 to 5, dashboard children 59 to 61 and settings children
                // 64 to 69. These titles get a leading space, then bold and blue spans.
                SpannableString spanString = new SpannableString(" " + treevalues1.getName());
                int end = spanString.length();
                SpannableString ss2 = new SpannableString(spanString);
                ss2.setSpan(new StyleSpan(Typeface.BOLD), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //styless
                SpannableString ss3 = new SpannableString(ss2);
                ss3.setSpan(new ForegroundColorSpan(Color.BLUE), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //images
                Drawable d = getResources().getDrawable(treevalues1.getResource());
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                //combining
                SpannableString ssCombine = new SpannableString("   " + ss3);
                ssCombine.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                menu.findItem(treevalues1.getMenuid()).setTitle(ssCombine);
            } else {
                // All other entries fall here: the leaves under requests, approvals, report
                // requests, payroll, attendance, human resources and others, plus feedback (62).
                // They get a 0.9 size and the icon on character 2 instead of 0, which indents them
                // past the group headers.
                SpannableString spanString = new SpannableString(" " + treevalues1.getName());
                int end = spanString.length();
                spanString.setSpan(new RelativeSizeSpan(0.9f), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //images
                Drawable d = getResources().getDrawable(treevalues1.getResource());
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                //combining
                SpannableString ssCombine = new SpannableString("   " + spanString);
                ssCombine.setSpan(span, 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                menu.findItem(treevalues1.getMenuid()).setTitle(ssCombine);

                // Each leaf gets a TextView as its action view. The six approval entries below
                // show a bold count read from globalVar; every other leaf gets empty text.
                // loadMenuRequests later swaps all these views for ones carrying the fetched
                // counts.
                TextView textView = new TextView(this);
                SpannableString ss4 = null;
                int sslen;
                switch (treevalues1.getMenuid()) {
                    case R.id.leave_aproval:
                        ss4 = new SpannableString(globalVar.getVacations(""));
                        sslen = ss4.length();
                        ss4.setSpan(new StyleSpan(Typeface.BOLD), 0, sslen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case R.id.permission_approval:
                        ss4 = new SpannableString(globalVar.getPermissions(""));
                        sslen = ss4.length();
                        ss4.setSpan(new StyleSpan(Typeface.BOLD), 0, sslen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case R.id.empupdate_approval:
                        ss4 = new SpannableString(globalVar.getEmployeedata(""));
                        sslen = ss4.length();
                        ss4.setSpan(new StyleSpan(Typeface.BOLD), 0, sslen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case R.id.loan_approval:
                        ss4 = new SpannableString(globalVar.getLoan(""));
                        sslen = ss4.length();
                        ss4.setSpan(new StyleSpan(Typeface.BOLD), 0, sslen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case R.id.trust_approval:
                        ss4 = new SpannableString(globalVar.getTrustfinance(""));
                        sslen = ss4.length();
                        ss4.setSpan(new StyleSpan(Typeface.BOLD), 0, sslen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case R.id.misclenious_approval:
                        ss4 = new SpannableString(globalVar.getMiscellaneous(""));
                        sslen = ss4.length();
                        ss4.setSpan(new StyleSpan(Typeface.BOLD), 0, sslen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                }
                // The leading newline pushes the count one line down inside the action view, next
                // to the item's title.
                if (ss4 == null) textView.setText("");
                else textView.setText("\n" + ss4);
                menu.findItem(treevalues1.getMenuid()).setActionView(textView);
            }
        }
        // A manager value from globalVar above zero gives two tabs, employee requests first and
        // then the user's own requests. Any other number gives only the own-requests tab. Tabs are
        // added in the same order as fragments, so a tab's position equals the pager index.
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        final ArrayList<Fragment> fragments = new ArrayList<>();
        if (Integer.valueOf(globalVar.getManager("")) > 0) {
            fragments.add(new EmployeeRequestFragment());
            fragments.add(new MyRequestFragment());
            tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.title_employeeReq)));
            tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.title_myRequests)));
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        } else {
            fragments.add(new MyRequestFragment());
            tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.title_myRequests)));
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        }
        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        final TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // The page listener moves the tab indicator when the user swipes. The tab listener below
        // moves the pager when a tab is tapped, which keeps the two in step in both directions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Refreshes the count badges after Notifications succeeds. For every entry in treeAllvalues it
     * builds a fresh TextView, puts the matching count field in bold for the six approval items
     * (empty text for the rest) and installs it as that item's action view. Unlike onCreate, it
     * takes the counts from the fields Notifications parsed, not from globalVar.
     * invalidateOptionsMenu runs inside the loop, once per entry.
     */
    public void loadMenuRequests() {
        for (int i = 0; i < treeAllvalues.size(); i++) {
            Treevalues treevalues1 = treeAllvalues.get(i);
            TextView textView = new TextView(this);
            SpannableString ss4 = null;
            int sslen;
            switch (treevalues1.getMenuid()) {
                case R.id.leave_aproval:
                    ss4 = new SpannableString(vacation);
                    sslen = ss4.length();
                    ss4.setSpan(new StyleSpan(Typeface.BOLD), 0, sslen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case R.id.permission_approval:
                    ss4 = new SpannableString(permission);
                    sslen = ss4.length();
                    ss4.setSpan(new StyleSpan(Typeface.BOLD), 0, sslen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case R.id.empupdate_approval:
                    // For Employees Update Data Requests.......
                    ss4 = new SpannableString(empdata);
                    sslen = ss4.length();
                    ss4.setSpan(new StyleSpan(Typeface.BOLD), 0, sslen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case R.id.loan_approval:
                    ss4 = new SpannableString(loan);
                    sslen = ss4.length();
                    ss4.setSpan(new StyleSpan(Typeface.BOLD), 0, sslen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case R.id.trust_approval:
                    ss4 = new SpannableString(financeTrust);
                    sslen = ss4.length();
                    ss4.setSpan(new StyleSpan(Typeface.BOLD), 0, sslen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case R.id.misclenious_approval:
                    ss4 = new SpannableString(miscellaneous);
                    sslen = ss4.length();
                    ss4.setSpan(new StyleSpan(Typeface.BOLD), 0, sslen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
            }
            if (ss4 == null) textView.setText("");
            else textView.setText("\n" + ss4);
            menu.findItem(treevalues1.getMenuid()).setActionView(textView);
            invalidateOptionsMenu();
        }
    }

    @Override
    protected void onResume() {
        // treeValuesflag starts true, so the first resume starts the TreeValues, EmailSettings,
        // EmployeeName chain. Returning from any screen opened here resumes this activity and
        // starts it again, which refetches the tree and the user's name.
        if (treeValuesflag) {
            TreeValues treeValues = new TreeValues();
            treeValues.execute();
        } else {
            treeValuesflag = false;
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver that EmployeeName registered, if any. Clearing the field keeps
        // a later check from unregistering the same receiver twice.
        if (myReceiver != null) unregisterReceiver(myReceiver);
        myReceiver = null;
        super.onDestroy();
    }

    // Preparing header to display request grid.....
    private void prepareGridToColumnHeader() {
        // Appends one header row of four localized titles, then sizes rows and columns from the
        // display: each row height is 5% of the height and each column 30% of the width. On a
        // 1080×1920 display that gives rows of 96 and columns of 324, so gridColumnWidth grows by
        // 1296. A second call would append another header row and add 1296 again.
        List<String> columnList = new ArrayList<>();
        columnList.add(getString(R.string.C_EmpName));
        columnList.add(getString(R.string.C_DocNO));
        columnList.add(getString(R.string.C_DocDate));
        columnList.add(getString(R.string.C_ReqType));
        columnHeader.add(columnList);
        // Display.getWidth and getHeight report pixels, so every derived size here is in pixels
        // too.
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        col_HeightData = (height * 5) / 100;
        col_HeightHeader = (height * 5) / 100;
        prepareGridColumnsWidth(c_emp_name, ((width * 30) / 100));
        prepareGridColumnsWidth(c_req_no, ((width * 30) / 100));
        prepareGridColumnsWidth(c_req_date, ((width * 30) / 100));
        prepareGridColumnsWidth(c_req_type, ((width * 30) / 100));
        // The total of the four widths becomes the column width of both grids, so the header grid
        // and data grid lay out identically.
        gridBill_MainHeader.setColumnWidth(gridColumnWidth);
        gridBill_Main.setColumnWidth(gridColumnWidth);
        gridBill_MainHeader.setAdapter(new CustomGridHeader(this, columnHeader, headerCellsWidth, headerCellsIndex, col_HeightHeader));
    }

    /**
     * Stores one column's width and index at position Col and adds the width to the running
     * gridColumnWidth total. Col must lie between 0 and 3, or the array store throws
     * ArrayIndexOutOfBoundsException.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth = gridColumnWidth + ColWidth;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Installs a listener that sends taps to selectDrawerItem and reports every item as handled.
     * Calling it replaces the listener that onCreate set on the same view.
     */
    private void setUpDrawerContent(NavigationView nvDrawer) {
        nvDrawer.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        selectDrawerItem(menuItem);
                        return true;
                    }
                });
    }

    /**
     * Opens the details screen for one of six drawer ids; any other id starts nothing. In every
     * case the item is made checkable and all drawers close, so a tap always dismisses the drawer.
     */
    private void selectDrawerItem(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.employeeData:
                Intent i = new Intent(this, EmployeeUpdateDataDetails_Activity.class);
                startActivity(i);
                break;
            case R.id.leave:
                Intent leaveIntent = new Intent(this, LeaveDetails_Activity.class);
                startActivity(leaveIntent);
                break;
            case R.id.loan:
                Intent loanIntent = new Intent(this, LoanDetails_Activity.class);
                startActivity(loanIntent);
                break;
            case R.id.miscellaneous:
                Intent miscellaneousIntent = new Intent(this, MiscellaneousDetails_Activity.class);
                startActivity(miscellaneousIntent);
                break;
            case R.id.permission:
                Intent permission = new Intent(this, PermissionDetails_Activity.class);
                startActivity(permission);
                break;
            case R.id.trust:
                Intent trustIntent = new Intent(this, TrustDetails_Activity.class);
                startActivity(trustIntent);
                break;
            default:
                break;
        }
        item.setCheckable(true);
        drawerLayout.closeDrawers();
    }

    /**
     * Builds a summary dialog from the count fields. It cannot be cancelled, so only its buttons
     * close it. A row becomes visible only when its count string is not exactly "0". Its text is
     * the localized label, two spaces and the count: vacation "3" shows the vacation label
     * followed by "  3".
     */
    public void showDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.maindialog);
        dialog.setTitle(R.string.dlg_title_main);
        dialog.setCancelable(false);
        LinearLayout vacationLL = (LinearLayout) dialog.findViewById(R.id.ll_vacation);
        LinearLayout permissionLL = (LinearLayout) dialog.findViewById(R.id.ll_permission);
        LinearLayout loanLL = (LinearLayout) dialog.findViewById(R.id.ll_loan);
        LinearLayout financeLL = (LinearLayout) dialog.findViewById(R.id.ll_finance);
        LinearLayout collectionLL = (LinearLayout) dialog.findViewById(R.id.ll_collection);
        LinearLayout empdataLL = (LinearLayout) dialog.findViewById(R.id.ll_empdata);
        LinearLayout holidayLL = (LinearLayout) dialog.findViewById(R.id.ll_holiday);
        LinearLayout miscellaneousLL = (LinearLayout) dialog.findViewById(R.id.ll_miscellaneous);
        Button vacationBtn = (Button) dialog.findViewById(R.id.dlgvacation_btn);
        Button permissionBtn = (Button) dialog.findViewById(R.id.dlgpermission_btn);
        Button loanBtn = (Button) dialog.findViewById(R.id.dlgloan_btn);
        Button financeBtn = (Button) dialog.findViewById(R.id.dlgfinance_btn);
        Button collectionBtn = (Button) dialog.findViewById(R.id.dlgcollection_btn);
        Button empdataBtn = (Button) dialog.findViewById(R.id.dlgempdata_btn);
        Button holidayBtn = (Button) dialog.findViewById(R.id.dlgholiday_btn);
        Button miscellaneousBtn = (Button) dialog.findViewById(R.id.dlgmiscelaneous_btn);
        TextView vacationTv = (TextView) dialog.findViewById(R.id.dlgvacation_tv);
        TextView permissionTv = (TextView) dialog.findViewById(R.id.dlgpermission_tv);
        TextView loanTv = (TextView) dialog.findViewById(R.id.dlgloan_tv);
        TextView financeTv = (TextView) dialog.findViewById(R.id.dlgfinance_tv);
        TextView collectionTv = (TextView) dialog.findViewById(R.id.dlgcollection_tv);
        TextView updateTv = (TextView) dialog.findViewById(R.id.dlgempdata_tv);
        TextView holidayTv = (TextView) dialog.findViewById(R.id.dlgholiday_tv);
        TextView miscellaneousTv = (TextView) dialog.findViewById(R.id.dlgmiscellanoues_tv);
        if (!(vacation.equals("0"))) {
            vacationTv.setText(getResources().getString(R.string.C_Vac_Req) + "  " + vacation);
            vacationLL.setVisibility(View.VISIBLE);
        }
        if (!(permission.equals("0"))) {
            permissionTv.setText(getResources().getString(R.string.C_Prmsn_Req) + "  " + permission);
            permissionLL.setVisibility(View.VISIBLE);
        }
        if (!(loan.equals("0"))) {
            loanTv.setText(getResources().getString(R.string.C_Loean_Req) + "  " + loan);
            loanLL.setVisibility(View.VISIBLE);
        }
        if (!(financeTrust.equals("0"))) {
            financeTv.setText(getResources().getString(R.string.title_trst_fin_request) + "  " + financeTrust);
            financeLL.setVisibility(View.VISIBLE);
        }
        if (!(collection.equals("0"))) {
            collectionTv.setText(getResources().getString(R.string.C_Collect_Req) + "  " + collection);
            collectionLL.setVisibility(View.VISIBLE);
        }
        if (!(empdata.equals("0"))) {
            updateTv.setText(getResources().getString(R.string.C_Upd_Req) + "  " + empdata);
            empdataLL.setVisibility(View.VISIBLE);
        }
        if (!(holiday.equals("0"))) {
            holidayTv.setText(getResources().getString(R.string.C_Hldy_Req) + "  " + holiday);
            holidayLL.setVisibility(View.VISIBLE);
        }
        if (!(miscellaneous.equals("0"))) {
            miscellaneousTv.setText(getResources().getString(R.string.mail_miscllenious_sub) + "  " + miscellaneous);
            miscellaneousLL.setVisibility(View.VISIBLE);
        }
        // The listeners, including the button listeners below, are attached after show(). They
        // still take effect, because a click is only delivered once the dialog is on screen and
        // the UI thread is free.
        Button dismiss = (Button) dialog.findViewById(R.id.dlgbtn_diamiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Each button dismisses the dialog before starting its screen. The dialog is therefore
        // gone when this activity resumes and the fetch chain runs.
        permissionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent permissionintent = new Intent(MainActivity.this, PermissionDetails_Activity.class);
                startActivity(permissionintent);
            }
        });
        vacationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent leaveintent = new Intent(MainActivity.this, LeaveDetails_Activity.class);
                startActivity(leaveintent);
            }
        });
        loanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent loanintent = new Intent(MainActivity.this, LoanDetails_Activity.class);
                startActivity(loanintent);
            }
        });
        financeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent financeIntent = new Intent(MainActivity.this, TrustDetails_Activity.class);
                startActivity(financeIntent);
            }
        });
        collectionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent collectionIntent = new Intent(MainActivity.this, MiscellaneousDetails_Activity.class);
                startActivity(collectionIntent);
            }
        });
        empdataBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent updateIntent = new Intent(MainActivity.this, EmployeeUpdateDataDetails_Activity.class);
                startActivity(updateIntent);
            }
        });
        miscellaneousBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent holidayIntent = new Intent(MainActivity.this, MiscellaneousDetails_Activity.class);
                startActivity(holidayIntent);
            }
        });
        holidayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent holidayIntent = new Intent(MainActivity.this, PermissionDetails_Activity.class);
                startActivity(holidayIntent);
            }
        });
    }

    /**
     * Replaces the locale in this activity's Resources configuration in place. Text already on
     * screen keeps its old language until the views are rebuilt, for example by recreate().
     */
    public void setLocale(String lang) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Returning true lets the inflated main_menu appear in the action bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home option opens the device home screen as a new task instead of finishing.
            // This activity stays in its task and resumes, rerunning the fetch chain, when the
            // user comes back.
            case android.R.id.home:
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            // Language flag "2" opens the drawer from the left and "1" from the right. Choosing
            // English in the language dialog stores "2" and choosing Arabic stores "1". Any other
            // flag value leaves the drawer as it is.
            case R.id.drawer:
                // check mode for drawer mode....
                if (globalVar.getLangFlag("").equals("2")) {  // Left Mode....
                    if (drawerLayout.isDrawerOpen(Gravity.LEFT)) drawerLayout.closeDrawer(Gravity.LEFT);
                    else drawerLayout.openDrawer(Gravity.LEFT);
                } else if (globalVar.getLangFlag("").equals("1")) {  // Right Mode.....
                    if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) drawerLayout.closeDrawer(Gravity.RIGHT);
                    else drawerLayout.openDrawer(Gravity.RIGHT);
                }
                break;
            // Closes the drawer on the side picked by the same flag, then recreate() rebuilds the
            // activity. That reruns onCreate and, on resume, the whole fetch chain, which
            // refreshes the tree and counts.
            case R.id.view:
                // check mode for drawer mode....
                if (globalVar.getLangFlag("").equals("2")) {  // Left Mode....
                    if (drawerLayout.isDrawerOpen(Gravity.LEFT))
                        drawerLayout.closeDrawer(Gravity.LEFT);
                } else if (globalVar.getLangFlag("").equals("1")) {  // Right Mode.....
                    if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                }
                recreate();
                break;
            case R.id.language:
                // Offers only the other language. Flag 2 puts just the Arabic label in the list,
                // flag 1 just the English label, and any other value leaves it empty. copyOf then
                // trims the array to item_index entries, 1 or 0. parseInt throws
                // NumberFormatException if the stored flag is not numeric.
                LanguagesList = new CharSequence[2];
                int item_index = 0;
                if (Integer.parseInt(globalVar.getLangFlag("2")) == 2) {
                    LanguagesList[item_index] = getResources().getString(R.string.sp_lang_ar1);
                    item_index++;
                } else {
                    if (Integer.parseInt(globalVar.getLangFlag("2")) == 1) {
                        LanguagesList[item_index] = getResources().getString(R.string.sp_lang_en1);
                        item_index++;
                    }
                }
                LanguagesList = Arrays.copyOf(LanguagesList, item_index);
                int selectItem = Integer.parseInt(globalVar.getLangFlag("2"));
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.C_change_language));
                builder.setItems(LanguagesList, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Compares the clicked label with the localized strings rather than
                        // trusting the index. A match stores the new flag and language value, then
                        // recreates, so the new locale is applied through attachBaseContext.
                        if (LanguagesList[which].toString().trim().equals(getResources().getString(R.string.sp_lang_ar1))) { // Arabic........
                            globalVar.setLangFlag("1");
                            globalVar.setLangValue("ar");
                            recreate();
                        } else if (LanguagesList[which].toString().trim().equals(getResources().getString(R.string.sp_lang_en1))) { // English......
                            globalVar.setLangFlag("2");
                            globalVar.setLangValue("en");
                            recreate();
                        }
                    }
                });
                builder.show();
                break;
        }
        // The superclass is called for every option, including those handled above, and its result
        // is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Group entries toggle their children and leaf entries open screens. Each group has a flag
        // that is true while collapsed. A tap on a collapsed group shows each child with the
        // visibility stored in treevalues at that child's position, then clears the flag. The next
        // tap hides the children and sets the flag again.
        int id = item.getItemId();
        // Employee data opens its list screen and toggles its four children, indices 2 to 5, on
        // the same tap.
        if (id == R.id.empdata) {
            Intent intent = new Intent(this, EmployeeDataList_Activity.class);
            startActivity(intent);
            if (empvisible) {
                menu.findItem(R.id.empdata1).setVisible(treevalues.get(2).isVisibility());
                menu.findItem(R.id.updatedata).setVisible(treevalues.get(3).isVisibility());
                menu.findItem(R.id.msgscreen).setVisible(treevalues.get(4).isVisibility());
                menu.findItem(R.id.usernotes).setVisible(treevalues.get(5).isVisibility());
                empvisible = false;
            } else {
                menu.findItem(R.id.empdata1).setVisible(false);
                menu.findItem(R.id.updatedata).setVisible(false);
                menu.findItem(R.id.msgscreen).setVisible(false);
                menu.findItem(R.id.usernotes).setVisible(false);
                empvisible = true;
            }
        } else if (id == R.id.transactions) {
            // Example: tapping transactions shows requests (7) and approval (17) if TreeValues
            // allowed them. Tapping requests then shows its nine children. Tapping transactions
            // again hides requests, approval and those nine children, and sets reqVisible back to
            // true so requests reopens collapsed.
            if (tranVisible) {
                menu.findItem(R.id.requests).setVisible(treevalues.get(7).isVisibility());
                menu.findItem(R.id.approval).setVisible(treevalues.get(17).isVisibility());
                tranVisible = false;
            } else {
                menu.findItem(R.id.requests).setVisible(false);
                menu.findItem(R.id.approval).setVisible(false);
                if (!reqVisible) {
                    menu.findItem(R.id.permission_request).setVisible(false);
                    menu.findItem(R.id.leave_request).setVisible(false);
                    menu.findItem(R.id.holiday_request).setVisible(false);
                    menu.findItem(R.id.task_request).setVisible(false);
                    menu.findItem(R.id.loan_request).setVisible(false);
                    menu.findItem(R.id.finance_trust_request).setVisible(false);
                    menu.findItem(R.id.trust_request).setVisible(false);
                    menu.findItem(R.id.misclenious_request).setVisible(false);
                    menu.findItem(R.id.empupdate_request).setVisible(false);
                    reqVisible = true;
                }
                if (!aprovalVisible) {
                    menu.findItem(R.id.permission_approval).setVisible(false);
                    menu.findItem(R.id.leave_aproval).setVisible(false);
                    menu.findItem(R.id.holiday_approval).setVisible(false);
                    menu.findItem(R.id.task_approval).setVisible(false);
                    menu.findItem(R.id.loan_approval).setVisible(false);
                    menu.findItem(R.id.trust_approval).setVisible(false);
                    menu.findItem(R.id.trust_clearence).setVisible(false);
                    menu.findItem(R.id.misclenious_approval).setVisible(false);
                    menu.findItem(R.id.empupdate_approval).setVisible(false);
                    aprovalVisible = true;
                }
                tranVisible = true;
            }
        } else if (id == R.id.requests) {
            // Request children sit at indices 8 to 16 in the same order as the ids listed; each
            // shows only if its screen number was in screenNos.
            if (reqVisible) {
                menu.findItem(R.id.permission_request).setVisible(treevalues.get(8).isVisibility());
                menu.findItem(R.id.leave_request).setVisible(treevalues.get(9).isVisibility());
                menu.findItem(R.id.holiday_request).setVisible(treevalues.get(10).isVisibility());
                menu.findItem(R.id.task_request).setVisible(treevalues.get(11).isVisibility());
                menu.findItem(R.id.loan_request).setVisible(treevalues.get(12).isVisibility());
                menu.findItem(R.id.finance_trust_request).setVisible(treevalues.get(13).isVisibility());
                menu.findItem(R.id.trust_request).setVisible(treevalues.get(14).isVisibility());
                menu.findItem(R.id.misclenious_request).setVisible(treevalues.get(15).isVisibility());
                menu.findItem(R.id.empupdate_request).setVisible(treevalues.get(16).isVisibility());
                reqVisible = false;
            } else {
                menu.findItem(R.id.permission_request).setVisible(false);
                menu.findItem(R.id.leave_request).setVisible(false);
                menu.findItem(R.id.holiday_request).setVisible(false);
                menu.findItem(R.id.task_request).setVisible(false);
                menu.findItem(R.id.loan_request).setVisible(false);
                menu.findItem(R.id.finance_trust_request).setVisible(false);
                menu.findItem(R.id.trust_request).setVisible(false);
                menu.findItem(R.id.misclenious_request).setVisible(false);
                menu.findItem(R.id.empupdate_request).setVisible(false);
                reqVisible = true;
            }
        } else if (id == R.id.approval) {
            if (aprovalVisible) {
                menu.findItem(R.id.permission_approval).setVisible(treevalues.get(18).isVisibility());
                menu.findItem(R.id.leave_aproval).setVisible(treevalues.get(19).isVisibility());
                menu.findItem(R.id.holiday_approval).setVisible(treevalues.get(20).isVisibility());
                menu.findItem(R.id.task_approval).setVisible(treevalues.get(21).isVisibility());
                menu.findItem(R.id.loan_approval).setVisible(treevalues.get(22).isVisibility());
                menu.findItem(R.id.trust_approval).setVisible(treevalues.get(23).isVisibility());
                menu.findItem(R.id.trust_clearence).setVisible(treevalues.get(24).isVisibility());
                menu.findItem(R.id.misclenious_approval).setVisible(treevalues.get(25).isVisibility());
                menu.findItem(R.id.empupdate_approval).setVisible(treevalues.get(26).isVisibility());
                aprovalVisible = false;
            } else {
                menu.findItem(R.id.permission_approval).setVisible(false);
                menu.findItem(R.id.leave_aproval).setVisible(false);
                menu.findItem(R.id.holiday_approval).setVisible(false);
                menu.findItem(R.id.task_approval).setVisible(false);
                menu.findItem(R.id.loan_approval).setVisible(false);
                menu.findItem(R.id.trust_approval).setVisible(false);
                menu.findItem(R.id.trust_clearence).setVisible(false);
                menu.findItem(R.id.misclenious_approval).setVisible(false);
                menu.findItem(R.id.empupdate_approval).setVisible(false);
                aprovalVisible = true;
            }
        } else if (id == R.id.reports) {
            // Expanding shows the five report sub-groups at indices 28, 38, 45, 50 and 54.
            // Collapsing hides them and every child set that was left expanded beneath them, and
            // resets each sub-group flag so it reopens collapsed.
            if (reportVisible) {
                menu.findItem(R.id.reprequests).setVisible(treevalues.get(28).isVisibility());
                menu.findItem(R.id.payrole).setVisible(treevalues.get(38).isVisibility());
                menu.findItem(R.id.attadance_sys).setVisible(treevalues.get(45).isVisibility());
                menu.findItem(R.id.human_resource).setVisible(treevalues.get(50).isVisibility());
                menu.findItem(R.id.others).setVisible(treevalues.get(54).isVisibility());
                reportVisible = false;
            } else {
                menu.findItem(R.id.reprequests).setVisible(false);
                menu.findItem(R.id.payrole).setVisible(false);
                menu.findItem(R.id.attadance_sys).setVisible(false);
                menu.findItem(R.id.human_resource).setVisible(false);
                menu.findItem(R.id.others).setVisible(false);
                if (!repRequestsVisible) {
                    menu.findItem(R.id.permissionCalender).setVisible(false);
                    menu.findItem(R.id.leavereport).setVisible(false);
                    menu.findItem(R.id.holidayreport).setVisible(false);
                    menu.findItem(R.id.taskReport).setVisible(false);
                    menu.findItem(R.id.trust_report).setVisible(false);
                    menu.findItem(R.id.trust_clrreport).setVisible(false);
                    menu.findItem(R.id.advance_report).setVisible(false);
                    menu.findItem(R.id.misclenious_report).setVisible(false);
                    menu.findItem(R.id.empupdate_report).setVisible(false);
                    repRequestsVisible = true;
                }
                if (!payroleVisible) {
                    menu.findItem(R.id.varable).setVisible(false);
                    menu.findItem(R.id.quate_sal).setVisible(false);
                    menu.findItem(R.id.emp_mov).setVisible(false);
                    menu.findItem(R.id.fin_trust).setVisible(false);
                    menu.findItem(R.id.loanGrant).setVisible(false);
                    menu.findItem(R.id.leave_balance).setVisible(false);
                    payroleVisible = true;
                }
                if (!attendenceVisible) {
                    menu.findItem(R.id.tasks).setVisible(false);
                    menu.findItem(R.id.Extra_Assainment).setVisible(false);
                    menu.findItem(R.id.daily_rep_atandeance).setVisible(false);
                    menu.findItem(R.id.emp_attendence).setVisible(false);
                    attendenceVisible = true;
                }
                if (!hrVisible) {
                    menu.findItem(R.id.emp_doc).setVisible(false);
                    menu.findItem(R.id.document_managent).setVisible(false);
                    menu.findItem(R.id.transactionMoment).setVisible(false);
                    hrVisible = true;
                }
                if (!othersVisible) {
                    menu.findItem(R.id.officialHolidays).setVisible(false);
                    menu.findItem(R.id.accountStatement).setVisible(false);
                    menu.findItem(R.id.jobVacancySubmission).setVisible(false);
                    othersVisible = true;
                }
                reportVisible = true;
            }
        } else if (id == R.id.reprequests) {
            if (repRequestsVisible) {
                menu.findItem(R.id.permissionCalender).setVisible(treevalues.get(29).isVisibility());
                menu.findItem(R.id.leavereport).setVisible(treevalues.get(30).isVisibility());
                menu.findItem(R.id.holidayreport).setVisible(treevalues.get(31).isVisibility());
                menu.findItem(R.id.taskReport).setVisible(treevalues.get(32).isVisibility());
                menu.findItem(R.id.trust_report).setVisible(treevalues.get(33).isVisibility());
                menu.findItem(R.id.trust_clrreport).setVisible(treevalues.get(34).isVisibility());
                menu.findItem(R.id.advance_report).setVisible(treevalues.get(35).isVisibility());
                menu.findItem(R.id.misclenious_report).setVisible(treevalues.get(36).isVisibility());
                menu.findItem(R.id.empupdate_report).setVisible(treevalues.get(37).isVisibility());
                repRequestsVisible = false;
            } else {
                menu.findItem(R.id.permissionCalender).setVisible(false);
                menu.findItem(R.id.leavereport).setVisible(false);
                menu.findItem(R.id.holidayreport).setVisible(false);
                menu.findItem(R.id.taskReport).setVisible(false);
                menu.findItem(R.id.trust_report).setVisible(false);
                menu.findItem(R.id.trust_clrreport).setVisible(false);
                menu.findItem(R.id.advance_report).setVisible(false);
                menu.findItem(R.id.misclenious_report).setVisible(false);
                menu.findItem(R.id.empupdate_report).setVisible(false);
                repRequestsVisible = true;
            }
        } else if (id == R.id.payrole) {
            if (payroleVisible) {
                menu.findItem(R.id.varable).setVisible(treevalues.get(39).isVisibility());
                menu.findItem(R.id.quate_sal).setVisible(treevalues.get(40).isVisibility());
                menu.findItem(R.id.emp_mov).setVisible(treevalues.get(41).isVisibility());
                menu.findItem(R.id.fin_trust).setVisible(treevalues.get(42).isVisibility());
                menu.findItem(R.id.loanGrant).setVisible(treevalues.get(43).isVisibility());
                menu.findItem(R.id.leave_balance).setVisible(treevalues.get(44).isVisibility());
                payroleVisible = false;
            } else {
                menu.findItem(R.id.varable).setVisible(false);
                menu.findItem(R.id.quate_sal).setVisible(false);
                menu.findItem(R.id.emp_mov).setVisible(false);
                menu.findItem(R.id.fin_trust).setVisible(false);
                menu.findItem(R.id.loanGrant).setVisible(false);
                menu.findItem(R.id.leave_balance).setVisible(false);
                payroleVisible = true;
            }
        } else if (id == R.id.attadance_sys) {
            if (attendenceVisible) {
                menu.findItem(R.id.tasks).setVisible(treevalues.get(46).isVisibility());
                menu.findItem(R.id.Extra_Assainment).setVisible(treevalues.get(47).isVisibility());
                menu.findItem(R.id.daily_rep_atandeance).setVisible(treevalues.get(48).isVisibility());
                menu.findItem(R.id.emp_attendence).setVisible(treevalues.get(49).isVisibility());
                attendenceVisible = false;
            } else {
                menu.findItem(R.id.tasks).setVisible(false);
                menu.findItem(R.id.Extra_Assainment).setVisible(false);
                menu.findItem(R.id.daily_rep_atandeance).setVisible(false);
                menu.findItem(R.id.emp_attendence).setVisible(false);
                attendenceVisible = true;
            }
        } else if (id == R.id.human_resource) {
            if (hrVisible) {
                menu.findItem(R.id.emp_doc).setVisible(treevalues.get(51).isVisibility());
                menu.findItem(R.id.document_managent).setVisible(treevalues.get(52).isVisibility());
                menu.findItem(R.id.transactionMoment).setVisible(treevalues.get(53).isVisibility());
                hrVisible = false;
            } else {
                menu.findItem(R.id.emp_doc).setVisible(false);
                menu.findItem(R.id.document_managent).setVisible(false);
                menu.findItem(R.id.transactionMoment).setVisible(false);
                hrVisible = true;
            }
        } else if (id == R.id.others) {
            if (othersVisible) {
                menu.findItem(R.id.officialHolidays).setVisible(treevalues.get(55).isVisibility());
                menu.findItem(R.id.accountStatement).setVisible(treevalues.get(56).isVisibility());
                menu.findItem(R.id.jobVacancySubmission).setVisible(treevalues.get(57).isVisibility());
                othersVisible = false;
            } else {
                menu.findItem(R.id.officialHolidays).setVisible(false);
                menu.findItem(R.id.accountStatement).setVisible(false);
                menu.findItem(R.id.jobVacancySubmission).setVisible(false);
                othersVisible = true;
            }
        } else if (id == R.id.dashboard) {
            Intent intent = new Intent(this, Dashboard_Activity.class);
            startActivity(intent);
            // Dashboard opens its screen on every tap. Expanding shows only indices 59 to 61,
            // while collapsing also hides feedback (62).
            if (dashboardVisible) {
                menu.findItem(R.id.statastics).setVisible(treevalues.get(59).isVisibility());
                menu.findItem(R.id.emp_avala).setVisible(treevalues.get(60).isVisibility());
                menu.findItem(R.id.emp_eval).setVisible(treevalues.get(61).isVisibility());
                dashboardVisible = false;
            } else {
                menu.findItem(R.id.statastics).setVisible(false);
                menu.findItem(R.id.emp_avala).setVisible(false);
                menu.findItem(R.id.emp_eval).setVisible(false);
                menu.findItem(R.id.feedback).setVisible(false);
                dashboardVisible = true;
            }
        } else if (id == R.id.settings) {
            // Expanding settings shows only password (64) and e-mail (66). Collapsing hides all
            // six settings children.
            if (settingsVisible) {
                menu.findItem(R.id.password).setVisible(treevalues.get(64).isVisibility());
                menu.findItem(R.id.email).setVisible(treevalues.get(66).isVisibility());
                settingsVisible = false;
            } else {
                menu.findItem(R.id.password).setVisible(false);
                menu.findItem(R.id.usrlogin).setVisible(false);
                menu.findItem(R.id.email).setVisible(false);
                menu.findItem(R.id.news).setVisible(false);
                menu.findItem(R.id.fav_scr).setVisible(false);
                menu.findItem(R.id.theme).setVisible(false);
                settingsVisible = true;
            }
        } else if (id == R.id.permission_request) {
            // From here on each leaf id starts its own screen with no extras. These items stay
            // hidden until their group is expanded and TreeValues has marked their screen visible.
            Intent intent = new Intent(this, PermissionRequest_Activity.class);
            startActivity(intent);
        } else if (id == R.id.leave_request) {
            Intent intent = new Intent(this, LeaveRequest_Activity.class);
            startActivity(intent);
        } else if (id == R.id.loan_request) {
            Intent intent = new Intent(this, LoanRequest_Activity.class);
            startActivity(intent);
        } else if (id == R.id.task_request) {
            Intent intent = new Intent(this, TaskAssignmentRequest_Activity.class);
            startActivity(intent);
        } else if (id == R.id.finance_trust_request) {
            Intent intent = new Intent(this, TrustRequest_Activity.class);
            startActivity(intent);
        } else if (id == R.id.misclenious_request) {
            Intent intent = new Intent(this, MiscellaneousRequest_Activity.class);
            startActivity(intent);
        } else if (id == R.id.empupdate_request) {
            Intent intent = new Intent(this, EmployeeUpdateDataRequest_Activity.class);
            startActivity(intent);
        } else if (id == R.id.permissionCalender) {
            Intent intent = new Intent(this, PermissionReport_Activity.class);
            startActivity(intent);
        } else if (id == R.id.empdata1) {
            Intent intent = new Intent(this, EmployeeDetails_Activity.class);
            startActivity(intent);
        } else if (id == R.id.updatedata) {
            Intent intent = new Intent(this, EmployeeDataUpdate_Activity.class);
            startActivity(intent);
        } else if (id == R.id.msgscreen) {
            Intent intent = new Intent(this, Messages_Activity.class);
            startActivity(intent);
        } else if (id == R.id.usernotes) {
            Intent intent = new Intent(this, UsersNote_Activity.class);
            startActivity(intent);
        } else if (id == R.id.trust_request) {
            Intent intent = new Intent(this, TrustCleranceRequest_Activity.class);
            startActivity(intent);
        } else if (id == R.id.statastics) {
            Intent intent = new Intent(this, Statistics_Activity.class);
            startActivity(intent);
        } else if (id == R.id.emp_avala) {
            Intent intent = new Intent(this, EmployeeAvailability_Activity.class);
            startActivity(intent);
        } else if (id == R.id.emp_eval) {
            Intent intent = new Intent(this, EmployeesEvaluation_Activity.class);
            startActivity(intent);
        } else if (id == R.id.leavereport) {
            Intent intent = new Intent(this, LeaveReportActivity.class);
            startActivity(intent);
        } else if (id == R.id.misclenious_report) {
            Intent intent = new Intent(this, MiscellaneousReport_Activity.class);
            startActivity(intent);
        } else if (id == R.id.empupdate_report) {
            Intent intent = new Intent(this, EmployeeUpdateReport_Activity.class);
            startActivity(intent);
        } else if (id == R.id.varable) {
            Intent intent = new Intent(this, PayrollVariableArticle_Activity.class);
            startActivity(intent);
        } else if (id == R.id.quate_sal) {
            Intent intent = new Intent(this, PayrollEmployeeSalarySlip_Activity.class);
            startActivity(intent);
        } else if (id == R.id.tasks) {
            Intent intent = new Intent(this, AttendenceTasks_Activity.class);
            startActivity(intent);
        } else if (id == R.id.Extra_Assainment) {
            Intent intent = new Intent(this, AttendanceExtraAssainmentActivity.class);
            startActivity(intent);
        } else if (id == R.id.leave_aproval) {
            Intent intent = new Intent(this, TransLeaveApprovals_Activity.class);
            startActivity(intent);
        } else if (id == R.id.permission_approval) {
            Intent intent = new Intent(this, PermissionApprovalDetails_Activity.class);
            startActivity(intent);
        } else if (id == R.id.empupdate_approval) {
            Intent intent = new Intent(this, TransEmpUpDataApprovals_Activity.class);
            startActivity(intent);
        } else if (id == R.id.emp_doc) {
            Intent intent = new Intent(this, EmployeesDocuments_Activity.class);
            startActivity(intent);
        } else if (id == R.id.password) {
            Intent intent = new Intent(this, PasswordChangeActivity.class);
            startActivity(intent);
        } else if (id == R.id.usrlogin) {
            // no screen for user login details
        } else if (id == R.id.trust_approval) {
            Intent intent = new Intent(this, Approvals_TrustFinanace_Activity.class);
            startActivity(intent);
        } else if (id == R.id.misclenious_approval) {
            Intent intent = new Intent(this, Approvals_Miscellaneous_Activity.class);
            startActivity(intent);
        } else if (id == R.id.holiday_approval) {
            Intent intent = new Intent(this, Approvals_HolidayAdjustment_Activity.class);
            startActivity(intent);
        } else if (id == R.id.loanGrant) {
            Intent intent = new Intent(this, Payroll_LoanGranted_Activity.class);
            startActivity(intent);
        } else if (id == R.id.leave_balance) {
            Intent intent = new Intent(this, Payroll_EmployeeHolidayBlnces_Activity.class);
            startActivity(intent);
        } else if (id == R.id.holidayreport) {
            Intent intent = new Intent(this, HolidayAdjReport_Activity.class);
            startActivity(intent);
        } else if (id == R.id.holiday_request) {
            Intent intent = new Intent(this, HolidayAdjRequest_Activity.class);
            startActivity(intent);
        } else if (id == R.id.trust_clrreport) {
            Intent intent = new Intent(this, TrustClearanceReport_Activity.class);
            startActivity(intent);
        } else if (id == R.id.emp_mov) {
            Intent intent = new Intent(this, EmployeeMovement_Activity.class);
            startActivity(intent);
        } else if (id == R.id.fin_trust) {
            Intent intent = new Intent(this, PayrolFinance_Activity.class);
            startActivity(intent);
        } else if (id == R.id.officialHolidays) {
            Intent intent = new Intent(this, OthersOfficial_Activity.class);
            startActivity(intent);
        } else if (id == R.id.accountStatement) {
            Intent intent = new Intent(this, AccountStatement_Activity.class);
            startActivity(intent);
        } else if (id == R.id.document_managent) {
            Intent intent = new Intent(this, AdministrativeDecision_Activity.class);
            startActivity(intent);
        } else if (id == R.id.trust_clearence) {
            Intent intent = new Intent(this, TrustClearanceApproval_Activity.class);
            startActivity(intent);
        } else if (id == R.id.task_approval) {
            Intent intent = new Intent(this, TaskAssignmentApproval_Activity.class);
            startActivity(intent);
        } else if (id == R.id.daily_rep_atandeance) {
            Intent intent = new Intent(this, AttendenceDailyReport_Activity.class);
            startActivity(intent);
        } else if (id == R.id.transactionMoment) {
            Intent intent = new Intent(this, AdministrativeTransfer_Activity.class);
            startActivity(intent);
        } else if (id == R.id.emp_attendence) {
            Intent intent = new Intent(this, Summary_Attendance_Report_ACtivity.class);
            startActivity(intent);
        } else if (id == R.id.email) {
            Intent intent = new Intent(this, Settings_Email_Activity.class);
            startActivity(intent);
        } else if (id == R.id.taskReport) {
            Intent intent = new Intent(this, TaskAssignReport_Activity.class);
            startActivity(intent);
        } else if (id == R.id.advance_report) {
            Intent intent = new Intent(this, LoanReport_Activity.class);
            startActivity(intent);
        } else if (id == R.id.trust_report) {
            Intent intent = new Intent(this, FinanceReport_Activity.class);
            startActivity(intent);
        } else if (id == R.id.loan_approval) {
            Intent intent = new Intent(this, Approvals_Loan_Activity.class);
            startActivity(intent);
        }
        // Returning true marks the tapped item as selected in the drawer. This happens for every
        // id, including group headers and the user-login entry that opens nothing.
        return true;
    }

    /**
     * Fetches the approvals inbox for the stored employee number. It fills a fresh
     * getAllTransactionList from the "TRANSCOUNT" array, one AllTransactions per element, built
     * from last name, first name, document number, date, type, series and employee number in that
     * order. The list is replaced before the call, so any failure leaves it empty rather than
     * holding an earlier result.
     */
    private void getAllTransactios() throws JSONException, Exception {
        ErrNo = 1001;
        ErrMsg = "";
        WsPublicVar wsPublicVar = new WsPublicVar(this);
        getAllTransactionList = new ArrayList<AllTransactions>();
        String MethodsUrl = wsPublicVar.GetAllTransactions(globalVar.getEmpno(""));
        Log.d("methodUrl", MethodsUrl);
        ServiceHandler sh = new ServiceHandler(this);
        String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
        Log.d("JonValues", jsonStr.toString());
        // ErrNo becomes 0 only after every element has parsed. A missing key makes getString throw
        // JSONException, which GetAllTransactions records as ErrNo 10. A "NoConnect" reply sets
        // 1002.
        if (jsonStr != null && (!jsonStr.equals("NoConnect"))) {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONArray jsonArray = jsonObj.getJSONArray("TRANSCOUNT");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                getAllTransactionList.add(new AllTransactions(jsonObject.getString("empLName"), jsonObject.getString("empFName"), jsonObject.getString("docNo"),
                        jsonObject.getString("docDate"), jsonObject.getString("docType"), jsonObject.getString("docSer"), jsonObject.getString("empNo")));

            }
            ErrNo = 0;
        } else {
            if (jsonStr.equals("NoConnect")) {
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
            }
        }
    }

    /**
     * Uses the application context for a long toast, so the message does not depend on this
     * activity's window.
     */
    public void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // Back is handed to Utilities.onBackPressed instead of the default behaviour, so that
        // helper decides what back does on the home screen.
        Utilities.onBackPressed(this);
    }

    /**
     * Requests the employee's name for the current language flag and reads "Employee"."empName".
     * On success the name is kept in employeeName for EmployeeName.onPostExecute and saved through
     * globalVar.setUserName. The cast throws ClassCastException if empName is not a string; the
     * task records that as ErrNo 1001.
     */
    private void getEmployeeName() throws JSONException, Exception {
        ErrNo = 1001;
        ErrMsg = "";
        WsPublicVar wsPublicVar = new WsPublicVar(this);
        String MethodsUrl = wsPublicVar.GetEmployeeName(globalVar.getEmpno(""), globalVar.getLangFlag("2"));
        ServiceHandler sh = new ServiceHandler(this);
        String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
        if (jsonStr != null && (!jsonStr.equals("NoConnect"))) {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONObject jsonObject = jsonObj.getJSONObject("Employee");
            employeeName = (String) jsonObject.get("empName");
            globalVar.setUserName(employeeName);
            ErrNo = 0;
        } else {
            if (jsonStr.equals("NoConnect")) {
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
            }
        }
    }

    // BroadCastReceiver...............
    private class MyReceiver extends BroadcastReceiver {
        /**
         * Handles the "MY_ACTION" broadcasts that EmployeeName registers it for. It reads the
         * DATAPASSED integer extra, with 0 as the default.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getIntExtra("DATAPASSED", 0);
        }
    }

    // load the employee name, then register the receiver and start the background service
    class EmployeeName extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            // The network call runs off the UI thread. A JSONException becomes ErrNo 10 and any
            // other exception 1001, and in both cases the message is kept in ErrMsg.
            try {
                getEmployeeName();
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
            // The name is shown only on success and only when it is not blank. Otherwise the code
            // picks a toast: 1001 shows the exception text, 10, 50 and 100 a server error, and
            // 1002 a connection error.
            if (ErrNo == 0) {
                final TextView tv_empName = (TextView) findViewById(R.id.tv_empName);
                if (employeeName.trim().length() > 0 && employeeName != null) {
                    try {
                        tv_empName.setText(employeeName);
                    } catch (Exception e) {
                    }
                }
            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if ((ErrNo == 50) || (ErrNo == 100) || (ErrNo == 10)) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(s);

            // Each resume ends here, so the receiver of the last one is replaced, not added to.
            if (myReceiver != null) MainActivity.this.unregisterReceiver(myReceiver);
            // This code runs whatever ErrNo was, so the receiver is registered and BackService
            // started even when the name fetch failed.
            myReceiver = new MyReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("MY_ACTION");
            MainActivity.this.registerReceiver(myReceiver, intentFilter);
            Intent i = new Intent(MainActivity.this, BackService.class);
            i.setData(Uri.parse("Data"));
            MainActivity.this.startService(i);
        }
    }

    //get all approvals for inbox....
    class GetAllTransactions extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                getAllTransactios();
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
            // Rebuilds columnData from scratch, one row per transaction. The name cell holds the
            // last name when language is "ar" and the first name otherwise, followed by the
            // request number, the date and a localized type label.
            columnData = new ArrayList<List<String>>();
            for (int i = 0; i < getAllTransactionList.size(); i++) {
                ListColumnData = new ArrayList<>();
                if(language.equals("ar")){
                    ListColumnData.add(getAllTransactionList.get(i).getEmpLName());
                }
                else {
                    ListColumnData.add(getAllTransactionList.get(i).getEmpFName());
                }
                ListColumnData.add(getAllTransactionList.get(i).getReqNo());
                ListColumnData.add(getAllTransactionList.get(i).getReqDate());
                // The type code is compared as a string against seven fixed values, each mapped to
                // a label resource. A code outside these seven adds no label, so that row has
                // three cells instead of four.
                if (getAllTransactionList.get(i).getReqType().equals("712"))
                    ListColumnData.add(getString(R.string.btn_vacation));
                else if (getAllTransactionList.get(i).getReqType().equals("710"))
                    ListColumnData.add(getString(R.string.mnu_permission));
                else if (getAllTransactionList.get(i).getReqType().equals("720"))
                    ListColumnData.add(getString(R.string.mnu_loan));
                else if (getAllTransactionList.get(i).getReqType().equals("715"))
                    ListColumnData.add(getString(R.string.btn_finance));
                else if (getAllTransactionList.get(i).getReqType().equals("728"))
                    ListColumnData.add(getString(R.string.mnu_miscellaneous));
                else if (getAllTransactionList.get(i).getReqType().equals("2"))
                    ListColumnData.add(getString(R.string.btn_empData));
                else if (getAllTransactionList.get(i).getReqType().equals("739"))
                    ListColumnData.add(getString(R.string.mnu_Trst_Clr));
                columnData.add(ListColumnData);
            }
            // The new adapter gets the same width and index arrays as the header, so each cell
            // lines up under its title.
            customGridData = new CustomGridData(MainActivity.this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
            customGridData.notifyDataSetChanged();
            // Casts the row id to int and uses it as an index into getAllTransactionList. For six
            // of the type codes it opens the matching approval screen, passing the document series
            // as DocSer and the employee number as Docempno. parseInt throws NumberFormatException
            // for a non-numeric type. Returning false leaves the long press unconsumed.
            gridBill_Main.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    int idi = (int) id;
                    if (Integer.parseInt(getAllTransactionList.get(idi).getReqType()) == 712) {
                        Intent update = new Intent(MainActivity.this, LeaveApproval_Activity.class);
                        update.putExtra("DocSer", getAllTransactionList.get(idi).getDocSer());
                        update.putExtra("Docempno", getAllTransactionList.get(idi).getEmpno());
                        startActivity(update);
                    } else if (Integer.parseInt(getAllTransactionList.get(idi).getReqType()) == 710) {
                        Intent update = new Intent(MainActivity.this, PermissionApproval_Activity.class);
                        update.putExtra("DocSer", getAllTransactionList.get(idi).getDocSer());
                        update.putExtra("Docempno", getAllTransactionList.get(idi).getEmpno());
                        startActivity(update);
                    } else if (Integer.parseInt(getAllTransactionList.get(idi).getReqType()) == 720) {
                        Intent update = new Intent(MainActivity.this, LoanApproval_Activity.class);
                        update.putExtra("DocSer", getAllTransactionList.get(idi).getDocSer());
                        update.putExtra("Docempno", getAllTransactionList.get(idi).getEmpno());
                        startActivity(update);
                    } else if (Integer.parseInt(getAllTransactionList.get(idi).getReqType()) == 715) {
                        Intent update = new Intent(MainActivity.this, TrustApproval_Activity.class);
                        update.putExtra("DocSer", getAllTransactionList.get(idi).getDocSer());
                        update.putExtra("Docempno", getAllTransactionList.get(idi).getEmpno());
                        startActivity(update);
                    } else if (Integer.parseInt(getAllTransactionList.get(idi).getReqType()) == 728) {
                        Intent update = new Intent(MainActivity.this, MiscellaneousApproval_Activity.class);
                        update.putExtra("DocSer", getAllTransactionList.get(idi).getDocSer());
                        update.putExtra("Docempno", getAllTransactionList.get(idi).getEmpno());
                        startActivity(update);
                    } else if (Integer.parseInt(getAllTransactionList.get(idi).getReqType()) == 2) {
                        Intent update = new Intent(MainActivity.this, EmployeeUpdateDataApproval_Activity.class);
                        update.putExtra("DocSer", getAllTransactionList.get(idi).getDocSer());
                        update.putExtra("Docempno", getAllTransactionList.get(idi).getEmpno());
                        startActivity(update);
                    }
                    return false;
                }
            });
            // Counts are fetched only after the inbox list is built, so the badges refresh right
            // after the grid data.
            Notifications notifications = new Notifications();
            notifications.execute();
            super.onPostExecute(s);
        }
    }

    //get Notifications for notification bar in main screen....
    class Notifications extends AsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            progressDialog.dismiss();
            // jsonStr starts as a single space, and the task returns that value when
            // getNotifications throws before assigning it.
            String jsonStr = " ";
            try {
                jsonStr = getNotifications();
            } catch (JSONException e) {
                e.printStackTrace();
                ErrNo = 10;
                ErrMsg = "Exception\n" + e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception\n" + e.getMessage();
            }
            return jsonStr;
        }

        @Nullable
        private String getNotifications() throws JSONException, Exception {
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(MainActivity.this);
            String MethodsUrl = "";
            // Manager values "NA" and "0", compared ignoring case, select wsPublicVar.empCount;
            // any other value selects wsPublicVar.count. Both are keyed by the employee number.
            String ManagerValue = globalVar.getManager("NA");
            if (ManagerValue.equalsIgnoreCase("NA") || ManagerValue.equalsIgnoreCase("0")) {
                MethodsUrl = wsPublicVar.empCount(globalVar.getEmpno(""));
            } else {
                MethodsUrl = wsPublicVar.count(globalVar.getEmpno(""));
            }
            Log.d("MethodsUrl", MethodsUrl);
            String jsonStr = new ServiceHandler(MainActivity.this).makeServiceCall(MethodsUrl, 1);
            if (jsonStr != null && (!jsonStr.equals("NoConnect"))) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONObject jsonObject = jsonObj.getJSONObject("TRANSCOUNT");
                // Each count is kept as the server's string, so "0" stays comparable with the text
                // checks in showDialog. loadMenuRequests uses six of the eight fields; holiday and
                // task are stored for showDialog and other readers.
                vacation = jsonObject.getString("VacationCount");
                permission = jsonObject.getString("PermissionCount");
                loan = jsonObject.getString("LoanCount");
                financeTrust = jsonObject.getString("FinTrustCount");
                empdata = jsonObject.getString("EmpDataCount");
                task = jsonObject.getString("TaskAsgnCount");
                holiday = jsonObject.getString("HldyReqCount");
                miscellaneous = jsonObject.getString("MiscelleanousCount");
                JSONObject branch = jsonObj.getJSONObject("Result");
                // ErrNo takes the server's own err_no. Only 0 refreshes the badges. A value other
                // than 0, 1001, 10, 50, 100 or 1002 passes onPostExecute without any message.
                ErrNo = Integer.parseInt(branch.getString("err_no").toString());
            } else {
                if (jsonStr.equals("NoConnect")) {
                    ErrNo = 1002;
                } else {
                    ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            }
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String s) {
            if (ErrNo == 0) {
                loadMenuRequests();
            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if ((ErrNo == 50) || (ErrNo == 100) || (ErrNo == 10)) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(s);
        }
    }

    //get the company mail settings....
    class EmailSettings extends AsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            progressDialog.dismiss();
            String jsonStr = " ";
            try {
                jsonStr = getEmail();
            } catch (JSONException e) {
                e.printStackTrace();
                ErrNo = 10;
                ErrMsg = "Exception\n" + e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception\n" + e.getMessage();
            }
            return jsonStr;
        }

        @Nullable
        private String getEmail() throws JSONException, Exception {
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(MainActivity.this);
            String MethodsUrl = "";
            // The mail settings request needs no employee number. The four CMP_ values stay in
            // fields until onPostExecute decides whether to save them.
            MethodsUrl = wsPublicVar.emailSettings();
            Log.d("MethodsUrl", MethodsUrl);
            String jsonStr = new ServiceHandler(MainActivity.this).makeServiceCall(MethodsUrl, 1);
            if (jsonStr != null && (!jsonStr.equals("NoConnect"))) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONObject jsonObject = jsonObj.getJSONObject("EMAIL_SETTINGS");
                managermailid = jsonObject.getString("CMP_EMAIL");
                managerport = jsonObject.getString("CMP_PORT");
                managerpassword = jsonObject.getString("CMP_PSSWRD");
                managerhost = jsonObject.getString("CMP_HOST");
                JSONObject branch = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(branch.getString("err_no").toString());
            } else {
                if (jsonStr.equals("NoConnect")) {
                    ErrNo = 1002;
                } else {
                    ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            }
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String s) {
            // Settings reach globalVar only when ErrNo is 0. Whatever the outcome, EmployeeName
            // starts next, so a mail failure does not stop the chain.
            if (ErrNo == 0) {
                globalVar.setMailhost(managerhost);
                globalVar.setMailid(managermailid);
                globalVar.setMailpass(managerpassword);
                globalVar.setMailport(managerport);
            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if ((ErrNo == 50) || (ErrNo == 100) || (ErrNo == 10)) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            EmployeeName employeeName = new EmployeeName();
            employeeName.execute();
            super.onPostExecute(s);
        }
    }

    //get all menu tree values based on request.
    class TreeValues extends AsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // Clearing here, on the UI thread before the fetch, keeps entries from an earlier
            // resume out of this round's membership test.
            screenNos.clear();
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            progressDialog.dismiss();
            String jsonStr = " ";
            try {
                jsonStr = getTreeValues();
            } catch (JSONException e) {
                e.printStackTrace();
                ErrNo = 10;
                ErrMsg = "Exception\n" + e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception\n" + e.getMessage();
            }
            return jsonStr;
        }

        private String getTreeValues() throws JSONException, Exception {
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(MainActivity.this);
            String MethodsUrl = "";
            // The tree request combines the language flag and employee number from globalVar. Each
            // "TREE" element then adds its SCR_NO string; duplicates are kept, but only membership
            // matters later.
            MethodsUrl = wsPublicVar.getTree(globalVar.getLangFlag("2"), globalVar.getEmpno("1001"));
            Log.d("MethodsUrl", MethodsUrl);
            String jsonStr = new ServiceHandler(MainActivity.this).makeServiceCall(MethodsUrl, 1);
            Log.d("jsonString", jsonStr.toString());
            if (jsonStr != null && (!jsonStr.equals("NoConnect"))) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONArray jsonArray = jsonObj.getJSONArray("TREE");
                Log.d("jsonArray", jsonArray.length() + " ");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    screenNos.add(jsonObject.getString("SCR_NO"));
                }
                JSONObject branch = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(branch.getString("err_no").toString());
            } else {
                if (jsonStr.equals("NoConnect")) {
                    ErrNo = 1002;
                } else {
                    ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            }
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String s) {
            // On success treevalues is cleared and refilled from treeAllvalues in the same order,
            // copying every field but setting visible to whether the entry's screen number is in
            // screenNos. Example: a reply of 50, 51 and 70 makes transactions, requests and
            // permission request visible and the other 67 entries invisible, with positions
            // unchanged. On failure treevalues keeps its earlier contents.
            super.onPostExecute(s);
            if (ErrNo == 0) {
                treevalues.clear();
                for (int i = 0; i < treeAllvalues.size(); i++) {
                    if (screenNos.contains(treeAllvalues.get(i).getScrno())) {
                        Treevalues treevalueObj = treeAllvalues.get(i);
                        treevalues.add(new Treevalues(treevalueObj.getName(), treevalueObj.getScrno(),
                                treevalueObj.getParentscrno(), treevalueObj.getResource(), true, treevalueObj.getMenuid()));
                        Log.d("treevalueSize", treevalues.size() + " ");
                    } else {
                        Treevalues treevalueObj = treeAllvalues.get(i);
                        treevalues.add(new Treevalues(treevalueObj.getName(), treevalueObj.getScrno(),
                                treevalueObj.getParentscrno(), treevalueObj.getResource(), false, treevalueObj.getMenuid()));
                        Log.d("treevalueSize", treevalues.size() + " ");
                    }
                }
            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if ((ErrNo == 50) || (ErrNo == 100) || (ErrNo == 10)) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            // EmailSettings starts whatever the outcome, continuing the chain begun in onResume.
            EmailSettings emailSettings = new EmailSettings();
            emailSettings.execute();
        }
    }
}
