/*
 * Reads an installed package's version code as a long on every API level by delegating to
 * PackageInfoCompat.
 */
package compat;

import android.content.pm.PackageInfo;

import androidx.core.content.pm.PackageInfoCompat;

/** Version code of an installed package on every API level. */
public final class PackageVersions {
    private PackageVersions() {
    }

    public static long getLongVersionCode(PackageInfo info) {
        return PackageInfoCompat.getLongVersionCode(info);
    }
}
