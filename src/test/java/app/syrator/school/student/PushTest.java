/*
 * Tests of push handling. A JSON message in Umeng's wire format goes to PushChannel, and the
 * services that delivery starts are then run by hand in order. Custom messages carry the app's own
 * payload. The tests check which logged-in user gets a notification, what it says, and which
 * activity a tap opens, depending on the message type and on whether home is already open. One
 * test also checks that starting home reports the device token to the server, and another that
 * plain notification messages use the app's own notification layout.
 */
package app.syrator.school.student;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.google.gson.JsonObject;
import com.umeng.message.PushChannel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.student.activity.detail.RuleDetailAcitvity;
import app.syrator.school.student.activity.home.HomeActivity;
import app.syrator.school.student.activity.push.MyNotificationService;
import app.syrator.school.student.activity.push.UmengNotificationService;
import app.syrator.school.student.activity.work.WorkApplyAcitvity;
import app.syrator.school.student.base.AppManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PushTest extends AppTestBase {

    /** AppManager's stack is static: no screen of another test may count as open. */
    @Before
    @After
    public void noScreenOpen() {
        // This runs both before and after each test, so neither an earlier test's screens nor this
        // test's own screens leak into the stack.
        AppManager.getActivityStack().clear();
    }

    /** A custom message as Umeng's server sends it: the app's payload in body.custom. */
    private static String customMessage(String userid, String type, String id) throws Exception {
        // The url and talksessionName fields are sent empty. The message id also becomes msg_id
        // with an "m" prefix: id 5001 gives "m5001".
        JSONObject data = new JSONObject().put("userid", userid).put("type", type).put("id", id)
                .put("url", "").put("talksessionName", "");
        JSONObject payload = new JSONObject().put("success", "true").put("data", data);
        // The payload goes in as a JSON string rather than a nested object, so the receiver has to
        // parse body.custom a second time.
        JSONObject body = new JSONObject().put("custom", payload.toString()).put("after_open", "go_custom");
        return new JSONObject().put("msg_id", "m" + id).put("display_type", "custom").put("body", body).toString();
    }

    /** The push channel delivers the message; the services it starts run as Android would run them. */
    private void deliver(String message) throws Exception {
        // Robolectric records started services but does not run them. So each hop is checked and
        // then built and run by hand: the delivery starts UmengNotificationService, and running
        // that starts MyNotificationService.
        PushChannel.deliver(app, message);
        Intent umeng = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(UmengNotificationService.class.getName(), umeng.getComponent().getClassName());
        Robolectric.buildService(UmengNotificationService.class, umeng).create().startCommand(0, 1);
        Intent mine = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(MyNotificationService.class.getName(), mine.getComponent().getClassName());
        Robolectric.buildService(MyNotificationService.class, mine).create().startCommand(0, 1);
        // Runs what the services posted to the main thread, such as the notification itself.
        ShadowLooper.idleMainLooper();
    }

    private List<Notification> notifications() {
        return Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    /** Taps the only notification posted; returns the activity the tap opened, or null. */
    private Intent tapNotification() throws Exception {
        // Earlier started activities are drained first, so the intent returned is the one the tap
        // produced, or null if the tap started nothing.
        assertEquals(1, notifications().size());
        while (nextStarted() != null) {
            // what was started before the tap
        }
        notifications().get(0).contentIntent.send();
        ShadowLooper.idleMainLooper();
        return nextStarted();
    }

    @Test
    public void toDoWithTheAppOpenOpensItsApproval() throws Exception {
        // Idling first lets the device token get stored. It must be non-empty before home starts.
        ShadowLooper.idleMainLooper();
        String token = SystemUtils.getSharedPreferences(app, "deviceToken");
        assertFalse(token.isEmpty());
        loggedInAs("10001", "2");
        start(HomeActivity.class, new Intent(app, HomeActivity.class));
        // Starting home sends the device report. The stored device must carry the same token that
        // was saved locally.
        waitUntil("device report", () -> server.store().find("devices", "userid", "10001") != null);
        JsonObject device = server.store().find("devices", "userid", "10001");
        assertEquals(token, device.get("deviceToken").getAsString());

        deliver(customMessage("10001", "待办", "5001"));
        assertEquals("您有一条新的待办消息", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent opened = tapNotification();
        // With home open, a to-do message's tap goes straight to the approval screen, passing the
        // message id as ITEM_ID.
        assertEquals(WorkApplyAcitvity.class.getName(), opened.getComponent().getClassName());
        assertEquals("5001", opened.getStringExtra("ITEM_ID"));
    }

    @Test
    public void ruleWithTheAppClosedOpensHomeAndThenTheRule() throws Exception {
        loggedInAs("10001", "2");
        deliver(customMessage("10001", "规章制度", "3001"));
        // With no screen open, the tap opens home first. Starting home with that intent then
        // starts the rule screen with the message's id.
        Intent home = tapNotification();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        start(HomeActivity.class, home);
        Intent opened = nextStarted();
        assertEquals(RuleDetailAcitvity.class.getName(), opened.getComponent().getClassName());
        assertEquals("3001", opened.getStringExtra("ITEM_ID"));
    }

    @Test
    public void messageForAnotherUserOrNobodyPostsNothing() throws Exception {
        loggedInAs("10001", "2");
        // The first message is addressed to user 10002 while 10001 is logged in. The second is
        // sent after logging out, when the userid is empty. Neither one posts.
        deliver(customMessage("10002", "规章制度", "3001"));
        loggedInAs("", "");
        deliver(customMessage("10001", "规章制度", "3001"));
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void unknownTypeOpensNothing() throws Exception {
        loggedInAs("10001", "2");
        start(HomeActivity.class, new Intent(app, HomeActivity.class));
        // An unknown type still posts exactly one notification, which tapNotification checks, but
        // its tap starts no activity.
        deliver(customMessage("10001", "投票", "7001"));
        assertNull(tapNotification());
    }

    @Test
    public void notificationMessageShowsTitleAndTextInTheAppsView() throws Exception {
        // A display-type "notification" message has no custom payload. Its title and text are
        // shown through the app's layout, each followed by a newline.
        JSONObject body = new JSONObject().put("title", "放假通知").put("text", "元旦放假三天").put("ticker", "放假通知")
                .put("builder_id", 1);
        deliver(new JSONObject().put("msg_id", "m1").put("display_type", "notification").put("body", body).toString());
        assertEquals(1, notifications().size());
        RemoteViews view = notifications().get(0).contentView;
        assertEquals(R.layout.app_push_notification_view, view.getLayoutId());
        assertEquals("放假通知\n元旦放假三天\n", screenText(view.apply(app, null)));
    }
}
