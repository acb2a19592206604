package graphml.edges;

public class SplineEdgeSerializer extends EdgeBase {

  /**
   * Filled on the first getRealizerClass call and reused after that.
   */
  static Class realizerClassCache;

  // computed once when the class is loaded
  private static final long key = com.jetbrains.cidr.lang.types.LongKey.join(-1593511073099902747L, 8368413839928840353L, null)
          .next(174680893997557L);


  public String getRealizerName() {
    return "SplineEdge";
  }


  public String getNamespaceUri() {
    return "http://www.yworks.com/xml/graphml";
  }


  public Class getRealizerClass() {
    return realizerClassCache == null ? (realizerClassCache = loadClass("app.view.SplineCurve")) : realizerClassCache;
  }

  /**
   * Loads a class by name, turning a missing class into a <code>NoClassDefFoundError</code>.
   */
  static Class loadClass(String className) {
    try {
      // A missing class becomes a NoClassDefFoundError that carries the original message.
      return Class.forName(className);
    }
    catch(ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
