/*
 * Holds the disk cache size limit that ImageLoader.init passes to the library configuration.
 */
package com.cynotro.common.image;

public class ImageConfig
{
    /**
     * 256 × 1024 × 1024 = 268,435,456 bytes, well within int range.
     */
    public static final int MAX_DISK_CACHE_SIZE = 256 * 1024 * 1024;  // 256M
}
