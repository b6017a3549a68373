/*
 * Shows a header grid and a data grid of finance documents for the employee stored in GlobalVar,
 * reloaded from a web service every time the activity resumes and no load is still running.
 * onCreate builds six header captions, sizes each column from the screen width and binds both
 * grids to adapters that share the same width and index arrays. onResume starts
 * GetFinanceRequests: its background step parses the JSON into financeItemses and sets ErrNo,
 * then onPostExecute turns each item into a six-string row in columnData and refreshes the grid,
 * or shows a toast chosen by ErrNo. Tapping a row opens TrustApproval_Activity with that row's
 * DOC_SRL and EMP_NO, as a pending request, looked up by position in globalVar.financeItemses.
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
import com.jaldeto.oess.model.FinanceItems;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrustDetails_Activity extends BaseActivity {
    CustomGridData customGridData;

    /**
     * Holds one row with the six header captions, which CustomGridHeader receives as a single
     * list.
     */
    ArrayList<List<String>> headerColumns = new ArrayList<List<String>>();
    GridView gridviewheader;
    GridView gridviewtrustdata;
    /**
     * Per-column pixel widths and column positions, filled by prepareGridColumnsWidth and passed
     * to both adapters so header and data cells line up.
     */
    int[] headerCellsWidth;
    int[] headerCellsIndex;

    /**
     * One six-string list per document, in header-column order; customGridData holds this same
     * list, so clearing, refilling and calling notifyDataSetChanged updates the grid.
     */
    ArrayList<List<String>> columnData = new ArrayList<List<String>>();
    String ErrMsg;
    /**
     * Written on the background thread by getTrustDetails and read in onPostExecute: 0 means
     * success, 1001 shows ErrMsg, 10, 50 and 100 show the server error, and 1002 shows the
     * connection error.
     */
    int ErrNo;
    ProgressDialog progressDialog;
    GlobalVar globalVar;
    /**
     * Sizes the width and index arrays, so it must match the six captions and the six
     * prepareGridColumnsWidth calls, or an index goes out of bounds.
     */
    int gridColumnCount = 6;
    LinearLayout gridForTrust;
    int col_HeightHeader=80;
    int col_HeightData=80;
    /**
     * Running sum of all column widths, applied as the column width of both grids.
     */
    int gridColumnWidth=0;
    String Defaultlang="";

    /**
     * Filled in the background and returned by doInBackground as the task result.
     */
    ArrayList<FinanceItems> financeItemses = new ArrayList<>();

    GetFinanceRequests getLeaveRequests;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //set language
        globalVar = new GlobalVar(this);
        Defaultlang = Locale.getDefault().getLanguage();
        globalVar.getlangValue(Defaultlang);
        setContentView(R.layout.activity_trustapprove);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.title_trst_fin_details);

        gridForTrust = (LinearLayout) findViewById(R.id.gridfortrust);

        // Check if the Android Version is greater than 4.1
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            // setLayoutDirection needs API 17, hence the version check; languages other than ar
            // and en keep the layout's default direction.
            if (globalVar.getlangValue("").equals("ar")) {
                gridForTrust.setLayoutDirection(android.view.View.LAYOUT_DIRECTION_RTL);
            } else if (globalVar.getlangValue("").equals("en")) {
                gridForTrust.setLayoutDirection(android.view.View.LAYOUT_DIRECTION_LTR);
            }
        }

        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];

        List<String> listColumns = new ArrayList<String>();

        listColumns.add(getString(R.string.C_DocNO));
        listColumns.add(getString(R.string.C_EmpNo));
        listColumns.add(getString(R.string.C_EmpName));
        listColumns.add(getString(R.string.C_DocDate));
        listColumns.add(getString(R.string.C_Reason));
        listColumns.add(getString(R.string.tv_amount));

        headerColumns.add(listColumns);


        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // Header and data rows are each 10% of the display height, e.g. 1920 px gives 192 px rows.
        col_HeightData = (height * 10) / 100;
        col_HeightHeader = (height * 10) / 100;

        // setting width for columns
        prepareGridColumnsWidth(0, width * 45 / 100);
        // The first four columns get 45% of the width and the last two 35%; on a 1080 px screen
        // that is 486, 486, 486, 486, 378 and 378, so gridColumnWidth ends at 2700.
        prepareGridColumnsWidth(1, width * 45 / 100);
        prepareGridColumnsWidth(2, width * 45 / 100);
        prepareGridColumnsWidth(3, width * 45 / 100);
        prepareGridColumnsWidth(4, width * 35 / 100);
        prepareGridColumnsWidth(5, width * 35 / 100);


        // Create the Head grid view
        gridviewheader = (GridView) findViewById(R.id.gridviewtrustheader);
        gridviewtrustdata = (GridView) findViewById(R.id.gridviewtrustdata);

        gridviewheader.setColumnWidth(gridColumnWidth);
        // Both grids get the same summed width and the same arrays, so header cells stay aligned
        // with data cells.
        gridviewheader.setAdapter(new CustomGridHeader(this, headerColumns, headerCellsWidth, headerCellsIndex,col_HeightHeader));

        customGridData = new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex,col_HeightData);
        gridviewtrustdata.setColumnWidth(gridColumnWidth);

        gridviewtrustdata.setAdapter(customGridData);
        // Implement On Item click listener
        gridviewtrustdata.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(TrustDetails_Activity.this, TrustApproval_Activity.class);
                // The position indexes globalVar.financeItemses, which onPostExecute fills in the
                // same order as the rows of columnData.
                intent.putExtra("DocSer", globalVar.financeItemses.get(position).getDocSrl());
                intent.putExtra("Docempno", globalVar.financeItemses.get(position).getEmpno());
                intent.putExtra("flag", "0");
                TrustDetails_Activity.this.startActivity(intent);
            }


        });


        progressDialog = new ProgressDialog(this);
        // Non-cancelable spinner, shown in onPreExecute and dismissed after the fetch or when the
        // activity pauses.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.msg_please_wait));


    }


    @Override
    protected void onPause() {
        super.onPause();
        //dismiss the dialog
        if (progressDialog != null)
            progressDialog.dismiss();


    }


    @Override
    protected void onResume() {
        // A new task is started on resume, unless one is still running, so the list is fetched
        // again each time the activity returns to the foreground, for example after coming back
        // from the approval screen.
        if (getLeaveRequests == null || getLeaveRequests.getStatus() == AsyncTask.Status.FINISHED) {
            getLeaveRequests = new TrustDetails_Activity.GetFinanceRequests();
            getLeaveRequests.execute();
        }
        super.onResume();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home goes through onBackPressed and so through Utilities.onBackPressed, then
                // falls through to the superclass handler.
                onBackPressed(); // override home button back pressed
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
     * Replaces the configuration locale with the given language and pushes it into the resources,
     * so resources loaded afterwards use that language.
     */
    public void setLocale(String lang) {
        Resources res = getResources();
        // Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    /**
     * Stores the width and index for one column and adds the width to gridColumnWidth, so calling
     * it twice for the same column counts that column twice in the total.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth = gridColumnWidth + ColWidth;
    }

    public void showMessage(String message) {

        Toast.makeText(getApplicationContext(), message,
                Toast.LENGTH_LONG).show();

    }

    @Override
    public void onBackPressed() {
        Utilities.onBackPressed(TrustDetails_Activity.this);
    }


    /***************************************
     * Get Trust details
     *********************************************/
    public class GetFinanceRequests extends AsyncTask<Void, Void, ArrayList<FinanceItems>> {
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the fetch and clears all three lists, so a reload on
            // resume does not append duplicate rows.
            progressDialog.show();
            globalVar.financeItemses.clear();
            financeItemses.clear();
            columnData.clear();
            customGridData.notifyDataSetChanged();
            super.onPreExecute();
        }

        @Override
        protected ArrayList<FinanceItems> doInBackground(Void... params) {
            try {
                getTrustDetails();

            } catch (JSONException e) {

                e.printStackTrace();
                // A JSON parse failure, including a missing key, maps to 10 and the generic server
                // message; any other exception maps to 1001, which shows its text.
                ErrNo = 10;
                ErrMsg = "Exception" + "\n" + e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception" + "\n" + e.getMessage();
            }

            // Returns the activity's own list, which onPostExecute receives under a parameter of
            // the same name.
            return financeItemses;
        }//end of doInBackground

        private void getTrustDetails() throws JSONException, Exception {
            // These defaults are always replaced by the result's err_no, by 1002, or by the catch
            // blocks in doInBackground.
            ErrNo = 1001; // error NO that no data gets
            ErrMsg = "";  // Error Message

            WsPublicVar wsPublicVar = new WsPublicVar(TrustDetails_Activity.this);
            // The request URL is built from the employee number and language flag held in
            // GlobalVar.
            String MethodsUrl = wsPublicVar.financeRequests(globalVar.getEmpno(""), globalVar.getLangFlag("1"));
            Log.d("MethodsUrl", MethodsUrl);
            ServiceHandler sh = new ServiceHandler(TrustDetails_Activity.this);
            String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
            // ServiceHandler signals a failed connection with the string "NoConnect"; that value
            // and null both skip parsing and end in 1002.
            if (jsonStr != null&&!jsonStr.equals("NoConnect")) {
                //convert
                JSONObject jsonObj = new JSONObject(jsonStr);
                // Getting JSON Array node
                JSONArray jsonArray = jsonObj.getJSONArray("FinanceDtls");
                // looping through All data
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Create a json object
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // add to the financial array
                    financeItemses.add(new FinanceItems(
                            jsonObject.getString("DOC_SRL"),
                            jsonObject.getString("DOC_NO"),
                            jsonObject.getString("DOC_DATE"),
                            jsonObject.getString("EMP_NO"),
                            jsonObject.getString("EMP_NM"),
                            jsonObject.getString("CUR_CODE"),
                            jsonObject.getString("DOC_AMT"),
                            jsonObject.getString("DOC_DSC"),
                            jsonObject.getString("E_MAIL")
                    ));

                }

                // add Result Json object to activity object
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                // Items are added before err_no is read, so a nonzero err_no leaves items in
                // financeItemses, but onPostExecute shows them only when err_no is 0.
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
            } else {
                // Both branches set 1002; only the null case writes a log entry.
                if("NoConnect".equals(jsonStr)){
                    ErrNo = 1002;
                }else{
                    ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }

            }
        }


        @Override
        protected void onPostExecute(ArrayList<FinanceItems> financeItemses) {
            progressDialog.dismiss();

            if (ErrNo == 0) {
                // Copied into GlobalVar so the item click listener can find each row's document
                // number.
                globalVar.financeItemses.addAll(financeItemses);

                // add to list view
                for (int i = 0; i < financeItemses.size(); i++) {

                    // Values follow the header caption order: document number, employee number,
                    // employee name, date, reason and amount; the currency, serial and email
                    // fields are not shown in the grid.
                    ArrayList<String> vales = new ArrayList<String>();
                    vales.add(financeItemses.get(i).getDocNo());
                    vales.add(financeItemses.get(i).getEmpno());
                    vales.add(financeItemses.get(i).getEmpname());
                    vales.add(financeItemses.get(i).getDocDate());
                    vales.add(financeItemses.get(i).getReason());
                    vales.add(financeItemses.get(i).getAmount());

                    columnData.add(vales);
                }
                customGridData.notifyDataSetChanged();


            } else if (ErrNo == 1001) {
                // Codes other than 0, 1001, 10, 50, 100 and 1002, such as an unlisted server
                // err_no, fall through without any message.
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10)
                showMessage(getResources().getString(R.string.msg_Error_Server));
            else if (ErrNo == 1002)
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            super.onPostExecute(financeItemses);
        }


    }
}
