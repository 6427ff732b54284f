/*
 * Exposes registered service objects over Hessian RPC at request URIs containing "/_ah/remote/".
 * service takes the text after that prefix as the service name and looks it up in the app
 * context's remote registry. invokeHessian then requires POST and, when an auth key is configured,
 * a matching rpcAuth header unless the service is on the exempt list. It opens a Hessian
 * ServiceContext for the call, and serve hands the request and response streams to a
 * HessianSkeleton that decodes the call, invokes it on the service object and encodes the result.
 */
package app.crawler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.GenericServlet;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.caucho.hessian.io.SerializerFactory;
import com.caucho.hessian.server.HessianSkeleton;
import com.caucho.services.server.ServiceContext;

public class HessianRemoteServlet extends GenericServlet {

	private static final String REMOTE_PATH_PREFIX = "/_ah/remote/";

	private static final int REMOTE_PATH_PREFIX_LENGTH = REMOTE_PATH_PREFIX
			.length();

	// services that may be called without a matching rpcAuth header
	private static final Set<String> unauthenticatedApis = new HashSet<String>();
	static {
		unauthenticatedApis.add("API130");
		unauthenticatedApis.add("API202");
		unauthenticatedApis.add("API122");
	}

	@Override
	public void service(ServletRequest req, ServletResponse res)
			throws ServletException, IOException {
		AppContext context = ServiceLocator.getInstance().getAppContext();
		String requestURI = ((HttpServletRequest) req).getRequestURI();
		// Everything after the prefix is the name, e.g. "/app/_ah/remote/Foo" gives "Foo"; a
		// trailing "/x" would become part of the name and miss the registry.
		String serviceName = requestURI.substring(requestURI
				.indexOf(REMOTE_PATH_PREFIX) + REMOTE_PATH_PREFIX_LENGTH);

		Map<String, Object> services = context.getRemoteRegistry()
				.getServices();
		if (services.containsKey(serviceName)) {
			Object service = services.get(serviceName);
			// The service object's concrete class is used as the API class, so the skeleton
			// dispatches against that class's methods rather than an interface.
			invokeHessian(req, res, service.getClass(), service, context,
					serviceName);
		} else {
			AppLogger.info("requestURL:" + requestURI);
			// An unknown name logs the URI and ends the request with an exception instead of a
			// response body.
			throw new RemoteNotFoundException(MessageBundle
					.getMessage("remote.service.notfound"));
		}
	}

	public void invokeHessian(ServletRequest req, ServletResponse res,
			Class<? extends Object> remoteClass, Object targetObject,
			AppContext context, String serviceName)
			throws ServletException, IOException {
		HttpServletRequest httpReq = (HttpServletRequest) req;
		HttpServletResponse httpRes = (HttpServletResponse) res;
		// Non-POST requests get status 500 and a short HTML body; no service code runs.
		if (!httpReq.getMethod().equals("POST")) {
			httpRes.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			PrintWriter out = httpRes.getWriter();
			httpRes.setCharacterEncoding("UTF-8");
			httpRes.setContentType("text/html");
			out.println("<h1>Hessian Requires POST</h1>");
			return;
		}
		// check the RPC security token
		String rpcAuth = context.getRemoteSecurity().getAuthKey();
		// The header check applies only when a non-empty key is configured; then the header must
		// equal it exactly, and otherwise non-exempt services get 401.
		if (rpcAuth != null && !"".equals(rpcAuth)) {
			if (!rpcAuth.equals(httpReq.getHeader("rpcAuth"))) {
				if (!unauthenticatedApis.contains(serviceName)) {
					httpRes.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
					PrintWriter out = httpRes.getWriter();
					httpRes.setCharacterEncoding("UTF-8");
					httpRes.setContentType("text/html");
					out.print("UNAUTHORIZED");
					return;
				}
			}
		}
		// The path info and the object id ("id", else "ejbid") are passed to ServiceContext so
		// service code can read them for the current call.
		String command = httpReq.getPathInfo();
		String id = httpReq.getParameter("id");
		if (id == null) {
			id = httpReq.getParameter("ejbid");
		}
		// begin is paired with end in the finally block so the per-request context is cleared even
		// when the call throws.
		ServiceContext.begin(httpReq, httpRes, command, id);
		try {
			InputStream is = req.getInputStream();
			OutputStream os = res.getOutputStream();
			res.setContentType("application/x-hessian");
			serve(is, os, id, newSerializerFactory(), remoteClass, targetObject);
		} catch (RuntimeException e) {
			throw e;
		} catch (ServletException e) {
			throw e;
		} catch (Throwable e) {
			throw new ServletException(e);
		} finally {
			ServiceContext.end();
		}
	}

	/**
	 * Each call gets a new factory, so the whitelist settings are applied to every request rather
	 * than shared.
	 */
	private SerializerFactory newSerializerFactory() {
		SerializerFactory factory = new SerializerFactory();
		// calls carry only the program's own types and the java ones (Hessian
		// allows java.* itself); any other class is read as a map
		factory.getClassFactory().setWhitelist(true);
		factory.getClassFactory().allow("app.crawler.*");
		factory.getClassFactory().allow("com.evsaro.*");
		return factory;
	}

	/**
	 * Reads a call from the input stream, invokes it on the target object and
	 * writes the result to the output stream.
	 * 
	 * @param is
	 *            the input stream containing the serialized call
	 * @param os
	 *            the output stream for the response
	 * @param objectId
	 *            the "id" (or "ejbid") request parameter
	 */
	protected void serve(InputStream is, OutputStream os, String objectId,
			SerializerFactory serializerFactory,
			Class<? extends Object> remoteClass, Object targetObject)
			throws Exception {
		// A new skeleton is built per call from the target object and its class.
		HessianSkeleton skeleton = new HessianSkeleton(targetObject,
				remoteClass);
		skeleton.invoke(is, os, serializerFactory);
	}
}
