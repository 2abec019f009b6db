/*
 * Static helpers for emptiness checks, number formatting, URL query lookup, image URL building,
 * screen navigation from the current activity, dialing, and dp/px conversion.
 */
package com.dravevel.android.quanyu.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.IApplication;

import org.json.JSONArray;

import java.util.Locale;

/**
 * 工具类
 */
public class Utils {

    /**
     * Returns false for null, for strings that are blank or equal "null" after trimming, and for
     * empty arrays or JSONArrays; any other object counts as present. For example, " null " is
     * trimmed to "null" and gives false.
     */
    public static boolean isnotNull(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof String) {
            String s = ((String) obj).trim();
            return s.length() > 0 && !s.equals("null");
        }
        if (obj instanceof Object[]) {
            return ((Object[]) obj).length > 0;
        }
        if (obj instanceof JSONArray) {
            return ((JSONArray) obj).length() > 0;
        }
        return true;
    }

    public static boolean isnotNullForPrice(String price) {
        // Rejects only the exact strings "0", "0.0" and "0.00"; for example, "0.5" passes and so
        // does "0.000".
        return isnotNull(price) && !price.equals("0") && !price.equals("0.0") && !price.equals("0.00");
    }

    /** 评分 0~5 */
    public static float getRating(String rating) {
        // Non-numeric or null input becomes 0, and the result is then clamped; for example, "7"
        // gives 5 and "-1" gives 0.
        float f;
        try {
            f = Float.parseFloat(rating);
        } catch (Exception e) {
            f = 0;
        }
        return Math.max(0, Math.min(5, f));
    }

    public static float get2FloatNum(float f) {
        // For example, 3.14159 becomes 314.159, rounds to 314, and gives 3.14.
        return Math.round(f * 100) / 100f;
    }

    public static String keep2Float(float f) {
        // Locale.US keeps the decimal point as "." on every device; for example, 2.5 gives "2.50".
        return String.format(Locale.US, "%.2f", f);
    }

    /** 取url中参数值 */
    public static String getURLval(String url, String key) {
        // With no '?', indexOf returns -1 and the whole string is treated as the query. For
        // example, "a.html?id=5&t=x" with key "t" gives "x". Values are not URL-decoded, and a
        // missing key gives "".
        String query = url.substring(url.indexOf('?') + 1);
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            // i > 0 skips pairs with an empty name; the first matching pair wins.
            if (i > 0 && pair.substring(0, i).equals(key)) {
                return pair.substring(i + 1);
            }
        }
        return "";
    }

    public static String getImageUrl(String url) {
        url = tr(url);
        // This also covers "https", so absolute URLs are returned unchanged.
        if (url.startsWith("http")) {
            return url;
        }
        // For example, root R and "/a.jpg" give R + "a.jpg"; a null url becomes "" and yields just
        // R.
        return Constant.IMAGEROOTURL + (url.startsWith("/") ? url.substring(1) : url);
    }

    public static String isHTTPImage(String url) {
        return getImageUrl(url);
    }

    public static void href2Page(Class<?> cls) {
        href2Page(cls, null);
    }

    public static void href2Page(Class<?> cls, Bundle bundle) {
        // Starts from IApplication.mActivity, so a BaseActivity must already have been created.
        Intent intent = new Intent(IApplication.mActivity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        IApplication.mActivity.startActivity(intent);
        // Replaces the default transition with a slide to the left.
        IApplication.mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public static void hrefActivity(Activity from, Activity target, Bundle bundle, int requestCode) {
        // target is used only for its class, to name the activity to start.
        Intent intent = new Intent(from, target.getClass());
        intent.putExtras(bundle);
        from.startActivityForResult(intent, requestCode);
    }

    public static void justCall(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        IApplication.mActivity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static String tr(String s) {
        return s == null ? "" : s.trim();
    }

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 rounds to the nearest pixel; for example, 3dp at density 1.5 gives 4.5 + 0.5,
        // which is 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, int px) {
        // For example, 10px at density 1.5 gives 6.67 + 0.5, which truncates to 7.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
