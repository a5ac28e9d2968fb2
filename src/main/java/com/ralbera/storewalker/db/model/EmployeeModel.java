/*
 * Entity for one employee row. It carries contact fields, a department_id and a user_id, and
 * resolves its department lazily through the attached DaoSession. getDepartmentModel caches the
 * loaded DepartmentModel together with the key it was loaded for. When department_id is later
 * changed with setDepartment_id, the next call notices the mismatch and loads again. Without an
 * attached session, the relation cannot be resolved and a DaoException is thrown.
 */
package com.ralbera.storewalker.db.model;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table employee.
 */
public class EmployeeModel {

    private long employee_id;
    private String employee_name;
    private String employee_user_name;
    private String job_title;
    private String logo;
    private String mobile;
    private String telephone;
    private String fax;
    private String email;
    private long department_id;
    private long user_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Holds the department loaded on the last lookup. It may be null if no department row had that
     * id.
     */
    private DepartmentModel departmentModel;
    /**
     * The department_id the cached department was loaded for. Null means no lookup has happened
     * yet.
     */
    private Long departmentModel__resolvedKey;

    public EmployeeModel() {
    }

    public EmployeeModel(long employee_id, String employee_name, String employee_user_name, String job_title, String logo, String mobile, String telephone, String fax, String email, long department_id, long user_id) {
        this.employee_id = employee_id;
        this.employee_name = employee_name;
        this.employee_user_name = employee_user_name;
        this.job_title = job_title;
        this.logo = logo;
        this.mobile = mobile;
        this.telephone = telephone;
        this.fax = fax;
        this.email = email;
        this.department_id = department_id;
        this.user_id = user_id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public long getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(long employee_id) {
        this.employee_id = employee_id;
    }

    public String getEmployee_name() {
        return employee_name;
    }

    public void setEmployee_name(String employee_name) {
        this.employee_name = employee_name;
    }

    public String getEmployee_user_name() {
        return employee_user_name;
    }

    public void setEmployee_user_name(String employee_user_name) {
        this.employee_user_name = employee_user_name;
    }

    public String getJob_title() {
        return job_title;
    }

    public void setJob_title(String job_title) {
        this.job_title = job_title;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public long getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(long department_id) {
        this.department_id = department_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    /** To-one relationship, resolved on first access. */
    public DepartmentModel getDepartmentModel() {
        long __key = this.department_id;
        // Loads only when nothing is cached or the key has changed. For example, if the cache was
        // filled for department 3 and department_id is now 5, then 3 does not equal 5, and load(5)
        // runs.
        if (departmentModel__resolvedKey == null || !departmentModel__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DepartmentModelDao targetDao = daoSession.getDepartmentModelDao();
            // If no row has this key, null is cached and recorded against the key, so it is not
            // looked up again until department_id changes.
            DepartmentModel departmentModelNew = targetDao.load(__key);
            // The object and its key are set together under the lock, so another thread never sees
            // a department paired with the wrong key.
            synchronized (this) {
                departmentModel = departmentModelNew;
            	departmentModel__resolvedKey = __key;
            }
        }
        return departmentModel;
    }

}
