/*
 * Static helpers that read typed writer-scope properties. A missing or non-Boolean property reads
 * as false rather than failing.
 */
package graphml.edges;

import b.i.a.output.WriterScope;

/**
 * Reads typed properties of a writer scope.
 */
final class ScopeProperties {

  private ScopeProperties() {
  }


  /**
   * True only when the scope holds <code>Boolean.TRUE</code> under the name.
   */
  static boolean getBoolean(WriterScope scope, String name) {
    return Boolean.TRUE.equals(scope.getProperty(name));
  }
}
