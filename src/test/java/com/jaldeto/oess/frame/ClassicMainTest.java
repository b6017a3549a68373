package com.jaldeto.oess.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonElement;
import com.jaldeto.oess.AppFlow;
import com.jaldeto.oess.Main.Main.MainActivityNew;
import com.jaldeto.oess.R;
import com.jaldeto.oess.employeeservice.EmployeeRequestFragment;
import com.jaldeto.oess.employeeservice.MainActivity;
import com.jaldeto.oess.employeeservice.MiscellaneousApproval_Activity;
import com.jaldeto.oess.employeeservice.MyRequestFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

/** The classic main screen (tree leaf 907): its drawer follows the tree, its tabs list the requests. */
@RunWith(RobolectricTestRunner.class)
public class ClassicMainTest {

    @Test
    public void drawerShowsTheItemsTheTreeAllows() {
        MainActivity classic = classic();
        Menu drawer = ((NavigationView) classic.findViewById(R.id.nvView)).getMenu();
        assertFalse(drawer.findItem(R.id.password).isVisible());
        classic.onNavigationItemSelected(drawer.findItem(R.id.settings));
        // the tree has 901 (password) and 903 (e-mail) under 900, but no 902 (user login)
        assertTrue(drawer.findItem(R.id.password).isVisible());
        assertTrue(drawer.findItem(R.id.email).isVisible());
        assertFalse(drawer.findItem(R.id.usrlogin).isVisible());
    }

    @Test
    public void tabsListThePendingAndOwnRequests() {
        // a request Sara filed from her own phone, waiting for her manager, the demo user
        AppFlow.http("miscellaneousDetails/insertmiscellaneous/IAS20182", "{\"Miscelleneous_Dtls\":[{\"EMP_NO\":\"50100042\","
                + "\"TYPE_NO\":\"1\",\"FROM_DATE\":\"\",\"TO_DATE\":\"\",\"FROM_TIME\":\"\",\"TO_TIME\":\"\",\"DUR_DAYS\":\"\","
                + "\"DUR_HRS\":\"\",\"DOC_DESCRIPTION\":\"Experience letter\"}]}");
        MainActivity classic = classic();
        GridView pending = grid(classic, EmployeeRequestFragment.class);
        assertEquals(values("approvals/allpendingapprovals/IAS20182/50100038", "docNo"), Frame.column(pending, 1));
        assertEquals(values("approvals/emppendingapprovals/IAS20182/50100038", "docNo"),
                Frame.column(grid(classic, MyRequestFragment.class), 0));

        int row = values("approvals/allpendingapprovals/IAS20182/50100038", "docType").lastIndexOf("728");
        pending.getOnItemLongClickListener().onItemLongClick(pending, null, row, row);
        MiscellaneousApproval_Activity approval = AppFlow.next(classic);
        approval.onOptionsItemSelected(new RoboMenuItem(R.id.approve));
        assertEquals(View.VISIBLE, Frame.shown(R.id.dd_btnapprove).findViewById(R.id.dd_btnapprove).getVisibility());
    }

    static MainActivity classic() {
        MainActivityNew main = AppFlow.start();
        MainActivity classic = AppFlow.open(main, ".employeeservice.MainActivity");
        AppFlow.settle();
        return classic;
    }

    static GridView grid(MainActivity classic, Class<? extends Fragment> tab) {
        for (Fragment fragment : classic.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.gridBill_FragMain);
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    static List<String> values(String path, String key) {
        List<String> values = new ArrayList<>();
        for (JsonElement row : AppFlow.http(path, null).getAsJsonArray("TRANSCOUNT")) {
            values.add(row.getAsJsonObject().get(key).getAsString());
        }
        return values;
    }
}
