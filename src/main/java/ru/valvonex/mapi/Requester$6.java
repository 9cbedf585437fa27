/*
 * Handles a response of CollectionInfo objects by loading the first page of each collection in
 * parallel and reporting progress to a CollectionLoadedListener. A cached answer takes the same
 * path as a fresh one. The constructor's query settings are shared by every task that onAnswer
 * submits. Results are collected in submission order, and onAllCollectionsLoaded is called last
 * with the whole array.
 */
package ru.valvonex.mapi;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import ru.valvonex.models.content.CollectionInfo;
import ru.valvonex.models.content.ContentPaidType;
import ru.valvonex.tools.ICache;
import ru.valvonex.utils.ArrayUtils;

final class Requester$6 implements Requester.RequestListener<CollectionInfo[]> {
    final Requester.CollectionLoadedListener val$listener;
    final String val$scenario;
    final int val$contCategory;
    final int[] val$contGenres;
    final ContentPaidType[] val$paidTypes;
    final String val$catalogSort;
    final int val$pageSize;
    final int val$appVersion;
    final ICache val$cache;

    Requester$6(int pageSize,Requester.CollectionLoadedListener listener,String scenario,
    int contCategory,int[] contGenres,ContentPaidType[] paidTypes,String catalogSort,int appVersion,ICache cache) {
        this.val$pageSize=pageSize;
        this.val$listener = listener;
        this.val$scenario = scenario;
        this.val$contCategory = contCategory;
        this.val$contGenres = contGenres;
        this.val$paidTypes = paidTypes;
        this.val$catalogSort = catalogSort;
        this.val$appVersion = appVersion;
        this.val$cache = cache;
    }

    @Override
    public void onCache(CollectionInfo[] resp) {
        onAnswer(resp);
    }

    @Override
    public void onAnswer(CollectionInfo[] resp) {
        // If the array is empty or the page size is zero or less, no page is loaded, but
        // onAllCollectionsLoaded below still runs.
        if (!ArrayUtils.isEmpty(resp) && val$pageSize > 0) {
            Future[] futures = new Future[resp.length];
            for (int i = 0; i < resp.length; i++) {
                final CollectionInfo info = resp[i];
                futures[i] = Requester.COLLECTIONS_LOADER.submit(Requester$6$$Lambda$1.lambdaFactory$(val$listener,
                        info, val$scenario, val$contCategory, val$contGenres, val$paidTypes, val$catalogSort,
                        val$pageSize, val$appVersion, val$cache));
            }

            // Futures are read in submission order, so a slow first collection delays reporting
            // the faster ones. Each wait is capped at five minutes.
            for (Future future : futures) {
                try {
                    CollectionInfo info = (CollectionInfo) future.get(5, TimeUnit.MINUTES);
                    // A task that saw isStopped returns null, and that null is still passed to
                    // proceedOnCollectionLoaded.
                    if (val$listener != null) {
                        val$listener.proceedOnCollectionLoaded(info);
                    }
                } catch (Throwable ex) {
                    // A timeout, task failure or interruption only skips this collection's
                    // callback, and the loop continues with the rest.
                    ex.printStackTrace();
                }
            }
        }

        if (val$listener != null) {
            val$listener.onAllCollectionsLoaded(resp);
        }
    }

    // Loads the first page of a collection unless loading was stopped
    static CollectionInfo _lambda$onAnswer$0(Requester.CollectionLoadedListener listener, CollectionInfo info, String scenario,
            int contCategory, int[] contGenres, ContentPaidType[] paidTypes, String catalogSort, int pageSize, int appVersion,
            ICache cache) throws Exception {
        // Checking isStopped before doing any work lets queued tasks end early once the listener
        // reports it has stopped.
        if (listener != null && listener.isStopped()) {
            return null;
        }
        Requester.applyCollectionParams(info, scenario, contCategory, contGenres, paidTypes, catalogSort, pageSize);
        try {
            // Page index 0 is the first page. An IOException is swallowed, so the collection is
            // still returned to onAnswer with its parameters already applied.
            Requester.loadCollectionPage(info, 0, appVersion, cache, null);
        } catch (IOException ignored) {
        }
        return info;
    }

    @Override
    public boolean checkChanged(CollectionInfo[] newResult, CollectionInfo[] oldResult) {
        // Reports a change when the arrays differ element by element under CollectionInfo.equals.
        // Two null arrays count as unchanged.
        return !Arrays.equals(newResult, oldResult);
    }

    @Override
    public void onAnswerError() {
    }

    @Override
    public void onCacheEmpty() {
    }
}
