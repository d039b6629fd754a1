/* Stand-in for the school's server (the …/dispatch/ endpoint the app calls), which is not available here:
   the enrolment area: binding an account to a student record, and the enrolment data a user saves in the
   registration steps. State: seed.json's "students" (name, studentcode, personidcode and the userid, usertype,
   classid, job and, as its username, the name that the bound account takes) and "regdata" (one object per
   user: userid and the saved fields). */
package school.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class RegOps {

    private final SchoolServer server;
    private final Store store;

    RegOps(SchoolServer server) {
        this.server = server;
        this.store = server.store();
    }

    void register() {
        server.on("ST002001001008", this::bind);
        server.on("ST002001005010", this::save);
        server.on("ST002001005011", this::save);
        server.on("ST002001005107", this::saved);
    }

    /** The keys of the saved data as ST002001005107 answers them (the …name ones computed). */
    private static final String[] KEYS = {"name", "sex", "nation", "birthyear", "birthmonth", "birthday",
            "politicalstatus", "abiturtype", "provinceofgraduatedschool", "cityofgraduatedschool",
            "districtofgraduatedschool", "graduatedschool", "provinceofdomiciliaryregister",
            "cityofdomiciliaryregister", "districtofdomiciliaryregister", "domiciliaryregisttype", "policestation",
            "residencetype", "homeaddress", "graduationexaminerollmentcode", "trainsection", "personidcode",
            "mobilenumber", "graduationexaminescore", "graduationexaminecode"};
    private static final String[] PLACES = {"provinceofgraduatedschool", "cityofgraduatedschool",
            "districtofgraduatedschool", "provinceofdomiciliaryregister", "cityofdomiciliaryregister",
            "districtofdomiciliaryregister"};

    /** header userid; body: the fields of step 2 (ST002001005010) or step 3 (ST002001005011) → kept for the user. */
    private JsonObject save(Request r) {
        if (store.user(r.userid()) == null) {
            return Reply.fail("用户不存在");
        }
        JsonObject saved = store.find("regdata", "userid", r.userid());
        if (saved == null) {
            saved = new JsonObject();
            saved.addProperty("userid", r.userid());
            store.list("regdata").add(saved);
        }
        for (Map.Entry<String, String> e : r.fields().entrySet()) {
            if (!e.getKey().equals("userid")) {
                saved.addProperty(e.getKey(), e.getValue());
            }
        }
        return Reply.ok();
    }

    /** header userid → data: what the user saved, with the names of its places and of its learning field. */
    private JsonObject saved(Request r) {
        JsonObject saved = store.find("regdata", "userid", r.userid());
        if (saved == null) {
            return Reply.fail("没有报名资料");
        }
        JsonObject data = new JsonObject();
        for (String key : KEYS) {
            data.addProperty(key, Store.str(saved, key));
        }
        for (String key : PLACES) {
            JsonObject area = store.find("areas", "code", Store.str(saved, key));
            data.addProperty(key + "name", Store.str(area, "name"));
        }
        String field = "";
        for (JsonElement e : store.object("dicts").getAsJsonArray("enumerationList9")) {
            if (Store.str(e.getAsJsonObject(), "itemname").equals(Store.str(saved, "learningfield"))) {
                field = Store.str(e.getAsJsonObject(), "itemvalue");
            }
        }
        data.addProperty("learningfieldname", field);
        return Reply.ok(data);
    }

    /** header userid; body name, studentcode, personidcode → the account becomes that student's. */
    private JsonObject bind(Request r) {
        JsonObject user = store.user(r.userid());
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        JsonObject student = null;
        for (JsonObject s : store.filter("students", "studentcode", r.get("studentcode"))) {
            if (Store.str(s, "name").equals(r.get("name")) && Store.str(s, "personidcode").equals(r.get("personidcode"))) {
                student = s;
            }
        }
        if (student == null) {
            return Reply.fail("没有找到该学生");
        }
        if (store.user(Store.str(student, "userid")) != null) {
            return Reply.fail("该学生已绑定账号");
        }
        Store.copy(student, user, "userid", "usertype", "classid", "job");
        user.addProperty("username", Store.str(student, "name"));
        return Reply.ok();
    }
}
