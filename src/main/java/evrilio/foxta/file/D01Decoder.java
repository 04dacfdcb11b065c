package evrilio.foxta.file;

import java.io.File;

/**
 * Class specific to Foxta to read a D01 file, the output of the raft calculation
 * (groundwork module).
 */
public class D01Decoder extends Decoder
{
    /**
     * Only the parent constructor runs; no content is read.
     */
    public D01Decoder(File fichier)
    {
        super(fichier);
    }
}
