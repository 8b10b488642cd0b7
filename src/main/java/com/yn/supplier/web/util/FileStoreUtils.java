/*
 * Removes an uploaded file from the store that the upload mode names, unless another file record
 * still shares its url. Modes are compared ignoring case, and any other mode deletes nothing.
 */
package com.yn.supplier.web.util;

import com.yn.supplier.common.util.QiNiuFileUtils;
import com.yn.supplier.query.entry.QFileEntry;
import com.yn.supplier.query.repository.FileEntryRepository;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.csource.common.MyException;

/**
 * 从上传模式 (fileUploadModel) 的存储中删除上传的文件: mvc 为 file.local_path 下的文件, fastdfs, qiniu.
 */
public class FileStoreUtils {

    // 七牛以文件hash为key: 同一文件的另一条记录还在用时不删
    public static void delete(FileEntryRepository repository, String fileUploadModel, String localPath, String url) throws IOException, MyException {
        // This check runs before the mode is chosen, so it applies to every mode. A count of one
        // or zero goes on to delete.
        if (repository.count(QFileEntry.fileEntry.url.eq(url)) > 1) {
            return;
        }
        if ("mvc".equalsIgnoreCase(fileUploadModel)) {
            Files.deleteIfExists(new File(localPath, new File(url).getName()).toPath()); // 只取文件名: 不出 file.local_path
        } else if ("fastdfs".equalsIgnoreCase(fileUploadModel)) {
            FastDFSUtils.deleteFile(url);
        } else if ("qiniu".equalsIgnoreCase(fileUploadModel)) {
            QiNiuFileUtils.delete(url);
        }
    }
}
