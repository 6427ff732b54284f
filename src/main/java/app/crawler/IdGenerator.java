package app.crawler;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Hands out ids for entities whose key the program assigns: increasing,
 * and unique within and across runs.
 */
public class IdGenerator {
	private static final AtomicLong LAST = new AtomicLong();

	public static Long nextId() {
		while (true) {
			long last = LAST.get();
			long next = Math.max(last + 1, System.currentTimeMillis() * 1000);
			if (LAST.compareAndSet(last, next)) {
				return next;
			}
		}
	}
}
