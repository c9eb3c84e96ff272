package com.mitavio.medialib.client.agent;

import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.medialib.client.MediaLibClientConfig;
import com.mitavio.medialib.common.listener.AgentListener;
import com.mitavio.medialib.common.rpc.NMediaRPCService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import javax.swing.SwingUtilities;

/**
 * Downloads one media file and returns a stream of its bytes; with a destPath the file is also
 * written there. On the way, DownloadAgentListener instances get the percent of fileSize read, on
 * the event thread.
 */
public class DownloadAgent extends AbstractAgent<InputStream> {

    private String destPath;
    private String fileId;
    private int fileSize;

    /**
     * destPath null only reads the file, for a preview.
     */
    public void setArguments(String destPath, String fileId, int fileSize) {
        this.destPath = destPath;
        this.fileId = fileId;
        this.fileSize = fileSize;
    }

    @Override
    protected InputStream doExecute() throws HttpRPCException {
        NMediaRPCService service = HttpRPC.getService(NMediaRPCService.class, MediaLibClientConfig.getServerRPC());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = service.downloadMedia(fileId);
             OutputStream out = destPath == null ? bytes : new FileOutputStream(destPath)) {
            byte[] buf = new byte[8192];
            long read = 0;
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                if (out != bytes) {
                    bytes.write(buf, 0, n);
                }
                read += n;
                fireOnProcessed(fileSize > 0 ? (int) Math.min(100, read * 100 / fileSize) : 100);
            }
        } catch (IOException ex) {
            // Reported by AbstractAgent as a failed request.
            throw new UncheckedIOException(ex);
        }
        return new ByteArrayInputStream(bytes.toByteArray());
    }

    public void addListener(DownloadAgentListener listener) {
        super.addListener(listener);
    }

    /**
     * Posted to the event thread, so it reaches the listeners before the result does.
     */
    private void fireOnProcessed(final int process) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                for (AgentListener<InputStream> lis : getListeners()) {
                    ((DownloadAgentListener) lis).onProcessed(process);
                }
            }
        });
    }
}
