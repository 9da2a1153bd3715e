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

    ResponseReader(String s)
    {
        super(s);
    }

    // reads byte by byte until one of the two lengths is reached and, if given, the text contains s
    public static String readResponse(GenericCommunicationChannel genericcommunicationchannel, int timeout, int length, int otherLength, String s)
    {
        String s1 = "";
        byte abyte0[] = null;
        try
        {
            genericcommunicationchannel.setReadTimeout(timeout);
            while(true)
            {
                abyte0 = ByteArrays.append(abyte0, genericcommunicationchannel.readBytes(1));
                s1 = Utils.toText(abyte0, Encodings.DEFAULT, false);
                if(abyte0.length != otherLength && abyte0.length != length)
                    continue;
                if(s == null)
                    return s1;
                if(s1.indexOf(s) != -1)
                    return s1;
            }
        }
        catch(IOException _ex)
        {
            // a failed read ends the response with what was received so far
        }
        return s1;
    }

    public static int debugMode;

}
