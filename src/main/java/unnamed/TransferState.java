/*
 * Mutable transfer record in which status and sessionId start at -1 and mode starts at 2.
 */
package unnamed;

public class TransferState {
	public int status;
	public int mode;
	public byte buffer[] = null;
    public int offset;
	public int length;
    public int sessionId = -1;

	public TransferState() {
		buffer = null;
		status = -1;
		mode = 2;
	}
}
