package app.crawler;

public abstract interface ResultHolder<T>
{
  public abstract T getValue();

  public abstract void setValue(T value);

  public abstract void configure(String name, String[] values, String defaultValue);

  public abstract void reset();
}
