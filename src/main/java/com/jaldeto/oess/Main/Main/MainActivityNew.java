/*
 * Runs the home screen: a toolbar, a drawer with the user's favorites, a news ticker, an image
 * slider, a search box that suggests screens, and a floating menu whose buttons fill a tab pager
 * with pages for the chosen node's children. Node and favorite data come from the realm database
 * through DatabaseHelper, and server replies arrive as MainActivityEvent posts that GetRespone
 * sorts by request code (3 for news, 7 for favorites). onCreate is order-sensitive: EventBus
 * registers before the news and favorites requests go out, the toolbar exists before the drawer
 * toggle is bound to it, and the drawer setup creates the favorites RecyclerView before the
 * language check sets its layout direction. The side favorites adapter is built over mFavList,
 * which later refreshes clear and refill in place so notifyDataSetChanged shows the new rows.
 */
package com.jaldeto.oess.Main.Main;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v4.widget.ViewDragHelper;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;
import com.jaldeto.oess.Main.DataBaseModels.FavoriteNodes;
import com.jaldeto.oess.Main.DataBaseModels.NodeRealm;
import com.jaldeto.oess.Main.EventBusEvents.MainActivityEvent;
import com.jaldeto.oess.Main.Favorite.FavoriteActivity;
import com.jaldeto.oess.Main.Favorite.FavoriteDetailsJson;
import com.jaldeto.oess.Main.Favorite.FavoriteJson;
import com.jaldeto.oess.Main.Main.DashBoard.DashBoardFragment;
import com.jaldeto.oess.Main.ServerConnection.FavoriteListObject;
import com.jaldeto.oess.Main.ServerConnection.NewsObject;
import com.jaldeto.oess.Main.ServerConnection.ResponseObject;
import com.jaldeto.oess.Main.ServerConnection.ServerRequestManager;
import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.Main.Utilities.ConnectionDetector;
import com.jaldeto.oess.Main.Utilities.DatabaseHelper;
import com.jaldeto.oess.R;
import com.jaldeto.oess.employeeservice.SplashActivity;
import com.jaldeto.oess.gen.GlobalVar;

