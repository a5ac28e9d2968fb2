/*
 * Builds order-update requests and sends them to HttpIntentService the way order submission does,
 * with two differences: the order id goes into the createUrl parameter list, and earlier images
 * are resent as repeated photo fields. orderSubmit updates a regular OrderModel and reads its old
 * images from mOldURList. delayOrderUpdate updates a DelayOrderModel from separate product,
 * new-image and old-image lists, and also forwards the model's id as saveId. Each request is a
 * POST with a key=value body, a JSON response type and the caller's int callback code. getInstance
 * creates a fresh instance each time.
 */
package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ralbera.middleware.util.StringUtil;
import com.ralbera.storewalker.db.model.DelayOrderModel;
import com.ralbera.storewalker.db.model.DelayOrderProductModel;
import com.ralbera.storewalker.db.model.OrderModel;
import com.ralbera.storewalker.db.model.OrderProductModel;
import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpIntentService;
import com.ralbera.storewalker.util.DateFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单更新接口
 */
public class OrderUpdateApi extends BaseHttpRestAPI{

	/**
	 * Context used to build the Intent and to start the service.
	 */
	private Context mContext;
	
	private OrderUpdateApi(Context context){
		super(context);
		this.mContext = context;
	}
	
	/**
	 * No caching: each call constructs a new instance.
	 */
	public static OrderUpdateApi getInstance(Context context){
		return new OrderUpdateApi(context);
	}
	
	/**
	 * 订单更新接口
	 * 
	 * @param order 订单信息
	 * @param callback 回调
	 */
	public void orderSubmit(OrderModel order,int callback) {
		// A null order is ignored and nothing is sent.
		if (null == order) return;
		List<String> params = new ArrayList<String>();
		// The order id, turned into a string, is the only URL parameter; this is what sets an
		// update apart from a submission.
		params.add(order.getOrder_id() + "");
		String entity = createEntity(order);
		if (entity != null) {
			Intent httpIntent = new Intent(mContext, HttpIntentService.class);
			httpIntent.putExtra("http_broadcast_original_callback", callback);
			String url = createUrl(params);
			httpIntent.putExtra("http_url", url);
			httpIntent.putExtra("http_method", "POST");
			httpIntent.putExtra("http_put_extra", entity);
			httpIntent.putExtra("http_response_type","http_response_type_json");
			// Returns at once; the HTTP call runs in HttpIntentService.
			mContext.startService(httpIntent);
		}
	}
	
	/**
	 * 延单更新
	 * @param delayOrderModel 延单对象
	 * @param delayOrderProductList 延单商品对象
	 * @param imgList 图片路径
	 * @param oldImgList 原本的图片
	 * @param callback 回调
	 */
	public void delayOrderUpdate(DelayOrderModel delayOrderModel,List<DelayOrderProductModel> delayOrderProductList,List<String> imgList,List<String> oldImgList,int callback) {
		// There is no null check here, so delayOrderModel must be non-null or getOrder_id throws a
		// NullPointerException.
		List<String> params = new ArrayList<String>();
		// getOrder_id feeds the URL while getId feeds saveId below; the two are separate values of
		// the model.
		params.add(delayOrderModel.getOrder_id() + "");
		String entity = createEntity(delayOrderModel,delayOrderProductList,imgList,oldImgList);
		if (entity != null) {
			Intent httpIntent = new Intent(mContext, HttpIntentService.class);
			httpIntent.putExtra("http_broadcast_original_callback", callback);
			//保存延单id给service
			httpIntent.putExtra("saveId",delayOrderModel.getId());
			String url = createUrl(params);
			httpIntent.putExtra("http_url", url);
			httpIntent.putExtra("http_method", "POST");
			httpIntent.putExtra("http_put_extra", entity);
			httpIntent.putExtra("http_response_type","http_response_type_json");
			mContext.startService(httpIntent);
		}
	}
	
