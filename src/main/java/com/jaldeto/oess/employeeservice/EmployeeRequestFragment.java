/*
 * Loads the request list for the employee number held in GlobalVar and shows it in a header grid
 * and a data grid, next to a grid of request categories. onCreateView applies the saved language,
 * binds the views and sizes the columns, fills the headers and categories, then starts
 * GetAllTransactions. Its background step calls getAllTransactios, which fetches and parses JSON
 * into getAllTransactionList and sets ErrNo and ErrMsg. onPostExecute then turns each transaction
 * into a row of four strings, binds the data grid, makes a long press open the matching approval
 * screen, and shows any error. The two threads share only those fields, and the AsyncTask order
 * makes the background step finish before the UI step reads them.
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
import com.jaldeto.oess.model.AllTransactions;
import com.jaldeto.oess.model.MainRequestAdapter;
import com.jaldeto.oess.model.MainRequestItem;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeRequestFragment extends Fragment {

    /**
     * Error state of the last load, together with ErrNo: 0 means success, and the shown code also
     * sets 1001, 10 and 1002, which onPostExecute turns into a toast.
     */
    String ErrMsg;
    int ErrNo;
    /**
     * gridBill_MainHeader and gridBill_Main get the same column width and the same per-column
     * arrays, so header cells line up with data cells; request_grid holds the category tiles.
     */
    GridView request_grid, gridBill_Main, gridBill_MainHeader;
    LinearLayout gridForMain;
    /**
     * Per-column pixel widths and column positions, indexed by the c_ constants and filled only
     * through prepareGridColumnsWidth.
     */
    int[] headerCellsWidth, headerCellsIndex;

    String language , DefaultLang;
    GlobalVar globalVar;

    CustomGridData customGridData;

    /**
     * Row heights in pixels; prepareGridToColumnHeader replaces the 80 defaults with a tenth of
     * the display height before any adapter is built.
     */
    int col_HeightHeader = 80, col_HeightData = 80;

    /**
     * Column positions within a row; each must stay below gridColumnCount because they index
     * arrays of that length.
     */
    int c_emp_name = 0;
    int c_req_no = 1;
    int c_req_date = 2;
    int c_req_type = 3;

    /**
     * gridColumnWidth is a running total that prepareGridToColumnHeader resets to 0 before adding
     * up the column widths.
     */
    int gridColumnCount = 4,
            gridColumnWidth = 0;


    /**
     * ListColumnData is the row being built; columnHeader holds a single row of labels and
     * columnData one row per transaction.
     */
    List<String> ListColumnData;
    ArrayList<List<String>> columnHeader = new ArrayList<>(),
            columnData = new ArrayList<>();

    /**
     * Replaced on the background thread by getAllTransactios and read on the UI thread only in
     * onPostExecute.
     */
    ArrayList<AllTransactions> getAllTransactionList=new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DefaultLang = Locale.getDefault().getLanguage();
        globalVar=new GlobalVar(getActivity());
        language=globalVar.getlangValue(DefaultLang);
        // The locale is set before inflating, so the layout and every getString call below resolve
        // in the chosen language.
        setLocale(language);
        View view = inflater.inflate(R.layout.employee_request_fragment,container,false);
        request_grid=(GridView)view.findViewById(R.id.request_grid);
        gridBill_Main=(GridView)view.findViewById(R.id.gridBill_FragMain);
        gridBill_MainHeader=(GridView)view.findViewById(R.id.gridBill_FragMainHeader);
        gridForMain = (LinearLayout)view.findViewById(R.id.gridForFragMain);
        // setLayoutDirection exists only from API 17; any language value other than "ar" or "en"
        // leaves the direction unchanged.
        if(Build.VERSION.SDK_INT>16) {
            if (globalVar.getlangValue("").equals("ar")) {
                gridForMain.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else if (globalVar.getlangValue("").equals("en")) {
                gridForMain.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }

        // Both arrays must exist before prepareGridToColumnHeader writes into them, and the data
        // adapter built after the load reuses the same arrays.
        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];

        prepareGridToColumnHeader();
        // The load runs off the UI thread, so the view is returned at once and the data grid stays
        // empty until onPostExecute.
        new GetAllTransactions().execute();
        return view;
    }

    /**
     * Builds the single header row, derives row heights and column widths from the display size,
     * binds the header grid, and fills request_grid with nine category tiles.
     */
    private void prepareGridToColumnHeader() {
        columnHeader.clear();
        gridColumnWidth = 0;
        List<String> columnList = new ArrayList<>();
        columnList.add(getString(R.string.C_EmpName));
        columnList.add(getString(R.string.C_DocNO));
        columnList.add(getString(R.string.C_DocDate));
        columnList.add(getString(R.string.C_ReqType));

        columnHeader.add(columnList);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // Example: a display 1920 pixels high gives data and header rows of 192 pixels each.
        col_HeightData= (height * 10) / 100;
        col_HeightHeader = (height * 10) / 100;

        // The four percentages add up to 150 percent: a 1080-pixel-wide display gives 486, 324,
        // 378 and 432, so gridColumnWidth ends at 1620, wider than the screen.
        prepareGridColumnsWidth(c_emp_name, (width *45)/100);
        prepareGridColumnsWidth(c_req_no, (width *30)/100);
        prepareGridColumnsWidth(c_req_date, (width *35)/100);
        prepareGridColumnsWidth(c_req_type, (width *40)/100);

        // gridColumnWidth is the sum gathered by prepareGridColumnsWidth, so those calls must run
        // first.
        gridBill_MainHeader.setColumnWidth(gridColumnWidth);
        gridBill_Main.setColumnWidth(gridColumnWidth);
        CustomGridHeader CustomHeader = new CustomGridHeader(getActivity(), columnHeader, headerCellsWidth,
                headerCellsIndex, col_HeightHeader);

        gridBill_MainHeader.setAdapter(CustomHeader);


        // The tile labels are the same strings that onPostExecute uses for the request-type
        // column.
        ArrayList<MainRequestItem> mainRequestItems=new ArrayList<>();
        mainRequestItems.add(new MainRequestItem(R.mipmap.ic_launcher,1,R.mipmap.ic_launcher,getString(R.string.btn_vacation)));
        mainRequestItems.add(new MainRequestItem(R.mipmap.ic_launcher,1,R.mipmap.ic_launcher,getString(R.string.mnu_loan)));
        mainRequestItems.add(new MainRequestItem(R.mipmap.ic_launcher,1,R.mipmap.ic_launcher,getString(R.string.mnu_permission)));
        mainRequestItems.add(new MainRequestItem(R.mipmap.ic_launcher,1,R.mipmap.ic_launcher,getString(R.string.btn_finance)));
        mainRequestItems.add(new MainRequestItem(R.mipmap.ic_launcher,1,R.mipmap.ic_launcher,getString(R.string.btn_holiday)));
        mainRequestItems.add(new MainRequestItem(R.mipmap.ic_launcher,1,R.mipmap.ic_launcher,getString(R.string.mnu_miscellaneous)));
        mainRequestItems.add(new MainRequestItem(R.mipmap.ic_launcher,1,R.mipmap.ic_launcher,getString(R.string.btn_empData)));
        mainRequestItems.add(new MainRequestItem(R.mipmap.ic_launcher,1,R.mipmap.ic_launcher,getString(R.string.btn_taskAssign)));
        mainRequestItems.add(new MainRequestItem(R.mipmap.ic_launcher,1,R.mipmap.ic_launcher,getString(R.string.mnu_Trst_Clr)));

        MainRequestAdapter mainRequestAdapter=new MainRequestAdapter(mainRequestItems,getActivity());
        request_grid.setAdapter(mainRequestAdapter);
    }

    /**
     * Records one column's width and position and adds the width to the total; calling it twice
     * for the same column counts that width twice.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth += ColWidth;

    }

    /**
     * Fetches the transactions in doInBackground and builds the data grid and error message in
     * onPostExecute; its String result is always null and unused.
     */
    class  GetAllTransactions extends AsyncTask<Void,Void,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(Void... params) {
            // Failures are recorded in ErrNo and ErrMsg and the task still finishes; onPostExecute
            // then renders whatever is in getAllTransactionList, which is an empty list if parsing
            // failed early, and shows the error.
            try {
                getAllTransactios() ;
            } catch (JSONException e1) {
                e1.printStackTrace();
                // A JSON error becomes code 10, which onPostExecute reports as a server error; any
                // other exception becomes 1001 and its own message is shown.
                ErrNo = 10;
                ErrMsg = "Exception\n"+e1.getMessage();
            } catch (Exception e2) {
                e2.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception\n"+e2.getMessage();
            }return null;
        }
        @Override
        protected void onPostExecute(String s) {
            // The fragment may have left its activity while the load ran; then nothing is shown.
            if (!isAdded()) return;

            // A fresh list on every run, so rows never pile up onto those of an earlier load.
            columnData = new ArrayList<>();

            for (int i = 0; i < getAllTransactionList.size(); i++) {
                ListColumnData = new ArrayList<>();
                // Arabic shows the last-name field, every other language the first-name field.
                if(language.equals("ar")){
                    ListColumnData.add(getAllTransactionList.get(i).getEmpLName());
                }else {
                    ListColumnData.add(getAllTransactionList.get(i).getEmpFName());
                }
                ListColumnData.add(getAllTransactionList.get(i).getReqNo());
                ListColumnData.add(getAllTransactionList.get(i).getReqDate());
                // Maps the server's type code to its label, for example "720" to the loan label;
                // any code without a branch shows "-".
                if(getAllTransactionList.get(i).getReqType().equals("712")){
                    ListColumnData.add(getString(R.string.btn_vacation));
                }else if(getAllTransactionList.get(i).getReqType().equals("720")){
                    ListColumnData.add(getString(R.string.mnu_loan));
                }else if(getAllTransactionList.get(i).getReqType().equals("710")){
                    ListColumnData.add(getString(R.string.mnu_permission));
                }else if(getAllTransactionList.get(i).getReqType().equals("715")){
                    ListColumnData.add(getString(R.string.btn_finance));
                }else if(getAllTransactionList.get(i).getReqType().equals("718")){
                    ListColumnData.add(getString(R.string.btn_holiday));
                }else if(getAllTransactionList.get(i).getReqType().equals("728")){
                    ListColumnData.add(getString(R.string.mnu_miscellaneous));
                }else if(getAllTransactionList.get(i).getReqType().equals("727")){
                    ListColumnData.add(getString(R.string.btn_empData));
                }else if(getAllTransactionList.get(i).getReqType().equals("729")){
                    ListColumnData.add(getString(R.string.btn_taskAssign));
                }else if(getAllTransactionList.get(i).getReqType().equals("739")){
                    ListColumnData.add(getString(R.string.mnu_Trst_Clr));
                } else {
                    ListColumnData.add("-");
                }

                columnData.add(ListColumnData);

            }


            // The data adapter gets the header's width and index arrays, which keeps data cells
            // the same width as their headers.
            customGridData = new CustomGridData(getActivity(), columnData,
                    headerCellsWidth, headerCellsIndex, col_HeightData);
            gridBill_Main.setAdapter(customGridData);
            customGridData.notifyDataSetChanged();

            gridBill_Main.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The row id is used as an index into getAllTransactionList, so rows in
                    // columnData must keep that list's order. Integer.parseInt throws on a type
                    // that is not numeric, and a numeric type with no branch here, such as 739,
                    // opens nothing.
                    int idi = (int)l;
                    if (Integer.parseInt(getAllTransactionList.get(idi).getReqType()) == 712) {
                        // Every approval screen receives the same three extras: the document
                        // serial, the employee number and flag "0".
                        Intent update = new Intent(getActivity(), LeaveApproval_Activity.class);
                        update.putExtra("DocSer", getAllTransactionList.get(idi).getDocSer());
                        update.putExtra("Docempno", getAllTransactionList.get(idi).getEmpno());
                        update.putExtra("flag", "0");
                        startActivity(update);
                    } else if (Integer.parseInt(getAllTransactionList.get(idi).getReqType()) == 710) {
                        Intent update = new Intent(getActivity(), PermissionApproval_Activity.class);
                        update.putExtra("DocSer", getAllTransactionList.get(idi).getDocSer());
                        update.putExtra("Docempno", getAllTransactionList.get(idi).getEmpno());
                        update.putExtra("flag", "0");
                        startActivity(update);
                    }else if (Integer.parseInt(getAllTransactionList.get(idi).getReqType()) == 718) {
                        Intent update = new Intent(getActivity(), HolidayAdjustmentApprove_Activity.class);
                        update.putExtra("DocSer", getAllTransactionList.get(idi).getDocSer());
                        update.putExtra("Docempno", getAllTransactionList.get(idi).getEmpno());
                        update.putExtra("flag", "0");
                        startActivity(update);
                    }else if (Integer.parseInt(getAllTransactionList.get(idi).getReqType()) == 720) {
                        Intent update = new Intent(getActivity(), LoanApproval_Activity.class);
                        update.putExtra("DocSer", getAllTransactionList.get(idi).getDocSer());
                        update.putExtra("Docempno", getAllTransactionList.get(idi).getEmpno());
                        update.putExtra("flag", "0");
                        startActivity(update);
                    }else if (Integer.parseInt(getAllTransactionList.get(idi).getReqType()) == 715) {
                        Intent update = new Intent(getActivity(), TrustApproval_Activity.class);
                        update.putExtra("DocSer", getAllTransactionList.get(idi).getDocSer());
                        update.putExtra("Docempno", getAllTransactionList.get(idi).getEmpno());
                        update.putExtra("flag", "0");
                        startActivity(update);
                    }else if (Integer.parseInt(getAllTransactionList.get(idi).getReqType()) == 728) {
                        Intent update = new Intent(getActivity(), MiscellaneousApproval_Activity.class);
                        update.putExtra("DocSer", getAllTransactionList.get(idi).getDocSer());
                        update.putExtra("Docempno", getAllTransactionList.get(idi).getEmpno());
                        update.putExtra("flag", "0");
                        startActivity(update);
                    }else if (Integer.parseInt(getAllTransactionList.get(idi).getReqType()) == 729) {
                        Intent update = new Intent(getActivity(), TaskAssaignmentApprove_Activity.class);
                        update.putExtra("DocSer", getAllTransactionList.get(idi).getDocSer());
                        update.putExtra("Docempno", getAllTransactionList.get(idi).getEmpno());
                        update.putExtra("flag", "0");
                        startActivity(update);
                    }else if (Integer.parseInt(getAllTransactionList.get(idi).getReqType()) == 727) {
                        Intent update = new Intent(getActivity(), EmployeeUpdateDataApproval_Activity.class);
                        update.putExtra("DocSer", getAllTransactionList.get(idi).getDocSer());
                        update.putExtra("Docempno", getAllTransactionList.get(idi).getEmpno());
                        update.putExtra("flag", "0");
                        startActivity(update);
                    }
                    // Returning false leaves the long press unmarked as consumed.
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
            super.onPostExecute(s);
        }
    }

    /**
     * Builds the request URL from the employee number, makes the call and parses the reply into a
     * new getAllTransactionList, setting ErrNo to 0 on success or 1002 when no usable reply came;
     * JSON errors propagate to doInBackground.
     */
    private void getAllTransactios() throws JSONException,Exception {
        // ErrNo stays 1001 until the whole array is parsed, so a failure partway leaves a non-zero
        // code even before the catch blocks overwrite it.
        ErrNo = 1001;
        ErrMsg = "";
        WsPublicVar wsPublicVar=new WsPublicVar(getActivity());
        // The new list replaces the old one before the call, so entries parsed before a later
        // failure stay in it and are shown.
        getAllTransactionList=new ArrayList<>();
        String MethodsUrl = wsPublicVar.GetAllTransactions(globalVar.getEmpno(""));
        Log.d("methodUrl",MethodsUrl);
        ServiceHandler ServiceOBJ = new ServiceHandler(getActivity());
        String jsonStr = ServiceOBJ.makeServiceCall(MethodsUrl, 1);
        Log.d("JonValues", jsonStr.toString());
        // A reply of "NoConnect" and any other unusable reply both end with ErrNo 1002, which
        // onPostExecute shows as a connection error.
        if (jsonStr != null && !jsonStr.equals("NoConnect") ) {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Expects a top-level object with a "TRANSCOUNT" array; every entry needs all seven
            // keys, since getString throws JSONException on a missing key and doInBackground turns
            // that into code 10.
            JSONArray GetAllLeaves = jsonObj.getJSONArray("TRANSCOUNT");
            // looping through All Detail
            for (int i = 0; i < GetAllLeaves.length(); i++) {
                JSONObject books = GetAllLeaves.getJSONObject(i);
                getAllTransactionList.add(new AllTransactions(
                        books.getString("empLName"),
                        books.getString("empFName"),
                        books.getString("docNo"),
                        books.getString("docDate"),
                        books.getString("docType"),
                        books.getString("docSer"),
                        books.getString("empNo")
                ));
            }
            ErrNo = 0;
        } else if (jsonStr.equals("NoConnect")) {
            ErrNo=1002;
        } else {
            ErrNo=1002;
        }
    }

    /**
     * Changes the locale in the configuration of this fragment's Resources, so strings looked up
     * through them afterwards use the given language.
     */
    public void setLocale(String lang) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }
}
