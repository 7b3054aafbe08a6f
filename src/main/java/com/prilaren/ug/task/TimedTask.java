package com.prilaren.ug.task;

import java.util.concurrent.TimeoutException;

/**
 * Runs on a pool thread and blocks it while executeWithTimeout runs the task. On TimeoutException
 * it calls onTimeout on this same thread; other failures are only printed. onTimeout must not be
 * null whenever a time-out can occur.
 */
class TimedTask implements Runnable {

    TaskExecutor executor;
    Callback2 task;
    int timeoutSeconds;
    Callback2 onTimeout;

    public TimedTask(TaskExecutor executor, Callback2 task, int timeout, Callback2 onTimeout) {
        this.executor = executor;
        this.task = task;
        this.timeoutSeconds = timeout;
        this.onTimeout = onTimeout;
    }

    @Override
    public void run() {
        try {
            executor.executeWithTimeout(task, timeoutSeconds);
        } catch (TimeoutException e) {
            onTimeout.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
