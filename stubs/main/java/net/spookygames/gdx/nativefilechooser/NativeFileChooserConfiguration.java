/* Stand-in for gdx-nativefilechooser, which no registry here serves. */
package net.spookygames.gdx.nativefilechooser;

import com.badlogic.gdx.files.FileHandle;

import java.io.FilenameFilter;

public class NativeFileChooserConfiguration {
    public FileHandle directory;
    public String mimeFilter;
    public FilenameFilter nameFilter;
    public String title;
}
