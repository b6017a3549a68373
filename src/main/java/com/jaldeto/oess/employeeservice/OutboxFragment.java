/*
 * Lists the messages the current employee has sent in a five-column grid inside a fragment.
 * onCreateView applies the default locale, sets the layout direction from the stored language,
 * builds the header grid and starts OutboxList. The task fetches the sent-messages web method for
 * the stored employee number and parses MessageDtls into getOutboxList. Back on the UI thread, it
 * builds one string row per message, binds a new data adapter and wires item clicks to a dialog
 * that shows that message. ErrNo and ErrMsg are set during the fetch; on an error onPostExecute
 * shows its message instead of rows.
 */
package com.jaldeto.oess.employeeservice;

import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.grid.CustomGridData;
import com.jaldeto.oess.grid.CustomGridHeader;
import com.jaldeto.oess.model.MessageItem;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OutboxFragment extends Fragment {
    String DefaultLang;
    CustomGridData customGridData;
    String ErrMsg,language;
    GlobalVar globalVar;
    GridView gridBill_Main, gridBill_MainHeader;
    LinearLayout gridForMain;
    int[] headerCellsWidth;
    int[] headerCellsIndex;
    int ErrNo ;
    int col_HeightHeader = 80;
    int col_HeightData = 80;
    /**
     * Column positions, used both as array indices and as the order of header labels and row
     * values.
     */
    int c_msg_no = 0,c_msg_subject = 1,c_emp_no = 2, c_msg_date = 3, c_msg_forword = 4;
    /**
     * gridColumnCount sizes the width and index arrays; gridColumnWidth accumulates across
     * prepareGridColumnsWidth calls.
     */
    int gridColumnCount = 5, gridColumnWidth = 0;
    ArrayList<List<String>> columnHeader = new ArrayList<List<String>>();
    ArrayList<List<String>> columnData   = new ArrayList<List<String>>();
    /**
     * Replaced with a new list at the start of every fetch; click positions index into it.
     */
    ArrayList<MessageItem> getOutboxList = new ArrayList<MessageItem>();
    List<String> ListColumnData;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        DefaultLang = Locale.getDefault().getLanguage();
        globalVar = new GlobalVar(getActivity());
        language=globalVar.getlangValue(DefaultLang);
        // Applied before inflating, so the layout and later getString calls resolve in the
        // device's default language.
        setLocale(Locale.getDefault().getLanguage());
        View v = inflater.inflate(R.layout.message_fragment,container,false);

        gridBill_Main      = (GridView) v.findViewById(R.id.gridemployeedatadetails);
        gridBill_MainHeader   = (GridView) v.findViewById(R.id.gridemployeedataheader);
        gridForMain  = (LinearLayout) v.findViewById(R.id.gridformessage);

        // setLayoutDirection needs API 17; a language other than ar or en keeps the layout's own
        // direction.
        if (Build.VERSION.SDK_INT > 16) {
            if (globalVar.getlangValue("").equals("ar")) {
                gridForMain.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
            else if (globalVar.getlangValue("").equals("en")) {
                gridForMain.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
        // Allocated before prepareGridToColumnHeader, which writes into them.
        headerCellsWidth  =new int[gridColumnCount];
        headerCellsIndex  =new int[gridColumnCount];

        prepareGridToColumnHeader();

        // Started from onCreateView, so every time the view is recreated the list is fetched
        // again.
        new OutboxList().execute();

        return v;


    }

    // Method to add columns to grid there are two grids Header and Data Grids
    private void prepareGridToColumnHeader() {

        columnHeader.clear();
        gridColumnWidth = 0;
        List<String> columnList;
        columnList = new ArrayList<String>();

        // Add Columns to Header Grid
        columnList.add(getString(R.string.C_msgno));
        columnList.add(getString(R.string.C_msgSubject));
        columnList.add(getString(R.string.C_EmpNo));
        columnList.add(getString(R.string.tv_date));
        columnList.add(getString(R.string.C_msgForward));

        columnHeader.add(columnList);

        // get screen size
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width  = display.getWidth();
        int height = display.getHeight();

        // Rows are 10% of screen height, e.g. 192 px on a 1920 px tall display.
        col_HeightData = height * 10 / 100;
        col_HeightHeader = height * 10 / 100;

        // Prepare Grid Table
        prepareGridColumnsWidth(c_msg_no,width*45/100);
        prepareGridColumnsWidth(c_msg_subject,width*45/100);
        prepareGridColumnsWidth(c_emp_no,width*45/100);
        prepareGridColumnsWidth(c_msg_date,width*45/100);
        prepareGridColumnsWidth(c_msg_forword,width*45/100);

        gridBill_MainHeader.setColumnWidth(gridColumnWidth);
        gridBill_Main.setColumnWidth(gridColumnWidth);

        // Only the header gets its adapter here; the data adapter is created when the task
        // finishes.
        gridBill_MainHeader.setAdapter(new CustomGridHeader(getActivity(),columnHeader,headerCellsWidth,headerCellsIndex,col_HeightHeader));
    }

    private void prepareGridColumnsWidth(int Col,int ColWidth){
        // Stores the cell width and its position and adds the width to the running total; a
        // repeated column would be counted twice.
        headerCellsWidth[Col]=ColWidth;
        headerCellsIndex[Col]=Col;
        gridColumnWidth=gridColumnWidth+ColWidth;
    }

    //----------------------------------------------------------------------------------------------
    // METHOD : setLocale
    //----------------------------------------------------------------------------------------------
    public void setLocale(String lang) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Replaces the language on the resources' configuration and applies it, so later resource
        // lookups resolve in lang.
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    class OutboxList extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {

            // method using json

            try {
                // JSON errors set ErrNo 10 and others set 1001 with the exception text; onPostExecute
                // shows the matching message. The null result is not used.
                getOutboxDetails();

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
        @Override
        protected void onPostExecute(String s) {
            // The fragment may have left its activity while the load ran; then nothing is shown.
            if (!isAdded()) return;
            // On success a new row list and a new adapter are built, so the grid mirrors the
            // current getOutboxList; 1001 shows the exception text, 50, 100 and 10 the server
            // error and 1002 the connection error, as in InboxFragment.
            if (ErrNo == 0) {
                columnData = new ArrayList<List<String>>();
                int i=0;
                for (i=0; i<getOutboxList.size();i++){
                    ListColumnData = new ArrayList<String>();

                    ListColumnData.add(getOutboxList.get(i).getMsg_no());
                    ListColumnData.add(getOutboxList.get(i).getMsg_sub());
                    // The employee column shows the recipient name returned by getEmpToName.
                    ListColumnData.add(getOutboxList.get(i).getEmpToName());
                    ListColumnData.add(getOutboxList.get(i).getMsg_Date());
                    // The last cell always holds the Forward label rather than message data.
                    ListColumnData.add(getResources().getString(R.string.C_msgForward));

                    columnData.add(ListColumnData);
                }
                customGridData = new CustomGridData(getActivity(), columnData,headerCellsWidth,headerCellsIndex,col_HeightData);
                gridBill_Main.setAdapter(customGridData);
                customGridData.notifyDataSetChanged();

                gridBill_Main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // position is used directly as an index into getOutboxList, which matches the
                        // order in which the rows were built.
                        showDialogMessage(position);
                        Log.d("called", "" + getOutboxList.get(position).isMessageRead());
                    }
                });

            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if ((ErrNo == 50) || (ErrNo == 100) || (ErrNo == 10)) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(s);
        }
    }

    // Method to show Mail Details
    private void showDialogMessage(int position) {

        // Shows the sender name, subject and full text of the chosen message in a full-width
        // dialog.
        final Dialog showMail = new Dialog(getActivity());
        showMail.setTitle(getResources().getString(R.string.message));
        showMail.setContentView(R.layout.mail_view);
        showMail.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        EditText tv_empno = (EditText) showMail.findViewById(R.id.maildlg_empid);
        EditText tv_empSubject = (EditText) showMail.findViewById(R.id.maildlg_subject);
        EditText tv_empText = (EditText) showMail.findViewById(R.id.maildlg_Text);

        tv_empno.setText(getOutboxList.get(position).getEmpfromName());
        tv_empSubject.setText(getOutboxList.get(position).getMsg_sub());
        tv_empText.setText(getOutboxList.get(position).getMsg_txt());
        showMail.show();

        // Hides the soft keyboard once the dialog is shown, since its fields are EditTexts.
        GlobalVar.hideKeyboard(getActivity());

    }

    // Method to get From Service Sent Mail Details
    private void getOutboxDetails() throws JSONException, Exception {

        ErrNo = 1001;
        ErrMsg = "";

        WsPublicVar wsPublicVar = new WsPublicVar(getActivity());
        // Replaced before the request, so a failed or empty reply leaves no rows from an earlier
        // load.
        getOutboxList = new ArrayList<MessageItem>();


        String MethodsUrl = wsPublicVar.GetSentDetails(globalVar.getEmpno(""));

        ServiceHandler sh = new ServiceHandler(getActivity());
        String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
        // A null reply and NoConnect both set ErrNo 1002.
        if (jsonStr != null && !jsonStr.equals("NoConnect"))
        {
            // -------------- Details ----------------
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONArray jsonArray = jsonObj.getJSONArray("MessageDtls");
            boolean readMsg ;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // The flag is read with getString, so a missing MSG_READ_FLG throws JSONException
                // and stops the loop with only the earlier messages added; the other fields use
                // optString and become empty strings when absent. Any value other than "0" counts
                // as read.
                if(jsonObject.getString("MSG_READ_FLG").trim().equals("0")) {
                    readMsg = false;
                }
                else {
                    readMsg = true;
                }

                getOutboxList.add( new MessageItem(
                        jsonObject.optString("MSG_NO"),
                        jsonObject.optString("MSG_SUBJCT"),
                        jsonObject.optString("MSG_TXT"),
                        jsonObject.optString("F_EMP_NO"),
                        jsonObject.optString("T_EMP_NO"),
                        jsonObject.optString("AD_DATE"),readMsg
                ));
            }
            // Set after parsing without checking any server status, so any well-formed reply
            // counts as success.
            ErrNo = 0;

        } else if ("NoConnect".equals(jsonStr)){
            ErrNo = 1002;
        } else {
            ErrNo = 1002;
        }

    }
    // Method to show Message (Toast)
    public void showMessage(String message) {
        // Uses the host activity as the context, so the fragment must be attached when this is
        // called.
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }
}
