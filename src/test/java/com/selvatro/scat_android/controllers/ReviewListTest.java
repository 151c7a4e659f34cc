/*
 * Robolectric tests of the review list: its filter dialogs, toolbar search, pull-to-refresh,
 * offline fallback, the report export dialog, token refresh and file downloads. openReviewList
 * signs in, grants the storage and camera permissions, and follows the intent the dashboard
 * starts. rows reads the observations of the laid-out rows. pick taps a filter, clicks the
 * matching option in the dialog tagged "create dialog" and waits for it to close. Filters that
 * apply without a server round trip are asserted at once; the others are polled with waitFor.
 * Several tests stop the backend to check that stored rows are still shown.
 */
package com.selvatro.scat_android.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.selvatro.scat_android.AppTestBase;
import com.selvatro.scat_android.R;
import com.selvatro.scat_android.bases.BaseDialogFragment;
import com.selvatro.scat_android.controllers.addAction.ActivityFindingItem;
import com.selvatro.scat_android.controllers.dashboard.ActivityDashboard;
import com.selvatro.scat_android.controllers.reviewList.ActivityFindingList;
import com.selvatro.scat_android.controllers.reviewList.DialogFragmentExportPDF;
import com.selvatro.scat_android.helpers.FileHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** The review list and its report export. */
public class ReviewListTest extends AppTestBase {

    /** Signs in, opens the review list from the dashboard and waits for the first rows. */
    private ActivityFindingList openReviewList() {
        ActivityDashboard dashboard = signInAndOpenDashboard().get();
        // The permissions are granted before the list opens; the export test later writes reports
        // to the public Downloads folder.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        dashboard.findViewById(R.id.btnReviewList).performClick();
        // The list is built from the intent the dashboard started, so it gets whatever extras the
        // dashboard adds.
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        ActivityFindingList list = Robolectric.buildActivity(ActivityFindingList.class, next).setup().get();
        // Rows arrive asynchronously, so each test starts only after the first load.
        waitFor("rows", () -> !rows(list).isEmpty());
        return list;
    }

