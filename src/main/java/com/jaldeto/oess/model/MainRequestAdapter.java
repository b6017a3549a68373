/*
 * Feeds a list of MainRequestItem entries to an Android list widget, each row built from the
 * main_report_item layout and showing the item's image resource and name. The adapter reads the
 * list it was given on every call, so changes to that list appear the next time the widget asks
 * for rows.
 */
package com.jaldeto.oess.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldeto.oess.R;

import java.util.ArrayList;

public class MainRequestAdapter extends BaseAdapter {


    ArrayList<MainRequestItem> mainRequestItems;
    Context context;
    public MainRequestAdapter(ArrayList<MainRequestItem> mainRequestItems, Context context) {
        this.mainRequestItems = mainRequestItems;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mainRequestItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mainRequestItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids follow positions rather than the items
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Always inflates a fresh row; the recycled view is not reused
        if(true){
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.main_report_item, parent, false);

        } else {
            view = convertView;
        }
        // Both views are looked up in the freshly inflated row and filled from the item at the
        // same position.
        ImageView resourceImage= view.findViewById(R.id.image_view_res);
        TextView name=view.findViewById(R.id.text_view_res);
        resourceImage.setImageResource(mainRequestItems.get(position).getResource_id());
        name.setText(mainRequestItems.get(position).getName());

        return view;
    }
}
