package com.dalralix.connector.library.modules.common;

import java.awt.GraphicsEnvironment;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * One non-modal alert window per program, listing the program's Alert messages. Without a
 * display nothing is shown.
 */
public class AlertDialog {

	/**
	 * Both maps are read and written only on the Swing event thread, inside the Runnables below,
	 * so they need no locking.
	 */
	private static final Map<String, JDialog> dialogs = new HashMap<String, JDialog>();
	private static final Map<String, JTextArea> texts = new HashMap<String, JTextArea>();

	private AlertDialog() {
	}

	/**
	 * Adds the message to the owner's alert window, opening the window first if needed. Returns at
	 * once: the window is updated on the Swing event thread.
	 */
	public static void processAlert(final String owner, final String message) {
		if (GraphicsEnvironment.isHeadless()) {
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				JTextArea text = texts.get(owner);
				if (text == null) {
					text = new JTextArea(10, 50);
					text.setEditable(false);
					JDialog dialog = new JDialog();
					dialog.setTitle("Alert - " + owner);
					dialog.add(new JScrollPane(text));
					dialog.pack();
					dialogs.put(owner, dialog);
					texts.put(owner, text);
				}
				// Closing the window only hides it, so the next alert for the same owner shows it
				// again with all earlier messages.
				text.append(message + "\n");
				dialogs.get(owner).setVisible(true);
			}
		});
	}

	/**
	 * Closes the owner's alert window, if one is open.
	 */
	public static void dispose(final String owner) {
		if (GraphicsEnvironment.isHeadless()) {
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Both entries are removed, so a later alert for this owner opens a new, empty
				// window.
				JDialog dialog = dialogs.remove(owner);
				texts.remove(owner);
				if (dialog != null) {
					dialog.dispose();
				}
			}
		});
	}
}
