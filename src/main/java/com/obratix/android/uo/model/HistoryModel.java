package com.obratix.android.uo.model;

/**
 * Paging input of a purchase-history query and the raw page the server returned.
 */
public class HistoryModel {
    public int maxResults;
    public String nextPageToken;
    public int queryPeriod;
    public String purchaseHistories;
}
