/*
 * Fetches start-up reference data from the server: file formats, file security options and file
 * types. The class relies on the implicit no-argument constructor and sends a parameterless
 * GetStartUpDataRequest. On a matching response it logs at debug level and copies the three arrays
 * into fields; other responses go to the inherited unexpected-response handler. The three getters
 * return those fields directly, so each is null until a matching response has been handled.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.requests;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.api.service.ServiceRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetStartUpDataRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetStartUpDataResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileFormat;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSecurityOption;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileType;

public class StartUpDataTask extends ServiceRequest {

    /**
     * Written at debug level each time a matching response arrives.
     */
    private static final String logMessage = decode("");
    private static Logger logger = LoggerFactory.getLogger();

    private DataFileFormat[] fileFormats;
    private DataFileSecurityOption[] fileSecurityOptions;
    private DataFileType[] fileTypes;

    /**
     * @return array of file formats
     */
    public DataFileFormat[] getFileFormats() {
        return fileFormats;
    }

    /**
     * @return array of file security options
     */
    public DataFileSecurityOption[] getFileSecurityOptions() {
        return fileSecurityOptions;
    }

    /**
     * @return array of file types
     */
    public DataFileType[] getFileTypes() {
        return fileTypes;
    }

    @Override
    public ClientRequest createRequest() {
        return new GetStartUpDataRequest();
    }

    @Override
    public String handleResponse(ServerResponse response) {
        if (response instanceof GetStartUpDataResponse) {
            GetStartUpDataResponse startUpResponse = ((GetStartUpDataResponse) response);
            logger.debug(logMessage);
            // All three arrays are taken from the same response in one step, so after handling
            // they describe a single server reply; none of the getters checks for failure.
            fileFormats = startUpResponse.getFileFormats();
            fileSecurityOptions = startUpResponse.getFileSecurityOptions();
            fileTypes = startUpResponse.getFileTypes();
            return null;
        }
        else {
            return handleUnexpectedResponse(response);
        }
    }

    /** Restores an obfuscated string constant using a repeating five-value XOR key. */
    private static String decode(String encoded) {
        // XORs each char with a key cycling through five values by index % 5 and interns the
        // result; index 0 and index 5 both use key 16.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 98;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }
}
