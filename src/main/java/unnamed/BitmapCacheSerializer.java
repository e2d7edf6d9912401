/*
 * Serializes a cached bitmap as the shared cache header followed by a lossless PNG body, and reads
 * it back by parsing that header and decoding the rest of the stream.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.base.cachelib.bean.CacheData;

import java.io.InputStream;
import java.io.OutputStream;

public class BitmapCacheSerializer extends CacheSerializer<Bitmap> {

    @Override
    public boolean write(CacheData<Bitmap> data, OutputStream os) {
        writeHeader(os, data);
        data.getData().compress(Bitmap.CompressFormat.PNG, 100, os);
        return true;
    }

    @Override
    public CacheData<Bitmap> read(InputStream is) {
        CacheData<Bitmap> data = new CacheData<>();
        readHeader(is, data);
        // decodeStream returns null when the remaining bytes are not a decodable image, so the
        // result can hold a null bitmap.
        data.setData(BitmapFactory.decodeStream(is));
        return data;
    }

}
