/*
 * Supplies Swing focus traversal in a fixed list order instead of layout order. When skipFlag is
 * zero, next and previous wrap from one end to the other and pass over disabled components, trying
 * at most one full lap and returning null if every component is disabled. Default and first are
 * the head of the list, last is its tail.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.dialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;

class ListFocusPolicy extends FocusTraversalPolicy {
    /**
     * Own copy of the list, so later changes to the caller's list do not alter traversal.
     */
    private final LinkedList<JComponent> components = new LinkedList<JComponent>();

    ListFocusPolicy(List<JComponent> components) {
        // with the flag set, the first element is taken without checking for one
        boolean skipFirstCheck = DialogPanel.skipFlag != 0;
        Iterator<JComponent> iterator = components.iterator();
        while (skipFirstCheck || iterator.hasNext()) {
            skipFirstCheck = false;
            this.components.add(iterator.next());
        }
    }

    @Override
    public Component getComponentAfter(Container container, Component component) {
        int flag = DialogPanel.skipFlag;
        Component current = component;
        // with the flag set, only one step is taken, whether enabled or not
        for (int attempt = 0; flag != 0 || attempt < components.size(); attempt++) {
            // A component absent from the list gives index -1, so moving forward lands on index 0,
            // the first entry, and moving backward gives -2, which wraps to the last entry.
            int indexOfCurrent = components.indexOf(current);
            int indexOfNext = indexOfCurrent + 1;
            if (indexOfNext >= components.size()) {
                indexOfNext = 0;
            }
            final Component componentAfter = components.get(indexOfNext);
            if (componentAfter.isEnabled() || flag != 0) {
                return componentAfter;
            }
            current = componentAfter;
        }
        return null;
    }

    @Override
    public Component getComponentBefore(Container container, Component component) {
        int flag = DialogPanel.skipFlag;
        Component current = component;
        // with the flag set, only one step is taken, whether enabled or not
        for (int attempt = 0; flag != 0 || attempt < components.size(); attempt++) {
            int indexOfCurrent = components.indexOf(current);
            int indexOfPrevious = indexOfCurrent - 1;
            if (indexOfPrevious < 0) {
                indexOfPrevious = components.size() - 1;
            }
            final Component componentBefore = components.get(indexOfPrevious);
            if (componentBefore.isEnabled() || flag != 0) {
                return componentBefore;
            }
            current = componentBefore;
        }
        return null;
    }

    @Override
    public Component getDefaultComponent(Container container) {
        // LinkedList.getFirst throws NoSuchElementException on an empty list; buildComponent
        // always adds the primary button, so its policy has at least one entry.
        return components.getFirst();
    }

    @Override
    public Component getLastComponent(Container container) {
        return components.getLast();
    }

    @Override
    public Component getFirstComponent(Container container) {
        return components.getFirst();
    }
}
