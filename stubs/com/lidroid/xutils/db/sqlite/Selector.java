/* Stand-in for the xUtils library class of this name (not served by any registry): only the members the app calls. */
package com.lidroid.xutils.db.sqlite;

/**
 * A query over one entity's table: an optional condition on one column, its value passed as a
 * parameter, and an optional order. The database (com.d.a.DbManager) runs it.
 */
public class Selector {
    private final Class<?> entityType;
    private String whereClause;
    private String[] whereArgs;
    private String orderBy;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    /** Rows whose column compares to value by op (=, <, >, <=, >=, !=). */
    public Selector where(String column, String op, Object value) {
        whereClause = column + " " + op + " ?";
        whereArgs = new String[]{value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value)};
        return this;
    }

    public Selector orderBy(String column, boolean desc) {
        orderBy = column + (desc ? " DESC" : " ASC");
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public String getWhereClause() {
        return whereClause;
    }

    public String[] getWhereArgs() {
        return whereArgs;
    }

    public String getOrderBy() {
        return orderBy;
    }
}
