/*
 * Standalone window that hosts an NMediaLibPanel and prints to standard output what the panel
 * reports. main tries to switch to Nimbus, then on the event thread applies the Nazca look and
 * feel and opens a 1000x700 frame at (360,70). The constructor builds the empty content panel
 * first, then attaches a new NMediaLibPanel wired to two listeners. They print the inserted file
 * name or the selected one, or a notice when the selection is null.
 */
package com.mitavio.medialib.client.ui;

import com.mitavio.medialib.client.listener.MediaLibListener;
import com.mitavio.medialib.client.listener.MediaLibSelectingListener;
import com.mitavio.medialib.common.NMediaInfo;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Point;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;

@SuppressWarnings("serial")
public class NMediaLibFrame extends JFrame {

    private NMediaLibPanel p = null;

    public NMediaLibFrame() {
        initComponents();
        p = new NMediaLibPanel();
        p.addListener(lis);
        p.addSelectingListener(selectLis);
        // Shows the panel's insert button, which is what leads to onInserting calls on lis.
        p.setInsertBtnVisible(true);
        jPanel1.add(p, BorderLayout.CENTER);

    }

    private void initComponents() {

        jPanel1 = new JPanel();

        // Closing this window ends the whole JVM.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

        jPanel1.setLayout(new BorderLayout());
        getContentPane().add(jPanel1, BorderLayout.CENTER);

        // Packs before the media panel is added; main later sets an explicit size, so the packed
        // size is not what the user sees.
        pack();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel.
         */
        try {
            // Picks Nimbus if installed; otherwise the default look and feel stays, and any of the
            // four failures below is only logged.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(NMediaLibFrame.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(NMediaLibFrame.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(NMediaLibFrame.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(NMediaLibFrame.class.getName()).log(Level.SEVERE, null, ex);
        }
        //</editor-fold>


        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Runs on the event dispatch thread after the Nimbus attempt and before any
                // component of the frame exists.
                NazcaLAFTool.applyNazcaLAF();
                NMediaLibFrame frame = new NMediaLibFrame();
                frame.setSize(1000, 700);
                frame.setLocation(new Point(360, 70));
                frame.setVisible(true);
            }
        });
    }
    // Variables declaration - do not modify
    private JPanel jPanel1;
    // End of variables declaration

    private MediaLibListener lis = new MediaLibListener() {
        @Override
        public void onInserting(NMediaInfo mediaInfo) {
            // Assumes a non-null mediaInfo, unlike the selecting listener below.
            System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@文件名： " + mediaInfo.getFileName());
        }
    };

    private MediaLibSelectingListener selectLis = new MediaLibSelectingListener() {

        @Override
        public void onSelecting(NMediaInfo mediaInfo) {
            // Null is how a missing selection arrives, so it gets its own message rather than a
            // NullPointerException.
            if (null != mediaInfo) {
                System.out.println("选择的文件名： " + mediaInfo.getFileName());
            } else {
                System.out.println("你没有选择文件");
            }
        }
    };
}
