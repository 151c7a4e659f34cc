/*
 * Drives the dashboard against the stub back end and checks its session handling, the first-start
 * download chain, ship selection with the status, priority and exposure charts, and the background
 * refresh service. Chart checks compare the pie slices with counts worked out directly from the
 * back end's findings, or from findings stored locally once the back end is stopped. A token
 * expiry is set up by expiring the token on the back end and then pausing and resuming the
 * dashboard, which makes it ask for the chart again.
 */
package com.selvatro.scat_android.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.gson.JsonObject;
import com.selvatro.scat_android.AppTestBase;
import com.selvatro.scat_android.R;
import com.selvatro.scat_android.controllers.dashboard.ActivityDashboard;
import com.selvatro.scat_android.controllers.login.ActivityLogin;
import com.selvatro.scat_android.models.Condition;
import com.selvatro.scat_android.models.Finding;
import com.selvatro.scat_android.models.GeneralArea;
import com.selvatro.scat_android.models.People;
import com.selvatro.scat_android.models.Project;
import com.selvatro.scat_android.models.SpecificArea;
import com.selvatro.scat_android.services.DashboardAPIRequestService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

/** Session rules, the download chain, ship pick and chart, background refresh. */
public class DashboardTest extends AppTestBase {

    /**
     * Reads the pie chart's data set into label to count. The float values are cast to int, which
     * holds because each slice is a count of findings. A TreeMap keeps the keys sorted, so equal
     * maps also print the same.
     */
    private static Map<String, Integer> slices(ActivityDashboard dashboard) {
        PieDataSet set = ((PieChart) dashboard.findViewById(R.id.pieChartStatus)).getData().getDataSet();
        Map<String, Integer> counts = new TreeMap<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            counts.put(set.getEntryForIndex(i).getLabel(), (int) set.getEntryForIndex(i).getValue());
        }
        return counts;
    }

    /**
     * Counts the back end's findings for one ship by the value in one column. A JSON null and an
     * empty string are both counted under noValue. Example: statuses "Not Started", "" and null
     * give {"No Status"=2, "Not Started"=1}.
     */
    private Map<String, Integer> backendCounts(String shipId, String column, String noValue) {
        Map<String, Integer> counts = new TreeMap<>();
        for (JsonObject finding : backend.getFindings()) {
            if (finding.get("ship_id").getAsString().equals(shipId)) {
                String value = finding.get(column).isJsonNull() ? "" : finding.get(column).getAsString();
                // merge stores 1 the first time a key is seen and adds 1 on each later occurrence.
                counts.merge(value.isEmpty() ? noValue : value, 1, Integer::sum);
            }
        }
        return counts;
    }

    private Map<String, Integer> chartAfterClicking(ActivityDashboard dashboard, int button) {
        PieChart chart = dashboard.findViewById(R.id.pieChartStatus);
        // Clearing the data first means the wait below only ends once the click has produced a new
        // chart. Otherwise waitFor would return at once with the previous slices.
        chart.setData(null);
        dashboard.findViewById(button).performClick();
        waitFor("chart", () -> chart.getData() != null);
        return slices(dashboard);
    }

    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstStartStoresTheListsAndOfflineTheChainGoesOn() {
        signInAndOpenDashboard();
        // The list counts come from the stub back end's seed data. Ships are compared with the
        // back end's own list.
        assertEquals(backend.getShips().size(), db.getAll(Project.class).size());
        assertEquals(5, db.getAll(SpecificArea.class).size());
        assertEquals(4, db.getAll(GeneralArea.class).size());
        assertEquals(4, db.getAll(Condition.class).size());
        assertEquals(3, db.getAll(People.class).size());

        // With the back end down, a second dashboard still gets its chain to finish and hide its
        // loader, and the two ships already stored are kept.
        backend.stop();
        ActivityDashboard offline = Robolectric.buildActivity(ActivityDashboard.class).setup().get();
        waitFor("loader hidden", () -> offline.findViewById(R.id.rlLoader).getVisibility() == View.GONE);
        assertEquals(2, db.getAll(Project.class).size());
    }

    @Test
    public void shipPickShowsTheBackEndCountsAndOfflineTheStoredOnes() {
        ActivityDashboard dashboard = signInAndOpenDashboard().get();
        dashboard.findViewById(R.id.btnProject).performClick();
        // "create dialog" is the fragment tag under which the dashboard shows its option list.
        waitFor("ship list", () -> dashboard.getSupportFragmentManager().findFragmentByTag("create dialog") != null);
        RecyclerView ships = dashboard.getSupportFragmentManager().findFragmentByTag("create dialog")
                .getView().findViewById(R.id.rvOptions);
        assertEquals(2, ships.getAdapter().getItemCount());
        // The list has to be laid out before its rows exist as child views. Row 0 is the ship with
        // id "1".
        laidOut(ships).getChildAt(0).performClick();
        waitFor("chart", () -> ((PieChart) dashboard.findViewById(R.id.pieChartStatus)).getData() != null);

        assertEquals("1", app.getShipId());
        assertEquals("Aurora", ((TextView) dashboard.findViewById(R.id.btnProject)).getText().toString());
        // Each chart must match the back end exactly, slice labels for missing values included.
        assertEquals(backendCounts("1", "status", "No Status"), slices(dashboard));
        assertEquals(backendCounts("1", "priority", "No Priority"), chartAfterClicking(dashboard, R.id.btnPriority));
        assertEquals(backendCounts("1", "exposure", "No Exposure"), chartAfterClicking(dashboard, R.id.btnExposure));

        // These four findings for ship "1" have negative ids, like findings saved offline.
        // Offline, the status chart counts them as Not Started 2 and No Status 2: the empty status
        // of "-3" falls in the same slice as the literal "No Status" of "-4".
        db.add(finding("-1", "Not Started"));
        db.add(finding("-2", "Not Started"));
        db.add(finding("-3", ""));
        db.add(finding("-4", "No Status"));
        backend.stop();
        Map<String, Integer> expected = new TreeMap<>();
        expected.put("Not Started", 2);
        expected.put("No Status", 2);
        assertEquals(expected, chartAfterClicking(dashboard, R.id.btnStatus));
        db.deleteAll(Finding.class);
        // With no findings stored and the back end down, the chart has no slices at all.
        assertTrue(chartAfterClicking(dashboard, R.id.btnPriority).isEmpty());
    }

    /**
     * Builds a local finding on ship "1" with only an id and a status.
     */
    private static Finding finding(String id, String status) {
        Finding finding = new Finding();
        finding.setId(id);
        finding.setShipId("1");
        finding.setStatus(status);
        return finding;
    }

    @Test
    public void expiredTokenIsRefreshedAndTheRequestSentAgain() throws Exception {
        ActivityController<ActivityDashboard> controller = signInAndOpenDashboard();
        String oldToken = app.getAccessToken();
        backend.expireToken(oldToken);
        // Selecting a ship and then resuming makes the dashboard request the chart, which meets
        // the expired token first.
        app.saveShipId("1", "Aurora");
        controller.pause().resume();
        PieChart chart = controller.get().findViewById(R.id.pieChartStatus);
        waitFor("chart after refresh", () -> chart.getData() != null);
        // A new token together with correct counts shows that the token was refreshed and the
        // chart request was sent again.
        assertNotEquals(oldToken, app.getAccessToken());
        assertEquals(backendCounts("1", "status", "No Status"), slices(controller.get()));

        String secondToken = app.getAccessToken();
        backend.expireToken(secondToken);
        // This time the expiry is met on a chart button click rather than on resume.
        assertEquals(backendCounts("1", "priority", "No Priority"), chartAfterClicking(controller.get(), R.id.btnPriority));
        assertNotEquals(secondToken, app.getAccessToken());

        // A refresh that fails offline does not keep the next expiry from being refreshed.
        AtomicBoolean refreshAnswered = new AtomicBoolean();
        // The listener is told about every finished request on the queue, including failed ones,
        // so the flag is set once the offline refresh attempt has ended.
        app.getRequestQueue().addRequestFinishedListener(request -> refreshAnswered.set(true));
        backend.stop();
        // The dashboard's failure handler is called directly with the expired-token message, which
        // starts a refresh while the back end is stopped.
        controller.get().onFailed(306, "Expired token");
        waitFor("failed refresh", refreshAnswered::get);
        backend.start();
        String thirdToken = app.getAccessToken();
        backend.expireToken(thirdToken);
        assertEquals(backendCounts("1", "exposure", "No Exposure"), chartAfterClicking(controller.get(), R.id.btnExposure));
        assertNotEquals(thirdToken, app.getAccessToken());
    }

    @Test
    public void unknownSessionLogsOutAndClearsLocalData() {
        ActivityController<ActivityDashboard> controller = signInAndOpenDashboard();
        // The refresh token is kept and only the access token is replaced, with one the back end
        // does not know.
        app.saveToken("unknown", app.getRefreshToken());
        app.saveShipId("1", "Aurora");
        controller.pause().resume();
        waitFor("logout dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Confirming the dialog signs the user out, empties the stored lists and starts the login
        // screen.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("logout", () -> !app.isLoggedIn());
        assertTrue(db.getAll(Project.class).isEmpty());
        assertTrue(db.getAll(People.class).isEmpty());
        assertEquals(ActivityLogin.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedRefreshAlsoAsksToLogOut() {
        ActivityController<ActivityDashboard> controller = signInAndOpenDashboard();
        backend.expireToken(app.getAccessToken());
        // The access token is expired and the refresh token is one the back end does not know, so
        // the refresh itself fails.
        app.saveToken(app.getAccessToken(), "unknown-refresh");
        app.saveShipId("1", "Aurora");
        controller.pause().resume();
        waitFor("logout dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(latestAlert().isShowing());
    }

    @Test
    public void resumedDashboardRefreshesTheListsInTheBackground() {
        ActivityController<ActivityDashboard> controller = signInAndOpenDashboard();
        backend.renameShip("1", "Aurora II");
        app.saveShipId("1", "Aurora");
        controller.pause().resume();
        // Robolectric records the start of a service but does not run it, so the test takes the
        // intent and runs the service itself.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DashboardAPIRequestService.class.getName(), started.getComponent().getClassName());

        ServiceController<DashboardAPIRequestService> service =
                Robolectric.buildService(DashboardAPIRequestService.class, started).create().startCommand(0, 1);
        // isStoppedBySelf becomes true once all six requests have answered and the service's
        // counter has reached zero.
        waitFor("service stopped", () -> shadowOf(service.get()).isStoppedBySelf());
        assertEquals("Aurora II", ((Project) db.getDynamicRealmObject(Project.class, "shipId", "1")).getShipName());
        controller.pause().resume();
        // The button shows the refreshed name even though the saved selection was "Aurora".
        assertEquals("Aurora II", ((TextView) controller.get().findViewById(R.id.btnProject)).getText().toString());
    }
}
