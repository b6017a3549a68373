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
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.google.gson.JsonElement;
import com.jaldeto.oess.AppFlow;
import com.jaldeto.oess.Main.DataBaseModels.FavoriteNodes;
import com.jaldeto.oess.Main.DataBaseModels.NodeRealm;
import com.jaldeto.oess.Main.Favorite.FavoriteActivity;
import com.jaldeto.oess.Main.Main.MainActivityNew;
import com.jaldeto.oess.Main.Utilities.DatabaseHelper;
import com.jaldeto.oess.R;
import com.jaldeto.oess.employeeservice.Login_Activity;
import com.jaldeto.oess.employeeservice.PasswordChangeActivity;
import com.jaldeto.oess.employeeservice.SplashActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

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
    public void treeRowOpensItsScreen() {
        MainActivityNew main = AppFlow.start();
        PasswordChangeActivity screen = AppFlow.open(main, ".employeeservice.PasswordChangeActivity");
        assertEquals("Ahmad Saleh", ((EditText) screen.findViewById(R.id.ed_name)).getText().toString());
    }

    @Test
    public void searchByNameSuggestsTheScreenAndOpensIt() {
        MainActivityNew main = AppFlow.start();
        SearchView search = (SearchView) MenuItemCompat.getActionView(
                ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.app_bar_search));
        search.setQuery("passw", false);
        Cursor suggestions = search.getSuggestionsAdapter().getCursor();
        assertEquals(1, suggestions.getCount());
        suggestions.moveToFirst();
        assertEquals("Change password-Settings", suggestions.getString(suggestions.getColumnIndex("ScreenName")));

        ((AutoCompleteTextView) search.findViewById(R.id.search_src_text)).getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals(PasswordChangeActivity.class, AppFlow.next(main).getClass());
    }

    @Test
    public void favouritesTickedShowInTheDrawerAndComeBackFromTheServer() {
        MainActivityNew main = AppFlow.start();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.app_bar_fav));
        Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
        FavoriteActivity favorites = AppFlow.next(main);
        tick(favorites, ".employeeservice.UsersNote_Activity");
        tick(favorites, ".employeeservice.Settings_Email_Activity");
        favorites.finish();
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
        AppFlow.settle();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertEquals(Arrays.asList("User notes", "E-mail"), drawer(main));

        List<Integer> stored = new ArrayList<>();
        for (JsonElement row : AppFlow.http("favorite/IAS20182/50100038", null).getAsJsonArray("Fovorites_Dtls")) {
            stored.add(row.getAsJsonObject().get("SCR_NO").getAsInt());
        }
        assertEquals(Arrays.asList(11, 903), stored);

        // A restart on a device that kept nothing: the favourites come from the server.
        Realm realm = DatabaseHelper.OpenConnection();
        realm.beginTransaction();
        realm.delete(FavoriteNodes.class);
        realm.commitTransaction();
        MainActivityNew restarted = AppFlow.start();
        AppFlow.waitUntil(() -> drawer(restarted).size() == 2);
        assertEquals(Arrays.asList("User notes", "E-mail"), drawer(restarted));
    }

    @Test
    public void languageMenuRestartsTheAppInArabic() {
        MainActivityNew main = AppFlow.start();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.app_bar_lang));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.sp_lang_ar1), dialog.getListView().getAdapter().getItem(0).toString());
        dialog.getListView().performItemClick(null, 0, 0);

        // The menu ends the process after starting the splash screen; here the exit is refused.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
                if (permission.getName().startsWith("exitVM")) {
                    throw new SecurityException("exit");
                }
            }
        });
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        } catch (SecurityException exit) {
            // the process would end here
        } finally {
            System.setSecurityManager(before);
        }
        SplashActivity splash = AppFlow.next(main);
        Login_Activity login = AppFlow.next(splash);
        login.findViewById(R.id.btn_login).performClick();
        MainActivityNew arabic = AppFlow.next(login);

        assertEquals("ar", arabic.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.getWindow().getDecorView().getLayoutDirection());
        assertEquals("بيانات الموظف", label(arabic.findViewById(R.id.mFloatingActionMenu), 5));
        assertTrue(((TextView) arabic.findViewById(R.id.newstext)).getText().toString().contains("مرحبا"));
    }

    /** The label of the group button for this tree node, or null. */
    static String label(View view, int node) {
        if (view instanceof FloatingActionButton && Integer.valueOf(node).equals(view.getTag())) {
            return ((FloatingActionButton) view).getLabelText();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String label = label(((ViewGroup) view).getChildAt(i), node);
            if (label != null) {
                return label;
            }
        }
        return null;
    }

    /** Ticks the favourite box of the leaf that opens this screen. */
    static void tick(FavoriteActivity favorites, String screen) {
        List<NodeRealm> leaves = DatabaseHelper.getAllLevelThreeNodes(DatabaseHelper.OpenConnection());
        int row = 0;
        while (!screen.equals(leaves.get(row).getOpenScreenName())) {
            row++;
        }
        View root = favorites.getWindow().getDecorView();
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
    @SuppressWarnings("unchecked")
    static List<String> drawer(MainActivityNew main) {
        RecyclerView list = main.findViewById(R.id.recycler_side_favorites);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.fav_name)).getText().toString());
        }
        return names;
    }
}
