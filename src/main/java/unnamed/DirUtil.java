/*
 * Resolves folders under the app's private files directory, creating any that are missing, and
 * copies files into them.
 */
package unnamed;

import android.content.Context;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Private folders of the app and file copies into them. */
public class DirUtil {
    public static File getDir(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        ensureDir(dir);
        return dir;
    }

    /**
     * True when the folder already exists or was just created; mkdirs also creates any missing
     * parent folders.
     */
    public static boolean ensureDir(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }

    public static void copyFile(File source, File target) throws IOException {
        // The target's folder is created before the copy. The copy streams 8 KB at a time, and
        // both streams are closed even when a read or write fails.
        ensureDir(target.getParentFile());
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }
}
