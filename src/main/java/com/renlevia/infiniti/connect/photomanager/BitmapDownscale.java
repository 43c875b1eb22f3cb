package com.renlevia.infiniti.connect.photomanager;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * This utility class is responsible for downscaling bitmap given a predefined resolution defined by {@link BitmapDownscale#maxImageWidthHeight}.
 * This results in a JPEG compressed byte array.
 */
public final class BitmapDownscale {

    private static final String TAG = "BitmapDownscaleTag";

    public static final int DEFAULT_MAX_IMAGE_WIDTH_HEIGHT = 1600;

    public static final int DEFAULT_MIN_IMAGE_WIDTH_HEIGHT = 500;

    /**
     * Scratch buffer size for BitmapFactory.Options.inTempStorage: 16384 bytes, which is 16 KiB.
     */
    private static final int DECODE_BUFFER_SIZE = 16384;

    /**
     * Each thread gets one decode scratch buffer and reuses it across decodes. A single shared
     * array could be written by two concurrent decodes at once.
     */
    private static final ThreadLocal<byte[]> DECODE_BUFFER = new ThreadLocal<byte[]>() {
        @Override
        protected byte[] initialValue() {
            return new byte[DECODE_BUFFER_SIZE];
        }
    };

    private static final String[] ORIENTATION_COLUMN = {MediaStore.Images.ImageColumns.ORIENTATION};

    /**
     * Each side of the output is capped at this value. The minimum only applies when a caller asks
     * for it to be enforced.
     */
    private final int maxImageWidthHeight;
    private final int minImageWidthHeight;

    public BitmapDownscale() {
        this(DEFAULT_MAX_IMAGE_WIDTH_HEIGHT, DEFAULT_MIN_IMAGE_WIDTH_HEIGHT);
    }

    /**
     * @param maxImageWidthHeight (int) max desired width/height
     * @param minImageWidthHeight (int) min desired width/height
     */
    public BitmapDownscale(int maxImageWidthHeight, int minImageWidthHeight) {
        this.maxImageWidthHeight = maxImageWidthHeight;
        this.minImageWidthHeight = minImageWidthHeight;
    }

    /**
     * @param resolver contentResolver
     * @param uri (Uri) of the image to load
     * @param enforceSmallMinimum (boolean) if true, an error will be returned if the image is smaller than the defined minimum size - no error will be returned if false
     * @return (@link BitmapDownscaleResult)
     */
    public BitmapDownscaleResult downscaleAndRotateFromUri(ContentResolver resolver, Uri uri, boolean enforceSmallMinimum) {
        // get image measurements
        final BitmapFactory.Options options = getBoundsOptions(resolver, uri);
        // A null result covers both a Uri that cannot be opened and an image header that cannot be
        // read.
        if (options == null) {
            return new BitmapDownscaleResult(DownscaleError.DECODE_BOUNDS);
        }

        // if user requested to enforce minimum, then enforce it by returning an error
        if (enforceSmallMinimum && (options.outWidth < minImageWidthHeight && options.outHeight < minImageWidthHeight)) {
            // An image is rejected only when both sides are below the minimum. With a minimum of
            // 500, a 400x800 image passes.
            return new BitmapDownscaleResult(DownscaleError.SOURCE_TOO_SMALL);
        }

        // if image height or width is less than or equal to the max, no need to reduce the quality
        Bitmap bitmap;
        // When both sides are within the max, the image is decoded at full size. With a max of
        // 1600, a 1600x1200 image is not scaled.
        if (options.outWidth <= maxImageWidthHeight && options.outHeight <= maxImageWidthHeight) {
            bitmap = loadBitmap(resolver, uri);
            if (bitmap == null) {
                // couldn't load it into memory, and error occurred
                return new BitmapDownscaleResult(DownscaleError.LOAD);
            }

        } else {
            bitmap = loadDownScaledBitmap(resolver, uri, options);
            if (bitmap == null) {
                // couldn't load it into memory, and error occurred
                return new BitmapDownscaleResult(DownscaleError.LOAD_SCALED);
            }
        }

        // This call may recycle bitmap and return a new one, so only rotatedBitmap is used from
        // here on.
        final Bitmap rotatedBitmap = getRotatedBitmap(resolver, uri, bitmap);
        byte[] resultBytes = compressBitmapToJpgByteArray(rotatedBitmap);
        // Compression copies the pixels into the byte array, so recycling below does not affect
        // the result.
        BitmapDownscaleResult result;
        if (resultBytes == null) {
            result = new BitmapDownscaleResult(DownscaleError.COMPRESS);
        } else {
            result = new BitmapDownscaleResult(resultBytes);
        }

        // recycle it before returning
        rotatedBitmap.recycle();
        return result;
    }

    /**
     * if bitmap is already available, this method can be used.
     *
     * @param bm bitmap to downscale
     * @param enforceSmallMinimum if true, an error will be returned if the bitmap is smaller than the defined minimum size
     * @return (@link BitmapDownscaleResult)
     */
    public BitmapDownscaleResult downscaleFromBitmap(Bitmap bm, boolean enforceSmallMinimum) {
        // bm stays owned by the caller and is never recycled here; only a scaled copy is.
        int width = bm.getWidth();
        int height = bm.getHeight();

        // if user requested to enforce minimum, then enforce it by returning an error
        if (enforceSmallMinimum && (width < minImageWidthHeight && height < minImageWidthHeight)) {
            return new BitmapDownscaleResult(DownscaleError.SOURCE_TOO_SMALL);
        }

        Bitmap resizedBitmap = bm;

        // Scaling happens when either side exceeds the max. With a max of 1600, a 3000x1000
        // image becomes 1600x533.
        if (width > this.maxImageWidthHeight || height > this.maxImageWidthHeight) {
            int newWidth = width;
            int newHeight = height;

            if (width > height) {
                // landscape
                newWidth = this.maxImageWidthHeight;
                // Integer division keeps the aspect ratio: 4000x3000 becomes 1600x1200.
                newHeight = height * this.maxImageWidthHeight / width;
            } else if (height > width) {
                // portrait
                newHeight = this.maxImageWidthHeight;
                // Likewise 3000x4000 becomes 1200x1600.
                newWidth = width * this.maxImageWidthHeight / height;
            } else {
                // square
                newHeight = this.maxImageWidthHeight;
                newWidth = this.maxImageWidthHeight;
            }

            resizedBitmap = Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
        }
        BitmapDownscaleResult result;
        byte[] resultBytes = compressBitmapToJpgByteArray(resizedBitmap);
        if (resultBytes == null) {
            result = new BitmapDownscaleResult(DownscaleError.COMPRESS);

        } else {
            result = new BitmapDownscaleResult(resultBytes);
        }

        // recycle it before returning
        if (resizedBitmap != bm) {
            resizedBitmap.recycle();
        }
        return result;
    }

    public int getMaxImageWidthHeight() {
        return maxImageWidthHeight;
    }

    public int getMinImageWidthHeight() {
        return minImageWidthHeight;
    }

    /**
     * Returns null instead of throwing when the Uri cannot be opened; the cause is only logged.
     */
    InputStream getInputStream(ContentResolver resolver, Uri uri) {
        InputStream inputStream = null;
        try {
            inputStream = resolver.openInputStream(uri);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return inputStream;
    }

    /**
     * Reads only the image header, filling outWidth and outHeight without allocating pixels, and
     * returns null on any failure. The stream is closed here, so each later decode opens a fresh
     * one.
     */
    BitmapFactory.Options getBoundsOptions(ContentResolver resolver, Uri uri) {
        InputStream inputStream = getInputStream(resolver, uri);
        if (inputStream == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inTempStorage = DECODE_BUFFER.get();
        try {
            BitmapFactory.decodeStream(inputStream, null, options);
            // when the bitmap factory is unable to decode the stream, these values are set to -1.
            if (options.outWidth == -1 || options.outHeight == -1) {
                return null;
            }
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(inputStream);
        }
        return options;
    }

    /**
     * Decodes at full resolution and is used only when both sides are within the max. Returns null
     * on failure.
     */
    Bitmap loadBitmap(ContentResolver resolver, Uri uri) {
        InputStream inputStream = getInputStream(resolver, uri);
        if (inputStream == null) {
            return null;
        }
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inTempStorage = DECODE_BUFFER.get();
        try {
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        closeQuietly(inputStream);
        return bitmap;
    }

    /**
     * Shrinks in two stages. inSampleSize first skips pixels by a power of 2, then the
     * inDensity/inTargetDensity ratio scales the rest so the width lands on its target. For
     * example, with a max of 1600, an 8000x6000 image gets sample 2 and becomes 4000x3000.
     * inDensity 8000 and inTargetDensity 3200 then scale it by 0.4 to 1600x1200. The target is
     * multiplied by inSampleSize because inDensity is the unsampled width.
     */
    Bitmap loadDownScaledBitmap(ContentResolver resolver, Uri uri, BitmapFactory.Options optionsWithBounds) {
        InputStream inputStream = getInputStream(resolver, uri);
        if (inputStream == null) {
            return null;
        }

        Bitmap bitmap = null;

        // Note: inSampleSize should be a power of 2 for optimal performance, but it doesn't
        // have to be.
        int inSampleSize = calculateInSampleSize(optionsWithBounds.outWidth, optionsWithBounds.outHeight, maxImageWidthHeight, maxImageWidthHeight);

        // scale (inTargetDensity) image to maximize width
        int targetDimenScaleTo = maxImageWidthHeight; // = w

        // if portrait mode, set h = w
        if (!(((float) optionsWithBounds.outWidth / (float) optionsWithBounds.outHeight) > 1.0f)) {
            // For portrait or square images, the width target shrinks by the aspect ratio so the
            // height reaches the max. A 3000x4000 image gives ratio 0.75 and a width target of
            // 1200, so the decode ends at 1200x1600.
            float ratio = (float) optionsWithBounds.outWidth / (float) optionsWithBounds.outHeight;
            float scaledWidth = targetDimenScaleTo * ratio;
            targetDimenScaleTo = (int) scaledWidth;
        }

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            options.inDensity = optionsWithBounds.outWidth;
            options.inTargetDensity = targetDimenScaleTo * inSampleSize;
            options.inTempStorage = DECODE_BUFFER.get();
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        closeQuietly(inputStream);

        if (bitmap == null) {
            return null;

        } else {
            return bitmap;
        }
    }

    /**
     * Returns the largest power of 2 that still leaves both sides at least the requested size
     * after sampling. For 1600x1600, 8000x6000 gives 2 and 4000x3000 gives 1. Returns 1 when
     * reqHeight is 0 or less, or when the image already fits.
     */
    int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (reqHeight > 0) {
            if (height > reqHeight || width > reqWidth) {
                final int halfHeight = height / 2;
                final int halfWidth = width / 2;

                // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                // height and width larger than the requested height and width.
                while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                    inSampleSize *= 2;
                }
            }
        }
        return inSampleSize;
    }

    /**
     * @param resolver contentResolver
     * @param uri of the image to load
     * @param bitmap is the bitmap that should be rotated
     * @return if was able to rotate a new bitmap, the old bitmap will be recycled automatically, otherwise, the original bitmap will be returned
     */
    public Bitmap getRotatedBitmap(ContentResolver resolver, Uri uri, Bitmap bitmap) {
        // Orientation 0 skips the copy, and a failed rotation also returns the input bitmap
        // unchanged.
        final int orientation = getOrientation(resolver, uri);
        Bitmap rotatedBitmap = (orientation != 0) ? createRotatedBitmap(bitmap, orientation) : null;

        if (rotatedBitmap != null) {
            // The input is recycled only once a rotated copy exists, so callers must use the
            // returned bitmap, never the argument.
            bitmap.recycle();
            return rotatedBitmap;
        }
        return bitmap;
    }

    /**
     * Returns a rotated copy, or null if creating it throws. For 90 and 270, width and height
     * swap, and filtering smooths the resampled pixels.
     */
    Bitmap createRotatedBitmap(Bitmap bitmap, int orientation) {
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        Bitmap rotatedBitmap = null;
        try {
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return rotatedBitmap;
    }

    /**
     * @param resolver contentResolver
     * @param uri is the file to load bitmap from and pull exif orientation from
     * @return 0, 90, 180 or 270 representing the degrees the image was taken in
     */
    int getOrientation(ContentResolver resolver, Uri uri) {
        // A content Uri takes its degrees from the MediaStore orientation column. A file Uri maps
        // the EXIF tag to degrees, and any other scheme counts as 0.
        if ("content".equals(uri.getScheme())) {
            Cursor cursor;
            int orientation = 0;

            try {
                if ((cursor = resolver.query(uri, BitmapDownscale.ORIENTATION_COLUMN, null, null, null)) == null) {
                    return orientation;
                }

            } catch (SecurityException e) {
                Log.e(TAG, e.getMessage());
                return orientation;

            } catch (IllegalArgumentException e) {
                Log.e(TAG, e.getMessage());
                return orientation;
            }

            // Only a single-row result is read; a null or non-integer value leaves orientation at
            // 0.
            if (cursor.getCount() == 1) {
                cursor.moveToFirst();
                if (cursor.getType(0) == Cursor.FIELD_TYPE_INTEGER) {
                    orientation = cursor.getInt(0);
                }
            }
            cursor.close();
            return orientation;

        } else if ("file".equals(uri.getScheme())) {
            try {
                ExifInterface exif = new ExifInterface(uri.getPath());
                // A missing tag defaults to 1, normal, which yields 0; mirrored EXIF values also
                // yield 0.
                int attributeInt = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                if (attributeInt == ExifInterface.ORIENTATION_ROTATE_90) {
                    return 90;
                }
                if (attributeInt == ExifInterface.ORIENTATION_ROTATE_180) {
                    return 180;
                }
                if (attributeInt == ExifInterface.ORIENTATION_ROTATE_270) {
                    return 270;
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
        return 0;
    }

    /**
     * @param bm bitmap to compress
     * @return jpeg bitmap quality compressed
     */
    private byte[] compressBitmapToJpgByteArray(Bitmap bm) {
        // Null input or a failed compress gives null, which callers report as COMPRESS.
        if (bm == null) {
            return null;
        }
        byte[] resultBytes = null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // JPEG at quality 90.
            boolean result = bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            if (result) {
                resultBytes = out.toByteArray();
            }
            out.close();
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
        return resultBytes;
    }

    /**
     * Close failures are ignored, since the data has already been read by then.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Holds either the JPEG bytes or an error. getBitmapBytes returns null whenever the error
     * constructor was used.
     */
    public static final class BitmapDownscaleResult {

        private byte[] bitmapBytes;
        private DownscaleError error;

        /**
         * Constructor for a successful downscale
         * @param bitmapBytes of downscaled result from bitmap
         */
        public BitmapDownscaleResult(byte[] bitmapBytes) {
            setBitmapBytes(bitmapBytes);
        }

        /**
         * Constructor for an unsuccessful downscale
         * @param error with reason of failure
         */
        public BitmapDownscaleResult(DownscaleError error) {
            setError(error);
        }

        public void setBitmapBytes(byte[] bitmapBytes) {
            this.bitmapBytes = bitmapBytes;
        }

        public byte[] getBitmapBytes() {
            return bitmapBytes;
        }

        public void setError(DownscaleError error) {
            this.error = error;
        }

        public DownscaleError getError() {
            return error;
        }

    }


    public enum DownscaleError {
        DECODE_BOUNDS,          // unable to decode the bounds of the image
        LOAD,                   // unable to load bitmap (not scaled down)
        LOAD_SCALED,            // unable to load the scaled down bitmap
        SOURCE_TOO_SMALL,       // error returned when the source is smaller than the enforced min size
        COMPRESS                // was unable to compress bitmap to byte array.
    }
}
