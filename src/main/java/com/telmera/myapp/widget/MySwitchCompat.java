/*
 * A SwitchCompat with a fixed text color and a styled customText attribute. It may start unchecked
 * when requireValid is set and the app's user has expired. Every change listener, including the
 * built-in no-op, goes through the setOnCheckedChangeListener override.
 */
package com.telmera.myapp.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.telmera.myapp.R;
import com.telmera.myapp.app.App;

public class MySwitchCompat extends SwitchCompat {
    boolean requireValid;
    String customText;

    public MySwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        readAttributes(attrs);
    }

    /**
     * init runs before readAttributes, so this check sees requireValid as it stands at
     * construction. Unchecking happens when App.user.expired is earlier than now, for example
     * Date(0) after User.reset.
     */
    private void init() {
        if (requireValid && App.user.expired.getTime() < System.currentTimeMillis())
            setChecked(false);

        setTextColor(App.instance.getResources().getColor(R.color.color_secondary_text));

        // This goes through the override below, so the no-op is wrapped like any other listener.
        setOnCheckedChangeListener(MySwitchCompat::ignoreCheckedChange);
    }

    private void readAttributes(AttributeSet attrs) {
        Context context = getContext();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MySwitchCompat);
        customText = a.getString(R.styleable.MySwitchCompat_customText);
        // recycle() returns the TypedArray for reuse, so customText must be read before this call.
        a.recycle();
    }

    private static void ignoreCheckedChange(CompoundButton compoundButton, boolean isChecked) {

    }

    private static void notifyCheckedChanged(OnCheckedChangeListener customOnCheckedChangeListener, CompoundButton compoundButton, boolean isChecked) {
        if (customOnCheckedChangeListener != null)
            customOnCheckedChangeListener.onCheckedChanged(compoundButton, isChecked);
    }

    /**
     * Any listener, even null, is wrapped in a lambda. A null listener therefore still installs a
     * wrapper that does nothing.
     */
    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener customOnCheckedChangeListener) {
        super.setOnCheckedChangeListener((compoundButton, isChecked) -> notifyCheckedChanged(customOnCheckedChangeListener, compoundButton, isChecked));
    }
}
