package com.dorridor.comm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture helpers: saving to the user's pictures and shrinking a JPEG before upload.
 */
public class ImageUtil {

    /**
     * Saves the bitmap as Pictures/dorridor/&lt;name&gt;.jpg, or a timestamp name when name is null.
     * Returns the file, or null when nothing was saved (no bitmap or a write error).
     */
    public static File savePic(Bitmap bitmap, String name) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "dorridor");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        if (name == null) {
            name = String.valueOf(System.currentTimeMillis());
        }
        File file = new File(dir, name + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file;
        } catch (IOException e) {
            Log.e("ImageUtil", "保存图片失败：" + e.getMessage());
            return null;
        } finally {
            close(out);
        }
    }

    /**
     * Rewrites the JPEG at path to at most sizeKB: the quality goes down in steps of 10 to 10,
     * then the picture is scaled to 3/4 until it fits. The listener is called when done, also
     * when the file could not be read (it is then left as it was).
     */
    public static void compressImage(String path, int sizeKB, OnCompressListener listener) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int quality = 90;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            while (bytes.size() > sizeKB * 1024) {
                if (quality > 10) {
                    quality -= 10;
                } else if (bitmap.getWidth() > 100 && bitmap.getHeight() > 100) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 3 / 4, bitmap.getHeight() * 3 / 4, true);
                } else {
                    break;
                }
                bytes.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            }
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(path);
                bytes.writeTo(out);
            } catch (IOException e) {
                Log.e("ImageUtil", "压缩图片失败：" + e.getMessage());
            } finally {
                close(out);
            }
        }
        if (listener != null) {
            listener.onSuccess();
        }
    }

    private static void close(FileOutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }

    public interface OnCompressListener {
        void onSuccess();
    }
}
