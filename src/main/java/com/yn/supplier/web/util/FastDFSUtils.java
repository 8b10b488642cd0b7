package com.yn.supplier.web.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.csource.common.MyException;

/**
 * FastDFS 文件存储.
 */
public class FastDFSUtils {

    public static String uploadFile(InputStream inputStream, String fileName, long fileSize) throws IOException, MyException {
        throw new UnsupportedOperationException("FastDFSUtils.uploadFile completed with issue 9");
    }

    public static String uploadFile(File file, String fileName, long fileSize) throws IOException, MyException {
        throw new UnsupportedOperationException("FastDFSUtils.uploadFile completed with issue 9");
    }

    public static void deleteFile(String url) throws IOException, MyException {
        throw new UnsupportedOperationException("FastDFSUtils.deleteFile completed with issue 9");
    }
}
