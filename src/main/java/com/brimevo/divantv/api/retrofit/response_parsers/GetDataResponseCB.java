/*
 * Adapts a Retrofit callback for a list-wrapped response into an OnResult that always receives a
 * non-null list: the inner list when every layer is present, otherwise an immutable empty one.
 */
package com.brimevo.divantv.api.retrofit.response_parsers;

import com.brimevo.divantv.api.retrofit.RetrofitApi;
import com.brimevo.divantv.api.retrofit.model.BaseResponse;
import com.brimevo.divantv.api.retrofit.model.GetData;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetDataResponseCB<T> implements Callback<BaseResponse<GetData<T>>> {

	private final RetrofitApi.OnResult<List<T>> callback;

	public GetDataResponseCB(RetrofitApi.OnResult<List<T>> callback) {
		this.callback = callback;
	}

	@Override
	public void onResponse(Call<BaseResponse<GetData<T>>> call, Response<BaseResponse<GetData<T>>> response) {
		List<T> res = Collections.emptyList();
		// Body, data and inner list are checked in order because each getter runs on the previous
		// result; Retrofit gives a null body for an error status, which also yields the empty
		// list.
		if (response.body() != null
                && response.body().getData() != null
                && response.body().getData().getData() != null) {
			res = response.body().getData().getData();
		}
		this.callback.success(res);
	}

	@Override
	public void onFailure(Call<BaseResponse<GetData<T>>> call, Throwable t) {
		// Failures go through success with an empty list, so callers cannot tell a failed call
		// from an empty result.
		List<T> emptyList = Collections.emptyList();
		this.callback.success(emptyList);
	}
}
