/*
 * Stand-in for the maker's com.mitavio.ui.util.CardLayoutWrapper: shows a named card of a
 * container laid out by a CardLayout.
 */
package com.mitavio.ui.util;

import java.awt.CardLayout;
import java.awt.Container;

public class CardLayoutWrapper {

    private final Container container;

    public CardLayoutWrapper(Container container) {
        this.container = container;
    }

    public void show(String name) {
        ((CardLayout) container.getLayout()).show(container, name);
    }
}
