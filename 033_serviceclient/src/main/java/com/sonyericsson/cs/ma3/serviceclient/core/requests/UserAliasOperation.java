/*
 * Looks up a user by alias and keeps the user name, password bytes, key bytes and result code that
 * the server returns. createRequest sends only the alias. parseResponse copies all four values
 * from a UserAliasResponse and returns null. Any other reply goes to
 * ServiceCallOperation.handleErrorResponse, which logs it and returns a mapped error message.
 * Until a matching reply is parsed, the getters return null, or 0 for the result.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.requests;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.UserAliasRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.UserAliasResponse;

public class UserAliasOperation extends ServiceCallOperation
{
    /**
     * This logger is separate from ServiceCallOperation's, which is private static and cannot be
     * reached from here.
     */
    private static Logger logger;

    private String alias;

    private String userName;

    private byte[] password;

    private byte[] key;

    private int result;

    private static final String message;

    static {
        message = decode("");
        logger = LoggerFactory.getLogger();
    }

    // Strings are stored XOR-masked with a five-value key.
    private static String decode(String masked)
    {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 103;
                break;
            case 1:
                mask = 47;
                break;
            case 2:
                mask = 52;
                break;
            case 3:
                mask = 32;
                break;
            default:
                mask = 15;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public UserAliasOperation(String alias)
    {
        this.alias = alias;
    }

    @Override
    public ClientRequest createRequest()
    {
        return new UserAliasRequest(this.alias);
    }

    @Override
    public String parseResponse(ServerResponse response)
    {
        if (response instanceof UserAliasResponse) {
            logger.debug(
                    UserAliasOperation.message);
            // The four fields are overwritten together on each matching reply, so parsing a later
            // reply replaces all of them.
            this.userName = ((UserAliasResponse)response).getUserName();
            this.password = ((UserAliasResponse)response).getPassword();
            this.key = ((UserAliasResponse)response).getKey();
            this.result = ((UserAliasResponse)response).getResult();
            return null;
        }
        return handleErrorResponse(response);
    }

    public String getUserName() {
        return this.userName;
    }

    /**
     * The getters return the stored arrays themselves, so changes a caller makes to them show up
     * in this object.
     */
    public byte[] getPassword() {
        return this.password;
    }

    public byte[] getKey() {
        return this.key;
    }

    public int getResult() {
        return this.result;
    }

}
