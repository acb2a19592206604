/*
 * Hit tests a point in a routing view by collecting candidate elements from the view's hit
 * providers, optionally filtering out invisible ones, and wrapping them in a HitResult. When the
 * control flag and bit 0x10 are both set and the hit item is not selected, hitTest narrows the
 * answer to just the hit item's node or label under the point. Bits 1 and 0x40 choose which of the
 * two it tries.
 */
package graph.view;

import java.util.Iterator;

public class HitTester2 implements HitTesterInterface {

    private RoutingView view;

    public HitTester2(RoutingView view) {
        this.view = view;
    }

    public HitResult hitTest(double x, double y, int modifiers, boolean controlDown) {
        HitResult result = createHitResult(getView(), getGraph(), x, y, modifiers, controlDown);
        // Narrowing replaces the result only when a node or label actually contains the point; on
        // every other path the original result is returned unchanged.
        if (controlDown && (modifiers & 0x10) != 0 && result.hasHit()) {
            if (!result.getHitItem().isSelected()) {
                // With both bits set the label is tried before the node, so a point inside both
                // returns the label.
                if ((modifiers & 1) != 0 && (modifiers & 0x40) != 0) {
                    //test for a label hit first, then for the node
                    HitItem hit = result.getHitItem();
                    Canvas box = hit.getCanvas();
                    if (box != null) {
                        // Only owners that are LabelProviders can supply a label; other owners go
                        // straight to the node test.
                        if (hit.getOwner() instanceof LabelProvider) {
                            //test if label was hit
                            ItemLabel label = LabelProvider.findLabel(box, hit.getKey());
                            if (label != null && label.isVisible() && label.contains(x, y)) {
                                return resultFor(label);
                            }
                            if (box.getNode() != null && box.contains(x, y)) {
                                return resultFor(box.getNode());
                            }
                        } else {
                            if (box.getNode() != null && box.contains(x, y)) {
                                return resultFor(box.getNode());
                            }
                        }

                    }
                } else if ((modifiers & 1) != 0) {
                    //test for the node only
                    Canvas box = result.getHitItem().getCanvas();
                    if (box != null && box.getNode() != null) {
                        if (box.contains(x, y)) {
                            return resultFor(box.getNode());
                        }
                    }
                } else if ((modifiers & 0x40) != 0) {
                    //test for the label only
                    HitItem hit = result.getHitItem();
                    Canvas box = hit.getCanvas();
                    ItemLabel label = null;
                    if (box != null && hit.getOwner() instanceof LabelProvider) {
                        label = LabelProvider.findLabel(box, hit.getKey());
                    }
                    if (label != null && label.isVisible() && label.contains(x, y)) {
                        return resultFor(label);
                    }
                }

            }
        }
        return result;
    }

    protected HitResult createHitResult(RoutingView view,
                                                       GraphView graph,
                                                       double x,
                                                       double y,
                                                       int modifiers,
                                                       boolean all) {
        Iterator it = elementsAt(view, graph, modifiers);
        // The controlDown flag from hitTest arrives here as the all argument of the HitResult.
        return new HitResult(graph, it, x, y, all);
    }

    protected RoutingView getView() {
        return this.view;
    }

    protected GraphView getGraph() {
        return getView().getGraph();
    }

    private static Iterator elementsAt(RoutingView view, GraphView graph, int modifiers) {
        HitElementProvider provider;
        if (view.getHitProviders() instanceof HitProviderPair) {
            HitProviderPair pair = view.getHitProviders();
            // The detailed provider is used once zoom reaches the threshold: zoom 0.5 with
            // threshold 1.0 picks the simple one, and equal values pick the detailed one.
            provider = view.getZoom() >= view.getDetailThreshold() ? pair.getDetailedProvider() : pair.getSimpleProvider();
        } else {
            // Views whose hit providers are not a HitProviderPair fall back to a new default
            // provider on each call.
            provider = new DefaultHitElementProvider();
        }
        // Filtering stays on unless the client property is exactly Boolean.TRUE; an absent or any
        // other value still filters through the VisibilityFilter.
        if (!Boolean.TRUE.equals(view.getClientProperty("Graph2DView.hitTestInvisibleElements"))) {
            int visibleClip = 1;
            return new graphs.util.FilteringIterator(
                    provider.getElements(graph, modifiers), new VisibilityFilter(
                            graph,
                            visibleClip,
                            visibleClip,
                            visibleClip,
                            visibleClip));
        } else {
            return provider.getElements(graph, modifiers);
        }
    }

    /**
     * Both resultFor overloads build a fresh HitResult holding only the single node or label,
     * dropping the other candidates.
     */
    private static HitResult resultFor(graph.base.GraphNode obj) {
        HitResult result = new HitResult();
        result.setHitNode(obj);
        return result;
    }

    private static HitResult resultFor(ItemLabel label) {
        HitResult result = new HitResult();
        result.setHitLabel(label);
        return result;
    }

}
