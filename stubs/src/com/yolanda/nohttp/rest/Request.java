// Stand-in for NoHttp (not served by any registry): one HTTP request with its parameters, sent over java.net.HttpURLConnection.
package com.yolanda.nohttp.rest;

import android.os.Handler;

import com.yolanda.nohttp.BasicBinary;
import com.yolanda.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Request<T> {
    private final String url;
    private final RequestMethod method;
    private int connectTimeout = 10 * 1000;
    private int readTimeout = 10 * 1000;
    // Parameters in the order added; each value is a String or a BasicBinary.
    private final List<Object[]> params = new ArrayList<Object[]>();

    protected Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void add(String key, String value) {
        params.add(new Object[]{key, value});
    }

    public void add(String key, BasicBinary binary) {
        params.add(new Object[]{key, binary});
    }

    protected abstract T parseResponse(byte[] body, String charset) throws UnsupportedEncodingException;

    /** GET: the string params go into the URL's query; binaries are not sent. */
    String url() throws UnsupportedEncodingException {
        if (method != RequestMethod.GET) {
            return url;
        }
        String query = formEncode();
        if (query.length() == 0) {
            return url;
        }
        if (url.indexOf('?') < 0) {
            return url + "?" + query;
        }
        return url.endsWith("?") || url.endsWith("&") ? url + query : url + "&" + query;
    }

    /** Opens the connection and sends the body (on the calling worker thread). */
    HttpURLConnection send(Handler main, AtomicBoolean canceled) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url()).openConnection();
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setUseCaches(false);
        connection.setRequestMethod(method.name());
        if (method == RequestMethod.POST) {
            connection.setDoOutput(true);
            if (hasBinary()) {
                writeMultipart(connection, main, canceled);
            } else {
                byte[] body = formEncode().getBytes("UTF-8");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
        }
        return connection;
    }

    private boolean hasBinary() {
        for (Object[] param : params) {
            if (param[1] instanceof BasicBinary) {
                return true;
            }
        }
        return false;
    }

    private String formEncode() throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        for (Object[] param : params) {
            if (param[1] instanceof String) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode((String) param[0], "UTF-8")).append('=')
                        .append(URLEncoder.encode((String) param[1], "UTF-8"));
            }
        }
        return builder.toString();
    }

    private void writeMultipart(HttpURLConnection connection, Handler main, AtomicBoolean canceled) throws IOException {
        String boundary = "----NoHttpFormBoundary" + System.nanoTime();
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Pieces of the body in order: byte[] for headers and text parts, BasicBinary for contents.
        List<Object> pieces = new ArrayList<Object>();
        long length = 0;
        for (Object[] param : params) {
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            head.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param[0] + "\"").getBytes("UTF-8"));
            if (param[1] instanceof BasicBinary) {
                BasicBinary binary = (BasicBinary) param[1];
                String type = URLConnection.guessContentTypeFromName(binary.getFileName());
                head.write(("; filename=\"" + binary.getFileName() + "\"\r\nContent-Type: "
                        + (type == null ? "application/octet-stream" : type) + "\r\n\r\n").getBytes("UTF-8"));
                pieces.add(head.toByteArray());
                pieces.add(binary);
                pieces.add("\r\n".getBytes("UTF-8"));
                length += head.size() + binary.getLength() + 2;
            } else {
                head.write(("\r\n\r\n" + param[1] + "\r\n").getBytes("UTF-8"));
                pieces.add(head.toByteArray());
                length += head.size();
            }
        }
        byte[] end = ("--" + boundary + "--\r\n").getBytes("UTF-8");
        pieces.add(end);
        length += end.length;
        connection.setFixedLengthStreamingMode(length);
        OutputStream out = connection.getOutputStream();
        for (Object piece : pieces) {
            if (piece instanceof BasicBinary) {
                ((BasicBinary) piece).writeTo(out, main, canceled);
            } else {
                out.write((byte[]) piece);
            }
        }
        out.close();
    }
}
