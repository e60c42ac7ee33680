/*
 * Lets an implementer be handed the ContactsHandler instance; only this setter is declared.
 */
package com.cytatia.d531.contacts;

public interface HandlerCallback {
    public void setHandler(ContactsHandler handler);
}
