/*
 * Shows one holiday adjustment document read-only and lets the current user approve it, reject it
 * or mark it not approved. On create and on refresh, HolidayUpdateDetails fetches the document by
 * DocSrl and Docempno and fills the text fields, the parallel code/name lists and the hidden
 * spinners. A later change of vacation type would start HolidayUpdateBalances, which reloads the
 * two balance fields. The approve menu item opens a decision dialog whose buttons run PostDecision
 * with a flag of "1", "2" or "0". All three tasks share the ErrNo and ErrMsg fields: each task
 * sets them in the background and reads them in onPostExecute to choose what to show.
 */
package com.jaldeto.oess.employeeservice;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.gen.SendMail;
import com.jaldeto.oess.gen.Utilities;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background tasks write the package-private fields on a worker thread, and their onPostExecute
 * methods and the spinner listeners read them on the UI thread, so one task's results depend on
 * the values the last task left behind.
 */
public class HolidayAdjustmentApprove_Activity extends BaseActivity {

    /**
     * All of these are filled by HolidayUpdateDetails.onPostExecute; balance and vacBal are also
     * overwritten by HolidayUpdateBalances.
     */
    EditText docNo, docDate, desp, fromDate, toDate, empno, balance, vacBal, empName, newVal, prdByDay;
    EditText et_description;
    /**
     * Read-only text fields that show the resolved names in place of the spinners, which onCreate
     * hides.
     */
    EditText type_no, adj_no, p_type, v_type;
    /**
     * DocSrl and Docempno select the document to load, and DocSrl is sent back with the decision.
     * flag decides which decision buttons appear: "1" hides approve, "2" hides reject.
     */
    String DocSrl, Docempno, flag;
    /**
     * Kept as a field so PostDecision.onPostExecute can dismiss the decision dialog that started
     * it.
     */
    Dialog dialog;
    TextView process, type, vacation, adjustment;


    /**
     * Supplies the UI language, the logged-in employee number, the language flag for the request
     * and the date reformatting.
     */
    GlobalVar globalVar;
    String Defaultlang = "";

    /**
     * Shared result code. Every request first sets 1001 and keeps it if an unexpected exception
     * occurs, in which case ErrMsg is shown. A "NoConnect" or missing response gives 1002, a JSON
     * parse failure gives 10, and any other value comes from the server's Result.err_no.
     */
    int ErrNo;

    /**
     * These spinners stay hidden, but they are still filled and selected so their listeners keep
     * typeNo, adjTypeNo, prcsTypeNo and hldyTypeNo in step with the loaded document.
     */
    Spinner TypNo, AdjType, PrcssType, VacnType;
    /**
     * Each names list runs parallel to its nos list: index i of one matches index i of the other.
     * getHolidayDetails replaces the lists with new empty ones before every load, so a refresh
     * does not append duplicates.
     */
    ArrayList<String> typenames = new ArrayList<>();
    ArrayList<String> typenos = new ArrayList<>();
    ArrayList<String> adjTypenames = new ArrayList<>();
    ArrayList<String> adjTypenos = new ArrayList<>();
    ArrayList<String> prcsTypenames = new ArrayList<>();
    ArrayList<String> prcsTypenos = new ArrayList<>();
    ArrayList<String> hldyTypenames = new ArrayList<>();
    ArrayList<String> hldyTypenos = new ArrayList<>();
    ArrayList<String> hldyBalTypeNos = new ArrayList<>();
    ArrayList<String> hldyBalNos = new ArrayList<>();
    /**
     * These hold the document as read from the first element of Holdy_ByDocSrl; the spinner
     * listeners later overwrite typeNo, adjTypeNo and hldyTypeNo.
     */
    String docNO = "";
    String DocDate = "";
    String typeName = "";
    String typeNo = "";
    String adjTypeName = "";
    String typeno = "";
    String adjTypeNo = "";
    String prcsTypeName = "";
    String prcsTypeNo = "";
    String dsc = "";
    String adjBal = "";
    String durDay = "";
    String adjinout = "";
    String hldyTypeName = "";
    String hldyTypeNo = "";
    String holidayNo = "";
    String holidayNoName = "";
    String holidayDesvBal = "";
    String fromdate = "";
    String todate = "";
    String holBal = "";
    String rempno = "";
    String rempName = "";
    String ErrMsg;
    LinearLayout li_holAdj;
    String E_Mail;

