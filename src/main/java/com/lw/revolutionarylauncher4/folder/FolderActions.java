/*
 * Applies edits to the folder shown by AppState.folderView (creating it, adding, removing or
 * replacing its apps) and renames folders, writing each change through AppDatabase and reloading
 * AppState.tiles. Every method opens a fresh AppDatabase, makes its change, reloads the whole item
 * list into AppState.tiles while the database is still open, then closes it. The view's
 * TAG_ICON_NUM tag indexes that reloaded list so the view can be rebound or given new sub-items.
 * Badge numbers come from the shared AppState.badgeCounts map. Apart from renameFolder, each
 * method does nothing when no folder view is set.
 */
package com.lw.revolutionarylauncher4.folder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.lw.revolutionarylauncher4.R;
import com.lw.revolutionarylauncher4.model.AppItem;
import com.lw.revolutionarylauncher4.common.folder.FolderView;
import com.lw.revolutionarylauncher4.database.AppDatabase;
import com.lw.revolutionarylauncher4.utils.AppState;
import com.lw.revolutionarylauncher4.utils.IconConfig;

import java.util.List;

/**
 * 文件夹关联功能 - 处理活动文件夹视图的数据库操作、徽章同步和面板创建。
 */
public class FolderActions {

    /**
     * 将图标配置插入活动文件夹视图的数据库并刷新显示。
     */
    public static void createFolder(Context context, Activity activity, String packageName,
                                    String activityClass,
                                    String ghostIconName) {
        if (AppState.folderView != null) {
            // The view must carry an Integer under TAG_ICON_NUM, because unboxing a missing tag
            // throws. It is the folder's position in AppState.tiles and is used to index the
            // reloaded list.
            int tagIndex = ((int) AppState.folderView.getTag(R.string.TAG_ICON_NUM));
            IconConfig iconSpecConfig = (IconConfig) AppState.folderView.getTag(R.string.TAG_ICON_SPEC);
            AppDatabase appDatabase = new AppDatabase(context);
            appDatabase.open();
            // The stored folder label is the localized R.string.folder text, so a new folder
            // starts with the default name for the current locale.
            appDatabase.insertFolder(tagIndex, packageName, activityClass, ghostIconName, context.getResources().getString(R.string.folder));
            // The reload has to come before close and before indexing; binding against the
            // previous list would show the folder without the new entry.
            AppState.tiles = appDatabase.loadItems(context);
            appDatabase.close();
            ((FolderView) AppState.folderView).bind(iconSpecConfig, AppState.tiles.get(tagIndex));
        }
    }

    /**
     * 将图标添加到活动文件夹并同步徽章状态。
     */
    public static void addIconToFolder(Context context, Activity activity, String packageName,
                                       String activityClass,
                                       String ghostIconName, String containerPackage) {
        if (AppState.folderView != null) {
            int tagIndex = (int) AppState.folderView.getTag(R.string.TAG_ICON_NUM);
            IconConfig iconSpecConfig = (IconConfig) AppState.folderView.getTag(R.string.TAG_ICON_SPEC);
            RelativeLayout folderViewConfigLayout = (RelativeLayout) AppState.folderView;
            AppDatabase appDatabase = new AppDatabase(context);
            appDatabase.open();
            // The database call and the view use the same tagIndex, so the tile at that position
            // must still be this folder after the reload.
            appDatabase.addToFolder(tagIndex, packageName, activityClass, ghostIconName, containerPackage);
            AppState.tiles = appDatabase.loadItems(context);
            appDatabase.close();
            AppItem appItem = AppState.tiles.get(tagIndex);
            ((FolderView) AppState.folderView).bind(iconSpecConfig, appItem);
            int badgeCount = 0;
            // FolderDialog hands the package name in as activityClass, so the badge is looked up
            // by the package name.
            if (AppState.badgeCounts != null && AppState.badgeCounts.get(activityClass) != null) {
                badgeCount = (int) AppState.badgeCounts.get(activityClass);
            }
            // A missing or zero count clears the badge only if the view currently shows one. For
            // example, a map value of 3 sets the badge to 3. A missing key with the view showing 2
            // resets it to 0. Zero on both sides makes no call.
            if (badgeCount == 0) {
                if (((FolderView) AppState.folderView).getIconBadgeCount() > 0) {
                    ((FolderView) AppState.folderView).setBadgeCount(badgeCount);
                }
            } else {
                ((FolderView) AppState.folderView).setBadgeCount(badgeCount);
            }
            // The dim view and overlay are each checked for null before they are shown and tinted
            // again after the add.
            if (AppState.homeHost != null && AppState.homeHost.getDimView() != null) {
                AppState.homeHost.getDimView().setVisibility(View.VISIBLE);
            }
            if (AppState.overlay != null) {
                AppState.overlay.setBackgroundColor(Color.parseColor("#D9000000"));
            }
        }
    }

