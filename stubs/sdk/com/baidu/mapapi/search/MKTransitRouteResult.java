// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.MKTransitRouteResult): the stand-in never produces one.
package com.baidu.mapapi.search;

public class MKTransitRouteResult {
}
