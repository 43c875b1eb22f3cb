/*
 * Lets the user take a photo with a camera app or pick one from a gallery, then hands the host
 * activity that photo as downscaled JPEG bytes. A button press first checks the matching runtime
 * permission; if a request is needed, the launch resumes from onRequestPermissionsResult once it
 * is granted. The camera writes into a temp file in the cache folder, which is tracked by
 * cameraImageUri and uriFileHashMap so it can later be read or deleted. Results arrive in
 * onActivityResult, which starts CompressImageTask to run BitmapDownscale off the main thread and
 * then passes the bytes through onPhotoSelected to the hosting PhotoSelectorCallback.
 */
package com.renlevia.infiniti.connect.photomanager;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.analytics.AppAnalytics;
import com.renlevia.infiniti.connect.util.PermissionUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class PhotoSelectorFragment extends Fragment implements PhotoSelectionListener {

    /**
     * Action names recorded through AppAnalytics.trackAction for permission outcomes and for each
     * button press.
     */
    private static final String ACCESS_CAMERA_YES = "PermissionAccessCameraYes";
    private static final String ACCESS_CAMERA_NO = "PermissionAccessCameraNo";
    private static final String ACCESS_GALLERY_YES = "PermissionAccessPhotosYes";
    private static final String ACCESS_GALLERY_NO = "PermissionAccessPhotosNo";
    private static final String BUTTON_TAKE_PHOTO = "VerifyOwnershipTakeNewPhoto";
    private static final String BUTTON_EXISTING_PHOTO = "VerifyOwnershipSelectExistingPhoto";
    private static final String BUTTON_PHOTO_CANCEL = "VerifyOwnershipCancelAddPhoto";

    private final ConcurrentHashMap<Uri, File> uriFileHashMap = new ConcurrentHashMap<>();

    /**
     * These codes serve both as startActivityForResult request codes and as permission request
     * codes, so onRequestPermissionsResult and onActivityResult branch on the same values.
     */
    protected static final int RESULT_PHOTO_FROM_CAMERA = 1;

    protected static final int RESULT_PHOTO_FROM_GALLERY = 2;

    protected Uri cameraImageUri;

    public static final String PHOTO_BYTE_ARRAY = "photo_byte_array";

    private static final String STATE_CAMERA_IMAGE_URI = "camera_image_uri";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending camera URI so a capture result can still be matched to its file
        // after the fragment is recreated.
        if (savedInstanceState != null) {
            cameraImageUri = savedInstanceState.getParcelable(STATE_CAMERA_IMAGE_URI);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_CAMERA_IMAGE_URI, cameraImageUri);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.photomanager_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FloatingActionButton cameraFab = view.findViewById(R.id.cameraFab);
        FloatingActionButton galleryFab = view.findViewById(R.id.galleryFab);
        FloatingActionButton cancelFab = view.findViewById(R.id.cancelFab);

        cameraFab.setOnClickListener(photoSelectorClickListener);
        galleryFab.setOnClickListener(photoSelectorClickListener);
        cancelFab.setOnClickListener(photoSelectorClickListener);
    }


    protected class CompressImageTask extends AsyncTask<Void, Void, byte[]> {

        private BitmapDownscale bitmapDownscale;
        private Uri imageUri;
        private ContentResolver contentResolver;

        /**
         * The ContentResolver comes from the application context and is taken here, on the
         * caller's thread, where getActivity() must be non-null.
         */
        private CompressImageTask(BitmapDownscale bitmapDownscale, Uri imageUri) {
            this.bitmapDownscale = bitmapDownscale;
            this.imageUri = imageUri;
            this.contentResolver = getActivity().getApplicationContext().getContentResolver();
        }

        @Override
        protected byte[] doInBackground(Void... params) {
            // enforceSmallMinimum is false, so SOURCE_TOO_SMALL cannot occur, and any other error
            // yields null bytes. With the 1600 default, a 4000x3000 photo decodes to 1600x1200 and
            // a 3000x4000 one to 1200x1600.
            return bitmapDownscale.downscaleAndRotateFromUri(contentResolver, imageUri, false).getBitmapBytes();
        }

        @Override
        protected void onPostExecute(byte[] bitmapByteArray) {
            // Runs on the main thread; if the fragment was detached meanwhile, the result is
            // dropped so onPhotoSelected never casts a missing host.
            if (getActivity() == null) {
                return;
            }
            onPhotoSelected(bitmapByteArray);
        }
    }

    private View.OnClickListener photoSelectorClickListener  = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.cameraFab:
                    AppAnalytics.trackAction(BUTTON_TAKE_PHOTO);
                    // requestCameraPermissions returns true when it had to ask; the camera is then
                    // launched from onRequestPermissionsResult once the permission is granted.
                    if (!requestCameraPermissions()) {
                        launchCamera();
                    }
                    break;
                case R.id.galleryFab:
                    AppAnalytics.trackAction(BUTTON_EXISTING_PHOTO);
                    if (!requestGalleryPermissions()) {
                        launchGallery();
                    }
                    break;
                case R.id.cancelFab:
                    AppAnalytics.trackAction(BUTTON_PHOTO_CANCEL);
                    // Cancelling finishes the host activity without calling back
                    // completePhotoSelection.
                    getActivity().finish();
                    break;
            }
        }
    };

    private boolean requestCameraPermissions() {
        if (!PermissionUtils.checkPermission(getActivity(), Manifest.permission.CAMERA)) {
            PermissionUtils.requestPermission(this, RESULT_PHOTO_FROM_CAMERA, Manifest.permission.CAMERA, false, R.string.permission_required_camera);
            return true;
        }
        return false;
    }

    private boolean requestGalleryPermissions() {
        if (!PermissionUtils.checkPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtils.requestPermission(this, RESULT_PHOTO_FROM_GALLERY, Manifest.permission.WRITE_EXTERNAL_STORAGE, false, R.string.permission_required_storage);
            return true;
        }
        return false;
    }

    private void launchCamera() {
        Context context = getActivity();
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity is null when no installed app handles ACTION_IMAGE_CAPTURE, which leads
        // to the not-found toast below.
        if (cameraIntent.resolveActivity(context.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            // clear this field
            cameraImageUri = null;
            photoFile = createTempCameraFile();
            Uri photoURI = null;
            if (photoFile != null) {
                cameraImageUri = Uri.fromFile(photoFile);
                photoURI = getTempUri(photoFile, context);
            }
            if (photoURI != null) {
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(cameraIntent, RESULT_PHOTO_FROM_CAMERA);
            } else {
                Toast.makeText(context.getApplicationContext(), R.string.photomanager_alert_camera_not_found_body, Toast.LENGTH_LONG).show();
                if (photoFile != null) {
                    // delete the temp camera file
                    deleteTempCameraFile(cameraImageUri);
                }
            }
        } else {
            // no camera app available
            Toast.makeText(context.getApplicationContext(), R.string.photomanager_alert_camera_not_found_body, Toast.LENGTH_LONG).show();
        }
    }

    private void launchGallery() {

        // The chooser lists the apps answering ACTION_GET_CONTENT for images, and
        // EXTRA_INITIAL_INTENTS adds ACTION_PICK on the external MediaStore images as an extra
        // entry.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");

        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.setType("image/*");

        Intent chooser = Intent.createChooser(intent, "Select Image");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{galleryIntent});

        startActivityForResult(chooser, RESULT_PHOTO_FROM_GALLERY);
    }

    protected File createTempCameraFile() {
        File photoFile = null;
        try {
            File tempFolder = new File(getActivity().getApplicationContext().getCacheDir(), "images");
            // isDirectory covers an existing folder, and mkdirs is tried only when the folder is
            // missing; if both fail, photoFile stays null.
            if (tempFolder.isDirectory() || tempFolder.mkdirs()) {
                // Create an image file name
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

                // createTempFile adds random characters after the timestamp prefix, so two
                // captures in the same second still get distinct files.
                photoFile = File.createTempFile(timeStamp, ".jpg", tempFolder);
                uriFileHashMap.put(Uri.fromFile(photoFile), photoFile);
            }
        } catch (IOException e) {
            // not a big issue. Just don't create a file and a user may not be able to post a photo
        }
        return photoFile;
    }

    protected Uri getTempUri(File photoFile, Context context) {
        // The authority is the package name plus .fileprovider and must match a FileProvider
        // declared under that name.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", // Authority information
                photoFile); // File on file path
    }

    protected void deleteTempCameraFile(Uri photoURI) {
        // Removing the entry first makes a second call for the same URI a no-op; a URI that is not
        // in the map deletes nothing.
        File tempFile = uriFileHashMap.remove(photoURI);
        if (tempFile != null) {
            tempFile.delete();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Denials are only recorded in analytics; the requested launch is not retried.
        if (!PermissionUtils.verifyPermissionGranted(this, requestCode, permissions, grantResults)) {
            // permissions were denied
            if (requestCode == RESULT_PHOTO_FROM_CAMERA) {
                AppAnalytics.trackAction(ACCESS_CAMERA_NO);
            } else if (requestCode == RESULT_PHOTO_FROM_GALLERY) {
                AppAnalytics.trackAction(ACCESS_GALLERY_NO);
            }
            return;
        }

        switch (requestCode) {
            case RESULT_PHOTO_FROM_CAMERA:
                AppAnalytics.trackAction(ACCESS_CAMERA_YES);
                launchCamera();
                break;
            case RESULT_PHOTO_FROM_GALLERY:
                AppAnalytics.trackAction(ACCESS_GALLERY_YES);
                launchGallery();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_PHOTO_FROM_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    // prefer the returned uri unless it is not a content uri of another app
                    Uri selectedUri = cameraImageUri;
                    if (data != null) {
                        Uri dataUri = data.getData();
                        if (dataUri != null && isExternalContentUri(dataUri)) {
                            selectedUri = dataUri;
                        }
                    }
                    if (selectedUri != null) {
                        compressImage(selectedUri);
                    }
                } else {
                    // A cancelled or failed capture deletes the unused temp file and forgets its
                    // URI.
                    deleteTempCameraFile(cameraImageUri);
                    cameraImageUri = null;
                }
                break;
            case RESULT_PHOTO_FROM_GALLERY:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data != null ? data.getData() : null;
                    // Only URIs served by another app's provider are compressed; anything else, or
                    // a missing result, is silently ignored.
                    if (uri != null && isExternalContentUri(uri)) {
                        compressImage(uri);
                    }
                }
                break;
        }
    }

    private boolean isExternalContentUri(Uri uri) {
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return false;
        }
        String authority = uri.getAuthority();
        Context context = getActivity();
        if (authority == null || context == null) {
            return false;
        }
        ProviderInfo info = context.getPackageManager().resolveContentProvider(authority, 0);
        return info != null && !context.getPackageName().equals(info.packageName);
    }

    private void compressImage(Uri photoUri) {
        // Each selection gets a fresh BitmapDownscale with the 1600/500 defaults and its own task.
        final BitmapDownscale bitmapDownscale = new BitmapDownscale();
        new PhotoSelectorFragment.CompressImageTask(bitmapDownscale, photoUri).execute();
    }

    @Override
    public void onPhotoSelected(byte[] bitmapByteArray) {
        // The host activity must implement PhotoSelectorCallback or this cast throws
        // ClassCastException; the bytes may be null when downscaling failed.
        PhotoSelectorCallback photoSelectorCallback = (PhotoSelectorCallback) getActivity();
        photoSelectorCallback.completePhotoSelection(bitmapByteArray);
    }

}
