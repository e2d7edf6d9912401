package com.calvalio.cashier_h5.manager;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class SerialUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Deserializes an object from the specified serialized string.
     *
     * @param str   the serialized string.
     * @param <T> cast the instance to any type, usually will get a ClassCastException if
     *              cast type is not matched, of course it's available to deserializes as Object
     *              and cast up by yourself.
     * @return the instance deserialized from the string.
     */
    public static <T> T deserialize(String str) {
        // When the proxy reports the call as handled, its result is returned and the body below is
        // skipped. Every method here opens this way.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 5584, new Class[]{String.class}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        // Null or empty input yields null without opening any stream.
        if (str == null || str.length() < 1) {
            return null;
        }
        ByteArrayInputStream bis = null;
        ObjectInputStream in = null;
        try {
            // This reverses serialize: URL-decode, then ISO-8859-1 turns each char 0-255 back into
            // exactly one byte. Any other charset here breaks the round trip.
            bis = new ByteArrayInputStream(URLDecoder.decode(str, "UTF-8").getBytes("ISO-8859-1"));
            in = new ObjectInputStream(bis);
            return (T) in.readObject();
        } catch (Throwable th) {
            return null;
        } finally {
            closeQuietly(bis);
            closeQuietly(in);
        }
    }

    /**
     * Serializes the specified instance to String for later use. For this to succeed,
     * the instance and all its members must be serializable.
     *
     * @param object the instance to serialize.
     * @return the serialized string, or null if serialization fails.
     */
    public static <T> String serialize(T object) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{object}, null, changeQuickRedirect, true, 5583, new Class[]{Object.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (object == null) {
            return null;
        }
        ByteArrayOutputStream bos = null;
        ObjectOutputStream out = null;
        String str = null;
        try {
            bos = new ByteArrayOutputStream();
            out = new ObjectOutputStream(bos);
            out.writeObject(object);
            // ISO-8859-1 maps every byte to one char, so arbitrary binary survives. For example,
            // byte 0xAC becomes char U+00AC.
            str = bos.toString("ISO-8859-1");
            // That char then encodes as "%C2%AC", keeping the result ASCII.
            return URLEncoder.encode(str, "UTF-8");
        } catch (Throwable th) {
            // if only the URL encoding fails, the raw serialized string is returned
            return str;
        } finally {
            closeQuietly(bos);
            closeQuietly(out);
        }
    }

    /**
     * Only streams, readers and writers are closed. Null and other types are ignored, and close
     * errors are swallowed.
     */
    public static void closeQuietly(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, null, changeQuickRedirect, true, 5585, new Class[]{Object.class}, void.class).isSupported) {
            return;
        }
        if (o != null) {
            try {
                if (o instanceof InputStream) {
                    ((InputStream) o).close();
                } else if (o instanceof OutputStream) {
                    ((OutputStream) o).close();
                } else if (o instanceof Writer) {
                    ((Writer) o).close();
                } else if (o instanceof Reader) {
                    ((Reader) o).close();
                }
            } catch (Throwable th) {
            }
        }
    }
}
