/* Stand-in for the support library's MultiDex, which no registry here serves as a jar: the JVM needs no extra dex files. */
package android.support.multidex;

import android.content.Context;

public class MultiDex {
    public static void install(Context context) {
    }
}
