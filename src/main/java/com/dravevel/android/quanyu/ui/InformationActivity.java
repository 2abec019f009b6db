/*
 * Shows the plain layout under the title 消息, set through BaseActivity's initTitle. It requests no
 * data and reads no intent extras.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.BaseActivity;

import org.xutils.view.annotation.ContentView;

/**
 * 消息
 */
@ContentView(R.layout.activity_plain)
public class InformationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(true, "消息", false);
    }
}
