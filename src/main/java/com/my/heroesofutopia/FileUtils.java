/*
 * Recursively copies a folder from the app's bundled assets to a filesystem path, using the
 * application context held by MRGService. copyDir is the entry point: it turns any IOException
 * into a logged false, so a failure partway through can leave some files already copied.
 */
package com.my.heroesofutopia;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ru.pelraro.mrgservice.MRGService;

class FileUtils {

    static boolean copyDir(final String from, final String to) {
        try {
            copyAssetsFolder(from, to);
            return true;
        } catch (IOException e) {
            Log.e("EVO", "Fail to copy directory", e);
            return false;
        }
    }

    private static void copyAssetsFolder(final String absoluteFolderFrom, final String absoluteFolderTo) throws IOException {
        final AssetManager assetManager = MRGService.getAppContext().getAssets();
        // AssetManager.list returns the entry names directly under the folder; for an empty folder
        // only the target directory is created.
        final String[] contents = assetManager.list(absoluteFolderFrom);
        final File dirTo = new File(absoluteFolderTo);
        // An existing target directory is reused, and FileOutputStream overwrites any file in it
        // that has the same name.
        if (!dirTo.exists() && !dirTo.mkdirs()) {
            throw new IOException("Cannot create dir " + dirTo.getAbsolutePath());
        }
        for (String content : contents) {
            final String pathFrom = absoluteFolderFrom + "/" + content;
            final String pathTo = absoluteFolderTo + "/" + content;
            if (isDirectoryAsset(pathFrom)) {
                copyAssetsFolder(pathFrom, pathTo);
            } else {
                try (InputStream in = assetManager.open(pathFrom);
                     OutputStream out = new FileOutputStream(pathTo)) {
                    copyFile(in, out);
                }
            }
        }
    }

    /**
     * Any path without a dot counts as a directory, so "data/maps" recurses while
     * "data/maps/a.png" is copied as a file. The test covers the whole path, so a dot in a parent
     * folder name, as in "v1.2/maps", also makes the entry count as a file.
     */
    private static boolean isDirectoryAsset(final String path) throws IOException {
        return !path.contains(".");
    }

    private static void copyFile(final InputStream in, final OutputStream out) throws IOException {
        // Copies in 1024-byte chunks until read returns -1 at end of stream; closing both streams
        // is left to the caller's try-with-resources.
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) > 0){
            out.write(buffer, 0, read);
        }
    }
}
