/*
 * Event listener contract that receives UploadResult values from an agent, and an error message
 * with an integer code when the agent fails.
 */
package com.mitavio.medialib.client.listener;

import com.mitavio.medialib.common.UploadResult;

import java.util.EventListener;

public interface DownloadFileQueryAgentListener extends EventListener {
    // 查询结果返回后触发的事件
    void onResultFetched(UploadResult rst);

    // 检测到上传已经完成
    void onUploadFinished(UploadResult rst);

    // Agent的Start失败
    void onFailed(String errMsg, int errCode);
}
