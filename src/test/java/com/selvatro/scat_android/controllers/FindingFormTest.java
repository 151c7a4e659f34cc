/*
 * Exercises ActivityFindingItem as the app opens it: from the dashboard's add button or from a row
 * of the review list, with the stub back end running or stopped. The static helpers work the
 * option dialogs, date picker, gallery, camera and file picker by tapping views and feeding
 * results back through Robolectric. MediaRows acts as the device media store, so gallery rows and
 * camera output files can be matched to their content uris. Each test then checks what reached the
 * back end, what went into the local database and which files were written to the attachment
 * folder.
 */
package com.selvatro.scat_android.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selvatro.scat_android.AppTestBase;
import com.selvatro.scat_android.R;
import com.selvatro.scat_android.business.ApplicationClass;
import com.selvatro.scat_android.controllers.addAction.ActivityFindingItem;
import com.selvatro.scat_android.controllers.addAction.DialogFragmentZoomImage;
import com.selvatro.scat_android.controllers.dashboard.ActivityDashboard;
import com.selvatro.scat_android.controllers.reviewList.ActivityFindingList;
import com.selvatro.scat_android.customviews.CustomPhotoGallery;
import com.selvatro.scat_android.helpers.ImageHelper;
import com.selvatro.scat_android.models.Attachment;
import com.selvatro.scat_android.models.Finding;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** Adding a finding, editing one, attachments: through ActivityFindingItem as the app opens it. */
public class FindingFormTest extends AppTestBase {

    /**
     * Set by openNewFinding; takePhoto reads its paths to find the file behind a camera uri.
     */
    private MediaRows media;

    /** Signs in, then opens the form as the dashboard does, with the media store in place. */
    private ActivityFindingItem openNewFinding() {
        // The provider is registered before the form opens, so the form's gallery and camera
        // queries go to this instance.
        media = Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        return addFromDashboard(signInAndOpenDashboard().get());
    }

