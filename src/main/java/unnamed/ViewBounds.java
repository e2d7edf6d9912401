package unnamed;

/** A view's position in an ancestor and its size, in pixels. */
public class ViewBounds {
    public final int x;
    public final int y;
    public final int width;
    public final int height;

    /**
     * Plain values. equals is not overridden, so two bounds compare by identity.
     */
    public ViewBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
