/*
 * Builds one launcher theme in code: a home layout of toggles, clock, week calendar, arrow panels,
 * brightness buttons and app icons, a left page paging between a weather list and a music player,
 * and a right page paging between notes and quotes. Sizes come mostly from the static host's
 * screen width, height and padding, so setHost must run before any builder or fragment makes
 * views. Static pager and fragment fields let tap handlers switch pages and let page-change
 * callbacks replay the entry animations. App tiles come from AppState.tiles or a background
 * database load, and are placed once the home layout exists.
 */
package com.lw.revolutionarylauncher4.themes;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lw.revolutionarylauncher4.Launcher;
import com.lw.revolutionarylauncher4.R;
import com.lw.revolutionarylauncher4.model.AppItem;
import com.lw.revolutionarylauncher4.apps.AppListProvider;
import com.lw.revolutionarylauncher4.components.lyrics.LyricsView;
import com.lw.revolutionarylauncher4.customkeyboard.CustomKeyboard;
import com.lw.revolutionarylauncher4.customkeyboard.CustomKeyboardView;
import com.lw.revolutionarylauncher4.customkeyboard.PressedKeyHighlight;
import com.lw.revolutionarylauncher4.database.AppDatabase;
import com.lw.revolutionarylauncher4.notes.Note;
import com.lw.revolutionarylauncher4.themes.buttons.CircleButtonView;
import com.lw.revolutionarylauncher4.themes.buttons.IconButtonView;
import com.lw.revolutionarylauncher4.themes.prefs.PrefKeys;
import com.lw.revolutionarylauncher4.widget.AppsTitleView;
import com.lw.revolutionarylauncher4.widget.BorderFrameView;
import com.lw.revolutionarylauncher4.widget.ClockView;
import com.lw.revolutionarylauncher4.widget.DigitalClockView;
import com.lw.revolutionarylauncher4.themes.views.NavArrowView;
import com.lw.revolutionarylauncher4.widget.QuickToggleView;
import com.lw.revolutionarylauncher4.widget.ShapeButtonView;
import com.lw.revolutionarylauncher4.widget.SpinnerRingView;
import com.lw.revolutionarylauncher4.widget.TickRingView;
import com.lw.revolutionarylauncher4.widget.WeekCalendarView;
import com.lw.revolutionarylauncher4.widget.icons.MusicIconView;
import com.lw.revolutionarylauncher4.widget.icons.RingIconView;
import com.lw.revolutionarylauncher4.widget.icons.WeatherIconView;
import com.lw.revolutionarylauncher4.widget.decor.AddNoteTextView;
import com.lw.revolutionarylauncher4.widget.decor.NotesIconView;
import com.lw.revolutionarylauncher4.themes.views.notes.QuoteSideBarView;
import com.lw.revolutionarylauncher4.widget.decor.QuotesIconView;
import com.lw.revolutionarylauncher4.widget.decor.TodayQuotesView;
import com.lw.revolutionarylauncher4.widget.decor.ZigzagView;
import com.lw.revolutionarylauncher4.widget.arrows.BatteryView;
import com.lw.revolutionarylauncher4.widget.arrows.BrightnessLabel;
import com.lw.revolutionarylauncher4.widget.arrows.ChevronView;
import com.lw.revolutionarylauncher4.widget.arrows.LineIconView;
import com.lw.revolutionarylauncher4.widget.arrows.ShortcutView;
import com.lw.revolutionarylauncher4.widget.arrows.TouchArrowView;
import com.lw.revolutionarylauncher4.widget.arrows.VolumeView;
import com.lw.revolutionarylauncher4.widget.gauge.GaugeView;
import com.lw.revolutionarylauncher4.widget.gauge.TemperatureView;
import com.lw.revolutionarylauncher4.widget.gauge.WeatherTextView;
import com.lw.revolutionarylauncher4.utils.AppState;
import com.lw.revolutionarylauncher4.utils.HomeHost;
import com.lw.revolutionarylauncher4.utils.IconConfig;
import com.lw.revolutionarylauncher4.utils.PageBase;
import com.lw.revolutionarylauncher4.utils.ViewUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements PageBase's hooks: three page builders (home, left, right), lifecycle callbacks, a
 * page-selection hook that replays animations, and getters that return fixed theme settings. The
 * nested fragments and adapters are built by the two page builders and reach shared state through
 * the static fields below.
 */
public class HomePage extends PageBase {

    /**
     * Context for the views built here. buildLeftPage and buildRightPage cast it to
     * FragmentActivity to reach the support fragment manager, so it must be one when those pages
     * are built or a ClassCastException follows.
     */
    private final Context appContext;
    /**
     * Read only for the last shown page index, which both pagers restore from the same key.
     */
    private final SharedPreferences prefs;
    /**
     * Needed for the window whose brightness the plus and minus buttons change, for starting the
     * write-settings screen, and for app icons and the digital clock.
     */
    private final Activity hostActivity;

    /**
     * Static so the static nested fragments, which hold no HomePage reference, can read screen
     * metrics, colour and typeface. It is null until setHost runs, and almost every builder
     * dereferences it at once.
     */
    private static HomeHost host;
    /**
     * Created by buildLeftPage and shared with the fragments' tap handlers; it stays null until
     * that page is built, which is why each handler checks it first.
     */
    private static ViewPager mainPager;
    /**
     * Created by buildRightPage; the quote icon and left launcher only switch it when it is
     * non-null.
     */
    private static ViewPager notesPager;

    // Layout sections
    private RelativeLayout rootLayout;
    /**
     * The view handed to buildHomeLayout, kept by initRoot; populateAppIcons adds the five top
     * icons straight into it.
     */
    private RelativeLayout contentLayout;
    /**
     * Created in addSideStrip and filled with the lower icon grid by populateAppIcons, so it must
     * exist before icons are placed.
     */
    private RelativeLayout footerLayout;
    /**
     * Made in populateAppIcons and added to contentLayout as a transparent layer; the icons
     * themselves are added to contentLayout.
     */
    private RelativeLayout iconLayout;
    /**
     * The centred container for the panels, calendar, bars, brightness buttons and clock;
     * onPageSelected replays its scale-in when position 1 is chosen.
     */
    private RelativeLayout controlLayout;
    /**
     * Set by createRightPanel; despite the name it sits a quarter of its width from the left edge
     * and slides in from the left.
     */
    private TouchArrowView rightPanel;
    /**
     * Set by createLeftPanel; it sits at three quarters of the control width, turned 180°, and
     * slides in from the right.
     */
    private TouchArrowView leftPanel;
    /**
     * The bar from createSliderBar; the brightness buttons refresh it after each change when it is
     * non-null.
     */
    private VolumeView sliderView;
    /**
     * Holds the BatteryView from createBrightnessPanel, registered with the registry as a battery
     * view.
     */
    private BatteryView brightnessPanel;
    /**
     * The clock face from createCenterWidget, which also hosts the digital clock.
     */
    private ClockView centerWidget;
    /**
     * The calendar from createSeekPanel; onPageSelected needs it non-null before replaying the
     * home animations.
     */
    private WeekCalendarView seekPanel;
    /**
     * Cached brightness on the 0–255 system scale. Set once in setupBrightnessButtons and then
     * moved only by the buttons, kept between 25 and 255.
     */
    private int brightness;

    /**
     * Stores the two contexts and looks up the shared preferences once; no views are built until a
     * build method runs.
     */
    public HomePage(Context context, Activity activity) {
        this.appContext = context;
        this.hostActivity = activity;
        this.prefs = ViewUtils.getPrefs(context);
    }

    /**
     * Pivots at the view's own centre (RELATIVE_TO_SELF 0.5), so a 0→1 call grows the view outward
     * from its middle over 500 ms. setFillAfter keeps the end scale once the animation finishes,
     * so the view stays at full size.
     */
    private static void scaleIn(View view, float scaleFromX, float scaleToX, float scaleFromY, float scaleToY) {
        ScaleAnimation anim = new ScaleAnimation(
                scaleFromX, scaleToX, scaleFromY, scaleToY,
                Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, .5f);
        anim.setDuration(500);
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }

    /**
     * Unlike scaleIn, the pivot is absolute pixels from the view's top-left corner, so callers
     * pass half their own sizes for a centre pivot. The 400 ms start offset makes these views grow
     * after the ones using scaleIn have begun.
     */
    private static void scaleInDelayed(View view, int scaleFromX, int scaleToX, int scaleFromY, int scaleToY, int pivotX, int pivotY) {
        ScaleAnimation anim = new ScaleAnimation(
                scaleFromX, scaleToX, scaleFromY, scaleToY, pivotX, pivotY
        );
        anim.setStartOffset(400);
        anim.setDuration(500);
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }

