/* Stand-in for the xUtils library class of this name (not served by any registry): only the members the app calls. */
package com.lidroid.xutils.exception;

/** A failed database operation. */
public class DbException extends Exception {
    public DbException(Throwable cause) {
        super(cause);
    }
}
