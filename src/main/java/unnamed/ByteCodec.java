package unnamed;

public class ByteCodec {
    /** Big-endian, as RandomAccessFile.readInt reads it. */
    public static byte[] intToBytes(int value) {
        // E.g. 258 gives {0, 0, 1, 2}: the most significant byte comes first.
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    /** The buffer itself when it holds at least size bytes, else a new one that does. */
    public static byte[] ensureCapacity(byte[] buf, int size) {
        return buf != null && buf.length >= size ? buf : new byte[size];
    }
}
