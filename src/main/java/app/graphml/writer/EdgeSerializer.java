/*
 * Writes an edge's drawing as attributes and nested sections. The type attribute comes from the
 * first curve class that matches. Stroke, fill and arrow attributes are written only when they
 * differ from the plain defaults, followed by any arc parameters and a Line section of points.
 * Routing-context curves also carry their configuration, any converted user data and a
 * styleproperties section. Arrow and line-style values become names through static helpers that
 * other code can call.
 */
package app.graphml.writer;

import graph.base.GraphElement;
import app.util.ConverterRegistry;
import graph.view.RoutingContext;
import app.view.PolylineCurve;
import app.view.SplineCurve;
import app.view.ArcCurve;
import graph.view.Curve;
import app.view.QuadCurve;
import graph.view.GraphView;
import graph.view.BendCursor;
import graph.view.Canvas;
import app.view.Arrow;
import graph.view.Strokes;

import java.io.Externalizable;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class EdgeSerializer implements Serializer {

  /**
   * Maps each registered Arrow constant to the name written in the file; arrowName falls back when
   * an arrow is missing from it.
   */
  static Map styleNames = new HashMap();

  static {
    styleNames.put(Arrow.DELTA, "delta");
    styleNames.put(Arrow.STANDARD, "standard");
    styleNames.put(Arrow.DIAMOND, "diamond");
    styleNames.put(Arrow.SHORT, "short");
    styleNames.put(Arrow.WHITE_DELTA, "white_delta");
    styleNames.put(Arrow.WHITE_DIAMOND, "white_diamond");
    styleNames.put(Arrow.NONE, "none");
    styleNames.put(Arrow.PLAIN, "plain");
    styleNames.put(Arrow.CONCAVE, "concave");
    styleNames.put(Arrow.CONVEX, "convex");
    styleNames.put(Arrow.CIRCLE, "circle");
    styleNames.put(Arrow.TRANSPARENT_CIRCLE, "transparent_circle");
    styleNames.put(Arrow.DASH, "dash");
    styleNames.put(Arrow.SKEWED_DASH, "skewed_dash");
    styleNames.put(Arrow.T_SHAPE, "t_shape");
    styleNames.put(Arrow.CROWS_FOOT_ONE_OPTIONAL, "crows_foot_one_optional");
    styleNames.put(Arrow.CROWS_FOOT_MANY_OPTIONAL, "crows_foot_many_optional");
    styleNames.put(Arrow.CROWS_FOOT_ONE_MANDATORY, "crows_foot_one_mandatory");
    styleNames.put(Arrow.CROWS_FOOT_MANY_MANDATORY, "crows_foot_many_mandatory");
    styleNames.put(Arrow.CROWS_FOOT_ONE, "crows_foot_one");
    styleNames.put(Arrow.CROWS_FOOT_MANY, "crows_foot_many");
    styleNames.put(Arrow.CROWS_FOOT_OPTIONAL, "crows_foot_optional");
  }

  public void write(Object data, GraphMLWriter writer) throws IOException {
    // The data must be a Curve whose edge belongs to a GraphView; the end nodes' realizers supply
    // the first and last points of the Line section.
    Curve edge = (Curve) data;

    GraphElement element = edge.getEdge();
    GraphView g = (GraphView) element.getGraph();
    Canvas source = g.getNodeRealizer(element.source());
    Canvas target = g.getNodeRealizer(element.target());

    // Only the first matching branch runs, so a curve that is an instance of several of these
    // types is written as the earliest one; a polyline curve writes no type attribute.
    if (edge instanceof ArcCurve) {
      writer.attribute("type", "arc");
    } else if (edge instanceof SplineCurve) {
      writer.attribute("type", "spline");
    } else if (edge instanceof app.view.BezierCurve) {
      writer.attribute("type", "bezier");
    } else if (edge instanceof QuadCurve) {
      writer.attribute("type", "quadCurve");
      writer.attribute("quadCurveStraightness", ((QuadCurve) edge).getStraightness());
    } else if (edge instanceof RoutingContext) {
      RoutingContext rc = (RoutingContext) edge;
      writer.attribute("customconfiguration", rc.getConfiguration());
      Object userData = rc.getUserData();
      if (userData != null) {
        try {
          // Conversion happens before either attribute is written, so if it throws, neither
          // userdataclass nor userdata appears and only a warning is logged.
          String xml = ConverterRegistry.getInstance().convertToString(userData, userData.getClass());
          writer.attribute("userdataclass", escape(userData.getClass().getName()));
          writer.attribute("userdata", xml);
        } catch (Exception e) {
          app.util.Log.warning("Could not write userdata " + userData + " " + e);
        }
      }
      Set styleProperties = rc.getStyleProperties();
      if (styleProperties.size() > 0) {
        writer.beginSection("styleproperties");
        Iterator it = styleProperties.iterator();
        while (it.hasNext()) {
          writer.beginSection("property");
          Map.Entry property = (Map.Entry) it.next();
          writer.attribute("name", (String) property.getKey());
          Object value = property.getValue();
          // A property whose value is null, or can be neither converted nor externalized, still
          // produces a property section carrying only its name.
          if (value != null) {
            app.util.ValueConverter converter = ConverterRegistry.getInstance().getConverter(value.getClass());
            if (converter != null) {
              writer.attribute("valueClass", escape(value.getClass().getName()));
              writer.attribute("value", converter.convertToString(value, value.getClass()));
            } else if (value instanceof Externalizable) {
              // write the externalized value, in case we do have one
              writer.attribute("binaryValue", Encoding.binaryConverter().convertToString(value, value.getClass()));
            } else {
              app.util.Log.warning("Could not write style properties " + value);
            }
          }
          writer.endSection();
        }
        writer.endSection();
      }
    } else if (edge instanceof PolylineCurve) {
      if (((PolylineCurve) edge).isSmoothBends()) {
        writer.attribute("smoothBends", true);
      }
    }

    Strokes stroke = edge.getLineStroke();
    // The width is truncated to an int, so a stroke width of 2.5 is written as 2; a width of
    // exactly 1 is left out.
    if (stroke.getLineWidth() != 1) {
      writer.attribute("width", (int) stroke.getLineWidth());
    }
    // A plain line is omitted.
    if (stroke.getLineType() != Strokes.LINE) {
      writer.attribute("style", lineStyleName(stroke.getLineType()));
    }
    if (edge.getFillColor() != null) {
      writer.attribute("fill", app.graphml.ColorEncoder.encode(edge.getFillColor()));
    }

    Arrow sourceArrow = edge.getSourceArrow();
    // An arrow equal to Arrow.NONE is omitted at either end.
    if (sourceArrow != Arrow.NONE) {
      writer.attribute("sourceArrow", arrowName(sourceArrow));
    }
    Arrow targetArrow = edge.getTargetArrow();
    if (targetArrow != Arrow.NONE) {
      writer.attribute("targetArrow", arrowName(targetArrow));
    }

    if (edge.isReversedPathRendering()) {
      writer.attribute("reversedPathRendering", true);
    }

    if (edge instanceof ArcCurve) {
      ArcCurve arc = (ArcCurve) edge;
      writer.attribute("arcType", ratioName(arc.getArcType()));
      writer.attribute("arcHeight", arc.getArcHeight());
      writer.attribute("arcRatio", arc.getArcRatio());
    }

    // Points are written in this order: source center, each bend in cursor order, then target
    // center. An edge with two bends therefore writes four points, and an edge without bends
    // writes no Line section.
    if (edge.bendCount() > 0) {
      writer.beginSection("Line");
      writer.beginSection("point");
      writer.attribute("x", source.getCenterX());
      writer.attribute("y", source.getCenterY());
      writer.endSection();

      BendCursor itr = edge.bends();
      while (itr.ok()) {
        writer.beginSection("point");
        writer.attribute("x", itr.bend().getX());
        writer.attribute("y", itr.bend().getY());
        writer.endSection();
        itr.next();
      }
      writer.beginSection("point");
      writer.attribute("x", target.getCenterX());
      writer.attribute("y", target.getCenterY());
      writer.endSection();

      writer.endSection();
    }
  }

  /**
   * Delegates to Encoding.escape; write uses it for class names stored as attribute values.
   */
  protected String escape(String val) {
    return Encoding.escape(val);
  }

  public static String ratioName(byte ratioType) {
    // Every value but FIXED_HEIGHT is written as fixedRatio.
    return ratioType == ArcCurve.FIXED_HEIGHT ? "fixedHeight" : "fixedRatio";
  }

  /**
   * A registered constant gives its mapped name. An unregistered arrow whose type is 0 gives its
   * own getName(). Any other arrow falls back to "standard".
   */
  public static String arrowName(Arrow arrow) {
    String value = "standard";
    Object obj = styleNames.get(arrow);
    if (obj != null) {
      value = obj.toString();
    } else {
      if (arrow.getType() == 0) {
        value = arrow.getName();
      }
    }
    return value;
  }

  /**
   * Unknown style bytes map to "line", the same as 0; write only calls this when the line type
   * differs from Strokes.LINE.
   */
  public static String lineStyleName(byte style) {
    switch (style) {
      case 0:
        return "line";
      case 1:
        return "dashed";
      case 2:
        return "dotted";
      case 3:
        return "dashed_dotted";
      default:
        return "line";
    }
  }
}
