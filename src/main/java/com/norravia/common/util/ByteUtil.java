/*
 * Converts a gigabyte count to bytes using binary units.
 */
package com.norravia.common.util;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class ByteUtil {

    /**
     * The cast truncates toward zero, so 1.5 yields 1610612736; a null argument fails on unboxing.
     */
    public static long gbToBytes(Double gbSize) {
        // 1 GB = 1073741824 bytes
        return (long) (gbSize * Math.pow(1024, 3));
    }

}
