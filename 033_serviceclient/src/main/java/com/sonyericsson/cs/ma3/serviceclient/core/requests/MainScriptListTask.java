package com.sonyericsson.cs.ma3.serviceclient.core.requests;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetMainScriptListForUserRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetMainScriptListForUserResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServerUpdateSearchCriteria;

public class MainScriptListTask
    extends ServiceCallOperation
{

    /** Logger to use. */

    private static Logger logger4 = LoggerFactory.getLogger();

    /** Messages to use. */

    private static final String MESSAGE = decode( "" );

    /** The id of the user */

    private long userId;

    /** The id of the group */

    private long groupId;

    /** The versions constraints */

    private DataServerUpdateSearchCriteria searchCriteria;

    /** Area for holding the response */

    private DataScriptListInfo[] mainScriptList;

    /**
     * Create a task for getting the main scripts for the user.
     * 
     * @param aUserId
     *            the id of the user
     * @param aGroupId
     *            the id of the group
     * @param criteria
     *            the versions constraints
     */

    public MainScriptListTask( final long aUserId,
                               final long aGroupId,
                               final DataServerUpdateSearchCriteria criteria )
    {
        userId = aUserId;
        groupId = aGroupId;
        searchCriteria = criteria;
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
                    mask = 14;
                    break;
                case 1:
                    mask = 66;
                    break;
                case 2:
                    mask = 3;
                    break;
                case 3:
                    mask = 77;
                    break;
                default:
                    mask = 118;
                    break;
            }
            chars[i] = (char)( chars[i] ^ mask );
        }
        return new String( chars ).intern();
    }

    @Override
    public ClientRequest createRequest()
    {
        return new GetMainScriptListForUserRequest( userId, groupId, searchCriteria );
    }

    @Override
    public String handleResponse( final ServerResponse resp )
    {
        if ( resp instanceof GetMainScriptListForUserResponse )
        {
            this.logger4.debug( MESSAGE );
            mainScriptList = ( (GetMainScriptListForUserResponse)resp ).getMainScriptList();
            return null;
        }
        else
        {
            return handleErrorResponse( resp );
        }
    }

    /**
     * Get the main script info from the server.
     * 
     * @return the array with scripts.
     */

    public DataScriptListInfo[] getMainScriptList()
    {
        return mainScriptList;
    }
}
