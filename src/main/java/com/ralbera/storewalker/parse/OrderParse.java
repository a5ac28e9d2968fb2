/*
 * Parses a server response of orders into two lists, one of orders flagged deleted and one of
 * orders to keep. parse walks the "list" array and hands each element to parseNode. parseNode
 * fills one OrderModel, then parses the element's "items" through OrderProductParse, passing the
 * order's own id. A single shared instance holds the Context and the user preferences, which
 * supply the user id stamped on every order.
 */
package com.ralbera.storewalker.parse;

import android.content.Context;

import com.ralbera.middleware.util.StringUtil;
import com.ralbera.storewalker.db.model.OrderModel;
import com.ralbera.storewalker.db.model.OrderProductModel;
import com.ralbera.storewalker.util.UserPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderParse {
    /**
     * Created on the first getInstance call; the Context from that call is the one kept and used
     * by later calls.
     */
    private static OrderParse mInstance = null;
    private UserPreferences mUserPreferences = null;
    private Context mContext = null;

    private OrderParse(Context context)
    {
        mContext = context;
        mUserPreferences = UserPreferences.getInstance(mContext);
    }

    public static OrderParse getInstance(Context context)
    {
        if(mInstance == null)
        {
            mInstance = new OrderParse(context);
        }
        return mInstance;
    }

    /**
     * Holds the output of parse: mAddList has orders whose deleted flag is false, and mDelList
     * those whose flag is true.
     */
    public class Result
    {
        public List<OrderModel> mAddList = null;
        public List<OrderModel> mDelList = null;
    }

    public Result parse(JSONObject object)
    {
        if(object == null)
        {
            return null;
        }

        Result result = null;
        JSONArray response = null;
        try
        {
            response = JsonParseUtil.getJSONArray(object,"list");
            // A missing or empty list gives null rather than a Result with two empty lists.
            if(response == null || response.length() == 0)
            {
                return null;
            }
            result = new Result();
            List<OrderModel> addmodels = new ArrayList<OrderModel>();
            List<OrderModel> delmodels = new ArrayList<OrderModel>();

            for(int i = 0; i < response.length(); i++)
            {
                JSONObject orderObject = response.getJSONObject(i);
                // parseNode returns null for an element it could not parse, and such an element
                // lands in neither list.
                OrderModel orderModel = parseNode(orderObject);
                // mIsDelete is a boolean, so each parsed order goes into exactly one of the two
                // lists.
                if(orderModel != null && orderModel.mIsDelete == true)
                {
                    delmodels.add(orderModel);
                }
                if(orderModel != null && orderModel.mIsDelete == false)
                {
                    addmodels.add(orderModel);
                }
            }
            result.mAddList = addmodels;
            result.mDelList = delmodels;
            return result;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    protected OrderModel parseNode(JSONObject object)
    {
        if(object == null)
        {
            return null;
        }
        OrderModel order = null;
        try
        {
            order = new OrderModel();

            // The deleted flag is read first because parse splits the orders on it.
            order.mIsDelete = JsonParseUtil.parseBoolean(object, "deleted");

            double finalPayMent = JsonParseUtil.parseDouble(object, "finalPayment");
            order.setFinal_payment(finalPayMent);

            // Front money is set only when present, while the final payment above is always read.
            if(object.has("frontmoney"))
            {
                double frontMoney = JsonParseUtil.parseDouble(object, "frontmoney");
                order.setFront_money(frontMoney);
            }

            JSONObject locationObject = JsonParseUtil.getJsonObject(object, "location");
            if(locationObject != null)
            {
                order.setLocation_id(JsonParseUtil.parseLong(locationObject,"id"));
            }

            order.setOrder_date(JsonParseUtil.parseLong(object, "createdDate"));

            order.setOrder_id(JsonParseUtil.parseLong(object, "id"));

            order.setOrder_no(JsonParseUtil.parseString(object, "orderNO"));

            order.setOrder_remark(JsonParseUtil.parseString(object, "memo"));

            order.setOrder_status(JsonParseUtil.parseString(object, "orderStatus"));
            order.setBank(JsonParseUtil.parseString(object, "bank"));
            order.setBank_no(JsonParseUtil.parseString(object, "bankNo"));
            order.setBank_name(JsonParseUtil.parseString(object, "bankUsername"));


            if(object.has("warehouseId"))
            {
                order.setWarehouseid(JsonParseUtil.parseLong(object, "warehouseId"));
            }

            if (object.has("warehouseName"))
            {
                order.setWarehousename(JsonParseUtil.parseString(object,
                        "warehouseName"));
            }

            double total = JsonParseUtil.parseDouble(object, "total");
            // A zero or negative total is stored as 0: for example -5.0 becomes 0, while 12.5 is
            // kept as is.
            if(total <= 0)
            {
                order.setOrder_total(0);
            }
            else
            {
                order.setOrder_total(total);
            }

            order.setPayment_type(JsonParseUtil.parseString(object, "paymentType"));

            // 设置订单图片路径
            JSONArray imgArray = JsonParseUtil.getJSONArray(object,"photo");
            // The photo URLs are joined into one string by StringUtil.transformListToString; an
            // absent or empty photo array leaves the image field unset.
            if(imgArray != null && imgArray.length() > 0)
            {
                List<String> urlList = new ArrayList<String>();
                for (int m =0;m < imgArray.length();m++)
                {
                    String url = imgArray.getString(m);
                    urlList.add(url);
                }
                order.setImg_url(StringUtil.transformListToString(urlList));
            }

            // 设置订单用户ID
            order.setUser_id(mUserPreferences.GetLastLoginUserId());

            // 产品orderProduct
            JSONArray productArray = JsonParseUtil.getJSONArray(object, "items");

            // This must run after setOrder_id, because that id is passed in and copied onto every
            // line item.
            OrderProductParse orderPrd = OrderProductParse.getInstance(mContext);
            List<OrderProductModel> orderProducts = orderPrd.parse(productArray, order.getOrder_id());

            order.setProducts(orderProducts);
        }
        catch (Exception e)
        {
            // Any exception, including one from line-item parsing, drops this whole order by
            // returning null.
            e.printStackTrace();
            return null;
        }

        return order;
    }
}
