/*
 * Runs a background loop that asks the media server for its upload/download result and forwards
 * progress, completion or failure to UploadFileQueryAgentListener instances. start() sets the
 * running flag and launches one thread. Every listener callback is made on that thread, not on the
 * Swing event thread. The server is queried only on every SLICE-th pass, and polling goes on while
 * the result is null or still running.
 */
package com.mitavio.medialib.client.agent;

import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.medialib.client.MediaLibClientConfig;
import com.mitavio.medialib.client.listener.UploadFileQueryAgentListener;
import com.mitavio.medialib.common.ErrCodeUtil;
import com.mitavio.medialib.common.UploadResult;
import com.mitavio.medialib.common.enums.UploadAndDownLodadResultState;
import com.mitavio.medialib.common.rpc.NMediaRPCService;
import com.mitavio.util.TimeFairy;

import java.util.concurrent.ExecutionException;

import javax.swing.event.EventListenerList;

/**
 * Polls the server's upload/download result on its own thread. Polling ends when the state leaves
 * running, a query fails or stop() is called.
 */
public class UploadFileQueryAgent {

    private EventListenerList listeners = new EventListenerList();
    private Thread worker;
    /**
     * Volatile, so a stop() from another thread or a finish inside the loop is seen at the loop's
     * next check.
     */
    private volatile boolean running = false;
    private static final int INTERVAL = 500;
    /**
     * INTERVAL feeds the TimeFairy at the end of each pass; SLICE is how many passes share one
     * server query.
     */
    private static final int SLICE = 2;
    private int count;

    public boolean isRunning() {
        return running;
    }

    public final void start() {
        running = true;
        worker = new Thread("UploadQueryThread") {

            @Override
            public void run() {
                System.out.println("UploadQueryThread run");
                while (running) {
                    // With SLICE 2: count 0 queries, is reset to 0 and becomes 1; the pass with 1
                    // skips and makes it 2; 2 queries again, so the query runs on every second
                    // pass.
                    if (count % SLICE == 0) {
                        count = 0;
                        try {
                            NMediaRPCService service = HttpRPC.getService(NMediaRPCService.class, MediaLibClientConfig.getServerRPC());
                            UploadResult result = service.getUploadAndDownloadResult();
                            // Only a running state reports the progress count; a non-null result
                            // in any other state, including a null state, ends polling as
                            // finished, and a null result matches neither branch, so polling
                            // continues.
                            if (result != null && result.getState() != null
                                    && result.getState() == UploadAndDownLodadResultState.running) {
                                fireOnProcessed(result.getProcessCount());
                            } else if (result != null) {
                                running = false;
                                fireFinished(result);
                            }
                        } catch (Throwable ex) {
                            // An error ends the polling and is reported to the listeners.
                            ex.printStackTrace();
                            Throwable e = ex;
                            if (ex instanceof ExecutionException) {
                                e = ex.getCause();
                            }
                            // The flag is cleared before the listeners are called, so isRunning()
                            // already returns false inside onFailed.
                            running = false;
                            if (e instanceof HttpRPCException) {
                                fireFailed(e.getMessage(), ((HttpRPCException) e).getCode());
                            } else {
                                fireFailed(ErrCodeUtil.explain(ErrCodeUtil.REQUEST_FAILED), ErrCodeUtil.REQUEST_FAILED);
                            }
                        }
                    }
                    count++;
                    // A new TimeFairy is built from INTERVAL on every pass, including passes that
                    // skip the query.
                    new TimeFairy(INTERVAL).sleepIfNecessary();
                }

            }

        };
        worker.start();
    }

    public void addListener(UploadFileQueryAgentListener listener) {
        listeners.add(UploadFileQueryAgentListener.class, listener);
    }

    public void removeListener(UploadFileQueryAgentListener listener) {
        listeners.remove(UploadFileQueryAgentListener.class, listener);
    }

    public UploadFileQueryAgentListener[] getListeners() {
        return listeners.getListeners(UploadFileQueryAgentListener.class);
    }

    protected void fireFinished(UploadResult result) {
        for (UploadFileQueryAgentListener l : getListeners()) {
            l.onUploadFinished(result);
        }
    }

    protected void fireResultFetched(UploadResult result) {
        for (UploadFileQueryAgentListener l : getListeners()) {
            l.onResultFetched(result);
        }
    }

    /**
     * Called on the polling thread with either the HttpRPCException's own message and code or the
     * REQUEST_FAILED message and code.
     */
    protected void fireFailed(String msg, int code) {
        for (UploadFileQueryAgentListener l : getListeners()) {
            l.onFailed(msg, code);
        }
    }

    protected void fireOnProcessed(int process) {
        for (UploadFileQueryAgentListener l : getListeners()) {
            l.onProcessed(process);
        }
    }


    /**
     * Only clears the flag; the thread is not interrupted and leaves after its current pass, so a
     * callback from that pass can still arrive.
     */
    public void stop() {
        running = false;
    }
}
