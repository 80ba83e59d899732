package com.baidu.mapapi.search;

/** Stand-in for Baidu Map SDK's suggestion result (not served by any registry); never produced here. */
public class MKSuggestionResult {
}
