/*
 * Marker interface with no members; BXPluginHandler.LoadPlugin accepts its implementers.
 */
package dorvivia.libs;

public interface IBXPlugin
{
}