    /**
     * A twentieth of height tall, e.g. 100 px for 2000. At 15% of the width and x at 42%, its
     * centre lands near 49.5% of the width. A tap opens the sliding panel fully.
     */
    private RelativeLayout createExpandButton(Context appContext, int width, int height, Typeface typeface) {
        // Integer division runs left to right, so this is height/20 rounded down twice: 2050 gives
        // 205/2 = 102.
        int buttonHeight = ((height / 10) / 2);
        // The view is told it is 16% of the width wide while its layout params below give it 15%.
        AppsTitleView appsTitleView = new AppsTitleView(appContext, 16 * width / 100, buttonHeight, host.getTypeface());
        RelativeLayout.LayoutParams lpV = new RelativeLayout.LayoutParams(15 * width / 100, buttonHeight);
        appsTitleView.setLayoutParams(lpV);
        lpV.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        appsTitleView.setBackgroundColor(0);
        appsTitleView.setX(42 * width / 100);
        // Registered so the registry can reach it later with the other theme views.
        Launcher.viewRegistry.register(appsTitleView);
        appsTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Launcher.slidingPanel has to be set by the time of the tap; the panel height
                // itself is set in buildHomeLayout.
                Launcher.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        });
        return appsTitleView;
    }

    /**
     * Creates footerLayout as a transparent full-width layer stripHeight tall, then the
     * brightness buttons and label. setupBrightnessButtons needs controlLayout and sliderView
     * created first.
     */
    private void addSideStrip(RelativeLayout mainRel, final Context appContext, int width, int height, int stripHeight, String colorCode, int borderPadding) {
        footerLayout = new RelativeLayout(appContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, stripHeight);
        footerLayout.setLayoutParams(layoutParams);
        footerLayout.setBackgroundColor(0);
        // Added before the buttons and label so they, added later, draw above this transparent
        // layer.
        mainRel.addView(footerLayout);

        // The buttons are added to controlLayout, not to mainRel or footerLayout, and the listener
        // reads sliderView at tap time.
        setupBrightnessButtons(appContext, width, height, borderPadding);

        // The label is a third of width square, turned 30°, and placed from height toward the
        // bottom of the strip.
        BrightnessLabel brightnessLabel = new BrightnessLabel(appContext, width / 3, width / 3, width / 25, host.getTypeface());
        // Worked for width = height = 972 and padding 10: the layout is 334 × 324, x = 162 − 10 =
        // 152 and y = 972 − 194 − 15 = 763.
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams((width / 3) + borderPadding, width / 3);
        brightnessLabel.setBackgroundColor(0);
        brightnessLabel.setLayoutParams(labelParams);
        brightnessLabel.setRotation(30);
        brightnessLabel.setX((width / 6) - borderPadding);
        brightnessLabel.setY(height - (height / 5) - ((3 * borderPadding) / 2));
        mainRel.addView(brightnessLabel);
        Launcher.viewRegistry.register(brightnessLabel);

    }

    /**
     * Uses AppState.tiles when it is non-empty and builds the icons at once. Otherwise it loads
     * the list off the UI thread and builds them when the task ends. THREAD_POOL_EXECUTOR runs the
     * task in parallel instead of queuing it behind other AsyncTasks on the default serial
     * executor.
     */
    private void loadAppList() {
        List<AppItem> cachedApps = AppState.tiles;
        // Both null and an empty list fall to the background load, so a cache with zero tiles
        // never skips it.
        if (cachedApps != null && cachedApps.size() != 0) {
            populateAppIcons(AppState.tiles);
        } else {
            LoadAppsTask task = new LoadAppsTask();
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Reads apps at indexes 0–4 here and 5–10 in createAppIconGrid, so the list needs at least 11
     * entries or get throws IndexOutOfBoundsException. It also needs footerLayout and
     * contentLayout, which buildHomeLayout creates before calling loadAppList, and runs on the UI
     * thread either directly or from onPostExecute.
     */
    private void populateAppIcons(List<AppItem> apps) {
        // At 1080 wide with padding 10: iconAreaWidth = 972 (the same 90% as controlWidth) and
        // iconAreaHeight = 1100. The grid gets 972 both as its width and as its placement height,
        // with 1100 only as its layout height.
        int iconAreaWidth = host.getScreenWidth() - (host.getScreenWidth() / 10);
        int iconAreaHeight = host.getScreenWidth() + (host.getPadding() * 2);
        RelativeLayout additionalIcons = createAppIconGrid(
                appContext, iconAreaWidth, iconAreaWidth, iconAreaHeight, host.getPadding(), apps);
        footerLayout.addView(additionalIcons);
        // At 1080 wide the top-row icons are 120 px, slightly larger than the grid's 108 px icons.
        int iconSize = host.getScreenWidth() / 9;
        int iconGap = host.getScreenHeight() / 60;

        iconLayout = new RelativeLayout(appContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                host.getScreenWidth(), (host.getScreenWidth() / 4) - (host.getPadding() * 3));
        iconLayout.setLayoutParams(lp);
        iconLayout.setBackgroundColor(0);
        contentLayout.addView(iconLayout);

        // One-value margins array shared by all five top icons; the grid icons pass null.
        int[] margins = new int[]{10};

        // With width 1080 and iconSize 120 the five x positions are 216, 348, 480, 612 and 744, a
        // steady 132 px step, all at y = 0.
        int posX = host.getScreenWidth() / 5;
        IconConfig config1 = buildIconConfig(iconSize, iconSize, posX, 0, 1, margins, 60);
        contentLayout.addView(ViewUtils.createAppIcon(
                appContext, hostActivity, apps.get(0), config1,
                1));

        int posX2 = (host.getScreenWidth() / 4) + (iconSize * 65 / 100);
        IconConfig config = buildIconConfig(iconSize, iconSize, posX2, 0, 1, margins, 60);
        contentLayout.addView(ViewUtils.createAppIcon(
                appContext, hostActivity, apps.get(1), config,
                1));

        int posX3 = (host.getScreenWidth() / 3) + iconSize;
        IconConfig config2 = buildIconConfig(iconSize, iconSize, posX3, 0, 1, margins, 60);
        contentLayout.addView(ViewUtils.createAppIcon(
                appContext, hostActivity, apps.get(2), config2,
                1));

        int posX4 = (host.getScreenWidth() / 2) + (iconSize * 60 / 100);
        IconConfig config3 = buildIconConfig(iconSize, iconSize, posX4, 0, 1, margins, 60);
        contentLayout.addView(ViewUtils.createAppIcon(
                appContext, hostActivity, apps.get(3), config3,
                1));

        int posX5 = (host.getScreenWidth() / 2) + iconSize + (iconSize * 70 / 100);
        IconConfig config4 = buildIconConfig(iconSize, iconSize, posX5, 0, 1, margins, 60);
        contentLayout.addView(ViewUtils.createAppIcon(
                appContext, hostActivity, apps.get(4), config4,
                1));

    }

    /**
     * Clock face a third of the screen width, centred in controlLayout. DigitalClockView is layered
     * inside at the same size and registered separately as a clock.
     */
    private RelativeLayout createCenterWidget(Context context, int width, String colorCode) {
        // At 1080 wide the clock is 360 px square, centred in controlLayout.
        int clockSize = width / 3;
        centerWidget = new ClockView(context, clockSize, clockSize, colorCode);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(clockSize, clockSize);
        centerWidget.setLayoutParams(layoutParams);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        centerWidget.setBackgroundColor(0);
        // Starts as soon as the view exists; onPageSelected(1) replays the same scale.
        scaleIn(centerWidget, 0, 1, 0, 1);
        Launcher.viewRegistry.register(centerWidget);

        DigitalClockView digitalClock = new DigitalClockView(context, clockSize, clockSize, host.getTypeface(), hostActivity);
        RelativeLayout.LayoutParams digitalClockParams = new RelativeLayout.LayoutParams(clockSize, clockSize);
        digitalClock.setLayoutParams(digitalClockParams);
        digitalClock.setBackgroundColor(0);
        centerWidget.addView(digitalClock);
        // registerClock rather than register, so the registry keeps the digital clock apart from
        // ordinary themed views.
        Launcher.viewRegistry.registerClock(digitalClock);

        return centerWidget;
    }

    private static void slideInFromRight(View view) {
        // Starts 1.5 screen widths to the right, 1620 px at 1080, and moves to the laid-out x with
        // no vertical change, beginning 400 ms after the call and lasting 700 ms. Reads the static
        // host, so setHost must have run.
        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE,
                (3 * host.getScreenWidth()) / 2, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        animation.setStartOffset(400);
        animation.setDuration(700);
        animation.setRepeatMode(0);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    private static void slideInFromLeft(View view) {
        // Mirror of slideInFromRight: starts 1.5 screen widths to the left, −1620 px at 1080.
        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE,
                (-3 * host.getScreenWidth()) / 2, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        animation.setStartOffset(400);
        animation.setDuration(700);
        animation.setRepeatMode(0);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    private RelativeLayout createBrightnessPanel(Context appContext, int viewHeight, String colorCode, int borderPadding) {
        // For viewHeight 972 and padding 10 the content size is 942, so the drawn view is 471 ×
        // 117 while its layout box is 471 × 235.
        int contentSize = (viewHeight - (3 * borderPadding));
        brightnessPanel = new BatteryView(appContext, contentSize / 2, contentSize / 8,
                colorCode, host.getTypeface());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (contentSize / 2, contentSize / 4);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Turned 209° and aligned right, then shifted two paddings left and two down from that
        // right edge.
        brightnessPanel.setRotation(209);
        brightnessPanel.setX(-(borderPadding * 2));
        brightnessPanel.setY(2 * borderPadding);
        brightnessPanel.setLayoutParams(layoutParams);
        brightnessPanel.setBackgroundColor(0);
        Launcher.viewRegistry.registerBattery(brightnessPanel);

        return brightnessPanel;
    }

    // Plus and minus buttons that change the system and window brightness in steps of 25
    private void setupBrightnessButtons(final Context appContext, int width, int height, int padding) {

        // The cached value is read only here; later brightness changes made outside these buttons
        // are not seen until this method runs again.
        this.brightness = ViewUtils.getBrightness(appContext);
        final ContentResolver cResolver = appContext.getContentResolver();
        final Window window = hostActivity.getWindow();

        // Buttons are a fifteenth of width, 64 px at 972.
        int buttonSize = width / 15;

        // At width 972 the plus button is 64 px square at (486 − 30, 972 − 10) = (456, 962) with
        // padding 10, inside controlLayout's 1100 px height.
        ImageView plusBtnImageView = new ImageView(appContext);
        RelativeLayout.LayoutParams plusParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        plusBtnImageView.setLayoutParams(plusParams);
        plusBtnImageView.setRotation(10);
        plusBtnImageView.setImageResource(R.drawable.plus_white);
        plusBtnImageView.setX((width / 2) - (3 * padding));
        plusBtnImageView.setY(height - padding);
        plusBtnImageView.setBackgroundColor(0);
        controlLayout.addView(plusBtnImageView);
        plusBtnImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // From API 23 writing system settings needs the user's grant; without it the tap
                // only opens the grant screen for this package and leaves brightness unchanged.
                // Older versions write directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (Settings.System.canWrite(appContext)) {
                        // Manual mode first, so the value written next is not replaced by
                        // automatic brightness.
                        Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                        // Steps of 25 clamp at 255: from 240 one tap gives 255, and a further tap
                        // stays there.
                        brightness = brightness + 25;
                        if (brightness > 255) {
                            brightness = 255;
                        }
                        // Written both to the system setting and to this window; screenBrightness
                        // takes 0–1, so 255 becomes 1.0 and 128 about 0.5, and the current window
                        // changes at once.
                        Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
                        WindowManager.LayoutParams layoutParams = window.getAttributes();
                        layoutParams.screenBrightness = brightness / 255f;
                        window.setAttributes(layoutParams);
                        if (sliderView != null) {
                            sliderView.refresh();
                        }
                    } else {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + appContext.getPackageName()));
                        hostActivity.startActivity(intent);
                    }
                } else {
                    // Same steps as the API 23 branch, without the permission check.
                    Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                            Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    brightness = brightness + 25;
                    if (brightness > 255) {
                        brightness = 255;
                    }
                    Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    layoutParams.screenBrightness = brightness / 255f;
                    window.setAttributes(layoutParams);
                    if (sliderView != null) {
                        sliderView.refresh();
                    }

                }
            }
        });

        // At width 972, height 972 and padding 10 the minus button sits at (121, 729 + 30) = (121,
        // 759), turned 50°.
        ImageView minusBtnImageView = new ImageView(appContext);
        RelativeLayout.LayoutParams minusParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        minusBtnImageView.setLayoutParams(minusParams);
        minusBtnImageView.setRotation(50);
        minusBtnImageView.setImageResource(R.drawable.minus_white);
        minusBtnImageView.setX((width / 8));
        minusBtnImageView.setY((3 * height) / 4 + (3 * padding));
        minusBtnImageView.setBackgroundColor(0);
        controlLayout.addView(minusBtnImageView);
        minusBtnImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (Settings.System.canWrite(appContext)) {
                        Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                        // Steps down by 25 with a floor of 25, so 40 becomes 25 and these buttons
                        // never take brightness to 0.
                        brightness = brightness - 25;
                        if (brightness < 25) {
                            brightness = 25;
                        }
                        Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
                        WindowManager.LayoutParams layoutParams = window.getAttributes();
                        layoutParams.screenBrightness = brightness / 255f;
                        window.setAttributes(layoutParams);
                        if (sliderView != null) {
                            sliderView.refresh();
                        }
                    } else {
                        // Same grant screen as the plus button, here started from appContext.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + appContext.getPackageName()));
                        appContext.startActivity(intent);
                    }
                } else {
                    Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                            Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    brightness = brightness - 25;
                    if (brightness < 25) {
                        brightness = 25;
                    }
                    Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    layoutParams.screenBrightness = brightness / 255f;
                    window.setAttributes(layoutParams);
                    if (sliderView != null) {
                        sliderView.refresh();
                    }
                }
            }
        });
        // Registers whatever sliderView holds now; buildHomeLayout calls createSliderBar before
        // addSideStrip, so it holds the bar.
        Launcher.viewRegistry.registerBrightnessBar(sliderView);
    }

    /**
     * Same base as createBrightnessPanel: half of viewHeight less three paddings wide and an
     * eighth tall. It is turned 30° and anchored to the bottom. Its callers scale it in about
     * (controlWidth/2, -controlWidth/2).
     */
    private RelativeLayout createSliderBar(Context appContext, int viewHeight, String colorCode, int borderPadding) {
        // For viewHeight 972 and padding 10 the bar is 471 × 117, same width base as
        // createBrightnessPanel.
        int contentSize = (viewHeight - (3 * borderPadding));
        sliderView = new VolumeView(appContext, contentSize / 2, contentSize / 8, colorCode);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(contentSize / 2, contentSize / 8);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Turned 30°, anchored to the bottom, then moved two paddings right and five up.
        sliderView.setRotation(30);
        sliderView.setX(2 * borderPadding);
        sliderView.setY(-(5 * borderPadding));
        sliderView.setLayoutParams(layoutParams);
        sliderView.setBackgroundColor(0);
        Launcher.viewRegistry.registerBrightnessBar(sliderView);

        return sliderView;
    }

    /**
     * Lays six icons, apps 5–10, in two arcs. With width and height 972 and padding 10 (icon 108):
     * the upper arc runs (118, 233), (214, 143), (334, 55), rising left to right. lowerRowY and
     * rightColumnX are both 729, so the lower arc runs (739, 769), (679, 867), (506, 923), falling
     * right to left.
     */
    private RelativeLayout createAppIconGrid(Context context, int iconAreaWidth, int iconAreaHeight, int totalHeight, int borderPadding, List<AppItem> apps) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(iconAreaWidth, totalHeight);
        relativeLayout.setLayoutParams(lp);
        relativeLayout.setBackgroundColor(0);

        // A ninth of the area width, 108 px at 972.
        int iconSize = iconAreaWidth / 9;

        int posX6 = iconSize + borderPadding;
        int posY5 = (iconAreaHeight / 4) - borderPadding;
        // Label size 70% here against 60% for the top-row icons.
        IconConfig config = buildIconConfig(iconSize, iconSize, posX6, posY5, 1, null, 70);
        relativeLayout.addView(ViewUtils.createAppIcon(
                context, hostActivity,
                apps.get(5), config,
                1)
        );

        int posX7 = (iconAreaWidth / 5) + (2 * borderPadding);
        int posY6 = (iconAreaHeight / 7) + (borderPadding / 2);
        config = buildIconConfig(iconSize, iconSize, posX7, posY6, 1, null, 70);
        relativeLayout.addView(ViewUtils.createAppIcon(
                context, hostActivity,
                apps.get(6), config,
                1)
        );

        int posX8 = (iconAreaWidth / 3) + borderPadding;
        int posY7 = (6 * borderPadding) - (borderPadding / 2);
        config = buildIconConfig(iconSize, iconSize, posX8, posY7, 1, null, 70);
        relativeLayout.addView(ViewUtils.createAppIcon(
                context, hostActivity,
                apps.get(7), config,
                1)
        );

        int lowerRowY = (3 * iconAreaHeight) / 4;
        int rightColumnX = (3 * iconAreaWidth) / 4;

        config = buildIconConfig(iconSize, iconSize, rightColumnX + borderPadding, lowerRowY + (4 * borderPadding), 1, null, 70);
        relativeLayout.addView(ViewUtils.createAppIcon(
                context, hostActivity,
                apps.get(8), config,
                1)
        );

        config = buildIconConfig(iconSize, iconSize, rightColumnX - (5 * borderPadding), lowerRowY + (iconAreaHeight / 7), 1, null, 70);
        relativeLayout.addView(ViewUtils.createAppIcon(
                context, hostActivity,
                apps.get(9), config,
                1));

        config = buildIconConfig(iconSize, iconSize, (iconAreaWidth / 2) + (2 * borderPadding), lowerRowY + (iconAreaHeight / 5), 1, null, 70);
        relativeLayout.addView(ViewUtils.createAppIcon(
                context, hostActivity,
                apps.get(10), config,
                1)
        );

        return relativeLayout;
    }

    /**
     * Callers pass the screen width. The fifth ShortcutView argument differs per page: 1 here, and
     * 4, 5, 2 and 3 in the fragments.
     */
    private RelativeLayout createTitleBar(Context context, int widthMinusPadding, int totalHeight, String colorCode) {

        // A twentieth of the height, 100 px at 2000.
        int barHeight = (totalHeight / 20);
        ShortcutView shortcutView = new ShortcutView(context, widthMinusPadding,
                barHeight, colorCode, 1, host.getTypeface());
        RelativeLayout.LayoutParams lpT = new RelativeLayout.LayoutParams(widthMinusPadding, barHeight);
        shortcutView.setLayoutParams(lpT);
        lpT.addRule(RelativeLayout.CENTER_HORIZONTAL);
        shortcutView.setBackgroundColor(0);
        Launcher.viewRegistry.register(shortcutView);
        return shortcutView;
    }

    /**
     * margins may be null. percent sets background, foreground and label percentage together.
     * Labels are always hidden, and the icon fills 95% of its box.
     */
    private IconConfig buildIconConfig(int width, int height, int posX, int posY, int labelMode, int[] margins, int percent) {
        IconConfig config = new IconConfig();
        config.setWidth(width);
        config.setHeight(height);
        // Every icon built by this class uses the normal style, the host's padding, shape and
        // theme colour, and white label colour.
        config.setIconDesign("ICON_DESIGN_NORMAL_STYLE");
        config.setPadding(host.getPadding());
        config.setIconWidthPercent(95);
        config.setIconHeightPercent(95);
        config.setBackgroundPercent(percent);
        config.setForegroundPercent(percent);
        config.setTextStyle(host.getTextStyle());
        config.setLabelColor("FFFFFF");
        config.setTypeface(host.getTypeface());
        // Every caller in this class passes 1.
        config.setLabelMode(labelMode);
        config.setThemeColor(host.getColorHex());
        config.setIconShape(host.getIconShape());
        config.setShowLabel(false);
        config.setPosX(posX);
        config.setPosY(posY);
        config.setLabelPercent(percent);
        // Passed through as given, so a null from createAppIconGrid reaches IconConfig unchanged.
        config.setMargins(margins);
        config.setEnabled(true);
        config.setVisible(true);
        config.setAnimated(true);
        return config;
    }

    /**
     * Used only by createLeftPanel, which passes zero offsets so the icon stays centred in the
     * panel.
     */
    private ImageView createWeatherIcon(Context appContext, int weatherIconSize, int posX, int posY) {
        ImageView weather = new ImageView(appContext);
        RelativeLayout.LayoutParams lp9 = new RelativeLayout.LayoutParams
                (weatherIconSize, weatherIconSize);
        lp9.addRule(RelativeLayout.CENTER_IN_PARENT);
        weather.setLayoutParams(lp9);
        // Turned 180° because it sits inside leftPanel, itself turned 180°, so the two turns
        // cancel and the image shows upright.
        weather.setRotation(180);
        weather.setX(posX);
        weather.setY(posY);
        weather.setImageResource(R.drawable.weather_white);

        weather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows host page 2 and mainPager page 0, the ListFragment. Does nothing until
                // both pagers exist.
                if (host.getMainPager() != null && mainPager != null) {
                    host.getMainPager().setCurrentItem(2);
                    mainPager.setCurrentItem(0);
                }
            }
        });
        return weather;
    }

    private RelativeLayout createLeftPanel(Context appContext, int viewWidth, int viewHeight, String colorCode) {
        // For viewWidth 972 and viewHeight 1100: w = 194 and h = 550 − 122 = 428, with x = 729.
        int w = viewWidth / 5;
        int h = (viewHeight / 2) - (viewHeight / 9);

        leftPanel = new TouchArrowView(appContext, w, h, colorCode);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(w, h);
        leftPanel.setLayoutParams(layoutParams);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        leftPanel.setRotation(180);
        leftPanel.setX((3 * viewWidth) / 4);
        leftPanel.setBackgroundColor(0);
        slideInFromRight(leftPanel);
        // The icon is three quarters of the panel width, 145 px at w = 194.
        ImageView weather = createWeatherIcon(appContext, (3 * w) / 4, 0, 0);
        leftPanel.addView(weather);
        Launcher.viewRegistry.register(leftPanel);
        return leftPanel;
    }

    /**
     * Circular button at the bottom left of the panel strip, an eighth of the screen width across.
     * offsetX shifts it right and lift raises it above the bottom edge. A tap shows host page 0
     * and tab 1 of notesPager, the quotes page.
     */
    private RelativeLayout createLeftLauncher(Context appContext, int width, int offsetX, int lift, String colorCode, int padding) {

        int buttonSize = width / 8;
        RelativeLayout relativeLayout = new RelativeLayout(appContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        relativeLayout.setLayoutParams(params);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // At width 1080 with padding 10: buttonSize 135, x = 10 + 4 = 14 and y = −(5 + 13) = −18,
        // a little above the bottom edge.
        relativeLayout.setX(offsetX + (buttonSize / 30));
        relativeLayout.setY(-(lift + (buttonSize / 10)));

        CircleButtonView button = new CircleButtonView(
                appContext, buttonSize, buttonSize,
                colorCode);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        button.setLayoutParams(buttonParams);
        // Alpha 00 before the six hex digits makes the background fully transparent; parseColor
        // throws IllegalArgumentException if colorCode is not six hex digits.
        button.setBackgroundColor(Color.parseColor("#00" + colorCode));
        buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.addView(button);
        Launcher.viewRegistry.register(button);

        int chevronSize = buttonSize / 3;
        ChevronView chevron = new ChevronView(appContext,
                chevronSize, chevronSize + (2 * padding), colorCode);
        RelativeLayout.LayoutParams chevronParams = new RelativeLayout.LayoutParams(chevronSize, chevronSize + (2 * padding));
        chevron.setLayoutParams(chevronParams);
        chevronParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Turned 180° here but not on the right launcher, so the two chevrons point opposite ways.
        chevron.setRotation(180);
        chevron.setBackgroundColor(0);
        relativeLayout.addView(chevron);


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same target as the quote icon. Does nothing until the host pager and notesPager
                // exist.
                if (host.getMainPager() != null && notesPager != null) {
                    host.getMainPager().setCurrentItem(0);
                    notesPager.setCurrentItem(1);
                }
            }
        });

        Launcher.viewRegistry.register(chevron);
        return relativeLayout;
    }

    /**
     * The white colour filter tints the whole image. Used only by createRightPanel with zero
     * offsets.
     */
    private ImageView createQuoteIcon(Context appContext, int w, int padding, int posY) {
        ImageView quote = new ImageView(appContext);
        RelativeLayout.LayoutParams lpV = new RelativeLayout.LayoutParams(w, w);
        lpV.addRule(RelativeLayout.CENTER_IN_PARENT);
        quote.setLayoutParams(lpV);
        quote.setX(padding);
        quote.setColorFilter(Color.WHITE);
        quote.setY(posY);

        quote.setImageResource(R.drawable.quotes);
        quote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows host page 0 and the quotes tab, like the left launcher.
                if (host.getMainPager() != null && notesPager != null) {
                    host.getMainPager().setCurrentItem(0);
                    notesPager.setCurrentItem(1);
                }
            }
        });

        return quote;
    }


    /**
     * Mirror of createLeftLauncher, anchored to the bottom right. The caller passes a negative
     * offsetX, so the X offset moves it left from the right edge by as much as the left
     * button moves right. A tap shows host page 2 and the ListFragment page of mainPager.
     */
    private RelativeLayout createRightLauncher(Context appContext, int width, int offsetX, int lift, String colorCode, int padding) {


        int buttonSize = width / 8;
        RelativeLayout relativeLayout = new RelativeLayout(appContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        relativeLayout.setLayoutParams(params);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // With offsetX −10 and buttonSize 135: x = −10 − 4 = −14, the mirror of the left
        // launcher's +14.
        relativeLayout.setX(offsetX - (buttonSize / 30));
        relativeLayout.setY(-(lift + (buttonSize / 10)));


        CircleButtonView button = new CircleButtonView(
                appContext, buttonSize, buttonSize,
                colorCode);

        // The layout is one padding wider than the left button's, while the view is drawn
        // buttonSize square.
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(buttonSize + padding, buttonSize);
        button.setLayoutParams(buttonParams);
        button.setBackgroundColor(Color.parseColor("#00" + colorCode));
        buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.addView(button);
        Launcher.viewRegistry.register(button);


        int chevronSize = buttonSize / 3;

        ChevronView chevron = new ChevronView(appContext,
                chevronSize, chevronSize + (2 * padding), colorCode);
        RelativeLayout.LayoutParams chevronParams = new RelativeLayout.LayoutParams(chevronSize, chevronSize + (2 * padding));
        chevron.setLayoutParams(chevronParams);
        chevronParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Not rotated, unlike the left launcher's chevron.
        chevron.setBackgroundColor(0);

        relativeLayout.addView(chevron);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same target as the weather icon: host page 2 and the ListFragment.
                if (host.getMainPager() != null && mainPager != null) {
                    host.getMainPager().setCurrentItem(2);
                    mainPager.setCurrentItem(0);
                }
            }
        });
        Launcher.viewRegistry.register(chevron);
        return relativeLayout;
    }

    private RelativeLayout createRightPanel(Context appContext, int viewWidth, int viewHeight, String colorCode) {
        // Same size as leftPanel, 194 × 428 at 972 × 1100, placed at x = w/4 = 48 and not rotated.
        int w = viewWidth / 5;
        int h = (viewHeight / 2) - (viewHeight / 9);

        rightPanel = new TouchArrowView(appContext, w, h, colorCode);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(w, h);
        rightPanel.setLayoutParams(layoutParams);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightPanel.setX((w / 4));
        rightPanel.setBackgroundColor(0);
        slideInFromLeft(rightPanel);
        // Zero offsets keep the quote icon centred in the panel.
        ImageView quote = createQuoteIcon(appContext, (3 * w) / 4, 0, 0);
        rightPanel.addView(quote);


        Launcher.viewRegistry.register(rightPanel);
        return rightPanel;
    }

    /**
     * calendarHeight is three quarters of width, and the calendar's width is three quarters of
     * calendarHeight plus four paddings. At width = 972 with padding 10 that is 729 tall and 586
     * wide. onPageSelected replays this scale with the same pivot.
     */
    private RelativeLayout createSeekPanel(Context appContext, int width, int borderPadding, String colorCode) {
        int calendarHeight = (3 * width) / 4;
        seekPanel = new WeekCalendarView(appContext, (4 * borderPadding) + ((3 * calendarHeight) / 4),
                calendarHeight, colorCode, host.getTypeface(), hostActivity);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams((4 * borderPadding) + ((3 * calendarHeight) / 4), calendarHeight);
        seekPanel.setLayoutParams(layoutParams);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        seekPanel.setBackgroundColor(0);
        // The pivot uses calendarHeight/2 on both axes, (364, 364) for the 729-tall calendar;
        // onPageSelected repeats it from the same formula.
        scaleInDelayed(seekPanel, 0, 1, 0, 1, calendarHeight / 2, calendarHeight / 2);
        Launcher.viewRegistry.registerCalendar(seekPanel);

        return seekPanel;
    }


    /**
     * rootLayout is the screen-wide container that buildHomeLayout returns. contentLayout is
     * replaced only for a non-null view.
     */
    private void initRoot(RelativeLayout view) {
        rootLayout = new RelativeLayout(appContext);
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(host.getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        if (view != null) contentLayout = view;
    }

    @Override
    public RelativeLayout buildLeftPage(RelativeLayout rl) {
        int pageWidth = host.getScreenWidth();
        int pageHeight = host.getScreenHeight();
        String themeColor = host.getColorHex();

        RelativeLayout pageRoot = new RelativeLayout(appContext);
        pageRoot.setLayoutParams(new RelativeLayout.LayoutParams(pageWidth, pageHeight));
        pageRoot.setBackgroundColor(0);


        // 10% of the height is the tab bar, 200 px at 2000, and the pager takes the other 1800.
        int tabBarHeight = pageHeight * 10 / 100;

        LineIconView lineIconView = new LineIconView(appContext,
                pageWidth, pageHeight / 20, themeColor);
        RelativeLayout.LayoutParams llV = new RelativeLayout.LayoutParams(pageWidth, pageHeight / 20);
        lineIconView.setLayoutParams(llV);
        lineIconView.setBackgroundColor(0);
        pageRoot.addView(lineIconView);
        llV.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        Launcher.viewRegistry.register(lineIconView);
        // Turned 180°, like the line icons of the other pages.
        lineIconView.setRotation(180);


        mainPager = new ViewPager(appContext);
        LinearLayout.LayoutParams pagerParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, pageHeight - tabBarHeight);
        mainPager.setLayoutParams(pagerParams);
        // FragmentPagerAdapter needs a container id (startUpdate throws IllegalStateException on a
        // pager without one) and uses it to tag its fragments.
        mainPager.setId(View.generateViewId());
        mainPager.setBackgroundColor(Color.parseColor("#00" + themeColor));
        pageRoot.addView(mainPager);

        AppBarLayout appBarLayout = new AppBarLayout(appContext);
        RelativeLayout.LayoutParams llt = new RelativeLayout.LayoutParams(pageWidth, tabBarHeight);
        appBarLayout.setLayoutParams(llt);
        appBarLayout.setBackgroundColor(0);
        llt.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Removing elevation and the outline provider drops the app bar shadow on API 21 and
        // later.
        if (Build.VERSION.SDK_INT >= 21) {
            appBarLayout.setElevation(0);
            appBarLayout.setOutlineProvider(null);
        }
        pageRoot.addView(appBarLayout);

        // The cast fails with ClassCastException unless appContext is a FragmentActivity.
        HomePagerAdapter adapter = new HomePagerAdapter(((FragmentActivity) appContext).getSupportFragmentManager());

        mainPager.setCurrentItem(0);
        // With only two pages a limit of 2 keeps both fragments' views alive, so the static views
        // the listener animates stay attached.
        mainPager.setOffscreenPageLimit(2);
        mainPager.setAdapter(adapter);

        TabLayout tabLayout = new TabLayout(appContext);
        tabLayout.setLayoutParams(new AppBarLayout.LayoutParams
                (pageWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        // Builds one tab per adapter page, so getTabAt(0) and getTabAt(1) exist below only because
        // the adapter is set first.
        tabLayout.setupWithViewPager(mainPager);
        appBarLayout.addView(tabLayout);
        // Alpha 00 makes the indicator invisible; the tab icons' colours show the selection
        // instead.
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#00" + themeColor));
        tabLayout.setTabRippleColor(ColorStateList.valueOf(Color.TRANSPARENT));
        if (Build.VERSION.SDK_INT >= 21) {
            tabLayout.setElevation(0);
        }

        // Tab icons are half the bar, 100 px at 2000.
        int iconSize = tabBarHeight / 2;

        RelativeLayout tabOneLayout = new RelativeLayout(appContext);
        RelativeLayout.LayoutParams tabOneParams = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tabOneLayout.setLayoutParams(tabOneParams);
        tabOneLayout.setBackgroundColor(0);
        tabOneParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tabLayout.getTabAt(0).setCustomView(tabOneLayout);
        final CircleButtonView weatherButton = new CircleButtonView(
                appContext, iconSize, iconSize,
                themeColor);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        weatherButton.setLayoutParams(layoutParams);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        weatherButton.setBackgroundColor(0);
        // Moves the button down a sixth of its size, 16 px at 100.
        weatherButton.setY(iconSize / 6);
        tabOneLayout.addView(weatherButton);
        Launcher.viewRegistry.register(weatherButton);

        final WeatherIconView weatherIconView = new WeatherIconView(appContext,
                iconSize, iconSize, "FFFFFF");
        RelativeLayout.LayoutParams weatherIconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        weatherIconView.setLayoutParams(weatherIconParams);
        weatherIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        weatherIconView.setBackgroundColor(Color.parseColor("#00" + themeColor));
        // Overrides the call just above, leaving the background fully transparent.
        weatherIconView.setBackgroundColor(0);
        Launcher.viewRegistry.register(weatherIconView);
        weatherButton.addView(weatherIconView);

        RelativeLayout tabTwoLayout = new RelativeLayout(appContext);
        tabTwoLayout.setLayoutParams(new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tabTwoLayout.setBackgroundColor(Color.parseColor("#00" + themeColor));
        tabLayout.getTabAt(1).setCustomView(tabTwoLayout);

        final CircleButtonView musicButton = new CircleButtonView(
                appContext, iconSize, iconSize,
                themeColor);
        RelativeLayout.LayoutParams musicButtonParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        musicButton.setLayoutParams(musicButtonParams);
        musicButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        musicButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        musicButton.setBackgroundColor(Color.parseColor("#00" + themeColor));
        musicButton.setY(iconSize / 6);
        tabTwoLayout.addView(musicButton);
        Launcher.viewRegistry.register(musicButton);

        final MusicIconView musicIconView = new MusicIconView(appContext,
                iconSize, iconSize, themeColor);
        RelativeLayout.LayoutParams musicIconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        musicIconView.setLayoutParams(musicIconParams);
        musicIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        musicIconView.setBackgroundColor(Color.parseColor("#00" + themeColor));
        musicButton.addView(musicIconView);
        Launcher.viewRegistry.register(musicIconView);

        // Defaults to 1 (music). getTabAt returns null for an index other than 0 or 1, and
        // getCustomView would then throw, so the stored value must be one of those.
        int lastPage = prefs.getInt(PrefKeys.lastPageKey, 1);
        mainPager.setCurrentItem(lastPage);
        tabLayout.getTabAt(lastPage).getCustomView().setSelected(true);
        // Only tab colours and entry animations change here; the shown page itself is driven by
        // the pager.
        mainPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // cardHeight is the centre card's height (three quarters of the width) and
                // cardWidth its width, so (cardWidth/2, cardHeight/2) is the card's centre. At 1080
                // px with padding 10: cardHeight = 810, cardWidth = 647, pivot (323, 405).
                int cardHeight = (3 * host.getScreenWidth()) / 4;
                // Same formulas as createCenterCard in both fragments.
                int cardBaseWidth = (cardHeight * 3) / 4;
                int cardWidth = (4 * host.getPadding()) + cardBaseWidth;

                // Page 0 is the ListFragment. The colour swap and animations run only once its
                // centre card exists.
                if (position == 0) {
                    PrefKeys.currentPage = 0;
                    if (ListFragment.centerCardView != null) {
                        weatherIconView.setColor(AppState.homeHost.getColorHex());
                        musicIconView.setColor("FFFFFF");
                        scaleIn(ListFragment.playerCard, 0, 1, 0, 1);
                        scaleInDelayed(ListFragment.centerCardView, 0, 1, 0, 1, cardWidth / 2, cardHeight / 2);
                        // The gauge pivots at half the screen width on both axes, 540 at 1080.
                        scaleInDelayed(ListFragment.centerPanelView, 0, 1, 0, 1, host.getScreenWidth() / 2, host.getScreenWidth() / 2);
                        slideInFromLeft(ListFragment.leftPanelView);
                        slideInFromRight(ListFragment.rightPanelView);
                    }
                } else if (position == 1) {
                    // Page 1 is the MusicFragment; its icon colours swap even before the fragment
                    // is built.
                    PrefKeys.currentPage = 1;
                    musicIconView.setColor(AppState.homeHost.getColorHex());
                    weatherIconView.setColor("FFFFFF");
                    // Animations replay only after MusicFragment has created its card.
                    if (MusicFragment.centerCard != null) {
                        scaleInDelayed(MusicFragment.centerCard,
                                0, 1, 0, 1, cardWidth / 2, cardHeight / 2);
                        slideInFromRight(MusicFragment.rightStrip);
                        slideInFromLeft(MusicFragment.leftStrip);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        return pageRoot;
    }

    @Override
    public void onResume() {
        if (host.getMainPager().getCurrentItem() == 0 && host.getNotesView().getAddNotesDialogBV().getVisibility() == View.VISIBLE) {
            host.getNotesView().getAddNotesDialogBV().setVisibility(View.GONE);
            if (AppState.notes.size() > 0) {
                host.getNotesView().getShowNotesBV().setVisibility(View.VISIBLE);
            } else {
                host.getNotesView().getAddNoteStartButtonBV().setVisibility(View.VISIBLE);
            }
        }
        if (host.getMainPager() != null && Launcher.pageState.isMusicPageShown()
                && AppState.homeHost.getMusicView().getMusicSongListBackView() != null
                && AppState.homeHost.getMusicView().getMusicSongListBackView().getVisibility() == View.VISIBLE) {
            AppState.homeHost.getMusicView().getMusicSongListBackView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 1 && controlLayout != null && seekPanel != null) {
            // Matches the control area width in buildHomeLayout, 90% of the screen.
            // (3 * controlWidth) / 4 / 2 is half of createSeekPanel's calendarHeight.
            int controlWidth = host.getScreenWidth() - (host.getScreenWidth() / 10);

            // The arrow panels slide in from opposite sides: rightPanel from the left and
            // leftPanel from the right.
            scaleIn(centerWidget, 0, 1, 0, 1);
            slideInFromLeft(rightPanel);
            slideInFromRight(leftPanel);
            scaleIn(controlLayout, 0, 1, 0, 1);

            scaleInDelayed(seekPanel, 0, 1, 0, 1,
                    (3 * controlWidth) / 4 / 2, (3 * controlWidth) / 4 / 2);

            // Same pivots as right after creation in buildHomeLayout: (486, −486) for the bar and
            // (0, 486) for the brightness panel at 1080 wide.
            scaleInDelayed(sliderView, 0, 1, 0, 1,
                    controlWidth / 2, -(controlWidth / 2));
            scaleInDelayed(brightnessPanel, 0, 1, 0, 1,
                    0, controlWidth / 2);
        }

        // Computed for every position, though used only when position is 2.
        int cardHeight = (3 * host.getScreenWidth()) / 4;
        int cardBaseWidth = (cardHeight * 3) / 4;
        int cardWidth = (4 * host.getPadding()) + cardBaseWidth;

        if (position == 2 && ListFragment.centerCardView != null) {
            scaleIn(ListFragment.playerCard, 0, 1, 0, 1);
            scaleInDelayed(ListFragment.centerCardView, 0, 1, 0, 1, cardWidth / 2, cardHeight / 2);
            scaleInDelayed(ListFragment.centerPanelView, 0, 1, 0, 1, host.getScreenWidth() / 2, host.getScreenWidth() / 2);
            slideInFromLeft(ListFragment.leftPanelView);
            slideInFromRight(ListFragment.rightPanelView);
        }
    }

    @Override
    public void setHost(HomeHost host) {
        HomePage.host = host;
    }

    @Override
    public String getAccentColor() {
        return "d927d3";
    }

    @Override
    public int getColumns() {
        return 1;
    }

    @Override
    public String getThemeColor() {
        // Returns the accent colour, so the two getters always agree.
        return getAccentColor();
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isDarkTheme() {
        return true;
    }

    @Override
    public boolean isTitleVisible() {
        return true;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public boolean hasHeader() {
        return true;
    }

    @Override
    public boolean isScrollable() {
        return true;
    }

    @Override
    public boolean isCompact() {
        return false;
    }

    @Override
    public String getListType() {
        return "THEME_APP_LIST_TYPE_DOCK";
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isRounded() {
        return true;
    }

    @Override
    public int getGravity() {
        return -1;
    }

    @Override
    public int getLayoutMode() {
        return 1;
    }

    @Override
    public int getRowCount() {
        return 3;
    }

    @Override
    public int getColorCode() {
        return 2;
    }

    @Override
    public int getIconSize() {
        return 100;
    }

    @Override
    public int getOffset() {
        return 0;
    }

    @Override
    public int getIconPadding() {
        return 100;
    }

    @Override
    public int getSpacing() {
        return 1;
    }

    @Override
    public int getPadding() {
        return 1;
    }

    @Override
    public int getTextSize() {
        return 20;
    }

    @Override
    public String getSubtitle() {
        return "";
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public int getMaxItems() {
        return 15;
    }

    @Override
    public int getWidthPercent() {
        return 100;
    }

    @Override
    public int getHeightPercent() {
        return 55;
    }

    @Override
    public int getIconHeightPercent() {
        return 55;
    }

    @Override
    public String getTextColor() {
        return "FFFFFF";
    }

    @Override
    public String getFontPath() {
        return "fonts/FjallaOne-Regular.ttf";
    }

    @Override
    public String getPackageName() {
        return "com.lw.revolutionarylauncher4";
    }


    @Override
    public RelativeLayout buildHomeLayout(RelativeLayout view) {
        initRoot(view);
        // The keyboard view and its pressed-key highlight take the theme colour before any field
        // that uses them is built.
        CustomKeyboardView.setColor(host.getColorHex());
        // Applied to both keyboard classes before the notes fields that use the custom keyboard
        // are built.
        PressedKeyHighlight.setColor(host.getColorHex());

        // A fifth of the width, 216 px at 1080; it becomes the sliding panel's collapsed height,
        // so the panel shows exactly this strip.
        int footerHeight = host.getScreenWidth() / 5;

        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerHeight));
        view.setBackgroundColor(0);
        Launcher.slidingPanel.setPanelHeight(footerHeight);
        // Alpha 00 keeps the sliding panel itself transparent.
        Launcher.slidingPanel.setBackgroundColor(Color.parseColor("#00" + host.getColorHex()));


        int width = host.getScreenWidth();
        int height = host.getScreenHeight();
        int borderPadding = host.getPadding();
        String colorCode = host.getColorHex();
        Typeface typeface = host.getTypeface();

        // Width for stripe
        int stripWidth = host.getScreenWidth() * 3 / 4;
        // At 1080 × 2000 the toggle strip is 810 × 250, centred horizontally and lowered height/22
        // = 90 px.
        int stripHeight = host.getScreenHeight() / 8;

        QuickToggleView quickToggleView = new QuickToggleView(appContext, stripWidth, stripHeight, colorCode);
        RelativeLayout.LayoutParams quickToggleParams = new RelativeLayout.LayoutParams(stripWidth, stripHeight);
        quickToggleView.setBackgroundColor(0);
        quickToggleView.setLayoutParams(quickToggleParams);
        quickToggleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        quickToggleView.setY(height / 22);
        rootLayout.addView(quickToggleView);
        Launcher.viewRegistry.registerQuickToggle(quickToggleView);

        // 90% of the width, 972 px at 1080; onPageSelected and populateAppIcons repeat this
        // formula.
        int controlWidth = width - (width / 10);

        controlLayout = new RelativeLayout(appContext);
        // 1100 px at width 1080 with padding 10. Centred in rootLayout, then lowered height/14,
        // 142 px at 2000.
        int controlHeight = (width + 2 * borderPadding);
        RelativeLayout.LayoutParams layoutParamsR =
                new RelativeLayout.LayoutParams(controlWidth, controlHeight);
        controlLayout.setLayoutParams(layoutParamsR);
        layoutParamsR.addRule(RelativeLayout.CENTER_IN_PARENT);
        controlLayout.setY(height / 14);
        controlLayout.setBackgroundColor(0);
        rootLayout.addView(controlLayout);

        // Added after controlLayout, so RelativeLayout draws it above the control area.
        rootLayout.addView(createTitleBar(appContext, width, height, colorCode));

        // Controls and menus
        controlLayout.addView(createRightPanel(appContext, controlWidth, controlHeight, colorCode));
        // The right panel is added first, so the left panel draws over it where they overlap.
        controlLayout.addView(createLeftPanel(appContext, controlWidth, controlHeight, colorCode));
        controlLayout.addView(createSeekPanel(appContext, controlWidth, borderPadding, colorCode));
        controlLayout.addView(createSliderBar(appContext, controlWidth, colorCode, borderPadding));
        // Pivot (486, −486) at 1080 wide, above the bar's top edge; onPageSelected uses the same
        // values.
        scaleInDelayed(sliderView, 0, 1, 0, 1,
                controlWidth / 2, -(controlWidth / 2));
        controlLayout.addView(createBrightnessPanel(appContext, controlWidth, colorCode, borderPadding));
        // Pivot (0, 486) at 1080 wide.
        scaleInDelayed(brightnessPanel, 0, 1, 0, 1,
                0, controlWidth / 2);

        // controlWidth goes in as both width and height, with controlHeight as the strip height.
        addSideStrip(controlLayout, appContext, controlWidth, controlWidth, controlHeight, colorCode, borderPadding);

        // Gets the full screen width, so the clock is 360 px, and is added last to controlLayout
        // so it draws above everything there.
        controlLayout.addView(createCenterWidget(appContext, width, colorCode));
        // Goes into view, the sliding panel strip, rather than rootLayout.
        view.addView(createBottomStrip(appContext, width, height, colorCode));

        // The right launcher gets -borderPadding so its offset mirrors this one.
        view.addView(createLeftLauncher(appContext, width, borderPadding, borderPadding / 2, colorCode, borderPadding));
        // Both launchers get lift padding/2, so their y offsets match.
        view.addView(createRightLauncher(appContext, width, -borderPadding, borderPadding / 2, colorCode, borderPadding));
        // Added after the launchers, so it draws above them if they overlap.
        view.addView(createExpandButton(appContext, width, height, typeface));
        loadAppList();
        // Returns rootLayout; the strip pieces and top-row icons live in view, which the caller
        // already holds.
        return rootLayout;
    }

    /**
     * Public; a line icon a twentieth of the height tall, turned 180° and pinned to the bottom
     * centre.
     */
    public RelativeLayout createBottomStrip(Context context, int width, int height, String colorCode) {

        int stripHeight = height / 20;
        LineIconView lineIconView = new LineIconView(context,
                width, stripHeight, colorCode);
        RelativeLayout.LayoutParams layoutParamsR =
                new RelativeLayout.LayoutParams(width, stripHeight);
        lineIconView.setLayoutParams(layoutParamsR);
        lineIconView.setRotation(180);
        layoutParamsR.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParamsR.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lineIconView.setBackgroundColor(0);
        Launcher.viewRegistry.register(lineIconView);

        return lineIconView;
    }

    @Override
    public RelativeLayout buildRightPage(RelativeLayout relativeLayout) {
        int width = host.getScreenWidth();
        int height = host.getScreenHeight();
        String colorCode = host.getColorHex();
        final int borderPadding = host.getPadding();
        RelativeLayout pageRoot = new RelativeLayout(appContext);
        pageRoot.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        pageRoot.setBackgroundColor(0);

        int lineHeight = height / 20;
        LineIconView lineIconView = new LineIconView(appContext,
                width, lineHeight, colorCode);
        RelativeLayout.LayoutParams llV = new RelativeLayout.LayoutParams(width, lineHeight);
        lineIconView.setLayoutParams(llV);
        lineIconView.setBackgroundColor(0);
        pageRoot.addView(lineIconView);
        llV.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        Launcher.viewRegistry.register(lineIconView);
        lineIconView.setRotation(180);

        int tabBarHeight = height * 10 / 100;
        notesPager = new ViewPager(appContext);
        LinearLayout.LayoutParams pagerParamsNotes = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, height - tabBarHeight);
        notesPager.setLayoutParams(pagerParamsNotes);
        // A generated id, as FragmentPagerAdapter needs one for its container.
        notesPager.setId(View.generateViewId());
        notesPager.setBackgroundColor(Color.parseColor("#00" + colorCode));
        pageRoot.addView(notesPager);

        AppBarLayout appBarLayoutNotes = new AppBarLayout(appContext);
        RelativeLayout.LayoutParams llTNotes = new RelativeLayout.LayoutParams(width, tabBarHeight);
        appBarLayoutNotes.setLayoutParams(llTNotes);
        appBarLayoutNotes.setBackgroundColor(0);
        llTNotes.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (Build.VERSION.SDK_INT >= 21) {
            appBarLayoutNotes.setElevation(0);
            appBarLayoutNotes.setOutlineProvider(null);
        }
        pageRoot.addView(appBarLayoutNotes);
        // Needs appContext to be a FragmentActivity, like buildLeftPage.
        NotesPagerAdapter adapter = new NotesPagerAdapter(((FragmentActivity) appContext).getSupportFragmentManager());
        notesPager.setCurrentItem(0);
        notesPager.setOffscreenPageLimit(2);
        // Set before setupWithViewPager, so the tab layout gets its two tabs.
        notesPager.setAdapter(adapter);

        TabLayout tabLayoutNotes = new TabLayout(appContext);
        tabLayoutNotes.setLayoutParams(new AppBarLayout.LayoutParams
                (width, ViewGroup.LayoutParams.MATCH_PARENT));
        tabLayoutNotes.setupWithViewPager(notesPager);
        appBarLayoutNotes.addView(tabLayoutNotes);
        tabLayoutNotes.setSelectedTabIndicatorColor(Color.parseColor("#00" + colorCode));
        tabLayoutNotes.setTabRippleColor(ColorStateList.valueOf(Color.TRANSPARENT));
        if (Build.VERSION.SDK_INT >= 21) {
            tabLayoutNotes.setElevation(0);
        }

        int posXTab = 3 * borderPadding / 2;

        final int iconSize = tabBarHeight / 2;

        RelativeLayout tabOneLayout = new RelativeLayout(appContext);
        RelativeLayout.LayoutParams tabOneParams = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tabOneLayout.setLayoutParams(tabOneParams);
        tabOneLayout.setBackgroundColor(0);
        tabOneParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tabLayoutNotes.getTabAt(0).setCustomView(tabOneLayout);

        CircleButtonView notesButton = new CircleButtonView(appContext, iconSize, iconSize, colorCode);
        RelativeLayout.LayoutParams notesButtonParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        notesButton.setLayoutParams(notesButtonParams);
        notesButton.setBackgroundColor(Color.parseColor("#00" + colorCode));
        notesButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        notesButton.setY(iconSize / 6);
        tabOneLayout.addView(notesButton);
        Launcher.viewRegistry.register(notesButton);

        final NotesIconView notesIconView = new NotesIconView(appContext, iconSize, iconSize, "FFFFFF");
        RelativeLayout.LayoutParams notesIconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        notesIconView.setLayoutParams(notesIconParams);
        notesIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        notesIconView.setBackgroundColor(Color.parseColor("#00" + colorCode));
        // Nudges the notes icon a third of a padding right inside its circle.
        notesIconView.setX(borderPadding / 3);
        notesButton.addView(notesIconView);
        Launcher.viewRegistry.register(notesIconView);

        RelativeLayout tabTwoLayout = new RelativeLayout(appContext);
        tabTwoLayout.setLayoutParams(new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tabTwoLayout.setBackgroundColor(Color.parseColor("#00" + colorCode));
        tabLayoutNotes.getTabAt(1).setCustomView(tabTwoLayout);

        CircleButtonView quotesButton = new CircleButtonView(appContext, iconSize, iconSize, colorCode);
        RelativeLayout.LayoutParams quotesButtonParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        quotesButton.setLayoutParams(quotesButtonParams);
        quotesButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        quotesButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        quotesButton.setBackgroundColor(Color.parseColor("#00" + colorCode));
        quotesButton.setY(iconSize / 6);
        tabTwoLayout.addView(quotesButton);
        Launcher.viewRegistry.register(quotesButton);

        final QuotesIconView quotesIconView = new QuotesIconView(appContext, iconSize, iconSize, colorCode);
        RelativeLayout.LayoutParams quotesIconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        quotesIconView.setLayoutParams(quotesIconParams);
        quotesIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        quotesIconView.setBackgroundColor(Color.parseColor("#00" + colorCode));
        quotesButton.addView(quotesIconView);
        Launcher.viewRegistry.register(quotesIconView);

        // Same preference key as the left pager, so both restore the same index; it must be 0 or 1
        // for getTabAt to return a tab.
        int lastPage = prefs.getInt(PrefKeys.lastPageKey, 1);
        notesPager.setCurrentItem(lastPage);
        tabLayoutNotes.getTabAt(lastPage).getCustomView().setSelected(true);
        // Only recolours the tab icons; page 0 tints the notes icon, page 1 the quotes icon.
        notesPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    PrefKeys.currentPage = 0;
                    notesIconView.setColor(AppState.homeHost.getColorHex());
                    quotesIconView.setColor("FFFFFF");
                }
                if (position == 1) {
                    PrefKeys.currentPage = 1;
                    notesIconView.setColor("FFFFFF");
                    quotesIconView.setColor(AppState.homeHost.getColorHex());
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        return pageRoot;
    }

    @Override
    public RelativeLayout buildEmptyPage(RelativeLayout relativeLayout) {
        return null;
    }

    /**
     * Inner, not static, so it keeps a reference to the HomePage that built it.
     */
    public class HomePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        public HomePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the weather list and 1 the music player; getCount limits the pager to
            // those two, and any other position also gets a ListFragment.
            switch (position) {
                case 0:
                    return new ListFragment();
                case 1:
                    return new MusicFragment();
                default:
                    return new ListFragment();
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Its views are kept in static fields so HomePage's listeners can replay their animations.
     * Each onCreateView overwrites them with fresh views, so only the latest build is animated.
     */
    public static class ListFragment extends Fragment {
        /**
         * Created by createMiddlePanel: the left arrow panel holding the home button.
         */
        private static TouchArrowView leftPanelView;
        /**
         * Created by createLeftPanel: the right arrow panel, turned 180°, holding the music
         * button.
         */
        private static TouchArrowView rightPanelView;
        private static GaugeView centerPanelView;
        static TickRingView playerCard;
        private static ShapeButtonView centerCardView;
        /**
         * Assigned at the start of onCreateView, before createPlayerCard reads the spinner flag
         * from it.
         */
        SharedPreferences prefs;
        Activity activity;
        private Context context;

        /**
         * A ring a third of the width square, 360 px at 1080, centred on the page, with a lyrics
         * view and a spinner ring stacked inside.
         */
        private RelativeLayout createPlayerCard(int viewWidth, final Context appContext, String colorCode, int borderPadding) {

            int cardSize = viewWidth / 3;
            playerCard = new TickRingView(appContext, cardSize, cardSize, colorCode);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cardSize, cardSize);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            playerCard.setLayoutParams(layoutParams);
            playerCard.setBackgroundColor(0);
            scaleIn(playerCard, 0, 1, 0, 1);
            Launcher.viewRegistry.register(playerCard);

            // At 1080 wide with padding 10 the lyrics view is 340 × 260, shifted one padding right
            // and three down from centre.
            LyricsView lyricsView = new LyricsView(appContext, activity,
                    cardSize - (2 * borderPadding), (viewWidth / 4) - borderPadding,
                    host.getColorHex());
            RelativeLayout.LayoutParams lyricsParams = new RelativeLayout.LayoutParams(
                    cardSize - (2 * borderPadding), (viewWidth / 4) - borderPadding);
            lyricsParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            lyricsView.setX(borderPadding);
            lyricsView.setY(3 * borderPadding);
            lyricsView.setLayoutParams(lyricsParams);
            lyricsView.setBackgroundColor(0);
            Launcher.viewRegistry.register(lyricsView);
            playerCard.addView(lyricsView);

            // Defaults to true when the preference was never written.
            boolean spinnerEnabled = prefs.getBoolean(AppState.spinnerEnabledKey, true);
            SpinnerRingView spinnerRingView = new SpinnerRingView(appContext, cardSize,
                    cardSize, colorCode, spinnerEnabled);
            RelativeLayout.LayoutParams spinnerParams = new RelativeLayout.LayoutParams(cardSize, cardSize);
            spinnerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            spinnerRingView.setLayoutParams(spinnerParams);
            spinnerRingView.setBackgroundColor(0);
            playerCard.addView(spinnerRingView);
            Launcher.viewRegistry.register(spinnerRingView);
            // Registered twice: once as a plain themed view and once as a spinner.
            Launcher.viewRegistry.registerSpinner(spinnerRingView);


            return playerCard;
        }

        private RelativeLayout createBottomStrip(Context appContext) {
            // Full width, an eighth of the height tall, 250 px at 2000, lowered height/25 with
            // centred text.
            WeatherTextView weatherTextView = new WeatherTextView(appContext, host.getScreenWidth(),
                    host.getScreenHeight() / 8, host.getTypeface());
            weatherTextView.setLayoutParams(new RelativeLayout.LayoutParams
                    (host.getScreenWidth(), host.getScreenHeight() / 8));
            weatherTextView.setGravity(Gravity.CENTER);
            weatherTextView.setBackgroundColor(0);
            weatherTextView.setY(host.getScreenHeight() / 25);
            Launcher.viewRegistry.registerWeatherView(weatherTextView);

            return weatherTextView;
        }

        /**
         * A tap shows host page 1, the home layout.
         */
        private ImageView createHomeButton(Context context, int iconSize, int padding, int posY) {
            ImageView imageView = new ImageView(context);
            RelativeLayout.LayoutParams layoutMiddle = new RelativeLayout.LayoutParams(iconSize, iconSize);
            layoutMiddle.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageView.setLayoutParams(layoutMiddle);
            imageView.setX(padding);
            imageView.setY(posY);
            imageView.setImageResource(R.drawable.home);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (host.getMainPager() != null) {
                        host.getMainPager().setCurrentItem(1);
                    }
                }

            });
            return imageView;
        }

        /**
         * With viewWidth 1080 and viewHeight 1260: 216 × 504, shifted 54 px right and half a
         * padding down, sliding in from the left.
         */
        private RelativeLayout createMiddlePanel(Context appContext, int viewWidth, int viewHeight, int borderPadding, String colorCode) {
            int panelWidth = viewWidth / 5;
            int panelHeight = (viewHeight / 2) - (viewHeight / 10);
            leftPanelView = new TouchArrowView(appContext, panelWidth, panelHeight, colorCode);
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(panelWidth, panelHeight);
            leftPanelView.setLayoutParams(layoutParams);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            leftPanelView.setX(panelWidth / 4);
            leftPanelView.setY(borderPadding / 2);
            leftPanelView.setBackgroundColor(0);
            // Three quarters of the panel width, 162 px at 216.
            ImageView homeButton = createHomeButton(appContext, (3 * panelWidth) / 4, 0, 0);
            leftPanelView.addView(homeButton);
            slideInFromLeft(leftPanelView);
            Launcher.viewRegistry.register(leftPanelView);
            return leftPanelView;
        }

        /**
         * Same pattern as HomePage's title bar but with 4 as the fifth ShortcutView argument.
         */
        private RelativeLayout createTitleView(Context appContext, int viewWidth, int viewHeight, String colorCode) {
            int titleHeight = (viewHeight / 20);
            ShortcutView shortcutView = new ShortcutView(appContext, viewWidth,
                    titleHeight, colorCode, 4, host.getTypeface());
            RelativeLayout.LayoutParams lpT = new RelativeLayout.LayoutParams(viewWidth, titleHeight);
            shortcutView.setLayoutParams(lpT);
            lpT.addRule(RelativeLayout.CENTER_HORIZONTAL);
            shortcutView.setBackgroundColor(0);
            Launcher.viewRegistry.register(shortcutView);

            return shortcutView;
        }

        private ImageView createMusicButton(Context appContext, int iconSize, int borderPadding, int posY) {
            ImageView musicButton = new ImageView(appContext);
            RelativeLayout.LayoutParams lpV = new RelativeLayout.LayoutParams(iconSize, iconSize);
            lpV.addRule(RelativeLayout.CENTER_IN_PARENT);
            musicButton.setLayoutParams(lpV);
            // Turned 180° to cancel the turn of rightPanelView, so the image shows upright.
            musicButton.setRotation(180);
            musicButton.setX(borderPadding);
            musicButton.setY(posY);
            musicButton.setImageResource(R.drawable.music_node);
            musicButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Switches mainPager to page 1, the music player.
                    if (mainPager != null) {
                        mainPager.setCurrentItem(1);
                    }
                }
            });
            return musicButton;
        }

        /**
         * Same size as the middle panel, placed at three quarters of the width (810 px at 1080),
         * turned 180° and sliding in from the right.
         */
        private RelativeLayout createLeftPanel(Context appContext, int viewWidth, int viewHeight, int borderPadding, String colorCode) {
            int panelWidth = viewWidth / 5;
            int panelHeight = (viewHeight / 2) - (viewHeight / 10);
            rightPanelView = new TouchArrowView(appContext, panelWidth, panelHeight, colorCode);
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(panelWidth, panelHeight);
            rightPanelView.setLayoutParams(layoutParams);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            rightPanelView.setRotation(180);
            rightPanelView.setX((3 * viewWidth) / 4);
            rightPanelView.setY(borderPadding / 2);
            rightPanelView.setBackgroundColor(0);
            ImageView musicButton = createMusicButton(appContext, (3 * panelWidth) / 4, 0, 0);
            rightPanelView.addView(musicButton);
            slideInFromRight(rightPanelView);
            Launcher.viewRegistry.register(rightPanelView);

            return rightPanelView;
        }

        private RelativeLayout createCenterPanel(Context appContext, int viewWidth, int viewHeight, int borderPadding, String colorCode) {

            // At 1080 wide and viewHeight 1260 the gauge is 1003 × 1080, lowered one padding; the
            // pivot uses gaugeWidth/2 on both axes, 501.
            int gaugeWidth = viewWidth - (viewWidth / 14);
            int gaugeHeight = viewHeight - (viewHeight / 7);
            centerPanelView = new GaugeView(appContext, gaugeWidth, gaugeHeight, colorCode, host.getTypeface());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(gaugeWidth, gaugeHeight);
            centerPanelView.setLayoutParams(layoutParams);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            centerPanelView.setY(borderPadding);
            centerPanelView.setBackgroundColor(0);
            scaleInDelayed(centerPanelView, 0, 1, 0, 1,
                    gaugeWidth / 2, gaugeWidth / 2);
            Launcher.viewRegistry.registerWeatherView(centerPanelView);

            return centerPanelView;
        }

        private RelativeLayout createTopBar(Context appContext) {

            // Full width, an eighth of the height tall, anchored to the bottom, and registered as
            // a weather view like the gauge and bottom strip.
            TemperatureView temperatureView = new TemperatureView(appContext, host.getScreenWidth(), host.getScreenHeight() / 8,
                    host.getColorHex(), host.getTypeface());
            RelativeLayout.LayoutParams temperatureParams = new RelativeLayout.LayoutParams(host.getScreenWidth(), host.getScreenHeight() / 8);
            temperatureView.setLayoutParams(temperatureParams);
            temperatureView.setGravity(Gravity.CENTER);
            temperatureView.setBackgroundColor(0);
            temperatureParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            Launcher.viewRegistry.registerWeatherView(temperatureView);

            return temperatureView;
        }

        private RelativeLayout createCenterCard(Context appContext, int viewWidth, int borderPadding, String colorCode) {
            int cardHeight = (3 * viewWidth) / 4;

            // At 1080 wide with padding 10: 810 tall and 607 + 40 = 647 wide.
            int cardWidth = ((3 * cardHeight) / 4) + (4 * borderPadding);

            centerCardView = new ShapeButtonView(appContext, cardWidth, cardHeight, colorCode);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
            centerCardView.setLayoutParams(layoutParams);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            centerCardView.setY(borderPadding / 2);
            centerCardView.setBackgroundColor(0);
            // The creation pivot uses cardWidth/2 on both axes, (323, 323), while HomePage's
            // replays use (cardWidth/2, cardHeight/2), (323, 405).
            scaleInDelayed(centerCardView, 0, 1, 0, 1,
                    cardWidth / 2, cardWidth / 2);
            Launcher.viewRegistry.register(centerCardView);

            return centerCardView;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            RelativeLayout pageLayout;
            // The assignment inside the call sets context as well, before anything below uses it.
            prefs = ViewUtils.getPrefs(context = requireContext());

            pageLayout = new RelativeLayout(context);
            pageLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pageLayout.setBackgroundColor(0);

            pageLayout.addView(createTitleView(context, host.getScreenWidth(), host.getScreenHeight(), host.getColorHex()));
            int panelHeight = host.getScreenWidth() + (host.getScreenWidth() / 6);
            pageLayout.addView(createCenterCard(context, host.getScreenWidth(), host.getPadding(), host.getColorHex()));
            pageLayout.addView(createCenterPanel(context, host.getScreenWidth(), panelHeight, host.getPadding(), host.getColorHex()));

            pageLayout.addView(createPlayerCard(host.getScreenWidth(), context, host.getColorHex(), host.getPadding()));

            pageLayout.addView(createBottomStrip(context));
            pageLayout.addView(createTopBar(context));

            pageLayout.addView(createMiddlePanel(context, host.getScreenWidth(), panelHeight, host.getPadding(), host.getColorHex()));
            pageLayout.addView(createLeftPanel(context, host.getScreenWidth(), panelHeight, host.getPadding(), host.getColorHex()));

            return pageLayout;

        }
    }

    /**
     * Like ListFragment, keeps its animated views in static fields that HomePage's listeners read,
     * each rebuild overwriting them.
     */
    public static class MusicFragment extends Fragment {

        /**
         * Created by createRightPanel: the left strip holding the weather button.
         */
        private static TouchArrowView leftStrip;
        /**
         * Created by createLeftPanel: the right strip, turned 180°, holding the home button.
         */
        private static TouchArrowView rightStrip;
        private static ShapeButtonView centerCard;
        private Context context;

        /**
         * The seek bar spans 65% of width, and both time labels sit at y = posY. The labels are a
         * fifth of width wide, 100 px tall and reset to "00:00". The start label is five paddings
         * in and the end label at 80% of the width.
         */
        private void layoutSeekAndTimes(int width, int posY) {
            // At 1080 wide the bar is 702 px, centred horizontally. The labels are 216 × 100 px:
            // the start label at x = 50 with padding 10 and the end label at x = 864.
            RelativeLayout.LayoutParams layoutParamsSeekBar = new RelativeLayout.LayoutParams((65 * width) / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
            host.getMusicView().getSeekBarView().setLayoutParams(layoutParamsSeekBar);
            layoutParamsSeekBar.addRule(RelativeLayout.CENTER_HORIZONTAL);
            host.getMusicView().getSeekBarView().setY(posY);

            RelativeLayout.LayoutParams layoutParamsStartTime = new RelativeLayout.LayoutParams(width / 5, 100);
            host.getMusicView().getSongStartTimeView().setLayoutParams(layoutParamsStartTime);
            host.getMusicView().getSongStartTimeView().setText("00:00");
            host.getMusicView().getSongStartTimeView().setTextColor(Color.WHITE);
            host.getMusicView().getSongStartTimeView().setMaxLines(1);
            host.getMusicView().getSongStartTimeView().setEllipsize(TextUtils.TruncateAt.END);
            host.getMusicView().getSongStartTimeView().setX((host.getPadding() * 5));
            host.getMusicView().getSongStartTimeView().setY(posY);
            host.getMusicView().getSongStartTimeView().setTypeface(host.getTypeface());


            RelativeLayout.LayoutParams layoutParamsEndTime = new RelativeLayout.LayoutParams(width / 5, 100);
            host.getMusicView().getSongEndTimeView().setLayoutParams(layoutParamsEndTime);
            host.getMusicView().getSongEndTimeView().setText("00:00");
            host.getMusicView().getSongEndTimeView().setTextColor(Color.WHITE);
            host.getMusicView().getSongEndTimeView().setMaxLines(1);
            host.getMusicView().getSongEndTimeView().setEllipsize(TextUtils.TruncateAt.END);

            // Uses the screen width rather than the width argument; the only caller passes the
            // screen width.
            host.getMusicView().getSongEndTimeView().setX((80 * host.getScreenWidth()) / 100);
            host.getMusicView().getSongEndTimeView().setY(posY);
            host.getMusicView().getSongEndTimeView().setTypeface(host.getTypeface());

        }

        /**
         * Turned −180° to cancel rightStrip's 180° turn; a tap shows host page 1, the home layout.
         */
        private ImageView createHomeButton(Context appContext, int iconSize, int borderPadding, int posY) {

            ImageView homeButton = new ImageView(appContext);
            RelativeLayout.LayoutParams lpV = new RelativeLayout.LayoutParams(iconSize, iconSize);
            lpV.addRule(RelativeLayout.CENTER_IN_PARENT);
            homeButton.setLayoutParams(lpV);
            homeButton.setX(borderPadding);
            homeButton.setY(posY);
            homeButton.setRotation(-180);
            homeButton.setImageResource(R.drawable.home);
            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (host.getMainPager() != null) {
                        host.getMainPager().setCurrentItem(1);
                    }
                }
            });
            return homeButton;
        }


        /**
         * height is the screen height here; the strip is a twentieth of it.
         */
        private RelativeLayout createTitleBar(Context context, int width, int height, String colorCode) {

            // 100 px at 2000; the fifth ShortcutView argument is 5 here.
            int barHeight = (height / 20);
            ShortcutView shortcutView = new ShortcutView(context, width,
                    barHeight, colorCode, 5, host.getTypeface());
            RelativeLayout.LayoutParams lpT = new RelativeLayout.LayoutParams(width, barHeight);
            shortcutView.setLayoutParams(lpT);
            lpT.addRule(RelativeLayout.CENTER_HORIZONTAL);
            shortcutView.setBackgroundColor(0);
            Launcher.viewRegistry.register(shortcutView);

            return shortcutView;
        }

        /**
         * Sizes match ListFragment's panels, 216 × 504 at 1080 × 1260, placed at 810 px and
         * sliding in from the right.
         */
        public RelativeLayout createLeftPanel(Context appContext, int viewWidth, int viewHeight, int borderPadding, String colorCode) {
            int panelWidth = viewWidth / 5;
            int panelHeight = (viewHeight / 2) - (viewHeight / 10);
            rightStrip = new TouchArrowView(appContext, panelWidth, panelHeight, colorCode);
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(panelWidth, panelHeight);
            rightStrip.setLayoutParams(layoutParams);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            rightStrip.setRotation(180);
            rightStrip.setX((3 * viewWidth) / 4);
            rightStrip.setY(borderPadding / 2);
            rightStrip.setBackgroundColor(0);
            ImageView homeButton = createHomeButton(appContext, (3 * panelWidth) / 4, 0, 0);
            rightStrip.addView(homeButton);
            slideInFromRight(rightStrip);
            Launcher.viewRegistry.register(rightStrip);

            return rightStrip;
        }

        /**
         * Placed a quarter of its width from the left and sliding in from the left, with the
         * weather button centred inside.
         */
        public RelativeLayout createRightPanel(Context appContext, int viewWidth,
                                               int viewHeight, int borderPadding, String colorCode) {
            int panelWidth = viewWidth / 5;
            int panelHeight = (viewHeight / 2) - (viewHeight / 10);
            leftStrip = new TouchArrowView(appContext, panelWidth, panelHeight, colorCode);
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(panelWidth, panelHeight);
            leftStrip.setLayoutParams(layoutParams);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            leftStrip.setX(panelWidth / 4);
            leftStrip.setY(borderPadding / 2);
            leftStrip.setBackgroundColor(0);
            ImageView weatherButton = createWeatherButton(appContext, (3 * panelWidth) / 4, 0, 0);
            leftStrip.addView(weatherButton);
            slideInFromLeft(leftStrip);
            Launcher.viewRegistry.register(leftStrip);

            return leftStrip;
        }

        /**
         * The shape matches ListFragment's centre card, so HomePage's one replay pivot fits both.
         */
        public RelativeLayout createCenterCard(Context appContext, int viewWidth, int padding, String colorCode) {
            int cardHeight = (3 * viewWidth) / 4;

            // 647 × 810 at 1080 wide with padding 10, the same as ListFragment's card.
            int cardWidth = ((3 * cardHeight) / 4) + (4 * padding);

            centerCard = new ShapeButtonView(appContext, cardWidth, cardHeight, colorCode);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
            centerCard.setLayoutParams(layoutParams);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            centerCard.setY(padding / 2);
            centerCard.setBackgroundColor(0);
            // The pivot here is (cardWidth/2, cardWidth/2); replays in HomePage use (cardWidth/2,
            // cardHeight/2).
            scaleInDelayed(centerCard, 0, 1, 0, 1,
                    cardWidth / 2, cardWidth / 2);
            Launcher.viewRegistry.register(centerCard);

            return centerCard;
        }

        /**
         * A tap switches mainPager back to page 0, the weather list.
         */
        private ImageView createWeatherButton(Context appContext, int iconSize, int borderPadding, int posY) {
            ImageView weather = new ImageView(appContext);
            RelativeLayout.LayoutParams lpV = new RelativeLayout.LayoutParams(iconSize, iconSize);
            lpV.addRule(RelativeLayout.CENTER_IN_PARENT);
            weather.setLayoutParams(lpV);
            weather.setX(borderPadding);
            weather.setY(posY);
            weather.setImageResource(R.drawable.weather_icon_white);
            weather.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mainPager != null) {
                        mainPager.setCurrentItem(0);
                    }
                }
            });
            return weather;

        }

        /**
         * Takes the host's shared music view and its sub-views, resizes and repositions them, and
         * rebuilds the contents of each button area. Each area is cleared with removeAllViews
         * before new children are added, so a rebuilt fragment does not stack a second set of
         * icons. Uses the context field, so onCreateView must set it first.
         */
        private RelativeLayout buildMusicPage(Context appContext, int screenWidth, int screenHeight,
                                              String themeColor, int borderPadding) {
            RelativeLayout fragmentLayout = new RelativeLayout(context);
            RelativeLayout.LayoutParams mainLayoutParams =
                    new RelativeLayout.LayoutParams(host.getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
            fragmentLayout.setLayoutParams(mainLayoutParams);
            mainLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            fragmentLayout.setBackgroundColor(0);

            RelativeLayout musicLayout = host.getMusicView();
            RelativeLayout.LayoutParams musicLayoutParams = new RelativeLayout.LayoutParams(
                    host.getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
            musicLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            musicLayout.setLayoutParams(musicLayoutParams);
            musicLayout.setBackgroundColor(0);
            // A view can have only one parent and addView throws IllegalStateException otherwise,
            // so the shared music view is detached from any earlier fragment layout first.
            if (musicLayout.getParent() != null) {
                ((ViewGroup) musicLayout.getParent()).removeView(musicLayout);
            }
            fragmentLayout.addView(musicLayout);


            // Base and song list views fill their parent; their own children come from the host's
            // music view.
            RelativeLayout musicBaseLayout = host.getMusicView().getMusicBaseView();
            RelativeLayout.LayoutParams musicBaseParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            musicBaseParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            musicBaseLayout.setLayoutParams(musicBaseParams);
            musicBaseLayout.setBackgroundColor(0);


            RelativeLayout musicSongListLayout = host.getMusicView().getMusicSongListBackView();
            RelativeLayout.LayoutParams songListParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            songListParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            musicSongListLayout.setLayoutParams(songListParams);

            // Define sizes
            int albumButtonSize = host.getScreenWidth() / 3;
            int spacingAbove = (host.getScreenHeight() * 15) / 100;

            //Album button
            host.getMusicView().getAlbumButtonView().removeAllViews();
            // At 1080 wide the album button is 360 px square, centred, holding a ring view with
            // the icon inside it.
            RelativeLayout albumButtonLayout = host.getMusicView().getAlbumButtonView();
            RelativeLayout.LayoutParams albumButtonParams = new RelativeLayout.LayoutParams(
                    albumButtonSize, albumButtonSize);
            albumButtonLayout.setLayoutParams(albumButtonParams);
            albumButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            // Add album background
            RingIconView albumBackground = new RingIconView(appContext, albumButtonSize,
                    albumButtonSize, themeColor);
            RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(
                    albumButtonSize, albumButtonSize);
            albumBackground.setLayoutParams(bgParams);
            bgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            albumBackground.setBackgroundColor(0);
            scaleIn(albumBackground, 0, 1, 0, 1);
            Launcher.viewRegistry.register(albumBackground);
            albumButtonLayout.addView(albumBackground);

            // Two and a half paddings, 25 px at padding 10, inset on each side of the album icon.
            int albumIconPadding = (5 * borderPadding) / 2;
            ImageView albumIcon = new ImageView(context);
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            albumIcon.setLayoutParams(iconParams);
            iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            albumIcon.setImageResource(R.drawable.music_node);
            albumIcon.setPadding(albumIconPadding, albumIconPadding, albumIconPadding,
                    albumIconPadding);
            albumIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            albumIcon.setAdjustViewBounds(true);
            albumBackground.addView(albumIcon);

            //Song name text view
            int textWidth = (host.getScreenWidth()) / 2;
            // The name fields are half the width by a tenth of that, 540 × 54 at 1080. The song
            // name sits at height/8 (250 at 2000) and the singer four paddings lower (290).
            int textHeight = (textWidth) / 10;
            int margin = borderPadding;
            TextView songNameText = host.getMusicView().getSongNameView();

            RelativeLayout.LayoutParams songNameParams =
                    new RelativeLayout.LayoutParams(textWidth, textHeight);
            songNameText.setLayoutParams(songNameParams);
            songNameParams.setMargins(margin, 0, margin, 0);
            songNameText.setTextColor(Color.WHITE);
            songNameText.setPadding(0, 0, margin, 0);
            songNameText.setTypeface(host.getTypeface());
            songNameText.setX(0);
            songNameText.setY(screenHeight / 8);
            songNameText.setGravity(Gravity.CENTER);
            songNameParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            //Singer text view
            TextView singerNameText = host.getMusicView().getSingerNameView();
            RelativeLayout.LayoutParams singerNameParams =
                    new RelativeLayout.LayoutParams(textWidth, textHeight);
            singerNameText.setLayoutParams(singerNameParams);
            singerNameParams.setMargins(margin, 0, margin, 0);
            singerNameText.setTextColor(Color.WHITE);
            singerNameText.setPadding(0, 0, margin, 0);
            singerNameText.setTypeface(host.getTypeface());
            singerNameText.setY((screenHeight / 8) + (4 * borderPadding));
            singerNameText.setGravity(Gravity.CENTER);
            singerNameParams.addRule(RelativeLayout.CENTER_HORIZONTAL);


            //Song list view Button
            int buttonSize = host.getScreenWidth() / 10;
            // Buttons are a tenth of the width, 108 px at 1080, with icons at two thirds of that,
            // 72 px.
            int iconSize = (2 * buttonSize) / 3;

            host.getMusicView().getSongsListButtonView().removeAllViews();
            RelativeLayout songsListButtonLayout = host.getMusicView().getSongsListButtonView();
            RelativeLayout.LayoutParams songsListParams =
                    new RelativeLayout.LayoutParams(buttonSize, buttonSize);
            songsListButtonLayout.setLayoutParams(songsListParams);
            songsListParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            songsListParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Anchored bottom centre and raised an eighth of the height, 250 px at 2000.
            songsListButtonLayout.setY(-(screenHeight / 8));

            // Create music queue background button
            IconButtonView queueBackground = new IconButtonView(context, buttonSize,
                    buttonSize, themeColor);
            queueBackground.setLayoutParams(new RelativeLayout.LayoutParams(buttonSize, buttonSize));
            queueBackground.setBackgroundColor(Color.parseColor("#00" + themeColor));
            Launcher.viewRegistry.register(queueBackground);

            songsListButtonLayout.addView(queueBackground);

            // Add queue icon
            ImageView queueIcon = new ImageView(context);
            RelativeLayout.LayoutParams queueIconParams =
                    new RelativeLayout.LayoutParams(iconSize, iconSize);
            queueIcon.setLayoutParams(queueIconParams);
            queueIcon.setPadding(0, 0, 0, 0);
            queueIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            queueIcon.setImageResource(R.drawable.playlist);
            songsListButtonLayout.addView(queueIcon);

            //Previous Button
            // Previous and next sit 20% of the width either side of the centred play button.
            int spacingX = screenWidth * 20 / 100;

            // Previous and next sit ±216 px from the centred play button at 1080 wide, raised one
            // padding from the bottom.
            host.getMusicView().getPreviousButtonView().removeAllViews();
            RelativeLayout prevButtonLayout = host.getMusicView().getPreviousButtonView();
            RelativeLayout.LayoutParams prevButtonParams =
                    new RelativeLayout.LayoutParams(buttonSize, buttonSize);
            prevButtonLayout.setLayoutParams(prevButtonParams);
            prevButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            prevButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            prevButtonLayout.setX(-spacingX);
            prevButtonLayout.setY(-borderPadding);

            IconButtonView prevButtonBg = new IconButtonView(context, buttonSize, buttonSize,
                    themeColor);
            prevButtonBg.setLayoutParams(new RelativeLayout.LayoutParams(buttonSize, buttonSize));
            prevButtonBg.setBackgroundColor(Color.parseColor("#00" + themeColor));
            Launcher.viewRegistry.register(prevButtonBg);
            prevButtonLayout.addView(prevButtonBg);

            ImageView prevButtonIcon = new ImageView(context);
            RelativeLayout.LayoutParams prevButtonIconParams =
                    new RelativeLayout.LayoutParams(iconSize, iconSize);
            prevButtonIcon.setLayoutParams(prevButtonIconParams);
            prevButtonIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            prevButtonIcon.setImageResource(R.drawable.previous);
            prevButtonBg.addView(prevButtonIcon);

            // Play Button
            int playButtonSize = (buttonSize * 5 / 4);

            host.getMusicView().getPlayButtonView().removeAllViews();
            RelativeLayout playButtonLayout = host.getMusicView().getPlayButtonView();
            RelativeLayout.LayoutParams playButtonParams =
                    new RelativeLayout.LayoutParams(playButtonSize, playButtonSize);
            // The play button is five quarters of the others, 135 px at 1080, centred at the
            // bottom.
            playButtonLayout.setLayoutParams(playButtonParams);
            playButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            playButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            playButtonLayout.setY(-borderPadding);

            IconButtonView playButtonBg = new IconButtonView(context, playButtonSize, playButtonSize,
                    themeColor);
            playButtonBg.setLayoutParams(new RelativeLayout.LayoutParams(playButtonSize, playButtonSize));
            playButtonBg.setBackgroundColor(Color.parseColor("#00" + themeColor));
            Launcher.viewRegistry.register(playButtonBg);

            playButtonLayout.addView(playButtonBg);

            ImageView playButtonIcon = new ImageView(context);
            // The play icon uses the full button size, 108 px, while the previous and next icons
            // use 72 px.
            RelativeLayout.LayoutParams playButtonIconParams =
                    new RelativeLayout.LayoutParams(buttonSize, buttonSize);
            playButtonIcon.setLayoutParams(playButtonIconParams);
            playButtonIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            playButtonIcon.setImageResource(R.drawable.play);
            playButtonBg.addView(playButtonIcon);


            //Next Button
            host.getMusicView().getNextButtonView().removeAllViews();
            // Next button mirrors previous: x = +spacingX with the same lift.
            RelativeLayout nextButtonLayout = host.getMusicView().getNextButtonView();
            RelativeLayout.LayoutParams nextButtonParams =
                    new RelativeLayout.LayoutParams(buttonSize, buttonSize);
            nextButtonLayout.setLayoutParams(nextButtonParams);
            nextButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            nextButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            nextButtonLayout.setX(spacingX);
            nextButtonLayout.setY(-borderPadding);

            IconButtonView nextButtonBg = new IconButtonView(context, buttonSize, buttonSize, themeColor);
            nextButtonBg.setLayoutParams(new RelativeLayout.LayoutParams(buttonSize, buttonSize));
            nextButtonBg.setBackgroundColor(Color.parseColor("#00" + themeColor));
            Launcher.viewRegistry.register(nextButtonBg);

            nextButtonLayout.addView(nextButtonBg);

            ImageView nextButtonIcon = new ImageView(context);
            RelativeLayout.LayoutParams nextButtonIconParams =
                    new RelativeLayout.LayoutParams(iconSize, iconSize);
            nextButtonIcon.setLayoutParams(nextButtonIconParams);
            nextButtonIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            nextButtonIcon.setImageResource(R.drawable.next);
            nextButtonBg.addView(nextButtonIcon);

            // Shuffle Button
            int cardHeight = 3 * screenWidth / 4;
            // Same card formula as createCenterCard, so the shuffle and repeat buttons line up
            // with the card: 647 × 810 at 1080 wide with padding 10.
            int cardWidth = ((3 * cardHeight) / 4) + (4 * borderPadding);

            // Reassigned to a smaller size for the shuffle and repeat areas, 98 px at 1080;
            // outerButtonSize keeps that value for the repeat area.
            buttonSize = host.getScreenWidth() / 11;
            int outerButtonSize = buttonSize, innerIconPadding = host.getPadding();

            host.getMusicView().getShuffleButtonView().removeAllViews();
            RelativeLayout shuffleButtonLayout = host.getMusicView().getShuffleButtonView();
            RelativeLayout.LayoutParams shuffleButtonParams =
                    new RelativeLayout.LayoutParams(buttonSize, buttonSize);
            shuffleButtonLayout.setLayoutParams(shuffleButtonParams);
            shuffleButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            shuffleButtonLayout.setBackgroundColor(0);
            // Offsets from the centre: x = 30% of 647 = 194, y = −810 × 0.265 = −214.65 px, toward
            // the card's upper right.
            shuffleButtonLayout.setX((cardWidth * 30) / 100);
            shuffleButtonLayout.setY(-cardHeight * 26.5F / 100.0F);

            // The circle is a twelfth of the width, 90 px, inside the 98 px area.
            CircleButtonView shuffleButtonBg = new CircleButtonView(context, screenWidth / 12,
                    screenWidth / 12, themeColor);
            RelativeLayout.LayoutParams shuffleButtonBgParams =
                    new RelativeLayout.LayoutParams(screenWidth / 12, screenWidth / 12);
            shuffleButtonBg.setLayoutParams(shuffleButtonBgParams);
            shuffleButtonBgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            shuffleButtonBg.setBackgroundColor(Color.parseColor("#00" + themeColor));
            Launcher.viewRegistry.register(shuffleButtonBg);
            shuffleButtonLayout.addView(shuffleButtonBg);

            ImageView shuffleButtonIcon = new ImageView(context);
            RelativeLayout.LayoutParams shuffleButtonIconParams =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
            shuffleButtonIcon.setLayoutParams(shuffleButtonIconParams);
            shuffleButtonIcon.setImageResource(R.drawable.shuffel_image);
            shuffleButtonIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            shuffleButtonIcon.setPadding(innerIconPadding, innerIconPadding, innerIconPadding,
                    innerIconPadding);
            shuffleButtonIcon.setAdjustViewBounds(true);
            shuffleButtonLayout.addView(shuffleButtonIcon);

            host.getMusicView().getRepeatButtonView().removeAllViews();
            RelativeLayout repeatButtonLayout = host.getMusicView().getRepeatButtonView();
            RelativeLayout.LayoutParams repeatButtonParams =
                    new RelativeLayout.LayoutParams(outerButtonSize, outerButtonSize);
            repeatButtonLayout.setLayoutParams(repeatButtonParams);
            repeatButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Integer division truncates toward zero: −(647 × 29)/100 gives −187 and (810 ×
            // 29)/100 gives 234, so repeat sits lower left, opposite shuffle.
            int buttonX = -(cardWidth * 29) / 100;
            int buttonY = (cardHeight * 29) / 100;
            repeatButtonLayout.setX(buttonX);
            repeatButtonLayout.setY(buttonY);

            CircleButtonView repeatButtonBg = new CircleButtonView(context, screenWidth / 12, screenWidth / 12, themeColor);
            RelativeLayout.LayoutParams repeatButtonBgParams =
                    new RelativeLayout.LayoutParams(screenWidth / 12, screenWidth / 12);
            repeatButtonBg.setLayoutParams(repeatButtonBgParams);
            repeatButtonBg.setBackgroundColor(Color.parseColor("#00" + themeColor));
            repeatButtonBgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            repeatButtonLayout.addView(repeatButtonBg);
            Launcher.viewRegistry.register(repeatButtonBg);

            // The repeat icon shares the layout params of its background button
            ImageView repeatButtonIcon = new ImageView(context);
            // The shared params object means a later change to one view's params also applies to
            // the other.
            repeatButtonIcon.setLayoutParams(repeatButtonBgParams);
            repeatButtonBgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            repeatButtonIcon.setImageResource(R.drawable.repeate_image);
            // With padding 10: left 10 − 3 = 7, top 5 + 2 = 7, right and bottom 10.
            repeatButtonIcon.setPadding(
                    innerIconPadding - (borderPadding / 3),
                    (innerIconPadding / 2) + (innerIconPadding / 4),
                    innerIconPadding, innerIconPadding);
            repeatButtonIcon.setAdjustViewBounds(true);

            repeatButtonLayout.addView(repeatButtonIcon);


            // Seek bar and time labels go at height/15, 133 px at 2000.
            layoutSeekAndTimes(host.getScreenWidth(), host.getScreenHeight() / 15);

            return fragmentLayout;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            int screenWidth = host.getScreenWidth();
            int screenHeight = host.getScreenHeight();
            int borderPadding = host.getPadding();
            String themeColor = host.getColorHex();
            context = requireContext();

            RelativeLayout musicFragmentLayout = new RelativeLayout(context);
            musicFragmentLayout.setLayoutParams(new RelativeLayout.LayoutParams(host.getScreenWidth(), host.getScreenHeight()));
            musicFragmentLayout.setBackgroundColor(0);

            // Add the title bar
            musicFragmentLayout.addView(createTitleBar(
                    context, screenWidth, screenHeight, themeColor));

            // Width plus a sixth, 1260 at 1080, the same panel height ListFragment uses.
            int panelHeight = screenWidth + (screenWidth / 6);
            // Add the weather and home side panels
            musicFragmentLayout.addView(createRightPanel(
                    context, screenWidth, panelHeight, borderPadding, themeColor));
            musicFragmentLayout.addView(createLeftPanel(
                    context, screenWidth, panelHeight, borderPadding, themeColor));

            // Add center card view
            musicFragmentLayout.addView(createCenterCard(
                    context, screenWidth, borderPadding, themeColor));

            // Add the music player page
            musicFragmentLayout.addView(buildMusicPage(
                    context, screenWidth, screenHeight, themeColor, borderPadding));
            return musicFragmentLayout;
        }
    }

    /**
     * Shows one quote from AppState.quotes, picked by the saved quote position, inside a drawn
     * frame, and lays out the host quotes view's copy, share and arrow buttons.
     */
    public static class QuotesFragment extends Fragment {

        /**
         * Set from the host in onCreateView before configurePrevNextButtons reads it.
         */
        private int height;
        private int padding;
        /**
         * Index into AppState.quotes, read from preferences with a default of 0; the list must
         * have an entry at that index.
         */
        private int quoteIndex;
        private Context context;
        private int width;

        /**
         * A ninth of width square, two paddings in and four down, with the icon inset one padding.
         */
        private void configureCopyButton(Context appContext, int width, String colorCode) {

            int buttonSize = width / 9;

            RelativeLayout relativeLayout = host.getQuotesView().getCopyButtonBV();
            RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
            relativeLayout.setX(2 * padding);
            relativeLayout.setY(4 * padding);
            relativeLayout.setLayoutParams(buttonLayoutParams);
            relativeLayout.setBackgroundColor(0);

            CircleButtonView button = new CircleButtonView(appContext,
                    buttonSize, buttonSize,
                    colorCode);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            button.setLayoutParams(layoutParams);
            button.setBackgroundColor(0);
            relativeLayout.addView(button);
            Launcher.viewRegistry.register(button);

            ImageView copyImageView = new ImageView(appContext);
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
            iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            copyImageView.setLayoutParams(iconParams);
            copyImageView.setImageResource(R.drawable.copy);
            copyImageView.setPadding(padding, padding, padding, padding);
            button.addView(copyImageView);

        }

        /**
         * Static; at 1080 × 2000 with padding 10 the card is 800 × 142 px, centred horizontally
         * and lowered height/8 = 250 px.
         */
        public static RelativeLayout createQuoteCard(Context appContext, int viewWidth, int viewHeight, String colorCode, int borderPadding) {

            int cardHeight = (viewHeight) / 14;
            TodayQuotesView quoteTextView = new TodayQuotesView(
                    appContext, ((3 * viewWidth) / 4) - borderPadding, cardHeight,
                    colorCode, host.getTypeface());
            RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams
                    (((3 * viewWidth) / 4) - borderPadding, cardHeight);
            quoteTextView.setLayoutParams(cardParams);
            cardParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            quoteTextView.setY(viewHeight / 8);
            quoteTextView.setBackgroundColor(0);
            Launcher.viewRegistry.register(quoteTextView);

            return quoteTextView;
        }

        /**
         * Same as the other pages' divider strips, with 2 as the fifth ShortcutView argument.
         */
        public static RelativeLayout createDivider(Context appContext, int viewWidth, int viewHeight, int borderPadding, String colorCode) {

            int dividerHeight = (viewHeight / 20);
            ShortcutView shortcutView = new ShortcutView(appContext,
                    viewWidth, dividerHeight, colorCode,
                    2, host.getTypeface());
            RelativeLayout.LayoutParams lpT = new RelativeLayout.LayoutParams(viewWidth, dividerHeight);
            shortcutView.setLayoutParams(lpT);
            lpT.addRule(RelativeLayout.CENTER_HORIZONTAL);
            shortcutView.setBackgroundColor(0);
            Launcher.viewRegistry.register(shortcutView);

            return shortcutView;
        }

        /**
         * Both buttons are a ninth of the width (120 px at 1080), bottom-centred and shifted ±135
         * px, raised height/95 (21 px at 2000). The same arrow view serves both, turned 180° for
         * next.
         */
        private void configurePrevNextButtons(Context appContext, String colorCode) {
            int totalWidth = host.getScreenWidth();

            int buttonSize = totalWidth / 9;

            RelativeLayout previousButtonLayout = host.getQuotesView().getPreviousButtonBV();
            RelativeLayout.LayoutParams previousParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
            previousButtonLayout.setLayoutParams(previousParams);
            previousButtonLayout.setX(-(totalWidth / 8));
            previousButtonLayout.setY(-(height / 95));
            previousParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            previousParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            NavArrowView previousArrow = new NavArrowView(appContext, buttonSize, buttonSize, colorCode);
            RelativeLayout.LayoutParams previousArrowParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
            previousArrow.setLayoutParams(previousArrowParams);
            previousArrow.setBackgroundColor(0);
            previousButtonLayout.addView(previousArrow);
            Launcher.viewRegistry.register(previousArrow);


            RelativeLayout nextButtonLayout = host.getQuotesView().getNextButtonBV();
            RelativeLayout.LayoutParams nextParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
            nextButtonLayout.setLayoutParams(nextParams);
            nextParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            nextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            nextButtonLayout.setX((totalWidth / 8));
            nextButtonLayout.setY(-(height / 95));
            NavArrowView nextArrow = new NavArrowView(appContext, buttonSize, buttonSize, colorCode);
            RelativeLayout.LayoutParams nextArrowParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
            nextArrow.setLayoutParams(nextArrowParams);
            nextArrow.setBackgroundColor(0);
            nextArrow.setRotation(180);

            nextButtonLayout.addView(nextArrow);
            Launcher.viewRegistry.register(nextArrow);

        }

        /**
         * Placed at width less a seventh (926 px at 1080), four paddings down, with the icon inset
         * one and a half paddings.
         */
        private void configureShareButton(Context appContext, int width, String colorCode) {

            int buttonSize = width / 9;

            RelativeLayout relativeLayout = host.getQuotesView().getShareButtonBV();
            RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
            relativeLayout.setLayoutParams(buttonLayoutParams);
            // Only the share button's layout is left without a background colour.
            relativeLayout.setX(width - (width / 7));
            relativeLayout.setY(4 * padding);

            CircleButtonView button = new CircleButtonView(appContext,
                    buttonSize, buttonSize,
                    colorCode);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            button.setLayoutParams(layoutParams);
            button.setBackgroundColor(0);
            relativeLayout.addView(button);
            Launcher.viewRegistry.register(button);

            ImageView shareImageView = new ImageView(appContext);
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
            iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            shareImageView.setLayoutParams(iconParams);
            shareImageView.setImageResource(R.drawable.set_share);
            // One and a half paddings, 15 px at padding 10.
            int iconPadding = padding * 3 / 2;
            shareImageView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
            button.addView(shareImageView);

        }

        public RelativeLayout createQuoteLayout(Context appContext, int viewWidth, int viewHeight, String colorCode, int borderPadding) {

            // At 1080 wide the frame is 945 px square, lowered height/16. The zigzags are 708 ×
            // 67, the lower one turned 180°; the side bars are 94 × 810, the right one turned
            // 180°.
            int frameSize = viewWidth - (viewWidth / 8);
            RelativeLayout relativeLayout = new RelativeLayout(appContext);
            RelativeLayout.LayoutParams layoutParamsMain =
                    new RelativeLayout.LayoutParams(frameSize, frameSize);
            relativeLayout.setLayoutParams(layoutParamsMain);
            layoutParamsMain.addRule(RelativeLayout.CENTER_IN_PARENT);
            relativeLayout.setY(viewHeight / 16);
            relativeLayout.setBackgroundColor(0);

            ZigzagView zigzagTop = new ZigzagView(
                    appContext, (3 * frameSize) / 4, frameSize / 14, colorCode);
            RelativeLayout.LayoutParams zigzagTopParams =
                    new RelativeLayout.LayoutParams((3 * frameSize) / 4, frameSize / 14);
            zigzagTop.setLayoutParams(zigzagTopParams);
            zigzagTopParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            zigzagTop.setBackgroundColor(0);
            relativeLayout.addView(zigzagTop);
            Launcher.viewRegistry.register(zigzagTop);

            ZigzagView zigzagBottom = new ZigzagView(
                    appContext, (3 * frameSize) / 4, frameSize / 14, colorCode);
            RelativeLayout.LayoutParams zigzagBottomParams =
                    new RelativeLayout.LayoutParams((3 * frameSize) / 4, frameSize / 14);
            zigzagBottom.setLayoutParams(zigzagBottomParams);
            zigzagBottom.setRotation(180);
            zigzagBottomParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            zigzagBottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            zigzagBottom.setBackgroundColor(0);
            relativeLayout.addView(zigzagBottom);
            Launcher.viewRegistry.register(zigzagBottom);

            QuoteSideBarView sideBarLeft = new QuoteSideBarView(appContext, frameSize / 10, frameSize - (frameSize / 7), colorCode);
            RelativeLayout.LayoutParams sideBarLeftParams = new RelativeLayout.LayoutParams
                    (frameSize / 10, frameSize - (frameSize / 7));
            sideBarLeft.setLayoutParams(sideBarLeftParams);
            sideBarLeftParams.addRule(RelativeLayout.CENTER_VERTICAL);
            sideBarLeft.setBackgroundColor(0);
            relativeLayout.addView(sideBarLeft);
            Launcher.viewRegistry.register(sideBarLeft);

            QuoteSideBarView sideBarRight = new QuoteSideBarView(appContext, frameSize / 10, frameSize - (frameSize / 7), colorCode);
            RelativeLayout.LayoutParams sideBarRightParams = new RelativeLayout.LayoutParams
                    (frameSize / 10, frameSize - (frameSize / 7));
            sideBarRight.setLayoutParams(sideBarRightParams);
            sideBarRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            sideBarRightParams.addRule(RelativeLayout.CENTER_VERTICAL);
            sideBarRight.setRotation(180);
            sideBarRight.setBackgroundColor(0);
            relativeLayout.addView(sideBarRight);
            Launcher.viewRegistry.register(sideBarRight);

            return relativeLayout;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            width = host.getScreenWidth();
            height = host.getScreenHeight();
            padding = host.getPadding();
            String colorCode = host.getColorHex();

            context = requireContext();
            SharedPreferences sharedPrefs = ViewUtils.getPrefs(context);
            quoteIndex = sharedPrefs.getInt(AppState.quotePositionKey, 0);

            RelativeLayout pageLayout = new RelativeLayout(context);
            pageLayout.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            pageLayout.setBackgroundColor(0);

            // Returning false leaves the long press unconsumed after Launcher handles it.
            pageLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Launcher.onHomeLongPress();
                    return false;
                }
            });

            pageLayout.addView(createDivider(context, width, height, padding, colorCode));

            pageLayout.addView(createQuoteLayout(context, width, height, colorCode, padding));
            pageLayout.addView(createQuoteCard(context, width, height, colorCode, padding));

            // At 1080 × 2000: contentWidth 864 + 108 = 972 and rectHeight 1200 − 133 = 1067.
            int contentWidth = (width * 4 / 5) + width / 10;
            int rectHeight = (3 * height / 5) - height / 15;

            RelativeLayout innerLayout;

            innerLayout = host.getQuotesView().getQuotesFullScreenBV();
            innerLayout.setLayoutParams(new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            // Detached first because a view can have only one parent; addView on an attached view
            // throws IllegalStateException.
            if (host.getQuotesView().getQuotesFullScreenBV().getParent() != null) {
                ((ViewGroup) host.getQuotesView().getQuotesFullScreenBV().getParent()).removeView(host.getQuotesView().getQuotesFullScreenBV());
            }
            pageLayout.addView(innerLayout);

            // Cleared so a rebuilt fragment replaces, rather than stacks on, the previous author
            // image.
            host.getQuotesView().getAuthorImageBV().removeAllViews();
            RelativeLayout authorImageLayout = host.getQuotesView().getAuthorImageBV();
            // A quarter of contentWidth square (243 px), raised by half less a third of rectHeight:
            // 178 px for 1067.
            RelativeLayout.LayoutParams authorImageParams = new RelativeLayout.LayoutParams
                    (contentWidth / 4, contentWidth / 4);
            authorImageLayout.setLayoutParams(authorImageParams);
            authorImageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            authorImageLayout.setBackgroundColor(0);
            authorImageLayout.setY(-((rectHeight / 2) - (rectHeight / 3)));

            RelativeLayout authorImageFrame = new RelativeLayout(context);
            authorImageFrame.setLayoutParams(new RelativeLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            authorImageLayout.addView(authorImageFrame);

            ImageView authorImageView = new ImageView(context);
            RelativeLayout.LayoutParams authorImageViewParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            authorImageViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            authorImageView.setLayoutParams(authorImageViewParams);
            authorImageView.setPadding(padding, padding * 3, padding, padding);
            authorImageFrame.addView(authorImageView);
            // Loaded by the author of the quote at quoteIndex.
            ViewUtils.loadAuthorImage(authorImageView, AppState.quotes.get(quoteIndex).getAuthor());

            host.getQuotesView().getQuoteDataBV().removeAllViews();
            RelativeLayout quoteDataLayout = host.getQuotesView().getQuoteDataBV();
            RelativeLayout.LayoutParams quoteDataParams = new RelativeLayout.LayoutParams
                    ((4 * contentWidth) / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
            quoteDataLayout.setLayoutParams(quoteDataParams);
            quoteDataLayout.setY(host.getScreenHeight() / 20);
            quoteDataLayout.setBackgroundColor(Color.parseColor("#00" + colorCode));
            quoteDataParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            RelativeLayout quoteTextFrame = new RelativeLayout(context);
            quoteTextFrame.setLayoutParams(new RelativeLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            quoteDataLayout.addView(quoteTextFrame);

            TextView quoteTextView = new TextView(context);
            RelativeLayout.LayoutParams quoteTextParams = new RelativeLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            quoteTextParams.setMargins(0, 0, 0, padding);
            quoteTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            quoteTextView.setPadding(padding * 5, 0, padding * 5, 0);
            quoteTextView.setLayoutParams(quoteTextParams);
            quoteTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            quoteTextView.setMaxLines(5);
            quoteTextView.setBackgroundColor(0);
            quoteTextView.setTextColor(Color.WHITE);
            quoteTextView.setTypeface(host.getTypeface());
            // Converts 10 dp to pixels for the current density and uses it as extra spacing, with
            // 0.6 as the line height multiplier.
            float pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
            quoteTextView.setLineSpacing(pixel, 0.6f);
            // Reads the same preference again; it equals the value read at the start unless it
            // changed in between.
            quoteIndex = ViewUtils.getPrefs(context).getInt(AppState.quotePositionKey, 0);
            quoteTextView.setText(AppState.quotes.get(quoteIndex).getQuote());
            quoteTextFrame.addView(quoteTextView);


            host.getQuotesView().getAuthorNameBV().removeAllViews();
            RelativeLayout authorNameLayout = host.getQuotesView().getAuthorNameBV();
            RelativeLayout.LayoutParams authorNameParams = new RelativeLayout.LayoutParams
                    (contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            authorNameLayout.setLayoutParams(authorNameParams);
            authorNameParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Lowered half minus a fifth of rectHeight, 533 − 213 = 320 px at 1067, and moved 20%
            // of the width left, 216 px at 1080.
            authorNameLayout.setY((rectHeight / 2) - (rectHeight / 5));
            authorNameLayout.setX(-(width * 20 / 100));

            RelativeLayout authorNameFrame = new RelativeLayout(context);
            authorNameFrame.setLayoutParams(new RelativeLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            authorNameLayout.addView(authorNameFrame);

            TextView authorTextView = new TextView(context);
            RelativeLayout.LayoutParams authorTextParams = new RelativeLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            authorTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            authorTextView.setGravity(Gravity.END);
            // Three paddings left and three and a half right, 30 and 35 px at padding 10, with
            // text aligned to the end.
            authorTextView.setPadding(padding * 3, 0, (7 * padding) / 2, 0);
            authorTextView.setLayoutParams(authorTextParams);
            quoteIndex = ViewUtils.getPrefs(context).getInt(AppState.quotePositionKey, 0);
            authorTextView.setText(AppState.quotes.get(quoteIndex).getAuthor());
            ViewUtils.styleText(authorTextView,
                    10, host.getTextStyle(),
                    "ffffff", host.getTypeface(),
                    0);
            authorNameFrame.addView(authorTextView);

            // Called after width, height and padding are set, since each reads them.
            configureShareButton(context, width, colorCode);
            configureCopyButton(context, width, colorCode);
            configurePrevNextButtons(context, colorCode);

            return pageLayout;
        }
    }

    /**
     * Position 0 is notes and 1 is quotes; the default branch also yields a NotesFragment.
     */
    public class NotesPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        public NotesPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new NotesFragment();
                case 1:
                    return new QuotesFragment();
                default:
                    return new NotesFragment();
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Lays out the host notes view's start button, add-note dialog and notes list, and chooses
     * which one shows from the saved notes.
     */
    public static class NotesFragment extends Fragment {
        private Context context;
        private int width;
        /**
         * Created only when the custom keyboard is enabled; every registerEditText call below runs
         * only under the same check, so it is never reached while null.
         */
        CustomKeyboard keyboard;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        /**
         * Same divider as the quotes page, with 3 as the fifth ShortcutView argument.
         */
        public static RelativeLayout createDivider(Context appContext, int viewWidth, int viewHeight, int borderPadding, String colorCode) {

            int dividerHeight = (viewHeight / 20);
            ShortcutView shortcutView = new ShortcutView(appContext, viewWidth,
                    dividerHeight, colorCode, 3, host.getTypeface());
            RelativeLayout.LayoutParams lpT = new RelativeLayout.LayoutParams(viewWidth, dividerHeight);
            shortcutView.setLayoutParams(lpT);
            lpT.addRule(RelativeLayout.CENTER_HORIZONTAL);
            shortcutView.setBackgroundColor(0);
            Launcher.viewRegistry.register(shortcutView);

            return shortcutView;
        }

        private void configureShowNotes() {
            //NotesList

            int headingHeight = host.getScreenHeight() / 10;

            // The list is full width and 80% of the height, 1600 px at 2000, centred; the add
            // button goes in its heading.
            RelativeLayout notesListLayout = host.getNotesView().getShowNotesBV();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, 80 * host.getScreenHeight() / 100);
            notesListLayout.setLayoutParams(layoutParams);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            configureAddButton(headingHeight);
        }

        /**
         * The circle is half of headingHeight, two paddings in from the right and one down. The
         * icon goes in at index 0, under any later child.
         */
        private void configureAddButton(int headingHeight) {
            // Add Button
            RelativeLayout relativeLayout = host.getNotesView().getAddNoteHeadingButtonBV();
            // The button area is a heading-height square pinned right; the circle inside is half
            // that, shifted two paddings left and one down.
            RelativeLayout.LayoutParams buttonAreaParams = new RelativeLayout.LayoutParams(headingHeight, headingHeight);
            relativeLayout.setLayoutParams(buttonAreaParams);
            buttonAreaParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            int buttonSize = headingHeight / 2;

            CircleButtonView addButton = new CircleButtonView(context, buttonSize, buttonSize,
                    host.getColorHex());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
            addButton.setLayoutParams(layoutParams);
            addButton.setX(-host.getPadding() * 2);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            relativeLayout.addView(addButton);
            addButton.setBackgroundColor(0);
            addButton.setY(host.getPadding());
            Launcher.viewRegistry.register(addButton);

            ImageView addImageView = new ImageView(context);
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addImageView.setLayoutParams(iconParams);
            addImageView.setImageResource(R.drawable.add);
            int padding = host.getPadding();
            addImageView.setPadding(padding, padding, padding, padding);
            // Index 0 puts the icon under any later child of the circle button.
            addButton.addView(addImageView, 0);
        }

        /**
         * The field starts below the heading and the title, headingHeight and titleHeight tall.
         */
        private void configureDescriptionField(int headingHeight, int titleHeight) {
            //Description

            host.getNotesView().getDescriptionEditTextBV().removeAllViews();
            // Cleared so each rebuild replaces the previous field. Placed below the heading and
            // title, at y = 400 for a 2000 px screen.
            RelativeLayout descriptionBackLayout = host.getNotesView().getDescriptionEditTextBV();
            RelativeLayout.LayoutParams descriptionBackLayoutParams =
                    new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            descriptionBackLayout.setLayoutParams(descriptionBackLayoutParams);
            descriptionBackLayout.setY(headingHeight + titleHeight);
            descriptionBackLayout.setMinimumHeight(headingHeight + titleHeight);

            int statusBarHeight = ViewUtils.getStatusBarHeight(context);
            // At 1080 × 2000 with a 60 px status bar: 1420 − 594 − 60 − 180 = 586 px for the
            // description area.
            int height = (71 * host.getScreenHeight() / 100) - (55 * host.getScreenWidth() / 100) - statusBarHeight - (width / 6);
            RelativeLayout descriptionView = new RelativeLayout(context);
            RelativeLayout.LayoutParams descriptionViewParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height);
            descriptionView.setLayoutParams(descriptionViewParams);
            // Index 0 puts the field area under anything already in the back layout.
            descriptionBackLayout.addView(descriptionView, 0);
            descriptionView.setBackgroundColor(0);

            //Description Edit Text View

            EditText descriptionEditText = new EditText(context);
            RelativeLayout.LayoutParams editTextParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            descriptionEditText.setLayoutParams(editTextParams);
            descriptionEditText.setHint(context.getResources().getString(R.string.description));
            descriptionEditText.setTypeface(host.getTypeface());
            descriptionEditText.setHintTextColor(Color.LTGRAY);
            descriptionEditText.setBackgroundColor(0);
            descriptionEditText.setGravity(Gravity.START);
            int textPadding = host.getPadding() * 2;
            descriptionEditText.setPadding(textPadding, textPadding, textPadding, textPadding);
            descriptionEditText.setTextColor(Color.WHITE);
            descriptionEditText.setMinimumHeight(headingHeight + titleHeight);
            descriptionEditText.setMaxHeight(height);
            descriptionView.addView(descriptionEditText, 0);
            descriptionEditText.setBackgroundColor(0);

            // The keyboard exists only under this same check, created in onCreateView.
            if (ViewUtils.isCustomKeyboardEnabled()) {
                keyboard.registerEditText(descriptionEditText);
            }
        }

        private void configureSaveButton(int headingHeight) {
            //Save Button

            RelativeLayout relativeLayout = host.getNotesView().getSaveNoteButtonBV();
            // The save area is a heading-height square pinned right, the check icon filling it
            // inset by one padding.
            RelativeLayout.LayoutParams buttonAreaParams = new RelativeLayout.LayoutParams(headingHeight, headingHeight);
            relativeLayout.setLayoutParams(buttonAreaParams);
            buttonAreaParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            ImageView saveImageView = new ImageView(context);
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            saveImageView.setLayoutParams(iconParams);
            saveImageView.setImageResource(R.drawable.right_check);
            int padding = host.getPadding();
            saveImageView.setPadding(padding, padding, padding, padding);
            relativeLayout.addView(saveImageView);
        }

        /**
         * Sits at y = posY, below the heading, and is titleHeight tall, framed by a border of the
         * same size.
         */
        private void configureTitleField(int posY, int titleHeight) {
            //Title Field

            host.getNotesView().getTitleEditTextBV().removeAllViews();
            // Cleared so a rebuilt fragment does not keep an older field. At 2000 tall the field
            // is 200 px, at y = 200.
            RelativeLayout titleBackLayout = host.getNotesView().getTitleEditTextBV();
            RelativeLayout.LayoutParams titleBackLayoutParams = new RelativeLayout.LayoutParams(width, titleHeight);
            titleBackLayout.setLayoutParams(titleBackLayoutParams);
            titleBackLayout.setY(posY);

            RelativeLayout titleRelView = new RelativeLayout(context);
            RelativeLayout.LayoutParams layoutTitle =
                    new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            titleRelView.setLayoutParams(layoutTitle);
            // Index 0 puts the field container under any earlier children of the back layout.
            titleBackLayout.addView(titleRelView, 0);

            BorderFrameView titleView = new BorderFrameView(context, width, titleHeight, host.getColorHex());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, titleHeight);
            titleView.setLayoutParams(layoutParams);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            titleView.setBackgroundColor(0);
            titleRelView.addView(titleView);
            Launcher.viewRegistry.register(titleView);

            //Main Title View

            EditText titleEditText = new EditText(context);
            titleEditText.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            titleEditText.setHint(context.getResources().getString(R.string.title));
            titleEditText.setHintTextColor(Color.LTGRAY);
            // Lowered a quarter padding as a float, 2.5 px at padding 10.
            titleEditText.setY((float) host.getPadding() / 4);
            titleEditText.setTypeface(host.getTypeface());
            titleEditText.setBackgroundColor(0);
            titleEditText.setGravity(Gravity.CENTER_VERTICAL);
            int textPadding = host.getPadding() * 2;
            titleEditText.setPadding(textPadding, textPadding, textPadding, textPadding);
            titleEditText.setTextColor(Color.WHITE);
            // Index 0 puts the text field under the border frame added before it.
            titleRelView.addView(titleEditText, 0);

            if (ViewUtils.isCustomKeyboardEnabled()) {
                keyboard.registerEditText(titleEditText);
            }
        }

        private void configureStartButton() {
            // Shadows the field: 40% of the fragment width, 432 px at 1080.
            int width = (40 * this.width) / 100;

            //View Start ADD

            RelativeLayout backRectAdd = host.getNotesView().getAddNoteStartButtonBV();
            // The start area is that square, centred, with a vertical LinearLayout stacking the
            // text above the button.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            backRectAdd.setLayoutParams(layoutParams);

            LinearLayout addView = new LinearLayout(context);
            LinearLayout.LayoutParams addViewParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            addView.setLayoutParams(addViewParams);
            addView.setGravity(Gravity.CENTER);
            addView.setPadding(host.getPadding(), host.getPadding(), host.getPadding(), host.getPadding());
            addView.setOrientation(LinearLayout.VERTICAL);
            backRectAdd.addView(addView);

            //Start Add text

            TextView addTextView = new TextView(context);
            RelativeLayout.LayoutParams addTextParams = new RelativeLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addTextView.setGravity(Gravity.CENTER);
            addTextView.setLayoutParams(addTextParams);
            // Fixed 5 px side and bottom padding, with one padding on top.
            addTextView.setPadding(5, host.getPadding(), 5, 5);
            addTextView.setText(context.getResources().getString(R.string.addnote));
            ViewUtils.styleText(addTextView,
                    20, host.getTextStyle(),
                    host.getTextColor(), host.getTypeface(),
                    1);

            addView.addView(addTextView);

            //Start Add Button

            int buttonSize = width / 4;

            // A quarter of the start area, 108 px at 432, with the add icon inset one and a half
            // paddings.
            CircleButtonView addButton = new CircleButtonView(context, buttonSize, buttonSize,
                    host.getColorHex());
            RelativeLayout.LayoutParams addButtonParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
            addButton.setLayoutParams(addButtonParams);
            addButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            addView.addView(addButton);
            addButton.setBackgroundColor(0);
            Launcher.viewRegistry.register(addButton);

            ImageView addImageView = new ImageView(context);
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
            iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addImageView.setLayoutParams(iconParams);
            addImageView.setImageResource(R.drawable.add);
            int padding = host.getPadding() * 3 / 2;
            addImageView.setPadding(padding, padding, padding, padding);
            addButton.addView(addImageView);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            RelativeLayout parentLayout;
            width = host.getScreenWidth();
            int height = host.getScreenHeight();
            String accentHex = host.getColorHex();

            context = requireContext();
            FragmentActivity activity = requireActivity();

            if (ViewUtils.isCustomKeyboardEnabled()) {
                // Looks up the keyboard view by id in the activity, so the activity layout must
                // contain it.
                keyboard = new CustomKeyboard(activity, R.id.keyboardview, R.xml.qwerty_layout);
            }

            parentLayout = new RelativeLayout(context);
            parentLayout.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            parentLayout.setBackgroundColor(Color.parseColor("#00" + accentHex));
            parentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    Launcher.onHomeLongPress();
                    return false;
                }
            });

            parentLayout.addView(createDivider(context, width, height, host.getPadding(), accentHex));
            RelativeLayout notesFullScreen = host.getNotesView().getNotesFullScreenBV();
            notesFullScreen.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            // Detached first because addView throws IllegalStateException when the view already
            // has a parent.
            if (host.getNotesView().getNotesFullScreenBV().getParent() != null) {
                ((ViewGroup) host.getNotesView().getNotesFullScreenBV().getParent()).removeView(host.getNotesView().getNotesFullScreenBV());
            }
            parentLayout.addView(notesFullScreen);
            configureStartButton();
            configureAddNotesDialog();
            configureShowNotes();


            ArrayList<Note> list = AppState.notes;
            if (list != null) {
                // No notes shows the start button; any note shows the list.
                if (list.size() == 0) {
                    host.getNotesView().getAddNoteStartButtonBV().setVisibility(View.VISIBLE);
                } else {
                    host.getNotesView().getShowNotesBV().setVisibility(View.VISIBLE);
                }
            }
            return parentLayout;
        }

        /**
         * Black full-screen dialog pinned right. The bordered background covers 86% of the height,
         * and the heading leaves a heading-height square at the right for the save button. The
         * title sits at y = headingHeight and the description below it.
         */
        private void configureAddNotesDialog() {
            int headingHeight = host.getScreenHeight() / 10;
            int titleHeight = host.getScreenHeight() / 10;

            RelativeLayout addNotesDialog = host.getNotesView().getAddNotesDialogBV();
            RelativeLayout.LayoutParams addNotesDialogLayoutParams = new RelativeLayout.LayoutParams
                    (width, host.getScreenHeight());
            addNotesDialog.setLayoutParams(addNotesDialogLayoutParams);
            addNotesDialogLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            addNotesDialog.setBackgroundColor(Color.BLACK);

            //Background Layout

            BorderFrameView backgroundLayout = new BorderFrameView(
                    context, width, 86 * host.getScreenHeight() / 100, host.getColorHex());
            // 86% of the height, 1720 px at 2000.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,
                    86 * host.getScreenHeight() / 100);
            backgroundLayout.setLayoutParams(layoutParams);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            backgroundLayout.setBackgroundColor(0);
            addNotesDialog.addView(backgroundLayout);
            Launcher.viewRegistry.register(backgroundLayout);

            //Heading

            AddNoteTextView noteHeading = new AddNoteTextView(
                    context, width - headingHeight, headingHeight, host.getTypeface());
            // Width less one heading height, 880 px at 1080 × 2000, leaving the right-hand square
            // to the save button.
            RelativeLayout.LayoutParams headingParams = new RelativeLayout.LayoutParams
                    (width - headingHeight, headingHeight);
            headingParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            noteHeading.setBackgroundColor(0);
            noteHeading.setLayoutParams(headingParams);
            addNotesDialog.addView(noteHeading);
            Launcher.viewRegistry.register(noteHeading);

            //Configure

            configureSaveButton(headingHeight);
            // The title field's y is headingHeight, right below the heading.
            configureTitleField(headingHeight, titleHeight);
            configureDescriptionField(headingHeight, titleHeight);
        }

    }

    /**
     * Inner class, so it reaches HomePage.this to build icons when the load ends. The background
     * work writes AppState.tiles, which onPostExecute then reads on the UI thread.
     */
    private final class LoadAppsTask extends AsyncTask<String, Void, String> {
        private LoadAppsTask() {
        }

        @Override
        protected String doInBackground(String... params) {
            // The database is opened, read and closed in that order within this one call.
            AppDatabase appDatabase = new AppDatabase(HomePage.this.appContext);
            appDatabase.open();
            AppState.tiles = appDatabase.loadItems(HomePage.this.appContext);
            appDatabase.close();
            List<AppItem> apps = AppState.tiles;
            // Null and empty both fall back to the default app list, so onPostExecute receives a
            // non-empty list whenever the provider returns one.
            if (apps == null || apps.size() <= 0) {
                AppState.tiles = new AppListProvider().getDefaultApps(HomePage.this.appContext);
            }
            // The result is unused; the loaded list travels through AppState.tiles instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread, where populateAppIcons can add views; it relies on
            // footerLayout and contentLayout built by buildHomeLayout before loadAppList.
            HomePage.this.populateAppIcons(AppState.tiles);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPreExecute() {
        }
    }
}
