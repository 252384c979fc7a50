/* Part of the phone stand-in: the device's EGL check. AndroidGraphics' constructor asks EGL (native, absent on
 * the JVM) whether GL ES 2.0 is there; this says yes, and everything else in AndroidGraphics stays real. */
package com.lordatia.portalsapp.phone;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
