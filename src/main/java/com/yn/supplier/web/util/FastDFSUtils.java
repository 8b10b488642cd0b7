/*
 * Stores files in FastDFS and deletes them by file id. When Spring builds the bean, its setter
 * sets the shared client settings from the tracker list. The static upload and delete methods each
 * create a new StorageClient1 that relies on those settings, so the bean must exist before the
 * first call. A delete that finds the file already gone counts as success.
 */
package com.yn.supplier.web.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.lang3.StringUtils;
import org.csource.common.MyException;
import org.csource.fastdfs.ClientGlobal;
import org.csource.fastdfs.ProtoCommon;
import org.csource.fastdfs.StorageClient1;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.StreamUtils;

/**
 * FastDFS 文件存储: 经设置 fastdfs.tracker_servers 的 tracker 上传/删除, 文件id形如 group1/M00/00/00/xxx.jpg.
 */
@Component
public class FastDFSUtils {

    /**
     * Spring calls this setter with the property value while creating the bean, and that call is
     * what runs the global initialisation.
     */
    @Value("${fastdfs.tracker_servers}")
    public void setTrackerServers(String trackerServers) throws IOException, MyException {
        ClientGlobal.initByTrackers(trackerServers);
    }

    public static String uploadFile(InputStream inputStream, String fileName, long fileSize) throws IOException, MyException {
        // 每次新建客户端: tracker 与 storage 的连接用完即关
        return new StorageClient1().upload_file1(null, fileSize, out -> {
            // The callback streams the caller's input straight to storage and returns 0 to report
            // that it succeeded; StreamUtils.copy leaves the stream open, so the caller still owns
            // it and must close it.
            StreamUtils.copy(inputStream, out);
            return 0;
        }, StringUtils.substringAfterLast(fileName, "."), null);
    }

    public static String uploadFile(File file, String fileName, long fileSize) throws IOException, MyException {
        // The extension is taken from fileName, not from the file on disk; for example,
        // "photo.a.png" gives "png".
        return new StorageClient1().upload_file1(file.getPath(), StringUtils.substringAfterLast(fileName, "."), null);
    }

    // 存储拒绝删除时抛出; 文件已不在 (ENOENT) 即已删除
    public static void deleteFile(String url) throws IOException, MyException {
        int result = new StorageClient1().delete_file1(url);
        if (result != 0 && result != ProtoCommon.ERR_NO_ENOENT) {
            throw new MyException("delete file fail, error code: " + result);
        }
    }
}
