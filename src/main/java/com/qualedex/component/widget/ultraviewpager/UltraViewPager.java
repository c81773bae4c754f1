package com.qualedex.component.widget.ultraviewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.tmall.ultraviewpager.IUltraIndicatorBuilder;

import java.lang.reflect.Field;

/**
 * The served UltraViewPager with orientations given as ints (HORIZONTAL 0, VERTICAL 1, as the
 * served enums) and a settable page scroll duration.
 */
public class UltraViewPager extends com.tmall.ultraviewpager.UltraViewPager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Scroll direction of the pages.
     */
    public void setOrientation(int orientation) {
        setScrollMode(orientation == VERTICAL ? ScrollMode.VERTICAL : ScrollMode.HORIZONTAL);
    }

    /**
     * Duration in ms of every page scroll, set on the inner ViewPager's scroller.
     */
    public void setScrollTime(final int duration) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            Interpolator interpolator = new Interpolator() {
                @Override
                public float getInterpolation(float t) {
                    t -= 1.0f;
                    return t * t * t * t * t + 1.0f;
                }
            };
            field.set(getViewPager(), new Scroller(getContext(), interpolator) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // The pager keeps its own duration.
        }
    }

    @Override
    public IndicatorBuilder initIndicator() {
        super.initIndicator();
        return getIndicator();
    }

    @Override
    public IndicatorBuilder getIndicator() {
        IUltraIndicatorBuilder builder = super.getIndicator();
        return builder == null ? null : new IndicatorBuilder(builder);
    }

    /**
     * The served indicator builder, with the orientation given as an int.
     */
    public static class IndicatorBuilder implements IUltraIndicatorBuilder {

        private final IUltraIndicatorBuilder mBuilder;

        IndicatorBuilder(IUltraIndicatorBuilder builder) {
            mBuilder = builder;
        }

        public IndicatorBuilder setOrientation(int orientation) {
            return setOrientation(orientation == VERTICAL ? Orientation.VERTICAL : Orientation.HORIZONTAL);
        }

        @Override
        public IndicatorBuilder setOrientation(Orientation orientation) {
            mBuilder.setOrientation(orientation);
            return this;
        }

        @Override
        public IndicatorBuilder setFocusColor(int color) {
            mBuilder.setFocusColor(color);
            return this;
        }

        @Override
        public IndicatorBuilder setNormalColor(int color) {
            mBuilder.setNormalColor(color);
            return this;
        }

        @Override
        public IndicatorBuilder setStrokeColor(int color) {
            mBuilder.setStrokeColor(color);
            return this;
        }

        @Override
        public IndicatorBuilder setStrokeWidth(int width) {
            mBuilder.setStrokeWidth(width);
            return this;
        }

        @Override
        public IndicatorBuilder setIndicatorPadding(int padding) {
            mBuilder.setIndicatorPadding(padding);
            return this;
        }

        @Override
        public IndicatorBuilder setRadius(int radius) {
            mBuilder.setRadius(radius);
            return this;
        }

        @Override
        public IndicatorBuilder setGravity(int gravity) {
            mBuilder.setGravity(gravity);
            return this;
        }

        @Override
        public IndicatorBuilder setFocusResId(int resId) {
            mBuilder.setFocusResId(resId);
            return this;
        }

        @Override
        public IndicatorBuilder setNormalResId(int resId) {
            mBuilder.setNormalResId(resId);
            return this;
        }

        @Override
        public IndicatorBuilder setFocusIcon(Bitmap bitmap) {
            mBuilder.setFocusIcon(bitmap);
            return this;
        }

        @Override
        public IndicatorBuilder setNormalIcon(Bitmap bitmap) {
            mBuilder.setNormalIcon(bitmap);
            return this;
        }

        @Override
        public IndicatorBuilder setMargin(int left, int top, int right, int bottom) {
            mBuilder.setMargin(left, top, right, bottom);
            return this;
        }

        @Override
        public void build() {
            mBuilder.build();
        }
    }
}
