/*
 * Implements an unbounded blocking FIFO that holds each element at most once by equals. A HashMap
 * from element to node gives lookups, a doubly linked chain of nodes gives order, and one
 * ReentrantLock guards both. Adding an element already present swaps the stored object in place
 * and keeps its position, so with TypedRunnable a newer task of the same type takes the older
 * one's slot. take and the timed poll wait on a condition that add signals, and nested calls such
 * as take calling isEmpty and remove work because the lock is reentrant.
 */
package ru.valvonex.tools;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Очередь, хранящая только уникальные значения.
 * Реализована мапой и двухсвязным списком, для сравнения используется `Obj.equals()`.
 *
 * @see java.util.LinkedHashMap
 */
public class UniqueBlockingQueue<T> implements BlockingQueue<T> {
    private final ReentrantLock mLock = new ReentrantLock();
    private final Condition mNonEmptyCondition = mLock.newCondition();
    private final Map<T, Node<T>> mElementsMap = new HashMap<>();
    /**
     * When one element is queued, mFirstNode holds it and mLastNode is null; mLastNode is set only
     * for two or more elements, and add, remove, unlink and drainTo each restore this form.
     */
    private Node<T> mFirstNode;
    private Node<T> mLastNode;

    /**
     * Returns true even when every element was already present, since add always returns true.
     */
    @SuppressWarnings("NullableProblems")
    @Override
    public boolean addAll(@NonNull Collection<? extends T> c) {
        for (T t : c) {
            add(t);
        }
        return true;
    }

