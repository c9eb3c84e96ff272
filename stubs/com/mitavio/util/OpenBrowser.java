/*
 * Stand-in for the maker's com.mitavio.util.OpenBrowser: opens a file with the desktop's program
 * for it.
 */
package com.mitavio.util;

import java.awt.Desktop;
import java.io.File;

public class OpenBrowser {

    /**
     * Uses java.awt.Desktop where it can open files, else xdg-open.
     */
    public static void runApp(File file) throws Exception {
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
            Desktop.getDesktop().open(file);
        } else {
            new ProcessBuilder("xdg-open", file.getAbsolutePath()).start();
        }
    }
}
