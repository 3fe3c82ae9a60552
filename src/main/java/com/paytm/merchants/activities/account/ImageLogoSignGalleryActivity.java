package com.paytm.merchants.activities.account;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.ExifInterface;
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
import com.paytm.merchants.application.PaytmSellerApplication;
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

/**
 * Picker for the logo or signature (extra "option": 1 logo, 2 signature). The picked image (grid,
 * system gallery or camera) goes on to UploadLogoSignatureActivity for cropping; that screen puts
 * the cropped file's path in PaytmSellerApplication.selectedImagePath. This screen returns
 * RESULT_OK only after a crop succeeds, and clears the path first, so backing out leaves the
 * caller's images unchanged.
 */
public class ImageLogoSignGalleryActivity extends AppCompatActivity {

    public static final int REQUEST_TAKE_PHOTO = 1;
    public static final int REQUEST_FROM_GALLERY = 2;
    public static final int REQUEST_CROP = 3;

    public HeaderGridView gridView;
    public ArrayList<String> images;
    public GalleryListAdapter galleryListAdapter;
    public String mCurrentPhotoPath;
    public int option;

    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File image = File.createTempFile(imageFileName, ".jpg", getExternalCacheDir());
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    private void dispatchTakePictureIntent() {
        // No camera app makes startActivityForResult throw, which addImage reports with a toast.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        if (photoFile != null) {
            Uri photoURI;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                photoURI = FileProvider.getUriForFile(this, "com.paytm.merchants.provider", photoFile);
            else
                photoURI = Uri.fromFile(photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
        }
    }

    /**
     * code 0 opens the camera and any other value opens the gallery picker.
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

    /**
     * Opens the crop screen. "counter" picks its output file (1 logoImage.png, 2 signImage.png).
     */
    private void startCrop(String path, int rotation) {
        Intent intent = new Intent(this, UploadLogoSignatureActivity.class);
        intent.putExtra("selectedImagePath", path);
        intent.putExtra("counter", option);
        intent.putExtra("rotationOccured", rotation);
        startActivityForResult(intent, REQUEST_CROP);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Degrees a camera shot must be turned to stand upright, read from its EXIF orientation.
     */
    private int getRotation(String path) {
        try {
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop keeps this screen open to choose another image.
        if (requestCode == REQUEST_FROM_GALLERY && resultCode == RESULT_OK && data != null) {
            try {
                Uri selectedImage = data.getData();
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
            startCrop(mCurrentPhotoPath, getRotation(mCurrentPhotoPath));
        } else if (requestCode == REQUEST_CROP && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery);

        option = getIntent().getIntExtra("option", 1);
        // The caller reads this shared field whatever the result, so an earlier pick must not
        // survive a cancelled one.
        PaytmSellerApplication.getInstance().selectedImagePath = null;

        images = new ArrayList<>();
        if (Utils.isMarshMallowOrLater() && !Permissions.canReadStorage()) {
            Permissions.checkReadStoragePermission(this);
        } else {
            images = Utils.getCameraImages(this);
        }

        View view = LayoutInflater.from(this).inflate(R.layout.list_header_gallery, null);
        ImageView imgCamera = view.findViewById(R.id.imgCamera);
        ImageView imgGallery = view.findViewById(R.id.imgGallery);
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Permissions.PERMISSION_READ_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                images = Utils.getCameraImages(getApplicationContext());
                galleryListAdapter = new GalleryListAdapter(this, images);
                gridView.setAdapter(galleryListAdapter);
            } else {
                Log.e("TAG", "Can't access storage");
            }
        }
    }
}
