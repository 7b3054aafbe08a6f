/*
 * A task with no arguments and no result, taken by TaskExecutor and by the runnable wrappers.
 */
package com.prilaren.ug.task;

public interface Callback2 {

    public void run();

}
