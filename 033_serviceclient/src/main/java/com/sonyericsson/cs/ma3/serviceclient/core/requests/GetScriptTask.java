package com.sonyericsson.cs.ma3.serviceclient.core.requests;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.api.exceptions.ScriptSyncFailedException;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetScriptRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetScriptResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataGetScriptKey;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataSuperScriptSynch;

import java.util.ArrayList;
import java.util.List;

public class GetScriptTask
    extends ServiceCallOperation
{

    /** Internal list of script keys under construction. */

    private ArrayList<DataGetScriptKey> keyList = new ArrayList<DataGetScriptKey>();

    /** List of synchronization entries which accompanies the key list. */

    private ArrayList<DataSuperScriptSynch> synchList;

    /** Array of keys. */

    private DataGetScriptKey[] keyArray;

    /** Array of synchronization entries (synchronous with {@link #keyArray}). */

    private DataSuperScriptSynch[] synchArray;

    /** Script array. */

    private DataScript[] scripts;

    /** Logger to use. */

    private static Logger logger6 = LoggerFactory.getLogger();

    /** Messages to use. */

    private static final String MESSAGE = decode( "" );

    /**
     * Creates a GetScriptTask.
     */

    public GetScriptTask()
    {
        synchList = new ArrayList<DataSuperScriptSynch>();
    }

    /** Reverses the XOR obfuscation of a message. */

    private static String decode( final String encoded )
    {
        char[] chars = encoded.toCharArray();
        for ( int i = 0; i < chars.length; i++ )
        {
            int mask;
            switch ( i % 5 )
            {
                case 0:
                    mask = 78;
                    break;
                case 1:
                    mask = 120;
                    break;
                case 2:
                    mask = 26;
                    break;
                case 3:
                    mask = 58;
                    break;
                default:
                    mask = 119;
                    break;
            }
            chars[i] = (char)( chars[i] ^ mask );
        }
        return new String( chars ).intern();
    }

    /**
     * Add an entry to the script fetch list.
     * 
     * @param synch
     *            synch entry.
     * @param key
     *            current key.
     */

    public void addEntry( final DataSuperScriptSynch synch,
                          final DataGetScriptKey key )
    {
        if ( synchArray != null || keyArray != null )
        {
            synchArray = null;
            keyArray = null;

        }
        synchList.add( synch );
        keyList.add( key );
    }

    /** Helper method for converting internal lists to arrays for request creation */

    private void prepareArrays()
    {
        if ( keyArray == null || synchArray == null )
        {
            keyArray = new DataGetScriptKey[keyList.size()];
            keyList.toArray( keyArray );
            synchArray = new DataSuperScriptSynch[synchList.size()];
            synchList.toArray( synchArray );
        }
    }

    @Override
    public ClientRequest createRequest()
    {
        prepareArrays();
        return new GetScriptRequest( keyArray );
    }

    /**
     * Returns the number of keys that this task wants to fetch with getScripts.
     * 
     * @return length of the keyArray
     * @see #getScripts()
     */

    public int getKeyCount()
    {
        prepareArrays();
        return keyArray.length;
    }

    @Override
    public String handleResponse( final ServerResponse resp )
    {
        if ( resp instanceof GetScriptResponse )
        {
            this.logger6.debug( MESSAGE );
            scripts = ( (GetScriptResponse)resp ).getServiceClientScripts();
            return null;
        }
        else
        {
            return handleErrorResponse( resp );
        }
    }

    /**
     * Get the scripts (valid after a successful task).
     * 
     * @return the scripts
     */

    public DataScript[] getScripts()
        throws ScriptSyncFailedException
    {
        checkSuccess();
        return scripts;
    }

    /**
     * @return the synchArray
     */

    public DataSuperScriptSynch[] getSynchArray()
    {
        prepareArrays();
        return synchArray;
    }

    /**
     * @return the keyList
     */

    public List<DataGetScriptKey> getKeyList()
    {
        return keyList;
    }
}
