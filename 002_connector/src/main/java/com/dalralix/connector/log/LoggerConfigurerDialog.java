/*
 * Builds, on the Swing event thread, a check box for each entry of LoggingConfigurer.loggerMap,
 * preset from its Boolean; toggling a box writes the new state back into that same entry.
 */
package com.dalralix.connector.log;

import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Non-modal dialog with one check box per registered logger, switching its debug output on or
 * off. Without a display nothing is shown.
 */
public class LoggerConfigurerDialog {

    private LoggerConfigurerDialog() {
    }

    public static void configure() {
        // Building a JDialog with no display would throw HeadlessException, so the method returns
        // before any Swing object is made.
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        // Swing components must be made on the event thread; configure() returns before the dialog
        // appears.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Zero rows and one column: the grid grows one row per check box.
                JPanel panel = new JPanel(new GridLayout(0, 1));
                for (final Map.Entry<Logger, Boolean> entry : LoggingConfigurer.loggerMap.entrySet()) {
                    JCheckBox box = new JCheckBox(entry.getKey().toString(), entry.getValue());
                    box.addItemListener(new ItemListener() {
                        @Override
                        public void itemStateChanged(ItemEvent e) {
                            // SELECTED gives true and DESELECTED gives false.
                            entry.setValue(e.getStateChange() == ItemEvent.SELECTED);
                        }
                    });
                    panel.add(box);
                }
                JDialog dialog = new JDialog();
                dialog.setTitle("Debug logging");
                dialog.add(new JScrollPane(panel));
                dialog.pack();
                dialog.setVisible(true);
            }
        });
    }
}
