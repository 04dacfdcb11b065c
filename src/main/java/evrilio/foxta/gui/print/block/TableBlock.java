/*
 * Copies a table model into cell arrays made of a header row plus data rows, and splits them into
 * blocks of at most maxRows rows. Each block is drawn as a title, a gray header row and bordered
 * cells. The constructor measures each column's text with the shared FRC context, then derives the
 * block size and a scale of at most 1. dessineBloc draws at natural size under that scale, so a
 * wide table shrinks as a whole, text included.
 */
package evrilio.foxta.gui.print.block;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;

/**
 * Tableau titré, copié du modèle à la construction (un même modèle sert pour plusieurs couches).
 * Un tableau plus large que la page est réduit à MAX_WIDTH.
 */
public class TableBlock extends Block {

	private static final int MAX_WIDTH = 1040;
	private static final int ROW_HEIGHT = 16;
	private static final int TITLE_HEIGHT = 22;
	private static final Font TITLE_FONT = new Font("Verdana", Font.BOLD, 12);
	private static final Font FONT = new Font("Tahoma", Font.PLAIN, 11);
	private static final Font HEADER_FONT = FONT.deriveFont(Font.BOLD);

	/** Remplace les en-têtes de colonnes trop longs ou inadaptés à l'impression. */
	public interface HeaderReplacer {
		String getReplacementStringFor(String header);
	}

	private final String _titre;
	/** Ligne 0 : les en-têtes ; une cellule Color est dessinée comme une pastille. */
	private final Object[][] _cells;
	private final int[] _columnWidths;
	private final double _scale;

	private TableBlock(String titre, Object[][] cells) {
		_titre = titre;
		_cells = cells;
		int columns = cells.length == 0 ? 0 : cells[0].length;
		_columnWidths = new int[columns];
		int naturalWidth = (int) TITLE_FONT.getStringBounds(titre, FRC).getWidth();
		int tableWidth = 0;
		for (int c = 0; c < columns; c++) {
			for (int r = 0; r < cells.length; r++) {
				String s = cells[r][c] instanceof String ? (String) cells[r][c] : "";
				int w = (int) Math.ceil((r == 0 ? HEADER_FONT : FONT).getStringBounds(s, FRC).getWidth()) + 8;
				// Each column is as wide as its widest text plus 8 units of padding, and at least
				// 24. A Color cell is measured as an empty string, so it only counts toward that
				// minimum.
				_columnWidths[c] = Math.max(Math.max(_columnWidths[c], w), 24);
			}
			tableWidth += _columnWidths[c];
		}
		// The +1 makes room for the right border line of the last column.
		naturalWidth = Math.max(naturalWidth, tableWidth + 1);
		// Only ever shrinks: a natural width of 1300 gives 1040 / 1300 = 0.8, while a narrower
		// table keeps a scale of 1.
		_scale = Math.min(1, MAX_WIDTH / (double) naturalWidth);
		width = (int) Math.ceil(naturalWidth * _scale);
		// A header and 39 rows give 22 + 40 x 16 + 1 = 663 before scaling.
		height = (int) Math.ceil((TITLE_HEIGHT + cells.length * ROW_HEIGHT + 1) * _scale);
	}

	public static TableBlock[] truncateTableBlocks(String titre, DirectTableModel model, int maxRows) {
		return truncateTableBlocks(titre, model, maxRows, null);
	}

	/**
	 * Copie le modèle en tableaux d'au plus maxRows lignes : 100 lignes en donnent 39, 39 et 22 pour
	 * maxRows = 39. Le titre est une clé de libellé ou un texte ; un modèle nul donne un tableau vide.
	 */
	public static TableBlock[] truncateTableBlocks(String titre, DirectTableModel model, int maxRows, HeaderReplacer replacer) {
		String title = Resource.isDefined(titre) ? Resource.getLabel(titre) : titre;
		int rows = model == null ? 0 : model.getRowCount();
		int columns = model == null ? 0 : model.getColumnCount();
		Object[] headers = new Object[columns];
		for (int c = 0; c < columns; c++) {
			String header = model.getColumnName(c);
			headers[c] = replacer != null ? replacer.getReplacementStringFor(header) : header;
			if (headers[c] == null) {
				headers[c] = "";
			}
		}
		// Rounds the block count up, with at least one block, so an empty or null model still
		// gives a table with only its header. maxRows must be positive.
		int count = Math.max(1, (rows + maxRows - 1) / maxRows);
		TableBlock[] blocks = new TableBlock[count];
		for (int b = 0; b < count; b++) {
			int first = b * maxRows;
			// The last block takes what remains: for 100 rows and maxRows 39, the third block
			// starts at row 78 and holds min(39, 22) = 22 rows.
			Object[][] cells = new Object[1 + Math.min(maxRows, rows - first)][];
			// Every block shares this one header array, which is not changed afterwards.
			cells[0] = headers;
			for (int r = 1; r < cells.length; r++) {
				cells[r] = new Object[columns];
				for (int c = 0; c < columns; c++) {
					Object value = model.getValueAt(first + r - 1, c);
					// Colors are kept to be drawn as swatches, booleans become the yes or no
					// label, and null becomes an empty string. Any other value is stored as the
					// model's text, so each cell is either a Color or a String.
					if (value instanceof Color) {
						cells[r][c] = value;
					} else if (value instanceof Boolean) {
						cells[r][c] = Resource.getLabel((Boolean) value ? "oui" : "non");
					} else {
						cells[r][c] = value == null ? "" : model.getStringForCell(first + r - 1, c);
					}
				}
			}
			blocks[b] = new TableBlock(title, cells);
		}
		return blocks;
	}

	@Override
	public void dessineBloc(Graphics2D g2d) {
		// Drawing happens in natural units under the block's scale. The old transform is restored
		// at the end so that later blocks are not affected.
		AffineTransform old = g2d.getTransform();
		g2d.translate(x, y);
		g2d.scale(_scale, _scale);
		g2d.setColor(Color.BLACK);
		g2d.setFont(TITLE_FONT);
		g2d.drawString(_titre, 0, 15);
		int top = TITLE_HEIGHT;
		for (int r = 0; r < _cells.length; r++) {
			int left = 0;
			if (r == 0) {
				g2d.setColor(new Color(225, 225, 225));
				g2d.fillRect(0, top, sum(_columnWidths), ROW_HEIGHT);
			}
			g2d.setFont(r == 0 ? HEADER_FONT : FONT);
			for (int c = 0; c < _columnWidths.length; c++) {
				Object cell = _cells[r][c];
				if (cell instanceof Color) {
					g2d.setColor((Color) cell);
					// The swatch is inset 4 units on each side and 3 units above and below.
					g2d.fillRect(left + 4, top + 3, _columnWidths[c] - 8, ROW_HEIGHT - 6);
				} else {
					g2d.setColor(Color.BLACK);
					// The text baseline is 4 units above the bottom of the row.
					g2d.drawString((String) cell, left + 4, top + ROW_HEIGHT - 4);
				}
				g2d.setColor(Color.GRAY);
				g2d.drawRect(left, top, _columnWidths[c], ROW_HEIGHT);
				left += _columnWidths[c];
			}
			top += ROW_HEIGHT;
		}
		g2d.setTransform(old);
	}

	private static int sum(int[] values) {
		int s = 0;
		for (int v : values) {
			s += v;
		}
		return s;
	}
}
