/*
 * Immutable holder for two label strings and an id, set once in the constructor and read only
 * through getters; neither label is checked for null.
 */
package app.graphml.writer;

/**
 * The formatted labels of a cell edge's end cells and the edge's id.
 */
public class LabelRecord {
  private final String sourceLabel;
  private final String targetLabel;
  private final int id;

  public LabelRecord(String sourceLabel, String targetLabel, int id) {
    this.sourceLabel = sourceLabel;
    this.targetLabel = targetLabel;
    this.id = id;
  }

  public String getSourceLabel() {
    return sourceLabel;
  }

  public String getTargetLabel() {
    return targetLabel;
  }

  public int getId() {
    return id;
  }
}
