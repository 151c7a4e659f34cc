/*
 * Covers the parts driven by broadcasts and background calls. These are push messages and new push
 * tokens handled by FirebaseReceiver, the dashboard's update check, ConnectivityReceiver's state
 * and listener, and the app's local file server. Broadcasts are delivered by idling the main
 * looper, so their receivers have run before the assertions. The token tests read the back end's
 * per-user token list to see what the app sent.
 */
package com.selvatro.scat_android.receivers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.selvatro.scat_android.AppTestBase;
import com.selvatro.scat_android.R;
import com.selvatro.scat_android.controllers.dashboard.ActivityDashboard;
import com.selvatro.scat_android.controllers.reviewList.ActivityFindingList;
import com.selvatro.scat_android.helpers.FileHelper;
import com.selvatro.scat_android.server.NANOServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Push notifications, update check, connectivity, local file server. */
public class PushAndConnectivityTest extends AppTestBase {

    /** Sends a broadcast as the push service does: to the app's package, picked up by the manifest's receiver. */
    private void push(String action, String extra, String value) {
        // Limiting the broadcast to the app's package still reaches the receiver declared in the
        // manifest. Idling the main looper runs its onReceive before push returns.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra(extra, value));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The push tokens the back end keeps for the seeded user. */
    private List<String> backendTokens() {
        // The copy is taken while holding the back end's lock, so the caller gets a list that
        // later requests will not change. A user with no tokens yet gives an empty list.
        synchronized (backend) {
            return new ArrayList<>(backend.getFirebaseTokens().getOrDefault("1", Collections.emptyList()));
        }
    }

    @Test
    public void pushMessagePostsNotificationAndDashboardShowsIt() {
        ActivityDashboard dashboard = signInAndOpenDashboard().get();
        // The finding list is opened and fully torn down before the push, so the message arrives
        // while the dashboard is the screen left.
        dashboard.findViewById(R.id.btnReviewList).performClick();
        Robolectric.buildActivity(ActivityFindingList.class, shadowOf(dashboard).getNextStartedActivity())
                .setup().pause().stop().destroy();

        push(FirebaseReceiver.ACTION_MESSAGE, FirebaseReceiver.EXTRA_MESSAGE, "Inspection due tomorrow");

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        // The notification is posted by the time the broadcast returns. The snackbar is shown
        // later on the dashboard, hence the wait.
        assertEquals(1, notifications.size());
        assertEquals("Inspection due tomorrow", notifications.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        waitFor("snackbar", () -> dashboard.getWindow().getDecorView().findViewById(R.id.snackbar_text) != null);
        TextView snackbar = dashboard.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        assertEquals("Inspection due tomorrow", snackbar.getText().toString());
    }

    @Test
    public void newTokenIsSavedThenUpdatedOnTheBackend() {
        signIn(EMAIL, PASSWORD);
        waitFor("sign-in", () -> app.isLoggedIn());

        // The first token is sent as a save and the second as an update that replaces tok1 with
        // tok2, so the back end keeps only tok2. The app remembers tok1 as the old token and tok2
        // as the new one.
        push(FirebaseReceiver.ACTION_NEW_TOKEN, FirebaseReceiver.EXTRA_TOKEN, "tok1");
        waitFor("token saved", () -> app.isFirebaseTokenSavedToServer());
        assertEquals(Collections.singletonList("tok1"), backendTokens());

        push(FirebaseReceiver.ACTION_NEW_TOKEN, FirebaseReceiver.EXTRA_TOKEN, "tok2");
        waitFor("token updated", () -> backendTokens().contains("tok2"));
        assertEquals(Collections.singletonList("tok2"), backendTokens());
        assertEquals("tok1", app.getOldFirebaseToken());
        assertEquals("tok2", app.getNewFirebaseToken());
    }

    @Test
    public void tokenArrivingSignedOutIsKeptAndSentAtSignIn() {
        // While signed out the token is only stored locally: there is no old token and it is not
        // marked as sent. Signing in then sends it.
        push(FirebaseReceiver.ACTION_NEW_TOKEN, FirebaseReceiver.EXTRA_TOKEN, "tok0");
        assertEquals("tok0", app.getNewFirebaseToken());
        assertNull(app.getOldFirebaseToken());
        assertFalse(app.isFirebaseTokenSavedToServer());

        signIn(EMAIL, PASSWORD);
        waitFor("token saved at sign-in", () -> app.isFirebaseTokenSavedToServer());
        assertEquals(Collections.singletonList("tok0"), backendTokens());
    }

    @Test
    public void dashboardUpdateCheckShowsNothingWithoutNewerVersion() {
        signInAndOpenDashboard();
        // No dialog appears because the update check finds no newer version.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void connectivityReceiverFollowsTheNetwork() {
        List<Boolean> heard = new ArrayList<>();
        // The listener records each state it is told, in order.
        app.setConnectivityListener(heard::add);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // A disconnected Wi-Fi network becomes the active one. The broadcast makes the
            // receiver read the new state.
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(ConnectivityReceiver.isConnected());

            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ConnectivityReceiver.isConnected());

            // Exactly one report per broadcast, in the order the broadcasts were sent.
            assertEquals(List.of(false, true), heard);
        } finally {
            // Cleared in finally so the listener does not keep collecting into this test's list
            // after it ends.
            app.setConnectivityListener(null);
        }
    }

    @Test
    public void localServerServesStoredAttachmentsByName() throws IOException {
        byte[] bytes = "%PDF-1.4 report".getBytes(StandardCharsets.UTF_8);
        // Stores the bytes under that file name. The local server is expected to serve them back
        // under the same name.
        FileHelper.handleDownloadDocuments(app, bytes, "-1700000000000report.pdf", false);
        NANOServer server = app.getServerInstance();
        try {
            String base = "http://" + NANOServer.HOST + ":" + NANOServer.PORT + "/";
            // The full stored name, including its "-" prefix, is the request path.
            HttpURLConnection found = (HttpURLConnection) new URL(base + "-1700000000000report.pdf").openConnection();
            assertEquals(200, found.getResponseCode());
            try (InputStream in = found.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                assertArrayEquals(bytes, out.toByteArray());
            }
            HttpURLConnection missing = (HttpURLConnection) new URL(base + "unknown.pdf").openConnection();
            // A name that was never stored gives 404.
            assertEquals(404, missing.getResponseCode());
        } finally {
            // Stopped in finally so the server does not stay up after the test, whether or not an
            // assertion failed.
            server.stop();
        }
    }
}
