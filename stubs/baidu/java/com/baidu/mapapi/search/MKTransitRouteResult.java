/*
 * Stand-in for Baidu's map SDK class com.baidu.mapapi.search.MKTransitRouteResult (the SDK can't be had). The app
 * only names it in MKSearchListener and never asks for it, so it holds nothing.
 */
package com.baidu.mapapi.search;

/**
 * Unlike the SDK class, has no getNumPlan or getPlan.
 */
public class MKTransitRouteResult {
}
