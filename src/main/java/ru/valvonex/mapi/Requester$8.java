/*
 * Fetches an array of collections through the base array request, then submits one first-page load
 * per element to a shared executor and waits for each load before returning the same array. The
 * constructor captures the catalogue parameters. doRequest passes them to the static helper, which
 * applies them to a collection and loads its page 0. The helper swallows IO failures, so the
 * collection is still returned either way.
 */
package ru.valvonex.mapi;

import java.io.IOException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import ru.valvonex.model.api.RequestBuilder;
import ru.valvonex.models.content.CollectionInfo;
import ru.valvonex.models.content.ContentPaidType;
import ru.valvonex.tools.ICache;
import ru.valvonex.utils.ArrayUtils;

final class Requester$8 extends BaseArrayRequest<CollectionInfo> {

	final String scenario;
	final int contCategory;
	final int[] contGenres;
	final ContentPaidType[] paidTypes;
	final String catalogSort;
	final int pageSize;
	final int appVersion;
	final ICache cache;

	/**
	 * Parameters are applied before the load so the page 0 request already uses them; the
	 * collection is changed in place and the same instance is returned.
	 */
	static CollectionInfo loadCollectionInfo(final CollectionInfo collectionInfo,
	                                         final String scenario,
	                                         final int contCategory,
	                                         final int[] contGenres,
	                                         final ContentPaidType[] paidTypes,
	                                         final String catalogSort,
	                                         final int pageSize,
	                                         final int appVersion,
	                                         final ICache cache) throws Exception {
		Requester.applyCollectionParams(collectionInfo, scenario, contCategory, contGenres, paidTypes, catalogSort, pageSize);
		try {
			Requester.loadCollectionPage(collectionInfo, 0, appVersion, cache, null);
		} catch (IOException rre) {
			// a failed first page still leaves the collection usable
		}
		return collectionInfo;
	}

	/**
	 * The first cache goes to the base request, while cache1 is stored in this.cache and is the
	 * one passed to page loads.
	 */
	Requester$8(final String name, final RequestBuilder rb, final ICache cache, final String scenario, final int contCategory, final int[] contGenres, final ContentPaidType[] paidTypes, final String catalogSort, final int pageSize, final int appVersion, final ICache cache1) {
		super(name, rb, cache);
		this.scenario = scenario;
		this.contCategory = contCategory;
		this.contGenres = contGenres;
		this.paidTypes = paidTypes;
		this.catalogSort = catalogSort;
		this.pageSize = pageSize;
		this.appVersion = appVersion;
		this.cache = cache1;
	}

	@Override
	public CollectionInfo[] doRequest(final RequestBuilder rb, final Class<CollectionInfo> elementClass, final RequestRetrier.ErrorListener listener) throws IOException {
		final CollectionInfo[] arr = super.doRequest(rb, elementClass, listener);
		// A null or empty array, as ArrayUtils judges it, is returned untouched and no loads are
		// started.
		if (!ArrayUtils.isEmpty(arr)) {
			// Futures are index-aligned with arr; every load is submitted before any is awaited,
			// so the loads can run concurrently.
			final Future<CollectionInfo>[] futures = new Future[arr.length];
			for (int i = 0; i < arr.length; i++) {
				final CollectionInfo collectionInfo = arr[i];
				// load first page for every collection in parallel
				futures[i] = Requester.COLLECTIONS_LOADER
						.submit(() -> loadCollectionInfo(collectionInfo,
								scenario, contCategory, contGenres,
								paidTypes, catalogSort, pageSize, appVersion, cache));
			}
			// Each get has its own eight-minute limit, not one for the whole loop. A timeout,
			// interruption or failed load is printed and skipped, so later futures are still
			// awaited and arr is returned regardless.
			for (Future<CollectionInfo> future : futures) {
				try {
					future.get(8, TimeUnit.MINUTES);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
		return arr;
	}
}
