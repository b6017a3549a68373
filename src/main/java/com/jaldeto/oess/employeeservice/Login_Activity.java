/*
 * Runs the employee sign-in screen: onCreate prefills and locks the year, accounting unit,
 * employee number and password fields. The login button checks them and starts the Login task,
 * which posts them to the server off the main thread. Every server call shares the ErrNo, ErrMsg
 * and result fields of the activity: a background method writes them, and the matching
 * onPostExecute reads them back on the main thread to choose a toast, a field error or the next
 * step. After a good login the values are saved in GlobalVar and a menu tree request is sent. The
 * tree reply arrives through EventBus in GetRespone, which stores it and opens the main screen,
 * while the other AsyncTasks wrap single lookups with the same error-code handling.
 */
package com.jaldeto.oess.employeeservice;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldeto.oess.Main.EventBusEvents.SplashActivityEvent;
import com.jaldeto.oess.Main.Main.MainActivityNew;
import com.jaldeto.oess.Main.Main.Tree;
import com.jaldeto.oess.Main.ServerConnection.ResponseObject;
import com.jaldeto.oess.Main.ServerConnection.ServerRequestManager;
import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.Main.Utilities.ConnectionDetector;
import com.jaldeto.oess.Main.Utilities.DatabaseHelper;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.gen.PublicVar;
import com.jaldeto.oess.service.BackService;
import com.jaldeto.oess.service.NotificationService;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every inner task is non-static and reads and writes the fields below directly, so a task's
 * result exists only as field values by the time its onPostExecute runs.
 */
public class Login_Activity extends BaseActivity {
    /**
     * Text shown by showMessage for code 1001; built from an exception message or the server's
     * err_msg, and reset to empty at the start of each server call.
     */
    String ErrMsg = null;
    String language = null;
    String accountUnit = null;
    String year = null;
    /**
     * Holds the server's answer about the password, not what the user typed: ValidatePassword
     * needs the string true, and Login's onPostExecute rejects the string false.
     */
    String password = "";
    String branch = null;
    /**
     * Active flag of the accounting unit as the server sends it; empty means not known yet, and
     * the checks compare it with the strings 1 and 0.
     */
    String activeBranch = "";
    String userid = null;
    String DefaultLang = null;
    /**
     * Status of the last server call: 0 is success taken from the reply's err_no, 1001 a general
     * failure with ErrMsg, 1002 a NoConnect reply and 10 a JSON failure set by the tasks; other
     * values are server codes passed through. All tasks write this one field, so tasks that
     * overlap see each other's codes.
     */
    int ErrNo;
    GlobalVar globalVar;
    boolean focus = false;
    /**
     * Starts as NA and goes back to NA on lookup errors; only the exact value Manager lets
     * ValidatePassword open MainActivity.
     */
    String manager = "NA";

    Spinner sp_accountunit, sp_language, sp_year;
    /**
     * Filled by getYearsList and handed as is to the year spinner adapter; GetYears clears it
     * before each fetch so entries don't pile up across calls.
     */
    ArrayList<String> years = new ArrayList<String>();
    /**
     * Filled by getAccountantLists and wrapped by the unit spinner adapter; GetAccountantUnits
     * clears it first for the same reason as years.
     */
    ArrayList<String> accountantUnits = new ArrayList<String>();
    Button btn_login, btn_cancel, btn_connection;
    EditText et_account, et_password, et_empno, et_year, et_branch;
    TextView tv_ver;
    TextInputLayout loginyr, accountantunit, empno, passwords;
    /**
     * Shared wait dialog: Login shows it and, after a good login, it stays up until GetRespone
     * receives the tree. UserId assigns a new dialog to this field, so later dismiss calls act on
     * whichever instance was assigned last.
     */
    ProgressDialog progressDialog;
    ScrollView scrollView;
    Tree tree;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so GetRespone receives SplashActivityEvent
        // posts only while this screen exists.
        EventBus.getDefault().register(this);

        globalVar = new GlobalVar(this);
        // The stored language is only logged; the locale set below comes from the device default
        // instead.
        language = globalVar.getlangValue(DefaultLang);
        Log.d("language", language);

        // Done before setContentView so the layout and its strings are resolved with the device
        // language.
        setLocale(Locale.getDefault().getLanguage());
        setContentView(R.layout.activity_login);
        loginyr = (TextInputLayout) findViewById(R.id.year);
        accountantunit = (TextInputLayout) findViewById(R.id.accountantunit);
        empno = (TextInputLayout) findViewById(R.id.empno);
        passwords = (TextInputLayout) findViewById(R.id.password);

