/*
 * Tests for binding an account to a student record and for the two-step enrollment registration,
 * run as user 10003 of type "1" from home's user tab. A binding with every field filled and a
 * matching record turns the stored account into user 10004 of type "2" and logs out. After that,
 * the splash sends the user to login, and logging in again shows the student's tab. Registration
 * fills step 2 with text, a date picker, spinners and province-city-district dialogs, saves it,
 * and then fills and submits step 3. Reopening the form shows both steps as saved. The spinner
 * choices and the server's answers arrive over real time, so the helpers poll or sleep for them.
 */
package app.syrator.school.student;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.student.activity.home.HomeActivity;
import app.syrator.school.student.activity.splash.SplashActivity;
import app.syrator.school.student.activity.user.LoginActivity;
import app.syrator.school.student.activity.user.reg.UserInfoBindAddAcitvity;
import app.syrator.school.student.activity.user.reg.UserRegAddAcitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RegistrationTest extends AppTestBase {

    /** Home on its user tab, as the logged-in user sees it (its feed refresh, 100 ms after the start, sent). */
    private HomeActivity userTab() {
        HomeActivity home = start(HomeActivity.class, new Intent(app, HomeActivity.class));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Foot layout 4 switches home to the user tab, where the bind and registration buttons
        // are.
        home.findViewById(R.id.app_home_foot_layout_4).performClick();
        return home;
    }

    /** Clicks a button of the user tab and starts the activity it asks for. */
    private <T extends Activity> T open(HomeActivity home, int button, Class<T> cls) {
        home.findViewById(button).performClick();
        Intent i = nextStarted();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return start(cls, i);
    }


    /**
     * Fills the name, student code and ID number and presses add. It returns the form so the test
     * can check whether it finished.
     */
    private UserInfoBindAddAcitvity fillBinding(HomeActivity home, String name, String code, String idNumber) {
        UserInfoBindAddAcitvity bind = open(home, R.id.app_home_user_binduser_btn, UserInfoBindAddAcitvity.class);
        type(bind, R.id.app_user_family_add_name_edt, name);
        type(bind, R.id.app_user_family_add_schoolnum_edt, code);
        type(bind, R.id.app_user_family_add_userid_edt, idNumber);
        bind.findViewById(R.id.app_user_family_add_btn).performClick();
        return bind;
    }

    @Test
    public void bindingMakesTheAccountAStudentsAndLogsOut() {
        loggedInAs("10003", "1");
        HomeActivity home = userTab();
        UserInfoBindAddAcitvity bind = fillBinding(home, "王芳", "2021030105", "340802200303150025");
        // A successful binding shows the toast, closes the form and clears the local userid. The
        // stored account now has userid 10004 and usertype "2".
        waitForToast("绑定成功，请重新登录账号");
        assertTrue(bind.isFinishing());
        assertEquals("", SystemUtils.getSharedPreferences(app, "userid"));
        JsonObject user = server.store().find("users", "account", "13700000003");
        assertEquals("10004", user.get("userid").getAsString());
        assertEquals("2", user.get("usertype").getAsString());

        // Home hears the log-out and goes to the splash, which sends the logged-out user to Login
        Intent splash = nextStarted();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(home.isFinishing());
        // The splash is built with the very intent home started. The 4-second idle lets its
        // delayed forward run, and since no user is logged in, that forward goes to login.
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        LoginActivity a = start(LoginActivity.class, login);
        type(a, R.id.app_login_phone_edt, "13700000003");
        type(a, R.id.app_login_pwd_edt, "123456");
        a.findViewById(R.id.app_login_login_btn).performClick();
        // This polls the started intents until one targets home. Intents started along the way are
        // used up by the check.
        waitUntil("home", () -> {
            Intent i = nextStarted();
            return i != null && i.getComponent().getClassName().equals(HomeActivity.class.getName());
        });
        HomeActivity studentHome = userTab();
        // The student's tab shows the class text and the bound name, and it hides the bind and
        // registration buttons.
        waitUntil("student's user tab", () -> screenText(studentHome.getWindow().getDecorView()).contains("学生--2021级软件技术1班"));
        assertTrue(screenText(studentHome.getWindow().getDecorView()).contains("王芳"));
        assertEquals(View.GONE, studentHome.findViewById(R.id.app_home_user_binduser_btn).getVisibility());
        assertEquals(View.GONE, studentHome.findViewById(R.id.app_home_user_reg_btn).getVisibility());
        assertEquals(View.VISIBLE, studentHome.findViewById(R.id.app_home_user_setting_layout).getVisibility());
    }

    @Test
    public void bindingNeedsEveryFieldAndAMatchingRecord() {
        loggedInAs("10003", "1");
        HomeActivity home = userTab();
        // An empty student code is rejected with a toast before anything is sent.
        fillBinding(home, "王芳", "", "340802200303150025");
        waitForToast("请输入学号");

        // The code ends in 06, not the 05 that matched in the other test. With no matching record,
        // the form stays open, the local userid stays 10003 and the stored usertype stays "1".
        UserInfoBindAddAcitvity bind = fillBinding(home, "王芳", "2021030106", "340802200303150025");
        waitForToast("添加失败，请稍后再试");
        assertFalse(bind.isFinishing());
        assertEquals("10003", SystemUtils.getSharedPreferences(app, "userid"));
        assertEquals("1", server.store().find("users", "account", "13700000003").get("usertype").getAsString());
    }

    private static Spinner spinner(View root, int id) {
        return (Spinner) root.findViewById(id);
    }

    private static String chosen(Activity a, int id) {
        // String.valueOf makes a missing selection read as "null" rather than throw, so the
        // assertion fails with a readable value.
        return String.valueOf(spinner(a.getWindow().getDecorView(), id).getSelectedItem());
    }

    /** Chooses the item showing the text, as a tap in the drop-down does. */
    private static void choose(View root, int id, String text) {
        Spinner sp = spinner(root, id);
        for (int i = 0; i < sp.getCount(); i++) {
            // The label is compared with the item by equals, not via toString. This only matches
            // spinners whose items are the strings themselves.
            if (text.equals(sp.getItemAtPosition(i))) {
                sp.setSelection(i);
                settle(); // the answers that this choice asks for
                return;
            }
        }
        throw new AssertionError(text + " is not offered");
    }

    /**
     * The spinner adapters are filled from the server, so each choose is preceded by this poll
     * until the label is offered.
     */
    private void waitForChoice(View root, int id, String text) {
        waitUntil(text + " offered", () -> {
            Spinner sp = spinner(root, id);
            for (int i = 0; i < sp.getCount(); i++) {
                if (text.equals(sp.getItemAtPosition(i))) {
                    return true;
                }
            }
            return false;
        });
    }

    /** Taps an area field and picks the province in the dialog it opens; returns the dialog's view. */
    private View chooseProvince(Activity reg, int field, String province) {
        // The dialog is the latest one shown. Before the province is changed, the test waits until
        // the cascade loaded for the first province has reached its districts, so those late
        // answers cannot overwrite the new choice.
        reg.findViewById(field).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        View d = dialog.getWindow().getDecorView();
        waitForChoice(d, R.id.app_common_dialog_sp_1, province);
        waitUntil("first districts", () -> spinner(d, R.id.app_common_dialog_sp_3).getCount() > 0);
        choose(d, R.id.app_common_dialog_sp_1, province);
        return d;
    }

    /** Taps an area field and picks province, city and district in the dialog it opens. */
    private void pickArea(Activity reg, int field, String province, String city, String district) {
        // Each level's choice loads the next level, so the city and district are each waited for
        // before being chosen.
        View d = chooseProvince(reg, field, province);
        waitForChoice(d, R.id.app_common_dialog_sp_2, city);
        choose(d, R.id.app_common_dialog_sp_2, city);
        waitForChoice(d, R.id.app_common_dialog_sp_3, district);
        choose(d, R.id.app_common_dialog_sp_3, district);
        d.findViewById(R.id.app_common_ok_btn).performClick();
    }

    private UserRegAddAcitvity openRegistration(HomeActivity home) {
        UserRegAddAcitvity reg = open(home, R.id.app_home_user_reg_btn, UserRegAddAcitvity.class);
        assertEquals("报名手续办理", text(reg, R.id.app_common_head_tv_title));
        // The form counts as ready once the sex spinner offers its first label.
        waitForChoice(reg.getWindow().getDecorView(), R.id.app_common_sp_1, "男");
        return reg;
    }

    /** Taps a text field of step 3 and types into it: no dialog comes in between. */
    private static void tapAndType(Activity reg, int id, String text) {
        // In step 3 the same field ids are plain text fields. In step 2, edit_3 and edit_4 open
        // area dialogs, so this asserts that no dialog shows.
        reg.findViewById(id).performClick();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        type(reg, id, text);
    }

    private static void next(Activity reg) {
        reg.findViewById(R.id.app_common_btn_next).performClick();
    }

    /** Waits until the registration shows step 3 (its drop-downs filled). */
    private void waitForStepThree(Activity reg) {
        // sp_8 exists only in step 3, and sp_6 has items once that step's lists arrive.
        waitUntil("step 3", () -> reg.findViewById(R.id.app_common_sp_8) != null
                && spinner(reg.getWindow().getDecorView(), R.id.app_common_sp_6).getCount() > 0);
        settle(); // the saved values may still be on the way
    }

    /** Lets the answers still on the way arrive. */
    private static void settle() {
        // Runs 25 rounds of 20 ms on the looper clock plus 20 ms of real sleep, about half a
        // second of each. That lets answers arriving in real time be delivered and their callbacks
        // run.
        for (int t = 0; t < 25; t++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Fills step 2, the personal data, and goes on. */
    private void fillStepTwo(Activity reg) {
        View root = reg.getWindow().getDecorView();
        type(reg, R.id.app_common_edit_1_1, "陈静");
        reg.findViewById(R.id.app_common_edit_1).performClick();
        assertEquals(View.VISIBLE, reg.findViewById(R.id.app_common_date_picker_layout).getVisibility());
        // updateDate takes a 0-based month, so 4 is May. The field then reads 2008-05-16, as
        // asserted next.
        ViewGroup picker = (ViewGroup) reg.findViewById(R.id.app_common_time_picker);
        ((android.widget.DatePicker) picker.getChildAt(0)).updateDate(2008, 4, 16);
        reg.findViewById(R.id.app_common_time_picker_ok_btn).performClick();
        assertEquals("2008-05-16", text(reg, R.id.app_common_edit_1));
        choose(root, R.id.app_common_sp_1, "女");
        choose(root, R.id.app_common_sp_3, "回族");
        choose(root, R.id.app_common_sp_4, "共青团员");
        choose(root, R.id.app_common_sp_5, "农村应届");
        // An area field shows the three picked names joined by "-", as the following assertions
        // check.
        pickArea(reg, R.id.app_common_edit_3, "安徽省", "安庆市", "迎江区");
        pickArea(reg, R.id.app_common_edit_4, "江苏省", "苏州市", "姑苏区");
        assertEquals("安徽省-安庆市-迎江区", text(reg, R.id.app_common_edit_3));
        assertEquals("江苏省-苏州市-姑苏区", text(reg, R.id.app_common_edit_4));
        type(reg, R.id.app_common_edit_5, "13700000003");
        type(reg, R.id.app_common_edit_3_1, "安庆市第一中学");
        choose(root, R.id.app_common_sp_6, "农业户口");
        choose(root, R.id.app_common_sp_7, "农村");
        type(reg, R.id.app_common_edit_6, "迎江派出所");
        next(reg);
    }

    @Test
    public void registrationSavesBothStepsAndShowsThemAgain() {
        loggedInAs("10003", "1");
        HomeActivity home = userTab();
        UserRegAddAcitvity reg = openRegistration(home);
        View root = reg.getWindow().getDecorView();

        // step 2: personal data, with the school and the domicile and residence types
        fillStepTwo(reg);
        waitForStepThree(reg);
        // Going to step 3 has already stored step 2. The school and both type choices appear as
        // "安庆市第一中学|2|2".
        JsonObject stepTwo = server.store().find("regdata", "userid", "10003");
        assertEquals("安庆市第一中学|2|2", String.join("|", stepTwo.get("graduatedschool").getAsString(),
                stepTwo.get("domiciliaryregisttype").getAsString(), stepTwo.get("residencetype").getAsString()));

        // step 3: id number, exam data, address, school, types, learning field
        tapAndType(reg, R.id.app_common_edit_1, "340802200805160028");
        tapAndType(reg, R.id.app_common_edit_2, "2023340802001");
        tapAndType(reg, R.id.app_common_edit_3, "3408021234");
        tapAndType(reg, R.id.app_common_edit_3_1, "612");
        tapAndType(reg, R.id.app_common_edit_4, "安庆市第一中学");
        tapAndType(reg, R.id.app_common_edit_5, "安庆市迎江区人民路8号");
        tapAndType(reg, R.id.app_common_edit_6, "高职");
        choose(root, R.id.app_common_sp_6, "农业户口");
        choose(root, R.id.app_common_sp_7, "农村");
        choose(root, R.id.app_common_sp_8, "软件技术");

        // previous shows step 2 as it was left; next goes on to step 3 again
        reg.findViewById(R.id.app_common_btn_prew).performClick();
        assertEquals("陈静", text(reg, R.id.app_common_edit_1_1));
        assertEquals("女", chosen(reg, R.id.app_common_sp_1));
        next(reg);
        waitUntil("step 3 again", () -> reg.findViewById(R.id.app_common_sp_8) != null);
        assertEquals("安庆市第一中学", text(reg, R.id.app_common_edit_4));
        // This next submits step 3. On success the form shows the toast and finishes.
        next(reg);
        waitForToast("恭喜你资料上传成功,等待老师审核资料后即可注册成功");
        assertTrue(reg.isFinishing());

        JsonObject saved = server.store().find("regdata", "userid", "10003");
        // The stored record holds codes rather than the labels chosen. The picked date is split
        // into "2008", "05" and "16", and each area is saved as three codes.
        assertEquals("陈静|2|2008|05|16|03|03|2|340000|340800|340802|320000|320500|320508",
                String.join("|", saved.get("name").getAsString(), saved.get("sex").getAsString(),
                        saved.get("birthyear").getAsString(), saved.get("birthmonth").getAsString(),
                        saved.get("birthday").getAsString(), saved.get("nation").getAsString(),
                        saved.get("politicalstatus").getAsString(), saved.get("abiturtype").getAsString(),
                        saved.get("provinceofgraduatedschool").getAsString(), saved.get("cityofgraduatedschool").getAsString(),
                        saved.get("districtofgraduatedschool").getAsString(), saved.get("provinceofdomiciliaryregister").getAsString(),
                        saved.get("cityofdomiciliaryregister").getAsString(), saved.get("districtofdomiciliaryregister").getAsString()));
        assertEquals("340802200805160028|安庆市第一中学|2|2|510203|理工",
                String.join("|", saved.get("personidcode").getAsString(), saved.get("graduatedschool").getAsString(),
                        saved.get("domiciliaryregisttype").getAsString(), saved.get("residencetype").getAsString(),
                        saved.get("learningfield").getAsString(), saved.get("learningfieldtype").getAsString()));

        // opening it again shows what was saved, in both steps
        UserRegAddAcitvity again = openRegistration(home);
        waitUntil("saved step 2", () -> text(again, R.id.app_common_edit_1_1).equals("陈静"));
        assertEquals("2008-05-16", text(again, R.id.app_common_edit_1));
        assertEquals("安徽省-安庆市-迎江区", text(again, R.id.app_common_edit_3));
        assertEquals("江苏省-苏州市-姑苏区", text(again, R.id.app_common_edit_4));
        assertEquals("安庆市第一中学", text(again, R.id.app_common_edit_3_1));
        assertEquals("女|共青团员|农村应届|农业户口|农村", String.join("|", chosen(again, R.id.app_common_sp_1),
                chosen(again, R.id.app_common_sp_4), chosen(again, R.id.app_common_sp_5),
                chosen(again, R.id.app_common_sp_6), chosen(again, R.id.app_common_sp_7)));
        next(again);
        waitForStepThree(again);
        waitUntil("saved step 3", () -> text(again, R.id.app_common_edit_1).equals("340802200805160028"));
        assertEquals("3408021234|安庆市第一中学|高职", String.join("|", text(again, R.id.app_common_edit_3),
                text(again, R.id.app_common_edit_4), text(again, R.id.app_common_edit_6)));
        assertEquals("农业户口|农村|软件技术", String.join("|", chosen(again, R.id.app_common_sp_6),
                chosen(again, R.id.app_common_sp_7), chosen(again, R.id.app_common_sp_8)));
    }

    @Test
    public void areaOfAProvinceWithoutCitiesIsNotTaken() {
        // Adds a province that has no cities. After it is picked, the city spinner has no adapter,
        // the OK button leaves the dialog open and the area field stays empty.
        addProvinceWithoutCities("350000", "福建省");
        loggedInAs("10003", "1");
        UserRegAddAcitvity reg = openRegistration(userTab());
        View d = chooseProvince(reg, R.id.app_common_edit_3, "福建省");
        waitUntil("no cities", () -> spinner(d, R.id.app_common_dialog_sp_2).getAdapter() == null);
        d.findViewById(R.id.app_common_ok_btn).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("", text(reg, R.id.app_common_edit_3));
    }

    @Test
    public void stepThreeWithoutLearningFieldsIsNotSent() {
        // enumerationList9 is replaced with an empty array before the form loads. The final next
        // then fails with a toast, and the stored record keeps step 2 but has no personidcode from
        // step 3.
        server.store().object("dicts").add("enumerationList9", new JsonArray());
        loggedInAs("10003", "1");
        UserRegAddAcitvity reg = openRegistration(userTab());
        fillStepTwo(reg);
        waitForStepThree(reg);
        tapAndType(reg, R.id.app_common_edit_1, "340802200805160028");
        tapAndType(reg, R.id.app_common_edit_4, "安庆市第一中学");
        tapAndType(reg, R.id.app_common_edit_5, "安庆市迎江区人民路8号");
        next(reg);
        waitForToast("数据请求异常，请稍后再试");
        assertFalse(reg.isFinishing());
        assertFalse(server.store().find("regdata", "userid", "10003").has("personidcode"));
    }

    @Test
    public void stepTwoWithoutBirthDateIsNotSent() {
        loggedInAs("10003", "1");
        UserRegAddAcitvity reg = openRegistration(userTab());
        type(reg, R.id.app_common_edit_1_1, "陈静");
        next(reg);
        // Without a birth date, step 2 is refused with a toast. Nothing is stored, and the step 3
        // spinner sp_8 never appears.
        waitForToast("请选择出生日期");
        assertEquals(0, server.store().list("regdata").size());
        assertNull(reg.findViewById(R.id.app_common_sp_8));
    }
}