	/**
	 * Builds the delay-order update body with the same fields and rules as the submit body, plus
	 * one photo entry for each old image URL. location.id comes first with no separator, and
	 * optional text fields are skipped when null or empty. Bank details and the remark pass
	 * through Uri.encode.
	 */
	private String createEntity(DelayOrderModel delayOrderModel,List<DelayOrderProductModel> delayOrderProductList,List<String> imgList,List<String> oldImgList){
		StringBuffer sb = new StringBuffer();
		sb.append("location.id");
		sb.append("=");
		sb.append(delayOrderModel.getLocation_id());
		//订单总额
		if(delayOrderModel.getTotal()!=null&&delayOrderModel.getTotal().length()>0){
			sb.append("&");
			sb.append("total ");
			sb.append("=");
			sb.append(delayOrderModel.getTotal());
		}
		//支付方式
		if(delayOrderModel.getPaymentType()!=null&&delayOrderModel.getPaymentType().length()>0){
			sb.append("&");
			sb.append("paymentType ");
			sb.append("=");
			sb.append(delayOrderModel.getPaymentType());
		}
		//银行名称
		if(delayOrderModel.getBank()!=null&&delayOrderModel.getBank().length()>0){
			sb.append("&");
			sb.append("bank ");
			sb.append("=");
			sb.append(Uri.encode(delayOrderModel.getBank()));
		}
		//银行卡号
		if(delayOrderModel.getBank_no()!=null&&delayOrderModel.getBank_no().length()>0){
			sb.append("&");
			sb.append("bankNo ");
			sb.append("=");
			sb.append(Uri.encode(delayOrderModel.getBank_no()));
		}
		//银行用户名
		if(delayOrderModel.getBank_name()!=null&&delayOrderModel.getBank_name().length()>0){
			sb.append("&");
			sb.append("bankUsername ");
			sb.append("=");
			sb.append(Uri.encode(delayOrderModel.getBank_name()));
		}
		//定金
		if(delayOrderModel.getFrontmoney()!=null&&delayOrderModel.getFrontmoney().length()>0){
			sb.append("&");
			sb.append("frontmoney");
			sb.append("=");
			sb.append(delayOrderModel.getFrontmoney());
		}
		//尾款
		if(delayOrderModel.getFinalPayment()!=null&&delayOrderModel.getFinalPayment().length()>0){
			sb.append("&");
			sb.append("finalPayment");
			sb.append("=");
			sb.append(delayOrderModel.getFinalPayment());
		}
		//备注
		if(delayOrderModel.getRemark()!=null&&delayOrderModel.getRemark().length()>0){
			sb.append("&");
			sb.append("memo");
			sb.append("=");
			sb.append(Uri.encode(delayOrderModel.getRemark()));
		}
		//仓库ID
		if(delayOrderModel.getWarehouseid()!=null&&delayOrderModel.getWarehouseid()!=0){
			sb.append("&");
			sb.append("warehouse.id");
			sb.append("=");
			sb.append(delayOrderModel.getWarehouseid());
		}
		//图片
		if(StringUtil.transformListToString(imgList)!=null&&StringUtil.transformListToString(imgList).length()>0){
			sb.append("&");
			sb.append("file://");
			sb.append("imgs");
			sb.append("=");
			sb.append(StringUtil.transformListToString(imgList));
		}
		//延单时间
		if(delayOrderModel.getTime()!=null&&delayOrderModel.getTime().length()>0){
			sb.append("&");
			sb.append("tmpStoreTime");
			sb.append("=");
			// The time string is turned into its numeric form by DateFormatUtil.dateToLong before
			// being appended.
			sb.append(DateFormatUtil.dateToLong(delayOrderModel.getTime()));
		}
		//原本的图片
		if(oldImgList!=null&&oldImgList.size()>0){
			for(String oldUrl:oldImgList)
			{
				sb.append("&");
				sb.append("photo");
				sb.append("=");
				sb.append(oldUrl);
			}
		}
		if(delayOrderProductList != null&&delayOrderProductList.size() > 0){
			// i advances only for accepted products, so item indices have no gaps even when some
			// products are skipped.
			int i=0;
			for (DelayOrderProductModel delayOrderProductModel : delayOrderProductList) {
				// A product needs a positive id and a quantity above zero after Double.valueOf;
				// any other product is left out.
				if(delayOrderProductModel.getProduct_id() != null&&delayOrderProductModel.getProduct_id() > 0&&Double.valueOf(delayOrderProductModel.getQuantity())>0){
					sb.append("&");
					sb.append("items["+i+"].item.id");
					sb.append("=");
					sb.append(delayOrderProductModel.getProduct_id());
					sb.append("&");
					sb.append("items["+i+"].quantity");
					sb.append("=");
					sb.append(delayOrderProductModel.getQuantity());
					sb.append("&");
					sb.append("items["+i+"].price");
					sb.append("=");
					sb.append(delayOrderProductModel.getPrice());
					// isGift appears only for gift items; others carry no flag.
					if(delayOrderProductModel.getIsgift()){
						sb.append("&");
						sb.append("items["+i+"].isGift");
						sb.append("=");
						sb.append(true);
					}
					i++;
				}
			}
		}
		
		String entity = sb.toString();
		
		return entity;
		
	}
	
