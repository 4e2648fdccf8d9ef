package com.obratix.android.uo.model;

/**
 * One purchase of the history.
 */
public class HistoryOrderModel {
    public String product_id;
    public String order_no;
    public int quantity;
    public String purchase_date;
}
