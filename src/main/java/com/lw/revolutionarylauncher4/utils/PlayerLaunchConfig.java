package com.lw.revolutionarylauncher4.utils;

/** What ViewUtils.launchApp starts: an app by package, and by activity when one is given. */
public class PlayerLaunchConfig {
    private String label;
    private String packageName;
    private String activityName;
    private boolean shortcut;

    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }

    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }

    public String getActivityName() { return activityName; }
    public void setActivityName(String activityName) { this.activityName = activityName; }

    /** True for a pinned shortcut, false for an app. */
    public void setShortcut(boolean shortcut) { this.shortcut = shortcut; }
    public void setLaunchFlag(boolean shortcut) { this.shortcut = shortcut; }
}
