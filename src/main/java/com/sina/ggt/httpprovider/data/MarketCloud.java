/*
 * Lists hot words, each with an integer heat value, for a word-cloud display.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 市场风向云：热词及热度
 */
public class MarketCloud {
    public List<Cloud> clouds;

    public static class Cloud {
        public String word;
        public int hot;
    }
}
