package com.garlatia.hbhforworkers.usermodule;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;
import com.garlatia.hbhforworkers.usermodule.widget.WebViewJavaScriptFunction;

import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The page an H5ForHBHActivity02 screen loaded, as a browser gets it: Robolectric's WebView keeps the
 * URL and the object handed to addJavascriptInterface but runs no page, so the page is fetched from
 * the stand-in server (the app builds page addresses on the setting ip) and its calls
 * into the app are made on that object.
 */
class H5Page {

    final String url;
    final String html;
    private final H5ForHBHActivity02 screen;

    H5Page(H5ForHBHActivity02 screen) throws IOException {
        this.screen = screen;
        this.url = webView(screen).getLastLoadedUrl();
        HttpURLConnection connection = open(url);
        assertEquals("the server serves " + url, 200, connection.getResponseCode());
        this.html = read(connection.getInputStream());
    }

    /** The page the web screen the app starts next loads, once the screen knows its address. */
    static H5Page next(AppHarness app) throws Exception {
        H5ForHBHActivity02 screen = app.next(H5ForHBHActivity02.class);
        AppHarness.waitFor("the page's address", () -> webView(screen).getLastLoadedUrl() != null);
        return new H5Page(screen);
    }

    static ShadowWebView webView(H5ForHBHActivity02 screen) {
        return shadowOf((android.webkit.WebView) screen.wbForHbh.getView());
    }

    /** The object the screen handed to addJavascriptInterface under the name the pages use. */
    WebViewJavaScriptFunction hbh() {
        return (WebViewJavaScriptFunction) webView(screen).getJavascriptInterface("hbh");
    }

    /** The value of an attribute in the page, e.g. a form's action. */
    String attribute(String name) {
        Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(html);
        assertTrue("the page has " + name, m.find());
        return m.group(1);
    }

    /** Posts form fields (name, value, ...) to a path relative to the page, as its script does; the reply's text. */
    String post(String path, String... fields) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(body.length() == 0 ? "" : "&").append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8.name()));
        }
        HttpURLConnection connection = open(URI.create(url).resolve(path).toString());
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return read(connection.getInputStream());
    }

    /** Opens a URL of the pages (the stand-in server's, as the setting ip gives them). */
    private static HttpURLConnection open(String pageUrl) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(pageUrl).openConnection();
        connection.setInstanceFollowRedirects(false);
        return connection;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
