// Stand-in for the unpublished multi-channel packaging library (its reader class keeps the obfuscated name the code
// calls): a(Context) gives the channel id the build was packed with, here the manifest's "CHANNEL" meta-data.
package fc.multi.channel.library;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class a_2 {
    public static String a(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
                return String.valueOf(info.metaData.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no package info: no channel
        }
        return "";
    }
}
