/*
 * Sets up the launcher's main activity and serves as the host that other parts query. onCreate
 * measures the screen, publishes the activity through static fields and AppState slots, and builds
 * the theme, the typeface, and the notes, quote and music views, in that order. It then attaches a
 * three-page pager. Lifecycle calls go on to the theme, and destruction releases the view registry
 * and the media player. Back presses and the static gesture entry points close whatever is open or
 * show the settings. The remaining getters derive sizes from the screen width and colours from the
 * theme.
 */
package com.lw.revolutionarylauncher4;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lw.revolutionarylauncher4.fragments.BaseFragment;
import com.lw.revolutionarylauncher4.fragments.PageFragment;
import com.lw.revolutionarylauncher4.music.MusicPlayer;
import com.lw.revolutionarylauncher4.music.PlayerViews;
import com.lw.revolutionarylauncher4.notes.NoteViews;
import com.lw.revolutionarylauncher4.notes.NoteViewsHolder;
import com.lw.revolutionarylauncher4.notes.NotesPanel;
import com.lw.revolutionarylauncher4.quotes.QuoteController;
import com.lw.revolutionarylauncher4.quotes.QuoteLayout;
import com.lw.revolutionarylauncher4.quotes.QuoteLayoutBase;
import com.lw.revolutionarylauncher4.themes.HomePage;
import com.lw.revolutionarylauncher4.utils.AppSettings;
import com.lw.revolutionarylauncher4.utils.AppState;
import com.lw.revolutionarylauncher4.utils.AppsListRegistry;
import com.lw.revolutionarylauncher4.utils.CustomViewPager;
import com.lw.revolutionarylauncher4.utils.HomeHost;
import com.lw.revolutionarylauncher4.utils.PageBase;
import com.lw.revolutionarylauncher4.utils.ViewRegistry;
import com.lw.revolutionarylauncher4.utils.ViewUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * The home screen. It creates the theme and the shared notes, quotes and music views, then the
 * pager of the three host pages, opening on the home page (1). It is also the host object the
 * theme and the other parts read their sizes, colours and shared views from.
 */
public class Launcher extends FragmentActivity implements HomeHost {

    public static ViewRegistry viewRegistry;
    public static AppsListRegistry appsListRegistry;
    /**
     * Not assigned in this class; onBackPressed only touches it when it is non-null and expanded.
     */
    public static SlidingUpPanelLayout slidingPanel;
    public static float slideOffset;
    public static SharedPreferences preferences;
    public static PageBase theme;
    /**
     * The live activity for the static gesture handlers, which do nothing while it is null.
     */
    public static Launcher pageState;

    private CustomViewPager pager;
    private View dimView;
    private NoteViewsHolder noteViews;
    private QuoteLayout quoteLayout;
    private PlayerViews playerViews;
    private MusicPlayer musicPlayer;
    private Typeface typeface;
    private int screenWidth;
    private int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages are rebuilt from scratch, so no fragment state is restored.
        super.onCreate(null);
        setContentView(R.layout.activity_launcher);
        // Width and height are read once here, and every size getter below derives from them.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        preferences = ViewUtils.getPreferences(this);
        // The activity fills every one of these AppState slots, so a part reading any of them gets
        // this same object.
        AppState.homeHost = this;
        AppState.theme = this;
        AppState.displayConfig = this;
        AppState.screen = this;
        AppState.instance = this;
        AppState.uiState = this;
        pageState = this;
        AppState.appItems = ViewUtils.getLaunchableApps(this);
        viewRegistry = new ViewRegistry(this);
        appsListRegistry = new AppsListRegistry();

        dimView = findViewById(R.id.dimView);
        AppState.overlay = findViewById(R.id.overlay);
        // Both overlay slots refer to the same view, the one with id overlay.
        AppState.overlayLayout = findViewById(R.id.overlay);
        AppState.popupContainer = findViewById(R.id.popupContainer);
        AppState.dialogContainer = findViewById(R.id.dialogContainer);

        // The theme must be built before the typeface and before any getColorHex or getTextColor
        // call, because the font path and both colours come from it; moving it later would
        // dereference a null theme.
        theme = new HomePage(this, this);
        typeface = Typeface.createFromAsset(getAssets(), theme.getFontPath());
        theme.setHost(this);

