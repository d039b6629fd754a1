/* Stand-in for the school's server (the …/dispatch/ endpoint the app calls), which is not available here:
   the account area: log in, SMS code, register, reset password, profile, device report, newest version,
   file upload. State: seed.json's "users", "classes", "devices", "version". */
package school.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class AccountOps {

    private final SchoolServer server;
    private final Store store;

    AccountOps(SchoolServer server) {
        this.server = server;
        this.store = server.store();
    }

    void register() {
        server.on("ST002001001000", this::login);
        server.on("ST002001001002", this::sendCode);
        server.on("ST002001001001", this::registerUser);
        server.on("ST002001001003", this::resetPassword);
        server.on("ST002001005000", this::profile);
        server.on("ST002001005110", this::deviceReport);
        server.on("ST002001005109", this::version);
        server.on("ST002001005016", this::upload);
    }

    /** body account, passwd (or password), deviceToken → data: the user. */
    private JsonObject login(Request r) {
        String password = r.has("passwd") ? r.get("passwd") : r.get("password");
        JsonObject user = store.find("users", "account", r.get("account"));
        if (user == null || r.get("account").isEmpty() || !Store.str(user, "password").equals(password)) {
            return Reply.fail("账号或密码错误");
        }
        return Reply.ok(userData(user));
    }

    /** body account (a phone number) → a code sent by the SMS gateway. Register and reset both use it. */
    private JsonObject sendCode(Request r) {
        String phone = r.get("account");
        if (!phone.matches("1\\d{10}")) {
            return Reply.fail("请输入正确的手机号");
        }
        server.sms().send(phone);
        return Reply.ok();
    }

    /** body account, code, password → a new user (usertype "1") who can log in. */
    private JsonObject registerUser(Request r) {
        String account = r.get("account");
        if (store.find("users", "account", account) != null) {
            return Reply.fail("该账号已注册");
        }
        if (r.get("password").isEmpty()) {
            return Reply.fail("请输入密码");
        }
        if (!server.sms().check(account, r.get("code"))) {
            return Reply.fail("验证码错误");
        }
        JsonObject user = new JsonObject();
        user.addProperty("userid", store.nextId());
        user.addProperty("account", account);
        user.addProperty("password", r.get("password"));
        user.addProperty("username", account);
        user.addProperty("phone", account);
        user.addProperty("header", "head_default.png");
        user.addProperty("classid", "");
        user.addProperty("usertype", "1");
        user.addProperty("job", "");
        store.list("users").add(user);
        return Reply.ok();
    }

    /** body account, code, password → the account's new password. */
    private JsonObject resetPassword(Request r) {
        JsonObject user = store.find("users", "account", r.get("account"));
        if (user == null) {
            return Reply.fail("该账号不存在");
        }
        if (r.get("password").isEmpty()) {
            return Reply.fail("请输入密码");
        }
        if (!server.sms().check(r.get("account"), r.get("code"))) {
            return Reply.fail("验证码错误");
        }
        user.addProperty("password", r.get("password"));
        return Reply.ok();
    }

    /** header userid → data: the user with classname. */
    private JsonObject profile(Request r) {
        JsonObject user = store.user(r.userid());
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        return Reply.ok(userData(user));
    }

    /** header userid; body id, name, brand, type, system, version, deviceToken → kept in "devices". */
    private JsonObject deviceReport(Request r) {
        if (store.user(r.userid()) == null) {
            return Reply.fail("用户不存在");
        }
        store.remove("devices", "userid", r.userid());
        JsonObject device = new JsonObject();
        device.addProperty("userid", r.userid());
        for (Map.Entry<String, String> e : r.fields().entrySet()) {
            device.addProperty(e.getKey(), e.getValue());
        }
        store.list("devices").add(device);
        return Reply.ok();
    }

    /** → data: version_number, content, update_level, file_path (the package's URL). */
    private JsonObject version(Request r) {
        JsonObject v = store.object("version");
        JsonObject data = new JsonObject();
        Store.copy(v, data, "version_number", "content", "update_level");
        data.addProperty("file_path", server.url(Store.str(v, "file")));
        return Reply.ok(data);
    }

    /** multipart part "files" → data: title (the file's name), picture (the URL serving it). */
    private JsonObject upload(Request r) {
        Request.Upload file = r.upload("files");
        if (file == null) {
            return Reply.fail("没有收到文件");
        }
        JsonObject data = new JsonObject();
        data.addProperty("title", file.fileName);
        data.addProperty("picture", file.url);
        return Reply.ok(data);
    }

    /** The user as the answers give it: every field but the password, header as a URL, plus classname. */
    private JsonObject userData(JsonObject user) {
        JsonObject data = new JsonObject();
        for (Map.Entry<String, JsonElement> e : user.entrySet()) {
            if (!e.getKey().equals("password") && e.getValue().isJsonPrimitive()) {
                data.addProperty(e.getKey(), e.getValue().getAsString());
            }
        }
        data.addProperty("header", server.url(Store.str(user, "header")));
        JsonObject cls = store.find("classes", "classid", Store.str(user, "classid"));
        data.addProperty("classname", cls == null ? "" : Store.str(cls, "classname"));
        return data;
    }
}
