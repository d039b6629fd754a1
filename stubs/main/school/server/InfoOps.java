/* Stand-in for the school's server (the …/dispatch/ endpoint the app calls), which is not available here:
   the personal file area: the student's details, family members (list, add, edit, delete), resume entries
   (list, add, edit, delete) and the dictionaries (choice lists). State: seed.json's "details", "family",
   "resume", "dicts". Family members and resume entries keep the codes (itemname) the forms send; the lists
   answer the labels (itemvalue), which the edit forms match to preselect. */
package school.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class InfoOps {

    private static final String[] DETAIL_FIELDS = {"name", "sex", "birthdate", "cardtype", "cardcode", "race",
            "political", "country", "birthcode", "hometowncode", "accountcode", "fromsrc", "accounttype",
            "residencetype", "address", "pliceoffice", "train"};

    private final SchoolServer server;
    private final Store store;

    InfoOps(SchoolServer server) {
        this.server = server;
        this.store = server.store();
    }

    void register() {
        server.on("ST002001005007", this::details);
        server.on("ST002001005008", this::familyList);
        server.on("ST002001005100", this::familyTypes);
        server.on("ST002001005012", this::familyAdd);
        server.on("ST002001005102", this::familyEdit);
        server.on("ST002001005009", this::resumeList);
        server.on("ST002001005106", this::dictionaries);
        server.on("ST002001005013", this::resumeSave);
        server.on("ST002001005108", this::delete);
    }

    /** header userid → data: the user's stored details. */
    private JsonObject details(Request r) {
        JsonObject d = store.find("details", "userid", r.userid());
        if (d == null) {
            return Reply.fail("暂无个人档案");
        }
        JsonObject data = new JsonObject();
        for (String key : DETAIL_FIELDS) {
            data.addProperty(key, Store.str(d, key));
        }
        return Reply.ok(data);
    }

    /** header userid → data.familymemberlist: the user's family members, the type as its label. */
    private JsonObject familyList(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject f : store.filter("family", "userid", r.userid())) {
            JsonObject item = new JsonObject();
            Store.copy(f, item, "id", "relation", "name", "personidcode", "mobilenumber", "liveatcompany");
            item.addProperty("familymembertype", label("familymembertypelist", Store.str(f, "familymembertype")));
            item.addProperty("address", Store.str(f, "address"));
            list.add(item);
        }
        return Reply.ok(Reply.listData("familymemberlist", list));
    }

    /** → data.familymembertypelist: the kinds of family member. */
    private JsonObject familyTypes(Request r) {
        return Reply.ok(Reply.listData("familymembertypelist", dict("familymembertypelist")));
    }

    /** header userid; body relation, familymembertype, isstay, name, tel, personidcode, address → a new member. */
    private JsonObject familyAdd(Request r) {
        if (store.user(r.userid()) == null) {
            return Reply.fail("用户不存在");
        }
        JsonObject f = new JsonObject();
        f.addProperty("id", store.nextId());
        f.addProperty("userid", r.userid());
        fillFamily(f, r);
        store.list("family").add(f);
        return Reply.ok();
    }

    /** header userid; body id and the add's fields → the member changed. */
    private JsonObject familyEdit(Request r) {
        JsonObject f = owned("family", r);
        if (f == null) {
            return Reply.fail("家属不存在");
        }
        fillFamily(f, r);
        return Reply.ok();
    }

    private static void fillFamily(JsonObject f, Request r) {
        f.addProperty("relation", r.get("relation"));
        f.addProperty("familymembertype", r.get("familymembertype"));
        f.addProperty("liveatcompany", r.get("isstay"));
        f.addProperty("name", r.get("name"));
        f.addProperty("mobilenumber", r.get("tel"));
        f.addProperty("personidcode", r.get("personidcode"));
        f.addProperty("address", r.get("address"));
    }

    /** header userid → data.explist: the user's resume entries (experience as its label, move 是/否). */
    private JsonObject resumeList(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject e : store.filter("resume", "userid", r.userid())) {
            JsonObject item = new JsonObject();
            item.addProperty("id", Store.str(e, "id"));
            item.addProperty("experience", label("enumerationList8", Store.str(e, "experience")));
            item.addProperty("studydata", Store.str(e, "startdate") + "~" + Store.str(e, "enddate"));
            item.addProperty("school", Store.str(e, "school"));
            item.addProperty("move", "1".equals(Store.str(e, "move")) ? "是" : "否");
            list.add(item);
        }
        return Reply.ok(Reply.listData("explist", list));
    }

    /** → data: every choice list (enumerationList2 … enumerationList9) of the dictionaries. */
    private JsonObject dictionaries(Request r) {
        JsonObject data = new JsonObject();
        for (Map.Entry<String, JsonElement> e : store.object("dicts").entrySet()) {
            if (e.getKey().startsWith("enumerationList")) {
                data.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return Reply.ok(data);
    }

    /** header userid; body experience, startdate, enddate, school, move, and id when it changes an entry. */
    private JsonObject resumeSave(Request r) {
        JsonObject e;
        if (r.get("id").isEmpty()) {
            if (store.user(r.userid()) == null) {
                return Reply.fail("用户不存在");
            }
            e = new JsonObject();
            e.addProperty("id", store.nextId());
            e.addProperty("userid", r.userid());
            store.list("resume").add(e);
        } else {
            e = owned("resume", r);
            if (e == null) {
                return Reply.fail("简历不存在");
            }
        }
        e.addProperty("experience", r.get("experience"));
        e.addProperty("startdate", r.get("startdate"));
        e.addProperty("enddate", r.get("enddate"));
        e.addProperty("school", r.get("school"));
        e.addProperty("move", r.get("move"));
        return Reply.ok();
    }

    /** header userid; body id → the user's family member or resume entry of that id removed. */
    private JsonObject delete(Request r) {
        String kind = owned("family", r) != null ? "family" : owned("resume", r) != null ? "resume" : null;
        if (kind == null) {
            return Reply.fail("记录不存在");
        }
        store.remove(kind, "id", r.get("id"));
        return Reply.ok();
    }

    /** The item of the kind with the body's id, if it belongs to the header's user; else null. */
    private JsonObject owned(String kind, Request r) {
        JsonObject o = store.find(kind, "id", r.get("id"));
        return o != null && Store.str(o, "userid").equals(r.userid()) ? o : null;
    }

    /** One choice list of the dictionaries (a copy), empty when the seed has none. */
    private JsonArray dict(String name) {
        JsonElement list = store.object("dicts").get(name);
        return list != null && list.isJsonArray() ? list.getAsJsonArray().deepCopy() : new JsonArray();
    }

    /** The label (itemvalue) of a code (itemname) in a choice list; the code itself when it is not there. */
    private String label(String list, String code) {
        for (JsonElement e : dict(list)) {
            if (Store.str(e.getAsJsonObject(), "itemname").equals(code)) {
                return Store.str(e.getAsJsonObject(), "itemvalue");
            }
        }
        return code;
    }
}
