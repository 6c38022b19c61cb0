package com.lw.revolutionarylauncher4.folder;

/** An app in the folder's app picker, and a folder entry to store once picked. */
public class FolderItem {
    private String folderId;
    private String activityName;
    private String packageName;
    private String label;
    private boolean selected;

    public String getFolderId() { return folderId; }
    public void setFolderId(String folderId) { this.folderId = folderId; }

    public String getActivityName() { return activityName; }
    public void setActivityName(String activityName) { this.activityName = activityName; }

    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }

    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }

    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
