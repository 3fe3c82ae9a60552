/*
 * Static helpers used across the merchant app: permission and network checks, date and number
 * formatting, building request URLs and parameters, dialogs, toasts and showcase overlays, parsing
 * server errors, file and image helpers, and lookups from status codes to labels. The class keeps
 * no instance state. Shared state lives in the static fields bus and showcaseView and in
 * AppSharedPreference keys such as app_language, later_update, notification_enable and
 * merchant_id. Several helpers build on each other: getDefaultUrl, getDefaultParams and
 * getDefaultURL rely on getDefaultLanguage and getConnectedNetworkType, getFormattedDate goes
 * through getDate, getMonth and getYear, and the server-error helpers fall back to one another
 * before showing a dialog or toast. Most date helpers strip the T separator and the .000Z suffix,
 * parse yyyy-MM-dd HH:mm:ss in English, and may add a fixed 5 hours 30 minutes before formatting.
 */
package com.paytm.merchants.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.login.NewLoginActivity;
import com.paytm.merchants.models.Notification.Notification;
import com.paytm.merchants.models.WarehouseDetail;
import com.paytm.merchants.models.expresscheckout.Orders;
import com.paytm.merchants.models.payment.Wallet;
import com.paytm.merchants.persistence.AppSharedPreference;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static, so callers never create an instance; cross-call state lives in the two
 * static fields below and in shared preferences.
 */
public class Utils {
    public static final String EMAIL_REGEX = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
    /**
     * The single event bus handed out by getOttoBusInstance. It is created on first request, and
     * because the field is public, any code can replace it.
     */
    public static MainThreadBus bus;
    /**
     * Holds the overlay most recently built by either displayShowcase overload or by
     * displayShowcaseClose; each call overwrites it, so only the latest overlay is reachable here.
     */
    public static ShowcaseView showcaseView;

