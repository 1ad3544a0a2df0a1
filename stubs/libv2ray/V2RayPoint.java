/*
 * Stand-in for the V2Ray core (the native libv2ray library a device build runs). It takes the
 * JSON config V2RayServiceManager builds, refuses one whose first outbound has no usable server,
 * and holds the running state. Each "http" inbound becomes a plain local HTTP proxy that connects
 * straight to the target (CONNECT tunnels and absolute-URI requests): it speaks neither VLESS nor
 * Trojan, and applies no routing or DNS section.
 */
package libv2ray;

import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class V2RayPoint {
    private final List<ServerSocket> listeners = new ArrayList<>();
    private final Set<Socket> sockets = ConcurrentHashMap.newKeySet();
    private boolean running;

    /** Stops whatever runs, then runs configJson; throws when the config is refused. */
    public synchronized void start(String configJson) throws Exception {
        stop();
        JSONObject config = new JSONObject(configJson);
        checkOutbound(config.getJSONArray("outbounds").getJSONObject(0));
        try {
            for (int i = 0; i < config.getJSONArray("inbounds").length(); i++) {
                JSONObject inbound = config.getJSONArray("inbounds").getJSONObject(i);
                if ("http".equals(inbound.optString("protocol"))) {
                    ServerSocket server = new ServerSocket(inbound.getInt("port"), 50,
                            InetAddress.getByName(inbound.optString("listen", "127.0.0.1")));
                    listeners.add(server);
                    daemon(() -> acceptLoop(server));
                }
            }
        } catch (Exception e) {
            stop();
            throw e;
        }
        running = true;
    }

    public synchronized void stop() {
        for (ServerSocket server : listeners) {
            closeQuietly(server);
        }
        listeners.clear();
        for (Socket socket : sockets) {
            closeQuietly(socket);
        }
        sockets.clear();
        running = false;
    }

    public synchronized boolean isRunning() {
        return running;
    }

    private static void checkOutbound(JSONObject outbound) throws Exception {
        String protocol = outbound.optString("protocol");
        JSONObject settings = outbound.getJSONObject("settings");
        JSONObject server;
        String secret;
        if ("vless".equals(protocol)) {
            server = settings.getJSONArray("vnext").getJSONObject(0);
            secret = server.getJSONArray("users").getJSONObject(0).optString("id");
        } else if ("trojan".equals(protocol)) {
            server = settings.getJSONArray("servers").getJSONObject(0);
            secret = server.optString("password");
        } else {
            throw new Exception("outbound protocol not supported: " + protocol);
        }
        int port = server.optInt("port");
        if (server.optString("address").trim().isEmpty() || port < 1 || port > 65535 || secret.trim().isEmpty()) {
            throw new Exception("outbound has no usable server");
        }
    }

    private void acceptLoop(ServerSocket server) {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                sockets.add(client);
                daemon(() -> serve(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        Socket upstream = new Socket();
        sockets.add(upstream);
        try {
            InputStream in = new BufferedInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            String[] request = readLine(in).split(" ");
            List<String> headers = new ArrayList<>();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                headers.add(line);
            }
            if (request.length != 3) {
                return;
            }
            if ("CONNECT".equalsIgnoreCase(request[0])) {
                int colon = request[1].lastIndexOf(':');
                String host = request[1].substring(0, colon).replace("[", "").replace("]", "");
                if (!connect(upstream, host, Integer.parseInt(request[1].substring(colon + 1)), out)) {
                    return;
                }
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            } else {
                URI uri = new URI(request[1]);
                if (!"http".equalsIgnoreCase(uri.getScheme()) || uri.getHost() == null) {
                    out.write("HTTP/1.1 400 Bad Request\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    return;
                }
                if (!connect(upstream, uri.getHost(), uri.getPort() == -1 ? 80 : uri.getPort(), out)) {
                    return;
                }
                String path = (uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath())
                        + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
                StringBuilder head = new StringBuilder(request[0] + " " + path + " " + request[2] + "\r\n");
                for (String header : headers) {
                    String name = header.toLowerCase();
                    if (!name.startsWith("proxy-") && !name.startsWith("connection:")) {
                        head.append(header).append("\r\n");
                    }
                }
                // One request per connection, so a later request to another host is not misrouted.
                head.append("Connection: close\r\n\r\n");
                upstream.getOutputStream().write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            }
            Thread back = daemon(() -> pipe(upstream, client));
            pipe(in, upstream);
            back.join();
        } catch (Exception e) {
            // the client or the target went away
        } finally {
            closeQuietly(client);
            closeQuietly(upstream);
            sockets.remove(client);
            sockets.remove(upstream);
        }
    }

    private static boolean connect(Socket upstream, String host, int port, OutputStream out) throws IOException {
        try {
            upstream.connect(new InetSocketAddress(host, port), 10000);
            return true;
        } catch (IOException e) {
            out.write("HTTP/1.1 502 Bad Gateway\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            return false;
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            pipe(from.getInputStream(), to);
        } catch (IOException e) {
            closeQuietly(to);
        }
    }

    private static void pipe(InputStream from, Socket to) throws IOException {
        byte[] buffer = new byte[16384];
        OutputStream out = to.getOutputStream();
        for (int n = from.read(buffer); n >= 0; n = from.read(buffer)) {
            out.write(buffer, 0, n);
            out.flush();
        }
        to.shutdownOutput();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) {
                throw new IOException("connection closed");
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString("ISO-8859-1");
    }

    private static Thread daemon(Runnable job) {
        Thread thread = new Thread(job, "v2ray-stand-in");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
