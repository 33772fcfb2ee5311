package com.telrinia.globaltools.edt.services.history;

import com.telrinia.globaltools.edt.services.EdtEvent;
import com.telrinia.globaltools.edt.services.EdtServiceDefinition;

import java.util.HashSet;
import java.util.Set;

/**
 * Configuration for the event history service: how many events to keep and which event classes to
 * record.
 */
public class EdtEventHistoryDefinition extends EdtServiceDefinition
{
   private static final long serialVersionUID = 1L;

   /**
    * History cache size; 0 sets no limit.
    */
   private int historyCacheSize = 0;
   
   /**
    * Event classes to record in the history.
    */
   private Set<Class<? extends EdtEvent>> eventsToListen = new HashSet<Class<? extends EdtEvent>>();
   
   /**
    * Constructor.
    * @param name service name
    * @param adapterClass adapter class name
    */
   public EdtEventHistoryDefinition(String name, String adapterClass)
   {
      super(name, adapterClass);
   }

   /**
    * @return the historyCacheSize
    */
   public int getHistoryCacheSize()
   {
      return historyCacheSize;
   }

   /**
    * @param historyCacheSize the historyCacheSize to set
    */
   public void setHistoryCacheSize(int historyCacheSize)
   {
      this.historyCacheSize = historyCacheSize;
   }

   /**
    * @return the eventsToListen
    */
   public Set<Class<? extends EdtEvent>> getEventsToListen()
   {
      return eventsToListen;
   }

   /**
    * @param eventsToListen the eventsToListen to set
    */
   public void setEventsToListen(Set<Class<? extends EdtEvent>> eventsToListen)
   {
      this.eventsToListen = eventsToListen;
   }

}
