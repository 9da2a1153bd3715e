/*
 * Serves Product domain objects built from rows of the local product table, acting as the
 * ProductRepository. getProducts reads every row once under the instance lock, converts each
 * through toProduct and caches the list; later calls and the market-name and TAC lookups work from
 * copies of that cache. findProduct instead queries the table by model identifier on each call.
 * toProduct assembles identifiers, market names split from the display name, release date, TAC
 * list, icon URL and connection data, and uses a legacy specification when hardware fields are
 * missing. Database and URL failures are logged and rethrown as AdapterException.
 */
package com.sonyericsson.cs.ma3.core.adapter.product;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.common.types.FormFactor;
import com.sonyericsson.cs.ma.device.identity.TacCode;
import com.sonyericsson.cs.ma.fc.domain.product.ConnectionInfo;
import com.sonyericsson.cs.ma.fc.domain.product.MarketName;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma.fc.domain.product.ProductIdentifier;
import com.sonyericsson.cs.ma.fc.domain.product.ProductRepository;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProduct;
import com.sonyericsson.cs.ma3.core.adapter.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.core.service.AdapterException;
import com.sonyericsson.cs.ma3.core.localdb.IconStorage;
import com.sonyericsson.cs.ma3.core.localdb.ProductTable;

import java.net.MalformedURLException;
import java.net.URL;
import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ProductLoader implements ProductRepository {
    private static Logger logger;
    /**
     * Cache of converted products. It stays null until a full read succeeds, so a failed read is
     * retried on the next call.
     */
    private List<Product> products;
    /**
     * Shared by every instance; each method below reads it once at entry to choose the starting
     * state of its loops.
     */
    public static boolean verbose;

    /**
     * Texts used below: 0 for database failures, 1 for icon URL failures, 2 and 3 around a
     * rejected row's id and message, 4 as the market-name separator, and 5 and 6 around a
     * product's name and id.
     */
    private static final String[] strings;

    // Builds the string table and the logger.
    static {
        // Each chunk is XORed by position with a cycle of five keys and interned. Phases -1
        // through 5 fill slots 0 through 6 in order, and the last one publishes the table and
        // creates the logger.
        String[] decoded = new String[7];
        String[] current = decoded;
        int slot = 0;
        String chunk = "";
        int phase = -1;
        outer: while (true) {
            int prevPhase = phase;
            char[] chars = chunk.toCharArray();
            int len = chars.length;
            int k = 0;
            int n = len;
            char[] chars1 = chars;
            int flag;
            if (len == 1) {
                flag = 0;
            } else {
                flag = 1;
            }
            while (true) {
                if (flag == 0) {
                    char[] chars2 = chars1;
                    int idx = k;
                    while (true) {
                        char ch = chars2[idx];
                        int key;
                        switch (k % 5) {
                            case 0:
                                key = 65;
                                break;
                            case 1:
                                key = 41;
                                break;
                            case 2:
                                key = 100;
                                break;
                            case 3:
                                key = 116;
                                break;
                            default:
                                key = 111;
                                break;
                        }
                        chars2[idx] = (char) (ch ^ key);
                        k++;
                        if ((n = n) != 0) {
                            break;
                        }
                        chars2 = chars1;
                        idx = n;
                    }
                    flag = 1;
                    continue;
                }
                if ((n = n) <= k) {
                    String result = new String(chars1).intern();
                    int idx2 = n;
                    switch (prevPhase) {
                        case 0:
                            current[slot] = result;
                            current = decoded;
                            slot = 2;
                            chunk = "";
                            phase = 1;
                            continue outer;
                        case 1:
                            current[slot] = result;
                            current = decoded;
                            slot = 3;
                            chunk = "";
                            phase = 2;
                            continue outer;
                        case 2:
                            current[slot] = result;
                            current = decoded;
                            slot = 4;
                            chunk = "";
                            phase = 3;
                            continue outer;
                        case 3:
                            current[slot] = result;
                            current = decoded;
                            slot = 5;
                            chunk = "";
                            phase = 4;
                            continue outer;
                        case 4:
                            current[slot] = result;
                            current = decoded;
                            slot = 6;
                            chunk = "";
                            phase = 5;
                            continue outer;
                        case 5:
                            current[slot] = result;
                            strings = decoded;
                            logger = LoggerFactory.getLogger();
                            break outer;
                        default:
                            current[slot] = result;
                            current = decoded;
                            slot = 1;
                            chunk = "";
                            phase = 0;
                            continue outer;
                    }
                }
                flag = 0;
            }
        }
    }

    /**
     * Synchronized so two callers cannot both run the first read or see products change while it
     * is being built.
     */
    public synchronized List<Product> getProducts() {
        boolean verboseMode = verbose;
        if (products == null) {
            List<Product> read = new LinkedList<>();
            try {
                // A row whose conversion throws IllegalArgumentException is logged with its id and
                // message and left out, so one bad row does not stop the load. An SQLException
                // aborts the whole read before products is assigned.
                DataProduct[] allProducts = ProductTable.getAllProducts();
                DataProduct[] remaining = allProducts;
                int length = allProducts.length;
                int i = 0;
                int state;
                if (verboseMode) {
                    state = 0;
                } else {
                    state = 1;
                }
                // State 1 tests the bound and state 0 converts row i and then advances, so rows
                // are taken in the order the table returned them.
                while (true) {
                    if (state != 0) {
                        if (i >= length) {
                            break;
                        }
                        state = 0;
                    } else {
                        DataProduct product = remaining[i];
                        try {
                            Product product1 = toProduct(product);
                            read.add(product1);
                        } catch (IllegalArgumentException e) {
                            logger.error(ErrorCodes.EC_B5_05D,
                                    new StringBuilder(strings[2]).append(product.aId).append(strings[3]).append(e.getMessage())
                                    .toString(), e);
                        }
                        i++;
                        state = 1;
                    }
                }
                // Assigned only after every row has been handled, so no caller of getProducts ever
                // receives a partly built list.
                products = read;
            } catch (SQLException e) {
                logger.warning(ErrorCodes.EC_B5_004, strings[0], e);
                throw new AdapterException(strings[0], e);
            }
        }
        // A new list per call, so callers can add or remove entries without altering the cache;
        // the Product objects inside are the cached ones.
        LinkedList list = new LinkedList();
        list.addAll(products);
        return list;
    }

    /**
     * Builds one Product from a row. Callers catch IllegalArgumentException to skip the row, and
     * an icon lookup failure propagates as AdapterException.
     */
    Product toProduct(DataProduct product) throws AdapterException, IllegalArgumentException {
        boolean verboseMode = verbose;
        LinkedList identifiers = new LinkedList();
        DataIdentifier[] aModelIdentifiers;
        int length = (aModelIdentifiers = product.aModelIdentifiers).length;
        int i = 0;
        int state;
        if (verboseMode) {
            int counter = ErrorCodes.counter;
            counter++;
            ErrorCodes.counter = counter;
            state = 0;
        } else {
            state = 1;
        }
        // Each model identifier value is wrapped in a ProductIdentifier in array order; once the
        // index reaches the end, the rest of the Product is assembled.
        while (true) {
            if (state != 0) {
                if (i >= length) {
                    LinkedList marketNames = splitMarketNames(product.aDisplayName);
                    String productIdentifier = product.getName();
                    Date date = new Date(product.aRTLDate);
                    List tacList = product.getTAC8List();
                    URL iconUrl = getIconUrl(product);
                    ConnectionInfo hardwareSpec;
                    FormFactor formFactor;
                    resolved: {
                        // A complete row yields a ConnectionInfo and form factor taken directly
                        // from its getters. Otherwise a warning naming the product and its id is
                        // logged and LegacyProductSpec supplies both.
                        if (isComplete(product)) {
                            hardwareSpec = new ConnectionInfo(product.getInstructionType(), product.getCommunicationMode(),
                                    product.getPhysicalLayout(), product.getSocketType(), product.getSocketPlacement(),
                                    product.getFlashModeButton());
                            formFactor = product.getFormFactor();
                            if (!verboseMode) {
                                break resolved;
                            }
                        }
                        // Incomplete hardware data: fall back to the legacy specification.
                        logger.warning(ErrorCodes.EC_B5_05F,
                                new StringBuilder(strings[5]).append(productIdentifier).append(strings[6]).append(product.aId).toString());
                        LegacyProductSpec legacy = new LegacyProductSpec(product);
                        hardwareSpec = legacy.getHardwareSpec();
                        formFactor = legacy.getFormFactor();
                    }
                    boolean exchangeUnitRequiredBeforeCustomization = product.isExchangeUnitRequiredBeforeCustomization();
                    // The identifier list filled above and the market names split from
                    // aDisplayName are passed in the order they were built.
                    return new Product(product.aId, productIdentifier, marketNames, identifiers, date, tacList, formFactor, iconUrl, hardwareSpec,
                                       exchangeUnitRequiredBeforeCustomization);
                }
                state = 0;
                continue;
            }
            DataIdentifier identifier = aModelIdentifiers[i];
            identifiers.add(new ProductIdentifier(identifier.aIdentifierValue));
            i++;
            state = 1;
        }
    }

    /**
     * Only instruction type, socket type, communication mode and flash-mode button must be
     * non-null. Physical layout and socket placement are not checked here, so they reach
     * ConnectionInfo exactly as the row returns them.
     */
    static boolean isComplete(DataProduct product) {
        return product.getInstructionType() != null && product.getSocketType() != null
                && product.getCommunicationMode() != null && product.getFlashModeButton() != null;
    }

    /**
     * Splits the display name on strings[4], which String.split treats as a regular expression,
     * and wraps each part in a MarketName, keeping their order. String.split drops trailing empty
     * parts, so a name ending in the separator adds no empty entry at the end.
     */
    private LinkedList<MarketName> splitMarketNames(String names) {
        boolean verboseMode = verbose;
        String[] parts = names.split(strings[4]);
        LinkedList list = new LinkedList();
        String[] parts1 = parts;
        int length = parts.length;
        int i = 0;
        int state;
        if (verboseMode) {
            state = 0;
        } else {
            state = 1;
        }
        while (true) {
            if (state != 0) {
                if (i >= length) {
                    return list;
                }
                state = 0;
                continue;
            }
            String s = parts1[i];
            list.add(new MarketName(s));
            i++;
            state = 1;
        }
    }

    /**
     * Resolves the stored icon file for aIconId and turns it into a URL through its URI. A
     * malformed URL and a database error are logged with different codes, and both surface as
     * AdapterException.
     */
    URL getIconUrl(DataProduct product) throws AdapterException {
        try {
            return IconStorage.getIconFile(product.aIconId).toURI().toURL();
        } catch (MalformedURLException e) {
            logger.warning(ErrorCodes.EC_B5_005, strings[1], e);
            throw new AdapterException(strings[1], e);
        } catch (SQLException e) {
            logger.warning(ErrorCodes.EC_B5_006, strings[0], e);
            throw new AdapterException(strings[0], e);
        }
    }

    @Override
    public Product findProduct(ProductIdentifier id) {
        String value = id.getValue();
        try {
            DataProduct product = ProductTable.findByModelIdentifier(value);
            // No matching row and a row rejected by toProduct both give null; a rejection is not
            // logged here, unlike in getProducts.
            if (product == null) {
                return null;
            }
            try {
                return toProduct(product);
            } catch (IllegalArgumentException e) {
                return null;
            }
        } catch (SQLException e) {
            logger.warning(ErrorCodes.EC_B5_007, strings[0], e);
            throw new AdapterException(strings[0], e);
        }
    }

    /**
     * Loads the cache through getProducts if needed, then scans products and each product's market
     * names in order. It returns the first product with a name equal to marketName, or null when
     * none matches.
     */
    public Product findByMarketName(MarketName marketName) {
        boolean verboseMode = verbose;
        Iterator iterator = getProducts().iterator();
        int state;
        if (verboseMode) {
            state = 0;
        } else {
            state = 1;
        }
        while (true) {
            if (state != 0) {
                if (!iterator.hasNext()) {
                    return null;
                }
                state = 0;
            } else {
                Product product = (Product) iterator.next();
                Iterator marketNameIterator = product.getMarketNames().iterator();
                int nameState;
                if (verboseMode) {
                    nameState = 0;
                } else {
                    nameState = 1;
                }
                while (true) {
                    if (nameState != 0) {
                        if (!marketNameIterator.hasNext()) {
                            state = 1;
                            break;
                        }
                        nameState = 0;
                        continue;
                    }
                    Object candidate = marketNameIterator.next();
                    // A match is decided by MarketName.equals; in the default non-verbose mode the
                    // first hit returns at once.
                    while (((MarketName) candidate).equals(marketName)) {
                        candidate = product;
                        if (!verboseMode) {
                            return (Product) candidate;
                        }
                    }
                    nameState = 1;
                }
            }
        }
    }

    @Override
    public Product findByTac(TacCode tac) {
        boolean verboseMode = verbose;
        Iterator iterator = getProducts().iterator();
        int state;
        if (verboseMode) {
            state = 0;
        } else {
            state = 1;
        }
        while (true) {
            if (state != 0) {
                if (!iterator.hasNext()) {
                    return null;
                }
                state = 0;
            } else {
                Product product = (Product) iterator.next();
                Product product1 = product;
                while (product1.getTac8List().contains(tac)) {
                    product1 = product;
                    if (!verboseMode) {
                        return product1;
                    }
                }
                state = 1;
            }
        }
    }
}
