package com.prilaren.ug.task;

/**
 * The contract PoolTaskExecutor implements; every method except shutdown may throw, and timeouts
 * are given in seconds.
 */
public interface TaskExecutor {

    void execute(Callback2 task) throws Exception;

    void shutdown();

    void executeSync(Callback2 task) throws Exception;

    void executeWithTimeout(Callback2 task, int timeoutSeconds) throws Exception;

    void executeWithTimeoutCallback(Callback2 task, int timeoutSeconds, Callback2 onTimeout) throws Exception;
}
