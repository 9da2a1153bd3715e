/*
 * Builds the connect page of a wizard: a scrollable list panel, a scene animation area, a status
 * label and progress bar that start hidden, and a back button whose enabled state follows the
 * registered listener. Callers on other threads fill the list through showResults and showErrors,
 * which run task objects on the Swing event thread and wait for them. showLater queues a task
 * without waiting. The tasks reach the page's private components through the static accessors at
 * the end of the class.
 */
package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.core.instruction.Instruction;
import com.sonyericsson.cs.ma3.updateservice.model.ListItem;
import com.sonyericsson.cs.ma3.updateservice.model.Callback;
import com.sonyericsson.cs.ma3.updateservice.display.Colors;
import com.sonyericsson.cs.ma3.updateservice.display.FontCache;
import com.sonyericsson.cs.ma3.updateservice.display.ImageLoader;
import com.sonyericsson.cs.ma3.updateservice.display.LabelFactory;
import com.sonyericsson.cs.ma3.updateservice.animation.Scene;
import com.sonyericsson.cs.ma3.updateservice.animation.ScenePanel;
import com.sonyericsson.cs.ma3.updateservice.dialog.AnimatedProgressBar;
import com.sonyericsson.cs.ma3.updateservice.dialog.Alignment;
import com.sonyericsson.cs.ma3.updateservice.dialog.DialogButton;
import com.sonyericsson.cs.ma3.updateservice.internal.ErrorCode;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;

import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * The class is the wizard page where the user gets some information
 * about the connected Product/Phone. It shows an animation together with
 * a list of information.
 */
public class ConnectPage extends BasePanel {

	private static Logger log;

	private static final long serialVersionUID = 1L;
	private final ScenePanel scenePanel;
	private final JLabel statusLabel;
	private final AnimatedProgressBar progressView;
	private final JPanel listPanel;
	private final JScrollPane listScroll;
	private final DialogButton backButton;
	private final Product product;
	private final List<JComponent> itemList;
	private Callback listener;

	/**
	 * Layout constraints and resource names, stored XOR-encoded and decoded at class load.
	 */
	private static final String[] strings;

	static {
		// Each entry goes through decode once at class load, so every later use of strings reads
		// the same interned values.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
		// The logger is assigned here, after the strings, so it is available before any instance
		// method can log.
		log = LoggerFactory.getLogger();
	}

