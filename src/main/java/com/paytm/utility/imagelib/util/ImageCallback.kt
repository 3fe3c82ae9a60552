package com.paytm.utility.imagelib.util

/**
 * Interface that represents the response status of a image response.
 *
 */
interface ImageCallback<T> {

    /**
     * @param dataSource represents the data source for this final image request.
     */
    fun onSuccess(resource: T?, dataSource: ImageDataSource?)

    /**
     * @param exception the error raised while loading the image
     */
    fun onError(exception: Exception?)

}
