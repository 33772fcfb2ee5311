/*
 * A service whose hooks return nothing. getAction gives null, and getServiceActions gives an empty
 * new list, so the service subscribes to no events. onCallEvent answers every call with null.
 */
package com.telrinia.globaltools.edt.services.fasttype;

import com.telrinia.globaltools.edt.services.EdtEventAction;
import com.telrinia.globaltools.edt.services.EdtService;
import com.telrinia.globaltools.edt.services.EdtServiceDefinition;
import com.telrinia.globaltools.edt.services.EdtServiceException;

import java.util.ArrayList;
import java.util.List;

public class EdtFastTypeService extends EdtService<EdtFastTypeEvent>
{
   /**
    * Constructor.
    * @param definition instanced service definition
    */
   public EdtFastTypeService(EdtServiceDefinition definition) {
      super(definition);
   }

   @Override
   public EdtEventAction<EdtFastTypeEvent> getAction(EdtFastTypeEvent event)
   {
      return null;
   }

   @Override
   public List<EdtEventAction<EdtFastTypeEvent>> getServiceActions()
   {
      List<EdtEventAction<EdtFastTypeEvent>> actions = new ArrayList<EdtEventAction<EdtFastTypeEvent>>();
      return actions;
   }
   
   @Override
   public <S> S onCallEvent(EdtFastTypeEvent event, Class<S> returnType) throws EdtServiceException
   {
      // The switch has no cases, so every type falls through to null; a null enum type would still
      // throw NullPointerException, as switching on a null enum does.
      switch ( event.getEnumType(EdtFastTypeEvent.EdtFastType.class) )
      {
      }
      return null;
   }
}
