/*
 * Abstract base for one SQLite table helper: subclasses give the table name, the create statement,
 * the insert values and the SQL built from an object.
 */
package com.ralbera.middleware.sqlite;

import android.content.ContentValues;

public abstract class BaseTbl {
    
    public abstract String getTblName();
    
    public abstract String getCreateTblSql();
    
    public abstract <T>ContentValues getInsertValue(T obj);
    
    public abstract <T>String generateSQL(T obj);
    
    /**
     * Returns "" for null, otherwise doubles each single quote, so it's becomes it''s and can sit
     * inside an SQL string literal.
     */
    public String dealNullValue(String value) {
        
        if( null == value ) {
            
            return "";
        }
        return value.replace( "'", "''" );
    }
}
