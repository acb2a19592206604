/*
 * Passes a DOM element to listeners; setting a non-null handler makes isHandled true, and setting
 * null makes it false again.
 */
package b.i.a.a;

import org.w3c.dom.Element;

/**
 * Tells listeners of an element met while reading; a listener may install the handler that reads it.
 */
public class ElementEvent {

  private final Element element;
  private Object handler;


  public ElementEvent(Element element) {
    this.element = element;
  }


  public Element getElement() {
    return element;
  }


  /**
   * An element is handled once a handler is installed.
   */
  public boolean isHandled() {
    return handler != null;
  }


  public Object getHandler() {
    return handler;
  }


  public void setHandler(Object handler) {
    this.handler = handler;
  }
}
