/*
 * Builds the full-screen quote viewer. It loads every stored quote from the database into the
 * shared AppState.quotes list, creates nine section layouts, hands them to a QuoteLayout, and
 * wires click handlers for previous, next, copy and share. The current quote index is kept in
 * SharedPreferences under AppState.quotePositionKey, so navigation, copy and share all read and
 * write the same saved position, and that position survives restarts. setUpView must run before
 * any button is clicked, because every handler reads the list it fills.
 */
package com.lw.revolutionarylauncher4.quotes;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lw.revolutionarylauncher4.R;
import com.lw.revolutionarylauncher4.database.AppDatabase;
import com.lw.revolutionarylauncher4.utils.AppState;

import java.util.ArrayList;

public class QuoteController {

    /**
     * Used to open the database, create the section layouts, reach the clipboard service, show
     * toasts and start the share chooser.
     */
    private final Context context;

    /**
     * Holds the saved quote index that all four click handlers share.
     */
    private final SharedPreferences preferences;

    public QuoteController(Context context, Activity activity, SharedPreferences preferences, String quote
            , int textSize, int textColor, Typeface typeface)
    {
        this.context=context;
        this.preferences=preferences;
    }

    /**
     * Picks a portrait by exact, case-insensitive match on the full author name, so "buddha"
     * matches but "Gautama Buddha" does not. Any unlisted author, and a null author
     * (equalsIgnoreCase(null) returns false), falls through to the contacts drawable.
     */
    public static void setQuoteImage(ImageView iv, String author) {
        if("A. P. J. Abdul Kalam".equalsIgnoreCase(author)) iv.setImageResource(R.drawable.quote_apj);
        else if("William Shakespeare".equalsIgnoreCase(author)) iv.setImageResource(R.drawable.quote_william_shakespeare);
        else if("Swami Vivekananda".equalsIgnoreCase(author) ) iv.setImageResource(R.drawable.quote_swami_vivekanand);
        else if("Abraham Lincoln".equalsIgnoreCase(author)) iv.setImageResource(R.drawable.quote_abraham_lincoln);
        else if("Buddha".equalsIgnoreCase(author)) iv.setImageResource(R.drawable.quote_buddha);
        else if("Nelson Mandela".equalsIgnoreCase(author)) iv.setImageResource(R.drawable.quote_nelson_mandela);
        else if("Albert Einstein".equalsIgnoreCase(author)) iv.setImageResource(R.drawable.quote_albert_einstein);
        else if("Aristotle".equalsIgnoreCase(author)) iv.setImageResource(R.drawable.quote_aristotle);
        else if("Henry Ford".equalsIgnoreCase(author)) iv.setImageResource(R.drawable.quote_henry_ford);
        else if("Plato".equalsIgnoreCase(author)) iv.setImageResource(R.drawable.quote_plato);
        else if("Thomas Edison".equalsIgnoreCase(author)) iv.setImageResource(R.drawable.quote_thomas_edison);
        else if("Oscar Wilde".equalsIgnoreCase(author)) iv.setImageResource(R.drawable.quote_oscar_wilde);
        else if("Martin Luther King Jr".equalsIgnoreCase(author)) iv.setImageResource(R.drawable.quote_martin_luther);
        else if("Mahatma Gandhi".equalsIgnoreCase(author)) iv.setImageResource(R.drawable.quote_gandhi);
        else if("Mother Teresa".equalsIgnoreCase(author)) iv.setImageResource(R.drawable.quote_mother_teresa);
        else if("Walt Whitman".equalsIgnoreCase(author)) iv.setImageResource(R.drawable.quote_walt_whitman);
        else if("Stephen King".equalsIgnoreCase(author)) iv.setImageResource(R.drawable.quote_stephen_king);
        else if("Napoleon Hill".equalsIgnoreCase(author)) iv.setImageResource(R.drawable.quote_napoleon_hill);
        else if("Jim Rohn".equalsIgnoreCase(author)) iv.setImageResource(R.drawable.quote_jim_rohn);
        else if("Robert Frost".equalsIgnoreCase(author)) iv.setImageResource(R.drawable.quote_robert_frost);
        else if("Steve Jobs".equalsIgnoreCase(author)) iv.setImageResource(R.drawable.quote_steve_jobs);
        else if("Benjamin Franklin".equalsIgnoreCase(author)) iv.setImageResource(R.drawable.quote_benjamin_franklin);
        else if("Bruce Lee".equalsIgnoreCase(author)) iv.setImageResource(R.drawable.quote_bruce_lee);
        else if("Elon Musk".equalsIgnoreCase(author)) iv.setImageResource(R.drawable.quote_elon_musk);
        else
            iv.setImageResource(R.drawable.contacts);
    }

