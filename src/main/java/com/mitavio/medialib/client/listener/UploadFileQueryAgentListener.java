/*
 * Same three callbacks as DownloadFileQueryAgentListener for fetched results, completion and start
 * failure, plus onProcessed for integer progress updates.
 */
package com.mitavio.medialib.client.listener;

import com.mitavio.medialib.common.UploadResult;

import java.util.EventListener;

public interface UploadFileQueryAgentListener extends EventListener {
    // 查询结果返回后触发的事件
    void onResultFetched(UploadResult rst);

    // 检测到上传已经完成
    void onUploadFinished(UploadResult rst);

    // Agent的Start失败
    void onFailed(String errMsg, int errCode);

    // 上传进度的消息
    void onProcessed(int rate);
}
