/*
 * Robolectric tests of the account screens against the test server inherited from AppTestBase.
 * They cover registering, resetting a password, logging in, the policy pages, and the settings
 * screen with cache clearing, version update, logout and avatar upload. Helpers start whichever
 * activity the last click asked for, type into fields, tap views and wait for toasts or screen
 * text. After each step, server.store() holds the user records the assertions read. Tests rely on
 * seeded accounts such as 13900000001 and 13900000002, both with password 123456, and on the last
 * SMS code the server issued for a phone.
 */
package app.syrator.school.student;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.syrator.school.common.constant.SystemConfig;
import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.student.activity.home.HomeActivity;
import app.syrator.school.student.activity.splash.SplashActivity;
import app.syrator.school.student.activity.user.AboutPsActivity;
import app.syrator.school.student.activity.user.AboutUserActivity;
import app.syrator.school.student.activity.user.ForgetActivity;
import app.syrator.school.student.activity.user.LoginActivity;
import app.syrator.school.student.activity.user.RegisterActivity;
import app.syrator.school.student.activity.user.SettingActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AccountTest extends AppTestBase {

    /**
     * A phone number with no seeded account: the register tests create it, and the reset test
     * expects it to be unknown.
     */
    private static final String NEW_PHONE = "13800001111";

    /**
     * Set only by openSettings; the logout test reads it to check that logging out also finished
     * the home screen.
     */
    private HomeActivity home;

    /**
     * SystemConfig fixes the app's folders once per class loader, as on a device where the external
     * storage never moves; Robolectric gives each test a new one, so keep the one the app holds
     * (emptied of what an earlier test saved there).
     */
    @Before
    public void keepTheExternalStorage() {
        File media = new File(SystemConfig.AndroidConfig.FILERESOURCES);
        // Takes FILERESOURCES as lying two folders below the storage root and sets that
        // grandparent as the new root, so the app's fixed path stays inside it.
        ShadowEnvironment.setExternalStorageDirectory(media.getParentFile().getParentFile().toPath());
        File[] left = media.listFiles();
        // listFiles gives null when the folder does not exist, hence the guard; only entries
        // directly inside are deleted, since File.delete cannot remove a folder that still holds
        // files.
        for (int i = 0; left != null && i < left.length; i++) {
            left[i].delete();
        }
    }


    /** Starts the activity that the last click asked for, checking that it is the expected one. */
    private <T extends Activity> T next(Class<T> cls) {
        Intent i = nextStarted();
        // Expects the last click to have started something: a null from nextStarted ends the test
        // here at getComponent.
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return start(cls, i);
    }

    private void tap(Activity a, int id) {
        // Clearing the toast record first means getTextOfLatestToast afterwards reports only a
        // toast raised by this click, or none.
        ShadowToast.reset();
        a.findViewById(id).performClick();
    }

    private LoginActivity loginScreen() {
        return start(LoginActivity.class, new Intent(app, LoginActivity.class));
    }

    private LoginActivity logIn(String account, String password) {
        LoginActivity a = loginScreen();
        type(a, R.id.app_login_phone_edt, account);
        type(a, R.id.app_login_pwd_edt, password);
        tap(a, R.id.app_login_login_btn);
        return a;
    }

    private void assertLogsIn(String account, String password) {
        logIn(account, password);
        // Polls until the started intent is HomeActivity. The userid saved in preferences must
        // then equal the server's record for this account.
        waitUntil("home", () -> {
            Intent i = nextStarted();
            return i != null && i.getComponent().getClassName().equals(HomeActivity.class.getName());
        });
        JsonObject user = server.store().find("users", "account", account);
        assertEquals(user.get("userid").getAsString(), SystemUtils.getSharedPreferences(app, "userid"));
    }

    /** Asks for an SMS code on a Register or Forget screen and waits for the countdown; returns the code. */
    private String requestCode(Activity a, String phone) {
        type(a, R.id.app_login_phone_edt, phone);
        tap(a, R.id.app_register_code_tv);
        // The label changes once the request succeeds. One more simulated second must lower it by
        // exactly one, which shows the countdown ticks every second.
        waitUntil("countdown", () -> text(a, R.id.app_register_code_tv).equals("180秒后再次获取"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("179秒后再次获取", text(a, R.id.app_register_code_tv));
        assertEquals("获取验证码成功", ShadowToast.getTextOfLatestToast());
        String code = server.lastSmsCode(phone);
        // The code is read from the server's record, as a user would read the SMS, and must be
        // exactly six digits.
        assertTrue(code.matches("\\d{6}"));
        return code;
    }

    private void submit(Activity a, String code, String password) {
        type(a, R.id.app_login_code_edt, code);
        type(a, R.id.app_login_pwd_edt, password);
        tap(a, R.id.app_login_login_btn);
    }

    @Test
    public void registerWithTheSmsCodeThenLogIn() {
        tap(loginScreen(), R.id.app_login_reg_layout);
        RegisterActivity reg = next(RegisterActivity.class);
        String code = requestCode(reg, NEW_PHONE);
        submit(reg, code, "pw2468");
        waitForToast("注册成功");
        // isFinishing shows that the register screen closed itself after success; the stored
        // password is checked before a real login with it.
        assertTrue(reg.isFinishing());
        assertEquals("pw2468", server.store().find("users", "account", NEW_PHONE).get("password").getAsString());
        assertLogsIn(NEW_PHONE, "pw2468");
    }

    @Test
    public void registerRefusesAWrongCodeAnExistingAccountAndEmptyFields() {
        RegisterActivity reg = start(RegisterActivity.class, new Intent(app, RegisterActivity.class));
        // Empty fields are checked in order: phone, then code, then password, each blocking the
        // next. With only the phone typed, the code message appears; a one-digit code passes the
        // emptiness check and reaches the password message.
        tap(reg, R.id.app_login_login_btn);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.app_login_phone_edt, NEW_PHONE);
        tap(reg, R.id.app_login_login_btn);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.app_login_code_edt, "1");
        tap(reg, R.id.app_login_login_btn);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        String code = requestCode(reg, NEW_PHONE);
        // Picks a six-digit code that must differ from the real one: if the server sent 000000,
        // 111111 is used instead.
        String wrong = code.equals("000000") ? "111111" : "000000";
        submit(reg, wrong, "pw2468");
        waitForToast("验证码错误");
        assertFalse(reg.isFinishing());
        // A wrong code must leave no user record behind.
        assertNull(server.store().find("users", "account", NEW_PHONE));

        RegisterActivity again = start(RegisterActivity.class, new Intent(app, RegisterActivity.class));
        // 13900000001 already exists and the code is valid, so the refusal comes from the account
        // check; its password 123456 must stay unchanged.
        submit(again, requestCode(again, "13900000001"), "pw2468");
        waitForToast("该账号已注册");
        assertFalse(again.isFinishing());
        assertEquals("123456", server.store().find("users", "account", "13900000001").get("password").getAsString());
    }

    @Test
    public void getCodeAgainDuringTheCountdownSendsNoSecondCode() {
        // Both screens use the same code button id and countdown text, so one loop checks each.
        for (Class<? extends Activity> screen : Arrays.asList(RegisterActivity.class, ForgetActivity.class)) {
            Activity a = start(screen, new Intent(app, screen));
            String code = requestCode(a, NEW_PHONE);
            // A second tap during the countdown: one more second must show 178, so the countdown
            // was not restarted at 180, and the last code is still the first one.
            tap(a, R.id.app_register_code_tv);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals("178秒后再次获取", text(a, R.id.app_register_code_tv));
            assertEquals(code, server.lastSmsCode(NEW_PHONE));
        }
    }

    @Test
    public void resetPasswordThenOnlyTheNewOneLogsIn() {
        tap(loginScreen(), R.id.app_login_forget_layout);
        ForgetActivity forget = next(ForgetActivity.class);
        String code = requestCode(forget, "13900000002");
        submit(forget, code, "newpass9");
        waitForToast("修改成功");
        assertTrue(forget.isFinishing());

        // The old password now fails, and no screen is started after the error toast.
        logIn("13900000002", "123456");
        waitForToast("账号或密码错误");
        assertNull(nextStarted());
        assertLogsIn("13900000002", "newpass9");
    }

    @Test
    public void resetRefusesAnUnknownAccountAndAWrongCode() {
        ForgetActivity forget = start(ForgetActivity.class, new Intent(app, ForgetActivity.class));
        // NEW_PHONE has no account, yet the code request succeeds; the refusal comes only when the
        // form is submitted with the correct code.
        requestCode(forget, NEW_PHONE);
        submit(forget, server.lastSmsCode(NEW_PHONE), "newpass9");
        waitForToast("该账号不存在");
        assertFalse(forget.isFinishing());

        ForgetActivity again = start(ForgetActivity.class, new Intent(app, ForgetActivity.class));
        String code = requestCode(again, "13900000002");
        submit(again, code.equals("000000") ? "111111" : "000000", "newpass9");
        waitForToast("验证码错误");
        assertFalse(again.isFinishing());
        assertEquals("123456", server.store().find("users", "account", "13900000002").get("password").getAsString());
    }

    @Test
    public void loginOpensThePrivacyPolicyAndTheUserAgreement() {
        LoginActivity login = loginScreen();
        tap(login, R.id.app_login_ps_layout);
        AboutPsActivity ps = next(AboutPsActivity.class);
        assertEquals("隐私政策协议", text(ps, R.id.app_common_head_tv_title));
        // The policy page must show the whole app_ps_txt string somewhere in its view tree.
        assertTrue(screenText(ps.getWindow().getDecorView()).contains(ps.getString(R.string.app_ps_txt)));

        tap(login, R.id.app_login_about_user_layout);
        AboutUserActivity about = next(AboutUserActivity.class);
        assertEquals("用户协议", text(about, R.id.app_common_head_tv_title));
        WebView web = about.findViewById(R.id.app_about_user_web);
        // getLastLoadData records what loadData last received, so the agreement comes from the
        // string resource rather than a URL.
        String page = Shadows.shadowOf(web).getLastLoadData().data;
        assertEquals(about.getString(R.string.app_abuout_user_txt), page);
        assertTrue(page.contains("欢迎使用本校园应用"));
        // without the charset a WebView reads the Chinese text as ASCII
        assertEquals("text/html; charset=UTF-8", Shadows.shadowOf(web).getLastLoadData().mimeType);
    }

    /** The app as a logged-in user starts it: splash, home, the user tab, then the settings row. */
    private SettingActivity openSettings() {
        // The stored login is set before the splash starts, so the splash goes on to home instead
        // of login.
        loggedInAs("10001", "2");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Four simulated seconds let the splash's wait run out; the logout test idles the same
        // time before the splash sends it to login.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        home = next(HomeActivity.class);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Footer item 4 opens the user tab, which loads the profile; the profile's name appearing
        // on screen marks that it has arrived.
        home.findViewById(R.id.app_home_foot_layout_4).performClick();
        waitUntil("user tab", () -> screenText(home.getWindow().getDecorView()).contains("张晓明"));
        home.findViewById(R.id.app_home_user_function_layout_7).performClick();
        SettingActivity s = next(SettingActivity.class);
        waitUntil("profile", () -> text(s, R.id.app_setting_txt_name).equals("张晓明"));
        return s;
    }

    @Test
    public void settingsShowTheProfileVersionAndCacheAndClearIt() throws Exception {
        File media = new File(SystemConfig.AndroidConfig.FILERESOURCES);
        // 300 × 1024 bytes reads as 300.00KB; the pattern below accepts anything from 300.00KB to
        // 399.99KB in case other cached data is counted too.
        media.mkdirs();
        Files.write(new File(media, "old.jpg").toPath(), new byte[300 * 1024]);
        SettingActivity s = openSettings();
        assertEquals("13900000001", text(s, R.id.app_setting_txt_phone));
        assertEquals(View.VISIBLE, s.findViewById(R.id.app_setting_img_head).getVisibility());
        assertEquals("v0.940", text(s, R.id.app_setting_txt_ver_num));
        assertTrue(text(s, R.id.app_setting_txt_cache).matches("3\\d\\d\\.\\d\\dKB"));

        tap(s, R.id.app_setting_layout_function_5);
        waitForToast("缓存已清理");
        // Clearing must empty the media folder itself, and the label then reads 0B.
        assertEquals("0B", text(s, R.id.app_setting_txt_cache));
        assertArrayEquals(new String[0], media.list());
    }

    @Test
    public void settingsStayOpenWhenTheServerDoesNotKnowTheUser() throws Exception {
        // User 99999 is unknown to the server; after the lookup the name stays empty and the
        // screen stays open.
        loggedInAs("99999", "2");
        SettingActivity s = start(SettingActivity.class, new Intent(app, SettingActivity.class));
        // A real sleep lets the background request finish before the main looper runs the code
        // that handles its result.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        assertEquals("", text(s, R.id.app_setting_txt_name));
        assertFalse(s.isFinishing());
    }

    @Test
    public void versionRowSaysWhenNothingIsNewer() {
        SettingActivity s = openSettings();
        tap(s, R.id.app_setting_layout_function_version);
        waitForToast("程序已经是最新版本了");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void versionRowOffersDownloadsAndInstallsANewerVersion() throws Exception {
        // Raising the server's version above the app's 0.940 makes the version row offer an
        // update.
        server.state().getAsJsonObject("version").addProperty("version_number", "0.950");
        SettingActivity s = openSettings();
        tap(s, R.id.app_setting_layout_function_version);
        waitUntil("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(Shadows.shadowOf(offer).getMessage().toString().contains("修复已知问题"));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent[] install = new Intent[1];
        // The single-slot array lets the lambda hand back the intent it polled.
        waitUntil("installer", () -> (install[0] = nextStarted()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        Uri uri = install[0].getData();
        assertEquals("content", uri.getScheme());
        // The APK is offered through the app's FileProvider as a content URI with a read grant,
        // not as a plain file path.
        assertEquals("app.syrator.school.student.fileprovider", uri.getAuthority());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File apk = new File(SystemConfig.AndroidConfig.FILERESOURCES, "school-student-0.940.apk");
        assertTrue(uri.getPath().endsWith("/school-student-0.940.apk"));
        // The downloaded file must match the server's bytes exactly.
        assertArrayEquals(fetch(server.filesUrl("school-student-0.940.apk")), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void logOutAsksClearsTheUserAndGoesBackToLogin() {
        SettingActivity s = openSettings();
        tap(s, R.id.app_setting_layout_function_6);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否要退出登录?", Shadows.shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the confirm button, so the toast and the finishing screens can
        // be checked.
        ShadowLooper.idleMainLooper();
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertTrue(s.isFinishing());
        // Both stored keys are emptied and the home screen from openSettings is finished too,
        // leaving only the splash, which then sends the user to login.
        assertEquals("", SystemUtils.getSharedPreferences(app, "userid"));
        assertEquals("", SystemUtils.getSharedPreferences(app, "usertype"));
        assertTrue(home.isFinishing());
        next(SplashActivity.class);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void headRowPicksShrinksUploadsAndShowsTheAvatar() throws Exception {
        File picture = new File(app.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 1200×2000 PNG; the upload is expected at half size, 600×1000.
            Bitmap.createBitmap(1200, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SettingActivity s = openSettings();
        tap(s, R.id.app_setting_layout_function_1);
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(s).getNextStartedActivityForResult();
        assertEquals(MatisseActivity.class.getName(), pick.intent.getComponent().getClassName());

        // the picker stand-in asks Android's picker, which hands back the chosen picture
        MatisseActivity matisse = Robolectric.buildActivity(MatisseActivity.class, pick.intent).setup().get();
        ShadowActivity shadowMatisse = Shadows.shadowOf(matisse);
        Intent android = shadowMatisse.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, android.getAction());
        // Answering the content request with the file's URI makes the picker finish. Its result
        // code and intent are then delivered to the settings screen as the answer to its own
        // request.
        shadowMatisse.receiveResult(android, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(matisse.isFinishing());
        Shadows.shadowOf(s).receiveResult(pick.intent, shadowMatisse.getResultCode(), shadowMatisse.getResultIntent());

        // The upload is done once user_pic is saved; the URL must point into the server's uploads
        // folder and end in .jpg.
        waitUntil("user_pic", () -> !SystemUtils.getSharedPreferences(app, "user_pic").isEmpty());
        String url = SystemUtils.getSharedPreferences(app, "user_pic");
        assertTrue(url, url.startsWith(server.filesUrl("uploads/")) && url.endsWith(".jpg"));
        byte[] uploaded = fetch(url);
        Bitmap shrunk = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        // Halved on each side: 1200×2000 becomes 600×1000, which keeps the 3:5 shape that the
        // avatar check below relies on.
        assertEquals(600, shrunk.getWidth());
        assertEquals(1000, shrunk.getHeight());
        ImageView head = s.findViewById(R.id.app_setting_img_head);
        // Glide shows the uploaded picture (3:5), not the profile's square one
        waitUntil("avatar shown", () -> head.getDrawable() != null
                && head.getDrawable().getIntrinsicWidth() * 5 == head.getDrawable().getIntrinsicHeight() * 3);
    }

    /**
     * Reads the whole response in 8 KB chunks until read returns no bytes, and closes the stream
     * when done.
     */
    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) {
                out.write(b, 0, n);
            }
            return out.toByteArray();
        }
    }
}
