package unnamed;

import java.io.File;
import java.util.Arrays;

/** One record of a CollectionStore: its key and its value bytes (items are equal by value). */
public class StoreItem {
    public int key;
    public final File baseDir;
    public final byte[] value;

    /** Copies the value out of buf, which the reader reuses. */
    public StoreItem(int key, File baseDir, byte[] buf, int off, int len) {
        this.key = key;
        this.baseDir = baseDir;
        // A copy, so later reads into buf leave this value unchanged. off + len must stay within
        // buf.
        this.value = Arrays.copyOfRange(buf, off, off + len);
    }

    public byte[] toBytes() {
        // Returns the array itself, not a copy. Changing it changes this item's equality and hash.
        return value;
    }

    @Override
    public boolean equals(Object o) {
        // key and baseDir are ignored: two items with the same bytes are equal.
        return o instanceof StoreItem && Arrays.equals(value, ((StoreItem) o).value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }
}
