/*
 * Orders named nodes by the child found at a fixed path inside each node, breaking ties by child
 * name, and builds the bounding posts used with that order. makePost and maxPost place a value at
 * the same path inside an empty node, so posts are compared through the same getChild lookup as
 * real entries.
 */
package database.index;

import na.Path;

/**
 * Index that orders nodes by the value found at a common sub-path.
 **/
public final class PathIndex extends Index {
    public final Path path;

    public PathIndex(Path path) {
        // A path of exactly one segment whose front is the priority name is rejected. Longer paths
        // that merely begin with that name pass this check.
        if (path.end - path.start == 1 && path.getFront().isPriorityChildName()) {
            throw new IllegalArgumentException("Can't create PathIndex with '.priority' as key. Please use PriorityIndex instead!");
        }
        this.path = path;
    }

    @Override
    public int compare(Object a, Object b) {
        NamedNode namedNode1 = (NamedNode) a;
        NamedNode namedNode2 = (NamedNode) b;
        int compareChilds = namedNode1.node.getChild(this.path).compareTo(namedNode2.node.getChild(this.path));
        // Equal values at the path fall back to child-name order, so two entries compare as 0 only
        // when their names also match.
        return compareChilds == 0 ? namedNode1.name.compareTo(namedNode2.name) : compareChilds;
    }

    @Override
    public NamedNode makePost(ChildKey name, Node value) {
        Node node = EmptyNode.empty.updateChild(this.path, value);
        return new NamedNode(name, node);
    }

    @Override
    public NamedNode maxPost() {
        Node node = EmptyNode.empty.updateChild(this.path, Node.MAX_NODE);
        return new NamedNode(ChildKey.MAX_KEY, node);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // An exact class match is required, so only another PathIndex with an equal path is equal;
        // hashCode hashes the same path so the two stay consistent.
        if (o != null && PathIndex.class == o.getClass()) {
            return this.path.equals(((PathIndex) o).path);
        }
        return false;
    }

    @Override
    public String getQueryDefinition() {
        return this.path.wireFormat();
    }

    @Override
    public boolean isDefinedOn(Node node) {
        // A node with nothing at the path is not covered by this index.
        return !node.getChild(this.path).isEmpty();
    }

    @Override
    public int hashCode() {
        return this.path.hashCode();
    }
}
