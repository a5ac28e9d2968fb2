/*
 * Requests location fixes through MyLocationUtil and keeps the results in UserPreferences.
 * startLocationService registers a callback: each fix is stored, a reverse-geocode request is
 * issued and the fix is passed to the optional ServiceLocationListener, and the geocoder's answer
 * arrives in getAddress, whose parts are stored before a LocationBroadCastReceiver broadcast goes
 * out. getInstance keeps one shared instance without a listener, while the public two-argument
 * constructor builds a separate instance that forwards fixes. A ready-made address string is
 * instead split into province, city and detail by searching it for Chinese administrative markers.
 */
package com.ralbera.storewalker.ui.manager;

import android.content.Context;

import com.baidu.mapapi.search.MKGeocoderAddressComponent;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralbera.storewalker.ui.broadcast.LocationBroadCastReceiver;
import com.ralbera.storewalker.util.MyLocationUtil;
import com.ralbera.storewalker.util.UserPreferences;

public class MyLocationManager {
	private static MyLocationManager mInstance = null;

	private Context mContext = null;
	private UserPreferences mUserPreferences = null;
	private MyLocationUtil mLocationUtil = null;

	// 初始化变量
	protected MyLocationManager(final Context context) {
		// With a null context every field stays null, so start and stop return false and nothing
		// can be stored.
		if (null != context) {
			mContext = context;
			// 位置存储控制对象
			mUserPreferences = UserPreferences.getInstance(mContext);
			// 位置控制基类对象
			mLocationUtil = MyLocationUtil.getInstance(mContext);
		}
	}


    // 初始化变量
    public MyLocationManager(final Context context, ServiceLocationListener callBack) {
        if (null != context) {
            mContext = context;
            // 位置存储控制对象
            mUserPreferences = UserPreferences.getInstance(mContext);
            // 位置控制基类对象
            mLocationUtil = MyLocationUtil.getInstance(mContext);
            serviceLocationListener = callBack;
        }
    }

	public interface ServiceLocationListener {
		void getLocation(double latitude, double longitude, String locationAddr, boolean isGPSLocation);
	}

	private ServiceLocationListener serviceLocationListener = null;

	/**
	 * 取得Manager对象唯一的实例
	 * 
	 * @param context
	 * @return
	 */
	public static MyLocationManager getInstance(final Context context) {
		// With no instance yet, a null context returns null; once created, the instance keeps its
		// first context and later contexts are ignored.
		if (null == mInstance && null != context) {
			mInstance = new MyLocationManager(context);
		}

		return mInstance;
	}

	// 启动定位，返回定位是否启动的结果
	public boolean startLocationService() {
		boolean result = false;
		if (null != mContext && null != mLocationUtil) {
			// 开启定位服务
			mLocationUtil.getLocation(mLocationUtil.new MyLocationCallBack() {
				@Override
				public void run(final double latitude, final double longitude, final String locationAddr,
						final boolean isGPSLocation) {
					// 增加地理数据
					handleLocation(latitude, longitude, locationAddr, isGPSLocation);
					if(serviceLocationListener!=null){
						serviceLocationListener.getLocation(latitude,longitude,locationAddr,isGPSLocation);
					}
				}

				@Override
				public void getLocation(final GeoPoint geoPoint) {

				}

				@Override
				public void getAddress(MKGeocoderAddressComponent addComponent) {
					// A null component is ignored and no broadcast is sent.
					if (null != addComponent) {
						// 逆地址解析回调(根据坐标数据解析成地址值数据)
						// 获取到的地址信息
						storeLocationAddress(addComponent);
						// 通知位置已更新
						LocationBroadCastReceiver.sendBroadcast(mContext, LocationBroadCastReceiver.SIGNIN_MESSAGE_TYPE_LOCATION_GET_ADDRESS_SUCCESS);
					}
				}

			});
			// true means the request was handed to mLocationUtil, not that a fix has arrived.
			result = true;
		}
		return result;
	}

	// 停止定位服务
	public boolean stopLocationService() {
		boolean result = false;
		if (null != mContext && null != mLocationUtil) {
			mLocationUtil.destroyBMapManager();
			result = true;
		}
		return result;
	}

