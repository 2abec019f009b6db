/*
 * Shows the signed-in user's nickname and round avatar. Both come from the user-info JSON that
 * LoginActivity saved in SpFile.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.GlideCircleTransform;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.Utils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 个人信息：微信昵称和头像
 */
@ContentView(R.layout.activity_mine_inform)
public class MineInformActivity extends BaseActivity {
    @ViewInject(R.id.iv_mine_inform_portrait)
    private ImageView ivPortrait;
    @ViewInject(R.id.tv_mine_inform_name)
    private TextView tvName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(true, "个人信息", false);
        // url starts empty so the Glide call below still runs when no user info is saved. That
        // load fails and shows default_my_portrait, and the name view keeps whatever text the
        // layout gave it.
        String url = "";
        String wxMine = SpFile.getString(Constant.WECHAT_USERINFO);
        if (Utils.isnotNull(wxMine)) {
            // Only nickname and headimgurl are read from the saved object.
            JSONObject jsonObject = JSONObject.parseObject(wxMine);
            tvName.setText(jsonObject.getString("nickname"));
            url = jsonObject.getString("headimgurl");
        }
        Glide.with(this)
                .load(url)
                .error(R.mipmap.default_my_portrait)
                .transform(new GlideCircleTransform(this)).into(ivPortrait);
    }
}
