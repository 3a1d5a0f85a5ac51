/*
 * Callback that Server calls synchronously for each EventoServer it produces.
 */
package gameserver;

public interface ListenerEventiServer {
	public void update(EventoServer m);
}
