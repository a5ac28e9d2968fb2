/*
 * Holds one row of the inspect_field table plus a lazily loaded list of its OptionModel rows.
 * getOptions reads the options from OptionModelDao through the DaoSession set by __setDaoSession,
 * keyed by field_id, and keeps the list until setOptions replaces it. A null cache with no session
 * attached makes getOptions throw, so the session must be set before the first read.
 */
package com.ralbera.storewalker.db.model;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.List;

/**
 * Entity mapped to table inspect_field.
 */
public class InspectFieldModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private long field_id;
    private String field_name;
    private int order;
    private String type;
    private String hint;
    private long company_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Cached options; null means not loaded yet, so passing null to setOptions makes the next
     * getOptions query again.
     */
    private List<OptionModel> options;

    public InspectFieldModel() {
    }

    public InspectFieldModel(long field_id, String field_name, int order, String type, String hint, long company_id) {
        this.field_id = field_id;
        this.field_name = field_name;
        this.order = order;
        this.type = type;
        this.hint = hint;
        this.company_id = company_id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public long getField_id() {
        return field_id;
    }

    public void setField_id(long field_id) {
        this.field_id = field_id;
    }

    public String getField_name() {
        return field_name;
    }

    public void setField_name(String field_name) {
        this.field_name = field_name;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public long getCompany_id() {
        return company_id;
    }

    public void setCompany_id(long company_id) {
        this.company_id = company_id;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<OptionModel> getOptions() {
        // The query runs outside the lock and is assigned only if the cache is still null, so when
        // two threads load at once the first assignment wins and the other result is dropped.
        if (options == null) {
            if (daoSession == null) {
                // Reached only when nothing is cached and no session is set, for example on an
                // entity built with a constructor, or after deserialization since daoSession is
                // transient.
                throw new DaoException("Entity is detached from DAO context");
            }
            OptionModelDao targetDao = daoSession.getOptionModelDao();
            // Keyed by field_id at load time; changing field_id later does not reload an already
            // cached list.
            List<OptionModel> optionsNew = targetDao._queryInspectFieldModel_Options(field_id);
            synchronized (this) {
                if(options == null) {
                    options = optionsNew;
                }
            }
        }
        return options;
    }

    /**
     * Synchronized on the same monitor as the assignment in getOptions, so a replacement is not
     * overwritten by a concurrent lazy load.
     */
    public synchronized void setOptions(List<OptionModel> options) {
        this.options = options;
    }

}
