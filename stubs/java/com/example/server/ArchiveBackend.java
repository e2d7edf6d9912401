package com.example.server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

/**
 * Stand-in for the cloud archive service (ApiConstants.baseUrl). A user registers per game with a
 * user id and access token; each registered user keeps archives in memory (the zip with its name,
 * description, time and game version), one per archive name, newest first, within a space quota
 * per user (10 MB unless a test sets another). Requests are multipart forms; replies are JSON
 * {code, message, data} with code "0" on success, except a download, which answers the zip itself
 * or an HTTP error with that JSON.
 */
public class ArchiveBackend implements StandInServer.Backend {
    public static final long DEFAULT_QUOTA = 10L * 1024 * 1024;

    /** An archive as stored. */
    public static class Archive {
        public String id;
        public String name;
        public String desc;
        public String gameVersion;
        public long time;
        public byte[] data;
    }

    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, List<Archive>> archives = new ConcurrentHashMap<>();
    private final Map<String, Long> quotas = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong();

    /** A test's own call: the bytes that the user's archives may take together. */
    public void setQuota(String userId, long bytes) {
        quotas.put(userId, bytes);
    }

    /** The archives the user keeps in the game, newest first. */
    public List<Archive> archives(String gameId, String userId) {
        return archives.computeIfAbsent(gameId + "/" + userId, k -> new ArrayList<>());
    }

    @Override
    public void register(StandInServer server) {
        server.route("/config/getConfig", call -> reply("0", "ok", new JSONObject().fluentPut("gameId", call.param("gameId"))
                .fluentPut("quota", quotas.getOrDefault(String.valueOf(call.param("userId")), DEFAULT_QUOTA))));
        server.route("/account/registerAccount", call -> {
            Map<String, Object> form = form(call);
            if (text(form, "gameId").isEmpty() || text(form, "userId").isEmpty() || text(form, "accessToken").isEmpty()) {
                return reply("4001", "参数错误", null);
            }
            tokens.put(text(form, "gameId") + "/" + text(form, "userId"), text(form, "accessToken"));
            return reply("0", "ok", null);
        });
        server.route("/storage/listStorage", call -> {
            Map<String, Object> form = form(call);
            List<Archive> list = user(form);
            if (list == null) {
                return refused();
            }
            String version = text(form, "gameVersion");
            int size = Integer.parseInt(text(form, "pageSize"));
            int skip = (Integer.parseInt(text(form, "pageNo")) - 1) * size;
            List<JSONObject> page = new ArrayList<>();
            synchronized (list) {
                for (Archive archive : list) {
                    if ((version.isEmpty() || version.equals(archive.gameVersion)) && skip-- <= 0 && page.size() < size) {
                        page.add(new JSONObject().fluentPut("archiveId", archive.id).fluentPut("archiveName", archive.name)
                                .fluentPut("archiveDesc", archive.desc).fluentPut("archiveSize", archive.data.length)
                                .fluentPut("archiveTime", archive.time).fluentPut("gameVersion", archive.gameVersion));
                    }
                }
            }
            return reply("0", "ok", page);
        });
        server.route("/storage/uploadStorage", call -> {
            Map<String, Object> form = form(call);
            List<Archive> list = user(form);
            if (list == null) {
                return refused();
            }
            Object file = form.get("multipartFile");
            if (!(file instanceof byte[]) || !StandInServer.md5((byte[]) file).equals(text(form, "archiveMd5"))
                    || ((byte[]) file).length != Long.parseLong(text(form, "archiveSize"))) {
                return reply("4002", "存档校验失败", null);
            }
            Archive archive = new Archive();
            archive.id = String.valueOf(ids.incrementAndGet());
            archive.name = text(form, "archiveName");
            archive.desc = text(form, "archiveDesc");
            archive.gameVersion = text(form, "gameVersion");
            archive.time = Long.parseLong(text(form, "archiveTime"));
            archive.data = (byte[]) file;
            synchronized (list) {
                long used = archive.data.length;
                for (Archive other : list) {
                    used += other.name.equals(archive.name) ? 0 : other.data.length;
                }
                if (used > quotas.getOrDefault(text(form, "userId"), DEFAULT_QUOTA)) {
                    return reply("4201", "云端存储空间不足", null);
                }
                list.removeIf(other -> other.name.equals(archive.name));
                list.add(0, archive);
            }
            return reply("0", "ok", null);
        });
        server.route("/storage/downloadStorage", call -> {
            Map<String, Object> form = form(call);
            List<Archive> list = user(form);
            if (list == null) {
                return status(403, refused());
            }
            synchronized (list) {
                for (Archive archive : list) {
                    if (archive.id.equals(text(form, "archiveId"))) {
                        return new StandInServer.Reply(200, "application/zip", archive.data);
                    }
                }
            }
            return status(404, reply("4004", "存档不存在", null));
        });
        server.route("/storage/deleteStorage", call -> {
            Map<String, Object> form = form(call);
            List<Archive> list = user(form);
            if (list == null) {
                return refused();
            }
            synchronized (list) {
                return list.removeIf(archive -> archive.id.equals(text(form, "archiveId")))
                        ? reply("0", "ok", null) : reply("4004", "存档不存在", null);
            }
        });
    }

    /** The archives of the registered user that the form names with its token, else null. */
    private List<Archive> user(Map<String, Object> form) {
        String token = tokens.get(text(form, "gameId") + "/" + text(form, "userId"));
        return token != null && token.equals(text(form, "accessToken")) ? archives(text(form, "gameId"), text(form, "userId")) : null;
    }

    private static StandInServer.Reply refused() {
        return reply("4003", "账号未注册或登录已失效", null);
    }

    private static StandInServer.Reply reply(String code, String message, Object data) {
        return StandInServer.Reply.json(new JSONObject().fluentPut("code", code).fluentPut("message", message)
                .fluentPut("data", data).toJSONString());
    }

    private static StandInServer.Reply status(int status, StandInServer.Reply reply) {
        return new StandInServer.Reply(status, reply.contentType, reply.body);
    }

    private static String text(Map<String, Object> form, String name) {
        Object value = form.get(name);
        return value == null ? "" : String.valueOf(value);
    }

    /** The parts of a multipart body: files as bytes, other fields as text. */
    private static Map<String, Object> form(StandInServer.Call call) {
        Map<String, Object> form = new HashMap<>();
        String type = String.valueOf(call.header("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return form;
        }
        String body = new String(call.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + type.substring(at + 9)))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            byte[] value = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            form.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                    part.substring(0, head).contains("filename=") ? value : new String(value, StandardCharsets.UTF_8));
        }
        return form;
    }

}