	/**
	 * Returns the same value as OrderSubmitApi; only the order id passed to createUrl differs in
	 * how the URL is requested.
	 */
	@Override
	protected String getMethod() {
		return "order";
	}
	
	/**
	 * Builds the regular-order update body. Unlike OrderSubmitApi, it sends no orderNO and appends
	 * old images from the model's mOldURList field as repeated photo pairs. total, frontmoney and
	 * finalPayment are written whatever their values; bank fields and the remark are encoded, and
	 * a warehouse id of 0 or null is left out.
	 */
	private String createEntity(OrderModel order){
		StringBuffer sb = new StringBuffer();
		sb.append("location.id");
		sb.append("=");
		sb.append(order.getLocation_id());
		
		//订单总额
		sb.append("&");
		sb.append("total ");
		sb.append("=");
		sb.append(order.getOrder_total());
		//支付方式
		if(order.getPayment_type()!=null&&order.getPayment_type().length()>0){
			sb.append("&");
			sb.append("paymentType ");
			sb.append("=");
			sb.append(order.getPayment_type());
		}
		//银行名称
		if(order.getBank()!=null&&order.getBank().length()>0){
			sb.append("&");
			sb.append("bank ");
			sb.append("=");
			sb.append(Uri.encode(order.getBank()));
		}
		//银行卡号
		if(order.getBank_no()!=null&&order.getBank_no().length()>0){
			sb.append("&");
			sb.append("bankNo ");
			sb.append("=");
			sb.append(Uri.encode(order.getBank_no()));
		}
		//银行用户名
		if(order.getBank_name()!=null&&order.getBank_name().length()>0){
			sb.append("&");
			sb.append("bankUsername ");
			sb.append("=");
			sb.append(Uri.encode(order.getBank_name()));
		}

		//定金
		sb.append("&");
		sb.append("frontmoney");
		sb.append("=");
		sb.append(order.getFront_money());
		//尾款
		sb.append("&");
		sb.append("finalPayment");
		sb.append("=");
		sb.append(order.getFinal_payment());
		//备注
		if(order.getOrder_remark()!=null&&order.getOrder_remark().length()>0){
			sb.append("&");
			sb.append("memo");
			sb.append("=");
			sb.append(Uri.encode(order.getOrder_remark()));
		}
		//图片
		if(order.getImg_url()!=null&&order.getImg_url().length()>0){
			sb.append("&");
			sb.append("file://");
			sb.append("imgs");
			sb.append("=");
			sb.append(order.getImg_url());
		}
		//仓库ID
		if(order.getWarehouseid()!=null&&order.getWarehouseid()!=0){
			sb.append("&");
			sb.append("warehouse.id");
			sb.append("=");
			sb.append(order.getWarehouseid());
		}
		
		//原本的图片
		if(order.mOldURList!=null&&order.mOldURList.size()>0){
			for(String oldUrl:order.mOldURList)
			{
				sb.append("&");
				sb.append("photo");
				sb.append("=");
				sb.append(oldUrl);
			}
		}
		if(order.getProducts() != null&&order.getProducts().size() > 0){
			int i=0;
			for (OrderProductModel orderProductModel : order.getProducts()) {
				// Only a product with a positive id and positive quantity gets an items[i] group,
				// priced with getReal_price.
				if(orderProductModel.getProduct_id() != null&&orderProductModel.getProduct_id() > 0&&orderProductModel.getQuantity()>0){
					sb.append("&");
					sb.append("items["+i+"].item.id");
					sb.append("=");
					sb.append(orderProductModel.getProduct_id());
					sb.append("&");
					sb.append("items["+i+"].quantity");
					sb.append("=");
					sb.append(orderProductModel.getQuantity());
					sb.append("&");
					sb.append("items["+i+"].price");
					sb.append("=");
					sb.append(orderProductModel.getReal_price());
					if(orderProductModel.getIsgift()){
						sb.append("&");
						sb.append("items["+i+"].isGift");
						sb.append("=");
						sb.append(true);
					}
					i++;
				}
				
			}
		}
		
		String entity = sb.toString();
		
		return entity;
		
		
	}
}
