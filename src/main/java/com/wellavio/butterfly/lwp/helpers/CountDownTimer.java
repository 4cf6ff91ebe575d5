/*
 * Counts down on the main looper. start() or resume() sets an end time on the elapsed-realtime
 * clock and posts one message. Each handled message calls onTick with the time left and posts
 * itself again, until the time is up and onFinish runs. pause() stores the time left and drops the
 * pending message, and resume() starts a new countdown of that length. The public methods and the
 * handler lock the same instance, so a state change and a tick never overlap.
 */
package com.wellavio.butterfly.lwp.helpers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * Same contract as android.os.CountDownTimer, with pause() and resume(): a paused timer keeps the
 * time it had left and resume() counts down from there.
 */
public abstract class CountDownTimer {
    /**
     * The only message code; cancel() removes pending messages by it.
     */
    private static final int MSG = 1;

    private final long mMillisInFuture;
    private final long mCountdownInterval;
    /**
     * Each tick works out the time left from this end time, not by counting intervals, so late
     * ticks do not add up to drift.
     */
    private long mStopTimeInFuture;
    private long mMillisLeftWhenPaused;
    // True from start() until onFinish() or cancel().
    private boolean mRunning = false;
    private boolean mPaused = false;

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public synchronized final void cancel() {
        mRunning = false;
        mHandler.removeMessages(MSG);
    }

    public synchronized final CountDownTimer start() {
        return startFor(mMillisInFuture);
    }

    public synchronized final void pause() {
        if (!mRunning) return;
        // Clamped at zero: a timer paused after its end time but before its last message resumes
        // straight into onFinish.
        mMillisLeftWhenPaused = Math.max(0, mStopTimeInFuture - SystemClock.elapsedRealtime());
        cancel();
        mPaused = true;
    }

    public synchronized final void resume() {
        // Does nothing unless pause() ran since the last start; a second resume() finds mPaused
        // already cleared by startFor.
        if (mPaused) startFor(mMillisLeftWhenPaused);
    }

    private CountDownTimer startFor(long millis) {
        mPaused = false;
        // A zero or negative length finishes at once, on the caller's thread, and posts nothing.
        if (millis <= 0) {
            onFinish();
            return this;
        }
        mRunning = true;
        mStopTimeInFuture = SystemClock.elapsedRealtime() + millis;
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CountDownTimer.this) {
                if (!mRunning) return;
                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    mRunning = false;
                    onFinish();
                    return;
                }
                long lastTickStart = SystemClock.elapsedRealtime();
                onTick(millisLeft);
                // Takes the time onTick used off the delay, so ticks keep to the interval.
                long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                long delay;
                // With interval 1000: 2500 ms left and a 30 ms onTick give a 970 ms delay, and 600
                // ms left give 570, landing on the end time. An onTick of 2300 ms gives -1300,
                // which the loop raises to 700, so missed intervals are skipped rather than fired
                // late.
                if (millisLeft < mCountdownInterval) {
                    delay = Math.max(0, millisLeft - lastTickDuration);
                } else {
                    delay = mCountdownInterval - lastTickDuration;
                    while (delay < 0) delay += mCountdownInterval;
                }
                sendMessageDelayed(obtainMessage(MSG), delay);
            }
        }
    };
}
