/*
 * Callbacks for recognition start, stop, progress, results with a last-result flag, and failure
 * codes.
 */
package unnamed;

import android.os.IInterface;

import com.iflytek.cloud.RecognizerResult;

public interface RecognizerListener2 extends IInterface {
    void onFailure(int errorCode);

    void onProgress(int progress);

    void onResult(RecognizerResult recognizerResult, boolean isLast);

    void onStart();

    void onStop();
}
