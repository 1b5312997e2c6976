/*
 * Serializable holder for a contact's name, phone and email as public fields.
 */
package com.cynotro.common.contact;

import java.io.Serializable;

/**
 * 联系人实体类
 */
public class ContactBean implements Serializable {
    private static final long serialVersionUID = 9072977394526452145L;

    public String name;
    public String phone;
    public String email;
}
