/*
 * Lets Gson build a type adapter from the class named in a type's JsonAdapter annotation. create
 * reads the annotation and passes it to createAdapter, which instantiates the named class through
 * the shared ConstructorConstructor and then either uses it directly or asks it, as a factory, for
 * an adapter.
 */
package app.crawler;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.reflect.TypeToken;

/**
 * This type adapter factory creates type adapters for types that are annotated with
 * {@link JsonAdapter}.
 */
public final class AnnotationAdapterFactory implements TypeAdapterFactory {
	private final ConstructorConstructor adapterSource;

	public AnnotationAdapterFactory(ConstructorConstructor adapterSource) {
		this.adapterSource = adapterSource;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
		// Only the raw class is checked, so for List<Foo> an annotation on List counts and one on
		// Foo does not.
		JsonAdapter annotation = type.getRawType().getAnnotation(JsonAdapter.class);
		if (annotation == null) {
			// Null tells Gson this factory does not handle the type, so Gson moves on to the next
			// factory.
			return null;
		}
		return (TypeAdapter<T>) createAdapter(adapterSource, gson, type, annotation);
	}

	static TypeAdapter<?> createAdapter(ConstructorConstructor constructors, Gson gson,
			TypeToken<?> type, JsonAdapter annotation) {
		TypeAdapter<?> underlyingAdapter;

		Class<?> typeAdapter = annotation.value();
		if (TypeAdapter.class.isAssignableFrom(typeAdapter)) {
			ObjectConstructor<?> typeAdapterConstructor = constructors
					.get(TypeToken.get(typeAdapter));
			underlyingAdapter = (TypeAdapter<?>) typeAdapterConstructor.construct();
		} else if (TypeAdapterFactory.class.isAssignableFrom(typeAdapter)) {
			TypeAdapterFactory factory = (TypeAdapterFactory) constructors
					.get(TypeToken.get(typeAdapter)).construct();
			// The factory may itself return null for this type; that null is passed back
			// unchanged.
			underlyingAdapter = factory.create(gson, type);
		} else {
			throw new IllegalArgumentException(
					"@JsonAdapter value must be TypeAdapter or TypeAdapterFactory reference.");
		}

		return underlyingAdapter;
	}
}
