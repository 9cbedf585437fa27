package ru.valvonex.tools;

import java.util.concurrent.BlockingQueue;

import ru.valvonex.utils.Assert;

/**
 * Тред, который отсылает задачи в список из разных тредов и читает их затем в общем порядке отправки
 * @param <Task> - тип задачи, унаследованный от Runnable
 */

public class SingleThreadTaskPool<Task extends Runnable> implements Runnable {
    private final Thread mThread;
    private final BlockingQueue<Task> mTasks;


    public SingleThreadTaskPool(BlockingQueue<Task> tasks) {
        Assert.assertNotNull(tasks);
        mTasks = tasks;
        mThread = new Thread(this, "single_thread_pool");
    }

    public void start() {
        mThread.start();
    }

    public void stop() {
        mThread.interrupt();
        // The queue is cleared after the interrupt, so tasks still queued are dropped rather than
        // run.
        mTasks.clear();
    }

    public void submit(Task task) {
        mTasks.add(task);
    }

    public void clear() {
        mTasks.clear();
    }

    @Override
    public void run() {
        Runnable task;
        // Tasks run one at a time in the order take() returns them. An exception from a task is
        // swallowed so the thread keeps going.
        while (!Thread.currentThread().isInterrupted()) {
            try {
                task = mTasks.take();
                try {
                    task.run();
                } catch (Exception ex) {
                }
            } catch (InterruptedException e) {
                // An interrupt while waiting in take() ends the loop even though the interrupt
                // flag is cleared by the throw.
                break;
            }
        }
    }
}
