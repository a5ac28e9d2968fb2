/*
 * Filters a list by testing each element against a search string, with each element's search key
 * built once and cached. search walks the list and asks isFit about each element; isFit gets the
 * element's key from getSearchKey and leaves the match itself to isFound. On first use,
 * getSearchKey builds the key through buildSearchTblNode, the subclass's buildSearchKey and
 * updateNode, which stores it in mQuickSearchTable. Keys are looked up by the element's equals and
 * hashCode, so an element whose fields change keeps its old key until updateNode is called for it.
 */
package com.ralbera.storewalker.ui.search;

import com.ralbera.middleware.ui.BaseSearch;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseQuickSearchTable<T> extends BaseSearch {

	/**
	 * 索引表格，条目的key，用于对应item，value就表示 需要查询的字符串，money - 1-50-100：表示金额key与1、50、100都对应
	 */
	protected HashMap<T, String> mQuickSearchTable = null;
	
	/**
	 * 构造函数
	 */
	public BaseQuickSearchTable() {
		super();

		mQuickSearchTable = new HashMap<T, String>();
	}

	/**
	 * 根据搜索内容searchContent，在searchList中查找，
	 *  并返回一个List
	 * @param searchList
	 * @param searchContent
	 * @return
	 */

	public List<T> search(List<T>searchList, String searchContent) {
		List<T> resultList = null;
		
		// A null list yields null, not an empty list.
		if (searchList == null) {
			resultList = null;
		}
		else {
			// An empty search string returns the caller's list object itself, so changes to the
			// result also change the input.
			if (searchContent == null || searchContent.length() <= 0) {
				resultList = searchList;
			}
			else {
				resultList = new LinkedList<T>();
				if (resultList != null) {
					for (T searchNode : searchList) {
						if (isFit(searchNode, searchContent)) {
							resultList.add(searchNode);
						}
					}
				}
			}
		}
		
		return resultList;
	}
	
	/**
	 * 查询一个元素，是不是匹配searchKey指定的关键字
	 * 如果该元素在查询表中，则调用getSearchKey返回，否则重新生成，并安插入查询表，再返回
	 * @param searchNode
	 * @return boolean，表示该元素 是否匹配searchKey
	 */
	public boolean isFit(T searchNode, String searchKey) {
		boolean result = false;
		
		if (searchNode == null) {
			result = false;
		}
		else {
			// An empty key matches any non-null node without building its search key.
			if (searchKey == null || searchKey.length() <= 0) {
				result = true;
			}
			else {
				String keystr = getSearchKey(searchNode);
				result = isFound(keystr, searchKey);
			}
		}
		
		return result;
	}
	
	/**
	 * 获查找表中某个元素的关键字串，如果找不到，则进行生成
	 * @param model
	 * @return
	 */
	protected String getSearchKey(T model) {
		String result = null;
		
		if (mQuickSearchTable == null || model == null) {
			result = null;
		}
		else {
			// The key is built only when the element is absent; if buildSearchKey returned null,
			// that null is stored and is not rebuilt on later calls.
			if (mQuickSearchTable.containsKey(model) == false) {
				buildSearchTblNode(model);
			}
			result = mQuickSearchTable.get(model);
		}
		
		return result;
	}

	/**
	 * 生成查找表中元素的图索表格
	 * @param model
	 */
	protected void buildSearchTblNode(T model) {
		if (model != null) {
			String strKey = buildSearchKey(model);
			updateNode(model, strKey);
		}
	}
	
	
	/**
	 * 更新某个节点
	 * @param model
	 * @param searchStr
	 */
	protected void updateNode(T model, String searchStr) {
		if (mQuickSearchTable == null || model == null) {
			;//do nothing
		}
		else {
			if (mQuickSearchTable.containsKey(model) == true) {
				mQuickSearchTable.remove(model);
			}
			mQuickSearchTable.put(model, searchStr);
		}		
	}
	
	/**
	 * 创建查询字符串
	 * @param model
	 * @return
	 */
	abstract protected String buildSearchKey(T model);	
}
