package evrilio.common.event;

/**
 * The Swing caret listener, under this package's name.
 */
public interface CaretListener extends javax.swing.event.CaretListener {
}
