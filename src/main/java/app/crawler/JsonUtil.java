package app.crawler;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collections;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.ReflectionAccessFilter;
import com.google.gson.internal.ConstructorConstructor;

/**
 * Writes objects as JSON and reads them back: {@code new JsonUtil<T>(){}.parse(json)}
 * reads a T, the type argument of the anonymous subclass.
 */
public class JsonUtil<T> {
	/**
	 * One shared Gson for toJson(Object) and parse. Gson instances can be shared between threads.
	 */
	private static final Gson GSON = new GsonBuilder()
			.registerTypeAdapterFactory(new AnnotationAdapterFactory(new ConstructorConstructor(
					Collections.<Type, InstanceCreator<?>>emptyMap(), true,
					Collections.<ReflectionAccessFilter>emptyList())))
			.registerTypeAdapterFactory(DateJsonAdapter.FACTORY)
			.registerTypeAdapterFactory(DateAdapter.FACTORY)
			.registerTypeAdapterFactory(TimeTypeAdapter.FACTORY)
			.create();

	public static String toJson(Object value) {
		return GSON.toJson(value);
	}

	/** The value as JSON, written by the Gson the builder makes. */
	public static String toJson(Object value, GsonBuilder builder) {
		// A new Gson is built on every call, from the caller's builder and its adapters, without
		// the shared factories.
		return builder.create().toJson(value);
	}

	/** Reads the JSON as a value of the type with the given Gson. */
	public static Object convert(Gson gson, String json, Class<?> type) {
		return gson.fromJson(json, type);
	}

	public T parse(String json) {
		// Works only on an anonymous subclass with a concrete type, as in the class comment. For a
		// plain new JsonUtil<T>() the superclass is Object, and the cast throws
		// ClassCastException.
		Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		return GSON.fromJson(json, type);
	}
}
