package com.sonyericsson.cs.ma3.serviceclient.core.archive;

/**
 * This is a {@link ThreadLocal} that provides a counter for
 * each thread. When that thread first calls the @get()
 * method, the counter will be given a value of 0.
 * @see ThreadLocal#initialValue()
 */
class ThreadLocalCounter extends ThreadLocal<Integer> {
    @Override
    public Integer initialValue() {
        return Integer.valueOf(0);
    }
}
