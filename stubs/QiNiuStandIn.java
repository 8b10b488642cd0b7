// Stand-in for Qiniu's upload server and rs host, which cannot be had on this machine. Takes the form upload that
// QiNiuFileUtils makes through qiniu-java-sdk (POST / with the fields token, key and file): checks the upload
// token (accessKey:sign:putPolicy, signed with the secret key), keeps the file as <dir>/<bucket>/<key>, the key
// being the file's Qiniu hash (etag) when none is given, and answers {"hash","key"} with an X-Reqid header,
// as the SDK expects. Serves the files of one bucket as its domain does: GET /<key> (404 when there is none).
// Takes the rs host's delete that BucketManager.delete makes: POST /delete/<url-safe base64 of bucket:key>, signed
// "QBox accessKey:sign(path\n)"; answers 200, or 612 when there is no such file.
// Started by bin/services.sh.
// Usage: java stubs/QiNiuStandIn.java [host] [port] [dir] [accessKey] [secretKey] [bucket]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class QiNiuStandIn {

    static Path dir;
    static String accessKey;
    static String secretKey;
    static String served;

    public static void main(String[] args) throws IOException {
        String host = args.length > 0 ? args[0] : "127.0.0.1";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8399;
        dir = Paths.get(args.length > 2 ? args[2] : "data/qiniu").toAbsolutePath().normalize();
        accessKey = args.length > 3 ? args[3] : "supplier-access-key";
        secretKey = args.length > 4 ? args[4] : "supplier-secret-key";
        served = args.length > 5 ? args[5] : "supplier";
        HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/", QiNiuStandIn::upload);
        server.start();
        System.out.println("Qiniu stand-in listening on " + host + ":" + port + ", files in " + dir);
    }

    static void upload(HttpExchange exchange) throws IOException {
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                download(exchange, dir.resolve(served), exchange.getRequestURI().getPath());
                return;
            }
            if (exchange.getRequestURI().getPath().startsWith("/delete/")) {
                delete(exchange, exchange.getRequestURI().getPath());
                return;
            }
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
            if (!"POST".equals(exchange.getRequestMethod()) || !boundary.find()) {
                answer(exchange, 405, "{\"error\":\"only the form upload is served\"}");
                return;
            }
            Map<String, byte[]> form = parts(exchange.getRequestBody().readAllBytes(), boundary.group(1));
            String bucket = bucket(new String(form.getOrDefault("token", new byte[0]), StandardCharsets.UTF_8));
            byte[] data = form.get("file");
            if (bucket == null) {
                answer(exchange, 401, "{\"error\":\"bad token\"}");
                return;
            }
            if (data == null) {
                answer(exchange, 400, "{\"error\":\"file not specified\"}");
                return;
            }
            String hash = etag(data);
            String key = form.containsKey("key") ? new String(form.get("key"), StandardCharsets.UTF_8) : hash;
            Path file = dir.resolve(bucket).resolve(key).normalize();
            if (!file.startsWith(dir.resolve(bucket))) {
                answer(exchange, 400, "{\"error\":\"invalid key\"}");
                return;
            }
            Files.createDirectories(file.getParent());
            Files.write(file, data);
            // Every upload overwrites an existing key; Qiniu refuses, with 614, to overwrite under
            // a plain "bucket" scope.
            answer(exchange, 200, "{\"hash\":\"" + hash + "\",\"key\":\"" + key.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
        } catch (Exception e) {
            e.printStackTrace();
            answer(exchange, 500, "{\"error\":\"" + e.getClass().getSimpleName() + "\"}");
        }
    }

    // the stored bytes of the file at the path below root, or 404
    static void download(HttpExchange exchange, Path root, String path) throws IOException {
        Path file = root.resolve(path.substring(1)).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            answer(exchange, 404, "{\"error\":\"no such file or directory\"}");
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        // Files are always served as octet-stream, whereas Qiniu answers the mime type it stored.
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // the file named by the entry (bucket:key) removed, when the request is signed with our keys
    static void delete(HttpExchange exchange, String path) throws Exception {
        if (!("QBox " + accessKey + ":" + sign(path + "\n")).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            answer(exchange, 401, "{\"error\":\"bad token\"}");
            return;
        }
        String[] entry = new String(Base64.getUrlDecoder().decode(path.substring("/delete/".length())), StandardCharsets.UTF_8).split(":", 2);
        Path file = dir.resolve(entry[0]).resolve(entry.length > 1 ? entry[1] : "").normalize();
        if (!file.startsWith(dir.resolve(entry[0])) || !Files.isRegularFile(file)) {
            answer(exchange, 612, "{\"error\":\"no such file or directory\"}");
            return;
        }
        Files.delete(file);
        answer(exchange, 200, "{}");
    }

    // the bucket of the put policy's scope ("bucket" or "bucket:key"), when the token is signed with our keys
    static String bucket(String token) throws Exception {
        String[] t = token.split(":");
        // The put policy's deadline is never checked, so expired tokens pass, unlike Qiniu.
        if (t.length != 3 || !t[0].equals(accessKey)) {
            return null;
        }
        String sign = sign(t[2]);
        // The key part of a "bucket:key" scope is ignored, so such a token may upload any key.
        Matcher scope = Pattern.compile("\"scope\"\\s*:\\s*\"([^\":]+)").matcher(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8));
        return sign.equals(t[1]) && scope.find() ? scope.group(1) : null;
    }

    // url-safe base64 of the data's HMAC-SHA1 with the secret key
    static String sign(String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return Base64.getUrlEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    // Qiniu's etag: per 4 MB block a SHA-1; 0x16 + the SHA-1 of one block, or 0x96 + the SHA-1 of the blocks' SHA-1s
    static String etag(byte[] data) throws Exception {
        int block = 4 << 20;
        ByteArrayOutputStream sha1s = new ByteArrayOutputStream();
        for (int off = 0; off < data.length || off == 0; off += block) {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(data, off, Math.min(block, data.length - off));
            sha1s.write(sha1.digest());
        }
        byte[] hash = sha1s.size() == 20 ? sha1s.toByteArray() : MessageDigest.getInstance("SHA-1").digest(sha1s.toByteArray());
        ByteArrayOutputStream etag = new ByteArrayOutputStream();
        etag.write(sha1s.size() == 20 ? 0x16 : 0x96);
        etag.write(hash);
        return Base64.getUrlEncoder().encodeToString(etag.toByteArray());
    }

    // multipart/form-data: the parts by their field name
    static Map<String, byte[]> parts(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0 && body.length > at + delimiter.length + 1 && body[at + delimiter.length] != '-') {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start);
            int data = indexOf(body, blank, start);
            if (next < 0 || data < 0) {
                break;
            }
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(new String(body, start, data - start, StandardCharsets.UTF_8));
            if (name.find()) {
                parts.put(name.group(1), Arrays.copyOfRange(body, data + 4, next));
            }
            at = next + 2;
        }
        return parts;
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
