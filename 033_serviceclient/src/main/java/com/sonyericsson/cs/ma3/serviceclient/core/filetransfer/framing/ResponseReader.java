package com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing;

import com.sonyericsson.cs.generic.array.ByteArrays;
import com.sonyericsson.cs.generic.convert.Utils;
import com.sonyericsson.cs.generic.text.Encodings;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;

import java.io.IOException;

public abstract class ResponseReader extends ResponseParser
{

    ResponseReader()
    {
    }

    ResponseReader(String methodName)
    {
        super(methodName);
    }

    // reads byte by byte until one of the two lengths is reached and, if given, the text contains expected
    public static String readResponse(GenericCommunicationChannel channel, int timeout, int length, int otherLength, String expected)
    {
        String text = "";
        byte received[] = null;
        try
        {
            channel.setReadTimeout(timeout);
            while(true)
            {
                received = ByteArrays.append(received, channel.readBytes(1));
                text = Utils.toText(received, Encodings.DEFAULT, false);
                if(received.length != otherLength && received.length != length)
                    continue;
                if(expected == null)
                    return text;
                if(text.indexOf(expected) != -1)
                    return text;
            }
        }
        catch(IOException _ex)
        {
            // a failed read ends the response with what was received so far
        }
        return text;
    }

    public static int debugMode;

}