        tv_ver = (TextView) findViewById(R.id.tv_ver);
        et_empno = (EditText) findViewById(R.id.ed_emp);
        et_password = (EditText) findViewById(R.id.ed_pwd);
        et_branch = (EditText) findViewById(R.id.ed_branch);
        et_year = (EditText) findViewById(R.id.ed_year);
        et_account = (EditText) findViewById(R.id.ed_account);

        globalVar = new GlobalVar(this);
        getSupportActionBar().hide();

        // Built once here and not cancelable, so the user can't close it while Login is running.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.msg_please_wait));

        scrollView = (ScrollView) findViewById(R.id.scrollview);

        btn_login = (Button) findViewById(R.id.btn_login);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_connection = (Button) findViewById(R.id.btn_settings);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This special password opens the connection settings instead of logging in
                if (et_password.getText().toString().equalsIgnoreCase("seting123")) {
                    Intent intent = new Intent(Login_Activity.this, SettingsActivity.class);
                    startActivity(intent);
                    // Finishing removes the login form from the back stack, so leaving the
                    // settings screen doesn't return to it.
                    finish();
                } else if (et_year.getText().toString().trim().length() == 0) {
                    // Focus moves to the empty field, but the keyboard is hidden and TYPE_NULL
                    // keeps it from opening, so the error bubble shows without the keyboard
                    // covering the form.
                    et_year.setCursorVisible(false);
                    et_year.setFocusableInTouchMode(true);
                    et_year.setFocusable(true);
                    et_year.requestFocus();
                    GlobalVar.hideKeyboard(Login_Activity.this);
                    et_year.setInputType(InputType.TYPE_NULL);
                    et_year.setError(getResources().getString(R.string.msg_alert_year));
                } else if (et_account.getText().toString().trim().length() == 0) {
                    et_account.setCursorVisible(false);
                    et_account.setFocusableInTouchMode(true);
                    et_account.setFocusable(true);
                    et_account.requestFocus();
                    GlobalVar.hideKeyboard(Login_Activity.this);
                    et_account.setInputType(InputType.TYPE_NULL);
                    et_account.setError(getResources().getString(R.string.msg_alert_account));
                } else if (et_empno.getText().toString().trim().length() == 0) {
                    et_empno.setCursorVisible(false);
                    et_empno.setFocusableInTouchMode(true);
                    et_empno.setFocusable(true);
                    et_empno.requestFocus();
                    GlobalVar.hideKeyboard(Login_Activity.this);
                    et_empno.setInputType(InputType.TYPE_NULL);
                    et_empno.setError(getResources().getString(R.string.emp_no));
                } else if (et_password.getText().toString().trim().length() == 0) {
                    // For an empty password, focus and keyboard handling go to the employee number
                    // field while the error text is set on the password field.
                    et_empno.setCursorVisible(false);
                    et_empno.setFocusableInTouchMode(true);
                    et_empno.setFocusable(true);
                    et_empno.requestFocus();
                    GlobalVar.hideKeyboard(Login_Activity.this);
                    et_empno.setInputType(InputType.TYPE_NULL);
                    et_password.setError(getResources().getString(R.string.msg_alert_password));
                } else {
                    // Unit and year are saved before the request, so they are prefilled on the
                    // next start even if this login fails.
                    globalVar.setAccountantUnit(et_account.getText().toString().trim());
                    globalVar.setYear(et_year.getText().toString().trim());
                    // A new Login instance each tap, since an AsyncTask instance can be executed
                    // only once.
                    new Login().execute();
                }
            }
        });

        // Both services are started on every creation of this screen; calling startService on a
        // service that is already running delivers another start command rather than a second
        // instance.
        startService(new Intent(this, NotificationService.class));
        Intent intent = new Intent(this, BackService.class);
        startService(intent);

        // Prefill from stored values, with an empty string as the default when nothing is stored.
        et_year.setText(globalVar.getYear(""));
        et_account.setText(globalVar.getAccountantUnit(""));
        et_empno.setText(globalVar.getEmpno(""));
        if (globalVar.getServerhost("").toString().isEmpty() && !"demo".equalsIgnoreCase("demo")) {
            Intent settingsIntent = new Intent(this, SettingsActivity.class);
            startActivity(settingsIntent);
            finish();
        }
        // The two literals are equal, so this block always runs: the four fields get fixed values
        // and are disabled, and those values are what the Login task reads and sends.
        if ("demo".equalsIgnoreCase("demo")) {
            et_year.setText("2018");
            et_account.setText("2");
            et_empno.setText("50100038");
            et_password.setText("123");
            et_year.setEnabled(false);
            et_account.setEnabled(false);
            et_empno.setEnabled(false);
            et_password.setEnabled(false);
        }

        if ("demo".equalsIgnoreCase("demo")) {
            // The first branch matches, so the version line is the version label, the version type
            // and PublicVar.Ver joined with single spaces.
            tv_ver.setText(getString(R.string.version_number) + " " + getString(R.string.version_type) + " " + PublicVar.Ver);
        } else if ("demo".equalsIgnoreCase("jaldeto")) {
            tv_ver.setText(getString(R.string.version_number) + " " + PublicVar.Ver);
        } else if ("demo".equalsIgnoreCase("general")) {
            tv_ver.setText(getString(R.string.version_number) + " " + PublicVar.Ver);
        }
    }

    public void setSystemLanguage(String toLanguage) {
        // Changes the locale on the shared resource configuration in place; views that are already
        // inflated keep their text until they are created again.
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = new Locale(toLanguage);
        resources.updateConfiguration(configuration, displayMetrics);
    }

    public void setLocale(String lang) {
        // Same steps as setSystemLanguage; onCreate calls this one.
        Resources res = getResources();
// Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    private void GetTreeDataFromServer() {
        // Sends the menu tree request only when a connection is detected; request code 1 is the
        // case GetRespone handles, and with no connection nothing is sent.
        if (ConnectionDetector.isConnectingToInternet(this)) {
            ServerRequestManager mgr = new ServerRequestManager(1, this);
            mgr.getMenuTree();
        }
    }

    /**
     * Called from ValidatePassword's background thread: sends the employee number and typed
     * password to the check URL, keeps EMP_PSWRD in password and Result.err_no in ErrNo, and maps
     * a NoConnect reply to 1002. Exceptions propagate to the task, which turns JSON errors into
     * code 10.
     */
    public void validPassword() throws JSONException, Exception {
        // ErrNo starts at 1001 and ErrMsg empty so an earlier call's code is not read as this
        // call's result; only a parsed err_no or a NoConnect reply replaces it.
        ErrNo = 1001;
        ErrMsg = "";
        WsPublicVar wsPublicVar = new WsPublicVar(this);
        String MethodsUrl = wsPublicVar.checkvalidpassword(et_empno.getText().toString(), et_password.getText().toString());
        ServiceHandler sh = new ServiceHandler(this);
        String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
        // Making a request to url and getting response

        if ((jsonStr != null) && (!jsonStr.equals("NoConnect")))
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                password = jsonObj.getString("EMP_PSWRD");
                JSONObject resultObj = jsonObj.getJSONObject("Result");
                // err_no arrives as a string and is parsed, e.g. "0" gives 0; a non-numeric value
                // throws NumberFormatException, which the calling task reports as 1001.
                ErrNo = Integer.parseInt(resultObj.getString("err_no").toString());
            } catch (JSONException e) {
                throw e;
            } catch (Exception e1) {
                throw e1;
            }
        else if (jsonStr.equals("NoConnect"))
            ErrNo = 1002;
        else {
            ErrNo = 1002;
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
    }

    /**
     * Looks up the typed employee number and keeps BRN_NO in branch; CheckValidUser treats a
     * branch of 0 as an unknown employee.
     */
    public void checkvalidUser() throws JSONException, Exception {
        ErrNo = 1001;
        ErrMsg = "";
        WsPublicVar wsPublicVar = new WsPublicVar(this);
        String MethodsUrl = wsPublicVar.checkvaliduser(et_empno.getText().toString());
        Log.d("MethodsUrl", MethodsUrl);
        ServiceHandler sh = new ServiceHandler(this);
        String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
        // Making a request to url and getting response

        if ((jsonStr != null) && (!jsonStr.equals("NoConnect")))
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // Read before Result, so a reply without BRN_NO throws before ErrNo is parsed and
                // the task reports code 10 even when err_no was present.
                branch = jsonObj.getString("BRN_NO");
                JSONObject resultObj = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(resultObj.getString("err_no").toString());
            } catch (JSONException e) {
                throw e;
            } catch (Exception e1) {
                throw e1;
            }
        else if (jsonStr.equals("NoConnect"))
            ErrNo = 1002;
        else {
            ErrNo = 1002;
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
    }

    /**
     * Appends every entry of the reply's YEAR array to years; it does not clear the list itself,
     * which is why GetYears clears it first.
     */
    public void getYearsList() throws JSONException, Exception {
        ErrNo = 1001;
        ErrMsg = "";
        WsPublicVar wsPublicVar = new WsPublicVar(this);
        String MethodsUrl = wsPublicVar.getyears();
        Log.d("MethodsUrl", MethodsUrl);
        ServiceHandler sh = new ServiceHandler(this);
        String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
        // Making a request to url and getting response

        if ((jsonStr != null) && (!jsonStr.equals("NoConnect")))
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONArray arrayYear = jsonObj.getJSONArray("YEAR");
                String s = arrayYear.length() + " ";
                Log.d("ArrayLength", s);
                for (int i = 0; i < arrayYear.length(); i++) {
                    // Appended in reply order, e.g. YEAR ["2018","2019"] adds two entries at
                    // indexes 0 and 1, matching the spinner positions used by the year listener.
                    years.add(arrayYear.getString(i));
                    Log.d("years", arrayYear.getString(i));
                }

                // Result is read after the loop, so a reply with years but no Result keeps the
                // years in the list while the task reports code 10.
                JSONObject resultObj = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(resultObj.getString("err_no").toString());
            } catch (JSONException e) {
                throw e;
            } catch (Exception e1) {
                throw e1;
            }
        else if (jsonStr.equals("NoConnect"))
            ErrNo = 1002;
        else {
            ErrNo = 1002;
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
    }


    /**
     * Same flow as getYearsList for the Details array, with str passed to the URL builder; only
     * GetAccountantUnits calls it, with its first argument.
     */
    public void getAccountantLists(String str) throws JSONException, Exception {
        ErrNo = 1001;
        ErrMsg = "";
        WsPublicVar wsPublicVar = new WsPublicVar(this);
        String MethodsUrl = wsPublicVar.getAccountantUnits(str);
        Log.d("MethodsUrl", MethodsUrl);
        ServiceHandler sh = new ServiceHandler(this);
        String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
        // Making a request to url and getting response

        if ((jsonStr != null) && (!jsonStr.equals("NoConnect")))
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONArray arrayYear = jsonObj.getJSONArray("Details");
                String s = arrayYear.length() + " ";
                Log.d("ArrayLength", s);
                for (int i = 0; i < arrayYear.length(); i++) {
                    accountantUnits.add(arrayYear.getString(i));
                    Log.d("accountUnits", arrayYear.getString(i));
                }
                JSONObject resultObj = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(resultObj.getString("err_no").toString());
            } catch (JSONException e) {
                throw e;
            } catch (Exception e1) {
                throw e1;
            }
        else if (jsonStr.equals("NoConnect"))
            ErrNo = 1002;
        else {
            ErrNo = 1002;
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
    }

    public void checkActive() throws JSONException, Exception {
        ErrNo = 1001;
        ErrMsg = "";
        WsPublicVar wsPublicVar = new WsPublicVar(this);
        // Uses accountUnit, which only the unit spinner listener sets, so a unit must have been
        // picked first.
        String MethodsUrl = wsPublicVar.checkactive(accountUnit);
        Log.d("MethodsUrl", MethodsUrl);
        ServiceHandler sh = new ServiceHandler(this);
        String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
        // Making a request to url and getting response

        if ((jsonStr != null) && (!jsonStr.equals("NoConnect")))
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONObject resultObj = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(resultObj.getString("err_no").toString());

                // On err_no 0 the ACTIVE value is kept; on any other code activeBranch is cleared
                // so a previous unit's flag is not reused.
                if (ErrNo == 0) {
                    activeBranch = jsonObj.getString("ACTIVE");
                } else {
                    activeBranch = "";
                }
            } catch (JSONException e) {
                throw e;
            } catch (Exception e1) {
                throw e1;
            }
        else if (jsonStr.equals("NoConnect"))
            ErrNo = 1002;
        else {
            ErrNo = 1002;
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
    }

    /**
     * Clears employee number, password and branch and enables the two inputs again, undoing the
     * disabled state set in onCreate.
     */
    public void setTexts() {
        et_password.setText("");
        et_empno.setText("");
        et_empno.setEnabled(true);
        et_password.setEnabled(true);
        et_branch.setText("");
    }


    /**
     * Looks up the typed employee number and keeps U_ID in userid, with the same ErrNo handling as
     * the other lookups.
     */
    public void getUserId_2() throws JSONException, Exception {

        ErrNo = 1001;
        ErrMsg = "";
        WsPublicVar wsPublicVar = new WsPublicVar(this);
        String MethodsUrl = wsPublicVar.userid(et_empno.getText().toString());
        Log.d("MethodsUrl", MethodsUrl);
        ServiceHandler sh = new ServiceHandler(this);
        String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
        // Making a request to url and getting response

        if ((jsonStr != null) && (!jsonStr.equals("NoConnect")))
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                userid = jsonObj.getString("U_ID");
                JSONObject resultObj = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(resultObj.getString("err_no").toString());
            } catch (JSONException e) {
                throw e;
            } catch (Exception e1) {
                throw e1;
            }
        else if (jsonStr.equals("NoConnect"))
            ErrNo = 1002;
        else {
            ErrNo = 1002;
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
    }

    /**
     * Unlike the other lookups it catches its own errors. On a JSON failure it parses the same
     * text again, reading Result as a string of JSON, so a reply shaped that way still yields the
     * server's code and message; if that fails too, ErrNo stays 1001 with the JSONException text.
     */
    public void checkManager() {
        ErrNo = 1001;
        ErrMsg = "";
        WsPublicVar wsPublicVar = new WsPublicVar(this);
        String jsonStr = "";
        try {
            String MethodsUrl = wsPublicVar.checkManager(et_empno.getText().toString());
            Log.d("MethodsUrl", MethodsUrl);
            ServiceHandler sh = new ServiceHandler(this);
            jsonStr = sh.makeServiceCall(MethodsUrl, 1);

            if ((jsonStr != null) && (!jsonStr.equals("NoConnect"))) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONObject Obj = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(Obj.getString("err_no").toString());
                // The role is read from err_msg inside Result, not from a separate field; e.g.
                // err_no 0 with err_msg Manager leaves manager as Manager.
                manager = Obj.getString("err_msg").toString();
            } else if (jsonStr.equals("NoConnect"))
                ErrNo = 1002;
            else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        } catch (JSONException je) {
            je.printStackTrace();
            ErrNo = 1001;
            ErrMsg = "JSONException\n" + je.getMessage();
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONObject Obj = new JSONObject(jsonObj.getString("Result"));
                ErrNo = Obj.getInt("err_no");
                ErrMsg = Obj.getString("err_msg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrNo = 1001;
            ErrMsg = "Exception\n" + e.getMessage();
        }
    }

    /**
     * Runs checkManager off the main thread; every error code puts manager back to NA so a stale
     * role can't pass ValidatePassword's check.
     */
    class CheckManager extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            checkManager();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (ErrNo == 0) {
                Log.d(manager, manager);
            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
                manager = "NA";
            } else if ((ErrNo == 50) || (ErrNo == 100) || (ErrNo == 10)) {
                manager = "NA";
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                manager = "NA";
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
        }
    }
    class UserId extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            // Assigns a new dialog to the shared progressDialog field, replacing the one built in
            // onCreate.
            progressDialog = new ProgressDialog(Login_Activity.this);
            progressDialog.setMessage("Please Wait ....");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                getUserId_2();
            } catch (JSONException je) {
                je.printStackTrace();
                // JSON failures become code 10, shown as a server error; any other exception
                // becomes 1001 with its message shown as is.
                ErrNo = 10;
                ErrMsg = "Exception\n" + je.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception\n" + e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (ErrNo == 0) {
                // On success it only warns when activeBranch, set by an earlier call, isn't 1; the
                // fetched id stays in userid.
                if (!activeBranch.equals("1")) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_selectactivebranch), Toast.LENGTH_LONG).show();
                }
            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if ((ErrNo == 50) || (ErrNo == 100) || (ErrNo == 10)) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
        }
    }

    class CheckActive extends AsyncTask<Void, Void, Void> {
        /**
         * This field shadows the activity's dialog, so this task shows and dismisses its own
         * instance and leaves the shared one alone.
         */
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Login_Activity.this);
            progressDialog.setMessage("Please Wait ....");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                checkActive();
            } catch (JSONException je) {
                je.printStackTrace();
                ErrNo = 10;
                ErrMsg = "Exception\n" + je.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception\n" + e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            // With code 0, only ACTIVE equal to 1 keeps the form and clears the year and unit
            // errors; 0 or any other value clears the user fields through setTexts.
            if (ErrNo == 0) {
                if (activeBranch.equals("1")) {
                    et_year.setError(null);
                    et_account.setError(null);
                } else if (activeBranch.equals("0")) {
                    setTexts();
                } else {
                    setTexts();
                }
            } else if (ErrNo == 1001) {
                setTexts();
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                setTexts();
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                // A connection failure keeps the typed fields, so the user can retry without
                // typing them again.
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(aVoid);
        }
    }


    /**
     * Takes one string, strings[0], passed to the URL builder; executing it with no argument
     * throws inside doInBackground and is reported as 1001.
     */
    class GetAccountantUnits extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            // Cleared on the main thread before the background fill, so the adapter built
            // afterwards holds only this reply's units.
            accountantUnits.clear();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... strings) {
            try {
                getAccountantLists(strings[0]);
            } catch (JSONException je) {
                je.printStackTrace();
                ErrNo = 10;
                ErrMsg = "Exception\n" + je.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception\n" + e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (ErrNo == 0) {
                // The adapter wraps the list itself, so a later clear in onPreExecute also empties
                // the spinner.
                ArrayAdapter<String> accountantAdapter = new ArrayAdapter<String>(Login_Activity.this, R.layout.spinner_item, accountantUnits);
                accountantAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                sp_accountunit.setAdapter(accountantAdapter);
                sp_accountunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // ArrayAdapter reports an item's position as its id, so the cast id is the
                        // list index; e.g. picking the third entry gives id 2 and
                        // accountantUnits.get(2).
                        int idi = (int) id;
                        accountUnit = accountantUnits.get(idi).toString();
                        // Saved at once, so checkActive and the next start of this screen use the
                        // picked unit.
                        globalVar.setAccountantUnit(accountUnit);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if ((ErrNo == 50) || (ErrNo == 100) || (ErrNo == 10)) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(aVoid);
        }
    }

    public class GetYears extends AsyncTask<String, Void, Void> {


        @Override
        protected void onPreExecute() {
            // Cleared on the main thread before getYearsList appends, so the adapter shows only
            // this reply's years.
            years.clear();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... strings) {

            try {
                getYearsList();
            } catch (JSONException je) {
                je.printStackTrace();
                ErrNo = 10;
                ErrMsg = "Exception\n" + je.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception\n" + e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (ErrNo == 0) {
                final ArrayAdapter<String> yearsAdapter = new ArrayAdapter<String>(Login_Activity.this, R.layout.spinner_item, years);
                yearsAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                sp_year.setAdapter(yearsAdapter);
                yearsAdapter.notifyDataSetChanged();
                sp_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The id is the position, as with the unit spinner; e.g. the first year
                        // gives id 0 and years.get(0).
                        int idi = (int) id;
                        year = years.get(idi).toString();
                        // Saved at once, so the year is prefilled the next time this screen
                        // starts.
                        globalVar.setYear(year);
                        Log.d("years", "" + years);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if ((ErrNo == 50) || (ErrNo == 100) || (ErrNo == 10)) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
        }
    }

    class CheckValidUser extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                checkvalidUser();
            } catch (JSONException je) {
                je.printStackTrace();
                ErrNo = 10;
                ErrMsg = "Exception\n" + je.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception\n" + e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (ErrNo == 0) {
                // A branch of 0 is taken as an unknown employee: the branch and employee fields
                // are cleared and the error is shown on the employee field.
                if (!(branch.equals("0"))) {
                    et_branch.setText(branch);
                    // The manager lookup runs on a plain thread started from the main thread; it
                    // only writes ErrNo, ErrMsg and manager, and nothing on screen changes when it
                    // ends.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            {
                                // Same steps as checkManager, including the second parse of Result
                                // as a string when the first read fails.
                                ErrNo = 1001;
                                ErrMsg = "";
                                WsPublicVar wsPublicVar = new WsPublicVar(Login_Activity.this);
                                String jsonStr = "";
                                try {
                                    String MethodsUrl = wsPublicVar.checkManager(et_empno.getText().toString());
                                    Log.d("MethodsUrl", MethodsUrl);
                                    ServiceHandler sh = new ServiceHandler(Login_Activity.this);
                                    jsonStr = sh.makeServiceCall(MethodsUrl, 1);
                                    // Making a request to url and getting response

                                    if ((jsonStr != null) && (!jsonStr.equals("NoConnect"))) {
                                        JSONObject jsonObj = new JSONObject(jsonStr);
                                        JSONObject Obj = jsonObj.getJSONObject("Result");
                                        ErrNo = Integer.parseInt(Obj.getString("err_no").toString());
                                        manager = Obj.getString("err_msg").toString();
                                        Log.d("managername", manager);
                                    } else if (jsonStr.equals("NoConnect"))
                                        ErrNo = 1002;
                                    else {
                                        ErrNo = 1002;
                                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                                    }
                                } catch (JSONException je) {
                                    je.printStackTrace();
                                    ErrNo = 1001;
                                    ErrMsg = "JSONException\n" + je.getMessage();
                                    try {
                                        JSONObject jsonObj = new JSONObject(jsonStr);
                                        JSONObject Obj = new JSONObject(jsonObj.getString("Result"));
                                        ErrNo = Obj.getInt("err_no");
                                        ErrMsg = Obj.getString("err_msg");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ErrNo = 1001;
                                    ErrMsg = "Exception\n" + e.getMessage();
                                }
                            }
                        }
                    }).start();
                } else {
                    et_branch.setText("");
                    et_empno.setText("");
                    et_empno.setError(getString(R.string.invalid_user));
                }
            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if ((ErrNo == 50) || (ErrNo == 100) || (ErrNo == 10)) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
        }
    }

    /**
     * Relies on manager having been set by an earlier lookup; this task does not fetch it.
     */
    class ValidatePassword extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                validPassword();
            } catch (JSONException je) {
                je.printStackTrace();
                ErrNo = 10;
                ErrMsg = "Exception\n" + je.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception\n" + e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismisses whatever dialog the shared progressDialog field holds at this moment.
            progressDialog.dismiss();
            // Both the string true and code 0 are needed; e.g. err_no 0 with EMP_PSWRD false falls
            // to the last branch and marks the password field invalid.
            if ((password.equals("true")) && (ErrNo == 0)) {
                if (manager.equals("Manager")) {
                    Intent intent = new Intent(Login_Activity.this, MainActivity.class);
                    // The extras carry the values gathered by the earlier lookups; year and
                    // accountUnit come from the spinner listeners and stay null if nothing was
                    // picked.
                    intent.putExtra("accountUnit", accountUnit);
                    intent.putExtra("year", year);
                    intent.putExtra("empno", et_empno.getText().toString());
                    intent.putExtra("branch", et_branch.getText().toString());
                    intent.putExtra("userid", userid);
                    intent.putExtra("activeBranch", activeBranch);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_notManager), Toast.LENGTH_LONG).show();
                }
            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if ((ErrNo == 50) || (ErrNo == 100) || (ErrNo == 10)) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            } else {
                et_password.setError(getString(R.string.invalid_password));
                Toast.makeText(getApplicationContext(), ErrMsg, Toast.LENGTH_LONG).show();
            }
        }
    }

    class Login extends AsyncTask<Void, Void, Void> {
        /**
         * Snapshot of the form taken on the main thread in onPreExecute, so doInBackground never
         * reads views.
         */
        String iyear = "", iaccunt = "", iempno, ipassword = "";


        @Override
        protected void onPreExecute() {
            // Shown here and, after a good login, left up until GetRespone receives the tree.
            progressDialog.show();
            iyear = et_year.getText().toString().trim();
            iaccunt = et_account.getText().toString().trim();
            iempno = et_empno.getText().toString().trim();
            ipassword = et_password.getText().toString().trim();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                login();
            } catch (JSONException je) {
                ErrNo = 10;
                // Unlike the other tasks, the error text here is the bare exception message with
                // no prefix.
                ErrMsg = je.getMessage();
            } catch (Exception e) {
                ErrNo = 1001;
                ErrMsg = e.getMessage();
            }
            return null;
        }

        /**
         * Posts one JSON body and, only on err_no 0, copies the LoginDetails values into the
         * shared fields that onPostExecute checks.
         */
        private void login() throws JSONException, Exception {
            {
                ErrNo = 1001;
                ErrMsg = "";
                WsPublicVar wsPublicVar = new WsPublicVar(Login_Activity.this);
                JSONObject logindetailsJson = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                JSONObject loginPara = new JSONObject();
                logindetailsJson.put("YEAR", iyear);
                logindetailsJson.put("ACC_UNIT", iaccunt);
                logindetailsJson.put("EMP_NO", iempno);
                logindetailsJson.put("PASSWORD", ipassword);
                jsonArray.put(logindetailsJson);
                // The details object is wrapped in a one-element array under Login_Dtls; e.g. year
                // 2019 and unit 5 give
                // {"Login_Dtls":[{"YEAR":"2019","ACC_UNIT":"5","EMP_NO":...,"PASSWORD":...}]}.
                loginPara.put("Login_Dtls", jsonArray);
                String MethodsUrl = wsPublicVar.getLogin();
                Log.d("Rami", MethodsUrl);
                ServiceHandler sh = new ServiceHandler(Login_Activity.this);
                String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, loginPara.toString());

                Log.d("jsonStrLogin", jsonStr);
                // Making a request to url and getting response
                if ((jsonStr != null) && (!jsonStr.equals("NoConnect")))
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                        ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
                        Log.d("Number", "" + ErrNo);

                        if (ErrNo == 0) {
                            // LoginDetails is read only on code 0; with any other code the shared
                            // fields keep their values from earlier calls.
                            JSONObject detailsJsonObject = jsonObj.getJSONObject("LoginDetails");
                            // getString in this log line throws if any of Active, Pass, UID,
                            // BranchNo or Manager is missing, which the task reports as code 10
                            // before any of them is stored.
                            Log.d("ValuesfromServer", detailsJsonObject.getString("Active") + " " + detailsJsonObject.getString("Pass") + "  " + detailsJsonObject.getString("UID") + " " + detailsJsonObject.getString("BranchNo") + " " + detailsJsonObject.getString("Manager"));
                            activeBranch = detailsJsonObject.getString("Active");
                            userid = detailsJsonObject.getString("UID");
                            password = detailsJsonObject.getString("Pass");
                            branch = detailsJsonObject.getString("BranchNo");
                            manager = detailsJsonObject.getString("Manager");
                            // optString gives an empty string for a missing key, so Email and the
                            // name fields are optional and an absent one leaves the stored value
                            // unchanged.
                            if (!detailsJsonObject.optString("Email").isEmpty()) {
                                globalVar.setMailid(detailsJsonObject.getString("Email"));
                            }
                            // EmpFName is used when getLangFlag returns 2, otherwise EmpLName.
                            if (globalVar.getLangFlag("2").equals("2")) {
                                if (!detailsJsonObject.optString("EmpFName").isEmpty()) {
                                    globalVar.setUserName(detailsJsonObject.getString("EmpFName"));
                                }
                            } else {
                                if (!detailsJsonObject.optString("EmpLName").isEmpty()) {
                                    globalVar.setUserName(detailsJsonObject.getString("EmpLName"));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        throw e;
                    } catch (Exception e2) {
                        throw e2;
                    }
                else if (jsonStr.equals("NoConnect"))
                    ErrNo = 1002;
                else {
                    ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (ErrNo == 0) {
                // The checks run in order and only the first failure is shown; e.g. an empty
                // Active reports the branch message even when UID is also empty.
                if (activeBranch.length() == 0) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_selectactivebranch), Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                } else if (userid.length() == 0) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.invalid_user), Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                } else if (password.equals("false")) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.invalid_password), Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                } else if (branch.length() == 0) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_alert_branch), Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                } else {
                    {
                        // Saved only after every check passes; GetTreeDataFromServer then runs,
                        // and the dialog stays up for its reply.
                        globalVar.setAccountantUnit(iaccunt);
                        globalVar.setYear(iyear);
                        // The employee number is read from the field again rather than from the
                        // trimmed iempno snapshot.
                        globalVar.setEmpno(et_empno.getText().toString());
                        globalVar.setBrnach(branch);
                        globalVar.setUserId(userid);
                        globalVar.setActive(activeBranch);
                        globalVar.setManager(manager);
                        GetTreeDataFromServer();
                    }
                }
            } else if (ErrNo == 1) {
                // Server codes 1 to 4 and 50 mark a specific field; here code 50 is handled before
                // the general server-error branch, unlike in the other tasks.
                et_year.setError(getResources().getString(R.string.msg_alert_checkYear));
                et_account.setError(getResources().getString(R.string.msg_alert_checkaccountUnit));
            } else if (ErrNo == 2) {
                et_empno.setError(getResources().getString(R.string.msg_alert_checkempno));
            } else if (ErrNo == 3) {
                et_password.setError(getResources().getString(R.string.invalid_password));
            } else if (ErrNo == 4) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.invalid_user), Toast.LENGTH_LONG).show();
            } else if (ErrNo == 50) {
                et_year.setError(getResources().getString(R.string.msg_alert_checkYear));
                et_account.setError(getResources().getString(R.string.msg_alert_checkaccountUnit));
            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if ((ErrNo == 100) || (ErrNo == 10)) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }

            // Every nonzero code ends the wait here; on 0 the checks above or GetRespone close the
            // dialog.
            if ((ErrNo != 0) && (progressDialog != null) && (progressDialog.isShowing()))
                progressDialog.dismiss();
            super.onPostExecute(aVoid);
        }
    }


    public void showMessage(String message) {
        // Long toast using the application context.
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the subscription made in onCreate and closes the shared dialog so it doesn't
        // outlive the window.
        EventBus.getDefault().unregister(this);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Subscribe
    public void GetRespone(SplashActivityEvent Event) {
        ResponseObject res = Event.getResponseObject();
        switch (Event.getRequestCode()) {
            case 1:
                if (CheckResponse(res)) {
                    // The old tree is cleared before saving, so the stored tree holds only this
                    // reply's nodes.
                    DatabaseHelper.ClearTree(realm);
                    DatabaseHelper.SaveTree(realm, res.getMenuNodeList());
                    Intent intent = new Intent(Login_Activity.this, MainActivityNew.class);
                    startActivity(intent);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Finishing after starting MainActivityNew drops the login screen from the
                    // back stack.
                    finish();
                } else {
                    // A failed tree call ends this try: the dialog closes and login can be tapped again.
                    progressDialog.dismiss();
                    showMessage(getString(R.string.error_occured));
                }
        }
    }
}
