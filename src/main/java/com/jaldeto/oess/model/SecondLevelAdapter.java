/*
 * Supplies the nested level of an expandable menu. Each group is a header string from
 * mListDataHeader, and its children are the Treevalues list stored under that same string in
 * mListDataChild. Group rows get an icon chosen by comparing the header text with localized menu
 * strings. Child rows show a name and an icon, and when their text is tapped they start the
 * activity matched to the child's screen number. Both lookups go from header position to header
 * string to map entry, so the list and the map must agree on keys.
 */
package com.jaldeto.oess.model;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldeto.oess.R;
import com.jaldeto.oess.employeeservice.EmployeeUpdateDataDetails_Activity;
import com.jaldeto.oess.employeeservice.EmployeeUpdateDataRequest_Activity;
import com.jaldeto.oess.employeeservice.LeaveDetails_Activity;
import com.jaldeto.oess.employeeservice.LeaveRequest_Activity;
import com.jaldeto.oess.employeeservice.LoanDetails_Activity;
import com.jaldeto.oess.employeeservice.LoanRequest_Activity;
import com.jaldeto.oess.employeeservice.MiscellaneousDetails_Activity;
import com.jaldeto.oess.employeeservice.MiscellaneousRequest_Activity;
import com.jaldeto.oess.employeeservice.PermissionDetails_Activity;
import com.jaldeto.oess.employeeservice.PermissionRequest_Activity;
import com.jaldeto.oess.employeeservice.TrustDetails_Activity;
import com.jaldeto.oess.employeeservice.TrustRequest_Activity;

import java.util.List;
import java.util.Map;

public class SecondLevelAdapter extends BaseExpandableListAdapter {

    /**
     * Keyed by the exact header strings in mListDataHeader. A header with no entry here reports
     * zero children in getChildrenCount.
     */
    private final Map<String, List<Treevalues>> mListDataChild;
    private final List<String> mListDataHeader;
    /**
     * Used to inflate rows, resolve the menu strings compared in getGroupView, and launch the
     * child screens.
     */
    private final Context mContext;

    /**
     * Keeps references to the caller's list and map rather than copies. The caller must keep them
     * in agreement for as long as the adapter is in use.
     */
    public SecondLevelAdapter(Context mContext, List<String> mListDataHeader, Map<String, List<Treevalues>> mListDataChild) {
        this.mContext = mContext;
        this.mListDataHeader = mListDataHeader;
        this.mListDataChild = mListDataChild;
    }

    /**
     * Resolves the header string at groupPosition, then indexes into that header's child list.
     * Unlike getChildrenCount it catches nothing, so it expects a map entry for the header.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.mListDataChild.get(this.mListDataHeader.get(groupPosition)).get(childPosition);
    }

    /**
     * Uses the child's position within its group as its id, so ids repeat across groups.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Reuses convertView when the list passes one back. Every text, image and listener is
     * therefore set again on each call, so the row shows this child rather than the one it held
     * before.
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final Treevalues childText = (Treevalues) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            convertView = infalInflater.inflate(R.layout.drawer_list_item, parent, false);
        }

        TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);

        // The text size is fixed at 15 dp on every bind, overriding whatever the drawer_list_item
        // layout sets.
        txtListChild.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        txtListChild.setText(childText.getName());
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
        imageView.setImageResource(childText.getResource());
        // The listener is attached to the text view, not the whole row, so only taps on the label
        // open a screen. It is replaced on each bind, so a recycled row always launches the screen
        // of the child it currently shows.
        txtListChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Screen numbers are compared as strings, and each check is a separate if. The
                // numbers are all distinct, so at most one matches; for example, "72" starts
                // LeaveRequest_Activity. A number not listed here does nothing, and getScrno must
                // not return null or the first equals call throws.
                if (childText.getScrno().equals("101")) {
                    Intent intent = new Intent(mContext, PermissionDetails_Activity.class);
                    mContext.startActivity(intent);
                }
                if (childText.getScrno().equals("70")) {
                    Intent intent = new Intent(mContext, PermissionRequest_Activity.class);
                    mContext.startActivity(intent);
                }
                if (childText.getScrno().equals("102")) {
                    Intent intent = new Intent(mContext, LeaveDetails_Activity.class);
                    mContext.startActivity(intent);
                }
                if (childText.getScrno().equals("72")) {
                    Intent intent = new Intent(mContext, LeaveRequest_Activity.class);
                    mContext.startActivity(intent);
                }
                if (childText.getScrno().equals("107")) {
                    Intent intent = new Intent(mContext, LoanDetails_Activity.class);
                    mContext.startActivity(intent);
                }
                if (childText.getScrno().equals("74")) {
                    Intent intent = new Intent(mContext, LoanRequest_Activity.class);
                    mContext.startActivity(intent);
                }
                if (childText.getScrno().equals("105")) {
                    Intent intent = new Intent(mContext, TrustDetails_Activity.class);
                    mContext.startActivity(intent);
                }
                if (childText.getScrno().equals("76")) {
                    Intent intent = new Intent(mContext, TrustRequest_Activity.class);
                    mContext.startActivity(intent);
                }
                if (childText.getScrno().equals("108")) {
                    Intent intent = new Intent(mContext, MiscellaneousDetails_Activity.class);
                    mContext.startActivity(intent);
                }
                if (childText.getScrno().equals("77")) {
                    Intent intent = new Intent(mContext, MiscellaneousRequest_Activity.class);
                    mContext.startActivity(intent);
                }
                if (childText.getScrno().equals("109")) {
                    Intent intent = new Intent(mContext, EmployeeUpdateDataDetails_Activity.class);
                    mContext.startActivity(intent);
                }
                if (childText.getScrno().equals("78")) {
                    Intent intent = new Intent(mContext, EmployeeUpdateDataRequest_Activity.class);
                    mContext.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    /**
     * Returns 0 instead of throwing when the lookup fails. For example, when the header has no map
     * entry, get returns null and size throws, so the group shows as empty.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        int x = 0;
        try {
            x = this.mListDataChild.get(this.mListDataHeader.get(groupPosition)).size();
        } catch (Exception ignored) {
        }
        return x;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.mListDataHeader.get(groupPosition);
    }

    /**
     * There is one group per header string. The map may hold extra keys that are never shown.
     */
    @Override
    public int getGroupCount() {
        return this.mListDataHeader.size();
    }

