/*
 * Pairs an integer response code with a list of NewLiveComment entries.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

public class NewCommentResult {
    public int code;
    public List<NewLiveComment> list;
}
