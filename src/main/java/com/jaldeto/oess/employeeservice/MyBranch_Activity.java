/*
 * Shows a branch dashboard: on creation the activity binds four pie charts, one bar chart and
 * three layout containers, then starts a background task that fetches one JSON document from the
 * branch-details web service. The task parses hierarchy, marital, nationality and gender arrays
 * plus three age objects into the activity's list and array fields, and records an outcome in
 * ErrNo and ErrMsg. After the background work ends, the UI-thread callback reads those same
 * fields. On code 0 it builds chart entries and label lists and binds them to the charts; on any
 * other code it shows a toast chosen by that code.
 */
package com.jaldeto.oess.employeeservice;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.model.Gender;
import com.jaldeto.oess.model.HierarchyItems;
import com.jaldeto.oess.model.MarriageStatus;
import com.jaldeto.oess.model.MyGraphView;
import com.jaldeto.oess.model.Nationality;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBranch_Activity extends BaseActivity
{
    /**
     * Outcome code shared by the background task and the UI callback. 0 draws the charts, 1001
     * toasts ErrMsg, 1002 toasts the connection error, and 10, 50 or 100 toast the server error.
     * Any other value dismisses the dialog and shows nothing.
     */
    int ErrNo = 0;
    String ErrMsg = "";
    GlobalVar globalVar;
    String Defaultlang = "";
    /**
     * Chart views bound in onCreate and filled only when ErrNo is 0.
     */
    PieChart hierarchyPieGraph,marriedPieGraph,nationalityPieGraph, genderPieGraph;
    BarChart nationalityBarChart;
    /**
     * Each model list is paired with a name list that is only appended to. Label i in a name list
     * must belong to the chart entry built with x-index i, so both lists have to be filled in the
     * same loop order.
     */
    ArrayList<HierarchyItems>hierarchyList=new ArrayList<>();
    ArrayList<String>hierarchyNameList=new ArrayList<>();
    ArrayList<MarriageStatus>marriageList=new ArrayList<>();
    ArrayList<String>marriageNameList=new ArrayList<>();
    ArrayList<Nationality>nationalityList=new ArrayList<>();
    ArrayList<String>nationalityNameList=new ArrayList<>();
    ArrayList<Gender>genderList= new ArrayList<>();
    ArrayList<String>genderNameList = new ArrayList<>();

    /**
     * Each container gets one MyGraphView added on success; nothing is added on failure.
     */
    LinearLayout graph_viewage1030, graph_viewage3050, graph_viewage50;

    /**
     * Index 0 holds VALUE and index 1 holds MAX_VALUE of the age10to30 object. The array is
     * written on the background thread and read in onPostExecute; the other two arrays follow the
     * same layout for their age objects.
     */
    float[] valuesage1030=new float[2];

    float[] valuesage3050=new float[2];

    float[] valuesage50=new float[2];

    MyBranch myBranchTask;

  
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(com.jaldeto.oess.R.layout.activity_my_branch);
        // Created before the task starts because getMyBranchDetails reads the branch, employee
        // number and language flag from it.
        globalVar = new GlobalVar(this);
        Defaultlang = Locale.getDefault().getLanguage();
        globalVar.getlangValue(Defaultlang);
        getSupportActionBar().setHomeButtonEnabled(true);
        // With home-as-up enabled, a tap on the icon arrives as android.R.id.home in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//enable support for the Up button
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(com.jaldeto.oess.R.string.tv_mybranch);
        // Views are looked up before the task is executed, because onPostExecute uses these fields
        // directly.
        hierarchyPieGraph = (PieChart) findViewById(R.id.hierarchyPieGraph);
        marriedPieGraph=(PieChart) findViewById(R.id.marriedPieGraph);
        nationalityPieGraph=(PieChart) findViewById(R.id.nationalityPieGraph);
        genderPieGraph = (PieChart) findViewById(R.id.genderPieGraph);
        nationalityBarChart = (BarChart) findViewById(R.id.nationaityBarChart);

        graph_viewage1030 = (LinearLayout)findViewById(R.id.graph_viewage1030);
        graph_viewage3050 = (LinearLayout)findViewById(R.id.graph_viewage3050);
        graph_viewage50 = (LinearLayout)findViewById(R.id.graph_viewage50);
        // The only place the task is started. The lists it appends to are fields, so a second run
        // in the same activity instance would add rows after the existing ones.
        myBranchTask = new MyBranch();
        myBranchTask.execute();
    }

    @Override
    protected void onDestroy()
    {
        if (myBranchTask != null)
        {
            myBranchTask.cancel(false);
            if (myBranchTask.progressDialog != null && myBranchTask.progressDialog.isShowing())
            {
                myBranchTask.progressDialog.dismiss();
            }
        }
        super.onDestroy();
    }

    /**
     * Replaces the locale on the shared Resources configuration. Only strings and resources looked
     * up after updateConfiguration pick up the new language; views already on screen keep their
     * text.
     */
    public void setLocale(String lang)
    {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Home behaves like the back key, then still falls through to the superclass result.
            case android.R.id.home:
            onBackPressed();
            break;
        }
        return super.onOptionsItemSelected(item);
    }
    public void showMessage(String message)
    {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Takes no input and reports no progress, and its String result is always null. All data and
     * outcome travel through the outer activity's fields and this task's own fields instead.
     */
    class MyBranch extends AsyncTask<Void, Void, String>
    {
        ProgressDialog progressDialog;
        int totalhierchyount = 0;
        int totalGenderCount =0;
        int totalMarriageCount=0;
        int totalNationalityCount=0;
        /**
         * Hierarchy entries are built on the background thread, while the gender, nationality and
         * marital entries are built later in onPostExecute.
         */
        ArrayList<Entry> hierarchyPieList=new ArrayList();
        @Override
        protected void onPreExecute()
        {
            // Not cancelable, so the user cannot close it by tapping outside. It stays up until
            // onPostExecute dismisses it.
            progressDialog= new ProgressDialog(MyBranch_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(com.jaldeto.oess.R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params)
        {
            try
            {
                // Failures are mapped to codes here. For example, a response without a "gender"
                // array makes getJSONArray throw JSONException, which sets ErrNo to 10 and shows
                // the server error toast. A non-numeric "count" makes Integer.parseInt throw
                // NumberFormatException instead, which sets 1001 and shows "Exception" plus the
                // message.
                getMyBranchDetails();
            } catch (JSONException e)
            {
                e.printStackTrace();
                ErrNo = 10;
                ErrMsg = "Exception\n" + e.getMessage();
            } catch (Exception e)
            {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception\n" + e.getMessage();
            }
            // The return value is ignored; onPostExecute branches on ErrNo.
            return null;
        }

        private void getMyBranchDetails()throws JSONException, Exception
        {
            // Preset to a failure code so ErrNo stays nonzero unless the Result object at the end
            // is reached and parsed, or the connection branch or an exception sets another code.
            ErrNo = 1001;
            ErrMsg = "";

            WsPublicVar wsPublicVar = new WsPublicVar(MyBranch_Activity.this);
            // The URL is built from the branch, employee number and language flag stored in
            // globalVar.
            String dashboardBranchUrl = wsPublicVar.BranchDetails(globalVar.getBrnach(""), globalVar.getEmpno(""), globalVar.getLangFlag("1"));
            Log.d("dashboardBranchDetails",dashboardBranchUrl);
            ServiceHandler sh = new ServiceHandler(MyBranch_Activity.this);
            // A null response or the literal "NoConnect" skips parsing and goes to the
            // connection-error branch.
            String jsonStr = sh.makeServiceCall(dashboardBranchUrl, 1);
            if (jsonStr != null && !jsonStr.equals("NoConnect"))
            {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // Key names must match the service response exactly, including "higherarchy" and
                // "maritial". A missing key throws JSONException and ends parsing with ErrNo 10.
                JSONArray jsonArray = jsonObj.getJSONArray("higherarchy");
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Each row keeps three strings in constructor order: hierarchy number, name
                    // and count.
                    hierarchyList.add(new HierarchyItems(jsonObject.getString("Hrchy_no"),jsonObject.getString("HierarchyName"),jsonObject.getString("count")));
                    totalhierchyount += Integer.parseInt(jsonObject.getString("count"));
                }

                JSONArray marryJsonArray = jsonObj.getJSONArray("maritial");
                for(int i=0;i<marryJsonArray.length();i++)
                {
                    JSONObject jsonObject = marryJsonArray.getJSONObject(i);
                    marriageList.add(new MarriageStatus(jsonObject.getString("id"), jsonObject.getString("SCL_ST"), jsonObject.getString("Noofemployees")));
                    totalMarriageCount += Integer.parseInt(jsonObject.getString("Noofemployees"));
                }


                JSONArray nationJsonArray = jsonObj.getJSONArray("nation");
                for(int i=0;i<nationJsonArray.length();i++){
                    JSONObject jsonObject = nationJsonArray.getJSONObject(i);
                    // Nationality rows keep id, name and value. The value string is parsed again
                    // later as the bar height.
                    nationalityList.add(new Nationality(jsonObject.getString("id"), jsonObject.getString("Nationality"), jsonObject.getString("value")));
                    totalNationalityCount += Integer.parseInt(jsonObject.getString("value"));
                }

                JSONArray genderJsonArray = jsonObj.getJSONArray("gender");
                Log.d("genderJSOnArray",genderJsonArray+"");
                for(int i=0;i<genderJsonArray.length();i++)
                {
                    JSONObject jsonObject = genderJsonArray.getJSONObject(i);
                    genderList.add(new Gender(jsonObject.getString("id"), jsonObject.getString("Gender"), jsonObject.getString("value")));
                    totalGenderCount += Integer.parseInt(jsonObject.getString("value"));
                }

                JSONObject age1030Object = jsonObj.getJSONObject("age10to30");
                // Values arrive as strings and are parsed with Float.parseFloat. A non-numeric
                // string throws NumberFormatException, which ends the task with code 1001.
                valuesage1030[0] = Float.parseFloat(age1030Object.getString("VALUE"));
                valuesage1030[1] = Float.parseFloat(age1030Object.getString("MAX_VALUE"));

                JSONObject age3050Object = jsonObj.getJSONObject("age31to50");
                valuesage3050[0] = Float.parseFloat(age3050Object.getString("VALUE"));
                valuesage3050[1] = Float.parseFloat(age3050Object.getString("MAX_VALUE"));

                JSONObject age50Object = jsonObj.getJSONObject("age50");
                valuesage50[0] = Float.parseFloat(age50Object.getString("VALUE"));
                valuesage50[1] = Float.parseFloat(age50Object.getString("MAX_VALUE"));

                // Each slice is added with x-index i and its name at the same position in
                // hierarchyNameList, which keeps each label attached to its slice.
                for(int i=0;i<hierarchyList.size();i++)
                {
                    float hierarchyPrecentage = Float.parseFloat(hierarchyList.get(i).getCount());
                    hierarchyPrecentage=hierarchyPrecentage/totalhierchyount;
                    Entry entrys=new Entry(hierarchyPrecentage*100,i);
                    hierarchyPieList.add(entrys);
                    hierarchyNameList.add(hierarchyList.get(i).getHierarchyName());
                }


                // Read last, so ErrNo takes the server's err_no only after every section above
                // parsed without throwing. Only a server err_no of 0 leads to drawing.
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
                ErrMsg = resultJsonObject.getString("err_msg");

            } else
            {
                // Both branches set 1002, so a null response and "NoConnect" show the same
                // connection toast; only the null case is logged.
                if("NoConnect".equals(jsonStr)){
                    ErrNo = 1002;
                }
                else
                {
                    ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            }

        }

        @Override
        protected void onPostExecute(String params)
        {
            // Dismissed before any branching, so the dialog closes on every outcome, including the
            // codes that show no toast.
            progressDialog.dismiss();
            // Dismis progress dialog
            if (ErrNo == 0)
            {
                /* Hierarchy PieGraph */

                hierarchyPieGraph.setUsePercentValues(true);
                // Empty description removes the chart's default description text.
                hierarchyPieGraph.setDescription("");
                hierarchyPieGraph.setDrawHoleEnabled(true);
                hierarchyPieGraph.setHoleRadius(50);
                hierarchyPieGraph.setTransparentCircleRadius(10);
                hierarchyPieGraph.setRotationEnabled(false);
                hierarchyPieGraph.setVisibility(View.VISIBLE);
                hierarchyPieGraph.invalidate();
                // An empty label is passed; slice names come from the x-value list given to
                // PieData instead.
                PieDataSet hieardataSet = new PieDataSet(hierarchyPieList, "");
                hieardataSet.setSliceSpace(3f);
                hieardataSet.setSelectionShift(2f);
                hieardataSet.setColors(ColorTemplate.COLORFUL_COLORS);
                // PieData pairs the x-value labels with the data set by index, so
                // hierarchyNameList must hold one name per entry in the same order.
                PieData hieardata = new PieData(hierarchyNameList, hieardataSet);
                hieardata.setValueTextSize(6f);
                hierarchyPieGraph.setData(hieardata);
                hierarchyPieGraph.setFocusable(true);
                // The legend is enabled explicitly only on this chart; the other charts keep their
                // default legend setting.
                Legend oLeg = hierarchyPieGraph.getLegend();
                oLeg.setEnabled(true);
                hierarchyPieGraph.setHovered(true);

                /* Gender PieGraph */

                ArrayList<Entry> genderPieList=new ArrayList<>();

                // Gender entries are built here on the UI thread with the same pattern as the
                // hierarchy loop: x-index i, and the name appended to genderNameList at the same
                // position.
                for(int i=0;i<genderList.size();i++){
                    float gender_precentage = Float.parseFloat(genderList.get(i).getValue());
                    gender_precentage=gender_precentage/totalGenderCount;
                    Entry entrys=new Entry(gender_precentage*100,i);
                    genderPieList.add(entrys);
                    genderNameList.add(genderList.get(i).getGender());
                }
                genderPieGraph.setUsePercentValues(true);
                genderPieGraph.setDescription("");
                genderPieGraph.setDrawHoleEnabled(true);
                genderPieGraph.setHoleRadius(50);
                genderPieGraph.setTransparentCircleRadius(10);

                genderPieGraph.invalidate();
                genderPieGraph.setRotationEnabled(false);
                genderPieGraph.setVisibility(View.VISIBLE);
                PieDataSet genderdataSet = new PieDataSet(genderPieList, "");
                genderdataSet.setSliceSpace(3f);
                genderdataSet.setSelectionShift(2f);
                genderdataSet.setColors(ColorTemplate.COLORFUL_COLORS);
                PieData genderData = new PieData(genderNameList, genderdataSet);
                genderData.setValueTextSize(6f);
                genderPieGraph.setData(genderData);

                /* Nationality pie graph */

                ArrayList<Entry> nationalityPieList=new ArrayList<>();
                // Same pattern for nationality. Names go into nationalityNameList, which serves
                // only the pie chart; the bar chart builds its own label list below.
                for(int i=0;i<nationalityList.size();i++)
                {
                    float nationalityPercentage = Float.parseFloat(nationalityList.get(i).getValue());
                    nationalityPercentage= nationalityPercentage/totalNationalityCount;
                    Entry entrys=new Entry(nationalityPercentage*100,i);
                    nationalityPieList.add(entrys);
                    nationalityNameList.add(nationalityList.get(i).getNationaity());
                }

                // Styling for the nationality pie. Its data is attached only after the bar chart
                // is built.
                nationalityPieGraph.setUsePercentValues(true);
                nationalityPieGraph.setDescription("");
                nationalityPieGraph.setDrawHoleEnabled(true);
                nationalityPieGraph.setHoleRadius(50);
                nationalityPieGraph.setTransparentCircleRadius(10);
                nationalityPieGraph.setRotationEnabled(false);
                nationalityPieGraph.invalidate();

                genderPieGraph.setVisibility(View.VISIBLE);

                /* Nationality Bar chart */
                ArrayList<BarEntry> barEntries=new ArrayList<BarEntry>();
                ArrayList<String> nationalityLables=new ArrayList<String>();
                for(int i=0;i<nationalityList.size();i++){
                    // Bar heights come from each row's value field parsed as an int, placed at
                    // x-index i. For example, rows with values "12" and "5" give bars of height 12
                    // and 5 at positions 0 and 1.
                    BarEntry barEntry=new BarEntry(Integer.parseInt(nationalityList.get(i).getValue()),i);
                    barEntries.add(barEntry);
                    nationalityLables.add(nationalityList.get(i).getNationaity());
                }
                // The "Nationality" label names this data set in the bar chart legend.
                BarDataSet barDataSet=new BarDataSet(barEntries,"Nationality");
                BarData barData=new BarData(nationalityLables, barDataSet);
                // Data is set before invalidate, so the redraw uses the new bars.
                nationalityBarChart.setData(barData);  // set the data and list of lables into chart
                nationalityBarChart.invalidate();
                nationalityBarChart.setDescription("");

                PieDataSet nationalityDataSet = new PieDataSet(nationalityPieList, "");
                nationalityDataSet.setSliceSpace(3f);
                nationalityDataSet.setSelectionShift(2f);
                nationalityDataSet.setColors(ColorTemplate.COLORFUL_COLORS);
                // Bound after the bar chart, using the list filled in the nationality loop above.
                PieData nationalityData = new PieData(nationalityNameList, nationalityDataSet);
                nationalityData.setValueTextSize(6f);
                nationalityPieGraph.setData(nationalityData);

                /* Married pie graph */
                ArrayList<Entry> marriedPieList=new ArrayList<>();
                // Marital entries follow the same pattern. Labels come from getStatus and are
                // appended to marriageNameList in entry order.
                for(int i=0;i<marriageList.size();i++){
                    float marriedPercentage = Float.parseFloat(marriageList.get(i).getCount());
                    marriedPercentage=marriedPercentage/totalMarriageCount;
                    Entry entrys=new Entry(marriedPercentage*100,i);
                    marriedPieList.add(entrys);
                    marriageNameList.add(marriageList.get(i).getStatus());
                }

                marriedPieGraph.setUsePercentValues(true);
                marriedPieGraph.setDescription("");
                marriedPieGraph.setDrawHoleEnabled(true);
                marriedPieGraph.setHoleRadius(50);
                marriedPieGraph.setTransparentCircleRadius(10);
                marriedPieGraph.setRotationEnabled(false);
                marriedPieGraph.setVisibility(View.VISIBLE);

                PieDataSet marrieddataSet = new PieDataSet(marriedPieList, "");
                marrieddataSet.setSliceSpace(3f);
                marrieddataSet.setSelectionShift(2f);
                marrieddataSet.setColors(ColorTemplate.COLORFUL_COLORS);
                PieData marrieddata = new PieData(marriageNameList, marrieddataSet);
                marrieddata.setValueTextSize(6f);
                // Data is set before invalidate, so this chart redraws with its slices.
                marriedPieGraph.setData(marrieddata);
                marriedPieGraph.invalidate();

                // Each container receives a new MyGraphView built from its two-value age array;
                // the arrays were filled in the background before this point.
                graph_viewage1030.addView(new MyGraphView(MyBranch_Activity.this, valuesage1030));
                graph_viewage3050.addView(new MyGraphView(MyBranch_Activity.this, valuesage3050));
                graph_viewage50.addView(new MyGraphView(MyBranch_Activity.this, valuesage50));

            }
            else if (ErrNo == 1001)
            {
                // For caught exceptions ErrMsg starts with "Exception" followed by the exception
                // message. If the server itself returns err_no 1001, its own err_msg is shown
                // instead.
                showMessage(ErrMsg);

            }
            else if (ErrNo ==50 || ErrNo == 100 || ErrNo ==10)
            {
                // Code 10 comes from a JSONException caught in doInBackground; 50 and 100 can only
                // come from the server's err_no.
                showMessage(getResources().getString(com.jaldeto.oess.R.string.msg_Error_Server));
            }
            else if (ErrNo == 1002)
            {
                // Reached for both a null response and a "NoConnect" response.
                showMessage(getResources().getString(com.jaldeto.oess.R.string.msg_Error_Connection));

            }
            super.onPostExecute(params);
        }

    }
}
