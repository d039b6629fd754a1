/*
 * Robolectric tests that drive the student app's home screen, notice, rule, course and web-page
 * screens against a local test server whose JSON state each test can read and edit. Most tests log
 * in as a user, start an activity, let the main looper run the screen's background refresh with
 * refreshUntil or waitUntil, and then check the text, taps and started intents on screen. The feed
 * and notices helpers find a pane by walking up from a known view, and listText lays out every
 * list row so that off-screen rows can be read and tapped too. Helpers such as find and
 * courseToday change the server state before the screen loads, and some tests stop the server to
 * check what is shown from the local cache.
 */
package app.syrator.school.student;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.barteksc.pdfviewer.PDFView;
import com.gongwen.marqueen.MarqueeView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.student.activity.cls.SubDetailAcitvity;
import app.syrator.school.student.activity.detail.CommonQQX5WebActivity;
import app.syrator.school.student.activity.detail.JavaScriptManage;
import app.syrator.school.student.activity.detail.NoticDetailAcitvity;
import app.syrator.school.student.activity.detail.PDFDetailAcitvity;
import app.syrator.school.student.activity.detail.RuleDetailAcitvity;
import app.syrator.school.student.activity.home.HomeActivity;
import app.syrator.school.student.activity.home.page.IndexView;
import app.syrator.school.student.activity.work.WorkApplyAcitvity;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class HomeFeedTest extends AppTestBase {

    /**
     * Logs the user in with the role argument fixed to "2" before starting the home screen, so the
     * screen's first load already sees that user.
     */
    private HomeActivity home(String userid) {
        loggedInAs(userid, "2");
        return start(HomeActivity.class, new Intent(app, HomeActivity.class));
    }

    /** The root of the page or panel that holds v: the ancestor whose parent has the given id. */
    private static View within(View v, int parentId) {
        // Climbs one parent at a time until the parent's id matches; the id must exist above v, or
        // the cast to View fails once the climb passes the top of the view tree.
        View view = v;
        ViewParent parent = view.getParent();
        while (((View) parent).getId() != parentId) {
            view = (View) parent;
            parent = view.getParent();
        }
        return view;
    }

    /**
     * The feed page is the pager child that holds the week label, so its search stays inside that
     * one page.
     */
    private View feed(HomeActivity home) {
        return within(home.findViewById(R.id.app_home_index_title_week_tv), R.id.app_home_content_viewpager);
    }

    /**
     * The notices panel is found the same way, from the first notice tab up to the child of the
     * message content layout.
     */
    private View notices(HomeActivity home) {
        return within(home.findViewById(R.id.app_home_msg_notic_column_1), R.id.app_home_msg_content_layout);
    }

    /** Lets the list lay out every row, as scrolling through it would. */
    private static String listText(View root) {
        RecyclerView list = root.findViewById(R.id.app_common_list);
        // Both sizes are EXACTLY, so the list gets 480 by 20000 px no matter what its own size is,
        // tall enough to bind rows that a phone screen would leave off-screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return screenText(list);
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text contains the
     * given text, or null when none does.
     */
    private static View rowWithText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = rowWithText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row (the nearest clickable ancestor) that shows the text. */
    private static void tapRow(View root, String text) {
        View v = rowWithText(root, text);
        // The matching text view is often not clickable itself, so the climb stops at the first
        // ancestor with a click listener; the text must be on screen, or v is null here.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private Intent started(Class<?> cls) {
        // Takes the next started intent and checks both that one exists and that it targets cls by
        // full class name.
        Intent i = nextStarted();
        assertNotNull("nothing started, expected " + cls.getSimpleName(), i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    private JsonObject find(String kind, String id) {
        // Linear search by the "id" string in one array of the server state; tests edit the
        // returned object before the next request, and a missing id fails the test with the kind
        // and id.
        for (JsonElement e : server.state().getAsJsonArray(kind)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(kind + " " + id);
    }

    /** Puts one course of class 301 on today's timetable, in a term that began two weeks ago. */
    private void courseToday(String id) {
        // Every course except the given one gets weekday "8", which no day matches because
        // getDayOfWeek().getValue() runs from 1 (Monday) to 7 (Sunday).
        for (JsonElement e : server.state().getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("weekday", c.get("id").getAsString().equals(id)
                    ? String.valueOf(LocalDate.now().getDayOfWeek().getValue()) : "8");
            // A term start 14 days ago puts today in the third week of term, which is the week
            // label the feed test expects.
            c.addProperty("termstart", LocalDate.now().minusDays(14).toString());
        }
    }

    /** Drags the list down by 400 px from below the banners and lets go. */
    private static void pull(View refreshLayout) {
        // All events share one down time; a move's event time is its y value in ms past it, so the
        // gesture lasts 800 ms.
        long t = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        // Twenty moves in 20 px steps from 320 to 700, so the finger ends 400 px below the 300 px
        // touch-down.
        for (int y = 320; y <= 700; y += 20) {
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // Lifting the finger is what starts the refresh; without this event the layout would stay
        // in the dragged state.
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 100, 700, 0));
    }

    /**
     * Lets the refresh that the list's screen started run (it begins 100 ms after the pull), then waits for the
     * condition and for the refresh to end (the refresh header is hidden again).
     */
    private void refreshUntil(View root, String what, BooleanSupplier condition) {
        // The first idle runs tasks that are already due; the second moves the clock 100 ms so
        // that the delayed refresh also runs.
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View list = root.findViewById(R.id.app_common_list);
        // A translation of 0 means the refresh header is gone again, so the wait also covers the
        // end of the refresh and not only the new content.
        waitUntil(what, () -> condition.getAsBoolean() && list.getTranslationY() == 0);
    }

    private static HttpURLConnection get(String url) throws Exception {
        // Fails the test unless the server answers 200; the open connection is returned so that
        // callers can read its content type and body.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        return c;
    }

    @Test
    public void homeFeedShowsWeekBannersHeadlinesTodosAndRules() throws Exception {
        // Only course 4002 is on today's timetable, so the to-do list should show it and leave out
        // the other courses.
        courseToday("4002");
        HomeActivity home = home("10002");
        View feed = feed(home);
        // Waits until the last rule title is on screen, which means the whole feed has been bound.
        refreshUntil(feed, "feed", () -> listText(feed).contains("学生宿舍管理规定"));

        assertEquals("第3周", text(home, R.id.app_home_index_title_week_tv));
        // The date label ends with today's date in yyyy.MM.dd form; it may start with other text,
        // such as a weekday.
        assertTrue(text(home, R.id.app_home_index_title_date_tv)
                .endsWith(new SimpleDateFormat("yyyy.MM.dd").format(new Date())));

        // banners: the stand-in's pictures, paging by themselves every 5 s
        ViewPager banners = feed.findViewById(R.id.app_common_model_focus_layout);
        assertEquals(3, banners.getAdapter().getCount());
        int page = banners.getCurrentItem();
        // Advancing the clock 5 s should turn the banners by one page and wrap at the end: page 2
        // of 3 goes to (2 + 1) % 3 = 0.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals((page + 1) % 3, banners.getCurrentItem());
        // The feed's last response is cached in shared preferences under the IndexView class name;
        // its data.bannerlist gives the picture URLs, and each must be served as a PNG.
        JsonArray pics = JsonParser.parseString(SystemUtils.getSharedPreferences(app, IndexView.class.getName()))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("bannerlist");
        for (JsonElement pic : pics) {
            assertEquals("image/png", get(pic.getAsJsonObject().get("pic").getAsString()).getContentType());
        }

        // headlines: the user's latest notices (not another class's), newest first; a tap opens its page
        MarqueeView<?, ?> marquee = feed.findViewById(R.id.app_home_index_headline_txt);
        // Four headlines are expected; a notice of another class must not be among them.
        assertEquals(4, marquee.getChildCount());
        assertEquals("期末复习安排班会通知", text(marquee.getChildAt(0), android.R.id.text1));
        marquee.getChildAt(0).performClick();
        assertEquals(server.filesUrl("notice_2004.html"), started(CommonQQX5WebActivity.class).getStringExtra("WEB_URL"));

        // to-dos: today's course and the application waiting for this user's review
        String shown = listText(feed);
        assertTrue(shown, shown.contains("数据库原理") && !shown.contains("Java程序设计"));
        assertTrue(shown, shown.contains("事假请假：回家办理身份证"));
        tapRow(feed, "数据库原理");
        assertEquals("4002", started(SubDetailAcitvity.class).getStringExtra("ITEM_ID"));
        tapRow(feed, "事假请假：回家办理身份证");
        assertEquals("7001", started(WorkApplyAcitvity.class).getStringExtra("ITEM_ID"));

        // rules: read marks of this user and the red title
        assertTrue(shown, shown.contains("(未读)\r\r学生处") && shown.contains("(已读)\r\r后勤处"));
        assertEquals(home.getResources().getColor(R.color.app_font_color_EE2E00),
                ((TextView) rowWithText(feed, "学生手册（2026年修订）")).getCurrentTextColor());

        // pull to refresh reloads; the next start shows the cached feed even without the server
        find("notices", "2002").addProperty("time", LocalDate.now() + " 08:00");
        pull(feed.findViewById(R.id.app_common_refreshLayout));
        refreshUntil(feed, "refreshed headlines", () -> firstHeadline(feed).equals("校园网络维护通知"));
        // With the server stopped, the second home screen can only show the feed from the cache
        // written by the refresh before it.
        server.stop();
        HomeActivity again = home("10002");
        assertEquals("校园网络维护通知", firstHeadline(feed(again)));
        assertEquals("第3周", text(again, R.id.app_home_index_title_week_tv));
    }

    @Test
    public void unknownUserSeesTheFeedAndNoticeRefreshesEnd() {
        HomeActivity home = home("19999");
        // The condition is always true, so this waits only for the refresh to end: a user the
        // server does not know must not leave the header spinning.
        refreshUntil(feed(home), "feed refresh ended", () -> true);
        // With no term data for this user the week label stays empty.
        assertEquals("", text(home, R.id.app_home_index_title_week_tv));
        View notices = openNotices(home);
        refreshUntil(notices, "notice refresh ended", () -> true);
    }

    @Test
    public void bannersThatARefreshReplacedStopTurning() {
        View feed = feed(home("10002"));
        // The first load must finish before the pull, so that the reference taken next is the
        // ViewPager that the refresh replaces.
        refreshUntil(feed, "feed", () -> listText(feed).contains("学生宿舍管理规定"));
        ViewPager before = feed.findViewById(R.id.app_common_model_focus_layout);
        pull(feed.findViewById(R.id.app_common_refreshLayout));
        // The refresh puts a new ViewPager in the list; the wait goes on until a different
        // instance is found under the same id.
        refreshUntil(feed, "new banners", () -> listText(feed).contains("学生宿舍管理规定")
                && feed.findViewById(R.id.app_common_model_focus_layout) != before);
        ViewPager after = feed.findViewById(R.id.app_common_model_focus_layout);
        int page = before.getCurrentItem();
        // After 5 s the old pager, no longer on screen, must stay on its page, while the new one
        // has turned to page 1.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(page, before.getCurrentItem());
        assertEquals(1, after.getCurrentItem());
    }

    private static String firstHeadline(View feed) {
        // The layout pass binds the list row that holds the marquee before its first child is
        // read.
        listText(feed);
        MarqueeView<?, ?> marquee = feed.findViewById(R.id.app_home_index_headline_txt);
        return text(marquee.getChildAt(0), android.R.id.text1);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private View openNotices(HomeActivity home) {
        // The second footer tab shows the message page, in which the notice panel is looked up.
        home.findViewById(R.id.app_home_foot_layout_2).performClick();
        return notices(home);
    }

    @Test
    public void noticeTabsSearchAndOpenPage() {
        View notices = openNotices(home("10001"));
        // The first tab lists school-wide notices only; a department notice must not appear until
        // its tab is chosen.
        refreshUntil(notices, "school notices", () -> listText(notices).contains("校园网络维护通知"));
        assertTrue(listText(notices).contains("关于2027年元旦放假安排的通知"));
        assertFalse(listText(notices).contains("软件技术专业技能竞赛报名通知"));

        // Each tab click starts a new load, so each check waits for a notice of that tab and then
        // checks that the last tab's notice is gone.
        notices.findViewById(R.id.app_home_msg_notic_column_2).performClick();
        refreshUntil(notices, "department notices", () -> listText(notices).contains("软件技术专业技能竞赛报名通知"));
        assertFalse(listText(notices).contains("校园网络维护通知"));

        notices.findViewById(R.id.app_home_msg_notic_column_3).performClick();
        refreshUntil(notices, "class notices", () -> listText(notices).contains("期末复习安排班会通知"));
        assertFalse(listText(notices).contains("实训分组通知"));

        // The search runs in the first tab again, so "网络" has to keep the network notice and drop
        // the holiday notice of the same tab.
        notices.findViewById(R.id.app_home_msg_notic_column_1).performClick();
        EditText search = notices.findViewById(R.id.app_common_search_edt);
        search.requestFocus();
        search.setText("网络");
        notices.findViewById(R.id.app_common_search_img).performClick();
        refreshUntil(notices, "search", () -> !listText(notices).contains("关于2027年元旦放假安排的通知"));
        assertTrue(listText(notices).contains("校园网络维护通知"));

        // Tapping the found row opens that notice's page from the server's files in the X5 web
        // screen.
        tapRow(notices, "校园网络维护通知");
        assertEquals(server.filesUrl("notice_2002.html"), started(CommonQQX5WebActivity.class).getStringExtra("WEB_URL"));
    }

    @Test
    public void searchWithoutMatchShowsNoNotice() {
        View notices = openNotices(home("10001"));
        refreshUntil(notices, "school notices", () -> listText(notices).contains("校园网络维护通知"));
        EditText search = notices.findViewById(R.id.app_common_search_edt);
        search.requestFocus();
        search.setText("运动会");
        notices.findViewById(R.id.app_common_search_img).performClick();
        RecyclerView list = notices.findViewById(R.id.app_common_list);
        // A search with no match must end with an empty adapter, not with the previous rows still
        // shown.
        refreshUntil(notices, "empty list", () -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void conversationSearchWithNothingFocused() {
        HomeActivity home = home("10001");
        home.findViewById(R.id.app_home_foot_layout_2).performClick();
        // Opens the conversations panel of the message page, whose list and search box share ids
        // with the notice panel.
        home.findViewById(R.id.app_home_msg_parent_layout).performClick();
        View pane = home.findViewById(R.id.app_home_msg_content_layout);
        RecyclerView list = pane.findViewById(R.id.app_common_list);
        // The adapter is null until the first load sets it, so the condition checks for null
        // before counting rows.
        refreshUntil(pane, "conversations", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The search runs with no view focused, so its click handler must not rely on a focused
        // view.
        assertNull(home.getCurrentFocus());
        ((EditText) pane.findViewById(R.id.app_common_search_edt)).setText("无此人");
        pane.findViewById(R.id.app_common_search_img).performClick();
        // Checked at once without waiting, so the conversation filter must finish within the
        // click.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void webPageLoadsAndItsScriptCallsWork() throws Exception {
        String url = server.filesUrl("notice_2001.html");
        Intent intent = new Intent(app, CommonQQX5WebActivity.class);
        intent.putExtra("WEB_URL", url);
        // WEB_ID is put as a null string so the screen gets the extra but has no id to use.
        intent.putExtra("WEB_ID", (String) null);
        CommonQQX5WebActivity page = start(CommonQQX5WebActivity.class, intent);

        // X5 has no core here: its WebView hosts the system WebView, which got the page's URL
        android.webkit.WebView system = (android.webkit.WebView) ((WebView) page.findViewById(R.id.app_common_web_view)).getView();
        ShadowWebView shadow = Shadows.shadowOf(system);
        assertEquals(url, shadow.getLastLoadedUrl());
        HttpURLConnection served = get(url);
        assertTrue(served.getContentType().startsWith("text/html"));
        // Reads the whole body in one token ("\\A" delimiter) to check that the served page calls
        // the htmlContent bridge method.
        assertTrue(new Scanner(served.getInputStream(), "UTF-8").useDelimiter("\\A").next()
                .contains("JavaScriptManage.htmlContent"));

        // the page's calls, made from the JavaScript thread as the WebView makes them
        JavaScriptManage js = (JavaScriptManage) shadow.getJavascriptInterface("JavaScriptManage");
        String[] answers = new String[3];
        // The calls run on a separate thread, as WebView calls bridge methods on its own thread,
        // so the toast and dialog must be posted to the main thread to show.
        Thread bridge = new Thread(() -> {
            answers[0] = js.getSysVerSion();
            answers[1] = js.getScreenWidth();
            answers[2] = js.getScreenHeight();
            js.getToast("来自网页的提示");
            js.htmlContent("<h3>元旦放假</h3>");
            js.commonAlert("提示", "网页的提示框");
        });
        bridge.start();
        // join makes the answers array visible to this thread and ensures all six calls have ended
        // before the checks.
        bridge.join();
        DisplayMetrics dm = page.getResources().getDisplayMetrics();
        assertEquals("0.940", answers[0]);
        // Width and height come back as strings of the current display metrics in pixels.
        assertEquals(dm.widthPixels + "", answers[1]);
        assertEquals(dm.heightPixels + "", answers[2]);
        waitForToast("来自网页的提示");
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("网页的提示框", Shadows.shadowOf(alert).getMessage().toString());
        // The callback field is private, so reflection checks that the bridge reports back to this
        // page instance.
        Field callback = JavaScriptManage.class.getDeclaredField("appJavaSrciptCallBack");
        callback.setAccessible(true);
        assertSame(page, callback.get(js));
    }

    private NoticDetailAcitvity notice(String id) {
        Intent intent = new Intent(app, NoticDetailAcitvity.class);
        intent.putExtra("ITEM_ID", id);
        return start(NoticDetailAcitvity.class, intent);
    }

    private static String webData(Activity a) {
        WebView web = a.findViewById(R.id.app_common_web_view);
        ShadowWebView.LoadDataWithBaseURL data = Shadows.shadowOf((android.webkit.WebView) web.getView()).getLastLoadDataWithBaseURL();
        // Returns an empty string when the page has not loaded data yet, so it can be polled
        // inside a wait.
        return data == null ? "" : data.data;
    }

    @Test
    public void noticeDetailShowsTheNoticeAndUnknownIdTheServersMessage() {
        loggedInAs("10001", "2");
        NoticDetailAcitvity detail = notice("2001");
        waitUntil("notice", () -> text(detail, R.id.app_common_title_1).equals("关于2027年元旦放假安排的通知"));
        assertEquals("学校办公室", text(detail, R.id.app_common_title_2));
        assertEquals("2026-12-15 09:00", text(detail, R.id.app_common_title_3));
        // The notice body is shown through loadDataWithBaseURL, not by loading a URL.
        assertTrue(webData(detail).contains("元旦放假时间为1月1日至1月3日"));

        notice("9999");
        // For an id that does not exist, the server's own message is shown as a toast.
        waitForToast("该通知不存在");
    }

    @Test
    public void noticeDetailOfflineShowsTheLatestCachedCopy() {
        loggedInAs("10001", "2");
        NoticDetailAcitvity first = notice("2003");
        waitUntil("notice", () -> webData(first).contains("报名截止时间为12月20日"));
        // Changing the content between the two loads checks that the cache keeps the latest copy,
        // not the first one.
        find("notices", "2003").addProperty("content", "<p>报名截止时间延至12月25日。</p>");
        NoticDetailAcitvity second = notice("2003");
        waitUntil("changed notice", () -> webData(second).contains("延至12月25日"));

        server.stop();
        NoticDetailAcitvity offline = notice("2003");
        // With the server stopped there is no answer to wait for, so one second of looper time
        // lets the failed request end and the cached copy show.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("软件技术专业技能竞赛报名通知", text(offline, R.id.app_common_title_1));
        assertEquals("信息工程系", text(offline, R.id.app_common_title_2));
        assertTrue(webData(offline), webData(offline).contains("延至12月25日"));
    }

    @Test
    public void ruleDetailMarksReadAndOpensItsPdf() {
        HomeActivity home = home("10001");
        View feed = feed(home);
        // User 10001 sees rule 3001 as unread at first, so the read mark can be seen to change.
        refreshUntil(feed, "rules", () -> listText(feed).contains("(未读)\r\r学生处"));
        tapRow(feed, "学生手册（2026年修订）");
        Intent intent = started(RuleDetailAcitvity.class);
        assertEquals("3001", intent.getStringExtra("ITEM_ID"));
        // The feed changes the mark at the tap, before any new load from the server.
        assertTrue(listText(feed).contains("(已读)\r\r学生处"));

        RuleDetailAcitvity rule = start(RuleDetailAcitvity.class, intent);
        waitUntil("rule", () -> text(rule, R.id.app_common_title_1).equals("学生手册（2026年修订）"));
        assertEquals(rule.getResources().getColor(R.color.app_font_color_EE2E00),
                ((TextView) rule.findViewById(R.id.app_common_title_1)).getCurrentTextColor());
        assertEquals("学生处", text(rule, R.id.app_common_title_2));
        assertEquals("2026-09-01", text(rule, R.id.app_common_title_3));
        assertEquals("发布:学生处", text(rule, R.id.app_common_title_4));
        assertEquals("校发〔2026〕12号", text(rule, R.id.app_common_title_5));
        // The server's readers list of rule 3001 now holds this user, so the read mark also comes
        // back from a fresh load.
        assertTrue(find("rules", "3001").getAsJsonArray("readers").toString().contains("\"10001\""));
        View reopened = feed(home("10001"));
        refreshUntil(reopened, "feed from the server", () -> listText(reopened).contains("(已读)\r\r学生处"));

        // the attachment: downloaded with a progress dialog, then shown page by page
        View download = rule.findViewById(R.id.app_common_download_btn);
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        // nextStartedIs takes one started intent on each check and drops it if it does not match,
        // so intents started before the PDF screen are drained by this wait.
        waitUntil("pdf opened", () -> nextStartedIs(PDFDetailAcitvity.class));
        assertFalse(progress.isShowing());
        String path = pdfIntent.getStringExtra("ITEM_PATH");
        assertTrue(new File(path).isFile());
        PDFDetailAcitvity pdf = start(PDFDetailAcitvity.class, pdfIntent);
        // The page label counts from 1 while jumpTo counts from 0, so jumping to page 1 shows
        // "2/2".
        assertEquals("1/2", text(pdf, R.id.app_common_pdf_page_tv));
        ((PDFView) pdf.findViewById(R.id.app_common_pdf_view)).jumpTo(1);
        assertEquals("2/2", text(pdf, R.id.app_common_pdf_page_tv));

        // The second click finds the downloaded file and opens it at once, so no new progress
        // dialog is shown.
        download.performClick();
        assertEquals(path, started(PDFDetailAcitvity.class).getStringExtra("ITEM_PATH"));
        assertSame(progress, ShadowDialog.getLatestDialog());

        // a rule without attachment has no button
        Intent other = new Intent(app, RuleDetailAcitvity.class);
        other.putExtra("ITEM_ID", "3002");
        RuleDetailAcitvity plain = start(RuleDetailAcitvity.class, other);
        waitUntil("rule 3002", () -> text(plain, R.id.app_common_title_1).equals("学生宿舍管理规定"));
        // A rule without an attachment hides the download button entirely.
        assertEquals(View.GONE, plain.findViewById(R.id.app_common_download_btn).getVisibility());
    }

    /**
     * Written by nextStartedIs, because the lambda inside waitUntil cannot assign a local
     * variable.
     */
    private Intent pdfIntent;

    private boolean nextStartedIs(Class<?> cls) {
        Intent i = nextStarted();
        if (i != null && i.getComponent().getClassName().equals(cls.getName())) {
            pdfIntent = i;
            return true;
        }
        return false;
    }

    private SubDetailAcitvity course(String id) {
        Intent intent = new Intent(app, SubDetailAcitvity.class);
        intent.putExtra("ITEM_ID", id);
        return start(SubDetailAcitvity.class, intent);
    }

    @Test
    public void courseDetailShowsTheCourseAndTakesAnEvaluation() {
        // An evaluation start of today opens the evaluation, so the button must be shown.
        find("courses", "4001").addProperty("evalfrom", LocalDate.now().toString());
        loggedInAs("10001", "2");
        SubDetailAcitvity c = course("4001");
        waitUntil("course", () -> text(c, R.id.app_sub_detail_title_tv).equals("Java程序设计"));
        assertEquals("实训楼A301", text(c, R.id.app_sub_detail_tv_1));
        assertEquals("周一 第1-2节", text(c, R.id.app_sub_detail_tv_2));
        assertEquals("RJ210101", text(c, R.id.app_sub_detail_tv_3));
        assertEquals("王建国", text(c, R.id.app_sub_detail_tv_4));
        assertEquals("2人", text(c, R.id.app_sub_detail_tv_5));

        View students = c.findViewById(R.id.app_sub_detail_students_layout);
        assertEquals(View.GONE, students.getVisibility());
        // The students row toggles the list: the first tap shows the names one per line, the
        // second hides them again.
        c.findViewById(R.id.app_sub_detail_show_students_layout).performClick();
        assertEquals(View.VISIBLE, students.getVisibility());
        assertTrue(screenText(students).contains("张晓明\n李华"));
        c.findViewById(R.id.app_sub_detail_show_students_layout).performClick();
        assertEquals(View.GONE, students.getVisibility());

        TextView button = c.findViewById(R.id.app_common_btn_1);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("评价课程", button.getText().toString());
        button.performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        ((MaterialRatingBar) rating.findViewById(R.id.app_common_rb_1)).setRating(4);
        ((EditText) rating.findViewById(R.id.app_common_edit_1)).setText("讲解清楚，实例丰富");
        rating.findViewById(R.id.app_common_ok_btn).performClick();

        View scoreCard = c.findViewById(R.id.app_sub_detail_layout_score);
        waitUntil("score", () -> scoreCard.getVisibility() == View.VISIBLE);
        assertEquals("4.0", text(c, R.id.app_sub_detail_tv_score));
        assertEquals("讲解清楚，实例丰富", text(c, R.id.app_sub_detail_tv_summary));
        // Once the evaluation is saved the score card replaces the button, so a course cannot be
        // evaluated twice from this screen.
        assertEquals(View.GONE, button.getVisibility());
        JsonObject stored = find("courses", "4001").getAsJsonArray("evaluations").get(0).getAsJsonObject();
        assertEquals("10001", stored.get("userid").getAsString());
        assertEquals("4.0", stored.get("score").getAsString());
    }

    @Test
    public void courseEvaluationBeforeItsTime() {
        // An evaluation start of tomorrow keeps the button visible but changes its label, and it
        // must not open the rating dialog.
        find("courses", "4003").addProperty("evalfrom", LocalDate.now().plusDays(1).toString());
        loggedInAs("10001", "2");
        SubDetailAcitvity c = course("4003");
        TextView button = c.findViewById(R.id.app_common_btn_1);
        waitUntil("course", () -> button.getText().toString().equals("未到评价时间"));
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.GONE, c.findViewById(R.id.app_sub_detail_layout_score).getVisibility());
        Dialog before = ShadowDialog.getLatestDialog();
        button.performClick();
        // The latest dialog is the same object as before the click, so no new dialog was created.
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals(0, find("courses", "4003").getAsJsonArray("evaluations").size());
    }

    @Test
    public void workTabSwitchesPanesAndOpensTheApplication() {
        HomeActivity home = home("10001");
        // The third footer tab shows the work page, whose first pane holds the application list.
        home.findViewById(R.id.app_home_foot_layout_3).performClick();
        View underline1 = home.findViewById(R.id.app_home_work_view_1);
        View underline2 = home.findViewById(R.id.app_home_work_view_2);
        ViewGroup content = home.findViewById(R.id.app_home_common_content_layout);
        assertEquals(View.VISIBLE, underline1.getVisibility());
        assertEquals(View.GONE, underline2.getVisibility());
        assertTrue(screenText(content).contains("申请审批"));

        // Function layout 6 selects the second pane, which has no apps; its underline shows and
        // the first one hides.
        home.findViewById(R.id.app_home_work_function_layout_6).performClick();
        assertEquals(View.GONE, underline1.getVisibility());
        assertEquals(View.VISIBLE, underline2.getVisibility());
        assertTrue(screenText(content).contains("暂无应用"));

        home.findViewById(R.id.app_home_work_function_layout_5).performClick();
        assertEquals(View.VISIBLE, underline1.getVisibility());
        assertTrue(screenText(content).contains("申请审批"));
        // The first upcoming item in the first pane opens the application screen.
        content.findViewById(R.id.app_home_index_upcomming_layout_1).performClick();
        started(WorkApplyAcitvity.class);
    }
}
