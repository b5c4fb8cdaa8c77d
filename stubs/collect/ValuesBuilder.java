// Stand-in for the collections library's builder of the values under one key.
package collect;

public interface ValuesBuilder {
    boolean add(String value);
}
