/*
 * Holds references to the nine section layouts that QuoteController creates and exposes them
 * through the accessors declared by QuoteLayoutBase. setViews stores all nine in one call. Every
 * getter returns null until it has run.
 */
package com.lw.revolutionarylauncher4.quotes;

import android.content.Context;
import android.widget.RelativeLayout;

public class QuoteLayout extends QuoteLayoutBase
{
	/**
	 * Package-private, so other classes in this package can read or replace these sections
	 * directly as well as through the getters.
	 */
	RelativeLayout quotesFullScreenBV,quoteHeadingBV,authorImageBV,quoteDataBV
	,authorNameBV,previousButtonBV,nextButtonBV,shareButtonBV,copyButtonBV;

	public QuoteLayout(Context context) {
		super(context);
	}

	/**
	 * Stores the references only, without adding the views as children. QuoteController has
	 * already added them to the full-screen layout and passes them in that same order.
	 */
	public void setViews(RelativeLayout quotesFullScreenBV,RelativeLayout quoteHeadingBV,RelativeLayout authorImageBV,
						 RelativeLayout quoteDataBV,RelativeLayout authorNameBV,RelativeLayout previousButtonBV
						 ,RelativeLayout nextButtonBV,RelativeLayout shareButtonBV,RelativeLayout copyButtonBV)
	{
		this.quotesFullScreenBV=quotesFullScreenBV;
		this.quoteHeadingBV=quoteHeadingBV;
		this.authorImageBV=authorImageBV;
		this.quoteDataBV=quoteDataBV;
		this.authorNameBV=authorNameBV;
		this.previousButtonBV=previousButtonBV;
		this.nextButtonBV=nextButtonBV;
		this.shareButtonBV=shareButtonBV;
		this.copyButtonBV=copyButtonBV;
	}

	@Override
	public RelativeLayout getAuthorImageBV() {
		return authorImageBV;
	}

	@Override
	public RelativeLayout getAuthorNameBV() {
		return authorNameBV;
	}

	@Override
	public RelativeLayout getCopyButtonBV() {
		return copyButtonBV;
	}

	@Override
	public RelativeLayout getNextButtonBV() {
		return nextButtonBV;
	}

	@Override
	public RelativeLayout getPreviousButtonBV() {
		return previousButtonBV;
	}

	@Override
	public RelativeLayout getQuoteDataBV() {
		return quoteDataBV;
	}

	@Override
	public RelativeLayout getQuoteHeadingBV() {
		return quoteHeadingBV;
	}

	@Override
	public RelativeLayout getQuotesFullScreenBV() {
		return quotesFullScreenBV;
	}

	@Override
	public RelativeLayout getShareButtonBV() {
		return shareButtonBV;
	}

}
