/* Stand-in for gdx-nativefilechooser, which no registry here serves. */
package net.spookygames.gdx.nativefilechooser;

public interface NativeFileChooser {
    void chooseFile(NativeFileChooserConfiguration configuration, NativeFileChooserCallback callback);
}
