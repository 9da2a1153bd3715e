/*
 * Asks for the main scripts open to a user by sending a user id, a group id and a
 * DataServerUpdateSearchCriteria. The constructor sets all three, the getters expose them, and
 * getProcedureName names the call. GetMainScriptListRequest differs: it sends an id range,
 * identifiers and another criteria type.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServerUpdateSearchCriteria;

/**
 * Asks for the main scripts a user may run.
 */
@SuppressWarnings("nls")
public class GetMainScriptListForUserRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private final static String procedureName = "".intern();

    private long aUserId;

    private long aGroupId;

    private DataServerUpdateSearchCriteria aSearchCriteria;

    /**
     * userId and groupId are both longs, so swapping them in a call compiles without error.
     */
    public GetMainScriptListForUserRequest(long userId, long groupId, DataServerUpdateSearchCriteria searchCriteria) {
        aUserId = userId;
        aGroupId = groupId;
        aSearchCriteria = searchCriteria;
    }

    public long getUserId() {
        return aUserId;
    }

    public long getGroupId() {
        return aGroupId;
    }

    public DataServerUpdateSearchCriteria getSearchCriteria() {
        return aSearchCriteria;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
