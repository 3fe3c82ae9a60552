/*
 * Runs one scan as a short-lived screen with no layout of its own. It gets camera permission,
 * starts the camera app with a cache file as output, decodes the picture with ZXing, and then
 * either returns the text or posts it to the server. mCurrentPhotoPath carries the output file
 * across the camera round trip and is saved in the instance state, so the picture can still be
 * decoded after the activity is recreated. Every path ends in finish.
 */
package com.paytm.merchants.activities.addqrcode;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.constant.Constant;
import com.paytm.merchants.utils.Log;
import com.paytm.merchants.utils.Permissions;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes a picture with the camera app and reads the QR code (or barcode) in it. What happens with
 * the code depends on the "fromType" extra:
 * 1 (express checkout) returns it as the "QRCODE" extra, 4 (deal code) as the "DEALCODE" extra,
 * and no fromType (AddQRCodeActivity) saves it as a store QR code. RESULT_OK is set only then;
 * a cancelled picture, a picture without a code or a failed save finish with RESULT_CANCELED.
 */
public class ScanQRCodeActivity extends AppCompatActivity {

    /**
     * onActivityResult ignores every other request code.
     */
    public static final int REQUEST_TAKE_PICTURE = 1;
    /**
     * Longest side a saved picture is scaled down to before decoding.
     */
    public static final int MAX_DECODE_SIZE = 2048;

    public int fromType;
    public String mCurrentPhotoPath;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0, the default, means the save-to-server flow; only the express checkout and deal code
        // values return the text to the caller.
        fromType = getIntent().getIntExtra("fromType", 0);
        // Created up front but shown only while saving, so the request callbacks always have a
        // dialog to dismiss.
        progressDialog = Utils.creatingProgressDialog(this, null, null);