	/**
	 * 
	 * 存储位置并获取地址<br>
	 * 
	 * @param latitude
	 * @param longitude
	 * @return
	 */
	protected boolean handleLocation(final double latitude, final double longitude, boolean isFromGPS) {
		boolean result = false;
		// If storing the coordinates fails, no address is requested.
		result = storeLocation(latitude, longitude, isFromGPS);
		if (!result) {
			return false;
		}
		result = fetchLocationAddress(latitude, longitude);

		return result;
	}

	/**
	 * 存储位置，并保存已有地址或根据坐标获取地址<br>
	 * 
	 * @param latitude
	 * @param longitude
	 * @param oldLocAddr
	 *            : 已有的地址，为null时根据经纬度解析地址
	 */
	protected boolean handleLocation(final double latitude, final double longitude, String oldLocAddr,
			boolean isFromGPS) {
		boolean result = false;

		// The store result is ignored here; the address is still handled.
		storeLocation(latitude, longitude, isFromGPS);
		// 地址不为 null 则直接保存并广播，否则根据经纬度解析地址
		if (null != oldLocAddr) {
			result = storeLocationAddress(oldLocAddr);
			LocationBroadCastReceiver.sendBroadcast(mContext, LocationBroadCastReceiver.SIGNIN_MESSAGE_TYPE_LOCATION_GET_ADDRESS_SUCCESS);
		} else {
			// 逆地址解析（根据坐标数据解析成地址值数据）
			result = fetchLocationAddress(latitude, longitude);
		}		
		return result;
	}

	/**
	 * Store Location;<br>
	 * 
	 * @param latitude
	 * @param longitude
	 * @return
	 */
	protected boolean storeLocation(final double latitude, final double longitude, boolean isFromGPS) {
		boolean result = false;
		result = null == mUserPreferences ? false : mUserPreferences.setLocation(latitude, longitude, isFromGPS);
		return result;
	}

	/******************************************************************************************
	 * 经纬度获取地址
	 * 
	 * @param latitude
	 * @param longitude
	 * @return
	 ******************************************************************************************/
	protected boolean fetchLocationAddress(final double latitude, final double longitude) {
		// Returns true whether or not doFetchLocationAddress could issue the request.
		doFetchLocationAddress(latitude, longitude);
		return true;
	}

	/**
	 * 实行获取地址详细信息
	 * 
	 * @param latitude
	 * @param longitude
	 * @return
	 */
	public boolean doFetchLocationAddress(final double latitude, final double longitude) {
		boolean result = false;
		if (null == mLocationUtil) {
			result = false;
		} else {
			mLocationUtil.getAddress(latitude, longitude);
			// true means only that the request was handed to mLocationUtil.
			result = true;
		}
		return result;
	}

	/**
	 * 存储传过来的 MKGeocoderAddressComponent 中的有效值
	 * 
	 * @param address
	 * @return
	 */
	protected boolean storeLocationAddress(final MKGeocoderAddressComponent address) {
		boolean result = false;
		if (null == mUserPreferences || null == address) {
			result = false;
		} else {
			// The detail text is built by mLocationUtil.toAddressDetail; the country is stored as
			// a fixed value, and province and city are taken from the component as given.
			String locAddr = mLocationUtil.toAddressDetail(address);
			mUserPreferences.setLocationAddress(locAddr);
			String country = "中国";
			mUserPreferences.setLocationAddressCountry(country);
			String province = address.province;
			mUserPreferences.setLocationAddressProvince(province);
			String city = address.city;
			mUserPreferences.setLocationAddressCity(city);

			result = true;
		}
		return result;
	}

