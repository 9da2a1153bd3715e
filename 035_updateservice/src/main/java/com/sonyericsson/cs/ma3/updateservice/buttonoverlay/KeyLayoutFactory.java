package com.sonyericsson.cs.ma3.updateservice.buttonoverlay;

import com.sonyericsson.cs.ma.device.phone.PhoneButton;
import com.sonyericsson.cs.ma.device.phone.PhoneModel;
import com.sonyericsson.cs.ma.device.phone.PhoneType;
import com.sonyericsson.cs.ma.device.phone.PlatformVariant;
import com.sonyericsson.cs.ma.fc.domain.product.PhoneProduct;
import com.sonyericsson.cs.ma3.updateservice.animation.Scene;

/**
 * Layout factory that creates the KeyLayout object that is highlighting the
 * user selected button.
 */
public class KeyLayoutFactory {

    private KeyLayoutFactory() {
    
    }

    /**
     * Creates the specific KeyLayout object 
     */
    public static Scene createLayout(PhoneProduct product, boolean show) {
        KeyLayoutModel model = createLayoutModel(product.getPhoneType(), product.getPhoneModel(),
                product.getPlatformVariant(), product.getButton());
        
        PopupLayout animation = null;
        if (show) {
            animation = new ButtonShowAnimation(model);
        } else {
            animation = new ButtonHideAnimation(model);
        }

        return animation.build();
    }
    
    static KeyLayoutModel createLayoutModel(PhoneType phoneType, PhoneModel phoneModel,
            PlatformVariant phonePlatformVariant, PhoneButton pressedButton) {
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
        case PHONE_CLAM_SHELL: {
            layoutModel =
                    new ButtonHintOverlay(phoneModel, phonePlatformVariant, pressedButton);
            break;
        }
        default: {
            break;
        }
        }

        return layoutModel;
    }

}
