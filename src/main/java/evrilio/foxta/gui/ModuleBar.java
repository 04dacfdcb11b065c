package evrilio.foxta.gui;

import java.awt.Font;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import evrilio.foxta.metier.Constants;
import evrilio.foxta.metier.module.Module;

/**
 * The buttons of the project's modules, in two bars of which one is shown: a detailed one down the
 * right side of the window and a reduced one in the toolbar row. A click loads the module.
 */
public class ModuleBar {

	/** The short names of the modules on the reduced bar, the tags of their result files. */
	private static final String[] TAGS = { "TD", "TP", "TQ", "GP", "PC", "TN", "FS", "FP" };

	/**
	 * Both bars are built once here. The window places them, and setVisible shows one of them.
	 */
	public final JComponent BARRE_DETAILLEE = new JToolBar(SwingConstants.VERTICAL);

	public final JComponent BARRE_REDUITE = new JToolBar(SwingConstants.HORIZONTAL);

	/** The buttons of each module, by code: [code][0] detailed, [code][1] reduced. */
	private final AbstractButton[][] buttons = new AbstractButton[GUIConstants.MODULES.size()][2];

	private boolean detailed;

	private boolean visible;

	public ModuleBar() {
		JComponent[] bars = { BARRE_DETAILLEE, BARRE_REDUITE };
		// Bar 0 is the detailed one and bar 1 the reduced one, the same as the second index of
		// buttons.
		for (int b = 0; b < 2; b++) {
			((JToolBar) bars[b]).setFloatable(false);
			// The switch button is not in buttons, so setCustomMode never hides it.
			JButton switchButton = new JButton(b == 0 ? "\u00bb" : "\u00ab");
			switchButton.addActionListener(e -> switchBar());
			bars[b].add(switchButton);
			for (int code = 0; code < GUIConstants.MODULES.size(); code++) {
				final Module module = GUIConstants.MODULES.get(code);
				// TAGS is read by module code, so it needs an entry for each module of MODULES.
				AbstractButton button = new JToggleButton(b == 0 ? module.getName() : TAGS[code]);
				button.setToolTipText(module.getName());
				button.setFont(button.getFont().deriveFont(b == 0 ? Font.BOLD : Font.PLAIN));
				button.addActionListener(e -> {
					// The click has already toggled this button. The marks are put back on the
					// module loaded so far before loadModule runs.
					setSelected(MainFrame.getMainFrame().getCurrentModule());
					MainFrame.getMainFrame().loadModule(module);
				});
				buttons[code][b] = button;
				bars[b].add(button);
			}
		}
		// Both bars stay hidden until a project shows them.
		setVisible(false);
	}

	/** Shows the other bar. */
	public void switchBar() {
		// Only which bar is shown changes; whether the bars are shown is kept.
		detailed = !detailed;
		setVisible(visible);
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		// At most one of the two bars is ever visible.
		BARRE_DETAILLEE.setVisible(visible && detailed);
		BARRE_REDUITE.setVisible(visible && !detailed);
	}

	/** Shows the buttons of those modules only. */
	public void setCustomMode(int[] moduleCodes) {
		// Every module button is hidden, then the listed ones are shown. A code outside 0..size-1
		// throws.
		for (AbstractButton[] moduleButtons : buttons)
			for (AbstractButton button : moduleButtons)
				button.setVisible(false);
		for (int code : moduleCodes)
			for (AbstractButton button : buttons[code])
				button.setVisible(true);
	}

	/** Marks the button of that module, null for none. */
	public void setSelected(Module module) {
		// -1 matches no code, so null unmarks every button.
		int selected = module == null ? -1 : Constants.getModuleCode(module.getName());
		for (int code = 0; code < buttons.length; code++)
			for (AbstractButton button : buttons[code])
				button.setSelected(code == selected);
	}

	/** Shows the buttons of the project's modules. */
	public void update(List<Module> modules) {
		int[] codes = new int[modules.size()];
		for (int i = 0; i < codes.length; i++)
			codes[i] = Constants.getModuleCode(modules.get(i).getName());
		setCustomMode(codes);
	}
}
