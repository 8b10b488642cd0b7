// Stand-in for the SMS gateway behind YnbbcSmsUtils, which cannot be had on this machine: a JDK HTTP
// server that makes a random 6-digit code per mobile, "delivers" it by printing it to its log as a
// phone would show it, and checks it. Started by bin/services.sh (setting sms.url).
//   POST /send?mobile=M           new code for M, printed to the log
//   GET  /check?mobile=M&code=C   true when C is M's last code, else false
//   GET  /code?mobile=M           read-back of M's last code (for tests), empty when none
// Usage: java stubs/SmsGatewayStandIn.java [host] [port]   (default 127.0.0.1 8070)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class SmsGatewayStandIn {

    static final Map<String, String> codes = new ConcurrentHashMap<>();
    static final Random random = new SecureRandom();

    public static void main(String[] args) throws IOException {
        String host = args.length > 0 ? args[0] : "127.0.0.1";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8070;
        HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/send", e -> {
            String mobile = query(e).get("mobile");
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(mobile, code);
            System.out.println("SMS to " + mobile + ": your verification code is " + code);
            reply(e, "true");
        });
        server.createContext("/check", e -> {
            Map<String, String> q = query(e);
            String code = codes.get(q.get("mobile"));
            reply(e, String.valueOf(code != null && code.equals(q.get("code"))));
        });
        server.createContext("/code", e -> reply(e, codes.getOrDefault(query(e).get("mobile"), "")));
        server.start();
        System.out.println("SMS gateway stand-in listening on " + host + ":" + port);
    }

    static Map<String, String> query(HttpExchange e) {
        Map<String, String> map = new HashMap<>();
        String query = e.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }

    static void reply(HttpExchange e, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        e.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        e.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = e.getResponseBody()) {
            out.write(bytes);
        }
    }
}
