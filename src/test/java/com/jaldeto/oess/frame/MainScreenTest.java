/*
 * Drives the main screen from the app's start under Robolectric. Three flows are covered: a search
 * suggestion that opens the password screen, favourites ticked on the favourites screen that show
 * in the drawer and are reloaded from the server after the local copies are deleted, and the
 * language menu that restarts through splash and login into an Arabic main screen. The tick and
 * drawer helpers are static so that more than one test can use them. The favourites test writes
 * the demo login's favourites on the server and empties the Realm favourites table, so it leaves
 * both in a changed state.
 */
package com.jaldeto.oess.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;

import com.google.gson.JsonElement;
import com.jaldeto.oess.AppFlow;
import com.jaldeto.oess.Main.DataBaseModels.FavoriteNodes;
import com.jaldeto.oess.Main.DataBaseModels.NodeRealm;
import com.jaldeto.oess.Main.Favorite.FavoriteActivity;
import com.jaldeto.oess.Main.Main.MainActivityNew;
import com.jaldeto.oess.Main.Utilities.DatabaseHelper;
import com.jaldeto.oess.R;
import com.jaldeto.oess.Views;
import com.jaldeto.oess.employeeservice.Login_Activity;
import com.jaldeto.oess.employeeservice.PasswordChangeActivity;
import com.jaldeto.oess.employeeservice.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;

/** The main screen: tree rows, search, favourites and the language menu. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void searchByNameSuggestsTheScreenAndOpensIt() {
        MainActivityNew main = AppFlow.start();
        // The search view is the action view of the toolbar's search item. Calling setQuery with
        // submit false only filters the suggestions, so the adapter's cursor holds the matches for
        // "passw".
        SearchView search = (SearchView) MenuItemCompat.getActionView(
                ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.app_bar_search));
        search.setQuery("passw", false);
        Cursor suggestions = search.getSuggestionsAdapter().getCursor();
        // Exactly one screen name must match the partial word, and its ScreenName column joins the
        // screen title and its group with a dash.
        assertEquals(1, suggestions.getCount());
        suggestions.moveToFirst();
        assertEquals("Change password-Settings", suggestions.getString(suggestions.getColumnIndex("ScreenName")));

        ((AutoCompleteTextView) search.findViewById(R.id.search_src_text)).getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals(PasswordChangeActivity.class, AppFlow.next(main).getClass());
    }

    @Test
    public void favouritesTickedShowInTheDrawerAndComeBackFromTheServer() {
        MainActivityNew main = AppFlow.start();
        Views.menu(main, R.id.app_bar_fav);
        // The intent is only peeked, so it stays queued for AppFlow.next, and it is kept so the
        // result can be delivered for this same request later.
        Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
        FavoriteActivity favorites = AppFlow.next(main);
        tick(favorites, ".employeeservice.UsersNote_Activity");
        tick(favorites, ".employeeservice.Settings_Email_Activity");
        favorites.finish();
        // The result comes back cancelled and with no data, and the activity is then resumed. The
        // drawer must therefore show the ticked favourites without any result data.
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
        Views.resume(main);
        assertEquals(Arrays.asList("User notes", "E-mail"), drawer(main));

        List<Integer> stored = new ArrayList<>();
        // The server's rows are read in order by their SCR_NO numbers. The two ticked screens must
        // come back as 11 and 903, in the order they were ticked.
        for (JsonElement row : AppFlow.http("favorite/IAS20182/50100038", null).getAsJsonArray("Fovorites_Dtls")) {
            stored.add(row.getAsJsonObject().get("SCR_NO").getAsInt());
        }
        assertEquals(Arrays.asList(11, 903), stored);

        // A restart on a device that kept nothing: the favourites come from the server.
        Realm realm = DatabaseHelper.OpenConnection();
        // Deleting every FavoriteNodes row inside a transaction leaves the local table empty, so
        // the restarted screen has nothing local to show.
        realm.beginTransaction();
        realm.delete(FavoriteNodes.class);
        realm.commitTransaction();
        MainActivityNew restarted = AppFlow.start();
        // The drawer fills only once the server's reply is handled, so the test polls until two
        // rows are present before it compares their names.
        AppFlow.waitUntil(() -> drawer(restarted).size() == 2);
        assertEquals(Arrays.asList("User notes", "E-mail"), drawer(restarted));
    }

    @Test
    public void languageMenuRestartsTheAppInArabic() {
        MainActivityNew main = AppFlow.start();
        Views.menu(main, R.id.app_bar_lang);
        AlertDialog dialog = (AlertDialog) Views.dialog();
        assertEquals(main.getString(R.string.sp_lang_ar1), dialog.getListView().getAdapter().getItem(0).toString());
        dialog.getListView().performItemClick(null, 0, 0);

        // The menu ends the process after starting the splash screen; here the exit is refused.
        SecurityManager before = System.getSecurityManager();
        // Every permission is granted except those whose names start with "exitVM", which are the
        // checks System.exit makes.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
                if (permission.getName().startsWith("exitVM")) {
                    throw new SecurityException("exit");
                }
            }
        });
        try {
            // Advancing the main looper by 300 ms runs the delayed restart work. The
            // SecurityException from the refused exit is caught below.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        } catch (SecurityException exit) {
            // the process would end here
        } finally {
            // Restoring the previous manager in finally means later tests in this JVM run without
            // the exit check, even if idling throws something else.
            System.setSecurityManager(before);
        }
        // The restart runs splash, then login, then main, and each screen is taken as the one its
        // predecessor started.
        SplashActivity splash = AppFlow.next(main);
        Login_Activity login = AppFlow.next(splash);
        login.findViewById(R.id.btn_login).performClick();
        MainActivityNew arabic = AppFlow.next(login);

        // Arabic is checked three ways: the first locale of the new configuration, a right-to-left
        // decor view, and Arabic text on the fifth group button and in the news line.
        assertEquals("ar", arabic.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.getWindow().getDecorView().getLayoutDirection());
        assertEquals("بيانات الموظف", AppFlow.groupButton(arabic, 5).getLabelText());
        assertTrue(Views.text(arabic, R.id.newstext).contains("مرحبا"));
    }

    /** Ticks the favourite box of the leaf that opens this screen. */
    static void tick(FavoriteActivity favorites, String screen) {
        // The row is the index of the first level-three node that opens this screen. This assumes
        // the favourites list shows those nodes in the same order. If no node matches, get throws
        // IndexOutOfBoundsException.
        List<NodeRealm> leaves = DatabaseHelper.getAllLevelThreeNodes(DatabaseHelper.OpenConnection());
        int row = 0;
        while (!screen.equals(leaves.get(row).getOpenScreenName())) {
            row++;
        }
        View root = favorites.getWindow().getDecorView();
        // Measuring and laying out the decor view at 1080 by 1920 gives the list a size. The
        // second layout after scrollToPosition binds the holder for the row. Without it,
        // findViewHolderForAdapterPosition returns null.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        RecyclerView list = favorites.findViewById(R.id.favorite_list);
        list.scrollToPosition(row);
        root.layout(0, 0, 1080, 1920);
        AppFlow.settle();
        ((CheckBox) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.favorite_checkBox)).setChecked(true);
    }

    /** The names the drawer's favourites list shows. */
    static List<String> drawer(MainActivityNew main) {
        // Names are read in display order from each item's fav_name view, and an empty drawer
        // gives an empty list.
        List<String> names = new ArrayList<>();
        for (View item : Views.items(main.findViewById(R.id.recycler_side_favorites))) {
            names.add(Views.text(item, R.id.fav_name));
        }
        return names;
    }
}
