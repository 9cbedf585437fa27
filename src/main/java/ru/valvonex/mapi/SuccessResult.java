/*
 * Wraps a value as a successful request result that always reports it did not come from the cache.
 */
package ru.valvonex.mapi;

public class SuccessResult<T> implements RequestResult<T> {

	protected final T mT;

	public SuccessResult(T t) {
		mT = t;
	}

	@Override
	public T get() {
		return mT;
	}

	@Override
	public String toString() {
		return "(success: "+ ((mT == null) ? "null)" : mT.getClass().getSimpleName()+")");
	}

	@Override
	public boolean fromCache() {
		return false;
	}

}
