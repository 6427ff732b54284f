package app.crawler;

public abstract interface PluginHolder<T>
{
  public abstract T getValue();

  public abstract void setValue(T value);

  public abstract void process(String name, String[] values, String defaultValue);

  public abstract void reset();
}
