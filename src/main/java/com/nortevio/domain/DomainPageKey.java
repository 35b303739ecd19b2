package com.nortevio.domain;

/**
 * Key of a web page URL (an enum such as PageType, whose URLs stand in the PageConfig class
 * beside it).
 */
public interface DomainPageKey {
}
