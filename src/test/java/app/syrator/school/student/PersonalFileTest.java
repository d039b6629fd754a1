/*
 * Robolectric tests that drive the personal file screens for user 10001: the details, family and
 * resume tabs, and the forms for adding and editing entries. The test server starts with two
 * family members and two resume entries listed for this user. Each test clicks through the real
 * views and waits on the clock for the asynchronous answers. It then checks the rows the list
 * shows and, for deletes, the server's stored arrays. Helpers read each laid-out row as its text,
 * pick spinner items by label, and follow the intent a click started into the activity it names.
 */
package app.syrator.school.student;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.syrator.school.student.activity.home.HomeActivity;
import app.syrator.school.student.activity.user.UserFamilyAcitvity;
import app.syrator.school.student.activity.user.UserFamilyAddAcitvity;
import app.syrator.school.student.activity.user.UserFamilyUpdateAcitvity;
import app.syrator.school.student.activity.user.info.UserInfoAcitvity;
import app.syrator.school.student.activity.user.info.UserResumeAddAcitvity;
import app.syrator.school.student.activity.user.info.UserResumeUpdateAcitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A tall screen, so that every row of a list is laid out. */
@Config(qualifiers = "h2000dp")
public class PersonalFileTest extends AppTestBase {

    /** The personal file as the user tab opens it (UserView passes action "1" or "2"). */
    private UserInfoAcitvity personalFile(String action) {
        // The session is set up before the activity is built, so the screen starts with user 10001
        // already logged in.
        loggedInAs("10001", "2");
        Intent intent = new Intent(app, UserInfoAcitvity.class);
        intent.putExtra("action", action);
        return start(UserInfoAcitvity.class, intent);
    }

