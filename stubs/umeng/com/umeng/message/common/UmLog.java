// Stand-in for the Umeng push SDK (not served by any registry): not the real service.
package com.umeng.message.common;

import android.util.Log;

/** The push SDK's log. */
public class UmLog {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
