/*
 * Hashes text to a 32-character lowercase hex MD5 of its UTF-8 bytes.
 */
package com.yn.supplier.common.util;

import org.springframework.util.DigestUtils;

import java.nio.charset.StandardCharsets;

public class MD5Utils {

    public static String md5(String text) {
        return DigestUtils.md5DigestAsHex(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Appends the salt before hashing: md5AndSalt("abc", "xy") equals md5("abcxy").
     */
    public static String md5AndSalt(String text, String salt) {
        return md5(text + salt);
    }
}
