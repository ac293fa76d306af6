/*
 * Stand-in for the link server behind 绿色上网 (LinksList): it answers with the sites it is given.
 * Served through PlaceholderServer (start() points the JVM's proxy settings at it).
 */
package standin;

import java.io.IOException;

public class LinkServer {

    /** sites: name, url, name, url, ... */
    public static PlaceholderServer start(String... sites) throws IOException {
        PlaceholderServer server = PlaceholderServer.start();
        StringBuilder list = new StringBuilder();
        for (int i = 0; i + 1 < sites.length; i += 2) {
            list.append(list.length() == 0 ? "" : ",")
                    .append("{\"name\":\"").append(sites[i]).append("\",\"url\":\"").append(sites[i + 1]).append("\"}");
        }
        server.answer("api.example/Api/PadResource/LinksList", "{\"code\":200,\"data\":{\"list\":[" + list + "]}}");
        return server;
    }
}
