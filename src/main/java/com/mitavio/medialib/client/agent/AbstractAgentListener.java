/*
 * Callbacks for an operation's start, its T result, or a coded failure.
 */
package com.mitavio.medialib.client.agent;

public interface AbstractAgentListener<T> {
    public void onStart();

    public void onSucceed(T result);

    public void onFailed(int errorCode, String msg);
}
