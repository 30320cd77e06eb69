// Stand-in replacement of the shop's server for local runs and tests: the HTTP layer (NanoHTTPD) in front of Shop.
package shop.server;

import fi.iki.elonen.NanoHTTPD;

import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Serves the shop's API under /shop/ (every URL of the app's HttpUrlConfig), the images under /shop/img/,
 * the share page, and POST /shop/test/reset which reloads the seed.
 */
public class ShopServer extends NanoHTTPD {
    private final Shop shop;

    /** Binds the address of the system property shop.server.address, else the loopback address. */
    public ShopServer(int port) throws Exception {
        super(System.getProperty("shop.server.address", InetAddress.getLoopbackAddress().getHostAddress()), port);
        shop = new Shop();
    }

    /** Serves on port 9999 until the process is killed. */
    public static void main(String[] args) throws Exception {
        ShopServer server = new ShopServer(9999);
        server.start(SOCKET_READ_TIMEOUT, false);
        System.out.println("shop server: http://" + server.getHostname() + ":9999/shop/");
    }

    @Override
    public Response serve(IHTTPSession session) {
        String path = session.getUri();
        // NanoHTTPD keeps a keep-alive connection's last query string: use it only when this request's line had one
        Map<String, String> q = query(session.getParameters().isEmpty() ? null : session.getQueryParameterString());
        try {
            Map<String, String> files = new HashMap<>();
            if (session.getMethod() == Method.POST) {
                session.parseBody(files);
                for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) q.putIfAbsent(e.getKey(), e.getValue().get(0));
            }
            String route = path.startsWith("/shop/") ? path.substring(6) : "";
            if (route.startsWith("img/")) return image(route.substring(4));
            String page = shop.page(route);
            if (page != null) return newFixedLengthResponse(Response.Status.OK, "text/html; charset=UTF-8", page);
            JSONObject reply;
            if (route.equals("api/user/uploadHeaderImage.json")) {
                String part = files.isEmpty() ? "" : files.keySet().iterator().next(), name = q.getOrDefault(part, "");
                reply = shop.savePhoto(q, part.isEmpty() ? null : Files.readAllBytes(Paths.get(files.get(part))),
                        name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg",
                        "http://" + session.getHeaders().get("host") + "/shop/img/");
            } else if (route.equals("test/reset") && session.getMethod() == Method.POST) {
                shop.reset();
                reply = new JSONObject().put("code", 1).put("message", "已重置");
            } else {
                reply = shop.handle(route, q);
            }
            if (reply == null) return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "no such page: " + path);
            return newFixedLengthResponse(Response.Status.OK, "application/json; charset=UTF-8", reply.toString());
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e));
        }
    }

    /** An uploaded photo, or a plain one-colour placeholder for the seed's .png images. */
    private Response image(String name) throws IOException {
        byte[] photo = shop.photo(name);
        if (photo == null && name.endsWith(".png")) {
            BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
            int[] pixels = new int[120 * 120];
            Arrays.fill(pixels, 0x808080 | name.hashCode() & 0x7f7f7f);
            img.setRGB(0, 0, 120, 120, pixels, 0, 120);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            photo = out.toByteArray();
        }
        if (photo == null) return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "no such image: " + name);
        return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(name), new ByteArrayInputStream(photo), photo.length);
    }

    /**
     * Query values are form-encoded: '+' is a space and %XX sequences are UTF-8 bytes. The app leaves its ids and
     * tokens as they are, so a '&' only starts a new parameter when a name and '=' follow it.
     */
    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        String key = null;
        StringBuilder value = new StringBuilder();
        for (String part : raw == null ? new String[0] : raw.split("&", -1)) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).matches("[A-Za-z]+")) {
                if (key != null) q.put(key, decode(value.toString()));
                key = part.substring(0, eq);
                value.setLength(0);
                value.append(part.substring(eq + 1));
            } else if (key != null) {
                value.append('&').append(part);
            }
        }
        if (key != null) q.put(key, decode(value.toString()));
        return q;
    }

    private static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && s.substring(i + 1, i + 3).matches("[0-9A-Fa-f]{2}")) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                out.writeBytes(String.valueOf(c == '+' ? ' ' : c).getBytes(StandardCharsets.UTF_8));
            }
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    @Override
    protected ClientHandler createClientHandler(Socket socket, InputStream in) {
        return super.createClientHandler(socket, new RequestLineFilter(in));
    }

    /**
     * NanoHTTPD splits the request line at spaces, and the JDK's client sends a query's spaces and non-ASCII
     * characters raw: this rewrites each GET request line's target as plain ASCII (space, a lone '%' and bytes over
     * 126 as %XX).
     */
    static class RequestLineFilter extends FilterInputStream {
        private final ByteArrayOutputStream line = new ByteArrayOutputStream();
        private byte[] out = new byte[0];
        private int pos;
        private boolean lineStart = true;

        RequestLineFilter(InputStream in) {
            super(in);
        }

        @Override
        public int read() throws IOException {
            byte[] b = new byte[1];
            return read(b, 0, 1) < 0 ? -1 : b[0] & 255;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            while (pos >= out.length) {
                byte[] buf = new byte[8192];
                int n = in.read(buf);
                if (n < 0) {
                    if (line.size() == 0) return -1;
                    out = line.toByteArray();
                    line.reset();
                    pos = 0;
                    break;
                }
                ByteArrayOutputStream chunk = new ByteArrayOutputStream();
                for (int i = 0; i < n; i++) {
                    int c = buf[i] & 255;
                    if (line.size() > 0 || lineStart && c == 'G') {
                        line.write(c);
                        if (line.size() <= 5 && c != "GET /".charAt(line.size() - 1)) {
                            chunk.writeBytes(line.toByteArray());
                            line.reset();
                        } else if (c == '\n') {
                            chunk.writeBytes(fix(line.toString(StandardCharsets.ISO_8859_1)));
                            line.reset();
                        }
                    } else {
                        chunk.write(c);
                    }
                    lineStart = c == '\n';
                }
                out = chunk.toByteArray();
                pos = 0;
            }
            int k = Math.min(len, out.length - pos);
            System.arraycopy(out, pos, b, off, k);
            pos += k;
            return k;
        }

        @Override
        public int available() throws IOException {
            return out.length - pos + in.available();
        }

        @Override
        public boolean markSupported() {
            return false;
        }

        private static byte[] fix(String requestLine) {
            int from = requestLine.indexOf(' ') + 1, to = requestLine.lastIndexOf(' ');
            if (to < from) return requestLine.getBytes(StandardCharsets.ISO_8859_1);
            StringBuilder s = new StringBuilder(requestLine.substring(0, from));
            for (int i = from; i < to; i++) {
                char c = requestLine.charAt(i);
                boolean lonePercent = c == '%' && !(i + 2 < to && requestLine.substring(i + 1, i + 3).matches("[0-9A-Fa-f]{2}"));
                s.append(c == ' ' || c > 126 || lonePercent ? String.format("%%%02X", (int) c) : String.valueOf(c));
            }
            return s.append(requestLine.substring(to)).toString().getBytes(StandardCharsets.ISO_8859_1);
        }
    }
}
