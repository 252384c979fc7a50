/* Stand-in for gdx-nativefilechooser, which no registry here serves. */
package net.spookygames.gdx.nativefilechooser.android;

import android.app.Activity;

import com.badlogic.gdx.files.FileHandle;

import net.spookygames.gdx.nativefilechooser.NativeFileChooser;
import net.spookygames.gdx.nativefilechooser.NativeFileChooserCallback;
import net.spookygames.gdx.nativefilechooser.NativeFileChooserConfiguration;

import java.io.File;

/** Chooses, with no dialog, the newest file of the configured directory that the name filter accepts. */
public class AndroidFileChooser implements NativeFileChooser {
    /**
     * The activity argument is ignored here.
     */
    public AndroidFileChooser(Activity activity) {
    }

    @Override
    public void chooseFile(NativeFileChooserConfiguration configuration, NativeFileChooserCallback callback) {
        File dir = configuration.directory.file();
        File newest = null;
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            // Only nameFilter is applied; mimeFilter and title go unused.
            boolean accepted = configuration.nameFilter == null || configuration.nameFilter.accept(dir, file.getName());
            if (file.isFile() && accepted && (newest == null || file.lastModified() > newest.lastModified())) {
                newest = file;
            }
        }
        if (newest == null) {
            callback.onCancellation();
        } else {
            callback.onFileChosen(new FileHandle(newest));
        }
    }
}
