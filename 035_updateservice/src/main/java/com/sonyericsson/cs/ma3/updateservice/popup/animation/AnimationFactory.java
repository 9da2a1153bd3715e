package com.sonyericsson.cs.ma3.updateservice.popup.animation;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.common.types.InstructionType;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.updateservice.internal.ErrorCode;
import com.sonyericsson.cs.ma3.updateservice.animation.Scene;
import com.sonyericsson.cs.ma3.updateservice.buttonoverlay.FadeSequenceAnimation;
import com.sonyericsson.cs.ma3.updateservice.buttonoverlay.KeyLayoutFactory;
import com.sonyericsson.cs.ma3.updateservice.buttonoverlay.ProductImageAnimation;
import com.sonyericsson.cs.ma3.updateservice.buttonoverlay.TextFadeAnimation;
import com.sonyericsson.cs.ma3.updateservice.ui.animation.IntroAnimationPanel;
import com.sonyericsson.cs.ma3.updateservice.ui.BasePanel;

/**
 * The Class AnimationFactory creates different animations for button presentation popups.
 */
public class AnimationFactory {
    private final static String[] strings = { "", "", "", "" };
    private static Logger log = LoggerFactory.getLogger();

    /**
     * Counter incremented by {@link #createAnimation} when no animation is
     * returned and the panel's pending count is non-zero.
     */
    public static int failureCount = 0;

    /**
     * Creates the no button animation.
     *
     * @param product
     *            the product
     * @return the scene, or null if the product has another button layout
     */
    public static Scene createNoButtonAnimation(Product product) {
        InstructionType id = product.getConnectionInfo().getInstructionType();
        try {
            if (id != InstructionType.MIS_NO_BUTTON) {
                return null;
            }
            return new TextFadeAnimation();
        } catch (Exception e) {
            log.error(ErrorCode.EC_B6_031, strings[0] + e.getMessage(),
                    e);
            return null;
        }
    }

    /**
     * Creates the button presentation animation for the product.
     *
     * @param product
     *            the product
     * @return the scene, or null if none applies
     */
    public static Scene createAnimation(Product product) {
        final int failCounter = failureCount;
        InstructionType id = product.getConnectionInfo().getInstructionType();
        try {
            switch (id) {
            case CARD_SLOT:
                return new FadeSequenceAnimation();
            case FAST_PORT_2:
            case FAST_PORT_5:
            case FAST_PORT_C:
            case FAST_PORT_C_FIXED_BATTERY:
            case FAST_PORT_CALL:
            case MICRO_USB_C:
            case MCIRO_USB_CALL:
            case X10:
                return KeyLayoutFactory.createLayout(product, false);
            case MIS_NO_BUTTON:
                return new ProductImageAnimation(product);
            case X1:
            case X2:
                return new IntroAnimationPanel(id);
            default:
                break;
            }
        } catch (Exception e) {
            log.error(ErrorCode.EC_B6_030,
                    strings[3] + product + strings[2] + e.getMessage(),
                    e);
        }
        if (BasePanel.pendingCount != 0) {
            failureCount = failCounter + 1;
        }

        return null;
    }

    /**
     * Creates the fallback key layout animation for the product.
     *
     * @param product
     *            the product
     * @return the scene, or null if none applies
     */
    public static Scene createFallbackAnimation(Product product) {
        final int failCounter = failureCount;
        InstructionType id = product.getConnectionInfo().getInstructionType();
        try {
            switch (id) {
            case FAST_PORT_2:
            case FAST_PORT_5:
            case FAST_PORT_C:
            case FAST_PORT_C_FIXED_BATTERY:
            case FAST_PORT_CALL:
            case MICRO_USB_C:
            case MCIRO_USB_CALL:
            case X10:
                return KeyLayoutFactory.createLayout(product, true);
            default:
                break;
            }
        } catch (Exception e) {
            log.error(ErrorCode.EC_B6_032,
                    strings[1] + product + strings[2]
                            + e.getMessage(),
                    e);
        }
        if (failCounter != 0) {
            ++BasePanel.pendingCount;
        }

        return null;
    }

    private AnimationFactory() {
    }
}
