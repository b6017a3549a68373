/*
 * Loads employee statistics from a web service in the background and shows them one category at a
 * time, as a grid with a bar chart and a pie chart. onCreate sets up the action bar, locale and
 * views, then starts GetStatisticData. Its doInBackground runs getStatisticData, which parses the
 * JSON reply into seventeen StatisticData lists and sets ErrNo and ErrMsg. onPostExecute either
 * reports the error or fills the report spinner, whose listener rebuilds the grid and charts from
 * the chosen list. Each selection also stores its labels, values, total and title in the super…
 * fields, which the graph menu item passes to dialogShow.
 */
package com.jaldeto.oess.employeeservice;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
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
import com.jaldeto.oess.grid.CustomGridData;
import com.jaldeto.oess.grid.CustomGridHeader;
import com.jaldeto.oess.model.StatisticData;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all report state in fields. The seventeen category lists are written by the background
 * task and afterwards only read by the spinner listener. The grid and chart fields are rebuilt on
 * every selection. The header arrays, gridColumnCount and gridColumnWidth must be reset together
 * before prepareGridToColumnHeader runs, because it indexes the arrays by column and adds to the
 * running width.
 */
public class Statistics_Activity extends BaseActivity {

    /**
     * Report selector. Its adapter and listener are attached only in onPostExecute, and only after
     * a reply with ErrNo 0, so before then, or after a failed load, it offers no choices.
     */
    Spinner sp_reportBy;
    GlobalVar globalVar;

    /**
     * statisticDataHeader shows only the caption row and statisticData only the data rows. Both
     * get the same total column width so their cells line up.
     */
    GridView statisticData, statisticDataHeader;
    LinearLayout statisticLinerLayout;

    /**
     * Adapter for the data grid. Every report selection replaces it with a new instance rather
     * than updating it in place.
     */
    CustomGridData customGridData;
    PieChart stat_pieChart;
    BarChart stat_barchart;
    /**
     * DefaultLang holds the device language code read in onCreate. language holds whatever
     * globalVar.getlangValue returns for that code.
     */
    String DefaultLang, language;


    /**
     * Per-column pixel widths and column indices handed to both grid adapters. Each report
     * allocates them with gridColumnCount slots before prepareGridToColumnHeader fills them
     * through prepareGridColumnsWidth.
     */
    int[] headerCellsWidth, headerCellsIndex;
    /**
     * gridColumnCount picks the width split in prepareGridToColumnHeader: 2 gives halves, 3 gives
     * thirds, and any other value leaves every width at zero. gridColumnWidth is a running sum and
     * must be zeroed before each layout. The 80-pixel row heights are only starting values;
     * prepareGridToColumnHeader replaces them with 10% and 8% of the screen height.
     */
    int gridColumnCount = 3, gridColumnWidth = 0, col_HeightHeader = 80, col_HeightData = 80;
    /**
     * Labels and values of the report shown last, kept so the graph menu item can redraw the same
     * data in a dialog. Each selection clears them first and refills them only after both
     * on-screen charts are drawn.
     */
    ArrayList<String> superbarchartLables = new ArrayList<>();
    ArrayList<String> superbarchartValues = new ArrayList<>();
    /**
     * Sum of the values of the report shown last. dialogShow uses it to turn each value into its
     * share of the pie.
     */
    float superpieTotal;

    /**
     * Caption of the report shown last, used as the dialog heading. It stays null until the first
     * selection completes.
     */
    String title;

    /**
     * Column slot indices 0, 1 and 2. prepareGridToColumnHeader passes them to
     * prepareGridColumnsWidth for the first, second and third column of every report, whatever
     * that report's own captions are.
     */
    int c_doc_type = 0, c_doc_no = 1, c_doc_date = 2;

    /**
     * Header rows for CustomGridHeader. Each selection replaces it with a new list and
     * prepareGridToColumnHeader adds one caption row, so it holds exactly one row while a report
     * is shown.
     */
    ArrayList<List<String>> columnHeader = new ArrayList<>();
    /**
     * Data rows for CustomGridData: one List<String> per StatisticData item, with two or three
     * cells to match gridColumnCount.
     */
    ArrayList<List<String>> columnData = new ArrayList<>();
    /**
     * One list per category, filled from the matching JSON array by getStatisticData on the
     * background thread. Each list is replaced by a new one there, so a later parse never appends
     * to earlier rows.
     */
    ArrayList<StatisticData> ageStatisticData = new ArrayList<>();
    ArrayList<StatisticData> branchStatisticData = new ArrayList<>();
    ArrayList<StatisticData> citizenStatisticData = new ArrayList<>();
    ArrayList<StatisticData> classStatisticData = new ArrayList<>();
    ArrayList<StatisticData> costCenterStatisticData = new ArrayList<>();
    ArrayList<StatisticData> currencyStatisticData = new ArrayList<>();
    ArrayList<StatisticData> groupStatisticData = new ArrayList<>();
    ArrayList<StatisticData> hierarchyStatisticData = new ArrayList<>();
    ArrayList<StatisticData> levelStatisticData = new ArrayList<>();
    ArrayList<StatisticData> maritalStatisticData = new ArrayList<>();
    ArrayList<StatisticData> nationalityStatisticData = new ArrayList<>();
    ArrayList<StatisticData> projectStatisticData = new ArrayList<>();
    ArrayList<StatisticData> qualificationStatisticData = new ArrayList<>();
    ArrayList<StatisticData> sexStatisticData = new ArrayList<>();
    ArrayList<StatisticData> workServiceStatisticData = new ArrayList<>();
    ArrayList<StatisticData> majorStatisticData = new ArrayList<>();
    ArrayList<StatisticData> jobDegreeStatisticData = new ArrayList<>();

    /**
     * Status read by onPostExecute. 0 shows the reports, 1001 shows ErrMsg, 1002 shows a
     * connection message, and 10, 50 and 100 show a server message; any other value shows nothing.
     * getStatisticData sets it to 1001 before doing anything, so onPostExecute never sees this
     * starting value.
     */
    int ErrNo = 1;
    /**
     * Text shown when ErrNo is 1001. getStatisticData sets it either from the reply's error fields
     * or from the exception it caught.
     */
    String ErrMsg = "no data";

    /**
     * Sets up the action bar and locale, looks up the views and starts the background load. The
     * spinner stays empty until GetStatisticData finishes, because everything the reports show
     * comes from that one reply.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);

        // Enables the up arrow and sets the Statistics title. A tap on the arrow reaches
        // onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.mnu_Statistics);
        /*
        *  Global variable
        * */
        globalVar = new GlobalVar(this);
        // Language code of the device's default locale. The same code is handed to setLocale a few
        // lines below.
        DefaultLang = Locale.getDefault().getLanguage();
        globalVar = new GlobalVar(this);


        // Stores whatever globalVar maps the device language to.
        language = globalVar.getlangValue(DefaultLang);

        // Rewrites the app resources' locale to the device language. Strings fetched after this
        // point, such as the spinner captions and grid headers built later, come from that
        // configuration.
        setLocale(Locale.getDefault().getLanguage());



        /*
        * assign views
        * */
        sp_reportBy =(Spinner)findViewById(R.id.sp_reportby);
        // These ids come from activity_statistics. The chart fields found here are the on-screen
        // charts that drawBarChart and drawPieChart fill; they are separate from the charts
        // dialogShow finds in its own layout.
        statisticLinerLayout=(LinearLayout)findViewById(R.id.statisticsLinerLayout);
        statisticDataHeader=(GridView)findViewById(R.id.statisticsDataHeader);
        statisticData=(GridView)findViewById(R.id.statisticsData);
        stat_barchart = (BarChart) findViewById(R.id.stat_barchart);
        stat_pieChart = (PieChart) findViewById(R.id.stat_pieChart);

        // setLayoutDirection needs API level 17, so older devices keep the layout's default
        // direction. Only the values "ar" and "en" change the direction; any other value from
        // getlangValue leaves it as it is.
        if(Build.VERSION.SDK_INT > 16) {
            if (globalVar.getlangValue("").equals("ar")) {
                statisticLinerLayout.setLayoutDirection(statisticLinerLayout.LAYOUT_DIRECTION_RTL);
            } else if (globalVar.getlangValue("").equals("en")) {
                statisticLinerLayout.setLayoutDirection(statisticLinerLayout.LAYOUT_DIRECTION_LTR);
            }
        }

