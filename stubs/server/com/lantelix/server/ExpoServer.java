// Plain stand-in for the exhibition server: an HTTPS MockWebServer on port 443 of this machine
// (stubs/server/hosts points the app's host names here) that answers the app's calls from
// stubs/server/expo-data.json and keeps the state the flows need: calls, live rooms, chat, uploads.
package com.lantelix.server;

import com.google.gson.*;

import java.io.*;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URLConnection;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.*;
import java.util.regex.*;

import okhttp3.mockwebserver.*;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ExpoServer extends Dispatcher {
    public static final File DIR = new File("stubs/server");
    public static final String FILES_URL = "https://www.expo-service.example/files/";
    private static ExpoServer instance;

    /** A request as the server received it. */
    public static class Req {
        public final String path;
        public final String body;

        Req(String path, String body) {
            this.path = path;
            this.body = body;
        }

        public JsonObject json() {
            return JsonParser.parseString(body).getAsJsonObject();
        }

        @Override
        public String toString() {
            return path + " " + body;
        }
    }

    /** A call: state "1" ringing, "2" in the room (answered or joined at once), "3" hung up. */
    private static class Call {
        String roomid, callerUbh, callerName, calleeName, state;
    }

    /** A live room, keyed by the broadcaster's ubh. */
    private static class Room {
        long start = System.currentTimeMillis();
        Set<String> viewers = new LinkedHashSet<>();
        Set<String> seen = new HashSet<>();
        JsonArray chat = new JsonArray();
    }

    private final MockWebServer server = new MockWebServer();
    private final List<Req> requests = new ArrayList<>();
    private final Map<String, Call> calls = new HashMap<>();
    private final Map<String, Room> rooms = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Set<String> likes = new HashSet<>();
    private final Set<String> unreachable = new HashSet<>();
    private JsonObject data;
    private int nextRoom, nextChat, nextFile;

    /** Starts the server once (trust store first, so every later OkHttp client trusts it). */
    public static synchronized ExpoServer start() {
        if (instance == null) {
            try {
                instance = new ExpoServer();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        return instance;
    }

    private ExpoServer() throws Exception {
        HeldCertificate.Builder builder = new HeldCertificate.Builder().commonName("expo stand-in");
        for (String host : new String[]{"www.expo-service.example", "www.exhibition.example",
                "www.expo-portal.example", "updates.example", "localhost", "127.0.0.1"}) {
            builder.addSubjectAlternativeName(host);
        }
        HeldCertificate cert = builder.build();
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("expo", cert.certificate());
        File file = new File("target/expo-trust.p12");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, "changeit".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        reset();
        javax.net.ssl.SSLSocketFactory tls = new HandshakeCertificates.Builder().heldCertificate(cert).build().sslSocketFactory();
        // Sets up the JDK's TLS classes now, before a test installs Conscrypt first among the security
        // providers: their setup then asks Conscrypt for curves it rejects and fails for the whole run.
        tls.createSocket().close();
        server.useHttps(tls, false);
        server.setDispatcher(this);
        server.start(InetAddress.getByName("localhost"), 443);
    }

    /** Reloads the data file and forgets all state and recorded requests. */
    public synchronized void reset() {
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(new File(DIR, "expo-data.json").toPath()),
                    UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        requests.clear();
        calls.clear();
        rooms.clear();
        uploads.clear();
        likes.clear();
        unreachable.clear();
        nextRoom = 700000;
        nextChat = nextFile = 0;
    }

    /** The loaded data file; changes last until reset(). */
    public synchronized JsonObject data() {
        return data;
    }

    public synchronized List<Req> requests() {
        return new ArrayList<>(requests);
    }

    /** The last request to the given API name or path end (e.g. "waitcall", "/version_c3.xml"), or null. */
    public synchronized Req last(String name) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.endsWith(name)) {
                return requests.get(i);
            }
        }
        return null;
    }

    /** The callee answers the call of this room. */
    public synchronized void answer(String roomid) {
        calls.get(roomid).state = "2";
    }

    /** A user rings the app's user; returns the new call's roomid (what the push carries). */
    public synchronized String ring(String callerUbh) {
        return newCall(callerUbh, "", "1").roomid;
    }

    /** "1" ringing, "2" in the room, "3" hung up, null for no such call. */
    public synchronized String callState(String roomid) {
        Call c = calls.get(roomid);
        return c == null ? null : c.state;
    }

    /** Calls to this API name get no reply (the connection drops) until reset(). */
    public synchronized void cutOff(String name) {
        unreachable.add(name);
    }

    public synchronized void setCeremonyStart(long unixSeconds) {
        data.getAsJsonObject("ceremony").addProperty("starttime", String.valueOf(unixSeconds));
    }

    public synchronized void setVersion(int version) {
        data.getAsJsonObject("version").addProperty("version", version);
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest r) {
        String path = r.getPath();
        byte[] raw = r.getBody().readByteArray();
        requests.add(new Req(path, new String(raw, UTF_8)));
        if ("GET".equals(r.getMethod())) {
            try {
                return get(path);
            } catch (IOException e) {
                return new MockResponse().setResponseCode(HttpURLConnection.HTTP_INTERNAL_ERROR);
            }
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (unreachable.contains(name)) {
            return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
        }
        if (name.startsWith("uploadFile")) {
            return upload(r.getHeader("Content-Type"), raw);
        }
        JsonObject b;
        try {
            b = JsonParser.parseString(new String(raw, UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            b = new JsonObject();
        }
        String ubh = s(b, "ubh").isEmpty() ? String.valueOf(r.getHeader("ubh")) : s(b, "ubh");
        switch (name) {
            case "getExhiInfo": {
                JsonObject ex = find("exhibitions", "code", s(b, "exhiid"));
                return ex == null ? reply("102", "No exhibition has this code", obj())
                        : reply("100", "ok", obj("exhi_name", s(ex, "name"), "exhi_url", s(ex, "icon")));
            }
            case "getsplash": {
                JsonObject ex = find("exhibitions", "code", s(b, "exhiid"));
                return ex == null || !ex.has("splash") ? reply("102", "No splash", obj())
                        : reply("100", "ok", ex.get("splash"));
            }
            case "call": {
                JsonObject user = find("users", "ubh", s(b, "ubh"));
                if (user == null) {
                    return reply("102", "No such user", obj());
                }
                Call c = newCall(String.valueOf(r.getHeader("ubh")), s(user, "name"), "1");
                return reply("100", "ok", obj(), "mc", c.calleeName, "roomid", c.roomid);
            }
            case "intomeeting2": {
                JsonObject m = data.getAsJsonObject("meetings").getAsJsonObject(ubh);
                return reply("100", "ok", m != null ? m
                        : obj("sig", "", "roomid", "000001", "userid", ubh, "stime", "", "etime", ""));
            }
            case "liveaddr":
            case "liveaddr2":
                if ("1".equals(s(b, "type"))) {
                    rooms.put(ubh, new Room());
                    return reply("100", "ok", new JsonArray());
                } else {
                    Room room = rooms.remove(ubh);
                    if (room == null) {
                        return reply("102", "The live room is not open", new JsonArray());
                    }
                    long t = (System.currentTimeMillis() - room.start) / 1000;
                    JsonArray rows = new JsonArray();
                    rows.add(obj("totaltime", String.format("%02d:%02d:%02d", t / 3600, t / 60 % 60, t % 60),
                            "totalperson", String.valueOf(room.seen.size())));
                    return reply("100", "ok", rows);
                }
            case "liveuser": {
                Room room = rooms.get(s(b, "roomid"));
                if (room == null) {
                    return reply("102", "The live room is closed", obj());
                }
                JsonArray users = new JsonArray();
                for (String viewer : room.viewers) {
                    JsonObject user = find("users", "ubh", viewer);
                    users.add(obj("tx", user == null ? "" : s(user, "avatar")));
                }
                long lastid = s(b, "lastid").isEmpty() ? 0 : Long.parseLong(s(b, "lastid"));
                JsonArray chat = new JsonArray();
                for (JsonElement e : room.chat) {
                    if (Long.parseLong(s(e.getAsJsonObject(), "id")) > lastid) {
                        chat.add(e);
                    }
                }
                return reply("100", "ok", obj("userlist", users, "chatlist", chat));
            }
            case "livechat":
            case "playaddr": {
                Room room = rooms.get(s(b, "roomid"));
                if (room == null) {
                    return reply("102", "The live room is closed", obj());
                }
                if ("livechat".equals(name)) {
                    JsonObject user = find("users", "ubh", ubh);
                    room.chat.add(obj("id", String.valueOf(++nextChat), "mc", user == null ? ubh : s(user, "name"),
                            "nr", s(b, "nr")));
                } else if ("1".equals(s(b, "type"))) {
                    room.viewers.add(ubh);
                    room.seen.add(ubh);
                } else {
                    room.viewers.remove(ubh);
                }
                return reply("100", "ok", obj());
            }
            case "haskf": {
                JsonElement k = data.getAsJsonObject("haskf").get(s(b, "cid"));
                String code = k == null ? "103" : k.getAsString();
                return reply(code, "100".equals(code) ? "ok" : "No customer service online", obj());
            }
            case "addLike":
            case "delLike": {
                String key = s(b, "lx") + "/" + s(b, "id") + "/" + ubh;
                boolean done = "addLike".equals(name) ? likes.add(key) : likes.remove(key);
                return done ? reply("100", "ok", obj()) : reply("102", "Nothing to change", obj());
            }
            case "startexhi":
                return reply("100", "ok", data.get("ceremony"));
            case "intoroom": {
                JsonObject t = !s(b, "cid").isEmpty() ? find("companies", "cid", s(b, "cid")) : find("persons", "uid", s(b, "uid"));
                if (t == null) {
                    return reply("102", "This exhibitor cannot be called", obj());
                }
                Call c = newCall(ubh, s(t, "name"), s(t, "callzt"));
                return reply("100", "ok", room(c.roomid, ubh, c.calleeName, c.state));
            }
            case "waitcall":
            case "intoroom2": {
                Call c = calls.get(s(b, "roomid"));
                if (c == null) {
                    return reply("102", "No such call", room("0", "", "", "0"));
                }
                if ("waitcall".equals(name)) { // the caller polls: "2" still ringing, "1" answered, "3" hung up
                    String zt = "1".equals(c.state) ? "2" : "2".equals(c.state) ? "1" : "3";
                    return reply("100", "ok", room(c.roomid, c.callerUbh, c.calleeName, zt));
                }
                if (!"3".equals(c.state)) { // the callee answers
                    c.state = "2";
                }
                return reply("100", "ok", room(c.roomid, ubh, c.callerName, c.state));
            }
            case "callfail": {
                Call c = calls.get(s(b, "roomid"));
                if (c != null) {
                    c.state = "3";
                }
                return reply("100", "ok", obj());
            }
            case "accusation":
            case "exitroom":
                return reply("100", "ok", obj());
            default:
                return reply("102", "Unknown call " + name, obj());
        }
    }

    private MockResponse get(String path) throws IOException {
        if (path.startsWith("/version_c3.xml")) {
            JsonObject v = data.getAsJsonObject("version");
            return new MockResponse().setHeader("Content-Type", "text/xml; charset=utf-8")
                    .setBody("<info><version>" + s(v, "version") + "</version><type>" + s(v, "type")
                            + "</type><description>" + s(v, "description").replace("&", "&amp;").replace("<", "&lt;")
                            + "</description></info>");
        }
        if (path.startsWith("/app_c3.apk")) {
            return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
                    .setBody("PK\u0003\u0004 stand-in apk");
        }
        String name = path.startsWith("/files/") ? path.substring(7) : "";
        byte[] bytes = uploads.get(name);
        File file = new File(DIR, "files/" + name);
        if (bytes == null && data.getAsJsonArray("files").contains(new JsonPrimitive(name)) && file.isFile()) {
            bytes = Files.readAllBytes(file.toPath());
        }
        if (bytes == null) {
            return new MockResponse().setResponseCode(HttpURLConnection.HTTP_NOT_FOUND);
        }
        String type = URLConnection.guessContentTypeFromName(name);
        return new MockResponse().setHeader("Content-Type", type == null ? "application/octet-stream" : type)
                .setBody(new Buffer().write(bytes));
    }

    /** Stores the multipart "file" part and serves it under /files/&lt;file_id&gt;. */
    private MockResponse upload(String type, byte[] raw) {
        int i = type == null ? -1 : type.indexOf("boundary=");
        if (i >= 0) {
            String all = new String(raw, ISO_8859_1);
            for (String part : all.split(Pattern.quote("--" + type.substring(i + 9).replace("\"", "")))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0 || !part.substring(0, h).contains("name=\"file\"")) {
                    continue;
                }
                Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, h));
                String id = "F" + (++nextFile) + "_" + (m.find() ? m.group(1) : "file").replaceAll("[^A-Za-z0-9._-]", "_");
                uploads.put(id, part.substring(h + 4, part.length() - 2).getBytes(ISO_8859_1));
                return reply("100", "ok", obj("file_id", id, "url", FILES_URL + id));
            }
        }
        return reply("102", "No file was sent", obj());
    }

    private Call newCall(String callerUbh, String calleeName, String state) {
        Call c = new Call();
        c.roomid = String.valueOf(++nextRoom);
        c.callerUbh = callerUbh;
        JsonObject user = find("users", "ubh", callerUbh);
        c.callerName = user == null ? callerUbh : s(user, "name");
        c.calleeName = calleeName;
        c.state = state;
        calls.put(c.roomid, c);
        return c;
    }

    /** The detail the call screens read (roomid "0" when refused). */
    private static JsonObject room(String roomid, String userid, String mc, String callzt) {
        return obj("sig", "0".equals(roomid) ? "" : "sig-" + userid + "-" + roomid, "roomid", roomid,
                "userid", userid, "mc", mc, "callzt", callzt);
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (s(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) kv[i + 1]);
            } else {
                o.addProperty((String) kv[i], (String) kv[i + 1]);
            }
        }
        return o;
    }

    /** Every reply has code, status, message and detail ("more" adds top-level keys). */
    private static MockResponse reply(String code, String message, JsonElement detail, Object... more) {
        JsonObject o = obj(more);
        o.addProperty("code", code);
        o.addProperty("status", "100".equals(code) ? "success" : "fail");
        o.addProperty("message", message);
        o.add("detail", detail);
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(o.toString());
    }
}
