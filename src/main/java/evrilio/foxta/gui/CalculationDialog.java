/*
 * A Swing timer polls the module's calculation animation every 100 ms on the event thread and
 * copies its history lines into a read-only text area, while a separate thread calls the module's
 * calculate on the current project. That worker stores any throwable in a one-slot array shared
 * with the constructor, stops the animation, then queues the timer stop and the dispose on the
 * event thread. Because the modal setVisible blocks until that dispose, report runs only once the
 * calculation is over and reads the failure the worker wrote.
 */
package evrilio.foxta.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import evrilio.common.Common;
import evrilio.common.List2;
import evrilio.common.MessagedThrowable;
import evrilio.common.Resource;
import evrilio.foxta.metier.Project;
import evrilio.foxta.metier.module.Module;
import evrilio.foxta.metier.module.Module.CalculationAnimation;

/**
 * Runs the calculation of the current project's module on its own thread, showing its history,
 * then reports it as DataPanel.launchCalculation does and shows the results. Modal: the
 * constructor returns when the calculation is over.
 */
public class CalculationDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public CalculationDialog(final Module module) {
		super(MainFrame.getMainFrame(), Resource.getLabel("lancement_calcul_avec_module", new String[] { "%m", module.getName() }), true);
		final Project project = MainFrame.getMainFrame().getProject();
		final CalculationAnimation animation = module.getCalculationAnimation();
		// A one-element array, so that the anonymous thread can write into a final local that the
		// constructor reads afterwards.
		final Throwable[] failure = new Throwable[1];
		JProgressBar progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);
		progressBar.setStringPainted(true);
		progressBar.setString(Resource.getLabel("patienter_calcul") + "...");
		final JTextArea history = new JTextArea(8, 40);
		history.setEditable(false);
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(progressBar, BorderLayout.NORTH);
		panel.add(new JScrollPane(history), BorderLayout.CENTER);
		setContentPane(panel);
		// The user can't close the dialog while the calculation runs; only the worker's dispose
		// ends it.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		final Timer timer = new Timer(100, new ActionListener() {
			// Starts at -1, so the first tick with any timestamp other than -1 fills the area;
			// later ticks rebuild the text only when the animation reports a new change.
			private long lastChange = -1;

			@Override
			public void actionPerformed(ActionEvent e) {
				if (animation.getLastChange() != lastChange) {
					lastChange = animation.getLastChange();
					StringBuilder text = new StringBuilder();
					for (HistoryLine line : animation.getHistoryLines())
						text.append(line.getText().trim()).append('\n');
					history.setText(text.toString());
				}
			}
		});
		timer.start();
		new Thread(module.getName()) {
			@Override
			public void run() {
				try {
					module.calculate(project, Launcher.getLastGoodLicenseType());
				} catch (Throwable t) {
					failure[0] = t;
				} finally {
					// In finally, so the animation stops and the dialog closes even when calculate
					// throws.
					animation.stop();
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							timer.stop();
							dispose();
						}
					});
				}
			}
		}.start();
		pack();
		setLocationRelativeTo(MainFrame.getMainFrame());
		setVisible(true);
		// Runs after the dialog is disposed, on the calling thread.
		report(module, project, animation, failure[0]);
	}

	/** The error if any, the history lines, and the results when they are there. */
	private static void report(Module module, Project project, CalculationAnimation animation, Throwable failure) {
		MainFrame frame = MainFrame.getMainFrame();
		// Checked before IOException because FileNameTooLongException is a subclass of it and
		// would otherwise get the write-rights message.
		if (failure instanceof FileNameTooLongException)
			JOptionPane.showMessageDialog(frame, Resource.getLabel("erreur_longueur_chemin"), Resource.getLabel("erreur"), JOptionPane.ERROR_MESSAGE);
		else if (failure instanceof IOException)
			JOptionPane.showMessageDialog(frame, Resource.getLabel("erreur_probleme_droits_ecriture"), Resource.getLabel("erreur"), JOptionPane.ERROR_MESSAGE);
		else if (failure != null)
			Common.getLogger().error(new MessagedThrowable(Resource.getLabel(failure instanceof InterruptedException ? "erreur_survenue_lors_calcul_"
					: "programme_termine_avec_message_suivant_"), failure), frame);
		frame.updateTitle();
		List2<HistoryLine> lines = animation.getHistoryLines();
		frame.getCartouchePanel().addHistoryLine(lines.toArray(new HistoryLine[lines.size()]));
		frame.getCartouchePanel().addHistoryLine(Resource.getLabel("calcul_effectue_avec_module", new String[] { "%m", module.getName() }));
		// With unavailable results only a warning line is added; the result panel is shown only
		// when results exist and nothing failed.
		if (!module.areResultsAvailable(project))
			frame.getCartouchePanel().addHistoryLine(Resource.getLabel("attention_resultats_non_disponibles"));
		else if (failure == null)
			try {
				frame.setResultPanelFor(module.getDecoders(project), true);
			} catch (IOException e) {
				// A decoder that can't read its file is only logged as a warning; the history
				// lines above are already added.
				Common.getLogger().warn(e.toString());
			}
	}
}
