package unnamed;

import com.base.socializelib.utils.IOUtil;

/** The request engine's name for {@link IOUtil}'s quiet close. */
public class CloseUtils extends IOUtil {
}
