// Stand-in for the slideshow library's file cache (not served by any registry): cache(path) keeps the
// file's bytes in memory.
package libs.util.cache;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheUtils {
    private static final Map<String, byte[]> CACHE = new ConcurrentHashMap<>();

    public static void cache(String path) {
        try {
            CACHE.put(path, Files.readAllBytes(new File(path).toPath()));
        } catch (IOException e) {
            // A file that cannot be read is not cached.
        }
    }
}
