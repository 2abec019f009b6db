/*
 * Application subclass that holds process-wide static state: itself as the context, config
 * properties, the created activities, the current activity and various shared fields. onCreate
 * starts xUtils, loads assets/config.properties and copies rooturl and imagerooturl into Constant.
 * It also builds mLocationList from the LOCATIONS table. SpFile, ShowToast and HelpMaps use
 * getContext, so they depend on onCreate having run.
 */
package com.dravevel.android.quanyu.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.entity.ScenerySearchLocation;

import org.xutils.x;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Application：全局静态数据与配置
 */
public class IApplication extends Application {
    private static IApplication app;
    private static Properties properties = new Properties();
    private static List<Activity> activityList = new ArrayList<Activity>();
    //景点地图图片上各景点标记位置
    private static final int[][] LOCATIONS = {{20, 40}, {80, 120}, {140, 60}, {200, 160}, {260, 30},
            {300, 110}, {50, 190}, {120, 200}, {180, 20}, {240, 90}, {20, 110}, {80, 50}, {110, 160}, {150, 120},
            {170, 210}, {210, 60}, {230, 200}, {270, 150}, {290, 60}, {290, 200}, {40, 150}, {60, 20}, {100, 90},
            {130, 20}, {160, 170}, {200, 110}, {20, 210}, {90, 210}, {250, 10}, {300, 20}};

    /**
     * Set by BaseActivity in onCreate and onResume; Utils starts new screens from it.
     */
    public static Activity mActivity;
    public static Activity mTabActivity;
    public static String clustertag;
    public static String DOMAIN = "";
    public static String lat;
    public static String lng;
    public static String CurrentShareID;
    public static String CurrentShareType;
    public static String titleName;
    public static ArrayList<ScenerySearchLocation> mLocationList;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // Must run before any x.view() or x.http() use, such as the injection in BaseActivity.
        x.Ext.init(this);
        try {
            // If loading fails, properties stays empty, getValbyKey returns "", and both root URLs
            // become "".
            properties.load(getAssets().open("config.properties"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        Constant.ROOTURL = getValbyKey("rooturl");
        Constant.IMAGEROOTURL = getValbyKey("imagerooturl");
        // Each pair {a, b} becomes a ScenerySearchLocation(a, b) in table order, giving 30
        // entries; index i of the list matches row i of LOCATIONS.
        mLocationList = new ArrayList<ScenerySearchLocation>();
        for (int[] l : LOCATIONS) {
            mLocationList.add(new ScenerySearchLocation(l[0], l[1]));
        }
    }

    public static Context getContext() {
        return app;
    }

    public static void addActivity(Activity activity) {
        // Entries are only removed by exit(), which finishes and clears them all.
        activityList.add(activity);
    }

    //关闭所有页面
    public static void exit() {
        // Finishes each recorded activity, then empties the list.
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }

    public static String getValbyKey(String key) {
        // A missing key gives "".
        return properties.getProperty(key, "");
    }

    public static Properties getProperties() {
        return properties;
    }

    public static boolean gethaveNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline.
        return info != null && info.isConnected();
    }
}
