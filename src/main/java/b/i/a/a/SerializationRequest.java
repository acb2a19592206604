/*
 * Bundles the context, the DOM node and the wanted type for a SerializerPart; only the result can
 * change, and it stays null until a part sets it.
 */
package b.i.a.a;

import org.w3c.dom.Node;

/**
 * Asks the serializers to read an object of the target type from a DOM node; the one that can
 * sets the result.
 */
public class SerializationRequest {

  private final ElementContext context;
  private final Node node;
  private final Class targetType;
  private Object result;


  public SerializationRequest(ElementContext context, Node node, Class targetType) {
    this.context = context;
    this.node = node;
    this.targetType = targetType;
  }


  public ElementContext getContext() {
    return context;
  }


  public Node getNode() {
    return node;
  }


  public Class getTargetType() {
    return targetType;
  }


  public Object getResult() {
    return result;
  }


  public void setResult(Object result) {
    this.result = result;
  }
}
