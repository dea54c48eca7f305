// The replacement of the app's own API server for local runs and tests: the in-memory state,
// seeded from /apistub/seed.json, and the work of each endpoint the app calls.
package apistub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

class Store {

    /** One request: its parameters (query and form merged), bearer token and the server root as the client sees it. */
    static final class Req {
        final Map<String, String> p;
        final String token;
        final String base;

        Req(Map<String, String> p, String token, String base) {
            this.p = p;
            this.token = token;
            this.base = base;
        }

        String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }

        long num(String key, long def) {
            try {
                return Long.parseLong(get(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private static final long MINUTE = 60000L;
    private static final String[] PLATFORMS = {"qq", "wechat", "weibo"};

    private final SecureRandom random = new SecureRandom();
    private final JSONObject seed;
    private final Map<Long, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Set<String> smsTokens = new HashSet<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final List<long[]> follows = new ArrayList<>();
    private final Map<Long, JSONObject> events = new LinkedHashMap<>();
    private final Map<Long, JSONObject> gifts = new LinkedHashMap<>();
    private final List<JSONObject> giftLog = new ArrayList<>();
    private final List<JSONObject> messages = new ArrayList<>();
    private final List<JSONObject> feedbacks = new ArrayList<>();
    /** Behaviour and play statistics the app reports (SpmService). */
    private final List<Map<String, String>> spmReports = new ArrayList<>();
    private final List<JSONObject> reports = new ArrayList<>();
    private final List<JSONObject> bullets = new ArrayList<>();
    private final Map<String, JSONObject> orders = new HashMap<>();
    private final Map<String, String> wxTokens = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private long nextUserId = 10001, nextEventId = 1, nextRoomId = 101, seq = 1;

    Store() {
        try (InputStream in = Store.class.getResourceAsStream("/apistub/seed.json")) {
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /apistub/seed.json", e);
        }
        long now = System.currentTimeMillis();
        for (JSONObject u : seedList("users")) {
            users.put(u.getLong("userId"), withDefaults(u));
            nextUserId = Math.max(nextUserId, u.getLongValue("userId") + 1);
        }
        for (Object f : seed.getJSONArray("follows")) {
            JSONArray pair = (JSONArray) f;
            follows.add(new long[]{pair.getLongValue(0), pair.getLongValue(1), seq++});
        }
        for (JSONObject s : seedList("shows")) {
            s.put("type", "vod");
            s.put("createdAt", now - s.getLongValue("minutesAgo") * MINUTE);
            addEvent(s);
        }
        for (JSONObject r : seedList("rooms")) {
            r.put("type", "live");
            r.put("status", "live");
            r.put("startedAt", now - r.getLongValue("minutesAgo") * MINUTE);
            r.put("viewers", new JSONObject());
            nextRoomId = Math.max(nextRoomId, r.getLongValue("roomId") + 1);
            addEvent(r);
        }
        for (JSONObject g : seedList("gifts")) {
            gifts.put(g.getLong("giftId"), g);
        }
        for (JSONObject m : seedList("messages")) {
            addMessage(m.getLongValue("userId"), m.getLongValue("groupId"), m.getString("headImgUrl"), m.getString("content"));
        }
    }

    // ---------------------------------------------------------------- dispatch

    synchronized JSONObject call(String path, Req r) {
        Long me = tokens.get(r.token);
        switch (path) {
            case "user/app/config": return config(r);
            case "user/sms/get/token": return smsToken();
            case "user/sms/get": return sms(r);
            case "user/register": return register(r);
            case "user/login": return login(r);
            case "user/password/reset": return resetPassword(r);
            case "user/platform/login": return platformLogin(r, me);
            case "sns/oauth2/access_token": return wxAccessToken(r);
            case "sns/userinfo": return wxUserInfo(r);
            case "user/info/show": return userInfoShow(r, me);
            case "index/rec/events": return ok(obj("events", render(recEvents(), me, r)));
            case "index/vod/events": return ok(obj("events", page(render(visible(e -> isVod(e)), me, r), r)));
            case "index/new/events": return newEvents(r, me);
            case "index/new/more": return newMore(r, me);
            case "index/banner/list": return banners(r);
            case "index/discover/tops": return tops(r, me);
            case "index/follow/rec": return followRec(r, me);
            case "user/event/look": return eventLook(r, me);
            case "user/relation/top": return relationTop(r, me);
            case "user/contri/list": return contriList(r, me);
            case "room/gift/list": return giftList(r, me);
            case "user/get/send/count": return ok(obj("count", me == null ? 0 : freeLeft(users.get(me))));
            case "room/get/vod/info": return vodInfo(r);
            case "room/url/get": return vodUrl(r);
            case "room/live/user/endinfo": return endInfo(r, me);
            case "room/user/list": return roomViewers(r, me);
            case "room/artist/show": return roomArtist(r, me);
            case "payment/package/list": return ok(obj("packages", seed.getJSONArray("packages")));
            case "behavior.rep":
            case "player.rep":
                spmReports.add(r.p);
                return ok(null);
            default: break;
        }
        if (!isKnown(path)) {
            return null;
        }
        if (me == null) {
            return fail(401, "请先登录");
        }
        JSONObject u = users.get(me);
        switch (path) {
            case "user/mobile/bind": return bindMobile(r, u);
            case "user/bind/status": return bindStatus(u);
            case "user/platform/unbind": return unbind(r, u);
            case "user/info/update": return updateInfo(r, u);
            case "user/notice/get": return ok(obj("followMe", u.getBooleanValue("followMe"), "followLive", u.getBooleanValue("followLive"), "offlineGift", u.getBooleanValue("offlineGift")));
            case "user/notice/setting": return noticeSetting(r, u);
            case "user/feedback/add": return feedback(r, me);
            case "user/follow/add": return follow(r, u, true);
            case "user/follow/del": return follow(r, u, false);
            case "user/event/hide": return hideEvents(r, me);
            case "user/live/overview": return overview(r, me);
            case "index/follow/status": return ok(obj("status", page(render(visible(e -> following(me, e.getLongValue("userId"))), me, r), r)));
            case "index/msg/group/list": return msgGroups(r, me);
            case "index/msg/list": return msgList(r, me);
            case "room/gift/send": return sendGift(r, u);
            case "room/live/start": return liveStart(r, u);
            case "room/im/post": return imPost(r, u);
            case "room/video/url/post": return hlsPost(r, me);
            case "user/heartbeat": return heartbeat(r, me);
            case "room/live/artist/endinfo": return endLive(r, me);
            case "room/barrage/send": return bullet(r, me);
            case "user/report/add": return report(r, me);
            case "payment/alipay/preparePay": return preparePay(r, me, false);
            case "payment/weixin/preparePay": return preparePay(r, me, true);
            case "payment/alipay/tradeQuery":
            case "payment/weixin/tradeQuery": return tradeQuery(r, u);
            case "user/exchange/list": return ok(obj("exchanges", seed.getJSONArray("exchanges"), "users", balances(u)));
            case "user/exchange": return exchange(r, u);
            default: return null;
        }
    }

    private static boolean isKnown(String path) {
        return Arrays.asList("user/mobile/bind", "user/bind/status", "user/platform/unbind", "user/info/update",
                "user/notice/get", "user/notice/setting", "user/feedback/add", "user/follow/add", "user/follow/del",
                "user/event/hide", "user/live/overview", "index/follow/status", "index/msg/group/list", "index/msg/list",
                "room/gift/send", "room/live/start", "room/im/post", "room/video/url/post", "user/heartbeat",
                "room/live/artist/endinfo", "room/barrage/send", "user/report/add",
                "payment/alipay/preparePay", "payment/weixin/preparePay", "payment/alipay/tradeQuery",
                "payment/weixin/tradeQuery", "user/exchange/list", "user/exchange").contains(path);
    }

    // ---------------------------------------------------------------- start, sign-in and accounts

    private JSONObject config(Req r) {
        JSONArray list = new JSONArray();
        list.add(obj("uniqueKey", "current_msec_timestamp", "uniqueVal", String.valueOf(System.currentTimeMillis()), "intro", "server time"));
        for (JSONObject c : seedList("configs")) {
            if (c.getString("uniqueKey").startsWith("webview_")) {
                c.put("uniqueVal", abs(r, c.getString("uniqueVal")));
            }
            list.add(c);
        }
        return ok(obj("configs", list));
    }

    private JSONObject smsToken() {
        String token = hex(16);
        smsTokens.add(token);
        return ok(obj("token", token));
    }

    private JSONObject sms(Req r) {
        String mobile = r.get("mobile");
        if (!smsTokens.remove(r.get("token"))) {
            return fail(403, "验证请求已失效，请重试");
        }
        if (!signOk(r, r.get("mobile"), r.get("token"), r.get("tx"), r.get("ty"))) {
            return fail(403, "签名错误");
        }
        mobile = mobile.trim();
        if (!mobile.matches("1\\d{10}")) {
            return fail(400, "手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis() + 10 * MINUTE)});
        lastCodes.put(mobile, code);
        System.out.println("[apistub] SMS code for " + mobile + ": " + code);
        return ok(null);
    }

    private boolean useCode(String mobile, String code) {
        String[] c = smsCodes.get(mobile);
        if (c != null && c[0].equals(code.trim()) && System.currentTimeMillis() < Long.parseLong(c[1])) {
            smsCodes.remove(mobile);
            return true;
        }
        return false;
    }

    private JSONObject register(Req r) {
        String mobile = r.get("loginName").trim();
        if (!mobile.matches("1\\d{10}")) {
            return fail(400, "手机号格式不正确");
        }
        if (r.get("password").isEmpty()) {
            return fail(400, "请输入密码");
        }
        if (byMobile(mobile) != null) {
            return fail(409, "手机号已注册");
        }
        if (!useCode(mobile, r.get("code"))) {
            return fail(400, "验证码错误或已过期");
        }
        JSONObject u = newUser(null, "", "");
        u.put("mobile", mobile);
        u.put("password", r.get("password"));
        return signIn(u, true);
    }

    private JSONObject login(Req r) {
        String name = r.get("loginName").trim();
        JSONObject u = byMobile(name);
        if (u == null) {
            u = users.values().stream().filter(x -> name.equals(x.getString("nickname"))).findFirst().orElse(null);
        }
        if (u == null || r.get("password").isEmpty() || !r.get("password").equals(u.getString("password"))) {
            return fail(400, "账号或密码错误");
        }
        return signIn(u, false);
    }

    private JSONObject resetPassword(Req r) {
        String mobile = r.get("mobile").trim();
        JSONObject u = byMobile(mobile);
        if (u == null) {
            return fail(404, "该手机号未注册");
        }
        if (r.get("password").isEmpty()) {
            return fail(400, "请输入密码");
        }
        if (!useCode(mobile, r.get("code"))) {
            return fail(400, "验证码错误或已过期");
        }
        u.put("password", r.get("password"));
        return ok(null);
    }

    private JSONObject platformLogin(Req r, Long me) {
        String platform = r.get("platform"), openId = r.get("openId");
        if (!Arrays.asList(PLATFORMS).contains(platform) || openId.isEmpty()) {
            return fail(400, "登录信息不完整");
        }
        JSONObject owner = users.values().stream()
                .filter(x -> openId.equals(x.getJSONObject("platforms").getString(platform))).findFirst().orElse(null);
        if (me != null) {
            if (owner != null && owner.getLongValue("userId") != me) {
                return fail(409, "该账号已绑定其他用户");
            }
            users.get(me).getJSONObject("platforms").put(platform, openId);
            return signIn(users.get(me), false);
        }
        if (owner != null) {
            return signIn(owner, false);
        }
        JSONObject u = newUser(r.get("nickname"), r.get("gender"), r.get("headImgUrl"));
        u.getJSONObject("platforms").put(platform, openId);
        return signIn(u, true);
    }

    private JSONObject signIn(JSONObject u, boolean first) {
        String token = hex(16);
        tokens.put(token, u.getLong("userId"));
        return ok(obj("accessToken", token, "isFirstLogin", first, "userId", u.getLong("userId")));
    }

    /**
     * Any non-empty code is accepted here, and appid, secret and grant_type are ignored; the
     * WeChat OAuth endpoint checks those. The same code can be reused and always maps to the same
     * openid, taken from its MD5, whereas WeChat accepts a code only once and lets it expire after
     * a few minutes. The token is never expired here, even though expires_in says 7200.
     */
    private JSONObject wxAccessToken(Req r) {
        if (r.get("code").isEmpty()) {
            return obj("errcode", 40029, "errmsg", "invalid code", "error_code", "40029", "message", "invalid code");
        }
        String openId = "wx" + md5(r.get("code")).substring(0, 16);
        String token = "wxat" + hex(12);
        wxTokens.put(token, openId);
        return obj("access_token", token, "expires_in", 7200, "refresh_token", "wxrt" + hex(12), "openid", openId, "scope", "snsapi_userinfo");
    }

    /**
     * The profile is made up: the nickname comes from the openid, sex is fixed at 1 and the avatar
     * is on the local server. WeChat returns the real user's data instead. The only check is that
     * the token was issued here for the same openid.
     */
    private JSONObject wxUserInfo(Req r) {
        String openId = wxTokens.get(r.get("access_token"));
        if (openId == null || !openId.equals(r.get("openid"))) {
            return obj("errcode", 40001, "errmsg", "invalid access_token", "error_code", "40001", "message", "invalid access_token");
        }
        return obj("openid", openId, "nickname", "微信用户" + openId.substring(2, 6), "sex", 1, "headimgurl", r.base + "img/" + openId + ".png");
    }

    private JSONObject bindMobile(Req r, JSONObject u) {
        String mobile = r.get("mobile").trim();
        if (!mobile.matches("1\\d{10}")) {
            return fail(400, "手机号格式不正确");
        }
        JSONObject other = byMobile(mobile);
        if (other != null && other != u) {
            return fail(409, "该手机号已绑定其他账号");
        }
        if (!useCode(mobile, r.get("code"))) {
            return fail(400, "验证码错误或已过期");
        }
        u.put("mobile", mobile);
        if (!r.get("password").isEmpty()) {
            u.put("password", r.get("password"));
        }
        return ok(null);
    }

    private JSONObject bindStatus(JSONObject u) {
        JSONObject p = u.getJSONObject("platforms");
        return ok(obj("mobile", u.getString("mobile") != null, "wechat", p.containsKey("wechat"), "weibo", p.containsKey("weibo"), "qq", p.containsKey("qq")));
    }

    private JSONObject unbind(Req r, JSONObject u) {
        if (!u.getJSONObject("platforms").containsKey(r.get("platform"))) {
            return fail(400, "未绑定该账号");
        }
        if (u.getString("mobile") == null) {
            return fail(400, "请先绑定手机号");
        }
        u.getJSONObject("platforms").remove(r.get("platform"));
        return ok(null);
    }

    // ---------------------------------------------------------------- profile and settings

    private JSONObject userInfoShow(Req r, Long me) {
        if (!r.get("userId").isEmpty()) {
            JSONObject u = users.get(r.num("userId", -1));
            return u == null ? fail(404, "用户不存在") : ok(profile(u, me, r));
        }
        return me == null ? fail(401, "请先登录") : ok(profile(users.get(me), me, r));
    }

    private JSONObject updateInfo(Req r, JSONObject u) {
        String nickname = r.get("nickname").trim(), gender = r.get("gender");
        if (!nickname.isEmpty()) {
            if (users.values().stream().anyMatch(x -> x != u && nickname.equals(x.getString("nickname")))) {
                return fail(409, "昵称已被使用");
            }
        }
        if (!gender.isEmpty() && !Arrays.asList("male", "female", "none").contains(gender)) {
            return fail(400, "性别不正确");
        }
        for (String k : new String[]{"nickname", "brief", "headImgUrl", "gender", "constellation", "addrProv", "addrCity", "addrCounty", "addrStreet"}) {
            if (!r.get(k).isEmpty()) {
                u.put(k, k.equals("nickname") ? nickname : r.get(k));
            }
        }
        return ok(null);
    }

    private JSONObject noticeSetting(Req r, JSONObject u) {
        for (String k : new String[]{"followMe", "followLive", "offlineGift"}) {
            if (!r.get(k).isEmpty() && !r.get(k).matches("true|false")) {
                return fail(400, "设置不正确");
            }
        }
        for (String k : new String[]{"followMe", "followLive", "offlineGift"}) {
            if (!r.get(k).isEmpty()) {
                u.put(k, Boolean.parseBoolean(r.get(k)));
            }
        }
        return ok(null);
    }

    private JSONObject feedback(Req r, Long me) {
        List<String> values = new ArrayList<>();
        if (!r.get("content").isEmpty()) {
            values.add(r.get("content"));
        }
        values.addAll(Arrays.asList(r.get("concat"), r.get("tx"), r.get("ty")));
        if (!signOk(r, values.toArray(new String[0]))) {
            return fail(403, "签名错误");
        }
        if (r.get("content").trim().isEmpty()) {
            return fail(400, "请填写反馈内容");
        }
        feedbacks.add(obj("userId", me, "content", r.get("content"), "concat", r.get("concat"), "createAt", System.currentTimeMillis()));
        return ok(null);
    }

    // ---------------------------------------------------------------- people

    private JSONObject follow(Req r, JSONObject u, boolean add) {
        long me = u.getLongValue("userId");
        List<JSONObject> targets = new ArrayList<>();
        for (String id : r.get("userIds").split(",")) {
            try {
                JSONObject t = users.get(Long.parseLong(id.trim()));
                if (t != null && t != u) {
                    targets.add(t);
                }
            } catch (NumberFormatException ignored) {
            }
        }
        if (targets.isEmpty()) {
            return fail(400, "用户不存在");
        }
        for (JSONObject t : targets) {
            long id = t.getLongValue("userId");
            if (add && !following(me, id)) {
                follows.add(new long[]{me, id, seq++});
                if (t.getBooleanValue("followMe")) {
                    addMessage(id, 2, u.getString("headImgUrl"), u.getString("nickname") + " 关注了你");
                }
            } else if (!add) {
                follows.removeIf(f -> f[0] == me && f[1] == id);
            }
        }
        return ok(null);
    }

    private JSONObject relationTop(Req r, Long me) {
        String type = r.get("type");
        if (!type.equals("fans") && !type.equals("fols")) {
            return fail(400, "类型不正确");
        }
        Long target = r.get("userId").isEmpty() ? me : Long.valueOf(r.num("userId", -1));
        if (target == null) {
            return fail(401, "请先登录");
        }
        if (!users.containsKey(target)) {
            return fail(404, "用户不存在");
        }
        boolean fans = type.equals("fans");
        List<JSONObject> list = new ArrayList<>();
        for (long[] f : follows) {
            if (f[fans ? 1 : 0] == target) {
                JSONObject o = user(users.get(f[fans ? 0 : 1]), me, r);
                o.put("maxId", f[2]);
                list.add(o);
            }
        }
        list.sort(byMaxIdDesc());
        return ok(obj("users", page(list, r)));
    }

    private JSONObject contriList(Req r, Long me) {
        Long target = r.get("userId").isEmpty() ? me : Long.valueOf(r.num("userId", -1));
        if (target == null) {
            return fail(401, "请先登录");
        }
        JSONObject t = users.get(target);
        if (t == null) {
            return fail(404, "用户不存在");
        }
        Map<Long, Long> totals = new HashMap<>();
        if (t.getBooleanValue("isArtist")) {
            for (JSONObject g : giftLog) {
                if (g.getLongValue("to") == target) {
                    totals.merge(g.getLong("from"), g.getLongValue("credits"), Long::sum);
                }
            }
        } else {
            users.values().stream().filter(x -> x.getLongValue("sendCredits") > 0)
                    .forEach(x -> totals.put(x.getLong("userId"), x.getLongValue("sendCredits")));
        }
        List<Long> ranking = totals.keySet().stream()
                .sorted(Comparator.comparing((Long id) -> totals.get(id)).reversed().thenComparing(id -> id)).collect(Collectors.toList());
        JSONArray list = new JSONArray();
        for (Long id : ranking.subList(0, Math.min(50, ranking.size()))) {
            JSONObject o = user(users.get(id), me, r);
            o.put("credits", totals.get(id));
            o.put("maxId", list.size() + 1);
            list.add(o);
        }
        Long whose = t.getBooleanValue("isArtist") ? me : target;
        long credits = whose == null ? 0 : totals.getOrDefault(whose, 0L);
        return ok(obj("contri", obj("credits", credits, "order", ranking.indexOf(whose) + 1), "users", list));
    }

    private JSONObject tops(Req r, Long me) {
        boolean exp = r.get("type").equals("exp");
        if (!exp && !r.get("type").equals("wealth")) {
            return fail(400, "类型不正确");
        }
        List<JSONObject> list = users.values().stream()
                .filter(u -> exp ? u.getBooleanValue("isArtist") : u.getLongValue("sendCredits") > 0)
                .sorted(Comparator.comparing((JSONObject u) -> u.getLongValue(exp ? "exp" : "sendCredits")).reversed())
                .limit(20).map(u -> user(u, me, r)).collect(Collectors.toList());
        return ok(obj("tops", list));
    }

    private JSONObject followRec(Req r, Long me) {
        List<JSONObject> list = users.values().stream()
                .filter(u -> u.getBooleanValue("isArtist") && (me == null || u.getLongValue("userId") != me && !following(me, u.getLongValue("userId"))))
                .map(u -> user(u, me, r)).sorted(byMaxIdDesc()).collect(Collectors.toList());
        return ok(obj("users", page(list, r)));
    }

    // ---------------------------------------------------------------- feeds and events

    private boolean isVod(JSONObject e) {
        return e.getString("type").equals("vod");
    }

    private List<JSONObject> visible(Predicate<JSONObject> filter) {
        return events.values().stream()
                .filter(e -> !e.getBooleanValue("hidden") && (isVod(e) || "live".equals(e.getString("status"))) && filter.test(e))
                .sorted(Comparator.comparing((JSONObject e) -> e.getLongValue("eventId")).reversed()).collect(Collectors.toList());
    }

    private List<JSONObject> recEvents() {
        List<JSONObject> list = visible(e -> !isVod(e));
        list.sort(Comparator.comparing((JSONObject e) -> e.getLongValue("totalView")).reversed());
        list.addAll(visible(this::isVod));
        return list.subList(0, Math.min(50, list.size()));
    }

    private List<JSONObject> section(String name) {
        return name.equals("live") ? recEvents().stream().filter(e -> !isVod(e)).collect(Collectors.toList()) : visible(this::isVod);
    }

    private JSONObject newEvents(Req r, Long me) {
        JSONArray list = new JSONArray();
        for (JSONObject s : seedList("sections")) {
            List<JSONObject> items = section(s.getString("name"));
            list.add(obj("name", s.getString("name"), "intro", s.getString("intro"), "list", render(items.subList(0, Math.min(4, items.size())), me, r)));
        }
        return ok(obj("events", list));
    }

    private JSONObject newMore(Req r, Long me) {
        boolean known = seedList("sections").stream().anyMatch(s -> s.getString("name").equals(r.get("name")));
        return known ? ok(obj("events", render(section(r.get("name")), me, r))) : fail(404, "栏目不存在");
    }

    private JSONObject eventLook(Req r, Long me) {
        Long target = r.num("userId", 0) > 0 ? Long.valueOf(r.num("userId", 0)) : me;
        if (target == null) {
            return fail(401, "请先登录");
        }
        if (!users.containsKey(target)) {
            return fail(404, "用户不存在");
        }
        return ok(obj("events", page(render(visible(e -> e.getLongValue("userId") == target), me, r), r)));
    }

    private JSONObject hideEvents(Req r, long me) {
        List<JSONObject> list = new ArrayList<>();
        for (String id : r.get("eventIds").split(",")) {
            JSONObject e = id.trim().matches("\\d+") ? events.get(Long.parseLong(id.trim())) : null;
            if (e == null || e.getLongValue("userId") != me) {
                return fail(403, "无权操作该动态");
            }
            list.add(e);
        }
        list.forEach(e -> e.put("hidden", true));
        return ok(null);
    }

    private JSONObject overview(Req r, long me) {
        long target = r.num("userId", 0) > 0 ? r.num("userId", 0) : me;
        Set<LocalDate> days = new HashSet<>();
        long liveTime = 0, income = 0, now = System.currentTimeMillis();
        for (JSONObject e : events.values()) {
            long started = e.getLongValue("startedAt");
            if (!isVod(e) && e.getLongValue("userId") == target && started > 0 && thisMonth(started)) {
                days.add(Instant.ofEpochMilli(started).atZone(ZoneId.systemDefault()).toLocalDate());
                liveTime += (now - started) / 1000;
            }
        }
        for (JSONObject g : giftLog) {
            if (g.getLongValue("to") == target && thisMonth(g.getLongValue("at"))) {
                income += g.getLongValue("credits");
            }
        }
        return ok(obj("month", obj("liveDay", days.size(), "liveTime", liveTime, "receIncome", income)));
    }

    private static boolean thisMonth(long ms) {
        LocalDate d = Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate(), today = LocalDate.now();
        return d.getYear() == today.getYear() && d.getMonth() == today.getMonth();
    }

    private JSONObject banners(Req r) {
        JSONArray list = new JSONArray();
        for (JSONObject b : seedList("banners")) {
            if (b.getString("location").equals(r.get("location"))) {
                b.put("imgUrl", abs(r, b.getString("imgUrl")));
                b.put("hrefUrl", abs(r, b.getString("hrefUrl")));
                list.add(b);
            }
        }
        return ok(obj("banners", list));
    }

    // ---------------------------------------------------------------- messages

    private void addMessage(long userId, long groupId, String headImgUrl, String content) {
        messages.add(obj("msgId", seq++, "userId", userId, "groupId", groupId, "headImgUrl", headImgUrl, "content", content,
                "createAt", System.currentTimeMillis(), "read", false));
    }

    private List<JSONObject> myMessages(long me, long groupId) {
        return messages.stream().filter(m -> m.getLongValue("userId") == me && m.getLongValue("groupId") == groupId)
                .sorted(Comparator.comparing((JSONObject m) -> m.getLongValue("msgId")).reversed()).collect(Collectors.toList());
    }

    private JSONObject msgGroups(Req r, long me) {
        JSONArray list = new JSONArray();
        for (JSONObject g : seedList("msgGroups")) {
            List<JSONObject> msgs = myMessages(me, g.getLongValue("groupId"));
            g.put("imgUrl", abs(r, g.getString("imgUrl")));
            g.put("unread", msgs.stream().filter(m -> !m.getBooleanValue("read")).count());
            if (!msgs.isEmpty()) {
                g.put("intro", msgs.get(0).getString("content"));
            }
            list.add(g);
        }
        return ok(obj("groups", list));
    }

    private JSONObject msgList(Req r, long me) {
        List<JSONObject> msgs = myMessages(me, r.num("groupId", -1));
        if (r.num("maxId", 0) == 0) {
            msgs.forEach(m -> m.put("read", true));
        }
        List<JSONObject> list = msgs.stream().map(m -> obj("headImgUrl", abs(r, m.getString("headImgUrl")), "content", m.getString("content"),
                "createAt", m.getLongValue("createAt"), "maxId", m.getLongValue("msgId"))).collect(Collectors.toList());
        return ok(obj("msgs", page(list, r)));
    }

    // ---------------------------------------------------------------- gifts, shows and rooms

    private long freeLeft(JSONObject u) {
        if (!LocalDate.now().toString().equals(u.getString("freeDay"))) {
            u.put("freeDay", LocalDate.now().toString());
            u.put("freeUsed", 0);
        }
        return Math.max(0, seed.getLongValue("freeGiftsPerDay") - u.getLongValue("freeUsed"));
    }

    private JSONObject giftList(Req r, Long me) {
        long maxId = r.num("maxId", 0), size = r.num("size", 20);
        JSONArray list = new JSONArray();
        for (JSONObject g : gifts.values()) {
            if (g.getLongValue("giftId") > maxId && list.size() < size) {
                JSONObject o = copy(g);
                o.put("imgUrl", abs(r, g.getString("imgUrl")));
                o.put("giftImgUrl", abs(r, g.getString("giftImgUrl")));
                o.put("freeTimes", g.getLongValue("price") == 0 && me != null ? freeLeft(users.get(me)) : 0);
                o.put("maxId", g.getLongValue("giftId"));
                list.add(o);
            }
        }
        return ok(obj("gifts", list));
    }

    private JSONObject sendGift(Req r, JSONObject u) {
        if (!signOk(r, r.get("imGroupId"), r.get("giftId"), r.get("cnt"), r.get("receiveUserId"), r.get("content"),
                r.get("batchMsg"), r.get("isSendMsg"), r.get("tx"), r.get("ty"))) {
            return fail(403, "签名错误");
        }
        JSONObject gift = gifts.get(r.num("giftId", -1));
        JSONObject to = users.get(r.num("receiveUserId", -1));
        long cnt = r.num("cnt", 0);
        if (gift == null || to == null || to == u || cnt < 1) {
            return fail(404, "礼物或主播不存在");
        }
        long total = gift.getLongValue("price") * cnt;
        if (total == 0) {
            if (freeLeft(u) < cnt) {
                return fail(402, "今日免费礼物已送完");
            }
            u.put("freeUsed", u.getLongValue("freeUsed") + cnt);
        } else if (u.getLongValue("credits") < total) {
            return fail(402, "元豆不足");
        }
        u.put("credits", u.getLongValue("credits") - total);
        u.put("sendCredits", u.getLongValue("sendCredits") + total);
        u.put("exp", u.getLongValue("exp") + gift.getLongValue("exp") * cnt);
        to.put("income", to.getLongValue("income") + total);
        to.put("receCredits", to.getLongValue("receCredits") + total);
        to.put("exp", to.getLongValue("exp") + gift.getLongValue("exp") * cnt);
        String place = r.get("imGroupId");
        JSONObject event = events.values().stream().filter(e -> place.equals(e.getString("imGroupId"))
                || isVod(e) && place.equals(e.getString("videoId"))).findFirst().orElse(null);
        if (event != null) {
            event.put("receCredits", event.getLongValue("receCredits") + total);
        }
        giftLog.add(obj("from", u.getLong("userId"), "to", to.getLong("userId"), "giftId", gift.getLong("giftId"), "cnt", cnt,
                "credits", total, "batchMsg", r.get("batchMsg"), "content", r.get("content"), "at", System.currentTimeMillis()));
        boolean live = events.values().stream().anyMatch(e -> !isVod(e) && "live".equals(e.getString("status")) && e.getLongValue("userId") == to.getLongValue("userId"));
        if (!live && to.getBooleanValue("offlineGift")) {
            addMessage(to.getLongValue("userId"), 3, u.getString("headImgUrl"), u.getString("nickname") + " 送给你 " + cnt + " 个" + gift.getString("name"));
        }
        return ok(profile(u, u.getLong("userId"), r));
    }

    private JSONObject vodByVideoId(Req r) {
        return events.values().stream().filter(e -> isVod(e) && !e.getBooleanValue("hidden") && e.getString("videoId").equals(r.get("videoId")))
                .findFirst().orElse(null);
    }

    private JSONObject vodInfo(Req r) {
        JSONObject e = vodByVideoId(r);
        if (e == null) {
            return fail(404, "录播不存在");
        }
        return ok(obj("videoInfoModel", obj("viewCount", e.getLongValue("totalView"), "income", e.getLongValue("receCredits"))));
    }

    /** Each play asks for the video's address once, so that is where a view is counted, not in the info polls. */
    private JSONObject vodUrl(Req r) {
        JSONObject e = vodByVideoId(r);
        if (e == null) {
            return fail(404, "录播不存在");
        }
        e.put("totalView", e.getLongValue("totalView") + 1);
        return ok(obj("video", obj("videoUrl", abs(r, e.getString("videoUrl")))));
    }

    private JSONObject room(Req r) {
        long id = r.num("roomId", -1);
        return events.values().stream().filter(e -> !isVod(e) && e.getLongValue("roomId") == id).findFirst().orElse(null);
    }

    private JSONObject liveStart(Req r, JSONObject u) {
        String title = r.get("title").trim();
        if (title.isEmpty() || title.length() > 30) {
            return fail(400, "直播主题应为1到30个字");
        }
        JSONObject room = obj("type", "live", "roomId", nextRoomId++, "userId", u.getLong("userId"), "title", title, "status", "created",
                "sourceType", r.get("sourceType"), "coverImgUrl", u.getString("coverImgUrl"), "totalView", 0, "totalLike", 0, "viewers", new JSONObject());
        addEvent(room);
        return ok(obj("roomId", room.getIntValue("roomId"), "title", title));
    }

    /** Why the caller may not run the room: there is none, or another user hosts it; null if it may. */
    private static JSONObject refusal(JSONObject room, long me) {
        if (room == null) {
            return fail(404, "直播不存在");
        }
        return room.getLongValue("userId") == me ? null : fail(403, "只有主播可以操作");
    }

    private JSONObject imPost(Req r, JSONObject u) {
        JSONObject room = room(r), refused = refusal(room, u.getLongValue("userId"));
        if (refused != null) {
            return refused;
        }
        if (r.get("imGroupId").isEmpty()) {
            return fail(400, "缺少群组");
        }
        boolean wasLive = "live".equals(room.getString("status"));
        room.put("imGroupId", r.get("imGroupId"));
        room.put("fileName", r.get("fileName"));
        room.put("status", "live");
        if (!wasLive) {
            room.put("startedAt", System.currentTimeMillis());
            for (long[] f : follows) {
                if (f[1] == u.getLongValue("userId") && users.get(f[0]).getBooleanValue("followLive")) {
                    addMessage(f[0], 1, u.getString("headImgUrl"), u.getString("nickname") + " 开播了：" + room.getString("title"));
                }
            }
        }
        return ok(obj("roomId", room.getIntValue("roomId"), "title", room.getString("title")));
    }

    private JSONObject hlsPost(Req r, long me) {
        JSONObject room = room(r), refused = refusal(room, me);
        if (refused != null) {
            return refused;
        }
        room.put("hlsUrl", r.get("liveVideoUrl"));
        return ok(null);
    }

    /** The host's counters of its live room; liveTime is the host's own count of seconds. */
    private JSONObject heartbeat(Req r, long me) {
        JSONObject room = room(r), refused = refusal(room, me);
        if (refused != null) {
            return refused;
        }
        for (String k : new String[]{"totalView", "totalLike", "liveTime"}) {
            room.put(k, r.num(k, room.getLongValue(k)));
        }
        return ok(null);
    }

    /** The host ends its room: it leaves the live feeds; the answer holds its totals. */
    private JSONObject endLive(Req r, long me) {
        JSONObject room = room(r), refused = refusal(room, me);
        if (refused != null) {
            return refused;
        }
        room.put("status", "ended");
        room.put("liveTime", r.num("duration", room.getLongValue("liveTime")));
        return endInfo(r, me);
    }

    private JSONObject endInfo(Req r, Long me) {
        JSONObject room = room(r);
        if (room == null) {
            return fail(404, "直播不存在");
        }
        long started = room.getLongValue("startedAt");
        long liveTime = room.containsKey("liveTime") ? room.getLongValue("liveTime") : started == 0 ? 0 : (System.currentTimeMillis() - started) / 1000;
        return ok(obj("info", obj("liveTime", liveTime, "totalView", room.getLongValue("totalView"),
                "totalLike", room.getLongValue("totalLike"), "receCredits", room.getLongValue("receCredits"),
                "isFollow", me != null && following(me, room.getLongValue("userId")))));
    }

    private JSONObject roomViewers(Req r, Long me) {
        JSONObject room = room(r);
        if (room == null) {
            return fail(404, "直播不存在");
        }
        JSONObject viewers = room.getJSONObject("viewers");
        long now = System.currentTimeMillis();
        if (me != null && viewers.containsKey(String.valueOf(me))) {
            viewers.put(String.valueOf(me), now);
        }
        List<JSONObject> list = new ArrayList<>();
        for (Map.Entry<String, Object> v : viewers.entrySet()) {
            JSONObject u = users.get(Long.valueOf(v.getKey()));
            if ((Long) v.getValue() > now - 10 * MINUTE) {
                JSONObject o = user(u, me, r);
                o.put("maxId", v.getValue());
                list.add(obj("user", o, "address", address(u)));
            }
        }
        list.sort(Comparator.comparing((JSONObject o) -> o.getJSONObject("user").getLongValue("maxId")).reversed());
        long maxId = r.num("maxId", 0), size = r.num("size", 20);
        return ok(obj("users", list.stream().filter(o -> maxId <= 0 || o.getJSONObject("user").getLongValue("maxId") < maxId)
                .limit(size).collect(Collectors.toList())));
    }

    private JSONObject roomArtist(Req r, Long me) {
        JSONObject room = room(r);
        if (room == null) {
            return me == null ? fail(404, "直播不存在") : ok(profile(users.get(me), me, r));
        }
        if (me != null && me != room.getLongValue("userId")) {
            Object before = room.getJSONObject("viewers").put(String.valueOf(me), System.currentTimeMillis());
            if (before == null) {
                room.put("totalView", room.getLongValue("totalView") + 1);
            }
        }
        return ok(profile(users.get(room.getLong("userId")), me, r));
    }

    private JSONObject bullet(Req r, long me) {
        if (!signOk(r, r.get("imGroupId"), r.get("content"), r.get("tx"), r.get("ty"))) {
            return fail(403, "签名错误");
        }
        bullets.add(obj("from", me, "imGroupId", r.get("imGroupId"), "content", r.get("content"), "at", System.currentTimeMillis()));
        return ok(null);
    }

    private JSONObject report(Req r, long me) {
        if (!signOk(r, r.get("userId"), r.get("reason"), r.get("tx"), r.get("ty"))) {
            return fail(403, "签名错误");
        }
        if (!users.containsKey(r.num("userId", -1))) {
            return fail(404, "用户不存在");
        }
        reports.add(obj("from", me, "userId", r.num("userId", -1), "reason", r.get("reason"), "createAt", System.currentTimeMillis()));
        return ok(null);
    }

    // ---------------------------------------------------------------- purchase and exchange (billing is a stand-in: never paid)

    private JSONObject preparePay(Req r, long me, boolean weixin) {
        if (!signOk(r, r.get("packageId"))) {
            return fail(403, "签名错误");
        }
        JSONObject pack = seedList("packages").stream()
                .filter(p -> p.getString("id").equals(r.get("packageId"))).findFirst().orElse(null);
        if (pack == null) {
            return fail(404, "充值套餐不存在");
        }
        String orderNo = (weixin ? "W" : "A") + System.currentTimeMillis() + (seq++);
        orders.put(orderNo, obj("orderNo", orderNo, "userId", me, "packageId", pack.getIntValue("id"), "paid", false));
        JSONObject order = obj("orderNo", orderNo, "totalFee", pack.getIntValue("price"), "subject", pack.getIntValue("credits") + "元豆",
                "body", "元豆充值", "notifyUrl", r.base + "payment/" + (weixin ? "weixin" : "alipay") + "/notify",
                "payInfo", "out_trade_no=\"" + orderNo + "\"&total_fee=\"" + pack.getIntValue("price") / 100.0 + "\"");
        if (!weixin) {
            return ok(obj("orders", order));
        }
        String nonce = hex(8), stamp = String.valueOf(System.currentTimeMillis() / 1000);
        return ok(obj("orders", order, "requests", obj("appid", "wx-local", "partnerid", "local", "prepayid", "prepay" + orderNo,
                "noncestr", nonce, "timestamp", stamp, "packageValue", "Sign=WXPay", "sign", md5(orderNo + "&" + nonce + "&" + stamp))));
    }

    private JSONObject tradeQuery(Req r, JSONObject u) {
        JSONObject order = orders.get(r.get("orderNo"));
        if (order == null || order.getLongValue("userId") != u.getLongValue("userId")) {
            return fail(404, "订单不存在");
        }
        JSONObject res = ok(obj("trade", obj("orderNo", order.getString("orderNo"), "tradeResult", false), "users", obj("credits", u.getLongValue("credits"))));
        res.put("msg", "订单未支付");
        res.put("display", "订单未支付");
        return res;
    }

    private JSONObject balances(JSONObject u) {
        return obj("income", u.getLongValue("income"), "credits", u.getLongValue("credits"));
    }

    private JSONObject exchange(Req r, JSONObject u) {
        JSONObject ex = seedList("exchanges").stream()
                .filter(e -> e.getString("exchangeId").equals(r.get("exchangeId"))).findFirst().orElse(null);
        if (ex == null) {
            return fail(404, "兑换项不存在");
        }
        if (u.getLongValue("income") < ex.getLongValue("income")) {
            return fail(402, "汤圆不足");
        }
        u.put("income", u.getLongValue("income") - ex.getLongValue("income"));
        u.put("credits", u.getLongValue("credits") + ex.getLongValue("credits") + ex.getLongValue("award"));
        return ok(obj("users", balances(u)));
    }

    // ---------------------------------------------------------------- web pages

    /** The HTML page at h5/name: a banner's event, the level page of a signed-in user, an agreement or a share page; null if there is none. */
    synchronized String page(String name, Req r) {
        JSONObject text = seed.getJSONObject("pages").getJSONObject(name);
        if (text != null) {
            return html(text.getString("title"), text.getString("text"));
        }
        if (name.equals("level")) {
            Long me = tokens.get(r.get("accessToken"));
            if (me == null || me != r.num("userId", -1)) {
                return html("等级", "请先登录");
            }
            JSONObject u = users.get(me);
            return html("等级", u.getString("nickname") + "：等级 LV" + user(u, me, r).getString("expLV") + "，经验 " + u.getLongValue("exp"));
        }
        if (name.equals("share")) {
            JSONObject e = r.get("roomId").isEmpty() ? vodByVideoId(r) : room(r);
            return e == null ? null : html(e.getString("title"), users.get(e.getLong("userId")).getString("nickname") + "：" + e.getString("title"));
        }
        JSONObject banner = seedList("banners").stream().filter(b -> ("h5/" + name).equals(b.getString("hrefUrl"))).findFirst().orElse(null);
        return banner == null ? null : html(banner.getString("title"), banner.getString("title"));
    }

    private static String html(String title, String text) {
        String t = escape(title);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t + "</title></head><body><h1>" + t + "</h1><p>"
                + escape(text) + "</p></body></html>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---------------------------------------------------------------- uploads (avatar images)

    synchronized String saveUpload(byte[] image) {
        String name = "up" + (seq++);
        uploads.put(name, image);
        return name;
    }

    synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    // ---------------------------------------------------------------- lookups for tests

    synchronized String lastSmsCode(String mobile) {
        return lastCodes.get(mobile);
    }

    synchronized Long userIdByMobile(String mobile) {
        JSONObject u = byMobile(mobile);
        return u == null ? null : u.getLong("userId");
    }

    synchronized long balance(long userId, String key) {
        return users.get(userId).getLongValue(key);
    }

    synchronized boolean follows(long from, long to) {
        return following(from, to);
    }

    synchronized List<Map<String, String>> spmReports() {
        return new ArrayList<>(spmReports);
    }

    synchronized String lastBullet() {
        return bullets.isEmpty() ? null : bullets.get(bullets.size() - 1).getString("content");
    }

    synchronized String lastFeedback() {
        return feedbacks.isEmpty() ? null : feedbacks.get(feedbacks.size() - 1).getString("content");
    }

    // ---------------------------------------------------------------- helpers

    private JSONObject withDefaults(JSONObject u) {
        for (String k : new String[]{"followMe", "followLive", "offlineGift"}) {
            u.putIfAbsent(k, true);
        }
        u.putIfAbsent("platforms", new JSONObject());
        u.putIfAbsent("liveSign", hex(16));
        u.putIfAbsent("identity", u.getBooleanValue("isArtist") ? "artist" : "user");
        return u;
    }

    private JSONObject newUser(String nickname, String gender, String headImgUrl) {
        long id = nextUserId++;
        String name = nickname == null || nickname.trim().isEmpty() ? "元友" + id : nickname.trim();
        if (users.values().stream().anyMatch(x -> name.equals(x.getString("nickname")))) {
            return newUser(name + id, gender, headImgUrl);
        }
        JSONObject u = obj("userId", id, "nickname", name, "gender", gender.isEmpty() ? "none" : gender, "brief", "",
                "headImgUrl", headImgUrl.isEmpty() ? "img/user-" + id + ".png" : headImgUrl, "coverImgUrl", "img/cover-" + id + ".png",
                "credits", seed.getLongValue("newUserCredits"), "income", 0, "exp", 0, "sendCredits", 0, "receCredits", 0, "isArtist", false);
        users.put(id, withDefaults(u));
        return u;
    }

    /** Copies of the seed's rows, so that a response can be shaped without changing the seed. */
    private List<JSONObject> seedList(String name) {
        return seed.getJSONArray(name).toJavaList(JSONObject.class).stream().map(Store::copy).collect(Collectors.toList());
    }

    private static JSONObject copy(JSONObject o) {
        return new JSONObject(new LinkedHashMap<>(o));
    }

    private JSONObject byMobile(String mobile) {
        return users.values().stream().filter(u -> mobile.equals(u.getString("mobile"))).findFirst().orElse(null);
    }

    private boolean following(long from, long to) {
        return follows.stream().anyMatch(f -> f[0] == from && f[1] == to);
    }

    private void addEvent(JSONObject e) {
        long id = e.containsKey("eventId") ? e.getLongValue("eventId") : nextEventId;
        nextEventId = Math.max(nextEventId, id + 1);
        e.put("eventId", id);
        events.put(id, e);
    }

    private JSONObject user(JSONObject u, Long me, Req r) {
        long id = u.getLongValue("userId");
        JSONObject o = new JSONObject();
        for (String k : new String[]{"userId", "nickname", "gender", "birthday", "constellation", "brief", "credits", "income",
                "identity", "sendCredits", "receCredits", "authName"}) {
            o.put(k, u.get(k));
        }
        o.put("expLV", String.valueOf(1 + u.getLongValue("exp") / 100));
        o.put("wealthLV", String.valueOf(1 + u.getLongValue("sendCredits") / 100));
        o.put("headImgUrl", abs(r, u.getString("headImgUrl")));
        o.put("coverImgUrl", abs(r, u.getString("coverImgUrl")));
        o.put("fans", follows.stream().filter(f -> f[1] == id).count());
        o.put("fols", follows.stream().filter(f -> f[0] == id).count());
        o.put("isArtist", u.getBooleanValue("isArtist"));
        o.put("isFollow", me != null && following(me, id));
        if (me != null && me == id) {
            o.put("liveSign", u.getString("liveSign"));
        }
        o.put("maxId", id);
        return o;
    }

    private JSONObject address(JSONObject u) {
        JSONObject a = new JSONObject();
        for (String k : new String[]{"addrProv", "addrCity", "addrCounty", "addrStreet"}) {
            a.put(k, u.getString(k) == null ? "" : u.getString(k));
        }
        return a;
    }

    private JSONObject profile(JSONObject u, Long me, Req r) {
        return obj("user", user(u, me, r), "address", address(u));
    }

    private List<JSONObject> render(List<JSONObject> list, Long me, Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : list) {
            JSONObject u = users.get(e.getLong("userId"));
            out.add(obj("type", e.getString("type"), "roomId", e.getIntValue("roomId"), "videoId", e.getLongValue("videoId"),
                    "userId", e.getLongValue("userId"), "imGroupId", e.getString("imGroupId"), "title", e.getString("title"),
                    "nickname", u.getString("nickname"), "headImgUrl", abs(r, u.getString("headImgUrl")),
                    "coverImgUrl", abs(r, e.getString("coverImgUrl")), "totalView", e.getLongValue("totalView"),
                    "sourceType", e.getString("sourceType"), "eventId", e.getLongValue("eventId"), "maxId", e.getLongValue("eventId")));
        }
        return out;
    }

    /** The app's paging: the first page sends maxId=0, the next one the last item's maxId; items are sorted by maxId descending. */
    private List<JSONObject> page(List<JSONObject> list, Req r) {
        long maxId = r.num("maxId", 0), size = r.num("size", 20);
        return list.stream().filter(o -> maxId <= 0 || o.getLongValue("maxId") < maxId).limit(size).collect(Collectors.toList());
    }

    private static Comparator<JSONObject> byMaxIdDesc() {
        return Comparator.comparing((JSONObject o) -> o.getLongValue("maxId")).reversed();
    }

    private static String abs(Req r, String url) {
        return url == null || url.isEmpty() || url.startsWith("http") ? url : r.base + url;
    }

    /** The sign as the app's native library computes it: MD5 of the values joined with "&amp;", lowercase hex. */
    private static boolean signOk(Req r, String... values) {
        return md5(String.join("&", values)).equals(r.get("sign"));
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(new LinkedHashMap<>());
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static JSONObject ok(Object data) {
        return obj("code", 200, "msg", "ok", "display", "", "data", data);
    }

    static JSONObject fail(int code, String text) {
        return obj("code", code, "msg", text, "display", text);
    }
}
