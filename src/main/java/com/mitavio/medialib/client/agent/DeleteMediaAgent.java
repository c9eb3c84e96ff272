/*
 * Deletes one media item on the server by file id, using the AbstractAgent base class; setFileId
 * must be called first.
 */
package com.mitavio.medialib.client.agent;

import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.medialib.client.MediaLibClientConfig;
import com.mitavio.medialib.common.NMediaInfo;
import com.mitavio.medialib.common.rpc.NMediaRPCService;

public class DeleteMediaAgent extends AbstractAgent<NMediaInfo> {

    private String fileId;

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }


    /**
     * Builds a fresh RPC proxy on each run and returns the NMediaInfo that deleteMedia gives back
     * for the stored id.
     */
    @Override
    protected NMediaInfo doExecute() throws HttpRPCException {
        NMediaRPCService service = HttpRPC.getService(NMediaRPCService.class, MediaLibClientConfig.getServerRPC());
        return service.deleteMedia(fileId);
    }


}
