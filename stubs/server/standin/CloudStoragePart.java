/*
 * Stand-in for the cloud-save server (base https://api.biligame.net/cloud-storage): register,
 * config, list, upload, download and delete. Every request is a multipart POST; replies are
 * {"code", "msg", "data"} with "0000" for success, except a download, which answers the stored zip.
 * Each registered user keeps one archive per archive name, in memory; an upload must carry the MD5
 * and the size of its zip.
 */
package standin;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.ResponseBody;

public class CloudStoragePart implements StandInServer.Part {

    public static final String BASE = "/cloud-storage";
    private static final Pattern PART_NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");

    /** One stored archive. */
    public static final class Archive {
        public final String id = UUID.randomUUID().toString();
        public String archiveDesc;
        public long archiveTime;
        public long archiveSize;
        public String gameVersion;
        public transient byte[] zip;
    }

    /** Access tokens of the registered users, by "gameId/userId". */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Each user's archives by archive name, newest last. */
    public final Map<String, LinkedHashMap<String, Archive>> archives = new ConcurrentHashMap<>();
    /** The remote settings the config request hands out: "domain" (hosts) and "ping" (probe path). */
    public final Map<String, List<String>> config = new ConcurrentHashMap<>();
    /** Cloud space of one user, in zip bytes. */
    public long quotaBytes = 10L * 1024 * 1024;

    @Override
    public void register(StandInServer server) {
        server.route(BASE + "/config/listConfig", call -> {
            Map<String, Object> fields = fields(call);
            if (fields.get("gameId") == null) {
                reply(call, "4001", "gameId is missing", null);
                return;
            }
            List<Map<String, Object>> items = new ArrayList<>();
            config.forEach((key, values) -> items.add(Map.of("key", key, "values", values)));
            reply(call, "0000", "ok", Map.of("configItems", items));
        });
        server.route(BASE + "/account/registerAccount", call -> {
            Map<String, Object> fields = fields(call);
            String user = user(fields);
            String token = (String) fields.get("accessToken");
            if (user == null || token == null || token.isEmpty()) {
                reply(call, "4001", "userId and accessToken are required", null);
                return;
            }
            boolean known = tokens.put(user, token) != null;
            reply(call, known ? "4103" : "0000", known ? "already registered" : "ok", null);
        });
        server.route(BASE + "/storage/listStorage", call -> {
            Map<String, Object> fields = fields(call);
            Map<String, Archive> mine = authorized(call, fields);
            if (mine == null) {
                return;
            }
            List<Archive> all;
            synchronized (mine) {
                all = new ArrayList<>(mine.values());
            }
            Collections.reverse(all);
            int size = Integer.parseInt((String) fields.getOrDefault("pageSize", "10"));
            int from = Math.min(all.size(), (Integer.parseInt((String) fields.getOrDefault("pageNo", "1")) - 1) * size);
            reply(call, "0000", "ok", Map.of("files", all.subList(from, Math.min(all.size(), from + size)), "total", all.size()));
        });
        server.route(BASE + "/storage/uploadStorage", call -> {
            Map<String, Object> fields = fields(call);
            Map<String, Archive> mine = authorized(call, fields);
            if (mine == null) {
                return;
            }
            byte[] zip = (byte[]) fields.get("multipartFile");
            String name = (String) fields.get("archiveName");
            if (zip == null || name == null) {
                reply(call, "4001", "archiveName and multipartFile are required", null);
                return;
            }
            String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(zip)));
            if (!md5.equals(fields.get("archiveMd5")) || !String.valueOf(zip.length).equals(fields.get("archiveSize"))) {
                reply(call, "4202", "archive check failed", null);
                return;
            }
            if (zip.length > quotaBytes) {
                reply(call, "4201", "no cloud space left", null);
                return;
            }
            Archive archive = new Archive();
            archive.archiveDesc = (String) fields.get("archiveDesc");
            archive.archiveTime = Long.parseLong((String) fields.get("archiveTime"));
            archive.archiveSize = zip.length;
            archive.gameVersion = (String) fields.get("gameVersion");
            archive.zip = zip;
            synchronized (mine) {
                mine.remove(name);
                mine.put(name, archive);
            }
            reply(call, "0000", "ok", null);
        });
        server.route(BASE + "/storage/downloadStorage", call -> {
            Map<String, Object> fields = fields(call);
            Map<String, Archive> mine = authorized(call, fields);
            if (mine == null) {
                return;
            }
            Archive archive = find(mine, (String) fields.get("archiveId"));
            if (archive == null) {
                call.json(404, body("4104", "archive not found", null));
                return;
            }
            call.reply(200, "application/zip", archive.zip);
        });
        server.route(BASE + "/storage/deleteStorage", call -> {
            Map<String, Object> fields = fields(call);
            Map<String, Archive> mine = authorized(call, fields);
            if (mine == null) {
                return;
            }
            Archive archive = find(mine, (String) fields.get("archiveId"));
            if (archive == null) {
                reply(call, "4104", "archive not found", null);
                return;
            }
            synchronized (mine) {
                mine.values().remove(archive);
            }
            reply(call, "0000", "ok", null);
        });
    }

    /** The caller's archives, or null after answering 4102 when the user is not registered with this token. */
    private Map<String, Archive> authorized(StandInServer.Call call, Map<String, Object> fields) throws Exception {
        String user = user(fields);
        if (user == null || !tokens.getOrDefault(user, "").equals(fields.get("accessToken"))) {
            reply(call, "4102", "not registered", null);
            return null;
        }
        return archives.computeIfAbsent(user, key -> new LinkedHashMap<>());
    }

    private static String user(Map<String, Object> fields) {
        Object gameId = fields.get("gameId");
        Object userId = fields.get("userId");
        return gameId == null || userId == null || "".equals(userId) ? null : gameId + "/" + userId;
    }

    private static Archive find(Map<String, Archive> mine, String id) {
        synchronized (mine) {
            return mine.values().stream().filter(a -> a.id.equals(id)).findFirst().orElse(null);
        }
    }

    /** The multipart fields: text as String, a part with a file name as byte[]. */
    private static Map<String, Object> fields(StandInServer.Call call) throws Exception {
        Map<String, Object> fields = new HashMap<>();
        String type = call.header("Content-Type");
        if (type == null || !type.startsWith("multipart/")) {
            return fields;
        }
        try (MultipartReader reader = new MultipartReader(ResponseBody.create(call.body, MediaType.parse(type)))) {
            MultipartReader.Part part;
            while ((part = reader.nextPart()) != null) {
                String disposition = part.headers().get("Content-Disposition");
                Matcher name = PART_NAME.matcher(disposition == null ? "" : disposition);
                if (name.find()) {
                    byte[] bytes = part.body().readByteArray();
                    fields.put(name.group(1), disposition.contains("filename=") ? bytes : new String(bytes, "UTF-8"));
                }
            }
        }
        return fields;
    }

    private static Map<String, Object> body(String code, String msg, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    private static void reply(StandInServer.Call call, String code, String msg, Object data) throws Exception {
        call.json(200, body(code, msg, data));
    }
}
