package com.oblemex.primweb.core.bridge;

/**
 * Where a plugin call reports back: progress data while it runs, then its result once.
 */
public interface CompletionHandler {

    /**
     * The call ended with this result.
     */
    void complete(Object retValue);

    /**
     * The call ended without a result.
     */
    void complete();

    /**
     * An intermediate result; the call stays open.
     */
    void setProgressData(Object value);
}
