/*
 * Shows one page listing the children of the node whose id arrives in the "nodeID" argument.
 * onCreateView opens a realm, queries the children and hands the results to ChildNodeAdapter.
 * onDestroyView closes that realm, which ends the life of the results the list reads.
 */
package com.jaldeto.oess.Main.Main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.jaldeto.oess.Main.DataBaseModels.NodeRealm;
import com.jaldeto.oess.Main.Utilities.DatabaseHelper;
import com.jaldeto.oess.Main.Utilities.DividerDecoration;
import com.jaldeto.oess.R;

import io.realm.Realm;
import io.realm.RealmResults;

public class PagerFragment extends Fragment {

    public int BranchNo = 0;

    public int year;
    public int ActiveNo;
    Context context;
    RecyclerView recyclerView;
    RecyclerView mRecyclerFootItems;

    ChildNodeAdapter nodeAdapter;
    RealmResults<NodeRealm> mChildsList;

    int GroupNo;
    View RootView;
    ProgressBar progressbar;
    Realm realm ;

    public PagerFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RootView = inflater.inflate(R.layout.pager_fragment_layout, container, false);
        this.context = RootView.getContext();
        // A new connection is opened each time the view is created, paired with the close in
        // onDestroyView.
        realm = DatabaseHelper.OpenConnection();
        DefineViews();
        return RootView;
    }

    private void DefineViews() {

        recyclerView = (RecyclerView) RootView.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerDecoration(context));
        recyclerView.setHasFixedSize(true);
        // The fragment must be created with an arguments bundle; a missing "nodeID" key reads as
        // 0.
        mChildsList = DatabaseHelper.getChildsNodes(realm,getArguments().getInt("nodeID"));
        nodeAdapter = new ChildNodeAdapter(context,mChildsList);
        recyclerView.setAdapter(nodeAdapter);



    }

    @Override
    public void onDestroyView() {
        // After the realm closes, the results held by the adapter can no longer be read, so the
        // list must not be used past this point.
        DatabaseHelper.CloseConnection(realm);
        super.onDestroyView();
    }
}
