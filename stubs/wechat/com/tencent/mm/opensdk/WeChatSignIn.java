// Stand-in for WeChat's sign-in SDK (not served by any registry): signs in one local account kept per install.
package com.tencent.mm.opensdk;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WeChatSignIn {
    /** The user JSON: openid, nickname, headimgurl. */
    public static String signIn(Context context) {
        SharedPreferences sp = context.getSharedPreferences("wechat_signin", Context.MODE_PRIVATE);
        String openid = sp.getString("openid", null);
        if (openid == null) {
            openid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("openid", openid).apply();
        }
        Map<String, String> user = new HashMap<String, String>();
        user.put("openid", openid);
        user.put("nickname", "微信用户");
        user.put("headimgurl", "android.resource://" + context.getPackageName() + "/mipmap/default_my_portrait");
        return new JSONObject(user).toString();
    }
}
