/*
 * Passes the response data's toString text to an OnResult typed Object, or null when the body or
 * data is missing or the call fails.
 */
package com.brimevo.divantv.api.retrofit.response_parsers;

import com.brimevo.divantv.api.retrofit.RetrofitApi;
import com.brimevo.divantv.api.retrofit.model.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetSimpleObjectResponse implements Callback<BaseResponse<Object>> {

    private final RetrofitApi.OnResult<Object> res;

    public GetSimpleObjectResponse(RetrofitApi.OnResult<Object> res) {
        this.res = res;
    }

    @Override
    public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
        if (response.body() != null && response.body().getData() != null) {
            // The value handed on is a String, not the parsed object, so callers that cast the
            // result must cast to String.
            res.success(response.body().getData().toString());
        } else {
            res.success(null);
        }
    }

    @Override
    public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
        res.success(null);
    }
}
