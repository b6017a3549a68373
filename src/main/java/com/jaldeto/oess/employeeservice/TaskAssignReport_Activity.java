/*
 * Shows the current employee's task-assignment report as a table made of two GridViews: a header
 * grid of 16 labels and a data grid of rows. Both grids share the same per-column width and index
 * arrays so their columns line up. onCreate builds the labels, sizes the columns from the screen,
 * attaches the adapters and starts a GetTaskReports load. The refresh menu item starts the load
 * again, and so does onResume when the "update" preference is true. Each load clears the shared
 * lists, parses the service's JSON in the background, and passes its outcome to onPostExecute
 * through ErrNo and ErrMsg; onPostExecute then either fills columnData or shows a toast. Tapping a
 * row opens TaskAssignmentUpdate_Activity for that row's item.
 */
package com.jaldeto.oess.employeeservice;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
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
import com.jaldeto.oess.model.TaskAssignReportItems;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskAssignReport_Activity extends BaseActivity {
    /**
     * Holds exactly one inner list, the header row of 16 labels; CustomGridHeader receives this
     * outer list.
     */
    ArrayList<List<String>> headerColumns = new ArrayList<List<String>>();
    /**
     * Pixel width of each column, filled by prepareGridColumnsWidth; the same array object goes to
     * both adapters, so header and data cells get identical widths.
     */
    int[] headerCellsWidth;
    /**
     * Column order map; prepareGridColumnsWidth stores each column's own index here, so the order
     * matches the order the labels and row values are added.
     */
    int[] headerCellsIndex;
    GridView header;
    GridView data;
    CustomGridData customGridData;
    /**
     * Rows for the data grid, one list of display strings per report item. customGridData holds
     * this same list object, which is why GetTaskReports clears and refills it in place rather
     * than replacing it.
     */
    ArrayList<List<String>> columnData = new ArrayList<List<String>>();

    /**
     * Sizes the width and index arrays; it must be at least the highest column index passed to
     * prepareGridColumnsWidth (15 here), or that call throws ArrayIndexOutOfBoundsException.
     */
    int gridColumnCount = 16;
    /**
     * Both row heights are overwritten in onCreate with 10% of the display height, so these
     * initial values only hold until then.
     */
    int col_HeightHeader = 80;
    int col_HeightData = 80;
    /**
     * Running sum of all column widths; it starts at 0 and prepareGridColumnsWidth adds to it, so
     * it is only complete after all 16 calls.
     */
    int gridColumnWidth = 0;

    ProgressDialog progressDialog;

    GlobalVar globalVar;
    String Defaultlang="";
    /**
     * Parsed report items; index i here is the item behind row i of columnData, and the row click
     * listener relies on that pairing. onPostExecute replaces this field with the new list of each
     * successful load.
     */
    ArrayList<TaskAssignReportItems> mTaskAssignReportItemses = new ArrayList<TaskAssignReportItems>();
    /**
     * Outcome code written in the background and read in onPostExecute: 0 comes from the server's
     * Result object on success, 1001 marks a local exception, 1002 marks a null or "NoConnect"
     * response.
     */
    int ErrNo;
    String ErrMsg = "";
    LinearLayout linearlayoutfortsk;

    String  jsonReportsString;

    boolean isLoading = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalVar = new GlobalVar(this);
        // The default locale's language code (for example "ar" or "en") is handed to globalVar
        // before any layout or strings are loaded.
        Defaultlang = Locale.getDefault().getLanguage();
        globalVar.getlangValue(Defaultlang);

        setContentView(R.layout.activity_tskasign_reports);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.hdr_tskasgn_rprt);
        linearlayoutfortsk = (LinearLayout) findViewById(R.id.llforhldyadjreport);
        // The arrays must exist before the prepareGridColumnsWidth calls below write into them.
        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];
        List<String> listColumns = new ArrayList<String>();

        // The order of these labels fixes the column order; onPostExecute must add each row's
        // values in the same order, as the trailing index comments mark.
        listColumns.add( getString(R.string.C_ApprvOfHRSDept));//0
        listColumns.add( getString(R.string.C_ApprvOfDrctManagr));//1
        listColumns.add( getString(R.string.gd_hdr_finrep_typ_No));//2
        listColumns.add( getString(R.string.C_DocNO));//3
        listColumns.add( getString(R.string.C_DocDate));//4
        listColumns.add( getString(R.string.tv_desc));//5
        listColumns.add( getString(R.string.C_EmpNo));//6
        listColumns.add( getString(R.string.tv_doctype));//7
        listColumns.add( getString(R.string.hdr_tskassgn_type));//8
        listColumns.add( getString(R.string.gd_hdr_wrpdno));//9
        listColumns.add( getString(R.string.gd_hdr_plcyno));//10
        listColumns.add( getString(R.string.gd_hdr_dcsn_side));//11
        listColumns.add( getString(R.string.gd_hldyadj_dur_day));//12
        listColumns.add( getString(R.string.gd_hdr_durtime));//13
        listColumns.add( getString(R.string.gd_hdr_finrep_appr_date));//14
        listColumns.add( getString(R.string.gd_hdr_finrep_appr_dsc));//15

        headerColumns.add(listColumns);

        // All grid sizes below are derived from the raw display size in pixels.
        final Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        // Integer math, e.g. a 1920 px tall display gives 1920 * 10 / 100 = 192 px for both header
        // and data rows.
        col_HeightData = height * 10 / 100;
        col_HeightHeader = height * 10 / 100;

        // Percentages total 630% of the display width; on a 1080 px display, 45% gives 486 px, 55%
        // gives 594 px, and the sum gridColumnWidth is 6804 px.
        prepareGridColumnsWidth(0, width * 45 / 100);
        prepareGridColumnsWidth(1, width * 55 / 100);
        prepareGridColumnsWidth(2, width * 30 / 100);
        prepareGridColumnsWidth(3, width * 35 / 100);

        prepareGridColumnsWidth(4, width * 35 / 100);
        prepareGridColumnsWidth(5, width * 45 / 100);
        prepareGridColumnsWidth(6, width * 35 / 100);
        prepareGridColumnsWidth(7, width * 50 / 100);

        prepareGridColumnsWidth(8, width * 50 / 100);
        prepareGridColumnsWidth(9, width * 35 / 100);
        prepareGridColumnsWidth(10, width * 35 / 100);
        prepareGridColumnsWidth(11, width * 30 / 100);


        prepareGridColumnsWidth(12, width * 30 / 100);
        prepareGridColumnsWidth(13, width * 35 / 100);
        prepareGridColumnsWidth(14, width * 35 / 100);
        prepareGridColumnsWidth(15, width * 50 / 100);


        header = (GridView) findViewById(R.id.gdtskreportheader);
        data = (GridView) findViewById(R.id.gdtskrepdata);

        // These lines must follow all prepareGridColumnsWidth calls, because gridColumnWidth is
        // only the full total after the last one.
        header.setColumnWidth(gridColumnWidth);
        header.setAdapter(new CustomGridHeader(this, headerColumns, headerCellsWidth, headerCellsIndex, col_HeightHeader));
        data.setColumnWidth(gridColumnWidth);
        data.setAdapter(new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData));
        // The instance kept in customGridData is the adapter finally attached at the next line,
        // and it is the one onPostExecute notifies after a load.
        customGridData = new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
        data.setAdapter(customGridData);

        // Non-cancelable spinner shown by every load in onPreExecute and dismissed in
        // onPostExecute or onPause.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.msg_please_wait));


        // First load of the report; its results are applied later on the UI thread, after the
        // click listener below is already set.
        GetTaskReports _GetTaskReports = new GetTaskReports();
        _GetTaskReports.execute();

        data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = null;

                mIntent = new Intent(TaskAssignReport_Activity.this, TaskAssignmentUpdate_Activity.class);
                // position is used directly as an index into mTaskAssignReportItemses, relying on
                // columnData rows being built from it in the same order.
                mIntent.putExtra("DocSrl", mTaskAssignReportItemses.get(position).getDocsrl());
                // The flag sent is "0" only when the item's APRVD_EMP_FLG is "0"; any other value,
                // including "1", "2" or the "-" used for a missing field, sends "1".
                if (
                        mTaskAssignReportItemses.get(position).getAprvdempflag().equals("0") &&
                                mTaskAssignReportItemses.get(position).getAprvdempflag().equals("0")
                        ) {
                    mIntent.putExtra("Approve_Emp_Flag", "0");
                } else {
                    mIntent.putExtra("Approve_Emp_Flag", "1");

                }
                startActivity(mIntent);
            }
        });

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here keeps the spinner from staying up when the activity leaves the
        // foreground; a still-running load dismisses it again in onPostExecute.
        if (progressDialog != null)
            progressDialog.dismiss();
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Supplies the refresh item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.refresh_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home acts as back; refresh starts a fresh load that clears the grid and refetches. Both
        // cases still fall through to the superclass call below.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.refresh:
                GetTaskReports _GetTaskReports = new GetTaskReports();
                _GetTaskReports.execute();
                break;

        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    protected void onResume() {
        super.onResume();
        // When "update" in the "UpdateMyRequest" preferences is true, every resume reloads the
        // report unless a load is already running; this activity only reads that flag and never
        // writes it.
        SharedPreferences mCheckUpdate = getSharedPreferences("UpdateMyRequest", MODE_PRIVATE);
        if (!isLoading && mCheckUpdate.getBoolean("update", false)) {
            GetTaskReports mGetCitizenServiceReports = new GetTaskReports();
            mGetCitizenServiceReports.execute();
        }
    }



    /**
     * Replaces the locale in this activity's Resources configuration, so later getString calls
     * resolve in lang; text already shown in views is not redrawn by this method.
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
     * Records the width for column Col, maps Col to itself in the index array, and adds the width
     * to gridColumnWidth. Calling it twice for one column would count that width twice in the
     * total.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth += ColWidth;
    }
    /**
     * Uses the application context, so the toast is not tied to this activity's window.
     */
    public void showMessage(String message) {

        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * One load of the report: clears state on the UI thread, fetches and parses in the background,
     * then builds grid rows or shows an error. It works on the activity's fields rather than on
     * its own state.
     */
    public class GetTaskReports extends AsyncTask<Void, Void, ArrayList<TaskAssignReportItems>> {


        @Override
        protected void onPreExecute() {
            // Clearing both lists before the background work empties the grid's backing data, so a
            // failed load leaves no old rows behind.
            isLoading = true;
            progressDialog.show();
            mTaskAssignReportItemses.clear();
            columnData.clear();
            customGridData.notifyDataSetChanged();
            super.onPreExecute();
        }


        @Override
        protected ArrayList<TaskAssignReportItems> doInBackground(Void... params) {
            // ErrNo starts at 1001, so onPostExecute treats the load as failed unless a later step
            // sets a different code.
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(TaskAssignReport_Activity.this);
            String jsonStr="";
            // Items are collected in a new local list; onPostExecute stores it in the field on the
            // UI thread, where the click listener reads it.
            ArrayList<TaskAssignReportItems> mTaskAssignReportItemses=new ArrayList<TaskAssignReportItems>();

            try {
                // The request URL is built from the year, employee number and language flag that
                // globalVar holds.
                String MethodsUrl =wsPublicVar.GetTaskRep(
                        globalVar.getYear(""),
                        globalVar.getEmpno(""),
                        globalVar.getLangFlag("")
                );
                Log.d("MethodsUrl", MethodsUrl);
                ServiceHandler sh = new ServiceHandler(TaskAssignReport_Activity.this);
                // The result is either the response text, the literal "NoConnect", or null; the
                // branches below tell these apart.
                jsonStr = sh.makeServiceCall(MethodsUrl, 1);

                if (jsonStr != null&&!(jsonStr.equals("NoConnect"))) {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // The response must be an object holding a "Task_Assign_Reports" array and a
                    // "Result" object; a missing key throws JSONException, handled in the catch
                    // below.
                    JSONArray jsonArray = jsonObj.getJSONArray("Task_Assign_Reports");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        TaskAssignReportItems ReportItems = new TaskAssignReportItems();
                        String doctyp="";
                        // Every field follows this pattern: isNull is true for a JSON null or an
                        // absent key, and either gives "-". getString turns a number into its
                        // text, so {"DOC_NO":125,"DOC_DSC":null} yields docNo "125" and docDsc
                        // "-".
                        if(jsonObject.isNull("DOC_TYP"))
                        { doctyp="-";}
                        else{
                            doctyp=jsonObject.getString("DOC_TYP");
                        }
                        ReportItems.setDoctyp(doctyp);
                        String typNo="";
                        if(jsonObject.isNull("TYP_NO"))
                        { typNo="-";}
                        else{
                            typNo=jsonObject.getString("TYP_NO");
                        }
                        ReportItems.setTypno(typNo);
                        String docNo="";
                        if(jsonObject.isNull("DOC_NO"))
                        { docNo="-";}
                        else{
                            docNo=jsonObject.getString("DOC_NO");
                        }
                        ReportItems.setDocnum(docNo);
                        String docSrl="";
                        if(jsonObject.isNull("DOC_SRL"))
                        { docSrl="-";}
                        else{
                            docSrl=jsonObject.getString("DOC_SRL");
                        }
                        ReportItems.setDocsrl(docSrl);
                        String docDate="";
                        if(jsonObject.isNull("DOC_DATE"))
                        { docDate="-";}
                        else{
                            docDate=jsonObject.getString("DOC_DATE");
                        }
                        ReportItems.setDoctdate(docDate);
                        String docDsc="";
                        if(jsonObject.isNull("DOC_DSC"))
                        { docDsc="-";}
                        else{
                            docDsc=jsonObject.getString("DOC_DSC");
                        }
                        ReportItems.setDocdsc(docDsc);
                        String empNo="";
                        if(jsonObject.isNull("EMP_NO"))
                        { empNo="-";}
                        else{
                            empNo=jsonObject.getString("EMP_NO");
                        }
                        ReportItems.setEmpnum(empNo);
                        String prcssdFlag="";
                        if(jsonObject.isNull("PRCSSD_FLG"))
                        { prcssdFlag="-";}
                        else{
                            prcssdFlag=jsonObject.getString("PRCSSD_FLG");
                        }
                        ReportItems.setPrcssdflg(prcssdFlag);
                        String tskasgnTyp="";
                        if(jsonObject.isNull("TSK_ASGN_TYP"))
                        { tskasgnTyp="-";}
                        else{
                            tskasgnTyp=jsonObject.getString("TSK_ASGN_TYP");
                        }
                        ReportItems.setTskasgntyp(tskasgnTyp);
                        String asgntyp="";
                        if(jsonObject.isNull("ASGN_TYP"))
                        { asgntyp="-";}
                        else{
                            asgntyp=jsonObject.getString("ASGN_TYP");
                        }
                        ReportItems.setAsgntyp(asgntyp);
                        String wpdno="";
                        if(jsonObject.isNull("WPRD_NO"))
                        { wpdno="-";}
                        else{
                            wpdno=jsonObject.getString("WPRD_NO");
                        }
                        ReportItems.setWprdno(wpdno);
                        String plcyno="";
                        if(jsonObject.isNull("PLCY_NO"))
                        { plcyno="-";}
                        else{
                            plcyno=jsonObject.getString("PLCY_NO");
                        }
                        ReportItems.setPlcyno(plcyno);
                        String dcsnside="";
                        if(jsonObject.isNull("DCSN_SIDE"))
                        { dcsnside="-";}
                        else{
                            dcsnside=jsonObject.getString("DCSN_SIDE");
                        }
                        ReportItems.setDscnside(dcsnside);

                        String fdate="";
                        if(jsonObject.isNull("F_DATE"))
                        { fdate="-";}
                        else{
                            fdate=jsonObject.getString("F_DATE");
                        }
                        ReportItems.setFdate(fdate);

                        String tdate="";
                        if(jsonObject.isNull("T_DATE"))
                        { tdate="-";}
                        else{
                            tdate=jsonObject.getString("T_DATE");
                        }
                        ReportItems.setTdate(tdate);

                        String durDay="";
                        if(jsonObject.isNull("DUR_DAY"))
                        { durDay="-";}
                        else{
                            durDay=jsonObject.getString("DUR_DAY");
                        }
                        ReportItems.setDurday(durDay);

                        String ftime="";
                        if(jsonObject.isNull("F_TIME"))
                        { ftime="-";}
                        else{
                            ftime=jsonObject.getString("F_TIME");
                        }
                        ReportItems.setFtime(ftime);
                        String ttime="";
                        if(jsonObject.isNull("T_TIME"))
                        { ttime="-";}
                        else{
                            ttime=jsonObject.getString("T_TIME");
                        }
                        ReportItems.setTtime(ttime);
                        String durtime="";
                        if(jsonObject.isNull("DUR_TIME"))
                        { durtime="-";}
                        else{
                            durtime=jsonObject.getString("DUR_TIME");
                        }
                        ReportItems.setDurtime(durtime);
                        String aprvempno="";
                        if(jsonObject.isNull("APRV_EMP_NO"))
                        { aprvempno="-";}
                        else{
                            aprvempno=jsonObject.getString("APRV_EMP_NO");
                        }
                        ReportItems.setAprvdempno(aprvempno);
                        String aprvd="";
                        if(jsonObject.isNull("APPROVED"))
                        { aprvd="-";}
                        else{
                            aprvd=jsonObject.getString("APPROVED");
                        }
                        ReportItems.setAprvd(aprvd);
                        String apvdEmpFlag="";
                        if(jsonObject.isNull("APRVD_EMP_FLG"))
                        { apvdEmpFlag="-";}
                        else{
                            apvdEmpFlag=jsonObject.getString("APRVD_EMP_FLG");
                        }
                        ReportItems.setAprvdempflag(apvdEmpFlag);
                        String apprEmpDate="";
                        if(jsonObject.isNull("APRV_EMP_DATE"))
                        { apprEmpDate="-";}
                        else{
                            apprEmpDate=jsonObject.getString("APRV_EMP_DATE");
                        }
                        ReportItems.setAprvdempdate(apprEmpDate);
                        String apprvEmpDsc="";
                        if(jsonObject.isNull("APRV_EMP_DSC"))
                        { apprvEmpDsc="-";}
                        else{
                            apprvEmpDsc=jsonObject.getString("APRV_EMP_DSC");
                        }
                        ReportItems.setAprvdempdsc(apprvEmpDsc);


                        // The list receives an object built by the 24-argument constructor from
                        // the local strings; this argument order has to match that constructor's
                        // parameter order.
                        mTaskAssignReportItemses.add(

                                new TaskAssignReportItems(doctyp,
                                        typNo, docNo, docSrl, docDate, docDsc, empNo, prcssdFlag,
                                        tskasgnTyp, asgntyp, wpdno, plcyno, dcsnside, fdate,
                                        tdate, durDay, ftime, ttime, durtime, aprvempno,
                                        aprvd, apvdEmpFlag, apprEmpDate, apprvEmpDsc));

                    }//for (int i = 0; i < jsonArray.length(); i++) {
                    // err_no is read only after every item is parsed. If Result is missing, the
                    // exception lands in the JSONException catch with items already in the list,
                    // but onPostExecute shows rows only when ErrNo is 0.
                    JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                    ErrNo = Integer.parseInt(resultJsonObject.getString("err_no")
                            .toString());

                } else if(("NoConnect".equals(jsonStr))){
                    // "NoConnect" and null both become 1002 and later show the connection error;
                    // only the null case is logged.
                    ErrNo = 1002;
                } else{
                    ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            }catch (JSONException e) {
                e.printStackTrace();
                // First records the exception text. It then tries to read Result.err_no and
                // err_msg from the same response, so a server reply carrying an error Result but
                // no report array reports the server's own code and message. If jsonStr is still
                // "" or not valid JSON, the inner parse fails and the 1001 values stay.
                ErrNo=1001;
                ErrMsg="JSONException"+"\n"+e.getMessage();
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject Obj = new JSONObject(jsonObj.getString("Result"));
                    ErrNo =Obj.getInt("err_no");
                    ErrMsg =Obj.getString("err_msg");
                }catch (JSONException e1){
                    e1.printStackTrace();
                }
            }catch (Exception e){
                e.printStackTrace();
                // Catches failures outside JSON parsing, such as a NumberFormatException when
                // err_no is not numeric text; these are reported as 1001 with the exception
                // message.
                ErrNo=1001;
                ErrMsg="Exception"+"\n"+e.getMessage();
            }

            // Returns the local list; onPostExecute stores it in the field.
            return mTaskAssignReportItemses;
        }

        @Override
        protected void onPostExecute(ArrayList<TaskAssignReportItems> Reports) {
            // The spinner is dismissed first so that every outcome, success or error, removes it.
            progressDialog.dismiss();
            isLoading = false;
            // Each item becomes one row of display strings in header order. Column 0 is the
            // APPROVED status and column 1 is the employee approval flag, each mapped from "0",
            // "1" or "2" to a localized text. Any other value, such as "-", is shown as it is, so
            // every row has 16 entries.
            if (ErrNo == 0) {
                mTaskAssignReportItemses = Reports;
                for (int i = 0; i < mTaskAssignReportItemses.size(); i++) {
                    ArrayList<String> vales=new ArrayList<>();
                    /////////////////0//////////////////////////////////////////////////////
                    if(mTaskAssignReportItemses.get(i).getAprvd().equals("0"))
                    {
                        vales.add( getString(R.string.trst_rep_0_not_apprd));
                    }else  if(mTaskAssignReportItemses.get(i).getAprvd().equals("1"))
                    {
                        vales.add( getString(R.string.trst_rep_1_apprvd));
                    }

                    else if(mTaskAssignReportItemses.get(i).getAprvd().equals("2"))
                    {
                        vales.add( getString(R.string.trst_rep_rejtd));

                    } else {
                        vales.add(mTaskAssignReportItemses.get(i).getAprvd());
                    }

                    //////////////////1/////////////////////////////////////////////////////
                    if(mTaskAssignReportItemses.get(i).getAprvdempflag().equals("0"))
                    {
                        // The flag digit is kept as a prefix, e.g. "1" shows as "1-" followed by
                        // the approved text.
                        vales.add( "0-"+getString(R.string.newrecord));
                    }else  if(mTaskAssignReportItemses.get(i).getAprvdempflag().equals("1"))
                    {
                        vales.add( "1-"+getString(R.string.tv_approved));
                    }

                    else if(mTaskAssignReportItemses.get(i).getAprvdempflag().equals("2"))
                    {
                        vales.add( "2-"+ getString(R.string.tv_rejected));

                    } else {
                        vales.add(mTaskAssignReportItemses.get(i).getAprvdempflag());
                    }

                    //////////////////2/////////////////////////////////////////////////////
                    vales.add(mTaskAssignReportItemses.get(i).getTypno());
                    //////////////////3/////////////////////////////////////////////////////
                    vales.add(mTaskAssignReportItemses.get(i).getDocnum());
                    //////////////////4/////////////////////////////////////////////////////
                    vales.add(mTaskAssignReportItemses.get(i).getDoctdate());
                    //////////////////5/////////////////////////////////////////////////////
                    vales.add(mTaskAssignReportItemses.get(i).getDocdsc());
                    //////////////////6/////////////////////////////////////////////////////
                    vales.add(mTaskAssignReportItemses.get(i).getEmpnum());
                    //////////////////7/////////////////////////////////////////////////////
                    vales.add(mTaskAssignReportItemses.get(i).getTskasgntyp());
                    //////////////////8/////////////////////////////////////////////////////
                    vales.add(mTaskAssignReportItemses.get(i).getAsgntyp());
                    //////////////////9/////////////////////////////////////////////////////
                    vales.add(mTaskAssignReportItemses.get(i).getWprdno());
                    //////////////////10/////////////////////////////////////////////////////
                    vales.add(mTaskAssignReportItemses.get(i).getPlcyno());
                    //////////////////11/////////////////////////////////////////////////////
                    vales.add(mTaskAssignReportItemses.get(i).getDscnside());
                    //////////////////12/////////////////////////////////////////////////////
                    vales.add(mTaskAssignReportItemses.get(i).getDurday());
                    //////////////////13/////////////////////////////////////////////////////
                    vales.add(mTaskAssignReportItemses.get(i).getDurtime());
                    //////////////////14/////////////////////////////////////////////////////
                    vales.add(mTaskAssignReportItemses.get(i).getAprvdempdate());
                    //////////////////15/////////////////////////////////////////////////////
                    vales.add(mTaskAssignReportItemses.get(i).getAprvdempdsc());


                    // Columns 2 to 15 are copied straight from the item. DOC_TYP, PRCSSD_FLG,
                    // F_DATE, T_DATE, F_TIME, T_TIME and APRV_EMP_NO are parsed but placed in no
                    // column.
                    columnData.add(vales);

                    Log.d("length", columnData.size() + "" + mTaskAssignReportItemses.size());

                }


                // columnData is the list customGridData holds, so this notification alone makes
                // the data grid redraw with the new rows.
                customGridData.notifyDataSetChanged();
            } else if (ErrNo == 1001) {
                // ErrMsg is either the local exception text or the err_msg the server sent in
                // Result.
                showMessage(ErrMsg);
            } else if (ErrNo == 10 ||
                    ErrNo == 50 ||
                    ErrNo == 100) {
                // Server codes 10, 50 and 100 all get the same generic server-error text. Any
                // other nonzero code matches no branch and shows no message, leaving the grid
                // empty.
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                // Covers both a "NoConnect" response and a null response from the service call.
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(mTaskAssignReportItemses);
        }


    }

}
