package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.foxta.metier.module.Fondprof;
import evrilio.foxta.metier.module.Fondsup;
import evrilio.foxta.metier.module.Groupie;
import evrilio.foxta.metier.module.Module;
import evrilio.foxta.metier.module.Piecoef;
import evrilio.foxta.metier.module.Tasneg;
import evrilio.foxta.metier.module.Taspie;
import evrilio.foxta.metier.module.Tasplaq;
import evrilio.foxta.metier.module.Tasseldo;

/**
 * Reads a project of the previous version (".fxt") into the module singletons: the project's name,
 * business number and comments on the first three lines (a comment's line breaks written "\n"),
 * then each module as a line "#MODULE name" followed by the module's own file, as that module's
 * older-file decoder reads it.
 */
public class FXTDecoder extends Decoder {

	private static final String MODULE_LINE = "#MODULE ";

	private final String projectName;

	private final String caseNumber;

	private final String comments;

	private final List2<Module> loadedModules = new SmartList<Module>();

	public FXTDecoder(File file) throws IOException {
		super(file);
		try (BufferedReader br = new BufferedReader(new FileReader(file))) {
			projectName = line(br).trim();
			caseNumber = line(br).trim();
			// A comment is kept on one line, its line breaks written as a backslash and an n; they
			// are turned back into line breaks here.
			comments = line(br).trim().replace("\\n", "\n");
			String line = br.readLine();
			while (line != null) {
				// After the three header lines, every line that is not inside a module must open
				// one; anything else stops the whole read.
				if (!line.startsWith(MODULE_LINE))
					throw new DecodingException("Module attendu", line);
				String name = line.substring(MODULE_LINE.length()).trim();
				File section = File.createTempFile("fxt", null);
				try {
					try (PrintWriter out = new PrintWriter(new FileWriter(section))) {
						// The copy stops at the next module line or at the end, and leaves that
						// line in line, so the outer loop goes on without reading again.
						for (line = br.readLine(); line != null && !line.startsWith(MODULE_LINE); line = br.readLine())
							out.println(line);
					}
					// Each module is decoded from its own temporary file, which is deleted even
					// when decoding fails.
					loadedModules.add(decode(name, section));
				} finally {
					section.delete();
				}
			}
		}
	}

	/** Reads the module's own file into the module of that name. */
	private static Module decode(String name, File file) throws IOException {
		// The module decoders fill their module's singleton as they are built, and only the
		// singleton is returned. An unknown name stops the read.
		switch (name) {
		case "Tasseldo":
			new TSODecoder(file);
			return Tasseldo.MODULE;
		case "Taspie":
			new TPIDecoder(file);
			return Taspie.MODULE;
		case "Tasplaq":
			new TPLDecoder(file);
			return Tasplaq.MODULE;
		case "Groupie":
			new GPIDecoder(file);
			return Groupie.MODULE;
		case "Piecoef":
			new PCFDecoder(file);
			return Piecoef.MODULE;
		case "Tasneg":
			new TSNDecoder(file);
			return Tasneg.MODULE;
		case "Fondsup":
			new FDSDecoder(file);
			return Fondsup.MODULE;
		case "Fondprof":
			new FDPDecoder(file);
			return Fondprof.MODULE;
		default:
			throw new DecodingException("Module inconnu", name);
		}
	}

	public String getProjectName() {
		return projectName;
	}

	public String getCaseNumber() {
		return caseNumber;
	}

	public String getComments() {
		return comments;
	}

	public List2<Module> getLoadedModules() {
		return loadedModules;
	}
}
