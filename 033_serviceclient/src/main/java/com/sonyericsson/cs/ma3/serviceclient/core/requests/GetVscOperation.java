/*
 * Fetches a virtual service card by card id and attaches a key store rebuilt from bytes that come
 * with the reply. createRequest wraps the card id. parseResponse takes the card from a
 * GetVSCResponse, loads the key store bytes, sets the store on the card and returns null.
 * getServiceCard then hands the card out. Any non-null return from parseResponse is a message text
 * for the caller, and replies of other types go to the inherited handleErrorResponse.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.requests;

import com.sonyericsson.cs.common.servicecard.RSAVirtualServiceCard;
import com.sonyericsson.cs.ma3.api.service.ServiceRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetVSCRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetVSCResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;

import java.io.ByteArrayInputStream;
import java.io.StreamCorruptedException;
import java.security.KeyStore;

public class GetVscOperation extends ServiceRequest
{
    private static Logger logger;

    private long cardId;

    private RSAVirtualServiceCard serviceCard;

    public static final String corruptedMessage;

    private static final String[] messages;

    static {
        // The static block runs once when the class loads, so the message strings and the logger
        // are ready before any instance parses a reply.
        corruptedMessage = decode("");
        messages = new String[] { decode(""), decode("") };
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
                mask = 112;
                break;
            case 1:
                mask = 74;
                break;
            case 2:
                mask = 18;
                break;
            case 3:
                mask = 121;
                break;
            default:
                mask = 77;
                break;
            }
            // Each character is XORed with the mask picked by its index modulo five, so index 7
            // uses the index-2 mask of 18; running decode twice gives back the input.
            chars[i] = (char) (chars[i] ^ mask);
        }
        // intern returns the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }

    public GetVscOperation(long cardId)
    {
        this.cardId = cardId;
    }

    @Override
    public ClientRequest createRequest()
    {
        return new GetVSCRequest(this.cardId);
    }

    @Override
    public String parseResponse(ServerResponse response)
    {
        if (response instanceof GetVSCResponse) {
            // The card is stored before the key store is loaded, so if loading fails,
            // getServiceCard still returns the card, but setKeyStore has not been called on it.
            this.serviceCard = ((GetVSCResponse)response).getVSC();
            byte[] keyStoreBytes = ((GetVSCResponse) response).getKeyStoreBytes();
            try {
                KeyStore ks = KeyStore.getInstance(GetVscOperation.messages[0]);
                // The key store type comes from messages[0], and the store is loaded with an empty
                // char array as its password.
                ks.load(new ByteArrayInputStream(keyStoreBytes), new char[0]);
                this.serviceCard.setKeyStore(ks);
                return null;
            } catch (StreamCorruptedException e){
                return corruptedMessage;
            } catch (Exception e) {
                    logger.error(ErrorCodes2.EC_05_116,
                        GetVscOperation.messages[1] + e.toString(), e);
                    return GetVscOperation.messages[1] + e.toString();
            }
        }
        return handleErrorResponse(response);
    }

    public RSAVirtualServiceCard getServiceCard()
    {
        return this.serviceCard;
    }

}
