/*
 * Shows one employee's record as a header of text fields plus eight swipeable tabs, and loads all
 * of it from one web-service call. onCreate builds the header, the tabs with their custom icon
 * views and the pager, then starts the EmployeeDetails task. That task clears six shared static
 * lists on the UI thread, fetches and parses the JSON in the background into scalar fields and
 * lists of its own, and on success copies those into the shared lists, fills the header and
 * notifies the fragments through the communicator fields. Every blank value from the service is replaced with "-" through stringCount before its
 * model object is built.
 */
package com.jaldeto.oess.employeeservice;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.EmployeeDetailsCommunicator;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.gen.TabPagerAdapter;
import com.jaldeto.oess.model.Article;
import com.jaldeto.oess.model.Asset;
import com.jaldeto.oess.model.Bank;
import com.jaldeto.oess.model.DocumentDetails;
import com.jaldeto.oess.model.Family;
import com.jaldeto.oess.model.Vacations;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that owns the tab pager and the background load. Its static lists are filled by the inner
 * task and read by whatever holds a reference to them, so one load serves all tabs at once.
 */
public class EmployeeDetails_Activity extends BaseActivity {
    /**
     * Header fields, looked up once in onCreate and written only in onPostExecute after a load
     * that succeeds.
     */
    EditText EmpNo, EmpLName, EmpFName, BrnNo, CmpNo, HrchyNo, StartWorkDate, CurCode, BirtdAdDate, Gender, EmpManager;
    /**
     * Status of the last load, shared with the inner task: 0 means the parse ran to the end, and
     * any other value makes onPostExecute skip all UI updates. The starting 0 is overwritten by
     * employeeDetails before any result is read.
     */
    int ErrNo = 0;
    /**
     * Text of the last caught exception, with "Exception" and a newline in front; it is only
     * written in the code shown here.
     */
    String ErrMsg = "";
    /**
     * Employee number to load, taken from the launching intent. When the intent carries none,
     * employeeDetails replaces the null with globalVar.getEmpno("") on the first load.
     */
    String employee = "";
    /**
     * Static, so these six lists are shared by every instance of this activity and outlive it.
     * Each load clears them in onPreExecute and refills them on the UI thread when it succeeds,
     * from rows its worker collected in lists of its own.
     */
    public static ArrayList<Vacations> vacationList = new ArrayList<>();
    public static ArrayList<Family> familyList = new ArrayList<>();
    public static ArrayList<Bank> bankList = new ArrayList<>();
    public static ArrayList<Article> articleList = new ArrayList<>();
    public static ArrayList<Asset> assetList = new ArrayList<>();
    public static ArrayList<DocumentDetails> documentsList = new ArrayList<>();

    /**
     * Receivers that onPostExecute calls after a load that succeeds. The code here only reads
     * these fields, so each one must be assigned before the task finishes.
     */
    EmployeeDetailsCommunicator employeeDetailData, updateVacationData, updateFamilyData, updateBankData, updateArticleData, updateAssetData, updateDocumentData;
    GlobalVar globalVar;
    /**
     * DefaultLang is the device language code, and language is what globalVar maps it to. Neither
     * is read again in this class.
     */
    String language, DefaultLang;
    LinearLayout ll_grid;
    /**
     * Kept as a field so onPostExecute can call notifyDataSetChanged once the shared lists are
     * refilled.
     */
    TabPagerAdapter adapter;

