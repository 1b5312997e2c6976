// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.MKPoiResult): the stand-in never produces one.
package com.baidu.mapapi.search;

public class MKPoiResult {
}
