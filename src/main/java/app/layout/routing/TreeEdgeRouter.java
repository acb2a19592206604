/*
 * Builds a LayoutTree for the subtree under a root node, storing it node by node in the TREE_KEY
 * data provider. The walk descends only through nodes whose placer is a SubtreePlacer with the
 * owner's key. postProcess removes the map only when preProcess created it.
 */
package app.layout.routing;

import graph.layout.PathProvider;

class TreeEdgeRouter
implements GraphProcessor {

	private final SubtreePlacer owner;	
	private final PathProvider context;
	private final graph.base.GraphNode root;
	
	private graph.base.GraphNodeMap stored;
	private double spacing;
	private TreeLayout factory;

	
	TreeEdgeRouter(SubtreePlacer owner, TreeLayout factory, PathProvider context, graph.base.GraphNode node) {
		this.owner = owner;
		this.factory = factory;
		this.context = context;
		this.root = node;
	}
	
	public void preProcess(graph.base.NodeMap placers, graph.base.NodeMap infos, graph.base.NodeMap comparators) {
		if (context.getDataProvider(SubtreePlacer.TREE_KEY) == null) {
			stored = context.createNodeMap();
			context.addDataProvider(SubtreePlacer.TREE_KEY, stored);
		}
		buildTree(context.getDataProvider(SubtreePlacer.TREE_KEY), placers);
	}

	LayoutTree buildTree(graph.base.DataProvider nodeMap, graph.base.NodeMap placers) {
		final LayoutTree tree = new LayoutTree(owner, context);
		// The spacing in effect at this call is copied into the tree.
		tree.setSpacing(this.spacing);
		graph.base.NodeList toVisit = new graph.base.NodeList();
		toVisit.add( this.root );
		
		while (toVisit.size() > 0) {
			final graph.base.GraphNode subNode = toVisit.pop();

			TreeNode subTree;
			// The root and any node without an incoming edge take the tree's first node. Every
			// other node becomes a child of the TreeNode stored for its first in-edge's source,
			// which is stored before its children are queued.
			if (subNode == this.root || subNode.firstInEdge() == null) {
				subTree = tree.nodeAt(0);
			}
			else {
				subTree = ((TreeNode)nodeMap.get(subNode.firstInEdge().source())).createChild();
			}
				
			PlacementInfo st = new PlacementInfo(owner.settings, factory.getShape(subNode));
			subTree.assign(subNode, st, owner.settings);


			((graph.base.DataAcceptor)nodeMap).set(subNode, subTree);
			
			// Visit child-nodes if indicated by strategy.
			final NodePlacer strategy = nodeFor(placers, subNode);
			// A node with another placer is still added to the tree, but its children are not
			// queued.
			if (!(strategy instanceof SubtreePlacer) || !owner.getKey().equals(((SubtreePlacer)strategy).getKey()))
				continue;
			
			// Push childnodes into process queue 
			for (graph.base.GraphElement e = subNode.firstOutEdge(); e != null; e = e.nextOutEdge()) {
				toVisit.add( e.target());
			}
		}
		
		return tree;
	}
	
	private NodePlacer nodeFor(graph.base.DataProvider nodeMap, graph.base.GraphNode node) {
		Object o = nodeMap.get(node);
		// Falls back to the factory's default placer when the map holds no NodePlacer, including
		// when it holds null.
		return (o instanceof NodePlacer) ? (NodePlacer)o : factory.getDefaultPlacer();
	}
	
	
	public void postProcess()
	{
		if (stored != null) {
			context.disposeNodeMap(stored);
			context.removeDataProvider(SubtreePlacer.TREE_KEY);
			stored = null;
		}
	}

	public double getSpacing() {
		return spacing;
	}

	public void setSpacing(double spacing) {
		this.spacing = spacing;
	}
}
