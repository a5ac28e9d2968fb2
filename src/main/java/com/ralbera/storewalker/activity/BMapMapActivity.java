/*
 * Shows one address on a Baidu map with a single marker, using the province, city, detail address
 * and name passed in the launching intent. On every resume, SearchButtonProcess works out a city
 * and detail address, either from the extras or by splitting the raw address at 省/自治区/特别行政区 and
 * 市/县/区, and starts a geocode through the shared MKSearch. The callback registered in onCreate
 * receives the result. If the geocode gives no point, the callback posts a POI search inside the
 * city instead. Whichever search yields a point stores it in mGeoPoint and calls showMap. The
 * lifecycle methods forward to the MapView and start and stop the shared BMapManager.
 */
package com.ralbera.storewalker.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralbera.middleware.map.MySearchCallBack;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.util.MyLocationUtil;
import com.ralbera.storewalker.util.ToastUtil;

/**
 * 百度地图显示类
 */
public class BMapMapActivity extends Activity {
	// 缩放级别
	public final int JHH_ZOOM_LEVEL = 16;
	// 省参数名
	public static final String MAP_PROVINCE = "province";
	// 市参数名
	public static final String MAP_CITY     = "city";
	// 详细地址参数名
	public static final String MAP_DETAIL_ADDRESS = "detail_addr";
	// 名称参数名
	public static final String MAP_NAME     = "name";
	// 市名
	private String mCity = null;
	// 详细地址
	private String mDetailAdd = null;
	// 名称
	private String mName = null;
	
	// 地图mapview对象
	MapView mMapView           = null;
	// 地图查询对象
	MKSearch mSearch           = null;
	// 百度地图管理器
	private BMapManager mBMapMgr       = null;
	//  定位工具
	private MyLocationUtil mLocationUtil = null;
	// 主线程处理
	private Handler mHandler = null;
	// 地理信息点
	private GeoPoint mGeoPoint = null; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 百度地图管理器
		mLocationUtil = MyLocationUtil.getInstance(this);
		// The map manager and the search object both come from the shared location utility; the
		// manager is started below and stopped in onDestroy.
		mBMapMgr = mLocationUtil.getBMapManager();
		
		// 加载地图layout布局
		setContentView(R.layout.activity_mapabc_map);
		
		// 初始化处理对象
		mHandler  = new Handler();
		// 获取地图view对象
		mMapView = (MapView)findViewById(R.id.jhh_mapView);
		
		// 打开点击功能
		mMapView.getController().enableClick(true);
		// 设置缩放级别
		mMapView.getController().setZoom(JHH_ZOOM_LEVEL);
		
		// 启动地图管理器
		mBMapMgr.start();

		// 初始化查询。
		mSearch = mLocationUtil.getMKSearch();
		
