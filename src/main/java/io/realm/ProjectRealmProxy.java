/*
 * Maps the Project model onto a Realm table named class_Project, with eight string columns keyed
 * by the shipId primary key. The nested ProjectColumnInfo resolves each column's index once per
 * table. Every proxy accessor then reads or writes its row through those indexes after checking
 * that the Realm is still valid. Static helpers create or check the table and schema, and move
 * data between JSON, unmanaged Project instances and managed rows through copyOrUpdate, copy,
 * update, insert and insertOrUpdate. Managed proxies take their Realm, row and column info from
 * the per-thread BaseRealm.objectContext, so callers set that context just before constructing a
 * proxy and clear it in a finally block.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.selvatro.scat_android.models.Project;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed form of Project: each instance stands for one row in class_Project, and its
 * realmGet$/realmSet$ methods send field access to that row instead of to fields held on the
 * Project instance itself.
 */
public class ProjectRealmProxy extends Project
    implements RealmObjectProxy, ProjectRealmProxyInterface {

    /**
     * Holds the column index of each of the eight Project fields for one table, so accessors can
     * index the row directly instead of looking columns up by name on every call.
     */
    static final class ProjectColumnInfo extends ColumnInfo implements Cloneable {

        /**
         * Each index is assigned once in the constructor or overwritten wholesale by
         * copyColumnInfoFrom; the proxy accessors read these fields on every get and set.
         */
        public long shipIdIndex;
        public long brandnameIndex;
        public long brandcodeIndex;
        public long shipNameIndex;
        public long shipCodeIndex;
        public long classnameIndex;
        public long classcodeIndex;
        public long shipNumberIndex;

        /**
         * Resolves each field's column by name through getValidColumnIndex, passing the path and
         * table along, and records the same value both in its field and in a name-keyed map sized
         * for the eight entries added below.
         */
        ProjectColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(8);
            this.shipIdIndex = getValidColumnIndex(path, table, "Project", "shipId");
            indicesMap.put("shipId", this.shipIdIndex);
            this.brandnameIndex = getValidColumnIndex(path, table, "Project", "brandname");
            indicesMap.put("brandname", this.brandnameIndex);
            this.brandcodeIndex = getValidColumnIndex(path, table, "Project", "brandcode");
            indicesMap.put("brandcode", this.brandcodeIndex);
            this.shipNameIndex = getValidColumnIndex(path, table, "Project", "shipName");
            indicesMap.put("shipName", this.shipNameIndex);
            this.shipCodeIndex = getValidColumnIndex(path, table, "Project", "shipCode");
            indicesMap.put("shipCode", this.shipCodeIndex);
            this.classnameIndex = getValidColumnIndex(path, table, "Project", "classname");
            indicesMap.put("classname", this.classnameIndex);
            this.classcodeIndex = getValidColumnIndex(path, table, "Project", "classcode");
            indicesMap.put("classcode", this.classcodeIndex);
            this.shipNumberIndex = getValidColumnIndex(path, table, "Project", "shipNumber");
            indicesMap.put("shipNumber", this.shipNumberIndex);

            // Hands the completed name-to-index map to ColumnInfo, so lookups by field name give
            // the same indexes as the fields above.
            setIndicesMap(indicesMap);
        }

        /**
         * Overwrites every index and the name map with those of another instance for the same
         * class. Because of the cast, passing a ColumnInfo of another model class fails with
         * ClassCastException before any field changes.
         */
        @Override
        public final void copyColumnInfoFrom(ColumnInfo other) {
            final ProjectColumnInfo otherInfo = (ProjectColumnInfo) other;
            this.shipIdIndex = otherInfo.shipIdIndex;
            this.brandnameIndex = otherInfo.brandnameIndex;
            this.brandcodeIndex = otherInfo.brandcodeIndex;
            this.shipNameIndex = otherInfo.shipNameIndex;
            this.shipCodeIndex = otherInfo.shipCodeIndex;
            this.classnameIndex = otherInfo.classnameIndex;
            this.classcodeIndex = otherInfo.classcodeIndex;
            this.shipNumberIndex = otherInfo.shipNumberIndex;

            setIndicesMap(otherInfo.getIndicesMap());
        }

        /**
         * Delegates to ColumnInfo's clone and narrows the result, so callers get a
         * ProjectColumnInfo without casting.
         */
        @SuppressWarnings("SimplifiableIfStatement")
        @Override
        public final ProjectColumnInfo clone() {
            return (ProjectColumnInfo) super.clone();
        }

    }
    /**
     * Column indexes for this proxy's table, taken from the object context; null until
     * injectObjectContext runs.
     */
    private ProjectColumnInfo columnInfo;
    /**
     * Binds this proxy to its Realm and row. It is still null while the Project superclass
     * constructor runs, which is why every accessor first checks for null and injects the context
     * itself.
     */
    private ProxyState<Project> proxyState;
    /**
     * Field names in column order, matching the order in which initTable adds columns and
     * createRealmObjectSchema adds properties.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("shipId");
        fieldNames.add("brandname");
        fieldNames.add("brandcode");
        fieldNames.add("shipName");
        fieldNames.add("shipCode");
        fieldNames.add("classname");
        fieldNames.add("classcode");
        fieldNames.add("shipNumber");
        // Wrapped as unmodifiable, so the list handed out by getFieldNames rejects add and remove
        // calls from callers.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Package-private. Proxies are only built after BaseRealm.objectContext has been filled for
     * the current thread, as createOrUpdateUsingJsonObject and copyOrUpdate do.
     */
    ProjectRealmProxy() {
        // Java runs the Project constructor before this body, and any accessor called there has
        // already injected the context. Since columnInfo and proxyState have no initializers,
        // those assignments survive the return to this constructor, and a second injection is
        // skipped.
        if (proxyState == null) {
            injectObjectContext();
        }
        // Ends the construction phase. From here on, setters write through the row normally and
        // realmSet$shipId starts refusing every change.
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the per-thread context into this proxy: column info, Realm, row, whether default
     * values are accepted, and the excluded field list. The context must be filled beforehand by
     * whoever constructs the proxy.
     */
    private void injectObjectContext() {
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ProjectColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<Project>(Project.class, this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Returns the shipId string stored in this proxy's row; checkIfValid runs first, so a read
     * against a closed Realm or from another thread fails there before the row is touched.
     */
    @SuppressWarnings("cast")
    public String realmGet$shipId() {
        if (proxyState == null) {
            // Called from constructor, short circuit accessor.
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.shipIdIndex);
    }

    /**
     * shipId is the primary key, so it can only be reached while the proxy is under construction,
     * and even then the value is dropped because the bound row already carries its key.
     */
    public void realmSet$shipId(String value) {
        if (proxyState == null) {
            // Called from constructor, short circuit accessor.
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            return;
        }

        // This is a primary key field, validate that we don't change the value.
        proxyState.getRealm$realm().checkIfValid();
        // Any call after construction ends here, whatever the value, including the same value the
        // row already holds.
        throw new RealmException("Primary key field 'shipId' cannot be changed after object was created.");
    }

    /**
     * Same pattern as realmGet$shipId, reading the brandname column through its cached index.
     */
    @SuppressWarnings("cast")
    public String realmGet$brandname() {
        if (proxyState == null) {
            // Called from constructor, short circuit accessor.
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.brandnameIndex);
    }

    /**
     * Writes brandname to the row. During construction the write goes through the Table by row
     * index with a trailing true flag, and only when the context accepts default values.
     * Afterwards it goes through the Row after checkIfValid. In both phases a null value is routed
     * to setNull.
     */
    public void realmSet$brandname(String value) {
        if (proxyState == null) {
            // Called from constructor, short circuit accessor.
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            // When the context rejects defaults, any value assigned while Project is being
            // constructed is discarded and the row keeps what it holds. copyOrUpdate and
            // createOrUpdateUsingJsonObject pass false when binding to an existing row, so
            // building that proxy never overwrites stored data.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The row here is the one injected from the context, so its table and index identify
            // where the construction-time value lands.
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.brandnameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.brandnameIndex, row.getIndex(), value, true);
            }
            return;
        }
        // Outside construction the Realm must be valid for the write; setString is only ever given
        // a non-null value because null is sent to setNull first.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.brandnameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.brandnameIndex, value);
    }

    /**
     * Reads the brandcode column the same way as the other getters, after checkIfValid.
     */
    @SuppressWarnings("cast")
    public String realmGet$brandcode() {
        if (proxyState == null) {
            // Called from constructor, short circuit accessor.
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.brandcodeIndex);
    }

    /**
     * Mirrors realmSet$brandname for the brandcode column, with the same construction-phase gate
     * and null handling.
     */
    public void realmSet$brandcode(String value) {
        if (proxyState == null) {
            // Called from constructor, short circuit accessor.
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.brandcodeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.brandcodeIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.brandcodeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.brandcodeIndex, value);
    }

    /**
     * Reads the shipName column through its cached index after the validity check.
     */
    @SuppressWarnings("cast")
    public String realmGet$shipName() {
        if (proxyState == null) {
            // Called from constructor, short circuit accessor.
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.shipNameIndex);
    }

    /**
     * Mirrors realmSet$brandname for shipName: defaults are written only while under construction
     * and only if accepted, nulls go to setNull.
     */
    public void realmSet$shipName(String value) {
        if (proxyState == null) {
            // Called from constructor, short circuit accessor.
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.shipNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.shipNameIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.shipNameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.shipNameIndex, value);
    }

    /**
     * Reads the shipCode column through its cached index after the validity check.
     */
    @SuppressWarnings("cast")
    public String realmGet$shipCode() {
        if (proxyState == null) {
            // Called from constructor, short circuit accessor.
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.shipCodeIndex);
    }

    /**
     * Same construction and null rules as the other non-key setters, applied to the shipCode
     * column.
     */
    public void realmSet$shipCode(String value) {
        if (proxyState == null) {
            // Called from constructor, short circuit accessor.
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.shipCodeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.shipCodeIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.shipCodeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.shipCodeIndex, value);
    }

    /**
     * Reads the classname column through its cached index after the validity check.
     */
    @SuppressWarnings("cast")
    public String realmGet$classname() {
        if (proxyState == null) {
            // Called from constructor, short circuit accessor.
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.classnameIndex);
    }

    /**
     * Same construction and null rules as the other non-key setters, applied to the classname
     * column.
     */
    public void realmSet$classname(String value) {
        if (proxyState == null) {
            // Called from constructor, short circuit accessor.
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.classnameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.classnameIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.classnameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.classnameIndex, value);
    }

    /**
     * Reads the classcode column through its cached index after the validity check.
     */
    @SuppressWarnings("cast")
    public String realmGet$classcode() {
        if (proxyState == null) {
            // Called from constructor, short circuit accessor.
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.classcodeIndex);
    }

    /**
     * Same construction and null rules as the other non-key setters, applied to the classcode
     * column.
     */
    public void realmSet$classcode(String value) {
        if (proxyState == null) {
            // Called from constructor, short circuit accessor.
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.classcodeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.classcodeIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.classcodeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.classcodeIndex, value);
    }

    /**
     * Reads the shipNumber column through its cached index after the validity check; the value is
     * a string column despite the name.
     */
    @SuppressWarnings("cast")
    public String realmGet$shipNumber() {
        if (proxyState == null) {
            // Called from constructor, short circuit accessor.
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.shipNumberIndex);
    }

    /**
     * Same construction and null rules as the other non-key setters, applied to the shipNumber
     * column.
     */
    public void realmSet$shipNumber(String value) {
        if (proxyState == null) {
            // Called from constructor, short circuit accessor.
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.shipNumberIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.shipNumberIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.shipNumberIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.shipNumberIndex, value);
    }

    /**
     * Registers the Project class in the given schema with eight string properties when it is
     * absent. An existing Project entry is returned as found, with no check that its properties
     * match.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.contains("Project")) {
            RealmObjectSchema realmObjectSchema = realmSchema.create("Project");
            // shipId is the only property passing true for the second and third arguments; every
            // property passes false as the last argument.
            realmObjectSchema.add(new Property("shipId", RealmFieldType.STRING, true, true, false));
            realmObjectSchema.add(new Property("brandname", RealmFieldType.STRING, false, false, false));
            realmObjectSchema.add(new Property("brandcode", RealmFieldType.STRING, false, false, false));
            realmObjectSchema.add(new Property("shipName", RealmFieldType.STRING, false, false, false));
            realmObjectSchema.add(new Property("shipCode", RealmFieldType.STRING, false, false, false));
            realmObjectSchema.add(new Property("classname", RealmFieldType.STRING, false, false, false));
            realmObjectSchema.add(new Property("classcode", RealmFieldType.STRING, false, false, false));
            realmObjectSchema.add(new Property("shipNumber", RealmFieldType.STRING, false, false, false));
            return realmObjectSchema;
        }
        return realmSchema.get("Project");
    }

    /**
     * Creates class_Project with all eight columns when the Realm file lacks it, and otherwise
     * returns the existing table untouched. The layout built here is what validateTable later
     * demands: string columns that are nullable, with shipId both indexed and set as primary key.
     */
    public static Table initTable(SharedRealm sharedRealm) {
        if (!sharedRealm.hasTable("class_Project")) {
            // The new table is filled column by column in the same order as FIELD_NAMES.
            Table table = sharedRealm.getTable("class_Project");
            table.addColumn(RealmFieldType.STRING, "shipId", true);
            table.addColumn(RealmFieldType.STRING, "brandname", true);
            table.addColumn(RealmFieldType.STRING, "brandcode", true);
            table.addColumn(RealmFieldType.STRING, "shipName", true);
            table.addColumn(RealmFieldType.STRING, "shipCode", true);
            table.addColumn(RealmFieldType.STRING, "classname", true);
            table.addColumn(RealmFieldType.STRING, "classcode", true);
            table.addColumn(RealmFieldType.STRING, "shipNumber", true);
            // The search index is added before shipId is made the primary key; validateTable
            // rejects a table where shipId lacks either one.
            table.addSearchIndex(table.getColumnIndex("shipId"));
            table.setPrimaryKey("shipId");
            return table;
        }
        return sharedRealm.getTable("class_Project");
    }

    /**
     * Checks that an existing class_Project matches this model and returns the column indexes the
     * proxies will use. Every mismatch throws RealmMigrationNeededException carrying the Realm
     * path, so the caller must migrate before objects can be read.
     */
    public static ProjectColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_Project")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'Project' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_Project");
        final long columnCount = table.getColumnCount();
        // Column count check. For example, 7 columns always throws; 9 columns throws unless
        // allowExtraColumns is true, in which case it only logs at debug level and validation goes
        // on over all 9 columns.
        if (columnCount != 8) {
            if (columnCount < 8) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 8 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 8 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 8 but was " + columnCount);
            }
        }
        // Maps every existing column name to its type, so each field's presence and type can be
        // checked by name regardless of column position.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Column indexes are resolved before the per-field checks below, and the nullability
        // checks read these resolved indexes.
        final ProjectColumnInfo columnInfo = new ProjectColumnInfo(sharedRealm.getPath(), table);

        // shipId must exist, be a string, be nullable, be the table's primary key and carry a
        // search index. The checks run in that order and the first failure throws.
        if (!columnTypes.containsKey("shipId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'shipId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("shipId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'shipId' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.shipIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "@PrimaryKey field 'shipId' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        if (table.getPrimaryKey() != table.getColumnIndex("shipId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'shipId' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("shipId"))) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'shipId' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        // Each remaining field gets three checks in turn: present, string-typed and nullable. A
        // table whose column was made required fails at the nullable step.
        if (!columnTypes.containsKey("brandname")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'brandname' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("brandname") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'brandname' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.brandnameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'brandname' is required. Either set @Required to field 'brandname' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("brandcode")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'brandcode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("brandcode") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'brandcode' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.brandcodeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'brandcode' is required. Either set @Required to field 'brandcode' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("shipName")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'shipName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("shipName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'shipName' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.shipNameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'shipName' is required. Either set @Required to field 'shipName' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("shipCode")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'shipCode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("shipCode") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'shipCode' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.shipCodeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'shipCode' is required. Either set @Required to field 'shipCode' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("classname")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'classname' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("classname") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'classname' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.classnameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'classname' is required. Either set @Required to field 'classname' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("classcode")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'classcode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("classcode") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'classcode' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.classcodeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'classcode' is required. Either set @Required to field 'classcode' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("shipNumber")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'shipNumber' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("shipNumber") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'shipNumber' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.shipNumberIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'shipNumber' is required. Either set @Required to field 'shipNumber' or migrate using RealmObjectSchema.setNullable().");
        }
        // Reached only when all eight fields passed; this info is what injectObjectContext later
        // receives through the object context.
        return columnInfo;
    }

    /**
     * Returns the shared unmodifiable list; every call gives the same instance.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Builds or refreshes a managed Project from a JSONObject. With update true it first tries to
     * bind to the row whose shipId matches. Otherwise, or when no row matches, it creates a new
     * row with that key. Only keys present in the JSON are then written, so absent keys leave a
     * matched row's values unchanged.
     */
    @SuppressWarnings("cast")
    public static Project createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = Collections.emptyList();
        Project obj = null;
        if (update) {
            Table table = realm.getTable(Project.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = Table.NO_MATCH;
            // JSONObject.isNull is true both for an explicit null and for an absent key, so a JSON
            // without shipId searches for a row whose key is null.
            if (json.isNull("shipId")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("shipId"));
            }
            // On a match, the context is filled with the found row and acceptDefaultValue false
            // before the proxy is constructed, so values set while Project is being constructed do
            // not overwrite the stored row.
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(Project.class), false, Collections.<String> emptyList());
                    obj = new io.realm.ProjectRealmProxy();
                } finally {
                    // Clearing in finally keeps the per-thread context from handing this row to a
                    // later, unrelated proxy construction, even when the constructor throws.
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched. Example: update true, a JSON without
        // shipId and no row with a null key means the lookup misses, and the check below then
        // throws IllegalArgumentException.
        if (obj == null) {
            if (!json.has("shipId")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'shipId'.");
            }
            // An explicit null shipId becomes a null key for createObjectInternal; otherwise the
            // string value is used as the key.
            if (json.isNull("shipId")) {
                obj = (io.realm.ProjectRealmProxy) realm.createObjectInternal(Project.class, null, true, excludeFields);
            } else {
                obj = (io.realm.ProjectRealmProxy) realm.createObjectInternal(Project.class, json.getString("shipId"), true, excludeFields);
            }
        }
        // Each optional field is written only if its key is present, and an explicit JSON null
        // sets the column to null. The proxy has finished construction by now, so these setters
        // write straight through the row.
        if (json.has("brandname")) {
            if (json.isNull("brandname")) {
                ((ProjectRealmProxyInterface) obj).realmSet$brandname(null);
            } else {
                ((ProjectRealmProxyInterface) obj).realmSet$brandname((String) json.getString("brandname"));
            }
        }
        if (json.has("brandcode")) {
            if (json.isNull("brandcode")) {
                ((ProjectRealmProxyInterface) obj).realmSet$brandcode(null);
            } else {
                ((ProjectRealmProxyInterface) obj).realmSet$brandcode((String) json.getString("brandcode"));
            }
        }
        if (json.has("shipName")) {
            if (json.isNull("shipName")) {
                ((ProjectRealmProxyInterface) obj).realmSet$shipName(null);
            } else {
                ((ProjectRealmProxyInterface) obj).realmSet$shipName((String) json.getString("shipName"));
            }
        }
        if (json.has("shipCode")) {
            if (json.isNull("shipCode")) {
                ((ProjectRealmProxyInterface) obj).realmSet$shipCode(null);
            } else {
                ((ProjectRealmProxyInterface) obj).realmSet$shipCode((String) json.getString("shipCode"));
            }
        }
        if (json.has("classname")) {
            if (json.isNull("classname")) {
                ((ProjectRealmProxyInterface) obj).realmSet$classname(null);
            } else {
                ((ProjectRealmProxyInterface) obj).realmSet$classname((String) json.getString("classname"));
            }
        }
        if (json.has("classcode")) {
            if (json.isNull("classcode")) {
                ((ProjectRealmProxyInterface) obj).realmSet$classcode(null);
            } else {
                ((ProjectRealmProxyInterface) obj).realmSet$classcode((String) json.getString("classcode"));
            }
        }
        if (json.has("shipNumber")) {
            if (json.isNull("shipNumber")) {
                ((ProjectRealmProxyInterface) obj).realmSet$shipNumber(null);
            } else {
                ((ProjectRealmProxyInterface) obj).realmSet$shipNumber((String) json.getString("shipNumber"));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object from a stream into a new Project, then copies it into the Realm.
     * Values are gathered on the Project before any Realm write, and the whole object is consumed
     * before the primary key requirement is checked.
     */
    @SuppressWarnings("cast")
    @TargetApi(11)
    public static Project createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        Project obj = new Project();
        // Tracks whether shipId appeared at all; a shipId given as JSON null still counts as
        // present.
        boolean jsonHasPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("shipId")) {
                // A null token must be consumed with skipValue before moving on, since nextString
                // would fail on it; the field is then set to null explicitly.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ProjectRealmProxyInterface) obj).realmSet$shipId(null);
                } else {
                    ((ProjectRealmProxyInterface) obj).realmSet$shipId((String) reader.nextString());
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("brandname")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ProjectRealmProxyInterface) obj).realmSet$brandname(null);
                } else {
                    ((ProjectRealmProxyInterface) obj).realmSet$brandname((String) reader.nextString());
                }
            } else if (name.equals("brandcode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ProjectRealmProxyInterface) obj).realmSet$brandcode(null);
                } else {
                    ((ProjectRealmProxyInterface) obj).realmSet$brandcode((String) reader.nextString());
                }
            } else if (name.equals("shipName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ProjectRealmProxyInterface) obj).realmSet$shipName(null);
                } else {
                    ((ProjectRealmProxyInterface) obj).realmSet$shipName((String) reader.nextString());
                }
            } else if (name.equals("shipCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ProjectRealmProxyInterface) obj).realmSet$shipCode(null);
                } else {
                    ((ProjectRealmProxyInterface) obj).realmSet$shipCode((String) reader.nextString());
                }
            } else if (name.equals("classname")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ProjectRealmProxyInterface) obj).realmSet$classname(null);
                } else {
                    ((ProjectRealmProxyInterface) obj).realmSet$classname((String) reader.nextString());
                }
            } else if (name.equals("classcode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ProjectRealmProxyInterface) obj).realmSet$classcode(null);
                } else {
                    ((ProjectRealmProxyInterface) obj).realmSet$classcode((String) reader.nextString());
                }
            } else if (name.equals("shipNumber")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ProjectRealmProxyInterface) obj).realmSet$shipNumber(null);
                } else {
                    ((ProjectRealmProxyInterface) obj).realmSet$shipNumber((String) reader.nextString());
                }
            } else {
                // Names that are not Project fields are skipped together with their whole value,
                // so nested objects or arrays under unknown keys do not throw the reader out of
                // step.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after endObject, so a missing key still leaves the reader positioned past
        // this object when the exception is thrown.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'shipId'.");
        }
        // The gathered values reach the Realm only through copyToRealm; nothing has been written
        // to the Realm before this point.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed Project for the given object, reusing it if it already belongs to this
     * Realm file. With update true and a row already holding the same shipId, that row is
     * refreshed via update; otherwise copy creates a new row. The cache maps source objects to
     * their managed results across one copy operation.
     */
    public static Project copyOrUpdate(Realm realm, Project object, boolean update,
            Map<RealmModel,RealmObjectProxy> cache) {
        // A managed object from a Realm on another thread is rejected first, by comparing thread
        // ids, before the same-file shortcut below.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = objectProxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
            }
        }
        // A managed object from the same Realm file needs no copy and is returned as is; a managed
        // object from a different file falls through and is copied by value.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = objectProxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A source already handled earlier in this operation gets its earlier managed result back.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Project) cachedRealmObject;
        }
        Project realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(Project.class);
            long pkColumnIndex = table.getPrimaryKey();
            ProjectRealmProxyInterface projectObject = (ProjectRealmProxyInterface) object;
            long rowIndex = Table.NO_MATCH;
            // The lookup key comes from the source's realmGet$shipId; a null key looks for the row
            // whose shipId column is null.
            if (projectObject.realmGet$shipId() == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, projectObject.realmGet$shipId());
            }
            // No matching row turns the update into a plain copy, which inserts a new row with
            // this key.
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // The proxy is bound to the existing row with defaults rejected, then cached
                    // before update runs, so a later reference to the same source in this
                    // operation resolves to this row.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(Project.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.ProjectRealmProxy();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Example: with update true and a row with shipId "A" present, the bound proxy is
        // refreshed from object. With update false, or no such row, copy inserts a new row keyed
        // by the source's shipId.
        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Inserts a new row keyed by the source's shipId and copies the other seven fields onto it.
     * The key is fixed at creation because realmSet$shipId refuses changes once a proxy is built.
     */
    public static Project copy(Realm realm, Project newObject, boolean update,
            Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Project) cachedRealmObject;
        }
        ProjectRealmProxyInterface realmObjectSource = (ProjectRealmProxyInterface) newObject;
        Project realmObject = realm.createObjectInternal(Project.class, realmObjectSource.realmGet$shipId(), false, Collections.<String>emptyList());
        // The new managed object is cached before its fields are filled, so a repeated reference
        // to the same source within this operation gets this instance instead of a second row.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ProjectRealmProxyInterface realmObjectCopy = (ProjectRealmProxyInterface) realmObject;
        // Each setter runs on a fully constructed proxy, so values, nulls included, go straight to
        // the new row.
        realmObjectCopy.realmSet$brandname(realmObjectSource.realmGet$brandname());
        realmObjectCopy.realmSet$brandcode(realmObjectSource.realmGet$brandcode());
        realmObjectCopy.realmSet$shipName(realmObjectSource.realmGet$shipName());
        realmObjectCopy.realmSet$shipCode(realmObjectSource.realmGet$shipCode());
        realmObjectCopy.realmSet$classname(realmObjectSource.realmGet$classname());
        realmObjectCopy.realmSet$classcode(realmObjectSource.realmGet$classcode());
        realmObjectCopy.realmSet$shipNumber(realmObjectSource.realmGet$shipNumber());
        return realmObject;
    }

    /**
     * Writes one Project straight into the table through native calls, without building a proxy,
     * and returns its row index. An object already managed by this Realm file returns its own row
     * index and nothing is written. The cache records the row index for each source object.
     */
    public static long insert(Realm realm, Project object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objectProxy.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(Project.class);
        long tableNativePtr = table.getNativeTablePointer();
        ProjectColumnInfo columnInfo = (ProjectColumnInfo) realm.schema.getColumnInfo(Project.class);
        long pkColumnIndex = table.getPrimaryKey();
        ProjectRealmProxyInterface projectObject = (ProjectRealmProxyInterface) object;
        String primaryKeyValue = projectObject.realmGet$shipId();
        // The key is looked up first, and a key already in the table goes to
        // throwDuplicatePrimaryKeyException, so insert never overwrites an existing row.
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = table.addEmptyRowWithPrimaryKey(primaryKeyValue, false);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The row is cached right after it is added, before the field writes.
        cache.put(object, rowIndex);
        // Null field values are not written, so those columns stay as they were when the row was
        // added; insertOrUpdate differs here and writes nulls explicitly.
        String realmGet$brandname = projectObject.realmGet$brandname();
        if (realmGet$brandname != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.brandnameIndex, rowIndex, realmGet$brandname, false);
        }
        String realmGet$brandcode = projectObject.realmGet$brandcode();
        if (realmGet$brandcode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.brandcodeIndex, rowIndex, realmGet$brandcode, false);
        }
        String realmGet$shipName = projectObject.realmGet$shipName();
        if (realmGet$shipName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shipNameIndex, rowIndex, realmGet$shipName, false);
        }
        String realmGet$shipCode = projectObject.realmGet$shipCode();
        if (realmGet$shipCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shipCodeIndex, rowIndex, realmGet$shipCode, false);
        }
        String realmGet$classname = projectObject.realmGet$classname();
        if (realmGet$classname != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.classnameIndex, rowIndex, realmGet$classname, false);
        }
        String realmGet$classcode = projectObject.realmGet$classcode();
        if (realmGet$classcode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.classcodeIndex, rowIndex, realmGet$classcode, false);
        }
        String realmGet$shipNumber = projectObject.realmGet$shipNumber();
        if (realmGet$shipNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shipNumberIndex, rowIndex, realmGet$shipNumber, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insert. The table, native pointer, column info and primary key column are
     * looked up once and shared by every object. Objects already in the cache are skipped, so a
     * source repeated in the iterator, or inserted earlier with the same cache, is written once.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(Project.class);
        long tableNativePtr = table.getNativeTablePointer();
        ProjectColumnInfo columnInfo = (ProjectColumnInfo) realm.schema.getColumnInfo(Project.class);
        long pkColumnIndex = table.getPrimaryKey();
        Project object = null;
        while (objects.hasNext()) {
            object = (Project) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy objectProxy = (RealmObjectProxy) object;
                    // Objects already managed by this Realm file are only recorded with their
                    // current row index; nothing is written for them.
                    if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, objectProxy.realmGet$proxyState().getRow$realm().getIndex());
                        continue;
                    }
                }
                // Each new object follows the single-object insert steps: a duplicate key throws,
                // otherwise a row is added and only non-null fields are written.
                String primaryKeyValue = ((ProjectRealmProxyInterface) object).realmGet$shipId();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = table.addEmptyRowWithPrimaryKey(primaryKeyValue, false);
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$brandname = ((ProjectRealmProxyInterface) object).realmGet$brandname();
                if (realmGet$brandname != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.brandnameIndex, rowIndex, realmGet$brandname, false);
                }
                String realmGet$brandcode = ((ProjectRealmProxyInterface) object).realmGet$brandcode();
                if (realmGet$brandcode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.brandcodeIndex, rowIndex, realmGet$brandcode, false);
                }
                String realmGet$shipName = ((ProjectRealmProxyInterface) object).realmGet$shipName();
                if (realmGet$shipName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shipNameIndex, rowIndex, realmGet$shipName, false);
                }
                String realmGet$shipCode = ((ProjectRealmProxyInterface) object).realmGet$shipCode();
                if (realmGet$shipCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shipCodeIndex, rowIndex, realmGet$shipCode, false);
                }
                String realmGet$classname = ((ProjectRealmProxyInterface) object).realmGet$classname();
                if (realmGet$classname != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.classnameIndex, rowIndex, realmGet$classname, false);
                }
                String realmGet$classcode = ((ProjectRealmProxyInterface) object).realmGet$classcode();
                if (realmGet$classcode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.classcodeIndex, rowIndex, realmGet$classcode, false);
                }
                String realmGet$shipNumber = ((ProjectRealmProxyInterface) object).realmGet$shipNumber();
                if (realmGet$shipNumber != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shipNumberIndex, rowIndex, realmGet$shipNumber, false);
                }
            }
        }
    }

    /**
     * Like insert, except that a row with the same shipId is reused instead of rejected, and every
     * non-key column of it is then overwritten.
     */
    public static long insertOrUpdate(Realm realm, Project object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objectProxy.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(Project.class);
        long tableNativePtr = table.getNativeTablePointer();
        ProjectColumnInfo columnInfo = (ProjectColumnInfo) realm.schema.getColumnInfo(Project.class);
        long pkColumnIndex = table.getPrimaryKey();
        ProjectRealmProxyInterface projectObject = (ProjectRealmProxyInterface) object;
        String primaryKeyValue = projectObject.realmGet$shipId();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // Only an unknown key adds a row; on a match the found row index is kept and its contents
        // are replaced below.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = table.addEmptyRowWithPrimaryKey(primaryKeyValue, false);
        }
        cache.put(object, rowIndex);
        // Nulls are written as nulls here, unlike in insert, because the target may be an existing
        // row and skipping null would leave its old value. Example: a stored brandname of "X" and
        // a source brandname of null leave the column null afterwards.
        String realmGet$brandname = projectObject.realmGet$brandname();
        if (realmGet$brandname != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.brandnameIndex, rowIndex, realmGet$brandname, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.brandnameIndex, rowIndex, false);
        }
        String realmGet$brandcode = projectObject.realmGet$brandcode();
        if (realmGet$brandcode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.brandcodeIndex, rowIndex, realmGet$brandcode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.brandcodeIndex, rowIndex, false);
        }
        String realmGet$shipName = projectObject.realmGet$shipName();
        if (realmGet$shipName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shipNameIndex, rowIndex, realmGet$shipName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.shipNameIndex, rowIndex, false);
        }
        String realmGet$shipCode = projectObject.realmGet$shipCode();
        if (realmGet$shipCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shipCodeIndex, rowIndex, realmGet$shipCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.shipCodeIndex, rowIndex, false);
        }
        String realmGet$classname = projectObject.realmGet$classname();
        if (realmGet$classname != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.classnameIndex, rowIndex, realmGet$classname, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.classnameIndex, rowIndex, false);
        }
        String realmGet$classcode = projectObject.realmGet$classcode();
        if (realmGet$classcode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.classcodeIndex, rowIndex, realmGet$classcode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.classcodeIndex, rowIndex, false);
        }
        String realmGet$shipNumber = projectObject.realmGet$shipNumber();
        if (realmGet$shipNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shipNumberIndex, rowIndex, realmGet$shipNumber, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.shipNumberIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate, with the same shared lookups and cache skipping as the batch
     * insert. A key repeated across different source objects updates the same row, and the later
     * object's values win.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(Project.class);
        long tableNativePtr = table.getNativeTablePointer();
        ProjectColumnInfo columnInfo = (ProjectColumnInfo) realm.schema.getColumnInfo(Project.class);
        long pkColumnIndex = table.getPrimaryKey();
        Project object = null;
        while (objects.hasNext()) {
            object = (Project) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy objectProxy = (RealmObjectProxy) object;
                    if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, objectProxy.realmGet$proxyState().getRow$realm().getIndex());
                        continue;
                    }
                }
                ProjectRealmProxyInterface projectObject = (ProjectRealmProxyInterface) object;
                String primaryKeyValue = projectObject.realmGet$shipId();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = table.addEmptyRowWithPrimaryKey(primaryKeyValue, false);
                }
                cache.put(object, rowIndex);
                String realmGet$brandname = projectObject.realmGet$brandname();
                if (realmGet$brandname != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.brandnameIndex, rowIndex, realmGet$brandname, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.brandnameIndex, rowIndex, false);
                }
                String realmGet$brandcode = projectObject.realmGet$brandcode();
                if (realmGet$brandcode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.brandcodeIndex, rowIndex, realmGet$brandcode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.brandcodeIndex, rowIndex, false);
                }
                String realmGet$shipName = projectObject.realmGet$shipName();
                if (realmGet$shipName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shipNameIndex, rowIndex, realmGet$shipName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.shipNameIndex, rowIndex, false);
                }
                String realmGet$shipCode = projectObject.realmGet$shipCode();
                if (realmGet$shipCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shipCodeIndex, rowIndex, realmGet$shipCode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.shipCodeIndex, rowIndex, false);
                }
                String realmGet$classname = projectObject.realmGet$classname();
                if (realmGet$classname != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.classnameIndex, rowIndex, realmGet$classname, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.classnameIndex, rowIndex, false);
                }
                String realmGet$classcode = projectObject.realmGet$classcode();
                if (realmGet$classcode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.classcodeIndex, rowIndex, realmGet$classcode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.classcodeIndex, rowIndex, false);
                }
                String realmGet$shipNumber = projectObject.realmGet$shipNumber();
                if (realmGet$shipNumber != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shipNumberIndex, rowIndex, realmGet$shipNumber, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.shipNumberIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged Project holding the values of realmObject, up to maxDepth levels deep.
     * It returns null past maxDepth or for a null input. The cache maps each source to its copy
     * and the shallowest depth at which it was reached.
     */
    public static Project createDetachedCopy(Project realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Project unmanagedObject;
        // Example: a source first copied at depth 2 and met again at depth 1 reuses the same copy,
        // lowers minDepth to 1 and refills its fields; met again at depth 3, the cached copy is
        // returned unchanged.
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (Project)cachedObject.object;
            } else {
                unmanagedObject = (Project)cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            // On a first visit the copy is cached before its fields are set, so any reference back
            // to this source during the copy resolves to it.
            unmanagedObject = new Project();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ProjectRealmProxyInterface unmanagedCopy = (ProjectRealmProxyInterface) unmanagedObject;
        ProjectRealmProxyInterface realmSource = (ProjectRealmProxyInterface) realmObject;
        // All eight fields, shipId included, are read from the source through its accessors and
        // set on the copy.
        unmanagedCopy.realmSet$shipId(realmSource.realmGet$shipId());
        unmanagedCopy.realmSet$brandname(realmSource.realmGet$brandname());
        unmanagedCopy.realmSet$brandcode(realmSource.realmGet$brandcode());
        unmanagedCopy.realmSet$shipName(realmSource.realmGet$shipName());
        unmanagedCopy.realmSet$shipCode(realmSource.realmGet$shipCode());
        unmanagedCopy.realmSet$classname(realmSource.realmGet$classname());
        unmanagedCopy.realmSet$classcode(realmSource.realmGet$classcode());
        unmanagedCopy.realmSet$shipNumber(realmSource.realmGet$shipNumber());

        return unmanagedObject;
    }

    /**
     * Overwrites the seven non-key fields of a managed Project with the source's values, nulls
     * included. shipId is left alone because the target was found by that key and its setter
     * refuses changes.
     */
    static Project update(Realm realm, Project realmObject, Project newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ProjectRealmProxyInterface realmObjectTarget = (ProjectRealmProxyInterface) realmObject;
        ProjectRealmProxyInterface realmObjectSource = (ProjectRealmProxyInterface) newObject;
        realmObjectTarget.realmSet$brandname(realmObjectSource.realmGet$brandname());
        realmObjectTarget.realmSet$brandcode(realmObjectSource.realmGet$brandcode());
        realmObjectTarget.realmSet$shipName(realmObjectSource.realmGet$shipName());
        realmObjectTarget.realmSet$shipCode(realmObjectSource.realmGet$shipCode());
        realmObjectTarget.realmSet$classname(realmObjectSource.realmGet$classname());
        realmObjectTarget.realmSet$classcode(realmObjectSource.realmGet$classcode());
        realmObjectTarget.realmSet$shipNumber(realmObjectSource.realmGet$shipNumber());
        return realmObject;
    }

    /**
     * Prints each field as {name:value}, with null shown as null, for example Project =
     * [{shipId:A1},{brandname:null},...]. An invalid object prints Invalid object instead of
     * reading its row.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Project = [");
        stringBuilder.append("{shipId:");
        stringBuilder.append(realmGet$shipId() != null ? realmGet$shipId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{brandname:");
        stringBuilder.append(realmGet$brandname() != null ? realmGet$brandname() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{brandcode:");
        stringBuilder.append(realmGet$brandcode() != null ? realmGet$brandcode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{shipName:");
        stringBuilder.append(realmGet$shipName() != null ? realmGet$shipName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{shipCode:");
        stringBuilder.append(realmGet$shipCode() != null ? realmGet$shipCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{classname:");
        stringBuilder.append(realmGet$classname() != null ? realmGet$classname() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{classcode:");
        stringBuilder.append(realmGet$classcode() != null ? realmGet$classcode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{shipNumber:");
        stringBuilder.append(realmGet$shipNumber() != null ? realmGet$shipNumber() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the Realm path, table name and row index, the same three values that equals compares,
     * so equal proxies hash alike. The row index is folded from 64 to 32 bits: 5 stays 5, while
     * 2^32+3 gives 3 XOR 1 = 2.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row index of the same table in the same
     * Realm file, whatever their field values. Because of the getClass check, a plain Project or a
     * proxy of another class is never equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ProjectRealmProxy aProject = (ProjectRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aProject.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aProject.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aProject.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    /**
     * Matches the table name used by initTable and validateTable.
     */
    public static String getTableName() {
        return "class_Project";
    }
}
