/*
 * Keeps per-device user settings in one private Android SharedPreferences file and gives each
 * stored key its own typed getter and setter. A shared instance is built from the application
 * context by getInstance and then reused, and every accessor reads or writes through mShared. Most
 * setters open an editor, put one or more values and call commit. Commit writes synchronously and
 * reports success, and that result is returned; the setter returns false when no preferences file
 * could be opened. Most getters return a fixed default for each key, such as null, false, 0 or -1,
 * both when the key is absent and when mShared is null.
 */
package com.ralbera.storewalker.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 *	@brief		 	用户存储类
 *	@details 		用户存储类，负责存储与用户相关的数据
 */
public class UserPreferences {

	/**
	 * Update modes stored under JHH_APK_UPDATE_TYPE. DEFAULT and AUTO_JUST_WIFI share the value 1,
	 * so storing either one stores the same number, and the two can't be told apart when read
	 * back.
	 */
	public static final int JHH_APK_UPDATE_DEFAULT = 1;
	public static final int JHH_APK_UPDATE_AUTO_JUST_WIFI = 1;
	public static final int JHH_APK_UPDATE_AUTO = 2;
	public static final int JHH_APK_UPDATE_MANUALLY = 3;

	/**
	 * Created lazily by getInstance and left null until the first call that passes a non-null
	 * context.
	 */
	private static UserPreferences mInstance = null;

	/**
	 * Null only when the constructor got a null context; each accessor that checks it then skips
	 * its write or returns its default.
	 */
	private SharedPreferences mShared = null;

	private Context mContext = null;

	/**
	 * All keys below live in this single file, so clearUserPreferences wipes every one of them at
	 * once.
	 */
	private final String JHH_SHARED_PREFERENCE_NAME = "com.ralbera.storewalker.sharepreferences";

	private final String JHH_LAST_LOGIN_USER_ID = "UserId"; 

	private final String JHH_LAST_LOGIN_USER_NAME = "name"; 

	private final String JHH_LAST_LOGIN_USER = "User";

	private final String JHH_LAST_LOGIN_PASSWORD = "Password";

	private final String JHH_LAST_LOGIN_COMPANY_ID = "company_id";

	private final String JHH_LAST_LOGIN_COMPANY = "company";

	private final String JHH_LAST_LOGIN_ROLE = "role";

	private final String MAX_RATE = "maxRate";

	private final String LEVEL = "level";
	
	private final String TAKE_PICTURE_TIME = "picture_time";

	private final String JHH_SEESION_ID = "session_id";
	
	private final String JHH_ISFIRSTINTO = "isFirstInto";
	
	private final String JHH_ISEXPERIENCE_ACCOUNT = "isExperienceAccount";
	
	private final String JHH_ISWAREHOUSE_ACCOUNT = "isWareHouseAccount";

	/**
	 * Coordinates are stored as ints scaled by one million; for example, 31.2304 degrees is stored
	 * as 31230400.
	 */
	private static final String JHH_LATITUDE_E6 = "Latitude_e6";

	private static final String JHH_LONGITUDE_E6 = "Longitude_e6";

	private static final String JHH_LOCATION_IS_FROM_GPS = "Location_is_from_gps";

	/**
	 * These defaults make getLatitude and getLongitude return 0.0 until setLocation has committed
	 * once.
	 */
	private static final int JHH_DEFAULT_LATITUDE_E6 = 0;

	private static final int JHH_DEFAULT_LONGITUDE_E6 = 0;

	private static final String JHH_LOCATION_ADDRESS = "jhh_location_addr";

	private static final String JHH_LOCATION_ADDRESS_COUNTRY = "jhh_location_addr_country";

	private static final String JHH_LOCATION_ADDRESS_PROVINCE = "jhh_location_addr_province";

	private static final String JHH_LOCATION_ADDRESS_CITY = "jhh_location_addr_city";
	
	private static final String JHH_APK_VERSION_IS_NEED_UPDATE = "jhh_apk_version_is_need_update";

	private static final String JHH_APK_UPDATE_TYPE = "jhh_apk_update_type";

	private static final String JHH_APK_VERSION_MODIFY_INFO = "jhh_apk_version_modify_info";

	private static final String JHH_APK_VERSION_INSTALL_NEXT_TIME = "jhh_apk_version_install_next_time";

