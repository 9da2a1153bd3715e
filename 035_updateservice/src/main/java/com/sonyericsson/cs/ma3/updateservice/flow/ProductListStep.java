/*
 * Lets the user choose one of the products that the filter supports, then blocks until an action
 * arrives. execute filters the list, builds the product panel with this step as its callback,
 * preselects the product last saved in the preferences, shows the panel and waits. onEvent saves
 * whatever product is selected for every action. On Next it stores that product in the shared
 * UpdateState and moves to Connect; any other action goes to Welcome. Next with nothing selected
 * gives Product instead.
 */
package com.sonyericsson.cs.ma3.updateservice.flow;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.updateservice.settings.PreferenceManager;
import com.sonyericsson.cs.ma3.updateservice.settings.PreferenceStore;
import com.sonyericsson.cs.ma3.updateservice.model.Callback;
import com.sonyericsson.cs.ma3.updateservice.model.ProductCatalog;
import com.sonyericsson.cs.ma3.updateservice.model.ProductFilter;
import com.sonyericsson.cs.ma3.updateservice.model.ProductKey;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateState;
import com.sonyericsson.cs.ma3.updateservice.model.ListItem;
import com.sonyericsson.cs.ma3.updateservice.ui.BackgroundTasks;
import com.sonyericsson.cs.ma3.updateservice.ui.ProductListView;
import com.sonyericsson.cs.ma3.updateservice.glasspane.UpdateView;
import com.sonyericsson.cs.ma3.core.service.UsageEventCollector;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

/**
 * Lets the user pick one of the supported products and remembers the choice in the preferences.
 * 
 */
class ProductListStep extends WaitableResult implements Step, Callback {

    private final UpdateState context;
    private final ProductFilter productFilter;
    private final List<Product> products;
    /**
     * Set in execute and read in onEvent, so onEvent depends on execute having run first.
     */
    private ProductListView view;
    private static Logger log = LoggerFactory.getLogger();
    private final UsageEventCollector reporter;

    ProductListStep(List<Product> products, ProductFilter productFilter, UpdateState context, UsageEventCollector reporter) {
        this.products = products;
        this.productFilter = productFilter;
        this.context = context;
        this.reporter = reporter;
    }

    @Override
    public ListItem execute(UpdateView flow) {
        // A null filter gives an empty list, so no products are offered.
        List<Product> filteredList = filterSupported(products, productFilter);
        ProductCatalog catalog = new ProductCatalog(filteredList);
        PreferenceStore store = PreferenceManager.getInstance().getStore();
        view = BackgroundTasks.createProductPanel(catalog, this);

        String savedProductName = store.get(ProductKey.LAST_PRODUCT);
        // A stored value equal to the key's default means nothing has been saved yet, so no
        // product is preselected.
        if (!savedProductName.equals(ProductKey.LAST_PRODUCT.getDefaultValue())) {
            view.selectProduct(savedProductName);
        }

        flow.showUpdateInfo(view, true);
        return awaitResult();
    }

    @Override
    public void onEvent(Object action) {
        boolean debug = WaitableResult.debugMode;
        // The selection is saved for every action, Back included, so the last highlighted product
        // is remembered even when the user leaves.
        Product product = view.getSelectedProduct();
        if (product != null) {
            persistSelection(product);
        }
        if (action == ListItem.Next)
        {
            // Example: Next with no selection sets Product and returns without logging or changing
            // the context.
            if (product == null) {
                setResult(ListItem.Product);
                return;
            }
            context.setProduct(product);
            log.info(new StringBuilder(messages[1]).append(product).toString());
            reporter.logEvent(messages[2], product.getProductName());
            // Outside debug mode the method ends here, so Welcome is chosen only for actions other
            // than Next.
            setResult(ListItem.Connect);
            if (!debug) return;
        }
        reporter.logEvent(messages[3]);
        setResult(ListItem.Welcome);
    }

    /**
     * Writes the product name under LAST_PRODUCT and flushes it at once. A failed flush is only
     * logged and the wizard goes on.
     */
    private void persistSelection(Product product) {
        PreferenceStore store = PreferenceManager.getInstance().getStore();
        store.put(ProductKey.LAST_PRODUCT, product.getProductName());
        try {
            store.flush();
        } catch (IOException e) {
            log.warn(new StringBuilder(messages[0]).append(e.getMessage()).toString());
        }
    }

	/**
	 * Keeps the input order and keeps a product only when the filter reports it as supported.
	 */
	private List<Product> filterSupported(List<Product> products,
			ProductFilter filter) {
        LinkedList<Product> filteredList = new LinkedList<Product>();
		if (filter != null) {
			for (Product product : products) {
				if (filter.isSupported(product)) {
					filteredList.add(product);
				}
			}
		}
		return filteredList;
	}

    /** XOR-scrambled strings, unscrambled once when the class is loaded. */
    private static final String[] messages;

    static {
        String[] scrambled = { "8`Q\0170aa@+td_!yy", "8`Q\0170aa@+tnG!BH)b", "8`Q\0170aa@+tnG$8{JC\\w~t%v.fpk\\", "8`Q\0170aa@+tiI o${E\f\0279pa\013 &QK0:TWCA" };
        messages = new String[scrambled.length];
        for (int index = 0; index < scrambled.length; index++) {
            messages[index] = unscramble(scrambled[index]);
        }
    }

    /**
     * Each character is XORed with one of five fixed keys chosen by position modulo 5, so applying
     * the pass twice gives back the input.
     */
    private static String unscramble(String scrambled) {
        char[] chars = scrambled.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 95;
                    break;
                case 1:
                    key = 69;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 111;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
        }
        return new String(chars).intern();
    }
}
