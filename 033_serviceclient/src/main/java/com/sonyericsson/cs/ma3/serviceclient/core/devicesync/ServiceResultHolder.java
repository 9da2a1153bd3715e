/*
 * Keeps the first outcome of a service call, either a ServiceResult or an explicit error code with
 * message and cause, and ignores later ones with a warning. rethrowIfError pushes that outcome
 * into the shared OperationContext, then turns the context's resulting code into a return or a
 * specific exception. toErrorCode maps result types to those numeric codes, and toString renders
 * the recorded state for the log messages.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.devicesync;

import com.sonyericsson.cs.generic.progress.ProgressException;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.fc.domain.exception.HardwareCorruptException;
import com.sonyericsson.cs.ma.fc.domain.exception.NotApplicableException;
import com.sonyericsson.cs.ma.fc.domain.exception.ScriptServiceStateException;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;

public class ServiceResultHolder
{

    private static final Logger log = LoggerFactory.getLogger();
    private static final String[] STRINGS;
    private final OperationContext operation;
    private ServiceResult serviceResult;
    /**
     * Boxed so null can mean no error code was recorded, which hasResult relies on.
     */
    private Integer errorCode;
    private String message;
    private Throwable cause;


    // string table, decoded when the class is loaded
    static
    {
        final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for ( int index = 0; index < encoded.length; index++ )
        {
            STRINGS[index] = decode( encoded[index] );
        }
    }


    /**
     * Same scheme as the other string decoder, with a different five-key cycle: each char is XORed
     * with the key at its position mod 5.
     */
    private static String decode( final String encoded )
    {
        final char[] chars = encoded.toCharArray();
        for ( int pos = 0; pos < chars.length; pos++ )
        {
            final int key;
            switch ( pos % 5 )
            {
                case 0:
                    key = 21;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 56;
                    break;
                default:
                    key = 23;
                    break;
            }
            chars[pos] = (char) ( chars[pos] ^ key );
        }
        return new String( chars ).intern();
    }


    public ServiceResultHolder( final OperationContext operation )
    {
        this.operation = operation;

    }


    /**
     * A null result is logged and not recorded, so the holder can still accept a later result or
     * error.
     */
    public void recordResult( final ServiceResult serviceResult )
    {
        if ( serviceResult == null )
        {
            log.error( STRINGS[12] );
            return;
        }

        if ( !hasResult() )
        {
            this.serviceResult = serviceResult;
            this.message = serviceResult.getMessage();
            this.cause = serviceResult.getCause();
        }
        else
        {
            log.warn( STRINGS[10] + this + STRINGS[13] + serviceResult );
        }
    }


    /**
     * Only the first outcome counts: once a service result or code is held, this logs the rejected
     * code and keeps the earlier values.
     */
    public void recordError( final int errorCode, final String message, final Throwable cause )
    {
        if ( !hasResult() )
        {
            this.errorCode = errorCode;
            this.message = message;
            this.cause = cause;
        }
        else
        {
            log.warn( STRINGS[10] + this + STRINGS[11] + errorCode );
        }
    }


    public boolean hasResult()
    {
        return serviceResult != null || errorCode != null;
    }


    /**
     * The switch reads the operation's result after the update, not the recorded value, so with
     * nothing recorded the operation's prior result decides. For example NOT_APPLICABLE maps to 11
     * and, if the operation then reports 11, NotApplicableException carries the recorded message
     * or the fallback text.
     */
    public void rethrowIfError()
        throws ScriptServiceStateException, ProgressException, IllegalStateException
    {
        if ( serviceResult != null )
        {
            final int errorCode = toErrorCode( serviceResult.getType() );
            operation.updateResult( errorCode );
        }
        else if ( this.errorCode != null )
        {
            operation.setResult( this.errorCode );
        }

        switch ( operation.getResult() )
        {
            case 0:
                return;
            case 6:
                throw new ProgressException();
            case 11:
                throw new NotApplicableException(
                        resolveMessage( STRINGS[3] ), cause );
            case -33:
                throw new HardwareCorruptException( resolveMessage( STRINGS[2] ),
                        cause );
            case -34:
                throw new HardwareCorruptException( resolveMessage( STRINGS[1] ), cause );
            // Covers every other code, including 10 and 12; here the raw message is used, which
            // may be null.
            default:
                throw new ScriptServiceStateException( message, cause );
        }
    }


    String resolveMessage( final String fallback )
    {
        if ( message != null )
        {
            return message;
        }
        return fallback;
    }


    /**
     * A null type throws NullPointerException from the switch; types not listed are logged and map
     * to -9.
     */
    static int toErrorCode( final ServiceResultType serviceResultType )
    {
        switch ( serviceResultType )
        {

            case SUCCESSFUL:
                return 0;

            case USER_CANCELED:
                return 6;

            case DEVICE_TAMPERED:
                return 10;

            case NOT_APPLICABLE:
                return 11;
            case NO_MEMCARD:
                return 12;
            case HARDWARE_CORRUPT_TOO_MANY_BAD_BLOCKS:
                return -34;
            case HARDWARE_CORRUPT:
                return -33;

            default:
                log.warn( STRINGS[0] + serviceResultType );
                return -9;
        }
    }


    /**
     * Without a result this returns fixed text; otherwise it shows the result type, or else the
     * error code, followed by message and cause.
     */
    @Override
    public String toString()
    {
        if ( !hasResult() )
        {
            return STRINGS[7];
        }
        StringBuilder sb = new StringBuilder( STRINGS[5] );
        if ( serviceResult != null )
        {
            sb.append( STRINGS[9] );
            sb.append( serviceResult.getType() );
        }
        else if ( errorCode != null )
        {
            sb.append( STRINGS[8] );
            sb.append( errorCode );
        }
        sb.append( STRINGS[6] );
        sb.append( message );
        sb.append( STRINGS[4] ).append( cause );

        return sb.toString();
    }
}
