package com.lw.revolutionarylauncher4.apps;

import android.content.Context;

import com.lw.revolutionarylauncher4.appslistview.AppInfo;
import com.lw.revolutionarylauncher4.database.AppDatabase;
import com.lw.revolutionarylauncher4.model.AppItem;
import com.lw.revolutionarylauncher4.utils.AppState;
import com.lw.revolutionarylauncher4.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/** The home tiles of a new launcher, stored in the database so later starts read them back. */
public class AppListProvider {

    /** The number of home tiles. */
    public static final int TILE_COUNT = 11;

    /**
     * The first eleven installed launchable apps by label. With fewer apps installed, the list
     * starts again from the first, so every tile has an app.
     */
    public List<AppItem> getDefaultApps(Context context) {
        List<AppInfo> installed = ViewUtils.getLaunchableApps(context);
        List<AppItem> tiles = new ArrayList<>();
        for (int i = 0; i < TILE_COUNT && !installed.isEmpty(); i++) {
            AppInfo app = installed.get(i % installed.size());
            tiles.add(new AppItem(i, app.packageName(), app.activityName(), app.user(), AppState.TYPE_APP,
                    "", app.label()));
        }
        if (tiles.size() == TILE_COUNT) {
            AppDatabase db = new AppDatabase(context);
            db.open();
            db.saveAppState(tiles, context);
            db.close();
        }
        return tiles;
    }
}
