/*
 * Lets the user crop a logo or signature image chosen elsewhere and returns the saved crop to the
 * caller. onCreate reads the image path, an optional rotation and a counter from the launching
 * intent, then decodes and rotates the image. It closes the screen with a message if the image is
 * under 219 by 73 pixels or its name lacks a jpg, jpeg or png ending, and otherwise shows it in
 * the crop view. The crop button saves the crop through newBitmapFile, then uploadImage checks the
 * crop rectangle and compressed size before returning the path and rectangle with RESULT_OK. The
 * imgFile field starts as the source file and is replaced by the saved crop.
 */
package com.paytm.merchants.activities.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.edmodo.cropper.CropImageView;
import com.paytm.merchants.R;
import com.paytm.merchants.application.PaytmSellerApplication;
import com.paytm.merchants.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

public class UploadLogoSignatureActivity extends AppCompatActivity {

    public CropImageView imageView;
    public File imgFile;
    public String name;
    /**
     * Pixel size of the decoded image after any rotation, set in onCreate before the minimum-size
     * check.
     */
    public int height;
    public int width;
    /**
     * Degrees from the rotationOccured extra; 0 means the image is used as decoded and the source
     * file is left untouched.
     */
    public int mRotationOccured;
    /**
     * Read in onCreate from the counter extra, defaulting to 1 when the caller sends none, and
     * passed to newBitmapFile on each crop.
     */
    public int counter = 0;
    public String folderName;
    /**
     * Upper bound in bytes for the compressed crop, 1 * 1024 * 1024 = 1,048,576; uploadImage uses
     * >=, so a crop of exactly that size is already refused.
     */
    public static long IMAGE_SIZE = 1 * 1024 * 1024;

    /**
     * Writes the crop into a fixed folder on external storage. A counter of 1 gives logoImage.png
     * and any other value gives signImage.png, so each save replaces the previous file of that
     * kind. Failures are logged and give null, so a missing or partial file is never returned.
     */
    private File newBitmapFile(Bitmap combined, int counter) {

        File file = null;
        try {
            String folderName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PaytmSellerResource";
            File newFolder = new File(folderName);
            // If the folder still does not exist after this, opening the stream below throws, the
            // catch runs and the method returns null.
            if (!newFolder.exists()) {
                newFolder.mkdirs();
            }
            if (counter == 1) {
                file = new File(folderName, "logoImage.png");
            } else {
                file = new File(folderName, "signImage.png");
            }
            FileOutputStream out = new FileOutputStream(file);
            combined.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }
        com.paytm.merchants.utils.Log.e("file", "" + file);
        return file;
    }

    /**
     * Re-encodes dst at quality 100 and writes it over the file at the same path, so the rotated
     * image replaces the source on disk. The returned File always names that path; a write failure
     * is only logged, so callers cannot tell it from success.
     */
    private File overriteFile(File file, Bitmap dst) {
        File fileOut = new File(file.getAbsolutePath());
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            dst.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] bitmapdata = stream.toByteArray();

