/*
 * The product page lets the user pick a product from a table, narrow the table by form factor, or
 * jump to a model through a combo box. All of these work over one product list, taken from the
 * catalog when the page is built. The table model, the table and the combo box share that list and
 * one selection handler, so a filter or a model choice changes what the table selects. Next starts
 * disabled and is governed by a SelectionEnabler listening to the table's selection, while Back
 * reports ListItem.Back to the callback. attach fills the window's header and buttons each time
 * the page is shown.
 */
package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma.common.types.FormFactor;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.updateservice.dialog.Alignment;
import com.sonyericsson.cs.ma3.updateservice.dialog.DialogButton;
import com.sonyericsson.cs.ma3.updateservice.display.Colors;
import com.sonyericsson.cs.ma3.updateservice.display.LabelFactory;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.model.Callback;
import com.sonyericsson.cs.ma3.updateservice.model.ListItem;
import com.sonyericsson.cs.ma3.updateservice.model.ProductCatalog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The product page: the products as cards in a table, newest first, a filter by form factor and a
 * list of the model names. Next is enabled only while a product is selected.
 */
public class ProductListView extends BasePanel {

    private static final long serialVersionUID = 1L;

    /**
     * Left package-private so helper classes in this package can read them.
     */
    final ProductCatalog catalog;
    final ProductTable productTable;
    final ProductSelectionHandler selectionHandler;
    List<Product> products;

    private final Callback callback;
    private final ProductComboBox comboBox;
    private final OptionsPanel options;
    private final DialogButton backButton;
    private final DialogButton nextButton;

    ProductListView(final ProductCatalog catalog, final Callback callback) {
        super(new BorderLayout(0, 8));
        this.catalog = catalog;
        this.callback = callback;
        // Read once. The model, the handler and the filter options below are all built from this
        // same list, so it must be set first.
        this.products = catalog.getProductsByRtlDate();

        // Order matters: the handler needs the model, and the table and combo box need the
        // handler.
        final ProductTableModel model = new ProductTableModel(products);
        selectionHandler = new ProductSelectionHandler(products, model);
        productTable = new ProductTable(model, selectionHandler);
        comboBox = new ProductComboBox(catalog, selectionHandler);
        // The filter created here reads the options field only when an option is chosen, and by
        // then this assignment has happened.
        options = createOptions();

        final JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 0));
        top.setOpaque(false);
        top.add(LabelFactory.createLabel(USMessages.Product_Select_By_Type, 12, Colors.ink, true));
        top.add(options);
        top.add(LabelFactory.createLabel(USMessages.Product_Go_Directly_To, 12, Colors.ink, true));
        top.add(comboBox);
        add(top, BorderLayout.NORTH);

        final JScrollPane scroll = new JScrollPane(productTable);
        scroll.setBorder(BorderFactory.createEmptyBorder());
        add(scroll, BorderLayout.CENTER);

        backButton = new DialogButton(USMessages.Button_Previous, Alignment.BACK);
        backButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                callback.onEvent(ListItem.Back);
            }
        });
        nextButton = new DialogButton(USMessages.Button_Next, Alignment.FORWARD);
        // Stays disabled until the enabler sees a selection.
        nextButton.setEnabled(false);
        nextButton.addActionListener(new NextActionListener(this));

        final SelectionEnabler enabler = new SelectionEnabler(productTable, nextButton);
        productTable.getSelectionModel().addListSelectionListener(enabler);
        // Listening to the column selection too means a change of the selected column alone still
        // reaches the enabler.
        productTable.getColumnModel().getSelectionModel().addListSelectionListener(enabler);
        productTable.addKeyListener(new TableKeyAdapter(this, model));
    }

    /** The form factor filter: all products, or those of one of the form factors the page has. */
    private OptionsPanel createOptions() {
        final OptionsPanel panel = new OptionsPanel();
        // An EnumSet iterates in the enum's declaration order, so the options appear in that order
        // whatever the product order. Products with no form factor add none.
        final Set<FormFactor> formFactors = EnumSet.noneOf(FormFactor.class);
        for (final Product product : products) {
            if (product.getFormFactor() != null) {
                formFactors.add(product.getFormFactor());
            }
        }
        // With fewer than two form factors, for example when every product is a Stick, there is
        // nothing to filter by. The panel stays empty, with no options and no listener.
        if (formFactors.size() < 2) {
            return panel;
        }
        final PropertyChangeListener filter = new PropertyChangeListener() {
            @Override
            public void propertyChange(final PropertyChangeEvent event) {
                // A null form factor, from the show-all option, means no filter.
                selectionHandler.setFormFactor(options.getSelectedOption().getFormFactor());
            }
        };
        // Added first, so addOption makes show-all the initial choice.
        panel.addOption(new Option(null, USMessages.FormFactor_ShowAll));
        for (final FormFactor formFactor : formFactors) {
            panel.addOption(new Option(formFactor, textOf(formFactor)));
        }
        for (final Component option : panel.getComponents()) {
            // Each option's name, either "all" or its form factor's name, is the property name the
            // panel fires when that option is chosen, so one listener is registered per name.
            panel.addPropertyChangeListener(option.getName(), filter);
        }
        return panel;
    }

    private static String textOf(final FormFactor formFactor) {
        switch (formFactor) {
        case Stick:
            return USMessages.FormFactor_ShowStick;
        case Clamshell:
            return USMessages.FormFactor_ShowClamshell;
        case Slider:
            return USMessages.FormFactor_ShowSlider;
        case Pda:
            return USMessages.FormFactor_ShowPda;
        case PcCard:
            return USMessages.FormFactor_PcCard;
        case Swivel:
            return USMessages.FormFactor_ShowSwivel;
        // Any form factor not listed above gets the QWERTY text.
        default:
            return USMessages.FormFactor_ShowQwerty;
        }
    }

    /**
     * Selects the product of the given name, once the page is shown.
     *
     * @param productName the product's name
     */
    public void selectProduct(final String productName) {
        final Product product = catalog.findProductByName(productName);
        if (product != null) {
            // invokeLater runs the selection after the events already queued, such as those
            // showing the page. An unknown name selects nothing.
            SwingUtilities.invokeLater(new ProductInstallRunnable(this, product));
        }
    }

    /** @return the product selected in the table, or null when none is */
    public Product getSelectedProduct() {
        return productTable.getSelectedProduct();
    }

    @Override
    public void attach(final ScreenView view) {
        view.showDialog(null, USMessages.Product_SelectPhone, USMessages.Product_SelectProduct, ListItem.Product);
        view.setItems(backButton, nextButton);
        productTable.requestFocusInWindow();
    }

    @Override
    public String getTitle() {
        return USMessages.Product_SelectPhone;
    }

    // Accessors used by the page's listener classes.

    static ProductTable getTable(final ProductListView view) {
        return view.productTable;
    }

    static Callback getCallback(final ProductListView view) {
        return view.callback;
    }

    /**
     * The combo box and the Next button serve as the components around the table for focus moves.
     */
    static Component getPreviousFocusComponent(final ProductListView view) {
        return view.comboBox;
    }

    static Component getNextFocusComponent(final ProductListView view) {
        return view.nextButton;
    }

    static ProductSelectionHandler getProductHandler(final ProductListView view) {
        return view.selectionHandler;
    }
}
