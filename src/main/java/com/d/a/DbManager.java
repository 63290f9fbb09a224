/*
 * Maps annotated entity classes to SQLite tables by reflection and runs inserts, updates, deletes
 * and queries on them. Each class's mapping is built once into a TableInfo and cached in a static
 * map shared by all instances. save and saveOrUpdate create the table on demand, while queries
 * return null and deletes return quietly when it is missing. Rows are read back through the
 * entity's no-argument constructor, with fields set by column name, before Finder fields are
 * filled by further queries. The list operations share one transaction only after
 * configAllowTransaction(true).
 */
package com.d.a;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Finder;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.zalderix.multylamp.core.DatabaseManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's database: entities annotated with Table, Column, Id, Finder and Transient stored in
 * SQLite, in the file DatabaseManager.dbFileName. A generated key is SQLite's AUTOINCREMENT key, never
 * handed out again after its row is deleted, and it is written back into the entity on every insert. Finder lists are filled when
 * an entity is loaded.
 */
public class DbManager {
    /**
     * Mapping per entity class, built once by table() and shared by every DbManager instance.
     */
    private static final Map<Class<?>, TableInfo> tables = new HashMap<Class<?>, TableInfo>();

    private final SQLiteDatabase db;
    private boolean debug;
    /**
     * Off by default, so each statement in a list operation commits on its own.
     */
    private boolean allowTransaction;

    private DbManager(SQLiteDatabase db) {
        this.db = db;
    }

    /** Opens (or creates) the app's database. */
    public static DbManager create(Context context) {
        // Creates the file in the app's private database directory when it does not exist.
        return new DbManager(context.openOrCreateDatabase(DatabaseManager.dbFileName, Context.MODE_PRIVATE, null));
    }

    /** Logs every statement when on. */
    public DbManager configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /** Runs each list operation in one transaction when on. */
    public DbManager configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    /** Creates the entity's table unless it exists, then runs its execAfterTableCreated. */
    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        TableInfo table = table(entityType);
        // An existing table is left as it is, even if the entity has gained fields, and
        // execAfterTableCreated does not run again.
        if (tableExists(table)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE \"").append(table.name).append("\" (");
        if (table.id != null) {
            // AUTOINCREMENT is only added for int or long keys, which sqlType maps to INTEGER, the
            // only type SQLite accepts it with.
            sql.append('"').append(table.idColumn).append("\" ").append(sqlType(table.id.getType()))
                    .append(table.autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
        }
        for (Map.Entry<String, Field> column : table.columns.entrySet()) {
            // Adds a separator unless the opening parenthesis is still last, so a table without a
            // key does not start with a comma; e.g. CREATE TABLE "T" ("id" INTEGER PRIMARY KEY
            // AUTOINCREMENT, "name" TEXT).
            if (sql.charAt(sql.length() - 1) != '(') {
                sql.append(", ");
            }
            sql.append('"').append(column.getKey()).append("\" ").append(sqlType(column.getValue().getType()));
        }
        exec(sql.append(')').toString());
        if (table.execAfterCreated.length() > 0) {
            exec(table.execAfterCreated);
        }
    }

    /** Drops the entity's table. */
    public void dropTable(Class<?> entityType) throws DbException {
        // IF EXISTS makes dropping a missing table a no-op; the cached mapping is kept.
        exec("DROP TABLE IF EXISTS \"" + table(entityType).name + "\"");
    }

    /** Runs a statement that returns no rows. */
    public void execNonQuery(String sql) throws DbException {
        exec(sql);
    }

