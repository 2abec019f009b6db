/*
 * Signs the user in with WeChat when the login button is pressed, stores the result in SpFile and
 * closes the screen.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.SpFile;
import com.tencent.mm.opensdk.WeChatSignIn;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 微信登录：保存openid和用户信息后关闭
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(true, "登录", false);
    }

    @Event(R.id.btn_login_wechat)
    private void onClick(View v) {
        // signIn returns the user as a JSON string. Its openid is saved under its own key, and the
        // whole string is saved under the user-info key that MineInformActivity reads for the
        // nickname and avatar.
        String user = WeChatSignIn.signIn(this);
        SpFile.putString(Constant.WECHAT_OPENID, JSONObject.parseObject(user).getString("openid"));
        SpFile.putString(Constant.WECHAT_USERINFO, user);
        finish();
    }
}
