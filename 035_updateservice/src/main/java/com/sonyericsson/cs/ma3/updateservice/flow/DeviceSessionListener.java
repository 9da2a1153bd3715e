/*
 * Listens to device session events for a ProductDetectionStep. When a unit is added and the owner
 * has no session, it asks the owner to identify the product. When the owner's current unit is
 * removed, it detaches the owner.
 */
package com.sonyericsson.cs.ma3.updateservice.flow;

import com.sonyericsson.cs.ma3.core.equipment.session.SessionEvent;
import com.sonyericsson.cs.ma3.core.equipment.session.SessionListener;

/**
 * Session listener
 */
class DeviceSessionListener implements SessionListener {
	
	/** Parent */
	final ProductDetectionStep owner;
	
	/**
	 * Constructor
	 * @param owner parent instance
	 */
	DeviceSessionListener(ProductDetectionStep owner) {
		this.owner = owner;
	}
	
	@Override
	public void onSessionEvent(SessionEvent aSessionEvent) {
		switch (aSessionEvent.getType()) {
		case DEVICE_UNIT_ADDED:
			// Only the first added unit gets identified. Later additions are ignored while a
			// session exists.
			if (ProductDetectionStep.getSession(owner) == null) {
				owner.identifyProduct(aSessionEvent.getDeviceUnit());
				
				// In debug mode control falls into the removal case. That case detaches the owner
				// if its session is now this same unit.
				if (!WaitableResult.debugMode) {
					return;
				}
			} else {
				return;
			}
			
		case DEVICE_UNIT_REMOVED: // Fallthrough intended
			// This compares by reference, so only the exact unit object held as the session
			// triggers a detach.
			if (ProductDetectionStep.getSession(owner) == aSessionEvent.getDeviceUnit()) {
				ProductDetectionStep.detach(owner);
			}
		}
	}
}
