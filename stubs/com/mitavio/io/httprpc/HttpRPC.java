/*
 * Stand-in for the maker's HTTP RPC library (com.mitavio.io.httprpc.HttpRPC), JDK only. A call on
 * the proxy that getService returns is one HTTP POST to the URL carrying the method's name, its
 * parameter types and the arguments as Java serialization; the answer is the result or the
 * HttpRPCException the service raised. An InputStream, as argument or result, travels as its
 * bytes. handler() is the serving side, for com.sun.net.httpserver.
 */
package com.mitavio.io.httprpc;

import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class HttpRPC {

    // The link's own error codes.
    private static final int INVALID_URL = 10001;
    private static final int UNREACHABLE = 10002;
    private static final int SERVER_ERROR = 10003;

    public static <T> T getService(Class<T> type, final URL url) throws HttpRPCException {
        if (url == null) {
            throw new HttpRPCException(INVALID_URL, "服务器地址无效");
        }
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> call(url, method, args)));
    }

    private static Object call(URL url, Method method, Object[] args) throws HttpRPCException {
        Object answer;
        try {
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setChunkedStreamingMode(64 * 1024);
            try (ObjectOutputStream out = new ObjectOutputStream(con.getOutputStream())) {
                out.writeUTF(method.getName());
                out.writeObject(typeNames(method));
                out.writeObject(toWire(args == null ? new Object[0] : args));
            }
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new HttpRPCException(SERVER_ERROR, "服务器应答错误：HTTP " + con.getResponseCode());
            }
            try (ObjectInputStream in = new ObjectInputStream(con.getInputStream())) {
                if (!in.readBoolean()) {
                    throw (HttpRPCException) in.readObject();
                }
                answer = in.readObject();
            }
        } catch (IOException | ClassNotFoundException ex) {
            throw new HttpRPCException(UNREACHABLE, "无法连接服务器：" + ex);
        }
        return fromWire(answer, method.getReturnType());
    }

    /**
     * Serves the calls that getService's proxies send, on the given service object.
     */
    public static HttpHandler handler(final Class<?> type, final Object service) {
        return exchange -> {
            Object answer;
            boolean ok = true;
            try (ObjectInputStream in = new ObjectInputStream(exchange.getRequestBody())) {
                String name = in.readUTF();
                String[] types = (String[]) in.readObject();
                Object[] args = (Object[]) in.readObject();
                Method method = find(type, name, types);
                Class<?>[] params = method.getParameterTypes();
                for (int i = 0; i < args.length; i++) {
                    args[i] = fromWire(args[i], params[i]);
                }
                answer = toWire(new Object[]{method.invoke(service, args)})[0];
            } catch (InvocationTargetException ex) {
                ok = false;
                Throwable cause = ex.getCause();
                answer = cause instanceof HttpRPCException ? cause
                        : new HttpRPCException(SERVER_ERROR, "服务器内部错误：" + cause);
            } catch (Exception ex) {
                ok = false;
                answer = new HttpRPCException(SERVER_ERROR, "服务器内部错误：" + ex);
            }
            exchange.sendResponseHeaders(200, 0);
            try (ObjectOutputStream out = new ObjectOutputStream(exchange.getResponseBody())) {
                out.writeBoolean(ok);
                out.writeObject(answer);
            }
        };
    }

    private static Method find(Class<?> type, String name, String[] types) throws NoSuchMethodException {
        for (Method m : type.getMethods()) {
            if (m.getName().equals(name) && Arrays.equals(typeNames(m), types)) {
                return m;
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static String[] typeNames(Method m) {
        return Arrays.stream(m.getParameterTypes()).map(Class::getName).toArray(String[]::new);
    }

    private static Object[] toWire(Object[] values) throws IOException {
        Object[] wire = values.clone();
        for (int i = 0; i < wire.length; i++) {
            if (wire[i] instanceof InputStream) {
                try (InputStream is = (InputStream) wire[i]) {
                    wire[i] = is.readAllBytes();
                }
            }
        }
        return wire;
    }

    private static Object fromWire(Object value, Class<?> type) {
        return type == InputStream.class && value != null ? new ByteArrayInputStream((byte[]) value) : value;
    }
}
