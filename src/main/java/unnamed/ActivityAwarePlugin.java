package unnamed;

/**
 * Implemented by a service plugin that wants to be told of the app's activities; PluginManager
 * keeps such services as listeners.
 */
public interface ActivityAwarePlugin {
}
