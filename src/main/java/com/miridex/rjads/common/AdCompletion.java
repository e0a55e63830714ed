/*
 * Base callback that reports an ad's outcome; completedWith does nothing unless a subclass
 * overrides it.
 */
package com.miridex.rjads.common;

public abstract class AdCompletion {

    public enum AdCompletionStatus
    {
        ignore,
        success,
        failed
    }

    public void completedWith(AdCompletionStatus status, String message){}
}
