/* Stand-in for the support library's ActivityCompat, which no registry here serves as a jar: it hands on to the platform call. */
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
