/* Stand-in for the school's server (the …/dispatch/ endpoint the app calls), which is not available here:
   the home area: the home feed, notices and their detail, rules (read marks per user), course detail and
   course evaluation. State: seed.json's "banners" (pic), "notices" (id, type "0" school / "1" department /
   "2" class with its classid, title, dept, time, page = the notice's page in files/, content = its HTML),
   "rules" (id, title, sumary, time, from, origin, issuedept, offcialdocumnettype, withredtitle, attachment =
   a file in files/ or "", readers = the userids who opened it) and "courses" (timetable entries: id, name,
   room, weekday 1-7, time, weektime, number, teacherids, classid, termstart and evalfrom as yyyy-MM-dd,
   evaluations = [{userid, score, evaluate}]). The feed's to-dos also list the "applications" whose current
   review step (thesequence = sequencenumber, status 等待审核) is this user's (review[].userid). */
package school.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

final class HomeOps {

    private static final int HEADLINES = 5;

    private final SchoolServer server;
    private final Store store;

    HomeOps(SchoolServer server) {
        this.server = server;
        this.store = server.store();
    }

    void register() {
        server.on("ST002001002000", this::feed);
        server.on("ST002001003000", this::notices);
        server.on("ST002001003005", this::noticeDetail);
        server.on("ST002001003006", this::ruleDetail);
        server.on("ST002001004001", this::courseDetail);
        server.on("ST002001004003", this::evaluate);
    }

    /** header userid → data: week, bannerlist, msg1 (latest notices), msg2 (to-dos), msg3 (rules with read marks). */
    private JsonObject feed(Request r) {
        JsonObject user = store.user(r.userid());
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        LocalDate today = LocalDate.now();
        List<JsonObject> courses = store.filter("courses", "classid", Store.str(user, "classid"));
        if (Store.str(user, "classid").isEmpty()) {
            courses.clear();
        }
        JsonObject data = new JsonObject();
        String week = "";
        if (!courses.isEmpty()) {
            LocalDate start = LocalDate.parse(Store.str(courses.get(0), "termstart"));
            week = "第" + (ChronoUnit.DAYS.between(start, today) / 7 + 1) + "周";
        }
        data.addProperty("week", week);

        JsonArray banners = new JsonArray();
        for (JsonElement e : store.list("banners")) {
            JsonObject banner = new JsonObject();
            banner.addProperty("pic", server.url(Store.str(e.getAsJsonObject(), "pic")));
            banners.add(banner);
        }
        data.add("bannerlist", banners);

        JsonArray msg1 = new JsonArray();
        for (JsonObject n : visibleNotices(user)) {
            if (msg1.size() == HEADLINES) {
                break;
            }
            JsonObject item = new JsonObject();
            Store.copy(n, item, "title", "time");
            item.addProperty("url", server.url(Store.str(n, "page")));
            msg1.add(item);
        }
        data.add("msg1", msg1);

        JsonArray msg2 = new JsonArray();
        for (JsonObject c : courses) {
            if (Store.str(c, "weekday").equals(String.valueOf(today.getDayOfWeek().getValue()))) {
                JsonObject item = new JsonObject();
                item.addProperty("title", Store.str(c, "name"));
                item.addProperty("time", Store.str(c, "time"));
                item.addProperty("summary", Store.str(c, "room") + " " + Store.str(c, "teacherids"));
                item.addProperty("todolistcategory", "timeTables");
                item.addProperty("jump_id", Store.str(c, "id"));
                msg2.add(item);
            }
        }
        for (JsonElement e : store.list("applications")) {
            JsonObject a = e.getAsJsonObject();
            if (waitsFor(a, r.userid())) {
                JsonObject item = new JsonObject();
                Store.copy(a, item, "title", "time", "summary");
                item.addProperty("todolistcategory", "applyFor");
                item.addProperty("jump_id", Store.str(a, "id"));
                msg2.add(item);
            }
        }
        data.add("msg2", msg2);

        JsonArray msg3 = new JsonArray();
        for (JsonObject rule : newestFirst(store.list("rules"))) {
            JsonObject item = new JsonObject();
            Store.copy(rule, item, "id", "title", "sumary", "time", "from", "withredtitle");
            item.addProperty("status", readBy(rule, r.userid()) ? "1" : "0");
            msg3.add(item);
        }
        data.add("msg3", msg3);
        return Reply.ok(data);
    }

