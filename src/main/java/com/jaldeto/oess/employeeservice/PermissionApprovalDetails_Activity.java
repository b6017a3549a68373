/*
 * Lists the employee's permission requests filtered by an approval status, in a header grid and a
 * data grid that share column widths. onCreate builds the eight column titles and sizes each
 * column as a share of the screen width. It then wires a spinner whose selection starts the
 * PermissionDetails task. That task fetches JSON on a background thread into permissionList and
 * records an outcome in ErrNo and ErrMsg. onPostExecute turns those records into rows of
 * columnData, the list the data adapter already holds, and then notifies that adapter; the refresh
 * menu item reruns the task with the last selected status.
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
import com.jaldeto.oess.model.PermissionsItems;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity shows the permission Approval data of the employee.
 */

public class PermissionApprovalDetails_Activity extends BaseActivity {
    /**
     * Written by the background task and read in onPostExecute: 0 fills the grid, 1001 shows
     * ErrMsg, 1002 shows a connection error, and 10, 50 or 100 show a server error.
     */
    int ErrNo;
    String ErrMsg;
    ProgressDialog progressDialog;
    LinearLayout gridForTaskAssignment;
    LinearLayout liner_layout;
    GridView gridviewheader;
    GridView gridviewTaskAssignment;
  CustomGridData customGridData;
    /**
     * Parallel arrays indexed by column, filled by prepareGridColumnsWidth and passed to both grid
     * adapters so header and data cells match.
     */
    int[] headerCellsWidth,headerCellsIndex;
  /**
   * Must equal the number of header titles, the number of values per row and the number of
   * prepareGridColumnsWidth calls (columns 0 to 7).
   */
  int gridColumnCount=8;


  ArrayList<String> approve_types;
    Spinner sp_approve_type;
  GlobalVar globalVar;

  int col_HeightHeader= 80;
  int col_HeightData = 80;
  /**
   * Running total of all column widths; it only holds the full width after all eight
   * prepareGridColumnsWidth calls.
   */
  int gridColumnWidth=0;
  String Defaultlang="";
    ArrayList<List<String>> headerColumns = new ArrayList<List<String>>();
  /**
   * The same instance is given to customGridData, so refilling it and calling notifyDataSetChanged
   * updates the grid without a new adapter.
   */
  ArrayList<List<String>> columnData = new ArrayList<List<String>>();
  /**
   * Cleared and filled on the background thread, then read on the UI thread in onPostExecute.
   */
  ArrayList<PermissionsItems> permissionList = new ArrayList<PermissionsItems>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      globalVar=new GlobalVar(this );
      Defaultlang = Locale.getDefault().getLanguage();
      globalVar.getlangValue(Defaultlang);
        setContentView(R.layout.activity_premission);
      getSupportActionBar().setHomeButtonEnabled(true);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayUseLogoEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      getSupportActionBar().setTitle(R.string.C_Prmsn_Req);

      liner_layout =(LinearLayout)findViewById(R.id.liner_layout);
      liner_layout.setVisibility(View.VISIBLE);
      sp_approve_type= (Spinner) findViewById(R.id.sp_approve_type);

        gridForTaskAssignment=(LinearLayout)findViewById(R.id.gridforpermission);