        noteViews = new NoteViewsHolder(this);
        // Each shared panel gets the same accent colour, screen size and typeface; the notes also
        // get the padding, a 108th of the width.
        new NotesPanel(this, this, preferences, getColorHex(), screenWidth, screenHeight, getPadding(), typeface)
                .buildLayout(noteViews);
        quoteLayout = new QuoteLayout(this);
        new QuoteController(this, this, preferences, getColorHex(), screenWidth, screenHeight, typeface)
                .setUpView(quoteLayout);
        playerViews = new PlayerViews(this);
        // The music player is sized to the full width but only half the screen height.
        musicPlayer = new MusicPlayer(this, this, preferences, getColorHex(), screenWidth,
                screenHeight / 2, true, typeface, getTextColor(), 0);
        musicPlayer.setupView(playerViews);

        pager = findViewById(R.id.pager);
        // A limit of 2 keeps all three pages alive: from the middle page the others are one away,
        // and from an edge page the far one is two away.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter asks for a fragment only when it holds none for the
                // position, so each of positions 0 to 2 gets one PageFragment carrying its index.
                return PageFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
        // The pager starts on the middle page, the home page; the listener is added afterwards, so
        // the theme gets no onPageSelected call for this start.
        pager.setCurrentItem(1);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                theme.onPageSelected(position);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        theme.onResume();
    }

    @Override
    protected void onPause() {
        // Pausing the theme before super.onPause mirrors onResume, which resumes it after
        // super.onResume.
        theme.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        viewRegistry.release();
        // The media player is released only if one was created.
        if (musicPlayer.mediaPlayer != null) {
            musicPlayer.mediaPlayer.release();
        }
        super.onDestroy();
    }

    /** The music player asks for the storage permission with code 23; once granted, the songs load. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Songs load only when the first result is a grant; a denial or an empty result, as from a
        // cancelled request, does nothing.
        if (requestCode == 23 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            musicPlayer.new SongLoader(this, getThemeColor()).execute();
        }
    }

    /** Back closes what is open, from the top: a dialog, the drawer's search, the drawer. */
    @Override
    public void onBackPressed() {
        // Fragments get the first chance, and the first BaseFragment that reports it handled the
        // press stops the search.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed()) {
                return;
            }
        }
        if (closeOverlays()) {
            return;
        }
        // With nothing else open, back collapses an expanded panel or returns to the home page; on
        // the home page it does nothing, since super.onBackPressed is never called.
        if (slidingPanel != null && slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else if (pager.getCurrentItem() != 1) {
            pager.setCurrentItem(1);
        }
    }

    /** Hides the folder panel, popups and dialogs shown over the pages; true when one was open. */
    private boolean closeOverlays() {
        boolean closed = false;
        // Each visible layer is emptied and hidden in this order, so a single call closes all of
        // them at once.
        View[] layers = {AppState.overlay, AppState.popupContainer, AppState.dialogContainer, dimView};
        for (View layer : layers) {
            if (layer != null && layer.getVisibility() == View.VISIBLE) {
                if (layer instanceof android.view.ViewGroup) {
                    ((android.view.ViewGroup) layer).removeAllViews();
                }
                layer.setVisibility(View.GONE);
                closed = true;
            }
        }
        if (closed) {
            // The pager is made visible again whenever any layer was closed.
            pager.setVisibility(View.VISIBLE);
        }
        return closed;
    }

    /** True while the host shows the weather and music page. */
    public boolean isMusicPageShown() {
        // False before onCreate has set the pager.
        return pager != null && pager.getCurrentItem() == 2;
    }

    /* Gestures of the pages and widgets. A long press opens the settings, a tap on empty home
       closes what is open over the pages, and swipes and drags are left to the pager. */

    public static void onHomeTap() {
        if (pageState != null) {
            pageState.closeOverlays();
        }
    }

    /**
     * The context is ignored; all long-press variants below end in onHomeLongPress.
     */
    public static void onHomeLongPress(Context context) {
        onHomeLongPress();
    }

    public static void onHomeLongPress() {
        if (pageState != null) {
            // The settings are prepared before they are shown, and only once the activity exists.
            AppSettings.getInstance().prepare();
            AppSettings.getInstance().show();
        }
    }

    public static void onWidgetLongPress(Context context) {
        onHomeLongPress();
    }

    public static void onWidgetLongPress() {
        onHomeLongPress();
    }

    public static void handleLongPress() {
        onHomeLongPress();
    }

    public static void handlePrimaryGesture() {
        onHomeLongPress();
    }

    public static void onWidgetSwipe() {
    }

    public static void onWidgetSwipe(Context context) {
    }

    public static void onWidgetDrag() {
    }

    public static void onWidgetDrag(Context context) {
    }

    public static void handleSwipe(Context context) {
    }

    public static void handleSecondaryGesture(Context context) {
    }

    /* The host object: sizes, style and shared views, under every name the parts read them. */

    @Override
    public int getScreenWidth() {
        return screenWidth;
    }

    @Override
    public int getScreenHeight() {
        return screenHeight;
    }

    @Override
    public int getPadding() {
        // For example, a 1080 px wide screen gives 10 px of padding.
        return screenWidth / 108;
    }

    @Override
    public Typeface getTypeface() {
        return typeface;
    }

    @Override
    public String getColorHex() {
        // getColorHex, getAccentColor, getHexColor, getThemeColor and getIconColor all return the
        // theme's accent, read afresh on each call.
        return theme.getAccentColor();
    }

    public String getAccentColor() {
        return theme.getAccentColor();
    }

    public String getHexColor() {
        return theme.getAccentColor();
    }

    public String getThemeColor() {
        return theme.getAccentColor();
    }

    @Override
    public int getTextStyle() {
        // A fixed value, the same one getTextSize and getLabelSize return.
        return 100;
    }

    public int getTextSize() {
        return 100;
    }

    @Override
    public int getLabelSize() {
        return 100;
    }

    @Override
    public String getTextColor() {
        return theme.getTextColor();
    }

    public String getShadowColor() {
        // Colours here are hex digits without a leading '#'; LyricsView, for one, adds it before
        // parsing.
        return "000000";
    }

    public String getBadgeColor() {
        return "E53935";
    }

    public String getBadgeTextColor() {
        return "FFFFFF";
    }

    @Override
    public String getIconShape() {
        return "CIRCLE";
    }

    public String getIconBackground() {
        return "00000000";
    }

    public String getIconColor() {
        return theme.getAccentColor();
    }

    public String getAppStyle() {
        return "ICON_DESIGN_NORMAL_STYLE";
    }

    public Bundle getLaunchAnimation() {
        // Builds a new fade-in, fade-out options bundle on each call.
        return ActivityOptions.makeCustomAnimation(this, android.R.anim.fade_in, android.R.anim.fade_out).toBundle();
    }

    public int getThemeIndex() {
        return 0;
    }

    /** Width of the drawer's banner in dp. */
    public int getAdWidth() {
        // Converts pixels to dp: 1080 px at a density of 3.0 gives 360.
        return (int) (screenWidth / getResources().getDisplayMetrics().density);
    }

    /** The grid unit of the drawer and dock, a fortieth of the width. */
    public int getUnitSize() {
        // For example, 1080 / 40 = 27 px.
        return screenWidth / 40;
    }

    public int getDockHeight() {
        // A fifth of the width: 216 px on a 1080 px screen.
        return screenWidth / 5;
    }

    @Override
    public int getPanelWidth() {
        return screenWidth;
    }

    @Override
    public CustomViewPager getMainPager() {
        // getMainPager and getPager return the same pager, which is null before onCreate.
        return pager;
    }

    public CustomViewPager getPager() {
        return pager;
    }

    @Override
    public PlayerViews getMusicView() {
        return playerViews;
    }

    public PlayerViews getPlayerViews() {
        return playerViews;
    }

    @Override
    public NoteViews getNotesView() {
        return noteViews;
    }

    public NoteViews getNoteViews() {
        return noteViews;
    }

    @Override
    public QuoteLayoutBase getQuotesView() {
        return quoteLayout;
    }

    @Override
    public View getDimView() {
        return dimView;
    }

    public MusicPlayer getMusicPlayer() {
        return musicPlayer;
    }
}
