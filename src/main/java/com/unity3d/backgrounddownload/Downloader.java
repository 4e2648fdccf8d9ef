/*
 * Runs a batch of file downloads through BackgroundDownload and DownloadManager, with all state
 * kept in static fields. initDownLoadData must run first: it resolves the external files folder
 * and loads downLoad.json, the finished files, and Cursor.json, the download id for each file
 * name. registerDownloadList then parses a batch, creates a versioned temp folder and starts a
 * once-a-second notification refresh. m_Runnable polls the active downloads every 33 ms, keeps up
 * to m_ThreadMax running, moves finished files out of the temp folder, retries failures across CDN
 * urls and ends in success or failure. The getters report progress, sizes and speed as numbers or
 * JSON.
 */
package com.unity3d.backgrounddownload;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class Downloader
{

    /**
     * Path of downLoad.json, the saved list of finished files; set in initDownLoadData.
     */
    private static String m_SavePath;
    /**
     * Finished files keyed by file name, loaded from and rewritten to m_SavePath;
     * checkDownloadFile and getFileInfo read it.
     */
    private static FileList m_ExternalFileList;
    /**
     * Batch parsed by registerDownloadList; its files list shrinks as getDownloadFile takes
     * entries from the end, and the batch is done once it and the active list are both empty.
     */
    private static DownloadInfo m_DownFileBrief;
    private static String m_AppPath;
    /**
     * Temp/<version> folder under the app path; downloads land here before being moved to the same
     * relative path under m_AppPath.
     */
    private static String m_TempPath;
    private static Context m_Context;
    private static DownloadLog m_Log;
    /**
     * 1 downloading, 2 finished, 3 failed, 4 network lost.
     */
    private static int m_DownloadStatus;
    /**
     * A single object that each getFileInfo call overwrites and serializes.
     */
    public static FileStateInfo m_CurrentFSInfo = new FileStateInfo();
    private static boolean m_DevelopType = false;
    private static boolean m_BackGroundStatue = false;

    /**
     * Bytes of files already finished and moved in this batch; m_Runnable adds each file's size.
     */
    private static long m_TotalDownloadSize = 0;
    private static long m_CurreDownloadSize = 0;
    /**
     * Recent speed samples, at most 30, averaged by setDownLoadSpeed.
     */
    private static List<Long> m_QMobile = new ArrayList<Long>();
    private static long m_DownLoadSpeed = 0;
    /**
     * Size captured before a paused or failed file is restarted; getDownloadSize never reports
     * less than this.
     */
    private static long m_SaveMaxSize = 0;
    /**
     * Most downloads run at once, and the number of FileStateInfo slots built by initDownLoadData.
     */
    private static int  m_ThreadMax = 3;

    private static int m_MaxPausedTime = 3;
    private static int m_CurrentPausedTime = 0;
    private static int m_ErrorStatus; //0 空闲  1下载失败  3:下载文件大小不匹配或移动失败


    /**
     * Active downloads, each a FileInfo copy paired with its BackgroundDownload; only
     * downloadTopFile adds to it, and it stops at m_ThreadMax entries.
     */
    private static List<DownLoadFileList> m_CurrentDownLoadBriefList = new ArrayList<DownLoadFileList>();

    private static String m_CursorPath;
    /**
     * File name to BackgroundDownload id, saved in Cursor.json so a running download can be picked
     * up again by id.
     */
    public static CursorFile m_CursorList;

    /**
     * Failure count per file name; removed when the file finishes, and used to rotate CDN urls.
     */
    private static HashMap<String,Integer> m_ErrorFiles = new HashMap<String,Integer>();
    /**
     * A file whose count has reached this value fails the whole batch on its next failure.
     */
    private  static int m_MaxErrorDownLoadTimes = 10;
    private static boolean m_DownLoadFinish = false;

    private static int m_Uid = 0;
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that initialized
     * the class; both runnables run there.
     */
    private static Handler m_Handler = new Handler();

    /**
     * Builds m_ThreadMax empty status slots, records the uid and the external files path, makes
     * sure the DownLoad folder exists, then loads the finished list and the cursor map.
     */
    public static void initDownLoadData(Context context)
    {
        m_FileListInfo = new FileListInfo();
        m_FileListInfo.files.clear();

        for( int i = 0; i < m_ThreadMax; i++) {
            FileStateInfo st = new FileStateInfo();
            m_FileListInfo.files.add(st);
        }

        m_Context = context;

        m_Uid = context.getApplicationInfo().uid;
        m_AppPath = context.getExternalFilesDir(null).getPath();

        log("m_AppPath:" + m_AppPath);
        m_SavePath = String.format("%s/DownLoad/downLoad.json",m_AppPath);

        File saveFile = new File(m_SavePath);
        // Checks the json file's own path, so on a first run only its parent DownLoad folder is
        // created, not the file.
        if(!saveFile.exists() && !saveFile.isDirectory())
        {
            saveFile.getParentFile().mkdirs();
            log("创建文件夹json："+saveFile.getParentFile());
        }
        // initExternalList sets m_ExternalFileList to null on a parse error and leaves it
        // untouched when the file is missing; the check below replaces a null result with an empty
        // map.
        initExternalList();

        if(m_ExternalFileList == null)
        {
            m_ExternalFileList = new FileList();
            m_ExternalFileList.Map = new HashMap<String, FileInfo>();
        }

        initCursorList();
    }

    /**
     * Reads downLoad.json as UTF-8, one char at a time, into a string and parses it into a
     * FileList. A read error leaves the string empty and still goes to the parser; a parse
     * exception sets the list to null.
     */
    private static void initExternalList()
    {
        File f = new File(m_SavePath);
        if(!f.exists())
            return;

        String sInfo = "";
        try
        {
            FileReader reader = new FileReader(f);
            InputStreamReader isReader = new InputStreamReader(new FileInputStream(f), "Utf-8");//字节流转换成字符流
            StringBuffer sb = new StringBuffer();//StringBuffer来接收从文档中读取的JSON格式代理语句
            int ch = 0;
            //read方法每次读取一个字符并返回int类型，如果返回-1代表读取完毕
            while ((ch = isReader.read()) != -1) {
                sb.append((char) ch);
            }
            reader.close();
            isReader.close();
            sInfo = sb.toString();

        }
        catch (Exception e)
        {
            log("initExternalList error");
        }

        log("初始化  下载好的文件列表 sInfo："+sInfo);
        try
        {
            m_ExternalFileList = JSON.parseObject(sInfo, FileList.class);
        }
        catch (Exception e)
        {
            log("initExternalList error");
            m_ExternalFileList = null;
        }
        if(m_ExternalFileList != null && m_ExternalFileList.Map != null)
            log("初始化  下载好的文件列表 size："+m_ExternalFileList.Map.size());
    }

    /**
     * Loads Cursor.json, name to download id, into m_CursorList. When the file is missing or
     * parses to null, or has no Map, an empty map is put in place so cursorFileWrite and
     * downLoadOnceFile can use it directly.
     */
    private static void initCursorList()
    {
        m_CursorPath = String.format("%s/DownLoad/Cursor.json",m_AppPath);
        File f = new File(m_CursorPath);
        if(f.exists())
        {
            String sInfo = "";
            try
            {
                FileReader reader = new FileReader(f);
                InputStreamReader isReader = new InputStreamReader(new FileInputStream(f), "Utf-8");//字节流转换成字符流
                StringBuffer sb = new StringBuffer();//StringBuffer来接收从文档中读取的JSON格式代理语句
                int ch = 0;
                while ((ch = isReader.read()) != -1) {
                    sb.append((char) ch);
                }
                reader.close();
                isReader.close();
                sInfo = sb.toString();

            }
            catch (Exception e)
            {
                log("initExternalList error");
            }

            m_CursorList = JSON.parseObject(sInfo, CursorFile.class);
            if(m_CursorList == null)
                m_CursorList = new CursorFile();
            if(m_CursorList.Map == null)
                m_CursorList.Map = new HashMap<String, Long>();
        }
        else
        {
            m_CursorList = new CursorFile();
            m_CursorList.Map = new HashMap<String, Long>();
        }
    }

    /**
     * Stores the flag and passes it on to DownloadManager.
     */
    public static void setBackgroundStatue(boolean isFront)
    {
        m_BackGroundStatue = isFront;
        DownloadManager.getInstance().setBackgroundStatus(m_BackGroundStatue);
    }

    /**
     * JSON shape of downLoad.json: finished FileInfo entries keyed by file name.
     */
    public static class FileList
    {
        public HashMap<String,FileInfo> Map;
    }

    /**
     * JSON shape of Cursor.json.
     */
    public static class CursorFile
    {
        public HashMap<String,Long> Map;
    }

    /**
     * JSON shape of the batch given to registerDownloadList: version names the temp folder,
     * CDNUrls are the base urls tried in turn, files is the queue and downloadSize the batch total
     * passed to DownloadManager.
     */
    private static class DownloadInfo
    {
        public int  version;
        public long downloadSize;
        public String externalPath;
        public List<String> CDNUrls;
        public List<FileInfo> files;
    }

    /**
     * One active download: the FileInfo copy taken from the queue and the BackgroundDownload
     * fetching it.
     */
    public static class DownLoadFileList
    {
        public FileInfo       fBrief;
        public BackgroundDownload   dInfo;
    }

    /**
     * Poll step, rescheduled every 33 ms until the batch finishes or fails. It walks the active
     * list from the end, so removing entry i leaves unvisited entries in place, and entries
     * appended by downloadTopFile are not visited in the same pass. allDownSize sums the bytes of
     * files still downloading; adding m_TotalDownloadSize gives m_CurreDownloadSize.
     */
    private static Runnable m_Runnable = new Runnable()
    {
        @Override
        public void run()
        {
            Downloader.log(" run() m_Runnable");
            // Status 3 means downloadFailed already ran; stop without rescheduling.
            if(checkDownloadStatus(3))
            {
                return;
            }


            if(!Downloader.isConnectInternet())
            {
                // Going offline only changes the status; the active downloads are still polled
                // below.
                setDownloadStatus(4);
                Downloader.log("网络断开  缓存后下载完后下载暂停");
            }
            else
            {
                {
                    setDownloadStatus(1);
                }

            }

            int pendingStateValue = 0;
            long allDownSize = 0;

            for (int i = m_CurrentDownLoadBriefList.size() - 1; i >= 0; i--)
            {
                DownLoadFileList pInfo = m_CurrentDownLoadBriefList.get(i);
                // Fills in the size when the batch gave none, so the size check below compares
                // against the downloader's own total.
                if(pInfo.fBrief.size <= 0)
                    pInfo.fBrief.size = pInfo.dInfo.getTotalSize();

                // Codes handled below: 0 running, 1 finished, 2 paused, 3 pending or timed out, 4
                // waiting for network, -1 failed.
                int status = pInfo.dInfo.checkFinished();
                allDownSize += pInfo.dInfo.getDownloadSize();

                if (status == 0)
                {
                    log("单文件正在下载:" +  pInfo.fBrief.name+ "   size:" + pInfo.dInfo.getDownloadSize());
                }
                else if (status == 1)
                {
                    // A downloader total of 0 skips the check. Example: batch says 1000 bytes,
                    // downloader reports 999, so the batch fails with error 3 and the cursor entry
                    // is dropped.
                    if (pInfo.dInfo.getTotalSize() != 0 && pInfo.fBrief.size != pInfo.dInfo.getTotalSize())
                    {
                        log("文件下载完成  但是大小不一样给的size:" +  pInfo.fBrief.size  + "   下载的size:" + pInfo.dInfo.getTotalSize());

                        m_ErrorStatus = 3;
                        downloadFailed();
                        cursorFileWrite(2, pInfo.fBrief.name, 0);
                        return;
                    }
                    // Moves from Temp/<version>/<destPath> to <m_AppPath>/<destPath>; a missing
                    // source or a failed rename fails the batch.
                    if (!moveTargetPath(String.format("%s/%s", m_TempPath, pInfo.fBrief.destPath), String.format("%s/%s", m_AppPath, pInfo.fBrief.destPath)))
                    {
                        m_ErrorStatus = 3;
                        cursorFileWrite(2, pInfo.fBrief.name, 0);
                        downloadFailed();
                        return;
                    }
                    else
                    {
                        log("单文件下载成功:" + pInfo.fBrief.name);

                        //清除该文件的错误次数
                        if(m_ErrorFiles.containsKey(pInfo.fBrief.name))
                        {
                            m_ErrorFiles.remove(pInfo.fBrief.name);
                        }
                        m_TotalDownloadSize += pInfo.fBrief.size;
                        // The file's bytes move from the in-progress sum to the finished total, so
                        // subtracting them here keeps m_CurreDownloadSize from counting them
                        // twice.
                        allDownSize -= pInfo.fBrief.size;
                        externalFileWrite(pInfo.fBrief);
                        // The file is written to downLoad.json before its download is removed and
                        // the freed slot refilled; downloadTopFile appends, so the backward walk
                        // does not reach the new entries.
                        pInfo.dInfo.remove();

                        m_CurrentDownLoadBriefList.remove(i);
                        log("移除后的下载数量："+m_CurrentDownLoadBriefList.size());

                        downloadTopFile();
                    }
                }
                else if (status == 2)//暂停
                {
                    log("下载暂停:" + pInfo.fBrief.name);
                    // Captures the current total before the paused download is dropped and a new
                    // one started, so getDownloadSize does not fall below it.
                    setSaveMaxSize();
                    pInfo.dInfo.remove();
                    pInfo.dInfo = downLoadOnceFile(pInfo.fBrief);

                }
                else if (status == 3)
                {
                    log("下载挂起或超时:" + pInfo.fBrief.name);
                    // Only used for the log after the loop.
                    pendingStateValue++;
                }
                else if(status == 4)
                {
                    log("下载正在等待进行网络链接:" + pInfo.fBrief.name);
                }
                else if (status == -1)//下载失败 再次下载
                {
                    // The first failure stores 1 and each later one adds 1; the eleventh failure
                    // of the same file, with the count already at 10, fails the whole batch with
                    // error 1.
                    if(m_ErrorFiles.containsKey(pInfo.fBrief.name))
                    {
                        int value = m_ErrorFiles.get(pInfo.fBrief.name);
                        log("下载错误 error code :" + pInfo.dInfo.getError() + " value :  " + value + " fileName : " + pInfo.fBrief.name
                                + " destPath " + pInfo.fBrief.destPath  + " cdnFilePath :" + pInfo.fBrief.cdnFilePath);

                        if(value >= m_MaxErrorDownLoadTimes)
                        {
                            log("下载失败:");
                            m_ErrorStatus = 1;

                            downloadFailed();
                            return;
                        }
                        else
                        {
                            m_ErrorFiles.compute(pInfo.fBrief.name, (k,v)->v + 1);
                        }
                    }
                    else
                    {
                        m_ErrorFiles.put(pInfo.fBrief.name,1);
                    }
                    setSaveMaxSize();
                    pInfo.dInfo.remove();
                    // downLoadOnceFile first tries the id stored for this name, otherwise it picks
                    // the CDN at index count modulo the url count.
                    pInfo.dInfo = downLoadOnceFile(pInfo.fBrief);
                }
                else
                {
                    log("不支持的下载状态 " + status  + " 当前文件 " + pInfo.fBrief.name);
                }

            }

            m_CurreDownloadSize = m_TotalDownloadSize + allDownSize;
            log("同步下载数量："+m_CurrentDownLoadBriefList.size());
            if(pendingStateValue == m_CurrentDownLoadBriefList.size())
                log("下载文件全部挂起 pendingStateValue："+pendingStateValue + "   m_CurrentDownLoadBriefList count:" + m_CurrentDownLoadBriefList.size());

            // Done only when no queued files remain and every active download has been moved out.
            if (m_DownFileBrief.files.size() <= 0 && m_CurrentDownLoadBriefList.size() <= 0)
            {
                log("下载完成");
                m_DownLoadFinish = true;
                setDownloadStatus(2);
                setDownLoadSpeed(0);
                // Both callbacks are removed so neither the poll nor the notification refresh
                // keeps running after completion.
                m_Handler.removeCallbacks(m_Runnable);
                m_Handler.removeCallbacks(m_DownloadProgress);
                removeTempPathDir();
                UnRegisterReceiver();
            }
            else
            {
                if(!checkDownloadStatus(3))
                {
                    // Not rescheduled when this pass failed, since downloadFailed set status 3.
                    m_Handler.postDelayed(m_Runnable, 33);
                }
            }
        }
    };

    /**
     * Marks the batch failed and drops all active entries; m_DownLoadFinish is set first so
     * setDownLoadSpeed stores 0 instead of averaging.
     */
    private static void downloadFailed()
    {
        m_DownLoadFinish = true;
        m_CurrentDownLoadBriefList.clear();
        setDownloadStatus(3);
        setDownLoadSpeed(0);
        log("下载失败   downloadFailed");
    }

    /**
     * Uses the active network from ConnectivityManager; no active network, or one not connected,
     * counts as offline.
     */
    public static boolean isConnectInternet()
    {
        log("网络监听");
        ConnectivityManager conn = (ConnectivityManager)m_Context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn.getActiveNetworkInfo();
        if(info == null || !info.isConnected())
        {
            log("网络断开");
            return false;
        }

        return true;
    }

    /**
     * Moves by File.renameTo after creating the target's parent folders; returns false when the
     * source is missing or the rename fails. The paths m_Runnable passes both lie under the
     * external files folder.
     */
    public static boolean moveTargetPath(String sourceStr, String targetStr)
    {
        File src = new File(sourceStr);
        if(!src.exists())
        {
            log("移动文件未检测到"  + ":" +sourceStr);
            return false;
        }
        File dstFile = new File(targetStr);
        if(!dstFile.exists() && !dstFile.isDirectory())
        {
            dstFile.getParentFile().mkdirs();
        }

        if(!src.renameTo(dstFile))
        {
            log("移动文件失败"  + ":" + sourceStr);
            return false;
        }

        return true;
    }

    /**
     * Resets per-batch counters, error counts and speed samples and sets status 1;
     * registerDownloadList calls it before parsing a new batch.
     */
    public static void initDownloadData()
    {
        setDownloadStatus(1);
        m_DownLoadFinish = false;

        m_TotalDownloadSize = 0;
        m_CurreDownloadSize = 0;
        m_SaveMaxSize = 0;
        m_CurrentDownLoadBriefList.clear();
        m_ErrorFiles.clear();
        m_CurrentPausedTime = 0;
        m_ErrorStatus = 0;

        m_QMobile.clear();
        RegisterReceiver();
    }

    public static void isDevelopType(boolean developType)
    {
        m_DevelopType = developType;
    }

    /**
     * Entry point for a batch, after initDownLoadData. The version number names the temp folder,
     * e.g. version 7 gives <app>/DownLoad/Temp/7. Removing the progress callback before posting
     * keeps a single once-a-second refresh chain if this is called again.
     */
    public static void registerDownloadList(String fileinfo)
    {
        log("registerDownloadList: " + fileinfo);
        initDownloadData();
        m_DownFileBrief = JSON.parseObject(fileinfo, DownloadInfo.class);
        m_TempPath = String.format("%s/DownLoad/Temp/%s", m_AppPath, Integer.valueOf(m_DownFileBrief.version));

        File tempPath = new File(m_TempPath);
        if(!tempPath.exists())
            tempPath.mkdirs();

        DownloadManager.getInstance().Init(m_Context,m_TempPath,m_DownFileBrief.CDNUrls,m_DownFileBrief.files,
                m_DownFileBrief.downloadSize);

        log("registerDownloadList files size: " + m_DownFileBrief.files.size());
        m_Handler.removeCallbacks(m_DownloadProgress);
        m_Handler.postDelayed(m_DownloadProgress, 1000);

    }

    private static void RegisterReceiver()
    {
    }

    private static void UnRegisterReceiver()
    {
    }

    public static void retryDownload()
    {
        DownloadManager.getInstance().retryDownload();
    }

    /**
     * Fills free slots: each pass takes one file from the end of the queue and starts it, stopping
     * when the active list holds m_ThreadMax entries or the queue is empty. Example: with 1 active
     * and 5 queued, two files start; the third pass sees 3 active and returns.
     */
    public static void downloadTopFile()
    {
        log("downloadTopFile1");
        for (int i = 0; i < m_ThreadMax; i++) {
            log("downloadTopFile m_CurrentDownLoadBriefList size:" + m_CurrentDownLoadBriefList.size());
            if (m_CurrentDownLoadBriefList.size() >= m_ThreadMax) { // 判断下载队列是否满了
                return;
            }

            FileInfo fInfo = getDownloadFile();
            if (fInfo == null)
                return;

            log("downloadTopFile2");
            DownLoadFileList dList = new DownLoadFileList();
            dList.fBrief = fInfo;
            dList.dInfo = downLoadOnceFile(fInfo);
            // A size of 0 or less means the batch gave none, so the downloader's total is used.
            if (fInfo.size <= 0) // 下载前如果没有size的这里取dList.dInfo.getTotalSize()
                dList.fBrief.size = dList.dInfo.getTotalSize();
            m_CurrentDownLoadBriefList.add(dList);
        }

    }

    /**
     * Returns the download for one file into the temp folder, creating its parent folder first. If
     * Cursor.json holds an id for the name and BackgroundDownload.recreate returns a download for
     * it, that one is reused; otherwise a new download is started, allowed on metered and roaming
     * networks, and its id is saved under the name.
     */
    public static BackgroundDownload downLoadOnceFile(FileInfo brief)
    {
        String strDestPath = String.format("%s/%s", m_TempPath, brief.destPath);
        log("downLoadOnceFile sourceUri : " + strDestPath);

        File destFile = new File(strDestPath);
        String strDirPath = destFile.getParent();
        File dir = new File(strDirPath);
        if(!dir.exists())
        {
            log("文件夹不存在  创建文件夹: " +strDirPath);
            dir.mkdirs();
        }

        if(m_CursorList.Map.containsKey(brief.name))
        {
            log("已存在的文件 有下载记录："+destFile.getName());
            long id = m_CursorList.Map.get(brief.name);
            BackgroundDownload backgroundDownload = BackgroundDownload.recreate(m_Context, id);

            if(backgroundDownload != null)
            {
                log("已存在的文件 有下载记录 正在下载："+destFile.getName());
                return backgroundDownload;
            }
        }

        String urlstr = getDownLoadUrl(brief);
        BackgroundDownload bDownload = BackgroundDownload.create(urlstr, "file://" + strDestPath);
        bDownload.setAllowMetered(true);
        bDownload.setAllowRoaming(true);

        long id = bDownload.start(m_Context);
        cursorFileWrite(1, brief.name,id);
        return bDownload;
    }



    /**
     * The base url index is the file's failure count modulo the url count, so retries cycle
     * through the CDNs. Example: 3 urls and a count of 4 give index 1; a file with no failures
     * uses index 0. Returns null when the list is empty.
     */
    private static String getDownLoadUrl(FileInfo brief)
    {
        if(m_DownFileBrief.CDNUrls.size() <= 0)
            return null;

        int cdnIndex = 0;
        String strFmt = "%s/%s";
        if(m_ErrorFiles.containsKey(brief.name))
        {
            cdnIndex = m_ErrorFiles.get(brief.name) % m_DownFileBrief.CDNUrls.size();
        }
        String cdnUrl = m_DownFileBrief.CDNUrls.get(cdnIndex);


        String url = String.format(strFmt, cdnUrl, brief.cdnFilePath);

        log("getDownLoadUrl " + url);

        return url;

    }

    /**
     * Pops the last queued entry, so files start in reverse batch order, and returns a copy
     * holding name, hash, size, cdnFilePath and destPath; null when the queue is empty.
     */
    public static FileInfo getDownloadFile()
    {
        int downloadIndex = m_DownFileBrief.files.size() - 1;
        if(downloadIndex >= 0)
        {
            FileInfo tInfo = m_DownFileBrief.files.get(downloadIndex);
            FileInfo nInfo = new FileInfo();
            nInfo.name = tInfo.name;
            nInfo.hash = tInfo.hash;
            nInfo.size = tInfo.size;
            nInfo.cdnFilePath = tInfo.cdnFilePath;
            nInfo.destPath = tInfo.destPath;
            log("准备下载的文件   getDownloadFile:"+tInfo.name);
            m_DownFileBrief.files.remove(downloadIndex);
            return  nInfo;
        }
        else
            return null;
    }

    /**
     * Deletes the temp folder and then clears the cursor map, since the ids point at downloads
     * into that folder.
     */
    private static void removeTempPathDir()
    {
        if(m_TempPath == null)
            return;

        File file = new File(m_TempPath);
        if(file.exists())
            deleteDirectoryLegacyIO(file);
        cursorFileWrite(3,null,0);
    }

    /**
     * Depth-first: children are deleted before their folder because File.delete fails on a
     * non-empty directory; listFiles returns null for a plain file, which ends the recursion.
     */
    private static void deleteDirectoryLegacyIO(File file)
    {
        File[] list = file.listFiles();
        if (list != null) {
            for (File temp : list)
            {
                deleteDirectoryLegacyIO(temp);
            }
        }

        file.delete();
    }

    /**
     * Adds or replaces the entry by name and rewrites the whole downLoad.json; a write error is
     * only printed.
     */
    public  static void externalFileWrite(FileInfo brief)
    {
        if(brief == null)
            return;

        m_ExternalFileList.Map.put(brief.name,brief);
        try
        {
            String json = JSONObject.toJSONString(m_ExternalFileList);
            FileWriter writer = new FileWriter(m_SavePath);
            writer.write(json);
            writer.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Type 1 adds or replaces name to id, 2 removes the name and skips the write when it is
     * absent, 3 clears all; any other type or a missing map does nothing. Each change rewrites the
     * whole Cursor.json.
     */
    private static void cursorFileWrite(int iType,String name, long id)
    {
        if(m_CursorList == null || m_CursorList.Map == null)return;
        if(iType == 1) //添加
        {
            m_CursorList.Map.put(name,id);
        }
        else if (iType == 2)//移除
        {
            if(!m_CursorList.Map.containsKey(name))
                return;
            m_CursorList.Map.remove(name);
        }
        else if (iType == 3)
        {
            m_CursorList.Map.clear();
        }
        else
        {
            return;
        }

        try
        {
            String json = JSONObject.toJSONString(m_CursorList);
            FileWriter writer = new FileWriter(m_CursorPath);
            writer.write(json);
            writer.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the uid through PackageManager; returns 0 when the package name is not found.
     */
    private static int getUid(Context context)
    {
        int iUid = 0;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            iUid = pm.getApplicationInfo(info.packageName, 0).uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return iUid;
    }

    private static long lastTotalRxBytes = 0;
    private static long lastTimeStamp = 0;

    /**
     * Current batch size in KB by integer division, e.g. 5000 bytes gives 4.
     */
    private static long getTotalRxBytes()
    {
        long oldNow = getCurrentDownloadSize();
        return   oldNow /1024;//转为KB
    }

    private static long getCurrentDownloadSize()
    {
        m_CurreDownloadSize = DownloadManager.getInstance().getTotalDownloadSize();

        return m_CurreDownloadSize;
    }
    /**
     * Speed in KB per second from the change since the last call: 2048 KB then 3072 KB 500 ms
     * later gives 1024 * 1000 / 500 = 2048. When two calls share a timestamp it divides by the
     * timestamp itself, giving about 0 instead of dividing by zero; the first call, with
     * lastTimeStamp 0, divides by the full clock value. Negative results, as after a reset, become
     * 0.
     */
    private static void refreshSpeed()
    {
        long nowTotalRxBytes = getTotalRxBytes();
        log("nowTotalRxBytes:" + nowTotalRxBytes);
        long nowTimeStamp = System.currentTimeMillis();
        long downSpeed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp==lastTimeStamp?nowTimeStamp:(nowTimeStamp - lastTimeStamp)));//毫秒转换

        if(downSpeed < 0)
            downSpeed = 0;
        setDownLoadSpeed(downSpeed);
        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = nowTotalRxBytes;
    }

    /**
     * Keeps the last 30 samples and stores their mean; once the batch has finished or failed it
     * stores 0 and adds no sample. Example: samples 100, 200 and 300 give 200.
     */
    public static void setDownLoadSpeed(long downSpeed)
    {
        log("setDownLoadSpeed m_DownLoadFinish:"+m_DownLoadFinish + "   speed:" + downSpeed);
        if(m_DownLoadFinish) {
            m_DownLoadSpeed = 0;
            return;
        }

        if(m_QMobile.size() >= 30)
        {
            m_QMobile.remove(0);
        }

        m_QMobile.add(downSpeed);
        long allValue = 0;
        Iterator<Long> rator = m_QMobile.iterator();
        while (rator.hasNext())
        {
            allValue += rator.next();
        }

        m_DownLoadSpeed = allValue / m_QMobile.size();;
        log("setDownLoadSpeed allValue:" + allValue + "   m_QMobile.size():" + m_QMobile.size() + "   m_DownLoadSpeed:"+m_DownLoadSpeed);
    }

    public static void createSpeedQueue()
    {
        m_QMobile.clear();
    }

    public static void setSaveMaxSize()
    {
        m_SaveMaxSize = getCurrentDownloadSize();
    }

    /**
     * Setting 2 also deletes the temp folder and clears the cursor map through removeTempPathDir.
     */
    public static void setDownloadStatus(int download)
    {
        m_DownloadStatus = download;
        log("setDownloadStatus:"+m_DownloadStatus);
        if(m_DownloadStatus == 2)
            removeTempPathDir();
    }

    public static boolean checkDownloadStatus(int check)
    {
        if(m_DownloadStatus == check)
            return true;
        return false;
    }

    public static int getDownloadStatus()
    {
        return m_DownloadStatus;
    }

    public static int getErrorStatus()
    {
        return m_ErrorStatus;
    }

    public static void setErrorStatus(int errorStatus)
    {
        m_ErrorStatus = errorStatus;
    }

    /**
     * Refreshes a sample first, so reading the speed is what feeds the average; after finish or
     * failure it clears the samples and returns 0.
     */
    public static long getDownLoadSpeed()
    {
        refreshSpeed();

        if(checkDownloadStatus(2) || checkDownloadStatus(3)){
            createSpeedQueue();
            return 0;
        }
        else
            return m_DownLoadSpeed;
    }

    public static FileListInfo m_FileListInfo;

    public static class FileStateInfo
    {
        public String  name;
        public String  destPath;
        public long hash;
        public int state;
        public float progress;
        public long downloadSize;
        public long totalSize;
    }

    public static class FileListInfo
    {
        public List<FileStateInfo> files = new ArrayList<FileStateInfo>();;
    }

    /**
     * Resets every slot, then fills up to m_ThreadMax slots with the names DownloadManager
     * reports, in its order, as state 1; extra names are ignored and unused slots keep state 0 and
     * an empty name.
     */
    public static String getDownLoadFileNames() {
        for (int i = 0; i < m_FileListInfo.files.size(); i++) {
            FileStateInfo fileStateInfo = m_FileListInfo.files.get(i);
            fileStateInfo.state = 0;
            fileStateInfo.name = "";
        }

        List<FileInfo> downloadFileList = DownloadManager.getInstance().getDownloadFileList();
        for (int i = 0; i < downloadFileList.size(); i++) {
            if (i < m_FileListInfo.files.size()) {
                FileInfo info = downloadFileList.get(i);
                FileStateInfo fileStateInfo = m_FileListInfo.files.get(i);
                fileStateInfo.state = 1;
                fileStateInfo.name = info.name;
            }
        }

        return JSON.toJSONString(m_FileListInfo);
    }
    /**
     * Copies one active download into slot iIndex; an index past the slots is ignored. States: 3
     * failed, 1 running, 2 finished, 4 paused or offline, 5 pending or timed out, 0 other.
     * getFileInfo uses the same codes except that pending maps to 1.
     */
    public static void SetFileStateInfo(DownLoadFileList dlfileList,int iIndex)
    {
        if(m_FileListInfo.files.size() < iIndex+1)
            return;

        FileStateInfo dLoad = m_FileListInfo.files.get(iIndex);
        int status = dlfileList.dInfo.checkFinished();
        if (status == -1) {
            dLoad.state = 3;
        } else if (status == 0){
            dLoad.state = 1;
        } else if(status == 1){
            dLoad.state = 2;
        } else if(status == 2 || status == 4){
            dLoad.state = 4;
        } else if(status == 3) {
            dLoad.state = 5;
        } else {
            dLoad.state = 0;
        }

        dLoad.name = dlfileList.fBrief.name;
        dLoad.hash = dlfileList.fBrief.hash;
        dLoad.progress = dlfileList.dInfo.getProgress();
        dLoad.downloadSize = dlfileList.dInfo.getDownloadSize();
        dLoad.totalSize = dlfileList.dInfo.getTotalSize();
        dLoad.destPath = dlfileList.fBrief.destPath;
    }

    /**
     * Sum of downloader totals for the active downloads only; finished files are not included.
     */
    public static long getTotalDownLoadSize()
    {
        long downloadSize = 0;
        Iterator<DownLoadFileList> rator = m_CurrentDownLoadBriefList.iterator();
        while (rator.hasNext())
        {
            DownLoadFileList p = rator.next();
            downloadSize += p.dInfo.getTotalSize();
        }
        return downloadSize;
    }

    public static void setDownloadSize(long size) {
        m_CurreDownloadSize = size;
    }

    /**
     * Takes the larger of the live size from DownloadManager and m_SaveMaxSize, so the value does
     * not drop when a file is restarted.
     */
    public static long getDownloadSize()
    {
        long  downloadSize = 0;
        downloadSize = getCurrentDownloadSize();
        log("getDownloadSize m_CurreDownloadSize："+downloadSize);

        downloadSize = Math.max(downloadSize,m_SaveMaxSize);
        log("下载总大小：" + downloadSize);
        return downloadSize;
    }

    public static long getDownloadTotalSize() {
        return DownloadManager.getInstance().getDownloadSize();
    }
    public static boolean checkDownloadFinish()
    {
        if(checkDownloadStatus(2))
            return true;
        return false;
    }

    public static boolean checkDownloadFile(String name)
    {
        if(m_ExternalFileList.Map.containsKey(name))
        {
            return true;
        }
        else
            return false;
    }

    /**
     * Status of one file as JSON. It counts as done, state 2 with progress 1, when the finished
     * list has the name with the same hash and a file exists at its destPath, and totalSize is 0
     * or less or equals the stored size. Otherwise the active list is searched by name; a name
     * found in neither gives state 0 with zero sizes. Example: matching hash but totalSize 500
     * against a stored 400 falls through to the active search.
     */
    public static String getFileInfo(String name,long hash,long totalSize) {
        boolean isOK = false;
        boolean isOKSize = false;
        m_CurrentFSInfo.name = name;
        m_CurrentFSInfo.state = 0;
        m_CurrentFSInfo.destPath = "";

        m_CurrentFSInfo.progress = 0.00f;
        m_CurrentFSInfo.totalSize = 0;
        m_CurrentFSInfo.downloadSize = 0;

        FileInfo fi = m_ExternalFileList.Map.get(name);
        if (fi != null && fi.hash == hash) {
            File f = new File(fi.destPath);
            if (f.exists()) {
                isOK = true;
            }
        }
        if (totalSize <= 0 || (fi != null && fi.size == totalSize)) {
            isOKSize = true;
        }

        if (!isOK || !isOKSize) {
            Iterator<DownLoadFileList> rator = m_CurrentDownLoadBriefList.iterator();
            while (rator.hasNext()) {
                DownLoadFileList p = rator.next();
                log("info.fBrief.name  " + p.fBrief.name + "  " + name);
                if (p.fBrief.name.equals(name)) {
                    int status = p.dInfo.checkFinished();
                    if (status == -1) {         // 失败
                        m_CurrentFSInfo.state = 3;
                    } else if (status == 0) { // 正在下载
                        m_CurrentFSInfo.state = 1;
                    } else if (status == 1) { // 下载完成 可用
                        m_CurrentFSInfo.state = 2;
                    } else if (status == 2 || status == 4) { // 下载暂停、网络断开
                        m_CurrentFSInfo.state = 4;
                    } else if (status == 3) { // 挂起或超时
                        m_CurrentFSInfo.state = 1;
                    } else {
                        m_CurrentFSInfo.state = 0;
                    }
                    m_CurrentFSInfo.hash = p.fBrief.hash;
                    m_CurrentFSInfo.progress = p.dInfo.getProgress();
                    m_CurrentFSInfo.downloadSize = p.dInfo.getDownloadSize();
                    m_CurrentFSInfo.totalSize = p.dInfo.getTotalSize();
                    m_CurrentFSInfo.destPath = p.fBrief.destPath;
                    break;
                }
            }
        } else {
            m_CurrentFSInfo.state = 2;
            m_CurrentFSInfo.progress = 1.00f;
            m_CurrentFSInfo.totalSize = fi.size;
            m_CurrentFSInfo.downloadSize = fi.size;
            m_CurrentFSInfo.hash = fi.hash;
            m_CurrentFSInfo.destPath = fi.destPath;
        }
        return JSON.toJSONString(m_CurrentFSInfo);
    }
    /**
     * Optional sink that log also forwards each message to.
     */
    public static void SetLogger(DownloadLog log)
    {
        m_Log = log;
    }

    /**
     * Refreshes the notification every second by reposting itself; it stops only when m_Runnable
     * reaches completion or registerDownloadList removes it before reposting.
     */
    private static Runnable m_DownloadProgress = new Runnable()
    {
        @Override
        public void run()
        {
            DownloadManager.getInstance().updateNotificationForProgress();
            m_Handler.postDelayed(m_DownloadProgress, 1000);
        }
    };

    public static void setDownloadPending(Context context)
    {
        DownloadManager.getInstance().setDownloadPending(context);
    }

    public static void setSmallIcon(final int resId)
    {
        DownloadManager.getInstance().setSmallIcon(resId);
    }

    /**
     * Writes to Logcat under the tag [Downloader], and to the logger from SetLogger when one is
     * set.
     */
    public static void log(String string)
    {
        Log.d("[Downloader]", string);
        if (m_Log != null)
            m_Log.downloadLog(string);
    }

}
