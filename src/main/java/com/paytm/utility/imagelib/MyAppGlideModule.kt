/*
 * Replaces Glide's network loader with one backed by an OkHttp client that records how many bytes
 * each image response carries. registerComponents builds the client and swaps it in for the
 * GlideUrl-to-InputStream loader. Every image fetch then passes through the interceptor. The
 * interceptor reads the size, hands it with the URL and status code to CJRGlideUtility, logs it,
 * and returns the response unchanged.
 */
package com.paytm.utility.imagelib

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.paytm.utility.PaytmLogs
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import java.io.InputStream

/**
 * This class is responsible to replace the okhttp instance
 * present in glide with the current one and measure the network data size
 */
@GlideModule
class MyAppGlideModule : AppGlideModule() {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        super.registerComponents(context, glide, registry)
        val client: OkHttpClient = OkHttpClient.Builder().addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val original = chain.request()
                val response = chain.proceed(original)
                var contentLength = 0
                try {
                    // The body's length is used when a body exists; otherwise the Content-Length
                    // header is parsed. A header that is not a number raises
                    // NumberFormatException, which is caught below and leaves the size at 0.
                    contentLength =
                        response.body()?.contentLength()?.toInt() ?: response.header("Content-Length")?.toLong()?.toInt() ?: throw NullPointerException()
                } catch (e: NumberFormatException) {
                    PaytmLogs.i(
                        MyAppGlideModule::class.simpleName,
                        e.message
                    )
                }
                // This runs after the request has completed, so the recorded size and status
                // describe the real response, including error codes.
                CJRGlideUtility.instance?.setDiskSize(original.url().toString(), contentLength, response.code())
                PaytmLogs.i(
                    MyAppGlideModule::class.simpleName,
                    "disk size = $contentLength for image url = ${original.url()} response code = ${response.code()}"
                )
                return response
            }
        }
        ).build()
        // replace removes Glide's default loader for this model and data pair, so every GlideUrl
        // fetch goes through the intercepting client.
        registry.replace(
            GlideUrl::class.java,
            InputStream::class.java,
            OkHttpUrlLoader.Factory(client)
        )

    }
}
