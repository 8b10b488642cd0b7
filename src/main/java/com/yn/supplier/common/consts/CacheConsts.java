/*
 * Builds token cache keys with a prefix per account type, e.g. TOKEN_ADMIN("abc") gives
 * "token:admin:abc".
 */
package com.yn.supplier.common.consts;

public class CacheConsts {

    public static String TOKEN_USER(String token) {
        return "token:user:" + token;
    }

    public static String TOKEN_DESIGNER(String token) {
        return "token:designer:" + token;
    }

    public static String TOKEN_ADMIN(String token) {
        return "token:admin:" + token;
    }
}
