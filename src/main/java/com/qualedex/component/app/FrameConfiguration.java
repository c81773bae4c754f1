package com.qualedex.component.app;

/**
 * Settings of the component frame, built once by FrameApplication.onBuildFrameConfiguration().
 */
public class FrameConfiguration {

    public static class Builder {

        public Builder enableDebugModel(boolean debugModel) {
            return this;
        }

        public FrameConfiguration build() {
            return new FrameConfiguration();
        }
    }
}
