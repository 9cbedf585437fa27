package ru.valvonex.tools;

public abstract class TypedRunnable implements Runnable {
    public abstract int getType();

    @Override
    public boolean equals(Object obj) {
        // Two instances are equal when their types match, so UniqueBlockingQueue keeps at most one
        // task per type. hashCode is not overridden, so hash lookups match only the same instance.
        return obj != null && (obj instanceof TypedRunnable) && this.getType() == ((TypedRunnable) obj).getType();
    }
}
