/*
 * Shows the employee's leave requests in a grid split into a header grid and a data grid, with
 * column widths and row heights taken as percentages of the screen size. onCreate builds the 17
 * header labels and the matching column widths, attaches the adapters and starts GetLeaveReports.
 * That background task calls the web service, parses the "LeaveReport" array into a list of its
 * own, copied into leaveItemses on success, and records an outcome in ErrNo and ErrMsg. onPostExecute then turns the items into string rows in
 * columnData, in header order, or shows a toast picked by the error code. Tapping a row opens
 * LeaveUpdate_Activity for that document, and the refresh menu item or a saved "update" preference
 * reloads the list.
 */
package com.jaldeto.oess.employeeservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.jaldeto.oess.Main.Application.LocaleHelper;
import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.grid.CustomGridData;
import com.jaldeto.oess.grid.CustomGridHeader;
import com.jaldeto.oess.model.LeaveReportsItem;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveReportActivity extends BaseActivity {

	/**
	 * The adapter actually attached to the data grid; onPostExecute calls notifyDataSetChanged on
	 * this instance, so it must stay the one passed to setAdapter.
	 */
	CustomGridData customGridData;


	GridView gridviewheader;
	GridView gridviewpermissiondata;
	LinearLayout gridForpermission;


	/**
	 * Holds exactly one row: the 17 column labels built in onCreate.
	 */
	ArrayList<List<String>>headerColumns=new ArrayList<List<String>>();
	/**
	 * One list of 17 strings per leave record, in the same column order as the header; cleared in
	 * onPreExecute and refilled only on a successful load.
	 */
	ArrayList<List<String>> columnData = new ArrayList<List<String>>();

	/**
	 * gridColumnCount sizes the width and index arrays and must equal the number of header labels
	 * and prepareGridColumnsWidth calls (columns 0 to 16); the two heights are replaced in
	 * onCreate by 10% of the screen height.
	 */
	int gridColumnCount = 17, col_HeightHeader=80,col_HeightData=80;
	int[] headerCellsWidth, headerCellsIndex;
	/**
	 * Running total of all column widths, given to both grids as their column width; with a 1080
	 * px screen the percentages sum to 725, so this becomes 7830.
	 */
	int gridColumnWidth = 0  ;

	ProgressDialog progressDialog;

	GlobalVar globalVar ;

	String Defaultlang="";

	/**
	 * Parsed records; a tapped grid position indexes straight into this list, so its order must
	 * match columnData.
	 */
	ArrayList<LeaveReportsItem> leaveItemses = new ArrayList<>();

	/**
	 * ErrMsg and ErrNo are written on the background thread and read in onPostExecute: 0 means
	 * success, 1001 a parse or other exception, 1002 no connection or no data, and 10, 50 or 100 a
	 * server error.
	 */
	String ErrMsg="";
	int ErrNo;

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context with the locale from LocaleHelper before any resources load, so
		// the getString calls in onCreate return text in that locale.
		super.attachBaseContext(LocaleHelper.setLocale(newBase));
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created first because the layout-direction check and the background task both read from
		// it.
		globalVar = new GlobalVar(this);

		setContentView(R.layout.activity_premission);

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		getSupportActionBar().setTitle(R.string.leaveReports);


		gridForpermission = findViewById(R.id.gridforpermission);


		/*Progress Dialog*/
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false); // set cancelable to false
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.msg_please_wait));


		// setLayoutDirection exists only from API 17, hence the strict check against JELLY_BEAN; a
		// language other than "ar" or "en" leaves the direction unchanged.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			if(globalVar.getlangValue("").equals("ar")){
				gridForpermission.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
			}else if(globalVar.getlangValue("").equals("en")){
				gridForpermission.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
			}
		}
		// The arrays must exist before prepareGridColumnsWidth writes into them below.
		headerCellsWidth = new int[gridColumnCount];
		headerCellsIndex = new int[gridColumnCount];

		// The order of these labels fixes the column order; onPostExecute must add each row's
		// values in exactly this order.
		List<String> row_value_group1 = new ArrayList<String>();

		row_value_group1.add(getString(R.string.C_ApprvOfHRSDept));
		row_value_group1.add(getString(R.string.direct_manager_approve));
		row_value_group1.add(getString(R.string.tv_type));
		row_value_group1.add(getString(R.string.C_DocNO));
		row_value_group1.add(getString(R.string.C_DocDate));
		row_value_group1.add(getString(R.string.C_EmpNo));
		row_value_group1.add(getString(R.string.C_VacationNo));
		row_value_group1.add(getString(R.string.C_Frm_Date));
		row_value_group1.add(getString(R.string.C_To_Date));
		row_value_group1.add(getString(R.string.C_NoOfDays));
		row_value_group1.add(getString(R.string.C_Reason));
		row_value_group1.add(getString(R.string.tv_desc));
		row_value_group1.add(getString(R.string.tv_alteremp1));
		row_value_group1.add(getString(R.string.tv_alteremp2));
		row_value_group1.add(getString(R.string.tv_alteremp3));
		row_value_group1.add(getString(R.string.approvedDate));
		row_value_group1.add(getString(R.string.approvedDesc));

		headerColumns.add(row_value_group1);


		// get screen size
		Display display = getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		// Header and data rows share one height, e.g. a 1920 px tall screen gives 192 px rows.
		col_HeightHeader = (screenHeight * 10) / 100;
		col_HeightData = (screenHeight * 10) / 100;

		// Each call sets one column's width as a share of screen width, e.g. column 1 on a 1080 px
		// screen gets 1080 * 55 / 100 = 594 px.
		prepareGridColumnsWidth(0, (screenWidth * 50) / 100);
		prepareGridColumnsWidth(1, (screenWidth * 55) / 100);
		prepareGridColumnsWidth(2, (screenWidth * 35) / 100);
		prepareGridColumnsWidth(3, (screenWidth * 35) / 100);
		prepareGridColumnsWidth(4, (screenWidth * 35) / 100);
		prepareGridColumnsWidth(5, (screenWidth * 40) / 100);
		prepareGridColumnsWidth(6, (screenWidth * 40) / 100);
		prepareGridColumnsWidth(7, (screenWidth * 35) / 100);
		prepareGridColumnsWidth(8, (screenWidth * 35) / 100);
		prepareGridColumnsWidth(9, (screenWidth * 35) / 100);
		prepareGridColumnsWidth(10, (screenWidth * 45) / 100);
		prepareGridColumnsWidth(11, (screenWidth * 45) / 100);
		prepareGridColumnsWidth(12, (screenWidth * 50) / 100);
		prepareGridColumnsWidth(13, (screenWidth * 50) / 100);
		prepareGridColumnsWidth(14, (screenWidth * 50) / 100);
		prepareGridColumnsWidth(15, (screenWidth * 45) / 100);
		prepareGridColumnsWidth(16, (screenWidth * 45) / 100);




		gridviewheader = findViewById(R.id.gridviewpermissionheader);
		gridviewpermissiondata = findViewById(R.id.gridviewpermissiondata);

		gridviewheader.setColumnWidth(gridColumnWidth);
		gridviewheader.setAdapter(new CustomGridHeader(this, headerColumns, headerCellsWidth, headerCellsIndex, col_HeightHeader));
		gridviewpermissiondata.setColumnWidth(gridColumnWidth);
		gridviewpermissiondata.setAdapter(new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightData));

		// Kept in a field so the task can notify this adapter after refilling columnData.
		customGridData = new CustomGridData(this,columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
		gridviewpermissiondata.setAdapter(customGridData);

		// position is used as an index into leaveItemses, which relies on the grid rows having
		// been built from that list in the same order.
		gridviewpermissiondata.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Log.d("values",leaveItemses.get(position).getDocSrl()+" "+leaveItemses.get(position).getDocNo());

				Intent intent = new Intent(LeaveReportActivity.this, LeaveUpdate_Activity.class);
				intent.putExtra("DocSrl", leaveItemses.get(position).getDocSrl());
				intent.putExtra("DocNo", leaveItemses.get(position).getDocNo());

				// The approval strings stored for HR are decorated, e.g. "0 -  text", so contains
				// is used rather than equals; "approved" is "0" only when both HR and the direct
				// manager contain "0", otherwise "1".
				if(leaveItemses.get(position).getApproveHrsDept().contains("0") && leaveItemses.get(position).getApproveDirectManager().contains("0")){
					intent.putExtra("approved", "0");
				}else{
					intent.putExtra("approved", "1");
				}

				startActivity(intent);

			}
		});


		/*get Data From webService*/
		new GetLeaveReports().execute();

	}

	///////////////////////*Method For Menu*/////////////////////
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		return super.onPrepareOptionsMenu(menu);
	}  
  
    @Override  
    public boolean onCreateOptionsMenu(Menu menu) {  
  
        // The inflated menu supplies the R.id.refresh item handled below.
        getMenuInflater().inflate(R.menu.refresh_menu, menu);

        return true;  
    } 
	//////////////////////////////////////////////////////////////

	///////////////*Method to handel Menu item*///////////////////
	@Override  
    public boolean onOptionsItemSelected(MenuItem item) {  
        switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;

			case R.id.refresh:
				// A new task is created on every refresh because an AsyncTask instance can execute
				// only once.
				new GetLeaveReports().execute();
				break;

        }
        return super.onOptionsItemSelected(item);  
    }  
    //////////////////////////////////////////////////////////////

	

	@Override
	protected void onResume() {
		super.onResume();

		// Reloads on return only when the "update" flag in the "UpdateMyRequest" preferences is
		// true; nothing here resets the flag, so it stays set for later resumes.
		SharedPreferences sharedPreferences
				= getSharedPreferences("UpdateMyRequest",
				MODE_PRIVATE);
		boolean state = sharedPreferences
				.getBoolean("update", false);

		if(state){
			new GetLeaveReports().execute();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismissed so the dialog window does not outlive the visible activity; a task still
		// running calls dismiss again in onPostExecute.
		if(progressDialog!=null){
			progressDialog.dismiss();
		}
	}

	/**
	 * Loads the records off the UI thread; onPreExecute and onPostExecute run on the UI thread and
	 * share the activity's lists and error fields with doInBackground.
	 */
	public class GetLeaveReports extends AsyncTask<Void, Void, ArrayList<LeaveReportsItem>>{

		@Override
		protected void onPreExecute() {
			progressDialog.show();
			// Both lists are emptied before the background fill, so a failed load leaves the
			// grid's backing list empty until the next success.
			leaveItemses.clear();
			columnData.clear();
			customGridData.notifyDataSetChanged();

			super.onPreExecute();
		}

		@Override
		protected ArrayList<LeaveReportsItem> doInBackground(Void... voids) {

			// Starting at 1001 means any path that never sets ErrNo reports through ErrMsg as an
			// exception.
			ErrNo=1001; //default value
			ErrMsg = "" ; //default value


			WsPublicVar wsPublicVar = new WsPublicVar(LeaveReportActivity.this);
			String jsonStr="";
			ArrayList<LeaveReportsItem> items = new ArrayList<>();

			try {
				// The request URL is built from the employee number, year and language flag held
				// in GlobalVar.
				String MethodsUrl = wsPublicVar.LeaveRecords(
						globalVar.getEmpno(""),
						globalVar.getYear(""),
						globalVar.getLangFlag("")
				);

				Log.d("MethodsUrl", MethodsUrl);

				ServiceHandler sh = new ServiceHandler(LeaveReportActivity.this);

				jsonStr = sh.makeServiceCall(MethodsUrl, 1);


				// A null reply or the "NoConnect" marker skips parsing and falls through to the
				// 1002 branch.
				if (jsonStr != null && !jsonStr.equals("NoConnect")) {
					try {
						JSONObject jsonObj = new JSONObject(jsonStr);

						// Cleared again right before the fill, so only this reply's records are
						// kept.
						items.clear();

						// Getting JSON Array node
						JSONArray jsonArray = jsonObj.getJSONArray("LeaveReport");

						Log.d("LeaveReports", jsonArray.length() + " ");

						// For each field, org.json optString returns "" for a missing key as well
						// as an empty value, so both cases are stored as "-".
						for (int i = 0; i < jsonArray.length(); i++) {

							JSONObject jsonObject = jsonArray.getJSONObject(i);

							LeaveReportsItem leaveReportsItem = new LeaveReportsItem();

							String approveHrsDept;
							String approveDirectManager;
							String typeNo;
							String docNo;
							String docDate ;
							String docSrl ;
							String empNo;
							String vacationNo;
							String fDate ;
							String tDate ;
							String noOfDays;
							String Reason;
							String descreption;
							String altemp1;
							String altemp2;
							String altemp3;
							String approvedDate;
							String approvedDesc;


							if (jsonObject.optString("ApproveHrsDept").isEmpty()) {
								approveHrsDept = "-";
							} else {
								approveHrsDept = jsonObject.optString("ApproveHrsDept");
							}
							// HR approval codes 0, 1 and 2 become the code plus a localized label,
							// e.g. "1" becomes "1 - " followed by the approved text; any other
							// value, including "-", is stored unchanged.
							if (approveHrsDept.equals("0")) {
								leaveReportsItem.setApproveHrsDept( approveHrsDept + " -  " + getResources().getString(R.string.tv_notapproved));
							}else if(approveHrsDept.equals("1")){
								leaveReportsItem.setApproveHrsDept( approveHrsDept + " - " +  getResources().getString(R.string.tv_approved) );
							}else if(approveHrsDept.equals("2")){
								leaveReportsItem.setApproveHrsDept( approveHrsDept + " - " +  getResources().getString(R.string.tv_rejected));
							}else{
								leaveReportsItem.setApproveHrsDept( approveHrsDept);
							}

							if (jsonObject.optString("ApproveDirectManager").isEmpty()) {
								approveDirectManager = "-";
							} else {
								approveDirectManager = jsonObject.optString("ApproveDirectManager");
							}
							// The manager approval is stored as the raw code; its label is added
							// only in the grid row, so the click handler sees the bare code.
							leaveReportsItem.setApproveDirectManager(approveDirectManager);


							if (jsonObject.optString("TypeNo").isEmpty()) {
								typeNo = "-";
							} else {
								typeNo = jsonObject.optString("TypeNo");
							}
							leaveReportsItem.setTypeNo(typeNo);

							if (jsonObject.optString("DocNo").isEmpty()) {
								docNo = "-";
							} else {
								docNo = jsonObject.optString("DocNo");
							}
							leaveReportsItem.setDocNo(docNo);

							if (jsonObject.optString("DocDate").isEmpty()) {
								docDate = "-";
							} else {
								docDate = jsonObject.optString("DocDate");
								// Dates are passed through changeFormat only when present; "-" is
								// never reformatted.
								docDate = globalVar.changeFormat(docDate);
							}
							leaveReportsItem.setDocDate(docDate);

							if (jsonObject.optString("DocSrl").isEmpty()) {
								docSrl = "-";
							} else {
								docSrl = jsonObject.optString("DocSrl");
							}
							leaveReportsItem.setDocSrl(docSrl);

							if (jsonObject.optString("EmpNo").isEmpty()) {
								empNo = "-";
							} else {
								empNo = jsonObject.optString("EmpNo");
							}
							leaveReportsItem.setEmpNo(empNo);

							if (jsonObject.optString("VacationNo").isEmpty()) {
								vacationNo = "-";
							} else {
								vacationNo = jsonObject.optString("VacationNo");
							}
							leaveReportsItem.setVacationNo(vacationNo);

							if (jsonObject.optString("F_date").isEmpty()) {
								fDate = "-";
							} else {
								fDate = jsonObject.optString("F_date");
								fDate = globalVar.changeFormat(fDate);
							}
							leaveReportsItem.setFromDate(fDate);

							if (jsonObject.optString("T_Date").isEmpty()) {
								tDate = "-";
							} else {
								tDate = jsonObject.optString("T_Date");
								tDate = globalVar.changeFormat(tDate);
							}
							leaveReportsItem.setToDate(tDate);

							if (jsonObject.optString("NoOfDays").isEmpty()) {
								noOfDays = "-";
							} else {
								noOfDays = jsonObject.optString("NoOfDays");
							}
							leaveReportsItem.setNoOfDays(noOfDays);

							if (jsonObject.optString("Reason").isEmpty()) {
								Reason = "-";
							} else {
								Reason = jsonObject.optString("Reason");
							}
							leaveReportsItem.setReason(Reason);

							if (jsonObject.optString("Description").isEmpty()) {
								descreption = "-";
							} else {
								descreption = jsonObject.optString("Description");
							}
							leaveReportsItem.setDescription(descreption);

							if (jsonObject.optString("Alt_Emp1").isEmpty()) {
								altemp1 = "-";
							} else {
								altemp1 = jsonObject.optString("Alt_Emp1");
							}
							leaveReportsItem.setAltemp1(altemp1);

							if (jsonObject.optString("Alt_Emp2").isEmpty()) {
								altemp2 = "-";
							} else {
								altemp2 = jsonObject.optString("Alt_Emp2");
							}
							leaveReportsItem.setAleEmp2(altemp2);

							if (jsonObject.optString("Alt_Emp3").isEmpty()) {
								altemp3 = "-";
							} else {
								altemp3 = jsonObject.optString("Alt_Emp3");
							}
							leaveReportsItem.setAltEmp3(altemp3);


							if (jsonObject.optString("ApprovingDate").isEmpty()) {
								approvedDate = "-";
							} else {
								approvedDate = jsonObject.optString("ApprovingDate");
							}
							leaveReportsItem.setApprovedDate(approvedDate);

							if (jsonObject.optString("ApprovedDesc").isEmpty()) {
								approvedDesc = "-";
								Log.d("called", "description null");
							} else {
								approvedDesc = jsonObject.optString("ApprovedDesc");
								Log.d("called", "description emplty");
							}
							leaveReportsItem.setApprovedDesc(approvedDesc);

							items.add(leaveReportsItem);

						}

						// err_no decides success; if "Result" or "err_no" is missing, the
						// JSONException path below takes over.
						JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
						ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());


					} catch (final JSONException e) {
						e.printStackTrace();
						ErrNo = 1001;
						ErrMsg = "JSONException\n" + e.getMessage();
						try {
							JSONObject jsonObj = new JSONObject(jsonStr);
							JSONObject Obj = new JSONObject(jsonObj.getString("Result"));

							ErrNo = Obj.getInt("err_no");
							ErrMsg = Obj.getString("err_msg");

						} catch (final JSONException e1) {
							e1.printStackTrace();
						}

					}
				} else {
					// Both a "NoConnect" reply and a null reply end as 1002, the connection error
					// message.
					if ("NoConnect".equals(jsonStr)) {
						ErrNo = 1002;
					} else {// no data from server
						ErrNo = 1002;
						Log.e("ServiceHandler", "Couldn't get any data from the url");
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Any other failure, such as building the URL or the service call throwing, is
				// reported as 1001 with the exception text.
				ErrNo = 1001;
				ErrMsg = "Exception\n" + e.getMessage();
			}



			// Returns this task's own list, which may hold partly parsed records when
			// ErrNo is not 0.
			return items;
		}

		@Override
		protected void onPostExecute(ArrayList<LeaveReportsItem> leaveReportsItems) {
			progressDialog.dismiss();

			// Only code 0 refreshes the grid; codes not listed below end silently with the empty
			// grid left by onPreExecute.
			if(ErrNo==0){
				leaveItemses.clear();
				leaveItemses.addAll(leaveReportsItems);
				columnData.clear();
				for (int i = 0; i < leaveReportsItems.size(); i++) {

					ArrayList<String> strings = new ArrayList<>();

					strings.add(leaveReportsItems.get(i).getApproveHrsDept());
					// The manager column gets its label here, joined by "-" without spaces, and
					// code 0 is shown as a new record rather than as not approved.
					if(leaveReportsItems.get(i).getApproveDirectManager().equals("0")){
						strings.add("0"+"-"+ getResources().getString(R.string.newrecord));
					}else if(leaveReportsItems.get(i).getApproveDirectManager().equals("1")){
						strings.add("1"+"-"+ getResources().getString(R.string.tv_approved));
					}else if(leaveReportsItems.get(i).getApproveDirectManager().equals("2")){
						strings.add("2"+"-"+ getResources().getString(R.string.tv_rejected));
					}else{
						strings.add(leaveReportsItems.get(i).getApproveDirectManager());
					}
					strings.add(leaveReportsItems.get(i).getTypeNo());
					strings.add(leaveReportsItems.get(i).getDocNo());
					strings.add(leaveReportsItems.get(i).getDocDate());
					strings.add(leaveReportsItems.get(i).getEmpNo());
					strings.add(leaveReportsItems.get(i).getVacationNo());
					strings.add(leaveReportsItems.get(i).getFromDate());
					strings.add(leaveReportsItems.get(i).getToDate());
					strings.add(leaveReportsItems.get(i).getNoOfDays());
					strings.add(leaveReportsItems.get(i).getReason());
					strings.add(leaveReportsItems.get(i).getDescription());
					strings.add(leaveReportsItems.get(i).getAltemp1());
					strings.add(leaveReportsItems.get(i).getAleEmp2());
					strings.add(leaveReportsItems.get(i).getAltEmp3());
					strings.add(leaveReportsItems.get(i).getApprovedDate());
					strings.add(leaveReportsItems.get(i).getApprovedDesc());

					columnData.add(strings);
				}
				customGridData.notifyDataSetChanged();
			} else if(ErrNo==1001) {
				showMessage(ErrMsg);
			}else if(ErrNo==50||ErrNo==100||ErrNo==10) {
				showMessage(getResources().getString(R.string.msg_Error_Server));
			}
			else if(ErrNo==1002) {
				showMessage(getResources().getString(R.string.msg_Error_Connection));
			}



			super.onPostExecute(leaveItemses);
		}
	}


	/**
	 * Uses the application context so the toast does not depend on this activity's window.
	 */
	public void showMessage(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * Replaces the locale in this activity's Resources configuration; only strings loaded after
	 * the call use the new language, and views already shown keep their text.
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
	 * Records one column's width, stores the column's own number as its index, and adds the width
	 * to gridColumnWidth, so calling it twice for one column counts that width twice in the total.
	 */
	private void prepareGridColumnsWidth(int Col, int ColWidth) {

		headerCellsWidth[Col] = ColWidth;
		headerCellsIndex[Col] = Col;
		gridColumnWidth += ColWidth;
	};
}
