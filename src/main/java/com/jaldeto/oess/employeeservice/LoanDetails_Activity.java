/*
 * Shows the current employee's loan requests as a scrollable grid and opens an approval screen for
 * a tapped row. onCreate builds a fixed header grid of six localized titles and an empty data grid
 * backed by columnData. Each onResume starts a LoanRequests task that clears the shared lists,
 * fetches and parses the loan JSON off the UI thread, then fills columnData and
 * globalVar.loanItems in the same order. Row positions therefore index both lists alike. ErrNo and
 * ErrMsg are written on the background thread and read in onPostExecute to pick between refreshing
 * the grid and showing a toast.
 */
package com.jaldeto.oess.employeeservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.jaldeto.oess.model.LoanItems;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanDetails_Activity extends BaseActivity {

    /**
     * Kept as a field so onPostExecute can call notifyDataSetChanged after it refills columnData.
     */
    CustomGridData customGridData;

    LinearLayout gridForLeave;
    GridView gridviewheader, gridviewleavedata;
    GlobalVar globalVar;
    /**
     * Set by the background task and read in onPostExecute: 0 refreshes the grid, 1001 shows
     * ErrMsg, 10, 50 and 100 show the server-error text, 1002 shows the connection-error text; any
     * other value shows nothing.
     */
    int ErrNo;
    String ErrMsg;

    /**
     * Holds a single row, the six header titles; columnData holds one six-string row per loan in
     * the same column order.
     */
    ArrayList<List<String>> headerColumns = new ArrayList<List<String>>();
    ArrayList<List<String>> columnData = new ArrayList<>();

    int[] headerCellsWidth;
    int[] headerCellsIndex;
    /**
     * Sizes the width and index arrays, so it must match the six prepareGridColumnsWidth calls and
     * the six values added per row.
     */
    int gridColumnCount = 6;
    int col_HeightHeader = 80;
    int col_HeightData = 80;
    /**
     * Running total of all column widths; starts at 0 and grows with every prepareGridColumnsWidth
     * call.
     */
    int gridColumnWidth = 0;

    String Defaultlang = "";

    ArrayList<LoanItems> loanItemses = new ArrayList<>();

    LoanRequests loanRequests;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        globalVar = new GlobalVar(LoanDetails_Activity.this);
        Defaultlang = Locale.getDefault().getLanguage();
        globalVar.getlangValue(Defaultlang);
        setContentView(R.layout.activity_loan_requests);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.title_ln_details);

        gridForLeave = (LinearLayout) findViewById(R.id.gridforleave);

        // setLayoutDirection needs API 17, which is what "greater than JELLY_BEAN" (16) selects;
        // any language other than ar or en keeps the layout's own direction.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (globalVar.getlangValue("").equals("ar")) {
                gridForLeave.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else if(globalVar.getlangValue("").equals("en")){
                gridForLeave.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }

        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];

        //----------------Creating Headers of the Grid

        List<String> listColumns = new ArrayList<String>();

        // This order fixes the column order; onPostExecute must add each row's values in the same
        // order or data will sit under the wrong header.
        listColumns.add(getString(R.string.C_DocNO));
        listColumns.add(getString(R.string.C_EmpNo));
        listColumns.add(getString(R.string.C_EmpName));
        listColumns.add(getString(R.string.C_DocDate));
        listColumns.add(getString(R.string.C_Reason));
        listColumns.add(getString(R.string.C_ArticleNo));

        headerColumns.add(listColumns);

        //------------- getting height of Header and Data Columns Based on screen

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        // Rows are a tenth of the screen height, e.g. a 1920 px tall display gives 192 px header
        // and data rows.
        col_HeightData = (10 * height) / 100;
        col_HeightHeader = (10 * height) / 100;

        //---------------Preparing Columns Width and Index ----------------------

        prepareGridColumnsWidth(0, width * 45/100);
        prepareGridColumnsWidth(1, width * 45/100);
        prepareGridColumnsWidth(2, width * 45/100);
        prepareGridColumnsWidth(3, width * 45/100);
        prepareGridColumnsWidth(4, width * 45/100);
        prepareGridColumnsWidth(5, width * 45/100);

        gridviewheader = (GridView) findViewById(R.id.gridviewleaveheader);
        gridviewleavedata = (GridView) findViewById(R.id.gridviewleavedata);

        // Header and data grids get the same total width and share the width and index arrays,
        // which keeps header cells aligned over data cells.
        gridviewheader.setColumnWidth(gridColumnWidth);

        //----------------added attributes to grid to display

        gridviewheader.setAdapter(new CustomGridHeader(
                LoanDetails_Activity.this, headerColumns, headerCellsWidth, headerCellsIndex, col_HeightHeader));

        gridviewleavedata.setColumnWidth(gridColumnWidth);

        customGridData = new CustomGridData(
                LoanDetails_Activity.this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
        gridviewleavedata.setAdapter(customGridData);

        gridviewleavedata.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                Intent intent = new Intent(LoanDetails_Activity.this, LoanApproval_Activity.class);
                // position indexes globalVar.loanItems, which onPostExecute fills in the same
                // order as columnData, so row i maps to loan i, passed on to decide (flag 0).
                intent.putExtra("DocSer", globalVar.loanItems.get(position).getDocser());
                intent.putExtra("Docempno", globalVar.loanItems.get(position).getEmpno());
                intent.putExtra("flag", "0");
                startActivity(intent);

            }
        });

    }

    @Override
    protected void onResume() {

        // A new task is created on resume, unless one is still running, because an AsyncTask
        // instance can execute only once; this also reloads the list after returning from the
        // approval screen.
        if (loanRequests == null || loanRequests.getStatus() == AsyncTask.Status.FINISHED) {
            loanRequests = new LoanRequests();
            loanRequests.execute();
        }

        super.onResume();
    }

    class LoanRequests extends AsyncTask<Void, Void, ArrayList<LoanItems>> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(LoanDetails_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();

            super.onPreExecute();

            // Clearing on the UI thread before the fetch keeps a reload from appending duplicate
            // rows to the previous results.
            globalVar.loanItems.clear();
            loanItemses.clear();
            columnData.clear();
            customGridData.notifyDataSetChanged();

            super.onPreExecute();

        }

        @Override
        protected ArrayList<LoanItems> doInBackground(Void... params) {

            try {

                loanRequests();

            } catch (JSONException e) {
                e.printStackTrace();
                ErrNo = 10;
                ErrMsg = "Exception\n" + e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception\n" + e.getMessage();
            }

            // Returns the field list even after a failure, possibly half filled if parsing stopped
            // mid-array; onPostExecute only uses it when ErrNo is 0.
            return loanItemses;

        }

        private void loanRequests() throws JSONException, Exception {

            // Resets the error state for this run; every path below then overwrites ErrNo, either
            // from the server result, a connection failure or one of the catch blocks.
            ErrNo = 1001;
            ErrMsg = "";

            WsPublicVar wsPublicVar = new WsPublicVar(LoanDetails_Activity.this);

            String MethodsUrl = wsPublicVar.LoanRequests(globalVar.getEmpno(""), globalVar.getLangFlag("1"));

            Log.d("MethodsUrl", MethodsUrl);

            ServiceHandler sh = new ServiceHandler(LoanDetails_Activity.this);

            String jsonStr = sh.makeServiceCall(MethodsUrl, 1);

            // makeServiceCall signals a failed connection with the literal "NoConnect"; any
            // missing key in the getString calls below throws JSONException and ends as ErrNo 10.
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {

                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONArray jsonArray = jsonObj.getJSONArray("LoanDtls");

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    loanItemses.add(new LoanItems(jsonObject.getString("DOC_SRL"),
                            jsonObject.getString("DOC_NO"),
                            jsonObject.getString("DOC_DATE"),
                            jsonObject.getString("EMP_NO"),
                            jsonObject.getString("EMP_NM"),
                            jsonObject.getString("ARTCL_NM"),
                            jsonObject.getString("CUR_CODE"),
                            jsonObject.getString("DOC_AMT"),
                            jsonObject.getString("DOC_DSC"),
                            jsonObject.getString("INSTLMNT_CNT"),
                            jsonObject.getString("E_MAIL"),
                            jsonObject.getString("APRVD_EMP_FLAG"))
                    );

                }

                // The loan array is parsed before the result is read, so a non-zero err_no leaves
                // parsed rows that onPostExecute never shows; a non-numeric err_no throws
                // NumberFormatException and ends as ErrNo 1001.
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());

            } else if ("NoConnect".equals(jsonStr)) {
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }

        }

        @Override
        protected void onPostExecute(ArrayList<LoanItems> loanItemses) {

            progressDialog.dismiss();

            // Runs on the UI thread; the parameter is the same list object as the loanItemses
            // field returned by doInBackground.
            if (ErrNo == 0) {

                globalVar.loanItems.addAll(loanItemses);
                Log.d("listsize", "" + loanItemses.size());

                for (int i = 0; i < loanItemses.size(); i++) {

                    ArrayList<String> vales = new ArrayList<>();

                    vales.add(loanItemses.get(i).getDocno());
                    vales.add(loanItemses.get(i).getEmpno());
                    vales.add(loanItemses.get(i).getEmpname());
                    vales.add(loanItemses.get(i).getDocdate());
                    vales.add(loanItemses.get(i).getReason());
                    vales.add(loanItemses.get(i).getArticlename());

                    columnData.add(vales);

                }

                Log.d("columnSize", "" + columnData.size());
                // Needed because columnData is changed in place; without it the data grid keeps
                // showing the rows it had before the reload.
                customGridData.notifyDataSetChanged();

            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }

            super.onPostExecute(loanItemses);
        }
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
     * Replaces the locale in the shared resource configuration, so only strings loaded afterwards
     * use the new language.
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
     * Records one column's width, maps the column to itself in the index array and adds the width
     * to the total; calling it twice for a column would count that width twice in gridColumnWidth.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth = gridColumnWidth + ColWidth;
    }

    public void showMessage(String message) {
        // The application context lets the toast outlive this activity, for example if the user
        // leaves while an error is shown.
        Context context = getApplicationContext();
        int duration = Toast.LENGTH_LONG;
        final Toast toast = Toast.makeText(context, message, duration);
        toast.show();
    }

    @Override
    public void onBackPressed() {

        // Back handling, including the home button routed here from onOptionsItemSelected, is left
        // to Utilities.onBackPressed; super.onBackPressed is not called.
        Utilities.onBackPressed(LoanDetails_Activity.this);

    }

}
