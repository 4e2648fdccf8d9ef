/*
 * Serializable record of one downloaded file, stored by DownloadWriter under its name in the JSON
 * map.
 */
package com.unity3d.backgrounddownload;

import java.io.Serializable;

public class FileInfo implements Serializable {
    public String destPath;   // 文件保存的路径
    public String name;       // 文件的名字（也是列表中的键）
    public long size;         // 文件的最终体积
    public long hash;         // 文件的哈希值
    public String cdnFilePath;// 文件在CDN上的路径
}
