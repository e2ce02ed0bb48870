/*
 * Part of the replacement for the app's own server (stubs/server): the state in memory and what
 * each endpoint does with it, from the reply shapes the app's parsers read.
 */
package com.prisaria.love.server;

import static com.prisaria.love.server.Json.obj;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

public final class Store {

    static final int PAGE_SIZE = 10;
    static final int FOLLOW_LIMIT = 30;
    static final int NEW_THREADS_PER_DAY = 5;
    static final int NOTICE_VERSION = 1;
    static final String UNFILLED = "未填写";
    static final String SUPPORT = "0";

    record Ref(String id, String parent, String name) {
    }

    static final class User {
        String uid, email = "", phone = "", password = "", username = "", sex = "1", birthday = "", avatar, avatarLarge;
        String provinceId = "", cityId = "", areaId = "", homeProvinceId = "", homeCityId = "", homeAreaId = "";
        String universityId = "", highSchoolId = "", juniorSchoolId = "", selfJudge = UNFILLED, requirement = UNFILLED;
        String qqOpenId = "", weiboId = "", lastCheckin = "";
        int point = 10, interactNum, income, isVip, beReported, industryId, newFans, newVisitors, newFeedback;
        long created, lastTime, lastMatch;
        boolean commented;
    }

    static final class Question {
        String qid, uid, content, background = "", image = "", imageLarge = "";
        int liveTime;
        long addTime;
        boolean deleted;
        final Set<String> reporters = new HashSet<>();
    }

    static final class Message {
        String aid, qid, from, to, answerer, content;
        long addTime;
        boolean read, deleted;
    }

    static final class Notice {
        String nid, uid, aid, qid, sender;
        long addTime;
        boolean read, dealt, deleted;
    }

    record Photo(String pid, String uid, String url, String urlLarge, String content, long addTime) {
    }

    record Follow(String follower, String followee, long time) {
    }

    static final class Visit {
        String host, visitor;
        long time;
        boolean known;
    }

    record Match(String uid, String other, long time) {
    }

    record Feedback(String fid, String from, String to, String content, long time) {
    }

    private final String fileBase;
    private final Map<String, Map<String, Ref>> reference = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Question> questions = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final List<Notice> notices = new ArrayList<>();
    private final List<Photo> photos = new ArrayList<>();
    private final List<Follow> follows = new ArrayList<>();
    private final List<Visit> visits = new ArrayList<>();
    private final List<Match> matches = new ArrayList<>();
    private final List<Feedback> feedbacks = new ArrayList<>();
    private final Set<String> userReports = new HashSet<>();
    private final Map<String, Map<String, Object>> trades = new LinkedHashMap<>();
    private int nextId = 1;

