package com.alnero.yatrans.model;

/**
 * What a model tells its presenter, on the main thread: the result, a failure, or a hint for the
 * user.
 */
public interface RequestResultListener<T> {
    void onSuccess(T t);

    void onError(String string);

    void hint(String string);
}
