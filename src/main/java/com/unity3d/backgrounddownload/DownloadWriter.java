/*
 * Keeps a record of downloaded files, keyed by file name, in a static ExternalFile that is
 * persisted as JSON under the app's external files directory. init must run first, because
 * externalFileWrite and checkFileInfo both dereference the list, and writing also needs the path
 * that init builds. externalFileWrite adds or replaces one entry and rewrites the whole file.
 * checkFileInfo answers whether a file already recorded can be reused.
 */
package com.unity3d.backgrounddownload;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;

public class DownloadWriter {
    private static DownloadWriter instance;

    /**
     * Lazily creates the single shared instance on first call.
     */
    public static DownloadWriter getInstance() {
        if (instance == null)
            instance = new DownloadWriter();
        return instance;
    }


    private String mExternalPath;

    /**
     * Static, so every caller of the singleton shares the loaded list.
     */
    private static ExternalFile m_ExternalList;

    public static class ExternalFile {
        public HashMap<String, FileInfo> Map;
    }


    public void init(Context context) {
        // The JSON file lives at DownLoad/downLoad.json under the app's external files directory.
        mExternalPath = String.format("%s/DownLoad/downLoad.json", context.getExternalFilesDir(null).getPath());
        File file = new File(mExternalPath);
        if (file.exists()) {
            FileReader fileReader = null;
            Reader in = null;
            String sInfo = "";
            try {
                fileReader = new FileReader(file);

                in = new InputStreamReader(new FileInputStream(file), "Utf-8");
                StringBuffer stringBuffer = new StringBuffer();
                int ch = 0;
                // The file is decoded as UTF-8 one character at a time into the buffer.
                while ((ch = in.read()) != -1) {
                    char c = (char) ch;
                    stringBuffer.append(c);
                }
                fileReader.close();
                in.close();
                sInfo = stringBuffer.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            DownloadManager.getInstance().log("初始化  下载好的文件列表 sInfo：" + sInfo);
            try {
                // Any exception while parsing is caught and treated as a null result, so the
                // fallbacks below apply.
                m_ExternalList = JSON.parseObject(sInfo, ExternalFile.class);
            } catch (Exception e) {
                e.printStackTrace();
                m_ExternalList = null;
            }
            // 文件为空或内容无效时使用空列表
            if (m_ExternalList == null) {
                m_ExternalList = new ExternalFile();
            }
            // Guarantees a non-null map, so later put and get calls need no null checks.
            if (m_ExternalList.Map == null) {
                m_ExternalList.Map = new HashMap<>();
            }
            DownloadManager.getInstance().log("初始化  下载好的文件列表 size：" + m_ExternalList.Map.size());
        } else {
            m_ExternalList = new ExternalFile();
            m_ExternalList.Map = new HashMap<>();
        }
    }


    public void externalFileWrite(FileInfo briefFileInfo) {
        if (briefFileInfo == null)
            return;
        // An entry with the same name replaces the earlier one; the in-memory map is updated even
        // if the write below fails.
        m_ExternalList.Map.put(briefFileInfo.name, briefFileInfo);
        try {
            String sInfo = JSONObject.toJSONString(m_ExternalList);
            // FileWriter truncates the file, so each call writes the full serialized list rather
            // than appending.
            FileWriter fileWriter = new FileWriter(mExternalPath);
            try {
                fileWriter.write(sInfo);
            } finally {
                fileWriter.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public boolean checkFileInfo(String fileName, long hash, long size) {
        FileInfo briefFileInfo = m_ExternalList.Map.get(fileName);
        boolean hashSuit = false;
        // A hash match counts only when a record exists and the file at its destPath is still on
        // disk.
        if (briefFileInfo != null && briefFileInfo.hash == hash) {
            File file = new File(briefFileInfo.destPath);
            if (file.exists()) {
                hashSuit = true;
            }
        }
        boolean sizeSuit = true;
        // A size of zero or less skips the size check. Example: with record hash 5, size 90 and
        // the file present, passing hash 5 with size 0 gives true, while hash 5 with size 100
        // gives false.
        if (size > 0) {
            if (briefFileInfo == null || briefFileInfo.size != size) {
                sizeSuit = false;
            }
        }
        return hashSuit && sizeSuit;
    }


}
