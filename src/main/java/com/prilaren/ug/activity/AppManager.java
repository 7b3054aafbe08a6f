/*
 * Holds one process-wide list of activities: callers register each through the lazily created
 * singleton from getInstance, and exitApp finishes every listed activity in insertion order, then
 * ends the process with System.exit.
 */
package com.prilaren.ug.activity;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

public class AppManager extends Application {

    private List<Activity> activities = new LinkedList<Activity>(); // 存放当前运行Activity的列表

    private static AppManager instance;

    private AppManager(){
    }

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void exitApp() {
        for (Activity activity : activities) {
            activity.finish();
        }
        System.exit(0);//强制关闭。
    }
}
