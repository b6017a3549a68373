/*
 * Shows the inbox for the employee number held by GlobalVar as a table made of a header grid and a
 * data grid, and tells the server when a message is opened. onCreateView applies the stored
 * language, sizes five columns from the display, builds the header and starts InboxList. InboxList
 * fetches the messages on a background thread into getInboxList and, on success, fills the data
 * grid and installs a row click handler. A click shows the message in a dialog and, if it is
 * unread, runs PostAsRead, which posts the message number and, on success, flags the item read and
 * refreshes the grid. Both tasks write their outcome to ErrNo and ErrMsg in the background and
 * read it in onPostExecute.
 */
package com.jaldeto.oess.employeeservice;

import android.app.Dialog;
import android.app.ProgressDialog;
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

public class InboxFragment extends Fragment {
    /**
     * Status shared by both tasks: 0 is success, 1001 is a caught exception with its text in
     * ErrMsg, and 1002 is a null or "NoConnect" response. 10 is a JSON error, and 10, 50 and 100
     * all show the server error toast; any other value shows nothing.
     */
    String ErrMsg;
    int ErrNo;

    /**
     * These defaults of 80 are overwritten with 10% of the display height in
     * prepareGridToColumnHeader before either adapter uses them.
     */
    int col_HeightHeader = 80;
    int col_HeightData = 80;
    List<String> ListColumnData;
    /**
     * Column positions used as indexes into headerCellsWidth and headerCellsIndex. They must match
     * the order of the header labels and of each row built in InboxList.onPostExecute.
     */
    int c_msg_no = 0;
    int c_msg_subject = 1;
    int c_emp_no = 2;
    int c_msg_date = 3;
    int c_msg_forword = 4;
    int[] headerCellsWidth;
    int[] headerCellsIndex;
    /**
     * Sizes both header arrays, so it must exceed the largest column position above.
     */
    int gridColumnCount = 5;
    int gridColumnWidth = 0;
    GridView gridBill_Main;
    GridView gridBill_MainHeader;
    LinearLayout gridForMain;
    ArrayList<List<String>> columnHeader = new ArrayList<>();
    ArrayList<List<String>> columnData = new ArrayList<>();
    /**
     * Replaced with a fresh list by getInboxDetails. A grid row's position is its index here,
     * which both the click handler and PostAsRead rely on.
     */
    ArrayList<MessageItem> getInboxList = new ArrayList<>();

    CustomGridData customGridData;
    String DefaultLang;
    GlobalVar globalVar;
    String language;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The locale is set before inflating so the layout and the getString calls below resolve
        // in the chosen language.
        DefaultLang = Locale.getDefault().getLanguage();
        globalVar = new GlobalVar(getActivity());
        language = globalVar.getlangValue(DefaultLang);
        setLocale(language);
        View view = inflater.inflate(R.layout.message_fragment, container, false);
        gridBill_Main = view.findViewById(R.id.gridemployeedatadetails);
        gridBill_MainHeader = view.findViewById(R.id.gridemployeedataheader);
        gridForMain = view.findViewById(R.id.gridformessage);
        // setLayoutDirection needs API 17. A stored language other than "ar" or "en" leaves the
        // layout's own direction.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (globalVar.getlangValue("").equals("ar")) {
                gridForMain.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else if (globalVar.getlangValue("").equals("en")) {
                gridForMain.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }

        // The arrays must exist before prepareGridToColumnHeader writes into them through
        // prepareGridColumnsWidth.
        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];
        prepareGridToColumnHeader();
        // An AsyncTask instance can run only once, so each view creation builds a new one.
        InboxList inboxList = new InboxList();
        inboxList.execute();
        return view;
    }

    private void prepareGridToColumnHeader() {

        columnHeader.clear();
        gridColumnWidth = 0;
        List<String> columnList = new ArrayList<>();

        columnList.add(getString(R.string.C_msgno));
        columnList.add(getString(R.string.C_msgSubject));
        columnList.add(getString(R.string.C_EmpNo));
        columnList.add(getString(R.string.tv_date));
        columnList.add(getString(R.string.C_msgForward));
        columnHeader.add(columnList);

        // The default display's size in pixels drives both row height and column widths.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // For example, a height of 1920 gives rows and header cells 192 pixels tall.
        col_HeightData = ((height * 10) / 100);
        col_HeightHeader = ((height * 10) / 100);

        // The percentages add up to 180% of the width. With a width of 1080 the columns are 324,
        // 324, 486, 324 and 486, so gridColumnWidth becomes 1944.
        prepareGridColumnsWidth(c_msg_no, (width * 30) / 100);
        prepareGridColumnsWidth(c_msg_subject, (width * 30) / 100);
        prepareGridColumnsWidth(c_emp_no, (width * 45) / 100);
        prepareGridColumnsWidth(c_msg_date, (width * 30) / 100);
        prepareGridColumnsWidth(c_msg_forword, (width * 45) / 100);

        // gridColumnWidth holds the sum of every width added by prepareGridColumnsWidth since it
        // was reset at the start of this method.
        gridBill_MainHeader.setColumnWidth(gridColumnWidth);
        // Both grids get the same width so header cells line up above the data cells.
        gridBill_Main.setColumnWidth(gridColumnWidth);

        // columnHeader holds a single row of labels, which the header adapter draws with the same
        // widths and indexes the data adapter later receives.
        gridBill_MainHeader.setAdapter(new CustomGridHeader(getActivity(), columnHeader, headerCellsWidth, headerCellsIndex, col_HeightHeader));
    }

    /**
     * Records a column's width and its own position as its index, and adds the width to the
     * running total. Call it once per column after gridColumnWidth is reset, or the total counts a
     * column twice.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth += ColWidth;
    }

    /**
     * Changes the configuration of the app's shared Resources object in place, so the locale also
     * holds for other screens using those resources.
     */
    public void setLocale(String lang) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }
/**
 * position is the clicked grid row and indexes getInboxList directly. This works because rows were
 * built from that list in the same order.
 */