    Store(Path referenceData, String fileBase) throws IOException {
        this.fileBase = fileBase;
        for (String line : Files.readAllLines(referenceData, StandardCharsets.UTF_8)) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length < 3 || parts[0].startsWith("#")) {
                continue;
            }
            boolean topLevel = parts.length == 3;
            Ref ref = new Ref(parts[1], topLevel ? "" : parts[2], parts[parts.length - 1]);
            reference.computeIfAbsent(parts[0], k -> new LinkedHashMap<>()).put(ref.id(), ref);
        }
        files.put("default_avatar.png", png(0x9e9e9e));
    }

    // ------------------------------------------------------------------ plumbing

    byte[] file(String name) {
        return files.get(name);
    }

    private String id() {
        return String.valueOf(nextId++);
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static String day(long millis) {
        return time(millis).substring(0, 10);
    }

    private static Map<String, Object> ok(String msg, Object data) {
        return obj("status", 0, "msg", msg, "data", data);
    }

    private static Map<String, Object> fail(int status, String msg) {
        return obj("status", status, "msg", msg, "data", obj());
    }

    private static <T> List<T> page(List<T> all, LoveServer.Request request) {
        int page = Math.max(1, request.getInt("page", 1));
        int from = (page - 1) * PAGE_SIZE;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private static byte[] png(int rgb) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Stores an upload under two names, the small and the large picture, and returns both URLs. */
    private String[] saveImage(byte[] data, String prefix) {
        String name = prefix + "_" + id();
        files.put(name + "_s.jpg", data);
        files.put(name + "_l.jpg", data);
        return new String[] {fileBase + name + "_s.jpg", fileBase + name + "_l.jpg"};
    }

    private String refName(String kind, String id) {
        Ref ref = reference.getOrDefault(kind, Map.of()).get(id);
        return ref == null ? "" : ref.name();
    }

    private static String orUnfilled(String value) {
        return value.isEmpty() ? UNFILLED : value;
    }

    // ------------------------------------------------------------------ JSON of the objects

    private Map<String, Object> userJson(User u, User viewer) {
        String location = u.provinceId.isEmpty() ? UNFILLED : (refName("province", u.provinceId) + " " + refName("city", u.cityId)).trim();
        String hometown = u.homeProvinceId.isEmpty() ? UNFILLED : (refName("province", u.homeProvinceId) + " " + refName("city", u.homeCityId)).trim();
        String university = refName("university", u.universityId);
        String highSchool = refName("highschool", u.highSchoolId);
        String juniorSchool = refName("juniorschool", u.juniorSchoolId);
        String school = !university.isEmpty() ? university : !highSchool.isEmpty() ? highSchool : juniorSchool;
        boolean followed = viewer != null && follows.stream().anyMatch(f -> f.follower().equals(viewer.uid) && f.followee().equals(u.uid));
        return obj("uid", u.uid, "username", u.username, "email", u.email, "phone", u.phone, "sex", u.sex,
                "avatar", u.avatar, "avatar_large", u.avatarLarge, "point", String.valueOf(u.point),
                "interact_num", String.valueOf(u.interactNum), "last_time", time(u.lastTime), "location", location,
                "school", school, "birthday", u.birthday, "income", String.valueOf(u.income),
                "fans_num", String.valueOf(count(f -> f.followee().equals(u.uid))),
                "follow_num", String.valueOf(count(f -> f.follower().equals(u.uid))), "hometown", hometown,
                "university", orUnfilled(university), "high_school", orUnfilled(highSchool), "junior_school", orUnfilled(juniorSchool),
                "is_follow", followed ? "1" : "0", "is_vip", u.isVip, "be_reported_num", String.valueOf(u.beReported),
                "industry", u.industryId == 0 ? UNFILLED : refName("industry", String.valueOf(u.industryId)),
                "self_judge", u.selfJudge, "requirement", u.requirement, "university_id", u.universityId,
                "junior_school_id", u.juniorSchoolId, "high_school_id", u.highSchoolId,
                "hometown_type", u.homeCityId.isEmpty() ? "" : "city", "hometown_id", u.homeCityId,
                "location_type", u.cityId.isEmpty() ? "" : "city", "location_id", u.cityId,
                "industry_id", u.industryId, "homepage", "");
    }

    private long count(Predicate<Follow> test) {
        return follows.stream().filter(test).count();
    }

    private static boolean complete(User u) {
        return !u.birthday.isEmpty() && !u.provinceId.isEmpty() && !u.homeProvinceId.isEmpty() && u.industryId != 0
                && !UNFILLED.equals(u.selfJudge) && !UNFILLED.equals(u.requirement);
    }

    private static boolean live(Question q) {
        return !q.deleted && (q.liveTime == 0 || now() < q.addTime + q.liveTime * 3600_000L);
    }

    private Map<String, Object> questionJson(Question q, User viewer) {
        long left = q.addTime + q.liveTime * 3600_000L - now();
        String liveTime = q.liveTime == 0 ? "0" : String.valueOf(Math.max(1, (left + 3599_999L) / 3600_000L));
        return obj("qid", q.qid, "uid", q.uid, "content", q.content, "image", q.image, "image_large", q.imageLarge,
                "background", q.background, "live_time", liveTime, "add_time", time(q.addTime), "user", userJson(users.get(q.uid), viewer));
    }

    private Map<String, Object> answerJson(Message m, User user, User viewer) {
        return obj("aid", m.aid, "qid", m.qid, "from_uid", m.from, "to_uid", m.to, "content", m.content,
                "add_time", time(m.addTime), "is_read", m.read ? "1" : "0", "is_deal", m.read ? "1" : "0",
                "is_delete", m.deleted ? "1" : "0", "user", userJson(user, viewer));
    }

    private Map<String, Object> noticeJson(Notice n, User viewer) {
        Message m = messages.stream().filter(x -> x.aid.equals(n.aid)).findFirst().orElseThrow();
        Question q = question(n.qid);
        return obj("nid", n.nid, "uid", n.uid, "type", "answer", "add_time", time(n.addTime), "is_read", n.read ? "1" : "0",
                "is_deal", n.dealt ? "1" : "0", "is_delete", n.deleted ? "1" : "0",
                "content", obj("answer", answerJson(m, users.get(m.from), viewer), "question", questionJson(q, viewer),
                        "user", userJson(users.get(n.sender), viewer)));
    }

    private Map<String, Object> usersReply(List<User> list, User viewer, LoveServer.Request request) {
        return ok("ok", obj("users", page(list, request).stream().map(u -> userJson(u, viewer)).collect(Collectors.toList())));
    }

    private Map<String, Object> questionsReply(List<Question> list, User viewer, LoveServer.Request request, boolean paged) {
        List<Question> shown = paged ? page(list, request) : list;
        return ok("ok", obj("questions", shown.stream().map(q -> questionJson(q, viewer)).collect(Collectors.toList())));
    }

    private Question question(String qid) {
        return questions.stream().filter(q -> q.qid.equals(qid)).findFirst().orElse(null);
    }

    // ------------------------------------------------------------------ the endpoints

    Object handle(String action, LoveServer.Request request) {
        User me = users.get(sessions.get(request.authKey));
        if (me != null) {
            me.lastTime = now();
        }
        switch (action) {
            case "user/login": return login(request);
            case "user/reg": return register(request);
            case "user/checkAccount": return ok("ok", obj("is_available", findAccount(request.get("account")) == null ? 1 : 0));
            case "user/qqConnect": return connect(request.get("openid"), request, true);
            case "user/weiboConnect": return connect(request.get("weibo_id"), request, false);
            case "user/logout":
                sessions.remove(request.authKey);
                return ok("已退出", obj());
            case "user/getCoolUser": return coolUsers(me, request);
            case "question/getCoolQuestion": return coolQuestions(request);
            case "place/getProvinceList": case "school/getProvinceList": return refList("province", "", "provinces", "pid");
            case "place/getCityInProvince": case "school/getCityInProvince": return refList("city", request.get("pid"), "cities", "cid");
            case "place/getAreaInCity": case "school/getAreaInCity": return refList("area", request.get("cid"), "areas", "aid");
            case "school/getUniversityInProvince": return refList("university", request.get("pid"), "universities", "uid");
            case "school/getHighschoolInArea": return refList("highschool", request.get("aid"), "schools", "hid");
            case "school/getJuniorschoolInArea": return refList("juniorschool", request.get("aid"), "schools", "jid");
            case "school/search": return searchSchool(request);
            case "explore/getIndustryList": return ok("ok", obj("industry_list", reference.get("industry").values().stream()
                    .map(r -> obj("id", r.id(), "name", r.name())).collect(Collectors.toList())));
            case "app/share": return ok("ok", obj("title", "QA恋", "content", "来回答我的问题吧", "url", fileBase + "default_avatar.png",
                    "image", fileBase + "default_avatar.png"));
            case "app/notice": return ok("ok", obj("version", NOTICE_VERSION, "has_new", request.getInt("version", 0) < NOTICE_VERSION ? 1 : 0,
                    "title", "新版公告", "content", "欢迎使用", "url", ""));
            case "test/showRequest": return ok("ok", obj("params", new LinkedHashMap<String, Object>(request.params), "uid", me == null ? "" : me.uid));
            default:
                break;
        }
        if (me == null) {
            return fail(-1, "请先登录");
        }
        switch (action) {
            case "user/getUserInfo": return userInfo(me, request.get("uid"));
            case "user/follow": return follow(me, request);
            case "user/unfollow": return unfollow(me, request.get("uid"));
            case "user/report": return reportUser(me, request.get("uid"));
            case "user/verifyIncome": return verifyIncome(me, request.getInt("income", 0));
            case "user/isNeedCheckin": return ok("ok", obj("is_need_checkin", day(now()).equals(me.lastCheckin) ? "0" : "1"));
            case "user/checkin": return checkin(me);
            case "user/getPoint": return ok("ok", obj("point", String.valueOf(me.point)));
            case "user/getGlobalInfo": return ok("ok", obj("new_fans_num", me.newFans, "new_visitor_num", me.newVisitors,
                    "new_feedback_num", me.newFeedback, "unread_notice_num", unread(me), "is_need_checkin",
                    day(now()).equals(me.lastCheckin) ? 0 : 1, "point", String.valueOf(me.point), "userinfo", userJson(me, me)));
            case "user/getVisitor": return visitors(me);
            case "user/getFollow": return followList(me, request, true);
            case "user/getFans": return followList(me, request, false);
            case "question/create": return createQuestion(me, request);
            case "question/getFollowQuestion": return questionsReply(liveQuestions(q -> q.uid.equals(me.uid)
                    || followTime(me.uid, q.uid) >= 0), me, request, true);
            case "question/getUserQuestion": return questionsReply(liveQuestions(q -> q.uid.equals(request.get("uid"))), me, request, true);
            case "explore/getQuestion": return questionsReply(liveQuestions(q -> true), me, request, true);
            case "question/getOne": return oneQuestion(me, request.get("qid"));
            case "question/delete": return deleteQuestion(me, request.get("qid"));
            case "question/report": return reportQuestion(me, request.get("qid"));
            case "answer/create": return createAnswer(me, request);
            case "answer/delete": return deleteAnswer(me, request.get("aid"));
            case "answer/getAnswerHistory": return answerHistory(me, request);
            case "answer/getAnswerInQuestion": return answersInQuestion(me, request.get("qid"));
            case "notice/getList": return ok("ok", obj("notices", page(myNotices(me), request).stream()
                    .map(n -> noticeJson(n, me)).collect(Collectors.toList())));
            case "notice/deal": return dealNotice(me, request.get("nid"));
            case "notice/dealAll":
                myNotices(me).forEach(n -> n.read = n.dealt = true);
                return ok("全部已处理", obj());
            case "notice/delete": return deleteNotice(me, request.get("nid"));
            case "notice/deleteAll":
                myNotices(me).forEach(n -> n.deleted = true);
                return ok("已全部删除", obj());
            case "notice/getUnreadNum": return ok("ok", obj("unread_num", unread(me), "num", unread(me)));
            case "album/getAlbum": return ok("ok", obj("photos", page(photos.stream().filter(p -> p.uid().equals(request.get("uid")))
                    .sorted(Comparator.comparingLong(Photo::addTime).reversed()).collect(Collectors.toList()), request).stream()
                    .map(p -> obj("pid", p.pid(), "url", p.url(), "url_large", p.urlLarge(), "content", p.content()))
                    .collect(Collectors.toList())));
            case "album/delete": return deletePhoto(me, request.get("pid"));
            case "profile/setInfo": return setInfo(me, request);
            case "profile/setAvatar": return setAvatar(me, request);
            case "feedback/getList": return feedbackList(me, request);
            case "feedback/create": return createFeedback(me, request.get("content"));
            case "explore/getByPlace": return usersReply(others(me, u -> matchesPlace(u, request)), me, request);
            case "explore/getBySchool": return usersReply(others(me, u -> matchesSchool(u, request)), me, request);
            case "explore/getByIndustry": return usersReply(others(me, u -> String.valueOf(u.industryId).equals(request.get("industry_id"))), me, request);
            case "explore/getByHot": return usersReply(hot(me), me, request);
            case "explore/getByRecommend": return usersReply(others(me, u -> !u.sex.equals(me.sex) && complete(u)), me, request);
            case "explore/getByIncome": return usersReply(others(me, u -> u.income > 0 && u.income >= request.getInt("income", 0)), me, request);
            case "explore/getLatest": return usersReply(others(me, u -> true).stream()
                    .sorted(Comparator.comparingLong((User u) -> u.created).reversed()).collect(Collectors.toList()), me, request);
            case "match/getLasttime": return ok("ok", obj("last_time", me.lastMatch == 0 ? "2000-01-01 00:00:00" : time(me.lastMatch),
                    "current_time", time(now())));
            case "match/create": return match(me, false);
            case "match/quick": return match(me, true);
            case "match/getHistory": return ok("ok", obj("matchs", matches.stream().filter(m -> m.uid().equals(me.uid))
                    .sorted(Comparator.comparingLong(Match::time).reversed())
                    .map(m -> obj("add_time", time(m.time()), "user", userJson(users.get(m.other()), me))).collect(Collectors.toList())));
            case "app/commentApp": return commentApp(me);
            case "trade/create": return createTrade(me, request);
            default: return fail(-404, "unknown endpoint " + action);
        }
    }

    // ---- accounts

    private User findAccount(String account) {
        if (account.isEmpty()) {
            return null;
        }
        return users.values().stream().filter(u -> account.equals(u.email) || account.equals(u.phone)).findFirst().orElse(null);
    }

    private Map<String, Object> loginReply(User u, String msg) {
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(key, u.uid);
        u.lastTime = now();
        return ok(msg, obj("auth_key", key, "profile", userJson(u, u)));
    }

    private User newUser(String username, String sex, byte[] avatar) {
        User u = new User();
        u.uid = id();
        u.username = username;
        u.sex = "0".equals(sex) ? "0" : "1";
        u.created = u.lastTime = now();
        if (avatar != null && avatar.length > 0) {
            String[] urls = saveImage(avatar, "avatar");
            u.avatar = urls[0];
            u.avatarLarge = urls[1];
            photos.add(new Photo(id(), u.uid, urls[0], urls[1], "", now()));
        } else {
            u.avatar = u.avatarLarge = fileBase + "default_avatar.png";
        }
        users.put(u.uid, u);
        return u;
    }

    private Map<String, Object> login(LoveServer.Request request) {
        String account = request.get("account");
        User u = users.values().stream().filter(x -> account.equals(x.email) || account.equals(x.phone) || account.equals(x.username))
                .filter(x -> !x.password.isEmpty() && x.password.equals(request.get("password"))).findFirst().orElse(null);
        return u == null ? fail(-1001, "账号或密码错误") : loginReply(u, "登录成功");
    }

    private Map<String, Object> register(LoveServer.Request request) {
        String email = request.get("email");
        String phone = request.get("phone");
        if (email.isEmpty() && phone.isEmpty() || request.get("password").isEmpty() || request.get("username").isEmpty()) {
            return fail(-1, "注册信息不完整");
        }
        if (findAccount(email.isEmpty() ? phone : email) != null) {
            return fail(-1002, "该账号已被注册");
        }
        User u = newUser(request.get("username"), request.get("sex"), request.file);
        u.email = email;
        u.phone = phone;
        u.password = request.get("password");
        u.birthday = request.get("birthday");
        return loginReply(u, "注册成功");
    }

    private Map<String, Object> connect(String identity, LoveServer.Request request, boolean qq) {
        if (identity.isEmpty()) {
            return fail(-1, "授权失败");
        }
        User u = users.values().stream().filter(x -> identity.equals(qq ? x.qqOpenId : x.weiboId)).findFirst().orElse(null);
        if (u == null) {
            String name = request.get("username");
            u = newUser(name.isEmpty() ? (qq ? "QQ" : "微博") + "用户" + nextId : name, request.get("sex"), null);
            if (qq && request.get("avatar").startsWith("http")) {
                u.avatar = u.avatarLarge = request.get("avatar");
            }
            if (qq) {
                u.qqOpenId = identity;
            } else {
                u.weiboId = identity;
            }
        }
        return loginReply(u, "登录成功");
    }

    // ---- people

    private List<User> others(User me, Predicate<User> test) {
        return users.values().stream().filter(u -> me == null || !u.uid.equals(me.uid)).filter(test)
                .sorted(Comparator.comparingLong((User u) -> u.created).reversed()).collect(Collectors.toList());
    }

    private List<User> hot(User me) {
        List<User> list = others(me, u -> true);
        list.sort(Comparator.comparing((User u) -> u.sex.equals(me.sex))
                .thenComparing(Comparator.comparingLong((User u) -> u.interactNum + count(f -> f.followee().equals(u.uid))).reversed()));
        return list;
    }

    private Map<String, Object> coolUsers(User me, LoveServer.Request request) {
        String sex = request.get("sex");
        List<User> list = others(me, u -> sex.isEmpty() || !u.sex.equals(sex));
        list.sort(Comparator.comparingLong((User u) -> u.interactNum + count(f -> f.followee().equals(u.uid))).reversed());
        return ok("ok", obj("users", list.stream().limit(20).map(u -> userJson(u, me)).collect(Collectors.toList())));
    }

    private Map<String, Object> userInfo(User me, String uid) {
        User u = users.get(uid);
        if (u == null) {
            return fail(-1, "用户不存在");
        }
        if (!u.uid.equals(me.uid)) {
            Visit visit = visits.stream().filter(v -> v.host.equals(uid) && v.visitor.equals(me.uid)).findFirst().orElse(null);
            if (visit == null) {
                visit = new Visit();
                visit.host = uid;
                visit.visitor = me.uid;
                visits.add(visit);
            }
            visit.time = now();
            visit.known = false;
            u.newVisitors++;
        }
        return ok("ok", obj("userinfo", userJson(u, me)));
    }

    private long followTime(String follower, String followee) {
        return follows.stream().filter(f -> f.follower().equals(follower) && f.followee().equals(followee)).mapToLong(Follow::time).findFirst().orElse(-1);
    }

    private Map<String, Object> follow(User me, LoveServer.Request request) {
        User target = users.get(request.get("uid"));
        if (target == null || target == me) {
            return fail(-1, target == null ? "用户不存在" : "不能关注自己");
        }
        if (followTime(me.uid, target.uid) >= 0) {
            return fail(-1, "已关注");
        }
        boolean paid = !"match".equals(request.get("from"));
        if (paid && me.point < 2) {
            return fail(-1, "积分不足");
        }
        if (me.isVip == 0 && count(f -> f.follower().equals(me.uid)) >= FOLLOW_LIMIT) {
            return fail(-1003, "关注人数已达上限，成为VIP可以关注更多的人");
        }
        if (paid) {
            me.point -= 2;
        }
        follows.add(new Follow(me.uid, target.uid, now()));
        target.newFans++;
        return ok("关注成功", obj());
    }

    private Map<String, Object> unfollow(User me, String uid) {
        return follows.removeIf(f -> f.follower().equals(me.uid) && f.followee().equals(uid)) ? ok("已取消关注", obj()) : fail(-1, "没有关注此人");
    }

    private Map<String, Object> reportUser(User me, String uid) {
        User u = users.get(uid);
        if (u == null) {
            return fail(-1, "用户不存在");
        }
        if (userReports.add(me.uid + ">" + uid)) {
            u.beReported++;
        }
        follows.removeIf(f -> f.follower().equals(uid) && f.followee().equals(me.uid));
        return ok("举报成功", obj());
    }

    private Map<String, Object> followList(User me, LoveServer.Request request, boolean following) {
        List<User> list = follows.stream().filter(f -> (following ? f.follower() : f.followee()).equals(me.uid))
                .sorted(Comparator.comparingLong(Follow::time).reversed())
                .map(f -> users.get(following ? f.followee() : f.follower())).collect(Collectors.toList());
        if (!following && request.getInt("page", 1) <= 1) {
            me.newFans = 0;
        }
        return usersReply(list, me, request);
    }

    private Map<String, Object> visitors(User me) {
        List<Visit> mine = visits.stream().filter(v -> v.host.equals(me.uid)).sorted(Comparator.comparingLong((Visit v) -> v.time).reversed())
                .collect(Collectors.toList());
        List<Object> reply = mine.stream().map(v -> (Object) obj("add_time", time(v.time), "is_known", v.known ? "1" : "0",
                "user", userJson(users.get(v.visitor), me))).collect(Collectors.toList());
        mine.forEach(v -> v.known = true);
        me.newVisitors = 0;
        return ok("ok", obj("visits", reply));
    }

    private boolean matchesPlace(User u, LoveServer.Request request) {
        boolean home = "home".equals(request.get("search_type"));
        String id = switch (request.get("place_type")) {
            case "province" -> home ? u.homeProvinceId : u.provinceId;
            case "area" -> home ? u.homeAreaId : u.areaId;
            default -> home ? u.homeCityId : u.cityId;
        };
        return !id.isEmpty() && id.equals(request.get("place_id"));
    }

    private boolean matchesSchool(User u, LoveServer.Request request) {
        String id = switch (request.get("school_type")) {
            case "highschool" -> u.highSchoolId;
            case "juniorschool" -> u.juniorSchoolId;
            default -> u.universityId;
        };
        return !id.isEmpty() && id.equals(request.get("school_id"));
    }

    // ---- points

    private Map<String, Object> checkin(User me) {
        if (day(now()).equals(me.lastCheckin)) {
            return fail(-1, "今天已签到");
        }
        me.lastCheckin = day(now());
        me.point++;
        return ok("签到成功，积分+1", obj());
    }

    private Map<String, Object> commentApp(User me) {
        if (me.commented) {
            return fail(-1, "已领取过");
        }
        me.commented = true;
        me.point += 3;
        return ok("感谢评价，积分+3", obj());
    }

    static int incomePoints(int income) {
        int i = 1;
        double points = 0;
        while (income - i * 3000 > 0) {
            points += 15 * i;
            i++;
        }
        points += i * ((income - (i - 1) * 3000) * 0.005);
        return (int) Math.floor(points);
    }

    private Map<String, Object> verifyIncome(User me, int income) {
        if (income <= 0 || income == me.income) {
            return fail(-1, "收入没有变化");
        }
        int required = incomePoints(income) - incomePoints(me.income);
        if (required > 0 && me.point < required) {
            return fail(-1, "积分不足");
        }
        // A lowered income gives the difference back, as the app counts it.
        me.point -= required;
        me.income = income;
        me.isVip = 1;
        return ok("认证成功", obj());
    }

    private Map<String, Object> createTrade(User me, LoveServer.Request request) {
        String tid = id();
        Map<String, Object> trade = obj("tid", tid, "number", request.get("number"), "pid", request.get("pid"), "status", "0");
        trades.put(tid, trade);
        return ok("未支付", obj("trade", trade));
    }

    // ---- questions

    private List<Question> liveQuestions(Predicate<Question> test) {
        List<Question> list = questions.stream().filter(Store::live).filter(test).collect(Collectors.toList());
        list.sort(Comparator.comparingLong((Question q) -> q.addTime).reversed().thenComparing(q -> -Integer.parseInt(q.qid)));
        return list;
    }

    private Map<String, Object> coolQuestions(LoveServer.Request request) {
        String sex = request.get("sex");
        List<Question> list = liveQuestions(q -> sex.isEmpty() || !users.get(q.uid).sex.equals(sex));
        list.sort(Comparator.comparingLong((Question q) -> messages.stream().filter(m -> m.qid.equals(q.qid)).count()).reversed());
        return questionsReply(list.stream().limit(20).collect(Collectors.toList()), null, request, false);
    }

    private Map<String, Object> createQuestion(User me, LoveServer.Request request) {
        if (request.get("content").isEmpty()) {
            return fail(-1, "内容不能为空");
        }
        Question q = new Question();
        q.qid = id();
        q.uid = me.uid;
        q.content = request.get("content");
        q.liveTime = Math.max(0, request.getInt("live_time", 0));
        q.addTime = now();
        if (request.file != null && request.file.length > 0) {
            String[] urls = saveImage(request.file, "question");
            q.image = urls[0];
            q.imageLarge = urls[1];
            photos.add(new Photo(id(), me.uid, urls[0], urls[1], q.content, now()));
        } else {
            q.background = request.get("background").matches("BG_([1-9]|10)") ? request.get("background") : "BG_1";
        }
        questions.add(q);
        return ok("发布成功", obj("question", questionJson(q, me)));
    }

    private Map<String, Object> oneQuestion(User me, String qid) {
        Question q = question(qid);
        return q == null || !live(q) ? fail(-1, "问题已删除或已过期") : ok("ok", obj("question", questionJson(q, me)));
    }

    private Map<String, Object> deleteQuestion(User me, String qid) {
        Question q = question(qid);
        if (q == null || q.deleted || !q.uid.equals(me.uid)) {
            return fail(-1, "不能删除这个问题");
        }
        q.deleted = true;
        messages.stream().filter(m -> m.qid.equals(qid)).forEach(m -> m.deleted = true);
        notices.removeIf(n -> n.qid.equals(qid));
        return ok("删除成功", obj());
    }

    private Map<String, Object> reportQuestion(User me, String qid) {
        Question q = question(qid);
        if (q == null) {
            return fail(-1, "问题不存在");
        }
        q.reporters.add(me.uid);
        return ok("举报成功", obj());
    }

    // ---- answers: one thread per question and answerer

    private List<Message> thread(String qid, String answerer) {
        return messages.stream().filter(m -> !m.deleted && m.qid.equals(qid) && m.answerer.equals(answerer))
                .sorted(Comparator.comparingLong((Message m) -> m.addTime).thenComparing(m -> Integer.parseInt(m.aid))).collect(Collectors.toList());
    }

    // The answerer whose thread the author means: the given one, else the last who wrote to the author.
    private String counterpart(Question q, String given) {
        if (!given.isEmpty()) {
            return thread(q.qid, given).isEmpty() ? null : given;
        }
        return messages.stream().filter(m -> !m.deleted && m.qid.equals(q.qid) && m.to.equals(q.uid))
                .max(Comparator.comparingLong((Message m) -> m.addTime).thenComparing(m -> Integer.parseInt(m.aid))).map(m -> m.answerer).orElse(null);
    }

    private Map<String, Object> createAnswer(User me, LoveServer.Request request) {
        Question q = question(request.get("qid"));
        if (q == null || !live(q)) {
            return fail(-1, "问题已删除或已过期");
        }
        if (request.get("content").isEmpty()) {
            return fail(-1, "内容不能为空");
        }
        String answerer = me.uid.equals(q.uid) ? counterpart(q, request.get("uid")) : me.uid;
        if (answerer == null) {
            return fail(-1, "还没有人回答这个问题");
        }
        if (!me.uid.equals(q.uid) && me.isVip == 0 && thread(q.qid, me.uid).isEmpty()) {
            String today = day(now());
            long started = questions.stream().filter(x -> !x.uid.equals(me.uid))
                    .filter(x -> thread(x.qid, me.uid).stream().findFirst().map(m -> day(m.addTime).equals(today)).orElse(false)).count();
            if (started >= NEW_THREADS_PER_DAY) {
                return fail(-2002, "今天的回答次数已用完，成为VIP可以回答更多问题");
            }
        }
        Message m = new Message();
        m.aid = id();
        m.qid = q.qid;
        m.from = me.uid;
        m.to = me.uid.equals(q.uid) ? answerer : q.uid;
        m.answerer = answerer;
        m.content = request.get("content");
        m.addTime = now();
        messages.add(m);
        Notice n = new Notice();
        n.nid = id();
        n.uid = m.to;
        n.aid = m.aid;
        n.qid = q.qid;
        n.sender = me.uid;
        n.addTime = m.addTime;
        notices.add(n);
        me.interactNum++;
        users.get(m.to).interactNum++;
        return ok("发送成功", obj("answer", answerJson(m, me, me)));
    }

    private Map<String, Object> deleteAnswer(User me, String aid) {
        Message m = messages.stream().filter(x -> x.aid.equals(aid) && x.from.equals(me.uid)).findFirst().orElse(null);
        if (m == null) {
            return fail(-1, "不能删除");
        }
        m.deleted = true;
        return ok("删除成功", obj());
    }

    private Map<String, Object> answerHistory(User me, LoveServer.Request request) {
        Question q = question(request.get("qid"));
        if (q == null || q.deleted) {
            return fail(-1, "问题已删除");
        }
        String answerer = me.uid.equals(q.uid) ? counterpart(q, request.get("uid")) : me.uid;
        List<Message> list = answerer == null ? new ArrayList<>() : thread(q.qid, answerer);
        List<Object> reply = list.stream().map(m -> (Object) answerJson(m, users.get(m.from), me)).collect(Collectors.toList());
        list.stream().filter(m -> m.to.equals(me.uid)).forEach(m -> m.read = true);
        return ok("ok", obj("answers", reply, "question", questionJson(q, me)));
    }

    private Map<String, Object> answersInQuestion(User me, String qid) {
        Question q = question(qid);
        if (q == null || q.deleted || !q.uid.equals(me.uid)) {
            return fail(-1, "只能查看自己问题的回答");
        }
        Map<String, Message> latest = new LinkedHashMap<>();
        messages.stream().filter(m -> !m.deleted && m.qid.equals(qid))
                .sorted(Comparator.comparingLong((Message m) -> m.addTime).thenComparing(m -> Integer.parseInt(m.aid)).reversed())
                .forEach(m -> latest.putIfAbsent(m.answerer, m));
        return ok("ok", obj("answers", latest.values().stream().map(m -> answerJson(m, users.get(m.answerer), me)).collect(Collectors.toList())));
    }

    // ---- notices

    private List<Notice> myNotices(User me) {
        return notices.stream().filter(n -> n.uid.equals(me.uid) && !n.deleted)
                .sorted(Comparator.comparingLong((Notice n) -> n.addTime).thenComparing(n -> Integer.parseInt(n.nid)).reversed())
                .collect(Collectors.toList());
    }

    private int unread(User me) {
        return (int) myNotices(me).stream().filter(n -> !n.read).count();
    }

    private Notice myNotice(User me, String nid) {
        return myNotices(me).stream().filter(n -> n.nid.equals(nid)).findFirst().orElse(null);
    }

    private Map<String, Object> dealNotice(User me, String nid) {
        Notice n = myNotice(me, nid);
        if (n == null) {
            return fail(-1, "通知不存在");
        }
        n.read = n.dealt = true;
        return ok("已处理", obj());
    }

    private Map<String, Object> deleteNotice(User me, String nid) {
        Notice n = myNotice(me, nid);
        if (n == null) {
            return fail(-1, "通知不存在");
        }
        n.deleted = true;
        return ok("删除成功", obj());
    }

    // ---- album and profile

    private Map<String, Object> deletePhoto(User me, String pid) {
        return photos.removeIf(p -> p.pid().equals(pid) && p.uid().equals(me.uid)) ? ok("删除成功", obj()) : fail(-1, "不能删除这张照片");
    }

    private Map<String, Object> setAvatar(User me, LoveServer.Request request) {
        if (request.file == null || request.file.length == 0) {
            return fail(-1, "没有收到图片");
        }
        String[] urls = saveImage(request.file, "avatar");
        me.avatar = urls[0];
        me.avatarLarge = urls[1];
        photos.add(new Photo(id(), me.uid, urls[0], urls[1], "", now()));
        return ok("头像已更新", obj("avatar", me.avatar, "avatar_large", me.avatarLarge));
    }

    private Map<String, Object> setInfo(User me, LoveServer.Request request) {
        Map<String, String> p = new HashMap<>();
        request.params.forEach((k, v) -> {
            if (v != null && !v.isEmpty() && !"null".equals(v)) {
                p.put(k, v.trim());
            }
        });
        String[][] refs = {{"province_id", "province"}, {"city_id", "city"}, {"area_id", "area"}, {"home_province_id", "province"},
                {"home_city_id", "city"}, {"home_area_id", "area"}, {"university_id", "university"}, {"high_school_id", "highschool"},
                {"junior_school_id", "juniorschool"}, {"industry_id", "industry"}};
        for (String[] ref : refs) {
            if (p.containsKey(ref[0]) && !reference.get(ref[1]).containsKey(p.get(ref[0]))) {
                return fail(-1, "无效的" + ref[0]);
            }
        }
        if (p.containsKey("username")) me.username = p.get("username");
        if (p.containsKey("birthday")) me.birthday = p.get("birthday");
        if (p.containsKey("sex")) me.sex = "0".equals(p.get("sex")) ? "0" : "1";
        if (p.containsKey("self_judge")) me.selfJudge = p.get("self_judge");
        if (p.containsKey("requirement")) me.requirement = p.get("requirement");
        if (p.containsKey("industry_id")) me.industryId = Integer.parseInt(p.get("industry_id"));
        if (p.containsKey("province_id")) {
            me.provinceId = p.get("province_id");
            me.cityId = p.getOrDefault("city_id", "");
            me.areaId = p.getOrDefault("area_id", "");
        }
        if (p.containsKey("home_province_id")) {
            me.homeProvinceId = p.get("home_province_id");
            me.homeCityId = p.getOrDefault("home_city_id", "");
            me.homeAreaId = p.getOrDefault("home_area_id", "");
        }
        if (p.containsKey("university_id")) me.universityId = p.get("university_id");
        if (p.containsKey("high_school_id")) me.highSchoolId = p.get("high_school_id");
        if (p.containsKey("junior_school_id")) me.juniorSchoolId = p.get("junior_school_id");
        return ok("保存成功", obj("userinfo", userJson(me, me)));
    }

    private Map<String, Object> refList(String kind, String parent, String key, String idKey) {
        return ok("ok", obj(key, reference.getOrDefault(kind, Map.of()).values().stream().filter(r -> r.parent().equals(parent))
                .map(r -> obj(idKey, r.id(), "name", r.name())).collect(Collectors.toList())));
    }

    private Map<String, Object> searchSchool(LoveServer.Request request) {
        String kind = switch (request.get("type")) {
            case "highschool" -> "highschool";
            case "juniorschool" -> "juniorschool";
            default -> "university";
        };
        String idKey = kind.equals("university") ? "uid" : kind.equals("highschool") ? "hid" : "jid";
        return ok("ok", obj("schools", reference.get(kind).values().stream().filter(r -> r.name().contains(request.get("name")))
                .map(r -> obj("id", r.id(), idKey, r.id(), "name", r.name())).collect(Collectors.toList())));
    }

    // ---- feedback: the user and the support team

    private Map<String, Object> feedbackList(User me, LoveServer.Request request) {
        List<Feedback> newestFirst = feedbacks.stream().filter(f -> f.from().equals(me.uid) || f.to().equals(me.uid))
                .sorted(Comparator.comparingLong(Feedback::time).thenComparing(f -> Integer.parseInt(f.fid())).reversed()).collect(Collectors.toList());
        List<Feedback> slice = page(newestFirst, request);
        java.util.Collections.reverse(slice);
        me.newFeedback = 0;
        return ok("ok", obj("feedbacks", slice.stream().map(f -> obj("fid", f.fid(), "from_uid", f.from(), "to_uid", f.to(),
                "content", f.content(), "add_time", time(f.time()))).collect(Collectors.toList())));
    }

    private Map<String, Object> createFeedback(User me, String content) {
        if (content.isEmpty()) {
            return fail(-1, "内容不能为空");
        }
        feedbacks.add(new Feedback(id(), me.uid, SUPPORT, content, now()));
        return ok("感谢反馈", obj());
    }

    /** The support team answers a user, as an administrator would. */
    public void supportReply(String uid, String content) {
        synchronized (this) {
            feedbacks.add(new Feedback(id(), SUPPORT, uid, content, now()));
            users.get(uid).newFeedback++;
        }
    }

    // ---- matching: one free match every 8 hours, or a quick one for 2 points

    private Map<String, Object> match(User me, boolean quick) {
        if (!quick && now() - me.lastMatch < 8 * 3600_000L) {
            return fail(-1, "还没到下次匹配的时间");
        }
        if (quick && me.point < 2) {
            return fail(-1, "积分不足");
        }
        Set<String> before = matches.stream().filter(m -> m.uid().equals(me.uid)).map(Match::other).collect(Collectors.toSet());
        List<User> candidates = others(me, u -> !u.sex.equals(me.sex));
        candidates.sort(Comparator.comparing((User u) -> before.contains(u.uid)).thenComparing(u -> !complete(u)));
        if (candidates.isEmpty()) {
            return fail(-1, "暂时没有合适的人");
        }
        User other = candidates.get(0);
        if (quick) {
            me.point -= 2;
        }
        me.lastMatch = now();
        matches.add(new Match(me.uid, other.uid, me.lastMatch));
        return ok("匹配成功", obj("user", userJson(other, me)));
    }
}
