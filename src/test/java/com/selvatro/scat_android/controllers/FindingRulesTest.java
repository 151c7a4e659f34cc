/*
 * Robolectric tests that drive the finding form and the review list through their option dialogs,
 * and the offline-then-online save of a finding with attachments. options opens a field's dialog,
 * reads its rows and cancels it, then waits until no fragment is tagged "create dialog". The next
 * dialog is also looked up by that tag, so it cannot pick up the closing one. The upload test
 * checks that the local finding and each of its attachments take the server's id, and that the
 * files keep the order in which they were picked.
 */
package com.selvatro.scat_android.controllers;

import static com.selvatro.scat_android.controllers.FindingFormTest.addFromDashboard;
import static com.selvatro.scat_android.controllers.FindingFormTest.document;
import static com.selvatro.scat_android.controllers.FindingFormTest.optionList;
import static com.selvatro.scat_android.controllers.FindingFormTest.pick;
import static com.selvatro.scat_android.controllers.FindingFormTest.pickFile;
import static com.selvatro.scat_android.controllers.FindingFormTest.text;
import static com.selvatro.scat_android.controllers.FindingFormTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selvatro.scat_android.AppTestBase;
import com.selvatro.scat_android.R;
import com.selvatro.scat_android.controllers.addAction.ActivityFindingItem;
import com.selvatro.scat_android.controllers.dashboard.ActivityDashboard;
import com.selvatro.scat_android.controllers.reviewList.ActivityFindingList;
import com.selvatro.scat_android.models.Attachment;
import com.selvatro.scat_android.models.Finding;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The rules the finding jobs rest on: the option lists per type and caller, the upload chain's order and ids. */
public class FindingRulesTest extends AppTestBase {
    /**
     * The seven statuses in dialog order; the form lists them as they are, and the review list
     * puts "All" before them.
     */
    private static final String[] STATUS = {"Not Started", "In Progress", "Completed", "Overdue", "Cancelled", "Info Only", "No Status"};
    private static final String[] PEOPLE = {"Ann Inspector", "Bob Engineer", "Cara Manager"};

