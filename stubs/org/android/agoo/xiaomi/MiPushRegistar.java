// Plain stand-in for Umeng's Xiaomi push channel registrar (a vendor push service that can't be had here): registers nothing.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
    }
}
