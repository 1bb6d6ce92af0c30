package staticmap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Plain stand-in for the static-map image server (a renderer, not rebuilt here), on a loopback
 * port: every request gets a plain PNG of the asked "size=WxH" (230x200 when none is asked),
 * sent as a byte stream, and the last query is kept.
 */
public class StaticMapServer {

    private static final Pattern SIZE = Pattern.compile("size=(\\d+)x(\\d+)");

    private final HttpServer server;
    public volatile String lastQuery;

    public StaticMapServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                lastQuery = exchange.getRequestURI().getQuery();
                Matcher size = SIZE.matcher(lastQuery == null ? "" : lastQuery);
                int width = 230, height = 200;
                if (size.find()) {
                    width = Integer.parseInt(size.group(1));
                    height = Integer.parseInt(size.group(2));
                }
                BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
                Graphics2D graphics = image.createGraphics();
                graphics.setColor(new Color(0xE0E0E0));
                graphics.fillRect(0, 0, width, height);
                graphics.dispose();
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                exchange.sendResponseHeaders(200, png.size());
                try (OutputStream body = exchange.getResponseBody()) {
                    png.writeTo(body);
                }
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
