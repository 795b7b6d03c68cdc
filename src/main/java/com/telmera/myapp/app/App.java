/*
 * Keeps state shared by the whole process: onCreate stores this Application and a default User in
 * statics, which isLoggedIn and other code read, so both are null before onCreate runs.
 */
package com.telmera.myapp.app;

import android.app.Application;

import com.telmera.myapp.user.result.User;

public class App extends Application {
    /**
     * The app itself, the Context of code that has none of its own.
     */
    public static App instance;
    public static User user;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        user = User.createDefault();
    }

    /**
     * Id 0 is the default user, who has not logged in.
     */
    public static boolean isLoggedIn() {
        return user.id != 0;
    }
}
