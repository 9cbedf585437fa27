package com.brimevo.divantv.etc;

import com.brimevo.divantv.intefaces.OnFinish;

import java.util.List;

/**
 * Promise whose requests answer with lists: each answer is added to the given list.
 */
public class ListPromise extends Promise {

    public <T> ListPromise add(OnFinish<List<T>> request, List<T> target) {
        append(request, result -> {
            if (result != null) {
                target.addAll(result);
            }
        });
        return this;
    }
}
