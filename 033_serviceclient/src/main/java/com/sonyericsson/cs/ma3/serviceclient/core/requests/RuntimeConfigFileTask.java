package com.sonyericsson.cs.ma3.serviceclient.core.requests;

import com.sonyericsson.cs.generic.array.ByteArrays;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetRuntimeConfigFileRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetRuntimeConfigFileResponse;
import com.sonyericsson.cs.ma3.common.security.CryptoUtils;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;

public class RuntimeConfigFileTask
    extends ServiceCallOperation
{

    /** The configuration file */

    private byte[] configFile = null;

    /** The version of the file. */

    private long version = -1;

    /**
     * The requested format of the file (for checking with the format of the real file).
     */

    private int format;

    /** Set to true if the real format differed from the expected one. */

    private boolean formatMismatch;

    /** Logger to use */

    private static Logger logger5 = LoggerFactory.getLogger();

    /** Message to send. */

    private static final String[] MESSAGES = {
        decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ) };

    /**
     * Create task for handling the runtime config file
     * 
     * @param aFormat
     *            the requested format of the file
     */

    public RuntimeConfigFileTask( final int aFormat )
    {
        format = aFormat;
        formatMismatch = false;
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
                    mask = 120;
                    break;
                case 1:
                    mask = 46;
                    break;
                case 2:
                    mask = 92;
                    break;
                case 3:
                    mask = 77;
                    break;
                default:
                    mask = 95;
                    break;
            }
            chars[i] = (char)( chars[i] ^ mask );
        }
        return new String( chars ).intern();
    }

    @Override
    public ClientRequest createRequest()
    {
        GetRuntimeConfigFileRequest req = new GetRuntimeConfigFileRequest();
        req.setFormat( format );
        return req;
    }

    @Override
    public String handleResponse( final ServerResponse resp )
    {
        if ( resp instanceof GetRuntimeConfigFileResponse )
        {
            GetRuntimeConfigFileResponse r = (GetRuntimeConfigFileResponse)resp;

            int respFormat = r.getFormat();
            formatMismatch = respFormat != format;
            if ( formatMismatch )
            {
                this.logger5.warn( MESSAGES[3] + respFormat + MESSAGES[4] );
                return MESSAGES[1];

            }
            else
            {
                configFile = r.getConfigFile();
                byte[] mac = r.getMAC();
                version = r.getVersion();
                // A non-zero comparison result means the MAC did not match
                int result = 1;
                try
                {
                    result = ByteArrays.compare( mac, CryptoUtils.hmac( configFile ) );
                }
                catch ( Exception e )
                {
                    this.logger5.error( ErrorCodes.EC_A3_00B, MESSAGES[2] );
                }
                finally
                {
                    if ( result != 0 )
                    {
                        this.logger5.error( ErrorCodes.EC_A3_011, MESSAGES[0] );
                        return MESSAGES[0];
                    }
                }
            }
        }
        else
        {
            return handleErrorResponse( resp );
        }
        return null;
    }

    /**
     * Was the file format mismatching?
     * 
     * @return true if the received format differed from the requested one
     */

    public boolean isFormatMismatch()
    {
        return formatMismatch;
    }

    /**
     * Get the version of the configuration file.
     * 
     * @return the version
     */

    public long getVersion()
    {
        return version;
    }

    /**
     * Get the configuration file.
     * 
     * @return the configuration file
     */

    public byte[] getConfigFile()
    {
        return configFile;
    }
}
