/*
 * Shares content through the system chooser. The text is title, content and link on separate
 * lines. If the bitmap can be saved to the gallery, it is attached as an image stream.
 */
package com.dravevel.android.quanyu.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.Properties;

/**
 * 分享：系统分享面板
 */
public class ShareCommon {

    public static void onlyTextImage(Context context, int shareType, Properties props, String title, String content,
                                     String linkUrl, String imageUrl, Bitmap bmp) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        // The three parts are joined with "\n", in the order title, content, link.
        send.putExtra(Intent.EXTRA_TEXT, title + "\n" + content + "\n" + linkUrl);
        //图片：存入相册，以其content Uri随文字分享
        String picture = MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, title, content);
        if (picture != null) {
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, Uri.parse(picture));
        }
        Intent chooser = Intent.createChooser(send, title);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
