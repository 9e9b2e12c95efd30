/*
 * Names the stages of a request task, from waiting through loading to failure, success or
 * cancellation.
 */
package com.dalbebex.sdk.api2;

public enum TaskState {
    WAITING, STARTED, LOADING, FAILURE, SUCCESS, CANCELLED
}
