/*
 * Runs one script row that resolves a product name and stores it in a session variable. execute
 * parses the row's parameters, gets a sales code for the row's article number from
 * getProductSalesCode, then passes the device's product-data value and that code to
 * fetchProductName. fetchProductName looks up the ProductDomain service through a bundle's context
 * on each call; it returns a name only when the sales code equals one fixed constant, and
 * otherwise throws ErrorCodeException. execute returns true only when every step succeeds: each
 * failure, and any caught exception, is logged with an error code and returns false.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.productdata;

import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.fc.domain.product.ProductDomain;
import com.sonyericsson.cs.ma.model.query.ProductQuery;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.protocol.parameters.ProductNameParameters;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ErrorCodeException;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ParserLogger;
import com.sonyericsson.cs.ma3.serviceclient.core.script.command.productdata.base.AbstractProductScript;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public class ProductNameScript extends AbstractProductScript {

    /**
     * Shared by all instances; assigned in the static block after STRINGS is built.
     */
    private static Logger logger;

    /**
     * Messages and lookup keys, filled once by the static block; execute and fetchProductName read
     * them by fixed index, so the order of the initializer matters.
     */
    private static final String[] STRINGS;

    @Override
    public boolean execute( ClientSession clientSession, DataScriptRow dataScriptRow,
            GenericCommunicationChannel channel, ProgressListener callback ) {

        try {
            // Parsing runs inside the try, so a malformed row ends in the EC_A3_038 branch instead
            // of escaping execute.
            parameters = new ProductNameParameters( dataScriptRow.aScriptRowParameters );

            ParserLogger.logResult( logger, this, parameters );

            String articleNumber = parameters.getArticleNumber();
            // getProductSalesCode fills this buffer as an out-parameter; it is read only after
            // that call returns true.
            StringBuffer returnValue = new StringBuffer();

            if ( !getProductSalesCode( clientSession, articleNumber, returnValue ) ) {
                ParserLogger.logEvent( logger, ErrorCodes.EC_A3_025, this, STRINGS[7] + articleNumber );
                return false;
            }

            String salesCode = returnValue.toString();

            // A null anywhere in this device chain throws and is caught below as EC_A3_038.
            String productName = fetchProductName( clientSession.getDevice().getIdentification().getProductData()
                    .getValue( STRINGS[6] ), salesCode );

            logger.info( STRINGS[8] + salesCode + STRINGS[5] + productName );

            // Appending "" turns a null name into the text "null" instead of passing null to
            // setObject.
            if ( !clientSession.setObject( parameters.getVariableName(), productName + "" ) ) {
                ParserLogger.logEvent( logger, ErrorCodes.EC_A3_036, this, STRINGS[4]
                        + parameters.getVariableName() );
                return false;
            }

            ParserLogger.logEntry( logger, this );

            return true;

        } catch ( Exception e ) {
            ParserLogger.logEventWithCause( logger, ErrorCodes.EC_A3_038, this, STRINGS[9]
                    + e.getMessage(), e );
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    private String fetchProductName( String vendorId, String countryId )
            throws ErrorCodeException {

        // Platform.getBundle returns null when no bundle has that symbolic name, and the next line
        // then throws into execute's catch.
        Bundle fcBundle = Platform.getBundle( STRINGS[0] );
        BundleContext context = fcBundle.getBundleContext();

        String domainInterface = ProductDomain.class.getName();
        ServiceReference reference = null;
        ProductDomain productDomain = null;

        reference = context.getServiceReference( domainInterface );

        String result = null;
        if ( reference != null ) {
            productDomain = (ProductDomain) context.getService( reference );
            ProductQuery query = new ProductQuery( vendorId );

            if ( countryId.equals( STRINGS[2] ) ) {
                result = productDomain.getProductInformation( query ).getProductName();
            } else {
                logger.info( STRINGS[1] + countryId );
                throw new ErrorCodeException();
            }

        } else {
            logger.info( STRINGS[3] );
            throw new ErrorCodeException();
        }

        return result;
    }

    // Removes the XOR mask from a stored string constant.
    private static String decode( String masked ) {
        // Each char is XORed with a key picked by its position mod 5, in the repeating order 5,
        // 118, 91, 28, 8. For example, index 7 gives 7 % 5 = 2, so its key is 91. Interning makes
        // equal results share one instance.
        char[] chars = masked.toCharArray();
        for ( int i = 0; i < chars.length; i++ ) {
            int key;
            switch ( i % 5 ) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 91;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 8;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String( chars ).intern();
    }

    static {
        // Runs once when the class loads, before any execute call can read the table.
        STRINGS = new String[] {
                decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
                decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ) };

        logger = LoggerFactory.getLogger();
    }
}
