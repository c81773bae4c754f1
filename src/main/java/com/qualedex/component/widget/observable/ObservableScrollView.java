/*
 * Subclasses the library scroll view, which takes a single callbacks object, so that several
 * listeners can attach. mDispatcher is installed as that single callback and relays each scroll,
 * down and up-or-cancel event to every added callbacks object, in the order they were added.
 */
package com.qualedex.component.widget.observable;

import android.content.Context;
import android.util.AttributeSet;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

import java.util.ArrayList;
import java.util.List;

/**
 * The served ObservableScrollView, taking any number of callbacks.
 */
public class ObservableScrollView extends com.github.ksoichiro.android.observablescrollview.ObservableScrollView {

    /**
     * Duplicates are kept, so an object added twice receives each event twice.
     */
    private final List<ObservableScrollViewCallbacks> mCallbacks = new ArrayList<>();

    /**
     * Each method loops over the current list on the thread that delivers the event.
     */
    private final ObservableScrollViewCallbacks mDispatcher = new ObservableScrollViewCallbacks() {
        @Override
        public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
            for (ObservableScrollViewCallbacks callbacks : mCallbacks) {
                callbacks.onScrollChanged(scrollY, firstScroll, dragging);
            }
        }

        @Override
        public void onDownMotionEvent() {
            for (ObservableScrollViewCallbacks callbacks : mCallbacks) {
                callbacks.onDownMotionEvent();
            }
        }

        @Override
        public void onUpOrCancelMotionEvent(ScrollState scrollState) {
            for (ObservableScrollViewCallbacks callbacks : mCallbacks) {
                callbacks.onUpOrCancelMotionEvent(scrollState);
            }
        }
    };

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        mCallbacks.add(callbacks);
        // Installs the dispatcher as the library's single callback. This class installs nothing
        // before the first add, and calling the library setter directly elsewhere would replace
        // the dispatcher.
        setScrollViewCallbacks(mDispatcher);
    }
}
