/*
 * Integer codes from 1 to 5 reported to onLoadingFailed; UNKNOWN_ERROR covers a null or unmatched
 * failure reason.
 */
package com.cynotro.common.image;

public interface LoadErrorCodes
{
    public static final int IO_ERROR = 1;
    public static final int DECODING_ERROR = 2;
    public static final int NETWORK_DENIED = 3;
    public static final int OUT_OF_MEMORY = 4;
    public static final int UNKNOWN_ERROR = 5;
}
