/*
 * Drives the chat screens under Robolectric against the test server: the conversation list on the
 * home messages tab, the contact chooser, and a conversation with paging, sending and polling for
 * new messages. RecyclerView contents are read by creating and binding a fresh holder for every
 * adapter position, so tests see every item whether or not it was laid out. postAs plays a second
 * user talking to the server over HTTP, and storedMessages reads the server's state to check what
 * was saved. Screens call the server after a delay, so tests usually advance the main looper's
 * clock by 100 ms before polling with waitUntil.
 */
package app.syrator.school.student;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.syrator.school.common.dao.AppImClassDao;
import app.syrator.school.common.util.XutilsManage;
import app.syrator.school.student.activity.home.HomeActivity;
import app.syrator.school.student.activity.im.ImAcitvity;
import app.syrator.school.student.activity.im.ImClassAcitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChatTest extends AppTestBase {

    /** Home → Messages tab → the second pane (the conversation list), logged in as the user. */
    private View conversationList(HomeActivity home) {
        // Messages tab, then the conversation-list entry, which shows the pane holding the list.
        home.findViewById(R.id.app_home_foot_layout_2).performClick();
        home.findViewById(R.id.app_home_msg_parent_layout).performClick();
        View pane = home.findViewById(R.id.app_home_msg_content_layout);
        // Advances the looper's clock so the list's delayed request is sent; waitUntil alone only
        // runs tasks already due.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        waitUntil("conversations", () -> !rows(list(pane)).isEmpty());
        return pane;
    }

    private static RecyclerView list(View v) {
        return v.findViewById(R.id.app_common_list);
    }

    /** The list's rows as the adapter binds them for the screen, each row's texts joined by "|". */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (RecyclerView.ViewHolder row : holders(list)) {
            rows.add(rowText(row.itemView));
        }
        return rows;
    }

    /**
     * A null adapter gives an empty list. Each holder is separate from what the list displays.
     */
    private static List<RecyclerView.ViewHolder> holders(RecyclerView list) {
        List<RecyclerView.ViewHolder> holders = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // Goes through the adapter's public create and bind methods, so the holder class
            // matches the item's view type, which messages relies on.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            holders.add(holder);
        }
        return holders;
    }

    private static String rowText(View row) {
        // Conversation rows have name, last message and time; contact rows only a name.
        if (row.findViewById(R.id.app_home_index_msg_parent_name_tv) != null) {
            return ((TextView) row.findViewById(R.id.app_home_index_msg_parent_name_tv)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.app_home_index_msg_parent_content_tv)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.app_home_index_msg_parent_time_tv)).getText();
        }
        return ((TextView) row.findViewById(R.id.app_user_class_about_people_name_tv)).getText().toString();
    }

    /** The conversation's messages, oldest first, each "R:" (the user's own, right) or "L:" (left) + text. */
    private static List<String> messages(ImAcitvity a) {
        List<String> out = new ArrayList<>();
        for (RecyclerView.ViewHolder row : holders(list(a.getWindow().getDecorView()))) {
            // Only IMRightViewHolder counts as the user's own message; every other holder class is
            // taken as the other person's.
            String side = row.getClass().getSimpleName().equals("IMRightViewHolder") ? "R:" : "L:";
            out.add(side + ((TextView) row.itemView.findViewById(R.id.app_im_content_tv)).getText());
        }
        return out;
    }

    /** The Intent the conversation list builds for a row of this person. */
    private Intent conversationWith(String id, String name) {
        // id and talk both carry the other person's id; pic is empty.
        return new Intent(app, ImAcitvity.class).putExtra("id", id).putExtra("talk", id).putExtra("name", name)
                .putExtra("pic", "").putExtra("tag", "2");
    }

    private ImAcitvity openConversation(Intent intent, String lastText) {
        ImAcitvity a = start(ImAcitvity.class, intent);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        waitUntil("messages", () -> {
            List<String> m = messages(a);
            // endsWith, because each entry starts with its "L:" or "R:" prefix.
            return !m.isEmpty() && m.get(m.size() - 1).endsWith(lastText);
        });
        return a;
    }

    private void send(ImAcitvity a, String text) {
        EditText edit = a.findViewById(R.id.app_im_msg_edit);
        // The box takes focus first, as a tap would, before the text is set and send is pressed.
        typeInto(a, edit);
        edit.setText(text);
        a.findViewById(R.id.app_im_send_msg_layout).performClick();
    }

    /** Sends a conversation's first message and waits until it is the only one shown and the box is empty. */
    private void sendFirst(ImAcitvity a, String message) {
        send(a, message);
        // Exact equality also proves nothing else, such as an empty first page arriving late,
        // replaced the sent message.
        waitUntil("sent", () -> messages(a).equals(Arrays.asList("R:" + message))
                && text(a, R.id.app_im_msg_edit).isEmpty());
    }

    /** A tap on the box to type into it: it takes the focus (Robolectric's activity keeps its own). */
    private static void typeInto(Activity a, EditText edit) {
        edit.requestFocus();
        Shadows.shadowOf(a).setCurrentFocus(edit);
    }

    /** A second client: posts to the server stand-in as another user. */
    private String postAs(String userid, String servicecode, String... keysAndValues) throws Exception {
        StringBuilder body = new StringBuilder();
        // Builds key=value pairs joined by "&", with only the values URL-encoded; e.g.
        // "talkerids","10001","touserid","10001" gives talkerids=10001&touserid=10001. An odd
        // number of arguments throws.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl()).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The call to make and the sending user go in headers, not in the body.
        c.setRequestProperty("servicecode", servicecode);
        c.setRequestProperty("userid", userid);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] b = new byte[4096];
            // read returns -1 at the end of the stream; with a non-empty buffer it returns 0 only
            // there, so stopping at 0 loses nothing.
            for (int n; (n = in.read(b)) > 0; ) {
                answer.write(b, 0, n);
            }
        }
        return answer.toString("UTF-8");
    }

    /** A finger pulling the list down from its top. */
    private static void pullDown(View refreshLayout) {
        // One down at y 10, four moves to y 400 spaced 20 ms apart, then the finger lifts at y 400
        // at 200 ms; all events share the same down time.
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 40, 120, 250, 400};
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
    }

    private int storedMessages() {
        // Counts every message in the server's state, from all conversations.
        return server.state().getAsJsonArray("messages").size();
    }

    @Test
    public void conversationListShowsSearchesOpensAndRefreshes() throws Exception {
        loggedInAs("10001", "2");
        HomeActivity home = start(HomeActivity.class, new Intent(app, HomeActivity.class));
        View pane = conversationList(home);
        // Two seeded conversations, newest first, each row as name, last message and time.
        assertEquals(Arrays.asList("王老师|好的王老师，我周四下午送过去。|2024-05-21 09:05:00",
                "李华|好的，收到|2024-05-20 18:32:00"), rows(list(pane)));

        // The list is also saved to the local database, one row per conversation, with exactly
        // these two rows.
        List<AppImClassDao> stored = XutilsManage.getDbManager().findAll(AppImClassDao.class);
        List<String> mirrored = new ArrayList<>();
        for (AppImClassDao d : stored) {
            mirrored.add(d.getUser_id() + " " + d.getName() + " " + d.getContent());
        }
        assertTrue(mirrored.toString(), mirrored.containsAll(Arrays.asList("20001 王老师 好的王老师，我周四下午送过去。",
                "10002 李华 好的，收到")) && mirrored.size() == 2);

        EditText search = pane.findViewById(R.id.app_common_search_edt);
        typeInto(home, search);
        search.setText("李");
        // Filtering happens at once on the search button, with no server call to wait for.
        pane.findViewById(R.id.app_common_search_img).performClick();
        assertEquals(Arrays.asList("李华|好的，收到|2024-05-20 18:32:00"), rows(list(pane)));

        holders(list(pane)).get(0).itemView.findViewById(R.id.app_home_index_msg_parent_layout).performClick();
        Intent open = nextStarted();
        assertEquals(ImAcitvity.class.getName(), open.getComponent().getClassName());
        assertEquals("10002", open.getStringExtra("id"));
        assertEquals("10002", open.getStringExtra("talk"));
        assertEquals("李华", open.getStringExtra("name"));

        ImAcitvity chat = openConversation(open, "好的，收到");
        send(chat, "周五见");
        waitUntil("sent", () -> text(chat, R.id.app_im_msg_edit).isEmpty());
        // Sending makes the open conversation list reload after a delay, so the clock is advanced
        // to fire it; the updated conversation then moves to the top.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        waitUntil("list refreshed", () -> rows(list(pane)).get(0).startsWith("李华|周五见|"));
        assertEquals("王老师|好的王老师，我周四下午送过去。|2024-05-21 09:05:00", rows(list(pane)).get(1));
    }

    @Test
    public void choosingAContactOpensTheConversation() {
        loggedInAs("10001", "2");
        HomeActivity home = start(HomeActivity.class, new Intent(app, HomeActivity.class));
        View pane = conversationList(home);
        pane.findViewById(R.id.app_im_add_layout).performClick();
        Intent choose = nextStarted();
        assertEquals(ImClassAcitvity.class.getName(), choose.getComponent().getClassName());

        ImClassAcitvity chooser = start(ImClassAcitvity.class, choose);
        assertEquals("选择联系人", text(chooser, R.id.app_common_head_tv_title));
        RecyclerView people = list(chooser.getWindow().getDecorView());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        waitUntil("contacts", () -> !rows(people).isEmpty());
        // Contacts in the order the server gives them.
        assertEquals(Arrays.asList("王老师", "赵老师", "李华"), rows(people));

        holders(people).get(1).itemView.findViewById(R.id.app_user_class_about_people_layout).performClick();
        Intent open = nextStarted();
        assertEquals(ImAcitvity.class.getName(), open.getComponent().getClassName());
        assertEquals("20002", open.getStringExtra("id"));
        assertEquals("赵老师", open.getStringExtra("name"));
        // Choosing a contact opens the conversation with that contact's id and name and closes the
        // chooser.
        assertTrue(chooser.isFinishing());

        ImAcitvity chat = start(ImAcitvity.class, open);
        assertEquals("赵老师", text(chat, R.id.app_common_head_tv_title));
        // The screen replaces its adapter when the server answers, even for an empty conversation,
        // so a different adapter marks the load.
        RecyclerView.Adapter none = list(chat.getWindow().getDecorView()).getAdapter();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        waitUntil("empty conversation", () -> list(chat.getWindow().getDecorView()).getAdapter() != none);
        sendFirst(chat, "赵老师您好");
    }

    @Test
    public void firstMessageSentBeforeTheEmptyConversationLoaded() {
        loggedInAs("10001", "2");
        // The message is sent before the empty history is loaded; sendFirst then checks that the
        // late empty page does not remove it.
        sendFirst(start(ImAcitvity.class, conversationWith("20002", "赵老师")), "赵老师您好");
    }

    @Test
    public void pullBeforeTheFirstPageLoadedKeepsTheConversation() {
        loggedInAs("10001", "2");
        ImAcitvity chat = start(ImAcitvity.class, conversationWith("10002", "李华"));
        RecyclerView list = list(chat.getWindow().getDecorView());
        pullDown(chat.findViewById(R.id.app_common_refreshLayout));
        // The pull moves the list down before any page has loaded.
        assertTrue(list.getTranslationY() > 0);
        waitUntil("older page", () -> list.getTranslationY() == 0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The list springs back once the older-page answer comes, and the first page still loads
        // with all three seeded messages.
        waitUntil("first page", () -> messages(chat).size() == 3);
    }

    @Test
    public void sendingWithoutTheServerSaysItFailed() {
        loggedInAs("10001", "2");
        ImAcitvity chat = openConversation(conversationWith("10002", "李华"), "好的，收到");
        // With the server stopped, the send fails; the toast appears and the typed text stays in
        // the box.
        server.stop();
        send(chat, "周五见");
        waitForToast("服务器正忙，请稍后再试");
        assertEquals("周五见", text(chat, R.id.app_im_msg_edit));
    }

    @Test
    public void leavingBeforeTheFirstPageArrivesStopsAskingForNewMessages() throws Exception {
        loggedInAs("10001", "2");
        // Built directly rather than through start, to keep the controller needed for pausing,
        // stopping and destroying the screen.
        ActivityController<ImAcitvity> controller = Robolectric.buildActivity(ImAcitvity.class,
                conversationWith("10002", "李华")).setup();
        RecyclerView list = list(controller.get().getWindow().getDecorView());
        // Fires the delayed first-page request, then destroys the screen before its answer comes.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        controller.pause().stop().destroy();
        waitUntil("first page", () -> list.getAdapter().getItemCount() == 3);
        postAs("10002", "ST002001003002", "talkerids", "10001", "touserid", "10001", "content", "在吗");
        // Six seconds of looper time plus a real second give any leftover polling the chance to
        // fetch the new message; the count must still be three.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void conversationShowsHistorySendsReceivesAndLoadsOlder() throws Exception {
        for (int i = 1; i <= 50; i++) {
            // Fifty new messages from 10002, so the first page holds exactly these and the three
            // seeded ones are left for the older page.
            postAs("10002", "ST002001003002", "talkerids", "10001", "touserid", "10001", "content", "消息" + i);
        }
        loggedInAs("10001", "2");
        ImAcitvity chat = openConversation(conversationWith("10002", "李华"), "消息50");
        assertEquals("李华", text(chat, R.id.app_common_head_tv_title));
        List<String> page = messages(chat);
        assertEquals(50, page.size());
        assertEquals("L:消息1", page.get(0));

        // Scrolls to the top so the pull is taken as a refresh for older messages.
        list(chat.getWindow().getDecorView()).scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        pullDown(chat.findViewById(R.id.app_common_refreshLayout));
        waitUntil("older page", () -> messages(chat).size() == 53);
        // The three seeded messages are put before 消息1, oldest first.
        assertEquals(Arrays.asList("L:明天班会几点开始？", "R:下午三点，在201教室", "L:好的，收到", "L:消息1"),
                messages(chat).subList(0, 4));

        send(chat, "周五见");
        waitUntil("sent", () -> messages(chat).get(messages(chat).size() - 1).equals("R:周五见")
                && text(chat, R.id.app_im_msg_edit).isEmpty());
        // The last message in the server's state is the one just sent, from 10001.
        JsonObject last = server.state().getAsJsonArray("messages").get(storedMessages() - 1).getAsJsonObject();
        assertEquals("10001 周五见", last.get("from").getAsString() + " " + last.get("content").getAsString());

        assertTrue(postAs("10002", "ST002001003002", "talkerids", "10001", "touserid", "10001", "content", "第一条")
                .contains("\"id\":\"10001\""));
        postAs("10002", "ST002001003002", "talkerids", "10001", "touserid", "10001", "content", "第二条");
        // Five seconds of looper time let polling fetch both new messages, which appear after the
        // sent one.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        waitUntil("new messages", () -> messages(chat).size() == 56);
        assertEquals(Arrays.asList("R:周五见", "L:第一条", "L:第二条"), messages(chat).subList(53, 56));
    }

    @Test
    public void emptyTextAsksForContent() {
        loggedInAs("10001", "2");
        ImAcitvity chat = openConversation(conversationWith("10002", "李华"), "好的，收到");
        int before = storedMessages();
        // An empty text gives a toast; nothing is stored on the server or added to the list.
        send(chat, "");
        waitForToast("请输入内容");
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(before, storedMessages());
        assertEquals(3, messages(chat).size());
    }

    @Test
    public void conversationShowsOnlyItsOwnMessages() {
        loggedInAs("10001", "2");
        openConversation(conversationWith("20001", "王老师"), "好的王老师，我周四下午送过去。");
        List<String> lihua = Arrays.asList("L:明天班会几点开始？", "R:下午三点，在201教室", "L:好的，收到");
        ImAcitvity chat = start(ImAcitvity.class, conversationWith("10002", "李华"));
        // A new screen for 李华 starts empty, showing nothing from the conversation opened before.
        assertTrue(messages(chat).toString(), messages(chat).isEmpty());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        waitUntil("messages", () -> !messages(chat).isEmpty());
        assertEquals(lihua, messages(chat));

        ImAcitvity again = start(ImAcitvity.class, conversationWith("10002", "李华"));
        // Opening the same conversation again shows the earlier messages at once; a fresh page
        // then replaces the adapter with the same content.
        assertEquals(lihua, messages(again));
        RecyclerView.Adapter cached = list(again.getWindow().getDecorView()).getAdapter();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        waitUntil("fresh page", () -> list(again.getWindow().getDecorView()).getAdapter() != cached);
        assertEquals(lihua, messages(again));
    }
}
