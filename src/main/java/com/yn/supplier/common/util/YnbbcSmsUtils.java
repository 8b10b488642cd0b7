/*
 * Sends and checks SMS codes over HTTP via static methods, each using a new RestTemplate.
 */
package com.yn.supplier.common.util;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

// 短信网关客户端: 网关地址为设置 sms.url
@Component
public class YnbbcSmsUtils {

    private static String url;

    /**
     * Spring runs this setter on the bean, so the static methods see a null url until then.
     */
    @Value("${sms.url}")
    public void setUrl(String url) {
        YnbbcSmsUtils.url = url;
    }

    // 网关生成验证码并发送到该手机
    public static void sendSmsVcode(String mobile) {
        new RestTemplate().postForObject(url + "/send?mobile={mobile}", null, String.class, mobile);
    }

    // 网关校验该手机的验证码
    public static Boolean checkSmsVCode(String mobile, String code) {
        // Only a body of "true", in any case, gives true; any other body, and null, gives false.
        return Boolean.valueOf(new RestTemplate().getForObject(url + "/check?mobile={mobile}&code={code}", String.class, mobile, code));
    }
}
