package com.sonyericsson.cs.ma3.secs;

@com.sonyericsson.cs.generic.n.a
public interface SECSServiceFactory {
    public SECSService getSECSService();
}
