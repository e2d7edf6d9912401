package com.base.socializelib.utils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 关闭一个InputStream
     *
     * @param input
     */
    public static void closeQuietly(InputStream input) {
        if (PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 3114, new Class[]{InputStream.class}, Void.TYPE).isSupported) {
            return;
        }
        // The cast picks the Closeable overload; without it this call would resolve to itself and
        // recurse.
        closeQuietly((Closeable) input);
    }

    /**
     * Copy bytes from an <code>InputStream</code> to an
     * <code>OutputStream</code> using a 4096 byte buffer.
     *
     * @param input  the <code>InputStream</code> to read from
     * @param output the <code>OutputStream</code> to write to
     * @return the number of bytes copied
     * @throws IOException if an I/O error occurs
     */
    public static long copyLarge(InputStream input, OutputStream output)
            throws IOException {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input, output}, null, patchRedirect, true, 3117, new Class[]{InputStream.class, OutputStream.class}, Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        // A fresh 4096-byte buffer is made on each call; pass your own buffer to the
        // three-argument form to reuse one.
        byte[] buffer = new byte[1024 * 4];
        return copyLarge(input, output, buffer);
    }

    /**
     * Unconditionally close an <code>OutputStream</code>.
     *
     * @param output the stream to close, may be null
     */
    public static void closeQuietly(OutputStream output) {
        if (PatchProxy.proxy(new Object[]{output}, null, changeQuickRedirect, true, 3115, new Class[]{OutputStream.class}, Void.TYPE).isSupported) {
            return;
        }
        // The cast picks the Closeable overload; without it this call would resolve to itself and
        // recurse.
        closeQuietly((Closeable) output);
    }

    /**
     * Copy bytes from an <code>InputStream</code> to an
     * <code>OutputStream</code> using the given buffer.
     *
     * @param input  the <code>InputStream</code> to read from
     * @param output the <code>OutputStream</code> to write to
     * @param buffer the buffer to use for the copy
     * @return the number of bytes copied
     * @throws IOException if an I/O error occurs
     */
    public static long copyLarge(InputStream input, OutputStream output,
                                 byte[] buffer) throws IOException {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input, output, buffer}, null, patchRedirect, true, 3118, new Class[]{InputStream.class, OutputStream.class, byte[].class}, Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        // count is a long, so totals beyond Integer.MAX_VALUE do not overflow.
        long count = 0;
        int n = 0;
        // The loop runs until read returns -1; neither stream is closed here, so the caller still
        // owns both.
        while ((n = input.read(buffer)) != -1) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    /**
     * Unconditionally close a <code>Closeable</code>, ignoring any IOException.
     *
     * @param closeable the object to close, may be null or already closed
     */
    public static void closeQuietly(Closeable closeable) {
        if (PatchProxy.proxy(new Object[]{closeable}, null, changeQuickRedirect, true, 3116, new Class[]{Closeable.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null argument is a no-op, so callers can pass streams that were never opened.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ioe) {
                // ignored
            }
        }
    }

}
