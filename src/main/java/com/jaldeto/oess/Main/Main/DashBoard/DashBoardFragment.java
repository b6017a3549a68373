/*
 * Builds the dashboard screen: it inflates the dashboard layout, reads the manager value through
 * GlobalVar, and uses that value to choose which bottom navigation menu to show and which request
 * fragment to place in the child container R.id.fragment. The "NA" or "0" branch gets the
 * my-requests view and no item listener. Any other value starts on the employer view and can
 * switch between the two through the navigation bar. Each switch replaces the child with a new
 * fragment instance, which inflates its own view and starts its own fetch.
 */
package com.jaldeto.oess.Main.Main.DashBoard;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldeto.oess.Main.Main.DashBoard.EmployerRequests.EmployersRequestFragment;
import com.jaldeto.oess.Main.Main.DashBoard.MyRequests.MyRequestsFragment;
import com.jaldeto.oess.Main.Main.RequestAdapter;
import com.jaldeto.oess.Main.Main.RequestObject;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;

import java.util.List;

public class DashBoardFragment extends Fragment {
    Context context;
    View RootView;
    TextView ErrorMessage;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    List<RequestObject> mRequestObjectList;
    RequestAdapter mRequestAdapter;
    GlobalVar globalVar;

    public DashBoardFragment() {
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RootView = inflater.inflate(R.layout.dashboard_layout, container, false);
        context = RootView.getContext();
        // GlobalVar is built from the view's context before DefineBottomNavigation reads the
        // manager value from it, so swapping these calls would leave globalVar null there.
        globalVar = new GlobalVar(context);
        DefineViews();
        DefineBottomNavigation();
        return RootView;
    }

    private void DefineViews() {

    }

    private void DefineBottomNavigation() {
        BottomNavigationView bottomNavigationView = (BottomNavigationView) RootView.findViewById(R.id.bottom_navigation);
        String ManagerValue = globalVar.getManager("NA");
        // The comparison ignores case, so "NA", "na" and "0" all take this branch. It sets no
        // selection listener, so tapping its items never changes the child fragment.
        if (ManagerValue.equalsIgnoreCase("NA") || ManagerValue.equalsIgnoreCase("0")) {
            bottomNavigationView.inflateMenu(R.menu.my_request_menu);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.fragment, new MyRequestsFragment());
            ft.commit();
        } else {
            bottomNavigationView.inflateMenu(R.menu.employer_my_menu);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.fragment, new EmployersRequestFragment());
            ft.commit();
            // Every tap builds a new child, so the replaced one runs its onDestroyView, which
            // unregisters it from EventBus, and the new one fetches its counts again.
            bottomNavigationView.setOnNavigationItemSelectedListener(
                    new BottomNavigationView.OnNavigationItemSelectedListener() {
                        @Override
                        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.action_employers_requests:
                                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                                    ft.replace(R.id.fragment, new EmployersRequestFragment());
                                    ft.commit();
                                    break;
                                case R.id.action_my_requests:
                                    FragmentTransaction fts = getChildFragmentManager().beginTransaction();
                                    fts.replace(R.id.fragment, new MyRequestsFragment());
                                    fts.commit();
                                    break;
                            }
                            // Returning true for every id marks the tapped item as selected, even
                            // for an id outside both cases, which leaves the child unchanged.
                            return true;
                        }
                    });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