        // Starts the network load off the main thread. The result comes back through
        // onPostExecute, which builds the spinner.
        new GetStatisticData().execute();
    }



    /**
     * Inflates graph_menu, whose graph item opens the chart dialog for the current report.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.graph_menu, menu);
        return true;
    }


    /**
     * Home goes back, and the graph item opens dialogShow with the super… fields, which hold only
     * the report chosen last. Before any report has been shown, those lists are empty, the total
     * is 0 and the title is null, so the dialog opens with empty charts and no heading.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            // Passes the stored snapshot rather than reading the grid, so the dialog always
            // reflects the last selection that finished drawing its charts.
            case R.id.graph:
                dialogShow(superbarchartLables, superbarchartValues,title, superpieTotal);
                break;


            default:
                break;
        }
        // Every item, handled above or not, is still passed on to the superclass.
        return super.onOptionsItemSelected(item);

    }


    /**
     * Opens a full-screen dialog with its own bar and pie charts, built with the same steps as
     * drawBarChart and drawPieChart. The two image buttons switch which chart is visible, and the
     * back arrow closes the dialog. barChartLables and barChartValues must be the same length,
     * since index i of each describes the same item. Every value must be text Float.parseFloat
     * accepts, or NumberFormatException is thrown before the dialog appears.
     */
    public void dialogShow(ArrayList<String> barChartLables, ArrayList<String> barChartValues, String title, float pieTotal ){
        final Dialog dialog = new Dialog(Statistics_Activity.this);
        dialog.setContentView(R.layout.dialog_graphs);
        // Stretches the dialog window to fill the screen in both directions.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        ImageView barImage = (ImageView) dialog.findViewById(R.id.bar_graph);
        ImageView pieImage = (ImageView) dialog.findViewById(R.id.pie_graph);

        // These local charts shadow the activity fields of the same name, so the dialog never
        // changes the on-screen charts. They are final so the click listeners below can reach
        // them.
        final BarChart stat_barchart = (BarChart) dialog.findViewById(R.id.stat_barchart);
        final PieChart stat_pieChart = (PieChart) dialog.findViewById(R.id.stat_pieChart);


        ImageView backArrow = (ImageView) dialog.findViewById(R.id.back_arrow);
        TextView graphtitle = (TextView) dialog.findViewById(R.id.graphtitle);
        graphtitle.setText(title);

        /*
        * back code
        * */
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog discards its charts; the next tap on the graph item builds
                // new ones from the stored fields.
                dialog.dismiss();
            }
        });
        /*
        * Bar image
        * */
        barImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the bar chart and removes the pie chart. GONE also releases the pie's
                // space in the layout, so the bar chart can use it.
                stat_barchart.setVisibility(View.VISIBLE);
                stat_pieChart.setVisibility(View.GONE);
            }
        });

        /*
        * Pie image
        * */
        pieImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reverse of the bar button. This is also how the dialog first appears: the pie
                // chart is made visible further down, while the bar chart keeps the visibility set
                // in the dialog layout.
                stat_barchart.setVisibility(View.GONE);
                stat_pieChart.setVisibility(View.VISIBLE);
            }
        });
        // Each bar's x index is its list position, so bar i matches label i and grid row i.
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        for (int i = 0; i < barChartValues.size(); i++) {
            BarEntry barEntry = new BarEntry(Float.parseFloat(barChartValues.get(i)), i);
            barEntries.add(barEntry);
        }

        BarDataSet barDataSet = new BarDataSet(barEntries, "");
        BarData barData = new BarData(barChartLables, barDataSet);
        stat_barchart.setData(barData);
        stat_barchart.setDescription("");

        //  pie chart
        stat_pieChart.setUsePercentValues(true);
        // In percent mode each slice is labelled with its share of the sum of all entries. The
        // entries below are already shares times 100, so the labels show the same shares.
        stat_pieChart.setDescription("");
        stat_pieChart.setDrawHoleEnabled(true);
        // A hole at half the radius draws the pie as a ring. Rotation is turned off so touches do
        // not spin the slices.
        stat_pieChart.setHoleRadius(50);
        stat_pieChart.setTransparentCircleRadius(10);
        stat_pieChart.setRotationEnabled(false);
        stat_pieChart.setVisibility(View.VISIBLE);

        // One pie entry per value, in the same order as the labels.
        ArrayList<Entry> hierarchyPieList = new ArrayList<>();
        for(int i=0; i<barChartValues.size(); i++){
            // Each value becomes its share of pieTotal times 100: values "30" and "10" with
            // pieTotal 40 give entries 75 and 25. With a pieTotal of 0, float division yields NaN
            // or infinity rather than throwing.
            float value = (Float.parseFloat(barChartValues.get(i)))/pieTotal;
            Entry entrys = new Entry((value*100), i);
            hierarchyPieList.add(entrys);
        }

        // Slices are drawn 3 apart, move out by 2 when selected, and are coloured from the
        // library's COLORFUL_COLORS template.
        PieDataSet hieardataSet = new PieDataSet(hierarchyPieList, "");
        hieardataSet.setSliceSpace(3);
        hieardataSet.setSelectionShift(2);
        hieardataSet.setColors(ColorTemplate.COLORFUL_COLORS);

        // Slice names come from the labels list, index for index with the entries.
        PieData hieardata = new PieData(barChartLables, hieardataSet);
        hieardata.setValueTextSize(10f);

        stat_pieChart.setData(hieardata);
        stat_pieChart.setFocusable(true);
        stat_pieChart.getLegend().setEnabled(true);
        stat_pieChart.setHovered(true);

        // Nothing about this dialog is kept; each tap on the graph item builds and shows a new
        // one.
        dialog.show();
    }


    /**
     * Fills the on-screen bar chart with one bar per value, in list order. Each value must parse
     * as a float, or NumberFormatException stops the selection handler before the pie chart and
     * the super… fields are updated. Those fields were already cleared, so the graph dialog then
     * shows nothing.
     */
    private void drawBarChart(ArrayList<String> barChartLables, ArrayList<String> barChartValues) throws NullPointerException{

        ArrayList<BarEntry> barEntries = new ArrayList<BarEntry>();

        for (int i = 0; i < barChartValues.size(); i++) {
            // x index i keeps bar i aligned with row i of the grid built from the same list.
            BarEntry barEntry = new BarEntry(Float.parseFloat(barChartValues.get(i)), i);
            barEntries.add(barEntry);
        }

        BarDataSet barDataSet = new BarDataSet(barEntries, "");
        BarData barData = new BarData(barChartLables, barDataSet);
        // setData replaces whatever the previous report put in the chart, so bars from different
        // reports never mix.
        stat_barchart.setData(barData);
        stat_barchart.setDescription("");
    }



    /**
     * Fills the on-screen pie chart. Each value is turned into its percentage of pieTotal and
     * named by the entry at the same index of hierarchyNameList. Callers pass the values first and
     * the labels second, the reverse of drawBarChart's order. pieTotal is expected to be the sum
     * of the values, so the slices add up to 100.
     */
    private void drawPieChart(ArrayList<String> pieChartValues, ArrayList<String> hierarchyNameList, float pieTotal) throws NullPointerException{

        /*
        * pie chart
        * */
        stat_pieChart = (PieChart) findViewById(R.id.stat_pieChart);
        // Same ring style as the dialog pie: percent labels, a hole at half the radius, no
        // rotation, and the chart set visible.
        stat_pieChart.setUsePercentValues(true);
        stat_pieChart.setDescription("");
        stat_pieChart.setDrawHoleEnabled(true);
        stat_pieChart.setHoleRadius(50);
        stat_pieChart.setTransparentCircleRadius(10);
        stat_pieChart.setRotationEnabled(false);
        stat_pieChart.setVisibility(View.VISIBLE);

        ArrayList<Entry> hierarchyPieList = new ArrayList<>();
        for(int i=0; i<pieChartValues.size(); i++){
            // Worked example: values "5", "15" and "20" with pieTotal 40 give 0.125, 0.375 and
            // 0.5, stored as entries 12.5, 37.5 and 50.
            float value = (Float.parseFloat(pieChartValues.get(i))/pieTotal);

            Entry entrys = new Entry((value*100), i);
            hierarchyPieList.add(entrys);
        }
        PieDataSet hieardataSet = new PieDataSet(hierarchyPieList, "");
        hieardataSet.setSliceSpace(3);
        hieardataSet.setSelectionShift(2);
        hieardataSet.setColors(ColorTemplate.COLORFUL_COLORS);

        PieData hieardata = new PieData(hierarchyNameList, hieardataSet);
        hieardata.setValueTextSize(10f);

        // Replaces the previous report's slices. The legend is turned on so each colour can be
        // matched to its label.
        stat_pieChart.setData(hieardata);
        stat_pieChart.setFocusable(true);
        stat_pieChart.getLegend().setEnabled(true);
        stat_pieChart.setHovered(true);

    }

    /*
    * get all data
    * */
    private String getStatisticData() {
        // Runs on the background thread; it fills the category lists and returns the raw reply.
        // ErrNo starts at 1001, so any failure before the Result object is read is reported
        // through ErrMsg. The only exception is the no-reply branch, which sets 1002. ErrMsg is
        // cleared so no earlier text carries over.
        ErrNo = 1001;
        ErrMsg = "";
        WsPublicVar wsPublicVar = new WsPublicVar(this);
        String MethodsUrl;
        String jsonStr = "";
        try {
            // The request URL comes from WsPublicVar.StatisticData, given the value
            // globalVar.getLangFlag returns.
            MethodsUrl = wsPublicVar.StatisticData(globalVar.getLangFlag("2"));

            ServiceHandler sh = new ServiceHandler(Statistics_Activity.this);
            // makeServiceCall returns the reply text, which is also this method's return value.
            // The literal "NoConnect" is checked below and treated as a failed connection.
            jsonStr = sh.makeServiceCall(MethodsUrl, 1);
            Log.d("getAllEmpDataDetails", MethodsUrl);
            // Only a reply other than "NoConnect" is parsed; otherwise the else branch below takes
            // over.
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {

                // Throws JSONException if the text is not a JSON object, which sends control to
                // the fallback parse in the first catch block.
                JSONObject jsonObj = new JSONObject(jsonStr);
                // These fourteen arrays are required. getJSONArray throws JSONException when a key
                // is missing or is not an array, so one absent key aborts the parse before any
                // list is rebuilt. ErrNo then stays 1001 unless the fallback finds an error
                // object.
                JSONArray citizenshipJsonArray = jsonObj.getJSONArray("Citizenship"); // Citizenship
                JSONArray branchJsonArray = jsonObj.getJSONArray("Branch"); // Branch
                JSONArray nationalityJsonArray  = jsonObj.getJSONArray("Nationality"); // Nationality
                JSONArray hierarchyJsonArray  = jsonObj.getJSONArray("Hierarchy"); // Hierarchy
                JSONArray qualificationJsonArray  = jsonObj.getJSONArray("Qualification"); // Qualification
                JSONArray genderJsonArray  = jsonObj.getJSONArray("Gender");
                JSONArray majorJsonArray  = jsonObj.getJSONArray("Major");
                JSONArray marriageJsonArray  = jsonObj.getJSONArray("Marriage");
                JSONArray ageJsonArray  = jsonObj.getJSONArray("Age");
                JSONArray workServiceYearsJsonArray  = jsonObj.getJSONArray("WorkServiceYears");
                JSONArray projectJsonArray  = jsonObj.getJSONArray("Project");
                JSONArray costJsonArray  = jsonObj.getJSONArray("COST");
                JSONArray levelJsonArray  = jsonObj.getJSONArray("Level");
                JSONArray groupbyJsonArray  = jsonObj.getJSONArray("GroupBy");

                // Class, JobDegree and Currency are optional. When absent they stay empty arrays,
                // so their lists end up empty and those reports show a header with no rows.
                JSONArray classJsonArray = new JSONArray();
                if(jsonObj.has("Class"))
                    classJsonArray  = jsonObj.getJSONArray("Class");

                JSONArray jobDegreeJsonArray = new JSONArray();
                if(jsonObj.has("JobDegree"))
                    jobDegreeJsonArray  = jsonObj.getJSONArray("JobDegree");

                // currency
                JSONArray currencyJsonArray = new JSONArray();
                if(jsonObj.has("Currency")){
                    currencyJsonArray  = jsonObj.getJSONArray("Currency");
                }

                /*
                * getlist for age
                * */
                ageStatisticData = new ArrayList<>();
                // Lists are rebuilt in a fixed order. A JSONException partway through leaves the
                // lists before it holding the new reply and the rest keeping their earlier
                // contents. Age items use optString for both fields, so a missing AGE or CNT is
                // stored as optString's default rather than stopping the parse.
                for (int i = 0; i < ageJsonArray.length(); i++) {
                    ageStatisticData.add(new StatisticData(ageJsonArray.getJSONObject(i).optString("AGE"), ageJsonArray.getJSONObject(i).optString("CNT"), ""));
                }

                /*
                * getlist for Branch
                * */
                branchStatisticData = new ArrayList<>();
                // BR_NO is read with getString, so an item without it aborts the parse; name and
                // count use optString. The count is stored third, which is the value the branch
                // report charts.
                for (int i = 0; i < branchJsonArray.length(); i++) {
                    branchStatisticData.add(new StatisticData(branchJsonArray.getJSONObject(i).getString("BR_NO"), branchJsonArray.getJSONObject(i).optString("BR_NAME"), branchJsonArray.getJSONObject(i).optString("Count")));
                }

                /*
                * getlist for citizenship
                * */
                citizenStatisticData = new ArrayList<>();
                // Citizenship rows store the name, employee_count and employee_percent, which the
                // citizenship report shows as three grid columns.
                for (int i = 0; i < citizenshipJsonArray.length(); i++) {
                    citizenStatisticData.add(new StatisticData(citizenshipJsonArray.getJSONObject(i).getString("Citizenship"), citizenshipJsonArray.getJSONObject(i).optString("employee_count"), citizenshipJsonArray.getJSONObject(i).optString("employee_percent")));
                }

                /*
                * getlist class
                * */
                classStatisticData = new ArrayList<>();
                // Only CLASS_NO and employee_count are kept, with an empty third value, matching
                // the two-column class report.
                for(int i=0; i<classJsonArray.length(); i++){
                    classStatisticData.add(new StatisticData(classJsonArray.getJSONObject(i).optString("CLASS_NO"), classJsonArray.getJSONObject(i).optString("employee_count"), ""));

                }
                /*
                * costCenterStatisticData
                * */
                costCenterStatisticData = new ArrayList<>();
                // COST and COUNT feed the two-column cost center report, whose chart values come
                // from COUNT.
                for(int i=0; i<costJsonArray.length(); i++){
                    costCenterStatisticData.add(new StatisticData(costJsonArray.getJSONObject(i).optString("COST"), costJsonArray.getJSONObject(i).optString("COUNT"), ""));
                }

                /*
                * Currency
                * */
                currencyStatisticData = new ArrayList<>();
                // Currency items are read through their CTGRY_NO and Noofemployees fields, and the
                // second one is the charted value.
                for(int i=0; i<currencyJsonArray.length(); i++){
                    currencyStatisticData.add(new StatisticData(currencyJsonArray.getJSONObject(i).optString("CTGRY_NO"), currencyJsonArray.getJSONObject(i).optString("Noofemployees"), ""));
                }

                /*
                * getlist for GroupBy
                * */
                groupStatisticData = new ArrayList<>();
                // GroupBy items use the same CTGRY_NO key as Currency, with employee_count as the
                // count.
                for (int i = 0; i < groupbyJsonArray.length(); i++) {
                    groupStatisticData.add(new StatisticData(groupbyJsonArray.getJSONObject(i).optString("CTGRY_NO"), groupbyJsonArray.getJSONObject(i).optString("employee_count"), ""));
                }
                /*
                * hierarchyStatisticData
                * */
                hierarchyStatisticData = new ArrayList<>();
                // Hierarchy is one of the three-value lists: number, name and count. The hierarchy
                // report charts the name against the count.
                for (int i = 0; i < hierarchyJsonArray.length(); i++){
                    hierarchyStatisticData.add(new StatisticData(hierarchyJsonArray.getJSONObject(i).getString("Hrchy_no"), hierarchyJsonArray.getJSONObject(i).optString("HierarchyName"), hierarchyJsonArray.getJSONObject(i).optString("count")));
                }

                /*
                * job degreeStatisticData
                * */
                jobDegreeStatisticData = new ArrayList<>();
                // Reads the JobDegree array, which may be empty. GRD_NO is required on every item
                // that is present.
                for (int i = 0; i < jobDegreeJsonArray.length(); i++){
                    jobDegreeStatisticData.add(new StatisticData(jobDegreeJsonArray.getJSONObject(i).getString("GRD_NO"), jobDegreeJsonArray.getJSONObject(i).optString("employee_count"), ""));
                }

                /*
                * getlist for level
                * */
                levelStatisticData = new ArrayList<>();
                // The key "Level No" contains a space and must match the reply exactly, since
                // getString throws when it is absent.
                for (int i = 0; i < levelJsonArray.length(); i++) {
                    levelStatisticData.add(new StatisticData(levelJsonArray.getJSONObject(i).getString("Level No"), levelJsonArray.getJSONObject(i).optString("employee_count"), ""));
                }

                /*
                * maritalStatusStatisticData
                * */
                maritalStatisticData = new ArrayList<>();
                // Marital status uses SCL_ST as the label and employee_count as the count.
                for (int i = 0; i < marriageJsonArray.length(); i++){
                    maritalStatisticData.add(new StatisticData(marriageJsonArray.getJSONObject(i).getString("SCL_ST"), marriageJsonArray.getJSONObject(i).optString("employee_count"), ""));
                }
                /*
                * nationalityStatisticData
                * */
                nationalityStatisticData = new ArrayList<>();
                // Nationality keeps count and percent, like citizenship. The nationality report
                // charts the percent value and sums it as the pie total.
                for (int i = 0; i < nationalityJsonArray.length(); i++){
                    nationalityStatisticData.add(new StatisticData(nationalityJsonArray.getJSONObject(i).getString("Nationality"), nationalityJsonArray.getJSONObject(i).optString("employee_count"),nationalityJsonArray.getJSONObject(i).optString("employee_percent")));
                }
                /*
                * projectStatisticData
                * */
                projectStatisticData = new ArrayList<>();
                // PROJECT is required, and COUNT becomes the charted value of the project report.
                for (int i = 0; i < projectJsonArray.length(); i++){
                    projectStatisticData.add(new StatisticData(projectJsonArray.getJSONObject(i).getString("PROJECT"), projectJsonArray.getJSONObject(i).optString("COUNT"), ""));
                }

                /*
                * qualificationStatisticData
                * */
                qualificationStatisticData = new ArrayList<>();
                // Keys are case-sensitive, so the Count read here is a different key from the
                // count read for Gender and Hierarchy.
                for (int i=0; i<qualificationJsonArray.length(); i++){
                    qualificationStatisticData.add(new StatisticData(qualificationJsonArray.getJSONObject(i).getString("Qualification"), qualificationJsonArray.getJSONObject(i).optString("Count"), ""));
                }
                /*
                * sexStatisticData
                * */
                sexStatisticData = new ArrayList<>();
                // Gender items use a lowercase count key, with Gender as the label.
                for(int i=0; i<genderJsonArray.length(); i++){
                    sexStatisticData.add(new StatisticData(genderJsonArray.getJSONObject(i).getString("Gender"), genderJsonArray.getJSONObject(i).optString("count"), ""));
                }
                /*
                * workServiceStatisticData
                * */
                workServiceStatisticData = new ArrayList<>();
                // SERVICE_YEAR labels the work-years report and COUNT gives its values.
                for(int i=0; i<workServiceYearsJsonArray.length(); i++){
                    workServiceStatisticData.add(new StatisticData(workServiceYearsJsonArray.getJSONObject(i).getString("SERVICE_YEAR"), workServiceYearsJsonArray.getJSONObject(i).optString("COUNT"), ""));
                }
                /*
                * majorStatisticData
                * */
                majorStatisticData = new ArrayList<>();
                // For majors the count is taken from the Majors key, with Specialization as the
                // label.
                for (int i=0; i<majorJsonArray.length(); i++){
                    majorStatisticData.add(new StatisticData(majorJsonArray.getJSONObject(i).getString("Specialization"), majorJsonArray.getJSONObject(i).optString("Majors"), ""));
                }

                // Result is read last, so ErrNo only leaves 1001 once every list above has parsed.
                // err_no must be integer text, or Integer.parseInt throws NumberFormatException;
                // the generic handler below catches it and sets ErrNo back to 1001.
                JSONObject jsonObject = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(jsonObject.getString("err_no").toString());
                ErrMsg = jsonObject.optString("err_msg").toString();
            } else {
                // Both outcomes set ErrNo to 1002, which onPostExecute turns into the connection
                // error message.
                if ("NoConnect".equals(jsonStr))
                    ErrNo = 1002;
                else
                    ErrNo = 1002;
            }
        } catch (JSONException e) {
            // A parse failure first records a generic JSONException message, then the nested try
            // checks whether the reply was an error object instead of data.
            e.printStackTrace();
            ErrNo = 1001;
            ErrMsg = ("JSONException\n" + e.getMessage());

            // Fallback for error replies: the top-level "message" value is itself JSON text
            // holding ErrorNo and Message, so it is parsed a second time. If a step fails, ErrNo
            // and ErrMsg keep what was assigned before it. For example, a message that is plain
            // text leaves ErrMsg set to that text, with ErrNo still 1001.
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                ErrMsg = jsonObject.getString("message");
                jsonObject = new JSONObject(ErrMsg);
                ErrNo = jsonObject.getInt("ErrorNo");
                ErrMsg = jsonObject.getString("Message");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        } catch (Exception e) {
            // Any other failure, such as NumberFormatException from err_no, is reported as 1001
            // with the exception's text.
            e.printStackTrace();
            ErrNo = 1001;
            ErrMsg = "Exception\n" + e.getMessage();
        }
        // The raw text is returned whatever happened; onPostExecute decides what to show from
        // ErrNo, not from this value.
        return jsonStr;
    }

    /**
     * Shows a long toast on the application context. Every error path in onPostExecute uses it.
     */
    public void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Sets the header captions and the column widths of the statistics grid.
     *
     * @param columnList header captions of the grid columns
     */
    private void prepareGridToColumnHeader(List<String> columnList){

        // Appends the caption row. Callers reset columnHeader first; otherwise caption rows from
        // earlier reports would stay in the header grid.
        columnHeader.add(columnList);

        // get screen width
        Display display = getWindowManager().getDefaultDisplay();

        // Widths and heights come from the whole default display, not from the grid's own size, so
        // the columns are sized to the screen width.
        int width = display.getWidth();
        int height = display.getHeight();

        // Row heights follow the screen height. On a 1920-pixel screen, data rows get 1920*10/100
        // = 192 pixels and header rows get 1920*8/100 = 153, because integer division drops the
        // .6.
        col_HeightData = (height * 10) / 100;
        col_HeightHeader = (height * 8) / 100;


        // Two columns get 50% each: on a 1080-pixel screen that is 540 + 540, so gridColumnWidth
        // ends at 1080. Callers must already have allocated headerCellsWidth and headerCellsIndex
        // with gridColumnCount slots and zeroed gridColumnWidth.
        if (gridColumnCount == 2) {
            prepareGridColumnsWidth(c_doc_type, (width * 50) / 100);
            prepareGridColumnsWidth(c_doc_no, (width * 50) / 100);

        } else if (gridColumnCount == 3) {
            // Three columns get 33% each: 1080*33/100 = 356, so the total is 1068, and 12 pixels
            // of a 1080-pixel screen lie outside the grid columns.
            prepareGridColumnsWidth(c_doc_type, (width * 33) / 100);
            prepareGridColumnsWidth(c_doc_no, (width * 33) / 100);
            prepareGridColumnsWidth(c_doc_date, (width * 33) / 100);
        }

        // Both grids use the same summed width, so each header cell sits above its matching data
        // cell.
        statisticDataHeader.setColumnWidth(gridColumnWidth);
        statisticData.setColumnWidth(gridColumnWidth);

        // Only the header adapter is set here; the caller builds the data adapter afterwards with
        // the same width and index arrays and the data row height computed above.
        statisticDataHeader.setAdapter(new CustomGridHeader(Statistics_Activity.this, columnHeader, headerCellsWidth, headerCellsIndex, col_HeightHeader));
    }


    /**
     * Stores the width and index of a grid column and adds the width to the total.
     *
     * @param Col      column index
     * @param ColWidth column width in pixels
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        // Col must be below the length of both arrays, or ArrayIndexOutOfBoundsException is
        // thrown. gridColumnWidth accumulates, so it is only correct when zeroed before the first
        // call of a layout.
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth += ColWidth;
    }


    /**
     * Sets the locale on the Resources configuration and applies it with updateConfiguration, so
     * later resource lookups through this Resources object use that language.
     */
    public void setLocale(String lang) {

        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);

    }


    // get total data

    class GetStatisticData extends AsyncTask<Void, Void, String> {
        /**
         * Spinner dialog shown for the whole load. It is created in onPreExecute and dismissed in
         * onPostExecute.
         */
        ProgressDialog progressDialog;
        /**
         * Runs on the main thread before the load. The dialog cannot be cancelled, so the screen
         * waits for the reply.
         */
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Statistics_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(Statistics_Activity.this.getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        /**
         * Runs getStatisticData off the main thread. It fills the category lists, ErrNo and ErrMsg
         * as side effects, and onPostExecute reads them once this returns.
         */
        @Override
        protected String doInBackground(Void... parm) {

            String jsonStr = getStatisticData();

            return jsonStr;
        }
        /**
         * Back on the main thread. On ErrNo 0 it builds the report spinner; otherwise it shows an
         * error toast chosen by ErrNo.
         */
        @Override
        protected void onPostExecute(String s) {

            progressDialog.dismiss();
            if (ErrNo == 0){

                // Spinner captions, in the exact order of the position checks in the listener
                // below: position 0 is age, 1 branches, and so on up to 16 for major. Inserting or
                // moving a caption means moving the matching branch too; otherwise a caption shows
                // another category's data.
                String reports[]={getString(R.string.sp_age), getString(R.string.sp_branches), getString(R.string.sp_citizenShip), getString(R.string.sp_classno), getString(R.string.sp_costCenter),
                        getString(R.string.sp_currencyValue), getString(R.string.sp_groupCode), getString(R.string.sp_hierarchyLevels), getString(R.string.sp_jobDegree), getString(R.string.sp_levelName),
                        getString(R.string.sp_maritalStatus), getString(R.string.C_Nationality), getString(R.string.sp_projectNo), getString(R.string.gd_header_qualification), getString(R.string.C_Sex),
                        getString(R.string.sp_workYears), getString(R.string.sp_major)
                };

                // spinner_item styles the closed spinner and spinner_dropdownitem styles each row
                // of the open list.
                ArrayAdapter<String> reportAdapter = new ArrayAdapter<String>(Statistics_Activity.this, R.layout.spinner_item, reports);
                reportAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                sp_reportBy.setAdapter(reportAdapter);
                // Each selection rebuilds the screen for one category. The branches differ only in
                // the source list, the captions, the column count, and which StatisticData values
                // become labels and chart values.
                sp_reportBy.setOnItemSelectedListener(
                        new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // age
                                if(position == 0){
                                    // Every branch first clears the dialog snapshot. If the branch
                                    // then fails partway, the graph dialog is left without the
                                    // previous report's values.
                                    superbarchartLables.clear();
                                    superbarchartValues.clear();
                                    superpieTotal = 0;
                                    columnHeader = new ArrayList<>();
                                    // Age is a two-column report. The count and both width arrays
                                    // must be set before prepareGridToColumnHeader, which sizes
                                    // and indexes by them.
                                    gridColumnCount = 2;
                                    gridColumnWidth=0;

                                    headerCellsWidth = new int[gridColumnCount];
                                    headerCellsIndex = new int[gridColumnCount];

                                    List<String> columnList = new ArrayList<>();
                                    columnList.add(getResources().getString(R.string.sp_age));
                                    columnList.add(getResources().getString(R.string.C_employeeCount));
                                    // Sets the caption row and recomputes gridColumnWidth and the
                                    // row heights that the data adapter below uses.
                                    prepareGridToColumnHeader(columnList);

                                    columnData = new ArrayList<>();
                                    ArrayList<String> barchartLables = new ArrayList<>();
                                    ArrayList<String> barchartValues = new ArrayList<>();
                                    float pieTotal = 0;
                                    // Each age item yields one grid row, one label and one value:
                                    // the label is the age group and the value its count.
                                    for(int i=0; i<ageStatisticData.size(); i++){
                                        List<String> strings = new ArrayList<>();
                                        strings.add(ageStatisticData.get(i).getDataOne());
                                        strings.add(ageStatisticData.get(i).getDataTwo());

                                        columnData.add(strings);

                                        barchartLables.add(ageStatisticData.get(i).getDataOne());
                                        barchartValues.add(ageStatisticData.get(i).getDataTwo());

                                        // Running total for the pie: counts "4", "6" and "10" give
                                        // pieTotal 20, so the slices become 20, 30 and 50. A count
                                        // Float.parseFloat cannot read ends this handler early.
                                        try {
                                            pieTotal = pieTotal + (Float.parseFloat(ageStatisticData.get(i).getDataTwo()));
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                            return;
                                        }

                                    }
                                    // The adapter is created after the rows exist, using the
                                    // widths and row height prepareGridToColumnHeader just
                                    // computed.
                                    customGridData=new CustomGridData(Statistics_Activity.this, columnData,headerCellsWidth,headerCellsIndex,col_HeightData);
                                    statisticData.setAdapter(customGridData);

                                    /*
                                    * draw chart
                                    * */
                                    drawBarChart(barchartLables, barchartValues);
                                    // Values go first and labels second, matching drawPieChart's
                                    // parameter order.
                                    drawPieChart(barchartValues, barchartLables, pieTotal);

                                    /*
                                    * to show graphs in dialog box
                                    * */
                                    superbarchartLables.addAll(barchartLables);
                                    // The snapshot is taken only after both charts are drawn, so
                                    // the graph dialog repeats exactly what the screen shows.
                                    superbarchartValues.addAll(barchartValues);
                                    title = getResources().getString(R.string.sp_age);
                                    superpieTotal=pieTotal;
                                }

                                // branchno
                                else if(position == 1){
                                    // Branch report: three columns of number, name and count. The
                                    // charts are labelled by name and sized by count.
                                    superbarchartLables.clear();
                                    superbarchartValues.clear();
                                    superpieTotal = 0;
                                    columnHeader = new ArrayList<>();
                                    gridColumnCount = 3;
                                    gridColumnWidth=0;

                                    headerCellsWidth = new int[gridColumnCount];
                                    headerCellsIndex = new int[gridColumnCount];

                                    columnData = new ArrayList<>();
                                    List<String> columnList = new ArrayList<>();
                                    columnList.add(getResources().getString(R.string.tv_branchno));
                                    columnList.add(getResources().getString(R.string.branch_name));
                                    columnList.add(getResources().getString(R.string.C_employeeCount));

                                    prepareGridToColumnHeader(columnList);

                                    customGridData=new CustomGridData(Statistics_Activity.this, columnData,headerCellsWidth,headerCellsIndex,col_HeightData);
                                    statisticData.setAdapter(customGridData);


                                    ArrayList<String> barchartLables = new ArrayList<>();
                                    ArrayList<String> barchartValues = new ArrayList<>();
                                    float pieTotal = 0;
                                    // Rows get all three values. Labels take the second value
                                    // (branch name) and chart values the third (count), so counts
                                    // 12 and 8 give a pie total of 20 and slices of 60 and 40.
                                    for(int i=0; i<branchStatisticData.size(); i++){
                                        List<String> strings = new ArrayList<>();
                                        strings.add(branchStatisticData.get(i).getDataOne());
                                        strings.add(branchStatisticData.get(i).getDataTwo());
                                        strings.add(branchStatisticData.get(i).getDataThree());

                                        columnData.add(strings);

                                        // to make graphs
                                        barchartLables.add(branchStatisticData.get(i).getDataTwo());
                                        barchartValues.add(branchStatisticData.get(i).getDataThree());

                                        try {
                                            pieTotal = pieTotal + (Float.parseFloat(branchStatisticData.get(i).getDataThree()));
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                            return;
                                        }

                                    }
                                    // This adapter, built after the loop, is the one left on the
                                    // grid.
                                    customGridData=new CustomGridData(Statistics_Activity.this, columnData,headerCellsWidth,headerCellsIndex,col_HeightData);
                                    statisticData.setAdapter(customGridData);

                                    /*
                                    * draw chart
                                    * */
                                    drawBarChart(barchartLables, barchartValues);
                                    drawPieChart(barchartValues, barchartLables, pieTotal);

                                    /*
                                    * to show graphs in dialog box
                                    * */
                                    superbarchartLables.addAll(barchartLables);
                                    superbarchartValues.addAll(barchartValues);

                                    title = getResources().getString(R.string.sp_branches);
                                    superpieTotal=pieTotal;
                                }

                                // citizenship
                                else if(position == 2){
                                    // Citizenship report: three columns of name, count and
                                    // percent. The charts take their labels from the first value
                                    // and their values from the third, and the pie total adds up
                                    // the second value.
                                    superbarchartLables.clear();
                                    superbarchartValues.clear();
                                    superpieTotal = 0;
                                    columnHeader = new ArrayList<>();
                                    gridColumnCount = 3;
                                    gridColumnWidth=0;

                                    headerCellsWidth = new int[gridColumnCount];
                                    headerCellsIndex = new int[gridColumnCount];

                                    columnData = new ArrayList<>();
                                    List<String> columnList = new ArrayList<>();
                                    columnList.add(getResources().getString(R.string.sp_citizenShip));
                                    columnList.add(getResources().getString(R.string.C_employeeCount));
                                    columnList.add(getResources().getString(R.string.percentage));
                                    prepareGridToColumnHeader(columnList);

                                    customGridData=new CustomGridData(Statistics_Activity.this, columnData,headerCellsWidth,headerCellsIndex,col_HeightData);
                                    statisticData.setAdapter(customGridData);


                                    ArrayList<String> barchartLables = new ArrayList<>();
                                    ArrayList<String> barchartValues = new ArrayList<>();
                                    float pieTotal = 0;
                                    for(int i=0; i<citizenStatisticData.size(); i++){
                                        List<String> strings = new ArrayList<>();
                                        strings.add(citizenStatisticData.get(i).getDataOne());
                                        strings.add(citizenStatisticData.get(i).getDataTwo());
                                        strings.add(citizenStatisticData.get(i).getDataThree());

                                        columnData.add(strings);

                                        barchartLables.add(citizenStatisticData.get(i).getDataOne());
                                        barchartValues.add(citizenStatisticData.get(i).getDataThree());

                                        try {
                                            pieTotal = pieTotal + (Float.parseFloat(citizenStatisticData.get(i).getDataTwo()));
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                            return;
                                        }

                                    }

                                    customGridData=new CustomGridData(Statistics_Activity.this, columnData,headerCellsWidth,headerCellsIndex,col_HeightData);
                                    statisticData.setAdapter(customGridData);

                                    /*
                                    * draw chart
                                    * */
                                    drawBarChart(barchartLables, barchartValues);
                                    drawPieChart(barchartValues, barchartLables, pieTotal);

                                    /*
                                    * to show graphs in dialog box
                                    * */
                                    superbarchartLables.addAll(barchartLables);
                                    superbarchartValues.addAll(barchartValues);

                                    title = getResources().getString(R.string.sp_citizenShip);
                                    superpieTotal=pieTotal;
                                }

                                // class no
                                else if(position == 3){
                                    // Class numbers with their counts. The list is empty when the
                                    // reply had no Class array, which leaves only the header.
                                    superbarchartLables.clear();
                                    superbarchartValues.clear();
                                    superpieTotal = 0;
                                    columnHeader = new ArrayList<>();
                                    gridColumnCount = 2;
                                    gridColumnWidth=0;

                                    headerCellsWidth = new int[gridColumnCount];
                                    headerCellsIndex = new int[gridColumnCount];

                                    List<String> columnList = new ArrayList<>();
                                    columnList.add(getResources().getString(R.string.sp_classno));
                                    columnList.add(getResources().getString(R.string.C_employeeCount));
                                    prepareGridToColumnHeader(columnList);

                                    columnData = new ArrayList<>();

                                    ArrayList<String> barchartLables = new ArrayList<>();
                                    ArrayList<String> barchartValues = new ArrayList<>();
                                    float pieTotal = 0;
                                    for(int i=0; i<classStatisticData.size(); i++){
                                        List<String> strings = new ArrayList<>();
                                        strings.add(classStatisticData.get(i).getDataOne());
                                        strings.add(classStatisticData.get(i).getDataTwo());

                                        columnData.add(strings);

                                        barchartLables.add(classStatisticData.get(i).getDataOne());
                                        barchartValues.add(classStatisticData.get(i).getDataTwo());

                                        try {
                                            pieTotal = pieTotal + (Float.parseFloat(classStatisticData.get(i).getDataTwo()));
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                            return;
                                        }
                                    }
                                    customGridData=new CustomGridData(Statistics_Activity.this, columnData,headerCellsWidth,headerCellsIndex,col_HeightData);
                                    statisticData.setAdapter(customGridData);

                                    /*
                                    * draw chart
                                    * */
                                    drawBarChart(barchartLables, barchartValues);
                                    drawPieChart(barchartValues, barchartLables, pieTotal);

                                    /*
                                    * to show graphs in dialog box
                                    * */
                                    superbarchartLables.addAll(barchartLables);
                                    superbarchartValues.addAll(barchartValues);

                                    title = getResources().getString(R.string.sp_classno);
                                    superpieTotal=pieTotal;
                                }

                                // cost center
                                else if(position == 4){
                                    // Cost centers: the same two-column steps as the age report,
                                    // with the COST value as the label.
                                    superbarchartLables.clear();
                                    superbarchartValues.clear();
                                    superpieTotal = 0;
                                    columnHeader = new ArrayList<>();
                                    gridColumnCount = 2;
                                    gridColumnWidth=0;

                                    headerCellsWidth = new int[gridColumnCount];
                                    headerCellsIndex = new int[gridColumnCount];

                                    List<String> columnList = new ArrayList<>();
                                    columnList.add(getResources().getString(R.string.C_cost));
                                    columnList.add(getResources().getString(R.string.C_employeeCount));
                                    prepareGridToColumnHeader(columnList);

                                    columnData=new ArrayList<>();
                                    ArrayList<String> barchartLables = new ArrayList<>();
                                    ArrayList<String> barchartValues = new ArrayList<>();
                                    float pieTotal = 0;
                                    for(int i=0; i<costCenterStatisticData.size(); i++){
                                        List<String> strings = new ArrayList<>();
                                        strings.add(costCenterStatisticData.get(i).getDataOne());
                                        strings.add(costCenterStatisticData.get(i).getDataTwo());
                                        columnData.add(strings);

                                        // to make graphs //
                                        barchartLables.add(costCenterStatisticData.get(i).getDataOne());
                                        barchartValues.add(costCenterStatisticData.get(i).getDataTwo());

                                        try {
                                            pieTotal = pieTotal + (Float.parseFloat(costCenterStatisticData.get(i).getDataTwo()));
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                            return;
                                        }


                                    }
                                    customGridData=new CustomGridData(Statistics_Activity.this, columnData,headerCellsWidth,headerCellsIndex,col_HeightData);
                                    statisticData.setAdapter(customGridData);

                                    /*
                                    * draw chart
                                    * */
                                    drawBarChart(barchartLables, barchartValues);
                                    drawPieChart(barchartValues, barchartLables, pieTotal);

                                    /*
                                    * to show graphs in dialog box
                                    * */
                                    superbarchartLables.addAll(barchartLables);
                                    superbarchartValues.addAll(barchartValues);

                                    title = getResources().getString(R.string.C_cost);
                                    superpieTotal=pieTotal;
                                }

                                // currency
                                else if(position ==5){
                                    // Currency categories. The list is empty when the reply had no
                                    // Currency array.
                                    superbarchartLables.clear();
                                    superbarchartValues.clear();
                                    superpieTotal = 0;
                                    columnHeader = new ArrayList<>();
                                    gridColumnCount = 2;
                                    gridColumnWidth=0;

                                    headerCellsWidth = new int[gridColumnCount];
                                    headerCellsIndex = new int[gridColumnCount];

                                    List<String> columnList = new ArrayList<>();
                                    columnList.add(getResources().getString(R.string.sp_currencyValue));
                                    columnList.add(getResources().getString(R.string.C_employeeCount));
                                    prepareGridToColumnHeader(columnList);

                                    columnData=new ArrayList<>();
                                    ArrayList<String> barchartLables = new ArrayList<>();
                                    ArrayList<String> barchartValues = new ArrayList<>();
                                    float pieTotal = 0;
                                    for(int i=0; i<currencyStatisticData.size(); i++){
                                        List<String> strings = new ArrayList<>();
                                        strings.add(currencyStatisticData.get(i).getDataOne());
                                        strings.add(currencyStatisticData.get(i).getDataTwo());
                                        columnData.add(strings);

                                        // to make graphs //
                                        barchartLables.add(currencyStatisticData.get(i).getDataOne());
                                        barchartValues.add(currencyStatisticData.get(i).getDataTwo());

                                        try {
                                            pieTotal = pieTotal + (Float.parseFloat(currencyStatisticData.get(i).getDataTwo()));
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                            return;
                                        }

                                    }

                                    customGridData=new CustomGridData(Statistics_Activity.this, columnData,headerCellsWidth,headerCellsIndex,col_HeightData);
                                    statisticData.setAdapter(customGridData);

                                    /*
                                    * draw chart
                                    * */
                                    drawBarChart(barchartLables, barchartValues);
                                    drawPieChart(barchartValues, barchartLables, pieTotal);

                                    /*
                                    * to show graphs in dialog box
                                    * */
                                    superbarchartLables.addAll(barchartLables);
                                    superbarchartValues.addAll(barchartValues);

                                    title = getResources().getString(R.string.sp_currencyValue);
                                    superpieTotal=pieTotal;
                                }
                                else if(position == 6){
                                    // Group codes from the GroupBy array, shown as two columns of
                                    // label and count.
                                    superbarchartLables.clear();
                                    superbarchartValues.clear();
                                    superpieTotal = 0;
                                    columnHeader = new ArrayList<>();
                                    gridColumnCount = 2;
                                    gridColumnWidth=0;

                                    headerCellsWidth = new int[gridColumnCount];
                                    headerCellsIndex = new int[gridColumnCount];

                                    List<String> columnList = new ArrayList<>();
                                    columnList.add(getResources().getString(R.string.sp_groupCode));
                                    columnList.add(getResources().getString(R.string.C_employeeCount));
                                    prepareGridToColumnHeader(columnList);

                                    columnData = new ArrayList<>();
                                    ArrayList<String> barchartLables = new ArrayList<>();
                                    ArrayList<String> barchartValues = new ArrayList<>();
                                    float pieTotal = 0;
                                    for(int i=0; i<groupStatisticData.size(); i++){
                                        List<String> strings = new ArrayList<>();
                                        strings.add(groupStatisticData.get(i).getDataOne());
                                        strings.add(groupStatisticData.get(i).getDataTwo());

                                        columnData.add(strings);

                                        barchartLables.add(groupStatisticData.get(i).getDataOne());
                                        barchartValues.add(groupStatisticData.get(i).getDataTwo());

                                        try {
                                            pieTotal = pieTotal + (Float.parseFloat(groupStatisticData.get(i).getDataTwo()));
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                            return;
                                        }

                                    }

                                    customGridData=new CustomGridData(Statistics_Activity.this, columnData,headerCellsWidth,headerCellsIndex,col_HeightData);
                                    statisticData.setAdapter(customGridData);

                                    /*
                                    * draw chart
                                    * */
                                    drawBarChart(barchartLables, barchartValues);
                                    drawPieChart(barchartValues, barchartLables, pieTotal);

                                    /*
                                    * to show graphs in dialog box
                                    * */
                                    superbarchartLables.addAll(barchartLables);
                                    superbarchartValues.addAll(barchartValues);

                                    title = getResources().getString(R.string.sp_groupCode);
                                    superpieTotal=pieTotal;
                                }

                                // hierarchy
                                else if(position == 7){
                                    // Hierarchy report: three columns of number, name and count.
                                    // Labels are names and values are counts, so counts 3, 5 and 2
                                    // give pieTotal 10 and slices of 30, 50 and 20.
                                    superbarchartLables.clear();
                                    superbarchartValues.clear();
                                    superpieTotal = 0;
                                    columnHeader = new ArrayList<>();
                                    gridColumnCount = 3;
                                    gridColumnWidth=0;

                                    headerCellsWidth = new int[gridColumnCount];
                                    headerCellsIndex = new int[gridColumnCount];


                                    columnData = new ArrayList<>();
                                    List<String> columnList = new ArrayList<>();
                                    columnList.add(getResources().getString(R.string.hierarchy));
                                    columnList.add(getResources().getString(R.string.tv_hierarchyname));
                                    columnList.add(getResources().getString(R.string.C_employeeCount));
                                    prepareGridToColumnHeader(columnList);

                                    customGridData=new CustomGridData(Statistics_Activity.this, columnData,headerCellsWidth,headerCellsIndex,col_HeightData);
                                    statisticData.setAdapter(customGridData);

                                    ArrayList<String> barchartLables = new ArrayList<>();
                                    ArrayList<String> barchartValues = new ArrayList<>();
                                    float pieTotal = 0;
                                    for(int i=0; i<hierarchyStatisticData.size(); i++){
                                        List<String> strings = new ArrayList<>();
                                        strings.add(hierarchyStatisticData.get(i).getDataOne());
                                        strings.add(hierarchyStatisticData.get(i).getDataTwo());
                                        strings.add(hierarchyStatisticData.get(i).getDataThree());

                                        columnData.add(strings);

                                        /*
                                        * to make graphs
                                        * */
                                        barchartLables.add(hierarchyStatisticData.get(i).getDataTwo());
                                        barchartValues.add(hierarchyStatisticData.get(i).getDataThree());

                                        try {
                                            pieTotal = pieTotal + (Float.parseFloat(hierarchyStatisticData.get(i).getDataThree()));
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                            return;
                                        }

                                    }
                                    customGridData=new CustomGridData(Statistics_Activity.this, columnData,headerCellsWidth,headerCellsIndex,col_HeightData);
                                    statisticData.setAdapter(customGridData);

                                    /*
                                    * draw chart
                                    * */
                                    drawBarChart(barchartLables, barchartValues);
                                    drawPieChart(barchartValues, barchartLables, pieTotal);

                                    /*
                                    * to show graphs in dialog box
                                    * */
                                    superbarchartLables.addAll(barchartLables);
                                    superbarchartValues.addAll(barchartValues);

                                    title = getResources().getString(R.string.hierarchy);
                                    superpieTotal=pieTotal;
                                }

                                // job degree
                                else if(position == 8){
                                    // Job degree report built from GRD_NO and employee_count. The
                                    // list is empty when the reply had no JobDegree array.
                                    superbarchartLables.clear();
                                    superbarchartValues.clear();
                                    superpieTotal = 0;
                                    columnHeader = new ArrayList<>();
                                    gridColumnCount = 2;
                                    gridColumnWidth=0;

                                    headerCellsWidth = new int[gridColumnCount];
                                    headerCellsIndex = new int[gridColumnCount];

                                    List<String> columnList = new ArrayList<>();
                                    columnList.add(getResources().getString(R.string.sp_jobDegree));
                                    columnList.add(getResources().getString(R.string.C_employeeCount));
                                    prepareGridToColumnHeader(columnList);

                                    columnData=new ArrayList<>();
                                    ArrayList<String> barchartLables = new ArrayList<>();
                                    ArrayList<String> barchartValues = new ArrayList<>();
                                    float pieTotal = 0;
                                    for(int i=0; i<jobDegreeStatisticData.size(); i++){
                                        List<String> strings = new ArrayList<>();
                                        strings.add(jobDegreeStatisticData.get(i).getDataOne());
                                        strings.add(jobDegreeStatisticData.get(i).getDataTwo());

                                        columnData.add(strings);

                                        /*
                                         * to make graphs
                                        * */
                                        barchartLables.add(jobDegreeStatisticData.get(i).getDataOne());
                                        barchartValues.add(jobDegreeStatisticData.get(i).getDataTwo());

                                        try {
                                            pieTotal = pieTotal + (Float.parseFloat(jobDegreeStatisticData.get(i).getDataTwo()));
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                            return;
                                        }

                                    }
                                    customGridData=new CustomGridData(Statistics_Activity.this, columnData,headerCellsWidth,headerCellsIndex,col_HeightData);
                                    statisticData.setAdapter(customGridData);

                                    /*
                                    * draw chart
                                    * */
                                    drawBarChart(barchartLables, barchartValues);
                                    drawPieChart(barchartValues, barchartLables, pieTotal);

                                    /*
                                    * to show graphs in dialog box
                                    * */
                                    superbarchartLables.addAll(barchartLables);
                                    superbarchartValues.addAll(barchartValues);

                                    title = getResources().getString(R.string.sp_jobDegree);
                                    superpieTotal=pieTotal;
                                }

                                // level
                                else if(position ==9){
                                    // Levels, keyed by "Level No" in the reply, shown as two
                                    // columns.
                                    superbarchartLables.clear();
                                    superbarchartValues.clear();
                                    superpieTotal = 0;
                                    columnHeader = new ArrayList<>();
                                    gridColumnCount = 2;
                                    gridColumnWidth=0;

                                    headerCellsWidth = new int[gridColumnCount];
                                    headerCellsIndex = new int[gridColumnCount];

                                    List<String> columnList = new ArrayList<>();
                                    columnList.add(getResources().getString(R.string.sp_levelName));
                                    columnList.add(getResources().getString(R.string.C_employeeCount));
                                    prepareGridToColumnHeader(columnList);

                                    columnData=new ArrayList<>();
                                    ArrayList<String> barchartLables = new ArrayList<>();
                                    ArrayList<String> barchartValues = new ArrayList<>();
                                    float pieTotal = 0;
                                    for(int i=0; i<levelStatisticData.size(); i++){
                                        List<String> strings = new ArrayList<>();
                                        strings.add(levelStatisticData.get(i).getDataOne());
                                        strings.add(levelStatisticData.get(i).getDataTwo());
                                        columnData.add(strings);

                                        barchartLables.add(levelStatisticData.get(i).getDataOne());
                                        barchartValues.add(levelStatisticData.get(i).getDataTwo());

                                        try {
                                            pieTotal = pieTotal + (Float.parseFloat(levelStatisticData.get(i).getDataTwo()));
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                            return;
                                        }

                                    }
                                    customGridData=new CustomGridData(Statistics_Activity.this, columnData,headerCellsWidth,headerCellsIndex,col_HeightData);
                                    statisticData.setAdapter(customGridData);

                                    /*
                                    * draw chart
                                    * */
                                    drawBarChart(barchartLables, barchartValues);
                                    drawPieChart(barchartValues, barchartLables, pieTotal);

                                    /*
                                    * to show graphs in dialog box
                                    * */
                                    superbarchartLables.addAll(barchartLables);
                                    superbarchartValues.addAll(barchartValues);

                                    title = getResources().getString(R.string.sp_levelName);
                                    superpieTotal=pieTotal;
                                }

                                // marital status
                                else if(position == 10){
                                    // Marital status from SCL_ST, shown as two columns with the
                                    // count as the charted value.
                                    superbarchartLables.clear();
                                    superbarchartValues.clear();
                                    superpieTotal = 0;
                                    columnHeader = new ArrayList<>();
                                    gridColumnCount = 2;
                                    gridColumnWidth=0;

                                    headerCellsWidth = new int[gridColumnCount];
                                    headerCellsIndex = new int[gridColumnCount];

                                    List<String> columnList = new ArrayList<>();
                                    columnList.add(getResources().getString(R.string.sp_maritalStatus));
                                    columnList.add(getResources().getString(R.string.C_employeeCount));
                                    prepareGridToColumnHeader(columnList);

                                    columnData=new ArrayList<>();
                                    ArrayList<String> barchartLables = new ArrayList<>();
                                    ArrayList<String> barchartValues = new ArrayList<>();
                                    float pieTotal = 0;
                                    for(int i=0; i<maritalStatisticData.size(); i++){
                                        List<String> strings = new ArrayList<>();
                                        strings.add(maritalStatisticData.get(i).getDataOne());
                                        strings.add(maritalStatisticData.get(i).getDataTwo());
                                        columnData.add(strings);

                                        barchartLables.add(maritalStatisticData.get(i).getDataOne());
                                        barchartValues.add(maritalStatisticData.get(i).getDataTwo());

                                        try {
                                            pieTotal = pieTotal + (Float.parseFloat(maritalStatisticData.get(i).getDataTwo()));
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                            return;
                                        }
                                    }
                                    customGridData=new CustomGridData(Statistics_Activity.this, columnData,headerCellsWidth,headerCellsIndex,col_HeightData);
                                    statisticData.setAdapter(customGridData);

                                    /*
                                    * draw chart
                                    * */
                                    drawBarChart(barchartLables, barchartValues);
                                    drawPieChart(barchartValues, barchartLables, pieTotal);

                                    /*
                                    * to show graphs in dialog box
                                    * */
                                    superbarchartLables.addAll(barchartLables);
                                    superbarchartValues.addAll(barchartValues);

                                    title = getResources().getString(R.string.sp_maritalStatus);
                                    superpieTotal=pieTotal;
                                }

                                // nationality
                                else if(position == 11){
                                    // Nationality report: three columns of nationality, count and
                                    // percent. The charts use the percent values, so percents 70
                                    // and 30 give pieTotal 100 and slices of 70 and 30.
                                    superbarchartLables.clear();
                                    superbarchartValues.clear();
                                    superpieTotal = 0;
                                    columnHeader = new ArrayList<>();
                                    gridColumnCount = 3;
                                    gridColumnWidth=0;

                                    headerCellsWidth = new int[gridColumnCount];
                                    headerCellsIndex = new int[gridColumnCount];

                                    columnData = new ArrayList<>();
                                    List<String> columnList = new ArrayList<>();
                                    columnList.add(getResources().getString(R.string.C_Nationality));
                                    columnList.add(getResources().getString(R.string.C_employeeCount));
                                    columnList.add(getResources().getString(R.string.percentage));
                                    prepareGridToColumnHeader(columnList);

                                    customGridData=new CustomGridData(Statistics_Activity.this, columnData,headerCellsWidth,headerCellsIndex,col_HeightData);
                                    statisticData.setAdapter(customGridData);

                                    ArrayList<String> barchartLables = new ArrayList<>();
                                    ArrayList<String> barchartValues = new ArrayList<>();
                                    float pieTotal = 0;
                                    for(int i=0; i<nationalityStatisticData.size(); i++){
                                        List<String> strings = new ArrayList<>();
                                        strings.add(nationalityStatisticData.get(i).getDataOne());
                                        strings.add(nationalityStatisticData.get(i).getDataTwo());
                                        strings.add(nationalityStatisticData.get(i).getDataThree());

                                        columnData.add(strings);

                                        barchartLables.add(nationalityStatisticData.get(i).getDataOne());
                                        barchartValues.add(nationalityStatisticData.get(i).getDataThree());

                                        try {
                                            pieTotal = pieTotal + (Float.parseFloat(nationalityStatisticData.get(i).getDataThree()));
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                            return;
                                        }

                                    }
                                    customGridData=new CustomGridData(Statistics_Activity.this, columnData,headerCellsWidth,headerCellsIndex,col_HeightData);
                                    statisticData.setAdapter(customGridData);

                                    /*
                                    * draw chart
                                    * */
                                    drawBarChart(barchartLables, barchartValues);
                                    drawPieChart(barchartValues, barchartLables, pieTotal);

                                    /*
                                    * to show graphs in dialog box
                                    * */
                                    superbarchartLables.addAll(barchartLables);
                                    superbarchartValues.addAll(barchartValues);

                                    title = getResources().getString(R.string.C_Nationality);
                                    superpieTotal=pieTotal;
                                }

                                // project no
                                else if(position == 12){
                                    // Project numbers with counts, shown as two columns.
                                    superbarchartLables.clear();
                                    superbarchartValues.clear();
                                    superpieTotal = 0;
                                    columnHeader = new ArrayList<>();
                                    gridColumnCount = 2;
                                    gridColumnWidth=0;

                                    headerCellsWidth = new int[gridColumnCount];
                                    headerCellsIndex = new int[gridColumnCount];

                                    List<String> columnList = new ArrayList<>();
                                    columnList.add(getResources().getString(R.string.sp_projectNo));
                                    columnList.add(getResources().getString(R.string.C_employeeCount));
                                    prepareGridToColumnHeader(columnList);

                                    columnData=new ArrayList<>();
                                    ArrayList<String> barchartLables = new ArrayList<>();
                                    ArrayList<String> barchartValues = new ArrayList<>();
                                    float pieTotal = 0;
                                    for(int i=0; i<projectStatisticData.size(); i++){
                                        List<String> strings = new ArrayList<>();
                                        strings.add(projectStatisticData.get(i).getDataOne());
                                        strings.add(projectStatisticData.get(i).getDataTwo());
                                        columnData.add(strings);

                                        barchartLables.add(projectStatisticData.get(i).getDataOne());
                                        barchartValues.add(projectStatisticData.get(i).getDataTwo());

                                        try {
                                            pieTotal = pieTotal + (Float.parseFloat(projectStatisticData.get(i).getDataTwo()));
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                            return;
                                        }

                                    }
                                    customGridData=new CustomGridData(Statistics_Activity.this, columnData,headerCellsWidth,headerCellsIndex,col_HeightData);
                                    statisticData.setAdapter(customGridData);

                                    /*
                                    * draw chart
                                    * */
                                    drawBarChart(barchartLables, barchartValues);
                                    drawPieChart(barchartValues, barchartLables, pieTotal);

                                    /*
                                    * to show graphs in dialog box
                                    * */
                                    superbarchartLables.addAll(barchartLables);
                                    superbarchartValues.addAll(barchartValues);

                                    title = getResources().getString(R.string.sp_projectNo);
                                    superpieTotal=pieTotal;
                                }

                                //qualification
                                else if(position == 13){
                                    // Qualifications with counts, captioned by
                                    // gd_header_qualification in both the header and the dialog
                                    // title.
                                    superbarchartLables.clear();
                                    superbarchartValues.clear();
                                    superpieTotal = 0;
                                    columnHeader = new ArrayList<>();
                                    gridColumnCount = 2;
                                    gridColumnWidth=0;

                                    headerCellsWidth = new int[gridColumnCount];
                                    headerCellsIndex = new int[gridColumnCount];

                                    List<String> columnList = new ArrayList<>();
                                    columnList.add(getResources().getString(R. string.gd_header_qualification));
                                    columnList.add(getResources().getString(R.string.C_employeeCount));
                                    prepareGridToColumnHeader(columnList);

                                    columnData=new ArrayList<>();
                                    ArrayList<String> barchartLables = new ArrayList<>();
                                    ArrayList<String> barchartValues = new ArrayList<>();
                                    float pieTotal = 0;
                                    for(int i=0; i<qualificationStatisticData.size(); i++){
                                        List<String> strings = new ArrayList<>();
                                        strings.add(qualificationStatisticData.get(i).getDataOne());
                                        strings.add(qualificationStatisticData.get(i).getDataTwo());
                                        columnData.add(strings);

                                        barchartLables.add(qualificationStatisticData.get(i).getDataOne());
                                        barchartValues.add(qualificationStatisticData.get(i).getDataTwo());

                                        try {
                                            pieTotal = pieTotal + (Float.parseFloat(qualificationStatisticData.get(i).getDataTwo()));
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                            return;
                                        }

                                    }
                                    customGridData=new CustomGridData(Statistics_Activity.this, columnData,headerCellsWidth,headerCellsIndex,col_HeightData);
                                    statisticData.setAdapter(customGridData);

                                    /*
                                    * draw chart
                                    * */
                                    drawBarChart(barchartLables, barchartValues);
                                    drawPieChart(barchartValues, barchartLables, pieTotal);

                                    /*
                                    * to show graphs in dialog box
                                    * */
                                    superbarchartLables.addAll(barchartLables);
                                    superbarchartValues.addAll(barchartValues);

                                    title = getResources().getString(R.string.gd_header_qualification);
                                    superpieTotal=pieTotal;
                                }

                                // sex
                                else if(position == 14){
                                    // Gender report. Its header and dialog title use tv_gender,
                                    // while the spinner entry uses C_Sex.
                                    superbarchartLables.clear();
                                    superbarchartValues.clear();
                                    superpieTotal = 0;
                                    columnHeader = new ArrayList<>();
                                    gridColumnCount = 2;
                                    gridColumnWidth=0;

                                    headerCellsWidth = new int[gridColumnCount];
                                    headerCellsIndex = new int[gridColumnCount];

                                    List<String> columnList = new ArrayList<>();
                                    columnList.add(getResources().getString(R.string.tv_gender));
                                    columnList.add(getResources().getString(R.string.C_employeeCount));
                                    prepareGridToColumnHeader(columnList);

                                    columnData=new ArrayList<>();
                                    ArrayList<String> barchartLables = new ArrayList<>();
                                    ArrayList<String> barchartValues = new ArrayList<>();
                                    float pieTotal = 0;
                                    for(int i=0; i<sexStatisticData.size(); i++){
                                        List<String> strings = new ArrayList<>();
                                        strings.add(sexStatisticData.get(i).getDataOne());
                                        strings.add(sexStatisticData.get(i).getDataTwo());
                                        columnData.add(strings);

                                        barchartLables.add(sexStatisticData.get(i).getDataOne());
                                        barchartValues.add(sexStatisticData.get(i).getDataTwo());

                                        try {
                                            pieTotal = pieTotal + (Float.parseFloat(sexStatisticData.get(i).getDataTwo()));
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                            return;
                                        }

                                    }
                                    customGridData=new CustomGridData(Statistics_Activity.this, columnData,headerCellsWidth,headerCellsIndex,col_HeightData);
                                    statisticData.setAdapter(customGridData);

                                    /*
                                    * draw chart
                                    * */
                                    drawBarChart(barchartLables, barchartValues);
                                    drawPieChart(barchartValues, barchartLables, pieTotal);

                                    /*
                                    * to show graphs in dialog box
                                    * */
                                    superbarchartLables.addAll(barchartLables);
                                    superbarchartValues.addAll(barchartValues);

                                    title = getResources().getString(R.string.tv_gender);
                                    superpieTotal=pieTotal;
                                }

                                // work service
                                else if(position == 15){
                                    // Service years with counts, where SERVICE_YEAR gives each
                                    // label.
                                    superbarchartLables.clear();
                                    superbarchartValues.clear();
                                    superpieTotal = 0;
                                    columnHeader = new ArrayList<>();
                                    gridColumnCount = 2;
                                    gridColumnWidth=0;

                                    headerCellsWidth = new int[gridColumnCount];
                                    headerCellsIndex = new int[gridColumnCount];

                                    List<String> columnList = new ArrayList<>();
                                    columnList.add(getResources().getString(R.string.sp_workYears));
                                    columnList.add(getResources().getString(R.string.C_employeeCount));
                                    prepareGridToColumnHeader(columnList);

                                    columnData=new ArrayList<>();
                                    ArrayList<String> barchartLables = new ArrayList<>();
                                    ArrayList<String> barchartValues = new ArrayList<>();
                                    float pieTotal = 0;
                                    for(int i=0; i<workServiceStatisticData.size(); i++){
                                        List<String> strings = new ArrayList<>();
                                        strings.add(workServiceStatisticData.get(i).getDataOne());
                                        strings.add(workServiceStatisticData.get(i).getDataTwo());

                                        columnData.add(strings);

                                        barchartLables.add(workServiceStatisticData.get(i).getDataOne());
                                        barchartValues.add(workServiceStatisticData.get(i).getDataTwo());

                                        try {
                                            pieTotal = pieTotal + (Float.parseFloat(workServiceStatisticData.get(i).getDataTwo()));
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                            return;
                                        }

                                    }
                                    customGridData=new CustomGridData(Statistics_Activity.this, columnData,headerCellsWidth,headerCellsIndex,col_HeightData);
                                    statisticData.setAdapter(customGridData);

                                    /*
                                    * draw chart
                                    * */
                                    drawBarChart(barchartLables, barchartValues);
                                    drawPieChart(barchartValues, barchartLables, pieTotal);

                                    /*
                                    * to show graphs in dialog box
                                    * */
                                    superbarchartLables.addAll(barchartLables);
                                    superbarchartValues.addAll(barchartValues);

                                    title = getResources().getString(R.string.sp_workYears);
                                    superpieTotal=pieTotal;
                                }

                                // major
                                else if(position == 16){
                                    // Majors: the label comes from Specialization and the value
                                    // from the Majors count.
                                    superbarchartLables.clear();
                                    superbarchartValues.clear();
                                    superpieTotal = 0;
                                    columnHeader = new ArrayList<>();
                                    gridColumnCount = 2;
                                    gridColumnWidth=0;

                                    headerCellsWidth = new int[gridColumnCount];
                                    headerCellsIndex = new int[gridColumnCount];

                                    List<String> columnList = new ArrayList<>();
                                    columnList.add(getResources().getString(R.string.sp_major));
                                    columnList.add(getResources().getString(R.string.C_employeeCount));
                                    prepareGridToColumnHeader(columnList);

                                    columnData=new ArrayList<>();
                                    ArrayList<String> barchartLables = new ArrayList<>();
                                    ArrayList<String> barchartValues = new ArrayList<>();
                                    float pieTotal = 0;
                                    for(int i=0; i<majorStatisticData.size(); i++){
                                        List<String> strings = new ArrayList<>();
                                        strings.add(majorStatisticData.get(i).getDataOne());
                                        strings.add(majorStatisticData.get(i).getDataTwo());
                                        columnData.add(strings);

                                        barchartLables.add(majorStatisticData.get(i).getDataOne());
                                        barchartValues.add(majorStatisticData.get(i).getDataTwo());

                                        try {
                                            pieTotal = pieTotal + (Float.parseFloat(majorStatisticData.get(i).getDataTwo()));
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                            return;
                                        }

                                    }

                                    customGridData=new CustomGridData(Statistics_Activity.this, columnData,headerCellsWidth,headerCellsIndex,col_HeightData);
                                    statisticData.setAdapter(customGridData);

                                    /*
                                    * draw chart
                                    * */
                                    drawBarChart(barchartLables, barchartValues);
                                    drawPieChart(barchartValues, barchartLables, pieTotal);

                                    /*
                                    * to show graphs in dialog box
                                    * */
                                    superbarchartLables.addAll(barchartLables);
                                    superbarchartValues.addAll(barchartValues);

                                    title = getResources().getString(R.string.sp_major);
                                    superpieTotal = pieTotal;
                                }

                                else{
                                    // Any other position gets an empty two-column grid captioned
                                    // with document type and number. The dialog snapshot is
                                    // cleared, but the on-screen charts and the title keep the
                                    // previous report.
                                    superbarchartLables.clear();
                                    superbarchartValues.clear();
                                    superpieTotal = 0;
                                    columnHeader = new ArrayList<>();
                                    gridColumnCount = 2;
                                    gridColumnWidth = 0;
                                    columnData = new ArrayList<>();

                                    headerCellsWidth = new int[gridColumnCount];
                                    headerCellsIndex = new int[gridColumnCount];

                                    List<String> columnList = new ArrayList<>();
                                    columnList.add(getString(R.string.tv_doctype));
                                    columnList.add(getString(R.string.C_DocNO));
                                    prepareGridToColumnHeader(columnList);
                                    customGridData=new CustomGridData(Statistics_Activity.this, columnData,headerCellsWidth,headerCellsIndex,col_HeightData);
                                    statisticData.setAdapter(customGridData);
                                }
                            }

                            // Nothing is reset when the selection is cleared, so the last report
                            // stays on screen.
                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
            }else if (ErrNo == 1001) {
                // Shows the text getStatisticData stored: the server's Message from an error
                // reply, or the caught exception's text.
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                // These server status codes get one generic server error message instead of the
                // reply's own text.
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                // Connection failure, as set by getStatisticData's else branch.
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            // Reached on every path. An ErrNo not matched above leaves an empty spinner and shows
            // no toast.
            progressDialog.dismiss();
            super.onPostExecute(s);
        }
    }


}