	/**
	 * 将地址字符串拆分为省、市和详细地址后存储<br>
	 * 
	 * @param locationAddr
	 * @return
	 */
	private boolean storeLocationAddress(final String locationAddr) {
		boolean result = false;
		if (null != mUserPreferences && null != locationAddr && locationAddr.length() > 0) {
			String province = null;
			String city = null;
			String address = null;
			// Each index is the first occurrence in the whole string; the marker found first in
			// the order 省, 自治区, 特别行政区 chooses the branch below.
			int shengIndex = locationAddr.indexOf("省");
			int zizhiquIndex = locationAddr.indexOf("自治区");
			int zhixingqu = locationAddr.indexOf("特别行政区");

			int shihIndex = locationAddr.indexOf("市");
			int xianIndex = locationAddr.indexOf("县");
			int quIndex = locationAddr.indexOf("区");

			// City runs from after 省 to the first 市, else 县, else 区, and the rest is the detail:
			// "广东省广州市天河路1号" gives province "广东", city "广州", detail "天河路1号".
			if (-1 != shengIndex) {
				// 这是一个常规的用法
				if (-1 != shihIndex) {
					province = locationAddr.substring(0, shengIndex);
					city = locationAddr.substring(shengIndex + 1, shihIndex);
					address = locationAddr.substring(shihIndex + 1);
				} else if (-1 != xianIndex) {
					province = locationAddr.substring(0, shengIndex);
					city = locationAddr.substring(shengIndex + 1, xianIndex);
					address = locationAddr.substring(xianIndex + 1);
				} else if (-1 != quIndex) {
					province = locationAddr.substring(0, shengIndex);
					city = locationAddr.substring(shengIndex + 1, quIndex);
					address = locationAddr.substring(quIndex + 1);
				}
			} else if (-1 != zizhiquIndex) {
				// 市/县/区 are looked for after the whole marker, whose own 区 is none of them
				int cityStart = zizhiquIndex + "自治区".length();
				shihIndex = locationAddr.indexOf("市", cityStart);
				xianIndex = locationAddr.indexOf("县", cityStart);
				quIndex = locationAddr.indexOf("区", cityStart);
				if (-1 != shihIndex) {
					province = locationAddr.substring(0, zizhiquIndex);
					city = locationAddr.substring(cityStart, shihIndex);
					address = locationAddr.substring(shihIndex + 1);
				} else if (-1 != xianIndex) {
					province = locationAddr.substring(0, zizhiquIndex);
					city = locationAddr.substring(cityStart, xianIndex);
					address = locationAddr.substring(xianIndex + 1);
				} else if (-1 != quIndex) {
					province = locationAddr.substring(0, zizhiquIndex);
					city = locationAddr.substring(cityStart, quIndex);
					address = locationAddr.substring(quIndex + 1);
				}

			} else if (-1 != zhixingqu) {
				// 三种不同的情况： 一般三种取法呗
				int cityStart = zhixingqu + "特别行政区".length();
				shihIndex = locationAddr.indexOf("市", cityStart);
				xianIndex = locationAddr.indexOf("县", cityStart);
				quIndex = locationAddr.indexOf("区", cityStart);
				if (-1 != shihIndex) {
					province = locationAddr.substring(0, zhixingqu);
					city = locationAddr.substring(cityStart, shihIndex);
					address = locationAddr.substring(shihIndex + 1);
				} else if (-1 != xianIndex) {
					province = locationAddr.substring(0, zhixingqu);
					city = locationAddr.substring(cityStart, xianIndex);
					address = locationAddr.substring(xianIndex + 1);
				} else if (-1 != quIndex) {
					province = locationAddr.substring(0, zhixingqu);
					city = locationAddr.substring(cityStart, quIndex);
					address = locationAddr.substring(quIndex + 1);
				}
			} else {

				// 三种一般取法
				if (-1 != shihIndex) {
					province = "";
					city = locationAddr.substring(0, shihIndex);
					address = locationAddr.substring(shihIndex + 1);
				} else if (-1 != xianIndex) {
					province = "";
					city = locationAddr.substring(0, xianIndex);
					address = locationAddr.substring(xianIndex + 1);
				} else if (-1 != quIndex) {
					province = "";
					city = locationAddr.substring(0, quIndex);
					address = locationAddr.substring(quIndex + 1);
				}
			}
			// 设置地址详细地址
			mUserPreferences.setLocationAddress(address);
			// 设置国家
			String country = "中国";
			mUserPreferences.setLocationAddressCountry(country);
			// 设置省
			mUserPreferences.setLocationAddressProvince(province);
			// 设置市/区
			mUserPreferences.setLocationAddressCity(city);
			// true whenever preferences exist and the string is non-empty, even if no marker
			// matched.
			result = true;
		}
		return result;
	}
}
