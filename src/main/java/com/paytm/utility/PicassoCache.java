/*
 * Wraps Picasso's global instance with helpers that load URLs or drawable resources into
 * ImageViews, applying placeholders, error images, resizing and optional rounded or circular
 * bitmap transformations. A lazily created singleton goes with a static flag that is set on the
 * first getInstance call. loadImageDickCache reads that flag to choose between a plain Picasso
 * load and a two-stage load: the first stage reads only Picasso's disk cache, and the second falls
 * back to a network-enabled request. Several helpers show a ProgressBar before loading, hide it
 * from Picasso callbacks, and retry once on failure. Two nested Transformation classes reshape
 * bitmaps: one crops to a centred circle, the other rounds the corners, either all four or only
 * the top two.
 */
package com.paytm.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

public class PicassoCache {

    /**
     * Static, so it is shared by every caller; it is written only inside getInstance when the
     * singleton is first built, and read by loadImageDickCache to pick the loading path.
     */
    public static boolean getPicassoIsInMemory;
    /**
     * Created on the first getInstance call and reused afterwards; later calls return it
     * unchanged.
     */
    public static PicassoCache picassoCache;

    /**
     * Sentinel placeholder id. loadInMemory and loadDiskCache compare against it and substitute
     * R.drawable.homepage_default_icon, so passing -1 yields the homepage icon while any other id
     * is used as given.
     */
    public final static int DEFAULT_HOMEPAGE_PLACEHOLDER= -1;

    /**
     *
     * @param isInMemory if TRUE, images are loaded through Picasso's regular cache lookup,
     *                   else the offline cache is tried first and the network on failure.
     *                   Only applied when the instance is first created.
     *
     * @return PicassoCache instance
     */
    public static PicassoCache getInstance(boolean isInMemory){

        if(picassoCache == null){
            picassoCache = new PicassoCache();
            getPicassoIsInMemory = isInMemory;
        }
        return picassoCache;
    }


    /**
     * Issues a Picasso fetch with no target, which warms Picasso's caches for url without
     * displaying anything; context is not read.
     */
    public static void fetchImage(Context context,String url){
        Picasso.get().load(url).fetch();
    }

    /**
     * Chains to the five-argument overload with DEFAULT_HOMEPAGE_PLACEHOLDER, which in turn passes
     * a null callback to the six-argument form.
     */
    public void loadImageDickCache(Context context, String url,  ImageView imageView, ProgressBar progressBar) {
        loadImageDickCache(context, url, imageView, progressBar, DEFAULT_HOMEPAGE_PLACEHOLDER);
    }

    public void loadImageDickCache(Context context, String url,  ImageView imageView, ProgressBar progressBar, int resPlaceHolder){
        loadImageDickCache(context,url,imageView,progressBar,resPlaceHolder,null);
    }

