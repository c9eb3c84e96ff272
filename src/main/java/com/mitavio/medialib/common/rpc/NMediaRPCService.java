package com.mitavio.medialib.common.rpc;

import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.medialib.common.NMediaInfo;
import com.mitavio.medialib.common.UploadResult;
import com.mitavio.medialib.common.enums.FileTypeEnum;
import com.mitavio.sql.PageResult;

import java.io.InputStream;

/**
 * The media library server's RPC interface, reached through HttpRPC.getService.
 */
public interface NMediaRPCService {

    /**
     * Forgets the last upload's result, so polling waits for the next one.
     */
    void clearUploadAndDownloadResult() throws HttpRPCException;

    /**
     * Stores the stream as a new media; returns the record with its id and upload time.
     */
    NMediaInfo addMedia(NMediaInfo info, InputStream is) throws HttpRPCException;

    NMediaInfo deleteMedia(String fileId) throws HttpRPCException;

    /**
     * The picture scaled to fit sideSize, as image bytes; null for a document.
     */
    byte[] downloadThumbnail(String fileId, int sideSize) throws HttpRPCException;

    InputStream downloadMedia(String fileId) throws HttpRPCException;

    /**
     * One page (from 1) of the media uploaded in that year and month; a null fileType is all.
     */
    PageResult<NMediaInfo> getMediaInfoList(FileTypeEnum fileType, String userId, int year, int month,
                                            int curPage, int pageSize) throws HttpRPCException;

    /**
     * The running upload's result, or null when there is none since the last clear.
     */
    UploadResult getUploadAndDownloadResult() throws HttpRPCException;
}
