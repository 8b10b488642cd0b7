/*
 * Makes a numeric serial string from a random UUID.
 */
package com.yn.supplier.web.util;

import java.util.UUID;

public class SerialNumUtils {

    /**
     * 由UUID生成流水号: 19位以内的正整数串.
     */
    public static String getSerialNumByUUId() {
        // Masking with Long.MAX_VALUE clears the sign bit of the high 64 bits. The result is a
        // non-negative long of at most 19 digits, which can have fewer digits and can be zero.
        return String.valueOf(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
    }
}
