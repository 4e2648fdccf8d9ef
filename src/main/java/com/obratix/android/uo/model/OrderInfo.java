package com.obratix.android.uo.model;

/**
 * An order as the game hands it to pay(): the amount in cents and the game's own trade data.
 */
public class OrderInfo {
    public int moneyAmount;
    public int productCount;
    public String productName;
    public String tradeNo;
    public String subject;
    public String extInfo;
    public String notify_url;
    public String order_sign;
}
