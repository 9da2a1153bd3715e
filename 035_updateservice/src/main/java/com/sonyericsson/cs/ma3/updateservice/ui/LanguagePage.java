package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.updateservice.internal.ErrorCode;
import com.sonyericsson.cs.ma3.updateservice.internal.LocaleName;
import com.sonyericsson.cs.ma3.updateservice.internal.SupportedLocales;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.DialogPanel;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.LoadStatus;
import com.sonyericsson.cs.ma3.updateservice.display.Colors;
import com.sonyericsson.cs.ma3.updateservice.display.FontCache;
import com.sonyericsson.cs.ma3.updateservice.display.ImageLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * A dialog panel consisting of a number of buttons to choose from.
 */
class LanguagePage extends DialogPanel {

	private final static Logger log;

	private int offset;
	private LanguageButton selectedButton;

	/**
	 * Layout constraints and resource names, stored XOR-encoded and decoded at class load.
	 */
	private static final String[] strings;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
		log = LoggerFactory.getLogger();
	}

	private static String decode(String iEncoded) {
		char[] chars = iEncoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 7;
				break;
			case 1:
				key = 126;
				break;
			case 2:
				key = 36;
				break;
			case 3:
				key = 113;
				break;
			default:
				key = 1;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Create the dialog panel.
	 */
	LanguagePage() {
		super(USMessages.LanguagePopUp_LanguageSettings, USMessages.Button_Cancel);
	}

	@Override
	protected void applySize(JComponent iContainer) {
		iContainer.setPreferredSize(new Dimension(650, 490));
	}

	/**
	 * Get the selected locale, or {@code null} if none is selected.
	 *
	 * @return the selected locale
	 */
	Locale selectedLocale() {
		if (selectedButton == null) {
			return null;
		}
		return selectedButton.getLocale();
	}

	/**
	 * Compare two locales and check whether the given language locale matches the given
	 * actual current locale used by the application.
	 *
	 * @param iCurrentLocale
	 *            the current locale
	 * @param iProductLocale
	 *            the locale of a language entry
	 * @return
	 *         {@code true} when the given locale match the actual application locale,
	 *         {@code false} otherwise
	 */
	static boolean matchesLocale(Locale iCurrentLocale, Locale iProductLocale) {
		if (!iCurrentLocale.getLanguage().equals(iProductLocale.getLanguage())) {
			return false;
		}

		String country = iProductLocale.getCountry();
		if (country != null && !country.isEmpty()) {
			return country.equals(iCurrentLocale.getCountry());
		}

		return true;
	}

	@Override
	@SuppressWarnings("PMD.AvoidInstantiatingObjectsInLoops")
	protected void fillContent(JComponent iContainer) {
		iContainer.setLayout(new MigLayout(strings[6]));

		JPanel imagePanel = new JPanel(new MigLayout(strings[8]));
		imagePanel.setBackground(Color.WHITE);
		ImageIcon imageIcon = ImageLoader.loadIcon(strings[2]);
		JLabel imageLabel = new JLabel(imageIcon);
		imagePanel.add(imageLabel, strings[3]);
		iContainer.add(imagePanel, strings[4]);

		JLabel infoLabel = new JLabel(USMessages.LanguagePopUp_SelectLanguage);
		infoLabel.setFont(FontCache.getBoldFont(12));
		infoLabel.setForeground(Colors.graphite);
		iContainer.add(infoLabel, strings[7]);

		JPanel buttonArea = new JPanel();
		buttonArea.setOpaque(false);
		buttonArea.setLayout(new MigLayout(strings[9]));

		Locale currentLocale = USMessages.getLocale();
		List<LanguageButton> buttons = new ArrayList<LanguageButton>();
		for (LocaleName item : SupportedLocales.getAll()) {
			LanguageButton button = new LanguageButton(this, item);
			if (!button.isSupported()) {
				log.warn(ErrorCode.EC_B6_02A, new StringBuilder(strings[10]).append(item).append(strings[5]).toString());
				continue;
			}

			// Pre-select the item matching the current locale
			if (currentLocale != null && matchesLocale(currentLocale, item.getLocale())) {
				selectButton(button);
			}

			buttons.add(button);
		}

		// Populate the buttonPanel with buttons
		String alignment = new StringBuilder(strings[0]).append(offset + 10).append("").toString();
		int buttonid = 0;
		for (LanguageButton button : buttons) {
			// Only the first 22 buttons get the layout constraint
			if (++buttonid > 22) {
				buttonArea.add(button);
			} else {
				buttonArea.add(button, alignment);
			}
			addFocusable(button);
		}

		iContainer.add(buttonArea, strings[1]);
	}

	/**
	 * Simple method for selecting the actual button, including un-selecting
	 * the previous one if any.
	 *
	 * @param iButton
	 *        the LanguageButton to select
	 */
	private void selectButton(LanguageButton iButton) {
		if (selectedButton != null) {
			// unselect previously selected language button
			selectedButton.setSelected(false);
			selectedButton.setForeground(Colors.ink);
		}
		selectedButton = iButton;
		selectedButton.setSelected(true);
		selectedButton.setForeground(Colors.teal);
	}

	LanguageButton getSelectedButton() {
		return selectedButton;
	}

	static void setSelectedButton(LanguagePage page, LanguageButton button) {
		page.selectButton(button);
	}

	static void showPanel(LanguagePage page, LoadStatus status) {
		page.setResult(status);
	}

	@Override
	public void focusPrimary() {
		primaryButton.requestFocusInWindow();
	}
}