    /** The observations of the rows the list shows, in order. */
    private static List<String> rows(ActivityFindingList list) {
        RecyclerView rv = list.findViewById(R.id.rvActions);
        // Laying the list out first makes sure each adapter position has a view holder; an unlaid
        // position would give null and fail below.
        laidOut(rv);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rows.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvRemarks)).getText().toString());
        }
        return rows;
    }

    /** Taps a filter field, picks the option with that label in the dialog it opens, returns the options. */
    private List<String> pick(ActivityFindingList list, int fieldId, String label) {
        list.findViewById(fieldId).performClick();
        waitFor("options", () -> dialog(list) != null && dialog(list).getView() != null);
        RecyclerView rv = dialog(list).getView().findViewById(R.id.rvOptions);
        laidOut(rv);
        List<String> options = new ArrayList<>();
        View chosen = null;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            options.add(((TextView) row.findViewById(R.id.tvItemName)).getText().toString());
            // options gains one entry per pass, so index i is this row's label; if a label is
            // repeated, the last match is the one clicked.
            if (options.get(i).equals(label)) {
                chosen = row;
            }
        }
        // The failure message lists the labels offered, so a missing option shows what was there
        // instead.
        assertTrue(label + " in " + options, chosen != null);
        chosen.performClick();
        // The next pick looks up a dialog by the same tag, so this wait keeps it from finding the
        // closing one.
        waitFor("dialog closed", () -> dialog(list) == null);
        return options;
    }

    private static DialogFragment dialog(ActivityFindingList list) {
        return (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("create dialog");
    }

    private static void search(ActivityFindingList list, String text) {
        // setQuery is called with false, so the query is not submitted; the callers assert right
        // after it, which shows the list filters as the text changes.
        Toolbar toolbar = list.findViewById(R.id.fragment_toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery(text, false);
    }

    @Test
    public void reviewListFiltersSearchesRefreshesAndOpensAFinding() {
        ActivityFindingList list = openReviewList();
        // Eight findings at start; choosing the ship leaves five, and the Deck 5 area leaves two.
        assertEquals(8, rows(list).size());
        pick(list, R.id.tvSelectProject, "Aurora");
        waitFor("ship rows", () -> rows(list).size() == 5);
        pick(list, R.id.tvSelectGeneralArea, "Deck 5");
        waitFor("area rows", () -> rows(list).size() == 2);
        search(list, "LOBBY");
        // The upper-case query still matches "lobby", so the search ignores case.
        assertEquals(Arrays.asList("Water stain on the lobby ceiling"), rows(list));

        // The server's copy of finding 2 is changed, so only a real reload from the server can
        // show the new text.
        backend.getFinding("2").addProperty("observations", "Ceiling stain fixed");
        list.onRefresh();
        waitFor("refresh", () -> rows(list).contains("Ceiling stain fixed"));
        // After the refresh both Deck 5 rows show again, so the query that matched only one of
        // them no longer narrows the reloaded rows.
        assertEquals(Arrays.asList("Rust on the atrium railing", "Ceiling stain fixed"), rows(list));

        backend.stop();
        // With the backend down, clearing the area falls back to the stored rows of the chosen
        // ship and shows the connection toast.
        pick(list, R.id.tvSelectGeneralArea, "All");
        waitFor("stored rows", () -> rows(list).size() == 5);
        assertEquals("Problem Connecting to Server", ShadowToast.getTextOfLatestToast());

        RecyclerView rv = list.findViewById(R.id.rvActions);
        // The row is found by its text, because its position depends on the order of the stored
        // rows.
        rv.findViewHolderForAdapterPosition(rows(list).indexOf("Corroded boiler flange")).itemView.performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityFindingItem.class.getName(), edit.getComponent().getClassName());
        // The edit screen receives the finding's id under "remark-id".
        assertEquals("3", edit.getStringExtra("remark-id"));
    }

    @Test
    public void eachFilterNarrowsAndAllClearsIt() {
        ActivityFindingList list = openReviewList();
        pick(list, R.id.tvSelectProject, "Aurora");
        waitFor("ship rows", () -> rows(list).size() == 5);

        pick(list, R.id.tvSelectStatus, "Not Started");
        // Status is asserted without waiting, so it filters the rows already loaded.
        assertEquals(Arrays.asList("Rust on the atrium railing", "Drip under the feed pump"), rows(list));
        // pick returns every option offered, and "All" is always first.
        assertEquals(Arrays.asList("All"), pick(list, R.id.tvSelectStatus, "All").subList(0, 1));
        assertEquals(5, rows(list).size());
        assertEquals("All", ((TextView) list.findViewById(R.id.tvSelectStatus)).getText().toString());

        pick(list, R.id.tvSelectGeneralArea, "Engine Room");
        waitFor("general area", () -> rows(list).size() == 2);
        // the specific areas offered are those of the chosen general area
        assertEquals(Arrays.asList("All", "Boiler Space"), pick(list, R.id.tvSelectSpecificArea, "Boiler Space"));
        waitFor("specific area", () -> rows(list).size() == 2);
        pick(list, R.id.tvSelectCondition, "Leak");
        waitFor("condition", () -> rows(list).size() == 1);
        assertEquals(Arrays.asList("Drip under the feed pump"), rows(list));
        pick(list, R.id.tvSelectFindingOwner, "Bob Engineer");
        // No Engine Room leak belongs to that owner, so the list ends up empty.
        waitFor("owner", () -> rows(list).isEmpty());

        // Each filter is cleared in reverse order, and each step restores the count it had before
        // that filter was applied: 1, then 2, then 5.
        pick(list, R.id.tvSelectFindingOwner, "All");
        waitFor("owner cleared", () -> rows(list).size() == 1);
        pick(list, R.id.tvSelectCondition, "All");
        waitFor("condition cleared", () -> rows(list).size() == 2);
        pick(list, R.id.tvSelectGeneralArea, "All");
        // Both area filters are cleared before the single wait, and the count returns to the five
        // rows of the ship.
        pick(list, R.id.tvSelectSpecificArea, "All");
        waitFor("areas cleared", () -> rows(list).size() == 5);
        for (int id : new int[]{R.id.tvSelectGeneralArea, R.id.tvSelectSpecificArea, R.id.tvSelectCondition, R.id.tvSelectFindingOwner}) {
            assertEquals("All", ((TextView) list.findViewById(id)).getText().toString());
        }
    }

    @Test
    public void searchMatchesAnyShownFieldAndOfflineListKeepsTheFilters() {
        ActivityFindingList list = openReviewList();
        pick(list, R.id.tvSelectProject, "Aurora");
        waitFor("ship rows", () -> rows(list).size() == 5);

        // Exposure, the action text and a date all match, so the search covers more than the
        // observation that rows reads.
        search(list, "Guest impact");
        assertEquals(Arrays.asList("Water stain on the lobby ceiling"), rows(list));
        search(list, "renew");
        assertEquals(Arrays.asList("Drip under the feed pump"), rows(list));
        search(list, "2024-05-05");
        assertEquals(Arrays.asList("General housekeeping remark"), rows(list));
        // An empty query restores all five rows of the ship.
        search(list, "");
        assertEquals(5, rows(list).size());

        // Offline, the filters still combine over the stored rows: Corrosion leaves two, and
        // adding Completed leaves one.
        backend.stop();
        pick(list, R.id.tvSelectCondition, "Corrosion");
        waitFor("stored rows", () -> rows(list).size() == 2);
        assertEquals(Arrays.asList("Rust on the atrium railing", "Corroded boiler flange"), rows(list));
        pick(list, R.id.tvSelectStatus, "Completed");
        assertEquals(Arrays.asList("Corroded boiler flange"), rows(list));
        // Switching ship keeps the condition and status filters, so Borealis shows nothing until
        // the condition is cleared.
        pick(list, R.id.tvSelectProject, "Borealis");
        waitFor("other ship", () -> rows(list).isEmpty());
        pick(list, R.id.tvSelectCondition, "All");
        pick(list, R.id.tvSelectStatus, "Overdue");
        assertEquals(Arrays.asList("Cracked tile by the pool ladder"), rows(list));
    }

    @Test
    public void generateReportWritesTheShownFindingsAsCsvAndPdf() throws Exception {
        // A comma and quotes in the observation, plus a missing condition2, test how the CSV
        // quotes a field and leaves a column empty.
        backend.getFinding("1").addProperty("observations", "Rust, \"atrium\" railing");
        backend.getFinding("1").remove("condition2");
        ActivityFindingList list = openReviewList();
        pick(list, R.id.tvSelectProject, "Aurora");
        waitFor("ship rows", () -> rows(list).size() == 5);
        search(list, "deck 5");
        list.findViewById(R.id.btnGenerateReport).performClick();
        waitFor("export dialog", () -> dialog(list) != null && dialog(list).getView() != null);
        View export = dialog(list).getView();

        export.findViewById(R.id.btnGenerateReport).performClick();
        // With no title the export stops at a toast and writes nothing.
        assertEquals("Please enter a title for the report.", ShadowToast.getTextOfLatestToast());

        // A title naming a missing folder saves nothing, so no path is shown.
        ((EditText) export.findViewById(R.id.etPDFTitle)).setText("Aurora/deck 5");
        // A slash makes the title name a folder that does not exist, so nothing is saved and the
        // path stays hidden.
        export.findViewById(R.id.btnGenerateReport).performClick();
        assertEquals(View.GONE, export.findViewById(R.id.tvReportPath).getVisibility());
        ((EditText) export.findViewById(R.id.etPDFTitle)).setText("Aurora deck 5");
        export.findViewById(R.id.btnGenerateReport).performClick();
        // A valid title writes the CSV under Downloads/InspectionReports, named after the title.
        File csv = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "InspectionReports/Aurora deck 5.csv");
        List<String> lines = Files.readAllLines(csv.toPath());
        System.out.println("CSV " + lines);
        // One header line plus the two Deck 5 rows that the search left.
        assertEquals(3, lines.size());
        assertTrue(lines.get(0).startsWith("Condition,Condition 2,Priority,General Area,"));
        // The field is wrapped in quotes, each inner quote is doubled, and the removed condition2
        // leaves an empty second column.
        assertTrue(lines.get(1).startsWith("Corrosion,,Low,Deck 5,Atrium,Fleet,\"Rust, \"\"atrium\"\" railing\",Sand and paint,"));
        // Each row ends with the finding's id followed by an empty last column.
        assertTrue(lines.get(1).endsWith(",1,"));
        assertTrue(lines.get(2).endsWith(",2,"));

        // The PDF follows once the attachment list has answered (none here).
        ((DialogFragmentExportPDF) dialog(list)).onSuccess(506, new ArrayList<>());
        waitFor("pdf", () -> ((TextView) export.findViewById(R.id.btnGenerateReport)).getText().toString().equals("Preview"));
        assertTrue(((TextView) export.findViewById(R.id.tvReportPath)).getText().toString().endsWith("Aurora deck 5.pdf"));
        // The PDF is saved next to the CSV, and its first page holds the table of findings.
        PdfReader pdf = new PdfReader(new File(csv.getParent(), "Aurora deck 5.pdf").getPath());
        String table = PdfTextExtractor.getTextFromPage(pdf, 1);
        assertTrue(table, table.contains("Atrium") && table.contains("Leak") && table.contains("High"));
    }

    @Test
    public void reportDialogRefreshesEachExpiryAndSavesEachDownloadUnderItsOwnName() throws Exception {
        ActivityFindingList list = openReviewList();
        list.findViewById(R.id.btnGenerateReport).performClick();
        waitFor("export dialog", () -> dialog(list) != null && dialog(list).getView() != null);
        BaseDialogFragment export = (BaseDialogFragment) dialog(list);

        AtomicBoolean refreshAnswered = new AtomicBoolean();
        // The listener fires when any request ends, success or failure, so it also catches the
        // failed refresh.
        app.getRequestQueue().addRequestFinishedListener(request -> refreshAnswered.set(true));
        backend.stop();
        // An expired token while the backend is down ends in a failed refresh, which must not
        // block later refreshes.
        export.onFailed(201, "Expired token");
        waitFor("failed refresh", refreshAnswered::get);
        backend.start();
        // Each of the two expiries must produce a new token, so a second expiry is handled like
        // the first.
        for (int i = 0; i < 2; i++) {
            String token = app.getAccessToken();
            export.onFailed(201, "Expired token");
            waitFor("refresh", () -> !token.equals(app.getAccessToken()));
        }

        File folder = new File(app.getFilesDir(), app.getString(R.string.attachment_path));
        // The download folder is deleted first, so the first download must create it.
        FileHelper.deleteFilesAndDirectory(folder);
        backend.getFiles().put("report_1.pdf", "%PDF-1.4 one".getBytes());
        backend.getFiles().put("report_2.png", Files.readAllBytes(FindingFormTest.writeImage(new File(app.getCacheDir(), "r.png")).toPath()));
        backend.getFiles().put("report_3.pdf", "%PDF-1.4 three".getBytes());
        // downloadDocFile and downloadImage return requests that the test adds to the app's queue
        // itself.
        app.getRequestQueue().add(export.downloadDocFile("report_1.pdf"));
        waitFor("document saved in a new folder", () -> new File(folder, "report_1.pdf").isFile());
        app.getRequestQueue().add(export.downloadImage("report_2.png"));
        app.getRequestQueue().add(export.downloadDocFile("report_3.pdf"));
        // Two downloads run together, and each file is saved under its own name without
        // overwriting the other.
        waitFor("each download under its own name", () -> new File(folder, "report_2.png").isFile() && new File(folder, "report_3.pdf").isFile());
    }
}
