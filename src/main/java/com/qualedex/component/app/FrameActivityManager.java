package com.qualedex.component.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the live activities, oldest first, filled by FrameApplication.
 */
public class FrameActivityManager {

    private final List<Activity> mActivities = new ArrayList<>();

    private static final class HolderClass {
        private static final FrameActivityManager INSTANCE = new FrameActivityManager();
    }

    public static FrameActivityManager getImpl() {
        return HolderClass.INSTANCE;
    }

    void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * The top activity of the stack, or null when there is none.
     */
    public Activity getCurrentActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    /**
     * Finishes the activities from the top of the stack down to the topmost one of the given
     * class, that one included. Nothing is finished when no activity of that class is open.
     */
    public void finishTopActivity(Class<? extends Activity> cls) {
        int index = -1;
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            if (mActivities.get(i).getClass() == cls) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        // Taken off the stack at once, so getCurrentActivity() already answers the one below.
        while (mActivities.size() > index) {
            mActivities.remove(mActivities.size() - 1).finish();
        }
    }
}
