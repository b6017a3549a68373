/*
 * Shows a grid of miscellaneous requests for the signed-in employee, filtered by an approval
 * status chosen from a three-entry spinner. onCreate builds nine header captions, sizes each
 * column from the screen width and binds header and data GridViews to adapters that share the same
 * width and index arrays. Picking a spinner entry or tapping refresh starts
 * GetApprovalsMiscellaneous, which fetches and parses JSON off the UI thread into a list of its
 * own and sets ErrNo and ErrMsg. onPostExecute stores that list in mItemses, then either copies
 * the items into columnData, the list behind customGridData, and notifies the adapter, or shows
 * a toast for the error code.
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

import com.jaldeto.oess.Main.Application.LocaleHelper;
import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.grid.CustomGridData;
import com.jaldeto.oess.grid.CustomGridHeader;
import com.jaldeto.oess.model.Approvals_MiscellaneousItems;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Approvals_Miscellaneous_Activity extends BaseActivity {

    /**
     * Supplies the language value, employee number and language flag used for layout direction and
     * the service request.
     */
    GlobalVar globalVar;

    GridView header;
    GridView data;

    /**
     * Pixel width of each column, filled by prepareGridColumnsWidth; the header and data adapters
     * receive this same array, so their columns share one set of widths.
     */
    int[] headerCellsWidth;
    /**
     * Each column maps to its own position (0 to 8), set alongside the width.
     */
    int[] headerCellsIndex;

    /**
     * Holds one row, the nine header captions.
     */
    ArrayList<List<String>> headerColumns = new ArrayList<List<String>>();
    /**
     * The data adapter holds this exact list, so it must be cleared and refilled in place and then
     * notified; assigning a new list here would leave the grid showing the old rows.
     */
    ArrayList<List<String>> columnData = new ArrayList<List<String>>();
    /**
     * Sizes both arrays and must match the nine captions and the nine prepareGridColumnsWidth
     * calls; an index of 9 or more would throw ArrayIndexOutOfBoundsException.
     */
    int gridColumnCount = 9;
    /**
     * Defaults only; onCreate replaces both heights with 9% and 10% of the screen height.
     */
    int col_HeightHeader = 80;
    int col_HeightData = 80;
    /**
     * Running total of all column widths; it starts at 0 and every prepareGridColumnsWidth call
     * adds to it.
     */
    int gridColumnWidth = 0;
    CustomGridData customGridData;

    String jsonReportsString,Defaultlang = "";
    /**
     * Parsed rows; onPostExecute stores here, on the UI thread, the list that doInBackground
     * builds on the worker thread.
     */
    ArrayList<Approvals_MiscellaneousItems> mItemses = new ArrayList<Approvals_MiscellaneousItems>();
    String ErrMsg = "";
    /**
     * 0 means success, 1001 a parse or other exception (message in ErrMsg), 1002 no connection;
     * 10, 50 and 100 get a generic server message.
     */
    int ErrNo;
    ProgressDialog progressDialog;
    LinearLayout llformiscll;

    Spinner sp_approve_type;
    ArrayList<String> approve_types;

    /**
     * Row id from the spinner; ArrayAdapter reports the position as the id, so this is 0, 1 or 2,
     * sent to the service as text.
     */
    long selected_position = 0;
    boolean first = true;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the saved locale before any resources are resolved, so
        // string lookups in onCreate use that language.
        super.attachBaseContext(LocaleHelper.setLocale(newBase));
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        globalVar = new GlobalVar(this);
        setContentView(R.layout.activity_approvals_miscellaneous);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.mnu_Mscl_Req);

        sp_approve_type = (Spinner)findViewById(R.id.sp_approve_type);
        approve_types = new ArrayList<>();

        approve_types.add(getString(R.string.trst_rep_0_not_apprd));
        approve_types.add(getString(R.string.trst_rep_1_apprvd));
        approve_types.add(getString(R.string.trst_rep_rejtd));

        llformiscll = (LinearLayout) findViewById(R.id.llformiscll);
        // setLayoutDirection exists only from API 17; "ar" gives right-to-left, "en"
        // left-to-right, and any other value keeps the layout default.
        if (Build.VERSION.SDK_INT > 16) {

            if(globalVar.getlangValue("").equals("ar"))
            {
                llformiscll.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
            else if(globalVar.getlangValue("").equals("en"))
            {
                llformiscll.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
        // Must be allocated before the prepareGridColumnsWidth calls, which write into them by
        // column.
        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];

        List<String> listColumns = new ArrayList<>();
        listColumns.add(getString(R.string.C_DocNO));
        listColumns.add(getString(R.string.gd_hdr_finrep_typ_No));
        listColumns.add(getString(R.string.C_DocDate));
        listColumns.add(getString(R.string.C_EmpNo));
        listColumns.add(getString(R.string.C_Frm_Date));
        listColumns.add(getString(R.string.C_To_Date));
        listColumns.add(getString(R.string.C_Frm_Time));
        listColumns.add(getString(R.string.C_To_Time));
        listColumns.add(getString(R.string.tv_desc));
        headerColumns.add(listColumns);

        // Width and height are the default display size in pixels.
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        // Integer arithmetic truncates: a 1920-pixel-tall screen gives a header row of 1920*9/100
        // = 172 and data rows of 192.
        col_HeightHeader = (height*9/100);
        col_HeightData = (height*10/100);

        // With a 1080-pixel screen, seven columns get 324, column 2 gets 378 and the description
        // column 486, so gridColumnWidth ends at 3132, well past the screen width.
        prepareGridColumnsWidth(0, (int)(width * 30 / 100));
        prepareGridColumnsWidth(1, (int)(width * 30 / 100));
        prepareGridColumnsWidth(2, (int)(width * 35 / 100));
        prepareGridColumnsWidth(3, (int)(width * 30 / 100));
        prepareGridColumnsWidth(4, (int)(width * 30 / 100));
        prepareGridColumnsWidth(5, (int)(width * 30 / 100));
        prepareGridColumnsWidth(6, (int)(width * 30 / 100));
        prepareGridColumnsWidth(7, (int)(width * 30 / 100));
        prepareGridColumnsWidth(8, (int)(width * 45 / 100));

        header = (GridView) findViewById(R.id.gdmiscllheader);
        data = (GridView) findViewById(R.id.gdmisclldata);

        // Both GridViews get the summed width of all nine columns.
        header.setColumnWidth(gridColumnWidth);
        header.setAdapter(new CustomGridHeader(this, headerColumns, headerCellsWidth, headerCellsIndex,
                col_HeightHeader));

        data.setColumnWidth(gridColumnWidth);
        data.setAdapter(new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex,
                col_HeightData));

        // This adapter replaces the one set just above and is kept in a field so onPostExecute can
        // call notifyDataSetChanged on it.
        customGridData = new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
        data.setAdapter(customGridData);

        // Not cancelable, so it blocks the screen until onPostExecute or onPause dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.msg_please_wait));

        ArrayAdapter<String> approveAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item,
                approve_types);
        approveAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
        sp_approve_type.setAdapter(approveAdapter);

        // A Spinner reports its initial selection once laid out, so the first load starts without
        // any user action; every later choice starts another task.
        sp_approve_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                selected_position = l;

                GetApprovalsMiscellaneous _GetApprovalsMiscellaneous = new GetApprovalsMiscellaneous();
                // Each AsyncTask instance runs only once, so a new one is created per request.
                _GetApprovalsMiscellaneous.execute(new String[]{selected_position+""});

                first = false;

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.refresh_menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home acts as back; refresh reloads with the last chosen status. Both fall through to the
        // superclass call.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.refresh:
                GetApprovalsMiscellaneous _GetApprovalsMiscellaneous = new GetApprovalsMiscellaneous();
                _GetApprovalsMiscellaneous.execute(new String[]{selected_position+""});
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the locale in this activity's resource configuration so later resource lookups use
     * the given language.
     */
    public void setLocale(String lang) {
        Resources res = getResources();
        // Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    /**
     * Col must be below gridColumnCount; each call stores the width, sets an identity index and
     * grows the total width.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth) {

        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth = gridColumnWidth + ColWidth;
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here keeps a dialog shown by a running task from staying attached once the
        // activity leaves the foreground.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Runs the fetch on a worker thread; onPreExecute and onPostExecute run on the UI thread. All
     * three share the activity's error fields; the rows come back as the task result.
     */
    public class GetApprovalsMiscellaneous extends AsyncTask<String, Void, ArrayList<Approvals_MiscellaneousItems>> {
        @Override
        protected void onPreExecute() {
            progressDialog.show();
            // Clears the lists at the start and notifies the grid; rows are added only in
            // onPostExecute on success.
            mItemses.clear();
            columnData.clear();
            customGridData.notifyDataSetChanged();
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Approvals_MiscellaneousItems> doInBackground(String... params) {

            // Starts at 1001 and becomes 0 only when the response carries err_no 0, so every path
            // that fails early reports a generic failure.
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(Approvals_Miscellaneous_Activity.this);
            String jsonStr = "";
            final ArrayList<Approvals_MiscellaneousItems> mItemses = new ArrayList<Approvals_MiscellaneousItems>();

            try {
                // The request is built from the employee number, the status from params[0] and the
                // language flag.
                String MethodsUrl = wsPublicVar.GetMiscllaneousAprroval(globalVar.getEmpno(""),params[0],globalVar.getLangFlag(""));
                Log.d("MethodsUrl", MethodsUrl);
                ServiceHandler sh = new ServiceHandler(Approvals_Miscellaneous_Activity.this);
                jsonStr = sh.makeServiceCall(MethodsUrl, 1);

                // A null result or the "NoConnect" marker both map to 1002, the connection
                // message.
                if (jsonStr != null) {
                    if (!jsonStr.equals("NoConnect")) {

                        JSONObject jsonObj = new JSONObject(jsonStr);

                        // If the response lacks this array, getJSONArray throws and the
                        // JSONException handler below sets the error.
                        JSONArray jsonArray = (JSONArray) jsonObj.getJSONArray("Permission_Dtls");

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            Approvals_MiscellaneousItems ReportItems = new Approvals_MiscellaneousItems();

                            // Every missing or JSON-null field becomes "-", so grid cells never
                            // show "null".
                            String docNo = jsonObject.isNull("DOC_NO") ? "-" : jsonObject.getString("DOC_NO");
                            ReportItems.setDOC_NO(docNo);

                            String typno = jsonObject.isNull("TYP_NO") ? "-" : jsonObject.getString("TYP_NO");
                            ReportItems.setTYP_NO(typno);

                            String docDate = jsonObject.isNull("DOC_DATE") ? "-" : jsonObject.getString("DOC_DATE");
                            ReportItems.setDOC_DATE(docDate);

                            String empNo = jsonObject.isNull("EMP_NO") ? "-" : jsonObject.getString("EMP_NO");
                            ReportItems.setEMP_NO(empNo);

                            String fdate = jsonObject.isNull("F_DATE") ? "-": jsonObject.getString("F_DATE");
                            ReportItems.setF_DATE(fdate);

                            String tdate = jsonObject.isNull("T_DATE") ? "-" : jsonObject.getString("T_DATE");
                            ReportItems.setT_DATE(tdate);

                            String ftime = jsonObject.isNull("F_TIME") ? "-" : jsonObject.getString("F_TIME");
                            ReportItems.setF_TIME(ftime);

                            String ttime = jsonObject.isNull("T_TIME") ? "-" : jsonObject.getString("T_TIME");
                            ReportItems.setT_TIME(ttime);

                            String docdsc = jsonObject.isNull("DOC_DSC") ? "-" : jsonObject.getString("DOC_DSC");
                            ReportItems.setDOC_DSC(docdsc);

                            String apvdflag = jsonObject.isNull("APRVD_EMP_FLG") ? "-" : jsonObject.getString("APRVD_EMP_FLG");
                            ReportItems.setAPRVD_EMP_FLG(apvdflag);

                            // APRVD_EMP_FLG is kept on the item, but onPostExecute shows only the
                            // first nine fields.
                            mItemses.add(new Approvals_MiscellaneousItems(docNo,typno,docDate,
                                    empNo,fdate,tdate,ftime, ttime,docdsc,apvdflag));
                        }
                        // The status is read after the rows, so rows can be parsed while ErrNo is
                        // non-zero; onPostExecute then shows none of them.
                        JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                        // A non-numeric err_no throws NumberFormatException, which the generic
                        // catch turns into 1001.
                        ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
                    } else if (jsonStr.equals("NoConnect")) {
                        ErrNo = 1002;
                    }
                } else {
                    ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }

            } catch (final JSONException e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "JSONException" + "\n" + e.getMessage();
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject Obj = new JSONObject(jsonObj.getString("Result"));
                    ErrNo = Obj.getInt("err_no");
                    ErrMsg = Obj.getString("err_msg");

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } catch (final Exception e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception" + "\n" + e.getMessage();
            }
            // onPostExecute stores this return value in the mItemses field.
            return mItemses;
        }

        @Override
        protected void onPostExecute(ArrayList<Approvals_MiscellaneousItems> Reports) {
            progressDialog.dismiss();
            mItemses = Reports;
            // Builds one row of nine strings per item, in the same order as the header captions.
            if (ErrNo == 0) {
                columnData.clear();
                for (int i = 0; i < mItemses.size(); i++) {
                    ArrayList<String> vales = new ArrayList<String>();
                    vales.add(mItemses.get(i).getDOC_NO());
                    vales.add(mItemses.get(i).getTYP_NO());
                    vales.add(mItemses.get(i).getDOC_DATE());
                    vales.add(mItemses.get(i).getEMP_NO());
                    vales.add(mItemses.get(i).getF_DATE());
                    vales.add(mItemses.get(i).getT_DATE());
                    vales.add(mItemses.get(i).getF_TIME());
                    vales.add(mItemses.get(i).getT_TIME());
                    vales.add(mItemses.get(i).getDOC_DSC());
                    columnData.add(vales);
                }
                customGridData.notifyDataSetChanged();
            } else {
                // Codes not listed here show no message and leave the grid empty.
                if (ErrNo == 1001) {
                    showMessage(ErrMsg);
                } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                    showMessage(getResources().getString(R.string.msg_Error_Server));
                } else if (ErrNo == 1002) {
                    showMessage(getResources().getString(R.string.msg_Error_Connection));
                }
            }
            super.onPostExecute(mItemses);
        }
    }
}
