/*
 * Declares a RelativeLayout that must expose nine named section layouts, so callers can reach a
 * quote screen's heading, author image, quote text, author name and four button areas without
 * knowing the concrete class.
 */
package com.lw.revolutionarylauncher4.quotes;

import android.content.Context;
import android.widget.RelativeLayout;

public abstract class QuoteLayoutBase extends RelativeLayout {

    public QuoteLayoutBase(Context context) {
        super(context);
    }

    public abstract RelativeLayout getAuthorImageBV();

    public abstract RelativeLayout getAuthorNameBV();

    public abstract RelativeLayout getCopyButtonBV();

    public abstract RelativeLayout getNextButtonBV();

    public abstract RelativeLayout getPreviousButtonBV();

    public abstract RelativeLayout getQuoteDataBV();

    public abstract RelativeLayout getQuoteHeadingBV();

    public abstract RelativeLayout getQuotesFullScreenBV();

    public abstract RelativeLayout getShareButtonBV();
}
