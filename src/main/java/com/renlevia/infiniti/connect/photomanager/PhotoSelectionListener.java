/*
 * Receives the JPEG bytes produced once a photo has been chosen.
 */
package com.renlevia.infiniti.connect.photomanager;

public interface PhotoSelectionListener {
    void onPhotoSelected(byte[] bitmapByteArray);
}
