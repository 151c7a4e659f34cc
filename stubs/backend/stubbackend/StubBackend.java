/*
 * Stand-in for the app's remote back end: the REST API behind ApplicationClass.getDomain() and the
 * attachment host behind ApplicationClass.getImageDomain(). The real service cannot be reached
 * here, so this small NanoHTTPD server answers the same paths with the same JSON envelope
 * {"success", "message", "data"}, keeping everything in memory, seeded from /seed.json.
 *
 * Both base URLs are served by one server on 127.0.0.1:
 *   domain       http://127.0.0.1:PORT/api     (e.g. /api/SCATMobile/getFindings)
 *   image domain http://127.0.0.1:PORT/images  (GET /images/<file_name>)
 */
package stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import fi.iki.elonen.NanoHTTPD;

public class StubBackend extends NanoHTTPD {

    public static final String ERR_SESSION_EXPIRED = "Session Expired. Please logout your account.";
    public static final String ERR_EXPIRED_TOKEN = "Expired token";
    public static final String ERR_WRONG_USERNAME_PASSWORD = "WRONG USERNAME/PASSWORD";

    private static final String MIME_JSON = "application/json; charset=utf-8";

    /**
     * The app's ApplicationClass.getSignInSecretKey() and getRefreshSecretKey() values.
     */
    private final String signInSecretKey = "SIGN_IN_SECRET_KEY_PLACEHOLDER";
    private final String refreshSecretKey = "REFRESH_SECRET_KEY_PLACEHOLDER";
    /** An access token's lifetime: the system property stub.token.lifetime.ms, one hour by default. */
    private final long tokenLifetimeMillis = Long.getLong("stub.token.lifetime.ms", 60 * 60 * 1000L);

    private final List<JsonObject> ships = new ArrayList<>();
    private final List<JsonObject> generalAreas = new ArrayList<>();
    private final List<JsonObject> specificAreas = new ArrayList<>();
    private final List<JsonObject> conditions = new ArrayList<>();
    private final List<JsonObject> disciplines = new ArrayList<>();
    private final List<JsonObject> users = new ArrayList<>();
    private final List<JsonObject> findings = new ArrayList<>();
    private final List<JsonObject> attachments = new ArrayList<>();
    /** Uploaded file bytes by file name, served under the image domain. */
    private final Map<String, byte[]> files = new HashMap<>();
    /** Push tokens per user id. */
    private final Map<String, List<String>> firebaseTokens = new HashMap<>();

    /** Access token -> [user id, issued at millis]. */
    private final Map<String, Object[]> accessTokens = new HashMap<>();
    /** Refresh token -> user id. */
    private final Map<String, String> refreshTokens = new HashMap<>();

    private int nextFindingId = 1;
    private int nextAttachmentId = 1;