    private SimpleDateFormat dateFormatter;
    LinearLayout ll_hldyadj_typno, ll_hldyadj_adjtype, ll_hldyadj_ptype, ll_hldyadj_vtype, ll_ptype;
    /**
     * The process type listener sets this to "1" for position 0 and "2" for position 1; any other
     * position leaves the previous value.
     */
    String value3 = "3";
    // the first vacation type selection comes from setSelection, so only later changes reload balances
    boolean vacatintypFlag = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is shared with the request screen, so onCreate below switches it into a
        // display-only form.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holdyadj_req);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Holiday Adjustment Update");

        li_holAdj = (LinearLayout) findViewById(R.id.li_holAdj);

        // The launching intent must carry extras with DocSer, Docempno and flag; with no extras
        // getExtras returns null and this line throws.
        DocSrl = getIntent().getExtras().getString("DocSer");
        Docempno = getIntent().getExtras().getString("Docempno");
        flag = getIntent().getExtras().getString("flag");

        globalVar = new GlobalVar(this);
        Defaultlang = Locale.getDefault().getLanguage();
        // Passes the device language to globalVar and discards the result; the checks below call
        // getlangValue with an empty string and compare the answer.
        globalVar.getlangValue(Defaultlang);

        // setLayoutDirection exists only from API 17, hence the check for above JELLY_BEAN. Any
        // language other than "ar" or "en" leaves the layout direction as inflated.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (globalVar.getlangValue("").equals("ar")) {

