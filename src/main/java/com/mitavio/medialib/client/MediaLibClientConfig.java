package com.mitavio.medialib.client;

import java.net.URL;

public class MediaLibClientConfig {
    /**
     * The system property medialib.server.rpc points the client at another server.
     */
    public static String MEDIA_SERVER_RPC = System.getProperty("medialib.server.rpc",
            "http://media-server.example/media-lib-server/rpc");

    /**
     * Returns null instead of throwing when MEDIA_SERVER_RPC is not a valid URL.
     */
    public static URL getServerRPC() {
        try {
            return new URL(MEDIA_SERVER_RPC);
        } catch (Exception ex) {
            return null;
        }
    }


}
