/*
 * Fetches a thumbnail's bytes from the media server for a file id and a side size, using
 * AbstractAgent.
 */
package com.mitavio.medialib.client.agent;

import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.medialib.client.MediaLibClientConfig;
import com.mitavio.medialib.common.rpc.NMediaRPCService;

public class DownloadThumbnailAgent extends AbstractAgent<byte[]> {

    private String fileId;
    private int sideSize;


    /**
     * Stores both values for the next doExecute, so set them before the agent runs.
     */
    public void setArguments(String fileId, int sideSize) {
        this.fileId = fileId;
        this.sideSize = sideSize;
    }

    @Override
    protected byte[] doExecute() throws HttpRPCException {
        NMediaRPCService service = HttpRPC.getService(NMediaRPCService.class, MediaLibClientConfig.getServerRPC());
        return service.downloadThumbnail(fileId, sideSize);
    }


}
