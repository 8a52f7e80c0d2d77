/*
 * Stand-in for the Baidu map SDK, written for this project: the type of a result that MKSearchListener
 * declares. The stand-in never produces one: it offers no bus, transit, walking or suggestion
 * search.
 */
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
