/*
 * Entity for one department row, holding its key, company id and name. It lazily loads its
 * employees through the DaoSession it was attached to. The employee list is fetched on the first
 * getEmployees call by querying EmployeeModelDao with this department_id, then cached.
 * setEmployees(null) clears the cache so the next call queries again. A department that has no
 * session attached cannot load employees.
 */
package com.ralbera.storewalker.db.model;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table department.
 */
public class DepartmentModel {

    private long department_id;
    private long company_id;
    private String department_name;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Cached result of the to-many query. Null means not loaded yet.
     */
    private List<EmployeeModel> employees;

    public DepartmentModel() {
    }

    public DepartmentModel(long department_id, long company_id, String department_name) {
        this.department_id = department_id;
        this.company_id = company_id;
        this.department_name = department_name;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public long getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(long department_id) {
        this.department_id = department_id;
    }

    public long getCompany_id() {
        return company_id;
    }

    public void setCompany_id(long company_id) {
        this.company_id = company_id;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public void setDepartment_name(String department_name) {
        this.department_name = department_name;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<EmployeeModel> getEmployees() {
        // A null cache forces a query. The query runs outside the lock, and only the first result
        // stored inside the lock is kept, so threads racing on first access all see one list.
        if (employees == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EmployeeModelDao targetDao = daoSession.getEmployeeModelDao();
            List<EmployeeModel> employeesNew = targetDao._queryDepartmentModel_Employees(department_id);
            synchronized (this) {
                if(employees == null) {
                    employees = employeesNew;
                }
            }
        }
        return employees;
    }

    /**
     * Synchronized on the same monitor as the cache check in getEmployees, so a reset cannot
     * interleave with storing a freshly loaded list.
     */
    public synchronized void setEmployees(List<EmployeeModel> employees) {
        this.employees = employees;
    }

}
