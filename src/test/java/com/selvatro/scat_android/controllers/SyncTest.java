/*
 * Checks that work done offline is queued in the local store and sent when the dashboard is paused
 * and resumed with the back end reachable. Stopping and starting the back end switches between the
 * offline and online paths. The first test works through the screens: it opens a seeded finding,
 * deletes its attachment offline, adds a finding with a photo offline, then resumes online. It
 * then compares the back end's records with the local rows. The second test writes unsynced rows
 * straight into the store and resumes twice, offline then online. It shows that an offline sync
 * keeps the rows and that an online sync swaps dash-prefixed local ids for back-end ids, including
 * the finding ids the attachments point at.
 */
package com.selvatro.scat_android.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.selvatro.scat_android.AppTestBase;
import com.selvatro.scat_android.R;
import com.selvatro.scat_android.controllers.addAction.ActivityFindingItem;
import com.selvatro.scat_android.controllers.dashboard.ActivityDashboard;
import com.selvatro.scat_android.controllers.dashboard.DialogFragmentSync;
import com.selvatro.scat_android.controllers.reviewList.ActivityFindingList;
import com.selvatro.scat_android.helpers.ImageHelper;
import com.selvatro.scat_android.models.Attachment;
import com.selvatro.scat_android.models.Finding;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/** Offline work is sent when the dashboard resumes online. */
public class SyncTest extends AppTestBase {

    /**
     * The sync dialog is found by the tag "create dialog". Null means it has not opened or has
     * already closed.
     */
    private static Fragment dialog(ActivityDashboard dashboard) {
        return dashboard.getSupportFragmentManager().findFragmentByTag("create dialog");
    }

    /** Resumes the dashboard, which opens the sync dialog, and waits for the dialog to close. */
    private static void resumeAndSync(ActivityController<ActivityDashboard> dashboard) {
        // The dialog is asserted straight after resume, so it is expected to be added
        // synchronously by the resume. Waiting for it to disappear marks the end of the sync
        // attempt, whether or not the back end was reachable.
        dashboard.pause().resume();
        assertTrue(dialog(dashboard.get()) instanceof DialogFragmentSync);
        waitFor("sync done", () -> dialog(dashboard.get()) == null);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so repeated calls on the same activity
     * see successive starts. The target class is checked before the activity is built from that
     * intent, so the intent's extras reach the new screen.
     */
    private <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** An attachment of finding 1 that was uploaded before. */
    private void storeUploadedAttachmentOnBackend() {
        // A back-end record for finding 1 (uploaded id 90), plus file bytes stored under the same
        // uploaded name, so the app's download of that name succeeds. Later assertions check that
        // both are removed by the sync.
        JsonObject attachment = new JsonObject();
        attachment.addProperty("row_id", "1");
        attachment.addProperty("uploaded_id", "90");
        attachment.addProperty("uploaded_name", "attachment_90.pdf");
        attachment.addProperty("type", "pdf");
        backend.getAttachments().add(attachment);
        backend.getFiles().put("attachment_90.pdf", "%PDF-1.4".getBytes());
    }

    /**
     * Writes a 20×20 PNG into the cache folder and returns its path. The test passes that path
     * back as the "data" extra of the gallery result.
     */
    private String writePhoto() throws IOException {
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo.getPath();
    }

    @Test
    public void offlineWorkIsSentWhenTheDashboardResumesOnline() throws IOException {
        storeUploadedAttachmentOnBackend();
        ActivityController<ActivityDashboard> dashboard = signInAndOpenDashboard();
        app.saveShipId("1", "Aurora");
        ActivityFindingList list = Robolectric.buildActivity(ActivityFindingList.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rvActions);
        // Rows load asynchronously after ship 1 is saved as the current ship. Five is the number
        // of findings the list is expected to show for that ship.
        waitFor("rows", () -> rows.getAdapter().getItemCount() == 5);

        // online: open finding 1, whose attachment is listed and downloaded
        laidOut(rows);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        ActivityFindingItem edit = open(list, ActivityFindingItem.class);
        RecyclerView attachments = edit.findViewById(R.id.rvAttachments);
        // The file appearing in the attachment folder shows that the app fetched it from the back
        // end's file store.
        waitFor("attachment", () -> new File(ImageHelper.getAttachmentPath(app), "attachment_90.pdf").isFile());
        assertEquals(1, attachments.getAdapter().getItemCount());

        // offline: delete it, and add a finding with a photo
        backend.stop();
        laidOut(attachments);
        attachments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivDelete).performClick();
        // The offline delete keeps the row and marks it deleted, which is why getDeletedObjects
        // finds it until a sync.
        waitFor("deleted offline", () -> db.getDeletedObjects(Attachment.class).size() == 1);

        list.findViewById(R.id.btnAddNewAction).performClick();
        ActivityFindingItem add = open(list, ActivityFindingItem.class);
        add.findViewById(R.id.btnAddPhoto).performClick();
        Intent gallery = shadowOf(add).getNextStartedActivity();
        // receiveResult hands the gallery result to the activity as if the picker had returned,
        // with the photo path in the "data" extra.
        shadowOf(add).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("data", writePhoto()));
        ((EditText) add.findViewById(R.id.etFindings)).setText("Loose handrail on deck 7");
        add.findViewById(R.id.btnSaveAction).performClick();
        waitFor("saved offline", () -> db.getUnsyncObjects(Finding.class).size() == 1);
        // A finding saved offline gets a local id starting with "-". The sync later replaces it
        // with the id the back end assigns.
        assertTrue(((Finding) db.getUnsyncObjects(Finding.class).get(0)).getId().startsWith("-"));