	/**
	 * XORs each character with a key chosen by its index modulo 5; index 7, for example, uses the
	 * case for 7 % 5 = 2. Applying the same keys again restores the input, and an empty input
	 * yields an empty string.
	 */
	private static String decode(String iEncoded) {
		char[] chars = iEncoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 27;
				break;
			case 1:
				key = 71;
				break;
			case 2:
				key = 121;
				break;
			case 3:
				key = 47;
				break;
			default:
				key = 7;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Create the panel.
	 *
	 * @param iProduct
	 *            the connected product
	 */
	ConnectPage(Product iProduct) {
		// The layout is set in the super call, so each add below takes its constraint from
		// strings.
		super(new MigLayout(strings[3]));
		product = iProduct;
		listPanel = new JPanel(new MigLayout(strings[7], strings[5], strings[6]));
		listPanel.setBackground(Colors.mistGray);
		listScroll = new JScrollPane(listPanel);
		listScroll.setBorder(BorderFactory.createEmptyBorder());
		itemList = new LinkedList<JComponent>();
		// The scroll pane is added before the scene panel; with MigLayout the add order together
		// with the constraint strings decides placement.
		add(listScroll, strings[8]);

		scenePanel = new ScenePanel(Colors.mistGray);
		add(scenePanel, strings[0]);
		String statusMessage;
		// The same phone-or-product test picks the texts in attach.
		if (product.isPhone()) {
			statusMessage = USMessages.Connect_CheckingConnectedPhone;
		} else {
			statusMessage = USMessages.Connect_CheckingConnectedProduct;
		}
		statusLabel = LabelFactory.createLabel(statusMessage, 13, Colors.ink);
		statusLabel.setFont(FontCache.getPlainFont(13));
		statusLabel.setForeground(Colors.ink);
		// The status label and the progress bar are added but kept invisible; only other code can
		// show them later.
		statusLabel.setVisible(false);
		add(statusLabel, strings[4]);
		progressView = new AnimatedProgressBar();
		add(progressView, strings[2]);
		progressView.setVisible(false);

		backButton = new DialogButton(USMessages.Button_Previous, Alignment.BACK);
		backButton.setName(strings[1]);
		// The button is not added to this panel here; attach hands it to the screen view.
		backButton.addActionListener(new BackAction(this));
	}

	public void reset() {
		scenePanel.stop();
	}

	/**
	 * Show a new scene.
	 *
	 * @param iScene
	 *            to be animated
	 */
	public void showInfo(Scene iScene) {
		scenePanel.setScene(iScene);
		// The scene is set before play is called, so playback starts on the new scene.
		scenePanel.play(true);
	}

	/**
	 * Update the panel later on the event dispatch thread.
	 *
	 */
	public void showLater() {
		// Returns at once; ShowInfoTask runs later on the event dispatch thread.
		SwingUtilities.invokeLater(new ShowInfoTask(this));
	}

	/**
	 * Add rows in the information list for the given results.
	 *
	 * @param iResults
	 *            items
	 */
	public void showResults(final List<Instruction> iResults) {
		try {
			// invokeAndWait blocks the calling thread until the task has run on the event thread.
			// If it is called on that thread itself, it throws an Error, which this catch does not
			// handle.
			SwingUtilities.invokeAndWait(new AddResultsTask(this, iResults));
		} catch (Exception e) {
			// A failure or interruption is only logged with the exception message appended, and
			// none of the results are added.
			log.error(ErrorCode.EC_B6_019, new StringBuilder(strings[9]).append(e.getMessage()).toString(), e);
		}
	}

	/**
	 * Add rows in the information list for the given errors.
	 *
	 * @param iErrors
	 *            items
	 */
	public void showErrors(final List<Instruction> iErrors) {
		try {
			SwingUtilities.invokeAndWait(new AddErrorsTask(this, iErrors));
		} catch (Exception e) {
			log.error(ErrorCode.EC_B6_019, new StringBuilder(strings[12]).append(e.getMessage()).toString(), e);
		}
	}

	public void setListener(Callback iListener) {
		listener = iListener;
		// With a null listener the back button is disabled, so BackAction cannot fire without a
		// callback.
		backButton.setEnabled(listener != null);
	}

	@Override
	public void attach(ScreenView screen) {
		String title;
		String message;
		if (product.isPhone()) {
			title = USMessages.Connect_ConnectingPhone;
			message = USMessages.Connect_UpdateProcessPhone;
		} else {
			title = USMessages.Connect_ConnectingProduct;
			message = USMessages.Connect_UpdateProcessProduct;
		}
		screen.showDialog(ImageLoader.loadIcon(strings[10]), title, message, ListItem.Connect);
		// Only the back button is passed to the screen; the second slot is null.
		screen.setItems(backButton, null);
		// Focus is requested after the button is handed to the screen.
		backButton.requestFocusInWindow();
	}

	@Override
	public String getTitle() {
		return strings[11];
	}

	/**
	 * Reset the progress bar.
	 */
	public void showProgress() {
		progressView.reset();
	}

	// Accessors used by the page's tasks.

	static JPanel getListPanel(ConnectPage page) {
		return page.listPanel;
	}

	static List<JComponent> getItemList(ConnectPage page) {
		return page.itemList;
	}

	static JLabel getStatusLabel(ConnectPage page) {
		return page.statusLabel;
	}

	static AnimatedProgressBar getProgressView(ConnectPage page) {
		return page.progressView;
	}

	static Callback getListener(ConnectPage page) {
		return page.listener;
	}
}
