package shop.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.obbero.e_commerce.http.HttpUrlConfig;
import com.obbero.e_commerce.http.RequestManager;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Rules of the shop server replacement that the app's jobs rest on: its own server on a free port, called with
 * the URLs exactly as the app builds them.
 */
public class ShopServerTest {
    private static ShopServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = new ShopServer(0);
        server.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    private static JSONObject get(String url) throws Exception {
        String local = "http://" + server.getHostname() + ":" + server.getListeningPort() + "/shop/";
        HttpURLConnection c = (HttpURLConnection) new URL(RequestManager.Utf8URLencode(url)
                .replace(HttpUrlConfig.BASEURL, local)).openConnection();
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void wrongPasswordOrTokenIsRefused() throws Exception {
        JSONObject bad = get(String.format(HttpUrlConfig.LOGIN, "13800000000", "654321"));
        assertEquals(0, bad.getInt("code"));
        assertFalse(bad.getString("message").isEmpty());

        JSONObject user = get(String.format(HttpUrlConfig.LOGIN, "13800000000", "123456")).getJSONObject("data");
        String userId = user.getString("userId"), token = user.getString("token");
        assertEquals(1, get(String.format(HttpUrlConfig.GETUSERINFO, userId, token)).getInt("code"));
        JSONObject refused = get(String.format(HttpUrlConfig.GETUSERINFO, userId, token + "x"));
        assertEquals(2, refused.getInt("code"));
        assertFalse(refused.getString("message").isEmpty());
    }

    @Test
    public void orderIsPricedFromTheSpecsAndTheFreightSent() throws Exception {
        JSONObject user = get(String.format(HttpUrlConfig.LOGIN, "13800000000", "123456")).getJSONObject("data");
        String order = "{\"userId\":\"1\",\"addressId\":\"1\",\"userNote\":\"放在 门口\",\"transCost\":8,\"payWay\":0}";
        String details = "[{\"specsId\":\"1011\",\"count\":2,\"price\":0.01},{\"specsId\":\"1101\",\"count\":1,\"price\":0.01}]";
        JSONObject saved = get(String.format(HttpUrlConfig.SAVEORDER, order, details, user.getString("userId"),
                user.getString("token"), "wx")).getJSONObject("data").getJSONObject("order");
        // 2 x 29.9 (spec 1011) + 99.0 (spec 1101) + freight 8
        assertEquals(158.8, saved.getDouble("productCost"), 0.001);
        assertEquals(166.8, saved.getDouble("totalCost"), 0.001);
        assertEquals("放在 门口", saved.getString("userNote"));
        assertEquals(0, saved.getInt("status"));
    }
}