		// The callback is set on the shared utility, so it stays in place for every search this
		// activity starts, including the fallback POI search.
		mLocationUtil.setSearchCallBack(new MySearchCallBack(){
			
			@Override
			public void onGetPoiResult(MKPoiResult result, int arg1, int arg2) {
				if(result != null){
					// Only the first POI of the result is used; a missing POI or a POI without a
					// point ends in the same toast as a null result.
					MKPoiInfo info = result.getPoi(0);
					if (info != null && info.pt != null) {
						mGeoPoint = info.pt;
						showMap();
					} else {
						ToastUtil.showToast(BMapMapActivity.this, Toast.LENGTH_SHORT, "对不起，无法定位该地址，请检查您的地址是否正确！！！");
					}
				} else {
					ToastUtil.showToast(BMapMapActivity.this, Toast.LENGTH_SHORT, "对不起，无法定位该地址，请检查您的地址是否正确！！！");
				}
			}
			
			// 获取编码结果，失败时改为在城市内检索
			@Override
			public void onGetAddrResult(MKAddrInfo result, int error) {
				if (result != null) {
					if (result.geoPt != null) {
						mGeoPoint = result.geoPt;
						showMap();
					} else {
						// The fallback search is posted to the handler created in onCreate, so it
						// runs on the main thread with the mCity and mDetailAdd values current at
						// that moment.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								mSearch.poiSearchInCity(mCity, mDetailAdd);
							}
						});
					}
				} else {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mSearch.poiSearchInCity(mCity, mDetailAdd);
						}
					});
				}
			}
		});
	}
	
	/**
	 * 搜索的处理
	 */
	void SearchButtonProcess() {
		// 获取省、市名和详细地址
		String province = getIntent().getStringExtra(MAP_PROVINCE);
		// All four values are read from the intent again on each resume.
		String city = getIntent().getStringExtra(MAP_CITY);
		String addr = getIntent().getStringExtra(MAP_DETAIL_ADDRESS);
		// 获取名称
		mName = getIntent().getStringExtra(MAP_NAME);
		
		// 无名称的情况，使用空格代替
		if(mName == null || mName.length() <= 0){
			mName = " ";
		}
		
		// The city extra is used directly only when both province and city are non-empty; the
		// province value itself is never passed to the search. Otherwise the raw address is split.
		if(province != null && province.length() > 0 && city != null && city.length() > 0){
			mCity = city;
			mDetailAdd = addr;
		} else {
			this.getFromLocationName(addr);
		}
		
		// 发起地址解析请求
		if(mDetailAdd == null && mCity == null){
			// The toast is shown when neither field was set, for example when the province or city
			// extra is missing and the address has no 市, 县 or 区.
			ToastUtil.showToast(BMapMapActivity.this, Toast.LENGTH_SHORT, "对不起，无法定位该地址，请检查您的地址是否正确！！！");
			
		} else {
			mSearch.geocode(mDetailAdd, mCity);
			// The flag on the shared utility is set right after the geocode request is issued.
			mLocationUtil.setIsSearchForMap(true);
		}
		
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
		// Because the search runs on every resume, returning to this screen geocodes the address
		// again and redraws the marker.
		SearchButtonProcess();
	}

	@Override
	protected void onDestroy() {
		mMapView.destroy();
		mBMapMgr.stop();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * 根据地址区分省、市、详细地址
	 * @param addr 地址信息
	 */
	private void getFromLocationName(String addr) {
		// Province markers are tried in the order 省, 自治区, 特别行政区, and city markers in the order 市,
		// 县, 区. The first one found wins, and if none is found after a province marker the fields
		// are left unchanged. Example: "广东省广州市天河区体育西路" has 省 at 2 and 市 at 5, giving city "广州" and
		// detail "天河区体育西路".
		if (addr != null && addr.length() > 0) {
			// 获取省、市、详细地址的位置
			int nIndexPrv1 = addr.indexOf("省");
			int nIndexPrv2 = addr.indexOf("自治区");
			int nIndexPrv3 = addr.indexOf("特别行政区");
			int nIndexCity1 = addr.indexOf("市");
			int nIndexCity2 = addr.indexOf("县");
			int nIndexCity3 = addr.indexOf("区");

			if (-1 != nIndexPrv1) {
				// 获取地址中的市
				if (-1 != nIndexCity1) {
					mCity = addr.substring(nIndexPrv1 + 1, nIndexCity1);
					mDetailAdd = addr.substring(nIndexCity1 + 1);
				} else if (-1 != nIndexCity2) {
					mCity = addr.substring(nIndexPrv1 + 1, nIndexCity2);
					mDetailAdd = addr.substring(nIndexCity2 + 1);
				} else if (-1 != nIndexCity3) {
					mCity = addr.substring(nIndexPrv1 + 1, nIndexCity3);
					mDetailAdd = addr.substring(nIndexCity3 + 1);
				}
			} else if (-1 != nIndexPrv2) {
				// 获取地址中的市 (after the whole marker, whose own 区 is not a city marker)
				int nCityStart = nIndexPrv2 + "自治区".length();
				nIndexCity1 = addr.indexOf("市", nCityStart);
				nIndexCity2 = addr.indexOf("县", nCityStart);
				nIndexCity3 = addr.indexOf("区", nCityStart);
				if (-1 != nIndexCity1) {
					mCity = addr.substring(nCityStart, nIndexCity1);
					mDetailAdd = addr.substring(nIndexCity1 + 1);
				} else if (-1 != nIndexCity2) {
					mCity = addr.substring(nCityStart, nIndexCity2);
					mDetailAdd = addr.substring(nIndexCity2 + 1);
				} else if (-1 != nIndexCity3) {
					mCity = addr.substring(nCityStart, nIndexCity3);
					mDetailAdd = addr.substring(nIndexCity3 + 1);
				}
			} else if (-1 != nIndexPrv3) {
				// Same split as the 自治区 branch, with the city starting after the five characters
				// of 特别行政区.
				int nCityStart = nIndexPrv3 + "特别行政区".length();
				nIndexCity1 = addr.indexOf("市", nCityStart);
				nIndexCity2 = addr.indexOf("县", nCityStart);
				nIndexCity3 = addr.indexOf("区", nCityStart);
				if (-1 != nIndexCity1) {
					mCity = addr.substring(nCityStart, nIndexCity1);
					mDetailAdd = addr.substring(nIndexCity1 + 1);
				} else if (-1 != nIndexCity2) {
					mCity = addr.substring(nCityStart, nIndexCity2);
					mDetailAdd = addr.substring(nIndexCity2 + 1);
				} else if (-1 != nIndexCity3) {
					mCity = addr.substring(nCityStart, nIndexCity3);
					mDetailAdd = addr.substring(nIndexCity3 + 1);
				}
			} else {
				// With no province marker the city is everything before the first city marker. For
				// example, "北京市海淀区..." gives city "北京" and detail "海淀区...".
				if (-1 != nIndexCity1) {
					mCity = addr.substring(0, nIndexCity1);
					mDetailAdd = addr.substring(nIndexCity1 + 1);
				} else if (-1 != nIndexCity2) {
					mCity = addr.substring(0, nIndexCity2);
					mDetailAdd = addr.substring(nIndexCity2 + 1);
				} else if (-1 != nIndexCity3) {
					mCity = addr.substring(0, nIndexCity3);
					mDetailAdd = addr.substring(nIndexCity3 + 1);
				}
			}
		}
	}
	
	/**
	 * 显示地图
	 */
	private void showMap(){
		if(mMapView != null){
			// The map is centred on the point first; the old overlays are then cleared, so only
			// the latest point carries a marker.
			mMapView.getController().animateTo(mGeoPoint);

			ItemizedOverlay<OverlayItem> it = new ItemizedOverlay<OverlayItem>(null, mMapView);
			OverlayItem item = new OverlayItem(mGeoPoint, "", null);

			Drawable marker = getResources().getDrawable(R.drawable.btn_location_selected); 
			// Without bounds the drawable would have zero size; this gives the marker its
			// intrinsic width and height.
			marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight()); 
			item.setMarker(marker);
			it.addItem(item);
			
			mMapView.getOverlays().clear();
			mMapView.getOverlays().add(it);
			// refresh makes the map redraw with the replaced overlay list.
			mMapView.refresh();
		}
	}
}
