/*
 * Stand-in for the licence (activation) server behind the activation screens. It always refuses:
 * every registration and login gets code 0 and a refusal message, so no activation record is ever
 * written. Served through PlaceholderServer (start() points the JVM's proxy settings at it).
 */
package standin;

import java.io.IOException;

public class LicenceServer {
    public static final String REFUSAL = "激活失败：序列号无效";

    public static PlaceholderServer start() throws IOException {
        PlaceholderServer server = PlaceholderServer.start();
        String answer = "{\"code\":0,\"msg\":\"" + REFUSAL + "\"}";
        for (String host : new String[]{"api.vendor.example", "api.example", "login.vendor.example"}) {
            server.answer(host + "/Api/Custom/Regs", answer);
            server.answer(host + "/Api/Custom/Login", answer);
        }
        return server;
    }
}
