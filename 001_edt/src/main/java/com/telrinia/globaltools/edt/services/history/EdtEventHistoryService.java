package com.telrinia.globaltools.edt.services.history;

import com.telrinia.globaltools.edt.services.EdtEvent;
import com.telrinia.globaltools.edt.services.EdtEventAction;
import com.telrinia.globaltools.edt.services.EdtService;
import com.telrinia.globaltools.edt.services.EdtServiceException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Records selected events in a bounded deque, oldest first, for later queries.
 */
public class EdtEventHistoryService extends EdtService<EdtEvent>
{
   /**
    * Event processed history.
    * Limited to the history cache size of the definition.
    */
   private LinkedBlockingDeque<EdtEvent> eventHistory;

   /**
    * Constructor.
    */
   public EdtEventHistoryService(EdtEventHistoryDefinition definition)
   {
      super(definition);
      // The capacity is fixed at construction, so changing the definition afterwards has no effect
      // on this history. A cache size of 0, the definition's default, sets no limit.
      eventHistory = (definition.getHistoryCacheSize() > 0)
            ? new LinkedBlockingDeque<EdtEvent>(definition.getHistoryCacheSize())
            : new LinkedBlockingDeque<EdtEvent>();
   }
   
   @Override
   public List<EdtEventAction<EdtEvent>> getServiceActions()
   {
      // Notification events
      ArrayList<EdtEventAction<EdtEvent>> l = new ArrayList<EdtEventAction<EdtEvent>>();
      
      /*
       * Get action for each class to listen.
       */
      for(Class<? extends EdtEvent> c : ((EdtEventHistoryDefinition)this.definition).getEventsToListen())
         l.add(getEventAction(c));
      return l;
   }

   @Override
   public <S> S onCallEvent(EdtEvent event, Class<S> returnType) throws EdtServiceException
   {
      return null;
   }
   
   @Override
   public EdtEventAction<EdtEvent> getAction(EdtEvent event)
   {
      return getEventAction(event.getClass());
   }
   
   /**
    * Get event history.
    */
   public List<EdtEvent> getEventHistory()
   {
      // Returns a copy, so callers can read it while new events are being added.
      return new ArrayList<EdtEvent>(eventHistory);
   }
   
   /**
    * Get specific event history.
    * @param clazz event class to select.
    */
   public <T extends EdtEvent> List<T> getEventHistory(Class<T> clazz)
   {
      List<T> result = new ArrayList<T>();
      for (EdtEvent e : eventHistory)
      {
         if (clazz.isInstance(e))
         {
            result.add(clazz.cast(e));
         }
      }
      return Collections.unmodifiableList(result);
   }

   /**
    * Get specific event history.
    * @param clazz event class to select.
    * @param type event type to select.
    */
   public <T extends EdtEvent> List<T> getEventHistory(Class<T> clazz, Enum<?> type)
   {
      List<T> result = new ArrayList<T>();
      for (EdtEvent e : eventHistory)
      {
         // Comparison uses the event's type equals method, so an event with a null type throws
         // here.
         if (clazz.isInstance(e) && e.getEventType().equals(type))
         {
            result.add(clazz.cast(e));
         }
      }
      return Collections.unmodifiableList(result);
   }
   
   /**
    * Add event, dropping the oldest ones when the history is full.
    * @param event
    */
   public void addEvent(EdtEvent event)
   {
      // When the deque is full the oldest event is dropped and the offer retried. Concurrent
      // adders may each evict an entry before one succeeds.
      while(!eventHistory.offerLast(event)) 
         eventHistory.pollFirst();
   }

   /**
    * Builds a recurring action that records every event of the given class; the null filter means
    * no subscription filter is applied.
    */
   protected EdtEventAction<EdtEvent> getEventAction(final Class<? extends EdtEvent> clazz)
   {
      return new EdtEventAction<EdtEvent>()
      {

         @Override
         public void onInvokeEvent(EdtEvent event)
         {
            addEvent(event);
         }

         @Override
         public Class<EdtEvent> getEventClass()
         {
            // An unchecked cast lets one action type serve any event subclass.
            return (Class<EdtEvent>)clazz;
         }

         @Override
         public String getSubscriptionFilter()
         {
            return null;
         }

         @Override
         public boolean justOnce()
         {
            return false;
         }
      };
   }
}
