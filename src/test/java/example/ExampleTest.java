/*
 * Runs Example with a GML path and an SVG path, then checks that all five node labels appear in
 * both files, that the GML has four edge blocks and that the SVG has groups y.edge.0 to y.edge.3.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExampleTest {

	@Test
	void writesEveryNodeAndEdgeAsGmlAndSvg(@TempDir Path dir) throws Exception {
		Path gml = dir.resolve("g.gml");
		Path svg = dir.resolve("g.svg");
		Example.main(new String[] { gml.toString(), svg.toString() });
		String gmlText = Files.readString(gml);
		String svgText = Files.readString(svg);
		for (String label : new String[] { "root", "left", "right", "leaf 1", "leaf 2" }) {
			assertTrue(gmlText.contains("label \"" + label + "\""), label);
			assertTrue(svgText.contains(">" + label + "</text"), label);
		}
		// Splitting on "edge [" gives one more piece than there are matches, hence the minus one.
		assertEquals(4, gmlText.split("edge \\[").length - 1);
		for (int i = 0; i < 4; i++) {
			assertTrue(svgText.contains("id=\"y.edge." + i + "\""));
		}
	}
}
