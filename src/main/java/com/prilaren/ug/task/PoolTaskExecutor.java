/*
 * Runs Callback2 tasks on one shared pool, wrapping each in TaskRunnable, with fire-and-forget,
 * blocking, time-limited and time-limited-with-fallback variants. The fallback variant hands a
 * TimedTask to the pool, and that TimedTask blocks its pool thread while the real task runs, so
 * each such call occupies two pool threads. After shutdown the pool rejects new work.
 */
package com.prilaren.ug.task;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class PoolTaskExecutor implements TaskExecutor {
    /**
     * A scheduled pool with 100 core threads, used here only for immediate execution.
     */
    private ExecutorService pool = Executors.newScheduledThreadPool(100);

    /**
     * 只管执行,成败与否不管,不等待返回
     *
     * @param task runnable
     * @throws Exception
     */
    @Override
    public void execute(Callback2 task) throws Exception {
        pool.execute(new TaskRunnable(task));

    }

    /**
     * 只管执行,不同步,成败与否不管,不等待返回.可设置超时时间
     *
     * @param task              runnable
     * @param timeoutSeconds    超时时间
     * @param onTimeoutCallback 超时做什么
     */
    @Override
    public void executeWithTimeoutCallback(Callback2 task, int timeoutSeconds, Callback2 onTimeoutCallback) {
        pool.execute(new TimedTask(this, task, timeoutSeconds, onTimeoutCallback));
    }

    @Override
    public void shutdown() {
        pool.shutdown();
    }

    /**
     * 等待执行完毕
     *
     * @param task task
     * @throws Exception
     */
    @Override
    public void executeSync(Callback2 task) throws Exception {
        Future f = null;
        try {
            // Blocks the caller by spinning on isDone until the task ends; an exception thrown
            // inside the task stays in the Future and is not rethrown here.
            f = pool.submit(new TaskRunnable(task));
            while (!f.isDone()) {
                continue;
            }
        } catch (Exception ex) {
            f.cancel(true);
            throw ex;
        }
    }

    /**
     * 执行一段时间,若超时则停止
     *
     * @param task           task
     * @param timeoutSeconds 超时时限
     * @throws TimeoutException
     * @throws InterruptedException
     * @throws ExecutionException
     */
    @Override
    public void executeWithTimeout(Callback2 task, int timeoutSeconds) throws TimeoutException, InterruptedException, ExecutionException {
        Future f = null;
        try {
            // get waits up to timeoutSeconds and returns only once the task is done, so the loop
            // body runs once. Task exceptions arrive as ExecutionException. On any of the three
            // exceptions the task is cancelled with interruption, which stops it only if it
            // responds to interrupts, and the exception is rethrown.
            f = pool.submit(new TaskRunnable(task));
            while (!f.isDone()) {
                f.get(timeoutSeconds, TimeUnit.SECONDS);
            }
        } catch (TimeoutException ex) {
            f.cancel(true);
            throw ex;
        } catch (InterruptedException ex) {
            f.cancel(true);
            throw ex;
        } catch (ExecutionException ex) {
            f.cancel(true);
            throw ex;
        }
    }
}