    /**
     * Builds the whole screen in a fixed order: action bar, header fields, layout direction, tabs,
     * pager, listeners, and last the load task. The task comes last because its onPostExecute
     * writes to the header fields and the adapter, so both must already exist.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // GlobalVar is created before anything else because the language lookup and the layout
        // direction below both go through it.
        globalVar = new GlobalVar(this);
        DefaultLang = Locale.getDefault().getLanguage();
        language = globalVar.getlangValue(DefaultLang);
        setContentView(R.layout.activity_empdetails);
        // getSupportActionBar() is assumed to be non-null, which holds when the activity theme
        // supplies an action bar.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.msg_title_empDetails);
        employee = getIntent().getStringExtra("employee");

        EmpNo = (EditText) findViewById(R.id.ed_empno);
        EmpLName = (EditText) findViewById(R.id.ed_lname);
        EmpFName = (EditText) findViewById(R.id.ed_for_name);
        BrnNo = (EditText) findViewById(R.id.ed_branch);
        CmpNo = (EditText) findViewById(R.id.ed_company);
        HrchyNo = (EditText) findViewById(R.id.ed_hierarchy);
        StartWorkDate = (EditText) findViewById(R.id.ed_start_work);
        CurCode = (EditText) findViewById(R.id.ed_currency);
        BirtdAdDate = (EditText) findViewById(R.id.ed_birth_date);
        Gender = (EditText) findViewById(R.id.ed_gender);
        EmpManager = (EditText) findViewById(R.id.ed_manager);
        ll_grid = (LinearLayout) findViewById(R.id.ll_grid);
        // setLayoutDirection exists only from API 17, which is the first level above JELLY_BEAN
        // (16). On API 16 and below the header keeps the default direction. A language value other
        // than "ar" or "en" also leaves it unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {

            if (globalVar.getlangValue("").equals("ar")) {
                ll_grid.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else if (globalVar.getlangValue("").equals("en")) {
                ll_grid.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // The order of this list must match the order of the tabs added below. Index 0 is the
        // details fragment and index 7 is the GPS fragment, and tab position n selects pager page
        // n.
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new EmployeeDetailsFragment());
        fragments.add(new VacationBalanceFragment());
        fragments.add(new FamilyDataFragment());
        fragments.add(new EmployeeBankAccountFragment());
        fragments.add(new AssetsDataFragment());
        fragments.add(new EmployeeDocumentsFragment());
        fragments.add(new ArticlesDataFragment());
        fragments.add(new GPSLocationFragment());

        // Each tab is added with plain text first, and the next blocks then replace its view with
        // a custom one. getTabAt(0..7) relies on these eight addTab calls having run, and it would
        // return null for an index that was never added.
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.msg_title_empDetails)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.title_VacationBalance)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.title_FamilyData)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.title_EmployeeBankAccount)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.title_AssetsData)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.mnu_EMp_Doc)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.title_ArticlesData)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.title_GpsLocation)));

        // Each tab gets its own freshly inflated tablayout_view, because one view instance cannot
        // be the custom view of two tabs. Passing null as the parent means the tab adopts the
        // view.
        LinearLayout linearLayout1 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.tablayout_view, null);
        TextView textViewImage1 = (TextView) linearLayout1.findViewById(R.id.tab_title);
        final ImageView tb_image1 = (ImageView) linearLayout1.findViewById(R.id.tab_icn);
        tb_image1.setImageDrawable(getResources().getDrawable(R.drawable.attendance));
        textViewImage1.setText(getResources().getString(R.string.msg_title_empDetails));
        tabLayout.getTabAt(0).setCustomView(linearLayout1);

        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.tablayout_view, null);
        TextView textViewImage = (TextView) linearLayout.findViewById(R.id.tab_title);
        final ImageView tb_image = (ImageView) linearLayout.findViewById(R.id.tab_icn);
        tb_image.setImageDrawable(getResources().getDrawable(R.drawable.attendance));
        textViewImage.setText(getResources().getString(R.string.title_VacationBalance));
        tabLayout.getTabAt(1).setCustomView(linearLayout);

        LinearLayout linearLayout2 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.tablayout_view, null);
        TextView textViewImage2 = (TextView) linearLayout2.findViewById(R.id.tab_title);
        final ImageView tb_image2 = (ImageView) linearLayout2.findViewById(R.id.tab_icn);
        tb_image2.setImageDrawable(getResources().getDrawable(R.drawable.attendance));
        textViewImage2.setText(getResources().getString(R.string.title_FamilyData));
        tabLayout.getTabAt(2).setCustomView(linearLayout2);

        LinearLayout linearLayout3 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.tablayout_view, null);
        TextView textViewImage3 = (TextView) linearLayout3.findViewById(R.id.tab_title);
        final ImageView tb_image3 = (ImageView) linearLayout3.findViewById(R.id.tab_icn);
        tb_image3.setImageDrawable(getResources().getDrawable(R.drawable.attendance));
        textViewImage3.setText(getResources().getString(R.string.title_EmployeeBankAccount));
        tabLayout.getTabAt(3).setCustomView(linearLayout3);

        LinearLayout linearLayout4 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.tablayout_view, null);
        TextView textViewImage4 = (TextView) linearLayout4.findViewById(R.id.tab_title);
        final ImageView tb_image4 = (ImageView) linearLayout4.findViewById(R.id.tab_icn);
        tb_image4.setImageDrawable(getResources().getDrawable(R.drawable.attendance));
        textViewImage4.setText(getResources().getString(R.string.title_AssetsData));
        tabLayout.getTabAt(4).setCustomView(linearLayout4);

        LinearLayout linearLayout5 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.tablayout_view, null);
        TextView textViewImage5 = (TextView) linearLayout5.findViewById(R.id.tab_title);
        final ImageView tb_image5 = (ImageView) linearLayout5.findViewById(R.id.tab_icn);
        tb_image5.setImageDrawable(getResources().getDrawable(R.drawable.attendance));
        textViewImage5.setText(getResources().getString(R.string.mnu_EMp_Doc));
        tabLayout.getTabAt(5).setCustomView(linearLayout5);

        LinearLayout linearLayout6 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.tablayout_view, null);
        TextView textViewImage6 = (TextView) linearLayout6.findViewById(R.id.tab_title);
        final ImageView tb_image6 = (ImageView) linearLayout6.findViewById(R.id.tab_icn);
        tb_image6.setImageDrawable(getResources().getDrawable(R.drawable.attendance));
        textViewImage6.setText(getResources().getString(R.string.title_ArticlesData));
        tabLayout.getTabAt(6).setCustomView(linearLayout6);

        LinearLayout linearLayout7 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.tablayout_view, null);
        TextView textViewImage7 = (TextView) linearLayout7.findViewById(R.id.tab_title);
        final ImageView tb_image7 = (ImageView) linearLayout7.findViewById(R.id.tab_icn);
        // Only the GPS tab uses a platform icon; the other seven share the app's attendance
        // drawable.
        tb_image7.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_mylocation));
        textViewImage7.setText(getResources().getString(R.string.title_GpsLocation));
        tabLayout.getTabAt(7).setCustomView(linearLayout7);


        // MODE_SCROLLABLE lets eight tabs overflow the screen width and scroll sideways instead of
        // being squeezed to fit.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // With eight pages, a limit of 8 keeps every page within range of any current page. So all
        // fragments are created up front and none are destroyed while the user swipes, and every
        // tab exists when the load finishes.
        viewPager.setOffscreenPageLimit(8);
        // Syncing runs both ways: this listener moves the tab strip when the user swipes, and the
        // tab listener below moves the pager when a tab is tapped. Without both, the strip and the
        // page could show different positions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position maps straight to page index, which is why the fragment list and the
                // tab order must stay aligned.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // The task is an inner class, so it writes the activity's ErrNo, ErrMsg and header fields
        // directly. It runs once for each onCreate.
        EmployeeDetails employeeDetails = new EmployeeDetails();
        employeeDetails.execute();
    }


    /**
     * The action-bar home/up button acts like the back button. The event is still passed on to
     * super afterwards, so the return value is whatever the base class returns.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Only delegates to the base class, so the menu is shown as the base class prepares it.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }


    /**
     * Loads the employee record in three phases: clear the shared lists on the UI thread, fetch
     * and parse on a worker thread, then publish to the UI thread. The scalar fields below hold
     * the parsed header values between the background phase and onPostExecute.
     */
    class EmployeeDetails extends AsyncTask<Void, Void, String> {
        /**
         * These start as empty strings, so any key the service omits is shown as empty text in the
         * header rather than as "-". Only list entries get the "-" substitution.
         */
        String empNo = "", empLName = "", empFName = "", brnNo = "", cmpNo = "", hrchyNo = "", startWorkDate = "", curCode = "", birtdAdDate = "", gender = "", empManager = "";
        ArrayList<Vacations> loadedVacations = new ArrayList<>();
        ArrayList<Family> loadedFamily = new ArrayList<>();
        ArrayList<Bank> loadedBanks = new ArrayList<>();
        ArrayList<Article> loadedArticles = new ArrayList<>();
        ArrayList<Asset> loadedAssets = new ArrayList<>();
        ArrayList<DocumentDetails> loadedDocuments = new ArrayList<>();