    /**
     * Method which checks whether Read Phone State Permission is granted or not.
     *
     * @return true if read phone state permission is granted.
     */
    @SuppressLint("ObsoleteSdkInt")
    public static boolean AppHasReadPhoneState(Context mContext) {
        // ContextCompat runs the runtime check on any API level and returns GRANTED or DENIED.
        // Only GRANTED yields true, and this method never asks the user for anything.
        int readPhoneStatePremission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE);
        if (readPhoneStatePremission != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * Method which checks whether Read SMS Permission is granted or not.
     *
     * @return true if read SMS permission is granted.
     */
    @SuppressLint("ObsoleteSdkInt")
    public static boolean AppHasSMSReadPermiddion(Context mContext) {
        // Same pattern as the phone-state check: true only when READ_SMS is already granted; a
        // permission that was denied and one that was never requested both give false.
        int readSMSState = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_SMS);
        if (readSMSState != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * This method checks whether Storage Read Permission is granted or not.
     *
     * @return true if storage read permission is granted.
     */
    @SuppressLint("ObsoleteSdkInt")
    public static boolean AppHasStorageReadPermiddion(Context mContext) {

        // Checks READ_EXTERNAL_STORAGE without prompting the user. A denied permission and one
        // never requested both return false.
        int storageRead = ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        if (storageRead != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        return true;
    }

    /**
     * This method checks whether Storage Write Permission is granted or not.
     *
     * @return true if storage write permission is granted.
     */
    @SuppressLint("ObsoleteSdkInt")
    public static boolean AppHasStorageWritePermiddion(Context mContext) {

        // Checks WRITE_EXTERNAL_STORAGE without prompting the user; true only when it is already
        // granted.
        int storageWrite = ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (storageWrite != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        return true;
    }


    /**
     * Method which copy InputStream into OuputStream.
     */
    public static void CopyStream(InputStream is, OutputStream os) {
        // Copies in chunks of 1024 bytes until read returns -1. Any exception while reading or
        // writing ends the loop silently, so the caller cannot tell a partial copy from a complete
        // one. Neither stream is closed here, so the caller keeps ownership of both.
        final int buffer_size = 1024;
        try {
            byte[] bytes = new byte[buffer_size];
            for (; ; ) {
                int count = is.read(bytes, 0, buffer_size);
                if (count == -1)
                    break;
                // read may fill less than the whole buffer, so each round writes only count bytes.
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * This method converts Number String into RupeeFormat.
     */


    public static String NumberIntoRupeesFormat(String str, Context mContext) {

        String word = "";
        // Parses the digits after removing grouping commas, so "1,23,456" and "123456" give the
        // same value. A non-numeric string throws NumberFormatException out of this method,
        // because nothing here catches it. Values under one hundred thousand come back as the
        // plain number; for example "12,345" gives "12345", and negatives also land here.
        if (Long.parseLong(str.replaceAll(",", "")) < 1e5) {
            word = Long.parseLong(str.replaceAll(",", "")) + "";
        }
        // Lakh branch. For 250000 the log ratio is about 1.08, so the exponent is 1 and the amount
        // is 2.5. It is formatted as "2.5 k", the k is removed, parseDouble ignores the trailing
        // space, and Math.round turns 2.5 into 3, giving "3 " followed by the lakh string. Below
        // 1e7 the exponent always stays at 1.
        if (Long.parseLong(str.replaceAll(",", "")) >= 1e5 && Long.parseLong(str.replaceAll(",", "")) < 1e7) {

            double damount = (Long.parseLong(str.replaceAll(",", "")));
            int hundredthousands = (int) (Math.log(damount) / Math.log(100000));
            word = (int) Math.round(
                    Double.parseDouble(String.format(Locale.US,
                            "%.1f %c", damount / Math.pow(100000, hundredthousands),
                            "kMGT".charAt(0)).replace("k", ""))) + " " + mContext.getString(R.string.lakh_text);
        }
        // Crore branch, the same steps with base 1e7. For 25000000 the ratio is about 1.06, the
        // exponent is 1 and the amount 2.5 rounds to 3, giving "3 " followed by the crore string.
        // From 1e14 upward the exponent becomes 2, so the divisor becomes 1e14.
        if (Long.parseLong(str.replaceAll(",", "")) >= 1e7) {
            double damount = (Long.parseLong(str.replaceAll(",", "")));

            int hundredthousands = (int) (Math.log(damount) / Math.log(10000000));
            word = (int) Math.round(
                    Double.parseDouble(String.format(Locale.US,
                            "%.1f %c", damount / Math.pow(10000000, hundredthousands),
                            "kMGT".charAt(0)).replace("k", ""))) + " " + mContext.getString(R.string.crore_text);
        }
        return word;
    }


    /**
     * This method add clickable part in textview.
     */
    public static SpannableStringBuilder addClickablePart(String str, final Context ctx) {
        // Marks each [ ... ] segment, brackets included, as a clickable span whose click only
        // shows the segment text in a short toast. The TextView needs a movement method such as
        // LinkMovementMethod before clicks reach the span.
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        int idx1 = str.indexOf("[");
        while (idx1 != -1) {
            // Adding 1 puts the exclusive end index just past the closing bracket. For "Tap [here]
            // now", idx1 is 4 and idx2 is 10, which selects "[here]". A [ with no later ] makes
            // idx2 0, and substring then throws.
            int idx2 = str.indexOf("]", idx1) + 1;
            final String clickString = str.substring(idx1, idx2);
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Toast.makeText(ctx, clickString, Toast.LENGTH_SHORT).show();
                }
            }, idx1, idx2, 0);
            // The search resumes after the closing bracket, so segments never overlap, and the
            // loop stops once no further [ is found.
            idx1 = str.indexOf("[", idx2);
        }

        return ssb;
    }

    /**
     * Method which appends the string builder for serving the content as body for POST requests
     */
    public static StringBuilder appendBodyContent(StringBuilder builder, String key, String value) {
        // The separator is added only when the builder already has content, so the first pair has
        // no leading &. For example, an empty builder given (a,1) and then (b,2) yields a=1&b=2.
        // Key and value are appended as given, so any URL encoding is the caller's job. The same
        // builder is returned for chaining.
        if (!TextUtils.isEmpty(builder))
            builder.append("&");
        builder.append(key).append("=").append(value);
        return builder;
    }

    /*
     * Common method for converting bytes into human readable format.
     */
    public static String bytesToHuman(long size) {
        // Units grow by 1024. Each branch divides by the largest unit that does not exceed size
        // and formats the result through floatForm, so 1536 gives "1.5 Kb" and 1048576 gives "1
        // Mb". Negative sizes fall into the first branch; for example -5 gives "-5 byte".
        long Kb = 1024;
        long Mb = Kb * 1024;
        long Gb = Mb * 1024;
        long Tb = Gb * 1024;
        long Pb = Tb * 1024;
        long Eb = Pb * 1024;

        if (size < Kb) return floatForm(size) + " byte";
        if (size >= Kb && size < Mb) return floatForm((double) size / Kb) + " Kb";
        if (size >= Mb && size < Gb) return floatForm((double) size / Mb) + " Mb";
        if (size >= Gb && size < Tb) return floatForm((double) size / Gb) + " Gb";
        if (size >= Tb && size < Pb) return floatForm((double) size / Tb) + " Tb";
        if (size >= Pb && size < Eb) return floatForm((double) size / Pb) + " Pb";
        if (size >= Eb) return floatForm((double) size / Eb) + " Eb";

        return "???";
    }

    /**
     * Logs an analytics event only for the eight known codes, but applies any code it is given. It
     * sets the JVM default locale, pushes a new Configuration into this context's resources, and
     * stores the code under app_language, the key that openLoginScreen keeps across a logout. A
     * null code throws at equals and is caught, so nothing changes.
     */
    public static void changeAppLanguage(String languageCode, Context mContext) {
        try {
            if (languageCode.equals("hi"))
                AnalyticsHelper.logEvent("UI Actions", "Hindi version app", "Hindi version app selected");
            else if (languageCode.equals("en"))
                AnalyticsHelper.logEvent("UI Actions", "English version app", "English version app selected");
            else if (languageCode.equals("zh"))
                AnalyticsHelper.logEvent("UI Actions", "Chinese version app", "Chinese version app selected");
            else if (languageCode.equals("ta"))
                AnalyticsHelper.logEvent("UI Actions", "Tamil version app", "Tamil version app selected");
            else if (languageCode.equals("te"))
                AnalyticsHelper.logEvent("UI Actions", "Telgu version app", "Telugu version app selected");
            else if (languageCode.equals("kn"))
                AnalyticsHelper.logEvent("UI Actions", "Kannada version app", "Kannada version app selected");
            else if (languageCode.equals("gu"))
                AnalyticsHelper.logEvent("UI Actions", "Gujarati version app", "Gujarati version app selected");
            else if (languageCode.equals("mr"))
                AnalyticsHelper.logEvent("UI Actions", "Marathi version app", "Marathi version app selected");
            // Locale.setDefault also changes what getDefaultLanguage returns, because that method
            // reads Locale.getDefault. After switching to "ta", the default params and URLs
            // therefore report language=ta.
            Locale myLocale = new Locale(languageCode);
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            mContext.getResources().updateConfiguration(config, mContext.getResources().getDisplayMetrics());
            AppSharedPreference.putString("app_language", languageCode, mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns an ISO-like string such as 2013-07-23T09:48:30.000Z into 2013-07-23 09:48:30, parses
     * it, optionally moves it forward by a fixed 5 hours 30 minutes, and formats it with
     * changeTime or dd MMM yyyy. The output format has no explicit locale, so month names follow
     * the default locale. On failure the normalised string, not the original, is returned, and a
     * null date yields null.
     */
    public static String changeSpecificDate(String date, String changeTime, boolean changeTimeZone) {
        try {
            date = date.replace("T", " ");
            // Only the exact .000Z suffix is removed. Other suffixes such as .123Z stay in the
            // string, but DateFormat.parse stops after the seconds field and ignores the trailing
            // text, so they still parse.
            date = date.replace(".000Z", "");
            changeTime = changeTime == null ? "dd MMM yyyy" : changeTime;
            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat dateFormatNeeded = new SimpleDateFormat(changeTime);
            Date date1 = simpledateformat.parse(date);

            Calendar cal = Calendar.getInstance();
            cal.setTime(date1);

            // With the flag set, 09:48:30 becomes 15:18:30. The shift can roll into the next day;
            // for example 20:00 becomes 01:30 on the following date.
            if (changeTimeZone) {
                cal.add(Calendar.HOUR, 5);
                cal.add(Calendar.MINUTE, 30);
            }

            return dateFormatNeeded.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * The reverse of changeSpecificDate: reads English dd MMM yyyy such as 23 Jul 2013 and writes
     * changeTime or yyyy-MM-dd, giving 2013-07-23. The input is not normalised first, and on
     * failure the original string is returned unchanged.
     */
    public static String changeSpecificDateDeals(String date, String changeTime, boolean changeTimeZone) {
        try {
            changeTime = changeTime == null ? "yyyy-MM-dd" : changeTime;
            SimpleDateFormat simpledateformat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            SimpleDateFormat dateFormatNeeded = new SimpleDateFormat(changeTime);
            Date date1 = simpledateformat.parse(date);

            Calendar cal = Calendar.getInstance();
            cal.setTime(date1);

            if (changeTimeZone) {
                cal.add(Calendar.HOUR, 5);
                cal.add(Calendar.MINUTE, 30);
            }

            return dateFormatNeeded.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * True when current stock exceeds 1.5 times the last stock, with the half computed by integer
     * division. Last 10 gives a threshold of 15, so 16 is true and 15 is false; last 5 gives 2 + 5
     * = 7. Non-numeric input throws NumberFormatException to the caller.
     */
    public static boolean checkHalfDataGreater(String lastStock, String currentStock) {
        int half = Integer.parseInt(lastStock) / 2;
        half = half + Integer.parseInt(lastStock);
        if (Integer.parseInt(currentStock) > half)
            return true;
        return false;
    }

    /**
     * Builds the dialog but does not show it; showProgressDialog is the variant that also calls
     * show. A null title leaves the title unset, and a null message falls back to the plz_wait
     * string plus an ellipsis. Back presses and outside touches cannot dismiss it, so the caller
     * must dismiss it.
     */
    public static ProgressDialog creatingProgressDialog(Context mContext, String title, String message) {
        ProgressDialog pd = new ProgressDialog(mContext);
        if (title != null) {
            pd.setTitle(title);
        }
        if (message != null) {
            pd.setMessage(message);
        } else {
            pd.setMessage(mContext.getString(R.string.plz_wait) + "...");
        }
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        return pd;
    }

    /**
     * Reads the file twice. The first pass reads only the image bounds; the second decodes with a
     * power-of-two sample size. A fresh stream is opened for the second pass because the first one
     * has already been consumed. Any failure, including a missing file, returns null.
     */
    public static Bitmap decodeFile(String filePath, int w, int h) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream boundsStream = new FileInputStream(new File(filePath));
            BitmapFactory.decodeStream(boundsStream, null, o);
            boundsStream.close();

            // Find the correct scale value. It should be the power of 2.
            int scale = 1;
            // The scale doubles only while one more halving keeps both sides at or above the
            // target. A 4000 x 3000 image with w = h = 500 goes from 1 to 2 to 4 and stops,
            // because 3000/4/2 = 375 is below 500, so it decodes at about 1000 x 750.
            while (o.outWidth / scale / 2 >= w
                    && o.outHeight / scale / 2 >= h) {
                scale *= 2;
            }

            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            FileInputStream decodeStream = new FileInputStream(new File(filePath));
            Bitmap bitmap = BitmapFactory.decodeStream(decodeStream, null, o2);
            decodeStream.close();
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a material-style overlay around mView with CustomShowcaseTheme1 and stores it in
     * showcaseView. singleShot(showId) makes the library remember the id, so a showcase already
     * seen is not shown again. When the overlay starts hiding, click runs with a null View, so
     * listeners must not use their argument. A null click would throw inside that callback,
     * outside this try. Exceptions while building are only printed.
     */
    public static void displayShowcase(Activity mActivity, View mView, String Title, String msg, final View.OnClickListener click, long showId) {
        try {
            showcaseView = new ShowcaseView.Builder(mActivity)
                    .setTarget(new ViewTarget(mView))
                    .withMaterialShowcase()
                    .setContentTitle(Title)
                    .setContentText(msg)
                    .singleShot(showId)
                    .setShowcaseEventListener(new OnShowcaseEventListener() {
                        @Override
                        public void onShowcaseViewHide(ShowcaseView showcaseView) {
                            click.onClick(null);
                        }

                        @Override
                        public void onShowcaseViewDidHide(ShowcaseView showcaseView) {

                        }

                        @Override
                        public void onShowcaseViewShow(ShowcaseView showcaseView) {

                        }
                    })
                    .setStyle(R.style.CustomShowcaseTheme1)
                    .build(); // create!
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same as displayShowcase with a listener, except that it uses the CustomShowcaseTheme2
     * style; the hide callback likewise calls click with a null View.
     */
    public static void displayShowcaseClose(Activity mActivity, View mView, String Title, String msg, final View.OnClickListener click, long showId) {
        try {
            showcaseView = new ShowcaseView.Builder(mActivity)
                    .setTarget(new ViewTarget(mView))
                    .withMaterialShowcase()
                    .setContentTitle(Title)
                    .setContentText(msg)
                    .singleShot(showId)
                    .setShowcaseEventListener(new OnShowcaseEventListener() {
                        @Override
                        public void onShowcaseViewHide(ShowcaseView showcaseView) {
                            click.onClick(null);
                        }

                        @Override
                        public void onShowcaseViewDidHide(ShowcaseView showcaseView) {

                        }

                        @Override
                        public void onShowcaseViewShow(ShowcaseView showcaseView) {

                        }
                    })
                    .setStyle(R.style.CustomShowcaseTheme2)
                    .build(); // create!
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts density-independent pixels using the display density and truncates toward zero: 16
     * dp at density 2.0 is 32 px, and 10.5 dp at 1.5 is 15.75, returned as 15.
     */
    public static int dpToPx(float value, Resources resources) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.getDisplayMetrics());
    }

    /**
     * True only when every listed field still holds its default value, 0 or null; a single set
     * field makes it false. A null wallet throws at the first field access, the exception is
     * caught, and the result is false.
     */
    public static boolean emptyData(Wallet wallet) {
        try {
            if (wallet.amount == 0.0 && wallet.payout_mode == null &&
                    wallet.payment_date == null && wallet.reference_number == null &&
                    wallet.code == 0 && wallet.beneficiary_name == null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Up to two fraction digits, trailing zeros dropped, no grouping: 1.5 stays "1.5", 2.0 becomes
     * "2", and 1234.567 becomes "1234.57". DecimalFormat uses the default locale's decimal
     * separator and half-even rounding.
     */
    public static String floatForm(double amount) {
        return new DecimalFormat("#.##").format(amount);
    }

    /**
     * Like changeSpecificDate, but the 5 h 30 min shift is always applied and the default pattern
     * includes the time, so 2013-07-23T09:48:30.000Z becomes 23 Jul 2013 | 03:18 PM. A parse
     * failure returns the normalised string.
     */
    public static String formatDate(String date, String changeTime) {
        try {
            date = date.replace("T", " ");
            date = date.replace(".000Z", "");
            changeTime = changeTime == null ? "dd MMM yyyy | hh:mm a" : changeTime;
            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat dateFormatNeeded = new SimpleDateFormat(changeTime);
            Date date1 = simpledateformat.parse(date);

            Calendar cal = Calendar.getInstance();
            cal.setTime(date1);
            cal.add(Calendar.HOUR, 5);
            cal.add(Calendar.MINUTE, 30);
            return dateFormatNeeded.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Reads only the leading yyyy-MM-dd; DateFormat.parse ignores any time that follows. The date
     * therefore starts at local midnight, and the fixed shift makes it 05:30. With the default
     * pattern, 2013-07-23 prints as 23 Jul 2013 | 05:30 AM.
     */
    public static String formatDealDate(String date, String changeTime) {
        try {
            date = date.replace("T", " ");
            date = date.replace(".000Z", "");
            changeTime = changeTime == null ? "dd MMM yyyy | hh:mm a" : changeTime;
            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            SimpleDateFormat dateFormatNeeded = new SimpleDateFormat(changeTime);
            Date date1 = simpledateformat.parse(date);

            Calendar cal = Calendar.getInstance();
            cal.setTime(date1);
            cal.add(Calendar.HOUR, 5);
            cal.add(Calendar.MINUTE, 30);
            return dateFormatNeeded.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Groups digits in threes: 1234567 gives "1,234,567", 999 gives "999", and negatives keep
     * their sign. The separator follows the default locale.
     */
    public static String formatNumber(int number) {
        try {
            DecimalFormat df = new DecimalFormat("#,###,###");
            return df.format(number);
        } catch (Exception e) {
            return number + "";
        }
    }

    /**
     * Encodes the text as a QR code at a requested 600 x 600 and copies the matrix into an RGB_565
     * bitmap one pixel at a time, with set modules black and the rest white. Width and height are
     * read back from the matrix rather than assumed. An encoding failure is caught and returns
     * null, so callers must check for null even though the signature declares WriterException.
     */
    public static Bitmap generateQrCode(String myCodeText) throws WriterException {
        QRCodeWriter writer = new QRCodeWriter();
        try {
            BitMatrix bitMatrix = writer.encode(myCodeText, BarcodeFormat.QR_CODE, 600, 600);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bmp;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }

    }

    /*
     * Common Method for getting the Active network.
     */
    public static NetworkInfo getActiveNetwork(Context mContext) {
        // Returns null when the connectivity service is unavailable, and otherwise the active
        // network info, which can itself be null when no network is active. isNetworkEnabled
        // treats both null cases as offline.
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) return null;
        else return connectivity.getActiveNetworkInfo();
    }

    /**
     * Joins the two ids as decimal text, so (1, 4) gives "14" and maps to Authorised, while every
     * listed combination starting with parent 2 maps to Cancelled. Pairs not in the list return an
     * empty string, and any exception also ends in the empty string.
     */
    public static String getAuthorizationStatus(int parent_status_id, int authorisation_status_id) {
        try {
            String combination = ("" + parent_status_id) + authorisation_status_id;
            if (combination.equals("14"))
                return "Authorised";
            else if (combination.equals("15"))
                return "Pending";
            else if (combination.equals("16"))
                return "Rejected";
            else if (combination.equals("24"))
                return "Cancelled";
            else if (combination.equals("25"))
                return "Cancelled";
            else if (combination.equals("26"))
                return "Cancelled";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /*
     * get list of allImages
     */
    public static ArrayList<String> getCameraImages(Context context) {
        // Queries external image media for file paths. getColumnIndexOrThrow throws
        // IllegalArgumentException if the cursor lacks the requested column. Nothing here catches
        // exceptions, so query failures reach the caller.
        Log.e("TAG", "Galary Clled");
        final String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        //Stores all the images from the gallery in Cursor
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, null);
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

        //Create an array to store path to all the images
        ArrayList<String> listOfAllImages = new ArrayList<>();
        while (cursor.moveToNext()) {
            //Store the path of the image
            String path = cursor.getString(columnIndex);
            listOfAllImages.add(path);
        }
        cursor.close();
        // Reversing puts the rows the provider returned last at the front. No sort order is passed
        // to the query, so the base order is the provider's default.
        Collections.reverse(listOfAllImages);
        return listOfAllImages;
    }

    /**
     * Reads yyyy-MM-dd such as 2013-07-23 and by default writes 23 Jul 2013. The optional shift
     * adds 5 h 30 min to local midnight, which never changes the day. On failure the input is
     * returned unchanged.
     */
    public static String getChangeSpecificDateDeals(String date, String changeTime, boolean changeTimeZone) {
        try {
            changeTime = changeTime == null ? "dd MMM yyyy" : changeTime;
            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            SimpleDateFormat dateFormatNeeded = new SimpleDateFormat(changeTime);
            Date date1 = simpledateformat.parse(date);

            Calendar cal = Calendar.getInstance();
            cal.setTime(date1);

            if (changeTimeZone) {
                cal.add(Calendar.HOUR, 5);
                cal.add(Calendar.MINUTE, 30);
            }

            return dateFormatNeeded.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    @SuppressLint("MissingPermission")
    public static String getConnectedNetworkType(Context mContext) {
        // Classifies the active connection: "-" when nothing is connected, "WIFI" for Wi-Fi, and
        // for mobile a generation label chosen from the subtype. Any other connected type, or a
        // mobile subtype not listed, falls through to "?".
        ConnectivityManager cm =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                return "WIFI";
            else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (activeNetwork.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return "3G";
                    // LTE is the only subtype reported as 4G; any subtype not named in the switch,
                    // including later ones, yields "?".
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";
                }
            }
        } else {
            return "-";
        }
        return "?";
    }

    /**
     * A timestamp that uses underscores instead of spaces and colons, such as
     * 23-Jul-2013__03_18_30PM, in 12-hour time with an English AM/PM marker.
     */
    public static String getCurrentDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy__hh_mm_ssaa", Locale.ENGLISH);
        Date date = new Date();
        return sdf.format(date);
    }


    /**
     * Current local time as yyyy-MM-dd HH:mm:ss, the layout the parsing helpers in this class
     * accept. getSystemCurrentDateTime produces the same output.
     */
    public static String getCurrentFormattedDate() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        return sdf.format(cal.getTime());
    }

    /**
     * Returns the text after the second dash: 2013-07-23 gives 23, but 2013-07-23 09:48:30 gives
     * "23 09:48:30" because the time stays attached. A string with fewer than two dashes throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getDate(String date) {
        String[] tokens = date.split("-");
        return tokens[2];
    }

    /**
     * DatePicker months are zero-based, like Calendar's, so they pass straight through. Hour,
     * minute and second keep the current time, because only year, month and day are set.
     */
    public static Date getDateFromDatePicket(DatePicker datePicker) {
        int day = datePicker.getDayOfMonth();
        int month = datePicker.getMonth();
        int year = datePicker.getYear();

        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    /**
     * Splits off the time first, then the date parts, so 2013-07-23 09:48:30 gives the int 23. A
     * malformed string throws to the caller.
     */
    public static int getDateString(String date) {
        String[] tokens = date.split(" ");
        String[] dateToken = tokens[0].split("-");
        return Integer.parseInt(dateToken[2]);
    }

    /**
     * Whole days elapsed since dtStart, minus one. The string is parsed in the device time zone,
     * and the millisecond difference is divided by 86400000 and truncated. So 3.5 days ago gives 3
     * - 1 = 2, and 12 hours ago gives -1. Future dates give negative values. A parse failure
     * returns 0, the same result as exactly one day ago.
     */
    public static int getDaysDiff(String dtStart) {
        try {
            dtStart = dtStart.replace("T", " ");
            dtStart = dtStart.replace(".000Z", "");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            Date date1 = format.parse(dtStart);

            Calendar cal = Calendar.getInstance(TimeZone.getDefault());
            Date date2 = cal.getTime();

            long diff = date2.getTime() - date1.getTime();
            return (int) (diff / (1000 * 60 * 60 * 24)) - 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The same computation as getDaysDiff, with the same truncation, the same minus one and the
     * same 0 on parse failure.
     */
    public static int getDaysDifference(String dtStart) {
        try {
            dtStart = dtStart.replace("T", " ");
            dtStart = dtStart.replace(".000Z", "");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            Date date1 = format.parse(dtStart);

            Calendar cal = Calendar.getInstance(TimeZone.getDefault());
            Date date2 = cal.getTime();

            long diff = date2.getTime() - date1.getTime();
            return (int) (diff / (1000 * 60 * 60 * 24)) - 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Method which returns the default language of the device
     */
    public static String getDefaultLanguage() {
        // Returns the device language only when it is one of the seven listed codes, and en for
        // everything else, so a device set to French reports en. Because changeAppLanguage sets
        // the default locale, the result follows the in-app choice after a switch.
        String currentLanguage = Locale.getDefault().getLanguage();
        if (currentLanguage.equals("hi"))
            return "hi";
        else if (currentLanguage.equals("zh"))
            return "zh";
        else if (currentLanguage.equals("ta"))
            return "ta";
        else if (currentLanguage.equals("te"))
            return "te";
        else if (currentLanguage.equals("kn"))
            return "kn";
        else if (currentLanguage.equals("gu"))
            return "gu";
        else if (currentLanguage.equals("mr"))
            return "mr";
        return "en";
    }

    /**
     * Method which return the map with requisite data to be sent to server
     * including the app version, network status, client type and so on
     */
    public static Map<String, String> getDefaultParams(Context mContext) {
        // Collects the standard request parameters. Only spaces in manufacturer and model are
        // replaced with %20; all other characters are left as they are. The map is a HashMap, so
        // its iteration order, and with it the order getDefaultUrl appends the parameters, is not
        // fixed. Any exception yields null rather than a partial map.
        try {
            Map<String, String> map = new HashMap<>();
            map.put("version", "2.8.3");
            map.put("client", "androidapp");
            map.put("deviceIdentifier", Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
            map.put("deviceManufacturer", Build.MANUFACTURER.replace(" ", "%20"));
            map.put("deviceName", Build.MODEL.replace(" ", "%20"));
            map.put("osVersion", Build.VERSION.RELEASE);
            map.put("language", getDefaultLanguage());
            map.put("networkType", getConnectedNetworkType(mContext));
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Appends a fixed parameter set directly to url, starting with & when url already contains ?
     * and with ? otherwise; for example api/list?x=1 continues with &version=. Unlike
     * getDefaultUrl, it sends client=seller-androidapp instead of androidapp, always uses this
     * order, and catches nothing.
     */
    public static String getDefaultURL(Context mContext, String url) {
        //To check whether the url contains existing query params
        if (url.contains("?")) url += "&";
        else url += "?";
        //Append the default params
        url += "version=2.8.3";
        url += "&client=seller-androidapp";
        // The device identifier and the OS release are appended as they are, without encoding.
        url += "&deviceIdentifier=" + Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        url += "&deviceManufacturer=" + Build.MANUFACTURER.replace(" ", "%20");
        url += "&osVersion=" + Build.VERSION.RELEASE;
        url += "&language=" + getDefaultLanguage();
        url += "&networkType=" + getConnectedNetworkType(mContext);
        url += "&deviceName=" + Build.MODEL.replace(" ", "%20");
        return url;
    }

    /**
     * Method which appends the default parameters used by the app to the url
     *
     * @param url params
     * @return String
     */
    public static String getDefaultUrl(Context context, String url) {
        // Adds every entry of getDefaultParams to url, putting ? before the first entry unless url
        // already contains ?, and & before the rest. If getDefaultParams returns null, the loop
        // throws before anything is appended, and the url comes back unchanged.
        try {
            String _initWith = "?";
            if (url.contains("?"))
                _initWith = "&";
            Map<String, String> defaultParams = getDefaultParams(context);
            for (Map.Entry m : defaultParams.entrySet()) {
                url += _initWith + m.getKey() + "=" + m.getValue();
                _initWith = "&";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Rounds to two decimals with Math.round on the scaled value: 12.345 becomes 1234.5, rounds to
     * 1235, and returns 12.35. The scaling happens in binary floating point, so 1.005 scales to
     * just under 100.5 and rounds down to 1.0.
     */
    public static double getDisplayPrice(double d) {
        return (double) Math.round(d * 100d) / 100d;
    }

    /**
     * Returns everything after the last dot: photo.jpg gives jpg, and archive.tar.gz gives gz.
     * With no dot, lastIndexOf returns -1 and the whole name comes back; a trailing dot gives an
     * empty string.
     */
    public static String getFileExtension(File file) {
        String fileName = file.getName();
        try {
            return fileName.substring(fileName.lastIndexOf(".") + 1);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getFormatDate(String dateValue) {
        SimpleDateFormat simpledateformat = new SimpleDateFormat("dd MMM yyyy");
        simpledateformat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            simpledateformat.parse(dateValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Turns yyyy-MM-dd into day, month name and year joined by spaces. In en, 2013-07-23 becomes
     * 23 Jul 2013; every other language gets the full month name from the default locale. A date
     * that includes a time keeps it inside the day token, because getDate splits only on dashes.
     */
    public static String getFormattedDate(String date) {
        String month = "", lang = getDefaultLanguage();
        if (lang.equals("en"))
            month = getMonth(date);
        else
            month = getMonthHindi(date);
        date = getDate(date) + " " + month + " " + getYear(date);
        return date;
    }

    /**
     * Joins the chosen id of each checked order with commas: type 1 takes order_id, and any other
     * type takes imei. Every id gets a leading comma, and replaceFirst removes only the first one,
     * so checked ids 5 and 9 give "5,9", and no checked orders give an empty string. A null id
     * appears as the text null.
     */
    public static String getIDsArray(List<Orders> order, int type) {

        String assignOrder = "";
        String id;
        for (int i = 0; i < order.size(); i++) {
            Orders orders = order.get(i);
            if (orders.isChecked) {
                if (type == 1)
                    id = orders.order_id;
                else
                    id = orders.imei;
                assignOrder = assignOrder + "," + id;
            }
        }
        assignOrder = assignOrder.replaceFirst(",", "");
        return assignOrder;
    }

    /**
     * Keeps the text after the last slash: /sdcard/DCIM/a.jpg gives a.jpg. A path without a slash
     * is returned whole, because lastIndexOf gives -1.
     */
    public static String getImageName(String path) {
        path = path.substring(path.lastIndexOf("/") + 1);
        return path;
    }

    /**
     * This Method use to returns path of image captured via camera.
     */
    public static String getImagePath(Intent data) {
        // Returns null when the intent carries no "path" string extra.
        String picturePath = data.getStringExtra("path");

        Log.d("paytm", "picturePath: " + picturePath);
        return picturePath;
    }

    public static String getMerchantId(Context mContext) {
        // Returns an empty string, not null, when no merchant id has been stored.
        return AppSharedPreference.getString("merchant_id", "", mContext);
    }

    /**
     * Start of the day (days + 1) days back, in local time: days 0 gives yesterday at
     * 00:00:00.000, and days 2 gives three days ago. Moving by DAY_OF_YEAR lets Calendar cross
     * month and year boundaries.
     */
    public static long getMidNightMillis(int days) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, -1 * (days + 1));
        return getMillis(cal, 0, 0, 0, 0);
    }

    /**
     * Overwrites the time-of-day fields of the given calendar and returns its millis, so the
     * caller's Calendar is changed in place.
     */
    public static long getMillis(Calendar cal, int hours, int minutes, int seconds, int milliSeconds) {
        cal.set(Calendar.HOUR_OF_DAY, hours);
        cal.set(Calendar.MINUTE, minutes);
        cal.set(Calendar.SECOND, seconds);
        cal.set(Calendar.MILLISECOND, milliSeconds);
        return cal.getTimeInMillis();
    }

    /**
     * Takes the month number from the second dash-separated token and looks up its name through
     * DateFormatSymbols in the default locale. In en it returns the first three letters, so 07
     * gives Jul; other languages get the full name. Any failure, month 00 included, returns the
     * input string.
     */
    public static String getMonth(String date) {
        try {
            String[] tokens = date.split("-");
            String month = tokens[1];
            String lang = getDefaultLanguage();
            if (lang.equals("en"))
                return new DateFormatSymbols().getMonths()[Integer.parseInt(month) - 1].substring(0, 3);
            else
                return new DateFormatSymbols().getMonths()[Integer.parseInt(month) - 1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Returns the full month name in the default locale, whatever the app language. There is no
     * catch here, so month 00 or a string without a dash throws to the caller.
     */
    public static String getMonthHindi(String date) {
        String[] tokens = date.split("-");
        String month = tokens[1];
        return new DateFormatSymbols().getMonths()[Integer.parseInt(month) - 1];
    }

    /**
     * org.json's isNull is true for a missing key and for an explicit JSON null alike, so both
     * give an empty string. Any other value comes back as text through getString. Only an
     * exception, such as one from a null jsonObject, yields null.
     */
    public static String getOptString(JSONObject jsonObject, String key) {
        try {
            return jsonObject.isNull(key) ? "" : jsonObject.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Creates the bus on first use; later calls return the same bus unless something assigns the
     * public bus field.
     */
    public static MainThreadBus getOttoBusInstance() {
        if (bus == null)
            bus = new MainThreadBus();
        return bus;
    }

    /**
     * Labels a promotion by comparing its start and end with the current instant. Start at or
     * before now and end at or after now gives Active; an end before now gives Expired; a start
     * after now gives Upcoming; each has its own background colour. When skuCount is 1, only the
     * background is made fully transparent, and the text is left as it was. The background must be
     * a GradientDrawable; otherwise the cast throws after the text has already changed, and the
     * exception is caught.
     */
    public static void getPromotionStatus(String startTime, String endTime, int skuCount, TextView mPromotionStatus) {
        try {
            startTime = startTime.replace("T", " ");
            startTime = startTime.replace(".000Z", "");
            endTime = endTime.replace("T", " ");
            endTime = endTime.replace(".000Z", "");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            // Both times are parsed as UTC, so a value ending in Z is read as that instant,
            // whereas the other parsing helpers here use the device time zone.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date dateStart = format.parse(startTime);
            Date dateEnd = format.parse(endTime);

            Calendar cal = Calendar.getInstance(TimeZone.getDefault());
            Date current = cal.getTime();

            int resultStart = dateStart.compareTo(current);
            int resultEnd = dateEnd.compareTo(current);

            if (skuCount == 1) {
                ((GradientDrawable) mPromotionStatus.getBackground()).setColor(Color.parseColor("#00FFFFFF"));
            } else if (resultStart <= 0 && resultEnd >= 0) {
                mPromotionStatus.setText("Active");
                mPromotionStatus.setTextColor(Color.parseColor("#FFFFFF"));
                ((GradientDrawable) mPromotionStatus.getBackground()).setColor(Color.parseColor("#4CAF50"));
            } else if (resultEnd < 0) {
                mPromotionStatus.setText("Expired");
                mPromotionStatus.setTextColor(Color.parseColor("#FFFFFF"));
                ((GradientDrawable) mPromotionStatus.getBackground()).setColor(Color.parseColor("#F44336"));
            } else if (resultStart > 0) {
                mPromotionStatus.setText("Upcoming");
                mPromotionStatus.setTextColor(Color.parseColor("#FFFFFF"));
                ((GradientDrawable) mPromotionStatus.getBackground()).setColor(Color.parseColor("#FF9800"));
            } else {
                mPromotionStatus.setText("Not Valid");
                mPromotionStatus.setTextColor(Color.parseColor("#FFFFFF"));
                ((GradientDrawable) mPromotionStatus.getBackground()).setColor(Color.parseColor("#9E9E9E"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same output as getCurrentFormattedDate, built from a Date instead of a Calendar.
     */
    public static String getSystemCurrentDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date date = new Date();
        return sdf.format(date);
    }

    /**
     * A linear search that returns the first entry whose id equals warehouseId, or null when none
     * matches or the array is null. An entry with a null id throws NullPointerException.
     */
    public static WarehouseDetail getWarehouse(WarehouseDetail[] wares, String warehouseId) {
        if (wares != null) {
            for (WarehouseDetail ware : wares) {
                if (ware.id.equals(warehouseId))
                    return ware;
            }
        }
        return null;
    }

    /**
     * Deserialises the JSON array stored under ware_house_json with Gson. The result is null when
     * the key is absent or the JSON cannot be parsed, and getWarehouse accepts that null array.
     */
    public static WarehouseDetail[] getWarehouseDetails(Context context) {
        WarehouseDetail[] wares = null;
        try {
            String warehouseDetails = AppSharedPreference.getString("ware_house_json", null, context);
            if (warehouseDetails != null) {
                Gson gson = new Gson();
                wares = gson.fromJson(warehouseDetails, WarehouseDetail[].class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return wares;
    }

    /**
     * The first dash-separated token, so 2013-07-23 gives 2013; a string with no dash is returned
     * whole.
     */
    public static String getYear(String date) {
        String[] tokens = date.split("-");
        String year = tokens[0];
        return year;
    }

    /*
     * Common Method for hiding keyboard if it's open.
     */
    public static void hideKeyboard(Activity mActivity) {
        // The soft keyboard is closed through the focused view's window token, so nothing happens
        // when no view has focus. HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with
        // SHOW_FORCED. Exceptions are ignored.
        try {
            View view = mActivity.getCurrentFocus();
            if (view != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
        }

    }

    /**
     * True when the device declares the telephony feature; if the check throws, the result is
     * false.
     */
    public static boolean isAvailableCalling(Context context) {
        try {
            if (context.getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_TELEPHONY)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Method which checks whether the app has marshmallow or later.
     */
    public static boolean isMarshMallowOrLater() {
        // True on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return true;
        else
            return false;
    }

    /*
     * Common method for checking the network connection.
     */
    public static boolean isNetworkEnabled(Context mContext) {
        // Connected means an active network exists and reports isConnected. A missing connectivity
        // service and the absence of an active network both give false.
        NetworkInfo info = getActiveNetwork(mContext);
        return info != null && info.isConnected();
    }

    /**
     * This method checks a string is null or empty or not.
     * Returns boolean value.
     */
    public static boolean isNullOrEmpty(String text) {
        // Text that is only whitespace counts as empty: "  " gives true, and " a " gives false.
        return text == null || text.trim().length() == 0;
    }

    public static boolean isPickAtStore(String facility_use) {
        // Parses facility_use as a decimal int and ANDs it with the single bit that the binary
        // literal sets; true when that bit is on. Non-numeric input throws NumberFormatException
        // to the caller.
        if ((Integer.parseInt(facility_use) & Integer.parseInt("10000000000000000000000", 2)) != 0) {
            return true;
        }
        return false;
    }

    public static boolean isPriceApproveUpdate(String importPrice, String newPrice) {
        // True when the new price falls outside the band from 70% to 130% of the import price,
        // with both limits counting as outside: for import 100, prices 130 and 70 return true,
        // while 129 and 71 do not. Both strings must be integers, or parseInt throws.
        int import_price = Integer.parseInt(importPrice);
        double ifValueLess = import_price * 0.7;
        if (Integer.parseInt(newPrice) >= (1.3 * import_price) || Integer.parseInt(newPrice) <= ifValueLess)
            return true;
        return false;
    }

    public static boolean isTokenValid(String result) {
        // Only these two exact bodies, compared without regard to case, count as a lost session.
        // Any other text, including the same JSON with different spacing, is treated as valid.
        if (result.equalsIgnoreCase("{\"error\":\"Login Required\"}") || result.equalsIgnoreCase("{\"error\":\"login required\"}"))
            return false;
        return true;
    }

    public static boolean isURLValid(String url) {
        // Matches the platform's WEB_URL pattern against the whole string; a null url throws.
        return Patterns.WEB_URL.matcher(url).matches();
    }

    /*
     * Method to validate Email address using REGEX
     */
    public static boolean isValidEmail(String email) {
        // The whole string must match EMAIL_REGEX, and the pattern is compiled again on every
        // call.
        return Pattern.compile(EMAIL_REGEX).matcher(email).matches();
    }

    /**
     * Compares the two pickers field by field, year first. It returns false as soon as to is later
     * than from, and true when to is the same day or earlier. For example, from day 10 and to day
     * 12 of the same month and year gives false, while to day 5 gives true.
     */
    public static boolean isValidRange(DatePicker from, DatePicker to) {
        int fromDay = from.getDayOfMonth();
        int fromMonth = from.getMonth();
        int fromYear = from.getYear();

        int toDay = to.getDayOfMonth();
        int toMonth = to.getMonth();
        int toYear = to.getYear();

        if (toYear > fromYear)
            return false;

        if ((toYear == fromYear) && toMonth > fromMonth)
            return false;

        //noinspection RedundantIfStatement
        if ((toYear == fromYear) && (toMonth == fromMonth) && (toDay > fromDay))
            return false;

        return true;
    }

    /**
     * new BigDecimal(double) keeps the exact binary value, so 2.675 is really 2.67499... and
     * rounds HALF_UP to 2.67 at scale 2. stripTrailingZeros turns 1.50 into 1.5, but also turns
     * 100.00 into 1E+2, which is how BigDecimal prints it. NaN or infinity makes the constructor
     * throw, and the plain double text is returned instead.
     */
    public static String numberFormat(double someValue, int value) {
        try {
            BigDecimal bd = new BigDecimal(someValue);
            BigDecimal rounded = bd.setScale(value, RoundingMode.HALF_UP);
            return rounded.stripTrailingZeros() + "";
        } catch (Exception e) {
            return someValue + "";
        }
    }

    /**
     * Logs the user out. It reads three preferences that must survive, clears all preferences,
     * writes those three back, logs an analytics event and opens the login screen. The reads must
     * come before clearPreferences, or the notification setting, the language and the later_update
     * time would be lost.
     */
    public static void openLoginScreen(Context mContext) {
        try {
            boolean notificationEnable = AppSharedPreference.getBoolean("notification_enable", true, mContext);
            String language = AppSharedPreference.getString("app_language", getDefaultLanguage(), mContext);
            long showFlag = AppSharedPreference.getLong("later_update", 0, mContext);
            AppSharedPreference.clearPreferences(mContext);
            AppSharedPreference.putBoolean("notification_enable", notificationEnable, mContext);
            AppSharedPreference.putString("app_language", language, mContext);
            AppSharedPreference.putLong("later_update", showFlag, mContext);
            AnalyticsHelper.logEvent("UI Actions", "Logout", "Logouts from a user");
            Intent intent = new Intent(mContext, NewLoginActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing login activity in
            // the task instead of stacking a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the asset stream in a BufferedReader that uses the platform default charset, and the
     * caller must close it. When readJsonFile returns null because the asset is missing, the
     * InputStreamReader constructor throws NullPointerException.
     */
    public static Reader openStream(String filename, Context con) {
        BufferedReader bReader = null;
        InputStream is = readJsonFile(filename, con);
        bReader = new BufferedReader(new InputStreamReader(is));
        return bReader;
    }

    public static int parseInt(String str, int idx1, int idx2) {
        // Returns the integer between idx1 and idx2, end exclusive: parseInt("ab123", 2, 5) gives
        // 123. Null text, a string shorter than idx2, a slice that does not parse, or idx1 greater
        // than idx2 all give 0, so a real zero cannot be told apart from a failure.
        if (str == null || str.length() < idx2)
            return 0;
        else {
            try {
                return Integer.parseInt(str.substring(idx1, idx2));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Opens an asset by name. Every failure, such as a missing file, is swallowed and gives null,
     * and the caller owns any stream returned and must close it.
     */
    public static InputStream readJsonFile(String fileName, Context con) {
        AssetManager asset = con.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = asset.open(fileName);

        } catch (Exception e) {
        }
        return inputStream;
    }

    public static String replaceLastCharacter(String text) {
        // Drops one trailing comma: "a,b," gives "a,b", and "a,b" is unchanged. Only one comma is
        // removed. An empty string makes len -1, and substring throws.
        int len = text.length() - 1;
        if (text.substring(len).contains(","))
            text = "" + text.substring(0, len);
        return text;
    }

    public static float round(float d, int decimalPlace) {
        // Going through Float.toString uses the float's shortest decimal form, so 2.675f is read
        // as 2.675 and rounds HALF_UP to 2.68, where converting the binary value directly would
        // give 2.67.
        BigDecimal bd = new BigDecimal(Float.toString(d));
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    public static void setErrorView(Context context, AppCompatEditText et) {
        // Tints the existing background with error_red using SRC_ATOP, which keeps the drawable's
        // shape and recolours it; nothing here removes the filter again.
        Drawable drawable = et.getBackground();
        drawable.setColorFilter(ContextCompat.getColor(context, R.color.error_red), PorterDuff.Mode.SRC_ATOP);
        et.setBackground(drawable);
    }

    public static void showError(Context context, String result) {
        try {
            // Expects a JSON object with an error field and shows that field as a toast. Invalid
            // JSON or a missing error key shows nothing.
            JSONObject jobject = new JSONObject(result);
            String error = jobject.getString("error");
            ToastUtils.showToast(context, error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showErrorDialog(String titleName, String message, Context mContext) {
        // One OK button that only dismisses the dialog; title and message are shown as given.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(message);
        builder.setTitle(titleName);
        builder.setPositiveButton(mContext.getString(R.string.ok), null);
        AlertDialog alert = builder.create();
        alert.show();
    }

    public static void showErrorMessage(Context context, String result) {
        try {
            // Tries three response shapes in order. First, data is read as text, parsed as a JSON
            // object, and the first element of its array under key "2" becomes the message, with
            // error as the title. getString turns a nested data object into its JSON text, so data
            // may be an object or a string holding JSON.
            JSONObject jsonObject = new JSONObject(result);
            String titleName = jsonObject.getString("error");
            String messageError = jsonObject.getString("data");
            JSONObject jsonObjectData = new JSONObject(messageError);
            showErrorDialog(titleName, jsonObjectData.getJSONArray("2").getString(0), context);
        } catch (Exception e) {
            // Second shape: the same data object, with the message under key "0". If that also
            // fails, showError toasts only the error field, and when even that fails nothing is
            // shown.
            try {
                JSONObject jsonObject = new JSONObject(result);
                String titleName = jsonObject.getString("error");
                String messageError = jsonObject.getString("data");
                JSONObject jsonObjectData = new JSONObject(messageError);
                showErrorDialog(titleName, jsonObjectData.getString("0"), context);
            } catch (Exception e1) {
                showError(context, result);
                e1.printStackTrace();
            }
        }
    }

    public static void showErrorMessageEdit(Context context, String result) {
        try {
            // Expects data to be an array whose first element is itself an array of messages. Two
            // or more messages are joined with a newline and a dash, so ["Name empty","Price low"]
            // shows Name empty and then -Price low on the next line; a single message is shown
            // alone. An empty inner array or any other shape throws, is caught, and shows nothing.
            JSONObject jsonObject = new JSONObject(result);
            String titleName = jsonObject.getString("error");
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            JSONArray jsonArrayErrorCode = jsonArray.getJSONArray(0);
            String message = "";
            if (jsonArrayErrorCode.length() > 1) {
                for (int x = 0; x < jsonArrayErrorCode.length(); x++) {
                    if (x == 0)
                        message = jsonArrayErrorCode.getString(0);
                    else
                        message = message + "\n" + "-" + jsonArrayErrorCode.getString(x);
                }
            } else
                message = jsonArrayErrorCode.getString(0);
            showErrorDialog(titleName, message, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showErrorPayment(Context context, String result, int msg_duration) {
        try {
            // Toasts the raw result text for msg_duration; unlike showError, it does not parse
            // JSON.
            ToastUtils.showToast(context, result, msg_duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Common Method for showing image in Dialog.
     */
    public static void showImageDialog(String image_url, ImageLoader mImageloader, Context mContext) {
        // FEATURE_NO_TITLE must be requested before setContentView, because window features cannot
        // be requested after content is added. The window background is made transparent, so only
        // the inflated layout is drawn.
        final Dialog custom_dialog = new Dialog(mContext);
        custom_dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        custom_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialog_view = inflater.inflate(R.layout.image_layout, null);
        // The image and close views are wired up only when the inflated root is a RelativeLayout.
        // Otherwise the dialog still shows the layout, but with no image URL loaded and no close
        // handler.
        if (dialog_view instanceof RelativeLayout) {
            NetworkImageView imageView = (NetworkImageView) dialog_view.findViewById(R.id.imgMultipleImages);
            ImageView imgClose = (ImageView) dialog_view.findViewById(R.id.imgClose);
            imageView.setImageUrl(image_url, mImageloader);
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    custom_dialog.dismiss();
                }
            });
        }
        custom_dialog.setContentView(dialog_view);
        custom_dialog.show();
    }

    public static ProgressDialog showProgressDialog(Context mContext, String title, String message) {
        // Same setup as creatingProgressDialog, but the dialog is shown before it is returned. The
        // caller must dismiss it, because back presses and outside touches are disabled.
        ProgressDialog pd = new ProgressDialog(mContext);
        if (title != null)
            pd.setTitle(title);
        if (message != null)
            pd.setMessage(message);
        else
            pd.setMessage(mContext.getString(R.string.plz_wait) + "...");
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        return pd;
    }

    /**
     * Offers three choices. Rate it opens this package's store page through a market URI and
     * ignores any failure. Later stores the current time under later. Never stores true under
     * never. This method does not read those keys itself.
     */
    public static void showRateItDialog(final Context context) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setPositiveButton(context.getString(R.string.rate_it), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // For the app's own package, this lookup returns the same name as
                    // getPackageName; a NameNotFoundException here is absorbed by the empty catch.
                    String packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + packageName));
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
        alertBuilder.setTitle(context.getString(R.string.rate_us));
        alertBuilder.setMessage(context.getString(R.string.rate_it_msg));
        alertBuilder.setNeutralButton(context.getString(R.string.later), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //if pressed later we record the time of the choice
                AppSharedPreference.putLong("later", System.currentTimeMillis(), context);
            }
        });
        alertBuilder.setNegativeButton(context.getString(R.string.never), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //if pressed never we record that the prompt was declined
                AppSharedPreference.putBoolean("never", true, context);
            }
        });
        alertBuilder.create().show();
    }

    /**
     * Update now first tries a market URI and, when no activity handles it, falls back to the web
     * store page. Update later records the current time under later_update, a key that
     * openLoginScreen preserves across logout.
     */
    public static void showUpdateDialog(String titleName, String message, final Context mContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(message);
        builder.setTitle(titleName);
        builder.setPositiveButton(mContext.getString(R.string.update_now_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final String appPackageName = mContext.getPackageName(); //id of the app
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));

                }
            }
        });
        builder.setNegativeButton(mContext.getString(R.string.update_later), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppSharedPreference.putLong("later_update", System.currentTimeMillis(), mContext);

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Uses error as the title and data as the message. getString converts any data value to text,
     * so a nested object or array appears as raw JSON.
     */
    public static void showUpdateErrorMessage(Context context, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String titleName = jsonObject.getString("error");
            String messageError = jsonObject.getString("data");
            showErrorDialog(titleName, messageError, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts the list in place with compareNotificationList, newest date first.
     */
    public static void sortedNotificationsList(List<Notification> notificationList) {
        Collections.sort(notificationList, compareNotificationList);
    }

    /**
     * Appends analyticsData and a line break, in UTF-8, to fileName in the public Downloads
     * directory, creating the directory and the file when missing. Failures such as a missing
     * storage permission are printed and otherwise ignored.
     */
    public static void writeTextToFile(String fileName, String analyticsData) {
        try {
            File downloads = Environment.
                    getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            if (!downloads.exists()) {
                downloads.mkdirs();
            }
            File file = new File(downloads, fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            // The append flag passed to FileOutputStream makes repeated calls add lines to the
            // file instead of replacing its contents.
            OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(downloads + "/" + fileName,
                    true), "UTF-8");
            BufferedWriter fbw = new BufferedWriter(writer);
            fbw.write(analyticsData);
            fbw.newLine();
            fbw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // formats a double amount with grouping and two decimals
    public static String formatNumber(double amount) {
        try {
            // At least one integer digit: 0 gives 0.00, and 1234567.891 gives 1,234,567.89,
            // rounded half-even.
            DecimalFormat formatter = new DecimalFormat("#,###,##0.00");
            return formatter.format(amount);
        } catch (Exception e) {
            return amount + "";
        }
    }

    public static void showError(Context context, String result, int duration) {
        try {
            // Like the two-argument showError, but passes duration on to the toast.
            JSONObject jobject = new JSONObject(result);
            String error = jobject.getString("error");
            ToastUtils.showToast(context, error, duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showErrorDialog(Context mContext, String titleName, String message, DialogInterface.OnClickListener listener) {
        // Cancel only dismisses. OK runs listener; if listener is null, OK also only dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(message);
        builder.setTitle(titleName);
        builder.setNegativeButton(mContext.getString(R.string.cancel), null);
        builder.setPositiveButton(mContext.getString(R.string.ok), listener);
        AlertDialog alert = builder.create();
        alert.show();
    }

    public static String formatNumber(String sellingPrice) {
        try {
            // Parses the text as a double and prints it with grouping and no decimals, so 1234.6
            // gives 1,235 under half-even rounding. Text that does not parse comes back as given,
            // and null comes back as the text null.
            DecimalFormat df = new DecimalFormat("#,###,###");
            return df.format(Double.parseDouble(sellingPrice));
        } catch (Exception e) {
            return sellingPrice + "";
        }
    }

    public static void displayShowcase(Activity mActivity, View mView, String Title, String msg, long showId) {
        try {
            // A variant with no hide listener that always uses CustomShowcaseTheme2. It still
            // replaces showcaseView and respects singleShot for showId.
            showcaseView = new ShowcaseView.Builder(mActivity)
                    .withMaterialShowcase()
                    .singleShot(showId)
                    .setTarget(new ViewTarget(mView))
                    .setContentTitle(Title)
                    .setContentText(msg)
                    .setStyle(R.style.CustomShowcaseTheme2)
                    .build(); // create!
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method which converts a date like 2013-07-23T09:48:30.000Z into the given format
     */
    public static String formatDate(String date, String changeTime, boolean isTimeChange) {
        // Same as the two-argument formatDate, except that the shift is optional and the default
        // pattern uses a two-digit year; for example 23 Jul 13 | 09:48 AM when isTimeChange is
        // false.
        try {
            date = date.replace("T", " ");
            date = date.replace(".000Z", "");
            changeTime = changeTime == null ? "dd MMM yy | hh:mm a" : changeTime;
            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat dateFormatNeeded = new SimpleDateFormat(changeTime);
            Date date1 = simpledateformat.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date1);
            if (isTimeChange) {
                cal.add(Calendar.HOUR, 5);
                cal.add(Calendar.MINUTE, 30);
            }
            return dateFormatNeeded.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String getReturnStatusText(int statusId) {
        // Labels for return statuses; ids not listed give an empty string. Some ids also appear in
        // getStatusText with different labels: 2 is Pending Acknowledgement here and New there,
        // and 13 is Ready to Ship here and To Manifest there. The two tables are therefore not
        // interchangeable.
        switch (statusId) {
            case 1:
                return "Unauthorized";
            case 2:
                return "Pending Acknowledgement";
            case 5:
                return "Pending Shipment";
            case 6:
                return "Merchant Cancelled";
            case 7:
                return "Delivered";
            case 8:
                return "User Cancelled";
            case 9:
                return "Refund Requested";
            case 10:
                return "Refund Error";
            case 12:
                return "Refunded";
            case 13:
                return "Ready to Ship";
            case 105:
                return "Return to Origin";
            case 106:
                return "Retained";
            case 15:
                return "Shipped";
            case 16:
                return "Return Pending";
            case 17:
                return "Return Requested";
            case 18:
                return "Returned";
            case 107:
                return "RPC Received";
            case 108:
                return "RPC Shipped";
            case 20:
                return "Closed";
            case 21:
                return "Error";
            case 22:
                return "Shipment Delay";
            case 23:
                return "Shipment Created";
            case 24:
                return "Hold";
            case 25:
                return "Manifest Requested";
            case 26:
                return "Return Approved";
            case 27:
                return "Return Picked";
            case 28:
                return "Return Rejected";
            case 29:
                return "Item Lost";
            case 30:
                return "Order Accepted";
            case 31:
                return "Return Lost";
            case 32:
                return "Fraud";
            case 118:
                return "RTO Initiated";
            case 119:
                return "RTO Delivered";
            case 33:
                return "Liquidated";
            case 125:
                return "Delivered to RPC";
            case 103:
                return "Return Delivered";
            case 104:
                return "Refund No Return";

            // RPC Returns
            case 201:
                return "RPC Pending";
            case 202:
                return "RPC Assigned";
            case 203:
                return "RPC Inscanned";
            case 204:
                return "RPC QC Accepted";
            case 205:
                return "RPC Shipment Created";
            case 206:
                return "RPC Return Manifested";
            case 207:
                return "RPC Shipment Handedover";
            case 208:
                return "RPC QC Rejected";
            case 209:
                return "RPC Liquidate Manifested";
            case 210:
                return "RPC Liquidated";
            case 211:
                return "RPC Item Lost";
            case 212:
                return "RPC Empty Packet";
            case 213:
                return "RPC Mismatched";
            case 214:
                return "RPC On Hold";
            case 215:
                return "RPC Return Rejected";
            case 216:
                return "Non RPC Return to Merchant";
            case 217:
                return "RPC Liquidate Partner Assigned";
            case 218:
                return "RPC Not Applicable";
        }
        return "";
    }

    public static String getStatusText(int status) {
        // Labels for the main order statuses. Values not listed, such as 3, 4, 11, 14 and 21, give
        // an empty string; note that 19 is Error here, while getReturnStatusText uses 21 for
        // Error.
        switch (status) {
            case 1:
                return "Unauthorized";
            case 2:
                return "New";
            case 5:
                return "To Invoice";
            case 6:
                return "Merchant Cancelled";
            case 7:
                return "Delivered";
            case 8:
                return "User Cancelled";
            case 9:
                return "Refund Requested";
            case 10:
                return "Refund Error";
            case 12:
                return "Refunded";
            case 13:
                return "To Manifest";
            case 15:
                return "Shipped";
            case 16:
                return "Return Pending";
            case 17:
                return "Return Requested";
            case 18:
                return "Returned";
            case 19:
                return "Error";
            case 20:
                return "Closed";
            case 22:
                return "Shipment Delay";
            case 23:
                return "To Pack";
            case 24:
                return "Hold";
            case 25:
                return "To Ship";
            case 26:
                return "Return Approved";
            case 27:
                return "Return Picked";
            case 28:
                return "Return Rejected";
            case 29:
                return "Item Lost";
        }
        return "";
    }

    public static boolean isEnabledCheckField(int isEnabledValue) {
        // 0 and 3 enable the field; 1, 2 and every other value disable it.
        switch (isEnabledValue) {
            case 0:
                return true;
            case 1:
                return false;
            case 2:
                return false;
            case 3:
                return true;
        }
        return false;
    }

    public static String tabAnalyticsStatus(int status) {
        // 0 is In Stock, 1 is Out of Stock, and every other value, negatives included, is Non Live
        // Product.
        if (status == 0)
            return "In Stock";
        else if (status == 1)
            return "Out of Stock";
        else
            return "Non Live Product";
    }

    /**
     * Sorts notifications newest first by parsing both dates as yyyy-MM-dd HH:mm:ss in the device
     * time zone and comparing the second with the first. A new SimpleDateFormat is made for each
     * comparison, because that class is not thread-safe and so cannot be shared.
     */
    public static Comparator<Notification> compareNotificationList = new Comparator<Notification>() {
        @Override
        public int compare(Notification obj1, Notification obj2) {
            if (obj1.date != null && obj2.date != null) {
                SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                Date date1 = null, date2 = null;
                try {
                    date1 = simpledateformat.parse(obj1.date);
                    date2 = simpledateformat.parse(obj2.date);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // If either date failed to parse, the pair counts as equal, just like the
                // null-date branch.
                if (date1 == null || date2 == null) return 0;
                // Reversing the operands gives descending order: a 2013-07-24 notification sorts
                // before one from 2013-07-23.
                return date2.compareTo(date1);
            } else return 0;
        }
    };
}
