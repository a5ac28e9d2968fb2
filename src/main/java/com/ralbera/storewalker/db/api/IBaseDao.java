/*
 * Generic create, read, update and delete contract for one entity type T, looked up by a long ID.
 */
package com.ralbera.storewalker.db.api;

import java.util.List;

public interface IBaseDao<T> {
    void insert(T entity);
    void delete(T entity);
    void update(T entity);
    List<T> queryAll();
    T queryById(long id);
}
