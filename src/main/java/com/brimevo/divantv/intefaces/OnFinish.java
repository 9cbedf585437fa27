/*
 * execute receives a BaseSimpleRequest response listener typed T, which implementers hand their
 * result to.
 */
package com.brimevo.divantv.intefaces;

import com.brimevo.divantv.api.BaseSimpleRequest;

public interface OnFinish<T> {
    void execute(BaseSimpleRequest.OnResponseListener<T> Listener);
}
