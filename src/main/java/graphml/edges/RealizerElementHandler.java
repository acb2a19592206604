/*
 * Offers a new RealizerElementAdapter for each realizer element event only when the event is still
 * unhandled and the adapter accepts the element, so an earlier handler is never replaced.
 */
package graphml.edges;

import b.i.a.a.ElementEvent;
import b.i.a.a.ElementListener;

import org.w3c.dom.Element;

class RealizerElementHandler implements ElementListener {

  private final ConfigurableRealizerSerializer outer;


  RealizerElementHandler(ConfigurableRealizerSerializer outer) {
    this.outer = outer;
  }


  public void onRealizerElement(ElementEvent context) {
    Element element = context.getElement();
    RealizerElementAdapter adapter = new RealizerElementAdapter();
    if (!context.isHandled() && adapter.accepts(element)) {
      context.setHandler(adapter);
    }
  }
}
