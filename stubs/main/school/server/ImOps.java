/* Stand-in for the school's server (the …/dispatch/ endpoint the app calls), which is not available here:
   the chat area: the conversation list, the people one may write to, a conversation's messages by page,
   sending a message. State: seed.json's "contacts" (school staff who are no app users), "chats" (one per
   pair of people: user1, user2) and "messages" (chatid, from, content, time; kept in the order sent).
   A conversation is named by the other person's id: the list's id, a contact's salksession, the id a send
   answers, and the touserid / talkerids the app sends back are all that id. */
package school.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class ImOps {

    private final SchoolServer server;
    private final Store store;

    ImOps(SchoolServer server) {
        this.server = server;
        this.store = server.store();
    }

    void register() {
        server.on("ST002001003001", this::conversations);
        server.on("ST002001003002", this::send);
        server.on("ST002001003003", this::messages);
        server.on("ST002001003004", this::people);
    }

    /** header userid → data.parentslist: the user's conversations {id (the other person), name, content,
        time, pic}, newest last message first. */
    private JsonObject conversations(Request r) {
        List<JsonObject> chats = new ArrayList<>();
        List<JsonObject> lasts = new ArrayList<>();
        for (JsonElement e : store.list("chats")) {
            JsonObject chat = e.getAsJsonObject();
            List<JsonObject> messages = store.filter("messages", "chatid", Store.str(chat, "id"));
            if (!messages.isEmpty() && !other(chat, r.userid()).isEmpty()) {
                JsonObject last = messages.get(messages.size() - 1);
                int at = 0;
                while (at < lasts.size() && newer(lasts.get(at), last)) {
                    at++;
                }
                chats.add(at, chat);
                lasts.add(at, last);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = 0; i < chats.size(); i++) {
            JsonObject person = person(other(chats.get(i), r.userid()));
            JsonObject item = new JsonObject();
            item.addProperty("id", other(chats.get(i), r.userid()));
            item.addProperty("name", Store.str(person, "username"));
            item.addProperty("content", Store.str(lasts.get(i), "content"));
            item.addProperty("time", Store.str(lasts.get(i), "time"));
            item.addProperty("pic", server.url(Store.str(person, "header")));
            list.add(item);
        }
        return Reply.ok(Reply.listData("parentslist", list));
    }

    /** header userid; body touserid (or talkerids), content → the message stored in the pair's conversation
        (made on the first message); data.id: the conversation's id, the other person's. */
    private JsonObject send(Request r) {
        String to = r.get("touserid").isEmpty() ? r.get("talkerids") : r.get("touserid");
        if (!mayWrite(r.userid(), to)) {
            return Reply.fail("不能给该联系人发消息");
        }
        if (r.get("content").isEmpty()) {
            return Reply.fail("请输入内容");
        }
        JsonObject chat = chat(r.userid(), to);
        if (chat == null) {
            chat = new JsonObject();
            chat.addProperty("id", store.nextId());
            chat.addProperty("user1", r.userid());
            chat.addProperty("user2", to);
            store.list("chats").add(chat);
        }
        JsonObject message = new JsonObject();
        message.addProperty("id", store.nextId());
        message.addProperty("chatid", Store.str(chat, "id"));
        message.addProperty("from", r.userid());
        message.addProperty("content", r.get("content"));
        message.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        store.list("messages").add(message);
        JsonObject data = new JsonObject();
        data.addProperty("id", to);
        return Reply.ok(data);
    }

    /** header userid; body touserid, page (from 1), pagesize → data.parentslist: that page of the
        conversation's messages {id, header (the sender's), time, content, direct ("send" for the user's
        own, "receive")}, newest first. No conversation yet: an empty list. */
    private JsonObject messages(Request r) {
        int page = Math.max(1, number(r.get("page"), 1));
        int size = Math.max(1, number(r.get("pagesize"), 50));
        JsonObject chat = chat(r.userid(), r.get("touserid"));
        List<JsonObject> messages = chat == null ? new ArrayList<>() : store.filter("messages", "chatid", Store.str(chat, "id"));
        JsonArray list = new JsonArray();
        for (int i = messages.size() - 1 - (page - 1) * size; i >= 0 && list.size() < size; i--) {
            JsonObject m = messages.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("id", Store.str(m, "id"));
            item.addProperty("header", server.url(Store.str(person(Store.str(m, "from")), "header")));
            Store.copy(m, item, "time", "content");
            item.addProperty("direct", Store.str(m, "from").equals(r.userid()) ? "send" : "receive");
            list.add(item);
        }
        return Reply.ok(Reply.listData("parentslist", list));
    }

    /** header userid → data: the people the user may write to {id, name, salksession (= id)}: the staff
        of the user's class, then the classmates. */
    private JsonObject people(Request r) {
        JsonArray list = new JsonArray();
        for (String kind : new String[]{"contacts", "users"}) {
            for (JsonElement e : store.list(kind)) {
                JsonObject person = e.getAsJsonObject();
                if (mayWrite(r.userid(), Store.str(person, "userid"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", Store.str(person, "userid"));
                    item.addProperty("name", Store.str(person, "username"));
                    item.addProperty("salksession", Store.str(person, "userid"));
                    list.add(item);
                }
            }
        }
        return Reply.ok(list);
    }

    /** A user of the app or a member of staff, or null. */
    private JsonObject person(String id) {
        JsonObject user = store.user(id);
        return user != null ? user : store.find("contacts", "userid", id);
    }

    /** Two different people of the same class may write to each other. */
    private boolean mayWrite(String from, String to) {
        JsonObject a = person(from);
        JsonObject b = person(to);
        return a != null && b != null && !from.equals(to) && !Store.str(a, "classid").isEmpty()
                && Store.str(a, "classid").equals(Store.str(b, "classid"));
    }

    /** The conversation of the pair, or null. */
    private JsonObject chat(String a, String b) {
        for (JsonElement e : store.list("chats")) {
            JsonObject chat = e.getAsJsonObject();
            if (other(chat, a).equals(b) && !b.isEmpty()) {
                return chat;
            }
        }
        return null;
    }

    /** The other person of the conversation, "" when the user is not in it. */
    private static String other(JsonObject chat, String userid) {
        if (Store.str(chat, "user1").equals(userid)) {
            return Store.str(chat, "user2");
        }
        return Store.str(chat, "user2").equals(userid) ? Store.str(chat, "user1") : "";
    }

    /** Whether message a was sent after message b (by time; messages are stored in the order sent). */
    private boolean newer(JsonObject a, JsonObject b) {
        int byTime = Store.str(a, "time").compareTo(Store.str(b, "time"));
        if (byTime != 0) {
            return byTime > 0;
        }
        JsonArray all = store.list("messages");
        return indexOf(all, a) > indexOf(all, b);
    }

    private static int indexOf(JsonArray list, JsonObject o) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == o) {
                return i;
            }
        }
        return -1;
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
