package com.dravevel.android.quanyu.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host shadow: the real TabSpec, so an intent tab starts its activity. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
