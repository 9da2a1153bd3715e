package com.sonyericsson.cs.ma3.serviceclient.core.script;

// Thread-local counter that starts at zero in every thread.
class ThreadDepth extends ThreadLocal<Integer> {
    @Override
    public Integer initialValue() {
        return 0;
    }
}
