package collections;

import java.util.Arrays;

/** An ArraySequence over a copy of the first elements of an array. */
public final class ImmutableSequence implements ArraySequence<Object> {
    private final Object[] elements;

    private ImmutableSequence(Object[] elements) {
        this.elements = elements;
    }

    public static ImmutableSequence fromArray(int length, Object[] elements) {
        return new ImmutableSequence(Arrays.copyOf(elements, length));
    }

    @Override
    public int getLength() {
        return elements.length;
    }

    @Override
    public Object get(int index) {
        return elements[index];
    }
}
