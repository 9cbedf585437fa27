/*
 * Unwraps a single object of type T from a response and passes it to the OnResult, or null when
 * the body, its data or the inner object is missing.
 */
package com.brimevo.divantv.api.retrofit.response_parsers;

import com.brimevo.divantv.api.retrofit.RetrofitApi;
import com.brimevo.divantv.api.retrofit.model.BaseResponse;
import com.brimevo.divantv.api.retrofit.model.GetObjData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetObjectDataResponseCB<T> implements Callback<BaseResponse<GetObjData<T>>> {

	private final RetrofitApi.OnResult<T> callback;

	public GetObjectDataResponseCB(RetrofitApi.OnResult<T> callback) {
		this.callback = callback;
	}

	@Override
	public void onResponse(Call<BaseResponse<GetObjData<T>>> call, Response<BaseResponse<GetObjData<T>>> response) {
		// Null stands for no result, so callers must check for it; unlike the list and map
		// callbacks there is no empty default here.
		T res = null;
		if (response.body() != null
                && response.body().getData() != null
                && response.body().getData().getData() != null) {
			res = response.body().getData().getData();
		}
		this.callback.success(res);
	}

	/**
	 * On failure the callback receives null, as when the body is missing.
	 */
	@Override
	public void onFailure(Call<BaseResponse<GetObjData<T>>> call, Throwable t) {
		this.callback.success(null);
	}
}
