/*
 * Shows level-three nodes from the database as checkable rows so the user can mark favorites.
 * onCreate sets the layout, applies the device locale, builds the toolbar, fills the list through
 * FavoriteDataAdapter using the realm inherited from BaseActivity, and finally mirrors the layout
 * for Arabic. The layout must be set first because the toolbar and views are found with
 * findViewById.
 */
package com.jaldeto.oess.Main.Favorite;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.jaldeto.oess.Main.DataBaseModels.NodeRealm;
import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.Main.Utilities.DatabaseHelper;
import com.jaldeto.oess.Main.Utilities.DividerDecoration;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;

import java.util.List;
import java.util.Locale;

public class FavoriteActivity extends BaseActivity{

    RecyclerView recyclerView;
    RelativeLayout favRelativeLayout;
    Context context;
    GlobalVar mGlobalVar;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGlobalVar = new GlobalVar(this);
        setContentView(R.layout.favorite_layout);
        // The locale is updated before the toolbar title is read, so getString below resolves
        // against the updated configuration.
        SetLanguage();
        context = FavoriteActivity.this;
        DefineToolbar(getString(R.string.favorite));
        // DefineViews must run before the direction code because it assigns favRelativeLayout.
        // setLayoutDirection needs API 17, hence the check for versions above JELLY_BEAN.
        DefineViews(); if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            // Any value other than "ar" or "en" leaves the direction as the layout defines it.
            if (mGlobalVar.getlangValue("").equals("ar")) {
                favRelativeLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else if (mGlobalVar.getlangValue("").equals("en")) {
                favRelativeLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
    }





    String language;
    String DefaultLang;

    /**
     * Reads the device language and stores in language what GlobalVar returns for it. It then
     * applies the device language, not language, to the app resources.
     */
    private void SetLanguage() {
        DefaultLang=Locale.getDefault().getLanguage();
        mGlobalVar = new GlobalVar(FavoriteActivity.this);
        language = mGlobalVar.getlangValue(DefaultLang);
        setLocale(Locale.getDefault().getLanguage());
    }

    private void DefineViews() {
        favRelativeLayout=(RelativeLayout)findViewById(R.id.favrelativelayout);

        // get level three nodes from database
        List<NodeRealm> mlistofnodes = DatabaseHelper.getAllLevelThreeNodes(realm);
        // With no nodes the method stops here. The RecyclerView is then never looked up and gets
        // no layout manager or adapter, so recyclerView stays null.
        if(mlistofnodes == null || mlistofnodes.size() == 0 )
            return;


        recyclerView = (RecyclerView) findViewById(R.id.favorite_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerDecoration(context));
        recyclerView.setHasFixedSize(true);

        FavoriteDataAdapter favoriteDataAdapter = new FavoriteDataAdapter(context, mlistofnodes, realm);
        recyclerView.setAdapter(favoriteDataAdapter);




    }

    /**
     * Installs the layout's toolbar as the action bar with the given title and an up arrow;
     * tapping the arrow finishes this activity.
     */
    public void DefineToolbar(String Title){
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(Title);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });



    }

    /**
     * Puts a locale for the given code, for example "ar", into the current configuration and
     * pushes it back, so later lookups through getResources use that language.
     */
    public void setLocale(String lang) {

        Resources res = getResources();
// Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }



}
