/*
 * Pair of callbacks telling the caller whether a report upload succeeded or failed.
 */
package com.base.trackingdata.report;

public interface ReportStatus {
    void reportSuccess();

    void reportFailure();
}
