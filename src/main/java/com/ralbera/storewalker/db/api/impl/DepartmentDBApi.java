/*
 * Writes and removes departments together with their employee lists through MyDao, grouping each
 * write into one database transaction. Every write method follows the same pattern: begin, write
 * the rows, mark success, and end the transaction in finally, rewrapping any exception as a
 * RuntimeException. Reads filter departments by company ID. deleteAllDepartmentModelList combines
 * that read with a transactional delete of the employees and then the departments.
 */
package com.ralbera.storewalker.db.api.impl;

import com.google.inject.Inject;
import com.ralbera.storewalker.db.api.IDepartmentDBApi;
import com.ralbera.storewalker.db.dao.MyDao;
import com.ralbera.storewalker.db.model.DepartmentModel;
import com.ralbera.storewalker.db.model.DepartmentModelDao;

import java.util.List;

public class DepartmentDBApi implements IDepartmentDBApi {

	/**
	 * Shared by all methods; each beginTransaction on it is paired with an endTransaction, which
	 * the finally blocks guarantee.
	 */
	@Inject private MyDao mMyDao;
	
    @Override
    public void addList(List<DepartmentModel> departmentModelList) {
        try{
        	mMyDao.beginTransaction();
        	mMyDao.getDepartmentModelDao().insertOrReplaceInTx(departmentModelList);
        	for (DepartmentModel departmentModel : departmentModelList) {
				// Departments with a null or empty employee list are skipped, so no empty batch is
				// sent to the employee DAO.
				if(departmentModel.getEmployees() != null && departmentModel.getEmployees().size() > 0){
					mMyDao.getEmployeeModelDao().insertOrReplaceInTx(departmentModel.getEmployees());
				}
			}
            
        	// Without this call endTransaction rolls the work back; an exception skips it, so
        	// everything is undone, and the exception is passed on to the caller.
        	mMyDao.setTransactionSuccessful();
        }
        catch (Exception e)
        {
        	// Wrapping lets checked exceptions escape a method that declares none; the finally
        	// block still ends the transaction before the exception reaches the caller.
        	throw new RuntimeException(e);
        }
        finally
        {
        	mMyDao.endTransaction();
        }
	}
    
    @Override
    public void deleteList(List<DepartmentModel> departmentModelList) {
        try{
        	mMyDao.beginTransaction();
        	// Department rows go first here; as in addList, any failure before
        	// setTransactionSuccessful leaves both tables unchanged.
        	mMyDao.getDepartmentModelDao().deleteInTx(departmentModelList);
        	for (DepartmentModel departmentModel : departmentModelList) {
				if(departmentModel.getEmployees() != null && departmentModel.getEmployees().size() > 0){
					mMyDao.getEmployeeModelDao().deleteInTx(departmentModel.getEmployees());
				}
			}
        	mMyDao.setTransactionSuccessful();
        }
        catch (Exception e)
        {
        	throw new RuntimeException(e);
        }
        finally
        {
        	mMyDao.endTransaction();
        }
    }
    
    @Override
    public void add(DepartmentModel departmentModel) {
        try{
        	mMyDao.beginTransaction();
        	mMyDao.getDepartmentModelDao().insertOrReplaceInTx(departmentModel);
        	// Employees are written only when the list holds at least one entry.
        	if(departmentModel.getEmployees() != null && departmentModel.getEmployees().size() > 0){
				mMyDao.getEmployeeModelDao().insertOrReplaceInTx(departmentModel.getEmployees());
			}
        	mMyDao.setTransactionSuccessful();
        }
        catch (Exception e)
        {
        	throw new RuntimeException(e);
        }
        finally
        {
        	mMyDao.endTransaction();
        }
	}

	@Override
	public void delete(DepartmentModel departmentModel) {
		 try{
	        	mMyDao.beginTransaction();
	        	// Removes the department and its employee rows in one transaction; an exception
	        	// rolls both back and is passed on to the caller.
	        	mMyDao.getDepartmentModelDao().deleteInTx(departmentModel);
	        	if(departmentModel.getEmployees() != null && departmentModel.getEmployees().size() > 0){
					mMyDao.getEmployeeModelDao().deleteInTx(departmentModel.getEmployees());
				}
	        	mMyDao.setTransactionSuccessful();
	        }
	        catch (Exception e)
	        {
	        	throw new RuntimeException(e);
	        }
	        finally
	        {
	        	mMyDao.endTransaction();
	        }
	}

	@Override
	public List<DepartmentModel> getDepartmentModelList(long companyId) {
		return mMyDao.getDepartmentModelDao().queryBuilder().where(DepartmentModelDao.Properties.Company_id.eq(companyId)).list();
	}

	@Override
	public void deleteAllDepartmentModelList(long companyId) {
		// The list is read before the transaction starts, so it reflects the departments present
		// at that moment; an empty list leads to an empty transaction that still completes.
		List<DepartmentModel> departmentModelList = mMyDao.getDepartmentModelDao().queryBuilder().where(DepartmentModelDao.Properties.Company_id.eq(companyId)).list();
	    try{
        	mMyDao.beginTransaction();
        	// Employees are removed before their departments, the reverse of the order used when
        	// adding.
        	for (DepartmentModel departmentModel : departmentModelList) {
				if(departmentModel.getEmployees() != null && departmentModel.getEmployees().size() > 0){
					mMyDao.getEmployeeModelDao().deleteInTx(departmentModel.getEmployees());
				}
			}
        	mMyDao.getDepartmentModelDao().deleteInTx(departmentModelList);
        	mMyDao.setTransactionSuccessful();
        }
        catch (Exception e)
        {
        	throw new RuntimeException(e);
        }
        finally
        {
        	mMyDao.endTransaction();
        }
	}
}