        /**
         * Clearing here, on the UI thread before the worker starts, keeps a second load from
         * adding to the previous load's rows. The worker appends only to the task's own lists.
         */
        @Override
        protected void onPreExecute() {

            vacationList.clear();
            familyList.clear();
            bankList.clear();
            articleList.clear();
            assetList.clear();
            documentsList.clear();
            super.onPreExecute();
        }

        /**
         * Any exception from the fetch or parse is caught here and turned into a nonzero ErrNo
         * with a message, so onPostExecute sees a failure instead of the task crashing. The JSON
         * case is caught first so it gets its own code.
         */
        @Override
        protected String doInBackground(Void... voids) {
            try {
                employeeDetails();
            } catch (JSONException e) {
                e.printStackTrace();
                // A JSONException also covers a missing required key, because getJSONObject and
                // getJSONArray throw when the key is absent.
                ErrNo = 10;
                ErrMsg = "Exception\n" + e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception\n" + e.getMessage();
            }

            // The result string is not used; all output goes through fields and the task's own lists.
            return null;
        }

        /**
         * Runs on the UI thread once the background work has finished. Nothing is written unless
         * ErrNo is 0, so after a failure the header keeps its earlier text, the fragments are
         * not notified and the error is shown. The lists, however, were already cleared in onPreExecute and stay empty.
         */
        @Override
        protected void onPostExecute(String s) {
            if (ErrNo == 0) {
                vacationList.clear();
                vacationList.addAll(loadedVacations);
                familyList.clear();
                familyList.addAll(loadedFamily);
                bankList.clear();
                bankList.addAll(loadedBanks);
                articleList.clear();
                articleList.addAll(loadedArticles);
                assetList.clear();
                assetList.addAll(loadedAssets);
                documentsList.clear();
                documentsList.addAll(loadedDocuments);

                EmpNo.setText(empNo);
                EmpLName.setText(empLName);
                EmpFName.setText(empFName);
                BrnNo.setText(brnNo);
                CmpNo.setText(cmpNo);
                HrchyNo.setText(hrchyNo);
                StartWorkDate.setText(startWorkDate);
                CurCode.setText(curCode);
                BirtdAdDate.setText(birtdAdDate);
                Gender.setText(gender);
                EmpManager.setText(empManager);
                // The adapter is notified after the lists are refilled, so the pager can refresh
                // its pages against the new data.
                adapter.notifyDataSetChanged();
                // These bundle keys are what the receiving fragment reads, so renaming a key here
                // silently empties that field on the receiving side. The exact spelling matters,
                // as in "startWOrkDate" and "curcode".
                Bundle bundle = new Bundle();
                bundle.putString("EmpNo", empNo);
                bundle.putString("EmpLastName", empLName);
                bundle.putString("EmpFName", empFName);
                bundle.putString("brnNo", brnNo);
                bundle.putString("cmpNo", cmpNo);
                bundle.putString("hrchyNo", hrchyNo);
                bundle.putString("startWOrkDate", startWorkDate);
                bundle.putString("curcode", curCode);
                bundle.putString("birthDate", birtdAdDate);

                bundle.putString("gender", gender);
                bundle.putString("manager", empManager);

                employeeDetailData.passDataToFragment(bundle);

                // Each list receiver is sent only a tag string, not the data. It is expected to
                // read the matching static list, which is already filled at this point.
                updateVacationData.passDataToFragment("Vacation");
                updateFamilyData.passDataToFragment("Family");
                updateBankData.passDataToFragment("Bank");
                updateArticleData.passDataToFragment("Article");
                updateAssetData.passDataToFragment("Asset");
                updateDocumentData.passDataToFragment("Document");
            } else if (ErrNo == 1001) {
                Toast.makeText(getApplicationContext(), ErrMsg, Toast.LENGTH_LONG).show();
            } else if ((ErrNo == 50) || (ErrNo == 100) || (ErrNo == 10)) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_Error_Server), Toast.LENGTH_LONG).show();
            } else if (ErrNo == 1002) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_Error_Connection), Toast.LENGTH_LONG).show();
            }
            super.onPostExecute(s);
        }

        /**
         * Builds the request URL from the employee number and the language flag, fetches it, and
         * parses one response object. It fills the header fields from "Employee_details" and the
         * six lists from their arrays, in this order: vacation, family, bank, asset, document,
         * article. If a required key is missing, an exception ends the parse and later arrays are
         * not read.
         */
        public void employeeDetails() throws JSONException {
            // ErrNo is set to a failure value before any work starts, and only the last line of
            // the parse resets it to 0. Any early exit or exception therefore leaves the load
            // marked as failed.
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(EmployeeDetails_Activity.this);
            // This fallback writes into the activity field, so any later load reuses the same
            // resolved number.
            if (employee == null)
                employee = globalVar.getEmpno("");

            String MethodsUrl = wsPublicVar.GetEmployeeDetails(employee, globalVar.getLangFlag(""));
            Log.d("GetEmployee", MethodsUrl);
            ServiceHandler sh = new ServiceHandler(EmployeeDetails_Activity.this);
            // The response is a raw string. The literal "NoConnect" is treated as a separate
            // outcome from a JSON body, so it is checked before parsing.
            String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // getJSONObject and getJSONArray throw when their key is missing, which makes
                // these sections required. The individual values inside them use optString, which
                // returns "" for a missing key.
                JSONObject jsonObject = jsonObj.getJSONObject("Employee_details");

                // Header values are copied exactly as returned, with no "-" substitution and no
                // trimming.
                empNo = jsonObject.optString("EMP_NO");
                empLName = jsonObject.optString("EMP_L_NM");
                empFName = jsonObject.optString("EMP_F_NM");
                brnNo = jsonObject.optString("BRN");
                cmpNo = jsonObject.optString("CMP");
                hrchyNo = jsonObject.optString("HRCHY");
                empManager = jsonObject.optString("EMP_MNGR");
                startWorkDate = jsonObject.optString("STRT_WRK_DATE");
                curCode = jsonObject.optString("CUR_CODE");
                birtdAdDate = jsonObject.optString("BRTH_AD_DATE");
                gender = jsonObject.optString("GNDR");


                // Each array below is parsed in the same way: read each key with optString,
                // replace blank values with "-", then build a model object and append it to this
                // task's list. An empty array leaves its list empty.
                JSONArray vscstionJsonArray = jsonObj.getJSONArray("Vacation_details");
                for (int i = 0; i < vscstionJsonArray.length(); i++) {
                    JSONObject json = vscstionJsonArray.getJSONObject(i);
                    String holiday_no = json.optString("hldy_no");
                    String holiday_name = json.optString("hldy_nm");
                    String holiday_balance = json.optString("hldy_blnc");
                    String holiday_oprn_blance = json.optString("opn_hldy_blnc");
                    String holiday_renewal = json.optString("hldy_blnc_rnwl");
                    String holiday_blance_now = json.optString("hldy_blnc_now");
                    String holiday_consumed = json.optString("consumed");


                    // stringCount ignores surrounding spaces, so a value of "" or of "   " both
                    // become "-". A value of " 5 " has length 1 after trimming and is kept as " 5
                    // ", untrimmed.
                    if (stringCount(holiday_no) == 0) {
                        holiday_no = "-";
                    }
                    if (stringCount(holiday_name) == 0) {
                        holiday_name = "-";
                    }
                    if (stringCount(holiday_balance) == 0) {
                        holiday_balance = "-";
                    }
                    if (stringCount(holiday_oprn_blance) == 0) {
                        holiday_oprn_blance = "-";
                    }
                    if (stringCount(holiday_renewal) == 0) {
                        holiday_renewal = "-";
                    }
                    if (stringCount(holiday_blance_now) == 0) {
                        holiday_blance_now = "-";
                    }
                    if (stringCount(holiday_consumed) == 0) {
                        holiday_consumed = "-";
                    }
                    // The argument order must match the Vacations constructor, because all seven
                    // arguments are Strings and a swap would not cause a compile error.
                    Vacations vacations = new Vacations(holiday_no, holiday_name, holiday_balance, holiday_oprn_blance, holiday_renewal, holiday_blance_now, holiday_consumed);
                    loadedVacations.add(vacations);
                    Log.d("vacationsList", "" + loadedVacations.size());
                }

                // Family rows carry eleven string fields. As with vacations, the constructor
                // arguments are matched only by their position.
                JSONArray familyJsonArray = jsonObj.getJSONArray("Family_details");
                for (int i = 0; i < familyJsonArray.length(); i++) {
                    JSONObject json = familyJsonArray.getJSONObject(i);
                    String Emp_last_name = json.optString("PRSN_L_NM");
                    String Emp_lastnm = json.optString("PRSN_PRNT_L_NM");
                    String Emp_grnd_l_nm = json.optString("PRSN_GRND_L_NM");
                    String family_LN = json.optString("PRSN_FMIL_L_NM");
                    String nationalityNo = json.optString("NTNLTY_NO");
                    String religionNo = json.optString("RLGN_NO");
                    String birthPlace = json.optString("BRTH_PLC");
                    String birthDate = json.optString("BRTH_DATE");
                    String relationshipNo = json.optString("RLTNSHP_NO");
                    String gender = json.optString("GNDR");
                    String mdl_flag = json.optString("MDCL_FLG");


                    if (stringCount(Emp_last_name) == 0) {
                        Emp_last_name = "-";
                    }
                    if (stringCount(Emp_lastnm) == 0) {
                        Emp_lastnm = "-";
                    }
                    if (stringCount(Emp_grnd_l_nm) == 0) {
                        Emp_grnd_l_nm = "-";
                    }
                    if (stringCount(family_LN) == 0) {
                        family_LN = "-";
                    }
                    if (stringCount(nationalityNo) == 0) {
                        nationalityNo = "-";
                    }
                    if (stringCount(religionNo) == 0) {
                        religionNo = "-";
                    }
                    if (stringCount(birthPlace) == 0) {
                        birthPlace = "-";
                    }
                    if (stringCount(birthDate) == 0) {
                        birthDate = "-";
                    }
                    if (stringCount(relationshipNo) == 0) {
                        relationshipNo = "-";
                    }
                    if (stringCount(gender) == 0) {
                        gender = "-";
                    }
                    if (stringCount(mdl_flag) == 0) {
                        mdl_flag = "-";
                    }
                    Family family = new Family(Emp_last_name, Emp_lastnm, Emp_grnd_l_nm, family_LN, nationalityNo, religionNo, birthPlace, birthDate, relationshipNo, gender, mdl_flag);
                    loadedFamily.add(family);
                    Log.d("FamilyList", "" + loadedFamily.size());
                }

                // Bank rows take the INACTIVE value as a status string; it is passed on as text
                // and never converted to a boolean here.
                JSONArray bankJsonArray = jsonObj.getJSONArray("Bank_details");
                for (int i = 0; i < bankJsonArray.length(); i++) {
                    JSONObject json = bankJsonArray.getJSONObject(i);
                    String bankNo = json.optString("BNK_NO");
                    String bankNm = json.optString("BNK_NM");
                    String accountNo = json.optString("AC_CODE_BNK");
                    String status = json.optString("INACTIVE");
                    if (stringCount(bankNo) == 0) {
                        bankNo = "-";
                    }
                    if (stringCount(bankNm) == 0) {
                        bankNm = "-";

                    }
                    if (stringCount(accountNo) == 0) {
                        accountNo = "-";
                    }
                    if (stringCount(status) == 0) {
                        status = "-";
                    }
                    Bank bank = new Bank(bankNo, bankNm, accountNo, status);
                    loadedBanks.add(bank);
                    Log.d("BankList", "" + loadedBanks.size());
                }

                // Asset rows hold two name values, AS_A_NAME and AS_E_NAME, and both go into the
                // model object side by side.
                JSONArray assetJsonArray = jsonObj.getJSONArray("Asset_details");
                for (int i = 0; i < assetJsonArray.length(); i++) {
                    JSONObject json = assetJsonArray.getJSONObject(i);
                    String assetCode = json.optString("AS_CODE");
                    String as_a_name = json.optString("AS_A_NAME");
                    String as_e_name = json.optString("AS_E_NAME");
                    String emp_no = json.optString("EMP_NO");
                    String end_bal = json.optString("END_BLNC_QTY");
                    String as_si = json.optString("AS_ST");

                    if (stringCount(assetCode) == 0) {
                        assetCode = "-";
                    }
                    if (stringCount(as_a_name) == 0) {
                        as_a_name = "-";

                    }
                    if (stringCount(as_e_name) == 0) {
                        as_e_name = "-";
                    }
                    if (stringCount(emp_no) == 0) {
                        emp_no = "-";
                    }
                    if (stringCount(end_bal) == 0) {
                        end_bal = "-";
                    }
                    if (stringCount(as_si) == 0) {
                        as_si = "-";
                    }

                    Asset asset = new Asset(assetCode, as_a_name, as_e_name, emp_no, end_bal, as_si);
                    loadedAssets.add(asset);

                }

                // Document rows take thirteen strings. The first ten keys come first, then the
                // three *_EQL date keys, and the constructor relies on that order.
                JSONArray documentJsonArray = jsonObj.getJSONArray("Document_details");
                for (int i = 0; i < documentJsonArray.length(); i++) {
                    JSONObject json = documentJsonArray.getJSONObject(i);
                    String code_no = json.optString("CODE_NO");
                    String sub_code_no = json.optString("SUB_CODE_NO");
                    String sub_code_nm = json.optString("SUB_CODE_NM");
                    String doc_no = json.optString("DOC_NO");
                    String emp_no = json.optString("EMP_NO");
                    String issue_date = json.optString("ISSUE_DATE");
                    String doc_end_date = json.optString("DOC_END_DATE");
                    String doc_renewal_date = json.optString("DOC_RNWL_DATE");
                    String issue_place = json.optString("ISSUE_PLACE");
                    String dur_alarm = json.optString("DUR_ALRM");

                    // The *_EQL keys are read and given the "-" substitution in the same way as
                    // the other keys, even though they are grouped apart.
                    String issue_date_eql = json.optString("ISSUE_DATE_EQL");
                    String doc_end_date_eql = json.optString("DOC_END_DATE_EQL");
                    String doc_rnwl_date_eql = json.optString("DOC_RNWL_DATE_EQL");

                    if (stringCount(code_no) == 0) {
                        code_no = "-";
                    }
                    if (stringCount(sub_code_no) == 0) {
                        sub_code_no = "-";

                    }
                    if (stringCount(sub_code_nm) == 0) {
                        sub_code_nm = "-";
                    }
                    if (stringCount(doc_no) == 0) {
                        doc_no = "-";
                    }
                    if (stringCount(emp_no) == 0) {
                        emp_no = "-";
                    }

                    if (stringCount(issue_date) == 0) {
                        issue_date = "-";

                    }
                    if (stringCount(doc_end_date) == 0) {
                        doc_end_date = "-";
                    }
                    if (stringCount(doc_renewal_date) == 0) {
                        doc_renewal_date = "-";
                    }
                    if (stringCount(issue_place) == 0) {
                        issue_place = "-";
                    }
                    if (stringCount(dur_alarm) == 0) {
                        dur_alarm = "-";
                    }
                    if (stringCount(issue_date_eql) == 0) {
                        issue_date_eql = "-";

                    }
                    if (stringCount(doc_end_date_eql) == 0) {
                        doc_end_date_eql = "-";
                    }
                    if (stringCount(doc_rnwl_date_eql) == 0) {
                        doc_rnwl_date_eql = "-";
                    }


                    DocumentDetails documentDetails = new DocumentDetails(code_no, sub_code_no, sub_code_nm, doc_no, emp_no, issue_date, doc_end_date, doc_renewal_date, issue_place, dur_alarm, issue_date_eql, doc_end_date_eql, doc_rnwl_date_eql);
                    loadedDocuments.add(documentDetails);
                    Log.d("AssestList", "" + loadedAssets.size());
                }

                // The article array is parsed last, so a missing "Article_details" key throws only
                // after the other five lists of this task are filled; the shared lists stay empty.
                JSONArray articleJsonArray = jsonObj.getJSONArray("Article_details");
                for (int i = 0; i < articleJsonArray.length(); i++) {
                    JSONObject json = articleJsonArray.getJSONObject(i);
                    String Emp_no = json.optString("EMP_NO");
                    String artcl_no = json.optString("ARTCL_NO");
                    String article_nm = json.optString("Article_nm");
                    String artcl_typ_nm = json.optString("artcl_typ_nm");
                    String artcl_val_typ = json.optString("ARTCL_VAL_TYP");
                    String cur_code = json.optString("CUR_CODE");
                    String artcl_val = json.optString("ARTCL_VAL");
                    String artcl_amt = json.optString("ARTCL_AMT");
                    String status = json.optString("INACTIVE");

                    if (stringCount(Emp_no) == 0) {
                        Emp_no = "-";
                    }
                    if (stringCount(artcl_no) == 0) {
                        artcl_no = "-";

                    }
                    if (stringCount(article_nm) == 0) {
                        article_nm = "-";
                    }
                    if (stringCount(artcl_typ_nm) == 0) {
                        artcl_typ_nm = "-";
                    }
                    if (stringCount(artcl_val_typ) == 0) {
                        artcl_val_typ = "-";
                    }
                    if (stringCount(cur_code) == 0) {
                        cur_code = "-";
                    }
                    if (stringCount(artcl_val) == 0) {
                        artcl_val = "-";
                    }
                    if (stringCount(artcl_amt) == 0) {
                        artcl_amt = "-";
                    }
                    if (stringCount(status) == 0) {
                        status = "-";
                    }
                    Article articles = new Article(Emp_no, artcl_no, article_nm, artcl_typ_nm, artcl_val_typ, cur_code, artcl_val, artcl_amt, status);
                    loadedArticles.add(articles);
                    Log.d("ArticleList", "" + loadedArticles.size());
                }
                // ErrNo becomes 0 only here, after every section has been parsed; this is the
                // single signal onPostExecute uses to publish results.
                ErrNo = 0;
            } else {
                // Both branches set the same code, so a "NoConnect" reply and any other non-JSON
                // outcome look the same to onPostExecute.
                if ("NoConnect".equals(jsonStr)) {
                    ErrNo = 1002;
                } else
                    ErrNo = 1002;
            }
        }
    }

    /**
     * Sets the given language as the locale in the app's resource configuration and applies it
     * with the current display metrics. Only resources loaded after this call are affected; views
     * that already have their text keep it.
     */
    public void setLocale(String lang) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    // Length of the text without leading and trailing whitespace
    public int stringCount(String str) {
        // Returns 0 for empty or whitespace-only text, which is how blank values are detected. For
        // example, "  7 " trims to "7" and returns 1.
        return str.trim().length();
    }
}
