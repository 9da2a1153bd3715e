/*
 * Finds the product that matches an identified device. It looks first by the TAC code of the
 * device identifier and, when that yields nothing, by the product identifier, both in the given
 * repository. Each step logs whether it matched. null is returned when neither key exists or
 * neither lookup succeeds.
 */
package com.sonyericsson.cs.ma3.core.adapter.equipment.session;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.device.identity.DeviceIdentifier;
import com.sonyericsson.cs.ma.device.identity.TacCode;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma.fc.domain.product.ProductIdentifier;
import com.sonyericsson.cs.ma.fc.domain.product.ProductRepository;
import com.sonyericsson.cs.ma3.core.equipment.unit.DeviceUnitDetails;

class ProductResolver {
    private static Logger logger = LoggerFactory.getLogger();
    /**
     * Supplies both lookup keys. Either may be null, in which case its lookup is skipped.
     */
    private final DeviceUnitDetails deviceSource;
    private final ProductRepository productRepository;

    /**
     * Log texts built once at class load by decode and picked by index.
     */
    private static final String[] MESSAGES = {
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("")
    };

    /** Decodes an XOR-obfuscated string literal. */
    private static String decode(String text) {
        // Each character is XORed with one of five keys chosen by its index modulo 5, e.g. index 4
        // uses the fifth key, and the result is interned.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 51;
                break;
            case 1:
                key = 99;
                break;
            case 2:
                key = 61;
                break;
            case 3:
                key = 118;
                break;
            default:
                key = 82;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    ProductResolver(final ProductRepository localRepo, DeviceUnitDetails deviceSource) {
        productRepository = localRepo;
        this.deviceSource = deviceSource;
    }

    Product findProduct() {
        // The TAC lookup takes priority; the product identifier is consulted only when the TAC
        // lookup returns null.
        Product product = findProductByIdentifier();
        if (product == null) {
            product = findProductByInfo();
        }
        return product;
    }

    Product findProductByIdentifier() {
        Product product = null;
        DeviceIdentifier deviceIdentifier = deviceSource.getDeviceIdentifier();
        // Without a device identifier, no repository call is made and this step returns null.
        if (deviceIdentifier != null) {
            TacCode tacCode = deviceIdentifier.getTacCode();
            product = productRepository.findByTac(tacCode);
            if (product != null) {
                logger.debug(MESSAGES[6] + tacCode + MESSAGES[5] + product);
                return product;
            }
            // Logged only on a miss; a hit returns early above.
            logger.debug(MESSAGES[4] + tacCode);
        } else {
            logger.debug(MESSAGES[7]);
        }
        return product;
    }

    Product findProductByInfo() {
        logger.debug(MESSAGES[2]);
        ProductIdentifier productIdentifier = deviceSource.getProduct();
        Product product = null;
        // Without a product identifier, no repository call is made and null is returned.
        if (productIdentifier != null) {
            product = productRepository.findProduct(productIdentifier);
            if (product != null) {
                logger.debug(MESSAGES[0]);
                return product;
            }
            logger.debug(MESSAGES[3] + productIdentifier + "");
        } else {
            logger.debug(MESSAGES[1]);
        }
        return product;
    }
}
