package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma3.core.adapter.info.AdapterInfo;

import java.util.concurrent.Future;

/** Fires a load event once the Future has completed. The result of the Future is of no interest here. */
class LoadCompletionTask implements Runnable
{
    LoadCompletionTask( FinishedPanel wizard, Future future, AdapterInfo adapterInfo )
    {
        this.wizard = wizard;
        this.future = future;
        this.adapterInfo = adapterInfo;
    }


    @Override
    public void run()
    {
        try
        {
            future.get();
            final LoadEvent event = new LoadEvent( adapterInfo );
            FinishedPanel.getDialogService( wizard ).show( event );
        }
        catch( Exception e )
        {
        }
    }


    final FinishedPanel wizard;

    private final Future future;
    private final AdapterInfo adapterInfo;
}
