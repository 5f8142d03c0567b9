/*
 * Packages a pending listener call on a QuaroNoTask as a Runnable: run() calls the failure
 * listener when mode is 0 and the success listener otherwise.
 */
package com.quarono.lib;

public final class TaskTriggerRunnable implements Runnable {

    // Selects which listener notification run() performs.
    public final int mode;
    public final QuaroNo.QuaroNoTask task;

    public TaskTriggerRunnable(QuaroNo.QuaroNoTask quaroNoTask, int mode) {
        this.mode = mode;
        this.task = quaroNoTask;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.task.invokeFailureListener();
                return;
            // Every non-zero mode, negative ones included, lands here.
            default:
                this.task.invokeSuccessListener();
                return;
        }
    }
}
