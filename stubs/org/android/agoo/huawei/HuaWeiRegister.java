// Plain stand-in for Umeng's Huawei push channel registrar (a vendor push service that can't be had here): registers nothing.
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {
    public static void register(Application application) {
    }
}
