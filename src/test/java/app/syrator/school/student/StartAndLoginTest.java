/*
 * Tests drive the splash, login and home screens under Robolectric and check where each step leads
 * by reading the next started-activity intent from the base class. `splashRoute` builds the splash
 * screen, advances the main looper by four seconds and returns the intent the splash then started.
 * `login` fills in and submits the login form. Tests that need a signed-in user call `loggedInAs`
 * before building any screen, so the route the splash takes and what home shows reflect that user.
 */
package app.syrator.school.student;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.student.activity.home.HomeActivity;
import app.syrator.school.student.activity.splash.SplashActivity;
import app.syrator.school.student.activity.user.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class StartAndLoginTest extends AppTestBase {

    private Intent splashRoute() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The route is read only after four simulated seconds have passed, so anything the splash
        // posts with a delay of up to that long has run.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        return nextStarted();
    }

    @Test
    public void firstStartShowsLogin() {
        // With no stored login, the splash must route to the login screen.
        assertEquals(LoginActivity.class.getName(), splashRoute().getComponent().getClassName());
    }

    @Test
    public void startWhileLoggedInGoesHome() {
        loggedInAs("10001", "2");
        assertEquals(HomeActivity.class.getName(), splashRoute().getComponent().getClassName());
    }

    @Test
    public void backDuringTheSplashOpensNothing() {
        // The back press and the full teardown both happen before the clock moves, so the later
        // four-second idle would fire any pending navigation that survived them.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertNull(nextStarted());
    }

    @Test
    public void aPermissionDeniedForGoodIsNotAskedForAgain() {
        // Denying READ_PHONE_STATE in the shadow application makes the splash request permissions
        // during setup.
        Shadows.shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(splash).getLastRequestedPermission();
        // The request is answered with its first permission denied and the other two granted,
        // using the request's own code and permission list.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // `assertSame` checks that the last recorded request is still the very same object, which
        // means the splash issued no new request after the denial.
        assertSame(asked, Shadows.shadowOf(splash).getLastRequestedPermission());
    }

    private LoginActivity login(String account, String password) {
        LoginActivity a = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        type(a, R.id.app_login_phone_edt, account);
        type(a, R.id.app_login_pwd_edt, password);
        a.findViewById(R.id.app_login_login_btn).performClick();
        return a;
    }

    @Test
    public void loginOpensHomeWithTheUser() {
        login("13900000001", "123456");
        // Each poll takes one started intent off the queue, so intents started before HomeActivity
        // are consumed until HomeActivity's intent appears.
        waitUntil("home", () -> {
            Intent i = nextStarted();
            return i != null && i.getComponent().getClassName().equals(HomeActivity.class.getName());
        });
        assertEquals("10001", SystemUtils.getSharedPreferences(app, "userid"));
        HomeActivity home = start(HomeActivity.class, new Intent(app, HomeActivity.class));
        // The fourth footer tab is the user tab; its class text arrives from the server, hence the
        // wait.
        home.findViewById(R.id.app_home_foot_layout_4).performClick();
        waitUntil("user tab", () -> screenText(home.getWindow().getDecorView()).contains("2021级软件技术1班"));
        assertTrue(screenText(home.getWindow().getDecorView()).contains("张晓明"));
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity a = login("13900000001", "bad");
        waitForToast("账号或密码错误");
        assertNull(nextStarted());
        // A refused login must leave the stored userid empty.
        assertEquals("", SystemUtils.getSharedPreferences(a, "userid"));
    }

    @Test
    public void emptyAccountAsksForIt() {
        login("", "");
        // The toast is read without any wait, so the empty-account check must show it during the
        // click itself.
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void footerTabsSwitchTheirPageAndIcon() {
        loggedInAs("10001", "2");
        HomeActivity home = start(HomeActivity.class, new Intent(app, HomeActivity.class));
        int[] tabs = {R.id.app_home_foot_layout_1, R.id.app_home_foot_layout_2, R.id.app_home_foot_layout_3, R.id.app_home_foot_layout_4};
        int[] icons = {R.id.app_home_foot_layout_img_1, R.id.app_home_foot_layout_img_2, R.id.app_home_foot_layout_img_3, R.id.app_home_foot_layout_img_4};
        int[] checked = {R.mipmap.app_home_home_check, R.mipmap.app_home_msg_check, R.mipmap.app_home_work_check, R.mipmap.app_home_user_check};
        // The loop goes from the last tab to the first, so each click selects a different tab than
        // the one before.
        for (int i = 3; i >= 0; i--) {
            home.findViewById(tabs[i]).performClick();
            assertEquals(i, ((ViewPager) home.findViewById(R.id.app_home_content_viewpager)).getCurrentItem());
            for (int j = 0; j < 4; j++) {
                // `getCreatedFromResId` gives the resource the icon's drawable was loaded from,
                // which tells whether that tab shows its checked image.
                int shown = Shadows.shadowOf(((ImageView) home.findViewById(icons[j])).getDrawable()).getCreatedFromResId();
                // Only the clicked tab's icon may match its checked image; for example, when i is
                // 2, icon 2 must match and icons 0, 1 and 3 must not.
                assertEquals(i == j, shown == checked[j]);
            }
        }
    }
}
