/*
 * greenDAO entity linking a field id to an optional option id, with a lazily loaded to-one
 * reference to the matching OptionModel. getOptionModel loads that object through the DaoSession
 * set by __setDaoSession and caches it with the key it was loaded for, reloading when no key is
 * cached or option_id differs from it; setOptionModel updates the object, the id and the cached
 * key together. delete, update and refresh forward to myDao and throw DaoException when it is
 * null.
 */
package com.ralbera.storewalker.db.model;

import de.greenrobot.dao.DaoException;

public class InspectOptionModel {

    private long inspect_option_id;
    private long field_id;
    private Long option_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient InspectOptionModelDao myDao;

    private OptionModel optionModel;
    /**
     * Holds the option_id that optionModel was loaded for; null until the first lookup or
     * setOptionModel.
     */
    private Long optionModel__resolvedKey;


    public InspectOptionModel() {
    }

    public InspectOptionModel(long inspect_option_id) {
        this.inspect_option_id = inspect_option_id;
    }

    public InspectOptionModel(long inspect_option_id, long field_id, Long option_id) {
        this.inspect_option_id = inspect_option_id;
        this.field_id = field_id;
        this.option_id = option_id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public long getInspect_option_id() {
        return inspect_option_id;
    }

    public void setInspect_option_id(long inspect_option_id) {
        this.inspect_option_id = inspect_option_id;
    }

    public long getField_id() {
        return field_id;
    }

    public void setField_id(long field_id) {
        this.field_id = field_id;
    }

    public Long getOption_id() {
        return option_id;
    }

    public void setOption_id(Long option_id) {
        this.option_id = option_id;
    }

    /** To-one relationship, resolved on first access. */
    public OptionModel getOptionModel() {
        Long __key = this.option_id;
        // Reloads when nothing is cached yet or option_id has changed: loaded for 5 and later set
        // to 9, the next call loads id 9. A null option_id leaves the cached key null, so the
        // lookup repeats on every call.
        if (optionModel__resolvedKey == null || !optionModel__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OptionModelDao targetDao = daoSession.getOptionModelDao();
            OptionModel optionModelNew = targetDao.load(__key);
            // Object and key are stored together under the entity's lock.
            synchronized (this) {
                optionModel = optionModelNew;
            	optionModel__resolvedKey = __key;
            }
        }
        return optionModel;
    }

    public void setOptionModel(OptionModel optionModel) {
        synchronized (this) {
            this.optionModel = optionModel;
            // Taking the id from the given model and marking it resolved means that, for a
            // non-null model, the next getOptionModel returns it without a database load; passing
            // null sets option_id and the cached key to null.
            option_id = optionModel == null ? null : optionModel.getOption_id();
            optionModel__resolvedKey = option_id;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

}