    /** Lets the main looper run its frames too (layout of lists, spinner selections). */
    private void settle() {
        // Advances the main looper's clock by 50 ms and runs what falls due, so posted layout
        // passes and spinner selection callbacks finish before the test reads the views.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }


    /** The rows the list shows, each as its texts. */
    private List<String> rows(View root) {
        // Only the rows the RecyclerView has laid out are children. The class's 2000dp-tall screen
        // keeps every row on screen, so this count matches the list's length.
        RecyclerView list = root.findViewById(R.id.app_common_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(screenText(list.getChildAt(i)));
        }
        return rows;
    }

    /**
     * Returns the first laid-out row whose text contains the fragment. If no row matches, the
     * error lists every row's text, so a failure shows what the list held.
     */
    private View row(View root, String text) {
        RecyclerView list = root.findViewById(R.id.app_common_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (screenText(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text + " in " + rows(root));
    }

    /**
     * Collects every object in the server state's array of this kind whose field, read as a
     * string, equals the value. An empty list means no stored object matches.
     */
    private List<JsonObject> stored(String kind, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.state().getAsJsonArray(kind)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }


    /**
     * Gives null while the spinner has no selected item, for example before its adapter arrives.
     * Otherwise it gives the item's toString, so it compares directly with a label.
     */
    private static String selected(Activity a, int id) {
        Object item = ((Spinner) a.findViewById(id)).getSelectedItem();
        return item == null ? null : item.toString();
    }

    /**
     * Selects the first position whose item text equals the label, then settles so the spinner's
     * selection listener runs. A label that is not offered fails the test instead of silently
     * keeping the old choice.
     */
    private void choose(Activity a, int id, String item) {
        Spinner spinner = a.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(item)) {
                spinner.setSelection(i);
                settle();
                return;
            }
        }
        throw new AssertionError("no choice " + item);
    }

    /**
     * The activity under test only asks for the next screen. This checks the requested class and
     * starts it with that same intent, so the extras the caller put in reach the new screen.
     */
    private <T extends Activity> T startNext(Class<T> cls) {
        Intent next = nextStarted();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    /** The family tab, its two stored members listed. */
    private View familyTab() {
        // Action "2" opens the family tab. The wait ends once exactly two rows are laid out, the
        // two members stored for this user.
        View root = personalFile("2").getWindow().getDecorView();
        waitWhileTheClockRuns("family rows", () -> rows(root).size() == 2);
        return root;
    }

    /** The resume tab (the third, opened by its tab), its two stored entries listed. */
    private View resumeTab() {
        // Action "1" alone does not show the resume list. Tapping the third tab layout switches to
        // it, and the rows load after that.
        UserInfoAcitvity info = personalFile("1");
        info.findViewById(R.id.app_user_info_layout_3).performClick();
        View root = info.getWindow().getDecorView();
        waitWhileTheClockRuns("resume rows", () -> rows(root).size() == 2);
        return root;
    }

    /** Opens the date picker from the field, turns it to the date and confirms. */
    private static void pickDate(Activity a, int field, int year, int month, int day) {
        // The date field opens an inline picker rather than a dialog: the layout must be visible
        // after the tap and gone after OK. The month argument is 1-based like the shown dates,
        // while DatePicker.updateDate wants 0-based. For example, (2021, 9, 1) becomes
        // updateDate(2021, 8, 1), which the field shows as 2021-09-01.
        a.findViewById(field).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.app_common_date_picker_layout).getVisibility());
        ViewGroup picker = a.findViewById(R.id.app_common_time_picker);
        ((android.widget.DatePicker) picker.getChildAt(0)).updateDate(year, month - 1, day);
        a.findViewById(R.id.app_common_time_picker_ok_btn).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.app_common_date_picker_layout).getVisibility());
    }

    @Test
    public void detailsTabShowsTheStoredDetails() {
        // This test reaches the screen the way a user does: foot layout 4 switches home to the
        // user tab, and function layout 6 there asks for the personal file.
        loggedInAs("10001", "2");
        HomeActivity home = start(HomeActivity.class, new Intent(app, HomeActivity.class));
        home.findViewById(R.id.app_home_foot_layout_4).performClick();
        settle();
        home.findViewById(R.id.app_home_user_function_layout_6).performClick();
        UserInfoAcitvity info = startNext(UserInfoAcitvity.class);
        assertEquals("个人档案", text(info, R.id.app_common_head_tv_title));
        // The details arrive after the screen is drawn. Once the ID-number field holds the stored
        // value, the other fields are read without waiting.
        waitUntil("details", () -> text(info, R.id.app_common_summary_tv_4).equals("410102200305121234"));
        assertEquals("张晓明", text(info, R.id.app_common_summary_tv_1_1));
        assertEquals("男", text(info, R.id.app_common_summary_tv_1));
        assertEquals("共青团员", text(info, R.id.app_common_summary_tv_6));
        assertEquals("建设路派出所", text(info, R.id.app_common_summary_tv_17));
        assertEquals("专科", text(info, R.id.app_common_summary_tv_18));
    }

    @Test
    public void familyTabAndScreenListTheMembers() {
        // The expected fragments include the row's exact labels and separators, so changing the
        // row layout's text breaks these checks.
        View root = familyTab();
        String father = screenText(row(root, "张建国"));
        assertTrue(father, father.contains("父亲\r\r张建国"));
        assertTrue(father, father.contains("身份证:410102197503021111"));
        assertTrue(father, father.contains("电话:13800000011"));
        assertTrue(father, father.contains("是否住校  否"));
        assertTrue(father, father.contains("类型:工人"));
        assertTrue(father, father.contains("住址:河南省郑州市中原区建设路12号"));
        assertTrue(screenText(row(root, "王秀兰")).contains("是否住校  是"));

        // The standalone family screen loads the same two stored members as the tab, checked here
        // through the second member's type.
        UserFamilyAcitvity screen = start(UserFamilyAcitvity.class, new Intent(app, UserFamilyAcitvity.class));
        View screenRoot = screen.getWindow().getDecorView();
        waitWhileTheClockRuns("family screen rows", () -> rows(screenRoot).size() == 2);
        assertTrue(screenText(row(screenRoot, "王秀兰")).contains("类型:教师"));
    }

    @Test
    public void addingAFamilyMemberPutsItInTheList() {
        View root = familyTab();
        // The resume tab uses the same add-layout id, so this click means "add" on whichever tab
        // is shown.
        root.findViewById(R.id.app_user_family_add_layout).performClick();
        UserFamilyAddAcitvity add = startNext(UserFamilyAddAcitvity.class);
        // The job-type spinner is filled from the server. Waiting for its 6 items comes first,
        // because choose fails on a label not yet offered.
        waitWhileTheClockRuns("types", () -> ((Spinner) add.findViewById(R.id.app_user_family_job_type)).getCount() == 6);
        type(add, R.id.app_user_family_add_type_edt, "姐姐");
        type(add, R.id.app_user_family_add_name_edt, "张晓丽");
        type(add, R.id.app_user_family_add_tel_edt, "13800000013");
        type(add, R.id.app_user_family_add_job_edt, "410102199901013333");
        type(add, R.id.app_user_family_add_addr_edt, "河南省郑州市金水区花园路5号");
        choose(add, R.id.app_user_family_job_type, "公务员");
        choose(add, R.id.app_user_family_add_work_type, "是");
        add.findViewById(R.id.app_user_family_add_btn).performClick();
        // A successful save finishes the form. The tab still open behind it then has to show the
        // new member without being reopened.
        waitWhileTheClockRuns("saved", add::isFinishing);

        waitWhileTheClockRuns("new row", () -> rows(root).size() == 3);
        String sister = screenText(row(root, "张晓丽"));
        assertTrue(sister, sister.contains("姐姐\r\r张晓丽"));
        assertTrue(sister, sister.contains("身份证:410102199901013333"));
        assertTrue(sister, sister.contains("电话:13800000013"));
        assertTrue(sister, sister.contains("是否住校  是"));
        assertTrue(sister, sister.contains("类型:公务员"));
        assertTrue(sister, sister.contains("住址:河南省郑州市金水区花园路5号"));
    }

    @Test
    public void familyFormWithoutANameSaysSo() {
        // The form is started directly, without the tab, so it needs its own login.
        loggedInAs("10001", "2");
        UserFamilyAddAcitvity add = start(UserFamilyAddAcitvity.class, new Intent(app, UserFamilyAddAcitvity.class));
        waitWhileTheClockRuns("types", () -> ((Spinner) add.findViewById(R.id.app_user_family_job_type)).getCount() == 6);
        type(add, R.id.app_user_family_add_type_edt, "姐姐");
        type(add, R.id.app_user_family_add_tel_edt, "13800000013");
        type(add, R.id.app_user_family_add_job_edt, "410102199901013333");
        type(add, R.id.app_user_family_add_addr_edt, "河南省郑州市金水区花园路5号");
        add.findViewById(R.id.app_user_family_add_btn).performClick();
        // With the name left blank, the only answer is the toast. The form stays open and nothing
        // is stored.
        waitForToast("请输入姓名");
        settle();
        assertFalse(add.isFinishing());
        // The stored family array starts with 3 objects, one more than this user's tab lists.
        // Still holding 3 means the blank form added nothing.
        assertEquals(3, server.state().getAsJsonArray("family").size());
    }

    @Test
    public void editingAFamilyMemberShowsAndChangesIt() {
        View root = familyTab();
        row(root, "王秀兰").performClick();
        UserFamilyUpdateAcitvity edit;
        // Once the block is left, the held-back answers arrive. The wait below then checks that
        // the member's stored type still ends up selected, even though the spinner was filled
        // after the fields were drawn.
        synchronized (server.store()) { // the form is drawn before the types arrive, as on a device
            edit = startNext(UserFamilyUpdateAcitvity.class);
            settle();
        }
        assertEquals("修改家属", text(edit, R.id.app_common_head_tv_title));
        waitWhileTheClockRuns("type chosen", () -> "教师".equals(selected(edit, R.id.app_user_family_job_type)));
        assertEquals("是", selected(edit, R.id.app_user_family_add_work_type));
        assertEquals("母亲", text(edit, R.id.app_user_family_add_type_edt));
        assertEquals("王秀兰", text(edit, R.id.app_user_family_add_name_edt));
        assertEquals("13800000012", text(edit, R.id.app_user_family_add_tel_edt));
        assertEquals("410102197708152222", text(edit, R.id.app_user_family_add_job_edt));

        // The phone, the type and the resident choice are changed. The name stays, so the row can
        // still be found by it after the save.
        type(edit, R.id.app_user_family_add_tel_edt, "13800000099");
        choose(edit, R.id.app_user_family_job_type, "个体经营");
        choose(edit, R.id.app_user_family_add_work_type, "否");
        edit.findViewById(R.id.app_user_family_add_btn).performClick();
        waitWhileTheClockRuns("saved", edit::isFinishing);

        // The tab reloads after the edit. The row count staying at 2 shows the save replaced the
        // member instead of adding one.
        waitWhileTheClockRuns("changed row", () -> screenText(root).contains("电话:13800000099"));
        String mother = screenText(row(root, "王秀兰"));
        assertTrue(mother, mother.contains("类型:个体经营"));
        assertTrue(mother, mother.contains("是否住校  否"));
        assertEquals(2, rows(root).size());
    }

    @Test
    public void deletingAFamilyMemberRemovesIt() {
        View root = familyTab();
        // The delete button is looked up inside the matching row, so the click removes that member
        // and no other.
        row(root, "张建国").findViewById(R.id.app_user_family_del_btn).performClick();
        waitWhileTheClockRuns("row gone", () -> rows(root).size() == 1);
        assertFalse(screenText(root).contains("张建国"));
        // The deleted member's stored object has id 7001, and after the delete no object in the
        // family array carries it.
        assertTrue(stored("family", "id", "7001").isEmpty());
    }

    @Test
    public void resumeTabListsTheEntries() {
        View root = resumeTab();
        String junior = screenText(row(root, "郑州市第二中学"));
        assertTrue(junior, junior.contains("初中"));
        assertTrue(junior, junior.contains("就读日期:2015-09-01~2018-06-30"));
        assertTrue(junior, junior.contains("就读学校:郑州市第二中学"));
        assertTrue(junior, junior.contains("是否随迁:否"));
        String senior = screenText(row(root, "郑州市第一中学"));
        assertTrue(senior, senior.contains("高中"));
        assertTrue(senior, senior.contains("是否随迁:是"));
    }

    @Test
    public void addingAResumeEntryPutsItInTheList() {
        View root = resumeTab();
        root.findViewById(R.id.app_user_family_add_layout).performClick();
        UserResumeAddAcitvity add = startNext(UserResumeAddAcitvity.class);
        assertEquals("添加简历", text(add, R.id.app_common_head_tv_title));
        // The type spinner of the resume form offers 4 items once the server answers. Choosing
        // before then would fail.
        waitWhileTheClockRuns("types", () -> ((Spinner) add.findViewById(R.id.app_common_edit_1)).getCount() == 4);
        choose(add, R.id.app_common_edit_1, "中职");
        // The row shows the two picked dates joined by "~", as checked below:
        // 2021-09-01~2024-06-30.
        pickDate(add, R.id.app_common_edit_2, 2021, 9, 1);
        pickDate(add, R.id.app_common_edit_3, 2024, 6, 30);
        type(add, R.id.app_common_edit_5, "郑州市信息技术学校");
        choose(add, R.id.app_common_edit_4, "是");
        add.findViewById(R.id.app_user_resume_add_btn).performClick();
        waitWhileTheClockRuns("saved", add::isFinishing);

        waitWhileTheClockRuns("new row", () -> rows(root).size() == 3);
        String entry = screenText(row(root, "郑州市信息技术学校"));
        assertTrue(entry, entry.contains("中职"));
        assertTrue(entry, entry.contains("就读日期:2021-09-01~2024-06-30"));
        assertTrue(entry, entry.contains("是否随迁:是"));
    }

    @Test
    public void editingAResumeEntryShowsAndChangesIt() {
        View root = resumeTab();
        row(root, "郑州市第一中学").performClick();
        // Tapping a row opens the edit form with that entry's stored values already in its fields.
        UserResumeUpdateAcitvity edit = startNext(UserResumeUpdateAcitvity.class);
        assertEquals("修改简历", text(edit, R.id.app_common_head_tv_title));
        waitWhileTheClockRuns("type chosen", () -> "高中".equals(selected(edit, R.id.app_common_edit_1)));
        assertEquals("是", selected(edit, R.id.app_common_edit_4));
        assertEquals("2018-09-01", text(edit, R.id.app_common_edit_2));
        assertEquals("2021-06-30", text(edit, R.id.app_common_edit_3));
        assertEquals("郑州市第一中学", text(edit, R.id.app_common_edit_5));

        type(edit, R.id.app_common_edit_5, "郑州外国语学校");
        choose(edit, R.id.app_common_edit_4, "否");
        edit.findViewById(R.id.app_user_resume_add_btn).performClick();
        waitWhileTheClockRuns("saved", edit::isFinishing);

        // After the save, the list has the new school name, keeps 2 rows and no longer has the old
        // name, so the entry was updated in place.
        waitWhileTheClockRuns("changed row", () -> screenText(root).contains("郑州外国语学校"));
        assertEquals(2, rows(root).size());
        assertFalse(screenText(root).contains("郑州市第一中学"));
        String entry = screenText(row(root, "郑州外国语学校"));
        assertTrue(entry, entry.contains("高中"));
        assertTrue(entry, entry.contains("是否随迁:否"));
    }

    @Test
    public void savingAResumeEntryWhoseTypesNeverCameSaysItFailed() {
        View root = resumeTab();
        row(root, "郑州市第一中学").performClick();
        // The server is stopped before the edit form starts, so the form's type list never loads.
        server.stop(); // the network is gone: the form's types never come
        UserResumeUpdateAcitvity edit = startNext(UserResumeUpdateAcitvity.class);
        // Saving a form whose types never came gives the failure toast, and the form stays open.
        edit.findViewById(R.id.app_user_resume_add_btn).performClick();
        waitForToast("添加失败，请稍后再试");
        assertFalse(edit.isFinishing());
    }

    @Test
    public void deletingAResumeEntryRemovesIt() {
        View root = resumeTab();
        // Uses the same delete-button id as the family rows. The removed entry's stored id is
        // 7101.
        row(root, "郑州市第二中学").findViewById(R.id.app_user_family_del_btn).performClick();
        waitWhileTheClockRuns("row gone", () -> rows(root).size() == 1);
        assertFalse(screenText(root).contains("郑州市第二中学"));
        assertTrue(stored("resume", "id", "7101").isEmpty());
    }
}
