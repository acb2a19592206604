package graph.view;

/**
 * The point under test in a HitTester, handed to each test.
 */
public class Probe {
}
