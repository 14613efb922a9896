package com.lanletro.storageserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the S3 storage service, with path-style addressing (/bucket/key) on loopback:
 * HEAD of a bucket, PUT and GET of an object. Signatures are not checked; objects sent with
 * aws-chunked encoding are decoded. Objects live in memory for the server's life.
 */
public final class StorageServer implements AutoCloseable {

    private final HttpServer server;
    private final Map<String, Map<String, byte[]>> buckets = new ConcurrentHashMap<>();

    /** Listens on 127.0.0.1 at the given port (0: any free port). */
    public StorageServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to give the client as its endpoint, e.g. http://127.0.0.1:9000. */
    public String endpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void createBucket(String bucket) {
        buckets.putIfAbsent(bucket, new ConcurrentHashMap<>());
    }

    /** The objects of a bucket by key, or null when there is no such bucket. */
    public Map<String, byte[]> objects(String bucket) {
        return buckets.get(bucket);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8").substring(1);
        int slash = path.indexOf('/');
        Map<String, byte[]> bucket = buckets.get(slash < 0 ? path : path.substring(0, slash));
        String key = slash < 0 ? "" : path.substring(slash + 1);
        String method = exchange.getRequestMethod();
        byte[] body = readAll(exchange.getRequestBody());
        if (bucket == null) {
            reply(exchange, 404, "NoSuchBucket");
        } else if (key.isEmpty()) {
            reply(exchange, method.equals("HEAD") ? 200 : 405, null);
        } else if (method.equals("PUT")) {
            String sha = exchange.getRequestHeaders().getFirst("x-amz-content-sha256");
            byte[] data = sha != null && sha.startsWith("STREAMING-") ? unchunk(body) : body;
            bucket.put(key, data);
            exchange.getResponseHeaders().add("ETag", "\"" + md5(data) + "\"");
            reply(exchange, 200, null);
        } else if (method.equals("GET") && bucket.containsKey(key)) {
            byte[] data = bucket.get(key);
            exchange.getResponseHeaders().add("ETag", "\"" + md5(data) + "\"");
            exchange.sendResponseHeaders(200, data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        } else {
            reply(exchange, 404, "NoSuchKey");
        }
    }

    private static void reply(HttpExchange exchange, int status, String code) throws IOException {
        byte[] xml = code == null ? new byte[0] : ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code
                + "</Code><Message>" + code + "</Message></Error>").getBytes(StandardCharsets.UTF_8);
        if (xml.length > 0) {
            exchange.getResponseHeaders().add("Content-Type", "application/xml");
        }
        boolean noBody = xml.length == 0 || exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(status, noBody ? -1 : xml.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!noBody) {
                out.write(xml);
            }
        }
    }

    /** Decodes aws-chunked: "hex-size;chunk-signature=...\r\n" data "\r\n", ending with size 0. */
    static byte[] unchunk(byte[] body) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int at = 0;
        while (at < body.length) {
            int lineEnd = at;
            while (body[lineEnd] != '\r') {
                lineEnd++;
            }
            String header = new String(body, at, lineEnd - at, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";")[0], 16);
            if (size == 0) {
                break;
            }
            data.write(body, lineEnd + 2, size);
            at = lineEnd + 2 + size + 2;
        }
        return data.toByteArray();
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
