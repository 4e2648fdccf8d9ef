package com.obratix.android.uo.model;

/**
 * Paging input of a purchase-history query and the raw page the server returned.
 */
public class HistoryModel {
    public int maxPesults;
    public String nextPageToken;
    public int queryPeriod;
    public String purchaseHistories;
}
