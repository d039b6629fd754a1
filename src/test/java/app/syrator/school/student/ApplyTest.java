/*
 * Drives the student app's application screens under Robolectric against the test server: the
 * user's applications and leave records, the list of application types, the leave, leave-school
 * and free-form applications, and the two-step review. Each test logs a user in through shared
 * preferences, opens screens with start, and polls the drawn view tree with waitForText while the
 * main looper's clock advances, because the screens call the server after a delay and get their
 * answers on other threads. Results are checked on screen and in the server's store through
 * application, newestOf and find. Intents the app starts are only recorded, so started takes each
 * one from the queue and launches it explicitly.
 */
package app.syrator.school.student;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import app.syrator.school.student.activity.home.HomeActivity;
import app.syrator.school.student.activity.user.apply.CPUserApplyAcitvity;
import app.syrator.school.student.activity.user.apply.UserApplyAddAcitvity;
import app.syrator.school.student.activity.user.apply.UserApplyRootAcitvity;
import app.syrator.school.student.activity.user.apply.UserApplyTypeListAcitvity;
import app.syrator.school.student.activity.user.apply.UserLeaveAddFormAcitvity;
import app.syrator.school.student.activity.user.apply.UserLeaveSchoolAddFormAcitvity;
import app.syrator.school.student.activity.work.WorkApplyAcitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ApplyTest extends AppTestBase {

    /**
     * Joins the visible texts of the whole window, one per line, so a check can match neighbouring
     * views at once, such as "周末离校：周末回家\n审核通过"; collect skips hidden views and their subtrees.
     */
    private static String shown(Activity a) {
        return screenText(a.getWindow().getDecorView());
    }

    /**
     * Uses the clock-advancing wait because most screens call the server only after a delay. On
     * timeout the message names the text and the screen, e.g. "\"调换宿舍\" on
     * UserApplyTypeListAcitvity".
     */
    private void waitForText(Activity a, String text) {
        waitWhileTheClockRuns("\"" + text + "\" on " + a.getClass().getSimpleName(), () -> shown(a).contains(text));
    }

    /** The view showing the text, or null. */
    private static View find(View v, String text) {
        // Depth-first, children in order, so the first exact match wins; unlike shown, this needs
        // the whole text to be equal, and it does not skip hidden views.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the list row showing the text (the nearest view with a click listener). */
    private static View clickRow(Activity a, String text) {
        // Expects the text to be on screen: a null from find fails on the first
        // hasOnClickListeners call in the loop below.
        View v = find(a.getWindow().getDecorView(), text);
        // The text view itself usually has no listener; the row layout above it does, so walk up
        // the parents until one does.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        return v;
    }

    private Intent started(Class<?> cls) {
        // Each call consumes one recorded start, so calls must follow the clicks that caused them,
        // one for one.
        Intent i = nextStarted();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** "我的申请" as the user tab opens it. */
    private UserApplyRootAcitvity myApplications() {
        // Tab 4 of the home footer, then the third user function, which starts the applications
        // screen; that start is only recorded, so its intent is taken from the queue and launched
        // here.
        HomeActivity home = start(HomeActivity.class, new Intent(app, HomeActivity.class));
        home.findViewById(R.id.app_home_foot_layout_4).performClick();
        home.findViewById(R.id.app_home_user_function_layout_3).performClick();
        return start(UserApplyRootAcitvity.class, started(UserApplyRootAcitvity.class));
    }

    /** A form as the type list opens it: the type's itemname in ITEM_ID. */
    private <T extends Activity> T form(Class<T> cls, String type) {
        // Skips the type list; the tests use "2" for 病假请假 and "4" for 节假日离校, the values
        // applicationTypesOpenTheirForms sees the type list send.
        return start(cls, new Intent(app, cls).putExtra("ITEM_ID", type));
    }


    /** Taps a date field and picks the date in its dialog (month 1-12). */
    private static void pickDate(Activity a, int field, int year, int month, int day) {
        a.findViewById(field).performClick();
        // The field's click opens the date dialog as the newest AlertDialog; DatePicker months are
        // zero-based, so month 6 is passed as 5.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) d.findViewById(R.id.app_common_time_picker)).updateDate(year, month - 1, day);
        d.findViewById(R.id.app_common_time_picker_ok_btn).performClick();
    }

    /**
     * Hour in 24-hour form; the field then shows "HH:mm", e.g. 8 and 5 give "08:05".
     */
    private static void pickTime(Activity a, int field, int hour, int minute) {
        a.findViewById(field).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        TimePicker picker = d.findViewById(R.id.app_common_time_picker_time);
        picker.setHour(hour);
        picker.setMinute(minute);
        d.findViewById(R.id.app_common_time_picker_ok_btn).performClick();
    }

    private WorkApplyAcitvity detail(String id) {
        // Opens the review detail the way a list row does, with the application id in ITEM_ID (the
        // list sends "7001" for the seeded leave).
        return start(WorkApplyAcitvity.class, new Intent(app, WorkApplyAcitvity.class).putExtra("ITEM_ID", id));
    }

    private JsonObject application(String id) {
        // Reads the server's own state rather than anything on screen.
        return server.store().find("applications", "id", id);
    }

    /** The newest application of the user in the server's state. */
    private JsonObject newestOf(String userid) {
        // Takes the last of the user's applications in the order filter returns them; an empty
        // result makes get(-1) throw.
        List<JsonObject> all = server.store().filter("applications", "userid", userid);
        return all.get(all.size() - 1);
    }

    @Test
    public void myApplicationsListApplicationsAndLeaveRecords() {
        // User 10001 starts with a waiting personal-leave application and an approved weekend
        // leave.
        loggedInAs("10001", "2");
        UserApplyRootAcitvity root = myApplications();
        waitForText(root, "事假请假：回家办理身份证");
        assertTrue(shown(root).contains("周末离校：周末回家\n审核通过"));
        View waiting = find(root.getWindow().getDecorView(), "事假请假：回家办理身份证");
        // The status icon sits in the row two levels above the summary text; a waiting application
        // shows the unpass icon.
        ImageView icon = ((View) waiting.getParent().getParent()).findViewById(R.id.app_work_apply_img_type);
        assertEquals(R.mipmap.app_common_unpass_icon, Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());

        // The second tab switches the same screen to leave records, shown as the stay address with
        // its status, then the dates and the reason.
        root.findViewById(R.id.app_user_info_layout_2).performClick();
        waitForText(root, "安徽省安庆市迎江区人民路18号(审核通过)");
        assertTrue(shown(root).contains("离校:2024-04-26\n回校:2024-04-28\n说明:周末回家"));

        // The other applications list shows the same two entries, each with its status on the next
        // line.
        CPUserApplyAcitvity list = start(CPUserApplyAcitvity.class, new Intent(app, CPUserApplyAcitvity.class));
        waitForText(list, "事假请假：回家办理身份证\n等待审核");
        assertTrue(shown(list).contains("周末离校：周末回家"));
    }

    @Test
    public void applicationTypesOpenTheirForms() {
        loggedInAs("10001", "2");
        UserApplyRootAcitvity root = myApplications();
        root.findViewById(R.id.app_user_apply_add_layout).performClick();
        UserApplyTypeListAcitvity types = start(UserApplyTypeListAcitvity.class, started(UserApplyTypeListAcitvity.class));
        waitForText(types, "调换宿舍");
        // The types arrive from the server in this order, one per line.
        assertTrue(shown(types).contains("事假请假\n病假请假\n周末离校\n节假日离校\n调换宿舍"));

        clickRow(types, "病假请假");
        // The sick-leave and holiday types open different form activities, each given its type's
        // value in ITEM_ID.
        assertEquals("2", started(UserLeaveAddFormAcitvity.class).getStringExtra("ITEM_ID"));
        clickRow(types, "节假日离校");
        assertEquals("4", started(UserLeaveSchoolAddFormAcitvity.class).getStringExtra("ITEM_ID"));
        clickRow(types, "调换宿舍");
        // The dormitory-change row opens no form, so nothing is left in the start queue.
        assertNull(nextStarted());
    }

    @Test
    public void leaveFormAddsAnApplicationWaitingForReview() {
        loggedInAs("10001", "2");
        // The applications screen is opened first and stays open, so after the form closes the new
        // entry can be checked on it.
        UserApplyRootAcitvity root = myApplications();
        waitForText(root, "事假请假：回家办理身份证");

        UserLeaveAddFormAcitvity f = form(UserLeaveAddFormAcitvity.class, "2");
        pickDate(f, R.id.app_common_edit_2, 2024, 6, 3);
        pickTime(f, R.id.app_common_edit_2_1, 8, 5);
        pickDate(f, R.id.app_common_edit_3, 2024, 6, 4);
        pickTime(f, R.id.app_common_edit_3_1, 17, 30);
        // Only the start date and end time are checked on screen; all four values go into the
        // stored title below.
        assertEquals("2024-06-03", text(f, R.id.app_common_edit_2));
        assertEquals("17:30", text(f, R.id.app_common_edit_3_1));
        type(f, R.id.app_common_edit_5, "发烧去医院");
        f.findViewById(R.id.app_common_btn_save).performClick();
        // Saving posts to the server and the form finishes once the answer comes, so the wait is
        // on isFinishing.
        waitWhileTheClockRuns("form closes", f::isFinishing);

        JsonObject a = newestOf("10001");
        assertEquals("病假请假：发烧去医院", a.get("summary").getAsString());
        // The title joins the picked values with seconds, e.g. 2024-06-03 08:05:00 至 2024-06-04
        // 17:30:00.
        assertTrue(a.get("title").getAsString().contains("2024-06-03 08:05:00 至 2024-06-04 17:30:00"));
        assertEquals("等待审核", a.get("status").getAsString());
        waitForText(root, "病假请假：发烧去医院\n等待审核");
    }

    @Test
    public void leaveFormWithoutReasonShowsItsMessage() {
        loggedInAs("10001", "2");
        UserLeaveAddFormAcitvity f = form(UserLeaveAddFormAcitvity.class, "1");
        pickDate(f, R.id.app_common_edit_2, 2024, 6, 3);
        pickTime(f, R.id.app_common_edit_2_1, 8, 0);
        pickDate(f, R.id.app_common_edit_3, 2024, 6, 4);
        pickTime(f, R.id.app_common_edit_3_1, 18, 0);
        f.findViewById(R.id.app_common_btn_save).performClick();
        // Checked right after the click, with no wait: the missing reason is caught before any
        // server call, and the store still has only the two seeded applications.
        assertEquals("请输入请假原因", ShadowToast.getTextOfLatestToast());
        assertFalse(f.isFinishing());
        assertEquals(2, server.store().list("applications").size());
    }

    @Test
    public void leaveFormTakesTheTimeOnAndroid5() {
        loggedInAs("10001", "2");
        UserLeaveAddFormAcitvity f = form(UserLeaveAddFormAcitvity.class, "1");
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to 22 only while the time is picked, so the form runs whatever it does
        // for that API level; the finally block restores the real value for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            pickTime(f, R.id.app_common_edit_2_1, 8, 5);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals("08:05", text(f, R.id.app_common_edit_2_1));
    }

    @Test
    public void leaveSchoolFormAddsARecordAndItsApplication() {
        loggedInAs("10001", "2");
        UserApplyRootAcitvity root = myApplications();
        // Shows the leave records first so the new record can be checked on this screen after the
        // form closes.
        root.findViewById(R.id.app_user_info_layout_2).performClick();
        waitForText(root, "安徽省安庆市迎江区人民路18号(审核通过)");

        UserLeaveSchoolAddFormAcitvity f = form(UserLeaveSchoolAddFormAcitvity.class, "4");
        pickDate(f, R.id.app_common_edit_2, 2024, 10, 1);
        pickDate(f, R.id.app_common_edit_3, 2024, 10, 7);
        View area = f.findViewById(R.id.app_common_edit_4);
        // The area field gets its click listener only once the provinces have arrived.
        waitWhileTheClockRuns("provinces", area::hasOnClickListeners);
        area.performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        Spinner provinces = d.findViewById(R.id.app_common_dialog_sp_1);
        Spinner cities = d.findViewById(R.id.app_common_dialog_sp_2);
        Spinner districts = d.findViewById(R.id.app_common_dialog_sp_3);
        // The dialog first loads cities and districts for the first province; 蜀山区 as first
        // district means that chain has finished.
        waitWhileTheClockRuns("districts of 合肥市", () -> districts.getAdapter() != null && "蜀山区".equals(districts.getAdapter().getItem(0)));
        provinces.setSelection(1);
        waitWhileTheClockRuns("cities of 江苏省", () -> "苏州市".equals(cities.getAdapter().getItem(1)));
        // Waits for the districts of the default city of 江苏省 to replace the old ones before
        // picking a city, so a late answer cannot overwrite the districts of 苏州市.
        waitWhileTheClockRuns("districts of 南京市", () -> !"蜀山区".equals(districts.getAdapter().getItem(0)));
        cities.setSelection(1);
        waitWhileTheClockRuns("districts of 苏州市", () -> "姑苏区".equals(districts.getAdapter().getItem(1)));
        districts.setSelection(1);
        d.findViewById(R.id.app_common_ok_btn).performClick();
        // The field joins the three picked names with "-".
        assertEquals("江苏省-苏州市-姑苏区", text(f, R.id.app_common_edit_4));

        type(f, R.id.app_common_edit_4_1, "观前街1号");
        type(f, R.id.app_common_edit_5, "国庆回家");
        f.findViewById(R.id.app_common_btn_save).performClick();
        waitWhileTheClockRuns("form closes", f::isFinishing);

        // The record list shows province, city, district and street joined with no separator, then
        // the status in brackets.
        waitForText(root, "江苏省苏州市姑苏区观前街1号(等待审核)");
        assertTrue(shown(root).contains("离校:2024-10-01\n回校:2024-10-07\n说明:国庆回家"));
        JsonObject a = newestOf("10001");
        assertEquals("节假日离校：国庆回家", a.get("summary").getAsString());
        JsonObject leave = server.store().find("leaves", "applyid", a.get("id").getAsString());
        // The stored leave record is linked to its application by applyid and keeps the district's
        // code, not its name.
        assertEquals("320508", leave.get("staydistrict_id").getAsString());
    }

    @Test
    public void areaDialogIgnoresOkBeforeTheCitiesComeAndForAProvinceWithoutCities() {
        // Added after the seeded areas, so it is the province at index 3 in the dialog.
        addProvinceWithoutCities("810000", "香港特别行政区");
        loggedInAs("10001", "2");
        UserLeaveSchoolAddFormAcitvity f = form(UserLeaveSchoolAddFormAcitvity.class, "4");
        View area = f.findViewById(R.id.app_common_edit_4);
        waitWhileTheClockRuns("provinces", area::hasOnClickListeners);
        area.performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // OK pressed before the cities and districts arrive leaves the dialog open.
        d.findViewById(R.id.app_common_ok_btn).performClick();
        assertTrue(d.isShowing());

        Spinner provinces = d.findViewById(R.id.app_common_dialog_sp_1);
        Spinner cities = d.findViewById(R.id.app_common_dialog_sp_2);
        Spinner districts = d.findViewById(R.id.app_common_dialog_sp_3);
        waitWhileTheClockRuns("districts of 合肥市", () -> districts.getAdapter() != null);
        provinces.setSelection(3);
        // A province with no cities leaves the city spinner without an adapter.
        waitWhileTheClockRuns("no cities", () -> cities.getAdapter() == null);
        d.findViewById(R.id.app_common_ok_btn).performClick();
        assertTrue(d.isShowing());
        // OK is ignored again, so the field stays empty.
        assertEquals("", text(f, R.id.app_common_edit_4));
    }

    @Test
    public void freeApplicationIsAdded() {
        loggedInAs("10001", "2");
        UserApplyAddAcitvity f = start(UserApplyAddAcitvity.class, new Intent(app, UserApplyAddAcitvity.class));
        Spinner types = f.findViewById(R.id.app_user_apply_add_type);
        // The types come from the server; the spinner is ready once its adapter holds all five.
        waitWhileTheClockRuns("types", () -> types.getAdapter() != null && types.getAdapter().getCount() == 5);
        types.setSelection(4);
        // setSelection may take effect only after the next layout pass, so this waits until the
        // selected item is the dormitory change.
        waitWhileTheClockRuns("selection", () -> "调换宿舍".equals(types.getSelectedItem()));
        type(f, R.id.app_user_apply_add_content_edt, "想和同班同学住一间");
        f.findViewById(R.id.app_user_apply_add_btn).performClick();
        waitWhileTheClockRuns("form closes", f::isFinishing);

        JsonObject a = newestOf("10001");
        assertEquals("调换宿舍：想和同班同学住一间", a.get("summary").getAsString());
        // The first review step of this application goes to user 20002.
        assertEquals("20002", a.getAsJsonArray("review").get(0).getAsJsonObject().get("userid").getAsString());
        CPUserApplyAcitvity list = start(CPUserApplyAcitvity.class, new Intent(app, CPUserApplyAcitvity.class));
        waitForText(list, "调换宿舍：想和同班同学住一间\n等待审核");
    }

    @Test
    public void reviewPassesTheCurrentStepAndTheNext() {
        loggedInAs("10001", "2");
        CPUserApplyAcitvity list = start(CPUserApplyAcitvity.class, new Intent(app, CPUserApplyAcitvity.class));
        waitForText(list, "事假请假：回家办理身份证");
        clickRow(list, "事假请假：回家办理身份证");
        Intent open = started(WorkApplyAcitvity.class);
        // The list row opens the detail with the seeded application's id.
        assertEquals("7001", open.getStringExtra("ITEM_ID"));

        // The same intent is launched as user 10002, the class monitor who reviews the first step;
        // the user is read from preferences when the screen starts.
        loggedInAs("10002", "2");
        WorkApplyAcitvity w = start(WorkApplyAcitvity.class, open);
        waitForText(w, "张晓明");
        // The detail shows the submitted time, then the summary with the leave period in
        // full-width brackets; each step lists reviewer, status and step name.
        assertTrue(shown(w).contains("2024-05-08 09:30\n事假请假：回家办理身份证（2024-05-10 08:00:00 至 2024-05-11 18:00:00）"));
        assertTrue(shown(w).contains("班长 李华\n等待审核\n班长审核"));
        assertTrue(shown(w).contains("班主任 王建国\n未开始\n班主任审核"));
        w.findViewById(R.id.app_work_apply_pass_btn).performClick();
        waitWhileTheClockRuns("detail closes", w::isFinishing);

        WorkApplyAcitvity again = detail("7001");
        waitForText(again, "班长 李华\n审核通过");
        assertTrue(shown(again).contains("班主任 王建国\n等待审核"));
        // Passing the first step only opens the next one; the application stays waiting.
        assertEquals("等待审核", application("7001").get("status").getAsString());

        // User 20001 with user type 3 reviews the second step; passing it approves the whole
        // application.
        loggedInAs("20001", "3");
        WorkApplyAcitvity teacher = detail("7001");
        waitForText(teacher, "班主任 王建国\n等待审核");
        teacher.findViewById(R.id.app_work_apply_pass_btn).performClick();
        waitWhileTheClockRuns("detail closes", teacher::isFinishing);

        loggedInAs("10001", "2");
        CPUserApplyAcitvity after = start(CPUserApplyAcitvity.class, new Intent(app, CPUserApplyAcitvity.class));
        waitForText(after, "事假请假：回家办理身份证\n审核通过");

        // An unknown id gives a toast instead of a detail.
        detail("nosuch");
        waitForToast("申请不存在");
    }

    @Test
    public void reviewThatFailsTheApplication() {
        loggedInAs("10002", "2");
        WorkApplyAcitvity w = detail("7001");
        waitForText(w, "班长 李华\n等待审核");
        // Failing the first step fails the application, and the next step stays not started.
        w.findViewById(R.id.app_work_apply_unpass_btn).performClick();
        waitWhileTheClockRuns("detail closes", w::isFinishing);

        WorkApplyAcitvity again = detail("7001");
        waitForText(again, "班长 李华\n审核未通过");
        assertTrue(shown(again).contains("班主任 王建国\n未开始"));
        again.findViewById(R.id.app_work_apply_pass_btn).performClick();
        // With no step waiting for this user, pass only shows a toast.
        waitForToast("审核内容为空，请稍后再试");

        loggedInAs("10001", "2");
        CPUserApplyAcitvity list = start(CPUserApplyAcitvity.class, new Intent(app, CPUserApplyAcitvity.class));
        waitForText(list, "事假请假：回家办理身份证\n审核未通过");
    }
}
