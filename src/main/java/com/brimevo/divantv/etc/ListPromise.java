/*
 * Adds list requests to a Promise and copies each answer into a list the caller owns.
 */
package com.brimevo.divantv.etc;

import com.brimevo.divantv.intefaces.OnFinish;

import java.util.List;

/**
 * Promise whose requests answer with lists: each answer replaces the given list's content, so a
 * repeated load shows only the latest answer.
 */
public class ListPromise extends Promise {

    public <T> ListPromise add(OnFinish<List<T>> request, List<T> target) {
        append(request, result -> {
            // A null answer, i.e. a failure, leaves the list's previous content in place.
            if (result != null) {
                target.clear();
                target.addAll(result);
            }
        });
        return this;
    }
}
