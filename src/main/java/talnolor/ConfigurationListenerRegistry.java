/*
 * Registry of configuration listeners; adding takes a Configuration consumer, removing takes a
 * ConfigChangeListener.
 */
package talnolor;

import android.content.res.Configuration;

public interface ConfigurationListenerRegistry {
   void addListener(ResultConsumer<Configuration> listener);

   void removeListener(ConfigChangeListener listener);
}
