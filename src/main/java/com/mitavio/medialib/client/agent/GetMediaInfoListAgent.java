/*
 * Requests one page of media info from the server, filtered by file type, year and month, for a
 * fixed user id.
 */
package com.mitavio.medialib.client.agent;

import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.medialib.client.MediaLibClientConfig;
import com.mitavio.medialib.common.NMediaInfo;
import com.mitavio.medialib.common.enums.FileTypeEnum;
import com.mitavio.medialib.common.rpc.NMediaRPCService;
import com.mitavio.sql.PageResult;

public class GetMediaInfoListAgent extends AbstractAgent<PageResult<NMediaInfo>> {

    private FileTypeEnum fileType;
    /**
     * setArguments never changes this field, so every query uses the user id "sys".
     */
    private String userId = "sys";
    private int year;
    private int month;
    private int curPage;
    private int pageSize;


    public void setArguments(FileTypeEnum fileType, int year, int month, int curPage, int pageSize) {
        this.fileType = fileType;
        this.year = year;
        this.month = month;
        this.curPage = curPage;
        this.pageSize = pageSize;
    }

    /**
     * Passes the stored values to getMediaInfoList in this order: type, user, year, month, page,
     * page size; a new RPC proxy is built for each call.
     */
    @Override
    protected PageResult<NMediaInfo> doExecute() throws HttpRPCException {
        NMediaRPCService service = HttpRPC.getService(NMediaRPCService.class, MediaLibClientConfig.getServerRPC());
        return service.getMediaInfoList(fileType, userId, year, month, curPage, pageSize);
    }


}
