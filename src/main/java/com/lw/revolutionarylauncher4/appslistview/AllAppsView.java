/*
 * Drives the launcher's all-apps screen inside a given root layout. It shows an alphabetical
 * section list with a touch-driven letter index, a search bar that filters AppState.appItems by
 * label, a recent-apps grid while searching, and a grid or list mode saved under
 * LIST_SELECTED_TYPE. initViews must run first: it loads prefs, finds the views and ends with
 * refreshAppList, which builds the sections and adapters. The letter index and root gestures share
 * scrollY and layoutManager to jump to a section. reloadIcons starts a background task that may
 * rewrite home tiles and recreate the activity.
 */
package com.lw.revolutionarylauncher4.appslistview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lw.revolutionarylauncher4.R;
import com.lw.revolutionarylauncher4.customkeyboard.CustomKeyboard;
import com.lw.revolutionarylauncher4.utils.AppsListener;
import com.lw.revolutionarylauncher4.utils.AppSettings;
import com.lw.revolutionarylauncher4.utils.AppState;
import com.lw.revolutionarylauncher4.utils.IconConfig;
import com.lw.revolutionarylauncher4.utils.IconPacks;
import com.lw.revolutionarylauncher4.utils.RecentApps;
import com.lw.revolutionarylauncher4.utils.ViewUtils;
import com.lw.revolutionarylauncher4.utils.WrapContentGridLayoutManager;
import com.lw.revolutionarylauncher4.model.AppItem;
import com.lw.revolutionarylauncher4.database.AppDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Implements AppsListener so the launcher can push badge, label, color, theme and query changes
 * into this screen. Each callback reads view fields that initViews sets up.
 */
public class AllAppsView implements AppsListener {

    private final RelativeLayout root;
    private final Context context;
    private final Activity activity;
    private Typeface typeface;
    private LinearLayout sideIndex;
    /**
     * Manager of appList. It is replaced whenever the mode or search state changes, and
     * scrollToSection, badge, color and theme updates read visible positions from it.
     */
    private WrapContentGridLayoutManager layoutManager;
    private LinearLayout recentAppsLayout;
    private TextView recentAppsLabel;
    private RecentAdapter recentAdapter;
    private RecyclerView recentList;
    private WrapContentGridLayoutManager recentLayoutManager;
    /**
     * Search results adapter, built anew each time search opens.
     */
    private SearchAdapter appsAdapter;
    private TextView searchLabel;
    private ImageView clearIcon;
    private ImageView searchIcon;
    private LinearLayout searchBack;
    private LinearLayout settingBg;
    private ImageView gridIcon;
    private ImageView listIcon;
    private RecyclerView appList;
    private ImageView settingIcon;
    private SharedPreferences prefs;
    private GestureDetector gestureDetector;
    /**
     * Finger position shared by the root gesture listener and the side index touch listener.
     * scrollToSection turns scrollY into a section position.
     */
    private float scrollX;
    private float scrollY;
    private EditText searchEdit;
    private TextWatcher searchWatcher;
    private AdView adView;
    private CustomKeyboard keyboard;
    /**
     * Distinct section keys in first-seen order. Its size is the number of letter cells that
     * scrollToSection divides the side index height by.
     */
    private Set<String> sectionKeys;
    /**
     * One map per section, holding the position of its first item, its key and the list of its
     * apps. It is handed to AppListAdapter.
     */
    private List<HashMap<String, Object>> sections;
    /**
     * Recent apps as last loaded by loadRecentApps. ReloadIconsTask also checks these against the
     * installed packages.
     */
    private List<AppInfo> apps = new ArrayList<>();
    /**
     * Reused result buffer for filterApps, cleared on every text change.
     */
    private ArrayList<AppInfo> filteredApps = new ArrayList<>();
    /**
     * Sizing and style for main list and search cells. refreshAppList fills it, and the same
     * instance is passed to each adapter built from it.
     */
    private IconConfig gridIconConfig = new IconConfig();
    private IconConfig recentIconConfig = new IconConfig();
    /**
     * Section adapter that closeSearch puts back on appList.
     */
    private AppListAdapter appListAdapter;
    private RelativeLayout loadingLayout;

    /**
     * Keeps references only and reads the theme typeface. No view is looked up until initViews
     * runs.
     */
    public AllAppsView(RelativeLayout root, Context context, Activity activity) {
        this.root = root;
        this.context = context;
        this.activity = activity;
        typeface = AppState.theme.getTypeface();
    }



    /**
     * Matches by substring of the label, case-insensitively, keeping the order of
     * AppState.appItems. For example, query ma keeps Maps and Gmail. A null or empty query leaves
     * the list empty. The adapter is reattached on each call so the list rebinds from the new
     * items.
     */
    private void filterApps(String query, ArrayList<AppInfo> filteredList, RecyclerView currentList, SearchAdapter adapter) {
        filteredList.clear();
        if(query != null && !query.isEmpty()) {
            for (int i = 0; i < AppState.appItems.size(); i++) {
                AppInfo appItem = AppState.appItems.get(i);
                if (appItem.label().toLowerCase().contains(query.toLowerCase())) {
                    filteredList.add(appItem);
                }
            }
        }

        adapter.setItems(filteredList);
        currentList.setAdapter(adapter);

    }

