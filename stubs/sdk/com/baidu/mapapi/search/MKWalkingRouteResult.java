// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.MKWalkingRouteResult): the stand-in never produces one.
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {
}
