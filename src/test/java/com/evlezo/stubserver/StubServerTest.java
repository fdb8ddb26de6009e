package com.evlezo.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;

/** Plain HTTP checks of the stand-in, reached as a proxy like the app does. */
public class StubServerTest {
    private static final String API = "http://www.seller-shop.example/api.php?app_key=k&method=";
    private StubServer server;

    @Before
    public void setUp() throws IOException {
        server = StubServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void login() throws IOException {
        assertEquals("0", json(post(API + "dsc.seller.login.post", "user_name=admin&password=admin123")).get("error").getAsString());
        assertEquals("2", json(post(API + "dsc.seller.login.post", "user_name=nobody&password=admin123")).get("error").getAsString());
        assertEquals("3", json(post(API + "dsc.seller.login.post", "user_name=admin&password=wrong")).get("error").getAsString());
    }

    @Test
    public void pagedListAndUpdate() throws IOException {
        String list = API + "dsc.goods.list.get&format=json&seller_id=1&is_on_sale=1&is_delete=0&page_size=3&page=";
        JsonObject info = json(get(list + "3")).getAsJsonObject("info");
        assertEquals(3, info.get("page_count").getAsInt());
        assertEquals(2, info.getAsJsonArray("list").size());
        String data = URLEncoder.encode("{\"goods_name\":\"改名商品\"}", "UTF-8");
        assertEquals("0", json(post(API + "dsc.goods.update.post&format=json&seller_id=1&goods_id=2", "data=" + data)).get("error").getAsString());
        assertEquals("改名商品", json(get(API + "dsc.goods.info.get&format=json&goods_id=2")).getAsJsonObject("info").get("goods_name").getAsString());
    }

    @Test
    public void uploadThenFetchAnd404() throws IOException {
        HttpURLConnection c = open("http://www.seller-shop.example/seller/get_ajax_content.php?is_ajax=1&act=upload_img&type=goods_img&app_key=k&seller_id=1");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        byte[] img = StubServer.png();
        try (OutputStream os = c.getOutputStream()) {
            os.write("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.jpg\"\r\n\r\n".getBytes(StandardCharsets.UTF_8));
            os.write(img);
            os.write("\r\n--XyZ--\r\n".getBytes(StandardCharsets.UTF_8));
        }
        String thumb = json(read(c)).getAsJsonObject("data").get("goods_thumb").getAsString();
        assertEquals(img.length, StubServer.readAll(open("http://www.shop.example/" + thumb).getInputStream()).length);
        assertEquals(200, open("http://www.seller-shop.example/" + thumb).getResponseCode());
        assertEquals(404, open("http://www.shop.example/images/none.jpg").getResponseCode());
    }

    private HttpURLConnection open(String url) throws IOException {
        return (HttpURLConnection) new URL(url).openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.port())));
    }

    private String get(String url) throws IOException {
        return read(open(url));
    }

    private String post(String url, String form) throws IOException {
        HttpURLConnection c = open(url);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            os.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return read(c);
    }

    private static String read(HttpURLConnection c) throws IOException {
        return new String(StubServer.readAll(c.getInputStream()), StandardCharsets.UTF_8);
    }

    private static JsonObject json(String s) {
        return JsonParser.parseString(s).getAsJsonObject();
    }
}
