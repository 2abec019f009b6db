/*
 * Shows the "mine" tab: a profile header built from stored WeChat user data, plus a menu of
 * entries. onResume calls initUserInfo on every return, so the name and portrait match whatever
 * SpFile holds at that moment. Clicks on all bound views go through one handler. Users with no
 * stored open id are sent to LoginActivity; everyone else opens the page for the clicked entry.
 * That call passes an integer type, which tells the shared order screen or share/collection screen
 * which list to show.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.GlideCircleTransform;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.Utils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_tab_mine)
public class TabMineActivity extends BaseActivity {


    @ViewInject(R.id.iv_mine_portrait)
    private ImageView ivMineImg;

    @ViewInject(R.id.iv_mine_name)
    private TextView tvMineName;

    @ViewInject(R.id.ll_mine_item_notice)
    private LinearLayout ll_mine_item_notice;
    /**
     * Nickname and portrait URL last shown; both are rewritten on each initUserInfo call.
     */
    String name;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     *功能：初始化个人信息
     */

    public void initUserInfo(){
        String wxMine = SpFile.getString(Constant.WECHAT_USERINFO);
        if (Utils.isnotNull(wxMine)){
            // The stored value is parsed as JSON with nickname and headimgurl fields; fastjson's
            // getString gives null for a missing field.
            JSONObject jsonObject = JSONObject.parseObject(wxMine);
            name = jsonObject.getString("nickname");
            url = jsonObject.getString("headimgurl");
        }else{
            // With no stored user info, the login prompt is shown, and the default portrait, set
            // below as both placeholder and error image, stands in for the avatar.
            name = "点击登录";
            url = "";
        }
        tvMineName.setText(name);
        Glide.with(this)
                .load(url)
                .error(R.mipmap.default_my_portrait)//加载错误设置默认头像
                .placeholder(R.mipmap.default_my_portrait)//设置占位图
                .transform(new GlideCircleTransform(this)).into(ivMineImg);

        // The notice entry is hidden when the police URL is empty or equals "#"; otherwise its
        // visibility is left as the layout set it.
        if(!Utils.isnotNull(Constant.POLICEURL)){

            ll_mine_item_notice.setVisibility(View.GONE);
        }else{
            if(Constant.POLICEURL.equals("#")){

                ll_mine_item_notice.setVisibility(View.GONE);
            }
        }

    }
    @Event(value = {R.id.tv_mine_menu_comment,R.id.tv_mine_menu_coll,R.id.tv_mine_menu_share,R.id.tv_mine_menu_robot,R.id.ll_mine_item_hotel,R.id.ll_mine_item_ticket,
            R.id.ll_mine_item_gift,R.id.ll_mine_item_team,R.id.iv_mine_portrait,R.id.ll_mine_item_notice,R.id.fl_mine_inform})
    private void onClick(View v) {
        // Login gate: without a stored WeChat open id, every bound view, the portrait included,
        // opens LoginActivity instead of its own page.
        if (!Utils.isnotNull(SpFile.getString(Constant.WECHAT_OPENID))){
            goToOtherClass(LoginActivity.class);
        }else{
            switch (v.getId()) {
                // MineOrderActivity type values used here: hotel 1, ticket 2, team 3, gift 6.
                case R.id.ll_mine_item_hotel:
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("type",1);
                    Utils.href2Page(MineOrderActivity.class,bundle1);
                    break;
                case R.id.ll_mine_item_ticket:
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",2);
                    Utils.href2Page(MineOrderActivity.class,bundle);
                    break;
                case R.id.ll_mine_item_gift:
                    Bundle bundle4 = new Bundle();
                    bundle4.putInt("type",6);
                    Utils.href2Page(MineOrderActivity.class,bundle4);
                    break;
                case R.id.ll_mine_item_team:
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("type",3);
                    Utils.href2Page(MineOrderActivity.class,bundle2);
                    break;
                case R.id.fl_mine_inform://消息
                    Log.e("消息");
                    goToOtherClass(InformationActivity.class);
                    break;
                case R.id.tv_mine_menu_robot:
                    Utils.href2Page(RobotActivity.class);
                    break;
                // ShareCollActivity uses its own type values: share 1, collection 2, comment 3.
                // They overlap the order types but are read by a different screen.
                case R.id.tv_mine_menu_coll:  //我的收藏
                    Bundle bundle3 = new Bundle();
                    bundle3.putInt("type",2);
                    Utils.href2Page(ShareCollActivity.class,bundle3);
                    break;
                case R.id.tv_mine_menu_share:
                    Bundle bundle5 = new Bundle();
                    bundle5.putInt("type",1);
                    Utils.href2Page(ShareCollActivity.class,bundle5);
                    break;
                case R.id.tv_mine_menu_comment:
                    Bundle bundle6 = new Bundle();
                    bundle6.putInt("type",3);
                    Utils.href2Page(ShareCollActivity.class,bundle6);
                    break;
                case R.id.ll_mine_item_notice://一键报警
                    Log.e("一键报警");
                    goToOtherClass(MinePoliceActivity.class);
                    break;
                case R.id.iv_mine_portrait://个人信息
                    goToOtherClass(MineInformActivity.class);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        Log.e("TabMineInformOnresume");
        super.onResume();
        // Called after super.onResume, so the header is rebuilt on every resume and picks up any
        // change to the stored user info made while the tab was away.
        initUserInfo();
    }
}
