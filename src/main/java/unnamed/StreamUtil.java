package unnamed;

import com.base.socializelib.utils.IOUtil;

/** The plugin framework's name for {@link IOUtil}'s quiet close. */
public class StreamUtil extends IOUtil {
}
