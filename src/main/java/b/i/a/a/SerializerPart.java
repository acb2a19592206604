/*
 * One reading step, given a SerializationRequest whose result it sets when it can.
 */
package b.i.a.a;

/**
 * Reads the object a request asks for when it knows the target type.
 */
public interface SerializerPart {

  void readEdge(SerializationRequest request) throws SerializeException;
}
