/*
 * Declares an empty interface with no methods.
 */
package com.norravia.common.taskmanager.service;

public interface ITaskManager {
}