    public StubBackend(int port) {
        super("127.0.0.1", port);
        JsonObject seed;
        try (InputStream in = StubBackend.class.getResourceAsStream("/seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        load(seed, "ships", ships);
        load(seed, "general_areas", generalAreas);
        load(seed, "specific_areas", specificAreas);
        load(seed, "conditions", conditions);
        load(seed, "disciplines", disciplines);
        load(seed, "users", users);
        load(seed, "findings", findings);
        load(seed, "attachments", attachments);
        for (JsonObject finding : findings) {
            nextFindingId = Math.max(nextFindingId, Integer.parseInt(str(finding, "id")) + 1);
        }
        for (JsonObject attachment : attachments) {
            nextAttachmentId = Math.max(nextAttachmentId, Integer.parseInt(str(attachment, "uploaded_id")) + 1);
        }
    }

    private static void load(JsonObject seed, String key, List<JsonObject> into) {
        for (JsonElement element : seed.getAsJsonArray(key)) {
            into.add(element.getAsJsonObject());
        }
    }

    /**
     * Stops listening. A connection accepted while stopping gets its handler after the first close,
     * so it is closed once more here; else it would go on answering a kept-alive socket from this
     * back end's data after another one has started on the port.
     */
    @Override
    public void stop() {
        super.stop();
        asyncRunner.closeAll();
    }

    //region Settings and store access for tests

    public String getDomain() {
        return "http://127.0.0.1:" + getListeningPort() + "/api";
    }

    public String getImageDomain() {
        return "http://127.0.0.1:" + getListeningPort() + "/images";
    }

    /**
     * Makes the given access token older than its lifetime, so the next call gets "Expired token".
     */
    public synchronized void expireToken(String accessToken) {
        Object[] session = accessTokens.get(accessToken);
        if (session != null) {
            session[1] = 0L;
        }
    }

    public synchronized void renameShip(String shipId, String newName) {
        find(ships, "ship_id", shipId).addProperty("ship_name", newName);
    }

    public synchronized List<JsonObject> getShips() {
        return ships;
    }

    public synchronized List<JsonObject> getFindings() {
        return findings;
    }

    /**
     * The stored finding with that id, or null.
     */
    public synchronized JsonObject getFinding(String id) {
        return find(findings, "id", id);
    }

    public synchronized List<JsonObject> getAttachments() {
        return attachments;
    }

    public synchronized Map<String, byte[]> getFiles() {
        return files;
    }

    public synchronized Map<String, List<String>> getFirebaseTokens() {
        return firebaseTokens;
    }

    //endregion

    @Override
    public synchronized Response serve(IHTTPSession session) {
        String uri = session.getUri();
        if (uri.startsWith("/images/")) {
            return serveFile(uri.substring("/images/".length()));
        }
        if (!uri.startsWith("/api/")) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_JSON, envelope(false, "Not found", null));
        }

        Map<String, String> bodyFiles = new HashMap<>();
        try {
            if (session.getMethod() == Method.POST) {
                session.parseBody(bodyFiles);
            }
        } catch (IOException | ResponseException e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_JSON, envelope(false, e.getMessage(), null));
        }
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : session.getParameters().entrySet()) {
            params.put(entry.getKey(), entry.getValue().get(0));
        }
        // The bulk calls send a JSON body instead of form fields.
        JsonObject body = bodyFiles.containsKey("postData")
                ? JsonParser.parseString(bodyFiles.get("postData")).getAsJsonObject() : null;

        String path = uri.substring("/api/".length());
        if (path.equals("Auth/login/signin")) {
            return login(params);
        }
        if (path.equals("Auth/refreshAccessToken")) {
            return refreshToken(params);
        }

        String token = body != null ? str(body, "access_token") : params.get("access_token");
        Object[] tokenSession = accessTokens.get(token);
        if (tokenSession == null) {
            return ok(false, ERR_SESSION_EXPIRED, null);
        }
        if (System.currentTimeMillis() - (Long) tokenSession[1] > tokenLifetimeMillis) {
            return ok(false, ERR_EXPIRED_TOKEN, null);
        }
        String userId = (String) tokenSession[0];
        params.remove("access_token");

        switch (path) {
            case "CommonMobile/getShipList":
                return ok(true, "Success", toArray(ships));
            case "SCATMobile/getSpecificAreas":
                return ok(true, "Success", toArray(specificAreas));
            case "SCATMobile/getGeneralAreas":
                return ok(true, "Success", toArray(generalAreas));
            case "SCATMobile/getConditions":
                return ok(true, "Success", toArray(conditions));
            case "SCATMobile/getDisciplines":
                return ok(true, "Success", toArray(disciplines));
            case "SCATMobile/getUsers":
                return getUsers();
            case "SCATMobile/getChartData":
                return getChartData(params.get("ship_id"), params.get("column"));
            case "SCATMobile/getFindings":
                return getFindingList(params);
            case "SCATMobile/saveFindings":
                return saveFinding(params, userId);
            case "SCATMobile/updateFindings":
                return updateFinding(params, userId);
            case "SCATMobile/getAttachments":
                return getAttachmentList(params.get("ids"));
            case "SCATMobile/uploadAttachment":
                return uploadAttachment(params, bodyFiles.get("file"), userId);
            case "SCATMobile/deleteAttachment":
                return deleteAttachment(params.get("id")) != null
                        ? ok(true, "Attachment deleted.", null)
                        : ok(false, "Attachment not found.", null);
            case "SCATMobile/bulkSyncFindings":
                return bulkSyncFindings(body.getAsJsonArray("items"), userId);
            case "SCATMobile/bulkDeleteAttachments":
                return bulkDeleteAttachments(body.getAsJsonArray("attachments"));
            case "FireBaseMobile/saveFirebaseToken":
                userTokens(userId).add(params.get("token"));
                return ok(true, "Token saved.", null);
            case "FireBaseMobile/updateFirebaseToken":
                userTokens(userId).remove(params.get("old_token"));
                userTokens(userId).add(params.get("new_token"));
                return ok(true, "Token updated.", null);
            case "FireBaseMobile/deleteFirebaseToken":
                userTokens(userId).remove(params.get("token"));
                return ok(true, "Token deleted.", null);
            default:
                return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_JSON, envelope(false, "Not found", null));
        }
    }

    //region Auth

    private Response login(Map<String, String> params) {
        JsonObject user = find(users, "email", params.get("email"));
        if (user == null || !str(user, "password").equals(params.get("password"))
                || !signInSecretKey.equals(params.get("secret_key"))) {
            return newFixedLengthResponse(Response.Status.UNAUTHORIZED, MIME_JSON,
                    envelope(false, ERR_WRONG_USERNAME_PASSWORD, null));
        }
        JsonObject data = issueTokens(str(user, "id"));
        JsonObject userData = new JsonObject();
        for (String key : new String[]{"id", "first_name", "last_name", "email"}) {
            userData.add(key, user.get(key));
        }
        data.add("user", userData);
        return ok(true, "Login successful.", data);
    }

    private Response refreshToken(Map<String, String> params) {
        String userId = refreshTokens.get(params.get("refresh_token"));
        if (userId == null || !refreshSecretKey.equals(params.get("secret_key"))) {
            return ok(false, ERR_SESSION_EXPIRED, null);
        }
        return ok(true, "Token refreshed.", issueTokens(userId));
    }

    private JsonObject issueTokens(String userId) {
        String accessToken = UUID.randomUUID().toString().replace("-", "");
        String refreshToken = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(accessToken, new Object[]{userId, System.currentTimeMillis()});
        refreshTokens.put(refreshToken, userId);
        JsonObject data = new JsonObject();
        data.addProperty("access_token", accessToken);
        data.addProperty("refresh_token", refreshToken);
        return data;
    }

    //endregion

    //region Lists and findings

    private Response getUsers() {
        JsonArray data = new JsonArray();
        for (JsonObject user : users) {
            JsonObject people = new JsonObject();
            for (String key : new String[]{"id", "name", "email", "employee_name"}) {
                people.add(key, user.get(key));
            }
            data.add(people);
        }
        return ok(true, "Success", data);
    }

    /**
     * Counts the ship's findings per value of the column; a missing or empty value counts as "".
     */
    private Response getChartData(String shipId, String column) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject finding : findings) {
            if (String.valueOf(shipId).equals(str(finding, "ship_id"))) {
                String value = str(finding, column);
                counts.merge(value == null ? "" : value, 1, Integer::sum);
            }
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("item", entry.getKey());
            item.addProperty("count", entry.getValue());
            data.add(item);
        }
        return ok(true, "Success", data);
    }

    private Response getFindingList(Map<String, String> params) {
        JsonArray data = new JsonArray();
        for (JsonObject finding : findings) {
            if (matches(finding, "ship_id", params.get("ship_id"))
                    && matches(finding, "specific_area_id", params.get("specific_area_id"))
                    && matches(finding, "general_area_id", params.get("general_area_id"))
                    && matches(finding, "condition_id", params.get("condition_id"))
                    && matches(finding, "findings_owner", params.get("findings_owner_id"))) {
                data.add(withNames(finding));
            }
        }
        return ok(true, "Success", data);
    }

    /**
     * An empty filter matches any finding.
     */
    private static boolean matches(JsonObject finding, String key, String filter) {
        return filter == null || filter.isEmpty() || filter.equals(str(finding, key));
    }

    /**
     * A copy of the finding with the display names of its ship, areas, condition and people.
     */
    private JsonObject withNames(JsonObject finding) {
        JsonObject copy = finding.deepCopy();
        String shipId = str(finding, "ship_id");
        copy.addProperty("ship_name", name(find(ships, "ship_id", shipId), "ship_name"));
        copy.addProperty("general_area", areaName(generalAreas, shipId, "general_area_id", str(finding, "general_area_id"), "general_area"));
        copy.addProperty("specific_area", areaName(specificAreas, shipId, "specific_area_id", str(finding, "specific_area_id"), "specific_area"));
        copy.addProperty("condition", areaName(conditions, shipId, "condition_id", str(finding, "condition_id"), "condition"));
        for (String key : new String[]{"findings_owner", "action_owner", "shipboard_responsible", "shoreside_responsible", "created_by", "modified_by"}) {
            copy.addProperty(key + "_name", name(find(users, "id", str(finding, key)), "employee_name"));
        }
        return copy;
    }

    /**
     * The name of the ship's row with that id; "-99" is the app's "General" choice.
     */
    private static String areaName(List<JsonObject> list, String shipId, String idKey, String id, String nameKey) {
        if ("-99".equals(id)) {
            return "General";
        }
        for (JsonObject row : list) {
            if (String.valueOf(id).equals(str(row, idKey)) && String.valueOf(shipId).equals(str(row, "ship_id"))) {
                return str(row, nameKey);
            }
        }
        return null;
    }

    private Response saveFinding(Map<String, String> params, String userId) {
        JsonObject finding = new JsonObject();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            finding.addProperty(entry.getKey(), entry.getValue());
        }
        int id = addFinding(finding, userId);
        return ok(true, "Finding saved.", new JsonPrimitive(id));
    }

    private int addFinding(JsonObject finding, String userId) {
        int id = nextFindingId++;
        finding.addProperty("id", String.valueOf(id));
        finding.addProperty("created_by", userId);
        finding.addProperty("created_date", now());
        finding.addProperty("modified_by", userId);
        findings.add(finding);
        return id;
    }

    private Response updateFinding(Map<String, String> params, String userId) {
        JsonObject finding = find(findings, "id", params.get("id"));
        if (finding == null) {
            return ok(false, "Finding not found.", null);
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            finding.addProperty(entry.getKey(), entry.getValue());
        }
        finding.addProperty("modified_by", userId);
        return ok(true, "Finding updated.", null);
    }

    /**
     * A dash id creates a finding, any other updates the stored one (or stores it under that id).
     */
    private Response bulkSyncFindings(JsonArray items, String userId) {
        JsonArray result = new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            String localId = str(item, "id");
            String id;
            if (localId.startsWith("-")) {
                id = String.valueOf(addFinding(item.deepCopy(), userId));
            } else {
                JsonObject finding = find(findings, "id", localId);
                if (finding == null) {
                    finding = new JsonObject();
                    finding.addProperty("created_by", userId);
                    finding.addProperty("created_date", now());
                    findings.add(finding);
                }
                for (Map.Entry<String, JsonElement> entry : item.entrySet()) {
                    finding.add(entry.getKey(), entry.getValue());
                }
                finding.addProperty("modified_by", userId);
                id = localId;
            }
            JsonObject pair = new JsonObject();
            pair.addProperty("local_id", localId);
            pair.addProperty("id", id);
            result.add(pair);
        }
        JsonObject data = new JsonObject();
        data.add("items", result);
        return ok(true, "Findings synced.", data);
    }

    //endregion

    //region Attachments

    /**
     * ids is a JSON array of finding ids, e.g. ["1","2"].
     */
    private Response getAttachmentList(String ids) {
        List<String> wanted = new ArrayList<>();
        for (JsonElement id : JsonParser.parseString(ids).getAsJsonArray()) {
            wanted.add(id.getAsString());
        }
        JsonArray data = new JsonArray();
        for (JsonObject attachment : attachments) {
            if (wanted.contains(str(attachment, "row_id"))) {
                data.add(attachment.deepCopy());
            }
        }
        return ok(true, "Success", data);
    }

    /**
     * Stores the uploaded file as "attachment_<uploaded id>.<extension of the sent name>".
     */
    private Response uploadAttachment(Map<String, String> params, String tempFile, String userId) {
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(Paths.get(tempFile));
        } catch (IOException e) {
            return ok(false, e.getMessage(), null);
        }
        String sentName = String.valueOf(params.get("file"));
        String extension = sentName.contains(".") ? sentName.substring(sentName.lastIndexOf('.') + 1).toLowerCase() : "png";
        int uploadedId = nextAttachmentId++;
        String fileName = "attachment_" + uploadedId + "." + extension;
        files.put(fileName, bytes);

        JsonObject attachment = new JsonObject();
        attachment.addProperty("row_id", params.get("id"));
        attachment.addProperty("uploaded_id", String.valueOf(uploadedId));
        attachment.addProperty("uploaded_by", userId);
        attachment.addProperty("uploaded_name", fileName);
        attachment.addProperty("user_id", userId);
        attachment.addProperty("module_name", "Finding Log");
        attachment.addProperty("type", extension);
        attachment.addProperty("datecreated", now());
        attachments.add(attachment);

        JsonObject data = new JsonObject();
        data.addProperty("uploaded_id", uploadedId);
        data.addProperty("file_name", fileName);
        return ok(true, "Attachment uploaded.", data);
    }

    /**
     * Removes the attachment with that uploaded id and its file; null when there is none.
     */
    private JsonObject deleteAttachment(String id) {
        JsonObject attachment = find(attachments, "uploaded_id", id);
        if (attachment == null) {
            return null;
        }
        attachments.remove(attachment);
        files.remove(str(attachment, "uploaded_name"));
        return attachment;
    }

    /**
     * Deletes each listed attachment; one already gone counts as deleted too, so every listed
     * {"id", "filename"} comes back.
     */
    private Response bulkDeleteAttachments(JsonArray list) {
        JsonArray deleted = new JsonArray();
        for (JsonElement element : list) {
            JsonObject item = element.getAsJsonObject();
            deleteAttachment(str(item, "id"));
            JsonObject done = new JsonObject();
            done.addProperty("id", str(item, "id"));
            done.addProperty("filename", str(item, "filename"));
            deleted.add(done);
        }
        return ok(true, "Attachments deleted.", deleted);
    }

    private Response serveFile(String name) {
        byte[] bytes = files.get(name);
        if (bytes == null) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found");
        }
        String mime = getMimeTypeForFile(name);
        return newFixedLengthResponse(Response.Status.OK, mime, new ByteArrayInputStream(bytes), bytes.length);
    }

    //endregion

    //region Helpers

    private List<String> userTokens(String userId) {
        return firebaseTokens.computeIfAbsent(userId, key -> new ArrayList<>());
    }

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject row : list) {
            if (value != null && value.equals(str(row, key))) {
                return row;
            }
        }
        return null;
    }

    private static String name(JsonObject row, String key) {
        return row == null ? null : str(row, key);
    }

    /**
     * The member as a string, or null when it is missing or JSON null.
     */
    private static String str(JsonObject object, String key) {
        JsonElement element = key == null ? null : object.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject row : list) {
            array.add(row.deepCopy());
        }
        return array;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String envelope(boolean success, String message, JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("success", success);
        envelope.addProperty("message", message);
        envelope.add("data", data);
        return envelope.toString();
    }

    private static Response ok(boolean success, String message, JsonElement data) {
        return newFixedLengthResponse(Response.Status.OK, MIME_JSON, envelope(success, message, data));
    }

    //endregion

    /**
     * Runs the stand-in on the port given as the first argument (default 8089) until killed.
     */
    public static void main(String[] args) throws Exception {
        StubBackend backend = new StubBackend(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        backend.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
        System.out.println("domain:       " + backend.getDomain());
        System.out.println("image domain: " + backend.getImageDomain());
        Thread.currentThread().join();
    }
}
