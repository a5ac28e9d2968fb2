/*
 * Reads single fields of the logged-in account from the nested "object" of a JSON response. These
 * are the user and company ids, role name, user and company names, session id, version type and
 * three integer values. Each method looks up "object" again on its own, so a caller needing
 * several fields repeats that lookup. When "object" is absent, ids come back as -1, strings as
 * null and integers as 0.
 */
package com.ralbera.storewalker.parse;

import org.json.JSONObject;

public class ParseRole {

    /**
     * Gives -1 only when the nested object is missing; a missing "id" inside it gives whatever
     * JsonParseUtil.parseLong returns.
     */
    public static long parseUserID(JSONObject obj)
    {
            JSONObject object = JsonParseUtil.getJsonObject(obj, "object");
            if(object != null)
            {
                return JsonParseUtil.parseLong(object, "id");
            }
        return -1;
    }

    public static long parseCompanyID(JSONObject obj)
    {
            JSONObject object = JsonParseUtil.getJsonObject(obj, "object");
            if(object != null)
            {
                return JsonParseUtil.parseLong(object, "companyId");
            }
        return -1;
    }

    public static String parseRole(JSONObject obj)
    {
            JSONObject object = JsonParseUtil.getJsonObject(obj, "object");
            if(object != null)
            {
                return JsonParseUtil.parseString(object, "roleName");
            }
        return null;
    }

    public static String parseUserName(JSONObject obj)
    {
            JSONObject object = JsonParseUtil.getJsonObject(obj, "object");
            if(object != null)
            {
                return JsonParseUtil.parseString(object,"username");
            }
        return null;
    }

    public static String parseSessionID(JSONObject obj)
    {
            JSONObject object = JsonParseUtil.getJsonObject(obj, "object");
            if(object != null)
            {
                return JsonParseUtil.parseString(object, "sessionId");
            }
        return null;
    }

    public static String parseCompanyName(JSONObject obj)
    {
            JSONObject object = JsonParseUtil.getJsonObject(obj, "object");
            if(object != null)
            {
                return JsonParseUtil.parseString(object, "companyName");
            }
        return null;
    }

    public static String parseVersion(JSONObject obj)
    {
            JSONObject object = JsonParseUtil.getJsonObject(obj,"object");
            if(object != null)
            {
                return JsonParseUtil.parseString(object, "versionType");
            }
        return null;
    }

    /**
     * A missing "object" gives 0, the same value as a stored zero, so the two cases cannot be told
     * apart here.
     */
    public static int parseMaxRate(JSONObject obj) {
        JSONObject object = JsonParseUtil.getJsonObject(obj, "object");
        if (object != null) {
            return JsonParseUtil.parseInteger(object, "maxRate");
        }
        return 0;
    }

    public static int parseLevel(JSONObject response) {
        JSONObject object = JsonParseUtil.getJsonObject(response, "object");
        if (object != null) {
            return JsonParseUtil.parseInteger(object, "level");
        }
        return 0;
    }

    /**
     * The value is read from the "warehouseNum" key.
     */
    public static int parseWarehouseLevel(JSONObject response) {
        JSONObject object = JsonParseUtil.getJsonObject(response, "object");
        if (object != null) {
            return JsonParseUtil.parseInteger(object, "warehouseNum");
        }
        return 0;
    }
}
