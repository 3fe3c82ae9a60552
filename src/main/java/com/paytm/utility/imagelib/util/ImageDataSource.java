package com.paytm.utility.imagelib.util;

/**
 * Where a loaded image came from, in the order of Glide's DataSource.
 */
public enum ImageDataSource {
    LOCAL, REMOTE, DATA_DISK_CACHE, RESOURCE_DISK_CACHE, MEMORY_CACHE
}