                li_holAdj.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else if (globalVar.getlangValue("").equals("en")) {

                li_holAdj.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

            }

        }

        docNo = (EditText) findViewById(R.id.ed_hldadj_docno);
        docDate = (EditText) findViewById(R.id.ed_hldyadj_docdate);
        empno = (EditText) findViewById(R.id.ed_hldyadj_empno);
        empName = (EditText) findViewById(R.id.ed_hldyadj_empnm);
        vacBal = (EditText) findViewById(R.id.ed_hldyadj_vacnbal);
        balance = (EditText) findViewById(R.id.ed_hldyadj_bal);
        prdByDay = (EditText) findViewById(R.id.ed_hldyadj_prdbyday);
        newVal = (EditText) findViewById(R.id.ed_hldyadj_newvalue);
        fromDate = (EditText) findViewById(R.id.ed_hldyadj_frmcompdate);
        toDate = (EditText) findViewById(R.id.ed_hldyadj_tocompdate);
        desp = (EditText) findViewById(R.id.ed_holadj_desp);
        type_no = (EditText) findViewById(R.id.ed_hldyadj_typno);
        adj_no = (EditText) findViewById(R.id.ed_hldyadj_adjno);
        p_type = (EditText) findViewById(R.id.ed_hldyadj_ptype);
        v_type = (EditText) findViewById(R.id.ed_hldyadj_vtype);

        ll_hldyadj_typno = (LinearLayout) findViewById(R.id.ll_hldyadj_typno);
        ll_hldyadj_adjtype = (LinearLayout) findViewById(R.id.ll_hldyadj_adjtype);
        ll_hldyadj_ptype = (LinearLayout) findViewById(R.id.ll_hldyadj_ptype);
        ll_hldyadj_vtype = (LinearLayout) findViewById(R.id.ll_hldyadj_vtype);

        process = (TextView) findViewById(R.id.tv_prcsstype);
        type = (TextView) findViewById(R.id.tv_typno);
        vacation = (TextView) findViewById(R.id.tv_vactyp);
        adjustment = (TextView) findViewById(R.id.tv_adjtyp);

        TypNo = (Spinner) findViewById(R.id.sp_hldyadj_typno);
        AdjType = (Spinner) findViewById(R.id.sp_hldyadj_adjtyp);
        PrcssType = (Spinner) findViewById(R.id.sp_hldyadj_prcsstyp);
        VacnType = (Spinner) findViewById(R.id.sp_hldyadj_vacntyp);

        dateFormatter = new SimpleDateFormat("MM/dd/yyyy");

        // Hides the editable spinner rows and labels and shows the plain text fields, so an
        // approver only views the request.
        ll_hldyadj_typno.setVisibility(View.GONE);
        ll_hldyadj_adjtype.setVisibility(View.GONE);
        ll_hldyadj_ptype.setVisibility(View.GONE);
        ll_hldyadj_vtype.setVisibility(View.GONE);

        TypNo.setVisibility(View.GONE);
        AdjType.setVisibility(View.GONE);
        PrcssType.setVisibility(View.GONE);
        VacnType.setVisibility(View.GONE);

        process.setVisibility(View.GONE);
        type.setVisibility(View.GONE);
        vacation.setVisibility(View.GONE);
        adjustment.setVisibility(View.GONE);

        type_no.setVisibility(View.VISIBLE);
        adj_no.setVisibility(View.VISIBLE);
        p_type.setVisibility(View.VISIBLE);
        v_type.setVisibility(View.VISIBLE);

        // Turning off focus, hiding the cursor and removing the key listener makes each EditText
        // display-only while setText still works.
        type_no.setFocusable(false);
        type_no.setCursorVisible(false);
        type_no.setKeyListener(null);

        adj_no.setFocusable(false);
        adj_no.setCursorVisible(false);
        adj_no.setKeyListener(null);

        p_type.setFocusable(false);
        p_type.setCursorVisible(false);
        p_type.setKeyListener(null);

        v_type.setFocusable(false);
        v_type.setCursorVisible(false);
        v_type.setKeyListener(null);

        desp.setFocusable(false);
        desp.setCursorVisible(false);
        desp.setKeyListener(null);

        prdByDay.setFocusable(false);
        prdByDay.setCursorVisible(false);
        prdByDay.setKeyListener(null);

        // Removes any drawables set on the date fields in the layout, since the dates cannot be
        // edited here.
        fromDate.setCompoundDrawables(null, null, null, null);
        toDate.setCompoundDrawables(null, null, null, null);

        // Every field stays empty until this task finishes; a failed load leaves them empty and
        // shows a message.
        new HolidayUpdateDetails().execute();

    }
    public void setLocale(String lang) {
        // Only resources loaded after this call use the new locale; views already inflated keep
        // their current text.
        Resources res = getResources();
        // Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.approvalmenu, menu);

        return true;
    }

    /**
     * Refresh runs HolidayUpdateDetails again, which rebuilds the lists, adapters and listeners
     * from scratch. Approve opens the decision dialog. Every branch falls through to super, and
     * its result is returned.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.refresh:
                new HolidayUpdateDetails().execute();
                break;
            case R.id.approve:
                makedecision();
                break;
            case android.R.id.home:
                onBackPressed();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a new dialog on each call and replaces the et_description field, so PostDecision
     * always reads the description from the dialog that is currently open.
     */
    public void makedecision() {
        dialog = new Dialog(this);
        dialog.setTitle(getString(R.string.makedecisionTitle));
        // requestWindowFeature must run before setContentView or Android throws, so this order
        // matters; the title set above is hidden by this feature.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.desiciondlg);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        et_description = (EditText) dialog.findViewById(R.id.ddlg_et_description);

        Button btn_approve = (Button) dialog.findViewById(R.id.dd_btnapprove);
        Button btn_reject = (Button) dialog.findViewById(R.id.dd_btnreject);
        Button btn_cancel = (Button) dialog.findViewById(R.id.dd_btncancel);
        Button btn_notapproved = (Button) dialog.findViewById(R.id.dd_btnnotapprvd);

        // For a flag other than "1" or "2", every button keeps the visibility defined in the
        // desiciondlg layout.
        if (flag.equals("1")) {
            btn_approve.setVisibility(View.GONE);
            btn_notapproved.setVisibility(View.VISIBLE);

        } else if (flag.equals("2")) {
            btn_reject.setVisibility(View.GONE);
            btn_notapproved.setVisibility(View.VISIBLE);
        }

        // Each decision button refuses an empty description. The parameter becomes APRVD_EMP_FLG:
        // "1" for approve, "2" for reject, "0" for not approved.
        btn_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_description.getText().length() == 0) {
                    et_description.setError(getResources().getString(R.string.msg_Enter_Desc));

                } else {
                    PostDecision postDecision = new PostDecision();
                    postDecision.execute("1");
                }
            }
        });

        btn_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_description.getText().length() == 0) {
                    et_description.setError(getResources().getString(R.string.msg_Enter_Desc));

                } else {
                    PostDecision postDecision = new PostDecision();
                    postDecision.execute("2");
                }
            }
        });
        btn_notapproved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_description.getText().length() == 0) {
                    et_description.setError(getResources().getString(R.string.msg_Enter_Desc));

                } else {
                    PostDecision postDecision = new PostDecision();
                    postDecision.execute("0");
                }
            }
        });
        // Closes the dialog without posting anything.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

    }

    @Override
    public void onBackPressed() {
        // Also reached from the home menu item, which calls onBackPressed.
        Utilities.onBackPressed(this);
    }

    /**
     * The task's parameter is the decision flag. doInBackground returns it unchanged, so
     * onPostExecute can choose the mail text without reading other state.
     */
    class PostDecision extends AsyncTask<String, Void, String> {

        ProgressDialog progressDialog;
        String description = null;
        String date = null;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(HolidayAdjustmentApprove_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            // The description and date are read on the UI thread here, before the background step,
            // which only uses these copies.
            description = et_description.getText().toString();
            date = docDate.getText().toString();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // A JSONException sets ErrNo to 10, which shows the generic server error. Any
                // other exception, such as a NumberFormatException from err_no, sets 1001 with the
                // exception text.
                postLoanApproval(params[0]);
            } catch (JSONException e) {
                e.printStackTrace();
                ErrNo = 10;
                ErrMsg = "Exception\n" + e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception\n" + e.getMessage();
            }
            // The flag is returned even on failure; success is judged only by ErrNo.
            return params[0];
        }

        /**
         * Posts {"HolidayAdjustDtls":[{...}]} with a single element that holds the approver
         * number, the flag, the date, the description and the document serial.
         */
        private void postLoanApproval(String param) throws JSONException, Exception {
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(HolidayAdjustmentApprove_Activity.this);
            JSONObject connectionParaJson = null;
            JSONArray jsonArray = new JSONArray();
            JSONObject connectionPara = new JSONObject();

            connectionParaJson = new JSONObject();


            connectionParaJson.put("APRV_EMP_NO", globalVar.getEmpno(""));
            connectionParaJson.put("APRVD_EMP_FLG", param);
            // The date is the document date as shown in docDate, already passed through
            // changeFormatDate, not the current date.
            connectionParaJson.put("APRV_EMP_DATE", date);
            connectionParaJson.put("APRV_EMP_DSC", description);
            connectionParaJson.put("DOC_SRL", DocSrl);

            jsonArray.put(connectionParaJson);

            connectionPara.put("HolidayAdjustDtls", jsonArray);

            Log.d("postPaylload", connectionPara.toString());

            String MethodsUrl = wsPublicVar.holodayAdjDecisions();
            ServiceHandler sh = new ServiceHandler(HolidayAdjustmentApprove_Activity.this);
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionPara.toString());

            Log.d("jsonStr", String.valueOf(jsonStr));

            // A usable response must hold Result.err_no as an integer string. For example,
            // {"Result":{"err_no":"0"}} sets ErrNo to 0 and the screen closes.
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = null;
                jsonObj = new JSONObject(jsonStr);
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
            } else {
                if ("NoConnect".equals(jsonStr)) {
                    ErrNo = 1002;
                } else {
                    ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // Both dialogs close whatever the outcome, so after an error the user must open the
            // decision dialog again from the menu.
            dialog.dismiss();
            progressDialog.dismiss();

            if (ErrNo == 0) {
                // Stores update=true under "UpdateEmployeeRequest" in private mode; commit writes
                // it synchronously before the screen finishes.
                SharedPreferences settings = getSharedPreferences("UpdateEmployeeRequest", 0);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("update", true);
                editor.commit();

                // Mail goes out only when E_Mail is non-null, and only for flags "1" and "2"; a
                // not-approved decision never sends mail.
                if (E_Mail != null) {
                    SendMail sendMail = new SendMail(HolidayAdjustmentApprove_Activity.this);

                    if (s.equals(("1"))) {
                        sendMail.sendMail(E_Mail,
                                getResources().getString(R.string.C_Loean_Req),
                                getResources().getString(R.string.btn_approve) + " :- " + et_description.getText().toString());
                    } else if (s.equals(("2"))) {
                        sendMail.sendMail(E_Mail,
                                getResources().getString(R.string.C_Loean_Req),
                                getResources().getString(R.string.btn_reject) + " :- " + et_description.getText().toString());
                    }
                }

                finish();
            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            } else {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Reloads the deserved balance and the holiday balance for the vacation type in hldyTypeNo.
     * The VacnType listener sets that field just before it starts this task.
     */
    class HolidayUpdateBalances extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        String eholNo = "";
        String eHolBal = "";
        /**
         * These stay at their initial values unless the response contains Holiday_No.
         */
        String eHoldsv = " ";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(HolidayAdjustmentApprove_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                getHolidayBalance();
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

        /**
         * Holiday_No must be present, or getJSONObject throws and ErrNo becomes 10. Its three
         * strings are read with optString, so a missing key gives "" without an error.
         */
        private void getHolidayBalance() throws JSONException {
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(HolidayAdjustmentApprove_Activity.this);

            hldyBalTypeNos = new ArrayList<>();
            hldyBalNos = new ArrayList<>();
            // Uses the document's employee number, Docempno from the intent.
            String MethodsUrl = wsPublicVar.GetHolidayBalances(Docempno, hldyTypeNo);

            ServiceHandler sh = new ServiceHandler(HolidayAdjustmentApprove_Activity.this);
            Log.d("MethodsUrl", MethodsUrl);

            String jsonStr = sh.makeServiceCall(MethodsUrl, 1);

            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = null;
                jsonObj = new JSONObject(jsonStr);

                JSONObject jsonObject = jsonObj.getJSONObject("Holiday_No");

                eHoldsv = jsonObject.optString("V_HLDY_BLNC");
                eHolBal = jsonObject.optString("HLDY_BLNC");
                eholNo = jsonObject.optString("HLDY_NO");


                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                // The balances are parsed before err_no, but they reach the screen only when
                // err_no is 0.
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());


            } else {
                if (jsonStr.equals("NoConnect")) {
                    ErrNo = 1002;
                } else {
                    ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();

            if (ErrNo == 0) {

                // V_HLDY_BLNC goes to the balance field and HLDY_BLNC to the vacation balance
                // field; holidayDesvBal and holidayNoName keep copies of the same text.
                balance.setText(eHoldsv);
                holidayDesvBal = eHoldsv;

                vacBal.setText(eHolBal);
                holidayNoName = eHolBal;

            } else if (ErrNo == 1) {
                showMessage(getResources().getString(R.string.msg_err_nodocno));
            } else if (ErrNo == 2) {
                showMessage(getResources().getString(R.string.msg_err_notypes));
            } else if (ErrNo == 3) {
                showMessage(getResources().getString(R.string.msg_err_nosysdate));
            } else if (ErrNo == 4) {
                showMessage(getResources().getString(R.string.msg_err_nocurrency));
            } else if (ErrNo == 5) {
                showMessage(getResources().getString(R.string.msg_err_noempdtls));
            } else if (ErrNo == 6) {
                showMessage(getResources().getString(R.string.msg_err_noArticle));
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

    /**
     * Loads the document and its lookup lists, then fills the screen and sets up the spinners; it
     * runs from onCreate and from the refresh menu item.
     */
    class HolidayUpdateDetails extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        /**
         * Declared but not filled in the shown steps; results go into the activity fields instead.
         */
        String edocno = "", edocdate = "", adocno = "", adocdate = "", atypno = "",
                afmdate = "", atodate = "", aadjtyp = "", avactyp = "", adocdsc = "",
                aholno = "", aadjbal = "", aholbal = "", adurday = "", aadjinout = "",
                aholdsvbal = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(HolidayAdjustmentApprove_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                getHolidayDetails();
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

        /**
         * Replaces the lookup lists before the request. The old adapters keep pointing at the old
         * lists until onPostExecute builds new ones.
         */
        private void getHolidayDetails() throws JSONException {
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(HolidayAdjustmentApprove_Activity.this);
            typenames = new ArrayList<>();
            typenos = new ArrayList<>();
            adjTypenames = new ArrayList<>();
            adjTypenos = new ArrayList<>();
            prcsTypenames = new ArrayList<>();
            prcsTypenos = new ArrayList<>();
            hldyTypenames = new ArrayList<>();
            hldyTypenos = new ArrayList<>();


            // The language flag goes with the request, so the names the server returns depend on
            // the UI language.
            String MethodsUrl = wsPublicVar.GetDetlsForUpdate(DocSrl, Docempno, globalVar.getLangFlag(""));

            ServiceHandler sh = new ServiceHandler(HolidayAdjustmentApprove_Activity.this);
            Log.d("MethodsUrl", MethodsUrl);

            String jsonStr = sh.makeServiceCall(MethodsUrl, 1);

            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = null;
                jsonObj = new JSONObject(jsonStr);
                // Holiday_Details must contain all five arrays. A missing array, or an empty
                // Holdy_ByDocSrl (getJSONObject(0) fails), throws a JSONException and gives ErrNo
                // 10.
                JSONObject jsonObject = jsonObj.getJSONObject("Holiday_Details");

                JSONArray typeNoJsonArray = jsonObject.getJSONArray("CODE_TYP");
                JSONArray adjTypeNoJsonArray = jsonObject.getJSONArray("ADJ_TYP");
                JSONArray processTypeNoJsonArray = jsonObject.getJSONArray("ProcessType");
                JSONArray holidayTypeNoJsonArray = jsonObject.getJSONArray("HolidayType");
                JSONArray detailsJsonArray = jsonObject.getJSONArray("Holdy_ByDocSrl");
                docNO = detailsJsonArray.getJSONObject(0).optString("DOC_NO");
                typeNo = detailsJsonArray.getJSONObject(0).optString("TYP_NO");
                DocDate = detailsJsonArray.getJSONObject(0).optString("DOC_DATE");
                dsc = detailsJsonArray.getJSONObject(0).optString("DOC_DSC");
                adjTypeNo = detailsJsonArray.getJSONObject(0).optString("ADJST_TYP");
                holidayNo = detailsJsonArray.getJSONObject(0).optString("HLDY_NO");
                adjBal = detailsJsonArray.getJSONObject(0).optString("ADJST_HLDY_BLNC");
                holBal = detailsJsonArray.getJSONObject(0).optString("HLDY_BLNC");
                fromdate = detailsJsonArray.getJSONObject(0).optString("F_Date");
                todate = detailsJsonArray.getJSONObject(0).optString("T_Date");
                durDay = detailsJsonArray.getJSONObject(0).optString("DUR_DAY");
                adjinout = detailsJsonArray.getJSONObject(0).optString("ADJST_IN_OUT");
                holidayDesvBal = detailsJsonArray.getJSONObject(0).optString("HLDY_BLNC_DSRV_NOW");
                rempno = detailsJsonArray.getJSONObject(0).optString("EMP_NO");
                rempName = detailsJsonArray.getJSONObject(0).optString("EMP_NM");

                // getString throws if an entry lacks a key, which aborts the whole load with ErrNo
                // 10, even if the lists before it were complete.
                for (int i = 0; i < typeNoJsonArray.length(); i++) {
                    JSONObject jsonobject = typeNoJsonArray.getJSONObject(i);
                    typenames.add(jsonobject.getString("CODE_NM"));
                    typenos.add(jsonobject.getString("CODE_NO"));
                }
                for (int i = 0; i < adjTypeNoJsonArray.length(); i++) {
                    JSONObject adjJson = adjTypeNoJsonArray.getJSONObject(i);
                    adjTypenames.add(adjJson.getString("ADJ_TYP"));
                    adjTypenos.add(adjJson.getString("FLG_SR"));
                }
                for (int i = 0; i < processTypeNoJsonArray.length(); i++) {
                    JSONObject prcssJson = processTypeNoJsonArray.getJSONObject(i);
                    prcsTypenames.add(prcssJson.getString("PRS_TYP"));
                    prcsTypenos.add(prcssJson.getString("FLG_SR"));
                }
                for (int i = 0; i < holidayTypeNoJsonArray.length(); i++) {
                    JSONObject prcssJson = holidayTypeNoJsonArray.getJSONObject(i);
                    hldyTypenames.add(prcssJson.getString("HLDY_NM"));
                    hldyTypenos.add(prcssJson.getString("HLDY_NO"));
                }


                // Result is read last, so a failure in any earlier parse leaves ErrNo at the value
                // set in the catch block.
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());


            } else {
                if (jsonStr.equals("NoConnect")) {
                    ErrNo = 1002;
                } else {
                    ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();

            if (ErrNo == 0) {
                empno.setText(rempno);
                empName.setText(rempName);
                docNo.setText(docNO);
                docDate.setText(globalVar.changeFormatDate(DocDate));
                vacBal.setText(holBal);
                balance.setText(holidayDesvBal);
                prdByDay.setText(durDay);
                // The raw adjustment code is shown first and then replaced by its name if a match
                // is found, so an unknown code still shows as the code itself.
                adj_no.setText(adjTypeNo);

                // If no code matches, type_no, p_type and v_type keep whatever text they had
                // before. If a code appears twice, the last match wins.
                for (int i = 0; i < typenos.size(); i++) {
                    if (typenos.get(i).equals(typeNo))
                        type_no.setText(typenames.get(i));
                }
                for (int i = 0; i < adjTypenos.size(); i++) {
                    if (adjTypenos.get(i).equals(adjTypeNo))
                        adj_no.setText(adjTypenames.get(i));

                }
                for (int i = 0; i < prcsTypenos.size(); i++) {
                    if (prcsTypenos.get(i).equals(adjinout)) {
                        p_type.setText(prcsTypenames.get(i));
                    }
                }
                for (int i = 0; i < hldyTypenos.size(); i++) {
                    if (hldyTypenos.get(i).equals(holidayNo)) {
                        v_type.setText(hldyTypenames.get(i));
                    }
                }
                // Shows the adjustment amount the document requests, which is distinct from the
                // two current balances above.
                newVal.setText(adjBal);

                // Empty dates are not sent to changeFormatDate. On a refresh, an empty date leaves
                // the previously shown text in place.
                if (fromdate.length() != 0) {
                    fromDate.setText(globalVar.changeFormatDate(fromdate));
                }
                if (todate.length() != 0) {
                    toDate.setText(globalVar.changeFormatDate(todate));
                }
                desp.setText(dsc);

                // The adapter wraps the list directly, so it must be rebuilt after
                // getHolidayDetails replaces the list.
                ArrayAdapter<String> typedataAdapter = new ArrayAdapter<String>(HolidayAdjustmentApprove_Activity.this, R.layout.spinner_item, typenames);
                typedataAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                TypNo.setAdapter(typedataAdapter);
                // Finds the last index whose code equals typeNo, or 0 if none does. For example,
                // typenos ["1","2","3"] with typeNo "2" gives 1.
                int typeNodummy = 0;
                for (int i = 0; i < typenos.size(); i++) {
                    if (typenos.get(i).equals(typeNo)) {
                        typeNodummy = i;
                    }
                }
                // setSelection is skipped for an empty list, which would have no position 0.
                if (typenos.size() > 0) {
                    TypNo.setSelection(typeNodummy);
                    Log.d("called", "typeno" + typeNodummy + " " + typenos.size());

                }
                // The listener is attached after setSelection. A Spinner reports its selection
                // after layout, so this listener also runs once for the initial position and sets
                // typeNo to the same code.
                TypNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        typeNo = typenos.get(position);
                        typeName = typenames.get(position);
                        Log.d("typeno", typeNo + " " + typeName);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                ArrayAdapter<String> articleArray = new ArrayAdapter<String>(HolidayAdjustmentApprove_Activity.this, R.layout.spinner_item, adjTypenames);
                articleArray.setDropDownViewResource(R.layout.spinner_dropdownitem);
                AdjType.setAdapter(articleArray);

                // If no code matches adjTypeNo, position 1 is selected, or 0 for a one-element list.
                int adjTypeNodummy = adjTypenos.size() > 1 ? 1 : 0;
                for (int i = 0; i < adjTypenos.size(); i++) {
                    if (adjTypenos.get(i).equals(adjTypeNo)) {
                        adjTypeNodummy = i;
                    }
                }
                if (adjTypenos.size() > 0) {
                    AdjType.setSelection(adjTypeNodummy);
                    Log.d("called", "typeno" + adjTypeNodummy);
                }
                AdjType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position,
                                               long id) {
                        adjTypeNo = adjTypenos.get(position);

                        String item = parent.getItemAtPosition(position).toString();
                        Log.d("Itemssss", item);

                        Toast.makeText(parent.getContext(), "Selected: " + item,
                                Toast.LENGTH_LONG).show();
                        // The entry is matched on its full display text, ignoring case; only an
                        // exact match disables the process type spinner.
                        if (item.equalsIgnoreCase("4 - Deserved Holiday Balance Pay")) {
                            PrcssType.setEnabled(false);
                        } else {
                            PrcssType.setEnabled(true);
                        }
                        Log.d("clause", adjTypeNo);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                // AdjType, PrcssType and VacnType are disabled as well as hidden, so only the
                // initial selections reach their listeners.
                AdjType.setEnabled(false);
                ArrayAdapter<String> processArray = new ArrayAdapter<String>(HolidayAdjustmentApprove_Activity.this, R.layout.spinner_item, prcsTypenames);
                processArray.setDropDownViewResource(R.layout.spinner_dropdownitem);
                PrcssType.setAdapter(processArray);
                // Selects the process type whose code matches ADJST_IN_OUT, using the same
                // last-match rule as the type number; the default is 0.
                int prcsTypeNodummy = 0;
                for (int i = 0; i < prcsTypenos.size(); i++) {
                    if (prcsTypenos.get(i).equals(adjinout)) {
                        prcsTypeNodummy = i;
                    }
                }
                if (prcsTypenos.size() > 0) {
                    PrcssType.setSelection(prcsTypeNodummy);
                    Log.d("called", "typeno" + prcsTypeNodummy);
                }

                PrcssType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        prcsTypeNo = prcsTypenos.get(position);
                        String items = parent.getItemAtPosition(position).toString();
                        Log.d("Itemssss", items);
                        // The selected position, not the code from prcsTypenos, decides value3:
                        // position 0 gives "1", position 1 gives "2".
                        if (position == 0) {
                            value3 = "1";
                        } else if (position == 1) {
                            value3 = "2";
                        }
                        Toast.makeText(parent.getContext(), "Selected: " + items,
                                Toast.LENGTH_LONG).show();
                        Log.d("clause", prcsTypeNo);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                PrcssType.setEnabled(false);
                ArrayAdapter<String> holTypeArray = new ArrayAdapter<String>(HolidayAdjustmentApprove_Activity.this, R.layout.spinner_item, hldyTypenames);
                holTypeArray.setDropDownViewResource(R.layout.spinner_dropdownitem);
                VacnType.setAdapter(holTypeArray);
                // If no code matches holidayNo, position 3 is selected, or 0 for a shorter list.
                int vacTypeNodummy = hldyTypenos.size() > 3 ? 3 : 0;
                for (int i = 0; i < hldyTypenos.size(); i++) {
                    if (hldyTypenos.get(i).equals(holidayNo)) {
                        vacTypeNodummy = i;
                    }
                }
                if (hldyTypenos.size() > 0) {
                    VacnType.setSelection(vacTypeNodummy);
                    Log.d("called", "typeno" + vacTypeNodummy);
                }
                VacnType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // hldyTypeNo must be set before the balance task starts, because
                        // getHolidayBalance builds its URL from it.
                        hldyTypeNo = hldyTypenos.get(i);
                        Log.d("HolidayTypeNo", hldyTypeNo);
                        // On a refresh, vacatintypFlag is already true, so the initial callback
                        // after the rebuild also starts a balance reload.
                        if (vacatintypFlag) {
                            HolidayUpdateBalances holidayUpdateBalances = new HolidayUpdateBalances();
                            holidayUpdateBalances.execute();
                        } else {
                            vacatintypFlag = true;
                        }
                        Log.d("clause", hldyTypeNo);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                VacnType.setEnabled(false);
            } else if (ErrNo == 1) {
                showMessage(getResources().getString(R.string.msg_err_nodocno));
            } else if (ErrNo == 2) {
                showMessage(getResources().getString(R.string.msg_err_notypes));
            } else if (ErrNo == 3) {
                showMessage(getResources().getString(R.string.msg_err_nosysdate));
            } else if (ErrNo == 4) {
                showMessage(getResources().getString(R.string.msg_err_nocurrency));
            } else if (ErrNo == 5) {
                showMessage(getResources().getString(R.string.msg_err_noempdtls));
            } else if (ErrNo == 6) {
                showMessage(getResources().getString(R.string.msg_err_noArticle));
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
