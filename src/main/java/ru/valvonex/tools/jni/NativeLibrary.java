/*
 * Lists the native libraries; toString gives the bare name without the lib prefix or .so suffix,
 * which is the form loadLibrary expects.
 */
package ru.valvonex.tools.jni;

/**
 * Native libraries of the SDK, by the name System.loadLibrary takes.
 */
public enum NativeLibrary {
    NATIVE_KEYS_LIB("nativekeys");

    private final String mName;

    NativeLibrary(final String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