import io.realm.RealmList;
import io.realm.RealmResults;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivityNew extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener ,SearchView.OnQueryTextListener
{

    GlobalVar globalVar;
    Tree tree;
    // this is for the viewpager
    ViewPager viewPager;

    NodeRealm ClickedParent;
    String DefaultLang;
    String language;

    PiecePlaceEnum[] CirclelistofpieceplaceEnum =
            {PiecePlaceEnum.DOT_1, PiecePlaceEnum.DOT_2_2, PiecePlaceEnum.DOT_3_3, PiecePlaceEnum.DOT_4_2, PiecePlaceEnum.DOT_5_3, PiecePlaceEnum.DOT_6_5, PiecePlaceEnum.DOT_7_3, PiecePlaceEnum.DOT_8_1, PiecePlaceEnum.DOT_9_1};
    ButtonPlaceEnum[] CirclelistofbuttonplaceEnum =  {ButtonPlaceEnum.SC_1 , ButtonPlaceEnum.SC_2_2, ButtonPlaceEnum.SC_3_3, ButtonPlaceEnum.SC_4_2, ButtonPlaceEnum.SC_5_3, ButtonPlaceEnum.SC_6_5, ButtonPlaceEnum.SC_7_3, ButtonPlaceEnum.SC_8_1,ButtonPlaceEnum.SC_9_1};

    /**
     * Not read or written by any method in this class.
     */
    Stack mStackOfListOfCurrentNodes = new Stack<>();
    RealmList<NodeRealm> ListOfCurrentNodes = new RealmList<>();
    Boolean IsBackClicked = false;

    List<FavoriteNodes> mFavList;

    RecyclerView mRecyclerSideFavorites;
    FloatingActionMenu floatingActionMenu;
    // Boom Menu Button
    private BoomMenuButton bmb;

    private SliderLayout mDemoSlider;
    TabLayout tabLayout;

    /**
     * Replaced by a two-entry array each time the language item is chosen.
     */
    CharSequence[] LanguagesList = new CharSequence[3];

    // menu instance to manage it
    Menu MENU;

    DrawerLayout drawer;

    /**
     * Wraps mFavList itself, so UpdateFavoriteList can change that list in place and only needs to
     * notify this adapter.
     */
    SideFavDataAdapter sideFavDataAdapter;

    /**
     * Set only in onActivityResult; DefineSideMenuItems and UpdateFavoriteList query into locals
     * of the same name instead.
     */
    RealmResults<FavoriteNodes> sideMenuFavList;

    // image for Slider
    ImageView sliderImage;
    /**
     * News Text
     */
    TextView NewsText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Calls from here up to the news request must keep this order: the drawer toggle needs the
        // toolbar, and DefineDrawerAndNavigationView also creates mRecyclerSideFavorites, which
        // the language check below uses.
        super.onCreate(savedInstanceState);
        globalVar=new GlobalVar(this);
        setContentView(R.layout.activity_main_new);
        // Registered before the server requests below, so a reply posted quickly still reaches
        // GetRespone.
        EventBus.getDefault().register(this);
        DefineToolbar(globalVar.getUserName(""));
        DefineDrawerAndNavigationView();
        DefineViews();
        setupViewPager(null);
        DefineSlider();
        GetNewsFromServer();
        GetFavorites();
        DefineFloatingActionButton();
        // setLayoutDirection exists only from API 17. Stored language "ar" gives right-to-left
        // favorites and "en" or "fr" left-to-right; any other value keeps the layout default.
        if (Build.VERSION.SDK_INT > 16) {
            if (globalVar.getlangValue("2").equalsIgnoreCase("ar")) {
                mRecyclerSideFavorites.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }else if(globalVar.getlangValue("2").equalsIgnoreCase("en")){
                mRecyclerSideFavorites.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

            }else if(globalVar.getlangValue("2").equalsIgnoreCase("fr")){
                mRecyclerSideFavorites.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

            }
        }

    }
    Toolbar toolbar;
    TextView ChoosenMenu,SideUserName;

    View SideMenuLine;
    ImageView OpenSlider;

    /**
     * Sets up the support action bar with the given title and an up arrow. Its navigation click
     * listener finishes the activity, but it is bound before the drawer toggle, which is built on
     * the same toolbar.
     */
    public void DefineToolbar(String Title) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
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

    private void DefineViews()
    {
        NewsText = (TextView) findViewById(R.id.newstext);
        // A TextView only scrolls a marquee while selected, so this starts the ticker before any
        // news text arrives.
        NewsText.setSelected(true);
        SideMenuLine=findViewById(R.id.side_menu_line);
        SideUserName=(TextView)findViewById(R.id.side_user_name);

    }

    /**
     * this is to handle the viewpager
     * @param childNodes
     */
    private void setupViewPager(RealmResults<NodeRealm> childNodes)
    {
        // Any adapter from an earlier call is emptied and detached before a new one is built, so
        // the old pager's fragments are released and the pager asks the emptied adapter for no
        // page before the new adapter replaces it on the same ViewPager.
        if(viewPager!=null&&viewPager.getAdapter()!=null)
        {
            ((ViewPagerAdapter)viewPager.getAdapter()).RemoveFragments();
            viewPager.setAdapter(null);
        }
        // Looked up on every call; the ViewPager is reused and only its adapter is replaced.
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setOffscreenPageLimit(1);
        // Tab order is the dashboard at position 0, then one page per child node in result order
        // from position 1.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        // first one is the dashboard fragment
        DashBoardFragment dashBoardFragment=new DashBoardFragment();

        adapter.addFragment(dashBoardFragment, getString(R.string.dashboard_));
        // Null or empty input leaves only the dashboard page with an offscreen limit of 1. That is
        // how onCreate calls it.
        if(childNodes!=null&&childNodes.size()>0)
        {
           // The limit keeps that many pages alive on each side of the current one. With 3
           // children there are 4 pages, and a limit of 3 keeps all of them alive from any tab.
           viewPager.setOffscreenPageLimit(childNodes.size());
            for (NodeRealm node : childNodes)
            {
                // Each page gets only its node id under the key "nodeID". Its tab title is the
                // node's data text.
                PagerFragment pagerFragment=new PagerFragment();
                Bundle bundle=new Bundle();
                bundle.putInt("nodeID",node.getNodeId());
                pagerFragment.setArguments(bundle);

                adapter.addFragment(pagerFragment, node.getData());

            }
        }

        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        DefineTabs();
    }

    /**
     * Rebinds the TabLayout to the current viewPager so the tabs match the new adapter's page
     * titles.
     */
    private void DefineTabs() {



        // Old tabs are cleared before rebinding so the tabs of an earlier adapter are not kept.
        if(tabLayout!=null) {
            tabLayout.removeAllTabs();
        }
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Below API 21 the binding is posted to run after the pending layout pass, and those
        // devices also get left-to-right tabs.
        if (android.os.Build.VERSION.SDK_INT < 21) {
            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    tabLayout.setupWithViewPager(viewPager);
                    tabLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                }
            });
        } else {
            tabLayout.setupWithViewPager(viewPager);
        }



    }

    /**
     * Builds the header slider with a fixed drawable, a 4500 ms auto-cycle, accordion transitions
     * and a bottom-center indicator.
     */
    private void DefineSlider() {

        mDemoSlider= (SliderLayout) findViewById(R.id.slider);
        HashMap<String, String> file_maps = new HashMap<>();
        // The map holds a single entry and neither key nor value is read, so the loop adds exactly
        // one slide.
        file_maps.put("map", "");

        for (String name : file_maps.keySet()) {
            DefaultSliderView defaultSliderView = new DefaultSliderView(this);
            defaultSliderView
                    .image(R.drawable.slider)
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                    .setOnSliderClickListener(this);



            mDemoSlider.addSlider(defaultSliderView);
        }
        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mDemoSlider.setCustomAnimation(new DescriptionAnimation());
        // 4500 ms between automatic slide changes.
        mDemoSlider.setDuration(4500);
        mDemoSlider.addOnPageChangeListener(this);



    }

    /**
     * Called from DefineDrawerAndNavigationView. It fills the drawer's favorites list from every
     * FavoriteNodes row stored locally.
     */
    private  void DefineSideMenuItems() {
        sliderImage = (ImageView) findViewById(R.id.sliderimage);
        // Only Arabic swaps in its own drawable; other languages keep the image set in the layout.
        if(Locale.getDefault().getLanguage().equals("ar")){
            sliderImage.setImageDrawable(getResources().getDrawable(R.drawable.slider_image_ar));
        }
        mRecyclerSideFavorites = (RecyclerView) findViewById(R.id.recycler_side_favorites);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerSideFavorites.setLayoutManager(layoutManager);
        mRecyclerSideFavorites.setHasFixedSize(true);

        // A fresh list is created here. Later refreshes reuse this same instance so the adapter
        // keeps seeing its contents.
        mFavList = new ArrayList<>();

        // Rows are copied one by one into a plain list. An empty table gives an empty drawer list
        // instead of an error.
        RealmResults<FavoriteNodes> sideMenuFavList=realm.where(FavoriteNodes.class).findAll();
        if(sideMenuFavList!=null&&sideMenuFavList.size()>0)
        {
            for(int i=0;i<sideMenuFavList.size();i++) {
            mFavList.add(sideMenuFavList.get(i));
            }
        }

        sideFavDataAdapter = new SideFavDataAdapter(this, mFavList);
        mRecyclerSideFavorites.setAdapter(sideFavDataAdapter);

    }

    /**
     * Reaches into DrawerLayout's private left dragger by reflection and scales its edge size.
     * With an edge of 20 px, the drawer starts opening from a 60 px strip.
     */
    private void SetDrawerTouchSize() {
        try {
            // Private support-library field names. If either lookup or access throws, the catch
            // below swallows it and the edge keeps its default size.
            Field mDragger =drawer.getClass().getDeclaredField("mLeftDragger");//mRightDragger for right obviously
            mDragger.setAccessible(true);
            ViewDragHelper draggerObj=(ViewDragHelper) mDragger.get(drawer);

            Field mEdgeSize = draggerObj.getClass().getDeclaredField("mEdgeSize");
            mEdgeSize.setAccessible(true);
            int edge = mEdgeSize.getInt(draggerObj);

            // widen the edge that opens the drawer to three times its size
            mEdgeSize.setInt(draggerObj, edge * 3);
        } catch (Exception e) {
            
        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Refreshes the drawer favorites when returning here, for example after FavoriteActivity
        // has changed the stored rows.
        if(realm!=null) {
            UpdateFavoriteList();
        }
    }

    /**
     * Rebuilds mFavList from the FavoriteNodes table and tells the drawer adapter to redraw.
     */
    private void UpdateFavoriteList() {
        RealmResults<FavoriteNodes> sideMenuFavList = realm.where(FavoriteNodes.class).findAll();

        // If rows exist, the list is refilled only when the adapter exists. If the table is empty,
        // the list is cleared and the adapter notified.
        if(sideMenuFavList!=null&&sideMenuFavList.size()>0) {
            if(sideFavDataAdapter!=null) {
             mFavList.clear();
                for (int i = 0; i < sideMenuFavList.size(); i++) {
                    mFavList.add(sideMenuFavList.get(i));
              }
                sideFavDataAdapter.notifyDataSetChanged();
            }
        }else {
          mFavList.clear();
          sideFavDataAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Handles three toolbar items: language change, favorites screen, and search (consumed with no
     * action). Anything else goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        switch (id)
        {
            case R.id.app_bar_lang:
                // The language flag is 1 for Arabic, 2 for English and 3 for French (set in the
                // click handler below). The dialog offers the two languages other than the current
                // one: flag 2 lists Arabic and French.
                LanguagesList= new CharSequence[2];
                Log.d("LangFlag",globalVar.getLangFlag("1")+" ");

                // getLangFlag must give a numeric string here, because Integer.parseInt throws
                // NumberFormatException on anything else.
                if(Integer.parseInt(globalVar.getLangFlag("2")) == 2){
                    LanguagesList[0]=getResources().getString(R.string.sp_lang_ar1);
                    LanguagesList[1]=getResources().getString(R.string.sp_lang_fr);
                }else if(Integer.parseInt(globalVar.getLangFlag("2"))==1){
                    LanguagesList[0]=getResources().getString(R.string.sp_lang_en1);
                    LanguagesList[1]=getResources().getString(R.string.sp_lang_fr);
                }
                else if(Integer.parseInt(globalVar.getLangFlag("2")) == 3) {
                    LanguagesList[0]=getResources().getString(R.string.sp_lang_ar1);
                    LanguagesList[1]=getResources().getString(R.string.sp_lang_en1);
                }
                int ID_CurrentLang=Integer.parseInt(globalVar.getLangFlag("2"));

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.C_change_language));
                // Each item is matched by its display text against the string resources to decide
                // which flag and code to store.
                builder.setItems(LanguagesList, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (LanguagesList[which].toString().equals(getResources().getString(R.string.sp_lang_ar1)))
                        {
                            globalVar.setLangFlag("1");
                            globalVar.setLangValue("ar");
                        } else if (LanguagesList[which].toString().equals(getResources().getString(R.string.sp_lang_en1)))
                        {
                            globalVar.setLangFlag("2");
                            globalVar.setLangValue("en");
                        } else if (LanguagesList[which].toString().equals(getResources().getString(R.string.sp_lang_fr)))
                        {
                            globalVar.setLangFlag("3");
                            globalVar.setLangValue("fr");
                        }


                        // After 200 ms the app relaunches through SplashActivity with a cleared
                        // task and then ends the process, so every screen is rebuilt in the new
                        // language.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run()
                            {
                                Intent i = new Intent(MainActivityNew.this, SplashActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                                finish();
                                Runtime.getRuntime().exit(0);
                            }
                        }, 200);
                    }
                });
                builder.show();

                break;
            case R.id.app_bar_fav:

                Intent intent=new Intent(MainActivityNew.this,FavoriteActivity.class);
                // Request code 200 is matched in onActivityResult, which sends the edited
                // favorites to the server.
                startActivityForResult(intent,200);


                break;

            case R.id.app_bar_search:

                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Wires the drawer, its toggle, the edge handle image and the navigation menu, then fills the
     * side favorites.
     */
    private void DefineDrawerAndNavigationView() {

        OpenSlider= (ImageView) findViewById(R.id.open_slider);
        // The handle image swaps to its Arabic drawable when the device locale is Arabic, unlike
        // the stored language checked in onCreate.
        if(Locale.getDefault().getLanguage().equalsIgnoreCase("ar")) {
            OpenSlider.setImageDrawable(getResources().getDrawable(R.drawable.slider_image_ar));
        }

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Constructing the toggle with the toolbar makes it handle the toolbar's navigation
        // clicks, so the icon now toggles the drawer.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // The handle image hides once the drawer is more than 20% open and comes back at
                // 20% or less, for example at slide offset 0.15 while closing.
                if (slideOffset > 0.2)
                {
                    if (OpenSlider.getVisibility() != View.GONE )
                        OpenSlider.setVisibility(View.GONE);
                }
                else
                {
                    if (OpenSlider.getVisibility() != View.VISIBLE)
                        OpenSlider.setVisibility(View.VISIBLE);
                }

            }
        };
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        final NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Runs after the drawer is found, since it reads the dragger from that drawer instance.
        SetDrawerTouchSize();

        OpenSlider.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                drawer.openDrawer(navigationView);

            }
        });

        // Creates mRecyclerSideFavorites and its adapter. onCreate uses that view next, and
        // UpdateFavoriteList uses that adapter.
        DefineSideMenuItems();
    }


    /**
     * Set by the first back press and reset 2000 ms later by a delayed runnable.
     */
    boolean doubleBackToExitPressedOnce=false;
    @Override
    public void onBackPressed()
    {

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer takes the back press first and only closes.
        if (drawer.isDrawerOpen(GravityCompat.START))
        {
            drawer.closeDrawer(GravityCompat.START);
        }


       else {
            // A second press within 2000 ms of the first falls through to the default back
            // behaviour. Otherwise the press only shows a toast and arms the flag.
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }

            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this,  getString(R.string.press_back_again_to_exit), Toast.LENGTH_SHORT).show();

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce=false;
                }
            }, 2000);
        }


    }

    /**
     * Inflates the toolbar menu and turns the search item into a SearchView whose suggestions come
     * from populateAdapter and open a screen when tapped.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MENU=menu;


        getMenuInflater().inflate(R.menu.main, menu);

        MenuItem searchItem = menu.findItem(R.id.app_bar_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);


        int searchEditTextId = R.id.search_src_text;
        // R.id.search_src_text is the support SearchView's inner query field, an
        // AutoCompleteTextView, which owns the suggestion dropdown.
        final AutoCompleteTextView searchEditText = (AutoCompleteTextView) searchView.findViewById(searchEditTextId);

// Size the suggestions dropdown to the screen width whenever its anchor view is laid out:
        final View dropDownAnchor = searchView.findViewById(searchEditText.getDropDownAnchor());
        if (dropDownAnchor != null) {
            dropDownAnchor.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
// This is the location in absolute screen pixels of the drop down anchor (could be the search view itself):
                    int[] point = new int[2];
                    dropDownAnchor.getLocationOnScreen(point);

// Add the horizontal offset of the autocomplete dropdown
                    int dropDownPadding = point[0] + searchEditText.getDropDownHorizontalOffset();

// Get the current screen dimensions in screen pixels:
                    Rect screenSize = new Rect();
                    getWindowManager().getDefaultDisplay().getRectSize(screenSize);
                    // Worked example: a 1080 px screen with the anchor at x = 40 and no offset
                    // gives a dropdown 1080 - 2 * 40 = 1000 px wide.
                    int screenWidth = screenSize.width();


// Use the screen width, minus padding on both sides, for the drop down view:
                    searchEditText.setDropDownWidth(screenWidth - (dropDownPadding * 2));
                }
            });
        }

        // The cursor's "ScreenName" column is shown in the single text view of the standard
        // one-line list item.
        String[] from = new String[] {"ScreenName"};
        int[] to = new int[] {android.R.id.text1};

        // Starts with no cursor; populateAdapter swaps one in on each query change.
        mAdapter = new SimpleCursorAdapter(this,
                android.R.layout.simple_list_item_1,
                null,
                from,to,
                SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER
        );
        searchView.setSuggestionsAdapter(mAdapter);




        // search listener
        searchView.setOnQueryTextListener(this);

        // Suggestion clicked
        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionClick(int position) {


                // Suggestion positions line up with mSuggestedList, because populateAdapter
                // appends to both in the same branch.
                String ScreenName= mSuggestedList.get(position).getOpenScreenName();
                try {
                    // The screen name is appended directly after the package prefix, so it must
                    // carry its own separator. An unknown class only prints a stack trace and
                    // nothing opens.
                    Class OurClass = Class.forName("com.jaldeto.oess"+ScreenName);
                    Intent intent=new Intent(MainActivityNew.this,OurClass);
                    startActivity(intent);
                } catch (ClassNotFoundException e)
                {
                    // Handle failure
                    e.printStackTrace();
                }


                return true;
            }

            @Override
            public boolean onSuggestionSelect(int position) {

                return true;
            }
        });

        // this to handle when to close the searchview when clicking the search icon
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            // Returning true from both callbacks lets the search item expand and collapse
            // normally.
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                 return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item)
            {
                return true;
            }
        });


        return true;
    }

    SimpleCursorAdapter mAdapter;
    List<NodeRealm> mSuggestedList;

    /**
     * Rebuilds the suggestions from every level-three node whose data text contains the query,
     * compared case-insensitively.
     */
    private void populateAdapter(String query) {
        final MatrixCursor c = new MatrixCursor(new String[]{BaseColumns._ID, "ScreenName"});


        // The whole node list is read again on every keystroke, since onQueryTextChange calls this
        // each time.
        List<NodeRealm> mlistofnodes=DatabaseHelper.getAllLevelThreeNodes(realm);
        mSuggestedList = new ArrayList<>();
        for (int i=0; i< mlistofnodes.size();i++)
        {
            NodeRealm nodeRealm = mlistofnodes.get(i);
            // An empty query is contained in every string, so clearing the search box suggests
            // every level-three node.
            if (nodeRealm.getData().toLowerCase().contains(query.toLowerCase()))
            {
                String ParentName;
                // Nodes with screen type 4 are labeled with the reports string. Others use their
                // parent's data text, which relies on getNode returning at least one row for the
                // parent id.
                if(nodeRealm.getSCR_TYP() == 4)
                {
                    ParentName=getString(R.string.reports);
                }else {
                    ParentName=DatabaseHelper.getNode(realm, nodeRealm.getParentId()).get(0).getData();
                }
                // The row id is the node's index in the full level-three list, not in the
                // suggestions. A node "Payslip" under parent "HR" is shown as "Payslip-HR".
                c.addRow(new Object[] {i, nodeRealm.getData()+"-"+ParentName});
                mSuggestedList.add(nodeRealm);
            }
        }


        // changeCursor replaces the adapter's old cursor and closes it.
        mAdapter.changeCursor(c);
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public boolean onQueryTextSubmit(String query) {

        return true;
    }

    /**
     * Each change of the query text rebuilds the suggestions. Submitting the query does nothing
     * beyond consuming the event.
     */
    @Override
    public boolean onQueryTextChange(String newText) {

        populateAdapter(newText);
        return true;
    }

    /**
     * Any drawer menu item only closes the drawer; the item id is read but not used.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Adds one floating button per main node, each labeled with the node's text and tagged with
     * its node id. Tapping one fills the pager from that node.
     */
    private void DefineFloatingActionButton()
    {
        floatingActionMenu = (FloatingActionMenu) findViewById(R.id.mFloatingActionMenu);

        // A touch outside the open menu closes it.
        floatingActionMenu.setClosedOnTouchOutside(true);


        // No main nodes means the menu gets no buttons.
        RealmResults<NodeRealm>  mlistofMainnodes =DatabaseHelper.getMainNodes(realm);


        if(mlistofMainnodes!=null&&mlistofMainnodes.size()!=0)
        {
            for (int i = 0; i < mlistofMainnodes.size(); i++)
            {
                final FloatingActionButton floatingActionButton = new FloatingActionButton(this);

                String MenuName=mlistofMainnodes.get(i).getData();
                int NodeId=mlistofMainnodes.get(i).getNodeId();

                int ImageResourceID=getNodeImageResource(NodeId);
                // setting the image resource id and the name
                floatingActionButton.setImageResource(ImageResourceID);
                floatingActionButton.setLabelText(MenuName);

                // The tag holds the node id that the click handler reads back.
                floatingActionButton.setTag(mlistofMainnodes.get(i).getNodeId());
                floatingActionButton.setColorNormalResId(R.color.colorPrimary);
                floatingActionButton.setColorPressedResId(R.color.colorPrimaryDark);
                floatingActionButton.setColorRippleResId(R.color.colorPrimaryDark);
                floatingActionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {

                        floatingActionMenu.close(true);
                        int NodeId=(int)floatingActionButton.getTag();
                        // A node without children ignores the tap and the pager keeps its current
                        // pages.
                        RealmResults<NodeRealm> childNodes =DatabaseHelper.getChildsNodes(realm,NodeId);
                        if(childNodes!=null&&childNodes.size()>0) {

                            // Only the first child is tested. If it has no children of its own,
                            // the pager shows a single page for the tapped node itself; otherwise
                            // it shows one page per child.
                            if(IsChildLastLevel(childNodes.first())) {
                                // open the viewpager will ID node

                                setupViewPager(DatabaseHelper.getNode(realm,NodeId));

                            }else {
                                setupViewPager(childNodes);
                            }


                        }

                    }
                });

                floatingActionMenu.addMenuButton(floatingActionButton);
            }
        }

    }

    // check if the node doesnt have child
    private boolean IsChildLastLevel(NodeRealm nodeRealm) {


        // True when getChildsNodes returns null or an empty result for the node, i.e. it has no
        // children.
        if((DatabaseHelper.getChildsNodes(realm,nodeRealm.getNodeId())==null)||(DatabaseHelper.getChildsNodes(realm,nodeRealm.getNodeId()).size() == 0))
        {
            return true;
        }else
        {
            return false;
        }
    }

    /**
     * Slider clicks and the slider's page-change callbacks are received here but have no action.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // this is to handle the news for the menu
    // handle the news here
    private void GetNewsFromServer()
    {

        // The request is only made while a connection is reported. Its reply comes back as a
        // MainActivityEvent with request code 3.
        if (ConnectionDetector.isConnectingToInternet(this))
        {
            ServerRequestManager serverRequestManager=new ServerRequestManager(3,this);
            serverRequestManager.getNews();
        }
    }

    private void GetFavorites() {

        if (ConnectionDetector.isConnectingToInternet(this)) {
            // Request code 7 identifies this reply in GetRespone.
            ServerRequestManager serverRequestManager = new ServerRequestManager(7, this);
            serverRequestManager.getFavorites();
        }
    }

    /**
     * Receives server replies on the EventBus and acts on codes 3 and 7 only; other codes, such as
     * the favorites sync started with 4, fall through with no action.
     */
    @Subscribe
    public void GetRespone(MainActivityEvent mEvent)
    {
        ResponseObject responseObject = mEvent.getResponseObject();

        FavoriteNodes node;
        NodeRealm nodeRealm;
        switch (mEvent.getRequestCode())
        {
            case 3:
                // it is the get news
                if (CheckResponse(responseObject)) {
                    // A null news list, or one giving no text, leaves the ticker as it was.
                    List<NewsObject> newsObjects = responseObject.getNewsList();
                    if (newsObjects != null)
                    {
                        String mNewsText = "";
                        for (NewsObject newsObject : newsObjects)
                        {
                            // Each description is preceded by eight spaces, so the single marquee
                            // line has gaps between items, including a gap at its start.
                            mNewsText = mNewsText + "        " + newsObject.getNewsDescription() ;
                        }
                        if (mNewsText.length() > 0)
                        {
                            NewsText.setText(mNewsText);
                            // Selecting again keeps the marquee running after the text changes.
                            NewsText.setSelected(true);
                        }
                    }
                }

                break;

            case 7: // it is the list of favorite


                if (CheckResponse(responseObject)) {

                    List<FavoriteListObject> favoriteListObjects = responseObject.getFavoriteListObjects();
                    // An empty or missing server list leaves the local favorites untouched, so a
                    // failed or empty reply does not wipe them.
                    if (favoriteListObjects != null && favoriteListObjects.size() > 0) {
                        // The deletion and re-insertion below run in one transaction, so the table
                        // is replaced as a whole.
                        realm.beginTransaction();
                        // this case i need to delete all and sync with the new ones
                        if (realm.where(FavoriteNodes.class).findAll() != null) {
                            realm.where(FavoriteNodes.class).findAll().deleteAllFromRealm();
                        }
                        for (int i = 0; i < favoriteListObjects.size(); i++) {
                            // create node object
                            // check the Node if already exist
                            int SCR_No = favoriteListObjects.get(i).getSCR_NO();


                            // Favorites whose screen number matches no stored node are skipped.
                            // The local list can therefore be shorter than the server's.
                            nodeRealm = realm.where(NodeRealm.class).equalTo("NodeId", SCR_No).findFirst();

                            if (nodeRealm != null) {

                                node = new FavoriteNodes();

                                node.setData(nodeRealm.getData());
                                node.setParentId(nodeRealm.getParentId());
                                node.setNodeId(nodeRealm.getNodeId());

                                node.setImageId(getNodeImageResource(nodeRealm.getNodeId()));
                                node.setNodeColor(nodeRealm.getNodeColor());

                                node.setOpenScreenName(nodeRealm.getOpenScreenName());
                                node.setSCR_TYP(nodeRealm.getSCR_TYP());

                                // Any screen type above zero marks the favorite as one that opens
                                // a screen.
                                if(nodeRealm.getSCR_TYP() >0)
                                {
                                    node.setOpenScreen(true);
                                }

                                realm.copyToRealmOrUpdate(node);
                            }

                        }
                        // UpdateFavoriteList must run after the commit so the drawer reads the new
                        // rows.
                        realm.commitTransaction();
                        // update the favorite slide menu
                        UpdateFavoriteList();
                    } // end of if to check the favorite list

                } // end of check the response
                break;
        }
    }

    /**
     * Request code 200 comes back from FavoriteActivity and runs regardless of resultCode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            case 200:
                // this is returning from the favorite screen

                sideMenuFavList=realm.where(FavoriteNodes.class).findAll();
                // Nothing is sent when there are no local favorites or no connection.
                if(sideMenuFavList!=null&&sideMenuFavList.size()>0&&ConnectionDetector.isConnectingToInternet(this)) {
                    FavoriteJson favoriteJson = new FavoriteJson();
                    List<FavoriteDetailsJson> favoriteDetailsJsons = new ArrayList<>();
                    for (int i = 0; i < sideMenuFavList.size(); i++) {

                        FavoriteDetailsJson favoriteDetailsJson = new FavoriteDetailsJson();
                        favoriteDetailsJson.setEMP_NO(globalVar.getEmpno(""));
                        favoriteDetailsJson.setSCR_NO(sideMenuFavList.get(i).getNodeId()+"");
                        // Order numbers are one-based and follow the query order: three favorites
                        // get "1", "2" and "3".
                        favoriteDetailsJson.setORDR_NO((i + 1) + "");

                        favoriteDetailsJsons.add(favoriteDetailsJson);
                    }
                    favoriteJson.setFovorites_Dtls(favoriteDetailsJsons);
                    // The upload uses request code 4, which GetRespone does not handle.
                    ServerRequestManager serverRequestManager = new ServerRequestManager(4, this);
                    serverRequestManager.SyncFavorites(favoriteJson);
                }
                break;


            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered here because onCreate registered; posts arriving after destruction are no
        // longer delivered to this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Pager adapter backed by two parallel lists, fragments and titles, where index i in one
     * matches index i in the other.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter
    {
        /**
         * getCount reads this list, so clearing it makes the pager report no pages.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position)
        {
            return mFragmentList.get(position);
        }

        /**
         * Clears the fragments and notifies the pager. setupViewPager calls it before detaching
         * the adapter. The title list is left as it is.
         */
        public void RemoveFragments()
        {
            mFragmentList.clear();
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Appends a page and its tab title at the same index. It has to be called before the
         * adapter is set on the pager.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return mFragmentTitleList.get(position);
        }
    }
}
