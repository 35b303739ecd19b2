/*
 * Holds an assistant's name and avatar as public parsed fields.
 */
package com.sina.ggt.httpprovider.data;

public class Assistant {
    public String name;
    public String avatar;
}
