/*
 * Shows the shared GlobalVar.trustValues list as a grid, with a fixed header row above a data
 * grid, and keeps the records' numbers in step with their order. On attach it registers itself as
 * the hosting activity's FragmentCommunicator, so that activity can ask it to delete a row by
 * position. Column widths and row heights are computed from the screen size when the view is
 * created. Each rebuild of the rows, on resume or after a delete, reuses those arrays and
 * renumbers the records from 1 in the shared list itself.
 */
package com.jaldeto.oess.employeeservice;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.FragmentCommunicator;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.grid.CustomGridData;
import com.jaldeto.oess.grid.CustomGridHeader;
import com.jaldeto.oess.model.InsertTrustRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TrustRecordsFrament extends Fragment implements FragmentCommunicator {

	CustomGridData customGridData;

	GridView gridBill_Main,gridBill_MainHeader;
	LinearLayout gridForMain;
	String DefaultLang,language;
	GlobalVar globalVar;
	List<String> ListColumnData;
	/**
	 * Pixel heights of the header and data rows. The 80 defaults are replaced by 10% of the screen
	 * height in prepareGridToColumnHeader.
	 */
	int col_HeightHeader=80,col_HeightData=80;
	/**
	 * Column positions. Each row's values are added in this same order, and the width and index
	 * arrays are indexed by them.
	 */
	int c_rec_no=0,c_typeno_payment=1,c_amount=2,c_description=3,c_acCode=4,c_acName=5;
	/**
	 * gridColumnWidth adds up all the column widths and is then used as the width of both grids.
	 */
	int gridColumnCount=6,gridColumnWidth=0;
	ArrayList<List<String>> columnHeader = new ArrayList<List<String>>();
	ArrayList<List<String>> columnData = new ArrayList<List<String>>();
	int[] headerCellsWidth;
	int[] headerCellsIndex;
	int ErrNo;
	String ErrMsg;


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		FragmentActivity currentActivity = getActivity();
		// Only the cast that matches the real host succeeds. The other one throws
		// ClassCastException, which is caught and printed, so this fragment class serves both
		// activities.
		try {
			TrustCleranceRequest_Activity communicator = ((TrustCleranceRequest_Activity) currentActivity);
			communicator.fragmentCommunicator = this;
		} catch (Exception e) {
			e.printStackTrace();
		}

		try{
			TrustClearanceUpdate_Activity communicator = ((TrustClearanceUpdate_Activity) currentActivity);
			communicator.fragmentCommunicator = this;
		}catch (Exception e){
			e.printStackTrace();
		}
	}


	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.leaverecords_fragment, container, false);

		DefaultLang = Locale.getDefault().getLanguage();
		globalVar=new GlobalVar(getActivity());
		language=globalVar.getlangValue(DefaultLang);
		// Applies the device's current language to the resources before the column titles are
		// read.
		setLocale(Locale.getDefault().getLanguage());



		gridBill_Main = (GridView)view.findViewById(R.id.leavedata);
		gridBill_Main.setOnCreateContextMenuListener(getActivity());
		gridBill_MainHeader=(GridView)view.findViewById(R.id.leaveheader);
		gridForMain=(LinearLayout) view.findViewById(R.id.gridForLeaveForm);
		// setLayoutDirection needs API 17, hence the version check. Languages other than "ar" and
		// "en" keep the default direction.
		if (Build.VERSION.SDK_INT > 16) {
			if(globalVar.getlangValue("").equals("ar")){
				gridForMain.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);

			}
			else if(globalVar.getlangValue("").equals("en")){
				gridForMain.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);

			}
		}

		headerCellsWidth = new int[gridColumnCount];
		headerCellsIndex = new int[gridColumnCount];

		// Must run before CustomGridData is built, because it fills headerCellsWidth and
		// headerCellsIndex and sets col_HeightData.
		prepareGridToColumnHeader();
		customGridData =  new CustomGridData(getActivity(), columnData, headerCellsWidth, headerCellsIndex,col_HeightData);
		gridBill_Main.setAdapter(customGridData);

		return view;
	}

	@Override
	public void passDataToFragment(String someValue) {

		// someValue must be a decimal position inside trustValues. parseInt throws for other text,
		// and remove throws for an out-of-range index.
		deleteItem(Integer.parseInt(someValue));
	}

	public void deleteItem(int postion){
		Log.d("Called","delete");

		GlobalVar.trustValues.remove(postion);

		// Rebuilds every row instead of dropping one, because each record after the removed one
		// gets a new number. For example, removing position 1 of three records renumbers the old
		// third record from 3 to 2.
		columnData=new ArrayList<List<String>>();
		for (int i=0;i<GlobalVar.trustValues.size();i++){
			ListColumnData = new ArrayList<String>();

			InsertTrustRecord insertTrustRecord =GlobalVar.trustValues.get(i);

			insertTrustRecord.setRecNo(""+(i+1));

			ListColumnData.add(insertTrustRecord.getRecNo());
			ListColumnData.add(insertTrustRecord.getTypeNoPayment());
			ListColumnData.add(insertTrustRecord.getAmount());
			ListColumnData.add(insertTrustRecord.getDescription());
			ListColumnData.add(insertTrustRecord.getAcCode());
			ListColumnData.add(insertTrustRecord.getAcName());
			columnData.add(ListColumnData);

		}

		customGridData = new CustomGridData(getActivity(), columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
		gridBill_Main.setAdapter(customGridData);
		customGridData.notifyDataSetChanged();

	}

	@Override
	public void onResume() {
		// Rebuilding on every resume picks up records that other screens, such as
		// TrustRecordUpdate_Activity, added, changed or removed while this one was hidden.
		super.onResume();

			/*columns Prepare Data*/
		columnData=new ArrayList<List<String>>();
		for (int i=0;i<GlobalVar.trustValues.size();i++){
			ListColumnData = new ArrayList<String>();

			InsertTrustRecord insertTrustRecord =GlobalVar.trustValues.get(i);

			insertTrustRecord.setRecNo(""+(i+1));

			ListColumnData.add(insertTrustRecord.getRecNo());
			ListColumnData.add(insertTrustRecord.getTypeNoPayment());
			ListColumnData.add(insertTrustRecord.getAmount());
			ListColumnData.add(insertTrustRecord.getDescription());
			ListColumnData.add(insertTrustRecord.getAcCode());
			ListColumnData.add(insertTrustRecord.getAcName());
			columnData.add(ListColumnData);

		}
		customGridData = new CustomGridData(getActivity(), columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
		gridBill_Main.setAdapter(customGridData);
		customGridData.notifyDataSetChanged();
	}

	private void prepareGridToColumnHeader() {
		////Prepare Header Grid Data
		List<String> columnList = new ArrayList<String>();
		columnList.add(getResources().getString(R.string.tv_rcrdno));
		columnList.add(getResources().getString(R.string.tv_typenopayment));
		columnList.add(getResources().getString(R.string.tv_amount));
		columnList.add(getResources().getString(R.string.tv_desc));
		columnList.add(getResources().getString(R.string.tv_acccCode));
		columnList.add(getResources().getString(R.string.tv_acccName));
		columnHeader.clear();
		columnHeader.add(columnList);

			/* Get the size of the screen */
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();

		// Example for a 1000×1600 screen: rows are 160 pixels high. The widths of 30, 35, 30, 45,
		// 35 and 35 percent come to 300, 350, 300, 450, 350 and 350, so gridColumnWidth becomes
		// 2100, about twice the screen width.
		col_HeightData=(height*10)/100;
		col_HeightHeader=(height*10)/100;
		gridColumnWidth=0;
		prepareGridColumnsWidth(c_rec_no, ((width*30)/100));
		prepareGridColumnsWidth(c_typeno_payment, ((width*35)/100));
		prepareGridColumnsWidth(c_amount, ((width*30)/100));
		prepareGridColumnsWidth(c_description, ((width*45)/100));
		prepareGridColumnsWidth(c_acCode, ((width*35)/100));
		prepareGridColumnsWidth(c_acName, ((width*35)/100));


		gridBill_MainHeader.setColumnWidth(gridColumnWidth);
		gridBill_Main.setColumnWidth(gridColumnWidth);
		gridBill_MainHeader.setAdapter(new CustomGridHeader(getActivity(), columnHeader, headerCellsWidth, headerCellsIndex, col_HeightHeader));

	}

	/**
	 * Records the width and index of column Col and adds the width to gridColumnWidth, so each
	 * column has to be registered exactly once.
	 */
	private void prepareGridColumnsWidth(int Col, int ColWidth) {
		headerCellsWidth[Col]=ColWidth;
		headerCellsIndex[Col]=Col;
		gridColumnWidth=gridColumnWidth+ColWidth;
	}

	public void setLocale(String lang) {
		Resources res = getResources();
		// Change locale settings in the app.
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = new Locale(lang);
		res.updateConfiguration(conf, dm);
	}


}
