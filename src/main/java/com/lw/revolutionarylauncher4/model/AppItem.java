package com.lw.revolutionarylauncher4.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A home tile or a folder's entry: an app (type AppState.TYPE_APP) or a folder
 * (AppState.TYPE_FOLDER) with its apps. A folder's name is also its id, and each of its apps
 * carries that name as folderName.
 */
public class AppItem {

    private final int position;
    private final String packageName;
    private final String activityName;
    private final String user;
    private final String type;
    private String folderName;
    private String label;
    private final List<AppItem> folderItems;

    /**
     * position is the tile's index on home, or the entry's index in its folder. label may be null
     * until the app's name is looked up.
     */
    public AppItem(int position, String packageName, String activityName, String user, String type,
                   String folderName, String label) {
        this.position = position;
        this.packageName = packageName;
        this.activityName = activityName;
        this.user = user;
        this.type = type;
        this.folderName = folderName;
        this.label = label;
        this.folderItems = new ArrayList<>();
    }

    public int getPosition() { return position; }

    public String type() { return type; }
    public String getType() { return type; }

    public String packageName() { return packageName; }
    public String getPackageName() { return packageName; }

    public String getActivityName() { return activityName; }
    public String getClassName() { return activityName; }

    public String getUser() { return user; }

    public String folderName() { return folderName; }
    public String getFolderId() { return folderName; }

    /** An app's label, or a folder's name. */
    public String getLabel() { return label; }
    public String getName() { return label; }
    public void setLabel(String label) { this.label = label; }

    public List<AppItem> folderItems() { return folderItems; }
    public List<AppItem> getFolderItems() { return folderItems; }
    public List<AppItem> getSubItems() { return folderItems; }

    /** No version is kept: 0. */
    public int getVersion() { return 0; }

    /** Icons come from the system, not from an icon pack: null. */
    public String getIconPack() { return null; }

    /** The key of the icon caches, activityName + "##" + packageName. */
    public String getKey() { return activityName + "##" + packageName; }
}
