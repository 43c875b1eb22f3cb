/*
 * Hosts a photo selector fragment and turns the photo it chooses into an activity result. When the
 * fragment calls completePhotoSelection, the bytes are written to a temporary file and the file's
 * URI string is returned with RESULT_OK, while a write failure returns RESULT_CANCELED. Permission
 * results are passed on to the attached fragments so the selector can act on grants it asked for.
 */
package com.renlevia.infiniti.connect.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.photomanager.PhotoSelectorCallback;
import com.renlevia.infiniti.connect.photomanager.PhotoSelectorFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.List;

public class PhotoSelectorActivity extends AppActivity implements PhotoSelectorCallback {
    public static final int PHOTO_SELECTOR_CODE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_selector);

        // On recreation the restored fragment stays, with its pending camera picture.
        if (savedInstanceState == null) {
            PhotoSelectorFragment photoSelectorFragment = new PhotoSelectorFragment();

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.photo_manager_content_merge, photoSelectorFragment).commit();
        }
    }

    @Override
    String getAnalyticName() {
        // Returns null, and default tracking is off.
        return null;
    }

    @Override
    boolean isDefaultTrackingEnabled() {
        return false;
    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each attached fragment receives the result after the activity's own handling.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void completePhotoSelection(byte[] photoByte) {
        Intent data = new Intent();
        try {
            // createTempFile makes a uniquely named file in the default temporary directory with
            // the given prefix and suffix.
            File verifyPhotoFile = File.createTempFile("photo", "verify");
            // try-with-resources closes the stream before the URI is taken, so the file is
            // complete when the caller reads it.
            try (FileOutputStream fos = new FileOutputStream(verifyPhotoFile)) {
                fos.write(photoByte);
                fos.flush();
            }

            URI uri = verifyPhotoFile.toURI();

            // The extra keyed "photo_byte_array" holds the file URI string, not the bytes, so a
            // caller must read the file.
            data.putExtra("photo_byte_array", uri.toString());
            setResult(Activity.RESULT_OK, data);
            finish();
        } catch (IOException e) {
            // On a write failure the result is RESULT_CANCELED with an empty intent, and the
            // activity still finishes.
            setResult(Activity.RESULT_CANCELED, data);
            finish();
        }
    }

    @Override
    public boolean canContinueWhileSVLInProgress() {
        return false;
    }
}
