/*
 * Contract for a consumer of captured audio bytes, errors, recording-state changes and final
 * release.
 */
package unnamed;

public interface AudioSink {
	void write(byte[] data, int offset, int length);

	void onError(SessionError error);

	void setRecording(boolean recording);

	void release();

}
