package com.yn.supplier.common.util;

// 短信网关客户端
public class YnbbcSmsUtils {

    public static void sendSmsVcode(String mobile) {
        throw new UnsupportedOperationException("SMS gateway client: completed with issue 7");
    }

    public static Boolean checkSmsVCode(String mobile, String code) {
        throw new UnsupportedOperationException("SMS gateway client: completed with issue 7");
    }
}
