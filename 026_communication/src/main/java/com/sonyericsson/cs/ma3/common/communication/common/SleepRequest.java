/*
 * Request carrying one long duration value, fixed at construction, plus a shared interned
 * procedure name.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

@SuppressWarnings("nls")
public class SleepRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;
    private final long aSleepInMills;

    private final static String procedureName = "".intern();

    public SleepRequest(long sleepInMills) {
        aSleepInMills = sleepInMills;
    }

    public long getSleepInMills() {
        return aSleepInMills;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }

}
