/*
 * Tests the index tab (tab 1) of the main activity against the test server. After loading, the
 * globals in IApplication and Constant and the stored "appseccode" hold the server's values, the
 * banner has 3 pages, the first dialog shown is closed and an update dialog is offered. Confirming
 * the update starts UpdateService with the download path; running that service writes the package
 * file to the external files directory and starts an install intent for it. With the server
 * unreachable, the first dialog still closes and no other dialog appears.
 */
package com.dravevel.android.quanyu.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravevel.android.quanyu.AppTest;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.UpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabIndexNativeActivityTest extends AppTest {

    @Test
    public void indexSetsGlobalsAndBannerNewerVersionDownloadsAndInstalls() throws Exception {
        // Cleared so that waiting on it proves the index tab set it.
        IApplication.clustertag = null;
        Activity index = showTab(startMain(), 1);
        // Waits both for the globals and for the update dialog to have its confirm button.
        waitFor(() -> IApplication.clustertag != null && ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.z_system_dialog_btn_dialog_sure) != null);
        String s = server.url();
        // Comparing the values as arrays makes a mismatch report its position.
        assertArrayEquals(new String[]{"qy", s + "h5/", "26.59", "101.72", "qy0618", s + "h5/police.html", "盘州", s, "qy0618"},
                new String[]{IApplication.clustertag, IApplication.DOMAIN, IApplication.lat, IApplication.lng, Constant.SECCODE,
                        Constant.POLICEURL, Constant.CITY, Constant.IMAGEMSGURL, SpFile.getString("appseccode")});
        ViewGroup banner = (ViewGroup) index.findViewById(R.id.myitemkanner_banner);
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        // The first dialog shown has been closed by the time loading finishes.
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());

        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("系统更新", ((TextView) update.findViewById(R.id.z_system_dialog_tv_dialog_title)).getText().toString());
        update.findViewById(R.id.z_system_dialog_btn_dialog_sure).performClick();
        assertFalse(update.isShowing());
        Intent start = shadowOf(index).getNextStartedService();
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
        assertEquals(s + "download/quanyu.apk", start.getStringExtra("updatepath"));

        // Creates the service and delivers the start intent with flags 0 and start id 1.
        UpdateService service = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(service).peekNextStartedActivity() != null);
        Intent install = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The file is named from the "app_name" extra plus ".apk", inside
        // getExternalFilesDir(null).
        assertEquals(new File(service.getExternalFilesDir(null), start.getStringExtra("app_name") + ".apk"), apk);
        // The file holds exactly the bytes the test server serves.
        assertEquals("quanyu update 2.0", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void withoutTheServerTheLoadingDialogStillCloses() throws Exception {
        // Port 1 on the loopback address refuses connections, so every request from the tab fails.
        Constant.ROOTURL = "http://127.0.0.1:1/api";
        showTab(startMain(), 1);
        Dialog loading = ShadowDialog.getShownDialogs().get(0);
        waitFor(() -> !loading.isShowing());
        assertFalse(loading.isShowing());
        // A failed load shows no update or error dialog, leaving only the first one.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