private void showDialogMessage(int position){
    final Dialog showMail = new Dialog(getActivity());
    showMail.setTitle(getResources().getString(R.string.message));
    showMail.setContentView(R.layout.mail_view);
    showMail.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    EditText tv_empno = showMail.findViewById(R.id.maildlg_empid);
    EditText tv_empSubject = showMail.findViewById(R.id.maildlg_subject);
    EditText tv_empText = showMail.findViewById(R.id.maildlg_Text);
    tv_empno.setText(getInboxList.get(position).getEmpfromName());
    tv_empSubject.setText(getInboxList.get(position).getMsg_sub());
    tv_empText.setText(getInboxList.get(position).getMsg_txt());
    showMail.show();
    //close the soft key board
    globalVar.hideKeyboard(getActivity());

}

    /**
     * Runs on InboxList's background thread and reports only through ErrNo, ErrMsg and
     * getInboxList. A missing "MessageDtls", "MSG_READ_FLG" or "Result" key throws JSONException,
     * which the caller turns into ErrNo 10.
     */
    private void getInboxDetails() throws JSONException, Exception {
        String MethodsUrl;
        JSONArray jsonArray;
        ErrNo = 1001;
        ErrMsg = "";
        WsPublicVar wsPublicVar = new WsPublicVar(getActivity());
        getInboxList = new ArrayList<>();

        MethodsUrl = wsPublicVar.GetInBoxDetails(globalVar.getEmpno(""));
        ServiceHandler sh = new ServiceHandler(getActivity());
        String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
        if (jsonStr != null) {
            // A null response and the "NoConnect" string from ServiceHandler both end as ErrNo
            // 1002, and the list stays empty.
            if (!jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                jsonArray = jsonObj.getJSONArray("MessageDtls");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    boolean flag;
                    // A trimmed value of "0" means unread, and any other value, such as "1" or "",
                    // counts as read.
                    if(jsonObject.getString("MSG_READ_FLG").trim().equals("0")){
                        flag=false;
                    }else{
                        flag=true;
                    }
                    // optString gives "" for a missing field, so absent message fields never fail
                    // the load.
                    getInboxList.add(new MessageItem(jsonObject.optString("MSG_NO"),jsonObject.optString("MSG_SUBJCT"),
                            jsonObject.optString("MSG_TXT"),jsonObject.optString("F_EMP_NO"),jsonObject.optString("T_EMP_NO"),
                            jsonObject.optString("AD_DATE"),flag));
                }

                JSONObject ResultJsonObject = jsonObj.getJSONObject("Result");
                // A non-numeric err_no throws NumberFormatException, which is not a JSONException.
                // It reaches the general catch and gives ErrNo 1001.
                ErrNo = Integer.parseInt(ResultJsonObject.getString("err_no").toString());

            } else {
                ErrNo = 1002;
            }
        } else {
            ErrNo = 1002;

        }
    }

    class PostAsRead extends AsyncTask<String, Void, String> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        // params[0] is the message number, params[1] its position in the list
        @Override
        protected String doInBackground(String... params) {
            try {
                postAsRead(params[0]);
            } catch (JSONException je) {
                ErrNo = 10;
                ErrMsg = je.getMessage();
            } catch (Exception e) {
                ErrNo = 1001;
                ErrMsg = e.getMessage();
            }
            // The position passes through unchanged so onPostExecute knows which item to flag,
            // whatever happened to the request.
            return params[1];
        }
        private void postAsRead(String msgNO) throws JSONException, Exception {
            String insertURI;

            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(getActivity());

            // The body sent is {"MessageDtls":[{"MSG_NO":msgNO}]}, a one-element array.
            JSONObject insertJson = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject ConnectionPara = new JSONObject();


            insertJson.put("MSG_NO", msgNO);

            jsonArray.put(insertJson);
            Log.d("Permissionpayload", jsonArray.toString());
            ConnectionPara.put("MessageDtls", jsonArray);
            Log.d("postPaylload", ConnectionPara.toString());

            insertURI = wsPublicVar.UpdateAsRead();
            Log.d("Karim", insertURI);
            ServiceHandler sh = new ServiceHandler(getActivity());
            String jsonStr = sh.makeServicePostCall(insertURI, 2, ConnectionPara.toString());
            Log.d("jsonStr", String.valueOf(jsonStr));
            // Same response handling as getInboxDetails: null or "NoConnect" gives 1002, otherwise
            // err_no from "Result" becomes ErrNo.
            if (jsonStr != null) {
                if (!jsonStr.equals("NoConnect")) {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject ResultJsonObject = jsonObj.getJSONObject("Result");
                    ErrNo = Integer.parseInt(ResultJsonObject.getString("err_no").toString());
                    Log.d("Number", "" + ErrNo);
                } else {
                    ErrNo = 1002;
                }
            } else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }

        }

        @Override
        protected void onPostExecute(String position) {
                // The fragment may have left its activity meanwhile; its dialog went with it.
                if (!isAdded()) return;
                progressDialog.dismiss();
                // Only on success is the item marked read. On failure it stays unread, so clicking
                // it again posts again.
                if (ErrNo == 0) {
                    getInboxList.get(Integer.parseInt(position)).setMessageRead(true);
                    // customGridData is set by now, because PostAsRead is only started from the
                    // click handler installed after the adapter.
                    customGridData.notifyDataSetChanged();
                } else if (ErrNo == 1001) {
                    showMessage(ErrMsg);
                } else
                    if ((ErrNo == 50) || (ErrNo == 100) || (ErrNo == 10)) {
                        showMessage(getResources().getString(R.string.msg_Error_Server));
                    } else if (ErrNo == 1002) {
                        showMessage(getResources().getString(R.string.msg_Error_Connection));
                    }
            super.onPostExecute(position);
        }
    }



    class InboxList extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                getInboxDetails();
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
            if (ErrNo == 0) {
                // Each row holds five strings in column order: number, subject, sender name, date
                // and a fixed forward label.
                columnData = new ArrayList<>();
                for (int i = 0; i < getInboxList.size(); i++) {
                    ListColumnData = new ArrayList<>();
                    ListColumnData.add(getInboxList.get(i).getMsg_no());
                    ListColumnData.add(getInboxList.get(i).getMsg_sub());
                    ListColumnData.add(getInboxList.get(i).getEmpfromName());
                    ListColumnData.add(getInboxList.get(i).getMsg_Date());
                    ListColumnData.add(getResources().getString(R.string.C_msgForward));
                    columnData.add(ListColumnData);
                }
                // A new adapter is built on every successful load, using the widths and indexes
                // computed for the header.
                customGridData = new CustomGridData(getActivity(), columnData, headerCellsWidth, headerCellsIndex, col_HeightData);
                gridBill_Main.setAdapter(customGridData);
                customGridData.notifyDataSetChanged();
                gridBill_Main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        showDialogMessage(position);
                        Log.d("called", "" + getInboxList.get(position).isMessageRead());
                        // Read messages only open the dialog, and no request is sent for them.
                        if(!getInboxList.get(position).isMessageRead()) {
                            PostAsRead postAsRead = new PostAsRead();
                            postAsRead.execute(getInboxList.get(position).getMsg_no(), String.valueOf(position));
                        }
                    }
                });

            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else
                if ((ErrNo == 50) || (ErrNo == 100) || (ErrNo == 10)) {
                    showMessage(getResources().getString(R.string.msg_Error_Server));
                } else if (ErrNo == 1002) {
                    showMessage(getResources().getString(R.string.msg_Error_Connection));
                }
            super.onPostExecute(s);
        }
    }

    /**
     * Uses getActivity, so callers check isAdded before reaching it.
     */
    public void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }


}