        if (savedInstanceState != null) {
            // Recreated while the camera was open: its result is still on its way.
            mCurrentPhotoPath = savedInstanceState.getString("photoPath");
            // Returning here avoids starting a second camera that would replace the saved path
            // before the pending result arrives.
            return;
        }
        // On a first start the camera opens at once, or onRequestPermissionsResult opens it once
        // permission is granted.
        if (Permissions.canOpenCamera()) {
            openCamera();
        } else {
            Permissions.requestOpenCameraPermission(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a recreated activity can still find the picture; when no file could be
        // made, null is saved.
        outState.putString("photoPath", mCurrentPhotoPath);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Permissions.PERMISSION_OPEN_CAMERA) {
            // An empty grantResults, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                ToastUtils.showToast(this, "Camera permission is needed to scan a QR code.");
                // Finishing without setResult gives the caller RESULT_CANCELED.
                finish();
            }
        }
    }

    /**
     * Asks the camera app for a full-size picture in a cache file. When no file can be made, the
     * camera app returns a small Bitmap in the "data" extra instead.
     */
    private void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // The timestamp only makes the name readable; createTempFile adds its own unique part,
            // so two scans in the same second still get separate files.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            // When getExternalCacheDir returns null, createTempFile uses the system's default
            // temporary directory.
            File photoFile = File.createTempFile("QR_" + timeStamp + "_", ".jpg", getExternalCacheDir());
            Uri photoURI;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                photoURI = FileProvider.getUriForFile(this, "com.paytm.merchants.provider", photoFile);
            else
                photoURI = Uri.fromFile(photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            // Lets the camera app write into the content URI it receives.
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Set only after the output URI is in place; a failure above leaves the path null and
            // the intent with no output URI.
            mCurrentPhotoPath = photoFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            mCurrentPhotoPath = null;
        }
        try {
            startActivityForResult(takePictureIntent, REQUEST_TAKE_PICTURE);
        } catch (ActivityNotFoundException e) {
            // When no app handles ACTION_IMAGE_CAPTURE, the screen closes with no result.
            ToastUtils.showToast(this, getString(R.string.feature_not_found));
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_TAKE_PICTURE) {
            return;
        }
        // A cancelled or failed capture closes the screen without a message.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        String code = null;
        // The saved file has the full resolution; the "data" Bitmap is only a thumbnail.
        if (mCurrentPhotoPath != null) {
            // A missing or empty file, for example when the camera app wrote nothing, gives null,
            // and the thumbnail is tried next.
            Bitmap picture = decodeFile(mCurrentPhotoPath);
            if (picture != null) {
                code = decodeQRCode(picture);
            }
        }
        // The thumbnail is tried only when the full picture gave no code, so a code found in the
        // file is never replaced.
        if (code == null && data != null && data.getExtras() != null) {
            Object thumbnail = data.getExtras().get("data");
            // The instanceof check skips any value under "data" that is not a Bitmap.
            if (thumbnail instanceof Bitmap) {
                code = decodeQRCode((Bitmap) thumbnail);
            }
        }
        if (code == null) {
            ToastUtils.showToast(this, "No QR code found in the picture. Please try again.");
            finish();
            return;
        }
        Log.d("ScanQRCode", "code: " + code);

        // Any fromType other than the two matched here, not only 0, saves the code on the server.
        if (fromType == Constant.FromType.EXPRESS_CHECKOUT) {
            setResult(RESULT_OK, new Intent().putExtra("QRCODE", code));
            finish();
        } else if (fromType == Constant.FromType.DEAL_CODE) {
            setResult(RESULT_OK, new Intent().putExtra("DEALCODE", code));
            finish();
        } else {
            // saveQRCode calls finish itself on every path.
            saveQRCode(code);
        }
    }

    /**
     * Returns null when the file is missing, empty or not an image.
     */
    private Bitmap decodeFile(String path) {
        File file = new File(path);
        // createTempFile leaves the file empty, so a length of 0 means the camera wrote nothing
        // into it.
        if (!file.exists() || file.length() == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the width and height and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size until the longest side fits: for a 4000x3000 photo, 4000/1 >
        // 2048 but 4000/2 = 2000, so sampleSize 2 gives 2000x1500. If the bounds pass fails, the
        // sizes are -1, the loop does not run, and the second decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_DECODE_SIZE) {
            sampleSize *= 2;
        }
        // New options turn inJustDecodeBounds off again for the real decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Returns the text of the first QR code or barcode found in the bitmap, or null.
     */
    private String decodeQRCode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel; a 2000x1500 picture needs 3,000,000 ints, about 12 MB, which is
        // why large photos are scaled down first.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // RGBLuminanceSource turns the pixels into grey levels, and HybridBinarizer turns those
        // into black and white with local thresholds, which copes with uneven light in photos.
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER trades speed for accuracy; with no format hint, MultiFormatReader tries every
        // format it supports, which is why barcodes are read too.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(binaryBitmap, hints).getText();
        } catch (NotFoundException e) {
            // Null tells the caller to try the thumbnail next or give up.
            return null;
        }
    }

    /**
     * Adds the scanned code to the merchant's store QR codes: POST {"qr_code": code} as JSON.
     * AddQRCodeActivity reloads its list on RESULT_OK.
     */
    private void saveQRCode(String qrCode) {
        // When offline, the code is dropped and the screen closes without RESULT_OK, so the caller
        // does not reload its list.
        if (!Utils.isNetworkEnabled(this)) {
            ToastUtils.showToast(this, getString(R.string.error_heading));
            finish();
            return;
        }
        progressDialog.show();
        JSONObject postParam = new JSONObject();
        try {
            postParam.put("qr_code", qrCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> headerMap = new HashMap<>();
        // Sent as the Content-Type header, which StringRequest.getBodyContentType returns
        // unchanged for the JSON body.
        headerMap.put("Content-Type", "application/json");
        StringRequest request = new StringRequest(this, Request.Method.POST, UrlBuilder.saveQRCode(this),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject obj = new JSONObject(response);
                            // An answer with an error key is a failure even with a 2xx status: the
                            // whole text goes to Utils.showError and no result is set.
                            if (obj.has("error")) {
                                Utils.showError(ScanQRCodeActivity.this, response);
                                finish();
                                return;
                            }
                            // A message, if present, is toasted; an answer that is not JSON is
                            // only logged and still counts as saved.
                            if (obj.has("message")) {
                                ToastUtils.showToast(ScanQRCodeActivity.this, obj.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached for any 2xx answer without an error key.
                        setResult(RESULT_OK);
                        finish();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // An HTTP error with a body passes that body to Utils.showError; timeouts
                        // and connection failures have no networkResponse and get the generic
                        // toast.
                        if (error.networkResponse != null && error.networkResponse.data != null) {
                            Utils.showError(ScanQRCodeActivity.this, new String(error.networkResponse.data));
                        } else {
                            ToastUtils.showToast(ScanQRCodeActivity.this, getString(R.string.error_in_request));
                        }
                        // Every failure closes the screen without RESULT_OK.
                        finish();
                    }
                });
        // Body and header must be set before the request is queued, because StringRequest reads
        // them only when it is sent.
        request.setBody(postParam.toString());
        request.setHeader(headerMap);
        VolleyWrapper.getRequestQueue().add(request);
    }
}