      approve_types = new ArrayList<String>();
      approve_types.add(getString(R.string.trst_rep_0_not_apprd));
      approve_types.add(getString(R.string.trst_rep_1_apprvd));
      approve_types.add(getString(R.string.trst_rep_rejtd));
      // setLayoutDirection needs API 17 or higher; with any language value other than "ar" or "en"
      // the grid keeps its default direction.
      if (Build.VERSION.SDK_INT > 16)
        {
          if (globalVar.getlangValue("").equals("ar"))
          {
              gridForTaskAssignment.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
          }
          else if (globalVar.getlangValue("").equals("en"))
          {
              gridForTaskAssignment.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
          }
        }

        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];

     //add Columns names============================
        List<String> listColumns = new ArrayList<String>();
        listColumns.add(getString(R.string.C_DocNO));
        listColumns.add(getString(R.string.C_PermTypeNo));
        listColumns.add(getString(R.string.C_EmpNo));
        listColumns.add(getString(R.string.tv_per_date) );
        listColumns.add(getString(R.string.C_Frm_Time));
        listColumns.add(getString(R.string.C_To_Time));
        listColumns.add(getString(R.string.C_DurationHours));
        listColumns.add(getString(R.string.tv_desc));

        // The header adapter takes a list of rows; only one title row is added here.
        headerColumns.add(listColumns);
        //===========================================

      Display display = getWindowManager().getDefaultDisplay();
      int width = display.getWidth();  // deprecated
      int height = display.getHeight();



      // Row heights are 10% of the screen height, e.g. a 1920 px screen gives 192 px rows.
      col_HeightData = height*10/100;
    col_HeightHeader=height*10/100;
      // Widths are integer percentages that add up to 260% of the screen, e.g. width 1080 gives
      // 324, 486, 378, 324, 270, 270, 270 and 486, a total of 2808.
      prepareGridColumnsWidth(0,width*30/100);
      prepareGridColumnsWidth(1,width*45/100);
      prepareGridColumnsWidth(2,width*35/100);
      prepareGridColumnsWidth(3,width*30/100);
      prepareGridColumnsWidth(4,width*25/100);
      prepareGridColumnsWidth(5,width*25/100);
      prepareGridColumnsWidth(6,width*25/100);
      prepareGridColumnsWidth(7,width*45/100);


      gridviewheader = (GridView) findViewById(R.id.gridviewpermissionheader);
      gridviewTaskAssignment = (GridView) findViewById(R.id.gridviewpermissiondata);
      // Both grids get the same total width and the same width and index arrays, which keeps the
      // header columns over the data columns.
      gridviewheader.setColumnWidth(gridColumnWidth);
      gridviewheader.setAdapter(new CustomGridHeader(PermissionApprovalDetails_Activity.this, headerColumns,headerCellsWidth,headerCellsIndex,col_HeightHeader));
      gridviewTaskAssignment.setColumnWidth(gridColumnWidth);
    gridviewTaskAssignment.setAdapter(new CustomGridData(PermissionApprovalDetails_Activity.this, columnData,headerCellsWidth,headerCellsIndex,col_HeightData));

    // This is the adapter instance that onPostExecute notifies after it rewrites columnData.
    customGridData = new CustomGridData(this, columnData,headerCellsWidth,headerCellsIndex,col_HeightData);
    gridviewTaskAssignment.setAdapter(customGridData);
      progressDialog = new ProgressDialog(this);
      // Not cancelable, so the user cannot close it while a fetch runs; onPostExecute or onPause
      // dismisses it.
      progressDialog.setCancelable(false);
      progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      progressDialog.setMessage(getString(R.string.msg_please_wait));
      ArrayAdapter<String> approveAdapter = new ArrayAdapter<String>(PermissionApprovalDetails_Activity.this,R.layout.spinner_item, approve_types);
      approveAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
      sp_approve_type.setAdapter(approveAdapter);

      // Spinner also reports its initial selection, which triggers the first load; for an
      // ArrayAdapter the id equals the position, so the status sent is "0", "1" or "2" in the
      // order of approve_types.
      sp_approve_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
          selected_position = id;
          permissionTask = new PermissionDetails();
          permissionTask.execute(selected_position +"");
          first = false;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
      });

    }

    /**
     * Stores column Col's width and index and adds the width to gridColumnWidth; calling it twice
     * for one column counts that column twice in the total.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth ) {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col]=Col;
       gridColumnWidth =   gridColumnWidth + ColWidth;
    }
  @Override
  protected void onPause() {
    super.onPause();
    // The task may still finish after a pause and call dismiss again in onPostExecute.
    if (progressDialog != null)
      progressDialog.dismiss();



  }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.refresh_menu, menu);
        return true;
    }
    /**
     * Last spinner id, reused by the refresh item; it stays 0 until a selection is made.
     */
    long selected_position = 0;
    boolean first = true;
    PermissionDetails permissionTask;
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.refresh:
                // Starts a new task only when the last one has finished, including its onPostExecute.
                if (permissionTask == null || permissionTask.getStatus() == AsyncTask.Status.FINISHED) {
                    permissionTask = new PermissionDetails();
                    permissionTask.execute(selected_position +"");
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }
  /**
   * Changes the locale on the shared resource configuration, so only strings loaded after the call
   * use it.
   */
  public void setLocale(String lang) {
    Resources res = getResources();
    DisplayMetrics dm = res.getDisplayMetrics();
    Configuration conf = res.getConfiguration();
    conf.locale = new Locale(lang);
    res.updateConfiguration(conf, dm);
  }


  public void showMessage(String message) {
    Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
    toast.show();
  }

  class PermissionDetails extends AsyncTask<String, Void, String> {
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
    @Override
    protected void onPreExecute() {
      // Runs on the UI thread before doInBackground, so the dialog is visible for the whole fetch.
      progressDialog.show();
      super.onPreExecute();
    }

    @Override
     protected String doInBackground(String... params) {
      // Making a request to url and getting response
      String approved_type = params[0];
      try {
        // Any failure is turned into ErrNo and ErrMsg here; the return value is always null and
        // onPostExecute ignores it.
        permissionDetails(approved_type);
      } catch (JSONException e) {
        e.printStackTrace();
        // Malformed or incomplete JSON maps to 10, which shows the generic server error; any other
        // exception maps to 1001, which shows its raw message.
        ErrNo = 10;
        ErrMsg = "Exception\n" + e.getMessage();
      } catch (Exception e) {
        e.printStackTrace();
        ErrNo = 1001;
        ErrMsg = "Exception\n" + e.getMessage();
      }
      return null;
    }

    private void permissionDetails(String status) throws JSONException {
      String MethodsUrl;
      // Preset so a code left over from an earlier run is never reused; a successful parse
      // overwrites it with the server's err_no.
      ErrNo = 1001;
      ErrMsg = "";
      // Records from the previous fetch are dropped before the request, so a failed request leaves
      // this list partly filled or empty.
      permissionList.clear();
      WsPublicVar wsPublicVar = new WsPublicVar(PermissionApprovalDetails_Activity.this);
          MethodsUrl = wsPublicVar.permissionApprovalsDetails(globalVar.getEmpno(""), status, globalVar.getLangFlag(""));

      Log.d("MethodURL", MethodsUrl);
      ServiceHandler sh = new ServiceHandler(PermissionApprovalDetails_Activity.this);

      // Making a request to url and getting response
      String jsonStr = sh.makeServiceCall(MethodsUrl, 1);

      // "NoConnect" is the marker string checked for a failed connection; a null response is
      // treated the same way below.
      if (jsonStr != null && !jsonStr.equals("NoConnect") ) {
        JSONObject jsonObj = new JSONObject(jsonStr);
        // getJSONArray and getString throw if a key is missing, so one incomplete record aborts
        // the whole parse with ErrNo 10.
        JSONArray empMovJsonArray = jsonObj.getJSONArray("Permission_Dtls");
        // looping through all permission records
        for (int i = 0; i < empMovJsonArray.length(); i++) {
          JSONObject jsonObject = empMovJsonArray.getJSONObject(i);
          permissionList.add(new PermissionsItems(jsonObject.getString("DOC_NO"),
                  jsonObject.getString("PRMSN_NO"),
                  jsonObject.getString("EMP_NO"),
                  jsonObject.getString("PRMSN_DATE"), jsonObject.getString("F_TIME"),
                  jsonObject.getString("T_TIME"),
                  jsonObject.getString("DUR_TIME"),
                  jsonObject.getString("PRMSN_RSON")));
        }
        // Read only after all records are parsed, so the server's err_no decides whether those
        // rows are shown.
        JSONObject resultJsonObject=jsonObj.getJSONObject("Result");
        // A non-numeric err_no throws NumberFormatException, which the generic catch turns into
        // 1001.
        ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
      }
      else if("NoConnect".equals(jsonStr)){
        ErrNo=1002;
      }
      else {
        ErrNo=1002;
      }
    }

    @Override
    protected void onPostExecute(String s) {
      progressDialog.dismiss();
      // Rows are replaced only on success; on any error the grid keeps the rows it showed before.
      if (ErrNo == 0) {
        columnData.clear();
        // Each row's values follow the same order as the header titles built in onCreate.
        for (int i = 0; i < permissionList.size(); ++i) {
          ArrayList<String> vales = new ArrayList<String>();
          vales.add(permissionList.get(i).getDocNo());
          vales.add(permissionList.get(i).getPermissionTypeNo());
          vales.add(permissionList.get(i).getEmpNo());
          vales.add(permissionList.get(i).getPermDate());
          vales.add(permissionList.get(i).getFtime());
          vales.add(permissionList.get(i).getTtime());
          vales.add(permissionList.get(i).getDurTime());
          vales.add(permissionList.get(i).getReason());
          columnData.add(vales);
        }
        customGridData.notifyDataSetChanged();
      }
      else if (ErrNo == 1001) {
        showMessage(ErrMsg);
      }
      else if(ErrNo==50 || ErrNo==100 || ErrNo==10){
        showMessage(getResources().getString(R.string.msg_Error_Server));
      }
      else if (ErrNo == 1002) {
        showMessage(getResources().getString(R.string.msg_Error_Connection));
      }
      super.onPostExecute(s);
    }
  }



}
