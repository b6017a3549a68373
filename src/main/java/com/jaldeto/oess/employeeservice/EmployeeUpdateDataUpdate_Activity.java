/*
 * Shows one employee data-change request, identified by the DocSrl intent extra. While the
 * approved extra is "0" the employee can edit, resubmit or delete it; otherwise the screen only
 * shows and refreshes it. onCreate builds a data-type spinner and starts GetEmpDetails, which
 * loads the record and then wires the spinner so later choices run GetCurrentData. The menu
 * actions run UpdateEmployeeUpdateData or DeleteMiscellaneousData, which post JSON and close the
 * screen on success. All four tasks report through the shared ErrNo and ErrMsg fields:
 * doInBackground writes them and onPostExecute reads them to pick a message.
 */
package com.jaldeto.oess.employeeservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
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

public class EmployeeUpdateDataUpdate_Activity extends BaseActivity {

    Context context;
    GlobalVar globalVar;


    /**
     * Result of the most recent background task. Each loader sets ErrNo from the server's err_no,
     * to 1002 when no response arrives, to 10 on a JSONException and to 1001 on any other
     * exception. onPostExecute reads it on the UI thread to choose the message.
     */
    String ErrMsg;
    int ErrNo;
    EditText eddocno, eddocdate, ed_empno, ed_empname, edreason, eddatatype, edcurrentdata, ednewvalue;

