/*
 * Builds immutable sets from arrays, collections or builder contents, dropping duplicates. Each
 * path gives the shared empty set q0_2.k, a single-element v0_2, or a q0_2 backed by an
 * open-addressing table. That table is filled by p and sized by o. The builder a_2 collects
 * elements and passes its own array to p when e is called. Each set lazily caches a w_2 list in c,
 * and when both sides are q0_2 it compares hash codes before comparing elements. It serializes as
 * a plain element array, rebuilt through x on read.
 */
package com.google.common.collect;

import checks.SessionTracker;
import com.google.j2objc.annotations.RetainedWith;
import app.config.ProviderRegistry;
import hashing.Hashing;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;

public abstract class y_2<E> extends u_2<E> implements Set<E> {
    /**
     * Used in p's trim test; being 0, that test reduces to uniques < roundTo2.
     */
    public static final int d = 0;

    @RetainedWith
    public transient w_2<E> c;

    public static final class a_2<E> extends u_2.a_2<E> {
        /**
         * Null is rejected before buffering; returns this for chaining.
         */
        public final a_2<E> d(E element) {
            Objects.requireNonNull(element);
            b(element);
            return this;
        }

        /**
         * Zero elements give the shared empty set and one gives a v0_2. Otherwise p deduplicates
         * the buffer in place, so b is reset to the unique count and c is set.
         */
        public final y_2<E> e() {
            int count = b;
            if (count == 0) {
                return (y_2<E>) q0_2.k;
            } else if (count != 1) {
                y_2<E> fromArray = y_2.p(count, a);
                b = fromArray.size();
                c = true;
                return fromArray;
            } else {
                E onlyElement = (E) a[0];
                Objects.requireNonNull(onlyElement);
                return new v0_2<>(onlyElement);
            }
        }
    }

    /**
     * Returns the smallest power of two whose 70% is at least max(setSize, 2). For example, 3
     * starts at 4, and 2.8 < 3 doubles it to 8, which is returned. Sizes from 751619276 get
     * 1073741824, and sizes of 1073741824 or more fail the argument check.
     */
    public static int o(int setSize) {
        int tableSize = Math.max(setSize, 2);
        if (tableSize < 751619276) {
            int tableSize2 = Integer.highestOneBit(tableSize - 1) << 1;
            while (((double) tableSize2) * 0.7d < ((double) tableSize)) {
                tableSize2 <<= 1;
            }
            return tableSize2;
        }
        SessionTracker.checkArgument(tableSize < 1073741824, "collection too large");
        return 1073741824;
    }

    /**
     * Deduplicates the first n entries in place by linear probing in a table sized by o. Each new
     * element is copied down to array[uniques] and its hash is added to the set hash. An equal
     * occupant ends the probe, and a different one moves the probe to the next slot; entries past
     * uniques are then nulled.
     */
    public static <E> y_2<E> p(int n, Object... array) {
        Object bucketElement;
        if (n == 0) {
            return (y_2<E>) q0_2.k;
        }
        if (n != 1) {
            int tableSize = o(n);
            Object[] table = new Object[tableSize];
            int mask = tableSize - 1;
            int hashCode = 0;
            int uniques = 0;
            int i = 0;
            while (i < n) {
                Object element = array[i];
                ProviderRegistry.checkElementNotNull(element, i);
                int hashCodeInt = element.hashCode();
                int smear = Hashing.smear(hashCodeInt);
                while (true) {
                    int j = smear & mask;
                    bucketElement = table[j];
                    if (bucketElement == null) {
                        array[uniques] = element;
                        table[j] = element;
                        hashCode += hashCodeInt;
                        uniques++;
                        break;
                    } else if (bucketElement.equals(element)) {
                        break;
                    } else {
                        smear++;
                    }
                }
                i++;
            }
            Arrays.fill(array, uniques, n, (Object) null);
            if (uniques == 1) {
                Object onlyElement = array[0];
                Objects.requireNonNull(onlyElement);
                return new v0_2<>(onlyElement);
            }
            // When duplicates leave the table more than twice the size the unique count needs, p
            // rebuilds with a smaller one. For example, 16 inputs with 2 uniques shrink from 32
            // slots to 4.
            int tableSize2 = o(uniques);
            if (tableSize2 < tableSize / 2) {
                return p(uniques, array);
            }
            // The array is kept as storage unless uniques is under three quarters of its length.
            // For example, length 8 gives 4 + 2 = 6, so 5 uniques get a 5-slot copy.
            int roundTo = array.length >> 1;
            int roundTo2 = roundTo + (array.length >> 2);
            return new q0_2<>((uniques < roundTo2 ? 1 : d) != 0 ? Arrays.copyOf(array, uniques) : array, hashCode, table, mask, uniques);
        }
        Object obj = array[0];
        Objects.requireNonNull(obj);
        return new v0_2<>(obj);
    }

    public static <E> y_2<E> u(Collection<? extends E> collection) {
        // An existing y_2 is returned as is unless it is a SortedSet or j() is true; anything else
        // is copied through toArray into p.
        if (!(collection instanceof y_2) || (collection instanceof SortedSet) || ((y_2) collection).j()) {
            Object[] array = collection.toArray();
            return p(array.length, array);
        }
        y_2 set = (y_2) collection;
        return set;
    }

    public static <E> y_2<E> x(E[] elements) {
        int length = elements.length;
        if (length == 0) {
            return (y_2<E>) q0_2.k;
        }
        if (length != 1) {
            // Cloned because p overwrites the array it is given.
            return p(elements.length, (Object[]) elements.clone());
        }
        return new v0_2<>(elements[0]);
    }

    @Override
    public w_2<E> d() {
        w_2<E> list = this.c;
        if (list != null) {
            return list;
        }
        w_2<E> builtList = y();
        this.c = builtList;
        return builtList;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Hash codes serve as a shortcut only when both sets are q0_2; every other case goes to
        // u0_2.a.
        if ((obj instanceof y_2) && (this instanceof q0_2) && (obj instanceof q0_2) && hashCode() != obj.hashCode()) {
            return false;
        }
        return u0_2.a(this, obj);
    }

    public w_2<E> y() {
        Object[] array = toArray();
        w_2.b_2 helper = w_2.c;
        return w_2.o(array, array.length);
    }

    @Override
    public int hashCode() {
        return u0_2.c(this);
    }

    @Override
    public Object writeReplace() {
        return new b_2(toArray());
    }

    public static final class b_2 implements Serializable {
        public final Object[] a;

        public b_2(Object[] elements) {
            this.a = elements;
        }

        public Object readResolve() {
            return y_2.x(this.a);
        }
    }

    @Override
    public Iterator iterator() {
        return n_3();
    }
}
