/*
 * Loads images through Glide and reports each load to the Hawkeye analytics callback. init stores
 * the application context, and loadImageUrl then builds a Bitmap, GifDrawable or Drawable request,
 * attaches a listener, and either draws into an ImageView or only preloads. Each listener hides
 * the progress views and forwards the result to the caller's ImageCallback. On failure it also
 * logs an error event. On Bitmap or Drawable success it launches a coroutine that pushes a success
 * event with the bitmap's dimensions and byte sizes. The companion maps are shared state:
 * setDiskSize fills the disk-size and error-code maps, and setSuccessEvents fills the memory-size
 * map, which suppresses repeat success events for the same URL.
 */
package com.paytm.utility.imagelib

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.TransitionOptions
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.paytm.utility.PaytmLogs
import com.paytm.utility.helper.HawkeyeEventsProvider
import com.paytm.utility.helper.ImgLibHawkeyeEvents
import com.paytm.utility.imagelib.model.ImgLibBitampData
import com.paytm.utility.imagelib.util.ImageCallback
import com.paytm.utility.imagelib.util.ImageDataSource

import java.net.HttpURLConnection

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CJRGlideUtility {

    companion object {
        /**
         * Set by init to the application context. loadImageUrl does nothing while this is null,
         * and the event and request methods dereference it with !!.
         */
        private var mContext: Context? = null
        /**
         * Replaced on every init call, so instance returns null until init has run.
         */
        private var glideInstance: CJRGlideUtility? = null

        /**
         * Non-200 response codes recorded by setDiskSize, keyed by URL string.
         * setErrorLoggingEvents reports the stored code for a URL, or -1 when none is recorded.
         */
        internal var errorCodeMap = HashMap<String, Int>()

        /**
         * Byte sizes of 200 responses recorded by setDiskSize, keyed by URL string. They are
         * reported as both responseSize and diskSizeInBytes on success.
         */
        internal var diskSizeMap = HashMap<String, Int>()

        /**
         * Bitmap allocation sizes keyed by imageUrl.toString(). Once a URL is present here, the
         * success listeners skip setSuccessEvents, so a URL is reported at most once while the map
         * holds it.
         */
        private var memorySizeMap = HashMap<String, Int>()

        /**
         * Must run before loadImageUrl, because loads are silently dropped while mContext is null.
         */
        fun init(context: Context) {
            mContext = context.applicationContext
            glideInstance = CJRGlideUtility()
        }

        val instance: CJRGlideUtility?
            get() = glideInstance

    }

    /**
     * Maps Glide's DataSource by its declaration position rather than by name, so ordinal 1
     * becomes REMOTE. A null source, or an ordinal above 4, yields null.
     */
    internal fun getDataSource(dataSource:DataSource?):ImageDataSource? {
        return when (dataSource?.ordinal) {
            0 -> ImageDataSource.LOCAL
            1 -> ImageDataSource.REMOTE
            2 -> ImageDataSource.DATA_DISK_CACHE
            3 -> ImageDataSource.RESOURCE_DISK_CACHE
            4 -> ImageDataSource.MEMORY_CACHE
            else -> null
        }

    }

    /**
     * getBitmapCallback parameter for Bitmap request builder
     */
    private fun getBitmapCallback(isSetImage: Boolean, listener: ImageCallback<Bitmap>?, lottieAnimView: LottieAnimationView?, progressBar: ProgressBar?, imageUrl: Any?, verticalName: String?, screenName: String?): RequestListener<Bitmap> {
        return object : RequestListener<Bitmap> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                hideProgressView(lottieAnimView, progressBar)
                PaytmLogs.e(CJRGlideUtility::class.java.simpleName, "Error loading image ", e)
                setErrorLoggingEvents(imageUrl, e, verticalName, screenName)
                listener?.onError(e)
                // Under Glide's listener contract, false lets Glide update the ImageView target
                // and true marks the event as handled. Targeted loads therefore return false, and
                // preloads return true.
                return !isSetImage
            }

            override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                hideProgressView(lottieAnimView, progressBar)
                // Runs off the callback thread, so measuring the bitmap and pushing the event do
                // not delay onSuccess. The containsKey lookup uses the model itself, so a model
                // that is not a String never matches the string keys.
                GlobalScope.launch {
                    if (!memorySizeMap.containsKey(imageUrl)) setSuccessEvents(imageUrl, verticalName, screenName, resource)
                }
                listener?.onSuccess(resource, getDataSource(dataSource))

                return !isSetImage
            }
        }
    }

    /**
     * getDrawableCallback parameter for Drawable request builder
     */
    private fun getDrawableCallback(isSetImage: Boolean, listener: ImageCallback<Drawable>?, lottieAnimView: LottieAnimationView?, progressBar: ProgressBar?,
                                    imageUrl: Any?, verticalName: String?, screenName: String?): RequestListener<Drawable> {
        return object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                hideProgressView(lottieAnimView, progressBar)
                PaytmLogs.e(CJRGlideUtility::class.java.simpleName, "Error loading image ", e)
                setErrorLoggingEvents(imageUrl, e, verticalName, screenName)
                listener?.onError(e)
                return !isSetImage
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?,
                                         dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                hideProgressView(lottieAnimView, progressBar)
                // The Drawable is converted only to measure it for the success event. For a
                // non-BitmapDrawable this allocates and draws a new bitmap on the callback thread,
                // before the coroutine starts.
                val bitmap = if (resource != null) drawableToBitmap(resource) else null
                bitmap?.let {
                    GlobalScope.launch {
                        if (!memorySizeMap.containsKey(imageUrl)) setSuccessEvents(imageUrl, verticalName, screenName, bitmap)
                    }
                }
                listener?.onSuccess(resource, getDataSource(dataSource))
                return !isSetImage
            }
        }
    }


    /**
     * getGifDrawableCallback parameter for GifDrawable request builder
     */
    private fun getGifDrawableCallback(isSetImage: Boolean, listener: ImageCallback<GifDrawable>?,
                                       lottieAnimView: LottieAnimationView?, progressBar: ProgressBar?, imageUrl: Any?, verticalName: String?, screenName: String?): RequestListener<GifDrawable> {
        return object : RequestListener<GifDrawable> {

            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<GifDrawable>?, isFirstResource: Boolean): Boolean {
                hideProgressView(lottieAnimView, progressBar)
                PaytmLogs.e(CJRGlideUtility::class.java.simpleName, "Error loading image ", e)
                setErrorLoggingEvents(imageUrl, e, verticalName, screenName)
                listener?.onError(e)
                return !isSetImage
            }

            override fun onResourceReady(resource: GifDrawable?, model: Any?, target: Target<GifDrawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                hideProgressView(lottieAnimView, progressBar)
                // GIF loads send no success event, only the caller's callback.
                listener?.onSuccess(resource,getDataSource(dataSource))
                return !isSetImage
            }
        }
    }

    /**
     * asBitmap is checked before asGIF, so when both are true a Bitmap builder is returned.
     * thumbnail(thumbnailSize) also loads a copy scaled by that multiplier, so 0.25f gives a
     * quarter-size preview that is shown until the full image arrives.
     */
    private fun getRequestBuilder(asBitmap: Boolean, asGIF: Boolean, requestOptions: RequestOptions,
                                  transitionOptions: TransitionOptions<*, *>?,
                                  thumbnail: Boolean, thumbnailSize: Float): RequestBuilder<*> {
        return if (asBitmap) {
            GlideApp.with(mContext!!).asBitmap().also {
                if (thumbnail) it.thumbnail(thumbnailSize)
                it.apply(requestOptions)
                transitionOptions?.let { options ->
                    it.transition(options as TransitionOptions<*, in Bitmap>)
                }
            }

        } else if (asGIF) {
            GlideApp.with(mContext!!).asGif().also {
                if (thumbnail) it.thumbnail(thumbnailSize)
                it.apply(requestOptions)
                transitionOptions?.let { options ->
                    it.transition(options as TransitionOptions<*, in GifDrawable>)
                }
            }
        } else {
            GlideApp.with(mContext!!).asDrawable().also {
                if (thumbnail) it.thumbnail(thumbnailSize)
                it.apply(requestOptions)
                transitionOptions?.let { options ->
                    it.transition(options as TransitionOptions<*, in Drawable>)
                }
            }
        }
    }

    /**
     * The Lottie animation is paused as well as hidden, so it does not keep running while
     * invisible.
     */
    internal fun hideProgressView(lottieAnimView: LottieAnimationView?, progressBar: ProgressBar?) {
        if (lottieAnimView != null) {
            lottieAnimView.pauseAnimation()
            lottieAnimView.visibility = View.GONE
        }
        progressBar?.visibility = View.GONE
    }


    private fun loadUrlasBitmap(imageUrl: Any?, imageView: ImageView?,
                                requestBuilder: RequestBuilder<Bitmap>,
                                listener: ImageCallback<Bitmap>?, lottieAnimView: LottieAnimationView?,
                                progressBar: ProgressBar?, verticalName: String?, screenName: String?) {
        // Without a view, the image is only fetched into Glide's caches via preload, and the
        // listener is built with isSetImage false so it consumes the result.
        if (imageView == null) {
            requestBuilder
                    .load(imageUrl)
                    .listener(getBitmapCallback(false, listener, lottieAnimView, progressBar, imageUrl, verticalName, screenName))
                    .also {
                        it.preload()
                    }
        } else {
            // With a view, into() binds the request to the ImageView, and the listener returns
            // false so Glide displays the resource or its error drawable.
            requestBuilder
                    .load(imageUrl)
                    .listener(getBitmapCallback(true, listener, lottieAnimView, progressBar, imageUrl, verticalName, screenName))
                    .also { res ->
                        res.into(imageView)
                    }
        }
    }

    private fun loadUrlasDrawable(imageUrl: Any?, imageView: ImageView?, requestBuilder: RequestBuilder<Drawable>, listener: ImageCallback<Drawable>?, lottieAnimView: LottieAnimationView?, progressBar: ProgressBar?, verticalName: String?, screenName: String?) {
        // Same two paths as the Bitmap loader: preload when there is no view, otherwise
        // into(imageView) with isSetImage true.
        if (imageView == null) {
            requestBuilder
                    .load(imageUrl)
                    .listener(getDrawableCallback(false, listener, lottieAnimView, progressBar, imageUrl, verticalName, screenName))
                    .also {
                        it.preload()
                    }
        } else {
            requestBuilder
                    .load(imageUrl)
                    .listener(getDrawableCallback(true, listener, lottieAnimView, progressBar, imageUrl, verticalName, screenName))
                    .also { res ->
                        res.into(imageView)
                    }
        }
    }

    private fun loadUrlasGif(imageUrl: Any?, imageView: ImageView?,
                             requestBuilder: RequestBuilder<GifDrawable>,
                             listener: ImageCallback<GifDrawable>?, lottieAnimView: LottieAnimationView?,
                             progressBar: ProgressBar?, verticalName: String?, screenName: String?) {
        // Same preload versus into split as the other loaders, applied to GIF requests.
        if (imageView == null) {
            requestBuilder
                    .load(imageUrl)
                    .listener(getGifDrawableCallback(false, listener, lottieAnimView, progressBar, imageUrl, verticalName, screenName))
                    .preload()

        } else {
            requestBuilder
                    .load(imageUrl)
                    .listener(getGifDrawableCallback(true, listener, lottieAnimView, progressBar, imageUrl, verticalName, screenName))
                    .also { res ->
                        res.into(imageView)
                    }
        }
    }

    /**
     * Builds the failure event from the response code that setDiskSize recorded, or -1, along with
     * the URL text, the vertical and screen names, and the exception message when one exists.
     */
    internal fun setErrorLoggingEvents(imageUrl: Any?, exception: GlideException?, verticalName: String?, screenName: String?) {
        try {
            val imgLibHawkeyeEvents = ImgLibHawkeyeEvents()
            if (errorCodeMap.containsKey(imageUrl)) {
                imgLibHawkeyeEvents.responseCode = errorCodeMap[imageUrl]!!
            } else {
                imgLibHawkeyeEvents.responseCode = -1
            }


            imgLibHawkeyeEvents.uri = imageUrl.toString()
            imgLibHawkeyeEvents.verticalName = verticalName
            imgLibHawkeyeEvents.screenName = screenName
            exception?.message?.let {
                imgLibHawkeyeEvents.exception = it
            }

            // Nothing is pushed when no Hawkeye callback is registered. Any exception thrown here,
            // including from a null mContext, is caught and only logged.
            HawkeyeEventsProvider.getHawkeyeCallback()?.pushDomainToHawkeye(imgLibHawkeyeEvents, mContext!!)

        } catch (e: Exception) {
            PaytmLogs.e(CJRGlideUtility::class.java.simpleName, "on load failed exception message = ${e.message}")

        }
    }

    /**
     * The response code is always 200 here. Bitmap details are attached only when the resource is
     * non-null.
     */
    internal fun setSuccessEvents(imageUrl: Any?, verticalName: String?, screenName: String?, resource: Bitmap?) {
        try {
            val imgLibHawkeyeEvents = ImgLibHawkeyeEvents()
            imgLibHawkeyeEvents.responseCode = 200
            imgLibHawkeyeEvents.uri = imageUrl.toString()
            imgLibHawkeyeEvents.verticalName = verticalName
            imgLibHawkeyeEvents.screenName = screenName

            resource?.let {
                val imgLibBitmapData = ImgLibBitampData()
                imgLibBitmapData.bitmapHeight = resource.height
                imgLibBitmapData.bitmapWidth = resource.width
                val bitmapSize = getBitmapSize(resource)
                // Writing this entry is what makes the listeners skip success events for this URL
                // from now on.
                memorySizeMap.put(imageUrl.toString(), bitmapSize)
                imgLibBitmapData.memorySizeInBytes = bitmapSize
                // The disk size is known only if setDiskSize saw a 200 response for this exact
                // String key. Otherwise both disk fields keep their defaults.
                if (diskSizeMap.containsKey(imageUrl)) {
                    imgLibHawkeyeEvents.responseSize = diskSizeMap[imageUrl]!!
                    imgLibBitmapData.diskSizeInBytes = diskSizeMap[imageUrl]!!
                }
                // The bitmap data is sent as its toString() text inside customModel.
                imgLibHawkeyeEvents.customModel = imgLibBitmapData.toString()
            }
            HawkeyeEventsProvider.getHawkeyeCallback()?.pushDomainToHawkeye(imgLibHawkeyeEvents, mContext!!)

        } catch (e: Exception) {
            PaytmLogs.e(CJRGlideUtility::class.java.simpleName, "on load Success exception message = ${e.message}")

        }
    }

    /**
     * A BitmapDrawable's own bitmap is returned as is, not copied. Any other drawable is rendered
     * into a new ARGB_8888 bitmap at its intrinsic size. If either intrinsic dimension is 0 or
     * less, as with a plain color drawable reporting -1, a 1x1 bitmap is used instead.
     */
    fun drawableToBitmap(drawable: Drawable): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            if (drawable is BitmapDrawable) {
                if (drawable.bitmap != null) {
                    return drawable.bitmap
                }
            }

            bitmap = if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888) // Single color bitmap
                // will be created of 1x1 pixel
            } else {
                Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            }
            val canvas = Canvas(bitmap)
            // setBounds changes the caller's drawable, which keeps these bounds after the call.
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
        } catch (e: Exception) {
            // After a failure this returns whatever was assigned so far, which is null if
            // createBitmap threw, or an undrawn bitmap if drawing threw.
            PaytmLogs.e(CJRGlideUtility::class.java.simpleName, "drawable to bitmap exception ", e)
        }

        return bitmap
    }

     /**
      * On API 19 and above this returns allocationByteCount, which can exceed the pixel data when
      * a bitmap is reused. API 12 to 18 uses byteCount. Older versions estimate 3 bytes per pixel.
      * For example, a 100x50 ARGB_8888 bitmap gives 20000 bytes on newer versions.
      */
     fun getBitmapSize(bitmap: Bitmap): Int {
        val result: Int
        if (Build.VERSION.SDK_INT >= 19) {
            result = bitmap.allocationByteCount
        } else if (Build.VERSION.SDK_INT >= 12) {
            result = bitmap.byteCount
        } else {
            // Pre HC-MR1
            result = bitmap.width * bitmap.height * 3
        }
        return result
    }

    @JvmOverloads
    fun loadImageUrl(listener: ImageCallback<*>?, imageUrl: Any?,
                     imageView: ImageView?, lottieAnimView: LottieAnimationView? = null,
                     progressBar: ProgressBar? = null, requestOptions: RequestOptions,
                     transitionOptions: TransitionOptions<*, *>?, asBitmap: Boolean,
                     asGIF: Boolean, thumbnail: Boolean,
                     thumbnailSize: Float, verticalName: String?, screenName: String?) {
        if (mContext != null) {
            val requestBuilder = getRequestBuilder(asBitmap, asGIF, requestOptions, transitionOptions, thumbnail, thumbnailSize)
            if (asBitmap) {
                // The listener is cast unchecked to the branch's type, so its generic type must
                // match asBitmap or asGIF for its onSuccess to receive the right resource.
                loadUrlasBitmap(imageUrl, imageView, requestBuilder as RequestBuilder<Bitmap>, listener as ImageCallback<Bitmap>?, lottieAnimView, progressBar, verticalName, screenName)
            } else
                if (asGIF) {
                    loadUrlasGif(imageUrl, imageView, requestBuilder as RequestBuilder<GifDrawable>, listener as ImageCallback<GifDrawable>?, lottieAnimView, progressBar, verticalName, screenName)
                } else {
                    loadUrlasDrawable(imageUrl, imageView, requestBuilder as RequestBuilder<Drawable>, listener as ImageCallback<Drawable>?, lottieAnimView, progressBar, verticalName, screenName)
                }
        }
    }

    /**
     * A 200 response records the size, and any other code records the code. For example,
     * setDiskSize(u, 5120, 200) makes a later success report 5120 bytes, while setDiskSize(u, 0,
     * 404) makes a later failure report 404. Both maps keep the last value written for a URL.
     */
    fun setDiskSize(url: String, diskSize: Int, responseCode: Int) {
        if (responseCode == HttpURLConnection.HTTP_OK) {
            diskSizeMap.put(url, diskSize)
        } else {
            errorCodeMap.put(url, responseCode)
        }
    }
}
