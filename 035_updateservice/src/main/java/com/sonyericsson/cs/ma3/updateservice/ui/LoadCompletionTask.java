package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma3.core.adapter.load.LoadResult;

import java.util.concurrent.Future;

/** Fires a load event once the Future has completed. The result of the Future is of no interest here. */
class LoadCompletionTask implements Runnable
{
    LoadCompletionTask( FinishedPanel wizard, Future future, LoadResult result )
    {
        this.wizard = wizard;
        this.future = future;
        this.result = result;
    }


    @Override
    public void run()
    {
        try
        {
            future.get();
            final LoadEvent event = new LoadEvent( result );
            wizard.getTaskExecutor().handle( event );
        }
        catch( Exception e )
        {
        }
    }


    final FinishedPanel wizard;

    private final Future future;
    private final LoadResult result;
}
