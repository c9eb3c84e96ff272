package com.mitavio.medialib.common.listener;

import java.util.EventListener;

/**
 * Callbacks of an agent run: its start, its result of type T, or its failure with a code. seq
 * tells the runs of one agent apart.
 */
public interface AgentListener<T> extends EventListener {
    void onStarted(long seq);

    void onSucceeded(T result, long seq);

    void onFailed(String errMsg, int errCode, long seq);
}
