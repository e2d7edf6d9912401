/*
 * A list of Item objects paired with a byteCount that starts at zero.
 */
package unnamed;

import java.util.ArrayList;

public class ItemBatch {
    public final ArrayList<Item> items = new ArrayList<>();
    public long byteCount = 0;

}
