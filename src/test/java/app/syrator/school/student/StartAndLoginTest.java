package app.syrator.school.student;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.student.activity.home.HomeActivity;
import app.syrator.school.student.activity.splash.SplashActivity;
import app.syrator.school.student.activity.user.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartAndLoginTest extends AppTestBase {

    private Intent splashRoute() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        return nextStarted();
    }

    @Test
    public void firstStartShowsLogin() {
        assertEquals(LoginActivity.class.getName(), splashRoute().getComponent().getClassName());
    }

    @Test
    public void startWhileLoggedInGoesHome() {
        loggedInAs("10001", "2");
        assertEquals(HomeActivity.class.getName(), splashRoute().getComponent().getClassName());
    }

    private LoginActivity login(String account, String password) {
        LoginActivity a = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        ((EditText) a.findViewById(R.id.app_login_phone_edt)).setText(account);
        ((EditText) a.findViewById(R.id.app_login_pwd_edt)).setText(password);
        a.findViewById(R.id.app_login_login_btn).performClick();
        return a;
    }

    @Test
    public void loginOpensHomeWithTheUser() {
        login("13900000001", "123456");
        waitUntil("home", () -> {
            Intent i = nextStarted();
            return i != null && i.getComponent().getClassName().equals(HomeActivity.class.getName());
        });
        assertEquals("10001", SystemUtils.getSharedPreferences(app, "userid"));
        HomeActivity home = start(HomeActivity.class, new Intent(app, HomeActivity.class));
        home.findViewById(R.id.app_home_foot_layout_4).performClick();
        waitUntil("user tab", () -> screenText(home.getWindow().getDecorView()).contains("2021级软件技术1班"));
        assertTrue(screenText(home.getWindow().getDecorView()).contains("张晓明"));
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity a = login("13900000001", "bad");
        waitForToast("账号或密码错误");
        assertNull(nextStarted());
        assertEquals("", SystemUtils.getSharedPreferences(a, "userid"));
    }

    @Test
    public void emptyAccountAsksForIt() {
        login("", "");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
    }
}
