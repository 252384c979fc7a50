/* Stand-in for gdx-nativefilechooser, which no registry here serves. */
package net.spookygames.gdx.nativefilechooser;

import com.badlogic.gdx.files.FileHandle;

public interface NativeFileChooserCallback {
    void onFileChosen(FileHandle file);

    void onCancellation();

    void onError(Exception exception);
}
