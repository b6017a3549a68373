/*
 * Lists favorite nodes in the side menu, each with its data text and an icon chosen by node id,
 * and opens the node's stored screen when a row is tapped. It reads the list it was given
 * directly, so later changes to that list show only after the adapter is notified.
 */
package com.jaldeto.oess.Main.Main;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldeto.oess.Main.DataBaseModels.FavoriteNodes;
import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;

import java.util.List;

public class SideFavDataAdapter extends RecyclerView.Adapter<SideFavDataAdapter.RecyclerViewHolders> {

    private Context context;
    private List<FavoriteNodes> sideMenuItems;

    public SideFavDataAdapter(Context context,  List<FavoriteNodes> sideMenuItems) {
        this.sideMenuItems = sideMenuItems;
        this.context = context;

    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_item_item, parent, false);
        RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, final int position) {
        holder.FavoriteName.setText(sideMenuItems.get(position).getData());
        // Icons come from the same node-id lookup that ChildNodeAdapter uses, so a node shows the
        // same icon in both lists.
        holder.FavoriteIcon.setImageResource(BaseActivity.getNodeImageResource(sideMenuItems.get(position).getNodeId()));
    }

    @Override
    public int getItemCount() {
        return this.sideMenuItems.size();
    }

    public  class RecyclerViewHolders extends RecyclerView.ViewHolder  {
        TextView FavoriteName;
        ImageView FavoriteIcon;

        public RecyclerViewHolders(View itemView) {
            super(itemView);
            FavoriteName = (TextView)itemView.findViewById(R.id.fav_name);
            FavoriteIcon = (ImageView)itemView.findViewById(R.id.fav_icon_image);

            // Set once per holder; getAdapterPosition makes the tap act on the node the holder
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // open the activity whose class name is stored for this favorite
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    String ScreenName = sideMenuItems.get(position).getOpenScreenName();
                    Class OurClass;


                    try {
                        // The screen name is joined to the package prefix without a separator, so
                        // a stored value such as ".Main.Favorite.FavoriteActivity" must begin with
                        // a dot. A name that does not resolve is only printed, and no screen
                        // opens.
                        OurClass = Class.forName("com.jaldeto.oess"+ScreenName);

                        Intent intent = new Intent(context, OurClass);
                        context.startActivity(intent);

                    } catch (ClassNotFoundException e)
                    {
                        e.printStackTrace();
                    }



                }
            });




        }

    }
}
