/*
 * Turns a response wrapping a Long-keyed map into a non-null map for the OnResult: the inner map
 * when body, data and map are all present, otherwise an empty map, including on failure.
 */
package com.brimevo.divantv.api.retrofit.response_parsers;

import com.brimevo.divantv.api.retrofit.RetrofitApi;
import com.brimevo.divantv.api.retrofit.model.BaseResponse;
import com.brimevo.divantv.api.retrofit.model.GetMapData;

import java.util.Collections;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetMapDataResponseCB<T> implements Callback<BaseResponse<GetMapData<T>>> {
	private final RetrofitApi.OnResult<Map<Long, T>> callback;

	public GetMapDataResponseCB(RetrofitApi.OnResult<Map<Long, T>> callback) {
		this.callback = callback;
	}

	@Override
	public void onResponse(Call<BaseResponse<GetMapData<T>>> call, Response<BaseResponse<GetMapData<T>>> response) {
		// Collections.emptyMap is immutable, so a caller that puts into the result throws
		// UnsupportedOperationException when nothing came back.
		Map<Long, T> res = Collections.emptyMap();
		if (response.body() != null
                && response.body().getData() != null
                && response.body().getData().getData() != null) {
			res = response.body().getData().getData();
		}
		this.callback.success(res);
	}

	@Override
	public void onFailure(Call<BaseResponse<GetMapData<T>>> call, Throwable t) {
		// A network or parsing failure also reaches success, never an error path, so an empty map
		// is the only sign of it.
		Map<Long, T> emptyMap = Collections.emptyMap();
		this.callback.success(emptyMap);
	}
}
