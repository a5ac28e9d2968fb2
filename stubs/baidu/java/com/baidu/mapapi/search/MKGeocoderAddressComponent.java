/*
 * Stand-in for Baidu's map SDK class com.baidu.mapapi.search.MKGeocoderAddressComponent (the SDK
 * can't be had): the parts of an address, as MKSearch fills them from stubs/baidu/places.txt.
 */
package com.baidu.mapapi.search;

public class MKGeocoderAddressComponent {
	public String province;
	public String city;
	public String district;
	public String street;
	public String streetNumber;
}
