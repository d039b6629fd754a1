/*
 * Tests the home screen's user tab and the personal-centre screens it opens: each test logs in a
 * fixture user, starts a screen and waits on the simulated clock until views fed by the test
 * server settle. Helpers read a screen's list rows as text from the shared list id and compare
 * pictures in ImageViews with what the server serves, by centre pixel. Another helper clicks a
 * view and captures the intent it starts. Some tests edit the server's JSON state between two
 * starts of a screen to see the cached answer first and the fresh one replace it. Native graphics
 * mode gives the bitmaps real pixels to compare.
 */
package app.syrator.school.student;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.syrator.school.common.constant.SystemConfig;
import app.syrator.school.student.activity.addrbook.AddressBookDetailAcitvity;
import app.syrator.school.student.activity.home.HomeActivity;
import app.syrator.school.student.activity.image.ShowImageAcitvity;
import app.syrator.school.student.activity.news.NewsAcitvity;
import app.syrator.school.student.activity.user.DeptAcitvity;
import app.syrator.school.student.activity.user.SettingActivity;
import app.syrator.school.student.activity.user.UserClassAcitvity;
import app.syrator.school.student.activity.user.UserRoomAcitvity;
import app.syrator.school.student.activity.user.apply.UserApplyRootAcitvity;
import app.syrator.school.student.activity.user.book.BookListAcitvity;
import app.syrator.school.student.activity.user.info.UserInfoAcitvity;
import app.syrator.school.student.activity.user.pay.UserPayAcitvity;
import app.syrator.school.student.activity.user.pay.UserPayAddAcitvity;
import app.syrator.school.student.activity.user.reg.UserInfoBindAddAcitvity;
import app.syrator.school.student.activity.user.reg.UserRegAddAcitvity;
import app.syrator.school.student.activity.user.score.StuGradeListAcitvity;
import app.syrator.school.student.activity.user.score.StuScoreListAcitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The user tab and the personal centre's screens (class, dorm, grades, books, payments). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserTabTest extends AppTestBase {

    /** The rows a screen's list shows, each as its texts. */
    private static List<String> rows(Activity a) {
        // Only rows the RecyclerView has laid out as children are read, so a list longer than the
        // screen yields just its visible rows.
        RecyclerView list = a.findViewById(R.id.app_common_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(screenText(list.getChildAt(i)).trim());
        }
        return rows;
    }

    /**
     * The index counts laid-out children, in the same order `rows` returns them.
     */
    private static View row(Activity a, int i) {
        return ((RecyclerView) a.findViewById(R.id.app_common_list)).getChildAt(i);
    }

    private void drainStarted() {
        // Empties the queue of started intents, so the next `nextStarted` returns only what a
        // later click starts and not something started while the screen came up.
        while (nextStarted() != null) {
            // the activities started before this point
        }
    }

    /** The picture the server serves at the URL. */
    private static Bitmap served(String url) throws IOException {
        // The URL is opened directly from the test JVM, so the served file is read the same way
        // the app's loader would fetch it.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** Waits until Glide has put the served picture (not the placeholder) into the view: their centres match. */
    private void untilShown(String what, ImageView v, String url) throws IOException {
        Bitmap expected = served(url);
        // The expected colour is taken at integer-halved coordinates; for a 600x900 picture that
        // is pixel (300, 450).
        int colour = expected.getPixel(expected.getWidth() / 2, expected.getHeight() / 2);
        // Only one pixel is compared, so the bitmap the view holds may differ in size from the
        // served one and still match.
        waitWhileTheClockRuns(what, () -> v.getDrawable() instanceof BitmapDrawable && centre(((BitmapDrawable) v.getDrawable()).getBitmap()) == colour);
    }

    private static int centre(Bitmap b) {
        // Integer division keeps the coordinates in range; a 1x1 bitmap gives pixel (0, 0).
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /**
     * Logs in, opens the fourth footer tab and waits until the name view contains the given name.
     * It then drains the started intents so `click` reads only what it causes.
     */
    private HomeActivity userTab(String userid, String usertype, String name) {
        loggedInAs(userid, usertype);
        HomeActivity home = start(HomeActivity.class, new Intent(app, HomeActivity.class));
        home.findViewById(R.id.app_home_foot_layout_4).performClick();
        waitWhileTheClockRuns("user tab of " + name, () -> screenText(home.findViewById(R.id.app_home_user_name_tv)).contains(name));
        drainStarted();
        return home;
    }

    private Intent click(Activity a, int id) {
        // Asserting that `performClick` returned true fails the test at once if the view has no
        // click listener, instead of reading a missing intent.
        assertTrue(a.findViewById(id).performClick());
        return nextStarted();
    }

    @Test
    public void userTabShowsTheUserAndOpensEachEntry() throws IOException {
        HomeActivity home = userTab("10001", "2", "张晓明");
        assertEquals("13900000001", text(home, R.id.app_home_user_tel_tv));
        assertEquals("学生--2021级软件技术1班", text(home, R.id.app_home_user_dept_tv));
        ImageView avatar = home.findViewById(R.id.app_home_user_pic_img);
        untilShown("avatar", avatar, server.filesUrl("head_10001.png"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.app_home_user_setting_layout).getVisibility());
        // For this usertype "2" user, the registration and binding buttons and the alternate
        // settings row are hidden.
        for (int id : new int[]{R.id.app_home_user_reg_btn, R.id.app_home_user_binduser_btn, R.id.app_home_user_function_layout_7_1}) {
            assertEquals(View.GONE, home.findViewById(id).getVisibility());
        }

        // The LinkedHashMap keeps the entries in insertion order, so the views are clicked in the
        // order listed. Each expected value joins the class name and any `action` extra, so one
        // string comparison checks both.
        Map<Integer, String> entries = new LinkedHashMap<>();
        entries.put(R.id.app_home_user_function_layout_1, UserClassAcitvity.class.getName());
        entries.put(R.id.app_home_user_function_layout_2, UserRoomAcitvity.class.getName());
        entries.put(R.id.app_home_user_function_layout_3, UserApplyRootAcitvity.class.getName());
        entries.put(R.id.app_home_user_function_layout_4, UserPayAcitvity.class.getName());
        entries.put(R.id.app_home_user_function_layout_5, UserInfoAcitvity.class.getName() + " action=2");
        entries.put(R.id.app_home_user_function_layout_6, UserInfoAcitvity.class.getName() + " action=1");
        entries.put(R.id.app_home_user_update_btn, UserInfoAcitvity.class.getName() + " action=1");
        entries.put(R.id.app_home_user_function_layout_6_1, StuGradeListAcitvity.class.getName());
        entries.put(R.id.app_home_user_function_layout_6_2, BookListAcitvity.class.getName());
        entries.put(R.id.app_home_user_function_layout_7, SettingActivity.class.getName());
        for (Map.Entry<Integer, String> e : entries.entrySet()) {
            // Every entry must start an activity; a null intent would throw at `getStringExtra`.
            Intent i = click(home, e.getKey());
            String action = i.getStringExtra("action");
            // With no `action` extra the actual value is just the class name, for example the
            // settings entry.
            assertEquals(e.getValue(), i.getComponent().getClassName() + (action == null ? "" : " action=" + action));
        }

        // a user who is not yet a student (usertype "1"): registration, binding and the setting row
        HomeActivity newcomer = userTab("10003", "1", "13700000003");
        // For usertype "1" the settings layout is hidden, and row 7_1 opens the settings screen
        // instead.
        assertEquals(View.GONE, newcomer.findViewById(R.id.app_home_user_setting_layout).getVisibility());
        assertEquals(UserRegAddAcitvity.class.getName(), click(newcomer, R.id.app_home_user_reg_btn).getComponent().getClassName());
        assertEquals(UserInfoBindAddAcitvity.class.getName(), click(newcomer, R.id.app_home_user_binduser_btn).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), click(newcomer, R.id.app_home_user_function_layout_7_1).getComponent().getClassName());
    }

    @Test
    public void myClassShowsTeacherAndClassmatesFromItsCacheFirst() throws IOException {
        loggedInAs("10001", "2");
        UserClassAcitvity cls = start(UserClassAcitvity.class, new Intent(app, UserClassAcitvity.class));
        // The wait ends when both classmates' rows are laid out.
        waitWhileTheClockRuns("classmates", () -> rows(cls).size() == 2);
        assertEquals("我的班级", text(cls, R.id.app_common_head_tv_title));
        assertEquals("2021级软件技术1班", text(cls, R.id.app_user_class_name_tv));
        // The teacher line and the phone line are joined by two carriage returns.
        assertEquals("班主任:王建国\r\r联系电话:13800000301", text(cls, R.id.app_user_class_content_tv));
        // The row text is also the failure message, so a mismatch shows what was actually on
        // screen.
        assertTrue(rows(cls).get(0), rows(cls).get(0).startsWith("张晓明\n13900000001"));
        assertTrue(rows(cls).get(1), rows(cls).get(1).startsWith("李华\n13900000002"));
        ImageView avatar = row(cls, 1).findViewById(R.id.app_user_class_about_people_img);
        untilShown("classmate's avatar", avatar, server.filesUrl("head_10002.png"));

        // the class gets a new head teacher: the screen shows the cached class at once, then the new one
        JsonObject c = server.state().getAsJsonArray("classes").get(0).getAsJsonObject();
        // The change goes into the server's state object, so the next request gets the new
        // teacher.
        c.addProperty("teacher", "刘芳");
        c.addProperty("teacherphone", "13800000999");
        UserClassAcitvity again = start(UserClassAcitvity.class, new Intent(app, UserClassAcitvity.class));
        // This is read without waiting, right after start, so it must come from the screen's
        // cache.
        assertEquals("班主任:王建国\r\r联系电话:13800000301", text(again, R.id.app_user_class_content_tv));
        waitWhileTheClockRuns("new head teacher", () -> text(again, R.id.app_user_class_content_tv).equals("班主任:刘芳\r\r联系电话:13800000999"));
    }

    @Test
    public void myClassEndsItsRefreshWhenTheServerRefusesTheUser() {
        // 99999 is an id the server refuses.
        loggedInAs("99999", "2");
        UserClassAcitvity cls = start(UserClassAcitvity.class, new Intent(app, UserClassAcitvity.class));
        View list = cls.findViewById(R.id.app_common_list);
        // Right after start the refresh header pushes the list down; the translation returning to
        // 0 shows that the refresh ended after the refused request.
        assertTrue(list.getTranslationY() > 0);
        waitWhileTheClockRuns("refresh header hidden", () -> list.getTranslationY() == 0);
    }

    @Test
    public void myDormShowsRoomManagerAndRoommates() {
        loggedInAs("10002", "2");
        UserRoomAcitvity dorm = start(UserRoomAcitvity.class, new Intent(app, UserRoomAcitvity.class));
        waitWhileTheClockRuns("roommates", () -> rows(dorm).size() == 2);
        assertEquals("我的寝室", text(dorm, R.id.app_common_head_tv_title));
        assertEquals("3号楼305室\r\r北校区学生公寓3号楼3层", text(dorm, R.id.app_user_class_name_tv));
        assertEquals("管理员:赵红梅\r\r联系电话:13800000305", text(dorm, R.id.app_user_class_content_tv));
        // Each roommate row has three lines: name, phone and the member's job.
        assertEquals(Arrays.asList("张晓明\n13900000001\n寝室长", "李华\n13900000002\n2号床"), rows(dorm));
        assertEquals(View.GONE, dorm.findViewById(R.id.app_common_empty_layout).getVisibility());
    }

    @Test
    public void dormIsEmptyForAUserWithoutRoomUntilHeGetsOne() {
        loggedInAs("10003", "1");
        UserRoomAcitvity dorm = start(UserRoomAcitvity.class, new Intent(app, UserRoomAcitvity.class));
        // The empty layout becomes visible once the answer without a room has come back.
        waitWhileTheClockRuns("empty view", () -> dorm.findViewById(R.id.app_common_empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dorm.findViewById(R.id.app_common_content_layout).getVisibility());
        assertTrue(screenText(dorm.getWindow().getDecorView()).contains("暂无寝室信息"));

        // he moves into room 305: the cached empty answer shows first, then the room replaces it
        JsonObject member = new JsonObject();
        member.addProperty("userid", "10003");
        member.addProperty("job", "3号床");
        // The new member goes into the first dorm, the one the later assertion identifies by its
        // building and room.
        server.state().getAsJsonArray("dorms").get(0).getAsJsonObject().getAsJsonArray("members").add(member);
        UserRoomAcitvity again = start(UserRoomAcitvity.class, new Intent(app, UserRoomAcitvity.class));
        // Three rows mean the new member was listed together with the two existing roommates.
        waitWhileTheClockRuns("the room", () -> rows(again).size() == 3);
        assertEquals(View.VISIBLE, again.findViewById(R.id.app_common_content_layout).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.app_common_empty_layout).getVisibility());
        assertEquals("3号楼305室\r\r北校区学生公寓3号楼3层", text(again, R.id.app_user_class_name_tv));
    }

    @Test
    public void gradesListTheSemestersAndATapShowsItsResults() {
        loggedInAs("10001", "2");
        StuGradeListAcitvity grades = start(StuGradeListAcitvity.class, new Intent(app, StuGradeListAcitvity.class));
        waitWhileTheClockRuns("semesters", () -> rows(grades).size() == 2);
        assertEquals("我的成绩", text(grades, R.id.app_common_head_tv_title));
        assertEquals(Arrays.asList("2021-2022学年第一学期", "2021-2022学年第二学期"), rows(grades));

        // Tapping the first semester must start the score screen, which is then built from that
        // very intent so it carries whatever extras the tap put in.
        row(grades, 0).performClick();
        Intent i = nextStarted();
        assertEquals(StuScoreListAcitvity.class.getName(), i.getComponent().getClassName());
        StuScoreListAcitvity scores = start(StuScoreListAcitvity.class, i);
        waitWhileTheClockRuns("results", () -> rows(scores).size() == 2);
        assertEquals("成绩详情", text(scores, R.id.app_common_head_tv_title));
        // Each result row reads as code(date), course name, score.
        assertEquals(Arrays.asList("GS101(2022-01-10)\n高等数学\n88", "CS102(2022-01-12)\nC语言程序设计\n92"), rows(scores));
    }

    @Test
    public void libraryLoansShowDepositOwedCountAndBooks() {
        loggedInAs("10001", "2");
        BookListAcitvity books = start(BookListAcitvity.class, new Intent(app, BookListAcitvity.class));
        waitWhileTheClockRuns("loans", () -> rows(books).size() == 2);
        assertEquals("我的借阅", text(books, R.id.app_common_head_tv_title));
        assertEquals("押金金额:100.00", text(books, R.id.app_student_tv_name));
        assertEquals("欠费金额:1.50", text(books, R.id.app_student_tv_remark));
        assertEquals("累计借阅:2", text(books, R.id.app_student_tv_num));
        // Each loan row shows the title with its state, then the borrow date and the return date.
        assertEquals(Arrays.asList("书名:算法导论(借阅中)\n借阅时间:2022-03-01\n归还时间:2022-04-01",
                "书名:平凡的世界(已归还)\n借阅时间:2021-11-05\n归还时间:2021-12-03"), rows(books));
    }

    /** The add screen once its pay items have come. */
    private UserPayAddAcitvity payForm(Intent intent) {
        UserPayAddAcitvity add = start(UserPayAddAcitvity.class, intent);
        // The spinner is filled from the server; three items mean the pay items have arrived.
        waitWhileTheClockRuns("pay items", () -> ((Spinner) add.findViewById(R.id.app_common_sp_1)).getCount() == 3);
        return add;
    }

    /**
     * The month is given from 1 to 12; `updateDate` takes it from 0, so September (9) is passed as
     * 8.
     */
    private void pickDate(UserPayAddAcitvity add, int year, int month, int day) {
        add.findViewById(R.id.app_common_edit_2).performClick();
        // Clicking the date field must open the picker layout before a date can be set.
        assertEquals(View.VISIBLE, add.findViewById(R.id.app_common_date_picker_layout).getVisibility());
        ViewGroup picker = add.findViewById(R.id.app_common_time_picker);
        ((android.widget.DatePicker) picker.getChildAt(0)).updateDate(year, month - 1, day);
        add.findViewById(R.id.app_common_time_picker_ok_btn).performClick();
    }

    private void save(UserPayAddAcitvity add, String toast) {
        // Each save waits for the named toast, so a different validation message keeps the test
        // waiting until it times out.
        add.findViewById(R.id.app_user_resume_add_btn).performClick();
        waitForToast(toast);
    }

    /**
     * Searches the server's payments by serial code and fails the test with that code if none
     * matches.
     */
    private JsonObject stored(String serialcode) {
        for (JsonElement e : server.state().getAsJsonArray("payments")) {
            if (e.getAsJsonObject().get("serialcode").getAsString().equals(serialcode)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no payment " + serialcode);
    }

    private int paymentsOf(String userid) {
        int n = 0;
        for (JsonElement e : server.state().getAsJsonArray("payments")) {
            // Adds 1 for each payment whose userid matches.
            n += e.getAsJsonObject().get("userid").getAsString().equals(userid) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void paymentWithReceiptPictureIsSavedAndListed() throws Exception {
        loggedInAs("10001", "2");
        UserPayAcitvity pay = start(UserPayAcitvity.class, new Intent(app, UserPayAcitvity.class));
        waitWhileTheClockRuns("payments", () -> rows(pay).size() == 1);
        assertEquals("我的钱包", text(pay, R.id.app_common_head_tv_title));
        // A payment row reads as item, date, method:amount, receipt number.
        assertEquals("学费\n2021-09-01\ndebitcard:5000\n电子回单号码：HD20210901001", rows(pay).get(0));
        ImageView thumb = row(pay, 0).findViewById(R.id.app_common_img_1);
        untilShown("receipt thumbnail", thumb, server.filesUrl("receipt_7001.png"));

        UserPayAddAcitvity add = payForm(click(pay, R.id.app_user_pay_btn));
        assertEquals("学生缴费", text(add, R.id.app_common_head_tv_title));
        ((Spinner) add.findViewById(R.id.app_common_sp_1)).setSelection(1);
        // The date field shows the picked date as yyyy-MM-dd with zero padding.
        pickDate(add, 2022, 9, 1);
        assertEquals("2022-09-01", text(add, R.id.app_common_edit_2));
        ((EditText) add.findViewById(R.id.app_common_edit_3)).setText("1200");
        ((EditText) add.findViewById(R.id.app_common_edit_4)).setText("HD20220901007");

        // the receipt: a 1200x1800 photo chosen in the picker, shrunk to 600x900 before the upload
        Bitmap photo = Bitmap.createBitmap(1200, 1800, Bitmap.Config.ARGB_8888);
        // A uniform fill gives the photo a single colour throughout.
        new Canvas(photo).drawColor(Color.rgb(30, 120, 200));
        File picked = new File(app.getCacheDir(), "receipt.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        new File(SystemConfig.AndroidConfig.FILERESOURCES).mkdirs(); // SplashActivity makes the app's folders
        add.findViewById(R.id.app_user_resume_add_pic_btn).performClick();
        // The picture button must open the picture chooser.
        Intent chooser = nextStarted();
        assertEquals(MatisseActivity.class.getName(), chooser.getComponent().getClassName());
        // Builds the result the chooser returns: a list of picked file paths under its
        // selection-path extra.
        Intent chosen = new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH,
                new ArrayList<>(Arrays.asList(picked.getPath())));
        // `receiveResult` hands the result to the screen as the answer to the chooser intent.
        Shadows.shadowOf(add).receiveResult(chooser, Activity.RESULT_OK, chosen);
        ViewGroup thumbs = add.findViewById(R.id.app_common_img_layout);
        // A thumbnail appears in the layout once the chosen picture has been handled.
        waitWhileTheClockRuns("uploaded receipt", () -> thumbs.getChildCount() == 1);

        save(add, "保存成功");
        // A successful save closes the add screen.
        assertTrue(add.isFinishing());
        // Two rows mean the list has shown the new payment; the assertion below expects it first.
        waitWhileTheClockRuns("the new payment", () -> rows(pay).size() == 2);
        assertEquals("住宿费\n2022-09-01\ndebitcard:1200\n电子回单号码：HD20220901007", rows(pay).get(0));
        JsonObject stored = stored("HD20220901007");
        // Spinner position 1 must be stored as pay item id "2".
        assertEquals("2", stored.get("payitem_id").getAsString());
        String picture = stored.get("picture").getAsString();
        Bitmap uploaded = served(picture);
        // Width and height are joined into one string, so a failure shows both sizes.
        assertEquals("600x900", uploaded.getWidth() + "x" + uploaded.getHeight());
        // The new row's thumbnail must load from the URL the server stored for the picture.
        untilShown("new receipt thumbnail", row(pay, 0).findViewById(R.id.app_common_img_1), picture);

        // Tapping a payment row opens the image viewer with the stored picture URL as `IMG_PATH`.
        row(pay, 0).performClick();
        Intent show = nextStarted();
        assertEquals(ShowImageAcitvity.class.getName(), show.getComponent().getClassName());
        assertEquals(picture, show.getStringExtra("IMG_PATH"));
        ShowImageAcitvity image = start(ShowImageAcitvity.class, show);
        // The counter reads 1/1 because only one picture is shown.
        assertEquals("1/1", text(image, R.id.app_common_photo_tv_size));
        assertEquals(View.GONE, image.findViewById(R.id.app_common_loading).getVisibility());
    }

    @Test
    public void paymentWithoutPictureIsRefused() {
        loggedInAs("10001", "2");
        UserPayAddAcitvity add = payForm(new Intent(app, UserPayAddAcitvity.class));
        // Each save reveals the next missing field in the order the form checks them: amount,
        // date, receipt number, then the picture.
        save(add, "请输入缴费金额");
        ((EditText) add.findViewById(R.id.app_common_edit_3)).setText("300");
        save(add, "请选择缴费日期");
        pickDate(add, 2022, 3, 15);
        save(add, "请输入电子回单号码");
        ((EditText) add.findViewById(R.id.app_common_edit_4)).setText("HD20220315001");
        save(add, "请上传一张电子回单照片或图片");
        // Three hundred simulated milliseconds pass before the check, so a refused save that
        // finished the screen late would still be caught.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertFalse(add.isFinishing());
        // The user still has only the one fixture payment, so nothing was stored.
        assertEquals(1, paymentsOf("10001"));
    }

    @Test
    public void contactNewsAndDeptScreensOpenWithTheirTitles() {
        // The `PHONE_NUM` extra is what the dial intent's tel: URI must be built from.
        Intent contact = new Intent(app, AddressBookDetailAcitvity.class).putExtra("PHONE_NUM", "13800000301");
        AddressBookDetailAcitvity detail = start(AddressBookDetailAcitvity.class, contact);
        assertEquals("联系人", text(detail, R.id.app_common_head_tv_title));
        Intent dial = click(detail, R.id.app_address_detail_call_img);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000301", dial.getDataString());

        // The news screen shows the same title as the contact screen.
        assertEquals("联系人", text(start(NewsAcitvity.class, new Intent(app, NewsAcitvity.class)), R.id.app_common_head_tv_title));
        assertEquals("教务处", text(start(DeptAcitvity.class, new Intent(app, DeptAcitvity.class)), R.id.app_common_head_tv_title));
    }
}
