/*
 * Loads the current employee's record from a web service and shows it across three tabs: personal,
 * personal info and contact. When the user picks the update menu action, it collects the edited
 * values back from those tabs and posts them to the service. onCreate builds the tabs and pager
 * and starts EmployeeUpdateDetails, which parses the response into its own fields and then pushes
 * three Bundles through the three communicator fields. UpdateEmployeeData pulls Bundles back
 * through the same communicators, builds a JSON payload, posts it, and turns the server's result
 * code into a toast or closes the screen. Both tasks write the activity's shared ErrNo and ErrMsg,
 * and onPostExecute reads them to choose its outcome.
 */
package com.jaldeto.oess.employeeservice;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.EmployeeDataCommunicator;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeDataUpdate_Activity extends BaseActivity {

    ViewPager employeePager;
    EmployeeUpdateAdapter employeeUpdateAdapter;
    TabLayout employeeTabLayout;
    /**
     * Links to the three tab pages, one per data group. Both tasks go through them: the fetch
     * skips any link that is still null, while the update calls all three directly.
     */
    EmployeeDataCommunicator contactdataCommunicatior;
    EmployeeDataCommunicator profileDataCommunicatior;
    EmployeeDataCommunicator profileinfoCommunicatior;
    /**
     * Outcome code shared by both tasks. 0 means success, 10 means the JSON could not be read,
     * 1001 means another exception or an unfinished call, and 1002 means no usable response; the
     * update task also stores the server's own err_no here.
     */
    int ErrNo = 0;
    /**
     * Text shown to the user only when the update ends with code 1001; it carries the caught
     * exception's message.
     */
    String ErrMsg = "no data";
    GlobalVar globalVar;
    EmployeeUpdateDetails fetchTask;
    UpdateEmployeeData updateTask;
    /**
     * Device language code, read once in onCreate and handed to globalVar.getlangValue.
     */
    String Defaultlang = "";
    private int[] tabIcons = {
            R.drawable.attendance,
            R.drawable.attendance,
            R.drawable.attendance
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before anything else because the language lookup and both tasks' URL building
        // (employee number, language flag) depend on it.
        globalVar=new GlobalVar(this);

        Defaultlang = Locale.getDefault().getLanguage();
        globalVar.getlangValue(Defaultlang);
        setContentView(R.layout.activity_empupdatedetails);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.mail_Empdata_sub);

        // The three tabs are added in the same order as the pager pages, so tab position n selects
        // page n.
        employeeTabLayout = (TabLayout) findViewById(R.id.leave_tab);
        employeeTabLayout.addTab(employeeTabLayout.newTab().setText(getResources().getString(R.string.tv_personal)));
        employeeTabLayout.addTab(employeeTabLayout.newTab().setText(getResources().getString(R.string.tv_personalinfo)));
        employeeTabLayout.addTab(employeeTabLayout.newTab().setText(getResources().getString(R.string.tv_contact)));

        // Each tab gets its own inflated tablayout_view holding an icon and a title, which
        // replaces the plain text tab. getTabAt only works after the addTab calls above, so this
        // must come after them.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(EmployeeDataUpdate_Activity.this).inflate(R.layout.tablayout_view, null);
        TextView tab_title = (TextView) linearLayout.findViewById(R.id.tab_title);
        ImageView tab_icon = (ImageView) linearLayout.findViewById(R.id.tab_icn);
        tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.attendance));
        tab_title.setText(getResources().getString(R.string.tv_personal));
        employeeTabLayout.getTabAt(0).setCustomView(linearLayout);

        LinearLayout linearLayout1 = (LinearLayout) LayoutInflater.from(EmployeeDataUpdate_Activity.this).inflate(R.layout.tablayout_view, null);
        TextView tab_title1 = (TextView) linearLayout1.findViewById(R.id.tab_title);
        ImageView tab_icon1 = (ImageView) linearLayout1.findViewById(R.id.tab_icn);
        tab_icon1.setImageDrawable(getResources().getDrawable(R.drawable.attendance));
        tab_title1.setText(getResources().getString(R.string.tv_personalinfo));
        employeeTabLayout.getTabAt(1).setCustomView(linearLayout1);

        LinearLayout linearLayout2 = (LinearLayout) LayoutInflater.from(EmployeeDataUpdate_Activity.this).inflate(R.layout.tablayout_view, null);
        TextView tab_title2 = (TextView) linearLayout2.findViewById(R.id.tab_title);
        ImageView tab_icon2 = (ImageView) linearLayout2.findViewById(R.id.tab_icn);
        tab_icon2.setImageDrawable(getResources().getDrawable(R.drawable.attendance));
        tab_title2.setText(getResources().getString(R.string.tv_contact));



        employeeTabLayout.getTabAt(2).setCustomView(linearLayout2);

        employeeTabLayout.setTabGravity(0);
        employeeTabLayout.setTabGravity(0);

        // The pager and the tab strip are linked both ways: page swipes move the tab indicator,
        // and tab taps (below) move the page.
        employeePager = (ViewPager) findViewById(R.id.leavePager);
        employeeUpdateAdapter = new EmployeeUpdateAdapter(getSupportFragmentManager());
        employeePager.setAdapter(employeeUpdateAdapter);
        employeePager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(employeeTabLayout));
        // A limit of 3 keeps all three pages alive once created, so every tab stays loaded while
        // the user switches between them.
        employeePager.setOffscreenPageLimit(3);
        // Only selection matters; unselecting or reselecting a tab does nothing.
        employeeTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                employeePager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        //Call to Web Service
        fetchTask = new EmployeeUpdateDetails();
        fetchTask.execute();
    }

    private void setupTabIcons() {
        employeeTabLayout.getTabAt(0).setIcon(tabIcons[0]);
        employeeTabLayout.getTabAt(1).setIcon(tabIcons[1]);
        employeeTabLayout.getTabAt(2).setIcon(tabIcons[1]);

    }

    /**
     * Fetch task: shows a blocking spinner, downloads the record off the main thread, then fills
     * whichever tab pages are linked.
     */
    class EmployeeUpdateDetails extends AsyncTask<Void, Void, String> {
        /**
         * Each field below holds one parsed value. doInBackground writes them and onPostExecute
         * reads them; each starts as an empty string so a missing response still leaves non-null
         * text.
         */
        ProgressDialog progressDialog;
        String EmpNo = "";
        String EmpLName = "";
        String EmpFName = "";
        String HrchyNm = "";
        String Nation = "";
        String branch = "";
        String EmpManager = "";
        String strWorkDate = "";
        String curCode = "";

        String Website = "";
        String Email = "";
        String BirthDate = "";
        String Birthplace = "";
        String langpref = "";
        String bloodGroup = "";

        String Mobile = "";
        String pobox = "";
        String Telephone = "";
        String Address = "";
        String image = "";
        @Override
        protected void onPreExecute() {
            // setCancelable(false) means the back button cannot close the spinner; only
            // onPostExecute dismisses it.
            progressDialog = new ProgressDialog(EmployeeDataUpdate_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Always returns null. The outcome travels through ErrNo and ErrMsg instead: a JSON
            // failure gives 10, any other exception gives 1001.
            try {
                updateEmployeeDetails();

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

        private void updateEmployeeDetails() throws JSONException {
            // Preset to 1001 so that any exit before the final success assignment leaves a
            // non-zero code.
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(EmployeeDataUpdate_Activity.this);
            String MethodsUrl = wsPublicVar.GetUpdateEmployeeDetails(globalVar.getEmpno(""),globalVar.getLangFlag(""));
            Log.d("GetEmployee", MethodsUrl);

            ServiceHandler sh = new ServiceHandler(EmployeeDataUpdate_Activity.this);
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(MethodsUrl, 1);

            // Both a null reply and the "NoConnect" marker count as failures; only other replies
            // are parsed.
            if ((jsonStr != null)&&(!jsonStr.equals("NoConnect"))) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // optString gives an empty string when a key is absent, so missing fields never
                // cause an exception here.
                image = jsonObj.optString("EmployeeImage");
                Log.d("IamgeFile", image);
                // getJSONArray throws if "EmpUpDetails" is missing or is not an array. That ends
                // up as ErrNo 10, so no tab gets any data.
                JSONArray jsonArray = jsonObj.getJSONArray("EmpUpDetails");

                // Every row overwrites the same fields, so the last row wins. With two rows, the
                // values from index 1 are the ones shown. An empty array leaves every field as ""
                // yet still counts as success.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    EmpNo = jsonObject.optString("EMP_NO");
                    EmpLName = jsonObject.optString("EMP_L_NM");
                    EmpFName = jsonObject.optString("EMP_F_NM");
                    HrchyNm = jsonObject.optString("HRCHY_NM");
                    Nation = jsonObject.optString("nationality");
                    branch = jsonObject.optString("branch");
                    EmpManager = jsonObject.optString("EMP_NO_MNGR_Nm");
                    strWorkDate = jsonObject.optString("STRT_WRK_DATE");
                    curCode = jsonObject.optString("CUR_CODE");

                    BirthDate = jsonObject.optString("BRTH_AD_DATE");
                    Birthplace = jsonObject.optString("BRTH_PLC");
                    langpref = jsonObject.optString("EMP_LANG_NO");
                    bloodGroup = jsonObject.optString("blood_type");

                    Website = jsonObject.optString("WEB_SITE");
                    Email = jsonObject.optString("E_MAIL");
                    Mobile = jsonObject.optString("MOBILE_NO");
                    pobox = jsonObject.optString("PO_BOX_NO");
                    Telephone = jsonObject.optString("TEL_NO");
                    Address = jsonObject.optString("ADDRS");


                }
                // Reached only after the whole response was parsed without an exception.
                ErrNo = 0;
            } else {
                if ("NoConnect".equals(jsonStr)) {
                    ErrNo = 1002;      // No Connection
                } else {
                    ErrNo = 1002;      // Service Error
                }
            }

        }

        @Override
        protected void onPostExecute(String s) {
            // The spinner is dismissed whatever the outcome. Only code 0 pushes data; any other
            // code leaves the tabs unfilled and shows no message.
            progressDialog.dismiss();
            if (ErrNo == 0) {
                /*** personal data ****/
                if (profileDataCommunicatior != null) {
                    Bundle sendData = new Bundle();
                    sendData.putString("EMP_NO", EmpNo);
                    sendData.putString("EMP_L_NM", EmpLName);
                    sendData.putString("EMP_F_NM", EmpFName);
                    sendData.putString("HRCHY_NM", HrchyNm);
                    sendData.putString("nationality", Nation);
                    sendData.putString("branch", branch);
                    sendData.putString("EMP_NO_MNGR_Nm", EmpManager);
                    sendData.putString("STRT_WRK_DATE", strWorkDate);
                    sendData.putString("CUR_CODE", curCode);
                    // The image string from the top level of the response travels with the
                    // personal group under the key IMG_PIC.
                    sendData.putString("IMG_PIC", image);

                    // Mode 0 pushes this Bundle into the page. The update task uses mode 1 to read
                    // values back.
                    profileDataCommunicatior.passDataToFragment(sendData, 0);

                }
                /*** personal profileinfo data **/
                if (profileinfoCommunicatior != null) {
                    Bundle sendData = new Bundle();
                    sendData.putString("BRTH_AD_DATE", BirthDate);
                    sendData.putString("BRTH_PLC", Birthplace);
                    sendData.putString("EMP_LANG_NO", langpref);
                    sendData.putString("blood_type", bloodGroup);

                    profileinfoCommunicatior.passDataToFragment(sendData, 0);

                }
                /***  personal contact data  **/
                if (contactdataCommunicatior != null) {
                    Bundle sendData = new Bundle();
                    sendData.putString("WEB_SITE", Website);
                    sendData.putString("E_MAIL", Email);
                    sendData.putString("MOBILE_NO", Mobile);
                    sendData.putString("PO_BOX_NO", pobox);
                    sendData.putString("TEL_NO", Telephone);
                    sendData.putString("ADDRS", Address);

                    contactdataCommunicatior.passDataToFragment(sendData, 0);

                }
            } // end if
            super.onPostExecute(s);
        }
    }

    /**
     * Update task: gathers the current values from the three pages, posts them as JSON and reports
     * the server's verdict.
     */
    class UpdateEmployeeData extends AsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;
        String ubitrthDate = "";
        String ubirthPlace = "";
        String ulang = "";
        String uBloodType = "";
        String uWebsite = "";
        String uMobile = "";
        String uEmail = "";
        String uPostCode = "";
        String uTelephone = "";
        String uAddress = "";
        String uEmpNo = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(EmployeeDataUpdate_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            // The same empty Bundle goes to all three calls. The useful data is in the Bundles
            // they return.
            Bundle receivedDataFromFragment = new Bundle();

            // Runs in onPreExecute, on the main thread, before any background work starts. All
            // three communicators must be set by this point, because they are called without a
            // null check.
            Bundle ProfileData = profileDataCommunicatior.passDataToFragment(receivedDataFromFragment, 1);
            Bundle ProfileInfo = profileinfoCommunicatior.passDataToFragment(receivedDataFromFragment, 1);
            Bundle ContacData = contactdataCommunicatior.passDataToFragment(receivedDataFromFragment, 1);

            // getString returns null for any key the returned Bundle lacks, so the matching
            // payload field gets no value from the page.
            ubitrthDate = ProfileInfo.getString("BRTH_AD_DATE");
            ubirthPlace = ProfileInfo.getString("BRTH_PLC");
            ulang = ProfileInfo.getString("EMP_LANG_NO");
            uBloodType = ProfileInfo.getString("blood_type");
            uWebsite = ContacData.getString("WEB_SITE");
            uEmail = ContacData.getString("E_MAIL");
            uMobile = ContacData.getString("MOBILE_NO");
            uPostCode = ContacData.getString("PO_BOX_NO");
            uTelephone = ContacData.getString("TEL_NO");
            uAddress = ContacData.getString("ADDRS");
            // The employee number comes from the personal group, while all editable fields come
            // from the other two groups.
            uEmpNo = ProfileData.getString("EMP_NO");

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                upDateEmployeeData();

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

        private void upDateEmployeeData() throws JSONException {
            // Preset to 1001, the same as in the fetch, so an interrupted call never reads as
            // success.
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(EmployeeDataUpdate_Activity.this);
            String MethodsUrl = wsPublicVar.updateEmployeeData();
            Log.d("GetEmployee", MethodsUrl);
            JSONObject postValue = new JSONObject();
            JSONObject MainJsonObject = new JSONObject();
            JSONObject insertJson;
            insertJson = new JSONObject();
            // Several keys are renamed on the way out. For example, BRTH_AD_DATE is sent as
            // BIRTH_DATE, EMP_LANG_NO as LANG, PO_BOX_NO as POST_CODE and ADDRS as ADDRESS.
            insertJson.put("BIRTH_DATE", ubitrthDate);
            insertJson.put("BIRTH_PLACE", ubirthPlace);
            insertJson.put("LANG", ulang);
            insertJson.put("BLOOD_TYPE", uBloodType);
            insertJson.put("WEB_SITE", uWebsite);
            insertJson.put("E_MAIL", uEmail);
            insertJson.put("MOBILE_NO", uMobile);
            insertJson.put("POST_CODE", uPostCode);
            insertJson.put("TEL_NO", uTelephone);
            insertJson.put("ADDRESS", uAddress);
            insertJson.put("EMP_NO", uEmpNo);
            // The body is wrapped as {"EmployeeDetails":{...}}, with every field nested under that
            // single key.
            MainJsonObject.put("EmployeeDetails", insertJson);
            Log.d("postPaylload", MainJsonObject.toString());
            // Making a request to url and getting response
            ServiceHandler weleHandler = new ServiceHandler(EmployeeDataUpdate_Activity.this);
            String jsonStr = weleHandler.makeServicePostCall(MethodsUrl, 2, MainJsonObject.toString());
            Log.d("jsonStr", String.valueOf(jsonStr));

            if ((jsonStr != null)&&(!jsonStr.equals("NoConnect"))) {

                JSONObject responseObject = new JSONObject(jsonStr);

                // The reply must hold a "Result" object. If it does not, getJSONObject throws,
                // giving ErrNo 10 and the server error toast.
                JSONObject resultObject = responseObject.getJSONObject("Result");
                // The err_no text is parsed as an integer. For example, "0" leads to success and
                // closes the screen, "50" shows the server error, and non-numeric text throws
                // NumberFormatException, which the generic catch turns into 1001.
                ErrNo = Integer.parseInt(resultObject.getString("err_no").toString());
                Log.d("Number",""+ErrNo);

            } else {
                if ("NoConnect".equals(jsonStr)) {
                    ErrNo = 1002;      // No Connection

                } else {
                    ErrNo = 1002;      // Service Error
                    Log.e("ServiceHandler", "Couldn't get any data from the url");

                }
            }

        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            // Code 0 confirms the save with a short toast and closes this screen.
            if (ErrNo == 0) { // check if ok post clear layout

                Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_updated_successfully), Toast.LENGTH_SHORT).show();
                // finish the current activity
                finish();

            } else if (ErrNo == 1001) {    // Exception
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {    // SERVER EXCEPTION
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {  // Service CallBack Exception
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }

            super.onPostExecute(s);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.updatemenu, menu);
        // The shared menu includes a delete item, which this screen hides, leaving update as its
        // action.
        MenuItem item = menu.findItem(R.id.delete);
        item.setVisible(false);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        if (fetchTask != null) {
            fetchTask.cancel(false);
            if (fetchTask.progressDialog != null) fetchTask.progressDialog.dismiss();
        }
        if (updateTask != null && updateTask.progressDialog != null) {
            updateTask.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                break;
            // Each tap starts a new update task. The spinner it shows cannot be cancelled, which
            // blocks further taps until it finishes.
            case R.id.update:
                updateTask = new UpdateEmployeeData();
                updateTask.execute();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Uses a long toast on the application context, so the message can outlive this activity.
     */
    public void showMessage(String msgText) {
        Toast toast = Toast.makeText(getApplicationContext(), msgText, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Changes the locale of the app's shared Resources. Only strings loaded after this call use
     * the new language.
     */
    public void setLocale(String lang) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }
}