    /** The saved position, or 0 when the list has shrunk below it. */
    private int currentPosition() {
        int position = preferences.getInt(AppState.quotePositionKey, 0);
        // Example with 5 quotes: a saved 3 is returned as 3, but a saved 7 becomes 0, which keeps
        // the later get(position) calls in range.
        return position < AppState.quotes.size() ? position : 0;
    }

    /**
     * Entry point: reloads the quotes, sizes and colours the host layout, adds the empty sections
     * to it, then attaches the click handlers. The handlers capture the section layouts and read
     * their children only when clicked, so the sections can be filled after this method returns.
     */
    public void setUpView(final QuoteLayout quoteLayout) {

        // A new list replaces any earlier one, so calling this again does not append duplicate
        // quotes.
        AppState.quotes = new ArrayList<>();

        AppDatabase db = new AppDatabase(context);
        // The database must be open before loadQuotes fills the list, and it is closed right
        // after, so it stays open only for the load.
        db.open();

        db.loadQuotes(AppState.quotes);
        db.close();

        // The quote layout fills its RelativeLayout parent in both directions.
        quoteLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                , RelativeLayout.LayoutParams.MATCH_PARENT));
        quoteLayout.setBackgroundColor(Color.DKGRAY);

        //Full screen background view
        final RelativeLayout quotesFullScreenLayout = new RelativeLayout(context);

        //Quote Heading
        final RelativeLayout quoteHeadingLayout = new RelativeLayout(context);

        //Author Image
        final RelativeLayout authorImageLayout = new RelativeLayout(context);

        //Quote data
        final RelativeLayout quoteDataLayout = new RelativeLayout(context);

        //Author Name
        final RelativeLayout authorNameLayout = new RelativeLayout(context);

        //Previous button
        final RelativeLayout previousButtonLayout = new RelativeLayout(context);

        //Next Button
        final RelativeLayout nextButtonLayout = new RelativeLayout(context);

        //Share Button
        final RelativeLayout shareButtonLayout = new RelativeLayout(context);

        //Copy Button
        final RelativeLayout copyButtonLayout = new RelativeLayout(context);

        //Adding views to full screen layout
        quotesFullScreenLayout.addView(quoteHeadingLayout);
        // Children are added in this order, so a later section is drawn above an earlier one where
        // they overlap.
        quotesFullScreenLayout.addView(authorImageLayout);
        quotesFullScreenLayout.addView(quoteDataLayout);
        quotesFullScreenLayout.addView(authorNameLayout);
        quotesFullScreenLayout.addView(previousButtonLayout);
        quotesFullScreenLayout.addView(nextButtonLayout);
        quotesFullScreenLayout.addView(shareButtonLayout);
        quotesFullScreenLayout.addView(copyButtonLayout);

        //Handing the full screen layout and its parts to the quote layout
        quoteLayout.setViews(quotesFullScreenLayout,quoteHeadingLayout,authorImageLayout,quoteDataLayout,authorNameLayout
                ,previousButtonLayout, nextButtonLayout, shareButtonLayout, copyButtonLayout);

        // Steps back one quote and wraps from the first quote to the last.
        previousButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Expects each section's first child to be a RelativeLayout whose own first child
                // is the ImageView or TextView. A different nesting makes these casts throw. The
                // lookup runs before the empty check, so it happens on every click.
                final ImageView iv = (ImageView)((RelativeLayout) authorImageLayout.getChildAt(0)).getChildAt(0);
                final TextView tv = (TextView)((RelativeLayout) quoteDataLayout.getChildAt(0)).getChildAt(0);
                final TextView tv2 = (TextView)((RelativeLayout) authorNameLayout.getChildAt(0)).getChildAt(0);

                // With no quotes there is nothing to show, and get(i) below would throw.
                if (AppState.quotes.isEmpty()) return;
                // Goes through currentPosition, so a saved index past the end of a shrunken list
                // counts as 0 and then wraps to the last quote.
                int i = currentPosition();
                if (i > 0) {
                    i--;
                    setQuoteImage(iv,AppState.quotes.get(i).getAuthor());
                    tv.setText(AppState.quotes.get(i).getQuote());
                    tv2.setText(AppState.quotes.get(i).getAuthor());
                    // apply() writes the new index in the background, and later reads through this
                    // same preferences object already see it.
                    preferences.edit().putInt(AppState.quotePositionKey,i).apply();
                } else {
                    // Wrap around to the last quote
                    int n = AppState.quotes.size();
                    // Example with 5 quotes: a saved index of 0 moves to 4.
                    i=n-1;
                    setQuoteImage(iv,AppState.quotes.get(i).getAuthor());
                    tv.setText(AppState.quotes.get(i).getQuote());
                    tv2.setText(AppState.quotes.get(i).getAuthor());
                    preferences.edit().putInt(AppState.quotePositionKey,i).apply();
                }
            }
        });

        // Steps forward one quote and wraps from the last quote to the first.
        nextButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final ImageView iv = (ImageView)((RelativeLayout) authorImageLayout.getChildAt(0)).getChildAt(0);
                final TextView tv = (TextView)((RelativeLayout) quoteDataLayout.getChildAt(0)).getChildAt(0);
                final TextView tv2 = (TextView)((RelativeLayout) authorNameLayout.getChildAt(0)).getChildAt(0);

                if (AppState.quotes.isEmpty()) return;
                // Reads the raw saved index. The >= test below also sends an index that is past
                // the end back to 0.
                int i = preferences.getInt(AppState.quotePositionKey,0);
                int n = AppState.quotes.size();
                // Example with 5 quotes: a saved 4 (or 9) shows quote 0, and a saved 2 shows quote
                // 3.
                if (i >= n-1) {
                    // Wrap around to the first quote
                    setQuoteImage(iv,AppState.quotes.get(0).getAuthor());
                    tv.setText(AppState.quotes.get(0).getQuote());
                    tv2.setText(AppState.quotes.get(0).getAuthor());
                    preferences.edit().putInt(AppState.quotePositionKey,0).apply();
                } else {
                    i++;
                    setQuoteImage(iv,AppState.quotes.get(i).getAuthor());
                    tv.setText(AppState.quotes.get(i).getQuote());
                    tv2.setText(AppState.quotes.get(i).getAuthor());
                    preferences.edit().putInt(AppState.quotePositionKey,i).apply();
                }
            }
        });

        // Copies the current quote's text, without the author, to the system clipboard.
        copyButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (AppState.quotes.isEmpty()) return;
                int position = currentPosition();
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The "" + turns a null quote into the text "null" instead of a null clip.
                ClipData clip = ClipData.newPlainText("message", "" + AppState.quotes.get(position).getQuote());
                // getSystemService can return null. In that case nothing is copied, but the toast
                // below still appears.
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                }
                Toast.makeText(context,context.getResources().getString(R.string.copied),Toast.LENGTH_SHORT).show();
            }
        });

        // Sends the current quote through a system chooser, then hides the shared overlay if one
        // is set.
        shareButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (AppState.quotes.isEmpty()) return;
                int position = currentPosition();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The shared text has the form "quote - author".
                intent.putExtra(Intent.EXTRA_TEXT, AppState.quotes.get(position).getQuote()
                        + " - " + AppState.quotes.get(position).getAuthor());
                context.startActivity(Intent.createChooser(intent, "Share via"));

                RelativeLayout overlayLayout = AppState.overlayLayout;
                if(overlayLayout!=null)
                    overlayLayout.setVisibility(View.GONE);
            }
        });
    }

}
