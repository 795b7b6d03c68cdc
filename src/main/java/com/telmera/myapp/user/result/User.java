/*
 * Holds a user's id, phone, token, expiry, install time, payment and trades. reset clears these
 * values in place, and createDefault builds a user whose expiry is already in the past.
 */
package com.telmera.myapp.user.result;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.telmera.myapp.app.App;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class User {
    public int id;
    public String phone, token;
    /**
     * Both dates are set to the moment of construction.
     */
    public Date expired = new Date(), installed = new Date();
    public int payment;
    public List<Trade> trades = new ArrayList<>();

    /**
     * Back to a default user's values; installed stays.
     */
    public void reset() {
        phone = "";
        token = "";
        payment = 0;
        // Date(0) is the epoch, so any comparison with the current time treats this user as
        // expired, as MySwitchCompat's check does.
        expired = new Date(0);
        trades.clear();
    }

    public static User createDefault() {
        User defaultUser = new User();
        defaultUser.expired = new Date(0);
        try {
            // A NameNotFoundException is printed and the default user is still returned.
            ApplicationInfo appInfo = App.instance.getPackageManager().getApplicationInfo(App.instance.getPackageName(), PackageManager.GET_META_DATA);
            appInfo.metaData.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return defaultUser;
    }
}
