/*
 * Stores byte content in a Qiniu bucket and deletes it again by the URL that the upload returned.
 * Spring calls init once, when the bean is created. init fills the static fields that every static
 * method reads, so calling upload or delete before the bean exists dereferences nulls. Both public
 * upload overloads read the whole content into memory and funnel it through the private byte-array
 * upload. delete reverses the URL building to recover the key.
 */
package com.yn.supplier.common.util;

import com.qiniu.common.QiniuException;
import com.qiniu.storage.BucketManager;
import com.qiniu.storage.Configuration;
import com.qiniu.storage.Region;
import com.qiniu.storage.UploadManager;
import com.qiniu.storage.model.DefaultPutRet;
import com.qiniu.util.Auth;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

/**
 * 七牛文件存储, 返回文件的完整url (设置 qiniu.*: 密钥, 空间, 上传地址, 管理地址, 空间域名).
 */
@Component
public class QiNiuFileUtils {

    /**
     * These are static so that callers need no bean reference. init sets all five of them
     * together, and each stays null until then.
     */
    private static Auth auth;
    private static String bucket;
    private static String domain;
    private static UploadManager uploadManager;
    private static BucketManager bucketManager;

    /**
     * Spring injects each qiniu.* property here. The same upHost serves as both the source and the
     * accelerated upload host, and HTTPS domains are switched off for both managers.
     */
    @Autowired
    public void init(@Value("${qiniu.access_key}") String accessKey, @Value("${qiniu.secret_key}") String secretKey,
                     @Value("${qiniu.bucket}") String bucket, @Value("${qiniu.up_host}") String upHost,
                     @Value("${qiniu.rs_host}") String rsHost, @Value("${qiniu.domain}") String domain) {
        Configuration cfg = new Configuration(new Region.Builder().srcUpHost(upHost).accUpHost(upHost).rsHost(rsHost).build());
        cfg.useHttpsDomains = false;
        QiNiuFileUtils.auth = Auth.create(accessKey, secretKey);
        QiNiuFileUtils.bucket = bucket;
        QiNiuFileUtils.domain = domain;
        QiNiuFileUtils.uploadManager = new UploadManager(cfg);
        QiNiuFileUtils.bucketManager = new BucketManager(auth, cfg);
    }

    /**
     * The full multipart content is loaded into a byte array before the upload starts.
     */
    public static String upload(MultipartFile file) throws IOException {
        return upload(file.getBytes());
    }

    public static String upload(File file) throws IOException {
        // Files.readAllBytes loads the entire file into memory, and it throws IOException if the
        // file cannot be read.
        return upload(Files.readAllBytes(file.toPath()));
    }

    // 不指定key: 七牛以文件hash为key
    private static String upload(byte[] data) throws IOException {
        // A fresh upload token for the bucket is created on every call. The JSON reply is parsed
        // into DefaultPutRet only to obtain the stored key.
        DefaultPutRet ret = uploadManager.put(data, null, auth.uploadToken(bucket)).jsonToObject(DefaultPutRet.class);
        // For a domain d and a key k, the result is d/k. If d already ends with '/',
        // appendIfMissing adds no second slash.
        return StringUtils.appendIfMissing(domain, "/") + ret.key;
    }

    // url: upload 返回的完整url, 即 域名/key
    public static void delete(String url) throws QiniuException {
        // The same domain-plus-slash prefix is stripped off to get the key back. A URL without
        // that prefix is passed through unchanged and used whole as the key.
        bucketManager.delete(bucket, StringUtils.removeStart(url, StringUtils.appendIfMissing(domain, "/")));
    }
}
