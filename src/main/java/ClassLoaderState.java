class ClassLoaderState extends ClassRegistry {
	Object loader;

    ClassLoaderState(final int value) {
        super(value);
    }
}
