package com.sonyericsson.cs.ma3.updateservice.flow;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.fc.domain.product.ProductRepository;
import com.sonyericsson.cs.ma3.core.service.DeviceManager;
import com.sonyericsson.cs.ma3.core.service.UsageEventCollector;
import com.sonyericsson.cs.ma3.updateservice.internal.ErrorCode;
import com.sonyericsson.cs.ma3.updateservice.model.ListItem;
import com.sonyericsson.cs.ma3.updateservice.model.ProductFilter;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateState;
import com.sonyericsson.cs.ma3.updateservice.settings.PreferenceStore;

/**
 * Factory class used to create new instances of the individual steps
 */
public class StepFactory {

	/** product repository */
	private final ProductRepository productRepository;
	/** update state */
	private final UpdateState controller;
	/** service context for updateservice */
	private final DeviceManager serviceContext;
	private final UsageEventCollector usageCollector;
	private final PreferenceStore preferences;
	private final ProductFilter productFilter;
	/** decoded message fragments */
	private static final String[] STRINGS = { decode(""), decode("") };
	private static Logger log = LoggerFactory.getLogger();

	/**
	 * Decodes a string constant
	 * @param encoded encoded text
	 * @return decoded text
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 119;
					break;
				case 1:
					key = 14;
					break;
				case 2:
					key = 8;
					break;
				case 3:
					key = 53;
					break;
				default:
					key = 41;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Constructor for stepFactory. this class provides functionality for storing
	 * context variables that is used when creating steps.
	 * @param controller that is used.
	 * @param serviceContext that is used.
	 * @param preferences that is used.
	 * @param productFilter that is used.
	 */
	public StepFactory(UpdateState controller, DeviceManager serviceContext, PreferenceStore preferences,
		ProductFilter productFilter) {
		this.serviceContext = serviceContext;
		this.controller = controller;
		this.preferences = preferences;
		this.productRepository = this.serviceContext.getProductRepository();
		this.productFilter = productFilter;
		this.usageCollector = this.serviceContext.getUsageEventCollector();
	}

	/**
	 * Get the controller shared by the steps
	 * @return UpdateState
	 */
	public UpdateState getController() {
		return this.controller;
	}

	/**
	 * Gets a appropriate Step object associated with the ListItem parameter The controller links all the steps together
	 * @param aListItem is a ListItem
	 * @return step corresponding to ListItem
	 */
	public Step createStep(ListItem aListItem) {

		switch (aListItem) {

			case Welcome:
				return new WelcomeStep(this.preferences, this.controller, this.productRepository.getProducts(), this.usageCollector);
	
			case Product:
				return new ProductListStep(this.productRepository.getProducts(), this.productFilter, this.controller,
					this.usageCollector);
		
			case Connect:
				return new ConnectTask(this.serviceContext, this.controller, this.usageCollector);
	
			case Confirm:
				return new InstallWaitStep(this.controller, this.usageCollector, serviceContext);
	
			case Install:
				return new InstallTask(this.serviceContext, this.controller, this.usageCollector);
	
			case Finished:
				return new ConnectStep(this.controller, this.usageCollector);
	
			default:
				log.error(ErrorCode.EC_B6_003, new StringBuilder().append(STRINGS[1]).append(aListItem).append(STRINGS[0]).toString());
				return null;
		}
	}
}
