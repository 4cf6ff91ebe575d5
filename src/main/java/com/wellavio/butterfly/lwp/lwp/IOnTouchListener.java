/*
 * Callback contract for delivering raw MotionEvent touch events to listeners.
 */
package com.wellavio.butterfly.lwp.lwp;

import android.view.MotionEvent;

public interface IOnTouchListener {
    void onTouchEvent(MotionEvent event);
}
