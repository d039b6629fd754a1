/* Stand-in for the school's server (the …/dispatch/ endpoint the app calls), which is not available here:
   the personal centre: my class, my dorm, grades and scores, library loans, payments and pay items.
   State: seed.json's "classes" (classid, classname, teacher, teacherphone; the classmates are the users of
   that classid), "dorms" (room, address, manager, managerphone, members: [{userid, job}]), "scores"
   (semesters: [{id, name}], results: [{userid, semester_id, learningcourse_id, name, date, results}]),
   "books" (one card per user: userid, deposit, borrowfee, booklist: [{bookname, borrowstatus_id, borrowtime,
   returntime}]), "payments" (id, userid, payitem_id, paytime, payway_id, amount, serialcode, title, picture)
   and "payitems" (id, name). */
package school.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class UserOps {

    private final SchoolServer server;
    private final Store store;

    UserOps(SchoolServer server) {
        this.server = server;
        this.store = server.store();
    }

    void register() {
        server.on("ST002001005001", this::myClass);
        server.on("ST002001005002", this::myDorm);
        server.on("ST002001005019", this::semesters);
        server.on("ST002001005020", this::scores);
        server.on("ST002001005021", this::books);
        server.on("ST002001005006", this::payments);
        server.on("ST002001005018", this::payItems);
        server.on("ST002001005017", this::addPayment);
    }

    /** header userid → data: classname, teacher, teacherphone, studentlist [{name, tel, header}]. */
    private JsonObject myClass(Request r) {
        JsonObject user = store.user(r.userid());
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        String classid = Store.str(user, "classid");
        JsonObject cls = classid.isEmpty() ? null : store.find("classes", "classid", classid);
        JsonObject data = new JsonObject();
        Store.copy(cls, data, "classname", "teacher", "teacherphone");
        JsonArray students = new JsonArray();
        if (cls != null) {
            for (JsonObject mate : store.filter("users", "classid", classid)) {
                JsonObject s = new JsonObject();
                s.addProperty("name", Store.str(mate, "username"));
                s.addProperty("tel", Store.str(mate, "phone"));
                s.addProperty("header", server.url(Store.str(mate, "header")));
                students.add(s);
            }
        }
        data.add("studentlist", students);
        return Reply.ok(data);
    }

    /** header userid → data: classname (the room), address, job (the manager), tel, studentlist [{name, tel, job, header}]. */
    private JsonObject myDorm(Request r) {
        if (store.user(r.userid()) == null) {
            return Reply.fail("用户不存在");
        }
        JsonObject dorm = null;
        for (JsonElement e : store.list("dorms")) {
            for (JsonElement m : array(e.getAsJsonObject(), "members")) {
                if (Store.str(m.getAsJsonObject(), "userid").equals(r.userid())) {
                    dorm = e.getAsJsonObject();
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("classname", Store.str(dorm, "room"));
        data.addProperty("address", Store.str(dorm, "address"));
        data.addProperty("job", Store.str(dorm, "manager"));
        data.addProperty("tel", Store.str(dorm, "managerphone"));
        JsonArray students = new JsonArray();
        if (dorm != null) {
            for (JsonElement m : array(dorm, "members")) {
                JsonObject mate = store.user(Store.str(m.getAsJsonObject(), "userid"));
                if (mate == null) {
                    continue;
                }
                JsonObject s = new JsonObject();
                s.addProperty("name", Store.str(mate, "username"));
                s.addProperty("tel", Store.str(mate, "phone"));
                s.addProperty("job", Store.str(m.getAsJsonObject(), "job"));
                s.addProperty("header", server.url(Store.str(mate, "header")));
                students.add(s);
            }
        }
        data.add("studentlist", students);
        return Reply.ok(data);
    }

    /** header userid → data: the semesters in which the user has results [{id, name}]. */
    private JsonObject semesters(Request r) {
        JsonObject scores = store.object("scores");
        JsonArray list = new JsonArray();
        for (JsonElement e : array(scores, "semesters")) {
            String id = Store.str(e.getAsJsonObject(), "id");
            for (JsonElement res : array(scores, "results")) {
                JsonObject o = res.getAsJsonObject();
                if (Store.str(o, "userid").equals(r.userid()) && Store.str(o, "semester_id").equals(id)) {
                    JsonObject s = new JsonObject();
                    s.addProperty("id", id);
                    s.addProperty("name", Store.str(e.getAsJsonObject(), "name"));
                    list.add(s);
                    break;
                }
            }
        }
        return Reply.ok(list);
    }

    /** header userid; body semester_id → data: the user's results of that semester [{learningcourse_id, date, name, results}]. */
    private JsonObject scores(Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : array(store.object("scores"), "results")) {
            JsonObject o = e.getAsJsonObject();
            if (Store.str(o, "userid").equals(r.userid()) && Store.str(o, "semester_id").equals(r.get("semester_id"))) {
                JsonObject s = new JsonObject();
                Store.copy(o, s, "learningcourse_id", "date", "name", "results");
                list.add(s);
            }
        }
        return Reply.ok(list);
    }

    /** header userid → data: deposit, borrowfee, number (how many loans), booklist. A user without a card has none. */
    private JsonObject books(Request r) {
        JsonObject card = store.find("books", "userid", r.userid());
        JsonArray loans = card == null ? new JsonArray() : array(card, "booklist");
        JsonObject data = new JsonObject();
        data.addProperty("deposit", card == null ? "0" : Store.str(card, "deposit"));
        data.addProperty("borrowfee", card == null ? "0" : Store.str(card, "borrowfee"));
        data.addProperty("number", String.valueOf(loans.size()));
        JsonArray list = new JsonArray();
        for (JsonElement e : loans) {
            JsonObject o = e.getAsJsonObject();
            JsonObject b = new JsonObject();
            Store.copy(o, b, "bookname", "borrowstatus_id", "borrowtime", "returntime");
            list.add(b);
        }
        data.add("booklist", list);
        return Reply.ok(data);
    }

    /** header userid → data.list: the user's payments, newest first, the pay item by its name, the receipt as picturelist. */
    private JsonObject payments(Request r) {
        JsonArray list = new JsonArray();
        List<JsonObject> payments = store.filter("payments", "userid", r.userid());
        for (int i = payments.size() - 1; i >= 0; i--) {
            JsonObject p = payments.get(i);
            JsonObject item = store.find("payitems", "id", Store.str(p, "payitem_id"));
            JsonObject o = new JsonObject();
            o.addProperty("payitem_id", item == null ? Store.str(p, "payitem_id") : Store.str(item, "name"));
            Store.copy(p, o, "paytime", "payway_id", "amount", "serialcode");
            JsonArray pictures = new JsonArray();
            if (!Store.str(p, "picture").isEmpty()) {
                JsonObject pic = new JsonObject();
                pic.addProperty("picture", server.url(Store.str(p, "picture")));
                pictures.add(pic);
            }
            o.add("picturelist", pictures);
            list.add(o);
        }
        return Reply.ok(Reply.listData("list", list));
    }

    /** → data.list: the pay items [{id, name}]. */
    private JsonObject payItems(Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("payitems")) {
            JsonObject s = new JsonObject();
            s.addProperty("id", Store.str(e.getAsJsonObject(), "id"));
            s.addProperty("name", Store.str(e.getAsJsonObject(), "name"));
            list.add(s);
        }
        return Reply.ok(Reply.listData("list", list));
    }

    /** header userid; body payway_id, paytime, amount, payitem_id, serialcode, title, picture → a new payment. */
    private JsonObject addPayment(Request r) {
        if (store.user(r.userid()) == null) {
            return Reply.fail("用户不存在");
        }
        if (store.find("payitems", "id", r.get("payitem_id")) == null) {
            return Reply.fail("缴费项目不存在");
        }
        if (r.get("amount").isEmpty() || r.get("paytime").isEmpty() || r.get("serialcode").isEmpty()) {
            return Reply.fail("缴费信息不完整");
        }
        JsonObject p = new JsonObject();
        p.addProperty("id", store.nextId());
        p.addProperty("userid", r.userid());
        for (String key : new String[]{"payitem_id", "paytime", "payway_id", "amount", "serialcode", "title", "picture"}) {
            p.addProperty(key, r.get(key));
        }
        store.list("payments").add(p);
        return Reply.ok();
    }

    /** The list under the key, an empty one when absent. */
    private static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonArray() ? new JsonArray() : e.getAsJsonArray();
    }
}
