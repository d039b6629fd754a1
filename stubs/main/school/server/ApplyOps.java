/* Stand-in for the school's server (the …/dispatch/ endpoint the app calls), which is not available here:
   the applications area: application types, the user's applications and leave-school records, the leave and
   leave-school forms, a free application, an application's detail and its review, and the province–city–district
   areas (which the enrolment steps use too). State: seed.json's "applytypes" (itemname, itemvalue, category and
   the review steps an application of the type goes through: name, from, userid of the reviewer), "applications"
   (id, userid of the applicant, name, applyfortype, typename, title, summary, time, status, sequencenumber of the
   current step or "", review: steps with id, thesequence, name, from, userid of the reviewer, status, time),
   "leaves" (leave-school records, linked to their application by applyid) and "areas" (code, name, parent_code;
   "" for a province). */
package school.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

final class ApplyOps {

    static final String WAITING = "等待审核";
    static final String PASSED = "审核通过";
    static final String FAILED = "审核未通过";
    /** A step that comes after the current one. */
    static final String NOT_STARTED = "未开始";

    private final SchoolServer server;
    private final Store store;

    ApplyOps(SchoolServer server) {
        this.server = server;
        this.store = server.store();
    }

    void register() {
        server.on("ST002001005005", this::applications);
        server.on("ST002001005022", this::leaves);
        server.on("ST002001005101", this::types);
        server.on("ST002001005004", "category", this::typesOfCategory);
        server.on("ST002001005004", "applyfortype", this::leaveForm);
        server.on("ST002001005003", "content", this::freeApplication);
        server.on("ST002001005003", "applyfor_id", this::review);
        server.on("ST002001005003", this::detail);
        server.on("ST002001005103", this::provinces);
        server.on("ST002001005104", this::areasOf);
        server.on("ST002001005105", this::areasOf);
    }

