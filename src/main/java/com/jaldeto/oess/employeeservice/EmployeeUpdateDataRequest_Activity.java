/*
 * Lets the signed-in employee file a request to change one item of their own data, and sends it to
 * a web service. onCreate fills the name, number and date from GlobalVar and starts GetEmpDocNo to
 * fetch a new document number. Picking a data type in the spinner starts GetCurrentData, which
 * shows the value now on record. Save checks the form and runs InsertEmployeeUpdateData, which
 * posts one JSON record and closes the screen on success. The three tasks share the activity's
 * ErrNo, ErrMsg, datatype and current_data_no fields: each background method presets ErrNo to
 * 1001, and onPostExecute turns the final code into a screen update or a toast.
 */
package com.jaldeto.oess.employeeservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.gen.Utilities;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeUpdateDataRequest_Activity extends BaseActivity {
    /**
     * Views of the request form; eddatatype is hidden in onCreate because sp_datatype is used to
     * choose the data type instead.
     */
    EditText eddocno, eddocdate, ed_empno, ed_empname, eddatatype,
            edcurrentdata, ednewvalue, edreason;
    /**
     * datatype holds the code of the chosen spinner entry and is "" until one is picked;
     * current_data_no is filled by GetCurrentData from the reply's CodeNo and sent on save as
     * CRNT_DATA_NO.
     */
    String ErrMsg, edocno = "", datatype = "", current_data_no = "";
    /**
     * Result code written by whichever task ran last: 0 success, 1 no current data, 10 JSON parse
     * failure, 50 or 100 server error, 1001 any other exception (also the preset value), 1002 no
     * connection.
     */
    int ErrNo;
    Context context;
    GlobalVar globalVar;
    /**
     * Parallel lists: spinner position i shows modelName[i] and selects the code modelno[i], so
     * both lists must keep the same length and order.
     */
    ArrayList<String> modelno, modelName;
    Spinner sp_datatype;
    LinearLayout ll_datatype;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_dataedit_approve);
        eddocno = (EditText) findViewById(R.id.ed_docno);
        eddocdate = (EditText) findViewById(R.id.ed_docdate);
        ed_empno = (EditText) findViewById(R.id.ed_empno);
        ed_empname = (EditText) findViewById(R.id.ed_empname);
        eddatatype = (EditText) findViewById(R.id.ed_typeno);
        edcurrentdata = (EditText) findViewById(R.id.ed_currentData);
        ednewvalue = (EditText) findViewById(R.id.ed_newvalue);
        edreason = (EditText) findViewById(R.id.ed_desp);
        sp_datatype = (Spinner) findViewById(R.id.sp_eda_datatype);
        ll_datatype = (LinearLayout) findViewById(R.id.ll_ala_datatype);
        // Show the current-data box and the spinner row, and hide the typed data-type field that
        // this layout also contains.
        edcurrentdata.setVisibility(View.VISIBLE);
        ll_datatype.setVisibility(View.VISIBLE);
        eddatatype.setVisibility(View.GONE);
        globalVar = new GlobalVar(this);
        modelno = new ArrayList<String>();
        modelName = new ArrayList<String>();
        // Position 0 pairs the empty code with the "select data type" prompt; selecting it
        // disables and clears the new-value field.
        modelno.add("");
        modelno.add("2");
        modelno.add("4");
        modelno.add("13");
        modelno.add("100");
        modelno.add("101");
        modelno.add("200");
        modelName.add(getString(R.string.selectdatatype));
        modelName.add(getString(R.string.sp_major));
        modelName.add(getString(R.string.gd_header_qualification));
        modelName.add(getString(R.string.sp_socialType));
        modelName.add(getString(R.string.tv_birthdate));
        modelName.add(getString(R.string.C_BirthPlace));
        modelName.add(getString(R.string.sp_other));
        // The adapter is bound to modelName only; codes are looked up by position in modelno when
        // an item is selected.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, modelName);
        adapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
        sp_datatype.setAdapter(adapter);
        sp_datatype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // For example, position 3 sets datatype to "13" and starts GetCurrentData("13").
                // Position 6 sets "200" and shows "NA" without calling the server. Position 0 sets
                // "" and locks the new-value field.
                Log.d("ModelNumber", "" + modelno.get(position));
                datatype = "" + modelno.get(position);
                current_data_no = "";
                if (!modelno.get(position).equals("")) {
                    if (!modelno.get(position).equals("200")) {
                        edcurrentdata.setText("");
                        GetCurrentData getUserLeavedatatask = new GetCurrentData();
                        getUserLeavedatatask.execute(modelno.get(position));
                    } else {
                        edcurrentdata.setText("NA");
                    }
                    ednewvalue.setEnabled(true);
                } else {
                    ednewvalue.setEnabled(false);
                    ednewvalue.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Name, number and date are display-only here; the save path reads the employee number and
        // date from GlobalVar again, not from these fields.
        ed_empname.setText(globalVar.getUserName(""));
        ed_empno.setText(globalVar.getEmpno(""));
        eddocdate.setText(globalVar.getCurrentDate());
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.title_emp_up_request);

        // The document number comes from the server; it is shown in eddocno and later read back
        // from that field on save.
        GetEmpDocNo docno = new GetEmpDocNo();
        docno.execute();
    }

    /**
     * Replaces the locale in the shared resource configuration, so strings loaded afterwards use
     * the language lang.
     */
    public void setLocale(String lang) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    public void showMessage(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.optionsave, menu);
        return true;
    }

    /**
     * Home goes back, refresh fetches a fresh document number, and save checks the form before any
     * network call.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                break;
            }
            case R.id.refresh: {
                GetEmpDocNo docno = new GetEmpDocNo();
                docno.execute();
                break;
            }
            case R.id.save: {
                // These locals feed only the debug log below; InsertEmployeeUpdateData reads the
                // same values again in its own onPreExecute.
                String idocno = eddocno.getText().toString();
                String idocdate = globalVar.getCurrentDate();
                String iempdatatype = datatype;
                String idocdesc = edreason.getText().toString();
                String iempno = globalVar.getEmpno("");
                String idatetime = globalVar.getCurrentDateTime();
                String icurrentdate = edcurrentdata.getText().toString();
                String inewdata = ednewvalue.getText().toString();
                String iuserid = globalVar.getUserId("");
                String ibrno = globalVar.getBrnach("");
                String ibryear = globalVar.getYear("");
                String ibrunit = globalVar.getAccountantUnit("");

                // An empty new value while the field is disabled means no data type has been
                // picked yet, so the error asks for a type instead of a value.
                if (inewdata.length() == 0) {
                    if (ednewvalue.isEnabled()) {
                        ednewvalue.setError("Enter Value");
                    } else {
                        ednewvalue.setFocusable(true);
                        ednewvalue.requestFocus();
                        ednewvalue.setError("Please Select datatype");
                    }
                } else {
                    // Clears an earlier error once a value exists, so only the missing reason is
                    // flagged.
                    if (ednewvalue.getText().toString().length() > 0)
                        ednewvalue.setError(null);

                    // The request is sent only when both the new value and the reason are
                    // non-empty; datatype is not checked here because a non-empty value is
                    // possible only after a type is chosen.
                    if (edreason.getText().toString().length() == 0) {
                        edreason.requestFocus();
                        edreason.setError(getResources().getString(
                                R.string.msg_Enter_Desc));
                    } else {
                        Log.d("values", idocno + "/ " + idocdate
                                + "/ " + idatetime + "/ " + iempdatatype
                                + "/ " + idocdesc + "/ " + iempno + "/ "
                                + icurrentdate + "/ " + inewdata + "/ "
                                + iuserid + "/ " + ibrno + "/ " + ibryear
                                + "/ " + ibrunit);
                        InsertEmployeeUpdateData insertEmployeeUpdateData = new InsertEmployeeUpdateData();
                        insertEmployeeUpdateData.execute();
                    }
                }
                break;
            }

        }
        // Every item, including the ones handled above, is passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Utilities.onBackPressed(this);
    }

    /**
     * Loads the next document number behind a modal wait dialog that the user cannot cancel; its
     * own edocno hides the activity field of the same name.
     */
    class GetEmpDocNo extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        String edocno = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(EmployeeUpdateDataRequest_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // A JSON failure becomes code 10 and any other exception becomes 1001 with its
            // message, so onPostExecute always has a code to act on.
            try {
                getEmpDocNO();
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

        /**
         * Builds the service URL from WsPublicVar and reads the reply synchronously on the
         * background thread; the string "NoConnect" from ServiceHandler signals no network.
         */
        private void getEmpDocNO() throws JSONException, Exception {
            ErrNo = 1001;
            ErrMsg = "";
            String MethodsUrl;
            WsPublicVar wsPublicVar = new WsPublicVar(EmployeeUpdateDataRequest_Activity.this);
            MethodsUrl = wsPublicVar.updateempDocNo();
            Log.d("MethodsUrl", MethodsUrl);
            ServiceHandler sh = new ServiceHandler(EmployeeUpdateDataRequest_Activity.this);
            String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONArray jsonArray = jsonObj.getJSONArray("Employee_Dtls");
                // If Employee_Dtls has several entries, the last DOC_NO wins; an empty array
                // leaves edocno as "".
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject c = jsonArray.getJSONObject(i);
                    edocno = c.getString("DOC_NO");
                }
                JSONObject ResulTobj = jsonObj.getJSONObject("Result");
                // The server's err_no replaces the 1001 preset only when the reply parsed this
                // far; a missing key throws and is caught in doInBackground.
                ErrNo = Integer.parseInt(ResulTobj.getString("err_no").toString());
            } else if ("NoConnect".equals(jsonStr)) {
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        }

        /**
         * Only code 0 writes the number into eddocno; every other code leaves the field unchanged,
         * and codes outside those listed show no message.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            if (ErrNo == 0) {
                eddocno.setText(edocno);
            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(
                        R.string.msg_Error_Connection));
            }
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Fetches the stored value for the data type code passed as the first execute argument and
     * shows it in edcurrentdata.
     */
    class GetCurrentData extends AsyncTask<String, Void, Void> {
        ProgressDialog progressDialog;
        String currentData = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(EmployeeUpdateDataRequest_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... strings) {

            try {
                // strings[0] is the code chosen in the spinner.
                getCurrentData(strings[0]);
            } catch (JSONException je) {
                je.printStackTrace();
                ErrNo = 10;
                ErrMsg = "Exception\n" + je.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception\n" + e.getMessage();
            }
            Log.d("stringparams", strings[0]);
            return null;
        }

        /**
         * The URL carries the employee number, the language flag and the code, so the reply text
         * depends on the user's language setting.
         */
        private void getCurrentData(String modelNumber) throws JSONException, Exception {
            ErrNo = 1001;
            ErrMsg = "";
            String MethodsUrl;
            WsPublicVar wsPublicVar = new WsPublicVar(EmployeeUpdateDataRequest_Activity.this);
            MethodsUrl = wsPublicVar.employeeUpdateData(globalVar.getEmpno(""), globalVar.getLangFlag(""), modelNumber);
            Log.d("MethodsUrl", MethodsUrl);
            ServiceHandler sh = new ServiceHandler(EmployeeUpdateDataRequest_Activity.this);
            String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // CodeNo is written to the activity field and not to a task local, so the next
                // save sends it even after the screen changes.
                current_data_no = jsonObj.getString("CodeNo");
                // This branch reads the activity's datatype, not modelNumber. For 100 and 200 only
                // the text is shown; otherwise the code is prefixed, so CodeNo "7" and details "X"
                // display as "7-X".
                if (datatype.equals("100") || datatype.equals("200")) {
                    currentData = jsonObj.getString("Employee_Dtls");
                } else {
                    currentData = current_data_no + "-" + jsonObj.getString("Employee_Dtls");
                }
                JSONObject ResulTobj = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(ResulTobj.getString("err_no").toString());
            } else if (jsonStr.equals("NoConnect")) {
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        }

        /**
         * An empty reply text or err_no 1 both display "NA", so the current-data box is never left
         * blank after a reply is received.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            if (ErrNo == 0) {
                if (currentData.equals("")) {
                    edcurrentdata.setText("NA");
                } else {
                    edcurrentdata.setText(currentData);
                }
            } else if (ErrNo == 1) {
                edcurrentdata.setText("NA");
            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(
                        R.string.msg_Error_Connection));
            }
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Sends the change request; each field is copied here so that the background thread never
     * reads the views.
     */
    class InsertEmployeeUpdateData extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        String idocno = "";
        String idocdate = "";
        String iempdatatype = " ";
        String idocdesc = "";
        String iempno = "";
        String idatetime = "";
        String icurrentdate = "";
        String inewdata = "";
        String iuserid = "";
        String ibrno = "";
        String ibryear = "";
        String ibrunit = "";
        String Yr_No = "";
        String Prd_No = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(EmployeeUpdateDataRequest_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();

            // Fields are read on the UI thread in onPreExecute, before doInBackground starts, so
            // later edits to the form do not change this request.
            idocno = eddocno.getText().toString();
            idocdate = globalVar.getCurrentDate();
            iempdatatype = datatype;
            idocdesc = edreason.getText().toString();
            iempno = globalVar.getEmpno("");
            idatetime = globalVar.getCurrentDateTime();
            icurrentdate = edcurrentdata.getText().toString();
            inewdata = ednewvalue.getText().toString();
            iuserid = globalVar.getUserId("");
            ibrno = globalVar.getBrnach("");
            ibryear = globalVar.getYear("");
            ibrunit = globalVar.getAccountantUnit("");
            // Splits the current date-time on "-": a value "A-B-C" gives Yr_No "A" and Prd_No "B".
            // The value must contain at least one hyphen.
            String new_day = idatetime;
            String[] newVal = new_day.split("-");
            Yr_No = newVal[0];
            Prd_No = newVal[1];
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Unlike the other tasks, the message is stored without an "Exception" prefix and no
            // stack trace is printed.
            try {
                aprvEmpUpdtData();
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
         * Builds {"EmployeeDtls":[{...}]} with one object holding the document, employee, old and
         * new values, user, branch and period fields, then posts it as a string.
         */
        private void aprvEmpUpdtData() throws JSONException, Exception {
            ErrNo = 1001;
            ErrMsg = "";
            String MethodsUrl;
            WsPublicVar wsPublicVar = new WsPublicVar(EmployeeUpdateDataRequest_Activity.this);
            JSONObject postPaylload = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject postParameter = new JSONObject();
            postPaylload.put("DOC_NO", idocno);
            postPaylload.put("DOC_DATE", idocdate);
            postPaylload.put("EMP_DATATYPE", iempdatatype);
            postPaylload.put("DOC_DESC", idocdesc);
            postPaylload.put("EMP_NO", iempno);
            postPaylload.put("DATE_TIME", idatetime);
            postPaylload.put("CURR_DATA", icurrentdate);
            postPaylload.put("NEW_DATA", inewdata);
            postPaylload.put("USERID", iuserid);
            postPaylload.put("BR_NO", ibrno);
            postPaylload.put("BR_YEAR", ibryear);
            postPaylload.put("BR_UNIT", ibrunit);
            postPaylload.put("PRD_NO", Prd_No);
            postPaylload.put("YR_NO", Yr_No);
            // current_data_no is whatever the last GetCurrentData reply set, or "" if none has
            // finished for the chosen type.
            postPaylload.put("CRNT_DATA_NO", current_data_no);
            jsonArray.put(postPaylload);
            postParameter.put("EmployeeDtls", jsonArray);
            Log.d("postPaylload", postParameter.toString());
            MethodsUrl = wsPublicVar.insertEmployeeData();
            Log.d("MethodUrl", MethodsUrl);
            ServiceHandler sh = new ServiceHandler(EmployeeUpdateDataRequest_Activity.this);
            // The POST reply is expected to contain a Result object whose err_no decides success.
            String jsonStr = sh.makeServicePostCall(MethodsUrl,
                    2, postParameter.toString());
            Log.d("jsonStr", jsonStr);
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObjincome = new JSONObject(jsonStr);
                JSONObject ResulTobj = jsonObjincome.getJSONObject("Result");
                ErrNo = Integer.parseInt(ResulTobj.getString("err_no").toString());
                Log.d("Number", "" + ErrNo);
            } else if (jsonStr.equals("NoConnect")) {
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        }

        /**
         * On success, update is set to true in the "UpdateMyRequest" preferences for code that
         * reads that file, a confirmation is shown and the activity finishes. Any error keeps the
         * form open so the user can save again.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            if (ErrNo == 0) {
                SharedPreferences sharedPreferences = getSharedPreferences("UpdateMyRequest", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("update", true);
                // commit writes synchronously, so the flag is stored before finish closes the
                // screen.
                editor.commit();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_inserted_successfully), Toast.LENGTH_SHORT).show();
                finish();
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
