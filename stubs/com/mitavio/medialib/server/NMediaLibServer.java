/*
 * Stand-in for the media library server: serves NMediaRPCService over HttpRPC at
 * http://localhost:PORT/media-lib-server/rpc, keeps the uploaded files in a data folder and their
 * NMediaInfo in memory (so a restart forgets them).
 * Run: java com.mitavio.medialib.server.NMediaLibServer [port] [data folder]
 */
package com.mitavio.medialib.server;

import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.medialib.common.ErrCodeUtil;
import com.mitavio.medialib.common.NMediaInfo;
import com.mitavio.medialib.common.UploadResult;
import com.mitavio.medialib.common.enums.FileTypeEnum;
import com.mitavio.medialib.common.enums.UploadAndDownLodadResultState;
import com.mitavio.medialib.common.rpc.NMediaRPCService;
import com.mitavio.sql.PageResult;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class NMediaLibServer implements NMediaRPCService {

    public static final String PATH = "/media-lib-server/rpc";

    private final File dataDir;
    /**
     * Records in upload order.
     */
    private final Map<String, NMediaInfo> media = new LinkedHashMap<>();
    private volatile UploadResult uploadResult = null;

    public NMediaLibServer(File dataDir) {
        this.dataDir = dataDir;
        dataDir.mkdirs();
    }

    /**
     * Starts serving on the loopback address; port 0 takes a free port.
     */
    public static HttpServer start(int port, File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, HttpRPC.handler(NMediaRPCService.class, new NMediaLibServer(dataDir)));
        // Several threads, so the upload result can be polled while an upload is stored.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dir = new File(args.length > 1 ? args[1] : "media-data");
        HttpServer server = start(port, dir);
        System.out.println("media library server: http://localhost:" + server.getAddress().getPort() + PATH
                + ", data in " + dir.getAbsolutePath());
    }

    @Override
    public void clearUploadAndDownloadResult() {
        uploadResult = null;
    }

    @Override
    public NMediaInfo addMedia(NMediaInfo info, InputStream is) throws HttpRPCException {
        info.setFileId(UUID.randomUUID().toString());
        info.setUploadTime(new Date());
        uploadResult = new UploadResult(UploadAndDownLodadResultState.running, 0);
        long stored = 0;
        try (InputStream in = is; OutputStream out = new FileOutputStream(new File(dataDir, info.getFileId()))) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                stored += n;
                int percent = info.getFileSize() > 0 ? (int) Math.min(100, stored * 100 / info.getFileSize()) : 100;
                uploadResult = new UploadResult(UploadAndDownLodadResultState.running, percent);
            }
        } catch (IOException ex) {
            throw error(ErrCodeUtil.MEDIA_IO_FAILED);
        } finally {
            uploadResult = new UploadResult(UploadAndDownLodadResultState.finished, uploadResult.getProcessCount());
        }
        synchronized (media) {
            media.put(info.getFileId(), info);
        }
        return info;
    }

    @Override
    public NMediaInfo deleteMedia(String fileId) throws HttpRPCException {
        NMediaInfo info;
        synchronized (media) {
            info = media.remove(fileId);
        }
        if (info == null) {
            throw error(ErrCodeUtil.MEDIA_NOT_FOUND);
        }
        new File(dataDir, fileId).delete();
        return info;
    }

    @Override
    public byte[] downloadThumbnail(String fileId, int sideSize) throws HttpRPCException {
        if (find(fileId).getFileType() != FileTypeEnum.pic) {
            return null;
        }
        try {
            BufferedImage img = ImageIO.read(new File(dataDir, fileId));
            if (img == null) {
                return null;
            }
            double scale = Math.min(1, Math.min((double) sideSize / img.getWidth(), (double) sideSize / img.getHeight()));
            int w = Math.max(1, (int) Math.round(img.getWidth() * scale));
            int h = Math.max(1, (int) Math.round(img.getHeight() * scale));
            BufferedImage thumb = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = thumb.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(img, 0, 0, w, h, null);
            g.dispose();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageIO.write(thumb, "png", bytes);
            return bytes.toByteArray();
        } catch (IOException ex) {
            throw error(ErrCodeUtil.MEDIA_IO_FAILED);
        }
    }

    @Override
    public InputStream downloadMedia(String fileId) throws HttpRPCException {
        try {
            find(fileId);
            return Files.newInputStream(new File(dataDir, fileId).toPath());
        } catch (IOException ex) {
            throw error(ErrCodeUtil.MEDIA_IO_FAILED);
        }
    }

    /**
     * userId is not kept with the records: every client asks as the same user.
     */
    @Override
    public PageResult<NMediaInfo> getMediaInfoList(FileTypeEnum fileType, String userId, int year, int month,
                                                   int curPage, int pageSize) {
        List<NMediaInfo> found = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        synchronized (media) {
            for (NMediaInfo info : media.values()) {
                cal.setTime(info.getUploadTime());
                if ((fileType == null || fileType == info.getFileType())
                        && cal.get(Calendar.YEAR) == year && cal.get(Calendar.MONTH) + 1 == month) {
                    found.add(info);
                }
            }
        }
        int from = Math.min(found.size(), (curPage - 1) * pageSize);
        int to = Math.min(found.size(), from + pageSize);
        return new PageResult<>(new ArrayList<>(found.subList(from, to)), found.size(), pageSize);
    }

    /**
     * The finished state is told once, so a client that starts polling before its own upload does
     * not see the last one's end.
     */
    @Override
    public UploadResult getUploadAndDownloadResult() {
        UploadResult result = uploadResult;
        if (result != null && result.getState() == UploadAndDownLodadResultState.finished) {
            uploadResult = null;
        }
        return result;
    }

    private NMediaInfo find(String fileId) throws HttpRPCException {
        synchronized (media) {
            if (media.containsKey(fileId)) {
                return media.get(fileId);
            }
        }
        throw error(ErrCodeUtil.MEDIA_NOT_FOUND);
    }

    private static HttpRPCException error(int code) {
        return new HttpRPCException(code, ErrCodeUtil.explain(code));
    }
}
