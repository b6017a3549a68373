/*
 * Shows a screen listing task-assignment documents for the signed-in employee, filtered by an
 * approval status picked in a spinner, in a wide header-plus-data grid. onCreate builds a fixed
 * 16-column header, sizes each column as a share of the screen width, attaches the header and data
 * adapters, and wires the spinner so each selection starts a TaskAssignment background task with
 * the chosen position as the status. The task loads JSON from the web service into its own
 * taskAssignmentList off the main thread and records an error code in its own ErrNo and ErrMsg
 * fields. Back on the main thread it copies the items into columnData, which the data adapter
 * displays. The refresh menu item reruns the task with the last selected status.
 */
package com.jaldeto.oess.employeeservice;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.grid.CustomGridData;
import com.jaldeto.oess.grid.CustomGridHeader;
import com.jaldeto.oess.model.TaskAssignmentItems;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskAssignmentApproval_Activity extends BaseActivity {

    LinearLayout liner_layout ,gridForTaskAssignment;
    Spinner sp_approve_type;
    ArrayList<String> approve_types;
    ProgressDialog progressDialog;
    GridView gridviewheader ,gridviewTaskAssignment;
    /**
     * One entry per column, filled by prepareGridColumnsWidth and passed to both the header and
     * data adapters so header cells and data cells line up.
     */
    int[] headerCellsWidth;
    int[] headerCellsIndex;
    /**
     * These are only starting values: onCreate sets both row heights to ten percent of the screen
     * height, and gridColumnWidth is built up from zero as the sum of all column widths.
     */
    int gridColumnCount = 16, col_HeightHeader = 80, col_HeightData=80, gridColumnWidth =0;
    GlobalVar globalVar;
    String Defaultlang = "";
    CustomGridData customGridData;
    /**
     * headerColumns holds a single row of 16 labels. columnData holds one 16-string list per
     * document and is the list given to the data adapter, so it is cleared and refilled rather
     * than replaced.
     */
    ArrayList<List<String>> headerColumns = new ArrayList<List<String>>();
    ArrayList<List<String>> columnData = new ArrayList<List<String>>();
    /**
     * Holds the spinner item id of the last selection and is sent as the status, so refresh
     * reloads the same status; it starts at 0, the first spinner entry.
     */
    long selected_position = 0;
    boolean first = true;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalVar = new GlobalVar(this);

        Defaultlang = Locale.getDefault().getLanguage();
        globalVar.getlangValue(Defaultlang);

        setContentView(R.layout.activity_premission);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.mnu_Tsk_Assgn_Req);
        //binde the components
        liner_layout = (LinearLayout) findViewById(R.id.liner_layout);
        liner_layout.setVisibility(View.VISIBLE);

        sp_approve_type = (Spinner) findViewById(R.id.sp_approve_type);

        //intialize the approve types
        approve_types = new ArrayList<>();
        approve_types.add(getString(R.string.trst_rep_0_not_apprd));
        approve_types.add(getString(R.string.trst_rep_1_apprvd));
        approve_types.add(getString(R.string.trst_rep_rejtd));


        // binding the grid layout
        gridForTaskAssignment =(LinearLayout)findViewById(R.id.gridforpermission);
        // Layout direction is available from API 17
        if (Build.VERSION.SDK_INT > 16) {
            // Only Arabic and English set a direction; any other language value keeps the layout's
            // default direction.
            if (globalVar.getlangValue("").equals("ar")) {
                gridForTaskAssignment.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else if (globalVar.getlangValue("").equals("en")) {
                gridForTaskAssignment.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }

        // grid intialization
        headerCellsWidth = new int[gridColumnCount]; // number of cell within a row
        headerCellsIndex = new int[gridColumnCount];

        // Labels must stay in the same order as the values added per row in onPostExecute and as
        // the column indexes 0 to 15 given to prepareGridColumnsWidth.
        List<String> listColumns = new ArrayList<String>();
        listColumns.add(getString(R.string.tv_type));
        listColumns.add(getString(R.string.C_DocNO));
        listColumns.add(getString(R.string.C_DocDate));
        listColumns.add(getString(R.string.tv_desc));
        listColumns.add(getString(R.string.C_EmpNo));
        listColumns.add(getString(R.string.tv_doctype));
        listColumns.add(getString(R.string.tv_assignment_type));
        listColumns.add(getString(R.string.tv_period_wrk_no));
        listColumns.add(getString(R.string.tv_policy_no));
        listColumns.add(getString(R.string.tv_descision_issue_slide));
        listColumns.add(getString(R.string.C_Frm_Date));
        listColumns.add(getString(R.string.C_To_Date));
        listColumns.add(getString(R.string.gd_hldyadj_dur_day));
        listColumns.add(getString(R.string.C_Frm_Time));
        listColumns.add(getString(R.string.C_To_Time));
        listColumns.add(getString(R.string.C_DurationHours));

        headerColumns.add(listColumns);

        Display display = getWindowManager().getDefaultDisplay();
        // Display.getWidth and getHeight give the pixel size in the current orientation, so column
        // widths and row heights are fixed when the activity is created.
        int width = display.getWidth();
        int height = display.getHeight();

        //row heights
        col_HeightData = height * 10 / 100;
        col_HeightHeader =  height * 10 / 100;

        // The widths total 575 percent of the screen width, so the grid is wider than the screen.
        // For a 1080 pixel width, column 0 is 378 pixels and gridColumnWidth ends at 6210. All
        // sixteen calls must run before setColumnWidth below, which reads the accumulated total.
        prepareGridColumnsWidth(0, width * 35 / 100);//DOC_TYP
        prepareGridColumnsWidth(1, width * 35 / 100);//DOC_NO
        prepareGridColumnsWidth(2, width * 35 / 100);//DOC_DATE
        prepareGridColumnsWidth(3, width * 45 / 100);//DOC_DESC
        prepareGridColumnsWidth(4, width * 35 / 100);//EMP_NO
        prepareGridColumnsWidth(5, width * 35 / 100);//DOC_TYPE
        prepareGridColumnsWidth(6, width * 45 / 100);//TSK_ASGN_TYPE
        prepareGridColumnsWidth(7, width * 40 / 100);//period_work_no
        prepareGridColumnsWidth(8, width * 30 / 100);//policy_no
        prepareGridColumnsWidth(9, width * 60 / 100);//decision_side
        prepareGridColumnsWidth(10, width * 30 / 100);//FRM_Date
        prepareGridColumnsWidth(11, width * 30 / 100);//To_date
        prepareGridColumnsWidth(12, width * 30 / 100);//DUR_DAY
        prepareGridColumnsWidth(13, width * 30 / 100);//F_time
        prepareGridColumnsWidth(14, width * 30 / 100);//T_time
        prepareGridColumnsWidth(15, width * 30 / 100);//DUR_TIME

        gridviewheader = (GridView) findViewById(R.id.gridviewpermissionheader);
        gridviewTaskAssignment = (GridView) findViewById(R.id.gridviewpermissiondata);

        // Header and data grids get the same total width and the same per-column arrays so their
        // columns align.
        gridviewheader.setColumnWidth(gridColumnWidth);
        gridviewheader.setAdapter(new CustomGridHeader(this, headerColumns, headerCellsWidth, headerCellsIndex, col_HeightHeader));

        gridviewTaskAssignment.setColumnWidth(gridColumnWidth);
        gridviewTaskAssignment.setAdapter(new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData));
        // This replaces the adapter attached just above. Keeping this instance in customGridData
        // lets onPostExecute notify the adapter that is actually attached.
        customGridData = new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
        gridviewTaskAssignment.setAdapter(customGridData);

        // Progress dialog
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss the wait dialog while a load runs; it is
        // closed in onPostExecute or onPause.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.msg_please_wait));

        //implement the approve type
        ArrayAdapter<String> approveAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, approve_types);
        approveAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);

        sp_approve_type.setAdapter(approveAdapter);

        sp_approve_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For an ArrayAdapter the item id equals the position, so id is 0, 1 or 2. A
                // Spinner reports its initial selection once it is laid out, which starts the
                // first load without any user action. Each selection starts a new task, and
                // earlier tasks are not cancelled.
                selected_position = id;
                new TaskAssignment().execute(selected_position + "");
                first = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    /**
     * Stores the width for column Col, maps the column to its own index, and adds the width to
     * gridColumnWidth. Because the total accumulates, calling this twice for one column counts
     * that width twice.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth += ColWidth;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refresh_menu, menu);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the dialog when the activity leaves the foreground; a task still running calls
        // dismiss again in onPostExecute.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.refresh:
                // Reloads with the last selected status, or with the first spinner entry if
                // nothing has been chosen yet.
                new TaskAssignment().execute(selected_position + "");
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Replaces the locale in the application's resource configuration. Strings read from resources
     * afterwards use the new language, while views already created keep their text.
     */
    public void setLocale(String lang) {

        Resources res = getResources();
        // Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);

    }
    public void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
    /**
     * Runs one fetch: it shows the progress dialog on the main thread, downloads and parses on a
     * worker thread, then fills the grid or shows a message on the main thread depending on ErrNo.
     */
    class TaskAssignment extends AsyncTask<String, Void, String> {

        String typeNo = "";
        String docNo = "";
        String docSrl = "";
        String docDate = "";
        String desc = "";
        String typeNoPayment = "";
        String docAmt = "";
        String prcsdFlag = "";
        String apprEmpFlag = "";
        String apprvEmpNo = "";
        String approved = "";
        String trustAmt = "";
        /**
         * Each TaskAssignment keeps its own copy of these codes: 0 means success, 10 a JSON error,
         * 1001 another failure whose ErrMsg is shown, 1002 no connection, and 50 or 100 a server
         * error code.
         */
        String ErrMsg;
        int ErrNo;
        ArrayList<TaskAssignmentItems> taskAssignmentList = new ArrayList<TaskAssignmentItems>();

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            // Failures become error codes instead of propagating. JSON errors give 10, which is
            // shown as a server error; anything else gives 1001, and the exception text is shown
            // to the user. The return value is unused, because results travel through this task's
            // fields.
            try {
                taskAssignmentDetails(params[0]);
            } catch (JSONException e) {
                e.printStackTrace();
                ErrNo=10;
                ErrMsg = "Exception" + '\n' + e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                ErrNo=1001;
                ErrMsg = "Exception" + '\n' + e.getMessage();
            }
            return null;
        }

        private void taskAssignmentDetails(String status) throws JSONException {
            // ErrNo starts at 1001, so a failure before the result is read is never reported as
            // success; it becomes 0 only through the server's err_no.
            ErrNo=1001;
            ErrMsg="";
            WsPublicVar wsPublicVar = new WsPublicVar(TaskAssignmentApproval_Activity.this);
            // The request is built from the stored employee number, the status string such as "1",
            // and the language flag.
            String MethodsUrl = wsPublicVar.taskAssignment(globalVar.getEmpno(""), status,globalVar.getLangFlag(""));
            Log.d("MethodURL", MethodsUrl);
            ServiceHandler sh = new ServiceHandler(TaskAssignmentApproval_Activity.this);
            String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
            // Cleared before parsing so a reload replaces earlier results; it also stays empty
            // when there is no response.
            taskAssignmentList.clear();
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                // Creating JSONObject from String
                JSONObject jsonObj = new JSONObject(jsonStr);
                // Throws JSONException if the array is missing. Each item must carry all 15 keys
                // read below, or getString throws and the whole load reports code 10. DOC_TYP
                // fills both the first and the sixth values.
                JSONArray empMovJsonArray = jsonObj.getJSONArray("Task_Assign_Reports");
                for (int i = 0; i < empMovJsonArray.length(); i++) {
                    JSONObject jsonObject = empMovJsonArray.getJSONObject(i);
                    taskAssignmentList.add (new TaskAssignmentItems ( jsonObject.getString("DOC_TYP"),
                            jsonObject.getString("DOC_NO"),
                            jsonObject.getString("DOC_DATE"),
                            jsonObject.getString("DOC_DSC"),
                            jsonObject.getString("EMP_NO"),
                            jsonObject.getString("DOC_TYP"),
                            jsonObject.getString("TSK_ASGN_TYP"),
                            jsonObject.getString("WPRD_NO"),
                            jsonObject. getString("PLCY_NO"),
                            jsonObject. getString("DCSN_SIDE"),
                            jsonObject.getString("F_DATE"),
                            jsonObject.getString("T_DATE"),
                            jsonObject. getString("DUR_DAY"),
                            jsonObject. getString("F_TIME"),
                            jsonObject. getString("T_TIME"),
                            jsonObject.getString("DUR_TIME")
                    ));
                }
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                // The server's err_no decides the outcome: "0" lets the rows show, while 50 or 100
                // produce the server error message. A non-numeric value throws
                // NumberFormatException, which is caught as a general exception with code 1001.
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());

            } else if("NoConnect".equals(jsonStr)) {
                // A null response and the "NoConnect" marker both map to 1002, which shows the
                // connection error message.
                ErrNo=1002;
            }
            else
                ErrNo=1002;
        }
        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            // Cleared on every result, so the previous rows are dropped from the data list even
            // when an error code follows.
            columnData.clear();
            customGridData.notifyDataSetChanged();
            if (ErrNo == 0) {
                // Each row is built in the same order as the header labels, one string per column.
                for (int i = 0; i < taskAssignmentList.size(); i++) {
                    ArrayList<String> vales = new ArrayList<String>();
                    vales.add(taskAssignmentList.get(i).getTypno());
                    vales.add(taskAssignmentList.get(i).getDocnum());
                    vales.add(taskAssignmentList.get(i).getDoctdate());
                    vales.add(taskAssignmentList.get(i).getDocdsc());
                    vales.add(taskAssignmentList.get(i).getEmpnum());
                    vales.add(taskAssignmentList.get(i).getDocTyp() );
                    vales.add(taskAssignmentList.get(i).getAsgntyp() );
                    vales.add(taskAssignmentList.get(i).getWprdno() );
                    vales.add(taskAssignmentList.get(i).getPlcyno() );
                    vales.add(taskAssignmentList.get(i).getDscnside() );
                    vales.add(taskAssignmentList.get(i).getFdate() );
                    vales.add(taskAssignmentList.get(i).getTdate() );
                    vales.add(taskAssignmentList.get(i).getDurday() );
                    vales.add(taskAssignmentList.get(i).getFtime() );
                    vales.add(taskAssignmentList.get(i).getTtime() );
                    vales.add(taskAssignmentList.get(i).getDurtime() );
                    columnData.add(vales);
                }
                // Tells the attached adapter, which was built with columnData, to redraw with the
                // refilled rows.
                customGridData.notifyDataSetChanged();
            }
            else if (ErrNo == 1001)
            {
                showMessage(ErrMsg);
            }
            else if (ErrNo == 50 || ErrNo == 100 || ErrNo==10)
            {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            }
            else if (ErrNo == 1002)
                showMessage(getResources().getString(R.string.msg_Error_Connection));

            super.onPostExecute(s);

        }
    }
}