    /**
     * Group ids are positions as well, so they change if the header list is reordered.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Reuses convertView in the same way as getChildView, and sets the header text and icon again
     * on each call.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.drawer_list_group_second, parent, false);
        }

        TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);

        lblListHeader.setText(headerTitle);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
        // The header text is matched against string resources rather than fixed text, so the icons
        // follow the active locale. A title equal to none of them sets no image here.
        if (headerTitle.equals(mContext.getString(R.string.mnu_Request))) {
            imageView.setImageResource(R.drawable.request);
        }
        if (headerTitle.equals(mContext.getString(R.string.mnu_Req_Apprvl))) {
            imageView.setImageResource(R.drawable.approval);
        }
        if (headerTitle.equals(mContext.getString(R.string.mnu_Emp_Data))) {
            imageView.setImageResource(R.drawable.employee_details);
        }
        if (headerTitle.equals(mContext.getString(R.string.mnu_Upd_data))) {
            imageView.setImageResource(R.drawable.update_data);
        }
        if (headerTitle.equals(mContext.getString(R.string.mnu_Msg_Scr))) {
            imageView.setImageResource(R.drawable.message_screen);
        }
        if (headerTitle.equals(mContext.getString(R.string.mnu_Usr_Notes))) {
            imageView.setImageResource(R.drawable.user_notes);
        }
        // mnu_Req gets the same request drawable as mnu_Request.
        if (headerTitle.equals(mContext.getString(R.string.mnu_Req))) {
            imageView.setImageResource(R.drawable.request);
        }
        if (headerTitle.equals(mContext.getString(R.string.mnu_Payroal))) {
            imageView.setImageResource(R.drawable.payroll);
        }
        if (headerTitle.equals(mContext.getString(R.string.mnu_Attndnc_Sys))) {
            imageView.setImageResource(R.drawable.attendance);
        }
        if (headerTitle.equals(mContext.getString(R.string.mnu_Human_Resource))) {
            imageView.setImageResource(R.drawable.human_resource);
        }
        if (headerTitle.equals(mContext.getString(R.string.mnu_Statistics))) {
            imageView.setImageResource(R.drawable.statistics);
        }
        if (headerTitle.equals(mContext.getString(R.string.mnu_Emp_Avail))) {
            imageView.setImageResource(R.drawable.employee_availability);
        }
        if (headerTitle.equals(mContext.getString(R.string.mnu_FeedBack))) {
            imageView.setImageResource(R.drawable.feedback);
        }
        if (headerTitle.equals(mContext.getString(R.string.mnu_Psswrd_Chang))) {
            imageView.setImageResource(R.drawable.password_change);
        }
        if (headerTitle.equals(mContext.getString(R.string.mnu_Usr_Lgn))) {
            imageView.setImageResource(R.drawable.user_login_details);
        }
        if (headerTitle.equals(mContext.getString(R.string.mnu_E_Mail))) {
            imageView.setImageResource(R.drawable.email);
        }
        if (headerTitle.equals(mContext.getString(R.string.mnu_News))) {
            imageView.setImageResource(R.drawable.news);
        }
        if (headerTitle.equals(mContext.getString(R.string.mnu_Fov_Scr))) {
            imageView.setImageResource(R.drawable.favorite_screen);
        }

        if (headerTitle.equals(mContext.getString(R.string.mnu_Theme))) {
            imageView.setImageResource(R.drawable.theme);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Every child reports itself as selectable. The screen itself is opened by the text view's own
     * click listener, set in getChildView.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