            FileOutputStream fos = new FileOutputStream(fileOut);
            fos.write(bitmapdata);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fileOut;
    }

    /**
     * Builds a new bitmap from the whole of src drawn through a rotation matrix, with filtering on
     * to smooth the result. For 90 or 270 degrees width and height swap, e.g. 100x300 becomes
     * 300x100, which matters because onCreate checks size after rotating.
     */
    public static Bitmap rotateImage(Bitmap src, float degree) {
        // create new matrix object to be used for rotating
        Matrix matrix = new Matrix();
        // setup rotation degree
        matrix.postRotate(degree);
        // return new bitmap to rotated bitmap
        Bitmap bmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        return bmp;
    }

    /**
     * Checks the crop rectangle rather than the bitmap: its horizontal extent (right minus left)
     * must be at least 219 and its vertical extent (bottom minus top) at least 73, the same
     * minimum onCreate demands of the whole image.
     */
    private void uploadImage(File imgFile, RectF x, Bitmap croppedImage) {

        // Each edge is truncated to int before subtracting, so left 10.7 and right 229.2 give 229
        // - 10 = 219, which just passes.
        int imgHeight = (int) x.right - (int) x.left;
        int imgWidth = (int) x.bottom - (int) x.top;
        com.paytm.merchants.utils.Log.d("paytm", "width: " + imgHeight + " height: " + imgWidth + " x: " + x.left + " y: " + x.top);
        if (imgHeight >= 219 && imgWidth >= 73) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The crop is compressed in memory only to measure its byte count; nothing is written,
            // since newBitmapFile already saved the file.
            croppedImage.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] bitmapdata = bos.toByteArray();
            if (bitmapdata.length >= IMAGE_SIZE) {
                ToastUtils.showToast(UploadLogoSignatureActivity.this, getString(R.string.size_image_text), Toast.LENGTH_LONG);
                return;
            }

            // The path goes both to the application object and into the result intent, and the
            // RectF travels as a Parcelable extra.
            PaytmSellerApplication.getInstance().selectedImagePath = imgFile.getAbsolutePath();
            Intent intent = new Intent();
            intent.putExtra("selectedImagePath", imgFile.getAbsolutePath());
            intent.putExtra("cropImage", x);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            // A crop below 219 by 73 leaves the screen open so the user can widen the selection
            // and tap again.
            ToastUtils.showToast(UploadLogoSignatureActivity.this, getString(R.string.resolution_image_text), Toast.LENGTH_LONG);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_logo_signature_image);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(getString(R.string.crop_and_upload_image));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // counter defaults to 1 and rotationOccured to 0 when the caller omits them.
        counter=getIntent().getIntExtra("counter",1);
        imageView = (CropImageView) findViewById(R.id.img);
        String fileName = getIntent().getStringExtra("selectedImagePath");
        mRotationOccured = getIntent().getIntExtra("rotationOccured", 0);


        // new File throws on a null path, so the caller must always pass selectedImagePath.
        imgFile = new File(fileName);
        name = imgFile.getName();

        // If the file does not exist, the crop view stays empty but the crop button below is still
        // wired.
        if (imgFile.exists()) {
            BitmapDrawable ld = new BitmapDrawable(getResources(), imgFile.getAbsolutePath());
            Bitmap b = ld.getBitmap();
            // A file that does not decode as an image is refused like a wrong format.
            if (b == null) {
                ToastUtils.showToast(UploadLogoSignatureActivity.this, getString(R.string.format_image_text));
                finish();
                return;
            }

            // Rotation happens before measuring, so a 100x300 photo with rotationOccured 90 is
            // checked as 300x100 and passes.
            if (mRotationOccured != 0) {
                b = rotateImage(b, mRotationOccured);
                imgFile = overriteFile(imgFile, b);
            }

            width = b.getWidth();
            height = b.getHeight();

            // Both limits must hold, 219 wide and 73 high; failing either one closes the screen
            // with the resolution message.
            if (width < 219 || height < 73) {
                ToastUtils.showToast(UploadLogoSignatureActivity.this, getString(R.string.resolution_image_text), Toast.LENGTH_LONG);
                finish();
            } else {
                // Only the name's ending is checked, lowercased with Locale.ENGLISH so the device
                // locale cannot change the result; e.g. LOGO.PNG passes.
                if (!imgFile.getName().toLowerCase(Locale.ENGLISH).endsWith("jpg") &&
                        !imgFile.getName().toLowerCase(Locale.ENGLISH).endsWith("jpeg") &&
                        !imgFile.getName().toLowerCase(Locale.ENGLISH).endsWith("png")) {
                    ToastUtils.showToast(UploadLogoSignatureActivity.this, getString(R.string.format_image_text));
                    finish();
                }
            }

            // The software layer type makes this view draw without hardware acceleration.
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            imageView.setImageBitmap(b);
        }

        findViewById(R.id.btnCrop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A crop that cannot be saved is reported. Any other failure here is only logged,
                // and the screen stays open either way.
                try {
                    RectF x = imageView.getActualCropRect();
                    Bitmap croppedImage = imageView.getCroppedImage();
                    // imgFile is replaced here by the saved crop, so after a tap it no longer
                    // refers to the source image.
                    imgFile = newBitmapFile(croppedImage,counter);
                    if (imgFile == null) {
                        ToastUtils.showToast(UploadLogoSignatureActivity.this, getString(R.string.image_upload_fail));
                        return;
                    }
                    uploadImage(imgFile, x, croppedImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the screen and then applies the slide-back animation.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
