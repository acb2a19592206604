/*
 * Keeps three insertion-ordered lists for its LabelLayouter: graph nodes, edges and NodeGroup
 * objects. assignIndices numbers the groups from zero in insertion order. It writes each group's
 * number into the owner's groupMap, keyed by the label node that the owner's nodeMap holds for
 * each member. removeAll removes every node of the owner's graph, then reinserts only the
 * collected nodes followed by the collected edges, so edges come back after the nodes.
 */
package app.label;

import graph.base.ObjectCursor;
import graph.base.EdgeCursor;
import graph.base.EdgeList;
import graph.base.GraphElement;
import graph.base.GraphNode;
import graph.base.NodeCursor;
import graph.base.NodeList;
import graph.base.ObjectList;
import graph.layout.BoundsHolder;

class LabelGroup {
    private NodeList points;
    private EdgeList lines;
    private ObjectList groups;

    final private LabelLayouter owner;

    public LabelGroup(LabelLayouter layout){
        this.owner = layout;
        this.points = new NodeList();
        this.lines = new EdgeList();
        this.groups = new ObjectList();
    }

    public void addPoint(GraphNode n){
        points.add(n);
    }

    public void addLine(GraphElement e){
        lines.add(e);
    }

    public void addGroup(NodeGroup g){
        groups.add(g);
    }

    public String toString(){
        NodeGroup[] gArr = getGroups();

        StringBuffer result = new StringBuffer();
        for(int i = 0; i < gArr.length; i++){
            result.append(gArr[i].toString() + "\n");
        }

        return result.toString();
    }

    public NodeGroup[] getGroups(){
        // Builds a new array on each call, filled in the order the groups were added.
        NodeGroup[] result = new NodeGroup[groups.size()];

        int i = 0;
        for(ObjectCursor it = groups.cursor(); it.ok(); it.next()){
            result[i++] = (NodeGroup)it.current();
        }
        return result;
    }

    public void assignIndices()
    {
        // Counts groups, not members: with two groups of three and one members, the four label
        // nodes get 0, 0, 0 and 1.
        int index = 0;
        for(ObjectCursor i = groups.cursor(); i.ok(); i.next())
        {
            NodeGroup g = (NodeGroup) i.current();

            for(ObjectCursor j = g.getMembers().cursor(); j.ok(); j.next())
            {
                BoundsHolder n = (BoundsHolder) j.current();
                GraphNode labelNode = (GraphNode) owner.nodeMap.get(n);

                owner.groupMap.setInt(labelNode, index);
            }
            index++;
        }
    }

    public void removeAll(){
        for(NodeCursor ps = owner.graph.nodes(); ps.ok(); ps.next()){
            owner.graph.removeNode(ps.node());
        }

        for(NodeCursor ps = points.nodes(); ps.ok(); ps.next()){
            owner.graph.reinsertNode(ps.node());
        }

        for(EdgeCursor pe = lines.edges(); pe.ok(); pe.next()){
            owner.graph.reinsertEdge(pe.edge());
        }
    }
}
