package com.telrinia.globaltools.mgp.commons;

/**
 * Enum to represent stages in the life of an entity (create/read/update/
 * delete).
 * 
 * 
 */
public enum EventType {
  /**
   * Entity create event
   */
  CREATE, /**
            * Entity read event
            */

  READ, /**
         * Entity update event
         */

  UPDATE, /**
           * Entity delete event
           */

  DELETE
}
