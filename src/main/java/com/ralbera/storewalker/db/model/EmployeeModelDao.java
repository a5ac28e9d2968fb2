/*
 * Maps EmployeeModel objects to rows of the employee SQLite table through greenDAO's AbstractDao,
 * keyed by employee_id. Besides creating the schema and converting between rows and entities, it
 * attaches its DaoSession to every entity it loads, which makes EmployeeModel.getDepartmentModel
 * work. It also serves DepartmentModel.getEmployees through _queryDepartmentModel_Employees. That
 * method builds one parameterised query on first use, then reuses it with a new department id on
 * each call. Column order is shared by createTable, the Properties ordinals, the bind indices and
 * the cursor offsets.
 */
package com.ralbera.storewalker.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "employee".
*/
public class EmployeeModelDao extends AbstractDao<EmployeeModel, Long> {

    public static final String TABLENAME = "employee";

    /**
     * Properties of entity EmployeeModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 10 give each column's cursor offset and, plus one, its bind index in
         * bindValues. Department_id is the column the department-to-employees query filters on.
         */
        public final static Property Employee_id = new Property(0, long.class, "employee_id", true, "EMPLOYEE_ID");
        public final static Property Employee_name = new Property(1, String.class, "employee_name", false, "EMPLOYEE_NAME");
        public final static Property Employee_user_name = new Property(2, String.class, "employee_user_name", false, "EMPLOYEE_USER_NAME");
        public final static Property Job_title = new Property(3, String.class, "job_title", false, "JOB_TITLE");
        public final static Property Logo = new Property(4, String.class, "logo", false, "LOGO");
        public final static Property Mobile = new Property(5, String.class, "mobile", false, "MOBILE");
        public final static Property Telephone = new Property(6, String.class, "telephone", false, "TELEPHONE");
        public final static Property Fax = new Property(7, String.class, "fax", false, "FAX");
        public final static Property Email = new Property(8, String.class, "email", false, "EMAIL");
        public final static Property Department_id = new Property(9, long.class, "department_id", false, "DEPARTMENT_ID");
        public final static Property User_id = new Property(10, long.class, "user_id", false, "USER_ID");
    };

    /**
     * Set only by the two-argument constructor. When the one-argument constructor is used, this
     * stays null, and entities attached through attachEntity get a null session.
     */
    private DaoSession daoSession;

    /**
     * Built once, lazily, under the DAO's monitor, then shared for every department lookup.
     */
    private Query<EmployeeModel> departmentModel_EmployeesQuery;

    public EmployeeModelDao(DaoConfig config) {
        super(config);
    }
    
    public EmployeeModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DEPARTMENT_ID and USER_ID are NOT NULL, matching their primitive long fields, which
        // always have a value to bind.
        db.execSQL("CREATE TABLE " + constraint + "'employee' (" + //
                "'EMPLOYEE_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: employee_id
                "'EMPLOYEE_NAME' TEXT," + // 1: employee_name
                "'EMPLOYEE_USER_NAME' TEXT," + // 2: employee_user_name
                "'JOB_TITLE' TEXT," + // 3: job_title
                "'LOGO' TEXT," + // 4: logo
                "'MOBILE' TEXT," + // 5: mobile
                "'TELEPHONE' TEXT," + // 6: telephone
                "'FAX' TEXT," + // 7: fax
                "'EMAIL' TEXT," + // 8: email
                "'DEPARTMENT_ID' INTEGER NOT NULL ," + // 9: department_id
                "'USER_ID' INTEGER NOT NULL );"); // 10: user_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'employee'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EmployeeModel entity) {
        // Bindings are cleared first so the string columns skipped below for null fields end up
        // NULL instead of holding the last entity's text.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getEmployee_id());
 
        String employee_name = entity.getEmployee_name();
        if (employee_name != null) {
            stmt.bindString(2, employee_name);
        }
 
        String employee_user_name = entity.getEmployee_user_name();
        if (employee_user_name != null) {
            stmt.bindString(3, employee_user_name);
        }
 
        String job_title = entity.getJob_title();
        if (job_title != null) {
            stmt.bindString(4, job_title);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(5, logo);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(6, mobile);
        }
 
        String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(7, telephone);
        }
 
        String fax = entity.getFax();
        if (fax != null) {
            stmt.bindString(8, fax);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(9, email);
        }
        // The two primitive ids are bound without a null check, because a long field always holds
        // a number, 0 if never set.
        stmt.bindLong(10, entity.getDepartment_id());
        stmt.bindLong(11, entity.getUser_id());
    }

    @Override
    protected void attachEntity(EmployeeModel entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EmployeeModel readEntity(Cursor cursor, int offset) {
        // offset lets these eleven columns start anywhere in the cursor. Text columns go through
        // isNull so that NULL becomes null. The two id columns are read directly, since the schema
        // forbids NULL there.
        EmployeeModel entity = new EmployeeModel( //
            cursor.getLong(offset + 0), // employee_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // employee_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // employee_user_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // job_title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // logo
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mobile
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // telephone
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fax
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // email
            cursor.getLong(offset + 9), // department_id
            cursor.getLong(offset + 10) // user_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EmployeeModel entity, int offset) {
        // Overwrites all eleven fields of an existing entity from the row, setting text fields to
        // null where the column is NULL.
        entity.setEmployee_id(cursor.getLong(offset + 0));
        entity.setEmployee_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEmployee_user_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setJob_title(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLogo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMobile(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTelephone(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFax(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEmail(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDepartment_id(cursor.getLong(offset + 9));
        entity.setUser_id(cursor.getLong(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(EmployeeModel entity, long rowId) {
        // Writes the insert's row id back as employee_id. For an INTEGER PRIMARY KEY column, the
        // row id is the key itself.
        entity.setEmployee_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EmployeeModel entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getEmployee_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "departmentModel_Employees" to-many relationship of DepartmentModel. */
    public List<EmployeeModel> _queryDepartmentModel_Employees(long department_id) {
        // The lock ensures only one thread builds and stores the shared query. Later calls see a
        // non-null field and skip the build.
        synchronized (this) {
            if (departmentModel_EmployeesQuery == null) {
                QueryBuilder<EmployeeModel> queryBuilder = queryBuilder();
                // null is only a placeholder for parameter 0, which is filled with the real
                // department id before every run.
                queryBuilder.where(Properties.Department_id.eq(null));
                departmentModel_EmployeesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy of the query. Setting the parameter on
        // one thread therefore does not change a run on another.
        Query<EmployeeModel> query = departmentModel_EmployeesQuery.forCurrentThread();
        // For department 7, this binds 7, so the list holds every employee whose DEPARTMENT_ID is
        // 7. If none match, the list is empty.
        query.setParameter(0, department_id);
        return query.list();
    }

}
