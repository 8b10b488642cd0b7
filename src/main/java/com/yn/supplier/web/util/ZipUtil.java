/*
 * Extracts every entry of a zip archive below a target directory. It creates that directory and
 * any missing folders, and overwrites files that are already there.
 */
package com.yn.supplier.web.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtil {

    /**
     * 解压zip文件到指定目录.
     */
    public static void upzipFile(File zip, String directory) throws IOException {
        File root = new File(directory);
        root.mkdirs();
        try (ZipFile zipFile = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(root, entry.getName());
                // Both paths are normalised before they are compared, so an entry such as "../x"
                // resolves outside root and stops the extraction with an IOException; entries
                // extracted before it stay on disk.
                if (!target.toPath().normalize().startsWith(root.toPath().normalize())) {
                    throw new IOException("压缩包条目不在解压目录内: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Needed because an archive may list a file before, or without, an entry for its
                // folder.
                target.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry)) {
                    Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
