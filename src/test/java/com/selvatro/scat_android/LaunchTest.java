/*
 * Opens the login screen, the dashboard and the new-finding form directly under Robolectric and
 * checks what each one shows. The dashboard and form tests first write a user and one ship to the
 * local database and save that ship as the selected one, so those screens can open without anyone
 * signing in first.
 */
package com.selvatro.scat_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selvatro.scat_android.business.ApplicationClass;
import com.selvatro.scat_android.controllers.addAction.ActivityFindingItem;
import com.selvatro.scat_android.controllers.dashboard.ActivityDashboard;
import com.selvatro.scat_android.controllers.login.ActivityLogin;
import com.selvatro.scat_android.models.Project;
import com.selvatro.scat_android.models.User;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;

/** The screens open under Robolectric with their views, before anyone has signed in. */
public class LaunchTest extends AppTestBase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The ship id saved as selected matches the stored Project's shipId, which lets the screens
     * find the name "Aurora" for it.
     */
    private void storeUserAndShip() {
        User user = new User();
        user.setId("1");
        user.setFirstName("Ann");
        user.setLastName("Lee");
        db.add(user);
        Project project = new Project();
        project.setShipId("7");
        project.setShipName("Aurora");
        db.add(project);
        ApplicationClass.getInstance().saveShipId("7", "Aurora");
    }

    @Test
    public void loginShowsItsFields() {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        assertTrue(login.findViewById(R.id.etEmail).isShown());
        assertTrue(login.findViewById(R.id.etPassword).isShown());
        assertTrue(login.findViewById(R.id.btnSignIn).isShown());
    }

    @Test
    public void dashboardShowsUserAndShip() {
        storeUserAndShip();
        ActivityDashboard dashboard = Robolectric.buildActivity(ActivityDashboard.class).setup().get();
        // The user's first and last names are shown joined by a single space.
        assertEquals("Ann Lee", text(dashboard, R.id.tvUser));
        assertEquals("Aurora", text(dashboard, R.id.btnProject));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.llPieToggle).getVisibility());
    }

    @Test
    public void newFindingStartsWithShipAndGeneralValues() {
        storeUserAndShip();
        // The "is-add-remark" extra is set and no "remark-id" extra is given, which is how the
        // dashboard's add button opens the form.
        Intent intent = new Intent(ApplicationClass.getInstance(), ActivityFindingItem.class)
                .putExtra("is-add-remark", true);
        ActivityFindingItem form = Robolectric.buildActivity(ActivityFindingItem.class, intent).setup().get();
        assertEquals("Aurora", text(form, R.id.btnProject));
        // On a new finding, with only a ship stored, the condition field and both area fields
        // start at "General".
        assertEquals("General", text(form, R.id.tvCondition));
        assertEquals("General", text(form, R.id.tvGeneralArea));
        assertEquals("General", text(form, R.id.tvSpecificArea));
    }
}
