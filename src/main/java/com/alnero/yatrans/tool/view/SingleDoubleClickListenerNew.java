/*
 * Turns raw touch events into long-click, single-click or double-click callbacks using a 500 ms
 * window. The first ACTION_DOWN records a time and schedules a delayed check. A second down within
 * 500 ms fires doubleClick at once. Otherwise the check picks longClick if the finger is still
 * down, or oneClick if it was lifted. The state lives in instance fields, which every view sharing
 * this listener also shares.
 */
package com.alnero.yatrans.tool.view;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class SingleDoubleClickListenerNew implements View.OnTouchListener {

    private ClickCallBack myClickCallBack;
    private long firstClickTime;
    private long secondClickTime;
    private long stillTime;
    /**
     * Records whether ACTION_UP followed the latest ACTION_DOWN; the delayed check reads it to
     * tell a hold from a tap.
     */
    private boolean isUp = false;
    private boolean isDoubleClick = false;
    private Handler handler;

    public interface ClickCallBack {
        void longClick();
        void doubleClick(); //双击
        void oneClick(); //单击
    }

    public SingleDoubleClickListenerNew(ClickCallBack callBack) {
        myClickCallBack = callBack;
        // new Handler() binds to the looper of the constructing thread, so the delayed check runs
        // on that thread.
        handler = new Handler();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isUp = false;
                // Both times at zero means no gesture is pending, so this down starts a new one.
                if (firstClickTime == 0 & secondClickTime == 0) {
                    firstClickTime = System.currentTimeMillis();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // At 500 ms a finger still down counts as a long click; for example, a
                            // down at 0 with no up fires longClick at 500.
                            if (!isUp) {
                                myClickCallBack.longClick();
                                firstClickTime = 0;
                                secondClickTime = 0;
                                isDoubleClick = false;
                            } else {
                                // If doubleClick already fired inside the window, the single click
                                // is dropped, but the flags and times are reset either way.
                                if (!isDoubleClick) {
                                    myClickCallBack.oneClick();
                                }
                                isDoubleClick = false;
                                firstClickTime = 0;
                                secondClickTime = 0;
                            }
                            // Clears every pending runnable on this handler so no older check
                            // fires later.
                            handler.removeCallbacksAndMessages(null);
                        }
                    }, 500);
                } else {
                    secondClickTime = System.currentTimeMillis();
                    // For example, a first down at 1000 and a second at 1300 give 300, under 500,
                    // so it is a double click; zeroing both times lets the next down start fresh.
                    stillTime = secondClickTime - firstClickTime;
                    if (stillTime < 500) {
                        myClickCallBack.doubleClick();
                        isDoubleClick = true;
                        firstClickTime = 0;
                        secondClickTime = 0;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                isUp = true;
                break;
            default:
                break;
        }
        // Returning true consumes every event, so the view's own click handling never receives
        // them.
        return true;
    }
}
