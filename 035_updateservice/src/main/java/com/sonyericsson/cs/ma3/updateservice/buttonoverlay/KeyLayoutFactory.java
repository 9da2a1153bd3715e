/*
 * Turns a product's connection info into an animated overlay scene that marks one button on a
 * pictured phone. createLayout reads the physical layout, socket type, socket placement and
 * flash-mode button from the product's ConnectionInfo. It hands them to createLayoutModel, which
 * picks a layout model for that phone shape, then wraps the model in a show or hide animation and
 * returns the scene that animation builds. The class holds no state.
 */
package com.sonyericsson.cs.ma3.updateservice.buttonoverlay;

import com.sonyericsson.cs.ma.common.types.FlashModeButton;
import com.sonyericsson.cs.ma.common.types.SocketType;
import com.sonyericsson.cs.ma.common.types.PhysicalLayout;
import com.sonyericsson.cs.ma.common.types.SocketPlacement;
import com.sonyericsson.cs.ma.fc.domain.product.ConnectionInfo;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.updateservice.animation.Scene;

/**
 * Layout factory that creates the KeyLayout object that is highlighting the
 * user selected button.
 */
public class KeyLayoutFactory {

    /**
     * Private so that the class is reached only through its static methods.
     */
    private KeyLayoutFactory() {
    
    }

    /**
     * Creates the specific KeyLayout object 
     */
    public static Scene createLayout(Product product, boolean show) {
        // A null product, or a product whose getConnectionInfo returns null, throws
        // NullPointerException here or on the next line.
        ConnectionInfo info = product.getConnectionInfo();
        KeyLayoutModel model = createLayoutModel(info.getPhysicalLayout(), info.getSocketType(),
                info.getSocketPlacement(), info.getFlashModeButton());
        
        // The show flag alone picks the animation: true gives ButtonShowAnimation, false gives
        // ButtonHideAnimation, and both are held as PopupLayout around the same model.
        PopupLayout animation = null;
        if (show) {
            animation = new ButtonShowAnimation(model);
        } else {
            animation = new ButtonHideAnimation(model);
        }

        return animation.build();
    }
    
    /**
     * Maps each listed PhysicalLayout value to one model class and passes the other three
     * arguments through unchanged; a null phoneType throws NullPointerException at the switch.
     */
    static KeyLayoutModel createLayoutModel(PhysicalLayout phoneType, SocketType phoneModel,
            SocketPlacement phonePlatformVariant, FlashModeButton pressedButton) {
        // find out what PhoneType the user's phone is
        KeyLayoutModel layoutModel = null;
        
        // determine the proper phone type
        switch (phoneType) {
        case PHONE_STICK: {
            layoutModel = new PhoneStickLayout(phoneModel, phonePlatformVariant, pressedButton);
            break;
        }
        case PHONE_SLIDER: {
            layoutModel =
                    new PhoneSliderLayout(phoneModel, phonePlatformVariant, pressedButton);
            break;
        }
        case PHONE_TOUCH: {
            layoutModel = new PhoneTouchLayout(phoneModel, phonePlatformVariant, pressedButton);
            break;
        }
        case PHONE_GENERIC : {
            layoutModel = new PhoneGenericLayout(phoneModel, phonePlatformVariant, pressedButton);
            break;
        }
        case PHONE_SLIDER_OPEN: {
            layoutModel = new PhoneSliderOpenLayout(phoneModel, phonePlatformVariant,
                    pressedButton);
            break;
        }
        // The clam-shell layout uses ButtonHintOverlay instead of one of the Phone*Layout classes.
        case PHONE_CLAM_SHELL: {
            layoutModel =
                    new ButtonHintOverlay(phoneModel, phonePlatformVariant, pressedButton);
            break;
        }
        // Any layout value not listed above leaves layoutModel null, and that null is what the
        // method returns.
        default: {
            break;
        }
        }

        return layoutModel;
    }

}
