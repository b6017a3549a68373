/*
 * Shows a grid of trust clearance documents fetched from a web service, filtered by an approval
 * status picked in a spinner. onCreate builds eight header labels and per-column pixel widths from
 * the screen size, and gives both grids adapters that share the same width and index arrays. Each
 * spinner selection, and each refresh menu tap, starts a TrustClearanceApproval task. The task
 * fills trustClearanceList and sets ErrNo/ErrMsg in the background, then on the UI thread either
 * copies the rows into columnData for the grid or shows a toast. Each task keeps its own row list
 * and error fields; columnData is shared state between the task and the activity.
 */
package com.jaldeto.oess.employeeservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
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

import com.jaldeto.oess.Main.Application.LocaleHelper;
import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.grid.CustomGridData;
import com.jaldeto.oess.grid.CustomGridHeader;
import com.jaldeto.oess.model.TrustClearanceItem;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrustClearanceApproval_Activity extends BaseActivity {
    CustomGridData customGridData;
    GridView gridviewheader;
    GridView gridviewTrustClearance;
    int[] headerCellsWidth;
    int[] headerCellsIndex;
    GlobalVar globalVar;
    /**
     * Sizes the width and index arrays, so it must equal the number of header labels and the
     * number of values added per row in onPostExecute (eight).
     */
    int gridColumnCount = 8;
    int col_HeightHeader = 80;
    int col_HeightData = 80;
    /**
     * Running total of all column widths, built by prepareGridColumnsWidth and then given to both
     * grids as their column width.
     */
    int gridColumnWidth = 0;
    Spinner sp_approve_type;
    LinearLayout gridForTrustClearance;

    String Defaultlang = "";
    ArrayList<List<String>> headerColumns = new ArrayList<>();
    ArrayList<List<String>> columnData = new ArrayList<>();
    ArrayList<String> approve_types;
    /**
     * Holds the spinner item id, which the task sends as its status string; with an ArrayAdapter
     * the id equals the position, so it is 0, 1 or 2 in approve_types order.
     */
    long selected_position = 0;
    boolean first = true;
    ProgressDialog progressDialog;
    LinearLayout liner_layout;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with LocaleHelper before the activity uses it, so resources and
        // inflated layouts resolve in the chosen language.
        super.attachBaseContext(LocaleHelper.setLocale(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalVar = new GlobalVar(this);

        setContentView(R.layout.activity_premission);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.title_trustsclearance);

        liner_layout = (LinearLayout) findViewById(R.id.liner_layout);
        liner_layout.setVisibility(View.VISIBLE);
        sp_approve_type = (Spinner) findViewById(R.id.sp_approve_type);

        // The order of these three labels matters, because a label's index becomes the status
        // value sent to the service.
        approve_types = new ArrayList<>();
        approve_types.add( getString(R.string.trst_rep_0_not_apprd));
        approve_types.add( getString(R.string.trst_rep_1_apprvd));
        approve_types.add( getString(R.string.trst_rep_rejtd));

        gridForTrustClearance = (LinearLayout) findViewById(R.id.gridforpermission);
        // setLayoutDirection exists only from API 17, hence the check; a language other than "ar"
        // or "en" keeps the default direction.
        if (Build.VERSION.SDK_INT > 16) {
            if (globalVar.getlangValue("").equals("ar"))
                gridForTrustClearance.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            else if (globalVar.getlangValue("").equals("en"))
                gridForTrustClearance.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];

        // Label order must match the order in which onPostExecute adds row values, or cells fall
        // under the wrong headers.
        List<String> listColumns = new ArrayList<>();
        listColumns.add(getString(R.string.tv_type));
        listColumns.add(getString(R.string.C_DocNO));
        listColumns.add(getString(R.string.C_DocDate));
        listColumns.add(getString(R.string.tv_desc));
        listColumns.add(getString(R.string.C_EmpNo));
        listColumns.add(getString(R.string.tv_typenopayment));
        listColumns.add(getString(R.string.tv_amount));
        listColumns.add(getString(R.string.tv_trustAmt));
        headerColumns.add(listColumns);

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();  // deprecated
        int height = display.getHeight();  // deprecated
        // Rows and header are 10% of screen height; for example, a 1920 px height gives 192 px
        // cells.
        col_HeightData = height * 10 / 100;
        col_HeightHeader = height * 10 / 100;

        // Widths are percentages of screen width and add up to 270%, so the grid scrolls sideways;
        // for example, a width of 1080 gives 324, 378, 378, 486, 324, 324, 324 and 378, for 2916
        // px in total.
        prepareGridColumnsWidth(0, width * 30 / 100);
        prepareGridColumnsWidth(1, width * 35 / 100);
        prepareGridColumnsWidth(2, width * 35 / 100);
        prepareGridColumnsWidth(3, width * 45 / 100);
        prepareGridColumnsWidth(4, width * 30 / 100);
        prepareGridColumnsWidth(5, width * 30 / 100);
        prepareGridColumnsWidth(6, width * 30 / 100);
        prepareGridColumnsWidth(7, width * 35 / 100);

        gridviewheader = (GridView) findViewById(R.id.gridviewpermissionheader);
        gridviewTrustClearance = (GridView) findViewById(R.id.gridviewpermissiondata);
        gridviewheader.setColumnWidth(gridColumnWidth);
        gridviewheader.setAdapter(new CustomGridHeader(this, headerColumns, headerCellsWidth, headerCellsIndex, col_HeightHeader));
        gridviewTrustClearance.setColumnWidth(gridColumnWidth);
        // This adapter is replaced two lines below; the adapter kept in customGridData is the one
        // onPostExecute notifies.
        gridviewTrustClearance.setAdapter(new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData));
        customGridData = new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
        gridviewTrustClearance.setAdapter(customGridData);
        // Not cancelable, so it blocks the screen until onPostExecute or onPause dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.msg_please_wait));

        ArrayAdapter<String> approveAdapter = new ArrayAdapter<>(this,
                R.layout.spinner_item, approve_types);
        approveAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
        sp_approve_type.setAdapter(approveAdapter);
        // A Spinner normally reports its initial selection once it is laid out, so the first load
        // (status 0) runs without a user tap.
        sp_approve_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                selected_position = id;
                new TrustClearanceApproval().execute(selected_position + "");
                first = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Stores the width and an identity index for column Col and adds the width to gridColumnWidth;
     * call it once per column, because the total only grows.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth += ColWidth;
    }

    /**
     * Runs one fetch per execute call; params[0] is the status string, and the String result is
     * always null.
     */
    class TrustClearanceApproval extends AsyncTask<String, Void, String> {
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
        ArrayList<TrustClearanceItem> trustClearanceList = new ArrayList<>();
        int ErrNo; /* 0 Ok Success, 1001 Internal local error, 1002 Connection error, 10/50/100 Server error */
        String ErrMsg;


        @Override
        protected void onPreExecute() {
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                trustClearanceDetails(params[0]);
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
         * ErrNo starts as 1001 and ErrMsg is cleared, so a message from an earlier run is never
         * shown again.
         */
        private void trustClearanceDetails(String status) throws JSONException {
            ErrNo = 1001;
            ErrMsg = "";


            WsPublicVar wsPublicVar = new WsPublicVar(TrustClearanceApproval_Activity.this);

            String MethodsUrl = wsPublicVar.trustClerancesApproval(globalVar.getEmpno(""), status,
                    globalVar.getLangFlag(""));


            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler(TrustClearanceApproval_Activity.this);


            // The only failure results checked are null and "NoConnect"; any other text is parsed
            // as JSON.
            String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
            // Cleared before parsing, but columnData is rebuilt only when ErrNo is 0, so after a
            // failure the grid keeps its previous rows.
            trustClearanceList.clear();
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);


                // Every key read below except DOC_DSC_DTL is required; if one is absent, getString
                // throws and the whole load ends as error 10.
                JSONArray empMovJsonArray = jsonObj.getJSONArray("Trust_Approval");
                for (int i = 0; i < empMovJsonArray.length(); i++) {
                    JSONObject jsonObject = empMovJsonArray.getJSONObject(i);
                    String desc;
                    // A missing description becomes "-" instead of failing the row.
                    if (jsonObject.has("DOC_DSC_DTL")) {
                        desc = jsonObject.getString("DOC_DSC_DTL");
                    } else {
                        desc = "-";
                    }

                    trustClearanceList.add(new TrustClearanceItem(jsonObject.getString("TYP_NO"),
                            jsonObject.getString("DOC_NO"), jsonObject.getString("DOC_DATE")
                            , desc,
                            jsonObject.getString("EMP_NO"),
                            jsonObject.getString("TYP_NO_PYMNT"),
                            jsonObject.getString("DOC_AMT"),
                            jsonObject.getString("TRUST_AMT")
                    ));
                }


                // err_no is read after the rows are parsed; a non-numeric value throws
                // NumberFormatException, which the generic catch turns into 1001.
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());

            } else if ("NoConnect".equals(jsonStr)) {
                // A null reply and "NoConnect" both give the connection-error code 1002.
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
            }

        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();

            // Only 0 fills the grid; codes other than 0, 10, 50, 100, 1001 and 1002 show nothing.
            if (ErrNo == 0) {
                columnData.clear();

                for (int i = 0; i < trustClearanceList.size(); i++) {
                    ArrayList<String> vales = new ArrayList<>();
                    vales.add(trustClearanceList.get(i).getTypNo());
                    vales.add(trustClearanceList.get(i).getDocNo());
                    vales.add(trustClearanceList.get(i).getDocDate());
                    vales.add(trustClearanceList.get(i).getDocDsc());
                    vales.add(trustClearanceList.get(i).getEmpNo());
                    vales.add(trustClearanceList.get(i).getTypNoPymnt());
                    vales.add(trustClearanceList.get(i).getDocAmt());
                    vales.add(trustClearanceList.get(i).getTrustAmt());
                    columnData.add(vales);
                }
                // Tells the grid that columnData has been replaced so it redraws the new rows.
                customGridData.notifyDataSetChanged();

            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(s);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the dialog when the activity pauses, so it does not stay attached to a window
        // that is going away.
        if (progressDialog != null) progressDialog.dismiss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refresh_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.refresh:

                // Refresh reloads with the last selected status and does not reset the spinner.
                new TrustClearanceApproval().execute(selected_position + "");
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Changes the locale in the shared Resources configuration; views that are already inflated
     * keep their old text until they are recreated.
     */
    public void setLocale(String lang) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    /**
     * Uses the application context and a long duration, so the toast can outlive the activity
     * briefly.
     */
    public void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
}