    /**
     * Parallel lists backing the data-type spinner: modelName holds the labels shown and modelno
     * holds the code at the same index, so index 0 pairs the prompt label with an empty code.
     */
    ArrayList<String> modelno, modelName;
    Spinner sp_datatype;
    /**
     * datatype is the code of the spinner entry now chosen and is sent as EMP_DATATYPE, and docSrl
     * identifies the request being shown. current_data_no starts as the loaded record's current-data code,
     * is cleared when another type is picked and is replaced by the CodeNo returned from GetCurrentData.
     */
    String edocno = "", datatype = "", docSrl = "", current_data_no = "";
    LinearLayout ll_datatype;
    /**
     * Comes from the approved intent extra; "0" keeps the request editable, while "1" or "2" show
     * it read-only with only a refresh action.
     */
    String approvedflag = "0";
    /**
     * Stays false until the spinner's first selection callback, so the automatic callback after
     * the loaded type is selected does not start a fetch; once set it is never cleared.
     */
    boolean updateFlag = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_dataedit_approve);

        // Both extras are expected to be present, since approvedflag is dereferenced by equals
        // below and in the menu code.
        docSrl = getIntent().getStringExtra("DocSrl");
        approvedflag = getIntent().getStringExtra("approved");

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


        // The spinner row and current-data field are shown while the raw type field is hidden;
        // eddatatype still receives CRNT_DATA_NO after loading.
        edcurrentdata.setVisibility(View.VISIBLE);
        ll_datatype.setVisibility(View.VISIBLE);
        eddatatype.setVisibility(View.GONE);

        globalVar = new GlobalVar(EmployeeUpdateDataUpdate_Activity.this);
        modelno = new ArrayList<>();
        modelName = new ArrayList<>();
        // Codes and labels are added in matching order. A type code sent back by the server is
        // looked up in modelno to find the spinner position, so both lists must keep the same
        // length and order.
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

        ArrayAdapter<String> adapter = new ArrayAdapter<>(EmployeeUpdateDataUpdate_Activity.this, R.layout.spinner_item, modelName);
        adapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
        sp_datatype.setAdapter(adapter);

        // Provisional values from GlobalVar; GetEmpDetails overwrites these fields when it
        // succeeds.
        ed_empname.setText(globalVar.getUserName(""));
        ed_empno.setText(globalVar.getEmpno(""));
        eddocdate.setText(globalVar.getCurrentDate());

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.title_emp_up_update);

        if (approvedflag.equals("0")) {

            getSupportActionBar().setTitle(R.string.title_emp_up_update);
        } else {
            getSupportActionBar().setTitle(R.string.title_emp_up_update);
        }


        // For a request that is no longer editable, the spinner is disabled. Removing the key
        // listeners keeps the reason and new value fields from taking input while they still show
        // their text.
        if (!approvedflag.equals("0")) {

            sp_datatype.setEnabled(false);
            edreason.setFocusable(false);
            edreason.setCursorVisible(false);
            edreason.setKeyListener(null);
            ednewvalue.setFocusable(false);
            ednewvalue.setCursorVisible(false);
            ednewvalue.setKeyListener(null);

        }

        // Loads the request. The spinner listener is only attached after this succeeds, so a
        // data-type change cannot fetch current data before the record is shown.
        GetEmpDetails getEmpDetails = new GetEmpDetails();
        getEmpDetails.execute();

    }

    //changing locale functionality
    public void setLocale(String lang) {

        // Replaces the locale in the resources configuration so strings looked up afterwards use
        // lang; views already inflated keep the text they have.
        Resources res = getResources();
        // Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Chooses the menu from approvedflag: "0" inflates updatemenu and "1" or "2" inflates
        // refresh_menu. Any other value returns false, so no menu is shown.
        boolean b = false;

        if (approvedflag.equals("0")) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.updatemenu, menu);

            b = true;
        } else if (approvedflag.equals("1") || approvedflag.equals("2")) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.refresh_menu, menu);
            b = true;

        }
        return b;
    }

    public void showMessage(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.update:

                // These locals are only logged. UpdateEmployeeUpdateData reads the same fields
                // again in its onPreExecute, so the payload holds whatever the fields contain when
                // the task starts.
                final String idocno = eddocno.getText().toString();

                final String idocdate = globalVar.getCurrentDate();
                final String iempdatatype = datatype;
                final String idocdesc = edreason.getText().toString();
                final String iempno = globalVar.getEmpno("");
                final String idatetime = globalVar.getCurrentDateTime();
                final String icurrentdate = edcurrentdata.getText().toString();
                final String inewdata = ednewvalue.getText().toString();
                final String iuserid = globalVar.getUserId("");
                final String ibrno = globalVar.getBrnach("");
                final String ibryear = globalVar.getYear("");
                final String ibrunit = globalVar.getAccountantUnit("");

                // An empty new value is reported first, with a different hint when the field is
                // disabled because no data type is chosen. Only then is an empty reason reported,
                // and the request is sent only when both are filled.
                if (inewdata.length() == 0) {
                    if (ednewvalue.isEnabled()) {
                        ednewvalue.setError("Enter Value");
                    } else {
                        ednewvalue.setFocusable(true);
                        ednewvalue.setError("Please Select datatype");
                    }
                 } else if (idocdesc.length() == 0) {

                    edreason.setError(getResources().getString(R.string.msg_Enter_Desc));

                }else{

                    Log.d("values", idocno + "/ " + idocdate + "/ " + idatetime + "/ " + iempdatatype + "/ " + idocdesc + "/ " + iempno + "/ " + icurrentdate + "/ " + inewdata + "/ " + iuserid + "/ " + ibrno + "/ " + ibryear + "/ " + ibrunit);

                    UpdateEmployeeUpdateData updateEmployeeUpdateData = new UpdateEmployeeUpdateData();
                    updateEmployeeUpdateData.execute();
                }
                break;
            // Reloads the record. Because updateFlag is already true, any selection callback
            // caused by the reload starts GetCurrentData instead of only recording the type.
            case R.id.refresh:

                GetEmpDetails getEmpDetails = new GetEmpDetails();
                getEmpDetails.execute();
                break;

            case R.id.delete:

                // Deletion is confirmed first: only the positive button starts
                // DeleteMiscellaneousData, and the negative button just closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(EmployeeUpdateDataUpdate_Activity.this);
                builder.setMessage(getString(R.string.msg_deleted));
                builder.setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        DeleteMiscellaneousData deleteMiscellaneousData = new DeleteMiscellaneousData();
                        deleteMiscellaneousData.execute();

                    }
                });

                builder.setNegativeButton(getString(R.string.btn_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builder.show();


                break;

        }
        // Every branch, handled or not, falls through to the superclass, whose return value is
        // passed back.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back navigation, including the Up button above, goes to Utilities.onBackPressed; super
        // is not called, so the default finish does not run here.
        Utilities.onBackPressed(this);
    }

    /**
     * Posts the edited request as JSON and closes the screen on success. Form values are captured
     * in onPreExecute on the UI thread because doInBackground runs on a worker thread and does not
     * touch views.
     */
    class UpdateEmployeeUpdateData extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;

        /**
         * Snapshots of the form and session values taken in onPreExecute, so edits made during the
         * call do not change the payload.
         */
        String idocno = "", idocdate = "", iempdatatype = " ", idocdesc = "", iempno = "", idatetime = "", icurrentdate = "", inewdata = "", iuserid = "", ibrno = "", ibryear = "", ibrunit = "";
        String Yr_No = "", Prd_No = "";
        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(EmployeeUpdateDataUpdate_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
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
            // Yr_No and Prd_No are the first two hyphen-separated parts of the current date-time
            // string, so a value shaped A-B-C gives A and B. A string without a hyphen makes
            // newVal[1] throw here on the UI thread.
            String[] newVal = idatetime.split("-");
            Yr_No = newVal[0];
            Prd_No = newVal[1];
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Exceptions become codes instead of being rethrown: 10 with the JSON message, or 1001
            // with the exception message.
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

        private void aprvEmpUpdtData() throws JSONException, Exception {
            // ErrNo starts at 1001, so any path that never parses a response keeps the generic
            // code; a parsed response replaces it with err_no.
            ErrNo = 1001;
            ErrMsg = "";

            WsPublicVar wsPublicVar = new WsPublicVar(EmployeeUpdateDataUpdate_Activity.this);

            JSONObject insertJson = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject connectionPara = new JSONObject();

            // The payload is one object in the array under EmployeeDtls. The chosen type code goes
            // into both EMP_DATATYPE and EMP_DATA_TYP, and CRNT_DATA_NO carries the code from the
            // loaded record or from the latest GetCurrentData call.
            insertJson.put("DOC_NO", idocno);
            insertJson.put("DOC_DATE", idocdate);
            insertJson.put("EMP_DATATYPE", iempdatatype);
            insertJson.put("DOC_DESC", idocdesc);
            insertJson.put("EMP_NO", iempno);
            insertJson.put("DATE_TIME", idatetime);
            insertJson.put("CURR_DATA", icurrentdate);
            insertJson.put("NEW_DATA", inewdata);
            insertJson.put("USERID", iuserid);
            insertJson.put("BR_NO", ibrno);
            insertJson.put("BR_YEAR", ibryear);
            insertJson.put("BR_UNIT", ibrunit);
            insertJson.put("PRD_NO", Prd_No);
            insertJson.put("YR_NO", Yr_No);
            insertJson.put("CRNT_DATA_NO", current_data_no);
            insertJson.put("DOC_SRL", docSrl);
            insertJson.put("EMP_DATA_TYP",iempdatatype);

            jsonArray.put(insertJson);

            connectionPara.put("EmployeeDtls", jsonArray);

            Log.d("postPaylload", connectionPara.toString());

            String MethodsUrl = wsPublicVar.updateEmployeeDataRecord();

            Log.d("MethodUrl",MethodsUrl);

            // Calling Post method...
            ServiceHandler sh = new ServiceHandler(EmployeeUpdateDataUpdate_Activity.this);
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionPara.toString());

            Log.d("jsonStr", String.valueOf(jsonStr));

            // A null result and the NoConnect marker both map to 1002, the connection error.
            // Otherwise the body needs a Result object whose err_no parses as an integer: a
            // missing key ends as 10 and a non-numeric value, a NumberFormatException, ends as
            // 1001.
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {

                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONObject Result = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(Result.getString("err_no").toString());

                Log.d("Number", "" + ErrNo);
            } else if ("NoConnect".equals(jsonStr)) {
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");

            }


        }

        protected void onPostExecute(Void result) {

            progressDialog.dismiss();

            // On success the boolean update in the private UpdateMyRequest preferences is set and
            // committed synchronously before the screen closes.
            if (ErrNo == 0) {


                SharedPreferences pref = getSharedPreferences("UpdateMyRequest", MODE_PRIVATE);

                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("update", true);
                editor.commit();


                Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_updated_successfully), Toast.LENGTH_SHORT).show();
                finish();

            } else {

                // 1001 shows the captured exception text, 50, 100 and 10 share the server error
                // message, and 1002 shows the connection message. Any other nonzero code dismisses
                // the dialog with no message and leaves the screen open.
                if (ErrNo == 1001) {
                    showMessage(ErrMsg);
                } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                    showMessage(getResources().getString(R.string.msg_Error_Server));
                } else if (ErrNo == 1002) {
                    showMessage(getResources().getString(R.string.msg_Error_Connection));
                }

            }
            super.onPostExecute(result);
        }


    }

    /**
     * Fetches the request identified by docSrl and, on success, fills the form and attaches the
     * spinner listener; it runs from onCreate and from the refresh action.
     */
    class GetEmpDetails extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        /**
         * Values parsed on the background thread and applied to views in onPostExecute; DataType
         * holds EMP_DATA_TYP and decides the spinner entry.
         */
        String edocno = "", edocDate = "", empoNo = "", empName = "", edocDesc = "", eDataType = "", currentData = "", newdata = "",DataType="";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(EmployeeUpdateDataUpdate_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();

            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                getEmployeDetails();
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

        private void getEmployeDetails() throws JSONException, Exception {

            ErrNo = 1001;
            ErrMsg = "";

            WsPublicVar wsPublicVar = new WsPublicVar(EmployeeUpdateDataUpdate_Activity.this);
            String MethodsUrl = wsPublicVar.updateempDetails(globalVar.getEmpno(""), globalVar.getLangFlag(""),docSrl);
            Log.d("MethodsUrl", MethodsUrl);

            // Calling Get method...
            ServiceHandler sh = new ServiceHandler(EmployeeUpdateDataUpdate_Activity.this);
            // The GET URL is built from the logged-in employee number, the language flag and
            // docSrl.
            String jsonStr = sh.makeServiceCall(MethodsUrl, 1);

            if (jsonStr != null && !jsonStr.equals("NoConnect")) {

                JSONObject jsonObj = new JSONObject(jsonStr);

                JSONArray jsonArray = jsonObj.getJSONArray("Employee_Dtls");

                // Each element overwrites the same fields, so with several elements the last one
                // is shown, and an empty array leaves the empty defaults. DOC_NO, DOC_DATE and
                // EMP_NO use getString and throw if absent, while optString yields an empty string
                // for the rest.
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    edocno = jsonObject.getString("DOC_NO");
                    edocDate = jsonObject.getString("DOC_DATE");
                    empoNo = jsonObject.getString("EMP_NO");
                    empName = jsonObject.optString("EMP_NM");
                    edocDesc = jsonObject.optString("DOC_DSC");
                    eDataType = jsonObject.optString("CRNT_DATA_NO");
                    DataType = jsonObject.optString("EMP_DATA_TYP");
                    currentData = jsonObject.optString("CRNT_DATA");
                    newdata = jsonObject.optString("NEW_DATA");
                }
                // Result is read after the array, so a response missing Employee_Dtls throws
                // before err_no is seen and ends as code 10.
                JSONObject Result = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(Result.getString("err_no").toString());

            } else if ("NoConnect".equals(jsonStr)) {
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");

            }
        }

        protected void onPostExecute(Void result) {

            progressDialog.dismiss();
            if (ErrNo == 0) {

                eddocno.setText(edocno);
                eddocdate.setText(edocDate);
                ed_empno.setText(empoNo);
                ed_empname.setText(empName);
                eddatatype.setText(eDataType);
                edcurrentdata.setText(currentData);
                ednewvalue.setText(newdata);
                edreason.setText(edocDesc);

                // Read-only requests also disable the new value field and the spinner once data is
                // loaded.
                if (!approvedflag.equals("0")) {

                    eddatatype.setEnabled(false);
                    ednewvalue.setEnabled(false);
                    ednewvalue.setEnabled(false);
                    sp_datatype.setEnabled(false);
                }

                // Finds the spinner position of the loaded type: for DataType "13" the loop stops
                // at index 3, and a value not in modelno leaves 0, the prompt entry.
                int model_no = 0;
                for (int i = 0; i < modelno.size(); i++) {

                    if (modelno.get(i).equals(DataType)) {


                        model_no = i;
                        break;

                    }


                }

                // modelno always holds seven entries at this point, so the selection is always
                // applied.
                if (modelno.size() > 0) {
                    sp_datatype.setSelection(model_no);
                }
                // Attached after setSelection. The first callback only records datatype and sets
                // current_data_no to the loaded current-data code, leaving the loaded current value shown.
                // Later callbacks store the new code and clear current_data_no. A real code clears
                // the shown current value, fetches the new one and enables the new value field,
                // while the prompt entry disables and clears that field.
                sp_datatype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        Log.d("ModelNumber", "" + modelno.get(i));
                        if (updateFlag) {

                            datatype = "" + modelno.get(i);
                            current_data_no = "";
                            if (!modelno.get(i).equals("")) {

                                edcurrentdata.setText("");
                                GetCurrentData getCurrentData = new GetCurrentData();
                                getCurrentData.execute(modelno.get(i));
                                ednewvalue.setEnabled(true);
                            } else {
                                ednewvalue.setEnabled(false);
                                ednewvalue.setText("");
                            }

                        } else {

                            updateFlag = true;
                            datatype = "" + modelno.get(i);
                            current_data_no = eDataType;
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });


            } else {
                if (ErrNo == 1001) {
                    showMessage(ErrMsg);
                } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                    showMessage(getResources().getString(R.string.msg_Error_Server));
                } else if (ErrNo == 1002) {
                    showMessage(getResources().getString(R.string.msg_Error_Connection));
                }

            }
            super.onPostExecute(result);
        }
    }

    /**
     * Fetches the current value of the type code passed as the first parameter for the logged-in
     * employee and shows it in edcurrentdata.
     */
    class GetCurrentData extends AsyncTask<String, Void, Void> {
        ProgressDialog progressDialog;
        String currentData = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(EmployeeUpdateDataUpdate_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();

            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(String... strings) {

            try {
                // strings[0] is a code from modelno; the spinner listener only calls execute with
                // a nonempty code.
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

        private void getCurrentData(String param) throws JSONException, Exception {

            ErrNo = 1001;
            ErrMsg = "";

            WsPublicVar wsPublicVar = new WsPublicVar(EmployeeUpdateDataUpdate_Activity.this);
            // The URL combines the employee number, the language flag and the selected type code.
            String MethodsUrl = wsPublicVar.employeeUpdateData(globalVar.getEmpno(""), globalVar.getLangFlag(""), param);
            Log.d("MethodsUrl", MethodsUrl);

            // Calling Get method...
            ServiceHandler sh = new ServiceHandler(EmployeeUpdateDataUpdate_Activity.this);
            String jsonStr = sh.makeServiceCall(MethodsUrl, 1);

            if (jsonStr != null && !jsonStr.equals("NoConnect")) {

                JSONObject jsonObj = new JSONObject(jsonStr);

                // The returned CodeNo replaces current_data_no, so a later update sends the code
                // that belongs to the newly chosen type.
                current_data_no = jsonObj.getString("CodeNo");

                // datatype is set before execute, so it matches param here. For types 100 and 200
                // the details are shown as returned; for the others CodeNo is prefixed, so CodeNo
                // 7 with details X gives 7-X.
                if(datatype.equals("100") || datatype.equals("200")){

                    currentData =  jsonObj.getString("Employee_Dtls");

                }else {

                    currentData = current_data_no+"-"+jsonObj.getString("Employee_Dtls");

                }

                JSONObject Result = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(Result.getString("err_no").toString());

            } else if ("NoConnect".equals(jsonStr)) {
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");

            }
        }

        protected void onPostExecute(Void result) {

            progressDialog.dismiss();

            if (ErrNo == 0) {

                // An empty value shows NA. Only the 100 and 200 branch can yield one, since the
                // other branch always adds a hyphen.
                if (currentData.equals("")) {
                    edcurrentdata.setText("NA");
                } else {
                    edcurrentdata.setText(currentData);
                }

            } else {
                // A server err_no of 1 is treated as no current data and shows NA instead of an
                // error message.
                if (ErrNo == 1) {
                    edcurrentdata.setText("NA");
                } else if (ErrNo == 1001) {
                    showMessage(ErrMsg);
                } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                    showMessage(getResources().getString(R.string.msg_Error_Server));
                } else if (ErrNo == 1002) {
                    showMessage(getResources().getString(R.string.msg_Error_Connection));
                }
            }


            super.onPostExecute(result);
        }
    }

    /**
     * Deletes the request identified by docSrl after the user confirms. It then sets the same
     * preference flag as a successful update and closes the screen.
     */
    class DeleteMiscellaneousData extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(EmployeeUpdateDataUpdate_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                deleteMiscellaneousData();
            } catch (JSONException je) {
                ErrNo = 10;
                ErrMsg = je.getMessage();
            } catch (Exception e) {
                ErrNo = 1001;
                ErrMsg = e.getMessage();
            }
            return null;
        }

        private void deleteMiscellaneousData() throws JSONException, Exception {
            // As in the other tasks, the generic code is preset so an early exception still maps
            // to 1001.
            ErrNo = 1001;
            ErrMsg = "";

            WsPublicVar wsPublicVar = new WsPublicVar(EmployeeUpdateDataUpdate_Activity.this);

            JSONObject insertJson = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject connectionPara = new JSONObject();

            // Only DOC_SRL is sent, wrapped in an array under Employee_Dtls, which differs from
            // the EmployeeDtls key used for updates.
            insertJson.put("DOC_SRL", docSrl);
            jsonArray.put(insertJson);

            Log.d("Permissionpayload", jsonArray.toString());

            connectionPara.put("Employee_Dtls", jsonArray);

            Log.d("postPaylload", connectionPara.toString());

            String MethodsUrl = wsPublicVar.deleteEmployeeUpdateData();

            // Calling Post method...
            ServiceHandler sh = new ServiceHandler(EmployeeUpdateDataUpdate_Activity.this);
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionPara.toString());

            Log.d("jsonStr", String.valueOf(jsonStr));

            // Same response handling as the update: 1002 when nothing usable comes back, otherwise
            // err_no from Result.
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {

                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONObject Result = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(Result.getString("err_no").toString());

                Log.d("Number", "" + ErrNo);
            } else if ("NoConnect".equals(jsonStr)) {
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");

            }
        }

        protected void onPostExecute(Void result) {

            progressDialog.dismiss();

            // Success writes the update flag with a synchronous commit, shows the deleted message
            // and finishes; other codes map to messages as in the update task.
            if (ErrNo == 0) {


                SharedPreferences pref = getSharedPreferences("UpdateMyRequest", MODE_PRIVATE);

                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("update", true);
                editor.commit();


                Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_deleted_successfully), Toast.LENGTH_SHORT).show();
                finish();

            } else {

                if (ErrNo == 1001) {
                    showMessage(ErrMsg);
                } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                    showMessage(getResources().getString(R.string.msg_Error_Server));
                } else if (ErrNo == 1002) {
                    showMessage(getResources().getString(R.string.msg_Error_Connection));
                }

            }

            super.onPostExecute(result);
        }
    }

}
