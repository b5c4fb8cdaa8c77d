/*
 * Holds an update id and a session object and serves two roles. As a listener event, it reports
 * onRenderedFirstFrame with the id and the session. As a completer resolver, it queues an
 * UpdateIdWaiter, built from the id and the given completer, on the session.
 */
package player.events;

import futures.CompleterResolver;
import futures.ResultCompleter;

import session.SessionHandler;
import session.UpdateIdWaiter;

import util.ListenerEvent;

public final class WaitForSessionConsumer implements ListenerEvent, CompleterResolver {
   public final Object session;
   public final long updateId;

   public WaitForSessionConsumer(long updateId, Object session) {
      this.session = session;
      this.updateId = updateId;
   }

   @Override
   public void invoke(Object rawListener) {
      long updateId = this.updateId;
      PlayerListener listener = (PlayerListener)rawListener;
      // The update id goes into the position argument and the session into the output argument.
      listener.onRenderedFirstFrame(updateId, this.session);
   }

   @Override
   public Object waitForSessionUpdateId(ResultCompleter callback) {
      long updateId;
      ((SessionHandler)this.session).enqueue(new UpdateIdWaiter(updateId = this.updateId, callback));
      return "waitForSessionUpdateId:" + updateId;
   }

   /**
    * Sets the same fields as the other constructor; the event time is not kept.
    */
   public WaitForSessionConsumer(EventTime eventTime, Object session, long updateId) {
      this.session = session;
      this.updateId = updateId;
   }

}
