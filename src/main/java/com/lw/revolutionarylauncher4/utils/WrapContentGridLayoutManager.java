package com.lw.revolutionarylauncher4.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/** The grid of the launcher's lists; it measures to its items when its list wraps its content. */
public class WrapContentGridLayoutManager extends GridLayoutManager {

    public WrapContentGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
