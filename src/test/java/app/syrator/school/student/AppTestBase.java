package app.syrator.school.student;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.syrator.school.common.constant.SystemUtils;
import school.server.SchoolServer;

import static org.junit.Assert.fail;

/** Starts the school's server stand-in on a free port for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected SchoolServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = new SchoolServer();
        server.start(0);
        System.setProperty("school.server", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("school.server");
    }

    /** Stores the user as LoginActivity does after a successful log in. */
    protected void loggedInAs(String userid, String usertype) {
        SystemUtils.setSharedPreferences(app, "userid", userid);
        SystemUtils.setSharedPreferences(app, "usertype", usertype);
    }

    /** Adds a province that has no cities to the server's areas. */
    protected void addProvinceWithoutCities(String code, String name) {
        JsonObject province = new JsonObject();
        province.addProperty("code", code);
        province.addProperty("name", name);
        province.addProperty("parent_code", "");
        server.store().list("areas").add(province);
    }

    /** Runs the main looper until the condition holds (the app's calls answer on OkHttp threads). */
    protected void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** waitUntil, letting the main looper's clock run too: many screens ask the server after a 100 ms delay. */
    protected void waitWhileTheClockRuns(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    protected void waitForToast(String text) {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected Intent nextStarted() {
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    /** Starts and draws the activity; the server answers its first calls only once it is drawn, as on a device. */
    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        synchronized (server.store()) {
            return Robolectric.buildActivity(cls, intent).setup().get();
        }
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** All texts shown in a view tree, one string. */
    protected static String screenText(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }
}
