/*
 * Runs the welcome stage. When products exist, execute passes the result of
 * BackgroundTasks.loadProducts to the frame and waits, while onAction turns Next into Product and
 * Back into a null result. With no products, it shows a message, logs the event and returns null
 * at once. applyLocale switches messages and font to a locale and saves its language and country.
 * setBusy mirrors the busy flag into the context's pending flag, which execute passes to the
 * loader.
 */
package com.sonyericsson.cs.ma3.updateservice.flow;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.core.service.UsageEventCollector;
import com.sonyericsson.cs.ma3.updateservice.internal.ErrorCode;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.model.ListItem;
import com.sonyericsson.cs.ma3.updateservice.model.ProductKey;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateState;
import com.sonyericsson.cs.ma3.updateservice.settings.PreferenceStore;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.DialogService;
import com.sonyericsson.cs.ma3.updateservice.display.FontCache;
import com.sonyericsson.cs.ma3.updateservice.glasspane.UpdateView;
import com.sonyericsson.cs.ma3.updateservice.ui.BackgroundTasks;
import com.sonyericsson.cs.ma3.updateservice.ui.UpdateController;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

class WelcomeStep extends WaitableResult implements UpdateController, Step {

    private static final Logger logger = LoggerFactory.getLogger();
    private final UpdateState context;
    private final PreferenceStore settings;
    private final List<Product> products;
    private final UsageEventCollector notifier;

    WelcomeStep(PreferenceStore settings, UpdateState context, List<Product> products, UsageEventCollector notifier) {
        this.settings = settings;
        this.context = context;
        this.products = products;
        this.notifier = notifier;
    }

    /**
     * The locale and font are applied before saving, so a failed flush is only logged and the new
     * locale stays in effect.
     */
    @Override
    public void applyLocale(Locale locale) {
        USMessages.setLocale(locale);
        // Called after setLocale so that the font is chosen for the new locale's strings.
        FontCache.selectFont(locale, USMessages.getAllStrings());

        String lang = locale.getLanguage();
        String region = locale.getCountry();
        settings.put(ProductKey.LANGUAGE, lang);
        settings.put(ProductKey.COUNTRY, region);
        try {
            settings.flush();
        } catch (IOException e) {
            logger.error(ErrorCode.EC_B6_000, strings[0] + e.getMessage(), e);
        }
    }

    /**
     * Any action other than Next or Back is logged as an error and sets no result.
     */
    @Override
    public void onAction(Object action) {
        if (action == ListItem.Next) {
            setResult(ListItem.Product);
            return;
        }
        if (action == ListItem.Back) {
            setResult(null);
            return;
        }
        logger.error(ErrorCode.EC_B6_004, strings[1] + action);
    }

    @Override
    public ListItem execute(UpdateView frame) {
        // A non-empty list is the only case that waits for user input.
        if (products.size() > 0) {
            final DialogService dialogService = frame.getInstaller();
            frame.showUpdateInfo(BackgroundTasks.loadProducts(context.isPending(), dialogService, this, notifier), true);
            return awaitResult();
        }
        frame.showMessage(strings[3], strings[2]);
        logger.warning(strings[4]);
        notifier.logEvent(strings[5]);
        // Records a null result the same way Back does, although execute returns null here without
        // waiting.
        onAction(ListItem.Back);
        return null;
    }

    /**
     * Called with the busy state from outside; the value is stored in the shared context instead
     * of in this step.
     */
    @Override
    public void setBusy(boolean busy) {
        context.setPending(busy);
    }

    private static final String[] strings = decode(new String[]{
	/* 0 */ "",
	/* 1 */ "",
	/* 2 */ "",
	/* 3 */ "",
	/* 4 */ "",
	/* 5 */ ""
    });

    /** Reverses the XOR encoding of the string table. */
    private static String[] decode(String[] encoded) {
        // Same scheme as the other steps but with its own key, so character j uses key[j % 5].
        final int[] key = {22, 76, 104, 39, 83};
        final String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            final char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ key[j % key.length]);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }
}
