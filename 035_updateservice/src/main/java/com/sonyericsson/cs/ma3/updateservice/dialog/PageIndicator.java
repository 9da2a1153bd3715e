package com.sonyericsson.cs.ma3.updateservice.dialog;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.util.List;

import javax.swing.JPanel;

import com.sonyericsson.cs.ma3.updateservice.model.ListItem;
import com.sonyericsson.cs.ma3.updateservice.display.ImageLoader;

class PageIndicator extends JPanel {
	private static final long serialVersionUID = 1L;

	private final List<ListItem> items;
	private final int itemWidth;
	private final int leftMargin;

	private ListItem selectedItem;

	private final transient Image background;
	private final transient Image activeIcon;
	private final transient Image inactiveIcon;

	private static final String[] strings;

	static {
		// The strings are stored XOR-encoded and decoded once when the class loads
		final String[] encoded = { "", "", "", "" };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			final char[] chars = encoded[index].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				final int mask;
				switch (i % 5) {
					case 0:
						mask = 15;
						break;
					case 1:
						mask = 118;
						break;
					case 2:
						mask = 65;
						break;
					case 3:
						mask = 116;
						break;
					default:
						mask = 33;
						break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			strings[index] = new String(chars).intern();
		}
	}

	PageIndicator(final List<ListItem> pageIcons, final int itemWidth) {
		super();
		setOpaque(false);
		items = pageIcons;
		this.itemWidth = itemWidth;
		leftMargin = (itemWidth - 62) / 2;

		// The minimum size is the combined width of the items.
		final int minWidth = items.size() * this.itemWidth;
		final int height = 10;
		setMinimumSize(new Dimension(minWidth, height));

        // Load the icons for each part.
        activeIcon = ImageLoader.loadImage(strings[1]);
        inactiveIcon = ImageLoader.loadImage(strings[0]);
        background = ImageLoader.loadImage(strings[2]);
	}

	public void setSelectedItem(final ListItem selectedItem) {
		this.selectedItem = selectedItem;
		final String name = this.selectedItem.name();
		setName(name + strings[3]);

		repaint();
	}

	@Override
	protected void paintComponent(final Graphics g) {
		super.paintComponent(g);

		// Start drawing at the left margin
		int x = leftMargin;
		boolean beforeSelected = true;
		Image icon = null;

		// Items before the selected one get the inactive icon, the selected one the active icon, later ones none
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) == selectedItem) {
				icon = activeIcon;
				beforeSelected = false;
			}
			else if (beforeSelected) {
				icon = inactiveIcon;
			}
			else {
				icon = null;
			}

			// Draw the background for this item
			g.drawImage(background, x, 0, null);

			// Draw the item's icon over the background
			if (icon != null) {
				g.drawImage(icon, x + 2, 2, null);
			}

			x += itemWidth;
		}
	}
}
