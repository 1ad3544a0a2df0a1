/*
 * Stand-in for the V2Ray core (the native libv2ray library a device build runs). It takes the
 * JSON config V2RayServiceManager builds, refuses one whose first outbound has no usable server,
 * and holds the running state. It carries no traffic: it speaks neither VLESS nor Trojan and
 * opens no inbound.
 */
package libv2ray;

import org.json.JSONObject;

public final class V2RayPoint {
    private boolean running;

    /** Stops whatever runs, then runs configJson; throws when the config is refused. */
    public synchronized void start(String configJson) throws Exception {
        stop();
        JSONObject config = new JSONObject(configJson);
        checkOutbound(config.getJSONArray("outbounds").getJSONObject(0));
        running = true;
    }

    public synchronized void stop() {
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
}
