/*
 * Shows child nodes held in a RealmResults as rows with name, description and icon, and opens the
 * screen stored on a node when its row is tapped. Rows read straight from the results, so the
 * realm behind them must stay open while the adapter is in use; PagerFragment keeps it open until
 * its view is destroyed.
 */
package com.jaldeto.oess.Main.Main;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldeto.oess.Main.DataBaseModels.NodeRealm;
import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;

import io.realm.RealmResults;

public class ChildNodeAdapter extends RecyclerView.Adapter<ChildNodeAdapter.RecyclerViewHolders> {

    private Context context;
    RealmResults<NodeRealm> mChildsList;

    public ChildNodeAdapter(Context context, RealmResults<NodeRealm> mChildsList) {
        this.mChildsList = mChildsList;
        this.context = context;


    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.node_item, parent, false);
        RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);

        return rcv;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, final int position) {
        // The name and the description both show the node's data text.
        holder.NodeName.setText(mChildsList.get(position).getData());
        holder.NodeDesc.setText(mChildsList.get(position).getData());




        int NodeId = mChildsList.get(position).getNodeId();

        // The icon is picked from the node id by BaseActivity.getNodeImageResource.
        holder.NodeImage.setImageResource(BaseActivity.getNodeImageResource(NodeId));

    }

    @Override
    public int getItemCount() {
        return this.mChildsList.size();
    }

    public  class RecyclerViewHolders extends RecyclerView.ViewHolder  {
        CheckBox chb_confirm_pwd;
        TextView NodeName;
        TextView NodeDesc;
        ImageView NodeImage;




        public RecyclerViewHolders(View itemView) {
            super(itemView);

            // The listener is attached once per holder and reads the row through
            // getAdapterPosition, so it acts on whatever node the holder currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // open the activity whose class name is stored for this node
                    int NodeId= mChildsList.get(getAdapterPosition()).getNodeId();
                    String ScreenName = mChildsList.get(getAdapterPosition()).getOpenScreenName();
                    Class OurClass;


                    try {
                        // The stored screen name is appended directly to the package prefix, so it
                        // must begin with a dot: ".Main.Favorite.FavoriteActivity" resolves to
                        // com.jaldeto.oess.Main.Favorite.FavoriteActivity. If no such class
                        // exists, the exception is only printed and nothing opens.
                        OurClass = Class.forName("com.jaldeto.oess"+ScreenName);

                        Intent intent = new Intent(context, OurClass);
                        context.startActivity(intent);

                    } catch (ClassNotFoundException e)
                    {
                        e.printStackTrace();
                    }



                }
            });

            NodeName = (TextView)itemView.findViewById(R.id.node_name);
            NodeDesc = (TextView)itemView.findViewById(R.id.node_description);
            NodeImage = (ImageView)itemView.findViewById(R.id.node_image);


        }




    }
}
