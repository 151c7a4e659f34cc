package com.selvatro.scat_android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.selvatro.scat_android.business.ApplicationClass;
import com.selvatro.scat_android.controllers.dashboard.ActivityDashboard;
import com.selvatro.scat_android.controllers.login.ActivityLogin;
import com.selvatro.scat_android.dao.SyncDBTransaction;
import com.selvatro.scat_android.models.People;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubbackend.StubBackend;

/**
 * Runs each test against a fresh stub back end on one port of 127.0.0.1, which the app reads
 * through the scat.domain and scat.image.domain settings before its constants load.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String EMAIL = "ann@example.com";
    protected static final String PASSWORD = "secret1";
    private static final int PORT = freePort();

    static {
        System.setProperty("scat.domain", "http://127.0.0.1:" + PORT + "/api");
        System.setProperty("scat.image.domain", "http://127.0.0.1:" + PORT + "/images");
    }

    protected StubBackend backend;
    protected ApplicationClass app;
    protected SyncDBTransaction db;

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void startBackend() throws IOException {
        backend = new StubBackend(PORT);
        backend.start();
        app = ApplicationClass.getInstance();
        db = new SyncDBTransaction<>(app);
    }

    @After
    public void stopBackend() {
        backend.stop();
        app.getRequestQueue().stop();
        app.getRequestQueueStack().stop();
    }

    /** Runs the main looper, Volley's deliveries and delayed posts included, until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lays a list out, so that its rows are there to be read and tapped. */
    protected static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        return list;
    }

    /** Signs in through the login screen, as a user does. */
    protected ActivityLogin signIn(String email, String password) {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.etEmail)).setText(email);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnSignIn).performClick();
        return login;
    }

    /** Signs in and opens the dashboard, whose first start downloads and stores the reference lists. */
    protected ActivityController<ActivityDashboard> signInAndOpenDashboard() {
        signIn(EMAIL, PASSWORD);
        waitFor("sign-in", () -> app.isLoggedIn());
        ActivityController<ActivityDashboard> dashboard = Robolectric.buildActivity(ActivityDashboard.class).setup();
        waitFor("download chain", () -> !db.getAll(People.class).isEmpty());
        return dashboard;
    }
}
