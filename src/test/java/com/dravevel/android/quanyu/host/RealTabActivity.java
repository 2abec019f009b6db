package com.dravevel.android.quanyu.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

/** Host shadow: the real TabActivity, whose tabs are its child activities (getParent() works). */
@Implements(TabActivity.class)
public class RealTabActivity extends ShadowActivityGroup {
}
