/*
 * Exposes the event history through the adapter. Each query and addEvent forwards to the
 * EdtEventHistoryService, which returns a copied list for the full history and unmodifiable
 * filtered lists for class or class-and-type queries.
 */
package com.telrinia.globaltools.edt.services.history;

import com.telrinia.globaltools.edt.services.EdtEvent;
import com.telrinia.globaltools.edt.services.EdtServiceAdapter;
import com.telrinia.globaltools.edt.services.EdtServiceException;

import java.util.List;

public class EdtEventHistoryAdapter extends EdtServiceAdapter<EdtEvent>
{

   public EdtEventHistoryAdapter(EdtEventHistoryService service) throws EdtServiceException {
      super(service);
   }
   
   public List<EdtEvent> getEventHistory()
   {
      return getService().getEventHistory();
   }
   
   public <T extends EdtEvent> List<T> getEventHistory(Class<T> clazz)
   {
      return getService().getEventHistory(clazz);
   }
   
   public <T extends EdtEvent> List<T> getEventHistory(Class<T> clazz, Enum<?> type)
   {
      return getService().getEventHistory(clazz, type);
   }
   
   public void addEvent(EdtEvent event)
   {
      this.getService().addEvent(event);
   }

   /**
    * The adapter creates no events of its own, so every type yields null.
    */
   @Override
   protected EdtEvent createEvent(Enum<?> type)
   {
      return null;
   }
   
   /**
    * The cast relies on the service handed to the constructor, which must be an
    * EdtEventHistoryService.
    */
   protected EdtEventHistoryService getService()
   {
      return (EdtEventHistoryService)service;
   }

}
