package com.vise.xsnow.http.body;

import android.os.Handler;
import android.os.Looper;

import com.vise.xsnow.http.callback.UCallback;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Stand-in for ViseHttp's (xsnow) UploadProgressRequestBody: wraps a request body and reports,
 * on the main thread, how many of its bytes have been written; a write error goes to onFail.
 */
public class UploadProgressRequestBody extends RequestBody {
    private final RequestBody delegate;
    private final UCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UploadProgressRequestBody(RequestBody delegate, UCallback callback) {
        this.delegate = delegate;
        this.callback = callback;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        ForwardingSink counting = new ForwardingSink(sink) {
            long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                final long current = written;
                mainHandler.post(() -> callback.onProgress(current, total,
                        total > 0 ? current * 100f / total : 0f));
            }
        };
        BufferedSink buffered = Okio.buffer(counting);
        try {
            delegate.writeTo(buffered);
            buffered.flush();
        } catch (IOException e) {
            mainHandler.post(() -> callback.onFail(-1, String.valueOf(e.getMessage())));
            throw e;
        }
    }
}
