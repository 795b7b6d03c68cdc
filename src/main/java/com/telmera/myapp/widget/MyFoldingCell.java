package com.telmera.myapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ramotion.foldingcell.FoldingCell;

public class MyFoldingCell extends FoldingCell {

    public OnToggleListener toggleListener;
    private long lastTouchTime = 0;

    public MyFoldingCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    /**
     * A down claims the gesture; a move with more than one history sample hands scrolling back to
     * the parent unless isUnfolded() holds.
     */
    private boolean handleTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchTime = System.currentTimeMillis();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isUnfolded() && motionEvent.getHistorySize() > 1)
                    getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_UP:
                // An up within 200 ms of the down counts as a tap.
                if (System.currentTimeMillis() - lastTouchTime < 200)
                    toggle(false);
                break;
        }
        // Later events in this gesture are consumed only while isUnfolded() returns true.
        return isUnfolded();
    }

    @Override
    public void toggle(boolean shouldUnfold) {
        super.toggle(shouldUnfold);
        // Notified after super.toggle, so the listener gets isUnfolded() as it stands after the call.
        if (toggleListener != null)
            toggleListener.onToggle(isUnfolded());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Blocks parent interception before any child sees the down, so a scrolling parent cannot
        // steal the start of a tap.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void initListeners() {
        setOnTouchListener(this::handleTouch);
    }

    public void setOnToggleListener(OnToggleListener listener) {
        toggleListener = listener;
    }

    public interface OnToggleListener {
        void onToggle(boolean isUnfolded);
    }
}
