/*
 * Adapts a list of EvaluationItem objects to a BaseAdapter, so that each entry is shown as one
 * inflated grid item with an image and its name. The adapter keeps a reference to the given list,
 * so the count and rows follow whatever that list holds when the view asks.
 */
package com.jaldeto.oess.model;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldeto.oess.R;

import java.util.ArrayList;

public class EvaluationAdapter extends BaseAdapter {
    ArrayList<EvaluationItem> evaluationItems ;
    Context context ;
    public EvaluationAdapter(ArrayList<EvaluationItem> evaluationItems, Context context){
        this.evaluationItems = evaluationItems ;
        this.context = context ;
    }

    @Override
    public int getCount() {
        // A null list makes this throw a NullPointerException.
        return evaluationItems.size();
    }

    @Override
    public Object getItem(int position) {
        return evaluationItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position itself as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        View view=null ;




        // always inflates a fresh item view; convertView is not reused
        if(view == null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            view =inflater.inflate(R.layout.evalution_grid_item, parent, false);


        }

        // Any exception while binding, such as a missing view id, is printed, and the item view is
        // returned without data instead of crashing.
        try {




        ImageView evalutionImage =(ImageView) view.findViewById(R.id.evaluation_image);
        TextView evaluationText = (TextView) view.findViewById(R.id.evaluaion_name);
            Log.d("Name",evaluationItems.get(position).getItemName());


        evalutionImage.setImageResource((evaluationItems.get(position).getItemResource()));
        // A trailing space is appended to the name.
        evaluationText.setText(evaluationItems.get(position).getItemName() +" ");}
        catch (Exception e){
            e.printStackTrace();
        }




        return view;
    }
}