    @Override
    public void clear() {
        mLock.lock();
        try {
            mElementsMap.clear();
            mFirstNode = mLastNode = null;
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public boolean offer(@NonNull T t) {
        return add(t);
    }

    /**
     * Inserts the specified element at the tail of this queue without waiting,
     * the queue is unbounded.
     *
     * @return always {@code true}
     */
    @Override
    public boolean offer(T e, long timeout, @NonNull TimeUnit unit) throws InterruptedException {
        // The timeout is unused because add never waits.
        return add(e);
    }

    /**
     * Called only with mLock held. Detaches the node from its neighbours, moves the head or tail
     * if the node was one, then restores the one-element form. Example: in [A, B], unlinking B
     * makes mLastNode A, which equals mFirstNode, so mLastNode becomes null and A.Next is cleared.
     * Returns false only for a null node, meaning the map had no such element; callers remove the
     * map entry themselves first.
     */
    private boolean unlink(Node<T> node) {
        if (node != null) {
            final Node<T> prev = node.Prev;
            final Node<T> next = node.Next;

            node.Prev = node.Next = null;
            {
                if (prev != null) {
                    prev.Next = next;
                }
                if (next != null) {
                    next.Prev = prev;
                }
                if (node == mFirstNode) {
                    mFirstNode = next;
                } else if (node == mLastNode) {
                    mLastNode = prev;
                }
                if (mFirstNode == mLastNode) {
                    mLastNode = null; // the same
                    if (mFirstNode != null) {
                        mFirstNode.Next = null;
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public T remove() {
        mLock.lock();
        try {
            if (mFirstNode != null) {
                T element = mFirstNode.Obj;
                // The map key and the node's object are equal by equals, so removing by the node's
                // object drops the entry even after add swapped the object.
                mElementsMap.remove(element);

                final Node<T> nextNode = mFirstNode.Next;

                // Covers two cases: with one element both are null and the queue becomes empty;
                // with two, the tail becomes the lone head and mLastNode goes back to null.
                if (nextNode == mLastNode) {
                    if (mLastNode != null) {
                        mLastNode.Prev = null;
                    }
                    mFirstNode = mLastNode;
                    mLastNode = null;
                } else {
                    if (nextNode != null) {
                        nextNode.Prev = null;
                    }
                    mFirstNode = nextNode;
                }
                return element;
            }
            // Returns null on an empty queue instead of throwing; element and peek likewise return
            // null.
            return null;
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public T poll() {
        return remove();
    }

    @Override
    public T element() {
        mLock.lock();
        try {
            return mFirstNode == null ? null : mFirstNode.Obj;
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public T peek() {
        return element();
    }

    @Override
    public void put(T t) throws InterruptedException {
        add(t);
    }

    @Override
    public T take() throws InterruptedException {
        mLock.lock();
        try {
            // await releases the lock while waiting, and the loop rechecks because another
            // consumer may empty the queue between the signal and reacquiring the lock.
            while (isEmpty()) {
                mNonEmptyCondition.await();
            }
            return remove();
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public T poll(long timeout, @NonNull TimeUnit unit) throws InterruptedException {
        mLock.lock();
        try {
            long nanos = unit.toNanos(timeout);
            while (isEmpty()) {
                if (nanos <= 0) {
                    return null;
                }
                // awaitNanos returns the time still left, so several wake-ups share the original
                // budget; once it reaches zero with the queue still empty, the result is null.
                nanos = mNonEmptyCondition.awaitNanos(nanos);
            }
            return remove();
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public boolean remove(Object o) {
        mLock.lock();
        try {
            return unlink(mElementsMap.remove(o));
        } finally {
            mLock.unlock();
        }
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public boolean removeAll(@NonNull Collection<?> c) {
        // Removes every element of the argument that is present in the queue.
        mLock.lock();
        try {
            boolean changed = false;
            for (Object o : c) {
                changed |= unlink(mElementsMap.remove(o));
            }
            return changed;
        } finally {
            mLock.unlock();
        }
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public boolean retainAll(@NonNull Collection<?> c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int size() {
        mLock.lock();
        try {
            // Size comes from the map, which has one entry per queued node.
            return mElementsMap.size();
        } finally {
            mLock.unlock();
        }
    }

    @SuppressWarnings("NullableProblems")
    @NonNull
    @Override
    public Object[] toArray() {
        mLock.lock();
        try {
            // The order follows HashMap key iteration, which need not match queue order.
            return mElementsMap.keySet().toArray();
        } finally {
            mLock.unlock();
        }
    }

    @SuppressWarnings("NullableProblems")
    @NonNull
    @Override
    public <T1> T1[] toArray(T1[] a) {
        mLock.lock();
        try {
            return mElementsMap.keySet().toArray(a);
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public boolean contains(Object o) {
        mLock.lock();
        try {
            return mElementsMap.containsKey(o);
        } finally {
            mLock.unlock();
        }
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public boolean containsAll(@NonNull Collection<?> c) {
        mLock.lock();
        try {
            for (Object o : c) {
                if (!mElementsMap.containsKey(o)) {
                    return false;
                }
            }
        } finally {
            mLock.unlock();
        }
        return true;
    }

    @Override
    public boolean isEmpty() {
        mLock.lock();
        try {
            return mFirstNode == null;
        } finally {
            mLock.unlock();
        }
    }

    @Override // safe elementwise iterator
    @NonNull
    public Iterator<T> iterator() {
        mLock.lock();
        try {
            return new Iterator<T>() {
                // The iterator starts from the head captured at creation and takes the lock only
                // inside next and remove.
                private Node<T> mCurrentNode = mFirstNode;
                private T mObj = null;

                @Override
                public boolean hasNext() {
                    return mCurrentNode != null;
                }

                @Override
                public T next() {
                    mLock.lock();
                    try {
                        mObj = mCurrentNode == null ? null : mCurrentNode.Obj;
                        mCurrentNode = mCurrentNode != null ? mCurrentNode.Next : null;
                        return mObj;
                    } finally {
                        mLock.unlock();
                    }
                }

                @Override
                public void remove() {
                    mLock.lock();
                    try {
                        // Removes the element last returned by next, looked up through the map;
                        // before any call to next, mObj is null.
                        Node<T> node = mElementsMap.remove(mObj);
                        unlink(node);
                    } finally {
                        mLock.unlock();
                    }
                }
            };
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Removes all available elements from this queue and adds them
     * to the given collection.
     *
     * @param c the collection to transfer elements into
     * @return the number of elements transferred
     * @throws NullPointerException          if the specified collection is null
     */
    @Override
    public int drainTo(@NonNull Collection<? super T> c) {
        return drainTo(c, Integer.MAX_VALUE);
    }

    /**
     * Removes at most the given number of available elements from
     * this queue and adds them to the given collection.
     *
     * @param c           the collection to transfer elements into
     * @param maxElements the maximum number of elements to transfer
     * @return the number of elements transferred
     * @throws NullPointerException          if the specified collection is null
     */
    @Override
    public int drainTo(@NonNull Collection<? super T> c, int maxElements) {
        mLock.lock();
        try {
            final int size = mElementsMap.size();
            // Example: five elements with maxElements 2 take the first two, leave the third as
            // head and return 2. Otherwise the whole chain is copied in order, the queue is
            // emptied and the old size is returned.
            if (size > maxElements) {
                for (int i = 0; i < maxElements; ++i) {
                    c.add(mFirstNode.Obj);
                    mElementsMap.remove(mFirstNode.Obj);
                    //noinspection ConstantConditions
                    mFirstNode = mFirstNode.Next;
                }
                mFirstNode.Prev = null; // assume at least maxElements + 1 elements
                // With exactly one element left, the head and tail coincide, so mLastNode returns
                // to null.
                if (mFirstNode == mLastNode) {
                    mLastNode = null;
                }
                return maxElements;
            } else {
                for (Node<T> nextNode = mFirstNode; nextNode != null; nextNode = nextNode.Next) {
                    c.add(nextNode.Obj);
                }
                mFirstNode = null;
                mLastNode = null;
                mElementsMap.clear();
                return size;
            }
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public boolean add(T t) {
        mLock.lock();
        try {
            // assumes synchronization
            final Node<T> foundNode = mElementsMap.get(t);
            if (foundNode == null) {
                final Node<T> newNode = new Node<>(t);

                if (mFirstNode == null) {
                    mFirstNode = newNode; // assume here mLastNode == null
                } else if (mLastNode == null) {
                    mLastNode = newNode;
                    mFirstNode.Next = mLastNode;
                    mLastNode.Prev = mFirstNode;
                } else {
                    mLastNode.Next = newNode;
                    newNode.Prev = mLastNode;
                    mLastNode = newNode;
                }
                mElementsMap.put(t, newNode);

                // signalAll wakes every waiting take or timed poll; each one rechecks emptiness,
                // and any that find the queue emptied again keep waiting.
                mNonEmptyCondition.signalAll();
            } else {
                // For a duplicate, the node keeps its place and only its stored object changes.
                // The map key stays the first inserted object, and no signal is sent because the
                // queue was already non-empty.
                foundNode.Obj = t;
            }
        } finally {
            mLock.unlock();
        }
        return true;
    }

    @Override
    public int remainingCapacity() {
        return Integer.MAX_VALUE;
    }

    private static class Node<T> {
        public Node<T> Prev, Next;
        public T Obj;

        public Node(T obj) {
            Obj = obj;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Node
                    && Obj != null
                    && Obj.equals(o);
        }
    }
}
