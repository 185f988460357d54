// Stand-in for the HamrahPay billing service, which no registry here serves: answers HamrayPay on 127.0.0.1;
// all is unpaid unless a test in package billing marks it paid.
package billing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PayServer {
    final Set<String> paidCodes = ConcurrentHashMap.newKeySet(), paidDevices = ConcurrentHashMap.newKeySet();
    private final Map<String, String> codeDevices = new ConcurrentHashMap<>();
    private final HttpServer server;

    public PayServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() { return server.getAddress().getPort(); }
    public void stop() { server.stop(0); }

    public static void main(String[] args) throws IOException {
        PayServer s = new PayServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("http://127.0.0.1:" + s.port() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
        if (method.equals("POST") && path.equals("/rest-api/pay-request")) {
            Map<String, String> p = form(ex);
            String device = p.get("device_id");
            if (empty(p.get("sku")) || empty(device)) {
                json(ex, 200, "false", "BAD_PARAMETERS", null);
            } else if (paidDevices.contains(device)) {
                json(ex, 200, "false", "BEFORE_PAID", null);
            } else {
                String code = UUID.randomUUID().toString().replace("-", "");
                codeDevices.put(code, device);
                json(ex, 200, "false", "READY_TO_PAY", code);
            }
        } else if (method.equals("POST") && path.equals("/rest-api/verify-payment")) {
            String code = form(ex).get("pay_code");
            if (empty(code)) {
                json(ex, 200, "false", "BAD_PARAMETERS", null);
            } else if (paidCodes.contains(code)) {
                if (codeDevices.containsKey(code)) paidDevices.add(codeDevices.get(code));
                json(ex, 200, "false", "SUCCESSFUL_PAYMENT", null);
            } else {
                json(ex, 200, "false", "INVALID_TRANSACTION", null);
            }
        } else if (method.equals("GET") && path.matches("/cart/app/pay/[A-Za-z0-9]+")) {
            // Unlike a real payment page, this one only shows the code and takes no payment. A
            // code counts as paid only once it has been added to paidCodes.
            send(ex, 200, "text/html", "<html><body><h1>Payment " + path.substring(14) + "</h1></body></html>");
        } else {
            json(ex, 404, "true", null, null);
        }
    }

    private static boolean empty(String s) { return s == null || s.isEmpty(); }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void json(HttpExchange ex, int code, String error, String status, String payCode) throws IOException {
        send(ex, code, "application/json", "{\"error\":\"" + error + "\""
                + (status == null ? "" : ",\"status\":\"" + status + "\"")
                + ",\"message\":\"" + (status == null ? "Not found" : status.toLowerCase().replace('_', ' ')) + "\""
                + (payCode == null ? "" : ",\"pay_code\":\"" + payCode + "\"") + "}");
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }
}
