package stubserver;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The rules the app's sync rests on: an unknown session answers -100; a store sync "from" T brings what changed after T. */
public class StubServerTest {

    @Test
    public void checksSessionsAndSyncsStoresChangedAfterTheTimestamp() throws IOException {
        StubServer server = new StubServer(new File("stubs/server/data.json"), 0);
        server.start();
        try {
            String base = server.baseUrl() + "/bangxundian";
            assertEquals(-100, call(base + "/mobile/unknown/1/employee").getIntValue("state"));
            JSONObject login = call(base + "/account/login", "username", "13800000001", "password", "123456");
            String m = base + "/mobile/" + login.getJSONObject("object").getString("sessionId") + "/1/";
            long ts = call(m + "location/sync/page/0/1000").getLongValue("currentTimestamp");

            assertEquals(0, call(m + "location", "name ", "新开门店").getIntValue("state"));
            assertEquals(1, call(m + "location", "name", "新开门店").getIntValue("state"));
            JSONObject added = call(m + "location/sync/page/0/1000/from/" + ts);
            assertEquals(1, added.getIntValue("totalNum"));
            assertEquals("新开门店", added.getJSONArray("list").getJSONObject(0).getString("name"));
            assertEquals(7, call(m + "location/sync/page/0/1000/to/" + ts).getIntValue("totalNum"));
        } finally {
            server.stop();
        }
    }

    /** GET, or a multipart POST of the name/value pairs as the app sends them. */
    private static JSONObject call(String url, String... fields) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (fields.length > 0) {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                body.append("--b\r\nContent-Disposition: form-data; name=\"").append(fields[i]).append("\"\r\n\r\n")
                        .append(fields[i + 1]).append("\r\n");
            }
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
            c.getOutputStream().write(body.append("--b--\r\n").toString().getBytes(StandardCharsets.UTF_8));
        }
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
