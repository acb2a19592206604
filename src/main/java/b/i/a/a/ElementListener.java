/*
 * Gives code a hook into the reading of realizer elements through an ElementEvent it may handle.
 */
package b.i.a.a;

/**
 * Is told of realizer elements met while reading.
 */
public interface ElementListener {

  void onRealizerElement(ElementEvent event);
}
