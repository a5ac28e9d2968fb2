/*
 * Base for searching text by plain text or its pinyin form: subclasses build a space-separated
 * source string with doBuildString or doBuildStringList, set mBuildOk, and then test queries with
 * isFound.
 */
package com.ralbera.middleware.ui;

import com.ralbera.middleware.util.PinyinUtil;

import java.util.List;

public class BaseSearch {

    protected final String KHH_SPACE_STR = " ";
    /**
     * Only read by couldSearch here; subclasses set it once their search string is built.
     */
    protected boolean mBuildOk = false;

    public BaseSearch() {

    }

    public boolean couldSearch() {

        return mBuildOk;
    }

    // Builds "<text> <pinyin> " so that a search can match either form
    protected String doBuildString(final String srcStr) {

        if (null == srcStr || srcStr.length() <= 0) {

            return null;
        }

        StringBuffer strBuf = new StringBuffer();
        if (null == strBuf) {

            return null;
        }
        strBuf.append(srcStr);
        strBuf.append(KHH_SPACE_STR);
        String tmpStr = PinyinUtil.autoToPinyinAndAlpha(srcStr);
        if (null != tmpStr && tmpStr.length() > 0) {

            strBuf.append(tmpStr);
            strBuf.append(KHH_SPACE_STR);
        }

        return strBuf.toString();
    }

    /**
     * Joins each entry's built string plus an extra space, skipping null or empty entries; an
     * empty or null list gives null, while a list with only empty entries gives "".
     */
    protected String doBuildStringList(final List<String> strList) {

        if (null == strList || strList.size() <= 0) {

            return null;
        }

        StringBuffer strBuf = new StringBuffer();
        if (null == strBuf) {

            return null;
        }

        for (String str : strList) {

            String tmpStr = doBuildString(str);
            if (null == tmpStr || tmpStr.length() <= 0) {

                continue;
            }

            strBuf.append(tmpStr);
            strBuf.append(KHH_SPACE_STR);
        }

        return strBuf.toString();
    }

    /**
     * Case-insensitive substring test on each space-separated word: source "Abc Def " and query
     * "DE" give words abc and def, and def contains de, so the result is true. A query containing
     * a space never matches, since no word holds a space.
     */
    protected boolean isFound(final String srcStr, final String searchStr) {

        if (null == srcStr || srcStr.length() <= 0 || null == searchStr
                || searchStr.length() <= 0) {

            return false;
        }

        // Doubled spaces from doBuildStringList yield empty words, and an empty word never
        // contains a non-empty query.
        String[] strsArray = srcStr.split(KHH_SPACE_STR);
        if (null == strsArray || strsArray.length <= 0) {

            return false;
        }

        String toSearchStr = searchStr.toLowerCase();
        for (String newStr : strsArray) {

            newStr.trim();
            newStr = newStr.toLowerCase();
            if (newStr.contains(toSearchStr)) {

                return true;
            }
        }

        return false;
    }
}
