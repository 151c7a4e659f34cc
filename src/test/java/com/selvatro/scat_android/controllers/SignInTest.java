/*
 * Drives the login screen against the seeded account in three cases: a correct sign-in, a refused
 * one, and a second start while a session is already saved. Each case checks which activity is
 * started next and what the app saved for the session. The correct sign-in also checks the stored
 * user row and the name the dashboard shows.
 */
package com.selvatro.scat_android.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.selvatro.scat_android.AppTestBase;
import com.selvatro.scat_android.R;
import com.selvatro.scat_android.controllers.dashboard.ActivityDashboard;
import com.selvatro.scat_android.controllers.login.ActivityLogin;
import com.selvatro.scat_android.models.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Sign in. */
public class SignInTest extends AppTestBase {

    @Test
    public void seededUserSignsInAndDashboardShowsTheName() {
        ActivityLogin login = signIn(EMAIL, PASSWORD);
        // Sign-in completes asynchronously, so the test polls with peekNextStartedActivity, which
        // leaves the intent in place for getNextStartedActivity on the next line to take.
        waitFor("dashboard", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ActivityDashboard.class.getName(), next.getComponent().getClassName());
        assertNotNull(app.getAccessToken());
        assertEquals("1", app.getSavedUserId());
        assertEquals("Ann", ((User) db.getFirstObject(User.class)).getFirstName());

        // The dashboard is built from the intent the login activity started, so it receives the
        // same extras. Its user label is expected to join the first and last name with a space.
        ActivityDashboard dashboard = Robolectric.buildActivity(ActivityDashboard.class, next).setup().get();
        assertEquals("Ann Inspector", ((TextView) dashboard.findViewById(R.id.tvUser)).getText().toString());
    }

    @Test
    public void wrongPasswordAndEmptyFieldAreRefused() {
        ActivityLogin login = signIn(EMAIL, "wrong");
        TextView error = login.findViewById(R.id.tvErrorMessage);
        // The refusal text arrives only after the request round trip, so the test waits until the
        // label is non-empty.
        waitFor("error", () -> error.getText().length() > 0);
        assertEquals("WRONG USERNAME/PASSWORD", error.getText().toString());
        assertFalse(app.isLoggedIn());

        // The toast is read straight after the click, with no wait, so the empty-field check is
        // expected to run synchronously before any request.
        signIn(EMAIL, "");
        assertEquals("Please fill up all fields.", ShadowToast.getTextOfLatestToast());
        assertFalse(app.isLoggedIn());
    }

    @Test
    public void signedInStartGoesStraightToTheDashboard() {
        signIn(EMAIL, PASSWORD);
        waitFor("sign-in", () -> app.isLoggedIn());
        // With a session already saved, a freshly set-up login activity is expected to finish
        // itself and start the dashboard during setup.
        ActivityLogin again = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(ActivityDashboard.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
