/*
 * Tests the layers beneath the screens directly, with no activity or network involved. One test
 * checks how ErrorResponseHandler turns Volley errors into onFailed calls carrying the request
 * code and a message. The others check SyncDBTransaction's queries over findings and attachments
 * in the local store. Each query test stores a few rows and compares the sorted ids it gets back,
 * so the order rows are returned in does not matter.
 */
package com.selvatro.scat_android.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.selvatro.scat_android.business.ApplicationClass;
import com.selvatro.scat_android.interfaces.ResponseHandler;
import com.selvatro.scat_android.listeners.ErrorResponseHandler;
import com.selvatro.scat_android.models.Attachment;
import com.selvatro.scat_android.models.Finding;
import com.selvatro.scat_android.models.FindingData;
import com.selvatro.scat_android.models.Project;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/** The rules under the jobs: how failures are reported, and the local store's queries. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    private final SyncDBTransaction db = new SyncDBTransaction<>(ApplicationClass.getInstance());

    /**
     * Wraps the status and body in a NetworkResponse so the handler sees them as a server reply:
     * not-modified false, network time 0, no headers.
     */
    private static VolleyError errorWithBody(int status, String body) {
        return new VolleyError(new NetworkResponse(status, body.getBytes(StandardCharsets.UTF_8),
                false, 0, Collections.emptyList()));
    }

    @Test
    public void failuresCarryTheEnvelopeMessageOrTheOfflineText() {
        List<String> failures = new ArrayList<>();
        ErrorResponseHandler handler = new ErrorResponseHandler(new ResponseHandler() {
            @Override
            public void onSuccess(int requestCode, Object object) {
            }

            @Override
            public void onFailed(int requestCode, String message) {
                failures.add(requestCode + " " + message);
            }
        });
        // The code reported is the one set at the moment of the error. The third error is not
        // given a new code, so it reuses 307.
        handler.setRequestCode(303);
        // A JSON envelope body yields its "message". The HTML 502 body and the connection error
        // with no response both fall back to "Problem Connecting to Server".
        handler.onErrorResponse(errorWithBody(401, "{\"success\":false,\"message\":\"WRONG USERNAME/PASSWORD\",\"data\":null}"));
        handler.setRequestCode(307);
        handler.onErrorResponse(errorWithBody(502, "<html>Bad Gateway</html>"));
        handler.onErrorResponse(new NoConnectionError());
        assertEquals(List.of("303 WRONG USERNAME/PASSWORD", "307 Problem Connecting to Server",
                "307 Problem Connecting to Server"), failures);
    }

    private static Finding finding(String id, String ship, String status, String generalArea) {
        Finding finding = new Finding();
        finding.setId(id);
        finding.setShipId(ship);
        finding.setStatus(status);
        finding.setGeneralAreaId(generalArea);
        return finding;
    }

    /**
     * Sorting makes the comparison independent of the order the query returns rows in.
     */
    private static List<String> ids(List<Finding> findings) {
        return findings.stream().map(Finding::getId).sorted().collect(Collectors.toList());
    }

    @Test
    public void findingQueriesNarrowByShipColumnAndFilters() {
        db.add(finding("1", "7", "Completed", "11"));
        db.add(finding("2", "7", null, "11"));
        db.add(finding("3", "7", "Completed", "12"));
        db.add(finding("4", "8", "Completed", "11"));

        // Ship 7 with status Completed gives 1 and 3, while 4 is on ship 8. A null value matches
        // only finding 2, whose status is null.
        assertEquals(List.of("1", "3"), ids(db.getItemsByColumnAndShipId(Finding.class, "7", "status", "Completed")));
        assertEquals(List.of("2"), ids(db.getItemsByColumnAndShipId(Finding.class, "7", "status", null)));

        FindingData filters = new FindingData();
        filters.setShipId("7");
        // An empty status does not narrow the result, so all three findings of ship 7 come back.
        // Setting Completed and general area 11 then leaves only 1.
        filters.setStatus("");
        assertEquals(List.of("1", "2", "3"), ids(db.getItemsWithFilter(Finding.class, filters, new ArrayList<>())));
        filters.setStatus("Completed");
        filters.setGeneralAreaId("11");
        assertEquals(List.of("1"), ids(db.getItemsWithFilter(Finding.class, filters, new ArrayList<>())));

        // A lookup with no matching row gives null.
        assertNull(db.getDynamicRealmObject(Project.class, "shipId", "7"));
    }

    private static Attachment attachment(String id, String finding, boolean synced, boolean deleted) {
        Attachment attachment = new Attachment();
        attachment.setUploadedId(id);
        attachment.setRowId(finding);
        attachment.setSync(synced);
        attachment.setDeleted(deleted);
        return attachment;
    }

    private static List<String> uploadedIds(List<Attachment> attachments) {
        return attachments.stream().map(Attachment::getUploadedId).sorted().collect(Collectors.toList());
    }

    @Test
    public void attachmentQueriesKeepSyncedUnsyncedAndDeletedApart() {
        // Four rows: 5 is synced, -6 is unsynced, 7 is synced but marked deleted, and 8 belongs to
        // finding 2.
        db.add(attachment("5", "1", true, false));
        db.add(attachment("-6", "1", false, false));
        db.add(attachment("7", "1", true, true));
        db.add(attachment("8", "2", true, false));

        assertEquals(List.of("-6"), uploadedIds(db.getUnsyncObjects(Attachment.class)));
        assertEquals(List.of("7"), uploadedIds(db.getDeletedObjects(Attachment.class)));
        // The finding ids are passed as a JSON array string. For finding 1 the list holds both
        // synced and unsynced rows but leaves out 7, which is marked deleted.
        assertEquals(List.of("-6", "5"), uploadedIds(db.getUploadFileList(Attachment.class, "[\"1\"]")));

        // Deleting 5 offline marks it deleted instead of removing it, so it joins 7.
        db.deleteUploadFileOffline(Attachment.class, "5");
        assertEquals(List.of("5", "7"), uploadedIds(db.getDeletedObjects(Attachment.class)));

        // Removing the rows of findings 1 and 2 takes 5, 7 and 8 but keeps -6, the unsynced one,
        // so work not yet sent survives. Afterwards finding 2 has no upload rows.
        db.deleteFileList(Attachment.class, "[\"1\",\"2\"]");
        assertEquals(List.of("-6"), uploadedIds(db.getAll(Attachment.class)));
        assertTrue(db.getUploadFileList(Attachment.class, "[\"2\"]").isEmpty());
    }
}
