package com.prilaren.ug.task;

/**
 * Adapts a Callback2 to Runnable so it can be handed to an ExecutorService.
 */
class TaskRunnable implements Runnable {

    Callback2 task;

    public TaskRunnable(Callback2 task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
