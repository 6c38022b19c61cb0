/*
 * Drives the quotes view on main page 0. It checks stepping through quotes, copying, sharing, and
 * the position saved under AppState.quotePositionKey. The helpers unwrap the nested views that
 * hold the text and the picture. position() returns -1 when nothing has been saved. The tests also
 * check that the position comes back after a restart, wraps at both ends, and survives an
 * out-of-range value or an empty list.
 */
package com.lw.revolutionarylauncher4;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lw.revolutionarylauncher4.quotes.QuoteLayoutBase;
import com.lw.revolutionarylauncher4.utils.AppState;
import com.lw.revolutionarylauncher4.utils.ViewUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Quotes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class QuotesTest {

    private Application app;
    private Launcher launcher;
    private QuoteLayoutBase quotes;

    @Before
    public void openQuotes() {
        app = RuntimeEnvironment.getApplication();
        TestDevice.installDozenApps(app);
        launcher = TestDevice.start().get();
        launcher.getMainPager().setCurrentItem(0);
        TestDevice.settle();
        quotes = launcher.getQuotesView();
    }

    /**
     * The view being read is child 0 of child 0 of the given layout.
     */
    private static Object shown(RelativeLayout part) {
        return ((RelativeLayout) part.getChildAt(0)).getChildAt(0);
    }

    private String quote() {
        return ((TextView) shown(quotes.getQuoteDataBV())).getText().toString();
    }

    private String author() {
        return ((TextView) shown(quotes.getAuthorNameBV())).getText().toString();
    }

    private int position() {
        return ViewUtils.getPreferences(app).getInt(AppState.quotePositionKey, -1);
    }

    @Test
    public void stepCopyAndShareTheQuoteShown() {
        // The first quote is shown on start. Next, next, previous leaves index 1, which is saved
        // and shown with its author's picture.
        assertEquals("A. P. J. Abdul Kalam", author());
        quotes.getNextButtonBV().performClick();
        quotes.getNextButtonBV().performClick();
        quotes.getPreviousButtonBV().performClick();
        assertEquals("We know what we are, but know not what we may be.", quote());
        assertEquals("William Shakespeare", author());
        assertEquals(1, position());
        ImageView picture = (ImageView) shown(quotes.getAuthorImageBV());
        assertEquals(R.drawable.quote_william_shakespeare, shadowOf(picture.getDrawable()).getCreatedFromResId());

        quotes.getCopyButtonBV().performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must hold exactly the quote text shown.
        assertEquals(quote(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Sharing starts a chooser that wraps an intent whose text is the quote, " - ", and the
        // author.
        quotes.getShareButtonBV().performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(quote() + " - William Shakespeare", share.getStringExtra(Intent.EXTRA_TEXT));

        // A new launcher must show the same quote again, from the saved position.
        launcher = TestDevice.start().get();
        launcher.getMainPager().setCurrentItem(0);
        TestDevice.settle();
        quotes = launcher.getQuotesView();
        assertEquals("William Shakespeare", author());
    }

    @Test
    public void stepsWrapAroundAtBothEnds() {
        // Previous from index 0 wraps to the last quote, at size - 1. Next from the last wraps
        // back to 0.
        quotes.getPreviousButtonBV().performClick();
        assertEquals("Elon Musk", author());
        assertEquals(AppState.quotes.size() - 1, position());
        quotes.getNextButtonBV().performClick();
        assertEquals("A. P. J. Abdul Kalam", author());
        assertEquals(0, position());
    }

    @Test
    public void buttonsLeaveAnEmptyOrShrunkenListAlone() {
        // A saved position of 100 is beyond the list. Copy then takes quote 0, and previous lands
        // on the last quote.
        ViewUtils.getPreferences(app).edit().putInt(AppState.quotePositionKey, 100).commit();
        quotes.getCopyButtonBV().performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(AppState.quotes.get(0).getQuote(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        quotes.getPreviousButtonBV().performClick();
        assertEquals("Elon Musk", author());

        // With the list cleared, all four buttons are clicked. The shown author must stay as it
        // was, and the test fails if any click throws.
        AppState.quotes.clear();
        quotes.getPreviousButtonBV().performClick();
        quotes.getNextButtonBV().performClick();
        quotes.getCopyButtonBV().performClick();
        quotes.getShareButtonBV().performClick();
        assertEquals("Elon Musk", author());
    }
}
