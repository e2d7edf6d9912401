/*
 * Chooses between two other nodes of the render context by index, depending on whether a condition
 * node's current value is a nonzero number.
 */
package unnamed;

import com.facebook.react.bridge.ReadableMap;

public class ConditionalNode extends Item {

    public final int condIndex;
    public final int ifBlockIndex;
    public final int elseBlockIndex;

    public ConditionalNode(int nodeID, ReadableMap config, RenderContext context) {
        super(nodeID, config, context);

        condIndex = config.getInt("cond");
        // -1 marks an absent branch; evaluate then returns DEFAULT_VALUE for it.
        ifBlockIndex = config.hasKey("ifBlock") ? config.getInt("ifBlock") : -1;
        elseBlockIndex = config.hasKey("elseBlock") ? config.getInt("elseBlock") : -1;
    }

    @Override
    public Object evaluate() {
        Object cond = renderContext.getNodeValue(condIndex);

        // Only a Number counts as true, and only when nonzero. For example, 0.5 picks ifBlock,
        // while 0, null, a Boolean or a String all take the else path.
        if (cond instanceof Number && ((Number) cond).doubleValue() != 0) {
            return ifBlockIndex != -1 ? renderContext.getNodeValue(ifBlockIndex) : DEFAULT_VALUE;
        } else {
            return elseBlockIndex != -1 ? renderContext.getNodeValue(elseBlockIndex) : DEFAULT_VALUE;
        }
    }
}
