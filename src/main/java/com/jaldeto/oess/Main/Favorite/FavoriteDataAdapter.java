/*
 * Binds nodes to checkbox rows whose checked state shows whether each node is a favorite in the
 * realm, and writes the favorite flag back when the user toggles a box. The onBind field links
 * binding and the listener: it is true only while onBindViewHolder sets the checkbox, so
 * programmatic changes are not taken as user input.
 */
package com.jaldeto.oess.Main.Favorite;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jaldeto.oess.Main.DataBaseModels.NodeRealm;
import com.jaldeto.oess.Main.Utilities.DatabaseHelper;
import com.jaldeto.oess.R;

import io.realm.Realm;

import java.util.List;

public class FavoriteDataAdapter extends RecyclerView.Adapter<FavoriteDataAdapter.RecyclerViewHolders> {

    private List<NodeRealm> mNodeList;
    private Context context;
    Realm realm;
    private boolean onBind;

    public FavoriteDataAdapter(Context context, List<NodeRealm> mNodeList, Realm realm) {
        this.mNodeList = mNodeList;
        this.context = context;
        this.realm = realm;
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_item, parent, false);
        RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);

        return rcv;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, final int position) {



        holder.FavcheckBox.setText(mNodeList.get(position).getData());


        // Recycled holders keep their listener, so setChecked below would fire it. Raising the
        // flag first stops a rebind from adding or removing a favorite.
        onBind = true;



        // Favorite state is queried from the realm on every bind rather than cached on the node.
        if(DatabaseHelper.IsFavorite(realm, mNodeList.get(position).getNodeId())){


            holder.FavcheckBox.setChecked(true);


        }
        else {
            holder.FavcheckBox.setChecked(false);
        }

        onBind = false;


    }

    @Override
    public int getItemCount() {
        return this.mNodeList.size();
    }

    public  class RecyclerViewHolders extends RecyclerView.ViewHolder  {
        CheckBox FavcheckBox;



        public RecyclerViewHolders(View itemView) {
            super(itemView);
            FavcheckBox=(CheckBox)itemView.findViewById(R.id.favorite_checkBox);

            FavcheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // ignore changes made while binding
                    if(!onBind)
                        if(isChecked){

                            // After the write every row is rebound, which rereads favorite state
                            // for all visible nodes.
                            DatabaseHelper.AddRemoveToFavorite(realm,mNodeList.get(position),true);
                            notifyDataSetChanged();
                        }else{

                            DatabaseHelper.AddRemoveToFavorite(realm,mNodeList.get(position),false);
                            notifyDataSetChanged();

                        }


                }
            });






        }

    }
}
