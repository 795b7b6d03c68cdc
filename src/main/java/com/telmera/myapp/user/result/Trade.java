/*
 * Payment record data, with creation and success times, a status string, two trade numbers, an int
 * type, extended days and the payment amount.
 */
package com.telmera.myapp.user.result;

import java.util.Date;

public class Trade {
    public static final String TRADE_STATUS_WAIT_BUYER_PAY = "WAIT_BUYER_PAY";
    public static final String TRADE_STATUS_SUCCESS = "TRADE_SUCCESS";
    public static final String TRADE_STATUS_CLOSED = "TRADE_CLOSED";
    public static final String TRADE_STATUS_FINISHED = "TRADE_FINISHED";

    /**
     * The type codes are 1 to 5 for the fixed periods, then 9 for TypeForever; 6 to 8 are unused.
     */
    public static final int Type3Day = 1, Type1Month = 2, Type3Month = 3, Type6Month = 4, Type12Month = 5, TypeForever = 9;

    public Date createTime, successTime;
    public String status;
    public String aliTradeNo;
    public String arTradeNo;

    public int type;
    public int extendedDays;
    public float payment;

}
