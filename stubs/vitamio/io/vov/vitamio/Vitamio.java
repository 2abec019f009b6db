// Stand-in for the Vitamio player library (not served by any registry): Android's own player needs no set-up.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
    /**
     * Always true, unlike Vitamio before its native set-up.
     */
    public static boolean isInitialized(Context context) {
        return true;
    }
}
