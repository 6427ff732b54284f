/*
 * Holds a value of type T that can be set directly, filled through process, or reset.
 */
package app.crawler;

public interface PluginHolder<T>
{
  public T getValue();

  public void setValue(T value);

  public void process(String pluginPath, String[] jars, String className);

  public void reset();
}
