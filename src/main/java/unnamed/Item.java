package unnamed;

import com.facebook.react.bridge.ReadableMap;

/** A node of a render graph, entered in its RenderContext under its id; its value is computed on demand. */
public abstract class Item {
    /**
     * Boxed 0.0, a Double.
     */
    public static final Object DEFAULT_VALUE = 0d;

    public final int nodeID;
    public final RenderContext renderContext;

    public Item(int nodeID, ReadableMap config, RenderContext renderContext) {
        this.nodeID = nodeID;
        this.renderContext = renderContext;
        // Registers itself before subclass constructors run, so the map can hold a node not yet
        // fully built.
        renderContext.nodes.put(nodeID, this);
    }

    public abstract Object evaluate();
}
