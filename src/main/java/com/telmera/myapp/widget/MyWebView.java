/*
 * Creates the WebView on a context that createConfigurationContext derives from the caller's
 * context using a newly constructed Configuration.
 */
package com.telmera.myapp.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MyWebView extends WebView {
    public MyWebView(Context context, AttributeSet attrs) {
        super(wrapContext(context), attrs);
    }

    public static Context wrapContext(Context context) {
        return context.createConfigurationContext(new Configuration());
    }
}
