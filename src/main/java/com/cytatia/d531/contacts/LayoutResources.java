/*
 * Holds int layout ids as compile-time constants, one per layout name; a class that reads them
 * must be recompiled when a value changes.
 */
package com.cytatia.d531.contacts;

public final class LayoutResources {
   
    public static final int activity_contacts = 2130903040;
    public static final int fragment_call_record = 2130903045;
    public static final int fragment_call_record_list_item = 2130903046;
    public static final int fragment_contact = 2130903047;
    public static final int fragment_contact_list_item = 2130903048;
    public static final int fragment_dialer = 2130903049;
    public static final int fragment_search = 2130903051;
}
