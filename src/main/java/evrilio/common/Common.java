package evrilio.common;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * The program's logger and error hub: error dialogs, tasks run after an error, the emergency task
 * run on an uncaught error, and the exit.
 */
public class Common {

	/** Whether logging is on; it always is, through java.util.logging. */
	public static final boolean LOGGER_ACTIVE = true;

	/** Marks the class of the program's main window. */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface MainFrame {
	}

	private static final Logger LOGGER = Logger.getLogger("evrilio");

	private static final LoggerProxy PROXY = new LoggerProxy();

	private static final List<Runnable> tasksAfterError = new CopyOnWriteArrayList<>();

	private static final List<LoggerProxy.ButtonContext> errorButtons = new CopyOnWriteArrayList<>();

	private static volatile Runnable emergencyTask;

	private static boolean emergencyTaskDone;

	static {
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable t) {
				runEmergencyTask();
				getLogger().error(t, findMainFrame());
			}
		});
	}

	private Common() {
	}

	public static LoggerProxy getLogger() {
		return PROXY;
	}

	/** Adds a task run after each reported error. */
	public static void addTaskAfterError(Runnable task) {
		tasksAfterError.add(task);
	}

	/** Adds a button to the error dialog. */
	public static void addErrorButton(LoggerProxy.ButtonContext button) {
		errorButtons.add(button);
	}

	/** Sets the task run once, at the first uncaught error. */
	public static void setEmergencyTask(Runnable task) {
		emergencyTask = task;
	}

	/** Flushes the logs, then ends the program with the given status. */
	public static void exit(int status) {
		LOGGER.info("Exit " + status);
		for (Logger logger = LOGGER; logger != null; logger = logger.getParent()) {
			for (Handler handler : logger.getHandlers()) {
				handler.flush();
			}
		}
		System.exit(status);
	}

	private static void runEmergencyTask() {
		Runnable task = emergencyTask;
		synchronized (Common.class) {
			if (task == null || emergencyTaskDone) {
				return;
			}
			emergencyTaskDone = true;
		}
		try {
			task.run();
		} catch (RuntimeException e) {
			LOGGER.log(Level.SEVERE, "Emergency task failed", e);
		}
	}

	/** The open window whose class bears @Common.MainFrame, or null. */
	public static Component findMainFrame() {
		if (GraphicsEnvironment.isHeadless()) {
			return null;
		}
		for (Frame frame : Frame.getFrames()) {
			if (frame.isDisplayable() && frame.getClass().isAnnotationPresent(MainFrame.class)) {
				return frame;
			}
		}
		return null;
	}

	/** The messages of the throwable and of its causes, one a line. */
	private static String messageOf(Throwable t) {
		StringBuilder text = new StringBuilder();
		Set<Throwable> seen = Collections.newSetFromMap(new IdentityHashMap<>());
		for (Throwable c = t; c != null && seen.add(c); c = c.getCause()) {
			String message = c.getLocalizedMessage();
			if (message == null) {
				message = c.getClass().getName();
			} else if (c.getCause() != null && message.equals(c.getCause().toString())) {
				continue;
			}
			text.append(text.length() == 0 ? "" : "\n").append(message);
		}
		return text.toString();
	}

	/**
	 * Logs messages; error(...) also shows the error to the user.
	 */
	public static class LoggerProxy {

		private LoggerProxy() {
		}

		public void debug(String message) {
			LOGGER.fine(message);
		}

		public void info(String message) {
			LOGGER.info(message);
		}

		public void warn(String message) {
			LOGGER.warning(message);
		}

		/**
		 * Logs t and, with a display, shows it in a modal dialog over parent (null allowed); then
		 * runs afterTasks and the tasks given to addTaskAfterError. Off the event thread the
		 * dialog and the tasks come later, on the event thread.
		 */
		public void error(final Throwable t, final Component parent, final Runnable... afterTasks) {
			LOGGER.log(Level.SEVERE, messageOf(t), t);
			Runnable report = new Runnable() {
				@Override
				public void run() {
					if (!GraphicsEnvironment.isHeadless()) {
						showDialog(t, parent);
					}
					for (Runnable task : afterTasks) {
						runTask(task);
					}
					for (Runnable task : tasksAfterError) {
						runTask(task);
					}
				}
			};
			if (GraphicsEnvironment.isHeadless() || SwingUtilities.isEventDispatchThread()) {
				report.run();
			} else {
				SwingUtilities.invokeLater(report);
			}
		}

		private static void runTask(Runnable task) {
			try {
				task.run();
			} catch (RuntimeException e) {
				LOGGER.log(Level.SEVERE, "Task after error failed", e);
			}
		}

		private static void showDialog(Throwable t, Component parent) {
			JTextArea text = new JTextArea(messageOf(t));
			text.setEditable(false);
			JButton ok = new JButton(Resource.getLabel("ok"));
			JOptionPane pane = new JOptionPane(text, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION,
					null, new Object[] { ok }, ok);
			final JDialog dialog = pane.createDialog(parent, Resource.getLabel("erreur"));
			ok.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					dialog.dispose();
				}
			});
			List<JButton> buttons = new ArrayList<>();
			buttons.add(ok);
			for (final ButtonContext context : errorButtons) {
				JButton button = new JButton(context.label);
				button.setToolTipText(context.tooltip);
				final ButtonContext.ButtonAction.ButtonActionContext actionContext =
						new ButtonContext.ButtonAction.ButtonActionContext(t, dialog, button);
				button.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						context.action.run(actionContext);
					}
				});
				buttons.add(button);
			}
			pane.setOptions(buttons.toArray());
			dialog.pack();
			dialog.setLocationRelativeTo(parent);
			dialog.setVisible(true);
		}

		/**
		 * A button of the error dialog: its label, tooltip and action.
		 */
		public static class ButtonContext {

			private final String label;

			private final String tooltip;

			private final ButtonAction action;

			public ButtonContext(String label, String tooltip, ButtonAction action) {
				this.label = label;
				this.tooltip = tooltip;
				this.action = action;
			}

			/**
			 * What a click on the button does.
			 */
			public interface ButtonAction {

				void run(ButtonActionContext context);

				/**
				 * The error shown, its dialog and the button clicked.
				 */
				class ButtonActionContext {

					private final Throwable throwable;

					private final JDialog dialog;

					private final JButton button;

					private ButtonActionContext(Throwable throwable, JDialog dialog, JButton button) {
						this.throwable = throwable;
						this.dialog = dialog;
						this.button = button;
					}

					public Throwable getThrowable() {
						return throwable;
					}

					public JDialog getDialog() {
						return dialog;
					}

					public JButton getButton() {
						return button;
					}
				}
			}
		}
	}
}
