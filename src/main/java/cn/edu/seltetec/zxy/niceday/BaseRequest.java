package cn.edu.seltetec.zxy.niceday;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 请求: 取回地址的内容, 由 ParseHandler 解析后交给回调
 */
public class BaseRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    public void request(String url, ParseHandler handler, RequestResultCallback callback) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            callback.onSuccess(handler.handle(out.toString("UTF-8")));
        } catch (Exception e) {
            callback.onFail(e);
        }
    }
}
