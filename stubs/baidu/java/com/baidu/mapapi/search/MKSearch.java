/*
 * Stand-in for Baidu's map SDK class com.baidu.mapapi.search.MKSearch (the SDK can't be had). It
 * answers from the table of places in stubs/baidu/places.txt (folder: system property
 * baidu.stub.dir): geocode finds the place of an address in a city, reverseGeocode the place nearest
 * to a point, poiSearchInCity the places of the city whose address meets the keyword. Answers reach
 * the listener later, on the main looper; error 100 means nothing was found.
 */
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class MKSearch {
	private static final int ERROR_NOT_FOUND = 100;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private MKSearchListener mListener = null;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		mListener = listener;
		return manager != null && listener != null;
	}

	/** Address to point: the best match among the city's places, a whole address before a street. */
	public int geocode(String addr, String city) {
		MKAddrInfo info = null;
		int best = 0;
		if (addr != null && addr.length() > 0) {
			for (String[] place : readPlaces()) {
				if (!inCity(place, city)) {
					continue;
				}
				int score = fullAddress(place).contains(addr) ? 2 : addr.contains(place[5]) ? 1 : 0;
				if (score > best) {
					best = score;
					info = addrInfo(0, place, pointOf(place));
				}
			}
		}
		return answerAddr(info);
	}

	/** Point to address: the nearest place of the table, with the point asked for. */
	public int reverseGeocode(GeoPoint point) {
		MKAddrInfo info = null;
		if (point != null) {
			double best = Double.MAX_VALUE;
			double lat = point.getLatitudeE6() / 1E6;
			double lon = point.getLongitudeE6() / 1E6;
			for (String[] place : readPlaces()) {
				double dLat = Double.parseDouble(place[0]) - lat;
				double dLon = (Double.parseDouble(place[1]) - lon) * Math.cos(Math.toRadians(lat));
				double distance = dLat * dLat + dLon * dLon;
				if (distance < best) {
					best = distance;
					info = addrInfo(1, place, point);
				}
			}
		}
		return answerAddr(info);
	}

	/** Places of the city whose address holds the keyword or whose district the keyword names. */
	public int poiSearchInCity(String city, String key) {
		final MKPoiResult result = new MKPoiResult();
		if (key != null && key.length() > 0) {
			for (String[] place : readPlaces()) {
				if (inCity(place, city) && (fullAddress(place).contains(key) || key.contains(place[4]))) {
					MKPoiInfo poi = new MKPoiInfo();
					poi.pt = pointOf(place);
					result.mPois.add(poi);
				}
			}
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					boolean found = result.getPoi(0) != null;
					mListener.onGetPoiResult(found ? result : null, 0, found ? 0 : ERROR_NOT_FOUND);
				}
			}
		});
		return 0;
	}

	private int answerAddr(final MKAddrInfo info) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onGetAddrResult(info, info != null ? 0 : ERROR_NOT_FOUND);
				}
			}
		});
		return 0;
	}

	private static MKAddrInfo addrInfo(int type, String[] place, GeoPoint point) {
		MKGeocoderAddressComponent parts = new MKGeocoderAddressComponent();
		parts.province = place[2];
		parts.city = place[3];
		parts.district = place[4];
		parts.street = place[5];
		parts.streetNumber = place[6];
		MKAddrInfo info = new MKAddrInfo();
		info.type = type;
		info.addressComponents = parts;
		info.geoPt = point;
		return info;
	}

	private static boolean inCity(String[] place, String city) {
		if (city == null || city.trim().length() == 0) {
			return true;
		}
		String name = city.trim();
		if (name.endsWith("市") && name.length() > 1) {
			name = name.substring(0, name.length() - 1);
		}
		return (place[2] + place[3]).contains(name);
	}

	private static String fullAddress(String[] place) {
		return place[2] + place[3] + place[4] + place[5] + place[6];
	}

	private static GeoPoint pointOf(String[] place) {
		return new GeoPoint((int) (Double.parseDouble(place[0]) * 1E6),
				(int) (Double.parseDouble(place[1]) * 1E6));
	}

	private static List<String[]> readPlaces() {
		List<String[]> places = new ArrayList<String[]>();
		File file = new File(System.getProperty("baidu.stub.dir", "stubs/baidu"), "places.txt");
		try {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				String[] place = line.split("\t");
				if (!line.startsWith("#") && place.length == 7) {
					places.add(place);
				}
			}
		} catch (IOException e) {
			// no table: nothing is found
		}
		return places;
	}
}
