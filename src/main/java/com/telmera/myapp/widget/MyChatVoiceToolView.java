/*
 * A CardView that reports the code of each key event it dispatches to one optional listener, then
 * dispatches normally.
 */
package com.telmera.myapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.cardview.widget.CardView;

public class MyChatVoiceToolView extends CardView {

    private OnKeyDownListener keyListener;

    public MyChatVoiceToolView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * The listener receives the code of every action, both down and up, and its call does not
     * change the value returned.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (keyListener != null)
            keyListener.onKeyDown(event.getKeyCode());
        return super.dispatchKeyEvent(event);
    }

    public void setOnKeyDownListener(OnKeyDownListener listener) {
        keyListener = listener;
    }

    public interface OnKeyDownListener {
        void onKeyDown(int keyCode);
    }
}
