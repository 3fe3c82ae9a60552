/*
 * Takes a local image path from the launching intent and applies any requested rotation by
 * rewriting the file. The picture is shown in a crop view only if it is at least 800 pixels on
 * each side and its file name ends in jpg or jpeg. The upload button reads the crop rectangle and
 * hands it to uploadImage. That method checks the rectangle against the same 800-pixel minimum and
 * sends the whole file plus the rectangle's coordinates as a multipart request. A successful reply
 * goes back to the caller with RESULT_OK, together with the folder name and file name saved in
 * fields during onCreate.
 */
package com.paytm.merchants.activities.catalog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.edmodo.cropper.CropImageView;
import com.paytm.merchants.Network.MultipartVolleyRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.gtm.GTMLoader;
import com.paytm.merchants.utils.Log;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Crops an image and uploads the selected area.
 */
public class UploadImageActivity extends AppCompatActivity {

    public CropImageView imageView;
    /**
     * Sent as img_counter; read from the "counter" extra, with 1 as the default.
     */
    public int counter = 0;
    /**
     * Sent as requestId and also returned in the result intent.
     */
    public String folderName;
    /**
     * mRotationOccured is a rotation angle in degrees applied before display; width and height
     * hold the decoded bitmap's size after that rotation.
     */
    public int mRotationOccured,width, height;
    public File imgFile;
    public String name;

    /**
     * Encodes the bitmap as JPEG at quality 100 into memory, then writes it over the given file.
     * Any exception is printed and swallowed, and the same File is returned either way, so callers
     * can't tell whether the write succeeded.
     */
    private File overriteFile(File filename, Bitmap bitmap) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            byte[] bitmapdata = bytes.toByteArray();
            FileOutputStream fos = new FileOutputStream(filename);
            fos.write(bitmapdata);
            fos.flush();
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return filename;
    }

    /**
     * Returns a new, filtered bitmap turned by angle degrees; for 90 or 270 the sides swap, so a
     * 1200 x 900 source becomes 900 x 1200.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_image);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.crop_and_upload_image));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        folderName = getIntent().getStringExtra("folder_name");
        if (folderName == null) {
            // Without a folder name, a new id is made from "req_" and the current time in
            // milliseconds.
            folderName = "req_" + System.currentTimeMillis();
        }

        counter = getIntent().getIntExtra("counter", 1);
        Log.e("TAGFOLDER", String.valueOf(folderName));
        //Get ImageView from layout
        imageView = (CropImageView) findViewById(R.id.img);
        //Setup Image
        String file_path = getIntent().getStringExtra("path");
        mRotationOccured = getIntent().getIntExtra("rotationOccured", 0);
        imgFile = new File(file_path);
        // The file name is captured here and returned with the upload result.
        name = imgFile.getName();

        // If the file is missing, nothing is shown, but the upload button below is still wired.
        if (imgFile.exists()) {
            BitmapDrawable ob = new BitmapDrawable(getResources(), imgFile.getAbsolutePath());
            Bitmap b = ob.getBitmap();
            // A file that does not decode as an image is refused like a wrong format.
            if (b == null) {
                ToastUtils.showToast(this, getString(R.string.plz_select_jpg));
                finish();
                return;
            }
            // The rotated pixels are written back into the same file because the upload sends that
            // file, not the bitmap.
            if(mRotationOccured != 0) {
                b = rotateImage(b, mRotationOccured);
                imgFile = overriteFile(imgFile, b);
            }
            width = b.getWidth();
            height = b.getHeight();
            // Both sides must reach 800 pixels after rotation, so 1024 x 768 fails on height.
            // finish() only schedules closing, so the bitmap is still set into the view below.
            if(width < 800 || height <800 ) {
                ToastUtils.showToast(this, getString(R.string.plz_select_image_with_res), 1);
                finish();
            }else{
                // Only the lower-cased name is checked, so "photo.JPG" passes and "photo.png" is
                // refused.
                if(!imgFile.getName().toLowerCase(Locale.ENGLISH).endsWith("jpg") && !imgFile.getName().toLowerCase(Locale.ENGLISH).endsWith("jpeg")) {
                    ToastUtils.showToast(this, getString(R.string.plz_select_jpg));
                    finish();
                }
            }
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
            imageView.setImageBitmap(b);
        }
        //Button to Upload Cropped Image
        findViewById(R.id.btnUplaod).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The crop window comes back in the bitmap's own pixel coordinates. Any
                    // exception here is printed and the screen stays open.
                    RectF rectF = imageView.getActualCropRect();
                    imageView.getCroppedImage();
                    uploadImage(imgFile, rectF);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    private void uploadImage(File path, RectF rectF) {

        // Each edge is truncated before subtracting: left 100.7 and right 950.2 give 950 - 100 =
        // 850.
        int width = (int) rectF.right - (int) rectF.left;
        int height = (int) rectF.bottom - (int) rectF.top;

        Log.d("paytm", "width: " + width + " height: " + height + " x: " + rectF.left + " y: " + rectF.top);

        // A crop under 800 on either side is refused before any network work, and the screen stays
        // open for another try.
        if (width < 800 || height < 800) {
            ToastUtils.showToast(this, getString(R.string.plz_select_image_with_res), 1);
            return;
        }

        // Both the success listener and the error listener dismiss this dialog, so it closes on
        // every outcome of the queued request.
        final ProgressDialog progressDialog = Utils.showProgressDialog(this, null, null);
        String url = UrlBuilder.getApiUrl(UploadImageActivity.this, GTMLoader.getInstance(getApplicationContext()).getAPI_CATALOG_RESIZE());
        Log.d("paytm", "url: " + url);

        Response.Listener<String> fileUpload = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    progressDialog.dismiss();
                    // Success means a non-empty reply that does not contain the substring "error".
                    // A reply containing it is passed to Utils.showError, and an empty or null
                    // reply gets the generic failure toast.
                    if (response != null && !response.equals("")) {
                        if (!response.contains("error")) {
                            Log.d("paytm", "file upload response: " + response);
                            Intent intent = new Intent();
                            intent.putExtra("response", response);
                            intent.putExtra("folder_name", folderName);
                            intent.putExtra("name", name);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            Utils.showError(UploadImageActivity.this, response);
                        }
                    } else {
                        ToastUtils.showToast(UploadImageActivity.this, getString(R.string.image_upload_fail));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        Log.d("paytm", "path: " + path.getName());
        Map<String, String> data = new HashMap<String, String>();
        data.put("resource", "; filename=\"" + path.getName() + "\nContent-Type: image/jpeg");

        // The offsets are truncated to whole pixels, like the size above. The file is sent
        // uncropped under the "resource" key of files, with the rectangle as separate fields.
        data.put("x_coord", "" + (int) rectF.left);
        data.put("y_coord", "" + (int) rectF.top);
        data.put("height", "" + height);
        data.put("width", "" + width);
        data.put("img_counter", "" + counter);
        data.put("requestId", folderName);
        Map<String, File> files = new HashMap<String, File>();
        files.put("resource", path);
        MultipartVolleyRequest multipartRequest = new MultipartVolleyRequest(UploadImageActivity.this, url,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        ToastUtils.showToast(UploadImageActivity.this, getString(R.string.image_upload_fail));
                        Log.d("paytm", "error: " + error);

                    }
                }, fileUpload, files, data);

        RequestQueue requestQueue = VolleyWrapper.getRequestQueue();
        // The request runs on the shared Volley queue, which delivers listener callbacks on the
        // main thread, so they can touch the dialog and finish the activity.
        requestQueue.add(multipartRequest);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home leaves without setting a result, so the caller receives RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
