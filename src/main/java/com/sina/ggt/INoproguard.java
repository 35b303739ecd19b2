package com.sina.ggt;

/**
 * Marks a class whose members are read by name (JSON, the JS bridge) and so keep their names.
 */
public interface INoproguard {
}
