/*
 * Plain data holder with public, mutable fields for prices, date ranges, an in-app dialog and a
 * notification. The price fields start with built-in defaults, so those values remain whenever
 * nothing else is assigned.
 */
package com.telmera.myapp.user.result;

import java.util.Date;

public class PushInfo {
    public boolean payWithF2F = true;
    /**
     * Each of the five plans has three ints, named with a Display suffix, an OnSale suffix and no
     * suffix; the 3D defaults are 4, 2 and 3.
     */
    public int price3DDisplay = 4;
    public int price3DOnSale = 2;
    public int price3D = 3;
    public int price3MDisplay = 18;
    public int price3MOnSale = 12;
    public int price3M = 15;
    public int price6MDisplay = 15;
    public int price6MOnSale = 9;
    public int price6M = 12;
    public int price12MDisplay = 12;
    public int price12MOnSale = 6;
    public int price12M = 9;
    public int priceForeverDisplay = 297;
    public int priceForeverOnSale = 99;
    public int priceForever = 198;

    public Date from, to;
    public String saleDurationDisplay;
    public Date saleFrom, saleTo;
    // 要显示的弹窗内容
    public boolean showDialog;
    public String dialogTitle;
    public String dialogMessage;
    public boolean dialogNoLongerRemind;
    public String dialogNeutralButton;
    public String dialogNeutralNavigation;
    public String dialogPositiveButton;
    public String dialogPositiveNavigation;
    public String dialogNegativeButton;
    public int id;
    public String notificationTitle;
    public String notificationText;
    public boolean showNotification;
    public String notificationNavigation;
}
