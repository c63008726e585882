/*
 * Orders named nodes by their whole node value, with the child name breaking ties. A single shared
 * INSTANCE is exposed, and any ValueIndex equals any other.
 */
package database.index;

public final class ValueIndex extends Index {
    public static final ValueIndex INSTANCE = new ValueIndex();

    @Override
    public int compare(Object a, Object b) {
        NamedNode nameA = (NamedNode) a;
        NamedNode nameB = (NamedNode) b;
        int valueCompare = nameA.node.compareTo(nameB.node);
        return valueCompare == 0 ? nameA.name.compareTo(nameB.name) : valueCompare;
    }

    @Override
    public String getQueryDefinition() {
        return ".value";
    }

    @Override
    public boolean isDefinedOn(Node snapshotNode) {
        // Every node has a value to order by, so no node is excluded.
        return true;
    }

    @Override
    public NamedNode makePost(ChildKey name, Node value) {
        // The value is itself the sort key, so a post is just the name and value, with no wrapping
        // at a path.
        return new NamedNode(name, value);
    }

    @Override
    public NamedNode maxPost() {
        return new NamedNode(ChildKey.MAX_KEY, Node.MAX_NODE);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ValueIndex;
    }

    @Override
    public int hashCode() {
        // A fixed hash matches equals, which treats all instances as one.
        return 4;
    }

    @Override
    public String toString() {
        return "ValueIndex";
    }
}