    /** Inserts the entity and binds its generated key. */
    public void save(Object entity) throws DbException {
        // Checks sqlite_master on every save, so the table appears on its first insert.
        createTableIfNotExist(entity.getClass());
        TableInfo table = table(entity.getClass());
        try {
            // A generated key is left out so SQLite assigns it, while a manual key is written.
            // insertOrThrow raises on a constraint failure such as a duplicate manual key, and
            // that becomes a DbException.
            long rowId = db.insertOrThrow(quoted(table.name), null, values(table, entity, !table.autoId));
            if (debug) {
                Log.d("DbManager", "insert into " + table.name + " -> " + rowId);
            }
            if (table.autoId) {
                // The returned row id is the value of the INTEGER PRIMARY KEY just assigned.
                setId(table, entity, rowId);
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void saveAll(List<?> entities) throws DbException {
        // With transactions on, a throwing save skips commit and end rolls back the whole call;
        // with them off, rows saved before the failure stay.
        begin();
        try {
            for (Object entity : entities) {
                save(entity);
            }
            commit();
        } finally {
            end();
        }
    }

    /** Inserts an entity that has no key yet, else replaces the row with its key. */
    public void saveOrUpdate(Object entity) throws DbException {
        TableInfo table = table(entity.getClass());
        // No key field, or a generated key still at 0, means the entity was never saved, so it is
        // inserted and given its new key. A manual key always takes the replace path, even when 0.
        if (table.id == null || (table.autoId && idValue(table, entity) == 0)) {
            save(entity);
            return;
        }
        createTableIfNotExist(entity.getClass());
        try {
            // INSERT OR REPLACE including the key: a row with the same key is deleted and the new
            // one inserted, so key 5 either replaces row 5 or creates it.
            db.insertWithOnConflict(quoted(table.name), null, values(table, entity, true),
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        begin();
        try {
            for (Object entity : entities) {
                saveOrUpdate(entity);
            }
            commit();
        } finally {
            end();
        }
    }

    /** Writes the entity's columns into the row with its key. */
    public void update(Object entity) throws DbException {
        TableInfo table = table(entity.getClass());
        try {
            // Unlike save, this does not create the table; a key matching no row changes nothing
            // and raises nothing. The key is passed as text, e.g. "5".
            db.update(quoted(table.name), values(table, entity, false), quoted(table.idColumn) + " = ?",
                    new String[]{String.valueOf(idValue(table, entity))});
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void delete(Object entity) throws DbException {
        TableInfo table = table(entity.getClass());
        // A missing table means there is nothing to delete, so this returns quietly.
        if (!tableExists(table)) {
            return;
        }
        try {
            db.delete(quoted(table.name), quoted(table.idColumn) + " = ?",
                    new String[]{String.valueOf(idValue(table, entity))});
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void delete(List<?> entities) throws DbException {
        begin();
        try {
            for (Object entity : entities) {
                delete(entity);
            }
            commit();
        } finally {
            end();
        }
    }

    /** Every row of the entity's table, or null when the table does not exist. */
    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    /** The selected rows, or null when the table does not exist. */
    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        return (List<T>) query(selector, null);
    }

    /** The first selected row, or null when there is none. */
    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        // "1" becomes the LIMIT clause, so at most one row is read and has its finders loaded.
        List<?> rows = query(selector, "1");
        return rows == null || rows.isEmpty() ? null : (T) rows.get(0);
    }

    private List<Object> query(Selector selector, String limit) throws DbException {
        TableInfo table = table(selector.getEntityType());
        // Tells a missing table (null) apart from an empty one (empty list).
        if (!tableExists(table)) {
            return null;
        }
        List<Object> result = new ArrayList<Object>();
        Cursor cursor = null;
        try {
            cursor = db.query(quoted(table.name), null, selector.getWhereClause(), selector.getWhereArgs(),
                    null, null, selector.getOrderBy(), limit);
            while (cursor.moveToNext()) {
                result.add(read(table, cursor));
            }
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Finders load only after the cursor is closed, so their nested queries, which load their
        // own finders in turn, keep at most one cursor open at a time.
        for (Object entity : result) {
            loadFinders(table, entity);
        }
        return result;
    }

    private void loadFinders(TableInfo table, Object entity) throws DbException {
        for (Field field : table.finders) {
            Finder finder = field.getAnnotation(Finder.class);
            // The field must be declared as a parameterized list such as List<Lamp>; its first
            // type argument is the class to query.
            Class<?> target = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
            // Goes through columnField so valueColumn may name the key; e.g. valueColumn "id" with
            // targetColumn "ownerId" loads every target row whose ownerId equals this entity's id.
            Object value = get(columnField(table, finder.valueColumn()), entity);
            List<?> rows = findAll(Selector.from(target).where(finder.targetColumn(), "=", value));
            set(field, entity, rows == null ? new ArrayList<Object>() : rows);
        }
    }

    private Object read(TableInfo table, Cursor cursor) throws DbException {
        Object entity;
        try {
            // Needs a no-argument constructor of any visibility; when there is none, a DbException
            // results.
            Constructor<?> constructor = table.type.getDeclaredConstructor();
            constructor.setAccessible(true);
            entity = constructor.newInstance();
        } catch (Exception e) {
            throw new DbException(e);
        }
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            Field field = columnField(table, cursor.getColumnName(i));
            // Columns with no matching field, and NULL values, are skipped, so the field keeps its
            // default.
            if (field == null || cursor.isNull(i)) {
                continue;
            }
            Class<?> type = field.getType();
            Object value;
            if (type == int.class) {
                value = cursor.getInt(i);
            } else if (type == long.class) {
                value = cursor.getLong(i);
            } else if (type == boolean.class) {
                // put stores booleans as 1 or 0; any nonzero value reads as true.
                value = cursor.getInt(i) != 0;
            } else {
                value = cursor.getString(i);
            }
            set(field, entity, value);
        }
        return entity;
    }

    private ContentValues values(TableInfo table, Object entity, boolean withId) throws DbException {
        ContentValues values = new ContentValues();
        // Columns come in LinkedHashMap order, which is field scan order, superclass first.
        for (Map.Entry<String, Field> column : table.columns.entrySet()) {
            put(values, column.getKey(), get(column.getValue(), entity));
        }
        if (withId && table.id != null) {
            put(values, table.idColumn, get(table.id, entity));
        }
        return values;
    }

    private static void put(ContentValues values, String column, Object value) {
        // Null becomes SQL NULL and booleans become 1 or 0; values other than Integer and Long,
        // such as a double 1.5, are stored as their text "1.5".
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else {
            values.put(column, value.toString());
        }
    }

    private long idValue(TableInfo table, Object entity) throws DbException {
        Object value = get(table.id, entity);
        // A missing value counts as 0, which saveOrUpdate treats as not yet saved.
        return value == null ? 0 : ((Number) value).longValue();
    }

    private void setId(TableInfo table, Object entity, long rowId) throws DbException {
        // An int key receives the row id cast to int, so only row ids up to Integer.MAX_VALUE keep
        // their value.
        Class<?> type = table.id.getType();
        set(table.id, entity, type == int.class ? (Object) (int) rowId : (Object) rowId);
    }

    private boolean tableExists(TableInfo table) throws DbException {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{table.name});
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void exec(String sql) throws DbException {
        if (debug) {
            Log.d("DbManager", sql);
        }
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /**
     * begin, commit and end do nothing with transactions off; with them on, end commits only if
     * commit ran first, and rolls back otherwise.
     */
    private void begin() {
        if (allowTransaction) {
            db.beginTransaction();
        }
    }

    private void commit() {
        if (allowTransaction) {
            db.setTransactionSuccessful();
        }
    }

    private void end() {
        if (allowTransaction) {
            db.endTransaction();
        }
    }

    private static Object get(Field field, Object entity) throws DbException {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static void set(Field field, Object entity, Object value) throws DbException {
        try {
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /**
     * Double quotes let names such as class-derived ones or SQL keywords serve as identifiers.
     */
    private static String quoted(String name) {
        return "\"" + name + "\"";
    }

    private static String sqlType(Class<?> type) {
        // Only String maps to TEXT; every other column type, boolean included, becomes INTEGER.
        return type == String.class ? "TEXT" : "INTEGER";
    }

    private static Field columnField(TableInfo table, String column) {
        // The key column's name maps to the id field; an unknown name gives null.
        return column.equals(table.idColumn) ? table.id : table.columns.get(column);
    }

    /**
     * Synchronized so concurrent callers neither race on the HashMap nor build two mappings for
     * one class.
     */
    private static synchronized TableInfo table(Class<?> type) {
        TableInfo table = tables.get(type);
        if (table == null) {
            table = new TableInfo(type);
            tables.put(type, table);
        }
        return table;
    }

    /** How one entity class maps to its table. */
    private static final class TableInfo {
        final Class<?> type;
        final String name;
        final String execAfterCreated;
        Field id;
        String idColumn;
        boolean autoId;
        final Map<String, Field> columns = new java.util.LinkedHashMap<String, Field>();
        final List<Field> finders = new ArrayList<Field>();

        TableInfo(Class<?> type) {
            this.type = type;
            Table annotation = type.getAnnotation(Table.class);
            // Without a non-empty Table name, the class name is used with its dots replaced, e.g.
            // com.app.Lamp becomes com_app_Lamp.
            name = annotation != null && annotation.name().length() > 0
                    ? annotation.name() : type.getName().replace('.', '_');
            execAfterCreated = annotation == null ? "" : annotation.execAfterTableCreated();
            List<Class<?>> hierarchy = new ArrayList<Class<?>>();
            // Prepending builds the list superclass first, so inherited fields come before the
            // class's own.
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                hierarchy.add(0, c);
            }
            for (Class<?> c : hierarchy) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // Static, transient, synthetic and Transient-annotated fields are never
                    // stored.
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || field.isAnnotationPresent(Transient.class)) {
                        continue;
                    }
                    // Made accessible here, before the finder and type checks, so private fields
                    // can later be read and written.
                    field.setAccessible(true);
                    if (field.isAnnotationPresent(Finder.class)) {
                        finders.add(field);
                        continue;
                    }
                    // Only primitives and String become columns; fields of other types are skipped
                    // without notice.
                    if (!isColumnType(field.getType())) {
                        continue;
                    }
                    Column column = field.getAnnotation(Column.class);
                    String columnName = column != null && column.column().length() > 0 ? column.column() : field.getName();
                    Id idAnnotation = field.getAnnotation(Id.class);
                    // An Id annotation wins over a field merely named id, in either order; e.g. a
                    // superclass field id and a subclass @Id long lampId make lampId the key and
                    // demote id to an ordinary column.
                    if (idAnnotation != null || (id == null && field.getName().equals("id"))) {
                        if (id != null) {
                            columns.put(idColumn, id);
                        }
                        id = field;
                        idColumn = columnName;
                        Class<?> idType = field.getType();
                        // Generated only for int or long keys not marked NoAutoIncrement; a String
                        // key is always manual.
                        autoId = !field.isAnnotationPresent(NoAutoIncrement.class) && (idType == int.class
                                || idType == long.class);
                    } else {
                        columns.put(columnName, field);
                    }
                }
            }
        }

        private static boolean isColumnType(Class<?> type) {
            return type.isPrimitive() || type == String.class;
        }
    }
}
