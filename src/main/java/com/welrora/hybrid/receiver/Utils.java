/*
 * Reads one string from the application's meta-data by asking the package manager for this app's
 * own entry with meta-data included.
 */
package com.welrora.hybrid.receiver;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Utils {
    // 读取AndroidManifest中application的meta-data，没有时为null
    public static String getMetaValue(Context context, String metaKey) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data. getString also yields null
            // for a missing key or a non-string value.
            return ai.metaData == null ? null : ai.metaData.getString(metaKey);
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup of the app's own package name is not expected to miss, but if it does the
            // caller gets null, the same as for an absent key.
            return null;
        }
    }
}
