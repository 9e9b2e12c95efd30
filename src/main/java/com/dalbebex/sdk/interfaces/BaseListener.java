/*
 * A single action with no arguments, used for click and close notifications.
 */
package com.dalbebex.sdk.interfaces;

public interface BaseListener {
    void doSomething();
}
