package com.mitavio.medialib.common;

import com.mitavio.medialib.common.enums.FileTypeEnum;

import java.io.Serializable;
import java.util.Date;

/**
 * One media record as the server keeps it and the client lists it. The server sets fileId and
 * uploadTime when the media is added.
 */
public class NMediaInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fileId;
    private String fileName;
    private int fileSize;
    private FileTypeEnum fileType;
    private Date uploadTime;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public FileTypeEnum getFileType() {
        return fileType;
    }

    public void setFileType(FileTypeEnum fileType) {
        this.fileType = fileType;
    }

    public Date getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(Date uploadTime) {
        this.uploadTime = uploadTime;
    }
}
