/*
 * Stand-in for the maker's com.mitavio.io.httprpc.HttpRPCException: an RPC failure with its code,
 * raised by the server's service or by the link itself.
 */
package com.mitavio.io.httprpc;

public class HttpRPCException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int code;

    public HttpRPCException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
