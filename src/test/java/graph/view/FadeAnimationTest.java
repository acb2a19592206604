/*
 * Tests FadeAnimation, which adds a square item to the view's items, centred at centerX and
 * centerY. The square grows from half size to full size as animate goes from 0 to 1, or shrinks in
 * reverse mode. On finish it removes the item and clears the host's animation. The fade helper
 * registers the fade with the host before it sets the centre to (100, 200).
 */
package graph.view;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import org.junit.jupiter.api.Test;

class FadeAnimationTest {
	RoutingView view = new RoutingView(new GraphView());
	AnimationHost host = new AnimationHost(view);

	FadeAnimation fade(boolean reverse) {
		FadeAnimation fade = new FadeAnimation(host, view, reverse);
		AnimationHost.setAnimation(host, fade);
		fade.centerX = 100;
		fade.centerY = 200;
		return fade;
	}

	@Test
	void growsItsItemAndRemovesItOnFinish() {
		FadeAnimation fade = fade(false);
		fade.start();
		assertEquals(1, view.items.size());
		RouteResult item = view.items.get(0);
		fade.animate(0);
		// At 0 the square is 50 wide, from 75 to 125 around x 100; at 1 it is 100 wide.
		assertEquals(new Rectangle(75, 175, 50, 50), item.getBounds());
		fade.animate(0.5);
		// Progress does not follow the fraction linearly: a fraction of 0.5 gives 0.9375.
		assertEquals(0.9375, fade.node.progress);
		fade.animate(1);
		assertEquals(new Rectangle(50, 150, 100, 100), item.getBounds());
		fade.onFinish();
		assertTrue(view.items.isEmpty());
		assertNull(host.getAnimation());
	}

	@Test
	void actionShowsTheSquareAtTheCentreWhilePlaying() throws Exception {
		view.setSize(200, 100);
		view.flush();
		javax.swing.Action fade = view.createFadeAction("fade", false);
		fade.actionPerformed(null);
		// a new fade ends the running one first
		fade.actionPerformed(null);
		assertEquals(1, view.items.size());
		assertTrue(view.items.get(0).getBounds().contains(view.getCenter()));
		// Polls the event thread until the timed fade has removed its item, giving up after about
		// 100 rounds.
		for (int i = 0; i < 100 && !view.items.isEmpty(); i++) {
			Thread.sleep(20);
			javax.swing.SwingUtilities.invokeAndWait(() -> {});
		}
		assertTrue(view.items.isEmpty());
	}

	@Test
	void reverseShrinks() {
		FadeAnimation fade = fade(true);
		fade.start();
		fade.animate(0);
		assertEquals(new Rectangle2D.Double(50, 150, 100, 100), fade.node.getFrame());
		fade.animate(1);
		assertEquals(new Rectangle2D.Double(75, 175, 50, 50), fade.node.getFrame());
	}
}
