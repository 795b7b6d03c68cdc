package app.resources;

import com.telmera.myapp.R;

public final class StyleableIds {
    /**
     * MySwitchCompat's attributes; customText is at index 1.
     */
    public static final int[] switchAttrs = R.styleable.MySwitchCompat;
}
