package com.mitavio.medialib.client.agent;

import com.mitavio.medialib.common.listener.AgentListener;

import java.io.InputStream;
import java.util.EventListener;

public interface DownloadAgentListener extends AgentListener<InputStream>, EventListener {

    /**
     * Called with the progress value reported during a download.
     */
    void onProcessed(int process);
}
