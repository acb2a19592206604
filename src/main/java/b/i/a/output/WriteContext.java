/*
 * Bundles the subject, writer and scope for a Serializer; only the handled flag changes, starting
 * false, so a caller can test it after each serializer.
 */
package b.i.a.output;

/**
 * What a serializer is asked to write: the subject, the writer and the scope. A serializer that
 * writes the subject marks the context handled.
 */
public class WriteContext {

  private final Object subject;
  private final XmlWriter writer;
  private final WriterScope scope;
  private boolean handled;


  public WriteContext(Object subject, XmlWriter writer, WriterScope scope) {
    this.subject = subject;
    this.writer = writer;
    this.scope = scope;
  }


  public Object getSubject() {
    return subject;
  }


  public XmlWriter getWriter() {
    return writer;
  }


  public WriterScope getScope() {
    return scope;
  }


  public boolean isHandled() {
    return handled;
  }


  public void setHandled(boolean handled) {
    this.handled = handled;
  }
}
