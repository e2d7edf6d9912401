package unnamed;

import android.util.SparseArray;

/** The nodes of one render graph by id. */
public class RenderContext {
    public final SparseArray<Item> nodes = new SparseArray<>();

    /** The value of the node with this id; a missing node has the default value. */
    public Object getNodeValue(int nodeID) {
        Item node = nodes.get(nodeID);
        // The node is evaluated on every read. Nothing is cached here.
        return node == null ? Item.DEFAULT_VALUE : node.evaluate();
    }
}
