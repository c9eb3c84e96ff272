/*
 * Stand-in for the maker's com.mitavio.ui.laf.NazcaLAFTool. The maker's look and feel is not
 * rebuilt here: the look and feel already set (Nimbus from NMediaLibFrame.main, or Swing's
 * default) is kept as it is.
 */
package com.mitavio.ui.laf;

import javax.swing.UIManager;

public class NazcaLAFTool {

    public static void applyNazcaLAF() {
        // Only makes sure UIManager has a look and feel installed; nothing is changed.
        UIManager.getLookAndFeel();
    }
}
