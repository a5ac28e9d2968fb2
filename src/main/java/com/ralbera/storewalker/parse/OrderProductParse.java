/*
 * Turns the "items" of one order into OrderProductModel objects that all carry the caller's order
 * id. The JSONObject overload pulls out the "items" array and defers to the JSONArray overload,
 * which calls parseNode for each element. A single shared instance is created on the first
 * getInstance call.
 */
package com.ralbera.storewalker.parse;

import android.content.Context;

import com.ralbera.storewalker.db.model.OrderProductModel;
import com.ralbera.storewalker.util.UserPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderProductParse {
    /**
     * The instance is created once, and the Context from the first getInstance call is the one
     * stored.
     */
    private static OrderProductParse mInstance = null;
    private UserPreferences mUserPreferences = null;
    private Context mContext = null;

    private OrderProductParse(Context context)
    {
        mContext = context;
        mUserPreferences = UserPreferences.getInstance(mContext);
    }

    public static OrderProductParse getInstance(Context context)
    {
        if(mInstance == null)
        {
            mInstance = new OrderProductParse(context);
        }
        return mInstance;
    }

    /**
     * Gives null when the object is null, or when it has no "items" array, since org.json's
     * getJSONArray then throws a JSONException that is caught here.
     */
    public List<OrderProductModel> parse(JSONObject object,long orderId)
    {
        if(object == null)
        {
            return null;
        }
        List<OrderProductModel> orderProductList = null;
        JSONArray orderProductArray = null;
        try
        {
            orderProductArray = object.getJSONArray("items");
            orderProductList = parse(orderProductArray,orderId);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return orderProductList;
    }

    public List<OrderProductModel> parse(JSONArray array,long orderId)
    {
        // A null or empty array gives null rather than an empty list.
        if(array == null || array.length() == 0)
        {
            return null;
        }
        List<OrderProductModel> orderProductList = null;
        try
        {
            orderProductList = new ArrayList<OrderProductModel>();
            for(int i=0;i<array.length();i++)
            {
                JSONObject orderProductObject =  array.getJSONObject(i);
                OrderProductModel orderProductModel = parseNode(orderProductObject,orderId);
                // parseNode can return null, and that value is added as it is, so the list may
                // hold null entries.
                orderProductList.add(orderProductModel);
            }
        }
        catch (JSONException e)
        {
            // A JSONException on any element throws away the whole list.
            e.printStackTrace();
            return null;
        }
        return orderProductList;
    }

    protected OrderProductModel parseNode(JSONObject object,long orderId)
    {
        if(object == null)
        {
            return null;
        }
        OrderProductModel model = null;
        try
        {
            model = new OrderProductModel();

            // The order id is the caller's argument, never a value read from the line item's JSON.
            model.setOrder_id(orderId);

            model.setOrder_product_id(JsonParseUtil.parseLong(object,"id"));

            model.setReal_price(JsonParseUtil.parseDouble(object, "price"));

            model.setQuantity(JsonParseUtil.parseInteger(object, "quantity"));

            model.setIsgift(JsonParseUtil.parseBoolean(object, "isGift"));
            // The product id comes from the nested "item" object; without that object the product
            // id is left unset.
            JSONObject productObject = JsonParseUtil.getJsonObject(object, "item");
            if(productObject != null)
            {
                model.setProduct_id(JsonParseUtil.parseLong(productObject, "id"));
            }
        }
        catch (Exception e)
        {
            // An exception here yields null for this one line item only.
            e.printStackTrace();
            return null;
        }
        return model;
    }
}
