/*
 * Packs a save folder or a single file into a zip and extracts a zip back into a folder, stopping
 * on any entry that would land outside it. It also sizes, deletes and hashes files on disk. zip
 * walks the tree recursively through addEntry, and unzip reverses that with ZipFile, creating
 * parent folders as it goes. Every stream is copied with IOUtil.copyLarge and closed by
 * try-with-resources. All methods are static and keep no state.
 */
package unnamed;

import com.base.socializelib.utils.IOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/** Files of the cloud archives: a save (a folder or one file) zipped for upload and unzipped on download. */
public class FileUtils {
    public static boolean isEmptyDir(String path) {
        // list() is null for a missing path, a plain file or an unreadable folder, so all of those
        // also count as empty here.
        String[] names = new File(path).list();
        return names == null || names.length == 0;
    }

    /** Free bytes of the file system holding the path. */
    public static long getAvailableSize(String path) {
        return new File(path).getUsableSpace();
    }

    /** Deletes a file, or a folder with all it holds. */
    public static void deleteFile(File file) {
        // listFiles is null for a plain file, which ends the recursion. Children go first because
        // File.delete fails on a folder that still holds anything.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /** Bytes of a file, or of the files in a folder down to the given depth of subfolders. */
    public static long getSize(File file, int depth) {
        File[] children = file.listFiles();
        // A plain file gives its own length. In a folder, files count directly and subfolders are
        // entered only while depth is positive. Example: depth 0 counts only the folder's own
        // files, and depth 1 adds the files one level down.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += child.isFile() ? child.length() : depth > 0 ? getSize(child, depth - 1) : 0;
        }
        return size;
    }

    /** Zips a folder's contents (entry names relative to the folder), or one file under its name. */
    public static void zip(File source, File zip) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // For a folder the root name is empty, so entries sit at the top of the archive:
            // saves/a.dat becomes entry a.dat. A lone file save.dat becomes entry save.dat.
            addEntry(out, source, source.isDirectory() ? "" : source.getName());
        }
    }

    /**
     * name is the entry path already built for this file, and it is empty only for the root
     * folder.
     */
    private static void addEntry(ZipOutputStream out, File file, String name) throws IOException {
        File[] children = file.listFiles();
        // No child list means a file. It becomes one entry with its bytes, and that entry is
        // closed before the next one starts.
        if (children == null) {
            out.putNextEntry(new ZipEntry(name));
            try (InputStream in = new FileInputStream(file)) {
                IOUtil.copyLarge(in, out);
            }
            out.closeEntry();
            return;
        }
        // A subfolder gets its own entry ending in '/', which ZipEntry reports as a directory, so
        // empty folders are kept. The root gets no entry.
        if (!name.isEmpty()) {
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
        }
        for (File child : children) {
            // Entry paths are joined with '/' whatever File.separator is.
            addEntry(out, child, name.isEmpty() ? child.getName() : name + "/" + child.getName());
        }
    }

    /** Extracts every entry of the zip into the folder; a file that is no zip fails. */
    public static void unzip(File zip, File dir) throws IOException {
        try (ZipFile archive = new ZipFile(zip)) {
            // The trailing separator stops a sibling such as /data/save2 from passing the prefix
            // test for /data/save.
            String base = dir.getCanonicalPath() + File.separator;
            for (ZipEntry entry : Collections.list(archive.entries())) {
                File target = new File(dir, entry.getName());
                // An entry such as ../x resolves outside dir and stops the whole extraction with
                // an IOException. Files already written stay in place.
                if (!(target.getCanonicalPath() + File.separator).startsWith(base)) {
                    throw new IOException("Zip entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // File entries create their own parents, since an archive need not list folder
                // entries before the files inside them.
                target.getParentFile().mkdirs();
                try (InputStream in = archive.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    IOUtil.copyLarge(in, out);
                }
            }
        }
    }

    /**
     * Each byte read through the DigestInputStream updates the digest, and the buffer contents are
     * thrown away. digest() then returns the hash and resets the digest so it can be used again.
     */
    public static byte[] calculateDigest(MessageDigest digest, File file) throws IOException {
        try (InputStream in = new DigestInputStream(new FileInputStream(file), digest)) {
            byte[] buffer = new byte[8192];
            while (in.read(buffer) != -1) {
                // the stream feeds the digest
            }
        }
        return digest.digest();
    }
}
