/*
 * The messages screen: an Inbox tab and a Sent tab (InboxFragment and OutboxFragment, which load
 * their own lists), and a compose button. Compose opens a dialog whose recipient spinner is
 * filled from the web service's employee list (EMP_NO - EMP_NM, as on the e-mail screen); Send
 * checks the subject, the text and the recipient, then ComposeMessage posts the message. Both
 * tasks report through the shared ErrNo and ErrMsg fields with the usual error mapping.
 */
package com.jaldeto.oess.employeeservice;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.gen.TabPagerAdapter;
import com.jaldeto.oess.gen.Utilities;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Messages_Activity extends BaseActivity {
    GlobalVar globalVar;
    String Defaultlang = "";
    /**
     * 0 success, 10 a JSON error, 1001 any other exception, 1002 no connection; 50 and 100 also
     * show the server-error message.
     */
    int ErrNo = 0;
    /**
     * For 1001 this text is shown as it is. For a JSON error (10) it holds the exception text, but
     * the server-error message is shown instead.
     */
    String ErrMsg = "";

    TabLayout messagesTabLayout;
    ViewPager messagesPager;
    TabPagerAdapter messagesPagerAdapter;
    FloatingActionButton composeButton;

    /**
     * A new dialog is built on each compose tap. On success the send task dismisses whichever
     * dialog is current.
     */
    Dialog dialog;
    /**
     * These views come from the current dialog's layout and are replaced each time the dialog
     * opens.
     */
    Spinner sp_toemp;
    EditText ed_msgsub, ed_compmsg;
    Button btn_send, btn_cancel;
    LinearLayout llmail;

    /**
     * Parallel lists: the spinner shows empNameList and position i picks empNos.get(i).
     */
    ArrayList<String> empNameList = new ArrayList<String>();
    ArrayList<String> empNos = new ArrayList<String>();
    /**
     * The recipient's employee number as picked in the spinner. It is cleared each time the dialog
     * opens, and while it is empty Send is refused.
     */
    String toEmpNo = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalVar = new GlobalVar(this);
        Defaultlang = Locale.getDefault().getLanguage();
        globalVar.getlangValue(Defaultlang);
        setContentView(R.layout.activity_messages);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.mnu_Msg_Scr);

        // Tab order matches the fragment list: inbox 0, sent 1.
        messagesTabLayout = (TabLayout) findViewById(R.id.messages_tab);
        messagesTabLayout.addTab(messagesTabLayout.newTab().setText(getResources().getString(R.string.title_inbox)));
        messagesTabLayout.addTab(messagesTabLayout.newTab().setText(getResources().getString(R.string.title_sent)));
        messagesTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new InboxFragment());
        fragments.add(new OutboxFragment());

        messagesPager = (ViewPager) findViewById(R.id.messagesPager);
        messagesPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        messagesPager.setAdapter(messagesPagerAdapter);
        // Swipes move the tab indicator, and the tab listener below moves the pager when a tab is
        // tapped, so both stay on the same index.
        messagesPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(messagesTabLayout));
        messagesTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                messagesPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        composeButton = (FloatingActionButton) findViewById(R.id.float_btncompose);
        composeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog and its recipient list are rebuilt on every tap.
                showComposeDialog();
            }
        });
    }

    /**
     * Opens the compose form; its recipient list is loaded by EmployeeList, so Send is refused
     * until a recipient is chosen.
     */
    public void showComposeDialog() {
        dialog = new Dialog(Messages_Activity.this);
        dialog.setContentView(R.layout.dialog_compose_message);
        dialog.setTitle(R.string.title_compose);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        sp_toemp = (Spinner) dialog.findViewById(R.id.sp_toemp);
        ed_msgsub = (EditText) dialog.findViewById(R.id.ed_msgsub);
        ed_compmsg = (EditText) dialog.findViewById(R.id.ed_compmsg);
        btn_send = (Button) dialog.findViewById(R.id.btn_send);
        btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        llmail = (LinearLayout) dialog.findViewById(R.id.llmail);
        // Clears the previous dialog's choice so that a number from an older list is not posted.
        toEmpNo = "";

        // setLayoutDirection exists from API 17. ar gives right to left and en left to right; any
        // other saved language keeps the layout's own direction.
        if (Build.VERSION.SDK_INT > 16) {
            if (globalVar.getlangValue("").equals("ar")) {
                llmail.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
            } else if (globalVar.getlangValue("").equals("en")) {
                llmail.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
            }
        }

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first failing check is shown.
                if (ed_msgsub.getText().toString().trim().length() == 0) {
                    ed_msgsub.setError(getString(R.string.msg_enterSubject));
                } else if (ed_compmsg.getText().toString().trim().length() == 0) {
                    ed_compmsg.setError(getString(R.string.msg_enterMessage));
                } else if (toEmpNo.trim().length() == 0) {
                    showMessage(getString(R.string.msg_select_employee));
                } else {
                    // A new task is made on each click because an AsyncTask can run only once.
                    ComposeMessage composeMessage = new ComposeMessage();
                    composeMessage.execute();
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog without posting. The typed text is lost because the next open
                // inflates a fresh layout.
                dialog.dismiss();
            }
        });

        // The dialog is shown first so that the progress dialog of the list load appears over it.
        dialog.show();
        // The employee list is fetched again every time the compose dialog opens.
        EmployeeList employeeList = new EmployeeList();
        employeeList.execute();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow takes the same path as the back key.
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        Utilities.onBackPressed(this);
    }

    /**
     * Runs on the background thread; the list URL takes the language flag. Throws JSONException
     * when the reply is not JSON or lacks MessageDtls or Result.
     */
    private void getEmpName() throws JSONException {
        // Starts at 1001, so only a parsed Result or the no-connection branch below changes it.
        ErrNo = 1001;
        ErrMsg = "";
        WsPublicVar wsPublicVar = new WsPublicVar(this);
        String MethodsUrl = wsPublicVar.getEmployeeName(globalVar.getLangFlag("2"));
        ServiceHandler sh = new ServiceHandler(this);
        // The reply is the raw JSON text. A null reply or the string NoConnect counts as no
        // connection.
        String jsonStr = sh.makeServiceCall(MethodsUrl, 1);

        if (jsonStr != null && !jsonStr.equals("NoConnect")) {
            ArrayList<String> names = new ArrayList<String>();
            ArrayList<String> nos = new ArrayList<String>();
            // Throws JSONException when the reply is not JSON or MessageDtls is missing.
            // EmployeeList then maps this to code 10.
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONArray contacts = jsonObj.getJSONArray("MessageDtls");
            for (int i = 0; i < contacts.length(); i++) {
                JSONObject c = contacts.getJSONObject(i);
                // The label is the number, a dash and the name, for example EMP_NO 105 gives "105
                // - " followed by EMP_NM.
                names.add(c.getString("EMP_NO") + " - " + c.getString("EMP_NM"));
                nos.add(c.getString("EMP_NO"));
            }
            // The fields are replaced only after the whole array is parsed. A failure partway
            // leaves the previous lists, so both lists stay aligned.
            empNameList = names;
            empNos = nos;
            JSONObject Result = jsonObj.getJSONObject("Result");
            // optInt gives 0 when err_no is missing or not a number, so such a reply counts as
            // success.
            ErrNo = Result.optInt("err_no");
        } else {
            ErrNo = 1002;
        }
    }

    /**
     * Loads the recipients in the background and then fills the dialog's spinner. Every outcome is
     * reported through ErrNo.
     */
    class EmployeeList extends AsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Messages_Activity.this);
            // Not cancelable, so the user cannot reach the form while the list is loading.
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                getEmpName();
            } catch (JSONException e) {
                e.printStackTrace();
                ErrNo = 10;
                ErrMsg = "Exception" + "\n" + e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception" + "\n" + e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            if (ErrNo == 0) {
                // The adapter is built on the UI thread from the lists that the background step
                // replaced.
                ArrayAdapter<String> adptemp = new ArrayAdapter<String>(Messages_Activity.this, R.layout.spinner_item, empNameList);
                adptemp.setDropDownViewResource(R.layout.spinner_dropdownitem);
                sp_toemp.setAdapter(adptemp);
                sp_toemp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // A spinner position indexes both parallel lists, so the shown label and
                        // the posted number always match.
                        toEmpNo = empNos.get(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            } else if (ErrNo == 1001) {
                // A code not matched by any branch below, for example a server err_no of 7, shows
                // no message at all.
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Posts {"MessageDtls":[{F_EMP_NO, T_EMP_NO, MSG_SUBJCT, MSG_TXT}]}; the server numbers and
     * dates the message. On success the dialog closes; the Sent tab lists the message the next
     * time it loads.
     */
    class ComposeMessage extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        /**
         * A copy of the form and the sender, taken on the UI thread before the background step
         * runs.
         */
        String fromEmp = "", toEmp = "", subject = "", text = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Messages_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            // The sender is the logged-in employee's number from GlobalVar.
            fromEmp = globalVar.getEmpno("");
            toEmp = toEmpNo;
            // Subject and text are sent untrimmed. Only the Send checks trim them.
            subject = ed_msgsub.getText().toString();
            text = ed_compmsg.getText().toString();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                postMessage();
            } catch (JSONException je) {
                ErrNo = 10;
                ErrMsg = je.getMessage();
            } catch (Exception e) {
                ErrNo = 1001;
                ErrMsg = e.getMessage();
            }
            return null;
        }

        private void postMessage() throws JSONException, Exception {
            // Preset to 1001. A thrown exception replaces it in doInBackground, and a reply sets
            // the server's code.
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(Messages_Activity.this);

            JSONObject insertJson = new JSONObject();
            insertJson.put("F_EMP_NO", fromEmp);
            insertJson.put("T_EMP_NO", toEmp);
            insertJson.put("MSG_SUBJCT", subject);
            insertJson.put("MSG_TXT", text);
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(insertJson);
            JSONObject connectionPara = new JSONObject();
            connectionPara.put("MessageDtls", jsonArray);
            Log.d("postPaylload", connectionPara.toString());

            String MethodsUrl = wsPublicVar.composeMessage();
            ServiceHandler sh = new ServiceHandler(Messages_Activity.this);
            // The body is the MessageDtls object as a JSON string.
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionPara.toString());
            Log.d("jsonStr", String.valueOf(jsonStr));
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                // getString throws JSONException when err_no is missing, which gives code 10. A
                // value that is not a number throws NumberFormatException, which gives code 1001
                // with its message.
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
            } else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            // Only success closes the compose dialog. On failure it stays open with the typed
            // text, so Send can be pressed again.
            if (ErrNo == 0) {
                dialog.dismiss();
                showMessage(getString(R.string.msg_message_sent));
            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(aVoid);
        }
    }
}
