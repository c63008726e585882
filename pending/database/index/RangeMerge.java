/*
 * Merges a second node tree into an existing one, taking the second tree's data only where a path
 * falls inside a range. The range has an exclusive start path and an inclusive end path, and
 * either bound may be null to leave that side open. merge walks both trees in step and, for each
 * path, keeps the existing node, takes the second node, or descends into the children and
 * rebuilds. The copy constructor re-reads the snap through NodeUtilities.NodeFromJSON.
 */
package database.index;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import na.Path;
import qa.Utilities;

public final class RangeMerge {
    public final Path optExclusiveStart;
    public final Path optInclusiveEnd;
    public final Node snap;

    public RangeMerge(database.index.RangeMerge params) {
        Path list = params.optExclusiveStart;
        this.optExclusiveStart = list;
        Path list2 = params.optInclusiveEnd;
        this.optInclusiveEnd = list2;
        this.snap = NodeUtilities.NodeFromJSON(params.snap);
    }

    public final Node merge(Path path, Node node, Node node2) {
        int startComparison;
        int endComparison;
        Path start = this.optExclusiveStart;
        // A null start counts as lying before every path, so a startComparison of 1 means the path
        // is past the start.
        if (start == null) {
            startComparison = 1;
        } else {
            startComparison = path.compareTo(start);
        }
        Path end = this.optInclusiveEnd;
        // In the same way, a null end counts as lying after every path.
        if (end == null) {
            endComparison = -1;
        } else {
            endComparison = path.compareTo(end);
        }
        Path startPath = this.optExclusiveStart;
        // These flags record whether the current path contains a bound, which means only part of
        // this subtree may be in range.
        boolean startInNode = startPath != null && path.contains(startPath);
        Path endPath = this.optInclusiveEnd;
        boolean endInNode = endPath != null && path.contains(endPath);
        // The subtree lies wholly inside the range: it is past the start, before the end, and does
        // not contain the end, so the second node replaces it.
        if (startComparison > 0 && endComparison < 0 && !endInNode) {
            return node2;
        }
        // The end lies under this path, but the second node is a leaf with no children to split,
        // so it is taken whole.
        if (startComparison > 0 && endInNode && node2.isLeafNode()) {
            return node2;
        }
        // The path equals the inclusive end. The asserts require that this implies endInNode and a
        // non-leaf second node; an existing leaf becomes empty, and any other existing node is
        // kept.
        if (startComparison > 0 && endComparison == 0) {
            Utilities.hardAssert(endInNode);
            Utilities.hardAssert(!node2.isLeafNode());
            return node.isLeafNode() ? EmptyNode.empty : node;
        }
        // No bound falls under this path and the path is outside the range, so the existing node
        // stays as it is.
        if (!startInNode && !endInNode) {
            Utilities.hardAssert(endComparison > 0 || startComparison <= 0);
            return node;
        }
        // A bound splits this subtree. The code collects the union of child names from both nodes
        // and merges each child recursively.
        HashSet hashSet = new HashSet();
        Iterator<NamedNode> iterator = node.iterator();
        while (iterator.hasNext()) {
            hashSet.add(iterator.next().name);
        }
        Iterator<NamedNode> iterator2 = node2.iterator();
        while (iterator2.hasNext()) {
            hashSet.add(iterator2.next().name);
        }
        ArrayList arrayList = new ArrayList(hashSet.size() + 1);
        arrayList.addAll(hashSet);
        // the priority key goes last so that the merged node is not empty while children are applied
        if (!node2.getPriority().isEmpty() || !node.getPriority().isEmpty()) {
            arrayList.add(ChildKey.PRIORITY_CHILD_KEY);
        }
        Iterator it = arrayList.iterator();
        Node node3 = node;
        while (it.hasNext()) {
            ChildKey childKey = (ChildKey) it.next();
            Node immediateChild = node.getImmediateChild(childKey);
            Node merge = merge(path.child(childKey), node.getImmediateChild(childKey), node2.getImmediateChild(childKey));
            // Only changed children are written back, so if nothing changes, the original node
            // instance is returned.
            if (merge != immediateChild) {
                node3 = node3.updateImmediateChild(childKey, merge);
            }
        }
        return node3;
    }

    @Override
    public final String toString() {
        StringBuilder builder = android.support.v4.media.StringAndPreferenceHelpers.k("RangeMerge{optExclusiveStart=");
        builder.append(this.optExclusiveStart);
        builder.append(", optInclusiveEnd=");
        builder.append(this.optInclusiveEnd);
        builder.append(", snap=");
        builder.append(this.snap);
        builder.append('}');
        return builder.toString();
    }
}
