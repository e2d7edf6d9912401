/*
 * Keeps an in-memory list of stored items sorted by key and mirrors it to a private data file made
 * of a 32-byte header and then records of a 4-byte key, a 4-byte length and the payload. Every
 * file operation is a task on one worker thread, so creation, reads, appends and rewrites run in
 * the order they were queued. read blocks until its load task has run and must succeed before
 * save, because save allocates new keys from the loaded list. save appends new records to the end
 * of the file, while remove rewrites the file into a temp copy without the removed keys.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;

import com.base.bgcplugin.exception.LocalStoreException;
import com.base.bgcplugin.exception.PluginException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class CollectionStore implements CollectionStorage {

    public final File baseDir;
    public final File dataFile;
    public final ExecutorService executor;
    /**
     * Kept sorted by ascending key, so save can take the last element as the highest key in use.
     */
    public final List<StoreItem> items;
    /**
     * Set only after a successful read and never cleared, so later reads return snapshots of
     * memory without touching the file.
     */
    public final AtomicBoolean loaded;

    public CollectionStore(Context context, File baseDir) {
        // A single worker thread makes file tasks run in submission order, so the creation queued
        // by initFile finishes before any later read, append or rewrite opens the file.
        this.executor = Executors.newSingleThreadExecutor();
        this.items = Collections.synchronizedList(new ArrayList<StoreItem>(8));
        this.loaded = new AtomicBoolean(false);
        this.baseDir = baseDir;
        File privateDir = context.getDir("bpp", Context.MODE_PRIVATE);
        DirUtil.ensureDir(privateDir);
        this.dataFile = new File(privateDir, "collection.data");
        initFile();
    }

    public static void sortItems(List<StoreItem> items) {
        sortByKey(items);
    }

    public static void sortByKey(List<StoreItem> items) {
        Collections.sort(items, new Comparator<StoreItem>() {
            @Override
            public int compare(StoreItem lh, StoreItem rh) {
                return lh.key - rh.key;
            }
        });
    }

    @Override
    public void save(List<StoreItem> appends) throws LocalStoreException {
        if (appends == null || appends.isEmpty()) {
            return;
        }
        // Keys come from the in-memory list, so saving before a load would restart numbering at 1
        // and reuse keys already in the file.
        if (!loaded.get()) {
            throw new LocalStoreException("save", new PluginException("invoke 'save' must after 'read'"));
        }
        // Drops items already held, as judged by equals; this changes the caller's list, which is
        // also the list later handed to the append task.
        appends.removeAll(items);
        if (appends.isEmpty()) {
            return;
        }
        // Example: with keys 3, 5 and 7 held, two new items get keys 8 and 9; with nothing held,
        // numbering starts at 1.
        int maxKey = 0;
        if (!items.isEmpty()) {
            StoreItem lastItem = items.get(items.size() - 1);
            maxKey = lastItem.key;
        }
        for (StoreItem item : appends) {
            item.key = ++maxKey;
        }
        items.addAll(appends);
        sortByKey(items);
        // The append runs later on the worker thread, so save returns before the records reach the
        // file.
        executor.execute(new AppendTask(dataFile, appends));
    }

    public static class AppendTask implements Runnable {
        public final List<StoreItem> items;
        public final File file;

        public AppendTask(File file, List<StoreItem> items) {
            this.file = file;
            this.items = items;
        }

        @Override
        public void run() {
            RandomAccessFile raf = null;
            List<StoreItem> failed = new ArrayList<>(items.size());
            try {
                raf = new RandomAccessFile(file, "rw");
                raf.seek(raf.length());
                for (int i = 0; i < items.size(); i++) {
                    // Record start, used to roll back a record whose write fails so the next
                    // record overwrites its partial bytes.
                    long pos = raf.getFilePointer();
                    StoreItem item = items.get(i);
                    try {
                        byte[] bytes = item.toBytes();
                        raf.write(ByteCodec.intToBytes(item.key));
                        raf.write(ByteCodec.intToBytes(bytes.length));
                        raf.write(bytes);
                    } catch (Exception e) {
                        e.printStackTrace();
                        failed.add(item);
                        raf.seek(pos);
                        Logger2.e("BgcPlugin", "write failed:%s", failed.toString());
                    }
                }
                // Truncating here removes partial bytes a failed final record left past the
                // pointer after the seek back.
                raf.setLength(raf.getFilePointer());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                StreamUtil.closeQuietly(raf);
            }
        }
    }

    /**
     * Queues creation when the file is missing or shorter than the 32-byte header; creation
     * replaces the file with an empty header-only one.
     */
    public final void initFile() {
        if (dataFile.exists() && dataFile.length() >= 32) {
            return;
        }
        executor.execute(new CreateFileTask(dataFile));
    }

    @Override
    public void remove(List<StoreItem> removes) throws LocalStoreException {
        if (removes == null || removes.isEmpty()) {
            return;
        }
        // Memory is updated at once, matching by equals, while the file rewrite, which matches by
        // key, is queued for the worker.
        items.removeAll(removes);
        executor.execute(new RemoveTask(dataFile, removes));
    }

    public static class RemoveTask implements Runnable {
        public final List<StoreItem> items;
        public final File file;

        public RemoveTask(File file, List<StoreItem> items) {
            this.file = file;
            this.items = items;
        }

        @Override
        public void run() {
            // Each key found in the file is removed from this map, so entries left at the end are
            // removals that matched no record.
            SparseArray<StoreItem> removesMap = new SparseArray<>();
            for (StoreItem item : items) {
                removesMap.put(item.key, item);
            }
            FileOutputStream fileOutputStream = null;
            RandomAccessFile raf = null;
            try {
                File tempFile = new File(file.getParent(), file.getName() + "_temp");
                fileOutputStream = new FileOutputStream(tempFile);
                raf = new RandomAccessFile(file, "r");

                byte[] header = new byte[32];
                raf.read(header);
                fileOutputStream.write(header);

                byte[] buf = new byte[1024];
                // The loop runs while at least one byte remains; a cut-off key or length field
                // makes readInt throw, which skips the rename below and keeps the original file.
                long len = raf.length() - 1;
                while (raf.getFilePointer() < len) {
                    int k = raf.readInt();
                    int vLen = raf.readInt();
                    StoreItem lastItem = removesMap.get(k);
                    if (lastItem != null) {
                        raf.skipBytes(vLen);
                        removesMap.remove(k);
                        continue;
                    }
                    fileOutputStream.write(ByteCodec.intToBytes(k));
                    fileOutputStream.write(ByteCodec.intToBytes(vLen));
                    buf = ByteCodec.ensureCapacity(buf, vLen);
                    raf.read(buf, 0, vLen);
                    fileOutputStream.write(buf, 0, vLen);
                }
                fileOutputStream.flush();
                if (removesMap.size() > 0) {
                    Logger2.e("BgcPlugin", "remove failed:%s", removesMap.toString());
                }
                // The original is deleted before the rename, so a rename that then fails leaves
                // only the temp file.
                file.delete();
                tempFile.renameTo(file);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                StreamUtil.closeQuietly(fileOutputStream);
                StreamUtil.closeQuietly(raf);
            }
        }
    }

    /**
     * Failures are stored in the shared error reference instead of thrown, so the thread waiting
     * in read can rethrow them.
     */
    public static class ReadTask implements Runnable {
        public final List<StoreItem> items;
        public final File file;
        public final File baseDir;
        public final AtomicReference<PluginException> error;

        public ReadTask(File file, File baseDir, List<StoreItem> items, AtomicReference<PluginException> error) {
            this.file = file;
            this.baseDir = baseDir;
            this.items = items;
            this.error = error;
        }

        @Override
        public void run() {
            byte[] buf = new byte[512];
            RandomAccessFile raf = null;
            boolean create = false;
            try {
                raf = new RandomAccessFile(file, "r");
                // The first 8 bytes must match the magic value CreateFileTask writes; any other
                // value marks the file broken and gets it rebuilt empty.
                if (raf.readLong() != 8388070249397907568L) {
                    create = true;
                    throw new PluginException("local data is broken");
                }
                int version = raf.readInt();
                // Only version 1 is understood; any other version also rebuilds the file,
                // discarding its records.
                if (version != 1) {
                    create = true;
                    throw new PluginException("update & should recreate");
                }
                raf.skipBytes(20);
                long len = raf.length() - 1;
                while (raf.getFilePointer() < len) {
                    int k = raf.readInt();
                    int vLen = raf.readInt();
                    buf = ByteCodec.ensureCapacity(buf, vLen);
                    raf.read(buf, 0, vLen);
                    // The same buffer is reused for every record, so each item is built from its
                    // slice before the next read overwrites it.
                    StoreItem item = new StoreItem(k, baseDir, buf, 0, vLen);
                    items.add(item);
                }
            } catch (Throwable ex) {
                error.set(PluginException.convert(ex));
            } finally {
                StreamUtil.closeQuietly(raf);
                // The rebuild runs inline on the worker after the file is closed, so it is done
                // before read's wait returns.
                if (create) {
                    new CreateFileTask(file).run();
                }
            }
            // Records are read in file order, so the list is sorted here even when loading stopped
            // early.
            sortItems(items);
        }
    }

    @Override
    public List<StoreItem> read() throws LocalStoreException {
        // Returns null rather than an empty list; creation queued by the constructor may not have
        // run yet, so an early read can see this.
        if (!dataFile.exists()) {
            return null;
        }
        if (loaded.get()) {
            return new CopyOnWriteArrayList<>(items);
        }
        // Drops partial results left by an earlier failed load before loading again.
        items.clear();
        AtomicReference<PluginException> error = new AtomicReference<PluginException>(null);
        Future<?> task = executor.submit(new ReadTask(dataFile, baseDir, items, error));
        try {
            // A stored error is rethrown and wrapped by the catch below, leaving loaded false so
            // the next read retries the load.
            task.get();
            if (error.get() != null) {
                throw error.get();
            }
        } catch (Exception e) {
            throw new LocalStoreException("read", e);
        }
        loaded.set(true);
        return new CopyOnWriteArrayList<>(items);
    }

    /**
     * Deletes the file and rewrites it as only the 32-byte header, so any records it held are
     * lost.
     */
    public static class CreateFileTask implements Runnable {
        public File file;

        public CreateFileTask(File file) {
            this.file = file;
        }

        @Override
        public void run() {
            FileOutputStream os = null;
            try {
                file.delete();
                os = new FileOutputStream(file);
                // 32-byte header: magic, version, then 20 reserved bytes
                ByteBuffer buffer = ByteBuffer.allocate(32);
                buffer.putLong(8388070249397907568L);
                buffer.putInt(1);

                // The reserved region holds constant fillers and the creation time; ReadTask skips
                // it without checking it.
                buffer.putInt(2021);
                buffer.putLong(System.currentTimeMillis());
                buffer.putInt(2021);
                buffer.putInt(2021);
                os.write(buffer.array());
                os.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                StreamUtil.closeQuietly(os);
            }
        }
    }
}
