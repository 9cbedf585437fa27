/*
 * Takes a list response and hands only its first element to the OnResult, ignoring the rest; null
 * is passed when any layer is missing, the list is empty or the call fails.
 */
package com.brimevo.divantv.api.retrofit.response_parsers;

import com.brimevo.divantv.api.retrofit.RetrofitApi;
import com.brimevo.divantv.api.retrofit.model.BaseResponse;
import com.brimevo.divantv.api.retrofit.model.GetData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetSingleObjectResponse<T> implements Callback<BaseResponse<GetData<T>>> {

    private final RetrofitApi.OnResult<T> res;

    public GetSingleObjectResponse(RetrofitApi.OnResult<T> res) {
        this.res = res;
    }

    @Override
    public void onResponse(Call<BaseResponse<GetData<T>>> call, Response<BaseResponse<GetData<T>>> response) {
        T movie = null;
        // The isEmpty check keeps get(0) from throwing IndexOutOfBoundsException on an empty list.
        if (response.body() != null
                && response.body().getData() != null
                && response.body().getData().getData() != null
                && !response.body().getData().getData().isEmpty()) {
            movie = response.body().getData().getData().get(0);
        }
        res.success(movie);
    }

    @Override
    public void onFailure(Call<BaseResponse<GetData<T>>> call, Throwable t) {
        res.success(null);
    }
}
