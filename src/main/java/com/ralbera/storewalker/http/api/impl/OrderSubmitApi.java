/*
 * Builds order-creation requests and hands them to HttpIntentService as Intents instead of doing
 * the HTTP work itself. Each public orderSubmit overload turns its model into a key=value body
 * through the matching createEntity. It gets the URL from the inherited createUrl with an empty
 * parameter list, then starts the service with POST, that body, a JSON response type and the
 * caller's int callback code. One overload takes a regular OrderModel; the other takes a
 * DelayOrderModel with its product and image lists and also forwards the model's id as saveId.
 * Instances hold only the Context and are created fresh on each getInstance call.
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
 * 订单提交接口
 */
public class OrderSubmitApi extends BaseHttpRestAPI{

	/**
	 * Context used both to build the Intent and to start the service; it is kept alongside the one
	 * passed to the base class.
	 */
	private Context mContext;
	
	private OrderSubmitApi(Context context){
		super(context);
		this.mContext = context;
	}
	
	/**
	 * Returns a new object on every call; nothing is cached or shared between callers.
	 */
	public static OrderSubmitApi getInstance(Context context){
		return new OrderSubmitApi(context);
	}
	
	/**
	 * 订单提交接口
	 * 
	 * @param order 订单信息
	 * @param callback 回调
	 */
	public void orderSubmit(OrderModel order,int callback) {
		// A null order sends nothing, and the caller's callback code is never handed to the
		// service.
		if (null == order) return;
		// Left empty, so createUrl receives no extra parameters when a new order is created.
		List<String> params = new ArrayList<String>();
		String entity = createEntity(order);
		if (entity != null) {
			Intent httpIntent = new Intent(mContext, HttpIntentService.class);
			httpIntent.putExtra("http_broadcast_original_callback", callback);
			String url = createUrl(params);
			httpIntent.putExtra("http_url", url);
			httpIntent.putExtra("http_method", "POST");
			httpIntent.putExtra("http_put_extra", entity);
			httpIntent.putExtra("http_response_type","http_response_type_json");
			// The request runs inside HttpIntentService, so this method returns before the HTTP
			// call completes.
			mContext.startService(httpIntent);
		}
	}
	
	
	/**
	 * 提交延单
	 * @param delayOrderModel 延单的信息
	 * @param delayOrderProductList 延单的商品信息
	 * @param imgList 图片集合
	 * @param callback 回调
	 */
	public void orderSubmit(DelayOrderModel delayOrderModel,List<DelayOrderProductModel> delayOrderProductList,List<String> imgList,int callback) {
		// A null delay order is ignored, the same as in the plain overload.
		if (null == delayOrderModel) return;
		List<String> params = new ArrayList<String>();
		String entity = createEntity(delayOrderModel,delayOrderProductList,imgList);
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
	 * Builds the delay-order body. location.id is always written first with no separator, so every
	 * later field starts with "&". Text fields are kept only when non-null and non-empty; bank,
	 * account, holder name and remark go through Uri.encode, while amounts are appended unchanged.
	 * For example, location 7, total "120" and remark "a b" give "location.id=7&total
	 * =120&memo=a%20b".
	 */
	private String createEntity(DelayOrderModel delayOrderModel,List<DelayOrderProductModel> delayOrderProductList,List<String> imgList){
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
		//延单时间
		if(delayOrderModel.getTime()!=null&&delayOrderModel.getTime().length()>0){
			sb.append("&");
			sb.append("tmpStoreTime");
			sb.append("=");
			// The stored time string is converted by DateFormatUtil.dateToLong, so the body
			// carries its numeric result rather than the text.
			sb.append(DateFormatUtil.dateToLong(delayOrderModel.getTime()));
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
		
		if(delayOrderProductList != null&&delayOrderProductList.size() > 0){
			// i counts only accepted products, so indices stay contiguous. For products A (valid),
			// B (quantity 0) and C (valid), the body gets items[0] for A and items[1] for C, and
			// nothing for B.
			int i=0;
			for (DelayOrderProductModel delayOrderProductModel : delayOrderProductList) {
				// A product is sent only with a positive id and a quantity above zero after
				// Double.valueOf conversion.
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
					// isGift is written only when true; non-gift items carry no flag at all.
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
	 * Returns the same value as OrderUpdateApi; the two differ in the parameters they hand to
	 * createUrl.
	 */
	@Override
	protected String getMethod() {
		return "order";
	}
	
	
	/**
	 * Builds the regular-order body in the same key=value form. Unlike the delay version, it
	 * always appends total, frontmoney and finalPayment whatever their values, and adds orderNO
	 * when present. Images come from the single string returned by getImg_url rather than from a
	 * list.
	 */
	private String createEntity(OrderModel order){
		StringBuffer sb = new StringBuffer();
		sb.append("location.id");
		sb.append("=");
		sb.append(order.getLocation_id());
		//订单编号
		if(order.getOrder_no()!=null&&order.getOrder_no().length()>0){
			sb.append("&");
			sb.append("orderNO ");
			sb.append("=");
			sb.append(order.getOrder_no());
		}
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
		
		//仓库ID
		if(order.getWarehouseid()!=null&&order.getWarehouseid()!=0){
			sb.append("&");
			sb.append("warehouse.id");
			sb.append("=");
			sb.append(order.getWarehouseid());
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

		if(order.getProducts() != null&&order.getProducts().size() > 0){
			int i=0;
			for (OrderProductModel orderProductModel : order.getProducts()) {
				// Same filter as the delay version, but quantity is compared directly; accepted
				// items take their price from getReal_price.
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
