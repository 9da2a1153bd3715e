package com.sonyericsson.cs.core.progress;

/**
 * Keeps the progress item of the work running now.
 */
public final class ProgressManager {

    private static final ProgressManager INSTANCE = new ProgressManager();

    private ProgressItem currentItem;

    private ProgressManager() {
    }

    /**
     * @return the progress manager
     */
    public static ProgressManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return the current progress item, a new one when none is running or the last was cancelled
     */
    public synchronized ProgressItem getCurrentItem() {
        if (currentItem == null || currentItem.cancelled) {
            currentItem = new ProgressItem();
        }
        return currentItem;
    }
}
