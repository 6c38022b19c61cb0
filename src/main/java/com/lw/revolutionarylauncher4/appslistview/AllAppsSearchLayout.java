package com.lw.revolutionarylauncher4.appslistview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lw.revolutionarylauncher4.utils.AppState;

/**
 * The drawer's search row. Each time it is laid out it notes in AppState.keyboardVisible whether
 * the system keyboard covers part of the search activity's window.
 */
public class AllAppsSearchLayout extends LinearLayout {

    private static Activity searchActivity;

    public AllAppsSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setSearchActivity(Activity activity) {
        searchActivity = activity;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (searchActivity != null) {
            Rect visible = new Rect();
            android.view.View decor = searchActivity.getWindow().getDecorView();
            decor.getWindowVisibleDisplayFrame(visible);
            AppState.keyboardVisible = decor.getRootView().getHeight() - visible.bottom > decor.getRootView().getHeight() / 4;
        }
    }
}
