/*
 * Runs the leave-request screen: a two-tab pager with the request form on tab 0 and the list of
 * leave lines on tab 1, loaded and saved through a web service. onCreate builds the tabs and
 * starts LeaveDetails, which fetches the document number, date, leave types, alternative employees
 * and holiday types, then binds the fragments' views and spinners on the UI thread. The three
 * alternative-employee spinners cascade, so each list leaves out the people already chosen. Save
 * checks the description and the static GlobalVar.leaveValues list, then InsertLeaveDetails posts
 * every line. Both tasks report through the shared ErrNo and ErrMsg fields.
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
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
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
import com.jaldeto.oess.gen.ActivityCommunicator;
import com.jaldeto.oess.gen.FragmentCommunicator;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.gen.LeavePagerAdapter;
import com.jaldeto.oess.gen.Utilities;
import com.jaldeto.oess.model.InsertLeaveItem;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveRequest_Activity extends BaseActivity implements ActivityCommunicator {
    /**
     * Supplies the employee number, year, branch, language flag and user id that both web requests
     * send.
     */
    GlobalVar globalVar;
    EditText ed_docNo, ed_docDate, ed_description;
    Spinner sp_type, sp_altemp1, sp_altemp2, sp_altemp3;
    /**
     * Status code shared by both AsyncTasks: set in doInBackground, read in onPostExecute. 0 means
     * success, 10 a JSON error, 1001 any other exception or an unfinished parse, and 1002 no
     * connection; 50 and 100 also show the server-error message.
     */
    int ErrNo = 0;
    String ErrMsg = "no data";
    /**
     * Current selections: typeno and altempno1..3 hold the ids picked in the spinners and are read
     * when a save starts. The docNO and docDate values come from the last LeaveDetails response.
     */
    String docNO = "", docDate = "", typeName = "", typeno = "", altempName1 = "",
            altempno1 = "", altempName2 = "", altempno2 = "", altempName3 = "", altempno3 = "";
    /**
     * Parallel name/id lists: index i in a names list matches index i in its ids list, so a
     * spinner position maps straight to an id. altempnames and altempids start with a placeholder
     * whose id is empty; the 2 and 3 lists are filtered copies rebuilt by the cascade.
     */
    ArrayList<String> typenames = new ArrayList<String>(), typenos = new ArrayList<String>(),
            altempnames = new ArrayList<>(), altempids = new ArrayList<String>(),
            altempnames2 = new ArrayList<>(), altempids2 = new ArrayList<String>(),
            altempnames3 = new ArrayList<>(), altempids3 = new ArrayList<String>();
    /**
     * Lists parsed by LeaveDetails in the background; onPostExecute copies them into the lists
     * above on the UI thread.
     */
    ArrayList<String> loadedTypenames = new ArrayList<String>(), loadedTypenos = new ArrayList<String>(),
            loadedAltempnames = new ArrayList<String>(), loadedAltempids = new ArrayList<String>();
    String Defaultlang = "";


    /**
     * Grid in the records fragment; a long press on it stores the row in rowId before the context
     * menu opens.
     */
    GridView gridView;
    /**
     * The row delete is handed to this object when confirmed; this class never assigns it, so
     * another object must set it before a delete is confirmed.
     */
    public FragmentCommunicator fragmentCommunicator;
    /**
     * Taken by index from the fragment manager once LeaveDetails succeeds; the views below stay
     * null until then.
     */
    Fragment leaveRecordsFragment;
    Fragment leaveDetailsFragment;
    ViewPager leavePager;
    TabLayout leaveTabLayout;
    LeavePagerAdapter leavePagerAdapter;

    /**
     * Sets up the action bar, tabs and pager, then starts the first load. The form fields are
     * bound only in LeaveDetails.onPostExecute, so menu actions that read them need that task to
     * have succeeded first.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalVar = new GlobalVar(this);
        Defaultlang = Locale.getDefault().getLanguage();
        globalVar.getlangValue(Defaultlang);
        setContentView(R.layout.activity_leaverequest);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.mail_Leave_sub);

        // Tab order fixes the page indices used elsewhere: details is 0 and records is 1, matching
        // setCurrentItem in save and the getFragments indices.
        leaveTabLayout=(TabLayout)findViewById(R.id.leave_tab);
        leaveTabLayout.addTab(leaveTabLayout.newTab().setText(getResources().getString(R.string.title_leave_details)));
        leaveTabLayout.addTab(leaveTabLayout.newTab().setText(getResources().getString(R.string.title_leaveRecords)));
        leaveTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        leavePager = (ViewPager) findViewById(R.id.leavePager);
        leavePagerAdapter = new LeavePagerAdapter(getSupportFragmentManager());
        leavePager.setAdapter(leavePagerAdapter);
        // Two-way link: swiping the pager selects the matching tab, and the tab listener below
        // moves the pager when a tab is tapped.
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

        // First load of the form data; the refresh menu item runs a new task the same way.
        LeaveRequest_Activity.LeaveDetails leaveDetails = new LeaveRequest_Activity.LeaveDetails();
        leaveDetails.execute();


    }

    /**
     * Replaces the locale in the current resources configuration; nothing in this class calls it.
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

    /**
     * Both menu resources are inflated into the same menu, which gives the add, refresh and save
     * actions handled below.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_menu, menu);
        getMenuInflater().inflate(R.menu.optionsave, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes back, add opens LeaveAdd_Activity, refresh reloads the form data, and save
        // validates before uploading.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                break;

            case R.id.add:
                Intent addIntent = new Intent(LeaveRequest_Activity.this, LeaveAdd_Activity.class);
                startActivity(addIntent);
                break;
            case R.id.refresh:
                LeaveDetails leaveDetails = new LeaveDetails();
                leaveDetails.execute();
                break;

            case R.id.save:
                // Checks run in order: a non-blank description first, jumping to tab 0, then at
                // least one leave line, jumping to tab 1. The upload starts only when both pass.
                if (ed_description == null) {
                    break;
                }
                if (ed_description.getText().toString().trim().length() == 0) {
                    ed_description.setError(getResources().getString(R.string.msg_Enter_Desc));
                    leavePager.setCurrentItem(0);

                } else {
                    if (GlobalVar.leaveValues.size() == 0) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_noValues), Toast.LENGTH_LONG).show();
                        leavePager.setCurrentItem(1);


                    } else {
                        LeaveRequest_Activity.InsertLeaveDetails insertLeaveDetails = new LeaveRequest_Activity.InsertLeaveDetails();
                        insertLeaveDetails.execute();


                    }


                }

                break;
        }

        // Every id, handled or not, also goes to the superclass.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void passDataToActivity(String someValue, int id) {
        // Only logs the value and id it receives.
        Log.d("CAlled", "VAlues" + someValue + id);
    }

    //override context menu
    int rowId = 0;

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle("Options ");

        // Item ids 0 and 1 are the values onContextItemSelected tests for delete and update.
        menu.add(0, 0, 0, getString(R.string.mnu_delete));
        menu.add(0, 1, 0, getString(R.string.mnu_updateData));


    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Delete asks for confirmation, then passes rowId as a string to fragmentCommunicator.
        // Update opens LeaveRecordUpdate_Activity with the position under "RecordVAlue" and status
        // "new".
        if (item.getItemId() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(LeaveRequest_Activity.this);
            builder.setMessage(getString(R.string.msg_deleted));
            builder.setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    fragmentCommunicator.passDataToFragment("" + rowId);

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
            Intent updateRecord = new Intent(LeaveRequest_Activity.this, LeaveRecordUpdate_Activity.class);
            updateRecord.putExtra("RecordVAlue", rowId);
            updateRecord.putExtra("status", "new");
            startActivity(updateRecord);

        }

        // Returns true for every item, so the selection is always consumed here.
        return true;

    }


    /**
     * Binds the second spinner and drives the third level of the cascade. For example, with list 2
     * = [label, A, C] and ids ["", a, c], picking A (i=1) gives list 3 = [label3, C] with ids ["",
     * c]. Picking the placeholder gives an empty id, so list 3 is emptied and the third alternate
     * cleared.
     */
    public void altemp2() {
        ArrayAdapter<String> altempAdapter2 = new ArrayAdapter<String>(LeaveRequest_Activity.this, R.layout.spinner_item, altempnames2);
        altempAdapter2.setDropDownViewResource(R.layout.spinner_dropdownitem);
        sp_altemp2.setAdapter(altempAdapter2);
        sp_altemp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                altempno2 = altempids2.get(i);
                if (altempno2.trim().length() != 0) {

                    altempnames3.clear();
                    altempnames3.addAll(altempnames2);
                    altempnames3.set(0, getResources().getString(R.string.tv_alteremp3));

                    // The chosen person is removed at the chosen index from both lists, so names
                    // and ids stay paired. Index 0 is relabelled first, and the chosen id is
                    // never empty, so the placeholder is never the one removed.
                    altempnames3.remove(i);
                    altempids3.clear();
                    altempids3.addAll(altempids2);
                    altempids3.set(0, "");
                    altempids3.remove(i);


                    altemp3();


                } else {
                    altempnames3.clear();
                    altempids3.clear();
                    altempno3 = "";
                    altemp3();
                }


            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Last level of the cascade; it only records the chosen id, and its list is filled by
     * altemp2's listener.
     */
    public void altemp3() {

        ArrayAdapter<String> altempAdapter3 = new ArrayAdapter<String>(LeaveRequest_Activity.this, R.layout.spinner_item, altempnames3);
        altempAdapter3.setDropDownViewResource(R.layout.spinner_dropdownitem);
        sp_altemp3.setAdapter(altempAdapter3);
        sp_altemp3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder with an empty id, so choosing it clears the third
                // alternate.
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

    //progress dialog class
    class LeaveDetails extends AsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(LeaveRequest_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {

            // Exceptions become status codes: a JSONException gives 10, shown as a generic server
            // error, and anything else gives 1001, whose text is shown as is.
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
                // Fragments are taken by their position in the manager's list, records at 1 and
                // details at 0. This needs the pager to have created both fragments and their
                // views before this runs.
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

                // The document number and date from the response are shown in the form.
                ed_docNo.setText(docNO);
                ed_docDate.setText(docDate);


                ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(LeaveRequest_Activity.this, R.layout.spinner_item, typenames);
                typeAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                sp_type.setAdapter(typeAdapter);
                // typeno follows the selection by looking up the same position in typenos, which
                // is parallel to typenames.
                sp_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        typeno = typenos.get(i);

                    }


                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                ArrayAdapter<String> altempAdapter1 = new ArrayAdapter<>(LeaveRequest_Activity.this, R.layout.spinner_item, altempnames);
                altempAdapter1.setDropDownViewResource(R.layout.spinner_dropdownitem);
                sp_altemp1.setAdapter(altempAdapter1);
                sp_altemp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Choosing a real first alternate rebuilds list 2 from the full list minus
                        // that person and empties list 3 until a second choice is made. For
                        // example, names [Alternative Emp1, A, B, C] with ids ["", a, b, c]:
                        // picking B (i=2) gives list 2 = [label2, A, C] with ids ["", a, c].
                        altempno1 = altempids.get(i);
                        if (altempno1.trim().length() != 0) {

                            altempnames2.clear();
                            altempnames2.addAll(altempnames);
                            altempnames2.set(0, getResources().getString(R.string.tv_alteremp2));

                            altempnames2.remove(i);
                            altempids2.clear();
                            altempids2.addAll(altempids);
                            altempids2.set(0, "");
                            altempids2.remove(i);
                            altempno2 = "";
                            altempnames3.clear();
                            altempids3.clear();
                            altempno3 = "";

                            // Both spinners get new adapters, so spinner 3 shows the now-empty
                            // list until spinner 2 fires.
                            altemp2();
                            altemp3();


                        } else {
                            altempnames2.clear();
                            altempids2.clear();
                            altempno2 = "";
                            altempnames3.clear();
                            altempids3.clear();
                            altempno3 = "";
                            altemp2();
                            altemp3();
                        }


                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                // Registering the grid lets a long press open the context menu built in
                // onCreateContextMenu.
                gridView = (GridView) leaveRecordsFragment.getView().findViewById(R.id.leavedata);


                registerForContextMenu(gridView);
                gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                    @Override
                    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                        rowId = i;

                        // Returning false leaves the long press unconsumed, so the context menu
                        // still opens after rowId is stored.
                        return false;
                    }
                });


            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);

            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002)
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            super.onPostExecute(s);


        }
    }

    /**
     * Sets ErrNo to 1001 first, so an exception anywhere leaves a failure code; only a full parse
     * reaches 0. The URL is built from the employee number, year, branch and language flag. The
     * reply must hold a "Vacations_Details" object with DocNo, Doc_DATE and the CODE_Details,
     * ALT_EMP_Details and HOLIDAY_Details arrays.
     */
    private void leaveDetails() throws JSONException {
        ErrNo = 1001;
        ErrMsg = "";
        WsPublicVar wsPublicVar = new WsPublicVar(LeaveRequest_Activity.this);

        String MethodsUrl = wsPublicVar.GetLeaveDetails(globalVar.getEmpno(""), globalVar.getYear(""), globalVar.getBrnach(""), globalVar.getLangFlag(""));

        ServiceHandler sh = new ServiceHandler(LeaveRequest_Activity.this);
// Making a request to url and getting response
        String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
        // "NoConnect" is the handler's no-connection reply; it and a missing reply both end as
        // 1002.
        if (jsonStr != null && (!jsonStr.equals("NoConnect"))) {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONObject jsonObject = jsonObj.getJSONObject("Vacations_Details");

            // optString gives an empty string when DocNo or Doc_DATE is missing. A missing array
            // or getString field throws JSONException, which doInBackground maps to 10.
            docNO = jsonObject.optString("DocNo");
            docDate = jsonObject.optString("Doc_DATE");

            JSONArray typeNoJsonArray = jsonObject.getJSONArray("CODE_Details");
            // Fresh lists are filled so a refresh replaces entries instead of adding
            // duplicates.
            loadedTypenames = new ArrayList<String>();
            loadedTypenos = new ArrayList<String>();

            for (int i = 0; i < typeNoJsonArray.length(); i++) {
                JSONObject json = typeNoJsonArray.getJSONObject(i);
                typeName = json.getString("CODE_NM");
                typeno = json.getString("CODE_NO");


                loadedTypenames.add(typeName);
                loadedTypenos.add(typeno);
            }


            JSONArray alt_emp_details = jsonObject.getJSONArray("ALT_EMP_Details");
            loadedAltempnames = new ArrayList<String>();
            loadedAltempids = new ArrayList<String>();
            // The placeholder must stay at index 0 with an empty id: the cascade relabels index 0
            // and treats an empty id as no choice.
            loadedAltempnames.add("Alternative Emp1");
            loadedAltempids.add("");

            for (int i = 0; i < alt_emp_details.length(); i++) {
                JSONObject empJson = alt_emp_details.getJSONObject(i);
                altempName1 = empJson.getString("EMP_NM");
                altempno1 = empJson.getString("EMP_NO");

                loadedAltempnames.add(altempName1);
                loadedAltempids.add(altempno1);
            }
            // The holiday lists are static on GlobalVar, so they are cleared before refilling;
            // onDestroy clears them again.
            GlobalVar.holidayNames.clear();
            GlobalVar.holidayNos.clear();
            // Getting JSON Array node
            JSONArray holidaytypesArray = jsonObject.getJSONArray("HOLIDAY_Details");
            // looping through All holiday types
            for (int i = 0; i < holidaytypesArray.length(); i++) {
                JSONObject holidayJSon = holidaytypesArray.getJSONObject(i);
                String holidayName = "";
                // A missing HLDY_NM only leaves an empty name, but HLDY_NO is required and a
                // missing one aborts the parse.
                try {
                    holidayName = holidayJSon.getString("HLDY_NM");
                } catch (Exception e) {
                    e.printStackTrace();

                }
                String holidayNo = holidayJSon.getString("HLDY_NO");
                GlobalVar.holidayNames.add(holidayName);
                GlobalVar.holidayNos.add(holidayNo);
            }
            // Success is set only after all three arrays have been read.
            ErrNo = 0;
        } else if ("NoConnect".equals(jsonStr)) {
            ErrNo = 1002;
        } else {
            ErrNo = 1002;
        }


    }

    //clear the leave values on destroy
    @Override
    protected void onDestroy() {
        // These lists are static, so clearing them keeps stale lines and holidays from carrying
        // into the next instance of this screen.
        GlobalVar.leaveValues.clear();
        GlobalVar.holidayNames.clear();
        GlobalVar.holidayNos.clear();
        super.onDestroy();


    }


    //back button press
    @Override
    public void onBackPressed() {
        // Back handling, including the home button, is delegated to Utilities.
        Utilities.onBackPressed(LeaveRequest_Activity.this);
    }

    //class to insert the leave details

    //progress dialog class
    class InsertLeaveDetails extends AsyncTask<Void, Void, Void> {
        /**
         * Form values are copied here in onPreExecute, on the UI thread, because the views must be
         * read there; the background step then works from these copies.
         */
        ProgressDialog progressDialog;
        String itypeno = "", idocno = "", idocDate = "", iReason = "", iempno = "", iholidayRsn = "",
                iuid = "", altemp1 = "", altemp2 = "", altemp3 = "", iholidayno = "", ibalDeservednow = "", fromdate = "",
                todate = "", durdays = "", ibrusr = "", ibrno = "", currDate = "", iyear = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(LeaveRequest_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            itypeno = typeno;
            idocno = ed_docNo.getText().toString();
            idocDate = ed_docDate.getText().toString();
            iReason = ed_description.getText().toString();
            iempno = globalVar.getEmpno("");
            iuid = globalVar.getUserId("");
            altemp1 = altempno1;
            altemp2 = altempno2;
            altemp3 = altempno3;
            ibrusr = globalVar.getAccountantUnit("");
            ibrno = globalVar.getBrnach("");
            iyear = globalVar.getYear("");


            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Same mapping as the load task: JSONException gives 10 and anything else, including a
            // non-numeric err_no, gives 1001 with the exception message.
            try {

                insertLeaveData();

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
         * Builds one JSON object per leave line in GlobalVar.leaveValues. The header fields (type,
         * document, description, employee, user, branch, year, alternates) repeat in each object,
         * and the item supplies the holiday number, balance, dates and days. For example, two
         * lines give an array of two objects with the same DOC_NO and different F_DATE and T_DATE.
         */
        private void insertLeaveData() throws JSONException, Exception {
            ErrNo = 1001;
            ErrMsg = "";

            WsPublicVar wsPublicVar = new WsPublicVar(LeaveRequest_Activity.this);
            JSONObject paramObj = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject connectionPara = new JSONObject();
            for (int i = 0; i < GlobalVar.leaveValues.size(); i++) {
                InsertLeaveItem insertLeaveItem = GlobalVar.leaveValues.get(i);
                JSONObject insertJson = new JSONObject();

                insertJson.put("TYP_NO", typeno);
                insertJson.put("DOC_NO", idocno);
                insertJson.put("DOC_DATE", idocDate);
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
                insertJson.put("HLDY_BLNC_DSRV_NOW", insertLeaveItem.getHolidayBalance());
                insertJson.put("HLDY_BLNC", insertLeaveItem.getHolidayBalance());
                insertJson.put("F_DATE", insertLeaveItem.getFromDate());
                insertJson.put("T_DATE", insertLeaveItem.getToDate());
                insertJson.put("DUR_DAY", insertLeaveItem.getNoOfDays());

                jsonArray.put(insertJson);


            }


            Log.d("INsertPaylosd", jsonArray.toString());
            // The array is wrapped as {"VACATION_DTLS":[...]} and sent as the POST body.
            connectionPara.put("VACATION_DTLS", jsonArray);
            Log.d("postPaylload", "" + connectionPara.toString());
            String MethodsUrl = wsPublicVar.insertLeaveData();

            Log.d("LeaveUrl", MethodsUrl);
            ServiceHandler sh = new ServiceHandler(LeaveRequest_Activity.this);
            // Making a request to url and getting response
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionPara.toString());
            Log.d("jsonStr", "" + jsonStr);
            // The server's "Result.err_no" becomes ErrNo directly, so the server's code decides
            // the outcome: 0 is success and 50 or 100 show the server-error message.
            if (jsonStr != null && (!jsonStr.equals("NoConnect"))) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
                Log.d("Number", "" + ErrNo);
            } else if ("NoConnect".equals(jsonStr)) {
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }

        }


        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            // On success it sets the "update" flag in the "UpdateMyRequest" preferences, with a
            // synchronous commit, clears the leave lines, and closes the screen.
            if (ErrNo == 0) {

                SharedPreferences.Editor editor = getSharedPreferences("UpdateMyRequest", MODE_PRIVATE).edit();
                editor.putBoolean("update", true);
                editor.commit();

                GlobalVar.leaveValues.clear();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_inserted_successfully), Toast.LENGTH_SHORT).show();
                finish();


            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);

            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002)
                showMessage(getResources().getString(R.string.msg_Error_Connection));

            super.onPostExecute(aVoid);
        }


    }

}