    public void loadImageDickCache(Context context, String url,  ImageView imageView, ProgressBar progressBar, int resPlaceHolder, Callback callback){
        // The bar is hidden up front; on the disk-cache path loadDiskCache makes it visible again
        // until the load finishes, while the in-memory path never shows it.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (getPicassoIsInMemory){
            loadInMemory(context, url, imageView,resPlaceHolder,callback);
        }else{
            loadDiskCache (context, url,  imageView, progressBar,resPlaceHolder,callback);
        }
    }

    /**
     * Tries the disk cache only, with a rounded transformation (fourcorner false keeps the bottom
     * corners square), and on failure either reloads with network access or delegates to
     * loadImageDickCache depending on isFromAttraction.
     */
    public void LoadDiskCacheWithRoundedCorner(final Context mContext, final String imageUrl, final ImageView imageView, final int imgRadius, final ProgressBar mProgressbar, final boolean fourcorner, final boolean isFromAttraction) {
        if (mProgressbar != null) {
            mProgressbar.setVisibility(View.VISIBLE);
        }
        // Drops any memory-cached bitmap for this URL so the OFFLINE request that follows is
        // answered from Picasso's disk cache.
        Picasso.get().invalidate(imageUrl);
        Picasso.get().load(imageUrl).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.homepage_default_icon).error(R.drawable.homepage_default_icon).transform(new RoundedTransformation(imgRadius, 0, fourcorner)).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                if (mProgressbar != null) {
                    mProgressbar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Exception ex) {
                // Attraction callers get a second request without the OFFLINE policy, sized with
                // fit() and the same rounding; the progress bar is hidden whichever way it ends.
                if (isFromAttraction) {
                    Picasso.get().load(imageUrl).placeholder(R.drawable.homepage_default_icon).transform(new RoundedTransformation(imgRadius, 0, fourcorner)).error(R.drawable.homepage_default_icon).fit().into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            if (mProgressbar != null) {
                                mProgressbar.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(Exception ex) {
                            if (mProgressbar != null) {
                                mProgressbar.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    // Delegation hides the bar first; if getPicassoIsInMemory is false,
                    // loadDiskCache shows it again and repeats the offline-then-network sequence
                    // with the default placeholder.
                    loadImageDickCache(mContext, imageUrl, imageView, mProgressbar);
                }
            }
        });
    }

    /**
     * Same two-stage flow as LoadDiskCacheWithRoundedCorner, except the offline attempt is resized
     * from the dimension resources widthRes and heightRes and centre-cropped, while the attraction
     * fallback uses fit() instead.
     */
    public void eventsLoadDiskCache(final Context mContext, final String imageUrl, final ImageView imageView, @DimenRes int widthRes, @DimenRes int heightRes, final int imgRadius, final ProgressBar mProgressbar, final boolean fourcorner, final boolean isFromAttraction) {
        if (mProgressbar != null) {
            mProgressbar.setVisibility(View.VISIBLE);
        }
        Picasso.get().invalidate(imageUrl);
        Picasso.get().load(imageUrl).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.homepage_default_icon).error(R.drawable.homepage_default_icon).transform(new RoundedTransformation(imgRadius, 0, fourcorner)).resizeDimen(widthRes, heightRes).centerCrop().into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                if (mProgressbar != null) {
                    mProgressbar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Exception ex) {
                if (isFromAttraction) {
                    Picasso.get().load(imageUrl).placeholder(R.drawable.homepage_default_icon).transform(new RoundedTransformation(imgRadius, 0, fourcorner)).error(R.drawable.homepage_default_icon).fit().into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            if (mProgressbar != null) {
                                mProgressbar.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(Exception ex) {
                            if (mProgressbar != null) {
                                mProgressbar.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    loadImageDickCache(mContext, imageUrl, imageView, mProgressbar);
                }
            }
        });
    }

    /**
     * Hides the bar immediately rather than on completion; both callbacks are empty, so the caller
     * is not told the outcome.
     */
    public void loadImageMemoryCache(Context context, String url, ImageView imageView, ProgressBar progressBar) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        Picasso.get().load(url).placeholder(R.drawable.homepage_default_icon).error(R.drawable.homepage_default_icon).into(imageView, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Exception ex) {

            }
        });
    }

    /**
     * Without a placeholder the view keeps its current content while loading; only a failure swaps
     * in the homepage icon.
     */
    public void loadImageMemoryCacheNoPlaceHolder(Context context, String url, ImageView imageView, ProgressBar progressBar) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        Picasso.get().load(url).error(R.drawable.homepage_default_icon).into(imageView, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Exception ex) {

            }
        });
    }

    public void loadImageMemoryCache(Context context, String url, ImageView imageView, int placeholderRes) {
        // placeholderRes serves as both the loading and the error image.
        Picasso.get().load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Exception ex) {

            }
        });
    }

    /**
     * Loads once and, on error, repeats the identical request once; the bar is hidden as soon as
     * either attempt succeeds.
     */
    public void loadImageMemoryCacheWithProgressBar(Context context, final String imageUrl, final ProgressBar mProgressbar, final ImageView imageView, final int placeHolder) {
        Picasso.get().load(imageUrl).placeholder(placeHolder).error(placeHolder).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                if (mProgressbar != null) {
                    mProgressbar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Exception ex) {
                Picasso.get().load(imageUrl).placeholder(placeHolder).error(placeHolder).into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        if (mProgressbar != null) {
                            mProgressbar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Exception ex) {
                        if (mProgressbar != null) {
                            mProgressbar.setVisibility(View.GONE);
                            // After both attempts fail, the placeholder is also set as the view's
                            // background, but only when a progress bar was passed.
                            imageView.setBackgroundResource(placeHolder);
                        }
                    }
                });
            }
        });
    }

    /**
     * targetWidth and targetHeight are pixel sizes handed to Picasso's resize; the bar is shown
     * before the first attempt.
     */
    public void loadImageMemoryCacheWithSize(Context context, final String imageUrl, final int targetWidth, final int targetHeight, final ProgressBar mProgressbar, final ImageView imageView, final int placeHolder) {
        if (mProgressbar != null) {
            mProgressbar.setVisibility(View.VISIBLE);
        }
        // Both overloads of loadImageMemoryCacheWithSize retry once with identical parameters. The
        // bar is hidden once either attempt succeeds or both fail.
        Picasso.get().load(imageUrl).resize(targetWidth, targetHeight).placeholder(placeHolder).error(placeHolder).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                if (mProgressbar != null) {
                    mProgressbar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Exception ex) {
                Picasso.get().load(imageUrl).resize(targetWidth, targetHeight).placeholder(placeHolder).error(placeHolder).into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        if (mProgressbar != null) {
                            mProgressbar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Exception ex) {
                        if (mProgressbar != null) {
                            mProgressbar.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Identical flow to the int overload above, with a Drawable used for both the placeholder and
     * the error image.
     */
    public void loadImageMemoryCacheWithSize(Context context, final String imageUrl, final int targetWidth, final int targetHeight, final ProgressBar mProgressbar, final ImageView imageView, final Drawable placeHolder) {
        if (mProgressbar != null) {
            mProgressbar.setVisibility(View.VISIBLE);
        }
        Picasso.get().load(imageUrl).resize(targetWidth, targetHeight).placeholder(placeHolder).error(placeHolder).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                if (mProgressbar != null) {
                    mProgressbar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Exception ex) {
                Picasso.get().load(imageUrl).resize(targetWidth, targetHeight).placeholder(placeHolder).error(placeHolder).into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        if (mProgressbar != null) {
                            mProgressbar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Exception ex) {
                        if (mProgressbar != null) {
                            mProgressbar.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads the disk cache only, resized from dimension resources and centre-cropped; on failure
     * the bar is hidden at once and a network-enabled load with fit().centerCrop() runs without a
     * callback.
     */
    public void resizeFitImage(Context context, final String imageUrl, final ImageView imageView, @DimenRes int widthRes, @DimenRes int heightRes, final ProgressBar mProgressbar) {
        if (mProgressbar != null) {
            mProgressbar.setVisibility(View.VISIBLE);
        }
        // Clears the memory-cached entry so the OFFLINE request is served from disk.
        Picasso.get().invalidate(imageUrl);
        Picasso.get().load(imageUrl).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.homepage_default_icon).error(R.drawable.homepage_default_icon).resizeDimen(widthRes, heightRes).centerCrop().into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                if (mProgressbar != null) {
                    mProgressbar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Exception ex) {
                if (mProgressbar != null) {
                    mProgressbar.setVisibility(View.GONE);
                }
                // This fallback uses fit() rather than the dimension resources, so its size
                // follows the view's measured bounds.
                Picasso.get().load(imageUrl).placeholder(R.drawable.homepage_default_icon).error(R.drawable.homepage_default_icon).fit().centerCrop().into(imageView);
            }
        });
    }

    public void loadImage(Context context, String url, ImageView imageView) {
        // fit() waits until the view has been measured and scales to its bounds; centerInside
        // keeps the whole image visible without cropping.
        Picasso.get().load(url).placeholder(R.drawable.homepage_default_icon).error(R.drawable.homepage_default_icon).fit().centerInside().into(imageView);
    }

    public void loadImage(Context context, String url, int radius, ImageView imageView, boolean fourcorner) {
        // No placeholder or error image, so the view is unchanged until the bitmap arrives.
        Picasso.get().load(url).transform(new RoundedTransformation(radius, 0, fourcorner)).fit().into(imageView);
    }

    public void loadImage(Context context, String url, int radius, Drawable errorDrawable, Drawable placeholderDrawable, ImageView imageView, boolean fourcorner) {
        Picasso.get().load(url).transform(new RoundedTransformation(radius, 0, fourcorner)).fit().error(errorDrawable).placeholder(placeholderDrawable).into(imageView);
    }

    public void loadImage(Context context, String url, int radius, Drawable errorDrawable, Drawable placeholderDrawable, ImageView imageView) {
        // Always passes fourcorner true, rounding all four corners.
        Picasso.get().load(url).transform(new RoundedTransformation(radius, 0, true)).fit().error(errorDrawable).placeholder(placeholderDrawable).into(imageView);
    }

    public void loadImage(Context context, @DrawableRes int drawableRes, int radius, ImageView imageView) {
        // Loads a local drawable resource rather than a URL, with no fit or resize, so the bitmap
        // keeps its decoded size.
        Picasso.get().load(drawableRes).transform(new RoundedTransformation(radius, 0, true)).into(imageView);
    }

    public void loadImage(Context context, String url, int radius, @DrawableRes int errorRes, @DrawableRes int placeholderRes, ImageView imageView) {
        Picasso.get().load(url).transform(new RoundedTransformation(radius, 0, true)).fit().error(errorRes).placeholder(placeholderRes).into(imageView);
    }

    public void loadImageResized(Context context, String url, int radius, @DrawableRes int errorRes, @DrawableRes int placeholderRes, ImageView imageView, int width, int height) {
        // Uses an explicit pixel resize instead of fit(), so the request does not wait for the
        // view to be measured.
        Picasso.get().load(url).resize(width, height).transform(new RoundedTransformation(radius, 0, true)).error(errorRes).placeholder(placeholderRes).into(imageView);
    }

    public void loadImage(Context context, String url, int radius, @DrawableRes int errorRes, @DrawableRes int placeholderRes, ImageView imageView, boolean fourcorner) {
        Picasso.get().load(url).transform(new RoundedTransformation(radius, 0, fourcorner)).fit().error(errorRes).placeholder(placeholderRes).into(imageView);
    }

    public void loadImageResized(Context context, String url, int radius, Drawable errorDrawable, Drawable placeholderDrawable, ImageView imageView, int width, int height) {
        Picasso.get().load(url).resize(width, height).transform(new RoundedTransformation(radius, 0, true)).error(errorDrawable).placeholder(placeholderDrawable).into(imageView);
    }

    public void loadImageResizedDimen(Context context, String url, int radius, @DrawableRes int errorRes, @DrawableRes int placeholderRes, ImageView imageView, @DimenRes int widthRes, @DimenRes int heightRes) {
        // widthRes and heightRes are dimension resource ids that Picasso converts to pixels before
        // resizing.
        Picasso.get().load(url).resizeDimen(widthRes, heightRes).transform(new RoundedTransformation(radius, 0, true)).error(errorRes).placeholder(placeholderRes).into(imageView);
    }

    public void loadImageResizedDimen(Context context, String url, int radius, Drawable errorDrawable, Drawable placeholderDrawable, ImageView imageView, @DimenRes int widthRes, @DimenRes int heightRes) {
        Picasso.get().load(url).resizeDimen(widthRes, heightRes).transform(new RoundedTransformation(radius, 0, true)).error(errorDrawable).placeholder(placeholderDrawable).into(imageView);
    }

    /**
     * Scales the view to deviceWidth and derives the height from the bitmap's aspect ratio; for
     * deviceWidth 1080 and a 540x300 bitmap, 1080 / 540 * 300 gives a height of 600.
     */
    public void loadImage(Context context, String url, int radius, @DrawableRes int errorRes, @DrawableRes int placeholderRes, ImageView imageView, float deviceWidth) {

        final ImageView target = imageView;

        Target bitmapTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                int intrinsicHeight = bitmap.getHeight();
                int intrinsicWidth = bitmap.getWidth();

                int height = (int) ((float) deviceWidth / (float) intrinsicWidth * intrinsicHeight);
                // Replaces the view's layout params with FrameLayout params of the computed size,
                // centred vertically.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) deviceWidth, (int) height);
                lp.gravity = Gravity.CENTER_VERTICAL;
                target.setLayoutParams(lp);
                target.setImageBitmap(bitmap);
            }

            @Override
            public void onBitmapFailed(Exception ex, Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };

        // Keeps a strong reference so the target is not garbage collected while loading
        target.setTag(bitmapTarget);
        Picasso.get().load(url).transform(new RoundedTransformation(radius, 0, true)).error(errorRes).placeholder(placeholderRes).into(bitmapTarget);
    }

    /**
     * Plain resize to the given pixel size, with no placeholder, error image or transformation.
     */
    public void loadImage(Context context, String url, ImageView imageView, int width, int height) {
        Picasso.get().load(url).resize(width, height).into(imageView);
    }

    /**
     * The supplied RoundedBitmapDrawable shows while loading; CircleTransform crops the result
     * into a circle, and the callbacks only log the outcome.
     */
    public void loadCircularImageCache(Context context, String imageUrl, ImageView imageView, RoundedBitmapDrawable drawable) {
        Picasso.get()
                .load(imageUrl)
                .placeholder(drawable)
                .transform(new CircleTransform())
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        PaytmLogs.d("loadCircularImageCache", "onSuccess");
                    }

                    @Override
                    public void onError(Exception ex) {
                        PaytmLogs.d("loadCircularImageCache", "onError");
                    }
                });
    }

    /**
     * Convenience overload that passes a null callback.
     */
    private void loadInMemory(Context context, String url, ImageView imageView, int placeHolderResId) {
        loadInMemory(context, url, imageView, placeHolderResId, null);
    }

    /**
     * Normal Picasso lookup (memory, disk, then network); the sentinel maps to the homepage icon
     * for the placeholder, the error image is always that icon, and callback is handed straight to
     * Picasso.
     */
    private void loadInMemory(Context context, String url, ImageView imageView, int placeHolderResId, Callback callback) {
        Picasso.get().load(url).placeholder(placeHolderResId==DEFAULT_HOMEPAGE_PLACEHOLDER ? R.drawable.homepage_default_icon:placeHolderResId).error(R.drawable.homepage_default_icon).into(imageView, callback);
    }

    /**
     * Convenience overload that passes a null callback.
     */
    private void loadDiskCache(Context context, String imageUrl, ImageView imageView, ProgressBar progressBar, int placeHolderResId) {
        loadDiskCache(context, imageUrl, imageView, progressBar, placeHolderResId, null);
    }

    //when in memory is false
    private void loadDiskCache(final Context context, final String imageUrl, final ImageView imageView, final ProgressBar progressBar, final int placeHolderResId, final Callback callback) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Removes the memory-cached bitmap so the OFFLINE request is answered from disk rather
        // than memory.
        Picasso.get().invalidate(imageUrl);
        Picasso.get().load(imageUrl).networkPolicy(NetworkPolicy.OFFLINE).placeholder(placeHolderResId==DEFAULT_HOMEPAGE_PLACEHOLDER ? R.drawable.homepage_default_icon:placeHolderResId).error(placeHolderResId==DEFAULT_HOMEPAGE_PLACEHOLDER ? R.drawable.homepage_default_icon:placeHolderResId).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (callback!=null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(Exception ex) {
                // The retry has no network policy, so Picasso may use memory, disk or the network.
                Picasso.get().load(imageUrl).placeholder(placeHolderResId==DEFAULT_HOMEPAGE_PLACEHOLDER ? R.drawable.homepage_default_icon:placeHolderResId).error(placeHolderResId==DEFAULT_HOMEPAGE_PLACEHOLDER ? R.drawable.homepage_default_icon:placeHolderResId).into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        if (callback!=null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(Exception ex) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        if (callback!=null) {
                            callback.onError(ex);
                        }
                    }
                });
            }
        });
    }

    /**
     * Non-static inner class, so creating one needs a PicassoCache instance. It centre-crops the
     * bitmap to a square, then paints a circle inscribed in that square.
     */
    public class CircleTransform implements Transformation {

        @Override
        public Bitmap transform(Bitmap source) {
            // The square side is the shorter edge; a 300x200 source gives size 200, x 50 and y 0,
            // trimming 50 pixels from each side.
            int size = Math.min(source.getWidth(), source.getHeight());

            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
            // createBitmap can return the source itself when the crop covers it entirely, as with
            // a square input; recycling it then would destroy the bitmap still in use.
            if (squaredBitmap != source) {
                source.recycle();
            }

            // A fresh bitmap with the same config as the crop receives the circle, so its pixels
            // outside the circle stay untouched.
            Bitmap bitmap = Bitmap.createBitmap(size, size, squaredBitmap.getConfig());

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            BitmapShader shader = new BitmapShader(squaredBitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);

            // Centre and radius are both half the side, so the circle touches all four edges.
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);

            // The cropped square was only needed as the shader's source, so it is recycled once
            // the circle is drawn.
            squaredBitmap.recycle();
            return bitmap;
        }

        @Override
        public String key() {
            // Constant key, so Picasso caches one circular version per URL.
            return "circle";
        }
    }

    /**
     * Static, so it can be created without a PicassoCache instance. It masks the source with a
     * rounded rectangle and, when fourcorner is false, squares off the bottom two corners.
     */
    public static class RoundedTransformation implements Transformation {
        /**
         * Corner radius in bitmap pixels, passed for both the x and y radii.
         */
        public final int radius;
        /**
         * Inset applied on every side of the rounded rectangle; every caller in this class passes
         * 0.
         */
        public final int margin;
        public final boolean fourcorner;

        public RoundedTransformation(int radius, int margin, boolean fourcorner) {
            this.radius = radius;
            this.margin = margin;
            this.fourcorner = fourcorner;
        }

        @Override
        public String key() {
            // Includes every field, so bitmaps transformed with different settings are cached
            // separately; for example "rounded(r=16, m=0, f=true)".
            return "rounded(r=" + radius + ", m=" + margin + ", f=" + fourcorner + ")";
        }

        @Override
        public Bitmap transform(Bitmap source) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));

            // Always a new ARGB_8888 bitmap, so the rounded corners can be transparent whatever
            // the source config.
            Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas mCanvas = new Canvas(output);
            RectF mRect = new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin);
            // The shader paints the source into the rounded rectangle, which also serves as the
            // mask for the SRC_IN pass below.
            mCanvas.drawRoundRect(mRect, radius, radius, paint);

            if (!fourcorner) {
                // Draw rectangle in bottom left and right if value is false
                mCanvas.drawRect(0, source.getHeight() / 2, source.getWidth() / 2, source.getHeight(), paint);
                // Together with the previous rectangle this covers the whole bottom half, so only
                // the top two corners stay rounded.
                mCanvas.drawRect(source.getWidth() / 2, source.getHeight() / 2, source.getWidth(), source.getHeight(), paint);

            }

            // SRC_IN keeps source pixels only where the output already has coverage, trimming the
            // redraw to the shape drawn above.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            mCanvas.drawBitmap(source, 0, 0, paint);

            // output is always created fresh above, so the source is recycled, as Picasso expects
            // when a transformation returns a new bitmap.
            if (source != output) {
                source.recycle();
            }

            return output;
        }
    }
}
