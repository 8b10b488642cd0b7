package com.yn.supplier.common.util;

import java.io.File;
import java.io.IOException;

import org.springframework.web.multipart.MultipartFile;

/**
 * 七牛文件存储, 返回文件的完整url.
 */
public class QiNiuFileUtils {

    public static String upload(MultipartFile file) throws IOException {
        throw new UnsupportedOperationException("QiNiuFileUtils.upload completed with issue 9");
    }

    public static String upload(File file) throws IOException {
        throw new UnsupportedOperationException("QiNiuFileUtils.upload completed with issue 9");
    }
}
