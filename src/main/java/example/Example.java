/*
 * Runs the library end to end from the command line. It builds a five-node tree on one GraphView,
 * runs the tree layout and then the label layouter, and writes the graph to the two files. All
 * steps share the same GraphView, so both files are written from the graph after both layouts have
 * run. When a display exists, the same graph also opens in a Swing window.
 */
package example;

import app.graphml.writer.DefaultSerializerFactory;
import app.graphml.writer.GraphMLWriter;
import app.label.LabelLayouter;
import app.layout.routing.TreeLayout;
import app.svg.export.SvgExporter;
import app.svg.export.SvgGroupRenderer;
import graph.base.GraphElement;
import graph.base.GraphNode;
import graph.view.GraphView;
import graph.view.RoutingView;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Builds a small graph, lays it out as a tree, places its labels, writes it as GML and SVG, and
 * shows it in a window when a display is there.
 * Arguments: the GML file and the SVG file (default: example.gml and example.svg).
 */
public class Example {

	public static void main(String[] args) throws IOException {
		// A missing argument falls back to a file in the working directory; extra arguments are
		// ignored.
		String gmlFile = args.length > 0 ? args[0] : "example.gml";
		String svgFile = args.length > 1 ? args[1] : "example.svg";

		GraphView graph = new GraphView();
		// Every node starts at 0,0 with size 80 by 30, so all five overlap until the layout runs.
		GraphNode root = graph.createSizedLabeledNode(0, 0, 80, 30, "root");
		GraphNode left = graph.createSizedLabeledNode(0, 0, 80, 30, "left");
		GraphNode right = graph.createSizedLabeledNode(0, 0, 80, 30, "right");
		GraphNode leaf1 = graph.createSizedLabeledNode(0, 0, 80, 30, "leaf 1");
		GraphNode leaf2 = graph.createSizedLabeledNode(0, 0, 80, 30, "leaf 2");
		graph.createEdge(root, left);
		graph.createEdge(root, right);
		GraphElement edge = graph.createEdge(left, leaf1);
		graph.createEdge(left, leaf2);
		// Only the edge from left to leaf 1 gets a label.
		graph.setEdgeText(edge, "first");

		new TreeLayout().doLayout(graph);
		new LabelLayouter().doLayout(graph);

		// try-with-resources closes the file writer even when serializing throws, and the SVG
		// export starts only after that.
		try (Writer out = new FileWriter(gmlFile)) {
			new DefaultSerializerFactory().createGraphSerializer().write(graph, new GraphMLWriter(out));
		}
		System.out.println("wrote " + gmlFile);
		new SvgExporter(new SvgGroupRenderer()).export(graph, new File(svgFile));
		System.out.println("wrote " + svgFile);

		// In a headless environment, main ends after writing the files.
		if (!GraphicsEnvironment.isHeadless()) {
			// Swing components are built on the event dispatch thread; main returns right away,
			// and that thread keeps the program running until the window is closed.
			SwingUtilities.invokeLater(() -> {
				JFrame frame = new JFrame("graph example");
				RoutingView view = new RoutingView(graph);
				frame.add(view);
				frame.setSize(500, 400);
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.setVisible(true);
				java.awt.Rectangle bounds = graph.computeBounds();
				// grow adds 20 on every side, so bounds at 0,0 of size 200 by 100 become -20,-20
				// of size 240 by 140.
				bounds.grow(20, 20);
				view.setViewRect(bounds);
				view.updateView();
			});
		}
	}
}
