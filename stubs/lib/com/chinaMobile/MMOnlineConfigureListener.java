package com.chinaMobile;

/**
 * Stand-in for China Mobile's analytics agent's online-configuration listener; nothing calls it.
 */
public interface MMOnlineConfigureListener {
}
