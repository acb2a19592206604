/*
 * One writing step, given a WriteContext that it marks handled when it writes.
 */
package b.i.a.output;

/**
 * Writes the subject of a context when it knows its type.
 */
public interface Serializer {

  void writeEdge(WriteContext context) throws WriteException;
}
