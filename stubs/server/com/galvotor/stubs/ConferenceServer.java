/*
 * Stand-in for the conference API server, which can't be had here: a small working replacement on
 * a loopback port (JDK HttpServer + Gson) that answers from what it holds, seeded from
 * stubs/server/seed.json. The app reaches it through the galvotor.api.url setting.
 */
package com.galvotor.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ConferenceServer {
    private static final String PREFIX = "/api/v12/";
    private static final int PAGE_SIZE = 2;

    /** What the server holds; tests may change it. */
    public final JsonObject data;
    /** Each request as "METHOD path?query", in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, JsonObject> mTokens = new HashMap<String, JsonObject>();
    private final JsonArray mLeads = new JsonArray();
    private final Map<Long, JsonObject> mMeetings = new HashMap<Long, JsonObject>();
    private HttpServer mServer;

    public ConferenceServer() throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public ConferenceServer start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
        return this;
    }

    public void stop() {
        mServer.stop(0);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + PREFIX;
    }

    private static class Reply extends RuntimeException {
        final int code;

        Reply(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + (query == null ? "" : "?" + query));
        int code = 200;
        String body;
        try {
            synchronized (this) {
                body = route(exchange, exchange.getRequestMethod(), exchange.getRequestURI().getPath().substring(PREFIX.length()),
                        parse(query), parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))).toString();
            }
        } catch (Reply reply) {
            code = reply.code;
            body = reply.getMessage();
        } catch (RuntimeException e) {
            code = 500;
            body = "Internal server error";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement route(HttpExchange exchange, String method, String path, Map<String, String> query,
                              Map<String, String> form) {
        String[] parts = path.split("/");
        String call = method + " " + (path.equals("leads/lookup") || path.equals("user/password") ? path : parts[0]);
        switch (call) {
            case "POST login": {
                JsonObject user = findUser("email", form.get("email"));
                if (user == null || !user.get("password").getAsString().equals(form.get("password"))) {
                    throw new Reply(401, "Invalid email or password");
                }
                String token = UUID.randomUUID().toString();
                mTokens.put(token, user);
                return publicUser(user, token);
            }
            case "PUT user/password": {
                JsonObject user = currentUser(exchange);
                String password = form.getOrDefault("user[password]", "");
                if (password.length() < 6) {
                    throw new Reply(422, "Password is too short (minimum is 6 characters)");
                }
                if (!password.equals(form.get("user[password_confirmation]"))) {
                    throw new Reply(422, "Password confirmation doesn't match Password");
                }
                user.addProperty("password", password);
                return publicUser(user, null);
            }
            case "GET users": {
                JsonObject user = findUser("id", parts[1]);
                if (user == null) {
                    throw new Reply(404, "User not found");
                }
                return publicUser(user, null);
            }
            case "POST leads": {
                currentUser(exchange);
                if (form.getOrDefault("user[first_name]", "").trim().isEmpty()) {
                    throw new Reply(422, "First name can't be blank");
                }
                return addLead(form.get("user[first_name]"), form.get("user[last_name]"), form.get("user[email]"));
            }
            case "POST leads/lookup": {
                currentUser(exchange);
                JsonObject user = findUser("email", form.get("email"));
                if (user == null) {
                    throw new Reply(404, "No user has that email");
                }
                return addLead(user.get("first_name").getAsString(), user.get("last_name").getAsString(),
                        user.get("email").getAsString());
            }
            case "GET meetings": {
                JsonObject user = currentUser(exchange);
                JsonArray meetings = new JsonArray();
                for (JsonObject meeting : mMeetings.values()) {
                    if (meeting.get("user_id").equals(user.get("id"))) {
                        meetings.add(meeting);
                    }
                }
                return meetings;
            }
            case "POST meetings":
            case "PUT meetings": {
                JsonObject user = currentUser(exchange);
                JsonObject meeting;
                if (method.equals("POST")) {
                    meeting = new JsonObject();
                    meeting.addProperty("id", 100 + mMeetings.size() + 1);
                    meeting.add("user_id", user.get("id"));
                    mMeetings.put(meeting.get("id").getAsLong(), meeting);
                } else {
                    meeting = mMeetings.get(Long.valueOf(parts[1]));
                    if (meeting == null) {
                        throw new Reply(404, "Meeting not found");
                    }
                }
                for (String field : new String[]{"title", "start", "finish", "location"}) {
                    if (form.containsKey("meeting[" + field + "]")) {
                        meeting.addProperty(field, form.get("meeting[" + field + "]"));
                    }
                }
                return meeting;
            }
            case "POST sns_endpoints": {
                currentUser(exchange);
                JsonObject endpoint = new JsonObject();
                endpoint.addProperty("arn", "arn:aws:sns:local:endpoint/" + form.get("token"));
                return endpoint;
            }
            case "GET conferences": {
                JsonObject conference = data.getAsJsonObject("conference");
                if (!conference.get("app_id").getAsString().equals(parts[1])) {
                    throw new Reply(404, "Conference not found");
                }
                return conference;
            }
            case "GET tags":
            case "GET menu_items":
            case "GET theme":
            case "GET translations":
            case "GET disabled_action_types":
            case "GET ui_sections":
                return data.get(parts[0]).deepCopy();
            case "GET messages":
            case "GET recommendations":
            case "GET notifications":
                currentUser(exchange);
                return page(parts[0], query);
            case "GET creatives":
                return page(parts[0], query);
            default:
                throw new Reply(404, "Not found");
        }
    }

    private JsonArray page(String collection, Map<String, String> query) {
        String since = query.getOrDefault("since", "");
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        List<JsonObject> records = new ArrayList<JsonObject>();
        for (JsonElement record : data.getAsJsonArray(collection)) {
            if (record.getAsJsonObject().get("updated_at").getAsString().compareTo(since) > 0) {
                records.add(record.getAsJsonObject());
            }
        }
        records.sort(Comparator.comparing(record -> record.get("updated_at").getAsString()));
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(records.size(), page * PAGE_SIZE); i++) {
            result.add(records.get(i));
        }
        return result;
    }

    private JsonObject addLead(String firstName, String lastName, String email) {
        JsonObject lead = new JsonObject();
        lead.addProperty("id", mLeads.size() + 1);
        lead.addProperty("first_name", firstName);
        lead.addProperty("last_name", lastName);
        lead.addProperty("email", email);
        mLeads.add(lead);
        return lead;
    }

    private JsonObject currentUser(HttpExchange exchange) {
        JsonObject user = mTokens.get(exchange.getRequestHeaders().getFirst("X-Galvotor-Auth-Token"));
        if (user == null) {
            throw new Reply(401, "You need to sign in first");
        }
        return user;
    }

    private JsonObject findUser(String field, String value) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get(field).getAsString().equalsIgnoreCase(String.valueOf(value))) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject publicUser(JsonObject user, String token) {
        JsonObject result = user.deepCopy();
        result.remove("password");
        if (token != null) {
            result.addProperty("token", token);
        }
        return result;
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> values = new HashMap<String, String>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] nameValue = pair.split("=", 2);
                values.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }
}
