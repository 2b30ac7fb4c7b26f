// Stand-in for the tracking API server (not to be had here): answers
// GET /trackapi?type=N&no=X from a folder of stored carrier pages (PAGES/N/X.html, standing in for
// the carriers' sites), parsed by the app's own EmsParse (1), YamatoParse (2) and SagawaParse (3),
// as the AllData JSON. An unknown number, a page its parser rejects or another type gets an error
// status. Start: java trackapi.TrackApiServer PORT PAGES (listens on 127.0.0.1).
package trackapi;

import com.google.gson.Gson;
import com.ralviria.track.bean.AllData;
import com.ralviria.track.bean.EMSData;
import com.ralviria.track.bean.EmsParse;
import com.ralviria.track.bean.SagawaData;
import com.ralviria.track.bean.SagawaParse;
import com.ralviria.track.bean.YamatoData;
import com.ralviria.track.bean.YamatoParse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class TrackApiServer {
    private final HttpServer server;
    private final File pages;

    /** Port 0 takes a free one. */
    public TrackApiServer(int port, File pages) throws IOException {
        this.pages = pages;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/trackapi", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The address to give the app as packtrack.trackapi. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/trackapi";
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String type = query.getOrDefault("type", "");
        String no = query.getOrDefault("no", "");
        File page = new File(new File(pages, type), no + ".html");
        if (no.isEmpty() || no.contains("/") || no.contains("..") || !page.isFile()) {
            answer(exchange, 404, "{\"errmsg\":\"not found\"}");
            return;
        }
        Document document = Jsoup.parse(page, "UTF-8");
        // The parsers split html() on <br>: keep the page's own text, not jsoup's pretty print.
        document.outputSettings().prettyPrint(false);
        AllData data = new AllData();
        data.no = no;
        data.type = type;
        switch (type) {
            case "1":
                EMSData ems = EmsParse.getData(document, no);
                data.emsdata = EmsParse.err_code == 0 ? ems : null;
                break;
            case "2":
                YamatoData yamato = YamatoParse.getData(document, no);
                data.yamatodata = YamatoParse.err_code == 0 ? yamato : null;
                break;
            case "3":
                SagawaData sagawa = SagawaParse.getData(document, no);
                data.sagawadata = SagawaParse.err_code == 0 ? sagawa : null;
                break;
            default:
                answer(exchange, 400, "{\"errmsg\":\"unknown type\"}");
                return;
        }
        if (data.emsdata == null && data.yamatodata == null && data.sagawadata == null) {
            answer(exchange, 422, "{\"errmsg\":\"page not understood\"}");
            return;
        }
        data.no_err = true;
        answer(exchange, 200, new Gson().toJson(data));
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        TrackApiServer server = new TrackApiServer(Integer.parseInt(args[0]), new File(args[1]));
        server.start();
        System.out.println("Tracking API stand-in at " + server.url());
    }
}