    /** header userid; body type, searchkey → data.messagelist: the user's notices of that type whose title holds the key. */
    private JsonObject notices(Request r) {
        JsonObject user = store.user(r.userid());
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonObject n : visibleNotices(user)) {
            if (Store.str(n, "type").equals(r.get("type")) && Store.str(n, "title").contains(r.get("searchkey"))) {
                JsonObject item = new JsonObject();
                Store.copy(n, item, "dept", "time", "title");
                item.addProperty("url", server.url(Store.str(n, "page")));
                list.add(item);
            }
        }
        return Reply.ok(Reply.listData("messagelist", list));
    }

    /** header userid; body id → data: title, issuedept, time, content (HTML). */
    private JsonObject noticeDetail(Request r) {
        JsonObject user = store.user(r.userid());
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        JsonObject n = store.find("notices", "id", r.get("id"));
        if (n == null || !visibleNotices(user).contains(n)) {
            return Reply.fail("该通知不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("title", Store.str(n, "title"));
        data.addProperty("issuedept", Store.str(n, "dept"));
        Store.copy(n, data, "time", "content");
        return Reply.ok(data);
    }

    /** header userid; body id → data: the rule, attachments as a URL or ""; the rule is now read by the user. */
    private JsonObject ruleDetail(Request r) {
        if (store.user(r.userid()) == null) {
            return Reply.fail("用户不存在");
        }
        JsonObject rule = store.find("rules", "id", r.get("id"));
        if (rule == null) {
            return Reply.fail("该规章制度不存在");
        }
        if (!readBy(rule, r.userid())) {
            rule.getAsJsonArray("readers").add(r.userid());
        }
        JsonObject data = new JsonObject();
        Store.copy(rule, data, "withredtitle", "title", "origin", "time", "issuedept", "offcialdocumnettype");
        data.addProperty("attachments", server.url(Store.str(rule, "attachment")));
        return Reply.ok(data);
    }

    /** header userid; body id → data: the course, its class's students, and this user's evaluation. */
    private JsonObject courseDetail(Request r) {
        if (store.user(r.userid()) == null) {
            return Reply.fail("用户不存在");
        }
        JsonObject c = store.find("courses", "id", r.get("id"));
        if (c == null) {
            return Reply.fail("该课程不存在");
        }
        JsonObject data = new JsonObject();
        Store.copy(c, data, "name", "room", "weektime", "number", "teacherids");
        JsonArray students = new JsonArray();
        for (JsonObject u : store.filter("users", "classid", Store.str(c, "classid"))) {
            JsonObject s = new JsonObject();
            s.addProperty("name", Store.str(u, "username"));
            students.add(s);
        }
        data.add("studentlist", students);
        JsonObject mine = evaluationOf(c, r.userid());
        data.addProperty("flg", mine == null ? "0" : "1");
        Store.copy(mine, data, "score", "evaluate");
        data.addProperty("dateflg", evaluationOpen(c) ? "1" : "0");
        return Reply.ok(data);
    }

    /** header userid; body score, evaluate, coursetimetable_id → the user's evaluation of the course is kept. */
    private JsonObject evaluate(Request r) {
        if (store.user(r.userid()) == null) {
            return Reply.fail("用户不存在");
        }
        JsonObject c = store.find("courses", "id", r.get("coursetimetable_id"));
        if (c == null) {
            return Reply.fail("该课程不存在");
        }
        if (!evaluationOpen(c)) {
            return Reply.fail("未到评价时间");
        }
        if (evaluationOf(c, r.userid()) != null) {
            return Reply.fail("已评价过该课程");
        }
        JsonObject e = new JsonObject();
        e.addProperty("userid", r.userid());
        e.addProperty("score", r.get("score"));
        e.addProperty("evaluate", r.get("evaluate"));
        c.getAsJsonArray("evaluations").add(e);
        return Reply.ok();
    }

    /** The notices the user may see, newest first: school and department notices, and their own class's. */
    private List<JsonObject> visibleNotices(JsonObject user) {
        List<JsonObject> visible = new ArrayList<>();
        for (JsonObject n : newestFirst(store.list("notices"))) {
            if (!Store.str(n, "type").equals("2")
                    || (!Store.str(user, "classid").isEmpty() && Store.str(n, "classid").equals(Store.str(user, "classid")))) {
                visible.add(n);
            }
        }
        return visible;
    }

    private static List<JsonObject> newestFirst(JsonArray items) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : items) {
            list.add(e.getAsJsonObject());
        }
        list.sort((a, b) -> Store.str(b, "time").compareTo(Store.str(a, "time")));
        return list;
    }

    private static boolean readBy(JsonObject rule, String userid) {
        for (JsonElement e : rule.getAsJsonArray("readers")) {
            if (e.getAsString().equals(userid)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject evaluationOf(JsonObject course, String userid) {
        for (JsonElement e : course.getAsJsonArray("evaluations")) {
            if (Store.str(e.getAsJsonObject(), "userid").equals(userid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean evaluationOpen(JsonObject course) {
        return !LocalDate.now().isBefore(LocalDate.parse(Store.str(course, "evalfrom")));
    }

    /** True if the application's current review step waits for this user. */
    private static boolean waitsFor(JsonObject application, String userid) {
        for (JsonElement e : application.getAsJsonArray("review")) {
            JsonObject step = e.getAsJsonObject();
            if (Store.str(step, "thesequence").equals(Store.str(application, "sequencenumber"))
                    && Store.str(step, "status").equals("等待审核") && Store.str(step, "userid").equals(userid)) {
                return true;
            }
        }
        return false;
    }
}