    /**
     * 从活动文件夹中移除图标并更新显示和徽章。
     */
    public static void removeIconFromFolder(Context context, Activity activity, String containerPackage,
                                            int iconIndex) {
        if (AppState.folderView != null) {
            int tagIndex = (int) AppState.folderView.getTag(R.string.TAG_ICON_NUM);
            // String.valueOf turns a missing tag into the text "null". That key finds no badge
            // entry, so the count falls back to 0.
            String packageName = String.valueOf(AppState.folderView.getTag(R.string.TAG_APP_PACKAGE_NAME));
            AppDatabase appDatabase = new AppDatabase(context);
            appDatabase.open();
            // Removal is keyed by iconIndex inside containerPackage, not by the folder's tile
            // index. The tile index is used only to read back the updated children.
            appDatabase.removeFromFolder(iconIndex, containerPackage);
            AppState.tiles = appDatabase.loadItems(context);
            appDatabase.close();
            ((FolderView) AppState.folderView)
                    .setSubItems((AppState.tiles.get(tagIndex)).getFolderItems());
            // Unlike addIconToFolder, the badge here is looked up by the folder view's own
            // package-name tag rather than by a parameter.
            int badgeCount = 0;
            if (AppState.badgeCounts != null && AppState.badgeCounts.get(packageName) != null) {
                badgeCount = (int) AppState.badgeCounts.get(packageName);
            }
            if (badgeCount == 0) {
                if (((FolderView) AppState.folderView).getIconBadgeCount() > 0) {
                    ((FolderView) AppState.folderView).setBadgeCount(badgeCount);
                }
            } else {
                ((FolderView) AppState.folderView).setBadgeCount(badgeCount);
            }
        }
    }

    /**
     * 在数据库中将旧名称改为新名称并重新加载条目。
     */
    public static void renameFolder(Context context, String oldName, String newName) {
        // This does not depend on an active folder view, and it always refreshes
        // AppState.tiles.
        AppDatabase appDatabase = new AppDatabase(context);
        appDatabase.open();
        appDatabase.renameFolder(oldName, newName);
        AppState.tiles = appDatabase.loadItems(context);
        appDatabase.close();
    }

    /**
     * 替换数据库中文件夹的全部子项，刷新视图中的文件夹图标与徽章，并重建文件夹面板。
     */
    public static void replaceFolderContents(Context context, Activity activity,
                                             List<FolderItem> newItems,
                                             String containerPackage, String oldFolderName) {
        if (AppState.folderView != null) {
            int tagIndex = (int) AppState.folderView.getTag(R.string.TAG_ICON_NUM);
            AppDatabase appDatabase = new AppDatabase(context);
            appDatabase.open();
            // Deleting before inserting makes the folder's children exactly newItems rather than a
            // merge.
            appDatabase.deleteFolderItems(containerPackage);
            appDatabase.insertFolderItems(newItems);
            AppState.tiles = appDatabase.loadItems(context);
            appDatabase.close();
            List<AppItem> newFolderItems = (AppState.tiles.get(tagIndex)).getFolderItems();
            ((FolderView) AppState.folderView).setSubItems(newFolderItems);
            // TAG_FOLDER_LIST is rewritten so that later readers of the tag see the same list that
            // was just given to setSubItems.
            AppState.folderView.setTag(R.string.TAG_FOLDER_LIST, newFolderItems);
            // Adds up the counts of all children by package name. For example, children with
            // counts 2 and 5 plus one with no entry give 7. A package listed twice is counted
            // twice.
            int totalBadgeCount = 0;
            for (int i = 0; i < newFolderItems.size(); i++) {
                if (AppState.badgeCounts != null
                        && AppState.badgeCounts.get((newFolderItems.get(i)).getPackageName()) != null) {
                    totalBadgeCount = totalBadgeCount
                            + AppState.badgeCounts.get((newFolderItems.get(i)).getPackageName());
                }
            }
            // The same clear-only-if-shown rule as the other methods applies, but to the
            // folder-wide total.
            if (totalBadgeCount == 0) {
                if (((FolderView) AppState.folderView).getIconBadgeCount() > 0) {
                    ((FolderView) AppState.folderView).setBadgeCount(totalBadgeCount);
                }
            } else {
                ((FolderView) AppState.folderView).setBadgeCount(totalBadgeCount);
            }
            // This path reads AppState.overlay, homeHost and screen without null checks, so all
            // three must be set. The overlay is emptied before the new panel is added, so only one
            // panel stays inside it.
            AppState.overlay.removeAllViews();
            AppState.overlay.setBackgroundColor(Color.parseColor("#33000000"));
            // The panel is built from the reloaded children and still uses oldFolderName as its
            // title, together with the host's width, colour, typeface, label size and text colour.
            AppState.overlay.addView(FolderPanelBuilder.createNamePanel(context, activity, AppState.homeHost.getPanelWidth(), AppState.tiles.get(tagIndex).getFolderItems(),
                    oldFolderName, AppState.homeHost.getColorHex(), AppState.homeHost.getTypeface(), AppState.homeHost.getLabelSize(),
                    AppState.homeHost.getTextColor(), AppState.screen.getPager(), 1));
            AppState.overlay.setVisibility(View.VISIBLE);
        }
    }
}
