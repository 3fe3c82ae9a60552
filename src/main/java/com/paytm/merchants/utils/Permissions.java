/*
 * Checks and requests runtime permissions for storage, SMS and camera, reading the grant state
 * from the application context. Each check method acts only when Utils.isMarshMallowOrLater() is
 * true and the permission is missing. The write, SMS and camera checks request directly unless a
 * rationale should be shown, in which case a dialog whose OK button opens this app's settings page
 * appears instead. The read-storage check requests in both cases. One static dialog reference
 * keeps a second dialog from opening while one is showing.
 */
package com.paytm.merchants.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.paytm.merchants.R;
import com.paytm.merchants.application.PaytmSellerApplication;

public class Permissions {

    /**
     * Request codes handed to requestPermissions, which come back to the activity's
     * onRequestPermissionsResult; createDialogCompat also switches on them to pick its text.
     */
    public static final int PERMISSION_READ_STORAGE = 101;
    public static final int PERMISSION_WRITE_STORAGE = 102;
    public static final int PERMISSION_READ_SMS = 103;
    public static final int PERMISSION_OPEN_CAMERA = 104;

    /**
     * Every can* check uses the application context, so it reports the app-wide grant state and
     * needs no activity.
     */
    public static boolean canReadStorage() {
        return ContextCompat.checkSelfPermission(PaytmSellerApplication.getAppContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean canWriteStorage() {
        return ContextCompat.checkSelfPermission(PaytmSellerApplication.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean candReadSMS() {
        return ContextCompat.checkSelfPermission(PaytmSellerApplication.getAppContext(), Manifest.permission.READ_SMS)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean canOpenCamera() {
        return ContextCompat.checkSelfPermission(PaytmSellerApplication.getAppContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void checkWriteStoragePermission(final Activity activity) {
        if (Utils.isMarshMallowOrLater() && !canWriteStorage()) {
            // shouldShowRequestPermissionRationale is false before the first request and after the
            // user picks "don't ask again", so this path requests straight away. When it is true
            // the user has denied before, and the settings dialog is shown instead of a new
            // request.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestStorageWritePermission(activity);
            } else {
                showStoragePermissionDialog(activity, PERMISSION_WRITE_STORAGE);
            }
        }
    }

    public static void checkReadSMSPermission(final Activity activity) {
        if (Utils.isMarshMallowOrLater() && !candReadSMS()) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_SMS)) {
                requestSMSReadPermission(activity);
            } else {
                // SMS and camera reuse the storage dialog method; only the id decides the text.
                showStoragePermissionDialog(activity, PERMISSION_READ_SMS);
            }
        }
    }

    public static void checkOpenCameraPermission(final Activity activity) {
        if (Utils.isMarshMallowOrLater() && !canOpenCamera()) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                requestOpenCameraPermission(activity);
            } else {
                showStoragePermissionDialog(activity, PERMISSION_OPEN_CAMERA);
            }
        }
    }

    /**
     * Both branches request directly, so the rationale result changes nothing and this check never
     * shows the dialog.
     */
    public static void checkReadStoragePermission(final Activity activity) {
        if (Utils.isMarshMallowOrLater() && !canReadStorage()) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                requestStorageReadPermission(activity);
            } else {
                requestStorageReadPermission(activity);
            }
        }
    }

    /**
     * Asks for READ_EXTERNAL_STORAGE and CAMERA together under code 101. The result arrives with
     * one grant entry per permission, so a handler for this code has to check both entries.
     */
    public static void requestStorageReadPermission(final Activity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                PERMISSION_READ_STORAGE);
    }

    public static void requestStorageWritePermission(final Activity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                PERMISSION_WRITE_STORAGE);
    }

    public static void requestSMSReadPermission(final Activity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.READ_SMS},
                PERMISSION_READ_SMS);
    }

    public static void requestOpenCameraPermission(final Activity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.CAMERA},
                PERMISSION_OPEN_CAMERA);
    }

    /**
     * Shows a dialog only if the activity is not finishing and no dialog kept in mAlertDialog is
     * still showing; a non-AppCompat activity gets no dialog. The new dialog replaces mAlertDialog
     * so the next call can test it.
     */
    public static void showStoragePermissionDialog(Activity activity, int permissionId) {
        if (!activity.isFinishing() && (mAlertDialog == null || !mAlertDialog.isShowing())) {
            if (activity instanceof AppCompatActivity) {
                mAlertDialog = createDialogCompat(activity, permissionId);
            }
        }
    }

    public static Dialog createDialogCompat(Activity activity, int permissionId) {
        // An id outside the four codes leaves both strings empty, so the dialog still appears with
        // only the icon and the OK button.
        String title = "";
        String message = "";
        switch (permissionId) {
            case PERMISSION_READ_STORAGE:
                title = "Permission Required";
                message = "To use this feature App need enable Storage and Camera permission in permission section";
                break;
            case PERMISSION_WRITE_STORAGE:
                title = "Permission Required";
                message = "To use this feature App need enable Storage permission in permission section";
                break;
            case PERMISSION_READ_SMS:
                title = "Permission Required";
                message = "To use this feature App need enable SMS permission in permission section";
                break;
            case PERMISSION_OPEN_CAMERA:
                title = "Permission Required";
                message = "To use this feature App need enable Camera permission in permission section";
                break;

        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's system details page through a "package:" URI built from
                        // the application's package name. FLAG_ACTIVITY_NEW_TASK is added before
                        // starting, and any failure to start, such as no matching activity, is
                        // swallowed.
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        Uri uri = Uri.parse("package:" + PaytmSellerApplication.getAppContext().getPackageName());
                        intent.setData(uri);
                        try {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                });

        // show() builds the dialog, displays it and returns it; showStoragePermissionDialog keeps
        // the result in mAlertDialog.
        return builder.show();
    }

    /**
     * Static, so it is shared across all activities; it holds the last dialog shown, and
     * showStoragePermissionDialog checks it to avoid stacking dialogs.
     */
    public static Dialog mAlertDialog;
}
