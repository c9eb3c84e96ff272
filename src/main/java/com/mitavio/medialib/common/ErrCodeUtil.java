/*
 * Error codes are grouped by range: 10xxx for the RPC link, 20xxx for the server and 77xxx for the
 * client.
 */
package com.mitavio.medialib.common;

/**
 * Chinese texts of the error codes that the client, the RPC link and the server raise.
 */
public class ErrCodeUtil {

    // RPC link
    public static final int INVALID_URL = 10001;
    public static final int UNREACHABLE = 10002;
    public static final int SERVER_ERROR = 10003;
    // server
    public static final int MEDIA_NOT_FOUND = 20001;
    public static final int MEDIA_IO_FAILED = 20002;
    // client
    public static final int UPLOAD_FAILED = 77001;
    public static final int REQUEST_FAILED = 77002;

    /**
     * Maps each listed code to its text. Any other value, such as 0, falls to the default branch
     * and gets the unknown-error text.
     */
    public static String explain(int code) {
        switch (code) {
            case INVALID_URL:
                return "媒体库服务器地址无效";
            case UNREACHABLE:
                return "无法连接媒体库服务器";
            case SERVER_ERROR:
                return "媒体库服务器内部错误";
            case MEDIA_NOT_FOUND:
                return "媒体文件不存在";
            case MEDIA_IO_FAILED:
                return "媒体文件读写失败";
            case UPLOAD_FAILED:
                return "上传媒体文件失败";
            case REQUEST_FAILED:
                return "请求媒体库失败";
            default:
                return "未知错误";
        }
    }
}
