/*
 * Hosts the app's five bottom tabs and turns a double press of back into an app exit. onCreate
 * registers the activity with IApplication and injects views, then initview adds the tabs in a
 * fixed order, TAB01 to TAB05. onCheckedChanged relies on that order when it turns a radio button
 * id into a tab index. The TabHost is kept in a public static field so it can be reached outside
 * the instance. isCommentVisible, set through its setter, decides whether back is passed on
 * normally or counted toward exit.
 */
package com.dravevel.android.quanyu.ui;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.SpFile;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_tab_main)
public class TabMainActivity extends TabActivity implements  TabHost.OnTabChangeListener, RadioGroup.OnCheckedChangeListener {

    @ViewInject(R.id.rg_tabmain)
    private RadioGroup mRadioGroup;
    /**
     * Set in initview, so it stays null until the first onCreate has run; being static, it holds
     * the TabHost of the most recently created instance.
     */
    public  static  TabHost tabHost;
    /**
     * Time in ms of the last back press that showed the exit hint; starting at 0 makes the first
     * press always show the hint.
     */
    long exitTime = 0;
    /**
     * While true, back goes through the normal dispatch instead of the exit logic.
     */
    boolean isCommentVisible=false;
    @ViewInject(R.id.rb_tabmain_03)
    RadioButton rb_tabmain_03;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IApplication.mTabActivity =this;
        // Injection must come before initview, which sets a listener on the injected mRadioGroup.
        x.view().inject(this);
        IApplication.mActivity=this;
        IApplication.addActivity(this);
        getTabHost().setOnTabChangedListener(this);
        initview();
    }


    //设置点击两次back键退出按钮
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean dealflag;

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(isCommentVisible){
                dealflag=super.dispatchKeyEvent(event);
            }else{
                // Returning true consumes the back press, so the default back handling does not
                // run on it.
                dealflag=true;
                // Example: a press at 10000 ms shows the hint and stores 10000; a next press at
                // 11500 ms (gap 1500) exits, while one at 12500 ms (gap 2500) only shows the hint
                // again and stores the new time.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    ShowToast.showText("再按一次退出!");
                    exitTime = System.currentTimeMillis();
                } else {
                    IApplication.exit();

                }


            }
        }else{
            dealflag=super.dispatchKeyEvent(event);
        }

        return dealflag;

    }

    private void initview() {
        mRadioGroup.setOnCheckedChangeListener(this);
        tabHost = getTabHost();
        // Only one of the two search variables gets an instance, chosen by the stored
        // mapSearchType; both are the same class, and settingTab uses only the class.
        ScenerySearchActivity mScenerySearchActivity = null;
        ScenerySearchActivity mScenerySearchActivity2 = null;
        TabIndexNativeActivity mTabIndexNativeActivity = new TabIndexNativeActivity();
        TabPlayActivity mTabPlayActivity = new TabPlayActivity();
        if (SpFile.getString("mapSearchType").equals("1")) {
            mScenerySearchActivity2 = new ScenerySearchActivity();
        } else {
            mScenerySearchActivity = new ScenerySearchActivity();
        }

        TabNearActivity mTabNearActivity = new TabNearActivity();
        TabMineActivity mTabMineActivity = new TabMineActivity();
        // The order of these calls fixes tab indices 0 to 4, which onCheckedChanged maps the radio
        // buttons onto.
        settingTab(this, tabHost, mTabIndexNativeActivity, "TAB01");
        settingTab(this, tabHost, mTabPlayActivity, "TAB02");
        if (SpFile.getString("mapSearchType").equals("1")) {
            settingTab(this, tabHost, mScenerySearchActivity2, "TAB03");
        } else {
            settingTab(this, tabHost, mScenerySearchActivity, "TAB03");
        }

        settingTab(this, tabHost, mTabNearActivity, "TAB04");
        settingTab(this, tabHost, mTabMineActivity, "TAB05");

    }

    /**
     * This method is used for setting tabs
     *
     * @param context
     * @param tabHost
     * @param activity
     * @param tag
     */
    private void settingTab(Context context, final TabHost tabHost, final Activity activity, final String tag) {
        // Only the class of the passed activity is used; the TabHost starts its own instance from
        // this intent, so the passed object's state is never read. The tag serves as both the tab
        // id and its indicator text.
        Intent intent = new Intent(context, activity.getClass());
        TabHost.TabSpec tabSpec1 = tabHost.newTabSpec(tag).setIndicator(tag)
                .setContent(intent);
        tabHost.addTab(tabSpec1);
    }


    @Override
    public void onTabChanged(String tabId) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id not listed leaves the current tab unchanged.
        switch (checkedId) {
            case R.id.rb_tabmain_01:
                tabHost.setCurrentTab(0);
                break;
            case R.id.rb_tabmain_02:
                tabHost.setCurrentTab(1);
                break;
            case R.id.rb_tabmain_03:
                tabHost.setCurrentTab(2);
                break;
            case R.id.rb_tabmain_04:
                tabHost.setCurrentTab(3);
                break;
            case R.id.rb_tabmain_05:
                tabHost.setCurrentTab(4);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IApplication.mActivity=this;
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    public boolean isCommentVisible() {
        return isCommentVisible;
    }

    public void setIsCommentVisible(boolean isCommentVisible) {
        this.isCommentVisible = isCommentVisible;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.e("dd");
    }

    /**
     * Hides only the third radio button; the TAB03 tab stays registered in the TabHost.
     */
    public void isShowVideo() {
        rb_tabmain_03.setVisibility(View.GONE);

    }
}
