/*
 * Creates a named file inside a cache subfolder named after a FilePaths.FileDir constant, creating
 * the folder as needed.
 */
package com.norrovex.game.util;

import com.norrovex.game.app.App;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class FileUtils {

    /**
     * Creates (if absent) the file name in the cache folder dir and returns it.
     */
    public static File createFile(FilePaths.FileDir dir, String name) throws IOException {
        // The enum name is lower-cased with Locale.ROOT, so IMAGE_CACHE maps to the image_cache
        // folder on every locale.
        File folder = new File(App.getInstance().getCacheDir(), dir.name().toLowerCase(Locale.ROOT));
        folder.mkdirs();
        File file = new File(folder, name);
        // An existing file is left as it is.
        file.createNewFile();
        return file;
    }
}
