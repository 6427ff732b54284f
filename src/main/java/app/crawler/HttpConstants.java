/*
 * The two HTTP methods, used by their enum names as request methods.
 */
package app.crawler;

public class HttpConstants {
	public enum Method {
		GET, POST
	}
}