        // online again: the dashboard resumes and syncs
        backend.start();
        // The back end must be running again before the resume, or this sync would also take the
        // offline path.
        resumeAndSync(dashboard);

        // "9" is the id the back end is expected to assign to the new finding.
        JsonObject sent = backend.getFinding("9");
        assertEquals("Loose handrail on deck 7", sent.get("observations").getAsString());
        // Exactly one record is left. Attachment 90 was deleted on the back end together with its
        // file (checked below). The photo was uploaded under row_id "9", which shows the upload
        // used the new finding id rather than the dash id.
        assertEquals(1, backend.getAttachments().size());
        JsonObject uploaded = backend.getAttachments().get(0);
        assertEquals("9", uploaded.get("row_id").getAsString());
        String fileName = uploaded.get("uploaded_name").getAsString();
        assertTrue(backend.getFiles().containsKey(fileName));
        assertFalse(backend.getFiles().containsKey("attachment_90.pdf"));

        // Locally the finding now lives under "9" and is marked synced. The single local
        // attachment takes the uploaded id, row id and file name the back end returned, and its
        // file sits in the attachment folder under that name.
        assertTrue(((Finding) db.getDynamicRealmObject(Finding.class, "id", "9")).isSync());
        List<Attachment> local = db.getAll(Attachment.class);
        assertEquals(1, local.size());
        assertEquals(uploaded.get("uploaded_id").getAsString(), local.get(0).getUploadedId());
        assertEquals("9", local.get(0).getRowId());
        assertEquals(fileName, local.get(0).getUploadedName());
        assertTrue(local.get(0).isSync());
        assertTrue(new File(ImageHelper.getAttachmentPath(app), fileName).isFile());
        assertTrue(db.getUnsyncObjects(Finding.class).isEmpty());
    }

    /** Stores an unsynced finding, as ActivityFindingItem does offline. */
    private void storeOfflineFinding(String id, String observations) {
        // Sets the fields an offline save stores. sync false is what makes getUnsyncObjects pick
        // the row up for sending.
        Finding finding = new Finding();
        finding.setId(id);
        finding.setShipId("1");
        finding.setSpecificAreaId("121");
        finding.setGeneralAreaId("12");
        finding.setConditionId("32");
        finding.setFindingsOwner("1");
        finding.setObservations(observations);
        finding.setSync(false);
        db.add(finding);
    }

    /** Stores an unsynced attachment of that finding with its file in the attachment folder. */
    private void storeOfflineAttachment(String id, String findingId) throws IOException {
        // The uploaded id serves as the row's key. The file is named after it with ".png", and its
        // content is just the id's bytes so the file is not empty.
        Attachment attachment = new Attachment();
        attachment.setUploadedId(id);
        attachment.setUploadedName(id + ".png");
        attachment.setRowId(findingId);
        attachment.setSync(false);
        db.add(attachment);
        try (FileOutputStream out = new FileOutputStream(new File(ImageHelper.getAttachmentPath(app), id + ".png"))) {
            out.write(id.getBytes());
        }
    }

    /**
     * Counts the back end's attachment records whose row_id equals the given finding id.
     */
    private int countAttachments(String findingId) {
        int count = 0;
        for (JsonObject attachment : backend.getAttachments()) {
            count += findingId.equals(attachment.get("row_id").getAsString()) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void offlineSyncKeepsTheWorkAndOnlineSyncReKeysNewFindingsAndTheirAttachments() throws IOException {
        ActivityController<ActivityDashboard> dashboard = signInAndOpenDashboard();
        app.saveShipId("1", "Aurora");
        // Two cases are queued. One is a new finding with a dash id and two attachments. The other
        // is existing finding "4", changed offline, with one dash-id attachment.
        storeOfflineFinding("-1700000000000", "Loose handrail");
        storeOfflineAttachment("-1700000000001", "-1700000000000");
        storeOfflineAttachment("-1700000000002", "-1700000000000");
        storeOfflineFinding("4", "Drip fixed, gasket renewed");
        storeOfflineAttachment("-1700000000003", "4");

        backend.stop();
        // With the back end down the sync changes nothing: two findings and three attachments stay
        // unsynced, and attachment -…002 still points at the dash finding id.
        resumeAndSync(dashboard);
        assertEquals(2, db.getUnsyncObjects(Finding.class).size());
        assertEquals(3, db.getUnsyncObjects(Attachment.class).size());
        assertEquals("-1700000000000", ((Attachment) db.getDynamicRealmObject(Attachment.class, "uploadedId", "-1700000000002")).getRowId());

        backend.start();
        // Online, the dash finding is created as "9" and finding "4" is updated in place. A total
        // of 9 findings means only one was added. Attachments follow their findings: two under "9"
        // and one under "4".
        resumeAndSync(dashboard);
        assertEquals("Loose handrail", backend.getFinding("9").get("observations").getAsString());
        assertEquals("Drip fixed, gasket renewed", backend.getFinding("4").get("observations").getAsString());
        assertEquals(9, backend.getFindings().size());
        assertEquals(2, countAttachments("9"));
        assertEquals(1, countAttachments("4"));

        // No local row remains under the old dash id, so the finding was re-keyed rather than
        // copied.
        assertNull(db.getDynamicRealmObject(Finding.class, "id", "-1700000000000"));
        assertTrue(((Finding) db.getDynamicRealmObject(Finding.class, "id", "9")).isSync());
        assertTrue(((Finding) db.getDynamicRealmObject(Finding.class, "id", "4")).isSync());
        List<Attachment> local = db.getAll(Attachment.class);
        assertEquals(3, local.size());
        for (Attachment attachment : local) {
            assertTrue(attachment.isSync());
            assertFalse(attachment.getUploadedId().startsWith("-"));
            // Every local attachment has a back-end id. The one uploaded with id "3" is expected
            // to belong to finding "4" and the others to "9", so the test relies on the order in
            // which the uploads happen.
            assertEquals(attachment.getUploadedId().equals("3") ? "4" : "9", attachment.getRowId());
        }
    }
}
