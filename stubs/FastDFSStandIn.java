// Stand-in for FastDFS (a tracker and one storage server of group1), which cannot be had on this machine.
// Speaks the FastDFS binary protocol for the calls FastDFSUtils makes through fastdfs-client-java: the
// tracker's query store (101) and query update (103), the storage's upload (11) and delete (12), and quit.
// The files are kept in <dir>/group1/M00/00/00/ and served over HTTP as the storage's web front does:
// GET /group1/M00/... on httpPort (404 when there is none). Started by bin/services.sh.
// Usage: java stubs/FastDFSStandIn.java [host] [trackerPort] [storagePort] [dir] [httpPort]
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.UUID;

public class FastDFSStandIn {

    static final String GROUP = "group1";
    static String host;
    static int storagePort;
    static Path dir;

    public static void main(String[] args) throws IOException {
        host = args.length > 0 ? args[0] : "127.0.0.1";
        int trackerPort = args.length > 1 ? Integer.parseInt(args[1]) : 22122;
        storagePort = args.length > 2 ? Integer.parseInt(args[2]) : 23000;
        dir = Paths.get(args.length > 3 ? args[3] : "data/fastdfs").toAbsolutePath().normalize();
        Files.createDirectories(dir.resolve(GROUP + "/M00/00/00"));
        serve(new ServerSocket(trackerPort, 50, InetAddress.getByName(host)));
        serve(new ServerSocket(storagePort, 50, InetAddress.getByName(host)));
        int httpPort = args.length > 4 ? Integer.parseInt(args[4]) : 8888;
        HttpServer web = HttpServer.create(new InetSocketAddress(host, httpPort), 0);
        web.createContext("/", exchange -> {
            Path file = dir.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            boolean found = "GET".equals(exchange.getRequestMethod()) && file.startsWith(dir) && Files.isRegularFile(file);
            byte[] bytes = found ? Files.readAllBytes(file) : "no such file".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(found ? 200 : 404, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        web.start();
        System.out.println("FastDFS stand-in: tracker " + host + ":" + trackerPort + ", storage " + host + ":" + storagePort
                + ", web " + host + ":" + httpPort + ", files in " + dir);
    }

    static void serve(ServerSocket server) {
        new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> session(socket)).start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    // one request after the other until the client quits: header = 8 bytes body length, cmd, status
    static void session(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            OutputStream out = s.getOutputStream();
            while (true) {
                long length = in.readLong();
                byte cmd = in.readByte();
                in.readByte();
                if (cmd == 82) { // quit
                    return;
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte status = handle(cmd, length, in, new DataOutputStream(body));
                // the client reads the 10 header bytes with a single read: header and body go in one write
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                DataOutputStream header = new DataOutputStream(answer);
                header.writeLong(body.size());
                header.writeByte(100);
                header.writeByte(status);
                body.writeTo(answer);
                answer.writeTo(out);
                out.flush();
            }
        } catch (EOFException e) {
            // client closed the connection
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static byte handle(byte cmd, long length, DataInputStream in, DataOutputStream out) throws IOException {
        switch (cmd) {
            case 101: // query store without group: group, ip, port, store path index
                in.skipNBytes(length);
                out.write(fixed(GROUP, 16));
                out.write(fixed(host, 15));
                out.writeLong(storagePort);
                out.writeByte(0);
                return 0;
            case 103: { // query update: group, file name -> group, ip, port
                String group = text(in, 16);
                in.skipNBytes(length - 16);
                if (!GROUP.equals(group)) {
                    return 2; // ENOENT
                }
                out.write(fixed(GROUP, 16));
                out.write(fixed(host, 15));
                out.writeLong(storagePort);
                return 0;
            }
            case 11: { // upload: store path index, file size, ext name, content -> group, file name
                in.readByte();
                long size = in.readLong();
                String ext = text(in, 6);
                String name = "M00/00/00/" + UUID.randomUUID().toString().replace("-", "") + (ext.isEmpty() ? "" : "." + ext);
                try (OutputStream file = Files.newOutputStream(dir.resolve(GROUP).resolve(name))) {
                    copy(in, file, size);
                }
                out.write(fixed(GROUP, 16));
                out.write(name.getBytes(StandardCharsets.UTF_8));
                return 0;
            }
            case 12: { // delete: group, file name
                String group = text(in, 16);
                String name = text(in, (int) length - 16);
                Path file = dir.resolve(group).resolve(name).normalize();
                return (byte) (GROUP.equals(group) && file.startsWith(dir) && Files.deleteIfExists(file) ? 0 : 2);
            }
            default: // not called by the program
                in.skipNBytes(length);
                return 22; // EINVAL
        }
    }

    static byte[] fixed(String value, int size) {
        byte[] bytes = new byte[size];
        byte[] src = value.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(src, 0, bytes, 0, Math.min(src.length, size));
        return bytes;
    }

    static String text(DataInputStream in, int size) throws IOException {
        byte[] bytes = new byte[size];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8).trim();
    }

    static void copy(InputStream in, OutputStream out, long size) throws IOException {
        byte[] buffer = new byte[8192];
        while (size > 0) {
            int n = in.read(buffer, 0, (int) Math.min(buffer.length, size));
            if (n < 0) {
                throw new EOFException();
            }
            out.write(buffer, 0, n);
            size -= n;
        }
    }
}
