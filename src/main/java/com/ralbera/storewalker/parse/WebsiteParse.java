/*
 * Turns a server response holding a "list" array of site records into two lists of WebSiteModel:
 * sites flagged as deleted and all the others. parse(JSONObject) pulls out the array and hands it
 * to parse(JSONArray), which calls parseNode on each element and sorts the models by their
 * "deleted" flag. Each model is stamped with the last logged-in user and company ids, read from
 * the UserPreferences taken when the singleton is built. A null Result means missing input, an
 * empty array or a JSON error; a non-null Result has both lists set, though either may be empty.
 */
package com.ralbera.storewalker.parse;

import android.content.Context;

import com.ralbera.storewalker.db.model.WebSiteModel;
import com.ralbera.storewalker.util.UserPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebsiteParse {
    /**
     * Created lazily by getInstance; the Context given on the first call decides which preferences
     * are used, and later calls ignore their argument.
     */
    private static WebsiteParse mInstance = null;
    private UserPreferences mUserPreferences = null;

    private WebsiteParse(Context context) {
        super();
        mUserPreferences = UserPreferences.getInstance(context);
    }

    public static WebsiteParse getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new WebsiteParse(context);
        }
        return mInstance;
    }

    /**
     * Returns null when responseJson is null, when "list" is missing or is not an array (the
     * JSONException is printed and swallowed), or when the array is empty.
     */
    public Result parse(final JSONObject responseJson) {
        Result result = null;

        if (null != responseJson) {
            try {
                final JSONArray resultArray = responseJson
                        .getJSONArray("list");
                result = parse(resultArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Null and zero-length input both give null rather than a Result with empty lists.
     */
    public Result parse(final JSONArray resultArray) {
        Result result = null;

        if ((null != resultArray) && (0 != resultArray.length())) {
            try {
                result = new Result();

                final List<WebSiteModel> addList = new ArrayList<WebSiteModel>();
                final List<WebSiteModel> delList = new ArrayList<WebSiteModel>();

                for (int index = 0; index < resultArray.length(); index++) {
                    final JSONObject oneWebsiteJson = resultArray
                            .getJSONObject(index);
                    final WebSiteModel oneWebsiteModel = parseNode(oneWebsiteJson);
                    // Each parsed node goes into exactly one list, chosen by its "deleted" flag;
                    // a node that fails to parse is skipped.
                    if (null == oneWebsiteModel) {
                        continue;
                    } else if (oneWebsiteModel.mIsDelete) {
                        delList.add(oneWebsiteModel);
                    } else {
                        addList.add(oneWebsiteModel);
                    }
                }

                // Example: three elements where only the second has "deleted": true give an
                // addList of the first and third and a delList of the second, in array order.
                result.mAddList = addList;
                result.mDelList = delList;

            } catch (JSONException e) {
                e.printStackTrace();
                // A single element that is not a JSON object throws here and discards the whole
                // batch, even the elements parsed before it.
                result = null;
            }
        }

        return result;
    }

    /**
     * Maps JSON keys onto setters, for example "code" to the site number, "bankUsername" to the
     * bank name and "locationType" to the type. Any exception while mapping returns null rather
     * than a partly filled model.
     */
    protected WebSiteModel parseNode(final JSONObject jsonObject) {

        WebSiteModel model = null;

        if (null == jsonObject) {
            // do nothing
        } else {
            try {
                model = new WebSiteModel();

                model.setSite_id(JsonParseUtil.parseLong(jsonObject, "id"));
                model.setAddress(JsonParseUtil.parseString(jsonObject, "address"));
                model.setBank(JsonParseUtil.parseString(jsonObject, "bank"));
                model.setBank_no(JsonParseUtil.parseString(jsonObject, "bankNo"));
                model.setBank_name(JsonParseUtil.parseString(jsonObject,
                        "bankUsername"));
                // The principal's name is read from the nested "principal" object's "trueName",
                // not from the top level.
                model.setPrincipal(JsonParseUtil.parseString(JsonParseUtil
                        .getJsonObject(jsonObject, "principal"), "trueName"));
                model.setCharger_name(JsonParseUtil.parseString(jsonObject,
                        "chargerName"));
                model.setCity(JsonParseUtil.parseString(jsonObject, "city"));
                model.setSite_no(JsonParseUtil.parseString(jsonObject, "code"));
                model.setContact(JsonParseUtil.parseString(jsonObject, "contact"));
                model.setImportant(JsonParseUtil.parseInteger(jsonObject,
                        "importanceProperty"));
                model.setLat(JsonParseUtil.parseDouble(jsonObject, "latitude"));
                model.setLon(JsonParseUtil.parseDouble(jsonObject, "longitude"));
                model.setSite_name(JsonParseUtil.parseString(jsonObject, "name"));
                model.setProvince(JsonParseUtil
                        .parseString(jsonObject, "province"));
                model.setType(JsonParseUtil.parseString(jsonObject,
                        "locationType"));
                // These ids come from local preferences, not from the JSON, so they reflect
                // whoever last logged in when the parse runs.
                model.setUser_id(mUserPreferences.GetLastLoginUserId());
                model.setCompanyid(mUserPreferences.GetLastLoginCompanyId());
                // parse(JSONArray) reads this field to choose which list the model goes into.
                model.mIsDelete = JsonParseUtil
                        .parseBoolean(jsonObject, "deleted");
                model.setBrand(JsonParseUtil.parseString(jsonObject,
                        "brand"));
            } catch (Exception e) {
                e.printStackTrace();
                model = null;
            }
        }

        return model;
    }

    /**
     * Non-static inner class, so instances belong to a WebsiteParse; both lists stay null until
     * parse(JSONArray) fills them.
     */
    public class Result {
        public List<WebSiteModel> mAddList = null;
        public List<WebSiteModel> mDelList = null;
    }
}
