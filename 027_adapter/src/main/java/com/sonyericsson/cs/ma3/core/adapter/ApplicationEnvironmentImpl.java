package com.sonyericsson.cs.ma3.core.adapter;

import com.sonyericsson.cs.ma3.core.startup.ApplicationEnvironment;

/**
 * The environment the application runs in.
 */
class ApplicationEnvironmentImpl implements ApplicationEnvironment {

    /** Flow switch shared by the core starter. */
    static int flowFlag;
}
