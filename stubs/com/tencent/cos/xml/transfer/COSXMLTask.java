// Stand-in for the Tencent COS client (not served; its cloud is a folder on this machine, see
// CosXmlService). A transfer runs on its own thread; each listener hears the state, the progress
// and the result, whether it was set before or after the transfer ended.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class COSXMLTask {
    private final CosXmlRequest request;
    private TransferState state = TransferState.WAITING;
    private long transferred;
    private Exception error;
    private TransferStateListener stateListener;
    private CosXmlProgressListener progressListener;
    private CosXmlResultListener resultListener;

    protected COSXMLTask(CosXmlRequest request) {
        this.request = request;
    }

    /** Moves the bytes; answers how many. */
    protected abstract long transfer() throws IOException;

    void start() {
        state = TransferState.IN_PROGRESS;
        new Thread(() -> {
            long bytes = 0;
            Exception failure = null;
            try {
                bytes = transfer();
            } catch (IOException e) {
                failure = e;
            }
            synchronized (this) {
                transferred = bytes;
                error = failure;
                state = failure == null ? TransferState.COMPLETED : TransferState.FAILED;
                tellState();
                tellProgress();
                tellResult();
            }
        }).start();
    }

    private boolean ended() {
        return state == TransferState.COMPLETED || state == TransferState.FAILED;
    }

    private void tellState() {
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    /**
     * Progress is heard only once, after success, with complete equal to target; the real SDK
     * reports progress repeatedly while the bytes move.
     */
    private void tellProgress() {
        if (progressListener != null && state == TransferState.COMPLETED) {
            progressListener.onProgress(transferred, transferred);
        }
    }

    private void tellResult() {
        if (resultListener == null) {
            return;
        }
        if (error == null) {
            resultListener.onSuccess(request, new CosXmlResult());
        } else if (error instanceof FileNotFoundException) {
            resultListener.onFail(request, null, new CosXmlServiceException("NoSuchKey: " + error.getMessage()));
        } else {
            resultListener.onFail(request, new CosXmlClientException(error.getMessage(), error), null);
        }
    }

    public synchronized void setTransferStateListener(TransferStateListener listener) {
        stateListener = listener;
        if (ended()) {
            tellState();
        }
    }

    public synchronized void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
        if (ended()) {
            tellProgress();
        }
    }

    public synchronized void setCosXmlResultListener(CosXmlResultListener listener) {
        resultListener = listener;
        if (ended()) {
            tellResult();
        }
    }

    public synchronized TransferState getTaskState() {
        return state;
    }
}
