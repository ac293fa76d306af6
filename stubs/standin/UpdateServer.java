/*
 * Stand-in for the app update server (GetAppInfo): it answers each appid from the app versions it is
 * given and serves their apk files. Served through PlaceholderServer (start() points the JVM's proxy
 * settings at it).
 */
package standin;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UpdateServer {
    public static final String HOST = "update.vendor.example";
    private final PlaceholderServer server;
    private final Map<String, String> apps = new ConcurrentHashMap<>();

    private UpdateServer(PlaceholderServer server) {
        this.server = server;
        server.answer(HOST + "/pm/Api/PadApp/GetAppInfo", "application/json; charset=utf-8", body -> {
            String info = apps.get(formValue(body, "appid"));
            String json = info == null ? "{\"code\":404,\"msg\":\"no app\"}" : "{\"code\":200,\"data\":" + info + "}";
            return json.getBytes(StandardCharsets.UTF_8);
        });
    }

    public static UpdateServer start() throws IOException {
        return new UpdateServer(PlaceholderServer.start());
    }

    public PlaceholderServer server() {
        return server;
    }

    /** Offers version of the app appid, its apk served at http://update.vendor.example/apk/name.apk. */
    public void offer(String appid, String version, String name, String description, byte[] apk) {
        String download = "http://" + HOST + "/apk/" + appid + ".apk";
        server.answer(HOST + "/apk/" + appid + ".apk", "application/vnd.android.package-archive", apk);
        apps.put(appid, "{\"version\":\"" + version + "\",\"name\":\"" + name + "\",\"update_description\":\""
                + description + "\",\"download\":\"" + download + "\"}");
    }

    private static String formValue(String body, String name) {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
