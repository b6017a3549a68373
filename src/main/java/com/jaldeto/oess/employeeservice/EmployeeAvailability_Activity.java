/*
 * Fetches, for the date in the date field, which employees are available and which are on
 * vacation, and shows them in a grid made of a header GridView above a data GridView. Each load
 * runs the inner AsyncTask: the date text, branch and language flag become a service URL, the JSON
 * reply is parsed into two model lists in the background, and onPostExecute turns both lists into
 * string rows and binds the availability rows to the data grid. A load starts from onCreate, after
 * a date is picked and from the refresh menu item. ErrNo and ErrMsg are fields shared between the
 * background step and onPostExecute, and ErrNo == 0 is the only case in which the grid is rebuilt.
 */
package com.jaldeto.oess.employeeservice;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.grid.CustomGridData;
import com.jaldeto.oess.grid.CustomGridHeader;
import com.jaldeto.oess.model.EmployeeVacation;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeAvailability_Activity extends BaseActivity implements AdapterView.OnItemLongClickListener {

    /**
     * Number of grid columns; sizes headerCellsWidth and headerCellsIndex and must match the
     * entries in each header and data row.
     */
    int gridColumnCount = 5;
    GridView gridviewemployeeavaildata,gridviewemployeeavailheader;
    /**
     * The row heights are replaced in onCreate by 10% of the display height, and gridColumnWidth
     * is the running sum built by prepareGridColumnsWidth. ErrNo holds the last load's result: 0
     * success, 1002 null reply or "NoConnect", 10 JSON error, 1001 any other exception.
     */
    int col_HeightHeader = 40,col_HeightData = 40 , gridColumnWidth = 0 , ErrNo;
    int[]    headerCellsWidth, headerCellsIndex;
    ArrayList<List<String>> headerColumns = new ArrayList<List<String>>();
    ArrayList<List<String>> columnData = new ArrayList<List<String>>();
    ArrayList<List<String>> columnDataVacation = new ArrayList<List<String>>();
    CustomGridData customGridData;
    LinearLayout gridforemployeeavail;
    String ErrMsg , dayVal , monthVal;
    GlobalVar globalVar;
    ArrayList<com.jaldeto.oess.model.EmployeeAvailability> empAvailabilityArray = new ArrayList<com.jaldeto.oess.model.EmployeeAvailability>();
    ArrayList<EmployeeVacation> empVacaionArray = new ArrayList<EmployeeVacation>();
    ProgressDialog progressDialog;
    List<String> listData;
    RadioButton rd_empavail , rd_empvac;
    RadioGroup radioGroup_empavail;
    EditText ed_date;

    // Variables for date
    static final int DATE_DIALOG_ID = 0;
    /**
     * Date last chosen in the picker (month zero-based, as in Calendar); they seed the
     * DatePickerDialog.
     */
    int mYear, mMonth, mDay;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        globalVar=new GlobalVar(this);
        setContentView(R.layout.activity_employee_availability);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.mnu_Emp_Avail);

        rd_empavail = (RadioButton) findViewById(R.id.rd_empavail);
        rd_empvac = (RadioButton) findViewById(R.id.rd_empvac);
        radioGroup_empavail = (RadioGroup) findViewById(R.id.radioGroup_empavail);
        gridforemployeeavail = (LinearLayout) findViewById(R.id.gridforemployeeavail);
        gridviewemployeeavailheader = (GridView) findViewById(R.id.gridviewemployeeavailheader);
        gridviewemployeeavaildata = (GridView)  findViewById(R.id.gridviewemployeeavaildata);
        ed_date = (EditText) findViewById(R.id.ed_date);

        radioGroup_empavail.setVisibility(View.GONE);

        // setLayoutDirection exists only from API 17, hence the version check; a language other
        // than "ar" or "en" leaves the direction unchanged.
        if (android.os.Build.VERSION.SDK_INT > 16)
        {
            if(globalVar.getlangValue("").equals("ar"))
                gridforemployeeavail.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
            else if(globalVar.getlangValue("").equals("en"))
                gridforemployeeavail.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
        }

        // get the current date
        final Calendar c = Calendar.getInstance(TimeZone.getDefault());
        // The picker starts at today from the default time zone, while the field's initial text
        // comes from GlobalVar.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        ed_date.setText(globalVar.getCurrentDate());

        ed_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(DATE_DIALOG_ID);
            }
        });

        /*
        * Prepare grid columns for employee availability
         */
        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];

        List<String> headerList = new ArrayList<String>();
        headerList.add(getResources().getString(R.string.C_EmpNo));
        headerList.add(getResources().getString(R.string.C_EmpName));
        headerList.add(getResources().getString(R.string.branch_name));
        headerList.add(getResources().getString(R.string.tv_hierarchyname));
        headerList.add(getResources().getString(R.string.gd_header_jobName));
        headerColumns.add(headerList);

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        //set height to each Row in grid
        col_HeightHeader = height*10/100;
        // Example: a display 1920 pixels high gives 1920*10/100 = 192-pixel rows for both header
        // and data.
        col_HeightData = height*10/100;

        // Column 0 gets width 0, so the employee number it holds takes no space. With a 1080-pixel
        // display, columns 1 to 4 get 486 each and gridColumnWidth ends at 1944, which both grids
        // use as their column width.
        prepareGridColumnsWidth(0, width*00/100);
        prepareGridColumnsWidth(1, width*45/100);
        prepareGridColumnsWidth(2, width*45/100);
        prepareGridColumnsWidth(3, width*45/100);
        prepareGridColumnsWidth(4, width*45/100);

        gridviewemployeeavailheader.setColumnWidth(gridColumnWidth);
        gridviewemployeeavailheader.setAdapter(new CustomGridHeader(EmployeeAvailability_Activity.this, headerColumns, headerCellsWidth, headerCellsIndex,col_HeightHeader));
        // The data grid starts empty; columnData is filled only after a successful load.
        customGridData=new CustomGridData(EmployeeAvailability_Activity.this, columnData, headerCellsWidth, headerCellsIndex,col_HeightData);
        gridviewemployeeavaildata.setColumnWidth(gridColumnWidth);
        gridviewemployeeavaildata.setAdapter(customGridData);

        // Not cancelable, so the user cannot dismiss the spinner while a load is running;
        // onPostExecute and onPause close it.
        progressDialog=new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.msg_please_wait));

        // The first load runs as soon as the screen is built, using the date text set above.
        new EmployeeAvailability().execute();
    }

    /**
     * Records a column's width and index and adds the width to gridColumnWidth. It must be called
     * once per column before the grids take gridColumnWidth, since the sum is never reset.
     */
    private void prepareGridColumnsWidth(int Col , int ColWidth) {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth += ColWidth;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.refresh_menu, menu);
        return true;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        return true;
    }

    /**
     * Replaces the locale in the shared resource configuration and applies it, which changes the
     * language of resources looked up after the call.
     */
    public void setLocale(String lang)
    {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }


    /**
     * Stores the picked date, writes it to the field and starts a new load for that date.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    // Day and month are zero-padded with English digits so the text stays ASCII
                    // under any locale. Example: day 5 with monthOfYear 2 gives "05" and "03", so
                    // the field reads "05/03/" plus the year and a trailing space.
                    dayVal = String.format(Locale.ENGLISH, "%02d", mDay);
                    monthVal = String.format(Locale.ENGLISH, "%02d", (mMonth + 1));
                    ed_date.setText(dayVal + "/" + monthVal + "/" + mYear + " ");
                    new EmployeeAvailability().execute();
                }
            };

    /**
     * Android's managed dialogs call this only on the first showDialog for an id and reuse the
     * dialog afterwards. The picker's starting date therefore comes from mYear, mMonth and mDay at
     * that first call.
     */
    protected Dialog onCreateDialog(int id)
    {
        switch (id) {
            case DATE_DIALOG_ID:
                return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
        }
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the spinner so its window does not stay attached to an activity that is leaving
        // the foreground.
        if (progressDialog!=null)
            progressDialog.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.refresh:
                // Each refresh starts a separate task, which reloads with whatever date the field
                // shows.
                new EmployeeAvailability().execute();
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    /*
    *   Class to get Employee Availability List
     */

    class EmployeeAvailability extends AsyncTask<Void, Void, String> {
        /**
         * Shows the spinner on the UI thread before the network work starts.
         */
        @Override
        protected void onPreExecute() {
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            // Exceptions are caught here so they never reach the framework; they are turned into
            // ErrNo and ErrMsg, which onPostExecute checks. The String result is always null.
            try {
                getEmployeeAvailability();
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                ErrNo=10;
                ErrMsg="Exception\n"+e.getMessage();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                ErrNo=1001;
                ErrMsg="Exception\n"+e.getMessage();
            }
            return null;
        }

        private void getEmployeeAvailability() throws JSONException {
            // ErrNo is reset to a failure value first, so a run that ends early never keeps a 0
            // left over from an earlier successful load.
            ErrNo=1001;
            ErrMsg="";
            // prepare url
            WsPublicVar wsPublicVar=new WsPublicVar(EmployeeAvailability_Activity.this);
            // The field text has "/" replaced with "-" and is then trimmed. Example: "05/03/<year>
            // " becomes "05-03-<year>".
            String MethodsUrl=wsPublicVar.employeeAvailability(ed_date.getText().toString().replaceAll("/","-").trim(),
                    globalVar.getBrnach(""),
                    globalVar.getLangFlag(""));
            Log.d("MethodsUrl", MethodsUrl);

            ServiceHandler sh = new ServiceHandler(EmployeeAvailability_Activity.this);
            String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
            // A null reply and the "NoConnect" marker both end with ErrNo 1002. Only another
            // string is parsed, and a malformed one throws JSONException, which becomes ErrNo 10.
            if (jsonStr != null && !jsonStr.equals("NoConnect"))
            {
                // Both lists are cleared only after the reply parses as JSON. If a later
                // getJSONArray or getString throws, the lists stay partly filled, but ErrNo stays
                // non-zero, so they are not shown.
                JSONObject jsonObj = new JSONObject(jsonStr);

                synchronized (EmployeeAvailability_Activity.this) {
                // Clear lists
                empAvailabilityArray.clear();
                empVacaionArray.clear();

                // Getting JSON Array node
                JSONArray jsonArr = jsonObj.getJSONArray("EmployeeAvailability");
                // Each element must carry all five keys, including the keys with spaces, or
                // getString throws and the whole load fails.
                for (int i = 0; i < jsonArr.length(); i++)
                {
                    JSONObject json = jsonArr.getJSONObject(i);

                    empAvailabilityArray.add(new com.jaldeto.oess.model.EmployeeAvailability(json.getString("EMP_NO"),
                            json.getString("EMP_NM"),
                            json.getString("Branch Name"),
                            json.getString("Hierarchy Name"),
                            json.getString("Job Name")));
                }

                JSONArray jsonArrVac = jsonObj.getJSONArray("EmployeeVacation");
                for (int i = 0; i < jsonArrVac.length(); i++)
                {
                    JSONObject json = jsonArrVac.getJSONObject(i);
                    empVacaionArray.add(new EmployeeVacation(json.getString("EMP_NO"),
                            json.getString("EMP_NM"),
                            json.getString("Branch Name"),
                            json.getString("Hierarchy Name"),
                            json.getString("Job Name")));
                }
                // Reached only when both arrays were read without an exception.
                ErrNo=0;
                }
            }
            else if ("NoConnect".equals(jsonStr))
                ErrNo=1002;
            else
            {
                ErrNo=1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }

        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            // On any non-zero ErrNo the grid keeps its previous rows and the error is shown: 1001
            // shows ErrMsg, 10 the server error and 1002 the connection error.
            synchronized (EmployeeAvailability_Activity.this) {
            if(ErrNo==0) {
                columnData.clear();
                for (int i = 0; i < empAvailabilityArray.size(); i++)
                {
                    listData=new ArrayList<String>();
                    listData.add(empAvailabilityArray.get(i).getEmpNo());
                    // Column 1 shows "number - name", while hidden column 0 keeps the plain
                    // number.
                    listData.add(empAvailabilityArray.get(i).getEmpNo() + " - "+ empAvailabilityArray.get(i).getEmpName());
                    listData.add(empAvailabilityArray.get(i).getBranchName());
                    listData.add(empAvailabilityArray.get(i).getHierarchyName());
                    listData.add(empAvailabilityArray.get(i).getJobName());
                    columnData.add(listData);
                }

                columnDataVacation.clear();
                for (int i = 0; i < empVacaionArray.size(); i++)
                {
                    listData=new ArrayList<String>();
                    listData.add(empVacaionArray.get(i).getEmpNo());
                    // Vacation rows show only the name in column 1, without the number prefix.
                    listData.add(empVacaionArray.get(i).getEmpName());
                    listData.add(empVacaionArray.get(i).getBranchName());
                    listData.add(empVacaionArray.get(i).getHierarchyName());
                    listData.add(empVacaionArray.get(i).getJobName());
                    columnDataVacation.add(listData);
                }

                customGridData = new CustomGridData(EmployeeAvailability_Activity.this, columnData, headerCellsWidth, headerCellsIndex,col_HeightData);
                gridviewemployeeavaildata.setColumnWidth(gridColumnWidth);
                gridviewemployeeavaildata.setAdapter(customGridData);


                // The radio buttons swap the data grid's adapter between the two row lists. These
                // listeners are set only after a successful load, and each one builds a new
                // CustomGridData over the current list.
                rd_empvac.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        customGridData = new CustomGridData(EmployeeAvailability_Activity.this, columnDataVacation, headerCellsWidth, headerCellsIndex,col_HeightData);
                        gridviewemployeeavaildata.setColumnWidth(gridColumnWidth);
                        gridviewemployeeavaildata.setAdapter(customGridData);
                    }
                });

                rd_empavail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        customGridData = new CustomGridData(EmployeeAvailability_Activity.this, columnData, headerCellsWidth, headerCellsIndex,col_HeightData);
                        gridviewemployeeavaildata.setColumnWidth(gridColumnWidth);
                        gridviewemployeeavaildata.setAdapter(customGridData);
                    }
                });
            } else if (ErrNo == 1001) {
                Toast.makeText(getApplicationContext(), ErrMsg, Toast.LENGTH_LONG).show();
            } else if (ErrNo == 10) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_Error_Server), Toast.LENGTH_LONG).show();
            } else if (ErrNo == 1002) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_Error_Connection), Toast.LENGTH_LONG).show();
            }
            }
            super.onPostExecute(s);
        }
    }

}
