/*
 * A Timber debug tree that adds the calling method's name and line number to each log tag.
 */
package com.brimevo.divantv.timber;

import timber.log.Timber;

/**
 * A custom Debug tree (logger) for Timber
 * <p/>
 * Creates logger tags out of the tagged calling class name, the method name and the line number
 */
public class DebugTree extends Timber.DebugTree {

    /**
     * Override the default behavior of creating a tag out of the context and adding
     * extra info to that
     *
     * @param stackElement Stack element of the calling method
     * @return The created log tag
     */
    @Override
    protected String createStackElementTag(StackTraceElement stackElement) {
        return String.format("%s:%s:%s",
                super.createStackElementTag(stackElement),
                stackElement.getMethodName(),
                stackElement.getLineNumber());
    }
}
