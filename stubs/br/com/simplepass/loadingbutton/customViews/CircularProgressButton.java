package br.com.simplepass.loadingbutton.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for the loading-button library, which is not served: a Button with the two calls that
 * the app makes.
 */
public class CircularProgressButton extends Button {
    private CharSequence text;

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Enters the loading state: not clickable, showing that it is busy.
     */
    public void startAnimation() {
        // Only the text and clickability change here, while the library morphs the button into a
        // progress circle.
        text = getText();
        setClickable(false);
        setText("…");
    }

    /**
     * Leaves the loading state: its text and clickability come back.
     */
    public void revertAnimation() {
        setText(text);
        setClickable(true);
    }
}
