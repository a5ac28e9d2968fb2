/*
 * Saves, removes and lists inspect fields together with their options, each write running in one
 * MyDao transaction so a field and its options change together. Writes insert-or-replace or delete
 * the fields first, then handle the option rows of every field that has a non-empty option list.
 * getInspectFieldModelList wraps each field of a company, in ascending Order, in an
 * InspectFieldEXModel, and deleteAllInspectField removes that same set along with its options.
 */
package com.ralbera.storewalker.db.api.impl;

import com.google.inject.Inject;
import com.ralbera.storewalker.db.api.IInspectDBApi;
import com.ralbera.storewalker.db.dao.MyDao;
import com.ralbera.storewalker.db.model.InspectFieldEXModel;
import com.ralbera.storewalker.db.model.InspectFieldModel;
import com.ralbera.storewalker.db.model.InspectFieldModelDao;

import java.util.ArrayList;
import java.util.List;

public class InspectDBApi implements IInspectDBApi {

	@Inject private MyDao mMyDao;
	
	@Override
	public void addList(List<InspectFieldModel> inspectFieldList) {
		try {
			mMyDao.beginTransaction();
			mMyDao.getInspectFieldModelDao().insertOrReplaceInTx(inspectFieldList);
			
			// Fields with a null or empty option list are skipped, so their stored option rows are
			// left as they are.
			for (InspectFieldModel inspectField : inspectFieldList){
				if(inspectField.getOptions()!=null && inspectField.getOptions().size()>0){
					mMyDao.getOptionModelDao().insertOrReplaceInTx(inspectField.getOptions());
				}
			}
			
			// Reached only if every insert succeeded; an exception jumps past it to the catch,
			// which only prints the stack trace.
			mMyDao.setTransactionSuccessful();
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			mMyDao.endTransaction();
		}
	}

	@Override
	public void deleteList(List<InspectFieldModel> inspectFieldList) {
		try {
			mMyDao.beginTransaction();
			mMyDao.getInspectFieldModelDao().deleteInTx(inspectFieldList);
			
			for (InspectFieldModel inspectField : inspectFieldList){
				if(inspectField.getOptions()!=null && inspectField.getOptions().size()>0){
					mMyDao.getOptionModelDao().deleteInTx(inspectField.getOptions());
				}
			}
			
			// Any exception is caught and dropped with no logging, so the caller cannot tell
			// whether the delete went through.
			mMyDao.setTransactionSuccessful();
			
		} catch (Exception e) {
		} finally{
			mMyDao.endTransaction();
		}
	}

	@Override
	public void add(InspectFieldModel inspectField) {
		try {
			mMyDao.beginTransaction();
			mMyDao.getInspectFieldModelDao().insertOrReplaceInTx(inspectField);
			if(inspectField.getOptions()!=null && inspectField.getOptions().size()>0){
				mMyDao.getOptionModelDao().insertOrReplaceInTx(inspectField.getOptions());
			}
			mMyDao.setTransactionSuccessful();
		} catch (Exception e) {
		} finally{
			mMyDao.endTransaction();
		}
	}

	@Override
	public void delete(InspectFieldModel inspectField) {
		try {
			mMyDao.beginTransaction();
			mMyDao.getInspectFieldModelDao().deleteInTx(inspectField);
			if(inspectField.getOptions()!=null && inspectField.getOptions().size()>0){
				mMyDao.getOptionModelDao().deleteInTx(inspectField.getOptions());
			}
			mMyDao.setTransactionSuccessful();
		} catch (Exception e) {
		} finally{
			mMyDao.endTransaction();
		}
	}

    @Override
    public List<InspectFieldEXModel> getInspectFieldModelList(long companyID) {

        List<InspectFieldModel> inspectFields =  mMyDao.getInspectFieldModelDao().queryBuilder().where(InspectFieldModelDao.Properties.Company_id.eq(companyID)).orderAsc(InspectFieldModelDao.Properties.Order).list();
        // Returns null rather than an empty list when the company has no fields, so callers must
        // check for null.
        if (inspectFields==null || inspectFields.size()<=0) return null;

        List<InspectFieldEXModel> list = new ArrayList<>();
        for (InspectFieldModel inspectField : inspectFields){
            InspectFieldEXModel model = new InspectFieldEXModel();
            // Only mInspectField is filled in here.
            model.mInspectField = inspectField;
            list.add(model);
        }
        return list;
    }

    @Override
    public void deleteAllInspectField(long companyID) {
        try {
            mMyDao.beginTransaction();
            // The lookup runs inside the transaction so the fields read are the ones deleted:
            // their options first, then the fields themselves.
            List<InspectFieldModel> inspectFields =  mMyDao.getInspectFieldModelDao().queryBuilder().where(InspectFieldModelDao.Properties.Company_id.eq(companyID)).orderAsc(InspectFieldModelDao.Properties.Order).list();

            for (InspectFieldModel inspectField : inspectFields){
                mMyDao.getOptionModelDao().deleteInTx(inspectField.getOptions());
            }
            mMyDao.getInspectFieldModelDao().deleteInTx(inspectFields);
            mMyDao.setTransactionSuccessful();
        } catch (Exception e) {
        } finally{
            mMyDao.endTransaction();
        }
    }

}
