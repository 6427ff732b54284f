package app.crawler;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Base of the task managers: reads the queues a queue.xml defines.
 */
public abstract class BaseQueueManager {

	/**
	 * The queues of a queue.xml (queue-entries/queue, each with its name,
	 * max-concurrent-requests: the threads of its pool, and bucket-size: the
	 * entries taken at a time, and its rate), each a persistent job.
	 */
	protected Map<String, Job> parseQueueInfos(InputStream in) {
		Map<String, Job> jobs = new ConcurrentHashMap<String, Job>();
		try {
			Document document = new SAXReader().read(in);
			for (Object node : document.getRootElement().elements("queue")) {
				Element queue = (Element) node;
				String name = queue.elementTextTrim("name");
				Job job = new Job(name, toInt(queue.elementTextTrim("max-concurrent-requests"), Job.POOL_SIZE),
						toInt(queue.elementTextTrim("bucket-size"), Job.BATCH_SIZE), true);
				job.setRate(queue.elementTextTrim("rate"));
				jobs.put(name, job);
			}
		} catch (DocumentException e) {
			throw new IllegalStateException("Cannot read queue.xml", e);
		}
		return jobs;
	}

	private static int toInt(String value, int otherwise) {
		return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
	}
}
