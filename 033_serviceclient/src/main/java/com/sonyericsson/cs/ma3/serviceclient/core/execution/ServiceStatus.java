package com.sonyericsson.cs.ma3.serviceclient.core.execution;

/**
 * How a service run on a device ends; recorded as the run goes on, the last one holds.
 */
enum ServiceStatus {
    SERVICE_SEARCH_FAILED, NO_SERVICE_AVAILABLE, SERVICE_SELECTION_FAILED, SERVICE_DOWNLOAD_FAILED,
    SERVICE_EXECUTION_FAILED, SERVICE_SUCCESSFUL
}
