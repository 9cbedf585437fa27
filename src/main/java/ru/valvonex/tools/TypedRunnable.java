package ru.valvonex.tools;

public abstract class TypedRunnable implements Runnable {
    public abstract int getType();

    @Override
    public boolean equals(Object obj) {
        // Two instances are equal when their types match, so UniqueBlockingQueue keeps at most one
        // task per type. hashCode is derived from the type, so hash lookups match any instance of the same type.
        return obj != null && (obj instanceof TypedRunnable) && this.getType() == ((TypedRunnable) obj).getType();
    }

    @Override
    public int hashCode() {
        return getType();
    }
}
