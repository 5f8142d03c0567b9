package collections;

/** A read-only sequence: its length and the element at an index. */
public interface ArraySequence<E> {
    int getLength();

    E get(int index);
}