    /** The rows of the option dialog the field opens, after which the dialog is cancelled. */
    private static String[] options(FragmentActivity host, int field) {
        // optionList and the tag "create dialog" come from FindingFormTest, so both files share
        // one way of finding the open dialog.
        RecyclerView list = optionList(host, field);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only the children the RecyclerView has laid out are read, so the result is the rows
            // now on screen.
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tvItemName)).getText().toString());
        }
        dialogView(host).findViewById(R.id.tvCancel).performClick();
        waitFor("dialog closed", () -> host.getSupportFragmentManager().findFragmentByTag("create dialog") == null);
        return rows.toArray(new String[0]);
    }

    private static View dialogView(FragmentActivity host) {
        return host.getSupportFragmentManager().findFragmentByTag("create dialog").getView();
    }

    /**
     * Puts "All" ahead of the given rows. For example, ("Corrosion", "Leak") gives {"All",
     * "Corrosion", "Leak"}, the form the review list's filters use.
     */
    private static String[] all(String... rows) {
        String[] withAll = new String[rows.length + 1];
        withAll[0] = "All";
        System.arraycopy(rows, 0, withAll, 1, rows.length);
        return withAll;
    }

    @Test
    public void optionListsFollowTypeShipGeneralAreaAndCaller() {
        ActivityDashboard dashboard = signInAndOpenDashboard().get();
        // The ship is stored before the form opens, and the general and specific areas offered
        // below belong to it.
        app.saveShipId("1", "Aurora");
        ActivityFindingItem form = addFromDashboard(dashboard);

        assertArrayEquals(new String[]{"Aurora", "Borealis"}, options(form, R.id.btnProject));
        assertArrayEquals(STATUS, options(form, R.id.tvStatus));
        assertArrayEquals(new String[]{"Low", "Medium", "High", "N/A", "No Priority"}, options(form, R.id.tvPriority));
        assertArrayEquals(new String[]{"Guest Impact", "Operations", "Fleet", "Class", "Ship", "No Exposure"}, options(form, R.id.tvExposure));
        assertArrayEquals(new String[]{"Deck", "Engine", "Hotel", "Technical", "Shoreside"}, options(form, R.id.tvResponsibleTeam));
        assertArrayEquals(PEOPLE, options(form, R.id.tvActionOwner));
        assertArrayEquals(new String[]{"Corrosion", "Leak"}, options(form, R.id.tvCondition));
        assertArrayEquals(new String[]{"Deck 5", "Engine Room"}, options(form, R.id.tvGeneralArea));
        // With the General area every specific area of the ship is offered, else those of the chosen one.
        assertArrayEquals(new String[]{"Atrium", "Main Lobby", "Boiler Space"}, options(form, R.id.tvSpecificArea));
        // Picking Deck 5 narrows the specific areas from three to the two that belong to it.
        pick(form, R.id.tvGeneralArea, "Deck 5");
        RecyclerView specificAreas = optionList(form, R.id.tvSpecificArea);
        assertEquals(2, specificAreas.getAdapter().getItemCount());
        ((EditText) dialogView(form).findViewById(R.id.etSearch)).setText("lobby");
        // The query "lobby" is lower case and still keeps "Main Lobby", so the search ignores
        // case; the count changes at once, without a wait.
        assertEquals(1, specificAreas.getAdapter().getItemCount());
        FindingFormTest.clickRow(specificAreas, R.id.tvItemName, "Main Lobby");
        // Choosing a row closes the dialog by itself, so there is nothing to cancel here.
        waitFor("dialog closed", () -> form.getSupportFragmentManager().findFragmentByTag("create dialog") == null);
        assertEquals("Main Lobby", text(form, R.id.tvSpecificArea));

        // The review list's filters start each list with "All".
        ActivityFindingList list = Robolectric.buildActivity(ActivityFindingList.class).setup().get();
        assertArrayEquals(all(STATUS), options(list, R.id.tvSelectStatus));
        assertArrayEquals(all(PEOPLE), options(list, R.id.tvSelectFindingOwner));
        assertArrayEquals(all("Corrosion", "Leak"), options(list, R.id.tvSelectCondition));
        assertArrayEquals(all("Deck 5", "Engine Room"), options(list, R.id.tvSelectGeneralArea));
        assertArrayEquals(all("Atrium", "Main Lobby", "Boiler Space"), options(list, R.id.tvSelectSpecificArea));
    }

    @Test
    public void savingAnOfflineFindingOnlineUploadsItsAttachmentsInOrderUnderTheNewId() throws Exception {
        FindingFormTest.forgetFileProviderRoots();
        ActivityDashboard dashboard = signInAndOpenDashboard().get();
        app.saveShipId("1", "Aurora");
        ActivityFindingItem form = addFromDashboard(dashboard);
        type(form, R.id.etFindings, "Loose tiles");
        String[] names = {"one.pdf", "two.docx", "three.pdf"};
        for (String name : names) {
            pickFile(form, document(name));
        }
        // With the backend stopped, the first save stores the finding and its three attachments
        // only in the local database.
        backend.stop();
        form.findViewById(R.id.btnSaveAction).performClick();
        waitFor("stored offline", () -> db.getAll(Attachment.class).size() == 3);

        backend.start();
        // The second save, now online, creates the finding on the server and then sends each
        // stored attachment.
        form.findViewById(R.id.btnSaveAction).performClick();
        waitFor("uploads", () -> backend.getAttachments().size() == 3
                && form.findViewById(R.id.rlLoader).getVisibility() == View.GONE);

        // The finding this save created sits at index 8 of the backend's list; its id is the one
        // the local record and every attachment must carry.
        String id = backend.getFindings().get(8).get("id").getAsString();
        List<Finding> findings = db.getAll(Finding.class);
        // A single local finding remains, so the offline record was updated under the new id and
        // not copied.
        assertEquals(1, findings.size());
        assertEquals(id, findings.get(0).getId());
        assertTrue(findings.get(0).isSync());
        List<Attachment> local = db.getAll(Attachment.class);
        assertEquals(3, local.size());
        for (int i = 0; i < 3; i++) {
            JsonObject uploaded = backend.getAttachments().get(i);
            assertEquals(id, uploaded.get("row_id").getAsString());
            // The bytes stored under each uploaded name equal the name picked in the same
            // position, which proves the uploads keep the pick order.
            assertEquals(names[i], new String(backend.getFiles().get(uploaded.get("uploaded_name").getAsString())));
            Attachment attachment = (Attachment) db.getDynamicRealmObject(Attachment.class, "uploadedId", uploaded.get("uploaded_id").getAsString());
            assertEquals(id, attachment.getRowId());
            assertTrue(attachment.isSync());
        }
        for (Attachment attachment : local) {
            // No local attachment keeps an id that starts with a minus sign; each one has taken
            // the uploaded id it is looked up by above.
            assertFalse(attachment.getUploadedId().startsWith("-"));
        }

        // A Word document opens in a viewer through a content uri.
        laidOut(form.findViewById(R.id.rvAttachments)).getChildAt(1).performClick();
        // Row 1 is the second file picked, two.docx, and it opens with the Word MIME type.
        Intent view = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertEquals("application/msword", view.getType());
    }
}
