/*
 * Builds the top level of a three-level expandable menu from header nodes, taking every node from
 * the static MainActivity.treevalues list. The constructor links nodes by matching a node's
 * parentscrno to a parent's scrno: visible children of each header become second-level names, and
 * every node under those children becomes a third-level list. Each header expands into exactly one
 * child row, a nested CustomExpandableListview driven by a SecondLevelAdapter that gets the
 * header's names and the shared third-level map. The width field stays 0 until getGroupView has
 * run once.
 */
package com.jaldeto.oess.model;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldeto.oess.R;
import com.jaldeto.oess.employeeservice.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ParentLevelAdapter extends BaseExpandableListAdapter {
    private final Context mContext;
    /**
     * Keyed by header name, so two headers with the same name share one entry and the later
     * header's children replace the earlier ones.
     */
    private final Map<String, List<String>> mListData_SecondLevel_Map = new HashMap<String, List<String>>();
    private final List<String> mListData_SecondLevel_ids=new ArrayList<>();

    /**
     * Keyed by second-level node name; a name found under several headers keeps only the list
     * built last.
     */
    private final Map<String, List<Treevalues>> mListData_ThirdLevel_Map = new HashMap<String, List<Treevalues>>();
    private final List<Treevalues> mListDataHeader;

    /**
     * Scratch list reused per header: filled with visible children, copied out, then cleared
     * before the next header.
     */
    ArrayList<Treevalues> selectedValues = new ArrayList<Treevalues>();
int width;
    public ParentLevelAdapter(Context context, List<Treevalues> mListDataHeader) {

        mContext = context;
        this.mListDataHeader = new ArrayList<>();

        this.mListDataHeader.addAll(mListDataHeader);

        final ArrayList<Treevalues> tempList=new ArrayList<>();
        for (int i = 0; i < mListDataHeader.size(); i++) {
            List<String> listDataChild;
            listDataChild = new ArrayList<>();

            // Scans every node once per header, so 5 headers and 40 nodes make 200 comparisons;
            // only children whose visibility flag is true are kept.
            for (int k = 0; k < MainActivity.treevalues.size(); k++) {
                if (mListDataHeader.get(i).getScrno().equals(MainActivity.treevalues.get(k).getParentscrno())) {
                    if (MainActivity.treevalues.get(k).isVisibility())
                        selectedValues.add(MainActivity.treevalues.get(k));
                }
            }
            for (int k = 0; k < selectedValues.size(); k++) {

                listDataChild.add(selectedValues.get(k).getName());
                // tempList gathers every visible second-level node across all headers, which is
                // what the third-level pass below walks.
                tempList.add(selectedValues.get(k));
            }

            selectedValues.clear();
            mListData_SecondLevel_ids.add(mListDataHeader.get(i).getScrno());
            mListData_SecondLevel_Map.put(mListDataHeader.get(i).getName(), listDataChild);

        }

        // Each map entry rebuilds the third-level lists for all of tempList, and each put replaces
        // the earlier list for that name. Unlike level two, third-level children are taken without
        // checking visibility.
        Iterator it = mListData_SecondLevel_Map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            if (pair.getValue() instanceof List) {
                for (int i = 0; i < tempList.size(); i++) {
                    List<Treevalues> secondchilditems;
                    secondchilditems = new ArrayList<>();

                    for (int k = 0; k < MainActivity.treevalues.size(); k++) {
                        if (tempList.get(i).getScrno().equals(MainActivity.treevalues.get(k).getParentscrno())) {

                            secondchilditems.add(MainActivity.treevalues.get(k));
                        }
                    }

                    mListData_ThirdLevel_Map.put(tempList.get(i).getName(), secondchilditems);
                }


            }

        }


    }



    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Returns the child index itself rather than a data object, since each group's only child
        // is the nested list built in getChildView.
        return childPosititon;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }


    @Override
    public View getChildView(int groupPosition, final int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {


        // A new container, nested list and SecondLevelAdapter are created on every call;
        // convertView is not reused.
        LinearLayout linLayout = new LinearLayout(mContext);
        linLayout.setOrientation(LinearLayout.VERTICAL);

        final CustomExpandableListview secondLevelExpListView = new CustomExpandableListview(mContext,width);


        final Treevalues parentNode = (Treevalues) getGroup(groupPosition);
        Log.d("idvalues",parentNode.getScrno()+"");
        // The header's name selects its second-level names, while the whole third-level map is
        // passed for the nested adapter to look up by name.
        final SecondLevelAdapter secondLevelAdapter = new SecondLevelAdapter(
                mContext, mListData_SecondLevel_Map.get(parentNode.getName()),mListData_ThirdLevel_Map);
        secondLevelExpListView.setAdapter(secondLevelAdapter);
        secondLevelExpListView.setGroupIndicator(null);
        DisplayMetrics metrics = new DisplayMetrics();
        int width = metrics.widthPixels;

        android.widget.LinearLayout.LayoutParams expandableParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
         expandableParams.gravity = Gravity.RIGHT;
         secondLevelExpListView.setLayoutParams(new ViewGroup.LayoutParams(
                     width, ViewGroup.LayoutParams.MATCH_PARENT));

        linLayout.addView(secondLevelExpListView,expandableParams);


        secondLevelExpListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                Log.d("gropuclicked",groupPosition+" "+id+" "+secondLevelAdapter.getGroup(groupPosition)+" "+mListData_SecondLevel_ids.get(groupPosition));

                if(secondLevelAdapter.getGroup(groupPosition).equals(mContext.getString(R.string.mnu_Request))) {

                }

                // Returning false leaves the click unhandled here, so the nested list expands or
                // collapses the tapped group itself.
                return false;
            }
        });
        return linLayout;


    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }


    @Override
    public Object getGroup(int groupPosition) {
        return mListDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.mListDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        Treevalues headerTitle = (Treevalues) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.drawer_list_group,
                    parent, false);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        ImageView imageView=(ImageView)convertView.findViewById(R.id.dlg_imageview);
        imageView.setImageResource(headerTitle.getResource());
        lblListHeader.setText(headerTitle.getName());
        // Recorded here so getChildView can build the nested list with the width of the list
        // drawing the headers.
        width=parent.getWidth();
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
