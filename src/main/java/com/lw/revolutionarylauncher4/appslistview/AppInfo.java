package com.lw.revolutionarylauncher4.appslistview;

/** One installed launchable app. */
public class AppInfo {
    private final String label;
    private final String packageName;
    private final String activityName;
    private final String user;

    public AppInfo(String label, String packageName, String activityName, String user) {
        this.label = label;
        this.packageName = packageName;
        this.activityName = activityName;
        this.user = user;
    }

    public String label() { return label; }
    public String packageName() { return packageName; }
    public String activityName() { return activityName; }
    /** The user the app belongs to, as the serial number of its user handle. */
    public String user() { return user; }
}
