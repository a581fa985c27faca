/*
 * Stand-in for the app's own server, which can't be had here: a small working replacement that
 * the tests and the start command run on 127.0.0.1. It keeps its users in memory, loaded from
 * stubs/users.csv, and answers BackgroundTask's calls "login", "updateUser" and "userTokenRemove"
 * (form posts to /app/cp/<call>) with JSON.
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppServer {

    private static final String[] USER_FIELDS = {"id", "fname", "lname", "username", "email", "token_balance"};

    private final List<Map<String, String>> users = new ArrayList<>();
    private final HttpServer server;

    /**
     * Reads the whole file at once and treats its first line as the column header. The values are
     * split on plain commas with no quoting, so a value can't contain a comma.
     */
    public AppServer(Path usersFile) throws IOException {
        List<String> lines = Files.readAllLines(usersFile, StandardCharsets.UTF_8);
        String[] columns = lines.get(0).split(",");
        for (String line : lines.subList(1, lines.size())) {
            if (line.trim().isEmpty()) continue;
            // The limit of -1 keeps trailing empty fields, so "3,a," gives three values. A row
            // with fewer values than header columns throws ArrayIndexOutOfBoundsException in the
            // loop below.
            String[] values = line.split(",", -1);
            Map<String, String> user = new HashMap<>();
            for (int i = 0; i < columns.length; i++) user.put(columns[i], values[i]);
            users.add(user);
        }
        // Port 0 lets the system pick a free port, which url() reads back after binding.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app/cp/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The address that the app's server setting (the system property britefen.server) takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/app/cp/";
    }

    /**
     * Synchronized on the same lock as answer(), so a test reading a user never sees a
     * half-applied update.
     */
    public synchronized Map<String, String> user(String id) {
        return find("id", id);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // Later duplicates of a key overwrite earlier ones. Pairs with no '=' or an empty name are
        // dropped. Only the value is URL-decoded, not the name.
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String path = exchange.getRequestURI().getPath();
        // The call name is the last path segment, so "/app/cp/login" dispatches "login".
        String answer = answer(path.substring(path.lastIndexOf('/') + 1), form);
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        // Every reply built by reply() starts with "{", so only the "Unknown call" text gets 404.
        // The JSON content type is set even then.
        exchange.sendResponseHeaders(answer.startsWith("{") ? 200 : 404, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized String answer(String call, Map<String, String> form) {
        switch (call) {
            case "login": {
                // A missing email gives null, which equals() never matches, so it falls through to
                // the failure reply. A missing password fails the same way.
                Map<String, String> user = find("email", form.get("email"));
                if (user == null || !user.get("password").equals(form.get("password"))) {
                    return reply(false, "Wrong email or password", null);
                }
                return reply(true, "Welcome " + user.get("fname"), user);
            }
            case "updateUser": {
                Map<String, String> user = find("id", form.get("userId"));
                if (user == null) {
                    return reply(false, "No such user", null);
                }
                String newPassword = form.getOrDefault("newPassword", "");
                // The old password is checked only when a new one is given. All checks run before
                // any put, so a rejected update leaves the user unchanged.
                if (!newPassword.isEmpty() && !user.get("password").equals(form.get("oldPassword"))) {
                    return reply(false, "Your old password is wrong, nothing was changed", null);
                }
                // Username and email are replaced with whatever the form sends, including null
                // when a field is absent.
                user.put("username", form.get("username"));
                user.put("email", form.get("email"));
                if (!newPassword.isEmpty()) {
                    user.put("password", newPassword);
                }
                return reply(true, "Your details were updated", null);
            }
            case "userTokenRemove": {
                Map<String, String> user = find("id", form.get("userId"));
                if (user == null) {
                    return reply(false, "No such user", null);
                }
                // Adds the push_token key if the CSV had no such column.
                user.put("push_token", "");
                return reply(true, "Token removed", null);
            }
            default:
                return "Unknown call";
        }
    }

    /**
     * Returns the first match, so duplicate values resolve to the earlier CSV row. The field must
     * exist on every user, or get() returns null and equals() throws.
     */
    private Map<String, String> find(String field, String value) {
        for (Map<String, String> user : users) {
            if (user.get(field).equals(value)) return user;
        }
        return null;
    }

    private static String reply(boolean success, String message, Map<String, String> user) {
        // For example, reply(false, "No such user", null) gives {"success":false,"message":"No
        // such user"}.
        StringBuilder json = new StringBuilder("{\"success\":").append(success)
                .append(",\"message\":").append(quote(message));
        if (user != null) {
            json.append(",\"user\":{");
            for (int i = 0; i < USER_FIELDS.length; i++) {
                json.append(i > 0 ? "," : "").append(quote(USER_FIELDS[i])).append(':').append(quote(user.get(USER_FIELDS[i])));
            }
            json.append('}');
        }
        return json.append('}').toString();
    }

    private static String quote(String s) {
        // Escapes only backslash and double quote, e.g. a"b becomes "a\"b". A null value throws
        // NullPointerException.
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
