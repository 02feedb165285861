/*
 * Runs an in-memory HTTP service on the loopback address that routes every request through one
 * handler. Paths under the files prefix are looked up in a byte store, and two fixed paths read
 * SMS codes or publish a version. Any other path is matched by its last segment to a handler
 * method. Each request's query, body and token header are first gathered into a Request, and
 * handlers read users, tokens, codes, groups and messages from maps keyed by phone number, under
 * the server's lock. Answers are maps turned into JSON by Gson; an unknown name gets a 404 and a
 * runtime failure a 500.
 */
package com.minedex.standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's HTTP back end: a plain JDK HTTP server on 127.0.0.1 with in-memory
 * state. It answers every name the app posts (the last path segment, e.g.
 * {@code /simp/eim/EIMService/userLogin}) with {"code":"200","msg":...,"data":...}, or another
 * code and the reason. A demo account, the site's elevators, news, version record and fixed-date
 * holidays come from {@code seed.json} beside this file.
 * <p>
 * SMS codes are made at random per phone, written to the log, and can be read back through the
 * stand-in-only {@code GET /standin/smsCode?phone=...}. A newer version record is published through
 * the stand-in-only {@code POST /standin/version} (versionId, versionDetail, fileName, fileSize).
 * Stored files (avatars, feedback images,
 * news pictures, the app update) are served under {@code /simp/atta/files/}.
 * <p>
 * Start in-process with {@link #start()} (free port) or {@link #startAndPoint()} (also sets the
 * {@code dmportal.server} property that the HTTP-client stand-in reads); alone with {@link #main}.
 */
public class StandInServer {

    public static final String SERVER_PROPERTY = "dmportal.server";
    static final String FILES_PATH = "/simp/atta/files/";
    private static final long CODE_LIFETIME_MS = 5 * 60 * 1000;

    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();

    private final Seed seed;
    private final Map<String, UserRecord> users = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, SmsCode> codes = new HashMap<>();
    private final Map<String, LinkedHashMap<String, Group>> groups = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> messages = new HashMap<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private int nextUserId = 1;
    private int nextMessageId = 1;

    private StandInServer(int port) throws IOException {
        seed = loadSeed();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        storeSeedFiles();
        for (Map<String, String> seedUser : seed.users) {
            UserRecord user = new UserRecord(nextUserId++, seedUser.get("userCode"),
                    seedUser.get("userName"), seedUser.get("password"));
            user.sex = seedUser.get("sex");
            user.address = seedUser.get("address");
            user.userDetailAddress = seedUser.get("userDetailAddress");
            users.put(user.userCode, user);
            addMessage(user.userCode, "注册成功", "欢迎使用，您的账号" + user.userCode + "已注册成功。");
        }
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static StandInServer start() throws IOException {
        return new StandInServer(0);
    }

    /** Starts a server on the given port of 127.0.0.1 (0 = a free one). */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    /**
     * Starts a server on a free port and sends the app's requests to it (sets {@code
     * dmportal.server}); returns its base URL.
     */
    public static String startAndPoint() throws IOException {
        StandInServer server = start();
        System.setProperty(SERVER_PROPERTY, server.baseUrl());
        return server.baseUrl();
    }

    /** http://127.0.0.1:PORT */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code made for this phone, or null. */
    public synchronized String smsCode(String phone) {
        SmsCode code = codes.get(phone);
        return code == null ? null : code.code;
    }

    /** Publishes a version record for updateVersion, with a file of fileSize bytes to download. */
    public synchronized Map<String, Object> publishVersion(String versionId, String versionDetail,
                                                           String fileName, int fileSize) {
        Map<String, Object> version = new LinkedHashMap<>(seed.version);
        version.put("versionId", versionId);
        version.put("versionDetail", versionDetail);
        version.put("fileName", fileName);
        version.put("fileSize", fileSize);
        byte[] apk = new byte[fileSize];
        new Random(1).nextBytes(apk);
        files.put(fileName, new StoredFile("application/vnd.android.package-archive", apk));
        seed.version = version;
        return ok("成功", version);
    }

    /** The feedback received so far (userCode, content, stored image names, time), oldest first. */
    public synchronized List<Map<String, Object>> feedback() {
        return new ArrayList<>(feedback);
    }

    /** Runs the server alone: {@code [port]} (default: a free one). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StandInServer server = start(port);
        System.out.println("[stand-in server] listening on " + server.baseUrl()
                + "  (run the app with -D" + SERVER_PROPERTY + "=" + server.baseUrl() + ")");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith(FILES_PATH)) {
                serveFile(exchange, path.substring(FILES_PATH.length()));
                return;
            }
            Request request = new Request(exchange, readAll(exchange.getRequestBody()));
            Object answer;
            if (path.equals("/standin/smsCode")) {
                String code = smsCode(request.param("phone"));
                answer = code == null ? fail("404", "没有该手机号的验证码") : ok("成功", code);
            } else if (path.equals("/standin/version")) {
                answer = publishVersion(request.param("versionId"), request.param("versionDetail"),
                        request.param("fileName"), Integer.parseInt(request.param("fileSize")));
            } else {
                String name = path.substring(path.lastIndexOf('/') + 1);
                answer = dispatch(name, request);
                if (answer == null) {
                    send(exchange, 404, gson.toJson(fail("404", "没有该接口: " + name)));
                    return;
                }
            }
            send(exchange, 200, gson.toJson(answer));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, gson.toJson(fail("500", "服务器错误: " + e)));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        StoredFile file;
        synchronized (this) {
            file = files.get(name);
        }
        if (file == null) {
            send(exchange, 404, gson.toJson(fail("404", "文件不存在")));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", file.contentType);
        exchange.sendResponseHeaders(200, file.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(file.bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, Object> ok(String msg, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", "200");
        answer.put("msg", msg);
        if (data != null) {
            answer.put("data", data);
        }
        return answer;
    }

    private static Map<String, Object> fail(String code, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }

    private static final Map<String, Object> UNKNOWN_TOKEN = fail("401", "登录已失效，请重新登录");

    // ---------------------------------------------------------------- the names the app posts

    private synchronized Object dispatch(String name, Request r) {
        switch (name) {
            case "getVerificationCode":
            case "sendVerificationCode":
                return sendCode(r);
            case "checkVerificationCode":
                return checkCode(r.param("userCode"), r.param("verificationCode"))
                        ? ok("验证成功", null) : fail("500", "验证码错误或已过期");
            case "userRegister":
                return register(r);
            case "userLogin":
                return login(r);
            case "getUserInfo":
                return userInfo(r);
            case "updateUserInfo":
                return updateUserInfo(r);
            case "updateAvatar":
                return updateAvatar(r);
            case "updatePassword":
                return updatePassword(r);
            case "logOut":
                return logOut(r);
            case "logout":
                return cancelAccount(r);
            case "checkUser":
                return checkUser(r);
            case "feedback":
                return feedback(r);
            case "getMessage":
                return getMessage(r);
            case "getNews":
                return getNews(r);
            case "getPhoneInfo":
                return phoneInfo(r);
            case "updateVersion":
                return updateVersion(r);
            case "getGroupElevators":
                return groupElevators(r);
            case "listGroups":
                return listGroups(r);
            case "updateGroup":
                return updateGroup(r);
            case "deleteGroup":
                return deleteGroup(r);
            case "listCarComponent":
                return listCarComponent(r);
            case "listHoliday":
                return listHoliday(r);
            default:
                return null;
        }
    }

    private UserRecord tokenUser(Request r) {
        String phone = r.token == null ? null : tokens.get(r.token);
        return phone == null ? null : users.get(phone);
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private Object sendCode(Request r) {
        String phone = r.firstParam("userCode", "phoneNumber", "phone", "mobile");
        if (phone == null) {
            UserRecord user = tokenUser(r);
            phone = user == null ? null : user.userCode;
        }
        if (!isPhone(phone)) {
            return fail("500", "手机号格式不正确");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(phone, new SmsCode(code, System.currentTimeMillis()));
        System.out.println("[stand-in server] SMS code for " + phone + ": " + code);
        return ok("验证码已发送", null);
    }

    private boolean checkCode(String phone, String code) {
        SmsCode sent = phone == null ? null : codes.get(phone);
        return sent != null && code != null && sent.code.equals(code)
                && System.currentTimeMillis() - sent.time < CODE_LIFETIME_MS;
    }

    private String issueToken(String phone) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, phone);
        return token;
    }

    private static Map<String, Object> loginData(String token, String phone) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", token);
        data.put("userCode", phone);
        data.put("applicationPlatform", "Android");
        return data;
    }

    private Object register(Request r) {
        String phone = r.param("userCode");
        String name = r.param("userName");
        String password = r.param("userPassword");
        if (!isPhone(phone)) {
            return fail("500", "手机号格式不正确");
        }
        if (isBlank(name) || isBlank(password)) {
            return fail("500", "用户名和密码不能为空");
        }
        if (users.containsKey(phone)) {
            return fail("500", "该手机号已注册");
        }
        if (!checkCode(phone, r.param("verificationCode"))) {
            return fail("500", "验证码错误或已过期");
        }
        UserRecord user = new UserRecord(nextUserId++, phone, name, password);
        users.put(phone, user);
        addMessage(phone, "注册成功", "欢迎使用，您的账号" + phone + "已注册成功。");
        return ok("注册成功", loginData(issueToken(phone), phone));
    }

    private Object login(Request r) {
        String phone = r.param("userCode");
        UserRecord user = phone == null ? null : users.get(phone);
        if (user == null) {
            return fail("500", "该用户不存在，请先注册");
        }
        if ("mpl".equals(r.param("loginType"))) {
            if (!user.password.equalsIgnoreCase(String.valueOf(r.param("password")))) {
                return fail("500", "密码错误");
            }
        } else if ("mcl".equals(r.param("loginType"))) {
            if (!checkCode(phone, r.param("verificationCode"))) {
                return fail("500", "验证码错误或已过期");
            }
        } else {
            return fail("500", "不支持的登录方式");
        }
        return ok("登录成功", loginData(issueToken(phone), phone));
    }

    private Object userInfo(Request r) {
        UserRecord user = tokenUser(r);
        return user == null ? UNKNOWN_TOKEN : ok("成功", user.toMap());
    }

    private Object updateUserInfo(Request r) {
        UserRecord user = tokenUser(r);
        if (user == null) {
            return UNKNOWN_TOKEN;
        }
        String name = r.param("userName");
        if (name != null && isBlank(name)) {
            return fail("500", "姓名不能为空");
        }
        if (name != null) {
            user.userName = name;
        }
        if (r.param("userSex") != null) {
            user.sex = r.param("userSex");
        }
        if (r.param("userAddress") != null) {
            user.address = r.param("userAddress");
        }
        if (r.param("userDetailAddress") != null) {
            user.userDetailAddress = r.param("userDetailAddress");
        }
        return ok("修改成功", null);
    }

    private Object updateAvatar(Request r) {
        UserRecord user = tokenUser(r);
        if (user == null) {
            return UNKNOWN_TOKEN;
        }
        Part file = r.part("file");
        if (file == null || file.fileName == null || file.bytes.length == 0) {
            return fail("500", "没有收到图片");
        }
        user.headPortrait = storeFile(file.fileName, file.contentType, file.bytes);
        return ok("上传成功", user.headPortrait);
    }

    private Object updatePassword(Request r) {
        String phone = r.param("userCode");
        UserRecord tokenUser = tokenUser(r);
        if (phone == null && tokenUser != null) {
            phone = tokenUser.userCode;
        }
        UserRecord user = phone == null ? null : users.get(phone);
        if (user == null) {
            return fail("500", "该用户不存在");
        }
        String newPassword = r.firstParam("newPassword", "userPassword", "password");
        if (isBlank(newPassword)) {
            return fail("500", "新密码不能为空");
        }
        String code = r.param("verificationCode");
        if (!isBlank(code)) {
            if (!checkCode(phone, code)) {
                return fail("500", "验证码错误或已过期");
            }
        } else if (!user.password.equalsIgnoreCase(String.valueOf(r.param("oldPassword")))) {
            return fail("500", "原密码错误");
        }
        user.password = newPassword;
        addMessage(phone, "密码已修改", "您的登录密码已修改，如非本人操作请及时联系物业。");
        return ok("修改成功", null);
    }

    private Object logOut(Request r) {
        if (r.token != null && tokens.remove(r.token) != null) {
            return ok("退出成功", null);
        }
        // The app clears its token before it logs out and names the user instead: end that
        // user's sessions.
        String phone = r.param("userCode");
        if (phone != null && tokens.values().removeIf(phone::equals)) {
            return ok("退出成功", null);
        }
        return UNKNOWN_TOKEN;
    }

    /** Cancels the account of the token's user: the user and everything kept for it go. */
    private Object cancelAccount(Request r) {
        UserRecord user = tokenUser(r);
        if (user == null) {
            return UNKNOWN_TOKEN;
        }
        String phone = user.userCode;
        users.remove(phone);
        tokens.values().removeIf(phone::equals);
        codes.remove(phone);
        groups.remove(phone);
        messages.remove(phone);
        return ok("注销成功", null);
    }

    private Object checkUser(Request r) {
        UserRecord user = tokenUser(r);
        if (user == null) {
            return UNKNOWN_TOKEN;
        }
        if (!user.userCode.equals(r.param("userCode"))
                || !user.password.equalsIgnoreCase(String.valueOf(r.param("password")))) {
            return fail("500", "手机号或密码错误");
        }
        return ok("验证成功", null);
    }

    private Object feedback(Request r) {
        UserRecord user = tokenUser(r);
        if (user == null) {
            return UNKNOWN_TOKEN;
        }
        String content = r.param("content");
        if (isBlank(content)) {
            return fail("500", "反馈内容不能为空");
        }
        List<String> uuids = r.partTexts("uuids");
        List<String> images = new ArrayList<>();
        for (Part part : r.parts) {
            if ("files".equals(part.name) && part.fileName != null) {
                images.add(storeFile(part.fileName, part.contentType, part.bytes));
            }
        }
        if (uuids.size() != images.size()) {
            return fail("500", "图片与编号数量不符");
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("userCode", user.userCode);
        record.put("content", content);
        record.put("images", images);
        record.put("time", now());
        feedback.add(record);
        System.out.println("[stand-in server] feedback from " + user.userCode + ": " + content
                + " (" + images.size() + " images)");
        addMessage(user.userCode, "感谢您的反馈", "我们已收到您的反馈：" + content);
        return ok("反馈成功", null);
    }

    private Object getMessage(Request r) {
        UserRecord user = tokenUser(r);
        if (user == null) {
            return UNKNOWN_TOKEN;
        }
        List<Map<String, Object>> list = new ArrayList<>(messages.getOrDefault(user.userCode, new ArrayList<>()));
        Collections.reverse(list);
        return ok("成功", page(list, r));
    }

    private Object getNews(Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        int id = 1;
        for (Map<String, Object> item : seed.news) {
            Map<String, Object> news = new LinkedHashMap<>();
            news.put("newsId", id);
            news.put("newsTitle", item.get("newsTitle"));
            news.put("newsDate", item.get("newsDate"));
            news.put("newsContent", item.get("newsContent"));
            news.put("imageUrl", baseUrl + FILES_PATH + "news-" + id + ".png");
            list.add(news);
            id++;
        }
        return ok("成功", page(list, r));
    }

    /** One page (numbered from 1) of the list, as {content, totalElements, totalPages}. */
    private static Map<String, Object> page(List<Map<String, Object>> list, Request r) {
        int page = Math.max(1, r.intParam("page", 1));
        int size = Math.max(1, r.intParam("size", 10));
        int from = Math.min(list.size(), (page - 1) * size);
        int to = Math.min(list.size(), from + size);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("content", new ArrayList<>(list.subList(from, to)));
        data.put("totalElements", list.size());
        data.put("totalPages", (list.size() + size - 1) / size);
        return data;
    }

    private Object phoneInfo(Request r) {
        String phone = r.param("phoneNumber");
        if (!isPhone(phone)) {
            return fail("500", "手机号格式不正确");
        }
        UserRecord user = users.get(phone);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("phoneNumber", phone);
        data.put("registered", user != null);
        data.put("userName", user == null ? "" : user.userName);
        return ok("成功", data);
    }

    private Object updateVersion(Request r) {
        Map<String, Object> version = seed.version;
        String platform = r.param("mobPlatform");
        if (platform != null && !platform.equalsIgnoreCase(String.valueOf(version.get("mobPlatform")))) {
            return fail("500", "没有该平台的版本");
        }
        String fileName = String.valueOf(version.get("fileName"));
        StoredFile apk = files.get(fileName);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("versionId", version.get("versionId"));
        data.put("downloadUrl", baseUrl + FILES_PATH + fileName);
        data.put("versionDetail", version.get("versionDetail"));
        data.put("appSize", String.format(Locale.ROOT, "%.2fM", apk.bytes.length / 1048576.0));
        return ok("成功", data);
    }

    private Map<String, Object> seedElevator(String elevatorId) {
        for (Map<String, Object> elevator : seed.elevators) {
            if (elevator.get("elevatorId").equals(elevatorId)) {
                return elevator;
            }
        }
        return null;
    }

    private Map<String, Object> elevatorAnswer(Map<String, Object> elevator, boolean inGroup) {
        Map<String, Object> copy = new LinkedHashMap<>(elevator);
        copy.put("isGroup", inGroup ? "T" : "F");
        return copy;
    }

    private Object groupElevators(Request r) {
        UserRecord user = tokenUser(r);
        if (user == null) {
            return UNKNOWN_TOKEN;
        }
        String groupId = r.param("userGroupId");
        Group group = null;
        if (!isBlank(groupId)) {
            group = userGroups(user).get(groupId);
            if (group == null) {
                return fail("500", "分组不存在");
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> elevator : seed.elevators) {
            list.add(elevatorAnswer(elevator, group != null && group.elevatorIds.contains(elevator.get("elevatorId"))));
        }
        return ok("成功", list);
    }

    private LinkedHashMap<String, Group> userGroups(UserRecord user) {
        return groups.computeIfAbsent(user.userCode, k -> new LinkedHashMap<>());
    }

    private Object listGroups(Request r) {
        UserRecord user = tokenUser(r);
        if (user == null) {
            return UNKNOWN_TOKEN;
        }
        String elevatorId = r.param("elevatorId");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Group group : userGroups(user).values()) {
            if (!isBlank(elevatorId) && !group.elevatorIds.contains(elevatorId)) {
                continue;
            }
            List<Map<String, Object>> elevators = new ArrayList<>();
            for (String id : group.elevatorIds) {
                elevators.add(elevatorAnswer(seedElevator(id), true));
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("userGroupId", group.id);
            answer.put("userGroupName", group.name);
            answer.put("totle", group.elevatorIds.size());
            answer.put("elevators", elevators);
            list.add(answer);
        }
        return ok("成功", list);
    }

    private Object updateGroup(Request r) {
        UserRecord user = tokenUser(r);
        if (user == null) {
            return UNKNOWN_TOKEN;
        }
        String name = r.param("userGroupName");
        if (isBlank(name)) {
            return fail("500", "分组名称不能为空");
        }
        name = name.trim();
        List<String> elevatorIds = r.listParam("elevators");
        if (elevatorIds.isEmpty()) {
            return fail("500", "请选择电梯");
        }
        for (String id : elevatorIds) {
            if (seedElevator(id) == null) {
                return fail("500", "电梯不存在: " + id);
            }
        }
        LinkedHashMap<String, Group> mine = userGroups(user);
        String groupId = r.param("userGroupId");
        boolean add = isBlank(groupId);
        if (!add && !mine.containsKey(groupId)) {
            return fail("500", "分组不存在");
        }
        for (Group other : mine.values()) {
            if (other.name.equals(name) && !other.id.equals(groupId)) {
                return fail("500", "分组名称已存在");
            }
        }
        Group group = add ? new Group(UUID.randomUUID().toString()) : mine.get(groupId);
        group.name = name;
        group.elevatorIds = new ArrayList<>(elevatorIds);
        mine.put(group.id, group);
        return ok(add ? "添加成功" : "修改成功", group.id);
    }

    private Object deleteGroup(Request r) {
        UserRecord user = tokenUser(r);
        if (user == null) {
            return UNKNOWN_TOKEN;
        }
        String groupId = r.param("userGroupId");
        if (groupId == null || userGroups(user).remove(groupId) == null) {
            return fail("500", "分组不存在");
        }
        return ok("删除成功", null);
    }

    private Object listCarComponent(Request r) {
        UserRecord user = tokenUser(r);
        if (user == null) {
            return UNKNOWN_TOKEN;
        }
        String elevatorId = r.param("elevatorId");
        Map<String, Object> elevator = elevatorId == null ? null : seedElevator(elevatorId);
        if (elevator == null) {
            return fail("500", "电梯不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("elevatorId", elevatorId);
        data.put("componentList", elevator.get("componentList"));
        return ok("成功", data);
    }

    private Object listHoliday(Request r) {
        int year = r.intParam("year", -1);
        if (year < 1900 || year > 2999) {
            return fail("500", "年份不正确");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        int id = 1;
        for (String monthDay : seed.holidays) {
            Map<String, Object> day = new LinkedHashMap<>();
            day.put("id", id++);
            day.put("holidayYear", year);
            day.put("holidayDate", year + "-" + monthDay);
            list.add(day);
        }
        return ok("成功", list);
    }

    // ---------------------------------------------------------------- state helpers

    private void addMessage(String phone, String title, String content) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("msgId", nextMessageId++);
        message.put("msgTitle", title);
        message.put("msgContent", content);
        message.put("msgDate", now());
        messages.computeIfAbsent(phone, k -> new ArrayList<>()).add(message);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
    }

    /** Keeps the bytes under a fresh name (keeping the extension) and returns their URL. */
    private synchronized String storeFile(String fileName, String contentType, byte[] bytes) {
        String ext = fileName.lastIndexOf('.') >= 0 ? fileName.substring(fileName.lastIndexOf('.')) : "";
        String name = UUID.randomUUID().toString().replace("-", "") + ext;
        files.put(name, new StoredFile(contentType == null ? "application/octet-stream" : contentType, bytes));
        return baseUrl + FILES_PATH + name;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The news pictures (a plain colour each) and the update package. */
    private void storeSeedFiles() throws IOException {
        int id = 1;
        for (Map<String, Object> item : seed.news) {
            BufferedImage image = new BufferedImage(240, 135, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(Integer.parseInt(String.valueOf(item.get("color")), 16)));
            g.fillRect(0, 0, 240, 135);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            files.put("news-" + id++ + ".png", new StoredFile("image/png", png.toByteArray()));
        }
        publishVersion(String.valueOf(seed.version.get("versionId")), String.valueOf(seed.version.get("versionDetail")),
                String.valueOf(seed.version.get("fileName")), ((Number) seed.version.get("fileSize")).intValue());
    }

    private Seed loadSeed() throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            File file = new File("stubs/server/com/minedex/standin/server/seed.json");
            in = Files.newInputStream(file.toPath());
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, Seed.class);
        }
    }

    static class Seed {
        List<Map<String, String>> users;
        List<Map<String, Object>> elevators;
        List<Map<String, Object>> news;
        Map<String, Object> version;
        List<String> holidays;
    }

    static class UserRecord {
        final int id;
        final String userCode;
        String userName;
        String password;
        String sex = "";
        String address = "";
        String userDetailAddress = "";
        String headPortrait = "";

        UserRecord(int id, String userCode, String userName, String password) {
            this.id = id;
            this.userCode = userCode;
            this.userName = userName;
            this.password = password;
        }

        Map<String, Object> toMap() {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("id", id);
            map.put("userName", userName);
            map.put("userCode", userCode);
            map.put("sex", sex);
            map.put("address", address);
            map.put("userDetailAddress", userDetailAddress);
            map.put("headPortrait", headPortrait);
            return map;
        }
    }

    static class SmsCode {
        final String code;
        final long time;

        SmsCode(String code, long time) {
            this.code = code;
            this.time = time;
        }
    }

    static class Group {
        final String id;
        String name;
        List<String> elevatorIds = new ArrayList<>();

        Group(String id) {
            this.id = id;
        }
    }

    static class StoredFile {
        final String contentType;
        final byte[] bytes;

        StoredFile(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    static class Part {
        String name;
        String fileName;
        String contentType;
        byte[] bytes;
    }

    /**
     * One request's values: query, then a JSON object body, a form body or multipart text parts;
     * the token header.
     */
    class Request {
        final String token;
        final Map<String, Object> values = new HashMap<>();
        final List<Part> parts = new ArrayList<>();

        Request(HttpExchange exchange, byte[] body) throws IOException {
            token = exchange.getRequestHeaders().getFirst("token");
            String query = exchange.getRequestURI().getRawQuery();
            putForm(query);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            type = type == null ? "" : type;
            if (type.startsWith("multipart/")) {
                int at = type.indexOf("boundary=");
                parseMultipart(body, type.substring(at + 9).replace("\"", "").trim());
                for (Part part : parts) {
                    if (part.fileName == null && !values.containsKey(part.name)) {
                        values.put(part.name, new String(part.bytes, StandardCharsets.UTF_8));
                    }
                }
            } else if (type.startsWith("application/x-www-form-urlencoded")
                    && !new String(body, StandardCharsets.UTF_8).trim().startsWith("{")) {
                putForm(new String(body, StandardCharsets.UTF_8));
            } else if (body.length > 0) {
                try {
                    Object json = gson.fromJson(new String(body, StandardCharsets.UTF_8), Object.class);
                    if (json instanceof Map) {
                        for (Map.Entry<?, ?> e : ((Map<?, ?>) json).entrySet()) {
                            values.put(String.valueOf(e.getKey()), e.getValue());
                        }
                    }
                } catch (JsonSyntaxException ignored) {
                    // not JSON: no values from the body
                }
            }
        }

        private void putForm(String form) throws IOException {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                values.put(key, value);
            }
        }

        String param(String key) {
            Object value = values.get(key);
            if (value instanceof Double && ((Double) value) == Math.rint((Double) value)) {
                return String.valueOf(((Double) value).longValue());
            }
            return value == null ? null : String.valueOf(value);
        }

        String firstParam(String... keys) {
            for (String key : keys) {
                if (!isBlank(param(key))) {
                    return param(key);
                }
            }
            return null;
        }

        int intParam(String key, int fallback) {
            try {
                return Integer.parseInt(param(key));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        List<String> listParam(String key) {
            List<String> list = new ArrayList<>();
            Object value = values.get(key);
            if (value instanceof List) {
                for (Object item : (List<?>) value) {
                    list.add(String.valueOf(item));
                }
            }
            return list;
        }

        Part part(String name) {
            for (Part part : parts) {
                if (name.equals(part.name)) {
                    return part;
                }
            }
            return null;
        }

        List<String> partTexts(String name) {
            List<String> list = new ArrayList<>();
            for (Part part : parts) {
                if (name.equals(part.name) && part.fileName == null) {
                    list.add(new String(part.bytes, StandardCharsets.UTF_8));
                }
            }
            return list;
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2; // CRLF after the delimiter
                int next = indexOf(body, delimiter, start);
                if (next < 0) {
                    break;
                }
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headerEnd < 0 || headerEnd > next) {
                    break;
                }
                Part part = new Part();
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                for (String line : headers.split("\r\n")) {
                    String lower = line.toLowerCase(Locale.ROOT);
                    if (lower.startsWith("content-disposition:")) {
                        part.name = attribute(line, "name");
                        part.fileName = attribute(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        part.contentType = line.substring(line.indexOf(':') + 1).trim();
                    }
                }
                int contentStart = headerEnd + 4;
                int contentEnd = next - 2; // CRLF before the next delimiter
                byte[] bytes = new byte[Math.max(0, contentEnd - contentStart)];
                System.arraycopy(body, contentStart, bytes, 0, bytes.length);
                part.bytes = bytes;
                parts.add(part);
                pos = next;
            }
        }

        private String attribute(String header, String name) {
            for (String piece : header.split(";")) {
                String p = piece.trim();
                if (p.startsWith(name + "=")) {
                    return p.substring(name.length() + 1).replace("\"", "");
                }
            }
            return null;
        }

        private int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
