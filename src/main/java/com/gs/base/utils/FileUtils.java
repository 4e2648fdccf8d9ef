package com.gs.base.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * File helpers of the cloud saves: sizes, zip and unzip, hashes, deletion and free space.
 */
public class FileUtils {

    /**
     * Bytes of the files under file, going at most depth levels of folders down; a file is its own
     * length, a missing path 0.
     */
    public static long dirSizeInDepth(File file, int depth) {
        if (file.isFile()) {
            return file.length();
        }
        File[] children = file.listFiles();
        if (children == null || depth < 1) {
            return 0;
        }
        long size = 0;
        for (File child : children) {
            size += dirSizeInDepth(child, depth - 1);
        }
        return size;
    }

    /**
     * Zips the content of srcDir into zipFile, the entries named relative to srcDir, or to its
     * parent when includeRootDir is set.
     */
    public static void zip(File srcDir, File zipFile, boolean includeRootDir) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            File[] children = srcDir.listFiles();
            if (includeRootDir) {
                zipEntry(out, srcDir, srcDir.getName());
            } else if (children != null) {
                for (File child : children) {
                    zipEntry(out, child, child.getName());
                }
            }
        }
    }

    private static void zipEntry(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    zipEntry(out, child, name + "/" + child.getName());
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            in.transferTo(out);
        }
        out.closeEntry();
    }

    /** Unpacks zipFile into destDir. */
    public static void unzip(File zipFile, File destDir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(destDir, entry.getName());
                if (!target.getCanonicalFile().toPath().startsWith(destDir.getCanonicalFile().toPath())) {
                    throw new IOException("Zip entry outside destination folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(target)) {
                    in.transferTo(out);
                }
            }
        }
    }

    /** The digest of the file's bytes. */
    public static byte[] hash(MessageDigest digest, File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
        }
        return digest.digest();
    }

    /** Deletes file, and a folder with all it holds. */
    public static void traverseDelete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                traverseDelete(child);
            }
        }
        file.delete();
    }

    /** Bytes free for this app on the volume of path (or of its nearest existing parent). */
    public static long availableSpace(String path) {
        File file = new File(path).getAbsoluteFile();
        while (file != null && !file.exists()) {
            file = file.getParentFile();
        }
        return file == null ? 0 : file.getUsableSpace();
    }

    /** True when path holds nothing (or is no folder). */
    public static boolean isDirEmpty(String path) {
        String[] names = new File(path).list();
        return names == null || names.length == 0;
    }
}
