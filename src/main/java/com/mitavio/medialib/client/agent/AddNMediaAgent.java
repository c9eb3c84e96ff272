/*
 * Uploads one media item with its content stream on a SwingWorker and reports start, success or
 * failure to UploadAgentListener instances. setArguments must be called before start(). start()
 * fires onStarted on the calling thread, then doExecute runs in the background and fires the
 * success or failure callback itself. done() on the event thread reports only what got past
 * doExecute, and stop() cancels the worker.
 */
package com.mitavio.medialib.client.agent;

import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.medialib.client.MediaLibClientConfig;
import com.mitavio.medialib.common.ErrCodeUtil;
import com.mitavio.medialib.common.NMediaInfo;
import com.mitavio.medialib.common.rpc.NMediaRPCService;

import java.io.InputStream;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;
import javax.swing.event.EventListenerList;

public class AddNMediaAgent {

    private EventListenerList listeners = new EventListenerList();
    private SwingWorker<NMediaInfo, Object> worker;

    private NMediaInfo info;
    private InputStream is;


    public void setArguments(NMediaInfo info, InputStream is) {
        this.info = info;
        this.is = is;
    }

    /**
     * Catches every Exception, so the outcome is reported from the background thread: an
     * HttpRPCException keeps its own message and code, and anything else maps to UPLOAD_FAILED.
     * Returns null after a failure.
     */
    private NMediaInfo doExecute() throws HttpRPCException {
        NMediaInfo result = null;
        try {
            NMediaRPCService service = HttpRPC.getService(NMediaRPCService.class, MediaLibClientConfig.getServerRPC());

            // Runs on the same service proxy just before addMedia; UploadFileQueryAgent later
            // reads the matching getUploadAndDownloadResult.
            service.clearUploadAndDownloadResult();
            // The stream is handed to addMedia and is not closed anywhere in this class.
            result = service.addMedia(info, is);
            fireSucceeded(result);
        } catch (HttpRPCException ex) {
            ex.printStackTrace();
            fireOnFailed(ex.getMessage(), ex.getCode());
        } catch (Exception ex) {
            ex.printStackTrace();
            fireOnFailed(ErrCodeUtil.explain(ErrCodeUtil.UPLOAD_FAILED), ErrCodeUtil.UPLOAD_FAILED);
        }

        return result;
    }

    public final void start() {
        fireOnStart();
        worker = new SwingWorker<NMediaInfo, Object>() {

            @Override
            protected NMediaInfo doInBackground() throws Exception {
                return doExecute();
            }

            @Override
            protected void done() {
                // A cancelled worker reports nothing here.
                if (worker.isCancelled()) {
                    //canceled
                    return;
                }
                // doExecute has already reported the outcome; only what it let through is left.
                try {
                    get();
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                    // An interrupt while waiting for the result is reported with a fixed message
                    // and code 8888.
                    fireOnFailed("未知错误", 8888);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    Throwable e = ex;
                    // get() wraps a background throwable in ExecutionException, so its cause is
                    // the one classified below.
                    if (ex instanceof ExecutionException) {
                        e = ex.getCause();
                    }
                    if (e instanceof HttpRPCException) {
                        HttpRPCException hre = (HttpRPCException) e;
                        fireOnFailed(hre.getMessage(), hre.getCode());
                    } else {
                        fireOnFailed("未知错误", ErrCodeUtil.UPLOAD_FAILED);
                    }
                }


            }


        };
        worker.execute();

    }

    public void addListener(UploadAgentListener listener) {
        listeners.add(UploadAgentListener.class, listener);
    }

    public void removeListener(UploadAgentListener listener) {
        listeners.remove(UploadAgentListener.class, listener);
    }

    public UploadAgentListener[] getListeners() {
        return listeners.getListeners(UploadAgentListener.class);
    }

    private void fireOnStart() {
        for (UploadAgentListener lis : getListeners()) {
            // Each callback passes -1 as its last argument.
            lis.onStarted(-1);
        }
    }

    private void fireSucceeded(NMediaInfo result) {
        for (UploadAgentListener lis : getListeners()) {
            lis.onSucceeded(result, -1);
        }
    }

    private void fireOnFailed(String msg, int errorCode) {
        for (UploadAgentListener lis : getListeners()) {
            lis.onFailed(msg, errorCode, -1);
        }
    }

    /**
     * cancel(true) may interrupt the background thread; done() then returns early, so it reports
     * no failure.
     */
    public void stop() {
        if (worker != null && !worker.isDone()) {
            worker.cancel(true);
        }
    }
}
