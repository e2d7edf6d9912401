/*
 * Holds the metadata of one archive as exchanged with the server: id, description, name, size,
 * save time and game version. Gson maps each field to a JSON key equal to the field's name.
 * Serializable allows standard Java serialization of instances. All fields are public, so callers
 * may bypass the accessors.
 */
package com.bilibili.game.sdk.gscloudstorage.model;

import com.base.autopathbase.ChangeQuickRedirect;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 压缩归档包信息
 */
public class ArchiveInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fallback file name for an archive. Nothing in this class applies it.
     */
    public static final String DEFAULT_ARCHIVE_NAME = "archive.zip";

    @SerializedName("archiveId")
    public String archiveId;
    /**
     * 存储描述
     */

    @SerializedName("archiveDesc")
    public String archiveDesc;

    @SerializedName("archiveName")
    public String archiveName;

    /**
     * 存储大小
     */

    @SerializedName("archiveSize")
    public long archiveSize;

    /**
     * 存储保存时间戳
     */

    @SerializedName("archiveTime")
    public long archiveTime;

    /**
     * 适用游戏版本
     */
    @SerializedName("gameVersion")
    public String gameVersion;

    public String getArchiveDesc() {
        return archiveDesc;
    }

    public void setArchiveDesc(String archiveDesc) {
        this.archiveDesc = archiveDesc;
    }

    public String getArchiveName() {
        return archiveName;
    }

    public void setArchiveName(String archiveName) {
        this.archiveName = archiveName;
    }

    public long getArchiveSize() {
        return archiveSize;
    }

    public void setArchiveSize(long archiveSize) {
        this.archiveSize = archiveSize;
    }

    public long getArchiveTime() {
        return archiveTime;
    }

    public void setArchiveTime(long archiveTime) {
        this.archiveTime = archiveTime;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    /**
     * The id accessors read and write archiveId, which Gson fills from the archiveId key, even
     * though their names differ from the field.
     */
    public String getId() {
        return archiveId;
    }

    public void setId(String archiveId) {
        this.archiveId = archiveId;
    }
}
