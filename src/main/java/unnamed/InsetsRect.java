package unnamed;

/** Distances from a view's edges, in pixels. */
public class InsetsRect {
    public float top;
    public float right;
    public float bottom;
    public float left;

    /**
     * Note the order: top, right, bottom, left, clockwise from the top.
     */
    public InsetsRect(float top, float right, float bottom, float left) {
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;
    }
}
