package com.dravevel.android.quanyu.host;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Host shadow: SDK 35 asks the SDK sandbox about every started activity; none is a sandbox one here. */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class NoSdkSandbox {
    /**
     * Always false, so every start takes the ordinary activity path.
     */
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context c, Intent i) {
        return false;
    }
}
