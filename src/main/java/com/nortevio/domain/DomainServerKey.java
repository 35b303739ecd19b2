package com.nortevio.domain;

/**
 * Key of a server base URL (an enum such as ServerType, whose URLs stand in the ServerConfig
 * class beside it).
 */
public interface DomainServerKey {
}
