package com.baidu.mapapi.search.core;

/** Stand-in for the Baidu map SDK's SearchResult: how a search against Baidu's servers ended. */
public class SearchResult {
    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND, NETWORK_ERROR }

    public ERRORNO error;
}
