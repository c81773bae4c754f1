package com.qualedex.component.app;

/**
 * Settings of the component frame, built once by FrameApplication.onBuildFrameConfiguration().
 */
public class FrameConfiguration {

    private final boolean mDebugModel;

    private FrameConfiguration(Builder builder) {
        mDebugModel = builder.mDebugModel;
    }

    public boolean isDebugModel() {
        return mDebugModel;
    }

    public static class Builder {

        private boolean mDebugModel;

        public Builder enableDebugModel(boolean debugModel) {
            mDebugModel = debugModel;
            return this;
        }

        public FrameConfiguration build() {
            return new FrameConfiguration(this);
        }
    }
}
