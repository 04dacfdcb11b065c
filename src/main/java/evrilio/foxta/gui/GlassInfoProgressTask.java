package evrilio.foxta.gui;

/**
 * A long task whose progress the main window shows on its glass pane while it runs. The creator
 * starts it and hands it to MainFrame.setProgressTask.
 */
public abstract class GlassInfoProgressTask extends Thread {

	/** The text that the glass pane shows now. */
	public abstract String getGlassInfoMessage();
}
