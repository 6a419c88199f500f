/*
 * Converts images between three forms: a Drawable is rendered into a new ARGB_8888 Bitmap, a
 * Bitmap is compressed to PNG and Base64-encoded as text, and such text is Base64-decoded and
 * handed to BitmapFactory to get a Bitmap back. Failures are logged at debug level and become a
 * null or empty-string result instead of an exception.
 */
package com.a.c.a.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.storage.util.ErrorInfo;
import com.storage.util.Logger;
import com.storage.util.TextUtil;
import com.a.c.a.crypto.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapUtil {
    private static Rect srcRect = new Rect(0, 0, 0, 0);
    private static Rect dstRect = new Rect(0, 0, 0, 0);

    /**
     * Drawables without an intrinsic size report -1, and createBitmap rejects sizes that are not
     * positive, so such a side is drawn 1 pixel long.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        int width = Math.max(1, drawable.getIntrinsicWidth()), height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Setting the bounds to the bitmap size makes the drawable fill the whole bitmap instead
        // of drawing at whatever bounds it had before.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns null when TextUtil reports the text empty, when the decoded bytes are not an image
     * BitmapFactory can read, or when decoding throws.
     */
    public static Bitmap decodeBitmap(String encodingData) {
        Bitmap bitmap = null;
        if (!TextUtil.isEmpty(encodingData)) {
            try {
                byte[] data = Base64.decode(encodingData.getBytes());
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (Exception ex) {
                Logger.debug(BitmapUtil.class, ErrorInfo.describeError(ex));
            }
        }
        return bitmap;
    }

    /**
     * Returns "" for a null bitmap, for an empty compressed result and when compressing or
     * encoding throws; a non-empty result can be fed back to decodeBitmap.
     */
    public static String encodeBitmap(Bitmap bitmap) {
        String encodedData = "";
        if (bitmap != null) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try {
                // PNG is lossless, so the quality value of 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, buf);
                if (buf.size() > 0) {
                    encodedData = new String(Base64.encode(buf.toByteArray()));
                }
            } catch (Exception ex2) {
                Logger.debug(BitmapUtil.class, ErrorInfo.describeError(ex2));
            } finally {
                try {
                    buf.close();
                } catch (IOException ex3) {
                    Logger.debug(BitmapUtil.class, ErrorInfo.describeError(ex3));
                }
            }
        }
        return encodedData;
    }
}
