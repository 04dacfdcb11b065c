package evrilio.foxta.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Base of the writers of a module's calculation input file.
 *
 * @param <M> the module written
 */
public abstract class Encoder<M> {

	protected final M module;

	protected Encoder(M module) {
		this.module = module;
	}

	/** Writes the module's input file to file. */
	public abstract void encode(File file) throws IOException;

	/** A writer over file, replacing its content. */
	protected BufferedWriter prepareWriting(File file) throws IOException {
		// FileWriter truncates an existing file and writes in the platform's default charset. The
		// caller has to close the writer.
		return new BufferedWriter(new FileWriter(file));
	}

	/** Writes line and an end of line. */
	protected static void writeln(BufferedWriter bw, String line) throws IOException {
		bw.write(line);
		// newLine writes the platform's line separator, not a fixed "\n".
		bw.newLine();
	}
}
