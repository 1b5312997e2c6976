/*
 * Serializable record holding a contact's id, name, pinyin string and section letter.
 */
package com.cynotro.jiji.discover.ui;

import java.io.Serializable;

public class ContactInfo implements Serializable {
    private static final long serialVersionUID = 9072977394526452145L;

    public String id;
    public String name;
    public String pinyin;
    public char sectionLetter;
}
