/*
 * A small replacement for android-wheel's WheelView (kankan.wheel, not served by any registry), as the 3D slot game
 * (games.SM3DActivity) uses it: it shows the adapter's current item and turns item by item over the time scroll()
 * is given, telling the changing and scrolling listeners.
 */
package com.brivetro.starpointapp.games.sm3dwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.brivetro.starpointapp.games.sm3dwidget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends FrameLayout {

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private WheelViewAdapter adapter;
    private View itemView;
    private int currentItem;
    private boolean cyclic;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        adapter = viewAdapter;
        currentItem = 0;
        show();
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Shows the item; an index out of range counts round the wheel when it is cyclic and is ignored otherwise. */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = (index % count + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            show();
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /** Turns the wheel by that many items over {@code time} milliseconds: as android-wheel's, a positive count towards
     *  later items, a negative one towards earlier items. */
    public void scroll(int itemsToScroll, int time) {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
        }
        final int steps = Math.abs(itemsToScroll);
        final int direction = itemsToScroll > 0 ? 1 : -1;
        final long interval = steps == 0 ? 0 : Math.max(1, time / steps);
        post(new Runnable() {
            int done;

            @Override
            public void run() {
                if (done < steps) {
                    done++;
                    setCurrentItem(currentItem + direction);
                    postDelayed(this, interval);
                } else {
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(WheelView.this);
                    }
                }
            }
        });
    }

    private void show() {
        removeAllViews();
        if (adapter != null && adapter.getItemsCount() > 0) {
            itemView = adapter.getItem(currentItem, itemView, this);
            addView(itemView);
        }
    }
}
