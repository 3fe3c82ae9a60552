/*
 * Subclasses the helpdesk picker to reuse its layout, image list and camera handling, but sends
 * every pick through a crop step. A gallery pick resolves its content URI to a file path, a camera
 * shot adds its EXIF rotation, and a grid tap uses the listed path; all three end in startCrop.
 * Only the crop screen's RESULT_OK finishes this screen.
 */
package com.paytm.merchants.activities.account;

import android.content.Intent;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.paytm.merchants.R;
import com.paytm.merchants.activities.helpdesk.ImageGalleryActivity;
import com.paytm.merchants.application.PaytmSellerApplication;

/**
 * Picker for the logo or signature (extra "option": 1 logo, 2 signature): the helpdesk picker's
 * grid, gallery and camera, but the picked image goes on to UploadLogoSignatureActivity for
 * cropping; that screen puts the cropped file's path in PaytmSellerApplication.selectedImagePath.
 * This screen returns RESULT_OK only after a crop succeeds, and clears the path first, so backing
 * out leaves the caller's images unchanged.
 */
public class ImageLogoSignGalleryActivity extends ImageGalleryActivity {

    /**
     * onActivityResult tells the gallery, camera and crop results apart by request code, so this
     * value must differ from the two inherited codes.
     */
    public static final int REQUEST_CROP = 3;

    /**
     * Read once in onCreate and forwarded as the crop screen's counter.
     */
    public int option;

    /**
     * Opens the crop screen. "counter" picks its output file (1 logoImage.png, 2 signImage.png).
     */
    private void startCrop(String path, int rotation) {
        Intent intent = new Intent(this, UploadLogoSignatureActivity.class);
        intent.putExtra("selectedImagePath", path);
        intent.putExtra("counter", option);
        // Rotation is 0 for gallery and grid picks; only camera shots carry an EXIF-based angle.
        intent.putExtra("rotationOccured", rotation);
        startActivityForResult(intent, REQUEST_CROP);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Degrees a camera shot must be turned to stand upright, read from its EXIF orientation.
     */
    private int getRotation(String path) {
        try {
            // Any other orientation, including the mirrored ones, and any file that cannot be read
            // give 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                return 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                return 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                return 270;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Replaces the helpdesk picker's handling, which hands the path back: a cancelled pick or crop
     * keeps this screen open to choose another image.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The data check comes first because a gallery result without an Intent has no URI to
        // resolve.
        if (requestCode == REQUEST_FROM_GALLERY && resultCode == RESULT_OK && data != null) {
            try {
                Uri selectedImage = data.getData();
                // The DATA column gives the file path that the crop screen expects instead of a
                // content URI; a failed lookup is only logged and the screen stays open.
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor c = getContentResolver().query(selectedImage, filePath, null, null, null);
                c.moveToFirst();
                String picturePath = c.getString(c.getColumnIndex(filePath[0]));
                c.close();
                startCrop(picturePath, 0);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        } else if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK && mCurrentPhotoPath != null) {
            // A null photo path skips the crop and leaves the screen open.
            startCrop(mCurrentPhotoPath, getRotation(mCurrentPhotoPath));
        } else if (requestCode == REQUEST_CROP && resultCode == RESULT_OK) {
            // The cropped path is already in the shared application field, so the result carries
            // no Intent.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        option = getIntent().getIntExtra("option", 1);
        // The caller reads this shared field whatever the result, so an earlier pick must not
        // survive a cancelled one.
        PaytmSellerApplication.getInstance().selectedImagePath = null;
        // The inherited onCreate builds gridView and images, so the listener below can only be set
        // after it; it replaces any click listener the parent set.
        super.onCreate(savedInstanceState);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The header fills the first row of 3 positions, so position 3 is images.get(0).
                if (i >= 3 && i - 3 < images.size()) {
                    startCrop(images.get(i - 3), 0);
                }
            }
        });
    }
}
