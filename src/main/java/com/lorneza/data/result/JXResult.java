package com.lorneza.data.result;

import java.util.List;

/**
 * A picked (choice) list of the quote API.
 */
public class JXResult<T> {
    public List<T> list;
}
