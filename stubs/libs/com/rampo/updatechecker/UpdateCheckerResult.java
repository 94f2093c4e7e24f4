/*
 * Stand-in for the store update checker's result callback (com.rampo.updatechecker, not served).
 */
package com.rampo.updatechecker;

public interface UpdateCheckerResult {

    void foundUpdateAndShowIt(String versionDownloadable);

    void foundUpdateAndDontShowIt(String versionDownloadable);

    void returnUpToDate(String versionDownloadable);

    void returnNetworkError();

    void returnAppUnpublished();

    void returnStoreError();

    void returnMultipleApksPublished();
}
