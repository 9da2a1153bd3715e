/*
 * Builds each UI panel or page, or the product load result, on a background worker and makes the
 * caller wait until that worker hands back its result, so every public method returns a finished
 * object synchronously. Each method follows the same steps: create the worker from its arguments,
 * call execute() to start it, then block in get(). Any exception raised while waiting is logged
 * under a method-specific error code, with a message taken from the static strings table plus the
 * exception text. It is then rethrown as a ServiceException that keeps the original cause. The
 * strings table is filled once when the class is initialized.
 */
package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma.common.error.ServiceException;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.core.service.UsageEventCollector;
import com.sonyericsson.cs.ma3.updateservice.model.Callback;
import com.sonyericsson.cs.ma3.updateservice.model.ProductCatalog;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateState;
import com.sonyericsson.cs.ma3.updateservice.internal.ErrorCode;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.DialogService;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.logging.Logger;

/**
 * Runs tasks in background workers and waits for their results.
 * <p>
 * Failures are logged and rethrown as a ServiceException.
 *
 */
public class BackgroundTasks {

    /**
     * Private so the class cannot be instantiated; every member is static and is used through the
     * class name.
     */
    private BackgroundTasks() {
    }

    /**
     * Shared by all methods for the debug messages around a wait and for the error log on failure.
     */
    private static Logger log = LoggerFactory.getLogger();
    
    public static int flag;
    
    /**
     * Built at class initialization by running each constant through decode. Methods pick entries
     * by index: 0 to 2 in loadProducts, 3 in loadInstallPlan, 4 in loadProductImage, 5 to 7 in
     * loadCatalog, 8 in loadProductInfo, 9 in loadOrderSummary and 10 in createProductPanel.
     */
    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /** Reverses the XOR encoding of the string constants. */
    private static String decode(String encoded) {
        // Works on a fresh char array, so the argument string itself is never modified.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters by position, so characters 0, 5, 10 and so on
            // share the first key.
            switch (i % 5) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 49;
                    break;
            }
            // XOR with the same key is its own inverse, so this one routine turns text into its
            // stored form and back.
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the pooled canonical instance, so equal results share one String
        // object.
        return new String(chars).intern();
    }

    /**
     * Runs the product loading worker and returns its result.
     */
    public static ProductLoadResult loadCatalog() {
        ProductLoadWorker task = new ProductLoadWorker();
        log.debug(strings[7]);
        task.execute();
        try {
            // Blocks the calling thread until the worker finishes; a failure inside the worker or
            // an interruption of the wait ends up in the catch below.
            ProductLoadResult result = task.get();
            log.debug(strings[6]);
            return result;
        } catch (Exception e) {
            log.error(ErrorCode.EC_B6_008, strings[5] + e.getMessage(), e);
            throw new ServiceException(strings[5] + e.getMessage(), e);
        }
    }

    /**
     * Creates the welcome panel in a background worker.
     *
     * @param refresh passed on to the worker
     * @param display dialog service passed on to the worker
     * @return the created welcome panel
     */
    public static WelcomePanel loadProducts(boolean refresh, DialogService display,
        UpdateController controller, UsageEventCollector hostContext) throws ServiceException {
        // The argument order differs from this method's parameters: the controller comes before
        // the dialog service here.
        WelcomePanelWorker worker = new WelcomePanelWorker(refresh, controller, display,
            hostContext);
        log.debug(strings[0]);
        worker.execute();
        try {
            // Same wait as in loadCatalog: the caller stays blocked until the panel has been
            // built.
            WelcomePanel result = worker.get();
            log.debug(strings[1]);
            return result;
        } catch (Exception e) {
            log.error(ErrorCode.EC_B6_009, strings[2] + e.getMessage(), e);
            throw new ServiceException(strings[2] + e.getMessage(), e);
        }
    }

    public static ProductListView createProductPanel(ProductCatalog catalog,
            Callback callback) {
        ProductListViewWorker worker = new ProductListViewWorker(catalog, callback);
        worker.execute();
        try {
            // The result is returned directly; unlike the first two methods, no debug messages
            // surround the wait.
            return worker.get();
        } catch (Exception e) {
            log.error(ErrorCode.EC_B6_00A, strings[10] + e.getMessage(), e);
            throw new ServiceException(strings[10] + e.getMessage(), e);
        }
    }

    public static ConfirmInstallPage loadOrderSummary(DialogService dialog, UpdateState state,
            Callback callback, UsageEventCollector hostContext)
            throws ServiceException {
        // Forwards all four arguments to the worker in the same order they are received.
        ConfirmInstallPageWorker worker = new ConfirmInstallPageWorker(dialog, state, callback, hostContext);
        worker.execute();
        try {
            return worker.get();
        } catch (Exception e) {
            log.error(ErrorCode.EC_B6_00B, strings[9] + e.getMessage(), e);
            throw new ServiceException(strings[9] + e.getMessage(), e);
        }
    }

    public static ProgressStep loadProductInfo(Product product) {
        ProgressStepWorker worker = new ProgressStepWorker(product);
        worker.execute();
        try {
            // The single product is the only input the worker gets.
            return worker.get();
        } catch (Exception e) {
            log.error(ErrorCode.EC_B6_00C, strings[8] + e.getMessage(), e);
            throw new ServiceException(strings[8] + e.getMessage(), e);
        }
    }
    
    public static FinishedPanel loadInstallPlan(DialogService dialog, Callback callback,
    		UpdateState state, UsageEventCollector hostContext){
        // The worker takes the callback first and the dialog service third, unlike this method's
        // parameter order.
        FinishedPanelWorker worker = new FinishedPanelWorker(callback, state, dialog,
    			hostContext);
    	worker.execute();
    	try {
    		return worker.get();
    	} catch (Exception e) {
    		log.error(ErrorCode.EC_B6_00D, strings[3] + e.getMessage(), e);
    		throw new ServiceException(strings[3] + e.getMessage(), e);
    	}
    }

    public static ConnectPage loadProductImage(Product product) {
        // Like loadProductInfo, this passes just the product to the worker and waits for its page.
        ConnectPageWorker worker = new ConnectPageWorker(product);
        worker.execute();
        try {
        	return worker.get();
        } catch (Exception e) {
        	// Shares the error code used by loadInstallPlan; only the message from strings[4]
        	// tells the two failures apart.
        	log.error(ErrorCode.EC_B6_00D, strings[4] + e.getMessage(), e);
        	throw new ServiceException(strings[4] + e.getMessage(), e);
        }
    }

}
