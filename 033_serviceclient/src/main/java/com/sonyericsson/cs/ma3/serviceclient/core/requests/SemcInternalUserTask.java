/*
 * Asks the server for the internal-user flag and the user alias. handleResponse copies both from a
 * matching response, and the getters read them afterwards; before that they return false and null,
 * the field defaults.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.requests;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.IsSemcInternalUserRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.IsSemcInternalUserResponse;

public class SemcInternalUserTask
    extends ServiceCallOperation
{

    /** Semc internal user status */

    private boolean semcInternalUser;

    /** User alias */

    private String userAlias;

    @Override
    public ClientRequest createRequest()
    {
        return new IsSemcInternalUserRequest();
    }

    @Override
    public String handleResponse( final ServerResponse resp )
    {
        if ( resp instanceof IsSemcInternalUserResponse )
        {
            // The flag and the alias are set together from the same response, so they always come
            // from one server answer.
            semcInternalUser = ( (IsSemcInternalUserResponse)resp ).isSemcInternalUser();
            userAlias = ( (IsSemcInternalUserResponse)resp ).getUserAlias();
            return null;
        }
        else
        {
            // Other response types leave both fields unchanged and return the string from the
            // inherited error handling.
            return handleErrorResponse( resp );
        }
    }

    /**
     * Returns semc user flag
     * 
     * @return is semc user
     */

    public boolean isSemcInternalUser()
    {
        // Stays false until a matching response has been handled.
        return semcInternalUser;
    }

    /**
     * Returns user alias
     * 
     * @return user alias
     */

    public String getUserAlias()
    {
        // Null until a matching response has been handled.
        return userAlias;
    }
}
