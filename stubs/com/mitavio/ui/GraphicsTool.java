/*
 * Stand-in for the maker's com.mitavio.ui.GraphicsTool: reads an image through ImageIO.
 */
package com.mitavio.ui;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

public class GraphicsTool {

    /**
     * Null for a null URL, unreadable data or a read failure.
     */
    public static BufferedImage readImage(URL url) {
        if (url == null) {
            return null;
        }
        try {
            return ImageIO.read(url);
        } catch (IOException ex) {
            return null;
        }
    }
}
