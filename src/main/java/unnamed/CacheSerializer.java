/*
 * Serializes cache entries. Subclasses write and read whole entries, and can call writeHeader and
 * readHeader to put the stored time first, as an eight-byte big-endian long, ahead of the value.
 */
package unnamed;

import com.base.cachelib.bean.CacheData;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Writes a cache entry as a header (the time it was stored) followed by the value. */
public abstract class CacheSerializer<T> {
    public abstract boolean write(CacheData<T> data, OutputStream os);

    public abstract CacheData<T> read(InputStream is);

    public boolean writeHeader(OutputStream os, CacheData<T> data) {
        try {
            new DataOutputStream(os).writeLong(data.time);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean readHeader(InputStream is, CacheData<T> data) {
        try {
            // A stream that ends before eight bytes fails the read, so this returns false and
            // data.time keeps its old value.
            data.time = new DataInputStream(is).readLong();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
