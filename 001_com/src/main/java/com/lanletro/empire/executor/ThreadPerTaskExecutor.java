/*
 * Runs each submitted task on its own newly started thread, without pooling or queueing.
 */
package com.lanletro.empire.executor;

import java.util.concurrent.Executor;

public class ThreadPerTaskExecutor implements Executor
{

    @Override
    public void execute(Runnable r)
    {
        new Thread(r).start();
    }

}
