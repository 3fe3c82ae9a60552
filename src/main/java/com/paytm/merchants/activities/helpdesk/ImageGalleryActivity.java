/*
 * Shows a grid of device images under a header that offers camera capture and the system gallery
 * picker, and returns the chosen image's file path under the extra "path". onCreate loads images
 * only if read-storage access is already held; otherwise the permission result reloads them and
 * installs a new adapter. Camera capture writes into a temp file whose path is kept in
 * mCurrentPhotoPath and saved across recreation, so onActivityResult can report it when the camera
 * returns. Choosing from the grid, the picker or the camera each ends by setting a result and
 * finishing.
 */
package com.paytm.merchants.activities.helpdesk;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.paytm.merchants.R;
import com.paytm.merchants.adapters.GalleryListAdapter;
import com.paytm.merchants.utils.Log;
import com.paytm.merchants.utils.Permissions;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;
import com.paytm.merchants.widget.HeaderGridView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ImageGalleryActivity extends AppCompatActivity {

    /**
     * These request codes tell onActivityResult whether the picker or the camera produced the
     * result.
     */
    public static final int REQUEST_FROM_GALLERY = 2;
    public static final int REQUEST_TAKE_PHOTO = 1;

    public HeaderGridView gridView;
    public ArrayList<String> images;
    public GalleryListAdapter galleryListAdapter;
    /**
     * Absolute path of the pending camera output. createImageFile writes it, onSaveInstanceState
     * saves it and onCreate restores it, because this activity may be recreated while the camera
     * app is in front.
     */
    public String mCurrentPhotoPath;
    public File imgFile;

    /**
     * createTempFile adds a random part after the prefix, so the name is JPEG_, a yyyyMMdd_HHmmss
     * timestamp, an underscore, a random part and .jpg, placed in the app's external cache
     * directory. If that directory is null, createTempFile falls back to the system temp
     * directory.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalCacheDir();
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Proceeds only when some activity can handle image capture; otherwise nothing is launched and
     * no result is set.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            // Cleared first so that a failed file creation does not leave the previous attempt's
            // file in imgFile.
            imgFile = null;
            try {
                photoFile = createImageFile();
                imgFile = photoFile;

            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                Uri photoURI;
                // From Android N, passing a file URI to another app throws. So a FileProvider
                // content URI under this authority is used there, and the authority must match the
                // provider the app declares.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    photoURI = FileProvider.getUriForFile(this,
                            "com.paytm.merchants.provider",
                            photoFile);
                else
                    photoURI = Uri.fromFile(photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        photoURI);
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    /**
     * Code 0 launches the camera and any other value opens the picker for local images. If
     * launching throws, the feature_not_found toast is shown.
     */
    public void addImage(int code) {
        try {
            if (code == 0) {
                dispatchTakePictureIntent();
            } else {
                Intent scanIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                scanIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                startActivityForResult(scanIntent, REQUEST_FROM_GALLERY);
            }
        } catch (Exception ee) {
            ToastUtils.showToast(this, getString(R.string.feature_not_found));
            ee.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When data is null this branch is skipped and the activity stays open.
        if (requestCode == REQUEST_FROM_GALLERY && data != null) {
            try {
                Uri selectedImage = data.getData();
                // Resolves the returned content URI to a file path through its DATA column. A null
                // cursor or missing column throws, is caught, and leaves the activity open.
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor c = this.getContentResolver().query(selectedImage, filePath, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePath[0]);
                String picturePath = c.getString(columnIndex);
                c.close();

                Intent intent = new Intent();
                intent.putExtra("path", picturePath);
                setResult(RESULT_OK, intent);

                finish();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        } else if (requestCode == REQUEST_TAKE_PHOTO) {
            try {
                Intent intent = new Intent();
                intent.putExtra("path", mCurrentPhotoPath);
                setResult(resultCode, intent);
                finish();

            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
        }
        setContentView(R.layout.activity_image_gallery);

        images = new ArrayList<>();
        // Without read access the list stays empty here; onRequestPermissionsResult fills it after
        // the user grants access.
        if (Utils.isMarshMallowOrLater() && !Permissions.canReadStorage()) {
            Permissions.checkReadStoragePermission(ImageGalleryActivity.this);
        } else {
            images = Utils.getCameraImages(this);
        }

        View view = LayoutInflater.from(this).inflate(R.layout.list_header_gallery, null);

        final ImageView imgCamera = view.findViewById(R.id.imgCamera);
        final ImageView imgGallery = view.findViewById(R.id.imgGallery);

        imgCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addImage(0);
            }
        });

        imgGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addImage(1);
            }
        });

        gridView = (HeaderGridView) findViewById(R.id.grid);
        gridView.addHeaderView(view);
        galleryListAdapter = new GalleryListAdapter(this, images);
        gridView.setAdapter(galleryListAdapter);
        // The listener reads the images field at click time, so it sees the list replaced in
        // onRequestPermissionsResult.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    Intent intent = new Intent();
                    // The grid position is reduced by 3 before indexing images, so position 3
                    // returns images[0]. A position below 3 throws, the exception is caught, and
                    // the tap does nothing.
                    intent.putExtra("path", images.get(i - 3));
                    setResult(RESULT_OK, intent);
                    finish();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On grant it reloads the images and sets a fresh adapter, because the adapter from
        // onCreate holds the earlier empty list. The header view stays attached to the grid.
        if (requestCode == 101) {
            // If request is cancelled or result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                images = Utils.getCameraImages(getApplicationContext());
                galleryListAdapter = new GalleryListAdapter(this, images);
                gridView.setAdapter(galleryListAdapter);
            } else {
                Log.e("TAG", "Can,t Access Storage");
            }
            return;
        }
    }
}
