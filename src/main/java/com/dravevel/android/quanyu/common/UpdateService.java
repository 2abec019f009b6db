/*
 * Service that downloads the file at the "updatepath" extra with xUtils. The file is saved as
 * app_name + ".apk" in the app's external files folder, or the internal one when external storage
 * is unavailable. On success it opens the file with an ACTION_VIEW install intent, and on error it
 * shows a toast; both paths then stop the service.
 */
package com.dravevel.android.quanyu.common;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * 下载新版本并打开系统安装器
 */
public class UpdateService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // getExternalFilesDir returns null when external storage is unavailable, so internal
        // storage is used instead.
        File dir = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
        RequestParams params = new RequestParams(intent.getStringExtra("updatepath"));
        // For example, app_name "quanyu" gives "quanyu.apk" in the chosen folder.
        params.setSaveFilePath(new File(dir, intent.getStringExtra("app_name") + ".apk").getAbsolutePath());
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File file) {
                try {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    // An activity started from a service needs FLAG_ACTIVITY_NEW_TASK.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(install);
                } catch (Exception e) {
                    // A failure to start the installer is only logged.
                    Log.e("安装失败=>" + e);
                }
                // The service stops after the install attempt, whether or not it worked.
                stopSelf();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowToast.showText("下载失败");
                stopSelf();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
        // If the process is killed, the service is not restarted and the download is not retried.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
}
