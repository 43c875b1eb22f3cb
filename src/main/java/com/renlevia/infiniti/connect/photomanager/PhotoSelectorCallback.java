/*
 * Lets the host activity receive the final JPEG bytes of a selected photo.
 */
package com.renlevia.infiniti.connect.photomanager;

public interface PhotoSelectorCallback {
    void completePhotoSelection(byte[] bitmapByteArray);
}
