/*
 * Appends a size query parameter to an image URL and falls back to the input URL if parsing or
 * building throws.
 */
package com.paytm.merchants.utils;

import android.net.Uri;

public class ImageUtils {

    public static String getImageUrlWithScalingParameter(String imageUrl, int dimension,
                                                         String paramName) {
        String scaledImageUrl = null;
        // -200 and 200 give the same value; Integer.MIN_VALUE stays negative because its absolute
        // value overflows int.
        int imageDimension = Math.abs(dimension);
        try {
            Uri uri = Uri.parse(imageUrl);
            Uri.Builder uriBuilder = uri.buildUpon();

            // For "a.jpg", 200 and "w" this yields "a.jpg?w=200"; a URL that already has a query
            // gets "&w=200" appended.
            uriBuilder.appendQueryParameter(paramName, String.valueOf(imageDimension));

            scaledImageUrl = uriBuilder.build().toString();
        } catch (Exception e) {
            scaledImageUrl = imageUrl;
        }

        return scaledImageUrl;
    }
}
