/*
 * Shows the current employee's pending miscellaneous requests in a scrollable grid, reloaded from
 * a web service each time the screen resumes. onCreate builds a fixed five-column header, sizes
 * the columns from the display, and binds the header and data adapters to shared lists. onResume
 * starts MiscellaneousRequests, which clears those lists, downloads and parses JSON on a
 * background thread, and then fills columnData and globalVar.miscellaneousItemses on the UI
 * thread. ErrNo and ErrMsg are written in the background step and read in onPostExecute to choose
 * between showing rows and showing a toast. Tapping a row opens MiscellaneousApproval_Activity
 * with that row's document serial and employee, as a pending request.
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
import com.jaldeto.oess.gen.Utilities;
import com.jaldeto.oess.grid.CustomGridData;
import com.jaldeto.oess.grid.CustomGridHeader;
import com.jaldeto.oess.model.MiscellaneousItems;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiscellaneousDetails_Activity  extends BaseActivity{
    ProgressDialog progressDialog;
    MiscellaneousRequests miscellaneousRequests;
    /**
     * Status code shared between the background step and onPostExecute: 0 shows data, 1001 shows
     * ErrMsg, 10, 50 and 100 show a server error, 1002 shows a connection error, and any other
     * value shows nothing.
     */
    int ErrNo;
    String ErrMsg;
    GridView gridviewheader;
    GridView gridviewmiscellaneousdata;
    ArrayList<List<String>> headerColumns = new ArrayList<List<String>>();
    /**
     * The same list instance is held by customGridData, so it is cleared and refilled in place and
     * the adapter is told through notifyDataSetChanged rather than being replaced.
     */
    ArrayList<List<String>> columnData = new ArrayList<List<String>>();
    /**
     * Sizes headerCellsWidth and headerCellsIndex, so the column indexes passed to
     * prepareGridColumnsWidth must stay below this value.
     */
    int gridColumnCount = 5;
    int [] headerCellsWidth;
    int [] headerCellsIndex;
    /**
     * The 80 defaults here and on the next line are overwritten in onCreate with 10% of the
     * display height.
     */
    int  col_HeightHeader  = 80;
    int  col_HeightData = 80;
    /**
     * Running total of all column widths, built up by prepareGridColumnsWidth and applied to both
     * grids.
     */
    int gridColumnWidth = 0;
    GlobalVar globalVar;
    CustomGridData customGridData;
    LinearLayout gridForMicellanious;
    String Defaultlang ="";
    /**
     * Filled on the background thread and handed to onPostExecute as the task result.
     */
    ArrayList<MiscellaneousItems> miscellaneousItemses = new ArrayList<MiscellaneousItems>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalVar=new GlobalVar(this);
        Defaultlang = Locale.getDefault().getLanguage();
        globalVar.getlangValue(Defaultlang);
        setContentView(R.layout.activity_miscellaneousapprove);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setTitle(R.string.title_miss_details);
        gridForMicellanious = (LinearLayout) findViewById(R.id.gridformiscellaneous);

        // setLayoutDirection needs API 17, and the check sdk > JELLY_BEAN (16) admits only 17 and
        // above; a language other than ar or en keeps the layout's default direction.
        int sdk = Build.VERSION.SDK_INT;
        /* check if rtl */
        if (sdk > Build.VERSION_CODES.JELLY_BEAN) {
            if (globalVar.getlangValue("").equals("ar")) {
                /* here is rtl */
                gridForMicellanious.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else if (globalVar.getlangValue("").equals("en")) {
                /* here is ltr */
                gridForMicellanious.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];
        // The five titles must stay in the same order as the first five values each data row
        // receives in onPostExecute.
        List<String> ListColumns = new ArrayList<String>();
        ListColumns.add(getString(R.string.C_DocNO));
        ListColumns.add(getString(R.string.C_EmpNo));
        ListColumns.add(getString(R.string.C_EmpName));
        ListColumns.add(getString(R.string.C_DocDate));
        ListColumns.add(getString(R.string.C_Reason));
        headerColumns.add(ListColumns);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
         // Worked example: on a 1080x1920 display each row is 192 px high and each column 486 px
         // wide, so gridColumnWidth ends at 2430 px, more than twice the screen width.
         col_HeightData = height*10/100;
         col_HeightHeader= height*10/100;
        prepareGridColumnsWidth(0, (width*45/100));
        prepareGridColumnsWidth(1, (width*45/100));
        prepareGridColumnsWidth(2, (width*45/100));
        prepareGridColumnsWidth(3, (width*45/100));
        prepareGridColumnsWidth(4, (width*45/100));
        gridviewheader = (GridView)findViewById(R.id.gridviewmiscellaneousheader);
        gridviewmiscellaneousdata = (GridView)findViewById(R.id.gridviewmiscellaneousdata);
        // Both grids get the same total width and the same width array, so header cells line up
        // over data cells.
        gridviewheader.setColumnWidth(gridColumnWidth);
        gridviewheader.setAdapter(new CustomGridHeader(this, headerColumns, headerCellsWidth,headerCellsIndex,col_HeightHeader));
        gridviewmiscellaneousdata.setColumnWidth(gridColumnWidth);
        customGridData = new CustomGridData( this, columnData,headerCellsWidth,headerCellsIndex,col_HeightData);
        gridviewmiscellaneousdata.setAdapter(customGridData);
        gridviewmiscellaneousdata.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent moveNextIntent = new Intent(MiscellaneousDetails_Activity.this,MiscellaneousApproval_Activity.class);
                // The position indexes globalVar.miscellaneousItemses, which onPostExecute fills
                // in the same order as columnData rows, so row n maps to item n.
                moveNextIntent.putExtra("DocSer", globalVar.miscellaneousItemses.get(position).getDocSrl());
                moveNextIntent.putExtra("Docempno", globalVar.miscellaneousItemses.get(position).getEmpno());
                moveNextIntent.putExtra("flag", "0");
                startActivity(moveNextIntent);
            }
        });
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss the spinner while a request is running.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.msg_please_wait));
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here keeps the dialog from outliving the window when the screen is left while
        // the task runs.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showMessage(String Message) {
        Toast.makeText(getApplicationContext(), Message, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onResume() {
        // A new task is created on each resume when none is still running, because an AsyncTask
        // instance can be executed only once; this also reloads the list when returning from the approval screen.
        if (miscellaneousRequests == null || miscellaneousRequests.getStatus() == AsyncTask.Status.FINISHED) {
            miscellaneousRequests = new MiscellaneousRequests();
            miscellaneousRequests.execute();
        }
        super.onResume();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);

    }
    /**
     * Replaces the locale in the application resources configuration so that later resource
     * lookups resolve for lang.
     */
    public void setLocale(String lang) {

        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    /**
     * Records the width and an identity index for column Col and adds the width to
     * gridColumnWidth; calling it twice for the same column counts that width twice in the total.
     */
    private void prepareGridColumnsWidth(int Col,int ColWidth ) {
        headerCellsWidth[Col]=ColWidth;
        headerCellsIndex[Col]=Col;
        gridColumnWidth += ColWidth;
    }

    @Override
    public void onBackPressed() {
        Utilities.onBackPressed(this);
    }
    /**
     * Runs one fetch: it clears old data on the UI thread, fetches and parses in the background,
     * and publishes results or an error back on the UI thread.
     */
    class MiscellaneousRequests extends AsyncTask<Void, Void, ArrayList<MiscellaneousItems>> {

        @Override
        protected void onPreExecute() {
            // Clearing happens here on the UI thread, before the background step starts adding to
            // miscellaneousItemses, so the two never touch the list at once.
            progressDialog.show();
            super.onPreExecute();
            globalVar.miscellaneousItemses.clear();
            miscellaneousItemses.clear();
            columnData.clear();
            customGridData.notifyDataSetChanged();
            super.onPreExecute();

        }

        @Override
        protected ArrayList<MiscellaneousItems> doInBackground(Void... params) {
            // Exceptions are turned into error codes instead of ending the task: 10 for malformed
            // JSON and 1001 with the exception text for anything else.
            try {

                getMiscellaniousRequests();

            } catch (JSONException e) {
                e.printStackTrace();
                ErrNo = 10;
                ErrMsg = "Exception\n" + e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception\n" + e.getMessage();
            }
            // The list is returned even after a failure; onPostExecute ignores it unless ErrNo is
            // 0.
            return miscellaneousItemses;
        }

        private void getMiscellaniousRequests() throws JSONException, Exception {
            // Preset to 1001 and later overwritten by the server's err_no or by 1002; an exception
            // thrown before that leaves a code set by the catch blocks.
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsVar = new WsPublicVar(MiscellaneousDetails_Activity.this);
            // The request URL is built from the employee number and the language flag held in
            // globalVar.
            String MethodsUrl = wsVar.MiscellaneousRequests(globalVar.getEmpno(""), globalVar.getLangFlag("1"));
            Log.d("MethodsUrl",MethodsUrl);

            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler(MiscellaneousDetails_Activity.this);
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(MethodsUrl, 1);

            // A null response and the "NoConnect" string both end as ErrNo 1002, and only the null
            // case is logged.
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {

                JSONObject jsonObj = new JSONObject(jsonStr);
                // A missing array or a missing field in any element throws JSONException, which
                // doInBackground maps to ErrNo 10.
                JSONArray jsonArray = jsonObj.getJSONArray("Miscelleneous_Dtls");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // Constructor arguments follow the order serial, document number, date,
                    // employee number, name, day duration, from time, to time, time duration,
                    // reason, email.
                    miscellaneousItemses.add(new MiscellaneousItems(jsonObject.getString("DOC_SRL"), jsonObject.getString("DOC_NO"),
                            jsonObject.getString("DOC_DATE"), jsonObject.getString("EMP_NO"),
                            jsonObject.getString("EMP_NM"), jsonObject.getString("DUR_DAY"),
                            jsonObject.getString("F_TIME"), jsonObject.getString("T_TIME"),
                            jsonObject.getString("DUR_TIME"), jsonObject.getString("PRMSN_RSON"),
                            jsonObject.getString("E_MAIL")));

                }
                // Create instance for result
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");

                // get information's from result obj
               ErrNo = Integer.parseInt(resultJsonObject.getString("err_no")
                        .toString());
                ErrMsg = resultJsonObject.getString("err_msg");
            } else if ("NoConnect".equals(jsonStr)) {
               ErrNo = 1002;
            } else {
                ErrNo = 1002;
                Log.e("ServiceHandler",
                        "Couldn't get any data from the url");
            }
        }

        /**
         * Runs on the UI thread, so the shared lists and the adapter can be updated here.
         */
        protected void onPostExecute(ArrayList<MiscellaneousItems> miscellaneousItemses) {
            progressDialog.dismiss();
            if (ErrNo == 0) {
                // Mirrors the items into globalVar so the row click handler can look up document
                // numbers by position.
                globalVar.miscellaneousItemses.addAll(miscellaneousItemses);
                Log.d("listsize",""+miscellaneousItemses.size());
                // Each row gets the five header values in header order, followed by the day
                // duration and an empty string.
                for (int i=0;i<miscellaneousItemses.size();i++){
                    ArrayList<String> vales = new ArrayList<String>();
                        vales.add(miscellaneousItemses.get(i).getDocNo());
                        vales.add(miscellaneousItemses.get(i).getEmpno());
                        vales.add(miscellaneousItemses.get(i).getEmpname());
                        vales.add(miscellaneousItemses.get(i).getDocDate());
                        vales.add(miscellaneousItemses.get(i).getReason());
                        vales.add(miscellaneousItemses.get(i).getDuratinday());
                        vales.add("");
                    columnData.add(vales);
                }
                Log.d("columnSize",""+columnData.size());
                // Redraws the data grid from the refilled columnData.
                customGridData.notifyDataSetChanged();
            } else if (ErrNo == 1001) {
                // ErrMsg carries the exception text from doInBackground, or the empty preset if no
                // exception occurred.
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                showMessage(getResources().getString(
                        R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(
                        R.string.msg_Error_Connection));
            }
            super.onPostExecute(miscellaneousItemses);
        }
    }
}
