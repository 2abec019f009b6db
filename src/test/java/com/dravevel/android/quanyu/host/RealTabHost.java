package com.dravevel.android.quanyu.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host shadow: lets the real TabHost run, so each tab's activity starts as on a device. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
