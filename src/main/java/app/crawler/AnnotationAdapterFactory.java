package app.crawler;

/**
 * This type adapter factory creates type adapters for types that are annotated with
 * {@link AdapterSpec}.
 */
public final class AnnotationAdapterFactory implements DateAdapterFactory {
	private final ObjectConstructors adapterSource;

	public AnnotationAdapterFactory(ObjectConstructors adapterSource) {
		this.adapterSource = adapterSource;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> TypeAdapter<T> create(ConvertContext gson, TypeToken<T> type) {
		AdapterSpec annotation = type.getRawType().getAnnotation(AdapterSpec.class);
		if (annotation == null) {
			return null;
		}
		return (TypeAdapter<T>) createAdapter(adapterSource, gson, type, annotation);
	}

	static TypeAdapter<?> createAdapter(ObjectConstructors constructors, ConvertContext gson,
			TypeToken<?> type, AdapterSpec annotation) {
		TypeAdapter<?> underlyingAdapter;

		@SuppressWarnings("unchecked")
		Class<?> typeAdapter = annotation.value();
		if (TypeAdapter.class.isAssignableFrom(typeAdapter)) {
			ObjectConstructor<?> typeAdapterConstructor = constructors
					.getConstructor(TypeToken.get(typeAdapter));
			underlyingAdapter = (TypeAdapter<?>) typeAdapterConstructor.construct();
		} else if (DateAdapterFactory.class.isAssignableFrom(typeAdapter)) {
			DateAdapterFactory factory = (DateAdapterFactory) constructors
					.getConstructor(TypeToken.get(typeAdapter)).construct();
			underlyingAdapter = factory.create(gson, type);
		} else {
			throw new IllegalArgumentException(
					"@JsonAdapter value must be TypeAdapter or TypeAdapterFactory reference.");
		}

		return underlyingAdapter;
	}
}