    /** The dashboard's add button, permissions granted, opens the form. */
    static ActivityFindingItem addFromDashboard(ActivityDashboard dashboard) {
        // Permissions are granted on the application first so that the add button opens the form
        // directly. The form is then built from the exact intent the dashboard started, extras
        // included.
        shadowOf(dashboard.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        dashboard.findViewById(R.id.btnAddNewAction).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        return Robolectric.buildActivity(ActivityFindingItem.class, intent).setup().get();
    }

    /** Taps the field and, in the option dialog it opens, the row showing the text. */
    static void pick(FragmentActivity host, int field, String text) {
        clickRow(optionList(host, field), R.id.tvItemName, text);
        // Waiting for the dialog to close keeps the next pick from finding the old fragment under
        // the same tag.
        waitFor("dialog closed", () -> host.getSupportFragmentManager().findFragmentByTag("create dialog") == null);
    }

    /** Taps the field and returns the list of the option dialog it opens. */
    static RecyclerView optionList(FragmentActivity host, int field) {
        host.findViewById(field).performClick();
        waitFor("option dialog", () -> host.getSupportFragmentManager().findFragmentByTag("create dialog") != null);
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("create dialog");
        // The rows exist as child views only once the list has been laid out.
        return laidOut(dialog.getView().findViewById(R.id.rvOptions));
    }

    /**
     * Only rows present as child views are searched; laidOut gives the list enough height for all
     * the rows these tests use. If no row matches, the test fails with the text that was looked
     * for.
     */
    static void clickRow(RecyclerView list, int textId, String text) {
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(textId)).getText().toString().equals(text)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The device's media store: the image rows the test inserts, as the gallery reads them, and
     * the file a camera intent names, which the system scans into a content uri.
     */
    public static class MediaRows extends ContentProvider {
        final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and sort order are all ignored: every stored path comes back,
            // in order, with an _ID equal to its 1-based position.
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            for (int i = 0; i < paths.size(); i++) {
                rows.addRow(new Object[]{i + 1, paths.get(i)});
            }
            return rows;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The id returned is the new size of the list. Example: the first insert returns id 1
            // for paths[0], and takePhoto relies on id minus one to find the path again.
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values(path)));
            return scanned;
        }

        @Override
        public String getType(Uri uri) {
            // Type lookup, delete and update are no-ops; the form's tests do not depend on them.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static ContentValues values(String path) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        return values;
    }

    /** A real image file written by the test, PNG or JPEG as its name says. */
    static File writeImage(File file) throws IOException {
        file.getParentFile().mkdirs();
        // Writes an 8 by 8 black image. Only a name ending in ".jpg" gives JPEG, so "a.jpeg" would
        // be written as PNG.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), file.getName().endsWith(".jpg") ? "jpg" : "png", file);
        return file;
    }

    File picture(String name) throws IOException {
        return writeImage(new File(app.getExternalFilesDir("DCIM"), name));
    }

    /** FileProvider keeps the folders of the first test that asked it; each test has new ones. */
    static void forgetFileProviderRoots() throws ReflectiveOperationException {
        // Reads FileProvider's private static cache of roots through reflection and empties it.
        // This has to happen before the form resolves any FileProvider uri in the test.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** A document file written by the test; its content is its name. */
    static File document(String name) throws IOException {
        File file = new File(ApplicationClass.getInstance().getExternalFilesDir("Download"), name);
        // String.getBytes uses the platform's default charset; for the plain ASCII names used
        // here, the bytes are the name itself.
        Files.write(file.toPath(), name.getBytes());
        return file;
    }

    /** Puts the images in the media store, then ticks them all in the gallery and returns its result. */
    static void addFromGallery(ActivityFindingItem form, File... images) {
        // The rows must be in the media store before the gallery opens, because the gallery lists
        // what its query returns at that moment.
        for (File image : images) {
            form.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values(image.getPath()));
        }
        form.findViewById(R.id.btnAddPhoto).performClick();
        IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        CustomPhotoGallery gallery = Robolectric.buildActivity(CustomPhotoGallery.class, request.intent).setup().get();
        RecyclerView grid = laidOut(gallery.findViewById(R.id.rvGallery));
        // A tap on each laid-out cell ticks every inserted image.
        for (int i = 0; i < grid.getChildCount(); i++) {
            grid.getChildAt(i).performClick();
        }
        gallery.findViewById(R.id.btnDone).performClick();
        // The gallery's result code and data are handed to the form as if the gallery had
        // finished.
        shadowOf(form).receiveResult(request.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
    }

    /** The camera writes its photo to the file behind the uri the form handed it, then returns. */
    void takePhoto(ActivityFindingItem form) throws IOException {
        form.findViewById(R.id.btnTakePhoto).performClick();
        IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        // The form gives the camera a content uri. Its id leads back to the path stored in
        // MediaRows, and that file is written here in place of a real camera.
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeImage(new File(media.paths.get((int) ContentUris.parseId(output) - 1)));
        // No data intent is returned, so the form has to find the photo through the uri it
        // created.
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, null);
    }

    static void pickFile(ActivityFindingItem form, File file) {
        form.findViewById(R.id.btnAddFile).performClick();
        IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        // The picked document comes back as a file uri in the result's data.
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** An attachment of finding 1 that the back end holds, with its file. */
    private void addBackEndAttachment(String id, String name, byte[] bytes) {
        // row_id "1" ties the attachment to finding 1, and the bytes are served under the uploaded
        // name.
        JsonObject row = new JsonObject();
        row.addProperty("row_id", "1");
        row.addProperty("uploaded_id", id);
        row.addProperty("uploaded_name", name);
        backend.getAttachments().add(row);
        backend.getFiles().put(name, bytes);
    }

    @Test
    public void addFindingFromDashboardReachesBackEnd() {
        ActivityFindingItem form = openNewFinding();
        pick(form, R.id.btnProject, "Aurora");
        pick(form, R.id.tvCondition, "Leak");
        pick(form, R.id.tvGeneralArea, "Engine Room");
        pick(form, R.id.tvSpecificArea, "Boiler Space");
        pick(form, R.id.tvFindingOwner, "Bob Engineer");
        pick(form, R.id.tvActionOwner, "Cara Manager");
        pick(form, R.id.tvStatus, "In Progress");
        pick(form, R.id.tvPriority, "High");
        pick(form, R.id.tvExposure, "Operations");
        pick(form, R.id.tvFunded, "Yes");
        pick(form, R.id.tvResponsibleTeam, "Engine");
        pick(form, R.id.tvHighSettlement, "No");
        form.findViewById(R.id.tvDateCompleted).performClick();
        waitFor("date picker", () -> form.getSupportFragmentManager().findFragmentByTag("timePicker") != null);
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) form.getSupportFragmentManager()
                .findFragmentByTag("timePicker")).getDialog();
        // DatePicker months start at zero, so month 6 is shown as "-07-" in the expected text.
        picker.updateDate(2024, 6, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("date", () -> text(form, R.id.tvDateCompleted).equals("2024-07-15"));
        type(form, R.id.etCorrectiveActions, "Renew gasket");
        type(form, R.id.etCost, "120");
        type(form, R.id.etProgressComments, "Parts ordered");

        form.findViewById(R.id.btnSaveAction).performClick();
        // With every field set except the findings text, the save is refused with a toast and
        // nothing is sent.
        assertEquals("Please fill up all fields.", ShadowToast.getTextOfLatestToast());
        type(form, R.id.etFindings, "Leaking valve");
        form.findViewById(R.id.btnSaveAction).performClick();
        // The stub back end holds eight findings at the start, so the new one is the ninth, at
        // index 8.
        waitFor("save", () -> backend.getFindings().size() == 9);

        JsonObject stored = backend.getFindings().get(8);
        // Each picked name has to reach the back end as the id the stub back end lists for it; the
        // free-text fields arrive as typed.
        String[][] expected = {{"ship_id", "1"}, {"condition_id", "32"}, {"general_area_id", "12"},
                {"specific_area_id", "121"}, {"findings_owner", "2"}, {"action_owner", "3"},
                {"status", "In Progress"}, {"priority", "High"}, {"exposure", "Operations"}, {"funded", "Yes"},
                {"responsible_team", "Engine"}, {"onhigh_settlement_claim_list", "No"},
                {"date_completed", "2024-07-15"}, {"observations", "Leaking valve"},
                {"corrective_actions", "Renew gasket"}, {"cost", "120"}, {"progress_comments", "Parts ordered"}};
        for (String[] pair : expected) {
            assertEquals(pair[0], pair[1], stored.get(pair[0]).getAsString());
        }
        String id = stored.get("id").getAsString();
        waitFor("stored locally", () -> db.getDynamicRealmObject(Finding.class, "id", id) != null);
        Finding local = (Finding) db.getDynamicRealmObject(Finding.class, "id", id);
        // The copy stored locally is marked as synced, and it is the only finding stored.
        assertTrue(local.isSync());
        assertEquals("Leaking valve", local.getObservations());
        assertEquals(1, db.getAll(Finding.class).size());
    }

    @Test
    public void offlineSaveKeepsFindingAndAttachmentsUnderDashId() throws IOException {
        ActivityFindingItem form = openNewFinding();
        pick(form, R.id.btnProject, "Aurora");
        type(form, R.id.etFindings, "Scuffed handrail");
        addFromGallery(form, picture("rail.png"));
        pickFile(form, document("survey.pdf"));
        // Attachments are added while the back end is running and saved only after it has stopped.
        backend.stop();
        form.findViewById(R.id.btnSaveAction).performClick();
        waitFor("stored offline", () -> !db.getAll(Finding.class).isEmpty());

        Finding local = (Finding) db.getFirstObject(Finding.class);
        // Offline, the finding gets a negative id and stays unsynced. Status, priority and
        // exposure, which were never picked, are stored as "Not Started", "Low" and "Fleet".
        assertTrue(local.getId().startsWith("-"));
        assertFalse(local.isSync());
        assertEquals("Not Started", local.getStatus());
        assertEquals("Low", local.getPriority());
        assertEquals("Fleet", local.getExposure());
        List<Attachment> attachments = db.getAll(Attachment.class);
        assertEquals(2, attachments.size());
        for (Attachment attachment : attachments) {
            // Each attachment points at the offline finding's id, has its own negative id and has
            // its file in the attachment folder.
            assertEquals(local.getId(), attachment.getRowId());
            assertTrue(attachment.getUploadedId().startsWith("-"));
            // A gallery image is stored as "<id>.png", a picked document as "-<millis><name>".
            assertTrue(attachment.getUploadedName().matches("-\\d+(\\.png|survey\\.pdf)"));
            assertFalse(attachment.isSync());
            assertTrue(new File(ImageHelper.getAttachmentPath(app), attachment.getUploadedName()).isFile());
        }
        // The back end still has only its eight seeded findings.
        assertEquals(8, backend.getFindings().size());
    }

    @Test
    public void editFromReviewListFillsFormDownloadsAttachmentsAndSaves() throws IOException {
        addBackEndAttachment("90", "seed_90.png", Files.readAllBytes(picture("seed.png").toPath()));
        addBackEndAttachment("91", "seed_91.pdf", "%PDF-1.4 seed".getBytes());
        signInAndOpenDashboard();
        // The review list shows the findings of the selected ship, here ship "1".
        app.saveShipId("1", "Aurora");
        ActivityFindingList list = Robolectric.buildActivity(ActivityFindingList.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rvActions);
        waitFor("review list", () -> rows.getAdapter().getItemCount() > 0);
        clickRow(rows, R.id.tvRemarks, "Rust on the atrium railing");
        Intent intent = shadowOf(list).getNextStartedActivity();
        // A review-list row opens the form with the finding's id under "remark-id".
        assertEquals("1", intent.getStringExtra("remark-id"));
        ActivityFindingItem form = Robolectric.buildActivity(ActivityFindingItem.class, intent).setup().get();

        assertEquals("Aurora", text(form, R.id.btnProject));
        assertEquals("Corrosion", text(form, R.id.tvCondition));
        assertEquals("Deck 5", text(form, R.id.tvGeneralArea));
        assertEquals("Atrium", text(form, R.id.tvSpecificArea));
        assertEquals("Ann Inspector", text(form, R.id.tvFindingOwner));
        assertEquals("Bob Engineer", text(form, R.id.tvActionOwner));
        assertEquals("Not Started", text(form, R.id.tvStatus));
        assertEquals("150", text(form, R.id.etCost));
        assertEquals("Rust on the atrium railing", text(form, R.id.etFindings));
        String folder = ImageHelper.getAttachmentPath(app);
        // Opening the form downloads the finding's back-end attachments into the attachment folder
        // under their uploaded names.
        waitFor("downloads", () -> new File(folder, "seed_90.png").isFile() && new File(folder, "seed_91.pdf").isFile());
        assertEquals(2, ((RecyclerView) form.findViewById(R.id.rvAttachments)).getAdapter().getItemCount());
        backend.getFiles().put("seed_92.png", Files.readAllBytes(picture("seed.png").toPath()));
        backend.getFiles().put("seed_93.pdf", "%PDF-1.4 second".getBytes());
        // downloadImage and downloadDocFile return requests that the test queues itself, once for
        // each file, to check that each file is saved under its own name.
        app.getRequestQueue().add(form.downloadImage("seed_92.png"));
        app.getRequestQueue().add(form.downloadDocFile("seed_93.pdf"));
        waitFor("each download under its own name", () -> new File(folder, "seed_92.png").isFile() && new File(folder, "seed_93.pdf").isFile());

        pick(form, R.id.tvStatus, "Completed");
        form.findViewById(R.id.btnSaveAction).performClick();
        // Online, the update reaches both the back end and the local copy.
        waitFor("update", () -> "Completed".equals(backend.getFinding("1").get("status").getAsString()));
        waitFor("stored", () -> "Completed".equals(((Finding) db.getDynamicRealmObject(Finding.class, "id", "1")).getStatus()));

        backend.stop();
        type(form, R.id.etFindings, "Railing repainted");
        form.findViewById(R.id.btnSaveAction).performClick();
        // Offline, only the local copy changes and it is marked unsynced; the back end keeps the
        // old text.
        waitFor("stored offline", () -> !((Finding) db.getDynamicRealmObject(Finding.class, "id", "1")).isSync());
        assertEquals("Railing repainted", ((Finding) db.getDynamicRealmObject(Finding.class, "id", "1")).getObservations());
        assertEquals("Rust on the atrium railing", backend.getFinding("1").get("observations").getAsString());
    }

    @Test
    public void attachmentsUploadOpenAndDelete() throws Exception {
        forgetFileProviderRoots();
        ActivityFindingItem form = openNewFinding();
        pick(form, R.id.btnProject, "Aurora");
        type(form, R.id.etFindings, "Scuffed deck");
        addFromGallery(form, picture("deck1.png"), picture("deck2.png"));
        takePhoto(form);
        pickFile(form, document("survey.pdf"));
        form.findViewById(R.id.btnSaveAction).performClick();
        // Four uploads are expected: two from the gallery, one camera photo and one document. The
        // loader disappearing means the save has finished.
        waitFor("uploads", () -> backend.getAttachments().size() == 4
                && form.findViewById(R.id.rlLoader).getVisibility() == View.GONE);

        String id = backend.getFindings().get(8).get("id").getAsString();
        String[] types = {"png", "png", "png", "pdf"};
        for (int i = 0; i < 4; i++) {
            JsonObject uploaded = backend.getAttachments().get(i);
            assertEquals(id, uploaded.get("row_id").getAsString());
            assertEquals(types[i], uploaded.get("type").getAsString());
            // Each upload's local copy is found by its uploaded id, points at the new finding's id
            // and is marked synced.
            Attachment local = (Attachment) db.getDynamicRealmObject(Attachment.class, "uploadedId", uploaded.get("uploaded_id").getAsString());
            assertEquals(id, local.getRowId());
            assertTrue(local.isSync());
        }

        // The list shows the newest first: the document, the photo, then the gallery's two.
        RecyclerView list = laidOut(form.findViewById(R.id.rvAttachments));
        // Row 1 is the camera photo, which opens in the zoom dialog with its local path as the
        // "png" argument.
        list.getChildAt(1).performClick();
        waitFor("zoom", () -> form.getSupportFragmentManager().findFragmentByTag("create dialog") instanceof DialogFragmentZoomImage);
        String shown = form.getSupportFragmentManager().findFragmentByTag("create dialog").getArguments().getString("png");
        assertEquals(new File(ImageHelper.getAttachmentPath(app), backend.getAttachments().get(2).get("uploaded_name").getAsString()).getPath(), shown);
        assertTrue(new File(shown).isFile());

        list.getChildAt(0).performClick();
        // Row 0 is the PDF, which is handed to a viewer through a content uri with type
        // application/pdf.
        Intent view = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertEquals("application/pdf", view.getType());

        String pdfId = backend.getAttachments().get(3).get("uploaded_id").getAsString();
        list.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        // Online, a delete removes the attachment from the back end and from the local database.
        waitFor("deleted on the back end", () -> backend.getAttachments().size() == 3);
        waitFor("deleted locally", () -> db.getDynamicRealmObject(Attachment.class, "uploadedId", pdfId) == null);

        backend.stop();
        String photoId = backend.getAttachments().get(2).get("uploaded_id").getAsString();
        // With the PDF gone the photo is row 0. Offline, it is only marked deleted in the database
        // and disappears from the list, which drops to 2.
        laidOut(list).getChildAt(0).findViewById(R.id.ivDelete).performClick();
        waitFor("marked deleted", () -> ((Attachment) db.getDynamicRealmObject(Attachment.class, "uploadedId", photoId)).isDeleted());
        assertEquals(2, list.getAdapter().getItemCount());

        pickFile(form, document("extra.pdf"));
        assertEquals(3, list.getAdapter().getItemCount());
        laidOut(list).getChildAt(0).findViewById(R.id.ivDelete).performClick();
        assertEquals(2, list.getAdapter().getItemCount());
        // The document picked here was never saved, so deleting it only shrinks the list. The
        // database still holds 3 attachments: the two gallery images and the photo marked deleted.
        assertEquals(3, db.getAll(Attachment.class).size());
    }
}