	private static final String JHH_APK_VERSION_DOWNLOAD_URL = "jhh_apk_version_download_url";

	// 版本更新提示
	private static final String JHH_APK_VERSION_DOWNLOAD_TIP = "jhh_apk_version_download_tip";

	private final String JHH_WEBSITE_PAGE = "websitepage";
	/**帮版本号*/
	private static final String JHH_APK_BANG_VERSION = "bang_version";
	/**
	 * With a null context, mShared stays null and the instance works only through the
	 * null-checking accessors.
	 */
	public 	UserPreferences(Context context) {
		if (null != context) {
			mContext = context;
			mShared = mContext.getSharedPreferences(JHH_SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
		}
	}

	/**
	 * Caches an instance built on the application context rather than the caller's own context.
	 * Later calls return that same object and ignore their argument. A call with a null context
	 * before the first creation returns null.
	 */
	public static UserPreferences getInstance(Context context) {
		if (null == mInstance && null != context) {
			mInstance = new UserPreferences(context.getApplicationContext());
		}
		return mInstance;
	}
	/**
	 * 
	 * 设置当前账号是否是仓储账号和仓储账号id
	 * @param warehouseNum 仓储账号id
	 */
	public boolean setWareHouseAccount(int warehouseNum) {
		// The id stored here is read back by getWareHouseAccount, which yields -2 until a value
		// has been committed.
		boolean result = false;
		if (null != mShared) {
			Editor editor = mShared.edit();
			if (null != editor) {
				editor.putInt(JHH_ISWAREHOUSE_ACCOUNT, warehouseNum);

				// commit writes to disk before returning and reports whether it succeeded; that
				// becomes this method's result.
				result = editor.commit();
			}
		}
		return result;
	}
	/**
	 * 获取仓储账号id，未设置时为-2
	 */
	public int getWareHouseAccount() {
		return (null != mShared ? mShared.getInt(JHH_ISWAREHOUSE_ACCOUNT,-2) : -2);
	}

	public boolean setWebsitePage(int page) {
		// Stores the page index read by getWebsitePage, which returns 0 before any write.
		boolean result = false;
		if (null != mShared) {
			Editor editor = mShared.edit();
			if (null != editor) {
				editor.putInt(JHH_WEBSITE_PAGE, page);

				result = editor.commit();
			}
		}
		return result;
	}
	/**
	 * 获取网站当前页
	 * @return page
	 */
	public int getWebsitePage() {
		return (null != mShared ? mShared.getInt(JHH_WEBSITE_PAGE, 0) : 0);
	}

	public boolean setIsExperienceAccount(boolean isExperienceAccount) {
		// Read back by getIsExperienceAccount, which defaults to false.
		boolean result = false;
		if (null != mShared) {
			Editor editor = mShared.edit();
			if (null != editor) {
				editor.putBoolean(JHH_ISEXPERIENCE_ACCOUNT, isExperienceAccount);

				result = editor.commit();
			}
		}
		return result;
	}
	/**
	 * 获取是否是体验账号
	 */
	public boolean getIsExperienceAccount() {
		return (null != mShared ? mShared.getBoolean(JHH_ISEXPERIENCE_ACCOUNT, false) : false);
	}
	/**
	 * 设置是否是第一次进入客户端
	 * @param isfirst  true为是 ，false为否
	 */
	public boolean setIsFirstInto(boolean isfirst) {
		boolean result = false;
		if (null != mShared) {
			Editor editor = mShared.edit();
			if (null != editor) {
				editor.putBoolean(JHH_ISFIRSTINTO, isfirst);

				result = editor.commit();
			}
		}
		return result;
	}
	/**
	 * 获取是否是第一次进入客户端
	 */
	public boolean getIsFirstInto() {
		// Defaults to true, so a fresh install or a cleared file reads as a first entry until
		// setIsFirstInto(false) is committed.
		return (null != mShared ? mShared.getBoolean(JHH_ISFIRSTINTO,true) : true);
	}
	
	public boolean setSessionID(String sessionID) {
		// logoff removes this value again; getSessionID returns null until it is set.
		boolean result = false;
		if (null != mShared) {
			Editor editor = mShared.edit();
			if (null != editor) {
				editor.putString(JHH_SEESION_ID, sessionID);
				result = editor.commit();
			}
		}
		return result;
	}

	/**
	 * This method and the max-rate, level and picture-time accessors use mShared without a null
	 * check and return nothing, so they need an instance built with a non-null context.
	 */
	public void setMaxRate(int rate) {
		mShared.edit().putInt(MAX_RATE, rate).commit();
	}

	public void setLevel(int level) {
		mShared.edit().putInt(LEVEL, level).commit();
	}

	public void setPictureTime(String time) {
		mShared.edit().putString(TAKE_PICTURE_TIME, time).commit();
	}
	
	public String getPictureTime() {
		// Returns an empty string, not null, when no time has been saved or after delPictureTime.
		return mShared.getString(TAKE_PICTURE_TIME, "");
	}
	
	public void delPictureTime() {
		// Removing the key makes the next getPictureTime fall back to its default.
		mShared.edit().remove(TAKE_PICTURE_TIME).commit();
	}

	public int getMaxRate() {
		return mShared.getInt(MAX_RATE, 0);
	}

	public int getLevel() {
		return mShared.getInt(LEVEL, 0);
	}

	public String getSessionID() {
		return (null != mShared ? mShared.getString(JHH_SEESION_ID, null) : null);
	}

	public boolean setLastLoginAccount(String userAccount, String pwd) {
		// A null argument skips that key and keeps its earlier value instead of erasing it, so
		// setLastLoginAccount(null, pwd) replaces only the password.
		boolean result = false;
		if (null != mShared) {
			Editor editor = mShared.edit();
			if (null != editor) {
				if (null != userAccount) {
					editor.putString(JHH_LAST_LOGIN_USER, userAccount);
				}
				if (null != pwd) {
					editor.putString(JHH_LAST_LOGIN_PASSWORD, pwd);
				}
				result = editor.commit();
			}
		}
		return result;
	}

	public boolean setLastLoginAccountInfo( long userId, String name, long companyID, String company, String role) {
		// -1 marks an id as absent and null marks a string as absent; absent fields keep their
		// previous values, and everything else goes into one commit. The getters use the same -1
		// and null as defaults, so an id of -1 can't be stored and reads the same as never set.
		boolean result = false;
		if (null != mShared) {
			Editor editor = mShared.edit();
			if (null != editor) {
				if (-1L != userId) {
					editor.putLong(JHH_LAST_LOGIN_USER_ID, userId);
				}
				if ( null != name) {
					editor.putString(JHH_LAST_LOGIN_USER_NAME, name);
				}
				if (-1L != companyID) {
					editor.putLong(JHH_LAST_LOGIN_COMPANY_ID, companyID);
				}
				if ( null != company) {
					editor.putString(JHH_LAST_LOGIN_COMPANY, company);
				}
				if ( null != role) {
					editor.putString(JHH_LAST_LOGIN_ROLE, role);
				}

				result = editor.commit();
			}
		}
		return result;
	}

	public String GetLastLoginUser() {
		// Reads the account passed to setLastLoginAccount. GetLastLoginUserName instead reads the
		// name from setLastLoginAccountInfo.
		return (null != mShared ? mShared.getString(JHH_LAST_LOGIN_USER, null) : null);
	}

	public String GetLastLoginUserName() {
		return (null != mShared ? mShared.getString(JHH_LAST_LOGIN_USER_NAME, null) : null);
	}

	public String GetLastLoginPwd() {
		return (null != mShared ? mShared.getString(JHH_LAST_LOGIN_PASSWORD, null) : null);
	}

	public long GetLastLoginUserId() {
		// The -1 default matches the sentinel that setLastLoginAccountInfo skips.
		return (null != mShared ? mShared.getLong(JHH_LAST_LOGIN_USER_ID, -1L) : -1L);
	}

	public long GetLastLoginCompanyId() {
		return (null != mShared ? mShared.getLong(JHH_LAST_LOGIN_COMPANY_ID, -1L) : -1L);
	}

	public String GetLastLoginCompany() {
		return (null != mShared ? mShared.getString(JHH_LAST_LOGIN_COMPANY, null) : null);
	}

	public String GetLastLoginRole() {
		return (null != mShared ? mShared.getString(JHH_LAST_LOGIN_ROLE, null) : null);
	}

	public boolean setLocationAddress(String address) {
		// Address, country, province and city each have their own setter and their own commit, so
		// each part is written separately.
		boolean result = false;
		if (null != mShared) {
			Editor editor = mShared.edit();
			if (null != editor) {
				editor.putString(JHH_LOCATION_ADDRESS, address);
				result = editor.commit();
			}
		}
		return result;
	}

	public String getLocationAddress() {
		return (null != mShared ? mShared.getString(JHH_LOCATION_ADDRESS, null) : null);
	}

	public boolean setLocationAddressCountry(String country) {
		boolean result = false;
		if (null != mShared) {
			Editor editor = mShared.edit();
			if (null != editor) {
				editor.putString(JHH_LOCATION_ADDRESS_COUNTRY, country);
				result = editor.commit();
			}
		}
		return result;
	}

	public String getLocationAddressCountry() {
		return (null != mShared ? mShared.getString(JHH_LOCATION_ADDRESS_COUNTRY, null) : null);
	}

	public boolean setLocationAddressProvince(String province) {
		boolean result = false;
		if (null != mShared) {
			Editor editor = mShared.edit();
			if (null != editor) {
				editor.putString(JHH_LOCATION_ADDRESS_PROVINCE, province);
				result = editor.commit();
			}
		}
		return result;
	}

	public String getLocationAddressProvince() {
		return (null != mShared ? mShared.getString(JHH_LOCATION_ADDRESS_PROVINCE, null) : null);
	}

	public boolean setLocationAddressCity(String city) {
		boolean result = false;
		if (null != mShared) {
			Editor editor = mShared.edit();
			if (null != editor) {
				editor.putString(JHH_LOCATION_ADDRESS_CITY, city);
				result = editor.commit();
			}
		}
		return result;
	}

	public String getLocationAddressCity() {
		return (null != mShared ? mShared.getString(JHH_LOCATION_ADDRESS_CITY, null) : null);
	}

	public boolean setLocation(double latitude, double longitude, boolean isFromGPS) {
		// Each coordinate is multiplied by 1E6 and cast to int, which drops digits past the sixth
		// decimal toward zero; for example, 121.4737019 becomes 121473701. Both coordinates and
		// the GPS flag are stored in one commit.
		boolean result = false;
		if (null != mShared) {
			Editor editor = mShared.edit();
			if (null != editor) {
				editor.putInt(JHH_LATITUDE_E6, (int) (latitude * 1E6));
				editor.putInt(JHH_LONGITUDE_E6, (int) (longitude * 1E6));
				editor.putBoolean(JHH_LOCATION_IS_FROM_GPS, isFromGPS);
				result = editor.commit();
			}
		}
		return result;
	}

	public void logoff() {
		// Putting a null string removes the key, so afterwards GetLastLoginPwd and getSessionID
		// return null. The account, name, ids, company and role stay stored.
		if (null != mShared) {
			Editor editor = mShared.edit();
			if (null != editor) {
				editor.putString(JHH_LAST_LOGIN_PASSWORD, null);
				editor.putString(JHH_SEESION_ID, null);
				editor.commit();
			}
		}
	}

	public double getLatitude() {
		double latitude = 0;
		if (null == mShared) {

		} else {
			// Reverses the scaling in setLocation, so a stored 31230400 reads back as 31.2304. A
			// saved position of exactly 0 reads the same as no saved position.
			int latitudeE6 = mShared.getInt(JHH_LATITUDE_E6, JHH_DEFAULT_LATITUDE_E6);
			latitude = ((double) latitudeE6) / 1E6;
		}
		return latitude;
	}

	public double getLongitude() {
		double longitude = 0;
		if (null == mShared) {

		} else {
			// Same scaling as getLatitude; for example, -73985700 reads back as -73.9857.
			int longitudeE6 = mShared.getInt(JHH_LONGITUDE_E6, JHH_DEFAULT_LONGITUDE_E6);
			longitude = ((double) longitudeE6) / 1E6;
		}

		return longitude;
	}

	public boolean getIsLocationFromGPS() {
		// False both when no location was saved and when it came from another source.
		return (null != mShared ? mShared.getBoolean(JHH_LOCATION_IS_FROM_GPS, false) : false);
	}

	public boolean setVersionUpdateType(int jhh_update_type) {
		boolean result = false;
		if (null != mShared) {
			Editor editor = mShared.edit();
			if (null != editor) {
				// Only 1, 2 and 3 are kept. Any other number, such as 0 or 7, is replaced by
				// JHH_APK_UPDATE_DEFAULT (1) before the commit, so values written here always read
				// back as one of those three.
				if ((JHH_APK_UPDATE_DEFAULT == jhh_update_type) || (JHH_APK_UPDATE_AUTO == jhh_update_type)
						|| (JHH_APK_UPDATE_MANUALLY == jhh_update_type)) {
					editor.putInt(JHH_APK_UPDATE_TYPE, jhh_update_type);
				} else {
					editor.putInt(JHH_APK_UPDATE_TYPE, JHH_APK_UPDATE_DEFAULT);
				}

				result = editor.commit();
			}
		}

		return result;
	}

	public int getVersionUpdateType() {
		// Both branches give the same result whether or not preferences exist.
		return (null != mShared ? mShared.getInt(JHH_APK_UPDATE_TYPE, JHH_APK_UPDATE_DEFAULT) : JHH_APK_UPDATE_DEFAULT);
	}

	public boolean setVersionInstallNextTime(boolean isinstallnexttime) {
		// Stored flag read by getVersionInstallNextTime, which returns false until it is set.
		boolean result = false;
		if (null != mShared) {
			Editor editor = mShared.edit();
			if (null != editor) {
				editor.putBoolean(JHH_APK_VERSION_INSTALL_NEXT_TIME, isinstallnexttime);

				result = editor.commit();
			}
		}

		return result;
	}

	public boolean getVersionInstallNextTime() {
		return (null != mShared ? mShared.getBoolean(JHH_APK_VERSION_INSTALL_NEXT_TIME, false) : false);
	}

	public boolean setIsNeedUpdateVersion(boolean needupdate) {
		// Read back by getIsNeedUpdateVersion, which defaults to false when never set or after
		// clearUserPreferences.
		boolean result = false;
		if (null != mShared) {
			Editor editor = mShared.edit();
			if (null != editor) {
				editor.putBoolean(JHH_APK_VERSION_IS_NEED_UPDATE, needupdate);

				result = editor.commit();
			}
		}

		return result;
	}

	public boolean getIsNeedUpdateVersion() {
		return (null != mShared ? mShared.getBoolean(JHH_APK_VERSION_IS_NEED_UPDATE, false) : false);
	}

	public boolean setVersionModifyInfo(String modifyinfo) {
		// Text kept under its own key; getVersionModifyInfo returns null until it is set.
		boolean result = false;
		if (null != mShared) {
			Editor editor = mShared.edit();
			if (null != editor) {
				editor.putString(JHH_APK_VERSION_MODIFY_INFO, modifyinfo);

				result = editor.commit();
			}
		}

		return result;
	}

	public String getVersionModifyInfo() {
		return (null != mShared ? mShared.getString(JHH_APK_VERSION_MODIFY_INFO, null) : null);
	}

	public boolean setVersionDownloadUrl(String downloadurl) {
		// Stored verbatim; getVersionDownloadUrl returns null when unset.
		boolean result = false;
		if (null != mShared) {
			Editor editor = mShared.edit();
			if (null != editor) {
				editor.putString(JHH_APK_VERSION_DOWNLOAD_URL, downloadurl);

				result = editor.commit();
			}
		}

		return result;
	}

	public String getVersionDownloadUrl() {
		return (null != mShared ? mShared.getString(JHH_APK_VERSION_DOWNLOAD_URL, null) : null);
	}

	public String getVersionUpdateTip() {
		return (null != mShared ? mShared.getString(JHH_APK_VERSION_DOWNLOAD_TIP, null) : null);
	}

	public boolean setVersionUpdateTip(String tip) {
		// Pairs with getVersionUpdateTip; passing null removes the stored tip.
		boolean result = false;
		if (null != mShared) {
			Editor editor = mShared.edit();
			if (null != editor) {
				editor.putString(JHH_APK_VERSION_DOWNLOAD_TIP, tip);

				result = editor.commit();
			}
		}

		return result;
	}

   public String getBangVersion(){
	   // Null until setBangVersion has committed a value.
	   return (null != mShared ? mShared.getString(JHH_APK_BANG_VERSION, null) : null);
   }

   /**
    * 将获取到的新版本保存下来
    * @param bangversion 新版本号
    */
   public void setBangVersion(String bangversion){
	   if (null != mShared){
		   Editor editor = mShared.edit();
		   if (null != editor){
			   editor.putString(JHH_APK_BANG_VERSION, bangversion);
			   // The commit result is not returned, so callers can confirm the write only by
			   // reading getBangVersion.
			   editor.commit();
		   }
	   }
   }
   
   /**
    * The mode defaults to false, which the setter's description calls the non-saving mode.
    */
   private static final String JHH_UPLOAD_MODE="uploadmode";
   
	/**获取当前图片上传模式*/
   public boolean getIsShengliuliangMode(){
	   return (null != mShared ? mShared.getBoolean(JHH_UPLOAD_MODE, false) : false);
   }
	/**设置当前图片上传模式 true为省流量模式，false为非省流量模式*/
   public void setIsShengliuliangMode(boolean isShengliuliang){
	   if (null != mShared){
		   Editor editor = mShared.edit();
		   if (null != editor){
			   editor.putBoolean(JHH_UPLOAD_MODE, isShengliuliang);
			   editor.commit();
		   }
	   }
   }
   
   private static	final String JHH_VISIT_REFRESH = "isNeedRefresh";
   
   /**当前页面是否刷新 true为刷新 false不刷新*/
   public boolean getIsNeedRefresh(){
	   // The flag persists across restarts and stays true until setIsNeedRefresh(false) is
	   // committed.
	   return (null != mShared ? mShared.getBoolean(JHH_VISIT_REFRESH, false) : false);
   }
   
   /**设置当前页面是否刷新*/
   public void setIsNeedRefresh(boolean isNeedRefresh){
	   if (null != mShared){
		   Editor editor = mShared.edit();
		   if (null != editor){
			   editor.putBoolean(JHH_VISIT_REFRESH, isNeedRefresh);
			   editor.commit();
		   }
	   }
   }
   /**
    * File path written by setVersionDownloadFilePath; it is null until set and removed by
    * clearUserPreferences.
    */
   private static final String JHH_APK_VERSION_DOWNLOAD_FILE_PATH = "jhh_apk_version_download_file_path";

   public boolean setVersionDownloadFilePath(String downloadfilepath) {
		boolean result = false;
		if (null != mShared) {
			Editor editor = mShared.edit();
			if (null != editor) {
				editor.putString(JHH_APK_VERSION_DOWNLOAD_FILE_PATH, downloadfilepath);

				result = editor.commit();
			}
		}

		return result;
	}

	public String getVersionDownloadFilePath() {
		return (null != mShared ? mShared.getString(JHH_APK_VERSION_DOWNLOAD_FILE_PATH, null) : null);
	}

	/**
	 * Channel id kept as a string; getChannelId returns null until setChannelId commits one.
	 */
	private static final String JHH_CHANNELID = "channelid";

	public boolean setChannelId(String channelid) {
		boolean result = false;
		if (null != mShared) {
			Editor editor = mShared.edit();
			if (null != editor) {
				editor.putString(JHH_CHANNELID, channelid);

				result = editor.commit();
			}
		}

		return result;
	}

	public String getChannelId() {
		return (null != mShared ? mShared.getString(JHH_CHANNELID, null) : null);
	}

	/**
	 * Keys are case-sensitive, so this string under "userid" does not collide with the long login
	 * id stored under "UserId".
	 */
	private static final String JHH_PUSH_USERID = "userid";

	public boolean setPushUserId(String userid) {
		boolean result = false;
		if (null != mShared) {
			Editor editor = mShared.edit();
			if (null != editor) {
				editor.putString(JHH_PUSH_USERID, userid);

				result = editor.commit();
			}
		}

		return result;
	}

	public String getPushUserId() {
		return (null != mShared ? mShared.getString(JHH_PUSH_USERID, null) : null);
	}

	public boolean clearUserPreferences() {
		// Removes every key in the file, including login, location, version and push data. After
		// the commit, each getter returns its default; for example, getIsFirstInto becomes true
		// again. The cached instance itself stays usable.
		boolean result = false;
		if (null != mShared) {
			Editor editor = mShared.edit();
			if (null != editor) {
				editor.clear();

				result = editor.commit();
			}
		}

		return result;
	}
}
