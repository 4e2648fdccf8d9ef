/*
 * Describes one downloadable patch. parse fills its id, name, signature, download URL and info
 * class from a JSON object. buildLocalDir prepares the folder the patch file lives in, and
 * getPatchFile names the file inside that folder. Identity rests on the patch id alone, so equals
 * and hashCode treat two entries with the same id as one patch even when their other fields
 * differ.
 */
package com.calvalio.cobbler.bean;

import com.calvalio.cobbler.constant.Constant;

import java.io.File;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 补丁配置
 *
 */
public class Patch implements Serializable, Cloneable {
    /**
     * [必填字段]补丁id 可用做索引
     */
    public String patchId;
    /**
     * 补丁name 可用做描述
     */
    public String patchName;
    /**
     * 补丁签名
     */
    public String patchSign;
    /**
     * 补丁下载地址
     */
    public String downloadUrl;
    /**
     * app签名
     */
    @Deprecated
    public String appSign;
    /**
     * [必填字段]补丁信息实现类全名
     */
    public String patchesInfoImplClassFullName;

    public String getPatchesInfoImplClassFullName() {
        return patchesInfoImplClassFullName;
    }

    public void setPatchesInfoImplClassFullName(
            String patchesInfoImplClassFullName) {
        this.patchesInfoImplClassFullName = patchesInfoImplClassFullName;
    }

    /**
     * Directory holding this patch's files. It stays null until buildLocalDir runs, and
     * getPatchFile resolves against it.
     */
    public File localDir;
    /**
     * 补丁是否可用
     */
    public boolean isSuccessPatch;

    /**
     * Sets localDir and makes sure it is a directory: a plain file at that path is deleted first,
     * then any missing folders are created. The results of delete and mkdirs are not checked, so
     * the directory may still be absent afterwards.
     */
    public void buildLocalDir(File dir) {
        this.localDir = dir;
        if (localDir.isFile()) {
            localDir.delete();
        }
        if (!localDir.exists()) {
            localDir.mkdirs();
        }
    }

    /**
     * Before buildLocalDir runs the parent is null, and java.io.File then yields the bare relative
     * name of the download file.
     */
    public File getPatchFile() {
        return new File(localDir, Constant.PATCH_DOWNLOAD_NAME);
    }

    public boolean isSuccessPatch() {
        return isSuccessPatch;
    }

    public void setIsSuccessPatch(boolean isSuccessPatch) {
        this.isSuccessPatch = isSuccessPatch;
    }

    public String getPatchId() {
        return patchId;
    }

    public String getPatchName() {
        return patchName;
    }

    public void setPatchName(String patchName) {
        this.patchName = patchName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPatchSign() {
        return patchSign;
    }

    public void setPatchSign(String patchSign) {
        this.patchSign = patchSign;
    }

    public String getAppSign() {
        return appSign;
    }

    public void setAppSign(String appSign) {
        this.appSign = appSign;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Patch patch = (Patch) o;

        if (patchId != null
                ? !patchId.equals(patch.patchId)
                : patch.patchId != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return patchId != null ? patchId.hashCode() : 0;
    }

    /**
     * Every key is read with getString, so a missing id, name, sign, url or infoClass throws
     * JSONException. Fields assigned before the failing key keep their new values.
     */
    public void parse(JSONObject jsonObject) throws JSONException {
        patchId = jsonObject.getString("id");
        patchName = jsonObject.getString("name");
        patchSign = jsonObject.getString("sign");
        downloadUrl = jsonObject.getString("url");
        patchesInfoImplClassFullName = jsonObject.getString(
                "infoClass");
    }

}
