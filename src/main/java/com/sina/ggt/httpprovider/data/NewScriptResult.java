/*
 * Pairs an integer response code with a list of NewUserScript entries.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

public class NewScriptResult {
    public int code;
    public List<NewUserScript> scriptList;
}
