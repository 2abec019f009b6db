/*
 * Base class for activities. On create it runs xUtils view injection, which also sets the layout
 * of @ContentView subclasses, then creates a Glide manager and finds the shared title-bar buttons.
 * It also records the activity in IApplication, both as the current activity and in the list that
 * exit() finishes. initTitle sets up the title bar, and the goTo helpers wrap startActivity.
 */
package com.dravevel.android.quanyu.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dravevel.android.quanyu.R;

import org.xutils.x;

/**
 * Activity基类：注入视图、标题栏、页面跳转
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Tied to this activity's lifecycle, so its image loads stop when the activity is destroyed.
     */
    protected RequestManager glideManager;
    protected ImageButton ibLeft, ibRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, because the layout only exists after
        // injection.
        x.view().inject(this);
        glideManager = Glide.with(this);
        ibLeft = (ImageButton) findViewById(R.id.include_title_ib_left);
        ibRight = (ImageButton) findViewById(R.id.include_title_ib_right);
        // Utils.href2Page and Utils.justCall start activities from mActivity; onResume sets it
        // again so that returning to an activity makes it current.
        IApplication.mActivity = this;
        IApplication.addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IApplication.mActivity = this;
    }

    /**
     * 标题栏：左侧返回、标题、右侧按钮
     */
    public void initTitle(boolean showLeft, String title, boolean showRight) {
        // Null when the layout has no included title bar, in which case the button setup is
        // skipped.
        if (ibLeft != null) {
            // A hidden left button becomes INVISIBLE and keeps its space, while a hidden right
            // button below becomes GONE.
            ibLeft.setVisibility(showLeft ? View.VISIBLE : View.INVISIBLE);
            if (showLeft) {
                ibLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }
        if (ibRight != null) {
            ibRight.setVisibility(showRight ? View.VISIBLE : View.GONE);
        }
        // Resolves to the String overload below, which writes into the included title TextView
        // rather than the window title.
        setTitle(title);
    }

    public void initTitle(boolean showLeft, int title, boolean showRight) {
        // Takes a string resource id and resolves it before delegating to the String version.
        initTitle(showLeft, getString(title), showRight);
    }

    public void setTitle(String title) {
        // Does nothing when the layout has no title TextView.
        TextView tv = (TextView) findViewById(R.id.include_title_tv);
        if (tv != null) {
            tv.setText(title);
        }
    }

    public void goToOtherClass(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void goToOtherClass(Intent intent) {
        startActivity(intent);
    }

    public void hrefToOtherWithCode(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    //隐藏软键盘
    public void disMissKeyBorad() {
        // The keyboard is hidden only when some view holds focus; otherwise there is no window
        // token to use.
        View v = getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