    /**
     * Anchored adaptive banner for the current orientation, with its width taken from the theme.
     */
    private AdSize buildAdSize() {
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, AppState.theme.getAdWidth());
    }

    @SuppressLint("ClickableViewAccessibility")
    private void buildSectionIndex(List<AppInfo> items) {
        // Rebuilt from scratch on every call, so sections and the letter column match the list
        // passed in.
        sectionKeys = new LinkedHashSet<>();
        sections = new LinkedList<>();

        // Digits share one section: any label starting with 0 to 9 is filed under #.
        Pattern p = Pattern.compile("[0-9]");
        List<HashMap<String, Object>> currentSections = new LinkedList<>();
        List<AppInfo> list = null;
        if (items != null && items.size() > 0) {
            int removeCount = 0;
            // Example: labels Apple, 2048, Bank, Browser give section A at 0, # at 1 and B at 2,
            // with B holding both B apps. An item whose key was already seen joins the most
            // recently opened section. So items must arrive grouped by first character for each
            // section to hold only its own key.
            for (int i = 0; i < items.size(); i++) {
                AppInfo item = items.get(i);
                String firstChar;
                if (item.label() != null && !item.label().isEmpty()) {
                    firstChar = item.label().substring(0, 1).toUpperCase();
                } else {
                    // A null or empty label is filed under a dot section instead of failing on
                    // substring.
                    firstChar = ".";
                }
                if (p.matcher(firstChar).matches()) {
                    firstChar = "#";
                }
                // add returns true only the first time a key appears, which opens a new section.
                // removeCount equals the section count, so inserting at removeCount appends.
                if (sectionKeys.add(firstChar)) {
                    list = new ArrayList<>();
                    HashMap<String, Object> section = new HashMap<>();
                    // Stores the position of the section's first item in items, not the section's
                    // own position.
                    section.put("ALPHABET_SECTION_INDEX", i);
                    section.put("SECTION_ALPHABET", firstChar);
                    section.put("SECTION_LIST", list);
                    currentSections.add(removeCount, section);
                    removeCount++;
                }
                if (list != null) {
                    list.add(item);
                }
            }
        }

        // One equally weighted TextView per section, so the letters split the index height evenly;
        // scrollToSection assumes those equal cells.
        sideIndex.removeAllViews();
        for (int i = 0; i < currentSections.size(); i++) {
            TextView tv = new TextView(context);
            tv.setText(String.valueOf(currentSections.get(i).get("SECTION_ALPHABET")));
            tv.setGravity(Gravity.CENTER);
            ViewUtils.styleText(tv, 11, AppState.theme.getTextColor(), AppState.theme.getShadowColor(), AppState.theme.getTypeface(), 0);
            tv.setClickable(false);
            tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
            sideIndex.addView(tv);
        }

        sections = currentSections;

        // Each rebuild replaces the previous listener. Touches are handled here for the whole
        // column, since the letter views are not clickable.
        sideIndex.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    // Stops the parent from taking the gesture as its own scroll while the finger
                    // slides along the index.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    break;

                case MotionEvent.ACTION_UP:
                    // Finished with the touch, so allow our parent to receive events again:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                }

                // The event still goes through the view's normal handling. The raw y within the
                // index then picks the section, so dragging top to bottom walks the sections in
                // order.
                v.onTouchEvent(event);
                scrollY = event.getY();
                scrollToSection();

                return true;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupGestures() {
        // onDown must return true, or the detector never receives the following moves and onScroll
        // is never called.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the change since the last event, so subtracting them
                // accumulates the finger's travel into scrollX and scrollY. The list jumps only
                // while both totals are non-negative.
                scrollX = scrollX - distanceX;
                scrollY = scrollY - distanceY;
                if (scrollX >= 0 && scrollY >= 0) {
                    scrollToSection();
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        });

        // Returns true only when the detector consumed the event, leaving other touches to the
        // root's normal handling.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector.onTouchEvent(event)) {
                    return true;
                }
                return false;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupSearchViews() {
        LinearLayout searchLay = root.findViewById(R.id.allAppsSearchLay);
        // Sizes derive from screen width. At 1080 px the bar is 135 px tall and the icons are 121
        // px (90 percent, truncated) with 36 px padding. The field background is 108 px tall and
        // 900 px minus four unit sizes wide.
        int searchViewSize = AppState.theme.getScreenWidth() / 8;
        searchLay.getLayoutParams().height = searchViewSize;

        searchBack = root.findViewById(R.id.searchViewBack);
        searchBack.getLayoutParams().width = (AppState.theme.getScreenWidth() * 5 / 6) -(AppState.theme.getUnitSize()*4);
        searchBack.getLayoutParams().height = AppState.theme.getScreenWidth() /10;
        // Prefixes the accent hex with a 4D alpha byte for a translucent variant of the accent.
        ViewUtils.setRoundedBackground(searchBack, "4D"+AppState.theme.getAccentColor(), AppState.theme.getAccentColor(), AppState.theme.getUnitSize()/5, 50);
        searchIcon = root.findViewById(R.id.searchIv);
        searchIcon.getLayoutParams().height = searchViewSize * 90 / 100;
        searchIcon.getLayoutParams().width = searchViewSize * 90 / 100;
        searchIcon.setColorFilter(Color.parseColor("#FFFFFF"));
        int padding = searchViewSize * 90 / 100 * 30 / 100;
        searchIcon.setPadding(padding, padding, padding, padding);

        // The text field is created in code inside the rounded background and stays hidden until
        // the background is tapped.
        searchEdit = new EditText(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 3.0f);
        searchEdit.setLayoutParams(params);
        searchEdit.setVisibility(View.GONE);
        searchEdit.setId(View.generateViewId());
        searchEdit.setTypeface(typeface);
        searchEdit.setY(searchViewSize*5/100);
        searchEdit.setBackgroundResource(android.R.color.transparent);
        searchEdit.setBackgroundColor(Color.TRANSPARENT);
        searchEdit.setTextSize(14);
        searchBack.addView(searchEdit);

        // With the custom keyboard, input comes from CustomKeyboard bound to this field; otherwise
        // the system soft input is used.
        if(ViewUtils.useCustomKeyboard()) {
            keyboard = new CustomKeyboard(activity, R.id.keyboardview, R.xml.qwerty_layout);
            keyboard.registerEditText(searchEdit);
        }


        clearIcon = new ImageView(context);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams( searchViewSize * 90 / 100,  searchViewSize * 90 / 100, 0.0f);
        clearIcon.setLayoutParams(params2);
        padding = searchViewSize * 90 / 100 * 30 / 100;
        clearIcon.setPadding(padding, padding, padding, padding);
        clearIcon.setImageResource(R.drawable.cancel);
        clearIcon.setVisibility(View.GONE);
        clearIcon.setColorFilter(Color.parseColor("#FFFFFF"));
        clearIcon.setBackgroundColor(Color.TRANSPARENT);
        searchBack.addView(clearIcon);


        settingBg = root.findViewById(R.id.settingBgLay);
        settingBg.getLayoutParams().width = AppState.theme.getScreenWidth() / 4;
        int iconSize = AppState.theme.getScreenWidth()/12;
        gridIcon = root.findViewById(R.id.grid_icon_iv);
        gridIcon.getLayoutParams().width = iconSize;
        listIcon = root.findViewById(R.id.list_icon_iv);
        listIcon.getLayoutParams().width = iconSize;
        settingIcon = root.findViewById(R.id.setting_icon_iv);
        settingIcon.getLayoutParams().width = iconSize;
        // The 66 prefix dims the accent. refreshAppList shows the active list mode in full accent
        // and the other dimmed the same way.
        settingIcon.setColorFilter(Color.parseColor("#66"+AppState.theme.getAccentColor()));

        settingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the settings dialog is shown, icons reload with isApp false. Tiles are
                // then rewritten only if the selected icon pack turns out to be missing.
                AppSettings appSettings = AppSettings.getInstance();
                appSettings.prepare();
                appSettings.show();
                reloadIcons(false);
            }
        });

        gridIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mode is saved before refreshAppList because that method reads this
                // preference to pick the adapter.
                prefs.edit().putString("LIST_SELECTED_TYPE", "GRID_TYPE").apply();
                refreshAppList();
            }
        });

        listIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefs.edit().putString("LIST_SELECTED_TYPE", "LIST_TYPE").apply();
                refreshAppList();
            }
        });

        searchLabel = root.findViewById(R.id.appsearchTV);
        searchLabel.setTypeface(typeface);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search action is consumed and does nothing more; results already update as
                // the text changes.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    return true;
                }
                return false;
            }
        });
        AllAppsSearchLayout.setSearchActivity(activity);

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSearch();
            }
        });
        // Opens search mode: it hides the index and settings, shows recent apps and prepares a
        // SearchAdapter for the current mode. That adapter reaches appList only through filterApps
        // on a text change.
        searchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sideIndex.setVisibility(View.GONE);
                settingBg.setVisibility(View.GONE);
                recentAppsLayout.setVisibility(View.VISIBLE);
                loadRecentApps();
                recentAdapter.setItems(apps);
                recentList.setAdapter(recentAdapter);

                searchEdit.setVisibility(View.VISIBLE);

                // Grid search uses four columns shifted right by six unit sizes; list search uses
                // one column shifted by eight. If the preference holds neither value, no new
                // adapter is built.
                if(prefs.getString("LIST_SELECTED_TYPE", "GRID_TYPE").equals("GRID_TYPE")) {
                    layoutManager = new WrapContentGridLayoutManager(context, 4);
                    layoutManager.setOrientation(RecyclerView.VERTICAL);
                    appList.setLayoutManager(layoutManager);
                    appList.setX(AppState.theme.getUnitSize() * 6);
                    appsAdapter = new SearchAdapter(context, activity, AppState.appItems, AppState.theme.getScreenWidth(), AppState.theme.getAccentColor(), prefs,AppState.theme.getTypeface(), "GRID_TYPE", gridIconConfig);
                } else if(prefs.getString("LIST_SELECTED_TYPE", "LIST_TYPE").equals("LIST_TYPE")) {
                    layoutManager = new WrapContentGridLayoutManager(context, 1);
                    layoutManager.setOrientation(RecyclerView.VERTICAL);
                    appList.setX(AppState.theme.getUnitSize() * 8);
                    appList.setLayoutManager(layoutManager);
                    appsAdapter = new SearchAdapter(context, activity, AppState.appItems, AppState.theme.getScreenWidth(), AppState.theme.getAccentColor(), prefs, AppState.theme.getTypeface(), "LIST_TYPE", gridIconConfig);
                }

                searchWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Both tests check for non-empty text. Any text hides the recents and
                        // shows the clear icon. Empty text shows the recents again, freshly
                        // reloaded.
                        if (s != null && (!s.toString().isEmpty() || !s.toString().equals(""))) {
                            clearIcon.setVisibility(View.VISIBLE);
                            recentAppsLayout.setVisibility(View.GONE);
                        } else {
                            clearIcon.setVisibility(View.GONE);
                            recentAppsLayout.setVisibility(View.VISIBLE);
                            loadRecentApps();
                            recentAdapter.setItems(apps);
                            recentList.setAdapter(recentAdapter);
                        }

                        // Filtering needs appList to already have an adapter, which refreshAppList
                        // provides, and a non-empty app list. After the first filter, appList
                        // holds the search adapter.
                        if (s != null && appList.getAdapter() != null && AppState.appItems != null && AppState.appItems.size() > 0)
                            filterApps(s.toString(), filteredApps, appList, appsAdapter);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };

                // A new watcher is added each time search opens. closeSearch removes only the one
                // stored in searchWatcher.
                searchEdit.addTextChangedListener(searchWatcher);
                searchLabel.setVisibility(View.GONE);
                // Clearing after the watcher is attached fires onTextChanged with empty text. That
                // shows the recents and sets appList to an empty search result.
                searchEdit.setText("");
                searchEdit.requestFocus();
                searchIcon.setImageResource(R.drawable.arrow_back);


                if(!ViewUtils.useCustomKeyboard()) {
                    InputMethodManager imgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // SHOW_FORCED asks the system to open the soft keyboard for the newly focused
                    // field.
                    if (imgr != null) imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
                // Set here and cleared again in closeSearch.
                AppState.searchActive = true;
            }
        });

        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing fires the watcher, which brings back the recent apps and empties the
                // results.
                searchEdit.setText("");
                searchEdit.requestFocus();
            }
        });
    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = buildAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Posts the recreate 5 ms later on the current thread's looper instead of calling it directly.
     * Since it is called from onPostExecute, that callback finishes first, including its
     * suppressLayout(false).
     */
    private void recreateActivity() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.recreate();
            }
        }, 5);
    }

    private void refreshAppList() {
        // Sections are rebuilt first because the new AppListAdapter is given them.
        buildSectionIndex(AppState.appItems);
        // Layout is suppressed while the manager and adapter are swapped, and enabled again at the
        // end.
        appList.suppressLayout(true);
        int paddingPx = appList.getMeasuredWidth() * 6 / 100;
        int[] textSizes = { 12 };
        // Four columns with five gaps of 6 percent of the measured width. At 1000 px the gaps are
        // 60 px, each icon is (1000 - 300) / 4 = 175 px wide and 280 px tall. Before appList is
        // measured the width is 0, which makes these zero.
        int iconSize = (appList.getMeasuredWidth() - (paddingPx * 5)) / 4;
        int iconHeight = iconSize * 160 / 100;

        gridIconConfig.setIconWidth(iconSize);
        gridIconConfig.setIconHeight(iconHeight);
        gridIconConfig.setIconDesign("ICON_DESIGN_NORMAL_STYLE");
        gridIconConfig.setUnitSize(AppState.theme.getUnitSize());
        gridIconConfig.setFrameWidthPercent(90);
        gridIconConfig.setFrameHeightPercent(90);
        gridIconConfig.setImageWidthPercent(70);
        gridIconConfig.setImageHeightPercent(70);
        gridIconConfig.setTextColor(AppState.theme.getTextColor());
        gridIconConfig.setShadowColor(AppState.theme.getShadowColor());
        gridIconConfig.setTypeface(AppState.theme.getTypeface());
        gridIconConfig.setIconBackground(AppState.theme.getIconBackground());
        gridIconConfig.setIconColor(AppState.theme.getIconColor());
        gridIconConfig.setIconShape(AppState.theme.getIconShape());
        gridIconConfig.setLabelVisible(true);
        gridIconConfig.setOffsetX(0);
        gridIconConfig.setOffsetY(0);
        gridIconConfig.setRotation(0);
        gridIconConfig.setTextSizes(textSizes);
        gridIconConfig.setShadowEnabled(true);
        gridIconConfig.setSelectable(false);
        gridIconConfig.setEditMode(false);

        // The recent grid gets the same size and style as the main grid.
        recentIconConfig.setIconWidth(iconSize);
        recentIconConfig.setIconHeight(iconHeight);
        recentIconConfig.setIconDesign("ICON_DESIGN_NORMAL_STYLE");
        recentIconConfig.setUnitSize(AppState.theme.getUnitSize());
        recentIconConfig.setFrameWidthPercent(90);
        recentIconConfig.setFrameHeightPercent(90);
        recentIconConfig.setImageWidthPercent(70);
        recentIconConfig.setImageHeightPercent(70);
        recentIconConfig.setTextColor(AppState.theme.getTextColor());
        recentIconConfig.setShadowColor(AppState.theme.getShadowColor());
        recentIconConfig.setTypeface(AppState.theme.getTypeface());
        recentIconConfig.setIconBackground(AppState.theme.getIconBackground());
        recentIconConfig.setIconColor(AppState.theme.getIconColor());
        recentIconConfig.setIconShape(AppState.theme.getIconShape());
        recentIconConfig.setLabelVisible(true);
        recentIconConfig.setOffsetX(0);
        recentIconConfig.setOffsetY(0);
        recentIconConfig.setRotation(0);
        recentIconConfig.setTextSizes(textSizes);
        recentIconConfig.setShadowEnabled(true);
        recentIconConfig.setSelectable(false);
        recentIconConfig.setEditMode(false);
        // The recent adapter was built before this call: unmeasured, its cells take the screen's share.
        SearchAdapter.sizeBeforeMeasure(recentIconConfig, AppState.theme.getScreenWidth(), "GRID_TYPE");

        if(prefs.getString("LIST_SELECTED_TYPE", "GRID_TYPE").equals("GRID_TYPE")) {
            // Both modes use a single-column manager here; only the mode string handed to
            // AppListAdapter differs.
            layoutManager = new WrapContentGridLayoutManager(context,1);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            appList.setLayoutManager(layoutManager);
            appListAdapter = new AppListAdapter(context,activity,sections,AppState.theme.getScreenWidth(),AppState.theme.getAccentColor(),prefs,AppState.theme.getTypeface(),"GRID_TYPE",gridIconConfig,AppState.theme.getShadowColor());
            appList.setAdapter(appListAdapter);
            gridIcon.setColorFilter(Color.parseColor("#"+AppState.theme.getAccentColor()));
            listIcon.setColorFilter(Color.parseColor("#66"+AppState.theme.getAccentColor()));
        } else if(prefs.getString("LIST_SELECTED_TYPE", "LIST_TYPE").equals("LIST_TYPE")) {
            layoutManager = new WrapContentGridLayoutManager(context,1);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            appList.setLayoutManager(layoutManager);
            // In list mode the cell is square, with its height reset to the width.
            gridIconConfig.setIconHeight(iconSize);
            appListAdapter = new AppListAdapter(context,activity,sections,AppState.theme.getScreenWidth(),AppState.theme.getAccentColor(),prefs,AppState.theme.getTypeface(),"LIST_TYPE",gridIconConfig,AppState.theme.getShadowColor());
            appList.setAdapter(appListAdapter);
            listIcon.setColorFilter(Color.parseColor("#"+AppState.theme.getAccentColor()));
            gridIcon.setColorFilter(Color.parseColor("#66"+AppState.theme.getAccentColor()));
        }

        appList.suppressLayout(false);
    }

    private void scrollToSection() {
        // Splits the index height evenly among the keys. For example, 520 px and 26 keys give 20
        // px cells, so y = 95 gives 4.75, truncated to 4, and that position scrolls to the top.
        // Positions outside the key count are ignored.
        double cellHeight = (double) sideIndex.getHeight() / sectionKeys.size();
        double py = scrollY / cellHeight;
        int position = (int) py;
        if (position >= 0 && position < sectionKeys.size()) {
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    private void loadRecentApps() {
        // Replaces apps with a fresh list from RecentApps; callers then hand it to recentAdapter.
        apps = RecentApps.load(context);
    }

    /**
     * Undoes search mode and puts the section adapter back.
     */
    public void closeSearch() {
        settingBg.setVisibility(View.VISIBLE);
        sideIndex.setVisibility(View.VISIBLE);
        recentAppsLayout.setVisibility(View.GONE);

        // The watcher is removed before the text is cleared, so clearing neither refilters nor
        // reloads the recents.
        if(searchWatcher != null)
            searchEdit.removeTextChangedListener(searchWatcher);
        if (searchEdit.length() > 0)
            searchEdit.getText().clear();
        if (searchEdit.length() > 0)
            TextKeyListener.clear(searchEdit.getText());

        searchEdit.clearFocus();
        searchEdit.setVisibility(View.GONE);
        searchLabel.setVisibility(View.VISIBLE);
        searchIcon.setImageResource(R.drawable.search);
        clearIcon.setVisibility(View.GONE);

        // Hides the system keyboard only when AppState reports it visible, because the call
        // toggles it.
        if(AppState.keyboardVisible) {
            InputMethodManager imgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imgr != null)
                imgr.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
        }

        // A fresh one-column manager and the saved appListAdapter restore the section list.
        // setX(0) undoes the shift applied when search opened.
        layoutManager = new WrapContentGridLayoutManager(context, 1);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        appList.setLayoutManager(layoutManager);
        appList.setAdapter(appListAdapter);
        appList.setX(0);
        AppState.searchActive = false;
    }

    public void initViews() {
        // Read first because the click handlers, refreshAppList and the ad setup all use prefs.
        prefs = ViewUtils.getPrefs(context);

        // Hidden overlay that ReloadIconsTask shows while it works.
        loadingLayout = ViewUtils.createLoadingLayout(context,
                AppState.theme.getScreenWidth(),
                AppState.theme.getUnitSize(),
                context.getResources().getString(R.string.please_wait),
                "#80000000",
                "#FFFFFF");
        root.addView(loadingLayout);
        loadingLayout.setVisibility(View.GONE);


        // Runs before sideIndex, appList and recentAppsLayout are found. Its handlers read those
        // fields only when tapped, after initViews has set them.
        setupSearchViews();

        sideIndex = root.findViewById(R.id.sideIndex);
        appList = root.findViewById(R.id.app_list_recycler_view);
        // With no item animator, adapter swaps and rebinds appear without change animations.
        appList.setItemAnimator(null);

        recentAppsLayout = root.findViewById(R.id.recentApps);
        recentAppsLayout.setY(AppState.theme.getUnitSize());
        recentAppsLayout.setVisibility(View.GONE);
        recentAppsLabel = root.findViewById(R.id.recentAppsTV);
        recentAppsLabel.setText(context.getResources().getString(R.string.recent_apps));
        recentAppsLabel.setTypeface(typeface);
        // The recent list is created in code with four columns and filled from RecentApps. It uses
        // recentIconConfig, which refreshAppList sizes later in this method.
        recentList = new RecyclerView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        recentList.setLayoutParams(params);
        recentList.setPadding(AppState.theme.getUnitSize() * 2, 0, AppState.theme.getUnitSize() * 2, 0);
        recentList.setBackgroundColor(Color.TRANSPARENT);
        recentAppsLayout.addView(recentList);

        recentLayoutManager = new WrapContentGridLayoutManager(context,4);
        recentLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recentList.setLayoutManager(recentLayoutManager);
        loadRecentApps();
        recentAdapter = new RecentAdapter(context,activity,apps,AppState.theme.getScreenWidth(),AppState.theme.getAccentColor(),prefs,AppState.theme.getTypeface(), AppState.theme.getAppStyle(), AppState.theme.getTextColor(), AppState.theme.getShadowColor(), recentIconConfig);
        recentList.setAdapter(recentAdapter);

        setupGestures();

        // Ads load only when SHOW_ADDS is set; SHOW_TEST_ADDS picks the test unit id.
        if(prefs.getBoolean("SHOW_ADDS", false)) {

            LinearLayout advLayout = root.findViewById(R.id.advLayout);
            adView = new AdView(context);
            if(prefs.getBoolean("SHOW_TEST_ADDS", false))
                adView.setAdUnitId(context.getResources().getString(R.string.all_apps_banner_ads_test));
            else
                adView.setAdUnitId(context.getResources().getString(R.string.all_apps_banner_ads));
            advLayout.addView(adView);
            loadAd();
        }

        appList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When the user starts dragging the list, the custom keyboard is hidden and the
                // system one is toggled closed if AppState reports it visible.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if(ViewUtils.useCustomKeyboard())
                        keyboard.hideCustomKeyboard();
                    if(AppState.keyboardVisible) {
                        InputMethodManager imgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imgr != null)
                            imgr.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                    }
                }
            }
        });

        // Called last because it needs sideIndex, appList, prefs and the toggle icons to be in
        // place.
        refreshAppList();
    }

    public void reloadIcons(boolean isApp) {
        // Marks icons as out of date before the task starts.
        AppState.iconsUpToDate = false;
        new ReloadIconsTask(isApp).execute();
    }

    @Override
    public void updateBadges() {
        // Only rows between the first and last visible positions are visited.
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        for (int i = first; i <= last; i++) {
            // Each outer row is a section holder whose container is itself a RecyclerView of app
            // cells. Other holders are skipped.
            if(!(appList.findViewHolderForAdapterPosition(i) instanceof AppListAdapter.ViewHolder))
                continue;
            AppListAdapter.ViewHolder letterSection = (AppListAdapter.ViewHolder) appList.findViewHolderForAdapterPosition(i);
            if (letterSection != null) {
                int count = letterSection.container.getChildCount();
                for(int c = 0; c < count; c++) {
                    if (!(letterSection.container.findViewHolderForAdapterPosition(c) instanceof SearchAdapter.ViewHolder))
                        continue;

                    SearchAdapter.ViewHolder app = (SearchAdapter.ViewHolder) letterSection.container.findViewHolderForAdapterPosition(c);
                    if (app != null && app.itemView.getTag(R.string.TAG_APP_PACKAGE_NAME) != null) {
                        String packageName = (String) app.itemView.getTag(R.string.TAG_APP_PACKAGE_NAME);
                        // A missing map or package counts as 0. A zero is written only when the
                        // icon currently shows a badge, which skips needless updates.
                        int val = AppState.badgeCounts != null && AppState.badgeCounts.get(packageName) != null ? AppState.badgeCounts.get(packageName) : 0;
                        if (val == 0) {
                            if (app.icon.getIconBadgeCount() > 0) {
                                app.icon.setIconBadgeCount(val);

                            }
                        } else {
                            app.icon.setIconBadgeCount(val);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void updateLabels() {
        // Reloads both labels from resources so a changed locale shows.
        searchLabel.setText(context.getResources().getString(R.string.search));
        searchLabel.invalidate();

        recentAppsLabel.setText(context.getResources().getString(R.string.recent_apps));
        recentAppsLabel.invalidate();
    }

    @Override
    public void onQueryChanged(String query) {
        // The query argument is unused. Sections are rebuilt from AppState.appItems and the list
        // adapter recreated.
        buildSectionIndex(AppState.appItems);
        refreshAppList();
    }

    @Override
    public void updateColors() {
        // The configs are updated for cells built from them later; visible cells are recolored
        // directly below.
        gridIconConfig.setIconColor(AppState.theme.getIconColor());
        recentIconConfig.setIconColor(AppState.theme.getIconColor());

        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        for (int i = first; i <= last; i++) {
            if (!(appList.findViewHolderForAdapterPosition(i) instanceof AppListAdapter.ViewHolder))
                continue;
            AppListAdapter.ViewHolder letterSection = (AppListAdapter.ViewHolder) appList.findViewHolderForAdapterPosition(i);
            if (letterSection != null) {
                int count = letterSection.container.getChildCount();
                for(int c = 0; c < count; c++) {
                    if (!(letterSection.container.findViewHolderForAdapterPosition(c) instanceof SearchAdapter.ViewHolder))
                        continue;
                    SearchAdapter.ViewHolder app = (SearchAdapter.ViewHolder) letterSection.container.findViewHolderForAdapterPosition(c);
                    if (app != null && app.itemView.getTag(R.string.TAG_APP_PACKAGE_NAME) != null) {
                        app.icon.setThemeColor(AppState.theme.getAccentColor());
                    }
                }
            }
        }
        ViewUtils.setRoundedBackground(searchBack, "4D"+AppState.theme.getAccentColor(), AppState.theme.getAccentColor(), AppState.theme.getUnitSize()/5, 50);
        settingIcon.setColorFilter(Color.parseColor("#66"+AppState.theme.getAccentColor()));
        // prefs is null until initViews runs, in which case the toggle icons keep their colors.
        if(prefs != null) {
            if (prefs.getString("LIST_SELECTED_TYPE", "GRID_TYPE").equals("GRID_TYPE")) {
                gridIcon.setColorFilter(Color.parseColor("#" + AppState.theme.getAccentColor()));
                listIcon.setColorFilter(Color.parseColor("#66" + AppState.theme.getAccentColor()));
            } else if (prefs.getString("LIST_SELECTED_TYPE", "LIST_TYPE").equals("LIST_TYPE")) {
                listIcon.setColorFilter(Color.parseColor("#" + AppState.theme.getAccentColor()));
                gridIcon.setColorFilter(Color.parseColor("#66" + AppState.theme.getAccentColor()));
            }
        }
    }

    @Override
    public void refreshTheme() {
        // Stores the new typeface and copies the theme's text settings into both icon configs.
        typeface = AppState.theme.getTypeface();
        gridIconConfig.setTypeface(AppState.theme.getTypeface());
        gridIconConfig.setTextColor(AppState.theme.getTextColor());

        recentIconConfig.setTypeface(AppState.theme.getTypeface());
        recentIconConfig.setTextColor(AppState.theme.getTextColor());

        // Rebuilding the index restyles the letter column with the current theme.
        buildSectionIndex(AppState.appItems);

        searchLabel.setTypeface(AppState.theme.getTypeface());
        searchLabel.invalidate();

        recentAppsLabel.setTypeface(AppState.theme.getTypeface());
        recentAppsLabel.invalidate();

        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();

        for (int i = first; i <= last; i++) {
            if (!(appList.findViewHolderForAdapterPosition(i) instanceof AppListAdapter.ViewHolder))
                continue;
            AppListAdapter.ViewHolder letterSection = (AppListAdapter.ViewHolder) appList.findViewHolderForAdapterPosition(i);
            if (letterSection != null) {
                letterSection.label.setTypeface(AppState.theme.getTypeface());
                int count = letterSection.container.getChildCount();
                for(int c = 0; c < count; c++) {
                    if (!(letterSection.container.findViewHolderForAdapterPosition(c) instanceof SearchAdapter.ViewHolder))
                        continue;
                    SearchAdapter.ViewHolder app = (SearchAdapter.ViewHolder) letterSection.container.findViewHolderForAdapterPosition(c);
                    if (app != null && app.itemView.getTag(R.string.TAG_APP_PACKAGE_NAME) != null) {
                        app.icon.applyTheme(AppState.theme.getShadowColor(), AppState.theme.getTextSize(), AppState.theme.getTypeface());
                    }
                }
            }
        }

        ViewUtils.setRoundedBackground(searchBack, "4D"+AppState.theme.getAccentColor(), AppState.theme.getAccentColor(), AppState.theme.getUnitSize()/5, 50);
        settingIcon.setColorFilter(Color.parseColor("#66"+AppState.theme.getAccentColor()));
        if(prefs != null) {
            if (prefs.getString("LIST_SELECTED_TYPE", "GRID_TYPE").equals("GRID_TYPE")) {
                gridIcon.setColorFilter(Color.parseColor("#" + AppState.theme.getAccentColor()));
                listIcon.setColorFilter(Color.parseColor("#66" + AppState.theme.getAccentColor()));
            } else if (prefs.getString("LIST_SELECTED_TYPE", "LIST_TYPE").equals("LIST_TYPE")) {
                listIcon.setColorFilter(Color.parseColor("#" + AppState.theme.getAccentColor()));
                gridIcon.setColorFilter(Color.parseColor("#66" + AppState.theme.getAccentColor()));
            }
        }
        // Checks recent positions 0 to 8. Positions not currently bound give no holder and are
        // skipped.
        for (int i = 0; i <= 8; i++) {
            if (!(recentList.findViewHolderForAdapterPosition(i) instanceof RecentAdapter.ViewHolder))
                continue;
            RecentAdapter.ViewHolder app = (RecentAdapter.ViewHolder) recentList.findViewHolderForAdapterPosition(i);
            if (app != null && app.itemView.getTag(R.string.TAG_APP_PACKAGE_NAME) != null) {
                app.icon.setThemeColor(AppState.theme.getAccentColor());
            }
        }
    }


    /**
     * Background pass that checks the selected icon pack and, when needed, replaces home tiles and
     * folder entries whose app is no longer installed. updated tells onPostExecute whether to
     * recreate the activity.
     */
    private class ReloadIconsTask extends AsyncTask<String, Void, String> {

        private boolean isApp;
        boolean updated =  false;
        ReloadIconsTask(boolean isApp) {
            this.isApp = isApp;
        }

        @Override
        protected void onPreExecute() {
            // Shows the overlay and freezes list layout until onPostExecute.
            loadingLayout.setVisibility(View.VISIBLE);
            appList.suppressLayout(true);
        }

        @Override
        protected String doInBackground(String... urls) {
            String iconPackPackage = prefs.getString("ICON_PACKAGE", "com.lw.revolutionarylauncher4");
            IconPacks ip = new IconPacks();

            HashMap<String, IconPacks.IconPack> iconPacks = ip.load(context, true);
            // Set when the selected icon pack is neither built in nor among the loaded packs
            boolean iconPackMissing = false;
            Set<Map.Entry<String, IconPacks.IconPack>> entrySet = iconPacks.entrySet();
            // The built-in package and SYSTEM need no installed pack; any other value must match a
            // loaded pack.
            if(iconPackPackage.equals("com.lw.revolutionarylauncher4")
                    || "SYSTEM".equals(iconPackPackage)) {
                iconPackMissing = false;
            } else {
                if (iconPacks.size() != 0) {
                    iconPackMissing = true;
                    for (Map.Entry<String, IconPacks.IconPack> mapEntry : entrySet) {
                        String name = mapEntry.getKey();
                        // Pack keys are compared by the part before the first ##, ignoring case.
                        String[] packageArr = name.split("##", 2);
                        String packageName = packageArr[0];
                        if (packageName.toLowerCase().equals(iconPackPackage.toLowerCase())) {
                            iconPackMissing = false;
                            break;
                        }
                    }
                } else {
                    iconPackMissing = true;
                }
            }
            // A missing pack resets the preference to the built-in one and marks IconPack as not
            // loaded.
            if(iconPackMissing) {
                IconPacks.IconPack.loaded = false;
                prefs.edit().putString("ICON_PACKAGE", "com.lw.revolutionarylauncher4").apply();
            }
            HashSet<String> appNames = new HashSet<String>();
            // appNames collects the package names that recents, tiles and folder entries are
            // checked against.
            ViewUtils.collectPackageNames(context, AppState.appItems, appNames);
            if(AppState.appItems != null && AppState.appItems.size() > 0) {

            // Tiles are scanned only when the caller asked for it or the pack was reset.
            if(isApp || iconPackMissing) {
                List<HashMap> locationList = new ArrayList<HashMap>();

                AppDatabase db = new AppDatabase(context);
                db.open();
                HashSet<String> hiddenApps = db.loadPackageSet();
                db.close();

                // Only the first recent app that is no longer installed is removed, since the loop
                // stops there. hiddenApps is passed along to RecentApps.
                for (int f = 0; f < apps.size(); f++) {
                    if(!appNames.contains(apps.get(f).packageName())) {
                        String packageName = apps.get(f).packageName();
                        RecentApps.remove(context, packageName, hiddenApps);
                        break;
                    }
                }

                // Records each app tile and each folder entry whose package is not installed, with
                // its tile number and index.
                for (int i = 0; i < AppState.tiles.size(); i++) {
                    if (AppState.tiles.get(i).type().equals(AppState.TYPE_APP)) {
                        if(!appNames.contains(AppState.tiles.get(i).packageName())) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("ICON_TYPE", AppState.TYPE_APP);
                            map.put("INDEX", String.valueOf(i));
                            map.put("TILE_NO", String.valueOf(i));
                            locationList.add(map);
                        }
                    } else if (AppState.tiles.get(i).type().equals(AppState.TYPE_FOLDER)) {
                        List<AppItem> folderApps = AppState.tiles.get(i).folderItems();
                        for (int j = 0; j < folderApps.size(); j++) {
                            // ADD entries are removed in place and j is stepped back so the next
                            // entry is not skipped. Recorded folder indexes therefore refer to the
                            // list after removal.
                            if("ADD".equals(folderApps.get(j).type())) {
                                folderApps.remove(j);
                                j--;
                                continue;
                            }
                            if(!appNames.contains(folderApps.get(j).packageName())) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("ICON_TYPE", AppState.TYPE_FOLDER);
                                map.put("INDEX", String.valueOf(j));
                                map.put("TILE_NO", String.valueOf(i));
                                locationList.add(map);
                            }
                        }
                    }
                }
                // The name set is not needed once the slots are recorded.
                appNames.clear();
                // Saves when any slot was recorded, or when the pack was reset even with nothing
                // to replace.
                if(locationList.size() > 0 || iconPackMissing) {
                    // Every recorded slot is refilled with the first app in AppState.appItems.
                    // Example: tile 3 holding an uninstalled app gets that app at tile 3, and
                    // entry 2 of folder tile 5 gets it at index 2 with the folder's name.
                    String packageName = AppState.appItems.get(0).packageName();
                    String activityName = AppState.appItems.get(0).activityName();
                    String user = AppState.appItems.get(0).user();
                    for (int f = 0; f < locationList.size(); f++) {
                        HashMap<String, String> currentData = locationList.get(f);
                        int tileNo = Integer.parseInt(currentData.get("TILE_NO"));
                        if(AppState.TYPE_APP.equals(currentData.get("ICON_TYPE"))) {
                            AppItem item = new AppItem(tileNo, packageName, activityName, user, AppState.TYPE_APP, "", null);
                            AppState.tiles.set(tileNo, item);
                         } else if(AppState.TYPE_FOLDER.equals(currentData.get("ICON_TYPE"))) {
                            AppItem item = new AppItem(Integer.parseInt(currentData.get("INDEX")), packageName, activityName, user, AppState.TYPE_APP, AppState.tiles.get(tileNo).folderName(), null);
                            AppState.tiles.get(tileNo).folderItems().set(Integer.parseInt(currentData.get("INDEX")), item);
                        }
                    }

                    // The rewritten tiles are saved, and updated is set so onPostExecute recreates
                    // the activity.
                    AppDatabase db2 = new AppDatabase(context);
                    db2.open();
                    db2.saveAppState(AppState.tiles, context);
                    db2.close();
                    updated =  true;
                }
            }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // After an update the overlay is hidden and the activity recreated 5 ms later.
            // Otherwise only the list is rebuilt.
            if(updated) {
                updated = false;
                loadingLayout.setVisibility(View.GONE);
                recreateActivity();
            } else {
                refreshAppList();
                loadingLayout.setVisibility(View.GONE);
            }
            // Layout resumes in both cases.
            appList.suppressLayout(false);
        }
    }
}
