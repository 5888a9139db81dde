/*
 * Stand-in for MobSDK (com.mob.MobSDK): no registry here serves it. Sharing is not rebuilt (see
 * cn.sharesdk.onekeyshare.OnekeyShare), so there is no app key to check and nothing to start: init only keeps the
 * application context, may be called any number of times and never fails.
 */
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context sContext;

    private MobSDK() {
    }

    public static synchronized void init(Context context) {
        if (sContext == null) {
            sContext = context.getApplicationContext();
        }
    }
}
