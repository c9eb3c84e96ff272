/*
 * Runs one background call per start() and turns its outcome into listener callbacks. start()
 * numbers the run, tells listeners it began, then hands doExecute to a fresh SwingWorker whose
 * done() reports a result or a failure. A failure keeps the code and message of an
 * HttpRPCException; any other throwable becomes REQUEST_FAILED with its explained text. A new
 * start() does not cancel an earlier run, so results of several runs can arrive, and their seq
 * numbers tell them apart.
 */
package com.mitavio.medialib.client.agent;

import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.medialib.common.ErrCodeUtil;
import com.mitavio.medialib.common.listener.AgentListener;

import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;
import javax.swing.event.EventListenerList;

/**
 * Runs doExecute in a SwingWorker and reports to AgentListener instances: onStarted on the calling
 * thread, onSucceeded or onFailed on the event thread. Each start() gets the next seq.
 */
public abstract class AbstractAgent<T> {

    private EventListenerList listeners = new EventListenerList();
    private SwingWorker<T, Object> worker;
    /**
     * Raised only in start(), so the first run reports 1 and the second 2.
     */
    private long seq = 0;

    /**
     * Runs on the worker thread. An HttpRPCException reports its own message and code.
     */
    protected abstract T doExecute() throws HttpRPCException;

    public final void start() {
        // Kept as a final local so that done() reports its own run's number even after a later
        // start() has moved seq on.
        final long curSeq = ++seq;
        fireOnStarted(curSeq);
        worker = new SwingWorker<T, Object>() {

            @Override
            protected T doInBackground() throws Exception {
                return doExecute();
            }

            @Override
            protected void done() {
                try {
                    // A Throwable from a listener's onSucceeded is caught by the same block and is
                    // reported as a failure as well.
                    fireOnSucceeded(get(), curSeq);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    // get() wraps exceptions from doInBackground in ExecutionException.
                    Throwable e = ex instanceof ExecutionException ? ex.getCause() : ex;
                    if (e instanceof HttpRPCException) {
                        HttpRPCException hre = (HttpRPCException) e;
                        fireOnFailed(hre.getMessage(), hre.getCode(), curSeq);
                    } else {
                        // For example, the UncheckedIOException that DownloadAgent throws ends up
                        // here with code 77002.
                        fireOnFailed(ErrCodeUtil.explain(ErrCodeUtil.REQUEST_FAILED), ErrCodeUtil.REQUEST_FAILED, curSeq);
                    }
                }
            }
        };
        worker.execute();
    }

    public void addListener(AgentListener<T> listener) {
        // Every listener is stored under the AgentListener.class key, so getListeners returns
        // subclass types such as DownloadAgentListener too.
        listeners.add(AgentListener.class, listener);
    }

    @SuppressWarnings("unchecked")
    public AgentListener<T>[] getListeners() {
        // EventListenerList hands back a new array on each call, so a listener added during a fire
        // loop is not called in that loop.
        return listeners.getListeners(AgentListener.class);
    }

    private void fireOnStarted(long seq) {
        for (AgentListener<T> lis : getListeners()) {
            lis.onStarted(seq);
        }
    }

    private void fireOnSucceeded(T result, long seq) {
        for (AgentListener<T> lis : getListeners()) {
            lis.onSucceeded(result, seq);
        }
    }

    private void fireOnFailed(String msg, int errorCode, long seq) {
        for (AgentListener<T> lis : getListeners()) {
            lis.onFailed(msg, errorCode, seq);
        }
    }
}
