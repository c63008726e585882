/*
 * A leaf holding a string value together with a priority node. It is ordered by string comparison
 * against other string leaves and can be hashed in either of two versions.
 */
package database.index;

import qa.Utilities;

/**
 * LeafNode for a string value
 */
public final class StringNode extends LeafNode {
    public final String value;

    public StringNode(String value, Node priority) {
        super(priority);
        this.value = value;
    }

    @Override
    public int compareLeafValues(LeafNode other) {
        // The cast is unchecked, so passing any leaf other than a StringNode throws
        // ClassCastException.
        return this.value.compareTo(((StringNode) other).value);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof StringNode)) {
            return false;
        }
        StringNode otherStrNode = (StringNode) other;
        return this.value.equals(otherStrNode.value) && this.priority.equals(otherStrNode.priority);
    }

    @Override
    public String getHashRepresentation(Node.HashVersion version) {
        // Version ordinal 0 puts the raw string after the priority hash, and ordinal 1 passes it
        // through Utilities.stringHashV2Representation. Any other version is rejected.
        int ordinal = version.ordinal();
        if (ordinal == 0) {
            return getPriorityHash(version) + "string:" + this.value;
        } else if (ordinal == 1) {
            return getPriorityHash(version) + "string:" + Utilities.stringHashV2Representation(this.value);
        } else {
            throw new IllegalArgumentException("Invalid hash version for string node: " + version);
        }
    }

    @Override
    public Node updatePriority(Node priority) {
        // Returns a new node instead of changing this one, since both fields are final.
        return new StringNode(this.value, priority);
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    @Override
    public int hashCode() {
        // Adds the hashes of the same two fields that equals compares.
        return this.priority.hashCode() + this.value.hashCode();
    }

    @Override
    public int getLeafType() {
        return 4;
    }
}
