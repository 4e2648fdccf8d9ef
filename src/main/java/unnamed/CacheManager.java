package unnamed;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide key/value cache whose entries may expire.
 */
public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    private final Map<String, Entry> entries = new ConcurrentHashMap<>();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * A negative expire keeps the value until it is removed; a null unit reads expire as
     * milliseconds.
     */
    public void put(String key, Object value, long expire, TimeUnit unit) {
        long deadline = expire < 0 ? Long.MAX_VALUE
                : SystemClock.elapsedRealtime() + (unit == null ? expire : unit.toMillis(expire));
        entries.put(key, new Entry(value, deadline));
    }

    /** The value, or null when it is absent, expired or of another type. */
    public <T> T get(String key, Class<T> type) {
        Entry entry = entries.get(key);
        if (entry == null) {
            return null;
        }
        if (SystemClock.elapsedRealtime() >= entry.deadline) {
            entries.remove(key, entry);
            return null;
        }
        return type.isInstance(entry.value) ? type.cast(entry.value) : null;
    }

    public void remove(String key) {
        entries.remove(key);
    }

    private static final class Entry {
        final Object value;
        final long deadline;

        Entry(Object value, long deadline) {
            this.value = value;
            this.deadline = deadline;
        }
    }
}
