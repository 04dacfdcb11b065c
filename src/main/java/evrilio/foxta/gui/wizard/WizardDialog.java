package evrilio.foxta.gui.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import evrilio.common.Formatter;
import evrilio.common.LoggedDialog;
import evrilio.common.Resource;
import evrilio.common.Tools;

/**
 * The frame of the wizards: their content above an OK button, when they have one, and a Cancel
 * (or Close) button.
 */
abstract class WizardDialog extends LoggedDialog {

	private static final long serialVersionUID = 1L;

	WizardDialog(Frame owner, String titleKey, boolean modal) {
		super(owner, Resource.getLabel(titleKey), modal);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	}

	/**
	 * Lays content out above the buttons: OK labelled okKey, none when okKey is null, and Cancel
	 * (Close without OK). The dialog isn't shown.
	 */
	void setContent(JComponent content, String okKey) {
		JPanel buttons = new JPanel();
		if (okKey != null) {
			JButton ok = new JButton(Resource.getLabel(okKey));
			ok.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// A false apply leaves the dialog open with what the user entered.
					if (apply())
						dispose();
				}
			});
			buttons.add(ok);
			getRootPane().setDefaultButton(ok);
		}
		// Without OK there is nothing to cancel, so the button reads Close.
		JButton cancel = new JButton(Resource.getLabel(okKey == null ? "fermer" : "annuler"));
		cancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		buttons.add(cancel);
		content.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		getContentPane().add(content, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Sized to the content just added, so callers call this once, before setVisible.
		pack();
		setLocationRelativeTo(getOwner());
	}

	/** Applies what the user entered when OK is pressed; false keeps the dialog open. */
	boolean apply() {
		return true;
	}

	/** A form of two columns: each label key of rows, followed by its component. */
	static JPanel createForm(Object... rows) {
		JPanel form = new JPanel(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(2, 2, 2, 2);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		// rows alternate a label key and its component, so an odd count throws. ("a", c1, "b", c2)
		// gives rows 0 and 1.
		for (int i = 0; i < rows.length; i += 2) {
			constraints.gridy = i / 2;
			constraints.gridx = 0;
			// Labels keep their width; only the component column takes the extra space.
			constraints.weightx = 0;
			form.add(new JLabel(Resource.getLabel((String) rows[i])), constraints);
			constraints.gridx = 1;
			constraints.weightx = 1;
			form.add((Component) rows[i + 1], constraints);
		}
		return form;
	}

	/** Runs update now and whenever one of the spinners or combo boxes changes. */
	static void onChange(final Runnable update, JComponent... inputs) {
		for (JComponent input : inputs) {
			// Any input that isn't a spinner must be a combo box, or the cast throws.
			if (input instanceof JSpinner)
				((JSpinner) input).addChangeListener(new ChangeListener() {
					@Override
					public void stateChanged(ChangeEvent e) {
						update.run();
					}
				});
			else
				((JComboBox<?>) input).addItemListener(new ItemListener() {
					// A new selection fires a deselect and a select event, so update runs twice.
					@Override
					public void itemStateChanged(ItemEvent e) {
						update.run();
					}
				});
		}
		// Run once now, so whatever depends on the inputs shows their initial values.
		update.run();
	}

	/** value through formatter, "-" when it is NaN (a value that the tables don't give). */
	static String format(double value, Formatter formatter) {
		return Double.isNaN(value) ? "-" : Tools.formatValue(value, formatter);
	}
}
