/*
 * Loads the request list for the employee number kept in GlobalVar from a web service and shows it
 * as a four-column grid under a separate header grid. onCreateView first applies the stored
 * language to the app resources and to the layout direction. It then sizes the columns from the
 * screen, fills the header and starts the MyRequest task. The task runs getALLRequests off the UI
 * thread, which parses the JSON into getAllTransactionList and reports its outcome in ErrNo and
 * ErrMsg. onPostExecute turns that list into grid rows, attaches a long-click handler that opens
 * an update screen chosen by request type, and shows a toast for an error code.
 */
package com.jaldeto.oess.employeeservice;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.grid.CustomGridData;
import com.jaldeto.oess.grid.CustomGridHeader;
import com.jaldeto.oess.model.MyRequests;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRequestFragment  extends Fragment{
    /**
     * ErrNo and ErrMsg are written by the background load and read in onPostExecute; DefaultLang
     * is the device language and language is the value GlobalVar returns for it.
     */
    String ErrMsg, DefaultLang, language;
    int ErrNo;
    //##Grid Var##
    GridView gridBill_Main;
    GridView gridBill_MainHeader;
    List<String> ListColumnData;
    CustomGridData customGridData;
    LinearLayout gridForMain;
    /**
     * These are starting heights only; prepareGridToColumnHeader replaces both with a tenth of the
     * screen height before any adapter uses them.
     */
    int col_HeightHeader = 80;
    int col_HeightData = 80;
    /**
     * These are the positions of each column within a row and within headerCellsWidth and
     * headerCellsIndex. The header labels and the cells built in onPostExecute are added in this
     * same order, so changing one order means changing all of them.
     */
    int c_req_no = 0;
    int c_req_date = 1;
    int c_req_type = 2;
    int c_reason = 3;
    /**
     * This sizes the width and index arrays, so it must stay one more than the largest column
     * index.
     */
    int gridColumnCount = 4;
    /**
     * Running sum of the column widths, reset and rebuilt by prepareGridToColumnHeader.
     */
    int gridColumnWidth = 0;
    int[] headerCellsWidth;
    int[] headerCellsIndex;
    ArrayList<List<String>> columnHeader = new ArrayList<List<String>>();
    ArrayList<List<String>> columnData = new ArrayList<List<String>>();
    GlobalVar globalVar;
    /**
     * Replaced with a fresh list on each load on the background thread, then read on the UI thread
     * to build rows and to resolve long-clicked rows.
     */
    ArrayList<MyRequests> getAllTransactionList = new ArrayList<MyRequests>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DefaultLang = Locale.getDefault().getLanguage();
        globalVar = new GlobalVar(getActivity());
        language = globalVar.getlangValue(DefaultLang);
        // The locale must be set before inflating and before the getString calls in
        // prepareGridToColumnHeader, so that they pick the chosen language.
        setLocale(language);
        View transaction_tab = inflater.inflate(R.layout.fragment, container, false);
        gridBill_Main = (GridView)transaction_tab.findViewById(R.id.gridBill_FragMain);
        gridBill_MainHeader = (GridView)transaction_tab.findViewById(R.id.gridBill_FragMainHeader);
        gridForMain = (LinearLayout)transaction_tab.findViewById(R.id.gridForFragMain);
        // setLayoutDirection exists from API 17, the first level above JELLY_BEAN. Any value other
        // than "ar" or "en" keeps the layout's own direction.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if(globalVar.getlangValue("").equals("ar")){
                gridForMain.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }else if(globalVar.getlangValue("").equals("en")){
                gridForMain.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
        // The arrays must exist before prepareGridToColumnHeader writes into them. The header must
        // be set up before the task starts, because onPostExecute reuses the same widths and
        // heights.
        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];
        prepareGridToColumnHeader();
        new MyRequest().execute();
        return transaction_tab;
    }

    private void prepareGridToColumnHeader(){
        // Clearing and zeroing make a repeated call rebuild one header row and one total instead
        // of adding to the previous ones.
        columnHeader.clear();
        gridColumnWidth = 0;
        List<String> ListColumnWidth = new ArrayList<>();
        ListColumnWidth.add(getString(R.string.C_DocNO));
        ListColumnWidth.add(getString(R.string.C_DocDate));
        ListColumnWidth.add(getString(R.string.C_ReqType));
        ListColumnWidth.add(getString(R.string.C_Reason));
        // The header is a single row whose labels sit at the c_* positions.
        columnHeader.add(ListColumnWidth);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // Each row takes ten percent of the screen height, for example 192 pixels on a
        // 1920-pixel-high display; integer division drops any remainder.
        col_HeightData = (height * 10)/100;
        col_HeightHeader = (height * 10) / 100;

        // Columns get 30, 35, 40 and 45 percent of the screen width. On a 1000-pixel-wide screen
        // they are 300, 350, 400 and 450, and gridColumnWidth ends at 1500, half again the screen
        // width.
        prepareGridColumnsWidth(c_req_no, ((width * 30)/100));
        prepareGridColumnsWidth(c_req_date, ((width * 35)/100));
        prepareGridColumnsWidth(c_req_type, ((width * 40)/100));
        prepareGridColumnsWidth(c_reason, ((width * 45)/100));
        // Both grids get the same total width so that data cells line up under header cells.
        gridBill_MainHeader.setColumnWidth(gridColumnWidth);
        gridBill_Main.setColumnWidth(gridColumnWidth);
        gridBill_MainHeader.setAdapter(new CustomGridHeader(getActivity(), columnHeader, headerCellsWidth, headerCellsIndex, col_HeightHeader));
    }

    /**
     * Records one column's width and index and adds the width to the running total. Each column
     * must be passed exactly once per rebuild, or the total counts it twice.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth){
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth += ColWidth;
    }

    public void setLocale(String lang) {
        Resources res = getResources();
        // Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Replaces the locale in the shared Resources configuration, so it affects every later
        // string lookup through these resources, not just this fragment's.
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    /**
     * Runs on the background thread. ErrNo starts at 1001 and becomes 0 only after the whole
     * TRANSCOUNT array parses. JSON errors propagate to doInBackground, which turns them into
     * codes.
     */
    private void getALLRequests() throws JSONException, Exception{
        ErrNo = 1001;
        ErrMsg = "";
        WsPublicVar wsPublicVar;
        wsPublicVar = new WsPublicVar(getActivity());
        // A fresh list means a failed load does not show rows from an earlier load.
        getAllTransactionList = new ArrayList<MyRequests>();

        String MethodsUrl = wsPublicVar.GetMyRequest(globalVar.getEmpno(""));
        Log.d("url",MethodsUrl);
        ServiceHandler sh = new ServiceHandler(getActivity());
        // Making a request to url and getting response
        String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
        Log.d("respnse", jsonStr.toString());
        // "NoConnect" is the text this code treats as the no-connection result. It and a null
        // response both end with ErrNo 1002 and an empty list.
        if (jsonStr != null && ! jsonStr.equals("NoConnect")) {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONArray TRANSCOUNT = jsonObj.getJSONArray("TRANSCOUNT");
            // Each element must carry all five keys, since getString throws JSONException on a
            // missing key. The load then ends with ErrNo 10, but rows added before the bad element
            // stay in the list and are still shown.
            for (int i = 0; i < TRANSCOUNT.length(); i++) {
                JSONObject c = TRANSCOUNT.getJSONObject(i);
                getAllTransactionList.add(new MyRequests(
                        c.getString("reason"),
                        c.getString("docNo"),
                        c.getString("docDate"),
                        c.getString("docType"),
                        c.getString("docSer")
                ));
            }
            ErrNo = 0;
        }
        else if(jsonStr.equals("NoConnect")){
            ErrNo = 1002;
        } else {
            ErrNo = 1002;
        }
    }

    /**
     * Runs the network call off the UI thread and builds the grid on the UI thread; an error code
     * in ErrNo also shows its message.
     */
    class MyRequest extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(Void... voids) {
            try{
                getALLRequests();
            } catch(JSONException ex){
                ex.printStackTrace();
                ErrNo = 10;
                ErrMsg = "Exception\n" + ex.getMessage();
            }catch (Exception e){
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception\n" + e.getMessage();
            }
            // The outcome travels through ErrNo, ErrMsg and getAllTransactionList, so the result
            // is always null and onPostExecute does not read it.
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            // The fragment may have left its activity while the load ran; then nothing is shown.
            if (!isAdded()) return;
            // Rows are rebuilt from scratch each time, one list of four strings per request in c_*
            // order.
            columnData = new ArrayList<List<String>>();
            for(int i = 0; i < getAllTransactionList.size(); i++){
                ListColumnData = new ArrayList<String>();
                ListColumnData.add(getAllTransactionList.get(i).getDocNo());
                ListColumnData.add(getAllTransactionList.get(i).getDocDate());
                // The type code is compared as text and mapped to a string resource, and codes not
                // listed show "-". For example, a docType of "720" shows the mnu_loan string.
                if(getAllTransactionList.get(i).getDocType().equals("712")){
                    ListColumnData.add(getString(R.string.btn_vacation));
                }else if(getAllTransactionList.get(i).getDocType().equals("710")) {
                    ListColumnData.add(getString(R.string.mnu_permission));
                }else if(getAllTransactionList.get(i).getDocType().equals("720")) {
                    ListColumnData.add(getString(R.string.mnu_loan));
                }else if(getAllTransactionList.get(i).getDocType().equals("715")) {
                    ListColumnData.add(getString(R.string.btn_finance));
                }else if(getAllTransactionList.get(i).getDocType().equals("718")) {
                    ListColumnData.add(getString(R.string.btn_holiday));
                }else if(getAllTransactionList.get(i).getDocType().equals("728")) {
                    ListColumnData.add(getString(R.string.mnu_miscellaneous));
                }else if(getAllTransactionList.get(i).getDocType().equals("729")) {
                    ListColumnData.add(getString(R.string.btn_taskAssign));
                }else if(getAllTransactionList.get(i).getDocType().equals("727")) {
                    ListColumnData.add(getString(R.string.btn_empData));
                }else if(getAllTransactionList.get(i).getDocType().equals("739")){
                    ListColumnData.add(getString(R.string.mnu_Trst_Clr));
                }else {
                    ListColumnData.add("-");
                }
                ListColumnData.add(getAllTransactionList.get(i).getReason());
                columnData.add(ListColumnData);
            }
            // The data grid uses the same width and index arrays as the header, so its cells line
            // up with the header columns.
            customGridData = new CustomGridData(getActivity(), columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
            gridBill_Main.setAdapter(customGridData);
            customGridData.notifyDataSetChanged();
            // The row id is cast to int and used as an index into getAllTransactionList, so the
            // ids from CustomGridData must equal list positions.
            gridBill_Main.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    int idi = (int)id;
                    // Each listed type opens its own update activity with DocSrl and a flag of
                    // "0". The flag's key varies by screen ("approved", "Appr_Emp_Flg" or
                    // "Approve_Emp_Flag"), and only the 712 screen also gets DocNo. Types not
                    // listed here open nothing.
                    if(Integer.parseInt(getAllTransactionList.get(idi).getDocType()) == 712){
                        Intent update = new Intent(getActivity(), LeaveUpdate_Activity.class);
                        update.putExtra("DocSrl", getAllTransactionList.get(idi).getDocSrl());
                        update.putExtra("DocNo", getAllTransactionList.get(idi).getDocNo());
                        update.putExtra("approved", "0");
                        startActivity(update);
                    }else if(Integer.parseInt(getAllTransactionList.get(idi).getDocType()) == 710){
                        Intent update = new Intent(getActivity(), PermissionUpdate_Activity.class);
                        update.putExtra("DocSrl", getAllTransactionList.get(idi).getDocSrl());
                        update.putExtra("Appr_Emp_Flg", "0");
                        startActivity(update);
                    }else if(Integer.parseInt(getAllTransactionList.get(idi).getDocType()) == 720){
                        Intent update = new Intent(getActivity(), LoanUpdate_Activity.class);
                        update.putExtra("DocSrl", getAllTransactionList.get(idi).getDocSrl());
                        update.putExtra("approved", "0");
                        startActivity(update);
                    }else if(Integer.parseInt(getAllTransactionList.get(idi).getDocType()) == 715){
                        Intent update = new Intent(getActivity(), TrustUpdate_Activity.class);
                        update.putExtra("DocSrl", getAllTransactionList.get(idi).getDocSrl());
                        update.putExtra("Approve_Emp_Flag", "0");
                        startActivity(update);
                    }else if(Integer.parseInt(getAllTransactionList.get(idi).getDocType()) == 739){
                        Intent update = new Intent(getActivity(), TrustClearanceUpdate_Activity.class);
                        update.putExtra("DocSrl", getAllTransactionList.get(idi).getDocSrl());
                        update.putExtra("approved", "0");
                        startActivity(update);
                    }else if(Integer.parseInt(getAllTransactionList.get(idi).getDocType()) == 728){
                        Intent update = new Intent(getActivity(), MiscellaneousUpdate_Activity.class);
                        update.putExtra("DocSrl", getAllTransactionList.get(idi).getDocSrl());
                        update.putExtra("approved", "0");
                        startActivity(update);
                    }else if(Integer.parseInt(getAllTransactionList.get(idi).getDocType()) == 729){
                        Intent update = new Intent(getActivity(), TaskAssignmentUpdate_Activity.class);
                        update.putExtra("DocSrl", getAllTransactionList.get(idi).getDocSrl());
                        update.putExtra("Approve_Emp_Flag", "0");
                        startActivity(update);
                    }else if(Integer.parseInt(getAllTransactionList.get(idi).getDocType()) == 727){
                        Intent update = new Intent(getActivity(), EmployeeUpdateDataUpdate_Activity.class);
                        update.putExtra("DocSrl", getAllTransactionList.get(idi).getDocSrl());
                        update.putExtra("approved", "0");
                        startActivity(update);
                    }else if(Integer.parseInt(getAllTransactionList.get(idi).getDocType()) == 718){
                        Intent update = new Intent(getActivity(), HolidayAdjustmentUpdate_Activity.class);
                        update.putExtra("DocSrl", getAllTransactionList.get(idi).getDocSrl());
                        update.putExtra("approved", "0");
                        startActivity(update);
                    }
                    // Returning false reports the long click as not consumed.
                    return false;
                }
            });
            // A failed load shows its error, as in InboxFragment: 1001 the exception text, 50, 100
            // and 10 the server error, 1002 the connection error.
            if (ErrNo == 1001) {
                Toast.makeText(getActivity(), ErrMsg, Toast.LENGTH_LONG).show();
            } else if ((ErrNo == 50) || (ErrNo == 100) || (ErrNo == 10)) {
                Toast.makeText(getActivity(), getResources().getString(R.string.msg_Error_Server), Toast.LENGTH_LONG).show();
            } else if (ErrNo == 1002) {
                Toast.makeText(getActivity(), getResources().getString(R.string.msg_Error_Connection), Toast.LENGTH_LONG).show();
            }
            super.onPostExecute(result);
        }
    }

}
