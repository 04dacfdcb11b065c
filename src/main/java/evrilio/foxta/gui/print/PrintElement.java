package evrilio.foxta.gui.print;

import evrilio.foxta.gui.print.configuration.ConfigurationDialog;
import evrilio.foxta.gui.print.page.Page;

/**
 * Élément imprimable : un titre et ses pages, éventuellement configurables (la boîte de
 * configuration remplace les pages).
 */
public class PrintElement {

	/** Fournit la boîte de configuration d'un élément. */
	public interface ConfigurationProvider {
		boolean isConfigurable();

		ConfigurationDialog getConfigurationDialog(PrintElement printElement);
	}

	private final String _title;
	/**
	 * This field is not final, so setPages can replace the pages after a configuration.
	 */
	private Page[] _pages;
	private final ConfigurationProvider _configurationProvider;

	public PrintElement(String title, Page[] pages) {
		// With no provider, the element is never configurable.
		this(title, pages, null);
	}

	public PrintElement(String title, Page[] pages, ConfigurationProvider configurationProvider) {
		_title = title;
		_pages = pages;
		_configurationProvider = configurationProvider;
	}

	public String getTitle() {
		return _title;
	}

	public Page[] getPages() {
		return _pages;
	}

	public void setPages(Page[] pages) {
		_pages = pages;
	}

	/** Réévalué à chaque appel : il peut dépendre de l'état du module. */
	public boolean isConfigurable() {
		return _configurationProvider != null && _configurationProvider.isConfigurable();
	}

	public ConfigurationDialog getConfigurationDialog() {
		// Call this only when isConfigurable is true. With no provider, it throws a
		// NullPointerException.
		return _configurationProvider.getConfigurationDialog(this);
	}
}
