/*
 * Shows every employee in a scrollable two-grid table: a fixed header row plus one data row per
 * employee, with each employee's values filled from a web-service response. onCreate sizes the 16
 * columns from the screen width and binds both grids. It then starts GetEmpDetails, whose
 * background step getDetails fetches and parses the JSON into getAllEmpDataDetails and records the
 * outcome in ErrNo and ErrMsg. Back on the UI thread, the task turns each record into a row in
 * columnData and rebinds the data grid, or shows a toast chosen by ErrNo. Tapping a row opens
 * EmployeeDetails_Activity with that row's employee number.
 */
package com.jaldeto.oess.employeeservice;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.grid.CustomGridData;
import com.jaldeto.oess.grid.CustomGridHeader;
import com.jaldeto.oess.model.AllEmpDataDetails;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeDataList_Activity extends BaseActivity {
    GlobalVar globalVar;
    // Define our grid views.
    GridView gridemployeedataheader, gridemployeedatadetails;
    LinearLayout gridforemployeedatadetails;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalVar = new GlobalVar(this);
        // The device language is handed to GlobalVar first; only the value that getlangValue("")
        // later returns decides the layout direction below.
        Defaultlang = Locale.getDefault().getLanguage();
        globalVar.getlangValue(Defaultlang);
        setContentView(R.layout.activity_empdatalist);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // show or hide the default home button
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.msg_title_empDetails);

        gridforemployeedatadetails = (LinearLayout) findViewById(R.id.gridforemployeedatadetails);
        // setLayoutDirection exists only from API 17, hence the version guard. Languages other
        // than "ar" and "en" keep the layout's default direction.
        if (Build.VERSION.SDK_INT > 16) {
            if (globalVar.getlangValue("").equals("ar")) {
                gridforemployeedatadetails.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else if (globalVar.getlangValue("").equals("en")) {
                gridforemployeedatadetails.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }

        // Both arrays must exist before the prepareGridColumnsWidth calls below, which write into
        // them. gridColumnCount is already 16 here because field initializers run before onCreate.
        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];

        // The order of these 16 labels must match the order of values added per row in
        // onPostExecute and the column indexes passed to prepareGridColumnsWidth; all three are
        // matched by position only.
        List<String> listColumns = new ArrayList<String>();
        listColumns.add(getString(R.string.gd_header_sno));
        listColumns.add(getString(R.string.C_EmpNo));
        listColumns.add(getString(R.string.C_EmpName));
        listColumns.add(getString(R.string.tv_foreignname));
        listColumns.add(getString(R.string.tv_gender));
        listColumns.add(getString(R.string.gd_header_qualification));
        listColumns.add(getString(R.string.gd_header_branch));
        listColumns.add(getString(R.string.gd_header_jobName));
        listColumns.add(getString(R.string.gd_header_hechyNo));
        listColumns.add(getString(R.string.tv_manager));
        listColumns.add(getString(R.string.tv_website));
        listColumns.add(getString(R.string.tv_email));
        listColumns.add(getString(R.string.tv_mobileno));
        listColumns.add(getString(R.string.tv_address));
        listColumns.add(getString(R.string.C_Nationality));
        listColumns.add(getString(R.string.tv_bloodtype));
        headerColumns.add(listColumns);

        // Get screen width & height.
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        //set Each Cell Width & Height
        col_HeightHeader = (height * 10) / 100;
        col_HeightData = (height * 10) / 100;

        //set grid columns width according to device display
        prepareGridColumnsWidth(0,(width * 45) / 100);
        prepareGridColumnsWidth(1,(width * 0) / 100);
        prepareGridColumnsWidth(2,(width * 45) / 100);
        prepareGridColumnsWidth(3,(width * 45) / 100);
        prepareGridColumnsWidth(4,(width * 45) / 100);
        prepareGridColumnsWidth(5,(width * 25) / 100);
        prepareGridColumnsWidth(6,(width * 45) / 100);
        prepareGridColumnsWidth(7,(width * 45) / 100);
        prepareGridColumnsWidth(8,(width * 45) / 100);
        prepareGridColumnsWidth(9,(width * 45) / 100);
        prepareGridColumnsWidth(10, (width * 45) / 100);
        prepareGridColumnsWidth(11, (width * 45) / 100);
        prepareGridColumnsWidth(12, (width * 45) / 100);
        prepareGridColumnsWidth(13, (width * 45) / 100);
        prepareGridColumnsWidth(14, (width * 45) / 100);
        prepareGridColumnsWidth(15, (width * 45) / 100);

        // Bind the grid view with id.
        gridemployeedataheader = (GridView) findViewById(R.id.gridemployeedataheader);
        gridemployeedatadetails = (GridView) findViewById(R.id.gridemployeedatadetails);

        // gridColumnWidth holds the sum of all columns only after every prepareGridColumnsWidth
        // call, so this must come after them. Each grid cell then spans the full table width,
        // making one cell per row.
        gridemployeedataheader.setColumnWidth(gridColumnWidth);
        gridemployeedataheader.setAdapter(new CustomGridHeader(this, headerColumns, headerCellsWidth, headerCellsIndex, col_HeightHeader));

        // Create a custom data adapter.
        customGridData = new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData);

        gridemployeedatadetails.setColumnWidth(gridColumnWidth);
        gridemployeedatadetails.setAdapter(customGridData);

        // The dialog must be built before execute(), because onPreExecute runs right away on this
        // thread and shows it.
        progressDialog = new ProgressDialog(EmployeeDataList_Activity.this);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.msg_please_wait));

        GetEmpDetails _GetEmpDetails = new GetEmpDetails();
        _GetEmpDetails.execute();

        gridemployeedatadetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent myIntent;
                // The adapter id is used as an index into getAllEmpDataDetails. This holds only
                // while columnData rows are added in the same order as that list, as onPostExecute
                // does.
                int idi = (int) id;
                String employee = getAllEmpDataDetails.get(idi).getEmp_no();
                myIntent = new Intent(EmployeeDataList_Activity.this, EmployeeDetails_Activity.class);
                myIntent.putExtra("employee", employee);
                EmployeeDataList_Activity.this.startActivity(myIntent);
            }
        });
    }
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            // The action-bar home button acts like the back key; the event is still passed on to
            // the superclass afterwards.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Changes the locale on the shared Resources configuration, so strings loaded after this call
     * come from that language's resources.
     */
    public void setLocale(String lang) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here stops the dialog from staying on screen after the activity leaves the
        // foreground. The task itself keeps running and dismisses it again when it finishes.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
    //Function Prepare Grid Columns Width
    private void prepareGridColumnsWidth(int Col,int ColWidth)
    {
        //set each cells width & index
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;

        //calculate total grid columns width
        gridColumnWidth += ColWidth;
    }
    /**
     * Display a Message
     */
    public void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    //estimate grid cells width
    int gridColumnWidth = 0;

    /**
     * headerColumns holds the single header row, and columnData holds one 16-value list per
     * employee; both are passed by reference to the grid adapters.
     */
    ArrayList<List<String>> headerColumns = new ArrayList<>();
    ArrayList<List<String>> columnData = new ArrayList<>();
    int[] headerCellsWidth;
    int[] headerCellsIndex;

    /**
     * Must equal the number of header labels, width calls and values per row, since the width and
     * index arrays are sized from it.
     */
    int gridColumnCount = 16;
    int col_HeightHeader = 40;//default value
    int col_HeightData = 40;//default value

    /**
     * Outcome code written by getDetails on the background thread and read in onPostExecute. 0
     * means success, 1001 means an error described by ErrMsg, and 1002 means no connection. The
     * server can also supply its own ErrorNo, such as 10, 50 or 100.
     */
    int ErrNo;
    String ErrMsg;
    String jsontransactionstring;
    String Defaultlang = "";
    ProgressDialog progressDialog;
    /**
     * Replaced with a new list at the start of each getDetails run; the click listener reads
     * whichever list is current.
     */
    ArrayList<AllEmpDataDetails> getAllEmpDataDetails = new ArrayList<>();
    CustomGridData customGridData;

    /**
     * Runs getDetails off the UI thread, then builds the rows on the UI thread. Results pass
     * through the activity fields rather than the returned string.
     */
    class GetEmpDetails extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            // The returned raw JSON is not read by onPostExecute; the parsed records and ErrNo are
            // what matter.
            String json = getDetails();
            return json;
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            // Rows are built only when every record parsed. Each row's value order mirrors the
            // header labels, and the third column joins the number and last name with " - ".
            if (ErrNo == 0) {
                for (int i = 0; i < getAllEmpDataDetails.size(); i++)
                {
                    ArrayList<String> vales = new ArrayList<>();
                    vales.add(getAllEmpDataDetails.get(i).getSRNO());
                    vales.add(getAllEmpDataDetails.get(i).getEmp_no());
                    vales.add(getAllEmpDataDetails.get(i).getEmp_no() + " - " + getAllEmpDataDetails.get(i).getEmp_l_nm());
                    vales.add(getAllEmpDataDetails.get(i).getEmp_f_nm());
                    vales.add(getAllEmpDataDetails.get(i).getGndr());
                    vales.add(getAllEmpDataDetails.get(i).getQualification());
                    vales.add(getAllEmpDataDetails.get(i).getBranch());
                    vales.add(getAllEmpDataDetails.get(i).getEmp_job_nm());
                    vales.add(getAllEmpDataDetails.get(i).getHRCHY_Nm());
                    vales.add(getAllEmpDataDetails.get(i).getEMP_NO_MNGR_Nm());
                    vales.add(getAllEmpDataDetails.get(i).getWebsite());
                    vales.add(getAllEmpDataDetails.get(i).geteMail());
                    vales.add(getAllEmpDataDetails.get(i).getMobile_no());
                    vales.add(getAllEmpDataDetails.get(i).getAddrs());
                    vales.add(getAllEmpDataDetails.get(i).getNationality());
                    vales.add(getAllEmpDataDetails.get(i).getBloodType());
                    // Rows are appended to whatever columnData already holds; nothing here clears
                    // it first.
                    columnData.add(vales);
                }
                // Create a custom data adapter.
                customGridData = new CustomGridData(EmployeeDataList_Activity.this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
                gridemployeedatadetails.setAdapter(customGridData);
                // Inform the change to adapter for show real data
                customGridData.notifyDataSetChanged();
            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            progressDialog.dismiss();
            super.onPostExecute(s);
        }
    }

    /**
     * Runs on the background thread. It starts with ErrNo 1001, so only a fully parsed response
     * reaches 0, and a null or "NoConnect" reply becomes 1002.
     */
    private String getDetails() {
        ErrNo = 1001;
        ErrMsg = "";
        WsPublicVar wsPublicVar = new WsPublicVar(this);
        String jsonStr = "";
        jsontransactionstring = "";
        getAllEmpDataDetails = new ArrayList<AllEmpDataDetails>();
        try {
            // The request URL is built from the stored employee number and language flag.
            String MethodsUrl = wsPublicVar.getEmpDetails(globalVar.getEmpno(""), globalVar.getLangFlag(""));
            ServiceHandler sh = new ServiceHandler(this);
            jsonStr = sh.makeServiceCall(MethodsUrl, 1);
            Log.d("getAllEmpDataDetails", MethodsUrl);
            // Both a null reply and the literal "NoConnect" fall through to ErrNo 1002; the two
            // else branches set the same code.
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                jsontransactionstring = jsonStr;
                // A reply without "Employees_List" throws JSONException here, which sends control
                // to the error-envelope parsing in the catch below.
                JSONArray jsonArray = jsonObj.getJSONArray("Employees_List");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Each field becomes "-" when the key is absent or JSON null, since isNull is
                    // true in both cases. A record with no fields still produces a row of dashes.
                    String SRNO = "-";
                    if (jsonObject.isNull("SRNO")) {
                        SRNO = "-";
                    } else {
                        SRNO = jsonObject.getString("SRNO");
                    }
                    String emp_no = "-";
                    if (jsonObject.isNull("emp_no")) {
                        emp_no = "-";
                    } else {
                        emp_no = jsonObject.getString("emp_no");
                    }
                    String emp_l_nm = "-";
                    if (jsonObject.isNull("emp_l_nm")) {
                        emp_l_nm = "-";
                    } else {
                        emp_l_nm = jsonObject.getString("emp_l_nm");
                    }
                    String emp_f_nm = "-";
                    if (jsonObject.isNull("emp_f_nm")) {
                        emp_f_nm = "-";
                    } else {
                        emp_f_nm = jsonObject.getString("emp_f_nm");
                    }
                    String gndr = "-";
                    if (jsonObject.isNull("gndr")) {
                        gndr = "-";
                    } else {
                        gndr = jsonObject.getString("gndr");
                    }
                    String qualification = "-";
                    if (jsonObject.isNull("qualification")) {
                        qualification = "-";
                    } else {
                        qualification = jsonObject.getString("qualification");
                    }
                    String branch = "-";
                    if (jsonObject.isNull("branch")) {
                        branch = "-";
                    } else {
                        branch = jsonObject.getString("branch");
                    }
                    String emp_job_nm = "-";
                    if (jsonObject.isNull("emp_job_nm")) {
                        emp_job_nm = "-";
                    } else {
                        emp_job_nm = jsonObject.getString("emp_job_nm");
                    }
                    String HRCHY_Nm = "-";
                    if (jsonObject.isNull("HRCHY_Nm")) {
                        HRCHY_Nm = "-";
                    } else {
                        HRCHY_Nm = jsonObject.getString("HRCHY_Nm");
                    }
                    String EMP_NO_MNGR_Nm = "-";
                    if (jsonObject.isNull("EMP_NO_MNGR_Nm")) {
                        EMP_NO_MNGR_Nm = "-";
                    } else {
                        EMP_NO_MNGR_Nm = jsonObject.getString("EMP_NO_MNGR_Nm");
                    }
                    String website = "-";
                    if (jsonObject.isNull("website")) {
                        website = "-";
                    } else {
                        website = jsonObject.getString("website");
                    }
                    String eMail = "-";
                    if (jsonObject.isNull("eMail")) {
                        eMail = "-";
                    } else {
                        eMail = jsonObject.getString("eMail");
                    }
                    String mobile_no = "-";
                    if (jsonObject.isNull("mobile_no")) {
                        mobile_no = "-";
                    } else {
                        mobile_no = jsonObject.getString("mobile_no");
                    }
                    String addrs = "-";
                    if (jsonObject.isNull("addrs")) {
                        addrs = "-";
                    } else {
                        addrs = jsonObject.getString("addrs");
                    }
                    String nationality = "-";
                    if (jsonObject.isNull("nationality")) {
                        nationality = "-";
                    } else {
                        nationality = jsonObject.getString("nationality");
                    }
                    String bloodType = "-";
                    if (jsonObject.isNull("bloodType")) {
                        bloodType = "-";
                    } else {
                        bloodType = jsonObject.getString("bloodType");
                    }
                    // Argument order must match the AllEmpDataDetails constructor, which takes
                    // every value as a string.
                    getAllEmpDataDetails.add(new AllEmpDataDetails(SRNO, emp_no, emp_l_nm, emp_f_nm, gndr, qualification, branch, emp_job_nm, HRCHY_Nm, EMP_NO_MNGR_Nm, website, eMail, mobile_no, addrs, nationality, bloodType));
                }
                // Set only after the whole array parsed. A failure partway leaves a partial list
                // but a non-zero ErrNo, so no rows are shown.
                ErrNo = 0;
            } else if ("NoConnect".equals(jsonStr)) {
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ErrNo = 1001;
            ErrMsg = "JSONException" + "\n" + e.getMessage();
            try {
                // Tries to read a server error envelope whose "message" field is itself JSON. For
                // example, {"message":"{\"ErrorNo\":50,\"Message\":\"x\"}"} gives ErrNo 50, which
                // shows the generic server-error text. If only the outer step works, ErrMsg is
                // left as the raw "message" text with ErrNo 1001.
                JSONObject jsonObj = new JSONObject(jsonStr);
                ErrMsg = jsonObj.getString("message");
                JSONObject jsonObj1 = new JSONObject(ErrMsg);
                ErrNo = jsonObj1.getInt("ErrorNo");
                ErrMsg = jsonObj1.getString("Message");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrNo = 1001;
            ErrMsg = "Exception" + "\n" + e.getMessage();
        }
        // Returns the raw reply, or "" if the call threw before assigning it.
        return jsonStr;
    }
}
