// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.MKSuggestionResult): the stand-in never produces one.
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
