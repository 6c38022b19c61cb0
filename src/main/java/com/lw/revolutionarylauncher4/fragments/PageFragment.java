/*
 * Builds one launcher home page, choosing its content by comparing its page index with the static
 * Launcher.theme: the app-list page (a dock with a sliding all-apps panel, or a side list), the
 * dock page, or one of the first three pages. The lifecycle sets the order of calls: newInstance
 * stores the index, onCreate reads it, onCreateView inflates the matching layout, and
 * onActivityCreated fills it in. On the app-list page, a package broadcast receiver reloads icons
 * at once while the page is resumed. Otherwise it sets preference flags that onResume later
 * consumes. State is shared through static fields on Launcher and AppState, such as the sliding
 * panel, slide offset, dialog container and search flag.
 */
package com.lw.revolutionarylauncher4.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.lw.revolutionarylauncher4.Launcher;
import com.lw.revolutionarylauncher4.R;
import com.lw.revolutionarylauncher4.appslistview.AllAppsView;
import com.lw.revolutionarylauncher4.utils.AppState;
import com.lw.revolutionarylauncher4.utils.GestureTouchListener;
import com.lw.revolutionarylauncher4.utils.ViewUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Fragment showing one launcher page.
 */

public class PageFragment extends BaseFragment {
    /**
     * Static, so one filter is shared by every page instance; the static block below adds the
     * package-added and fully-removed actions and the "package" data scheme once, at class load.
     */
    private static IntentFilter packageFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    /**
     * This page's own state: its onPause clears it. The receiver uses it to choose between
     * reloading now and deferring to a preference flag.
     */
    private boolean resumed = false;
    static {
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_FULLY_REMOVED);
        packageFilter.addDataScheme("package");
    }

    /**
     * Set in onCreate from the "val" argument, or 1 when the fragment has no arguments; every
     * branch in onCreateView, setupView, onResume, onDestroy and the receiver compares it with
     * theme values.
     */
    private int pageIndex;
    private AllAppsView appsListController;
    private RelativeLayout allAppsLayout;

    /**
     * Stores the page number under "val", the same key onCreate reads it back from, so the index
     * survives fragment re-creation through the arguments bundle.
     */
    public static PageFragment newInstance(int pageNumber){
        PageFragment mInstance = new PageFragment();
        Bundle args = new Bundle();
        args.putInt("val", pageNumber);
        mInstance.setArguments(args);
        return mInstance;
    }

    private Activity activity;
    private Context context;
    private RelativeLayout pageView;


    /**
     * Runs from onActivityCreated, after onCreateView has set pageView and context. The receiver
     * is registered only on the app-list page, which matches the condition onDestroy uses to
     * unregister it.
     */
    private void setupView(){
        if(Launcher.theme.appListType.equals("THEME_APP_LIST_TYPE_DOCK") && Launcher.theme.appListPage == pageIndex){
            setupDock();
            registerPackageReceiver();
        } else if(Launcher.theme.appListType.equals("THEME_APP_LIST_TYPE_SIDE") && Launcher.theme.appListPage == pageIndex){
            this.appsListController = new AllAppsView(pageView, context, activity);
            if(Launcher.appsListRegistry != null)
                Launcher.appsListRegistry.register(appsListController);
            appsListController.initViews();
            registerPackageReceiver();
        } else {
            // otherwise build the dock layout or the page for this index.
            if (Launcher.theme.dockPage == pageIndex) {
                RelativeLayout page = Launcher.theme.createDockLayout(null);
                if (page != null) {
                    pageView.addView(page);
                    // The tag is set only when the theme returned a page, so a null result leaves
                    // the page empty and untagged.
                    pageView.setTag("page" + pageIndex);
                }
            }
            else if (pageIndex == 0) {
                RelativeLayout page = Launcher.theme.createFirstPage(null);
                if (page != null) {
                    pageView.addView(page);
                    pageView.setTag("page" + pageIndex);
                }
            } else if (pageIndex == 1) {
                RelativeLayout page = Launcher.theme.createSecondPage(null);
                if (page != null) {
                    pageView.addView(page);
                    pageView.setTag("page" + pageIndex);
                }
            } else if (pageIndex == 2) {
                RelativeLayout page = Launcher.theme.createThirdPage(null);
                if (page != null) {
                    pageView.addView(page);
                    pageView.setTag("page" + pageIndex);
                }
            }
        }
        // Attached on every page type, so a tap or long press on empty page space reaches
        // Launcher's home handlers. The long press passes the container context captured in
        // onCreateView.
        pageView.setOnTouchListener(new GestureTouchListener(context){
            @Override
            public void onTap() {
                super.onTap();
                Launcher.onHomeTap();
            }

            @Override
            public void onLongPress() {
                Launcher.onHomeLongPress(PageFragment.this.context);
            }
        });
    }

    private void setupDock(){
        // Sizes the dock seat to full width and the screen's dock height, so it lines up with the
        // panel height set below.
        final RelativeLayout dockRelativeLayout = (RelativeLayout) pageView.findViewById(R.id.dockSeat);
        // dock is normal like other pages just handle the slide up using the sliding up panel to all apps page.
        dockRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppState.screen.getDockHeight()));

        final ImageView arrow = new ImageView(context);
        // The arrow is two units square, placed three units from the top and centred horizontally;
        // the down-arrow image is rotated 180 degrees so it points up.
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(AppState.screen.getUnitSize() * 2, AppState.screen.getUnitSize() * 2);
        rlParams.setMargins(0, AppState.screen.getUnitSize() * 3, 0, 0);
        rlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        arrow.setLayoutParams(rlParams);

        // arrow pointing up on top of the dock
        arrow.setImageResource(R.drawable.arrow_down);
        arrow.setRotation(180);
        dockRelativeLayout.addView(arrow);
        // The panel is kept in a static Launcher field so other code can expand or collapse it. A
        // panel height equal to the dock height leaves only the dock showing while collapsed.
        Launcher.slidingPanel = (SlidingUpPanelLayout) pageView.findViewById(R.id.sliding_layout_base);
        Launcher.slidingPanel.setPanelHeight(AppState.screen.getDockHeight());
        Launcher.slidingPanel.setShadowHeight(0);
        if(Launcher.slidingPanel != null)
            Launcher.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        allAppsLayout = (RelativeLayout) pageView.findViewById(R.id.slidingLayoutAllApps);
        // Starts invisible because the panel starts collapsed; the slide listener below raises it
        // as the panel opens.
        allAppsLayout.setAlpha(0f);

        final RelativeLayout fragmentHomeBase = (RelativeLayout) pageView.findViewById(R.id.fragmentHomeBase);

        // a swipe up on the home area opens the all apps panel.
        fragmentHomeBase.setOnTouchListener(new GestureTouchListener(context){
            @Override
            public void onTap() {
                super.onTap();
                Launcher.onHomeTap();
            }

            @Override
            public void onLongPress() {
                Launcher.onHomeLongPress(PageFragment.this.context);
            }

            @Override
            public void onSwipeUp() {
                // AppState.dockSwipeLocked lets other code stop a swipe from opening the panel;
                // taps and long presses still work.
                if(!AppState.dockSwipeLocked)
                    Launcher.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        });

        // fades between the dock and the all apps list while the panel slides.
        Launcher.slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Cross-fades the two layers by the slide offset. For example, at offset 0.25 the
                // list alpha is 0.25 and the dock alpha 0.75. The offset is also published to
                // Launcher.slideOffset.
                allAppsLayout.setAlpha(slideOffset);
                Launcher.slideOffset = slideOffset;
                dockRelativeLayout.setAlpha(1f - slideOffset);
                dockRelativeLayout.setClickable(true);
                dockRelativeLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // The end states pin the alphas to exactly 0 and 1 and switch pager paging, so a
                // horizontal swipe over the open list does not change page. Paging comes back when
                // the panel collapses.
                if(newState.equals(SlidingUpPanelLayout.PanelState.COLLAPSED)){
                    allAppsLayout.setAlpha(0f);
                    dockRelativeLayout.setAlpha(1f);
                    dockRelativeLayout.setClickable(true);
                    dockRelativeLayout.setVisibility(View.VISIBLE);
                    Launcher.slideOffset = 0f;
                    if(AppState.screen != null && AppState.screen.getPager() != null)
                        AppState.screen.getPager().setPagingEnabled(true);
                } else if(newState.equals(SlidingUpPanelLayout.PanelState.EXPANDED)){
                    allAppsLayout.setAlpha(1f);
                    dockRelativeLayout.setVisibility(View.GONE);
                    dockRelativeLayout.setAlpha(0f);
                    dockRelativeLayout.setClickable(false);
                    Launcher.slideOffset = 1f;
                    if(AppState.screen != null && AppState.screen.getPager() != null)
                        AppState.screen.getPager().setPagingEnabled(false);
                }
            }
        });

        // The list controller is registered with Launcher.appsListRegistry when one exists, then
        // initialised. The theme's dock layout is built inside the dock seat and added to the home
        // base last.
        this.appsListController = new AllAppsView(pageView, context, activity);

        if(Launcher.appsListRegistry != null)
            Launcher.appsListRegistry.register(appsListController);

        appsListController.initViews();
        RelativeLayout dockLayout = Launcher.theme.createDockLayout(dockRelativeLayout);
        fragmentHomeBase.addView(dockLayout);
    }

    /**
     * Registers the receiver for installed and removed packages.
     */
    private void registerPackageReceiver(){
        // Any registration failure is printed and swallowed, so the page still shows but gets no
        // live package updates.
        try {
            context.registerReceiver(packageReceiver, packageFilter);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // Cleared before super so the receiver defers reloads to flags as soon as the page stops
        // being in front.
        resumed = false;
        super.onPause();
    }

    @Override
    public boolean onBackPressed(){
        // An open dialog is closed first and the back press consumed. If the dialog's tag marks it
        // as the folder list, the pager is made visible again.
        if(AppState.dialogContainer != null && AppState.dialogContainer.getVisibility() == View.VISIBLE){
            AppState.dialogContainer.removeAllViews();
            AppState.dialogContainer.setVisibility(View.GONE);
            if(AppState.dialogContainer.getTag(R.string.TAG_WHICH_DIALOG) != null && AppState.dialogContainer.getTag(R.string.TAG_WHICH_DIALOG).equals("DIALOG_FOLDER_LIST"))
                if(AppState.screen != null && AppState.screen.getPager() != null)
                    AppState.screen.getPager().setVisibility(RelativeLayout.VISIBLE);
            return true;
        }
        // Back closes an active search only when this page owns a list controller. Otherwise false
        // lets the caller handle back.
        if(AppState.searchActive) {
            if(appsListController != null) {
                appsListController.closeSearch();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        // Set before the flag checks so broadcasts arriving from now on reload directly instead of
        // setting flags.
        resumed = true;
        super.onResume();
        if(Launcher.theme.appListType.equals("THEME_APP_LIST_TYPE_DOCK") && Launcher.theme.appListPage == pageIndex
                || Launcher.theme.appListType.equals("THEME_APP_LIST_TYPE_SIDE") && Launcher.theme.appListPage == pageIndex){
            // Any search left open when the page was paused is closed on return.
            if(AppState.searchActive)
                if(appsListController != null)
                    appsListController.closeSearch();
            // Consumes the deferred removal flag. When AppState.ignorePackageRemoved is set, only
            // that flag is cleared: the preference stays true and the reload happens on a later
            // resume.
            if(Launcher.preferences != null && Launcher.preferences.getBoolean("IS_PACKAGE_REMOVED", false)){
                if(!AppState.ignorePackageRemoved) {
                    Launcher.preferences.edit().putBoolean("IS_PACKAGE_REMOVED", false).apply();
                    appsListController.reloadIcons(true);
                } else
                    AppState.ignorePackageRemoved = false;
            }
            // reloadIcons gets false for added packages and true for removed ones, in the receiver
            // as well.
            if(Launcher.preferences != null && Launcher.preferences.getBoolean("IS_PACKAGE_ADDED", false)){
                Launcher.preferences.edit().putBoolean("IS_PACKAGE_ADDED", false).apply();
                appsListController.reloadIcons(false);
            }
        }
    }

    // closes the apps list menu if it is open.
    @Override
    public boolean onBackAlternate(){
        // Unlike onBackPressed, this skips the dialog check and handles only an active search.
        if(AppState.searchActive) {
            if(appsListController != null) {
                appsListController.closeSearch();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity is captured here, before setupView passes it to AllAppsView.
        this.activity = getActivity();
        setupView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before onCreateView, which needs the index to pick the layout.
        pageIndex = getArguments() != null ? getArguments().getInt("val") : 1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must match setupView's branch: setupView looks up the dock, sliding-panel and
        // all-apps views by id inside these inflated layouts.
        if(Launcher.theme.appListType.equals("THEME_APP_LIST_TYPE_DOCK") && Launcher.theme.appListPage == pageIndex) {
            pageView = (RelativeLayout)inflater.inflate(R.layout.fragment_default_dock, container, false);
        } else if(Launcher.theme.appListType.equals("THEME_APP_LIST_TYPE_SIDE") && Launcher.theme.appListPage == pageIndex){
            pageView = (RelativeLayout)inflater.inflate(R.layout.app_list_layout, container, false);
        } else {
            pageView = (RelativeLayout)inflater.inflate(R.layout.fragment_zero, container, false);
        }
        // context is null when there is no container; setupView and the receiver registration use
        // this value.
        this.context = container != null ? container.getContext() : null;
        return this.pageView;
    }

    @Override
    public void onDestroy() {
        // Same condition as the registration in setupView; any failure to unregister is printed
        // and ignored.
        if(Launcher.theme.appListType.equals("THEME_APP_LIST_TYPE_DOCK") && Launcher.theme.appListPage == pageIndex
                || Launcher.theme.appListType.equals("THEME_APP_LIST_TYPE_SIDE") && Launcher.theme.appListPage == pageIndex){
            try {
                context.unregisterReceiver(packageReceiver);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /* =============================

                Package Receiver

       ============================
     */

    private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // The receiver is created with the fragment, and the context parameter here is the
                // broadcast's, not the fragment's field.
                final String action = intent.getAction();
                // A resumed app-list page reloads at once and clears the removal flag; the reload
                // happens only when Launcher.preferences is present. A paused page stores the flag
                // through ViewUtils for onResume.
                if(Intent.ACTION_PACKAGE_FULLY_REMOVED.equals(action)){
                    if (resumed) {
                        if ((Launcher.theme.appListType.equals("THEME_APP_LIST_TYPE_DOCK") && Launcher.theme.appListPage == pageIndex)
                                || (Launcher.theme.appListType.equals("THEME_APP_LIST_TYPE_SIDE") && Launcher.theme.appListPage == pageIndex)) {
                            if(Launcher.preferences != null){
                                appsListController.reloadIcons(true);
                                Launcher.preferences.edit().putBoolean("IS_PACKAGE_REMOVED", false).apply();
                            }
                        }
                    } else {
                        ViewUtils.getPreferences(context).edit().putBoolean("IS_PACKAGE_REMOVED", true).apply();
                    }
                } else if(Intent.ACTION_PACKAGE_ADDED.equals(action)){
                    // A resumed app-list page reloads without touching IS_PACKAGE_ADDED. A paused
                    // page sets that flag instead, and onResume clears it and reloads.
                    if (resumed) {
                        if ((Launcher.theme.appListType.equals("THEME_APP_LIST_TYPE_DOCK") && Launcher.theme.appListPage == pageIndex)
                                || (Launcher.theme.appListType.equals("THEME_APP_LIST_TYPE_SIDE") && Launcher.theme.appListPage == pageIndex)) {
                            appsListController.reloadIcons(false);
                        }
                    } else {
                        ViewUtils.getPreferences(context).edit().putBoolean("IS_PACKAGE_ADDED", true).apply();
                    }
                }
            }
        };
}