    /** header userid → data.messagelist: the user's applications, newest first {id, summary, status, title, time}. */
    private JsonObject applications(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject a : newestFirst(store.filter("applications", "userid", r.userid()))) {
            JsonObject row = new JsonObject();
            Store.copy(a, row, "id", "summary", "status", "title", "time");
            list.add(row);
        }
        return Reply.ok(Reply.listData("messagelist", list));
    }

    /** header userid → data.messagelist: the user's leave-school records, newest first, each with its application's status. */
    private JsonObject leaves(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject l : newestFirst(store.filter("leaves", "userid", r.userid()))) {
            JsonObject row = new JsonObject();
            Store.copy(l, row, "id", "stayprovince", "staycity", "staydistrict", "staystreet", "stayplace",
                    "leavestarttime", "leaveendtime", "descforleave");
            row.addProperty("askforleavestatus", Store.str(store.find("applications", "id", Store.str(l, "applyid")), "status"));
            list.add(row);
        }
        return Reply.ok(Reply.listData("messagelist", list));
    }

    /** → data.applyfortypelist: every application type {itemname, itemvalue}. */
    private JsonObject types(Request r) {
        return Reply.ok(Reply.listData("applyfortypelist", typeList(null)));
    }

    /** body category → data.applyfortypelist: the types of that category. */
    private JsonObject typesOfCategory(Request r) {
        return Reply.ok(Reply.listData("applyfortypelist", typeList(r.get("category"))));
    }

    private JsonArray typeList(String category) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("applytypes")) {
            JsonObject t = e.getAsJsonObject();
            if (category == null || Store.str(t, "category").equals(category)) {
                JsonObject row = new JsonObject();
                Store.copy(t, row, "itemname", "itemvalue");
                list.add(row);
            }
        }
        return list;
    }

    /**
     * body applyfortype and either the leave form's leavetime, comebacktime, description, or the leave-school
     * form's leavestarttime, leaveendtime, stayprovince_id, staycity_id, staydistrict_id, staystreet, stayplace,
     * descforleave → a new application waiting for review (and, for the leave-school form, its leave record).
     */
    private JsonObject leaveForm(Request r) {
        JsonObject user = store.user(r.userid());
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        JsonObject type = store.find("applytypes", "itemname", r.get("applyfortype"));
        if (type == null) {
            return Reply.fail("申请类型不存在");
        }
        if (r.has("leavestarttime")) {
            return leaveSchoolForm(r, user, type);
        }
        if (r.get("leavetime").isEmpty() || r.get("comebacktime").isEmpty()) {
            return Reply.fail("请选择离校和返校时间");
        }
        if (r.get("comebacktime").compareTo(r.get("leavetime")) < 0) {
            return Reply.fail("返校时间不能早于离校时间");
        }
        if (r.get("description").isEmpty()) {
            return Reply.fail("请输入请假原因");
        }
        String typename = Store.str(type, "itemvalue");
        String summary = typename + "：" + r.get("description");
        addApplication(user, type, summary + "（" + r.get("leavetime") + " 至 " + r.get("comebacktime") + "）", summary);
        return Reply.ok();
    }

    private JsonObject leaveSchoolForm(Request r, JsonObject user, JsonObject type) {
        if (r.get("leavestarttime").isEmpty() || r.get("leaveendtime").isEmpty()) {
            return Reply.fail("请选择离校和返校日期");
        }
        if (r.get("leaveendtime").compareTo(r.get("leavestarttime")) < 0) {
            return Reply.fail("返校日期不能早于离校日期");
        }
        JsonObject province = store.find("areas", "code", r.get("stayprovince_id"));
        JsonObject city = store.find("areas", "code", r.get("staycity_id"));
        JsonObject district = store.find("areas", "code", r.get("staydistrict_id"));
        if (province == null || city == null || district == null) {
            return Reply.fail("请选择去向地区");
        }
        if (r.get("descforleave").isEmpty()) {
            return Reply.fail("请输入请假原因");
        }
        String place = Store.str(province, "name") + Store.str(city, "name") + Store.str(district, "name")
                + r.get("staystreet") + r.get("stayplace");
        String summary = Store.str(type, "itemvalue") + "：" + r.get("descforleave");
        JsonObject application = addApplication(user, type,
                summary + "（" + r.get("leavestarttime") + " 至 " + r.get("leaveendtime") + "，" + place + "）", summary);
        JsonObject leave = new JsonObject();
        leave.addProperty("id", store.nextId());
        leave.addProperty("userid", r.userid());
        leave.addProperty("applyid", Store.str(application, "id"));
        leave.addProperty("applyfortype", Store.str(type, "itemname"));
        leave.addProperty("stayprovince_id", Store.str(province, "code"));
        leave.addProperty("staycity_id", Store.str(city, "code"));
        leave.addProperty("staydistrict_id", Store.str(district, "code"));
        leave.addProperty("stayprovince", Store.str(province, "name"));
        leave.addProperty("staycity", Store.str(city, "name"));
        leave.addProperty("staydistrict", Store.str(district, "name"));
        leave.addProperty("staystreet", r.get("staystreet"));
        leave.addProperty("stayplace", r.get("stayplace"));
        leave.addProperty("leavestarttime", r.get("leavestarttime"));
        leave.addProperty("leaveendtime", r.get("leaveendtime"));
        leave.addProperty("descforleave", r.get("descforleave"));
        store.list("leaves").add(leave);
        return Reply.ok();
    }

    /** body id (a type's itemname), content → a new application waiting for review. */
    private JsonObject freeApplication(Request r) {
        JsonObject user = store.user(r.userid());
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        JsonObject type = store.find("applytypes", "itemname", r.get("id"));
        if (type == null) {
            return Reply.fail("申请类型不存在");
        }
        if (r.get("content").isEmpty()) {
            return Reply.fail("请输入申请理由");
        }
        String summary = Store.str(type, "itemvalue") + "：" + r.get("content");
        addApplication(user, type, summary, summary);
        return Reply.ok();
    }

    /** body id → data {name, time, title, sequencenumber, review[] {id, thesequence, status, from, name}}. */
    private JsonObject detail(Request r) {
        JsonObject a = store.find("applications", "id", r.get("id"));
        if (a == null) {
            return Reply.fail("申请不存在");
        }
        JsonObject data = new JsonObject();
        Store.copy(a, data, "id", "name", "time", "title", "status", "sequencenumber");
        JsonArray review = new JsonArray();
        for (JsonElement e : steps(a)) {
            JsonObject s = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            Store.copy(s, row, "id", "thesequence", "status", "from", "name", "time");
            review.add(row);
        }
        data.add("review", review);
        return Reply.ok(data);
    }

    /**
     * header userid (the current step's reviewer); body applyfor_id, review_id (the current step),
     * reviewresult_id "passed"/"failed" → the step's result; passed makes the next step current or, after the
     * last, passes the application; failed fails it.
     */
    private JsonObject review(Request r) {
        JsonObject a = store.find("applications", "id", r.get("applyfor_id"));
        if (a == null) {
            return Reply.fail("申请不存在");
        }
        JsonObject step = null;
        for (JsonElement e : steps(a)) {
            if (Store.str(e.getAsJsonObject(), "id").equals(r.get("review_id"))) {
                step = e.getAsJsonObject();
            }
        }
        if (step == null) {
            return Reply.fail("审核步骤不存在");
        }
        if (!Store.str(step, "thesequence").equals(Store.str(a, "sequencenumber"))) {
            return Reply.fail("该步骤不是当前审核步骤");
        }
        if (!Store.str(step, "userid").equals(r.userid())) {
            return Reply.fail("您不是该步骤的审核人");
        }
        String result = r.get("reviewresult_id");
        if (!result.equals("passed") && !result.equals("failed")) {
            return Reply.fail("审核结果无效");
        }
        step.addProperty("time", now());
        if (result.equals("failed")) {
            step.addProperty("status", FAILED);
            a.addProperty("status", FAILED);
            a.addProperty("sequencenumber", "");
            return Reply.ok();
        }
        step.addProperty("status", PASSED);
        JsonObject next = null;
        for (JsonElement e : steps(a)) {
            JsonObject s = e.getAsJsonObject();
            if (next == null && s != step && Store.str(s, "status").equals(NOT_STARTED)) {
                next = s;
            }
        }
        if (next == null) {
            a.addProperty("status", PASSED);
            a.addProperty("sequencenumber", "");
        } else {
            next.addProperty("status", WAITING);
            a.addProperty("sequencenumber", Store.str(next, "thesequence"));
        }
        return Reply.ok();
    }

    /** body id (ignored: the provinces are the same for every caller) → data.msg: the provinces {code, name}. */
    private JsonObject provinces(Request r) {
        return Reply.ok(Reply.listData("msg", children("")));
    }

    /** body parent_code → data.msg: the areas inside it {code, name} (a province's cities, a city's districts). */
    private JsonObject areasOf(Request r) {
        return Reply.ok(Reply.listData("msg", children(r.get("parent_code"))));
    }

    private JsonArray children(String parentCode) {
        JsonArray list = new JsonArray();
        for (JsonObject area : store.filter("areas", "parent_code", parentCode)) {
            JsonObject row = new JsonObject();
            Store.copy(area, row, "code", "name");
            list.add(row);
        }
        return list;
    }

    /** A new application of the user, waiting at the first of the type's review steps. */
    private JsonObject addApplication(JsonObject user, JsonObject type, String title, String summary) {
        JsonObject a = new JsonObject();
        a.addProperty("id", store.nextId());
        a.addProperty("userid", Store.str(user, "userid"));
        a.addProperty("name", Store.str(user, "username"));
        a.addProperty("applyfortype", Store.str(type, "itemname"));
        a.addProperty("typename", Store.str(type, "itemvalue"));
        a.addProperty("title", title);
        a.addProperty("summary", summary);
        a.addProperty("time", now());
        JsonArray review = new JsonArray();
        JsonElement template = type.get("review");
        if (template != null && template.isJsonArray()) {
            for (JsonElement e : template.getAsJsonArray()) {
                JsonObject t = e.getAsJsonObject();
                JsonObject step = new JsonObject();
                step.addProperty("id", store.nextId());
                step.addProperty("thesequence", String.valueOf(review.size() + 1));
                Store.copy(t, step, "name", "from", "userid");
                step.addProperty("status", review.size() == 0 ? WAITING : NOT_STARTED);
                step.addProperty("time", "");
                review.add(step);
            }
        }
        a.addProperty("status", review.size() == 0 ? PASSED : WAITING);
        a.addProperty("sequencenumber", review.size() == 0 ? "" : "1");
        a.add("review", review);
        store.list("applications").add(a);
        return a;
    }

    private static JsonArray steps(JsonObject application) {
        JsonElement e = application.get("review");
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The stored order is oldest first: the lists show the newest first. */
    private static List<JsonObject> newestFirst(List<JsonObject> items) {
        List<JsonObject> list = new ArrayList<>(items);
        Collections.reverse(list);
        return list;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
