/*
 * Stand-in for the gate's server, which is not part of this code: a small HTTP server on 127.0.0.1
 * with the three calls the app makes. It keeps its own exit reasons, loading statuses and register
 * of the vehicles inside the gate, and computes every answer from the request and that data.
 */
package gateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GateServer {
    private final List<String> reasons;
    private final List<String> loadingStatuses;
    /** Vehicles inside the gate, each with its last loading status. */
    public final Map<String, String> register = new ConcurrentHashMap<>();
    /** The exits recorded, as the app sent them. */
    public final List<JSONObject> exits = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    /** With no reasons the server has nothing to list, and says so with flag "not_found". */
    public GateServer(int port, List<String> reasons, List<String> loadingStatuses) throws IOException {
        this.reasons = reasons;
        this.loadingStatuses = loadingStatuses;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject answer = new JSONObject();
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject request = new JSONObject(body.isEmpty() ? "{}" : body);
            switch (exchange.getRequestURI().getPath()) {
                case "/exit/utility":
                    utility(answer);
                    break;
                case "/vehicle/validity":
                    validity(request, answer);
                    break;
                case "/vehicle/exit":
                    exit(request, answer);
                    break;
                default:
                    status = 404;
            }
        } catch (JSONException e) {
            status = 400;
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void utility(JSONObject answer) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < reasons.size(); i++) {
            list.put(new JSONObject().put("id", i + 1).put("name", reasons.get(i)));
        }
        answer.put("flag", reasons.isEmpty() ? "not_found" : "found")
                .put("reasons", list)
                .put("loadingstatus", new JSONArray(loadingStatuses));
    }

    private void validity(JSONObject request, JSONObject answer) throws JSONException {
        String lastLoading = register.get(request.optString("VehicleNumber"));
        if (lastLoading == null) {
            answer.put("flag", "not_found");
        } else {
            answer.put("flag", "found").put("data", new JSONObject().put("LastLoadingStatus", lastLoading));
        }
    }

    /** The reason is its position in the app's list, where 1 is the first reason. */
    private void exit(JSONObject request, JSONObject answer) throws JSONException {
        String vehicle = request.optString("VehicleNumber");
        int reason = request.optInt("ExitReason");
        if (reason < 1 || reason > reasons.size() || !loadingStatuses.contains(request.optString("LoadingStatus"))) {
            answer.put("flag", "failed").put("message", "Choose the exit reason and loading status");
        } else if (request.isNull("UserId")) {
            answer.put("flag", "internal_error").put("message", "Exit not stored")
                    .put("error_message", "Exit of " + vehicle + " not stored: no user");
        } else {
            exits.add(request);
            register.remove(vehicle);
            answer.put("flag", "success").put("message", "Exit of " + vehicle + " recorded");
        }
    }
}
