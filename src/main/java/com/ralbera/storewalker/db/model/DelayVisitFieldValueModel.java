/*
 * Data holder for one delayvisitfieldvalue row: a long row id, a visit field id, that field's text
 * value, a visit id, and a type name. The DAO fills it through the full constructor or the setters
 * when reading, and reads it back through the getters when writing.
 */
package com.ralbera.storewalker.db.model;

/**
 * Entity mapped to table "delayvisitfieldvalue".
 */
public class DelayVisitFieldValueModel {

    /**
     * Primitive long, so a new object holds 0 rather than null. The DAO binds whatever this holds
     * and replaces it with the new row id after an insert.
     */
    private long id;
    private long visit_field_id;
    /**
     * The DAO writes this with bindString, which rejects null, so it must be set before the object
     * is saved; typename follows the same rule.
     */
    private String visit_field_value;
    private long visit_id;
    private String typename;

    public DelayVisitFieldValueModel() {
    }

    /**
     * Sets only the id; both text fields stay null until set, and in that state the object cannot
     * be written.
     */
    public DelayVisitFieldValueModel(long id) {
        this.id = id;
    }

    public DelayVisitFieldValueModel(long id, long visit_field_id, String visit_field_value, long visit_id, String typename) {
        this.id = id;
        this.visit_field_id = visit_field_id;
        this.visit_field_value = visit_field_value;
        this.visit_id = visit_id;
        this.typename = typename;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getVisit_field_id() {
        return visit_field_id;
    }

    public void setVisit_field_id(long visit_field_id) {
        this.visit_field_id = visit_field_id;
    }

    public String getVisit_field_value() {
        return visit_field_value;
    }

    public void setVisit_field_value(String visit_field_value) {
        this.visit_field_value = visit_field_value;
    }

    public long getVisit_id() {
        return visit_id;
    }

    public void setVisit_id(long visit_id) {
        this.visit_id = visit_id;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

}
