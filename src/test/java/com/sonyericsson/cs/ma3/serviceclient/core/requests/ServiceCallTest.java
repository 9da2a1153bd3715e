/*
 * Exercises the request tasks without a server. A script fetch's request is round-tripped through
 * ObjectStreams encoding to check the keys it carries. Responses are fed straight into
 * handleResponse, parseResponse or setResponse. A null return from a handler means the answer was
 * accepted, while a non-null return carries the error text. The failure is raised later, as a
 * ScriptSyncFailedException from the task's getter or checkError.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.requests;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.api.exceptions.ScriptSyncFailedException;
import com.sonyericsson.cs.ma3.common.communication.coding.ObjectStreams;
import com.sonyericsson.cs.ma3.common.communication.common.ErrorResponse;
import com.sonyericsson.cs.ma3.common.communication.common.NewPasswordResponse;
import com.sonyericsson.cs.ma3.common.communication.common.PingResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetRuntimeConfigFileResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetScriptRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetScriptResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.UserLoginResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataGetScriptKey;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataSuperScriptSynch;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

/**
 * The server calls: the request they build, what they read from the answer, and how an error
 * answer fails the call.
 */
class ServiceCallTest {

    /**
     * Only the id varies between scripts; the other constructor arguments are fixed and no test
     * reads them.
     */
    private static DataScript script(long id) {
        return new DataScript(id, 2L, "s", 0L, null, false, false, 1, null, 9L, new DataScriptRow[0],
                new DataIdentifier[0], 0L, null, null, false, 0L, 0L);
    }

    @Test
    void scriptFetchAsksForItsKeysAndReadsTheScripts() throws Exception {
        GetScriptTask task = new GetScriptTask();
        DataSuperScriptSynch synch = new DataSuperScriptSynch();
        // Both keys share one synch object, and the task keeps it once per entry, so index 1 of
        // getSynchArray() is that same object.
        task.addEntry(synch, new DataGetScriptKey(11L, 2L, 3L, 4L, 5L));
        task.addEntry(synch, new DataGetScriptKey(12L, 2L, 3L, 4L, 6L));

        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        // Encoding and decoding the request checks that the keys survive serialization, not only
        // that createRequest holds them.
        ObjectStreams.writeObjectsEncoded(wire, new Object[] {task.createRequest()}, null, false, (byte) 0);
        GetScriptRequest sent = (GetScriptRequest) ObjectStreams.readObjects(new ByteArrayInputStream(wire.toByteArray()))[0];
        assertEquals(2, sent.getKeys().length);
        // Keys keep their insertion order: the second entry has script id 12, and its last
        // constructor value 6 is read back as aSecurePass.
        assertEquals(12L, sent.getKeys()[1].aScriptId);
        assertEquals(6L, sent.getKeys()[1].aSecurePass);

        DataScript[] scripts = {script(11L), script(12L)};
        // assertSame shows the task keeps the response's array itself rather than a copy.
        assertNull(task.handleResponse(new GetScriptResponse(scripts)));
        assertSame(scripts, task.getScripts());
        assertSame(synch, task.getSynchArray()[1]);
    }

    @Test
    void errorAnswerFailsTheCallWithTheServersCode() {
        DeletedScriptsTask task = new DeletedScriptsTask(5L);
        // The error text is returned at once and also kept; the getter then throws with the
        // server's code -110 and the same message.
        assertEquals("denied", task.handleResponse(new ErrorResponse("denied", -110)));
        ScriptSyncFailedException failure = assertThrows(ScriptSyncFailedException.class, task::getDeletedScriptIds);
        assertEquals(-110, failure.getErrorCode());
        assertEquals("denied", failure.getMessage());
    }

    @Test
    void unexpectedAnswerFailsTheCall() {
        DeletedScriptsTask task = new DeletedScriptsTask(5L);
        // A ping answer is not an error response, yet it still returns a message, and the getter
        // fails with -102 instead of a server code.
        assertNotNull(task.handleResponse(new PingResponse(new byte[0])));
        ScriptSyncFailedException failure = assertThrows(ScriptSyncFailedException.class, task::getDeletedScriptIds);
        assertEquals(-102, failure.getErrorCode());
    }

    @Test
    void answerIsReadWhicheverReaderTheCallOverrides() {
        NewPasswordTask password = new NewPasswordTask("user", "secret");
        // NewPasswordTask reads its answer through parseResponse and UserLoginOperation through
        // handleResponse; both return null on success.
        assertNull(password.parseResponse(new NewPasswordResponse(NewPasswordResponse.NEW_PASSWORD_OK, 3)));
        assertEquals(NewPasswordResponse.NEW_PASSWORD_OK, password.getUserMessage());
        assertEquals(3, password.getMaxAttempts());

        UserLoginOperation login = new UserLoginOperation("user");
        assertNull(login.handleResponse(new UserLoginResponse(new byte[] {4, 5}, 99L)));
        assertArrayEquals(new byte[] {4, 5}, login.getChallenge());
        assertEquals(99L, login.getTemporarySessionId());
    }

    @Test
    void givenAnswerKeepsTheErrorItTellsOf() {
        RuntimeConfigFileTask task = new RuntimeConfigFileTask(2);
        // The task was built with 2 and the response carries 3 in its first position, and
        // isFormatMismatch reports that pair. checkError throws from this stored answer without
        // any handleResponse call.
        task.setResponse(new GetRuntimeConfigFileResponse(3, 1L, new byte[] {1}, new byte[] {2}));
        assertTrue(task.isFormatMismatch());
        assertThrows(ScriptSyncFailedException.class, task::checkError);
    }
}
