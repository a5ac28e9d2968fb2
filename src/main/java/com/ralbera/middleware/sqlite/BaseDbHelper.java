/*
 * Reads one text column from a database cursor row by name, returning null rather than failing for
 * a null cursor, a null name or an unknown column.
 */
package com.ralbera.middleware.sqlite;

import android.database.Cursor;

public class BaseDbHelper {

    /**
     * Text of the named column in the cursor's current row; null when the column is absent.
     */
    public static String getStringValue(Cursor cursor, String columnName) {
        if (null == cursor || null == columnName) {
            return null;
        }

        int index = cursor.getColumnIndex(columnName);
        if (index < 0) {
            return null;
        }

        return cursor.getString(index);
    }
}
